/*
 * Robolectric tests that drive the SDK's floating windows, web pages, coin list and invite dialog
 * through the game activity, the test server and the shadow window manager. Each test then checks
 * the windows, intents, dialogs, toasts and reported events that result. Helpers at the bottom
 * find windows by class or by the float icon id, synthesize touches and drags, advance the main
 * looper's clock, and check that a started WebViewActivity loads the expected address. idle only
 * moves virtual time on the main looper. Results that depend on server replies use waitFor or
 * waitForEvent instead.
 */
package com.quicksdk.apiadapter.juefenggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.sdk.juefengsdk.base.utils.DialogUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.ScreenPrefs;
import com.zalbetro.sdk.juefengsdk.JFSDKService;
import com.zalbetro.sdk.juefengsdk.ui.activity.MyPtbActivity;
import com.zalbetro.sdk.juefengsdk.ui.activity.WebViewActivity;
import com.zalbetro.sdk.juefengsdk.ui.widget.ExitGameDialog;
import com.zalbetro.sdk.juefengsdk.ui.widget.FloatBigMenu;
import com.zalbetro.sdk.juefengsdk.ui.widget.GameAssistManager;
import com.zalbetro.sdk.juefengsdk.ui.widget.InviteView;
import com.zalbetro.sdk.juefengsdk.ui.widget.SmallFloatView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

public class FloatAndPagesTest extends SdkTestBase {

    /**
     * Package name that installCompanion registers. Once it is present, ad and invite taps are
     * expected to launch it.
     */
    private static final String PPW = "com.zalbetro.game.xiaoyi";

    @Test
    public void floatBallShowsAfterLoginAndItsItemsOpenPagesOrLogOut() throws Exception {
        loggedIn();
        // Without overlay permission, resuming shows no float windows. With permission, resuming
        // adds two: the item bar and the ball.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityAdapter.getInstance().onResume(game);
        idle(1000);
        assertEquals(0, floats().size());
        ShadowSettings.setCanDrawOverlays(true);
        ActivityAdapter.getInstance().onResume(game);
        idle(1000);
        assertEquals(2, floats().size());
        // onStop removes both windows at once, with no idling needed.
        ActivityAdapter.getInstance().onStop(game);
        assertEquals(0, floats().size());
        // Each row gives the item id in the bar, the intent extra the tap sets, and the address
        // expected in that extra.
        String[][] items = {{"jf_sdk_float_item_user_lay", "URL", "http://api.sdk.example/view/html/userCenter.html?"},
                {"jf_sdk_float_item_server_lay", "URL", "http://api.sdk.example/view/html/serviceCenter.html?"},
                {"jf_sdk_float_item_bbs_lay", "LUNTAN", "http://api.sdk.example?"}};
        for (String[] item : items) {
            click(expandBall(), item[0]);
            // Every item tap closes both float windows before the page starts.
            assertEquals(0, floats().size());
            assertPage(item[1], item[2]);
        }
        // The gift item logs the player out instead of opening a page, and after logout resuming
        // shows no ball.
        click(expandBall(), "jf_sdk_float_item_gift_lay");
        waitForEvent("logout success");
        ActivityAdapter.getInstance().onResume(game);
        idle(1000);
        assertEquals(0, floats().size());
    }

    @Test
    public void draggedBallDocksToTheNearerEdge() throws Exception {
        loggedIn();
        ActivityAdapter.getInstance().onResume(game);
        idle(1000);
        int w = screenWidth();
        View ball = floats().get(1);
        // p is the ball's live layout params object, so the asserts below read what each drag
        // wrote.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) ball.getLayoutParams();
        // Released at three quarters of the width, the ball docks right: gravity TOP|RIGHT with x
        // 0 from that edge, and y ends at 50.
        drag(find(ball, "jf_sdk_iv_float"), 5, w * 3 / 4, 50, 100);
        assertEquals(Gravity.TOP | Gravity.RIGHT, p.gravity);
        assertEquals(0, p.x);
        assertEquals(50, p.y);
        // Released at a quarter of the width, it docks left with x 0.
        drag(find(ball, "jf_sdk_iv_float"), w - 5, w / 4, 100, 100);
        assertEquals(Gravity.TOP | Gravity.LEFT, p.gravity);
        assertEquals(0, p.x);
        // A 5 px move with no vertical change still opens the item bar, as a tap would.
        drag(find(ball, "jf_sdk_iv_float"), 5, 10, 20, 20);
        assertEquals(View.VISIBLE, floats().get(0).getVisibility());
        View icon = find(ball, "jf_sdk_iv_float");
        tap(icon);
        idle(600);
        touch(icon, MotionEvent.ACTION_DOWN, 5, 50);
        touch(icon, MotionEvent.ACTION_MOVE, w * 3 / 4, 50);
        touch(icon, MotionEvent.ACTION_UP, w * 3 / 4, 50);
        ActivityAdapter.getInstance().onStop(game); // the game stops while the ball still snaps
        // Four seconds of idling after onStop must not bring the windows back, even though the
        // snap was still under way.
        idle(4000);
        assertEquals(0, floats().size());
    }

    @Test
    public void idleBallHalfHidesAndAnIdleMenuCollapses() throws Exception {
        loggedIn();
        ActivityAdapter.getInstance().onResume(game);
        // After 4.5 s without touches, the ball has a color filter and translationX is minus half
        // its height, within 1 px.
        idle(4500);
        View ball = floats().get(1);
        ImageView icon = (ImageView) find(ball, "jf_sdk_iv_float");
        assertNotNull(icon.getColorFilter());
        assertEquals(-ball.getHeight() / 2, ball.getTranslationX(), 1);
        // The first tap only restores the ball: the filter is cleared, translation returns to 0
        // and the bar stays hidden. The second tap opens the bar.
        tap(icon);
        idle(500);
        assertNull(icon.getColorFilter());
        assertEquals(0, ball.getTranslationX(), 0);
        assertEquals(View.GONE, floats().get(0).getVisibility());
        tap(icon);
        idle(600);
        assertEquals(View.VISIBLE, floats().get(0).getVisibility());
        // The opened bar collapses by itself after 3.6 more seconds without touches.
        idle(3600);
        assertEquals(View.GONE, floats().get(0).getVisibility());
    }

    @Test
    public void assistFloatOpensItsMenuPagesAndIdlesToTheInviteView() throws Exception {
        initSdk();
        // The assist manager shows a SmallFloatView, and a down then up on it opens a FloatBigMenu
        // window.
        GameAssistManager assist = new GameAssistManager(game);
        assist.show();
        String[][] items = {{"sdk_float_big_message_ly", "URL", "http://api.gameportal.example/view/html/userCenter.html?"},
                {"sdk_float_big_forum_ly", "URL", "http://api.gameportal.example/view/html/serviceCenter.html?"},
                {"sdk_float_big_info_ly", "LUNTAN", "http://api.gameportal.example?"},
                {"sdk_float_big_gift_ly", "URL", "http://api.gameportal.example/view/html/giftCenter.html?"}};
        for (String[] item : items) {
            View small = windows(SmallFloatView.class).get(0);
            touch(small, MotionEvent.ACTION_DOWN, 10, 10);
            touch(small, MotionEvent.ACTION_UP, 10, 10);
            View big = windows(FloatBigMenu.class).get(0);
            int flags = ((WindowManager.LayoutParams) big.getLayoutParams()).flags;
            // The menu window must not take focus; masking the flags checks only that bit.
            assertEquals(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Menu entries are found by tag, not by id. Each click must close the menu and start
            // its page.
            big.findViewWithTag(item[0]).performClick();
            assertEquals(0, windows(FloatBigMenu.class).size());
            assertPage(item[1], item[2]);
        }
        // The small window is replaced by InviteView only after at least 9.5 s without touches,
        // which is measured from the last menu click.
        long lastTouch = System.currentTimeMillis();
        waitFor("invite view", () -> windows(InviteView.class).size() == 1);
        assertTrue(System.currentTimeMillis() - lastTouch >= 9500);
        assertEquals(0, windows(SmallFloatView.class).size());
        // A lift on InviteView removes it and brings back SmallFloatView, and release then removes
        // that window too.
        touch(windows(InviteView.class).get(0), MotionEvent.ACTION_UP, 1, 1);
        assertEquals(0, windows(InviteView.class).size());
        assertEquals(1, windows(SmallFloatView.class).size());
        assist.release();
        assertEquals(0, windows(SmallFloatView.class).size());
    }

    @Test
    public void draggedAssistFloatSnapsToTheNearerEdge() throws Exception {
        initSdk();
        GameAssistManager assist = new GameAssistManager(game);
        assist.show();
        int w = screenWidth();
        SmallFloatView small = (SmallFloatView) windows(SmallFloatView.class).get(0);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) small.getLayoutParams();
        // Released right of centre, x becomes w minus half the measured width. For example, w 1080
        // and measuredWidth 120 give 1020.
        drag(small, 10, w * 3 / 4, 100, 100);
        assertEquals(w - small.measuredWidth / 2, p.x);
        drag(small, w - 10, w / 4, 100, 100);
        // Released left of centre, it snaps to x 0, and that position is saved as xInScreen in
        // ScreenPrefs.
        assertEquals(0, p.x);
        assertEquals(0, ScreenPrefs.getInstance(game).getInt("xInScreen", -1));
        // Drags never open the menu.
        assertEquals(0, windows(FloatBigMenu.class).size());
        assist.release();
    }

    @Test
    public void exitDialogExitsOrStaysAndItsAdOpensThePage() throws Exception {
        // The "h5_page" flag makes an ad tap open adInfo in WebViewActivity under the "URL" extra.
        withAd("h5_page");
        initSdk();
        SdkAdapter.getInstance().exit(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitGameDialog && dialog.isShowing());
        click(dialog.getWindow().getDecorView(), "sdk_adverrstiment_image");
        assertPage("URL", app.adInfo);
        // The stay button dismisses the dialog without exiting. The exit button on a second dialog
        // stops JFSDKService and reports exit success right after init success.
        click(dialog.getWindow().getDecorView(), "sdk_tvbutton_play_sometime");
        assertFalse(dialog.isShowing());
        SdkAdapter.getInstance().exit(game);
        click(latestDialog(), "sdk_tvbutton_exit_game");
        assertEquals(JFSDKService.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
        assertEquals("[init success, exit success]", events.toString());
    }

    @Test
    public void advertisementShowsOnlyWithAnImageAndOpensItsPage() throws Exception {
        withAd("h5_page");
        initSdk();
        // Shows the standalone ad dialog. Tapping its image opens the ad page, and the close
        // button dismisses it.
        DialogUtils.showAdvertisement(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(latestDialog(), "sdk_adverrstiment_image");
        assertPage("URL", app.adInfo);
        click(latestDialog(), "sdk_close_adverrstiment");
        assertFalse(dialog.isShowing());
        // With an empty image address and a fresh init, no ad dialog is shown, so the count of
        // shown dialogs stays the same.
        app.adImg = "";
        events.clear();
        initSdk();
        int shown = ShadowDialog.getShownDialogs().size();
        DialogUtils.showAdvertisement(game);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void adsOpenTheCompanionAppOrElseItsSite() throws Exception {
        withAd("open_ppw");
        initSdk();
        SdkAdapter.getInstance().exit(game);
        click(latestDialog(), "sdk_adverrstiment_image");
        // Without the companion app, the exit dialog's ad opens one site by address. The
        // standalone ad opens another site and also shows an install prompt toast.
        assertEquals("http://www.gameportal.example", started().getDataString());
        DialogUtils.showAdvertisement(game);
        click(latestDialog(), "sdk_adverrstiment_image");
        assertEquals("http://www.gamebox.example", started().getDataString());
        assertEquals("请安装GameBox", ShadowToast.getTextOfLatestToast());
        // Once the package and its launcher activity exist, both ad entries start an activity in
        // PPW.
        installCompanion();
        SdkAdapter.getInstance().exit(game);
        click(latestDialog(), "sdk_adverrstiment_image");
        assertEquals(PPW, started().getComponent().getPackageName());
        DialogUtils.showAdvertisement(game);
        click(latestDialog(), "sdk_adverrstiment_image");
        assertEquals(PPW, started().getComponent().getPackageName());
    }

    @Test
    public void myCoinsShowBalanceAndPagesUntilTheServersCount() throws Exception {
        initSdk();
        SdkServer.Account account = server.addAccount("coinsplayer", "pwd123", "");
        // Twelve records of 1 to 12 coins make a balance of 1 + 2 + ... + 12 = 78, and the row for
        // 12 is listed first.
        for (int i = 1; i <= 12; i++) {
            account.addCoins(i);
        }
        loginAs(account);
        View root = Robolectric.buildActivity(MyPtbActivity.class).setup().get().getWindow().getDecorView();
        ListView list = (ListView) find(root, "my_out_in_list");
        // The first page holds 10 rows and no footer.
        waitFor("first page", () -> list.getCount() == 10);
        assertEquals("￥78", text(root, "user_ptb_number"));
        assertEquals("+12", text(list.getChildAt(0), "out_in_number"));
        assertEquals(0, list.getFooterViewsCount());
        // Scrolling to row 9 loads the last 2 rows plus a no-more footer, so the count is 10 + 2 +
        // 1 = 13, since ListView counts footers.
        list.setSelection(9);
        waitFor("no-more footer", () -> list.getFooterViewsCount() == 1);
        assertEquals(13, list.getCount());
        // Reaching the end again must not add anything, so the count stays 13.
        list.setSelection(12);
        idle(500);
        assertEquals(13, list.getCount());
        // The OUT list is empty: only the footer is present, and the OUT tab's underline becomes
        // visible.
        click(root, "ptb_out");
        waitFor("empty OUT list", () -> list.getFooterViewsCount() == 1);
        assertEquals(1, list.getCount());
        assertEquals(View.VISIBLE, find(root, "ptb_out_line").getVisibility());
        // Switching back reloads IN's first page without a footer.
        click(root, "ptb_in");
        waitFor("IN list again", () -> list.getCount() == 10);
        assertEquals(0, list.getFooterViewsCount());
        synchronized (server) { // the server answers nothing until the block ends
            click(root, "ptb_out");
            // The scroll and the switch back both happen while OUT's reply is held. Once released,
            // that late reply must neither replace nor extend the IN list.
            touch(list, MotionEvent.ACTION_DOWN, 10, 180); // scrolled while OUT's first page is on its way
            touch(list, MotionEvent.ACTION_MOVE, 10, 100);
            touch(list, MotionEvent.ACTION_MOVE, 10, 10);
            touch(list, MotionEvent.ACTION_UP, 10, 10);
            click(root, "ptb_in");
        }
        waitFor("IN list once more", () -> list.getCount() == 10);
        idle(500);
        assertEquals(10, list.getCount());
        assertEquals(0, list.getFooterViewsCount());
        String port = System.getProperty("http.proxyPort");
        // Pointing the HTTP proxy at a port that was just closed makes the next request fail to
        // connect, which must show the request-failed toast.
        try (ServerSocket closed = new ServerSocket(0)) { // nothing listens there once it is closed
            System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        }
        click(root, "ptb_out");
        waitFor("refused toast", () -> "与服务器请求失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // Restoring the proxy port lets the IN list load again.
        System.setProperty("http.proxyPort", port);
        click(root, "ptb_in");
        waitFor("IN list after the refusal", () -> list.getCount() == 10);
    }

    @Test
    public void inviteDialogDownloadsTheAppAndGoGetOpensCompanionOrSite() throws Exception {
        loggedIn();
        View root = Robolectric.buildActivity(MyPtbActivity.class).setup().get().getWindow().getDecorView();
        // The invite button opens a dialog whose download button fetches the app and then asks to
        // install it.
        click(root, "invite_frieng");
        View dialog = latestDialog();
        idle(100); // laid out before the tap, as on a device
        click(dialog, "sdk_houtai_download");
        waitFor("install asked", () -> shadowOf(application).peekNextStartedActivity() != null);
        Intent install = started();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file behind the install intent must have the full size the server serves.
        assertEquals(server.fileSize, new File(install.getData().getPath()).length());
        // Without the companion, go-get opens the server's root page. After installCompanion, it
        // starts MakeMoneyActivity instead.
        click(dialog, "sdk_goto_get");
        assertEquals(server.url("/"), started().getDataString());
        installCompanion();
        click(root, "invite_frieng");
        click(latestDialog(), "sdk_goto_get");
        assertEquals("com.zalbetro.game.ui.activity.MakeMoneyActivity", started().getComponent().getClassName());
    }

    /**
     * Initializes the SDK and logs in a new account that has no phone number.
     */
    private void loggedIn() throws Exception {
        initSdk();
        loginAs(server.addAccount("player", "pwd123", ""));
    }

    /**
     * Sets the ad image to a file on the test server, the flag that decides what a tap does, and a
     * page address ending in "?", which WebViewActivity appends to.
     */
    private void withAd(String flag) {
        app.adImg = server.url("/files/ad.png");
        app.adFlag = flag;
        app.adInfo = "http://ad.example/page?";
    }

    /**
     * Registers PPW with the shadow package manager, along with a MAIN/LAUNCHER activity, so a
     * launch intent for the package can be resolved.
     */
    private void installCompanion() {
        PackageManager pm = application.getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = PPW;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PPW;
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(PPW, PPW + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addActivityIfNotPresent(main);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /**
     * Resumes, taps the ball and returns the item bar window. The two idles give the windows time
     * to appear and the bar time to open.
     */
    private View expandBall() {
        ActivityAdapter.getInstance().onResume(game);
        idle(1000);
        tap(find(floats().get(1), "jf_sdk_iv_float"));
        idle(600);
        assertEquals(View.VISIBLE, floats().get(0).getVisibility());
        return floats().get(0);
    }

    /**
     * The intent must carry url under key. Only "URL" pages then load it with "token=" plus the
     * game token appended, matching WebViewActivity.initComponent.
     */
    private void assertPage(String key, String url) {
        Intent intent = started();
        assertEquals(url, intent.getStringExtra(key));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("URL".equals(key) ? url + "token=" + gameToken() : url, loadedUrl(page));
    }

    /**
     * Consumes the next started intent, so consecutive calls check consecutive launches.
     */
    private Intent started() {
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * Returns the latest dialog's decor view, used as the root for lookups by id name.
     */
    private View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private String text(View root, String idName) {
        return ((TextView) find(root, idName)).getText().toString();
    }

    /**
     * Reads the width from the default display, the same source ViewUtils.getScreenSize uses.
     */
    private int screenWidth() {
        Point size = new Point();
        wm().getDefaultDisplay().getSize(size);
        return size.x;
    }

    private WindowManager wm() {
        return (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Returns every view added to the shadow window manager that is an instance of cls, so
     * View.class returns all windows.
     */
    private List<View> windows(Class<?> cls) {
        List<View> found = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm())).getViews()) {
            if (cls.isInstance(v)) {
                found.add(v);
            }
        }
        return found;
    }

    /** The float ball's two windows: the item bar first, then the ball. */
    private List<View> floats() {
        List<View> found = new ArrayList<>();
        for (View v : windows(View.class)) {
            // A window counts when the float icon id is found anywhere inside it.
            if (find(v, "jf_sdk_iv_float") != null) {
                found.add(v);
            }
        }
        return found;
    }

    /**
     * Advances the main looper's clock by ms, running any posts and animations that fall due. It
     * does not wait for background threads.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(View v, int action, float x, float y) {
        // Coordinates are relative to v, because the event is dispatched straight to it. Down
        // time, event time and meta state are all 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, MotionEvent.ACTION_UP, 5, 5);
    }

    /**
     * Sends a down at the start, a single move to the target and an up there, then idles 1 s so
     * any snapping finishes.
     */
    private void drag(View v, float fromX, float toX, float fromY, float toY) {
        touch(v, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(v, MotionEvent.ACTION_MOVE, toX, toY);
        touch(v, MotionEvent.ACTION_UP, toX, toY);
        idle(1000);
    }
}
