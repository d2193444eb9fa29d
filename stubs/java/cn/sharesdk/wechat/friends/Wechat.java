/* Stand-in for ShareSDK (not served by Maven Central): only the members this app calls. */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/** The platform for WeChat friends (session). */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
