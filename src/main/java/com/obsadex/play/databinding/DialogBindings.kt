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

// The bindings of the layouts that PrivacyDialogs inflates, under the short names it calls. Each
// a(inflater) inflates through DataBindingUtil, and so through DataBinderMapperImpl.

abstract class DialogYinsiNewBinding(component: DataBindingComponent?, root: View) : NoVariableBinding(component, root) {
    @JvmField val b: SmoothCheckBox = root.findViewById(R.id.cb_agree)
    @JvmField val c: TextView = root.findViewById(R.id.tv_agree)
    @JvmField val d: RecyclerView = root.findViewById(R.id.rv_permission)
    @JvmField val g: TextView = root.findViewById(R.id.tv_agreement)
    @JvmField val h: TextView = root.findViewById(R.id.tv_welcome)
    @JvmField val i: TextView = root.findViewById(R.id.tv_intro)
    @JvmField val j: TextView = root.findViewById(R.id.tv_permission_intro)
    @JvmField val k: TextView = root.findViewById(R.id.tv_refuse)

    companion object {
        @JvmStatic
        fun a(inflater: LayoutInflater): DialogYinsiNewBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_yinsi_new, null, false)
    }
}

abstract class DialogAgreementStrictModeBinding(component: DataBindingComponent?, root: View) :
    NoVariableBinding(component, root) {
    @JvmField val b: CheckBox = root.findViewById(R.id.must_check_box)
    @JvmField val d: RecyclerView = root.findViewById(R.id.rv_permission)
    @JvmField val g: TextView = root.findViewById(R.id.tv_agreement)
    @JvmField val h: TextView = root.findViewById(R.id.tv_agree)
    @JvmField val i: TextView = root.findViewById(R.id.tv_welcome)
    @JvmField val j: TextView = root.findViewById(R.id.tv_intro)
    @JvmField val k: TextView = root.findViewById(R.id.tv_permission_intro)
    @JvmField val l: TextView = root.findViewById(R.id.tv_refuse)

    companion object {
        @JvmStatic
        fun a(inflater: LayoutInflater): DialogAgreementStrictModeBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_agreement_strict_mode, null, false)
    }
}

abstract class DialogYinsiConfirmBinding(component: DataBindingComponent?, root: View) : NoVariableBinding(component, root) {
    @JvmField val a: TextView = root.findViewById(R.id.tv_agree)
    @JvmField val b: TextView = root.findViewById(R.id.tv_refuse)
    @JvmField val c: TextView = root.findViewById(R.id.tv_confirm_content)

    companion object {
        @JvmStatic
        fun a(inflater: LayoutInflater): DialogYinsiConfirmBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_yinsi_confirm, null, false)
    }
}

abstract class DialogRejectPermissionTipsBinding(component: DataBindingComponent?, root: View) :
    NoVariableBinding(component, root) {
    @JvmField val a: LinearLayout = root.findViewById(R.id.ll_reject)
    @JvmField val b: TextView = root.findViewById(R.id.tv_reject_cancel)
    @JvmField val c: ShapeTextView = root.findViewById(R.id.tv_reject_confirm)
    @JvmField val d: TextView = root.findViewById(R.id.tv_reject_title)

    companion object {
        @JvmStatic
        fun a(inflater: LayoutInflater): DialogRejectPermissionTipsBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_reject_permission_tips, null, false)
    }
}

abstract class DialogSexBinding(component: DataBindingComponent?, root: View) : NoVariableBinding(component, root) {
    @JvmField val a: TextView = root.findViewById(R.id.tv_sex_confirm)
    @JvmField val b: ShapeTextView = root.findViewById(R.id.tv_male)
    @JvmField val c: ShapeTextView = root.findViewById(R.id.tv_female)
    @JvmField val d: TextView = root.findViewById(R.id.tv_sex_close)

    companion object {
        @JvmStatic
        fun a(inflater: LayoutInflater): DialogSexBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_sex, null, false)
    }
}

abstract class DialogCreateRingBellBinding(component: DataBindingComponent?, root: View) : NoVariableBinding(component, root) {
    @JvmField val a: EditText = root.findViewById(R.id.et_ring_name)
    @JvmField val b: TextView = root.findViewById(R.id.tv_ring_confirm)
    @JvmField val c: TextView = root.findViewById(R.id.tv_ring_close)

    companion object {
        @JvmStatic
        fun a(inflater: LayoutInflater): DialogCreateRingBellBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_create_ring_bell, null, false)
    }
}
