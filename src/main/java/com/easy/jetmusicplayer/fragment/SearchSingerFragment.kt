/*
 * Shows singer search results, or search tips, for the query in SerachPageActivity.input. setTips
 * must come before onBegin, which creates only the adapter for the chosen mode and binds it to rv.
 * onLoad makes sure a presenter exists, then posts the query to UrlUtil.serach_sing. initData
 * parses the reply on the UI thread and refills the active adapter. The LogUtil calls only write
 * fixed markers that trace how far each step got.
 */
package com.easy.jetmusicplayer.fragment

import androidx.recyclerview.widget.RecyclerView
import com.easy.customlibrary.entity.BaseBean
import com.easy.customlibrary.persenter.IPresenter
import com.easy.customlibrary.util.DialogUtil
import com.easy.customlibrary.util.LogUtil
import com.easy.customlibrary.util.OkHttpUtil
import com.easy.customlibrary.util.VertifyUtil
import com.easy.customlibrary.util.ViewUtil
import com.easy.jetmusicplayer.R
import com.easy.jetmusicplayer.activity.SerachPageActivity
import com.easy.jetmusicplayer.adapter.SingAdapter
import com.easy.jetmusicplayer.adapter.TipsAdapter
import com.easy.jetmusicplayer.entity.TipsBean
import com.easy.jetmusicplayer.model.BodyUtil
import com.easy.jetmusicplayer.util.UrlUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SearchSingerFragment : BaseFragment() {

    /**
     * 判断是否热搜或者搜索建议
     */
    private var isTips = false
    /**
     * Read by onBegin to pick the adapter, so it has to be set before the fragment begins; the
     * adapter for the other mode is never created.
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
    private var singAdapter:SingAdapter?=null

    private var rv: RecyclerView? = null
    override fun setLayoutId(): Int {
        return R.layout.fragment_searchsinger
    }

    override fun onBegin() {
        if (isTips) {
            isVisible = false
            tipsAdapter = TipsAdapter()
            tipsAdapter!!.setInfo(0, SerachPageActivity.input)
            ViewUtil.setRecycle(activity, rv, tipsAdapter)
        } else {
            singAdapter = SingAdapter()
            ViewUtil.setRecycle(activity, rv, singAdapter)
        }
    }

    override fun onLoad() {
        LogUtil.log("*************", "7")
        // Refreshes the tips adapter's query before the request so the tips match the current
        // input.
        if (isTips) {
            if (tipsAdapter != null) {
                tipsAdapter!!.setInfo(0, SerachPageActivity.input)
            }
        }
        // Creates an IPresenter bound to this fragment when none exists yet, so the loadData call
        // below is not made on null.
        if (iPresenter == null) {
            iPresenter = IPresenter(this)
        }
        iPresenter.loadData(
            UrlUtil.serach_sing,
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
     * Parsing errors are caught and leave bean null. Both adapters are then cleared, so a bad or
     * empty reply leaves an empty list instead of the previous results.
     */
    override fun initData(httpUrl: String, data: String) {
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
            LogUtil.log("*************", "6")
            if (tipsAdapter != null) {
                tipsAdapter!!.clear()
            }
            singAdapter?.clear()
            LogUtil.log("*************", "4")
            // Tips mode shows one card per site; results mode lists the singers of every site.
            if (isTips && OkHttpUtil.vertify(bean)) {
                if (!VertifyUtil.isEmpty(bean!!.content)) {
                    LogUtil.log("*************", "1")
                    tipsAdapter!!.addDataAll(bean.content)
                    LogUtil.log("*************", "2")
                }
            } else if (OkHttpUtil.vertify(bean) && !VertifyUtil.isEmpty(bean!!.content)) {
                // Each site's artists are appended in response order, and sites with an empty
                // artist list are skipped. Example: 1 singer from one site and 2 from another give
                // 3 rows.
                bean.content!!.forEach { if (!VertifyUtil.isEmpty(it?.artists)) singAdapter!!.addDataAll(it!!.artists) }
            }
            LogUtil.log("*************", "5")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
