/*
 * Sends a player's role data (level, role id and name, server id and name, experience, attach) to
 * the member/gameDate endpoint through HttpServiceProxy, together with the stored session and
 * channel id. The map supplied at construction is read only when the request runs, and this object
 * is handed to the proxy along with the values.
 */
package com.zalbetro.sdk.juefengsdk.base.utils;

import android.content.Context;
import android.util.Log;

import com.zalbetro.sdk.juefengsdk.services.bean.SyncGameInfoBean;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.Map;

public class SyncGameData {
    /**
     * The map is held by reference, so changes made after construction but before the request runs
     * are the ones that get sent.
     */
    private Map<String, String> params;

    public SyncGameData(Map<String, String> params) {
        this.params = params;
    }

    /**
     * Logs the server message under one tag when code is "1" and under another tag otherwise.
     */
    private void refreshSyncGameData(SyncGameInfoBean response) {
        if("1".equals(response.getCode())){
            Log.e("SyncGameDatajfsdk", response.getMsg());
        }else{
            Log.e("SyncGameDatajfsdk0", response.getMsg());
        }
    }

    private void showErrorMessage(Integer code,String msg) {
        Log.e("JFSDK",msg);
    }

    public void sync(final Context context){
        try {
            UiThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An experience or attach value that is null or empty is sent as "0", so a
                    // missing experience becomes "0". Any other key missing from the map is passed
                    // as null.
                    HttpServiceProxy.create().syncGameData(SyncGameData.this,
                            "member/gameDate",
                            UserSettings.getSession(),
                            params.get("level"),
                            UserSettings.getChannelId(context),
                            params.get("roleId"),
                            params.get("roleName"),
                            params.get("serverId"),
                            params.get("serverName"),
                            StringUtils.isEmpty(params.get("experience")) ? "0": params.get("experience"),
                            StringUtils.isEmpty(params.get("attach")) ? "0": params.get("attach")
                    );
                }
            });
        }catch (Exception e) {
            Log.e("SyncGameDatasss", e.getMessage());
            e.printStackTrace();
        }

    }

}
