package com.bravolor.android.third_party.config;

public interface AppIdProvider {
    /**
     * App id registered with the open platform
     */
    String getAppId();
}
