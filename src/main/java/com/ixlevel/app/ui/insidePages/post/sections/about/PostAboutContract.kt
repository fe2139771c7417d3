/*
 * Binds the about presenter's result callback to the PostAboutView type.
 */
package com.ixlevel.app.ui.insidePages.post.sections.about

import com.ixlevel.app.message.ResultCallback

interface PostAboutContract : ResultCallback<PostAboutView>
