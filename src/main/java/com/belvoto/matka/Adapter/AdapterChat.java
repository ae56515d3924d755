/*
 * Binds four parallel lists (message content, timestamp, sender and type) into RecyclerView chat
 * rows, putting "admin" messages on the received side and every other sender on the sent side.
 * onCreateViewHolder inflates chat_layout and its ViewHolder looks up both sides once.
 * onBindViewHolder then shows one side, switches between text and image, and moves the timestamp
 * under whichever view is visible. Image rows load through Glide, and a tap opens a full-screen
 * zoomable dialog. getItemCount follows msg, so time and sender must be at least as long as msg,
 * while a shorter type list falls back to text.
 */
package com.belvoto.matka.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvoto.matka.R;
import com.belvoto.matka.Utils.latobold;
import com.belvoto.matka.Utils.latonormal;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class AdapterChat extends RecyclerView.Adapter<AdapterChat.ViewHolder> {
    /**
     * These empty lists are replaced in the constructor, so the adapter holds the caller's own
     * list objects rather than copies, and later changes to them appear after a notify call.
     */
    ArrayList<String> msg = new ArrayList<>();
    ArrayList<String> time = new ArrayList<>();
    ArrayList<String> sender = new ArrayList<>();
    ArrayList<String> type = new ArrayList<>();
    Context context;

    public AdapterChat(Context context, ArrayList<String> msg, ArrayList<String> time, ArrayList<String> sender, ArrayList<String> type) {
        this.context = context;
        this.msg = msg;
        this.time = time;
        this.sender = sender;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A type list shorter than msg is tolerated: with three types and position 5, the row is
        // bound as "text".
        String msgType = type.size() > position ? type.get(position) : "text";

        // Only the exact string "admin" goes to the received side; any other sender value is drawn
        // as sent.
        if (sender.get(position).equals("admin")) {
            // Message from admin, shown on the received side
            holder.received.setVisibility(View.VISIBLE);
            // Holders are recycled, so the side not used here must be hidden explicitly or a row
            // bound the other way earlier would still show it.
            holder.sent.setVisibility(View.GONE);

            if ("image".equals(msgType)) {
                holder.msgReceived.setVisibility(View.GONE);
                holder.receivedImage.setVisibility(View.VISIBLE);
                
                // For image rows the msg entry is the location handed to Glide, not display text.
                Glide.with(context)
                    .load(msg.get(position))
                    .into(holder.receivedImage);

                // Add click listener for full screen image view
                holder.receivedImage.setOnClickListener(v -> {
                    // The dialog reloads the same msg entry at full size instead of reusing the
                    // thumbnail bitmap.
                    showImageDialog(context, msg.get(position));
                });

                // Update time position for image messages
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.receivedTime.getLayoutParams();
                // addRule with BELOW replaces any anchor set on an earlier bind, so a recycled row
                // that last showed text moves its time under the image.
                params.addRule(RelativeLayout.BELOW, R.id.receivedImage);
                // Setting the params back makes the view request a new layout with the changed
                // rule.
                holder.receivedTime.setLayoutParams(params);
            } else {
                // Both visibilities are set again because a recycled holder may have last shown an
                // image.
                holder.msgReceived.setVisibility(View.VISIBLE);
                holder.receivedImage.setVisibility(View.GONE);
                holder.msgReceived.setText(msg.get(position));

                // Update time position for text messages
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.receivedTime.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.msgReceived);
                holder.receivedTime.setLayoutParams(params);
            }
            
            // The timestamp is set after either branch, so text and image rows both show it.
            holder.receivedTime.setText(time.get(position));
        } else {
            // Message from the user, shown on the sent side
            holder.sent.setVisibility(View.VISIBLE);
            // Mirrors the received branch: the unused side is hidden for recycled holders.
            holder.received.setVisibility(View.GONE);

            if ("image".equals(msgType)) {
                holder.msgSent.setVisibility(View.GONE);
                holder.sentImage.setVisibility(View.VISIBLE);
                
                Glide.with(context)
                    .load(msg.get(position))
                    .into(holder.sentImage);

                // Add click listener for full screen image view
                holder.sentImage.setOnClickListener(v -> {
                    showImageDialog(context, msg.get(position));
                });

                // Update time position for image messages
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.sentTime.getLayoutParams();
                // As on the received side, this re-anchors the sent time under the image for this
                // bind.
                params.addRule(RelativeLayout.BELOW, R.id.sentImage);
                holder.sentTime.setLayoutParams(params);
            } else {
                holder.msgSent.setVisibility(View.VISIBLE);
                holder.sentImage.setVisibility(View.GONE);
                holder.msgSent.setText(msg.get(position));

                // Update time position for text messages
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.sentTime.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.msgSent);
                holder.sentTime.setLayoutParams(params);
            }
            
            // The sent timestamp comes from the same position in time as the message.
            holder.sentTime.setText(time.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from msg alone, and the other lists are indexed against it.
        return msg.size();
    }

    private void showImageDialog(Context context, String imageUrl) {
        // The full-screen, no-title theme lets the PhotoView fill the screen for zooming.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_image_view);
        
        PhotoView photoView = dialog.findViewById(R.id.photoView);
        
        // Load image with Glide
        Glide.with(context)
            .load(imageUrl)
            .into(photoView);

        // Add close button functionality
        ImageView closeBtn = dialog.findViewById(R.id.closeBtn);
        // Closing only dismisses; each tap builds a fresh dialog, so no state carries over between
        // views.
        closeBtn.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Holds both sides' views for one inflated row, so binding only toggles visibility and sets
     * content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        latobold msgSent, msgReceived;
        latonormal sentTime, receivedTime;
        ImageView sentImage, receivedImage;
        RelativeLayout sent, received;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            msgSent = itemView.findViewById(R.id.msgSent);
            sentTime = itemView.findViewById(R.id.sentTime);
            sentImage = itemView.findViewById(R.id.sentImage);
            sent = itemView.findViewById(R.id.sent);

            msgReceived = itemView.findViewById(R.id.msgReceived);
            receivedTime = itemView.findViewById(R.id.receivedTime);
            receivedImage = itemView.findViewById(R.id.receivedImage);
            received = itemView.findViewById(R.id.received);
        }
    }
}
