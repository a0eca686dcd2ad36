/*
 * Shows the user's balance and a paged list of incoming or outgoing records, with one tab for
 * each. asyncRetrive asks for the balance, and refreshGetPtbNum shows it and then asks for the
 * first detail page. refreshGetOutInList appends each page to dataList, which the adapter
 * displays. The tab clicks, the scroll listener and the result handler share type, gotoPage and
 * hasMore: a further page is asked for only after a result has set hasMore. loadingPage ties each
 * result to the request that asked for it, so a tab switch during a request does not mix rows from
 * both tabs.
 */
package com.zalbetro.sdk.juefengsdk.ui.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.sdk.juefengsdk.base.utils.DialogUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.HttpServiceProxy;
import com.zalbetro.sdk.juefengsdk.base.utils.ResourceIds;
import com.zalbetro.sdk.juefengsdk.base.utils.UserSettings;
import com.zalbetro.sdk.juefengsdk.base.utils.StatusBarUtils;
import com.zalbetro.sdk.juefengsdk.services.bean.PtbOutInInfo;
import com.zalbetro.sdk.juefengsdk.ui.adapter.PtbOutInAdapter;
import com.zalbetro.sdk.juefengsdk.ui.base.BaseActivity;
import com.zalbetro.sdk.juefengsdk.ui.widget.InviteDownloadDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的平台币
 */
public class MyPtbActivity extends BaseActivity implements View.OnClickListener{
    private TextView mUserPtbNumber;
    private TextView mInviteFrieng;
    private TextView mPtbOut;
    private TextView mPtbIn;
    private View mPtbInLine;
    private View mPtbOutLine;
    private ListView mMyOutInList;
    private PtbOutInAdapter mPtbAdapter;
    private RelativeLayout mSdkClosePayActivity;
    /**
     * Either "IN" or "OUT"; it is sent as the request type, handed to the adapter, and forms the
     * first part of loadingPage.
     */
    private String type = "IN";
    private String pageSize = "10";
    /**
     * 1-based page to fetch next; it is advanced only after a page arrives and rows remain, and it
     * is reset to 1 on a tab switch.
     */
    private int gotoPage = 1;
    /**
     * The adapter holds this same list: pages are appended and a tab switch clears it, each
     * followed by notifyDataSetChanged.
     */
    private List<PtbOutInInfo.PtbItemInfo> dataList = new ArrayList<>();
    private View mListFooter;
    /**
     * True only while the server's count exceeds the loaded rows; the scroll listener clears it
     * before asking, so reaching the end of the list sends one request, not one per scroll event.
     */
    private boolean hasMore = false;
    /**
     * Type and page of the last detail request sent, e.g. "IN1", or null once its page has arrived.
     * Another is sent only after that request has finished, so the page that arrives is known to be
     * that one.
     */
    private String loadingPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this comes before
        // super.onCreate and onCreateView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //设置窗口布局样式
        super.onCreateView(ResourceIds.getLayoutId(this, "activity_my_xyptb"));
        //设置状态栏颜色为白色
        StatusBarUtils.setStatusBarColor(this,-1);
        //设置黑色字体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light status bar flag exists from API 23; older releases keep the default icon
            // colour.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void asyncRetrive() {
        super.asyncRetrive();
        // The detail list is not asked for here; it follows when the balance result reaches
        // refreshGetPtbNum.
        HttpServiceProxy.create().getPtbNum(this,
                "invite/getPtbNum",
                UserSettings.getSession(),
                System.currentTimeMillis() + "");
    }
    private void asyncRetriveOutInList(){
        if (loadingPage != null && DialogUtils.isLoading("refreshGetOutInList")) {
            // refreshGetOutInList asks for the current tab's page once the one in flight arrives.
            // A request that failed has finished, so it holds back nothing.
            return;
        }
        // Records which tab and page this request is for, e.g. type OUT with gotoPage 2 gives
        // "OUT2", so refreshGetOutInList can tell whether the arriving page still matches.
        loadingPage = type + gotoPage;
        HttpServiceProxy.create().getOutInList(this,
                "invite/getPtbInfo",
                UserSettings.getSession(),
                type,
                pageSize,
                gotoPage + "",
                System.currentTimeMillis() + "");

    }
    @Override
    protected void findWidgets() {
        // Inflated once, then added when a tab runs out of rows and removed when the tab changes.
        mListFooter = View.inflate(this, ResourceIds.getLayoutId(this,"sdk_list_nomore_data"),null);
        mUserPtbNumber = findView(ResourceIds.getViewId(this, "user_ptb_number"));
        mInviteFrieng= findView(ResourceIds.getViewId(this, "invite_frieng"));
        mPtbOut= findView(ResourceIds.getViewId(this, "ptb_out"));
        mPtbIn= findView(ResourceIds.getViewId(this, "ptb_in"));
        mPtbInLine = findView(ResourceIds.getViewId(this, "ptb_in_line"));
        mPtbOutLine = findView(ResourceIds.getViewId(this, "ptb_out_line"));
        mMyOutInList = findView(ResourceIds.getViewId(this, "my_out_in_list"));
        mSdkClosePayActivity = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "sdk_close_pay_activity"));
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        mPtbAdapter = new PtbOutInAdapter(dataList, this);
        mPtbAdapter.setType(type);
        mMyOutInList.setAdapter(mPtbAdapter);
    }


    @Override
    protected void initListener() {
        super.initListener();
        mInviteFrieng.setOnClickListener(this);
        mPtbOut.setOnClickListener(this);
        mPtbIn.setOnClickListener(this);
        mSdkClosePayActivity.setOnClickListener(this);
        mMyOutInList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is on screen, e.g. firstVisibleItem 2 plus
                // visibleItemCount 8 equals totalItemCount 10. onScroll also runs on layout and
                // small moves, hence hasMore is cleared first and set again by refreshGetOutInList
                // if rows remain.
                if(firstVisibleItem+visibleItemCount ==totalItemCount && hasMore){
                    hasMore =false;
                    asyncRetriveOutInList();
                }

            }
        });
    }



    @Override
    public void onClick(View v) {
        if (mInviteFrieng!=null && v.getId()==mInviteFrieng.getId()){
            // Opens the invite dialog with the app download URL and the calling thread's id.
            new InviteDownloadDialog(this, UserSettings.getAppDownloadUrl(), android.os.Process.myTid()).showDialog(false);
        }else if (mPtbOut!=null && v.getId()==mPtbOut.getId()){
            // Tapping the tab already selected does nothing. Switching clears rows, resets the
            // page, scroll loading and footer, then reloads page 1.
            if(!"OUT".equals(type)){
                dataList.clear();
                type = "OUT";
                mPtbAdapter.setType(type);
                mPtbAdapter.notifyDataSetChanged();
                gotoPage =1;
                hasMore = false;
                mPtbInLine.setVisibility(View.GONE);
                mPtbOutLine.setVisibility(View.VISIBLE);
                // The footer was added if the previous tab reached its end; removing it lets the
                // new tab start without it.
                mMyOutInList.removeFooterView(mListFooter);
                mPtbOut.setTextColor(getResources().getColor(ResourceIds.getColorId(this,"sdk_test_color_ptb_black")));
                mPtbIn.setTextColor(getResources().getColor(ResourceIds.getColorId(this,"sdk_test_color_ptb_gray")));
                // If a request is still running, this returns without sending, and
                // refreshGetOutInList asks for this tab's page when the old one arrives.
                asyncRetriveOutInList();
            }

        }else if (mPtbIn!=null && v.getId()==mPtbIn.getId()){
            // Same steps as the OUT branch, with the underline and colours swapped.
            if(!"IN".equals(type)){
                dataList.clear();
                type = "IN";
                mPtbAdapter.setType(type);
                mPtbAdapter.notifyDataSetChanged();
                gotoPage =1;
                hasMore = false;
                mPtbInLine.setVisibility(View.VISIBLE);
                mPtbOutLine.setVisibility(View.GONE);
                mMyOutInList.removeFooterView(mListFooter);
                mPtbOut.setTextColor(getResources().getColor(ResourceIds.getColorId(this,"sdk_test_color_ptb_gray")));
                mPtbIn.setTextColor(getResources().getColor(ResourceIds.getColorId(this,"sdk_test_color_ptb_black")));
                asyncRetriveOutInList();
            }
        }else if (mSdkClosePayActivity!=null && v.getId()==mSdkClosePayActivity.getId()){
            finish();//关闭activity
        }
    }

    /**
     * 获取平台币数量成功时刷新数据
     */
    private void refreshGetPtbNum(PtbOutInInfo ptbNum){
        // The balance from the response is shown as returned, prefixed with ￥.
        mUserPtbNumber.setText("￥"+ptbNum.getData().getPtbNum());
        // The first detail page is asked for only once the balance has arrived, so the two
        // requests go out one after the other.
        asyncRetriveOutInList();


    }

    /**
     * 获取明细成功时刷新数据
     */
    private void refreshGetOutInList(PtbOutInInfo outInList){
        // E.g. "IN1" was sent, then the user switched to OUT, so type plus gotoPage is "OUT1",
        // asked is false and these rows are thrown away.
        boolean asked = (type + gotoPage).equals(loadingPage);
        loadingPage = null;
        if (!asked) {
            // The tab was switched while this page loaded: it is dropped and the current tab's
            // page is asked for once this request has finished.
            mMyOutInList.post(new Runnable() {
                @Override
                public void run() {
                    asyncRetriveOutInList();
                }
            });
            return;
        }
        dataList.addAll(outInList.getData().getDataList());
        mPtbAdapter.notifyDataSetChanged();

        // getCount is the server's total for the tab. With a count of 25 and 10 rows a page, pages
        // 1 and 2 leave 10 and 20 below 25, so gotoPage rises and hasMore is set; after page 3, 25
        // is not below 25, so loading stops and the footer is added.
        if (outInList.getData().getCount()>dataList.size()){//如果总条数大
            gotoPage++;
            hasMore = true;
        }else{
            hasMore = false;
            // This branch leaves hasMore false, so no later page arrives on this tab and the
            // footer is added once; a tab switch removes it.
            mMyOutInList.addFooterView(mListFooter);
        }
    }

    /**
     * 是否安装了客户端
     */
    public static boolean isPPWClientAvailable(Context context) {
        // 获取package manager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        // Walks every installed package and returns true at the first name equal to the given one,
        // ignoring case; it returns false when nothing matches or the list is null.
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if (packageName.equalsIgnoreCase("com.zalbetro.game.xiaoyi")) {
                    return true;
                }
            }
        }
        return false;
    }
}
