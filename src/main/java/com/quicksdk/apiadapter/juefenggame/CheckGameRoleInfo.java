package com.quicksdk.apiadapter.juefenggame;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the role the game last handed over, through UserAdapter.setGameRoleInfo or PayAdapter.pay.
 */
public class CheckGameRoleInfo {

	private static GameRoleInfo gameRoleInfo;

	private CheckGameRoleInfo() {
	}

	public static void setGameRoleInfo(GameRoleInfo roleInfo) {
		gameRoleInfo = roleInfo;
	}
}
