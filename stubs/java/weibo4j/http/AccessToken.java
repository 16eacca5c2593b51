package weibo4j.http;

/**
 * Stand-in for the Sina Weibo SDK's access token (see weibo4j.Weibo): the signed-in user's id and name.
 */
public class AccessToken {
	private String mUserId;
	private String mScreenName;

	public String getUserId() {
		return mUserId;
	}

	public String getScreenName() {
		return mScreenName;
	}
}
