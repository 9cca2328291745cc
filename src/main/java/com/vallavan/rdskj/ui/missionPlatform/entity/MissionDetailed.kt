/*
 * Wraps a single MissionDetailedEntity under the property name detail.
 */
package com.vallavan.rdskj.ui.missionPlatform.entity

data class MissionDetailed(
        val detail: MissionDetailedEntity
)
