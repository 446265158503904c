/*
 * Shows the song held in MusicUtil.songBean in a play bar and drives playback, play mode and the
 * liked-songs toggle from it. onViewCreated fills the bar and starts a TimeCountDown that posts to
 * the handler, and each message refreshes the play/pause icon. A message with what == 0 restarts
 * the countdown, and LockedPlayerActivity.isLoadMusic triggers one reload of the song info.
 * Previous and next replace MusicUtil.songBean and then call music(), which either ends playback
 * or refreshes the bar and loads the new song. Every helper dereferences view!!, so they only work
 * while the fragment's view exists.
 */
package com.easy.jetmusicplayer.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.easy.customlibrary.db.dao.SongBean
import com.easy.customlibrary.db.dao.SongUtil
import com.easy.customlibrary.util.GlideUtil
import com.easy.customlibrary.util.TimeCountDown
import com.easy.customlibrary.util.ToastUtil
import com.easy.customlibrary.util.ViewBindUtil
import com.easy.jetmusicplayer.MusicApplication
import com.easy.jetmusicplayer.R
import com.easy.jetmusicplayer.activity.LockedPlayerActivity
import com.easy.jetmusicplayer.util.MediaNotificationService
import com.easy.jetmusicplayer.util.MusicPlayerUtil
import com.easy.jetmusicplayer.util.MusicUtil
import com.easy.jetmusicplayer.util.SpUtil
import com.marquee.dingrui.marqueeviewlib.MarqueeView

@SuppressLint("UseRequireInsteadOfGet")
class PlaybarFragment:Fragment(),OnClickListener {

    /**
     * Liked-list entry that matches the current song's songlist_id, or the first entry when none
     * matches; null only when the liked list is empty, which the collect click reads as "add"
     * rather than "delete".
     */
    private var collectSongBean:SongBean? =null

    /**
     * 后台切换状态倒计时
     */
    private var timeCountDown: TimeCountDown? = null

    /**
     * 后台切换状态倒计时
     */
    private val handler: Handler = object : Handler() {
        // Steps run in a fixed order on every message: restart on what == 0, then the one-shot
        // song reload, then the play icon refresh.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                restart()
            }
            // The flag is cleared before getSong, so a single request causes only one reload even
            // though messages keep arriving.
            if (LockedPlayerActivity.isLoadMusic) {
                LockedPlayerActivity.isLoadMusic = false
                getSong()
            }
            updatePlayStatus()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_playbar, container, false)
        ViewBindUtil.bindViews(this,view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<View>(R.id.start).setOnClickListener(this)
        this.view!!.findViewById<View>(R.id.before).setOnClickListener(this)
        this.view!!.findViewById<View>(R.id.next).setOnClickListener(this)
        this.view!!.findViewById<View>(R.id.collect).setOnClickListener(this)
        this.view!!.findViewById<View>(R.id.sche).setOnClickListener(this)
        getSong()
        // Created after the first getSong with the same arguments that restart() uses, so both
        // paths produce the same countdown.
        timeCountDown = TimeCountDown(6000000, 500, handler)
        timeCountDown!!.start()
    }

    private fun updatePlayStatus() {
        // The early return covers a layout without the start button; view itself must still be
        // non-null here.
        if (view!!.findViewById<View>(R.id.start) == null) {
            return
        }
        // The icon follows isPlayerAvaliable, so the stop image shows whenever that check passes.
        if (MusicPlayerUtil.isPlayerAvaliable()) {
            (view!!.findViewById<View>(R.id.start) as ImageView).setImageResource(R.mipmap.stop)
        } else {
            (view!!.findViewById<View>(R.id.start) as ImageView).setImageResource(R.mipmap.start)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Assumes onViewCreated created the countdown; nulling it afterwards makes restart's
        // safe-call cancel skip.
        timeCountDown!!.cancel()
        timeCountDown = null
    }

    private fun restart() {
        // The old countdown is cancelled before it is replaced, so only one countdown keeps
        // posting to the handler.
        timeCountDown?.cancel()
        timeCountDown = TimeCountDown(6000000, 500, handler)
        timeCountDown!!.start()
    }

    /**
     * Refreshes the liked state without a toast, then the play-mode icon, the cover through
     * GlideUtil.showBlue, and the marquee text, built as song_name + "-" + singer_name (for
     * example "A-B").
     */
    fun getSong() {
        getCollect(false)
        updateSche()
        GlideUtil.showBlue(MusicApplication.mContext, MusicUtil.songBean.pic_url, view!!.findViewById<View>(R.id.img) as ImageView?)
        (view!!.findViewById<View>(R.id.song) as MarqueeView).setContent(MusicUtil.songBean.song_name + "-" + MusicUtil.songBean.singer_name)
    }

    private fun updateSche() {
        // Mode values map as 0 to cycle, 1 to random, and any other value to single-song; onClick
        // cycles through the same mapping.
        if (MusicUtil.sche == 0) {
            (view!!.findViewById<View>(R.id.sche) as ImageView).setImageResource(R.mipmap.cycle)
        } else if (MusicUtil.sche == 1) {
            (view!!.findViewById<View>(R.id.sche) as ImageView).setImageResource(R.mipmap.random)
        } else {
            (view!!.findViewById<View>(R.id.sche) as ImageView).setImageResource(R.mipmap.songone)
        }
    }

    /**
     * Scans the liked list for the current songlist_id; the else-if only fires on the last index
     * when nothing matched. Example: ids ["3","5"] and a current id of "7" reach i=1 without a
     * match, so the "3" entry is chosen and MusicUtil.songBean.songlist_id is rewritten to "3". A
     * non-empty list always shows the full icon, and isShow only controls the toast.
     */
    private fun getCollect(isShow:Boolean) {
        val list = MusicUtil.getCollectStatus(activity)
        if (list != null && !list.isEmpty()) {
            for (i in list.indices) {
                if (list[i].songlist_id == MusicUtil.songBean.songlist_id) {
                    collectSongBean = list[i]
                    break
                } else if (i == list.size - 1) {
                    collectSongBean = list[0]
                    MusicUtil.songBean.songlist_id = collectSongBean!!.songlist_id
                }
            }
            (view!!.findViewById<View>(R.id.collect) as ImageView).setImageResource(R.mipmap.collect_full)
            if (isShow) {
                ToastUtil.show(R.string.added_to_liked_songs)
            }
        } else {
            // An empty or null list clears the entry, so the next collect click adds instead of
            // deleting.
            collectSongBean = null
            if (view!!.findViewById<View>(R.id.collect) != null) {
                (view!!.findViewById<View>(R.id.collect) as ImageView).setImageResource(R.mipmap.collect_slide)
            }
            if (isShow) {
                ToastUtil.show(R.string.removed_from_liked_songs)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the liked state each time the fragment resumes, without a toast.
        getCollect(false)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.start -> {
                // Pauses when the player is available; otherwise it starts and, if the player is
                // ready but not playing, also calls MusicUtil.startMusic.
                if (MusicPlayerUtil.isPlayerAvaliable()) {
                    MusicPlayerUtil.pause()
                    (view!!.findViewById<View>(R.id.song) as MarqueeView).stopRoll()
                } else {
                    MusicPlayerUtil.start()
                    (view!!.findViewById<View>(R.id.song) as MarqueeView).continueRoll()
                    if (MusicPlayerUtil.isPlayAvaliablenotplay()&&!MusicPlayerUtil.isplaying()){
                        MusicUtil.startMusic()
                    }
                }
                // Availability is checked again after the toggle so the icon shows the resulting
                // state.
                if (MusicPlayerUtil.isPlayerAvaliable()) {
                    (view!!.findViewById<View>(R.id.start) as ImageView).setImageResource(R.mipmap.stop)
                } else {
                    (view!!.findViewById<View>(R.id.start) as ImageView).setImageResource(R.mipmap.start)
                }
                // The notification update only happens while the fragment is attached to an
                // activity.
                if (activity != null) {
                    MediaNotificationService.updateServiceState(requireActivity())
                }
            }
            R.id.before -> {
                // isNext is set false only for previous; the next branch leaves it as it was.
                MusicUtil.isNext = false
                MusicUtil.songBean = MusicUtil.getSong(MusicApplication.mContext, MusicUtil.songBean, false)
                music()
            }
            R.id.next -> {
                MusicUtil.songBean = MusicUtil.getSong(MusicApplication.mContext, MusicUtil.songBean, true)
                music()
            }
            R.id.sche -> {
                // Cycles 0→1→2→0 and saves the new value, then reloads MusicUtil.sche from storage
                // so memory matches what was saved. Example: sche 2 stores 0 and shows the cycle
                // icon.
                val record=SpUtil.get()
                if (MusicUtil.sche == 0) {
                    record.musicType=1
                    (view!!.findViewById<View>(R.id.sche) as ImageView).setImageResource(R.mipmap.random)
                } else if (MusicUtil.sche == 1) {
                    record.musicType=2
                    (view!!.findViewById<View>(R.id.sche) as ImageView).setImageResource(R.mipmap.songone)
                } else {
                    record.musicType=0
                    (view!!.findViewById<View>(R.id.sche) as ImageView).setImageResource(R.mipmap.cycle)
                }
                SpUtil.save(record)
                MusicUtil.sche = SpUtil.get().musicType
            }
            R.id.collect ->{
                //收藏
                if (collectSongBean==null){
                    collectSongBean= SongBean()
                    collectSongBean!!.songlist_id="0"
                    save()
                }else{
                    SongUtil.delete(activity, collectSongBean)
                    MusicUtil.getCollectSongNum(
                        collectSongBean!!.songlist_id, ""
                    )
                }
                getCollect(true)
            }
        }
    }

    private fun save() {
        MusicUtil.addCollect(activity, collectSongBean)
    }

    /**
     * The null check comes first because getSong dereferences songBean; the bar is refreshed
     * before MusicPlayerUtil.getMusic loads the song.
     */
    private fun music() {
        if (MusicUtil.songBean == null) {
            MusicUtil.playEnd()
        } else {
            getSong()
            MusicPlayerUtil.getMusic()
        }
    }
}
