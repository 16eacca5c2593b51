/*
 * Turns a configured cooperation item and the text it acts on into an action: copying the text,
 * saving a bookmark, opening a URL, or dispatching an intent to an activity, service or broadcast
 * receiver. Three feature ids select the built-in behaviours. Every other item has its action,
 * MIME type, category, data schema and up to three fixed extras packed into an
 * IntentUtils.IntentInfos, and its action type decides how that is dispatched. Exceptions thrown
 * inside either executeAction body are shown in an alert dialog rather than propagated. Helpers
 * normalise URL scheme case, build content URIs under the provider authority, pick a
 * locale-specific menu label and test a slash-separated exclude list against the data.
 */
package com.zenlalio.android.cooperation;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Browser;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenlalio.android.feature.FeatureConfig;
import com.zenlalio.android.utils.ActivityUtils;
import com.zenlalio.android.utils.BroadcastUtils;
import com.zenlalio.android.utils.IntentUtils;
import com.zenlalio.android.utils.LogUtil;
import com.zenlalio.android.utils.ServiceUtils;
import com.zenlalio.android.view.dialog.AlertDialog;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CooperationUtils
{
    /**
     * Log tag for the failures and the carrier-specific branch logged by executeAction.
     */
    private static final String TAG = "CooperationUtils";
    
    /**
     * Passed as the duration argument of Toast.makeText for the copy confirmation, in place of the
     * Toast.LENGTH_SHORT or LENGTH_LONG constants.
     */
    private static final int TOAST_SHOW_TIME = 100;
    
    /**
     * Compared case-sensitively against fixed extra values, so only the exact text "true" or
     * "false" becomes a Boolean extra and "True" stays a String.
     */
    private static String STRING_TRUE = "true";
    
    private static String STRING_FALSE = "false";
    
    public static final String URL_PREFIX_HTTP =  "http://";
    
    public static final String URL_PREFIX_HTTPS =  "https://";
    
    public static final String URL_PREFIX_FTP =  "ftp://";
    
    public static final String URL_PREFIX_RTSP =  "rtsp://";
    
    public static String convertURLString(String url)
    {
        if(null == url)
        {
            return null;
        }
        String lowUrl = url.toLowerCase();
        // Both tests are needed: the first spots the scheme in any case, and the second skips the
        // rebuild when the scheme is already lower case.
        if(lowUrl.startsWith(URL_PREFIX_HTTP) && !url.startsWith(URL_PREFIX_HTTP))
        {
            return coverPrefix(URL_PREFIX_HTTP, url);
        }
        if(lowUrl.startsWith(URL_PREFIX_HTTPS) && !url.startsWith(URL_PREFIX_HTTPS))
        {
            return coverPrefix(URL_PREFIX_HTTPS, url);
        }
        if(lowUrl.startsWith(URL_PREFIX_FTP) && !url.startsWith(URL_PREFIX_FTP))
        {
            return coverPrefix(URL_PREFIX_FTP, url);
        }
        if(lowUrl.startsWith(URL_PREFIX_RTSP) && !url.startsWith(URL_PREFIX_RTSP))
        {
            return coverPrefix(URL_PREFIX_RTSP, url);
        }
        return url;
    }
    
    /**
     * Replaces the first prefix.length() characters of url with prefix. Callers only pass a url
     * whose lowered form starts with prefix, so url is at least as long as the prefix.
     */
    private static String coverPrefix(String prefix, String url)
    {
        return new StringBuilder(prefix)
        .append(url, prefix.length(), url.length()).toString();
    }
    
    /**
     * Runs item against the linkified text of bean. A null item does nothing. With a null bean the
     * text is "", and the generic branch sends only the type id extra with no data URI. Unlike the
     * String overload, it uses the text as both bookmark title and URL, attaches bean's extras
     * Bundle, and launches activities without FLAG_ACTIVITY_MULTIPLE_TASK.
     */
    public static void executeAction(Context context, CooperationItemBean item, CooperationBean bean) {
    	try {
        if(null == item)
        {
            return;
        }
        String data = "";
        if(null != bean)
        {
            data = bean.getLinkifiedData();
        }
        if("COPY_NUMBER".equals(item.getFeatureId()))
        {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // A null clipboard service silently skips both the copy and its toast.
            if (cm != null)
            {
                cm.setText(data);
                Toast.makeText(context, com.zenlalio.android.R.string.cooperation_copy_number,
                        TOAST_SHOW_TIME).show();
            }
        }
        else if("ADD_TO_BOOKMARK".equals(item.getFeatureId()))
        {
            // The same text serves as both the bookmark's title and its URL.
            Browser.saveBookmark(context, data, data);
        }
        else if("BROWSE_URL".equals(item.getFeatureId()))
        {
            String url = convertURLString(data);
            if(url.startsWith(URL_PREFIX_RTSP))
            {
                Intent intent;
                try
                {
                    // For a URL that is not an intent: URI, parseUri yields an ACTION_VIEW intent
                    // carrying that URI as data.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Adding CATEGORY_BROWSABLE and clearing the component and selector keep the
                    // launch implicit, so the parsed URI cannot name a specific target. NEW_TASK
                    // is needed because context need not be an Activity.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    context.startActivity(intent);
                }
                catch (URISyntaxException ex)
                {
                    // A malformed URL is only logged here and never reaches the alert dialog in
                    // the outer catch.
                    LogUtil.e(TAG, "Open the Media URL Failed! URL="+url);
                }
            }
            else
            {
              // carrier 2: china mobile
              if(FeatureConfig.getIntValue("carrier") == 2)
              {
                  // For carrier value 2 the URL goes to whichever activity resolves ACTION_VIEW,
                  // with no package preference.
                  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  context.startActivity(intent);
                  LogUtil.d(TAG, "this device for china mobile, so not force to start yulong browser");
              }
              else
              {
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Otherwise the view intent is first pinned to this package. If no such
                    // activity exists, the catch below retries without a package.
                    intent.setPackage("com.android.browser");
                    context.startActivity(intent);
                }
                catch(ActivityNotFoundException e)
                {
                    LogUtil.e(TAG, "start YULONG's browser failed! do as default");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If even the unpinned intent has no handler, that ActivityNotFoundException
                    // goes to the outer catch and is shown in the dialog.
                    context.startActivity(intent);
                }
              }
            }
        }
        else
        {
            // Items without a built-in feature id become an IntentUtils.IntentInfos. An empty MIME
            // type or category is left unset rather than set to "".
            IntentUtils.IntentInfos intent = new IntentUtils.IntentInfos();
            intent.setAction(item.getAction());
            String type = item.getMimeType();
            if(!TextUtils.isEmpty(type))
            {
                intent.setType(type);
            }
            String category = item.getCategory();
            if(!TextUtils.isEmpty(category))
            {
                intent.setCategory(category);
            }
            // Extras are collected in a map and handed over in one setExtras call. A later put
            // with the same key wins, so a fixed extra named like an extras_cooperation_* key
            // replaces it, and the bean's Bundle replaces a fixed extra of the same name.
            Map<String, Object> extras = new HashMap<String, Object>();
            extras.put("extras_cooperation_type", item.getTypeId());
            if(null != bean)
            {
                extras.put("extras_cooperation_data", data.trim());
                String schema = item.getDataSchema();
                if(!TextUtils.isEmpty(schema))
                {
                    // the schema may be stored with its ':' separator
                    Uri uri = Uri.fromParts(schema.trim().replace(':', ' ').trim(), data.trim(), null);
                    // Example: a schema of "tel:" becomes "tel", and data " 123 " gives the opaque
                    // URI tel:123, with the trimmed data encoded as the scheme-specific part.
                    intent.setData(uri);
                }
                Parcelable content = bean.getContent();
                if(null != content)
                {
                    extras.put("extras_cooperation_content", content);
                }
                String fixedExtraName1 = item.getFixedExtraName1();
                if(!TextUtils.isEmpty(fixedExtraName1))
                {
                    String fixedExtraValue1 = item.getFixedExtraValue1();
                    // The three fixed name/value pairs are handled alike. A pair is skipped when
                    // its name is empty, and a non-empty name with a null value puts a null entry
                    // in the map.
                    if( STRING_TRUE.equals(fixedExtraValue1))
                    {
                        extras.put(fixedExtraName1, true);
                    }
                    else if( STRING_FALSE.equals(fixedExtraValue1))
                    {
                        extras.put(fixedExtraName1, false);
                    }
                    else
                    {
                        extras.put(fixedExtraName1, fixedExtraValue1);
                    }
                }
                String fixedExtraName2 = item.getFixedExtraName2();
                if(!TextUtils.isEmpty(fixedExtraName2))
                {
                    String fixedExtraValue2 = item.getFixedExtraValue2();
                    if( STRING_TRUE.equals(fixedExtraValue2))
                    {
                        extras.put(fixedExtraName2, true);
                    }
                    else if( STRING_FALSE.equals(fixedExtraValue2))
                    {
                        extras.put(fixedExtraName2, false);
                    }
                    else
                    {
                        extras.put(fixedExtraName2, fixedExtraValue2);
                    }
                }
                String fixedExtraName3 = item.getFixedExtraName3();
                if(!TextUtils.isEmpty(fixedExtraName3))
                {
                    String fixedExtraValue3 = item.getFixedExtraValue3();
                    if( STRING_TRUE.equals(fixedExtraValue3))
                    {
                        extras.put(fixedExtraName3, true);
                    }
                    else if( STRING_FALSE.equals(fixedExtraValue3))
                    {
                        extras.put(fixedExtraName3, false);
                    }
                    else
                    {
                        extras.put(fixedExtraName3, fixedExtraValue3);
                    }
                }
                // The bean's own Bundle travels nested under one key rather than being merged into
                // the top-level extras.
                Bundle others = bean.getExtras();
                if(null != others)
                {
                    extras.put("extras_cooperation_others", others);
                }
            }
            intent.setExtras(extras);
            // Any action type other than the two handled cases, including unknown values, falls
            // through to an activity launch.
            switch (item.getActionType()) {
                case 2: // service
                    ServiceUtils.startService(context, intent);
                    break;
                case 3: // broadcast
                    BroadcastUtils.sendBroadcast(context, intent);
                    break;
                default:
                    // setFlags replaces any flags already set. NEW_TASK is required because
                    // context may be an application or service context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityUtils.startActivity(context, intent);
                    break;
            }
        }
		} catch (Exception e) {
			// The dialog is built on the caller's context and shows the exception's own message,
			// which may be null.
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle(com.zenlalio.android.R.string.cooperation_alert_title);
			alert.setPositiveButton(com.zenlalio.android.R.string.button_ok, null);
			alert.setMessage(e.getMessage());
			alert.create().show();
		}
    }
    
    /**
     * Same as the four-argument overload with no Parcelable content.
     */
    public static void executeAction(Context context, CooperationItemBean item, String data) {
    	executeAction(context, item, data, null);
    }
    
    /**
     * Works like the CooperationBean overload but on raw text. Null data becomes "" before any
     * use, the data extra is sent even when empty, the bookmark title is empty, no extra Bundle is
     * attached, and activities also get FLAG_ACTIVITY_MULTIPLE_TASK.
     */
    public static void executeAction(Context context, CooperationItemBean item, String data, Parcelable content) {
    	try {
        if(null == item)
        {
            return;
        }
        	if(null == data) {
        		data = "";
        	}
            if("COPY_NUMBER".equals(item.getFeatureId()))
            {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null)
                {
                    cm.setText(data);
                    Toast.makeText(context, com.zenlalio.android.R.string.cooperation_copy_number,
                            TOAST_SHOW_TIME).show();
                }
            }
            else if("ADD_TO_BOOKMARK".equals(item.getFeatureId()))
            {
                // An empty title is saved, and the text is used only as the bookmark URL.
                Browser.saveBookmark(context, "", data);
            }
            else if("BROWSE_URL".equals(item.getFeatureId()))
            {
                String url = convertURLString(data);
                if(url.startsWith(URL_PREFIX_RTSP))
                {
                    Intent intent;
                    try
                    {
                        // Same rtsp handling as the bean overload: the intent is parsed, made
                        // browsable and stripped of component and selector before launch.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        context.startActivity(intent);
                    }
                    catch (URISyntaxException ex)
                    {
                        LogUtil.e(TAG, "Open the Media URL Failed! URL="+url);
                    }
                }
                else
                {
                    // carrier 2: china mobile
                    if(FeatureConfig.getIntValue("carrier") == 2){  
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        LogUtil.d(TAG, "this device for china mobile, so not force to start yulong browser");
                    }else{
                        try
                        {
                            // Same pinned-then-unpinned fallback as the bean overload; a failure
                            // of the unpinned retry also ends in the dialog.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setPackage("com.android.browser");
                            context.startActivity(intent);
                        }
                        catch(ActivityNotFoundException e)
                        {
                            LogUtil.e(TAG, "start YULONG's browser failed! do as default");
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }
            }
            else
            {
                IntentUtils.IntentInfos intent = new IntentUtils.IntentInfos();
                intent.setAction(item.getAction());
                String type = item.getMimeType();
                if(!TextUtils.isEmpty(type))
                {
                    intent.setType(type);
                }
                String category = item.getCategory();
                if(!TextUtils.isEmpty(category))
                {
                    intent.setCategory(category);
                }
                Map<String, Object> extras = new HashMap<String, Object>();
                extras.put("extras_cooperation_type", item.getTypeId());
                // Unlike the bean overload, the trimmed text is always included, as "" when no
                // data was passed.
                extras.put("extras_cooperation_data", data.trim());
                String schema = item.getDataSchema();
                if(!TextUtils.isEmpty(schema))
                {
                    // the schema may be stored with its ':' separator
                    Uri uri = Uri.fromParts(schema.trim().replace(':', ' ').trim(), data.trim(), null);
                    intent.setData(uri);
                }
                // Content is optional here; a null content adds no extras_cooperation_content key.
                if(null != content)
                {
                    extras.put("extras_cooperation_content", content);
                }
                String fixedExtraName1 = item.getFixedExtraName1();
                if(!TextUtils.isEmpty(fixedExtraName1))
                {
                    String fixedExtraValue1 = item.getFixedExtraValue1();
                    if( STRING_TRUE.equals(fixedExtraValue1))
                    {
                        extras.put(fixedExtraName1, true);
                    }
                    else if( STRING_FALSE.equals(fixedExtraValue1))
                    {
                        extras.put(fixedExtraName1, false);
                    }
                    else
                    {
                        extras.put(fixedExtraName1, fixedExtraValue1);
                    }
                }
                String fixedExtraName2 = item.getFixedExtraName2();
                if(!TextUtils.isEmpty(fixedExtraName2))
                {
                    String fixedExtraValue2 = item.getFixedExtraValue2();
                    if( STRING_TRUE.equals(fixedExtraValue2))
                    {
                        extras.put(fixedExtraName2, true);
                    }
                    else if( STRING_FALSE.equals(fixedExtraValue2))
                    {
                        extras.put(fixedExtraName2, false);
                    }
                    else
                    {
                        extras.put(fixedExtraName2, fixedExtraValue2);
                    }
                }
                String fixedExtraName3 = item.getFixedExtraName3();
                if(!TextUtils.isEmpty(fixedExtraName3))
                {
                    String fixedExtraValue3 = item.getFixedExtraValue3();
                    if( STRING_TRUE.equals(fixedExtraValue3))
                    {
                        extras.put(fixedExtraName3, true);
                    }
                    else if( STRING_FALSE.equals(fixedExtraValue3))
                    {
                        extras.put(fixedExtraName3, false);
                    }
                    else
                    {
                        extras.put(fixedExtraName3, fixedExtraValue3);
                    }
                }
                intent.setExtras(extras);
                switch (item.getActionType()) {
                    case 2: // service
                        ServiceUtils.startService(context, intent);
                        break;
                    case 3: // broadcast
                        BroadcastUtils.sendBroadcast(context, intent);
                        break;
                    default:
                        // MULTIPLE_TASK together with NEW_TASK lets each launch start a fresh task
                        // instead of bringing an existing task of the same activity to the front.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        ActivityUtils.startActivity(context, intent);
                        break;
                }
            }
        }
		 catch (Exception e) {
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle(com.zenlalio.android.R.string.cooperation_alert_title);
			alert.setPositiveButton(com.zenlalio.android.R.string.button_ok, null);
			alert.setMessage(e.getMessage());
			alert.create().show();
		}
    }
    
    /**
     * Resolves the item through CooperationDao by feature id and runs it with bean. When no item
     * is found nothing happens and no dialog is shown.
     */
    public static void executeAction(Context context, String featureId, CooperationBean bean)
    {
        CooperationItemBean item = CooperationDao.getItemByFeatureId(context, featureId);
        if(null != item)
        {
            CooperationUtils.executeAction(context, item, bean);
        }
    }
    
    /**
     * Separator shared by content URI paths and exclude strings. Used as a regex in split, it
     * matches a literal slash.
     */
    private static String STRING_BIAS = "/";
    
    public static Uri getContentUri(String relativePath)
    {
        return getContentUri("com.zenlalio.android.cooperation.provider", relativePath);
    }
    
    /**
     * A "/" is inserted only when the trimmed path does not already end with one. A null or empty
     * path gives the bare authority URI.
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
     * Chooses the label by default locale: Chinese with country CN uses the simplified name,
     * Chinese with any other or no country uses the Taiwan name, and every other language uses the
     * English name. A null item or an empty name yields "", never null.
     */
    public static String getMenuDisplayName(CooperationItemBean item)
    {
        String displayName = null;
        if(null != item)
        {
            String lang = Locale.getDefault().getLanguage();
            if(Locale.CHINESE.getLanguage().equals(lang))
            {
                if(Locale.getDefault().getCountry().equals("CN"))
                {
                    displayName = item.getDisplayName();
                }
                else
                {
                    displayName = item.getDisplayNameTaiWan();
                }
            }
            else
            {
                displayName = item.getDisplayNameEn();
            }
        }
        if(TextUtils.isEmpty(displayName))
        {
            displayName = "";
        }
        return displayName;
    }
    
    /**
     * item must be non-null, since its exclude string is read directly before being checked
     * against data.
     */
    public static boolean isExcluded(CooperationItemBean item, String data)
    {
        String excludeRule = item.getExcludeString();
        return isExcluded(excludeRule, data);
    }
    
    /**
     * Returns true when any slash-separated token of data exactly equals a token of excludeString,
     * case-sensitively and after trimming. For example, "a/b" and "b/c" give lists [a, b] and [b,
     * c]; "b" matches, so the result is true. A null or empty value on either side yields false.
     */
    public static boolean isExcluded(String excludeString, String data)
    {
        List<String> excludeList = splitExcludeString(excludeString);
        if(null != excludeList)
        {
            List<String> list = splitExcludeString(data);
            if(null != list)
            {
                boolean isExcluded = false;
                int size = list.size();
                for(int i = 0; i < size; i++)
                {
                    // Stops at the first matching token; a miss on every token leaves the loop and
                    // returns false.
                    isExcluded = excludeList.contains(list.get(i));
                    if(isExcluded == true)
                    {
                        return isExcluded;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns null, not an empty list, for null or empty input. Otherwise it trims, splits on "/",
     * drops empty tokens and trims the rest. For example, "a/ b//c" splits into "a", " b", "", "c"
     * and yields [a, b, c].
     */
    public static List<String> splitExcludeString(String str)
    {
        List<String> list = null;
        if(!TextUtils.isEmpty(str))
        {
            list = new ArrayList<String>();
            String[] token = str.trim().split(STRING_BIAS);
            for(int i = 0; i < token.length; i++)
            {
                if(!TextUtils.isEmpty(token[i]))
                {
                    list.add(token[i].trim());
                }
            }
        }
        return list;
    }

}
