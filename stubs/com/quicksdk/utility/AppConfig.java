/*
 * Stand-in for QuickSDK's configuration of the game's channel: the values that the host
 * reads from its own config and that the adapters ask for.
 */
package com.quicksdk.utility;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {

	private static final AppConfig INSTANCE = new AppConfig();
	private final Map<String, String> values = new HashMap<String, String>();
	private int channelType;
	private String productCode;

	public static AppConfig getInstance() {
		return INSTANCE;
	}

	public String getConfigValue(String key) {
		return values.get(key);
	}

	public void setConfigValue(String key, String value) {
		values.put(key, value);
	}

	public int getChannelType() {
		return channelType;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setChannel(int channelType, String productCode) {
		this.channelType = channelType;
		this.productCode = productCode;
	}
}
