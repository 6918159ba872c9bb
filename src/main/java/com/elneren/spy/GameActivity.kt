/*
 * Runs one round of a hidden-role party game: from its launch extras it draws a random location
 * and distinct spy player numbers, then passes a card between players, each tap flipping it to
 * show the location or the spy role and flipping back for the next player. After the last player,
 * the round waits for a reveal button or runs a countdown on a worker thread that posts each tick
 * to the main-thread handler. curentPlayer, curentSpy and animatorFlip link the tap handler,
 * flipAnim and checkSpy. A new round relaunches this activity with the unused locations, directly
 * or from ad callbacks registered in onStart.
 */
package com.elneren.spy

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.appodeal.ads.Appodeal
import com.appodeal.ads.InterstitialCallbacks
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.util.Collections
import java.util.concurrent.TimeUnit

class GameActivity : AppCompatActivity() {
    /**
     * Number of spies asked for by the launch intent; whoSpy counts it down to zero while picking,
     * so afterwards the real count is listSpy.size.
     */
    private var spy: Int = 0
    /**
     * Player count, passed on unchanged to the next round.
     */
    private var players: Int = 0
    /**
     * Copy of the player count that whoSpy consumes to build the candidate list, leaving players
     * untouched.
     */
    private var playersForRemove: Int = 0

    /**
     * Reused by the ad callbacks; its extras are filled in only when a callback fires, so they
     * reflect the lists at that moment.
     */
    private lateinit var nextRoundIntent: Intent
    /**
     * Bound to the looper of the thread running onCreate, the main thread, so timer ticks posted
     * from the worker thread run where views may be touched.
     */
    private lateinit var handler: Handler
    /**
     * Whole minutes left on the countdown; zero from the intent means the round has no timer.
     */
    private var time: Int = 0
    /**
     * Seconds within the current minute; the countdown ends when both this and time reach zero.
     */
    private var timerSek: Int = 0
    private var firstBack = true
    /**
     * 1-based number of the player whose card is in play; it advances at the midpoint of each flip
     * back to the card's back.
     */
    private var curentPlayer = 1
    /**
     * True when curentPlayer is in listSpy; set by checkSpy and read at the flip midpoint to pick
     * which face to show.
     */
    private var curentSpy = false
    /**
     * Non-null only while a flip runs, which lets the tap handler ignore taps mid-flip.
     */
    private var animatorFlip: ObjectAnimator? = null
    /**
     * Volatile so the worker loop sees at once when a resume has replaced it with a newer thread.
     */
    @Volatile private var timerThread: Thread? = null

    /**
     * Player numbers chosen as spies, each distinct and in 1..players.
     */
    private var listSpy = ArrayList<Int>()
    /**
     * Player numbers not yet chosen; spies are drawn from and removed from this list.
     */
    private var listPlayerForRemove = ArrayList<Int>()
    private var listPlayer = ArrayList<Int>()
    /**
     * Every location in the game, sent on unchanged to the next round.
     */
    private var listLocation = ArrayList<String>()
    /**
     * Locations not yet used; the round's location is removed here, and once empty the next round
     * draws from the full list again. Example with three locations: three rounds use each once,
     * the fourth draws from all three.
     */
    private var listLocationRemove = ArrayList<String>()
    /**
     * Timer run flag, cleared by pause and by onDestroy; both stop the worker loop at its next
     * check.
     */
    private var progressTrue = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)

        nextRoundIntent = Intent(this, GameActivity::class.java)
        handler = Handler(Looper.myLooper()!!)

        // Анимация 1 нажатия кнопки
        fun btnDown(view: View, event: MotionEvent){
            // Shrinks the view by 0.08 on each axis when pressed and adds it back on release or
            // cancel, so a scale of 1.0 goes to 0.92 and back to 1.0.
            if (event.action == MotionEvent.ACTION_DOWN) {
                view.scaleX = view.scaleX - 0.08f
                view.scaleY = view.scaleY - 0.08f
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                view.scaleX = view.scaleX + 0.08f
                view.scaleY = view.scaleY + 0.08f
            }
        }

        // Нажатие на кнопку "<-"
        findViewById<ImageView>(R.id.imageView9).setOnClickListener { onBackPressed() }

        // Таймер (кнопка пауза/старт)
        findViewById<ImageView>(R.id.pause).setOnClickListener {
            // Taps only count once the pause button has been revealed after dealing ends.
            if (findViewById<ImageView>(R.id.pause).visibility == View.VISIBLE) {
                if (progressTrue){
                    progressTrue = false
                    findViewById<ImageView>(R.id.pause).setImageResource(R.drawable.ic_play)
                } else {
                    findViewById<ImageView>(R.id.pause).setImageResource(R.drawable.ic_stop)
                    progressTrue = true
                    // The old loop quits once it sees progressTrue false or a newer timerThread,
                    // so resuming starts a fresh thread from the current time.
                    setTimer()
                }
            }
        }

        // Получаем данные запуска
        spy = intent.getIntExtra("spy", 1)
        players = intent.getIntExtra("players", 3)
        playersForRemove = intent.getIntExtra("players", 3)
        time = intent.getIntExtra("time", 0)

        // Both lists are required extras; the non-null assertions throw if the launching intent
        // lacks them.
        listLocation.addAll(intent.getStringArrayListExtra("listAll")!!)
        listLocationRemove.addAll(intent.getStringArrayListExtra("list")!!)
        // Must run after the extras are read, since it consumes spy, playersForRemove and
        // listLocationRemove.
        whoSpy()

        // Нажатие кнопки button6 (новый раунд)
        findViewById<Button>(R.id.button6).setOnTouchListener { view, event ->
            view.performClick()
            btnDown(view, event)
            // Returning true for ACTION_DOWN keeps this view receiving the rest of the gesture, so
            // the release below arrives.
            if (event.action == MotionEvent.ACTION_DOWN) {
                true
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                // With an interstitial ready, the next round is started by onInterstitialClosed or
                // onInterstitialShowFailed from onStart instead of here.
                if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)){
                    Appodeal.show(this, Appodeal.INTERSTITIAL)
                } else {
                    val intent2 = Intent(this, GameActivity::class.java)

                    // An empty remaining list means every location has been used, so the full list
                    // becomes the new pool.
                    if (listLocationRemove.isNotEmpty()) {
                        intent2.putStringArrayListExtra("list", listLocationRemove)
                        intent2.putStringArrayListExtra("listAll", listLocation)
                    } else {
                        intent2.putStringArrayListExtra("list", listLocation)
                        intent2.putStringArrayListExtra("listAll", listLocation)
                    }

                    // The original minute count is passed, not what is left on the clock.
                    intent2.putExtra("time", intent.getIntExtra("time", 0))
                    // listSpy.size rather than spy, which whoSpy has already counted down to zero.
                    intent2.putExtra("spy", listSpy.size)
                    intent2.putExtra("players", players)
                    startActivity(intent2)
                    finish()
                }
                true
            } else {
                false
            }
        }

        // Нажатие на кнопку "Покаать подоздреваемого"
        findViewById<Button>(R.id.buttonShowSpy).setOnTouchListener { view, event ->
            view.performClick()
            btnDown(view, event)
            if (event.action == MotionEvent.ACTION_DOWN) {
                true
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                // Replaces this button with the spy names held in textView26 and the new-round
                // button.
                findViewById<Button>(R.id.buttonShowSpy).visibility = View.GONE
                findViewById<TextView>(R.id.textView24).visibility = View.VISIBLE
                findViewById<TextView>(R.id.textView26).visibility = View.VISIBLE
                findViewById<Button>(R.id.button6).visibility = View.VISIBLE
                true
            } else {
                false
            }
        }

        // Нажатие на экран (перевернуть карту)
        findViewById<ConstraintLayout>(R.id.constraintLayout5).setOnClickListener {
            // A tap while the card is turning is ignored.
            if (animatorFlip != null) return@setOnClickListener
            // Dealing ends only when the last player taps while their role face is showing (card
            // back gone); any other tap flips the card.
            if (curentPlayer == players && findViewById<ImageView>(R.id.imageView7).visibility == View.GONE) {
                findViewById<ConstraintLayout>(R.id.constraintLayout5).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.textView12).visibility = View.GONE
                findViewById<TextView>(R.id.textViewPlayers).visibility = View.GONE
                findViewById<TextView>(R.id.textViewTap).visibility = View.GONE

                // With no timer, the spy reveal waits for buttonShowSpy.
                if (time == 0) {
                    findViewById<Button>(R.id.buttonShowSpy).visibility = View.VISIBLE
                } else{
                    findViewById<ImageView>(R.id.pause).visibility = View.VISIBLE
                    // Slides the pause button in from a vertical offset equal to the root layout's
                    // height up to its current y.
                    val y = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.pause), View.TRANSLATION_Y, findViewById<ConstraintLayout>(R.id.mainConstr).height.toFloat(), findViewById<ImageView>(R.id.pause).y)
                    y.duration = 1000
                    y.start()

                    findViewById<TextView>(R.id.textViewTimer).text = "$time:00"
                    findViewById<TextView>(R.id.textViewTimer).visibility = View.VISIBLE
                    // With time 3 the label shows "3:00"; timerSek 1 makes the first tick count
                    // down to "3:00" again and the next tick roll to "2:59".
                    timerSek = 1
                    setTimer()
                }
            } else {
                flipAnim(findViewById<ConstraintLayout>(R.id.constraintLayout5))
            }
        }

        // Проверка, подозревемый ли мы
        checkSpy()
    }

    // Показываем номер текущего игрока
    private fun checkPlayers() {
        findViewById<TextView>(R.id.textViewPlayers).text = "- " + resources.getString(R.string.player) + " $curentPlayer -"
    }

    // Размешиваем локации, подозревамых, убираем/делаем активными
    private fun whoSpy() {
        Collections.shuffle(listLocationRemove)
        Collections.shuffle(listLocationRemove)
        Collections.shuffle(listLocationRemove)
        // Throws when the pool is empty, so the launching intent must supply at least one
        // location; removing it keeps it out of later rounds until the pool resets.
        findViewById<TextView>(R.id.textViewLocation).text = listLocationRemove[0]
        listLocationRemove.removeAt(0)

        // Fills the candidates from the player count down to 1, e.g. 5 players gives [5, 4, 3, 2,
        // 1].
        while (playersForRemove != 0){
            listPlayerForRemove.add(playersForRemove)
            listPlayer.add(playersForRemove)
            playersForRemove--
        }
        listPlayer.reverse()

        // Each pick removes the chosen number, so spies are distinct; asking for more spies than
        // players empties the list and the index throws. Example: 5 players and 2 spies might give
        // [3, 1].
        while (spy != 0){
            Collections.shuffle(listPlayerForRemove)
            Collections.shuffle(listPlayerForRemove)
            Collections.shuffle(listPlayerForRemove)
            listSpy.add(listPlayerForRemove[0])
            listPlayerForRemove.removeAt(0)
            spy--
        }

        for (i in listSpy) {
            // Builds a comma-separated list such as "Player 3, Player 1", using the string
            // resource for the word and assuming textView26 starts empty.
            if (findViewById<TextView>(R.id.textView26).text.toString().isEmpty()) {
                findViewById<TextView>(R.id.textView26).text = resources.getString(R.string.player) + " $i"
            } else {
                findViewById<TextView>(R.id.textView26).text = findViewById<TextView>(R.id.textView26).text.toString() + ", " + resources.getString(R.string.player) + " $i"
            }
        }
    }

    // Перевернуть карту
    private fun flipAnim(target: ConstraintLayout) {
        // One flip takes 250 ms to shrink the card's width to zero and, through the single
        // reversed repeat, 250 ms back to full width; the face is swapped at the repeat, when the
        // card is edge-on.
        animatorFlip = ObjectAnimator.ofFloat(target, "ScaleX", 1.0f, 0.0f)
        animatorFlip!!.interpolator = LinearInterpolator()
        animatorFlip!!.repeatCount = 1
        animatorFlip!!.repeatMode = ValueAnimator.REVERSE
        animatorFlip!!.duration = 250
        animatorFlip!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // A visible back at the end means a role was just hidden and curentPlayer
                // advanced, so curentSpy is reset and recomputed for the new player; otherwise a
                // role is showing and the tap hint appears.
                if (findViewById<ImageView>(R.id.imageView7).visibility == View.VISIBLE) {
                    curentSpy = false
                    findViewById<TextView>(R.id.textViewTap).visibility = View.GONE
                    checkSpy()
                } else {
                    findViewById<TextView>(R.id.textViewTap).visibility = View.VISIBLE
                }
                // Clears the guard only if no newer flip has replaced this one.
                if (animatorFlip == animation) {
                    animatorFlip!!.removeAllListeners()
                    animatorFlip = null
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

        animatorFlip!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {
                // Ending a cancelled flip runs the end listener above, so animatorFlip is cleared
                // and taps work again.
                animatorFlip?.end()
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })

        animatorFlip!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {
                // At the midpoint: from the back, show the spy or location face by curentSpy; from
                // a face, move to the next player, update the label and show the back again.
                if (findViewById<ImageView>(R.id.imageView7).visibility == View.VISIBLE) {
                    findViewById<ImageView>(R.id.imageView7).visibility = View.GONE
                    findViewById<ImageView>(R.id.imageView8).visibility = View.GONE
                    findViewById<ImageView>(R.id.imageView10).visibility = View.GONE
                    if (curentSpy) {
                        findViewById<ImageView>(R.id.imageViewSpy).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.textViewSpy).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.imageViewLocation).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.textViewLocation).visibility = View.VISIBLE
                    }
                } else {
                    curentPlayer += 1
                    checkPlayers()
                    findViewById<ImageView>(R.id.imageViewSpy).visibility = View.GONE
                    findViewById<TextView>(R.id.textViewSpy).visibility = View.GONE
                    findViewById<ImageView>(R.id.imageViewLocation).visibility = View.GONE
                    findViewById<TextView>(R.id.textViewLocation).visibility = View.GONE

                    findViewById<ImageView>(R.id.imageView7).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.imageView8).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.imageView10).visibility = View.VISIBLE
                }
            }
        })
        animatorFlip!!.start()
    }

    /**
     * Sets curentSpy when curentPlayer is in listSpy but never clears it, so callers reset it
     * first, as the flip end does.
     */
    private fun checkSpy() {
        for (i in listSpy) {
            if (curentPlayer == i) {
                curentSpy = true
            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to this
        // activity's views; throws if newBase is null.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    private fun setTimer(){
        timerThread = Thread {
            // One tick per second while time remains, the timer isn't paused or destroyed, and no
            // newer timer thread has replaced this one.
            while ((time != 0 || timerSek != 0) && progressTrue && timerThread == Thread.currentThread()){
                handler.post {
                    // When the seconds are at zero a minute is borrowed, so 2:00 becomes 1:59;
                    // single-digit seconds get a leading zero.
                    if (timerSek == 0){
                        time--
                        timerSek = 60
                    }
                    timerSek--
                    if (timerSek < 10){
                        findViewById<TextView>(R.id.textViewTimer).text = "$time:0$timerSek"
                    } else {
                        findViewById<TextView>(R.id.textViewTimer).text = "$time:$timerSek"
                    }

                    // At 0:00 the timer is hidden and the spy names and new-round button appear,
                    // the same views the reveal button shows when there is no timer.
                    if (timerSek == 0 && time ==0){
                        findViewById<TextView>(R.id.textViewTimer).visibility = View.GONE
                        findViewById<TextView>(R.id.textView24).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.textView26).visibility = View.VISIBLE
                        findViewById<Button>(R.id.button6).visibility = View.VISIBLE
                    }
                }
                try {
                    TimeUnit.MILLISECONDS.sleep(1000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
        timerThread!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer loop at its next check.
        progressTrue = false
    }

    override fun onStart() {
        super.onStart()
        // Registered on every start so ad callbacks reach the activity currently in front.
        // nextRoundIntent carries the next round's settings.
        Appodeal.setInterstitialCallbacks(object : InterstitialCallbacks{
            override fun onInterstitialLoaded(isPrecache: Boolean) {}

            override fun onInterstitialFailedToLoad() {}

            override fun onInterstitialShown() {}

            // A failed show and a closed ad both start the next round with the same extras as the
            // direct path on button6.
            override fun onInterstitialShowFailed() {
                if (listLocationRemove.isNotEmpty()) {
                    nextRoundIntent.putStringArrayListExtra("list", listLocationRemove)
                    nextRoundIntent.putStringArrayListExtra("listAll", listLocation)
                } else {
                    nextRoundIntent.putStringArrayListExtra("list", listLocation)
                    nextRoundIntent.putStringArrayListExtra("listAll", listLocation)
                }

                // intent here is this activity's launch intent, so the original minutes are passed
                // on.
                nextRoundIntent.putExtra("time", intent.getIntExtra("time", 0))
                nextRoundIntent.putExtra("spy", listSpy.size)
                nextRoundIntent.putExtra("players", players)
                startActivity(nextRoundIntent)
                finish()
            }

            override fun onInterstitialClicked() {}

            override fun onInterstitialClosed() {
                if (listLocationRemove.isNotEmpty()) {
                    nextRoundIntent.putStringArrayListExtra("list", listLocationRemove)
                    nextRoundIntent.putStringArrayListExtra("listAll", listLocation)
                } else {
                    nextRoundIntent.putStringArrayListExtra("list", listLocation)
                    nextRoundIntent.putStringArrayListExtra("listAll", listLocation)
                }
                nextRoundIntent.putExtra("time", intent.getIntExtra("time", 0))
                nextRoundIntent.putExtra("spy", listSpy.size)
                nextRoundIntent.putExtra("players", players)
                startActivity(nextRoundIntent)
                finish()
            }

            override fun onInterstitialExpired() {}

        })
    }

    override fun onBackPressed() {
        // The first back press, from the system or the arrow button, only shows a toast; any later
        // press leaves the activity.
        if (!firstBack){
            super.onBackPressed()
        } else {
            Toast.makeText(this, getString(R.string.Top_back), Toast.LENGTH_SHORT).show()
        }
        firstBack = false
    }
}
