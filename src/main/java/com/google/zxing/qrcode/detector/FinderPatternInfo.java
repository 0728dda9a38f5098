/*
 * Holds the three finder patterns of a symbol, read by position from one array and then only
 * returned.
 */
package com.google.zxing.qrcode.detector;

public final class FinderPatternInfo {
	private final FinderPattern bottomLeft;
	private final FinderPattern topLeft;
	private final FinderPattern topRight;

	/**
	 * The array needs at least three entries: index 0 is bottom-left, 1 top-left and 2 top-right;
	 * more entries are ignored, and fewer throw.
	 */
	public FinderPatternInfo(FinderPattern[] patternCenters) {
		this.bottomLeft = patternCenters[0];
		this.topLeft = patternCenters[1];
		this.topRight = patternCenters[2];
	}

	public final FinderPattern getBottomLeft() {
		return this.bottomLeft;
	}

	public final FinderPattern getTopLeft() {
		return this.topLeft;
	}

	public final FinderPattern getTopRight() {
		return this.topRight;
	}

}
