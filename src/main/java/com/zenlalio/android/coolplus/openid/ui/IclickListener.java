package com.zenlalio.android.coolplus.openid.ui;

import android.view.View;

/** A click on a dialog's button. */
public interface IclickListener extends View.OnClickListener {
}
