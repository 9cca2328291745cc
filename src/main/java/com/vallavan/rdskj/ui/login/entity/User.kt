/*
 * Immutable record of one user's account, office and role fields; as a data class it gets
 * equality, hashCode, copy and componentN from all twenty-one non-null constructor properties, so
 * each one needs a value.
 */
package com.vallavan.rdskj.ui.login.entity

data class User(
    val admin: Boolean,
    val createDate: String,
    val dimissionTime: Long,
    val officeName: String,
    val email: String,
    val id: String,//用户id
    val isNewRecord: Boolean,
    val loginFlag: String,
    val loginName: String,
    val mobile: String,
    val name: String,
    val newUserType: String,
    val no: String,
    val officeId: String,
    val phone: String,
    val plainCode: String,
    val remarks: String,
    val roleNames: String,
    val updateDate: String,
    val officeHDID: String, // 单位代码
    val userType: String//用户类型code
)
