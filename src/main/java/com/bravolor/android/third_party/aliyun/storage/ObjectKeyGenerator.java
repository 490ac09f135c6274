package com.bravolor.android.third_party.aliyun.storage;

import java.util.UUID;

public class ObjectKeyGenerator {

    /**
     * A new unique object key; OssService puts the prefix, folder and suffix around it
     */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
