package com.google.zxing.qrcode.encoder;

final class e {
	static int a(b matrix) {
		return a(matrix, true) + a(matrix, false);
	}

	private static int a(b matrix, boolean flag) {
		int outer = flag ? matrix.a() : matrix.b();
		int inner = flag ? matrix.b() : matrix.a();
		byte[][] bytes = matrix.c();
		int penalty = 0;
		for (int i = 0; i < outer; i++) {
			byte previous = -1;
			int run = 0;
			for (int j = 0; j < inner; j++) {
				byte current = flag ? bytes[i][j] : bytes[j][i];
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
			if (run >= 5) {
				penalty += run - 5 + 3;
			}
		}
		return penalty;
	}
}
