/*
 * Parses the raw string that Alipay's PayTask returns into its resultStatus, result and memo
 * fields, and maps the status to a DResult. The raw string is a list of key={value} segments split
 * on ";". A null or empty string leaves all three fields null.
 */
package com.bravolor.android.third_party.aliyun.pay;

import android.text.TextUtils;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
            // A segment starting with "resultStatus" also passes this test, so result ends up
            // holding whatever the last segment beginning with "result" yields.
            if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    public DResult getDResult() {
        DResult dr;
        // Only 9000, 8000 and 6001 have their own constants, and any other code falls through to
        // FAILURE.
        if (resultStatus.equals("9000")) {
            dr = DResult.SUCCESS;
        } else if (resultStatus.equals("8000")) {
            dr = DResult.CONFIRM;
        } else if (resultStatus.equals("6001")) {
            dr = DResult.CANCEL;
        } else {
            // FAILURE is a single shared enum constant, so these setters change it for every
            // holder, and its status and message stay until the next failure overwrites them.
            dr = DResult.FAILURE.setStatus(resultStatus).setMsg(memo);
        }
        return dr;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    /**
     * Takes the text after "key={" up to the last "}" in the segment. For example, "memo={ok}"
     * with key "memo" gives prefix "memo={" (length 6) at index 0, so the result is substring(6,
     * 8), which is "ok".
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }


    /**
     * Each constant starts with its Alipay status code and an empty message, and only FAILURE is
     * changed at runtime by getDResult.
     */
    public enum DResult {
        SUCCESS("9000", ""),
        CONFIRM("8000", ""),
        CANCEL("6001", ""),
        FAILURE("4000", "");

        private String status;
        private String msg;

        private DResult(String status, String msg) {
            this.status = status;
            this.msg = msg;
        }

        public String getStatus() {
            return status;
        }

        public DResult setStatus(String status) {
            this.status = status;
            return this;
        }

        public DResult setMsg(String msg) {
            this.msg = msg;
            return this;
        }
    }
}
