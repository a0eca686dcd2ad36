package com.quicksdk.apiadapter.juefenggame;

import com.quicksdk.entity.GameRoleInfo;
import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.zalbetro.sdk.juefengsdk.base.constant.SDKParamKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the role the game hands over (UserAdapter.setGameRoleInfo, PayAdapter.pay) to the SDK's
 * server. Experience and attach are not in GameRoleInfo, so SyncGameData sends "0" for them.
 */
public class CheckGameRoleInfo {

	private CheckGameRoleInfo() {
	}

	public static void setGameRoleInfo(GameRoleInfo roleInfo) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(SDKParamKey.LEVEL, roleInfo.getGameUserLevel());
		map.put(SDKParamKey.ROLEID, roleInfo.getGameRoleID());
		map.put(SDKParamKey.ROLENAME, roleInfo.getGameRoleName());
		map.put(SDKParamKey.SERVERID, roleInfo.getServerID());
		map.put(SDKParamKey.SERVERNAME, roleInfo.getServerName());
		JFSDK.getInstance().syncInfo(map, 0);
	}
}
