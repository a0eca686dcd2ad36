/*
 * Drives the SDK's init screen through Robolectric against the test server and checks what init
 * ends in: overlay-permission prompts, server refusal and config errors, network failure, the
 * update dialog with its download and install steps, taking an account from a companion app, and
 * the channel tag. Most tests call openInit, which starts SDK init on the game activity and then
 * opens the started InitdataActivity. Meta-data, proxy properties, connectivity and permissions
 * live on the shared Robolectric application, so each test sets what it relies on before opening
 * the screen.
 */
package com.quicksdk.apiadapter.juefenggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quicksdk.utility.AppConfig;
import com.zalbetro.sdk.juefengsdk.base.utils.UserSettings;
import com.zalbetro.sdk.juefengsdk.services.download.DownloadHelper;
import com.zalbetro.sdk.juefengsdk.ui.activity.InitdataActivity;
import com.zalbetro.sdk.juefengsdk.ui.widget.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import companion.LoginInfoProvider;

public class InitJobTest extends SdkTestBase {

    /**
     * Screen from the most recent openInit; tests read its started intents, permission requests
     * and finishing state through its shadow.
     */
    private InitdataActivity init;

    /**
     * Runs init on the adapter before opening InitdataActivity, and keeps the opened screen in
     * init so later shadowOf(init) calls see the newest one.
     */
    private InitdataActivity openInit() {
        SdkAdapter.getInstance().init(game);
        return init = openStarted(InitdataActivity.class);
    }

    /** Waits for a showing dialog holding the text. */
    private Dialog dialogWith(final String text) throws Exception {
        // The check reads the latest dialog again on each call, so a dialog that replaces an
        // earlier one is found; it needs the dialog showing and some TextView in its window
        // containing text as a substring.
        waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && hasText(d.getWindow().getDecorView(), text);
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search from v: true if v is a TextView whose text contains text, else true for
     * the first matching child subtree; a plain view that does not match gives false.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        // The instanceof test in the loop condition stops the loop at once for plain views, so the
        // casts only run on ViewGroups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Edits the meta-data held by Robolectric's package manager for this app, so reads of
     * application meta-data see the new value; null stores a null string under the key.
     */
    private void setMeta(String key, String value) {
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    private void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void withoutOverlayPermissionAsksThenPlays() throws Exception {
        // With overlays refused, init shows the permission dialog; its open button hides it and
        // starts app-details settings for result with request code 100.
        ShadowSettings.setCanDrawOverlays(false);
        openInit();
        Dialog one = dialogWith("游戏需要悬浮窗权限");
        click(one.getWindow().getDecorView(), "sdk_tvbutton_to_open_jurisdiction");
        assertFalse(one.isShowing());
        ShadowActivity.IntentForResult settings = shadowOf(init).getNextStartedActivityForResult();
        assertEquals(100, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // Delivering the result while permission is still refused brings up a second dialog, whose
        // play button lets init succeed and close the screen.
        shadowOf(init).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        click(dialogWith("悬浮窗权限仍未开启").getWindow().getDecorView(), "sdk_tvbutton_play_game");
        waitForEvent("init success");
        assertTrue(init.isFinishing());
    }

    @Test
    public void overlayPermissionGrantedInSettingsCompletesInit() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        openInit();
        click(dialogWith("游戏需要悬浮窗权限").getWindow().getDecorView(), "sdk_tvbutton_to_open_jurisdiction");
        // Permission is switched on before the result arrives, so init completes from the result
        // with no further click.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(init).receiveResult(shadowOf(init).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        waitForEvent("init success");
        assertTrue(init.isFinishing());
    }

    @Test
    public void serverRefusesAnUnknownAppAndMissingSettingsFail() throws Exception {
        // An app id the server does not know gives a failure event with the server's message and a
        // toast; a null id gives the config-error event instead.
        setMeta("JF_APPID", "9999");
        openInit();
        waitForEvent("init failed 应用不存在");
        assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
        setMeta("JF_APPID", null);
        openInit();
        waitForEvent("init failed 未配置JF_APPID或者JF_APPKEY");
    }

    @Test
    public void unreachableServer() throws Exception {
        // The port is read before the server stops and set again with a loopback host, so requests
        // go to that address after the server is gone and end in the request-failed toast.
        String port = System.getProperty("http.proxyPort");
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        openInit();
        waitFor("refused toast", new Callable<Boolean>() {
            public Boolean call() {
                return "与服务器请求失败，请重试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // With the proxy cleared, a second init ends in the network-unavailable event and a
        // network-failure dialog.
        clearProxy();
        openInit();
        waitForEvent("init failed 网络连接不可用");
        dialogWith("网络连接失败");
    }

    /**
     * Announces version 2.0 and empties the download helper's list so the test starts with no
     * recorded downloads, then waits for an UpdateDialog to be the latest dialog.
     */
    private UpdateDialog openUpdate() throws Exception {
        app.newVersion = "2.0";
        DownloadHelper.getInstance().downloads.clear();
        openInit();
        waitFor("update dialog", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof UpdateDialog;
            }
        });
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Reports a connected Wi-Fi network and grants storage writes, the two conditions the update
     * button checks in updateAsksStorageAndNetworkFirst.
     */
    private void onWifi() {
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Waits for the install request and checks the whole file was downloaded. */
    private void assertInstallAsked(UpdateDialog d) throws Exception {
        // The update button turning to the install label marks the end of the download; the next
        // started activity must then be a package-install view of a file exactly as long as the
        // served one, with the bar's max equal to that size.
        final TextView button = (TextView) find(d.getWindow().getDecorView(), "sdk_update");
        waitFor("install", new Callable<Boolean>() {
            public Boolean call() {
                return "安装".equals(button.getText().toString());
            }
        });
        Intent install = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(server.fileSize, new File(install.getData().getPath()).length());
        View page = init.getWindow().getDecorView();
        ProgressBar bar = (ProgressBar) find(page, "jfsdk_progress_bar_game_update");
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(server.fileSize, bar.getMax());
        // The text must end with the total shown as 64.00KB, which ties this check to the size of
        // the file the test server serves.
        assertTrue(((TextView) find(page, "sdk_current_progress")).getText().toString().endsWith("/64.00KB"));
    }

    @Test
    public void nextUpdateContinuesInit() throws Exception {
        UpdateDialog d = openUpdate();
        // The title carries the announced version, and choosing next-update closes the dialog and
        // lets init succeed.
        assertEquals("发现新版本2.0", ((TextView) find(d.getWindow().getDecorView(), "game_update_info")).getText());
        click(d.getWindow().getDecorView(), "sdk_next_update");
        assertFalse(d.isShowing());
        waitForEvent("init success");
    }

    @Test
    public void forcedUpdateHidesNextUpdate() throws Exception {
        // With a forced update the next-update button is gone, leaving no way to skip.
        app.forceUpdate = true;
        UpdateDialog d = openUpdate();
        assertEquals(View.GONE, find(d.getWindow().getDecorView(), "sdk_next_update").getVisibility());
    }

    @Test
    public void updateOnWifiDownloadsAndAsksToInstall() throws Exception {
        // A failed init with an unknown app id runs first in the same process; the real id is
        // restored before the update flow.
        setMeta("JF_APPID", "9999");
        openInit();
        waitForEvent("init failed 应用不存在");
        setMeta("JF_APPID", app.id);
        onWifi();
        UpdateDialog d = openUpdate();
        click(d.getWindow().getDecorView(), "sdk_update");
        assertInstallAsked(d);
        // assertInstallAsked already took the first install intent off the queue, so the intent
        // read below is a second one, started by the new dialog whose file is already downloaded.
        openInit(); // init again: the update is still found, and is already downloaded
        waitFor("second update dialog", () -> ShadowDialog.getLatestDialog() != d);
        assertEquals("安装", ((TextView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "sdk_update")).getText());
        assertEquals(Intent.ACTION_VIEW, shadowOf(application).getNextStartedActivity().getAction());
    }

    @Test
    public void updateAsksStorageAndNetworkFirst() throws Exception {
        // No Wi-Fi or storage grant is set up here, so the first click requests the storage
        // permission with request code 1.
        UpdateDialog d = openUpdate();
        View root = d.getWindow().getDecorView();
        click(root, "sdk_update");
        assertEquals(1, shadowOf(init).getLastRequestedPermission().requestCode);
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NetworkInfo mobile = connectivity().getActiveNetworkInfo();
        // With no active network the click only toasts; restoring the earlier network shows the
        // mobile-data tip, and continue starts the download.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        click(root, "sdk_update");
        assertEquals("请检查您的网络连接", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity()).setActiveNetworkInfo(mobile);
        click(root, "sdk_update");
        assertEquals(View.VISIBLE, find(root, "sdk_net_state_tip").getVisibility());
        click(root, "continue_download_game");
        assertInstallAsked(d);
    }

    @Test
    public void failedDownloadCanBeRetried() throws Exception {
        onWifi();
        UpdateDialog d = openUpdate();
        final View root = d.getWindow().getDecorView();
        // A directory is made at the apk's own path so the file cannot be written there; the
        // dialog then shows the failure tip and the button goes back to the update label, and
        // deleting the directory lets the retry download in full.
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "apk/" + app.id + ".apk");
        apk.delete();
        assertTrue(apk.mkdirs());
        click(root, "sdk_update");
        waitFor("failure tip", new Callable<Boolean>() {
            public Boolean call() {
                return find(root, "sdk_download_faild_tip").getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("更新", ((TextView) find(root, "sdk_update")).getText().toString());
        assertTrue(apk.delete());
        click(root, "sdk_update");
        assertInstallAsked(d);
    }

    @Test
    public void companionAccountIsTakenOnlyWhenNoneIsSaved() throws Exception {
        // Registers the companion content provider under its authority; saveInCompanion inserts
        // rows through it.
        Robolectric.setupContentProvider(LoginInfoProvider.class, "xy.game.logininfoprovide");
        saveInCompanion("first", "pw1");
        initSdk();
        assertEquals("first", UserSettings.getUserAccount());
        assertEquals("pw1", UserSettings.getLoginPassword());
        // A second companion row after the first init is not taken, because an account is already
        // saved in UserSettings.
        saveInCompanion("second", "pw2");
        events.clear();
        initSdk();
        assertEquals("first", UserSettings.getUserAccount());
        assertEquals("pw1", UserSettings.getLoginPassword());
    }

    private void saveInCompanion(String account, String pwd) {
        ContentValues row = new ContentValues();
        row.put("account", account);
        row.put("password", pwd);
        application.getContentResolver().insert(Uri.parse("content://xy.game.logininfoprovide/logininfo"), row);
    }

    @Test
    public void applicationInitTakesTheChannelName() {
        // The channel name is appended to "channel.", so "juefeng" gives the TAG
        // "channel.juefeng".
        AppConfig.getInstance().setConfigValue("quicksdk_channel_name", "juefeng");
        ActivityAdapter.getInstance().onApplicationInit(application);
        assertEquals("channel.juefeng", ActivityAdapter.TAG);
    }
}
