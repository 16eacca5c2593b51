/*
 * Shows the ringtones, notification sounds or alarms stored on the device in a list, chosen by the
 * ring key in the hosting activity's intent. onCreate maps that key to a type, source and media
 * type and registers for download results. parseInitial loads the rings through RingManager.
 * onInitialLoaded, or handleResult if it runs first, then builds a RingListAdapter over
 * RingManager's shared ring list and player. When the download manager reports a ring or
 * notification download of the list's media type, handleResult reloads the rings and moves the
 * checked rows down by one. A header row offers buttons that open a music or recording picker for
 * the same ring key.
 */
package com.zenlalio.android.CoolThemeShop.app.ring;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.BaseListLoadingFragment;
import com.zenlalio.android.CoolThemeShop.app.BaseLoadingFragment.LoadResult;
import com.zenlalio.android.CoolThemeShop.app.FragmentPagerController;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.cache.RingDataParser.RingInfo;
import com.zenlalio.android.CoolThemeShop.cache.RingListAdapter;
import com.zenlalio.android.CoolThemeShop.cache.RingManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadObserver;

import java.util.ArrayList;
import java.util.List;

public class LocalRingFragment extends BaseListLoadingFragment<RingInfo, List<RingInfo>>
        implements FragmentPagerController.RefreshCallback,
        DownloadObserver {
    private ListView listView;
    private RingListAdapter adapter;
    private View headerView;
    private String ringType;
    private int ringSource;
    private RingManager ringManager;
    /**
     * The download entry type that handleResult accepts: 6 for ringtone and alarm keys, 7 for
     * notification keys.
     */
    private int ringMediaType;
    /**
     * Lets onReload start the initial load at most once per instance.
     */
    private boolean needsLoad;
    /**
     * Passed to each adapter this fragment creates; it stays null with the no-argument
     * constructor.
     */
    private View extraView;
    private int ringKey;
    /**
     * Set only for alarm keys 8 to 10, from the default ringtone URI in the activity's intent. It
     * is passed with ringType and ringSource to every ring load.
     */
    private String defaultRingPath;
    /**
     * Set to true when the music button launches the picker, read through isPickerOpened, and
     * never reset here.
     */
    private boolean pickerOpened = false;

    public LocalRingFragment() {
        needsLoad = true;
    }

    public LocalRingFragment(View extraView) {
        needsLoad = true;
        this.extraView = extraView;
    }

    /**
     * Reloads through the adapter, so it does nothing until onInitialLoaded or handleResult has
     * created one. An empty ringType still counts as set and goes ahead.
     */
    public void loadRings() {
        if (null != adapter) {
            if (null != ringType)
                adapter.reloadRings(ringType, defaultRingPath, ringSource);
        }
    }
    
    public RingListAdapter getAdapter() {
        return adapter;
    }

    public View createHeaderView() {
        Context context = PushManager.getAppContext();
        return LayoutInflater.from(context).inflate(
                R.layout.coolshow_local_ring_fragment_header, null);
    }

    public boolean isPickerOpened() {
        return pickerOpened;
    }

    @Override
    public int getObserverType() {
        return 2;
    }
    
    @Override
    protected LoadResult<List<RingInfo>> parseInitial(String[] args,
            LoadResult<List<RingInfo>> emptyResult) {
        // Loads synchronously through the shared RingManager. An empty result is marked with code
        // 1 but still carries the empty list as data.
        List<RingInfo> rings = ringManager.loadRings(ringType,
                defaultRingPath, ringSource);
        if (0 == rings.size())
            emptyResult.code = 1;
        emptyResult.data = rings;
        return emptyResult;
    }
    
    @Override
    public void handleResult(DownloadInfo downloadInfo) {
        // only ring (6) and notification (7) downloads matching this list's type
        if (downloadInfo.getEntry().getType() != 6
                && downloadInfo.getEntry().getType() != 7) {
            return;
        }
        // Within those two types, a ringtone or alarm list (media type 6) ignores notification
        // downloads, and a notification list (7) ignores ring downloads.
        if(ringMediaType == 6 
                && downloadInfo.getEntry().getType() != 6){
            return;
        }else if (ringMediaType == 7
                && downloadInfo.getEntry().getType() != 7) {
            return;
        }
        // Reloads the rings with the same arguments as parseInitial before the checked positions
        // are shifted.
        RingManager.getInstance().loadRings(ringType, defaultRingPath, ringSource);
        // If no adapter exists yet, it is built here the same way onInitialLoaded builds it, so
        // the shift below always has an adapter.
        if (null == adapter) {
            ArrayList<RingInfo> list = RingManager.getInstance().getRings();
            RingPlayer player = RingManager.getInstance().getRingPlayer();
            adapter = new RingListAdapter(listView, getActivity(),
                    list, player);
            adapter.setExtraView(extraView);
            listView.setAdapter(adapter);
            adapter.setRingKey(ringKey);
        }
        // shift the checked positions by one
        SparseBooleanArray array = adapter.getCheckedPositions();
        // Checked indices are collected first and set in a second pass. Setting i + 1 inside the
        // upward loop would let the next iteration see it and shift it again. For example, checked
        // {2, 3} becomes {3, 4}. Position 0 never moves because the loop starts at 1.
        ArrayList<Integer> indices = new ArrayList<Integer>();
        for(int i=1; i<RingManager.getInstance().getRingCount(); i++) {
            if(array.get(i)) {
                array.put(i, false);
                indices.add(i);
            }
        }
        for(int j=0; j<indices.size(); j++) {
            array.put(indices.get(j) + 1, true);
        }
        indices.clear();
        adapter.setCheckedPositions(array);
        adapter.notifyDataSetChanged();
    }
    
    // control activity refresh here
    @Override
    public void refresh() {
        // Expects an adapter to exist, that is, onInitialLoaded or handleResult must have run
        // first.
        adapter.reset();
        adapter.notifyDataSetChanged();
    }

    public void setRingKey(int key) {
        ringKey = key;
        // Uses the same key table as onCreate, so a key set later selects the same type, source
        // and media type. Keys outside the table fall back to an empty ringType with source 1 and
        // media type 6.
        switch (key) {
        case 3:
        case 4:
            ringType = "notifications";
            ringSource = 1;
            ringMediaType = 7;
            break;
        case 5:
            ringType = "notifications";
            ringSource = 2;
            ringMediaType = 7;
            break;
        case 7:
        case 12:
            ringType = "notifications";
            ringSource = 1;
            ringMediaType = 7;
            break;
        case 8:
        case 9:
        case 10:
            ringType = "alarms";
            ringSource = 1;
            ringMediaType = 6;
            // Alarm keys read the default ringtone URI from the hosting activity's intent, so this
            // branch needs the fragment attached to an activity.
            defaultRingPath = RingManager.getInstance().getPathFromUri(
                    (Uri) getActivity().getIntent().getParcelableExtra(
                            RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI));
            break;
        case 0:
        case 1:
        case 6:
            ringType = "ringtones";
            ringSource = 1;
            ringMediaType = 6;
            break;
        case 2:
            ringType = "ringtones";
            ringSource = 2;
            ringMediaType = 6;
            break;
        default:
            ringType = "";
            ringSource = 1;
            ringMediaType = 6;
        }
        // Only an existing adapter gets the new key here; one created later receives ringKey in
        // onInitialLoaded or handleResult.
        if (null != adapter) {
            adapter.setRingKey(key);
        }
    }

    @Override
    protected void onInitialLoaded(LoadResult<List<RingInfo>> result) {
        // Builds the adapter from RingManager's shared list and player rather than from
        // result.data. If the fragment is already detached, no adapter is created.
        ArrayList<RingInfo> list = RingManager.getInstance().getRings();
        RingPlayer player = RingManager.getInstance().getRingPlayer();
        Activity activity = getActivity();
        if(null != activity) {
            adapter = new RingListAdapter(listView, getActivity(),
                    list, player);
            adapter.setExtraView(extraView);
            listView.setAdapter(adapter);
            adapter.setRingKey(ringKey);
        }
    }

    @Override
    public void initViews() {
        listView = (ListView) findChildView(R.id.list);
        float scale = getResources().getDisplayMetrics().density;

        listView.setVerticalScrollBarEnabled(false);

        // The header is added before setAdapter is called, which ListView requires on older
        // Android versions.
        headerView = createHeaderView();
        listView.addHeaderView(headerView);
        Button musicSelect = (Button) headerView
                .findViewById(R.id.music_select);

        Button recordSelect = (Button) headerView
                .findViewById(R.id.record_select);

        // Both buttons send the same picker action with request code 100, carrying the current
        // ring URI and ringKey. music_or_record is 0 here and 1 for the recording button. The
        // request is started on the activity, so the activity's onActivityResult receives the
        // result.
        musicSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.zenlalio.android.CoolThemeShop.MUISC_RECORD_LIST");
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) getActivity().getIntent()
                        .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
                intent.putExtra("ring_key", ringKey);
                intent.putExtra("music_or_record", 0);
                getActivity().startActivityForResult(intent, 100);
                // Only this button sets the flag; the recording button leaves it unchanged.
                pickerOpened = true;
            }
        });

        recordSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.zenlalio.android.CoolThemeShop.MUISC_RECORD_LIST");
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) getActivity().getIntent()
                        .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
                intent.putExtra("ring_key", ringKey);
                intent.putExtra("music_or_record", 1);
                getActivity().startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    public void onReload() {
        // The first call starts the base loader, and later calls do nothing because needsLoad is
        // cleared.
        if (needsLoad) {
            startLoad(0, null);
            needsLoad = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // When online content is disabled, the load is started from here 300 ms later, on the
        // thread that created the Handler. Otherwise the fragment waits for an outside onReload
        // call.
        if (!PushManager.getInstance().isOnlineEnabled()) {
            Handler handler = new Handler();
            Runnable r = new Runnable() {

                @Override
                public void run() {
                    onReload();
                }
            };
            handler.postDelayed(r, 300);

        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ringManager = RingManager.getInstance();
        Activity activity = getActivity();

        // Reads the activity intent directly, so the fragment must already be attached when
        // onCreate runs.
        Intent intent = activity.getIntent();
        // A missing ring_key gives -1, which falls to the default branch with an empty ringType.
        ringKey = intent.getIntExtra("ring_key", -1);
        switch (ringKey) {

        case 0:
            ringType = "ringtones";
            ringSource = 1;
            ringMediaType = 6;
            break;
        case 1:
        case 6:
            ringType = "ringtones";
            ringSource = 1;
            ringMediaType = 6;
            break;
        case 2:
            ringType = "ringtones";
            ringSource = 2;
            ringMediaType = 6;
            break;
        case 3:
        case 4:
            ringType = "notifications";
            ringSource = 1;
            ringMediaType = 7;
            break;
        case 5:
            ringType = "notifications";
            ringSource = 2;
            ringMediaType = 7;
            break;
        case 7:
        case 12:
            ringType = "notifications";
            ringSource = 1;
            ringMediaType = 7;
            break;
        case 8:
        case 9:
        case 10:
            ringType = "alarms";
            ringSource = 1;
            ringMediaType = 6;
            defaultRingPath = RingManager.getInstance().getPathFromUri(
                    (Uri) getActivity().getIntent().getParcelableExtra(
                            RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI));
            break;
        default:
            ringType = "";
            ringSource = 1;
            ringMediaType = 6;
        }
        // This registration is paired with the unregister call in onDestroy; getObserverType
        // reports 2 to the manager.
        PushManager.getInstance().getDownloadManager().registerObserver(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Releases the adapter only if one was created, then drops the download observer
        // registered in onCreate.
        if (null != adapter)
            adapter.release();
        PushManager.getInstance().getDownloadManager().unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads through the adapter when RingManager's shared list is null or empty; loadRings
        // does nothing without an adapter.
        ArrayList<RingInfo> rings = RingManager.getInstance().getRings();
        if(null == rings || 0 == rings.size()) {
            loadRings();
        }
    }
}
