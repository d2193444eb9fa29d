/*
 * Models one share as read from the server, with static nested holders for its media, partial
 * scores, reviewed product and official reply. The reply and like counts are plain ints. They can
 * be set either as numbers or, through the String overloads, from text that is trimmed and then
 * parsed. Because the nested classes are static, each can be created without a ShareBean instance.
 * Apart from those two parsing setters, the class only stores and returns references.
 */
package com.lantavo.mvp.model.bean;

import java.util.List;

/**
 * One share: a user's review of a product with score, pictures, likes and replies.
 * reply and favour are the numbers of replies and likes; myFavour tells whether the user liked it.
 */
public class ShareBean {

    private String id;
    private String userId;
    private String username;
    private String head; // avatar URL
    private String time;
    private String content;
    private int officialFlag; // 1 = written by the service itself
    private int top; // 1 = pinned
    /**
     * Kept as an int so that both setReply overloads end in this one field. The String form parses
     * into the same value the int form would set.
     */
    private int reply;
    private int favour;
    /**
     * A Boolean wrapper, so it can be null as well as true or false. Unboxing a null value
     * straight into a boolean throws NullPointerException.
     */
    private Boolean myFavour;
    /**
     * setPicList stores the caller's list itself, not a copy, so later changes to that list are
     * seen through getPicList.
     */
    private List<PicListBean> picList;
    private List<ScoreListBean> scoreList;
    private ShareProductBean shareProduct;
    private OfficialReplyBean officialReply;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOfficialFlag() {
        return officialFlag;
    }

    public void setOfficialFlag(int officialFlag) {
        this.officialFlag = officialFlag;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public int getFavour() {
        return favour;
    }

    public void setFavour(int favour) {
        this.favour = favour;
    }

    public Boolean getMyFavour() {
        return myFavour;
    }

    public void setMyFavour(Boolean myFavour) {
        this.myFavour = myFavour;
    }

    public List<PicListBean> getPicList() {
        return picList;
    }

    public void setPicList(List<PicListBean> picList) {
        this.picList = picList;
    }

    public List<ScoreListBean> getScoreList() {
        return scoreList;
    }

    public ShareProductBean getShareProduct() {
        return shareProduct;
    }

    public void setShareProduct(ShareProductBean shareProduct) {
        this.shareProduct = shareProduct;
    }

    public OfficialReplyBean getOfficialReply() {
        return officialReply;
    }

    /** Sets the reply count from its text form, e.g. "12". */
    public void setReply(String reply) {
        // trim() strips surrounding spaces first, so " 12 " gives 12. A null argument throws
        // NullPointerException. "", "1.5" or a number above Integer.MAX_VALUE (2147483647) throws
        // NumberFormatException, and the old count is kept because the assignment never runs.
        this.reply = Integer.parseInt(reply.trim());
    }

    /** Sets the like count from its text form, e.g. "12". */
    public void setFavour(String favour) {
        // Parses the same way as setReply(String): "7" sets 7, and "-3" sets -3 because parseInt
        // accepts a leading sign. Bad text throws before the field changes.
        this.favour = Integer.parseInt(favour.trim());
    }

    /**
     * A picture or video of the share: pic is the thumbnail, bigPic the full size; type "image" or
     * "video".
     */
    public static class PicListBean {

        private String pic;
        private String bigPic;
        /**
         * A free string that the class never checks against the two values named above.
         */
        private String type;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getBigPic() {
            return bigPic;
        }

        public void setBigPic(String bigPic) {
            this.bigPic = bigPic;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

    /**
     * A partial score: type SD (speed), KW (taste), HJ (surroundings) or FW (service);
     * score "1".."5".
     */
    public static class ScoreListBean {

        private String type;
        /**
         * Kept as text, so comparing or averaging scores needs a parse by the caller. Nothing here
         * checks that the value is within 1..5.
         */
        private String score;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

    }

    /**
     * The product the share is about.
     */
    public static class ShareProductBean {

        private String name;
        /**
         * A string like the other scores in this class, not a number.
         */
        private String score;
        /**
         * Typed as Object and only readable here, so code using it must inspect or cast it.
         */
        private Object action;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public Object getAction() {
            return action;
        }

    }

    /**
     * The official reply attached to a share: the replier's name and the reply text, both stored
     * exactly as given.
     */
    public static class OfficialReplyBean {

        private String userName;
        private String content;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }
}
