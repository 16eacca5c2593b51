/*
 * A row view with a left image, a title, a subtitle and an optional right view, plus their click
 * callbacks. The constructor finds the image and both text views in mView. A part the layout lacks
 * stays null, and its setters and getters then do nothing or return null. setClickListener stores
 * one listener and wires every present part, so a click fires that part's callback and then
 * onLayoutClick. A click on the row itself, or a DPAD_CENTER key the base class leaves unhandled,
 * fires onLayoutClick alone.
 */
package com.zenlalio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class CooldroidTwoLineTextView extends BaseOnTouchView {
  protected ImageView mLeftImage;
  protected TextView mTitleView;
  protected TextView mSubTitleView;
  /**
   * Every handler reads this at click time, so replacing it needs no rewiring, and null makes all
   * of them do nothing.
   */
  protected TwoLineTextViewClickListener mClickListener;
  /**
   * Not looked up in the layout, so it stays null until setRightView adds one.
   */
  protected View mRightView;

  public CooldroidTwoLineTextView(Context context) {
    this(context, null);
  }

  public CooldroidTwoLineTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  /**
   * Each call replaces any listener these views had with new ones. mRightView is wired here only
   * if it is already set; one added later is wired by setRightView.
   */
  private final void initClickListener() {
    if (mLeftImage != null) {
      mLeftImage.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          if (mClickListener != null) {
            // The part callback runs first, and onLayoutClick then gets the whole row, not the
            // clicked part.
            mClickListener.onLeftImageClick(view);
            mClickListener.onLayoutClick(CooldroidTwoLineTextView.this);
            return;
          }
        }
      });
    }

    if (mTitleView != null) {
      mTitleView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          if (mClickListener != null) {
            mClickListener.onTitleClick(view);
            mClickListener.onLayoutClick(CooldroidTwoLineTextView.this);
            return;
          }
        }
      });
    }

    if (mSubTitleView != null) {
      mSubTitleView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          if (mClickListener != null) {
            mClickListener.onSubTitleClick(view);
            mClickListener.onLayoutClick(CooldroidTwoLineTextView.this);
            return;
          }
        }
      });
    }

    if (this.mRightView != null) {
      this.mRightView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          if (mClickListener != null) {
            mClickListener.onRightViewClick(view);
            mClickListener.onLayoutClick(CooldroidTwoLineTextView.this);
            return;
          }
        }
      });
    }

    setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        if (mClickListener != null) {
          mClickListener.onLayoutClick(CooldroidTwoLineTextView.this);
        }
      }
    });
  }

  private void initialize() {
    setViewResid(33685546);
    // findViewById returns null when the id is absent, which leaves the field null.
    mLeftImage = ((ImageView) mView.findViewById(33816724));
    mTitleView = ((TextView) mView.findViewById(33816589));
    mSubTitleView = ((TextView) mView.findViewById(33816590));
    setToggleBackground(true);
    setFocusChangeListener(true);
  }

  public final TwoLineTextViewClickListener getClickListener() {
    return mClickListener;
  }

  public final Drawable getLeftImage() {
    if (mLeftImage != null) {
      return mLeftImage.getDrawable();
    }
    return null;
  }

  public View getRightView() {
    return mRightView;
  }

  public final CharSequence getSubTitle() {
    if (mSubTitleView != null) {
      return mSubTitleView.getText();
    }
    return null;
  }

  public final CharSequence getTitle() {
    if (mTitleView != null) {
      return mTitleView.getText();
    }
    return null;
  }

  /**
   * Returns super's result, except that a DPAD_CENTER which super left unhandled counts as a row
   * click and returns true when a listener is set.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean superHandled = super.onKeyDown(keyCode, event);
    boolean handled;
    if ((superHandled) || (keyCode != KeyEvent.KEYCODE_DPAD_CENTER) || (this.mClickListener == null)) {
      handled = superHandled;
    } else {
      this.mClickListener.onLayoutClick(this);
      handled = true;
    }
    return handled;
  }

  /**
   * Null clears the field but leaves the old view listeners in place, and they then do nothing.
   */
  public final void setClickListener(TwoLineTextViewClickListener clickListener) {
    this.mClickListener = clickListener;
    if (this.mClickListener != null) {
      initClickListener();
    }
  }

  public final void setLeftImage(int resId) {
    if (mLeftImage != null) {
      mLeftImage.setImageResource(resId);
      ImageView imageView = mLeftImage;
      // resId is reused as the visibility value. A non-zero resource shows the image (0 is
      // View.VISIBLE), and resource 0 hides it (8 is View.GONE).
      if (resId != 0) {
        resId = 0;
      } else {
        resId = 8;
      }
      imageView.setVisibility(resId);
    }
  }

  public final void setLeftImage(Drawable drawable) {
    if (mLeftImage != null) {
      mLeftImage.setImageDrawable(drawable);
      ImageView imageView = mLeftImage;
      int visibility;
      // Same rule as the resource overload: a null drawable hides the image.
      if (drawable != null) {
        visibility = 0;
      } else {
        visibility = 8;
      }
      imageView.setVisibility(visibility);
    }
  }

  /**
   * Ignored unless mView is a ViewGroup. Null removes the current right view. A non-null view
   * replaces it as mView's last child and gets a click listener only if mClickListener is already
   * set.
   */
  public void setRightView(View rightView) {
    if (mView != null) {
      if (!(mView instanceof ViewGroup)) {
        return;
      }
      if (rightView == null) {
        if (mRightView != null) {
          ((ViewGroup) mView).removeView(mRightView);
          mRightView = null;
          return;
        }
      } else {
        if (mRightView != null) {
          ((ViewGroup) mView).removeView(mRightView);
        }
        ((ViewGroup) mView).addView(rightView);
        mRightView = rightView;
        if (mClickListener != null) {
          mRightView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
              if (mClickListener != null) {
                mClickListener.onRightViewClick(view);
                mClickListener.onLayoutClick(CooldroidTwoLineTextView.this);
              }
            }
          });
          return;
        }
      }
    }
  }


  public final void setSubTitle(int resId) {
    if (mSubTitleView != null) {
      mSubTitleView.setText(resId);
      TextView textView = mSubTitleView;
      int visibility;
      // Resource 0 hides the subtitle, and any other id shows it.
      if (resId != 0) {
        visibility = 0;
      } else {
        visibility = 8;
      }
      textView.setVisibility(visibility);
    }
  }

  public final void setSubTitle(CharSequence subTitle) {
    if (mSubTitleView != null) {
      mSubTitleView.setText(subTitle);
      TextView textView = mSubTitleView;
      int visibility;
      // Null hides the subtitle, while an empty string still shows it.
      if (subTitle != null) {
        visibility = 0;
      } else {
        visibility = 8;
      }
      textView.setVisibility(visibility);
    }
  }


  public final void setSubTitleTextColor(int color) {
    if (mSubTitleView != null) {
      mSubTitleView.setTextColor(color);
    }
  }

  public final void setSubTitleTextColor(ColorStateList colors) {
    if (mSubTitleView != null) {
      mSubTitleView.setTextColor(colors);
    }
  }

  /**
   * Unlike the subtitle setters, the title setters never change visibility.
   */
  public final void setTitle(int resId) {
    if (mTitleView != null) {
      mTitleView.setText(resId);
    }
  }

  public final void setTitle(CharSequence title) {
    if (mTitleView != null) {
      mTitleView.setText(title);
    }
  }

  public final void setTitleTextColor(int color) {
    if (mTitleView != null) {
      mTitleView.setTextColor(color);
    }
  }

  public final void setTitleTextColor(ColorStateList colors) {
    if (mTitleView != null) {
      mTitleView.setTextColor(colors);
    }
  }

  /**
   * Every callback is empty, so a subclass overrides only the events it needs.
   */
  public static class TwoLineTextViewClickListener {
    public void onLayoutClick(View view) {
    }

    public void onLeftImageClick(View view) {
    }

    public void onRightViewClick(View view) {
    }

    public void onSubTitleClick(View view) {
    }

    public void onTitleClick(View view) {
    }
  }
}
