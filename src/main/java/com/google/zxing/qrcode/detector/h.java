package com.google.zxing.qrcode.detector;

public final class h {
	private final d a;
	private final d b;
	private final d c;

	public h(d[] blocks) {
		this.a = blocks[0];
		this.b = blocks[1];
		this.c = blocks[2];
	}

	public final d a() {
		return this.a;
	}

	public final d b() {
		return this.b;
	}

	public final d c() {
		return this.c;
	}

}
