package org.teldeno.GoldQatar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// The start: Robolectric launches GoldRatesActivity as a phone would, against the proxy given by
// -Dhttp.proxyHost and -Dhttp.proxyPort, prints what the screen shows and saves it to screen.png.
// The plain test run leaves it out; the README runs it with -Dtest=StartApp.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void showRates() throws Exception {
		GoldRatesActivity activity = GoldRatesActivityTest.startApp();
		System.out.println(GoldRatesActivityTest.text(activity, R.id.txtHeader));
		System.out.println(GoldRatesActivityTest.text(activity, R.id.txtRates));

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
