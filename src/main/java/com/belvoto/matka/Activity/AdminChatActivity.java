package com.belvoto.matka.Activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvoto.matka.Adapter.AdminChatAdapter;
import com.belvoto.matka.R;
import com.belvoto.matka.server.ChatUtils;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One user's conversation for the admin, live between onStart and onStop.
 */
public class AdminChatActivity extends AppCompatActivity {

    private final ArrayList<HashMap<String, String>> messages = new ArrayList<>();
    private AdminChatAdapter adapter;
    private ChatUtils chatUtils;
    private ListenerRegistration listener;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_chat);
        chatUtils = ChatUtils.getInstance();
        chatUtils.init(this);
        userId = getIntent().getStringExtra("userId");
        setTitle(getIntent().getStringExtra("userName"));

        adapter = new AdminChatAdapter(this, messages);
        ((ListView) findViewById(R.id.messageList)).setAdapter(adapter);

        EditText input = findViewById(R.id.messageInput);
        findViewById(R.id.send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return;
            chatUtils.sendAdminMessage(userId, text);
            input.setText("");
        });

        chatUtils.resetUnreadCount(userId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        listener = chatUtils.getUserChatsQuery(userId).addSnapshotListener((snapshots, e) -> {
            if (snapshots == null) return;
            messages.clear();
            for (DocumentSnapshot doc : snapshots.getDocuments()) {
                HashMap<String, String> m = new HashMap<>();
                m.put("sender", doc.getString("sender"));
                m.put("type", doc.getString("type"));
                m.put("message", doc.getString("message"));
                m.put("time", ChatUtils.formatTimestamp(doc.getTimestamp("timestamp")));
                messages.add(m);
            }
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        listener.remove();
    }
}
