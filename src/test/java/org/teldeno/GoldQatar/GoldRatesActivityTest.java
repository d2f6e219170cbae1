/*
 * Launches GoldRatesActivity under Robolectric with a local PriceSitesStub server set as the JVM's
 * HTTP proxy, then checks the rate and header text for a live page, a USD page and no page. Each
 * test resets Global.IsDataLoaded first because the static fields outlive an activity, and it
 * stops the server afterwards. StartApp reuses startApp and text.
 */
package org.teldeno.GoldQatar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.PriceSitesStub;

@RunWith(RobolectricTestRunner.class)
public class GoldRatesActivityTest {

	private HttpServer server;

	@Before
	public void resetGlobal() {
		Global.IsDataLoaded = false;
	}

	@After
	public void stopStub() {
		server.stop(0);
	}

	// Starts the app as the launcher does and waits until both feed tasks have called back.
	static GoldRatesActivity startApp() throws Exception {
		GoldRatesActivity activity = Robolectric.buildActivity(GoldRatesActivity.class).setup().get();
		// This empty task goes on AsyncTask's serial executor after the two feed tasks, so it runs
		// only when both are done. The 60 second limit makes the test fail rather than hang.
		FutureTask<Void> bothTasksRun = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(bothTasksRun);
		bothTasksRun.get(60, TimeUnit.SECONDS);
		// Runs the work the tasks posted to the main looper, so the views hold their final text.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static String text(GoldRatesActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private GoldRatesActivity startWithPrices(String strLivePrice, String strUSDPrice) throws Exception {
		server = PriceSitesStub.start(0, strLivePrice, strUSDPrice);
		// Port 0 gave the server a free port, and plain HTTP requests go there through the proxy
		// settings.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return startApp();
	}

	private static String rates(String... strRates) {
		String strText = "";
		// For example, rates("240", …) starts with "24 Carat: 240 QAR\n", which matches
		// setAllGUIData with QAR as the currency.
		int[] carats = { 24, 22, 21, 18, 14 };
		for (int i = 0; i < carats.length; i++) {
			strText += carats[i] + " Carat: " + strRates[i] + " QAR\n";
		}
		return strText;
	}

	@Test
	public void livePageGivesRatesPerCarat() throws Exception {
		GoldRatesActivity activity = startWithPrices("240.00", null);

		// The expected rates are 240 times 22/24, 21/24, 18/24 and 14/24.
		assertEquals(rates("240", "220", "210", "180", "140"), text(activity, R.id.txtRates));
		assertEquals(Global.strTodayDate + "\nQatar, Qatari Riyal (QAR)", text(activity, R.id.txtHeader));
	}

	@Test
	public void usdOuncePriceGivesRiyalRatesAndHidesSpinner() throws Exception {
		GoldRatesActivity activity = startWithPrices(null, "1,866.00");

		// 1,866.00 / 31.1 gives 60 dollars a gram, and times 3.64 that is 218.40. Then 218.40 ×
		// 22/24 = 200.20, and so on for the other carats.
		assertEquals(rates("218.40", "200.20", "191.10", "163.80", "127.40"), text(activity, R.id.txtRates));
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void noPageReadSaysRatesNotLoadedAndHidesSpinner() throws Exception {
		// Both sites answer 404, so IsDataLoaded stays false and the spinner must still be hidden.
		GoldRatesActivity activity = startWithPrices(null, null);

		assertEquals(activity.getString(R.string.rates_not_loaded), text(activity, R.id.txtRates));
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
	}
}
