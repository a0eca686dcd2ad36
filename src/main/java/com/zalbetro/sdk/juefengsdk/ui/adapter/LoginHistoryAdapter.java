package com.zalbetro.sdk.juefengsdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbetro.sdk.juefengsdk.base.utils.ResourceIds;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginHistoryBean;
import com.zalbetro.sdk.juefengsdk.services.history.LoginHistoryDao;

import java.util.List;

public class LoginHistoryAdapter extends BaseAdapter {
    private List<LoginHistoryBean> histories;
    private Context context;
    private LoginHistoryDao historyStore;
    private PopupWindow popupWindow;

    public LoginHistoryAdapter(Context context, List<LoginHistoryBean> histories, LoginHistoryDao historyStore, PopupWindow popupWindow) {
        this.context = context;
        this.histories = histories;
        this.historyStore = historyStore;
        this.popupWindow = popupWindow;
    }


    @Override
    public int getCount() {
        return histories.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, ResourceIds.getLayoutId(context, "sdk_item_login_history"), null);
        TextView accountView = (TextView) view.findViewById(ResourceIds.getViewId(context, "sdk_user_accout_history"));
        TextView deleteView = (TextView) view.findViewById(ResourceIds.getViewId(context, "sdk_delete_this_history"));
        accountView.setText(histories.get(position).getUsername());

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyStore.deleteUser(histories.get(position).getUsername());
                histories.remove(histories.get(position));
                notifyDataSetChanged();
                if(histories.size()==0)
                    popupWindow.dismiss();
            }
        });
        return view;
    }

}
