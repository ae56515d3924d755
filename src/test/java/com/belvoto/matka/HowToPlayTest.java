package com.belvoto.matka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.belvoto.matka.Activity.HowToPlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HowToPlayTest {

    private HowToPlay open(String mobile, String session) {
        Screens.store("mobile", mobile);
        Screens.store("session", session);
        return Robolectric.buildActivity(HowToPlay.class).setup().get();
    }

    @Test
    public void showsTheHowToPlayTextOfAKnownSession() throws Exception {
        BackendServer.start(BackendServer.PORT);
        HowToPlay screen = open("9876543210", "demo-session");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress);
        WebView text = screen.findViewById(R.id.text);
        Screens.until(() -> shadowOf(text).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("<h2>How to Play</h2>"));
        assertFalse(progress.isShowing());

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongOrAbsentSessionIsNotAuthorized() throws Exception {
        BackendServer.start(BackendServer.PORT);
        for (String session : new String[] {"stolen", null}) {
            ShadowToast.reset();
            HowToPlay screen = open("9876543210", session);
            Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("You are not authorized to use this, please login again", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf((WebView) screen.findViewById(R.id.text)).getLastLoadDataWithBaseURL());
        }
    }

    @Test
    public void withNoServerItAsksToCheckTheConnection() throws Exception {
        BackendServer.stop();
        open("9876543210", "demo-session");
        Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
