/*
 * Activity base whose hooks do nothing by default, so subclasses override only the steps they
 * need. Nothing in the template runs until a subclass calls onCreateView, usually from onCreate.
 */
package com.zalbetro.sdk.juefengsdk.ui.base;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/**
 * SDK界面的模板：onCreateView 设置布局后依次调用 findWidgets、initComponent、initListener、asyncRetrive
 */
public abstract class BaseActivity extends Activity {

    protected void onCreateView(int layoutId) {
        setContentView(layoutId);
        findWidgets();
        initComponent();
        initListener();
        asyncRetrive();
    }

    /**
     * 查找控件
     */
    protected void findWidgets() {
    }

    /**
     * 初始化数据
     */
    protected void initComponent() {
    }

    /**
     * 设置监听
     */
    protected void initListener() {
    }

    /**
     * 请求网络数据
     */
    protected void asyncRetrive() {
    }

    /**
     * A generic wrapper whose return type is inferred from the assignment target, so callers need
     * no cast.
     */
    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * 网络请求失败时由 HttpResponseHandler 按名称调用
     */
    protected void showErrorMessage(Integer code, String msg) {
        // code is not used; only msg is shown.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
