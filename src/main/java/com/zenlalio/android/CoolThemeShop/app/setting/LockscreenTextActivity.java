/*
 * Lets the user edit the lock-screen text settings kept in one content-provider row (text_id 101)
 * and shows a live preview of them. The clock, date and vertical text appear over the keyguard
 * wallpaper. loadText copies that row into the instance fields, and onCreate builds every view
 * from those fields. The checkbox, text, colour and font listeners then write the user's changes
 * back into the same fields. On back press a background task copies the chosen font into
 * data/lockscreen-font/, points fontPath at the copy, calls saveText to write the fields back to
 * the row, and then finishes the activity. The activity registers as a download observer in
 * onCreate and unregisters in onDestroy; font downloads refresh the spinner, and that spinner's
 * adapter is only built in onResume.
 */
package com.zenlalio.android.CoolThemeShop.app.setting;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.WaitDialogTask;
import com.zenlalio.android.CoolThemeShop.cache.FontManager;
import com.zenlalio.android.CoolThemeShop.cache.ThemeManager;
import com.zenlalio.android.CoolThemeShop.download.DownloadInfo;
import com.zenlalio.android.CoolThemeShop.download.DownloadObserver;
import com.zenlalio.android.CoolThemeShop.provider.ProviderContract;
import com.zenlalio.android.CoolThemeShop.util.ShopUtil;
import com.zenlalio.android.CoolThemeShop.widget.ColorPickerView;
import com.zenlalio.android.CoolThemeShop.widget.VerticalView;
import com.zenlalio.android.CoolThemeShop.widget.YLTimeView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class LockscreenTextActivity extends Activity implements DownloadObserver {
    /**
     * Path written to the font_path column; saveFontAsync rewrites it to the copy under
     * data/lockscreen-font/ unless the built-in default font is chosen.
     */
    private String fontPath = "default";
    /**
     * Path of the font the user picked, used for the preview and to restore the spinner position;
     * the literal "default" means spinner position 0.
     */
    private String fontOriginalPath = "default";
    /**
     * ARGB colour of the text, shared by the palette grid, the colour picker and saveText.
     */
    private int textColor;
    private String text;
    private TextView dateText;
    /**
     * These flags are kept as "true"/"false" strings because they are stored that way in text
     * columns, and they are read back through parseBoolean.
     */
    private String showDateTime = "true";
    private String showText = "true";
    private String anySlideUnlock = "true";
    private String showCarrierName = "true";
    private String brightnessWithSystem = "true";
    private EditText textInput;
    private View homeInfoBlock;
    private CheckBox lockModeCheck;
    private CheckBox dateTimeCheck;
    private CheckBox verticalTextCheck;
    private TextView homeLabel;
    private VerticalView verticalTextView;
    private LinearLayout colorLayout;
    private ColorPickerView colorPicker;

    private YLTimeView clockView;
    private GridView colorGrid;
    private Context context;
    private Spinner fontSpinner;
    private FontSpinnerAdapter fontAdapter;
    /**
     * When true, the font spinner gets one extra last item that opens the font store.
     */
    private boolean fontStoreEnabled;

    /**
     * Filled from Calendar in onCreate; month is zero-based, as Calendar.MONTH returns it.
     */
    private int month = 0;
    private int dayOfMonth = 0;
    private int dayOfWeek = 0;
    private String dateString = null;
    /**
     * Last real font position, restored when the store item is picked so that the spinner does not
     * stay on that item.
     */
    private int lastFontPosition;
    public static String defaultText;
    
    static {
        // Taken from a platform service once per class load; the literal below is used when the
        // service returns null or an empty string.
        defaultText = ShopUtil.callUitechnoService("coolshow","lockscreenText");
        if (defaultText == null || defaultText.isEmpty()) {
            defaultText = "我心飞翔";
        }
    }

    /**
     * Sixteen opaque ARGB colours (alpha byte 0xFF), one per cell of the colour grid.
     */
    private static final int[] colorPalette = {
            0xFF000000, 0xFFFFFFFF, 0xFFE81022, 0xFFFF4017,
            0xFFFF9800, 0xFFFFC600, 0xFFC0DF16, 0xFF7ACC00,
            0xFF00B74F, 0xFF00BFB3, 0xFF00A9E0, 0xFF0072CE,
            0xFFC724B1, 0xFF333333, 0xFF666666, 0xFF999999
    };

    /**
     * Does not call super, so the activity stays open until the save task's finishTask calls
     * finish; the toast shows before the save completes.
     */
    @Override
    public void onBackPressed() {
        saveFontAsync();

        Toast.makeText(this, getResources().getString(R.string.coolshow_lockscreen_autosave), Toast.LENGTH_SHORT).show();
    }


    /**
     * Boolean.parseBoolean is true only for "true" in any case; null or any other value gives
     * false, so a null column unchecks its box.
     */
    public static boolean parseBoolean(String value) {
    	return Boolean.parseBoolean(value);
    }

    /**
     * Puts the caret after the last character; an EditText's text is an Editable and therefore
     * Spannable, so the branch runs for it.
     */
    public static void moveCursorToEnd(EditText editText) {
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * Maps the Calendar weekday constants SUNDAY..SATURDAY (1..7) to localized names; any other
     * value returns null.
     */
    public static String getWeekdayName(Context context, int dayOfWeek) {
        String weekdayName = null;
        switch (dayOfWeek) {
            case GregorianCalendar.SUNDAY:
                weekdayName = context.getString(R.string.coolshow_sunday);
                break;
            case GregorianCalendar.MONDAY:
                weekdayName = context.getString(R.string.coolshow_monday);
                break;
            case GregorianCalendar.TUESDAY:
                weekdayName = context.getString(R.string.coolshow_tuesday);
                break;
            case GregorianCalendar.WEDNESDAY:
                weekdayName = context.getString(R.string.coolshow_wednesday);
                break;
            case GregorianCalendar.THURSDAY:
                weekdayName = context.getString(R.string.coolshow_thursday);
                break;
            case GregorianCalendar.FRIDAY:
                weekdayName = context.getString(R.string.coolshow_friday);
                break;
            case GregorianCalendar.SATURDAY:
                weekdayName = context.getString(R.string.coolshow_saturday);
                break;
        }
        return weekdayName;
    }

    /**
     * Adds 1 because month is zero-based: month 0 and day 5 give "1", the month suffix, "5", then
     * the day suffix.
     */
    public static String getDateText(Context context, int month, int dayOfMonth) {
        StringBuffer dateStr = new StringBuffer();
        return dateStr.append(month + 1).append(context.getString(R.string.coolshow_month)).append(dayOfMonth)
                .append(context.getString(R.string.coolshow_day)).toString();
    }

    /**
     * Returns true when the query finds at least one row with this text_id; a null cursor gives
     * false. The value read by getLong is discarded, because only the row's existence matters.
     */
    public static boolean hasTextRecord(Context context, int textId) {
        boolean result = false;
        Cursor cursor = context.getContentResolver().query(ProviderContract.LockscreenText.CONTENT_URI, null,
                "text_id = " + textId, null, null);
        if (cursor == null) {
            result = false;
        } else {
            int colId = cursor.getColumnIndexOrThrow("text_id");
            try {
                if (cursor.moveToFirst()) {
                    cursor.getLong(colId);
                    result = true;
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Writes the default settings into row 101 with the same upsert as saveText. It differs from
     * saveText in that show_text is false and show_wheremi follows ShopUtil.isShowPosition.
     */
    public static void saveDefaultText(Context context) {
        ContentValues values = new ContentValues();
        values.put("text_id", 101);
        values.put("text", defaultText);
        values.put("text_color", 0xFFFFFFFF);
        values.put("font_path", "system/fonts/default-lockscreeninfo.ttf");
        values.put("font_original_path", "default");
        values.put("show_data_time", "true");
        values.put("show_text", "false");
        values.put("any_slide_unlock", "true");
        values.put("show_carrier_name", "true");
        values.put("brightness_with_system", "true");
        if (ShopUtil.isShowPosition()) {
        	values.put("show_wheremi", "true");
        } else {
        	values.put("show_wheremi", "false");
        }

        ContentResolver resolver = context.getContentResolver();
        // Upsert: updates row 101 if it exists, otherwise inserts it.
        if (hasTextRecord(context, 101)) {
            resolver.update(ProviderContract.LockscreenText.CONTENT_URI, values, "text_id = 101", null);
        } else {
            resolver.insert(ProviderContract.LockscreenText.CONTENT_URI, values);
        }
    }

    /**
     * Runs the font copy and the save inside a WaitDialogTask, so the file work is done in doWork
     * and the activity is finished from finishTask after it completes.
     */
    private void saveFontAsync() {
        String hint = getString(R.string.coolshow_save_prompt);
        new WaitDialogTask(this, hint) {

            @Override
            protected Void doWork(Void... params) {
                // Empties the target directory first, so it holds at most the one font copied
                // below, and holds none when the default font is kept.
                ThemeManager.clearThemeNative("data/lockscreen-font/");
                // The default font is used in place from system/fonts, so nothing is copied for
                // it.
                if (!fontPath.equals("system/fonts/default-lockscreeninfo.ttf")) {
                    File file = new File(fontPath);
                    ThemeManager.copyDirectory(file, PushManager.getAppContext().getFilesDir(), true, true);
                    // The staging copy lands directly in the app's files directory under the
                    // source file's own name, for example files/xyz.ttf.
                    String localPath = PushManager.getAppContext().getFilesDir() + "/" + file.getName();
                    ThemeManager.fixPermissions(localPath);
                    try {
                        ThemeManager.copyThemeDirectory(localPath, "data/lockscreen-font/", true,
                                false);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // Removes the staging copy once it has been copied into data/lockscreen-font/.
                    File localFile = new File(localPath);
                    if (localFile.exists()) {
                        localFile.delete();
                    }

                    // Only fontPath moves to the copied location; fontOriginalPath keeps the
                    // source path so the spinner can find the selection again.
                    fontPath = "data/lockscreen-font/" + file.getName();
                }
                // Must run after fontPath is rewritten so the stored row points at the copied
                // font.
                saveText(LockscreenTextActivity.this);
                return super.doWork(params);
            }

            @Override
            protected void finishTask(Void result) {
                super.finishTask(result);
                LockscreenTextActivity.this.finish();
            }
        }.execute();
    }

    @Override
    public int getObserverType() {
        return 2;
    }

    /**
     * The clock and the date line share the show-date-time flag, so they are shown and hidden
     * together.
     */
    public void setTextVisibility(int v) {
        this.clockView.setVisibility(v);
        this.dateText.setVisibility(v);
    }

    @Override
    public void handleResult(DownloadInfo info) {
        switch (info.getEntry().getType()) {
            // a finished font download refreshes the font list
            case 8:
                if (fontAdapter != null) {
                    // The Handler binds to the calling thread's looper, and the adapter refresh is
                    // posted to it instead of being run inline.
                    Handler mHandler = new Handler();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            fontAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Copies row 101 into the fields and returns true when the row was found. When the cursor is
     * null or empty, only text and colour are reset; the other fields keep their initial values,
     * such as the "true" flags.
     */
    public boolean loadText(Context context) {
        boolean result = false;
        Cursor cursor = context.getContentResolver().query(ProviderContract.LockscreenText.CONTENT_URI, null,
                "text_id = 101", null, null);
        if (cursor != null && cursor.moveToFirst()) {
            try {
                int colText = cursor.getColumnIndexOrThrow("text");
                int colColor = cursor.getColumnIndexOrThrow("text_color");
                int colFont = cursor.getColumnIndexOrThrow("font_path");
                int colOriFont = cursor.getColumnIndexOrThrow("font_original_path");
                int colShowTimes = cursor.getColumnIndexOrThrow("show_data_time");
                int colPostion = cursor.getColumnIndexOrThrow("show_text");
                int colLcokMode = cursor.getColumnIndexOrThrow("any_slide_unlock");
                int colCarrierName = cursor.getColumnIndexOrThrow("show_carrier_name");
                int colBrightness = cursor.getColumnIndexOrThrow("brightness_with_system");
                if (cursor.moveToFirst()) {
                    result = true;
                    text = cursor.getString(colText);
                    textColor = cursor.getInt(colColor);
                    fontPath = cursor.getString(colFont);
                    fontOriginalPath = cursor.getString(colOriFont);
                    showDateTime = cursor.getString(colShowTimes);
                    showText = cursor.getString(colPostion);
                    anySlideUnlock = cursor.getString(colLcokMode);
                    showCarrierName = cursor.getString(colCarrierName);
                    brightnessWithSystem = cursor.getString(colBrightness);
                }
            } finally {
                // When this line is reached, cursor has already been checked for null above.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            // Reached both for a null cursor and for a query with no rows.
            text = defaultText;
            textColor = 0xFFFFFFFF;
        }
        return result;
    }

    /**
     * Writes every field to row 101, updating it when hasTextRecord finds it and inserting it
     * otherwise. show_wheremi is not in these values, so an update leaves that column as it was.
     */
    public void saveText(Context context) {
        ContentValues values = new ContentValues();
        values.put("text_id", 101);
        values.put("text", text);
        values.put("text_color", textColor);
        values.put("font_path", fontPath);
        values.put("font_original_path", fontOriginalPath);
        values.put("show_data_time", showDateTime);
        values.put("show_text", showText);
        values.put("any_slide_unlock", anySlideUnlock);
        values.put("show_carrier_name", showCarrierName);
        values.put("brightness_with_system", brightnessWithSystem);

        ContentResolver resolver = context.getContentResolver();
        if (hasTextRecord(context, 101)) {
            resolver.update(ProviderContract.LockscreenText.CONTENT_URI, values, "text_id = 101", null);
        } else {
            resolver.insert(ProviderContract.LockscreenText.CONTENT_URI, values);
        }
    }

    public void refreshViews() {

    }

    /**
     * When ShopUtil.getLanguageCode returns 1, the text has the form "weekday, MONTH day": month
     * field 2 becomes 3, "MARCH", and day 14 on a Tuesday gives "<Tuesday name>, MARCH 14". Any
     * other code gives getDateText, then two spaces, then the weekday name.
     */
    public String buildDateText(Context context) {
        String result;
        if (ShopUtil.getLanguageCode(context) == 1) {
            int month = this.month + 1;
            String monthStr = "";
            switch (month) {
                case 1:
                    monthStr = "JANUARY";
                    break;
                case 2:
                    monthStr = "FEBRUARY";
                    break;
                case 3:
                    monthStr = "MARCH";
                    break;
                case 4:
                    monthStr = "APRIL";
                    break;
                case 5:
                    monthStr = "MAY";
                    break;
                case 6:
                    monthStr = "JUNE";
                    break;
                case 7:
                    monthStr = "JULY";
                    break;
                case 8:
                    monthStr = "AUGUST";
                    break;
                case 9:
                    monthStr = "SEPTEMBER";
                    break;
                case 10:
                    monthStr = "OCTOBER";
                    break;
                case 11:
                    monthStr = "NOVEMBER";
                    break;
                case 12:
                    monthStr = "DECEMBER";
                    break;
            }
			// A month outside 1..12 leaves monthStr empty instead of failing.
			String weekdayName = getWeekdayName(context, this.dayOfWeek);
			result = weekdayName+", "+monthStr+ " " +this.dayOfMonth;
        } else {
            String dateText = getDateText(context, this.month, this.dayOfMonth);
			String weekdayName = getWeekdayName(context, this.dayOfWeek);
            result = dateText + "  " + weekdayName;
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computed before the font adapter is built in onResume, because the adapter's count
        // depends on it.
        fontStoreEnabled = ShopUtil.hasDefaultFontPath() && PushManager.getInstance().isOnlineEnabled();

        context = LockscreenTextActivity.this;
        // requestWindowFeature has to come before setContentView; Android throws if a feature is
        // requested after the content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.coolshow_lockscreen_text_setting);
        ShopUtil.setImmersiveStatusBar(this);

        // Must run before the views below are set up, because they are all initialized from the
        // loaded fields.
        loadText(context);

        colorLayout = (LinearLayout) findViewById(R.id.color_layout);
        colorPicker = (ColorPickerView) findViewById(R.id.color_view2);

        textInput = (EditText) findViewById(R.id.edittext);
        textInput.setLongClickable(false);//设置输入框不可长按
        fontSpinner = (Spinner) findViewById(R.id.font_Spinner);
        verticalTextView = (VerticalView) findViewById(R.id.verticaltext);
        clockView = (YLTimeView) findViewById(R.id.clock_view_rago);
        dateText = (TextView) findViewById(R.id.date_text);

        // The date is read once here, so the preview date does not change while the screen stays
        // open.
        Calendar calendar = Calendar.getInstance();
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        dateString = buildDateText(this);
        dateText.setText(dateString);
        dateText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        dateTimeCheck = (CheckBox) findViewById(R.id.date_time_checked);
        verticalTextCheck = (CheckBox) findViewById(R.id.vertical_text_checked);
        boolean showDateTimeBoolean = parseBoolean(showDateTime);
        boolean showTextBoolean = parseBoolean(showText);
        dateTimeCheck.setChecked(showDateTimeBoolean);
        verticalTextCheck.setChecked(showTextBoolean);
        // INVISIBLE rather than GONE keeps the preview layout from shifting when the views are
        // toggled.
        if (showDateTimeBoolean == true) {
            setTextVisibility(View.VISIBLE);
        } else {
            setTextVisibility(View.INVISIBLE);
        }
        if (showTextBoolean == true) {
            verticalTextView.setVisibility(View.VISIBLE);
        } else {
            verticalTextView.setVisibility(View.INVISIBLE);
        }
        dateTimeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the new state as a string so saveText can persist it; setChecked with the
                // current value does not fire the listener again.
                if (dateTimeCheck.isChecked()) {
                    dateTimeCheck.setChecked(true);
                    showDateTime = String.valueOf(true);
                    setTextVisibility(View.VISIBLE);
                } else {
                    dateTimeCheck.setChecked(false);
                    showDateTime = String.valueOf(false);
                    setTextVisibility(View.INVISIBLE);
                }
            }
        });

        verticalTextCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (verticalTextCheck.isChecked()) {
                    verticalTextCheck.setChecked(true);
                    showText = String.valueOf(true);
                    verticalTextView.setVisibility(View.VISIBLE);
                } else {
                    verticalTextCheck.setChecked(false);
                    showText = String.valueOf(false);
                    verticalTextView.setVisibility(View.INVISIBLE);
                }
            }
        });

        homeLabel = (TextView) findViewById(R.id.home_label);
        homeInfoBlock = findViewById(R.id.home_info_block);
        lockModeCheck = (CheckBox) findViewById(R.id.lock_mode_checkbox);
        lockModeCheck.setChecked(parseBoolean(anySlideUnlock));
        // Clicking the whole block toggles the checkbox, and the any-slide-unlock and carrier-name
        // flags always take the same value as the checkbox.
        homeInfoBlock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (lockModeCheck.isChecked()) {
                    lockModeCheck.setChecked(false);
                    anySlideUnlock = String.valueOf(false);
                    showCarrierName = String.valueOf(false);
                    homeLabel.setVisibility(View.INVISIBLE);
                } else {
                    lockModeCheck.setChecked(true);
                    anySlideUnlock = String.valueOf(true);
                    showCarrierName = String.valueOf(true);
                    homeLabel.setVisibility(View.VISIBLE);
                }
            }
        });

        clockView.start();

        colorGrid = (GridView) findViewById(R.id.color_grid);
        colorGrid.setAdapter(new ColorGridAdapter());
        // use the keyguard wallpaper as the preview background
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
            // getKeyguardBitmap is reached by reflection with setAccessible; any exception from
            // the lookup or the call is caught, and the layout keeps its own background.
            Method method = WallpaperManager.class.getDeclaredMethod("getKeyguardBitmap");
            method.setAccessible(true);
            Bitmap bitmap = (Bitmap) method.invoke(wallpaperManager);
            findViewById(R.id.root).setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }

        verticalTextView.setText(text);
        verticalTextView.setTextColor(textColor);
        // Typeface.createFromFile throws when the file cannot be read, so both the preview and the
        // input fall back to lthjt.ttf.
        try {
            if (!fontOriginalPath.equals("default")) {
                verticalTextView.setTextFont(fontOriginalPath);
                textInput.setTypeface(Typeface.createFromFile(fontOriginalPath));
            } else {
                verticalTextView.setTextFont("system/fonts/default-lockscreeninfo.ttf");
                textInput.setTypeface(Typeface.createFromFile("system/fonts/default-lockscreeninfo.ttf"));
            }
        } catch (Exception e) {
        	verticalTextView.setTextFont(Typeface.createFromFile("system/fonts/lthjt.ttf"));
        	textInput.setTypeface(Typeface.createFromFile("system/fonts/lthjt.ttf"));
        }
        // Set before the TextWatcher is added, so filling in the loaded text does not go through
        // the watcher.
        textInput.setText(text);
        moveCursorToEnd(textInput);

        textInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the preview and the text field in step on every edit, so saveText stores
                // the latest input.
                verticalTextView.setText(textInput.getText().toString());
                text = textInput.getText().toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // This callback declines to create the selection action mode, so no copy or paste menu
        // appears.
        textInput.setCustomSelectionActionModeCallback(new ConcealCallBack());

        // Spinner positions map as follows: 0 is the default lock-screen font, 1..n are
        // FontManager entries at index position-1, and with the store enabled the last position
        // opens it. For example, three fonts with the store give a count of 5, and position 4
        // opens the store.
        AdapterView.OnItemSelectedListener l = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    fontPath = "system/fonts/default-lockscreeninfo.ttf";
                    fontOriginalPath = "default";
                    verticalTextView.setTextFont("system/fonts/default-lockscreeninfo.ttf");
                    try {
                        textInput.setTypeface(Typeface.createFromFile("system/fonts/default-lockscreeninfo.ttf"));
                    } catch (Exception e) {
                    	textInput.setTypeface(Typeface.createFromFile("system/fonts/lthjt.ttf"));
                    }

                } else if (position == parent.getCount() - 1 && fontStoreEnabled) {
                    Intent intent = new Intent("com.zenlalio.android.CoolThemeShop.font.activity");
                    startActivity(intent);
                    // Reverts to the previous font and returns before lastFontPosition is updated,
                    // so picking the store item changes no font setting.
                    fontSpinner.setSelection(lastFontPosition);
                    return;
                } else {
                    FontManager.FontInfo fontInfo = FontManager.getInstance().getFontInfos().get(position - 1);
                    String path = fontInfo.path;
                    // An entry with an empty path stands for the system font lthjt.ttf, which is
                    // stored as both paths.
                    if (path.equals("")) {
                        fontPath = "system/fonts/lthjt.ttf";
                        fontOriginalPath = "system/fonts/lthjt.ttf";
                        verticalTextView.setTextFont(Typeface.createFromFile("system/fonts/lthjt.ttf"));
                        textInput.setTypeface(Typeface.createFromFile("system/fonts/lthjt.ttf"));
                    } else {
                        fontPath = path;
                        fontOriginalPath = path;
                        verticalTextView.setTextFont(FontManager.getInstance().getFontInfos().get(position - 1).typeface);
                        try {
                            textInput.setTypeface(FontManager.getInstance().getFontInfos().get(position - 1).typeface);
                        } catch (Exception e) {
                        	textInput.setTypeface(Typeface.createFromFile("system/fonts/lthjt.ttf"));
                        }
                    }
                }
                // Remembered so the store item can revert to it.
                lastFontPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        fontSpinner.setOnItemSelectedListener(l);

        ColorPickerView.ColorListener listener = new ColorPickerView.ColorListener() {

            @Override
            public void onColorChanged(int curColor) {
                verticalTextView.setTextColor(curColor);
                textColor = curColor;
            }
        };
        // Colours from the picker go through the same path as palette clicks: the preview and
        // textColor.
        colorPicker.setmListener(listener);

        refreshViews();

        PushManager.getInstance().getDownloadManager().registerObserver(this);
    }

    /**
     * Shows one cell per palette colour; clicking a cell sets the preview colour and the picker,
     * and stores the colour in textColor.
     */
    class ColorGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return colorPalette.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled cells are reused, but the click listener is set again on each bind with
                // the current position, so a cell never keeps an old colour.
                convertView = LayoutInflater.from(context).inflate(R.layout.coolshow_color_item, null);
            }
            View v = convertView.findViewById(R.id.color_item_view);
            v.setBackgroundColor(colorPalette[position]);
            // position is final so that the listener uses the colour of the cell it was bound to.
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    verticalTextView.setTextColor(colorPalette[position]);
                    colorPicker.setCurColor(colorPalette[position]);
                    textColor = colorPalette[position];
                }
            });
            return convertView;
        }
    }

    /**
     * Returns false from onCreateActionMode and does nothing else, which stops text-selection
     * menus on the input.
     */
    class ConcealCallBack implements ActionMode.Callback {

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with registerObserver in onCreate so the download manager drops this activity when
        // it is destroyed.
        PushManager.getInstance().getDownloadManager().unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is built on the first resume; later resumes only refresh it, so fonts
        // installed from the store in the meantime appear.
        if (fontAdapter == null) {
            fontAdapter = new FontSpinnerAdapter();
            fontSpinner.setAdapter(fontAdapter);
        } else {
            fontAdapter.notifyDataSetChanged();
        }

        // Finds the spinner position for fontOriginalPath: "default" or no matching entry gives 0,
        // and a match at list index i gives i+1. When the path is lthjt.ttf the condition holds at
        // i = 0, which gives 1.
        int index = 0;
        if (!"default".equals(fontOriginalPath)) {
        	for (int i = 0; i < FontManager.getInstance().getFontInfos().size(); i++) {
        		if (FontManager.getInstance().getFontInfos().get(i).path.equals(fontOriginalPath)
        				|| "system/fonts/lthjt.ttf".equals(fontOriginalPath)) {
        			index = i + 1;
        			break;
        		}
        	}
        }
        fontSpinner.setSelection(index); 
    }

    /**
     * Lists the default font first, then each FontManager entry, then the store item when
     * fontStoreEnabled is true; getCount is therefore size+2 or size+1.
     */
    class FontSpinnerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (fontStoreEnabled) {
                // when the store is enabled an extra last item opens the store
                return FontManager.getInstance().getFontInfos().size() + 2;
            } else {
                return FontManager.getInstance().getFontInfos().size() + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.coolshow_spinner_item, null);
            }
            final TextView tv = (TextView) convertView.findViewById(R.id.spinner_item);
            // The default item is drawn in the default lock-screen font, or in lthjt.ttf if that
            // file cannot be loaded.
            if (position == 0) {
                tv.setText(getString(R.string.coolshow_lockscreen_default_font));
                Typeface typeface = null;
                try {
                    typeface = Typeface.createFromFile("system/fonts/default-lockscreeninfo.ttf");
                } catch (Exception e) {
                    e.printStackTrace();
                    typeface = Typeface.createFromFile("system/fonts/lthjt.ttf");
                }
                tv.setTypeface(typeface);
            } else if (position == getCount() - 1 && fontStoreEnabled) {
                tv.setText(getString(R.string.coolshow_more));
            } else {
            	String path = FontManager.getInstance().getFontInfos().get(position - 1).path;
                // An empty path marks the built-in system font entry, which is labelled with the
                // default-font string.
                if (path.equals("")) {
                    tv.setText(getResources().getString(R.string.coolshow_default_font));
                    tv.setTypeface(Typeface.createFromFile("system/fonts/lthjt.ttf"));
                } else {
                	String fileName = FontManager.getInstance().getFontInfos().get(position - 1).fileName;
                    // The entry whose fileName is DroidSansFallback.ttf gets a fixed label; other
                    // entries show their own title.
                    if (fileName.equals("DroidSansFallback.ttf")) {
                        tv.setText(getResources().getString(R.string.coolshow_android_font));
                    } else {
                        tv.setText(FontManager.getInstance().getFontInfos().get(position - 1).title);
                    }
                    // If the entry's typeface cannot be applied, the label falls back to
                    // lthjt.ttf.
                    try {
                        tv.setTypeface(FontManager.getInstance().getFontInfos().get(position - 1).typeface);
                    } catch (Exception e) {
                        tv.setTypeface(Typeface.createFromFile("system/fonts/lthjt.ttf"));
                    }
                }
            }
            return convertView;
        }
    }
}
