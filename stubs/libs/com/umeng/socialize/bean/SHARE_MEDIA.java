/* Stand-in for the Umeng share SDK, which no registry here serves. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
