/*
 * Carries one mutable user phone string.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

class GetRegCodeBean(var userPhone:String)
