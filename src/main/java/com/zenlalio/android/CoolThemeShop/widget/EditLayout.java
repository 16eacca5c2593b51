/*
 * Frame that slides an edit-button bar in and out and passes delete clicks to an
 * EditProcessListener. initViews must be called after the children exist and before setEditMode or
 * setEditButtonsListener, which use the views it looks up.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenlalio.android.CoolThemeShop.R;

@SuppressLint("ResourceAsColor")
public class EditLayout extends FrameLayout {
	private View deleteButton;
	private LinearLayout buttonsLayout;

	private Context context;

	private EditProcessListener processListener;

	public EditLayout(Context context) {
		this(context, null);
	}

	public EditLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EditLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void initViews() {
		buttonsLayout = (LinearLayout) findViewById(R.id.edit_buttons);

		deleteButton = findViewById(R.id.button_delete);

		// One ButtonClickListener serves both the button bar and the delete button, switching on
		// the clicked view's id.
		setEditButtonsListener(new ButtonClickListener());
	}

	public void setEditMode(boolean enable) {
		if (enable) {
			// The background colour set here stays in place when edit mode is turned off.
			setBackgroundColor(context.getResources().getColor(R.color.coolshow_background_color));
			buttonsLayout.setVisibility(VISIBLE);
			buttonsLayout.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.coolshow_slide_in_up));
		} else {
			// INVISIBLE takes effect at once, but the slide-out still plays; only at its end does
			// GONE free the bar's layout space.
			buttonsLayout.setVisibility(View.INVISIBLE);

			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.coolshow_slide_out_down);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					buttonsLayout.setVisibility(GONE);
				}
			});
			buttonsLayout.startAnimation(animation);
		}
	}

	public void setEditButtonsListener(OnClickListener listener) {
		buttonsLayout.setOnClickListener(listener);
		deleteButton.setOnClickListener(listener);
	}

	public void setOnEditProcess(EditProcessListener listener) {
		this.processListener = listener;
	}

	public class ButtonClickListener implements OnClickListener {
		@Override
		public void onClick(View button) {
			// Only the delete button is acted on; a click on the bar itself falls to default, and
			// nothing happens when no process listener is set.
			switch (button.getId()) {
			case R.id.button_delete:
				if (null != processListener) {
					processListener.onDelete();
				}
				break;
			default:
				break;
			}
		}
	}

	public interface EditProcessListener {
		void onDelete();
	}
}
