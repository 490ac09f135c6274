/*
 * Binds loan application records to item_record rows of a load-more list, showing the applied
 * amount, the fee, the application time as yyyy-MM-dd HH:mm and a state label.
 */
package com.bridenia.android.lvb.mvp.presenter.listadapter;

import com.lanlera.light.tool.ui.DateUtils;
import com.lanlera.light.views.widget.list.BaseViewHolder;
import com.lanlera.light.views.widget.list.LoadMoreFooterAdapter;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.domain.model.LoanApply;
import com.bridenia.android.lvb.util.MoneyFormat;

import java.util.List;

public class RecordAdapter extends LoadMoreFooterAdapter<LoanApply> {

    public RecordAdapter(List<LoanApply> datas) {
        super(datas);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_record;
    }

    @Override
    public void bindView(BaseViewHolder holder, LoanApply data) {
        holder.getTextView(R.id.tv_money).setText("借款金额：" + MoneyFormat.format(data.getApplyMoney()*100));
        holder.getTextView(R.id.tv_cost).setText("手续费：" + MoneyFormat.format(data.getCost()));
        holder.getTextView(R.id.tv_time)
                .setText(String.format("申请时间：%s",
                        DateUtils.format("yyyy-MM-dd HH:mm", data.getTime())));
        // The label starts as the under-review text, so codes 0 and 1 and any code outside 0..3
        // show it; 2 shows the success text and 3 the failure text.
        String state = "审核中";
        switch (data.getState()) {
            case 0:
                state = "审核中";
                break;
            case 1:
                state = "审核中";
                break;
            case 2:
                state = "申请成功";
                break;
            case 3:
                state = "申请失败";
                break;
        }
        holder.getTextView(R.id.tv_state).setText(state);
    }
}
