// Stand-in for the picture selector library's PictureSelector.obtainMultipleResult (also
// selector.SelectorResults): the picked files from the selector's result intent.
package selectorresult;

import android.content.Intent;

import com.luck.picture.lib.PictureSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import selectormedia.MediaItem;

public class SelectorResults {

    public static List<MediaItem> obtainSelectedMedia(Intent data) {
        List<MediaItem> result = new ArrayList<>();
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(PictureSelectorActivity.EXTRA_RESULT);
        if (paths != null) {
            for (String path : paths) {
                result.add(new MediaItem(path));
            }
        }
        return result;
    }
}
