package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lantavo.activity.R;
import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.http.model.HttpParams;
import com.lantavo.mvp.model.bean.OnekeyShareInfo;
import com.lantavo.widget.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

import app.http.observer.ApiObserver;
import app.network2.ApiClient;
import app.network2.ApiRequestBuilder;
import storage.StorageUtils;

/**
 * Shares one OnekeyShareInfo to a chosen platform and acts as the listener for the result,
 * reporting a successful share back to the server.
 */
public class ShareHelper implements PlatformActionListener {
    private static String shareImageName = "other_share";
    private OnekeyShareInfo shareInfo;
    /**
     * Set to 1 in the constructor and never read by the code shown.
     */
    private final int mode;
    // Platform type reported to the server after a successful share
    private int shareType;
    private Context context;

    public ShareHelper(Context context) {
        // shareType starts at 0, the same value shareWechatMoments assigns, so a callback before
        // any share call reports type 0.
        mode = 1;
        shareType = 0;
        this.context = context;
    }

    // Saves the bitmap (or the app logo) as a png and returns its path, or null without storage
    private String saveShareImage(String name, Bitmap bitmap) {
        // With no external storage the method returns null before saving, and callers pass that
        // null straight to setImagePath.
        if (!StorageUtils.isSdCardAvailable()) {
            ToastUtils.showToastResId(R.string.toast_sdcard);
            return null;
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        }
        // The png is written only when a name is given; the path below is built either way, so an
        // empty name still yields a path to ".png".
        if (bitmap != null && name != null && name.length() > 0) {
            // Compressed with a bound of 2000 before saving, so large bitmaps are reduced before
            // they reach the share SDK.
            ImageFileUtils.saveImage(BitmapUtils.compressBitmap(bitmap, 2000), name);
        }
        return StorageUtils.getFilePath(StorageUtils.imageDir, name + ".png");
    }

    public void shareSms(OnekeyShareInfo info) {
        if (info == null) {
            return;
        }
        String title = info.getTitle();
        String content = info.getContent();
        String url = info.getUrl();
        Bitmap bitmap = info.getBitmap();
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(4);
        params.setTitle(title);
        params.setText(content);
        params.setUrl(url);
        // Falls back to the app logo, so the message always carries image data even when the info
        // has no bitmap.
        params.setImageData(bitmap == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.logo) : bitmap);
        Platform platform = ShareSDK.getPlatform(ShortMessage.NAME);
        if (platform != null) {
            platform.setPlatformActionListener(this);
            platform.share(params);
        }
        // shareInfo and shareType are assigned after share() is called, and even when no platform
        // was found; a listener callback that fires synchronously would read the values from the
        // previous share.
        shareInfo = info;
        shareType = 3;
    }

    public void shareQQ(OnekeyShareInfo info) {
        if (info == null) {
            return;
        }
        String title = info.getTitle();
        String content = info.getContent();
        String url = info.getUrl();
        String imgUrl = info.getImgUrl();
        Bitmap bitmap = info.getBitmap();
        HashMap<String, Object> map = new HashMap<>();
        // Passed through setPlatformDevInfo for this platform before getPlatform is called, so the
        // setting is in place when the platform is fetched.
        map.put("BypassApproval", Boolean.FALSE);
        String platformName = QQ.NAME;
        ShareSDK.setPlatformDevInfo(platformName, map);
        Platform.ShareParams params = new Platform.ShareParams();
        // Image-only share (type 2) only when there is no URL but there is a bitmap; otherwise it
        // is shared as a web page (type 4).
        if (TextUtils.isEmpty(url) && bitmap != null) {
            params.setShareType(2);
        } else {
            params.setShareType(4);
        }
        params.setTitle(title);
        params.setText(content);
        params.setUrl(url);
        params.setTitleUrl(url);
        if (url != null) {
            params.setUrl(url);
        }
        // An image URL takes priority; only without one is the bitmap, or the logo, saved locally
        // and shared by path.
        if (imgUrl != null) {
            params.setImageUrl(imgUrl);
        } else {
            params.setImagePath(saveShareImage(shareImageName, bitmap));
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform != null) {
            platform.setPlatformActionListener(this);
            platform.share(params);
        }
        shareInfo = info;
        shareType = 5;
    }

    public void shareWeibo(OnekeyShareInfo info) {
        if (info == null) {
            return;
        }
        String title = info.getTitle();
        String content = info.getContent();
        String url = info.getUrl();
        String imgUrl = info.getImgUrl();
        Bitmap bitmap = info.getBitmap();
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(content);
        params.setUrl(url);
        // Unlike the other platforms this checks for an empty string, so "" also falls back to the
        // saved local image.
        if (!TextUtils.isEmpty(imgUrl)) {
            params.setImageUrl(imgUrl);
        } else {
            params.setImagePath(saveShareImage(shareImageName, bitmap));
        }
        // Looked up by its literal name string rather than a platform class constant.
        Platform platform = ShareSDK.getPlatform("SinaWeibo");
        if (platform != null) {
            platform.setPlatformActionListener(this);
            platform.share(params);
        }
        shareInfo = info;
        shareType = 2;
    }

    public void shareWechat(OnekeyShareInfo info) {
        if (info == null) {
            return;
        }
        String title = info.getTitle();
        String content = info.getContent();
        String url = info.getUrl();
        String imgUrl = info.getImgUrl();
        Bitmap bitmap = info.getBitmap();
        Platform.ShareParams params = new Platform.ShareParams();
        HashMap<String, Object> map = new HashMap<>();
        map.put("BypassApproval", Boolean.FALSE);
        // A non-empty path takes priority over the URL and bitmap checks and shares a mini program
        // page (type 11).
        if (!TextUtils.isEmpty(info.getPath())) {
            // Share as a mini program page
            map.put("userName", "YOUR_MINI_PROGRAM_ID");
            map.put("path", info.getPath());
            params.setShareType(11);
        } else if (TextUtils.isEmpty(url) && bitmap != null) {
            params.setShareType(2);
        } else {
            params.setShareType(4);
        }
        String platformName = Wechat.NAME;
        // The dev info map is applied after the branches above, so the mini program keys are in it
        // when it is passed.
        ShareSDK.setPlatformDevInfo(platformName, map);
        params.setTitle(title);
        params.setText(content);
        params.setUrl(url);
        if (imgUrl != null) {
            params.setImageUrl(imgUrl);
        } else {
            params.setImagePath(saveShareImage(shareImageName, bitmap));
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform != null) {
            platform.setPlatformActionListener(this);
            platform.share(params);
        }
        shareInfo = info;
        shareType = 1;
    }

    public void shareWechatFavorite(OnekeyShareInfo info) {
        if (info == null) {
            return;
        }
        String title = info.getTitle();
        String content = info.getContent();
        String url = info.getUrl();
        String imgUrl = info.getImgUrl();
        Bitmap bitmap = info.getBitmap();
        HashMap<String, Object> map = new HashMap<>();
        map.put("BypassApproval", Boolean.FALSE);
        String platformName = WechatFavorite.NAME;
        ShareSDK.setPlatformDevInfo(platformName, map);
        Platform.ShareParams params = new Platform.ShareParams();
        if (TextUtils.isEmpty(url) && bitmap != null) {
            params.setShareType(2);
        } else {
            params.setShareType(4);
        }
        params.setTitle(title);
        params.setText(content);
        params.setUrl(url);
        if (imgUrl != null) {
            params.setImageUrl(imgUrl);
        } else {
            params.setImagePath(saveShareImage(shareImageName, bitmap));
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform != null) {
            platform.setPlatformActionListener(this);
            platform.share(params);
        }
        shareInfo = info;
        shareType = 4;
    }

    public void shareWechatMoments(OnekeyShareInfo info) {
        if (info == null) {
            return;
        }
        String title = info.getTitle();
        String content = info.getContent();
        String url = info.getUrl();
        String imgUrl = info.getImgUrl();
        Bitmap bitmap = info.getBitmap();
        HashMap<String, Object> map = new HashMap<>();
        map.put("BypassApproval", Boolean.FALSE);
        String platformName = WechatMoments.NAME;
        ShareSDK.setPlatformDevInfo(platformName, map);
        Platform.ShareParams params = new Platform.ShareParams();
        if (TextUtils.isEmpty(url) && bitmap != null) {
            params.setShareType(2);
        } else {
            params.setShareType(4);
        }
        params.setTitle(title);
        params.setText(content);
        // Unlike the other methods the URL is set only when it is non-null.
        if (url != null) {
            params.setUrl(url);
        }
        if (imgUrl != null) {
            params.setImageUrl(imgUrl);
        } else {
            params.setImagePath(saveShareImage(shareImageName, bitmap));
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform != null) {
            platform.setPlatformActionListener(this);
            platform.share(params);
        }
        shareInfo = info;
        // Moments reports type 0, the same value the constructor sets.
        shareType = 0;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // what 3 is the canceled code handled by GlobalData.shareHandler; 2 is failed, and 1 is
        // success, which the handler ignores.
        Message message = new Message();
        message.what = 3;
        GlobalData.shareHandler.sendMessage(message);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
        Message message = new Message();
        message.what = 1;
        GlobalData.shareHandler.sendMessage(message);
        if (shareInfo != null) {
            HttpParams params = new HttpParams();
            JSONObject object = new JSONObject();
            // A ready-made callbackParam is sent as it is; otherwise one is built from shareId and
            // shareType, and with neither present nothing is reported.
            if (!StringUtils.isEmpty(shareInfo.getCallBackParam())) {
                params.put("callbackParam", shareInfo.getCallBackParam());
            } else {
                if (StringUtils.isEmpty(shareInfo.getShareId())) {
                    return;
                }
                try {
                    object.put("shareId", shareInfo.getShareId());
                    object.put("type", shareType);
                    params.put("callbackParam", object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ((ApiRequestBuilder) ApiClient.request("/VirtualCard-v6/shareInfo/callBack").params(params)).execute(Object.class)
                    .subscribe(new ApiObserver<Object>() {
                @Override
                public void onApiError(ApiException e) {}

                @Override
                public void onNext(Object o) {
                    super.onNext(o);
                }
            });
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable e) {
        Message message = new Message();
        message.what = 2;
        GlobalData.shareHandler.sendMessage(message);
    }
}
