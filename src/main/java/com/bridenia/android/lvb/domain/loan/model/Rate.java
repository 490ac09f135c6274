/*
 * Describes one row of the rate table that listRates parses from "list" and UserSession caches: an
 * id, a term in months and a float rate. Unknown JSON keys are ignored.
 */
package com.bridenia.android.lvb.domain.loan.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Rate {

    @JsonProperty("id")
    private String id;

    @JsonProperty("month")
    private int month;

    /**
     * Because month and rate are primitives, a missing key leaves them at 0 instead of null.
     */
    @JsonProperty("rate")
    private float rate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
