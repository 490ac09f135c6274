/*
 * Contract for requests that block and return their parsed result directly.
 */
package com.lanlera.light.tool.http.request;

public interface SyncRequest<T> extends ParsableRequest<T> {

    T execute();

}
