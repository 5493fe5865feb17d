/*
 * Normalises post and link URLs by dropping a trailing "/amp/" or a trailing slash, then pulls a
 * slug or path out of them with Uri. Post links come from Post.resolveLink, with the url field as
 * fallback.
 */
package com.pk.util;

import android.net.Uri;
import android.text.TextUtils;

import com.pk.data.model.Post;

public class LinkUtils
{
    public static boolean isInternalLink(String link)
    {
        // Every non-empty link is treated as internal
        return !TextUtils.isEmpty(link);
    }

    /**
     * Context "post" yields the last path segment and "page" yields the whole path. Any other
     * context, or an empty link, yields null.
     */
    public static String resolvePostSlug(Post post)
    {
        String postSlug = null;
        if (isInternalLink(resolvePostLink(post)))
        {
            if ("post".equals(post.getContext()))
            {
                postSlug = Uri.parse(resolvePostLink(post)).getLastPathSegment();
            }
            else if ("page".equals(post.getContext()))
            {
                postSlug = Uri.parse(resolvePostLink(post)).getPath();
            }
        }

        return postSlug;
    }

    public static String resolveLinkSlug(String link)
    {
        String slug = null;

        if (isInternalLink(link))
        {
            // For example, "/news/story/" becomes "/news/story", whose last segment is "story".
            slug = Uri.parse(fixUrl(link)).getLastPathSegment();
        }

        return slug;
    }

    public static String resolveLinkPath(String link)
    {
        String path = null;

        if (isInternalLink(link))
        {
            path = Uri.parse(fixUrl(link)).getPath();
        }

        return path;
    }

    public static String resolvePostLink(Post post)
    {
        // Prefer the resolved link, falling back to the url property
        String postLink = post.resolveLink();
        if (postLink == null)
        {
            postLink = post.url;
        }

        return fixUrl(postLink);
    }

    /**
     * Removes only one suffix: "/news/story/amp/" becomes "/news/story", "/news/story/" becomes
     * "/news/story", and "a//" becomes "a/". Null and empty input pass through.
     */
    public static String fixUrl(String url)
    {
        String modifiedUrl = url;

        if (modifiedUrl != null && !TextUtils.isEmpty(modifiedUrl))
        {
            if (TextUtils.equals(url.substring(url.length() - 1, url.length()), "/"))
            {
                if (url.length() >= 5 && TextUtils.equals(url.substring(url.length() - 5, url.length()), "/amp/"))
                {
                    modifiedUrl = url.substring(0, url.length() - 5);
                }
                else
                {
                    modifiedUrl = url.substring(0, url.length() - 1);
                }
            }
        }

        return modifiedUrl;
    }
}
