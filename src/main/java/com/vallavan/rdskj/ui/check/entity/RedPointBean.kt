package com.vallavan.rdskj.ui.check.entity

/**
 * 盘点页红点：待盘点任务数（MainActivity 的盘点标签角标）
 */
data class RedPointBean(
    val count: Int
)
