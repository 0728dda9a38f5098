/*
 * Scores a matrix by runs of five or more equal cells, first along each row and then along each
 * column; a run of n adds n - 2, so a run of 7 adds 7 - 5 + 3 = 5.
 */
package com.google.zxing.qrcode.encoder;

final class MaskUtil {
	static int applyMaskPenaltyRule1(ByteMatrix matrix) {
		return applyMaskPenaltyRule1Internal(matrix, true) + applyMaskPenaltyRule1Internal(matrix, false);
	}

	private static int applyMaskPenaltyRule1Internal(ByteMatrix matrix, boolean isHorizontal) {
		int outer = isHorizontal ? matrix.getHeight() : matrix.getWidth();
		int inner = isHorizontal ? matrix.getWidth() : matrix.getHeight();
		byte[][] bytes = matrix.getArray();
		int penalty = 0;
		for (int i = 0; i < outer; i++) {
			// Starting previous at -1 gives run 1 on the first cell either way: a -1 cell
			// increments run from 0, and any other value resets it to 1.
			byte previous = -1;
			int run = 0;
			for (int j = 0; j < inner; j++) {
				byte current = isHorizontal ? bytes[i][j] : bytes[j][i];
				if (current == previous) {
					run++;
				} else {
					if (run >= 5) {
						penalty += run - 5 + 3;
					}
					run = 1;
					previous = current;
				}
			}
			// A run that reaches the end of the line is scored here, since no change of value
			// follows it.
			if (run >= 5) {
				penalty += run - 5 + 3;
			}
		}
		return penalty;
	}
}
