/*
 * Manages the riders file on external storage as lines of the form name:number:class. It reads
 * every line other than "empty" into a list of raw records and a matching array of names, then
 * lets the user add, edit or delete one rider. Add shows the entry fields at once; edit and delete
 * first open a single-choice dialog that stores the chosen index in editItem and fills the fields
 * from that record. The pending action is kept in edit_event until the commit button rewrites the
 * whole file from the list read at startup and closes the activity.
 */
package com.sollato.android.motoboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class Riders extends Activity {

	private Button btnExitRiders, btnAddRider, btnDeleteRider, btnEditRider, btnCommitRider;
	private EditText txtRiderName, txtRiderNumber;
	private Spinner spnRiderClass;
	private static final String RIDER_PATH = Environment.getExternalStorageDirectory() + "/motoboard/riders.txt";
	private static final int VIS = View.VISIBLE;
	private static final int INV = View.INVISIBLE;
	private final Context cntx = this; 
	/**
	 * Pending action, "add", "edit" or "delete", set by the buttons or the menu and read on
	 * commit; null until one is chosen.
	 */
	private String edit_event = null;
	/**
	 * The first entry is a prompt but is still a selectable item, so committing without picking a
	 * class stores "Select Class" as the class.
	 */
	private String[] mClassList = { "Select Class", "Rookie", "Challenger", "Expert", "Cruiser", "Girl"  };
	/**
	 * Raw file lines in file order, filled once by readRiderFile and used as the source for every
	 * rewrite of the file.
	 */
	private List<String> mRiderList = new ArrayList<String>();
	private String[] mRiderData;
	private String[] mRiders;
	/**
	 * Names in the same order as mRiderList, so one dialog index picks the same rider in both;
	 * stays null when the file has no data lines.
	 */
	private String[] mRiderNames;
	/**
	 * Index picked in the select dialog; stays 0 if the user confirms without tapping, which
	 * matches the item the dialog checks first.
	 */
	private int editItem;
	private static final int SELECT_DIALOG = 11;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riders);
        
        // set the event handler for the exit button
 
        btnExitRiders = (Button)findViewById(R.id.rider_exitBtn);
        btnExitRiders.setOnClickListener(exitOnClickListener);
        
        btnAddRider = (Button)findViewById(R.id.rider_addBtn);
        btnAddRider.setOnClickListener(addRiderOnClickListener);
        
        btnEditRider = (Button)findViewById(R.id.rider_editBtn);
        btnEditRider.setOnClickListener(editRiderOnClickListener);

        btnDeleteRider = (Button)findViewById(R.id.rider_deleteBtn);
        btnDeleteRider.setOnClickListener(deleteRiderOnClickListener);

        btnCommitRider = (Button)findViewById(R.id.rider_commitBtn);
        btnCommitRider.setOnClickListener(commitRiderOnClickListener);

        // Setup field handlers on the form
        
        txtRiderName = (EditText)findViewById(R.id.rider_nameTxt);
        
        txtRiderNumber = (EditText)findViewById(R.id.rider_numberTxt);
        
        spnRiderClass = (Spinner)findViewById(R.id.rider_classSpinner);
		ArrayAdapter<String> eAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mClassList);
		eAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnRiderClass.setAdapter(eAdapter);

		// Hide the write buttons for file manipulation

        btnCommitRider.setVisibility(INV);
		// The entry fields stay hidden until an add, or a rider picked for edit or delete, needs
		// them.
		txtRiderName.setVisibility(INV);
		spnRiderClass.setVisibility(INV);
        txtRiderNumber.setVisibility(INV);
        
        // The records must be loaded before any action, because commit rewrites the file only from
        // this in-memory list.
        readRiderFile();
    }
    
    View.OnClickListener addRiderOnClickListener = new View.OnClickListener() {
    	public void onClick(View v) {
    		btnCommitRider.setVisibility(VIS);
    		txtRiderName.setVisibility(VIS);
    		spnRiderClass.setVisibility(VIS);
    		txtRiderNumber.setVisibility(VIS);
    		edit_event = "add";
    	}
    };
    
    View.OnClickListener editRiderOnClickListener = new View.OnClickListener() {
    	public void onClick(View v) {
    		edit_event = "edit";
    		showDialog(SELECT_DIALOG);
    	}
    };

    View.OnClickListener deleteRiderOnClickListener = new View.OnClickListener() {
    	public void onClick(View v) {
    		edit_event = "delete";
    		showDialog(SELECT_DIALOG);
    	}
    };
    
    View.OnClickListener exitOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	finish();
        }
    };
    
    View.OnClickListener commitRiderOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	btnCommitRider.setVisibility(INV);
        	txtRiderName.setVisibility(INV);
        	spnRiderClass.setVisibility(INV);
        	txtRiderNumber.setVisibility(INV);
        	// FileWriter truncates the file, so every existing line is written back before the new
        	// one is appended; with two riders loaded the file ends with three lines.
        	if (edit_event == "add")
        		try {
        			PrintWriter out = new PrintWriter(new FileWriter(RIDER_PATH));
        			for (int i = 0; i < mRiderList.size(); i++)
        				out.println(mRiderList.get(i));
        			String oStr = txtRiderName.getText().toString() + 
        					":" + txtRiderNumber.getText().toString() +
        					":" + (String) spnRiderClass.getAdapter().getItem(spnRiderClass.getSelectedItemPosition());
        			out.println(oStr);
        			out.close();
        			// PrintWriter does not throw on write errors, so its error flag is checked and
        			// turned into an IOException to reach the failure toast.
        			if (out.checkError()) throw new IOException();
        			Toast.makeText(Riders.this,"Added Rider!"+
        					" "+txtRiderName.getText().toString(),Toast.LENGTH_SHORT).show();
        		} catch (IOException e) {
        			Toast.makeText(Riders.this,"Add Rider Failed!",Toast.LENGTH_SHORT).show();
        		}
        	else if (edit_event == "edit")
        		try {
        			PrintWriter out = new PrintWriter(new FileWriter(RIDER_PATH));
        			for (int i = 0; i < mRiderList.size(); i++) {
        				// Records are matched by name, not by index, so every line whose name
        				// equals the selected rider's is replaced by the edited text; all lines,
        				// changed or not, are written back.
        				mRiderData = TextUtils.split(mRiderList.get(i), ":");
        				if (mRiderData[0].compareTo(mRiderNames[editItem]) == 0) {
        					String oStr = txtRiderName.getText().toString() + 
        							":" + txtRiderNumber.getText().toString() +
        							":" + (String) spnRiderClass.getAdapter().getItem(spnRiderClass.getSelectedItemPosition());
        					mRiderList.set(i,oStr);
        				}
        				out.println(mRiderList.get(i));
        			}
        			out.close();
        			if (out.checkError()) throw new IOException();
        			Toast.makeText(Riders.this,"Edited Rider!"+
        					" "+txtRiderName.getText().toString(),Toast.LENGTH_SHORT).show();
        		} catch (IOException e) {
        			Toast.makeText(Riders.this,"Edit Rider Failed!",Toast.LENGTH_SHORT).show();
        		}
        	else if (edit_event == "delete")
        		try {
        			PrintWriter out = new PrintWriter(new FileWriter(RIDER_PATH));
        			for (int i = 0; i < mRiderList.size(); i++) {
        				mRiderData = TextUtils.split(mRiderList.get(i), ":");
        				// Every line whose name equals the selected rider's is left out; the rest
        				// are written back in their original order.
        				if (mRiderData[0].compareTo(mRiderNames[editItem]) != 0)
        					out.println(mRiderList.get(i));
        			}
        			out.close();
        			if (out.checkError()) throw new IOException();
        			Toast.makeText(Riders.this,"Deleted Rider!"+
        					" "+txtRiderName.getText().toString(),Toast.LENGTH_SHORT).show();
        		} catch (IOException e) {
        			Toast.makeText(Riders.this,"Delete Rider Failed!",Toast.LENGTH_SHORT).show();
        		}
        	// The activity closes after any commit, whether it worked or not, so the in-memory
        	// list never has to be brought up to date with the rewritten file.
        	finish();
        }
    };

    /**
     * Builds the names as one string such as "Sam;Ann;" from lines "Sam:12:Expert" and
     * "Ann:7:Girl", drops the trailing separator and splits it into ["Sam", "Ann"]. isData guards
     * the trim, since an empty string would make substring fail. If the file cannot be opened, a
     * toast is shown and both lists stay empty.
     */
    private void readRiderFile() {
    	try {
    		BufferedReader in = new BufferedReader(new FileReader(RIDER_PATH));
    		boolean isData = false;
    		String tNames = "";
    		while (true){
    			String rStr = in.readLine();
    			if (rStr == null)
    				break;
    			if (rStr.compareTo("empty") != 0) {
    				mRiderList.add(rStr);
    				mRiders = TextUtils.split(rStr, ":");
    				tNames += mRiders[0] + ";";
    				isData = true;
    			}
    		}
    		in.close();
    		if (isData)
    			mRiderNames = TextUtils.split(tNames.substring(0, tNames.length()-1), ";");
    	} catch (IOException e) {
			Toast.makeText(Riders.this,"Read Rider File Failed!",Toast.LENGTH_SHORT).show();
    	}
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
       
        case SELECT_DIALOG:
        	// Android keeps the dialog built on the first showDialog call for this id and reuses
        	// it, so edit and delete share it and the names are read from mRiderNames only once.
        	AlertDialog alertDialog = new AlertDialog.Builder(cntx)
		        .setIcon(R.drawable.alert_dialog_icon)
		        .setTitle("Select Rider")
		        .setSingleChoiceItems(mRiderNames, 0, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		                // Only records the choice; the positive button acts on it.
		                editItem = whichButton;
		            }
		        })
		        .setPositiveButton("Manage Rider", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	// with no riders the list is empty and there is nothing to manage
		            	if (mRiderList.isEmpty())
		            		return;
		            	btnCommitRider.setVisibility(VIS);
		        		txtRiderName.setVisibility(VIS);
		        		spnRiderClass.setVisibility(VIS);
		        		txtRiderNumber.setVisibility(VIS);
		        		// Fills the fields from the chosen record; edit_event still holds the
		        		// action that opened the dialog, so commit knows whether to replace or
		        		// drop it.
		        		mRiderData = TextUtils.split(mRiderList.get(editItem),":");
		        		txtRiderName.setText(mRiderData[0]);
		        		txtRiderNumber.setText(mRiderData[1]);
		        		// Finds the spinner entry equal to the stored class. Setting i to the
		        		// count ends the loop after the first match, and no match leaves the
		        		// current selection as it is.
		        		for (int i = 0; i < spnRiderClass.getCount(); i++) {
		        			String curItem = (String) spnRiderClass.getItemAtPosition(i);
		        			if (curItem.compareTo(mRiderData[2]) == 0) {
		        				spnRiderClass.setSelection(i);
		        				i = spnRiderClass.getCount();
		        			}
		        		}
		            }
		        })
		        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		            }
		        })
		        .create();
        	return alertDialog;
        }
        return dialog;
    }
    
    // Options Menu
    
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.layout.second_options_menu, menu);
		return true;
	}
    
    // Options Menu Selections
    
    public boolean onOptionsItemSelected(MenuItem item) {
    	// The menu items repeat the button actions and set the same edit_event values, so commit
    	// treats both paths the same way.
    	switch(item.getItemId()) {
    	case R.id.menuSecExit:
    		finish();
    		return true;
    	case R.id.menuAdd:
    		btnCommitRider.setVisibility(VIS);
    		txtRiderName.setVisibility(VIS);
    		spnRiderClass.setVisibility(VIS);
    		txtRiderNumber.setVisibility(VIS);
    		edit_event = "add";
    		return true;
    	case R.id.menuEdit:
    		edit_event = "edit";
    		showDialog(SELECT_DIALOG);
    		return true;
    	case R.id.menuDelete:
    		edit_event = "delete";
    		showDialog(SELECT_DIALOG);
    		return true;
    	}
    	return super.onOptionsItemSelected(item);
    }
}
