/*
 * Callback a gallery adapter uses to report which grid position was tapped.
 */
package com.dalrelio.photounicorn.customgalllery;

public interface CustomGalleryClickListener {
    void onCGImageClick(int position);
}
