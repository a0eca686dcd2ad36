/*
 * Builds the expanded floating menu by inflating a layout XML read from the APK through
 * AssetManager, then finds its four entries by view tag and sends their clicks to WebViewActivity
 * pages. The constructor does all of the setup and measures the content with unspecified specs, so
 * measuredWidth and measuredHeight are ready as soon as it returns. Each entry click reports
 * onDown(-1, -1) to the TouchListener, and so does each finished touch that falls outside the
 * view's on-screen bounds. The listener can be replaced later with setOnTouchEventBig.
 */
package com.zalbetro.sdk.juefengsdk.ui.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.sdk.juefengsdk.base.utils.DrawableManager;
import com.zalbetro.sdk.juefengsdk.base.utils.IntentUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.ToastUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.UserSettings;
import com.zalbetro.sdk.juefengsdk.interf.TouchListener;
import com.zalbetro.sdk.juefengsdk.ui.activity.WebViewActivity;

public class FloatBigMenu extends LinearLayout implements View.OnClickListener {

    private TouchListener listener;

    private LinearLayout bigLayout;
    private RelativeLayout giftLayout;
    private RelativeLayout messageLayout;
    private RelativeLayout forumLayout;
    private RelativeLayout infoLayout;

    private ImageView giftIcon;
    private ImageView messageIcon;
    private ImageView forumIcon;
    private ImageView infoIcon;

    private TextView giftText;
    private TextView messageText;
    private TextView forumText;
    private TextView infoText;

    private AssetManager assets;
    private XmlResourceParser layoutParser = null;
    private View rootView;

    private Context context;
    private DrawableManager drawableManager;

    /**
     * Natural size of the inflated content, set once at the end of initViews for callers that
     * place or size the menu.
     */
    public int measuredWidth;
    public int measuredHeight;

    public FloatBigMenu(Context context, TouchListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        drawableManager = DrawableManager.getInstance(this.context);
        initViews();
    }

    private void initViews() {
        try {
            assets = getResources().getAssets();
            // The layout is read as a compiled XML entry in the APK rather than through a resource
            // id, and the parser is closed in finally whether or not inflation succeeds.
            layoutParser = assets.openXmlResourceParser("res/layout/sdk_gameassist_float_big.xml");
            // Inflating with this as the root attaches the content and returns this view, so
            // rootView is the menu itself; if inflation throws, rootView stays null and the tag
            // lookups below fail.
            rootView = LayoutInflater.from(context).inflate(layoutParser, this);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (layoutParser != null) {
                layoutParser.close();
                layoutParser = null;
            }
        }
        // These tag strings must match the ones compared in onClick, because clicks are dispatched
        // by tag rather than by view identity.
        bigLayout = (LinearLayout) rootView.findViewWithTag("sdk_float_big_ly");
        forumLayout = (RelativeLayout) rootView.findViewWithTag("sdk_float_big_forum_ly");//客服
        forumIcon = (ImageView) rootView.findViewWithTag("sdk_float_big_forum_iv");
        forumText = (TextView) rootView.findViewWithTag("sdk_float_big_forum_tv");
        forumText.setText("客服");
        infoLayout = (RelativeLayout) rootView.findViewWithTag("sdk_float_big_info_ly");//论坛
        infoIcon = (ImageView) rootView.findViewWithTag("sdk_float_big_info_iv");
        infoText = (TextView) rootView.findViewWithTag("sdk_float_big_info_tv");
        infoText.setText("论坛");
        messageLayout = (RelativeLayout) rootView.findViewWithTag("sdk_float_big_message_ly");//用户
        messageIcon = (ImageView) rootView.findViewWithTag("sdk_float_big_message_iv");
        messageText = (TextView) rootView.findViewWithTag("sdk_float_big_message_tv");
        messageText.setText("用户");
        giftLayout = (RelativeLayout) rootView.findViewWithTag("sdk_float_big_gift_ly");//礼包
        giftIcon = (ImageView) rootView.findViewWithTag("sdk_float_big_gift_iv");
        giftText = (TextView) rootView.findViewWithTag("sdk_float_big_gift_tv");
        giftText.setText("礼包");
        forumLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);

        // When the forum feature is off, the info entry is hidden and the gift entry's params
        // object gets 16-pixel side margins; that same object is then also set on the info entry.
        if (!UserSettings.isBbsEnabled()) {
            infoLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LayoutParams) giftLayout.getLayoutParams();
            layoutParams.setMargins(16, 0, 16, 0);

            infoLayout.setLayoutParams(layoutParams);
        }

        this.invalidate();
        // Measuring with UNSPECIFIED on both axes gives the size the content asks for with no
        // parent limit, which is what the two public fields then hold.
        rootView.measure(MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));

        measuredWidth = rootView.getMeasuredWidth();
        measuredHeight = rootView.getMeasuredHeight();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets child entries receive touches first, so their click listeners fire
        // before onTouchEvent sees anything.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no child consumed; inside the menu's bounds the event is
        // declined, while outside them it is consumed and an ACTION_UP reports onDown(-1, -1).
        if (isTouchInside(rootView, event))
            return false;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            listener.onDown(-1.0F, -1.0F);
        }
        return true;
    }

    private boolean isTouchInside(View view, MotionEvent event) {
        // Compares raw screen coordinates with the view's on-screen rectangle, edges included; for
        // example, a view at (100, 200) sized 300 by 80 accepts rawX from 100 to 400 and rawY from
        // 200 to 280.
        int[] location = new int[2];
        view.getLocationOnScreen(location); // 获取视图在屏幕上的位置
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();

        if (event.getRawX() < left || event.getRawX() > right || event.getRawY() < top
                || event.getRawY() > bottom)
            return false;
        return true;
    }

    public void setOnTouchEventBig(TouchListener listener) {
        this.listener = listener;
    }

    public void setBigLayoutMargins(boolean isPortraint) {
        // Both orientations apply zero margins to bigLayout and set the params again so that the
        // change is laid out.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) bigLayout.getLayoutParams();
        if (isPortraint) {
            layoutParams.setMargins(0, 0, 0, 0);
            bigLayout.setLayoutParams(layoutParams);
            bigLayout.invalidate();
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            bigLayout.setLayoutParams(layoutParams);
            bigLayout.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // String.valueOf turns a missing tag into "null", which matches no branch, yet the
            // listener is still notified below.
            String tag = String.valueOf(v.getTag());
            if (TextUtils.equals(tag, "sdk_float_big_message_ly")) {
                IntentUtils.startActivityWithExtra(context, WebViewActivity.class, "URL", "http://api.gameportal.example/view/html/userCenter.html?");
            } else if (TextUtils.equals(tag, "sdk_float_big_forum_ly")) {
                IntentUtils.startActivityWithExtra(context, WebViewActivity.class, "URL", "http://api.gameportal.example/view/html/serviceCenter.html?");
            } else if (TextUtils.equals(tag, "sdk_float_big_info_ly")) {
                // The info entry passes its address under the "LUNTAN" extra key instead of "URL",
                // so WebViewActivity receives it under a different key.
                IntentUtils.startActivityWithExtra(context, WebViewActivity.class, "LUNTAN", "http://api.gameportal.example?");
            } else if (TextUtils.equals(tag, "sdk_float_big_gift_ly")) {
                IntentUtils.startActivityWithExtra(context, WebViewActivity.class, "URL", "http://api.gameportal.example/view/html/giftCenter.html?");
            }
            // Runs after every entry click, so the listener gets the same (-1, -1) signal as for
            // an outside tap.
            listener.onDown(-1.0F, -1.0F);
        } catch (Exception e) {
            // Any failure, including an unset listener, is shown as a toast of the exception
            // message instead of being thrown.
            ToastUtils.showToast(e.getMessage());
        }
    }
}
