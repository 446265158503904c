/*
 * Shows album search results, or search tips, for the query in SerachPageActivity.input. setTips
 * must be called before onBegin, which creates only the adapter for the chosen mode and attaches
 * it to rv. onLoad posts the query to UrlUtil.serach_album through iPresenter. The response
 * reaches initData, which parses it on the UI thread and refills whichever adapter exists.
 */
package com.easy.jetmusicplayer.fragment

import androidx.recyclerview.widget.RecyclerView
import com.easy.customlibrary.entity.BaseBean
import com.easy.customlibrary.util.DialogUtil
import com.easy.customlibrary.util.OkHttpUtil
import com.easy.customlibrary.util.VertifyUtil
import com.easy.customlibrary.util.ViewUtil
import com.easy.jetmusicplayer.R
import com.easy.jetmusicplayer.activity.SerachPageActivity
import com.easy.jetmusicplayer.adapter.AlbumAdapter
import com.easy.jetmusicplayer.adapter.TipsAdapter
import com.easy.jetmusicplayer.entity.TipsBean
import com.easy.jetmusicplayer.model.BodyUtil
import com.easy.jetmusicplayer.util.UrlUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SearchAlbumFragment : BaseFragment() {

    /**
     * 判断是否热搜或者搜索建议
     */
    private var isTips = false

    /**
     * Must be set before onBegin, because onBegin reads it to choose which adapter to create; the
     * other adapter stays null.
     */
    fun setTips(tips: Boolean) {
        isTips = tips
    }

    /**
     * 搜索建议
     */
    private var tipsAdapter: TipsAdapter? = null

    /**
     * 搜索结果
     */
    private var albumAdapter: AlbumAdapter? = null

    private var rv: RecyclerView? = null
   override fun setLayoutId(): Int {
        return R.layout.fragment_searchalbum
    }

    override fun onBegin() {
        if (isTips) {
            isVisible = false
            tipsAdapter = TipsAdapter()
            tipsAdapter!!.setInfo(0, SerachPageActivity.input)
            ViewUtil.setRecycle(activity, rv, tipsAdapter)
        } else {
            albumAdapter = AlbumAdapter()
            ViewUtil.setRecycle(activity, rv, albumAdapter)
        }
    }

    override fun onLoad() {
        // In tips mode the adapter gets the current input before the request is sent, so tips
        // built from the reply use the latest query.
        if (isTips) {
            if (tipsAdapter != null) {
                tipsAdapter!!.setInfo(0, SerachPageActivity.input)
            }
        }
        iPresenter.loadData(
            UrlUtil.serach_album,
            true,
            BodyUtil.serachSong(SerachPageActivity.input)
        )
    }

    override fun showErrorMsg(errorMsg: String) {
    }

    override fun showLoading() {
        load = DialogUtil.showProgress(activity, load, "")
    }

    override fun hideLoading() {
        load.dismiss()
    }

    /**
     * 搜索结果转实体类
     */
    override fun initData(httpUrl: String, data: String) {
        // Both adapters are cleared before anything is added, so a parse failure (bean stays
        // null), a failed check or empty content leaves the list empty rather than stale.
        activity.runOnUiThread {
            var bean: BaseBean<List<TipsBean?>?>? = null
            try {
                bean = Gson().fromJson<BaseBean<List<TipsBean?>?>>(
                    data,
                    object : TypeToken<BaseBean<List<TipsBean?>?>?>() {}.type
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (tipsAdapter != null) {
                tipsAdapter!!.clear()
            }
            albumAdapter?.clear()
            // Tips mode shows one card per site; results mode lists the albums of every site.
            if (isTips && OkHttpUtil.vertify(bean)) {
                if (!VertifyUtil.isEmpty(bean!!.content)) {
                    tipsAdapter!!.addDataAll(bean.content)
                }
            } else if (OkHttpUtil.vertify(bean) && !VertifyUtil.isEmpty(bean!!.content)) {
                // Sites whose album list is empty are skipped; the others are appended in response
                // order. Example: site A with 2 albums and site B with 3 give 5 rows, A's first.
                bean.content!!.forEach { if (!VertifyUtil.isEmpty(it?.albums)) albumAdapter!!.addDataAll(it!!.albums) }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
