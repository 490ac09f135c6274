/*
 * Shows the identity verification form: photo slots for both sides of an ID card and for a card
 * photo, text fields, and pickers for city, income, job, education and marriage. initViews sends
 * clicks, the agreement checkbox and each popup's dismiss and selection back to the presenter, and
 * the presenter drives this view through the show, set and getter methods. Option pickers use the
 * codes 1 income, 2 job, 3 education and 4 marriage throughout.
 */
package com.bridenia.android.lvb.mvp.popup;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.lanlera.light.tool.ui.ScreenUtils;
import com.lanlera.light.views.mvp.ClickBinder;
import com.lanlera.light.views.mvp.base.BaseFragment;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.domain.user.UserSession;

/**
 * 信息认证界面。
 */
public class CertificateFragment extends BaseFragment {
    private JobPopup jobPopup;
    private EducationPopup educationPopup;
    private IncomePopup incomePopup;
    private MarriagePopup marriagePopup;
    private CityPopup cityPopup;

    @Override
    public int getLayoutId() {
        return R.layout.act_certificate;
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    public void initViews() {
        // The presenter must implement each listener type cast to in this method, or initViews
        // throws a ClassCastException.
        ClickBinder.getInstance().bindPresenterClicks(presenter,
                findViewCached(R.id.img_id_1), findViewCached(R.id.img_id_2), findViewCached(R.id.img_card),
                findViewCached(R.id.lyt_city), findViewCached(R.id.lyt_income), findViewCached(R.id.lyt_job),
                findViewCached(R.id.lyt_marriage), findViewCached(R.id.lyt_education), findViewCached(R.id.btn_commit));

        ((CheckBox) findViewCached(R.id.ck_agreement)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) presenter);


        jobPopup = new JobPopup(context);
        jobPopup.setOnDismissListener((PopupWindow.OnDismissListener) presenter);
        jobPopup.listener = (CertificateFragment.SelectListener) presenter;

        educationPopup = new EducationPopup(context);
        educationPopup.setOnDismissListener((PopupWindow.OnDismissListener) presenter);
        educationPopup.listener = (CertificateFragment.SelectListener) presenter;

        incomePopup = new IncomePopup(context);
        incomePopup.setOnDismissListener((PopupWindow.OnDismissListener) presenter);
        incomePopup.listener = (CertificateFragment.SelectListener) presenter;

        marriagePopup = new MarriagePopup(context);
        marriagePopup.setOnDismissListener((PopupWindow.OnDismissListener) presenter);
        marriagePopup.listener = (CertificateFragment.SelectListener) presenter;

        cityPopup = new CityPopup(context);
        cityPopup.setOnDismissListener((PopupWindow.OnDismissListener) presenter);
        cityPopup.setListener((CityPopup.AreaSelectListener) presenter);

        // Prefills the phone field with the session's user name, which getPhone then reads back
        // unless the user edits it.
        findEditText(R.id.edt_phone).setText(UserSession.getInstance().getUserName());

        ((CheckBox) findViewCached(R.id.ck_agreement)).setChecked(false);
    }

    /**
     * Fits the two ID images side by side with room for three 12dp gaps and keeps the 376:251
     * ratio; e.g. at 1080px wide and density 3, 12dp is 36px, size is (1080 - 108) / 2 = 486 and
     * height is 251 * 486 / 376 = 324. Needs ScreenUtils.init first, since screenWidth starts at
     * 0.
     */
    public void adjustImageSizes() {
        //调整图片尺寸
        int size = (ScreenUtils.screenWidth - ScreenUtils.dp2px(12) * 3) / 2;
        ViewGroup.LayoutParams p = findViewCached(R.id.img_id_1).getLayoutParams();
        p.height = 251 * size / 376;
        p.width = size;//图片尺寸为376*251
        p = findViewCached(R.id.img_id_2).getLayoutParams();
        p.height = 251 * size / 376;
        p.width = size;

        // The card photo spans the full width but takes the same height as the ID images.
        p = findViewCached(R.id.img_card).getLayoutParams();
        p.height = 251 * size / 376;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Glide loads the path asynchronously and crops it to fill the resized slot.
     */
    public void showIdFront(String path) {
        Glide.with(context).load(path).centerCrop().into(findImageView(R.id.img_id_1));
    }

    public void showIdBack(String path) {
        Glide.with(context).load(path).centerCrop().into(findImageView(R.id.img_id_2));
    }

    public void showCardPhoto(String path) {
        Glide.with(context).load(path).centerCrop().into(findImageView(R.id.img_card));
    }

    public void showCity(String displayCity) {
        findTextView(R.id.tv_city).setText(displayCity);
    }

    public void setCommitEnabled(boolean enabled) {
        findViewCached(R.id.btn_commit).setEnabled(enabled);
    }

    public void setOptionText(int option, String value) {
        // Codes outside 1 to 4 leave every field unchanged.
        switch (option) {
            case 1:
                findTextView(R.id.tv_income).setText(value);
                break;
            case 2:
                findTextView(R.id.tv_job).setText(value);
                break;
            case 3:
                findTextView(R.id.tv_education).setText(value);
                break;
            case 4:
                findTextView(R.id.tv_marriage).setText(value);
                break;
        }
    }

    /**
     * 弹出下拉选择列表
     */
    public void showOptionPicker(int option) {
        // Each picker opens at the bottom of lyt_root; codes outside 1 to 4 open nothing, and the
        // city picker has its own method, showCityPicker.
        switch (option) {
            case 1:
                incomePopup.showAtLocation(findViewCached(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                break;
            case 2:
                jobPopup.showAtLocation(findViewCached(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                break;
            case 3:
                educationPopup.showAtLocation(findViewCached(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                break;
            case 4:
                marriagePopup.showAtLocation(findViewCached(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
                break;

        }
    }

    /**
     * Each getter returns the field's current text with leading and trailing whitespace removed,
     * so input of only spaces reads as empty.
     */
    public String getRealName() {
        return findEditText(R.id.edt_real_name).getText().toString().trim();
    }

    public String getDetail() {
        return findEditText(R.id.edt_detail).getText().toString().trim();
    }

    public String getCardId() {
        return findEditText(R.id.edt_card_id).getText().toString().trim();
    }

    public String getPhone() {
        return findEditText(R.id.edt_phone).getText().toString().trim();
    }

    public String getRecommend() {
        return findEditText(R.id.edt_recommend).getText().toString().trim();
    }

    /**
     * 选项弹出列表的选择监听（1 收入，2 职业，3 学历，4 婚姻）
     */
    public interface SelectListener {
        void onOptionSelected(int option, String value);
    }

    public void showCityPicker() {
        cityPopup.showAtLocation(findViewCached(R.id.lyt_root), Gravity.BOTTOM, 0, 0);
    }
}
