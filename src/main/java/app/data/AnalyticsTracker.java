/*
 * Starts network requests through ApiClient and writes their JSON results into shared state:
 * AirportStore static fields, cache files under AlbumStorage.tmpDir, the airport table through
 * AirportDao, SharedPreferences and RxBus events. Every request is asynchronous, and results
 * arrive in ApiObserver callbacks, where parse errors are printed and API errors are mostly
 * ignored. A Lifecycle argument serves as a result callback: onDestroy signals success or changed
 * data, onCreate signals unchanged data or an error, and null means no callback. Cached files are
 * compared with each new response, so unchanged data is not rewritten; only its modification time
 * is refreshed.
 */
package app.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import app.database.AirportDao;
import app.database.DatabaseManager;
import app.dialog.LoadingDialogController;
import app.event.Lifecycle;
import app.network2.ApiClient;
import app.util.ActivityUtils;
import app.util.AirportStore;
import util.FileIo;
import app.util.ScreenShotStore;

import com.blankj.rxbus.RxBus;
import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.mvp.model.bean.UserInfo;

import java.io.File;

import app.http.observer.ApiObserver;
import core.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {

    /**
     * Shared by every syncTrafficSites call and overwritten each time, so it holds the Wi-Fi
     * network info from the latest call only.
     */
    private static NetworkInfo activeNetwork;

    /**
     * Hands the resource-package list to NativeResourceCallback, which stores the list, downloads
     * changed packages and unzips them.
     */
    public static void syncNativeResources() {
        ApiClient.newRequestWithHeaders("/VirtualCard-v8/nativeResource/list")
                .execute(Object.class)
                .subscribe(new NativeResourceCallback());
    }

    /**
     * Stores the server's new-discovery count in AirportStore.pendingIndex and posts an RxBus
     * event when that count exceeds the one saved under "num".
     */
    public static void fetchDiscoveryCount() {
        ApiClient.newRequestWithHeaders("/VirtualCard-v5/discovery/getNewCount")
                .execute(Object.class)
                .subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        super.onNext(response);
                        try {
                            JSONObject resp = new JSONObject(response.toString());
                            // Example: a stored num of 3 with a count of 5 posts the message-count
                            // event. A count of 3 or lower posts nothing, though pendingIndex is
                            // still updated.
                            int count = resp.getInt("count");

                            AirportStore.pendingIndex = count;

                            // Mode 0 is Context.MODE_PRIVATE. A missing "num" reads as 0, so any
                            // positive count posts the event while no num has been stored.
                            SharedPreferences store = AppContext.getInstance().getContext().getSharedPreferences("discovery", 0);
                            int num = store.getInt("num", 0);
                            if (num < count) RxBus.getDefault().post("", "com.lantavo.msgnum");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // API errors are ignored here, and pendingIndex keeps its last value.
                    @Override
                    public void onApiError(ApiException e) {
                    }
                });
    }

    public static void fetchUnreadMessageCount(Lifecycle lifecycle) {
        // When no user is logged in, no request is made and lifecycle is never called back.
        if (ActivityUtils.isLoggedIn())
            ApiClient.newRequestWithHeaders("/VirtualCard-v6/userMsg/getTotalUnReadNum")
                    .execute(Object.class)
                    .subscribe(new ApiObserver<Object>() {
                        @Override
                        public void onNext(Object data) {
                            super.onNext(data);

                            try {
                                JSONObject resp = new JSONObject(data.toString());
                                AirportStore.pendingState = resp.getInt("num");
                                // Unlike fetchDiscoveryCount, the event is posted on every
                                // successfully parsed response, whatever the number.
                                RxBus.getDefault().post("", "com.lantavo.msgnum");

                                // onDestroy is the success signal here. It is skipped when the
                                // body cannot be parsed or has no "num".
                                if (lifecycle != null) lifecycle.onDestroy();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onApiError(ApiException e) {
                        }
                    });
    }

    public static void fetchSurpriseIndex() {
        // The airport code is read from AirportStore when the request is built, so
        // AirportStore.getAirport() must already be set.
        ApiClient.newRequestWithHeaders("/VirtualCard-v7/index/surprised")
                .params("airportCode", AirportStore.getAirport().getAirportCode())
                .execute(Object.class)
                .subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);

                    }

                    @Override
                    public void onApiError(ApiException e) {

                    }
                });
    }

    public static void refreshPlaceholder(String source, boolean isAuth, Lifecycle lifecycle) {
    }

    public static void syncTrafficSites() {
        // One cache file per city; for example, city code "ABC" gives tmpDir + "/airport_ABC.tmp".
        String airportsFilePath = AlbumStorage.joinPath(AlbumStorage.tmpDir, "airport_" + AirportStore.getCityCode() + ".tmp");
        File airportsFile = new File(airportsFilePath);

        // getNetworkInfo(TYPE_WIFI) looks only at the Wi-Fi network, so mobile data counts as not
        // connected in the check below.
        activeNetwork = ((ConnectivityManager) AppContext
                .getInstance()
                .getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Without Wi-Fi a cached list younger than one day is reused
        if (activeNetwork.isConnected() || !airportsFile.exists()
                || System.currentTimeMillis() - airportsFile.lastModified() > 1000L * 60 * 60 * 24) {
            // One day is 1000*60*60*24 = 86,400,000 ms. Without Wi-Fi, a file modified 23 hours
            // ago is reused, while one modified 25 hours ago is fetched again.
            ApiClient.newRequestWithHeaders("/VirtualCard-v6/trafficsite/list/index")
                    .execute(Object.class)
                    .subscribe(new ApiObserver<Object>() {
                        @Override
                        public void onNext(Object data) {
                            super.onNext(data);

                            try {
                                // Parsing first means malformed JSON throws before the cache file
                                // or the table is touched.
                                JSONObject resp = new JSONObject(data.toString());

                                String cache = FileIo.readText(airportsFilePath);
                                // Compares the raw response text with the file. Only a change
                                // rewrites the file and reloads the airport table for the current
                                // city.
                                if (!cache.equals(data.toString())) {
                                    FileIo.writeText(airportsFilePath, data.toString());
                                    AirportDao.importAirports(
                                            DatabaseManager.getInstance().getDatabase()
                                            , resp.getJSONArray("list")
                                            , AirportStore.getCityCode());
                                } else {
                                    // Refreshing the modification time restarts the one-day window
                                    // even though the content is unchanged.
                                    airportsFile.setLastModified(System.currentTimeMillis());

                                    // An unchanged response still fills the table when it is
                                    // empty.
                                    if (AirportDao.countAirports(DatabaseManager.getInstance().getDatabase()) == 0) {
                                        AirportDao.importAirports(
                                                DatabaseManager.getInstance().getDatabase()
                                                , resp.getJSONArray("list")
                                                , AirportStore.getCityCode());
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure, including a missing "list", is printed and
                                // otherwise ignored.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onApiError(ApiException e) {

                        }
                    });
        }
    }

    /**
     * Always requests, with no Wi-Fi or age check, always reimports the list, and reports success
     * through lifecycle.onDestroy.
     */
    public static void syncTrafficSitesWithCallback(Lifecycle lifecycle) {
        String airportsFilePath = AlbumStorage.joinPath(AlbumStorage.tmpDir, "airport_" + AirportStore.getCityCode() + ".tmp");
        File airportsFile = new File(airportsFilePath);
        ApiClient.newRequestWithHeaders("/VirtualCard-v6/trafficsite/list/index")
                .execute(Object.class)
                .subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);

                        try {
                            JSONObject resp = new JSONObject(data.toString());

                            String cache = FileIo.readText(airportsFilePath);
                            // Compares and stores resp.toString(), the re-serialized JSON, rather
                            // than the raw response text that syncTrafficSites writes to the same
                            // file.
                            if (!cache.equals(resp.toString())) {
                                FileIo.writeText(airportsFilePath, resp.toString());
                            } else {
                                airportsFile.setLastModified(System.currentTimeMillis());
                            }

                            // Imports whether or not the content changed, unlike syncTrafficSites.
                            AirportDao.importAirports(
                                    DatabaseManager.getInstance().getDatabase()
                                    , resp.getJSONArray("list")
                                    , AirportStore.getCityCode());

                            if (lifecycle != null) lifecycle.onDestroy();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {

                    }
                });
    }

    /**
     * Caches the card list per user and city, and tells lifecycle whether it changed.
     */
    public static void syncDragonCards(Lifecycle lifecycle) {
        ApiClient.newRequestWithHeaders("/VirtualCard-v8/dragoncard/list")
                .execute(Object.class)
                .subscribe(new ApiObserver<Object>() {

                    // Captured when the observer is created, that is, when the request is
                    // subscribed. The user id in the file name therefore belongs to the user at
                    // call time, not at response time.
                    final UserInfo userInfo = ActivityUtils.getUserInfo();
                    // Each call builds a new observer, so this flag starts false for every
                    // request.
                    boolean changed = false;

                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);

                        try {
                            JSONObject resp = new JSONObject(data.toString());
                            // A response without "list" neither writes the file nor calls
                            // lifecycle.
                            if (resp.has("list")) {
                                // The file name joins the user id and city code with no separator;
                                // for example, user "42" in city "ABC" gives "card_42ABC.tmp".
                                String cardFilePath = AlbumStorage.joinPath(
                                        AlbumStorage.tmpDir, "card_" + userInfo.getUserId() + AirportStore.getCityCode() + ".tmp");
                                File cardFile = new File(cardFilePath);
                                // A missing file always counts as a change, so the first response
                                // is always written.
                                if (!cardFile.exists()) {
                                    changed = true;
                                } else {
                                    String cache = FileIo.readText(cardFilePath);
                                    if (!cache.equals(resp.toString())) {
                                        changed = true;
                                    }
                                }

                                // onDestroy signals new card data. onCreate signals unchanged
                                // data, and onApiError below uses onCreate as well.
                                if (changed) {
                                    FileIo.writeText(cardFilePath, resp.toString());
                                    if (lifecycle != null) lifecycle.onDestroy();
                                } else if (lifecycle != null) {
                                    lifecycle.onCreate();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        if (lifecycle != null) lifecycle.onCreate();
                    }
                });
    }

    /**
     * Caches the hot-airport response per city in "hotairport_<city>.tmp". It does not parse the
     * response, touch the database or call back.
     */
    public static void syncHotAirports() {
        String airportsFilePath = AlbumStorage.joinPath(AlbumStorage.tmpDir, "hotairport_" + AirportStore.getCityCode() + ".tmp");
        File airportsFile = new File(airportsFilePath);
        ApiClient.newRequestWithHeaders("/VirtualCard-v6/trafficsite/listHot/index")
                .execute(Object.class)
                .subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);

                        String cache = FileIo.readText(airportsFilePath);

                        Log.d("TAG", "onNext: ");

                        // Same rule as syncTrafficSites: rewrite the file on change, otherwise
                        // only refresh its modification time.
                        if (!cache.equals(data.toString())) {
                            FileIo.writeText(airportsFilePath, data.toString());
                        } else {
                            airportsFile.setLastModified(System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {

                    }
                });
    }

    public static void syncScreenShots() {
        // Nothing is sent when no user is logged in.
        if (ActivityUtils.isLoggedIn()) {
            String userId = ActivityUtils.getUserInfo().getUserId();
            // Uploads the screenshots stored locally for this user.
            ApiClient.newRequestWithHeaders("/VirtualCard-v7/publics/synScreenShot")
                    .params("screenShotList", ScreenShotStore.getLocalJsonByUser(userId))
                    .execute(Object.class)
                    .subscribe(new ApiObserver<Object>() {
                        @Override
                        public void onNext(Object data) {
                            super.onNext(data);
                            // The server copy is saved before the local list is cleared, and both
                            // happen only on success. After an error the local list stays and is
                            // sent again on the next call.
                            ScreenShotStore.saveServerData(data.toString());
                            ScreenShotStore.clearLocal();
                        }

                        @Override
                        public void onApiError(ApiException t) {

                        }
                    });
        }
    }

    /**
     * Refreshes the stored user info and then the card list. It can show a loading dialog, and
     * reports through lifecycle.
     */
    public static void fetchUserInfo(Activity activity, boolean loading, Lifecycle lifecycle) {
        // The dialog exists only when loading is true. The final copy below lets the anonymous
        // observer read it.
        LoadingDialogController loadingDialog = null;

        if (loading) {
            loadingDialog = new LoadingDialogController(activity);
            loadingDialog.showDialog();
        }

        final LoadingDialogController finalLoadingDialog = loadingDialog;

        ApiClient.newRequestWithHeaders("/VirtualCard-v6/user/getUserInfo")
                .execute(Object.class)
                .subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The dialog is dismissed only in onComplete.
                        if (finalLoadingDialog != null) finalLoadingDialog.dismissDialog();
                    }

                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);

                        try {
                            JSONObject resp = new JSONObject(data.toString());
                            // After the user info is saved, the card list is synced with no
                            // callback, and then lifecycle.onDestroy reports success.
                            ActivityUtils.saveUserInfo(resp);
                            syncDragonCards(null);
                            if (lifecycle != null) lifecycle.onDestroy();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // An API error reports failure through lifecycle.onCreate.
                        if (lifecycle != null) lifecycle.onCreate();
                    }
                });
    }

    /**
     * Saves the user info like fetchUserInfo, but shows no dialog, starts no card sync and reports
     * nothing back.
     */
    public static void fetchUserInfoSilently(boolean loading) {
        ApiClient.newRequestWithHeaders("/VirtualCard-v6/user/getUserInfo")
                .execute(Object.class)
                .subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);

                        try {
                            JSONObject resp = new JSONObject(data.toString());
                            ActivityUtils.saveUserInfo(resp);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {

                    }
                });
    }

    // Other names callers use for the calls above.

    public static void initSession() {
        // initSession and track() both start the resource-package sync.
        syncNativeResources();
    }

    public static void track() {
        syncNativeResources();
    }

    public static void initDevice() {
        fetchDiscoveryCount();
    }

    public static void register(Lifecycle lifecycle) {
        fetchUnreadMessageCount(lifecycle);
    }

    public static void loadConfig() {
        fetchSurpriseIndex();
    }

    public static void trackEvent(String source, boolean isAuth, Lifecycle lifecycle) {
        refreshPlaceholder(source, isAuth, lifecycle);
    }

    public static void loadPage(String source, boolean isAuth, Lifecycle lifecycle) {
        refreshPlaceholder(source, isAuth, lifecycle);
    }

    public static void initChannel() {
        syncTrafficSites();
    }

    /**
     * This track overload runs the unconditional airport sync, unlike track(), which syncs
     * resource packages.
     */
    public static void track(Lifecycle lifecycle) {
        syncTrafficSitesWithCallback(lifecycle);
    }

    /**
     * refresh, setListener, update and onLogin all run syncDragonCards with the given lifecycle.
     */
    public static void refresh(Lifecycle lifecycle) {
        syncDragonCards(lifecycle);
    }

    public static void setListener(Lifecycle lifecycle) {
        syncDragonCards(lifecycle);
    }

    public static void update(Lifecycle lifecycle) {
        syncDragonCards(lifecycle);
    }

    public static void onLogin(Lifecycle lifecycle) {
        syncDragonCards(lifecycle);
    }

    public static void initUser() {
        syncHotAirports();
    }

    public static void sync() {
        syncScreenShots();
    }

    public static void start() {
        syncScreenShots();
    }

    public static void track(Context context, boolean loading, Lifecycle lifecycle) {
        // The cast needs context to be an Activity; any other Context throws ClassCastException.
        // verify below has the same rule.
        fetchUserInfo((Activity) context, loading, lifecycle);
    }

    public static void verify(Context context, boolean loading, Lifecycle lifecycle) {
        fetchUserInfo((Activity) context, loading, lifecycle);
    }

    /**
     * refreshUser, setUpdatePending and setLoading all run fetchUserInfoSilently.
     */
    public static void refreshUser(boolean loading) {
        fetchUserInfoSilently(loading);
    }

    public static void setUpdatePending(boolean loading) {
        fetchUserInfoSilently(loading);
    }

    public static void setLoading(boolean loading) {
        fetchUserInfoSilently(loading);
    }

}
