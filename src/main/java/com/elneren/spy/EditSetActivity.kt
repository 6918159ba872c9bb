/*
 * Shows and edits one set of location names: the intent's "set" extra picks a title and a table
 * name, the presenter loads that table's names into AdapterName, and the user can toggle a name's
 * check or add a name through a dialog. Check taps arrive through newActive and additions through
 * the dialog's button; both go to EditSetPresenter with the current table name, which answers by
 * calling setListName with the refreshed list.
 */
package com.elneren.spy

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import java.util.Locale

/**
 * Implements OnClickCheck so the adapter reports check taps here, and EditSetView so the presenter
 * can push lists back.
 */
class EditSetActivity : AppCompatActivity(), OnClickCheck, EditSetView {

    private lateinit var presenter: EditSetPresenter
    /**
     * Assigned only in checkName, and must be set before any presenter call that passes it.
     */
    private lateinit var nameTable: String
    /**
     * Holds the most recently created add-name dialog; null until the first one is shown.
     */
    private var alertDialog: AlertDialog? = null
    private lateinit var adapterName: AdapterName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_set)

        findViewById<ImageView>(R.id.imageViewBack).setOnClickListener { onBackPressed() }

        adapterName = AdapterName(this)
        presenter = EditSetPresenter(this)
        // Must run before createListName below, which reads nameTable; if the intent has no "set"
        // extra or an unlisted value, nameTable stays unassigned and reading it throws
        // UninitializedPropertyAccessException.
        checkName()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapterName
        presenter.createListName(nameTable)

        // Button shrinks while pressed and opens the add dialog on release
        findViewById<Button>(R.id.buttonAddName).setOnTouchListener { v, event ->
            v.performClick()
            // A press shrinks the button by 0.08 and release restores it, e.g. 1.0 → 0.92 → 1.0.
            // Only a release on the button opens the dialog; CANCEL just restores it.
            val incr = 0.08f
            if (event.action == MotionEvent.ACTION_DOWN) {
                v.scaleX -= incr
                v.scaleY -= incr
                return@setOnTouchListener true
            }else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                v.scaleX += incr
                v.scaleY += incr
                // event.x and event.y are relative to the button, so with a width of 300 a release
                // at x = 320 falls outside 0..300 and opens nothing.
                if (event.action == MotionEvent.ACTION_UP && event.x in 0f..v.width.toFloat() && event.y in 0f..v.height.toFloat()) {
                    showDialogAddName()
                }
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }
    }

    override fun newActive(name: Name) {
        presenter.setNewActive(nameTable, name)
    }

    /**
     * Builds the table name from the set key plus, for every key except "my", a language suffix.
     * Example: "nature" on a device set to "be" gives "Geography_ru", while "my" gives "My_set" in
     * any language.
     */
    private fun checkName() {
        intent.getStringExtra("set")?.let { set ->
            when (set) {
                "closed" -> {
                    findViewById<TextView>(R.id.textViewName).text = resources.getString(R.string.closed)
                    nameTable = "Closed_${getLanguage()}"
                }
                "famous" -> {
                    findViewById<TextView>(R.id.textViewName).text = resources.getString(R.string.famous_places)
                    nameTable = "Famous_${getLanguage()}"
                }
                "nature" -> {
                    findViewById<TextView>(R.id.textViewName).text = resources.getString(R.string.nature)
                    nameTable = "Geography_${getLanguage()}"
                }
                "public" -> {
                    findViewById<TextView>(R.id.textViewName).text = resources.getString(R.string.publicc)
                    nameTable = "Public_${getLanguage()}"
                }
                "my" -> {
                    findViewById<TextView>(R.id.textViewName).text = resources.getString(R.string.my_set)
                    nameTable = "My_set"
                }
                "art" -> {
                    findViewById<TextView>(R.id.textViewName).text = resources.getString(R.string.art_and_culture)
                    nameTable = "Art_${getLanguage()}"
                }
                "city" -> {
                    findViewById<TextView>(R.id.textViewName).text = resources.getString(R.string.cities)
                    nameTable = "City_${getLanguage()}"
                }
                "home" -> {
                    findViewById<TextView>(R.id.textViewName).text = resources.getString(R.string.in_house)
                    nameTable = "House_${getLanguage()}"
                }
                "time" -> {
                    findViewById<TextView>(R.id.textViewName).text = resources.getString(R.string.time_machine)
                    nameTable = "Time_machine_${getLanguage()}"
                }
                "hobby" -> {
                    findViewById<TextView>(R.id.textViewName).text = resources.getString(R.string.leisure)
                    nameTable = "Hobby_${getLanguage()}"
                }
                "sport" -> {
                    findViewById<TextView>(R.id.textViewName).text = resources.getString(R.string.sport)
                    nameTable = "Sport_${getLanguage()}"
                }
                "country" -> {
                    findViewById<TextView>(R.id.textViewName).text = resources.getString(R.string.country)
                    nameTable = "Countries_${getLanguage()}"
                }
                "transport" -> {
                    findViewById<TextView>(R.id.textViewName).text =
                        resources.getString(R.string.transport)
                    nameTable = "Transport_${getLanguage()}"
                }
            }
        }
    }

    /**
     * Maps Russian, Ukrainian, Kazakh and Belarusian to "ru", keeps "de" and "fr", and sends every
     * other language, Portuguese included, to "en", so "city" on a Portuguese device gives
     * "City_en".
     */
    private fun getLanguage(): String {
        return if (
            Locale.getDefault().language == "ru" ||
            Locale.getDefault().language == "uk" ||
            Locale.getDefault().language == "kk" ||
            Locale.getDefault().language == "be"
        ) {
            "ru"
        }
        else if (Locale.getDefault().language == "de"){
            "de"
        }
        else if (Locale.getDefault().language == "fr"){
            "fr"
        }
        else {
            "en"
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // The !! throws NullPointerException if newBase is null; otherwise layouts inflated by
        // this activity go through ViewPump's wrapped context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    /**
     * Called by the presenter after loading or changing names. Dismissing here closes the add
     * dialog once the new list arrives; on the first load no dialog exists yet, so the call does
     * nothing.
     */
    override fun setListName(list: List<Name>) {
            adapterName.updateListName(list)
        alertDialog?.dismiss()
    }

    private fun showDialogAddName(){
        val dialogView = View.inflate(this, R.layout.dialog_add_name, null)

        dialogView.findViewById<ImageView>(R.id.imageView).setOnClickListener { alertDialog?.dismiss() }
        val editTextTextPersonName = dialogView.findViewById<EditText>(R.id.editTextTextPersonName)
        // The trimmed text must be longer than one character: "ab" passes, while "a" or "  b  "
        // shakes the field instead. The untrimmed text is what gets sent to the presenter.
        dialogView.findViewById<Button>(R.id.button2).setOnClickListener {
            if (editTextTextPersonName.text.toString().trim().length > 1) {
                presenter.onClickAddName(nameTable, editTextTextPersonName.text.toString())
            }else{
                setTranslateAnimation(editTextTextPersonName)
            }
        }

        val builder = AlertDialog.Builder(this, R.style.CustomDialog).setView(dialogView)

        // Each call builds a new dialog and overwrites alertDialog, so later dismiss calls reach
        // only the latest one.
        alertDialog = builder.create()
        alertDialog?.show()
    }

    private fun setTranslateAnimation(editText: EditText){
        // Shakes ±10 px horizontally: REVERSE mode with repeatCount 5 gives six 50 ms
        // passes, 300 ms in all.
        val translateAnimation =  TranslateAnimation(-10F,10F,
            0F,0F)
        translateAnimation.interpolator = LinearInterpolator()
        translateAnimation.duration = 50
        translateAnimation.repeatMode = Animation.REVERSE
        translateAnimation.repeatCount = 5
        // fillAfter keeps its default, so when the six passes end the field returns to the
        // position its layout gave it.
        editText.startAnimation(translateAnimation)

    }


}
