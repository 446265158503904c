/*
 * Runs the full-screen player: it shows the current song, drives playback through MusicPlayerUtil,
 * and lets the user move between songs, lyrics, the history playlist and liking a song. The layout
 * is a vertical scroll view of pages, each one screen height minus 30dp tall, and every drag snaps
 * to a multiple of that height through scroll() and initView(). Inside it, a five-page cycling
 * banner shows the current song and its neighbours, and swiping it switches songs. music() starts
 * a load, and the player answers through the MusicCallBack set in initControl(), so initControl()
 * must run before the first music(). Three TimeCountDown instances post to handlers here: one
 * refreshes progress, one retries a stuck load after 5 s, and one resumes lyric auto-follow after
 * 4 s. The current song, its prepared id and the play order are shared through MusicUtil fields.
 */
package com.easy.jetmusicplayer.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.easy.customlibrary.db.dao.SongBean
import com.easy.customlibrary.db.dao.SongHistoryUtil
import com.easy.customlibrary.db.dao.SongUtil
import com.easy.customlibrary.entity.CarouselBean
import com.easy.customlibrary.interfaces.OnAdapterClickListener
import com.easy.customlibrary.other.banner.CycleViewPagerView
import com.easy.customlibrary.other.banner.ViewFactory
import com.easy.customlibrary.util.DisplayUtil
import com.easy.customlibrary.util.GlideUtil
import com.easy.customlibrary.util.LogUtil
import com.easy.customlibrary.util.ShareUtil
import com.easy.customlibrary.util.TimeCountDown
import com.easy.customlibrary.util.ToastUtil
import com.easy.customlibrary.util.ViewUtil
import com.easy.jetmusicplayer.MusicApplication
import com.easy.jetmusicplayer.R
import com.easy.jetmusicplayer.adapter.SongAdapter
import com.easy.jetmusicplayer.model.MineScrollView
import com.easy.jetmusicplayer.util.DefaultLrcRowsParser
import com.easy.jetmusicplayer.util.MediaNotificationService
import com.easy.jetmusicplayer.util.MusicPlayerUtil
import com.easy.jetmusicplayer.util.MusicUtil
import com.easy.jetmusicplayer.util.SpUtil
import com.google.gson.Gson
import com.hw.lrcviewlib.LrcDataBuilder
import com.hw.lrcviewlib.LrcView

class PlaysActivity : BaseActivity(), View.OnClickListener {
    private var loadTime: TimeCountDown? = null
    private var cur_time: Long = 0
    /**
     * Alternates on each retry timeout. The first expiry retries the same song, and the second
     * moves on to another song.
     */
    private var isRetry = false
    /**
     * Handles messages from prepareTimeCountDown. With what 0 and pb still visible (the song has
     * not been prepared), the first pass sets isRetry and calls music() again for the same song.
     * The next pass swaps in getComplateSong's result and resets isRetry. If pb is already gone,
     * preparing finished, so the countdown is cancelled. Any other message cancels early only once
     * pb is hidden.
     */
    private var retryPlayHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                if (pb!!.visibility == View.VISIBLE) {
                    if (isRetry) {
                        MusicUtil.songBean = MusicUtil.getComplateSong(this@PlaysActivity, MusicUtil.songBean, true)
                        isRetry = false
                    } else {
                        isRetry = true
                    }
                    music()
                } else {
                    isRetry = false
                    prepareTimeCountDown!!.cancel()
                }
            } else {
                if (pb!!.visibility == View.GONE) {
                    isRetry = false
                    prepareTimeCountDown!!.cancel()
                }
            }
        }
    }
    /**
     * Created on the first load whose song id is not yet prepared, with 5000 ms and a 1000 ms
     * step. It is cancelled and restarted on later loads, so only one wait runs at a time.
     */
    private var prepareTimeCountDown: TimeCountDown? = null
    /**
     * The saved-song record matching the current song's songlist_id. It is null when nothing is
     * saved, and it is read by the delete branch and filled by onActivityResult.
     */
    private var collectSongBean: SongBean? = null
    /**
     * On message 0 it clears cur_time and asks MusicPlayerUtil to fetch the music again.
     */
    private val loadHandle = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                cur_time = 0
                MusicPlayerUtil.getMusic()
            }
        }
    }
    private var action: String? = null
    private var two: View? = null
    private var three: View? = null
    private var four: View? = null
    private var vp_view: View? = null
    private var control: View? = null
    private var rv: RecyclerView? = null
    private var collect: CheckBox? = null
    private var share: ImageView? = null
    private var before: ImageView? = null
    private var after: ImageView? = null
    private var sche: ImageView? = null
    private var lrc: LrcView? = null
    private var add: TextView? = null
    /**
     * Gesture threshold in pixels, 100dp by default. scroll() sets it to 0 when called with isMinY
     * false.
     */
    private var minY: Int = 0
    private var collectSongListAdapter: SongAdapter? = null
    /**
     * Page height: screen height minus 30dp. The snap targets are 0, height, 2*height and
     * 3*height.
     */
    private var height: Int = 0
    /**
     * Scroll positions at touch down and touch up. newY < oldY means the content moved back toward
     * the top.
     */
    private var oldY: Int = 0
    private var newY: Int = 0
    private var sv: MineScrollView? = null
    private var sv_view: View? = null
    private var bg: View? = null
    private var bg_view: View? = null

    /**
     * While false, the periodic handler stops seeking the lyric view, so a manual lyric drag is
     * not overridden.
     */
    internal var isLrcMove = true

    private val loadSong_id = ""

    private var collects: CheckBox? = null
    private var imgs: ImageView? = null
    private var shares: ImageView? = null
    private var sings: TextView? = null

    private var base_back: ImageView? = null
    /**
     * Target of resetLrcMoveTimeCountDown. Any message it receives turns lyric auto-follow back
     * on.
     */
    val resetIsLrcMoveHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            isLrcMove = true
        }
    }


    /**
     * Built on the first lyric seek with a 4000 ms span. Each later seek cancels and restarts it.
     */
    var resetLrcMoveTimeCountDown: TimeCountDown? = null
    private var background: ImageView? = null
    private var songs: TextView? = null
    private var sing: TextView? = null
    private var img: ImageView? = null
    private var sleeptimer: ImageView? = null
    /**
     * The last snap target chosen by scroll(): 0, height, 2*height or 3*height.
     */
    private var curY: Int = 0

    /**
     * Built with a 600000 ms span and a 500 ms step posting to handler. It is restarted whenever a
     * song becomes ready.
     */
    private var timeCountDown: TimeCountDown? = null
    private var banner: CycleViewPagerView? = null

    /**
     * Holds five banner pages inflated from the same layout. Index 1 starts as the current song,
     * and views.size - 2 (3) is the last position that counts for wrap detection.
     */
    private var views: ArrayList<View>? = null

    private var time: TextView? = null
    private var time_all: TextView? = null
    private var seek: SeekBar? = null
    private var starts: ImageView? = null
    /**
     * Finger start point and displacement on the banner, used to tell a vertical drag from a
     * horizontal swipe.
     */
    private var startX = 0f
    private var offsetX = 0f
    private var startY = 0f
    private var offsetY = 0f
    /**
     * Banner index showing the current song, starting at 1. It is compared with the banner's own
     * position to find the swipe direction.
     */
    private var currentPosition = 1
    /**
     * Receives neighbour songs from setMore(). what 1 fills the page after currentPosition, where
     * position 4 wraps to 1. Any other value fills the page before it. Example: with
     * currentPosition 2, the next song goes to page 3 and the previous song to page 1. A null song
     * is ignored.
     */
    private val neighbourSongHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
            val obj = msg.obj as? com.easy.jetmusicplayer.entity.SongBean
            if (what == 1) {
                if (obj != null) {
                    morebanners(if (currentPosition == 4) 1 else currentPosition + 1, obj)
                }
            } else {
                if (obj != null) {
                    morebanners(if (currentPosition == 1) 0 else currentPosition - 1, obj)
                }
            }
        }
    }
    /**
     * Receives timeCountDown's messages. When a player exists, each message refreshes the time
     * labels, seek bar, lyric view, pb and play icon through MusicUtil.initMusicControl. The
     * lyrics jump to the player position only while isLrcMove is true.
     */
    private val handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (MusicPlayerUtil.isnotNull()) {
                MusicUtil.initMusicControl(time, time_all, seek, lrc, pb, starts)
                updatePlayStatus()
            }
            if (MusicPlayerUtil.isPlayerAvaliable() && isLrcMove) {
                lrc!!.seekLrcToTime(MusicPlayerUtil.currentPosition())
            }

        }
    }
    private var pb: ProgressBar? = null
    private var song: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any view field is used below.
        setLayoutId(R.layout.activity_players)
        val record = SpUtil.get()
        MusicUtil.isFirst = record.isOpen
        base_back!!.setOnClickListener { finishView() }
        // setView() computes height first, because initThree() and scrollY(height) depend on it.
        // The screen opens on the middle page (offset height).
        setView()
        initThree()
        initTouch()
        scrollY(height)
        vp_view!!.visibility = View.VISIBLE
        bg_view!!.visibility = View.GONE
        MusicUtil.getSongBean(this)
        initControl()
        initChange()
        // musicCallBack was registered in initControl() just above, so the load started by music()
        // can report back.
        MusicPlayerUtil.initPlayer(this)
        music()
    }

    private fun finishView() {
        this@PlaysActivity.finish()
    }

    /**
     * Starts or resumes the current song. The UI is reset to a loading state first, with pb shown,
     * times at 00:00 and progress at 0. The progress countdown is cancelled so a stale tick cannot
     * overwrite those zeros. With no song, it shows a toast and ends playback. Failures while
     * re-initialising are printed and swallowed, which leaves pb visible until the retry countdown
     * acts.
     */
    fun music() {
        if (MusicUtil.songBean == null) {
            ToastUtil.show(R.string.no_more_songs)
            MusicUtil.playEnd()
            return
        }
        pb!!.visibility = View.VISIBLE
        starts!!.visibility = View.GONE
        time!!.text = "00:00"
        time_all!!.text = "00:00"
        seek!!.progress = 0
        if (timeCountDown != null) {
            timeCountDown!!.cancel()
        }
        updatePlayStatus()
        if (loadTime != null) {
            loadTime!!.cancel()
        }
        setBanner()
        setBackground()
        // musicPrepared stores the prepared song's id in song_ids, so a match means the player
        // already holds this song and can play it directly. Otherwise the player is re-initialised
        // and getMusic() loads the song, reporting back through musicLoad/musicPrepared.
        if (MusicUtil.song_ids == MusicUtil.songBean.song_id && MusicUtil.canPlay(MusicUtil.songBean)) {
            MusicPlayerUtil.play(MusicUtil.songBean)
            MusicPlayerUtil.getLrc(MusicUtil.songBean)
        } else {
            try {
                MusicPlayerUtil.initPlayer(this)
                MusicPlayerUtil.pause()
                pb!!.visibility = View.VISIBLE
                starts!!.visibility = View.GONE
                MusicPlayerUtil.getMusic()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun setBackground() {
        if (MusicUtil.songBean == null) {
            return
        }
        // Draws the cover with 10dp rounded corners and fills the header title and singer. It
        // returns quietly when there is no song.
        GlideUtil.showArc(MusicApplication.mContext,MusicUtil.songBean.pic_url,img,DisplayUtil.dp2px(this, 10f))
        song!!.text = MusicUtil.songBean.song_name
        sing!!.text = MusicUtil.songBean.singer_name
    }

    /**
     * Sets up the cycling banner and its two gestures. The touch listener returns false, so the
     * banner still handles horizontal swipes. A vertical drag longer than minY also snaps the
     * outer page: upward goes to 2*height with initView(3), downward goes to 0 with initView(1).
     * Example: with minY at 300 px, offsetX 40 and offsetY -350 open the playlist page, while
     * offsetY -200 does nothing.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initChange() {
        banner = supportFragmentManager.findFragmentById(R.id.banner) as CycleViewPagerView?
        banner!!.setCycle(true)
        banner!!.setScrollable(true)
        banner!!.setIndicatorDrawable(R.drawable.dot_w, R.drawable.dot_r)
        banner!!.setIndicatorCenter()
        views = ArrayList()
        views?.add(ViewFactory.getView(this@PlaysActivity, R.layout.include_playvp))
        // Three pages from this loop plus the two single adds give five pages.
        for (index in 0..2) {
            views?.add(ViewFactory.getView(this@PlaysActivity, R.layout.include_playvp))
        }
        views?.add(ViewFactory.getView(this@PlaysActivity, R.layout.include_playvp))

        banner!!.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.x
                    startY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    offsetX = event.x - startX
                    offsetY = event.y - startY
                    if (Math.abs(offsetX) < Math.abs(offsetY) && Math.abs(offsetY) > minY) {
                        scrollY(if (offsetY < 0) height * 2 else 0)
                        initView(if (offsetY < 0) 3 else 1)
                    }
                }
            }
            false
        }
        // Three carousel entries with empty strings stand in for the banner's data. The page
        // content is filled later by setbanners and morebanners.
        val list = ArrayList<CarouselBean>()
        list.add(CarouselBean(""))
        list.add(CarouselBean(""))
        list.add(CarouselBean(""))
        banner!!.setData(views, list, null)
        setBanner()
        banner!!.setCurHandle(object : Handler() {
            @SuppressLint("SetTextI18n")
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // A new banner position means the user swiped. Moving from 1 to size-2 is a
                // backward wrap and counts as previous, and moving from size-2 to 1 counts as
                // next. Otherwise a larger index is next. Example: going from 2 to 3 calls
                // getSong(..., true), while going from 1 to 3 calls getSong(..., false).
                val currentPostion = banner!!.currentPostion
                if (currentPostion != currentPosition) {
                    if (currentPostion == views!!.size - 2 && currentPosition == 1) {
                        MusicUtil.isNext = false
                        MusicUtil.songBean = MusicUtil.getSong(this@PlaysActivity, MusicUtil.songBean, false)
                    } else if (currentPostion == 1 && currentPosition == views!!.size - 2) {
                        MusicUtil.songBean = MusicUtil.getSong(this@PlaysActivity, MusicUtil.songBean, true)
                    } else if (currentPostion > currentPosition) {
                        MusicUtil.songBean = MusicUtil.getSong(this@PlaysActivity, MusicUtil.songBean, true)
                    } else {
                        MusicUtil.isNext = false
                        MusicUtil.songBean = MusicUtil.getSong(this@PlaysActivity, MusicUtil.songBean, false)
                    }
                    LogUtil.log("viewpager", "$currentPosition**$currentPostion")
                    // Stored before music() so the next swipe is compared against this page.
                    currentPosition = currentPostion
                    music()
                }
            }
        })
    }


    private fun setBanner() {
        // The current page is drawn at once, and the neighbour pages fill in asynchronously.
        setbanners(currentPosition)
        setMore()
    }


    /**
     * Looks up the next and previous songs on background threads. Their results go to
     * neighbourSongHandler on the main thread, because only the main thread may touch views.
     */
    private fun setMore() {
        // The two threads run independently, so either message can arrive first. Each thread reads
        // MusicUtil.songBean when it runs, not when setMore is called.
        Thread(Runnable {
            val nextSong = MusicUtil.getNext(MusicUtil.songBean)
            val message = Message()
            message.what = 1
            message.obj = nextSong
            neighbourSongHandler.sendMessage(message)
        }).start()
        Thread(Runnable {
            val previousSong = MusicUtil.getBefore(MusicUtil.songBean)
            val message = Message()
            message.what = 0
            message.obj = previousSong
            neighbourSongHandler.sendMessage(message)
        }).start()
    }

    private fun morebanners(currentPosition: Int, neighbourSong: com.easy.jetmusicplayer.entity.SongBean?) {
        // A null neighbour falls back to the current song. If that is also null, nothing is drawn.
        var songBean = neighbourSong
        if (songBean == null) {
            songBean = MusicUtil.songBean ?: return
        }
        val pageView = views!![currentPosition]
        val songText = pageView.findViewById<TextView>(R.id.song)
        songText.text = songBean.song_name
        val sings = pageView.findViewById<TextView>(R.id.sing)
        sings.text = songBean.singer_name
        val imgs = pageView.findViewById<ImageView>(com.easy.customlibrary.R.id.img)
        GlideUtil.showArc(MusicApplication.mContext,songBean.pic_url,imgs,DisplayUtil.dp2px(MusicApplication.mContext, 10f))
        val cb = pageView.findViewById<CheckBox>(R.id.collects)
    }
    /**
     * 设置当前页显示的歌曲
     */
    private fun setbanners(currentPosition: Int) {
        // Binds the fields collects, songs, sings, shares and imgs to this page's views, so later
        // setCb calls update this page. Listeners are attached again on every call. A singer tap
        // opens the search screen with request code 7, and a null or empty singer name is ignored.
        if (MusicUtil.songBean == null) {
            return
        }
        val pageView = views!![currentPosition]
        collects = pageView.findViewById(R.id.collects)
        songs = pageView.findViewById(R.id.song)
        songs!!.text = MusicUtil.songBean.song_name
        sings = pageView.findViewById(R.id.sing)
        sings!!.text = MusicUtil.songBean.singer_name
        shares = pageView.findViewById(R.id.share)
        sings!!.setOnClickListener {

            if (MusicUtil.songBean.singer_name != null && MusicUtil.songBean.singer_name != "") {
                val intent = Intent(this@PlaysActivity, SerachPageActivity::class.java)
                intent.putExtra("input", MusicUtil.songBean.singer_name)
                startActivityForResult(intent, 7)
            }
        }
        shares!!.setOnClickListener { ShareUtil.shareText(this, MusicUtil.songBean.song_name, MusicUtil.songBean.link) }
        imgs = pageView.findViewById(com.easy.customlibrary.R.id.img)
        GlideUtil.showArc(MusicApplication.mContext,MusicUtil.songBean.pic_url,imgs, DisplayUtil.dp2px(MusicApplication.mContext, 10f))
        setCb(collects, false)
        // The CheckBox has already toggled itself on click, so flipping it back makes the check
        // below test the state before the tap. Unchecked before the tap opens CollectActivity with
        // code 1, and the result arrives in onActivityResult. Checked before the tap deletes the
        // record and refreshes with a toast.
        collects!!.setOnClickListener {
            collects!!.isChecked = !collects!!.isChecked
            if (!collects!!.isChecked) {
                startActivityForResult(Intent(this@PlaysActivity, CollectActivity::class.java), 1)
            } else {
                SongUtil.delete(this@PlaysActivity, collectSongBean)
                MusicUtil.getCollectSongNum(collectSongBean!!.songlist_id, "")
                setCb(collects, true)
            }
        }
    }

    /**
     * 设置收藏是否可用
     */
    private fun setCb(collects: CheckBox?, isShow: Boolean) {
        // Both like boxes follow getCollectStatus. When it is empty, both are unchecked and
        // collectSongBean is cleared. Otherwise both are checked, and the record whose songlist_id
        // matches the song's is chosen.
        val collectStatus = MusicUtil.getCollectStatus(this)
        if (collectStatus == null || collectStatus.isEmpty()) {
            collects!!.isChecked = false
            collect!!.isChecked = false
            collectSongBean = null
            if (isShow) {
                ToastUtil.show(R.string.removed_from_liked_songs)
            }
            return
        }
        collects!!.isChecked = true
        collect!!.isChecked = true
        for (index in collectStatus.indices) {
            if (collectStatus[index].songlist_id == MusicUtil.songBean.songlist_id) {
                collectSongBean = collectStatus[index]
                break
            }
            // When no record matches, the last pass picks the first record and copies its id onto
            // the song. Example: record ids "a" and "b" with a song id of "c" give collectSongBean
            // "a", and the song's songlist_id becomes "a".
            if (index == collectStatus.size - 1) {
                collectSongBean = collectStatus[0]
                MusicUtil.songBean.songlist_id = collectSongBean!!.songlist_id
            }
        }
        if (isShow) {
            ToastUtil.show(R.string.added_to_liked_songs)
        }
    }


    private fun updatePlayStatus() {
        // Shows the stop icon whenever isPlayerAvaliable() reports true, and the start icon
        // otherwise.
        if (MusicPlayerUtil.isPlayerAvaliable()) {
            starts!!.setImageResource(R.mipmap.stop)
        } else {
            starts!!.setImageResource(R.mipmap.start)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 1 (the saved-song picker) is handled. The picked list
        // id is read as a Long with default 0 and stored as text, so 42 becomes "42". An empty
        // record is created when there was none.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            val id = data!!.getLongExtra("id", 0)
            if (collectSongBean == null) {
                collectSongBean = SongBean()
            }
            collectSongBean!!.songlist_id = id.toString()
            save()
        }
    }

    /**
     * 解析歌词
     */
    private fun initTwo(content: String?) {

        // With no lyric text the previous song's lyric data is cleared from the view.
        if (content == null || content == "") {
            lrc!!.setLrcData(ArrayList())
            return
        }
        // Parses the lyric text into timed rows with DefaultLrcRowsParser and hands them to the
        // lyric view.
        val lrcRows = LrcDataBuilder().Build(content, DefaultLrcRowsParser())
        lrc!!.setLrcData(lrcRows)
    }

    /**
     * 播放列表歌曲初始化
     */
    private fun initThree() {
        // The adapter and its click handling are built once. Every call clears the list and
        // reloads the play history from SongHistoryUtil.
        rv!!.isFocusable = false
        if (collectSongListAdapter == null) {
            collectSongListAdapter = SongAdapter()
            collectSongListAdapter!!.setOnAdapterClickListener(object : OnAdapterClickListener<com.easy.jetmusicplayer.entity.SongBean> {
                override fun setOnItemClick(bean: com.easy.jetmusicplayer.entity.SongBean, position: Int) {
                    if (bean.isDelete) {
                        // Deletion is ignored when the list has zero or one entries, so the
                        // history list is never emptied this way.
                        if (collectSongListAdapter!!.dataSource == null || collectSongListAdapter!!.dataSource.isEmpty() || collectSongListAdapter!!.dataSource.size == 1) {
                        } else {
                            // Deleting the song that is playing first looks up a replacement by
                            // its id and plays it. The entry is then removed from both the history
                            // store and the adapter.
                            if (bean.song_id == MusicUtil.songBean.song_id) {
                                MusicUtil.songBean = MusicUtil.getSong(this@PlaysActivity, bean.song_id)
                                music()
                            }
                            SongHistoryUtil.deleteOne(activity, bean.song_id)
                            collectSongListAdapter!!.dataSource.removeAt(position)
                            collectSongListAdapter!!.notifyDataSetChanged()
                        }
                    } else {
                        // A normal tap plays the tapped song, then snaps back to the middle page.
                        MusicUtil.songBean = MusicUtil.getSongs(this@PlaysActivity, bean)
                        music()
                        scrollY(height)
                        initView(2)
                    }

                }

            })
            collectSongListAdapter!!.setInfo(true, false)
            collectSongListAdapter!!.setDelete(true)
            ViewUtil.setRecycle(this, rv, collectSongListAdapter)
        }
        collectSongListAdapter!!.clear()
        val list = SongHistoryUtil.queryAll(this)
        LogUtil.log("playlist-two", Gson().toJson(list))
        if (list == null || list.isEmpty()) {
        } else {
            collectSongListAdapter!!.addDataAll(MusicUtil.getSongBean(list))
        }
        // Keeps the playing entry in view; musicPosition comes from MusicUtil.
        rv!!.layoutManager!!.scrollToPosition(MusicUtil.musicPosition)
    }

    private fun save() {
        // Stores the chosen record, then refreshes both like boxes with the added toast.
        MusicUtil.addCollect(this, collectSongBean)
        setCb(collects, true)
    }


    override fun onResume() {
        super.onResume()
        // Refreshes the play-order icon and the like state after returning to this screen, since
        // both are read from shared state.
        updateSche()
        setCb(collects, false)
    }

    private fun initView(type: Int) {
        // Type 1 is the top page (controls shown, banner page hidden), type 2 the middle page
        // (controls and banner shown), and type 3 the playlist page (controls hidden, list
        // reloaded). Any other value changes nothing.
        when (type) {
            3 -> {
                control!!.visibility = View.GONE
                bg_view!!.visibility = View.VISIBLE
                vp_view!!.visibility = View.GONE
                initThree()
            }
            1 -> {
                control!!.visibility = View.VISIBLE
                bg_view!!.visibility = View.GONE
                vp_view!!.visibility = View.GONE
            }
            2 -> {
                bg_view!!.visibility = View.GONE
                control!!.visibility = View.VISIBLE
                vp_view!!.visibility = View.VISIBLE
            }
        }
    }

    private fun scrollY(y: Int) {
        // Posted to the view's queue so the scroll runs after pending layout, when the target
        // offset is valid.
        sv!!.post {
            sv!!.smoothScrollTo(0, y)
        }
    }

    /**
     * 初始化滚动事件
     */
    private fun initTouch() {

        // On release, the outer scroll view snaps through scroll(), using the down/up positions
        // for direction. The listeners return false, so normal scrolling still happens.
        sv!!.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    LogUtil.log("TOUCT-SV", "DOWN")
                    oldY = sv!!.scrollY
                }
                MotionEvent.ACTION_UP -> {
                    LogUtil.log("TOUCT-SV", "UP")
                    newY = sv!!.scrollY
                    scroll(newY, newY < oldY, true)
                }
                else -> {
                }
            }
            false
        }
        lrc!!.setOnTouchListener { _, event ->
            when (event.action) {
                // Keeps the outer scroll view from taking the drag, so the lyric view can be
                // scrolled. Releasing the lyrics returns to the top page.
                MotionEvent.ACTION_MOVE -> sv!!.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> scrollY(0)
                else -> {
                }
            }
            false
        }
        rv!!.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    LogUtil.log("TOUCT-RV", "DOWN")
                    oldY = sv!!.scrollY
                }
                MotionEvent.ACTION_UP -> {
                    LogUtil.log("TOUCT-RV", "UP")
                    newY = sv!!.scrollY
                    LogUtil.log("scrollY", "$newY----------->>rv--" + rv!!.canScrollVertically(-1))
                    // The list only hands the gesture to the page snap when it is already at its
                    // own top and the outer view moved toward the top. Returning true then stops
                    // the list from handling the release.
                    if (!rv!!.canScrollVertically(-1)) {
                        if (oldY > newY) {
                            scroll(newY, newY < oldY, true)
                            return@setOnTouchListener true
                        }
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    LogUtil.log("TOUCT-RV", "MOVE")
                    LogUtil.log("scrollY", "$newY----------->>rv--" + rv!!.canScrollVertically(-1))
                }
            }
            false
        }
    }

    private var mShouldScroll: Boolean = false
    private var mToPosition: Int = 0

    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        when {
            position < firstItem -> mRecyclerView.smoothScrollToPosition(position)
            position <= lastItem -> {
                val movePosition = position - firstItem
                if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                    val top = mRecyclerView.getChildAt(movePosition).top
                    mRecyclerView.smoothScrollBy(0, top)
                }
            }
            else -> {
                mRecyclerView.smoothScrollToPosition(position)
                mToPosition = position
                mShouldScroll = true
            }
        }
    }

    /**
     * Snaps a scroll offset to the nearest page boundary, with hysteresis of minY. isTop means the
     * content moved back toward the top. Example: with height 2000 and minY 300, y 1800 moving
     * toward the top stays at 2000 because 2000 - 1800 = 200 is not more than 300. y 400 moving
     * down passes 300 and also snaps to 2000. Offsets exactly on a boundary match no band and are
     * left alone.
     */
    private fun scroll(mY: Int, isTop: Boolean, isMinY: Boolean) {
        var y = mY
        minY = if (isMinY) DisplayUtil.dp2px(MusicApplication.mContext, 100f) else 0
        // Past the middle page by more than minY, the controls are hidden before snapping.
        if (y > height + minY) {
            control!!.visibility = View.GONE
        }
        if (y in 1 until height) {
            if (isTop) {
                if (height - y > minY) {
                    curY = 0
                    scrollY(0)
                    initView(1)
                } else {
                    curY = height
                    scrollY(height)
                    initView(2)
                }
            } else {
                if (y > minY + 0) {
                    curY = height
                    scrollY(height)
                    initView(2)
                } else {
                    curY = 0
                    scrollY(0)
                    initView(1)
                }
            }
        } else if (y > height && y < height * 2) {
            if (isTop) {
                if (height * 2 - y > minY) {
                    curY = height
                    scrollY(height)
                    initView(2)
                } else {
                    curY = height * 2
                    scrollY(height * 2)
                    initView(3)
                }
            } else {
                if (y > minY + height) {
                    curY = height * 2
                    scrollY(height * 2)
                    initView(3)
                } else {
                    curY = height
                    scrollY(height)
                    initView(2)
                }
            }
        } else if (y > height * 2) {
            if (isTop) {
                if (height * 3 - y > minY) {
                    curY = height
                    scrollY(height)
                    initView(2)
                } else {
                    curY = height * 3
                    scrollY(height * 3)
                    initView(3)
                }
            } else {
                if (y > height * 2 + minY) {
                    curY = height * 3
                    scrollY(height * 3)
                    initView(3)
                } else {
                    curY = height
                    scrollY(height)
                    initView(2)
                }
            }
        }
        return
    }

    private fun setView() {
        // Example: a 2340 px screen at density 3 gives 2340 - 90 = 2250 px per page. The three
        // pages are sized to this value so the snap offsets line up with them.
        height = DisplayUtil.heightPixels - DisplayUtil.dp2px(this, 30f)
        minY = DisplayUtil.dp2px(MusicApplication.mContext, 100f)
        ViewUtil.setViewWidthAndHeight(two, 1, 0, height)
        ViewUtil.setViewWidthAndHeight(four, 1, 0, height)
        ViewUtil.setViewWidthAndHeight(three, 1, 0, height)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key finishes this screen through finishView() and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishView()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onStart() {
        super.onStart()
        // isShow lives in the companion object, so other code can tell whether this screen is
        // started.
        isShow = true
    }

    override fun onStop() {
        super.onStop()
        isShow = false
    }


    private fun initControl() {
        // The lyric style is built as a chain and takes effect only after commitLrcSettings().
        updateSche()
        lrc!!.lrcSetting.setNormalRowColor(resources.getColor(R.color.colorTextThree))
                .setTimeTextSize(30)
                .setSelectLineColor(resources.getColor(R.color.colorLine))
                .setSelectLineTextSize(25)
                .setHeightRowColor(resources.getColor(R.color.colorFocus))
                .setNormalRowTextSize(DisplayUtil.sp2px(this, 17f))
                .setHeightLightRowTextSize(DisplayUtil.sp2px(this, 17f))
                .setTrySelectRowTextSize(DisplayUtil.sp2px(this, 17f))
                .setTimeTextColor(resources.getColor(R.color.colorHint))
                .setShowSelectLine(true)
                .setShowTimeText(false)
                .setShowTriangle(true)
                .setMessageColor(resources.getColor(R.color.colorTextThree))
                .setMessagePaintTextSize(DisplayUtil.sp2px(this, 17f))
                .setTrySelectRowColor(resources.getColor(R.color.colorTextThree))
        lrc!!.commitLrcSettings()
        // A manual lyric seek pauses auto-follow. Restarting the 4 s countdown on each seek means
        // following resumes 4 s after the last drag.
        lrc!!.setLrcViewSeekListener { _, _ ->
            isLrcMove = false
            if (resetLrcMoveTimeCountDown == null) {
                resetLrcMoveTimeCountDown = object : TimeCountDown(4000, 1000, resetIsLrcMoveHandler) {
                    override fun onTick(millisUntilFinished: Long) {

                    }
                }
            } else {
                resetLrcMoveTimeCountDown!!.cancel()
            }
            resetLrcMoveTimeCountDown!!.start()
        }
        starts!!.setOnClickListener(this)
        before!!.setOnClickListener(this)
        after!!.setOnClickListener(this)
        sche!!.setOnClickListener(this)
        sleeptimer!!.setOnClickListener(this)
        share!!.setOnClickListener(this)

        vp_view!!.setOnClickListener(this)
        seek!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            // Seeks only when the thumb is released, so the player is not moved on every progress
            // step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                MusicPlayerUtil.seekTo(seekBar.progress)
            }
        })
        MusicPlayerUtil.musicCallBack = object : MusicUtil.MusicCallBack {
            override fun musicLoad(type: Int) {
                // Type 1 means lyrics are ready in MusicUtil.lrc. Any other type reports on the
                // song load itself.
                if (type == 1) {
                    initTwo(MusicUtil.lrc)
                } else {
                    if (MusicUtil.songBean == null) {
                        return
                    }
                    // An unplayable song clears song_ids, so music() will not treat it as prepared
                    // later, and the play button is shown again.
                    if (!MusicUtil.canPlay(MusicUtil.songBean)) {
                        MusicUtil.song_ids = ""
                        pb!!.visibility = View.GONE
                        starts!!.visibility = View.VISIBLE
                        updatePlayStatus()
                    } else {
                        // When the id matches, the song is already prepared: progress updates
                        // start and the seek bar jumps to the current position. Otherwise the 5 s
                        // retry wait starts.
                        if (MusicUtil.song_ids == MusicUtil.songBean.song_id) {
                            if (timeCountDown == null) {
                                timeCountDown = TimeCountDown((10 * 60 * 1000).toLong(), 500, handler)
                            } else {
                                timeCountDown!!.cancel()
                            }
                            timeCountDown!!.start()
                            pb!!.visibility = View.GONE
                            starts!!.visibility = View.VISIBLE
                            updatePlayStatus()
                            seek!!.progress = MusicPlayerUtil.currentPosition().toInt()
                        } else {
                            if (prepareTimeCountDown == null) {
                                prepareTimeCountDown = TimeCountDown(5000, 1000, retryPlayHandler)
                            } else {
                                prepareTimeCountDown!!.cancel()
                            }
                            prepareTimeCountDown!!.start()
                        }
                    }
                }
            }

            override fun musicUpdate(percent: Int) {

            }

            override fun musicError() {
                updatePlayStatus()
                MusicUtil.setMusicError()
            }

            override fun musicPrepared() {
                // Records the prepared id in song_ids, which music() checks to skip reloading. It
                // also restarts progress updates and redraws the playlist so its marking follows
                // the new song.
                MusicPlayerUtil.getLrc(MusicUtil.songBean)
                setBackground()
                setBanner()
                MusicUtil.song_ids = MusicUtil.songBean.song_id
                pb!!.visibility = View.GONE
                starts!!.visibility = View.VISIBLE
                updatePlayStatus()
                if (timeCountDown == null) {
                    timeCountDown = TimeCountDown((10 * 60 * 1000).toLong(), 500, handler)
                } else {
                    timeCountDown!!.cancel()
                }
                timeCountDown!!.start()
                if (collectSongListAdapter != null)
                    collectSongListAdapter!!.notifyDataSetChanged()
            }

            override fun musicCompletion() {
                // On completion, getComplateSong chooses the following song and music() loads it.
                MusicUtil.songBean = MusicUtil.getComplateSong(this@PlaysActivity, MusicUtil.songBean, true)
                music()
            }

        }
        MusicPlayerUtil.musicCallBack = MusicPlayerUtil.musicCallBack
    }


    private fun updateSche() {
        // sche 0 shows the cycle icon, 1 the random icon, and any other value the songone icon.
        if (MusicUtil.sche == 0) {
            sche!!.setImageResource(R.mipmap.cycle)
        } else if (MusicUtil.sche == 1) {
            sche!!.setImageResource(R.mipmap.random)
        } else {
            sche!!.setImageResource(R.mipmap.songone)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.starts -> {
                // If start() leaves the player not playing, MusicUtil.startMusic() is tried. The
                // notification state is updated after either action.
                if (MusicPlayerUtil.isnotNull()) {
                    if (MusicPlayerUtil.isplaying()) {
                        MusicPlayerUtil.pause()
                    } else {
                        MusicPlayerUtil.start()
                        if (!MusicPlayerUtil.isplaying()) {
                            MusicUtil.startMusic()
                        }
                    }
                }
                updatePlayStatus()
                MediaNotificationService.updateServiceState(activity)
            }
            R.id.after -> {
                MusicUtil.songBean = MusicUtil.getSong(this, MusicUtil.songBean, true)
                music()
            }
            R.id.before -> {
                // isNext is cleared before asking for the previous song, matching the backward
                // swipe path in initChange.
                MusicUtil.isNext = false
                MusicUtil.songBean = MusicUtil.getSong(this, MusicUtil.songBean, false)
                music()
            }
            R.id.sche -> {
                val record = SpUtil.get()
                // Cycles the play order 0 → 1 → 2 → 0, saves it, then re-reads it into
                // MusicUtil.sche. Example: sche 1 saves 2 and shows songone. setMore() then
                // refreshes the neighbour pages for the new order.
                if (MusicUtil.sche == 0) {
                    record.setMusicType(1)
                    sche!!.setImageResource(R.mipmap.random)
                } else if (MusicUtil.sche == 1) {
                    record.setMusicType(2)
                    sche!!.setImageResource(R.mipmap.songone)
                } else {
                    record.setMusicType(0)
                    sche!!.setImageResource(R.mipmap.cycle)
                }
                SpUtil.save(record)
                MusicUtil.sche = SpUtil.get().musicType
                setMore()
            }
            // Opens the sleep timer screen with request code 0, which onActivityResult does not
            // handle.
            R.id.sleeptimer -> startActivityForResult(Intent(this, PlayerTimerActivity::class.java), 0)
            R.id.share -> ShareUtil.shareText(this, MusicUtil.songBean.song_name, MusicUtil.songBean.link)
            R.id.vp_view -> {
                // Tapping the banner area returns to the top page.
                scrollY(0)
                initView(1)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Regaining focus refreshes the like boxes without a toast.
        if (hasFocus) {
            setCb(collects, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every countdown so their handlers stop getting messages after the screen is
        // gone.
        timeCountDown?.cancel()
        prepareTimeCountDown?.cancel()
        resetLrcMoveTimeCountDown?.cancel()
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showErrorMsg(errorMsg: String) {

    }

    override fun initData(httpUrl: String, data: String) {

    }

    /**
     * isShow is shared by every instance of this screen and starts as true.
     */
    companion object {
        var isShow: Boolean = true

        private val MIN_OFFSET = 8f
    }
}
