package com.selrelia.android.usermgr.internet;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.model.INetUserMgrImpl;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The file server of the user manager (head icons, voice signatures): upload posts a file and reads
 * back its file id and address; download fetches a file to the phone. The server is the head address
 * (url_head, as setUserMgrType sets it), else INetUserMgrImpl.SERVER_URL_KEY_HEAD_FILE_WORD.
 */
public class HttpFileCommunicate {
	/** What the file server answers to an upload. */
	public static class Field {
		public String filedid;
		public String fileUri;
	}

	/** Told the end of a download: rcode 0 when the file is saved. */
	public interface DownloadCallback {
		void downloadCallback(int rcode, String msg, long size, long id);
	}

	private static final String UPLOAD_PATH = "/UserManage/usermgruploadfilter/";
	private final Context mContext;
	private Field mField = new Field();

	public HttpFileCommunicate(Context context) {
		mContext = context;
	}

	public Field getField() {
		return mField;
	}

	/** Posts the file; 0 when the server took it (getField then holds its id and address), else 1. */
	public int upload(String path) {
		String host = SharedPreferencesUtils.getHeadURL(mContext);
		if (TextUtils.isEmpty(host)) {
			host = INetUserMgrImpl.SERVER_URL_KEY_HEAD_FILE_WORD;
		}
		File file = new File(path);
		try {
			HttpURLConnection con = (HttpURLConnection) new URL("http://" + host + UPLOAD_PATH).openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setConnectTimeout(30 * 1000);
			con.setReadTimeout(30 * 1000);
			con.setRequestProperty("Content-Type", "application/octet-stream");
			con.setRequestProperty("FileName", file.getName());
			OutputStream out = con.getOutputStream();
			copy(new FileInputStream(file), out);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return 1;
			}
			// The reply is two lines: the file id, then the file's address.
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			mField.filedid = in.readLine();
			mField.fileUri = in.readLine();
			in.close();
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return 1;
		}
	}

	/** Fetches url into fileDest and tells the callback how it ended. */
	public void download(String url, String fileDest, DownloadCallback callback) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(30 * 1000);
			con.setReadTimeout(30 * 1000);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				callback.downloadCallback(1, "HTTP " + con.getResponseCode(), 0, 0);
				return;
			}
			File dest = new File(fileDest);
			if (dest.getParentFile() != null) {
				dest.getParentFile().mkdirs();
			}
			long size = copy(con.getInputStream(), new FileOutputStream(dest));
			callback.downloadCallback(0, "", size, 0);
		} catch (IOException e) {
			callback.downloadCallback(1, e.getMessage(), 0, 0);
		}
	}

	private static long copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		long total = 0;
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
			total += n;
		}
		in.close();
		out.close();
		return total;
	}
}
