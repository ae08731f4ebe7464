package com.yy.mobile.config

import android.content.Context

object BasicConfig {

    /** Set once when the app starts. */
    lateinit var appContext: Context

    @JvmStatic
    fun getInstance() = this
}
