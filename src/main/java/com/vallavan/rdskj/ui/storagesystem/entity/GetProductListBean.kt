/*
 * Carries one mutable commodity string, which may be null.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

class GetProductListBean(var commodity:String?)
