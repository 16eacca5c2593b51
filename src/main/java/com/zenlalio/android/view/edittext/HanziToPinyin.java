/*
 * Walks the string one char at a time, turning each Han-script char into its own PINYIN token
 * whose target is the ICU transliteration, and gathering every other char into a LATIN run that is
 * flushed when a Han char or the end is reached. One lazily made shared instance and its
 * transliterator serve all callers.
 */
package com.zenlalio.android.view.edittext;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/** Splits text into tokens: each Chinese character with its pinyin, and runs of other text as they are. */
public class HanziToPinyin {
    private static HanziToPinyin sInstance;
    /**
     * Han to Latin, then accents stripped to ASCII, then upper case, so 中 becomes ZHONG.
     */
    private final Transliterator mHanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    /**
     * Example: "a中b" gives LATIN a, PINYIN 中/ZHONG, LATIN b; empty input gives an empty list, and
     * UNKNOWN is never produced here.
     */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                if (run.length() > 0) {
                    tokens.add(new Token(Token.LATIN, run.toString(), run.toString()));
                    run.setLength(0);
                }
                String s = String.valueOf(c);
                tokens.add(new Token(Token.PINYIN, s, mHanToLatin.transliterate(s)));
            } else {
                run.append(c);
            }
        }
        if (run.length() > 0) {
            tokens.add(new Token(Token.LATIN, run.toString(), run.toString()));
        }
        return tokens;
    }
}
