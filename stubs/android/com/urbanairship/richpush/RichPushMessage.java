package com.urbanairship.richpush;

import android.os.Bundle;

import java.util.Date;

/**
 * Stand-in for Urban Airship's RichPushMessage: one message-centre message, its extras (e.g. a
 * deep link) and its read state.
 */
public class RichPushMessage {

    private final String messageId;
    private final String title;
    private final String body;
    private final Bundle extras;
    private final Date sentDate;
    private boolean read;

    public RichPushMessage(String messageId, String title, String body, Bundle extras, Date sentDate) {
        this.messageId = messageId;
        this.title = title;
        this.body = body;
        this.extras = extras;
        this.sentDate = sentDate;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Date getSentDate() {
        return sentDate;
    }

    public synchronized boolean isRead() {
        return read;
    }

    /**
     * markRead here only sets an in-memory flag, where Urban Airship's message also marks itself
     * read through the inbox.
     */
    public synchronized void markRead() {
        read = true;
    }
}
