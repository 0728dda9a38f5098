package com.google.zxing.qrcode.encoder;

public final class b {
	private final byte[][] a;
	private final int b;
	private final int c;

	public b(int width, int height) {
		this.a = new byte[height][width];
		this.b = width;
		this.c = height;
	}

	public final byte a(int x, int y) {
		return this.a[y][x];
	}

	public final int a() {
		return this.c;
	}

	public final void a(int x, int y, int value) {
		this.a[y][x] = (byte) value;
	}

	public final void a(int x, int y, boolean value) {
		this.a[y][x] = (byte) (value ? 1 : 0);
	}

	public final int b() {
		return this.b;
	}

	public final byte[][] c() {
		return this.a;
	}

	public final void d() {
		for (int y = 0; y < this.c; y++)
			for (int x = 0; x < this.b; x++)
				this.a[y][x] = -1;
	}

	public final String toString() {
		StringBuilder localStringBuilder = new StringBuilder(2 * this.b
				* this.c + 2);
		for (int y = 0; y < this.c; y++) {
			for (int x = 0; x < this.b; x++)
				switch (this.a[y][x]) {
				case 0:
					localStringBuilder.append(" 0");
					break;
				case 1:
					localStringBuilder.append(" 1");
					break;
				default:
					localStringBuilder.append("  ");
				}
			localStringBuilder.append('\n');
		}
		return localStringBuilder.toString();
	}
}
