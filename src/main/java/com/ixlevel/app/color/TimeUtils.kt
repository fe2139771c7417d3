/*
 * Converts seconds to whole days, truncating, so 172799 seconds gives 1.
 */
package com.ixlevel.app.color

import java.util.concurrent.TimeUnit

class TimeUtils {

    companion object TimeUtilsCompanion {

        fun secondsToDays(seconds : Long) : Long
        {
            return TimeUnit.SECONDS.toDays(seconds);
        }
    }
}
