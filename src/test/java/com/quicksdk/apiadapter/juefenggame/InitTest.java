/*
 * Runs a full SDK init against the test server and checks that the seller, the download URL built
 * on the server's base address and the forum flag it returns are kept in UserSettings.
 */
package com.quicksdk.apiadapter.juefenggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalbetro.sdk.juefengsdk.base.utils.UserSettings;

import org.junit.Test;

public class InitTest extends SdkTestBase {

    @Test
    public void initStoresServerSettingsAndTellsTheGame() throws Exception {
        initSdk();
        assertEquals(app.seller, UserSettings.getAliSeller());
        assertEquals(server.url("/files/app.apk"), UserSettings.getAppDownloadUrl());
        assertTrue(UserSettings.isBbsEnabled());
    }
}
