/*
 * Lists the push inbox's messages in a RecyclerView. An empty-state label shows when there are
 * none. The list and the label are looked up in onCreate. onResume then reads the inbox and builds
 * a fresh adapter. A tap goes from the adapter's row listener to open, which marks the message
 * read before it starts SoloPostActivity.
 */
package com.pk.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.papyrus.ui.toolbar.PapyrusToolbar;
import com.pk.R;
import com.urbanairship.UAirship;
import com.urbanairship.richpush.RichPushMessage;

import java.text.DateFormat;
import java.util.List;

/**
 * The message centre: the inbox's messages, newest first, the unread ones marked. A tap marks the
 * message read and opens it in SoloPostActivity, which reads its id from the intent's data.
 */
public class MessageCenterActivity extends BaseActivity {

    /**
     * Both views are set in onCreate, so they are ready when onResume first runs.
     */
    private RecyclerView list;
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackNavigation();
        View content = setContent(R.layout.activity_message_center);
        list = (RecyclerView) content.findViewById(R.id.message_list);
        empty = (TextView) content.findViewById(R.id.message_empty);
        // Set once here; onResume only replaces the adapter.
        list.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Read again on each return, so a message opened meanwhile shows as read.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Read on the UI thread from the shared UAirship instance.
        List<RichPushMessage> messages = UAirship.shared().getInbox().getMessages();
        // A new adapter each time, so read flags and newly arrived messages are redrawn from the
        // fresh list.
        list.setAdapter(new MessageAdapter(messages));
        // The empty label and the list are driven by the same list, so with zero messages only the
        // label shows.
        empty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void configureToolbar(PapyrusToolbar toolbar) {
        super.configureToolbar(toolbar);
        toolbar.setTitle(R.string.message_center);
    }

    private void open(RichPushMessage message) {
        // Marked before the activity starts, so when the user comes back, onResume already sees it
        // as read.
        message.markRead();
        Intent intent = new Intent(this, SoloPostActivity.class);
        // Builds an opaque "message:" URI. For id abc the data is message:abc.
        intent.setData(Uri.fromParts("message", message.getMessageId(), null));
        startActivity(intent);
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

        private final List<RichPushMessage> messages;

        MessageAdapter(List<RichPushMessage> messages) {
            this.messages = messages;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Not attached here, because RecyclerView adds the row itself.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Final so the click listener below can capture this row's message.
            final RichPushMessage message = messages.get(position);
            holder.title.setText(message.getTitle());
            // No sent date leaves the date blank. Otherwise it shows a medium date and short time
            // in the device's locale.
            holder.date.setText(message.getSentDate() == null ? "" : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(message.getSentDate()));
            // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up.
            holder.unread.setVisibility(message.isRead() ? View.INVISIBLE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(message);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows the list handed in at creation; this adapter never changes it.
            return messages.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView date;
            final View unread;

            ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.message_item_title);
                date = (TextView) itemView.findViewById(R.id.message_item_date);
                unread = itemView.findViewById(R.id.message_item_unread);
            }
        }
    }
}
