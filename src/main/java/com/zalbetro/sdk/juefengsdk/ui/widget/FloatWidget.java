/*
 * Shows a draggable overlay button in two system windows that share one
 * WindowManager.LayoutParams: a collapsed icon window and a menu window whose items start
 * WebViewActivity with a URL extra or log the user out. A small state machine (HIDE, STANDBY,
 * WAIT, EXPANDED, DRAG) drives it. transit() picks an animation for the current and target state,
 * and the animation's end listener commits the new state. A Handler message sent 3 seconds later
 * then steps STANDBY to the grey, half-hidden WAIT or collapses EXPANDED. Touches on the icon
 * start drags or toggle the menu, and a released drag snaps the window to the nearer screen side.
 */
package com.zalbetro.sdk.juefengsdk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.RectEvaluator;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbetro.sdk.juefengsdk.JFSDKService;
import com.zalbetro.sdk.juefengsdk.base.utils.IntentUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.ResourceIds;
import com.zalbetro.sdk.juefengsdk.base.utils.UserSettings;
import com.zalbetro.sdk.juefengsdk.ui.activity.WebViewActivity;

public class FloatWidget {
    /**
     * Collapsed window: its icon mFloatView receives every touch, and the bar mFloatViewBar inside
     * it stays hidden.
     */
    private FrameLayout mFloatLayout;
    private ImageView mFloatView;
    /**
     * Menu window, inflated from the same layout; its bar mFloatViewBar2 holds the clickable items
     * and is visible from the start of an expand until a collapse ends.
     */
    private FrameLayout mFloatLayout2;
    private ImageView mFloatView2;
    private LinearLayout mFloatViewBar, mFloatViewBar2;
    private LinearLayout mFloatItemForum, mFloatItemGift, mFloatItemUser, mFloatItemService;
    /**
     * One params object shared by both windows. Changes made through mFLAnimator reach only
     * mFloatLayout at once, and mFloatLayout2 is updated from it when a show or a drag snap ends.
     * It is built once and kept across hideFloat, so position and side survive a hide.
     */
    private WindowManager.LayoutParams mFLParams;
    private WindowManager mWindowManager;
    /**
     * Window x/y and raw screen touch point captured on ACTION_DOWN in STANDBY; ACTION_MOVE
     * offsets the window by the finger's travel from these.
     */
    private int mDragStartLayoutX, mDragStartLayoutY;
    private float mDragStartX, mDragStartY;
    private WindowParamsAnimator mFLAnimator;
    private MarginAnimator mFVAnimator;
    /**
     * Starts as a dimension resource, then initUI replaces it with the measured height of the
     * collapsed window; the code also uses it as the icon's width when hiding half of it and when
     * docking.
     */
    private int mFloatViewBarHeight;
    private static FloatWidget instance = null;
    /**
     * Side the window docks to; with right gravity, mFLParams.x counts inward from the right
     * screen edge.
     */
    private boolean mLeft = true;
    private boolean mHideIdentify = false;

    private Context mContext;

    private enum FloatState {
        HIDE, WAIT, STANDBY, EXPANDED, DRAG
    }

    /**
     * mCurState changes only when an animation ends, except for the direct switch into DRAG in the
     * touch handler. mTransitting blocks transit() and new touch sequences while an animation
     * runs, and mDstState carries the target state to the end listener.
     */
    private FloatState mCurState = FloatState.HIDE;
    private boolean mTransitting = false;

    private FloatState mDstState;

    private View.OnClickListener mFloatItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each item hides both windows before acting, so the menu is gone and pending auto
            // steps are cleared when the web page or logout starts.
            if (v.getId() == mFloatItemUser.getId()) {
                hideFloat();
                // 跳转H5用户中心
                IntentUtils.startActivityWithExtra(mContext, WebViewActivity.class, "URL",
                        "http://api.sdk.example/view/html/userCenter.html?");
            } else if (v.getId() == mFloatItemGift.getId()) {
                // This item logs out: it clears the stored session, turns automatic login off,
                // marks the SDK as logged out and notifies the SDK listener.
                hideFloat();
                UserSettings.clearSession();
                UserSettings.setAutomaticLogin(false);
                JFSDKService.loginSuccess = false;
                JFSDKService.eventListener.onLogoutLogin();
            } else if (v.getId() == mFloatItemService.getId()) {
                hideFloat();
                // 跳转H5客服中心
                IntentUtils.startActivityWithExtra(mContext, WebViewActivity.class, "URL",
                        "http://api.sdk.example/view/html/serviceCenter.html?");
            } else if (v.getId() == mFloatItemForum.getId()) {
                hideFloat();
                // 跳转H5论坛
                IntentUtils.startActivityWithExtra(mContext, WebViewActivity.class, "LUNTAN",
                        "http://api.sdk.example?");
            }
        }
    };
    /**
     * Natural widths measured in initUI: the menu window with its bar, and the collapsed window
     * with its bar hidden, i.e. the icon alone; the expand clip and the tap hit area use them.
     */
    private int mExpandedWidth;
    private int mCollapsedWidth;

    /**
     * Screen size read once in initUI; the docking rule compares against half its width.
     */
    private Point mWinSize = new Point();

    private static final int AUTO_TRANSIT = 1;
    private static final long AUTO_TRANSIT_DELAY = 3000 /* ms */;
    /**
     * Built with the no-argument Handler constructor, so the first getInstance call must come from
     * a thread with a Looper, and the delayed steps run on that thread. Only STANDBY (to WAIT) and
     * EXPANDED (to STANDBY) react; in any other state the message is dropped, and transit()
     * ignores it during an animation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUTO_TRANSIT: {
                    switch (mCurState) {
                        case STANDBY:
                            transit(FloatState.WAIT);
                            break;
                        case EXPANDED:
                            transit(FloatState.STANDBY);
                            break;
                    }
                }
                break;
            }
        }
    };

    /**
     * Only the first call's context is used; later calls return the same instance until
     * removeFloat clears it.
     */
    public static synchronized FloatWidget getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWidget(context);
        }
        return instance;
    }

    private FloatWidget(Context context) {
        // The application context is kept, so the long-lived singleton does not reference the
        // caller's Activity.
        mContext = context.getApplicationContext();
        // 获取浮标高度
        int floatHeightId = ResourceIds.getDimenId(mContext, "jf_sdk_float_view_height");
        mFloatViewBarHeight = (int) mContext.getResources().getDimension(floatHeightId);
    }

    protected static final String TAG = FloatWidget.class.getSimpleName();

    /**
     * Setter target for ObjectAnimator, which calls these by property name (e.g. "translationX"
     * calls setTranslationX). Each setter writes the window's LayoutParams and pushes them with
     * updateViewLayout, and the push is skipped while the view is not attached.
     */
    private class WindowParamsAnimator {
        public WindowParamsAnimator(View v, WindowManager.LayoutParams p) {
            mView = v;
            mParams = p;
        }

        public void setTranslationX(float x) {
            // The animated float is cast to int, so fractional frame values are truncated.
            mParams.x = (int) x;
            if (mView != null && mView.getParent() != null && mParams != null) {
                mWindowManager.updateViewLayout(mView, mParams);
            }
        }


        public void setTranslationY(float y) {
            mParams.y = (int) y;
            if (mView != null && mView.getParent() != null && mParams != null) {
                mWindowManager.updateViewLayout(mView, mParams);
            }
        }

        /**
         * Used while dragging to move both axes with a single updateViewLayout call.
         */
        public void setTranslation(float x, float y) {
            mParams.x = (int) x;
            mParams.y = (int) y;
            if (mView != null && mView.getParent() != null && mParams != null) {
                mWindowManager.updateViewLayout(mView, mParams);
            }
        }

        public void setHeight(float height) {
            mParams.height = (int) height;
            if (mView != null && mView.getParent() != null && mParams != null) {
                mWindowManager.updateViewLayout(mView, mParams);
            }
        }

        public void setWidth(float width) {
            mParams.width = (int) width;
            if (mView != null && mView.getParent() != null && mParams != null) {
                mWindowManager.updateViewLayout(mView, mParams);
            }
        }


        private View mView;

        private WindowManager.LayoutParams mParams;
    }

    /**
     * Pre-Lollipop alternative to translationX for half-hiding the icon: a negative left or right
     * margin on mFloatView shifts it past the window edge, and setLayoutParams triggers the
     * relayout.
     */
    private class MarginAnimator {
        private View mView;

        public MarginAnimator(View v) {
            mView = v;
        }

        public void setRightMargin(float value) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            lp.rightMargin = (int) value;
            if (mView != null) {
                mView.setLayoutParams(lp);
            }
        }

        public void setLeftMargin(float value) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            lp.leftMargin = (int) value;
            if (mView != null) {
                mView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Does nothing once removeFloat has cleared the singleton. After a fresh createFloatView the
     * state is HIDE, so this runs the slide-in; if the windows already exist, transit acts from
     * the current state (WAIT wakes up, EXPANDED collapses, STANDBY stays).
     */
    public void showFloat() {
        if (instance != null) {
            createFloatView();
            transit(FloatState.STANDBY);
        }
    }

    /**
     * 创建悬浮球
     */
    private void createFloatView() {
        // Windows already exist: keep them and their current state.
        if (mFloatLayout != null) {
            return;
        }

        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Created only on the first show and then reused, so the last x, y and gravity carry over
        // after a hide.
        if (mFLParams == null) {
            mFLParams = new WindowManager.LayoutParams();
            // TYPE_PHONE is a system overlay type, so adding the window needs the
            // draw-over-other-apps permission; FLAG_NOT_FOCUSABLE leaves key input with the app
            // underneath.
            mFLParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            mFLParams.format = PixelFormat.RGBA_8888;
            mFLParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mFLParams.gravity = Gravity.TOP | (mLeft ? Gravity.LEFT : Gravity.RIGHT);
            mFLParams.x = 0;
            mFLParams.y = 0;
            mFLParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mFLParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        LayoutInflater inflater = (LayoutInflater) mContext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Two copies of one layout: the first becomes the collapsed icon window, the second the
        // menu window.
        mFloatLayout = (FrameLayout) inflater.inflate(
                ResourceIds.getLayoutId(mContext, "jf_sdk_float_layout"), null);
        mFloatLayout2 = (FrameLayout) inflater.inflate(
                ResourceIds.getLayoutId(mContext, "jf_sdk_float_layout"), null);

        // The menu window is added first and hidden; the icon window is added after it with the
        // same params.
        mWindowManager.addView(mFloatLayout2, mFLParams);
        mFloatLayout2.setVisibility(View.GONE);

        mWindowManager.addView(mFloatLayout, mFLParams);

        // initUI needs both inflated layouts. Setting HIDE and hiding the icon window makes the
        // transit in showFloat take the _HIDE_to_STANDBY path, which reveals it.
        initUI();
        mCurState = FloatState.HIDE;
        mFloatLayout.setVisibility(View.GONE);
    }

    private void initUI() {
        mWindowManager.getDefaultDisplay().getSize(mWinSize);

        mFloatView = (ImageView) mFloatLayout.findViewById(ResourceIds.getViewId(mContext, "jf_sdk_iv_float"));
        mFloatView2 = (ImageView) mFloatLayout2.findViewById(ResourceIds.getViewId(mContext, "jf_sdk_iv_float"));

        mFloatViewBar = (LinearLayout) mFloatLayout.findViewById(ResourceIds.getViewId(mContext, "jf_sdk_item_lay"));
        mFloatViewBar2 = (LinearLayout) mFloatLayout2.findViewById(ResourceIds.getViewId(mContext, "jf_sdk_item_lay"));
        // The clickable items come from the menu window, not the collapsed one.
        mFloatItemUser = (LinearLayout) mFloatLayout2.findViewById(ResourceIds.getViewId(mContext, "jf_sdk_float_item_user_lay"));
        mFloatItemGift = (LinearLayout) mFloatLayout2.findViewById(ResourceIds.getViewId(mContext, "jf_sdk_float_item_gift_lay"));
        mFloatItemService = (LinearLayout) mFloatLayout2.findViewById(ResourceIds.getViewId(mContext, "jf_sdk_float_item_server_lay"));
        mFloatItemForum = (LinearLayout) mFloatLayout2.findViewById(ResourceIds.getViewId(mContext, "jf_sdk_float_item_bbs_lay"));


        // mFLAnimator moves only the icon window; mFVAnimator changes the icon's own margins.
        mFLAnimator = new WindowParamsAnimator(mFloatLayout, mFLParams);
        mFVAnimator = new MarginAnimator(mFloatView);

        // Hiding this bar before mFloatLayout is measured makes mCollapsedWidth the icon alone.
        mFloatViewBar.setVisibility(View.GONE);

        // swap padding of mFloatViewBar2 if it is on right
        if (mLeft == false) {
            final int left = mFloatViewBar2.getPaddingLeft();
            final int right = mFloatViewBar2.getPaddingRight();
            mFloatViewBar2.setPadding(right, 0, left, 0);
        }

        // set the gravity of mFloatView2
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFloatView2.getLayoutParams();
        lp.gravity = mLeft ? Gravity.LEFT : Gravity.RIGHT;
        mFloatView2.setLayoutParams(lp);

        // get the width
        mFloatLayout2.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        // UNSPECIFIED specs give each layout its natural size. For example, if the menu measures
        // 300 px wide and the icon layout 60×60, the expand clip later runs from 30 px to 300 px
        // wide, and mFloatViewBarHeight becomes 60.
        mExpandedWidth = mFloatLayout2.getMeasuredWidth();
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        mCollapsedWidth = mFloatLayout.getMeasuredWidth();
        mFloatViewBarHeight = mFloatLayout.getMeasuredHeight();

        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Declines a new touch sequence while an animation runs.
                        if (mTransitting == true) {
                            return false;
                        }
                        // The drag start is recorded only in STANDBY, so a touch that begins in
                        // WAIT or EXPANDED cannot become a drag and only the tap handling on
                        // ACTION_UP applies.
                        if (mCurState == FloatState.STANDBY) {
                            mDragStartX = event.getRawX();
                            mDragStartY = event.getRawY();
                            mDragStartLayoutX = mFLParams.x;
                            mDragStartLayoutY = mFLParams.y;
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE: {
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        final float diffX = rawX - mDragStartX;
                        final float diffY = rawY - mDragStartY;

                        // A drag starts only from STANDBY, once the finger has moved more than 6
                        // px on either axis; moves of 4 px right and 5 px down still count as a
                        // tap.
                        final float dragThreshold = 6.0f;
                        if (mCurState != FloatState.DRAG
                                && mCurState == FloatState.STANDBY
                                && (Math.abs(diffX) > dragThreshold || Math.abs(diffY) > dragThreshold)) {
                            mCurState = FloatState.DRAG;
                        }

                        if (mCurState == FloatState.DRAG) {
                            // x is measured from the right edge when docked right
                            final float moveX = !mLeft ? -diffX : diffX;
                            // For example, docked right with a start x of 100, a 30 px move to the
                            // right gives x 70, i.e. 30 px nearer the right edge; y is never
                            // mirrored.
                            mFLAnimator.setTranslation(moveX + mDragStartLayoutX,
                                    diffY + mDragStartLayoutY);
                            return true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        // A drag ends by snapping to a side, and no tap action follows.
                        if (mCurState == FloatState.DRAG) {
                            transit(FloatState.STANDBY);
                            return true;
                        }

                        /*
                             * Auto expand/collapse menu if the touch is in area of collapsed menu (The left part of mFloatViewBar)
                             */
                        if (event.getX() >= 0
                                && event.getX() <= mCollapsedWidth
                                && event.getY() >= 0
                                && event.getY() <= mFloatViewBarHeight) {
                            // getX/getY are relative to mFloatView, so only a release inside the
                            // icon counts. It opens the menu from STANDBY and returns EXPANDED or
                            // WAIT to STANDBY.
                            switch (mCurState) {
                                case STANDBY:
                                    transit(FloatState.EXPANDED);
                                    return true;
                                case EXPANDED:
                                case WAIT:
                                    transit(FloatState.STANDBY);
                                    return true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL: {
                        // A cancelled drag snaps to a side just like a release.
                        if (mCurState == FloatState.DRAG) {
                            transit(FloatState.STANDBY);
                            return true;
                        }
                        break;
                    }
                }

                // Unhandled cases return false, e.g. ACTION_MOVE before the drag threshold is
                // passed.
                return false;
            }
        });

        // One shared listener serves every item and tells them apart by view id.
        mFloatItemGift.setOnClickListener(mFloatItemClickListener);
        mFloatItemService.setOnClickListener(mFloatItemClickListener);
        mFloatItemForum.setOnClickListener(mFloatItemClickListener);
        mFloatItemUser.setOnClickListener(mFloatItemClickListener);

        // Forum visibility follows the setting each time the windows are rebuilt.
        if (!UserSettings.isBbsEnabled()) {
            mFloatItemForum.setVisibility(View.GONE);
        } else {
            mFloatItemForum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests are ignored during an animation, and only the pairs listed below do anything; any
     * other pair, such as WAIT to EXPANDED, is a no-op. DRAG is never a target here, because the
     * touch handler sets it directly.
     */
    private void transit(FloatState to) {
        if (mTransitting == true) {
            return;
        }

        switch (to) {
            case STANDBY: {
                switch (mCurState) {
                    case EXPANDED:
                        _EXPANDED_to_STANDBY();
                        break;
                    case WAIT:
                        _WAIT_to_STANDBY();
                        break;
                    case HIDE:
                        _HIDE_to_STANDBY();
                        break;
                    case DRAG:
                        _DRAG_to_STANDBY();
                        break;
                }
            }
            break;
            case WAIT: {
                switch (mCurState) {
                    case STANDBY:
                        _STANDBY_to_WAIT();
                        break;
                }
            }
            break;
            case EXPANDED: {
                switch (mCurState) {
                    case STANDBY:
                        _STANDBY_to_EXPANDED();
                        break;
                }
            }
            break;
        }
    }

    /**
     * Un-greys the icon and slides its hidden half back in over 300 ms, then restarts the 3 s
     * timer that leads back to WAIT.
     */
    private void _WAIT_to_STANDBY() {
        mTransitting = true;
        mDstState = FloatState.STANDBY;

        // Cancels any pending auto step so it cannot fire against the state being left.
        mHandler.removeMessages(AUTO_TRANSIT);

        // change the Icon of FloatView
        mFloatView.setImageResource(ResourceIds.getDrawableId(mContext,
                mLeft ? "sdk_floatpoint_logo" : "sdk_floatpoint_logo"));
        mFloatView2.setImageResource(ResourceIds.getDrawableId(mContext,
                mLeft ? "sdk_floatpoint_logo" : "sdk_floatpoint_logo"));
        // Removes the grey filter that _STANDBY_to_WAIT put on mFloatView.
        mFloatView.setColorFilter(null);

        // the hidden half of the floatView comes back
        final ObjectAnimator animator;
        // Before Lollipop the icon's margin moves instead of the layout's translationX. Both start
        // half an icon off the docked edge: with height 60 the margin starts at -30, and
        // translationX starts at -30 on the left or +30 on the right.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            animator = ObjectAnimator
                    .ofFloat(mFVAnimator, mLeft ? "leftMargin"
                            : "rightMargin", -mFloatViewBarHeight / 2, 0);
        } else {
            animator = ObjectAnimator
                    .ofFloat(mFloatLayout, "translationX", mLeft ? (-mFloatViewBarHeight / 2) : (mFloatViewBarHeight / 2), 0);
        }
        animator.setDuration(300);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTransitting = false;
                mCurState = mDstState;

                // Restarts the 3 s timer so the icon greys out again if left alone.
                Message msg = mHandler.obtainMessage(AUTO_TRANSIT);
                mHandler.sendMessageDelayed(msg, AUTO_TRANSIT_DELAY);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        animator.start();
    }

    /**
     * Greys the icon (saturation 0) and slides half of it past the docked edge. No message is
     * scheduled at the end, so WAIT lasts until a tap or showFloat brings it back.
     */
    private void _STANDBY_to_WAIT() {
        mTransitting = true;
        mDstState = FloatState.WAIT;

        mHandler.removeMessages(AUTO_TRANSIT);

        // change the Icon of FloatView
        mFloatView.setImageResource(ResourceIds.getDrawableId(mContext,
                mLeft ? "sdk_floatpoint_logo" : "sdk_floatpoint_logo"));
        mFloatView2.setImageResource(ResourceIds.getDrawableId(mContext,
                mLeft ? "sdk_floatpoint_logo" : "sdk_floatpoint_logo"));

        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixCF = new ColorMatrixColorFilter(matrix);
        // Only mFloatView gets the filter; mFloatView2 keeps its colours.
        mFloatView.setColorFilter(colorMatrixCF);

        // half of the floatView will disappear...
        final ObjectAnimator animator;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            animator = ObjectAnimator
                    .ofFloat(mFVAnimator, mLeft ? "leftMargin"
                            : "rightMargin", 0, -mFloatViewBarHeight / 2);
        } else {
            animator = ObjectAnimator
                    .ofFloat(mFloatLayout, "translationX", 0, mLeft ? (-mFloatViewBarHeight / 2) : (mFloatViewBarHeight / 2));
        }

        animator.setDuration(300);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTransitting = false;
                mCurState = mDstState;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        animator.start();
    }

    /**
     * Reveals the icon window: a 300 ms fade-in of the icon, then a 500 ms accelerating slide of
     * the window's x from mFloatViewBarHeight back to 0.
     */
    private void _HIDE_to_STANDBY() {
        mTransitting = true;
        mDstState = FloatState.STANDBY;

        mHandler.removeMessages(AUTO_TRANSIT);

        mFloatLayout.setVisibility(View.VISIBLE);

        // move the mFloatLayout out the screen
        mFLParams.x = mFloatViewBarHeight;
        // x is set before slideIn is built, because slideIn reads mFLParams.x as its start value.
        mWindowManager.updateViewLayout(mFloatLayout, mFLParams);

        // Animator of FloatView showing
        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mFloatView,
                "alpha", 0.0f, 1.0f);
        fadeIn.setDuration(300);

        // Animator of FloatLayout translation
        final ObjectAnimator slideIn = ObjectAnimator.ofFloat(mFLAnimator,
                "translationX", mFLParams.x, 0);
        slideIn.setInterpolator(new AccelerateInterpolator(1.5f));
        slideIn.setDuration(500);

        // Animator set combined
        AnimatorSet animatorSet = new AnimatorSet();
        // after(fadeIn) makes the slide start only once the fade has finished.
        animatorSet.play(slideIn).after(fadeIn);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTransitting = false;
                mCurState = mDstState;

                // update the layout
                if (mFloatLayout != null) {
                    // mFLAnimator moved only mFloatLayout, so the final params are also pushed to
                    // the menu window to keep both windows at the same spot.
                    mWindowManager.updateViewLayout(mFloatLayout, mFLParams);
                }

                if (mFloatLayout2 != null) {
                    mWindowManager.updateViewLayout(mFloatLayout2, mFLParams);
                }

                // Clears any margin that a pre-Lollipop WAIT left on the icon.
                _resetFVMargin();

                Message msg = mHandler.obtainMessage(AUTO_TRANSIT);
                mHandler.sendMessageDelayed(msg, AUTO_TRANSIT_DELAY);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * On Lollipop and later the half-hide uses translationX instead, so there is no margin to
     * clear.
     */
    private void _resetFVMargin() {
        // restore mFloatView's margin
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFloatView
                    .getLayoutParams();
            lp.leftMargin = 0;
            lp.rightMargin = 0;
            mFloatView.setLayoutParams(lp);
        }
    }

    /**
     * Shows the menu window and grows its bar's clip over 500 ms, from half the icon width on the
     * docked side to the full width. For example, expanded 300, collapsed 60, height 60, docked
     * right: the clip runs from (270,0,300,60) to (0,0,300,60).
     */
    private void _STANDBY_to_EXPANDED() {
        mFloatLayout2.setVisibility(View.VISIBLE);
        mTransitting = true;
        mDstState = FloatState.EXPANDED;

        mHandler.removeMessages(AUTO_TRANSIT);

        // Animator of expand
        final ObjectAnimator animator = ObjectAnimator.ofObject(mFloatViewBar2,
                "clipBounds", new RectEvaluator(), mLeft ? new Rect(0, 0,
                        mCollapsedWidth / 2, mFloatViewBarHeight) : new Rect(
                        mExpandedWidth - mCollapsedWidth / 2, 0, mExpandedWidth,
                        mFloatViewBarHeight), new Rect(0, 0, mExpandedWidth,
                mFloatViewBarHeight));
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTransitting = false;
                mCurState = mDstState;

                Message msg = mHandler.obtainMessage(AUTO_TRANSIT);
                mHandler.sendMessageDelayed(msg, AUTO_TRANSIT_DELAY);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        animator.start();
    }

    /**
     * Reverse of the expand. The menu window is hidden only after the clip has shrunk, and then
     * the 3 s timer restarts.
     */
    private void _EXPANDED_to_STANDBY() {
        mTransitting = true;
        mDstState = FloatState.STANDBY;

        mHandler.removeMessages(AUTO_TRANSIT);

        // Animator of collapse
        final ObjectAnimator animator = ObjectAnimator.ofObject(mFloatViewBar2,
                "clipBounds", new RectEvaluator(),
                new Rect(0, 0, mExpandedWidth, mFloatViewBarHeight),
                mLeft ? new Rect(0, 0, mCollapsedWidth / 2, mFloatViewBarHeight) : new Rect(mExpandedWidth
                        - mCollapsedWidth / 2, 0, mExpandedWidth, mFloatViewBarHeight));

        animator.setDuration(500);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTransitting = false;
                mCurState = mDstState;
                if (mFloatLayout2 != null) {
                    mFloatLayout2.setVisibility(View.GONE);
                }

                Message msg = mHandler.obtainMessage(AUTO_TRANSIT);
                mHandler.sendMessageDelayed(msg, AUTO_TRANSIT_DELAY);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        animator.start();
    }

    private void _DRAG_to_STANDBY() {
        mTransitting = true;
        mDstState = FloatState.STANDBY;

        mHandler.removeMessages(AUTO_TRANSIT);

        // The side is chosen from the icon's centre: x plus half the height, measured from the
        // docked edge, compared against half the screen width.
        final boolean wasLeft = mLeft;

        // dock to the side whose half of the screen holds the center of the FloatView
        if ((mLeft && (mFLParams.x + mFloatViewBarHeight / 2 > mWinSize.x / 2))
                || (!mLeft && (mFLParams.x + mFloatViewBarHeight / 2 < mWinSize.x / 2))) {
            mLeft = false;
        } else {
            mLeft = true;
        }

        // Switching sides mirrors the menu icon's gravity, the bar padding and the window gravity.
        if (mLeft != wasLeft) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFloatView2.getLayoutParams();
            lp.gravity = mLeft ? Gravity.LEFT : Gravity.RIGHT;
            mFloatView2.setLayoutParams(lp);

            // swap padding of mFloatViewBar2
            final int left = mFloatViewBar2.getPaddingLeft();
            final int right = mFloatViewBar2.getPaddingRight();
            mFloatViewBar2.setPadding(right, 0, left, 0);

            // swap gravity
            mFLParams.gravity = Gravity.TOP | (mLeft ? Gravity.LEFT : Gravity.RIGHT);
            // x is converted to count from the new edge, so the window does not jump. For example,
            // screen 1080, height 60, docked left at x 700 (centre 730 > 540) turns right with x
            // 320, and its left edge stays at 1080 - 320 - 60 = 700.
            mFLParams.x = mWinSize.x - mFLParams.x - mFloatViewBarHeight;
        }
        // The snap slides x to 0 over 300 ms, flush against the chosen edge; y stays where the
        // drag left it.
        final ObjectAnimator animator = ObjectAnimator
                .ofFloat(mFLAnimator, "translationX", mFLParams.x, 0);

        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTransitting = false;
                mCurState = mDstState;

                // update the layout, unless hideFloat removed the windows during the snap
                if (mFloatLayout != null) {
                    mWindowManager.updateViewLayout(mFloatLayout, mFLParams);
                }
                if (mFloatLayout2 != null) {
                    mWindowManager.updateViewLayout(mFloatLayout2, mFLParams);
                }

                _resetFVMargin();

                Message msg = mHandler.obtainMessage(AUTO_TRANSIT);
                mHandler.sendMessageDelayed(msg, AUTO_TRANSIT_DELAY);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

        });

        animator.start();
    }

    /**
     * 隐藏悬浮球
     */
    public void hideFloat() {
        // Passing null removes every pending message. Removing both windows and nulling the
        // layouts lets the next showFloat rebuild them, while mFLParams and mLeft are kept.
        mHandler.removeCallbacksAndMessages(null);
        if (mFloatLayout != null) {
            if (mWindowManager == null) {
                mWindowManager = (WindowManager) mContext.getSystemService(Context
                        .WINDOW_SERVICE);
            }
            mWindowManager.removeView(mFloatLayout);
            mWindowManager.removeView(mFloatLayout2);
            mFloatLayout = null;
            mFloatLayout2 = null;
        }
    }

    public void removeFloat() {
        // Afterwards getInstance builds a new instance, and showFloat on the old reference does
        // nothing.
        hideFloat();
        instance = null;
    }

    public void hideIdentify() {
        mHideIdentify = true;
    }

    /**
     * Only hides both windows, as openUCenter also does.
     */
    public void openIdentify() {
        hideFloat();
    }

    public void openUCenter() {
        hideFloat();
    }
}
