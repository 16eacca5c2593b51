package com.zenlalio.android.cooperation;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

/**
 * Contract of the cooperation provider: authority, table and column names, and projections with
 * the column indexes that match them.
 */
public final class Cooperations
{

    /**
     * Also hardcoded in CooperationUtils.getContentUri. Both must name the same provider, or URIs
     * built there reach a different authority.
     */
    public static final String AUTHORITY = "com.zenlalio.android.cooperation.provider";
    
    /**
     * The table name for the cooperation items.
     */
    public static final String TABLE_NAME_COOPERATION_ITEM = "cooperation_item";
    
    /**
     * The table name for the cooperation types.
     */
    public static final String TABLE_NAME_COOPERATION_TYPE = "cooperation_type";
    
    /**
     * Separator between the authority and the relative path.
     */
    private static String STRING_BIAS = "/";
    
    /**
     * Holds constants only and is never instantiated.
     */
    private Cooperations()
    {
        
    }

    private static Uri getContentUri(String relativePath)
    {
        return getContentUri(AUTHORITY, relativePath);
    }
    
    /**
     * Same construction as CooperationUtils.getContentUri; keep the two in step so URIs from
     * either class compare equal. A null or empty path gives the bare authority URI.
     */
    private static Uri getContentUri(String authority, String relativePath)
    {
        StringBuilder contentUrl = new StringBuilder();
        contentUrl.append(ContentResolver.SCHEME_CONTENT)
        .append("://").append(authority);
        if(!TextUtils.isEmpty(relativePath))
        {
            String relativePath_ = relativePath.trim();
            if(relativePath_.endsWith(STRING_BIAS))
            {
                contentUrl.append(relativePath_);
            }
            else
            {
                contentUrl.append(STRING_BIAS).append(relativePath_);
            }
        }
        return Uri.parse(contentUrl.toString());
    }
    
    /**
     * Columns of the cooperation item table.
     */
    public static final class ItemConstants implements BaseColumns
    {
       /**
        * The content:// style URL for this table.
        */
       public static final Uri CONTENT_URI = getContentUri("/cooperationItems");
       
       /**
        * The type ID of the Cooperation Type that this item belongs to. (REQUIRED)</P>
        * Type: TEXT
        */
       public static final String ITEM_TYPE_ID = "type_id";
       
       /**
        * The simplified Chinese display name of this item. (REQUIRED)</P>
        * Type: TEXT
        */
       public static final String ITEM_DISPLAY_NAME = "display_name_zh";
       
       /**
        * The name shown for Chinese locales outside country CN, as chosen by
        * CooperationUtils.getMenuDisplayName.
        */
       public static final String ITEM_DISPLAY_NAME_TAIWAN = "display_name_taiwan";
       
       /**
        * The English display name of this item. (REQUIRED)</P>
        * Type: TEXT
        */
       public static final String ITEM_DISPLAY_NAME_EN = "display_name_en";
       
       /**
        * The cooperation feature ID that specifies this item. (REQUIRED)</P>
        * Type: TEXT
        */
       public static final String ITEM_FEATURE = "feature_id";
       
       /**
        * The action of the intent that is sent when this item is executed.</P>
        * Type: TEXT
        */
       public static final String ITEM_ACTION = "action";
       
       /**
        * The action type of the action. (REQUIRED)</P>
        * Type: TEXT
        */
       public static final String ITEM_ACTION_TYPE = "action_type";
       
       /**
        * The exclude string of this cooperation item, used to care of whether the 
        * item in the menu should show. (OPTIONAL)</P>
        * Type: TEXT
        */
       public static final String ITEM_EXCLUED_STRING = "exclude_string";
       
       /**
        * The status of this cooperation item. (REQUIRED)</P>
        * Type: TEXT
        */
       public static final String ITEM_STATUS = "status";
       
       /**
        * The comment of this cooperation item. (OPTIONAL)</P>
        * Type: TEXT
        */
       public static final String ITEM_COMMENT = "comment";
       
       /**
        * The MIME type of this cooperation item. (REQUIRED for activity,OPTIONAL for broadcast)</P>
        * Type: TEXT
        */
       public static final String ITEM_MIME_TYPE = "mime_type";
       
       /**
        * The category of this cooperation item. (REQUIRED for activity,OPTIONAL for broadcast)</P>
        * Type: TEXT
        */
       public static final String ITEM_CATEGORY = "intent_category";
       
       /**
        * The data schema of this cooperation item, used as the scheme of the
        * intent data URI. (OPTIONAL)</P>
        * Type: TEXT
        */
       public static final String ITEM_SCHEMA= "data_schema";
       
      /**
       * The fixed extra name 1 of the intent.
       * <P>Type: TEXT</P>
       */
      public static final String ITEM_FIXED_EXTRA_NAME_1 = "fixed_extra_name_1";

      /**
       * The fixed extra value 1 of the intent.
       * <P>Type: TEXT</P>
       */
      public static final String ITEM_FIXED_EXTRA_VALUE_1 = "fixed_extra_value_1";

      /**
       * The fixed extra name 2 of the intent.
       * <P>Type: TEXT</P>
       */
      public static final String ITEM_FIXED_EXTRA_NAME_2 = "fixed_extra_name_2";

      /**
       * The fixed extra value 2 of the intent.
       * <P>Type: TEXT</P>
       */
      public static final String ITEM_FIXED_EXTRA_VALUE_2 = "fixed_extra_value_2";

      /**
       * The fixed extra name 3 of the intent.
       * <P>Type: TEXT</P>
       */
      public static final String ITEM_FIXED_EXTRA_NAME_3 = "fixed_extra_name_3";

      /**
       * The fixed extra value 3 of the intent.
       * <P>Type: TEXT</P>
       */
      public static final String ITEM_FIXED_EXTRA_VALUE_3 = "fixed_extra_value_3";
       
       /**
        * Each index is the position of its column in COOPERATION_ITEM_QUERY_COLUMNS. It is valid
        * only for cursors queried with that projection, so reordering the array requires
        * renumbering these.
        */
       public static final int COOPERATION_ITEM_ID_INDEX = 0;
     
       public static final int COOPERATION_ITEM_TYPE_ID_INDEX = 1;
       
       public static final int COOPERATION_ITEM_DISPLAY_NAME_INDEX = 2;
       
       public static final int COOPERATION_ITEM_DISPLAY_NAME_TAIWAN_INDEX = 3;
       
       public static final int COOPERATION_ITEM_DISPLAY_NAME_EN_INDEX = 4;
       
       public static final int COOPERATION_ITEM_FEATURE_INDEX = 5;
       
       public static final int COOPERATION_ITEM_ACTION_INDEX = 6;
       
       /**
        * CooperationUtils switches on this value: 2 starts a service, 3 sends a broadcast, and
        * anything else starts an activity.
        */
       public static final int COOPERATION_ITEM_ACTION_TYPE_INDEX = 7;
       
       /**
        * The stored value is a "/"-separated token list, split by
        * CooperationUtils.splitExcludeString and matched exactly against the data's tokens.
        */
       public static final int COOPERATION_ITEM_EXCLUED_RULE_INDEX = 8;
       
       public static final int COOPERATION_ITEM_STATUS_INDEX = 9;
       
       public static final int COOPERATION_ITEM_COMMENT_INDEX = 10;
       
       public static final int COOPERATION_ITEM_MIME_TYPE_INDEX = 11;
       
       public static final int COOPERATION_ITEM_CATEGORY_INDEX = 12;
       
       /**
        * CooperationUtils turns every ':' in this value into a space and trims it before using it
        * as the URI scheme.
        */
       public static final int COOPERATION_ITEM_SCHEMA_INDEX = 13;
       
       public static final int COOPERATION_ITEM_FIXED_EXTRA_NAME_1_INDEX = 14;
       
       public static final int COOPERATION_ITEM_FIXED_EXTRA_VALUE_1_INDEX = 15;
       
       public static final int COOPERATION_ITEM_FIXED_EXTRA_NAME_2_INDEX = 16;
       
       public static final int COOPERATION_ITEM_FIXED_EXTRA_VALUE_2_INDEX = 17;
       
       public static final int COOPERATION_ITEM_FIXED_EXTRA_NAME_3_INDEX = 18;
       
       public static final int COOPERATION_ITEM_FIXED_EXTRA_VALUE_3_INDEX = 19;

       /**
        * _ID comes first, so item columns start at index 1. "type_id" is shared with the type
        * table and links an item to its type.
        */
       public static final String[] COOPERATION_ITEM_QUERY_COLUMNS =
       {ItemConstants._ID,
           ITEM_TYPE_ID,
           ITEM_DISPLAY_NAME,
           ITEM_DISPLAY_NAME_TAIWAN,
           ITEM_DISPLAY_NAME_EN,
           ITEM_FEATURE,
           ITEM_ACTION,
           ITEM_ACTION_TYPE,
           ITEM_EXCLUED_STRING,
           ITEM_STATUS,
           ITEM_COMMENT,
           ITEM_MIME_TYPE,
           ITEM_CATEGORY,
           ITEM_SCHEMA,
           ITEM_FIXED_EXTRA_NAME_1,
           ITEM_FIXED_EXTRA_VALUE_1,
           ITEM_FIXED_EXTRA_NAME_2,
           ITEM_FIXED_EXTRA_VALUE_2,
           ITEM_FIXED_EXTRA_NAME_3,
           ITEM_FIXED_EXTRA_VALUE_3
       };
    }

    /**
     * Columns of the cooperation type table.
     */
    public static final class TypeConstants implements BaseColumns
    {
        /**
         * The content:// style URL for this table.
         */
        public static final Uri CONTENT_URI = getContentUri("/cooperationTypes");
      
        /**
         * The ID of this type (REQUIRED).</P>
         * Type: TEXT
         */
        public static final String TYPE_ID = "type_id";
      
     /**
      * The defined name of this type. (REQUIRED)</P>
      * Type: TEXT
      */
      public static final String TYPE_NAME = "type_name";

      /**
       * The regular expression of this type. (REQUIRED)</P>
       * Type: TEXT
       */
      public static final String TYPE_REGEX = "type_regex";

      /**
       * The status of this type. (REQUIRED)</P>
       * Type: TEXT
       */
      public static final String TYPE_STATUS = "type_status";

      /**
       * The comment of this type. (OPTIONAL)</P>
       * Type: TEXT
       */
      public static final String TYPE_COMMENT = "type_comment";
      
       /**
        * The type projection has no _ID, so TYPE_ID sits at index 0, unlike the item projection
        * where _ID takes 0.
        */
       public static final int COOPERATION_TYPE_ID_INDEX = 0;
    
       public static final int COOPERATION_TYPE_NAME_INDEX = 1;
         
       public static final int COOPERATION_TYPE_REGEX_INDEX = 2;

       public static final int COOPERATION_TYPE_STATUS_INDEX = 3;

       public static final int COOPERATION_TYPE_COMMENT_INDEX = 4;
        
    /**
     * Order must match the COOPERATION_TYPE_*_INDEX constants above. The trailing comma is legal
     * in a Java array initialiser and adds no element.
     */
    public static final String[] COOPERATION_TYPE_QUERY_COLUMNS =
    {
        TYPE_ID,
        TYPE_NAME,
        TYPE_REGEX,
        TYPE_STATUS,
        TYPE_COMMENT,
    };
  }
    
}
