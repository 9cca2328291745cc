/*
 * Event carrying a type tag, text and list position, all mutable.
 */
package com.vallavan.rdskj.ui.storagesystem.entity

class UpdateEvent(var type: String, var text: String, var position: Int)
