/*
 * A WebView that keeps navigation on the current site, reports load start, end and errors to a
 * KuYinRingListener, and lets page script request a ring download. The embedded WebViewClient
 * blocks network images until a page finishes and records the URL that started most recently. It
 * drops end and error callbacks for any other URL. Page script calls KuYinExt.setRing, which is
 * posted through a Handler created on the constructing thread, so the listener runs there.
 */
package com.zenlalio.android.CoolThemeShop.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class KuYinRing extends WebView {

    /**
     * URL of the latest page whose start was reported; it is set only while a listener is
     * registered.
     */
    private String currentUrl;
    private KuYinRingListener listener;
    private Handler handler;
    private WebViewClient webClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            // 页面加载完才加载图片
            view.getSettings().setBlockNetworkImage(false);

            // 若页面已经离开了，则放弃返回的回调
            if (listener != null && currentUrl.equals(url)) {
                listener.onLoadEnd();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 页面未加载完前不加载图片
            view.getSettings().setBlockNetworkImage(true);

            // 若上一个页面已经离开，则不接受其消息
            if (listener != null) {
                listener.onLoadStart();
                currentUrl = url;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 只在当前站点内跳转
            String current = view.getUrl();
            // With no current URL, any link is loaded; otherwise a link to a different host,
            // compared case-insensitively, is swallowed by returning true without loading it.
            String host = current == null ? null : Uri.parse(current).getHost();
            if (host != null && !host.equalsIgnoreCase(Uri.parse(url).getHost())) {
                return true;
            }
            // Loading in this same view and returning true keeps same-host links inside the
            // WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            // 若页面已经离开了，则放弃返回的回调
            if (listener != null && currentUrl.equals(failingUrl)) {
                listener.onRecvError();
            }
        }
    };

    public KuYinRing(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public KuYinRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        setWebViewClient(webClient);
        // Exposes SetRing to page JavaScript as KuYinExt; only methods marked @JavascriptInterface
        // are callable from script.
        addJavascriptInterface(new SetRing(), "KuYinExt");
        // The Handler binds to the looper of the thread that constructs the view, and setRing
        // callbacks run there.
        handler = new Handler();
    }

    /**
     * call javascript function ,stop the current ringing
     */
    public void stopAudio() {
        // Calls a script function on the loaded page; it has an effect only if that page defines
        // it.
        loadUrl("javascript:KY.ine.stopAudio()");
    }

    public void setKuYinRingListener(KuYinRingListener listener){
        this.listener = listener;
    }
    public interface KuYinRingListener {
        public void onLoadEnd();
        public void onLoadStart();
        public void onRecvError();
        public void onDownloadStart(String wno, String url, String name);
    }

    private class SetRing {

        @JavascriptInterface
        public void setRing(final String wno, final String url, final String name) {
            // JavaScript bridge calls arrive on a WebView background thread, so the listener call
            // is posted to the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadStart(wno, url, name);
                }
            });
        }
    }

}
