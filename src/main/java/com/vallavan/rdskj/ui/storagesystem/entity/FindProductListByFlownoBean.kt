/*
 * Carries a client card number, a code and a flowno as three read-only strings.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

class FindProductListByFlownoBean(val clientCardNumber:String,val code:String,val flowno:String)
