/*
 * Supplies ScrollCheckers for view types ScrollHelper has no built-in checker for.
 */
package com.zenlalio.android.CoolThemeShop.app;

import android.view.View;

public interface ScrollCheckerProvider {
    ScrollHelper.ScrollChecker getScrollChecker(View scrollableView);
}
