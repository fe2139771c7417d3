/*
 * Holds one intro page: a title and the asset folder of its Lottie animation.
 */
package com.ixlevel.app.ui.intro.adapter

import androidx.annotation.Keep

@Keep
data class IntroModel (
    val title: String?,
    val lottieAnimation: String?
)
