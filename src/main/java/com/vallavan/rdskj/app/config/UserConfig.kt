/*
 * Keeps the signed-in account and two chosen office trees as JSON strings in the default MMKV
 * store, and parses them again with Gson on every read instead of caching them. Every role check
 * compares the stored account's newUserType string, so each one returns false when no account is
 * saved. Instances hold no data of their own, so the shared singleton and any other instance read
 * and write the same stored values.
 */
package com.vallavan.rdskj.app.config

import android.content.Context
import com.google.gson.Gson
import com.vallavan.rdskj.app.manager.DataSaveManager
import com.vallavan.rdskj.app.utils.PackageUtils
import com.vallavan.rdskj.ui.administrator.entity.OfficeTree
import com.vallavan.rdskj.ui.login.entity.User
import com.tencent.mmkv.MMKV

class UserConfig {

    private val TAG_ACCOUNT = "account_data"//账户信息

    private val SHOP_AREA_INFO = "shop_area_info"

    private val SHOP_INFO = "shop_info"

    private val TAG_MASTER_URL = "master_url"

    companion object {

        /**
         * Volatile makes the instance written inside the lock visible to threads that pass the
         * first unlocked null check.
         */
        @Volatile
        private var mCurrentUserConfig: UserConfig? = null

        val singleton: UserConfig?
            @JvmName("singleton") get() = getSingleton()

        @JvmStatic
        fun getSingleton(): UserConfig? {
            // The outer test skips locking once the instance exists; the inner test stops two
            // threads that both saw null from each building an instance.
            if (mCurrentUserConfig == null) {
                synchronized(UserConfig::class.java) {
                    if (mCurrentUserConfig == null) {
                        mCurrentUserConfig = UserConfig()
                    }
                }
            }
            return mCurrentUserConfig
        }
    }

    /**
     * Each accountBean access decodes and parses the stored JSON again, so this check can parse it
     * up to five times while looking for codes "1" through "5".
     */
    val isManager: Boolean
        get() {
            return accountBean?.newUserType == "1"    ||
                    accountBean?.newUserType == "2"    ||
                    accountBean?.newUserType == "3"    ||
                    accountBean?.newUserType == "4"    ||
                    accountBean?.newUserType == "5"
        }

    /**是否是城市经理或者运营*/
    val isCityOrAreaManager: Boolean
        get() {
            return accountBean?.newUserType == "1"||accountBean?.newUserType == "4"||accountBean?.newUserType == "5"
        }

    val isShopManager
        get() = accountBean?.newUserType == "6"

    val isStoreUser: Boolean
        get() {
            return accountBean?.newUserType == "6"          ||
                    accountBean?.newUserType == "7"    ||
                    accountBean?.newUserType == "8"    ||
                    accountBean?.newUserType == "9"
        }

    val isCashier
        get() = accountBean?.newUserType == "13"

    val isHeadUser
        get() = accountBean?.newUserType == "2"

    val isShopMember: Boolean
        get() {
            return accountBean?.newUserType == "8" || accountBean?.newUserType == "9"
        }

    val isMonitorManager
        get() = accountBean?.newUserType == "10"

    val isMissionDepartment
        get() = accountBean?.newUserType == "11"

    fun officeId() = accountBean?.officeId

    fun userId() = accountBean?.id

    fun HDID() = accountBean?.officeHDID

    fun officeName() = accountBean?.officeName

    fun userName() = accountBean?.name

    /* 用户类型取自 accountBean 的 newUserType */
    fun userType() = accountBean?.newUserType

    /**
     * A missing key yields the empty default, so the getter returns null. Setting null stores
     * Gson's text "null". That text is not empty, but Gson parses it back to null, so isLogin then
     * reports false.
     */
    var accountBean: User?
        get() {
            val json: String = MMKV.defaultMMKV().decodeString(TAG_ACCOUNT, "")
            return if (json.isNotEmpty()) {
                Gson().fromJson(json, User::class.java)
            } else {
                null
            }
        }
        set(bean) {
            MMKV.defaultMMKV().remove(TAG_ACCOUNT)
            MMKV.defaultMMKV().encode(TAG_ACCOUNT, Gson().toJson(bean))
        }

    /**
     * Uses the same storage pattern as accountBean under its own key. Passing null saves "null",
     * which getSaveAreaShopInfo parses back to null.
     */
    fun setSaveAreaShopInfo(bean: OfficeTree?) {
        MMKV.defaultMMKV().remove(SHOP_AREA_INFO)
        MMKV.defaultMMKV().encode(SHOP_AREA_INFO, Gson().toJson(bean))
    }

    fun getSaveAreaShopInfo(): OfficeTree? {
        val json = MMKV.defaultMMKV().decodeString(SHOP_AREA_INFO, "")
        if (json.isNotEmpty()) {
            return Gson().fromJson(json, OfficeTree::class.java)
        } else {
            return null
        }
    }

    fun setSaveShopInfo(bean: OfficeTree?) {
        MMKV.defaultMMKV().remove(SHOP_INFO)
        MMKV.defaultMMKV().encode(SHOP_INFO, Gson().toJson(bean))
    }

    fun getSaveShopInfo(): OfficeTree? {
        val json = MMKV.defaultMMKV().decodeString(SHOP_INFO, "")
        if (json.isNotEmpty()) {
            return Gson().fromJson(json, OfficeTree::class.java)
        } else {
            return null
        }
    }

    fun isLogin(): Boolean {
        return getSingleton()?.accountBean != null
    }

    fun clearUserInfo(){
        getSingleton()?.accountBean = null
    }

    /**
     * 版本覆盖需要重新登录
     * */
    fun versionLogout(context:Context,isNeedLogout:Boolean){
        if (!isNeedLogout){return}
        // The key marks one user id and version code pair as handled, so the logout happens at
        // most once per pair, for example "version_logout_7_12" for user 7 on version 12. With
        // nobody logged in, the user part reads "null", and the key is marked without anything
        // being cleared.
        val key = "version_logout_${getSingleton()?.userId()}_${PackageUtils.getVersionCode(context)}"
        if (!isLogin()){
            DataSaveManager.saveBoolean(key, true)
            return
        }
        // Only the first call for a logged-in pair clears the account. Saving the key afterwards
        // stops the next call on the same version from clearing it again.
        if (!DataSaveManager.getBoolean(key)){
            logout()
            DataSaveManager.saveBoolean(key, true)
        }
    }

    fun logout():Unit{
        clearUserInfo()
    }


}
