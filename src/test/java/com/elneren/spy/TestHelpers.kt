package com.elneren.spy

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Parcel
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.squareup.picasso.PicassoProvider

import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.time.Duration

val app: Application get() = RuntimeEnvironment.getApplication()

/** What a phone does at app start: Robolectric creates no manifest providers. */
fun startPicasso() {
    Robolectric.setupContentProvider(PicassoProvider::class.java)
}

fun idle(ms: Long = 50) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}

/** Waits for work that the presenters and the timer do off the main thread. */
fun waitUntil(check: () -> Boolean) {
    repeat(250) {
        if (check()) return
        Thread.sleep(20)
        idle()
    }
    assertTrue(check())
}

/** The copy that another activity gets on a phone, where intents cross processes as parcels. */
fun parceled(intent: Intent): Intent {
    val parcel = Parcel.obtain()
    intent.writeToParcel(parcel, 0)
    parcel.setDataPosition(0)
    return Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
}

/** A finger down and up, for the controls that listen to touches. */
fun tap(view: View) {
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
    idle()
}

fun click(activity: Activity, id: Int) {
    activity.findViewById<View>(id).performClick()
    idle()
}

fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

fun visible(activity: Activity, id: Int): Boolean = activity.findViewById<View>(id).visibility == View.VISIBLE

private fun showsText(view: View, text: String): Boolean =
    (view is TextView && view.text.toString() == text) ||
        (view is ViewGroup && (0 until view.childCount).any { showsText(view.getChildAt(it), text) })

/** Waits for the latest dialog and checks that it shows the given message. */
fun waitForDialog(message: Int) {
    waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
    assertTrue(showsText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(message)))
}

/** The rows that a RecyclerView shows, as the texts of their views with the given id. */
fun rowTexts(list: ViewGroup, id: Int): List<String> =
    (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

val countryNames = listOf("France", "Japan", "Brazil", "Egypt", "Canada")
val sportNames = listOf("Stadium", "Swimming pool", "Ice rink", "Boxing ring", "Ski resort")
