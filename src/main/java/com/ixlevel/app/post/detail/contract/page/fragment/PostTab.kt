/*
 * Builds the fragments for the three post detail tabs. Each constant creates a new fragment,
 * passes it the shared callback through that fragment's own setter, sets the bundle as its
 * arguments, and wraps it in a FragmentRequest with the constant itself, a title and the bundle.
 * PostTabAdapter later reads these back as listener, fragment and tag.
 */
package com.ixlevel.app.post.detail.contract.page.fragment

import android.os.Bundle
import com.ixlevel.app.repository.model.post.PostQueryType
import com.ixlevel.app.ui.insidePages.post.sections.about.PostAboutFragment
import com.ixlevel.app.comment.post.view.PostCommentFragment
import com.ixlevel.app.ui.insidePages.post.information.PostInformationFragment

internal enum class PostTab : RequestListener {

    PLACE_ABOUT {
        override fun fragmentKeep(
            bundle: Bundle?,
            callback: ItemCallback?,
            queryType: PostQueryType?
        ): FragmentRequest {
            val fragment = PostAboutFragment()

            fragment.setCallback(callback)
            fragment.arguments = bundle

            // The title depends on queryType. EVENT picks the event wording, while null or any
            // type other than PLACE, EVENT or COLLECTION falls back to the plain title.
            return FragmentRequest(
                this, fragment,
                when (queryType) {
                    PostQueryType.PLACE ->
                        "درباره\u200cی مکان"
                    PostQueryType.EVENT ->
                        "درباره\u200cی رویداد"
                    PostQueryType.COLLECTION ->
                        "درباره\u200cی مجموعه"
                    else ->
                        "درباره"
                }, bundle
            )

        }
    },
    PLACE_INFORMATION {
        override fun fragmentKeep(bundle: Bundle?, callback: ItemCallback?, queryType: PostQueryType?): FragmentRequest {
            val fragment = PostInformationFragment()

            fragment.scrollController = callback
            fragment.arguments = bundle
            return FragmentRequest(this, fragment, "اطلاعات", bundle)

        }
    },
    PLACE_COMMENT {
        override fun fragmentKeep(bundle: Bundle?, callback: ItemCallback?, queryType: PostQueryType?): FragmentRequest {
            val fragment = PostCommentFragment()

            fragment.setLoader(callback)
            fragment.arguments = bundle
            return FragmentRequest(this, fragment, "نظرات", bundle)
        }
    };

    /**
     * PostTabAdapter.addTab calls this only for a tab it does not hold yet. Every call makes a new
     * fragment, so the result must be kept rather than requested again.
     */
    abstract fun fragmentKeep(bundle: Bundle?, callback: ItemCallback?, queryType: PostQueryType?): FragmentRequest

}
