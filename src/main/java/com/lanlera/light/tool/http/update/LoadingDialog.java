/*
 * A modal dialog that holds a progress bar, made through its nested Builder. create() applies the
 * untitled theme and blocks both the back key and outside taps. It then loads the progress layout
 * and sizes the window to 80% of the screen width. The Builder keeps the bar of the last dialog it
 * created, so setProgress works only after create() and always drives that latest dialog.
 */
package com.lanlera.light.tool.http.update;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.lanlera.light.R;
import com.lanlera.light.tool.ui.ScreenUtils;

public class LoadingDialog extends Dialog {


  public LoadingDialog(Context context) {
    super(context);
  }

  public LoadingDialog(Context context, int theme) {
    super(context, theme);
  }

  public static class Builder {
    private Context context;
    private int theme;
    private ProgressBar progressBar;

    /**
     * Writes to the bar found by the most recent create(); before any create() the field is still
     * null.
     */
    public void setProgress(int progress) {
      progressBar.setProgress(progress);
    }

    public Builder(Context context) {
      this.context = context;
      this.theme = R.style.DialogWithoutTitle;
    }

    public LoadingDialog create() {
      final LoadingDialog dialog = new LoadingDialog(context, theme);
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.setContentView(R.layout.widget_pg_view);
      Window dialogWindow = dialog.getWindow();
      WindowManager.LayoutParams dialogLp = dialogWindow.getAttributes();
      // Example: with ScreenUtils.screenWidth 1080 the width is 864 pixels; the cast drops any
      // fraction.
      dialogLp.width = (int) (ScreenUtils.screenWidth * 0.8);
      dialogWindow.setAttributes(dialogLp);
      // Kept on the Builder so setProgress can move the bar while the dialog is showing.
      progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
      return dialog;
    }
  }
}
