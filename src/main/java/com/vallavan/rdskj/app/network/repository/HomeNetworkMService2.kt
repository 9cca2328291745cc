package com.vallavan.rdskj.app.network.repository

import com.vallavan.rdskj.app.network.RetrofitClient
import com.vallavan.rdskj.app.network.api.ServiceApi

internal val homeNetworkServiceProvider: () -> ServiceApi = {
    RetrofitClient.instance.create(ServiceApi::class.java)
}
