/*
 * BaseQuickAdapter inflates item_agreement for each row and calls convert every time a row is
 * bound, so a reused row always has both its icon and its text replaced from the new item.
 */
package com.obsadex.play.ui.main

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csszy.music.R

/** Lists the permissions in the privacy dialogs, each with its icon and text, from item_agreement. */
class AgreementAdapter : BaseQuickAdapter<AgreementModel, BaseViewHolder>(R.layout.item_agreement) {
    override fun convert(holder: BaseViewHolder, item: AgreementModel) {
        holder.setImageResource(R.id.iv_agreement_icon, item.iconRes)
        holder.setText(R.id.tv_agreement_text, item.text)
    }
}
