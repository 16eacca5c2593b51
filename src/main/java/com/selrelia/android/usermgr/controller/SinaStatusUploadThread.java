/*
 * Posts a Weibo status on its own thread, with the text URL-encoded as UTF-8. An image upload is
 * used only when the path names an existing regular file. An empty path or a missing file falls
 * back to a text-only update. Every exception is caught here, so a failed post reaches no caller.
 */
package com.selrelia.android.usermgr.controller;

import android.text.TextUtils;

import java.io.File;
import java.net.URLEncoder;

import weibo4j.Weibo;
import weibo4j.WeiboException;

class SinaStatusUploadThread extends Thread {

	private final String text;
	private final String path;
	private final Weibo weibo;
	final SinaSetPasswordUserInfoResult result;
	
	SinaStatusUploadThread(SinaSetPasswordUserInfoResult result, String text,
			String path, Weibo weibo) {
		this.result = result;
		this.text = text;
		this.path = path;
		this.weibo = weibo;
	}

	@Override
	public void run() {
		try {
			String encode = URLEncoder.encode(text, "UTF-8");
			if (!TextUtils.isEmpty(path)) {
				File file = new File(path);
				if (file.exists() && file.isFile()) {
					weibo.uploadStatus(encode, file);
				} else {
					weibo.updateStatus(encode);
				}
			} else {
				weibo.updateStatus(encode);
			}
		} catch (WeiboException e) {
			e.printStackTrace();
		}catch(Exception e){
		}
	}
}
