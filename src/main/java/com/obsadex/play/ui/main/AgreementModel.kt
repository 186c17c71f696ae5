package com.obsadex.play.ui.main

/** One permission the privacy dialogs explain: its icon and why the app asks for it. */
data class AgreementModel(val iconRes: Int, val text: String)
