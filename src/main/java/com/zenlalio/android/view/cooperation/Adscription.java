/*
 * Static phone-number lookups with no shared state. getAdscription queries a provider at
 * CONTENT_URI with the number as the last path segment and formats the first row's province and
 * city, falling back to a not-available string. getDisplayNameAndIDForNumber queries the contacts
 * PhoneLookup filter and fills two caller-supplied, index-aligned lists with display names and
 * contact ids. When more than one row comes back, it uses comparePhoneNumber to keep only rows
 * whose stored number matches the searched one.
 */
package com.zenlalio.android.view.cooperation;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import com.zenlalio.android.utils.LogUtil;

import java.util.ArrayList;

public class Adscription implements BaseColumns {
    /**
     * Column names of the rows behind CONTENT_URI; getAdscription reads error_type, province_name
     * and city_name.
     */
    public static final String ADSCRIPTION_CARDNAME = "card_name";
    public static final String ADSCRIPTION_CARDTYPE = "card_type";
    public static final String ADSCRIPTION_CITYNAME = "city_name";
    public static final String ADSCRIPTION_COUNTRYNAME = "country_name";
    public static final String ADSCRIPTION_ERRORTYPE = "error_type";
    public static final String ADSCRIPTION_PROVINCENAME = "province_name";
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.zenlalio.android.providers.adscription/adscription");
    public static final String AUTHORITY = "com.zenlalio.android.providers.adscription";
    public static final String MIME_TYPE_SINGLE = "vnd.yulong.cursor.item/chapters";
    public static final String PATH_SINGLE = "adscription";
    private static final String TAG = "Adscription";
    /**
     * Projection for the PhoneLookup query; the loop reads these columns through the matching
     * PhoneLookup constants.
     */
    public static final String[] TEL_NUMBER_QUERY_STRING = { "display_name",
            "number", "_id" };

    /*
     * 比较号码是否相同
     */
    private static boolean comparePhoneNumber(String storeNumber, String searchNumber) {

        LogUtil.d(TAG,
                "comparePhoneNumber: " + "storeNumer=" + storeNumber + "; "
                        + "searchNumber=" + searchNumber);
        boolean result = false;

        // Either number being null counts as no match.
        if(null == storeNumber || null == searchNumber){
            return result;
        }

        final String STORE_SPACE = " ";
        final String STORE_LINE = "-";
        final String STORE_LEFT = "(";
        final String STORE_RIGHT = ")";
        final String STORE_POINT = "转";
        final String REPLACE_NONE = "";
        final String REPLACE_P = "p";

        // Both numbers are normalised the same way: trimmed, spaces, dashes and parentheses
        // removed, the extension mark turned into p, then lower-cased.
        storeNumber = storeNumber.trim();
        searchNumber = searchNumber.trim();

        storeNumber = storeNumber.replace(STORE_SPACE, REPLACE_NONE);
        searchNumber = searchNumber.replace(STORE_SPACE, REPLACE_NONE);

        storeNumber = storeNumber.replace(STORE_LINE, REPLACE_NONE);
        searchNumber = searchNumber.replace(STORE_LINE, REPLACE_NONE);

        storeNumber = storeNumber.replace(STORE_LEFT, REPLACE_NONE);
        searchNumber = searchNumber.replace(STORE_LEFT, REPLACE_NONE);

        storeNumber = storeNumber.replace(STORE_RIGHT, REPLACE_NONE);
        searchNumber = searchNumber.replace(STORE_RIGHT, REPLACE_NONE);

        // replace the extension mark with p
        storeNumber = storeNumber.replace(STORE_POINT, REPLACE_P);
        searchNumber = searchNumber.replace(STORE_POINT, REPLACE_P);
        // convert to lower case
        storeNumber = storeNumber.toLowerCase();
        searchNumber = searchNumber.toLowerCase();

        // Matches when either normalised number contains the other, so (010) 1234-5678 becomes
        // 01012345678, which contains 12345678. A number that normalises to empty, such as --, is
        // contained in every string and so matches anything.
        if (!storeNumber.contains(searchNumber)
                && !searchNumber.contains(storeNumber)) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public static String getAdscription(Context context, String phoneNumber) {
        Cursor cursor = null;

        try {
            Uri uri = CONTENT_URI;
            // The number is appended as the final path segment of CONTENT_URI.
            Uri uri_plus_num = Uri.withAppendedPath(uri, phoneNumber);
            cursor = context
                    .getContentResolver()
                    .query(uri_plus_num,
                            null, null, null, null);
        } catch (SecurityException e) {
            // On any query failure the cursor stays null and the method falls through to the
            // not-available string.
            LogUtil.e(TAG,
                    "App have no security permission for reading Adscription");
        } catch (Exception e) {
            LogUtil.e(
                    TAG,
                    "There is a exception when query Adscription for phone number");
        }

        StringBuffer adscription = new StringBuffer();

        if (cursor != null) {
            // Only the first row is read.
            if (cursor.moveToFirst()) {

                String errortype = cursor
                        .getString(cursor.getColumnIndex(ADSCRIPTION_ERRORTYPE));

                // An error_type of 1 yields the not-available string; otherwise the result is
                // province and city joined by a dot, so province A and city B give A.B.
                if ("1".equals(errortype)) {
                    adscription
                            .append(context
                                    .getString(R.string.adscription_notavailable));
                } else {
                    adscription
                            .append(cursor
                                    .getString(cursor
                                            .getColumnIndex(ADSCRIPTION_PROVINCENAME)));
                    adscription.append(".");
                    adscription
                            .append(cursor.getString(cursor
                                    .getColumnIndex(ADSCRIPTION_CITYNAME)));
                }
            }

            cursor.close();
        }

        String str_adscription = adscription.toString();

        // An empty buffer means no row came back, which also yields the not-available string, so a
        // failed lookup still returns text.
        if (str_adscription.equals("")) {
            str_adscription = context
                    .getString(R.string.adscription_notavailable);
        }

        return str_adscription;
    }

    /**
     * Fills displayNameArr and idArr as parallel lists and returns how many entries were added.
     * Invalid input returns 0 before the lists are cleared, so their old contents survive; past
     * that check they are cleared, and every later early return leaves them empty.
     */
    public static int getDisplayNameAndIDForNumber(Context context,
            String phoneNumber, ArrayList<String> displayNameArr,
            ArrayList<Long> idArr) {

        int size = 0;
        Cursor cur = null;
        if (null == phoneNumber || phoneNumber.isEmpty()
                || null == displayNameArr || null == idArr) {
            // invalided input parameter
            LogUtil.d(TAG,
                    "in getDisplayNameAndIDForNumber(), param is invalided!");
            return 0;
        } else {
            displayNameArr.clear();
            idArr.clear();
        }
        // The number is URI-encoded before becoming the filter segment, so characters such as + or
        // spaces reach the lookup intact.
        final Uri CONTENT_FILTER_URI_BY_TEL = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        try {
            cur = context.getContentResolver().query(CONTENT_FILTER_URI_BY_TEL,
                    TEL_NUMBER_QUERY_STRING, null, null, null);
        } catch (SecurityException e) {
            LogUtil.e(
                    TAG,
                    "App have no security permission for "
                            + "reading com.android.providers.contacts.ContactsProvider2!");
            if (null != cur) {
                cur.close();
            }
            return 0;
        } catch (Exception e) {
            LogUtil.e(TAG,
                    "There is a exception when query display name for phone number");
            if (null != cur) {
                cur.close();
            }
            return 0;
        }

        if (null != cur) {
            int count = cur.getCount();
            // No matching rows: close the cursor and return 0.
            if (count <= 0) {
                if (null != cur) {
                    cur.close();
                }
                LogUtil.d(TAG, "cursor.getCount <= 0");
                return 0;
            }

            // With exactly one row the stored number is not compared; the row is kept whenever its
            // display name is non-null.
            if (count == 1) {
                if (cur.moveToFirst()) {
                    String name = cur.getString(cur
                            .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));

                    if (null != name) {
                        Long id = cur.getLong(cur
                                .getColumnIndex(ContactsContract.PhoneLookup._ID));
                        displayNameArr.add(name);
                        idArr.add(id);
                    } else {
                        LogUtil.d(TAG, "query displayname return null");
                    }
                } else {
                    LogUtil.d(TAG, "cursor.moveToFirst() return false");
                }
            } else {
                // Holds a fallback row; an id of -1 marks that none has been seen.
                String secondName = null;
                Long secondId = (long) -1;
                // search the display names according to the contact number
                for (boolean b = cur.moveToFirst(); b; b = cur.moveToNext()) {
                    String realNumber = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.NUMBER));
                    // Rows whose stored number does not match after normalisation are skipped.
                    if (comparePhoneNumber(realNumber, phoneNumber) == false) {
                        LogUtil.d(
                                TAG,
                                "realNumber == null or src number and dest number not alike."
                                        + " continue! realNumber="
                                        + (null == realNumber ? ""
                                                : realNumber));
                        continue;
                    }

                    // add the first valid display name to array list directly.
                    String name = null;
                    name = cur.getString(cur
                            .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));

                    // A name already added is skipped, so rows sharing a display name yield one
                    // entry with the first such row's id.
                    if (displayNameArr.contains(name) == true) {
                        LogUtil.d(TAG,
                                "displayname already exists, continue!, displayname="
                                        + name);
                        continue;
                    }
                    // a missing name or one equal to the number is only kept as a fallback
                    if (null != name && !name.equals(phoneNumber)) {
                        Long id = cur.getLong(cur
                                .getColumnIndex(ContactsContract.PhoneLookup._ID));
                        displayNameArr.add(name);
                        idArr.add(id);
                    } else {
                        // Each later fallback row overwrites the earlier one, so the last such row
                        // wins.
                        secondName = name;
                        secondId = cur.getLong(cur
                                .getColumnIndex(ContactsContract.PhoneLookup._ID));
                    }
                }

                // The fallback is used only when no other row was added and its name was non-null.
                // Example: searching 5551234 with matching rows named 5551234 (id 7) and Ann (id
                // 9) gives just Ann with id 9 and returns 1.
                if (idArr.size() == 0 && null != secondName && secondId >= 0) {
                    displayNameArr.add(secondName);
                    idArr.add(secondId);
                }
            }

            // Close the cursor for saving resouce
            cur.close();
        }

        size = idArr.size();
        return size;
    }

}
