package com.belvoto.matka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belvoto.matka.Activity.ContactUs;
import com.belvoto.matka.Activity.HowToPlay;
import com.belvoto.matka.prefrence.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    private final PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void forget() {
        prefs.clearAll();
    }

    @Test
    public void keepsTheSessionAndTypedValuesUntilCleared() {
        assertFalse(prefs.isLoggedIn());
        assertEquals("", prefs.getAuthToken());
        assertEquals(7, prefs.getInt("coins", 7));
        prefs.setLoggedIn(true);
        prefs.setAuthToken(null);
        prefs.setUserId("u1");
        prefs.saveLong("coins", 5);
        prefs.saveString("language", "hi");
        assertTrue(prefs.isLoggedIn());
        assertEquals("", prefs.getAuthToken());
        assertEquals("u1", prefs.getUserId());
        assertEquals(5, prefs.getLong("coins"));

        prefs.clearSession();
        assertFalse(prefs.isLoggedIn());
        assertEquals("", prefs.getUserId());
        assertEquals("hi", prefs.getString("language"));
        assertEquals(5, prefs.getLong("coins"));

        prefs.clearAll();
        assertEquals("", prefs.getString("language"));
    }

    @Test
    public void bothScreensRunInTheSavedLanguage() {
        prefs.saveString("language", "hi");
        Context[] screens = {
                Robolectric.buildActivity(HowToPlay.class).setup().get(),
                Robolectric.buildActivity(ContactUs.class).setup().get()};
        for (Context screen : screens)
            assertEquals("hi", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
