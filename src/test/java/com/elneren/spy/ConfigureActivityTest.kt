/*
 * Robolectric tests that drive the launcher screen as a user would. They open it through the
 * package's launch intent, press its controls and read the intents it starts from the shadow
 * activity's queue. The tests cover the counter bounds, the extras handed to the game, a real
 * LocationActivity whose result is parceled and fed back, the rules screen, the German list of
 * other apps, and a repeated database install that keeps the user's edits.
 */
package com.elneren.spy

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.recyclerview.widget.RecyclerView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ConfigureActivityTest {

    /**
     * Each test gets a fresh Robolectric application, so the provider is set up again before every
     * test.
     */
    @Before
    fun setUp() = startPicasso()

    /** Opens the manifest's launcher activity as a phone's launcher does. */
    private fun launch(): ConfigureActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Fails if the manifest's launcher activity is no longer ConfigureActivity.
        assertEquals(ConfigureActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ConfigureActivity::class.java, intent).setup().get()
    }

    private fun counts(screen: Activity) =
        listOf(text(screen, R.id.textViewPlayersNumber), text(screen, R.id.textViewSpyNumber), text(screen, R.id.textViewTimeNumber))

    private fun startGame(screen: ConfigureActivity): Intent {
        click(screen, R.id.buttonStart)
        // The game is started through the presenter, possibly after work off the main thread, so
        // the test polls for the intent instead of reading it at once.
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        // nextStartedActivity removes the intent from the queue, so a later read sees only what
        // started afterwards.
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun launcherOpensAfterTheAppStartsAndCountersStopAtTheirLowerBounds() {
        val screen = launch()
        assertTrue(app is SpyApp)
        assertEquals(listOf("3", "1", "0"), counts(screen))
        // Minus at the defaults changes nothing, because each count already sits at its lower
        // bound.
        for (id in listOf(R.id.buttonPlayersMinus, R.id.buttonSpyMinus, R.id.buttonTimeMinus)) click(screen, id)
        assertEquals(listOf("3", "1", "0"), counts(screen))
        for (id in listOf(R.id.buttonPlayersPlus, R.id.buttonSpyPlus, R.id.buttonTimePlus)) click(screen, id)
        assertEquals(listOf("4", "2", "1"), counts(screen))
        // From 4, players can drop back to 3, since 3 is the bound and not a fixed value.
        click(screen, R.id.buttonPlayersMinus)
        assertEquals(listOf("3", "2", "1"), counts(screen))
    }

    @Test
    fun startOpensTheGameWithAllCategoriesOrWarnsOfTooManySpies() {
        val screen = launch()
        // The game starts with 4 players, 1 spy and 1 minute.
        click(screen, R.id.buttonPlayersPlus)
        click(screen, R.id.buttonTimePlus)
        val game = startGame(screen)
        assertEquals(GameActivity::class.java.name, game.component!!.className)
        val names = game.getStringArrayListExtra("list")!!
        // A default Location has every category on, and together those categories yield 60 names.
        assertEquals(60, names.size)
        assertTrue(names.containsAll(countryNames + sportNames + "Taj Mahal"))
        assertEquals(names, game.getStringArrayListExtra("listAll"))
        assertEquals(listOf(1, 1, 4), listOf(game.getIntExtra("time", -1), game.getIntExtra("spy", -1), game.getIntExtra("players", -1)))

        // Three more spies make 4 spies for 4 players, so players <= spy holds, the dialog shows
        // and nothing starts.
        repeat(3) { click(screen, R.id.buttonSpyPlus) }
        click(screen, R.id.buttonStart)
        waitForDialog(R.string.too_many_spy)
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun theLocationScreenReturnsTheCategoriesForTheNextStart() {
        val screen = launch()
        click(screen, R.id.imageViewOpenLocation)
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(LocationActivity::class.java.name, opened.component!!.className)
        assertEquals(3, opened.getIntExtra("players", -1))

        val location = Robolectric.buildActivity(LocationActivity::class.java, parceled(opened)).setup().get()
        // Row 7 is sport. Tapping every other row from 1 to 13 switches those categories off and
        // leaves sport alone on.
        val sport = 7
        for (row in 1..13) {
            if (row != sport) tap(location.findViewById(location.resources.getIdentifier("buttonItem$row", "id", app.packageName)))
        }
        tap(location.findViewById(R.id.back1))
        // The result goes through a parcel, as it would between processes, so Location has to
        // survive Parcelable.
        shadowOf(screen).receiveResult(opened, shadowOf(location).resultCode, parceled(shadowOf(location).resultIntent))

        assertEquals(sportNames, startGame(screen).getStringArrayListExtra("list"))
        click(screen, R.id.imageViewOpenLocation)
        // The next opening of the location screen sends the stored choice, which shows that the
        // activity kept it.
        val again = shadowOf(screen).nextStartedActivity.getParcelableExtra<Location>("location")!!
        assertTrue(again.sport && !again.countries && !again.mySet)
    }

    @Test
    fun infoOpensTheRules() {
        val screen = launch()
        click(screen, R.id.imageViewInfo)
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(RulesActivity::class.java.name, intent.component!!.className)

        val rules = Robolectric.buildActivity(RulesActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.rules_text), text(rules, R.id.textViewRules))
        click(rules, R.id.imageViewBack)
        assertTrue(rules.isFinishing)
    }

    @Test
    @Config(qualifiers = "de-h800dp")
    fun ourAppsFollowTheDeviceLanguageAndOpenTheStore() {
        val screen = launch()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerViewOurProject)
        assertEquals(listOf("Wortsuche", "Reime", "Wecker Puzzle", "Ultrasound", "Alias"), rowTexts(list, R.id.textViewNameProject))

        // The second row is expected to be the rhymes app, whose store page the tap opens.
        list.getChildAt(1).performClick()
        val store = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.elneren.rhymes"), store.data)
    }

    @Test
    fun laterStartsKeepTheUsersEdits() {
        // Adds a name to an installed database and then runs the installer again. Because the
        // database file exists, updateDataBase returns early and the name remains.
        Repository().addName("My_set", "Zoo")
        DatabaseHelper(app).updateDataBase()
        assertEquals(listOf("Zoo"), Repository().getListName("My_set").map { it.name })
    }
}
