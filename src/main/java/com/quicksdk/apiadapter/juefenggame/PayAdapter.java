/*
 * Turns a QuickSDK payment request into a JFSDK payment screen and relays the outcome to
 * QuickSDK's pay notifier. pay stores the channel order id and the OrderInfo, which getOrderId,
 * getGoodsDes and the result methods read afterwards, so those methods depend on an earlier pay
 * call. The amount is cut to a one-decimal string before showPay. Any exception while building the
 * request is reported to ExCollector and turned into a failure callback.
 */
package com.quicksdk.apiadapter.juefenggame;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class PayAdapter implements IPayAdapter {

	private String TAG = "";
	private String sdkOrderId;
	private OrderInfo orderInfo;

	private PayAdapter() {
		TAG = ActivityAdapter.TAG;
	}

	public static PayAdapter getInstance() {
		return AdapterHolder.INSTANCE;
	}

	/**
	 * Builds the callback address from the fixed base, then the channel type and product code
	 * joined by a slash.
	 */
	public String getCallbackURL() {
		StringBuilder sb = new StringBuilder("http://callback.sdk.quicksdk.net/callback/");
		sb.append(AppConfig.getInstance().getChannelType()+"/"+AppConfig.getInstance().getProductCode());
		return sb.toString();
	}

	public String getGoodsDes() {
		StringBuilder sb = new StringBuilder();
		// A count of 1 adds no prefix, so count 1 of Gems gives "Gems" and count 3 gives "3Gems".
		if (orderInfo.getCount() == 1) {
			sb.append("");
		} else {
			sb.append(orderInfo.getCount());
		}
		sb.append(orderInfo.getGoodsName());
		return sb.toString();
	}

	/**
	 * Prefers the order id passed to pay, and falls back to the game's CP order id when that id is
	 * null or empty.
	 */
	public String getOrderId() {
		return TextUtils.isEmpty(sdkOrderId) ? orderInfo.getCpOrderID()
				: sdkOrderId;
	}

	@Override
	public String getPayParams() {
		return null;
	}

	@Override
	public void charge(Activity activity, OrderInfo orderInfo,
			GameRoleInfo roleInfo) {

	}

	@Override
	public void pay(Activity activity, String orderId, String payParams,
			OrderInfo orderInfo, GameRoleInfo roleInfo) {
		Log.d(TAG, "pay");

		if (orderInfo == null) {
			Log.e(TAG, "pay orderInfo is null error, return");
			payFailed("没有订单信息");
		} else {
			sdkOrderId = orderId;
			this.orderInfo = orderInfo;
			try {
				CheckGameRoleInfo.setGameRoleInfo(roleInfo);
				String goodsName = orderInfo.getGoodsName();
				String goodsDesc = orderInfo.getGoodsDesc();
				String money = String.valueOf(orderInfo.getAmount());
				// Keeps at most one decimal digit by truncation. For "6.25" the length is 4 and i
				// = 1 + 2 = 3, giving "6.2"; "6.0" keeps all three characters; a value with no
				// dot, such as "6", becomes "6.0".
				if (money.contains(".")) {
					int index = money.length();
					int i = money.indexOf(".") + 2;
					if (i <= index) {
						money = money.substring(0, i);
					} else {
						money = money + "0";
					}
				} else {
					money = money + ".0";
				}
				// A zero after truncation is raised to 0.1, so an amount of 0.04 becomes "0.0" and
				// then "0.1".
				if (money.equals("0.0"))
					money = "0.1";
				String areaName = roleInfo.getServerName();
				String roleId = roleInfo.getGameRoleID();
				String exInfo = getOrderId();
				JFSDK jfsdk = JFSDK.getInstance();
				// Each empty argument is replaced with a fixed placeholder string before the call.
				// getOrderId is sent both as the custom extra and as the final argument.
				jfsdk.showPay(
						activity,
						TextUtils.isEmpty(goodsName)?"商品名称":goodsName,
						TextUtils.isEmpty(goodsDesc)?"商品描述":goodsDesc,
						TextUtils.isEmpty(money)?"0.1":money,
						TextUtils.isEmpty(areaName)?"区服信息":areaName, 
						TextUtils.isEmpty(roleId)?"角色Id":roleId, 
						TextUtils.isEmpty(exInfo)?"用户自定义参数":exInfo, getOrderId());
			} catch (Exception e) {
				ExCollector.reportError(e, ExNode.PAY);
				payFailed(e);
			}
		}
	}

	public void payCanceled() {
		Log.d(TAG, "pay canceled");
		if (QuickSDK.getInstance().getPayNotifier() != null)
			QuickSDK.getInstance().getPayNotifier()
					.onCancel(orderInfo.getCpOrderID());
	}

	/**
	 * Unlike the Throwable overload, this one accepts a null orderInfo and a null message by
	 * sending empty strings, which the null-orderInfo branch of pay relies on.
	 */
	public void payFailed(String msg) {
		Log.e(TAG, "pay failed: " + msg);
		if (QuickSDK.getInstance().getPayNotifier() != null)
			QuickSDK
					.getInstance()
					.getPayNotifier()
					.onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(),
							msg == null ? "" : msg, "");
	}

	public void payFailed(Throwable throwable) {
		Log.e(TAG, "pay failed");
		SdkAdapter.printThrowableInfo(throwable);
		if (QuickSDK.getInstance().getPayNotifier() != null)
			QuickSDK.getInstance().getPayNotifier()
					.onFailed(orderInfo.getCpOrderID(), throwable.getMessage(), "");
	}

	/**
	 * Reports the channel order id saved by pay, together with the game's CP order id and its
	 * extras.
	 */
	public void paySuccessed() {
		Log.d(TAG, "pay success");
		if (QuickSDK.getInstance().getPayNotifier() != null)
			QuickSDK.getInstance()
					.getPayNotifier()
					.onSuccess(sdkOrderId, orderInfo.getCpOrderID(),
							orderInfo.getExtrasParams());
	}

	private static class AdapterHolder {
		private static final PayAdapter INSTANCE = new PayAdapter();
	}
}
