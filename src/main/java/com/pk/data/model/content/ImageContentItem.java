package com.pk.data.model.content;

/**
 * A picture in an article, at url, with content as its caption.
 */
public class ImageContentItem extends ContentItem {
}
