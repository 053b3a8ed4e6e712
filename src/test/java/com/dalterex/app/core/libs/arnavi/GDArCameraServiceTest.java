/*
 * Creates GDArCameraService through Robolectric, then binds, unbinds and destroys it, checking the
 * binder type and the unbind result.
 */
package com.dalterex.app.core.libs.arnavi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import binder.ServiceBinder;

@RunWith(RobolectricTestRunner.class)
public class GDArCameraServiceTest {

    @Test
    public void bindsAndAsksToBeRebound() {
        ServiceController<GDArCameraService> controller = Robolectric.buildService(GDArCameraService.class).create();
        assertTrue(controller.get().onBind(new Intent()) instanceof ServiceBinder);
        // Returning true from onUnbind makes Android call onRebind when a client binds again.
        assertTrue(controller.get().onUnbind(new Intent()));
        controller.destroy();
    }
}
