/*
 * A draggable floating icon in its own window. It inflates a packaged layout through an XML parser
 * from the assets and follows the finger by moving its window with updateViewLayout. On release it
 * either reports a tap to its TouchListener or snaps to the nearest side. Snapping saves the
 * position under xInScreen and yInScreen, the keys the controller reads to place new windows.
 * setParams must be given the window's LayoutParams before any drag or snap, since both write into
 * them; measured size is kept in public fields the controller reads for placement.
 */
package com.zalbetro.sdk.juefengsdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbetro.sdk.juefengsdk.base.utils.DrawableManager;
import com.zalbetro.sdk.juefengsdk.base.utils.ScreenPrefs;
import com.zalbetro.sdk.juefengsdk.interf.TouchListener;
import com.zalbetro.sdk.juefengsdk.services.bean.GameAssistContant;

import java.lang.reflect.Field;

//功能Small view
public class SmallFloatView extends LinearLayout
{
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private AssetManager assets;
	private TouchListener touchListener;
	private View contentView;
	private View centerLayout;
	private ImageView centerImage;
	private XmlResourceParser layoutParser = null;
	private float posX;
	private float posY;
	private float downRawX;
	private float downRawY;
	private float touchOffsetX;
	private float touchOffsetY;
	public long lastTouchTime;
	/**
	 * Subtracted from raw touch Y; 0 when the activity is full screen.
	 */
	private int statusBarOffset;
	public int configuredWidth = 0;
	public int measuredWidth;
	public int measuredHeight;
	private int statusBarHeight;
	private Activity activity;
	private DrawableManager drawableManager;

	public SmallFloatView(Activity activity, TouchListener touchListener)
	{
		super(activity);
        // Any failure during setup is only logged, which can leave the view without content.
        try {
            this.activity = activity;
            drawableManager = DrawableManager.getInstance(activity);

            this.touchListener = touchListener;
            initView();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
	
	private void initView()
	{
		windowManager = ((WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
		try
		{
			assets = activity.getResources().getAssets();
			layoutParser = assets.openXmlResourceParser("res/layout/sdk_gameassist_float_small.xml");
			Log.i("FloatView", "");
			contentView = LayoutInflater.from(activity).inflate(layoutParser,this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		} finally {
			if (layoutParser != null) {
				layoutParser.close();
				layoutParser = null;
			}
		}

		if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
			statusBarOffset = 0;
		} else {
			statusBarOffset = getStatusBarHeight();
		}
		
		// Defaults to screen centre when nothing is saved.
		posX = ScreenPrefs.getInstance(activity).getInt("xInScreen", GameAssistContant.screenWidth / 2);
		posY = ScreenPrefs.getInstance(activity).getInt("yInScreen", GameAssistContant.screenHeight / 2);
		bindViews();
	}

	private void bindViews() {
		// Children are found by tag, not by id.
		centerLayout = contentView.findViewWithTag("sdk_gameassist_small_float_center_ly");
		centerImage = (ImageView) contentView.findViewWithTag("sdk_gameassist_small_float_center_iv");
		measureView();
	}
	
	private void updateLayoutPosition() {
		// Subtracting the grab offset keeps the touched point under the finger; for example,
		// grabbed 30 px in with the finger at 500, the window goes to 470.
		layoutParams.x = (int) (posX - touchOffsetX);
		layoutParams.y = (int) (posY - touchOffsetY);
		measureView();
		windowManager.updateViewLayout(this, layoutParams);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Stamped on every event, whatever its action.
		lastTouchTime = System.currentTimeMillis();
		float posXRaw = event.getRawX();
		float posYRaw = event.getRawY() - statusBarOffset;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
            touchOffsetX = event.getX();
            touchOffsetY = event.getY();
			downRawX = posXRaw;
			downRawY = posYRaw;
			posX = posXRaw;
			posY = posYRaw;
			break;

		case MotionEvent.ACTION_MOVE:
			posX = posXRaw;
			posY = posYRaw;
			updateLayoutPosition();
			break;

		case MotionEvent.ACTION_UP:
			// Compares the down point with the last recorded position; staying within the scaled
			// touch slop on both axes counts as a tap.
			if (Math.abs(downRawX - posX) <= ViewConfiguration.get(activity).getScaledTouchSlop() && Math.abs(downRawY - posY) <= ViewConfiguration.get(activity).getScaledTouchSlop()) {
				// Sends the window's top-left corner, which the controller's menu placement
				// expects.
				touchListener.onMove(posXRaw - touchOffsetX, posYRaw - touchOffsetY);
			} else {
				snapToEdge();
			}
			break;
        default:
            break;
		};
		// Consuming every event keeps MOVE and UP coming to this view.
		return true;
	}
	

	public void setOnTouchEventSmall(TouchListener touchListener)
	{
		this.touchListener = touchListener;
	}

	public void setParams(WindowManager.LayoutParams layoutParams)
	{
		this.layoutParams = layoutParams;
	}


	/**
	 * 	测量小悬浮框
	 */
	public void measureView(){
        invalidate();
        // UNSPECIFIED specs give the content's natural size.
        this.contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        this.measuredWidth = this.contentView.getMeasuredWidth();
        this.measuredHeight = this.contentView.getMeasuredHeight();
    }

    public void refreshMeasure(){
        measureView();
    }
	
	public void snapToEdge() {
		measureView();
		layoutParams.width = measuredWidth;
		layoutParams.height = measuredHeight;
		// The right half snaps to screenWidth - measuredWidth/2, leaving half the icon off screen
		// (1080 and 120 give 1020); the left half snaps to 0. y is kept.
		layoutParams.x = (posX > GameAssistContant.screenWidth / 2 ? GameAssistContant.screenWidth - measuredWidth / 2 : 0);
		windowManager.updateViewLayout(this, layoutParams);
		ScreenPrefs.getInstance(activity).putInt("xInScreen", layoutParams.x);
		ScreenPrefs.getInstance(activity).putInt("yInScreen", layoutParams.y);
	}
    
    private int getStatusBarHeight() {
        // 0 means not yet loaded, so after a failed lookup each call retries and returns 0.
        if (this.statusBarHeight == 0) {
            try {
                // Reads the platform's internal status_bar_height dimension id by reflection.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resId = (Integer) field.get(o);
                this.statusBarHeight = getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.statusBarHeight;
    }


}
