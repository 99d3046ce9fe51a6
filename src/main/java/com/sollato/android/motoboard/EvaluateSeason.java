/*
 * Computes a rider's point total for one chosen season from race records in a races file on
 * external storage, after listing season names from a seasons file in a spinner. Picking a real
 * season builds a Season and enables three buttons, and each button handler dereferences that
 * Season. The calculate handler calls getRaces, which appends level-scaled, zero-padded point
 * strings to four per-level lists and bumps shared race and cap counters. The handler then sorts
 * each list, sums the best entries up to the level's required count, shows a summary and resets
 * the shared state. The other two buttons start activities for the season's races and standings.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EvaluateSeason extends Activity
{
   /**
    * Each line other than "empty" is colon-separated: fields 0 and 1 joined by "_" name a Race,
    * and field 2 is the rider compared in getRaces.
    */
   private static final String RACE_PATH = 
	                   Environment.getExternalStorageDirectory()+"/motoboard/races.txt";
   /**
    * Only the text before the first colon of each line is shown in the spinner.
    */
   private static final String SEASON_PATH = 
		           Environment.getExternalStorageDirectory()+"/motoboard/seasons.txt";
   /**
    * Set from the spinner; getRaces counts a race only when one of its season names equals this.
    */
   private String mCurSeasonSel;
   private String[] mSeasons;
   private String[] mSeasonsData;
   private String[] mRaceData;
   /**
    * Per-level point strings filled by getRaces and emptied at the end of the calculate handler;
    * lists 2 to 4 hold points already multiplied by their level.
    */
   private List<String> mRaceList1 = new ArrayList<String>();
   private List<String> mRaceList2 = new ArrayList<String>();
   private List<String> mRaceList3 = new ArrayList<String>();
   private List<String> mRaceList4 = new ArrayList<String>();
   private List<String> mSeasonList = new ArrayList<String>();
   /**
    * Raw lines of the races file, refilled on each getRaces call.
    */
   private List<String> mRaceList = new ArrayList<String>();
   /**
    * getRaces counts races per level here; the calculate handler may replace a count with the
    * level's requirement, and all four return to 0 after each calculation.
    */
   private int nRaces1 = 0;
   private int nRaces2 = 0;
   private int nRaces3 = 0;
   private int nRaces4 = 0;
   /**
    * Counts every capped race, including races later left out of the best-of sum.
    */
   private int nCaps   = 0;
   private Season s;

   // Orders race entries by the points they start with, so "1120" ranks above "920". Entries
   // with equal points keep the order of their whole text.
   static final Comparator<String> BY_POINTS = new Comparator<String>() {
      public int compare(String a, String b) {
         // Splitting on non-digits keeps the leading digits, so "042" parses as 42; entries must
         // therefore begin with a digit.
         int d = Integer.parseInt(a.split("\\D")[0]) - Integer.parseInt(b.split("\\D")[0]);
         return d != 0 ? d : a.compareTo(b);
      }
   };
   private Button calcBtn;
   private Button btnExitEval;
   private Button viewBtn;
   private Button webBtn;
   private Spinner spnSeasonEval;
   private TextView pntTotal;
   
   @Override
   public void onCreate(Bundle savedInstanceState) 
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.season_eval);
      calcBtn = (Button)findViewById(R.id.btnSeasonResult);
      calcBtn.setOnClickListener(calcOnClickListener);
      // Calculate, view and standings stay disabled until a real season is picked, since their
      // handlers use s.
      calcBtn.setEnabled(false);
      btnExitEval = (Button)findViewById(R.id.btnExitSeasonEval);
      btnExitEval.setOnClickListener(exitOnClickListener);
      viewBtn = (Button)findViewById(R.id.btnViewSeasonRaces);
      viewBtn.setOnClickListener(viewOnClickListener);
      viewBtn.setEnabled(false);
      webBtn = (Button)findViewById(R.id.btnViewStandings);
      webBtn.setOnClickListener(webOnClickListener);
      webBtn.setEnabled(false);
      pntTotal = (TextView)findViewById(R.id.txt_season_total);
      spnSeasonEval = (Spinner)findViewById(R.id.spnSeasonEvalName);
      spnSeasonEval.setOnItemSelectedListener(spnListener);
      // May finish the activity at once when the seasons file holds no season lines.
      setSeasonSpinner();
   }
   
   OnItemSelectedListener spnListener = new OnItemSelectedListener()
   {
	   
	   @Override
       public void onItemSelected(AdapterView<?> parent, View v, int position,                            
      		long id)
           {
              // "Select Season" is the first entry added in setSeasonSpinner. Choosing it disables
              // the buttons, so s and mCurSeasonSel are set whenever any of them can be
              // clicked.
              if(spnSeasonEval.getItemAtPosition(position).toString().compareTo("Select Season") != 0)
              {
            	  mCurSeasonSel = spnSeasonEval.getItemAtPosition(position).toString();
            	  // The Season supplies the rider name and the required race count for each level.
            	  s = new Season(mCurSeasonSel);
            	  calcBtn.setEnabled(true);
            	  viewBtn.setEnabled(true);
            	  webBtn.setEnabled(true);
              }
              else
              {
            	  calcBtn.setEnabled(false);
            	  viewBtn.setEnabled(false);
            	  webBtn.setEnabled(false);
              }
           }

	   @Override
	   public void onNothingSelected(AdapterView<?> parent) {}
   };
   
   OnClickListener calcOnClickListener = new OnClickListener()
   {
	   @Override
	   public void onClick(View v)
	   {
		   String nR = "";
		   // Must run before the sorts; it appends to the per-level lists, which start empty only
		   // because this handler clears them at its end.
		   getRaces(s.getRider());
		   // Required number of counted races for each level, lowered below when fewer races
		   // exist.
		   int l1r = s.getLevel1();
		   int l2r = s.getLevel2();
		   int l3r = s.getLevel3();
		   int l4r = s.getLevel4();
		   
		   // sort all of the data
		   Collections.sort(mRaceList1, BY_POINTS);
		   Collections.sort(mRaceList2, BY_POINTS);
		   Collections.sort(mRaceList3, BY_POINTS);
		   Collections.sort(mRaceList4, BY_POINTS);
		   
		   // to get highest values first
		   Collections.reverse(mRaceList1);
		   Collections.reverse(mRaceList2);
		   Collections.reverse(mRaceList3);
		   Collections.reverse(mRaceList4);
		   // determine how many races were below the mandatory
		   if(l1r > mRaceList1.size())
		   {
			   // With fewer races than required, all are summed and nRaces1 keeps the count found
			   // by getRaces. With enough, only the top l1r count: requiring 5 with 8 found sums
			   // the best 5 and reports 5.
			   l1r = mRaceList1.size();
		   }
		   else
		   {
			   nRaces1 = l1r;
		   }
		   if(l2r > mRaceList2.size())
		   {
			   l2r = mRaceList2.size();
		   }
		   else
		   {
			   nRaces2 = l2r;
		   }
		   if(l3r > mRaceList3.size())
		   {
			   l3r = mRaceList3.size();
		   }
		   else
		   {
			   nRaces3 = l3r;
		   }
		   if(l4r > mRaceList4.size())
		   {
			   l4r = mRaceList4.size();
		   }
		   else
		   {
			   nRaces4 = l4r;
		   }
		   // then add up the highest values up
		   // to the number required
		   int p1 = 0;
		   int p2 = 0;
		   int p3 = 0;
		   int p4 = 0;
		   for(int i=0; i<l1r;i++)
		   {
			   // Padded entries under 100 are exactly three characters, so this keeps the last
			   // two: "007" becomes "07" and "042" becomes "42", and the list entry itself is
			   // rewritten.
			   if(mRaceList1.get(i).substring(0,1).compareTo("0")==0)
			   {
				   String s = mRaceList1.get(i).substring(1,3);
				   mRaceList1.set(i, s);
			   }
			   p1 += Integer.parseInt(mRaceList1.get(i));
		   }
		   for(int i=0; i<l2r;i++)
		   {
			   if(mRaceList2.get(i).substring(0,1).compareTo("0")==0)
			   {
				   String s = mRaceList2.get(i).substring(1,3);
				   mRaceList2.set(i, s);
			   }
			   p2 += Integer.parseInt(mRaceList2.get(i));
		   }
		   for(int i=0; i<l3r;i++)
		   {
			   if(mRaceList3.get(i).substring(0,1).compareTo("0")==0)
			   {
				   String s = mRaceList3.get(i).substring(1,3);
				   mRaceList3.set(i, s);
			   }
			   p3 += Integer.parseInt(mRaceList3.get(i));
		   }
		   for(int i=0; i<l4r;i++)
		   {
			   if(mRaceList4.get(i).substring(0,1).compareTo("0")==0)
			   {
				   String s = mRaceList4.get(i).substring(1,3);
				   mRaceList4.set(i, s);
			   }
			   p4 += Integer.parseInt(mRaceList4.get(i));
		   }
		   // Example: level 1 best 90 + 80 and level 2 best 120 give 170 + 120 = 290.
		   int pTot = p1 + p2 +p3 + p4;
		   // A line appears only for levels with races; when level 1 is empty the text starts with
		   // a line break.
		   if(mRaceList1.size() > 0)
		   {
			   nR = Integer.toString(nRaces1) + " Level 1 Races totaling: " + p1;
		   }
		   if(mRaceList2.size() > 0)
		   {
			   nR = nR + "\n" + Integer.toString(nRaces2) + " Level 2 Races totaling: " + p2;
		   }
		   if(mRaceList3.size() > 0)
		   {
			   nR = nR + "\n" + Integer.toString(nRaces3) + " Level 3 Races totaling: " + p3;
		   }
		   if(mRaceList4.size() > 0)
		   {
			   nR = nR + "\n" + Integer.toString(nRaces4) + " Level 4 Races totaling: " + p4;
		   }
		   if(nCaps != 0)
		   {
			   nR = nR + "\n" + Integer.toString(nCaps) + " races were capped";
		   }
		   pntTotal.setText(nR + "\nPoint total for this season is: " + Integer.toString(pTot));
		   // Resetting the shared lists and counters keeps the next click from adding to this
		   // result.
		   mRaceList1.clear();
		   mRaceList2.clear();
		   mRaceList3.clear();
		   mRaceList4.clear();
		   nRaces1 = 0;
		   nRaces2 = 0;
		   nRaces3 = 0;
		   nRaces4 = 0;
		   nCaps = 0;
	   }
   };
   
   OnClickListener exitOnClickListener = new OnClickListener()
   {
       @Override
       public void onClick(View v)
          {
             finish();
          }
   };
   
   OnClickListener viewOnClickListener = new OnClickListener()
   {
       @Override
       public void onClick(View v)
          {
    	     Intent racesIntent = new Intent(EvaluateSeason.this, ViewRaces.class);
    	     // ViewRaces receives the season name under the "season_name" extra, as ViewSSA does
    	     // below.
    	     racesIntent.putExtra("season_name", s.getName());
	         startActivity(racesIntent); 
          }
   };
   
   OnClickListener webOnClickListener = new OnClickListener()
   {
       @Override
       public void onClick(View v)
          {
    	     Intent ssaIntent = new Intent(EvaluateSeason.this, ViewSSA.class);
    	     ssaIntent.putExtra("season_name", s.getName());
	         startActivity(ssaIntent); 
          }
   };
   
   private void setSeasonSpinner()
   {
	   
	   try
	   {
		   // A missing file throws FileNotFoundException, an IOException, so the catch shows a
		   // toast and the spinner is left without an adapter.
		   BufferedReader in = new BufferedReader(new FileReader(SEASON_PATH));
		   // Names are joined with ";" after a placeholder, and the trailing ";" is cut before
		   // splitting: lines "Spring:..." and "Fall:..." give "Select Season;Spring;Fall;" and
		   // then three spinner entries.
		   String tNames = "Select Season;";
		   boolean isData = false;
		   while (true) 
		   {
	          String rStr = in.readLine();
	          if(rStr==null)
	          {
	        	  break;
	          }
	          if(rStr.compareTo("empty") != 0)
	          {
	        	  mSeasonList.add(rStr);
	        	  mSeasonsData = TextUtils.split(rStr,":");
	        	  tNames = tNames + mSeasonsData[0] + ";";
	        	  isData = true;
	          }
		   }
	       in.close();
	       // isData stays false when the file is empty or holds only "empty" lines.
	       if(isData)
	       {
	    	  mSeasons = TextUtils.split(tNames.substring(0,tNames.length()-1),";");
	          // set up the season adapter
	    	  ArrayAdapter<String> eAdapter = new ArrayAdapter<String>(this,
	                                              android.R.layout.simple_spinner_item, mSeasons);
	          eAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	          spnSeasonEval.setAdapter(eAdapter);
	       }
	       else
	       {
	    	   Toast.makeText(this, "Please Add Seasons First!", Toast.LENGTH_SHORT).show();
	           finish();
	       }	       
       }
       catch (IOException e)
       {
    	   Toast.makeText(this, "Read Season File Failed!", Toast.LENGTH_SHORT).show();
       }
   }
   
   private void getRaces(String aRider)
	{
		// Only the raw lines are cleared here; the per-level lists rely on the calculate handler's
		// reset.
		mRaceList.clear();
		Rider thisRider = new Rider(aRider);

		try
		{
			BufferedReader in = new BufferedReader(new FileReader(RACE_PATH));
			while (true)
			{
				String rStr = in.readLine();
				if (rStr == null)
				{
					break;
				}
				if (rStr.compareTo("empty") != 0)
				{
					mRaceList.add(rStr);
				}
			}
			in.close();
		}
		catch (IOException e)
		{
			// After a read failure, any lines read before it are still processed below.
			Toast.makeText(this, "Read Race File Failed!", Toast.LENGTH_SHORT).show();
		}
		if (mRaceList.size() != 0)
		{
			for (int i = 0; i < mRaceList.size(); i++)
			{
				mRaceData = TextUtils.split(mRaceList.get(i), ":");
				// Field 2 of a race line is the rider; only that rider's races are evaluated.
				if (aRider.compareTo(mRaceData[2]) == 0)
				{
					Race rce = new Race(mRaceData[0] + "_" + mRaceData[1]);
					// Only complete races score, and a race earns one entry for each of its season
					// slots naming the selected season.
					if(rce.getComplete())
					{
						int ns = rce.getSeasonCount();
						for(int j = 0;j < ns;j++)
						{
							if(rce.getSeasonName(j).compareTo(mCurSeasonSel) == 0)
							{
							    // Race points are the schedule points of the three finishes for
							    // the season's class, plus finishM scored with the true flag when
							    // it is non-zero.
							    int p;
							    if(rce.getSeasonLevel(j).compareTo("1") == 0)
							    {
								   Schedule sch = new Schedule(rce.getSeasonSchedule(j));
								   String raceClass = rce.getSeasonClass(j);
								   p = sch.getPoints(raceClass, false,
										             rce.getFinish1());
							       p = p + sch.getPoints(raceClass, false,
						                                 rce.getFinish2());
							       p = p + sch.getPoints(raceClass, false,
		                                                 rce.getFinish3());
							       if(rce.getFinishM() != 0)
							       {
							         p = p + sch.getPoints(raceClass, true,
				                                           rce.getFinishM());
							       }
							       // The rider-class cap applies before any level multiplier: with
							       // a cap of 60, a raw 75 becomes 60.
							       if(p>sch.getPointCap(thisRider.getRiderClass()))
							       {
								      p = sch.getPointCap(thisRider.getRiderClass());
							          nCaps += 1;
							       }
							       // Pads to three digits, e.g. 7 becomes "007" and 42 becomes
							       // "042"; onClick sorts by the number, so 1000 and over rank too.
							       if(p<10)
								   {
							          mRaceList1.add("00"+Integer.toString(p));
								   }
							       else if(p<100)
								   {
							          mRaceList1.add("0"+Integer.toString(p));
								   }
							       else
								   {
								      mRaceList1.add(Integer.toString(p));
								   }
							       nRaces1 += 1;
							    }
							    if(rce.getSeasonLevel(j).compareTo("2") == 0)
							    {
								   Schedule sch = new Schedule(rce.getSeasonSchedule(j));
								   String raceClass = rce.getSeasonClass(j);
								   p = sch.getPoints(raceClass, false,
										             rce.getFinish1());
							       p = p + sch.getPoints(raceClass, false,
						                                 rce.getFinish2());
							       p = p + sch.getPoints(raceClass, false,
		                                                 rce.getFinish3());
							       if(rce.getFinishM() != 0)
							       {
							         p = p + sch.getPoints(raceClass, true,
				                                           rce.getFinishM());
							       }
							       if(p>sch.getPointCap(thisRider.getRiderClass()))
							       {
								      p = sch.getPointCap(thisRider.getRiderClass());
							          nCaps += 1;
							       }
							       // Doubled after capping, so a capped 60 is stored as "120".
							       p = p * 2;
							       if(p<10)
								   {
							          mRaceList2.add("00"+Integer.toString(p));
								   }
							       else if(p<100)
								   {
							          mRaceList2.add("0"+Integer.toString(p));
								   }
							       else
								   {
								      mRaceList2.add(Integer.toString(p));
								   }
							       nRaces2 += 1;
							    }
							    if(rce.getSeasonLevel(j).compareTo("3") == 0)
							    {
								   Schedule sch = new Schedule(rce.getSeasonSchedule(j));
								   String raceClass = rce.getSeasonClass(j);
								   p = sch.getPoints(raceClass, false,
										             rce.getFinish1());
							       p = p + sch.getPoints(raceClass, false,
						                                 rce.getFinish2());
							       p = p + sch.getPoints(raceClass, false,
		                                                 rce.getFinish3());
							       if(rce.getFinishM() != 0)
							       {
							         p = p + sch.getPoints(raceClass, true,
				                                           rce.getFinishM());
							       }
							       if(p>sch.getPointCap(thisRider.getRiderClass()))
							       {
								      p = sch.getPointCap(thisRider.getRiderClass());
							          nCaps += 1;
							       }
							       // Tripled after capping, so a raw 25 under the cap is stored as
							       // "075".
							       p = p * 3;
							       if(p<10)
								   {
							          mRaceList3.add("00"+Integer.toString(p));
								   }
							       else if(p<100)
								   {
							          mRaceList3.add("0"+Integer.toString(p));
								   }
							       else
								   {
								      mRaceList3.add(Integer.toString(p));
								   }
							       nRaces3 += 1;
							    }
							    if(rce.getSeasonLevel(j).compareTo("4") == 0)
							    {
								   Schedule sch = new Schedule(rce.getSeasonSchedule(j));
								   String raceClass = rce.getSeasonClass(j);
								   p = sch.getPoints(raceClass, false,
										             rce.getFinish1());
							       p = p + sch.getPoints(raceClass, false,
						                                 rce.getFinish2());
							       p = p + sch.getPoints(raceClass, false,
		                                                 rce.getFinish3());
							       if(rce.getFinishM() != 0)
							       {
							         p = p + sch.getPoints(raceClass, true,
				                                           rce.getFinishM());
							       }
							       if(p>sch.getPointCap(thisRider.getRiderClass()))
							       {
								      p = sch.getPointCap(thisRider.getRiderClass());
							          nCaps += 1;
							       }
							       // Quadrupled after capping; a result of 1000 or more is stored
							       // unpadded and still sorts by value.
							       p = p * 4;
							       if(p<10)
								   {
							          mRaceList4.add("00"+Integer.toString(p));
								   }
							       else if(p<100)
								   {
							          mRaceList4.add("0"+Integer.toString(p));
								   }
							       else
								   {
								      mRaceList4.add(Integer.toString(p));
								   }
							       nRaces4 += 1;
							    }
							}
						}							
					}
				}
			}
		}
	}
   
   @Override
   public boolean onCreateOptionsMenu(Menu menu)
   {
       MenuInflater inflater = getMenuInflater();
       // Inflates the shared options menu with exit and help items.
       inflater.inflate(R.layout.main_options_menu, menu);
      return true;
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      // Handle item selection
       switch (item.getItemId())
           {
               case R.id.menuExit:
                  finish();
                  return true;
               case R.id.menuHelp:
                   // Help opens an external browser through an ACTION_VIEW intent on this page.
                   String url = "http://help.example/motoboard/BMXMotoBoardHelp.htm";
                   Toast.makeText(this, "Please wait while the browser opens", Toast.LENGTH_LONG).show();
                   Intent intent = new Intent();
                   intent.setAction(Intent.ACTION_VIEW);
                   intent.setData(Uri.parse(url));
                   startActivity(intent);
                  return true;
               default:
                  // Other menu items go to the default Activity handling.
                  return super.onOptionsItemSelected(item);
           }
   }
}
