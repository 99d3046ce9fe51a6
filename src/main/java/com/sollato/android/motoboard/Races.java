/*
 * Adds, edits and deletes race records kept one per line in races.txt on external storage, each
 * line holding ':'-separated fields for race name, date, rider, the moto, gate and finish boxes, a
 * done flag and the race's season entries. onCreate wires the buttons and fills the rider spinner
 * from riders.txt. Add, edit and delete each first reload races.txt into mRaceList and the
 * parallel name_date ids in mRaceNames, then open the form directly (add) or through a race picker
 * dialog (edit, delete). The commit button acts on edit_event: add and edit rewrite the whole file
 * from mRaceList, while delete goes through a confirm dialog that rewrites it without the chosen
 * race. Season entries are built through a chain of dialogs into seasonList, and getRaceInfo joins
 * them into the last field of the line.
 */
package com.sollato.android.motoboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class Races extends Activity {

/**
 * Ids of the form name_date, built from the first two fields of each race line; when races exist,
 * index i matches mRaceList index i, otherwise the array holds the single entry "empty".
 */
private String[] mRaceNames;
/**
 * Scratch array holding the latest race line split on ':', overwritten by each read, each commit
 * loop and populateTextBoxes.
 */
private String[] mRaceData;
private String[] mScheduleData;
private String[] mSeasonsData;
private String[] mScheduleNames;
private String[] mSeasonNames;
/**
 * Schedule name picked in the schedule dialog, set to the first schedule when that dialog is
 * built.
 */
private String schName;
/**
 * Index of the race chosen in the edit or delete picker, used against both mRaceNames and
 * mRaceList.
 */
private int editInt;
/**
 * Set to "add", "edit" or "delete" by the action that opened the form; commitOnClickListener
 * branches on it.
 */
private String edit_event;
private static Spinner spnRiderName;
private String[] mRacers;
/**
 * Dialog ids passed to showDialog and switched on in onCreateDialog.
 */
private static final int DIALOG_YES_NO_MESSAGE = 1;
private static final int DIALOG_SINGLE_CHOICE = 5;
private static final int DIALOG_DELETE_CHOICE = 6;
private static final int DIALOG_SELECT_SEASON = 8;
private static final int DIALOG_SELECT_SCHEDULE = 9;
private static final int DIALOG_TEXT_ENTRY = 10;
private static final int DIALOG_SELECT_CLASS = 11;
private String[] mClassList = {"Rookie", "Challenger", "Expert", "Cruiser", "Girl"};
/**
 * Levels and classes offered by the level and class dialogs; sLevel and cLevel start at the first
 * entries, which are the rows those dialogs first show as selected.
 */
private String[] seasonLevels = {"1", "2", "3", "4"};
private String sLevel = seasonLevels[0];
private String cLevel = mClassList[0];
/**
 * Season entry under construction during the dialog chain, growing step by step to the form
 * season,schedule,level,class.
 */
private String seasonString;
/**
 * Finished season entries for the race in the form; getRaceInfo joins them with '&' into the last
 * field of the race line.
 */
private List<String> seasonList = new ArrayList<String>();
/**
 * Raw lines of races.txt from the latest readRacesFile, leaving out lines equal to "empty"; add,
 * edit and delete rewrite the file from this list.
 */
private List<String> mRaceList = new ArrayList<String>();
private CheckBox raceCkBx;
private ScrollView raceScrollView;
/**
 * The data files sit in a motoboard folder under external storage; races.txt is read and rewritten
 * here, while the other three are only read.
 */
private static final String RIDER_PATH = Environment.getExternalStorageDirectory() + "/motoboard/riders.txt";
private static final String RACE_PATH = Environment.getExternalStorageDirectory() + "/motoboard/races.txt";
private static final String SCHEDULE_PATH = Environment.getExternalStorageDirectory() + "/motoboard/schedules.txt";
private static final String SEASON_PATH = Environment.getExternalStorageDirectory() + "/motoboard/seasons.txt";
/**
 * The commit button, the done box and the form's scroll view switch between these two; INVISIBLE
 * keeps their layout space.
 */
private static final int SHOWN_VISIBILITY = View.VISIBLE;
private static final int HIDDEN_VISIBILITY = View.INVISIBLE;
private static EditText mRaceName;
private static EditText mRaceDate;
private static EditText mMotoMotoTxt;
private static EditText mGate1Txt;
private static EditText mFinish1Txt;
private static EditText mGate2Txt;
private static EditText mFinish2Txt;
private static EditText mGate3Txt;
private static EditText mFinish3Txt;
private static EditText mMoto8Txt;
private static EditText mGate8Txt;
private static EditText mFinish8Txt;
private static EditText mMoto4Txt;
private static EditText mGate4Txt;
private static EditText mFinish4Txt;
private static EditText mMotoSTxt;
private static EditText mGateSTxt;
private static EditText mFinishSTxt;
private static EditText mMotoMTxt;
private static EditText mGateMTxt;
private static EditText mFinishMTxt;
private Button btnExitRaces;
private Button btnAddRace;
private Button btnEditRace;
private Button btnDeleteRace;
private Button btnCommitRace;
private Button btnSeason;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.races);
        
        btnExitRaces = (Button) findViewById(R.id.races_exitBtn);
        btnExitRaces.setOnClickListener(exitOnClickListener);
        
        btnAddRace = (Button) findViewById(R.id.races_addBtn);
        btnAddRace.setOnClickListener(addRaceOnClickListener);
        
        btnEditRace = (Button) findViewById(R.id.races_editBtn);
        btnEditRace.setOnClickListener(editRaceOnClickListener);
        
        btnDeleteRace = (Button) findViewById(R.id.races_deleteBtn);
        btnDeleteRace.setOnClickListener(deleteOnClickListener);
        
        btnCommitRace = (Button) findViewById(R.id.races_commitBtn);
        btnCommitRace.setOnClickListener(commitOnClickListener);
        // Commit and the form stay hidden until add, edit or delete sets edit_event and loads the
        // race list.
        btnCommitRace.setVisibility(HIDDEN_VISIBILITY);
        
        btnSeason = (Button) findViewById(R.id.races_seasonBtn);
        btnSeason.setOnClickListener(seasonOnClickListener);
        // The label changes to "Season Selected" once the class dialog stores an entry.
        btnSeason.setText("Select Schedule");
        
        raceCkBx = (CheckBox) findViewById(R.id.races_race_done);
        // The done box is checked and hidden here, and nothing else in this class changes it, so
        // getRaceInfo writes "true" for it.
        raceCkBx.setChecked(true);
        raceCkBx.setVisibility(HIDDEN_VISIBILITY);
        
        mMotoMotoTxt = (EditText) findViewById(R.id.races_moto_moto);
        mGate1Txt = (EditText) findViewById(R.id.races_gate_1);
        mFinish1Txt = (EditText) findViewById(R.id.races_finish_1);
        mGate2Txt = (EditText) findViewById(R.id.races_gate_2);
        mFinish2Txt = (EditText) findViewById(R.id.races_finish_2);
        mGate3Txt = (EditText) findViewById(R.id.races_gate_3);
        mFinish3Txt = (EditText) findViewById(R.id.races_finish_3);
        mMoto8Txt = (EditText) findViewById(R.id.races_moto_8th);
        mGate8Txt = (EditText) findViewById(R.id.races_gate_8th);
        mFinish8Txt = (EditText) findViewById(R.id.races_finish_8th);
        mMoto4Txt = (EditText) findViewById(R.id.races_moto_quarter);
        mGate4Txt = (EditText) findViewById(R.id.races_gate_quarter);
        mFinish4Txt = (EditText) findViewById(R.id.races_finish_quarter);
        mMotoSTxt = (EditText) findViewById(R.id.races_moto_semi);
        mGateSTxt = (EditText) findViewById(R.id.races_gate_semi);
        mFinishSTxt = (EditText) findViewById(R.id.races_finish_semi);
        mMotoMTxt = (EditText) findViewById(R.id.races_moto_main);
        mGateMTxt = (EditText) findViewById(R.id.races_gate_main);
        mFinishMTxt = (EditText) findViewById(R.id.races_finish_main);
        spnRiderName = (Spinner) findViewById(R.id.spnRacesRider);
		// The spinner must be found before setRidersSpinner sets its adapter. When there are no
		// riders the activity is finishing, but finish does not return, so the lookups below still
		// run.
		setRidersSpinner();
        mRaceName = (EditText) findViewById(R.id.races_raceName);
        mRaceDate = (EditText) findViewById(R.id.races_raceDate);
		raceScrollView = (ScrollView) findViewById(R.id.raceScrollView);
		raceScrollView.setVisibility(HIDDEN_VISIBILITY);
    	
	} // end of public void onCreate(Bundle savedInstanceState)
		/**
		 * Reloads races.txt into mRaceList and builds matching ids in mRaceNames. Example: lines
		 * "Spring:5/1:..." and "Fall:9/2:..." give tNames "Spring_5/1;Fall_9/2;"; the last ';' is
		 * dropped and the split yields two ids. With no data lines mRaceList is empty and
		 * mRaceNames is the one-entry array "empty", which the pickers show and their positive
		 * buttons ignore. On an IOException only a toast appears; mRaceList is already cleared and
		 * mRaceNames keeps what it held.
		 */
		private void readRacesFile() {
			// Cleared first so that repeated actions do not append the file's lines a second time.
			mRaceList.clear();
	   		try {
	    		BufferedReader in = new BufferedReader(new FileReader(RACE_PATH));
	    		String tStr;
	    		String tNames = "";
	    		boolean isData = false;
	    		while((tStr = in.readLine()) != null) {
	    			// A line reading exactly "empty" marks an empty file and is skipped, so it
	    			// never reaches mRaceList or the rewritten file.
	    			if (tStr.compareTo("empty") != 0) {
	    				mRaceList.add(tStr);
	    				mRaceData = TextUtils.split(tStr, ":");
	    				// A race's id joins its name and date; edit and delete later find lines by
	    				// this id, not by position.
	    				tNames = tNames + mRaceData[0] + "_" + mRaceData[1] + ";";
	    				isData = true;
	    			}
	    		}
	    		in.close();
		    	if (isData) {
				    mRaceNames = TextUtils.split(tNames.substring(0, tNames.length() - 1), ";");
				}
	    		else {
	    			mRaceNames = TextUtils.split("empty", ";");
	    		}
	    	}
	    	catch (IOException e) {
	    		Toast.makeText(this, "Read Rider File Failed!", Toast.LENGTH_SHORT).show();
	    	}
		}

		/**
		 * The spinner list is the first ':'-field of each riders.txt line, placed after a "Rider"
		 * entry. Example: lines "R1:..." and "R2:..." make tNames "Rider;R1;R2;", trimmed and
		 * split into Rider, R1, R2. With no data lines the activity closes.
		 */
		private void setRidersSpinner() {
			// read riders file and set spinner
	   		try {
	    		BufferedReader in = new BufferedReader(new FileReader(RIDER_PATH));
	    		String tStr;
	    		String[] mRiders;
	    		String tNames = "Rider;";
	    		boolean isData = false;
	    		while((tStr = in.readLine()) != null) {
	    			if (tStr.compareTo("empty") != 0) {
	    				mRiders = TextUtils.split(tStr, ":");
	    				tNames = tNames + mRiders[0] + ";";
	    				isData = true;
	    			}
	    		}
	    		in.close();
		    	if (isData) {
		    		// index 0 of mRacers holds the "Rider" placeholder
				    mRacers = TextUtils.split(tNames.substring(0, tNames.length() - 1), ";");
				    ArrayAdapter<String> adapter = new ArrayAdapter<String>(Races.this,
				    		android.R.layout.simple_spinner_item, mRacers);
				    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				    spnRiderName.setAdapter(adapter);
				}
	    		else {
	    			Toast.makeText(this, "Please Add Riders First!", Toast.LENGTH_SHORT).show();
	    			// finish only schedules the close; onCreate carries on after this method
	    			// returns.
	    			finish();
	    		}
	    	}
	    	catch (IOException e) {
	    		// A missing file also lands here, because FileNotFoundException is an IOException.
	    		// The spinner then has no adapter, so the screen closes as it does with no riders.
	    		Toast.makeText(this, "Read Rider File Failed!", Toast.LENGTH_SHORT).show();
	    		finish();
	    	}
		}
		
		
		/**
		 * Opens a blank form for a new race. readRacesFile must run before commit, because commit
		 * rewrites races.txt from mRaceList plus the new line; without the reload the existing
		 * races would not be written back.
		 */
		View.OnClickListener addRaceOnClickListener = new View.OnClickListener() {

			public void onClick(View v) {
					edit_event = "add";
					resetEditTexts();
					readRacesFile();
					btnCommitRace.setVisibility(SHOWN_VISIBILITY);
					raceScrollView.setVisibility(SHOWN_VISIBILITY);
				} // end of public void onClick(View v)
		}; // end of View.OnClickListener addRaceOnClickListener

		/**
		 * Edit mode reloads the races and opens the picker; the form appears only after the
		 * picker's Edit Item button loads the chosen race.
		 */
		View.OnClickListener editRaceOnClickListener = new View.OnClickListener() {

			public void onClick(View v) {
					edit_event = "edit";
					readRacesFile();
					showDialog(DIALOG_SINGLE_CHOICE);
				} // end of public void onClick(View v)
		}; // end of View.OnClickListener editRaceOnClickListener

		View.OnClickListener exitOnClickListener = new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		}; // end of View.OnClickListener exitOnClickListener
		
		/**
		 * Delete mode shows commit now and opens the picker. Delete Item loads the race into the
		 * form so the user sees what will go, and commit then asks for confirmation.
		 */
		View.OnClickListener deleteOnClickListener = new View.OnClickListener() {

			public void onClick(View v) {
				edit_event = "delete";
				readRacesFile();
				btnCommitRace.setVisibility(SHOWN_VISIBILITY);
				showDialog(DIALOG_DELETE_CHOICE);
			} // end of public void onClick(View v)
		}; // end of View.OnClickListener deleteOnClickListener
		
		/**
		 * Starts the season chain; the seasons and schedules files are read when that dialog is
		 * built in onCreateDialog.
		 */
		View.OnClickListener seasonOnClickListener = new View.OnClickListener() {
			
			public void onClick(View v) {

				showDialog(DIALOG_SELECT_SEASON);

			}
		};
		
		/**
		 * Applies edit_event. Add and edit rewrite races.txt in full from mRaceList and then close
		 * the activity whether or not the write worked; delete only opens the confirm dialog,
		 * which does its own write.
		 */
		View.OnClickListener commitOnClickListener = new View.OnClickListener() {

			public void onClick(View v) {
				if (edit_event == "add") {
			    	try {
			    		// FileWriter truncates races.txt, so every line that should stay must be
			    		// written back from mRaceList.
			    		PrintWriter out = new PrintWriter(new FileWriter(RACE_PATH));
			    		for (int i = 0; i < mRaceList.size(); i++) {
			    			out.println(mRaceList.get(i));
			    		}
			    		// The new race goes last, after the existing lines in their file order.
			    		out.println(getRaceInfo());
			    		out.close();
			    		// PrintWriter reports write failures only through its error flag, so
			    		// checkError turns them into the IOException that the catch shows as a
			    		// failure toast.
			    		if (out.checkError()) throw new IOException();
			    		Toast.makeText(Races.this, "Added Race! " + mRaceName.getText().toString(), Toast.LENGTH_SHORT).show();
			    	}
			    	catch (IOException e) {
			    		Toast.makeText(Races.this, "Add Race Failed!", Toast.LENGTH_SHORT).show();
			    	}
			    	// Runs after either outcome, so the form closes even when the write failed.
			    	finish();
				}
				else if (edit_event == "edit") {
					try {
						PrintWriter out = new PrintWriter(new FileWriter(RACE_PATH));
						for (int i = 0; i < mRaceList.size(); i++) {
			    			mRaceData = TextUtils.split(mRaceList.get(i), ":");
			    			String rId = mRaceData[0] + "_" + mRaceData[1];
			    			// Lines are matched on the id the race had when the file was read, so
			    			// a changed name or date in the form still replaces the old line.
			    			// Every line sharing that id is replaced with the same new text.
			    			if (rId.compareTo(mRaceNames[editInt]) == 0) {
			    				mRaceList.set(i, getRaceInfo());
			    			}
			    			// Lines that do not match are written unchanged, keeping the file
			    			// order.
			    			out.println(mRaceList.get(i));
			    		}
			    		out.close();
			    		if (out.checkError()) throw new IOException();
			    		Toast.makeText(Races.this, "Edited Race! " + mRaceName.getText().toString(), Toast.LENGTH_SHORT).show();
					}
			    	catch (IOException e) {
			    		Toast.makeText(Races.this, "Edit Race Failed!", Toast.LENGTH_SHORT).show();
			    	}
			    	finish();
				}
				else if (edit_event == "delete") {
					showDialog(DIALOG_YES_NO_MESSAGE);
				}
			} // end of public void onClick(View v)
		}; // end of View.OnClickListener commitOnClickListener

		/**
		 * Collects the first ':'-field of each seasons.txt line into mSeasonNames for the season
		 * dialog, and closes the activity when there are no data lines. On an IOException only a
		 * toast appears and mSeasonNames keeps its earlier value.
		 */
		private void readSeasonsFile() {
	   		try {
	    		BufferedReader in = new BufferedReader(new FileReader(SEASON_PATH));
	    		String tStr;
	    		String tNames = "";
	    		boolean isData = false;
	    		while((tStr = in.readLine()) != null) {
	    			if (tStr.compareTo("empty") != 0) {
	    				mSeasonsData = TextUtils.split(tStr, ":");
	    				tNames = tNames + mSeasonsData[0] + ";";
	    				isData = true;
	    			}
	    		}
	    		in.close();
		    	if (isData) {
				    mSeasonNames = TextUtils.split(tNames.substring(0, tNames.length() - 1), ";");
				}
	    		else {
	    			Toast.makeText(this, "Please Add Seasons First!", Toast.LENGTH_SHORT).show();
	    			finish();
	    		}
	    	}
	    	catch (IOException e) {
	    		Toast.makeText(this, "Read Season File Failed!", Toast.LENGTH_SHORT).show();
	    	}
		} // end of private void readSeasonsFile()
		
		/**
		 * Same pattern for schedules.txt, filling mScheduleNames, which the schedule dialog reads
		 * when it is built.
		 */
		private void readSchedulesFile() {
	   		try {
	    		BufferedReader in = new BufferedReader(new FileReader(SCHEDULE_PATH));
	    		String tStr;
	    		String tNames = "";
	    		boolean isData = false;
	    		while((tStr = in.readLine()) != null) {
	    			// Blank lines are skipped here as well as the "empty" marker.
	    			if (tStr.length() != 0 && tStr.compareTo("empty") != 0) {
	    				mScheduleData = TextUtils.split(tStr, ":");
	    				tNames = tNames + mScheduleData[0] + ";";
	    				isData = true;
	    			}
	    		}
	    		in.close();
		    	if (isData) {
				    mScheduleNames = TextUtils.split(tNames.substring(0, tNames.length() - 1), ";");
				}
	    		else {
	    			Toast.makeText(this, "Please Add Schedules First!", Toast.LENGTH_SHORT).show();
	    			finish();
	    		}
	    	}
	    	catch (IOException e) {
	    		Toast.makeText(this, "Read Schedule File Failed!", Toast.LENGTH_SHORT).show();
	    	}
		} // end of private void readSchedulesFile()

		/**
		 * Builds one race line of 24 ':'-separated fields in the order populateTextBoxes reads
		 * them: indices 0 to 21 come from the name, date, rider and form boxes, 22 is the done
		 * flag and 23 holds the season entries.
		 */
		private String getRaceInfo() {
			String tStr = mRaceName.getText().toString();
			tStr += ":" + mRaceDate.getText().toString();
			// Takes the spinner's selected text, so a race saved with the first entry selected
			// records "Rider" as its rider.
			String riderName = (String) spnRiderName.getAdapter().getItem(spnRiderName.getSelectedItemPosition());
			tStr += ":" + riderName;
			tStr += ":" + mMotoMotoTxt.getText().toString();
			tStr += ":" + mGate1Txt.getText().toString();
			tStr += ":" + mFinish1Txt.getText().toString();
			tStr += ":" + mGate2Txt.getText().toString();
			tStr += ":" + mFinish2Txt.getText().toString();
			tStr += ":" + mGate3Txt.getText().toString();
			tStr += ":" + mFinish3Txt.getText().toString();
			tStr += ":" + mMoto8Txt.getText().toString();
			tStr += ":" + mGate8Txt.getText().toString();
			tStr += ":" + mFinish8Txt.getText().toString();
			tStr += ":" + mMoto4Txt.getText().toString();
			tStr += ":" + mGate4Txt.getText().toString();
			tStr += ":" + mFinish4Txt.getText().toString();
			tStr += ":" + mMotoSTxt.getText().toString();
			tStr += ":" + mGateSTxt.getText().toString();
			tStr += ":" + mFinishSTxt.getText().toString();
			tStr += ":" + mMotoMTxt.getText().toString();
			tStr += ":" + mGateMTxt.getText().toString();
			tStr += ":" + mFinishMTxt.getText().toString();
			tStr += ":" + Boolean.toString(raceCkBx.isChecked());
			// The last field joins the season entries with '&', each as
			// season,schedule,level,class. Example: entries "S1,Sch1,2,Expert" and
			// "S2,Sch2,1,Rookie" give "S1,Sch1,2,Expert&S2,Sch2,1,Rookie".
			tStr += ":";
			if (seasonList.size() == 0) {
				// With no entries the field is the three-part "none,none,none"; loading it back
				// gives one seasonList entry with that text, which saves out unchanged.
				tStr += "none,none,none";
			}
			else {
				for (int i = 0; i < seasonList.size(); i++) {
					if (i == 0) {
						tStr += seasonList.get(i);
					}
					else {
						tStr += "&" + seasonList.get(i);
					}
				}
			}

			return tStr;
		} // end of private String getRaceInfo()

		/**
		 * Puts each box back to its hint string resource and selects spinner index 0, the "Rider"
		 * entry; seasonList and the done box are left as they are.
		 */
		private void resetEditTexts() {
			mRaceName.setText(R.string.enter_race_name);
			mRaceDate.setText(R.string.enter_race_date);
			mMotoMotoTxt.setText(R.string.enter_moto_moto);
			mGate1Txt.setText(R.string.enter_gate_1);
			mFinish1Txt.setText(R.string.enter_finish_1);
			mGate2Txt.setText(R.string.enter_gate_2);
			mFinish2Txt.setText(R.string.enter_finish_2);
			mGate3Txt.setText(R.string.enter_gate_3);
			mFinish3Txt.setText(R.string.enter_finish_3);
			mMoto8Txt.setText(R.string.enter_moto_8th);
			mGate8Txt.setText(R.string.enter_gate_8th);
			mFinish8Txt.setText(R.string.enter_finish_8th);
			mMoto4Txt.setText(R.string.enter_moto_quarter);
			mGate4Txt.setText(R.string.enter_gate_quarter);
			mFinish4Txt.setText(R.string.enter_finish_quarter);
			mMotoSTxt.setText(R.string.enter_moto_semi);
			mGateSTxt.setText(R.string.enter_gate_semi);
			mFinishSTxt.setText(R.string.enter_finish_semi);
			mMotoMTxt.setText(R.string.enter_moto_main);
			mGateMTxt.setText(R.string.enter_gate_main);
			mFinishMTxt.setText(R.string.enter_finish_main);
			spnRiderName.setSelection(0);
		} // end of private void resetEditTexts()

		/**
		 * Loads the race at editInt into the form by field position, the reverse of getRaceInfo:
		 * indices 0 to 21 fill the name, date, rider and boxes, index 22 (the done flag) is not
		 * read, and index 23 refills seasonList. Because fields are found by position, a ':'
		 * inside any saved value shifts every later index.
		 */
		private void populateTextBoxes() {
			// editInt indexes mRaceNames, and it also indexes mRaceList because readRacesFile
			// keeps the two parallel. The choice dialog that was confirmed sets it to the row it
			// shows as selected.
			mRaceData = TextUtils.split(mRaceList.get(editInt), ":");
			mRaceName.setText(mRaceData[0]);
			mRaceDate.setText(mRaceData[1]);
			// Selects the first spinner entry whose text equals the saved rider, and setting i to
			// the count ends the loop; if no entry matches, the selection stays where it was.
			for (int i = 0; i < spnRiderName.getCount(); i++) {
				String mCurItem = (String) spnRiderName.getItemAtPosition(i);
				if (mCurItem.compareTo(mRaceData[2]) == 0) {
					spnRiderName.setSelection(i);
					i = spnRiderName.getCount();
				}
			}
			mMotoMotoTxt.setText(mRaceData[3]);
			mGate1Txt.setText(mRaceData[4]);
			mFinish1Txt.setText(mRaceData[5]);
			mGate2Txt.setText(mRaceData[6]);
			mFinish2Txt.setText(mRaceData[7]);
			mGate3Txt.setText(mRaceData[8]);
			mFinish3Txt.setText(mRaceData[9]);
			mMoto8Txt.setText(mRaceData[10]);
			mGate8Txt.setText(mRaceData[11]);
			mFinish8Txt.setText(mRaceData[12]);
			mMoto4Txt.setText(mRaceData[13]);
			mGate4Txt.setText(mRaceData[14]);
			mFinish4Txt.setText(mRaceData[15]);
			mMotoSTxt.setText(mRaceData[16]);
			mGateSTxt.setText(mRaceData[17]);
			mFinishSTxt.setText(mRaceData[18]);
			mMotoMTxt.setText(mRaceData[19]);
			mGateMTxt.setText(mRaceData[20]);
			mFinishMTxt.setText(mRaceData[21]);
			// populate season list also
			String[] seasData = TextUtils.split(mRaceData[23], "&");
			// Cleared so that the loaded race's entries replace any left from earlier; a later
			// commit writes this list back as field 23.
			seasonList.clear();
			for (int i = 0; i < seasData.length; i++) {
				seasonList.add(seasData[i]);
			}
			
		} // end of private void populateTextBoxes()

		/**
		 * Builds the dialog for each id. showDialog calls this only the first time an id is shown
		 * and reuses that dialog afterwards, so item arrays such as mRaceNames, and the file reads
		 * in the season case, are taken at that first show.
		 */
		@Override
	    protected Dialog onCreateDialog(int id) {
	        Dialog dialog;
	       
	        switch(id) {
	            case DIALOG_YES_NO_MESSAGE:
	                // Confirm step of delete: rewrites races.txt with every line whose id differs
	                // from mRaceNames[editInt], so all lines with that id are removed, then closes
	                // the activity either way.
	                dialog = new AlertDialog.Builder(this)
	                    .setIcon(R.drawable.alert_dialog_icon)
	                    .setTitle("Are you sure?")
	                    .setPositiveButton("Delete Race", new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int whichButton) {
	                    		try {
	                    			PrintWriter out = new PrintWriter(new FileWriter(RACE_PATH));
	                    			for (int i = 0; i < mRaceList.size(); i++) {
	                    				mRaceData = TextUtils.split(mRaceList.get(i), ":");
	        			    			String rId = mRaceData[0] + "_" + mRaceData[1];
	        			    			if (rId.compareTo(mRaceNames[editInt]) != 0) {
	        			    				out.println(mRaceList.get(i));
	        			    			}
	                    			}
	                    			out.close();
	                    			if (out.checkError()) throw new IOException();
	                    			Toast.makeText(Races.this, "Deleted Race! " + mRaceName.getText().toString(), Toast.LENGTH_SHORT).show();
	                    		}
	                    		catch (IOException e) {
	                    			e.printStackTrace();
	                    			Toast.makeText(Races.this, "Delete Race Failed!", Toast.LENGTH_SHORT).show();
	                    		}
	                    		finish();
	                        }
	                    })
	                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int whichButton) {
	                    		// Cancel leaves the file untouched and the activity open.
	                    		Toast.makeText(Races.this, "They Said No!", Toast.LENGTH_SHORT).show();
	                        }
	                    })
	                   .create();
	                break;
	            // Race picker for edit: row 0 starts selected, and each tap updates editInt.
	            case DIALOG_SINGLE_CHOICE:
	                dialog = new AlertDialog.Builder(this)
	                    .setIcon(R.drawable.alert_dialog_icon).setTitle("Select A Race")
	                    .setSingleChoiceItems(mRaceNames, 0, new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int whichButton) {
	                        	editInt = whichButton;
	                        }
	                    })
	                    .setPositiveButton("Edit Item", new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int whichButton) {
	                        	// the row shown as selected; the "empty" row of no races loads nothing
	                        	editInt = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
	                        	// With no races the only row is "empty", so there is nothing to
	                        	// load and the form stays hidden.
	                        	if (mRaceList.isEmpty()) {
	                        		return;
	                        	}
	                        	populateTextBoxes();
	                        	btnCommitRace.setVisibility(SHOWN_VISIBILITY);
	                        	raceScrollView.setVisibility(SHOWN_VISIBILITY);
	                        }
	                    })
	                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	                        // Cancel hides the form and the commit button again.
	                        public void onClick(DialogInterface dialog, int whichButton) {
	                    		btnCommitRace.setVisibility(HIDDEN_VISIBILITY);
	                    		raceScrollView.setVisibility(HIDDEN_VISIBILITY);
	                        }
	                    })
	                   .create();
	                break;
	            // Race picker for delete, set up like the edit picker; its positive button loads
	            // the race so the form shows what is about to be deleted.
	            case DIALOG_DELETE_CHOICE:
	                dialog = new AlertDialog.Builder(this)
	                    .setIcon(R.drawable.alert_dialog_icon).setTitle("Select A Race")
	                    .setSingleChoiceItems(mRaceNames, 0, new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int whichButton) {
	                        	editInt = whichButton;
	                        }
	                    })
	                    .setPositiveButton("Delete Item", new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int whichButton) {
	                        	editInt = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
	                        	if (mRaceList.isEmpty()) {
	                        		return;
	                        	}
	                        	populateTextBoxes();
	                        	btnCommitRace.setVisibility(SHOWN_VISIBILITY);
	                    		raceScrollView.setVisibility(SHOWN_VISIBILITY);
	                        }
	                    })
	                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int whichButton) {
	                    		btnCommitRace.setVisibility(HIDDEN_VISIBILITY);
	                    		raceScrollView.setVisibility(HIDDEN_VISIBILITY);
	                        }
	                    })
	                   .create();
	                break;
            // Season step: both lists are read here, so mScheduleNames is filled before the
            // schedule dialog can first be built. seasonList is emptied when this dialog is built.
            case DIALOG_SELECT_SEASON:
                readSeasonsFile();
                readSchedulesFile();
                seasonList.clear();
                dialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.alert_dialog_icon).setTitle("Select Seasons")
                    .setMultiChoiceItems(mSeasonNames, null, new DialogInterface.OnMultiChoiceClickListener() {
                        // Checking a season starts the chain season, schedule, level, class, with
                        // each step appending one comma-separated part to seasonString. Unchecking
                        // drops the season's entry from seasonList.
                        public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
                        	if (isChecked) {
                        		seasonString = mSeasonNames[whichButton] + ",";
                            	showDialog(DIALOG_SELECT_SCHEDULE);
                        	}
                        	else {
                        		// Walks backwards so that removing an entry does not skip the one
                        		// after it.
                        		for (int i = seasonList.size() - 1; i >= 0; i--) {
                        			if (TextUtils.split(seasonList.get(i), ",")[0].compareTo(mSeasonNames[whichButton]) == 0) {
                        				seasonList.remove(i);
                        			}
                        		}
                        	}
                        }
                    })
                    .setPositiveButton("Finish", new DialogInterface.OnClickListener() {
                        // Finish and Cancel close the dialog without touching seasonList; entries
                        // already stored stay there for commit.
                        public void onClick(DialogInterface dialog, int whichButton) {
	                    }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
	 	                    }
                    })
                   .create();
                break;
            // Schedule step of the chain, shown after a season is checked.
            case DIALOG_SELECT_SCHEDULE:
                // Relies on readSchedulesFile having run, which the season case does before this
                // dialog can be shown.
                schName = mScheduleNames[0];
                dialog = new AlertDialog.Builder(this)
                    .setIcon(R.drawable.alert_dialog_icon).setTitle("Select A Schedule")
                    .setSingleChoiceItems(mScheduleNames, 0, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        	schName = mScheduleNames[whichButton];
                        }
                    })
                    .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        	// Appends the schedule part: the row shown as selected, the first
                        	// until a tap picks another.
                        	seasonString += schName + ",";
                        	// Hands over to the level step, which offers seasonLevels.
                        	showDialog(DIALOG_TEXT_ENTRY);
	                    }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        // Cancel here, or at the level or class step, drops the partial
                        // seasonString; nothing reaches seasonList, and the season stays checked
                        // in the season list.
                        public void onClick(DialogInterface dialog, int whichButton) {
	 	                    }
                    })
                   .create();
                break;
            // Level step of the chain, offering the seasonLevels entries.
            case DIALOG_TEXT_ENTRY:
                dialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.alert_dialog_icon).setTitle("Select A Level")
                .setSingleChoiceItems(seasonLevels, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	// A tap sets sLevel; without one, Continue appends the row shown as
                    	// selected, the first at first. The class step does the same with cLevel.
                    	sLevel = seasonLevels[whichButton];
                    }
                })
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	seasonString += sLevel + ",";
                    	showDialog(DIALOG_SELECT_CLASS);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
               .create();
                break;
            // Class step, the last in the chain: it completes seasonString and stores it in
            // seasonList.
            case DIALOG_SELECT_CLASS:
            	dialog = new AlertDialog.Builder(this)
            		.setIcon(R.drawable.alert_dialog_icon).setTitle("Select A Class")
	                .setSingleChoiceItems(mClassList, 0, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) {
	                    	cLevel = mClassList[whichButton];
	                    }
	                })
            		.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            			public void onClick(DialogInterface dialog, int whichButton) {
            				/* 	first we must determine if we have a new
            					value or if we are replacing an existing
            					value
            				 */
            				seasonString += cLevel;
            				// Existing entries are matched on the season name, field 0. Example:
            				// with "S1,Sch1,1,Rookie" stored, finishing "S1,Sch2,3,Expert"
            				// replaces it, while finishing "S2,Sch1,2,Girl" appends a new entry.
            				String[] mSFields = TextUtils.split(seasonString, ",");
            				boolean overwritten = false;
            				if (seasonList.size() != 0) {
            					for (int i = 0; i < seasonList.size(); i++) {
            						String[] mSList = TextUtils.split(seasonList.get(i), ",");
            						if (mSList[0].compareTo(mSFields[0]) == 0) {
            							seasonList.set(i, seasonString);
            							overwritten = true;
            						}
            					}
            					if (overwritten == false) {
            						seasonList.add(seasonString);
            					}
            				}
            				// season list is empty, so this is the first entry
            				else {
            					seasonList.add(seasonString);
            				}
        					// Set after every completed chain, including one whose entry replaced
        					// an earlier one.
        					btnSeason.setText("Season Selected");
            			}
            		})
            		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            			public void onClick(DialogInterface dialog, int whichButton) {
            			}
            		})
            		.create();
            	break;
	        default:
	        		// Unknown ids get null.
	        		dialog = null;
	        }

	       return dialog;
	    } // end of protected Dialog onCreateDialog(int id)

		@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflates the menu resource, and returning true lets the menu show.
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.layout.second_options_menu, menu);
	        return true;
	    } // end of  public boolean onCreateOptionsMenu(Menu menu)

		// this method is fired when an item is clicked.
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		    // Add, edit and delete here set edit_event, reload the races and open the form or
		    // picker just as their buttons do.
		    boolean handled = false;
		    switch (item.getItemId()) {
		        case R.id.menuSecExit:
				    finish();
		            handled = true;
				    break;
		        case R.id.menuAdd:
		        	edit_event = "add";
					resetEditTexts();
					readRacesFile();
					btnCommitRace.setVisibility(SHOWN_VISIBILITY);
					raceScrollView.setVisibility(SHOWN_VISIBILITY);
		            handled = true;
		            break;
		        case R.id.menuEdit:
					edit_event = "edit";
					readRacesFile();
					showDialog(DIALOG_SINGLE_CHOICE);
		            handled = true;
				    break;
		        case R.id.menuDelete:
		        	edit_event = "delete";
					readRacesFile();
					btnCommitRace.setVisibility(SHOWN_VISIBILITY);
					showDialog(DIALOG_DELETE_CHOICE);
		            handled = true;
				    break;
		        default:
		            // Other items go to the Activity's default handling.
		            handled = super.onOptionsItemSelected(item);
		    }
		    return handled;
		}  // end of  public boolean onOptionsItemSelected(MenuItem item)


} // end of public class Races extends Activity
