/*
 * Lets the user add, edit or delete season records kept one per line in seasons.txt on external
 * storage, each line holding a season name, a rider name and four level values joined by colons.
 * onCreate loads the season lines into mSeasonList and a label array for the edit spinner, and
 * loads rider names from riders.txt, closing the screen when there are none. The add, edit and
 * delete buttons and menu items only set edit_event and show widgets, and the spinner listener
 * fills the form from the chosen line. Commit then rewrites the whole file from mSeasonList
 * according to edit_event and finishes the activity.
 */
package com.sollato.android.motoboard;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

public class Seasons extends Activity 
{
	/**
	 * INVISIBLE hides a widget but keeps its layout space, so toggling parts of the form does not
	 * shift the rest.
	 */
	private final static int SHOWN=View.VISIBLE;
	private final static int HIDDEN=View.INVISIBLE;	
	private final static String RIDER_PATH =
        Environment.getExternalStorageDirectory()+"/motoboard/riders.txt";
	private final static String SEASON_PATH =
	    Environment.getExternalStorageDirectory()+"/motoboard/seasons.txt";
	
	private Button btnAddSeasons,btnEditSeasons,btnDeleteSeasons,
			btnExitSeasons,btnCommitSeasons ;
	private EditText txtSeasonsName, txtLevel1, txtLevel2, txtLevel3, txtLevel4;
	private ScrollView scvMain;
	private Spinner spnRiderName,spnSeasonEdit;
	/**
	 * Set to "add", "edit" or "delete" by the buttons and menu; while it is still null, commit
	 * writes nothing and just closes the screen.
	 */
	private String edit_event=null;
	/**
	 * Spinner position of the season picked for edit or delete; it indexes mSeasonNames, whose
	 * slot 0 is the prompt label.
	 */
	private int editItem;
	/**
	 * Labels for the edit spinner: "Select Season" followed by each season name in file order, or
	 * the single entry "empty" when the file holds no data; stays null if the file cannot be read.
	 */
	private String [] mSeasonNames;
	/**
	 * Scratch array holding the colon-split fields of whichever line was processed last; the read
	 * and commit loops reuse it.
	 */
	private String [] mSeasonsData;
	/**
	 * Raw lines of seasons.txt other than "empty" lines, in file order; commit rebuilds the file
	 * from this list, so list index i matches spinner position i+1.
	 */
	private List<String> mSeasonList = new ArrayList<String>();
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seasons);
		
        btnExitSeasons=(Button)findViewById(R.id.seasons_exitBtn );
        btnExitSeasons.setOnClickListener(exitOnClickListener);
        btnAddSeasons=(Button)findViewById(R.id.seasons_addBtn);
        btnAddSeasons.setOnClickListener(addOnClickListener);
        btnEditSeasons=(Button)findViewById(R.id.seasons_editBtn);
        btnEditSeasons.setOnClickListener(editOnClickListener);
        btnDeleteSeasons=(Button)findViewById(R.id.seasons_deleteBtn);
        btnDeleteSeasons.setOnClickListener(deleteOnClickListener);
        btnCommitSeasons =(Button)findViewById(R.id.seasons_commitBtn );
        btnCommitSeasons.setOnClickListener(commitOnClickListener);
		btnCommitSeasons.setVisibility(HIDDEN);
		
		spnSeasonEdit= (Spinner)findViewById(R.id.spnSeasonEdit);
		spnSeasonEdit.setOnItemSelectedListener(spnListener);
		spnSeasonEdit.setVisibility(HIDDEN);
		// Must run before the adapter is built because it fills mSeasonNames.
		readSeasonsFile();
		// The edit spinner gets an adapter only when real seasons exist; otherwise it stays empty.
		if( mSeasonNames!=null && mSeasonNames[0].compareTo("empty")!=0 ){
			ArrayAdapter<String> eAdapter = new ArrayAdapter<String>(this,
	                android.R.layout.simple_spinner_item, mSeasonNames);
			eAdapter.setDropDownViewResource(
	                android.R.layout.simple_spinner_dropdown_item);
	        spnSeasonEdit.setAdapter(eAdapter);
		}
		
        txtSeasonsName=(EditText)findViewById(R.id.seasons_nameTxt);
        txtLevel1=(EditText)findViewById(R.id.season_l1rTxt);
		txtLevel2=(EditText)findViewById(R.id.season_l2rTxt);
		txtLevel3=(EditText)findViewById(R.id.season_l3rTxt);
		txtLevel4=(EditText)findViewById(R.id.season_l4rTxt);
        
		scvMain =(ScrollView)findViewById(R.id.SeasonsScrollView );
		
		spnRiderName = (Spinner)findViewById(R.id.spnSeasonRider);
		String[] rNames=getRiderNames();
		// Application of the Array to the Spinner
		if( rNames!=null && rNames[0].compareTo("empty")!=0 ){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
			    android.R.layout.simple_spinner_item, rNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnRiderName.setAdapter(adapter);
		}else{
			// Every season line names a rider, so without any riders the screen closes at once.
			Toast.makeText(Seasons.this,
					"Please add riders first",
					Toast.LENGTH_SHORT).show();
			finish();
		}
		// The form stays hidden until an add, edit or delete action is chosen.
		scvMain.setVisibility(HIDDEN);
	}
	
	// read the season file
	private void readSeasonsFile(){
		// Keeps each non-"empty" line whole in mSeasonList and collects its first field as a
		// label. For lines "Spring:Ann:1:2:3:4" and "Fall:Bob:5:6:7:8", tNames becomes "Select
		// Season;Spring;Fall;" and yields three labels.
		try {
			BufferedReader in =new BufferedReader(
					new FileReader(SEASON_PATH));
			boolean isData=false;
			String rStr;
			String tNames="Select Season"+";";
									
			for(;;){
				rStr=in.readLine();
				if(rStr==null)break;
				if(rStr.compareTo("empty")!=0){
					mSeasonList.add(rStr);
					
					mSeasonsData =TextUtils.split(rStr,":"); 
			    	
					tNames=tNames+mSeasonsData[0]+";";
					isData=true;
				}
				
			}
			in.close();
			if(isData){
		    	// Dropping the trailing ';' keeps the split from seeing a final separator.
		    	mSeasonNames =TextUtils.split(tNames.substring(0,
		    			tNames.length()-1),";");
		    }else {
		    	mSeasonNames =TextUtils.split("empty",";");
		    }
		} catch (IOException e) {
			Toast.makeText(Seasons.this,
					"Read Season File Failed!",Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns the first field of each non-"empty" line of riders.txt, the single entry "empty"
	 * when there is none, or null after showing a toast if the file cannot be read.
	 */
	private String[] getRiderNames(){
		try {
			BufferedReader in =new BufferedReader(
					new FileReader(RIDER_PATH));
			boolean isData=false;
			String rStr;
			String tNames="";
			String mRiders[];
			
			for(;;){
				rStr=in.readLine();
				if(rStr==null)break;
				if(rStr.compareTo("empty")!=0){
			    	mRiders =TextUtils.split(rStr,":"); 
			    	tNames=tNames+mRiders[0]+";";
					isData=true;
				}
				
			}
			in.close();
			if(isData){
				return(TextUtils.split(tNames.substring(0,
		    			tNames.length()-1),";"));
		    }else {
		    	return(TextUtils.split("empty",";"));
		    	
		    }
		} catch (IOException e) {
			Toast.makeText(Seasons.this,
					"Read Rider File Failed!",Toast.LENGTH_SHORT).show();
		}
		return(null);
	}
	
	OnClickListener addOnClickListener=new OnClickListener()
    {
    	public void onClick(View v)
    	{
    		// Add shows the whole form, including commit, without picking an existing season
    		// first.
    		edit_event="add";
    		btnCommitSeasons.setVisibility(SHOWN);
            scvMain.setVisibility(SHOWN);
    		txtLevel1.setVisibility(SHOWN);
    		txtLevel2.setVisibility(SHOWN);
    		txtLevel3.setVisibility(SHOWN);
    		txtLevel4.setVisibility(SHOWN);
            spnRiderName.setVisibility(SHOWN);
            txtSeasonsName.setVisibility(SHOWN);
    	}
    };
    
    OnClickListener editOnClickListener=new OnClickListener()
    {
    	public void onClick(View v)
    	{
    		// Edit shows only the season spinner; the form and commit button appear once
    		// spnListener sees a real season chosen.
    		edit_event="edit";
    		spnSeasonEdit.setVisibility(SHOWN);
            scvMain.setVisibility(SHOWN);
    		txtLevel1.setVisibility(HIDDEN);
    		txtLevel2.setVisibility(HIDDEN);
    		txtLevel3.setVisibility(HIDDEN);
    		txtLevel4.setVisibility(HIDDEN);
            spnRiderName.setVisibility(HIDDEN);
            txtSeasonsName.setVisibility(HIDDEN);
    	}
    };
    
    OnClickListener deleteOnClickListener=new OnClickListener()
    {
    	public void onClick(View v)
    	{
    		// Delete uses the same spinner flow as edit; commit then removes the chosen season
    		// instead of rewriting it.
    		edit_event="delete";
    		spnSeasonEdit.setVisibility(SHOWN);
            scvMain.setVisibility(SHOWN);
    		txtLevel1.setVisibility(HIDDEN);
    		txtLevel2.setVisibility(HIDDEN);
    		txtLevel3.setVisibility(HIDDEN);
    		txtLevel4.setVisibility(HIDDEN);
            spnRiderName.setVisibility(HIDDEN);
            txtSeasonsName.setVisibility(HIDDEN);
    	}
    };
    
    OnClickListener exitOnClickListener=new OnClickListener()
    {
    	public void onClick(View v)
    	{
    		finish();
    	}
    };
    
    OnClickListener commitOnClickListener= new OnClickListener()
    {
		public void onClick(View v) {
			if(edit_event=="add"){
				try {
					String tStr;
					// FileWriter truncates the file, so every kept line is written back from
					// mSeasonList before the new one is appended.
					PrintWriter out=new PrintWriter(
			    			new FileWriter(SEASON_PATH));
					for(int i=0;i<mSeasonList.size();i++){
						out.println(mSeasonList.get(i));
					}
					
					tStr= txtSeasonsName.getText().toString();
					// The rider name is read from the adapter at the current selection, so it is
					// stored as shown in the spinner.
					String rn=(String)
							spnRiderName.getAdapter().
							getItem(spnRiderName.getSelectedItemPosition());
					// Builds the line in the field order the reader expects, e.g. name "Spring",
					// rider "Ann", levels 1, 2, 3, 4 give "Spring:Ann:1:2:3:4".
					tStr=tStr+":"+rn;
					tStr=tStr+":"+txtLevel1.getText().toString();
					tStr=tStr+":"+txtLevel2.getText().toString();
					tStr=tStr+":"+txtLevel3.getText().toString();
					tStr=tStr+":"+txtLevel4.getText().toString();		
					out.println(tStr);
					out.close();
					// PrintWriter does not throw on write errors; checkError reports them, and the
					// thrown exception routes to the failure toast.
					if(out.checkError()) throw new IOException();
					Toast.makeText(Seasons.this,
					"Added Season! "+txtSeasonsName.getText().toString(),
					Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					Toast.makeText(Seasons.this,
							"Add Season Failed!",Toast.LENGTH_SHORT).show();
				}
			}else if(edit_event=="edit"){
				try {
					String newData;
					PrintWriter out=new PrintWriter(
			    			new FileWriter(SEASON_PATH));
					
					for(int i=0;i<mSeasonList.size();i++){
						mSeasonsData =
				    			TextUtils.split(mSeasonList.get(i),":");
				    	// Every line whose name matches the chosen label is replaced by the form
				    	// contents; all other lines are written back unchanged.
				    	if(mSeasonsData[0].compareTo(mSeasonNames[editItem])==0){
				    		newData= txtSeasonsName.getText().toString();
							String rn=(String)
									spnRiderName.getAdapter().
									getItem(spnRiderName.getSelectedItemPosition());
							newData=newData+":"+rn;
							newData=newData+":"+txtLevel1.getText().toString();
							newData=newData+":"+txtLevel2.getText().toString();
							newData=newData+":"+txtLevel3.getText().toString();
							newData=newData+":"+txtLevel4.getText().toString();
				    		mSeasonList.set(i, newData);
				    	}
				    	out.println(mSeasonList.get(i));
					}
					out.close();
					if(out.checkError()) throw new IOException();
					Toast.makeText(Seasons.this,
					"Edited Season! "+txtSeasonsName.getText().toString(),
					Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					Toast.makeText(Seasons.this,
							"Edit Season Failed!",Toast.LENGTH_SHORT).show();
				}
				
			}else if(edit_event=="delete"){
				try {
					PrintWriter out=new PrintWriter(
			    			new FileWriter(SEASON_PATH));
					
					for(int i=0;i<mSeasonList.size();i++){
						mSeasonsData =
				    			TextUtils.split(mSeasonList.get(i),":");
				    	// Lines with a different name are copied, and every line carrying the
				    	// chosen name is dropped.
				    	if(mSeasonsData[0].compareTo(mSeasonNames[editItem])!=0){
				    		out.println(mSeasonList.get(i));
				    	}
					}
					out.close();
					if(out.checkError()) throw new IOException();
					// The toast shows the name spnListener put into the form when the season was
					// picked.
					Toast.makeText(Seasons.this,
					"Deleted Season! "+txtSeasonsName.getText().toString(),
					Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					Toast.makeText(Seasons.this,
							"Delete Season Failed!",Toast.LENGTH_SHORT).show();
				}
			}
			// The screen closes after any commit, whether it succeeded or failed, so the next
			// visit rereads the files.
			finish();
		}
    };
    
    AdapterView.OnItemSelectedListener 
	spnListener = new AdapterView.OnItemSelectedListener() 
    {
    	public void onItemSelected(
    			AdapterView<?> parent,View v, int position,long id) 
    	{
	    	// Position 0 is the "Select Season" prompt; picking it hides the form instead of
	    	// filling it.
	    	if( ((String)spnSeasonEdit.getItemAtPosition(position) )
	    			.compareTo("Select Season")!=0)
	    	{
	    		// mSeasonList has no prompt entry, so spinner position 2 maps to list index 1, the
	    		// second season line.
	    		String[] rData =TextUtils.split(
	    				mSeasonList.get(position-1),":"); 
	    	
	    		txtSeasonsName.setText(rData[0]);
	    		// Selects the first rider whose name equals the line's second field; setting i to
	    		// the count ends the loop, and with no match the rider spinner keeps its current
	    		// selection.
	    		for(int i=0; i<spnRiderName.getCount();i++){
	    			String s1 = (String)spnRiderName.getItemAtPosition(i);
	    			if(s1.compareTo(rData[1])==0){
	    				spnRiderName.setSelection(i);
	    				i=spnRiderName.getCount();
	    			}
	    		}
	    		txtLevel1.setText(rData[2]);
	    		txtLevel2.setText(rData[3]);
	    		txtLevel3.setText(rData[4]);
	    		txtLevel4.setText(rData[5]);
	    		// Saved so commit can look up the label in mSeasonNames and match lines by name.
	    		editItem=position;
	    		
	    		btnCommitSeasons.setVisibility(SHOWN);
	            scvMain.setVisibility(SHOWN);
	    		txtLevel1.setVisibility(SHOWN);
	    		txtLevel2.setVisibility(SHOWN);
	    		txtLevel3.setVisibility(SHOWN);
	    		txtLevel4.setVisibility(SHOWN);
	            spnRiderName.setVisibility(SHOWN);
	            txtSeasonsName.setVisibility(SHOWN);
	    	}else{
	    		// The edit spinner hides too, so the user must press edit or delete again to pick
	    		// another season.
	    		spnSeasonEdit.setVisibility(HIDDEN);
	            btnCommitSeasons.setVisibility(HIDDEN);
	            txtLevel1.setVisibility(HIDDEN);
	    		txtLevel2.setVisibility(HIDDEN);
	    		txtLevel3.setVisibility(HIDDEN);
	    		txtLevel4.setVisibility(HIDDEN);
	            spnRiderName.setVisibility(HIDDEN);
	            txtSeasonsName.setVisibility(HIDDEN);
	    	}
    	}
    	public void onNothingSelected(AdapterView<?> arg0) {
    	}
	};
	
	
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.layout.second_options_menu, menu);
	    return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item){
    // Handle item selection
		boolean retValue;
    	// Menu items repeat the matching button handlers; exit finishes, and unknown ids go to the
    	// superclass.
    	switch (item.getItemId()) {
    	case R.id.menuSecExit:
    		finish();
    		retValue=true;
    		break;
    	case R.id.menuAdd:
    		edit_event="add";
    		btnCommitSeasons.setVisibility(SHOWN);
            scvMain.setVisibility(SHOWN);
    		txtLevel1.setVisibility(SHOWN);
    		txtLevel2.setVisibility(SHOWN);
    		txtLevel3.setVisibility(SHOWN);
    		txtLevel4.setVisibility(SHOWN);
            spnRiderName.setVisibility(SHOWN);
            txtSeasonsName.setVisibility(SHOWN);
    		retValue=true;
    		break;
    	case R.id.menuEdit:
    		edit_event="edit";
    		spnSeasonEdit.setVisibility(SHOWN);
            scvMain.setVisibility(SHOWN);
    		txtLevel1.setVisibility(HIDDEN);
    		txtLevel2.setVisibility(HIDDEN);
    		txtLevel3.setVisibility(HIDDEN);
    		txtLevel4.setVisibility(HIDDEN);
            spnRiderName.setVisibility(HIDDEN);
            txtSeasonsName.setVisibility(HIDDEN);
    		retValue=true;
            break;
    	case R.id.menuDelete:
    		edit_event="delete";
    		spnSeasonEdit.setVisibility(SHOWN);
            scvMain.setVisibility(SHOWN);
    		txtLevel1.setVisibility(HIDDEN);
    		txtLevel2.setVisibility(HIDDEN);
    		txtLevel3.setVisibility(HIDDEN);
    		txtLevel4.setVisibility(HIDDEN);
            spnRiderName.setVisibility(HIDDEN);
            txtSeasonsName.setVisibility(HIDDEN);
    		retValue=true;
    		break;
    	default:
            retValue = super.onOptionsItemSelected(item);
        
    }
    return retValue;
	}

}
