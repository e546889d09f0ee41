/*
 * Fills each history row from a ProDetailBean.ModelBean when BaseQuickAdapter calls convert. The
 * icon goes through GlideUtils.ronimg, then the name and the min_rp-max_rp amount range are
 * written.
 */
package com.branotro.indonesiat.Adpter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branotro.indonesiat.R
import com.branotro.indonesiat.bean.ProDetailBean
import com.branotro.indonesiat.utils.GlideUtils

class HistoryAdpter(layoutResId:Int,data:MutableList<ProDetailBean.ModelBean>?) :BaseQuickAdapter<ProDetailBean.ModelBean, BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder?, item: ProDetailBean.ModelBean?) {
        val img_shi = helper!!.getView<ImageView>(R.id.item_logo_hist)
        GlideUtils.ronimg(item!!.icon, img_shi)
        helper.setText(R.id.hist_title, item.name)
        // Unlike the other product rows, this one shows no day range or tags.
        helper.setText(R.id.hist_mair, item.min_rp.toString() + "-" + item.max_rp)
    }
}
