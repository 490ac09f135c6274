/*
 * Receives each uncaught exception together with the thread that threw it.
 */
package com.lanlera.light.views.crash;

public interface ExceptionCallback {
    void onException(Thread thread, Throwable throwable);
}
