/*
 * Runs the recharge screen: it shows the order amount and account, loads discount, coupon and
 * platform-currency data, and lets the player pick Alipay or WeChat, a coupon, and whether to
 * spend platform currency. It then places the order and reports the outcome to
 * JFSDKService.eventListener. Every change of choice goes through initPay, which recomputes the
 * shared totalMoney field from the discounted price, so totalMoney holds the cash still owed. The
 * recharge button, or a confirm message posted to mHandler, leads to pay(), which either opens a
 * WebView for WeChat or asks HttpServiceProxy to create an order. refreshRechargeOnlinePay then
 * takes the created order and settles it with a coupon or platform currency when nothing is owed,
 * or starts Alipay, whose result comes back through mHandler.
 */
package com.zalbetro.sdk.juefengsdk.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetro.sdk.juefengsdk.JFSDKService;
import com.zalbetro.sdk.juefengsdk.base.utils.DialogUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.IntentUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.HttpServiceProxy;
import com.zalbetro.sdk.juefengsdk.base.utils.ResourceIds;
import com.zalbetro.sdk.juefengsdk.base.utils.Validator;
import com.zalbetro.sdk.juefengsdk.base.utils.CryptoUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.UserSettings;
import com.zalbetro.sdk.juefengsdk.base.utils.SignUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.DeviceUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.ToastUtils;
import com.zalbetro.sdk.juefengsdk.services.alipay.AlipayPayment;
import com.zalbetro.sdk.juefengsdk.services.alipay.AlipayResult;
import com.zalbetro.sdk.juefengsdk.services.bean.ConponInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.CreatOrderInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.CreatOrderJson;
import com.zalbetro.sdk.juefengsdk.services.bean.OrderInfoBean;
import com.zalbetro.sdk.juefengsdk.services.bean.PayFaildInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.PaySuccessInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.SmsCaptchaBean;
import com.zalbetro.sdk.juefengsdk.services.bean.SyncGameInfoBean;
import com.zalbetro.sdk.juefengsdk.ui.adapter.CouponAdapter;
import com.zalbetro.sdk.juefengsdk.ui.base.BaseActivity;
import com.zalbetro.sdk.juefengsdk.ui.widget.RealNameDialog;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen state lives in instance fields that several methods share: payMethod,
 * mDjqPosition/mDjqId, ptbChoose, payPtbNumber and totalMoney must stay in step, because pay() and
 * refreshRechargeOnlinePay read them long after the choices were made.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both confirm codes are handled in mHandler by calling pay() directly, skipping the checks
     * that SDK_TO_PAY_FLAG repeats.
     */
    public static final int SDK_TO_PAY_DJQ_CONFIRM = 6;
    public static final int SDK_TO_PAY_PTB_CONFIRM = 5;
    private static final String TAG = "PayActivity";
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private static final String ALI_PAY = "3";
    private static final String WX_PAY = "9";
    public static final int SDK_TO_PAY_FLAG = 4;
    /**
     * The initial value counts as "no method chosen": onClick refuses to pay while it is still
     * "10" and cash is owed. Only the Alipay and WeChat rows change it, to ALI_PAY or WX_PAY.
     */
    private String payMethod = "10";
    private TextView mSdkTvbuttonImmediatelyRecharge;// 立即充值
    private RelativeLayout mSdkChargeRlExplain;// 充值帮助按钮
    private RelativeLayout mSdkClosePayActivity;// 关闭充值页面 RelativeLayout
    private TextView mSdkPayAccount;// 账号
    private TextView mSdkPayHowMuchMoney;// 需要支付多少钱
    private RelativeLayout mSdkPayMethodAlipay;//支付宝 RelativeLayout
    private RelativeLayout mSdkPayMethodWechat;// 微信 RelativeLayout
    private TextView mPayDiscounted;//充值折扣
    private ImageView mSdkWxChoose;// 微信选择标志
    private ImageView mSdkZfbChoose;// 支付宝选择标志
    private View mChargeMenu;
    private RelativeLayout mRelativeLayout;
    private LinearLayout mSdkDjqLayout;
    private LinearLayout mSdkDjqinfoLayout;
    private TextView mSdkHowManyDjqCanuse;// 我的代金券信息
    private RelativeLayout mSdkCloseDjq;
    private TextView mSdkNoUseDjqPay;
    private TextView mSdkNoDjq;// 无代金券
    private TextView mSdkTotalPayment;// 总支付金额
    private ListView mSdkDjqList;

    private ConponInfo mBean;// 代金券实体类
    private ConponInfo.Data mData;

    private ImageView mPtbChoose;// 平台币选择标志
    private TextView mUsePtbNumber;// 可用平台币抵扣数
    private TextView mAllPtbNumber;// 平台币总数
    private TextView mReducePtbNumber;// 平台币抵扣总数
    /**
     * Kept as a string because it is copied as-is into CreatOrderJson and the completeOrderPtb
     * request; ptbTexShow sets it to the whole number of coins being spent, or "0" when the box is
     * unticked.
     */
    private String payPtbNumber = "0";// 支付使用平台币实际数量
    /**
     * 1 means the platform-currency box is ticked (the default), 0 means unticked; the ptb_choose
     * click flips it and recomputes the amounts.
     */
    private int ptbChoose = 1;
    private TextView mSdkPayHelpExplain;// 充值帮助说明;
    private TextView mSdkChargeRecord;//充值记录
    private Gson gson = new Gson();
    private String mOrderId;
    private OrderInfoBean mOrderInfoBean;
    /**
     * Paired with mDjqPosition: both are set together when a usable coupon is tapped and reset
     * together to "" and -1 by the "don't use coupon" button.
     */
    private String mDjqId = "";
    /**
     * -1 means no coupon. Any other value is an index into mData.getCouponList(), read again by
     * refreshRechargeOnlinePay to send that coupon's value.
     */
    private int mDjqPosition = -1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj carries the raw Alipay result string; AlipayResult splits out the
                    // status and message used below.
                    AlipayResult alipayResult = new AlipayResult((String) msg.obj);
                    String resultStatus = alipayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        JFSDKService.eventListener.onPaySuccessCallback(new PaySuccessInfo(mOrderId, getIntent().getStringExtra("gameRole"), getIntent().getStringExtra("gameArea"), getIntent().getStringExtra("productName"), getIntent().getStringExtra("productDesc"), getIntent().getStringExtra("remark")));
                        DialogUtils.showPaySuccess(PayActivity.this, getIntent().getStringExtra("money"), mOrderId);
                    } else {
                        // “8000”表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast("支付结果确认中", PayActivity.this);
                        } else {
                            // 其他值视为支付失败
                            JFSDKService.eventListener.onPayFaildCallback(new PayFaildInfo(resultStatus, alipayResult.getResultMessage()));
                            DialogUtils.showPayFailed(PayActivity.this, "支付失败", "支付未成功，请返回游戏重新下单");
                        }
                    }
                    break;
                case SDK_CHECK_FLAG:
                    Toast.makeText(PayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case SDK_TO_PAY_FLAG:// 选择对话框支付确认
                    // Repeats the last step of the recharge click: a fully covered but non-free
                    // order first asks for coupon/currency confirmation, method "1" asks for
                    // platform-currency confirmation, otherwise payment starts right away.
                    if (totalMoney == 0 && Double.parseDouble(getIntent().getStringExtra("money")) > 0) {
                        DialogUtils.showDjqPayTip(PayActivity.this, "", mHandler);
                    } else if ("1".equals(payMethod)) {
                        DialogUtils.showPayPtbTip(PayActivity.this, getIntent().getStringExtra("money"), UserSettings.getUserAccount(), mHandler);
                    } else {
                        pay();
                    }
                    break;
                case SDK_TO_PAY_PTB_CONFIRM:// 确定用平台币支付对话框支付确认
                    pay();
                    break;
                case SDK_TO_PAY_DJQ_CONFIRM:// 确定用代金券支付对话框支付确认
                    pay();
                    break;
                // Sent 4000 ms after an Alipay payment starts; it puts the recharge button's
                // listener back after onClick removed it.
                case 666:
                    mSdkTvbuttonImmediatelyRecharge.setOnClickListener(PayActivity.this);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The cash still owed, in yuan. initComponent sets it from the intent's "money"; it is
     * overwritten by djqTextShow, reduced by ptbTexShow, and read by pay(), onClick and
     * refreshRechargeOnlinePay to choose the payment path.
     */
    private double totalMoney;

    /**
     * First half of initPay. It resets totalMoney from the given amount and then subtracts the
     * chosen coupon, so it must run before ptbTexShow. A position of -1 shows how many coupons are
     * usable instead of a deduction.
     */
    private void djqTextShow(int position, float money) {
        if (position == -1) {
            if (mData.isHasUsableCoupon()) {//是否有可用代金卷
                mSdkHowManyDjqCanuse.setText(mData.getCouponNums() + "张代金券可用");
                mSdkHowManyDjqCanuse.setTextColor(Color.parseColor("#fe2222"));
            } else {
                mSdkHowManyDjqCanuse.setText("暂无可用代金券");
                mSdkHowManyDjqCanuse.setTextColor(Color.parseColor("#b9b9b9"));
            }
            // No coupon: the discounted amount passes through unchanged, which undoes any earlier
            // coupon or currency deduction.
            totalMoney = money;
        } else {
            mSdkHowManyDjqCanuse.setText("-￥" + mBean.getData().getCouponList().get(position).getCouponMoney());
            mSdkHowManyDjqCanuse.setTextColor(Color.parseColor("#fe2222"));
            // Example: money 30.0 with a coupon worth "10" gives 20.0. A coupon worth more than
            // the amount is clamped to 0 below, which later sends the order down the no-cash path.
            totalMoney = money - Double.parseDouble(mBean.getData().getCouponList().get(position).getCouponMoney());
            if (totalMoney > 0) {
                totalMoney = Double.parseDouble(DeviceUtils.formatDouble(totalMoney));
            } else {
                totalMoney = Double.parseDouble(DeviceUtils.formatDouble(0.0));
            }
        }
    }

    /**
     * Builds the query string for the WeChat order URL. Each value is Base64-encoded and followed
     * by "&", then a "sign" parameter is appended, computed by SignUtils over the unencoded map.
     * Key order follows the HashMap's iteration order.
     */
    private String getWxParameter(Map<String, String> params) {
        String paramsString = "";
        for (String key : params.keySet()) {
            paramsString +=
                    key + "=" + CryptoUtils.base64Encode(params.get(key)) + "&";
        }
        // The signature is computed from the original values, not the Base64 forms placed in the
        // string.
        paramsString += "sign" + "=" + SignUtils.signParamsWithKey(params, "");
        return paramsString;
    }

    /**
     * Single entry point for recomputing amounts. The coupon step resets totalMoney and the
     * currency step then deducts from it; because both start again from the passed amount each
     * time, toggling choices never compounds deductions.
     */
    private void initPay(int djqPosition, int ptbChoose, float money) {
        djqTextShow(djqPosition, money);
        ptbTexShow(ptbChoose);
    }

    /**
     * Creates the order. CreatOrderJson carries the chosen coupon id, coins spent and cash amount
     * as otherInfo. When cash is owed, WeChat goes through a WebView and Alipay through
     * HttpServiceProxy; otherwise the order is sent with payway "11".
     */
    private void pay() {
        CreatOrderJson json = new CreatOrderJson();
        json.setCouponId(mDjqId);
        json.setPtbNum(payPtbNumber);
        // Appended as a double, so 19.5 becomes "19.5" and 0 becomes "0.0".
        json.setFactPayMoney(totalMoney + "");
        // Any amount above zero needs a real payment channel; zero means the coupon and/or
        // platform currency cover everything.
        if (totalMoney > 0) {
            if (WX_PAY.equals(payMethod)) {
                Log.e("JFSDK_ANDROID_VERSION", Build.VERSION.RELEASE);
                // On Android release exactly "4.4.4" only a WeChat tip dialog is shown and no
                // order is placed.
                if ("4.4.4".equals(Build.VERSION.RELEASE)) {
                    DialogUtils.showWxPayTip(this);
                } else {
                    if (Validator.isWeChatInstalled(this)) {
                        // The same fields as the createOrder call below, sent to the web endpoint
                        // instead. The "imei" entry is filled from DeviceUtils.getVersionCode.
                        Map<String, String> params = new HashMap<>();
                        params.put("token", UserSettings.getSession());
                        params.put("money", getIntent().getStringExtra("money"));
                        params.put("payway", payMethod);
                        params.put("from", "2");
                        params.put("remark", getIntent().getStringExtra("remark"));
                        params.put("appInfo", UserSettings.getChannelId(this));
                        params.put("imei", DeviceUtils.getVersionCode(this));
                        params.put("device", DeviceUtils.getDeviceInfo());
                        params.put("gameRole", getIntent().getStringExtra("gameRole"));
                        params.put("gameArea", getIntent().getStringExtra("gameArea"));
                        params.put("productName", getIntent().getStringExtra("productName"));
                        params.put("productDesc", getIntent().getStringExtra("productDesc"));
                        params.put("cpOrderNo", getIntent().getStringExtra("cpOrderNo"));
                        params.put("otherInfo", gson.toJson(json));
                        // Request code 200 ties the WebView's result to onActivityResult, which
                        // reads result codes 300 and 400 or a missing intent.
                        IntentUtils.startActivityForResult(this, WebViewActivity.class, "wxUrl", "https://api.gameportal.example/api/finance/wx/createOrder?" + getWxParameter(params), 200);
                    } else {
                        DialogUtils.showPayFailed(this, "调起支付失败", "您的手机尚未安装微信");
                    }
                }
            } else {
                // Only Alipay reaches here with cash owed, since WeChat is handled above and "10"
                // is stopped in onClick.
                HttpServiceProxy.create().createOrder(this, "finance/createOrder", UserSettings.getSession(), getIntent().getStringExtra("money"), payMethod, "2", getIntent().getStringExtra("remark"), UserSettings.getChannelId(this), DeviceUtils.getVersionCode(this), DeviceUtils.getDeviceInfo(), getIntent().getStringExtra("gameRole"), getIntent().getStringExtra("gameArea"), getIntent().getStringExtra("productName"), getIntent().getStringExtra("productDesc"), getIntent().getStringExtra("cpOrderNo"), gson.toJson(json));
            }
        } else {
            // Fully covered orders still get a server order; refreshRechargeOnlinePay then settles
            // it with completeOrderDjq or completeOrderPtb.
            HttpServiceProxy.create().createOrder(this, "finance/createOrder", UserSettings.getSession(), getIntent().getStringExtra("money"), "11", "2", getIntent().getStringExtra("remark"), UserSettings.getChannelId(this), DeviceUtils.getVersionCode(this), DeviceUtils.getDeviceInfo(), getIntent().getStringExtra("gameRole"), getIntent().getStringExtra("gameArea"), getIntent().getStringExtra("productName"), getIntent().getStringExtra("productDesc"), getIntent().getStringExtra("cpOrderNo"), gson.toJson(json));
        }
    }

    /**
     * Second half of initPay. It spends platform coins against the totalMoney left after the
     * coupon, updates the texts, and writes the remaining cash back to totalMoney. It reads mData,
     * which only refreshCashCouponList assigns.
     */
    private void ptbTexShow(int ptbChoose) {
        // Unticked: no coins are spent and totalMoney is left alone, but the text still shows how
        // many coins could be used, the smaller of the amount owed and the balance, truncated to
        // whole coins.
        if (ptbChoose == 0) {
            mPtbChoose.setImageResource(ResourceIds.getDrawableId(this, "xysdk_icon_box1"));
            payPtbNumber = "0";
            if (totalMoney < mData.getRemain()) {
                mUsePtbNumber.setText("可用" + (int) totalMoney + "个平台币抵扣");
                mSdkTotalPayment.setText("￥" + DeviceUtils.formatToDouble(totalMoney));
            } else {
                mUsePtbNumber.setText("可用" + (int) mData.getRemain() + "个平台币抵扣");
                mSdkTotalPayment.setText("￥" + DeviceUtils.formatToDouble(totalMoney));
            }
        } else {
            // Ticked: coins are spent as whole numbers only.
            mPtbChoose.setImageResource(ResourceIds.getDrawableId(this, "xysdk_icon_box2"));
            // Balance covers the whole yuan part: only the fraction stays as cash. Example:
            // totalMoney 20.5 with 100 coins spends "20" and leaves 0.5; 20.0 leaves 0, which
            // switches pay() to the no-cash path.
            if (totalMoney < mData.getRemain()) {
                payPtbNumber = (int) totalMoney + "";
                mUsePtbNumber.setText("可用" + (int) totalMoney + "个平台币抵扣");
                mSdkTotalPayment.setText("￥" + DeviceUtils.formatToDouble(totalMoney - (int) totalMoney));
                totalMoney = DeviceUtils.formatToDouble(totalMoney - (int) totalMoney);
            } else {
                // Balance is short: every whole coin is recorded as spent and the balance is taken
                // off the amount owed.
                payPtbNumber = (int) mData.getRemain() + "";
                mUsePtbNumber.setText("可用" + (int) mData.getRemain() + "个平台币抵扣");
                mSdkTotalPayment.setText("￥" + DeviceUtils.formatToDouble(totalMoney - mData.getRemain()));
                totalMoney = DeviceUtils.formatToDouble(totalMoney - mData.getRemain());
            }
        }
    }

    /**
     * Takes the member/payInit style response. Only code "1" updates state: it stores the data,
     * shows the discounted price and coin balance, and applies the default of no coupon with
     * currency ticked. An empty or missing coupon list shows the "no coupon" label.
     */
    private void refreshCashCouponList(ConponInfo bean) {
        Log.d(TAG, "refreshCashCouponList() called with: bean = [" + bean + "]");
        if (TextUtils.equals("1", bean.getCode())) {
            mBean = bean;
            mData = mBean.getData();
            mPayDiscounted.setText("￥" + mData.getMoneyAfterDiscount() + "(" + mData.getGameCurrentDiscount() + "折）");
            mAllPtbNumber.setText("(共" + (int) mData.getRemain() + "个平台币)");
            // This is the first point where mData exists; the coupon and currency clicks that call
            // initPay with mData depend on it.
            initPay(-1, 1, mData.getMoneyAfterDiscount());
            if (mData.getCouponList() != null && mData.getCouponList().size() > 0) {
                mSdkDjqList.setAdapter(new CouponAdapter(mData.getCouponList(), this));
                mSdkNoDjq.setVisibility(View.GONE);
            } else {
                mSdkNoDjq.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Result of settling an order with a coupon: code "1" fires the success callback and dialog
     * with mOrderId, anything else fires the failure callback with the server's code and message
     * and shows it as a toast.
     */
    private void refreshCompleteOrderDjq(SyncGameInfoBean bean) {//抵扣完成回调
        if (TextUtils.equals("1", bean.getCode())) {
            JFSDKService.eventListener.onPaySuccessCallback(new PaySuccessInfo(mOrderId, getIntent().getStringExtra("gameRole"), getIntent().getStringExtra("gameArea"), getIntent().getStringExtra("productName"), getIntent().getStringExtra("productDesc"), getIntent().getStringExtra("remark")));
            DialogUtils.showPaySuccess(this, getIntent().getStringExtra("money"), mOrderId);
        } else {
            JFSDKService.eventListener.onPayFaildCallback(new PayFaildInfo(bean.getCode(), bean.getMsg()));
            DialogUtils.showPayFailed(this, "支付失败", "支付未成功，请返回游戏重新下单");
            ToastUtils.showToast(bean.getMsg());
        }
    }

    /**
     * Same success/failure handling as refreshCompleteOrderDjq, for an order settled with platform
     * currency.
     */
    private void refreshCompleteOrderPtb(SmsCaptchaBean bean) {
        if (TextUtils.equals("1", bean.getCode())) {
            JFSDKService.eventListener.onPaySuccessCallback(new PaySuccessInfo(mOrderId, getIntent().getStringExtra("gameRole"), getIntent().getStringExtra("gameArea"), getIntent().getStringExtra("productName"), getIntent().getStringExtra("productDesc"), getIntent().getStringExtra("remark")));
            DialogUtils.showPaySuccess(this, getIntent().getStringExtra("money"), mOrderId);
        } else {
            JFSDKService.eventListener.onPayFaildCallback(new PayFaildInfo(bean.getCode(), bean.getMsg()));
            DialogUtils.showPayFailed(this, "支付失败", "支付未成功，请返回游戏重新下单");
            ToastUtils.showToast(bean.getMsg());
        }
    }

    /**
     * Result of the status query made from onActivityResult. It only shows a dialog, using the
     * server's order id, and fires no listener callback.
     */
    private void refreshIsPaySucess(SyncGameInfoBean bean) {
        if (bean.getData().isPaySuccessFlag()) {
            DialogUtils.showPaySuccess(this, getIntent().getStringExtra("money"), bean.getData().getOrderId());
        } else {
            DialogUtils.showPayFailed(this, "支付失败", "支付未成功，请返回游戏重新下单");
        }
    }

    /**
     * Takes the created order. It stores its id for the later success callbacks, tells the
     * listener an order exists, then settles it. totalMoney is compared again here, so it must not
     * change between pay() and this response.
     */
    private void refreshRechargeOnlinePay(OrderInfoBean orderInfoBean) {
        mOrderId = orderInfoBean.getData().getOrderId();
        this.mOrderInfoBean = orderInfoBean;

        JFSDKService.eventListener.onCreatedOrder(new CreatOrderInfo(mOrderId, getIntent().getStringExtra("gameRole"), getIntent().getStringExtra("gameArea"), getIntent().getStringExtra("productName"), getIntent().getStringExtra("productDesc"), getIntent().getStringExtra("remark")));
        // Zero cash means the coupon or coins cover it: a selected coupon takes priority, and
        // otherwise the coins in payPtbNumber are used.
        if (totalMoney == 0) {//用平台币或代金券支付
            if (mDjqPosition != -1) {
                // Sends the chosen coupon's value from the same list index stored in mDjqPosition,
                // plus the current time in milliseconds as a string.
                HttpServiceProxy.create().completeOrderDjq(this, "finance/completeOrderDjq", UserSettings.getSession(), mOrderId, totalMoney + "", mData.getCouponList().get(mDjqPosition).getCouponMoney(),  System.currentTimeMillis()+"");
            } else {
                HttpServiceProxy.create().completeOrderPtb(this, "finance/completeOrderPtb", UserSettings.getSession(), mOrderId, getIntent().getStringExtra("money"), payPtbNumber,  System.currentTimeMillis()+"");
            }
        } else {// 用支付宝或者微信支付
            // Only Alipay starts a payment here. AlipayPayment receives mHandler so its result
            // reaches the SDK_PAY_FLAG case; other methods do nothing.
            switch (payMethod) {
                case ALI_PAY://支付宝渠道
                    AlipayPayment alipay = new AlipayPayment(this, mHandler, UserSettings.getAliPartner(), UserSettings.getAliSeller(), UserSettings.getAliRsaPrivate());
                    alipay.pay(orderInfoBean.getData().getOrderId(), orderInfoBean.getData().getRemark(), orderInfoBean.getData().getAmount());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void asyncRetrive() {// 获取代金券列表接口
        // The request carries the session, the current time in milliseconds, the channel id and
        // the order amount from the intent.
        HttpServiceProxy.create().cashCouponList(this, "member/payInit", UserSettings.getSession(), String.valueOf(System.currentTimeMillis()), UserSettings.getChannelId(this), getIntent().getStringExtra("money"));
    }

    @Override
    protected void findWidgets() {
        // Views are looked up by resource name through ResourceIds. An exception, such as a wrong
        // cast, is only printed, so the fields after it stay null.
        try {
            mSdkTvbuttonImmediatelyRecharge = (TextView) findViewById(ResourceIds.getViewId(this, "sdk_tvbutton_immediately_recharge"));
            Log.e(TAG, "findWidgets: mSdkTvbuttonImmediatelyRecharge");
            mSdkChargeRlExplain = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "sdk_charge_rl_explain"));
            Log.e(TAG, "findWidgets: mSdkChargeRlExplain");
            mSdkClosePayActivity = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "sdk_close_pay_activity"));
            Log.e(TAG, "findWidgets: mSdkClosePayActivity");
            mSdkPayAccount = (TextView) findViewById(ResourceIds.getViewId(this, "sdk_pay_account"));
            Log.e(TAG, "findWidgets: mSdkPayAccount");
            mSdkPayHowMuchMoney = (TextView) findViewById(ResourceIds.getViewId(this, "sdk_pay_how_much_money"));
            Log.e(TAG, "findWidgets: mSdkPayHowMuchMoney");
            mSdkPayMethodAlipay = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "sdk_pay_method_alipay_rl"));
            Log.e(TAG, "findWidgets: mSdkPayHowMuchMoney" + mSdkPayMethodAlipay);
            mSdkPayMethodWechat = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "sdk_pay_method_wechat_rl"));
            Log.e(TAG, "findWidgets: mSdkPayMethodWechat" + mSdkPayMethodWechat);
            mPayDiscounted = (TextView) findViewById(ResourceIds.getViewId(this, "sdk_pay_discounted"));
            Log.e(TAG, "findWidgets: mPayDiscounted");
            mSdkWxChoose = (ImageView) findViewById(ResourceIds.getViewId(this, "sdk_wx_choose"));
            Log.e(TAG, "findWidgets: mSdkWxChoose");
            mSdkZfbChoose = (ImageView) findViewById(ResourceIds.getViewId(this, "sdk_zfb_choose"));
            Log.e(TAG, "findWidgets: mSdkZfbChoose");
            mRelativeLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "sdk_djq_relativelayout"));
            Log.e(TAG, "findWidgets: mRelativeLayout");
            mSdkDjqLayout = (LinearLayout) findViewById(ResourceIds.getViewId(this, "sdk_djq_layout"));
            Log.e(TAG, "findWidgets: mSdkDjqLayout");
            mSdkDjqinfoLayout = (LinearLayout) findViewById(ResourceIds.getViewId(this, "sdk_djqinfo_layout"));
            Log.e(TAG, "findWidgets: mSdkDjqinfoLayout");
            mSdkHowManyDjqCanuse = (TextView) findViewById(ResourceIds.getViewId(this, "sdk_how_many_djq_canuse"));
            Log.e(TAG, "findWidgets: mSdkHowManyDjqCanuse");
            mSdkCloseDjq = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "sdk_close_djq"));
            Log.e(TAG, "findWidgets: mSdkCloseDjq");
            mSdkNoUseDjqPay = (TextView) findViewById(ResourceIds.getViewId(this, "sdk_no_use_djq_pay"));
            Log.e(TAG, "findWidgets: mSdkNoUseDjqPay");
            mSdkNoDjq = (TextView) findViewById(ResourceIds.getViewId(this, "sdk_no_djq"));
            Log.e(TAG, "findWidgets: mSdkNoDjq");
            mSdkTotalPayment = (TextView) findViewById(ResourceIds.getViewId(this, "sdk_total_payment"));
            Log.e(TAG, "findWidgets: mSdkTotalPayment");
            mSdkDjqList = (ListView) findViewById(ResourceIds.getViewId(this, "sdk_djq_list"));
            Log.e(TAG, "findWidgets: mSdkDjqList");
            mPtbChoose = (ImageView) findViewById(ResourceIds.getViewId(this, "ptb_choose"));
            Log.e(TAG, "findWidgets: mPtbChoose");
            mUsePtbNumber = (TextView) findViewById(ResourceIds.getViewId(this, "may_use_ptb_number"));
            Log.e(TAG, "findWidgets: mUsePtbNumber");
            mAllPtbNumber = (TextView) findViewById(ResourceIds.getViewId(this, "all_ptb_number"));
            Log.e(TAG, "findWidgets: mAllPtbNumber");
            mReducePtbNumber = (TextView) findViewById(ResourceIds.getViewId(this, "reduce_ptb_number"));
            Log.e(TAG, "findWidgets: mReducePtbNumber");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initComponent() {
        try {
            // Sets the first cash amount before any coupon or currency data arrives. A missing or
            // non-numeric "money" extra is caught here, leaving totalMoney at 0.
            totalMoney = Double.parseDouble(getIntent().getStringExtra("money"));
            totalMoney = Double.parseDouble(DeviceUtils.formatDouble(totalMoney));
            mSdkPayAccount.setText(UserSettings.getUserAccount());
            mSdkPayHowMuchMoney.setText("￥" + getIntent().getStringExtra("money"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        mSdkTvbuttonImmediatelyRecharge.setOnClickListener(this);
        Log.e(TAG, "initListener: 1");
        mSdkChargeRlExplain.setOnClickListener(this);
        Log.e(TAG, "initListener: 2");
        mSdkPayMethodAlipay.setOnClickListener(this);
        Log.e(TAG, "initListener: 3");
        mSdkPayMethodWechat.setOnClickListener(this);
        Log.e(TAG, "initListener: 4");
        mSdkClosePayActivity.setOnClickListener(this);
        Log.e(TAG, "initListener: 5");
        mSdkNoUseDjqPay.setOnClickListener(this);
        Log.e(TAG, "initListener: 6");
        mSdkCloseDjq.setOnClickListener(this);
        Log.e(TAG, "initListener: 7");
        mSdkDjqinfoLayout.setOnClickListener(this);
        Log.e(TAG, "initListener: 8");
        mPtbChoose.setOnClickListener(this);
        Log.e(TAG, "initListener: 9");
        // Tapping a coupon only takes effect if the coupon is usable. It records the index and id,
        // hides the list, and recomputes with the current currency choice.
        mSdkDjqList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mBean.getData().getCouponList().get(position).isUsable()) {
                    mDjqPosition = position;
                    mRelativeLayout.setVisibility(View.GONE);
                    mDjqId = mBean.getData().getCouponList().get(position).getCouponId();
                    initPay(mDjqPosition, ptbChoose, mData.getMoneyAfterDiscount());
                }
            }
        });
        Log.e(TAG, "initListener: 10");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes from the WeChat WebView: 300 means paid (the order id comes back in the
        // intent), 400 means failed. No intent at all triggers a server check by the game's
        // cpOrderNo; any other result with an intent is ignored.
        if (requestCode == 200 && resultCode == 300) {
            DialogUtils.showPaySuccess(this, getIntent().getStringExtra("money"), data.getStringExtra("orderId"));
        } else if (requestCode == 200 && resultCode == 400) {
            DialogUtils.showPayFailed(this, "支付失败", "支付未成功，请返回游戏重新下单");
        } else if (requestCode == 200 && data == null) {
            HttpServiceProxy.create().isPaySucess(this, "member/order/isPaySucess", UserSettings.getSession(), getIntent().getStringExtra("cpOrderNo"),  System.currentTimeMillis()+"");
        }
    }

    @Override
    public void onClick(View view) {
        // Every branch null-checks its view because the help menu's views exist only after the
        // menu has been opened once, and views from findWidgets may be null.
        if (mSdkTvbuttonImmediatelyRecharge != null && view.getId() == mSdkTvbuttonImmediatelyRecharge.getId()) {// 点击立即购买
            // Cash owed with no method picked stops here; a zero amount may go ahead without a
            // method.
            if (totalMoney > 0 && "10".equals(payMethod)) {
                ToastUtils.showToast("请选择支付方式");
            } else {
                // Checks run in order: real-name verification, then a bound mobile number, then
                // the payment path. Any failed check shows its dialog and stops.
                if (UserSettings.isRealNameNotVerified()) {
                    new RealNameDialog(PayActivity.this).show();
                } else {
                    if (StringUtils.isEmpty(UserSettings.getMobile())) {
                        DialogUtils.showBindPhoneTip(this, false, "close", mHandler);
                    } else {
                        // Covered by coupon/coins while the order itself is not free: a
                        // confirmation dialog is shown and pay() is deferred to mHandler.
                        if (totalMoney == 0 && Double.parseDouble(getIntent().getStringExtra("money")) > 0) {
                            DialogUtils.showDjqPayTip(this, "", mHandler);
                        } else if ("1".equals(payMethod)) {
                            DialogUtils.showPayPtbTip(this, getIntent().getStringExtra("money"), UserSettings.getUserAccount(), mHandler);
                        } else {
                            // The button is disabled only for Alipay, after the order request has
                            // been sent, so repeated taps during the 4-second window place no
                            // extra orders.
                            pay();
                            if (ALI_PAY.equals(payMethod)) {
                                // 暂时禁用按钮，4秒后恢复
                                mSdkTvbuttonImmediatelyRecharge.setOnClickListener(null);
                                mHandler.sendEmptyMessageDelayed(666, 4000);
                            }
                        }
                    }
                }
            }
        } else if (mSdkChargeRlExplain != null && view.getId() == mSdkChargeRlExplain.getId()) { //点击充值帮助按钮
            // The menu is inflated anew on each tap, and mSdkChargeRecord and mSdkPayHelpExplain
            // are reassigned so their ids match in later onClick calls.
            mChargeMenu = View.inflate(this, ResourceIds.getLayoutId(this, "sdk_charge_menu"), null);
            mSdkChargeRecord = (TextView) mChargeMenu.findViewById(ResourceIds.getViewId(this, "sdk_charge_record"));
            mSdkPayHelpExplain = (TextView) (mChargeMenu.findViewById(ResourceIds.getViewId(this, "sdk_pay_help_explain")));
            mChargeMenu.findViewById(ResourceIds.getViewId(this, "sdk_charge_record")).setOnClickListener(this);
            mSdkPayHelpExplain.setOnClickListener(this);
            PopupWindow popupWindow = new PopupWindow(this);
            popupWindow.setContentView(mChargeMenu);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // A negative x offset of the anchor's width shifts the popup left of the help button.
            popupWindow.showAsDropDown(view, -view.getWidth(), 0);
        } else if (mSdkChargeRecord != null && view.getId() == mSdkChargeRecord.getId()) {// 点击充值记录
            IntentUtils.startActivityWithExtra(this, WebViewActivity.class, "URL", "http://api.gameportal.example/view/html/costRecord.html?");
        } else if (mSdkPayMethodAlipay != null && view.getId() == mSdkPayMethodAlipay.getId()) {//点击支付方式支付宝
            // Picking a channel also reveals the coupon section; it does not recompute amounts,
            // since the channel does not change the price.
            payMethod = ALI_PAY;
            mSdkZfbChoose.setImageResource(ResourceIds.getDrawableId(this, "jfsdk_choosed"));
            mSdkWxChoose.setImageResource(ResourceIds.getDrawableId(this, "jfsdk_no_choose"));
            mSdkDjqLayout.setVisibility(View.VISIBLE);
        } else if (mSdkPayMethodWechat != null && view.getId() == mSdkPayMethodWechat.getId()) { //点击支付方式是微信
            payMethod = WX_PAY;
            mSdkWxChoose.setImageResource(ResourceIds.getDrawableId(this, "jfsdk_choosed"));
            mSdkZfbChoose.setImageResource(ResourceIds.getDrawableId(this, "jfsdk_no_choose"));
            mSdkDjqLayout.setVisibility(View.VISIBLE);
        } else if (mSdkClosePayActivity != null && view.getId() == mSdkClosePayActivity.getId()) { //点击关闭按钮
            // Closing reports an abandoned payment with code "300" before finishing; the back key
            // sends the same callback.
            JFSDKService.eventListener.onPayFaildCallback(new PayFaildInfo("300", "放弃支付"));
            finish();
        } else if (mSdkCloseDjq != null && view.getId() == mSdkCloseDjq.getId()) { //关闭代金券listview
            mRelativeLayout.setVisibility(View.GONE);
        } else if (mSdkNoUseDjqPay != null && view.getId() == mSdkNoUseDjqPay.getId()) {//不使用代金券支付
            mRelativeLayout.setVisibility(View.GONE);
            // Clearing the coupon resets both the index and the id so pay() sends no coupon and
            // refreshRechargeOnlinePay falls back to the currency path.
            mDjqPosition = -1;
            mDjqId = "";
            initPay(mDjqPosition, ptbChoose, mData.getMoneyAfterDiscount());
        } else if (mSdkDjqinfoLayout != null && view.getId() == mSdkDjqinfoLayout.getId()) { //显示代金券listview
            mRelativeLayout.setVisibility(View.VISIBLE);
        } else if (mSdkPayHelpExplain != null && view.getId() == mSdkPayHelpExplain.getId()) {//查看充值帮助说明
            IntentUtils.startActivityWithExtra(this, WebViewActivity.class, "URL", "http://api.gameportal.example/view/html/helpCenter.html?");
        } else if (mPtbChoose != null && view.getId() == mPtbChoose.getId()) { //点击单选框是否选择平台币
            // Flips the tick and recomputes from the discounted price, so the coupon deduction is
            // applied again before coins.
            if (ptbChoose == 1) {
                ptbChoose = 0;
                initPay(mDjqPosition, ptbChoose, mData.getMoneyAfterDiscount());
            } else {
                ptbChoose = 1;
                initPay(mDjqPosition, ptbChoose, mData.getMoneyAfterDiscount());
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is resolved by name at runtime and passed to BaseActivity, after the title
        // bar has been removed.
        super.onCreateView(ResourceIds.getLayoutId(this, "sdk_activity_pay_layout_ppw"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回键
            // Only reports the abandonment; the key event is still passed on to the default
            // handling.
            JFSDKService.eventListener.onPayFaildCallback(new PayFaildInfo("300", "放弃支付"));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showErrorMessage(Integer code, String msg) {
        // Shows the server message only; the code is not used.
        ToastUtils.showToast(msg);
    }
}
