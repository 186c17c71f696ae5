/*
 * Builds, configures and shows the app's dialogs from one singleton: privacy consent screens,
 * permission explanations, a dialog that saves an image after a storage permission request, reject
 * and confirm prompts, a sex picker, name and delete sheets, and a sheet hosting a web page.
 * Wording and layout branch on AppVariant checks taken in order, so the first match wins. A
 * refusal in either consent dialog can lead to the private confirm dialog. Its refuse button
 * reopens showYinsiDialog with isComeOut false, so the loop ends in acceptance or
 * activity.finish(). currentDialog is the only state kept between calls.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.allen.library.shape.ShapeTextView
import com.obsadex.play.databinding.DialogAgreementStrictModeBinding
import com.obsadex.play.databinding.DialogCreateRingBellBinding
import com.obsadex.play.databinding.DialogRejectPermissionTipsBinding
import com.obsadex.play.databinding.DialogSexBinding
import com.obsadex.play.databinding.DialogYinsiConfirmBinding
import com.obsadex.play.databinding.DialogYinsiNewBinding
import com.obsadex.play.ui.main.AgreementAdapter
import com.obsadex.play.ui.main.AgreementModel
import com.cssq.base.base.AdBaseActivity
import com.cssq.base.util.ToastUtil
import com.csszy.music.R
import com.hncj.android.ad.repository.localcache.AdConfigCache
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * Apart from currentDialog, nothing is kept between calls. Each show method inflates a fresh
 * binding or view and creates a new Dialog or SheetDialog, so repeated calls stack independent
 * dialogs rather than reusing one. Each callback captures the dialog local to its own call, which
 * is how each button dismisses the right window.
 */
object PrivacyDialogs {

    /**
     * Holds the tip from showPermissionTipDialog while the storage request is pending, so the
     * result callback can close it. Each tap on tv_copy overwrites it; the callback clears it.
     */
    private var currentDialog: Dialog? = null

    /**
     * Shows the consent dialog and returns it already showing. Back and outside taps are disabled,
     * so the outcome comes only from tvAgree, cbAgree or tvRefuse. Accepting calls onAllowClick
     * once, 700 ms after the first tap. Refusing either finishes the activity or, when isComeOut
     * is true and the variant is outside the refuse handler's list, swaps to
     * showPrivacyConfirmDialog. Example: with isComeOut true, refuse, then refuse again in the
     * confirm dialog; this dialog reopens with isComeOut false and tvRefuse labelled 退出, where a
     * further refusal finishes.
     */
    @SuppressLint("SetTextI18n")
    fun showYinsiDialog(activity: FragmentActivity, isComeOut: Boolean, onAllowClick: () -> Unit): Dialog {
        // The bottom-sheet variant is the only one given PrivacyBottomDialog. The show listener
        // below pairs it with bottom gravity and content height, while every other variant uses
        // NewADDialogStyle at full screen.
        val dialog = if (AppVariant.isBottomSheetStyle()) Dialog(
            activity, R.style.PrivacyBottomDialog
        ) else Dialog(activity, R.style.NewADDialogStyle)
        // Inflated with no parent. Its root becomes the dialog's content view only at
        // setContentView near the end, after every text, list and listener is set.
        val dataBinding = DialogYinsiNewBinding.inflate(activity.layoutInflater)

        // If businessId is empty, tvWelcome is never assigned and keeps its layout text. In the
        // when below the first matching variant wins, so a variant listed twice only ever takes
        // its first branch.
        val companyName = AdConfigCache.businessId
        if (companyName.isNotEmpty()) {
            // Heading text, with businessId in brackets. Example: the thanks variant with
            // businessId X gives 感谢您的信任和使用(X). A variant that matches none of the checks gets the
            // else form, with the app name read from resources.
            dataBinding.tvWelcome.text = when {
                AppVariant.isThanksStyle() || AppVariant.isThanksLinkStyle() -> "感谢您的信任和使用($companyName)"
                AppVariant.isServiceIntroExitStyle() -> "欢迎使用${activity.getString(com.qq.e.R.string.app_name)}!（$companyName）"
                AppVariant.isStartAlignedStyle() || AppVariant.isSheetCloseStyle() -> "欢迎进入${activity.getString(com.qq.e.R.string.app_name)}应用！(${companyName})"
                AppVariant.isWelcomeYouStyle() -> "欢迎您使用${activity.getString(com.qq.e.R.string.app_name)}(${companyName})："
                AppVariant.isWelcomeColonStyle() -> "欢迎使用${activity.getString(com.qq.e.R.string.app_name)}(${companyName})："
                AppVariant.isWelcomeStyle() || AppVariant.isWelcomeExitStyle() -> "欢迎使用${activity.getString(com.qq.e.R.string.app_name)}(${companyName})："
                AppVariant.isWelcomeYouStyle() || AppVariant.isServiceIntroStyle() -> "欢迎您使用${activity.getString(com.qq.e.R.string.app_name)}(${companyName})："
                AppVariant.isDearUserTitleStyle() || AppVariant.isDearUserStyle() -> "亲爱的用户（${companyName}）!"
                AppVariant.isWelcomeYouExitStyle() -> "欢迎您使用${activity.getString(com.qq.e.R.string.app_name)}!（$companyName）："
                AppVariant.isRegionalStyle() -> "尊敬的用户伙伴（${companyName}）!"
                AppVariant.isBottomSheetStyle() -> "感谢您信任并使用${activity.getString(com.qq.e.R.string.app_name)}!（$companyName）"
                AppVariant.isToolAppStyle() -> "欢迎使用${activity.getString(com.qq.e.R.string.app_name)}（$companyName）"
                AppVariant.isYouFormStyle() -> "亲爱的用户（${companyName}）！"
                else -> "欢迎来到${activity.getString(com.qq.e.R.string.app_name)}（${companyName}）"
            }
        }
        // These three variants also rename tv_title, found by id rather than through the binding.
        // findViewById gives null when the layout lacks it, and the safe call then skips the
        // assignment.
        if (AppVariant.isWelcomeStyle() || AppVariant.isWelcomeExitStyle() || AppVariant.isToolAppStyle()) {
            val titleView = dataBinding.root.findViewById<TextView>(com.cssq.base.R.id.tv_title)
            titleView?.text = "欢迎来到${activity.getString(com.qq.e.R.string.app_name)}"
        }
        // Body text. Several variants get buildSpannedText output built from the app name, the
        // must-check variant gets an empty string, and the rest get plain paragraphs. A variant
        // that matches several checks keeps the text of the earliest one, as with the heading
        // above.
        dataBinding.tvIntro.text = when {
            AppVariant.isThanksStyle() -> buildSpannedText {
                append(activity.getString(com.qq.e.R.string.app_name))
            }
            AppVariant.isThanksLinkStyle() -> buildSpannedText {
                append(activity.getString(com.qq.e.R.string.app_name))
            }
            AppVariant.isMustCheckStyle() -> ""
            AppVariant.isDearUserStyle() -> buildSpannedText {
                append(activity.getString(com.qq.e.R.string.app_name))
            }
            AppVariant.isServiceIntroStyle() || AppVariant.isServiceIntroExitStyle() -> "在您使用${activity.getString(com.qq.e.R.string.app_name)}提供的服务时，我们将在您阅读完毕并同意相关协议之后，按照更新后隐私政策的规定收集、使用及共享您的个人信息。我们希望通过隐私政策向您介绍我们如何收集、处理、使用您的个人信息。"
            AppVariant.isStartAlignedStyle() || AppVariant.isSheetCloseStyle() -> "为了${activity.getString(com.qq.e.R.string.app_name)}的正常运行，APP需要联网并产生数据流量，流量费用具体请资讯当地运营商在提供基本业务功能的基础上，为了给用户提供更好的用户体验${activity.getString(com.qq.e.R.string.app_name)}需要申请获取各个扩展业务功能所必要的个人信息。关于使用个人信息规则，详细请查看隐私政策。\n" +
                    "${activity.getString(com.qq.e.R.string.app_name)}在使用过程中主要业务场景及改场景下会弹出权限的设备信息，您选择可以点击拒绝，但是会影响该权限相关业务场景下功能的使用！"

            AppVariant.isWelcomeYouExitStyle() -> buildSpannedText {
                append(activity.getString(com.qq.e.R.string.app_name))
            }
            AppVariant.isRegionalStyle() -> buildSpannedText {
                append(activity.getString(com.qq.e.R.string.app_name))
            }
            AppVariant.isToolAppStyle() -> "请您在使用我们的服务前仔细阅读“用户服务协议”与“隐私政策”\n根据“常见类型移动互联网应用程序必要个人信息范围规定”，本APP属于实用工具类，需提供设备信息和存储信息后即可使用基本功能服务。保护用户隐私是我们的一项基本原则，在为您提供服务的同时，我们需要使用您的个人信息，您可查阅隐私政策了解我们使用您个人信息的情况。请您知悉，您同意隐私政策仅代表您已经了解应用提供的功能，并不代表您已经同意我们可以收集您的非必要个人信息，非必要个人信息比如权限的使用会根据您使用我们APP过程中的授权情况单独征求您的同意。"
            AppVariant.isYouFormStyle() -> "请你务必审慎阅读、充分理解服务协议与隐私政策各条款，包括但不限于: 为了向你提供应用功能服务，我们需要收集你的设备信息、日志等个人信息。获取相关功能使用权限。你可阅读“服务协议”和“隐私政策”了解详细信息。如你同意请点击“同意”开始接受我们的服务。"
            else -> ("我们依据最新的法律,向您说明" + activity.getString(com.qq.e.R.string.app_name)
                    + "APP的隐私政策,特向您推送本提示。请您阅读并充分理解相关条款。")
        }
        // LinkMovementMethod lets clickable spans in tvIntro react to taps; without it they render
        // but do nothing. The transparent highlight hides the tint a tapped span would otherwise
        // show.
        dataBinding.tvIntro.movementMethod = LinkMovementMethod.getInstance()
        dataBinding.tvIntro.highlightColor = Color.TRANSPARENT
        // Permission preamble: empty for the must-check, service-intro-exit and you-form variants,
        // a regional sentence for the regional variant, and a general notice otherwise.
        dataBinding.tvPermissionIntro.text = when {
            AppVariant.isMustCheckStyle() -> ""
            AppVariant.isServiceIntroExitStyle() -> ""
            AppVariant.isYouFormStyle() -> ""
            AppVariant.isRegionalStyle() -> "读取${activity.getString(com.qq.e.R.string.app_name)}权限信息时为了${activity.getString(com.qq.e.R.string.app_name)}，提供区域化功能服务"
            else -> (activity.getString(com.qq.e.R.string.app_name)
                    + "软件稍后将向您申请获取相关权限，在此，我们对一些重要权限的使用作出解释说明，请您仔细阅读并充分理解。")
        }


        // rvPermission is set up only outside these variants. For them it gets no layout manager,
        // divider or adapter here.
        if (!(AppVariant.isMustCheckStyle() || AppVariant.isDearUserStyle() || AppVariant.isWelcomeYouExitStyle() || AppVariant.isRegionalStyle() || AppVariant.isStorageTipStyle() || AppVariant.isBottomSheetStyle() || AppVariant.isServiceIntroExitStyle() || AppVariant.isToolAppStyle() || AppVariant.isYouFormStyle())
        ) {
            // with makes the RecyclerView the receiver, so isNestedScrollingEnabled, layoutManager
            // and addItemDecoration below act on rvPermission.
            with(dataBinding.rvPermission) {
                //禁止滑动
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(activity)
                // The divider is transparent, so it shows only as a gap of dpToPx(8) between rows.
                addItemDecoration(
                    HorizontalDividerItemDecoration.Builder(activity)
                        .size(dpToPx(8))
                        .color(Color.TRANSPARENT)
                        .build()
                )
                // The local adapter shares its name with the RecyclerView property, so
                // this.adapter is needed to assign the property. Plain adapter here means the
                // local value.
                val adapter = AgreementAdapter()
                this.adapter = adapter
                // Four fixed rows, each an icon resource and its explanation, shown in the order
                // added: phone, storage, camera, phone state.
                val list = arrayListOf<AgreementModel>()
                list.add(
                    AgreementModel(
                        R.drawable.icon_permission_phone, "我们为您提供了「仅浏览」模式，该模式下，您无需注册、登录本软件即可以游客模式浏览内容。此种情况下，我们仍可能收集您的设备信息，包括设备型号、唯一设备标识符如IMEI/IMSI信息、设备MAC地址、软件安装列表、软件版本号等）、日志信息，并根据不同使用场景所需获取相关权限；"
                    )
                )
                list.add(
                    AgreementModel(
                        R.drawable.icon_permission_strorage, "读取存储空间是为了获取缓存信息、头像设置、保存分享图片，实现android软件功能。"
                    )
                )
                list.add(
                    AgreementModel(
                        R.drawable.icon_permission_camera, "读取摄像头是用于头像设置，实现android软件功能。"
                    )
                )
                list.add(
                    AgreementModel(
                        R.drawable.icon_permission_phone_state, "读取设备信息是为了对用户进行标识区分。"
                    )
                )
                adapter.setList(list)
            }
        }

        // Only the thanks variant gets plain text here, so its tvAgreement carries no spans. Every
        // other variant gets the spanned text built from the app name.
        dataBinding.tvAgreement.text = if (AppVariant.isThanksStyle()) {
            "请您在点击之前仔细阅读并充分理解相关条款，方便您了解自己的相关权利。"
        } else {
            buildSpannedText {
                append(activity.getString(com.qq.e.R.string.app_name))
            }
        }
        // Same link handling as tvIntro, needed for any clickable spans in the agreement line.
        dataBinding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        dataBinding.tvAgreement.highlightColor = Color.TRANSPARENT

        // In the must-check variant, accepting marks must_check_iv as selected; otherwise it
        // checks cbAgree. If must_check_iv is missing, the safe call skips the mark but the delayed
        // accept still runs.
        var accepted = false
        dataBinding.tvAgree.setOnClickListener { _ ->
            if (AppVariant.isMustCheckStyle()) {
                val ivCheck = dataBinding.root.findViewById<ImageView>(R.id.must_check_iv)
                ivCheck?.isSelected = true
            } else {
                dataBinding.cbAgree.setChecked(true, true)
            }

            // onAllowClick runs before dismiss, 700 ms after the first tap, so the check state set
            // above is on screen before the dialog closes. Later taps start no second accept.
            if (accepted) return@setOnClickListener
            // accepted lives in this call's scope. A dialog shown later starts with its own fresh
            // guard, while repeat taps on this one stop at the check above.
            accepted = true
            // The delayed block captures this call's dialog and callback, and runs on the main
            // thread through tvAgree's handler.
            dataBinding.tvAgree.postDelayed({
                onAllowClick.invoke()
                dialog.dismiss()
            }, 700)
        }
        dataBinding.cbAgree.setOnClickListener {
            // A tap on cbAgree goes through tvAgree's handler, so both paths mark the check and share
            // the one delayed accept.
            dataBinding.tvAgree.performClick()
        }
        // The nine variant checks listed here always finish the activity on refusal, whatever
        // isComeOut is. For the rest, isComeOut true dismisses and opens the confirm dialog, and
        // false finishes. The dismiss at the end runs on every path, so the finish paths also
        // close this dialog; on the confirm path it is already closed.
        dataBinding.tvRefuse.setOnClickListener {
            if (AppVariant.isDearUserStyle() || AppVariant.isWelcomeYouExitStyle() || AppVariant.isRegionalStyle() || AppVariant.isStorageTipStyle() || AppVariant.isBottomSheetStyle() || AppVariant.isServiceIntroExitStyle() || AppVariant.isWelcomeExitStyle() || AppVariant.isToolAppStyle() || AppVariant.isYouFormStyle()) {
                activity.finish()
            } else {
                if (isComeOut) {
                    dialog.dismiss()
                    // onAllowClick is handed on, so accepting in the confirm dialog runs the same
                    // callback this dialog would have run.
                    showPrivacyConfirmDialog(activity, onAllowClick)
                } else {
                    activity.finish()
                }
            }
            dialog.dismiss()
        }

        // This label matches the finish() path that tvRefuse takes when isComeOut is false.
        if (!isComeOut) {
            dataBinding.tvRefuse.text = "退出"
        }

        // The show listener is registered before show() so that it fires for this showing,
        // applying the window size when the dialog becomes visible.
        dialog.setContentView(dataBinding.root)
        // The bottom-sheet variant sits at the bottom at full width and its own height; the others
        // fill the screen. Both are applied once the window is shown.
        dialog.setOnShowListener {
            if (AppVariant.isBottomSheetStyle()) {
                dialog.window?.setGravity(Gravity.BOTTOM)
                dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        // With both disabled, back and outside taps do nothing, and only the three buttons end
        // this dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        // Returned already showing; callers can keep it to dismiss it themselves.
        return dialog
    }

    /**
     * 二次确认弹窗
     */
    private fun showPrivacyConfirmDialog(activity: FragmentActivity, onAllowClick: () -> Unit): Dialog {
        // Full-screen and not cancelable, like the dialog it replaces. In the must-check variant,
        // tvConfirmContent is left empty.
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        val dataBinding = DialogYinsiConfirmBinding.inflate(activity.layoutInflater)
        dataBinding.tvConfirmContent.text =
            if (AppVariant.isMustCheckStyle()) "" else "您需要同意本隐私政策才能继续使用${activity.getString(com.qq.e.R.string.app_name)}"
        // Accepting here calls onAllowClick at once, with no delay and no check mark, then
        // dismisses.
        dataBinding.tvAgree.setOnClickListener {
            onAllowClick.invoke()
            dialog.dismiss()
        }

        dataBinding.tvRefuse.setOnClickListener {
            // Refusing reopens the consent dialog with isComeOut false, so it shows 退出. Its
            // refusal then finishes the activity instead of returning here; the listed exit
            // variants finish either way. The new dialog is shown before this one is dismissed.
            showYinsiDialog(activity, false, onAllowClick)
            dialog.dismiss()
        }

        dialog.setContentView(dataBinding.root)
        // Full screen once shown, like the consent dialog outside the bottom-sheet variant.
        dialog.setOnShowListener {
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    /**
     * Consent dialog built like showYinsiDialog from DialogAgreementStrictModeBinding, returned
     * already showing and closable only by its buttons. It differs in four ways: acceptance needs
     * a checked box and happens at once, tvAgreement is always spanned, some heading and body
     * branches differ, and ExitConfig.shouldExitDirectly() can make every refusal finish the
     * activity.
     */
    @SuppressLint("SetTextI18n")
    fun showAgreementStrictModeDialog(activity: FragmentActivity, isComeOut: Boolean, onAllowClick: () -> Unit): Dialog {
        val dialog = if (AppVariant.isBottomSheetStyle()) Dialog(
            activity, R.style.PrivacyBottomDialog
        ) else Dialog(activity, R.style.NewADDialogStyle)
        // Unlike showYinsiDialog, accepting here requires mustCheckBox already checked and fires at
        // once with no delay. mustCheckBox is read here and never set.
        val dataBinding = DialogAgreementStrictModeBinding.inflate(activity.layoutInflater)

        val businessId = AdConfigCache.businessId
        // Same heading rules as showYinsiDialog. With an empty businessId, tvWelcome keeps its
        // layout text.
        if (businessId.isNotEmpty()) {
            // Differs from showYinsiDialog: the welcome variants come second and get no trailing
            // colon. There is no isWelcomeColonStyle branch, so that variant gets the first other
            // branch it matches, or the else text.
            dataBinding.tvWelcome.text = when {
                AppVariant.isThanksStyle() || AppVariant.isThanksLinkStyle() -> "感谢您的信任和使用($businessId)"
                AppVariant.isWelcomeStyle() || AppVariant.isWelcomeExitStyle() -> "欢迎使用${activity.getString(com.qq.e.R.string.app_name)}(${businessId})"
                AppVariant.isServiceIntroExitStyle() -> "欢迎使用${activity.getString(com.qq.e.R.string.app_name)}!（$businessId）"
                AppVariant.isStartAlignedStyle() || AppVariant.isSheetCloseStyle() -> "欢迎进入${activity.getString(com.qq.e.R.string.app_name)}应用！(${businessId})"
                AppVariant.isWelcomeYouStyle() || AppVariant.isServiceIntroStyle() -> "欢迎您使用${activity.getString(com.qq.e.R.string.app_name)}(${businessId})："
                AppVariant.isDearUserTitleStyle() || AppVariant.isDearUserStyle() -> "亲爱的用户（${businessId}）!"
                AppVariant.isWelcomeYouExitStyle() -> "欢迎您使用${activity.getString(com.qq.e.R.string.app_name)}!（$businessId）："
                AppVariant.isRegionalStyle() -> "尊敬的用户伙伴（${businessId}）!"
                AppVariant.isBottomSheetStyle() -> "感谢您信任并使用${activity.getString(com.qq.e.R.string.app_name)}!（$businessId）"
                AppVariant.isToolAppStyle() -> "欢迎使用${activity.getString(com.qq.e.R.string.app_name)}（$businessId）"
                AppVariant.isYouFormStyle() -> "亲爱的用户（${businessId}）！"
                else -> "欢迎来到${activity.getString(com.qq.e.R.string.app_name)}（${businessId}）"
            }
        }
        // Same tv_title rename as in showYinsiDialog, skipped when the layout has no tv_title.
        if (AppVariant.isWelcomeStyle() || AppVariant.isWelcomeExitStyle() || AppVariant.isToolAppStyle()) {
            val titleView = dataBinding.root.findViewById<TextView>(com.cssq.base.R.id.tv_title)
            titleView?.text = "欢迎来到${activity.getString(com.qq.e.R.string.app_name)}"
        }
        // Same body rules as showYinsiDialog, but the welcome variants get their own text on
        // tvIntro here.
        dataBinding.tvIntro.text = when {
            AppVariant.isThanksStyle() -> buildSpannedText {
                append(activity.getString(com.qq.e.R.string.app_name))
            }
            AppVariant.isThanksLinkStyle() -> buildSpannedText {
                append(activity.getString(com.qq.e.R.string.app_name))
            }
            AppVariant.isMustCheckStyle() -> ""
            AppVariant.isDearUserStyle() -> buildSpannedText {
                append(activity.getString(com.qq.e.R.string.app_name))
            }
            AppVariant.isServiceIntroStyle() || AppVariant.isServiceIntroExitStyle() -> "在您使用${activity.getString(com.qq.e.R.string.app_name)}提供的服务时，我们将在您阅读完毕并同意相关协议之后，按照更新后隐私政策的规定收集、使用及共享您的个人信息。我们希望通过隐私政策向您介绍我们如何收集、处理、使用您的个人信息。"
            AppVariant.isStartAlignedStyle() || AppVariant.isSheetCloseStyle() -> "为了${activity.getString(com.qq.e.R.string.app_name)}的正常运行，APP需要联网并产生数据流量，流量费用具体请资讯当地运营商在提供基本业务功能的基础上，为了给用户提供更好的用户体验${activity.getString(com.qq.e.R.string.app_name)}APP需要申请获取各个扩展业务功能所必要的个人信息。关于使用个人信息规则，详细请查看隐私政策。\n" +
                    "${activity.getString(com.qq.e.R.string.app_name)}在使用过程中主要业务场景及改场景下会弹出权限的设备信息，您选择可以点击拒绝，但是会影响该权限相关业务场景下功能的使用！"

            AppVariant.isWelcomeStyle() || AppVariant.isWelcomeExitStyle() -> "请您在使用我们的服务前仔细阅读“用户服务协议”与“隐私政策”\n根据“常见类型移动互联网应用程序必要个人信息范围规定”，本APP属于实用工具类，需提供设备信息和xx信息后即可使用基本功能服务。保护用户隐私是我们的一项基本原则，在为您提供服务的同时，我们需要使用您的个人信息，您可查阅隐私政策了解我们使用您个人信息的情况。请您知悉，您同意隐私政策仅代表您已经了解应用提供的功能，并不代表您已经同意我们可以收集您的非必要个人信息，非必要个人信息比如权限的使用会根据您使用我们APP过程中的授权情况单独征求您的同意。"
            AppVariant.isToolAppStyle() -> "请您在使用我们的服务前仔细阅读“用户服务协议”与“隐私政策”\n根据“常见类型移动互联网应用程序必要个人信息范围规定”，本APP属于实用工具类，需提供设备信息和存储信息后即可使用基本功能服务。保护用户隐私是我们的一项基本原则，在为您提供服务的同时，我们需要使用您的个人信息，您可查阅隐私政策了解我们使用您个人信息的情况。请您知悉，您同意隐私政策仅代表您已经了解应用提供的功能，并不代表您已经同意我们可以收集您的非必要个人信息，非必要个人信息比如权限的使用会根据您使用我们APP过程中的授权情况单独征求您的同意。"
            AppVariant.isWelcomeYouExitStyle() -> buildSpannedText {
                append(activity.getString(com.qq.e.R.string.app_name))
            }
            AppVariant.isRegionalStyle() -> buildSpannedText {
                append(activity.getString(com.qq.e.R.string.app_name))
            }
            AppVariant.isYouFormStyle() -> "请你务必审慎阅读、充分理解服务协议与隐私政策各条款，包括但不限于: 为了向你提供应用功能服务，我们需要收集你的设备信息、日志等个人信息。获取相关功能使用权限。你可阅读“服务协议”和“隐私政策”了解详细信息。如你同意请点击“同意”开始接受我们的服务。"
            else -> ("我们依据最新的法律,向您说明" + activity.getString(com.qq.e.R.string.app_name)
                    + "APP的隐私政策,特向您推送本提示。请您阅读并充分理解相关条款。")
        }
        dataBinding.tvIntro.movementMethod = LinkMovementMethod.getInstance()
        dataBinding.tvIntro.highlightColor = Color.TRANSPARENT
        dataBinding.tvPermissionIntro.text = when {
            AppVariant.isMustCheckStyle() -> ""
            AppVariant.isServiceIntroExitStyle() -> ""
            AppVariant.isYouFormStyle() -> ""
            AppVariant.isRegionalStyle() -> "读取${activity.getString(com.qq.e.R.string.app_name)}权限信息时为了${activity.getString(com.qq.e.R.string.app_name)}，提供区域化功能服务"
            else -> (activity.getString(com.qq.e.R.string.app_name)
                    + "软件稍后将向您申请获取相关权限，在此，我们对一些重要权限的使用作出解释说明，请您仔细阅读并充分理解。")
        }


        // Same permission list rule as showYinsiDialog: rvPermission is filled only outside these
        // variants.
        if (!(AppVariant.isMustCheckStyle() || AppVariant.isDearUserStyle() || AppVariant.isWelcomeYouExitStyle() || AppVariant.isRegionalStyle() || AppVariant.isStorageTipStyle() || AppVariant.isBottomSheetStyle() || AppVariant.isServiceIntroExitStyle() || AppVariant.isToolAppStyle() || AppVariant.isYouFormStyle())
        ) {
            // Identical setup to the list in showYinsiDialog: no nested scrolling, a
            // LinearLayoutManager, transparent gaps and the same four rows.
            with(dataBinding.rvPermission) {
                //禁止滑动
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(activity)
                addItemDecoration(
                    HorizontalDividerItemDecoration.Builder(activity)
                        .size(dpToPx(8))
                        .color(Color.TRANSPARENT)
                        .build()
                )
                val adapter = AgreementAdapter()
                this.adapter = adapter
                val list = arrayListOf<AgreementModel>()
                list.add(
                    AgreementModel(
                        R.drawable.icon_permission_phone, "我们为您提供了「仅浏览」模式，该模式下，您无需注册、登录本软件即可以游客模式浏览内容。此种情况下，我们仍可能收集您的设备信息，包括设备型号、唯一设备标识符如IMEI/IMSI信息、设备MAC地址、软件安装列表、软件版本号等）、日志信息，并根据不同使用场景所需获取相关权限；"
                    )
                )
                list.add(
                    AgreementModel(
                        R.drawable.icon_permission_strorage, "读取存储空间是为了获取缓存信息、头像设置、保存分享图片，实现android软件功能。"
                    )
                )
                list.add(
                    AgreementModel(
                        R.drawable.icon_permission_camera, "读取摄像头是用于头像设置，实现android软件功能。"
                    )
                )
                list.add(
                    AgreementModel(
                        R.drawable.icon_permission_phone_state, "读取设备信息是为了对用户进行标识区分。"
                    )
                )
                adapter.setList(list)
            }
        }

        // tvAgreement always gets the spanned text here; there is no plain-text branch for the thanks
        // variant.
        dataBinding.tvAgreement.text = buildSpannedText {
            append(activity.getString(com.qq.e.R.string.app_name))
        }
        dataBinding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        dataBinding.tvAgreement.highlightColor = Color.TRANSPARENT

        // Accepting is a gate rather than a timer. A checked box calls onAllowClick and then
        // dismisses at once; an unchecked box shows a toast and leaves the dialog open. Example:
        // tapping with the box clear shows 请先阅读并同意协议; after checking it, a second tap closes the
        // dialog.
        dataBinding.tvAgree.setOnClickListener { _ ->
            if (AppVariant.isMustCheckStyle()) {
                // The must-check variant looks up must_check_box by id. When the layout has none,
                // let is skipped and the tap has no effect at all, not even the toast.
                val checkBox = dataBinding.root.findViewById<CheckBox>(R.id.must_check_box)
                checkBox?.let {
                    if (it.isChecked) {
                        onAllowClick.invoke()
                        dialog.dismiss()
                    } else {
                        ToastUtil.showShort("请先阅读并同意协议")
                    }
                }
            } else {
                // Every other variant reads mustCheckBox through the binding.
                if (dataBinding.mustCheckBox.isChecked) {
                    onAllowClick.invoke()
                    dialog.dismiss()
                } else {
                    ToastUtil.showShort("请先阅读并同意协议")
                }
            }

        }

        // ExitConfig.shouldExitDirectly() is checked first and, when true, finishes the activity
        // for every variant and either isComeOut. Otherwise the branches match showYinsiDialog's
        // refusal. The dismiss after the branches runs on every path.
        dataBinding.tvRefuse.setOnClickListener {
            if (ExitConfig.shouldExitDirectly()) {
                activity.finish()
            } else {
                if (AppVariant.isDearUserStyle() || AppVariant.isWelcomeYouExitStyle() || AppVariant.isRegionalStyle() || AppVariant.isStorageTipStyle() || AppVariant.isBottomSheetStyle() || AppVariant.isServiceIntroExitStyle() || AppVariant.isWelcomeExitStyle() || AppVariant.isToolAppStyle() || AppVariant.isYouFormStyle()) {
                    activity.finish()
                } else {
                    if (isComeOut) {
                        dialog.dismiss()
                        showPrivacyConfirmDialog(activity, onAllowClick)
                    } else {
                        activity.finish()
                    }
                }
            }
            dialog.dismiss()
        }

        // As in showYinsiDialog, the relabel follows isComeOut alone, even when ExitConfig makes
        // refusal finish regardless.
        if (!isComeOut) {
            dataBinding.tvRefuse.text = "退出"
        }

        dialog.setContentView(dataBinding.root)
        // Same window sizing as showYinsiDialog: bottom gravity and content height for the
        // bottom-sheet variant, full screen otherwise.
        dialog.setOnShowListener {
            if (AppVariant.isBottomSheetStyle()) {
                dialog.window?.setGravity(Gravity.BOTTOM)
                dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }


    /**
     * 权限说明提示
     */
    fun showPermissionTipDialog(title: String, content: String, activity: AdBaseActivity<*, *>): Dialog {
        // Unlike the consent dialogs, this one is fully cancelable: back, an outside tap or a tap
        // anywhere on its root view closes it. It is returned so a caller can close it from
        // elsewhere, as showCustomerQqSafeDialog does when its permission result arrives.
        val commonDialog = Dialog(activity, R.style.NewADDialogStyle)
        // Inflated with a null parent, so the root's own layout_ attributes are not applied.
        val dialogView = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_permissioni_tip, null)

        // Both views are used without a null check, so the layout must define tv_title and
        // tv_content.
        val tv_title = dialogView.findViewById<TextView>(com.cssq.base.R.id.tv_title)
        val tv_content = dialogView.findViewById<TextView>(com.cssq.base.R.id.tv_content)

        tv_title.text = title
        tv_content.text = content

        dialogView.setOnClickListener {
            commonDialog.dismiss()
        }
        commonDialog.setContentView(dialogView)
        commonDialog.setCanceledOnTouchOutside(true)
        commonDialog.setCancelable(true)
        commonDialog.show()

        return commonDialog
    }

    /** 客服弹窗 */
    fun showCustomerQqSafeDialog(activity: AdBaseActivity<*, *>): Dialog {
        // Closes through iv_close, back or an outside tap. Its tv_copy button asks for storage
        // permission before saving an image. While the request is pending, a tip dialog explains
        // the permission; the tip is kept in currentDialog so the result callback can close it.
        val commonDialog = Dialog(activity, R.style.NewADDialogStyle)
        val dialogView = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_customer_qq_safe, null)

        // iv_close and tv_copy are used without null checks, so the layout must contain both.
        dialogView.findViewById<ImageView>(com.cssq.base.R.id.iv_close).setOnClickListener {
            commonDialog.dismiss()
        }

        dialogView.findViewById<ShapeTextView>(R.id.tv_copy).setOnClickListener {
            // The tip is shown before the request starts. Only the title's trailing colon depends
            // on the variant.
            currentDialog = showPermissionTipDialog(
                if (AppVariant.isStorageTipStyle()) "存储权限使用说明" else "存储权限使用说明：", "为您提供客服功能服务", activity
            )
            // The result callback receives allGranted plus two further values that are ignored
            // here. Whatever the outcome, it first closes and forgets the tip.
            PermissionHelper.from(activity).permissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).request { allGranted, _, _ ->
                currentDialog?.dismiss()
                currentDialog = null
                // On grant, the iv_qw_qr drawable goes through ImageSaver and the dialog closes.
                // On denial the dialog stays open and tv_copy can be tapped again.
                if (allGranted) {
                    ImageSaver(activity).saveDrawable(R.drawable.iv_qw_qr)
                    commonDialog.dismiss()
                }
                // The toast appears only on a denial where shouldShowRequestPermissionRationale
                // returns false, which Android reports after the user chose not to be asked again,
                // among other cases. Example: a plain first denial returns true and shows nothing,
                // while a denial with don't-ask-again shows the toast.
                if (!allGranted && !ActivityCompat.shouldShowRequestPermissionRationale(
                        activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    ToastUtil.showShort("未开启该应用存储权限，无法保存图片")
                }
            }
        }
        commonDialog.setContentView(dialogView)
        commonDialog.setCanceledOnTouchOutside(true)
        commonDialog.setCancelable(true)
        commonDialog.show()

        return commonDialog
    }


    /** 显示公共拒绝弹窗。 */
    fun showRejectPermissionTipsDialog(
        activity: Activity,
        title: String? = null,
        onConfirm: () -> Unit
    ): Dialog {
        // Only tvRejectConfirm calls onConfirm, before dismissing; iv_cancel and tvRejectCancel
        // close without any callback.
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        val binding = DialogRejectPermissionTipsBinding.inflate(activity.layoutInflater)

        // 关闭按钮
        binding.root.findViewById<View>(R.id.iv_cancel)?.clickNoRepeat {
            dialog.dismiss()
        }

        // 设置标题（若 title 为 null/空，则使用 XML 默认 text）
        if (!title.isNullOrEmpty()) {
            binding.tvRejectTitle.text = title
        }

        // 取消按钮
        binding.tvRejectCancel.clickNoRepeat {
            dialog.dismiss()
        }

        // 确认按钮
        binding.tvRejectConfirm.clickNoRepeat {
            onConfirm.invoke()
            dialog.dismiss()
        }

        // The start-aligned variant left-aligns the container and the title and recolours the
        // confirm button's fill. The other variants keep the layout's own styling.
        if (AppVariant.isStartAlignedStyle()) {
            binding.llReject.gravity = Gravity.START
            binding.tvRejectTitle.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            // When shapeBuilder is null the recolour is skipped; into hands the updated fill to
            // tvRejectConfirm.
            binding.tvRejectConfirm.shapeBuilder?.setSolidColor(Color.parseColor("#007bff"))
                ?.into(binding.tvRejectConfirm)
        }

        // Full screen and not cancelable, so only iv_cancel, tvRejectCancel or tvRejectConfirm can
        // close it.
        dialog.setContentView(binding.root)
        // Sized in the show listener, so the full-screen layout applies when the dialog becomes
        // visible.
        dialog.setOnShowListener {
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    /** 显示性别选择弹窗，回调 1 为男、2 为女。 */
    fun showSexDialog(activity: FragmentActivity, strSex: String, block: (Int) -> Unit): Dialog {
        // Back and outside taps also close it without calling block. The window is sized before
        // show() rather than in a show listener.
        val dialog = Dialog(activity, com.cssq.base.R.style.NormalDialogStyle)
        val dataBinding = DialogSexBinding.inflate(activity.layoutInflater)
        // Starting choice: only strSex exactly equal to 男 gives 1; any other value, including an
        // empty string, gives 2. Example: 男 with a trailing space gives 2, since the comparison is
        // exact.
        var type = if (strSex == "男") 1 else 2
        // Highlights the starting option before the dialog shows, so it opens with one option
        // marked.
        updateSexSelection(dataBinding, type)
        dataBinding.tvSexClose.setOnClickListener {
            dialog.dismiss()
        }
        dataBinding.tvMale.setOnClickListener {
            type = 1
            updateSexSelection(dataBinding, 1)
        }
        dataBinding.tvFemale.setOnClickListener {
            type = 2
            updateSexSelection(dataBinding, 2)
        }
        // Reports the last option tapped, or the starting one if neither tvMale nor tvFemale was
        // tapped. tvSexClose closes without calling block.
        dataBinding.tvSexConfirm.setOnClickListener {
            block(type)
            dialog.dismiss()
        }
        dialog.setContentView(dataBinding.root)
        // Window attributes are set after setContentView and before show(), making the dialog full
        // width and as tall as its content.
        dialog.window?.let { window ->
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        return dialog
    }

    /** 按性别高亮对应选项：1 为男，2 为女。 */
    private fun updateSexSelection(binding: DialogSexBinding, type: Int) {
        // Restyles both options on every call, so exactly one looks selected: the chosen one gets
        // a #6FD593 stroke on white, the other a fully transparent stroke on #F4F4F4. A type other
        // than 1 or 2 matches neither branch and changes nothing. When shapeBuilder is null, the
        // safe calls skip that option.
        when (type) {
            1 -> {
                binding.tvMale.shapeBuilder?.setStrokeColor(hexToColor("#6FD593"))
                    ?.setSolidColor(hexToColor("#FFFFFF"))?.into(binding.tvMale)
                binding.tvFemale.shapeBuilder?.setStrokeColor(hexToColor("#00000000"))
                    ?.setSolidColor(hexToColor("#F4F4F4"))?.into(binding.tvFemale)
            }

            2 -> {
                binding.tvMale.shapeBuilder?.setStrokeColor(hexToColor("#00000000"))
                    ?.setSolidColor(hexToColor("#F4F4F4"))?.into(binding.tvMale)
                binding.tvFemale.shapeBuilder?.setStrokeColor(hexToColor("#6FD593"))
                    ?.setSolidColor(hexToColor("#FFFFFF"))?.into(binding.tvFemale)
            }
        }
    }

    /** 顶部权限说明弹窗。 */
    fun showTopPermissionTips(
        activity: Activity,
        permissionName: String,
        permissionDesc: String
    ): Dialog {
        // Builds a top-anchored, full-width tip but never shows it; the caller must call show() on
        // the returned dialog. Back and outside taps close it.
        val dialog = Dialog(activity, R.style.DialogFragmentStyle)
        val view = LayoutInflater.from(activity).inflate(
            R.layout.dialog_top_permission_tips, null
        )
        view.findViewById<TextView>(R.id.must_permission_name_tv).text = permissionName
        view.findViewById<TextView>(R.id.must_permission_desc_tv).text = permissionDesc
        // Gravity TOP with match-parent width and wrap-content height pins the window across the
        // top edge. These attributes are set before the content view.
        dialog.window?.let { window ->
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.TOP
            window.attributes = params
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setContentView(view)
        return dialog
    }

    /** 显示创建弹窗。 */
    fun showCreateSheet(activity: Activity, onConfirm: (name: String, onComplete: () -> Unit) -> Unit) {
        // onConfirm gets the typed name and a completion callback that dismisses the sheet. The
        // sheet stays open until the caller invokes that callback, for example after checking or
        // saving the name. Nothing is returned, and nothing shows if the activity is finishing.
        val dialog = SheetDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_create_sheet, null)
        // etName is used without a null check. The clear button and the confirm, cancel and close
        // views are optional and skipped when missing.
        val etName = view.findViewById<EditText>(R.id.must_name_et)
        val tvOk = view.findViewById<View>(R.id.must_confirm_any)
        val tvCancel = view.findViewById<View>(R.id.must_cancel_any)
        view.findViewById<ImageView>(R.id.img_et_clear)?.setOnClickListener {
            etName.setText("")
        }
        // Shows the clear button only while the field has text. Before the first edit, its
        // visibility comes from the layout.
        etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(e: Editable) {
                view.findViewById<View>(R.id.img_et_clear)?.visibility =
                    if (e.isEmpty()) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
            }
        })

        // Only these two variants wire iv_cancel_any; in the others it gets no listener here even
        // if present.
        if (AppVariant.isSheetCloseStyle() || AppVariant.isBottomSheetStyle()) {
            view.findViewById<View>(R.id.iv_cancel_any)?.setOnClickListener {
                dialog.dismiss()
            }
        }

        // The name is passed as typed, untrimmed and possibly empty; nothing here checks it.
        tvOk?.clickNoRepeat {
            onConfirm(etName.text.toString()) { dialog.dismiss() }
        }
        tvCancel?.clickNoRepeat {
            dialog.dismiss()
        }

        dialog.setCancelable(true)
        // Back closes the sheet, but an outside tap does not.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(view)
        // show() is skipped while the activity is finishing, and the sheet is then simply dropped.
        if (!activity.isFinishing) dialog.show()
    }

    /** 显示重命名弹窗。 */
    fun showRenameSheet(activity: Activity, onConfirm: (name: String, onComplete: () -> Unit) -> Unit) {
        // Same structure and callback contract as showCreateSheet, with the rename layout. etName
        // is not prefilled here, so it starts with whatever the layout holds.
        val dialog = SheetDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_rename_sheet, null)
        val etName = view.findViewById<EditText>(R.id.must_name_et)
        val tvOk = view.findViewById<View>(R.id.must_confirm_any)
        val tvCancel = view.findViewById<View>(R.id.must_cancel_any)
        view.findViewById<ImageView>(R.id.img_et_clear)?.setOnClickListener {
            etName.setText("")
        }
        etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(e: Editable) {
                view.findViewById<View>(R.id.img_et_clear)?.visibility =
                    if (e.isEmpty()) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
            }
        })

        // As in showCreateSheet, iv_cancel_any closes the sheet only in these two variants.
        if (AppVariant.isSheetCloseStyle() || AppVariant.isBottomSheetStyle()) {
            view.findViewById<View>(R.id.iv_cancel_any)?.setOnClickListener {
                dialog.dismiss()
            }
        }

        tvOk?.clickNoRepeat {
            // onConfirm decides when the sheet closes by calling the completion it receives. The
            // text is passed untrimmed.
            onConfirm(etName.text.toString()) { dialog.dismiss() }
        }
        tvCancel?.clickNoRepeat {
            dialog.dismiss()
        }

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(view)
        if (!activity.isFinishing) dialog.show()
    }

    /** 显示删除弹窗。 */
    fun showDeleteSheet(activity: Activity, onConfirm: () -> Unit) {
        // Unlike the create and rename sheets, iv_cancel_any is wired in every variant.
        // Confirmation is synchronous: onConfirm runs and the sheet closes right after, with no
        // completion callback.
        val dialog = SheetDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_sheet, null)
        view.findViewById<View>(R.id.iv_cancel_any)?.clickNoRepeat {
            dialog.dismiss()
        }
        val tvOk = view.findViewById<View>(R.id.must_confirm_any)
        val tvCancel = view.findViewById<View>(R.id.must_cancel_any)
        tvOk?.clickNoRepeat {
            onConfirm()
            dialog.dismiss()
        }
        tvCancel?.clickNoRepeat {
            dialog.dismiss()
        }

        // Back closes the sheet without calling onConfirm; outside taps are ignored.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(view)
        if (!activity.isFinishing) dialog.show()
    }

    /** 显示权益说明弹窗。 */
    fun showEquityDialog(
        activity: Activity,
        onConfirm: (onComplete: () -> Unit) -> Unit,
        onCancel: (onComplete: () -> Unit) -> Unit,
        onClose: () -> Unit
    ) {
        // The three exits work differently. must_close_any dismisses first and then calls onClose.
        // Confirm and cancel hand the caller a completion that dismisses, so the sheet stays open
        // until that completion is called. A back press also closes it, and then none of the three
        // callbacks run.
        val dialog = SheetDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_equity, null)
        val tvClose = view.findViewById<View>(R.id.must_close_any)
        val tvOk = view.findViewById<View>(R.id.must_confirm_any)
        val tvCancel = view.findViewById<View>(R.id.must_cancel_any)
        tvClose?.clickNoRepeat {
            dialog.dismiss()
            onClose()
        }
        tvOk?.clickNoRepeat {
            onConfirm { dialog.dismiss() }
        }
        tvCancel?.clickNoRepeat {
            onCancel { dialog.dismiss() }
        }

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(view)
        if (!activity.isFinishing) dialog.show()
    }

    /** 显示删除记录二次确认弹窗。 */
    fun showDeleteHistoryConfirmDialog(activity: Activity, onCompleted: () -> Unit): Dialog {
        // Back cannot close it. tv_sure dismisses before calling onCompleted, so the callback runs
        // with the sheet already closed. tv_sure and tv_cancel are required, while iv_close is
        // optional.
        val dialog = SheetDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_history_confirm, null)
        val tvOk = view.findViewById<View>(R.id.tv_sure)
        val tvCancel = view.findViewById<View>(com.cssq.base.R.id.tv_cancel)
        view.findViewById<View>(com.cssq.base.R.id.iv_close)?.clickNoRepeat {
            dialog.dismiss()
        }
        tvOk.setOnClickListener {
            dialog.dismiss()
            onCompleted()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    /** 显示通用确认弹窗。 */
    fun showCommonConfirmDialog(activity: Activity, content: String?, onCompleted: () -> Unit): Dialog {
        // A null content keeps the layout's text in tv_title; any other value, even an empty
        // string, replaces it. Confirm dismisses first and then calls onCompleted, while cancel
        // and iv_close only dismiss. All four views must exist, as none is null-checked.
        val dialog = SheetDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_common_confirm, null)
        val tvContent = view.findViewById<TextView>(com.cssq.base.R.id.tv_title)
        val tvOk = view.findViewById<TextView>(R.id.tv_sure)
        val tvCancel = view.findViewById<TextView>(com.cssq.base.R.id.tv_cancel)
        val ivClose = view.findViewById<ImageView>(com.cssq.base.R.id.iv_close)
        if (null != content) tvContent.text = content
        tvOk.setOnClickListener {
            dialog.dismiss()
            onCompleted()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        ivClose.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    /** 显示通用确认弹窗（业务方传入标题/内容）。 */
    fun showCommonDialog(activity: Activity, title: String, content: String, onCompleted: () -> Unit): Dialog {
        // Same flow as showCommonConfirmDialog, but title and content are always written and there
        // is no close icon. Back cannot close it.
        val dialog = SheetDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_common, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_dialog_title)
        val tvContent = view.findViewById<TextView>(R.id.tv_dialog_content)
        val tvOk = view.findViewById<TextView>(R.id.tv_sure)
        val tvCancel = view.findViewById<TextView>(com.cssq.base.R.id.tv_cancel)
        tvTitle.text = title
        tvContent.text = content
        tvOk.setOnClickListener {
            dialog.dismiss()
            onCompleted()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    /** 显示删除确认弹窗（可传入内容）。 */
    fun showDeleteHistoryWithContentDialog(activity: Activity, content: String = "", onCompleted: () -> Unit): Dialog {
        // Reuses the delete-history layout. content is written to tv_dialog_content only in the
        // regional variant, where the default empty string blanks that text; other variants ignore
        // content. Unlike showDeleteHistoryConfirmDialog, iv_close gets no listener here.
        val dialog = SheetDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_history_confirm, null)
        val tvOk = view.findViewById<View>(R.id.tv_sure)
        val tvCancel = view.findViewById<View>(com.cssq.base.R.id.tv_cancel)
        if (AppVariant.isRegionalStyle()) view.findViewById<TextView>(R.id.tv_dialog_content)?.text = content
        tvOk.setOnClickListener {
            dialog.dismiss()
            onCompleted()
        }
        tvCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    /** 显示创建铃单对话框。 */
    fun showCreateRingBellDialog(activity: AdBaseActivity<*, *>, sure: (name: String) -> Unit): Dialog {
        // Full-screen name prompt; sure receives the name and runs before the dismiss.
        val dialog = Dialog(activity, R.style.NewADDialogStyle)
        val dataBinding = DialogCreateRingBellBinding.inflate(activity.layoutInflater)
        // tvRingConfirm's selected state mirrors whether etRingName holds any text. It is visual only; the click below
        // still refuses an empty name.
        dataBinding.etRingName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(e: Editable?) {
                // isNullOrEmpty covers a null Editable as well as an empty one.
                dataBinding.tvRingConfirm.isSelected = !e.isNullOrEmpty()
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
            }
        })
        dataBinding.tvRingConfirm.setOnClickListener {
            // The text is not trimmed, so a name of only spaces passes the check and reaches sure
            // unchanged. Example: an empty field shows 请输入铃单名称 and keeps the dialog open.
            val ringName = dataBinding.etRingName.text.toString()
            if (ringName.isEmpty()) {
                ToastUtil.showShort("请输入铃单名称")
            } else {
                sure(ringName)
                dialog.dismiss()
            }
        }
        // tvRingClose closes without calling sure. With back and outside taps disabled, it and
        // tvRingConfirm are the only ways out.
        dataBinding.tvRingClose.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(dataBinding.root)
        dialog.setOnShowListener {
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    /** 显示订购铃声页面。 */
    fun showOrderRingtoneDialog(activity: Activity, videoId: String, parent: Boolean = false): Dialog {
        // Sheet with a WebView showing a web page for videoId. It closes through but_close or the
        // bridge's close action, never through back, and the WebView is destroyed on every
        // dismissal.
        val webViewPop = SheetDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_order_ringtone, null)
        val web: WebView = view.findViewById(R.id.web_view)
        view.findViewById<View>(R.id.but_close).setOnClickListener {
            webViewPop.dismiss()
        }

        // The base address ends in a query key, so videoId is appended as is, with no URL
        // encoding.
        var url = "https://iring.diyring.cc/friend/YOUR_IRING_PARTNER_ID?wno="

        //支持第三方
        val cm = CookieManager.getInstance()
        // Third-party cookies are allowed for this WebView only, through the shared CookieManager.
        cm.setAcceptThirdPartyCookies(web, true)
        //基本配置
        val webSetting = web.settings
        // JavaScript must be on for the page's scripts and for the bridge registered below.
        webSetting.javaScriptEnabled = true
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        webSetting.domStorageEnabled = true
        // Wide viewport with overview mode lays the page out at its own width and zooms it to fit
        // the view.
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true
        // Lets the page start media playback without a user gesture.
        webSetting.mediaPlaybackRequiresUserGesture = false
        val jsBridge = JsBridge()
        // The bridge's close action dismisses the sheet, which also destroys the WebView through
        // the dismiss listener.
        jsBridge.setOnClose { webViewPop.dismiss() }
        // Registered before loadUrl, since an interface added with addJavascriptInterface becomes
        // visible to the page only on a later load.
        web.addJavascriptInterface(jsBridge, "KuYinExt")
        // When parent is true the second base address is used; either way, videoId is appended to
        // the chosen base.
        if (parent) url = "https://vring.kuyin123.com/friend/YOUR_VRING_PARTNER_ID?videoId="
        web.loadUrl(url + videoId)
        // 在 Dialog 消失时销毁 WebView
        webViewPop.setOnDismissListener {
            // Runs after any dismissal, whether from but_close or the bridge, releasing the
            // WebView; the dialog is not reused afterward.
            web.destroy()
        }
        webViewPop.setContentView(view)
        // Back cannot close it, so but_close and the bridge are the ways out.
        webViewPop.setCancelable(false)
        webViewPop.show()
        return webViewPop
    }

}
