/* Stand-in for ShareSDK (not served by Maven Central): only the members this app calls. */
package cn.sharesdk.framework;

import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * Entry point of the share SDK: hands out one Platform per name. No platform can be authorised on
 * its own here; a test makes one answer as signed in by registering an account with
 * setTestAccount (nothing in the app calls the test hooks).
 */
public class ShareSDK {
    private static final String SINA_WEIBO = "SinaWeibo";

    private static final HashMap<String, Platform> platforms = new HashMap<>();
    // platform name -> {userId, unionId, userName}
    private static final HashMap<String, String[]> testAccounts = new HashMap<>();
    private static volatile boolean removeCookieOnAuthorize;

    private ShareSDK() {
    }

    /** The platform of that name, or null for a name this app does not use. */
    public static Platform getPlatform(String name) {
        if (name == null) {
            return null;
        }
        synchronized (platforms) {
            Platform platform = platforms.get(name);
            if (platform == null) {
                platform = create(name);
                if (platform != null) {
                    platforms.put(name, platform);
                }
            }
            return platform;
        }
    }

    /** Per-platform settings such as "BypassApproval" or a mini program's "userName"/"path". */
    public static void setPlatformDevInfo(String name, HashMap<String, Object> info) {
        Platform platform = getPlatform(name);
        if (platform != null) {
            platform.setDevInfo(info);
        }
    }

    /**
     * The flag is only stored here and nothing reads it, while ShareSDK clears the
     * web-authorisation cookies before each authorisation when it is set.
     */
    public static void removeCookieOnAuthorize(boolean remove) {
        removeCookieOnAuthorize = remove;
    }

    /**
     * Test hook: the platform of that name answers as signed in with this account (unionId may be
     * null; only Wechat has one).
     */
    public static void setTestAccount(String platformName, String userId, String unionId, String userName) {
        synchronized (testAccounts) {
            testAccounts.put(platformName, new String[]{userId, unionId, userName});
        }
    }

    /** Test hook: forgets every test account, so all platforms answer "not authorised" again. */
    public static void clearTestAccounts() {
        synchronized (testAccounts) {
            testAccounts.clear();
        }
        synchronized (platforms) {
            for (Platform platform : platforms.values()) {
                platform.removeAccount(true);
            }
        }
    }

    static String[] getTestAccount(String platformName) {
        synchronized (testAccounts) {
            return testAccounts.get(platformName);
        }
    }

    private static Platform create(String name) {
        switch (name) {
            case Wechat.NAME:
                return new Wechat();
            case WechatMoments.NAME:
                return new WechatMoments();
            case WechatFavorite.NAME:
                return new WechatFavorite();
            case QQ.NAME:
                return new QQ();
            case ShortMessage.NAME:
                return new ShortMessage();
            case SINA_WEIBO:
                return new Platform(SINA_WEIBO);
            default:
                return null;
        }
    }
}
