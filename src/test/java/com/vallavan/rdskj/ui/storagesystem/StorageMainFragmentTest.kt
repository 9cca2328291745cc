/*
 * Checks the storage home's four tiles for each user role. A store user is sent to the save, take,
 * record and stock screens, the last two carrying its own shop's name and id. A head-office user
 * is refused save with a toast and gets the admin screen for records, told apart by a tag extra.
 */
package com.vallavan.rdskj.ui.storagesystem

import com.vallavan.rdskj.AppTest
import com.vallavan.rdskj.R
import com.vallavan.rdskj.ui.new_shop_task.host
import com.vallavan.rdskj.ui.storagesystem.Act.AccessAdminRecordActivity
import com.vallavan.rdskj.ui.storagesystem.Act.AccessShopRecordActivity
import com.vallavan.rdskj.ui.storagesystem.Act.AccessStockActivity
import com.vallavan.rdskj.ui.storagesystem.Act.GetUserInfoActivity
import com.vallavan.rdskj.ui.storagesystem.Act.SaveUserInfoActivity
import com.vallavan.rdskj.ui.storagesystem.Fragment.StorageMainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class StorageMainFragmentTest : AppTest() {

    /** Opens the storage home in ContentActivity("存酒系统"), taps the tile and returns what it started. */
    private fun tap(tile: Int): android.content.Intent? {
        // Each tap builds a fresh ContentActivity, so the intent returned can only come from this
        // tap.
        val fragment = host<StorageMainFragment>("存酒系统")
        fragment.requireView().findViewById<android.view.View>(tile).performClick()
        return shadowOf(fragment.requireActivity()).nextStartedActivity
    }

    @Test
    fun storeUserSavesTakesAndSeesItsOwnShop() {
        signIn("store7")

        assertEquals(SaveUserInfoActivity::class.java.name, tap(R.id.rl_cunjiu)!!.component!!.className)
        assertEquals(GetUserInfoActivity::class.java.name, tap(R.id.rl_qujiu)!!.component!!.className)
        val records = tap(R.id.rl_jilu)!!
        assertEquals(AccessShopRecordActivity::class.java.name, records.component!!.className)
        assertEquals(listOf("人民路店", "111"), listOf(records.getStringExtra("officeName"), records.getStringExtra("officeId")))
        val stock = tap(R.id.rl_kucun)!!
        assertEquals(AccessStockActivity::class.java.name, stock.component!!.className)
        assertEquals("111", stock.getStringExtra("officeId"))
    }

    @Test
    fun headOfficeOnlyPicksAShopForRecordsAndStock() {
        signIn("head2")

        // Null means the save tile started nothing; the toast gives the refusal.
        assertNull(tap(R.id.rl_cunjiu))
        assertEquals("存取酒只对门店端开放,当前用户无此权限", ShadowToast.getTextOfLatestToast())
        val records = tap(R.id.rl_jilu)!!
        assertEquals(AccessAdminRecordActivity::class.java.name, records.component!!.className)
        // Records go to AccessAdminRecordActivity with tag "1"; the stock tap is told apart here
        // only by tag "2".
        assertEquals("1", records.getStringExtra("tag"))
        assertEquals("2", tap(R.id.rl_kucun)!!.getStringExtra("tag"))
    }
}
