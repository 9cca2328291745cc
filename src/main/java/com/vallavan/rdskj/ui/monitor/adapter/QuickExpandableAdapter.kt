/*
 * Binds a three-level check-standard list. Levels one and two show only a title. Level three
 * carries editable penalty fields and a photo grid. convert dispatches on the entity's class, and
 * for level-three rows watch moves one TextWatcher per field onto the recycled EditText so that
 * edits land in the bound CheckItem. Photo taps and deletions go to the host AddTaskActivity,
 * which the adapter casts its context to.
 */
package com.vallavan.rdskj.ui.monitor.adapter

import android.content.Context
import android.text.TextWatcher
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.ui.monitor.AddTaskActivity
import com.vallavan.rdskj.ui.monitor.entity.CategoryItem
import com.vallavan.rdskj.ui.monitor.entity.SubcategoryItem
import com.vallavan.rdskj.ui.monitor.entity.CheckItem
import java.util.concurrent.atomic.AtomicReference

/**
 * ━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
 * Func:检查标准三级列表（一级、二级可展开，三级填写处罚内容和照片）
 * ━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
 */
class QuickExpandableAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /** The screen the list is on (the watchers read it). */
    val mContext: Context
        get() = super.mContext

    /**
     * View types 1, 2 and 3 each inflate their own layout; the entity's item type picks the
     * layout, while convert below chooses what to bind by class.
     */
    init {
        addItemType(1, R.layout.item_expand_item1)
        addItemType(2, R.layout.item_expand_item2)
        addItemType(3, R.layout.item_expand_item3)
    }

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        when (item) {
            is CategoryItem -> helper?.setText(R.id.tv_title, item.title)
            is SubcategoryItem -> helper?.setText(R.id.tv_title, item.title)
            is CheckItem -> if (helper != null) convertItem3(helper, item)
        }
    }

    private fun convertItem3(helper: BaseViewHolder, item: CheckItem) {
        helper.setText(R.id.tv_manage_require, "管理要求：${item.manageRequire}")
        helper.setText(R.id.tv_punish_standard, "处罚标准：${item.punishStandard}")
        helper.setText(R.id.tv_deduct_point_standard, "扣分标准：${item.deductPointStandard}")
        // All four watchers share this one reference to the row's item.
        val item3 = AtomicReference<CheckItem?>(item)
        watch(helper.getView(R.id.et_punish_reason), item.editPunishReason, PunishReasonWatcher(item3, this, helper))
        watch(helper.getView(R.id.et_punish_money), item.editPunishMoney, PunishMoneyWatcher(item3, this, helper))
        watch(helper.getView(R.id.et_punish_point), item.editPunishPoint, PunishPointWatcher(item3, this, helper))
        watch(helper.getView(R.id.et_punish_people), item.editPunishPeople, PunishPeopleWatcher(item3, this, helper))
        // This only registers tv_save_item as a child view; the click is handled by whatever
        // child-click listener is set on this adapter.
        helper.addOnClickListener(R.id.tv_save_item)

        // The host screen must be an AddTaskActivity, otherwise this cast throws.
        val activity = mContext as AddTaskActivity
        val imageAdapter = MonitorImageAdapter()
        val rvImage = helper.getView<RecyclerView>(R.id.rv_image)
        rvImage.layoutManager = GridLayoutManager(mContext, 4)
        rvImage.adapter = imageAdapter
        imageAdapter.setNewData(item.urls)
        imageAdapter.setOnItemClickListener { _, _, position ->
            val image = item.urls[position]
            // An image of type 1 opens its url in the photo viewer; any other type asks the
            // activity to add a photo to this item.
            if (image.type == 1) {
                LaunchConfig.startPhotoViewActivity(mContext, image.url as String)
            } else {
                activity.addPhoto(item)
            }
        }
        imageAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_delete) activity.deletePhoto(item, item.urls[position])
        }
    }

    /** Shows the item's text in a recycled field, moving the field's watcher to this item. */
    private fun watch(editText: EditText, text: String, watcher: TextWatcher) {
        (editText.tag as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
        // The old watcher is removed first so this setText does not write the new row's text into
        // the previous item. The new watcher is attached afterwards, so it sees only user edits.
        // The tag keeps it for removal on the next bind.
        editText.setText(text)
        editText.addTextChangedListener(watcher)
        editText.tag = watcher
    }
}
