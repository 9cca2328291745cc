/*
 * Carries one read-only client card number string.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

class FindProductListByMemberBean(val clientCardNumber:String)
