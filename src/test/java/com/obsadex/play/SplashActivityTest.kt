/*
 * Starts the real launcher activity under Robolectric and follows the refusal path to its end. The
 * splash layout is bound and the consent dialog is up; refusing opens the confirm dialog, refusing
 * again opens a dialog whose refuse button reads 退出, and tapping that finishes the activity.
 */
package com.obsadex.play

import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.csszy.music.R
import com.obsadex.play.databinding.ActivitySplashBindingImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun startShowsBoundSplashAndPrivacyDialog_refusingTwiceFinishes() {
        // setup() runs create, start, resume and visible, so onCreate has already shown the
        // consent dialog.
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The first child of android.R.id.content is the root of the splash layout.
        val content = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertTrue(DataBindingUtil.getBinding<ViewDataBinding>(content) is ActivitySplashBindingImpl)

        // Each later getLatestDialog call picks up the dialog that the previous click opened.
        val privacy = ShadowDialog.getLatestDialog()
        assertTrue(privacy.isShowing)
        println("Privacy dialog up: " + privacy.findViewById<TextView>(R.id.tv_intro).text)

        privacy.findViewById<TextView>(R.id.tv_refuse).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(confirm.isShowing)
        confirm.findViewById<TextView>(R.id.tv_refuse).performClick()
        // The second refusal opens a third dialog rather than finishing at once.
        val again = ShadowDialog.getLatestDialog()
        val exit = again.findViewById<TextView>(R.id.tv_refuse)
        assertEquals("退出", exit.text.toString())
        exit.performClick()
        assertTrue(activity.isFinishing)
    }
}
