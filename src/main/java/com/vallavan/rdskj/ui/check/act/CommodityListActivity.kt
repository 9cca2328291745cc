/*
 * Lists the goods that match a scanned barcode, lets the user adjust a count on each row, and
 * submits one row as a scan record for the current batch. initView reads the intent extras and
 * wires the list; initData then requests the goods, which needs barCode and the flow flag already
 * set. isFromAllCheck chooses between two matching request-and-save pairs on CheckViewModel. The
 * DWM pair also sends the commodity name when fetching, and the cycle task id and seq when saving.
 * A successful save closes the screen, and any failure shows a toast.
 */
package com.vallavan.rdskj.ui.check.act

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.app.widget.statuslayoutmanager.OnStatusChildClickListener
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutHelper
import com.vallavan.rdskj.app.widget.statuslayoutmanager.StatusLayoutManager
import com.vallavan.rdskj.ui.check.adapter.CommodityAdapter
import com.vallavan.rdskj.ui.check.entity.CommodityListInnerData
import com.vallavan.rdskj.ui.check.entity.GetCommodityBean
import com.vallavan.rdskj.ui.check.entity.GetCommodityBeanDWM
import com.vallavan.rdskj.ui.check.entity.SaveScanBean
import com.vallavan.rdskj.ui.check.entity.SaveScanBeanDWM
import com.vallavan.rdskj.ui.check.viewmodel.CheckViewModel
import kotlinx.android.synthetic.main.activity_commodity_list.*

/**
 * des:商品扫描结果列表页面
 */
class CommodityListActivity : NewBaseActivity<CheckViewModel>(), OnStatusChildClickListener {
    // Created in initView around the RecyclerView and only used here to show the empty layout.
    private var statusLayoutManager: StatusLayoutManager? = null
    // Built when the activity is constructed, so setListener can attach row handlers before any
    // data arrives.
    private var adapter = CommodityAdapter()
    private var barCode = ""
    private var commodityName = ""
    // saveScan returns without a request while this is empty; it is also forwarded to the
    // wait-check task screen.
    private var batchId = ""

    //待盘点任务流程需要的字段
    private  var inventoryCycleTaskId=0
    // Both task fields default to 0 when the extras are absent and are only sent in the DWM save
    // and the wait-check launch.
    private var seq=0
    // Stays true unless the caller passes false.
    var isFromAllCheck = true
    override fun initView(savedInstanceState: Bundle?) {
        setTitle("扫描结果")
        statusLayoutManager = StatusLayoutHelper.getDefaultStatusManager(recyclerView!!, this, this)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        recyclerView!!.adapter = adapter
        setListener()

        isFromAllCheck = intent.getBooleanExtra("isFromAllCheck", true)
        //从全部盘点进来时,不显示待盘点任务入口
        if(isFromAllCheck){
            // The entry stays visible only in the pending-task flow.
            tv_wait_check_task.visibility = View.GONE
        }
        // These three string extras are asserted non-null, so the caller must always supply
        // barCode, commodityName and batchId.
        barCode = intent.getStringExtra("barCode")!!
        inventoryCycleTaskId = intent.getIntExtra("inventoryCycleTaskId",0)
        seq = intent.getIntExtra("seq",0)
        commodityName = intent.getStringExtra("commodityName")!!
        batchId = intent.getStringExtra("batchId")!!
    }

    override fun initData() {
        getCommodityList()
    }

    /**
     * 设置监听器
     */
    private fun setListener() {
        tv_wait_check_task.setOnClickListener {
            LaunchConfig.startWaitCheckTaskAct(activity!!,inventoryCycleTaskId,seq,batchId)
        }
        // Every tap inside a row arrives here keyed by view id; counts are changed on the list
        // item itself and the row is then redrawn.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_minus -> {
                    val item = adapter.data[position] as CommodityListInnerData
                    // The count floors at 1: a minus tap at 1 leaves it unchanged but still
                    // redraws the row.
                    if (item.count > 1) item.count = item.count - 1
                    adapter.notifyItemChanged(position)
                }

                R.id.iv_plus -> {
                    val item = adapter.data[position] as CommodityListInnerData
                    // No upper limit is applied to the count.
                    item.count = item.count + 1
                    adapter.notifyItemChanged(position)
                }

                R.id.ll_confirm -> {
                    // Sends the row's current count: starting from 1, two plus taps send 3.
                    saveScan(adapter.data[position] as CommodityListInnerData,
                        (adapter.data[position] as CommodityListInnerData).count)
                }
            }
        }
    }

    /**
     * 获取该条码对应的商品列表
     */
    private fun getCommodityList() {
        if(isFromAllCheck){
            viewModel.getCommodityList(GetCommodityBean(barCode)).observe(this) {
                //如果是全部任务的流程
                if (it.code == "SUCCESS") {
                    if (it.data.isNullOrEmpty()) {
                        // The empty layout is shown only for a successful but empty reply; a
                        // non-SUCCESS code only toasts and leaves the list as it was.
                        statusLayoutManager?.showEmptyLayout()
                        ToastUtils.showShort(this, "暂无此条码信息")
                    } else {
                        // Every returned item is reset to count 1 before display, so minus and
                        // plus always start from 1.
                        it.data.forEach { bean-> bean.count=1 }
                        adapter.setNewData(it.data)
                    }
                } else{
                    ToastUtils.showShort(this, "暂无此条码信息")
                }

            }

        }else{
          // This request carries commodityName as well as barCode.
          viewModel.getCommodityListDWM(if (barCode.isEmpty()) GetCommodityBeanDWM(barCode, commodityName) else GetCommodityBeanDWM(barCode, commodityName)).observe(this){
                //如果是待盘点任务的流程
                if (it.code == "SUCCESS") {
                    if (it.data.isNullOrEmpty()) {
                        statusLayoutManager?.showEmptyLayout()
                        ToastUtils.showShort(this, "暂无此条码信息")
                    } else {
                        it.data.forEach { bean-> bean.count=1 }
                        adapter.setNewData(it.data)
                    }
                }else{
                    ToastUtils.showShort(this, "暂无此条码信息")
                }

            }
        }

    }

    /**
     * 保存扫描结果
     */
    private fun saveScan(innerBean: CommodityListInnerData, count: Int) {
        if (batchId.isEmpty()) return
        if(isFromAllCheck){
            // The user id and name come from the UserConfig singleton and are asserted non-null.
            viewModel.saveScan(
                SaveScanBean(batchId,
                    UserConfig.singleton?.userId()!!,
                    UserConfig.singleton?.userName()!!,
                    innerBean.commodityCode,
                    innerBean.commodityBarcode,
                    innerBean.commoditySpecBarcode,
                    innerBean.commodityName,
                    innerBean.purchaseSpec,
                    count
                )
            ).observe(this) {
                if (it.isSuccess()) {
                    // Closes without setting a result.
                    finish()
                } else {
                    ToastUtils.showShort(this, it.errorMessage)
                }
            }
        }else{
            // The same fields as the plain save, plus inventoryCycleTaskId and seq.
            viewModel.saveScanDWM(
                SaveScanBeanDWM(batchId,
                    UserConfig.singleton?.userId()!!,
                    UserConfig.singleton?.userName()!!,
                    innerBean.commodityCode,
                    innerBean.commodityBarcode,
                    innerBean.commoditySpecBarcode,
                    innerBean.commodityName,
                    innerBean.purchaseSpec,
                    count,
                    inventoryCycleTaskId,
                    seq
                )
            ).observe(this) {
                if (it.isSuccess()) {
                    finish()
                } else {
                    ToastUtils.showShort(this, it.errorMessage)
                }
            }
        }



    }

    override fun layoutId() = R.layout.activity_commodity_list

    /**
     * 空页面点击事件
     */
    override fun onEmptyChildClick(view: View) {
    }

    /**
     * 错误页面点击事件
     */
    override fun onErrorChildClick(view: View) {
    }

    /**
     * 自定义页面的点击事件
     */
    override fun onCustomerChildClick(view: View) {
    }
}
