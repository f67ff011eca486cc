/*
 * "Me" tab page. onCreateView builds the header views, a settings button and a fixed four-entry
 * menu that opens an activity per entry. onResume either sends a logged-in user into loadUserInfo
 * or opens LoginActivity. loadUserInfo posts the uid once per view. Its callback fills the avatar,
 * name and UID, hides the mask layer, and only then attaches the menu adapter, so the menu list
 * stays empty until user info arrives.
 */
package ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.hx.beautify.picture.R;
import com.hx.beautify.picture.activity.ConcatActivity;
import com.hx.beautify.picture.activity.GlookActivity;
import com.hx.beautify.picture.activity.LoginActivity;
import com.hx.beautify.picture.activity.OrdersActivity;
import com.hx.beautify.picture.activity.SettingActivity;
import com.hx.beautify.picture.activity.TiaokActivity;
import com.hx.beautify.picture.base.CustomListView;
import com.hx.beautify.picture.base.IFTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adapter.MimeAdapter;
import app.api.Callback;
import app.api.UserInfoCallback;
import app.api.WxLoginClient;
import app.wechat.BaseTitleFragment;
import app.util.BeautifyUtils;

import model.MimeItem;
import model.UserBean;

public class ProfileFragment extends BaseTitleFragment {
    Map<String, String> data = new HashMap<>();

    public View rootView;
    /**
     * Built in onCreateView. The click handler indexes it by position, so it must stay in the same
     * order as the adapter's items.
     */
    public ArrayList<MimeItem> menuItems = null;
    public CustomListView menuList;

    /**
     * Set from the user info response. The callback reads phone and uid from it.
     */
    public UserBean userInfo = null;
    /**
     * Same gating as HomeFragment: visible from the hide and hint callbacks, resumed from onResume
     * when logged in, and loading set when the request goes out.
     */
    public boolean loading = false, visible = false, resumed = false;

    public TextView nameText, uidText;
    public SimpleDraweeView headImage;

    public MimeAdapter menuAdapter;
    /**
     * Covers the page until the user info callback sets it to GONE.
     */
    public RelativeLayout maskLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mime, container, false);
            menuList = (CustomListView) rootView.findViewById(R.id.mm_listview);

            maskLayout = (RelativeLayout) rootView.findViewById(R.id.mask_ll);

            headImage = (SimpleDraweeView) rootView.findViewById(R.id.mm_head_imv);

            nameText = (TextView) rootView.findViewById(R.id.mm_name_tv);
            uidText = (TextView) rootView.findViewById(R.id.mm_uid_tv);

            // Open the settings
            IFTextView headerItemIF = (IFTextView) rootView.findViewById(R.id.mm_set_iftv);
            headerItemIF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BeautifyUtils.isFastClick()) {
                        return;
                    }

                    Intent intent = new Intent(context, SettingActivity.class);
                    startActivity(intent);
                }
            });

            // Generate the menu
            menuItems = new ArrayList<MimeItem>(){
                {
                    add(new MimeItem(getResources().getString(R.string.stealth_fill), "我的订单", "暂无订单", R.color.blue2, OrdersActivity.class));
                    add(new MimeItem(getResources().getString(R.string.headlines_fill), "拍摄攻略", "秒懂", R.color.yellow, GlookActivity.class));
                    add(new MimeItem(getResources().getString(R.string.message_fill), "联系客服", "有问必答", R.color.green, ConcatActivity.class));
                    add(new MimeItem(getResources().getString(R.string.prompt_fill), "服务条款", "", R.color.colorPrimaryDark, TiaokActivity.class));
                }
            };

            // The adapter is created here but attached to menuList only in the user info callback.
            menuAdapter = new MimeAdapter(context, menuItems);

            // Item listener
            menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (BeautifyUtils.isFastClick()) {
                        return;
                    }

                    // Opens the activity class stored in the tapped entry. No login check is made
                    // here.
                    MimeItem item = menuItems.get(position);
                    Intent intent = new Intent(context, item.activityClass);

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
        loading = visible = resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a login, resumed stays false, so onHiddenChanged and setUserVisibleHint never load
        // user info; LoginActivity is opened with frm=me instead.
        if (BeautifyUtils.isLoggedIn(getActivity())) {
            resumed = true;
            loadUserInfo();
            applyStatusBarColor();
        }
        else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("frm", "me");
            startActivity(intent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        visible = !hidden;
        loadUserInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        loadUserInfo();
    }

    public final void loadUserInfo() {
        // Same guard as on the home page: loading is cleared only in onDestroyView(), so user info loads at
        // most once until then.
        boolean visible = this.visible && resumed && ! loading;
        if (visible) {
            loading = true;

            WxLoginClient client = new WxLoginClient(context);
            // The same callback is registered as errorCallback, so an error response also runs
            // this body and is cast to UserBean.
            Callback userCallback = new Callback() {
                @Override
                public void onResult(Object response) {
                    userInfo = (UserBean) response;

                    maskLayout.setVisibility(View.GONE);

                    // A stored, non-empty "head" value means a custom avatar is shown along with
                    // the stored nickname. Otherwise the phone number and the default head
                    // drawable are used.
                    String head = BeautifyUtils.getStringPref(getActivity(), "head");
                    if (null != head && ! head.equals("")) {
                        String url = BeautifyUtils.getStringPref(getActivity(), "head");
                        SimpleDraweeView headView = headImage;
                        // Relative head names are resolved against the user's head folder
                        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(!url.startsWith("http")
                                ? "https://images.example/heads/u"
                                        + BeautifyUtils.getStringPref((Activity) headView.getContext(), "uid")
                                        + "/" + url + ".png"
                                : url));
                        // Asks the pipeline to decode the avatar at about 200 by 140 pixels.
                        requestBuilder.setResizeOptions(new ResizeOptions(200, 140));
                        ImageRequest request = requestBuilder.build();
                        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                        controllerBuilder.setImageRequest(request);
                        controllerBuilder.setAutoPlayAnimations(true);
                        // A failed avatar load can be retried by tapping it, and animated images
                        // start playing on their own.
                        controllerBuilder.setTapToRetryEnabled(true);
                        headView.setController(controllerBuilder.build());
                        nameText.setText( BeautifyUtils.getStringPref(getActivity(), "nick") );
                    }
                    else {
                        nameText.setText(userInfo.phone);
                        headImage.setImageResource(R.drawable.head);
                    }

                    // Reads uid from the response, not from the stored preference.
                    uidText.setText( "UID：" + userInfo.uid );

                    // Attaching the adapter here makes the menu appear together with the user
                    // data.
                    menuList.setAdapter(menuAdapter);
                }
            };
            // Posts the stored uid to the user info endpoint. UserInfoCallback parses the response
            // and passes it on to userCallback.
            client.apiPath = "u/i";
            client.errorCallback = userCallback;

            client.params.put("uid", BeautifyUtils.getStringPref((Activity) client.context, "uid"));
            client.postForm(new UserInfoCallback(client, userCallback));
        }
    }
}
