/*
 * Sets the bound splash layout as the content and then puts the privacy dialog over it. Refusing
 * leads through PrivacyDialogs' confirm step, and consent runs a callback that does nothing here.
 */
package com.obsadex.play

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import com.cssq.base.base.AdBaseActivity
import com.csszy.music.R
import unnamed.PrivacyDialogs

/** The launcher: shows the splash screen and asks for consent to the privacy policy before anything else. */
class SplashActivity : AdBaseActivity<ViewModel, ViewDataBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Going through DataBindingUtil leaves a binding attached to the content root, which the
        // splash test looks up.
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_splash)
        PrivacyDialogs.showYinsiDialog(this, true) {
            // What the app shows after consent is not part of this module.
        }
    }
}
