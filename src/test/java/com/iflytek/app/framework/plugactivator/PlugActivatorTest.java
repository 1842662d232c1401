/*
 * Checks that the application started by the test runner has already registered ten plugin hooks,
 * one per slot, with a fixed class at each slot. It also checks that the teacher core's network
 * stack exists. openProduct takes a JSON string whose productTag picks a plugin and whose
 * productParams.module picks a screen; it must start that module's activity, and getFragmentClass
 * must map the same tag and module to a fragment class. An unknown tag must make openProduct
 * return false.
 */
package com.iflytek.app.framework.plugactivator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.iflytek.icola.lib_base.net.NetWorks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlugActivatorTest {

    /**
     * The array index is the slot number, so reordering entries changes which hook each slot is
     * expected to hold.
     */
    private static final String[] HOOKS = {
            "com.iflytek.elpmobile.marktool.plug.ModuleRouter",
            "com.iflytek.mark.plugin.MarkProductHandler",
            "com.iflytek.report.plugin.ReportHostNavigator",
            "com.iflytek.homework.plugin.HomeworkModule",
            "com.iflytek.onlineteach.plugin.OnlineTeachPluginRulesImp",
            "com.iflytek.supervision.plugin.SupervisionEntryHandler",
            "com.iflytek.lessoncoach.plugin.LessonCoachHomeHandler",
            "com.iflytek.mention.plugin.HomeTaskProvider",
            "com.iflytek.zkk.plugin.ZkkHomePlugin",
            "com.iflytek.ztf.plugin.ZyshHomeProvider"};

    @Test
    public void programStartRegistersEveryHookAndRoutesAProductTagToItsModule() {
        // No registration call is made in this test, so everything below depends on the runner
        // creating this application class.
        assertEquals("com.iflytek.elpmobile.marktool.MarkToolApplication",
                RuntimeEnvironment.getApplication().getClass().getName());
        for (int slot = 0; slot < HOOKS.length; slot++) {
            // The null check comes first so a missing hook fails with its slot number instead of a
            // NullPointerException on getClass.
            assertNotNull("slot " + slot, PlugActivator.getInstance().getHook(slot));
            assertEquals(HOOKS[slot], PlugActivator.getInstance().getHook(slot).getClass().getName());
        }
        // the teacher core is started too: its network stack is set up
        assertNotNull(NetWorks.getInstance());

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(PlugActivator.getInstance().openProduct(home,
                "{\"productTag\":\"m_yjzx\",\"productParams\":{\"module\":\"yjzx_home\"}}"));
        // getNextStartedActivity removes the intent it returns, so a second read would see the
        // next intent, not this one.
        assertEquals("com.iflytek.mark.ui.home.activities.ExamListActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("com.iflytek.mark.ui.home.fragment.ExamListFragment",
                ((Class<?>) PlugActivator.getInstance().getFragmentClass(home, "m_yjzx", "yjzx_home")).getName());
        // a tag no plugin has opens nothing
        assertTrue(!PlugActivator.getInstance().openProduct(home, "{\"productTag\":\"m_none\",\"productParams\":{}}"));
    }
}
