package com.vallavan.rdskj.ui.monitor.entity

import java.io.Serializable

//上传图片
data class UploadPictureEntity(
    var photoUrl: String
):Serializable
