/*
 * Shows the playlist counterpart of song search: per-site suggestion cards or a flat list of song
 * lists for the activity's current input, depending on the mode set through setTips. onBegin
 * creates the matching adapter and the presenter. onLoad posts the search body to the song-list
 * endpoint. initData parses the reply on the UI thread into the same per-site entry list used for
 * songs, here taking each entry's playlists.
 */
package com.easy.jetmusicplayer.fragment

import androidx.recyclerview.widget.RecyclerView

import com.easy.customlibrary.entity.BaseBean
import com.easy.customlibrary.persenter.IPresenter
import com.easy.customlibrary.util.DialogUtil
import com.easy.customlibrary.util.OkHttpUtil
import com.easy.customlibrary.util.VertifyUtil
import com.easy.customlibrary.util.ViewUtil
import com.easy.jetmusicplayer.R
import com.easy.jetmusicplayer.activity.SerachPageActivity
import com.easy.jetmusicplayer.adapter.SongListsAdapter
import com.easy.jetmusicplayer.adapter.TipsAdapter
import com.easy.jetmusicplayer.entity.TipsBean
import com.easy.jetmusicplayer.model.BodyUtil
import com.easy.jetmusicplayer.util.UrlUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SearchSongListFragment : BaseFragment() {

    private var rv: RecyclerView? = null
    private lateinit var songListsAdapter: SongListsAdapter
    private lateinit var tipsAdapter: TipsAdapter
    private var isTips: Boolean = false//false为解析后的歌曲 true为模糊搜索提示

    fun setTips(tips: Boolean) {
        isTips = tips
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_searchsonglist
    }

    /**
     * Only the adapter for the current mode is built, so the other stays uninitialised for the
     * fragment's life.
     */
    override fun onBegin() {
        if (isTips) {
            isVisible = false
            tipsAdapter = TipsAdapter()
            tipsAdapter.setInfo(0, SerachPageActivity.input)
            ViewUtil.setRecycle(activity, rv, tipsAdapter)
        } else {
            songListsAdapter = SongListsAdapter()
            ViewUtil.setRecycle(activity, rv, songListsAdapter)
        }
        // Creating the presenter here lets onLoad reuse it; onLoad still checks in case it runs
        // first.
        if (iPresenter == null)
            iPresenter = IPresenter(this)
    }

    override fun onLoad() {
        if (isTips) {
            // Refreshes the query the tips adapter shows before the new request goes out.
            if (::tipsAdapter.isInitialized)
                tipsAdapter.setInfo(0, SerachPageActivity.input)
        }
        if (iPresenter == null)
            iPresenter = IPresenter(this)
        // The body is built the same way as for song search; only the endpoint differs.
        val body = BodyUtil.serachSong(SerachPageActivity.input)
        iPresenter.loadData(UrlUtil.serach_songlist, true, body)
    }

    override fun showLoading() {
        load = DialogUtil.showProgress(activity, load, "")
    }

    override fun hideLoading() {
        if (load != null)
            load?.dismiss()
    }

    override fun initData(httpUrl: String, data: String) {
        // Falls back to the host activity when the field was never set, so the reply can still be
        // posted to the UI thread.
        if (activity == null)
            activity = getActivity()
        activity?.runOnUiThread {
            var bean: BaseBean<List<TipsBean>>? = null
            // A parse failure is logged and leaves bean null.
            try {
                bean = Gson().fromJson<BaseBean<List<TipsBean>>>(
                    data,
                    object : TypeToken<BaseBean<List<TipsBean>>>() {

                    }.type
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Both adapters are cleared so each reply replaces the earlier results.
            if (::tipsAdapter.isInitialized)
                tipsAdapter.clear()
            if (::songListsAdapter.isInitialized)
                songListsAdapter.clear()
            // Tips mode shows one card per site; result mode lists the song lists of every site.
            if (isTips && OkHttpUtil.vertify(bean)) {
                if (bean != null) {
                    if (!VertifyUtil.isEmpty(bean.content))
                        tipsAdapter.addDataAll(bean.content)
                } else
                    throw NullPointerException()
            } else if (OkHttpUtil.vertify(bean) && !VertifyUtil.isEmpty(bean!!.content)) {
                // Entries with an empty playlists list are skipped; the others are appended in
                // site order.
                bean.content.forEach { if (!VertifyUtil.isEmpty(it.playlists)) songListsAdapter.addDataAll(it.playlists) }
            }
        }
    }

    override fun showErrorMsg(errorMsg: String) {

    }

    override fun onDestroy() {
        super.onDestroy()

    }

}
