package com.iflytek.lib.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinnedResourcesTest {

    @Test
    public void pinnedIdsOfTheToolLibraryResolveToTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("view_tools", context.getResources().getResourceEntryName(R.layout.view_tools));
        assertEquals("btn_cloud_class", context.getResources().getResourceEntryName(R.id.btn_cloud_class));
        assertEquals("AppTheme", context.getResources().getResourceEntryName(R.style.AppTheme));
        View view = LayoutInflater.from(context).inflate(R.layout.view_tools, null);
        assertNotNull(view);
        assertNotNull(context.getResources().getDrawable(android.support.v7.appcompat.R.drawable.abc_btn_check_material, null));
    }
}
