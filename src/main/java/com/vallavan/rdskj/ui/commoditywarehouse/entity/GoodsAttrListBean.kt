/*
 * Attribute filters, class name, price sort value and paging, all reassignable.
 */
package com.vallavan.rdskj.ui.commoditywarehouse.entity

class GoodsAttrListBean(
    var goodAttributeList: List<String>,
    var className :String,
    var orderMembershipPrice: Int,//排序会员价格
    var pageNo: Int,
    var pageSize: Int
)
