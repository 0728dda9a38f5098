/*
 * A width-by-height grid of bytes, stored as rows indexed [y][x] while every accessor takes (x,
 * y). Cells start at 0; clear sets them to -1, which toString prints as blank, while 0 and 1 print
 * as digits. getArray exposes the live rows, so MaskUtil reads the same storage the setters write.
 */
package com.google.zxing.qrcode.encoder;

public final class ByteMatrix {
	private final byte[][] bytes;
	private final int width;
	private final int height;

	public ByteMatrix(int width, int height) {
		this.bytes = new byte[height][width];
		this.width = width;
		this.height = height;
	}

	public final byte get(int x, int y) {
		return this.bytes[y][x];
	}

	public final int getHeight() {
		return this.height;
	}

	/**
	 * Stores only the low 8 bits of value, so values outside -128..127 wrap; 255, for example, is
	 * read back by get as -1.
	 */
	public final void set(int x, int y, int value) {
		this.bytes[y][x] = (byte) value;
	}

	public final void set(int x, int y, boolean value) {
		this.bytes[y][x] = (byte) (value ? 1 : 0);
	}

	public final int getWidth() {
		return this.width;
	}

	public final byte[][] getArray() {
		return this.bytes;
	}

	/**
	 * -1 marks a cell as not yet set, distinct from the 0 and 1 the boolean setter writes.
	 */
	public final void clear() {
		for (int y = 0; y < this.height; y++)
			for (int x = 0; x < this.width; x++)
				this.bytes[y][x] = -1;
	}

	public final String toString() {
		// Capacity counts two characters per cell plus two; the newline of each row can outgrow
		// it, which only makes the builder grow.
		StringBuilder result = new StringBuilder(2 * this.width
				* this.height + 2);
		for (int y = 0; y < this.height; y++) {
			for (int x = 0; x < this.width; x++)
				switch (this.bytes[y][x]) {
				case 0:
					result.append(" 0");
					break;
				case 1:
					result.append(" 1");
					break;
				default:
					result.append("  ");
				}
			result.append('\n');
		}
		return result.toString();
	}
}
