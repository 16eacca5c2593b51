/*
 * Previews a list of fonts in a swipeable pager with one action button, whose label and effect
 * depend on the current page's font. onCreate picks the list from the intent. On each click,
 * onItemAction decides whether to pause, resume, apply, order or download, and updateButton shows
 * the same states in the label. A paid font first fetches an exorder in startOrder, which stores
 * the result in payInfo and payIndex. The pay SDK callbacks read these to submit the exorder and
 * start the download. Download results and FontManager changes arrive as callbacks and refresh the
 * button or the pages.
 */
package com.zenlalio.android.CoolThemeShop.app.font;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ehoo.app.OnInitListener;
import com.ehoo.app.OnPayListener;
import com.ehoo.app.ResultBean;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.WaitDialogTask;
import com.zenlalio.android.CoolThemeShop.cache.ChargeDataParser;
import com.zenlalio.android.CoolThemeShop.cache.FontCatalog;
import com.zenlalio.android.CoolThemeShop.cache.FontManager;
import com.zenlalio.android.CoolThemeShop.cache.PayManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadEntry;
import com.zenlalio.android.CoolThemeShop.download.DownloadInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadObserver;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.RemoteImageView;
import com.zenlalio.android.coolplus.mpay.ifmgr.IPayResultCallback;
import com.zenlalio.android.coolplus.mpay.tools.PayRequest;

import java.util.ArrayList;

import org.json.JSONException;

public class OnlineFontPreview extends Activity implements ViewPager.OnPageChangeListener,
        android.view.View.OnClickListener, OnInitListener, OnPayListener,
        IPayResultCallback,
        FontManager.FontListener, DownloadObserver {

    private ViewPager viewPager;
    /**
     * The index of the page shown; it is set from the intent and by onPageSelected, and onClick
     * and the handler act on it.
     */
    private int fontIndex;
    private FontPreviewAdapter adapter;
    private Context context;
    private ArrayList<FontCatalog.FontInfo> fontList;
    private TextView useButton;

    /**
     * Preview image size, set in onCreate from the screen size and read when pages are built.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Set by startOrder before payment starts and read by the SDK callbacks to submit the exorder;
     * payIndex holds the page to download afterwards.
     */
    private PayManager.ChargeInfo payInfo;

    private int payIndex;

    private DownloadManager downloadManager;

    private WaitDialogTask orderTask;

    @Override
    public int getObserverType() {
        return 1;
    }

    // 设置标志位: 当前字体是否安装完成
    private boolean applying = true;

    /**
     * Keeps fontIndex in step with the pager and relabels the button for the new page.
     */
    @Override
    public void onPageSelected(int position) {
        fontIndex = position;

        updateButton(position);
    }

    /**
     * Created with the activity on the main thread, so button updates coming from download
     * callbacks run there. It ignores the message content and refreshes the button for whatever
     * page is current.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            updateButton(fontIndex);
        }
    };

    @Override
    public void handleResult(DownloadInfo answer) {
        // Only type 8 entries cause a refresh; the entry size put into the message is never read
        // by the handler.
        if (answer.getEntry().getType() == 8) {
            android.os.Message message = android.os.Message.obtain();
            message.obj = answer.getEntry().getSize();
            handler.sendMessage(message);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void applyFont(final String url, final long remoteId, final int position) {
        // Takes the part after the last slash: "/sdcard/fonts/a.ttf" gives "a.ttf". A string with
        // no slash is kept whole, because lastIndexOf returns -1 and -1 + 1 is 0.
        final String fileName = url.substring(url.lastIndexOf("/") + 1);

        String useName = FontManager.getInstance().getSystemFontName();

        if (useName.equals(fileName)) {
            CoolShowLog.debug("OnlineFontPreview", "current font is use, name = " + useName);
            Toast.makeText(OnlineFontPreview.this,
                    getString(R.string.coolshow_font_setted), Toast.LENGTH_SHORT).show();
        } else {
            // applying is false while an install runs, so repeated taps during it are ignored;
            // finishTask sets it back to true.
            if (applying) {
                new WaitDialogTask(context) {

                    @Override
                    protected Void doWork(Void... params) {
                        FontManager.getInstance().installFont(url, fileName);
                        return null;
                    }

                    @Override
                    protected void finishTask(Void result) {
                        super.finishTask(result);
                        applying = true;
                    }
                }.executeOnExecutor(ShopUtil.threadPool);
                // Reported on the UI thread as soon as the install task starts, not after it
                // finishes.
                reportDownload(url, remoteId, position);
                applying = false;
            }
        }
    }

    public FontCatalog.FontInfo getCurrentFont() {
        return getFont(fontIndex);
    }

    public void reportDownload(String url, long remoteId, int position) {
        // The position selects the cpId and channel from fontList; the other numbers are passed as
        // they stand.
        ShopUtil.sendStatisAsync(String.valueOf(remoteId),
                String.valueOf(fontList.get(position).cpId), 5, -1, 3, -1,
                fontList.get(position).channel);
    }

    public void startDownload() {
        startDownload(fontIndex);
    }

    private void startDownload(int index) {
        FontCatalog.FontInfo font = getFont(index);
        // Type 8 is the entry type that handleResult, both here and in LocalFontFragment, reacts
        // to.
        DownloadEntry entry = new DownloadEntry(8);
        entry.setResourceId(font.remoteId);
        entry.setFileName(font.fileName);
        entry.setTitle(font.fileName);
        // The size field carries the pager index, not a byte count; updateButton compares it with
        // fontIndex when the status is 190.
        entry.setSize(index);
        entry.setPath(font.downloadUrl);
        downloadManager.addDownload(entry);
    }

    /**
     * Checks the existing download task's status first. With no task, or a status none of the
     * first three checks match, it falls back in this order: installed font, already-downloaded
     * file, payment, new download. Example: no task, not installed, remoteId never downloaded and
     * isCharge true, so startOrder runs.
     */
    void onItemAction(int position) {
        DownloadInfo task = findTask(position);

        if (task != null && task.getStatus() == 192) {
            downloadManager.pauseDownload(task.getDownloadId());
        } else if (task != null
                && (task.getStatus() == 193 || DownloadInfo
                        .isErrorCode(task.getStatus()))) {
            downloadManager.resumeDownload(task.getDownloadId());
        } else if (task != null && task.getStatus() == 200) {
            applyFont(task.getFileName(), task.getDownloadId(), position);
        } else {
            FontCatalog.FontInfo item = getFont(position);
            if (item != null) {
                if (FontManager.getInstance().isFileNameInstalled(item.title)) {
                    applyFont(
                            FontManager.getInstance().getPathByTitle(
                                    FontManager.getInstance().getTitleByFileName(item.title)),
                            item.remoteId, position);
                } else {
                    long remoteId = item.remoteId;
                    if (FontManager.existsRemoteId(context, remoteId)) {
                        // 字体已下载过
                        applyFont(FontManager.getFontPath(context, remoteId),
                                remoteId, position);
                    } else {
                        // 字体未下载过
                        if (item.isCharge) {
                            // 是否是收费字体
                            startOrder(position);
                        } else {
                            // startDownload() uses fontIndex; when called from onClick, this
                            // equals position.
                            startDownload();
                        }
                    }
                }
            }
        }
    }

    public FontCatalog.FontInfo getFont(int position) {
        // Returns null when position is at or past the end of the list.
        return position >= fontList.size() ? null : fontList.get(position);
    }

    @Override
    public void onFontChanged() {
        // adapter stays null when onCreate returned early without a font index.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    void updateButton(int position) {
        DownloadInfo task = findTask(position);

        if (task != null) {
            switch (task.getStatus()) {
                case 190:
                    // Only the page whose index was stored in the entry's size field shows the
                    // pending text.
                    if (task.getEntry().getSize() == fontIndex) {
                        useButton.setText(context
                                .getString(R.string.coolshow_download_pending));
                    }
                    break;
                case 193:
                    useButton.setText(context
                            .getString(R.string.coolshow_download_continue));
                    break;
                case 192:
                    int progress = task.getProgress();
                    useButton.setText(progress + "%");
                    break;
                case 200:
                    if (task.getEntry().getTitle()
                            .equals(FontManager.getInstance().getSystemFontName())) {
                        useButton.setText(context.getString(R.string.coolshow_using_now));
                    } else {
                        useButton.setText(context.getString(R.string.coolshow_use));
                    }
                    break;
            }

            // Checked after the switch, so an error status replaces any text set above.
            if (DownloadInfo.isErrorCode(task.getStatus())) {
                useButton.setText(context.getString(R.string.coolshow_download_error));
            }
        } else if (fontList.size() != 0 && position <= fontList.size()) {
            FontCatalog.FontInfo item = getFont(position);
            if (FontManager.getInstance().isFileNameInstalled(item.title)) {
                if (item.title.equals(FontManager.getInstance().getSystemFontName())) {
                    useButton.setText(context.getString(R.string.coolshow_using_now));
                } else {
                    useButton.setText(context.getString(R.string.coolshow_use));
                }
            } else if (item.isCharge) {
                // A charged font that is not installed shows its formatted price.
                useButton.setText(ShopUtil.formatMoney(item.chargeInfo.price));
            } else {
                useButton.setText(context.getString(
                        R.string.coolshow_download));
            }
        }
    }

    public DownloadInfo findTask(int position) {
        // Returns null for positions outside the list. Otherwise it returns the first download
        // whose entry file name equals the font's fileName.
        if (fontList.size() > position) {

            for (DownloadInfo info : downloadManager.getDownloads()) {
                FontCatalog.FontInfo item = getFont(position);
                if (item != null && info.getEntry().getFileName().equals(item.fileName)) {
                    return info;
                }
            }
        }

        return null;
    }

    public void startOrder(final int position) {
        final FontCatalog.FontInfo font = getFont(position);

        // A wait dialog shows while the exorder is fetched; it is kept in orderTask so onDestroy
        // can dismiss it.
        orderTask = new WaitDialogTask(context,
                context.getString(R.string.coolshow_getting_exorder_no)) {

            ChargeDataParser.ExorderItem exorderItem;

            @Override
            protected Void doWork(Void... params) {
                try {
                    // Runs off the UI thread; a JSONException leaves exorderItem null, and
                    // finishTask then shows the failure toast.
                    exorderItem = ChargeDataParser.getExorderItems(font.remoteId,
                            5);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return super.doWork(params);
            }

            @Override
            protected void finishTask(Void result) {
                String exorder = null;

                if (exorderItem != null) {
                    exorder = exorderItem.exorder;
                    boolean charged = exorderItem.charged;
                    // When charged is true, the download starts directly with no payment step.
                    if (charged) {
                        startDownload(position);
                    } else {
                        PayManager.ChargeInfo chargeInfo = font.chargeInfo;
                        // The exorder overwrites the title on the font's own chargeInfo object;
                        // the pay calls then pass that title as the order value.
                        chargeInfo.title = exorder;
                        payInfo = chargeInfo;
                        payIndex = position;
                        // If the pay SDK is not enabled yet, it is initialized first and
                        // onInitResult starts the payment from payInfo. That is why payInfo and
                        // payIndex are set before this branch.
                        if (PayManager.getInstance().isEnabled()) {
                            PayManager.getInstance().startPay(
                                    context,
                                    chargeInfo.title, chargeInfo.chargePointNew, chargeInfo.price,
                                    OnlineFontPreview.this);
                        } else {
                            PayManager.getInstance().initSdk(OnlineFontPreview.this,
                                    OnlineFontPreview.this);
                        }
                        CoolShowLog.debug("OnlineFontPreview", "chargePoint=" + chargeInfo.chargePointNew
                                + " chargePointName=" + chargeInfo.chargePointName);
                    }
                } else {
                    Toast.makeText(context,
                            context.getString(R.string.coolshow_gets_exorder_failed), Toast.LENGTH_SHORT)
                            .show();
                }
                // super.finishTask runs after the result is handled, in every branch.
                super.finishTask(result);
            }
        };
        orderTask.executeOnExecutor(ShopUtil.threadPool);
    }

    @Override
    public void onClick(View v) {
        onItemAction(fontIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShopUtil.setImmersiveStatusBar(this);
        setContentView(R.layout.coolshow_font_preview);

        downloadManager = PushManager.getInstance().getDownloadManager();
        downloadManager.registerObserver(this);
        context = this;
        // -1 means no font index was passed; then none of the setup below runs, and the views and
        // fontList stay unset.
        fontIndex = getIntent().getIntExtra("font_key", -1);
        if (fontIndex != -1) {
            // Type 80 and any unknown type use the download items, 112 uses the font items, and 96
            // builds a one-item list from the serialized extra.
            switch (getIntent().getIntExtra("type", -1)) {
                case 80:
                    fontList = FontManager.getInstance().getDownloadItems();
                    break;
                case 112:
                    fontList = FontManager.getInstance().getFontItems();
                    break;
                case 96:
                    fontList = new ArrayList<FontCatalog.FontInfo>();
                    FontCatalog.FontInfo font = (FontCatalog.FontInfo) getIntent()
                            .getSerializableExtra("local_font_index");
                    fontList.add(font);
                    break;
                default:
                    fontList = FontManager.getInstance().getDownloadItems();
                    break;
            }

            useButton = (TextView) findViewById(R.id.use_download);
            useButton.setOnClickListener(this);
            // Runs before the pager is built, so the label is correct from the first frame.
            updateButton(fontIndex);

            ShopUtil.bindBackButton(this);
            ShopUtil.setTitle(getString(R.string.coolshow_font_detail), this);
            viewPager = (ViewPager) findViewById(R.id.font_pre_image);
            adapter = new FontPreviewAdapter();
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(fontIndex);
            viewPager.setOnPageChangeListener(this);

            View deleteBtn = findViewById(R.id.delete);
            deleteBtn.setVisibility(View.GONE);

            int screenWidth = ShopUtil.getDeviceInfo(this).screenWidth;
            int screenHeight = ShopUtil.getDeviceInfo(this).screenHeight;

            // The default scale is 0.6525, and screen types 0 and 1 use 0.6199. On a
            // 1080-pixel-wide screen, that gives 704 by default and 669 for those types.
            itemWidth = (int) (screenWidth * 0.6525f);
            itemHeight = (int) (screenHeight * 0.6525f) ;

            int type = ShopUtil.getScreenType(this);
            if (type == 0) {
                itemWidth = (int) (screenWidth * 0.6199F);
                itemHeight = (int) (screenHeight * 0.6199F);
            } else if (type == 1) {
                itemWidth = (int) (screenWidth * 0.6199F);
                itemHeight = (int) (screenHeight * 0.6199F);
            }

            // Registers for onFontChanged; onDestroy clears the listener again.
            FontManager.getInstance().setListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (null != orderTask) {
            // Dismisses any open order dialog so it does not outlive the activity.
            orderTask.dismissDialog();
        }
        downloadManager.unregisterObserver(this);
        FontManager.getInstance().clearListener(this);
        if (viewPager != null) {
            viewPager.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    public void onInitResult(String resultCode) {
        // On success the SDK is marked enabled, so later orders call startPay directly, and the
        // pending payment resumes with payInfo. On failure the SDK stays disabled, so the next
        // paid order tries init again.
        if (resultCode.equals("0000")) {// 初始化成功
            CoolShowLog.debug("OnlineFontPreview", "pay sdk init success");
            PayManager.getInstance().setEnabled(true);

            PayManager.getInstance().startPay(
                    this,
                    payInfo.title, payInfo.chargePointNew, payInfo.price,
                    this);
        } else {
            CoolShowLog.debug("OnlineFontPreview", "pay sdk init failed:" + resultCode);
            PayManager.getInstance().setEnabled(false);
        }
    }

    @Override
    public void onPayResult(int return_code, String signValue, String resultInfo) {
        // Only return code 1001 is handled. The sign must be non-null and pass isLegalSign before
        // the exorder is submitted and payIndex is downloaded.
        if (1001 == return_code) {
            CoolShowLog.debug("OnlineFontPreview", "signValue = " + signValue);
            CoolShowLog.debug("OnlineFontPreview", "resultInfo = " + resultInfo);

            if (signValue == null) {
                CoolShowLog.debug("OnlineFontPreview", "signValue is null ");
            } else {
                PayManager.ChargeInfo chargeInfo = payInfo;
                if (chargeInfo != null) {
                    if (PayRequest.isLegalSign(
                            signValue,
                            "YOUR_PAY_APP_KEY")) {
                          CoolShowLog.debug("OnlineFontPreview", "islegalsign: true");
                        // Submitted asynchronously; the download starts without waiting for the
                        // submission.
                        ChargeDataParser.submitExorderAsync(
                                chargeInfo.title, 5
                        );
                        startDownload(payIndex);
                    } else {
                          CoolShowLog.debug("OnlineFontPreview", "islegalsign: false");
                    }
                }
            }
        } else {
            CoolShowLog.error("OnlineFontPreview", "return Error");
        }
    }

    @Override
    public boolean onPostPayResult(ResultBean arg0) {
        // On success, the exorder is submitted in the background and the download starts only when
        // submission returns true. A false result triggers exactly one retry.
        if (arg0 != null && arg0.isSuccess()) {
            CoolShowLog.debug("OnlineFontPreview", "pay success!");
            final PayManager.ChargeInfo chargeInfo = payInfo;
                if (chargeInfo != null) {
                    new AsyncTask<Void, Void, Boolean>() {

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            return ChargeDataParser.submitExorder(
                                    chargeInfo.title, 5);
                        }

                        @Override
                        protected void onPostExecute(Boolean state) {
                            CoolShowLog.debug("OnlineFontPreview", "submit exoder state: " + state);
                            if (state) {
                                startDownload(payIndex);
                            } else {
                                new AsyncTask<Void, Void, Boolean>() {

                                    @Override
                                    protected Boolean doInBackground(Void... params) {
                                        return ChargeDataParser.submitExorder(
                                                chargeInfo.title, 5);
                                    }

                                    @Override
                                    protected void onPostExecute(Boolean state) {
                                        if (state) {
                                            startDownload(payIndex);
                                        }
                                        CoolShowLog.debug("OnlineFontPreview", "submit exoder state: " + state);
                                    }
                                }.executeOnExecutor(ShopUtil.threadPool);
                            }
                        }
                    }.executeOnExecutor(ShopUtil.threadPool);
                }
        } else {
            CoolShowLog.debug("OnlineFontPreview", "pay failed!");
        }
        // Returns false whatever the result.
        return false;
    }

    /**
     * Builds one page per font in fontList.
     */
    class FontPreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return fontList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view, which instantiateItem returns.
            return (view == object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            final FontCatalog.FontInfo font = fontList.get(position);
            View preViewFront = null;
            RemoteImageView imageView;

            preViewFront = LayoutInflater.from(context).inflate(
                    R.layout.coolshow_font_preview_item, null);

            imageView = (RemoteImageView) preViewFront
                    .findViewById(R.id.font_pre_item_image);

            TextView fontName = (TextView) preViewFront
                    .findViewById(R.id.font_name);
            TextView fontSize = (TextView) preViewFront
                    .findViewById(R.id.font_size);
            TextView downloadTimes = (TextView) preViewFront.findViewById(R.id.download_times);

            fontName.setText(font.title);
            fontSize.setText(ShopUtil.formatSize(font.size));
            downloadTimes.setVisibility(View.VISIBLE);
            downloadTimes.setText(font.downloadTimes + getString(R.string.coolshow_download_times));

            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // The image box is 3 pixels wider and 2 pixels taller than the bitmap size requested
            // in loadImage.
            lp.width = itemWidth + 3;
            lp.height = itemHeight + 2;
            imageView.setBackgroundResource(R.drawable.coolshow_font_item_background);
            imageView.setTag(Integer.valueOf(position));
            imageView.setImageFilePrefix("Font_");
            imageView.setDefaultImage(R.drawable.coolshow_no_prev_default);
            imageView.setTransparent(true);

            // Replaces the position tag set above, so the tag holds the preview URL when the
            // listener compares it.
            imageView.setTag(font.previewUrl);
            imageView
                    .setOnDownloadCompleteListener(new RemoteImageView.DownloadCompleteListener() {

                        @Override
                        public void onDownloadComplete(String url,
                                Bitmap bitmap, RemoteImageView view) {

                            // A finished download is shown only if its URL still matches the
                            // view's tag.
                            if (url.equals((String) view.getTag())) {

                                view.showBitmap(bitmap, false);
                            }
                        }
                    });
            imageView.loadImage(font.previewUrl, position, itemWidth, itemHeight);

            ((ViewGroup) container).addView(preViewFront);
            return preViewFront;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so onFontChanged
            // refreshes all previews.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }
    }
}
