package com.syvavo.whatstools.statussaver.directchat.whatsbox;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.MainActivity;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensMainActivity() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }
}
