/*
 * Stand-in for the Umeng social SDK (sign-in with WeChat/QQ, not served): a sign-in service is not rebuilt;
 * every authorisation answers an error.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ
}
