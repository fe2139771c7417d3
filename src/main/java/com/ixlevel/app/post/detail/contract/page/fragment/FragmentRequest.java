/*
 * Bundles a fragment, a tag string and a listener, set only in the constructor and read back
 * through getters, with no setters.
 */
package com.ixlevel.app.post.detail.contract.page.fragment;

import androidx.fragment.app.Fragment;

public final class FragmentRequest {

  private RequestListener listener;
  private Fragment fragment;
  private String tag;

  public FragmentRequest(RequestListener listener, Fragment fragment, String tag, Object o) {
    this.listener = listener;
    this.fragment = fragment;
    this.tag = tag;
  }

  public Fragment getFragment() {
    return fragment;
  }

  public String getTag() {
    return tag;
  }

  public RequestListener getListener() {
      return listener;
  }
}
