package com.belvoto.matka;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.belvoto.matka.Activity.AdminChatListActivity;
import com.belvoto.matka.Activity.ChatActivity;
import com.belvoto.matka.Activity.ContactUs;
import com.belvoto.matka.Activity.HowToPlay;
import com.belvoto.matka.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.howToPlay, R.id.contactUs, R.id.chat, R.id.adminChats};
        Class<?>[] screens = {HowToPlay.class, ContactUs.class, ChatActivity.class, AdminChatListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
