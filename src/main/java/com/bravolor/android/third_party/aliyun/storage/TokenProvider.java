/*
 * Supplies the StsToken that OssService asks for on each credential request; a null return reaches
 * the OSS SDK as null.
 */
package com.bravolor.android.third_party.aliyun.storage;

public interface TokenProvider {
    /**
     * Get StsToken
     */
    StsToken getToken();
}
