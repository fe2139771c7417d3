/*
 * Names the three message kinds a server notification can carry, each holding its own name as
 * value.
 */
package com.ixlevel.app.master.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

@Keep
enum class MessageTypeServerEnum(val value:String){
    @Expose
    BANNER(value = "BANNER"),
    @Expose
    COMPONENT(value = "COMPONENT"),
    @Expose
    ALERT(value="ALERT")
}
