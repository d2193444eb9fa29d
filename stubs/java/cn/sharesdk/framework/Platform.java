/* Stand-in for ShareSDK (not served by Maven Central): only the members this app calls. */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * One social platform (Wechat, QQ, SinaWeibo ...). Nothing is sent anywhere: an action completes
 * only when a test registered an account for this platform with ShareSDK.setTestAccount; otherwise
 * the listener gets onError ("not authorised"). Like the real SDK, the listener is called later,
 * never from inside showUser/share; here it is posted to the main thread.
 */
public class Platform {
    /** Action code of showUser. */
    public static final int ACTION_USER_INFOR = 8;
    /** Action code of share. */
    public static final int ACTION_SHARE = 9;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final HashMap<String, Object> devInfo = new HashMap<>();
    private volatile PlatformActionListener listener;
    private volatile boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * true turns client (SSO) authorisation off in favour of web authorisation. Kept only as
     * state: neither way can be reached here.
     */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    /** Forgets the authorised account, so the next action authorises again. */
    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored in this stub, while ShareSDK also clears the platform's
        // web-authorisation cookies when it is true.
        db.clear();
    }

    /** Fetches the profile of the given user, or of the authorised user itself for null. */
    public void showUser(final String account) {
        final PlatformActionListener target = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                String[] test = ShareSDK.getTestAccount(name);
                if (test == null) {
                    if (target != null) {
                        target.onError(Platform.this, ACTION_USER_INFOR, notAuthorised());
                    }
                    return;
                }
                authorize(test);
                HashMap<String, Object> res = new HashMap<>();
                res.put("id", test[0]);
                res.put("nickname", test[2]);
                if (test[1] != null) {
                    res.put("unionid", test[1]);
                }
                if (target != null) {
                    target.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }

    /** Shares the params; it reaches nobody, and completes only with a test account. */
    public void share(final ShareParams params) {
        final PlatformActionListener target = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                String[] test = ShareSDK.getTestAccount(name);
                if (target == null) {
                    return;
                }
                if (test == null) {
                    target.onError(Platform.this, ACTION_SHARE, notAuthorised());
                } else {
                    authorize(test);
                    target.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    /**
     * The stored settings are never read in this stub, while ShareSDK applies a platform's dev
     * info, such as its app key, to that platform's actions.
     */
    void setDevInfo(HashMap<String, Object> info) {
        synchronized (devInfo) {
            devInfo.clear();
            if (info != null) {
                devInfo.putAll(info);
            }
        }
    }

    private void authorize(String[] test) {
        db.clear();
        db.put(PlatformDb.KEY_USER_ID, test[0]);
        if (test[1] != null) {
            db.put(PlatformDb.KEY_UNION_ID, test[1]);
        }
        db.put(PlatformDb.KEY_USER_NAME, test[2]);
        db.put(PlatformDb.KEY_USER_ICON, "");
    }

    private Throwable notAuthorised() {
        return new IllegalStateException(name + " is not authorised: no account is available");
    }

    @Override
    public String toString() {
        return "Platform[" + name + "]";
    }

    /** What to share; kept as given (the stand-in sends it nowhere). */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }
    }
}
