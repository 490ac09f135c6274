package com.lanlera.light.tool.io;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Settings read once from a properties file in assets.
 */
public class AssetConfig {

    private static AssetConfig instance;

    private Properties properties = new Properties();

    /**
     * A missing or unreadable file leaves the settings empty, so every key then reads null.
     */
    public static void init(Context context, String assetPath) {
        instance = new AssetConfig();
        try {
            Reader reader = new InputStreamReader(context.getAssets().open(assetPath), "UTF-8");
            instance.properties.load(reader);
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static AssetConfig getInstance() {
        return instance;
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }
}
