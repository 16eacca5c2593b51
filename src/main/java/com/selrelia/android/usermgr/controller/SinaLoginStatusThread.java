/*
 * Posts a status through the Weibo client on its own thread. The text is URL-encoded as UTF-8; if
 * path names an existing regular file, the status is uploaded with that file, and otherwise a
 * text-only update is sent. WeiboException is printed and other exceptions are ignored, so no
 * failure reaches whoever started the thread.
 */
package com.selrelia.android.usermgr.controller;

import android.text.TextUtils;

import java.io.File;
import java.net.URLEncoder;

import weibo4j.Weibo;
import weibo4j.WeiboException;

class SinaLoginStatusThread extends Thread{
	    final SinaLoginListener owner;
	    private final String text;
	    private final String path;
	    private final Weibo weibo;
	    SinaLoginStatusThread(final SinaLoginListener owner, final String text, final String path, final Weibo weibo) {
	        super();
	        this.owner = owner;
	        this.text = text;
	        this.path = path;
	        this.weibo = weibo;
	    }

	    @Override
	    public void run() {
	        try {
	            final String encode = URLEncoder.encode(text, "UTF-8");
	            // A null or empty path, a missing file, or a directory all fall back to a
	            // text-only update.
	            if (!TextUtils.isEmpty(path)) {
	                final File file = new File(path);
	                if (file.exists() && file.isFile()) {
	                    weibo.uploadStatus(encode, file);
	                } else {
	                    weibo.updateStatus(encode);
	                }
	            } else {
	                weibo.updateStatus(encode);
	            }
	        } catch (final WeiboException e) {
	            e.printStackTrace();
	        } catch (Exception ex) {
	        	// posting is best effort; other failures are ignored
	        }
	    }
	}
