/*
 * Runs the app once against the stub server, prints the visible texts of the main screen to
 * standard output and saves a PNG of it. The Config qualifiers fix a 360×640 dp screen at xhdpi, 2
 * px per dp, and the bitmap takes the decor view's pixel size. NATIVE graphics mode makes the draw
 * produce real pixels.
 */
package com.zenvitra;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitra.stub.StubServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the replacement server, launches the app from WelcomeActivity
 * under Robolectric, prints the texts the screen shows and writes target/start.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = ServerTestSupport.startServer();
		try {
			Activity main = ServerTestSupport.launchApp();
			ServerTestSupport.settle(30);
			View root = main.getWindow().getDecorView();
			System.out.println("Screen: " + main.getClass().getName());
			print(root);
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream("target/start.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Picture: target/start.png");
		} finally {
			// The server stops even when launching or drawing fails.
			server.stop();
		}
	}

	private static void print(View view) {
		// A hidden view ends the walk for its whole subtree, so texts inside GONE or INVISIBLE
		// groups are not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
