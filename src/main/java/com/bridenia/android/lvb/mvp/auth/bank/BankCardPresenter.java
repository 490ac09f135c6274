/*
 * Holds the bank name, card number and card holder entered for a new bank card and checks them
 * through the annotation-driven Validator. submit then hands the whole object to
 * AuthService.addBankCard, which reports the outcome through the ResultCallback. Callers set the
 * three fields, call validate, and submit only when the result is valid, because submit runs no
 * checks of its own.
 */
package com.bridenia.android.lvb.mvp.auth.bank;

import com.lanlera.light.tool.validation.ValidationResult;
import com.lanlera.light.tool.validation.Validator;
import com.lanlera.light.tool.validation.annotation.Validate;
import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.auth.AuthService;
import com.bridenia.android.lvb.domain.auth.AuthServiceImpl;
import com.bridenia.android.lvb.domain.user.UserSession;

public class BankCardPresenter {
    @Validate(required = true, message = "")
    private String bankName;

    /**
     * The card number must have 16 to 19 characters, so a 15-character entry fails validate and a
     * 19-character one passes.
     */
    @Validate(required = true, minLength = 16, maxLength = 19, message = "")
    private String cardNumber;

    @Validate(required = true, message = "")
    private String cardHolder;

    AuthService repository = new AuthServiceImpl();

    public ValidationResult validate() {
        return Validator.getInstance().validate(this);
    }

    public void submit(ResultCallback<Boolean> callback) {
        repository.addBankCard(this, callback);
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    /**
     * Reads the shared UserSession on every call instead of storing the id, so the service gets
     * whichever user is logged in at submit time.
     */
    public String getUserId() {
        return UserSession.getInstance().getUserId();
    }
}
