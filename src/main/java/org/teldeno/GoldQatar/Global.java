package org.teldeno.GoldQatar;

//Rates shared by the feed tasks and the rates screen
class Global {

	static String strTodayDate;
	static String strCountry;
	static String strCurrency;
	static String strCurrencyFull;

	static String strCarat24;
	static String strCarat22;
	static String strCarat21;
	static String strCarat18;
	static String strCarat14;

	static boolean IsDataLoaded = false;

	static double dUSDRatePerGram;

	// The Qatari riyal is pegged to the US dollar
	static double dCurrencyPerUSD = 3.64;
}
