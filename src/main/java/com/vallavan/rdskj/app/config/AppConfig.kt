package com.vallavan.rdskj.app.config

object AppConfig {
    /** The home tab that is shown (1..5). */
    var HOME_MAIN_INDEX: Int = 1
}
