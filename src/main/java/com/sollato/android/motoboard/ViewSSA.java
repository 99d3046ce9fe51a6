package com.sollato.android.motoboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class displays your SSA standings together with the
 * other riders of your class
 * 
 */
public class ViewSSA extends Activity {
	/* constants */
	private final static String RACE_PATH = Environment.getExternalStorageDirectory() + "/motoboard/races.txt";
	
	/* variables */
	private Season s;	
	private Rider aRider;
	private Button exitBtn;
	private TextView placeText;
	private TextView numText;
	private TextView nameText;
	private TextView ageText;
	private TextView bestText;
	private TextView pointsText;
	private TextView totalText;
	private TextView dateText;
	private String mCurSeasonSel;

	/**
	 * Every entry starts with its points text, by which EvaluateSeason.BY_POINTS orders the races.
	 */
	private List<String> mRaceList1 = new ArrayList<String>(); // level 1
	private List<String> mRaceList2 = new ArrayList<String>(); // level 2
	private List<String> mRaceList3 = new ArrayList<String>(); // level 3
	private List<String> mRaceList4 = new ArrayList<String>(); // level 4
	private int nCaps = 0;
	
	private List<String> mRaceList = new ArrayList<String>();   // race records read from the race file
	private String[] mRaceData;										// holds the fields of a race record
	private	List<String> mWebData = new ArrayList<String>();
	private String uDate;
	private List<String> mClassData = new ArrayList<String>();

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssa_view);
        
	    // recover passed in variables
	    Intent intent=getIntent();
	    // The launching intent must carry extras. getExtras() returns null otherwise, and this
	    // line then throws.
	    mCurSeasonSel=intent.getExtras().getString("season_name");
	    
	    // create text elements and buttons
	    exitBtn = (Button)findViewById(R.id.ssa_exitBtn);
	    exitBtn.setOnClickListener(exitOnClickListener);
	    placeText = (TextView)findViewById(R.id.ssa_placeText);
	    numText = (TextView)findViewById(R.id.ssa_numText);
	    nameText = (TextView)findViewById(R.id.ssa_nameText);
	    ageText = (TextView)findViewById(R.id.ssa_ageText);
	    bestText = (TextView)findViewById(R.id.ssa_bestText);
	    pointsText = (TextView)findViewById(R.id.ssa_pointsText);
	    totalText = (TextView)findViewById(R.id.ssa_totalText);
	    dateText = (TextView)findViewById(R.id.ssa_dateText);
	    
	    // create season object and races
        s = new Season(mCurSeasonSel);
        aRider = new Rider(s.getRider());
        // Order matters here. readWebData needs dateText and aRider already set, and setTextView
        // needs both mWebData and the level lists filled first.
        readWebData();
	    getRaces(s.getRider());
	    setTextView();
    }

    /**
     * Reads the web points data for the rider's class
     */
    private void readWebData() {
        // get the web URL
        String rClass = aRider.getRiderClass().toLowerCase();
        if (rClass.compareTo("challenger") != 0) {
        	rClass = rClass + "s"; // makes the class plural for web page address
        }
        // The class part of the address is the rider class lowercased; every class except
        // "challenger" gets a trailing "s".
        String myURL = "http://racepoints.example/points/2010summerseries/" + rClass + ".pdf";
        BufferedReader in = null;
        try {
            URL url = new URL(myURL);
            // Every line of the response is read as text. Empty lines are dropped so that later
            // index-based parsing of mWebData only sees lines with content.
            in = new BufferedReader(new InputStreamReader(url.openStream()));
            String str;
       	 	while ((str = in.readLine()) != null) {
       	 		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
       	 		if (str.length() != 0) {
       	 			mWebData.add(str); // remove empty lines in pdf 
       	 		}
            }
       	 	// The first kept line is taken as the header. Of its space-separated tokens from index
       	 	// 15 on, the last non-blank one ends up in dateText.
       	 	if (!mWebData.isEmpty()) {
       	 		uDate = mWebData.get(0).trim();
       	 		String[] nDate = TextUtils.split(uDate, " ");
       	 		for (int i = 15; i < nDate.length; i++) {
       	 			if (nDate[i].trim().compareTo("") != 0) {
       	 				dateText.setText(" Points Updated: " + nDate[i]);
       	 			}
       	 		}
       	 	}
       	}
       	catch (MalformedURLException e) {
       		Toast.makeText(this, "Problem with connection...", Toast.LENGTH_SHORT).show();
            // finish() only schedules the activity to close. onCreate still goes on to getRaces
            // and setTextView, which then work with whatever mWebData holds.
            finish();
       	}
       	catch (IOException e) {
       		Toast.makeText(this, "Problem with connection...", Toast.LENGTH_SHORT).show();
            finish();
       	}
       	finally {
       		// closes the response also when reading it fails
       		if (in != null)
       			try { in.close(); } catch (IOException e) { }
       	}
   }
    
	/**
     * This method fills the races array list mRaceList from the race file
     * and sorts the completed races of the rider in the selected season
     * into the level lists
     * 
     */
    private void getRaces(String aRider) { 
    	mRaceList.clear(); // make sure array is clear
    	Rider thisRider = new Rider(aRider);
    	//get from races file
		try {
	         BufferedReader in = new BufferedReader(new FileReader(RACE_PATH));
	         String rStr;
	         while ((rStr = in.readLine()) != null) {
	        	 if (rStr.compareTo("empty") != 0) {
	        		 mRaceList.add(rStr);
	             }
	         }
	         in.close();
		}
		catch (IOException e) {
			Toast.makeText(this, "Read Race File Failed!", Toast.LENGTH_SHORT).show();
		}
		if (mRaceList.size() != 0) {
	      	for (int i = 0; i < mRaceList.size(); i++) {
	      		mRaceData = TextUtils.split(mRaceList.get(i), ":");
	      		if (aRider.compareTo(mRaceData[2]) == 0) { // only races of this rider
	      			Race rce = new Race(mRaceData[0] + "_" + mRaceData[1]);
		      		if (rce.getComplete()) {
		      			int ns = rce.getSeasonCount();
		      			for (int j = 0; j < ns; j++) {
		      				// A race can be listed under several seasons. Only its entries for the
		      				// selected season count, and the level string picks one of the four
		      				// lists.
		      				if (rce.getSeasonName(j).compareTo(mCurSeasonSel) == 0) {
		      					// holds the race ID
		      					String rId = null;
		      					int p;
		      					// level 1
		      					if (rce.getSeasonLevel(j).compareTo("1") == 0) {
		      						Schedule sch = new Schedule(rce.getSeasonSchedule(j));
		      			        	String raceClass = rce.getSeasonClass(j);
		      			        	// Race points are the sum of the three finishes scored for the
		      			        	// race's class. The finish held by getFinishM is added, scored
		      			        	// with the true flag, only when it is non-zero.
		      			        	p = sch.getPoints(raceClass, false, rce.getFinish1());
		      			        	p += sch.getPoints(raceClass, false, rce.getFinish2());
		      			        	p += sch.getPoints(raceClass, false, rce.getFinish3());
		      			        	if (rce.getFinishM() != 0) {
		      			        		p += sch.getPoints(raceClass, true, rce.getFinishM());
		      			        	}
		      			        	boolean capd = false;
		      			        	// The cap comes from the rider's own class, not the race
		      			        	// class. A capped race is marked with "*" in its entry and
		      			        	// counted in nCaps.
		      			        	if (p > sch.getPointCap(thisRider.getRiderClass())) {
		      			        		p = sch.getPointCap(thisRider.getRiderClass());
		      			        		capd = true;
		      			        		nCaps++;
		      			        	}
		      			        	// add leading zeros up to 3 digits
		      			        	if (p < 10) {
		      			        		rId = "00" + Integer.toString(p);
		      			        	}
		      			        	else if (p < 100) {
		      			        		rId = "0" + Integer.toString(p);
		      			        	}
		      			        	else {
		      			        		rId = Integer.toString(p);
		      			        	}
		      			        	if (capd) {
		      			        		rId = rId + "* " + rce.getName() + " " + rce.getRaceDate();
		      			        	}
		      			        	else {
		      			        		rId = rId + "   " + rce.getName() + " " + rce.getRaceDate();
		      			        	}
		      			        	// make the dots
		      			        	for (int q = rId.length(); q < 35; q++) {
		      			        		rId = rId + ".";
		      			        	}
		      			        	rId = rId + Integer.toString(rce.getFinish1()) + "   " + Integer.toString(rce.getFinish2()) + "   " + Integer.toString(rce.getFinish3());
		      			        	if (rce.getFinishM() != 0) {
		      			        		rId = rId + "   " + Integer.toString(rce.getFinishM()); 
		      			        	}
		      			        	else {
		      			        		// Four spaces stand in for the three-space gap and the
		      			        		// digit of a missing finishM.
		      			        		rId = rId + "    ";
		      			        	}
		      			        	mRaceList1.add(rId);
		      					}
		      					// level 2
		      					if (rce.getSeasonLevel(j).compareTo("2") == 0) {
		      						Schedule sch = new Schedule(rce.getSeasonSchedule(j));
		      			        	String raceClass = rce.getSeasonClass(j);
		      			        	p = sch.getPoints(raceClass, false, rce.getFinish1());
		      			        	p += sch.getPoints(raceClass, false, rce.getFinish2());
		      			        	p += sch.getPoints(raceClass, false, rce.getFinish3());
		      			        	if (rce.getFinishM() != 0) {
		      			        		p += sch.getPoints(raceClass, true, rce.getFinishM());
		      			        	}
		      			        	boolean capd = false;
		      			        	if (p > sch.getPointCap(thisRider.getRiderClass())) {
		      			        		p = sch.getPointCap(thisRider.getRiderClass());
		      			        		capd = true;
		      			        		nCaps++;
		      			        	}
		      			        	// level 2 adjustment
		      			        	p *= 2;
		      			        	/*
		      			        	 * pad the point number with leading zeros so that all the numbers
		      			        	 * have at least 3 digits
		      			        	 */
		      			        	if (p < 10) {
		      			        		rId = "00" + Integer.toString(p);
		      			        	}
		      			        	else if (p < 100) {
		      			        		rId = "0" + Integer.toString(p);
		      			        	}
		      			        	else {
		      			        		rId = Integer.toString(p);
		      			        	}
		      			        	if (capd) {
		      			        		rId = rId + "* " + rce.getName() + " " + rce.getRaceDate();
		      			        	}
		      			        	else {
		      			        		rId = rId + "   " + rce.getName() + " " + rce.getRaceDate();
		      			        	}
		      			        	// make the dots
		      			        	for (int q = rId.length(); q < 35; q++) {
		      			        		rId = rId + ".";
		      			        	}
		      			        	rId = rId + Integer.toString(rce.getFinish1()) + "   " + Integer.toString(rce.getFinish2()) + "   " + Integer.toString(rce.getFinish3());
		      			        	if (rce.getFinishM() != 0) {
		      			        		rId = rId + "   " + Integer.toString(rce.getFinishM()); 
		      			        	}
		      			        	else {
		      			        		rId = rId + "    ";
		      			        	}
		      			           mRaceList2.add(rId);
		      					}
		      					// level 3
		      					if (rce.getSeasonLevel(j).compareTo("3") == 0) {
		      						Schedule sch = new Schedule(rce.getSeasonSchedule(j));
		      			        	String raceClass = rce.getSeasonClass(j);
		      			        	p = sch.getPoints(raceClass, false, rce.getFinish1());
		      			        	p += sch.getPoints(raceClass, false, rce.getFinish2());
		      			        	p += sch.getPoints(raceClass, false, rce.getFinish3());
		      			        	if (rce.getFinishM() != 0) {
		      			        		p += sch.getPoints(raceClass, true, rce.getFinishM());
		      			        	}
		      			        	boolean capd = false;
		      			        	if (p > sch.getPointCap(thisRider.getRiderClass())) {
		      			        		p = sch.getPointCap(thisRider.getRiderClass());
		      			        		capd = true;
		      			        		nCaps++;
		      			        	}
		      			        	// level 3 adjustment
		      			        	p *= 3;
		      			        	/*
		      			        	 * pad the point number with leading zeros so that all the numbers
		      			        	 * have at least 3 digits
		      			        	 */
		      			        	if (p < 10) {
		      			        		rId = "00" + Integer.toString(p);
		      			        	}
		      			        	else if (p < 100) {
		      			        		rId = "0" + Integer.toString(p);
		      			        	}
		      			        	else {
		      			        		rId = Integer.toString(p);
		      			        	}
		      			        	if (capd) {
		      			        		rId = rId + "* " + rce.getName() + " " + rce.getRaceDate();
		      			        	}
		      			        	else {
		      			        		rId = rId + "   " + rce.getName() + " " + rce.getRaceDate();
		      			        	}
		      			        	// make the dots
		      			        	for (int q = rId.length(); q < 35; q++) {
		      			        		rId = rId + ".";
		      			        	}
		      			        	rId = rId + Integer.toString(rce.getFinish1()) + "   " + Integer.toString(rce.getFinish2()) + "   " + Integer.toString(rce.getFinish3());
		      			        	if (rce.getFinishM() != 0) {
		      			        		rId = rId + "   " + Integer.toString(rce.getFinishM()); 
		      			        	}
		      			        	else {
		      			        		rId = rId + "    ";
		      			        	}
		      			           mRaceList3.add(rId);
		      					}
		      					// level 4
		      					if (rce.getSeasonLevel(j).compareTo("4") == 0) {
		      						Schedule sch = new Schedule(rce.getSeasonSchedule(j));
		      			        	String raceClass = rce.getSeasonClass(j);
		      			        	p = sch.getPoints(raceClass, false, rce.getFinish1());
		      			        	p += sch.getPoints(raceClass, false, rce.getFinish2());
		      			        	p += sch.getPoints(raceClass, false, rce.getFinish3());
		      			        	if (rce.getFinishM() != 0) {
		      			        		p += sch.getPoints(raceClass, true, rce.getFinishM());
		      			        	}
		      			        	boolean capd = false;
		      			        	if (p > sch.getPointCap(thisRider.getRiderClass())) {
		      			        		p = sch.getPointCap(thisRider.getRiderClass());
		      			        		capd = true;
		      			        		nCaps++;
		      			        	}
		      			        	// level 4 adjustment
		      			        	p *= 4;
		      			        	/*
		      			        	 * pad the point number with leading zeros so that all the numbers
		      			        	 * have at least 3 digits
		      			        	 */
		      			        	if (p < 10) {
		      			        		rId = "00" + Integer.toString(p);
		      			        	}
		      			        	else if (p < 100) {
		      			        		rId = "0" + Integer.toString(p);
		      			        	}
		      			        	else {
		      			        		rId = Integer.toString(p);
		      			        	}
		      			        	if (capd) {
		      			        		rId = rId + "* " + rce.getName() + " " + rce.getRaceDate();
		      			        	}
		      			        	else {
		      			        		rId = rId + "   " + rce.getName() + " " + rce.getRaceDate();
		      			        	}
		      			        	// make the dots
		      			        	for (int q = rId.length(); q < 35; q++) {
		      			        		rId = rId + ".";
		      			        	}
		      			        	rId = rId + Integer.toString(rce.getFinish1()) + "   " + Integer.toString(rce.getFinish2()) + "   " + Integer.toString(rce.getFinish3());
		      			        	if (rce.getFinishM() != 0) {
		      			        		rId = rId + "   " + Integer.toString(rce.getFinishM()); 
		      			        	}
		      			        	else {
		      			        		rId = rId + "    ";
		      			        	}
		      			           mRaceList4.add(rId);
		      					}
		      				}
		      			}
		      		}
	      		}
	      	}
	    }
    }

    // Method fills the display fields
    private void setTextView() {
    	String pnts;
    	int p1 = 0, p2 = 0, p3 = 0, p4 = 0, pTot;
    	String places = null, rNum = null, rName = null, rAge = null;
    	String rBest = null, rPoints = null, rTotal = null;
    	// get level reqs
    	int l1r = s.getLevel1();
    	int l2r = s.getLevel2();
    	int l3r = s.getLevel3();
    	int l4r = s.getLevel4();
    	
    	// sort the list
    	Collections.sort(mRaceList1, EvaluateSeason.BY_POINTS);
    	Collections.sort(mRaceList2, EvaluateSeason.BY_POINTS);
    	Collections.sort(mRaceList3, EvaluateSeason.BY_POINTS);
    	Collections.sort(mRaceList4, EvaluateSeason.BY_POINTS);
    	// reverse the list
    	Collections.reverse(mRaceList1); 
    	Collections.reverse(mRaceList2);
    	Collections.reverse(mRaceList3);
    	Collections.reverse(mRaceList4);
    	
    	// Each level counts at most the number of races the season requires. When fewer races
    	// exist, all of them are counted.
    	if (l1r > mRaceList1.size()) {
    		l1r = mRaceList1.size();
    	}
    	if (l2r > mRaceList2.size()) {
    		l2r = mRaceList2.size();
    	}
    	if (l3r > mRaceList3.size()) {
    		l3r = mRaceList3.size();
    	}
    	if (l4r > mRaceList4.size()) {
    		l4r = mRaceList4.size();
    	}
    	for (int i = 0; i < l1r; i++) {
    		pnts = mRaceList1.get(i).split("\\D")[0];
    		// remove 1st character if it is a zero value
    		if (pnts.substring(0, 1).compareTo("0") == 0) {
    			pnts = pnts.substring(1, 3);
    		}
    		p1 += Integer.parseInt(pnts);
    	}
    	for (int i = 0; i < l2r; i++) {
    		pnts = mRaceList2.get(i).split("\\D")[0];
    		// remove 1st character if it is a zero value
    		if (pnts.substring(0, 1).compareTo("0") == 0) {
    			pnts = pnts.substring(1, 3);
    		}
    		p2 += Integer.parseInt(pnts);
    	}
    	for (int i = 0; i < l3r; i++) {
    		pnts = mRaceList3.get(i).split("\\D")[0];
    		// remove 1st character if it is a zero value
    		if (pnts.substring(0, 1).compareTo("0") == 0) {
    			pnts = pnts.substring(1, 3);
    		}
    		p3 += Integer.parseInt(pnts);
    	}
    	for (int i = 0; i < l4r; i++) {
    		pnts = mRaceList4.get(i).split("\\D")[0];
    		// remove 1st character if it is a zero value
    		if (pnts.substring(0, 1).compareTo("0") == 0) {
    			pnts = pnts.substring(1, 3);
    		}
    		p4 += Integer.parseInt(pnts);
    	}
    	pTot = p1 + p2 + p3 + p4;  // this is the riders points
    	boolean foundRider = false;
    	// establish riders number
    	String nblNum = (new Rider(s.getRider())).getRiderNumber();
    	// parse the web data for rider points site
       	for (int i = 0; i < mWebData.size(); i++) {
       		// Only lines with more than seven space-separated tokens are treated as rider rows.
       		// Token 1 is compared with the rider's number.
       		String[] aLine = TextUtils.split(mWebData.get(i).trim(), " ");
       		if (aLine.length > 7) {
       			// get riders number from website
       			if (aLine[1].trim().compareTo(nblNum) == 0) {
       				foundRider = true;
       				// now get the riders standings
       				// we must parse up and back to get them all
       				int j = i;
       				boolean done = false;
       				/*
       				 *  Gather all the data for each class and 
       				 *  set it up to be parsable on semicolon
       				 *  1) Find the first place rider
       				 *  2) Parse down until you have all riders 
       				 *     in that class
       				 *  3) Assemble like any other parsing
       				 */
	               	while (!done) {
	               		String[] bLine = TextUtils.split(mWebData.get(j).trim(), " ");
	               		if (bLine.length > 0 && bLine[0].compareTo("1") == 0) {
	               			done = true;
	               		}
	               		else if (j > 0) {
	               			j--;
	               		}
	               		else {
	               			done = true;
	               		}
	               	}
	               	// read down until you have all riders in your class
	               	done = false;
	               	
               		while (!done) {
               			// Reading past the end of mWebData counts as a short line, so the downward
               			// walk stops there. It also stops at the first line with fewer than seven
               			// tokens.
               			String[] t = j < mWebData.size() ? TextUtils.split(mWebData.get(j), " ") : new String[0];
               			if (t.length < 7) {
               				done = true;
               			}
               			else {
	               			String webString = mWebData.get(j).trim();
	               			String[] rDat = TextUtils.split(webString, " ");
	               			if (rDat.length < 3 || rDat[2].length() == 0) {
	               				break;
	               			}
	               			// The first two tokens are kept as they are. The third token loses its
	               			// last character.
	               			String rLine = rDat[0] + ";" + rDat[1] + ";" + rDat[2].substring(0, rDat[2].length() - 1);
	               			// reverse the line to take the last fields from its end, then construct the line
	               			String rWebString = reverseIt(webString.trim());
	               			String[] revDat = TextUtils.split(rWebString, " ");
	               			// pull the next 4 out
	               			int h = 0;
	               			String tmpString = null;
	               			for (int p = 0; p < revDat.length; p++) {
	               				if (h < 4) {
		               				if (revDat[p].trim().compareTo("") != 0) {
		               					if (p == 0) {
		               						tmpString = revDat[p];
		               					}
		               					else {
		               						tmpString = tmpString + ";" +revDat[p];
		               					}
		               					h++;
		               				}
	               				}
	               			}
	               			// If a row has fewer than four trailing values, the downward walk ends
	               			// without adding it.
	               			if (h < 4 || tmpString == null) {
	               				break;
	               			}
	               			rLine = rLine + ";" + reverseIt(tmpString);
	               			//add to mClassData
	               			mClassData.add(rLine);
	               			j++;
               			}
               		}
               		// parse the info
               		boolean isAdded = false;
               		for (int k = 0; k < mClassData.size(); k++) {
               			// Each mClassData row has seven fields: the three leading tokens followed
               			// by the four trailing ones. Field 5 holds the points compared with pTot.
               			String[] bLine = TextUtils.split(mClassData.get(k), ";");
               			if (!isAdded) {
               				// add rider to list, before the first row it matches or beats, or after
               				// the last row
               				boolean before = pTot >= decodePoints(bLine[5]);
               				if (before || k == mClassData.size() - 1) {
               					// insert the record as a row of its own; bLine is then the row at k.
               					// The rider's row shows the number of races counted at levels 1
               					// and 2, and the number of races held in those two lists.
               					mClassData.add(before ? k : k + 1, "*;***;***;***;" + Integer.toString(l1r + l2r) + ";"
               							+ Integer.toString(pTot) + ";" + Integer.toString(mRaceList1.size() + mRaceList2.size()));
               					bLine = TextUtils.split(mClassData.get(k), ";");
           		        		isAdded = true;
               				}
               			}
               			if (k == 0) {
               				places = bLine[0];
               				rNum = bLine[1];
               				rName = bLine[2];
               				rAge = bLine[3];
               				rBest = bLine[4];
               				rPoints = bLine[5];
               				rTotal = bLine[6];
               			}
               			else {
               				places = places + "\n" + bLine[0];
               				rNum = rNum + "\n" + bLine[1];
               				rName = rName + "\n" + bLine[2];
               				rAge = rAge + "\n" + bLine[3];
               				rBest = rBest + "\n" + bLine[4];
               				rPoints = rPoints + "\n" + bLine[5];
               				rTotal = rTotal + "\n" + bLine[6];
               			}
               		}
               		// These views are rewritten for every web row that carries the rider's number.
               		placeText.setText(places);
	        		numText.setText(rNum);
	        		nameText.setText(rName);
	        		ageText.setText(rAge);
	        		bestText.setText(rBest);
	        		pointsText.setText(rPoints);
	        		totalText.setText(rTotal);
       			}
       		}
       	}
    	// If no web row matches the rider's number, the screen is closed.
    	if (!foundRider) {
    		Toast.makeText(this, "Could not find rider!", Toast.LENGTH_SHORT).show();
    		finish();
    	}
    }
    
   // reverse a string
   public static String reverseIt(String source) {
       int len = source.length();
       StringBuffer dest = new StringBuffer(len);

       for (int i = len - 1; i >= 0; i--)
           dest.append(source.charAt(i));
       return dest.toString();
   }

   // points value of a standings field, or the largest int if it is not a number
   private static int decodePoints(String value) {
       try {
           return Integer.decode(value.trim());
       }
       catch (NumberFormatException e) {
           return Integer.MAX_VALUE;
       }
   }
    
    /* Handles exit button clicks */
	View.OnClickListener exitOnClickListener = new View.OnClickListener() {
    	@Override
    	public void onClick(View v) {
    		finish();
    	}
    };	
}
