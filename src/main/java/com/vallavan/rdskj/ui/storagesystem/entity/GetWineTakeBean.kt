/*
 * One mutable, all-string item; GetWineBean keeps a list of these in wineUserSaveList.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

class GetWineTakeBean constructor(var id:String,var communityName: String, var communityNum: String, var commType: String, var takeNum: String)
