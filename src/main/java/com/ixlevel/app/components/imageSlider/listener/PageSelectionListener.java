package com.ixlevel.app.components.imageSlider.listener;

/**
 * Listen to page selection changes
 */

public interface PageSelectionListener {
    /**
     * Only the position is passed, not the page or its image.
     */
    void onPageSelected(int position);
}
