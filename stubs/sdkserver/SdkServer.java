// Stands in for the SDK's server (every IHttpService path under http://api.example/api/ and the
// download files). It listens on 127.0.0.1 and points the JVM's http.proxyHost/http.proxyPort at
// itself, so the SDK's URLs stay as written. Answers are computed from the requests and from what
// it holds: apps, accounts, small accounts, tokens, coins, coupons, orders.
package sdkserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SdkServer implements HttpHandler {

    /** A registered game. Tests change the public fields before init. */
    public static class App {
        public final String id;
        public final String key;
        public String seller;
        public String caName = "0";
        public String bbsSwitch = "1";
        public boolean usernameRegistFlag = true;
        public String adImg = "", adFlag = "", adInfo = "";
        /** A version other than the game's own announces an update; null announces none. */
        public String newVersion;
        public boolean forceUpdate;
        /** Discount in 折 (10 = none). */
        public double discount = 10;
        final String rsaPrivate;

        App(String id, String key) {
            this.id = id;
            this.key = key;
            this.seller = "pay_" + id + "@seller.example";
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                rsaPrivate = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A player's account. Tests may change the public fields. */
    public static class Account {
        public final String name;
        public String pwd, mobile, isProve = "0", realName, cardId;
        public int coins;
        final String userId;
        final List<String[]> smalls = new ArrayList<>();           // {id, name, token}
        final Map<String, Double> coupons = new LinkedHashMap<>();  // id -> face value
        final List<String[]> records = new ArrayList<>();           // {type, num, remark, time}, newest first

        Account(String userId, String name, String pwd, String mobile) {
            this.userId = userId;
            this.name = name;
            this.pwd = pwd;
            this.mobile = mobile;
        }

        /** Adds coins and records them as an IN entry. */
        public void addCoins(int num) {
            coins += num;
            records.add(0, new String[]{"IN", "" + num, "平台币充值", now()});
        }

        public void addCoupon(double face) {
            coupons.put("C" + System.nanoTime(), face);
        }
    }

    private static class Order {
        String id, cpOrderNo, couponId, remark;
        Account account;
        double due;
        int ptbNum;
        boolean paid;
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, App> apps = new HashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private Map<String, String> lastRole;
    private boolean paid;
    private int nextId = 1000;
    /** Size in bytes of every file the server serves. */
    public int fileSize = 64 * 1024;

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
    }

    /** Starts on an ephemeral port of 127.0.0.1 and routes the JVM's plain HTTP through it. */
    public static SdkServer start() throws IOException {
        SdkServer s = new SdkServer();
        s.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + s.server.getAddress().getPort());
        return s;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** A URL of this server, e.g. url("/files/game.apk"). */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public synchronized App addApp(String appId, String appKey) {
        App app = new App(appId, appKey);
        apps.put(appId, app);
        return app;
    }

    public synchronized Account addAccount(String name, String pwd, String mobile) {
        Account account = new Account("" + nextId++, name, pwd, mobile);
        account.smalls.add(new String[]{"" + nextId++, name, ""});
        accounts.add(account);
        return account;
    }

    /** The code last sent by SMS to the phone, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The role data (with its token) of the last game-data call. */
    public synchronized Map<String, String> lastRole() {
        return lastRole;
    }

    /** Whether isPaySucess reports orders paid (a third-party payment the server was told of). */
    public synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/api/")) {
            serveFile(ex);
            return;
        }
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(pair.substring(0, Math.max(0, eq)), "UTF-8");
            if (eq > 0 && !"sign".equals(name)) {
                byte[] value = Base64.getMimeDecoder().decode(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                p.put(name, new String(value, StandardCharsets.UTF_8));
            }
        }
        Object[] answer;
        synchronized (this) {
            answer = answer(path.substring("/api/".length()), p);
        }
        if (answer == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        Map<String, Object> json = map("code", answer[0], "msg", answer[1], "data", answer[2]);
        byte[] body = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** {code, msg, data} for a path, or null for a path it does not know. */
    private Object[] answer(String path, Map<String, String> p) {
        Account account = tokens.get(p.get("token"));
        if (p.containsKey("token") && account == null) {
            return new Object[]{"2", "登录已失效，请重新登录", null};
        }
        switch (path) {
            case "member/init/ntoken":
                return init(p);
            case "member/sentSmsCaptcha/ntoken": {
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(p.get("mobile"), code);
                return ok("发送成功", null);
            }
            case "member/isUserPhoneExist/ntoken":
                return find(p.get("mobile")) != null ? ok("手机号已存在", null) : no("手机号未注册");
            case "member/accountOrPhoneExist/ntoken":
                return find(p.get("userInfo")) != null ? ok("账号已存在", null) : no("账号不存在");
            case "member/regist/ntoken": {
                String mobile = p.get("mobile");
                if (find(mobile) != null) {
                    return no("手机号已注册");
                }
                if (smsCodes.get(mobile) == null || !smsCodes.get(mobile).equals(p.get("smsCaptcha"))) {
                    return no("验证码错误");
                }
                smsCodes.remove(mobile);
                return ok("注册成功", login(addAccount(mobile, p.get("pwd"), mobile)));
            }
            case "member/registByUserName/ntoken":
                if (find(p.get("userName")) != null) {
                    return no("该账号已存在");
                }
                return ok("注册成功", login(addAccount(p.get("userName"), p.get("pwd"), "")));
            case "member/login/ntoken": {
                Account a = find(p.get("username"));
                if (a == null) {
                    return no("账号不存在");
                }
                return a.pwd.equals(p.get("pwd")) ? ok("登录成功", login(a)) : no("密码错误");
            }
            case "member/realName":
                if (p.get("realName") == null || p.get("realName").isEmpty()
                        || p.get("cardId") == null || !p.get("cardId").matches("\\d{17}[\\dXx]")) {
                    return no("姓名或身份证号码有误");
                }
                account.realName = p.get("realName");
                account.cardId = p.get("cardId");
                account.isProve = "1";
                return ok("实名认证成功", null);
            case "member/gameDate":
                lastRole = p;
                return ok("同步成功", null);
            case "member/account/addAccount": {
                String name = p.get("userName");
                if (name == null || name.trim().isEmpty()) {
                    return no("小号名称不能为空");
                }
                String[] small = {"" + nextId++, name, newToken(account)};
                account.smalls.add(0, small);
                return ok("添加成功", map("amallAccountId", small[0], "amallAccountName", small[1], "token", small[2]));
            }
            case "member/payInit":
                return payInit(account, p);
            case "finance/createOrder":
                return createOrder(account, p);
            case "finance/completeOrderPtb":
            case "finance/completeOrderDjq":
                return completeOrder(account, p, path.endsWith("Djq"));
            case "member/order/isPaySucess": {
                String orderId = "";
                for (Order o : orders) {
                    if (o.account == account && o.cpOrderNo.equals(p.get("cpOrderNo"))) {
                        o.paid |= paid;
                        orderId = o.id;
                    }
                }
                return ok(paid ? "支付成功" : "未支付", map("paySuccessFlag", paid, "orderId", orderId));
            }
            case "invite/getPtbNum":
                return ok("查询成功", map("ptbNum", "" + account.coins));
            case "invite/getPtbInfo": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String[] r : account.records) {
                    if (r[0].equals(p.get("type"))) {
                        list.add(map("optPtbNum", r[1], "optRemark", r[2], "createTime", r[3]));
                    }
                }
                int size = Integer.parseInt(p.get("pageSize"));
                int from = Math.min(list.size(), (Integer.parseInt(p.get("gotopage")) - 1) * size);
                return ok("查询成功", map("count", list.size(), "ptbNum", "" + account.coins,
                        "dataList", list.subList(from, Math.min(list.size(), from + size))));
            }
            default:
                return null;
        }
    }

    private Object[] init(Map<String, String> p) {
        App app = apps.get(p.get("appInfo"));
        if (app == null) {
            return no("应用不存在");
        }
        if (!app.key.equals(p.get("appKey"))) {
            return no("appKey错误");
        }
        boolean update = app.newVersion != null && !app.newVersion.equals(p.get("gameVersion"));
        return ok("初始化成功", map("appId", app.id, "appKey", app.rsaPrivate, "appUsername", app.seller,
                "caName", app.caName, "bbsSwitch", app.bbsSwitch, "officialUrl", url("/"),
                "appDownloadUrl", url("/files/app.apk"), "usernameRegistFlag", app.usernameRegistFlag,
                "adImg", app.adImg, "adFlag", app.adFlag, "adInfo", app.adInfo,
                "updateFlag", update, "updateForceFlag", update && app.forceUpdate,
                "gameNewVersion", app.newVersion, "updateTipInfo", update ? "发现新版本" + app.newVersion : null,
                "gameName", app.id, "downUrl", url("/files/game.apk"), "gamePackageSize", "" + fileSize));
    }

    private Object[] payInit(Account account, Map<String, String> p) {
        double discount = apps.containsKey(p.get("appInfo")) ? apps.get(p.get("appInfo")).discount : 10;
        double money = round(Double.parseDouble(p.get("money")) * discount / 10);
        List<Map<String, Object>> list = new ArrayList<>();
        int usable = 0;
        for (Map.Entry<String, Double> c : account.coupons.entrySet()) {
            boolean canUse = c.getValue() <= money;
            usable += canUse ? 1 : 0;
            list.add(map("couponId", c.getKey(), "couponMoney", fmt(c.getValue()),
                    "couponName", fmt(c.getValue()) + "元代金券", "isUsable", canUse,
                    "tipInfo", canUse ? "可用" : "满" + fmt(c.getValue()) + "元可用", "validateTime", "长期有效"));
        }
        return ok("查询成功", map("couponList", list, "couponNums", "" + usable, "isHasUsableCoupon", usable > 0,
                "gameCurrentDiscount", fmt(discount), "moneyAfterDiscount", money, "remain", account.coins));
    }

    private Object[] createOrder(Account account, Map<String, String> p) {
        Map<?, ?> other = gson.fromJson(p.get("otherInfo"), Map.class);
        App app = apps.get(p.get("appInfo"));
        Order o = new Order();
        o.id = "JF" + System.currentTimeMillis() + nextId++;
        o.account = account;
        o.cpOrderNo = p.get("cpOrderNo");
        o.remark = p.get("remark");
        o.due = round(Double.parseDouble(p.get("money")) * (app == null ? 10 : app.discount) / 10);
        o.couponId = other == null ? null : (String) other.get("couponId");
        o.ptbNum = other == null || other.get("ptbNum") == null || "".equals(other.get("ptbNum"))
                ? 0 : Integer.parseInt((String) other.get("ptbNum"));
        orders.add(o);
        Double face = account.coupons.get(o.couponId);
        double rest = Math.max(0, o.due - (face == null ? 0 : face) - o.ptbNum);
        return ok("下单成功", map("orderId", o.id, "remark", o.remark, "amount", fmt(rest)));
    }

    /** Completes an order from coins, or from a coupon (plus the coins the order named). */
    private Object[] completeOrder(Account account, Map<String, String> p, boolean coupon) {
        Order o = null;
        for (Order each : orders) {
            if (each.id.equals(p.get("orderId")) && each.account == account && !each.paid) {
                o = each;
            }
        }
        if (o == null) {
            return no("订单不存在");
        }
        int coins = coupon ? o.ptbNum : Integer.parseInt(p.get("ptbNum"));
        Double face = coupon ? account.coupons.get(o.couponId) : Double.valueOf(0);
        if (face == null) {
            return no("代金券不可用");
        }
        if (coins > account.coins) {
            return no("平台币余额不足");
        }
        if (face + coins < o.due) {
            return no(coupon ? "代金券不足以支付" : "平台币不足以支付");
        }
        account.coupons.remove(o.couponId);
        if (coins > 0) {
            account.coins -= coins;
            account.records.add(0, new String[]{"OUT", "" + coins, "订单" + o.id, now()});
        }
        o.paid = true;
        return ok("支付成功", map("paySuccessFlag", true, "orderId", o.id));
    }

    /** Issues tokens for the account and its small accounts and gives the login data. */
    private Map<String, Object> login(Account a) {
        List<Map<String, Object>> smalls = new ArrayList<>();
        for (String[] s : a.smalls) {
            s[2] = newToken(a);
            smalls.add(map("smallAccountId", s[0], "smallAccountName", s[1], "token", s[2]));
        }
        String birthday = a.cardId == null ? "" : a.cardId.substring(6, 10) + "-" + a.cardId.substring(10, 12)
                + "-" + a.cardId.substring(12, 14);
        return map("token", newToken(a), "userId", a.userId, "userName", a.name, "mobile", a.mobile,
                "remain", "" + a.coins, "isProve", a.isProve, "realName", a.realName, "cardId", a.cardId,
                "birthday", birthday, "smallAccounts", smalls);
    }

    private String newToken(Account a) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, a);
        return token;
    }

    /** The account with this name or phone. */
    private Account find(String nameOrMobile) {
        for (Account a : accounts) {
            if (a.name.equals(nameOrMobile) || (a.mobile != null && !a.mobile.isEmpty() && a.mobile.equals(nameOrMobile))) {
                return a;
            }
        }
        return null;
    }

    /** Serves fileSize bytes for any other path, from the offset of a "Range: bytes=N-" header. */
    private void serveFile(HttpExchange ex) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.startsWith("bytes=")) {
            from = Math.min(fileSize, Integer.parseInt(range.substring(6, range.indexOf('-'))));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (fileSize - 1) + "/" + fileSize);
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(range == null ? 200 : 206, from == fileSize ? -1 : fileSize - from);
        OutputStream out = ex.getResponseBody();
        byte[] chunk = new byte[8192];
        for (int pos = from; pos < fileSize; pos += chunk.length) {
            for (int i = 0; i < chunk.length; i++) {
                chunk[i] = (byte) (pos + i);
            }
            out.write(chunk, 0, Math.min(chunk.length, fileSize - pos));
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Object[] ok(String msg, Object data) {
        return new Object[]{"1", msg, data};
    }

    private static Object[] no(String msg) {
        return new Object[]{"0", msg, null};
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    private static double round(double d) {
        return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String fmt(double d) {
        return new BigDecimal(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
