package com.lanlera.light.tool.http.request;

/**
 * HTTP method of a request; getName() gives the verb sent on the wire.
 */
public enum Method {

    GET("GET"),

    POST("POST");

    private String name;

    Method(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
