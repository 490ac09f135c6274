/*
 * Binds BankCard entries to item_card rows of a load-more list, showing the bank name and a masked
 * card number.
 */
package com.bridenia.android.lvb.mvp.presenter.picker;

import com.lanlera.light.views.widget.list.BaseViewHolder;
import com.lanlera.light.views.widget.list.LoadMoreFooterAdapter;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.domain.model.BankCard;

import java.util.List;

public class BankCardAdapter extends LoadMoreFooterAdapter<BankCard> {

    public BankCardAdapter(List<BankCard> datas) {
        super(datas);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_card;
    }

    @Override
    public void bindView(BaseViewHolder holder, BankCard data) {
        holder.getTextView(R.id.tv_bank_name).setText(data.getBankName());
        // Only the last four characters follow a fixed mask, so card number 1234567890123456 shows
        // as "****  ****  ****   3456".
        holder.getTextView(R.id.tv_card_no).setText(
                String.format("****  ****  ****   %s", data.getCardNo().
                        subSequence(data.getCardNo().length() - 4, data.getCardNo().length())));
    }
}
