/*
 * Drives every dialog in PrivacyDialogs inside the launcher activity under Robolectric, checking
 * what the user sees and what each button calls back. Posted and delayed work on the main looper
 * runs only when idle() moves its clock, which is how the 700 ms consent delay and the
 * script-driven close are timed. The variant, business id and exit flag live in global objects
 * that each case sets and that are reset afterwards. Texts are compared in full, so a changed
 * string resource breaks these cases.
 */
package unnamed

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Environment
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.csszy.music.R
import com.hncj.android.ad.repository.localcache.AdConfigCache
import com.obsadex.play.SplashActivity
import com.obsadex.play.ui.main.AgreementAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PrivacyDialogsTest {
    /** The app's own activity; it opens its privacy dialog on start, under the dialogs opened here. */
    private val host by lazy { Robolectric.buildActivity(SplashActivity::class.java).setup().get() }

    /**
     * These three objects keep their values from one case to the next, so each is put back: no
     * variant, a cleared business id and no direct exit.
     */
    @After
    fun resetSettings() {
        AppVariant.style = null
        AdConfigCache.businessId = ""
        ExitConfig.exitDirectly = false
    }

    /**
     * The dialog Robolectric saw shown most recently: after a click, whatever dialog that click
     * opened, or the same one if none opened.
     */
    private fun latest() = ShadowDialog.getLatestDialog()
    /**
     * Advances the main looper by millis and runs whatever falls due; with 0 it runs only what is
     * already due.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun privacyDialogTextsFollowCompanyAndVariant() {
        // Touching host creates the activity, whose start shows the default consent dialog that
        // latest() then returns.
        host
        val plain = latest()
        assertEquals("欢迎使用", plain.text(R.id.tv_welcome))
        assertEquals("音乐软件稍后将向您申请获取相关权限，在此，我们对一些重要权限的使用作出解释说明，请您仔细阅读并充分理解。", plain.text(R.id.tv_permission_intro))
        val list = plain.findViewById<RecyclerView>(R.id.rv_permission)
        // The default variant lists four rows in this order: phone, storage, camera, phone state.
        val icons = (list.adapter as AgreementAdapter).data.map { it.iconRes }
        assertEquals(listOf(R.drawable.icon_permission_phone, R.drawable.icon_permission_strorage, R.drawable.icon_permission_camera, R.drawable.icon_permission_phone_state), icons)
        // Lets the RecyclerView lay out its rows, so that getChildAt(2), the camera row, exists.
        idle()
        assertEquals("读取摄像头是用于头像设置，实现android软件功能。", list.getChildAt(2).findViewById<TextView>(R.id.tv_agreement_text).text.toString())

        // With a business id set, the welcome line embeds it, and the THANKS and REGIONAL variants
        // below place it in their own wording.
        AdConfigCache.businessId = "声乐科技"
        assertEquals("欢迎来到音乐（声乐科技）", PrivacyDialogs.showYinsiDialog(host, true) {}.text(R.id.tv_welcome))
        AppVariant.style = AppVariant.Style.THANKS
        val thanks = PrivacyDialogs.showYinsiDialog(host, true) {}
        assertEquals("感谢您的信任和使用(声乐科技)", thanks.text(R.id.tv_welcome))
        assertEquals("请您在点击之前仔细阅读并充分理解相关条款，方便您了解自己的相关权利。", thanks.text(R.id.tv_agreement))
        AppVariant.style = AppVariant.Style.REGIONAL
        val regional = PrivacyDialogs.showYinsiDialog(host, true) {}
        assertEquals("尊敬的用户伙伴（声乐科技）!", regional.text(R.id.tv_welcome))
        // The regional variant leaves the permission list without an adapter.
        assertNull(regional.findViewById<RecyclerView>(R.id.rv_permission).adapter)
    }

    @Test
    fun privacyAcceptTicksAndAllows700msLater() {
        // The text and the box both accept; each round gets a fresh dialog and counter.
        for (tapped in listOf(R.id.tv_agree, R.id.cb_agree)) {
            var allowed = 0
            val dialog = PrivacyDialogs.showYinsiDialog(host, true) { allowed++ }
            // Timeline from the first tap: the second tap at 300 ms changes nothing and the box
            // stays ticked. At 699 ms (300 + 399) the callback is still pending; at 700 ms it
            // fires once and the dialog closes; 300 ms later it has not fired again.
            dialog.click(tapped)
            idle(300)
            dialog.click(tapped)
            assertTrue(dialog.findViewById<CheckBox>(R.id.cb_agree).isChecked)
            idle(399)
            assertEquals(0, allowed)
            assertTrue(dialog.isShowing)
            idle(1)
            assertEquals(1, allowed)
            assertFalse(dialog.isShowing)
            idle(300)
            assertEquals(1, allowed)
        }
    }

    @Test
    fun privacyRefusalOpensConfirmWhoseAcceptAllows() {
        var allowed = 0
        val dialog = PrivacyDialogs.showYinsiDialog(host, true) { allowed++ }
        // Refusing closes the consent dialog and opens the confirm step in its place.
        dialog.click(R.id.tv_refuse)
        val confirm = latest()
        assertFalse(dialog.isShowing)
        assertEquals("您需要同意本隐私政策才能继续使用音乐", confirm.text(R.id.tv_confirm_content))
        // Agreeing there runs the same allow callback once, closes the confirm dialog and leaves
        // the activity running.
        confirm.click(R.id.tv_agree)
        assertEquals(1, allowed)
        assertFalse(confirm.isShowing)
        assertFalse(host.isFinishing)
    }

    @Test
    fun privacyRefusalFinishesAtOnceInExitVariants() {
        AppVariant.style = AppVariant.Style.REGIONAL
        val dialog = PrivacyDialogs.showYinsiDialog(host, true) {}
        // In REGIONAL, refusal finishes the activity and closes the dialog without opening
        // anything new, which assertSame proves.
        dialog.click(R.id.tv_refuse)
        assertTrue(host.isFinishing)
        assertSame(dialog, latest())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun privacyWindowSitsAtBottomInBottomSheetVariant() {
        // The default consent window is built at MATCH_PARENT height (-1), for comparison with the
        // bottom-sheet window.
        val full = PrivacyDialogs.showYinsiDialog(host, true) {}
        idle()
        AppVariant.style = AppVariant.Style.BOTTOM_SHEET
        val sheet = PrivacyDialogs.showYinsiDialog(host, true) {}
        idle()
        assertEquals(-1, full.window!!.attributes.height)
        // The bottom-sheet variant pins the window to the bottom at full width (-1) and
        // wrap-content height (-2).
        assertEquals(Gravity.BOTTOM, sheet.window!!.attributes.gravity)
        assertEquals(-1, sheet.window!!.attributes.width)
        assertEquals(-2, sheet.window!!.attributes.height)
    }

    @Test
    fun strictDialogAcceptsOnlyATickedBox() {
        // The default variant and MUST_CHECK behave alike here; the toast log is reset each round
        // so the check reads that round's toast.
        for (style in listOf(null, AppVariant.Style.MUST_CHECK)) {
            AppVariant.style = style
            ShadowToast.reset()
            var allowed = 0
            val dialog = PrivacyDialogs.showAgreementStrictModeDialog(host, true) { allowed++ }
            // An unticked box blocks acceptance: a toast appears, nothing is called back and the
            // dialog stays up.
            dialog.click(R.id.tv_agree)
            assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast())
            assertTrue(dialog.isShowing)
            // Ticking the box directly and then tapping agree runs the callback once and closes
            // the dialog.
            dialog.findViewById<CheckBox>(R.id.must_check_box).isChecked = true
            dialog.click(R.id.tv_agree)
            assertEquals(1, allowed)
            assertFalse(dialog.isShowing)
        }
    }

    @Test
    fun strictStartAlignedTextNamesTheApp() {
        AppVariant.style = AppVariant.Style.START_ALIGNED
        val intro = PrivacyDialogs.showAgreementStrictModeDialog(host, true) {}.text(R.id.tv_intro)
        // Only the fragment that names the app is checked, so the rest of the START_ALIGNED intro
        // may change.
        assertTrue(intro.contains("更好的用户体验音乐APP需要申请"))
    }

    @Test
    fun strictRefusalObeysExitConfigFirst() {
        // With ExitConfig off, refusal in the default variant opens the confirm step.
        val dialog = PrivacyDialogs.showAgreementStrictModeDialog(host, true) {}
        dialog.click(R.id.tv_refuse)
        assertEquals("您需要同意本隐私政策才能继续使用音乐", latest().text(R.id.tv_confirm_content))
        // With it on, the same refusal finishes the activity at once and opens no confirm dialog.
        ExitConfig.exitDirectly = true
        val direct = PrivacyDialogs.showAgreementStrictModeDialog(host, true) {}
        direct.click(R.id.tv_refuse)
        assertTrue(host.isFinishing)
        assertSame(direct, latest())
    }

    @Test
    fun permissionTipShowsAndClosesOnTap() {
        // The title and the content are the two text arguments, in that order.
        val tip = PrivacyDialogs.showPermissionTipDialog("存储权限", "用于保存图片", host)
        assertEquals("存储权限", tip.text(R.id.tv_title))
        assertEquals("用于保存图片", tip.text(R.id.tv_content))
        (tip.findViewById<View>(R.id.tv_title).parent as View).performClick()
        // The tap went to the title's parent, the container that closes the tip.
        assertFalse(tip.isShowing)
    }

    /** Taps tv_copy and answers the storage request, checking the tip closes; returns the customer dialog. */
    private fun answerStorageRequest(result: Int): Dialog {
        val dialog = PrivacyDialogs.showCustomerQqSafeDialog(host)
        // tv_copy asks for WRITE_EXTERNAL_STORAGE and shows an explanatory tip while the request
        // is open.
        dialog.click(R.id.tv_copy)
        idle()
        val tip = latest()
        assertEquals("存储权限使用说明：", tip.text(R.id.tv_title))
        // Robolectric records the request instead of showing a system prompt, so the answer is
        // delivered by hand.
        val request = shadowOf(host).lastRequestedPermission
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // Granting in the shadow first makes any later permission check agree with the result
        // passed in.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(host).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // Delivers the answer through the activity; the idle that follows runs whatever that
        // posted, after which the tip must be gone in either case.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        idle()
        assertFalse(tip.isShowing)
        return dialog
    }

    @Test
    fun grantedStorageSavesTheQrCode() {
        // A grant closes the customer dialog and leaves exactly one PNG in the shared Pictures
        // folder.
        val dialog = answerStorageRequest(PackageManager.PERMISSION_GRANTED)
        assertFalse(dialog.isShowing)
        val saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()!!.single()
        // The file name starts with the drawable's entry name, and the decoded image is 96 px
        // wide.
        assertTrue(saved.name.startsWith("iv_qw_qr") && saved.name.endsWith(".png"))
        assertEquals(96, BitmapFactory.decodeFile(saved.path).width)
    }

    @Test
    fun storageRefusedForGoodToastsAndStays() {
        // A refusal shows the storage toast and keeps the customer dialog open for another try.
        val dialog = answerStorageRequest(PackageManager.PERMISSION_DENIED)
        assertEquals("未开启该应用存储权限，无法保存图片", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
    }

    @Test
    fun rejectTipsTitleCancelAndConfirm() {
        var confirmed = 0
        // Without a title argument the tip shows its default title; cancel closes it with no
        // callback.
        val plain = PrivacyDialogs.showRejectPermissionTipsDialog(host) { confirmed++ }
        assertEquals("权限未开启", plain.text(R.id.tv_reject_title))
        plain.click(R.id.tv_reject_cancel)
        assertFalse(plain.isShowing)
        assertEquals(0, confirmed)

        lateinit var titled: Dialog
        var showingOnConfirm = false
        // The confirm callback reads isShowing, which proves that it runs before the dialog is
        // dismissed.
        titled = PrivacyDialogs.showRejectPermissionTipsDialog(host, "需要存储权限") { showingOnConfirm = titled.isShowing }
        assertEquals("需要存储权限", titled.text(R.id.tv_reject_title))
        titled.click(R.id.tv_reject_confirm)
        assertTrue(showingOnConfirm)
        assertFalse(titled.isShowing)

        // START_ALIGNED moves the content to top-start and fills the confirm button with #007bff.
        AppVariant.style = AppVariant.Style.START_ALIGNED
        val aligned = PrivacyDialogs.showRejectPermissionTipsDialog(host) {}
        assertEquals(Gravity.START or Gravity.TOP, aligned.findViewById<LinearLayout>(R.id.ll_reject).gravity)
        val fill = aligned.findViewById<View>(R.id.tv_reject_confirm).background as GradientDrawable
        assertEquals(Color.parseColor("#007bff"), fill.color!!.defaultColor)
    }

    @Test
    fun sexDialogHighlightsChoiceAndReportsIt() {
        val reported = mutableListOf<Int>()
        // Passing 男 preselects male: a white fill on tv_male and #F4F4F4 on tv_female.
        val male = PrivacyDialogs.showSexDialog(host, "男") { reported += it }
        fun Dialog.fill(id: Int) = (findViewById<View>(id).background as GradientDrawable).color!!.defaultColor
        assertEquals(Color.WHITE, male.fill(R.id.tv_male))
        assertEquals(Color.parseColor("#F4F4F4"), male.fill(R.id.tv_female))
        male.click(R.id.tv_sex_confirm)
        // The second dialog starts with female highlighted; after taps on male, female and male,
        // the last tap wins and male is white.
        val other = PrivacyDialogs.showSexDialog(host, "") { reported += it }
        assertEquals(Color.WHITE, other.fill(R.id.tv_female))
        other.click(R.id.tv_male)
        other.click(R.id.tv_female)
        other.click(R.id.tv_male)
        assertEquals(Color.WHITE, other.fill(R.id.tv_male))
        assertEquals(Color.parseColor("#F4F4F4"), other.fill(R.id.tv_female))
        other.click(R.id.tv_sex_confirm)
        // Both confirms reported 1, the value for a male choice.
        assertEquals(listOf(1, 1), reported)
        val closed = PrivacyDialogs.showSexDialog(host, "女") { reported += it }
        // Closing with tv_sex_close reports nothing, so the list still has two entries.
        closed.click(R.id.tv_sex_close)
        assertFalse(closed.isShowing)
        assertEquals(2, reported.size)
    }

    @Test
    fun topPermissionTipsIsBuiltAtTheTopUnshown() {
        // Unlike the other dialogs, this one is returned unshown, already placed at the top, with
        // its name and description filled in.
        val tips = PrivacyDialogs.showTopPermissionTips(host, "相机权限", "用于扫码")
        assertFalse(tips.isShowing)
        assertEquals(Gravity.TOP, tips.window!!.attributes.gravity)
        assertEquals("相机权限", tips.text(R.id.must_permission_name_tv))
        assertEquals("用于扫码", tips.text(R.id.must_permission_desc_tv))
    }

    @Test
    fun createAndRenameSheetsHandOnTheName() {
        // The create and rename sheets share one contract, so the same steps run against both.
        for (show in listOf(PrivacyDialogs::showCreateSheet, PrivacyDialogs::showRenameSheet)) {
            val names = mutableListOf<String>()
            var complete = {}
            // The callback receives the typed name and a completion, and the sheet stays open
            // until that completion runs.
            show(host) { name, onComplete -> names += name; complete = onComplete }
            val sheet = latest()
            assertEquals(Gravity.BOTTOM, sheet.window!!.attributes.gravity)
            val field = sheet.findViewById<EditText>(R.id.must_name_et)
            val clear = sheet.findViewById<View>(R.id.img_et_clear)
            // Typing shows the clear button; tapping it empties the field and hides the button
            // again.
            field.setText("跑步")
            assertEquals(View.VISIBLE, clear.visibility)
            clear.performClick()
            assertEquals("", field.text.toString())
            assertEquals(View.GONE, clear.visibility)
            field.setText("夜跑")
            // Confirm hands on only the current text, here the second name.
            sheet.click(R.id.must_confirm_any)
            assertEquals(listOf("夜跑"), names)
            assertTrue(sheet.isShowing)
            complete()
            assertFalse(sheet.isShowing)
            // A fresh sheet with a no-op callback checks that cancel closes it.
            show(host) { _, _ -> }
            latest().click(R.id.must_cancel_any)
            assertFalse(latest().isShowing)
        }
    }

    @Test
    fun deleteSheetConfirmsOrCloses() {
        var deleted = 0
        PrivacyDialogs.showDeleteSheet(host) { deleted++ }
        val sheet = latest()
        // Confirm deletes once and closes. The cancel button and the close icon each close a fresh
        // sheet without deleting, so the count stays 1.
        sheet.click(R.id.must_confirm_any)
        assertEquals(1, deleted)
        assertFalse(sheet.isShowing)
        for (closer in listOf(R.id.must_cancel_any, R.id.iv_cancel_any)) {
            PrivacyDialogs.showDeleteSheet(host) { deleted++ }
            latest().click(closer)
            assertFalse(latest().isShowing)
        }
        assertEquals(1, deleted)
    }

    @Test
    fun equitySheetLeavesClosingToConfirmAndCancel() {
        val calls = mutableListOf<String>()
        var complete = {}
        // The arguments are the confirm, cancel and close actions; confirm and cancel each receive
        // a completion that closes the sheet.
        PrivacyDialogs.showEquityDialog(host, { calls += "confirm"; complete = it }, { calls += "cancel"; complete = it }) { calls += "close" }
        val sheet = latest()
        for (button in listOf(R.id.must_confirm_any, R.id.must_cancel_any)) {
            // Neither button closes the sheet itself; only running the last completion does.
            sheet.click(button)
            assertTrue(sheet.isShowing)
        }
        complete()
        assertFalse(sheet.isShowing)
        PrivacyDialogs.showEquityDialog(host, {}, {}) { calls += "close" }
        // The close button runs the close action and closes the sheet by itself.
        latest().click(R.id.must_close_any)
        assertFalse(latest().isShowing)
        assertEquals(listOf("confirm", "cancel", "close"), calls)
    }

    @Test
    fun deleteHistoryConfirmClosesBeforeCompleting() {
        lateinit var dialog: Dialog
        var showingOnComplete: Boolean? = null
        dialog = PrivacyDialogs.showDeleteHistoryConfirmDialog(host) { showingOnComplete = dialog.isShowing }
        // The completion sees the dialog already dismissed, so it runs after dismissal. Cancel and
        // the close icon dismiss without completing, which leaves the recorded false in place.
        dialog.click(R.id.tv_sure)
        assertEquals(false, showingOnComplete)
        for (closer in listOf(R.id.tv_cancel, R.id.iv_close)) {
            val other = PrivacyDialogs.showDeleteHistoryConfirmDialog(host) { showingOnComplete = true }
            other.click(closer)
            assertFalse(other.isShowing)
        }
        assertEquals(false, showingOnComplete)
    }

    @Test
    fun commonConfirmKeepsLayoutTextWithoutContent() {
        var completed = 0
        // A null content keeps the layout's own title; a given content replaces it.
        assertEquals("确定要这样做吗？", PrivacyDialogs.showCommonConfirmDialog(host, null) {}.text(R.id.tv_title))
        val dialog = PrivacyDialogs.showCommonConfirmDialog(host, "清空歌单？") { completed++ }
        assertEquals("清空歌单？", dialog.text(R.id.tv_title))
        dialog.click(R.id.tv_sure)
        assertEquals(1, completed)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun commonDialogShowsTitleAndContent() {
        var completed = 0
        val dialog = PrivacyDialogs.showCommonDialog(host, "提示", "确定退出登录？") { completed++ }
        assertEquals("提示", dialog.text(R.id.tv_dialog_title))
        assertEquals("确定退出登录？", dialog.text(R.id.tv_dialog_content))
        // Cancel closes the dialog without completing.
        dialog.click(R.id.tv_cancel)
        assertFalse(dialog.isShowing)
        assertEquals(0, completed)
    }

    @Test
    fun deleteHistoryContentOnlyInRegionalVariant() {
        // Outside REGIONAL the content argument is ignored and the layout's text stays; in
        // REGIONAL the argument replaces that text.
        assertEquals("确定删除播放记录吗？", PrivacyDialogs.showDeleteHistoryWithContentDialog(host, "删除这首歌？") {}.text(R.id.tv_dialog_content))
        AppVariant.style = AppVariant.Style.REGIONAL
        var completed = 0
        val dialog = PrivacyDialogs.showDeleteHistoryWithContentDialog(host, "删除这首歌？") { completed++ }
        assertEquals("删除这首歌？", dialog.text(R.id.tv_dialog_content))
        dialog.click(R.id.tv_sure)
        assertEquals(1, completed)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun ringListDialogRefusesAnEmptyName() {
        val names = mutableListOf<String>()
        val dialog = PrivacyDialogs.showCreateRingBellDialog(host) { names += it }
        // An empty name gives a toast and keeps the dialog open.
        dialog.click(R.id.tv_ring_confirm)
        assertEquals("请输入铃单名称", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.et_ring_name).setText("起床铃")
        // Typing a name selects the confirm button; confirm then hands on the name and closes the
        // dialog.
        assertTrue(dialog.findViewById<View>(R.id.tv_ring_confirm).isSelected)
        dialog.click(R.id.tv_ring_confirm)
        assertEquals(listOf("起床铃"), names)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun ringtonePageLoadsPartnerUrlAndClosesFromScript() {
        val dialog = PrivacyDialogs.showOrderRingtoneDialog(host, "v42")
        val web = shadowOf(dialog.findViewById<WebView>(R.id.web_view))
        // The id goes in as the wno query parameter of the first partner page.
        assertEquals("https://iring.diyring.cc/friend/YOUR_IRING_PARTNER_ID?wno=v42", web.lastLoadedUrl)
        (web.getJavascriptInterface("KuYinExt") as JsBridge).close()
        // The bridge registered as KuYinExt is a JsBridge whose close() only posts, so the dialog
        // stays up until the looper runs.
        assertTrue(dialog.isShowing)
        idle()
        assertFalse(dialog.isShowing)
        // Closing the dialog also destroys the WebView.
        assertTrue(web.wasDestroyCalled())
        // With parent = true, the page is the second partner page, with the id passed as videoId.
        val parent = PrivacyDialogs.showOrderRingtoneDialog(host, "v42", parent = true)
        assertEquals("https://vring.kuyin123.com/friend/YOUR_VRING_PARTNER_ID?videoId=v42",
            shadowOf(parent.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
