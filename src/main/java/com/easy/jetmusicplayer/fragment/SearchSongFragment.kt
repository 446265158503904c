/*
 * Shows search results for the activity's current input in one of two modes, chosen by setTips
 * before the view is built: per-site suggestion cards or a flat song list. onBegin picks and
 * attaches the adapter. onLoad builds a request body from the same input and sends it through the
 * presenter. initData parses the reply on the UI thread and refills whichever adapter exists.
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
import com.easy.jetmusicplayer.adapter.SongAdapter
import com.easy.jetmusicplayer.adapter.TipsAdapter
import com.easy.jetmusicplayer.entity.TipsBean
import com.easy.jetmusicplayer.model.BodyUtil
import com.easy.jetmusicplayer.util.UrlUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SearchSongFragment : BaseFragment() {

    private var rv: RecyclerView? = null
    private lateinit var songAdapter: SongAdapter
    private lateinit var tipsAdapter: TipsAdapter
    private var isTips: Boolean = false//false为解析后的歌曲 true为模糊搜索提示

    /**
     * Call this before onBegin, which reads the mode to decide which adapter to create.
     */
    fun setTips(tips: Boolean) {
        isTips = tips
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_searchsong
    }

    /**
     * Only one of the two lateinit adapters is created, so later methods check isInitialized
     * before using either one.
     */
    override fun onBegin() {
        if (isTips) {
            isVisible = true
            tipsAdapter = TipsAdapter()
            tipsAdapter.setInfo(0, SerachPageActivity.input)
            ViewUtil.setRecycle(activity, rv, tipsAdapter)
        } else {
            songAdapter = SongAdapter()
            ViewUtil.setRecycle(activity, rv, songAdapter)
        }
    }

    override fun onLoad() {
        if (isTips) {
            // Covers onLoad running before onBegin has built the tips adapter.
            if (::tipsAdapter.isInitialized)
                tipsAdapter.setInfo(0, SerachPageActivity.input)
        }
        val body = BodyUtil.serachSong(SerachPageActivity.input)
        // The presenter is created on the first load and reused afterwards.
        if (iPresenter == null)
            iPresenter = IPresenter(this)
        iPresenter.loadData(UrlUtil.serach_song, true, body)
    }

    override fun showLoading() {
        load = DialogUtil.showProgress(activity, load, "")
    }

    override fun hideLoading() {
        load?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

    override fun initData(httpUrl: String, data: String) {
        // If there is no activity, the reply is dropped without being parsed.
        activity?.runOnUiThread {
            var bean: BaseBean<List<TipsBean>>? = null
            // A malformed reply only logs the exception and leaves bean null.
            try {
                bean = Gson().fromJson<BaseBean<List<TipsBean>>>(
                    data,
                    object : TypeToken<BaseBean<List<TipsBean>>>() {

                    }.type
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Clearing first makes each reply replace the previous results rather than add to
            // them.
            if (::tipsAdapter.isInitialized)
                tipsAdapter.clear()
            if (::songAdapter.isInitialized)
                songAdapter.clear()
            // Tips mode shows one card per site; song mode lists the songs of every site.
            if (isTips && OkHttpUtil.vertify(bean)) {
                if (bean != null) {
                    if (!VertifyUtil.isEmpty(bean.content))
                        tipsAdapter.addDataAll(bean.content)
                } else
                    throw NullPointerException()
            } else if (OkHttpUtil.vertify(bean) && !VertifyUtil.isEmpty(bean!!.content)) {
                // Entries with an empty songs list are skipped; the rest are appended in the order
                // the sites arrive.
                bean.content.forEach { if (!VertifyUtil.isEmpty(it.songs)) songAdapter.addDataAll(it.songs) }
            }
        }
    }

    override fun showErrorMsg(errorMsg: String) {

    }

    override fun onDestroy() {
        hideLoading()
        super.onDestroy()

    }

}
