package com.vallavan.rdskj.ui.storagesystem.Act

import com.vallavan.rdskj.ui.storagesystem.adapter.SaveZidongAdapter

internal object SaveCommodityInfoActivityZidongAdapterClosure2 : Function0<SaveZidongAdapter> {
    override operator fun invoke(): SaveZidongAdapter {
        return SaveZidongAdapter()
    }
}
