/*
 * Builds the order string for an Alipay mobile payment from the merchant partner and seller ids
 * plus the order id, remark and amount. It signs that string with the merchant's RSA private key
 * and runs PayTask on a new thread. The raw result string is then posted to the handler. The
 * constructor only stores its arguments, and each pay call starts its own thread. If building the
 * signature throws, pay logs the stack trace and returns, so the handler receives no message for
 * that order.
 */
package com.zalbetro.sdk.juefengsdk.services.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付：拼装订单信息，用商户RSA私钥签名后交给 PayTask，结果以 what = 1 发给 handler
 */
public class AlipayPayment {
    private Activity activity;
    private Handler handler;
    private String partner;
    private String seller;
    private String rsaPrivate;

    public AlipayPayment(Activity activity, Handler handler, String partner, String seller, String rsaPrivate) {
        this.activity = activity;
        this.handler = handler;
        this.partner = partner;
        this.seller = seller;
        this.rsaPrivate = rsaPrivate;
    }

    public void pay(String orderId, String remark, String amount) {
        // Every value is wrapped in double quotes. The remark fills both subject and body. The
        // amount is passed through exactly as the caller formatted it.
        String orderInfo = "partner=\"" + partner + "\""
                + "&seller_id=\"" + seller + "\""
                + "&out_trade_no=\"" + orderId + "\""
                + "&subject=\"" + remark + "\""
                + "&body=\"" + remark + "\""
                + "&total_fee=\"" + amount + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
        final String payInfo;
        try {
            // The signature covers orderInfo exactly as built, before sign and sign_type are
            // appended. The base64 signature is URL-encoded because it can contain '+', '/' and
            // '='.
            payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(sign(orderInfo), "UTF-8") + "\"&sign_type=\"RSA\"";
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // PayTask 会阻塞，不能在主线程调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                // The receiver tells this message apart by what == 1. Its obj holds the raw result
                // string in the form AlipayResult parses.
                msg.what = 1;
                msg.obj = new PayTask(activity).pay(payInfo, true);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * SHA1WithRSA 签名，私钥为 base64 的 PKCS#8
     */
    private String sign(String content) throws Exception {
        // rsaPrivate must be a base64 PKCS#8 key. A malformed value throws here and ends pay
        // without a message.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(rsaPrivate, Base64.DEFAULT));
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(keySpec));
        signature.update(content.getBytes("UTF-8"));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
