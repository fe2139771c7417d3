/*
 * Shows an in-app support chat screen built on the Crisp SDK, with a toolbar close button that
 * finishes the activity. Before the layout is inflated, the current user's profile from
 * AppConfigCenter is copied into the Crisp user and session data.
 */
package com.ixlevel.app.ui.chat

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton

import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.appConfig.AppConfigCenter

import im.crisp.sdk.Crisp

class ChatActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val crisp = Crisp.getInstance()
        crisp.setLocale("fa")

        Crisp.User.setEmail(AppConfigCenter.getInstance().user()?.email?:"")
        // The nickname prefers name, then username; each field falls back to an empty string when
        // user() or the field is null.
        Crisp.User.setNickname(AppConfigCenter.getInstance().user()?.name?:AppConfigCenter.getInstance().user()?.username?:"")
        Crisp.User.setPhone(AppConfigCenter.getInstance().user()?.phone?:"")
        Crisp.User.setAvatar(AppConfigCenter.getInstance().user()?.image?.url?:"")

        // The user id is passed as is and may be null.
        Crisp.Session.setData("UserId", AppConfigCenter.getInstance().user()?.id)

        // super.onCreate is called only after the Crisp setup, so every Crisp value is set before
        // activity_chat is inflated.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)

        // Toolbar actions
        findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(ViewIds.toolbarTitleTv).text = "گفتگوی آنلاین"
    }

}
