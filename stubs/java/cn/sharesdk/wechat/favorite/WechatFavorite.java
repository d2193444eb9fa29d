/* Stand-in for ShareSDK (not served by Maven Central): only the members this app calls. */
package cn.sharesdk.wechat.favorite;

import cn.sharesdk.framework.Platform;

/** The platform for WeChat favourites. */
public class WechatFavorite extends Platform {
    public static final String NAME = "WechatFavorite";

    public WechatFavorite() {
        super(NAME);
    }
}
