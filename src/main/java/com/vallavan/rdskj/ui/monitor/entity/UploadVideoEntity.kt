package com.vallavan.rdskj.ui.monitor.entity

import java.io.Serializable

//上传视频

data class UploadVideoEntity(
    var videoUrl: String
):Serializable
