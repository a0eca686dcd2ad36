/*
 * Drives the pay flow through PayAdapter the way a game and a player would: each test inits and
 * logs in through SdkTestBase, starts a pay, opens the started PayActivity and clicks its views by
 * id name. The tests then check what the pay screen shows, the dialogs it opens, the pay events
 * reported to the game's notifier and the account balances on the server. The fields seen and
 * screen carry the last consumed dialog and the current pay screen between helpers, so the helpers
 * must run in order: pay opens the screen before anything waits on its dialogs.
 */
package com.quicksdk.apiadapter.juefenggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.zalbetro.sdk.juefengsdk.base.utils.UserSettings;
import com.zalbetro.sdk.juefengsdk.ui.activity.PayActivity;
import com.zalbetro.sdk.juefengsdk.ui.activity.WebViewActivity;
import com.zalbetro.sdk.juefengsdk.ui.widget.RealNameDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import sdkserver.SdkServer;

public class PayTest extends SdkTestBase {

    /**
     * Latest dialog already handed out by dialogWith; the next wait only accepts a different
     * dialog, so a dialog from an earlier step is not matched again.
     */
    private Dialog seen;
    /**
     * Pay screen opened by the last call to pay; tests use it to check finishing and to feed
     * activity results back.
     */
    private PayActivity screen;

    /**
     * PayTask.setPaid is called statically, so the paid flag is reset after each test rather than
     * carried into the next one.
     */
    @After
    public void unpaid() {
        PayTask.setPaid(false);
    }

    /**
     * Adds an account named "player" with password "pass1234" and sets isProve on it. An empty
     * mobile or an isProve of "0" sends the pay into the bind or real-name paths.
     */
    private SdkServer.Account player(String mobile, String isProve) {
        SdkServer.Account a = server.addAccount("player", "pass1234", mobile);
        a.isProve = isProve;
        return a;
    }

    /**
     * Default player, with a phone number and isProve "1", so a pay goes straight to the chosen
     * method.
     */
    private SdkServer.Account player() {
        return player("13800138000", "1");
    }

    /**
     * Builds an order with count 1 and a fixed role (server S1, role R1) and hands it to
     * PayAdapter with empty extra strings. It only starts the pay; the test must open the started
     * activity itself.
     */
    private void startPay(double amount, String cp) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID(cp);
        order.setAmount(amount);
        order.setCount(1);
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("1");
        role.setServerName("S1");
        role.setGameRoleID("R1");
        role.setGameRoleName("Hero");
        role.setGameUserLevel("9");
        PayAdapter.getInstance().pay(game, "", "", order, role);
    }

    /** Pays and returns the pay screen once the server's payInit has filled it. */
    private View pay(double amount, String cp) throws Exception {
        startPay(amount, cp);
        // openStarted consumes the PayActivity intent that PayAdapter just started.
        screen = openStarted(PayActivity.class);
        final View v = screen.getWindow().getDecorView();
        waitFor("pay init", new Callable<Boolean>() {
            public Boolean call() {
                return text(v, "sdk_pay_discounted").length() > 0;
            }
        });
        return v;
    }

    /**
     * Runs the full init and login first, then pays under cp order "cp1".
     */
    private View open(SdkServer.Account a, double amount) throws Exception {
        initSdk();
        loginAs(a);
        return pay(amount, "cp1");
    }

    private String text(View root, String idName) {
        return ((TextView) find(root, idName)).getText().toString();
    }

    /** The root of a newly shown dialog holding the view. */
    private View dialogWith(final String idName) throws Exception {
        // While no dialog has shown, both d and seen are null, so d != seen is false and the later
        // calls never run on null.
        waitFor(idName, new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != seen && d.isShowing() && find(d.getWindow().getDecorView(), idName) != null;
            }
        });
        // The matched dialog becomes seen, so the next dialogWith call waits for a newer one.
        seen = ShadowDialog.getLatestDialog();
        return seen.getWindow().getDecorView();
    }

    /**
     * The recharge button opens a confirm dialog, and its pay button sends the order. This is the
     * path used when coins or a coupon settle the pay.
     */
    private void payAndConfirm(View v) throws Exception {
        click(v, "sdk_tvbutton_immediately_recharge");
        click(dialogWith("sdk_tvbutton_pay"), "sdk_tvbutton_pay");
    }

    /**
     * Takes the WebViewActivity the SDK started last and returns the address its WebView loaded.
     */
    private String startedPage() {
        return loadedUrl(openStarted(WebViewActivity.class));
    }

    @Test
    public void screenShowsAccountAmountDiscountCouponsAndCoins() throws Exception {
        // With discount 8 the 6.0 order costs 4.8. Of the coupons worth 2 and 100, both are listed
        // but the count text reports one usable. The 3 coins are applied at once, so the total is
        // 4.8 - 3 = 1.8. Clicking ptb_choose drops the coins and the total returns to 4.8.
        app.discount = 8;
        SdkServer.Account a = player();
        a.addCoupon(2);
        a.addCoupon(100);
        a.addCoins(3);
        View v = open(a, 6);
        assertEquals("player", text(v, "sdk_pay_account"));
        assertEquals("￥6.0", text(v, "sdk_pay_how_much_money"));
        assertEquals("￥4.8(8折）", text(v, "sdk_pay_discounted"));
        assertEquals("1张代金券可用", text(v, "sdk_how_many_djq_canuse"));
        assertEquals(2, ((ListView) find(v, "sdk_djq_list")).getAdapter().getCount());
        assertEquals("(共3个平台币)", text(v, "all_ptb_number"));
        assertEquals("可用3个平台币抵扣", text(v, "may_use_ptb_number"));
        assertEquals("￥1.8", text(v, "sdk_total_payment"));
        click(v, "ptb_choose");
        assertEquals("￥4.8", text(v, "sdk_total_payment"));
    }

    @Test
    public void alipayFailsUnpaidAndSucceedsPaid() throws Exception {
        // With PayTask unpaid, the Alipay attempt reports a failure to the game and shows the
        // failure dialog. With PayTask paid, a second order cp2 succeeds, and its success dialog
        // shows the amount and an order id beginning "JF".
        View v = open(player(), 6);
        click(v, "sdk_pay_method_alipay_rl");
        click(v, "sdk_tvbutton_immediately_recharge");
        waitForEvent("pay failed cp1 用户中途取消");
        assertEquals("支付失败", text(dialogWith("sdk_pay_faild"), "sdk_pay_faild"));
        PayTask.setPaid(true);
        v = pay(6, "cp2");
        click(v, "sdk_pay_method_alipay_rl");
        click(v, "sdk_tvbutton_immediately_recharge");
        waitForEvent("pay success cp2");
        View d = dialogWith("sdk_pay_success_money");
        assertEquals("成功支付6.0元", text(d, "sdk_pay_success_money"));
        assertTrue(text(d, "sdk_tv_order_id").startsWith("JF"));
    }

    @Test
    public void coinsCoverTheAmountAndTheServerDecides() throws Exception {
        // 10 coins cover the 6.0 order, leaving 10 - 6 = 4 on the server.
        SdkServer.Account a = player();
        a.addCoins(10);
        payAndConfirm(open(a, 6));
        waitForEvent("pay success cp1");
        dialogWith("sdk_pay_success_money");
        assertEquals(4, a.coins);
        View v = pay(3, "cp2");
        // The balance is zeroed on the server after the cp2 screen has loaded, under the server's
        // monitor. The screen still offers coins, so the failure must come from the server's
        // reply.
        synchronized (server) {
            a.coins = 0;
        }
        payAndConfirm(v);
        waitForEvent("pay failed cp2 平台币余额不足");
        dialogWith("sdk_pay_faild");
    }

    @Test
    public void usableCouponChosenFromTheListPaysTheOrder() throws Exception {
        // The coupon worth 100 cannot pay a 6.0 order: picking it leaves sdk_djq_relativelayout
        // visible. The coupon worth 6 hides it, shows -￥6 and brings the total to 0.0, so the
        // confirm path pays the order.
        SdkServer.Account a = player();
        a.addCoupon(100);
        a.addCoupon(6);
        View v = open(a, 6);
        click(v, "sdk_djqinfo_layout");
        ListView list = (ListView) find(v, "sdk_djq_list");
        shadowOf(list).performItemClick(0);
        assertEquals(View.VISIBLE, find(v, "sdk_djq_relativelayout").getVisibility());
        shadowOf(list).performItemClick(1);
        assertEquals(View.GONE, find(v, "sdk_djq_relativelayout").getVisibility());
        assertEquals("-￥6", text(v, "sdk_how_many_djq_canuse"));
        assertEquals("￥0.0", text(v, "sdk_total_payment"));
        payAndConfirm(v);
        waitForEvent("pay success cp1");
        dialogWith("sdk_pay_success_money");
    }

    private void payWithWechat(String cp) throws Exception {
        View v = pay(6, cp);
        click(v, "sdk_pay_method_wechat_rl");
        click(v, "sdk_tvbutton_immediately_recharge");
    }

    @Test
    public void wechatNeedsTheAppThenItsPageAndTheServerDecides() throws Exception {
        // Without a package named com.tencent.mm, WeChat pay shows a failure dialog, and going
        // back to the game finishes the pay screen.
        initSdk();
        loginAs(player());
        payWithWechat("cp1");
        View failed = dialogWith("sdk_tv_reason");
        assertEquals("您的手机尚未安装微信", text(failed, "sdk_tv_reason"));
        click(failed, "sdv_tv_button_goback_game");
        assertTrue(screen.isFinishing());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(application.getPackageManager()).installPackage(wx);
        // Once the package is installed, each pass sets the server's paid flag and pays under
        // "cpfalse" or "cptrue". The pay screen starts a page for result with request code 200,
        // carrying the wxUrl extra that the page loads.
        for (boolean paid : new boolean[]{false, true}) {
            server.setPaid(paid);
            payWithWechat("cp" + paid);
            ShadowActivity.IntentForResult page = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(200, page.requestCode);
            assertTrue(page.intent.getStringExtra("wxUrl").startsWith("https://api.gameportal.example/api/finance/wx/createOrder?"));
            WebViewActivity wxPage = Robolectric.buildActivity(WebViewActivity.class, page.intent).setup().get();
            assertEquals(page.intent.getStringExtra("wxUrl"), loadedUrl(wxPage));
            WebView web = (WebView) find(wxPage.getWindow().getDecorView(), "sdk_web_view");
            // With activity checks on, starting an intent no activity resolves is not silently
            // ignored. The client must still return true for the weixin link.
            shadowOf(application).checkActivities(true); // no app here handles WeChat's own links
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
            shadowOf(application).checkActivities(false);
            // The page returns RESULT_CANCELED, yet the dialog shown afterwards holds the success
            // amount only when the server was set to paid, so the result comes from the server and
            // not from the result code.
            shadowOf(screen).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
            View d = dialogWith("sdv_tv_button_goback_game");
            assertEquals(paid, find(d, "sdk_pay_success_money") != null);
            click(d, "sdv_tv_button_goback_game");
        }
    }

    @Test
    public void closeOrBackCancelsThePay() throws Exception {
        // The close button finishes the screen and reports a cancel for cp1. On a second screen,
        // the back key reports a cancel for cp2.
        View v = open(player(), 6);
        click(v, "sdk_close_pay_activity");
        assertTrue(screen.isFinishing());
        assertTrue(events.contains("pay cancel cp1"));
        v = pay(6, "cp2");
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(events.contains("pay cancel cp2"));
    }

    @Test
    public void unverifiedPlayerVerifiesAndPlayerWithoutPhoneIsSentToBind() throws Exception {
        // The player has no phone and is not verified, so recharging first opens the
        // RealNameDialog. An empty name and a 10-character card number each get a toast. An
        // 18-character number closes the dialog and sets isProve to "1" on the server account.
        SdkServer.Account a = player("", "0");
        View v = open(a, 6);
        click(v, "sdk_pay_method_alipay_rl");
        click(v, "sdk_tvbutton_immediately_recharge");
        final Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof RealNameDialog);
        View r = d.getWindow().getDecorView();
        click(r, "sdk_tvbutton_realname_commit");
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(r, "sdk_et_user_realname", "张三");
        type(r, "sdk_et_user_cardnumber", "1101011990");
        click(r, "sdk_tvbutton_realname_commit");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        type(r, "sdk_et_user_cardnumber", "11010119900101123X");
        click(r, "sdk_tvbutton_realname_commit");
        waitFor("verified", new Callable<Boolean>() {
            public Boolean call() {
                return !d.isShowing();
            }
        });
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSettings.isRealNameNotVerified());
        assertEquals("1", a.isProve);
        // Recharging again now stops at the missing phone: the bind button opens the bind page
        // with the game token and closeTag=close.
        click(v, "sdk_tvbutton_immediately_recharge");
        click(dialogWith("sdk_tvbutton_immediately_bind"), "sdk_tvbutton_immediately_bind");
        assertEquals("http://api.gamebox.example/view/html/bindPhoneFirst.html?token=" + gameToken() + "&closeTag=close", startedPage());
    }

    @Test
    public void noOrderNoLoginOrNoMethodStopsThePay() throws Exception {
        // Before login, pay only toasts and starts no activity. A null order reports a failure to
        // the game.
        initSdk();
        startPay(6, "cp1");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(application).getNextStartedActivity());
        PayAdapter.getInstance().pay(game, "", "", null, new GameRoleInfo());
        assertTrue(events.get(events.size() - 1).matches("pay failed .*没有订单信息"));
        // After login, recharging without choosing a method only toasts.
        loginAs(player());
        click(pay(6, "cp2"), "sdk_tvbutton_immediately_recharge");
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chargeMenuOpensRecordAndHelpPages() throws Exception {
        // The explain button opens a popup menu whose two entries open the cost record and help
        // center pages, each with the game token in the query.
        click(open(player(), 6), "sdk_charge_rl_explain");
        View menu = shadowOf(application).getLatestPopupWindow().getContentView();
        click(menu, "sdk_charge_record");
        assertEquals("http://api.gameportal.example/view/html/costRecord.html?token=" + gameToken(), startedPage());
        click(menu, "sdk_pay_help_explain");
        assertEquals("http://api.gameportal.example/view/html/helpCenter.html?token=" + gameToken(), startedPage());
    }

    @Test
    public void payCutsTheAmountToOneDecimalAndFillsTheOrder() throws Exception {
        initSdk();
        loginAs(player());
        // The three amounts become 12.345 → "12.3", 0.05 → "0.1" and 6 → "6.0". The cp order id is
        // sent both as cpOrderNo and as remark.
        double[] amounts = {12.345, 0.05, 6};
        String[] money = {"12.3", "0.1", "6.0"};
        for (int i = 0; i < amounts.length; i++) {
            startPay(amounts[i], "cp" + i);
            Intent started = shadowOf(application).getNextStartedActivity();
            assertEquals(money[i], started.getStringExtra("money"));
            assertEquals("cp" + i, started.getStringExtra("cpOrderNo"));
            assertEquals("cp" + i, started.getStringExtra("remark"));
            // productName is fixed, gameArea is the role's server id S1 and gameRole is its role
            // id R1.
            assertEquals("商品名称 S1 R1", started.getStringExtra("productName") + " "
                    + started.getStringExtra("gameArea") + " " + started.getStringExtra("gameRole"));
        }
    }
}
