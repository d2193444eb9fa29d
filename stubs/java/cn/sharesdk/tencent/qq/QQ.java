/* Stand-in for ShareSDK (not served by Maven Central): only the members this app calls. */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/** The platform for QQ. */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
