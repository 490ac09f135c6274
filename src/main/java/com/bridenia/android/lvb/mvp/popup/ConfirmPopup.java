/*
 * Shows a focusable confirmation dialog with cancel and confirm buttons. Each button dismisses the
 * popup and then, if a ConfirmListener has been set, calls onCancel or onConfirm. With no
 * listener, both buttons only close the dialog.
 */
package com.bridenia.android.lvb.mvp.popup;

import android.content.Context;
import android.view.View;

import com.lanlera.light.views.widget.popup.BasePopup;
import com.bridenia.android.lvb.R;

public class ConfirmPopup extends BasePopup {
    /**
     * This is optional. The click handlers read it when the user taps, so it can be set at any
     * time before then.
     */
    private ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public ConfirmPopup(Context context) {
        super(context);
        setFocusable(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_confirm_dialog;
    }

    @Override
    protected void onInit() {
        getView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                    dismiss();
                }
            }
        });
        getView(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

    }

    //进件确认监听器
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();

    }
}
