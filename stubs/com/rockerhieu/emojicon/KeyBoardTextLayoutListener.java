// Stand-in for the emojicon fork's KeyBoardTextLayoutListener: lets a screen show or hide its text input bar.
package com.rockerhieu.emojicon;

public interface KeyBoardTextLayoutListener {

    void showLayout();

    void hideLayout();
}
