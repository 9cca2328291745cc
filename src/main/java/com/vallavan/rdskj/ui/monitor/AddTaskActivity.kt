/*
 * Builds or edits a supervision form. When no orderId is passed it first creates an order, then
 * loads the three-level check standard into an expandable list; in edit mode it reads each check
 * item's saved values back, one request at a time. The user picks a store from a list that
 * searches as they type, fills in each third-level item and saves that item alone. Photos are
 * picked, compressed, uploaded and kept in the item's url list, which ends with an add-image
 * placeholder. The fields currentItem3, currentImage and detailItem3 link each async response to
 * its item, and nextStep goes on only once a store is chosen and no edit flag is set.
 */
package com.vallavan.rdskj.ui.monitor

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.base.NewBaseActivity
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.app.config.UserConfig
import com.vallavan.rdskj.app.events.LocalEvent
import com.vallavan.rdskj.app.network.api.Api
import com.vallavan.rdskj.app.utils.ToastUtils
import com.vallavan.rdskj.ui.monitor.adapter.QuickExpandableAdapter
import com.vallavan.rdskj.ui.monitor.adapter.ShopNameAdapter
import com.vallavan.rdskj.ui.monitor.entity.CategoryItem
import com.vallavan.rdskj.ui.monitor.entity.SubcategoryItem
import com.vallavan.rdskj.ui.monitor.entity.CheckItem
import com.vallavan.rdskj.ui.monitor.entity.ImageUrl
import com.vallavan.rdskj.ui.monitor.entity.RequestOrderDetailedEntity
import com.vallavan.rdskj.ui.monitor.entity.RequestSaveTaskEntity
import com.vallavan.rdskj.ui.monitor.entity.RequestShopNameEntity
import com.vallavan.rdskj.ui.monitor.entity.RequestSuperviseOfficeEntity
import com.vallavan.rdskj.ui.monitor.entity.RequsetNextStepEntity
import com.vallavan.rdskj.ui.monitor.viewmodel.AddTaskViewModel
import com.vallavan.rdskj.ui.task.entity.RequestCreateOrderEntity

import java.io.File

import kotlinx.android.synthetic.main.activity_add_task.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * @desp : 监察表单：选择门店，按检查标准逐项填写处罚原因、罚款、扣分、处罚对象和照片并保存，再进入下一步
 */
class AddTaskActivity : NewBaseActivity<AddTaskViewModel>(), EasyPermissions.PermissionCallbacks {
    /**
     * The request code used when asking for storage and camera permissions.
     */
    val PERMISSION_REQUEST_CODE = 100
    var permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    /**
     * Built in initData; it stays null until then, and every use goes through a safe call.
     */
    var easyImage: EasyImage? = null
    /**
     * The latest compressed photo; uploadPicture reads it right after compression succeeds.
     */
    var compressFile: File? = null
    /**
     * Empty means a new order is created in initData before the check standard loads.
     */
    var orderId = ""
    /**
     * Cleared whenever the typed store name differs from the chosen one; saving an item and
     * nextStep both need it to be non-empty.
     */
    var stationId = ""
    var stationName = ""
    var participant = ""
    var isEdit = false

    //最后修改的三级条目位置，以及它未保存的修改
    var lastItem3Pos = -1
    /**
     * Any flag that is true blocks nextStep. A successful save of any item clears all four.
     */
    var editPunishReason = false
    var editPunishMoney = false
    var editPunishPoint = false
    var editPunishPeople = false

    //正在保存或添加、删除照片的条目；正在回填的条目
    var currentItem3: CheckItem? = null
    /**
     * The photo being deleted, read again when the delete response arrives.
     */
    var currentImage: ImageUrl? = null
    /**
     * The item whose saved detail is being fetched, so the response knows which item to fill in.
     */
    var detailItem3: CheckItem? = null
    /**
     * The third-level items still waiting for their details, taken from the front one at a time.
     */
    private val detailQueue = ArrayList<CheckItem>()

    private val taskList = ArrayList<CategoryItem>()
    var adapter = QuickExpandableAdapter(ArrayList())
    var shopNameAdapter = ShopNameAdapter()

    override fun layoutId(): Int {
        return R.layout.activity_add_task
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("添加表单")
        intent.getStringExtra("orderId")?.let { orderId = it }
        intent.getStringExtra("stationId")?.let { stationId = it }
        intent.getStringExtra("stationName")?.let { stationName = it }
        intent.getStringExtra("participant")?.let { participant = it }
        isEdit = intent.getBooleanExtra("isEdit", false)
        // The name is filled in before the watcher is added, so this prefill does not start a
        // search.
        etShopName.setText(stationName)
        etParticipant.setText(participant)

        rvShopName.layoutManager = LinearLayoutManager(this)
        rvShopName.adapter = shopNameAdapter
        rvShopName.visibility = View.GONE
        etShopName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val name = s.toString().trim()
                // Text equal to the chosen store's name does nothing, so setting the name in the
                // click handler neither searches nor clears stationId.
                if (name == stationName) return
                // Any other edit drops the chosen store, so the user has to pick one again from
                // the results.
                stationId = ""
                if (name.isEmpty()) {
                    rvShopName.visibility = View.GONE
                } else {
                    getShopName(name)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // The id and name are stored before setText, so the watcher sees the chosen name and
        // returns at once.
        shopNameAdapter.setOnItemClickListener { _, _, position ->
            val station = shopNameAdapter.data[position]
            stationId = station.id
            stationName = station.name
            etShopName.setText(station.name)
            rvShopName.visibility = View.GONE
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Tapping a first- or second-level row opens or closes it; check items are not expandable
        // and ignore the tap.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            if (item is IExpandable<*>) {
                if (item.isExpanded) adapter.collapse(position) else adapter.expand(position)
            }
        }
        // Only the save button is handled here; any other child tap in a row does nothing.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_save_item) saveTaskOrder(adapter.data[position] as CheckItem)
        }
        tvNext.setOnClickListener { nextStep() }
    }

    override fun initData() {
        // Built before any chooser can open. Several images can be picked, and they are not copied
        // to the public gallery.
        easyImage = EasyImage.Builder(this)
                .setCopyImagesToPublicGalleryFolder(false)
                .setFolderName("Xiaojiuwo SUMS")
                .allowMultiple(true)
                .build()
        // A new form gets an order id first; createOrder then loads the list itself.
        if (orderId.isEmpty()) createOrder() else getTaskList()
    }

    override fun onEvent(event: LocalEvent<Any>) {
        // Another screen can close this form by posting the closeAddTask event.
        if (event.status_type == LocalEvent.closeAddTask) finish()
    }

    fun createOrder() {
        // A missing user config sends "" for the user id and name.
        val entity = RequestCreateOrderEntity(UserConfig.singleton?.userId() ?: "", UserConfig.singleton?.userName() ?: "")
        viewModel.createOrder(Gson().toJson(entity)).observe(this) {
            if (it.isSuccess) {
                // The orderId is set before the list loads, so later saves and detail reads use
                // the new order.
                orderId = it.data.orderId
                getTaskList()
            } else {
                it.msg?.let { msg -> ToastUtils.showShort(this, msg) }
            }
        }
    }

    fun getShopName(name: String) {
        viewModel.getShopName(Gson().toJson(RequestShopNameEntity(name))).observe(this) {
            // Results are dropped once a store is chosen, so a slow search response cannot reopen
            // the list after a selection.
            if (it.isSuccess && stationId.isEmpty()) {
                shopNameAdapter.setNewData(it.data.listStation)
                rvShopName.visibility = if (it.data.listStation.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    //检查标准：一级、二级为分类，三级为检查项
    fun getTaskList() {
        viewModel.getTaskList(Gson().toJson(RequestSuperviseOfficeEntity(orderId))).observe(this) {
            if (it.isSuccess) {
                taskList.clear()
                // Each first-level office becomes a category, each second-level one a subcategory
                // with its showType, and each third-level one a check item.
                it.data.listSuperviseOffice.forEach { office1 ->
                    val item1 = CategoryItem(office1.name)
                    office1.children.forEach { office2 ->
                        val item2 = SubcategoryItem(office2.name, office2.showType)
                        office2.children.forEach { office3 ->
                            item2.addSubItem(CheckItem(office3.id, office3.name, office3.remarks, office3.master,
                                    listOf(addImage()), "", "", "", ""))
                        }
                        item1.addSubItem(item2)
                    }
                    taskList.add(item1)
                }
                // The adapter gets a copy of the top-level categories; items below them appear
                // only when expanded.
                adapter.setNewData(ArrayList<MultiItemEntity>(taskList))
                if (isEdit) {
                    // All check items are queued in tree order before the first detail request.
                    taskList.forEach { item1 -> item1.subItems?.forEach { item2 -> item2.subItems?.let { items -> detailQueue.addAll(items) } } }
                    getOrderDetailed()
                }
            } else {
                it.msg?.let { msg -> ToastUtils.showShort(this, msg) }
            }
        }
    }

    //逐项读回已保存的检查内容
    fun getOrderDetailed() {
        // The chain ends once every queued item has been handled.
        if (detailQueue.isEmpty()) return
        detailItem3 = detailQueue.removeAt(0)
        // Each response fills in its item and then calls this method again, so the detail requests
        // run one after another and never overlap.
        viewModel.getOrderDetailed(Gson().toJson(RequestOrderDetailedEntity(orderId, detailItem3!!.id))).observe(this) {
            val item3 = detailItem3
            val detail = it.data?.superviseOrderDetail
            // A failed request or a missing detail leaves that item empty, and the chain still
            // goes on.
            if (it.isSuccess && item3 != null && detail != null) {
                item3.punishReason = detail.remark
                item3.punishMoney = detail.forfeit
                item3.punishPoint = detail.deductMarks
                item3.punishPeople = detail.reservedField2
                // The edit fields get the same saved values, so an unchanged item sends back what
                // the server already has.
                item3.editPunishReason = detail.remark
                item3.editPunishMoney = detail.forfeit
                item3.editPunishPoint = detail.deductMarks
                item3.editPunishPeople = detail.reservedField2
                // There are nine photo slots and empty ones are skipped: with photo1 and photo3
                // set, the item shows two images followed by the placeholder.
                val photos = listOf(detail.photo1, detail.photo2, detail.photo3, detail.photo4, detail.photo5,
                        detail.photo6, detail.photo7, detail.photo8, detail.photo9).filter { photo -> !photo.isNullOrEmpty() }
                // The full url is used for display, and the server-relative path, without the base
                // url, is kept for deletion.
                item3.urls = photos.map { photo -> ImageUrl(photo, 1, photo.removePrefix(Api.photoBaseUrl)) } + addImage()
                adapter.notifyDataSetChanged()
            }
            // The next item is requested whether or not this one succeeded.
            getOrderDetailed()
        }
    }

    fun saveTaskOrder(item3: CheckItem) {
        // A store and a punish reason are needed before anything is sent.
        if (stationId.isEmpty()) {
            ToastUtils.showShort(this, "请选择门店")
            return
        }
        if (item3.editPunishReason.isEmpty()) {
            ToastUtils.showShort(this, "请输入处罚原因")
            return
        }
        currentItem3 = item3
        // The parent subcategory and category are found by which list holds the item, so that
        // their titles can go in the request.
        val item2 = taskList.flatMap { it.subItems ?: emptyList() }.first { it.subItems?.contains(item3) == true }
        val item1 = taskList.first { it.subItems?.contains(item2) == true }
        // Only uploaded photos (type 1) are sent, never the placeholder.
        val photos = item3.urls.filter { it.type == 1 }.map { it.url as String }
        // Slots without a photo are sent as "": with two photos, slots 0 and 1 are filled and
        // slots 2 to 8 are "".
        val photo = { i: Int -> photos.getOrElse(i) { "" } }
        val entity = RequestSaveTaskEntity(orderId, item3.id, item3.editPunishPeople, item3.editPunishReason,
                item3.editPunishMoney, item3.editPunishPoint, stationId, stationName, etParticipant.text.toString().trim(),
                item1.title, item2.title, item3.manageRequire,
                photo(0), photo(1), photo(2), photo(3), photo(4), photo(5), photo(6), photo(7), photo(8))
        viewModel.saveTaskOrder(Gson().toJson(entity)).observe(this) {
            // On success the edited values become the saved ones.
            if (it.isSuccess) {
                item3.let { item ->
                    item.punishReason = item.editPunishReason
                    item.punishMoney = item.editPunishMoney
                    item.punishPoint = item.editPunishPoint
                    item.punishPeople = item.editPunishPeople
                }
                // The flags are activity-wide, so a save of any item clears them all.
                editPunishReason = false
                editPunishMoney = false
                editPunishPoint = false
                editPunishPeople = false
                ToastUtils.showShort(this, "保存成功")
            } else {
                it.msg?.let { msg -> ToastUtils.showShort(this, msg) }
            }
        }
    }

    fun nextStep() {
        if (stationId.isEmpty()) {
            ToastUtils.showShort(this, "请选择门店")
            return
        }
        // With unsaved edits, the list jumps to the last edited item instead of going on.
        if (editPunishReason || editPunishMoney || editPunishPoint || editPunishPeople) {
            recyclerView.scrollToPosition(lastItem3Pos)
            ToastUtils.showShort(this, "有修改的检查项未保存，请先保存")
            return
        }
        // The participant is read from the field when the user moves on, not when the screen
        // opened.
        participant = etParticipant.text.toString().trim()
        viewModel.nextStep(Gson().toJson(RequsetNextStepEntity(orderId, stationId, stationName, participant))).observe(this) {
            if (it.isSuccess) {
                LaunchConfig.startAddTaskNextActivity(this, orderId)
            } else {
                it.msg?.let { msg -> ToastUtils.showShort(this, msg) }
            }
        }
    }

    /**
     * The placeholder has type 0, a drawable resource as its url and no server path, so saves skip
     * it.
     */
    private fun addImage() = ImageUrl(R.mipmap.ic_add_image, 0, "")

    /**
     * The target item is recorded first, so the upload that follows the chooser knows which item
     * to update.
     */
    fun addPhoto(item3: CheckItem) {
        currentItem3 = item3
        requestPermision()
    }

    fun deletePhoto(item3: CheckItem, image: ImageUrl) {
        currentItem3 = item3
        currentImage = image
        // The server is asked to delete the photo's relative path; on success the image is removed
        // from the item's list by equality.
        viewModel.deletePicture(image.netUrl).observe(this) {
            if (it.isSuccess) {
                // The fields are read when the response arrives, so the item and image used are
                // whichever were recorded last.
                currentItem3?.let { item -> item.urls = item.urls - currentImage!! }
                adapter.notifyDataSetChanged()
            } else {
                it.errorMsg?.let { msg -> ToastUtils.showShort(this, msg) }
            }
        }
    }

    private fun requestPermision() {
        // Both storage and camera must be granted before the chooser opens.
        if (EasyPermissions.hasPermissions(this, *permissions)) {
            easyImage?.openChooser(this)
        } else {
            EasyPermissions.requestPermissions(PermissionRequest.Builder(this, PERMISSION_REQUEST_CODE, *permissions)
                    .setRationale("请授予以下权限")
                    .build())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // EasyImage handles the picked results, and each picked file is compressed and uploaded on
        // its own.
        easyImage?.handleActivityResult(requestCode, resultCode, data, this, object : DefaultCallback() {
            override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
                imageFiles.forEach { pictureCompress(it.file) }
            }

            override fun onImagePickerError(error: Throwable, source: MediaSource) {
                error.printStackTrace()
            }
        })
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // The chooser opens once the permission request comes back granted.
        easyImage?.openChooser(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permission: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults)
        // Passing the result on to EasyPermissions is what calls the granted and denied callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permission, grantResults, this)
    }

    fun pictureCompress(originfile: File) {
        // With ignoreBy(100), files of 100 KB or less are left uncompressed; the output goes to
        // the root of external storage.
        Luban.with(this)
                .load(originfile)
                .ignoreBy(100)
                .setTargetDir(Environment.getExternalStorageDirectory().absolutePath)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {}
                    override fun onSuccess(file: File) {
                        // The compressed file is stored in compressFile, and the upload starts
                        // from it at once.
                        compressFile = file
                        uploadPicture()
                    }

                    override fun onError(e: Throwable) {
                        ToastUtils.showShort(this@AddTaskActivity, "获取图片失败请重新拍摄。")
                    }
                }).launch()
    }

    fun uploadPicture() {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        // A single form part named "Photo" is built, and part(0) takes just that part for the
        // upload call.
        builder.addFormDataPart("Photo", compressFile?.name, compressFile!!.asRequestBody("image/*".toMediaTypeOrNull()))
        viewModel.uploadPicture(builder.build().part(0)).observe(this) {
            if (it.isSuccess) {
                currentItem3?.let { item ->
                    val image = ImageUrl(Api.photoBaseUrl + it.data.photoUrl, 1, it.data.photoUrl)
                    // The list is rebuilt as the existing uploaded photos, then the new one, then
                    // one placeholder: two photos plus a new one gives three images and the add
                    // button.
                    item.urls = item.urls.filter { url -> url.type == 1 } + image + addImage()
                }
                adapter.notifyDataSetChanged()
            } else {
                it.errorMsg?.let { msg -> ToastUtils.showShort(this, msg) }
            }
        }
    }
}
