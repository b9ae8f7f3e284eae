/*
 * Null-tolerant string checks, a matcher for a host against a comma-separated list of domains, and
 * a highlighter that turns plain text into coloured spans. isBlank backs the empty checks of the
 * other methods.
 */
package com.quadalio.xingfushu.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.quadalio.xingfushu.R;

public class StringUtils {
    /**
     * @return true for null, "" or a string of whitespace only
     */
    public static boolean isBlank(String str) {
        // trim drops every char up to U+0020, so tabs and newlines count as blank too.
        return str == null || str.trim().length() == 0;
    }

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when host is one of the comma-separated domains or a sub-domain of one, e.g. host
     * "m.news.example.com" and keywords "example.com, other.org" (not host "myexample.com").
     * Keywords are trimmed and blank ones skipped; a blank host or blank keywords give false.
     */
    public static boolean containsAnyKeyword(String host, String keywords) {
        if (isBlank(host) || isBlank(keywords)) {
            return false;
        }
        for (String keyword : keywords.split(",")) {
            String word = keyword.trim();
            // Matching is case-sensitive and host is not trimmed, so "Example.com" or "
            // example.com" does not match keyword "example.com".
            if (word.length() > 0 && (host.equals(word) || host.endsWith("." + word))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Colours every occurrence of keyword in text with the theme colour. A blank keyword gives the
     * text unchanged, a null text gives "".
     */
    public static CharSequence highlightKeyword(String keyword, String text, Context context) {
        if (text == null) {
            return "";
        }
        if (isBlank(keyword)) {
            return text;
        }
        SpannableString result = new SpannableString(text);
        int color = ContextCompat.getColor(context, R.color.color_theme);
        // The search resumes at the end of each match, so matches never overlap: keyword "aa" in
        // "aaaa" marks 0–2 and 2–4, and in "aaa" only 0–2.
        int start = text.indexOf(keyword);
        while (start >= 0) {
            int end = start + keyword.length();
            // A new span object is made for each match, because setting the same span object again
            // moves it rather than adding a second range.
            result.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(keyword, end);
        }
        return result;
    }
}
