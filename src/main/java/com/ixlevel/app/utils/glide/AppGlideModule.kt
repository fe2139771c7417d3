/*
 * Declares an empty AppGlideModule so that Glide generates the app's Glide API.
 */
package com.ixlevel.app.utils.glide

import com.bumptech.glide.annotation.GlideModule

@GlideModule
class AppGlideModule : com.bumptech.glide.module.AppGlideModule()
