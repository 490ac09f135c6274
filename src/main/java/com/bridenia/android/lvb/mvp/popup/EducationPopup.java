/*
 * Shows a popup with three selectable rows. Tapping a row sends category code 3 and that row's tag
 * text to the CertificateFragment.SelectListener, then dismisses the popup. The close button only
 * dismisses.
 */
package com.bridenia.android.lvb.mvp.popup;

import android.content.Context;
import android.view.View;

import com.lanlera.light.views.widget.popup.BasePopup;
import com.bridenia.android.lvb.R;

public class EducationPopup extends BasePopup implements View.OnClickListener {
    public CertificateFragment.SelectListener listener;

    public EducationPopup(Context context) {
        super(context);
        setAnimationStyle(R.style.pop_anim);
        setFocusable(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.certificate_pop_education;
    }

    @Override
    protected void onInit() {
        getView(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        getView(R.id.lyt_1).setOnClickListener(this);
        getView(R.id.lyt_2).setOnClickListener(this);
        getView(R.id.lyt_3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Each row registered in onInit must carry a tag, because getTag().toString() is
            // called on the tapped view.
            listener.onOptionSelected(3, v.getTag().toString());
        }
        dismiss();
    }
}
