/*
 * Screen for editing an uploaded ID photo: users pick a background color, toggle beautifying,
 * choose a clothing style, then continue to SubmitActivity with a BuyInfo describing those
 * choices. onCreate reads the "upinfo" map and the DrawSpec from the intent, sizes a preview box
 * from the spec and the screen, and builds three tab pages once in initTabViews; switchTab only
 * swaps which page is shown. Beauty and clothing changes post forms through PtApi with
 * BeautyCallback or PicdrawSwapCallback, each given this activity, while refreshPreview picks
 * which URL the preview shows from beautyOn, fuzSelectedId, clipUrl, resultUrl and originImg. The
 * doing-mask overlay blocks input while a request runs, and the static instance points at the live
 * screen between onCreate and onDestroy.
 */
package com.hx.beautify.picture.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hx.beautify.picture.R;
import com.hx.beautify.picture.base.IFTextView;
import com.hx.beautify.picture.base.VerticalTextView;

import app.api.BeautyParser;
import app.api.Callback;
import app.api.ClothParser;
import app.api.PtApi;
import model.BuyInfo;
import model.ColorItem;
import model.DrawSpec;
import app.picture.callbacks.BeautyCallback;
import app.picture.callbacks.PicdrawSwapCallback;
import app.picture.callbacks.TextViewList;
import app.util.BeautifyUtils;
import app.wechat.BaseTitleActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 换装页面
 */
public class PicdrawActivity extends BaseTitleActivity {
    /**
     * Overlay shown while a beauty or clothing request runs; its touch listener consumes every
     * touch so the controls beneath cannot be pressed.
     */
    public RelativeLayout doingMaskLayout;
    public TextView tipTv;
    public LinearLayout tabsContainerLl, bgLl, beautyLl,fuzLl;
    public IFTextView bgIftv, beautyIftv, fuzIftv;
    public ImageView bgImv, beautyImv, fuzImv,previewImv;
    /**
     * Index into both tabItems and tabViews: 0 background color, 1 beauty, 2 clothing.
     */
    public int selectedTab = 0; //被选中的tab菜单index
    /**
     * One map per tab, in the same 0..2 order: "imv" and "tv" are the bottom-bar views, "icon" is
     * the drawable for the unselected state and "icon2" for the selected state, as switchTab
     * applies them.
     */
    public ArrayList<HashMap<String, Object>> tabItems = new ArrayList<HashMap<String, Object>>();
    /**
     * Filled once by initTabViews in tab order, then reused on every tab switch.
     */
    public ArrayList<View> tabViews = new ArrayList<View>();  //tab页面
    public TextView bgBaseTv, bgBestTv;
    public TextView beautyRestoreTv, beautyDoingTv;
    public ImageView beautyRestoreImv, beautyDoingImv;
    public LinearLayout beautyRestoreLl, beautyDoingLl;
    public LinearLayout bgColorsLl;
    public HorizontalScrollView bgHorScroll;
    public View bgSpLineView;
    public TextView fuzManTv, fuzWomanTv, fuzChildTv;
    public LinearLayout fuzNoneLl, fuzScrollLl;
    public ImageView fuzNoneImv;
    public TextView fuzNoneTv;
    public HorizontalScrollView fuzScrollView;
    /**
     * Hex color of the chosen background swatch; passed on as buyInfo.color when saving.
     */
    public String selectedSrc;

    public RelativeLayout previewLayout;
    public LinearLayout previewContainer;
    public SimpleDraweeView previewDraweeView;
    /**
     * Final preview width in px; half of it is the radial gradient radius for white-based
     * backgrounds.
     */
    public int previewWidth;

    public int selectedBgTab = 0; //背景当前选中的tab, 0表示基础，1表示优化
    public int selectedColorId = 0; //当前背景色Id
    public boolean beautyOn = false;
    /**
     * 1 male, 2 female, 3 child; chooses the drawable offset (0, 16 or 32) in fillFuzItems, the
     * label prefix, and which gender tab updateFuzTabColors highlights.
     */
    public int fuzGender = 1;
    /**
     * 0 means no clothing; otherwise a number from 1 to 48 equal to the item's drawable suffix and
     * view tag, sent as the "cloth" parameter.
     */
    public int fuzSelectedId = 0;
    public int extraCount = 0;
    /**
     * Sent as "img_name" with clothing requests and used as buyInfo.downName whenever a clothing
     * item is selected.
     */
    public String imgName = "";

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy.
     */
    public static PicdrawActivity instance=null;
    public HashMap<String,String> upInfo; //上传信息
    public DrawSpec spec;
    /**
     * clipUrl and resultUrl are read by refreshPreview; lastUrl holds the last URL actually
     * loaded, so an unchanged URL gets no cache-busting suffix.
     */
    public String originImg,name,resultUrl,clipUrl,clipName,lastUrl;
    public  String previewUrl;  //预览图地址：未换装时为原图或抠图，换装后为换装结果

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A closed screen is no longer kept reachable through instance.
        if (instance == this) {
            // Clears only if instance still refers to this object, so destroying an older screen
            // does not drop a newer one's handle.
            instance = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_draw);

        //从前一个页面的数据
        Intent intent = getIntent();
        // Both extras are required in practice: upInfo and spec are dereferenced below without
        // null checks.
        if(intent.getSerializableExtra("upinfo")!=null)
            upInfo = (HashMap<String,String>)intent.getSerializableExtra("upinfo");
        if(intent.getSerializableExtra("spec")!=null)
            spec = (DrawSpec)intent.getSerializableExtra("spec");
        // Published before the views are built.
        instance = this;

        //原图地址
        originImg = previewUrl = lastUrl = upInfo.get("img");
        name = upInfo.get("name");
        clipName = this.upInfo.get("clip_name"); //抠图之后的名称

        // The title's right-hand text becomes the save button; its click goes through
        // clickListener's save case.
        initTitleBar(true, spec.name, true);
        settingView.setText("保存");
        settingView.setTextSize(16);
        settingView.setTextColor(getResources().getColor(R.color.appColor));
        settingView.setOnClickListener(clickListener);  // 保存

        doingMaskLayout = findViewById(R.id.pic_doing_mask_rel);  //正在换装等的背景
        // Returning true consumes the whole gesture, making the overlay block taps while it is
        // visible.
        doingMaskLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                return true;
            }
        });
        tipTv = findViewById(R.id.pic_tip_tv); //提示

        tabsContainerLl = findViewById(R.id.pic_tabs_container_LL);  //tab显示容器
        bgLl = findViewById(R.id.pic_bg_ll); //底色菜单
        bgLl.setOnClickListener(clickListener);
        bgLl.setTag(0);
        beautyLl = findViewById(R.id.pic_beaty_ll);
        beautyLl.setOnClickListener(clickListener);
        beautyLl.setTag(1);
        fuzLl = findViewById(R.id.pic_fuz_ll);
        fuzLl.setOnClickListener(clickListener);
        fuzLl.setTag(1);

        bgIftv = findViewById(R.id.pic_bg_iftv);  //底部导航iconfont
        beautyIftv = findViewById(R.id.pic_beaty_iftv);
        fuzIftv = findViewById(R.id.pic_fuz_iftv);
        bgImv = findViewById(R.id.pic_bg_imv);
        beautyImv = findViewById(R.id.pic_beaty_imv);
        fuzImv = findViewById(R.id.pic_fuz_imv);
        // Anonymous HashMap subclasses with instance initializers fill each tab descriptor; the
        // order must match the tab indices passed to switchTab.
        tabItems.add(new HashMap<String, Object>() {{put("imv", bgImv);put("tv", bgIftv);put("icon", R.drawable.co);put("icon2", R.drawable.co2); }});
        tabItems.add(new HashMap<String, Object>() {{put("imv", beautyImv);put("tv", beautyIftv);put("icon", R.drawable.fo);put("icon2", R.drawable.fo2);}});
        tabItems.add(new HashMap<String, Object>() {{put("imv", fuzImv);put("tv", fuzIftv);put("icon", R.drawable.fz);put("icon2", R.drawable.fz2);}});

        // Starts on the first base color because selectedBgTab is 0; spec.baseColors must hold at
        // least one entry.
        selectedColorId = spec.baseColors.get(selectedBgTab).id;
        selectedSrc = spec.baseColors.get(selectedBgTab).src;

        // width->宽度，height->高度
        // 图片的原始宽度
        TextView wTv = findViewById(R.id.pic_w_tv);
        wTv.setText(spec.widthPx + "px");
        TextView w2Tv = findViewById(R.id.pic_w2_tv);
        w2Tv.setText(spec.widthMm + "mm");

        //图片的原始高度
        VerticalTextView hTv = findViewById(R.id.pic_h_tv);
        hTv.setText(spec.heightPx + "px");
        VerticalTextView h2Tv = findViewById(R.id.pic_h2_tv);
        h2Tv.setText(spec.heightMm + "mm");

        // 图片显示容器的布局+图片+底色
        // 图片显示的容器居中覆盖背景色区域
        /*
            这段代码是根据图片尺寸（spec）和屏幕尺寸来确定图片的预览宽度和高度，并设置预览宽度和高度的最小和最大值。
            widthPx：图片的原始宽度（以像素为单位）
            heightPx：图片的原始高度（以像素为单位）
            widthPx * 1.8f：将图片原始宽度乘以一个放大因子 1.8，得到放大后的宽度
		 */
        previewLayout = findViewById(R.id.pic_showImv_ll);
        // Built in code because its size depends on the spec and the screen size computed below.
        previewContainer = new LinearLayout(activity);
        int width = spec.widthPx;
        int height = spec.heightPx;
        Size size = BeautifyUtils.getScreenSize(PicdrawActivity.this);
        int  screenW = size.getWidth();
        int  screenH = size.getHeight();
        // Room available for the preview after reserving 200px of width and 600px of height for
        // the rest of the screen.
        int perW = screenW-200;  //宽度留出200
        int perH = screenH-600; //高度留出600

        // Example: a 295x413px spec on a 1080x2340 screen gives perW 880 and perH 1740; 531 < 880
        // and 743.4 < 1740, so the preview becomes 531x743, needing neither the 1.5x nor the 0.8x
        // step.
        boolean perw_ok=false;
        boolean perh_ok=false;
        if(width * 1.8f < perW) {
            width = (int)(width * 1.8f);
            perw_ok=true;
        }
        if(height * 1.8f < perH) {
            height = (int)(height * 1.8f);
            perh_ok=true;
        }
        // Enlargement is kept only if both sides fit, so the two sides always share one factor and
        // the aspect ratio holds.
        if(!perh_ok || !perw_ok){
            width = spec.widthPx;
            height = spec.heightPx;
        }
        // Small specs get a 1.5x boost; a 200x250 spec that failed the 1.8x check becomes 300x375.
        if(width<300 || height<300){
            width = (int)(width * 1.5);
            height = (int)(height * 1.5);
        }
        // A single 0.8x shrink is applied once, not repeated until the preview fits.
        if(width>perW || height>perH){  //预览界面太大，缩小预览界面的大小
            width = (int)(width * 0.8);
            height = (int)(height * 0.8);
        }
        // Kept for the background gradient radius used when a swatch is clicked.
        previewWidth = width; //最终的需要的预览宽度值
        RelativeLayout.LayoutParams  layoutParams=new RelativeLayout.LayoutParams(width,height);  //设置预览的宽高
        previewContainer.setLayoutParams(layoutParams);
        previewContainer.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM);
        // Initial background taken from the first base color, matching the selectedColorId set
        // above.
        previewContainer.setBackgroundColor(BeautifyUtils.parseHexColor(spec.baseColors.get(0).src)); //初始底色

        previewDraweeView = new SimpleDraweeView(activity);
        LinearLayout.LayoutParams mImageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        previewDraweeView.setLayoutParams(mImageParams);
        previewDraweeView.setBackgroundColor(BeautifyUtils.parseHexColor(spec.baseColors.get(0).src)); //初始底色
        // Image view fills the container; the colored background shows around the loaded photo.
        BeautifyUtils.loadImage(this.upInfo.get("img"),previewDraweeView);
        previewContainer.addView(previewDraweeView);

        previewLayout.addView(previewContainer);

        previewImv = findViewById(R.id.pic_preview_imv);
        // Press-and-hold compare: press shows the original upload, release or cancel returns to
        // previewUrl; returning true on ACTION_DOWN is what makes the later UP event arrive here.
        previewImv.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    previewImv.setImageDrawable(getResources().getDrawable(R.drawable.yt));
                    BeautifyUtils.loadImage(upInfo.get("img"),previewDraweeView);  //显示原图
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    previewImv.setImageDrawable(getResources().getDrawable(R.drawable.yt_sel));
                    BeautifyUtils.loadRoundImage(previewUrl,previewDraweeView); // 显示预览图
                    return true;
                }
                return true;
            }
        });

        // Builds and shows the page for selectedTab, which is 0 at this point.
        initTabViews();  //初始化tab内容视图
    }

    /**
     * Lazily inflates the three tab pages on the first call only, wiring their views into fields,
     * then shows tabViews.get(selectedTab) in the container; later calls only swap the shown page.
     */
    public final void initTabViews() {
        if(tabViews.size()==0) {
            // List order fixes the tab index of each page and must match tabItems.
            ArrayList<Integer> tabLayouts= new ArrayList<Integer>(){
                {
                    add(R.layout.activity_pic_draw_tab_bgcolor);
                    add(R.layout.activity_pic_draw_tab_beauty);
                    add(R.layout.activity_pic_draw_tab_chagefuz);
                }
            };
            for(int i=0;i<tabLayouts.size();i++){ //创建对应的三个tab对应的视图
                int layout  = tabLayouts.get(i);
                View  view = LayoutInflater.from(PicdrawActivity.this).inflate(layout, null);
                // Every page gets the full width and a fixed 129dp height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,BeautifyUtils.dp2px(activity,129));
                view.setLayoutParams(layoutParams);
                tabViews.add(view);

                if(i==0){
                    //颜色选择tab
                    bgBaseTv = view.findViewById(R.id.tab_bg_base_tv);
                    bgBaseTv.setOnClickListener(clickListener);
                    bgBestTv = view.findViewById(R.id.tab_bg_best_tv);
                    bgBestTv.setOnClickListener(clickListener);
                    bgColorsLl = view.findViewById(R.id.tab_bg_colors_LL);
                    bgHorScroll = view.findViewById(R.id.pic_bg_hor_scroll);
                    bgSpLineView = view.findViewById(R.id.tab_bg_sp_line_view);
                    // Called after bgBestTv and bgSpLineView are assigned, since updateBgColors
                    // may hide them.
                    updateBgColors(); //加载背景颜色
                }else if(i==1){
                    //美颜
                    beautyRestoreLl = view.findViewById(R.id.pic_beaty_restore_ll);
                    beautyRestoreLl.setOnClickListener(clickListener); //还原
                    beautyDoingLl = view.findViewById(R.id.pic_beaty_doing_ll);
                    beautyDoingLl.setOnClickListener(clickListener); //美颜
                    beautyRestoreImv = (ImageView)view.findViewById(R.id.pic_beaty_restore_imv);
                    beautyDoingImv = (ImageView)view.findViewById(R.id.pic_beaty_doing_imv);
                    beautyRestoreTv = view.findViewById(R.id.pic_beaty_restore_tv);
                    beautyDoingTv = view.findViewById(R.id.pic_beaty_doing_tv);
                    // At creation beautyOn is false, so this only styles the buttons and calls
                    // refreshPreview; no request is sent.
                    updateBeautyTab();
                }else{
                    //换装
                    fuzManTv = view.findViewById(R.id.tab_fuz_man_tv);
                    fuzManTv.setOnClickListener(clickListener);
                    fuzWomanTv = view.findViewById(R.id.tab_fuz_woman_tv);
                    fuzWomanTv.setOnClickListener(clickListener);
                    fuzChildTv = view.findViewById(R.id.tab_fuz_child_tv);
                    fuzChildTv.setOnClickListener(clickListener);
                    fuzNoneLl = view.findViewById(R.id.tab_fuz_none_LL);
                    fuzNoneLl.setOnClickListener(clickListener);
                    fuzScrollLl = view.findViewById(R.id.tab_fuz_scroll_LL);
                    fuzNoneTv= view.findViewById(R.id.tab_fuz_none_tv);
                    fuzNoneImv = view.findViewById(R.id.tab_fuz_none_imv);
                    fuzScrollView = view.findViewById(R.id.tab_fuz_sssss_scrolview);
                    // Builds the 16 items for the current gender, which is male at first.
                    fillFuzItems();
                }
            }
        }
        // Emptied first because a view can be attached to only one parent; the cached page is then
        // re-added.
        tabsContainerLl.removeAllViews();  //移除之前的视图
        tabsContainerLl.addView(tabViews.get(selectedTab)); //选中的Tab页面当前视图
    }

    //更改tab菜单状态
    public static void switchTab(PicdrawActivity activity, int newTabId) {
        // Does nothing when the tab is already selected; otherwise the old tab goes back to its
        // "icon" drawable in gray and the new one gets "icon2" in black.
        if(activity.selectedTab!=newTabId){
            HashMap<String,Object> map = activity.tabItems.get(activity.selectedTab);
            ImageView imv = (ImageView) map.get("imv");
            imv.setImageDrawable(activity.getResources().getDrawable((int) map.get("icon")));
            TextView tv = (TextView) map.get("tv");
            tv.setTextColor(activity.getResources().getColor(R.color.gray));
            map = activity.tabItems.get(newTabId);
            imv = (ImageView) map.get("imv");
            imv.setImageDrawable(activity.getResources().getDrawable((int) map.get("icon2")));
            tv = (TextView) map.get("tv");
            tv.setTextColor(activity.getResources().getColor(R.color.black));

            activity.selectedTab = newTabId;
            // Since tabViews is already filled, this only swaps the displayed page.
            activity.initTabViews(); //重新加载视图
        }
    }

    /**
     * 更新美颜状态
     */
    public final void updateBeautyTab(){
        // On: shows the selected style and the mask, then posts to "pt/second" with
        // BeautyCallback; off: restores the other style and refreshes the preview at once, with no
        // request.
        if(beautyOn){
            beautyDoingLl.setBackground(getResources().getDrawable(R.drawable.draw_tab_beauty_circle_cur));
            beautyDoingTv.setTextColor(getResources().getColor(R.color.white));
            beautyDoingImv.setImageDrawable(getResources().getDrawable(R.drawable.beauty2));
            beautyRestoreLl.setBackground(getResources().getDrawable(R.drawable.draw_tab_beauty_circle));
            beautyRestoreTv.setTextColor(getResources().getColor(R.color.dark));
            beautyRestoreImv.setImageDrawable(getResources().getDrawable(R.drawable.stop));
            doingMaskLayout.setVisibility(RelativeLayout.VISIBLE); //弹出半透明界面
            tipTv.setText("正在美颜...");
            // Repeats onCreate's preview sizing, so with the same screen size the width and height
            // sent equal the preview box's size.
            int width = spec.widthPx;
            int height = spec.heightPx;
            Size size = BeautifyUtils.getScreenSize(PicdrawActivity.this);
            int  screenW = size.getWidth();
            int  screenH = size.getHeight();

            int perW = screenW-200;  //宽度留出200
            int perH = screenH-600; //高度留出600

            boolean perw_ok=false, perh_ok=false;
            if(width * 1.8f < perW) {
                width = (int)(width * 1.8f);
                perw_ok=true;
            }
            if(height * 1.8f < perH) {
                height = (int) (height * 1.8f);
                perh_ok=true;
            }
            if(!perh_ok || !perw_ok){
                width = spec.widthPx;
                height = spec.heightPx;
            }
            if(width<300 || height<300){
                width = (int)(width * 1.5);
                height = (int)(height * 1.5);
            }
            if(width>perW || height>perH){  //预览界面太大，缩小预览界面的大小
                width = (int)(width * 0.8);
                height = (int)(height * 0.8);
            }
            PtApi beautyApi = new PtApi(activity);
            BeautyCallback callback = new BeautyCallback(this);
            // The same callback object handles both parsing and errors.
            beautyApi.errorCallback = callback;
            beautyApi.apiPath = "pt/second";
            beautyApi.params.put("uid", BeautifyUtils.getStringPref((Activity) beautyApi.context, "uid"));
            beautyApi.params.put("name", this.name);
            // Always "1" here, since this branch runs only when beautyOn is true.
            beautyApi.params.put("beauty", "" + (beautyOn ? 1 : 0));
            // Current clothing id, "0" when no clothing is chosen.
            beautyApi.params.put("cloth", "" + fuzSelectedId);
            beautyApi.params.put("width", "" + width);
            beautyApi.params.put("height", "" + height);
            beautyApi.params.put("dpi", "" + spec.dpi);
            beautyApi.postForm(new BeautyParser(beautyApi, callback));
        }else{
            beautyDoingLl.setBackground(getResources().getDrawable(R.drawable.draw_tab_beauty_circle));
            beautyDoingTv.setTextColor(getResources().getColor(R.color.dark));
            beautyDoingImv.setImageDrawable(getResources().getDrawable(R.drawable.beauty));
            beautyRestoreLl.setBackground(getResources().getDrawable(R.drawable.draw_tab_beauty_circle_cur));
            beautyRestoreTv.setTextColor(getResources().getColor(R.color.white));
            beautyRestoreImv.setImageDrawable(getResources().getDrawable(R.drawable.stop2));
            refreshPreview();
        }
    }

    /**
     *  加载底色列表
     */
    public final void updateBgColors(){
        // Rebuilds the swatch row for the active set, base or best, each time the set changes.
        bgColorsLl.removeAllViews();  //移除之前的背景色
        ArrayList<ColorItem> colors;
        if(selectedBgTab == 0){
            colors = spec.baseColors;
        }else{
            colors = spec.bestColors;
        }
        // With no best colors, the best-set tab and its separator are hidden.
        if(spec.bestColors.size()==0){
            bgSpLineView.setVisibility(View.GONE);
            bgBestTv.setVisibility(View.GONE);
        }
        // Swatches are 40dp wide with a 10dp right margin, so each takes 50dp; selecting index 3
        // scrolls to 100dp, leaving one swatch before it visible, while index 0 clamps to 0.
        int scrollX = 0;
        for(int i=0;i<colors.size();i++) {
            ColorItem color = colors.get(i);
            TextView tv = new IFTextView(PicdrawActivity.this, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BeautifyUtils.dp2px(activity, 40), BeautifyUtils.dp2px(activity,40));
            layoutParams.setMargins(0, 0, BeautifyUtils.dp2px(activity,10), 0);
            tv.setLayoutParams(layoutParams);
            // The color id, boxed as an Integer, is the tag findViewWithTag uses to find the
            // previously checked swatch, so ids should be unique within a set.
            tv.setTag(color.id);
            if(selectedColorId != color.id) {
                tv.setText("");
            }else{
                // Re-syncs selectedSrc when the selected id appears in the newly shown set.
                selectedSrc = color.src;
                scrollX = BeautifyUtils.dp2px(activity,50)*(i-1)<0?0:BeautifyUtils.dp2px(activity,50)*(i-1);
                tv.setText(R.string.success);
                tv.setTextColor(getResources().getColor(R.color.green));
            }
            // Names that contain 白 but are not exactly 白色 get a white-to-color radial gradient of
            // radius 20dp with 10dp corners; all others get a flat fill with a 1px border.
            if(!color.name.equals("白色") && color.name.indexOf("白")!= -1){
                //含白但非纯白的底色用渐变
                tv.setBackground(createCircleBackground(BeautifyUtils.dp2px(activity, 40)/2,color.src,BeautifyUtils.dp2px(activity, 10)));
            }else {
                final String mColor = colors.get(i).src;
                final int radius = BeautifyUtils.dp2px(activity, 10);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE); //设置形状
                gradientDrawable.setColor(BeautifyUtils.parseHexColor(mColor)); //设置显示的颜色
                gradientDrawable.setCornerRadius(radius); //设置角的弧度
                gradientDrawable.setStroke(1, getResources().getColor(R.color.base_tab_default_font_color));
                tv.setBackground(gradientDrawable);
            }
            //文字样式
            tv.setTextSize(24);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //未选中
                    TextView oldt = (TextView)bgColorsLl.findViewWithTag(selectedColorId);
                    if(oldt!=null){
                        oldt.setText("");
                    }
                    //当前选中
                    TextView t = (TextView)v;
                    t.setText(R.string.success);
                    t.setTextColor(getResources().getColor(R.color.green));
                    //更新视图
                    selectedColorId = color.id;
                    selectedSrc = color.src;
                    // Looks the clicked id up in the active set again to choose gradient or flat
                    // fill for the preview, using the same white-name rule as the swatches.
                    ArrayList<ColorItem> colorItems = null;
                    if(selectedBgTab==0) colorItems = spec.baseColors;
                    else colorItems = spec.bestColors;
                    for(int c_i=0;c_i<colorItems.size();c_i++){
                        ColorItem c  = colorItems.get(c_i);
                        if(c.id == selectedColorId){
                            if(!c.name.equals("白色") && c.name.indexOf("白")!= -1) {
                                // The image view's gradient radius is 50px larger than the
                                // container's, based on previewWidth.
                                previewDraweeView.setBackground(createCircleBackground((previewWidth / 2) + 50, c.src, 0));
                                previewContainer.setBackground(createCircleBackground((previewWidth / 2), c.src, 0));
                            }else{
                                int color = BeautifyUtils.parseHexColor(c.src);
                                previewDraweeView.setBackgroundColor(color);
                                previewContainer.setBackgroundColor(color);
                            }
                        }
                    }
                }
            });
            tv.setGravity(Gravity.CENTER);
            bgColorsLl.addView(tv);
        }
        // Posted with a 100ms delay so the new swatches can be laid out before the scroll view
        // scrolls to them.
        final int scrollTo = scrollX;  //需要更新的滚动条X坐标
        new Handler().postDelayed(new Runnable(){
            public void run() {
                bgHorScroll.smoothScrollTo(scrollTo,0);
            }
        }, 100);
    }

    /**
     * 刷新预览图
     */
    public final void refreshPreview() {
        // No clothing shows the cutout (beauty on) or the original (beauty off); any clothing
        // shows resultUrl either way.
        if(beautyOn){   //开启美颜模式
            if(fuzSelectedId <=0)    previewUrl = clipUrl;  //抠图url，
            else   previewUrl = resultUrl;    // 换装后的url，
        }else{       //用原图
            if(fuzSelectedId <=0)    previewUrl = originImg;  //原图
            else   previewUrl = resultUrl;
        }
        // A changed URL gets "?r=" plus a random number so the image loader does not serve a stale
        // cached picture.
        if(previewUrl!=null && !previewUrl.equals(lastUrl)  &&(previewUrl.indexOf("https:") == -1 || previewUrl.indexOf("http:") == -1)){
            //更新url
            //url变化时加随机参数，防止图片缓存不更新
           previewUrl = previewUrl+"?r="+Math.random();
        }
        Log.i("--preview--",previewUrl);
        // Empty or null URLs are skipped, and lastUrl changes only when an image is actually
        // requested.
        if(previewUrl!=null && !previewUrl.equals("")) {
            BeautifyUtils.loadRoundImage(previewUrl, previewDraweeView);
            lastUrl = previewUrl;
        }
    }

    /**
     * One listener serves the save button, the bottom tabs and the controls inside the pages,
     * dispatching on view id.
     */
    public  View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setTv:
                    //保存
                    if(BeautifyUtils.isFastClick()) return;
                    Intent intent = new Intent(activity,SubmitActivity.class);
                    intent.putExtra("spec",spec);
                    BuyInfo buyInfo = new BuyInfo();
                    buyInfo.beauty = beautyOn;
                    // type is always 1 for this screen.
                    buyInfo.type = 1;
                    buyInfo.clothId = fuzSelectedId;
                    // For spec type 3 the remark is "width:height:dpi", in px when widthPx > 0 and
                    // in mm otherwise, for example "295:413:300".
                    if(spec.type==3){
                        String size = spec.widthPx>0?(spec.widthPx+":"+spec.heightPx):(spec.widthMm+":"+spec.heightMm);
                        size+=":"+spec.dpi;
                        buyInfo.remark = size;
                    }
                    // With no clothing the download name is the cutout name; otherwise it is
                    // imgName.
                    buyInfo.downName = fuzSelectedId==0?clipName:imgName;
                    buyInfo.color = selectedSrc;
                    double price = spec.price;
                    buyInfo.picName = upInfo.get("name");
                    buyInfo.imageUrl=previewUrl;
                    intent.putExtra("buyInfo", buyInfo);
                    startActivity(intent);
                    break;
                //选择颜色
                case R.id.pic_bg_ll:
                    switchTab(PicdrawActivity.this,0);
                    break;
                //美颜
                case R.id.pic_beaty_ll:
                    switchTab(PicdrawActivity.this,1);
                    break;
                //换装
                case R.id.pic_fuz_ll:
                    switchTab(PicdrawActivity.this,2);
                    break;
                //底色--基础
                case R.id.tab_bg_base_tv:
                    // selectedColorId is kept, so after switching sets a swatch is checked only if
                    // that id exists in the new set.
                    selectedBgTab = 0;
                    bgBestTv.setTextColor(getResources().getColor(R.color.dark2));
                    bgBaseTv.setTextColor(getResources().getColor(R.color.appColor));
                    updateBgColors();
                    break;
                //底色--优选
                case R.id.tab_bg_best_tv:
                    selectedBgTab = 1;
                    bgBaseTv.setTextColor(getResources().getColor(R.color.dark2));
                    bgBestTv.setTextColor(getResources().getColor(R.color.appColor));
                    updateBgColors();
                    break;
                //美颜
                case R.id.pic_beaty_restore_ll:
                    // Turning beauty off needs no request; updateBeautyTab just restyles and
                    // refreshes the preview.
                    beautyOn = false;
                    updateBeautyTab();
                    break;
                case R.id.pic_beaty_doing_ll:
                    // Turning beauty on starts the "pt/second" request and shows the mask.
                    beautyOn = true;
                    updateBeautyTab();
                    break;
                //换装
                //点击男
                case R.id.tab_fuz_man_tv:
                    // Changing gender restyles the three labels and rebuilds the 16 items; the
                    // selected clothing id is kept and is highlighted only if it falls in the new
                    // range.
                    fuzGender=1;
                    updateFuzTabColors(PicdrawActivity.this,fuzGender);
                    fillFuzItems();
                    break;
                //点击女
                case R.id.tab_fuz_woman_tv:
                    fuzGender=2;
                    updateFuzTabColors(PicdrawActivity.this,fuzGender);
                    fillFuzItems();
                    break;
                //点击童
                case R.id.tab_fuz_child_tv:
                    fuzGender=3;
                    updateFuzTabColors(PicdrawActivity.this,fuzGender);
                    fillFuzItems();
                    break;
                //点击无样式
                case R.id.tab_fuz_none_LL:
                    // Removes the highlight from the selected clothing item, if it is in the
                    // current gender's list.
                    RelativeLayout oldRel = (RelativeLayout) fuzScrollLl.findViewWithTag(fuzSelectedId);
                    if(oldRel!=null)
                        oldRel.setBackground(getResources().getDrawable(R.drawable.draw_tab_changefuz_circle));
                    fuzNoneLl.setBackground(getResources().getDrawable(R.drawable.draw_tab_changefuz_circle_cur));
                    fuzNoneImv.setImageDrawable(getResources().getDrawable(R.drawable.stop2));
                    fuzNoneTv.setTextColor(getResources().getColor(R.color.white));
                    fuzSelectedId = 0;
                    // resultUrl is cleared and fuzSelectedId is 0, so refreshPreview falls back to
                    // the cutout or the original.
                    resultUrl="";
                    refreshPreview();
                    break;
            }
        }
    };

    /**
     * 更新性别选项颜色
     */
    public static void updateFuzTabColors(PicdrawActivity activity,int selectedTab){
        // Highlights the TextViewList entry at index selectedTab - 1, so gender values 1..3 map to
        // entries 0..2; the others turn dark.
        TextViewList tviews = new TextViewList(activity);
        for(int i=0;i<tviews.size();i++){
            TextView t = tviews.get(i);
            if(i==selectedTab-1){
                t.setTextColor(activity.getResources().getColor(R.color.appColor));
            }else{
                t.setTextColor(activity.getResources().getColor(R.color.dark));
            }
        }
    }

    /**
     * 动态加载换装信息
     */
    public final void fillFuzItems() {
        // Labels are indexed by fuzGender - 1.
        ArrayList<String>  typeArr  = new ArrayList<String>(){{
            add("男");
            add("女");
            add("童");
        }};
        int index = 0;
        // The offset lets every gender share one numbering: male 1-16, female 17-32, child 33-48.
        if(fuzGender==2) index = 16;
        else if(fuzGender==3) index=32;
        fuzScrollLl.removeAllViews();
        int scrollX = 0;
        // Example: female (index 16) with i = 5 loads drawable "p21", uses id and tag 21, and is
        // labeled 女5.
        for(int i=1;i<=16;i++){
            // Looked up by name, so drawables p1 to p48 must exist in the package.
            int drawableId = getResources().getIdentifier("p"+(index+i), "drawable", activity.getPackageName());
            View   view  = LayoutInflater.from(PicdrawActivity.this).inflate(R.layout.fuzh_item, null);
            ImageView itemImv = (ImageView) view.findViewById(R.id.tab_fuz_item_imv);
            itemImv.setImageDrawable(getResources().getDrawable(drawableId));
            RelativeLayout itemLl = (RelativeLayout) view.findViewById(R.id.tab_fuz_item_LL);
            // Final so the click listener can capture it.
            final int  viewId = i+index;
            itemLl.setTag(viewId);
            if(fuzSelectedId == viewId){
                itemLl.setBackground(getResources().getDrawable(R.drawable.draw_tab_changefuz_circle_cur));
            }
            TextView tv  = view.findViewById(R.id.tab_fuz_item_tv);
            tv.setText(typeArr.get(fuzGender-1)+i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BeautifyUtils.dp2px(activity,60),  BeautifyUtils.dp2px(activity,80));
            layoutParams.setMargins(0, 0, BeautifyUtils.dp2px(activity,10), 0);
            view.setLayoutParams(layoutParams);
            if(fuzSelectedId==viewId){
                // Items take 60dp plus a 10dp margin, 70dp each; item 5 scrolls to 210dp so two
                // earlier items stay visible, while items 1 and 2 clamp to 0.
                scrollX=BeautifyUtils.dp2px(activity,70)*(i-2)<0?0:BeautifyUtils.dp2px(activity,70)*(i-2);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the previous highlight, either from the "none" button or from the
                    // previously chosen item.
                    if(fuzSelectedId==0){
                        fuzNoneLl.setBackground(getResources().getDrawable(R.drawable.draw_tab_changefuz_circle));
                        fuzNoneImv.setImageDrawable(getResources().getDrawable(R.drawable.stop));
                        fuzNoneTv.setTextColor(getResources().getColor(R.color.dark));
                    }else{
                        RelativeLayout oldRel = (RelativeLayout) fuzScrollLl.findViewWithTag(fuzSelectedId);
                        if(oldRel!=null)
                            oldRel.setBackground(getResources().getDrawable(R.drawable.draw_tab_changefuz_circle));
                    }

                    //选中
                    fuzSelectedId = viewId;
                    itemLl.setBackground(getResources().getDrawable(R.drawable.draw_tab_changefuz_circle_cur));
                    //更新服装
                    doingMaskLayout.setVisibility(View.VISIBLE);
                    tipTv.setText("正在换装...\n需要花费一些时间，请耐心等待.");
                    // Posts to "pt/third" with the current beauty state and clothing id;
                    // PicdrawSwapCallback handles both the parsed result and errors.
                    PtApi clothApi = new PtApi(activity);
                    PicdrawSwapCallback callback = new PicdrawSwapCallback(PicdrawActivity.this);
                    clothApi.errorCallback = callback;
                    clothApi.apiPath = "pt/third";
                    clothApi.params.put("uid", BeautifyUtils.getStringPref((Activity) clothApi.context, "uid"));
                    clothApi.params.put("name", name);
                    clothApi.params.put("beauty", "" + (beautyOn ? 1 : 0));
                    clothApi.params.put("cloth", "" + fuzSelectedId);
                    clothApi.params.put("dpi", "" + spec.dpi);
                    clothApi.params.put("img_name", imgName);
                    clothApi.postForm(new ClothParser(clothApi, callback));
                }
            });
            fuzScrollLl.addView(view);
        }
        // Delayed for the same reason as the swatch row: the items must be laid out before
        // scrolling.
        final  int scrollTo = scrollX;
        new Handler().postDelayed(new Runnable(){
            public void run() {
                fuzScrollView.smoothScrollTo(scrollTo,0);
            }
        }, 100);
    }

    /**
     * 创建渐变背景
     */
    @SuppressLint("WrongConstant")
    public final GradientDrawable createCircleBackground(int r, String color, int roundR) {
        int startColor = BeautifyUtils.parseHexColor("ffffff");
        int endColor = BeautifyUtils.parseHexColor(color);
        int[] colors = { startColor, endColor };
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gradientDrawable.setGradientRadius(r);
        gradientDrawable.setCornerRadius(roundR);
        return gradientDrawable;
    }

    // 退出
    @Override
    public void close() {
        // Back/close asks for confirmation first; finish runs only when the dialog reports true
        // (confirm), and cancelling leaves the screen open.
        BeautifyUtils.showConfirmDialog(activity, "温馨提示", "证件照未完成，退出后将丢失数据！", "确定退出", "取消", new Callback() {
            @Override
            public void onResult(Object object) {  //true为确定
                if ((boolean) object) {
                    finish();
                }
            }
        });
    }
}
