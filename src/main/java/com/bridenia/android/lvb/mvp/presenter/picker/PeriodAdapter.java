/*
 * Renders the repayment options computed by LoanApply as item_periods rows, each with the term
 * count, the payment per period and the fee that payment includes.
 */
package com.bridenia.android.lvb.mvp.presenter.picker;

import android.view.View;

import com.lanlera.light.views.widget.list.BaseRecyclerAdapter;
import com.lanlera.light.views.widget.list.BaseViewHolder;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.mvp.loan.LoanPeriod;
import com.bridenia.android.lvb.util.MoneyFormat;

import java.util.List;

public class PeriodAdapter extends BaseRecyclerAdapter<LoanPeriod> {

    public PeriodAdapter(List<LoanPeriod> dataList) {
        super(dataList);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_periods;
    }

    @Override
    public void bindView(BaseViewHolder holder, LoanPeriod data) {
        holder.getTextView(R.id.tv_no).setText(data.getTerm()+"期");
        holder.getTextView(R.id.tv_money).setText("每期应还：" + MoneyFormat.format(data.getMonthlyPayment()));
        holder.getTextView(R.id.tv_cost).setText("含每期手续费：" + MoneyFormat.format(data.getFee()));
        // The selected flag sets both the check mark and the border. Both branches must set
        // visibility and background, or a recycled row would keep the previous row's look.
        // ApplyActivity changes the flag with selectPeriod and then calls refreshList.
        if (data.isSelected()) {
            holder.findViewCached(R.id.img_select).setVisibility(View.VISIBLE);
            holder.findViewCached(R.id.lyt_bg).setBackgroundResource(R.drawable.bg_border_02);
        } else {
            holder.findViewCached(R.id.img_select).setVisibility(View.GONE);
            holder.findViewCached(R.id.lyt_bg).setBackgroundResource(R.drawable.bg_border_01);
        }
    }
}
