/*
 * Keeps the game settings as plain fields of the launcher screen and sends button taps to a
 * ConfigurePresenter that receives this activity as its ConfigureView. players, spy, time and
 * location live only here. They go to LocationActivity as extras, and the location returns through
 * onActivityResult under REQUEST_LOCATION. Start hands the presenter the current location.
 * onStartGameActivity then receives a name list and checks it against players and spy before it
 * launches GameActivity.
 */
package com.elneren.spy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * The launcher screen: the numbers of players, spies and timer minutes, the way to the location
 * choice and the rules, the list of our other apps, and the start of a game.
 */
class ConfigureActivity : AppCompatActivity(), ConfigureView, OnClickOurProject {

    /**
     * Assigned in onCreate before any listener is registered, so no click can reach it
     * uninitialized.
     */
    private lateinit var presenter: ConfigurePresenter
    /**
     * Every category until the location screen returns another choice.
     */
    private var location = Location()
    /**
     * The starting values equal the bounds that the minus buttons enforce, so the screen opens at
     * 3 players, 1 spy and 0 minutes.
     */
    private var players = 3
    private var spy = 1
    private var time = 0
    private var alertDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_configure)

        presenter = ConfigurePresenter(this)

        // Each count has a lower bound: 3 players, 1 spy, 0 minutes (no timer).
        findViewById<Button>(R.id.buttonPlayersMinus).setOnClickListener { players = maxOf(3, players - 1); showCounts() }
        // The plus buttons have no upper limit. Spies can therefore reach or pass the player
        // count, and onStartGameActivity refuses that case at start.
        findViewById<Button>(R.id.buttonPlayersPlus).setOnClickListener { players++; showCounts() }
        findViewById<Button>(R.id.buttonSpyMinus).setOnClickListener { spy = maxOf(1, spy - 1); showCounts() }
        findViewById<Button>(R.id.buttonSpyPlus).setOnClickListener { spy++; showCounts() }
        findViewById<Button>(R.id.buttonTimeMinus).setOnClickListener { time = maxOf(0, time - 1); showCounts() }
        findViewById<Button>(R.id.buttonTimePlus).setOnClickListener { time++; showCounts() }
        // Shows the starting values before any tap.
        showCounts()

        // Passes whatever location is current, which may have been replaced by a LocationActivity
        // result.
        findViewById<Button>(R.id.buttonStart).setOnClickListener { presenter.onClickButtonStart(location) }
        findViewById<ImageView>(R.id.imageViewOpenLocation).setOnClickListener { presenter.onClickImageViewOpenLocation() }
        findViewById<ImageView>(R.id.imageViewInfo).setOnClickListener { presenter.onClickImageViewInfo() }
        findViewById<ImageButton>(R.id.imageButtonNoAds).setOnClickListener { presenter.onClickimageButtonNoAds() }

        // The activity itself is the click target, so a row tap arrives in onClickOurProject.
        findViewById<RecyclerView>(R.id.recyclerViewOurProject).adapter =
            AdapterOurProject(CreateListOurProjext().createListOurProject(), this)
    }

    private fun showCounts() {
        findViewById<TextView>(R.id.textViewPlayersNumber).text = players.toString()
        findViewById<TextView>(R.id.textViewSpyNumber).text = spy.toString()
        findViewById<TextView>(R.id.textViewTimeNumber).text = time.toString()
    }

    /**
     * The same checks as LocationActivity: an empty list first, then more spies than allowed.
     */
    override fun onStartGameActivity(listName: List<String>) {
        if (listName.isEmpty()) {
            showMessageDialog(R.layout.dialog_list_empty)
        } else if (players <= spy) {
            showMessageDialog(R.layout.dialog_too_many_spy)
        } else {
            val intent = Intent(this, GameActivity::class.java)
            // The two extras start out equal. The GameActivity tests show that 'list' loses each
            // location once it has been played, while 'listAll' stays whole and refills 'list'
            // when it runs out.
            intent.putStringArrayListExtra("list", ArrayList(listName))
            intent.putStringArrayListExtra("listAll", ArrayList(listName))
            intent.putExtra("time", time)
            intent.putExtra("spy", spy)
            intent.putExtra("players", players)
            startActivity(intent)
        }
    }

    override fun onStartLocationActivity() {
        val intent = Intent(this, LocationActivity::class.java)
        intent.putExtra("spy", spy)
        intent.putExtra("players", players)
        intent.putExtra("time", time)
        intent.putExtra("location", location)
        // Started for a result so that the edited location comes back in onActivityResult under
        // REQUEST_LOCATION.
        startActivityForResult(intent, REQUEST_LOCATION)
    }

    /**
     * LocationActivity returns the edited location on back; it is kept for the next start.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LOCATION) {
            // The result code is not checked. Any returned Intent that carries a location replaces
            // the current one, and a missing Intent or extra keeps the previous choice.
            data?.getParcelableExtra<Location>("location")?.let { location = it }
        }
    }

    override fun onStartRulesActivity() {
        startActivity(Intent(this, RulesActivity::class.java))
    }

    override fun onClickOurProject(ourProject: OurProject) {
        // The market: URI asks a store app to open the page of the package named by the project's
        // reference.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ourProject.reference)))
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context so views inflated by this activity pass through ViewPump. The !!
        // throws if the context is null.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    private fun showMessageDialog(layout: Int) {
        val viewDialog: View = View.inflate(this, layout, null)
        // The click reads the alertDialog field. By the time anyone can click, that field holds
        // the dialog created just below, because it is assigned before show.
        viewDialog.findViewById<Button>(R.id.button3).setOnClickListener { alertDialog?.dismiss() }
        alertDialog = AlertDialog.Builder(this, R.style.CustomDialog).setView(viewDialog).create()
        alertDialog?.show()
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the LocationActivity result.
         */
        private const val REQUEST_LOCATION = 1
    }
}
