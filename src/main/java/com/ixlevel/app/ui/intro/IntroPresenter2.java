/*
 * Intro presenter that keeps no reference to its view; start passes itself to the shared default
 * attach helper.
 */
package com.ixlevel.app.ui.intro;

public final class IntroPresenter2 implements IntroPresenter {

    public IntroPresenter2(IntroView view) {
    }

    @Override
    public void start() {
        IntroPresenter.PresenterDefaults.attach(this);
    }

    @Override
    public void attach(IntroView view) {

    }

}
