package weibo4j;

/**
 * Stand-in for the Sina Weibo SDK's error (see Weibo): a message and the HTTP status, -1 when the
 * service was not reached.
 */
public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int mStatusCode;

	public WeiboException(String message, int statusCode) {
		super(message);
		mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}
}
