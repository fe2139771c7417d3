package com.ixlevel.app.ui.chat

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton

import com.ixlevel.app.R
import com.ixlevel.app.ViewIds
import com.ixlevel.app.appConfig.AppConfigCenter

import f.a.a.Crisp

class ChatActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // These calls run before super.onCreate and setContentView.
        val crisp = Crisp.getInstance()
        crisp.a("fa")

        // Each missing user field is passed as an empty string; the name falls back to username
        // first.
        Crisp.b.b(AppConfigCenter.getInstance().user()?.email?:"")
        Crisp.b.c(AppConfigCenter.getInstance().user()?.name?:AppConfigCenter.getInstance().user()?.username?:"")
        Crisp.b.d(AppConfigCenter.getInstance().user()?.phone?:"")
        Crisp.b.a(AppConfigCenter.getInstance().user()?.image?.url?:"")

        // The id is passed as is and may be null when there is no user.
        Crisp.a_2.a("UserId", AppConfigCenter.getInstance().user()?.id)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)

        // Toolbar actions
        findViewById<AppCompatImageButton>(ViewIds.toolbarCloseBtn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(ViewIds.toolbarTitleTv).text = "گفتگوی آنلاین"
    }

}
