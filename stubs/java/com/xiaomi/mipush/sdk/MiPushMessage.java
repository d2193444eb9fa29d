/* Stand-in for Xiaomi MiPush (not served by Maven Central): only the members this app calls. */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * One push message. passThrough 1 is a message handed straight to the app; 0 is a notification
 * the system shows, reported to the app when it arrives and when it is clicked.
 */
public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String messageId;
    private String title;
    private String description;
    private String content;
    private int passThrough;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The payload the server sent (this app sends a JSON object). */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public void setPassThrough(int passThrough) {
        this.passThrough = passThrough;
    }
}
