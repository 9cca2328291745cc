/*
 * Callback that receives the office picked in the office list sheet.
 */
package com.vallavan.rdskj.ui.new_admin_task.dialog

import com.vallavan.rdskj.ui.new_admin_task.entity.OfficeData

interface OnCheckOfficeListener {
    fun onCheck(data: OfficeData)
}
