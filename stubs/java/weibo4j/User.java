package weibo4j;

/**
 * Stand-in for the Sina Weibo SDK's user (see Weibo): the name it shows.
 */
public class User {
	private String mScreenName;

	public String getScreenName() {
		return mScreenName;
	}
}
