package com.urbanairship.messagecenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.urbanairship.UAirship;
import com.urbanairship.richpush.RichPushMessage;

/**
 * Stand-in for Urban Airship's message-centre MessageFragment, which is not served: shows one
 * inbox message, its title above its body, and marks it read.
 */
public class MessageFragment extends Fragment {

    public static MessageFragment newInstance(String messageId) {
        Bundle args = new Bundle();
        args.putString("messageId", messageId);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Shows the title and body as plain text in a TextView, where Urban Airship's
        // MessageFragment loads the message into a web view.
        TextView view = new TextView(inflater.getContext());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        RichPushMessage message = UAirship.shared().getInbox().getMessage(getArguments().getString("messageId"));
        if (message != null) {
            message.markRead();
            view.setText(message.getTitle() + "\n\n" + message.getBody());
        }
        return view;
    }
}
