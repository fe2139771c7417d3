// Stand-in for TSnackbar's resource ids (com.androidadvance:topsnackbar is not served by any
// registry): the stand-in shows Material's Snackbar, so its text view is Material's snackbar_text.
package com.androidadvance.topsnackbar;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int snackbar_text = com.google.android.material.R.id.snackbar_text;

        private id() {
        }
    }
}
