/*
 * Base fragment that wires a shared title bar. Subclasses call initTitleBar with their inflated
 * root view, the two button labels, a title and two click callbacks. After that call, backView,
 * titleView and settingView stay available as fields.
 */
package app.wechat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hx.beautify.picture.R;

import app.api.Callback;
import android.support.v4.app.Fragment;

public abstract class BaseTitleFragment extends Fragment {
	public Context context;
	public TextView backView;
	public TextView titleView;
	public TextView settingView;

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void applyStatusBarColor() {
		// Needs the fragment attached to an activity, since getActivity() and getResources() are
		// used directly.
		getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.white));
	}
	/**
	 * 初始化TitleBar控件
	 *  @param isShowLeftButon 左侧返回按钮文字，为空时不显示
	 * @param title   标题栏标题
	 */
	public void initTitleBar(View rootView, String isShowLeftButon, String title,
			String isShowRightButton, final Callback onBackFunction, final Callback onSettingFunction) {
		context = getActivity();
		backView = (TextView) rootView.findViewById(R.id.backTv);
		// Removes any drawable icons so the back control shows only its text label.
		backView.setCompoundDrawables(null,null,null,null);
		backView.setText(isShowLeftButon);
		titleView = (TextView) rootView.findViewById(R.id.titleTv);
		settingView = (TextView) rootView.findViewById(R.id.setTv);
		settingView.setText(isShowRightButton);
		// The label strings double as visibility switches. A non-empty label shows the control and
		// attaches its click handler; an empty one leaves the layout's default visibility
		// untouched. Both labels must be non-null, or equals throws.
		if (!isShowLeftButon.equals("")) {
			backView.setVisibility(View.VISIBLE);
			backView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onBackFunction != null) {
						// The argument is always true here because the null check above already
						// passed.
						onBackFunction.onResult(onBackFunction != null);
					}
				}
			});
		}
		if (!isShowRightButton.equals("")) {
			settingView.setVisibility(View.VISIBLE);
			settingView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onSettingFunction != null) {
						onSettingFunction.onResult(onSettingFunction != null);
					}
				}
			});
		}
		titleView.setText(title);
	}

}
