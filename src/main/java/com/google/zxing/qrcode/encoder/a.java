package com.google.zxing.qrcode.encoder;

final class a {
	private final byte[] a;
	private final byte[] b;

	a(byte[] firstBytes, byte[] secondBytes) {
		this.a = firstBytes;
		this.b = secondBytes;
	}

	public final byte[] a() {
		return this.a;
	}

	public final byte[] b() {
		return this.b;
	}
}
