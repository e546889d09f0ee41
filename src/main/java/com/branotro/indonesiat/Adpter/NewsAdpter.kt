/*
 * Binds NewsBean.ModelBean items to news rows. The author avatar is loaded through
 * GlideUtils.ronimg and the title is written. The summary label appears only when summary has
 * text, and the count is shown after two leading spaces.
 */
package com.branotro.indonesiat.Adpter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branotro.indonesiat.R
import com.branotro.indonesiat.bean.NewsBean
import com.branotro.indonesiat.utils.GlideUtils

class NewsAdpter (layoutResId:Int,data:MutableList<NewsBean.ModelBean>?) : BaseQuickAdapter<NewsBean.ModelBean, BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder?, item: NewsBean.ModelBean?) {
        val imageView=helper!!.getView<ImageView>(R.id.news_img)
        GlideUtils.ronimg(item!!.author_avatar,imageView)
        helper.setText(R.id.news_tx, item.title)
        val  baru_news = helper.getView<TextView>(R.id.baru_news)
        val summary = item.summary
        // A null or empty summary hides the label with GONE so it takes no space, and the else
        // branch makes it visible again for recycled rows.
        if (summary == null || "" == summary) {
            baru_news.visibility = View.GONE
        } else {
            baru_news.visibility = View.VISIBLE
            baru_news.text = summary.toString()
        }
        helper.setText(R.id.num_news, "  " + item.count)

    }
}
