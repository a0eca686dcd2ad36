/*
 * Lists the secondary accounts that come in the launching intent under "loginBean" and logs in as
 * the one tapped. A tap passes that account's id, name and token, with the main account's birthday
 * and proof flag, to JFSDKService.eventListener. It then stores the token as the session, closes
 * any login dialog JFSDK holds and finishes. The add button opens a dialog kept in mDialog. When
 * creation succeeds, refreshAddAccount puts the new account first in the list the adapter shows
 * and dismisses that dialog.
 */
package com.zalbetro.sdk.juefengsdk.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.sdk.juefengsdk.JFSDK;
import com.zalbetro.sdk.juefengsdk.JFSDKService;
import com.zalbetro.sdk.juefengsdk.base.utils.DialogUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.ResourceIds;
import com.zalbetro.sdk.juefengsdk.base.utils.UserSettings;
import com.zalbetro.sdk.juefengsdk.services.bean.AddSmallNumBean;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginBean;
import com.zalbetro.sdk.juefengsdk.services.bean.LogincallBack;
import com.zalbetro.sdk.juefengsdk.ui.base.BaseActivity;

import java.util.List;

/**
 * 小号的列表
 */
public class SmallNumberActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "SmallNumberActivity";
    private TextView mSmallAccountExplain;
    private TextView mSdkAddSmall;
    private ListView mSdkSmallList;
    private TextView mUserAccount;
    //填充数据
    private LoginBean.Data mData;

    private MyAdapter mAdapter;
    /**
     * Set when the add button is tapped and dismissed by refreshAddAccount on success; null before
     * the first tap.
     */
    private Dialog mDialog;
    private RelativeLayout mToBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置窗口布局样式
        super.onCreateView(ResourceIds.getLayoutId(this, "sdk_activity_small_plus"));
    }

    /**
     * Nothing is fetched here; the accounts come from the intent in initComponent.
     */
    @Override
    protected void asyncRetrive() {
        super.asyncRetrive();
    }

    @Override
    protected void findWidgets() {
        mSdkSmallList = findView(ResourceIds.getViewId(this, "sdk_small_list"));
        mSdkAddSmall = findView(ResourceIds.getViewId(this, "sdk_add_small"));
        mUserAccount = findView(ResourceIds.getViewId(this, "user_account"));
        mSmallAccountExplain = findView(ResourceIds.getViewId(this, "small_account_explain"));
        mToBack = findView(ResourceIds.getViewId(this, "to_back"));

        // The listener reads mData, which initComponent assigns afterwards; clicks can only arrive
        // once initComponent has given the list its adapter.
        mSdkSmallList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * 点击小号后以该小号登录
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mData's account list directly, the list the rows come from,
                // so rows and accounts line up even after refreshAddAccount inserts at index 0.
                // The proof flag is true only for the exact string "1".
                JFSDKService.eventListener.onLoginSuccess(
                        new LogincallBack(
                                mData.getSmallAccounts().get(position).getSmallAccountId(),
                                mData.getSmallAccounts().get(position).getSmallAccountName(),
                                mData.getSmallAccounts().get(position).getToken(),
                                mData.getBirthday(),"1".equals(mData.getIsProve())
                        )
                );
                //保存session
                UserSettings.setSession(mData.getSmallAccounts().get(position).getToken());
                //取消登录窗口
                if (JFSDK.getInstance().getLoginRegisterDialog()!=null){
                    // Also cleared in JFSDK so it no longer refers to the dismissed dialog.
                    JFSDK.getInstance().getLoginRegisterDialog().dismiss();
                    JFSDK.getInstance().setLoginRegisterDialog(null);
                }
                //关闭小号窗口
                finish();
            }
        });
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        // Expects a Parcelable under "loginBean"; refreshAddAccount later adds to
        // mData.getSmallAccounts() and then notifies this adapter.
        mData = getIntent().getParcelableExtra("loginBean");
        mAdapter = new MyAdapter(mData.getSmallAccounts());
        mSdkSmallList.setAdapter(mAdapter);
        mUserAccount.setText(UserSettings.getUserAccount());//初始化主账户
        Log.d(TAG, "initComponent() called");
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSmallAccountExplain.setOnClickListener(this);
        mSdkAddSmall.setOnClickListener(this);
        mToBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mSmallAccountExplain!=null && v.getId()==mSmallAccountExplain.getId()){//小号说明
            DialogUtils.showSmallNumberExplain(this);
        }else if (mSdkAddSmall!=null && v.getId()==mSdkAddSmall.getId()){
            //添加小号的dialog

            mDialog = DialogUtils.showAddSmallNumber(this);

        }
    }

    /**
     * One name row per account; getItem and getItemId return fixed null and 0, so clicks look up
     * the account in mData by position instead.
     */
    class MyAdapter extends BaseAdapter{

        List<LoginBean.SmallAccounts> smallAccounts;

        public MyAdapter(List<LoginBean.SmallAccounts> smallAccounts) {
            this.smallAccounts = smallAccounts;
        }

        @Override
        public int getCount() {
            return smallAccounts.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call rather than reusing convertView.
            convertView = View.inflate(SmallNumberActivity.this, ResourceIds.getLayoutId(SmallNumberActivity.this,"xysdk_item_small_number"), null);
            TextView textView = (TextView) convertView.findViewById(ResourceIds.getViewId(SmallNumberActivity.this,"sdk_small_num_name"));
            textView.setText(smallAccounts.get(position).getSmallAccountName());
            return convertView;
        }
    }


    /**
     * 如果创建账号成功，就更新数据
     */
    private void refreshAddAccount(AddSmallNumBean info){
        // Only code "1" changes anything; on any other code the list and the dialog stay as they
        // are. Inserting at index 0 shows the new account first.
        if ("1".equals(info.getCode())){
            //更新
            LoginBean.SmallAccounts smallAccounts = new LoginBean.SmallAccounts();
            smallAccounts.setSmallAccountId(info.getData().getAmallAccountId());
            smallAccounts.setSmallAccountName(info.getData().getAmallAccountName());
            smallAccounts.setToken(info.getData().getToken());
            mData.getSmallAccounts().add(0,smallAccounts);
            mAdapter.notifyDataSetChanged();
            mDialog.dismiss();
        }
    }
}
