/*
 * Binds POpBean.ModelBean items to product rows that show an icon, name, amount range, day range,
 * rate and up to three coloured tags. convert fills the text fields and sets the divider from the
 * row's layout position. It then splits classify_str on '|' and hands each piece to txBag, which
 * shows the tag and picks its background from its text. Every view it touches is set again on each
 * bind, because rows are recycled and would otherwise keep earlier state.
 */
package com.branotro.indonesiat.Adpter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branotro.indonesiat.R
import com.branotro.indonesiat.bean.POpBean
import com.branotro.indonesiat.utils.GlideUtils
import com.branotro.indonesiat.utils.Utils

class ListAdpters (layoutResId:Int, data:MutableList<POpBean.ModelBean>?) : BaseQuickAdapter<POpBean.ModelBean, BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder?, item: POpBean.ModelBean?) {
        val imageView = helper!!.getView<ImageView>(R.id.item_img_logo)
        GlideUtils.glideimg(item!!.icon, imageView)
        val hari = Utils.getString(R.string.hari)
        helper.setText(R.id.txt_pop, item.name.toString() + "")
        helper.setText(R.id.money, item.min_rp.toString() + "-" + item.max_rp)//(带有区间)
        helper.setText(R.id.hairs, item.min_hari + "-" + item.max_hari + hari)//(带区间)
        val line_ls = helper.getView<View>(R.id.line_ls);
        // Position 1 is treated as the first data row and position data.size as the last, which
        // match the first and last items when one row comes before the data. Only the last row's
        // divider is made INVISIBLE, which keeps its space, and every other row shows it.
        if (helper.getLayoutPosition() != 1) {
            if (helper.getLayoutPosition() == (data.size)) {
                line_ls.visibility = View.INVISIBLE
            } else {
                line_ls.visibility = View.VISIBLE
            }
        } else {
            line_ls.visibility = View.VISIBLE
        }


        val baru = helper.getView<TextView>(R.id.baru_tx)
        val baru1 = helper.getView<TextView>(R.id.baru_tx2)
        val baru2 = helper.getView<TextView>(R.id.baru_tx3)
        val classify = item.classify_str
        if (classify != null && "" != classify) {
            val str: String = classify.toString()
            val split: List<String> = str.split("|")

            // tags not present in this item are hidden again after view recycling
            baru1.visibility = View.GONE
            baru2.visibility = View.GONE
            // Tags go to baru, baru1, then baru2 in order, and every index from 2 up writes into
            // baru2. So "Baru|Panas|Populer|Extra" leaves baru2 showing Extra.
            val nums = split.size - 1
            for (i in 0..nums) {
                if (i == 0) {
                    val bag = split[i]
                    txBag(bag, baru)
                } else if (i == 1) {
                    val bag = split[i]
                    txBag(bag, baru1)
                } else {
                    val bag = split[i]
                    txBag(bag, baru2)
                }
            }
        } else {
            baru.visibility = View.GONE
            baru1.visibility = View.GONE
            baru2.visibility = View.GONE
        }
        // The rate line is the Bungas text, the rate value and the haris text joined without any
        // separator added here.
        val bungas = Utils.getString(R.string.Bungas)
        val haris = Utils.getString(R.string.haris)
        helper.setText(R.id.textView3, bungas + item.rate + haris)


    }


    /**
     * Shows str on txview and picks a background by exact, case-sensitive text. Baru and Panas
     * have their own drawables, and any other text, empty included, gets main_recy_populer.
     */
    fun txBag(str: String, txview: TextView) {
        txview.text = (str)
        txview.visibility = View.VISIBLE
        if (str.equals("Baru")) {
            txview.setBackgroundResource(R.drawable.main_recy_baru)
        } else if (str.equals("Panas")) {
            txview.setBackgroundResource(R.drawable.main_recy_panas)
        } else {
            txview.setBackgroundResource(R.drawable.main_recy_populer)
        }
    }
}
