/*
 * Shows a dialog listing the photos by file name and, on 保存, saves them one at a time. saveNext
 * downloads paths[index] into the Pictures folder, and each completion, posted to the main thread,
 * scans the file into the gallery, advances index and calls saveNext again until every path is
 * done. The shared index drives both the loop and the progress text, and an error dismisses the
 * dialog, which ends the chain.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import app.api.PicApi;

/**
 * The photos of a paid order (paths from pt/down). "保存" downloads them one after another into
 * the public Pictures folder, showing the progress, and adds each to the gallery.
 */
public class ListDialog {
    public final ArrayList<String> paths;
    public Activity activity;
    public AlertDialog dialog;
    public TextView progressView;
    /**
     * Position of the photo being saved: reset to 0 on each click and advanced only in onComplete
     * on the main thread.
     */
    public int index;

    public ListDialog(ArrayList paths) {
        this.paths = paths;
    }

    public void show(Activity activity) {
        this.activity = activity;
        ArrayList<String> names = new ArrayList<>();
        for (String path : paths) {
            // The label is the text after the last '/', e.g. "a/b/c.jpg" gives "c.jpg"; a path
            // with no '/' stays whole, since lastIndexOf returns -1.
            names.add(path.substring(path.lastIndexOf('/') + 1));
        }
        progressView = new TextView(activity);
        int pad = BeautifyUtils.dp2px(activity, 16);
        progressView.setPadding(pad, pad, pad, pad);
        progressView.setText("共" + paths.size() + "张照片");
        dialog = new AlertDialog.Builder(activity)
                .setTitle("保存到手机")
                .setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names), null)
                .setView(progressView)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", null)
                .create();
        dialog.show();
        // Set after show so that the button does not close the dialog while saving.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops a second click from resetting index to 0 while
                // downloads are still running.
                v.setEnabled(false);
                index = 0;
                saveNext();
            }
        });
    }

    public void saveNext() {
        // Reached after the last completion, when index equals the size; an empty list gets here
        // on the first call and dismisses at once.
        if (index >= paths.size()) {
            BeautifyUtils.showToast(activity, "已保存到相册");
            dialog.dismiss();
            return;
        }
        String path = paths.get(index);
        // Relative paths are on the image host, as in BeautifyUtils.loadImage.
        String url = path.indexOf("https:") == -1 && path.indexOf("http:") == -1 ? "https://www.photo-cdn.example/" + path : path;
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
        // The saved file takes the same name as the list label, so photos that share a last
        // segment end up in the same file.
        DownloadUtils.download(url, dir, path.substring(path.lastIndexOf('/') + 1), new DownloadUtils.ProgressListener() {
            @Override
            public void onProgress(final int percent) {
                // Progress arrives on the download thread, so the text update is posted to the
                // main handler.
                PicApi.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // E.g. the second of three photos at 40 percent shows "正在保存第2/3张：40%".
                        progressView.setText("正在保存第" + (index + 1) + "/" + paths.size() + "张：" + percent + "%");
                    }
                });
            }

            @Override
            public void onComplete(final File file) {
                PicApi.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The scan is started and not awaited; the next download begins straight
                        // away.
                        MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, new MediaScanListener());
                        index++;
                        saveNext();
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                PicApi.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The remaining photos are skipped, while photos saved earlier stay in
                        // Pictures.
                        BeautifyUtils.showToast(activity, "保存失败，请重试");
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
