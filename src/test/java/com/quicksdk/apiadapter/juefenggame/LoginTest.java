/*
 * Exercises login through the adapters and the JFSDK login dialog against the test server, with
 * one account added after init in setup. Helpers type into the dialog, submit, wait for the
 * SmallNumberActivity listing sub-accounts and pick a row, which is when the game is told of the
 * login through the recorded events list. Tests cover password and registration checks, login
 * history, auto-login with the saved account, a recreated game screen, adding sub-accounts, the
 * logout paths and role data reaching the server.
 */
package com.quicksdk.apiadapter.juefenggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quicksdk.entity.GameRoleInfo;
import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.zalbetro.sdk.juefengsdk.base.utils.UserSettings;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginBean;
import com.zalbetro.sdk.juefengsdk.services.history.LoginHistoryDao;
import com.zalbetro.sdk.juefengsdk.ui.activity.SmallNumberActivity;
import com.zalbetro.sdk.juefengsdk.ui.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Map;

import sdkserver.SdkServer;

public class LoginTest extends SdkTestBase {

    /**
     * Added on the test server before each test; autoLogin changes its pwd to make the saved
     * password wrong.
     */
    private SdkServer.Account acc;

    @Before
    public void initAndAddAccount() throws Exception {
        // events is not cleared here, so in tests that do not clear it one entry from setup comes
        // before the login reports, which is why they read index 1.
        initSdk();
        acc = server.addAccount("player01", "abc123", "13800000001");
    }

    @Test
    public void loginGivesTheGameTheChosenSmallAccountAndTheFloatShows() throws Exception {
        SmallNumberActivity small = loginAs(acc);
        LoginBean.Data data = small.getIntent().getParcelableExtra("loginBean");
        LoginBean.SmallAccounts s = data.getSmallAccounts().get(0);
        assertEquals(acc.name, s.getSmallAccountName());
        // The sub-account token differs from the main login token, and the game's report, the
        // saved session and the adapter's user info all carry the sub-account's.
        assertNotEquals(data.getToken(), s.getToken());
        assertEquals("login success " + s.getSmallAccountId() + " " + acc.name + " " + s.getToken(), events.get(1));
        assertEquals(s.getToken(), UserSettings.getSession());
        assertTrue(small.isFinishing());
        // The float is absent right after login and present once the game activity has resumed.
        assertNull(floatItem("jf_sdk_float_item_gift_lay"));
        ActivityAdapter.getInstance().onResume(game);
        assertEquals(s.getToken(), UserAdapter.getInstance().getUserInfo(game).getToken());
        assertNotNull(floatItem("jf_sdk_float_item_gift_lay"));
    }

    @Test
    public void wrongPasswordFailsWithTheServersMessageAndEmptyPasswordIsNotSent() throws Exception {
        View d = openLogin();
        type(d, "sdk_et_user_account", acc.name);
        type(d, "sdk_et_login_password", "wrong1");
        click(d, "sdk_tv_login_commit");
        waitForEvent("login failed 密码错误");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // An empty password is refused with a toast and sends nothing, so after the correct submit
        // events holds exactly two entries: the setup one and the single failure.
        type(d, "sdk_et_login_password", "");
        click(d, "sdk_tv_login_commit");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        submit(d, acc.name, acc.pwd);
        assertEquals(2, events.size());
    }

    @Test
    public void registerByPhoneWithTheSmsCode() throws Exception {
        View d = openLogin();
        click(d, "sdk_tvbutton_fast_register");
        type(d, "sdk_et_register_phone_number", acc.mobile);
        // The existing account's phone is refused; a fresh number makes the server keep an SMS
        // code, which is typed back to register and lands on the sub-account screen with the phone
        // as account.
        click(d, "sdc_tvbutton_get_register_code");
        waitToast("手机号已绑定");
        final String phone = "13900000002";
        type(d, "sdk_et_register_phone_number", phone);
        click(d, "sdc_tvbutton_get_register_code");
        waitFor("sms", () -> server.smsCode(phone) != null);
        type(d, "sdk_et_register_password", "pass12");
        type(d, "sdk_register_phone_code", server.smsCode(phone));
        click(d, "sdv_tvbutton_register_login");
        waitStarted();
        SmallNumberActivity small = openStarted(SmallNumberActivity.class);
        assertEquals(phone, ((TextView) find(small.getWindow().getDecorView(), "user_account")).getText().toString());
        assertEquals(phone, UserSettings.getUserAccount());
    }

    @Test
    public void registerByUserNameRefusesATakenNameAndLogsANewOneIn() throws Exception {
        View d = openLogin();
        click(d, "sdk_account_pwd_register");
        // A taken name is refused with a toast; a new name registers, and picking the first
        // sub-account reports newbie01 to the game.
        typeUsernameForm(d, acc.name, "pass12", "pass12");
        waitToast("该账号已存在");
        typeUsernameForm(d, "newbie01", "pass12", "pass12");
        waitStarted();
        pick(openStarted(SmallNumberActivity.class), 0);
        assertTrue(events.get(1).matches("login success \\d+ newbie01 \\w+"));
        assertEquals("newbie01", UserSettings.getUserAccount());
    }

    @Test
    public void loginHistoryIsSavedFillsTheFormAndRowsCanBeDeleted() throws Exception {
        loginAs(acc);
        // After one login the history store holds a single row with the account's name and
        // password.
        LoginHistoryDao store = new LoginHistoryDao(application);
        assertEquals(1, store.loadUsers().size());
        assertEquals(acc.pwd, store.loadUsers().get(0).getUserpwd());
        String saved = store.loadUsers().get(0).getUsername();
        assertEquals(acc.name, saved);
        JFSDK.getInstance().doLogin(game);
        View d = dialogRoot();
        // Both fields are cleared so that the row click is what fills them again.
        type(d, "sdk_et_user_account", "");
        type(d, "sdk_et_login_password", "");
        ListView list = historyList(d);
        shadowOf(list).performItemClick(0);
        assertEquals(saved, ((TextView) find(d, "sdk_et_user_account")).getText().toString());
        assertEquals(acc.pwd, ((TextView) find(d, "sdk_et_login_password")).getText().toString());
        // The popup is opened again, and the main looper is idled so the list has laid out its
        // rows before getChildAt(0).
        list = historyList(d);
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting the only row empties the store and closes the popup.
        click(list.getChildAt(0), "sdk_delete_this_history");
        assertTrue(store.loadUsers().isEmpty());
        assertFalse(shadowOf(application).getLatestPopupWindow().isShowing());
    }

    @Test
    public void loginAfterTheGameScreenIsRecreatedShowsTheDialogOnTheNewScreen() throws Exception {
        openLogin();
        Dialog first = JFSDK.getInstance().getLoginRegisterDialog();
        // The next login makes a new dialog owned by the new game activity, and logging in from it
        // still works.
        game = Robolectric.buildActivity(Activity.class).setup().get(); // recreated, as on rotation
        View d = openLogin();
        assertNotSame(first, JFSDK.getInstance().getLoginRegisterDialog());
        assertSame(game, JFSDK.getInstance().getLoginRegisterDialog().getOwnerActivity());
        submit(d, acc.name, acc.pwd);
    }

    @Test
    public void addedSmallAccountHeadsTheListAndTheExplanationOpens() throws Exception {
        SmallNumberActivity small = submit(openLogin(), acc.name, acc.pwd);
        View root = small.getWindow().getDecorView();
        // The explanation opens a dialog with a close button; the add dialog refuses an empty name
        // with a toast and closes once a name is accepted.
        click(root, "small_account_explain");
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "xysdk_close_small_number_explain"));
        click(root, "sdk_add_small");
        final Dialog add = ShadowDialog.getLatestDialog();
        View a = add.getWindow().getDecorView();
        click(a, "sdk_tvbutton_confirm_add");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(a, "sdk_small_num_name", "alt01");
        click(a, "sdk_tvbutton_confirm_add");
        waitFor("added", () -> !add.isShowing());
        // Row 0 reports alt01, so the added sub-account heads the list.
        pick(small, 0);
        assertTrue(events.get(1).matches("login success \\d+ alt01 \\w+"));
    }

    @Test
    public void forgotPasswordRulesAndAgreementTick() throws Exception {
        View d = openLogin();
        click(d, "sdk_tv_button_forget_pwd");
        assertEquals("http://api.sdkportal.example/view/html/findPwd.html?token=", loadedUrl(openStarted(WebViewActivity.class)));
        click(d, "sdk_login_user_rules");
        Dialog rules = ShadowDialog.getLatestDialog();
        click(rules.getWindow().getDecorView(), "sdk_tv_button_rules_confirm");
        assertFalse(rules.isShowing());
        // The first click unticks the agreement so login is refused with a toast; the second ticks
        // it again so submit works.
        click(d, "sdk_agree_or_oppose_rules");
        type(d, "sdk_et_user_account", acc.name);
        type(d, "sdk_et_login_password", acc.pwd);
        click(d, "sdk_tv_login_commit");
        assertEquals("请勾选用户协议后进入游戏", ShadowToast.getTextOfLatestToast());
        click(d, "sdk_agree_or_oppose_rules");
        submit(d, acc.name, acc.pwd);
    }

    @Test
    public void autoLoginLogsTheSavedAccountInOrFallsBackToTheDialog() throws Exception {
        LoginBean.Data data = loginAs(acc).getIntent().getParcelableExtra("loginBean");
        events.clear();
        // With a saved account, login shows no dialog and logs in by itself, reporting the user id
        // and a session that differs from the earlier login token.
        UserAdapter.getInstance().login(game);
        assertNull(JFSDK.getInstance().getLoginRegisterDialog());
        waitFor("auto-login", () -> !events.isEmpty());
        assertEquals("login success " + data.getUserId() + " " + acc.name + " " + UserSettings.getSession(), events.get(0));
        assertNotEquals(data.getToken(), UserSettings.getSession());
        events.clear();
        // The saved password no longer matches the server's, so auto-login fails with the server's
        // message and the login dialog is shown instead.
        acc.pwd = "changed1";
        UserAdapter.getInstance().login(game);
        waitForEvent("login failed 密码错误");
        assertTrue(JFSDK.getInstance().getLoginRegisterDialog().isShowing());
    }

    @Test
    public void logoutFromTheFloatAndTheAdapterAndSwitchAccountTellTheGameAndTheNextLoginAsks() throws Exception {
        loginAs(acc);
        ActivityAdapter.getInstance().onResume(game);
        // Each way out (float gift item, adapter logout, switchAccount) adds one logout event, and
        // afterwards login asks with the dialog instead of logging in by itself.
        floatItem("jf_sdk_float_item_gift_lay").performClick();
        assertLoggedOut(1);
        assertNull(floatItem("jf_sdk_float_item_gift_lay"));
        assertNextLoginOpensTheDialog();
        loginAs(acc);
        UserAdapter.getInstance().logout(game);
        assertLoggedOut(2);
        assertNextLoginOpensTheDialog();
        loginAs(acc);
        JFSDK.getInstance().switchAccount(game);
        assertEquals("logout success", events.get(events.size() - 1));
        assertEquals(3, count("logout success"));
        assertNextLoginOpensTheDialog();
    }

    @Test
    public void roleInfoReachesTheServer() throws Exception {
        loginAs(acc);
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("s1");
        role.setServerName("一区");
        role.setGameRoleID("r9");
        role.setGameRoleName("勇者");
        role.setGameUserLevel("12");
        UserAdapter.getInstance().setGameRoleInfo(game, role, true);
        waitFor("game data", () -> server.lastRole() != null);
        Map<String, String> r = server.lastRole();
        // Joining the fields with pipes shows every value in one failure message; the token sent
        // must be the current session.
        assertEquals("s1|一区|r9|勇者|12|" + UserSettings.getSession(), r.get("serverId") + "|" + r.get("serverName")
                + "|" + r.get("roleId") + "|" + r.get("roleName") + "|" + r.get("level") + "|" + r.get("token"));
    }

    @Test
    public void registerFormsRefuseBadInputWithTheValidatorsMessage() throws Exception {
        View d = openLogin();
        click(d, "sdk_tvbutton_fast_register");
        // Each row is phone, password, code and the expected toast; rows are typed in order into
        // the same form, each breaking one rule.
        String[][] phoneCases = {
                {"12345", "pass12", "123456", "请输入正确的手机号"},
                {"13900000003", "aaaaaa", "123456", "密码过于简单"},
                {"13900000003", "123456", "123456", "密码不能是纯数字"},
                {"13900000003", "ab1", "123456", "密码须为6-16位"},
                {"13900000003", "pass12", "12a", "请输入正确的验证码"}};
        for (String[] c : phoneCases) {
            type(d, "sdk_et_register_phone_number", c[0]);
            type(d, "sdk_et_register_password", c[1]);
            type(d, "sdk_register_phone_code", c[2]);
            click(d, "sdv_tvbutton_register_login");
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // A ten-digit number is refused by the code button with the same phone toast.
        type(d, "sdk_et_register_phone_number", "1390000000");
        click(d, "sdc_tvbutton_get_register_code");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        click(d, "sdk_account_pwd_register");
        // Rows are name, password, confirmation and the expected toast for the username form.
        String[][] nameCases = {
                {"12345678", "pass12", "pass12", "用户名不能是纯数字"},
                {"ab", "pass12", "pass12", "账号须为6-16位字母、数字或下划线"},
                {"newbie02", "pass12", "pass13", "两次输入的密码不一致"}};
        for (String[] c : nameCases) {
            typeUsernameForm(d, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * After setup no account is saved, so login opens the JFSDK dialog; returns its root view for
     * find and type.
     */
    private View openLogin() {
        UserAdapter.getInstance().login(game);
        return dialogRoot();
    }

    private View dialogRoot() {
        return JFSDK.getInstance().getLoginRegisterDialog().getWindow().getDecorView();
    }

    /**
     * Commits the account form, waits until an activity has been started and opens it as
     * SmallNumberActivity; the game hears of the login only after a row is picked.
     */
    private SmallNumberActivity submit(View d, String name, String pwd) throws Exception {
        type(d, "sdk_et_user_account", name);
        type(d, "sdk_et_login_password", pwd);
        click(d, "sdk_tv_login_commit");
        waitStarted();
        return openStarted(SmallNumberActivity.class);
    }

    private void typeUsernameForm(View d, String name, String pwd, String confirm) {
        type(d, "sdk_et_register_user_name", name);
        type(d, "sdk_et_register_username_password", pwd);
        type(d, "sdk_et_register_username_password_confirm", confirm);
        click(d, "sdv_tvbutton_register_login_username");
    }

    /**
     * Clicking a row logs in with that sub-account; the wait ends once a second event exists, the
     * login report after the setup entry.
     */
    private void pick(SmallNumberActivity small, int row) throws Exception {
        shadowOf((ListView) find(small.getWindow().getDecorView(), "sdk_small_list")).performItemClick(row);
        waitFor("login reported", () -> events.size() > 1);
    }

    private ListView historyList(View d) {
        click(d, "sdk_show_all_login_history");
        PopupWindow popup = shadowOf(application).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ListView) find(popup.getContentView(), "sdk_list_login_history");
    }

    /**
     * peekNextStartedActivity leaves the intent on the queue for the caller to open.
     */
    private void waitStarted() throws Exception {
        waitFor("screen started", () -> shadowOf(application).peekNextStartedActivity() != null);
    }

    private void waitToast(String text) throws Exception {
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Logout must have been reported times in total, with the login flag cleared and no user info
     * left for the game.
     */
    private void assertLoggedOut(int times) {
        assertEquals(times, count("logout success"));
        assertFalse(UserSettings.isLoggedIn());
        assertNull(UserAdapter.getInstance().getUserInfo(game));
    }

    /** UserAdapter.login shows the login dialog, and no automatic login (PopView's loading dialog) after it. */
    private void assertNextLoginOpensTheDialog() {
        UserAdapter.getInstance().login(game);
        Dialog login = JFSDK.getInstance().getLoginRegisterDialog();
        assertSame(ShadowDialog.getLatestDialog(), login);
        assertTrue(login.isShowing());
    }

    private int count(String event) {
        int n = 0;
        for (String e : events) {
            n += e.equals(event) ? 1 : 0;
        }
        return n;
    }

    /**
     * Searches every view added through the window manager for idName and returns the first match,
     * or null when none has it, as before the float shows.
     */
    private View floatItem(String idName) {
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            View item = find(v, idName);
            if (item != null) {
                return item;
            }
        }
        return null;
    }
}
