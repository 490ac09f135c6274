package com.bravolor.android.third_party.aliyun.storage;

public interface OssConfig {

    /**
     * Prepended to the object key of a finished upload
     */
    String getAccessKey();

    /**
     * Endpoint
     */
    String getEndpoint();

    /**
     * Oss bucket name
     */
    String getBucketName();

    /**
     * Can't be null
     */
    TokenProvider getTokenProvider();
}
