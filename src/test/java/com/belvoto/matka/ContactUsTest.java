package com.belvoto.matka;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belvoto.matka.Activity.ContactUs;
import com.belvoto.matka.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    @Test
    public void showsAndDialsTheStoredNumberAndGoesBackHome() {
        Screens.store("whatsapp", "9123456780");
        ContactUs screen = Robolectric.buildActivity(ContactUs.class).setup().get();
        TextView mobile = screen.findViewById(R.id.mobile);
        assertEquals("9123456780", mobile.getText().toString());

        mobile.performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9123456780", dial.getData().toString());

        screen.findViewById(R.id.back).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
    }
}
