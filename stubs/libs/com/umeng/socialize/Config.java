/* Stand-in for the Umeng share SDK, which no registry here serves. */
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
