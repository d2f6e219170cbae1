/*
 * Shows today's gold rates per carat: onCreate queues two feed tasks that fill the static fields
 * of Global, and setAllGUIData builds the header and the five rate lines from those fields. It
 * shows a not-loaded message instead when Global.IsDataLoaded is false.
 */
package org.teldeno.GoldQatar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

//Shows today's gold rates per carat
public class GoldRatesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gold_rates);

		// Both run one after the other; the USD task hides the spinner.
		new RetreiveFeedTaskLIVEPRICEOFGOLD().execute(this);
		new RetreiveFeedTaskUSDPrice().execute(this);
	}

	public void setAllGUIData() {

		TextView txtHeader = findViewById(R.id.txtHeader);
		TextView txtRates = findViewById(R.id.txtRates);

		// Returning here leaves the header with its layout text and keeps unset rate fields off
		// the screen.
		if (!Global.IsDataLoaded) {
			txtRates.setText(R.string.rates_not_loaded);
			return;
		}

		txtHeader.setText(Global.strTodayDate + "\n" + Global.strCountry
				+ ", " + Global.strCurrencyFull);

		// Each rate line ends with the currency code and a newline, so the whole text ends with a
		// newline too.
		String strUnit = " " + Global.strCurrency + "\n";
		txtRates.setText("24 Carat: " + Global.strCarat24 + strUnit
				+ "22 Carat: " + Global.strCarat22 + strUnit
				+ "21 Carat: " + Global.strCarat21 + strUnit
				+ "18 Carat: " + Global.strCarat18 + strUnit
				+ "14 Carat: " + Global.strCarat14 + strUnit);
	}
}
