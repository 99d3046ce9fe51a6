/*
 * Shows one season's scoring for its rider. It reads race records from a text file on external
 * storage and keeps the completed races of that rider entered in the selected season. Each one is
 * scored against its schedule, capped, weighted by level, and filed as a text row in one of four
 * level lists. onCreate calls getRaces to fill those lists before setTextView sorts, counts,
 * totals and prints them into one text view. Every row begins with zero-padded points, so sorting
 * and totaling read the points back from the text rather than from stored numbers.
 */
package com.sollato.android.motoboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewRaces extends Activity {

	/**
	 * Resolved once when the class loads, from the external storage root; the file holds one race
	 * record per line.
	 */
	private static final String RACE_PATH = (Environment.getExternalStorageDirectory() + "/motoboard/races.txt");
	private TextView mainText;
	private Button exitBtn;
	/**
	 * Season name taken from the intent and matched against each race's season entries in
	 * getRaces.
	 */
	private String mCurSeasonSel;
	private Season s;
	/**
	 * Scratch array for the fields of the line being parsed; overwritten for every line.
	 */
	private String[] mRaceData;
	/**
	 * One list per level, holding finished display rows; list N receives entries whose level
	 * string is "N". getRaces fills them and does not clear them, and onCreate calls it once.
	 */
	private List<String>mRaceList1 = new ArrayList<String>();
	private List<String>mRaceList2 = new ArrayList<String>();
	private List<String>mRaceList3 = new ArrayList<String>();
	private List<String>mRaceList4 = new ArrayList<String>();
	/**
	 * How many top rows of each level count toward the totals, set in setTextView as the season's
	 * limit clipped to the list size.
	 */
	private int nRaces1 = 0;
	private int nRaces2 = 0;
	private int nRaces3 = 0;
	private int nRaces4 = 0;
	/**
	 * Capped rows across all four levels, counted whether or not the row later ranks inside its
	 * level's limit.
	 */
	private int nCaps = 0;
	/**
	 * Raw lines from the race file, minus lines reading exactly "empty"; cleared at the start of
	 * getRaces.
	 */
	private List<String> mRaceList = new ArrayList<String>();
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.season_view);
		Intent i = getIntent();
		Bundle b = i.getExtras();
		// The launching intent must carry a "season_name" string extra; with no extras getExtras
		// returns null and this line throws.
		mCurSeasonSel = b.getString("season_name");
		exitBtn = (Button) findViewById(R.id.view_exitBtn);
		exitBtn.setOnClickListener(exitOnClickListener);
		mainText = (TextView) findViewById(R.id.view_mainText);
		// The season supplies the rider whose races are read and, later, the level limits used by
		// setTextView.
		s = new Season(mCurSeasonSel);
		// getRaces must run first, because setTextView only sorts and prints what it leaves in the
		// four lists.
		getRaces(s.getRider());
		setTextView();
	}

	View.OnClickListener exitOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Builds one display row for each matching season entry of each completed race of aRider. A
	 * race listed under several entries of the selected season yields a row per entry. If reading
	 * fails, a toast is shown and the lines read before the failure are still processed.
	 */
	private void getRaces(String aRider) {
		String rStr;
		mRaceList.clear();
		// Built once to supply the rider class that picks the point cap.
		Rider thisRider = new Rider(aRider);
		try {
			BufferedReader in = new BufferedReader(new FileReader(RACE_PATH));
			while ((rStr = in.readLine()) != null) {
				if (rStr.compareTo("empty") != 0) {
					mRaceList.add(rStr);
				}
			}
			in.close();
		} catch (IOException e) {
			Toast.makeText(this, "Read Race File Failed!", Toast.LENGTH_SHORT)
					.show();
		}
		// Nothing to score; the level lists stay empty and setTextView prints zero totals.
		if (mRaceList.size() == 0) {
			return;
		}
		for (int i = 0; i < mRaceList.size(); i++) {
			// The first two fields, joined by an underscore, name the Race to load, and the third
			// is compared with the rider, so each kept line needs at least three colon-separated
			// fields.
			mRaceData = TextUtils.split(mRaceList.get(i), ":");
			if (aRider.compareTo(mRaceData[2]) == 0) { // is it for this rider?
				Race rce = new Race(mRaceData[0] + "_" + mRaceData[1]);
				if (rce.getComplete() == true) { // if complete
					int ns = rce.getSeasonCount();  // then loop thru the season count
					for (int j = 0; j < ns; j++) {
						if (rce.getSeasonName(j).compareTo(mCurSeasonSel) == 0) { // is there a match
							String raceClass;
							Schedule sch;
							boolean capd;
							int p;
							String rId;
							// The four level branches differ only in the multiplier applied after
							// capping (1 to 4) and in the target list; a change to scoring or
							// layout has to be made in all four.
							if (rce.getSeasonLevel(j).compareTo("1") == 0) {
								sch = new Schedule(rce.getSeasonSchedule(j)); // if so then get the listed schedule
								raceClass = rce.getSeasonClass(j);
								// The three heat finishes are always scored; the final is scored
								// with the flag set to true, and only when getFinishM is non-zero.
								p = sch.getPoints(raceClass, false, rce.getFinish1()); // finish points 1
								p = p + sch.getPoints(raceClass, false, rce.getFinish2()); // finish points 2
								p = p + sch.getPoints(raceClass, false, rce.getFinish3()); // finish points 3
								if (rce.getFinishM() != 0) {
									p = p + sch.getPoints(raceClass, true, rce.getFinishM()); // finish points final
								}
								capd = false;
								// The cap comes from the rider's class, not the race class, and
								// applies to the raw sum before any level weighting. With a cap of
								// 50 and heats worth 20, 18 and 15, the sum of 53 becomes 50 and
								// the row is starred.
								if (p > sch.getPointCap(thisRider.getRiderClass())) {
									p = sch.getPointCap(thisRider.getRiderClass());
									capd = true;
									nCaps ++;
								}
								// Leading zeros give at least a three-digit prefix (7 becomes
								// "007", 45 becomes "045"). setTextView sorts the rows by it and
								// reads it back up to its first non-digit.
								if (p < 10) {
									rId = "00"+Integer.toString(p);
								}
								else if (p < 100) {
									rId = "0"+Integer.toString(p);
								}
								else {
									rId = Integer.toString(p);
								}
								// A star after the points marks a capped row; uncapped rows get
								// three spaces instead.
								if (capd == true) {
									rId = rId + "* " + rce.getName() + " " + rce.getRaceDate();
								}
								else {
									rId = rId + "   " + rce.getName() + " " + rce.getRaceDate();
								}
								// pad with dots up to column 35
								for (int q = rId.length(); q < 35; q++) {
									rId = rId + ".";
								}
								// Finishes follow as heat 1, 2 and 3, separated by three spaces,
								// then the final if non-zero; otherwise four spaces are appended.
								rId = rId + Integer.toString(rce.getFinish1()) + "   ";
								rId = rId + Integer.toString(rce.getFinish2()) + "   ";
								rId = rId + Integer.toString(rce.getFinish3());
								if (rce.getFinishM() != 0) {
									rId = rId + "   " + Integer.toString(rce.getFinishM());
								}
								else {
									rId = rId + "    ";
								}
								mRaceList1.add(rId);
							}
							if (rce.getSeasonLevel(j).compareTo("2") == 0) {
								sch = new Schedule(rce.getSeasonSchedule(j)); // if so then get the listed schedule
								raceClass = rce.getSeasonClass(j);
								p = sch.getPoints(raceClass, false, rce.getFinish1()); // finish points 1
								p = p + sch.getPoints(raceClass, false, rce.getFinish2()); // finish points 2
								p = p + sch.getPoints(raceClass, false, rce.getFinish3()); // finish points 3
								if (rce.getFinishM() != 0) {
									p = p + sch.getPoints(raceClass, true, rce.getFinishM()); // finish points final
								}
								capd = false;
								if (p > sch.getPointCap(thisRider.getRiderClass())) {
									p = sch.getPointCap(thisRider.getRiderClass());
									capd = true;
									nCaps ++;
								}
								// Level 2 doubles the capped points, so a capped 50 shows as 100
								// and a raw 30 as 060.
								p = p * 2;
								if (p < 10) {
									rId = "00"+Integer.toString(p);
								}
								else if (p < 100) {
									rId = "0"+Integer.toString(p);
								}
								else {
									rId = Integer.toString(p);
								}
								if (capd == true) {
									rId = rId + "* " + rce.getName() + " " + rce.getRaceDate();
								}
								else {
									rId = rId + "   " + rce.getName() + " " + rce.getRaceDate();
								}
								// pad with dots up to column 35
								for (int q = rId.length(); q < 35; q++) {
									rId = rId + ".";
								}
								rId = rId + Integer.toString(rce.getFinish1()) + "   ";
								rId = rId + Integer.toString(rce.getFinish2()) + "   ";
								rId = rId + Integer.toString(rce.getFinish3());
								if (rce.getFinishM() != 0) {
									rId = rId + "   " + Integer.toString(rce.getFinishM());
								}
								else {
									rId = rId + "    ";
								}
								mRaceList2.add(rId);
							}
							if (rce.getSeasonLevel(j).compareTo("3") == 0) {
								sch = new Schedule(rce.getSeasonSchedule(j)); // if so then get the listed schedule
								raceClass = rce.getSeasonClass(j);
								p = sch.getPoints(raceClass, false, rce.getFinish1()); // finish points 1
								p = p + sch.getPoints(raceClass, false, rce.getFinish2()); // finish points 2
								p = p + sch.getPoints(raceClass, false, rce.getFinish3()); // finish points 3
								if (rce.getFinishM() != 0) {
									p = p + sch.getPoints(raceClass, true, rce.getFinishM()); // finish points final
								}
								capd = false;
								if (p > sch.getPointCap(thisRider.getRiderClass())) {
									p = sch.getPointCap(thisRider.getRiderClass());
									capd = true;
									nCaps ++;
								}
								// Tripled after capping: 40 becomes 120, which needs no padding.
								p = p * 3;
								if (p < 10) {
									rId = "00"+Integer.toString(p);
								}
								else if (p < 100) {
									rId = "0"+Integer.toString(p);
								}
								else {
									rId = Integer.toString(p);
								}
								if (capd == true) {
									rId = rId + "* " + rce.getName() + " " + rce.getRaceDate();
								}
								else {
									rId = rId + "   " + rce.getName() + " " + rce.getRaceDate();
								}
								// pad with dots up to column 35
								for (int q = rId.length(); q < 35; q++) {
									rId = rId + ".";
								}
								rId = rId + Integer.toString(rce.getFinish1()) + "   ";
								rId = rId + Integer.toString(rce.getFinish2()) + "   ";
								rId = rId + Integer.toString(rce.getFinish3());
								if (rce.getFinishM() != 0) {
									rId = rId + "   " + Integer.toString(rce.getFinishM());
								}
								else {
									rId = rId + "    ";
								}
								mRaceList3.add(rId);
							}
							if (rce.getSeasonLevel(j).compareTo("4") == 0) {
								sch = new Schedule(rce.getSeasonSchedule(j)); // if so then get the listed schedule
								raceClass = rce.getSeasonClass(j);
								p = sch.getPoints(raceClass, false, rce.getFinish1()); // finish points 1
								p = p + sch.getPoints(raceClass, false, rce.getFinish2()); // finish points 2
								p = p + sch.getPoints(raceClass, false, rce.getFinish3()); // finish points 3
								if (rce.getFinishM() != 0) {
									p = p + sch.getPoints(raceClass, true, rce.getFinishM()); // finish points final
								}
								capd = false;
								if (p > sch.getPointCap(thisRider.getRiderClass())) {
									p = sch.getPointCap(thisRider.getRiderClass());
									capd = true;
									nCaps ++;
								}
								// Quadrupled after capping, so the prefix can pass three digits; a
								// capped 300 becomes 1200.
								p = p * 4;
								if (p < 10) {
									rId = "00"+Integer.toString(p);
								}
								else if (p < 100) {
									rId = "0"+Integer.toString(p);
								}
								else {
									rId = Integer.toString(p);
								}
								if (capd == true) {
									rId = rId + "* " + rce.getName() + " " + rce.getRaceDate();
								}
								else {
									rId = rId + "   " + rce.getName() + " " + rce.getRaceDate();
								}
								// pad with dots up to column 35
								for (int q = rId.length(); q < 35; q++) {
									rId = rId + ".";
								}
								rId = rId + Integer.toString(rce.getFinish1()) + "   ";
								rId = rId + Integer.toString(rce.getFinish2()) + "   ";
								rId = rId + Integer.toString(rce.getFinish3());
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

	/**
	 * Turns the four level lists into one report. The report opens with the race count, per-level
	 * totals, the capped count and the season total, then lists each level's rows. Sorting decides
	 * which rows count, so it must happen before the limits are clipped and the points are summed.
	 */
	private void setTextView() {
		int l1r = s.getLevel1();
		int l2r = s.getLevel2();
		int l3r = s.getLevel3();
		int l4r = s.getLevel4();
		// Sorting ascending by the points each row starts with and then reversing puts the
		// highest score first. Only the first lN rows of each level are added to the totals.
		Collections.sort(mRaceList1, EvaluateSeason.BY_POINTS);
		Collections.sort(mRaceList2, EvaluateSeason.BY_POINTS);
		Collections.sort(mRaceList3, EvaluateSeason.BY_POINTS);
		Collections.sort(mRaceList4, EvaluateSeason.BY_POINTS);
		Collections.reverse(mRaceList1);
		Collections.reverse(mRaceList2);
		Collections.reverse(mRaceList3);
		Collections.reverse(mRaceList4);
		// A limit larger than the list counts every row. With a limit of 3 and 5 rows, rows 1 to 3
		// count and rows 4 and 5 are shown without a rank.
		if (l1r > mRaceList1.size()) {
			l1r = mRaceList1.size();
		}
		nRaces1 = l1r;
		if (l2r > mRaceList2.size()) {
			l2r = mRaceList2.size();
		}
		nRaces2 = l2r;
		if (l3r > mRaceList3.size()) {
			l3r = mRaceList3.size();
		}
		nRaces3 = l3r;
		if (l4r > mRaceList4.size()) {
			l4r = mRaceList4.size();
		}
		nRaces4 = l4r;
		int p1 = 0; int p2 = 0; int p3 = 0; int p4 = 0;
		int pTot = 0;
		String pnts;
		Integer pInt;
		for (int i = 0; i < l1r; i++) {
			// Splitting on any non-digit leaves the leading points as element 0; "060   Name ..."
			// gives "060".
			pnts = mRaceList1.get(i).split("\\D")[0];
			// The points are read as decimal, so a leading zero is not taken as octal ("045" is
			// 45 and "009" is 9).
			if ((pnts.substring(0, 1)).compareTo("0") == 0) {
				// Only the first zero is dropped and two characters kept: "007" becomes "07",
				// which still parses as 7.
				pnts = pnts.substring(1, 3);
			}
			pInt = Integer.valueOf(pnts);
			p1 = p1 + pInt;
		}
		// Same extraction for levels 2 to 4; the level multiplier is already in the text, so no
		// weighting happens here.
		for (int i = 0; i < l2r; i++) {
			pnts = mRaceList2.get(i).split("\\D")[0];
			if ((pnts.substring(0, 1)).compareTo("0") == 0) {
				pnts = pnts.substring(1, 3);
			}
			pInt = Integer.valueOf(pnts);
			p2 = p2 + pInt;
		}
		for (int i = 0; i < l3r; i++) {
			pnts = mRaceList3.get(i).split("\\D")[0];
			if ((pnts.substring(0, 1)).compareTo("0") == 0) {
				pnts = pnts.substring(1, 3);
			}
			pInt = Integer.valueOf(pnts);
			p3 = p3 + pInt;
		}
		for (int i = 0; i < l4r; i++) {
			pnts = mRaceList4.get(i).split("\\D")[0];
			if ((pnts.substring(0, 1)).compareTo("0") == 0) {
				pnts = pnts.substring(1, 3);
			}
			pInt = Integer.valueOf(pnts);
			p4 = p4 + pInt;
		}
		pTot = p1 + p2 + p3 + p4;
		// The race count covers every row, including those beyond each level's limit, while the
		// totals cover only the counted rows.
		String nR = "Total Number of Races: " + Integer.toString(mRaceList1.size()+mRaceList2.size()+mRaceList3.size()+mRaceList4.size());
		// A level's summary line appears only when that level has rows.
		if (mRaceList1.size() > 0) {
			nR = nR + "\n" + nRaces1 + " Level 1 Races totaling: " + p1;
		}
		if (mRaceList2.size() > 0) {
			nR = nR + "\n" + nRaces2 + " Level 2 Races totaling: " + p2;
		}
		if (mRaceList3.size() > 0) {
			nR = nR + "\n" + nRaces3 + " Level 3 Races totaling: " + p3;
		}
		if (mRaceList4.size() > 0) {
			nR = nR + "\n" + nRaces4 + " Level 4 Races totaling: " + p4;
		}
		if (nCaps != 0) {
			nR = nR + "\n" + nCaps + " races were capped";
		}
		String oStr = nR + "\n" + "Point total for this season is: " + Integer.toString(pTot);
		oStr = oStr + "\n" + "---------Level 1--------------";
		// Counted rows get a rank number; the rest get two leading spaces instead of a rank.
		for (int i = 0; i < mRaceList1.size(); i++) {
			if (i < l1r) {
				oStr = oStr + "\n" + Integer.toString(i+1) + " " + mRaceList1.get(i);
			}
			else {
				oStr = oStr + "\n" + "  " + mRaceList1.get(i);
			}
		}
		oStr = oStr + "\n" + "---------Level 2--------------";
		for (int i = 0; i < mRaceList2.size(); i++) {
			if (i < l2r) {
				oStr = oStr + "\n" + Integer.toString(i+1) + " " + mRaceList2.get(i);
			}
			else {
				oStr = oStr + "\n" + "  " + mRaceList2.get(i);
			}
		}
		oStr = oStr + "\n" + "---------Level 3--------------";
		for (int i = 0; i < mRaceList3.size(); i++) {
			if (i < l3r) {
				oStr = oStr + "\n" + Integer.toString(i+1) + " " + mRaceList3.get(i);
			}
			else {
				oStr = oStr + "\n" + "  " + mRaceList3.get(i);
			}
		}
		oStr = oStr + "\n" + "---------Level 4--------------";
		for (int i = 0; i < mRaceList4.size(); i++) {
			if (i < l4r) {
				oStr = oStr + "\n" + Integer.toString(i+1) + " " + mRaceList4.get(i);
			}
			else {
				oStr = oStr + "\n" + "  " + mRaceList4.get(i);
			}
		}
		// The whole report goes into the single text view as one string.
		mainText.setText(oStr);
	}

	/**
	 * Inflates the shared options menu; returning true makes it show.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.layout.main_options_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean result = true;
    	switch (item.getItemId()) {
        case R.id.menuExit:
            finish();
            break;
        // Help hands the page address to whichever app handles ACTION_VIEW for it, after showing a
        // toast.
        case R.id.menuHelp:
        	Toast.makeText(this, "Please wait while the browser opens", Toast.LENGTH_LONG).show();
            String url = "http://motoboard.example/motoboard/BMXMotoBoardHelp.htm";
        	Intent i = new Intent();
        	i.setAction(Intent.ACTION_VIEW);
        	i.setData(Uri.parse(url));
        	startActivity(i);
            break;
        // Unknown items go to the Activity default, whose result is returned.
        default:
        	result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }

}
