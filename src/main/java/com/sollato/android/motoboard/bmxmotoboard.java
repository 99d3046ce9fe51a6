package com.sollato.android.motoboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class bmxmotoboard extends Activity 
{

	/* File Path/Name variables for files on SD Card */
	private static final String RIDER_PATH = Environment
			.getExternalStorageDirectory() + "/motoboard/riders.txt";
	/**
	 * All paths are fixed when the class loads, so they do not follow a change in external storage
	 * later in the same process.
	 */
	private static final String RACE_PATH = Environment
			.getExternalStorageDirectory() + "/motoboard/races.txt";
	private static final String SCHEDULE_PATH = Environment
			.getExternalStorageDirectory() + "/motoboard/schedules.txt";
	private static final String SEASON_PATH = Environment
			.getExternalStorageDirectory() + "/motoboard/seasons.txt";
	private static final String TEAM_PATH = Environment
			.getExternalStorageDirectory() + "/motoboard/teams.txt";
	private static final String CONFIG_PATH = Environment
			.getExternalStorageDirectory() + "/motoboard/config.txt";
	
	/* Dialog Constant */
	private static final int DIALOG_DISCLAIMER = 19;
	
	/**
	 * This is the activity itself, kept as a field so the anonymous listeners and the dialog
	 * builder can use it as a Context.
	 */
	private final Context cntx = this;

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below. Otherwise the lookups return null
		// and setOnClickListener throws.
		setContentView(R.layout.main);

		// onCreate runs on every creation of the activity, so the file checks and the disclaimer
		// check repeat each time.
		checkSystem();
		
		/* Main Menu Button */
		Button btnMainRiders = (Button) findViewById(R.id.btn_main_riders);
		btnMainRiders.setOnClickListener(ridersOnClickListener);

		Button btnMainRaces = (Button) findViewById(R.id.btn_main_races);
		btnMainRaces.setOnClickListener(racesOnClickListener);

		Button btnMainSeasons = (Button) findViewById(R.id.btn_main_seasons);
		btnMainSeasons.setOnClickListener(seasonsOnClickListener);

		Button btnMainSchedules = (Button) findViewById(R.id.btn_main_schedules);
		btnMainSchedules.setOnClickListener(schedulesOnClickListener);

		Button btnEvalSeason = (Button) findViewById(R.id.btn_eval_season);
		btnEvalSeason.setOnClickListener(evalOnClickListener);
		
		/* Image Link Buttons */
		ImageView ssaIV = (ImageView) findViewById(R.id.ImageView03);
		ssaIV.setOnClickListener(ssaOnClickListener);

		ImageView jrIV = (ImageView) findViewById(R.id.ImageView04);
		jrIV.setOnClickListener(jrOnClickListener);
		
		ImageView nblIV = (ImageView) findViewById(R.id.ImageView02);
		nblIV.setOnClickListener(nblOnClickListener);
		
		Button btnHelp = (Button) findViewById(R.id.btn_main_help);
		btnHelp.setOnClickListener(helpOnClickListener);

		/* Exit Button */
		Button btnExit = (Button) findViewById(R.id.main_exit);
		btnExit.setOnClickListener(exitOnClickListener);
		
		/* Random Gates Button */
		Button btnGate = (Button) findViewById(R.id.main_sg);
		btnGate.setOnClickListener(gatesOnClickListener); 

	}
	
	/**
	 * Determine if all the correct files are installed and create
	 * files on the SD Card if necessary
	 */
	private void checkSystem()
	{
		// mkdir creates only the last path level, so it fails when the storage root itself is
		// missing, and the failure toast is shown.
		File motoboardFolder = new File(Environment
				.getExternalStorageDirectory()
				+ "/motoboard");
		
		// A fresh folder gets all six files. The else branch recreates only the files that are
		// missing and leaves existing ones as they are, apart from the schedules check.
		if (!motoboardFolder.exists())
		{
			/* If folder & files doesn't exist then attempt to create on SD card */
			if (motoboardFolder.mkdir())
			{
				/* create riders file */
				try
				{
					// Each file has its own try, so one failure does not stop the others. Errors
					// in this branch show no toast, and the success toast still appears.
					PrintWriter out = new PrintWriter(new FileWriter(RIDER_PATH));
					// New data files start with the single line "empty", so each holds at least
					// one line.
					out.println("empty");
					out.close();
				}
				catch(IOException e)
				{
					/* Error: Creating Riders File */
				}
				
				/* create races file */
				try
				{
					PrintWriter out = new PrintWriter(new FileWriter(RACE_PATH));
					out.println("empty");
					out.close();
				}
				catch(IOException e)
				{
					/* Error: Creating Races File */
				}
				
				/* create schedules file */
				try
				{
					PrintWriter out = new PrintWriter(new FileWriter(SCHEDULE_PATH));
					// Each schedule line is a name, then ':' and three sections joined by '&'.
					// Each section is six comma pairs followed by two single numbers, all
					// separated by ':'.
					out.println("2011 NBL:40,80:35,70:30,60:25,50:20,40:15,30:25:20&50,90:45,80:40,70:35,60:30,50:25,40:35:30&60,100:55,90:50,80:45,70:40,60:35,50:45:40");					
					out.println("Alabama:40,80:35,70:30,60:25,50:20,40:15,30:25:20&50,90:45,80:40,70:35,60:30,50:25,40:35:30&60,100:55,90:50,80:45,70:40,60:35,50:45:40");
					out.println("Georgia:40,10:35,9:30,8:25,7:20,6:15,5:4:3&50,20:45,18:40,16:35,14:30,12:25,10:8:6&60,20:55,18:50,16:45,14:40,12:35,10:8:6");
					out.println("Illinois:40,80:35,70:30,60:25,50:20,40:15,30:25:20&50,90:45,80:40,70:35,60:30,50:25,40:35:30&60,100:55,90:50,80:45,70:40,60:35,50:45:40");
					out.println("Ohio:50,20:45,18:40,16:35,14:30,12:25,10:8:6&50,20:45,18:40,16:35,14:30,12:25,10:8:6&50,20:45,18:40,16:35,14:30,12:25,10:8:6");
					out.println("Michigan:40,80:35,70:30,60:25,50:20,40:15,30:20:10&50,100:45,90:40,80:35,70:30,60:25,50:40:30&60,120:55,110:50,100:45,90:40,80:35,70:60:50");					
					
					out.close();
				}
				catch(IOException e)
				{
					/* Error: Creating Schedule File */
				}
				
				/* create Seasons file */
				try
				{
					PrintWriter out = new PrintWriter(new FileWriter(SEASON_PATH));
					out.println("empty");										
					out.close();
				}
				catch(IOException e)
				{
					/* Error: Creating Seasons File */
				}
				
				/* create Teams file */
				try
				{
					PrintWriter out = new PrintWriter(new FileWriter(TEAM_PATH));
					out.println("empty");										
					out.close();
				}
				catch(IOException e)
				{
					/* Error: Creating Teams File */
				}

				/* create Config file */
				try
				{
					PrintWriter out = new PrintWriter(new FileWriter(CONFIG_PATH));
					// Config starts as "false" so the disclaimer shows on the first launch.
					out.println("false");										
					out.close();
				}
				catch(IOException e)
				{
					/* Error: Creating Config File */
				}
				
				/* folder & files have been created */
				Toast.makeText(cntx, "Created files on SD Card", 
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				/* Error: failed to create folder & files */
				Toast.makeText(cntx, "Failed to create folder/files on SD Card", 
							Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			/* If file doesn't exist then create on SD Card */
			File raceFile = new File(RACE_PATH);
			// Each missing file is recreated on its own, and files already present are not
			// rewritten here.
			if (!raceFile.exists())
			{
				/* Error: default races doesn't exist */
				try
				{
					PrintWriter out = new PrintWriter(new FileWriter(RACE_PATH));
					out.println("empty");
					out.close();
				}
				catch(IOException e)
				{
					/* Error: Creating Races File */
					Toast.makeText(cntx, "Failed to create races file", 
										Toast.LENGTH_LONG).show();
				}
			}
			
			File riderFile = new File(RIDER_PATH);
			if (!riderFile.exists())
			{
				/* Error: default riders file doesn't exists */
				try
				{
					PrintWriter out = new PrintWriter(new FileWriter(RIDER_PATH));
					out.println("empty");
					out.close();
				}
				catch(IOException e)
				{
					/* Error: Creating Riders File */
					Toast.makeText(cntx, "Failed to create rider file", 
										Toast.LENGTH_LONG).show();
				}
			}
			
			File scheduleFile = new File(SCHEDULE_PATH);
			if (!scheduleFile.exists())
			{
				/* Error: default schedules file doesn't exists */
				try
				{
					PrintWriter out = new PrintWriter(new FileWriter(SCHEDULE_PATH));
					out.println("2011 NBL:40,80:35,70:30,60:25,50:20,40:15,30:25:20&50,90:45,80:40,70:35,60:30,50:25,40:35:30&60,100:55,90:50,80:45,70:40,60:35,50:45:40");					
					out.println("Alabama:40,80:35,70:30,60:25,50:20,40:15,30:25:20&50,90:45,80:40,70:35,60:30,50:25,40:35:30&60,100:55,90:50,80:45,70:40,60:35,50:45:40");
					out.println("Georgia:40,10:35,9:30,8:25,7:20,6:15,5:4:3&50,20:45,18:40,16:35,14:30,12:25,10:8:6&60,20:55,18:50,16:45,14:40,12:35,10:8:6");
					out.println("Illinois:40,80:35,70:30,60:25,50:20,40:15,30:25:20&50,90:45,80:40,70:35,60:30,50:25,40:35:30&60,100:55,90:50,80:45,70:40,60:35,50:45:40");
					out.println("Ohio:50,20:45,18:40,16:35,14:30,12:25,10:8:6&50,20:45,18:40,16:35,14:30,12:25,10:8:6&50,20:45,18:40,16:35,14:30,12:25,10:8:6");
					out.println("Michigan2:40,80:35,70:30,60:25,50:20,40:15,30:20:10&50,100:45,90:40,80:35,70:30,60:25,50:40:30&60,120:55,110:50,100:45,90:40,80:35,70:60:50");
					out.close();
				}
				catch(IOException e)
				{
					/* Error: Creating Schedules File */
					Toast.makeText(cntx, "Failed to create schedule file", 
										Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				// An existing schedules file is rewritten in place so that any default schedule it
				// lacks gets appended.
				checkSchedulesExist();
			}
			
			File seasonFile = new File(SEASON_PATH);
			if (!seasonFile.exists())
			{
				/* Error: default seasons file doesn't exists */
				try
				{
					PrintWriter out = new PrintWriter(new FileWriter(SEASON_PATH));
					out.println("empty");					
					out.close();
				}
				catch(IOException e)
				{
					/* Error: Creating Season File */
					Toast.makeText(cntx, "Failed to create season file", 
										Toast.LENGTH_LONG).show();
				}
			}
			
			File teamFile = new File(TEAM_PATH);
			if (!teamFile.exists())
			{
				/* Error: default teams file doesn't exists */
				try
				{
					PrintWriter out = new PrintWriter(new FileWriter(TEAM_PATH));
					out.println("empty");					
					out.close();
				}
				catch(IOException e)
				{
					/* Error: Creating Team File */
					Toast.makeText(cntx, "Failed to create team file", 
										Toast.LENGTH_LONG).show();
				}
			}
			
			File configFile = new File(CONFIG_PATH);
			if (!configFile.exists())
			{
				/* Error: default config file doesn't exists */
				try
				{
					PrintWriter out = new PrintWriter(new FileWriter(CONFIG_PATH));
					out.println("false");					
					out.close();
				}
				catch(IOException e)
				{
					/* Error: Creating Config File */
					Toast.makeText(cntx, "Failed to create config file", 
										Toast.LENGTH_LONG).show();
				}
			}			
		}
		// This runs after the files are created, so a config written just above is read on the
		// same launch. If the file cannot be read, no disclaimer is shown.
		try
		{
			/* Read config file; show the disclaimer until the terms are agreed to */
			BufferedReader in = new BufferedReader(new FileReader(CONFIG_PATH));
			String line;
			while ((line = in.readLine()) != null)
			{
				// This is an exact, case-sensitive match on the whole line, so "False" or "false "
				// does not trigger the dialog. Every line equal to "false" calls showDialog again.
				if (line.compareTo("false") == 0)
				{
					// showDialog builds the dialog through onCreateDialog only the first time for
					// this id and reuses it afterwards.
					showDialog(DIALOG_DISCLAIMER);						
				}				
			}

			in.close();
		}
		catch (IOException e)			
		{
		}
	}
	
	/**
	 * checkSchedulesExist
	 * 
	 * Check the schedule file for NBL and the Racing Associations
	 * If they don't exists then update the schedule file
	 */
	private void checkSchedulesExist()
	{
		List<String> mSchList = new ArrayList<String>();
		
		try
		{
			/* Read schedule file */
			BufferedReader in = new BufferedReader(new FileReader(SCHEDULE_PATH));
			String line;
			while ((line = in.readLine()) != null)
			{
				mSchList.add(line);
			}
			in.close();
		}
		catch (IOException e)			
		{
			// After a failed read the list is empty, so the rewrite below writes only the default
			// schedules.
			Toast.makeText(bmxmotoboard.this, 
				"Read Schedule File Failed!", Toast.LENGTH_SHORT).show();
		}

		/* Write schedule file */
		try
		{
			// Opening the writer truncates the file. From here on, the only copy of the old lines
			// is mSchList, so every line must be read before this point.
			PrintWriter out = new PrintWriter(new FileWriter(SCHEDULE_PATH));
			
			/* write out existing schedules */
			for (int idx = 0; idx < mSchList.size(); idx++)
			{
				out.println(mSchList.get(idx));
			}				
			
			boolean write = true;

			/* check for default race schedule */
			for (int idx = 0; idx < mSchList.size(); idx++)
			{
				// contains is a substring test. Any kept line holding "2011 NBL" anywhere, even
				// inside a longer name, stops this default from being added.
				if (mSchList.get(idx).contains("2011 NBL"))
				{
					write = false;
				}
			}
			
			/* If default race schedule doesn't exist then add to schedule */
			if (write)
			{				
				out.println("2011 NBL:40,80:35,70:30,60:25,50:20,40:15,30:25:20&50,90:45,80:40,70:35,60:30,50:25,40:35:30&60,100:55,90:50,80:45,70:40,60:35,50:45:40");
			}
			
			// The flag is reset before each default, so a match for one schedule does not suppress
			// the others.
			write = true;
			
			/* check for default race schedule */
			for (int idx = 0; idx < mSchList.size(); idx++)
			{
				if (mSchList.get(idx).contains("Alabama"))
				{
					write = false;
				}
			}
			
			/* If default race schedule doesn't exist then add to schedule */
			if (write)
			{				
				out.println("Alabama:40,80:35,70:30,60:25,50:20,40:15,30:25:20&50,90:45,80:40,70:35,60:30,50:25,40:35:30&60,100:55,90:50,80:45,70:40,60:35,50:45:40");
			}
			
			write = true;
			
			/* check for default race schedule */
			for (int idx = 0; idx < mSchList.size(); idx++)
			{
				if (mSchList.get(idx).contains("Georgia"))
				{
					write = false;
				}
			}
			
			/* If default race schedule doesn't exist then add to schedule */
			if (write)
			{				
				out.println("Georgia:40,10:35,9:30,8:25,7:20,6:15,5:4:3&50,20:45,18:40,16:35,14:30,12:25,10:8:6&60,20:55,18:50,16:45,14:40,12:35,10:8:6");
			}
			
			write = true;
			
			/* check for default race schedule */
			for (int idx = 0; idx < mSchList.size(); idx++)
			{
				if (mSchList.get(idx).contains("Illinois"))
				{
					write = false;
				}
			}
			
			/* If default race schedule doesn't exist then add to schedule */
			if (write)
			{				
				out.println("Illinois:40,80:35,70:30,60:25,50:20,40:15,30:25:20&50,90:45,80:40,70:35,60:30,50:25,40:35:30&60,100:55,90:50,80:45,70:40,60:35,50:45:40");
			}
			
			write = true;
			
			/* check for default race schedule */
			for (int idx = 0; idx < mSchList.size(); idx++)
			{
				if (mSchList.get(idx).contains("Ohio"))
				{
					write = false;
				}
			}
			
			/* If default race schedule doesn't exist then add to schedule */
			if (write)
			{				
				out.println("Ohio:50,20:45,18:40,16:35,14:30,12:25,10:8:6&50,20:45,18:40,16:35,14:30,12:25,10:8:6&50,20:45,18:40,16:35,14:30,12:25,10:8:6");
			}
			
			write = true;
			
			/* check for default race schedule */
			for (int idx = 0; idx < mSchList.size(); idx++)
			{
				if (mSchList.get(idx).contains("Michigan"))
				{
					write = false;
				}
			}
			
			/* If default race schedule doesn't exist then add to schedule */
			if (write)
			{				
				out.println("Michigan:40,80:35,70:30,60:25,50:20,40:15,30:20:10&50,100:45,90:40,80:35,70:30,60:25,50:40:30&60,120:55,110:50,100:45,90:40,80:35,70:60:50");
			}
			
			out.close();
		}
		catch(IOException e)
		{
			/* Error: Creating Schedule File */
			Toast.makeText(cntx, "Failed to create schedule file", 
								Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Dialog Alert for Disclaimer
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// The dialog stays null for any id other than DIALOG_DISCLAIMER.
		Dialog dialog = null;

		switch (id)
		{
			case DIALOG_DISCLAIMER:
			{
				LayoutInflater factory = LayoutInflater.from(this);
				final View textEntryView = factory.inflate(R.layout.alert_dialog_disclaimer, null);
				dialog = new AlertDialog.Builder(cntx).setIcon(
						R.drawable.alert_dialog_icon).setTitle(
						"App Disclaimer!").setView(textEntryView).setPositiveButton(
						"Agree to Terms",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {

								/* write config file - if error happened, then user will be notified with Toast */
								try
								{
									// This replaces the whole config with "true", so the check in
									// checkSystem stops showing the disclaimer on later launches.
									PrintWriter out = new PrintWriter(new FileWriter(CONFIG_PATH));
									out.println("true");										
									out.close();
								}
								catch(IOException e)
								{
									/* Error: Creating Config File */
									Toast.makeText(cntx, "Failed to create config file", 
														Toast.LENGTH_LONG).show();
								}
							}
						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							// Cancel leaves the config at "false", so the disclaimer appears again
							// on the next launch.
							public void onClick(DialogInterface dialog, int whichButton) {
								/* User clicked cancel so close the app */
								finish();
							}
						}).create();
			}

			break;
		}
		return dialog;
	}
	
	/**
	 * onClickListener for Rider Button
	 */
	OnClickListener ridersOnClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			Intent ridersIntent = new Intent(cntx, Riders.class);
			startActivity(ridersIntent);
		}
	};

	/**
	 * onClickListener for Schedules Button
	 */
	OnClickListener schedulesOnClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			Intent schedulesIntent = new Intent(cntx, Schedules.class);
			startActivity(schedulesIntent);
		}
	};
	
	/**
	 * onClickListener for Seasons Button
	 */
	OnClickListener seasonsOnClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			Intent seasonsIntent = new Intent(cntx, Seasons.class);
			startActivity(seasonsIntent);
		}
	};

	/**
	 * onClickListener for Races Button
	 */
	OnClickListener racesOnClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			Intent racesIntent = new Intent(cntx, Races.class);
			startActivity(racesIntent);
		}
	};

	/**
	 * onClickListener for Evaluate Season Button
	 */
	OnClickListener evalOnClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			Intent evalIntent = new Intent(cntx, EvaluateSeason.class);
			startActivity(evalIntent);
		}
	};
	
	/**
	 * onClickListener for Help Button
	 */
	OnClickListener helpOnClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{
      			Toast.makeText(cntx, "Please wait while the browser opens", 
      						Toast.LENGTH_LONG).show();
      			
		    // This is the same help address as the options menu entry, so change both together.
		    String url = "http://motoboard.example/motoboard/BMXMotoBoardHelp.htm";
		    Intent i = new Intent();
		    i.setAction(Intent.ACTION_VIEW);
		    i.setData(Uri.parse(url));
		    // startActivity throws ActivityNotFoundException when no app can open the link, and
		    // nothing catches it here.
		    startActivity(i);
		}
	};
	
	/**
	 * onClickListener for Exit Button
	 */
	OnClickListener exitOnClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			finish();
		}
	};

	/**
	 * onClickListener for Racing Association Button
	 */
	OnClickListener ssaOnClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{
      			Toast.makeText(cntx, "Please wait while the browser opens", 
      						Toast.LENGTH_LONG).show();
      			
		    String url = "http://www.floridabmx.com";
		    Intent i = new Intent();
		    i.setAction(Intent.ACTION_VIEW);
		    i.setData(Uri.parse(url));
		    startActivity(i);
		}
	};
	
	/**
	 * onClickListener for NBL Button
	 */
	OnClickListener nblOnClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{
      			Toast.makeText(cntx, "Please wait while the browser opens", 
      						Toast.LENGTH_LONG).show();
      			
		    String url = "http://www.nbl.org";
		    Intent i = new Intent();
		    i.setAction(Intent.ACTION_VIEW);
		    i.setData(Uri.parse(url));
		    startActivity(i);
		}
	};
	
	/**
	 * onClickListener for JR Button
	 */
	OnClickListener jrOnClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{
      			Toast.makeText(cntx, "Please wait while the browser opens", 
      						Toast.LENGTH_LONG).show();
      			
		    String url = "http://www.jrbicycles.com";
		    Intent i = new Intent();
		    i.setAction(Intent.ACTION_VIEW);
		    i.setData(Uri.parse(url));
		    startActivity(i);
		}
	};
	
	/**
	 * onClickListener for Gate Button
	 */
	OnClickListener gatesOnClickListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			Intent gatesIntent = new Intent(cntx, RandomGates.class);
			startActivity(gatesIntent);
		}
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.main_options_menu, menu);
		// Returning true lets the menu be shown.
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
			case R.id.menuHelp:
			{
	  			Toast.makeText(cntx, "Please wait while the browser opens", 
      						Toast.LENGTH_LONG).show();
      			
			    String url = "http://motoboard.example/motoboard/BMXMotoBoardHelp.htm";
			    Intent i = new Intent();
			    i.setAction(Intent.ACTION_VIEW);
			    i.setData(Uri.parse(url));
			    startActivity(i);
				// Returning true marks the item as handled.
				return true;
			}
			case R.id.menuExit:
			{
				finish();
				return true;
			}
		}// end of switch
		// Items not handled above fall through to the default handling.
		return super.onOptionsItemSelected(item);
	}
}
