/*
 * Bag of public text fields plus a string-to-string translation map.
 */
package com.evnevex.musicalbum;

import java.util.Map;

public class LocaleStrings {
    public String title, hint, label, subtitle, description, note, caption, header, footer;

    public Map<String, String> translations;
}
