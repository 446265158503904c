/*
 * Wraps the app-wide MediaPlayer held in MusicApplication with static helpers for setup, transport
 * control, audio focus and song loading. Loading runs as a chain: getMusic resets the player and
 * starts a thread that calls getUrl, whose network reply is posted to handler, which calls play.
 * play then prepares the stream asynchronously, and the listeners set in setMusic start playback
 * and report progress through musicCallBack. All state lives in the companion object and is shared
 * with MusicUtil, whose current songBean decides whether a reply is still wanted. Focus changes
 * pause or resume playback and refresh the notification through MediaNotificationService.
 */
package com.easy.jetmusicplayer.util

import android.app.ActivityManager
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Message

import com.easy.customlibrary.entity.BaseBean
import com.easy.customlibrary.interfaces.OnDataLoadListener
import com.easy.customlibrary.model.DataModel
import com.easy.customlibrary.util.LogUtil
import com.easy.customlibrary.util.OkHttpUtil
import com.easy.jetmusicplayer.MusicApplication.mContext
import com.easy.jetmusicplayer.MusicApplication.mediaPlayer
import com.easy.jetmusicplayer.R
import com.easy.jetmusicplayer.activity.LockedPlayerActivity
import com.easy.jetmusicplayer.entity.SongBean
import com.easy.jetmusicplayer.model.BodyUtil
import com.easy.jetmusicplayer.util.MusicUtil.MusicCallBack
import com.easy.jetmusicplayer.util.MusicUtil.canStart
import com.easy.jetmusicplayer.util.MusicUtil.getSongs
import com.easy.jetmusicplayer.util.MusicUtil.setMusicError
import com.easy.jetmusicplayer.util.MusicUtil.songBean
import com.easy.jetmusicplayer.util.MusicUtil.song_ids
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MusicPlayerUtil {
    /**
     * Everything is static, and the class itself holds no instance state.
     */
    companion object {
        /**
         * Latest song-fetch thread started by getMusic, kept so the next call can interrupt it
         * before replacing it.
         */
        private var getMusicThread: Thread? = null
        /**
         * Set by the error listener and cleared by buffering updates or a successful prepare;
         * while it is true, the completion listener does not tell musicCallBack that the song
         * finished.
         */
        var isError = false
        var mKeyguardManager: KeyguardManager? = null
        /**
         * True once a player exists, whether or not it is playing.
         */
        fun isnotNull(): Boolean {
            return mediaPlayer != null
        }

        var url: String = ""
        /**
         * Runs its setup only when no player exists yet, so repeated calls don't reload saved
         * settings. canStart takes the fresh player's isPlaying, which is false before any source
         * is set. musicPosition, sche and isFirst are restored from SpUtil's musicPosition,
         * musicType and isOpen, and the song list comes from getSongs.
         */
        fun initPlayer(context: Context) {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
                canStart = mediaPlayer?.isPlaying!!
                MusicUtil.musicPosition = SpUtil.get().musicPosition
                MusicUtil.sche = SpUtil.get().musicType
                MusicUtil.isFirst = SpUtil.get().isOpen
                LogUtil.log(
                    "appcontext",
                    SpUtil.get().musicPosition.toString() + "***"
                )
                songBean = getSongs(mContext)
                // Audio focus is requested on this first setup and again whenever playback starts.
                setAudio(context)
            }
        }


        fun seekTo(time: Int) {
            mediaPlayer?.seekTo(time)
        }

        /**
         * Requires a player: the !! throws NullPointerException when mediaPlayer is null, and the
         * same holds for duration and isplaying.
         */
        fun currentPosition(): Long {
            return mediaPlayer?.currentPosition!!.toLong()
        }

        fun duration(): Int {
            return mediaPlayer?.duration!!
        }

        /**
         * stop followed by reset returns the player to the idle state so it can take a new data
         * source; unlike destoryPlayer, the player object is kept.
         */
        fun cleanPlayer() {
            if (mediaPlayer != null) {
                mediaPlayer?.stop()
                mediaPlayer?.reset()
            }
        }

        /**
         * Releases the player's native resources and clears the shared reference, so the next
         * initPlayer or play builds a fresh MediaPlayer.
         */
        fun destoryPlayer() {
            if (mediaPlayer != null) {
                mediaPlayer?.release()
                mediaPlayer = null
            }
        }

        /**
         * True only when a player exists and is not playing; a null player gives false rather than
         * throwing.
         */
        fun isPlayAvaliablenotplay(): Boolean {
            if (mediaPlayer != null && !mediaPlayer?.isPlaying!!) {
                return true
            }
            return false
        }

        fun isPlayerAvaliable(): Boolean {
            if (mediaPlayer != null && mediaPlayer?.isPlaying!!) {
                return true
            }
            return false
        }

        fun isplaying(): Boolean {
            return mediaPlayer?.isPlaying!!
        }

        /**
         * Focus is requested before every start, which also lets a resume after a permanent focus
         * loss take focus back.
         */
        fun start() {
            setAudio(mContext)
            mediaPlayer?.start()
        }

        fun pause() {
            mediaPlayer?.pause()
        }

        fun stop() {
            mediaPlayer?.stop()
        }

        /**
         * Central entry for playing a song, called directly and from handler after getUrl. The
         * parameter shadows the imported MusicUtil.songBean, so the current song is named in full
         * below. A null player is replaced first so the later !! calls have something to act on.
         */
        fun play(songBean: SongBean) {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
            }
            LogUtil.log(
                "play", "****************" + song_ids + ";" + songBean.song_id +
                        mediaPlayer?.isPlaying + "**" + canStart + "\n" + Gson().toJson(songBean)
            )

            // Unplayable song: the error is recorded, and playback moves on only if this is the
            // current song. getErrorNextSong supplies the replacement, which becomes current and
            // is fetched again through getMusic. With no replacement, the player is stopped and
            // reset.
            if (!MusicUtil.canPlay(songBean)) {
                setMusicError()
                if (songBean.song_id == MusicUtil.songBean.song_id) {
                    val mnextSong = MusicUtil.getErrorNextSong(mContext, MusicUtil.songBean)
                    if (mnextSong != null) {
                        MusicUtil.songBean = mnextSong
                        getMusic()
                    } else {
                        if (mediaPlayer != null) {
                            mediaPlayer?.stop()
                            mediaPlayer?.reset()
                        }
                    }
                }
            } else {
                // Same id as MusicUtil.song_ids, so the loaded stream is reused. When paused, a
                // duration of 0 means nothing was prepared, so the stream is loaded. Otherwise it
                // restarts only when under a second remains: duration 240000 and position 239500
                // leave 500 ms, so it seeks to 0 and starts, while position 120000 leaves it
                // paused.
                if (song_ids == songBean.song_id) {
                    if (!mediaPlayer?.isPlaying!!) {
                        LogUtil.log(
                            "time**",
                            mediaPlayer?.duration.toString() + "***" + mediaPlayer?.currentPosition
                        )
                        if (mediaPlayer?.duration!! == 0) {
                            setMusic(songBean.stream_url)
                        } else if (mediaPlayer?.duration!! - mediaPlayer?.currentPosition!! < 1000) {
                            mediaPlayer?.seekTo(0)
                            mediaPlayer?.let { it.start() }
                        }
                    }
                    // Load code 0 means the song; handler sends 1 when lyrics arrive.
                    musicCallBack?.musicLoad(0)
                } else {
                    setMusic(songBean.stream_url)
                    musicCallBack?.musicLoad(0)
                }
            }

            // The service notification is refreshed on every path, the error paths included.
            MediaNotificationService.updateServiceSong(mContext)
        }

        /**
         * isSmallLoss remembers whether music was playing when a transient loss paused it, and a
         * later gain resumes playback only in that case. Ducking requests are only logged, and the
         * volume is left unchanged.
         */
        val mOnAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    LogUtil.log("service-requestAudioFocus", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    // Recorded before pausing, because once the player is paused, isPlaying can no
                    // longer show that playback was interrupted.
                    isSmallLoss = mediaPlayer != null && mediaPlayer?.isPlaying!!
                    LogUtil.log("service-requestAudioFocus", "AUDIOFOCUS_LOSS_TRANSIENT")
                    if (mediaPlayer != null && mediaPlayer?.isPlaying!!) {
                        mediaPlayer?.pause()
                    }
                    updateNotifaction()

                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    LogUtil.log("service-requestAudioFocus", "AUDIOFOCUS_LOSS")
                    // After a permanent loss a later gain must not auto-resume, so the resume flag
                    // is cleared; playback pauses until the user starts it again, which asks for
                    // focus anew.
                    isSmallLoss = false
                    if (isPlayerAvaliable()) {
                        pause()
                    }
                    updateNotifaction()
                }
                AudioManager.AUDIOFOCUS_GAIN -> {
                    LogUtil.log("service-requestAudioFocus", "AUDIOFOCUS_GAIN")
                    if (mediaPlayer != null) {
                        // Resumes only after a transient-loss pause; a player paused by the user
                        // or by a permanent loss stays paused.
                        if (!mediaPlayer?.isPlaying!! && isSmallLoss) {
                            mediaPlayer?.start()
                        }
                    }
                    updateNotifaction()
                    // Cleared after each gain, so one loss allows at most one automatic resume.
                    isSmallLoss = false
                }
            }
        }
        var audioManager: AudioManager? = null

        /**
         * Re-fetches the AudioManager and asks for full focus on the music stream, using the
         * shared listener for all later focus changes.
         */
        fun setAudio(context: Context) {
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager?.requestAudioFocus(
                mOnAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            );
        }

        /**
         * The reset comes before the listeners and the source, since setDataSource is valid only
         * on an idle player. A null or empty url leaves the player reset with nothing to play.
         * prepareAsync returns at once, and playback begins in the prepared listener. Exceptions
         * from setDataSource are printed and swallowed.
         */
        private fun setMusic(url: String?) {
            mediaPlayer?.reset()
            setMusicListener()
            if (url != null && url != "") {
                try {
                    mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    mediaPlayer?.setDataSource(url)
                    mediaPlayer?.prepareAsync()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Listeners are attached on every setMusic; each call replaces the previous ones on the
         * same player.
         */
        fun setMusicListener() {
            mediaPlayer?.setOnCompletionListener {
                LogUtil.log(
                    "service-onCompletion", "****************"
                            + songBean.song_name
                )
                if (!isError) {
                    musicCallBack?.musicCompletion()
                }
            }
            mediaPlayer?.setOnBufferingUpdateListener { _, percent ->

                LogUtil.log(
                    "service-onBufferingUpdate", "****************"
                            + songBean.song_name
                )
                // Any buffering update clears the error flag, so completion reports are enabled
                // again.
                isError = false
                musicCallBack?.musicUpdate(percent)
            }
            // Clears the error flag and starts through start(), which requests audio focus first,
            // then reports to the callback and refreshes the notification.
            mediaPlayer?.setOnPreparedListener {
                LogUtil.log(
                    "service-onPrepared", "****************"
                            + songBean.song_name
                )
                isError = false
                start()
                musicCallBack?.musicPrepared()
                updateNotifaction()
            }

            // Returning false leaves the error unhandled, which makes MediaPlayer call the
            // completion listener next. isError, set just before, keeps that call from being
            // reported as a finished song.
            mediaPlayer?.setOnErrorListener { mp, what, extra ->
                LogUtil.log(
                    "service-onError", "****************"
                            + songBean.song_name
                )
                isError = true
                false
            }

        }

        fun updateNotifaction() {
            MediaNotificationService.updateServiceState(mContext)
        }

        /**
         * Fetches the stream for MusicUtil.songBean off the calling thread. The player is reset
         * first, so the previous song stops at once. The old fetch thread is interrupted, and a
         * late reply is also filtered in getUrl, which only plays a song that is still current.
         */
        fun getMusic() {
            mediaPlayer?.reset()
            LogUtil.log("songBean", Gson().toJson(songBean))
            MusicUtil.getLight();
            if (getMusicThread != null) {
                getMusicThread?.interrupt()
            }
            getMusicThread = Thread {
                getUrl(songBean!!)
            }
            getMusicThread?.start()
        }

        /**
         * lrc is cleared first, so a failed request or unparseable reply leaves it empty. The
         * reply is parsed twice: loosely, to check it with vertify, then as BaseBean<String> to
         * take the lyrics text. Message what=1 is sent and isLoadLrc is set whether or not lyrics
         * were found.
         */
        fun getLrc(songBean: SongBean) {
            val body = BodyUtil
                .song(songBean.site_id, songBean.song_id)
            DataModel().getData(UrlUtil.lrc, body, object : OnDataLoadListener {
                override fun onFinish(result: String) {
                    MusicUtil.lrc = ""

                    var bean: BaseBean<*>? = null
                    try {
                        bean = Gson().fromJson<BaseBean<*>>(
                            result,
                            object : TypeToken<BaseBean<*>>() {

                            }.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (OkHttpUtil.vertify(bean)) {
                        var baseBean: BaseBean<String>? = null
                        try {
                            baseBean = Gson().fromJson<BaseBean<String>>(
                                result,
                                object : TypeToken<BaseBean<String>>() {

                                }.type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (OkHttpUtil.vertify(baseBean)) {
                            MusicUtil.lrc = baseBean!!.content
                        }
                    }
                    val message = Message()
                    message.what = 1
                    handler.sendMessage(message)
                    LockedPlayerActivity.isLoadLrc = true
                }
            })
        }

        /**
         * Requests song details, and only a reply that passes vertify with code "1" goes further.
         * The parsed content, which is null if parsing fails, is merged into the given song by
         * updateSongBean.
         */
        fun getUrl(songBean: SongBean) {
            val body = BodyUtil
                .song(songBean.site_id, songBean.song_id)
            DataModel().getData(UrlUtil.song, body, object : OnDataLoadListener {
                override fun onFinish(result: String) {
                    var bean: BaseBean<*>? = null
                    try {
                        bean = Gson().fromJson<BaseBean<*>>(
                            result,
                            object : TypeToken<BaseBean<*>>() {

                            }.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (OkHttpUtil.vertify(bean)) {
                        if (bean?.code == "1") {
                            val songResult = OkHttpUtil.getResult(result)
                            var baseBean: BaseBean<SongBean>? = null
                            try {
                                baseBean = Gson().fromJson<BaseBean<SongBean>>(
                                    songResult,
                                    object : TypeToken<BaseBean<SongBean>>() {

                                    }.type
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            MusicUtil.updateSongBean(baseBean?.content, songBean)
                            // Only a song whose id still matches MusicUtil.songBean is played, so
                            // replies for songs skipped meanwhile are dropped.
                            if (songBean.song_id == MusicUtil.songBean.song_id) {
                                // Posting through handler moves play onto the handler's looper
                                // thread, off the thread that runs the network callback.
                                val message = Message()
                                message.what = 0
                                message.obj = songBean
                                handler.sendMessage(message)
                                LockedPlayerActivity.isLoadMusic = true
                            }
                        }
                    }

                }
            })
        }

        // what == 1: lyrics finished loading; otherwise obj holds the song to play
        var handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                // Runs on the looper that was current when the companion object was initialized,
                // since the no-argument Handler constructor binds to that thread's looper.
                super.handleMessage(msg)
                if (msg.what == 1) {
                    musicCallBack?.musicLoad(1)
                } else {
                    play(msg.obj as SongBean)
                }

            }
        }
        /**
         * Set on a transient focus loss if music was playing; read and cleared on the next gain.
         */
        private var isSmallLoss = false
        /**
         * Used by both the channel and the builder in setNotification; the two ids must match for
         * the notification to post on API 26 and later.
         */
        const val CHANNEL_ID_STRING = "MusicService_01"

        /**
         * Scans the running processes for one whose name equals this package and whose importance
         * is foreground; a null process list or no match returns false.
         */
        fun isAppForeground(context: Context): Boolean {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val appProcessInfoList = activityManager.runningAppProcesses
            if (appProcessInfoList != null) {
                for (appProcessInfo in appProcessInfoList) {
                    if (appProcessInfo.processName == context.packageName
                        && appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    ) {
                        return true
                    }
                }
            }
            return false

        }


        /**
         * Only on API 26 and later: creates a low-importance channel named after the app, then
         * posts a notification with just the launcher icon under id 200. A repeat call replaces
         * that notification rather than adding another, and re-creating an existing channel leaves
         * it as it is. Older versions post nothing.
         */
        fun setNotification(context: Context) {
            val manager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    CHANNEL_ID_STRING,
                    context.getString(R.string.appname),
                    NotificationManager.IMPORTANCE_LOW
                )
                manager.createNotificationChannel(channel)
                val builder = Notification.Builder(
                    context, CHANNEL_ID_STRING
                )
                val notification = builder.setSmallIcon(R.mipmap.ic_launcher).build()
                val notificationId = 200
                manager.notify(notificationId, notification)
            }
        }

        /**
         * Single listener for load (0 for the song, 1 for lyrics), prepared, buffering-percent and
         * completion events; while it is null, these events are dropped.
         */
        var musicCallBack: MusicCallBack? = null
    }
}
