/*
 * Downloads a Qatar gold price web page in the background, then on the UI thread parses one price
 * out of its HTML, derives carat prices from it and stores them in the shared Global fields before
 * asking the activity to redraw. doInBackground keeps the activity passed to execute in mainUI and
 * returns the raw page text, which Android hands to onPostExecute. The first execute argument must
 * be a GoldRatesActivity, because onPostExecute casts mainUI to it. If any parsing step throws,
 * this call sets no further Global fields and does not set IsDataLoaded, but setAllGUIData still
 * runs.
 */
package org.teldeno.GoldQatar;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

//Live data site
class RetreiveFeedTaskLIVEPRICEOFGOLD extends
		AsyncTask<Activity, Void, String> {

	private Exception exception;
	private Activity mainUI;

	@Override
	protected String doInBackground(Activity... params) {

		HttpClient httpclient = new DefaultHttpClient();
		try {

			// mainUI is set here on the worker thread and read later in onPostExecute, so an
			// activity must be passed to execute.
			mainUI = params[0];

			BasicHttpContext localContext = new BasicHttpContext();

			HttpGet httpGet = new HttpGet(
					"http://www.livepriceofgold.com/Qatar-gold-price.html");
			HttpResponse response = httpclient.execute(httpGet, localContext);

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String result = "";
			String line = "";

			// The page is rebuilt line by line, with a newline put back after each line.
			while ((line = reader.readLine()) != null) {

				result += line + "\n";
			}
			reader.close();

			// returns the whole HTML page
			return result;
		} catch (Exception e) {
			this.exception = e;

			// A null result makes feed.split in onPostExecute throw inside its try, so only the
			// GUI refresh runs.
			return null;
		} finally {
			// Closes the connection, after a read error too.
			httpclient.getConnectionManager().shutdown();
		}

	}

	private String getCleanedString(String strToClean) {

		String strClean = "      ";

		try {
			// Keeps the text after the first '>' only when that index is above 1, so "<td>12.5\n"
			// gives "12.5"; otherwise the six spaces trim to "".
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

	/**
	 * Keeps upto two decimal
	 */
	public String getLocalFreeDecimalValue(Double dVal) {

		DecimalFormat formatter = (DecimalFormat) NumberFormat
				.getNumberInstance(Locale.US);

		// With the US locale the decimal mark is '.', and at most two fraction digits are kept
		// with no trailing zeros, so 245.456 gives "245.46" and 245.5 gives "245.5".
		formatter.applyPattern("###.##");

		return formatter.format(dVal);
	}

	protected void onPostExecute(String feed) {
		try {

			// Get Gold spot for 24KT
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");

			Global.strTodayDate = sdf.format(new Date());

			// The price is the third cell of the row between the first and second "</tr>" after
			// the first "data-table-price" marker; tags and commas are then removed and runs of
			// whitespace collapsed before parsing.
			String[] results = feed.split("data-table-price");
			results = results[1].split("</tr>");
			results = results[1].split("</td>");
			String primaryPrice = results[2].replaceAll("\\<[^>]*>", "");
			primaryPrice = primaryPrice.replace(",", "");
			primaryPrice = primaryPrice.replaceAll("\\s+", " ");

			Double dROZ = Double.parseDouble(primaryPrice);

			// The parsed price is treated as the 24 carat value, so a price of 240 gives 10 per
			// carat, 220 for 22 carat and 180 for 18 carat.
			Double dROZPerGram = dROZ / 24;

			String str24Carat = getLocalFreeDecimalValue(dROZPerGram * 24);
			String str22Carat = getLocalFreeDecimalValue(dROZPerGram * 22);
			String str21Carat = getLocalFreeDecimalValue(dROZPerGram * 21);
			String str18Carat = getLocalFreeDecimalValue(dROZPerGram * 18);
			String str14Carat = getLocalFreeDecimalValue(dROZPerGram * 14);
			String str10Carat = getLocalFreeDecimalValue(dROZPerGram * 10);
			String str6Carat = getLocalFreeDecimalValue(dROZPerGram * 6);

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

		((GoldRatesActivity) mainUI).setAllGUIData();

	}

}
