package com.jalvaLix;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

/**
 * Creates, saves and provides a local cache of Typefaces.
 */
class TypeFaceBold {

    private static final String TAG = "Typefaces";

	/* Local static Hash Cache Map of Typefaces */
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	/**
	 * Creates a Typeface from the assets folder , and saves a local cache.
	 *
	 * @param context      A {@code Context} whose assets hold the typeface.
	 * @param assetPath    A {@code String} of the sepcified path of the typeface in the assets directory
	 * @return Typeface, or null if the path could not be loaded.
	 */
    public static Typeface get(Context context, String assetPath) {
        // The check and the create run under one lock, so two threads asking for the same path
        // store a single Typeface.
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(context.getAssets(), assetPath);
                    cache.put(assetPath, t);
                } catch (Exception e) {
                    Log.e(TAG, "Could not get typeface '" + assetPath
                            + "' because " + e.getMessage());
                    // A failed load is never cached, so each later call for that path retries the
                    // asset.
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }


}
