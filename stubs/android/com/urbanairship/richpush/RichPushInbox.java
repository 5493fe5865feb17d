package com.urbanairship.richpush;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Urban Airship's message-centre inbox: messages kept in memory, newest first.
 * addMessage is the only way messages arrive.
 */
public class RichPushInbox {

    private final List<RichPushMessage> messages = new ArrayList<>();

    public synchronized void addMessage(RichPushMessage message) {
        messages.add(0, message);
    }

    public synchronized List<RichPushMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    /**
     * The message with that id, or null.
     */
    public synchronized RichPushMessage getMessage(String messageId) {
        for (RichPushMessage message : messages) {
            if (message.getMessageId().equals(messageId)) {
                return message;
            }
        }
        return null;
    }

    public synchronized int getUnreadCount() {
        int count = 0;
        for (RichPushMessage message : messages) {
            if (!message.isRead()) {
                count++;
            }
        }
        return count;
    }
}
