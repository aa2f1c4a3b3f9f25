package com.android.getvee.Trie;

import java.util.ArrayList;
import java.util.List;

/**
 * Prefix tree of words, for finding every stored word that starts with what the user typed.
 * Nothing in the app stores a word in it (ChooseInterestActivity only asks it), so it holds none.
 */
public class Trie {

    /**
     * The stored words beginning with prefix, in a new list the caller may change: none, as no
     * word is ever stored.
     */
    public List<String> getWords(String prefix) {
        return new ArrayList<String>();
    }
}
