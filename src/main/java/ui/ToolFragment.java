/*
 * Tools tab page. It shows a fixed list of two tools, custom photo and background color change,
 * through ToolListAdapter. A tap opens the tool's activity when the user is logged in, or
 * LoginActivity when not. It loads no data, so the lifecycle overrides only call the parent class
 * and set the status bar color on resume.
 */
package ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.hx.beautify.picture.R;
import com.hx.beautify.picture.activity.CgcolorActivity;
import com.hx.beautify.picture.activity.CustomActivity;
import com.hx.beautify.picture.activity.LoginActivity;
import com.hx.beautify.picture.base.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adapter.ToolListAdapter;
import app.wechat.BaseTitleFragment;
import app.util.BeautifyUtils;

import model.MimeItem;

public class ToolFragment extends BaseTitleFragment {
    Map<String, String> data = new HashMap<>();

    public View rootView;
    public CustomListView toolList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The view is built once and reused, as in the other tab pages.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tool, container, false);
            String title = "小工具";
            initTitleBar(rootView, "", title, "", null, null);
            toolList = (CustomListView) rootView.findViewById(R.id.tool_list);
    
            // An anonymous ArrayList subclass fills the two entries in its initializer. The click
            // handler indexes this same list by position.
            ArrayList<MimeItem> tools = new ArrayList<MimeItem>(){
                {
                    add(new MimeItem(getResources().getString(R.string.setup_fill), "自定义照片", "照片规格任意设置", R.color.blue2, CustomActivity.class));
                    add(new MimeItem(getResources().getString(R.string.headlines_fill), "抠图换底色", "快速替换背景颜色", R.color.yellow, CgcolorActivity.class));
                }
            };
    
            ToolListAdapter toolAdapter = new ToolListAdapter(context);
            // The list is assigned to the adapter's items field directly, not passed through the
            // constructor.
            toolAdapter.items = tools;
            toolList.setAdapter(toolAdapter);
    
            // listen item clicking
            toolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (BeautifyUtils.isFastClick()) {
                        return;
                    }

                    Intent intent;

                    // Logged-out users go to the login screen. It is started with startActivity,
                    // so no result comes back to this page.
                    if (!BeautifyUtils.isLoggedIn(getActivity())) {
                        intent = new Intent(getActivity(), LoginActivity.class);
                    }
                    else {
                        // Opens the activity class stored in the tapped entry.
                        intent = new Intent(context, tools.get(position).activityClass);
                    }
                    
                    startActivity(intent);
                }
            });

        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resets the status bar color each time the page comes back to the front.
        applyStatusBarColor();
    }

    /**
     * Hide and show changes trigger no work, since this page has nothing to load.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    /**
     * Only the parent class handles the hint, and no visibility state is kept.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
