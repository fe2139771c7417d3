/*
 * Opens a post screen above the current content by adding a fragment to android.R.id.content
 * through the held FragmentManager. The post type picks the fragment. FESTIVAL gets a
 * FestivalFragment with the id and type, EXPERIENCE gets an ExperienceFragment that also receives
 * the name and the tracker, and any other type gets a PostFragment with the same data. Each
 * transaction goes on the back stack, named like the fragment tag: the screen name, an underscore
 * and the post id. The animation flag only adds popup animations, and when the manager is null
 * nothing is shown.
 */
package com.ixlevel.app.utils.deeplink;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixlevel.app.R;
import com.ixlevel.app.callback.ResultCallback;
import com.ixlevel.app.experience.ExperienceFragment;
import com.ixlevel.app.festival.FestivalFragment;
import com.ixlevel.app.post.detail.contract.PostFragment;
import com.ixlevel.app.repository.model.post.PostQueryType;

public final class DeepLinkRouter {

    /**
     * Passed on to experience and post fragments; festival fragments do not receive it.
     */
    private final ResultCallback tracker;

    /**
     * May be null; each branch checks it and then skips navigation without any error.
     */
    private final FragmentManager fragment;

    public DeepLinkRouter(FragmentManager fragment, ResultCallback tracker) {
        this.fragment = fragment;
        this.tracker = tracker;
    }

    // Default-argument bridge: when bit 8 of mask is set, animation falls back to false.
    public static void navigateToPost$default(DeepLinkRouter router, String postId, PostQueryType postType, String postName, boolean animation, int mask, Object marker) {
        // Mask 9 gives 9 & 8 = 8, so the call runs without animation; mask 0 keeps the caller's
        // flag.
        router.navigateToPost(postId, postType, postName, (mask & 8) != 0 ? false : animation);
    }

    /** Without the animation flag the page opens without the transition, as navigateToPost$default does. */
    public final void navigateToPost(String postId, PostQueryType postType, String postName) {
        navigateToPost(postId, postType, postName, false);
    }

    public final void navigateToPost(String postId, PostQueryType postType, String postName, boolean animation) {

        // Compared by reference, so a null postType matches neither check and opens a
        // PostFragment.
        if (postType == PostQueryType.FESTIVAL) {

            FestivalFragment festivalFragment = new FestivalFragment();

            // Unlike the other two branches, postName is not put into the arguments here.
            Bundle args = new Bundle();
            args.putString("postId", postId);
            args.putSerializable("postType", postType);
            festivalFragment.setArguments(args);

            if (animation) {
                FragmentTransaction fragmentTransaction = fragment != null ?
                        fragment.beginTransaction() : null;

                if (fragmentTransaction != null) {
                    // The same pair is given for enter/exit and for popEnter/popExit, so going
                    // back plays the same popup animations.
                    fragmentTransaction.setCustomAnimations(R.anim.transition_popup_enter, R.anim.transition_popup_exit
                            , R.anim.transition_popup_enter, R.anim.transition_popup_exit);

                    // For screen name X and post id 42 both the back-stack name and the tag are
                    // X_42, so pressing back pops this transaction and removes the fragment.
                    fragmentTransaction.addToBackStack(festivalFragment.getScreenName() + "_" + postId);

                    // add rather than replace keeps the screen underneath in place, covered by the
                    // new fragment.
                    fragmentTransaction.add(android.R.id.content, festivalFragment,
                            festivalFragment.getScreenName() + "_" + postId);

                    // commit only schedules the transaction; calling it after the host has saved
                    // its state throws IllegalStateException.
                    fragmentTransaction.commit();

                }
            } else {
                // Same steps as the animated path but without custom animations, so the fragment
                // appears and leaves at once.
                FragmentTransaction fragmentTransaction = fragment != null ?
                        fragment.beginTransaction() : null;
                if (fragmentTransaction != null) {
                    fragmentTransaction.addToBackStack(festivalFragment.getScreenName() + "_" + postId);
                    fragmentTransaction.add(android.R.id.content, festivalFragment, festivalFragment.getScreenName() + "_" + postId);

                    fragmentTransaction.commit();
                }
            }
        } else if (postType == PostQueryType.EXPERIENCE) {

            ExperienceFragment experienceFragment = new ExperienceFragment();

            // The tracker is handed over before the arguments are set; the fragment is not yet
            // attached at this point.
            experienceFragment.onCommentAdded(tracker);

            Bundle args = new Bundle();
            args.putString("postId", postId);
            args.putSerializable("postType", postType);
            args.putString("postName", postName);
            experienceFragment.setArguments(args);

            if (animation) {
                FragmentTransaction fragmentTransaction = fragment != null ? fragment.beginTransaction() : null;

                if (fragmentTransaction != null) {
                    fragmentTransaction.setCustomAnimations(R.anim.transition_popup_enter
                            , R.anim.transition_popup_exit
                            , R.anim.transition_popup_enter
                            , R.anim.transition_popup_exit);

                    fragmentTransaction.addToBackStack(experienceFragment.getScreenName() + "_" + postId);

                    fragmentTransaction.add(android.R.id.content, experienceFragment, experienceFragment.getScreenName() + "_" + postId);

                    fragmentTransaction.commit();
                }
            } else {
                FragmentTransaction fragmentTransaction = fragment != null ? fragment.beginTransaction() : null;

                if (fragmentTransaction != null) {
                    fragmentTransaction.addToBackStack(experienceFragment.getScreenName() + "_" + postId);

                    fragmentTransaction.add(android.R.id.content, experienceFragment, experienceFragment.getScreenName() + "_" + postId);

                    fragmentTransaction.commit();
                }
            }

        } else {

            PostFragment postFragment = new PostFragment();

            // As in the experience branch, the tracker is set on the fragment before it is added
            // to the manager.
            postFragment.setTracker(tracker);

            Bundle args = new Bundle();
            args.putString("postId", postId);
            args.putSerializable("postType", postType);
            args.putString("postName", postName);
            postFragment.setArguments(args);

            if (animation) {
                FragmentTransaction fragmentTransaction = fragment != null ?
                        fragment.beginTransaction() : null;

                if (fragmentTransaction != null) {
                    fragmentTransaction.setCustomAnimations(R.anim.transition_popup_enter
                            , R.anim.transition_popup_exit
                            , R.anim.transition_popup_enter
                            , R.anim.transition_popup_exit);

                    fragmentTransaction.addToBackStack(postFragment.getScreenName() + "_" + postId);

                    fragmentTransaction.add(android.R.id.content, postFragment, postFragment.getScreenName() + "_" + postId);

                    fragmentTransaction.commit();
                }
            } else {
                FragmentTransaction fragmentTransaction = fragment != null ?
                        fragment.beginTransaction() : null;

                if (fragmentTransaction != null) {
                    fragmentTransaction.addToBackStack(postFragment.getScreenName() + "_" + postId);

                    fragmentTransaction.add(android.R.id.content, postFragment, postFragment.getScreenName() + "_" + postId);

                    fragmentTransaction.commit();
                }
            }
        }
    }
}
