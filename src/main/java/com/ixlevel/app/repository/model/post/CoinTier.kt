/*
 * Three coin tiers, each constant supplying its own drawable resource id through icon(), so
 * callers pick an image without branching on the tier.
 */
package com.ixlevel.app.repository.model.post

import com.google.gson.annotations.Expose
import com.ixlevel.app.R

enum class CoinTier {
    @Expose ONE {
        override fun icon(): Int = R.drawable.ic_coin_1
    },

    @Expose TWO {
        override fun icon(): Int = R.drawable.ic_coin_2
    },

    @Expose THREE {
        override fun icon(): Int = R.drawable.ic_coin_3
    };

    abstract fun icon(): Int
}
