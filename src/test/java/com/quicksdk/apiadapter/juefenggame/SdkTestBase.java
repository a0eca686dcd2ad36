/*
 * Sets up each adapter test as a game would and gives the tests ways to act and wait. Before each
 * test it starts an SdkServer with app 1001, writes the app id, key and version into the package
 * info, and allows overlays. It then sets QuickSDK notifiers that write each event as a text line,
 * runs ActivityAdapter's application and create hooks, and builds a game Activity. Helpers find,
 * type into and click views by resource name, and waitFor pumps the main looper until a condition
 * holds. initSdk must run before loginAs. After each test, the float view, login dialog, login
 * flag and logged-in user are cleared and the server is stopped.
 */
package com.quicksdk.apiadapter.juefenggame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.zalbetro.sdk.juefengsdk.JFSDKService;
import com.zalbetro.sdk.juefengsdk.base.utils.ResourceIds;
import com.zalbetro.sdk.juefengsdk.ui.activity.SmallNumberActivity;
import com.zalbetro.sdk.juefengsdk.ui.activity.WebViewActivity;
import com.zalbetro.sdk.juefengsdk.ui.widget.LoginRegisterDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import sdkserver.SdkServer;

/**
 * Plays the game and QuickSDK around the adapters: the server stand-in, the game's settings, the
 * game's notifiers (each event is kept as a line in {@link #events}) and a game Activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected SdkServer server;
    protected SdkServer.App app;
    protected Application application;
    protected Activity game;
    /**
     * A copy-on-write list, so notifier callbacks can add lines while waitFor's contains reads the
     * list, without a ConcurrentModificationException.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startHost() throws Exception {
        server = SdkServer.start();
        app = server.addApp("1001", "key-1001");
        application = RuntimeEnvironment.getApplication();
        // The package's own PackageInfo is edited in place, so the SDK reads version 1.0 and the
        // app's id and key from its metadata under JF_APPID and JF_APPKEY.
        PackageInfo info = shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName());
        info.versionName = "1.0";
        info.versionCode = 1;
        Bundle meta = new Bundle();
        meta.putString("JF_APPID", app.id);
        meta.putString("JF_APPKEY", app.key);
        info.applicationInfo.metaData = meta;
        // Overlay permission is reported as granted; stopHost removes the float view afterwards.
        ShadowSettings.setCanDrawOverlays(true);
        QuickSDK.getInstance()
                .setInitNotifier(new QuickSDK.InitNotifier() {
                    public void onSuccess() { events.add("init success"); }
                    public void onFailed(String message, String trace) { events.add("init failed " + message); }
                })
                .setLoginNotifier(new QuickSDK.LoginNotifier() {
                    public void onSuccess(UserInfo user) {
                        events.add("login success " + user.getUID() + " " + user.getUserName() + " " + user.getToken());
                    }
                    public void onFailed(String message, String trace) { events.add("login failed " + message); }
                })
                .setLogoutNotifier(new QuickSDK.LogoutNotifier() {
                    public void onSuccess() { events.add("logout success"); }
                    public void onFailed(String message, String trace) { events.add("logout failed " + message); }
                })
                .setPayNotifier(new QuickSDK.PayNotifier() {
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extras) {
                        events.add("pay success " + cpOrderID);
                    }
                    public void onCancel(String cpOrderID) { events.add("pay cancel " + cpOrderID); }
                    public void onFailed(String cpOrderID, String message, String trace) {
                        events.add("pay failed " + cpOrderID + " " + message);
                    }
                })
                .setExitNotifier(new QuickSDK.ExitNotifier() {
                    public void onSuccess() { events.add("exit success"); }
                    public void onFailed(String message, String trace) { events.add("exit failed " + message); }
                });
        // The application hook runs before the game Activity exists, and the Activity's onCreate
        // hook runs once it has been built and set up.
        ActivityAdapter.getInstance().onApplicationInit(application);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityAdapter.getInstance().onCreate(game);
    }

    @After
    public void stopHost() {
        // These statics and singletons outlive a test, so they are cleared here. Otherwise the
        // next test would start with a dialog, float view or logged-in user left from this one.
        JFSDK.getInstance().removeFloatView();
        JFSDK.getInstance().setLoginRegisterDialog(null);
        JFSDKService.loginSuccess = false;
        UserAdapter.getInstance().logoutSuccessed();
        server.stop();
    }

    /** Runs the main looper (clock included) until the condition holds, as the app would wait. */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The 15 s limit is wall-clock time. Each round advances the looper's clock by 100 ms and
        // runs what falls due, then checks, then sleeps 10 ms so other threads, such as server
        // replies, can progress. A task posted with a 1 s delay runs by about the tenth round.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // Reached only when the limit passes without the condition holding.
        fail("timed out waiting for " + what);
    }

    protected void waitForEvent(final String event) throws Exception {
        waitFor(event, new Callable<Boolean>() {
            public Boolean call() {
                return events.contains(event);
            }
        });
    }

    /** Opens the Activity that the SDK started last, as the system would. */
    protected <T extends Activity> T openStarted(Class<T> cls) {
        // Consumes the next started intent. Building the activity from that same intent gives it
        // the SDK's extras.
        Intent intent = shadowOf(application).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + cls.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs SdkAdapter.init and the init screen it opens until the game is told. */
    protected void initSdk() throws Exception {
        SdkAdapter.getInstance().init(game);
        // Init is not reported until the init screen it started has been created.
        openStarted(com.zalbetro.sdk.juefengsdk.ui.activity.InitdataActivity.class);
        waitForEvent("init success");
    }

    /**
     * Logs the account in as a player does: the login dialog, then the first small account.
     * Returns the small-account screen (already finished).
     */
    protected SmallNumberActivity loginAs(SdkServer.Account account) throws Exception {
        UserAdapter.getInstance().login(game);
        final LoginRegisterDialog dialog = JFSDK.getInstance().getLoginRegisterDialog();
        View root = dialog.getWindow().getDecorView();
        type(root, "sdk_et_user_account", account.name);
        type(root, "sdk_et_login_password", account.pwd);
        click(root, "sdk_tv_login_commit");
        // peekNextStartedActivity does not consume the intent, so openStarted below can still take
        // it.
        waitFor("small-account screen", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(application).peekNextStartedActivity() != null;
            }
        });
        SmallNumberActivity small = openStarted(SmallNumberActivity.class);
        ListView list = (ListView) find(small.getWindow().getDecorView(), "sdk_small_list");
        // Picking the first small account finishes the login. It is only done once the UserAdapter
        // reports a user.
        shadowOf(list).performItemClick(0);
        waitFor("login reported", new Callable<Boolean>() {
            public Boolean call() {
                return UserAdapter.getInstance().getUserInfo(game) != null;
            }
        });
        return small;
    }

    /** The token that the game got for the logged-in player; "" while nobody is logged in. */
    protected String gameToken() {
        UserInfo user = UserAdapter.getInstance().getUserInfo(game);
        return user == null ? "" : user.getToken();
    }

    /** The address that the page's WebView loaded. */
    protected String loadedUrl(WebViewActivity page) {
        return shadowOf((WebView) find(page.getWindow().getDecorView(), "sdk_web_view")).getLastLoadedUrl();
    }

    protected View find(View root, String idName) {
        // The id is looked up by name in the root's context. An id missing from the tree gives
        // null, so click or type on it throws.
        return root.findViewById(ResourceIds.getViewId(root.getContext(), idName));
    }

    /**
     * Sets the text directly, with no key events or focus change.
     */
    protected void type(View root, String idName, String text) {
        ((TextView) find(root, idName)).setText(text);
    }

    /**
     * Runs the view's click listener directly, without a touch event.
     */
    protected void click(View root, String idName) {
        find(root, idName).performClick();
    }
}
