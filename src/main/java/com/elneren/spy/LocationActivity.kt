/*
 * Lets the player choose which location categories go into a game, keeps each choice as a boolean
 * flag on a Location read from the Intent, and then starts the game. onCreate reads the spy,
 * player and time counts and the Location, hides the check marks of categories that are off, loads
 * the tile pictures and wires the touch handlers. Tapping a tile flips both its check mark and the
 * matching flag, so the two must stay in step. The start button shows a loaded interstitial, whose
 * close or show-failure callback then asks the presenter, or asks the presenter at once. The
 * presenter answers through onStartGameActivity, which checks the word list and spy count before
 * opening GameActivity, while back returns the edited Location as the activity result.
 */
package com.elneren.spy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.appodeal.ads.Appodeal
import com.appodeal.ads.InterstitialCallbacks
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.util.ArrayList

/**
 * Implements LocationView so that LocationPresenter can call back into onStartGameActivity with
 * the word list it builds from the Location.
 */
class LocationActivity : AppCompatActivity(), LocationView {

    private lateinit var presenter: LocationPresenter
    /**
     * Flags on this object are edited in place by the tile handlers; the same reference goes to
     * the presenter on start and into the result Intent on back.
     */
    private lateinit var location: Location
    /**
     * These initial values are overwritten in onCreate; note that time is read there with a
     * default of 0, not the 1 given here.
     */
    private var spy: Int = 1
    private var players: Int = 3
    private var time: Int = 1
    /**
     * Holds the most recently built dialog so the dialog's own button can dismiss it; each show
     * call replaces it, so only the latest dialog is reachable.
     */
    private var alertDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location)

        presenter = LocationPresenter(this)

        spy = intent.getIntExtra("spy", 1)
        players = intent.getIntExtra("players", 3)
        time = intent.getIntExtra("time", 0)
        // The !! makes the caller's Location extra a hard precondition: without it, onCreate
        // throws a NullPointerException before any view is set up.
        location = intent.getParcelableExtra("location")!!

        // Must run after both setContentView and the location assignment, because it looks up the
        // check-mark views and reads the flags.
        checkLocation()
        loadImage()
        setListeners()
    }

    /**
     * Callbacks are registered again each time the activity starts, so the ad flow resumes the
     * game start here rather than in the start button's handler.
     */
    override fun onStart() {
        super.onStart()

        /**
         * APPODEAL
         */
        Appodeal.setInterstitialCallbacks(object : InterstitialCallbacks {
            override fun onInterstitialLoaded(isPrecache: Boolean) {
            }

            override fun onInterstitialFailedToLoad() {
            }

            override fun onInterstitialShowFailed() {
                //Called when interstitial failed to show
                presenter.onClickButtonStart(location)
            }

            override fun onInterstitialShown() {
            }

            override fun onInterstitialClicked() {
            }

            override fun onInterstitialClosed() {
                //Called when interstitial was closed
                presenter.onClickButtonStart(location)
            }

            override fun onInterstitialExpired() {
            }
        })
    }

    /**
     * Wires thirteen edit icons to EditSetActivity, thirteen category tiles to the toggle handler,
     * and the back and start buttons.
     */
    private fun setListeners() {

        // The string passed with each icon is the set key EditSetActivity receives; some keys
        // differ from the view ids, such as "time" for editCarTime and "my" for editMySet.
        val imageEditCountry = this.findViewById<ImageView>(R.id.editCountry)
        onClickEditLocation(imageEditCountry, "country")

        val imageEditHome = this.findViewById<ImageView>(R.id.editHome)
        onClickEditLocation(imageEditHome, "home")

        val imageEditClosed = this.findViewById<ImageView>(R.id.editClosed)
        onClickEditLocation(imageEditClosed, "closed")

        val imageEditPublic = this.findViewById<ImageView>(R.id.editPublic)
        onClickEditLocation(imageEditPublic, "public")

        val imageEditNature = this.findViewById<ImageView>(R.id.editNature)
        onClickEditLocation(imageEditNature, "nature")

        val imageEditTransport = this.findViewById<ImageView>(R.id.editTransport)
        onClickEditLocation(imageEditTransport, "transport")

        val imageEditSport = this.findViewById<ImageView>(R.id.editSport)
        onClickEditLocation(imageEditSport, "sport")

        val imageEditHobby = this.findViewById<ImageView>(R.id.editHobby)
        onClickEditLocation(imageEditHobby, "hobby")

        val imageEditCity = this.findViewById<ImageView>(R.id.editCity)
        onClickEditLocation(imageEditCity, "city")

        val imageEditCarTime = this.findViewById<ImageView>(R.id.editCarTime)
        onClickEditLocation(imageEditCarTime, "time")

        val imageEditArt = this.findViewById<ImageView>(R.id.editArt)
        onClickEditLocation(imageEditArt, "art")

        val imageEditFamous = this.findViewById<ImageView>(R.id.editFamous)
        onClickEditLocation(imageEditFamous, "famous")

        val imageEditSet = this.findViewById<ImageView>(R.id.editMySet)
        onClickEditLocation(imageEditSet, "my")

        //Buttons
        val buttonItem1 = findViewById<CustomButton>(R.id.buttonItem1)
        // Each tile button is paired with the frame that visually shrinks while it is pressed; the
        // button itself is not scaled.
        val frame1 = findViewById<ConstraintLayout>(R.id.frame1)
        onTouchLocation(buttonItem1, frame1)

        val buttonItem2 = findViewById<CustomButton>(R.id.buttonItem2)
        val frame2 = findViewById<ConstraintLayout>(R.id.frame2)
        onTouchLocation(buttonItem2, frame2)

        val buttonItem3 = findViewById<CustomButton>(R.id.buttonItem3)
        val frame3 = findViewById<ConstraintLayout>(R.id.frame3)
        onTouchLocation(buttonItem3, frame3)

        val buttonItem4 = findViewById<CustomButton>(R.id.buttonItem4)
        val frame4 = findViewById<ConstraintLayout>(R.id.frame4)
        onTouchLocation(buttonItem4, frame4)

        val buttonItem5 = findViewById<CustomButton>(R.id.buttonItem5)
        val frame5 = findViewById<ConstraintLayout>(R.id.frame5)
        onTouchLocation(buttonItem5, frame5)

        val buttonItem6 = findViewById<CustomButton>(R.id.buttonItem6)
        val frame6 = findViewById<ConstraintLayout>(R.id.frame6)
        onTouchLocation(buttonItem6, frame6)

        val buttonItem7 = findViewById<CustomButton>(R.id.buttonItem7)
        val frame7 = findViewById<ConstraintLayout>(R.id.frame7)
        onTouchLocation(buttonItem7, frame7)

        val buttonItem8 = findViewById<CustomButton>(R.id.buttonItem8)
        val frame8 = findViewById<ConstraintLayout>(R.id.frame8)
        onTouchLocation(buttonItem8, frame8)

        val buttonItem9 = findViewById<CustomButton>(R.id.buttonItem9)
        val frame9 = findViewById<ConstraintLayout>(R.id.frame9)
        onTouchLocation(buttonItem9, frame9)

        val buttonItem10 = findViewById<CustomButton>(R.id.buttonItem10)
        val frame10 = findViewById<ConstraintLayout>(R.id.frame10)
        onTouchLocation(buttonItem10, frame10)

        val buttonItem11 = findViewById<CustomButton>(R.id.buttonItem11)
        val frame11 = findViewById<ConstraintLayout>(R.id.frame11)
        onTouchLocation(buttonItem11, frame11)

        val buttonItem12 = findViewById<CustomButton>(R.id.buttonItem12)
        val frame12 = findViewById<ConstraintLayout>(R.id.frame12)
        onTouchLocation(buttonItem12, frame12)

        val buttonItem13 = findViewById<CustomButton>(R.id.buttonItem13)
        val frame13 = findViewById<ConstraintLayout>(R.id.frame13)
        onTouchLocation(buttonItem13, frame13)

        val backButton = findViewById<ImageButton>(R.id.back1)
        // performClick is called on every touch event so click-based accessibility handling still
        // fires. Any other action, such as a move, returns false.
        backButton.setOnTouchListener { view, event ->
            view.performClick()

            if (event.action == MotionEvent.ACTION_DOWN) {
                // Shrinks by subtraction, so scale goes from 1.0 to 0.92; the matching addition on
                // release brings it back only if each down is paired with one up or cancel.
                view.scaleX -= 0.08f
                view.scaleY -= 0.08f
                // Returning true on ACTION_DOWN is what lets the later UP or CANCEL of the same
                // gesture reach this listener.
                return@setOnTouchListener true

            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {

                view.scaleX += 0.08f
                view.scaleY += 0.08f

                // Runs on CANCEL as well as UP, so a cancelled press on the back button still
                // leaves the screen.
                onBackPressed();
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }

        val startButton = findViewById<Button>(R.id.next2)
        // Same press animation as the back button; a release, including a cancelled one, triggers
        // the game start.
        startButton.setOnTouchListener { view, event ->
            view.performClick()

            if (event.action == MotionEvent.ACTION_DOWN) {
                view.scaleX -= 0.08f
                view.scaleY -= 0.08f
                return@setOnTouchListener true

            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {

                view.scaleX += 0.08f
                view.scaleY += 0.08f

                // When an interstitial is ready, the start is deferred: onInterstitialClosed or
                // onInterstitialShowFailed in onStart calls the presenter afterwards. Otherwise
                // the presenter is called directly, so exactly one of the two paths starts the
                // game per press.
                if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                    Appodeal.show(this, Appodeal.INTERSTITIAL)
                }
                else{
                    presenter.onClickButtonStart(location)
                }

                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Picasso loads each drawable resource into its rounded tile image and does the decoding off
     * the main thread, so the order of these calls does not matter.
     */
    private fun loadImage() {
        val image1 = findViewById<RoundedImageView>(R.id.itemImage1)
        Picasso.get().load(R.drawable.coutry).into(image1)

        val image2 = findViewById<RoundedImageView>(R.id.itemImage2)
        Picasso.get().load(R.drawable.home).into(image2)

        val image3 = findViewById<RoundedImageView>(R.id.itemImage3)
        Picasso.get().load(R.drawable.closed).into(image3)

        val image4 = findViewById<RoundedImageView>(R.id.itemImage4)
        Picasso.get().load(R.drawable.open).into(image4)

        val image7 = findViewById<RoundedImageView>(R.id.itemImage7)
        Picasso.get().load(R.drawable.sport).into(image7)

        val image6 = findViewById<RoundedImageView>(R.id.itemImage6)
        Picasso.get().load(R.drawable.trevl).into(image6)

        val image5 = findViewById<RoundedImageView>(R.id.itemImage5)
        Picasso.get().load(R.drawable.nature).into(image5)

        val image8 = findViewById<RoundedImageView>(R.id.itemImage8)
        Picasso.get().load(R.drawable.hobbi).into(image8)

        val image9 = findViewById<RoundedImageView>(R.id.itemImage9)
        Picasso.get().load(R.drawable.city).into(image9)

        val image10 = findViewById<RoundedImageView>(R.id.itemImage10)
        Picasso.get().load(R.drawable.car_time).into(image10)

        val image11 = findViewById<RoundedImageView>(R.id.itemImage11)
        Picasso.get().load(R.drawable.iskustvo).into(image11)

        val image12 = findViewById<RoundedImageView>(R.id.itemImage12)
        Picasso.get().load(R.drawable.famous).into(image12)

        val image13 = findViewById<RoundedImageView>(R.id.itemImage13)
        Picasso.get().load(R.drawable.base).into(image13)
    }

    /**
     * Called back by the presenter with the words for the chosen categories. An empty list shows
     * the empty-list dialog; otherwise at least one player must not be a spy. For example, players
     * 3 and spy 3 shows the too-many-spies dialog, while players 4 and spy 3 starts the game.
     */
    override fun onStartGameActivity(list: List<String>) {

        if (list.isEmpty()) {
           showDialogListEmpty()
        } else if (players <= spy) {
            showDialogTooManySpy()
        } else {
            val intent = Intent(this, GameActivity::class.java)
            // The cast requires the presenter to pass an ArrayList; any other List implementation
            // throws a ClassCastException here.
            intent.putStringArrayListExtra("list", list as ArrayList<String>)
            // The same list is sent under both keys, so GameActivity starts with the current list
            // equal to the full list.
            intent.putStringArrayListExtra("listAll", list)
            intent.putExtra("time", time)
            intent.putExtra("spy", spy)
            intent.putExtra("players", players)
            startActivity(intent)
        }
    }

    /**
     * Wraps the base context with ViewPump so that view inflation in this activity goes through
     * its interceptors; a null base context throws here because of the !!.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    /**
     * The result Intent is set before finish so the calling activity receives the edited Location
     * with RESULT_OK.
     */
    override fun onBackPressed() {

        val intent = Intent();
        intent.putExtra("location", location)
        setResult(RESULT_OK, intent)
        finish()

        super.onBackPressed()

        // Applied after finishing so the closing transition uses the bottom slide animations
        // instead of the default ones.
        overridePendingTransition(R.anim.slide_in_bottom,R.anim.slide_out_bottom);
    }

    /**
     * Each click opens EditSetActivity with the given set key; it is started without expecting a
     * result, so nothing from it flows back here.
     */
    private fun onClickEditLocation(imageView: ImageView, set: String) {
        imageView.setOnClickListener { _ ->
            val intent = Intent(this, EditSetActivity::class.java)
            intent.putExtra("set", set)
            startActivity(intent)
        }
    }

    /**
     * Handles one category tile: a press shrinks its frame, and a release restores the frame and
     * toggles the category. A cancel only restores the frame and returns false, so it never
     * changes a flag.
     */
    fun onTouchLocation(button: Button, constraintLayout: ConstraintLayout) {

        button.setOnTouchListener { view, event ->
            view.performClick()
            if (event.action == MotionEvent.ACTION_DOWN) {
                constraintLayout.scaleX -= 0.08f
                constraintLayout.scaleY -= 0.08f
                return@setOnTouchListener true

            } else if (event.action == MotionEvent.ACTION_UP) {

                constraintLayout.scaleX += 0.08f
                constraintLayout.scaleY += 0.08f

                // The tile is identified by comparing the button against a fresh findViewById
                // result for each id. The chain maps buttonItemN to check mark yesN and to one
                // Location flag; a button matching none only gets the scale restore.
                if (button == findViewById<CustomButton>(R.id.buttonItem1)) {

                    // The check mark's current visibility, not the flag, decides the new state.
                    // For example, if yes3 is visible, a tap hides it and sets closed to false; a
                    // second tap shows it and sets closed to true. This relies on checkLocation
                    // having aligned marks and flags first.
                    if (findViewById<ImageView>(R.id.yes1).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.yes1).visibility = View.GONE
                        location.countries = false
                    } else {
                        findViewById<ImageView>(R.id.yes1).visibility = View.VISIBLE
                        location.countries = true
                    }
                } else if (button == findViewById<CustomButton>(R.id.buttonItem2)) {

                    if (findViewById<ImageView>(R.id.yes2).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.yes2).visibility = View.GONE
                        location.inHome = false
                    } else {
                        findViewById<ImageView>(R.id.yes2).visibility = View.VISIBLE
                        location.inHome = true
                    }
                } else if (button == findViewById<CustomButton>(R.id.buttonItem3)) {

                    if (findViewById<ImageView>(R.id.yes3).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.yes3).visibility = View.GONE
                        location.closed = false
                    } else {
                        findViewById<ImageView>(R.id.yes3).visibility = View.VISIBLE
                        location.closed = true
                    }
                } else if (button == findViewById<CustomButton>(R.id.buttonItem4)) {

                    if (findViewById<ImageView>(R.id.yes4).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.yes4).visibility = View.GONE
                        location.public = false
                    } else {
                        findViewById<ImageView>(R.id.yes4).visibility = View.VISIBLE
                        location.public = true
                    }
                }
                else if (button == findViewById<CustomButton>(R.id.buttonItem5)) {

                    if (findViewById<ImageView>(R.id.yes5).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.yes5).visibility = View.GONE
                        location.nature = false
                    } else {
                        findViewById<ImageView>(R.id.yes5).visibility = View.VISIBLE
                        location.nature = true
                    }

                } else if (button == findViewById<CustomButton>(R.id.buttonItem6)) {

                    if (findViewById<ImageView>(R.id.yes6).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.yes6).visibility = View.GONE
                        location.transport = false
                    } else {
                        findViewById<ImageView>(R.id.yes6).visibility = View.VISIBLE
                        location.transport = true
                    }
                } else if (button == findViewById<CustomButton>(R.id.buttonItem7)) {

                    if (findViewById<ImageView>(R.id.yes7).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.yes7).visibility = View.GONE
                        location.sport = false
                    } else {
                        findViewById<ImageView>(R.id.yes7).visibility = View.VISIBLE
                        location.sport = true
                    }
                } else if (button == findViewById<CustomButton>(R.id.buttonItem8)) {

                    if (findViewById<ImageView>(R.id.yes8).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.yes8).visibility = View.GONE
                        location.hobby = false
                    } else {
                        findViewById<ImageView>(R.id.yes8).visibility = View.VISIBLE
                        location.hobby = true
                    }
                }
                else if (button == findViewById<CustomButton>(R.id.buttonItem9)) {

                    if (findViewById<ImageView>(R.id.yes9).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.yes9).visibility = View.GONE
                        location.city = false
                    } else {
                        findViewById<ImageView>(R.id.yes9).visibility = View.VISIBLE
                        location.city = true
                    }

                } else if (button == findViewById<CustomButton>(R.id.buttonItem10)) {

                    if (findViewById<ImageView>(R.id.yes10).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.yes10).visibility = View.GONE
                        location.carTime = false
                    } else {
                        findViewById<ImageView>(R.id.yes10).visibility = View.VISIBLE
                        location.carTime = true
                    }
                }
                else if (button == findViewById<CustomButton>(R.id.buttonItem11)) {

                    if (findViewById<ImageView>(R.id.yes11).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.yes11).visibility = View.GONE
                        location.art = false
                    } else {
                        findViewById<ImageView>(R.id.yes11).visibility = View.VISIBLE
                        location.art = true
                    }
                } else if (button == findViewById<CustomButton>(R.id.buttonItem12)) {

                    if (findViewById<ImageView>(R.id.yes12).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.yes12).visibility = View.GONE
                        location.famous = false
                    } else {
                        findViewById<ImageView>(R.id.yes12).visibility = View.VISIBLE
                        location.famous = true
                    }
                } else if (button == findViewById<CustomButton>(R.id.buttonItem13)) {

                    if (findViewById<ImageView>(R.id.yes13).visibility == View.VISIBLE) {
                        findViewById<ImageView>(R.id.yes13).visibility = View.GONE
                        location.mySet = false
                    } else {
                        findViewById<ImageView>(R.id.yes13).visibility = View.VISIBLE
                        location.mySet = true
                    }
                }

                // Returns true after handling UP whether or not a flag changed.
                return@setOnTouchListener true

            } else if (event.action == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture undoes the 0.08 shrink from ACTION_DOWN without toggling,
                // keeping the frame at its original scale.
                constraintLayout.scaleX += 0.08f
                constraintLayout.scaleY += 0.08f
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Only hides marks whose flag is false; marks for true flags keep whatever visibility the
     * layout gives them. The toggle handler reads these visibilities as state.
     */
    private fun checkLocation() {
        if (!location.countries) {
            findViewById<ImageView>(R.id.yes1).visibility = View.GONE
        }
        if (!location.inHome) {
            findViewById<ImageView>(R.id.yes2).visibility = View.GONE
        }
        if (!location.closed) {
            findViewById<ImageView>(R.id.yes3).visibility = View.GONE
        }
        if (!location.public) {
            findViewById<ImageView>(R.id.yes4).visibility = View.GONE
        }
        if (!location.nature) {
            findViewById<ImageView>(R.id.yes5).visibility = View.GONE
        }
        if (!location.transport) {
            findViewById<ImageView>(R.id.yes6).visibility = View.GONE
        }
        if (!location.sport) {
            findViewById<ImageView>(R.id.yes7).visibility = View.GONE
        }
        if (!location.hobby) {
            findViewById<ImageView>(R.id.yes8).visibility = View.GONE
        }
        if (!location.city) {
            findViewById<ImageView>(R.id.yes9).visibility = View.GONE
        }
        if (!location.carTime) {
            findViewById<ImageView>(R.id.yes10).visibility = View.GONE
        }
        if (!location.art) {
            findViewById<ImageView>(R.id.yes11).visibility = View.GONE
        }
        if (!location.famous) {
            findViewById<ImageView>(R.id.yes12).visibility = View.GONE
        }
        if (!location.mySet) {
            findViewById<ImageView>(R.id.yes13).visibility = View.GONE
        }
    }

    /**
     * Dialogs
     */
    private fun showDialogListEmpty() {
        // Inflates a fresh dialog view on each call, so repeated empty-list results build a new
        // dialog each time and overwrite alertDialog.
        val viewDialog: View = View.inflate(this, R.layout.dialog_list_empty, null)
        val button = viewDialog.findViewById<Button>(R.id.button3)

        button.setOnClickListener {
            // Dismisses whatever dialog alertDialog holds when tapped, which is the one built by
            // the latest show call.
            alertDialog?.dismiss()
        }

        alertDialog = AlertDialog.Builder(this, R.style.CustomDialog)
                .setView(viewDialog)
                .create()

        if (alertDialog != null) {
            alertDialog!!.show()
        }
    }

    /**
     * Shown when players is less than or equal to spy. It uses the same inflate, dismiss and show
     * sequence as the empty-list dialog, including the shared alertDialog field.
     */
    private fun showDialogTooManySpy() {
        val viewDialog: View = View.inflate(this, R.layout.dialog_too_many_spy, null)
        val button = viewDialog.findViewById<Button>(R.id.button3)

        button.setOnClickListener {
            alertDialog?.dismiss()
        }

        alertDialog = AlertDialog.Builder(this, R.style.CustomDialog)
                .setView(viewDialog)
                .create()

        if (alertDialog != null) {
            alertDialog!!.show()
        }
    }
}
