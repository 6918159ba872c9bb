/*
 * Shows the activity_rules layout, makes the back image act like the system back key, and wraps
 * the context with ViewPump as the other screens do.
 */
package com.elneren.spy

import android.content.Context
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * Shows the rules of the game.
 */
class RulesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rules)

        findViewById<ImageView>(R.id.imageViewBack).setOnClickListener { onBackPressed() }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }
}
