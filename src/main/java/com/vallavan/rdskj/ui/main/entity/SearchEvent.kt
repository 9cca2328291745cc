/*
 * Carries one mutable search string; not a data class, so instances compare by identity.
 */
package com.vallavan.rdskj.ui.main.entity

class SearchEvent(var searchContent: String)
