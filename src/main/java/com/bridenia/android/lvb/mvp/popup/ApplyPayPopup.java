/*
 * A focusable popup with a pay button and a cost label. A pay click is forwarded to the apply
 * listener set through setListener, so the listener should be set before the popup is shown.
 */
package com.bridenia.android.lvb.mvp.popup;

import android.content.Context;
import android.view.View;

import com.lanlera.light.views.widget.popup.BasePopup;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.util.MoneyFormat;

public class ApplyPayPopup extends BasePopup {
    private ApplyFragment.ApplyListener listener;
    public void setListener(ApplyFragment.ApplyListener listener) {
        this.listener = listener;
    }

    public ApplyPayPopup(Context context) {
        super(context);
        setAnimationStyle(R.style.pop_anim);
        setFocusable(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.apply_pop_pay;
    }

    @Override
    protected void onInit() {
        getView(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no listener has been set, the click is ignored.
                if (listener != null) {
                    listener.onPayRequested();
                }
            }
        });
    }

    /**
     * The cost is formatted as given, without the ×100 scaling that HomeFragment applies before
     * formatMoney.
     */
    public void showCost(Integer cost) {
        getTextView(R.id.tv_cost).setText(MoneyFormat.formatMoney(cost));
    }
}
