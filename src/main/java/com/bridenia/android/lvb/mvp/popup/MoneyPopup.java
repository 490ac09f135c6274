/*
 * Shows a popup for entering an amount. show(money, max) sets the cap, fills the field with the
 * starting amount and selects it. The text watcher keeps the value at or below the cap and strips
 * leading zeros. The confirm button reports the parsed amount to an ApplyFragment.MoneyListener
 * without dismissing, so the listener decides when to close the popup.
 */
package com.bridenia.android.lvb.mvp.popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lanlera.light.views.widget.popup.BasePopup;
import com.bridenia.android.lvb.R;

public class MoneyPopup extends BasePopup implements TextWatcher {
    private ApplyFragment.MoneyListener listener;
    /**
     * This cap applies until show supplies another one.
     */
    private Integer maxMoney = 600;

    public void setListener(ApplyFragment.MoneyListener listener) {
        this.listener = listener;
    }

    public MoneyPopup(Context context) {
        super(context);
        setFocusable(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.apply_pop_money;
    }

    @Override
    protected void onInit() {
        getView(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null)
                    listener.onMoneySelected(getMoney());
            }
        });

        getEditText(R.id.edt_money).addTextChangedListener(this);
    }


    public void show(Integer money, Integer max) {
        maxMoney = max;
        setText("" + money);
        getEditText(R.id.edt_money).selectAll();
    }

    public void setText(CharSequence money) {
        getEditText(R.id.edt_money).setText(money);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty or non-numeric text makes valueOf throw, and the catch leaves the text unchanged.
        // With a cap of 600, typing 750 rewrites the field to 600, and 007 becomes 7. Each setText
        // re-enters this watcher, which then sees an in-range value and makes no further change.
        if (start >= 0) {
            try {
                Integer value = Integer.valueOf(s.toString());
                if (value > maxMoney) {
                    setText(String.valueOf(maxMoney));
                }
                String money = getEditText(R.id.edt_money).getText().toString();
                if (money.length() > 1 && money.startsWith("0")) {
                    setText(Integer.valueOf(money).toString());
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private int getMoney() {
        // Empty or non-numeric text gives 0 instead of an exception.
        int result = 0;
        try {
            result = Integer.valueOf(getEditText(R.id.edt_money).getText().toString());
        } catch (Exception e) {
        }
        return result;
    }
}
