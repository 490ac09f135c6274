/*
 * Loading dialog with no title and a transparent background that shows the widget_loading layout,
 * a frame-animated spinner with a text line. show does nothing when the owning activity is
 * finishing. The spinner animation starts when the window focus changes, and dismissAfterDelay
 * closes the dialog about half a second after it is called.
 */
package com.lanlera.light.views.widget.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlera.light.R;

public class LoadingDialog extends Dialog {
    private View loadingView;
    private ImageView imageView;
    private TextView textView;
    private Context context;

    private AnimationDrawable animation;

    public LoadingDialog(Context context) {
        super(context, R.style.DialogWithoutTitle);
        // A window feature has to be requested before content is set, which is why this comes
        // before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        this.context = context;

        loadingView = getLayoutInflater().inflate(R.layout.widget_loading, null);
        imageView = (ImageView) loadingView.findViewById(R.id.img_loading);
        textView = (TextView) loadingView.findViewById(R.id.tv_loading);

        imageView.setImageResource(R.drawable.bg_loading_spinner);
        // The cast only works if bg_loading_spinner is a frame animation drawable; it is kept so
        // it can be started after the window has focus.
        animation = (AnimationDrawable) imageView.getDrawable();
        setContentView(loadingView);
    }

    @Override
    public void show() {
        // The context passed to the constructor must be an Activity for this cast; showing a
        // dialog for a finishing activity can throw a window BadTokenException, so show is skipped
        // then.
        if (!((Activity) context).isFinishing()) {
            super.show();
        }
    }

    /**
     * 设置loading上的文字
     *
     * @param msg 展示文字
     */
    public void setMessage(String msg) {
        textView.setText(msg);
    }

    protected void dismissAfterDelay() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // The half-second wait runs on a background thread, and onPostExecute runs on the
                // main thread, where dismiss is called.
                SystemClock.sleep(500);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                dismiss();
            }
        }.execute();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Posting to the image view defers the start until the view is attached and can run the
        // animation, on the main thread.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                animation.start();
            }
        });
    }
}
