package com.vallavan.rdskj.ui.storagesystem.Act

import com.vallavan.rdskj.ui.storagesystem.adapter.VpAddProductAdapter

internal object SaveCommodityInfoActivityVpAdapterClosure2 : Function0<VpAddProductAdapter> {
    override operator fun invoke(): VpAddProductAdapter {
        return VpAddProductAdapter()
    }
}
