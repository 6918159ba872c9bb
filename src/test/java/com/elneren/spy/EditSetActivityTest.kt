/*
 * Tests the screen that lists the word set named by the 'set' extra. They cover the country set's
 * rows and check marks, the toggling of a name's activ column, and the adding of a name to the
 * user's own set through a dialog that refuses names shorter than two characters. Database effects
 * are read directly through SpyApp's database and polled for.
 */
package com.elneren.spy

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class EditSetActivityTest {

    private fun open(set: String): EditSetActivity {
        val intent = Intent(app, EditSetActivity::class.java).putExtra("set", set)
        return Robolectric.buildActivity(EditSetActivity::class.java, intent).setup().get()
    }

    private fun rows(screen: EditSetActivity) = screen.findViewById<RecyclerView>(R.id.recyclerView)

    private fun mark(screen: EditSetActivity, row: Int) = rows(screen).getChildAt(row).findViewById<ImageView>(R.id.imageViewCheck)

    /**
     * Reads one row's activ flag. The tests pair 1 with the check drawable and 0 with check_empty.
     * If the name is missing, moveToFirst finds no row and getInt throws.
     */
    private fun activ(table: String, name: String): Int =
        SpyApp.getAppDataBase().rawQuery("SELECT activ FROM $table WHERE name = ?", arrayOf(name)).use {
            it.moveToFirst()
            it.getInt(0)
        }

    @Test
    fun listsTheSetAndTogglesANameInTheTable() {
        val screen = open("country")
        assertEquals(app.getString(R.string.country), text(screen, R.id.textViewName))
        waitUntil { rows(screen).childCount == countryNames.size }
        assertEquals(countryNames, rowTexts(rows(screen), R.id.textView6))
        // Row 1 is Japan, and every row starts checked.
        assertEquals(R.drawable.check, shadowOf(mark(screen, 1).drawable).createdFromResId)

        // The first tap clears Japan's flag and mark, and the second tap sets the flag again.
        mark(screen, 1).performClick()
        waitUntil { activ("Countries_en", "Japan") == 0 }
        waitUntil { shadowOf(mark(screen, 1).drawable).createdFromResId == R.drawable.check_empty }

        mark(screen, 1).performClick()
        waitUntil { activ("Countries_en", "Japan") == 1 }
    }

    @Test
    fun addsANameOfTwoOrMoreCharactersOnly() {
        val screen = open("my")
        assertEquals(app.getString(R.string.my_set), text(screen, R.id.textViewName))

        tap(screen.findViewById(R.id.buttonAddName))
        val dialog = ShadowDialog.getLatestDialog()
        // The test expects ' Z ' to be refused, because it is one character once its spaces are
        // dropped.
        dialog.findViewById<EditText>(R.id.editTextTextPersonName).setText(" Z ")
        dialog.findViewById<View>(R.id.button2).performClick()
        // This uses a fixed sleep rather than waitUntil, because the test checks that nothing
        // happens and so has no condition to wait for.
        Thread.sleep(200)
        idle()
        assertTrue(dialog.isShowing)
        assertEquals(0, rows(screen).childCount)

        dialog.findViewById<EditText>(R.id.editTextTextPersonName).setText("Zoo")
        dialog.findViewById<View>(R.id.button2).performClick()
        waitUntil { rows(screen).childCount == 1 }
        assertEquals(listOf("Zoo"), rowTexts(rows(screen), R.id.textView6))
        assertEquals(1, activ("My_set", "Zoo"))
        assertFalse(dialog.isShowing)
    }
}
