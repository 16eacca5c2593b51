/*
 * Answers whether a view can scroll horizontally in a given direction by choosing one checker per
 * view class and caching it. ViewPager, HorizontalScrollView and WebView have built-in checkers,
 * and other classes go to an optional provider. A negative direction asks whether content can move
 * toward its end, meaning the next page or a larger offset; a positive direction asks about moving
 * toward its start.
 */
package com.zenlalio.android.CoolThemeShop.app;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.WeakHashMap;

public class ScrollHelper {
    /**
     * Keyed weakly by class, so cached checkers do not keep view classes loaded. One checker
     * serves every instance of a class, so a checker holds no per-view state.
     */
    private static final WeakHashMap<Class<?>, ScrollChecker> checkerCache = new WeakHashMap<Class<?>, ScrollChecker>();
    private static ScrollCheckerProvider scrollCheckerProvider;

    public interface ScrollChecker {
        boolean canScroll(View view, int direction);
    }

    private static ScrollChecker getChecker(View view) {
        Class<?> viewClass = view.getClass();
        ScrollChecker checker = checkerCache.get(viewClass);
        if (checker != null) {
            return checker;
        }

        // The instanceof order decides for subclasses. A class matching none, with no provider,
        // gets null and is not cached, so the lookup repeats on every call. A null from the
        // provider is cached but reads back as a miss, so the provider is asked again.
        if (view instanceof ViewPager) {
            checker = new ViewPagerScrollChecker();
        } else if (view instanceof HorizontalScrollView) {
            checker = new HorizontalScrollChecker();
        } else if (view instanceof WebView) {
            checker = new WebViewScrollChecker();
        } else if (scrollCheckerProvider != null) {
            checker = scrollCheckerProvider.getScrollChecker(view);
        } else {
            return null;
        }

        checkerCache.put(viewClass, checker);
        return checker;
    }

    public static boolean canScroll(View view, int direction) {
         ScrollHelper.ScrollChecker checker = ScrollHelper.getChecker(view);
         // Views without a checker report that they cannot scroll.
         if (checker == null) {
             return false;
         } else {
             return checker.canScroll(view, direction);
         }
    }

    private static class ViewPagerScrollChecker implements ScrollChecker {
        @Override
        public boolean canScroll(View view, int direction) {
            ViewPager viewPager = (ViewPager) view;
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter == null) {
                return false;
            }

            int index = viewPager.getCurrentItem();
            // Example with 3 pages: at index 0 only negative is true, at index 2 only positive,
            // and at index 1 both; direction 0 is always false.
            return (direction < 0 && index < adapter.getCount() - 1) ||
                   (direction > 0 && index > 0);
        }
    }

    private static class HorizontalScrollChecker implements ScrollChecker {
        @Override
        public boolean canScroll(View view, int direction) {
            HorizontalScrollView scrollView = (HorizontalScrollView) view;
            int scrollX = scrollView.getScrollX();

            // Without a child there is no content width to compare.
            if (scrollView.getChildCount() == 0) {
                return false;
            }

            // The maximum scroll is the child width minus the view width. For example, with a
            // child of 1000 and a view of 400, scrollX 600 allows only positive and scrollX 0 only
            // negative.
            return (direction < 0 && scrollX < scrollView.getChildAt(0).getWidth() - scrollView.getWidth()) ||
                   (direction > 0 && scrollX > 0);
        }
    }

    private static class WebViewScrollChecker implements ScrollChecker {
        @Override
        public boolean canScroll(View view, int direction) {
            Method computeHorizontalScrollOffsetMethod;
            Method computeHorizontalScrollRangeMethod;
            try {
                // These methods are protected, so they are reached by reflection, made accessible
                // and looked up again on every call. getDeclaredMethod finds only methods declared
                // on WebView itself, not inherited ones; when a lookup throws, the catch blocks
                // print the error and the method returns false.
                computeHorizontalScrollOffsetMethod = WebView.class.getDeclaredMethod("computeHorizontalScrollOffset");
                computeHorizontalScrollRangeMethod = WebView.class.getDeclaredMethod("computeHorizontalScrollRange");

                computeHorizontalScrollOffsetMethod.setAccessible(true);
                computeHorizontalScrollRangeMethod.setAccessible(true);

                int offset = (Integer) computeHorizontalScrollOffsetMethod.invoke(view);
                int range = (Integer) computeHorizontalScrollRangeMethod.invoke(view);

                // The two directions use different measures: positive checks getScrollX, while
                // negative compares the computed offset with the range minus the view width.
                if (direction > 0 && view.getScrollX() > 0) {
                    return true;
                } else if (direction < 0 && offset < range - view.getWidth()) {
                    return true;
                } else {
                    return false;
                }

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
