/*
 * Presenter for the gallery screen that holds a post id and name and pushes saved state to a
 * GalleryView. restoreState reads the name, id, media list and selected index from a Bundle, shows
 * the title, and then shows the media if the list is non-empty. Each step is skipped when no view
 * is attached. setView swaps the view, and onDismiss passes this presenter to
 * GalleryPresenter.PresenterDelegate.
 */
package com.ixlevel.app.ui.gallery;

import android.os.Bundle;

import java.util.ArrayList;

public final class GalleryPresenter2 implements GalleryPresenter {
    private GalleryView view;
    private String postId;
    private String postName;
    public final String getPostId() {
        return postId;
    }

    public GalleryPresenter2(GalleryView mView) {
        this.view = mView;
    }

    public GalleryView getView() {
        return view;
    }
    @Override
    public void setView(GalleryView galleryView) {
        this.view = galleryView;
    }
    @Override
    public void onDismiss() {
        GalleryPresenter.PresenterDelegate.attachPresenter(this);
    }

    /**
     * With a null bundle the name and id become null, the list is absent and the index is 0, so
     * the only effect is an empty title.
     */
    public void restoreState(Bundle saveState) {
        this.postName = saveState != null ? saveState.getString("namePost") : null;
        this.postId = saveState != null ? saveState.getString("postId") : null;
        ArrayList listGallery = saveState != null ? saveState.getParcelableArrayList("data") : null;
        // getInt returns 0 when the key is absent, so the first item is selected.
        int selectedItem = saveState != null ? saveState.getInt("itemSelected") : 0;
        GalleryView mView = getView();
        if (mView != null) {
            // A missing name is shown as an empty title rather than null.
            mView.showTitle(postName != null ? postName : "");
        }
        // A null list and an empty list both skip showMedia, so the view keeps whatever media it
        // already shows.
        if (listGallery != null &&(listGallery.size() > 0)) {
            GalleryView galleryView = getView();
            if (galleryView == null) {
                return;
            }
            galleryView.showMedia(listGallery, selectedItem);
        }
    }
}
