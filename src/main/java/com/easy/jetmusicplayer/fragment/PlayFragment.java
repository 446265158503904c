/*
 * Drives a three-page vertical music player screen whose pages sit at scroll offsets 0, height and
 * 2 × height, with a horizontal song carousel on the middle page and a play-history list on the
 * bottom one. Everything is keyed to the shared MusicUtil.songBean. Swipes, button clicks, list
 * taps and song completion each replace that field and then call music(), which either plays a
 * song that is already loaded or asks MusicPlayerUtil to load it. Loading results come back
 * through the MusicCallBack set in initControl. That callback starts a 500 ms ticker that
 * refreshes time, seek bar and lyrics, or a 5-second retry timer while loading stalls. Touch
 * listeners on the scroll view, banner, lyrics and list decide which page to snap to through
 * scroll().
 */
package com.easy.jetmusicplayer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.easy.customlibrary.db.dao.SongBean;
import com.easy.customlibrary.db.dao.SongHistoryBean;
import com.easy.customlibrary.db.dao.SongHistoryUtil;
import com.easy.customlibrary.db.dao.SongUtil;
import com.easy.customlibrary.entity.CarouselBean;
import com.easy.customlibrary.interfaces.OnAdapterClickListener;
import com.easy.customlibrary.other.banner.CycleViewPagerView;
import com.easy.customlibrary.other.banner.ViewFactory;
import com.easy.customlibrary.record.ContactRecord;
import com.easy.customlibrary.util.DisplayUtil;
import com.easy.customlibrary.util.GlideUtil;
import com.easy.customlibrary.util.LogUtil;
import com.easy.customlibrary.util.ShareUtil;
import com.easy.customlibrary.util.TimeCountDown;
import com.easy.customlibrary.util.ToastUtil;
import com.easy.customlibrary.util.ViewUtil;
import com.easy.jetmusicplayer.MusicApplication;
import com.easy.jetmusicplayer.R;
import com.easy.jetmusicplayer.activity.CollectActivity;
import com.easy.jetmusicplayer.activity.PlayFragmentActivity;
import com.easy.jetmusicplayer.activity.SerachPageActivity;
import com.easy.jetmusicplayer.adapter.SongAdapter;
import com.easy.jetmusicplayer.model.MineScrollView;
import com.easy.jetmusicplayer.util.DefaultLrcRowsParser;
import com.easy.jetmusicplayer.util.MediaNotificationService;
import com.easy.jetmusicplayer.util.MusicPlayerUtil;
import com.easy.jetmusicplayer.util.MusicUtil;
import com.easy.jetmusicplayer.util.SpUtil;
import com.google.gson.Gson;
import com.hw.lrcviewlib.ILrcViewSeekListener;
import com.hw.lrcviewlib.LrcDataBuilder;
import com.hw.lrcviewlib.LrcRow;
import com.hw.lrcviewlib.LrcView;
import com.hw.lrcviewlib.LrcViewSetting;

import java.util.ArrayList;
import java.util.List;

public class PlayFragment extends BaseFragment implements View.OnClickListener {

    private String action;
    private ImageView img, starts, sche, imgs, before, after, shares, share;
    private View two, three, four, move_view, bg, bg_view, sv_view, vp_view, control;
    private ImageView background;
    private LrcView lrc;
    private SeekBar seek;
    private ProgressBar pb;
    /**
     * height is one page's pixel height, set in setView; minY is the snap threshold that scroll()
     * recomputes on each call; curY records the offset last snapped to.
     */
    private int height, minY, curY;
    private TextView song, sing, time, time_all, add;
    /**
     * Touch-down point and release offsets of the last gesture on the banner, used to tell a tap
     * from a drag.
     */
    private float startX, startY, offsetX, offsetY;
    /**
     * Pixel distance on both axes below which a banner gesture counts as a tap and is left to the
     * banner.
     */
    private static final float MIN_OFFSET = 8;
    private MineScrollView sv;
    private SongAdapter collectSongListAdapter;
    private RecyclerView rv;
    private CheckBox collect, collects;
    private SongBean collectSongBean;
    private TextView songs, sings;
    private CycleViewPagerView banner;
    private List<View> views;
    /**
     * Scroll-view offsets at touch-down (oldY) and touch-up (newY); newY < oldY means the content
     * moved toward the top page.
     */
    private int newY, oldY;
    /**
     * timeCountDown drives progress refresh via handler; prepareTimeCountDown drives load retries
     * via retryPlayHandler; resetLrcMoveTimeCountDown re-enables lyric sync via
     * resetIsLrcMoveHandler; loadTime is only cancelled in this class.
     */
    private TimeCountDown timeCountDown, loadTime, prepareTimeCountDown, resetLrcMoveTimeCountDown;
    private ImageView base_back;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_play;
    }

    @Override
    public void onBegin() {
        base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        setView();
        initThree();
        initTouch();
        scrollY(height);
        vp_view.setVisibility(View.VISIBLE);
        bg_view.setVisibility(View.GONE);
        MusicUtil.getSongBean(activity);
        initControl();
        initChange();
        music();

    }

    /**
     * 自动重播功能
     */
    private boolean isRetry = false;
    /**
     * Receives ticks from the 5-second prepareTimeCountDown started when a loaded song is playable
     * but not yet the prepared one. While the progress bar is still visible, the first message
     * with what 0 retries the same song and the second moves on, so each stalled song is tried
     * twice before the player advances; once loading has ended the retry state is reset and the
     * timer stopped.
     */
    private Handler retryPlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (pb.getVisibility() == View.VISIBLE) {//加载网络歌曲是否结束
                    if (isRetry) {
                        // Second stall in a row: move to the song that getComplateSong picks after
                        // the current one, as on normal completion, and clear the flag so the new
                        // song gets its own retry.
                        MusicUtil.songBean = MusicUtil.getComplateSong(activity, MusicUtil.songBean, true);
                        isRetry = false;
                    } else {
                        isRetry = true;
                    }
                    music();
                } else {
                    // Messages with other what values only stop the countdown, and only once the
                    // progress bar is hidden.
                    isRetry = false;
                    prepareTimeCountDown.cancel();
                }
            } else {
                if (pb.getVisibility() == View.GONE) {//加载网络歌曲是否结束
                    isRetry = false;
                    prepareTimeCountDown.cancel();
                }
            }
        }
    };


    /**
     * 1.是否需要下载
     */
    public void music() {
        // With nothing selected, playback is ended instead of loaded.
        if (MusicUtil.songBean == null) {
            ToastUtil.show(R.string.now_playing_list_empty);
            MusicUtil.playEnd();
        } else {
            // Resets the screen to its loading state (spinner shown, play button hidden, times and
            // seek bar zeroed) and stops the progress ticker, so no stale position from the
            // previous song is drawn.
            pb.setVisibility(View.VISIBLE);
            starts.setVisibility(View.GONE);
            time.setText("00:00");
            time_all.setText("00:00");
            seek.setProgress(0);
            if (timeCountDown != null) {
                timeCountDown.cancel();
            }
            updatePlayStatus();
            if (loadTime != null) {
                loadTime.cancel();
            }
            setBanner();
            setBackground();
            // song_ids holds the id of the song the player last prepared (set in musicPrepared,
            // cleared when a song cannot play). A match means the media is already loaded, so it
            // is played directly; otherwise the player is paused and getMusic is asked to load it,
            // and the result arrives in the musicLoad and musicPrepared callbacks.
            if (MusicUtil.song_ids.equals(MusicUtil.songBean.getSong_id())) {
                if (MusicUtil.canPlay(MusicUtil.songBean)) {
                    MusicPlayerUtil.Companion.play(MusicUtil.songBean);
                    MusicPlayerUtil.Companion.getLrc(MusicUtil.songBean);
                    PlayFragmentActivity.loadWeb();
                } else {
                    MusicPlayerUtil.Companion.pause();
                    pb.setVisibility(View.VISIBLE);
                    starts.setVisibility(View.GONE);
                    MusicPlayerUtil.Companion.getMusic();
                }
            } else {
                MusicPlayerUtil.Companion.pause();
                pb.setVisibility(View.VISIBLE);
                starts.setVisibility(View.GONE);
                MusicPlayerUtil.Companion.getMusic();
            }
        }
    }


    private void setBackground() {
        if (MusicUtil.songBean == null) {
            return;
        }
        // Fills the top page's cover, title, singer and liked-state box from the current song.
        GlideUtil.showArc(MusicApplication.mContext, MusicUtil.songBean.getPic_url(), img, DisplayUtil.dp2px(activity, 10));
        song.setText(MusicUtil.songBean.getSong_name());
        sing.setText(MusicUtil.songBean.getSinger_name());
        setCb(collect, false);
    }

    /**
     * Carousel page index that currently shows the playing song; valid values are 1 to 3, with 0
     * and 4 used only as neighbour slots in setMore.
     */
    private int currentPosition = 1;
    /**
     * Evaluated when the fragment is constructed, so MusicUtil.songBean must already be set by
     * then; setCb later replaces it with the list id of the last liked entry.
     */
    private String songlist_id = MusicUtil.songBean.getSonglist_id();

    /**
     * Receives each 500 ms tick of the 10-minute timeCountDown and redraws play time, seek bar,
     * lyrics and the play icon from the player.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            MusicUtil.initMusicControl(time, time_all, seek, lrc, pb, starts);
            updatePlayStatus();
            // Lyrics follow the player only while isLrcMove is true; after the user drags the
            // lyric view, sync stays off until resetIsLrcMoveHandler turns it back on.
            if (MusicPlayerUtil.Companion.isPlayerAvaliable() && isLrcMove) {
                lrc.seekLrcToTime(MusicPlayerUtil.Companion.currentPosition());
            }
        }
    };

    private void initChange() {
        // The banner is a child fragment, so it is looked up through the child fragment manager of
        // this fragment.
        banner = (CycleViewPagerView) getChildFragmentManager().findFragmentById(R.id.banner);
        banner.setCycle(true);
        //设置手动移动view
        banner.setScrollable(true);
        banner.setIndicatorDrawable(R.drawable.dot_w, R.drawable.dot_r);
        banner.setIndicatorCenter();
        // Takes over only vertical drags: a release farther than MIN_OFFSET with a larger vertical
        // than horizontal offset is passed to scroll() and consumed. Taps and horizontal swipes
        // return false so the banner still pages. The vertical offset, not the scroll position, is
        // passed as scroll()'s position argument.
        banner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        offsetX = event.getX() - startX;
                        offsetY = event.getY() - startY;
                        if (Math.abs(offsetX) < MIN_OFFSET && Math.abs(offsetY) < MIN_OFFSET) {

                        } else {
                            boolean isHorizontal = Math.abs(offsetX) > Math.abs(offsetY);
                            if (!isHorizontal) {
                                scroll((int) offsetY, newY < oldY, true);
                                return true;
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // Builds five identical pages (one, then three, then one) for three data entries; indices
        // 1 to 3 hold songs and 0 and 4 are the extra slots setMore writes neighbours into.
        views = new ArrayList<>();
        views.add(ViewFactory.getView(activity, R.layout.include_playvp));
        for (int i = 0; i < 3; i++)
            views.add(ViewFactory.getView(activity, R.layout.include_playvp));
        views.add(ViewFactory.getView(activity, R.layout.include_playvp));

        List<CarouselBean> datas = new ArrayList<>();
        datas.add(new CarouselBean(""));
        datas.add(new CarouselBean(""));
        datas.add(new CarouselBean(""));
        banner.setData(views, datas, null);
        setBanner();
        // Runs when the banner reports a page change and maps the move to previous or next song.
        banner.setCurHandle(new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                int currentIndex = banner.getCurrentPostion();
                if (currentIndex == currentPosition) {
                    return;
                }
                // With views.size() being 5, index 3 is the last song page. Going from 1 to 3 is a
                // backward wrap and plays the previous song, and going from 3 to 1 is a forward
                // wrap and plays the next. Otherwise, for example 1 to 2, a higher index means
                // next and a lower index means previous. Every previous-song path clears
                // MusicUtil.isNext before calling getSong with false.
                if (currentIndex == views.size() - 2 && currentPosition == 1) {
                    MusicUtil.isNext = false;
                    MusicUtil.songBean = MusicUtil.getSong(activity, MusicUtil.songBean, false);
                } else if (currentIndex == 1 && currentPosition == views.size() - 2) {
                    MusicUtil.songBean = MusicUtil.getSong(activity, MusicUtil.songBean, true);
                } else if (currentIndex > currentPosition) {
                    MusicUtil.songBean = MusicUtil.getSong(activity, MusicUtil.songBean, true);
                } else {
                    MusicUtil.isNext = false;
                    MusicUtil.songBean = MusicUtil.getSong(activity, MusicUtil.songBean, false);
                }
                LogUtil.log("viewpager", currentPosition + "**" + currentIndex);
                // Stored before music() so that setBanner inside it draws the new song on the page
                // now shown.
                currentPosition = currentIndex;
                music();
            }
        });
    }

    /**
     * 当前及前后歌曲页面设置
     */
    private void setBanner() {
        // The current page must be drawn before the neighbours, because setMore places them
        // relative to currentPosition.
        setbanners(currentPosition);
        setMore();
    }

    private void setMore() {
        com.easy.jetmusicplayer.entity.SongBean next = MusicUtil.getNext(MusicUtil.songBean);
        int i;
        // Next song goes one page to the right, wrapping from 4 to 1; previous goes one page to
        // the left, with page 1 sending it to slot 0. For example, at currentPosition 3 the next
        // song fills page 4 and the previous one fills page 2.
        if (currentPosition == 4) {
            i = 1;
        } else
            i = currentPosition + 1;
        morebanners(i, next);
        com.easy.jetmusicplayer.entity.SongBean before = MusicUtil.getBefore(MusicUtil.songBean);
        if (currentPosition == 1) {
            i = 0;
        } else
            i = currentPosition - 1;
        morebanners(i, before);
    }

    /**
     * Draws one neighbour page; the liked box there is refreshed from the current song's collect
     * state, not from the neighbour's.
     */
    private void morebanners(int i, com.easy.jetmusicplayer.entity.SongBean next) {
        // When getNext or getBefore return null, the neighbour page repeats the current song; when
        // there is no current song either, the page is left unchanged.
        if (next == null) {
            next = MusicUtil.songBean;
        }
        if (next == null) {
            return;
        }
        View view = views.get(i);
        TextView songView = view.findViewById(R.id.song);
        songView.setText(next.getSong_name());
        TextView singView = view.findViewById(R.id.sing);
        singView.setText(next.getSinger_name());
        ImageView imgView = view.findViewById(com.easy.customlibrary.R.id.img);
        GlideUtil.showArc(MusicApplication.mContext, next.getPic_url(), imgView, DisplayUtil.dp2px(MusicApplication.mContext, 10));
        setCb(view.findViewById(R.id.collects), false);
    }


    /**
     * Draws the current song on carousel page i and rebinds the collects, songs, sings, shares and
     * imgs fields to that page's views, so their listeners and later setCb calls act on the page
     * now shown.
     */
    private void setbanners(int i) {
        if (MusicUtil.songBean == null) {
            return;
        }
        View view = views.get(i);
        collects = view.findViewById(R.id.collects);
        songs = view.findViewById(R.id.song);
        songs.setText(MusicUtil.songBean.getSong_name());
        sings = view.findViewById(R.id.sing);
        sings.setText(MusicUtil.songBean.getSinger_name());
        shares = view.findViewById(R.id.share);
        // Tapping the singer opens the search screen with the singer's name as its input extra,
        // using request code 7; an empty or missing name does nothing.
        sings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MusicUtil.songBean.getSinger_name() == null || MusicUtil.songBean.getSinger_name().equals(""))
                    return;
                Intent serach_intent = new Intent(activity, SerachPageActivity.class);
                serach_intent.putExtra("input", MusicUtil.songBean.getSinger_name());
                startActivityForResult(serach_intent, 7);
            }
        });
        shares.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareText(MusicApplication.mContext, MusicUtil.songBean.getSong_name(), MusicUtil.songBean.getLink());
            }
        });
        imgs = view.findViewById(com.easy.customlibrary.R.id.img);
        GlideUtil.showArc(MusicApplication.mContext, MusicUtil.songBean.getPic_url(), imgs, DisplayUtil.dp2px(MusicApplication.mContext, 10));
        setCb(collects, false);
        // Reverts the automatic check toggle first, so the branch below sees the state before the
        // tap. A song that was not liked opens CollectActivity to pick a list, and the choice
        // arrives in onActivityResult under request code 1. A liked song has its collect record
        // deleted, its list count refreshed, and both boxes reset with a toast.
        collects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collects.setChecked(!collects.isChecked());
                if (!collects.isChecked()) {
                    startActivityForResult(new Intent(activity, CollectActivity.class), 1);
                } else {
                    SongUtil.delete(activity, collectSongBean);
                    MusicUtil.getCollectSongNum(collectSongBean.getSonglist_id(), "");
                    setCb(collects, true);
                }
            }
        });
    }

    /**
     * Sets both the given box and the top page's collect box from MusicUtil.getCollectStatus. An
     * empty or null result means not liked: collectSongBean is cleared after its list id is saved
     * into songlist_id. Otherwise the first entry becomes collectSongBean. check adds a removed or
     * added toast, so it is passed as true only right after a user change.
     */
    private void setCb(CheckBox collect, boolean check) {
        List<SongBean> list = MusicUtil.getCollectStatus(activity);
        if (list == null || list.isEmpty()) {
            collect.setChecked(false);
            this.collect.setChecked(false);
            if (collectSongBean != null)
                songlist_id = collectSongBean.getSonglist_id();
            collectSongBean = null;
            if (check) {
                ToastUtil.show(R.string.removed_from_liked_songs);
            }
        } else {
            collect.setChecked(true);
            this.collect.setChecked(true);
            collectSongBean = list.get(0);
            if (check) {
                ToastUtil.show(R.string.added_to_liked_songs);
            }
        }
    }

    /**
     * Shows the stop icon while the player reports itself available and the start icon otherwise.
     */
    private void updatePlayStatus() {
        if (MusicPlayerUtil.Companion.isPlayerAvaliable()) {
            starts.setImageResource(R.mipmap.stop);
        } else {
            starts.setImageResource(R.mipmap.start);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the collect picker (request code 1) is handled. Its "id" extra is the chosen list's
        // long id, read as PlaysActivity reads it (0 when missing).
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            String id = String.valueOf(data.getLongExtra("id", 0));
            if (id == null || id.equals("")) {
                ToastUtil.show(R.string.operation_failed);
                return;
            }
            // A first-time like has no collect record yet, so a blank bean is created to carry the
            // chosen list id into save().
            if (collectSongBean == null) {
                collectSongBean = new SongBean();
            }
            collectSongBean.setSonglist_id(id);
            save();
        }
    }

    /**
     * Empty or null lyrics clear the previous song's lyric data from the view.
     */
    private void initTwo(String lrcString) {
        if (lrcString == null || lrcString.equals("")) {
            lrc.setLrcData(new ArrayList<LrcRow>());
        } else {
            // Non-empty text is split into timed rows by DefaultLrcRowsParser before being handed
            // to the view.
            LrcDataBuilder builder = new LrcDataBuilder();
            List<LrcRow> rows = builder.Build(lrcString, new DefaultLrcRowsParser());
            lrc.setLrcData(rows);
        }
    }

    /**
     * Sets up the history list adapter once and reloads its rows from SongHistoryUtil on every
     * call; initView(3) calls it each time the bottom page is opened.
     */
    private void initThree() {
        rv.setFocusable(false);
        if (collectSongListAdapter == null) {
            collectSongListAdapter = new SongAdapter();
            collectSongListAdapter.setOnAdapterClickListener(new OnAdapterClickListener<com.easy.jetmusicplayer.entity.SongBean>() {
                @Override
                public void setOnItemClick(com.easy.jetmusicplayer.entity.SongBean songBean, int position) {
                    // A delete tap is ignored when the list has one item or fewer, so the history
                    // never becomes empty from here.
                    if (songBean.isDelete()) {
                        if (collectSongListAdapter.dataSource != null && !collectSongListAdapter.dataSource.isEmpty() && collectSongListAdapter.dataSource.size() != 1) {
                            // Deleting the playing song first switches to the song getSong returns
                            // for that id and starts it, then the history row is removed from
                            // storage and from the adapter.
                            if (songBean.getSong_id().equals(MusicUtil.songBean.getSong_id())) {
                                MusicUtil.songBean = MusicUtil.getSong(activity, songBean.getSong_id());
                                music();
                            }
                            SongHistoryUtil.deleteOne(activity, songBean.getSong_id());
                            collectSongListAdapter.dataSource.remove(position);
                            collectSongListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A normal tap plays the tapped song, then snaps back to the middle page
                        // in its page-2 state.
                        MusicUtil.songBean = MusicUtil.getSongs(activity, songBean);
                        music();
                        scrollY(height);
                        initView(2);
                    }
                }
            });
            collectSongListAdapter.setInfo(true, false);
            collectSongListAdapter.setDelete(true);
            ViewUtil.setRecycle(activity, rv, collectSongListAdapter);
        }
        // Old rows are cleared before the query, so repeated calls do not duplicate entries.
        collectSongListAdapter.clear();
        List<SongHistoryBean> songBeanList = SongHistoryUtil.queryAll(activity);
        LogUtil.log("playlist-two", new Gson().toJson(songBeanList));
        if (songBeanList != null && !songBeanList.isEmpty()) {
            collectSongListAdapter.addDataAll(MusicUtil.getSongBean(songBeanList));
        }
        // Brings the row at MusicUtil.musicPosition into view.
        rv.getLayoutManager().scrollToPosition(MusicUtil.musicPosition);
    }

    /**
     * Stores collectSongBean through MusicUtil.addCollect, then rereads the state with a toast.
     */
    private void save() {
        MusicUtil.addCollect(activity, collectSongBean);
        setCb(collects, true);
    }

    /**
     * Re-syncs the play-mode icon and both liked boxes, since another screen may have changed them
     * while this one was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateSche();
        setCb(collects, false);
        setCb(collect, false);
    }

    @Override
    public void onDestroy() {
        // The 10-minute progress ticker would otherwise keep updating this fragment's views.
        if (timeCountDown != null) {
            timeCountDown.cancel();
        }
        super.onDestroy();
    }


    /**
     * Mode 1 shows the control bar alone. Mode 2 shows the control bar and the carousel. Mode 3
     * hides both, shows the bottom background and reloads the history list. scroll() uses 1 for
     * offset 0, 2 for height and 3 for 2 × height and above.
     */
    private void initView(int i) {
        switch (i) {
            case 1:
                control.setVisibility(View.VISIBLE);
                bg_view.setVisibility(View.GONE);
                vp_view.setVisibility(View.GONE);
                break;
            case 2:
                bg_view.setVisibility(View.GONE);
                control.setVisibility(View.VISIBLE);
                vp_view.setVisibility(View.VISIBLE);
                break;
            case 3:
                control.setVisibility(View.GONE);
                bg_view.setVisibility(View.VISIBLE);
                vp_view.setVisibility(View.GONE);
                initThree();
                break;
        }
    }

    /**
     * Posting defers the scroll until the view has handled its queued work, so it also takes
     * effect right after layout changes such as those in onBegin.
     */
    private void scrollY(int numY) {
        sv.post(new Runnable() {
            @Override
            public void run() {
                sv.smoothScrollTo(0, numY);
            }
        });
    }

    /**
     * Second-stage scroll target and flag set by smoothMoveToPosition when the target lies past
     * the last visible row.
     */
    private int mToPosition;
    private boolean mShouldScroll;

    /**
     * 触摸滑动处理
     */
    private void initTouch() {
        // Records the scroll offset on touch-down; on release, scroll() snaps the view to a page
        // based on where it stopped and which way it moved. Returning false leaves normal
        // scrolling in place.
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtil.log("TOUCT-SV", "DOWN");
                        oldY = sv.getScrollY();
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtil.log("TOUCT-SV", "UP");
                        newY = sv.getScrollY();
                        scroll(newY, newY < oldY, true);
                        break;
                }
                return false;
            }
        });
        // While a finger drags the lyrics, the parent scroll view may not intercept, so lyric
        // seeking does not move the pages; lifting or cancelling keeps the view on the top page.
        lrc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        sv.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        scrollY(0);
                        break;
                }
                return false;
            }
        });
        // The history list gets first use of drags. Only when it is already at its top and the
        // page has moved upward is the release treated as a page snap and consumed; otherwise the
        // list keeps scrolling itself.
        rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtil.log("TOUCT-RV", "DOWN");
                        oldY = sv.getScrollY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        LogUtil.log("TOUCT-RV", "MOVE");
                        LogUtil.log("scrollY", newY + "----------->>rv--" + rv.canScrollVertically(-1));
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtil.log("TOUCT-RV", "UP");
                        newY = sv.getScrollY();
                        LogUtil.log("scrollY", newY + "----------->>rv--" + rv.canScrollVertically(-1));
                        if (!rv.canScrollVertically(-1) && oldY > newY) {
                            scroll(newY, newY < oldY, true);
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * A target already on screen is reached by scrolling by its child's top edge. For example,
     * with firstItem 5 and place 7, child 2's top offset is scrolled by so row 7 lands at the top.
     * Targets above or below the visible range use smoothScrollToPosition, and the below case also
     * records a pending second scroll.
     */
    private void smoothMoveToPosition(final RecyclerView recyclerView, final int place) {
        // 第一个可见位置
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        if (place < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            recyclerView.smoothScrollToPosition(place);
        } else if (place <= lastItem) {
            // 第三种可能:跳转位置在第一个可见项之后，且已经显示在当前屏幕中
            int movePosition = place - firstItem;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第二种可能:跳转位置在最后可见项之后
            recyclerView.smoothScrollToPosition(place);
            mToPosition = place;
            mShouldScroll = true; // 表示需要进行第二次滚动
        }

    }

    // 根据松手位置和滑动方向吸附到对应页面
    private void scroll(int newY, boolean isUp, boolean isYy) {
        // The 100 dp hysteresis applies only when isYy is true; with false, any release inside a
        // band snaps in its direction.
        minY = isYy ? DisplayUtil.dp2px(MusicApplication.mContext, 100) : 0;
        // Hides the control bar as soon as the release is beyond the middle page plus the
        // threshold, before the band logic below picks a page.
        if (newY > height + minY) {
            control.setVisibility(View.GONE);
        }
        // Example with height 2000 and minY 300. A release at 1500 moving up is 500 short of the
        // middle page, more than 300, so it snaps to 0. A release at 1800 moving up is 200 short,
        // so it returns to 2000. A release at 400 moving down is past 300, so it goes to 2000.
        // Releases exactly at 0, height or 2 × height match no band and cause no snap.
        if (newY > 0 && newY < height) {
            if (isUp) {
                if (height - newY > minY) {
                    curY = 0;
                    scrollY(0);
                    initView(1);
                } else {
                    curY = height;
                    scrollY(height);
                    initView(2);
                }
            } else {
                if (newY > 0 + minY) {
                    curY = height;
                    scrollY(height);
                    initView(2);
                } else {
                    curY = 0;
                    scrollY(0);
                    initView(1);
                }
            }
        } else if (newY > height && newY < 2 * height) {
            // Between the middle and bottom pages, the same threshold applies to the distance from
            // 2 × height when moving up and from height when moving down.
            if (isUp) {
                if (2 * height - newY > minY) {
                    curY = height;
                    scrollY(height);
                    initView(2);
                } else {
                    curY = 2 * height;
                    scrollY(2 * height);
                    initView(3);
                }
            } else {
                if (newY > height + minY) {
                    curY = 2 * height;
                    scrollY(2 * height);
                    initView(3);
                } else {
                    curY = height;
                    scrollY(height);
                    initView(2);
                }
            }
        } else if (newY > 2 * height) {
            // Beyond 2 × height, moving up snaps to height unless the release is within minY of 3
            // × height; moving down snaps to 3 × height once past 2 × height plus minY, else to
            // height.
            if (isUp) {
                if (3 * height - newY > minY) {
                    curY = height;
                    scrollY(height);
                    initView(2);
                } else {
                    curY = 3 * height;
                    scrollY(3 * height);
                    initView(3);
                }
            } else {
                if (newY > 2 * height + minY) {
                    curY = 3 * height;
                    scrollY(3 * height);
                    initView(3);
                } else {
                    curY = height;
                    scrollY(height);
                    initView(2);
                }
            }
        }
    }

    /**
     * 尺寸设置
     */
    private void setView() {
        // One page is the screen height minus 30 dp; scroll() takes page offsets as multiples of
        // this value.
        height = DisplayUtil.heightPixels - DisplayUtil.dp2px(activity, 30);
        minY = DisplayUtil.dp2px(MusicApplication.mContext, 100);
        // Sizes the three page containers to one page height each, so the scroll offsets in
        // scroll() line up with page edges.
        ViewUtil.setViewWidthAndHeight(two, 1, 0, height);
        ViewUtil.setViewWidthAndHeight(four, 1, 0, height);
        ViewUtil.setViewWidthAndHeight(three, 1, 0, height);
    }

    /**
     * 控件初始化及点击事件
     */
    private void initControl() {
        updateSche();
        // Styles the lyric view; the settings are applied only by the commitLrcSettings call that
        // follows.
        LrcViewSetting lrcSetting = lrc.getLrcSetting();
        lrcSetting.setNormalRowColor(getResources().getColor(R.color.colorTextThree))
                .setTimeTextSize(30)
                .setSelectLineColor(getResources().getColor(R.color.colorLine))
                .setSelectLineTextSize(25)
                .setHeightRowColor(getResources().getColor(R.color.colorText))
                .setNormalRowTextSize(DisplayUtil.sp2px(activity, 17))
                .setHeightLightRowTextSize(DisplayUtil.sp2px(activity, 17))
                .setTrySelectRowTextSize(DisplayUtil.sp2px(activity, 17))
                .setTimeTextColor(getResources().getColor(R.color.colorHint))
                .setShowSelectLine(true)
                .setShowTimeText(false)
                .setShowTriangle(true)
                .setMessageColor(getResources().getColor(R.color.colorTextThree))
                .setMessagePaintTextSize(DisplayUtil.sp2px(activity, 17))
                .setTrySelectRowColor(getResources().getColor(R.color.colorText));
        lrc.commitLrcSettings();
        // A lyric seek only pauses automatic lyric sync. The 4-second countdown is created on
        // first use and restarted on each later seek, so sync resumes 4 s after the last seek,
        // when resetIsLrcMoveHandler sets isLrcMove back to true.
        lrc.setLrcViewSeekListener(new ILrcViewSeekListener() {
            @Override
            public void onSeek(LrcRow lrcRow, long time) {
                isLrcMove = false;
                if (resetLrcMoveTimeCountDown == null) {
                    resetLrcMoveTimeCountDown = new TimeCountDown(4000, 1000, resetIsLrcMoveHandler) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }
                    };
                } else {
                    resetLrcMoveTimeCountDown.cancel();
                }
                resetLrcMoveTimeCountDown.start();
            }
        });
        starts.setOnClickListener(this);
        before.setOnClickListener(this);
        after.setOnClickListener(this);
        sche.setOnClickListener(this);
        share.setOnClickListener(this);
        // Tapping the carousel area snaps to the top page (see the vp_view case in onClick).
        vp_view.setOnClickListener(this);
        //seekBar拖动监控
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //拖动中
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }

            //开始拖动
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            //结束拖动
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar is filled from the player's currentPosition, so its progress is in
                // the same units and can be passed to seekTo as it stands.
                long progress = seekBar.getProgress();
                MusicPlayerUtil.Companion.seekTo((int) progress);
            }
        });
        // Only one callback is registered here, so it also receives load events for songs
        // requested from other parts of this class.
        MusicPlayerUtil.Companion.setMusicCallBack(new MusicUtil.MusicCallBack() {
            @Override
            public void musicLoad(int type) {
                // Type 1 delivers lyrics already stored in MusicUtil.lrc; any other type reports
                // that a song load finished.
                if (type == 1) {//歌词加载
                    initTwo(MusicUtil.lrc);
                } else {//歌曲加载
                    if (MusicUtil.songBean == null)
                        return;
                    PlayFragmentActivity.loadWeb();
                    // A playable song whose id already equals song_ids is prepared, so the
                    // progress ticker starts and the loading spinner is dropped. A playable song
                    // that is not yet prepared starts the 5-second retry timer instead.
                    if (MusicUtil.canPlay(MusicUtil.songBean)) {//可加载
                        if (MusicUtil.song_ids.equals(MusicUtil.songBean.getSong_id()))//一首音乐
                        {
                            // The countdown is reused: cancelled and restarted rather than created
                            // again, so only one ticker posts to handler.
                            if (timeCountDown == null) {
                                timeCountDown = new TimeCountDown(10 * 60 * 1000, 500, handler);
                            } else {
                                timeCountDown.cancel();
                            }
                            timeCountDown.start();
                            pb.setVisibility(View.GONE);
                            starts.setVisibility(View.VISIBLE);
                            updatePlayStatus();
                            seek.setProgress((int) MusicPlayerUtil.Companion.currentPosition());
                        } else {//等待准备，超时后重试
                            if (prepareTimeCountDown == null) {
                                prepareTimeCountDown = new TimeCountDown(5 * 1000, 1000, retryPlayHandler);
                            } else {
                                prepareTimeCountDown.cancel();
                            }
                            prepareTimeCountDown.start();
                        }
                    } else {//不可加载
                        // For an unplayable song, song_ids is cleared so the next music() call
                        // always reloads rather than playing stale media, and the spinner is
                        // replaced by the play button.
                        MusicUtil.song_ids = "";
                        pb.setVisibility(View.GONE);
                        starts.setVisibility(View.VISIBLE);
                        updatePlayStatus();
                    }
                }
            }

            @Override
            public void musicPrepared() {//已准备好
                // Once prepared, lyrics are requested and both the top page and the carousel are
                // redrawn before song_ids is updated to this song's id.
                MusicPlayerUtil.Companion.getLrc(MusicUtil.songBean);
                setBackground();
                setBanner();
                MusicUtil.song_ids = MusicUtil.songBean.getSong_id();
                pb.setVisibility(View.GONE);
                starts.setVisibility(View.VISIBLE);
                updatePlayStatus();
                if (timeCountDown == null) {
                    timeCountDown = new TimeCountDown(10 * 60 * 1000, 500, handler);
                } else {
                    timeCountDown.cancel();
                }
                timeCountDown.start();
                // Redraws the history rows now that the current song has changed.
                if (collectSongListAdapter != null)
                    collectSongListAdapter.notifyDataSetChanged();
            }

            @Override
            public void musicError() {
                updatePlayStatus();
                MusicUtil.setMusicError();
            }

            @Override
            public void musicUpdate(int pro) {
            }

            @Override
            public void musicCompletion() {
                // On completion the next song comes from getComplateSong with true, the same
                // choice used when a load stalls twice.
                MusicUtil.songBean = MusicUtil.getComplateSong(activity, MusicUtil.songBean, true);
                music();
            }
        });
    }

    /**
     * 歌曲状态切换
     */
    private void updateSche() {
        // MusicUtil.sche holds the play mode: 0 shows the cycle icon, 1 the random icon and any
        // other value the single-song icon.
        if (MusicUtil.sche == 0) {
            sche.setImageResource(R.mipmap.cycle);//list
        } else if (MusicUtil.sche == 1) {
            sche.setImageResource(R.mipmap.random);
        } else {
            sche.setImageResource(R.mipmap.songone);
        }
    }

    /**
     * 点击操作
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.after:
                MusicUtil.songBean = MusicUtil.getSong(activity, MusicUtil.songBean, true);
                music();
                break;
            // Cycles the mode 0 → 1 → 2 → 0, saves it in the stored record, then reads it back
            // into MusicUtil.sche so memory matches what was saved; neighbour pages are redrawn
            // for the new mode.
            case R.id.sche:
                ContactRecord record = SpUtil.get();
                if (MusicUtil.sche == 0) {
                    record.setMusicType(1);
                    sche.setImageResource(R.mipmap.random);

                } else if (MusicUtil.sche == 1) {
                    record.setMusicType(2);
                    sche.setImageResource(R.mipmap.songone);
                } else {
                    record.setMusicType(0);
                    sche.setImageResource(R.mipmap.cycle);
                }
                SpUtil.save(record);
                MusicUtil.sche = SpUtil.get().getMusicType();
                setMore();
                break;
            case R.id.before:
                // isNext is cleared before the previous-song lookup, as on every backward path in
                // this class.
                MusicUtil.isNext = false;
                MusicUtil.songBean = MusicUtil.getSong(activity, MusicUtil.songBean, false);
                music();
                break;
            case R.id.starts:
                // Toggles play and pause. If start() leaves the player not playing,
                // MusicUtil.startMusic is used as a second way to begin. The notification service
                // is then updated to the new state.
                if (MusicPlayerUtil.Companion.isPlayerAvaliable()) {
                    MusicPlayerUtil.Companion.pause();
                } else {
                    MusicPlayerUtil.Companion.start();
                    if (!MusicPlayerUtil.Companion.isplaying()) {
                        MusicUtil.startMusic();
                    }
                }
                updatePlayStatus();
                MediaNotificationService.Companion.updateServiceState(activity);
                break;
            case R.id.vp_view:
                scrollY(0);
                initView(1);
                break;
            case R.id.share:
                ShareUtil.shareText(MusicApplication.mContext, MusicUtil.songBean.getSong_name(), MusicUtil.songBean.getLink());
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    public void initData(String tag, String data) {

    }

    @Override
    public void onLoad() {

    }

    /**
     * Reset to 0 by loadHandle before it requests a load.
     */
    private long cur_time = 0;

    /**
     * On a message with what 0, clears cur_time and asks the player to load the current song.
     */
    private Handler loadHandle = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                cur_time = 0;
                MusicPlayerUtil.Companion.getMusic();
            }
        }
    };

    private String loadSong_id = "";

    /**
     * Any message turns lyric sync back on; it is posted by resetLrcMoveTimeCountDown, which is
     * restarted on each lyric seek.
     */
    private Handler resetIsLrcMoveHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            isLrcMove = true;
        }
    };

    /**
     * Starts true, so lyrics follow playback until the user first drags them.
     */
    private boolean isLrcMove = true;

}
