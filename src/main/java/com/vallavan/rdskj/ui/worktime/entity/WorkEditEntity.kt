package com.vallavan.rdskj.ui.worktime.entity

/**
 * 编辑提交实体
 */
class WorkEditEntity
