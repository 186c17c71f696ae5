/*
 * Checks the app's data binding mapper against the real layouts under Robolectric. It covers which
 * layouts inflate to a generated binding, how a wrong or absent root tag is refused, what the tag
 * and BR lookups return, and the order of the dependency mappers.
 */
package com.obsadex.play

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.csszy.music.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
    private val mapper = DataBinderMapperImpl()

    /**
     * Turns a layout name into its generated class, e.g. dialog_yinsi_new into
     * com.obsadex.play.databinding.DialogYinsiNewBindingImpl, and gives null if no such class
     * loads.
     */
    private fun bindingClassOf(name: String) = runCatching {
        Class.forName("com.obsadex.play.databinding." + name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "BindingImpl")
    }.getOrNull()

    @Test
    fun everyMappedLayoutInflatesToItsBinding_othersGiveNull() {
        var mapped = 0
        // Reads every layout id by reflection over R.layout's static fields.
        for (field in R.layout::class.java.fields) {
            val expected = bindingClassOf(field.name)
            // A layout with no binding class is tried only if its name starts with dialog_, and it
            // must then inflate to null, which the assertion below checks against the null
            // expected class.
            if (expected == null && !field.name.startsWith("dialog_")) continue
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, field.getInt(null), null, false)
            // The layout name is the failure message, so a mismatch names the layout.
            assertEquals(field.name, expected, binding?.javaClass)
            if (expected != null) mapped++
        }
        // Pins the number of layouts that have a binding, so adding or dropping a bound layout
        // means changing this count.
        assertEquals(152, mapped)
    }

    @Test
    fun wrongOrMissingRootTagIsRefused() {
        val view = View(RuntimeEnvironment.getApplication())
        view.tag = "layout/activity_about_0"
        // One layout of each group of 50 local ids, each handled by its own create method.
        for (name in listOf("dialog_nickname", "dialog_reject_permission_tips", "fragment_rank", "play_bottom_sheet_dialog")) {
            val layout = R.layout::class.java.getField(name).getInt(null)
            // A mapped layout whose root tag names another layout is refused with
            // IllegalArgumentException, whichever create method handles it.
            val error = assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, view, layout) }
            assertEquals("The tag for $name is invalid. Received: layout/activity_about_0", error.message)
        }
        view.tag = null
        // With no tag at all, a mapped layout throws a RuntimeException, while the unmapped
        // dialog_common just gets null.
        assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, view, R.layout.activity_about) }
        assertNull(mapper.getDataBinder(null, view, R.layout.dialog_common))
    }

    @Test
    fun multiViewBindingIsNull() {
        val view = inflater.inflate(R.layout.activity_about, null)
        // The array overload returns null for a mapped layout, both with one view and with none.
        assertNull(mapper.getDataBinder(null, arrayOf(view), R.layout.activity_about))
        assertNull(mapper.getDataBinder(null, arrayOf(), R.layout.activity_about))
    }

    @Test
    fun lookupsByTagAndBrId() {
        // Tags take the form layout/<name>_0; an unknown name or a null tag gives 0.
        assertEquals(R.layout.dialog_yinsi_new, mapper.getLayoutId("layout/dialog_yinsi_new_0"))
        assertEquals(0, mapper.getLayoutId("layout/dialog_common_0"))
        assertEquals(0, mapper.getLayoutId(null))
        // BR id 0 is _all, and id 1 has no name.
        assertEquals("_all", mapper.convertBrIdToString(0))
        assertNull(mapper.convertBrIdToString(1))
        // The dependencies are the base-adapters mapper and the BRVAH mapper, in that order.
        assertEquals(
            listOf(androidx.databinding.library.baseAdapters.DataBinderMapperImpl::class.java, com.chad.library.DataBinderMapperImpl::class.java),
            mapper.collectDependencies().map { it.javaClass })
    }
}
