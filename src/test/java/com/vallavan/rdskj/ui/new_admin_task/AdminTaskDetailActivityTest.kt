/*
 * One Robolectric test that follows a head-office user from the task board to a store's feedback
 * detail. The second task's center count opens the progress screen, and its first feedback entry
 * opens AdminTaskDetailActivity, where the test checks the title, button text, signature area and
 * two picture entries. It then opens the first attachment and checks the text of the cached file.
 * Last it opens the second picture entry, which starts PlayVideoActivity with the video address.
 * Storage permissions are granted before the flow starts.
 */
package com.vallavan.rdskj.ui.new_admin_task

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.app.utils.loadFileUtil
import com.vallavan.rdskj.ui.new_admin_task.act.AdminTaskDetailActivity
import com.vallavan.rdskj.ui.new_admin_task.act.AdminTaskListActivity
import com.vallavan.rdskj.ui.new_admin_task.fragment.AdminMainTaskFragment
import com.vallavan.rdskj.ui.new_shop_task.act.PlayVideoActivity
import com.vallavan.rdskj.ui.new_shop_task.column
import com.vallavan.rdskj.ui.new_shop_task.host
import com.vallavan.rdskj.ui.new_shop_task.rows
import com.vallavan.rdskj.ui.new_shop_task.shopList
import com.vallavan.rdskj.ui.new_shop_task.staff
import com.vallavan.rdskj.ui.new_shop_task.started
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AdminTaskDetailActivityTest : AppTest() {

    @Test
    fun staffMembersTaskDetailWithPicturesAttachmentAndVideo() {
        signIn("head2")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val board = host<AdminMainTaskFragment>("待办")
        val tasks = board.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil { column(tasks, R.id.tv_title) == listOf("价签更换", "门店陈列检查") }
        rows(tasks)[1].findViewById<View>(R.id.ll_center).performClick()
        val progress = started(board.requireActivity(), AdminTaskListActivity::class.java)
        assertEquals(listOf("解放路店", "钱店员"), staff(progress, "twoFragment"))
        // The first feedback entry of the first shop opens the detail screen.
        shopList(progress, "twoFragment").getChildAt(0).findViewById<RecyclerView>(R.id.recyclerview).getChildAt(0).performClick()

        val detail = started(progress, AdminTaskDetailActivity::class.java)
        waitUntil { detail.findViewById<TextView>(R.id.tv_title).text == "门店陈列检查" }
        assertEquals("查看反馈", detail.findViewById<TextView>(R.id.bt_confirm).text)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.ll_sign_show).visibility)
        val pictures = detail.findViewById<RecyclerView>(R.id.recyclerView)
        // Two entries: a picture and, at index 1, the video that opens the player below.
        assertEquals(2, pictures.adapter!!.itemCount)

        val files = detail.findViewById<RecyclerView>(R.id.rcl_accessory)
        files.getChildAt(0).findViewById<View>(R.id.rl_content).performClick()
        // The rl_check view appearing in the dialog marks the attachment as ready; the cached file
        // is then found through loadFileUtil by the attachment's address.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rl_check) != null }
        val cached = loadFileUtil.getCacheFile("http://vip.retail.example/pb/files/guifan.doc")
        assertEquals("门店陈列规范：端架满陈列，价签对齐。", cached.readText())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rl_check).performClick()

        rows(pictures)[1].performClick()
        val player = started(detail, PlayVideoActivity::class.java)
        // The player gets the same address that the video entry holds in the detail screen.
        assertEquals("http://vip.retail.example/pb/files/chenlie.mp4",
            player.findViewById<StandardGSYVideoPlayer>(R.id.web_player).url)
    }
}
