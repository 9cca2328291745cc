/*
 * Builds one LocationBean synchronously from what LocationManager already holds; no location
 * request is started, so the result can be stale or blank.
 */
package com.vallavan.rdskj.app.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import com.vallavan.rdskj.app.manager.PermisionManager
import com.vallavan.rdskj.ui.new_shop_task.entity.LocationBean
import java.util.Locale

/** The device's last known position, with its address when the geocoder has one; empty without permission. */
object LocationUtils {

    @SuppressLint("MissingPermission")
    fun getLocation(context: Context): LocationBean {
        val bean = LocationBean("", "", "")
        if (!PermisionManager.hasLocationPermissions(context)) return bean
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The GPS fix is preferred and the network fix is the fallback; with neither, the blank
        // bean is returned.
        val location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            ?: return bean
        bean.latitude = location.latitude.toString()
        bean.longitude = location.longitude.toString()
        // Any geocoding failure, such as no service or an I/O error, is swallowed, leaving the
        // coordinates filled and the address empty.
        bean.address = runCatching {
            Geocoder(context, Locale.CHINA).getFromLocation(location.latitude, location.longitude, 1)
                ?.firstOrNull()?.getAddressLine(0)
        }.getOrNull() ?: ""
        return bean
    }
}
