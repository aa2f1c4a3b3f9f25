// Stand-in for the emojicon fork's KeyBoardTextLayoutListenerManager: keeps each screen's
// KeyBoardTextLayoutListener under the name it was registered with. The stand-in emoji panel always leaves
// the screen's text bar as it is, so it never calls them.
package com.rockerhieu.emojicon;

import java.util.HashMap;
import java.util.Map;

public class KeyBoardTextLayoutListenerManager {

    private static KeyBoardTextLayoutListenerManager instance;

    private final Map<String, KeyBoardTextLayoutListener> listeners = new HashMap<String, KeyBoardTextLayoutListener>();

    private KeyBoardTextLayoutListenerManager() {
    }

    public static synchronized KeyBoardTextLayoutListenerManager getInstance() {
        if (instance == null) {
            instance = new KeyBoardTextLayoutListenerManager();
        }
        return instance;
    }

    public void registerListener(String name, KeyBoardTextLayoutListener listener) {
        listeners.put(name, listener);
    }
}
