/*
 * Robolectric tests that take a monitor's inspection order from the add-task form through the
 * next-step screen, then list, search, reopen, delete and submit it, and view a photo full size.
 * The helpers stack: openNewForm grants permissions and waits for the category list, and clickRow
 * expands rows by title. addPhoto and saveItem fill check items at fixed adapter positions, and
 * createOrder chains them and keeps the form in the shared form field. Each test calls signIn
 * before the host activity is first used.
 */
package com.vallavan.rdskj.ui.monitor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.MainActivity
import com.vallavan.rdskj.app.config.LaunchConfig
import com.vallavan.rdskj.ui.monitor.entity.CategoryItem
import com.vallavan.rdskj.ui.monitor.entity.SubcategoryItem
import com.vallavan.rdskj.ui.monitor.entity.CheckItem
import com.vallavan.rdskj.ui.monitor.entity.MonitorOrder
import com.vallavan.rdskj.ui.monitor.fragment.MonitorFragment
import com.vallavan.rdskj.ui.new_shop_task.started
import com.luck.picture.lib.photoview.PhotoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.Random
import javax.imageio.ImageIO

class MonitorOrderTest : AppTest() {

    /**
     * JUnit makes a new test instance for each method, so each test builds its own MainActivity on
     * first use.
     */
    private val host by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /** Taps the level-1 or level-2 row with the title. */
    private fun clickRow(form: AddTaskActivity, title: String) =
        row(form.recyclerView(), form.adapter.data.indexOfFirst { (it as? CategoryItem)?.title == title || (it as? SubcategoryItem)?.title == title }).performClick()

    private fun AddTaskActivity.recyclerView() = findViewById<RecyclerView>(R.id.recyclerView)

    /** A noisy picture, large enough for the compressor to re-encode it. */
    private fun picture(): File {
        // The width of 400 is asserted again by the full-size viewer.
        val image = BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB)
        val random = Random(1)
        for (x in 0 until 400) for (y in 0 until 300) image.setRGB(x, y, random.nextInt())
        return File.createTempFile("shot", ".png").also { ImageIO.write(image, "png", it) }
    }

    /** The device answers the app's picture chooser with [file]. */
    private fun answerChooser(activity: Activity, file: File) {
        // The chooser's request intent is needed to route the answer back to the form.
        val request = shadowOf(activity).nextStartedActivityForResult
        // The returned value is dropped. The call only removes the chooser from the
        // started-activity queue, so later started or peek calls see the next real screen.
        shadowOf(activity).nextStartedActivity
        // Delivers RESULT_OK with the file's Uri, as if the user had picked that file.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun openNewForm(): AddTaskActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        LaunchConfig.startAddTaskActivity(host, "", "", "", "", false)
        val form = started(host, AddTaskActivity::class.java)
        // clickRow and the position-based helpers read adapter data, so it must be present first.
        waitUntil { form.adapter.data.isNotEmpty() }
        return form
    }

    /** Fills the level-3 item shown at [position] and saves it. */
    private fun saveItem(form: AddTaskActivity, position: Int, reason: String, money: String, point: String, people: String) {
        val view = row(form.recyclerView(), position)
        view.findViewById<EditText>(R.id.et_punish_reason).setText(reason)
        view.findViewById<EditText>(R.id.et_punish_money).setText(money)
        view.findViewById<EditText>(R.id.et_punish_point).setText(point)
        view.findViewById<EditText>(R.id.et_punish_people).setText(people)
        view.findViewById<View>(R.id.tv_save_item).performClick()
        // The toast is reset after the success message so the next save or assertion cannot match
        // this one.
        waitUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
        ShadowToast.reset()
    }

    private fun addPhoto(form: AddTaskActivity, position: Int) {
        val item = form.adapter.data[position] as CheckItem
        // The last image cell is the add cell. The item starts with one url and the picked picture
        // goes in ahead of it, so size 2 marks it added; that is also why the photo is cell 0
        // later.
        row(row(form.recyclerView(), position).findViewById(R.id.rv_image), item.urls.size - 1).performClick()
        answerChooser(form, picture())
        waitUntil { item.urls.size == 2 }
    }

    /**
     * Set by createOrder and read by monitorSubmitsTheOrderToTheShop to check that the form
     * closed; it is lateinit, so reading it before createOrder throws.
     */
    private lateinit var form: AddTaskActivity

    /** A monitor fills a new order for 人民路店 with two items (the first with a photo) and goes on to the next step. */
    private fun createOrder(): AddTaskNextActivity {
        form = openNewForm()
        // A partial shop name opens the suggestions, and their first row is the shop that later
        // assertions expect.
        form.findViewById<EditText>(R.id.etShopName).setText("人民")
        val shops = form.findViewById<RecyclerView>(R.id.rvShopName)
        waitUntil { shops.visibility == View.VISIBLE }
        row(shops, 0).performClick()
        // After both expansions the category and subcategory rows sit at 0 and 1, so the two check
        // items are at 2 and 3.
        clickRow(form, "卫生")
        clickRow(form, "后厨卫生")
        addPhoto(form, 2)
        saveItem(form, 2, "后厨地面有积水", "50", "2", "李厨师")
        // Fines 50 + 100 and points 2 + 3 give the 150 and 5 asserted later; the empty name shows
        // as an empty punished-person line.
        saveItem(form, 3, "生熟混放", "100", "3", "")
        form.findViewById<EditText>(R.id.etParticipant).setText("王店长")
        form.findViewById<View>(R.id.tvNext).performClick()
        waitUntil { shadowOf(form).peekNextStartedActivity() != null }
        val next = started(form, AddTaskNextActivity::class.java)
        waitUntil { next.findViewById<TextView>(R.id.tvShopName).text.isNotEmpty() }
        return next
    }

    private fun showOrders(): MonitorFragment {
        val fragment = tab<MonitorFragment>("监察", host)
        waitUntil { fragment.adapter.data.isNotEmpty() }
        return fragment
    }

    /**
     * Without a shop the form asks for one. An edited but unsaved item also blocks it, and saving
     * that item without a reason is refused.
     */
    @Test
    fun aFormWithAnUnsavedItemOrNoShopDoesNotGoOn() {
        signIn("monitor10")
        val form = openNewForm()
        form.findViewById<View>(R.id.tvNext).performClick()
        assertEquals("请选择门店", ShadowToast.getTextOfLatestToast())

        form.findViewById<EditText>(R.id.etShopName).setText("解放")
        val shops = form.findViewById<RecyclerView>(R.id.rvShopName)
        waitUntil { shops.visibility == View.VISIBLE }
        row(shops, 0).performClick()
        clickRow(form, "服务")
        clickRow(form, "收银服务")
        // Typing only a fine marks the item as changed while its reason stays empty.
        row(form.recyclerView(), 3).findViewById<EditText>(R.id.et_punish_money).setText("20")
        form.findViewById<View>(R.id.tvNext).performClick()
        assertEquals("有修改的检查项未保存，请先保存", ShadowToast.getTextOfLatestToast())
        row(form.recyclerView(), 3).findViewById<View>(R.id.tv_save_item).performClick()
        assertEquals("请输入处罚原因", ShadowToast.getTextOfLatestToast())
        // peek leaves the queue alone, so null means the next screen was never launched.
        assertEquals(null, shadowOf(form).peekNextStartedActivity())
    }

    @Test
    fun monitorListsSearchesReopensAndDeletesOrders() {
        signIn("monitor10")
        val orderId = createOrder().orderId

        val fragment = showOrders()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The first three texts are the shop, the total fine and the total points; text 4 is the
        // status, which is pending submit for a draft.
        assertEquals(listOf("人民路店", "罚款：150元", "扣分：5分"), texts(row(list, 0)).take(3))
        assertEquals("待提交", texts(row(list, 0))[4])

        // search: a shop without the monitor's orders finds none, the order number finds the order
        fragment.requireView().findViewById<View>(R.id.tvSearch).performClick()
        val search = started(host, SearchOrderActivity::class.java)
        val found = search.findViewById<RecyclerView>(R.id.recyclerView)
        search.findViewById<EditText>(R.id.tvAllshop).setText("解放路")
        // A detached results list is how the empty result shows. The last three digits of the
        // order number bring the list back with one order.
        waitUntil { found.parent == null }
        search.findViewById<EditText>(R.id.tvAllshop).setText(orderId.takeLast(3))
        waitUntil { found.parent != null }
        assertEquals(orderId, ((found.adapter as BaseQuickAdapter<*, *>).data.single() as MonitorOrder).orderId)

        // a draft reopens in the form with its saved items and photo
        row(list, 0).performClick()
        val form = started(host, AddTaskActivity::class.java)
        waitUntil { form.adapter.data.isNotEmpty() }
        clickRow(form, "卫生")
        clickRow(form, "后厨卫生")
        val item = form.adapter.data[2] as CheckItem
        waitUntil { item.urls.size == 2 }
        assertEquals("后厨地面有积水", row(form.recyclerView(), 2).findViewById<EditText>(R.id.et_punish_reason).text.toString())
        assertEquals("人民路店", form.findViewById<EditText>(R.id.etShopName).text.toString())

        row(list, 0).findViewById<View>(R.id.iv_delete).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        texts(dialog.window!!.decorView).let { assertTrue(it.contains("确定要删除吗？")) }
        views(dialog.window!!.decorView).filterIsInstance<TextView>().first { it.text.toString() == "删除" }.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "删除订单成功" }
        waitUntil { list.parent == null }
    }

    @Test
    fun monitorSubmitsTheOrderToTheShop() {
        signIn("monitor10")
        val next = createOrder()
        // The next screen shows the shop, the monitor, the participant and the totals 150 and 5.
        assertTrue(texts(next.window.decorView).containsAll(listOf("人民路店", "郑监察", "王店长", "150", "5")))
        // Each item reads as category-subcategory-item, then fine, points, punished person and
        // reason, in save order.
        assertEquals(listOf("卫生-后厨卫生-地面无积水、无油污", "罚款：50元", "扣分：2分", "处罚对象：李厨师", "处罚原因：后厨地面有积水",
            "卫生-后厨卫生-食材分类存放", "罚款：100元", "扣分：3分", "处罚对象：", "处罚原因：生熟混放"),
            texts(next.findViewById(R.id.recyclerView)))

        next.findViewById<View>(R.id.tvCommit).performClick()
        assertEquals("请输入门店检查结论", ShadowToast.getTextOfLatestToast())

        next.findViewById<EditText>(R.id.etShopResult).setText("后厨卫生差")
        next.findViewById<EditText>(R.id.etResultProblem).setText("清理积水")
        next.findViewById<View>(R.id.tvCommit).performClick()
        waitUntil { next.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        // Submitting closes the next-step screen and also the form behind it.
        assertTrue(form.isFinishing)

        val list = showOrders().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Status text 4 now reads awaiting confirmation, and the order reopens in the next-step
        // screen with its conclusion.
        assertEquals("待确认", texts(row(list, 0))[4])
        row(list, 0).performClick()
        val again = started(host, AddTaskNextActivity::class.java)
        waitUntil { again.findViewById<TextView>(R.id.tvCommit).text == "待确认" }
        assertEquals("后厨卫生差", again.findViewById<EditText>(R.id.etShopResult).text.toString())
    }

    @Test
    fun aPhotoOpensFullSizeAndSavesToTheGallery() {
        signIn("monitor10")
        val form = openNewForm()
        clickRow(form, "卫生")
        clickRow(form, "后厨卫生")
        addPhoto(form, 2)

        // Cell 0 is the photo, since the add cell moved to position 1.
        row(row(form.recyclerView(), 2).findViewById(R.id.rv_image), 0).performClick()
        val viewer = started(form, PhotoViewActivity::class.java)
        val photo = viewer.findViewById<PhotoView>(R.id.pvBigPhoto)
        waitUntil { photo.drawable != null }
        assertEquals(400, photo.drawable.intrinsicWidth)

        // long press: save it to the gallery
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Only ACTION_DOWN is sent. Advancing the main looper one second without an ACTION_UP
        // passes the long-press timeout and opens the save dialog.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work queued by the positive button so its toast exists before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast())
    }
}
