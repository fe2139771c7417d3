package com.ixlevel.app

/**
 * The attributes that the components (CEditText, CButtonLoading, CButtonImage, CProgressCircle)
 * read by index from obtainStyledAttributes: declare-styleable ComponentAttrs in
 * res/values/attrs.xml, whose order gives the indices.
 */
object ComponentAttrs {
    @JvmField
    val generalAttrs: IntArray = R.styleable.ComponentAttrs
}
