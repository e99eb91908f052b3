/*
 * Binds the chat screen's messages to list rows, picking one of two bubble layouts by sender. Each
 * row's views are cached in a ViewHolder stored in the row's tag. getViewTypeCount and
 * getItemViewType tell the ListView there are two row kinds, so a recycled convertView comes from
 * the same layout as the message being bound, and its holder fits.
 */
package com.miterix.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EvneZa.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the chat screen's own message list, which it keeps by reference: the screen appends to it
 * and calls notifyDataSetChanged. OTHER messages (the member's own) use the right-hand bubble with
 * the delivery status, SELF messages the left-hand one.
 */
public class ChatListAdapter extends BaseAdapter {

    private final ArrayList<ChatMessage> chatMessages;
    private final Context context;
    /**
     * Times are shown as 24-hour hours and minutes, e.g. 14:05, in the device's default locale.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public ChatListAdapter(ArrayList<ChatMessage> chatMessages, Context context) {
        this.chatMessages = chatMessages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return chatMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return chatMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever a message is inserted before others.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for OTHER and 0 for anything else. Both values must stay below
        // getViewTypeCount's 2.
        return chatMessages.get(position).getUserType() == UserType.OTHER ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage message = chatMessages.get(position);
        boolean outgoing = getItemViewType(position) == 1;
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    outgoing ? R.layout.chat_user2_item : R.layout.chat_user1_item, parent, false);
            holder = new ViewHolder();
            holder.messageText = (TextView) convertView.findViewById(R.id.message_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.statusText = (TextView) convertView.findViewById(R.id.status_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.messageText.setText(message.getMessageText());
        holder.timeText.setText(timeFormat.format(new Date(message.getMessageTime())));
        // The check allows a layout without a status_text, for which findViewById leaves this
        // field null.
        if (holder.statusText != null) {
            // DELIVERED shows two check marks; SENT, or a status that was never set, shows one.
            holder.statusText.setText(message.getMessageStatus() == Status.DELIVERED ? "\u2713\u2713" : "\u2713");
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView messageText;
        TextView timeText;
        TextView statusText;
    }
}
