package com.zalbetro.sdk.juefengsdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetro.sdk.juefengsdk.base.utils.ResourceIds;
import com.zalbetro.sdk.juefengsdk.services.bean.ConponInfo;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    List<ConponInfo.CouponList> coupons;
    private Context context;

    public CouponAdapter(List<ConponInfo.CouponList> coupons, Context context) {
        this.coupons = coupons;
        this.context=context;
    }

    @Override
    public int getCount() {
        return coupons.size();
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
        View view = View.inflate(context, ResourceIds.getLayoutId(context, "sdk_item_djq_no_use"), null);
        TextView sdk_djq_effective_date = (TextView) view.findViewById(ResourceIds.getViewId(context, "sdk_djq_effective_date"));
        TextView sdk_djq_money = (TextView) view.findViewById(ResourceIds.getViewId(context, "sdk_djq_money"));
        TextView sdk_canused_reason = (TextView) view.findViewById(ResourceIds.getViewId(context, "sdk_canused_reason"));
        TextView sdk_use_djq = (TextView) view.findViewById(ResourceIds.getViewId(context, "sdk_use_djq"));
        TextView sdk_ticket_name = (TextView) view.findViewById(ResourceIds.getViewId(context, "sdk_ticket_name"));


        sdk_djq_effective_date.setText(coupons.get(position).getValidateTime());
        sdk_djq_money.setText("￥" + coupons.get(position).getCouponMoney());
        sdk_canused_reason.setText("· " + coupons.get(position).getTipInfo());
        sdk_ticket_name.setText("· " + coupons.get(position).getTipInfo());
        sdk_ticket_name.setText(coupons.get(position).getCouponName());


        if (coupons.get(position).isUsable()) {


            sdk_djq_money.setTextColor(context.getResources().getColor(ResourceIds.getColorId(context, "sdk_pay_has_djq")));
            sdk_use_djq.setBackgroundResource(ResourceIds.getDrawableId(context, "jfsdk_tvbutton_bg"));
            sdk_use_djq.setText("立即使用");

        } else {
            sdk_djq_money.setTextColor(context.getResources().getColor(ResourceIds.getColorId(context, "sdk_pay_no_djq")));
            sdk_use_djq.setBackgroundColor(context.getResources().getColor(ResourceIds.getColorId(context, "sdk_use_djq")));
            sdk_use_djq.setTextColor(context.getResources().getColor(ResourceIds.getColorId(context, "sdk_pay_has_djq")));

        }


        return view;
    }
}
