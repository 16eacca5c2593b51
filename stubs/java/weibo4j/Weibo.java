package weibo4j;

import weibo4j.http.AccessToken;

import java.io.File;

/**
 * Stand-in for the Sina Weibo client SDK (xAuth/OAuth 1 sign-in and status posts), a sign-in service
 * that can't be had here: it keeps the keys and tokens the code sets, and every call to the service
 * fails as an unreachable service does (WeiboException with status -1).
 */
public class Weibo {
	private String mConsumerKey;
	private String mToken;
	private String mUserId;

	public void setOAuthConsumer(String consumerKey, String consumerSecret) {
		mConsumerKey = consumerKey;
	}

	public void setOAuthAccessToken(String token, String tokenSecret) {
		mToken = token;
	}

	public void setXauthAccountInfor(String userId, String password) {
		mUserId = userId;
	}

	public AccessToken getXAuthAccessToken(String userId, String password, String mode) throws WeiboException {
		throw unreachable();
	}

	public User showUser(String userId) throws WeiboException {
		throw unreachable();
	}

	public Status updateStatus(String status) throws WeiboException {
		throw unreachable();
	}

	public Status uploadStatus(String status, File file) throws WeiboException {
		throw unreachable();
	}

	private WeiboException unreachable() {
		return new WeiboException("the Sina Weibo service is not reachable (" + mConsumerKey + ")", -1);
	}
}
