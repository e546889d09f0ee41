/*
 * Binds each ProDetailBean.ModelBean to one list row through BaseQuickAdapter's convert callback.
 * It loads the icon with GlideUtils.glideimg and writes the name, the min_rp-max_rp amount range
 * and the min_hari-max_hari day range. Every row gets the same pop_bot_shape background.
 */
package com.branotro.indonesiat.Adpter

import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branotro.indonesiat.R
import com.branotro.indonesiat.bean.ProDetailBean
import com.branotro.indonesiat.utils.GlideUtils
import com.branotro.indonesiat.utils.Utils

class CollItemAdpter(layoutResId:Int,data:MutableList<ProDetailBean.ModelBean>?) :BaseQuickAdapter<ProDetailBean.ModelBean, BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder?, item: ProDetailBean.ModelBean?) {
        val imageView = helper!!.getView<ImageView>(R.id.item_img_logo)
        GlideUtils.glideimg(item!!.icon, imageView)
        val hari = Utils.getString(R.string.hari)
        helper.setText(R.id.txt_pop, item.name.toString() + "")
        helper.setText(R.id.money, item.min_rp.toString() + "-" + item.max_rp)
        // Appends the hari resource text straight after max_hari, with no separator added here.
        helper.setText(R.id.hairs, item.min_hari + "-" + item.max_hari + hari)
        val  item_line = helper.getView<LinearLayout>(R.id.item_line)
        item_line.setBackgroundResource(R.drawable.pop_bot_shape)
    }
}
