package com.sollato.android.motoboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.Random;

/**
 * Gate reaction trainer. The first press hides the button and schedules the gate drop. The next
 * press measures the time since the button reappeared.
 */
public class RandomGates extends Activity {

    private Button btnExitGates, btnRandomGate;
    private PlayGateSound pgs;
    private boolean btnReady = false;
    private long startTime=0;
	private final Context cntx = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.random_gate);

        // set the event handler for the exit button
 
        btnExitGates = (Button)findViewById(R.id.gate_exitBtn);
        btnExitGates.setOnClickListener(exitOnClickListener);
 
        // set the event handler for the start button
        
        btnRandomGate = (Button)findViewById(R.id.gate_startBtn);
        btnRandomGate.setOnClickListener(gatesOnClickListener);
        
        // prepare the gate sounds
        
        pgs = new PlayGateSound(cntx);
        pgs.setEnabled(true);
        pgs.init();
    }
    
    // click listener for the start button on the main form
    
    View.OnClickListener gatesOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	
            //invoke the random gates tester
        	
        	doGates();
        }
    };
    
    // click listener for the exit button on the main form
    
    View.OnClickListener exitOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	finish();
        }
    };

	private void doGates() {

		// btnReady flips right away, but the button stays hidden until run() shows it, so the
		// timing press comes after the drop.
		if (!btnReady) {
			// hide the button
			btnRandomGate.setVisibility(View.INVISIBLE);

			// random delay before the gate drops
			Random random = new Random();
			long range = 6;
			// The cast truncates, so fraction is a whole number from 0 to 5.
			long fraction = (long) (range * random.nextDouble());
			// The delay is therefore one of 5100, 6100 ... 10100 ms, e.g. fraction 3 gives 8100.
			int randomNumber = (int) (fraction * 1000) + 5100;

			// play the start count
			pgs.playSound(1);

			// drop the gate after the random delay
			btnRandomGate.postDelayed(new Runnable() {
				public void run() {
					// play the gate drop
					pgs.playSound(2);
					// show the button
					btnRandomGate.setVisibility(View.VISIBLE);
					// get the time at the button props to visible to track reaction time
					startTime = System.currentTimeMillis();
				}
			},randomNumber);
			btnReady = true;
        } else {
			long endTime = System.currentTimeMillis();
			// Elapsed wall-clock time, measured from the moment the drop set startTime.
			long eTime = endTime - startTime;
			String strTime = Long.toString(eTime);
			Toast.makeText(cntx,"Reaction time: "+strTime+
					" milliseconds",Toast.LENGTH_SHORT).show();
        	btnReady = false;
		}
	}

    // Options Menu
    
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.layout.main_options_menu, menu);
		return true;
	}
    
    // Options Menu Selections
    
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch(item.getItemId()) {
    	case R.id.menuHelp:
			Toast.makeText(cntx,"Please wait while the browser opens",
					Toast.LENGTH_LONG).show();
    		String url = "http://motoboard-help.example/motoboard/BMXMotoBoardHelp.htm";
    		Intent i = new Intent();
    		i.setAction(Intent.ACTION_VIEW);
    		i.setData(Uri.parse(url));
    		startActivity(i);
    	    return true;
    	case R.id.menuExit:
    		finish();
    		return true;
    	}
    	return super.onOptionsItemSelected(item);
    }
}
