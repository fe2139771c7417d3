/*
 * Callback that reports integer progress and then a completion signal.
 */
package com.ixlevel.app.post.detail.contract.page.fragment;

public interface ItemCallback {

  void onProgress(int i);

  void onComplete();
}
