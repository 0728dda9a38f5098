// Stand-in for the app's server (which can't be had): makes the placeholder images it serves and reads uploaded ones' size.
package com.zenvitra.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** A solid-colour RGB PNG; the colour comes from the image path, so images tell apart. */
final class Png {

	private Png() {
	}

	static byte[] solid(String path, int width, int height) {
		int h = path.hashCode();
		// Mid-range channels: visible on both light and dark backgrounds.
		byte r = (byte) (64 + (h & 0x7f));
		byte g = (byte) (64 + ((h >> 8) & 0x7f));
		byte b = (byte) (64 + ((h >> 16) & 0x7f));
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				byte[] row = new byte[1 + width * 3];
				for (int x = 0; x < width; x++) {
					row[1 + x * 3] = r;
					row[2 + x * 3] = g;
					row[3 + x * 3] = b;
				}
				for (int y = 0; y < height; y++) {
					z.write(row);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream hd = new DataOutputStream(ihdr);
			hd.writeInt(width);
			hd.writeInt(height);
			hd.write(new byte[] {8, 2, 0, 0, 0});
			chunk(d, "IHDR", ihdr.toByteArray());
			chunk(d, "IDAT", raw.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** {width, height} from a PNG's IHDR or a JPEG's SOFn segment; null for anything else. */
	static int[] size(byte[] img) {
		if (img.length >= 24 && (img[0] & 0xff) == 0x89 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G') {
			return new int[] {be(img, 16, 4), be(img, 20, 4)};
		}
		if (img.length < 4 || (img[0] & 0xff) != 0xff || (img[1] & 0xff) != 0xd8) {
			return null;
		}
		for (int k = 2; k + 9 < img.length && (img[k] & 0xff) == 0xff;) {
			int marker = img[k + 1] & 0xff;
			// SOF0-SOF15 without DHT (c4), JPG (c8) and DAC (cc): precision, height, width.
			if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
				return new int[] {be(img, k + 7, 2), be(img, k + 5, 2)};
			}
			k += 2 + be(img, k + 2, 2);
		}
		return null;
	}

	private static int be(byte[] b, int at, int n) {
		int v = 0;
		for (int k = 0; k < n; k++) {
			v = (v << 8) | (b[at + k] & 0xff);
		}
		return v;
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
