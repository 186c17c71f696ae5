/*
 * Typed handles to the views of six dialog layouts, which PrivacyDialogs fills in and wires up.
 * Each class is abstract: DataBindingUtil.inflate asks the mapper, the mapper builds the layout's
 * generated ...BindingImpl subclass, and the declared return type casts that object to the class
 * here. A layout mapped to another binding therefore fails with ClassCastException at the inflate
 * call. Every field is looked up once, when the binding is constructed, and is never refreshed.
 */
package com.obsadex.play.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import cn.refactor.library.SmoothCheckBox
import com.allen.library.shape.ShapeTextView
import com.csszy.music.R

// The bindings of the layouts that PrivacyDialogs inflates, one field for each view it uses, named
// after the view's id. Each inflate(inflater) inflates through DataBindingUtil, and so through
// DataBinderMapperImpl.

abstract class DialogYinsiNewBinding(component: DataBindingComponent?, root: View) : NoVariableBinding(component, root) {
    /**
     * Property initialisers run after the NoVariableBinding constructor returns, so that
     * constructor cannot read these fields; findViewById returns the first view with the id
     * anywhere under root.
     */
    @JvmField val cbAgree: SmoothCheckBox = root.findViewById(R.id.cb_agree)
    @JvmField val tvAgree: TextView = root.findViewById(R.id.tv_agree)
    @JvmField val rvPermission: RecyclerView = root.findViewById(R.id.rv_permission)
    @JvmField val tvAgreement: TextView = root.findViewById(R.id.tv_agreement)
    @JvmField val tvWelcome: TextView = root.findViewById(R.id.tv_welcome)
    @JvmField val tvIntro: TextView = root.findViewById(R.id.tv_intro)
    @JvmField val tvPermissionIntro: TextView = root.findViewById(R.id.tv_permission_intro)
    @JvmField val tvRefuse: TextView = root.findViewById(R.id.tv_refuse)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogYinsiNewBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_yinsi_new, null, false)
    }
}

/**
 * Strict consent dialog. Its mustCheckBox is a plain CheckBox that must be ticked before tvAgree
 * accepts; until then tvAgree only shows a toast.
 */
abstract class DialogAgreementStrictModeBinding(component: DataBindingComponent?, root: View) :
    NoVariableBinding(component, root) {
    @JvmField val mustCheckBox: CheckBox = root.findViewById(R.id.must_check_box)
    @JvmField val rvPermission: RecyclerView = root.findViewById(R.id.rv_permission)
    @JvmField val tvAgreement: TextView = root.findViewById(R.id.tv_agreement)
    @JvmField val tvAgree: TextView = root.findViewById(R.id.tv_agree)
    @JvmField val tvWelcome: TextView = root.findViewById(R.id.tv_welcome)
    @JvmField val tvIntro: TextView = root.findViewById(R.id.tv_intro)
    @JvmField val tvPermissionIntro: TextView = root.findViewById(R.id.tv_permission_intro)
    @JvmField val tvRefuse: TextView = root.findViewById(R.id.tv_refuse)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogAgreementStrictModeBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_agreement_strict_mode, null, false)
    }
}

/**
 * Confirm step shown after a refusal. tvConfirmContent says that consent is needed, tvAgree still
 * allows, and tvRefuse leads on toward leaving the app.
 */
abstract class DialogYinsiConfirmBinding(component: DataBindingComponent?, root: View) : NoVariableBinding(component, root) {
    @JvmField val tvAgree: TextView = root.findViewById(R.id.tv_agree)
    @JvmField val tvRefuse: TextView = root.findViewById(R.id.tv_refuse)
    @JvmField val tvConfirmContent: TextView = root.findViewById(R.id.tv_confirm_content)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogYinsiConfirmBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_yinsi_confirm, null, false)
    }
}

/**
 * Permission-denied tip. In START_ALIGNED, llReject's gravity becomes START or TOP and
 * tvRejectConfirm's fill becomes #007bff; tvRejectCancel closes the tip without calling back.
 */
abstract class DialogRejectPermissionTipsBinding(component: DataBindingComponent?, root: View) :
    NoVariableBinding(component, root) {
    @JvmField val llReject: LinearLayout = root.findViewById(R.id.ll_reject)
    @JvmField val tvRejectCancel: TextView = root.findViewById(R.id.tv_reject_cancel)
    @JvmField val tvRejectConfirm: ShapeTextView = root.findViewById(R.id.tv_reject_confirm)
    @JvmField val tvRejectTitle: TextView = root.findViewById(R.id.tv_reject_title)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogRejectPermissionTipsBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_reject_permission_tips, null, false)
    }
}

/**
 * Gender picker. The chosen button gets a white fill and the other #F4F4F4; tvSexConfirm reports
 * the choice, and tvSexClose closes without reporting.
 */
abstract class DialogSexBinding(component: DataBindingComponent?, root: View) : NoVariableBinding(component, root) {
    @JvmField val tvSexConfirm: TextView = root.findViewById(R.id.tv_sex_confirm)
    @JvmField val tvMale: ShapeTextView = root.findViewById(R.id.tv_male)
    @JvmField val tvFemale: ShapeTextView = root.findViewById(R.id.tv_female)
    @JvmField val tvSexClose: TextView = root.findViewById(R.id.tv_sex_close)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogSexBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_sex, null, false)
    }
}

/**
 * Ring-list name prompt. tvRingConfirm becomes selected once etRingName has text, and a tap with
 * no name only shows a toast.
 */
abstract class DialogCreateRingBellBinding(component: DataBindingComponent?, root: View) : NoVariableBinding(component, root) {
    @JvmField val etRingName: EditText = root.findViewById(R.id.et_ring_name)
    @JvmField val tvRingConfirm: TextView = root.findViewById(R.id.tv_ring_confirm)
    @JvmField val tvRingClose: TextView = root.findViewById(R.id.tv_ring_close)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogCreateRingBellBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_create_ring_bell, null, false)
    }
}
