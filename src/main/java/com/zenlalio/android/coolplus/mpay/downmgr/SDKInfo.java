package com.zenlalio.android.coolplus.mpay.downmgr;

/**
 * 公共SDK包信息: a downloaded plugin zip, named &lt;platform&gt;_&lt;version&gt;_&lt;apptype&gt;.zip.
 * Fields are "" when there is none.
 */
public class SDKInfo {
    public String path = "";
    public String version = "";
    public String md5 = "";
    public String filename = "";
    public int apptype = -1;
}
