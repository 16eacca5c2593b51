/*
 * Replaces the signed-in user's icon in two stages: the image file named by args is first sent to
 * the file server through HttpFileCommunicate, then the returned file id is registered with the
 * user server under protocol 0031. Only when the server's return code parses to 0 is the local
 * file moved into the head-icon directory and the stored user data updated with the new URLs and
 * local path. Every outcome is reported once through updateUserIconListener, with progress 100 on
 * success and 0 on failure. The login info from SharedPreferencesUtils supplies both the user id
 * and the session, so a user must be logged in before open is called.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.bean.ModUserIconBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpFileCommunicate;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.FileUtils;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Upload user icon, including upload icon to file server through HttpFileCommunicate and save the icon information to my server.
 * 
 * Corresponding protocol code(Upload icon information API): 0031
 *
 */
public class UploadUserIconOperate extends NetOperate {
    
    // Convert pictures bitmap to byte[]
    private byte[] changeBitmapToByte(Bitmap file) {
        // A null bitmap yields null rather than an empty array.
        if (file == null)
            return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, and the compressed bytes collect in memory, so
        // the whole encoded image is held at once.
        file.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }
    
    /**
     * Copy one file to another location ,dest will be rewrite.
     * 
     * @param src
     *            source file
     * @param dest
     *            destination file
     * @return result,true if sucess ,else false
     */
    private boolean copy(File src, File dest, boolean override) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        // With override false an existing destination counts as success without reading src; open
        // always passes true, so the icon is rewritten.
        if (dest.exists() && !override)
            return true;

        // Missing parent directories are created first so that opening the output stream does not
        // fail on them.
        File destParent = new File(dest.getParent());
        if (!destParent.exists())
            destParent.mkdirs();
        try {
            in = new BufferedInputStream(new FileInputStream(src)); 
            if (!dest.exists()) {
                try {
                    dest.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            out = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] buffer = new byte[4096];
            int length;
            // Copies in 4096-byte chunks until read returns -1 at end of stream; each write uses
            // the returned length, so a short final chunk is not padded.
            while (true) {
                length = in.read(buffer);
                if (length == -1) {
                    break;
                }
                out.write(buffer, 0, length);
            }
            out.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The output is closed before the input; a return inside finally replaces the try's
            // result, so an error while closing makes the method return false even after a
            // complete copy.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace(System.out);
                return false;
            }
        }
    }
    
    /**
     * write byte[] to file
     */
    private boolean writeFile(String dir, String fileName, byte[] buffer) {
        // Null or empty dir or file name, or a null buffer, return false before touching the file
        // system.
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName) || buffer == null) {
            return false;
        }

        FileOutputStream out = null;
        try {
            File head = new File(dir);
            if (!head.exists()) {
                head.mkdirs();
            }
            // The path is plain concatenation, so dir must end with a separator: "/a/icons/" plus
            // "me.jpg" gives "/a/icons/me.jpg", while "/a/icons" gives "/a/iconsme.jpg".
            out = new FileOutputStream(dir + fileName);
            out.write(buffer);
            out.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        // Reached only after one of the catch blocks, so any write error yields false.
        return false;
    }

    @Override
    public void open(Context context, Object args, UserMgringListener listener) {
        if (context == null || args == null) {
            listener.updateUserIconListener(new UserMgrException(1130, "1151"), 0);
            return;
        }
        // args is expected to be the local path of the image; any other type throws
        // ClassCastException here.
        String filename = (String) args;
        ModUserIconBean job;
        String userid;
        LoginInfo login = SharedPreferencesUtils.getLoginInfo(context);
        userid = login.mUserServerId;
        
        // Upload Picture to file server
        HttpFileCommunicate httpFileCommunicate = new HttpFileCommunicate(context);
        // A result of 0 means the upload call completed, but success also needs a non-empty file
        // id from getField, which is checked next.
        int uploading = httpFileCommunicate.upload(filename);
        if (uploading == 0) {
            if (TextUtils.isEmpty(httpFileCommunicate.getField().filedid)) {
                listener.updateUserIconListener(new UserMgrException(1130, "1151"), 0);
                return;
            }
        } else {
            // A failed upload deletes the local image; the empty-id case above keeps it.
            File file = new File(filename);
            if (file.exists()) {
                file.delete();
            }
            listener.updateUserIconListener(new UserMgrException(1130, "1151"), 0);
            return;
        }

        // Request data to store in my server
        job = new ModUserIconBean();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("UserGid", userid);
        params.put("ProtocolCode", "0031");
        params.put("Session", login.mSession);
        Header header = ProtocolUtils.getHeader(context, params);
        job.setHeader(header);
        // The user server receives the file server's id as the icon URL, while the full URI from
        // the upload is stored locally as mIconUrlBig further down.
        job.mIconUrl = String.valueOf(httpFileCommunicate.getField().filedid);
        job.mUserId = userid;
        job.mFileType = "0";

        try {
            String response = RequestFactory.getInstance(
                    context, HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD,
                    ProtocolUtils.getMessage(context, job)).open();
            if (!TextUtils.isEmpty(response)) {
                Message msgObj = Message.getInstance();
                ModUserIconBean obj = msgObj.getResponse(response,
                        ModUserIconBean.class);
                if (obj == null) {
                    // Can't get response ,exit
                    listener.updateUserIconListener(new UserMgrException(1130, "1151"), 0);
                    return;
                }
                String rtn = obj.getRtnCode();

                if (TextUtils.isEmpty(rtn)) {
                    // Can't get rtn ,exit
                    listener.updateUserIconListener(new UserMgrException(1130, "1151"), 0);
                    return;
                }

                // A return code that is not a number throws NumberFormatException, which is not a
                // UserMgrException and so leaves open without reaching the listener.
                int code = Integer.parseInt(rtn);
                if (code == 0) {
                    File src = new File(filename);
                    String path;
                    //move the icon to sd
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        path = filename.substring(0, filename.lastIndexOf("/"));
                    } else {
                        FileUtils.initSDPath();
                        path = FileUtils.SD_USERMGR_HEAD_ICON_PATH;
                    }
                    String iconbig = httpFileCommunicate.getField().fileUri;
                    // The file URI is encoded so its slashes cannot create subdirectories: for
                    // user "42" and URI "g/a b" the name becomes "42g%2Fa%20b.jpg" under the
                    // chosen directory.
                    String tmp = path + "/" + userid + Uri.encode(iconbig) + ".jpg";
                    File dest = new File(tmp); 
                    // Copy then delete acts as a move; if the copy fails the source is kept,
                    // failure is reported and the stored user data is left unchanged.
                    boolean moving = copy(src, dest, true);
                    if (!moving) {
                        listener.updateUserIconListener(new UserMgrException(1130, "1151"), 0);
                        return;
                    }
                    if (src.exists()) {
                        src.delete();
                    }

                    
                    // Set new icon in user current
                    UserMgrBean.UserData data = SharedPreferencesUtils.getUserData(context);
                    if (data != null) {
                        // The small icon URL comes from the server's response, the big one from
                        // the upload's URI, and mHeadPicture points at the local copy just
                        // written.
                        data.mIconUrl = obj.mIconUrl;
                        data.mIconUrlBig = httpFileCommunicate.getField().fileUri;
                        data.mHeadPicture = tmp;
                        SharedPreferencesUtils.setUserData(context, data);
                    }

                    // Success carries the server's code 0 and its string in the exception object,
                    // together with progress 100.
                    listener.updateUserIconListener(new UserMgrException(code, rtn), 100);
                } else {
                    // The server's own return code is passed on as the message, so callers can
                    // tell server refusals from local failures.
                    listener.updateUserIconListener(new UserMgrException(1130, rtn), 0);
                }
            } else {
                listener.updateUserIconListener(new UserMgrException(1130, "1151"), 0);
            }
        } catch (UserMgrException e) {
            // A request failure deletes the uploaded local image, whereas a non-zero return code
            // above leaves it in place.
            File file = new File(filename);
            if (file.exists()) {
                file.delete();
            }
            listener.updateUserIconListener(e, 0);
        }
    }

}
