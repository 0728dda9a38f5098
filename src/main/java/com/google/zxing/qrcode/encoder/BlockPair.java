/*
 * Pairs one block's data bytes with its error-correction bytes; both arrays are kept and handed
 * back as given, with no copy.
 */
package com.google.zxing.qrcode.encoder;

final class BlockPair {
	private final byte[] dataBytes;
	private final byte[] errorCorrectionBytes;

	BlockPair(byte[] data, byte[] errorCorrection) {
		this.dataBytes = data;
		this.errorCorrectionBytes = errorCorrection;
	}

	public final byte[] getDataBytes() {
		return this.dataBytes;
	}

	public final byte[] getErrorCorrectionBytes() {
		return this.errorCorrectionBytes;
	}
}
