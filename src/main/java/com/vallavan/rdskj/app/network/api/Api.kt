/*
 * Holds fixed server address strings; baseUrl and photoBaseUrl are built by appending path
 * segments to workDebugURL.
 */
package com.vallavan.rdskj.app.network.api

object Api {

    const val workDebugURL = "https://vip.app-host.example/"

    val baseUrl: String = workDebugURL + "tdl/api/rest/1.0/"
    val photoBaseUrl: String = workDebugURL + "tdl"
    val photoBaseUrlv: String = "https://vip.app-host.example"


//    绑定手环二维码 用于拼接
    const val baseUrlDeviceBind = "https://m.app-host.example/"


}
