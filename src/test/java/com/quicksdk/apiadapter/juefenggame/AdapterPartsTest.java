/*
 * Robolectric tests of small adapter and SDK pieces, each checked in isolation on the test base's
 * game activity. They cover the adapters' fixed answers and the goods description, order id and
 * callback address PayAdapter derives from a paid order. They also cover toast display and
 * drawable lookup by name. Only the payment test needs an initialized SDK and a logged-in account.
 */
package com.quicksdk.apiadapter.juefenggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.alipay.sdk.k.a;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.utility.AppConfig;
import com.zalbetro.sdk.juefengsdk.base.utils.DrawableManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AdapterPartsTest extends SdkTestBase {

    @Test
    public void extendAdapterHasNoExtendedFunction() {
        // Function id 1 is reported as unsupported, and callFunction answers with an empty string
        // rather than null.
        assertFalse(ExtendAdapter.getInstance().isFunctionSupported(1));
        assertEquals("", ExtendAdapter.getInstance().callFunction(game, 1));
    }

    @Test
    public void sdkAdapterVersionsAndExitDialog() {
        assertEquals("4.0.1", SdkAdapter.getInstance().getChannelSdkVersion());
        assertEquals("3", SdkAdapter.getInstance().getSdkSubVersion());
        assertTrue(SdkAdapter.getInstance().isShowExitDialog());
    }

    @Test
    public void payAdapterDescribesThePaidOrder() throws Exception {
        initSdk();
        loginAs(server.addAccount("player", "pass1234", "13800138000"));
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-1");
        order.setGoodsName("Gem");
        order.setCount(5);
        order.setAmount(6);
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("1");
        role.setServerName("S1");
        role.setGameRoleID("R1");
        role.setGameRoleName("Hero");
        role.setGameUserLevel("9");
        // setChannel runs after pay, yet the expected callback address still uses its values 42
        // and "p-7".
        PayAdapter.getInstance().pay(game, "", "", order, role);
        AppConfig.getInstance().setChannel(42, "p-7");
        // The expected description joins count and goods name with no separator: 5 and "Gem" give
        // "5Gem".
        assertEquals("5Gem", PayAdapter.getInstance().getGoodsDes());
        assertEquals("cp-1", PayAdapter.getInstance().getOrderId());
        assertEquals("http://callback.sdk.quicksdk.net/callback/42/p-7", PayAdapter.getInstance().getCallbackURL());
    }

    @Test
    public void toastUtilsShows() {
        ToastUtils.init(application);
        ToastUtils.show("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawableFromPackageThenAssets() {
        DrawableManager drawables = DrawableManager.getInstance(game);
        // A packaged name at density 0 yields a GradientDrawable. The asset name at 480 dpi yields
        // a BitmapDrawable 1 pixel wide. An unknown name yields null.
        assertTrue(drawables.getDrawable("sdk_floatpoint_logo", false, 0) instanceof GradientDrawable);
        Drawable asset = drawables.getDrawable("sdk_test_asset", false, 480);
        assertTrue(asset instanceof BitmapDrawable);
        assertEquals(1, asset.getIntrinsicWidth());
        assertNull(drawables.getDrawable("sdk_no_such_drawable", false, 160));
    }

    @Test
    public void loadingHelperShowsAndDismisses() {
        a loading = new a(game);
        loading.b();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.a());
        assertEquals("正在加载", shadowOf(dialog).getMessage());
        loading.c();
        assertFalse(dialog.isShowing());
        assertFalse(loading.a());
    }
}
