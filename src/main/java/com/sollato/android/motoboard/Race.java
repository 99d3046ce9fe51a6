package com.sollato.android.motoboard;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One race loaded from races.txt. Each line holds colon-separated fields in a fixed order, name at
 * 0, date at 1, rider at 2, the round texts from 3 to 21, the complete flag at 22 and the seasons
 * at 23.
 */
public class Race {

	private static final String RACE_PATH = Environment.getExternalStorageDirectory() + "/motoboard/races.txt";

	private String mRaceName;
	private String mRaceDate;
	private String mRider;				// rider for this race
	private String mMotoMotoTxt;		// where rider placed in moto moto
	private String mGate1Txt;			// moto1 gate
	private String mFinish1Txt;			// moto1 finish
	private String mGate2Txt;			// moto2 gate
	private String mFinish2Txt;			// moto2 finish
	private String mGate3Txt;			// moto3 gate
	private String mFinish3Txt;			// moto3 finish
	private String mMoto8Txt;			// position advancing to 8th
	private String mGate8Txt;			// gate for 8th
	private String mFinish8Txt;			// finish for 8th
	private String mMoto4Txt;			// position advancing to 1/4
	private String mGate4Txt;			// gate for 1/4
	private String mFinish4Txt;			// finish for 1/4
	private String mMotoSTxt;			// position advancing to semi
	private String mGateSTxt;			// gate for semi
	private String mFinishSTxt;			// finish for semi
	private String mMotoMTxt;			// position advancing to main
	private String mGateMTxt;			// gate for main
	private String mFinishMTxt;			// finish for main
	private String mComplete;			// is race complete
	private int mSeasonCount;
	private List<String> mSeasonList = new ArrayList<String>();

	public static void main( String[] args ) {

	}
	
	// allows the read in of data from race text file
	public Race(String rName) {
		// Every line is scanned, so if several lines match, the last one wins. If nothing matches
		// or the file cannot be read, all fields stay null, and the int and boolean getters then
		// throw.
		try {
			BufferedReader in = new BufferedReader(new FileReader(RACE_PATH));
			while (true){
				String rStr = in.readLine();
				if (rStr == null)
					break;
				// Lines holding only "empty" are not race records and are skipped.
				if (rStr.compareTo("empty") != 0) {
					String[] mRaceData = TextUtils.split(rStr, ":");
					// The id is name and date joined by "_", e.g. "Spring Open" and "May1" give
					// "Spring Open_May1". A line needs at least two fields here, and 24 for
					// populateClass.
					String raceId = mRaceData[0] + "_" + mRaceData[1];
					if (raceId.compareTo(rName) == 0)
						populateClass(rStr);
				}
			}
			in.close();
		} catch (IOException e) {

		}
	}
	
	// returns the name of the race
	public String getName() {
		return mRaceName;
	}
	
	// returns the date of the race
	public String getRaceDate() {
		return mRaceDate;
	}

	// returns the rider for this race
	public String getRider() {
		return mRider;
	}
	
	// methods to return placing for corresponding motos
	public String getMotoMoto() {
		return mMotoMotoTxt;
	}
	public String getGate1() {
		return mGate1Txt;
	}
	/**
	 * Returns 0 while the field still holds its placeholder text or does not parse. The finish is
	 * read as a decimal number, so a leading zero as in "08" gives 8.
	 */
	public int getFinish1() {
		int result = 0;
		if (mFinish1Txt.compareTo("Enter Finish #1") != 0)
			try {
				result = Integer.parseInt(mFinish1Txt);
			} catch (NumberFormatException e) {

			}
		return result;
	}
	public String getGate2() {
		return mGate2Txt;
	}
	public int getFinish2() {
		int result = 0;
		if (mFinish2Txt.compareTo("Enter Finish #2") != 0)
			try {
			result = Integer.parseInt(mFinish2Txt);
			} catch (NumberFormatException e) {
				// unable to decode, returning 0 as the default value
			}
		return result;
	}
	public String getGate3() {
		return mGate3Txt;
	}
	public int getFinish3() {
		int result = 0;
		if (mFinish3Txt.compareTo("Enter Finish #3") != 0)
			try {
			result = Integer.parseInt(mFinish3Txt);
			} catch (NumberFormatException e) {
				// unable to decode, returning 0 as the default value
			}
		return result;
	}
	public String getMoto8() {
		return mMoto8Txt;
	}
	public String getGate8() {
		return mGate8Txt;
	}
	public int getFinish8() {
		int result = 0;
		// Each round has its own placeholder text, which must match the one written for that
		// field.
		if (mFinish8Txt.compareTo("8th Finish #") != 0)
			try {
			result = Integer.parseInt(mFinish8Txt);
			} catch (NumberFormatException e) {
				// unable to decode, returning 0 as the default value
			}
		return result;
	}
	public String getMoto4() {
		return mMoto4Txt;
	}
	public String getGate4() {
		return mGate4Txt;
	}
	public int getFinish4() {
		int result = 0;
		if (mFinish4Txt.compareTo("Qtr Finish #") != 0)
			try {
			result = Integer.parseInt(mFinish4Txt);
			} catch (NumberFormatException e) {
				// unable to decode, returning 0 as the default value
			}
		return result;
	}
	public String getMotoS() {
		return mMotoSTxt;
	}
	public String getGateS() {
		return mGateSTxt;
	}
	public int getFinishS() {
		int result = 0;
		if (mFinishSTxt.compareTo("Semi Finish #") != 0)
			try {
			result = Integer.parseInt(mFinishSTxt);
			} catch (NumberFormatException e) {
				// unable to decode, returning 0 as the default value
			}
		return result;
	}
	public String getMotoM() {
		return mMotoMTxt;
	}
	public String getGateM() {
		return mGateMTxt;
	}
	public int getFinishM() {
		int result = 0;
		if (mFinishMTxt.compareTo("Main Finish #") != 0)
			try {
			result = Integer.parseInt(mFinishMTxt);
			} catch (NumberFormatException e) {
				// unable to decode, returning 0 as the default value
			}
		return result;
	}
	/**
	 * True only for the exact lowercase text "true".
	 */
	public boolean getComplete() {
		return (mComplete.compareTo("true") == 0);
	}
	public int getSeasonCount() {
		return mSeasonCount;
	}
	/**
	 * Each season entry is "name,schedule,level,class". seasonId runs from 0 to getSeasonCount() -
	 * 1.
	 */
	public String getSeasonName(int seasonId) {
		return TextUtils.split(mSeasonList.get(seasonId),",")[0];
	}
	public String getSeasonSchedule(int seasonId) {
		return TextUtils.split(mSeasonList.get(seasonId),",")[1];
	}
	public String getSeasonLevel(int seasonId) {
		return TextUtils.split(mSeasonList.get(seasonId),",")[2];
	}
	public String getSeasonClass(int seasonId) {
		return TextUtils.split(mSeasonList.get(seasonId),",")[3];
	}

	// populate the race text into a class to access
	private void populateClass(String mRace) {
		String[] mRaceData = TextUtils.split(mRace, ":");
		mRaceName = mRaceData[0];
		mRaceDate = mRaceData[1];
		mRider = mRaceData[2];
		mMotoMotoTxt = mRaceData[3];
		mGate1Txt = mRaceData[4];
		mFinish1Txt = mRaceData[5];
		mGate2Txt = mRaceData[6];
		mFinish2Txt = mRaceData[7];
		mGate3Txt = mRaceData[8];
		mFinish3Txt = mRaceData[9];
		mMoto8Txt = mRaceData[10];
		mGate8Txt = mRaceData[11];
		mFinish8Txt = mRaceData[12];
		mMoto4Txt = mRaceData[13];
		mGate4Txt = mRaceData[14];
		mFinish4Txt = mRaceData[15];
		mMotoSTxt = mRaceData[16];
		mGateSTxt = mRaceData[17];
		mFinishSTxt = mRaceData[18];
		mMotoMTxt = mRaceData[19];
		mGateMTxt = mRaceData[20];
		mFinishMTxt = mRaceData[21];
		mComplete = mRaceData[22];
		// Seasons are separated by "&", e.g. "A,B,C,D&E,F,G,H" gives 2 entries. An empty field
		// gives 0.
		String[] seasData = TextUtils.split(mRaceData[23],"&");
		mSeasonCount = seasData.length;
		// Cleared so that a later matching line replaces the seasons instead of adding to them.
		mSeasonList.clear();
		for (int i = 0; i<seasData.length; i++) {
			mSeasonList.add(seasData[i]);
		}
	}
}
