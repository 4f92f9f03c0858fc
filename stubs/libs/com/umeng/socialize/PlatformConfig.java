/* Stand-in for the Umeng share SDK, which no registry here serves. */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String secret) {
    }
}
