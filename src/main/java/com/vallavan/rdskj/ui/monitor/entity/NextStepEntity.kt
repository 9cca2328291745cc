/*
 * Wraps a single String, name1, declared var so it can be reassigned after construction.
 */
package com.vallavan.rdskj.ui.monitor.entity

data class NextStepEntity(
		var name1:String,
	)
