/*
 * Shows a full-width bottom dialog offering an invite app. One button launches the installed
 * client or opens the official site, another downloads the package from inviteUrl in the
 * background, and two others only dismiss. Views are bound in showDialog, so it must run before
 * any click is handled. The download runs on its own thread in writeStream, which keeps byte
 * counts and progress text in fields and posts snapshots through handler to update the bar, the
 * text and the speed label about once a second. When the written file's length equals the reported
 * content length, DownloadHelper installs it.
 */
package com.zalbetro.sdk.juefengsdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetro.sdk.juefengsdk.base.utils.ResourceIds;
import com.zalbetro.sdk.juefengsdk.base.utils.UserSettings;
import com.zalbetro.sdk.juefengsdk.services.bean.DownloadInfo;
import com.zalbetro.sdk.juefengsdk.services.download.DownloadHelper;
import com.zalbetro.sdk.juefengsdk.ui.activity.MyPtbActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

public class InviteDownloadDialog implements View.OnClickListener
{
  private TextView backgroundDownloadView;
  private int animStyle;
  private TextView cancelDownloadView;
  private TextView cancelGetView;
  private View contentView;
  private Dialog dialog;
  private TextView gotoGetView;
  public String inviteUrl;
  private RelativeLayout gotoInviteLayout;
  private long fileLength;
  private Handler handler;
  /**
   * Latest progress text, written by the download thread and read whenever a posted update runs.
   */
  String text;
  /**
   * Both counters are reset at the start of each download.
   */
  int downloadedBytes = 0;
  int lastReportBytes = 0;
  private ProgressBar progressBar;
  private TextView progressView;
  private int styleId;
  private TextView speedView;
  private boolean bottomAligned = false;

  private Activity activity;

  public InviteDownloadDialog(Activity activity, String inviteUrl, long totalBytes) {
    this.activity = activity;
    styleId = ResourceIds.getStyleId(activity, "PopViewStyle");
    contentView = View.inflate(activity, ResourceIds.getLayoutId(activity, "sdk_download_dialog_invite"), null);
    setAnimStyle(ResourceIds.getStyleId(activity, "BottomToTopAnim"));
    dialog = new Dialog(this.activity, styleId);
    dialog.setContentView(contentView);
    this.inviteUrl = inviteUrl;
    fileLength = totalBytes;
    // Handler() binds to the calling thread's looper, so the dialog must be built on the main
    // thread for progress posts to reach the views.
    handler = new Handler();
  }

  /**
   * Downloaded size and total each use MB at 1048576 bytes or more, else KB; for example, 1572864
   * and "3145728" give "1.50MB/3.00MB". The total arrives as a decimal string and is parsed back
   * to int.
   */
  private String formatSize(int downloadedSize, String totalSize) {
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    String speedUnit = downloadedSize >= 1048576 ? decimalFormat.format(downloadedSize / 1048576.0F) + "MB/" : decimalFormat.format(downloadedSize / 1024.0F) + "KB/";
    return speedUnit + (Integer.parseInt(totalSize) >= 1048576 ? decimalFormat.format(Integer.parseInt(totalSize) / 1048576.0F) + "MB" : decimalFormat.format(Integer.parseInt(totalSize) / 1024.0F) + "KB");
  }

  /**
   * Counts are captured as finals, but the text field is read when the post runs, so it may be
   * newer than they are. Speed is the bytes since the previous report, about one second's worth.
   * Until completion the bar shows lastReported; the completed call shows the full count.
   */
  private void updateProgress(final int downloaded, final int lastReported, final long total, final String status) {
    // 下载线程调用，界面交给主线程的 handler 更新
    handler.post(new Runnable() {
      @Override
      public void run() {
        progressBar.setMax((int) total);
        progressView.setText(text);
        String speed = DownloadHelper.getInstance().formatSpeed(downloaded - lastReported);
        speedView.setText(speed);
        if ("completed".equals(status)) {
          progressBar.setProgress(downloaded);
        } else {
          progressBar.setProgress(lastReported);
        }
      }
    });
  }

  /**
   * synchronized so two background-download threads write one after the other. The old file is
   * deleted first, so the append-mode stream starts from an empty file.
   */
  private synchronized void writeStream(String path, InputStream in, long total) { 
    int len = 0;
    File file = new File(path);
    if (file.exists()) {
      file.delete();
    }
    // A null stream ends the call after the old file is already gone.
    if (in == null) {
      return;
    }
    downloadedBytes = 0;
    lastReportBytes = 0;

    try (InputStream input = in; FileOutputStream fos = new FileOutputStream(file, true)) {
      byte[] buffer = new byte[1024];
      // Starting at 0 makes the first chunk report at once; later reports come at least 1000 ms
      // apart.
      long time = 0L;
      while ((len = input.read(buffer)) != -1)
      {
        fos.write(buffer, 0, len);
        fos.flush();
        downloadedBytes += len;
        text = formatSize(downloadedBytes, total + "");
        if (System.currentTimeMillis() - time >= 1000L) {
          time = System.currentTimeMillis();
          updateProgress(downloadedBytes, lastReportBytes, total, "");
          // The next report's speed is measured from here.
          lastReportBytes = downloadedBytes;
        }
      }
      // getContentLength gives -1 when the length is unknown; then this never matches and no
      // install starts.
      if (file.length() == total) {
        updateProgress(downloadedBytes, lastReportBytes, total, "completed");
        DownloadHelper.getInstance().installApk(path,activity);
      }
    }
    catch (Exception e)
    {
    }
  }

  private void bindViews()
  {
    // Views are looked up by resource name through ResourceIds; only the four buttons get click
    // listeners.
    cancelDownloadView = (TextView)contentView.findViewById(ResourceIds.getViewId(activity,"sdk_cancle_download"));
    backgroundDownloadView = (TextView)contentView.findViewById(ResourceIds.getViewId(activity,"sdk_houtai_download"));
    speedView = (TextView)contentView.findViewById(ResourceIds.getViewId(activity, "download_speed"));
    progressView = (TextView)contentView.findViewById(ResourceIds.getViewId(activity, "download_progress"));
    cancelGetView = (TextView)contentView.findViewById(ResourceIds.getViewId(activity, "sdk_cancle_get"));
    gotoGetView = (TextView)contentView.findViewById(ResourceIds.getViewId(activity, "sdk_goto_get"));
    progressBar = ((ProgressBar)contentView.findViewById(ResourceIds.getViewId(activity, "jfsdk_progress_bar_invite_app")));
    gotoInviteLayout = ((RelativeLayout)contentView.findViewById(ResourceIds.getViewId(activity, "sdk_goto_invite")));
    cancelDownloadView.setOnClickListener(this);
    backgroundDownloadView.setOnClickListener(this);
    cancelGetView.setOnClickListener(this);
    gotoGetView.setOnClickListener(this);
  }

  public void dismissDialog()
  {
    if (this.dialog != null)
      this.dialog.dismiss();
  }

  public void setAnimStyle(int styleId)
  {
    this.animStyle = styleId;
  }

  public void showDialog(boolean cancelable)
  {
    // Only controls dismissal by touching outside the dialog.
    this.dialog.setCanceledOnTouchOutside(cancelable);
    Window dialogWindow = this.dialog.getWindow();
    Display display = dialogWindow.getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
    layoutParams.width = display.getWidth();
    // bottomAligned starts false and nothing in this class sets it, so the dialog sits at the
    // bottom.
    if (this.bottomAligned)
      layoutParams.gravity = Gravity.TOP;
    else {
      layoutParams.gravity = Gravity.BOTTOM;
    }
    // A style id of 0 leaves the window's default animation.
    if (this.animStyle != 0) {
      dialogWindow.setWindowAnimations(this.animStyle);
    }
    dialogWindow.setAttributes(layoutParams);
    // Binding just before show sets the listeners anew each time the dialog is shown.
    bindViews();
    this.dialog.show();
  }

  @Override
  public void onClick(View view) {
    try {
      // Buttons are matched by id; a null field skips its branch.
      if ((this.cancelDownloadView != null) && (view.getId() == this.cancelDownloadView.getId())) {
        dismissDialog();
      }
      else if ((this.gotoGetView != null) && (view.getId() == this.gotoGetView.getId())) {
        // If the client is installed, its activity is started by explicit component; otherwise the
        // official URL opens through ACTION_VIEW.
        if (MyPtbActivity.isPPWClientAvailable(activity)) {
          Intent intent = new Intent("android.intent.action.MAIN");
          intent.setComponent(new ComponentName("com.zalbetro.game.xiaoyi", "com.zalbetro.game.ui.activity.MakeMoneyActivity"));
          activity.startActivity(intent);
        }
        else {
          Intent intent = new Intent();
          intent.setAction("android.intent.action.VIEW");
          intent.setData(Uri.parse(UserSettings.getOfficialUrl()));
          activity.startActivity(intent);
        }

        dismissDialog();
      } else if ((this.cancelGetView != null) && (view.getId() == this.cancelGetView.getId())) {
        dismissDialog();
      } else if ((this.backgroundDownloadView != null) && (view.getId() == this.backgroundDownloadView.getId())) {
          // Network I/O runs off the main thread, where Android forbids it; the dialog stays open
          // so progress can show.
          new Thread(new Runnable() {
              @Override
              public void run() {
                  try {
                      URL url = new URL(inviteUrl);
                      URLConnection urlConnection = url.openConnection();
                      InputStream input = urlConnection.getInputStream();

                      // Fixed file name, so each download replaces the previous file.
                      String cachePath = DownloadInfo.getFilePath("ExampleGameApp");
                      writeStream(cachePath, input, urlConnection.getContentLength());
                  } catch (Exception e) {
                  }
              }
          }).start();
        }
    }
    catch (Exception e)
    {
    }
  }
}
