/*
 * Holds a user's ID and name with a numeric task ID and type.
 */
package com.vallavan.rdskj.ui.new_admin_task.entity

class         AdminTaskDetailBean(var userId: String, var username:String, var taskMasterId: Int, var taskType: Int)
