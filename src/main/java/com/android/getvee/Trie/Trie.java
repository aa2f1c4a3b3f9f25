package com.android.getvee.Trie;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Prefix tree of words, for finding every stored word that starts with what the user typed.
 * (Nothing fills it yet: ChooseInterestActivity only asks it.)
 */
public class Trie {

    private final Node root = new Node();

    /**
     * The stored words beginning with prefix, in alphabetical order, in a new list the caller may
     * change. Empty when none matches.
     */
    public List<String> getWords(String prefix) {
        List<String> words = new ArrayList<String>();
        Node node = root;
        for (int i = 0; i < prefix.length(); i++) {
            node = node.children.get(prefix.charAt(i));
            if (node == null) {
                return words;
            }
        }
        collect(node, new StringBuilder(prefix), words);
        return words;
    }

    private void collect(Node node, StringBuilder word, List<String> words) {
        if (node.isWord) {
            words.add(word.toString());
        }
        for (Map.Entry<Character, Node> entry : node.children.entrySet()) {
            word.append(entry.getKey());
            collect(entry.getValue(), word, words);
            word.setLength(word.length() - 1);
        }
    }

    private static class Node {
        private final Map<Character, Node> children = new TreeMap<Character, Node>();
        private boolean isWord;
    }
}
