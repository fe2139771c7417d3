/*
 * Callback that receives one string result together with two Boolean flags.
 */
package com.ixlevel.app.callback;

public interface ResultCallback {
    public abstract void onResult(String value, Boolean firstFlag, Boolean secondFlag);
}
