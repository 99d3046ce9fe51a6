/*
 * Lets the user add, edit and delete named schedules, each stored as one text line in a single
 * file on external storage. onCreate binds the form fields and reads the file into mScheduleList
 * and mScheduleNames. An Add, Edit or Delete button or menu item sets edit_event. For edit and
 * delete, a spinner choice sets editItem and, for edit, fills the form through loadData. Commit
 * then rewrites the whole file from mScheduleList plus getData's line and finishes the activity,
 * so every visit begins with a fresh read.
 */
package com.sollato.android.motoboard;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class Schedules extends Activity {
	
	/**
	 * Built once when the class loads; every read and every rewrite uses this one file, and each
	 * rewrite replaces its whole contents.
	 */
	private static final String SCHEDULE_PATH = Environment.getExternalStorageDirectory()+"/motoboard/schedules.txt";
	/**
	 * Aliases passed to ToggleVisibility and setVisibility so the show and hide calls stay short.
	 */
	private static final int vis = View.VISIBLE;
	private static final int inv = View.INVISIBLE;

	// Views //
	private Button btnExitSchedules;
	private Button btnAddSchedules;
	private Button btnEditSchedules;
	private Button btnDeleteSchedules;
	private Button btnCommitSchedules;
	private Spinner spnScheduleName;
	private HorizontalScrollView scvMain;
	
	// Edit Texts //
	private EditText txtScheduleName;
	/**
	 * The r, n and x groups each have eight main and six moto fields; getData writes them as three
	 * '&'-separated segments in r, n, x order and loadData reads them back in that same order.
	 */
	private EditText rMain1;
	private EditText rMain2;
	private EditText rMain3;
	private EditText rMain4;
	private EditText rMain5;
	private EditText rMain6;
	private EditText rMain7;
	private EditText rMain8;
	private EditText rMoto1;
	private EditText rMoto2;
	private EditText rMoto3;
	private EditText rMoto4;
	private EditText rMoto5;
	private EditText rMoto6;
	private EditText nMain1;
	private EditText nMain2;
	private EditText nMain3;
	private EditText nMain4;
	private EditText nMain5;
	private EditText nMain6;
	private EditText nMain7;
	private EditText nMain8;
	private EditText nMoto1;
	private EditText nMoto2;
	private EditText nMoto3;
	private EditText nMoto4;
	private EditText nMoto5;
	private EditText nMoto6;
	private EditText xMain1;
	private EditText xMain2;
	private EditText xMain3;
	private EditText xMain4;
	private EditText xMain5;
	private EditText xMain6;
	private EditText xMain7;
	private EditText xMain8;
	private EditText xMoto1;
	private EditText xMoto2;
	private EditText xMoto3;
	private EditText xMoto4;
	private EditText xMoto5;
	private EditText xMoto6;
	
	/**
	 * Mode chosen by a button or menu item. While it is null, commit writes nothing and only
	 * finishes. It is compared with == against the same literals assigned in this class, which
	 * matches because Java interns string literals.
	 */
	private String edit_event = null;
	
	/**
	 * Spinner entries. Index 0 is the "Select Schedule" placeholder and index i+1 is the name of
	 * the i-th stored line, so a spinner position indexes this array directly. It holds only
	 * "empty" if the file has no lines or could not be read.
	 */
	private String[] mScheduleNames;
	/**
	 * Scratch result of splitting a stored line on ':', where element 0 is the schedule name; each
	 * read or commit loop overwrites it.
	 */
	private String[] mScheduleData;
	/**
	 * Raw non-blank lines in file order. Commit rebuilds the file from this list, so a line
	 * missing here is gone from the file after commit.
	 */
	private List<String> mScheduleList = new ArrayList<String>();
	/**
	 * Spinner position chosen in edit or delete mode; commit uses it to index mScheduleNames and
	 * find the matching lines by name.
	 */
	private int editItem;
	
	/**
	 * The form is not cleared, so the new line is built from whatever the fields hold when commit
	 * is pressed.
	 */
	OnClickListener addScheduleOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			ToggleVisibility(vis);
			edit_event = "add";
		}
	};
	
	/**
	 * A fresh adapter over mScheduleNames is set on each press, and the form stays hidden until
	 * spnListener receives a real name.
	 */
	OnClickListener editScheduleOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			edit_event = "edit";
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(Schedules.this, android.R.layout.simple_spinner_item, mScheduleNames);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnScheduleName.setAdapter(adapter);
			spnScheduleName.setVisibility(vis);
		}
	};
	
	/**
	 * Uses the same spinner as edit, but a selection only records the position and reveals the
	 * commit button.
	 */
	OnClickListener deleteScheduleOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			edit_event = "delete";
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(Schedules.this,android.R.layout.simple_spinner_item, mScheduleNames);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnScheduleName.setAdapter(adapter);
			spnScheduleName.setVisibility(vis);
		}
	};
	
	OnClickListener exitOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	
	OnClickListener commitScheduleOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			// Hides the form before writing; finish() at the end runs for every mode, including a
			// null edit_event.
			ToggleVisibility(inv);
			if(edit_event == "add"){
				try {
					// FileWriter truncates the file, so every existing line is written back first
					// and the new line goes last.
					PrintWriter out = new PrintWriter(new FileWriter(SCHEDULE_PATH));
					for(int i=0;i<mScheduleList.size();i++){
						out.println(mScheduleList.get(i));
					}
					String oStr = getData();
					out.println(oStr);
					out.close();
					// PrintWriter stores I/O errors instead of throwing them; checkError turns a
					// stored error into the failure toast.
					if(out.checkError()) throw new IOException();
					Toast.makeText(Schedules.this, "Added Schedule! "+txtScheduleName.getText().toString(), Toast.LENGTH_SHORT).show();
		    	} catch (IOException e) {
		    		Toast.makeText(Schedules.this, "Add Schedule Failed!", Toast.LENGTH_SHORT).show();
		    	}
			}else if(edit_event == "edit"){
				try {
					PrintWriter out = new PrintWriter(new FileWriter(SCHEDULE_PATH));
					for(int i=0;i<mScheduleList.size();i++){
						mScheduleData = TextUtils.split(mScheduleList.get(i), ":");
						// Every line whose name equals the chosen name is replaced, both in the
						// list and in the output, so duplicate names are all overwritten with the
						// same form data.
						if(mScheduleData[0].compareTo(mScheduleNames[editItem]) == 0){
							mScheduleList.set(i, getData());
						}
						out.println(mScheduleList.get(i));
					}
					out.close();
					if(out.checkError()) throw new IOException();
					Toast.makeText(Schedules.this, "Edited Schedules! "+txtScheduleName.getText().toString(), Toast.LENGTH_SHORT).show();
		    	} catch (IOException e) {
		    		Toast.makeText(Schedules.this, "Edit Schedule Failed!", Toast.LENGTH_SHORT).show();
		    	}
				spnScheduleName.setVisibility(inv);
			}else if(edit_event == "delete"){
				try {
					PrintWriter out = new PrintWriter(new FileWriter(SCHEDULE_PATH));
					for(int i=0;i<mScheduleList.size();i++){
						mScheduleData = TextUtils.split(mScheduleList.get(i), ":");
						// Only lines whose name differs are written back. For example, with lines
						// named A, B, C and B chosen, the file ends up holding A and C.
						if(mScheduleData[0].compareTo(mScheduleNames[editItem]) != 0){
							out.println(mScheduleList.get(i));
						}
					}
					out.close();
					if(out.checkError()) throw new IOException();
					Toast.makeText(Schedules.this, "Deleted Schedules! "+txtScheduleName.getText().toString(), Toast.LENGTH_SHORT).show();
		    	} catch (IOException e) {
		    		Toast.makeText(Schedules.this, "Delete Schedule Failed!", Toast.LENGTH_SHORT).show();
		    	}
				spnScheduleName.setVisibility(inv);
			}
			finish();
		}
	};
	
	OnItemSelectedListener spnListener = new OnItemSelectedListener(){
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			// Reacts only in edit or delete mode. In add mode, or before any mode is set, a
			// selection does nothing.
			if(edit_event == "edit"){
				// Position 0 is the placeholder, so choosing it hides the form rather than loading
				// data.
				if(mScheduleNames[position].compareTo("Select Schedule")!=0){
					for(int i=0; i<mScheduleList.size(); i++){
						// The name is the text before the first ':'. If several lines share it,
						// each is loaded in turn and the last one's values stay in the form.
						if(TextUtils.split(mScheduleList.get(i), ":")[0].compareTo(mScheduleNames[position]) == 0){
							loadData(mScheduleList.get(i));
							ToggleVisibility(vis);
							editItem = position;
						}
					}
				}else{
					ToggleVisibility(inv);
				}
			}else if(edit_event == "delete"){
				// Any position is recorded, including 0. In that case commit compares each line's
				// name with the placeholder text.
				editItem = position;
				btnCommitSchedules.setVisibility(vis);
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
			ToggleVisibility(inv);
		}
	};

	/**
	 * ToggleVisibility touches every form view, so all of them must be bound before the final call
	 * hides the form.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedules);
		btnExitSchedules = (Button)this.findViewById(R.id.schedule_exitBtn);
		btnExitSchedules.setOnClickListener(exitOnClickListener);
		btnAddSchedules = (Button)this.findViewById(R.id.schedule_addBtn);
		btnAddSchedules.setOnClickListener(addScheduleOnClickListener);
		btnEditSchedules = (Button)this.findViewById(R.id.schedule_editBtn);
		btnEditSchedules.setOnClickListener(editScheduleOnClickListener);
		btnDeleteSchedules = (Button)this.findViewById(R.id.schedule_deleteBtn);
		btnDeleteSchedules.setOnClickListener(deleteScheduleOnClickListener);
		btnCommitSchedules = (Button)this.findViewById(R.id.schedule_commitBtn);
		btnCommitSchedules.setOnClickListener(commitScheduleOnClickListener);
		spnScheduleName = (Spinner)this.findViewById(R.id.schedule_spinner);
		// The spinner stays hidden until edit or delete mode is chosen.
		spnScheduleName.setVisibility(inv);
		spnScheduleName.setOnItemSelectedListener(spnListener);
		scvMain = (HorizontalScrollView)this.findViewById(R.id.HorizontalScrollView02);
		txtScheduleName = (EditText)this.findViewById(R.id.schedule_nameTxt);
		rMain1 = (EditText)this.findViewById(R.id.schedules_main_1_r);
		rMoto1 = (EditText)this.findViewById(R.id.schedules_moto_1_r);
		rMain2 = (EditText)this.findViewById(R.id.schedules_main_2_r);
		rMoto2 = (EditText)this.findViewById(R.id.schedules_moto_2_r);
		rMain3 = (EditText)this.findViewById(R.id.schedules_main_3_r);
		rMoto3 = (EditText)this.findViewById(R.id.schedules_moto_3_r);
		rMain4 = (EditText)this.findViewById(R.id.schedules_main_4_r);
		rMoto4 = (EditText)this.findViewById(R.id.schedules_moto_4_r);
		rMain5 = (EditText)this.findViewById(R.id.schedules_main_5_r);
		rMoto5 = (EditText)this.findViewById(R.id.schedules_moto_5_r);
		rMain6 = (EditText)this.findViewById(R.id.schedules_main_6_r);
		rMoto6 = (EditText)this.findViewById(R.id.schedules_moto_6_r);
		rMain7 = (EditText)this.findViewById(R.id.schedules_main_7_r);
		rMain8 = (EditText)this.findViewById(R.id.schedules_main_8_r);
		nMain1 = (EditText)this.findViewById(R.id.schedules_main_1_n);
		nMoto1 = (EditText)this.findViewById(R.id.schedules_moto_1_n);
		nMain2 = (EditText)this.findViewById(R.id.schedules_main_2_n);
		nMoto2 = (EditText)this.findViewById(R.id.schedules_moto_2_n);
		nMain3 = (EditText)this.findViewById(R.id.schedules_main_3_n);
		nMoto3 = (EditText)this.findViewById(R.id.schedules_moto_3_n);
		nMain4 = (EditText)this.findViewById(R.id.schedules_main_4_n);
		nMoto4 = (EditText)this.findViewById(R.id.schedules_moto_4_n);
		nMain5 = (EditText)this.findViewById(R.id.schedules_main_5_n);
		nMoto5 = (EditText)this.findViewById(R.id.schedules_moto_5_n);
		nMain6 = (EditText)this.findViewById(R.id.schedules_main_6_n);
		nMoto6 = (EditText)this.findViewById(R.id.schedules_moto_6_n);
		nMain7 = (EditText)this.findViewById(R.id.schedules_main_7_n);
		nMain8 = (EditText)this.findViewById(R.id.schedules_main_8_n);
		xMain1 = (EditText)this.findViewById(R.id.schedules_main_1_x);
		xMoto1 = (EditText)this.findViewById(R.id.schedules_moto_1_x);
		xMain2 = (EditText)this.findViewById(R.id.schedules_main_2_x);
		xMoto2 = (EditText)this.findViewById(R.id.schedules_moto_2_x);
		xMain3 = (EditText)this.findViewById(R.id.schedules_main_3_x);
		xMoto3 = (EditText)this.findViewById(R.id.schedules_moto_3_x);
		xMain4 = (EditText)this.findViewById(R.id.schedules_main_4_x);
		xMoto4 = (EditText)this.findViewById(R.id.schedules_moto_4_x);
		xMain5 = (EditText)this.findViewById(R.id.schedules_main_5_x);
		xMoto5 = (EditText)this.findViewById(R.id.schedules_moto_5_x);
		xMain6 = (EditText)this.findViewById(R.id.schedules_main_6_x);
		xMoto6 = (EditText)this.findViewById(R.id.schedules_moto_6_x);
		xMain7 = (EditText)this.findViewById(R.id.schedules_main_7_x);
		xMain8 = (EditText)this.findViewById(R.id.schedules_main_8_x);
		// Must run before the edit or delete adapters are built, since they read mScheduleNames.
		readScheduleFile();
		ToggleVisibility(inv);
		
	}
	
	/**
	 * Loads every line except "empty" into mScheduleList and builds mScheduleNames from the text
	 * before each line's first ':'. Blank lines are skipped. On IOException, such as a missing file,
	 * a toast is shown and the names hold only "empty".
	 */
	private void readScheduleFile(){
		try {
			// A missing file raises FileNotFoundException, an IOException, so the catch below
			// handles it like any read failure.
			BufferedReader in = new BufferedReader(new FileReader(SCHEDULE_PATH));
			String rStr;
			boolean isData = false;
			String tNames = "Select Schedule;";
	    	while ((rStr=in.readLine()) != null) {
	    		// Blank lines and the literal line "empty" are dropped and never written back by
	    		// commit.
	    		if(rStr.length()!=0 && rStr.compareTo("empty")!=0){
	    			mScheduleList.add(rStr);
					mScheduleData = TextUtils.split(rStr, ":");
					tNames = tNames+mScheduleData[0]+";";
					isData = true;
	    		}
			}
	    	
			in.close();
			if(isData){
				// Strips the trailing ';' before splitting. For example, lines named A and B give
				// "Select Schedule;A;B;", which becomes {"Select Schedule","A","B"}.
				mScheduleNames = TextUtils.split(tNames.substring(0, tNames.length()-1), ";");
			}else{
				// Splitting "empty" yields the single entry {"empty"}, so the spinner then offers
				// only that word.
				mScheduleNames = TextUtils.split("empty", ";");
			}
    	} catch (IOException e) {
    		Toast.makeText(Schedules.this, "Read Schedule File Failed!", Toast.LENGTH_SHORT).show();
    		mScheduleNames = TextUtils.split("empty", ";");
    	}
	}
	
	// Line format: name:moto,main x6:main7:main8 & moto,main x6:main7:main8 & moto,main x6:main7:main8
	private String getData(){
		// A schedule name must not contain ':' or '&', which separate the line's parts, or ';',
		// which separates names when the file is read. Field values must also avoid ','. For
		// example, name "Race" with every field "1" starts as "Race:1,1:1,1:".
		String s = txtScheduleName.getText().toString();
		s = s+":"+rMoto1.getText().toString();
		s = s+","+rMain1.getText().toString();
		s = s+":"+rMoto2.getText().toString();
		s = s+","+rMain2.getText().toString();
		s = s+":"+rMoto3.getText().toString();
		s = s+","+rMain3.getText().toString();
		s = s+":"+rMoto4.getText().toString();
		s = s+","+rMain4.getText().toString();
		s = s+":"+rMoto5.getText().toString();
		s = s+","+rMain5.getText().toString();
		s = s+":"+rMoto6.getText().toString();
		s = s+","+rMain6.getText().toString();
		s = s+":"+rMain7.getText().toString();
		s = s+":"+rMain8.getText().toString();
		// Unlike the r segment, the n and x segments carry no name, so they have one fewer ':'
		// part.
		s = s+"&"+nMoto1.getText().toString();
		s = s+","+nMain1.getText().toString();
		s = s+":"+nMoto2.getText().toString();
		s = s+","+nMain2.getText().toString();
		s = s+":"+nMoto3.getText().toString();
		s = s+","+nMain3.getText().toString();
		s = s+":"+nMoto4.getText().toString();
		s = s+","+nMain4.getText().toString();
		s = s+":"+nMoto5.getText().toString();
		s = s+","+nMain5.getText().toString();
		s = s+":"+nMoto6.getText().toString();
		s = s+","+nMain6.getText().toString();
		s = s+":"+nMain7.getText().toString();
		s = s+":"+nMain8.getText().toString();
		s = s+"&"+xMoto1.getText().toString();
		s = s+","+xMain1.getText().toString();
		s = s+":"+xMoto2.getText().toString();
		s = s+","+xMain2.getText().toString();
		s = s+":"+xMoto3.getText().toString();
		s = s+","+xMain3.getText().toString();
		s = s+":"+xMoto4.getText().toString();
		s = s+","+xMain4.getText().toString();
		s = s+":"+xMoto5.getText().toString();
		s = s+","+xMain5.getText().toString();
		s = s+":"+xMoto6.getText().toString();
		s = s+","+xMain6.getText().toString();
		s = s+":"+xMain7.getText().toString();
		s = s+":"+xMain8.getText().toString();
		return s;
	}
	
	private void loadData(String inData){
		// Expects exactly three '&' segments: r splits into nine parts (name, six moto/main pairs,
		// main7, main8) and n and x into eight each. A line with fewer parts throws
		// ArrayIndexOutOfBoundsException.
		String[] classes = TextUtils.split(inData, "&");
		String[] r = TextUtils.split(classes[0], ":");
		String[] n = TextUtils.split(classes[1], ":");
		String[] x = TextUtils.split(classes[2], ":");
		String[] mDat;
		txtScheduleName.setText(r[0]);
		// Each pair stores moto before main, mirroring the order getData writes.
		mDat = TextUtils.split(r[1], ",");
		rMoto1.setText(mDat[0]);
		rMain1.setText(mDat[1]);
		mDat = TextUtils.split(r[2], ",");
		rMoto2.setText(mDat[0]);
		rMain2.setText(mDat[1]);
		mDat = TextUtils.split(r[3], ",");
		rMoto3.setText(mDat[0]);
		rMain3.setText(mDat[1]);
		mDat = TextUtils.split(r[4], ",");
		rMoto4.setText(mDat[0]);
		rMain4.setText(mDat[1]);
		mDat = TextUtils.split(r[5], ",");
		rMoto5.setText(mDat[0]);
		rMain5.setText(mDat[1]);
		mDat = TextUtils.split(r[6], ",");
		rMoto6.setText(mDat[0]);
		rMain6.setText(mDat[1]);
		rMain7.setText(r[7]);
		rMain8.setText(r[8]);
		mDat = TextUtils.split(n[0], ",");
		nMoto1.setText(mDat[0]);
		nMain1.setText(mDat[1]);
		mDat = TextUtils.split(n[1], ",");
		nMoto2.setText(mDat[0]);
		nMain2.setText(mDat[1]);
		mDat = TextUtils.split(n[2], ",");
		nMoto3.setText(mDat[0]);
		nMain3.setText(mDat[1]);
		mDat = TextUtils.split(n[3], ",");
		nMoto4.setText(mDat[0]);
		nMain4.setText(mDat[1]);
		mDat = TextUtils.split(n[4], ",");
		nMoto5.setText(mDat[0]);
		nMain5.setText(mDat[1]);
		mDat = TextUtils.split(n[5], ",");
		nMoto6.setText(mDat[0]);
		nMain6.setText(mDat[1]);
		nMain7.setText(n[6]);
		nMain8.setText(n[7]);
		mDat = TextUtils.split(x[0], ",");
		xMoto1.setText(mDat[0]);
		xMain1.setText(mDat[1]);
		mDat = TextUtils.split(x[1], ",");
		xMoto2.setText(mDat[0]);
		xMain2.setText(mDat[1]);
		mDat = TextUtils.split(x[2], ",");
		xMoto3.setText(mDat[0]);
		xMain3.setText(mDat[1]);
		mDat = TextUtils.split(x[3], ",");
		xMoto4.setText(mDat[0]);
		xMain4.setText(mDat[1]);
		mDat = TextUtils.split(x[4], ",");
		xMoto5.setText(mDat[0]);
		xMain5.setText(mDat[1]);
		mDat = TextUtils.split(x[5], ",");
		xMoto6.setText(mDat[0]);
		xMain6.setText(mDat[1]);
		xMain7.setText(x[6]);
		xMain8.setText(x[7]);
	}
	
	/**
	 * Shows or hides the name field, all fourteen fields of each group, the scroll view and the
	 * commit button together. The spinner is not touched, and the edit and delete listeners
	 * control it separately.
	 */
	private void ToggleVisibility(int state){
		txtScheduleName.setVisibility(state);
		rMoto1.setVisibility(state);
		rMain1.setVisibility(state);
		rMoto2.setVisibility(state);
		rMain2.setVisibility(state);
		rMoto3.setVisibility(state);
		rMain3.setVisibility(state);
		rMoto4.setVisibility(state);
		rMain4.setVisibility(state);
		rMoto5.setVisibility(state);
		rMain5.setVisibility(state);
		rMoto6.setVisibility(state);
		rMain6.setVisibility(state);
		rMain7.setVisibility(state);
		rMain8.setVisibility(state);
		nMoto1.setVisibility(state);
		nMain1.setVisibility(state);
		nMoto2.setVisibility(state);
		nMain2.setVisibility(state);
		nMoto3.setVisibility(state);
		nMain3.setVisibility(state);
		nMoto4.setVisibility(state);
		nMain4.setVisibility(state);
		nMoto5.setVisibility(state);
		nMain5.setVisibility(state);
		nMoto6.setVisibility(state);
		nMain6.setVisibility(state);
		nMain7.setVisibility(state);
		nMain8.setVisibility(state);
		xMoto1.setVisibility(state);
		xMain1.setVisibility(state);
		xMoto2.setVisibility(state);
		xMain2.setVisibility(state);
		xMoto3.setVisibility(state);
		xMain3.setVisibility(state);
		xMoto4.setVisibility(state);
		xMain4.setVisibility(state);
		xMoto5.setVisibility(state);
		xMain5.setVisibility(state);
		xMoto6.setVisibility(state);
		xMain6.setVisibility(state);
		xMain7.setVisibility(state);
		xMain8.setVisibility(state);
		scvMain.setVisibility(state);
		// The commit button normally follows the form. Delete mode is the exception, showing it
		// alone once a spinner position is chosen.
		btnCommitSchedules.setVisibility(state);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		// The menu resource is inflated from the layout folder, and its ids are matched in
		// onOptionsItemSelected.
		mi.inflate(R.layout.second_options_menu, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menuSecExit:
				finish();
				return true;
			// The Add, Edit and Delete items repeat the steps of the matching button listeners, so
			// the same behavior lives in two places.
			case R.id.menuAdd:
				ToggleVisibility(vis);
				edit_event = "add";
				return true;
			case R.id.menuEdit:
				edit_event = "edit";
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(Schedules.this, android.R.layout.simple_spinner_item, mScheduleNames);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnScheduleName.setAdapter(adapter);
				spnScheduleName.setVisibility(vis);
				return true;
			case R.id.menuDelete:
				edit_event = "delete";
				ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(Schedules.this,android.R.layout.simple_spinner_item, mScheduleNames);
				adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnScheduleName.setAdapter(adapter2);
				spnScheduleName.setVisibility(vis);
				return true;
		}
		// Items not handled here go to the Activity default.
		return super.onOptionsItemSelected(item);
	}

}
