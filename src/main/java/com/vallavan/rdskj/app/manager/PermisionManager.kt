/*
 * Checks and requests groups of Android runtime permissions through EasyPermissions, each group
 * held in its own array of Manifest permission names. Every request method first calls the
 * matching has* check and only asks when something in the group is missing, passing a request code
 * so the result callback can tell the groups apart. getPermissionsDeniedNames reuses the same
 * checks to build a readable list of missing groups.
 */
package com.vallavan.rdskj.app.manager

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

object PermisionManager {
    /**
     * Distinct codes 110 to 114 go with each request; STORAGE and READWRITE ask for the same two
     * permissions but keep separate codes.
     */
    const val REQUEST_CODE_PERMISSION_ALL = 110
    const val REQUEST_CODE_PERMISSION_LOCATION = 111
    const val REQUEST_CODE_PERMISSION_STORAGE = 112
    const val REQUEST_CODE_PERMISSION_SCAN = 113
    const val REQUEST_CODE_PERMISSION_READWRITE = 114
    /**
     * The arrays are var, so replacing one changes what later checks and requests use; this one
     * holds six permissions for the all-permissions check and request.
     */
    var permissions = arrayOf<String>(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * Same six permissions plus ACCESS_BACKGROUND_LOCATION.
     */
    var permissionsForQ = arrayOf<String>(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    var locationPermissions = arrayOf<String>(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    var locationPermissionsForQ = arrayOf<String>(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION
    )
    var storagePermissions = arrayOf<String>(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Camera plus read storage, used by both requestScanPermissions overloads.
     */
    var scanPermissions = arrayOf<String>(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    )
    var readWritePermissions = arrayOf<String>(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Camera and phone-state arrays are only checked, by their has* methods and by
     * getPermissionsDeniedNames.
     */
    var cameraPermissions = arrayOf<String>(
        Manifest.permission.CAMERA
    )
    var phoneStatePermissions = arrayOf<String>(
        Manifest.permission.READ_PHONE_STATE
    )

    //检查所有必要的权限
    fun hasAllPermissions(context: Context): Boolean {
        // hasPermissions is true only when every listed permission is granted; both branches check
        // the same permissions array, so the result does not depend on the SDK level.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            EasyPermissions.hasPermissions(context, *permissions)
        } else {
            EasyPermissions.hasPermissions(context, *permissions)
        }
    }

    //检查location权限
    fun hasLocationPermissions(context: Context): Boolean {
        // Both branches check only coarse and fine location.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            EasyPermissions.hasPermissions(context, *locationPermissions)
        } else {
            EasyPermissions.hasPermissions(context, *locationPermissions)
        }
    }

    //检查扫描权限
    fun hasScanPermissions(context: Context): Boolean {
        // True only when both camera and read storage are granted.
        return EasyPermissions.hasPermissions(context, *scanPermissions)
    }

    //检查读写权限
    fun hasReadWriterPermissions(context: Context): Boolean {
        return EasyPermissions.hasPermissions(context, *readWritePermissions)
    }

    //检查storage权限
    fun hasStoragePermissions(context: Context): Boolean {
        return EasyPermissions.hasPermissions(context, *storagePermissions)
    }

    //检查camera权限
    fun hasCameraPermissions(context: Context): Boolean {
        return EasyPermissions.hasPermissions(context, *cameraPermissions)
    }

    //检查手机状态权限
    fun hasPhoneStatePermissions(context: Context): Boolean {
        return EasyPermissions.hasPermissions(context, *phoneStatePermissions)
    }

    //申请所有必要的权限
    fun requestAllPermissions(activity: Activity) {
        // Returns without a request when everything is already granted.
        if (!hasAllPermissions(activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The builder form sets the rationale text and an empty negative button text; both
                // branches build the same request from permissions.
                EasyPermissions.requestPermissions(
                    PermissionRequest.Builder(
                        activity,
                        REQUEST_CODE_PERMISSION_ALL,
                        *permissions
                    )
                        .setRationale("请开启相关权限")
                        .setNegativeButtonText("")
                        .build()
                )
            } else {
                EasyPermissions.requestPermissions(
                    PermissionRequest.Builder(
                        activity,
                        REQUEST_CODE_PERMISSION_ALL,
                        *permissions
                    )
                        .setRationale("请开启相关权限")
                        .setNegativeButtonText("")
                        .build()
                )
            }
        }
    }

    //申请定位权限
    fun requestLocationPermissions(activity: Activity) {
        if (!hasLocationPermissions(activity)) {
            // Both branches request locationPermissions with the location code and rationale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                EasyPermissions.requestPermissions(
                    PermissionRequest.Builder(
                        activity,
                        REQUEST_CODE_PERMISSION_LOCATION,
                        *locationPermissions
                    )
                        .setRationale("请开启定位权限")
                        .setNegativeButtonText("")
                        .build()
                )
            } else {
                EasyPermissions.requestPermissions(
                    PermissionRequest.Builder(
                        activity,
                        REQUEST_CODE_PERMISSION_LOCATION,
                        *locationPermissions
                    )
                        .setRationale("请开启定位权限")
                        .setNegativeButtonText("")
                        .build()
                )
            }
        }
    }

    //申请扫描权限
    fun requestScanPermissions(activity: Activity) {
        if (!hasScanPermissions(activity)) {
            // The string argument is the rationale shown to the user.
            EasyPermissions.requestPermissions(
                activity,
                "请开启照相机权限、存储权限",
                REQUEST_CODE_PERMISSION_SCAN,
                *scanPermissions
            )
        }
    }

    //申请读写权限
    fun requestReadWirtePermissions(activity: Activity) {
        if (!hasReadWriterPermissions(activity)) {
            EasyPermissions.requestPermissions(
                activity,
                "请开SD卡读写权限",
                REQUEST_CODE_PERMISSION_READWRITE,
                *readWritePermissions
            )
        }
    }

    //申请扫描权限
    fun requestScanPermissions(fragment: Fragment) {
        // Checks grants through the host activity, so the fragment must be attached or
        // requireActivity throws, but sends the request through the fragment so the result comes
        // back to it.
        if (!hasScanPermissions(fragment.requireActivity())) {
            EasyPermissions.requestPermissions(
                fragment,
                "请开启照相机权限、存储权限",
                REQUEST_CODE_PERMISSION_SCAN,
                *scanPermissions
            )
        }
    }

    //申请storage权限
    fun requestStoragePermissions(activity: Activity) {
        if (!hasStoragePermissions(activity)) {
            EasyPermissions.requestPermissions(
                activity,
                "请开启存储权限",
                REQUEST_CODE_PERMISSION_STORAGE,
                *storagePermissions
            )
        }
    }

    /**
     * Returns the names of missing groups in a fixed order: location, phone state, storage,
     * camera, one per line; an empty string means all are granted.
     */
    fun getPermissionsDeniedNames(context: Context): String {
        val buffer = StringBuffer()
        val tempList = ArrayList<String>()
        // Location counts as missing if either coarse or fine is not granted.
        if (!hasLocationPermissions(context)) {
            tempList.add("定位权限")
        }
        if (!hasPhoneStatePermissions(context)) {
            tempList.add("获取手机信息权限")
        }
        if (!hasStoragePermissions(context)) {
            tempList.add("读写手机存储权限")
        }
        if (!hasCameraPermissions(context)) {
            tempList.add("相机权限")
        }
        // Newlines go only between entries: with location and camera missing, index 0 gets a
        // newline and index 1 does not, giving "定位权限\n相机权限".
        for ((index, value) in tempList.withIndex()) {
            buffer.append(value)
            if (index < tempList.size - 1) {
                buffer.append("\n")
            }
        }
        return buffer.toString()
    }
}
