package com.quicksdk.apiadapter.juefenggame;

import android.app.Dialog;

import com.zalbetro.sdk.juefengsdk.JFSDK;

import org.junit.Test;

/**
 * The start: plays the game and QuickSDK (SdkTestBase sets the notifiers, the game's settings and
 * the server stand-in), inits the SDK through SdkAdapter, then asks UserAdapter for a login.
 * Run with: mvn -q test -Dtest=StartExample
 */
public class StartExample extends SdkTestBase {

    @Test
    public void start() throws Exception {
        SdkAdapter.getInstance().init(game);
        System.out.println("screen open: " + shadowNext());
        openStarted(com.zalbetro.sdk.juefengsdk.ui.activity.InitdataActivity.class);
        waitForEvent("init success");
        System.out.println("game's notifiers received: " + events);
        UserAdapter.getInstance().login(game);
        Dialog login = JFSDK.getInstance().getLoginRegisterDialog();
        System.out.println("screen open: " + login.getClass().getSimpleName() + ", showing = " + login.isShowing());
    }

    private String shadowNext() {
        return org.robolectric.Shadows.shadowOf(application).peekNextStartedActivity().getComponent().getShortClassName();
    }
}
