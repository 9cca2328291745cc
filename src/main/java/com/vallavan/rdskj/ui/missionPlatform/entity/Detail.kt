/*
 * Holds one detail record: an explanation, a video URL and nine photo strings in fixed slots.
 */
package com.vallavan.rdskj.ui.missionPlatform.entity

/**
 * Only beginDate and endDate have defaults, both empty strings, so callers may omit them.
 */
data class Detail(
        val explain: String,
        val id: String,
        val isNewRecord: Boolean,
        val officeVideoUrl: String,
        val photo1: String,
        val photo2: String,
        val photo3: String,
        val photo4: String,
        val photo5: String,
        val photo6: String,
        val photo7: String,
        val photo8: String,
        val photo9: String,
        val beginDate: String = "",
        val endDate: String = ""
)
