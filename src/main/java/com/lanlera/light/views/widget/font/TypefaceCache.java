package com.lanlera.light.views.widget.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache 
{
    /**
     * A static cache of typefaces created from asset files, that can be shared
     * between all custom font views in the project
     */
    public static HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

    /**
     * Retrieves the given typeface file either from the internal cache or from the assets,
     * and returns the Typeface object. Also handles creating and adding the typeface to the
     * internal cache when a new one is retrieved.
     *
     * @param filePath the path of the typeface file in the assets
     * @param context Context object used to access the assets if necessary
     * @return the Typeface object associated with the given filename
     */
    public static Typeface getTypeface(String filePath, Context context) {
        Typeface typeface = null;
        if (cache != null) {
            typeface = cache.get(filePath);
        }
        if (typeface == null) {
        	// Typeface for key not yet in cache, so create it..
            // Save in cache
        	typeface = createTypeface(context, filePath + "");
            if (typeface != null) {
            	cache.put(filePath, typeface);
            }
        }
        // Return the typeface
        return typeface;
    }
    
    /**
     * Retrieves the given typeface file either from the internal cache or from the assets,
     * and returns the Typeface object. Also handles creating and adding the typeface to the
     * internal cache when a new one is retrieved.
     *
     * @param typefaceResId the string resource id holding the path of the typeface in the assets
     * @param context Context object used to access the resources and assets
     * @return the Typeface object associated with the given filename
     */
    public static Typeface getTypefaceById(int typefaceResId, Context context) 
    {
        Typeface typeface = null;
        String path = context.getString(typefaceResId);
        if (cache != null) {
            typeface = cache.get(path);
        }
        if (typeface == null) {
        	// Typeface for key not yet in cache, so create it..
            // Save in cache
        	typeface = createTypeface(context, path + "");
            if (typeface != null) {
            	cache.put(path, typeface);
            }
        }
        return typeface;
    }
    
    private static Typeface createTypeface(Context context, String filePath) {
		return Typeface.createFromAsset(context.getAssets(), filePath);
	}
}
