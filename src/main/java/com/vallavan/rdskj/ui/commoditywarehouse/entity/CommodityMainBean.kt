/*
 * Holds one store id; the default needs a non-null UserConfig.singleton and HDID().
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity

import com.vallavan.rdskj.app.config.UserConfig

class CommodityMainBean (
        var storeHDId: String = UserConfig.singleton?.HDID()!!,
)
