package com.belrovan.android.xmas_casino_slots;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game (not a test): mvn test -Dtest=StartGame [-Dseconds=N] [-Dscreenshot=FILE].
 * Runs MainActivity for N seconds (by default until the lobby shows), saves what the screen shows
 * as a PNG drawn with Robolectric's native graphics, and prints its path and the running layer.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame extends GameHarness {
	@Test
	public void start() throws Exception {
		launch();
		String seconds = System.getProperty("seconds");
		if (seconds != null) {
			run(Double.parseDouble(seconds));
		} else {
			untilScene(Global.TAG_TITLE_LAYER);
			run(1);
		}
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File(System.getProperty("screenshot", "target/screen.png")).getAbsoluteFile();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
		System.out.println("running layer: " + layer().getClass().getSimpleName());
	}
}
