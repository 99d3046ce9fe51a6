/*
 * Configures one home-screen widget instance. It edits a rider's moto, gate and finish entries for
 * that widget id and keeps them in SharedPreferences under fixed key prefixes followed by the id.
 * onCreate fills every EditText from those preferences, falling back to string resources, and the
 * done button writes them back, composes the widget's display text, passes it to
 * BmxProvider.updateAppWidget and returns RESULT_OK. The finish-race button starts a dialog chain:
 * race name and date, rider, seasons, then a schedule, level and class for each checked season.
 * That chain reads colon-separated text files on external storage and rewrites races.txt with one
 * new race line appended. Reset clears the stored values, writes the placeholders back and replays
 * the done button.
 */
package com.sollato.android.motoboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The Activity keeps dialogs created through showDialog and calls onCreateDialog once per id, so
 * the file reads placed inside onCreateDialog run the first time each dialog is built, not on
 * every showing. The fields below carry state from one dialog in the chain to the next.
 */
public class BmxConfigure extends Activity {
	
	/**
	 * Dialog ids passed to showDialog. Only their distinctness matters. The chain runs RACE_DATA,
	 * SELECT_RIDER, SELECT_SEASON, then for each checked season SELECT_SCHEDULE, TEXT_ENTRY and
	 * SELECT_CLASS. RESET_DATA stands alone.
	 */
	private static final int DIALOG_SELECT_RIDER  = 1;
	private static final int DIALOG_SELECT_SEASON = 8;
	private static final int DIALOG_SELECT_SCHEDULE  = 9;
	private static final int DIALOG_SELECT_CLASS  = 15;
	/**
	 * Despite its name, this id builds the single-choice list of season levels, not a free-text
	 * dialog.
	 */
	private static final int DIALOG_TEXT_ENTRY    = 10;
	private static final int DIALOG_RACE_DATA     = 11;
	private static final int DIALOG_RESET_DATA	  = 12;
	
	/**
	 * Each path is built once, when the class loads, from the external storage directory. Every
	 * file is read line by line, lines equal to "empty" are skipped, and fields inside a line are
	 * separated by ':'.
	 */
	private static final String RIDER_PATH = Environment.getExternalStorageDirectory() + "/motoboard/riders.txt";
	private static final String RACE_PATH = Environment.getExternalStorageDirectory() + "/motoboard/races.txt";
	private static final String SCHEDULE_PATH = Environment.getExternalStorageDirectory() + "/motoboard/schedules.txt";
	private static final String SEASON_PATH = Environment.getExternalStorageDirectory() + "/motoboard/seasons.txt";
    
	// Race name and date entered by the user, and the chosen schedule
	private String mRaceName, mRaceDate, schName;
	/**
	 * Holds the split of the most recent line read from races.txt; each line is overwritten by the
	 * next. Only fields 0 and 1 are read, so every race line must contain at least one ':'.
	 */
	private String [] mRaceData;
	//This is a collecting all of the imported data from the data files.
	private List<String> mRaceList = new ArrayList<String>();
	
	// This is the survey selection part variables
	private String [] mRacers;
	/**
	 * Schedule names shown by the schedule dialog, one per data line of schedules.txt, taken from
	 * the text before that line's first ':'.
	 */
	private String [] mScheduleNames;
	/**
	 * Scratch split of the current schedules.txt line, replaced on each line read.
	 */
	private String [] mScheduleData;
	/**
	 * Season names shown as the multi-choice list; position i in this array matches checkbox i in
	 * the season dialog.
	 */
	private String [] mSeasonNames;
	private String [] mSeasonsData;
	/**
	 * One entry per season picked in this run, each of the form "season,schedule,level,class", for
	 * example "Spring,Series A,2,Expert". The class dialog replaces any entry whose first field
	 * matches, so there is at most one entry per season name.
	 */
	private List<String> mSeasonList= new ArrayList<String>();
	/**
	 * Built piece by piece as the user moves through one season's dialogs: the season dialog
	 * starts it, the schedule and level dialogs each add a field and a comma, and the class dialog
	 * adds the last field.
	 */
	private String seasonString;
	/**
	 * Level choices; index 0 is preselected in the level dialog, which is why sLevel starts at
	 * "1".
	 */
	private String [] seasonLevels = { "1", "2", "3", "4"};
	private String sLevel= seasonLevels[0];

	/**
	 * Class choices; cLevel starts at index 0 to match the row the class dialog shows as checked.
	 */
	private String [] mClassList = { "Rookie","Challenger","Expert","Cruiser","Girl" };
	private String cLevel= mClassList[0];
	
	// Index of the selected rider
	private int editInt;
	
	/**
	 * These views are assigned in onCreate and read later by the done listener, getRaceInfo and
	 * resetData. Because they are static, they refer to whichever instance ran onCreate last.
	 */
	private static EditText mRiderNameTxt;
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
	/**
	 * Kept in a field so resetData can replay the done button with performClick.
	 */
	private static Button   mBtnGo;
	/**
	 * Bound to the same rider-name view that mRiderNameTxt uses.
	 */
	EditText mAppWidgetPrefix;
	
    /**
     * A single preferences file serves all widget instances. Each key is a prefix with the widget
     * id appended and no separator, so for id 42 the first gate is stored under "gate_142".
     */
    private static final String PREFS_NAME = "com.sollato.android.motoboardtest.BmxProvider";
    /**
     * This prefix stores the composed display text, as opposed to the individual field values
     * under the keys below.
     */
    private static final String PREF_PREFIX_KEY = "prefix_";
    private static final String RIDER_NAME_KEY  = "rider_name";
    private static final String MOTO_MOTO_KEY   = "moto_moto";
    private static final String MOTO_8_KEY      = "moto_8";
    private static final String MOTO_4_KEY      = "moto_4";
    private static final String MOTO_S_KEY      = "moto_s";
    private static final String MOTO_M_KEY      = "moto_m";
    
    private static final String GATE_1_KEY      = "gate_1";
    private static final String GATE_2_KEY      = "gate_2";
    private static final String GATE_3_KEY      = "gate_3";
    private static final String GATE_8_KEY      = "gate_8";
    private static final String GATE_4_KEY      = "gate_4";
    private static final String GATE_S_KEY      = "gate_s";
    private static final String GATE_M_KEY      = "gate_m";
    private static final String FINISH_1_KEY    = "finish_1";
    private static final String FINISH_2_KEY    = "finish_2";
    private static final String FINISH_3_KEY    = "finish_3";
    private static final String FINISH_8_KEY    = "finish_8";
    private static final String FINISH_4_KEY    = "finish_4";
    private static final String FINISH_S_KEY    = "finish_s";
    private static final String FINISH_M_KEY    = "finish_m";

	/**
	 * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID; it is the
	 * suffix for every preference key this activity reads or writes.
	 */
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	
	/**
	 * An alias for the activity that the anonymous dialog listeners use for builders and toasts,
	 * where a bare this would mean the listener.
	 */
	final Context context = this;
    
	@Override
    public void onCreate(Bundle icicle) {
		
		super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        // The layout must provide every view id looked up below; findViewById returns null for a
        // missing id, and the setText that follows would then throw.
        setContentView(R.layout.main_aw);
        mAppWidgetPrefix = (EditText)findViewById(R.id.txt_rider_name);
        
    	
        // Find the widget id from the intent.
        Intent intent = getIntent();
        // getExtras returns null for an intent without extras, in which case mAppWidgetId keeps
        // its invalid default.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If they gave us an intent without the widget id, just bail.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // finish only asks for the activity to close; the rest of onCreate still runs, binding
            // views and loading preferences under the invalid id.
            finish();
        }		

        mBtnGo = (Button)findViewById(R.id.btn_done);
        mBtnGo.setOnClickListener(mOnClickListener);
        
        // The finish-race button opens the race-name dialog, the first step of the chain that ends
        // by rewriting races.txt.
        findViewById(R.id.appWidgFinishRaceBtn).setOnClickListener(fOnClickListener);
        // The reset button asks for confirmation before resetData wipes this widget's stored
        // fields.
        findViewById(R.id.appWidgResetBtn).setOnClickListener(rOnClickListener);
        
        mRiderNameTxt = (EditText)findViewById(R.id.txt_rider_name);
        // Each field shows its saved value or, if none was saved, the placeholder resource. The
        // done listener compares field text with these same placeholders to decide whether a value
        // was entered, so placeholder and default must stay the same string.
        mRiderNameTxt.setText(loadRiderName(BmxConfigure.this,mAppWidgetId));
        
        mMotoMotoTxt = (EditText)findViewById(R.id.txt_moto_moto);
        mMotoMotoTxt.setText(loadMotoMoto(BmxConfigure.this,mAppWidgetId));

		mGate1Txt = (EditText)findViewById(R.id.txt_gate_1);
		mGate1Txt.setText(loadGate1(BmxConfigure.this,mAppWidgetId));

		mFinish1Txt = (EditText)findViewById(R.id.txt_finish_1);
		mFinish1Txt.setText(loadFinish1(BmxConfigure.this,mAppWidgetId));

		mGate2Txt = (EditText)findViewById(R.id.txt_gate_2);
		mGate2Txt.setText(loadGate2(BmxConfigure.this,mAppWidgetId));

		mFinish2Txt = (EditText)findViewById(R.id.txt_finish_2);
		mFinish2Txt.setText(loadFinish2(BmxConfigure.this,mAppWidgetId));

		mGate3Txt = (EditText)findViewById(R.id.txt_gate_3);
		mGate3Txt.setText(loadGate3(BmxConfigure.this,mAppWidgetId));

		mFinish3Txt = (EditText)findViewById(R.id.txt_finish_3);
		mFinish3Txt.setText(loadFinish3(BmxConfigure.this,mAppWidgetId));

		mMoto8Txt = (EditText)findViewById(R.id.txt_moto_8th);
		mMoto8Txt.setText(loadMoto8(BmxConfigure.this,mAppWidgetId));
		
		mGate8Txt = (EditText)findViewById(R.id.txt_gate_8th);
		mGate8Txt.setText(loadGate8(BmxConfigure.this,mAppWidgetId));

		mFinish8Txt = (EditText)findViewById(R.id.txt_finish_8th);
		mFinish8Txt.setText(loadFinish8(BmxConfigure.this,mAppWidgetId));

		mMoto4Txt = (EditText)findViewById(R.id.txt_moto_quarter);
		mMoto4Txt.setText(loadMoto4(BmxConfigure.this,mAppWidgetId));

		mGate4Txt = (EditText)findViewById(R.id.txt_gate_quarter);
		mGate4Txt.setText(loadGate4(BmxConfigure.this,mAppWidgetId));
		
		mFinish4Txt = (EditText)findViewById(R.id.txt_finish_quarter);
		mFinish4Txt.setText(loadFinish4(BmxConfigure.this,mAppWidgetId));

		mMotoSTxt = (EditText)findViewById(R.id.txt_moto_semi);
		mMotoSTxt.setText(loadMotoS(BmxConfigure.this,mAppWidgetId));

		mGateSTxt = (EditText)findViewById(R.id.txt_gate_semi);
		mGateSTxt.setText(loadGateS(BmxConfigure.this,mAppWidgetId));
		
		mFinishSTxt = (EditText)findViewById(R.id.txt_finish_semi);
		mFinishSTxt.setText(loadFinishS(BmxConfigure.this,mAppWidgetId));

		mMotoMTxt = (EditText)findViewById(R.id.txt_moto_main);
		mMotoMTxt.setText(loadMotoM(BmxConfigure.this,mAppWidgetId));

		mGateMTxt = (EditText)findViewById(R.id.txt_gate_main);
		mGateMTxt.setText(loadGateM(BmxConfigure.this,mAppWidgetId));
		
		mFinishMTxt = (EditText)findViewById(R.id.txt_finish_main);
		mFinishMTxt.setText(loadFinishM(BmxConfigure.this,mAppWidgetId));  
		
     }
    
	// Write the prefix to the SharedPreferences object for this widget
    static void saveTitlePref(Context context, int appWidgetId, String text) {
        // commit writes synchronously and returns only after the write is done, so a later load in
        // the same process sees the new value.
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(PREF_PREFIX_KEY + appWidgetId, text);
        prefs.commit();
    }

    // Read the prefix from the SharedPreferences object for this widget.
    // If there is no preference saved, get the default from a resource
    static String loadTitlePref(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        // The stored value is the text composed by the done listener. If this widget id has none,
        // the R.string.hello resource is returned instead.
        String prefix = prefs.getString(PREF_PREFIX_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.hello);
        }
    }

    /**
     * Removes the 20 per-field keys for one widget in a single commit: rider, 5 moto, 7 finish and
     * 7 gate keys. The composed display text under PREF_PREFIX_KEY is left in place.
     */
    static void deleteAllTitlePref(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(RIDER_NAME_KEY+appWidgetId);
        editor.remove(MOTO_MOTO_KEY+appWidgetId);
        editor.remove(MOTO_8_KEY+appWidgetId);
        editor.remove(MOTO_4_KEY+appWidgetId);
        editor.remove(MOTO_S_KEY+appWidgetId);
        editor.remove(MOTO_M_KEY+appWidgetId);
        
        editor.remove(FINISH_1_KEY+appWidgetId);
        editor.remove(FINISH_2_KEY+appWidgetId);
        editor.remove(FINISH_3_KEY+appWidgetId);
        editor.remove(FINISH_8_KEY+appWidgetId);
        editor.remove(FINISH_4_KEY+appWidgetId);
        editor.remove(FINISH_S_KEY+appWidgetId);
        editor.remove(FINISH_M_KEY+appWidgetId);
        
        editor.remove(GATE_1_KEY+appWidgetId);
        editor.remove(GATE_2_KEY+appWidgetId);
        editor.remove(GATE_3_KEY+appWidgetId);
        editor.remove(GATE_8_KEY+appWidgetId);
        editor.remove(GATE_4_KEY+appWidgetId);
        editor.remove(GATE_S_KEY+appWidgetId);
        editor.remove(GATE_M_KEY+appWidgetId);
        
        editor.commit();
    }

    static void loadAllTitlePrefs(Context context, ArrayList<Integer> appWidgetIds,
            ArrayList<String> texts) {
    	
    }

    /**
     * Every saveX method below follows this pattern: open the shared file, put one string under
     * its prefix plus the widget id, and commit.
     */
    static void saveRiderName(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(RIDER_NAME_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    /**
     * Every loadX method follows this pattern: a null from getString means the key was never
     * saved, or was removed by deleteAllTitlePref, so the field's placeholder resource is
     * returned. A saved empty string is returned as it is.
     */
    static String loadRiderName (Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(RIDER_NAME_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.rider_name);
        }
    }
    
    static void saveMotoMoto(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(MOTO_MOTO_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    static String loadMotoMoto (Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(MOTO_MOTO_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.enter_moto_moto);
        }
    }   

    /**
     * Gates and finishes come in pairs for motos 1 to 3 and for the 8th, quarter, semi and main
     * stages. Each pair has its own key and its own placeholder resource.
     */
    static void saveGate1(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(GATE_1_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    static String loadGate1(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(GATE_1_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.enter_gate_1);
        }
    }   

    static void saveFinish1(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(FINISH_1_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    static String loadFinish1(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(FINISH_1_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.enter_finish_1);
        }
    }   

    static void saveGate2(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(GATE_2_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    static String loadGate2(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(GATE_2_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.enter_gate_2);
        }
    }   

    static void saveFinish2(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(FINISH_2_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    static String loadFinish2(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(FINISH_2_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.enter_finish_2);
        }
    }   

    static void saveGate3(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(GATE_3_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    static String loadGate3(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(GATE_3_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.enter_gate_3);
        }
    }   

    static void saveFinish3(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(FINISH_3_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    static String loadFinish3(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(FINISH_3_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.enter_finish_3);
        }
    }   

    /**
     * The 8th, quarter, semi and main stages also each have a moto number field; the done listener
     * uses it to decide whether that stage's gate and finish are shown.
     */
    static void saveMoto8(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(MOTO_8_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    static String loadMoto8(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(MOTO_8_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.enter_moto_8th);
        }
    }   

    static void saveGate8(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(GATE_8_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    static String loadGate8(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(GATE_8_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.enter_gate_8th);
        }
    }   

    static void saveFinish8(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(FINISH_8_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    static String loadFinish8(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(FINISH_8_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.enter_finish_8th);
        }
    }   

    static void saveMoto4(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(MOTO_4_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    static String loadMoto4(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(MOTO_4_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.enter_moto_quarter);
        }
    }   

    static void saveGate4(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(GATE_4_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    static String loadGate4(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(GATE_4_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.enter_gate_quarter);
        }
    }   

    static void saveFinish4(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(FINISH_4_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    static String loadFinish4(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(FINISH_4_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.enter_finish_quarter);
        }
    }   

    static void saveMotoS(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(MOTO_S_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    static String loadMotoS(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(MOTO_S_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.enter_moto_semi);
        }
    }   

    static void saveGateS(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(GATE_S_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    static String loadGateS(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(GATE_S_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.enter_gate_semi);
        }
    }   

    static void saveFinishS(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(FINISH_S_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    static String loadFinishS(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(FINISH_S_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.enter_finish_semi);
        }
    }   


    static void saveMotoM(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(MOTO_M_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    static String loadMotoM(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(MOTO_M_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.enter_moto_main);
        }
    }   

    static void saveGateM(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(GATE_M_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    static String loadGateM(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(GATE_M_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.enter_gate_main);
        }
    }   

    static void saveFinishM(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(FINISH_M_KEY + appWidgetId, text);
        prefs.commit();
    }
    
    static String loadFinishM(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String prefix = prefs.getString(FINISH_M_KEY + appWidgetId, null);
        if (prefix != null) {
            return prefix;
        } else {
            return context.getString(R.string.enter_finish_main);
        }
    }
          
    @Override
    protected Dialog onCreateDialog(int id) {
   	 	
    	// Stays null for an id not listed below, and showDialog then has nothing to show.
    	Dialog dialog = null;
        LayoutInflater factory = null;
        View textEntryView = null;
        
        switch (id){
        case DIALOG_RACE_DATA:
        	// The race-data dialog inflates a custom layout whose two EditTexts are looked up
        	// again when Ok is pressed.
        	factory = LayoutInflater.from(this);
            textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);
        	dialog = new AlertDialog.Builder(context)
            .setIcon(R.drawable.alert_dialog_icon)
            .setTitle("Enter Race Data")
            .setView(textEntryView)
            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                	// The views are found through the dialog itself because that is where the
                	// inflated layout is attached; mRaceName and mRaceDate are read later by
                	// getRaceInfo.
                	Dialog curDialog = ((Dialog) dialog);
                	EditText rn = (EditText) curDialog.findViewById(R.id.racename_edit);
                	mRaceName = rn.getText().toString();
                	
                	EditText rd = (EditText) curDialog.findViewById(R.id.raceDate_edit);
                	mRaceDate = rd.getText().toString();
                	// Ok goes straight on to the rider picker; Cancel ends the chain without
                	// changes.
                	showDialog(DIALOG_SELECT_RIDER);
                	
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            })
            .create();
        	break;
        case DIALOG_RESET_DATA:
        	dialog = new AlertDialog.Builder(context)
            .setIcon(R.drawable.alert_dialog_icon)
            .setTitle("Are you sure?")
            .setPositiveButton("Reset Race Data", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                	resetData();
                	
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            })
            .create();
        	break;

        case DIALOG_SELECT_RIDER:
        	// Fills mRacers before the builder uses it as the list items. When riders.txt is
        	// missing or holds no data lines, getRiders shows a toast and calls finish.
        	getRiders();
        	dialog = new AlertDialog.Builder(context)
            .setIcon(R.drawable.alert_dialog_icon)
            .setTitle("Select A Rider")
            .setSingleChoiceItems(mRacers, 0, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                	// Only records the tapped row; the choice is used when getRaceInfo indexes
                	// mRacers with editInt.
                	editInt = whichButton;                	
                }
            })
            .setPositiveButton("Next", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                	// Next leads to season selection. The rider index is not checked here;
                	// whatever editInt holds is used.
                	showDialog(DIALOG_SELECT_SEASON);                	
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            })
            .create();
        	break;
        case DIALOG_SELECT_SEASON:      
            // Both files are read here, when the season dialog is first built, so mScheduleNames
            // is filled before the schedule dialog reads it.
            readSeasonsFile();
            readSchedulesFile();
    		// Clearing here empties the picks only when this dialog is built; later showings of
    		// the cached dialog keep what mSeasonList already holds.
    		mSeasonList.clear();
    		dialog = new AlertDialog.Builder(context)
            .setIcon(R.drawable.alert_dialog_icon)
            .setTitle("Select Seasons")
            .setMultiChoiceItems(mSeasonNames, null, new DialogInterface.OnMultiChoiceClickListener() {

                public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
                	
                	// Only checking a season starts its schedule/level/class chain. Unchecking
                	// drops the entry stored for that season from mSeasonList.
                	if(isChecked) {
                			  
            			// Each check restarts seasonString with the season name and a comma, e.g.
            			// "Spring,". The schedule, level and class dialogs complete it to
            			// "Spring,Series A,2,Expert".
            			seasonString = mSeasonNames[whichButton] + ",";
            	        showDialog(DIALOG_SELECT_SCHEDULE);
            		}else{
            			// The loop walks backward so that removing index i does not shift an entry
            			// that has not been examined yet.
            			for(int i=mSeasonList.size()-1; i>=0; i--){
            				if(TextUtils.split(mSeasonList.get(i), ",")[0].compareTo(mSeasonNames[whichButton]) == 0){
            					mSeasonList.remove(i);
            				}
            			}
            		}
                }
            })
            .setPositiveButton("Finish", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	
    				readRacesFile();
                	try {
               	     // FileWriter truncates races.txt when it opens it, so every earlier race must
               	     // already be in mRaceList by now; that is why readRacesFile runs first. If
               	     // that read failed, the file is recreated holding only the new race.
               	     // PrintWriter never throws on a failed write, so checkError reports one.
               	     PrintWriter out = new PrintWriter(new FileWriter(RACE_PATH));
               	   
               	     // Earlier races are written back line by line before the new one;
               	     // readRacesFile skipped "empty" lines, so those are not written back.
               	     for(int i=0; i<mRaceList.size(); i++){
               	    	 out.println(mRaceList.get(i));           	    	 
               	     }                 	     
               	     // The new race line is built from the current field values and the season
               	     // picks; see getRaceInfo for its layout.
               	     out.println(getRaceInfo());
               	     out.close();
               	     if(out.checkError()) throw new IOException();
                	 Toast.makeText(context, "Added Race! " + mRaceName, Toast.LENGTH_SHORT).show(); 
                	}catch (IOException e){
                		e.printStackTrace();
                		Toast.makeText(context, "Add Race Failed!" , Toast.LENGTH_SHORT).show();
                	} 
                	// The activity closes whether or not the write succeeded. This path never
                	// calls setResult, so the result stays RESULT_CANCELED as set in onCreate.
                	finish();                	
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            })
            .create();
    		break;
        case DIALOG_SELECT_SCHEDULE:
        	// Set when the dialog is built so that pressing Continue without a tap uses the first
        	// schedule, the row shown as checked.
        	schName = mScheduleNames[0];
        	dialog = new AlertDialog.Builder(context)
            .setIcon(R.drawable.alert_dialog_icon)
            .setTitle("Select A Schedule")
            .setSingleChoiceItems(mScheduleNames, 0, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                	// schName starts as the first row, shown as selected, and a tap changes it;
                	// Continue uses the row shown. The level and class dialogs below work the
                	// same way with sLevel and cLevel.
                	schName = mScheduleNames[whichButton];
                }
            })
            .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                	// Adds the schedule field, e.g. "Spring," becomes "Spring,Series A,".
                	seasonString += schName + ",";
                	showDialog(DIALOG_TEXT_ENTRY);
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            })
            .create();
        	break;
        case DIALOG_TEXT_ENTRY:
        	dialog =  new AlertDialog.Builder(context)
            .setIcon(R.drawable.alert_dialog_icon)
            .setTitle("Select A Level")
            .setSingleChoiceItems(seasonLevels, 0, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                	sLevel = seasonLevels[whichButton];
                }
            })
            .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                	// Adds the level field and a comma, leaving seasonString ready for the class.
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
        case DIALOG_SELECT_CLASS:
        	dialog =  new AlertDialog.Builder(context)
            .setIcon(R.drawable.alert_dialog_icon)
            .setTitle("Select A Class")
            .setSingleChoiceItems(mClassList, 0, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                	cLevel = mClassList[whichButton];
                }
            })
            .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	
                	// s1 holds the split of an existing entry and s2 the split of the finished
                	// seasonString; only their first fields, the season names, are compared.
                	String s = null, s1[], s2[];
                	boolean fnd = false;
                	
                	// The class is the last field, so no comma follows it.
                	seasonString += cLevel;
                	s2 = TextUtils.split(seasonString, ",");
                	// Replace an existing entry for the same season, otherwise add a new one
                	if(mSeasonList.size() != 0){
	                	// Every entry is checked, so all entries with the same season name are
	                	// replaced, not just the first one found.
	                	for(int i=0; i<mSeasonList.size(); i++){
	                		s = mSeasonList.get(i);
	                		s1 = TextUtils.split(s, ",");
	                		if(s1[0].compareTo(s2[0]) == 0){                		
	                			mSeasonList.set(i, seasonString);
	                			fnd= true;
	                		}
	                	}
	                	// Only a season not already listed is appended, which keeps mSeasonList at
	                	// one entry per season name.
	                	if(!fnd){
	                		mSeasonList.add(seasonString);
	                	}
                	}else{
                		mSeasonList.add(seasonString);
                	}
                }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            })
            .create();
        	break;
        }
    	return dialog;
    }
    
	/**
	 * Saves each field for this widget, builds the display text and returns RESULT_OK. Moto 1 to 3
	 * rows accumulate into text, but a non-placeholder moto number for the 8th, quarter, semi or
	 * main stage restarts text as the rider name plus that stage. So the last such stage, in that
	 * order, is the one displayed; entering main moto "12" yields "\n  <name>\n  Mm# 12" plus its
	 * gate and finish.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v)
		{
		    final Context context = BmxConfigure.this;

		    // When the button is clicked, save the string in our prefs and return that they
		    // clicked OK.
		    
		    String text, tmp, tStr = mRiderNameTxt.getText().toString();
		    
		    // The three-space prefix is added on both sides of the comparison, so the test is
		    // simply whether the rider name still equals its placeholder.
		    text = ("   " + mRiderNameTxt.getText().toString());
		    if(text.compareTo("   " + getString(R.string.rider_name)) == 0){
		    	// With the placeholder name nothing is saved and the widget text becomes the
		    	// enter_data resource. resetData relies on this branch when it replays the button.
		    	text = getString(R.string.enter_data);
		    }else{
		    	saveRiderName(context, mAppWidgetId, tStr);
		    	tmp = mMotoMotoTxt.getText().toString();
		    	if(tmp.compareTo(getString(R.string.enter_moto_moto)) == 0){
		    		saveMotoMoto(context, mAppWidgetId, getString(R.string.enter_moto_moto));
		    	}else{
		    		saveMotoMoto(context, mAppWidgetId, tmp);
		    	}
		    	// The moto number and gate lines are appended even when they hold placeholder
		    	// text, while each finish is appended only when it differs from its placeholder.
		    	text += "\n  " + "M# " + tmp;
		    	
		    	tmp = mGate1Txt.getText().toString();
		    	if(tmp.compareTo(getString(R.string.enter_gate_1)) == 0){
		    		saveGate1(context, mAppWidgetId, getString(R.string.enter_gate_1));
		    	}else{
		    		saveGate1(context, mAppWidgetId, tmp);	
		    	}
		    	text += "\n  " + "G1: " + tmp;
		    	
		    	tmp = mFinish1Txt.getText().toString();
		    	if(tmp.compareTo(getString(R.string.enter_finish_1)) == 0){
		    		saveFinish1(context, mAppWidgetId, getString(R.string.enter_finish_1));
		    	}else{
		    		saveFinish1(context, mAppWidgetId, tmp);	
		    		text += "==F: " + tmp;
		    	}
		    	
		    	tmp = mGate2Txt.getText().toString();
		    	if(tmp.compareTo(getString(R.string.enter_gate_2)) == 0){
		    		saveGate2(context, mAppWidgetId, getString(R.string.enter_gate_2));
		    	}else{
		    		saveGate2(context, mAppWidgetId, tmp);
		    	}
		    	text += "\n  " + "G2: " + tmp;
		    	
		    	tmp = mFinish2Txt.getText().toString();
		    	if(tmp.compareTo(getString(R.string.enter_finish_2)) == 0){
		    		saveFinish2(context, mAppWidgetId, getString(R.string.enter_finish_2));
		    	}else{
		    		saveFinish2(context, mAppWidgetId, tmp);	
		    		text += "==F: " + tmp;
		    	}
		    	
		    	tmp = mGate3Txt.getText().toString();
		    	if(tmp.compareTo(getString(R.string.enter_gate_3)) == 0){
		    		saveGate3(context, mAppWidgetId, getString(R.string.enter_gate_3));
		    	}else{
		    		saveGate3(context, mAppWidgetId, tmp);
		    	}
		    	text += "\n  " + "G3: " + tmp;
		    	
		    	tmp = mFinish3Txt.getText().toString();
		    	if(tmp.compareTo(getString(R.string.enter_finish_3)) == 0){
		    		saveFinish3(context, mAppWidgetId, getString(R.string.enter_finish_3));
		    	}else{
		    		saveFinish3(context, mAppWidgetId, tmp);
		    		text += "==F: " + tmp;	
		    	}
		    	
		    	tmp = mMoto8Txt.getText().toString();
		    	if(tmp.compareTo(getString(R.string.enter_moto_8th)) == 0){
		    		saveMoto8(context, mAppWidgetId, getString(R.string.enter_moto_8th));
		    	}else{
		    		saveMoto8(context, mAppWidgetId, tmp);
		    		// Replaces everything built so far: once an 8th moto number is given, the
		    		// first-round lines are no longer part of the display text.
		    		text = "\n  " + tStr + "\n  " + "8m# " + tmp;  
		    	
			    	tmp = mGate8Txt.getText().toString();
			    	if(tmp.compareTo(getString(R.string.enter_gate_8th)) == 0){
			    		saveGate8(context, mAppWidgetId, getString(R.string.enter_gate_8th));
			    	}else{
			    		saveGate8(context, mAppWidgetId, tmp);
			    		text += "\n  " + "G8: " + tmp;
			    	}
			    	
			    	tmp = mFinish8Txt.getText().toString();
			    	if(tmp.compareTo(getString(R.string.enter_finish_8th)) == 0){
			    		saveFinish8(context, mAppWidgetId, getString(R.string.enter_finish_8th));
			    	}else{
			    		saveFinish8(context, mAppWidgetId, tmp);	
			    		text += "==F: " + tmp;
			    	}
		    	}
		    	// The quarter stage works like the 8th stage. If its moto number is set, text
		    	// restarts again and the 8th lines are dropped.
		    	tmp = mMoto4Txt.getText().toString();
		    	if(tmp.compareTo(getString(R.string.enter_moto_quarter)) == 0){
		    		saveMoto4(context, mAppWidgetId, getString(R.string.enter_moto_quarter));
		    	}else{
		    		saveMoto4(context, mAppWidgetId, tmp);
		    		text = "\n  " + tStr + "\n  " + "4m# " + tmp;  
		    	
			    	tmp = mGate4Txt.getText().toString();
			    	if(tmp.compareTo(getString(R.string.enter_gate_quarter)) == 0){
			    		saveGate4(context, mAppWidgetId, getString(R.string.enter_gate_quarter));
			    	}else{
			    		saveGate4(context, mAppWidgetId, tmp);
			    		text += "\n  " + "G4: " + tmp;
			    	}
			    	
			    	tmp = mFinish4Txt.getText().toString();
			    	if(tmp.compareTo(getString(R.string.enter_finish_quarter)) == 0){
			    		saveFinish4(context, mAppWidgetId, getString(R.string.enter_finish_quarter));
			    	}else{
			    		saveFinish4(context, mAppWidgetId, tmp);	
			    		text += "==F: " + tmp;
			    	}
		    	}
		    	// The semi stage follows the same rule as the quarter stage.
		    	tmp = mMotoSTxt.getText().toString();
		    	if(tmp.compareTo(getString(R.string.enter_moto_semi)) == 0){
		    		saveMotoS(context, mAppWidgetId, getString(R.string.enter_moto_semi));
		    	}else{
		    		saveMotoS(context, mAppWidgetId, tmp);
		    		text = "\n  " + tStr + "\n  " + "Sm# " + tmp;  
		    	
			    	tmp = mGateSTxt.getText().toString();
			    	if(tmp.compareTo(getString(R.string.enter_gate_semi)) == 0){
			    		saveGateS(context, mAppWidgetId, getString(R.string.enter_gate_semi));
			    	}else{
			    		saveGateS(context, mAppWidgetId, tmp);
			    		text += "\n  " + "GS: " + tmp;
			    	}
			    	
			    	tmp = mFinishSTxt.getText().toString();
			    	if(tmp.compareTo(getString(R.string.enter_finish_semi)) == 0){
			    		saveFinishS(context, mAppWidgetId, getString(R.string.enter_finish_semi));
			    	}else{
			    		saveFinishS(context, mAppWidgetId, tmp);	
			    		text += "==F: " + tmp;
			    	}
		    	}
		    	// The main stage is checked last, so its moto number, when set, decides the final
		    	// text.
		    	tmp = mMotoMTxt.getText().toString();
		    	if(tmp.compareTo(getString(R.string.enter_moto_main)) == 0){
		    		saveMotoM(context, mAppWidgetId, getString(R.string.enter_moto_main));
		    	}else{
		    		saveMotoM(context, mAppWidgetId, tmp);
		    		text = "\n  " + tStr + "\n  " + "Mm# " + tmp;  
		    	
			    	tmp = mGateMTxt.getText().toString();
			    	if(tmp.compareTo(getString(R.string.enter_gate_main)) == 0){
			    		saveGateM(context, mAppWidgetId, getString(R.string.enter_gate_main));
			    	}else{
			    		saveGateM(context, mAppWidgetId, tmp);
			    		text += "\n  " + "GM: " + tmp;
			    	}
			    	
			    	tmp = mFinishMTxt.getText().toString();
			    	if(tmp.compareTo(getString(R.string.enter_finish_main)) == 0){
			    		saveFinishM(context, mAppWidgetId, getString(R.string.enter_finish_main));
			    	}else{
			    		saveFinishM(context, mAppWidgetId, tmp);	
			    		text += "==F: " + tmp;
			    	}
		    	}
		    }  

			// Runs for both branches, so the composed text, or the enter_data message, is always
			// stored under PREF_PREFIX_KEY for this widget.
			saveTitlePref(context, mAppWidgetId, text);

	        // Push widget update to surface with newly set prefix
	        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	        // The same text is handed to BmxProvider.updateAppWidget for this widget id.
	        BmxProvider.updateAppWidget(context, appWidgetManager,
	                mAppWidgetId, text);
	        
		    // Make sure we pass back the original appWidgetId
	        Intent resultValue = new Intent();
	        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
	        // RESULT_OK replaces the RESULT_CANCELED set in onCreate; without it the host would
	        // treat the configuration as cancelled.
	        setResult(RESULT_OK, resultValue);
	        finish();
		}
	};
	
	/**
	 * onTouch is called for every MotionEvent, including down, move and up, so the field is
	 * cleared on each of them. Returning false leaves the event unconsumed, so the EditText still
	 * gets focus and places its cursor.
	 */
	View.OnTouchListener clrTxtOnTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Clear the touched field
			EditText txt = ((EditText)view);
			txt.setText("");
			return false;
		}
	};
	
	View.OnClickListener fOnClickListener = new View.OnClickListener() 
	{         
		public void onClick(View v) { 

			// Starts the race-entry chain; the race dialog is built on first use and kept by the
			// activity.
			showDialog(DIALOG_RACE_DATA);			
		} 
	}; 
	
	View.OnClickListener rOnClickListener = new View.OnClickListener() 
	{         
		public void onClick(View v) { 

			showDialog(DIALOG_RESET_DATA);			
		} 
	}; 
	
	/**
	 * Adds every non-"empty" line of races.txt to mRaceList, so the Finish handler can write them
	 * back before the new race. On an IOException only a toast is shown, and the Finish handler
	 * still opens races.txt for writing.
	 */
	private void readRacesFile(){
	    try {
	
	    	BufferedReader in = new BufferedReader(new FileReader(RACE_PATH));
	    	String rStr, tNames = "";
	    	
	    	while ((rStr = in.readLine()) != null){
	    		if(rStr.compareTo("empty") != 0){    			
	    			mRaceList.add(rStr);
	    			// Splits on ':'. The record layout is the one getRaceInfo writes, so fields 0
	    			// and 1 are race name and date.
	    			mRaceData = TextUtils.split(rStr, ":");
	    			tNames += mRaceData[0] + "_" + mRaceData[1] + ";";
	    		}
	    	}	    	
	    	in.close();
	    }catch (IOException e){
	    	Toast.makeText(context, "Read Rider File Failed!" , Toast.LENGTH_SHORT).show();
	    }
	}
	
	/**
	 * Builds mRacers from the text before the first ':' on each non-"empty" line. For lines
	 * "Ann:8" and "Bo:10", tNames becomes "Ann;Bo;", the substring drops the last ';', and the
	 * split gives ["Ann","Bo"]. A rider name containing ';' would therefore split into two
	 * entries.
	 */
	private void getRiders(){
	    try {
	
	    	BufferedReader in = new BufferedReader(new FileReader(RIDER_PATH));
	    	String rStr, tNames = "", mRiders[];
	    	// Set once any data line is seen; with no data lines, the substring below would
	    	// otherwise run on an empty string.
	    	boolean isData = false;
	    	
	    	while ((rStr = in.readLine()) != null){
	    		if(rStr.compareTo("empty") != 0){
	    			mRiders = TextUtils.split(rStr, ":");
	    			tNames += mRiders[0] + ";";
	    			isData = true;
	    		}
	    	}	    	
	    	in.close();
	    	if(isData){
	    		// Removes the trailing ';' so the split produces no empty last entry.
	    		mRacers = TextUtils.split(tNames.substring(0,tNames.length()-1), ";");
	    	}else{
	    		Toast.makeText(context, "Please Add Riders First!" , Toast.LENGTH_SHORT).show();
	    		// With no riders there is nothing to choose, so the activity is asked to close;
	    		// the dialog in onCreateDialog is still built after this returns.
	    		finish();
	    	}
	    }catch (IOException e){
	    	// no riders to pick from: close as with an empty file
	    	Toast.makeText(context, "Read Rider File Failed!" , Toast.LENGTH_SHORT).show();
	    	finish();
	    }
	}
	
	/**
	 * Fills mSeasonNames the same way getRiders fills mRacers. A file with no data lines closes
	 * the activity, but an IOException only shows a toast and leaves mSeasonNames as it was.
	 */
	private void readSeasonsFile(){
	    try {
	
	    	BufferedReader in = new BufferedReader(new FileReader(SEASON_PATH));
	    	String rStr, tNames = "";
	    	boolean isData = false;
	    	
	    	while ((rStr = in.readLine()) != null){
	    		if(rStr.compareTo("empty") != 0){    			
	    			mSeasonsData = TextUtils.split(rStr, ":");
	    			tNames += mSeasonsData[0] + ";";
	    			isData = true;
	    		}
	    	}	    	
	    	in.close();
	    	if(isData){
	    		mSeasonNames = TextUtils.split(tNames.substring(0,tNames.length()-1), ";");
	    	}else{
	    		Toast.makeText(context, "Please Add Seasons First!" , Toast.LENGTH_SHORT).show();
	    		finish();
	    	}
	    }catch (IOException e){
	    	Toast.makeText(context, "Read Season File Failed!" , Toast.LENGTH_SHORT).show();
	    }
	}
	
	/**
	 * Fills mScheduleNames like the other readers. This one also skips blank lines, and on an
	 * IOException it only toasts, leaving mScheduleNames as it was.
	 */
	private void readSchedulesFile(){
	    try {
	
	    	BufferedReader in = new BufferedReader(new FileReader(SCHEDULE_PATH));
	    	String rStr, tNames = "";
	    	boolean isData = false;
	    	
	    	while ((rStr = in.readLine()) != null){
	    		if(rStr.length() != 0 && rStr.compareTo("empty") != 0){    			
	    			mScheduleData = TextUtils.split(rStr, ":");
	    			tNames += mScheduleData[0] + ";";
	    			isData = true;
	    		}
	    	}	    	
	    	in.close();
	    	if(isData){
	    		mScheduleNames = TextUtils.split(tNames.substring(0,tNames.length()-1), ";");
	    	}else{
	    		Toast.makeText(context, "Please Add Schedules First!" , Toast.LENGTH_SHORT).show();
	    		finish();
	    	}
	    }catch (IOException e){
	    	Toast.makeText(context, "Read Schedule File Failed!" , Toast.LENGTH_SHORT).show();
	    }		
	}
	
	/**
	 * Builds the race record that the Finish handler appends to races.txt: name, date, rider, moto
	 * number, the six moto 1 to 3 gate/finish values, three fields each for the 8th, quarter, semi
	 * and main stages, a literal "true", and the season list. That makes 24 ':' separated fields.
	 * A ':' typed into any field would shift every later field.
	 */
	private String getRaceInfo(){
		String tStr = mRaceName + ":"+mRaceDate;
		
		// Uses the rider index chosen in the rider dialog, or 0 when no row was tapped.
		tStr += ":"+mRacers[editInt];
		// Field values are written as they are, placeholder text included, so an untouched field
		// is saved as its placeholder string.
		tStr += ":"+mMotoMotoTxt.getText().toString();
		tStr += ":"+mGate1Txt.getText().toString();
		tStr += ":"+mFinish1Txt.getText().toString();
		tStr += ":"+mGate2Txt.getText().toString();
		tStr += ":"+mFinish2Txt.getText().toString();
		tStr += ":"+mGate3Txt.getText().toString();
		tStr += ":"+mFinish3Txt.getText().toString();
		tStr += ":"+mMoto8Txt.getText().toString();
		tStr += ":"+mGate8Txt.getText().toString();
		tStr += ":"+mFinish8Txt.getText().toString();
		tStr += ":"+mMoto4Txt.getText().toString();
		tStr += ":"+mGate4Txt.getText().toString();
		tStr += ":"+mFinish4Txt.getText().toString();
		tStr += ":"+mMotoSTxt.getText().toString();
		tStr += ":"+mGateSTxt.getText().toString();
		tStr += ":"+mFinishSTxt.getText().toString();
		tStr += ":"+mMotoMTxt.getText().toString();
		tStr += ":"+mGateMTxt.getText().toString();
		tStr += ":"+mFinishMTxt.getText().toString();
		// A fixed "true" always fills the 23rd field.
		tStr += ":"+"true";
		tStr += ":";
		
		// With no seasons chosen, the last field becomes "none,none,none", which has three comma
		// parts rather than the four of a real season entry.
		if(mSeasonList.size() == 0){
			tStr += "none,none,none";
		}else{
			// Seasons are joined with '&', e.g. "Spring,Series A,2,Expert&Fall,Series B,1,Rookie",
			// so season and schedule names must not contain '&' or ','.
			for(int i=0; i<mSeasonList.size(); i++){
				if(i == 0){
					tStr += mSeasonList.get(i);
				}else{
					tStr += "&" +  mSeasonList.get(i);
				}
			}
		}
		return tStr;
	}
	
	/**
	 * Returns this widget to its initial state in three steps: remove the stored keys, put
	 * placeholders in every view and save them back, then replay the done button so the widget
	 * text and the activity result are refreshed too.
	 */
	private void resetData(){
		
		// After this removal, the saves below store the placeholder strings again under the same
		// keys, so the keys exist afterwards holding placeholder text.
		deleteAllTitlePref(this, mAppWidgetId);
        // Putting the rider-name placeholder back is what makes the replayed done listener take
        // its enter_data branch.
        mRiderNameTxt.setText(R.string.rider_name);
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
			
		// Each save reads back the placeholder just set, so the stored value and the shown text
		// match what loadX would return for a missing key.
		saveRiderName(context, mAppWidgetId, mRiderNameTxt.getText().toString());
		saveMotoMoto(context, mAppWidgetId, mMotoMotoTxt.getText().toString());
		saveGate1(context, mAppWidgetId, mGate1Txt.getText().toString());
		saveFinish1(context, mAppWidgetId, mFinish1Txt.getText().toString());
		saveGate2(context, mAppWidgetId, mGate2Txt.getText().toString());
		saveFinish2(context, mAppWidgetId, mFinish2Txt.getText().toString());
		saveGate3(context, mAppWidgetId, mGate3Txt.getText().toString());
		saveFinish3(context, mAppWidgetId, mFinish3Txt.getText().toString());
		saveMoto8(context, mAppWidgetId, mMoto8Txt.getText().toString());
		saveGate8(context, mAppWidgetId, mGate8Txt.getText().toString());
		saveFinish8(context, mAppWidgetId, mFinish8Txt.getText().toString());
		saveMoto4(context, mAppWidgetId, mMoto4Txt.getText().toString());
		saveGate4(context, mAppWidgetId, mGate4Txt.getText().toString());
		saveFinish4(context, mAppWidgetId, mFinish4Txt.getText().toString());
		saveMotoS(context, mAppWidgetId, mMotoSTxt.getText().toString());
		saveGateS(context, mAppWidgetId, mGateSTxt.getText().toString());
		saveFinishS(context, mAppWidgetId, mFinishSTxt.getText().toString());
		saveMotoM(context, mAppWidgetId, mMotoMTxt.getText().toString());
		saveGateM(context, mAppWidgetId, mGateMTxt.getText().toString());
		saveFinishM(context, mAppWidgetId, mFinishMTxt.getText().toString());
		// Runs mOnClickListener synchronously. Since the rider name equals its placeholder, the
		// widget text becomes enter_data, RESULT_OK is set and the activity finishes.
		mBtnGo.performClick();
	}
}
