/*
 * Robolectric tests of the HTTP layer against the ApiServer from StandIn: a presenter receives
 * parsed data, a failure code becomes an ApiException carrying the server's message and also a
 * toast through ProgressSubscriber, and an unreachable host becomes the neterror string. setUp
 * starts the server, which sets the base URL property, and only then calls HttpConfig.initHttp.
 */
package app.network2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lantavo.activity.R;
import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.mvp.model.result.HomeBannerResult;
import com.lantavo.mvp.presenter.LoadingPresenter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.StandIn;
import app.contract.LoadingView;
import app.http.observer.ProgressSubscriber;
import app.progress.DialogHolder;
import http.EasyHttp;
import io.reactivex.observers.TestObserver;

/** The request rules every job rests on, through the real request stack against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    private Activity activity;

    @Before
    public void setUp() {
        StandIn.server();
        HttpConfig.initHttp(RuntimeEnvironment.getApplication());
        // A bare Activity serves as the context for the view and for the subscriber.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aGoodReplyReachesThePresentersViewAsData() throws Exception {
        // A one-element array lets the anonymous view store the result from its callback.
        Object[] shown = new Object[1];
        LoadingView view = new LoadingView() {
            public void showBootInfo(Object object) {
                shown[0] = object;
            }

            public Activity getActivity() {
                return activity;
            }

            public DialogHolder getProgressDialog() {
                return null;
            }

            public void showMessage(String message) {
            }
        };
        // The argument is the screen size string sent with the request.
        new LoadingPresenter(view).loadBootImage("1080*1920");
        StandIn.waitFor(() -> shown[0] != null);
        JSONObject boot = new JSONObject(shown[0].toString()).getJSONObject("bootMap");
        // The image URL built on the server's base URL shows that the reply came from this server
        // and was parsed into the view's data.
        assertEquals(StandIn.server().baseUrl() + "/img/boot.png", boot.getString("imgUrl"));
    }

    @Test
    public void aFailureCodeReachesTheCallerAsTheServersMessage() {
        // No airportCode parameter, so the server answers with a failure code and the message
        // checked below.
        TestObserver<HomeBannerResult> refused = ApiClient.request("/VirtualCard-v7/index/getBanner")
                .execute(HomeBannerResult.class).test();
        StandIn.waitFor(refused::isTerminated);
        refused.assertError(e -> e instanceof ApiException && "缺少参数 airportCode".equals(e.getMessage()));

        // The same request through ProgressSubscriber, whose error path is expected to show that
        // message as a toast; the null and false arguments are passed as they stand.
        ApiClient.request("/VirtualCard-v7/index/getBanner").execute(HomeBannerResult.class)
                .subscribe(new ProgressSubscriber<HomeBannerResult>(activity, null, false));
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("缺少参数 airportCode", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableHostGivesTheNetworkErrorMessage() {
        String host = System.getProperty(EasyHttp.BASE_URL_PROPERTY);
        // A loopback port with nothing listening, so the connection fails.
        System.setProperty(EasyHttp.BASE_URL_PROPERTY, "http://127.0.0.1:1");
        try {
            TestObserver<HomeBannerResult> failed = ApiClient.request("/VirtualCard-v7/index/getBanner")
                    .param("airportCode", "A10072").execute(HomeBannerResult.class).test();
            StandIn.waitFor(failed::isTerminated);
            String expected = activity.getString(R.string.neterror);
            failed.assertError(e -> e instanceof ApiException && expected.equals(e.getMessage()));
        } finally {
            // Restored in finally because the property is JVM-wide and later tests rely on it.
            System.setProperty(EasyHttp.BASE_URL_PROPERTY, host);
        }
    }
}
