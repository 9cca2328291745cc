/*
 * Request body carrying a user id, defaulted so it can be built without arguments.
 */
package com.vallavan.rdskj.ui.task.entity

data class TaskInfoRequestEntity(var userId: String = "")
