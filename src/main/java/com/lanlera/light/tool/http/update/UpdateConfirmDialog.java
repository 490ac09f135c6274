/*
 * A dialog that shows a version name and changelog and reports the user's choice through
 * ConfirmListener. The Builder collects the text, theme and listener. create() loads the layout,
 * fills the two text views, sizes the window to 80% of the screen width and wires the update and
 * cancel buttons. Each button passes the dialog itself to the listener. The dialog never closes
 * itself, so the listener must dismiss it.
 */
package com.lanlera.light.tool.http.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanlera.light.R;
import com.lanlera.light.tool.ui.ScreenUtils;

public class UpdateConfirmDialog extends Dialog {
  public UpdateConfirmDialog(Context context) {
    super(context);
  }

  public UpdateConfirmDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  public static class Builder {
    private Context context;
    /**
     * Same untitled style as the loading dialog unless setTheme replaces it.
     */
    private int theme = R.style.DialogWithoutTitle;
    private String changelog;
    private String versionName;
    private ConfirmListener listener;

    public Builder(Context c) {
      this.context = c;
    }

    public Builder setVersionName(String versionName) {
      this.versionName = versionName;
      return this;
    }

    public Builder setChangelog(String changelog) {
      this.changelog = changelog;
      return this;
    }

    public Builder setListener(ConfirmListener listener) {
      this.listener = listener;
      return this;
    }

    public Builder setTheme(int theme) {
      this.theme = theme;
      return this;
    }

    public UpdateConfirmDialog create() {
      final UpdateConfirmDialog dialog = new UpdateConfirmDialog(context, theme);
      dialog.setContentView(R.layout.widget_update_confirm_dialog);
      TextView tvLog = (TextView) dialog.findViewById(R.id.tv_log);
      tvLog.setText(changelog);
      TextView tvVerName = (TextView) dialog.findViewById(R.id.tv_version);
      tvVerName.setText(versionName);
      Window dialogWindow = dialog.getWindow();
      WindowManager.LayoutParams dialogLp = dialogWindow.getAttributes();
      dialogLp.width = (int) (ScreenUtils.screenWidth * 0.8);
      dialogWindow.setAttributes(dialogLp);
      // With the back key and outside taps disabled, the two buttons are the only way to leave.
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Tapping update does nothing when no listener was set.
          if (listener != null) listener.onUpdate(dialog);
        }
      });

      dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Requires a listener: with none set, tapping cancel throws a NullPointerException.
          listener.onCancel(dialog);
        }
      });
      return dialog;
    }
  }

  /**
   * Each callback receives the dialog so the handler can dismiss it or keep it open.
   */
  public interface ConfirmListener {
    void onUpdate(UpdateConfirmDialog dialog);

    void onCancel(UpdateConfirmDialog dialog);
  }
}
