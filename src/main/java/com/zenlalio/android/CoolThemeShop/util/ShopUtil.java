/*
 * Static helpers for the shop app: HTTP fetching with host fallback and gzip-aware text reading,
 * statistics posting, storage-path resolution, file naming and sorting, bitmap loading and saving,
 * and assorted UI and system queries. Text downloads run loadUrlContent or fetchUrlText, then
 * openUrlStream or openHttpGetStream, then readStream. Statistics run sendStatis or sendMStatis,
 * then postInfo, which builds a device and network JSON with buildStatisJson and sends it through
 * postStatis. Storage helpers choose a removable volume when one is mounted and fall back to the
 * built-in one. The shared DecimalFormat fields are used only inside synchronized methods, and
 * moneyFormat reads a resource through PushManager.getAppContext() at class load, so that context
 * must exist before any member is first used.
 */
package com.zenlalio.android.CoolThemeShop.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenlalio.android.CoolThemeShop.R;
import com.zenlalio.android.CoolThemeShop.app.PushManager;
import com.zenlalio.android.CoolThemeShop.app.theme.UserThemeReceiver;
import com.zenlalio.android.CoolThemeShop.cache.ConfigStore;
import com.zenlalio.android.CoolThemeShop.cache.CoolWallpaperManager;
import com.zenlalio.android.CoolThemeShop.cache.ThemeItem;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：ShopUtil工具类
 */
public class ShopUtil {
    /**
     * The four size formats are shared, and DecimalFormat is not thread-safe, so they are used
     * only inside the synchronized formatSize.
     */
    private static final DecimalFormat gbFormat = new DecimalFormat("0.00 GB");

    private static final DecimalFormat mbFormat = new DecimalFormat("0.00 MB");

    private static final DecimalFormat kbFormat = new DecimalFormat("0 KB");

    private static final DecimalFormat byteFormat = new DecimalFormat("0 B");

    /**
     * Built when the class loads from a string resource appended to the pattern as a suffix. The
     * app context from PushManager must already be available when ShopUtil is first touched, or
     * class initialisation fails.
     */
    private static final DecimalFormat moneyFormat = new DecimalFormat("0.0"
            + PushManager.getAppContext().getString(R.string.coolshow_money_sign));

    /**
     * Lowercase digits, so toHex and md5 produce lowercase hexadecimal.
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f'};

    /**
     * Seeded from uptime and shared; uniqueFileName draws its random probe steps from it.
     */
    public static Random random = new Random(SystemClock.uptimeMillis());

    /**
     * Shared executor that creates threads on demand and reuses idle ones.
     */
    public static final Executor threadPool = Executors.newCachedThreadPool();

    /**
     * Looks up the package named by the hard-coded string, not necessarily the calling context's
     * own package. Returns -1 when that package is not installed, which buildStatisJson then
     * reports as the version code.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = -1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo("com.zenlalio.android.CoolThemeShop", 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Decodes only the stream opened for imageThumbUrl through the POST-based openUrlStream. Any
     * exception, including an IOException rethrown by openUrlStream, is logged and gives null.
     */
    public static Bitmap loadBitmap(String imageUrl, String imageThumbUrl, Context context, String packetName) {
        Bitmap result = null;
        InputStream inputStream = null;
        try {
            inputStream = openUrlStream(imageThumbUrl, context);
            result = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends a POST whose form body carries the device statistics JSON, with 30 s connect and 60 s
     * read timeouts, and returns the raw entity stream only for status 200. Any other status gives
     * null without throwing. IOExceptions, timeouts included, are rethrown so that loadUrlContent
     * can try its next host. The caller owns and must close the returned stream. The body is not
     * unpacked here, so readStream is the reader that handles a gzip reply.
     */
    public static InputStream openUrlStream(String urlPath, Context context) throws Exception {
        InputStream content = null;
        CoolShowLog.debug("Util", "inputstream url = " + urlPath);

        HttpPost request = null;
        try {
            // Spaces are encoded first because java.net.URI rejects a raw space. Calling
            // encodeSpaces again on an already encoded URL changes nothing, since "%20" contains
            // no space.
            URI uri = new URI(encodeSpaces(urlPath));
            request = new HttpPost(uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // set statis message
        String statisJson = buildStatisJson(context);
        // The statistics travel as a single form field named "statis", the same field postStatis
        // uses.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("statis", statisJson));

        try {
            // Define a new HTTP instance
            HttpClient client = new DefaultHttpClient();

            // Modify the timeout period
            HttpParams httpParameters = client.getParams();
            // set timeout
            int timeoutConnection = 30000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = 60000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            // Form-encodes the parameters as UTF-8. Gzip is requested in the header below, so the
            // reply may arrive compressed.
            request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            request.addHeader("Accept-Encoding", "gzip");
            request.addHeader("Accept", "text/html");

            // set cookiePolicy
            String cookiePolicy = CookiePolicy.BROWSER_COMPATIBILITY;
            HttpClientParams.setCookiePolicy(httpParameters, cookiePolicy);
            HttpResponse httpResponse = client.execute(request);
            StatusLine status = httpResponse.getStatusLine();
            CoolShowLog.debug("Util", "StatusCode = " + status.getStatusCode());

            // Only an exact 200 yields a stream. A redirect or error status returns null, and
            // readStream turns that null into null text.
            if (status.getStatusCode() == 200) {
                HttpEntity entity = httpResponse.getEntity();
                if (entity != null) {
                    CoolShowLog.debug("Util", "" + entity.getContentLength());
                    content = entity.getContent();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so callers see network failures. UnsupportedEncodingException
            // is caught in the clause above, so it is not rethrown.
            throw e;
        }
        return content;
    }

    /**
     * The input is in hundredths of the unit: 1250 gives 12.5 formatted with one decimal and the
     * currency sign from the resource.
     */
    public synchronized static String formatMoney(int money) {
        return moneyFormat.format(money / 100.0);
    }

    /**
     * Picks the largest binary unit the size reaches. 5,368,709,120 bytes gives "5.00 GB",
     * 3,145,728 gives "3.00 MB", 1536 gives "2 KB" because the KB pattern has no decimals and
     * rounds half-even, and 1023 gives "1023 B". Each threshold product fits in an int.
     */
    public static synchronized String formatSize(final long sizeBytes) {
        if (sizeBytes >= 1024 * 1024 * 1024) {
            return gbFormat.format(sizeBytes / (1024 * 1024 * 1024.0));
        }
        if (sizeBytes >= 1024 * 1024) {
            return mbFormat.format(sizeBytes / (1024 * 1024.0));
        }
        if (sizeBytes >= 1024) {
            return kbFormat.format(sizeBytes / 1024.0);
        }
        return byteFormat.format(sizeBytes);
    }

    /**
     * Returns null for a null stream. Otherwise it peeks at the first two bytes, unpacks gzip when
     * they match the gzip header, and reads the rest as lines in the platform default charset.
     * readLine drops line terminators, so the lines are joined with no newlines. An empty stream
     * gives "". The stream is closed afterwards.
     */
    public static String readStream(InputStream is) {
        if (is == null) {
            return null;
        }

        BufferedInputStream bufferedIS = new BufferedInputStream(is);
        // The mark covers the two peeked bytes. reset() rewinds to them, so the gzip decoder or
        // the plain reader still sees the header.
        bufferedIS.mark(2);
        byte[] header = new byte[2];
        try {
            bufferedIS.read(header);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            bufferedIS.reset();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Builds a 16-bit value with the first byte high: bytes 0x1f and 0x8b give 0x1f00 | 0x8b =
        // 0x1f8b.
        int head = (header[0] << 8) | header[1] & 0xFF;
        InputStream inputS = is;

        // check whether the stream starts with the gzip header bytes 0x1f 0x8b
        if (head == 0x1f8b) {
            try {
                inputS = new GZIPInputStream(bufferedIS);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            // Reads through the buffered wrapper so the two rewound bytes are not lost.
            inputS = bufferedIS;
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(inputS));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            // Read errors are logged, and whatever text was gathered before the error is still
            // returned.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the outermost reader stream also closes the wrappers beneath it and the
                // caller's stream.
                inputS.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Hashes the UTF-8 bytes, and toHex turns the 16-byte digest into 32 lowercase hex characters.
     * Null input gives null. Any checked failure is rethrown unchecked with the same message.
     */
    public static String md5(String string) {
        if (string == null) {
            return null;
        }
        String result;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(string.getBytes("UTF-8"));
            result = toHex(hash);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Creates the fixed base folder under storagePath, then one module subfolder chosen by type
     * code: 1 theme, 2 apk, 5 theme_user, 6 ringtones, 7 notifications, 8 font, 9 lockscreen, 11
     * live_wallpaper, and anything else "other". For example, code 8 yields ".../coolshow/font".
     * The result has no trailing separator.
     */
    public static String getCoolshowDir(String storagePath, int moduelTypeCode) {
        String folderName = storagePath + "/Coolpad/coolshow";
        File baseFolder = new File(folderName);
        baseFolder.mkdirs();

        if (moduelTypeCode == 1) {
            folderName += "/theme";
        } else if (moduelTypeCode == 2) {
            folderName += "/apk";
        } else if (moduelTypeCode == 5) {
            folderName += "/theme_user";
        } else if (moduelTypeCode == 6) {
            folderName += "/ringtones";
        } else if (moduelTypeCode == 7) {
            folderName += "/notifications";
        } else if (moduelTypeCode == 8) {
            folderName += "/font";
        } else if (moduelTypeCode == 9) {
            folderName += "/lockscreen";
        } else if (moduelTypeCode == 11) {
            folderName += "/live_wallpaper";
        } else {
            folderName += "/other";
        }
        baseFolder = new File(folderName);
        // A single-level mkdir is enough here because mkdirs above has already created the parent.
        baseFolder.mkdir();
        return folderName;
    }

    /**
     * baseFolder is really a path prefix. The plain prefix plus suffix is tried first, then
     * "prefix-N" plus suffix with N rising by random steps. If all 81 probes are taken, the last
     * probed name is returned even though it exists.
     */
    public static String uniqueFileName(final String baseFolder, final String suffix) {
        String writeFileName = baseFolder + suffix;
        File file = new File(writeFileName);
        if (!file.exists())
            return writeFileName;
        final String prefix = baseFolder + "-";
        int index = 1;
        // i takes the values 1, 10, ..., 10^8, which is nine rounds of nine probes. The largest
        // possible index stays well below the int limit.
        for (int i = 1; i < 1000000000; i *= 10) {
            for (int j = 0; j < 9; j++) {
                writeFileName = prefix + index + suffix;
                if (!new File(writeFileName).exists())
                    return writeFileName;
                // With i = 1, nextInt(1) is always 0, so the first round probes 1 through 9 in
                // order and leaves index at 10. Later rounds jump by 1 to i, which spreads probes
                // widely when many numbered files exist.
                index += random.nextInt(i) + 1;
            }
        }
        return writeFileName;
    }

    /**
     * Writes two characters per byte, high nibble first: byte 0xA7 becomes "a7". An empty array
     * gives an empty string.
     */
    public static String toHex(final byte[] bytes) {
        final int n = bytes.length;
        final char[] result = new char[n << 1];
        for (int i = 0, j = 0; i < n; i++) {
            // 高四位
            result[j++] = HEX_DIGITS[(bytes[i] & 0xF0) >>> 4];
            // 低四位
            result[j++] = HEX_DIGITS[bytes[i] & 0xF];
        }
        return new String(result);
    }

    /**
     * The activity's layout must contain the back_background view. Clicking it finishes the
     * activity.
     */
    public static void bindBackButton(final Activity activity) {
        View result = activity.findViewById(R.id.back_background);
        result.setVisibility(View.VISIBLE);
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Broadcasts an intent carrying one JSON string extra with the given action, type, message and
     * task ids and a constant assignid of "4". The intent names no component, so any registered
     * receiver of that action gets it.
     */
    public static void sendCpushMessage(Context context, String action, int type, String messageId, String taskId) {
        CoolShowLog.debug("Util", "action = " + action + ",type = " + type + ",messageid = " + messageId);
        Intent intent = new Intent("com.zenlalio.android.cpush.action.sendmessage");
        JSONObject object = new JSONObject();
        try {
            object.put("action", action);
            object.put("type", type);
            object.put("assignid", "4");
            object.put("messageid", messageId);
            object.put("taskid", taskId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("jsonString", object.toString());
        context.sendBroadcast(intent);
    }

    /**
     * Does nothing when path is null, and then the caller's stream stays open. Otherwise it copies
     * in 16 KB chunks and closes both streams, the caller's input included. Copy errors are only
     * logged, so a partial file may remain with no signal to the caller.
     */
    public static void copyStream(InputStream is, File path) {
        if (path != null) {
            InputStream in = is;
            OutputStream out = null;
            try {
                out = new FileOutputStream(path);
                byte[] b = new byte[16 * 1024];
                int bytes;
                while ((bytes = in.read(b)) != -1) {
                    out.write(b, 0, bytes);
                }
            } catch (IOException e) {
                Log.e("", "", e);
            } finally {
                try {
                    if (out != null)
                        out.close();
                    if (in != null)
                        in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Skips when there is no connection or the active network is roaming. The request runs on the
     * calling thread, so this must not be called on the main thread, where Android blocks network
     * access.
     */
    public static void sendStatis(String id, int moduleType, int type, int opType, int opSubType, Context context) {
        // send version message to statis server
        if (! (isNetworkConnected(PushManager.getAppContext()) && !isRoaming())) {
            return;
        }
        String infoUrl = "http://primary.themestore.example/service/statis.php?id=" + id + "&moduletype=" + moduleType
                + "&msubtype=" + type + "&optype=" + opType + "&opsubtype=" + opSubType;
        postInfo(infoUrl, context);
    }

    /**
     * The result is whatever postStatis reports: true only for an HTTP 200.
     */
    public static boolean postInfo(String infoUrl, Context context) {
        // send message to statis server
        boolean isOk = true;
        String statisJson = buildStatisJson(context);
        isOk = postStatis(infoUrl, context, statisJson);
        return isOk;
    }

    /**
     * Tries the standard title view first and the wallpaper layout's title view second. It does
     * nothing if neither id is in the current layout.
     */
    public static void setTitle(final String title, final Activity activity) {

        TextView titleText = (TextView) activity.findViewById(R.id.coolshow_title_text);
        if (titleText == null) {
            titleText = (TextView) activity.findViewById(R.id.coolshow_title_text_wallpaper);
        }
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * Checks only connectivity before queuing. Roaming is checked again inside sendMStatis on the
     * worker thread. The AsyncTask uses the default executor, and its result is discarded.
     */
    public static void sendStatisAsync(final String id, final String cpid, final int moduleType, final int type,
            final int opType, final int opSubType, final int channel) {
        if (!(isNetworkConnected(PushManager.getAppContext()))) {
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                sendMStatis(id, cpid, moduleType, type, opType, opSubType, channel, PushManager.getAppContext());
                return null;
            }
        }.execute();
    }

    /**
     * Same gate as sendStatis. The URL carries every id and type code as query parameters, and the
     * device JSON goes in the body through postInfo. It runs synchronously on the calling thread.
     */
    public static void sendMStatis(String id, String cpid, int moduleType, int type, int opType, int opSubType,
            int channel, Context context) {
        // send version message to statis server
        if (!(isNetworkConnected(PushManager.getAppContext()) && !isRoaming())) {
            return;
        }
        String infoUrl = "http://primary.themestore.example/service/mstatis.php?id=" + id + "&cpid=" + cpid
                + "&moduletype=" + moduleType + "&type=" + type + "&optype=" + opType + "&opsubtype=" + opSubType
                + "&channel=" + channel;
        // A static test flag on UserThemeReceiver redirects the same query to a separate test
        // server.
        if(UserThemeReceiver.testServiceEnabled) {
            infoUrl = "http://203.0.113.11/service/mstatis.php?id=" + id + "&cpid=" + cpid + "&moduletype="
                    + moduleType + "&type=" + type + "&optype=" + opType + "&opsubtype=" + opSubType + "&channel="
                    + channel;
        }
        postInfo(infoUrl, context);
    }

    /**
     * Oldest first. Comparing the sign of the long difference avoids the overflow that casting it
     * to int could cause.
     */
    public static void sortByModifiedAsc(File[] files) {
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                long diff = lhs.lastModified() - rhs.lastModified();
                return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
            }
        });
    }

    /**
     * descending swaps the sign of the result, so the newest file comes first. Arrays.sort on
     * objects is stable, so files with equal timestamps keep their input order.
     */
    public static void sortByModified(File[] files, final boolean descending) {
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                long diff = lhs.lastModified() - rhs.lastModified();
                return diff > 0 ? (descending ? -1 : 1) : (diff < 0 ? (descending ? 1 : -1) : 0);
            }
        });
    }

    /**
     * True at the first removable volume whose state is MEDIA_MOUNTED. A removable volume with a
     * null state ends the search with false even if a later volume is mounted. Any exception also
     * gives false.
     */
    public static boolean hasRemovableStorageMounted() {
        try {
            StorageManager manager = (StorageManager) PushManager.getAppContext().getSystemService(Context.STORAGE_SERVICE);
            if (manager == null) {
                return false;
            }
            StorageVolume[] volumeList = manager.getVolumeList();
            if (volumeList == null) {
                return false;
            }
            for (StorageVolume mVolume : volumeList) {
                if (mVolume.isRemovable()) {
                    String path = mVolume.getPath();
                    String state = manager.getVolumeState(path);
                    if (state == null) {
                        return false;
                    }
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * saveName is appended to savePath with no separator, so savePath must end in one;
     * getResolutionDir returns such a path. Missing folders are created. Returns true once
     * compressing and flushing finish without an exception; a null savePath gives false.
     */
    public static boolean saveBitmap(Bitmap.CompressFormat format, Bitmap bmp, String saveName, String savePath) {
        boolean isDone = false;
        if (savePath != null) {
            File dirFile = new File(savePath);
            if (!dirFile.exists())
                dirFile.mkdirs();
            File file = new File(savePath + saveName);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // Quality 100 is the maximum for lossy formats, and lossless formats such as PNG
                // ignore it.
                bmp.compress(format, 100, out);
                out.flush();
                isDone = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isDone;
    }

    /**
     * Posts the JSON in the "statis" form field and reports success only for status 200. No
     * explicit timeouts or Accept headers are set, so HttpClient defaults apply. Every caught
     * failure gives false instead of throwing.
     */
    public static boolean postStatis(final String url, Context context, final String json) {
        boolean isOk = false;
        HttpPost request = null;

        try {
            URI uri = new URI(encodeSpaces(url));
            request = new HttpPost(uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("statis", json));

        try {
            request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            // Define a new HTTP instance
            HttpClient client = new DefaultHttpClient();

            // set cookiePolicy
            String cookiePolicy = CookiePolicy.BROWSER_COMPATIBILITY;
            HttpClientParams.setCookiePolicy(client.getParams(), cookiePolicy);
            // Send a request and obtain the response instance
            HttpResponse response = client.execute(request);

            StatusLine statusLine = response.getStatusLine();

            if (statusLine.getStatusCode() == 200) {
                isOk = true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return isOk;
    }

    /**
     * True when neither the removable nor the built-in module folder exists, or when each existing
     * one is a directory holding no entry that passes filter. For example, an empty built-in
     * folder beside a removable one holding two matching files gives false. An existing path that
     * is not a directory counts as non-empty.
     */
    public static boolean isEmptyCoolshowDir(String subDirName, FilenameFilter filter) {
        boolean resultIsEmpty = true;
        final String externalPath = getExternalStoragePath();
        final String internalPath = getInternalStoragePath();
        File external = new File(externalPath + "/Coolpad/coolshow/" + subDirName);
        File internal = new File(internalPath + "/Coolpad/coolshow/" + subDirName);
        if (external.exists() || internal.exists()) {
            boolean externalIsEmpty_b = false;
            boolean internalIsEmpty_b = false;
            if (external.exists() && internal.exists()) {
                // check both external storage and internal storage
                if (external.isDirectory() && external.listFiles(filter).length == 0) {
                    // coolshow dir is empty
                    externalIsEmpty_b = true;
                }
                if (internal.isDirectory() && internal.listFiles(filter).length == 0) {
                    // coolshow dir is empty
                    internalIsEmpty_b = true;
                }

                if (externalIsEmpty_b && internalIsEmpty_b) {
                    // externalStorage and internalStorage all empty
                    return resultIsEmpty;
                }
            } else if (external.exists() && (!internal.exists())) {
                // has external storage but without internal storage
                if (external.isDirectory() && external.listFiles(filter).length == 0) {
                    // coolshow dir is empty
                    return resultIsEmpty;
                }
            } else if ((!external.exists()) && internal.exists()) {
                // without external storage but has internal storage
                if (internal.isDirectory() && internal.listFiles(filter).length == 0) {
                    // coolshow dir is empty
                    return resultIsEmpty;
                }
            }
            // three situations: external and internal not empty
            // external exist but not empty
            // internal exist but not empty
            resultIsEmpty = false;
        }
        return resultIsEmpty;
    }

    /**
     * Locale.equals compares language, country and variant, so only exactly zh_CN gives 0 and
     * zh_TW gives 2. Every other locale, including plain "zh" or zh_HK, gives 1, the same code as
     * the English branches.
     */
    public static int getLanguageCode(Context context) {
        int code = 1;
        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.locale;
        if (Locale.SIMPLIFIED_CHINESE.equals(locale)) {
            code = 0;
        } else if (Locale.TRADITIONAL_CHINESE.equals(locale)) {
            code = 2;
        } else if (Locale.ENGLISH.equals(locale)) {
            code = 1;
        } else if (Locale.US.equals(locale)) {
            code = 1;
        }
        return code;
    }

    /**
     * Parses the two characters just before the last dot: "theme_07.png" gives "07" and so 7. With
     * no dot, fewer than two characters before it, or non-digits such as "ab.x", numberStr stays
     * null or fails to parse, and the result is 0. fullname must not be null.
     */
    public static int parseNumberBeforeDot(String fullname) {
        String numberStr = null;
        int numberBeforeDot = 0;
        if (fullname.contains(".")) {
            try {
                numberStr = fullname.substring(fullname.lastIndexOf(".") - 2, fullname.lastIndexOf("."));
            } catch (IndexOutOfBoundsException e) {
            }
        }
        try {
            // Integer.valueOf(null) throws NumberFormatException, so the null left by the branches
            // above also falls back to 0.
            numberBeforeDot = Integer.valueOf(numberStr);
        } catch (NumberFormatException e) {
        }
        return numberBeforeDot;
    }

    /**
     * Scans removable volumes and keeps overwriting the result, so the last mounted one wins. A
     * removable volume with a null state stops the scan with whatever was found so far. Returns
     * null when none is mounted or on any exception.
     */
    public static String getExternalStoragePath() {
        String externalStoragePath = null;
        try {
            StorageManager manager = (StorageManager) PushManager.getAppContext().getSystemService(Context.STORAGE_SERVICE);
            if (manager == null) {
                return null;
            }
            StorageVolume[] volumeList = manager.getVolumeList();
            if (volumeList == null) {
                return externalStoragePath;
            }
            for (StorageVolume mVolume : volumeList) {
                if (!mVolume.isRemovable()) {
                    continue;
                }
                String path = mVolume.getPath();
                String state = manager.getVolumeState(path);
                if (state == null) {
                    break;
                }
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    externalStoragePath = mVolume.getPath();
                }
            }
        } catch (Exception e) {
            return null;
        }
        CoolShowLog.debug("Util", externalStoragePath);
        return externalStoragePath;
    }

    /**
     * Combines the preferred base path from getCoolshowBaseDir with the module folder, creating
     * both on disk.
     */
    public static String getStorageTypeDir(int moduelTypeCode) {
        String storagePath = getCoolshowBaseDir();
        return getCoolshowDir(storagePath, moduelTypeCode);
    }

    /**
     * Tries the URL as given, and on a thrown exception tries it with the primary host name
     * swapped for the backup one, then makes one further attempt. A non-200 reply returns a null
     * stream without throwing, so it triggers no fallback and this method returns null.
     */
    public static String loadUrlContent(String urlPath, Context context) {
        InputStream inputStream = null;
        try {
            inputStream = openUrlStream(encodeSpaces(urlPath), context);
        } catch (Exception e) {
            CoolShowLog.debug("Util", urlPath);
            e.printStackTrace();
            String coolshowUrl = urlPath.replace("primary.themestore.example", "backup.themestore.example");
            try {
                inputStream = openUrlStream(encodeSpaces(coolshowUrl), context);
            } catch (Exception e2) {
                e2.printStackTrace();
                String ip = coolshowUrl.replace("primary.themestore.example", "203.0.113.244");
                try {
                    inputStream = openUrlStream(encodeSpaces(ip), context);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        return readStream(inputStream);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the caller must be on a thread that
     * has one, such as the main thread. The finish runs after the current message has been
     * handled, not at once.
     */
    public static void finishActivityDelayed(final Activity activity) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    /**
     * Ascending by the two-digit number before the extension. Names that do not parse count as 0
     * and sort first among non-negative numbers.
     */
    public static void sortByNumber(File[] files) {
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                int diff = parseNumberBeforeDot(lhs.getName()) - parseNumberBeforeDot(rhs.getName());
                return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
            }
        });
    }

    /**
     * Exact, case-sensitive match of entryName against the names directly inside path. A null or
     * missing path gives false.
     */
    public static boolean containsEntry(String path, String entryName) {
        boolean contains = false;
        if (path != null) {
            File entryFile = new File(path);
            // entryFile exist check
            if (entryFile.exists()) {
                String[] fileStrings = entryFile.list();
                // compare fileStrings matches entryName
                for (String string : fileStrings) {
                    if (string.equals(entryName)) {
                        contains = true;
                        break;
                    }
                }
            }

        }
        return contains;
    }

    /**
     * A plain GET without the statistics body or gzip header, using the same 30 s and 60 s
     * timeouts. All exceptions propagate, which fetchUrlText relies on for its fallback. Only
     * status 200 returns a stream, and the caller must close it.
     */
    public static InputStream openHttpGetStream(String urlPath) throws Exception {
        InputStream content = null;

        // Define a new HTTP instance
        HttpClient client = new DefaultHttpClient();
        // Modify the timeout period
        HttpParams httpParameters = client.getParams();
        // set timeout
        int timeoutConnection = 30000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 60000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        // Send request instance
        HttpGet request = new HttpGet(urlPath);
        HttpResponse httpResponse = client.execute(request);
        StatusLine status = httpResponse.getStatusLine();
        CoolShowLog.debug("Util", "StatusCode = " + status.getStatusCode());
        // StatusCode = 200
        if (status.getStatusCode() == 200) {
            HttpEntity entity = httpResponse.getEntity();
            if (entity != null) {
                CoolShowLog.debug("Util", "" + entity.getContentLength());
                content = entity.getContent();
            }
        }
        return content;
    }

    /**
     * Same scan as getExternalStoragePath restricted to non-removable volumes; the last mounted
     * one wins, and failures give null.
     */
    public static String getInternalStoragePath() {

        String internalStoragePath = null;
        try {
            StorageManager manager = (StorageManager) PushManager.getAppContext().getSystemService(Context.STORAGE_SERVICE);
            if (manager == null) {
                return null;
            }
            StorageVolume[] volumeList = manager.getVolumeList();
            if (volumeList == null) {
                return internalStoragePath;
            }
            for (StorageVolume mVolume : volumeList) {
                if (mVolume.isRemovable()) {
                    continue;
                }
                String path = mVolume.getPath();
                String state = manager.getVolumeState(path);
                if (state == null) {
                    break;
                }
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    internalStoragePath = mVolume.getPath();
                }
            }
        } catch (Exception e) {
            return null;
        }
        CoolShowLog.debug("Util", internalStoragePath);
        return internalStoragePath;
    }

    /**
     * Unlike getStorageTypeDir, this always uses built-in storage, even when a removable volume is
     * mounted.
     */
    public static String getInternalTypeDir(int moduelTypeCode) {
        String internalPath = getInternalStoragePath();
        return getCoolshowDir(internalPath, moduelTypeCode);
    }

    /**
     * The folder name embeds the derived height, then "x", then the width from getDeviceInfo. A
     * 1080-pixel-wide screen gives "1920x1080". The path ends with '/', and the folders are
     * created if missing.
     */
    public static String getResolutionDir(String storagePath, String name) {
        ThemeItem tItem = getDeviceInfo(PushManager.getAppContext());
        String resolution = tItem.total + "x" + tItem.startIndex;
        String folderName = storagePath + "/Coolpad/coolshow/" + name + "/" + resolution + "/";
        File folder = null;
        // A string built by concatenation is never null, so this check always passes.
        if (folderName != null) {
            folder = new File(folderName);
            if (!folder.exists())
                folder.mkdirs();
        }
        return folderName;
    }

    /**
     * The layout flags let content extend under the status bar. The translucent status flag exists
     * only from API 19, so older versions just log.
     */
    public static void setImmersiveStatusBar(Activity activity) {
        activity.getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            CoolShowLog.debug("Util", "SDK version is lower than 19");
        }

    }

    /**
     * True only when there is an active network and it reports connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The path comes from CoolWallpaperManager for the given type. BitmapFactory.decodeFile
     * returns null when the file is missing or cannot be decoded.
     */
    public static Bitmap loadCachedBitmap(int wallpaperType) {
        CoolWallpaperManager manager = CoolWallpaperManager.getInstance();
        String path = manager.getWallpaperPath(wallpaperType);

        return BitmapFactory.decodeFile(path);
    }

    /**
     * Packs device facts into a ThemeItem under reused field names: path holds the device id,
     * iconPath the subscriber id, name the model, startIndex the screen width in pixels and total
     * a derived height. The telephony calls need the phone-state permission. The values are always
     * read from the app context.
     */
    public static ThemeItem getDeviceInfo(Context context) {
        ThemeItem item = new ThemeItem();
        TelephonyManager manager = (TelephonyManager) PushManager.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        item.path = manager.getDeviceId(); // meid

        item.iconPath = manager.getSubscriberId(); // imsi

        item.name = Build.MODEL;

        item.startIndex = PushManager.getAppContext().getResources().getDisplayMetrics().widthPixels;
        // Assumes a 16:9 portrait screen using integer division: width 720 gives 1280, and 1080
        // gives 1920.
        item.total = item.startIndex * 16 / 9;

        // A width of 1200 would give 2133, so it is pinned to 1920.
        if (item.startIndex == 1200) {
            item.total = 1920;
        }

        // For 480-wide screens the real height is used, because both 800 and 854 occur and
        // getScreenType tells them apart.
        if (item.startIndex == 480) {
            item.total = PushManager.getAppContext().getResources().getDisplayMetrics().heightPixels;
        }
        item.width = item.screenWidth = item.startIndex;
        item.height = item.screenHeight = item.total;
        item.deviceId = item.path;
        item.model = item.name;
        item.deviceSerial = Build.SERIAL;
        item.sdkLevel = String.valueOf(Build.VERSION.SDK_INT);

        return item;
    }

    /**
     * GET counterpart of loadUrlContent. It falls back to the backup host and then a further
     * attempt only when openHttpGetStream throws; a non-200 reply gives null text with no retry.
     */
    public static String fetchUrlText(String urlPath) {
        InputStream inputStream = null;
        try {
            inputStream = openHttpGetStream(encodeSpaces(urlPath));
            CoolShowLog.debug("Util", "string url = " + urlPath);
        } catch (Exception e) {
            CoolShowLog.debug("Util", urlPath);
            e.printStackTrace();
            String coolshowUrl = urlPath.replace("primary.themestore.example", "backup.themestore.example");
            try {
                inputStream = openHttpGetStream(encodeSpaces(coolshowUrl));
            } catch (Exception e2) {
                e2.printStackTrace();
                String ip = coolshowUrl.replace("primary.themestore.example", "203.0.113.244");
                try {
                    inputStream = openHttpGetStream(encodeSpaces(ip));
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        return readStream(inputStream);
    }

    /**
     * Opens the file for read and write, creating it if missing, and writes at the current end.
     * writeBytes keeps only the low eight bits of each char, so text outside Latin-1 is altered.
     */
    public static void appendToFile(String file, String text) {
        RandomAccessFile doc = null;
        try {
            doc = new RandomAccessFile(file, "rw");
            // Java文件操作-使用RandomAccessFile类实现追加文字
            doc.seek(doc.length()); // get the file length
            doc.writeBytes(text);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (doc != null) {
                try {
                    doc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same test as hasRemovableStorageMounted.
     */
    public static boolean isExternalStorageAvailable() {
        return hasRemovableStorageMounted();
    }

    /**
     * Returns 0 for a 480x854 screen, 1 for 480x800 and -1 otherwise. A match depends on
     * getDeviceInfo using the real height for 480-wide screens.
     */
    public static int getScreenType(Context context) {
        ThemeItem screenSubtype = getDeviceInfo(context);
        int result = -1;

        if (screenSubtype.startIndex == 480 && screenSubtype.total == 854) {
            // screen type
            result = 0;
        }

        if (screenSubtype.startIndex == 480 && screenSubtype.total == 800) {
            // screen type
            result = 1;
        }
        return result;
    }

    /**
     * Returns null for a null path. When decoding yields nothing, the file is deleted so a damaged
     * cache entry is not retried. An out-of-memory error during decoding also counts as failure,
     * so the file is deleted then as well.
     */
    public static Bitmap decodeBitmapOrDelete(String imagePath) {
        Bitmap bm = null;
        if (imagePath == null) {
            return bm;
        }

        try {
            bm = BitmapFactory.decodeFile(imagePath);
        } catch (OutOfMemoryError error) {
        }

        if (bm == null) {
            // bm read failed
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                // delete the failed file
                imageFile.delete();
            }
        }
        return bm;
    }

    /**
     * Prefers the last mounted removable volume and otherwise the built-in one. Returns null if
     * neither is found.
     */
    public static String getCoolshowBaseDir() {
        String storagePath = null;
        if (ShopUtil.isExternalStorageAvailable()) {
            storagePath = getExternalStoragePath();
        } else {
            storagePath = getInternalStoragePath();
        }
        return storagePath;
    }

    /**
     * Calls the system binder registered under the given service name with transaction code 0x301,
     * sending two strings and reading one string back. The service must follow that order. Returns
     * "" when the service is absent or the call throws.
     */
    public static String callUitechnoService(String transactText, String nativeText) {
        String backResultString = "";
        IBinder binder = ServiceManager.getService("uitechnoService");
        if (binder == null) {
            return backResultString;
        }

        // return transaction data format
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        // transaction request
        request.writeString(transactText);
        request.writeString(nativeText);
        try {
            binder.transact(0x301, request, reply, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
            return backResultString;
        }
        backResultString = reply.readString();
        request.recycle();
        reply.recycle();
        return backResultString;
    }

    /**
     * Uses the same storage choice as getCoolshowBaseDir, but only builds the path string and
     * creates no folder.
     */
    public static String getWallpaperDir() {
        String storagePath = null;
        if (ShopUtil.isExternalStorageAvailable()) {
            storagePath = getExternalStoragePath();
        } else {
            storagePath = getInternalStoragePath();
        }

        return storagePath + "/Coolpad/coolshow/wallpaper";
    }

    /**
     * Collects model, device and subscriber ids, derived height and width, network name, version
     * code, a constant protocol code of 2 and the account name into one JSON string. org.json's
     * put drops a key whose value is null, so a missing id or account name is simply absent.
     */
    public static String buildStatisJson(Context context) {
        JSONObject statisObject = new JSONObject();
        ThemeItem tItem = getDeviceInfo(context);
        String network = getNetworkTypeName(context);
        // get version code
        int versionCode = getAppVersionCode(context);
        PushManager mPushManager = PushManager.getInstance();
        String cyId = mPushManager.getAccountName();

        try {
            statisObject.put("product", tItem.name);
            statisObject.put("meid", tItem.path);
            statisObject.put("imsi", tItem.iconPath);
            // height and width come from total and startIndex, matching the order getResolutionDir
            // uses.
            statisObject.put("height", tItem.total);
            statisObject.put("width", tItem.startIndex);
            statisObject.put("network", network);
            statisObject.put("versionCode", versionCode);
            statisObject.put("protocolCode", 2);
            statisObject.put("cyid", cyId); // cyId
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return statisObject.toString();
    }

    public static String getDirByName(String name) {
        String coolshowBaseDir = getCoolshowBaseDir();
        return getResolutionDir(coolshowBaseDir, name);
    }

    /**
     * commit() writes synchronously, so the value is on disk when this returns. getCachedJson
     * reads from the same preferences file.
     */
    public static void saveJsonCache(String key, String json) {
        SharedPreferences prefs = PushManager.getAppContext().getSharedPreferences("json_data_cache", Context.MODE_PRIVATE);
        prefs.edit().putString(key, json).commit();
    }

    /**
     * Maps the codes from getNetworkClassCode: 1 gives 2G, 2 gives 3G, 3 gives 4G, 4 gives wifi,
     * and 0 or anything else gives "unknown".
     */
    public static String getNetworkTypeName(Context context) {
        String networkName = "unknown";
        int networkType = getNetworkClassCode(context);

        switch (networkType) {
            case 0:
                networkName = "unknown";
                break;
            case 1:
                networkName = "2G";
                break;
            case 2:
                networkName = "3G";
                break;
            case 3:
                networkName = "4G";
                break;
            case 4:
                networkName = "wifi";
                break;
            default:
                networkName = "unknown";
                break;
        }
        return networkName;
    }

    /**
     * Replaces only spaces, so "a b" becomes "a%20b" and other unsafe characters pass through
     * unchanged. url must not be null.
     */
    public static String encodeSpaces(final String url) {
        if (url.contains(" ")) {
            return url.replace(" ", "%20");

        }
        return url;
    }

    /**
     * With no active network this reports false, so sendStatis and sendMStatis are gated by
     * isNetworkConnected rather than by this check.
     */
    public static boolean isRoaming() {
        ConnectivityManager manager = (ConnectivityManager) PushManager.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isRoaming();
        }
        return false;
    }

    /**
     * Returns 0 for a null context or when no network is connected, the mobile generation code
     * from getNetworkClass on mobile data, 4 on Wi-Fi, and 0 for other transports. mNetType first
     * holds the raw ConnectivityManager type and is then overwritten with one of these codes.
     */
    public static int getNetworkClassCode(Context context) {
        int mNetType = 0;
        if (context != null) {

            // 获取手机的连接服务管理器，这里是连接管理器类
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                CoolShowLog.debug("Util", "networkInfo is null");
            }

            boolean mConnected = networkInfo != null && networkInfo.isConnected();

            CoolShowLog.debug("Util", "mConnected = " + mConnected);

            if (mConnected) {
                int mNetworkType = 0;
                int mNetworkClass = 0;
                mNetType = networkInfo.getType();
                CoolShowLog.debug("Util", "mNetType = " + mNetType);
                switch (mNetType) {
                // 当前使用的是移动网
                    case ConnectivityManager.TYPE_MOBILE:
                        // 选择使用的数据类型
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        mNetworkType = tm.getNetworkType(); // 获取网络类型
                        mNetworkClass = getNetworkClass(mNetworkType);
                        CoolShowLog.debug("Util", "mNetworkType = " + mNetworkType + "; mNetworkClass = " + mNetworkClass);
                        // The telephony network type is reduced to a generation code: LTE, for
                        // example, becomes 3.
                        mNetType = mNetworkClass;
                        break;
                    // 当前使用的是wifi网络
                    case ConnectivityManager.TYPE_WIFI:
                        mNetType = 4;
                        break;
                    default:
                        mNetType = 0;
                        break;
                }
            }
            CoolShowLog.debug("Util", "mNetwork = " + mNetType);

        }
        return mNetType;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Cuts at the last dot: "song.v2.mp3" gives "song.v2", ".nomedia" gives "", and a name with no
     * dot is returned unchanged.
     */
    public static String stripExtension(final String fileName) {
        if (fileName.contains(".")) {
            return fileName.substring(0, fileName.lastIndexOf("."));
        }
        return fileName;
    }

    /**
     * Returns the text after the last dot, so "a.tar.gz" gives "gz" and "name." gives "". A name
     * with no dot is treated as "mp3".
     */
    public static String getFileExtension(final String fileName) {
        if (fileName.contains(".")) {
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        }
        return "mp3";
    }

    public static void hideKeyboard(Context context) {
        InputMethodManager mInputKeyManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only when the context is an Activity with a focused view, because the window token
        // comes from that view.
        if (mInputKeyManager.isActive() && context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            mInputKeyManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 2);
        }
    }

    public static boolean isCarrierTestMode() {
        boolean isTestMode = false;
        // True when a persisted system property equals "1" or "2", and the result is logged at
        // error level.
        String defaultMode = SystemProperties.get("persist.yulong.defaultmode");
        if (defaultMode.equals("1") || defaultMode.equals("2")) {
            isTestMode = true;
            CoolShowLog.error("Util", "is carrier test");
        }
        return isTestMode;
    }

    /**
     * Requires the file's last byte to be 'x', then returns the 32 bytes before it, each cast to a
     * char. The file pointer is 0 right after opening, so for a 1000-byte file the marker is byte
     * 999 and the key is bytes 967 to 998. A file shorter than 33 bytes makes seek fail, and the
     * method returns null.
     */
    public static String readTrailerKey(String themePath) {
        RandomAccessFile doc = null;
        try {
            doc = new RandomAccessFile(themePath, "r");
            StringBuffer buffer = new StringBuffer();
            long total = doc.length();
            long skiped = doc.getFilePointer();
            doc.seek(skiped + total - 1);
            // At end of file read() returns -1, which casts to a char other than 'x', so an
            // empty-tail case is rejected here.
            char lastChar = (char) doc.read();
            if (lastChar != 'x') {
                CoolShowLog.debug("Util", "file is not end with x");
                return null;
            }

            // the 32-character key sits just before the trailing 'x'
            doc.seek(skiped + total - 33);
            int keyLength = 32;
            for (int i = 0; i < keyLength; i++) {
                char pr = (char) doc.read();
                buffer.append(pr);
            }

            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != doc) {
                try {
                    doc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Re-reads the raw configure resource on every call. Boolean.parseBoolean gives true only for
     * "true" in any letter case, and false for null or any other value.
     */
    public static boolean isShowPosition() {
        PropertyManager propertyManager = new PropertyManager();
        propertyManager.load(PushManager.getAppContext().getResources().openRawResource(R.raw.configure));
        String isShowString = propertyManager.getProperty("coolshow_show_position");
        CoolShowLog.debug("Util", "isShowPosition = " + isShowString);
        return Boolean.parseBoolean(isShowString);

    }

    /**
     * Reloads the config store before each read, so the value reflects the current stored state.
     */
    public static boolean isTtWindowOpen(Context context) {
        ConfigStore cs = ConfigStore.getInstance(context);
        cs.load();
        boolean isOpen = cs.getBoolean("showTTWindow");
        CoolShowLog.error("Util", "ttwindow isOpen = " + isOpen);
        return isOpen;

    }

    /**
     * Returns null when nothing was saved under the key by saveJsonCache.
     */
    public static String getCachedJson(String key) {
        SharedPreferences prefs = PushManager.getAppContext().getSharedPreferences("json_data_cache", Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    /**
     * Looks up a static method by reflection on a class named by string and calls it. Any missing
     * class or method, access failure or exception gives false; otherwise the result is true only
     * when the returned path is non-empty.
     */
    public static boolean hasDefaultFontPath() {
        boolean hasDefaultFontPath = false;

        try {
            Class<?> clazz = Class.forName("com.zenlalio.android.font.FontUtil");
            Method method = clazz.getDeclaredMethod("native_GetDefaultFontPath");
            method.setAccessible(true);

            String fontPath = (String) method.invoke(null);
            if (!TextUtils.isEmpty(fontPath)) {
                hasDefaultFontPath = true;
            }
        } catch (Exception ex) {
            // use default value instead
            ex.printStackTrace();
        }

        return hasDefaultFontPath;
    }

    /**
     * Downloads with 10 s connect and read timeouts into a buffer sized to the declared
     * Content-Length. A reply without a known length, for example chunked, gives null before any
     * read. Any exception gives null, as does data that BitmapFactory cannot decode.
     */
    public static Bitmap downloadBitmap(String imageUrl) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;

        try {
            URL url = new URL(imageUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.connect();

            int contentLength = urlConnection.getContentLength();
            if (contentLength < 0) {
                return null;
            }

            outputStream = new ByteArrayOutputStream(contentLength);
            byte[] buffer = new byte[4096];
            inputStream = urlConnection.getInputStream();
            for (int c; (c = inputStream.read(buffer)) != -1;) {
                outputStream.write(buffer, 0, c);
            }

            bitmap = BitmapFactory.decodeByteArray(outputStream.toByteArray(), 0, outputStream.size());
        } catch (Exception e) {
            // Do nothing
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                // Do nothing
            }
        }

        return bitmap;
    }

    /**
     * First checks whether the named package is known to the package manager.
     * GET_UNINSTALLED_PACKAGES also finds a package uninstalled with its data kept. Failing that,
     * it tries to load the named class from another package's code. Either success gives true.
     */
    public static boolean isTtWindowInstalled() {
        boolean isExist = false;

        try {
            PushManager.getAppContext().getPackageManager()
                    .getApplicationInfo("com.zenlalio.ttwindow", PackageManager.GET_UNINSTALLED_PACKAGES);
            CoolShowLog.error("Util", "ttwindow exist");
            isExist = true;
        } catch (PackageManager.NameNotFoundException e) {

            try {
                PushManager.getAppContext().createPackageContext("com.zenlalio.android.launcher3",
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY).getClassLoader()
                        .loadClass("com.zenlalio.ttwindow.ViewProvider");
                CoolShowLog.error("Util", "coolUI ttwindow exist");
                isExist = true;
            } catch (PackageManager.NameNotFoundException | ClassNotFoundException e1) {
                e.printStackTrace();
            }
        }

        return isExist;
    }

    /** The generation of a mobile network type: 1 for 2G, 2 for 3G, 3 for 4G and later, 0 unknown. */
    private static int getNetworkClass(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE: case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT: case TelephonyManager.NETWORK_TYPE_IDEN: case TelephonyManager.NETWORK_TYPE_GSM:
                return 1;
            case TelephonyManager.NETWORK_TYPE_UMTS: case TelephonyManager.NETWORK_TYPE_EVDO_0: case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA: case TelephonyManager.NETWORK_TYPE_HSUPA: case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B: case TelephonyManager.NETWORK_TYPE_EHRPD: case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE: case TelephonyManager.NETWORK_TYPE_IWLAN: case TelephonyManager.NETWORK_TYPE_NR:
                return 3;
            // Types not listed here, including NETWORK_TYPE_UNKNOWN, become 0, which
            // getNetworkTypeName shows as "unknown".
            default:
                return 0;
        }
    }

    /**
     * Reads a string setting and parses it as a boolean. A missing value or anything other than
     * "true" in any letter case gives false.
     */
    public static boolean isDualCard() {
        boolean dual = false;
        ConfigStore cs = ConfigStore.getInstance(PushManager.getAppContext());
        cs.load();
        String isDual = cs.getString("is_compount_and_dual");
        if (isDual != null) {
            dual = Boolean.parseBoolean(isDual);
        }
        CoolShowLog.error("Util", "dual = " + dual);
        return dual;
    }
}
