/*
 * Tests a game round whose extras are built directly. deal turns each player's card up and down
 * and records who saw the spy text. nextRound reveals the spies and taps the next-round button to
 * capture the following GameActivity intent. Together the tests check the spy count, that the
 * played location leaves 'list' while 'listAll' stays, that an exhausted list refills from
 * 'listAll', that the timer counts down, pauses and does not speed up, that a tap during the card
 * flip is dropped, and that back needs two presses.
 */
package com.elneren.spy

import android.content.Intent
import android.view.View

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GameActivityTest {

    /**
     * The defaults match the launcher screen's starting counts of no timer, 1 spy and 3 players.
     */
    private fun game(list: List<String>, listAll: List<String>, time: Int = 0, spy: Int = 1, players: Int = 3): GameActivity {
        val intent = Intent(app, GameActivity::class.java)
            .putStringArrayListExtra("list", ArrayList(list))
            .putStringArrayListExtra("listAll", ArrayList(listAll))
            .putExtra("time", time).putExtra("spy", spy).putExtra("players", players)
        return Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()
    }

    /** Each player turns the card up and down again; returns the players who saw the spy card. */
    private fun deal(game: GameActivity, players: Int): List<Int> {
        val spies = mutableListOf<Int>()
        val location = text(game, R.id.textViewLocation)
        for (player in 1..players) {
            assertEquals("- Player $player -", text(game, R.id.textViewPlayers))
            click(game, R.id.constraintLayout5)
            // 600 ms of looper time lets the card finish turning before its texts are read.
            idle(600)
            if (visible(game, R.id.textViewSpy)) {
                spies.add(player)
                assertFalse(visible(game, R.id.textViewLocation))
            } else {
                assertTrue(visible(game, R.id.textViewLocation))
                // Every player who is not a spy must see the location that was read before dealing
                // began.
                assertEquals(location, text(game, R.id.textViewLocation))
            }
            click(game, R.id.constraintLayout5)
            idle(600)
        }
        return spies
    }

    private fun nextRound(game: GameActivity): Intent {
        tap(game.findViewById(R.id.buttonShowSpy))
        // button6 starts the next round, finishes this activity and queues the new GameActivity
        // intent.
        tap(game.findViewById(R.id.button6))
        assertTrue(game.isFinishing)
        return shadowOf(game).nextStartedActivity
    }

    @Test
    fun roundWithoutTimerRevealsTheSpiesAndStartsTheNextRoundWithoutItsLocation() {
        val game = game(countryNames, countryNames, spy = 2, players = 5)
        val location = text(game, R.id.textViewLocation)

        val spies = deal(game, 5)
        assertEquals(2, spies.size)
        assertTrue(visible(game, R.id.buttonShowSpy))
        assertFalse(visible(game, R.id.textView26))
        tap(game.findViewById(R.id.buttonShowSpy))
        // The spies are named in the order they were drawn.
        assertEquals(spies.map { "Player $it" }, text(game, R.id.textView26).split(", ").sorted())
        assertTrue(visible(game, R.id.textView26))

        val next = nextRound(game)
        // The new 'list' is the old one without the location just played, so 5 countries become 4.
        assertEquals((countryNames - location).sorted(), next.getStringArrayListExtra("list")!!.sorted())
        assertEquals(countryNames, next.getStringArrayListExtra("listAll"))
        assertEquals(listOf(0, 2, 5), listOf(next.getIntExtra("time", -1), next.getIntExtra("spy", -1), next.getIntExtra("players", -1)))
    }

    @Test
    fun nextRoundDrawsFromAllLocationsOnceTheyAreUsedUp() {
        // A one-name 'list' is empty after this round, so the next round gets the whole 'listAll'.
        val game = game(listOf("Japan"), countryNames)
        assertEquals("Japan", text(game, R.id.textViewLocation))
        deal(game, 3)
        assertEquals(countryNames, nextRound(game).getStringArrayListExtra("list"))
    }

    @Test
    fun timerCountsDownAndPauses() {
        val game = game(countryNames, countryNames, time = 1)
        deal(game, 3)
        assertFalse(visible(game, R.id.buttonShowSpy))
        assertTrue(visible(game, R.id.pause))
        // One minute shows 1:00 before the first tick.
        assertEquals("1:00", text(game, R.id.textViewTimer))
        waitUntil { text(game, R.id.textViewTimer) == "0:59" }

        click(game, R.id.pause)
        val paused = text(game, R.id.textViewTimer)
        // Paused, 1.5 s of real time plus an idle looper must leave the display unchanged.
        Thread.sleep(1500)
        idle()
        assertEquals(paused, text(game, R.id.textViewTimer))

        click(game, R.id.pause)
        waitUntil { text(game, R.id.textViewTimer) != paused }

        // Paused and resumed within a second, the timer still counts one second a second (two
        // threads would count about two).
        click(game, R.id.pause)
        click(game, R.id.pause)
        // Converts m:ss to seconds, so '0:57' becomes 57.
        val seconds = { text(game, R.id.textViewTimer).split(":").let { it[0].toInt() * 60 + it[1].toInt() } }
        val before = seconds()
        val start = System.nanoTime()
        repeat(150) { Thread.sleep(20); idle() }
        // About 3 s pass (150 × 20 ms). The display may have dropped by at most the whole seconds
        // elapsed plus 2 seconds of slack.
        assertTrue(before - seconds() <= (System.nanoTime() - start) / 1_000_000_000 + 2)
        click(game, R.id.pause)
    }

    @Test
    fun tapWhileTheCardTurnsIsIgnored() {
        val game = game(countryNames, countryNames)
        val card = game.findViewById<View>(R.id.constraintLayout5)
        card.performClick()
        // This second tap lands while the card is turning and is ignored, so player 1's card ends
        // up face up.
        card.performClick()
        idle(600)
        assertEquals("- Player 1 -", text(game, R.id.textViewPlayers))
        assertTrue(visible(game, R.id.textViewSpy) || visible(game, R.id.textViewLocation))
    }

    @Test
    fun firstBackPressWarnsAndSecondLeaves() {
        val game = game(countryNames, countryNames)
        // The first press on the back image only shows the Top_back toast, and the second press
        // finishes the activity.
        click(game, R.id.imageView9)
        assertEquals(app.getString(R.string.Top_back), ShadowToast.getTextOfLatestToast())
        assertFalse(game.isFinishing)
        click(game, R.id.imageView9)
        assertTrue(game.isFinishing)
    }
}
