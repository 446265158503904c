/*
 * A lock-screen music player that appears over the keyguard in immersive fullscreen and shows the
 * current song, its lyrics, the clock and the weekday. It also has controls for previous, next,
 * play/pause, play mode and favorite. A TimeCountDown posting to `handler` drives the periodic
 * refresh. On each message it reloads lyrics or song info when other code has set the companion
 * flags isLoadLrc or isLoadMusic, scrolls the lyrics to the playback position unless isLrcMove was
 * cleared by a seek, and updates the play icon and clock. Playback state is read from and written
 * to MusicUtil and MusicPlayerUtil, which the rest of the app shares. The screen closes on a
 * "locks" broadcast, on a slide gesture, or in onCreate when
 * MusicPlayerUtil.isPlayAvaliablenotplay() is true.
 */
package com.easy.jetmusicplayer.activity

import android.Manifest
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.os.Message
import android.os.PowerManager
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.easy.customlibrary.db.dao.SongBean
import com.easy.customlibrary.db.dao.SongUtil
import com.easy.customlibrary.util.DisplayUtil
import com.easy.customlibrary.util.LogUtil
import com.easy.customlibrary.util.TimeCountDown
import com.easy.customlibrary.util.TimeUtil
import com.easy.customlibrary.util.ToastUtil
import com.easy.jetmusicplayer.MusicApplication
import com.easy.jetmusicplayer.R
import com.easy.jetmusicplayer.util.DefaultLrcRowsParser
import com.easy.jetmusicplayer.util.MediaNotificationService
import com.easy.jetmusicplayer.util.MusicPlayerUtil
import com.easy.jetmusicplayer.util.MusicUtil
import com.easy.jetmusicplayer.util.SildingFinishLayout
import com.easy.jetmusicplayer.util.SpUtil
import com.hw.lrcviewlib.ILrcViewSeekListener
import com.hw.lrcviewlib.LrcDataBuilder
import com.hw.lrcviewlib.LrcRow
import com.hw.lrcviewlib.LrcView

class LockedPlayerActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created on the first lyric seek and reused afterwards. Each later seek cancels and restarts
     * it, so the 4000 ms window always counts from the most recent seek.
     */
    internal var resetLrcMoveTimeCountDown: TimeCountDown? = null
    private var start: ImageView? = null
    private var next: ImageView? = null
    private var time: TextView? = null
    private var img: ImageView? = null
    private var song: TextView? = null
    private var singer: TextView? = null
    private var lrc: LrcView? = null
    private var bg: RelativeLayout? = null
    /**
     * The favorites entry that getCollect matched for the current song, or null when the favorites
     * list is empty. The collect button uses null to mean "add" and non-null to mean "delete".
     */
    private var collectSongBean: SongBean? = null
    private var collect: ImageView? = null
    private var sche: ImageView? = null
    private var before: ImageView? = null
    private var mSildingFinishLayout: SildingFinishLayout? = null
    private var date: TextView? = null

    /**
     * Finishes the activity on any broadcast with the "locks" action. It is registered in onCreate
     * and unregistered in onDestroy.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    /**
     * Performing initialization methods
     * @param savedInstanceState Whether to restore
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SHOW_WHEN_LOCKED lets this window draw above the lock screen, and
        // FLAG_DISMISS_KEYGUARD asks the system to drop a keyguard that is not secure.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)

        setLayoutId(R.layout.activity_player)
        LogUtil.log("lock", "6****")
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        setColor()
        // Registration happens before the early finish() below, so the unconditional
        // unregisterReceiver in onDestroy always has a matching registration.
        registerReceiver(receiver, IntentFilter("locks"))
        startFingerPrintListening()
        // finish() does not return from onCreate. The remaining setup, including starting the
        // timer, still runs, and onDestroy then cancels that timer.
        if (MusicPlayerUtil.isPlayAvaliablenotplay())
            finish()
        start!!.setOnClickListener(this)
        before!!.setOnClickListener(this)

        next!!.setOnClickListener(this)
        collect!!.setOnClickListener(this)
        sche!!.setOnClickListener(this)
        mSildingFinishLayout!!.setTouchView(mSildingFinishLayout)
        mSildingFinishLayout!!.setOnSildingFinishListener(object : SildingFinishLayout.OnSildingFinishListener {
            override fun onSildingFinish() {

                finish()
            }
        })

        // Fills the song labels and lyrics once before the first tick. getSong dereferences
        // MusicUtil.songBean with !!, so it must already be set when this screen opens.
        getSong()
        getLrc()
        // Sets a 6,000,000 ms run with a 500 ms interval, posting to `handler`. When that handler
        // sees msg.what == 0, it calls restart() to build a fresh countdown.
        timeCountDown =
            TimeCountDown(6000000, 500, handler)
        timeCountDown!!.start()
    }

    private var mCancellationSignal: CancellationSignal? = null
    private var mFingerprintManager: FingerprintManager? = null

    /**
     * Returns early unless isFingerprintAuthAvailable() succeeds, and that call is also what
     * assigns mFingerprintManager and a new mCancellationSignal. Authentication runs with a null
     * crypto object, flags 0 and a null Handler. Every callback only defers to super, so a result
     * does not change this screen. The signal is cancelled in onDestroy.
     */
    private fun startFingerPrintListening() {
        if (!isFingerprintAuthAvailable())
            return
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
                return
            }
            if(mFingerprintManager!=null) {
                mFingerprintManager!!.authenticate(
                    null,
                    mCancellationSignal,
                    0,
                    object : FingerprintManager.AuthenticationCallback() {
                        // 当出现错误的时候回调此函数，errString是错误信息
                        override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
                            super.onAuthenticationError(errMsgId, errString)
                        }

                        // 当指纹验证失败的时候会回调此函数
                        override fun onAuthenticationFailed() {
                            super.onAuthenticationFailed()
                        }

                        override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
                            super.onAuthenticationSucceeded(result)
                        }
                    },
                    null
                )
            }

        }
    }

    /**
     * Returns true only on API 23+ when USE_FINGERPRINT is granted, the fingerprint service
     * exists, hardware is detected and at least one fingerprint is enrolled. It has side effects:
     * it stores a KeyguardManager in MusicPlayerUtil.mKeyguardManager and replaces
     * mCancellationSignal on every successful lookup.
     */
    fun isFingerprintAuthAvailable(): Boolean {
        var fingerprint=false
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MusicPlayerUtil.mKeyguardManager = getSystemService(
                Context.KEYGUARD_SERVICE
            ) as KeyguardManager
            // The result is not used to decide availability
            MusicPlayerUtil.mKeyguardManager!!.isKeyguardSecure()
            if (checkSelfPermission(Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
            if(getSystemService(Context.FINGERPRINT_SERVICE)==null)
                return false
            mFingerprintManager =  getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager
            if(mFingerprintManager!=null) {
                mCancellationSignal = CancellationSignal()
                fingerprint = mFingerprintManager!!.isHardwareDetected() && mFingerprintManager!!.hasEnrolledFingerprints()
            }

        }
        return fingerprint
    }

    private fun setColor() {
        // On API 19 and above the status bar is made translucent so the layout can draw beneath
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * Menu and back are consumed by returning true, so neither can close the lock screen. All
     * other keys fall through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        when (event.keyCode) {
            KeyEvent.KEYCODE_MENU -> return true
            KeyEvent.KEYCODE_BACK -> return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Access to the lyrics
     */
    private fun getLrc() {
        // Parses the shared MusicUtil.lrc text into rows with DefaultLrcRowsParser. The view is
        // then styled, with selection line, time text and triangle turned off, before the rows are
        // set.
        val lrcRows = LrcDataBuilder().Build(MusicUtil.lrc, DefaultLrcRowsParser())
        lrc!!.lrcSetting.setNormalRowColor(resources.getColor(R.color.colorTextThree)).setTimeTextSize(30)
            .setSelectLineColor(resources.getColor(R.color.colorLine)).setSelectLineTextSize(25)
            .setHeightRowColor(resources.getColor(R.color.colorText)).setNormalRowTextSize(
                DisplayUtil.sp2px(this, 17f)
            ).setHeightLightRowTextSize(DisplayUtil.sp2px(this, 17f)).setTrySelectRowTextSize(
                DisplayUtil.sp2px(this, 17f)
            )
            .setTimeTextColor(resources.getColor(R.color.colorHint))
            .setShowSelectLine(false).setShowTimeText(false).setShowTriangle(false).setMessageColor(
                resources.getColor(R.color.colorTextThree)
            ).setMessagePaintTextSize(DisplayUtil.sp2px(this, 17f))
            .setTrySelectRowColor(resources.getColor(R.color.colorText))
        lrc!!.commitLrcSettings()
        lrc!!.setLrcData(lrcRows)
        // A seek clears isLrcMove so handler ticks stop moving the lyrics. It then (re)starts a
        // 4000 ms / 1000 ms countdown bound to resetIsLrcMoveHandler, which sets isLrcMove back to
        // true when it receives a message.
        lrc!!.setLrcViewSeekListener(object : ILrcViewSeekListener {
            override fun onSeek(newRow: LrcRow, newRowIndex: Long) {
                isLrcMove = false
                if (resetLrcMoveTimeCountDown == null)
                    resetLrcMoveTimeCountDown = object : TimeCountDown(
                        4000,
                        1000, resetIsLrcMoveHandler
                    )
                    {
                        override fun onTick(millisUntilFinished: Long) {

                        }
                    }
                else
                    resetLrcMoveTimeCountDown!!.cancel()
                resetLrcMoveTimeCountDown!!.start()
            }
        })
        // Returning true consumes every touch before the LrcView's own touch handling, as
        // Android's OnTouchListener contract defines.
        lrc!!.setOnTouchListener { _, _ -> true }


    }

    /**
     * 更新界面播放状态
     * Update interface playback states
     */
    private fun updatePlayStatus() {
        // The two checks run independently. If neither is true the icon is left unchanged, and if
        // both were true the "start" image would win because it is set last.
        if (MusicPlayerUtil.isPlayerAvaliable())
            start!!.setImageResource(R.mipmap.stop)
        if (MusicPlayerUtil.isPlayAvaliablenotplay())
            start!!.setImageResource(R.mipmap.start)
    }


    /**
     * Callback when the page is destroyed
     */
    override fun onDestroy() {
        super.onDestroy()

        // This !! relies on onCreate having always assigned timeCountDown. Cancelling here stops
        // further handler refreshes against this destroyed activity.
        timeCountDown!!.cancel()
        timeCountDown = null
        unregisterReceiver(receiver)
        mCancellationSignal?.cancel()
    }

    /**
     * Whether the lyrics follow playback; cleared after a manual seek and set again by the handler
     */
    internal var isLrcMove = true
    /**
     * Ignores the message contents; receiving any message re-enables lyric auto-scroll.
     */
    internal val resetIsLrcMoveHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            isLrcMove = true
        }
    }

    /**
     * Resetting timers
     */
    private fun restart() {
        // The old countdown is cancelled before it is replaced, so only one countdown posts to
        // `handler` at a time.
        if (timeCountDown != null)
            timeCountDown!!.cancel()
        timeCountDown =
            TimeCountDown(6000000, 500, handler)
        timeCountDown!!.start()
    }

    private var timeCountDown: TimeCountDown? = null
    /**
     * Each flag is cleared before its reload runs, so a single request from elsewhere triggers
     * exactly one reload. Lyrics are seeked to currentPosition() only while the player is
     * available and isLrcMove is true.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0)
                restart()
            if (isLoadLrc) {
                isLoadLrc = false
                getLrc()

            }
            if (isLoadMusic) {
                isLoadMusic = false

                getSong()

            }

            if (MusicPlayerUtil.isPlayerAvaliable()) {
                if (isLrcMove)
                    lrc!!.seekLrcToTime(MusicPlayerUtil.currentPosition())
            }
            updatePlayStatus()

            TimeUtil.getCalendar()
            val dateAndTime = TimeUtil.getDateAndTime()
            date!!.text = TimeUtil.getWeek(dateAndTime[6])
            // Pads each field below 10 with a leading zero. For example, values 9 and 5 give
            // "09:05", and 14 and 30 give "14:30".
            time!!.text =
                (if (dateAndTime[3] < 10) "0" + dateAndTime[3] else dateAndTime[3]).toString() + ":" + if (dateAndTime[4] < 10) "0" + dateAndTime[4] else dateAndTime[4]


        }
    }


    /**
     * get song
     */
    fun getSong() {


        // Refreshes the favorite icon (without a toast) and the play-mode icon, then sets the
        // title and singer from MusicUtil.songBean.
        getCollect(false)
        updateSche()
        song!!.text = MusicUtil.songBean!!.song_name
        singer!!.text = MusicUtil.songBean!!.singer_name

    }

    /**
     * update schedule
     */
    private fun updateSche() {
        // Play mode 0 maps to the cycle icon and 1 to the random icon. Any other value, including
        // 2 from the mode toggle, maps to the single-song icon.
        if (MusicUtil.sche == 0)
            sche!!.setImageResource(R.mipmap.cycle)

        else if (MusicUtil.sche == 1)
            sche!!.setImageResource(R.mipmap.random)
        else sche!!.setImageResource(R.mipmap.songone)
    }

    /**
     * @param isShow 是否显示提示 Whether to display a prompt
     */
    private fun getCollect(isShow: Boolean) {
        // A null or empty list means nothing is favorited, so the outline icon is shown. Otherwise
        // the loop looks for an entry with the same songlist_id as the current song. If none
        // matches, the last iteration falls back to the first entry and overwrites the song's
        // songlist_id with it. For example, ids ["3","5"] with current "7" pick the first entry
        // and set the song's id to "3".
        val collectStatus = MusicUtil.getCollectStatus(this)
        if (collectStatus == null || collectStatus.isEmpty()) {
            collectSongBean = null
            collect!!.setImageResource(R.mipmap.collect_slide)
            if (isShow)
                ToastUtil.show("removed")
            return
        }
        for (i in collectStatus.indices) {
            if (collectStatus[i].songlist_id == MusicUtil.songBean!!.songlist_id) {
                collectSongBean = collectStatus[i]
                break
            } else if (i == collectStatus.size - 1) {
                collectSongBean = collectStatus[0]
                MusicUtil.songBean!!.songlist_id = collectSongBean!!.songlist_id
            }
        }
        // This line is reached only when the list is non-empty, so the filled icon is shown
        // whenever any favorite exists.
        collect!!.setImageResource(R.mipmap.collect_full)
        if (isShow)
            ToastUtil.show("added")
    }

    override fun onResume() {
        super.onResume()
        getCollect(false)
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.before -> {


                // Previous clears MusicUtil.isNext before asking MusicUtil.getSong for the song
                // with direction false. The next branch leaves isNext untouched.
                MusicUtil.isNext = false
                MusicUtil.songBean = MusicUtil.getSong(
                    MusicApplication.mContext,
                    MusicUtil.songBean, false
                )
                music()

            }
            R.id.next -> {

                MusicUtil.songBean = MusicUtil.getSong(
                    MusicApplication.mContext,
                    MusicUtil.songBean, true
                )
                music()

            }
            R.id.sche -> {
                val record = SpUtil.get()
                // Cycles the mode 0→1→2→0 and saves it. MusicUtil.sche is then read back from
                // SpUtil so memory and storage hold the same value.
                if (MusicUtil.sche == 0) {
                    record.musicType = 1
                    sche!!.setImageResource(R.mipmap.random)
                } else if (MusicUtil.sche == 1) {
                    record.musicType = 2
                    sche!!.setImageResource(R.mipmap.songone)
                } else {
                    record.musicType = 0
                    sche!!.setImageResource(R.mipmap.cycle)
                }
                SpUtil.save(record)
                MusicUtil.sche = SpUtil.get().musicType

            }
            R.id.start -> {

                // When the player is not available, start() is tried first. If the player then
                // still reports isPlayAvaliablenotplay and is not playing, MusicUtil.startMusic()
                // is called. The icon is picked from a fresh check, and the media notification is
                // refreshed to match.
                if (MusicPlayerUtil.isPlayerAvaliable())
                    MusicPlayerUtil.pause()
                else {
                    MusicPlayerUtil.start()
                    if (MusicPlayerUtil.isPlayAvaliablenotplay() && !MusicPlayerUtil.isplaying())
                        MusicUtil.startMusic()
                }
                if (MusicPlayerUtil.isPlayerAvaliable())
                    start!!.setImageResource(R.mipmap.stop)
                else
                    start!!.setImageResource(R.mipmap.start)
                MediaNotificationService.updateServiceState(this)
            }
            R.id.collect -> {
                // With no matched favorite, a new SongBean with songlist_id "0" is added.
                // Otherwise the matched entry is deleted and MusicUtil.getCollectSongNum is called
                // with its songlist_id. getCollect(true) then recomputes the icon and shows a
                // toast.
                if (collectSongBean == null) {
                    collectSongBean = SongBean()
                    collectSongBean!!.songlist_id = "0"
                    save()
                } else {
                    SongUtil.delete(this, collectSongBean!!)
                    MusicUtil.getCollectSongNum(collectSongBean!!.songlist_id, "")
                }
                getCollect(true)
            }

            else -> {
            }
        }
    }

    /**
     * save
     */
    private fun save() {
        MusicUtil.addCollect(this, collectSongBean)
    }

    /**
     * Handle events about music playback
     */
    private fun music() {
        // A null result from getSong ends playback through MusicUtil.playEnd(). Otherwise the
        // labels are refreshed before MusicPlayerUtil.getMusic() loads the new song.
        if (MusicUtil.songBean == null) {
            MusicUtil.playEnd()

        } else {
            getSong()
            MusicPlayerUtil.getMusic()
        }
    }

    /**
     * Reapplies the immersive fullscreen flags whenever focus returns, because the system can
     * clear them. It also refreshes the favorite icon.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            getCollect(false)
        }
    }

    /**
     * These BaseActivity callbacks do nothing on this screen.
     */
    override fun hideLoading() {}

    override fun initData(httpUrl: String, data: String) {}

    override fun showErrorMsg(errorMsg: String) {}

    override fun showLoading() {}

    companion object {


        @JvmField
        var isLoadLrc = false

        /**
         * Same pattern as isLoadLrc: the next handler message resets the flag and reloads the song
         * labels.
         */
        @JvmField
        var isLoadMusic = false

        /**
         * 解锁，唤醒屏幕
         * @param context 上下文
         */
        fun wakeUpAndUnlock(context: Context) {
            //屏幕解锁
            val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // Disables the keyguard through a KeyguardLock tagged "unLock". It then creates a wake
            // lock with ACQUIRE_CAUSES_WAKEUP and SCREEN_DIM_WAKE_LOCK, tagged "bright", and
            // releases it right after acquiring it, so only the acquire itself turns the screen
            // on.
            val keyguardLock = keyguardManager.newKeyguardLock("unLock")
            keyguardLock.disableKeyguard()

            //获取电源管理器对象
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager

            //获取PowerManager.WakeLock对象,后面的参数|表示同时传入两个值,最后的是Tag

            val wl = pm.newWakeLock(
                PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.SCREEN_DIM_WAKE_LOCK,
                "bright"
            )
            //点亮屏幕
            wl.acquire()
            //释放
            wl.release()
        }


    }
}
