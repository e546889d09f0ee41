/*
 * Binds POpBean.ModelBean items to compact product rows with their own view IDs. It shows the icon
 * through GlideUtils.ronimg, the name, the min_rp-max_rp amount range, and the min_hari-max_hari
 * day range followed by the hari string.
 */
package com.branotro.indonesiat.Adpter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branotro.indonesiat.R
import com.branotro.indonesiat.bean.POpBean
import com.branotro.indonesiat.utils.GlideUtils
import com.branotro.indonesiat.utils.Utils

class ProItemAdpter(  layoutResId:Int,data: MutableList<POpBean.ModelBean>?) : BaseQuickAdapter<POpBean.ModelBean, BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder?, item: POpBean.ModelBean?) {
        val imageView = helper!!.getView<ImageView>(R.id.item_img_logo_pro)
        GlideUtils.ronimg(item!!.icon,imageView)
        helper.setText(R.id.txt_pro,item.name)
        val hari = Utils.getString(R.string.hari)
        helper.setText(R.id.pro_tx_jumlah,item.min_rp.toString()+"-"+item.max_rp)//(带有区间)
        helper.setText(R.id.pro_tx_durasi,item.min_hari+"-"+item.max_hari+hari)//(带区间)
    }
}
