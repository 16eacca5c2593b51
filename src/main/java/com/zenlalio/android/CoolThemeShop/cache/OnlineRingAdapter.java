/*
 * Backs a ListView of online rings. Each row shows the ring's name, size and download count, plus
 * a state that comes from the download manager and from which ring paths are currently set. A tap
 * on a row does one of these: previews the ring through the shared RingPlayer, starts, pauses or
 * resumes its download, starts a purchase, or applies a finished file as a ring. The constructor
 * and register() attach the adapter to the download manager and RingManager, and unregister()
 * detaches both. Four position-keyed SparseBooleanArrays hold playing, preparing, release-pending
 * and expanded state, and getView reads them on every redraw. Purchases flow from purchaseRing
 * through PayManager callbacks back to downloadSelected.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import android.telephony.TelephonyManager;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.ehoo.app.OnInitListener;
import com.ehoo.app.OnPayListener;
import com.ehoo.app.ResultBean;
import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.WaitDialogTask;
import com.zenlalio.android.CoolThemeShop.app.ring.RingPlayer;
import com.zenlalio.android.CoolThemeShop.cache.ChargeDataParser.ExorderItem;
import com.zenlalio.android.CoolThemeShop.cache.RingDataParser.RingInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadEntry;
import com.zenlalio.android.CoolThemeShop.download.DownloadInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadObserver;
import com.zenlalio.android.CoolThemeShop.util.CoolShowLog;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.coolplus.mpay.ifmgr.IPayResultCallback;
import com.zenlalio.android.coolplus.mpay.tools.PayRequest;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Acts as the list adapter and also as the receiver for audio focus, pay SDK init, pay results,
 * ring changes and download results. All of these callbacks end up redrawing rows or starting a
 * download for the clicked row.
 */
public class OnlineRingAdapter extends BaseAdapter implements
        AudioManager.OnAudioFocusChangeListener, OnInitListener,
        OnPayListener, IPayResultCallback, RingManager.RingChangeListener, DownloadObserver {
 

    /**
     * Used as a plain Context and also cast to Activity in initSelectedPath (modes 6 to 10) and
     * pickRingtone, so in those paths it must be an Activity.
     */
    private Context context;
    /**
     * Shared RingPlayer taken from RingManager. togglePlay fetches it again before each new
     * preview, and onPrepared hands it back through setRingPlayer.
     */
    private RingPlayer player;
    private ArrayList<RingInfo> items;
    private DownloadManager downloadManager;
    private RingManager ringManager;
    /**
     * Drives the charge type, which ring paths are tracked, whether the two-slot card buttons are
     * offered (modes 0 and 3) and what pickRingtone applies.
     */
    private int ringMode;
    /**
     * Set to 6 or 7 by initChargeType. It is passed into every DownloadEntry and is mapped to
     * statistic type 1 or 2 when playback starts.
     */
    private int chargeType;
    /**
     * Row marked as previewing. togglePlay clears the whole map before marking a new row, and the
     * completion listener resets the row when playback ends.
     */
    private SparseBooleanArray playingMap;
    /**
     * True from the play request until onPrepared. While it is true for the current row, further
     * taps on that row are ignored, and getView shows the buffer spinner instead of the play icon.
     */
    private SparseBooleanArray preparingMap;
    /**
     * Flags a row whose player was still preparing when the user tapped elsewhere. onPrepared then
     * releases that MediaPlayer instead of starting it.
     */
    private SparseBooleanArray releaseMap;
    /**
     * Rows whose card-button panel is open. expandedPosition remembers the last one opened so it
     * can be closed when another opens.
     */
    private SparseBooleanArray expandedMap;
    /**
     * Current ring path for modes other than 0 and 3. It may stay null when initSelectedPath has
     * no case for the mode, and the comparing methods check for that.
     */
    private String selectedPath;
    /**
     * Cleared on every play tap. markNeedRelease only flags a release while this is false, and
     * setStarted can set it again from outside.
     */
    private boolean started = true;
    /**
     * Taken from isSingleSim. When true, modes 0 and 3 fall back to the single-selection display,
     * and a finished download is applied directly instead of opening the card panel.
     */
    private boolean setOnly;
    /**
     * Stream type handed to the player before each preview, derived once from ringMode in the
     * constructor.
     */
    private int fileType;
    /**
     * Slot-one ring path for modes 0 and 3. Starting non-null keeps isRingtoneSelected from
     * calling lastIndexOf on null.
     */
    private String ringtonePath = "";
    /**
     * Slot-two ring path for modes 0 and 3, compared by file name in isNotificationSet. It starts
     * non-null for the same reason.
     */
    private String notificationPath = "";
    /**
     * -1 until some panel has been opened, so the first expansion has no previous flag to clear.
     */
    private int expandedPosition = -1;
    private String lastPath = "";
    /**
     * Lets pausePlaying and stopPlaying find the on-screen row of the playing item.
     */
    private ListView listView;
    /**
     * Row of the most recent play tap. onPrepared clears the preparing flag for this index, which
     * can differ from the position its own listener captured if the user tapped again.
     */
    private int playingPosition;
    /**
     * Row of the most recent download-button tap. downloadSelected and getSelectedItem read it, so
     * every purchase and pay callback acts on this row.
     */
    private int clickedPosition;
    /**
     * Charge info saved by purchaseRing so that onInitResult can start the payment once the SDK
     * reports a successful init.
     */
    private PayManager.ChargeInfo pendingOrder;
    /**
     * Created on the thread that builds the adapter. handleResult posts refreshTask here so that
     * notifyDataSetChanged runs on that thread rather than on whatever thread delivered the
     * download result.
     */
    private Handler handler = new Handler();
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    /**
     * The order of these steps matters. ringMode is assigned before initChargeType reads it, and
     * ringManager is assigned before initSelectedPath uses it. The flag maps exist before the
     * download observer is registered, because download results trigger redraws that read them.
     */
    public OnlineRingAdapter(int ringMode, ListView listView, Context context) {
        this.context = context;
        this.ringMode = ringMode;
        initChargeType();
        this.listView = listView;
        player = RingManager.getInstance().getRingPlayer();
        downloadManager = PushManager.getInstance().getDownloadManager();
        ringManager = RingManager.getInstance();
        ringManager.addListener((RingManager.RingChangeListener) this);
        initSelectedPath();
        playingMap = new SparseBooleanArray();
        preparingMap = new SparseBooleanArray();
        releaseMap = new SparseBooleanArray();
        expandedMap = new SparseBooleanArray();
        downloadManager.registerObserver(this);
        // Mode 0 reads the phone ring pair and mode 3 reads the SMS pair. Index 0 fills slot one
        // and index 1 fills slot two; other modes keep both slots at their start values.
        if (this.ringMode == 0) {
            ringtonePath = ringManager.getCurrentRings()[0];
            notificationPath = ringManager.getCurrentRings()[1];
        } else if (this.ringMode == 3) {
            ringtonePath = ringManager.getSmsRings()[0];
            notificationPath = ringManager
                    .getSmsRings()[1];
        }
        setOnly = RingManager.getInstance().isSingleSim();
        fileType = RingManager.getInstance().toStorageType(this.ringMode);
    }

    @Override
    public int getObserverType() {
        return 1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Rows are always addressed by position in items. getItem always returns null and getItemId
     * always returns 0, so no caller can rely on either.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds a fresh download request for a row, or returns null when the position is past the end
     * (for example position 5 with 5 items). The item's url goes in as the file name, its fileName
     * as the title, and its channel as the category. The size slot receives the row position.
     */
    public DownloadEntry buildDownloadTask(int position) {
        if (position >= items.size()) {
            return null;
        }

        DownloadEntry entry = new DownloadEntry(chargeType);
        entry.setResourceId(items.get(position).id);
        entry.setFileName(items.get(position).url);
        entry.setTitle(items.get(position).fileName);
        entry.setSize(position);
        entry.setCategory(items.get(position).channel);
        return entry;
    }

    /**
     * Caches the row's child views. The holder is stored as the row's tag so that recycled rows
     * skip the findViewById calls.
     */
    class ViewHolder {
        View onlineClickPlay;
        TextView ringName;
        TextView ringSize;
        TextView downloadTimes;
        ProgressBar bufferProgress;
        View downloadClick;
        TextView chargeInfo;
        ImageView ringNewPlay;
        TextView downProgressInfo;
        ImageView downloadState;
        View cardsetsOnline;
        Button cardOneOnline;
        TextView cardOneText;
        Button cardTwoOnline;
        TextView cardTwoText;
        Button cardOneTwoOnline;
        TextView cardOneTwoText;
        ImageView cardDivider;
    }

    /**
     * Reuses a recycled row when one is offered and inflates a new one otherwise, then binds the
     * row in a fixed order. updateItemView sets the text and selection marks, and bindItemClicks
     * installs listeners and can overwrite the status views from the download state. After that
     * the play and panel visibility are applied from the flag maps.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(context)
                    .inflate(
                            R.layout.coolshow_online_ring_fragment_item,
                            null);
            holder = new ViewHolder();
            holder.onlineClickPlay = convertView
                    .findViewById(R.id.online_click_play);
            holder.ringName = (TextView) convertView
                    .findViewById(R.id.ring_name);
            holder.ringSize = (TextView) convertView
                    .findViewById(R.id.ring_size);
            holder.downloadTimes = (TextView) convertView
                    .findViewById(R.id.ring_download_times);
            holder.bufferProgress = (ProgressBar) convertView
                    .findViewById(R.id.buffer_progress);
            holder.downloadClick = convertView
                    .findViewById(R.id.download_click_new);
            holder.chargeInfo = (TextView) convertView
                    .findViewById(R.id.ring_charge_info);
            holder.ringNewPlay = (ImageView) convertView
                    .findViewById(R.id.ring_new_play);
            holder.downProgressInfo = (TextView) convertView
                    .findViewById(R.id.ring_down_progress_info);
            holder.downloadState = (ImageView) convertView
                    .findViewById(R.id.download_click_state);
            holder.cardsetsOnline = convertView
                    .findViewById(R.id.cardsets_online);
            holder.cardOneOnline = (Button) convertView
                    .findViewById(R.id.cardone_online);
            holder.cardTwoOnline = (Button) convertView
                    .findViewById(R.id.cardtwo_online);
            holder.cardOneTwoOnline = (Button) convertView
                    .findViewById(R.id.cardonetwo_online);
            holder.cardOneText = (TextView) convertView
                    .findViewById(R.id.cardone_online_text);
            holder.cardTwoText = (TextView) convertView
                    .findViewById(R.id.cardtwo_online_text);
            holder.cardOneTwoText = (TextView) convertView
                    .findViewById(R.id.cardonetwo_online_text);
            holder.cardDivider = (ImageView) convertView
                    .findViewById(R.id.cardset_divider_online);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        updateItemView(holder, position);
        bindItemClicks(holder, position);
        bindCardButtons(holder, position);
        // A row that is not previewing hides both the play icon and the spinner. A previewing row
        // shows the spinner while preparing and the play icon after that.
        if (!playingMap.get(position)) {
            holder.ringNewPlay.setVisibility(View.GONE);
            holder.bufferProgress.setVisibility(View.GONE);
        } else {
            if (player.isPlaying()) {
                holder.ringNewPlay
                        .setImageResource(R.drawable.coolshow_yl_show_btn_play_new);
            }
            if (!preparingMap.get(position)) {
                holder.ringNewPlay.setVisibility(View.VISIBLE);
                holder.bufferProgress.setVisibility(View.GONE);
            } else {
                holder.ringNewPlay.setVisibility(View.GONE);
                holder.bufferProgress.setVisibility(View.VISIBLE);
            }
        }
        // The expand and collapse animations change the panel height directly. This flag decides
        // whether a redraw keeps the panel shown.
        if (!expandedMap.get(position)) {
            holder.cardsetsOnline.setVisibility(View.GONE);
            holder.cardDivider.setVisibility(View.GONE);
        } else {
            holder.cardsetsOnline.setVisibility(View.VISIBLE);
            holder.cardDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Maps each mode to a charge type: modes 3, 4, 5, 7 and 12 give 7, and modes 0, 1, 2, 6, 8, 9
     * and 10 give 6. Any other mode, such as 11, leaves chargeType unchanged from its default of
     * 0.
     */
    public void initChargeType() {
        switch (ringMode) {
            case 0:
                chargeType = 6;
                break;
            case 1:
                chargeType = 6;
                break;
            case 2:
                chargeType = 6;
                break;
            case 3:
                chargeType = 7;
                break;
            case 4:
                chargeType = 7;
                break;
            case 5:
                chargeType = 7;
                break;
            case 6:
                chargeType = 6;
                break;
            case 7:
                chargeType = 7;
                break;
            case 8:
                chargeType = 6;
                break;
            case 9:
                chargeType = 6;
                break;
            case 10:
                chargeType = 6;
                break;
            case 12:
                chargeType = 7;
                break;
            default:
                break;
        }
    }


    /**
     * Fills the name, formatted size and download count, then marks selection. Out-of-range
     * positions are left untouched. Green text (0xFF599800) marks a row that matches a current
     * ring path.
     */
    public void updateItemView(ViewHolder holder, int position) {
        if (position >= items.size()) {
            return;
        }
        holder.ringName.setText(items.get(position).displayName);
        holder.ringSize.setText(ShopUtil.formatSize(items
                .get(position).size));
        holder.downloadTimes.setText(items.get(position).downloadTimes
                + context.getString(R.string.coolshow_download_times));
        // Two-slot scheme: a row matching both slots, only slot one, or only slot two gets its own
        // status background. For example, with ringtonePath "/r/a.mp3", notificationPath
        // "/r/b.mp3" and item fileName "a.mp3", the slot-one background is chosen. A row matching
        // neither only gets black text here, and bindItemClicks decides its icons.
        if (!setOnly && (ringMode == 0 || ringMode == 3)) {
            if (isRingtoneSelected(position) && isNotificationSet(position)) {
                holder.ringName.setTextColor(0xFF599800);
                holder.chargeInfo.setVisibility(View.GONE);
                holder.downProgressInfo.setVisibility(View.GONE);
                holder.downloadState.setVisibility(View.VISIBLE);
                holder.downloadState
                        .setBackgroundResource(R.drawable.coolshow_ringonetwo_set_selector_bg);

            } else if (isRingtoneSelected(position)
                    && !isNotificationSet(position)) {
                holder.ringName.setTextColor(0xFF599800);
                holder.chargeInfo.setVisibility(View.GONE);
                holder.downProgressInfo.setVisibility(View.GONE);
                holder.downloadState.setVisibility(View.VISIBLE);
                holder.downloadState
                        .setBackgroundResource(R.drawable.coolshow_ringone_set_selector_bg);

            } else if (!isRingtoneSelected(position)
                    && isNotificationSet(position)) {
                holder.ringName.setTextColor(0xFF599800);
                holder.chargeInfo.setVisibility(View.GONE);
                holder.downProgressInfo.setVisibility(View.GONE);
                holder.downloadState.setVisibility(View.VISIBLE);
                holder.downloadState
                        .setBackgroundResource(R.drawable.coolshow_ringtwo_set_selector_bg);

            } else {
                holder.ringName
                        .setTextColor(0xFF000000);
            }
        } else {
            // Single scheme: in modes 0 and 3 a slot-one match shows the single-set background.
            // Other rows hide the status icon and turn green only when their file name matches
            // selectedPath.
            if (isRingtoneSelected(position)
                    && (ringMode == 0 || ringMode == 3)) {
                holder.ringName.setTextColor(0xFF599800);
                holder.chargeInfo.setVisibility(View.GONE);
                holder.downloadState.setVisibility(View.VISIBLE);
                holder.downloadState
                        .setBackgroundResource(R.drawable.coolshow_ring_single_set_selector_bg);

            } else {
                holder.ringName
                        .setTextColor(0xFF000000);
                holder.downloadState.setVisibility(View.GONE);
                if (isNotificationSelected(position)) {
                    holder.ringName.setTextColor(0xFF599800);
                }
            }
        }
    }

    /**
     * Installs fresh listeners on every bind because recycled rows change position. It then
     * redraws the status views from the download record. Those views can override what
     * updateItemView set just before.
     */
    public void bindItemClicks(ViewHolder holder, int position) {
        holder.onlineClickPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the download record first so that a finished file can be previewed from
                // disk instead of being streamed.
                final DownloadInfo info = findDownloadTask(position);
                togglePlay(holder, position, info);
            }
        });
        holder.downloadClick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Recorded before any branch so that downloadSelected and the pay callbacks act on
                // this row.
                clickedPosition = position;
                DownloadInfo info = findDownloadTask(position);
                // Status 192 is handled as an active download: a tap pauses it and shows the pause
                // background.
                if (info != null && info.getStatus() == 192) {
                    downloadManager.pauseDownload(info.getDownloadId());
                    holder.downloadState.setVisibility(View.VISIBLE);
                    holder.downloadState
                            .setBackgroundResource(R.drawable.coolshow_ring_download_pause_bg);
                    holder.chargeInfo.setVisibility(View.GONE);
                    holder.downProgressInfo.setVisibility(View.GONE);
                } else if (info != null
                        && (info.getStatus() == 193 || DownloadInfo
                        .isErrorCode(info.getStatus()))) {
                    downloadManager.resumeDownload(info.getDownloadId());
                    holder.downloadState.setVisibility(View.GONE);
                    holder.chargeInfo.setVisibility(View.GONE);
                    holder.downProgressInfo.setVisibility(View.VISIBLE);
                    holder.downProgressInfo.setText(info.getProgress() + "%");
                } else if (info != null && info.getStatus() == 200) {
                    // && binds tighter than ||, so this reads setOnly || (mode not 0 and not 3). A
                    // finished file is applied at once in single mode and for every other mode,
                    // while modes 0 and 3 on dual-card devices open the card panel instead.
                    if (setOnly || ringMode != 0 && ringMode != 3) {
                        pickRingtone(v, position, info.getFileName(),
                                info.getDownloadId());
                    } else {
                        if (holder.cardsetsOnline.getVisibility() == View.GONE) {
                            holder.cardsetsOnline.setVisibility(View.VISIBLE);
                            // In mode 3 the first two card labels are replaced with the two
                            // notification-sound strings.
                            if (ringMode == 3) {
                                holder.cardOneText.setText(context
                                        .getString(R.string.coolshow_notifications_sound_1));
                                holder.cardTwoText.setText(context
                                        .getString(R.string.coolshow_notifications_sound_2));
                            }
                            // Clears the previously opened row's flag so that the redraw below
                            // collapses it and only this row's panel stays flagged.
                            if (expandedPosition >= 0) {
                                expandedMap.put(expandedPosition, false);
                            }
                            expandedPosition = position;
                            expandedMap.put(position, true);
                            // measure(0, 0) passes unspecified specs, giving the panel's natural
                            // height. The animation then grows the layout height from 0 to that
                            // value over 300 ms, requesting a layout on each frame.
                            holder.cardsetsOnline.measure(0, 0);
                            ValueAnimator anim = ValueAnimator
                                    .ofInt(0, holder.cardsetsOnline
                                            .getMeasuredHeight()).setDuration(300);
                            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    Integer value = (Integer) animation
                                            .getAnimatedValue();
                                    holder.cardsetsOnline.getLayoutParams().height = value
                                            .intValue();
                                    holder.cardsetsOnline.requestLayout();
                                }
                            });
                            anim.start();
                        } else {
                            // Collapse shrinks the height from the last measured value down to 0.
                            // expandedMap stays true until onAnimationEnd, so the
                            // notifyDataSetChanged below keeps the panel visible while it shrinks.
                            // The end handler then hides the panel and divider.
                            if (holder.cardsetsOnline.getVisibility() == View.VISIBLE) {
                                ValueAnimator anim = ValueAnimator
                                        .ofInt(holder.cardsetsOnline
                                                .getMeasuredHeight(), 0).setDuration(300);
                                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        Integer value = (Integer) animation
                                                .getAnimatedValue();
                                        holder.cardsetsOnline.getLayoutParams().height = value
                                                .intValue();
                                        holder.cardsetsOnline.requestLayout();
                                    }
                                });
                                anim.addListener(new Animator.AnimatorListener() {

                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        holder.cardsetsOnline
                                                .setVisibility(View.GONE);
                                        holder.cardDivider
                                                .setVisibility(View.GONE);
                                        expandedMap.put(position, false);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }
                                });
                                anim.start();
                            }
                        }
                        notifyDataSetChanged();
                    }
                } else if (position < items.size()) {
                    long id = items.get(position).id;
                    if (RingManager.isRingSaved(context, id)) {
                        String path = RingManager.getRingPath(
                                context, id);
                        pickRingtone(v, position, path, id);
                    } else if (!items.get(position).charged) {
                        downloadSelected();
                    } else {
                        purchaseRing(position);
                    }
                }
            }
        });
        // Reflects the download record on the status views. For example, a record at 192 with
        // progress 40 shows "40%" and hides the price and the icon.
        DownloadInfo info = findDownloadTask(position);
        if (info != null) {
            switch (info.getStatus()) {
                case 192:
                    int progress = info.getProgress();
                    holder.downloadState.setVisibility(View.GONE);
                    holder.chargeInfo.setVisibility(View.GONE);
                    holder.downProgressInfo.setVisibility(View.VISIBLE);
                    holder.downProgressInfo.setText(progress + "%");
                    break;
                // Status 190 shows an animated waiting background. The AnimationDrawable must be
                // started explicitly after it is set as the background, otherwise it stays on its
                // first frame.
                case 190:
                    holder.downloadState.setVisibility(View.VISIBLE);
                    holder.downloadState
                            .setBackgroundResource(R.anim.coolshow_ring_download_waiting);
                    AnimationDrawable downloadWaitingDrawable = (AnimationDrawable) holder.downloadState
                            .getBackground();
                    if (downloadWaitingDrawable != null) {
                        downloadWaitingDrawable.start();
                    }
                    holder.chargeInfo.setVisibility(View.GONE);
                    holder.downProgressInfo.setVisibility(View.GONE);
                    break;
                case 193:
                    holder.downloadState.setVisibility(View.VISIBLE);
                    holder.downloadState
                            .setBackgroundResource(R.drawable.coolshow_ring_download_pause_bg);
                    holder.chargeInfo.setVisibility(View.GONE);
                    holder.downProgressInfo.setVisibility(View.GONE);
                    break;
                case 200:
                    // In modes 0 and 3, a finished row that matches either slot keeps its green
                    // name and status icon, and breaks out before the price label is shown.
                    if (ringMode == 0 || ringMode == 3) {
                        if (isRingtoneSelected(position)
                                || isNotificationSet(position)) {
                            holder.ringName.setTextColor(0xFF599800);
                            holder.downloadState.setVisibility(View.VISIBLE);
                            holder.chargeInfo.setVisibility(View.GONE);
                            holder.downProgressInfo.setVisibility(View.GONE);
                            break;
                        }
                    }
                    if (isNotificationSelected(position)) {
                        holder.ringName.setTextColor(0xFF599800);
                        holder.downloadState.setVisibility(View.GONE);
                        holder.chargeInfo.setVisibility(View.VISIBLE);
                        holder.downProgressInfo.setVisibility(View.GONE);
                    } else {
                        holder.ringName
                                .setTextColor(0xFF000000);
                        holder.downloadState.setVisibility(View.GONE);
                        holder.chargeInfo.setVisibility(View.VISIBLE);
                        holder.downProgressInfo.setVisibility(View.GONE);
                    }
                    break;
            }
            // An error status overrides whatever the switch chose and shows the error background.
            if (DownloadInfo.isErrorCode(info.getStatus())) {
                holder.downloadState.setVisibility(View.VISIBLE);
                holder.downloadState
                        .setBackgroundResource(R.drawable.coolshow_ring_download_error_bg);
                holder.chargeInfo.setVisibility(View.GONE);
                holder.downProgressInfo.setVisibility(View.GONE);
            }
        } else {
            // Without a record, the status comes from the download manager for a freshly built
            // entry. 0 shows either the price (charged items) or the download icon (free items). 1
            // scans the completed downloads to colour the name.
            switch (downloadManager.getDownloadStatus(buildDownloadTask(position))) {
                case 0:
                    holder.downloadState.setVisibility(View.VISIBLE);
                    holder.downloadState
                            .setBackgroundResource(R.drawable.coolshow_ring_download_bg);
                    holder.chargeInfo.setVisibility(View.GONE);
                    holder.downProgressInfo.setVisibility(View.VISIBLE);
                    if (position < items.size()) {
                        if (items.get(position).charged) {
                            holder.chargeInfo
                                    .setText(ShopUtil.formatMoney(items
                                            .get(position).chargeInfo.price));
                            holder.chargeInfo.setVisibility(View.VISIBLE);
                            holder.downloadState.setVisibility(View.GONE);
                            holder.downProgressInfo.setVisibility(View.GONE);
                        } else {
                            holder.chargeInfo.setVisibility(View.GONE);
                            holder.downloadState.setVisibility(View.VISIBLE);
                            holder.downProgressInfo.setVisibility(View.GONE);
                            holder.downloadState
                                    .setBackgroundResource(R.drawable.coolshow_ring_download_bg);
                        }
                        holder.ringName
                                .setTextColor(0xFF000000);
                    }
                    break;
                case 1:
                    ArrayList<DownloadInfo> completedList = downloadManager.getCompletedDownloads();
                    // Each completed entry of type 6 or 7 rewrites the name colour, so the last
                    // one checked decides it. If no such entry exists, the colour is left as
                    // updateItemView set it.
                    for (DownloadInfo completed : completedList) {
                        int type = completed.getEntry().getType();
                        if (type != 6
                                && type != 7) {
                            continue;
                        }
                        if (isSelectedPath(position, completed.getFileName())
                                || isRingtoneSelected(position)
                                || isNotificationSet(position)) {
                            holder.ringName.setTextColor(0xFF599800);

                        } else {
                            holder.ringName
                                    .setTextColor(0xFF000000);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Wires the three card buttons used by the two-slot scheme: slot one, slot two, and both.
     * Modes 0 and 3 pass different setRing codes (1, 2, 11 and 4, 5, 13) and report statistic type
     * 1 or 2. Nothing happens when getLocalPath returns empty because the file or its record is
     * missing.
     */
    public void bindCardButtons(final ViewHolder holder, final int position) {
        holder.cardOneOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ringPath = getLocalPath(position);
                if (!ringPath.equals("")) {
                    if (ringMode == 0) {
                        ringManager.setRing(ringPath,
                                1);
                        reportPlayStat(items.get(position).id, 1);
                        // The local slot path is updated at once so that the redraw below marks
                        // this row without waiting for onRingChanged.
                        ringtonePath = ringPath;

                    } else if (ringMode == 3) {
                        ringManager.setRing(ringPath,
                                4);
                        ringtonePath = ringPath;
                        reportPlayStat(items.get(position).id, 2);
                    }
                    expandedMap.put(position, false);
                    holder.chargeInfo.setVisibility(View.GONE);
                    holder.downProgressInfo.setVisibility(View.GONE);
                    holder.downloadState.setVisibility(View.VISIBLE);
                    holder.downloadState
                            .setBackgroundResource(R.drawable.coolshow_ringone_set_selector_bg);
                    notifyDataSetChanged();
                }
            }
        });
        holder.cardTwoOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ringPath = getLocalPath(position);
                if (!ringPath.equals("")) {
                    if (ringMode == 0) {
                        ringManager.setRing(ringPath,
                                2);
                        notificationPath = ringPath;
                        reportPlayStat(items.get(position).id, 1);
                    } else if (ringMode == 3) {
                        ringManager.setRing(ringPath,
                                5);
                        notificationPath = ringPath;
                        reportPlayStat(items.get(position).id, 2);
                    }
                    expandedMap.put(position, false);
                    holder.chargeInfo.setVisibility(View.GONE);
                    holder.downProgressInfo.setVisibility(View.GONE);
                    holder.downloadState.setVisibility(View.VISIBLE);
                    holder.downloadState
                            .setBackgroundResource(R.drawable.coolshow_ringtwo_set_selector_bg);
                    notifyDataSetChanged();
                }
            }
        });
        holder.cardOneTwoOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ringPath = getLocalPath(position);
                if (!ringPath.equals("")) {
                    if (ringMode == 0) {
                        ringManager.setRing(ringPath,
                                11);
                        reportPlayStat(items.get(position).id, 1);
                    } else if (ringMode == 3) {
                        ringManager.setRing(ringPath,
                                13);
                        reportPlayStat(items.get(position).id, 2);
                    }
                    // Both slots are set to the same path, so both isRingtoneSelected and
                    // isNotificationSet match this row afterwards.
                    ringtonePath = ringPath;
                    notificationPath = ringPath;
                    expandedMap.put(position, false);
                    holder.chargeInfo.setVisibility(View.GONE);
                    holder.downProgressInfo.setVisibility(View.GONE);
                    holder.downloadState.setVisibility(View.VISIBLE);
                    holder.downloadState
                            .setBackgroundResource(R.drawable.coolshow_ringonetwo_set_selector_bg);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Starts, stops or switches the preview for a row. It first asks the telephony binder for the
     * call state and refuses to play, with a toast, while a call is active. If the binder is
     * missing or throws, playback proceeds as if the phone were idle.
     */
    public void togglePlay(final ViewHolder holder, final int position, final DownloadInfo info) {
        boolean isCalling = false;
        ITelephony mPhone = ITelephony.Stub.asInterface(ServiceManager
                .checkService(Context.TELEPHONY_SERVICE));
        if (mPhone != null) {
            try {
                isCalling = mPhone.getCallState() != TelephonyManager.CALL_STATE_IDLE;
                if (isCalling) {
                    Toast.makeText(context,
                            context.getString(R.string.coolshow_is_calling),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // A second tap on the row that is still preparing is ignored, so that a second prepare
        // cannot start on the same item.
        if (playingPosition == position && preparingMap.get(position)) {
            // this item is still preparing; ignore the tap
        } else {
            // markNeedRelease runs before playingPosition moves, so it flags the previous row if
            // its player is still preparing. Because started is cleared only after that check, the
            // first tap after construction or setStarted(true) never flags a release.
            markNeedRelease();
            started = false;
            playingPosition = position;
            // Tapping the row that is already previewing pauses and resets the player. If the
            // player is not actually playing, for example after completion, only a redraw happens.
            if (playingMap.get(position)) {
                if (player.isPlaying()) {
                    player.pause();
                    player.reset();
                    playingMap.put(position, false);
                }
                notifyDataSetChanged();
            } else {
                // Switching rows clears every playing flag, then marks the new row as both playing
                // and preparing until onPrepared fires.
                playingMap.clear();
                playingMap.put(position, true);
                preparingMap.put(position, true);
                try {
                    // The player is fetched again because onPrepared may have stored a different
                    // instance in RingManager.
                    player = RingManager.getInstance().getRingPlayer();
                    // A finished download plays from its local file. Anything else goes through
                    // replayRing with the item, and the spinner is shown right away on the
                    // captured holder.
                    if (info != null && info.getStatus() == 200) {
                        player.setStreamType(fileType);
                        player.playUrl(info.getFileName());
                    } else
                    {
                        player.setStreamType(fileType);
                        if (position < items.size()) {
                            player.replayRing(items.get(position));
                            holder.bufferProgress.setVisibility(View.VISIBLE);
                            holder.ringNewPlay.setVisibility(View.GONE);
                        } else {
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listeners are attached after the play request. Failures while starting are
                // only logged above, so these still get installed.
                player.setPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mp) {
                        // Uses playingPosition rather than the captured position, so a later tap's
                        // row is the one taken out of the preparing state.
                        preparingMap.put(playingPosition, false);
                        RingManager.getInstance().setRingPlayer(player);
                        player.setPreparing(false);
                        // A looping player, or a row flagged by markNeedRelease, gets its
                        // MediaPlayer released here instead of started. For example, if row 2 was
                        // preparing when row 5 was tapped, row 2's prepare ends in this branch.
                        if (player.isLooping()) {
                            CoolShowLog
                                    .debug("OnlineBaseRingAdapter", "MediaPlay release!"
                                            + mp.toString() + ", position = "
                                            + position);
                            releaseMap.put(position, false);
                            mp.setOnBufferingUpdateListener(null);
                            mp.setOnCompletionListener(null);
                            mp.release();
                            notifyDataSetChanged();
                        } else if (releaseMap.get(position)) {
                            CoolShowLog
                                    .debug("OnlineBaseRingAdapter", "MediaPlay release!"
                                            + mp.toString() + ", position = "
                                            + position);
                            releaseMap.put(position, false);
                            mp.setOnBufferingUpdateListener(null);
                            mp.setOnCompletionListener(null);
                            mp.release();
                            notifyDataSetChanged();
                        } else {
                            // Playback starts only when the shared player is not marked as needing
                            // a reset. Before play(), the adapter registers as the audio focus
                            // listener and requests focus.
                            if (!RingManager.getInstance().getRingPlayer()
                                    .isNeedsReset()) {
                                CoolShowLog.debug("OnlineBaseRingAdapter", "MediaPlay play!"
                                        + player.toString());
                                if (playingMap.get(playingPosition)) {
                                    holder.bufferProgress.setVisibility(View.GONE);
                                    holder.ringNewPlay.setVisibility(View.VISIBLE);
                                    holder.ringNewPlay
                                            .setImageResource(R.drawable.coolshow_yl_show_btn_play_new);
                                } else {
                                    holder.bufferProgress.setVisibility(View.GONE);
                                    holder.ringNewPlay.setVisibility(View.VISIBLE);
                                }
                                notifyDataSetChanged();
                                RingManager.getInstance()
                                        .setAudioFocusListener(
                                                OnlineRingAdapter.this);
                                RingManager.getInstance().requestAudioFocus();
                                player.play();
                                RingInfo item = items.get(position);
                                // Statistic type follows the charge type: 7 gives 2, 6 gives 1,
                                // and anything else gives 0.
                                int type = 0;
                                if (chargeType == 7) {
                                    type = 2;
                                } else if (chargeType == 6) {
                                    type = 1;
                                }
                                ShopUtil.sendStatisAsync(String.valueOf(item.id),
                                        String.valueOf(item.cpid),
                                        4, type,
                                        1, -1,
                                        item.channel);
                            } else {
                                player.setBufferingListener(null);
                                player.setCompletionListener(null);
                            }
                            notifyDataSetChanged();
                        }
                    }
                });
                // On completion the play icon is restored, the row's playing flag is cleared, and
                // buffering updates are detached from that MediaPlayer.
                player.setCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.i("TAG", "MediaPlay onCompletion!");
                        holder.ringNewPlay
                                .setImageResource(R.drawable.coolshow_yl_show_btn_play_new);
                        playingMap.put(position, false);
                        notifyDataSetChanged();
                        mp.setOnBufferingUpdateListener(null);
                    }
                });

                // Only logs buffering progress, and only while the player is not marked as needing
                // a reset.
                player.setBufferingListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        if (!RingManager.getInstance().getRingPlayer()
                                .isNeedsReset()) {
                            Log.i("TAG", "MediaPlay onBufferingUpdate:percent="
                                    + percent + mp.toString());
                        }
                    }
                });
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Only download results of types 6 and 7 refresh the list. The redraw is posted to the handler
     * instead of being run on the calling thread.
     */
    @Override
    public void handleResult(DownloadInfo download) {
        int type = download.getEntry().getType();
        if (type == 6
                || type == 7) {
            handler.post(refreshTask);
        }
    }

    /**
     * Modes 0 and 3 re-read both slots from RingManager and ignore the path argument. Every other
     * mode stores the given path as the selected one.
     */
    @Override
    public void onRingChanged(String path) {
        if (ringMode == 0) {
            ringtonePath = ringManager.getCurrentRings()[0];
            notificationPath = ringManager.getCurrentRings()[1];
        } else if (ringMode == 3) {
            ringtonePath = ringManager.getSmsRings()[0];
            notificationPath = ringManager
                    .getSmsRings()[1];
        } else {
            selectedPath = path;
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, without copying it, and resets all four flags for indexes 0
     * to size-1. Flags at higher indexes from a longer earlier list are left as they were.
     */
    public void setItems(ArrayList<RingInfo> items) {
        this.items = items;
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                playingMap.put(i, false);
                preparingMap.put(i, false);
                releaseMap.put(i, false);
                expandedMap.put(i, false);
            }
        }
    }

    public void setStarted(boolean started) {
        this.started = started;
    }


    /**
     * The position argument is not used. The full selectedPath must equal the given file name
     * exactly, and a null selectedPath never matches.
     */
    public boolean isSelectedPath(int position, String fileName) {
        if(selectedPath != null && selectedPath.equals(fileName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Linear scan over every download, returning the first one of type 6 or 7 whose resource id
     * equals the row item's id. Returns null when the position is out of range or nothing matches.
     */
    public DownloadInfo findDownloadTask(int position) {
        if (items.size() > position) {
            ArrayList<DownloadInfo> downloadlist = downloadManager.getDownloads();
            for (DownloadInfo download : downloadlist) {
                int type = download.getEntry().getType();
                long uid = items.get(position).id;
                if ((type == 6 || type == 7)
                        && download.getEntry().getResourceId() == uid) {
                    return download;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    public ArrayList<RingInfo> getItems() {
        return items;
    }

    /**
     * Copies the entries into a new list, so later changes to the caller's list do not reach the
     * adapter. It resets the playing, preparing and release flags, but not expandedMap. A null
     * argument changes nothing.
     */
    public void replaceItems(ArrayList<RingInfo> items) {
        if (items != null) {
            this.items = new ArrayList<RingInfo>();
            for (RingInfo item : items) {
                this.items.add(item);
            }
            for (int i = 0; i < this.items.size(); i++) {
                playingMap.put(i, false);
                preparingMap.put(i, false);
                releaseMap.put(i, false);
            }
        }
    }

    /**
     * Detaches from both managers, empties the item list and drops audio focus. Because setItems
     * stores the caller's list itself, clear() also empties that list when it came through
     * setItems.
     */
    public void unregister() {
        downloadManager.unregisterObserver(this);
        ringManager.removeListener(this);
        if(items != null && !items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }
        ringManager.abandonAudioFocus();
    }

    /**
     * Re-attaches to both managers after unregister. The constructor already performs the same
     * registration.
     */
    public void register() {
        downloadManager.registerObserver(this);
        ringManager.addListener((RingManager.RingChangeListener) this);
    }

    /**
     * Compares only the file name: everything after the last '/' of ringtonePath must equal the
     * item's fileName. For example, "/sdcard/Ringtones/abc.mp3" yields "abc.mp3". A path with no
     * '/' gives lastIndexOf -1, so the whole string is compared.
     */
    public boolean isRingtoneSelected(int position) {
    	if (items.size() <= position) {
    		return false;
    	}
        String itemName = items.get(position).fileName;
        String currentPath = ringtonePath;
        String currentRing = new String();
		int index = currentPath.lastIndexOf("/");
		currentRing = currentPath.substring(index + 1, currentPath.length());
        return currentRing.equals(itemName);
    }
    
    /**
     * Same file-name comparison as isRingtoneSelected, but against selectedPath. A null
     * selectedPath or an out-of-range row returns false.
     */
    public boolean isNotificationSelected(int position) {
    	if (selectedPath == null || items.size() <= position) {
    		return false;
    	}
        String itemName = items.get(position).fileName;
        String notiPath = selectedPath;
        String currentNoti = new String();
		int index = notiPath.lastIndexOf("/");
		currentNoti = notiPath.substring(index + 1, notiPath.length());
		return currentNoti.equals(itemName);
    }

    /**
     * Walks indexes 0 to size()-1 of the map, setting each to false and redrawing each time. With
     * keys filled 0..n-1 by setItems, this covers every row.
     */
    public void clearPlayingState() {
        for (int i = 0; i < playingMap.size(); i++) {
            playingMap.put(i, false);
            notifyDataSetChanged();
        }
    }

    /**
     * Same file-name comparison as isRingtoneSelected, but against the slot-two notificationPath.
     */
    public boolean isNotificationSet(int position) {
        boolean selected = false;
        if (items.size() <= position) {
            selected = false;
        } else {
            String fileName = items.get(position).fileName;
            String notificationPathTemp = new String();
            
            int index = notificationPath.lastIndexOf("/");
            notificationPathTemp = notificationPath.substring(index + 1,
                    notificationPath.length());

            selected = notificationPathTemp.equals(fileName);
        }
        return selected;
    }

    /**
     * Returns the row of the last download-button tap, or null when clickedPosition is past the
     * end of items.
     */
    public RingInfo getSelectedItem() {
        return clickedPosition >= items.size() ? null : items
                .get(clickedPosition);
    }

    public String getLocalPath(int position) {
        DownloadInfo info = findDownloadTask(position);
        String result = "";
        if (info != null) {
            String path = info.getFileName();
            if (!new File(path).exists()) {
                return "";
            } else {
                // Strips a short numeric-style suffix after a '-' that sits second or third from
                // the end. For example, "/r/song.mp3-1" has '-' at length-2, so it is cut at the
                // last '-' to "/r/song.mp3". "/r/song.mp3-12" is handled through length-3.
                char last = path.charAt(path.length() - 2);
                char secondLast = path.charAt(path.length() - 3);
                if (last == '-' || secondLast == '-') {
                    int cut_index = path.lastIndexOf("-");
                    if (cut_index > 0) {
                        path = path.substring(0, cut_index);
                    }
                }
                result = "file://" + path;
            }
        }
        return result;
    }

    /**
     * Downloads the row in clickedPosition rather than a passed position. This is why every
     * purchase path must set clickedPosition first.
     */
    public void downloadSelected() {
        DownloadEntry entry = buildDownloadTask(clickedPosition);
        if (entry != null) {
            downloadManager.addDownload(entry);
        }
    }

    /**
     * Runs the order lookup off the main thread while a wait dialog is shown. A JSON failure
     * leaves exorderItem null, which ends in a toast. An item already paid for downloads at once.
     * Otherwise the order number is written into the item's chargeInfo.title, which the pay
     * callbacks later submit. Payment then starts, or the SDK is initialised first and
     * onInitResult starts it.
     */
    public void purchaseRing(int position) {
        new WaitDialogTask(context,
                context.getString(R.string.coolshow_getting_exorder_no)) {
            ExorderItem exorderItem;

            @Override
            protected Void doWork(Void... params) {
                try {
                    exorderItem = ChargeDataParser.getExorderItems(
                            items.get(position).id, 4);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return super.doWork(params);
            }

            @Override
            protected void finishTask(Void result) {
                if (exorderItem != null) {
                    if (exorderItem.charged) {
                        downloadSelected();
                    } else {
                        PayManager.ChargeInfo chargeInfo = items
                                .get(position).chargeInfo;
                        // This mutates the shared item's chargeInfo, so onPayResult and
                        // onPostPayResult read this order number through getSelectedItem.
                        chargeInfo.title = exorderItem.exorder;
                        pendingOrder = chargeInfo;
                        if (PayManager.getInstance().isEnabled()) {
                            PayManager.getInstance().startPay(
                                    context, chargeInfo.title,
                                    chargeInfo.chargePointNew, chargeInfo.price,
                                    OnlineRingAdapter.this);
                        } else {
                            PayManager.getInstance().initSdk(context,
                                    OnlineRingAdapter.this);
                        }
                        CoolShowLog.debug("OnlineBaseRingAdapter", "chargePoint=" + chargeInfo.chargePointNew +
                                " chargePointName=" + chargeInfo.chargePointName);
                    }
                } else {
                    Toast.makeText(
                            context,
                            context.getString(R.string.coolshow_gets_exorder_failed),
                            Toast.LENGTH_SHORT).show();
                }
                super.finishTask(result);
            }
        }.executeOnExecutor(ShopUtil.threadPool);

    }

    /**
     * Only refreshes the two slot paths. chargeType, selectedPath and fileType keep the values
     * computed for the constructor's mode.
     */
    public void setRingMode(int ringMode) {
        this.ringMode = ringMode;
        if (this.ringMode == 0) {
            ringtonePath = ringManager.getCurrentRings()[0];
            notificationPath = ringManager.getCurrentRings()[1];
        } else if (this.ringMode == 3) {
            ringtonePath = ringManager.getSmsRings()[0];
            notificationPath = ringManager
                    .getSmsRings()[1];
        }
    }

    /**
     * Sets selectedPath according to the mode. Modes 1 and 2 read the current ring pair and modes
     * 4 and 5 read the SMS pair. Modes 6 to 10 use the existing-ringtone URI in the launching
     * Activity's intent. Mode 12 uses the system default notification. Modes 0, 3 and 11 leave it
     * unchanged.
     */
    public void initSelectedPath() {
        switch (this.ringMode) {
            case 1:
                selectedPath = ringManager.getCurrentRings()[0];
                break;
            case 2:
                selectedPath = ringManager.getCurrentRings()[1];
                break;
            case 4:
                selectedPath = ringManager.getSmsRings()[0];
                break;
            case 5:
                selectedPath = ringManager.getSmsRings()[1];
                break;
            case 6:
                Uri alarmUri = ((Activity) context).getIntent()
                        .getParcelableExtra(
                                RingtoneManager.EXTRA_RINGTONE_EXISTING_URI);
                selectedPath = ringManager.getPathFromUri(alarmUri);
                break;
            case 7:
                Uri inCall1Uri = ((Activity) context).getIntent()
                        .getParcelableExtra(
                                RingtoneManager.EXTRA_RINGTONE_EXISTING_URI);
                selectedPath = ringManager.getPathFromUri(inCall1Uri);
                break;
            case 8:
                Uri inCall2Uri = ((Activity) context).getIntent()
                        .getParcelableExtra(
                                RingtoneManager.EXTRA_RINGTONE_EXISTING_URI);
                selectedPath = ringManager.getPathFromUri(inCall2Uri);
                break;
            case 9:
                Uri activity_soundsUri = ((Activity) context).getIntent()
                        .getParcelableExtra(
                                RingtoneManager.EXTRA_RINGTONE_EXISTING_URI);
                selectedPath = ringManager.getPathFromUri(activity_soundsUri);
                break;
            case 10:
                Uri initial_alarmUri = ((Activity) context).getIntent()
                        .getParcelableExtra(
                                RingtoneManager.EXTRA_RINGTONE_EXISTING_URI);
                selectedPath = ringManager.getPathFromUri(initial_alarmUri);
                break;
            case 12:{
                Uri notificationUri = RingtoneManager.getActualDefaultRingtoneUri(context,
                        RingtoneManager.TYPE_NOTIFICATION);
                selectedPath = ringManager.getPathFromUri(notificationUri);
                break;
            }
        }
    }

    /**
     * Flags the current row for release when a tap arrives while that row is still preparing after
     * an earlier tap. onPrepared reads the flag and releases the player.
     */
    public void markNeedRelease() {
        if (!started && preparingMap.get(playingPosition)) {
            releaseMap.put(playingPosition, true);
            CoolShowLog.debug("OnlineBaseRingAdapter", player.toString()
                    + ",position = " + playingPosition
                    + " isprepare need to release");
        }
    }

    /**
     * Pauses only when the player is playing, then clears that row's flag and gives up audio
     * focus. The list is redrawn either way.
     */
    public void pausePlaying() {
        int first = listView.getFirstVisiblePosition();
        // Child index is playingPosition minus the first visible position plus one. For example,
        // first visible 3 and playing 5 gives child 3.
        View playingView = listView.getChildAt(1 + playingPosition - first);
        if (playingView != null) {
        }
        if (player.isPlaying()) {
            player.pause();
            playingMap.put(playingPosition, false);
            RingManager.getInstance().abandonAudioFocus();
        }
        notifyDataSetChanged();
    }

    /**
     * Despite its name, this resets the row's play icon, takes audio focus and calls play(), so
     * playback resumes.
     */
    public void stopPlaying() {
        int first = listView.getFirstVisiblePosition();
        View playingView = listView.getChildAt(1 + playingPosition - first);
        if (playingView != null) {
            ImageView playButton = (ImageView) playingView
                    .findViewById(R.id.ring_new_play);
            playButton
                    .setImageResource(R.drawable.coolshow_yl_show_btn_play_new);
        }
        RingManager.getInstance().setAudioFocusListener(this);
        RingManager.getInstance().requestAudioFocus();
        player.play();
        notifyDataSetChanged();
    }

    /**
     * Same index walk as clearPlayingState, applied to the preparing flags.
     */
    public void clearPreparing() {
        for (int i = 0; i < preparingMap.size(); i++) {
            preparingMap.put(i, false);
            notifyDataSetChanged();
        }
    }

    /**
     * Gaining focus resumes playback through stopPlaying when the player is not marked for reset.
     * Losing focus takes no action here.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                if (!player.isNeedsReset()) {
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (!player.isNeedsReset()) {
                    stopPlaying();
                }
                break;
            default:
                break;
        }
    }

    /**
     * "0000" is the only result treated as success. Success enables PayManager and starts payment
     * with the order saved by purchaseRing. Any other result disables it, so the next purchase
     * calls initSdk again.
     */
    @Override
    public void onInitResult(String result) {
        if (result.equals("0000")) {
            CoolShowLog.debug("OnlineBaseRingAdapter", "pay sdk init success");
            PayManager.getInstance().setEnabled(true);
            PayManager.getInstance().startPay(context, pendingOrder.title,
                    pendingOrder.chargePointNew, pendingOrder.price, this);
        } else {
            CoolShowLog.debug("OnlineBaseRingAdapter", "pay sdk init failed:" + result);
            PayManager.getInstance().setEnabled(false);
        }
    }

    /**
     * State 1001 is the only state handled. A null signValue stops early. Otherwise the signature
     * is checked with PayRequest.isLegalSign. When it passes, the order number is submitted
     * asynchronously with code 4 and the clicked row is downloaded.
     */
    @Override
    public void onPayResult(int state, String signValue, String resultInfo) {
        if (1001 == state) {
            CoolShowLog.debug("OnlineBaseRingAdapter", "signValue = " + signValue);
            CoolShowLog.debug("OnlineBaseRingAdapter", "resultInfo = " + resultInfo);

            if (null == signValue) {
                CoolShowLog.debug("OnlineBaseRingAdapter", "signValue is null ");
                return;
            }
            RingInfo info = getSelectedItem();
            final PayManager.ChargeInfo chargeInfo = info.chargeInfo;
            if (chargeInfo != null) {
                boolean islegalsign = PayRequest.isLegalSign(signValue,
                        "QUJEQUM3RjQxOUNBOUVCNEE0MUJGNDYzOTM1OENGOUZDOTExM0RGOU1UYzFOakUzTkRNeU56TTVPRFUzTlRJNU16RXJNVEV6T0RZNE5UUTBNRE15T0RJek5UUTBOall6T0RjM09EVXdPVFF6TnprNU1qRXlOVFkz");
                if (islegalsign == true) {
                    CoolShowLog.debug("OnlineBaseRingAdapter", "islegalsign: " + islegalsign);
                    ChargeDataParser.submitExorderAsync(chargeInfo.title, 4);
                    downloadSelected();

                } else {
                    CoolShowLog.debug("OnlineBaseRingAdapter", "islegalsign: " + islegalsign);
                }

            }
        } else {
            CoolShowLog.error("OnlineBaseRingAdapter",
                    "return Error");
        }
    }

    /**
     * On success, the order is submitted with code 5 on the shared thread pool. onPostExecute runs
     * on the main thread and downloads the clicked row. If the first submission returns false it
     * is retried once, and a second failure is only logged. The method returns false on every
     * path.
     */
    @Override
    public boolean onPostPayResult(ResultBean result) {

        if (null != result && result.isSuccess()) {
            CoolShowLog.debug("OnlineBaseRingAdapter", "pay success!");
            RingInfo info = getSelectedItem();
            final PayManager.ChargeInfo chargeInfo = info.chargeInfo;
            if (chargeInfo != null) {

                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return ChargeDataParser.submitExorder(chargeInfo.title, 5);
                    }

                    protected void onPostExecute(Boolean result) {
                        CoolShowLog.debug("OnlineBaseRingAdapter", "submit exoder state: " + result);
                        if (result) {
                            downloadSelected();
                        } else {
                            new AsyncTask<Void, Void, Boolean>() {
                                @Override
                                protected Boolean doInBackground(Void... params) {

                                    return ChargeDataParser.submitExorder(chargeInfo.title, 5);
                                }

                                @Override
                                protected void onPostExecute(Boolean result) {
                                    if (result) {
                                        downloadSelected();
                                    }
                                    CoolShowLog.debug("OnlineBaseRingAdapter", "submit exoder state: " + result);
                                }

                            }.executeOnExecutor(ShopUtil.threadPool);
                        }
                    }
                }.executeOnExecutor(ShopUtil.threadPool);
            }
        } else {
            CoolShowLog.debug("OnlineBaseRingAdapter", "pay failed!");
        }
        return false;
    }


    public void pickRingtone(View view, int position, String path, long id) {
        final String realPath = "file://" + path;
        final Uri realUri;
        if (ringMode == 12) {
            realUri = RingManager.getRingUri(path);
        } else {
            realUri = Uri.parse(realPath);
        }
        CoolShowLog.debug("OnlineBaseRingAdapter", "uri = " + realUri + " location = " + realPath);
        Intent intent = new Intent();
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, realUri);
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        switch (ringMode) {
            case 0:
                ringManager.setRing(realPath,
                        ringMode);
                reportPlayStat(id, 1);
                break;
            case 1:
                ringManager.setRing(realPath,
                        ringMode);
                reportPlayStat(id, 1);
                break;
            case 2:
                ringManager.setRing(realPath, ringMode);
                reportPlayStat(id, 1);
                break;
            case 3:
                ringManager.setRing(realPath,
                        ringMode);
                reportPlayStat(id, 2);
                break;
            case 4:
                ringManager.setRing(realPath,
                        ringMode);
                reportPlayStat(id, 2);
                break;
            case 5:
                ringManager.setRing(realPath,
                        ringMode);
                reportPlayStat(id, 2);
                break;
            case 6:
                ((Activity) context).finish();
                break;
            case 7:
                ((Activity) context).finish();
                break;
            case 8:
                ((Activity) context).finish();
                break;
            case 9:
                ((Activity) context).finish();
                break;
            case 10:
                ((Activity) context).finish();
                break;
            case 12:
                RingtoneManager.setActualDefaultRingtoneUri(context,
                        RingtoneManager.TYPE_NOTIFICATION, realUri);
                ((Activity) context).finish();
                break;
        }
    }

    /**
     * Looks up the item's channel by id, using 0 when the id is not in the list, then sends the
     * statistic asynchronously with the given type.
     */
    public void reportPlayStat(long itemId, int os) {
        int channel = 0;
        for (RingInfo item : items) {
            if (item.id == itemId) {
                channel = item.channel;
                break;
            }
        }
        ShopUtil.sendStatisAsync(String.valueOf(itemId), "",
                4,
                os, 3,
                -1, channel);
    }
}
