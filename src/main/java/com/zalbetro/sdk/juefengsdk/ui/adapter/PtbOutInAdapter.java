package com.zalbetro.sdk.juefengsdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbetro.sdk.juefengsdk.base.utils.ResourceIds;
import com.zalbetro.sdk.juefengsdk.services.bean.PtbOutInInfo;

import java.util.List;

public class PtbOutInAdapter extends BaseAdapter {
    List<PtbOutInInfo.PtbItemInfo> ptbItemInfo;
    private Context context;
    private String type;

    class ViewHolder {
        private TextView title;
        private TextView time;
        private TextView number;
    }

    public PtbOutInAdapter(List<PtbOutInInfo.PtbItemInfo> ptbItemInfo, Context context) {
        this.ptbItemInfo = ptbItemInfo;
        this.context = context;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return ptbItemInfo.size();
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
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = View.inflate(context, ResourceIds.getLayoutId(context, "sdk_item_my_ptb_out_in"), null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "out_in_title"));
            viewHolder.time = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "out_in_time"));
            viewHolder.number = (TextView) convertView.findViewById(ResourceIds.getViewId(context, "out_in_number"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(ptbItemInfo.get(position).getOptRemark());
        viewHolder.time.setText(ptbItemInfo.get(position).getCreateTime());
        if ("IN".equals(type)) {
            viewHolder.number.setText("+" + ptbItemInfo.get(position).getOptPtbNum());
            viewHolder.number.setTextColor(context.getResources().getColor(ResourceIds.getColorId(context, "sdk_my_ptb_in")));
        } else {
            viewHolder.number.setText("-" + ptbItemInfo.get(position).getOptPtbNum());
            viewHolder.number.setTextColor(context.getResources().getColor(ResourceIds.getColorId(context, "sdk_my_ptb_out")));
        }
        return convertView;
    }


}
