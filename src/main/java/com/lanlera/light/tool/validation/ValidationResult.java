/*
 * Carries the outcome of a validation: a valid flag plus the message to show when it fails.
 * Validator returns one per check, built with the message-only constructor for failures and with
 * the boolean constructor for passes.
 */
package com.lanlera.light.tool.validation;

import com.lanlera.light.tool.text.StringUtils;

public class ValidationResult {

    private String message;

    private boolean valid;

    public ValidationResult() {

    }

    public ValidationResult(boolean valid, String message) {
        this.message = message;
        this.valid = valid;
    }

    public ValidationResult(String message) {
        this.message = message;
        if(StringUtils.isNotEmpty(message))
            valid = false;
    }

    public ValidationResult(boolean valid) {
        this.valid = valid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean getValid() {
        return valid;
    }
    public void setValid(boolean valid) {
        this.valid = valid;
    }

}
