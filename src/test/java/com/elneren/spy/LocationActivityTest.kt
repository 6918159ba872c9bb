/*
 * Tests the category screen, which opens with a Location and the game counts as extras. Toggling
 * rows changes which yes marks show and what Location back returns. Start opens the game with only
 * the chosen categories' names, and it refuses an empty selection, or as many spies as players,
 * with a dialog.
 */
package com.elneren.spy

import android.app.Activity
import android.content.Intent
import android.view.View

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LocationActivityTest {

    /**
     * Each test gets a fresh Robolectric application, so the provider is set up again before every
     * test.
     */
    @Before
    fun setUp() = startPicasso()

    private fun open(location: Location, spy: Int = 1, players: Int = 3): LocationActivity {
        val intent = Intent(app, LocationActivity::class.java)
            .putExtra("location", location).putExtra("spy", spy).putExtra("players", players).putExtra("time", 2)
        return Robolectric.buildActivity(LocationActivity::class.java, intent).setup().get()
    }

    /**
     * Passes the 13 flags in constructor order, with only the seventh, sport, set to true.
     */
    private fun onlySport() = Location(false, false, false, false, false, false, true, false, false, false, false, false, false)

    @Test
    fun togglesChangeTheLocationThatBackReturns() {
        // Only sport is switched off. The other flags keep their defaults, which the result check
        // below shows to be on for inHome and mySet.
        val screen = open(Location(sport = false))
        assertFalse(visible(screen, R.id.yes7))

        // Row 1 switches countries off and row 7 switches sport on.
        tap(screen.findViewById(R.id.buttonItem1))
        tap(screen.findViewById(R.id.buttonItem7))
        assertFalse(visible(screen, R.id.yes1))
        assertTrue(visible(screen, R.id.yes7))

        tap(screen.findViewById(R.id.back1))
        assertTrue(screen.isFinishing)
        // Back finishes the screen with RESULT_OK and returns the edited Location as the
        // 'location' extra.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val location = shadowOf(screen).resultIntent.getParcelableExtra<Location>("location")!!
        assertFalse(location.countries)
        assertTrue(location.sport && location.inHome && location.mySet)
    }

    @Test
    fun startOpensTheGameWithTheChosenCategories() {
        val screen = open(onlySport(), spy = 2, players = 4)
        tap(screen.findViewById(R.id.next2))
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        val game = shadowOf(screen).nextStartedActivity
        assertEquals(GameActivity::class.java.name, game.component!!.className)
        assertEquals(sportNames, game.getStringArrayListExtra("list"))
        assertEquals(sportNames, game.getStringArrayListExtra("listAll"))
        // time is 2 because open always puts 2 in the extras.
        assertEquals(listOf(2, 2, 4), listOf(game.getIntExtra("time", -1), game.getIntExtra("spy", -1), game.getIntExtra("players", -1)))
    }

    @Test
    fun startWarnsOfAnEmptyListAndOfTooManySpies() {
        // Every flag is off, so the name list is empty and the list_empty dialog appears before
        // any spy check.
        val empty = open(Location(false, false, false, false, false, false, false, false, false, false, false, false, false))
        tap(empty.findViewById(R.id.next2))
        waitForDialog(R.string.list_empty)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button3).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // 3 spies for 3 players meets players <= spy, so the dialog shows and no game starts.
        val crowded = open(onlySport(), spy = 3, players = 3)
        tap(crowded.findViewById(R.id.next2))
        waitForDialog(R.string.too_many_spy)
        assertEquals(null, shadowOf(crowded).nextStartedActivity)
    }
}
