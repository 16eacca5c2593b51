/*
 * Maps control styling constants to platform resources and applies them to views. There are three
 * families of IDs: font-color IDs, font-size IDs, and drawable indexes. Font-color and font-size
 * IDs are used directly as resource IDs after a range check. Drawable indexes run from 0 to 299,
 * and getControlsDrawable turns them into resource IDs by looking them up in the INDEX_TO_RESID
 * table. The range-checked color and size helpers return null, 0, 0f or false for a null Context
 * or an out-of-range ID, while getControlsDrawable throws for an index outside its ranges. The
 * theme style comes from a Binder call to a service looked up by name, and the scaled density is
 * cached in a static field after the first call.
 */
package com.zenlalio.android.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 资源类
 *
 */
@SuppressWarnings("JavadocReference")
public final class ResourceUtils {

    /**
     * 基础配色字体
     */
    public static final int FONT_COLOR_ID_START = 0x02050000;

    /**
     * The first color ID has the same value as FONT_COLOR_ID_START, so the IDs from A to W form
     * one unbroken run that the range checks below accept.
     */
    public static final int BASIC_FONT_COLOR_A = 0x02050000;
    public static final int BASIC_FONT_COLOR_B = 0x02050001;
    public static final int BASIC_FONT_COLOR_C = 0x02050002;
    public static final int BASIC_FONT_COLOR_D = 0x02050003;
    public static final int BASIC_FONT_COLOR_E = 0x02050004;
    public static final int BASIC_FONT_COLOR_F = 0x02050005;
    public static final int BASIC_FONT_COLOR_G = 0x02050006;
    public static final int BASIC_FONT_COLOR_H = 0x02050007;
    public static final int BASIC_FONT_COLOR_I = 0x02050008;
    public static final int BASIC_FONT_COLOR_J = 0x02050009;
    public static final int BASIC_FONT_COLOR_K = 0x0205000a;
    public static final int BASIC_FONT_COLOR_L = 0x0205000b;
    public static final int BASIC_FONT_COLOR_M = 0x0205000c;
    public static final int BASIC_FONT_COLOR_N = 0x0205000d;
    public static final int BASIC_FONT_COLOR_O = 0x0205000e;
    public static final int BASIC_FONT_COLOR_P = 0x0205000f;
    public static final int BASIC_FONT_COLOR_Q = 0x02050010;
    public static final int BASIC_FONT_COLOR_R = 0x02050011;
    public static final int BASIC_FONT_COLOR_S = 0x02050012;
    public static final int BASIC_FONT_COLOR_T = 0x02050013;
    public static final int BASIC_FONT_COLOR_U = 0x02050014;
    public static final int BASIC_FONT_COLOR_V = 0x02050015;
    public static final int BASIC_FONT_COLOR_W = 0x02050016;


    /**
     * This value and the next one lie above FONT_COLOR_ID_END (0x02050016).
     * getControlsFontColorStateList and getControlsFontColorValue therefore return null or 0 for
     * them, and setTextColor returns false.
     */
    public static final int COLOR_LIST_VIEW_BACKGROUND = 0x02050017;
    public static final int COLOR_ALERT_DIALOG_TITLE_TEXT = 0x02050018;

    /**
     * This is the inclusive upper bound used by every font-color range check. It equals
     * BASIC_FONT_COLOR_W, so a new color ID is rejected until this bound is raised to cover it.
     */
    public static final int FONT_COLOR_ID_END = 0x02050016;
    /**
     * Counts the inclusive span: 0x16 - 0x00 + 1 = 23 color IDs, one for each letter from A to W.
     */
    public static final int NUMBER_OF_FONT_COLOR_DEFINE = (FONT_COLOR_ID_END - FONT_COLOR_ID_START + 1);


    // 控件字体规范
    public static final int FONT_SIZE_ID_START = 0x02090000;
    // ActionBar菜单项文字大小
    public static final int FONT_SIZE_ACTIONBAR_MENU_ITEM = 0x02090005;

    // 基础文字大小定义
    // BASIC_FONT_SIZE_A,可滚动textview（内容类）
    public static final int BASIC_FONT_SIZE_A = 0x02090000;
    // BASIC_FONT_SIZE_B,一级标题
    public static final int BASIC_FONT_SIZE_B = 0x02090001;
    // BASIC_FONT_SIZE_C,二级标题（对话框）
    public static final int BASIC_FONT_SIZE_C = 0x02090002;
    // BASIC_FONT_SIZE_D,所有button
    public static final int BASIC_FONT_SIZE_D = 0x02090003;
    // BASIC_FONT_SIZE_E,辅助文字
    public static final int BASIC_FONT_SIZE_E = 0x02090004;
    // BASIC_FONT_SIZE_F,角标文字
    public static final int BASIC_FONT_SIZE_F = 0x02090005;

    // 固定文字大小定义
    public static final int BASIC_FONT_SIZE_FIXED_A = 0x02090006;
    /**
     * The fixed sizes continue the same 0x0209xxxx run directly after BASIC_FONT_SIZE_F, so they
     * pass the same range check as the scalable sizes.
     */
    public static final int BASIC_FONT_SIZE_FIXED_B = 0x02090007;
    public static final int BASIC_FONT_SIZE_FIXED_C = 0x02090008;
    public static final int BASIC_FONT_SIZE_FIXED_D = 0x02090009;
    public static final int BASIC_FONT_SIZE_FIXED_E = 0x0209000A;
    public static final int BASIC_FONT_SIZE_FIXED_F = 0x0209000B;
    /**
     * Inclusive upper bound for getControlsFontSize and setTextSize. It equals
     * BASIC_FONT_SIZE_FIXED_F, so the accepted IDs are 0x02090000 through 0x0209000B.
     */
    public static final int FONT_SIZE_ID_END = 0x0209000B;
    /**
     * Counts the inclusive span: 0x0B - 0x00 + 1 = 12 size IDs, six scalable and six fixed.
     */
    public static final int NUMBER_OF_FONT_SIZE_DEFINE = (FONT_SIZE_ID_END - FONT_SIZE_ID_START + 1);

    // 基本资源的起始和终止ID（通过utility资源定义在此文件中）
    public static final int ICON_ACTIONBAR_ID_START = 0;
    /**
     * Action bar icon indexes are plain positions in INDEX_TO_RESID, counting up from 0. Each
     * value picks the table entry at that position, so renumbering a constant changes which
     * drawable it loads.
     */
    public static final int ICON_ACTIONBAR_ACCESSORY = 0;
    public static final int ICON_ACTIONBAR_ADD_ACCESSORY = 1;
    public static final int ICON_ACTIONBAR_ADD = 2;
    public static final int ICON_ACTIONBAR_BACKUP_BACKUP = 3;
    public static final int ICON_ACTIONBAR_BACKUP_LAND = 4;
    public static final int ICON_ACTIONBAR_BACKUP_QUIT = 5;
    public static final int ICON_ACTIONBAR_BACKUP_RECOVER = 6;
    public static final int ICON_ACTIONBAR_BATCH_OPERATION = 7;
    public static final int ICON_ACTIONBAR_CALENDAR_BACK_TO_DAY = 8;
    public static final int ICON_ACTIONBAR_CANCEL_ALL = 9;
    public static final int ICON_ACTIONBAR_CANCEL = 10;
    public static final int ICON_ACTIONBAR_CLIPBOARD = 11;
    public static final int ICON_ACTIONBAR_COMMENT = 12;
    public static final int ICON_ACTIONBAR_CONFIRM = 13;
    public static final int ICON_ACTIONBAR_CONTACT_BACKHOME = 14;
    public static final int ICON_ACTIONBAR_CONTACT_CANCEL_STORE = 15;
    public static final int ICON_ACTIONBAR_CONTACT_EMAIL = 16;
    public static final int ICON_ACTIONBAR_CONTACT_PRIVATR_SMS = 17;
    public static final int ICON_ACTIONBAR_CONTACT_STORE = 18;
    public static final int ICON_ACTIONBAR_COPY = 19;
    public static final int ICON_ACTIONBAR_CUT = 20;
    public static final int ICON_ACTIONBAR_DATA_UPGRADE = 21;
    public static final int ICON_ACTIONBAR_DELETE_ALL = 22;
    public static final int ICON_ACTIONBAR_DELETE = 23;
    public static final int ICON_ACTIONBAR_DIAL_ADD_COMMUNICATION_GUARDS = 24;
    public static final int ICON_ACTIONBAR_DIAL_RECORD = 25;
    public static final int ICON_ACTIONBAR_DIAL = 26;
    public static final int ICON_ACTIONBAR_EDIT = 27;
    public static final int ICON_ACTIONBAR_EMAL_DOWNLOAD_ALL = 28;
    public static final int ICON_ACTIONBAR_EMAIL_TO_NEXT = 29;
    public static final int ICON_ACTIONBAR_FILEMANAGER_LIST = 30;
    public static final int ICON_ACTIONBAR_FILEMANAGER_ORDER = 31;
    public static final int ICON_ACTIONBAR_FILEMANAGER_THUMBNAIL = 32;
    public static final int ICON_ACTIONBAR_MENU = 33;
    public static final int ICON_ACTIONBAR_MESSAGE_RECORD = 34;
    public static final int ICON_ACTIONBAR_MESSAGE_NOT_READ = 35;
    public static final int ICON_ACTIONBAR_MICROBLOG_ADD = 36;
    public static final int ICON_ACTIONBAR_PASTE = 37;
    public static final int ICON_ACTIONBAR_PICTURE_SPECIAL_EFFICIENCY = 38;
    public static final int ICON_ACTIONBAR_REFRESH = 39;
    public static final int ICON_ACTIONBAR_REPLY = 40;
    public static final int ICON_ACTIONBAR_SEARCH = 41;
    public static final int ICON_ACTIONBAR_SELECT_ALL = 42;
    public static final int ICON_ACTIONBAR_SEND = 43;
    public static final int ICON_ACTIONBAR_SETTING = 44;
    public static final int ICON_ACTIONBAR_SHARE = 45;
    /**
     * This is the last action bar index, and it matches ICON_ACTIONBAR_ID_END. An icon added after
     * it needs the end bound raised and a table entry at the new position.
     */
    public static final int ICON_ACTIONBAR_TRANSPOND = 46;

    // 基础icon定义-ActionBar、BottomBar、List
    // ActionBar
    public static final int ACTIONBAR_LEFT_HOMEASUP_LARGE = 0x00000108;
    /**
     * Although named as action bar icons, the constants from 0x108 to 0x11F fall in the extended
     * range 0x106 to 0x12B, not in 0 to 46. getControlsDrawable accepts them through that extended
     * check.
     */
    public static final int ICON_ACTIONBAR_ROUTING = 0x00000109;
    public static final int ICON_ACTIONBAR_SELECT = 0x00000114;
    public static final int ICON_ACTIONBAR_SIDEBAR = 0x00000118;
    public static final int ICON_ACTIONBAR_RECORDING = 0x00000119;
    public static final int ICON_ACTIONBAR_NO_RECORDING = 0x0000011A;
    public static final int ICON_ACTIONBAR_LOCATE = 0x0000011B;
    public static final int ICON_ACTIONBAR_MARK = 0x0000011C;
    public static final int ICON_ACTIONBAR_NEW_FOLDER = 0x0000011D;
    public static final int ICON_ACTIONBAR_SELECT_FOLDER = 0x0000011E;
    public static final int ICON_BOTTOMBAR_CLOCK = 0x0000011F;



    /**
     * Inclusive upper bound of the action bar index range checked by getControlsDrawable.
     */
    public static final int ICON_ACTIONBAR_ID_END = 46;
    /**
     * 46 - 0 + 1 = 47 action bar indexes.
     */
    public static final int NUMBER_OF_ACTIONBAR_ICON = (ICON_ACTIONBAR_ID_END - ICON_ACTIONBAR_ID_START + 1);

    // BottomBar
    public static final int ICON_BOTTOMBAR_ID_START = 47;
    /**
     * Bottom bar indexes carry on from 47, directly after the action bar range, so the table
     * positions stay contiguous.
     */
    public static final int ICON_BOTTOMBAR_ADD = 47;
    public static final int ICON_BOTTOMBAR_BACKUP_BACKUP = 48;
    public static final int ICON_BOTTOMBAR_BACKUP_CLOUD_RECOVERY = 49;
    public static final int ICON_BOTTOMBAR_BACKUP_RECOVERY = 50;
    public static final int ICON_BOTTOMBAR_BACKUP_REFRESH = 51;
    public static final int ICON_BOTTOMBAR_BACKUP_SETUP = 52;
    public static final int ICON_BOTTOMBAR_CALENDAR_DETAIL = 53;
    public static final int ICON_BOTTOMBAR_CALENDAR_REMIND_AGAIN = 54;
    public static final int ICON_BOTTOMBAR_CANCEL_ALL = 55;
    public static final int ICON_BOTTOMBAR_CANCEL = 56;
    public static final int ICON_BOTTOMBAR_CONFIRM = 57;
    public static final int ICON_BOTTOMBAR_CONTACT_BLUETOOTH = 58;
    public static final int ICON_BOTTOMBAR_CONTACT_CANCEL_STORE = 59;
    public static final int ICON_BOTTOMBAR_CONTACT_IMPORT = 60;
    public static final int ICON_BOTTOMBAR_CONTACT_POSITION_DISH = 61;
    public static final int ICON_BOTTOMBAR_CONTACT_STORE = 62;
    public static final int ICON_BOTTOMBAR_COPY = 63;
    public static final int ICON_BOTTOMBAR_CUT = 64;
    public static final int ICON_BOTTOMBAR_DELETE_ALL = 65;
    public static final int ICON_BOTTOMBAR_DELETE = 66;
    public static final int ICON_BOTTOMBAR_FILEMANAGER_PACKAGE_SHARE = 67;
    public static final int ICON_BOTTOMBAR_FILEMANAGER_PACKAGE = 68;
    public static final int ICON_BOTTOMBAR_LOCK = 69;
    public static final int ICON_BOTTOMBAR_MESSAGE_ALLREAD = 70;
    public static final int ICON_BOTTOMBAR_MESSAGE_DELETE = 71;
    public static final int ICON_BOTTOMBAR_MESSAGE_HIDEMAIL = 72;
    public static final int ICON_BOTTOMBAR_MESSAGE_MOVE = 73;
    public static final int ICON_BOTTOMBAR_MESSAGE_READ = 74;
    public static final int ICON_BOTTOMBAR_MESSAGE_RESEND = 75;
    public static final int ICON_BOTTOMBAR_MESSAGE_SEND = 76;
    public static final int ICON_BOTTOMBAR_MESSAGE_SET_TO_COMMON = 77;
    public static final int ICON_BOTTOMBAR_MESSAGE_SET_TO_GENERAL = 78;
    public static final int ICON_BOTTOMBAR_MESSAGE_SET_TO_IMPORTANT = 79;
    public static final int ICON_BOTTOMBAR_MESSAGE_SET_TO_PRIVATE = 80;
    public static final int ICON_BOTTOMBAR_MESSAGE_SHOWMAIL = 81;
    public static final int ICON_BOTTOMBAR_MORE = 82;
    public static final int ICON_BOTTOMBAR_PASTE = 83;
    public static final int ICON_BOTTOMBAR_REFRESH = 84;
    public static final int ICON_BOTTOMBAR_REPLY_ALL = 85;
    public static final int ICON_BOTTOMBAR_REPLY = 86;
    public static final int ICON_BOTTOMBAR_SAVE_ELECTRICITY_OPTIMIZATION = 87;
    public static final int ICON_BOTTOMBAR_SAVE_ELECTRICITY_RECOVER_DEFAULT = 88;
    public static final int ICON_BOTTOMBAR_SAVE = 89;
    public static final int ICON_BOTTOMBAR_SHARE = 90;
    public static final int ICON_BOTTOMBAR_TRANSPOND = 91;
    public static final int ICON_BOTTOMBAR_UNLOCK = 92;
    public static final int ICON_BOTTOMBAR_CAMERA = 93;
    public static final int ICON_BOTTOMBAR_COMMENT = 94;
    public static final int ICON_BOTTOMBAR_EMAIL = 95;
    public static final int ICON_BOTTOMBAR_IMAGE = 96;
    public static final int ICON_BOTTOMBAR_SMILIES = 97;

    // 基础icon定义-ActionBar、BottomBar、List end

    public static final int ICON_BOTTOMBAR_ID_END = 97;
    /**
     * 97 - 47 + 1 = 51 bottom bar indexes.
     */
    public static final int NUMBER_OF_BOTTOMBAR_ICON = (ICON_BOTTOMBAR_ID_END - ICON_BOTTOMBAR_ID_START + 1);
    /**
     * 0x12B is 299, the last index of the extended range (262 + 38 - 1). It is the highest index
     * getControlsDrawable accepts.
     */
    public static final int ICON_BOTTOMBAR_OUT_SAFETY_BOX = 0x0000012B;
    public static final int ICON_BOTTOMBAR_INTO_SAFETY_BOX = 0x0000012A;
    public static final int ICON_BOTTOMBAR_PHONE = 0x00000120;
    public static final int ICON_BOTTOMBAR_SMS = 0x00000121;
    public static final int ICON_BOTTOMBAR_SETTINGS = 0x00000122;

    // -------------------------------ActionBar和BottomBar---------------------------------------------------------
    public static final int ICON_ACTIONBAR_CLOUD_REPORT = 0x00000123;
    /**
     * These action bar and bottom bar icons from 0x123 to 0x129 are also extended-range indexes,
     * so their table entries sit at positions 291 to 297.
     */
    public static final int ICON_ACTIONBAR_CONTACT_LIST = 0x00000124;
    public static final int ICON_ACTIONBAR_NO_DISTURB = 0x00000125;
    public static final int ICON_ACTIONBAR_ADD_ATTACHMENT = 0x00000126;
    public static final int ICON_ACTIONBAR_CLEAN = 0x00000127;
    public static final int ICON_ACTIONBAR_ADD_BLACKLIST = 0x00000128;
    public static final int ICON_BOTTOMBAR_ADD_BLACKLIST = 0x00000129;

    /**
     * These scattered values from 0x106 to 0x117 all lie inside the extended range, so the
     * drawables they name are loaded through the same table lookup as the icons.
     */
    public static final int ICON_ADD_CONTACTS = 0x0000010D;
    public static final int ICON_CLOUD_SOFETY = 0x0000010B;
    public static final int SOFETY_WATER_MARK = 0x0000010C;
    public static final int ICON_BOTTOMBAR_EMAIL_MARK_READ = 0x00000106;
    public static final int ICON_BOTTOMBAR_EMAIL_MARK_UNREAD = 0x00000107;

    public static final int LIST_RIGHT_INDEXER_BACKGROUND = 0x0000010A;


    public static final int CONTACT_DEFAULT_PHOTO = 0x0000010E;
    public static final int CONTACT_ITEM_DELETE_ICON = 0x0000010F;
    public static final int CONTACT_PHOTO_COLLET = 0x00000110;

    public static final int SEARCH_VIEW_LEFT_ARROW = 0x00000111;
    public static final int SEARCH_VIEW_POPWND_BACKGROUND = 0x00000112;
    public static final int SEARCH_VIEW_DEFAULT_ICON = 0x00000113;

    public static final int LIST_GROUP_ITEM_TEXT_BACKGROUND = 0x00000115;

    public static final int ACTIONBAR_ADORNMENT_LEFT = 0x00000116;
    public static final int ACTIONBAR_ADORNMENT_RIGHT = 0x00000117;

    /**
     * Control drawables occupy 0x62 to 0xF1 (98 to 241), starting directly after the last bottom
     * bar index (97).
     */
    public static final int YL_CONTROL_DRAWABLE_ID_START = 0x00000062;
    public static final int YL_CONTROL_DRAWABLE_ID_END = 0x000000F1;
    /**
     * The first control drawable index has the same value as YL_CONTROL_DRAWABLE_ID_START.
     */
    public static final int ACTIONBAR_BACKGROUND = 0x00000062;
    public static final int ACTIONBAR_DROP_ARROW_NORMAL = 0x00000063;
    public static final int ACTIONBAR_DROP_ARROW_PRESSED = 0x00000064;
    public static final int ACTIONBAR_BUTTON_FOCUSED = 0x00000065;
    public static final int ACTIONBAR_BUTTON_PRESSED = 0x00000066;
    public static final int ACTIONBAR_BUTTON_DIVIDER = 0x00000067;
    public static final int ACTIONBAR_MENU_BACKGROUND_PRESSED = 0x00000068;

    public static final int TABBAR_HORIZONTAL_DIVIDER = 0x00000069;
    public static final int CHECKBOX_OFF = 0x0000006A;
    public static final int CHECKBOX_OFF_FOCUSED = 0x0000006B;
    public static final int CHECKBOX_OFF_PRESSED = 0x0000006C;
    public static final int CHECKBOX_ON = 0x0000006D;
    public static final int CHECKBOX_ON_FOCUSED = 0x0000006E;
    public static final int CHECKBOX_ON_PRESSED = 0x0000006F;
    public static final int BOTTOMBAR_BACKGROUND = 0x00000070;
    public static final int BOTTOMBAR_BUTTON_FOCUSED = 0x00000071;
    public static final int BOTTOMBAR_BUTTON_NORMAL = 0x00000072;
    public static final int BOTTOMBAR_BUTTON_PRESSED = 0x00000073;

    public static final int COOLDROID_EDITTEXT_INPUTVIEW_BACKGROUND = 0x00000074;
    public static final int LIST_ITEM_BACKGROUND_PRESSED = 0x00000075;
    public static final int LIST_ITEM_BACKGROUND_LONG_PRESSED = 0x00000076;
    public static final int LIST_ITEM_BACKGROUND_NORMAL = 0x00000077;
    public static final int LIST_ITEM_DEVIDER = 0x00000078;
    public static final int LIST_GROUP_ITEM_BACKGROUND = 0x00000079;
    public static final int LIST_ITEM_RIGHT_IMGAE = 0x0000007A;
    public static final int LIST_ITEM_CHECKBOX_BACKGROUND = 0x0000007B;
    public static final int LIST_ITEM_SINGLE_CHOICE_FLAG = 0x0000007C;
    public static final int DRAGABLE_LISTVIEW_DRAG_BUTTON_NORMAL = 0x0000007D;
    public static final int DELETABLE_LISTVIEW_DELETE_BUTTON = 0x0000007E;
    public static final int FAST_SCROLL_DEFAULT_THUMB = 0x0000007F;
    public static final int ROUNDED_LISTVIEW_BACKGROUND = 0x00000080;

    public static final int SEARCH_CLEAR_UP_BUTTON_FOCUSED = 0x00000081;
    public static final int SEARCH_CLEAR_UP_BUTTON_NORMAL = 0x00000082;
    public static final int SEARCH_CLEAR_UP_BUTTON_PRESSED = 0x00000083;
    public static final int SEARCH_EDIT_BACKGROUND_NORMAL = 0x00000084;
    public static final int SEARCH_EDIT_BACKGROUND_FOCUSED = 0x00000085;
    public static final int SEARCH_EDIT_BACKGROUND_PRESSED = 0x00000086;
    public static final int SEARCH_BACKGROUND = 0x00000087;
    public static final int BUTTON_GROUP_CENTER_BUTTON_NORMAL = 0x00000088;
    public static final int BUTTON_GROUP_CENTER_BUTTON_PRESSED = 0x00000089;
    public static final int BUTTON_GROUP_CENTER_BUTTON_SELECTED = 0x0000008A;
    public static final int BUTTON_GROUP_LEFT_BUTTON_NORMAL = 0x0000008B;
    public static final int BUTTON_GROUP_LEFT_BUTTON_PRESSED = 0x0000008C;
    public static final int BUTTON_GROUP_LEFT_BUTTON_SELECTED = 0x0000008D;
    public static final int BUTTON_GROUP_RIGHT_BUTTON_NORMAL = 0x0000008E;
    public static final int BUTTON_GROUP_RIGHT_BUTTON_PRESSED = 0x0000008F;
    public static final int BUTTON_GROUP_RIGHT_BUTTON_SELECTED = 0x00000090;

    public static final int SLIDABLE_SWITCH_BACKGROUND = 0x00000091;
    public static final int SLIDABLE_SWITCH_ON_BUTTON = 0x00000092;
    public static final int SLIDABLE_SWITCH_OFF_BUTTON = 0x00000093;

    public static final int SWITCH_BUTTON_BACKGROUND = 0x00000094;
    public static final int SWITCH_BUTTON_NORMAL = 0x00000095;
    public static final int SWITCH_BUTTON_PRESSED = 0x00000096;


    public static final int DIALOG_TITLE_CLOSE_BUTTON_NORMAL = 0x00000097;
    public static final int DIALOG_TITLE_CLOSE_BUTTON_PRESSED = 0x00000098;
    public static final int DIALOG_TITLE_CLOSE_BUTTON_FOCUSED = 0x00000099;
    public static final int DIALOG_TITLE_DEFAULT_ICON = 0x0000009A;
    public static final int DIALOG_LIST_DEFAULT_DIVIDER = 0x0000009B;

    public static final int CONTACT_CELL_INVALID_NORMAL = 0x0000009C;
    public static final int CONTACT_CELL_INVALID_NORMAL_WITHOUT_X = 0x0000009D;
    public static final int CONTACT_CELL_NORMAL = 0x0000009E;
    public static final int CONTACT_CELL_PRESSED = 0x0000009F;
    public static final int CONTACT_CELL_NORMAL_WITHOUT_X = 0x000000A0;
    public static final int CONTACT_CELL_PRESSED_WITHOUT_X = 0x000000A1;
    public static final int POPUP_EDIT_DOWN_ARROW_NORMAL = 0x000000A2;
    public static final int POPUP_EDIT_DOWN_ARROW_PRESSED = 0x000000A3;
    public static final int POPUP_EDIT_UP_ARROW_NORMAL = 0x000000A4;
    public static final int POPUP_EDIT_UP_ARROW_PRESSED = 0x000000A5;
    public static final int BUTTON_BACKGROUND_NORMAL = 0x000000A6;
    public static final int BUTTON_BACKGROUND_FOCUSED = 0x000000A7;
    public static final int BUTTON_BACKGROUND_PRESSED = 0x000000A8;
    public static final int DROPLIST_BUTTON_ARROW_NORMAL = 0x000000A9;
    public static final int DROPLIST_BUTTON_ARROW_PRESSED = 0x000000AA;
    public static final int NUMBER_PICKER_DOWN_DISABLED_FOCUSED = 0x000000AB;
    public static final int NUMBER_PICKER_DOWN_DISABLED = 0x000000AC;
    public static final int NUMBER_PICKER_DOWN_FOCUSED = 0x000000AD;
    public static final int NUMBER_PICKER_DOWN_NORMAL = 0x000000AE;
    public static final int NUMBER_PICKER_DOWN_PRESSED = 0x000000AF;
    public static final int NUMBER_PICKER_SELECTION_DIVIDER = 0x000000B0;
    public static final int NUMBER_PICKER_UP_DISABLED_FOCUSED = 0x000000B1;
    public static final int NUMBER_PICKER_UP_DISABLED = 0x000000B2;
    public static final int NUMBER_PICKER_UP_FOCUSED = 0x000000B3;
    public static final int NUMBER_PICKER_UP_NORMAL = 0x000000B4;
    public static final int NUMBER_PICKER_UP_PRESSED = 0x000000B5;
    public static final int EDITTEXT_BACKGROUND_NORMAL = 0x000000B6;
    public static final int EDITTEXT_BACKGROUND_PRESSED = 0x000000B7;
    public static final int EDITTEXT_BACKGROUND_FOCUSED = 0x000000B8;
    public static final int EDITTEXT_BACKGROUND_DISABLED = 0x000000B9;
    public static final int EDITTEXT_BACKGROUND_DISABLED_FOCUSED = 0x000000BA;
    public static final int CLIPBOARD_DOWN_ARROW_NORMAL = 0x000000BB;
    public static final int CLIPBOARD_DOWN_ARROW_PRESSED = 0x000000BC;
    public static final int CLIPBOARD_ITEM_BACKGROUND_DISABLED = 0x000000BD;
    public static final int CLIPBOARD_ITEM_BACKGROUND_NORMAL = 0x000000BE;
    public static final int CLIPBOARD_ITEM_BACKGROUND_PRESSED = 0x000000BF;
    public static final int CLIPBOARD_WINDOW_BACKGROUND = 0x000000C0;
    public static final int FLOAT_BUTTON_NORMAL = 0x000000C1;
    public static final int FLOAT_BUTTON_PRESSED = 0x000000C2;
    public static final int FLOAT_MENU_ITEM_BACKGROUND_NORMAL = 0x000000C3;
    public static final int FLOAT_MENU_ITEM_BACKGROUND_PRESSED = 0x000000C4;
    public static final int ARROW_CENTER_DOWN_MENU_BACKGROUND = 0x000000C5;
    public static final int ARROW_CENTER_UP_MENU_BACKGROUND = 0x000000C6;
    public static final int ARROW_LEFT_DOWN_MENU_BACKGROUND = 0x000000C7;
    public static final int ARROW_LEFT_UP_MENU_BACKGROUND = 0x000000C8;
    public static final int ARROW_RIGHT_DOWN_MENU_BACKGROUND = 0x000000C9;
    public static final int ARROW_RIGHT_UP_MENU_BACKGROUND = 0x000000CA;
    public static final int HALF_ROUND_MENU_BACKGROUND = 0x000000CB;
    public static final int TOTAL_ROUND_MENU_BACKGROUND = 0x000000CC;
    public static final int MENU_LIST_ITEM_DIVIDER = 0x000000CD;
    public static final int MENU_ITEM_SUBMENU_FLAG = 0x000000CE;
    public static final int PROGRESSBAR_BACKGROUND = 0x000000CF;
    public static final int PROGRESSBAR_CLOSE_BUTTON_NORMAL = 0x000000D0;
    public static final int PROGRESSBAR_CLOSE_BUTTON_PRESSED = 0x000000D1;
    public static final int PROGRESS_BACKGROUND = 0x000000D2;
    public static final int PROGRESS_PRIMARY_BACKGROUND = 0x000000D3;
    public static final int PROGRESS_SECONDARY_BACKGROUND = 0x000000D4;
    public static final int SEEKBAR_THUMB_NORMAL = 0x000000D5;
    public static final int SEEKBAR_THUMB_PRESSED = 0x000000D6;
    public static final int SEEKBAR_THUMB_FOCUSED = 0x000000D7;
    public static final int TABBAR_TAB_DIVIDER = 0x000000D8;
    public static final int TABBAR_TAB_FOCUSED = 0x000000D9;
    public static final int TABBAR_TAB_NORMAL = 0x000000DA;
    public static final int TABBAR_TAB_PRESSED = 0x000000DB;
    public static final int TABBAR_TAB_SELECTED = 0x000000DC;
    public static final int TABDIALOG_LEFT_TAB_BACKGROUND_NORMAL = 0x000000DD;
    public static final int TABDIALOG_LEFT_TAB_BACKGROUND_PRESSED = 0x000000DE;
    public static final int TABDIALOG_LEFT_TAB_BACKGROUND_SELECTED = 0x000000DF;
    public static final int TABDIALOG_MIDDLE_TAB_BACKGROUND_NORMAL = 0x000000E0;
    public static final int TABDIALOG_MIDDLE_TAB_BACKGROUND_PRESSED = 0x000000E1;
    public static final int TABDIALOG_MIDDLE_TAB_BACKGROUND_SELECTED = 0x000000E2;
    public static final int TABDIALOG_RIGHT_TAB_BACKGROUND_NORMAL = 0x000000E3;
    public static final int TABDIALOG_RIGHT_TAB_BACKGROUND_PRESSED = 0x000000E4;
    public static final int TABDIALOG_RIGHT_TAB_BACKGROUND_SELECTED = 0x000000E5;
    public static final int EXPANDABLE_GROUP_COLLAPSE_NORMAL = 0x000000E6;
    /**
     * The numbering is by value, not by declaration order: FOCUSED is 0xE7 and PRESSED is 0xE8.
     * The table position follows the value.
     */
    public static final int EXPANDABLE_GROUP_COLLAPSE_PRESSED = 0x000000E8;
    public static final int EXPANDABLE_GROUP_COLLAPSE_FOCUSED = 0x000000E7;
    public static final int EXPANDABLE_GROUP_EXPAND_NORMAL = 0x000000E9;
    /**
     * The same value ordering holds here: FOCUSED is 0xEA and PRESSED is 0xEB.
     */
    public static final int EXPANDABLE_GROUP_EXPAND_PRESSED = 0x000000EB;
    public static final int EXPANDABLE_GROUP_EXPAND_FOCUSED = 0x000000EA;
    public static final int RADIO_BUTTON_OFF = 0x000000EC;
    public static final int RADIO_BUTTON_OFF_FOCUSED = 0x000000ED;
    public static final int RADIO_BUTTON_OFF_PRESSED = 0x000000EE;
    public static final int RADIO_BUTTON_ON = 0x000000EF;
    public static final int RADIO_BUTTON_ON_FOCUSED = 0x000000F0;
    /**
     * 0xF1 is YL_CONTROL_DRAWABLE_ID_END, so this is the last control drawable index.
     */
    public static final int RADIO_BUTTON_ON_PRESSED = 0x000000F1;


    /**
     * 0xF1 - 0x62 + 1 = 241 - 98 + 1 = 144 control drawable indexes.
     */
    public static final int NUMBER_OF_YL_CONTROL_DRAWABLE = (YL_CONTROL_DRAWABLE_ID_END - YL_CONTROL_DRAWABLE_ID_START + 1);

    /**
     * Selector indexes start at 0xF2 (242), right after the control drawable range.
     */
    public static final int YL_CONTROL_SELECTOR_ID_START = 0x00000F2;
    public static final int SELECTOR_ACTIONBAR_BUTTON_BACKGROUND = YL_CONTROL_SELECTOR_ID_START;
    public static final int SELECTOR_ALERTDIALOG_BUTTON_BACKGROUND = 0x00000F3;
    public static final int SELECTOR_PROGRESS_HORIZONTAL_BACKGROUND = 0x00000F4;
    public static final int SELECTOR_SEEKBAR_HORIZONTAL_BACKGROUND = 0x00000F5;
    public static final int SELECTOR_SEEKBAR_THUMB_BACKGROUND = 0x00000F6;
    public static final int SELECTOR_BOTTOMBAR_BUTTON_BACKGROUND = 0x00000F7;
    public static final int SELECTOR_ACTIONBAR_MENU_BACKGROUND = 0x00000F8;
    public static final int SELECTOR_CHECKBOX = 0x00000F9;
    public static final int SELECTOR_ALERTDIALOG_TITLE_CLOSE_BUTTON_BACKGROUND = 0x00000FA;
    public static final int SELECTOR_COOLDROID_EDITTEXT_BACKGROUND = 0x00000FB;
    public static final int SELECTOR_BUTTON_BACKGROUND = 0x00000FC;
    public static final int SELECTOR_LIST_ITEM_BACKGROUND = 0x00000FD;
    public static final int SELECTOR_SEARCH_CLEAR_BUTTON_BACKGROUND = 0x00000FE;
    public static final int SELECTOR_SEARCH_EDIT_BACKGROUND = 0x00000FF;
    public static final int SELECTOR_TAB_BACKGROUND = 0x0000100;
    public static final int SELECTOR_EDIT_BACKGROUND = 0x0000101;
    public static final int SELECTOR_FLOAT_BUTTON_BACKGROUND = 0x0000102;
    public static final int SELECTOR_FLOAT_MENU_ITEM_BACKGROUND = 0x0000103;
    public static final int SELECTOR_RADIO_BUTTON = 0x0000104;
    public static final int SELECTOR_EXPANDER_GROUP = 0x0000105;
    /**
     * The end bound is tied to the last selector constant. A selector added after
     * SELECTOR_EXPANDER_GROUP is accepted only if this line is moved to the new constant.
     */
    public static final int YL_CONTROL_SELECTOR_ID_END = SELECTOR_EXPANDER_GROUP;
    /**
     * 0x105 - 0xF2 + 1 = 261 - 242 + 1 = 20 selector indexes.
     */
    public static final int NUMBER_OF_YL_CONTROL_SELECTOR = (YL_CONTROL_SELECTOR_ID_END - YL_CONTROL_SELECTOR_ID_START + 1);

    /**
     * Sets the size of the extended range. Together with the start value below, it fixes the end
     * at 299.
     */
    private static final int NUMBER_OF_YL_CONTROL_EXTEND_DRAWABLE = 38;
    /**
     * 0x106 is 262, one past the last selector index, so the five ranges join into the single span
     * 0 to 299.
     */
    private static final int YL_CONTROL_EXTEND_DRAWABLE_START = 0x00000106;
    /**
     * 262 + 38 - 1 = 299 (0x12B), an inclusive end matching ICON_BOTTOMBAR_OUT_SAFETY_BOX.
     */
    private static final int YL_CONTROL_EXTEND_DRAWABLE_END = YL_CONTROL_EXTEND_DRAWABLE_START + NUMBER_OF_YL_CONTROL_EXTEND_DRAWABLE - 1;
    /**
     * Return values of getThemeResourceStyle. COMPATIBLE is the fallback for any answer other than
     * "rigo", including a missing one.
     */
    public static final int THEME_RESOURCE_STYLE_COMPATIBLE = 0;
    public static final int THEME_RESOURCE_STYLE_RIGO = 1;
    // 控件索引到系统资源ID的映射
    private static final int INDEX_TO_RESID[] = {34078720, 34078721, 34078722, 34078723, 34078724, 34078725, 34078726,
            34078727, 34078728, 34078729, 34078730, 34078731, 34078732, 34078733, 34078734, 34078735, 34078736,
            34078737, 34078738, 34078739, 34078740, 34078741, 34078742, 34078743, 34078744, 34078745, 34078746,
            34078747, 34078748, 34078749, 34078750, 34078751, 34078752, 34078753, 34078754, 34078755, 34078756,
            34078757, 34078758, 34078759, 34078760, 34078761, 34078762, 34078763, 34078764, 34078765, 34078766,
            34078767, 34078768, 34078769, 34078770, 34078771, 34078772, 34078773, 34078774, 34078775, 34078776,
            34078777, 34078778, 34078779, 34078780, 34078781, 34078782, 34078783, 34078784, 34078785, 34078786,
            34078787, 34078788, 34078789, 34078790, 34078791, 34078792, 34078793, 34078794, 34078795, 34078796,
            34078797, 34078798, 34078799, 34078800, 34078801, 34078802, 34078803, 34078804, 34078805, 34078806,
            34078807, 34078808, 34078809, 34078810, 34078811, 34078812, 34078813, 34078814, 34078815, 34078816,
            34078817, 34078870, 34078818, 34078819, 34078945, 34078946, 34078944, 34078826, 34078947, 34078820,
            34078992, 34078993, 34078821, 34078994, 34078995, 34078903, 34078823, 34078824, 34078825, 34078827,
            34078876, 34078877, 34078878, 34078828, 34078829, 34078855, 34078857, 34078863, 34078862, 34078872,
            34078871, 34078894, 34078830, 34078831, 34078832, 34078836, 34078837, 34078838, 34078839, 34078840,
            34078841, 34078842, 34078843, 34078844, 34078845, 34078846, 34078847, 34078848, 34078849, 34078852,
            34078851, 34078854, 34078850, 34078853, 34078858, 34078859, 34078860, 34078861, 34078873, 34078864,
            34078865, 34078868, 34078869, 34078866, 34078867, 34078890, 34078891, 34078892, 34078893, 34078833,
            34078834, 34078835, 34078874, 34078875, 34078879, 34078880, 34078881, 34078882, 34078883, 34078884,
            34078885, 34078886, 34078887, 34078888, 34078889, 34079195, 34079198, 34079199, 34079196, 34079197,
            34078904, 34078905, 34078906, 34078907, 34078908, 34078909, 34078910, 34078911, 34078912, 34078913,
            34078914, 34078915, 34078918, 34078919, 34078921, 34078922, 34078916, 34078923, 34078917, 34078920,
            34078925, 34078926, 34078927, 34078924, 34078928, 34078929, 34078895, 34078896, 34078897, 34078930,
            34078931, 34078932, 34078933, 34078934, 34078935, 34078936, 34078937, 34078938, 34078939, 34078940,
            34078941, 34078942, 34078943, 34078822, 34079002, 34079003, 34078856, 34079004, 34079005, 34078996,
            34078997, 34078998, 34078999, 34079000, 34079001, 34078948, 34078950, 34078954, 34078955, 34078968,
            34078958, 34078959, 34078960, 34078962, 34078963, 34078964, 34078965, 34078966, 34078967, 34078969,
            34078970, 34078971, 34078972, 34078990, 34078991, 34079006, 34079007, 34079008, 34079009, 34079010,
            34079011, 34079012, 34079013, 34079014, 34079015, 34079016, 34079017, 34079018, 34079019, 34079020,
            34079021, 34079022, 34079023, 34079043, 34079044, 34079045, 34079046, 34079047, 34079048, 34079049,
            34079056, 34079057, 34079058, 34079059, 34079060, 34079061, 34079062, 34079063, 34079064, 34079065,
            34079072, 34079073, 34079074};
    /**
     * Written as the first string of the request Parcel in getThemeProperty, ahead of the property
     * key.
     */
    private static final String CP_COMM_PACKAGE_NAME = "com.zenlalio.android";
    /**
     * A boxed Float so that null can mean "not yet computed". It is filled on the first
     * getScaledDensity call and never cleared afterwards.
     */
    private static Float scaledDensity;

    /**
     * The private constructor blocks instantiation. Every member is static.
     */
    private ResourceUtils() {}

    /**
     * 通过反射获取com.android.internal.R中定义的internal资源ID，失败时返回0
     */
    public static int getAndroidInternalResId(String type, String name) {
        // Stays 0 when reflection fails, so 0 is the failure result callers must check for.
        int resId = 0;
        try {
            // Builds the nested class name, for example type "drawable" gives
            // "com.android.internal.R$drawable".
            Class<?> ulauncher3d_r = Class.forName("com.android.internal.R" + "$" + type);
            // Reads the named static field. The object passed to get is ignored for a static
            // field. The value is converted to a String and parsed, so a non-numeric field also
            // ends in the catch.
            resId = Integer.parseInt(ulauncher3d_r.getField(name).get(ulauncher3d_r).toString());
        } catch (Exception e) {
            // Any failure is caught here, including a missing class, a missing field, denied
            // access or a parse error. It is printed rather than rethrown.
            e.printStackTrace();
        }
        return resId;
    }

    /**
     * 获取ColorStateList
     *
     * @param context 上下文
     * @param id 资源ID
     */
    public static ColorStateList getColorStateListById(Context context, int id) {
        // No null or range check is done here. The ID goes straight to Resources, so a bad ID
        // throws Resources.NotFoundException and a null Context throws NullPointerException.
        return context.getResources().getColorStateList(id);
    }

    /**
     * 根据本类中定义的控件索引获取对应的Drawable
     *
     * @param context 上下文
     * @param drawableId 控件索引
     * @return context为null时返回null
     */
    public static Drawable getControlsDrawable(Context context, int drawableId) {
        // A null Context is the only case that returns null. An invalid index throws instead.
        if (context == null) {
            return null;
        }
        // An index is valid if it falls in any of the five inclusive ranges: 0 to 46, 47 to 97, 98
        // to 241, 242 to 261 or 262 to 299. Because they join end to end, this is the same as 0 <=
        // drawableId <= 299. For example, 300 fails all five and throws, while 0x62 (98) passes
        // the control drawable range.
        if ((drawableId < ICON_ACTIONBAR_ID_START || drawableId > ICON_ACTIONBAR_ID_END) && (drawableId < ICON_BOTTOMBAR_ID_START || drawableId > ICON_BOTTOMBAR_ID_END) && (drawableId < YL_CONTROL_DRAWABLE_ID_START || drawableId > YL_CONTROL_DRAWABLE_ID_END) && (drawableId < YL_CONTROL_SELECTOR_ID_START || drawableId > YL_CONTROL_SELECTOR_ID_END) && (drawableId < YL_CONTROL_EXTEND_DRAWABLE_START || drawableId > YL_CONTROL_EXTEND_DRAWABLE_END)) {
            throw new RuntimeException("ResourceUtils.getControlsDrawable() need a valid drawableId defined in ResourceUtils.java!");
        }

        // The index is translated through INDEX_TO_RESID rather than used as a resource ID.
        // ICON_ACTIONBAR_ADD (2), for instance, loads the entry at position 2. Unlike
        // getDrawableById, a missing resource here propagates Resources.NotFoundException.
        return context.getResources().getDrawable(INDEX_TO_RESID[drawableId]);
    }

    /**
     * 此接口用于获取标准配色的ColorStateList
     */
    public static ColorStateList getControlsFontColorStateList(Context context, int fontColorId) {
        // Accepts only 0x02050000 to 0x02050016. A null Context or any other ID returns null
        // instead of throwing.
        if (context == null || fontColorId < FONT_COLOR_ID_START || fontColorId > FONT_COLOR_ID_END) {
            return null;
        }
        // After the range check, the color ID itself is the resource ID. No table is involved,
        // unlike drawable indexes.
        return context.getResources().getColorStateList(fontColorId);
    }

    /**
     * 通过配色类型获取对应的配色值
     *
     * @param context 应用上下文
     * @param fontColorId 配色类型
     * @return 返回具体的配色值
     */
    public static int getControlsFontColorValue(Context context, int fontColorId) {
        // 0 is also the integer for a fully transparent color. A caller cannot tell a rejected
        // request from a resource whose color really is 0.
        if (context == null) {
            return 0;
        }
        if (fontColorId < FONT_COLOR_ID_START || fontColorId > FONT_COLOR_ID_END) {
            return 0;
        }
        // getColor returns a single ARGB int, the default color of a state list resource. Use
        // getControlsFontColorStateList to keep the per-state colors.
        return context.getResources().getColor(fontColorId);
    }

    /**
     * 获取文字尺寸，基础文字类型为{@link #BASIC_FONT_SIZE_A} - {@link #BASIC_FONT_SIZE_F},固定文字大小为:
     * 不需要适配大字体模式的一些地方
     * {@link #BASIC_FONT_SIZE_FIXED_A} - {@link #BASIC_FONT_SIZE_FIXED_F}
     *
     * @param fontSizeId 文字尺寸类型
     * @return 返回指定的文字尺寸
     */
    public static float getControlsFontSize(Context context, int fontSizeId) {
        // The null check runs first, so short-circuiting avoids calling getResources on a null
        // Context.
        if (context != null && fontSizeId >= FONT_SIZE_ID_START
                && fontSizeId <= FONT_SIZE_ID_END) {
            // getDimension converts the resource to pixels for the current display metrics. For an
            // sp dimension, the font scale is included.
            return context.getResources().getDimension(fontSizeId);
        } else {
            // 0f covers both a null Context and an ID outside 0x02090000 to 0x0209000B.
            return 0f;
        }
    }

    /**
     * Package-private. It only turns a missing resource into null. A null Context still throws
     * NullPointerException because it is outside the try.
     */
    static Drawable getDrawableById(Context context, int id) {
        Drawable drawable = null;
        try {
            // Unlike getControlsDrawable, the ID is a real resource ID and is not mapped through
            // the table.
            drawable = context.getResources().getDrawable(id);
        } catch (Resources.NotFoundException e) {
            // 资源不存在时返回null
        }
        return drawable;
    }

    /**
     * 获取integer资源值
     *
     * @param id 资源ID
     * @param context 上下文
     * @return integer值
     */
    public static int getInt(int id, Context context) {
        // The resource ID comes before the Context here, the reverse of the other helpers.
        return context.getResources().getInteger(id);
    }

    public static float getScaledDensity(Context context) {
        // Only the first call reads the display. After that, the context argument is ignored and
        // the stored value is returned.
        if (scaledDensity == null) {
            // Requires a Context that can supply the window service. A null service here would
            // throw on the next line.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            // Auto-unboxing on return relies on this assignment having been made. It is always
            // made before the return when the field was null.
            scaledDensity = outMetrics.scaledDensity;
        }
        return scaledDensity;
    }

    /**
     * 获取theme的Property
     *
     * @param propType 属性类型
     * @param propName 属性名
     * @return 属性值，服务不可用或出错时返回null
     */
    public static String getThemeProperty(String propType, String propName) {
        // Both Parcels come from the pool and must be recycled. The finally block does this on
        // every exit path, including the early null return.
        Parcel send = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            // The request layout is two strings in this order: the package name, then the property
            // key. The receiving service reads them in that order.
            send.writeString(CP_COMM_PACKAGE_NAME);
            // Joins type and name with a hyphen. For example, ("theme_resource_style", "string")
            // becomes "theme_resource_style-string".
            send.writeString(propType + "-" + propName);

            // Returns null when no service is registered under this name. The return runs after
            // the finally block has recycled both Parcels.
            IBinder binder = ServiceManager.getService("uitechnoService");
            if (binder == null) {
                return null;
            }

            // Flags 0 makes this a blocking two-way call, so the reply Parcel is filled before
            // readString runs.
            binder.transact(257, send, reply, 0);
            // The reply is read as one string. A reply without a string gives null.
            return reply.readString();
        } catch (RemoteException e) {
            // A failed Binder call is printed and falls through to the null return below.
            e.printStackTrace();
        } finally {
            send.recycle();
            reply.recycle();
        }
        return null;
    }

    public static int getThemeResourceStyle(Context context) {
        // The context argument is unused. equalsIgnoreCase(null) is false, so a missing service or
        // failed call selects COMPATIBLE. Only "rigo" in any letter case selects RIGO.
        if ("rigo".equalsIgnoreCase(getThemeProperty("theme_resource_style", "string"))) {
            return THEME_RESOURCE_STYLE_RIGO;
        } else {
            return THEME_RESOURCE_STYLE_COMPATIBLE;
        }

    }

    /**
     * 通过配色框架设置标准色
     *
     * @param context 应用上下文
     * @param textView 需要设置配色的TextView对象
     * @param fontColorId 配色类型
     * @return true 表示设置成功，false表示设置失败
     */
    public static boolean setTextColor(Context context, TextView textView, int fontColorId) {
        // Three guards return false before any change is made, so a false result means the
        // TextView was left untouched.
        if (context == null) {
            return false;
        }
        if (textView == null) {
            return false;
        }
        // Uses the same 0x02050000 to 0x02050016 bounds as the other color helpers, so the two
        // color IDs above the end bound are rejected.
        if (fontColorId < FONT_COLOR_ID_START || fontColorId > FONT_COLOR_ID_END) {
            return false;
        }
        // Applies a single color from getColor. Any state-dependent colors in the resource are
        // dropped.
        textView.setTextColor(context.getResources().getColor(fontColorId));
        return true;
    }

    /**
     * 设置文字的大小，单位取自资源定义
     *
     * @param textView 需要设置文字大小的TextView对象
     * @param fontSizeId 对应文字尺寸的类型ID
     * @return true 表示设置成功，false表示设置失败
     */
    public static boolean setTextSize(Context context, TextView textView, int fontSizeId) {
        if (context == null) {
            return false;
        }
        if (textView == null) {
            return false;
        }
        // Same bounds as getControlsFontSize: 0x02090000 to 0x0209000B.
        if (fontSizeId < FONT_SIZE_ID_START || fontSizeId > FONT_SIZE_ID_END) {
            return false;
        }
        // Reads the raw dimension instead of a pixel value, so the unit declared in the resource
        // is kept.
        TypedValue tv = new TypedValue();
        // resolveRefs true follows references until a final value is reached, so tv.data holds the
        // packed complex dimension.
        context.getResources().getValue(fontSizeId, tv, true);
        // The unit is taken from the low bits of the complex value, and the size is complexToFloat
        // truncated to an int. For a resource of 15.5sp, the unit is COMPLEX_UNIT_SP (2) and the
        // size is 15, so the text still scales with the user's font setting, unlike the pixel
        // value from getControlsFontSize.
        textView.setTextSize((tv.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK, (int) android.util.TypedValue.complexToFloat(tv.data));
        return true;
    }
}
