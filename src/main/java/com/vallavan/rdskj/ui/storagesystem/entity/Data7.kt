package com.vallavan.rdskj.ui.storagesystem.entity

data class Data7(
    val officeNameList: List<OfficeName>
)
