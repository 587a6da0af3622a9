package com.alvevex.tmap.audio;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Accepts or rejects recognized words and phrases by length, a whitelist of two-letter English
 * words and an exact-match blacklist.
 */
public class TextFilter {
    private static final String[] SHORT_WORDS = {"ok", "OK", "no", "NO", "hi", "HI", "Hi", "tv", "TV", "cd", "CD"};
    private static final String[] BAD_WORDS = {"脏话","骂人的话"};

    private static final HashSet<String> shortWordSet = new HashSet<String>();
    private static final HashSet<String> badWordSet = new HashSet<String>();

    static {
        shortWordSet.addAll(Arrays.asList(SHORT_WORDS));
        badWordSet.addAll(Arrays.asList(BAD_WORDS));
    }

    public static boolean isAcceptableWord(String word) {
        word = word.trim();
        // No whitelist entry is one character long, so empty and single-character input is always
        // rejected.
        if (word.length() <= 1) {
            return shortWordSet.contains(word);
        }

        if (badWordSet.contains(word)) {
            return false;
        }

        // Any other two-letter ASCII word must be whitelisted: "ok" passes, "ab" fails.
        if (word.matches("[a-zA-Z][a-zA-Z]")) {
            return shortWordSet.contains(word);
        }

        return true;
    }

    public static boolean isAcceptablePhrase(String word) {
        word = word.trim();
        // Two-character phrases, including Chinese ones, pass only if whitelisted.
        if (word.length() <= 2) {
            return shortWordSet.contains(word);
        }

        if (badWordSet.contains(word)) {
            return false;
        }

        return true;
    }
}
