/*
 * Binds a list of image urls to grid cells, plus a trailing add cell while fewer than selectMax
 * urls are held. A delete tap removes the url here and reports its index to OnImgDeleteCallBack,
 * so the owner can drop the same entry. Add taps go to onAddPicClickListener.
 */
package com.vallavan.rdskj.ui.new_shop_task.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_shop_task.listener.OnImgDeleteCallBack

/**
 * 上传图片的九宫格：已上传的图片（可删除）加上最后一格“添加”
 */
class GridImageAdapter(private val context: Context, private val onImgDeleteCallBack: OnImgDeleteCallBack) :
    RecyclerView.Adapter<GridImageAdapter.ViewHolder>() {

    private val list = mutableListOf<String>()
    private val selectMax = 9
    var onAddPicClickListener: (() -> Unit)? = null

    fun setList(urls: List<String>) {
        list.clear()
        list.addAll(urls)
        notifyDataSetChanged()
    }

    /**
     * Three urls give four cells, with the add cell at position 3; nine urls give nine cells and
     * no add cell.
     */
    override fun getItemCount(): Int = if (list.size < selectMax) list.size + 1 else list.size

    private fun isAddItem(position: Int) = position == list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_grid_image, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isAddItem(position)) {
            holder.image.setImageResource(R.mipmap.icon_add_image)
            holder.delete.visibility = View.GONE
            holder.image.setOnClickListener { onAddPicClickListener?.invoke() }
        } else {
            Glide.with(context).load(list[position]).centerCrop().into(holder.image)
            holder.delete.visibility = View.VISIBLE
            // Holders are recycled, so a photo cell must drop any click listener left over from an
            // add cell.
            holder.image.setOnClickListener(null)
            holder.delete.setOnClickListener {
                // Reads the position at tap time, because earlier removals shift cells after they
                // were bound. NO_POSITION means the holder has no current data position, so the
                // tap is ignored.
                val index = holder.adapterPosition
                if (index == RecyclerView.NO_POSITION) return@setOnClickListener
                list.removeAt(index)
                onImgDeleteCallBack.onImgDelete(index)
                notifyDataSetChanged()
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_image)
        val delete: ImageView = view.findViewById(R.id.iv_del)
    }
}
