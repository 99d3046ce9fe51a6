/*
 * An Android screen that shows six pages of help text one at a time in a single text view and
 * moves forward one page on each press of the Next button. onCreate builds all six page strings,
 * wires the two buttons to listener fields and shows the first page. From then on the Next
 * listener and the curHelp counter work together to pick the page. Pressing Next on the last page
 * wraps back to page one and opens the app's web page in a browser. The Exit button simply closes
 * the screen.
 */
package com.sollato.android.motoboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Each time the system creates a new instance, curHelp starts again at 1, because all paging state
 * lives in plain instance fields and nothing here saves it.
 */
public class MotoBoardHelp extends Activity {
	private Button exitBtn, nextBtn;
	private TextView mainText;
	/**
	 * Each string holds one whole page, and curHelp selects which one is on screen; help1 goes
	 * with curHelp 1, and so on up to help6.
	 */
	private String help1, help2, help3, help4, help5, help6;
	/**
	 * Only the values 1 through 6 match a branch in the Next listener, so any other value would
	 * make Next do nothing. It starts at 1 to agree with onCreate showing help1 first.
	 */
	private int curHelp = 1;
	
	/**
	 * setContentView must run before the findViewById calls below; otherwise the lookups find no
	 * views and the following setOnClickListener and setText calls would fail.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.help);
		
		// The pages are built by joining string literals, and "\n\n" marks the gap between
		// paragraphs. Changing a page's wording only means editing its string, but adding or
		// removing a page also needs a branch change in the Next listener.
		help1 = "MotoBoard is a simple app designed to do 2 things:\n" +
					"1. Display motos and gate #'s using a widget on the home screen\n" + 
					"2. Keep track of point totals for multiple riders for multiple seasons\n\n" + 
					"The app was designed for the 2010 NBL Florida State Season and comes preloaded " +
					"with the State, Regional, and National point schedules. The app allows new point " +
					"schedulesto be added so it will work for any NBL season. There are activities in the app " +
					"that allow users to add, edit, and delete Riders, Seasons, Schedules, Races, and " +
					"to allow users to calculate point totals for any Season.\n\n" +
					"The first thing that a user will need to do is to create the Riders. Next, the " +
					"Seasons will need to be added. The Seasons are followed by the point Schedules. " +
					"And finally, the Races can be added using the widget or the main app. Press the " +
					"Next button above to read about adding Riders.";
		help2 = "To add a Rider, select the Manage Riders button on the main screen. The Manage Rider " +
				"Activity is displayed with 4 buttons at the top. All the Activities operate in a similar " +
				"manner with these same 4 buttons. The first button is an Exit button that will return the " +
				"user to the main screen. Next, is the Add button that allows users to add a new Rider. " +
				"Beside the Add button is the Edit button which allows users to modify an existing Rider. " +
				"The Delete button will remove a Rider from the database.\n\n" +
				"To add a Rider, press the Add button. The screen will show the required fields needed for " +
				"a Rider. These are the Riders name, NBL number, and Class (rookie, Novice, etc...). Next, " +
				"enter the information for a Rider. When the Add button was pressed, a new Commit button is " +
				"displayed that is used to save the Rider. When all the Rider info is added, press the " +
				"Comitt button to add the rider to the database and return to the main screen.\n\n" +
				"To Edit the data for a rider, press the Edit button. A message will appear asking the user " + 
				"to select the Rider to edit. Edit the info as needed and press the Comitt button to save the " +
				"changes to the database. To Delete a Rider, press the Delete button and select the Rider " +
				"from the message dialog. Press the Comitt button to delete the Rider From the database\n\n" +
				"Press the next button to read about adding Seasons.";
		help3 = "Now that a Rider has been added, you can create a Season to go along with the Rider. " +
				"A Rider can have multiple Seasons like a State, Regional, or National Season. To add " +
				"a Season, press the Manage Seasons button on the main screen. The same 5 buttons " +
				"(Exit, Add, Edit, Delete, and Commit) will control Seasons like they did in the Manage " +
				"Rider Activity.\n\n" +
				"The items needed to manage a Season are: the Season name, Rider name, and number of races " +
				"for each point level. The point levels define how the Season's points are calculated. " +
				"The SSA Season is calculated by a Riders best 8 single point races plus the best 3 double " +
				"point races. The number of races for each point level are entered in the corresponding " +
				"location. If there are no triple or quadruple races, enter a 0.\n\n" +
				"Once the data has been added, click the Commit button to add, save edits, or delete a " +
				"Season. Press the next button to read about adding Schedules.";
		help4 = "A Schedule is what determines the point value for any given race. This app comes loaded " +
				"with the 2010 SSA State Schedules, 2010 Regional and 2010 National Schedules. So if this " +
				"is what you are using the app for, you don't have to worry about this Activity. If you " +
				"are not from the best BMX State in the nation and want to add a schedule for a season " +
				"other than the 2010 SSA Season, keep reading\n\n" +
				"The same 5 buttons work the same way as in the other Activities. The Schedule has a name " +
				"and points for each moto place 1 through 6 and points for each main place 1 through 8. " +
				"There are spots for the Rookie, Novice/Cruiser/Girl, and Expert point schedules.\n\n" +
				"Press the next button to read about managing Races.";
		help5 = "The last item to manage, and the most important, is the Race. The same 5 buttons are " +
				"used to manage the Races as in the other Activities. The Race item has a unique race " +
				"name, race date, rider name, season info, moto data (including moto numbers, gates " +
				"and finishes), quarter info, semi info, and main info. In order to calculate point " +
				"totals, only the finishes of the motos and the main are required. " +
				"If a Rider does not make the main, enter 0 for the finish. Of course you need the " +
				"name, Rider and Season info as well. \n\n" +
				"This app has a widget for the home screen that allows users to enter Race data as it " +
				"develops. The widget will always display what is needed for the next race. When first " +
				"created, the widget will show the moto # and gates. If  the Rider makes it to the " +
				"qualifying rounds or to the main, enter the moto number and gate. The widget will change " +
				"to show only the new moto and gate. Clicking on the widget will allow the user to edit " +
				"the Race Data during the days events and be able to quickly look at your phone and " +
				"know the next moto and gate. Helpful for forgetful teens and parents of " + 
				"LITTLE TYKES ON LARGE BIKES. Multiple MotoBoard widgets can be used to keep track of " +
				"multiple riders. When the Race is over, the user can press the finish race button to " +
				"add the race to the database\n\n" +
				"Then the user can proceede to the Evaluate Season Activity to calculate the point totals. " +
				"Press the next button for more.";
		help6 = "The Evaluate Season Activity has four buttons. The first allows the user to select " +
				"the season to evaluate. When the season has been selected, the user can press the " +
				"Calculate Season Point Total button. After a second of processing the relational " +
				"database, the point total will display above the View Races button. The View Races " +
				"button will show all the races for the selected season and the point totals in a " +
				"report format. The Exit button will do what it says and exit back to the Main Activity.\n\n" +
				"These are the main steps to using the app. For more information and detailed instructions, " +
				"click the next button to open the app web page in the Browser. Speaking of Browsers, " +
				"clicking on any of the images in the Main Activity will open their website.";
		
		// Setup exit button
		exitBtn = (Button)findViewById(R.id.help_exitBtn);
		// The listener fields are set when the instance is constructed, which happens before
		// onCreate runs, so they already hold their listeners when they are attached here.
		exitBtn.setOnClickListener(exitOnClickListener);
		
		// Setup next button
		nextBtn = (Button)findViewById(R.id.help_nextBtn);
		// This listener is the only code that changes curHelp after construction.
		nextBtn.setOnClickListener(nextOnClickListener);
		
		// Setup main text
		mainText = (TextView)findViewById(R.id.help_mainText);
		// This shows page one to match the starting curHelp value of 1, so the first Next press
		// moves to help2.
		mainText.setText(help1);
		
	} // end onCreate()

	// *************** OnClickListeners				
	// Setup Next buttons 
	View.OnClickListener nextOnClickListener = new View.OnClickListener() {
    	// Each branch shows the next string and bumps the counter by one. For example, with
    	// curHelp at 5, a press shows help6 and sets the counter to 6. The next press takes the
    	// last branch, which wraps around instead of moving forward.
    	public void onClick(View v) {
    		if(curHelp == 1){
    			mainText.setText(help2);
    			curHelp = 2;
    		} else if(curHelp == 2){
    			mainText.setText(help3);
    			curHelp = 3;
    		} else if(curHelp == 3){
    			mainText.setText(help4);
    			curHelp = 4;
    		} else if(curHelp == 4){
    			mainText.setText(help5);
    			curHelp = 5;
    		} else if(curHelp == 5){
    			mainText.setText(help6);
    			curHelp = 6;
    		} else if(curHelp == 6){
    			// The counter is reset and page one is shown before the browser opens. When the
    			// user comes back, the help screen is back at the start, and the next press shows
    			// help2.
    			curHelp = 1;
    			mainText.setText(help1);
    			
    			String url = "http://rider-guide.example/motoboardapp.htm";
    			// This intent names no target component. It carries ACTION_VIEW plus a parsed http
    			// URI, so the system chooses an installed app that can view web links.
    			Intent intent = new Intent();
    			intent.setAction(Intent.ACTION_VIEW);
    			intent.setData(Uri.parse(url));
    			startActivity(intent);
    		}
    		
    	} // end onClick()
	}; // end nextOnClickListener
	
	// Setup Exit buttons 
	View.OnClickListener exitOnClickListener = new View.OnClickListener() {
    	public void onClick(View v) {
    		// finish closes only this help screen, so the user goes back to whatever screen
    		// started it. The page position is dropped along with the instance.
    		finish();
    	} // end onClick()
	}; // end exitOnClickListener
	
} // End MotoBoardHelp
