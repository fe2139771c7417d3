package app.control.common.permission.request

/**
 * Outcome of a permission check or request; each callback is optional.
 */
interface PermissionListener {

    fun onPermissionGranted() {}

    /** Refused, but the app may ask again. */
    fun onPermissionDenied(requestCode: Int) {}

    /** Refused with "don't ask again" (or blocked by policy); only the system settings can grant it. */
    fun onPermissionDeniedPermanently(requestCode: Int) {}

    /** The request was interrupted before the user answered. */
    fun onPermissionCancelled() {}

    /** The request could not be made, e.g. without an activity to ask from. */
    fun onPermissionError(requestCode: Int) {}
}
