package com.zenlalio.android.CoolThemeShop.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public final class ProviderContract {
	/**
	 * Host part of every uri built in this class; ContentResolver routes calls to whichever
	 * provider is registered under it.
	 */
	public static final String AUTHORITY = "com.zenlalio.android.provider.CoolThemeShop";

	/**
	 * Rows of the downloads table; its columns are declared INTEGER except name, file_path and
	 * from_url, which are TEXT.
	 */
	public static final class Downloads implements BaseColumns {

		/**
		 * The content:// style URI for this table
		 */
		public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY + "/"
				+ Downloads.TABLE_NAME);

		public static Uri getUriForId(long id, boolean notify) {
			return Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY + "/" + Downloads.TABLE_NAME + "/" + id
					+ "?notify=" + notify);
		}

		// Table name
		public static final String TABLE_NAME = "downloads";

		public static final String COLUMN_FILE_ID = "file_id";
		public static final String COLUMN_NAME = "name";
		public static final String COLUMN_TYPE = "type";
		public static final String COLUMN_FILE_SIZE = "file_size";
		public static final String COLUMN_DOWNLOADED_SIZE = "downloaded_size";
		public static final String COLUMN_STATUS = "status";
		public static final String COLUMN_FILE_PATH = "file_path";
		public static final String COLUMN_FROM_URL = "from_url";
		public static final String COLUMN_HTTP_REQUEST = "http_request";

	}

	   /**
	    * Rows of themesInfo; prev_num is stored as TEXT, and theme_type is the only column
	    * declared NOT NULL, defaulting to 0 when an insert omits it.
	    */
	   public static final class Themes implements BaseColumns {
	       /**
	        * The content:// style URI for this table
	        */
	       public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://"
	               + AUTHORITY + "/" + Themes.TABLE_NAME);
	       public static Uri getUriForId(long id, boolean notify) {
	           return Uri.parse(ContentResolver.SCHEME_CONTENT + "://"
	               + AUTHORITY + "/" + Themes.TABLE_NAME
	               + "/" + id + "?notify=" + notify);
	       }
	       // Table name
	       public static final String TABLE_NAME = "themesInfo";

	       public static final String COLUMN_REMOTE_ID = "remoteID";
	       public static final String COLUMN_NAME = "name";
	       public static final String COLUMN_NAME_ENGLISH = "name_english";
	       public static final String COLUMN_AUTHOR = "author";
	       public static final String COLUMN_INTRO = "intro";
	       public static final String COLUMN_VERSION = "version";
	       public static final String COLUMN_THEME_FILE_PATH = "theme_file_path";
	       public static final String COLUMN_THEME_FILE_LENGTH = "theme_file_length";
	       public static final String COLUMN_MAIN_PREV_IMG_PATH = "main_prev_img_path";
	       public static final String COLUMN_PREV_POSTFIX = "prev_postfix";
	       public static final String COLUMN_PREV_NUM = "prev_num";
	       public static final String COLUMN_THEME_TYPE = "theme_type";

	    }

	   /**
	    * Rows of fontInfo, one per font with its remote id, name and file path; its name column is
	    * font_name, so it differs from the plain name column of themesInfo.
	    */
	   public static final class Fonts implements BaseColumns {
	       /**
	        * The content:// style URI for this table
	        */
	       public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://"
	               + AUTHORITY + "/" + Fonts.TABLE_NAME);
	       public static Uri getUriForId(long id, boolean notify) {
	           return Uri.parse(ContentResolver.SCHEME_CONTENT + "://"
	               + AUTHORITY + "/" + Fonts.TABLE_NAME
	               + "/" + id + "?notify=" + notify);
	       }
	       // Table name
	       public static final String TABLE_NAME = "fontInfo";

	       public static final String COLUMN_REMOTE_ID = "remoteID";
	       public static final String COLUMN_NAME = "font_name"; // 字体名
	       public static final String COLUMN_PATH = "font_path"; // 字体路径
	    }

	   /**
	    * Rows of ringInfo, laid out like fontInfo but with ring_name and ring_path columns.
	    */
	   public static final class Rings implements BaseColumns {
	       /**
	        * The content:// style URI for this table
	        */
	       public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://"
	               + AUTHORITY + "/" + Rings.TABLE_NAME);
	       public static Uri getUriForId(long id, boolean notify) {
	           return Uri.parse(ContentResolver.SCHEME_CONTENT + "://"
	               + AUTHORITY + "/" + Rings.TABLE_NAME
	               + "/" + id + "?notify=" + notify);
	       }
	       // Table name
	       public static final String TABLE_NAME = "ringInfo";

	       public static final String COLUMN_REMOTE_ID = "remoteID";
	       public static final String COLUMN_NAME = "ring_name"; // 铃声名
	       public static final String COLUMN_PATH = "ring_path"; // 铃声路径
	    }

	   /**
	    * Rows of lockscreenTextInfo. The provider seeds one row when it creates the database; the
	    * show, unlock and brightness flags are TEXT columns holding the strings true or false,
	    * while text_color is INTEGER. Only CONTENT_URI is defined here, so a single row is reached
	    * by appending its _id to it.
	    */
	   public static final class LockscreenText implements BaseColumns {
	       /**
	        * The content:// style URI for this table
	        */
	       public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://"
	               + AUTHORITY + "/" + LockscreenText.TABLE_NAME);
	       // Table name
	       public static final String TABLE_NAME = "lockscreenTextInfo";

	       /**
	        * A separate INTEGER column, not the _id primary key; the seed row sets it to 101 while
	        * SQLite assigns the _id.
	        */
	       public static final String COLUMN_TEXT_ID = "text_id"; // 文字Id
	       public static final String COLUMN_TEXT = "text"; // 文字内容文字
	       public static final String COLUMN_FONT_PATH = "font_path"; // 字体路径
	       public static final String COLUMN_FONT_ORIGINAL_PATH = "font_original_path"; // 原字体路径
	       public static final String COLUMN_TEXT_COLOR = "text_color"; // 字体颜色
	       public static final String COLUMN_SHOW_CARRIER_NAME = "show_carrier_name"; // 是否显示运营商名称
	       public static final String COLUMN_SHOW_DATA_TIME = "show_data_time"; // 是否显示日期时间
	       public static final String COLUMN_SHOW_TEXT = "show_text"; // 是否显示自定义文字，即歌词
	       public static final String COLUMN_SHOW_WHEREMI = "show_wheremi"; // 是否显示天气信息
	       public static final String COLUMN_ANY_SLIDE_UNLOCK = "any_slide_unlock"; // 是否滑动任意位置解锁
	       public static final String COLUMN_BRIGHTNESS_WITH_SYSTEM = "brightness_with_system"; // 是否跟随系统亮度


	    }

	   // Column names of the theme cache table
	   public static final class ThemesCache implements BaseColumns {
	       // Table name
	       public static final String TABLE_NAME = "themesCacheInfo";

	       /**
	        * Shares its first nine column names with Themes and adds store fields, with star_level
	        * and price stored as TEXT and download_times as INTEGER. This class defines no uri
	        * constants, though the provider still accepts themesCacheInfo as a table path.
	        */
	       public static final String COLUMN_REMOTE_ID = "remoteID";
	       public static final String COLUMN_NAME = "name";
	       public static final String COLUMN_NAME_ENGLISH = "name_english";
	       public static final String COLUMN_AUTHOR = "author";
	       public static final String COLUMN_INTRO = "intro";
	       public static final String COLUMN_VERSION = "version";
	       public static final String COLUMN_THEME_FILE_PATH = "theme_file_path";
	       public static final String COLUMN_THEME_FILE_LENGTH = "theme_file_length";
	       public static final String COLUMN_MAIN_PREV_IMG_PATH = "main_prev_img_path";
	       public static final String COLUMN_CHILD_PREV_IMG_PATHS = "child_prev_img_paths";
	       public static final String COLUMN_STAR_LEVEL = "star_level";
	       public static final String COLUMN_DOWNLOAD_TIMES = "download_times";
	       public static final String COLUMN_PRICE = "price";
	       public static final String COLUMN_WARE_ID = "ware_id";
	    }
}
