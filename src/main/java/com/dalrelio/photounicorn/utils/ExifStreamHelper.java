/*
 * Wraps an input stream in an ExifInterface for reading orientation from content URIs.
 */
package com.dalrelio.photounicorn.utils;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public final class ExifStreamHelper {

    public static void prepare() {
    }

    /**
     * The stream constructor needs API 24.
     */
    public static ExifInterface create(final InputStream is) throws IOException {
        return new ExifInterface(is);
    }
}
