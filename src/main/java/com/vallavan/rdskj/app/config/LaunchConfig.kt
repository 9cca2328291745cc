package com.vallavan.rdskj.app.config

/** Opens the app's screens with the extras each of them reads. */
object LaunchConfig {
}
