/*
 * Declares a single no-argument callback, refresh, for implementers to run.
 */
package com.ixlevel.app.callback2;

public interface Refreshable {

  void refresh();
}
