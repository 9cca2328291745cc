/*
 * Holds a store code, which defaults to UserConfig's HDID(), and a special goods attribute.
 * Leaving out the code throws if the singleton or its HDID() is null.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity

import com.vallavan.rdskj.app.config.UserConfig

class SpecialBean(
    var storeHDId: String = UserConfig.singleton?.HDID()!!,  // 	  门店编码
    var goodAttribute : String  ,// 	  特殊属性
    )
