/*
 * Sets up process-wide state at startup: the instance handed out by instance(), the storage and
 * utility libraries, and a device id saved once and kept on later launches.
 */
package com.vallavan.rdskj.app

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.Utils
import com.vallavan.rdskj.app.manager.DataSaveManager

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        application = this
        DataSaveManager.init(this)
        Utils.init(this)
        if (DataSaveManager.getString("device_id").isEmpty()) {
            DataSaveManager.saveString("device_id", DeviceUtils.getUniqueDeviceId())
        }
    }

    companion object {
        private lateinit var application: MyApplication

        /**
         * Called before onCreate has run, this throws, since application is lateinit.
         */
        fun instance(): Context = application
    }
}
