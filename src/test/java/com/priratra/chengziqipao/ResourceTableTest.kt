/*
 * Inflates the settings layout through its view binding under Robolectric and checks that the id
 * and style constants resolve to the resource entries they are named after, one of them given as a
 * literal number.
 */
package com.priratra.chengziqipao

import android.view.LayoutInflater
import com.priratra.chengziqipao.databinding.FragmentSettingsBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceTableTest {
    @Test
    fun settingsLayoutInflatesWithTheIdsThatRJavaHolds() {
        val context = RuntimeEnvironment.getApplication()
        val binding = FragmentSettingsBinding.inflate(LayoutInflater.from(context))
        val uid = binding.root.findViewById<android.widget.TextView>(R.id.tv_user_uid)
        assertNotNull(uid)
        // The literal must resolve to tv_user_uid, so any change that renumbers resource ids fails
        // here even though R.id still compiles.
        assertEquals("tv_user_uid", context.resources.getResourceEntryName(2131363575))
        assertEquals("Theme.Chengziqipao", context.resources.getResourceEntryName(R.style.Theme_Chengziqipao))
    }
}
