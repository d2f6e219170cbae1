/*
 * Downloads a news site's gold and forex page in the background, reads a USD per troy ounce price
 * from its table, converts it to Qatari riyal per gram for each carat, and stores the results in
 * Global. The conversion uses Global.dCurrencyPerUSD, so that field must be set before
 * onPostExecute runs. The activity passed to execute is kept in mainUI and must be a
 * GoldRatesActivity. The progress bar is hidden and the GUI refreshed even when parsing fails.
 */
package org.teldeno.GoldQatar;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

//Khaleeg times for USD per ounce
class RetreiveFeedTaskUSDPrice extends AsyncTask<Activity, Void, String> {

	private Exception exception;
	private Activity mainUI;

	@Override
	protected String doInBackground(Activity... params) {

		HttpClient httpclient = new DefaultHttpClient();
		try {

			// Stored for onPostExecute, which uses it to find the progress bar and to refresh the
			// GUI.
			mainUI = params[0];

			BasicHttpContext localContext = new BasicHttpContext();

			HttpGet httpGet = new HttpGet(
					"http://khaleejtimes.com/gold-forex");
			HttpResponse response = httpclient.execute(httpGet, localContext);

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String result = "";
			String line = "";

			while ((line = reader.readLine()) != null) {

				result += line + "\n";
			}
			reader.close();

			// returns the whole HTML page
			return result;
		} catch (Exception e) {
			this.exception = e;

			return null;
		} finally {
			// Closes the connection, after a read error too.
			httpclient.getConnectionManager().shutdown();
		}

	}

	private String getCleanedString(String strToClean) {

		String strClean = "      ";

		try {
			// Returns the text after the first '>' when that index is above 1; otherwise the
			// default six spaces trim to an empty string.
			int iPos = strToClean.indexOf(">");

			if (iPos > 1) {
				strClean = strToClean.substring(iPos + 1);
			}

			strClean = strClean.replace("\n", "");

		} catch (Exception ex) {

			System.out.println(ex.getMessage());
		}

		return strClean.trim();
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

	}

	protected void onProgressUpdate() {

	}

	protected void onPostExecute(String feed) {
		try {

			// Get Gold spot for 24KT
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");

			Global.strTodayDate = sdf.format(new Date());

			// The price is the second cell of the first row after the first "oil_r1" that follows
			// the first "red_head1" marker.
			String[] results = feed.split("red_head1");
			results = results[1].split("oil_r1");
			results = results[1].split("</tr>");
			results = results[0].split("</td>");
			String primaryPrice = results[1].replaceAll("\\<[^>]*>", "");
			primaryPrice = primaryPrice.replace(",", "");
			primaryPrice = primaryPrice.replaceAll("\\s+", " ");

			Double dROZUSD = Double.parseDouble(primaryPrice);

			// 1 troy ounce taken as 31.1 grams
			Global.dUSDRatePerGram = dROZUSD / (24 * 31.1);

			// For example, 1866 USD per ounce gives 1866 / 746.4 = 2.5 USD per gram per carat;
			// with dCurrencyPerUSD at 3.64 that is 9.1, so 24 carat is 218.40 and 22 carat is
			// 200.20.
			Double dROZLocalPerGram = Global.dUSDRatePerGram
					* Global.dCurrencyPerUSD;

			// "%.2f" always prints two decimals and uses the device's default locale for the
			// decimal mark.
			String str24Carat = String.format("%.2f", dROZLocalPerGram * 24);
			String str22Carat = String.format("%.2f", dROZLocalPerGram * 22);
			String str21Carat = String.format("%.2f", dROZLocalPerGram * 21);
			String str18Carat = String.format("%.2f", dROZLocalPerGram * 18);
			String str14Carat = String.format("%.2f", dROZLocalPerGram * 14);

			Global.strCountry = "Qatar";
			Global.strCurrency = "QAR";
			Global.strCurrencyFull = "Qatari Riyal (QAR)";

			Global.strCarat24 = str24Carat;
			Global.strCarat22 = str22Carat;
			Global.strCarat21 = str21Carat;
			Global.strCarat18 = str18Carat;
			Global.strCarat14 = str14Carat;

			Global.IsDataLoaded = true;
		} catch (Exception ex) {
		}

		// This sits outside the try, so the progress bar is hidden whether or not parsing
		// succeeded.
		ProgressBar progressBar = mainUI.findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.GONE);

		((GoldRatesActivity) mainUI).setAllGUIData();

	}

}
