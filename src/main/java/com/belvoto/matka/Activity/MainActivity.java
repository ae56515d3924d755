package com.belvoto.matka.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belvoto.matka.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        opens(R.id.howToPlay, HowToPlay.class);
        opens(R.id.contactUs, ContactUs.class);
        opens(R.id.chat, ChatActivity.class);
        opens(R.id.adminChats, AdminChatListActivity.class);
    }

    private void opens(int buttonId, Class<?> screen) {
        findViewById(buttonId).setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }
}
