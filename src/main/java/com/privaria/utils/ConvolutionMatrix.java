package com.privaria.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A square convolution kernel with a divisor (Factor) and an added offset (Offset), applied to
 * the colour channels of a bitmap.
 */
public class ConvolutionMatrix {

	private static final int SIZE = 3;

	private final double[][] Matrix;
	public double Factor = 1;
	public double Offset = 1;

	public ConvolutionMatrix(int size) {
		Matrix = new double[size][size];
	}

	/**
	 * Copies the given weights into the kernel.
	 */
	public void applyConfig(double[][] config) {
		for (int y = 0; y < Matrix.length; y++) {
			for (int x = 0; x < Matrix[y].length; x++) {
				Matrix[y][x] = config[y][x];
			}
		}
	}

	/**
	 * Returns a new bitmap where every inner pixel is the weighted 3x3 neighbourhood sum divided
	 * by Factor plus Offset, per channel, clamped to 0..255. Alpha is kept from the source pixel.
	 * The one-pixel border is copied unchanged.
	 */
	public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix) {
		int width = src.getWidth();
		int height = src.getHeight();
		int[] in = new int[width * height];
		src.getPixels(in, 0, width, 0, 0, width, height);
		int[] out = in.clone();

		for (int y = 1; y < height - 1; y++) {
			for (int x = 1; x < width - 1; x++) {
				double sumR = 0;
				double sumG = 0;
				double sumB = 0;
				for (int j = 0; j < SIZE; j++) {
					for (int i = 0; i < SIZE; i++) {
						int pixel = in[(y + j - 1) * width + (x + i - 1)];
						double weight = matrix.Matrix[j][i];
						sumR += Color.red(pixel) * weight;
						sumG += Color.green(pixel) * weight;
						sumB += Color.blue(pixel) * weight;
					}
				}
				int r = clamp((int) (sumR / matrix.Factor + matrix.Offset));
				int g = clamp((int) (sumG / matrix.Factor + matrix.Offset));
				int b = clamp((int) (sumB / matrix.Factor + matrix.Offset));
				out[y * width + x] = Color.argb(Color.alpha(in[y * width + x]), r, g, b);
			}
		}

		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(out, 0, width, 0, 0, width, height);
		return result;
	}

	private static int clamp(int value) {
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}
}
