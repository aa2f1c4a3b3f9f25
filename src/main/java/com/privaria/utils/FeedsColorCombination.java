package com.privaria.utils;

/**
 * Tile colours for letters. Letters cycle through a fixed palette so the same letter always
 * gets the same colour; anything that is not a letter gets grey.
 */
public class FeedsColorCombination {

	private static final int[] PALETTE = {
			0xFFE57373,
			0xFFF06292,
			0xFFBA68C8,
			0xFF7986CB,
			0xFF4FC3F7,
			0xFF4DB6AC,
			0xFF81C784,
			0xFFFFB74D,
			0xFFA1887F
	};

	private static final int OTHER = 0xFF9E9E9E;

	public static int getColorCodeOfAlphabet(String alphabet) {
		char c = Character.toUpperCase(alphabet.charAt(0));
		if (c < 'A' || c > 'Z') {
			return OTHER;
		}
		return PALETTE[(c - 'A') % PALETTE.length];
	}
}
