package weibo4j;

/**
 * Stand-in for the Sina Weibo SDK's posted status (see Weibo).
 */
public class Status {
}
