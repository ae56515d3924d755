package com.belvoto.matka.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvoto.matka.Adapter.AdapterChat;
import com.belvoto.matka.R;
import com.belvoto.matka.Utils.constant;
import com.belvoto.matka.server.ChatUtils;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;

/**
 * The user's own chat with the admin, keyed by the stored mobile, live between onStart and onStop.
 */
public class ChatActivity extends AppCompatActivity {

    private final ArrayList<String> msg = new ArrayList<>();
    private final ArrayList<String> time = new ArrayList<>();
    private final ArrayList<String> sender = new ArrayList<>();
    private final ArrayList<String> type = new ArrayList<>();
    private AdapterChat adapter;
    private RecyclerView chatList;
    private ChatUtils chatUtils;
    private ListenerRegistration listener;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        chatUtils = ChatUtils.getInstance();
        chatUtils.init(this);
        userId = getSharedPreferences(constant.prefs, Context.MODE_PRIVATE).getString("mobile", "");

        chatList = findViewById(R.id.chatList);
        chatList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdapterChat(this, msg, time, sender, type);
        chatList.setAdapter(adapter);

        EditText input = findViewById(R.id.messageInput);
        findViewById(R.id.send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return;
            chatUtils.sendMessage(userId, text);
            input.setText("");
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        listener = chatUtils.getUserChatsQuery(userId).addSnapshotListener((snapshots, e) -> {
            if (snapshots == null) return;
            msg.clear();
            time.clear();
            sender.clear();
            type.clear();
            for (DocumentSnapshot doc : snapshots.getDocuments()) {
                msg.add(doc.getString("message"));
                time.add(ChatUtils.formatTimestamp(doc.getTimestamp("timestamp")));
                sender.add(doc.getString("sender"));
                type.add(doc.getString("type"));
            }
            adapter.notifyDataSetChanged();
            if (!msg.isEmpty()) chatList.scrollToPosition(msg.size() - 1);
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        listener.remove();
    }
}
