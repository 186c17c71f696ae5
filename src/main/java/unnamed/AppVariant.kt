/*
 * One process-wide switch that the dialog code reads through the predicates below to pick layouts,
 * texts and behaviour. Because it is a mutable object field, whatever sets it affects every dialog
 * shown afterwards, so the tests put it back to null after each case.
 */
package unnamed

/**
 * The privacy-dialog style of this build: one [Style], or none (null), in which case every dialog
 * takes its default branch.
 */
object AppVariant {
    /**
     * style holds a single value, so at most one of these constants is active at a time.
     */
    enum class Style {
        BOTTOM_SHEET, DEAR_USER, DEAR_USER_TITLE, MUST_CHECK, REGIONAL, SERVICE_INTRO, SERVICE_INTRO_EXIT, SHEET_CLOSE,
        START_ALIGNED, STORAGE_TIP, THANKS, THANKS_LINK, TOOL_APP, WELCOME, WELCOME_COLON, WELCOME_EXIT, WELCOME_YOU,
        WELCOME_YOU_EXIT, YOU_FORM
    }

    var style: Style? = null

    /**
     * These are equality checks on a nullable field, so all nineteen predicates answer false while
     * style is null, and at most one answers true.
     */
    fun isBottomSheetStyle() = style == Style.BOTTOM_SHEET
    fun isDearUserStyle() = style == Style.DEAR_USER
    fun isDearUserTitleStyle() = style == Style.DEAR_USER_TITLE
    fun isMustCheckStyle() = style == Style.MUST_CHECK
    fun isRegionalStyle() = style == Style.REGIONAL
    fun isServiceIntroStyle() = style == Style.SERVICE_INTRO
    fun isServiceIntroExitStyle() = style == Style.SERVICE_INTRO_EXIT
    fun isSheetCloseStyle() = style == Style.SHEET_CLOSE
    fun isStartAlignedStyle() = style == Style.START_ALIGNED
    fun isStorageTipStyle() = style == Style.STORAGE_TIP
    fun isThanksStyle() = style == Style.THANKS
    fun isThanksLinkStyle() = style == Style.THANKS_LINK
    fun isToolAppStyle() = style == Style.TOOL_APP
    fun isWelcomeStyle() = style == Style.WELCOME
    fun isWelcomeColonStyle() = style == Style.WELCOME_COLON
    fun isWelcomeExitStyle() = style == Style.WELCOME_EXIT
    fun isWelcomeYouStyle() = style == Style.WELCOME_YOU
    fun isWelcomeYouExitStyle() = style == Style.WELCOME_YOU_EXIT
    fun isYouFormStyle() = style == Style.YOU_FORM
}
