/*
 * Collects the goods a member stores at the shop and submits them as one save request. Products
 * tied to the member card, or to a receipt number typed on the page, are loaded into
 * zidongAdapter, where rows can be ticked and edited; vpAdapter holds rows added by hand. Both
 * lists are edited in place through dialogs and a date picker. On save, the ticked server rows are
 * converted and merged with every hand-added row, validated, and sent with the client fields read
 * from the intent. Each adapter is created lazily by its provider object.
 */
package com.vallavan.rdskj.ui.storagesystem.Act

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.utils.TimeUtils
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.storagesystem.adapter.SaveZidongAdapter
import com.vallavan.rdskj.ui.storagesystem.adapter.VpAddProductAdapter
import com.vallavan.rdskj.ui.storagesystem.dialog.InputDialog
import com.vallavan.rdskj.ui.storagesystem.dialog.KindDialog
import com.vallavan.rdskj.ui.storagesystem.dialog.SaveDialog
import com.vallavan.rdskj.ui.storagesystem.entity.FindProductListData
import com.vallavan.rdskj.ui.storagesystem.entity.FindProductListByFlownoBean
import com.vallavan.rdskj.ui.storagesystem.entity.FindProductListByMemberBean
import com.vallavan.rdskj.ui.storagesystem.entity.SaveWineBean
import com.vallavan.rdskj.ui.storagesystem.entity.UpdateEvent
import com.vallavan.rdskj.ui.storagesystem.entity.VpCommodityEntity
import com.vallavan.rdskj.ui.storagesystem.viewmodel.AccessViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Calendar

/**
 * 存酒-存物信息
 */
class SaveCommodityInfoActivity : WineBaseActivity<AccessViewModel>()
    , OnStatusChildClickListener {
    //手动添加的商品
    val vpAdapter: VpAddProductAdapter by lazy(VpAdapterProvider)
    //会员消费带出的商品
    val zidongAdapter: SaveZidongAdapter by lazy(ZidongAdapterProvider)
    /**
     * Wraps the server-product list to switch it between its empty and content layouts.
     */
    private var statusLayoutManager: StatusLayoutManager? = null
    private var clientName = ""
    private var clientCardNumber = ""
    /**
     * Passed through to the save request but not shown on screen; clientPhone is the number that
     * is displayed.
     */
    private var inClientPhone = ""
    private var clientPhone = ""

    override fun initView(savedInstanceState: Bundle?) {
        clientName = intent.getStringExtra("clientName") ?: ""
        clientCardNumber = intent.getStringExtra("clientCardNumber") ?: ""
        inClientPhone = intent.getStringExtra("inClientPhone") ?: ""
        clientPhone = intent.getStringExtra("clientPhone") ?: ""
        findViewById<TextView>(R.id.tv_client_name).text = clientName
        findViewById<TextView>(R.id.tv_card_num).text = clientCardNumber
        findViewById<TextView>(R.id.tv_client_phone).text = clientPhone

        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = zidongAdapter
        findViewById<RecyclerView>(R.id.rcl_vp).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcl_vp).adapter = vpAdapter

        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(
            findViewById<RecyclerView>(R.id.recyclerview),
            this,
            this
        )
        setListener()
    }

    override fun initData() {
        // Loads products by member card as soon as the page opens; a receipt query later replaces
        // this list through the same handler.
        viewModel.findProductListByMember(FindProductListByMemberBean(clientCardNumber)).observe(this) {
            showProductList(it.code, it.msg, it.data)
        }
    }

    private fun showProductList(code: String, msg: String, data: FindProductListData?) {
        // Success here is code 200; any other code only shows the server message and leaves the
        // list as it was.
        if (code == "200") {
            if (data?.wineUserList.isNullOrEmpty()) {
                statusLayoutManager!!.showEmptyLayout()
            } else {
                statusLayoutManager!!.showSuccessLayout()
                // data is non-null here because a null or empty list took the other branch; a
                // mutable copy is handed to the adapter.
                zidongAdapter.setNewData(data!!.wineUserList.toMutableList())
            }
        } else {
            ToastUtils.showShort(this, msg)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ReceiveUpdateEvent(event: UpdateEvent) {
        // The index is checked against the hand-added rows, so an event for a position that no
        // longer exists is ignored.
        if (event.position in vpAdapter.data.indices) {
            vpAdapter.data[event.position].communityNum = event.text
        }
    }

    fun setListener() {
        findViewById<LinearLayout>(R.id.headBackLL).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.rl_previous).setOnClickListener { finish() }
        // Sends the card number, the store id from UserConfig and the receipt number as typed, and
        // shows the result through showProductList.
        findViewById<TextView>(R.id.tv_flowno_query).setOnClickListener {
            //按小票号带出商品
            viewModel.findProductListByFlowno(
                FindProductListByFlownoBean(
                    clientCardNumber,
                    UserConfig.singleton!!.HDID()!!,
                    findViewById<EditText>(R.id.et_flowno).text.toString()
                )
            ).observe(this) {
                showProductList(it.code, it.msg, it.data)
            }
        }
        zidongAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // Taps on the code and on the name open the same input dialog, with the same
                // listener for this row.
                R.id.tv_code -> InputDialog.newInstance(
                    ZidongCommodityNameListener(this, position), this
                ).show(supportFragmentManager, "")
                R.id.tv_name -> InputDialog.newInstance(
                    ZidongCommodityNameListener(this, position), this
                ).show(supportFragmentManager, "")
                R.id.ll_kind -> KindDialog.newInstance(
                    ZidongCommodityKindListener(this, position)
                ).show(supportFragmentManager, "")
                R.id.ll_date -> chooseDate {
                    zidongAdapter.data[position].expirationDate = it
                    zidongAdapter.notifyItemChanged(position)
                }
                // The tick decides whether the row is included when saving.
                R.id.rl_check -> {
                    zidongAdapter.data[position].ischeck = !zidongAdapter.data[position].ischeck
                    zidongAdapter.notifyItemChanged(position)
                }
                R.id.tv_del -> {
                    // A decrement that would reach zero or below is refused, so a quantity of 1
                    // stays at 1 while 3 becomes 2; either quantity button also ticks the row.
                    val i_num = zidongAdapter.data[position].communityNum - 1
                    if (i_num <= 0) {
                        ToastUtils.showShort(this, "数量非法")
                        return@setOnItemChildClickListener
                    }
                    zidongAdapter.data[position].ischeck = true
                    zidongAdapter.data[position].communityNum = i_num
                    zidongAdapter.notifyItemChanged(position)
                }
                R.id.tv_add -> {
                    zidongAdapter.data[position].ischeck = true
                    zidongAdapter.data[position].communityNum += 1
                    zidongAdapter.notifyItemChanged(position)
                }
            }
        }

        findViewById<TextView>(R.id.tv_add_product).setOnClickListener {
            // Adds a new row with an empty name, quantity 1, and empty category and date, in the
            // same field order used when converting server rows on save.
            vpAdapter.addData(listOf(VpCommodityEntity("", "1", "", "")))
        }
        vpAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_code -> InputDialog.newInstance(
                    VpCommodityNameListener(this, position), this
                ).show(supportFragmentManager, "")
                R.id.tv_kind -> KindDialog.newInstance(
                    VpCommodityKindListener(this, position)
                ).show(supportFragmentManager, "")
                R.id.tv_date -> chooseDate {
                    vpAdapter.data[position].expirationDate = it
                    vpAdapter.notifyItemChanged(position)
                }
            }
        }

        findViewById<TextView>(R.id.tv_get_time).setOnClickListener {
            chooseDate { findViewById<TextView>(R.id.tv_get_time).text = it }
        }

        // Validation runs in this order: ticked server rows must have a category, at least one row
        // must exist, and then every row needs a name and a quantity that parses to a positive
        // integer.
        findViewById<RelativeLayout>(R.id.rl_save).setOnClickListener {
            val saveList = arrayListOf<VpCommodityEntity>()
            for (item in zidongAdapter.data) {
                // A category is required only for ticked server rows; hand-added rows reach the
                // save without this check.
                if (item.ischeck && item.commType.isNullOrEmpty()) {
                    ToastUtils.showShort(this, "请选择品类")
                    return@setOnClickListener
                }
                if (item.ischeck) {
                    saveList.add(VpCommodityEntity(item.communityName, item.communityNum.toString(), item.commType, item.expirationDate))
                }
            }
            // Hand-added rows are always included; they have no tick.
            saveList.addAll(vpAdapter.data)
            if (saveList.isNullOrEmpty()) {
                ToastUtils.showShort(this, "至少选择一个商品")
                return@setOnClickListener
            }
            for (item in saveList) {
                if (item.communityName.isEmpty()) {
                    ToastUtils.showShort(this, "请选择商品名称")
                    return@setOnClickListener
                }
                // A blank or non-numeric quantity parses to 0 and is refused, as is 0 itself; 2
                // passes.
                if ((item.communityNum.toIntOrNull() ?: 0) <= 0) {
                    ToastUtils.showShort(this, "存入数量非法")
                    return@setOnClickListener
                }
            }
            // Sends the pickup label and the remark as shown, along with the merged list; a 200
            // reply opens the save dialog and the page stays open.
            viewModel.saveWine(
                SaveWineBean(
                    clientName, clientCardNumber, inClientPhone, clientPhone,
                    predictGetTime = findViewById<TextView>(R.id.tv_get_time).text.toString(),
                    remarks = findViewById<EditText>(R.id.et_remark).text.toString(),
                    wineUserSaveList = saveList
                )
            ).observe(this) {
                if (it.code == "200") {
                    SaveDialog.newInstance().show(supportFragmentManager, "")
                } else {
                    ToastUtils.showShort(this, it.msg)
                }
            }
        }
    }

    /**
     * Opens a date picker at today's date. DatePickerDialog months start at 0, so one is added
     * before formatting as yyyy-MM-dd, and the text is passed to onChosen.
     */
    private fun chooseDate(onChosen: (String) -> Unit) {
        val c = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, dayOfMonth ->
            onChosen(TimeUtils.getDateFormat(year, month + 1, dayOfMonth, "yyyy-MM-dd"))
        }, c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH]).show()
    }

    override fun layoutId(): Int {
        return R.layout.activity_save_commodity_info
    }

    override fun onEmptyChildClick(view: View?) {
    }

    override fun onErrorChildClick(view: View?) {
    }

    override fun onCustomerChildClick(view: View?) {
    }
}

/**
 * Serves as the lazy initializer for vpAdapter; lazy calls invoke once per activity instance, so
 * each activity gets its own adapter.
 */
internal object VpAdapterProvider : Function0<VpAddProductAdapter> {
    override operator fun invoke(): VpAddProductAdapter {
        return VpAddProductAdapter()
    }
}

/**
 * Serves the same role for zidongAdapter, building a new SaveZidongAdapter on its single lazy
 * call.
 */
internal object ZidongAdapterProvider : Function0<SaveZidongAdapter> {
    override operator fun invoke(): SaveZidongAdapter {
        return SaveZidongAdapter()
    }
}
