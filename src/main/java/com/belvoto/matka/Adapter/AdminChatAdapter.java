/*
 * Feeds a ListView from a list of maps keyed "sender", "type", "message" and "time", seen from the
 * admin's side: "admin" messages are drawn as sent and all others as received. getView inflates a
 * fresh chat_message_item on every call and makes only the matching side layout visible. It then
 * fills either the text or the image for that side. Image messages load through Glide, and a tap
 * opens a full-screen zoomable dialog built by showImageDialog.
 */
package com.belvoto.matka.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvoto.matka.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminChatAdapter extends BaseAdapter {
    /**
     * The adapter reads this list directly, so the caller must call notifyDataSetChanged after
     * changing it.
     */
    private final ArrayList<HashMap<String, String>> data;
    private final LayoutInflater inflater;

    public AdminChatAdapter(Context context, ArrayList<HashMap<String, String>> data) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when messages are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A missing key gives null; the equals checks below are written constant-first, so a null
        // sender is drawn as received and a null type as text.
        HashMap<String, String> msg = data.get(position);
        String sender = msg.get("sender");
        String type = msg.get("type");
        String message = msg.get("message");
        
        View view;
        if ("admin".equals(sender)) {
            // convertView is never reused, so each row starts from the layout's defaults and only
            // the side for this sender needs to be made visible.
            view = inflater.inflate(R.layout.chat_message_item, parent, false);
            view.findViewById(R.id.sentLayout).setVisibility(View.VISIBLE);
            
            TextView sentText = view.findViewById(R.id.sentText);
            ImageView sentImage = view.findViewById(R.id.sentImage);
            TextView sentTime = view.findViewById(R.id.sentTime);

            if ("image".equals(type)) {
                sentText.setVisibility(View.GONE);
                sentImage.setVisibility(View.VISIBLE);
                Glide.with(view.getContext()).load(message).into(sentImage);
                // message is captured per row, so the tap opens the image for this row even after
                // scrolling.
                sentImage.setOnClickListener(v -> showImageDialog(view.getContext(), message));
            } else {
                sentText.setVisibility(View.VISIBLE);
                sentImage.setVisibility(View.GONE);
                sentText.setText(message);
            }
            // A row with no "time" key gets null here.
            sentTime.setText(msg.get("time"));
        } else {
            view = inflater.inflate(R.layout.chat_message_item, parent, false);
            view.findViewById(R.id.receivedLayout).setVisibility(View.VISIBLE);
            
            TextView receivedText = view.findViewById(R.id.receivedText);
            ImageView receivedImage = view.findViewById(R.id.receivedImage);
            TextView receivedTime = view.findViewById(R.id.receivedTime);

            // The received branch repeats the sent one against the receivedLayout views.
            if ("image".equals(type)) {
                receivedText.setVisibility(View.GONE);
                receivedImage.setVisibility(View.VISIBLE);
                Glide.with(view.getContext()).load(message).into(receivedImage);
                receivedImage.setOnClickListener(v -> showImageDialog(view.getContext(), message));
            } else {
                receivedText.setVisibility(View.VISIBLE);
                receivedImage.setVisibility(View.GONE);
                receivedText.setText(message);
            }
            receivedTime.setText(msg.get("time"));
        }

        return view;
    }

    private void showImageDialog(Context context, String imageUrl) {
        // Builds a new full-screen dialog on each tap; the close button only dismisses it.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_image_view);
        
        PhotoView photoView = dialog.findViewById(R.id.photoView);
        
        Glide.with(context)
            .load(imageUrl)
            .into(photoView);

        ImageView closeBtn = dialog.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }
}
