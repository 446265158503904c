/*
 * Shows the playback countdown and lets the user choose its length. Button clicks broadcast a
 * duration in milliseconds under the "songtimer" action, or -1 to switch it off. A receiver
 * created in initview listens for "updatetimer" broadcasts and writes the remaining time into
 * timertip. That receiver is registered in onCreate through initview and unregistered in
 * onDestroy, so the two calls must stay paired.
 */
package com.easy.jetmusicplayer.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.easy.customlibrary.util.LogUtil
import com.easy.jetmusicplayer.R
import com.easy.jetmusicplayer.viewmodel.MiscViewModel
import com.easy.jetmusicplayer.viewmodel.VMScope
import com.easy.jetmusicplayer.viewmodel.injectViewModel
import com.easy.jetmusicplayer.widget.CustomTimepickerDialog
import kotlinx.android.synthetic.main.activity_player_timer.*

class PlayerTimerActivity : AppCompatActivity() ,View.OnClickListener {

    // Created and registered in initview. onDestroy unregisters it, which relies on initview
    // having run first.
    var timerboardcastreceiver: BroadcastReceiver? = null

    @VMScope(scopeName = "timer")
    lateinit var miscViewModel: MiscViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_timer)
        injectViewModel(this)
        initview()
        LogUtil.log("timer", "onCreate")
    }


    private fun initview() {
        backbtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@PlayerTimerActivity.onBackPressed()
            }
        })
        base_title.text = getString(R.string.timertitle)


        timerboardcastreceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                intent?.let {
                    when (it.action) {
                        "com.easy.jetmusicplayer.updatetimer" -> {
                            val time = intent.getLongExtra("time", -1)
                            // A value of 0, or the -1 default used when the "time" extra is
                            // missing, shows the idle tip instead of a countdown.
                            if (time == 0L || time == -1L) {
                                timertip.text = getString(R.string.timetiptext)
                            } else {
                                // For example, time = 5,025,000 ms gives h = 1, m = 1,425,000 /
                                // 60,000 = 23 and s = 45,000 / 1000 = 45.
                                val h = time / (1000 * 60 * 60)
                                val m = (time % (1000 * 60 * 60)) / (1000 * 60)
                                val s = (time % (1000 * 60)) / 1000
                                timertip.text =
                                    getString(
                                        R.string.timecountdown,
                                        "" + h,"" + m,
                                        "" + s
                                    )
                            }
                        }
                    }
                }
            }
        }

        IntentFilter().let {
            it.addAction("com.easy.jetmusicplayer.updatetimer")
            registerReceiver(timerboardcastreceiver, it)
        }
        notopen.setOnClickListener(this)
        timer15.setOnClickListener(this)
        timer30.setOnClickListener(this)
        timer60.setOnClickListener(this)
        timer90.setOnClickListener(this)
        timercustom.setOnClickListener(this)

    }

    // Sends the duration as an Int extra named "timer", in milliseconds. The value -1 means the
    // countdown is off.
    private fun setCountTimer(timer: Int) {
        Intent("com.easy.jetmusicplayer.songtimer").apply {
            putExtra("timer", timer)
            sendBroadcast(this)
        }
    }

    override fun onDestroy() {
        unregisterReceiver(timerboardcastreceiver)
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.notopen -> {
                setCountTimer(-1)
                // The tip is reset right away instead of waiting for an update broadcast.
                timertip.text = getString(R.string.timetiptext)

            }
            R.id.timer15 -> {
                // 15 minutes is 900,000 ms. The other presets follow the same minutes × 60 × 1000
                // pattern.
                setCountTimer(15 * 60 * 1000)
            }

            R.id.timer30 -> {
                setCountTimer(30 * 60 * 1000)

            }
            R.id.timer60 -> {
                setCountTimer(60 * 60 * 1000)

            }

            R.id.timer90 -> {
                setCountTimer(90 * 60 * 1000)

            }
            R.id.timercustom -> {
                val customdialog = CustomTimepickerDialog(this)
                customdialog.setCancel("Cancel")
                customdialog.setConfirm(object :
                    CustomTimepickerDialog.onSelectListener {
                    override fun onSelect(time: Long) {
                        // toInt keeps the picked millisecond value unchanged only up to
                        // Int.MAX_VALUE, which is about 24.8 days.
                        setCountTimer(time.toInt())
                    }
                })
                customdialog.show()
            }
        }
    }


}
