/*
 * Builds, entirely in code, a vertical layout holding a message TextView and a horizontal
 * ProgressBar. Fixed ids MSG_TXT and PROGRESS let callers find both views with findViewById and
 * update the text and progress.
 */
package com.zenlalio.android.coolplus.openid;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlalio.android.coolplus.openid.utils.BeanUtils;
import com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.utils.DisplayUtil;

public class Progress_ui {
	/**
	 * These ids are assigned with setId to the two child views.
	 */
	public static final int MSG_TXT = 26199;
	public static final int PROGRESS = 26200;
	
    public static View getView(Activity activity){
    	 // 10dp converted to pixels, used as the margin on every side of both children.
    	 int padding = DisplayUtil.dip2px(10,activity);
    	 LinearLayout layout = new LinearLayout(activity);   
         layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
         layout.setOrientation(LinearLayout.VERTICAL);
         TextView msgText = new TextView(activity);
         msgText.setId(MSG_TXT);
         LinearLayout.LayoutParams layoutTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         layoutTextParams.setMargins(padding, padding, padding, padding);
         msgText.setLayoutParams(layoutTextParams);
         msgText.setTextSize(16);
         msgText.setText("正在下载中...");
         layout.addView(msgText);
         ProgressBar progress = new ProgressBar(activity);
         progress.setId(PROGRESS);
         // The bar spans the full width with a height of 20 raw pixels, not dp.
         LinearLayout.LayoutParams layoutProgressParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20);
         layoutProgressParams.setMargins(padding, padding, padding, padding);
         progress.setLayoutParams(layoutProgressParams);
         // The platform's setIndeterminate(false) has no effect while ProgressBar's
         // mOnlyIndeterminate flag is set. BeanUtils therefore sets that field to false first, so
         // the bar can show a value.
         BeanUtils.setFieldValue(progress,"mOnlyIndeterminate",new Boolean(false));
         progress.setIndeterminate(false);
         // The platform's horizontal drawables give this default-styled ProgressBar a bar look in
         // both modes.
         progress.setProgressDrawable(activity.getResources().getDrawable(android.R.drawable.progress_horizontal));
         progress.setIndeterminateDrawable(activity.getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
         layout.addView(progress);
         return layout;
    }
}
