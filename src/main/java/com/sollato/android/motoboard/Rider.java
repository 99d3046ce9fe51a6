package com.sollato.android.motoboard;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Looks up one rider in riders.txt, whose lines are "name:number:class". The last line with a
 * matching name wins. With no match, all fields stay null.
 */
public class Rider {
	
	private static final String RIDER_PATH = Environment.getExternalStorageDirectory() + "/motoboard/riders.txt";
	private String mRiderName;
	private String mRiderNumber;
	private String mRiderClass;

	public static void main( String[] args ) {

	}
	
	// returns the name of the rider
	public String getRiderName() {
		return mRiderName;
	}
	
	// returns the number for the rider
	public String getRiderNumber() {
		return mRiderNumber;
	}
	
	// returns the class for the rider
	public String getRiderClass() {
		return mRiderClass;
	}
	
	// allows the read in of data from rider text file
	public Rider(String rName) {
		try {
			BufferedReader in = new BufferedReader(new FileReader(RIDER_PATH));
			while (true){
				String rStr = in.readLine();
				if (rStr == null)
					break;
				String[] mRiderData = TextUtils.split(rStr, ":");
				if (mRiderData[0].compareTo(rName) == 0) {
					this.mRiderName = mRiderData[0];
					this.mRiderNumber = mRiderData[1];
					this.mRiderClass = mRiderData[2]; 
				}
			}
			in.close();
		} catch (IOException e) {

		}
	}
}
