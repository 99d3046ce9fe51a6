package com.sollato.android.motoboard;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays the gate trainer's sounds: 1 is the start count (raw/setemup) and 2 is the gate drop
 * (raw/beeps). Nothing plays while it is disabled.
 */
public class PlayGateSound {

	private final Context mContext;
	private SoundPool mSoundPool;
	private int mStartCount;
	private int mGateDrop;
	private boolean mEnabled = false;

	public PlayGateSound(Context context) {
		mContext = context;
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	// loads both sounds so they are ready before the first press
	public void init() {
		mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		mStartCount = mSoundPool.load(mContext, R.raw.setemup, 1);
		mGateDrop = mSoundPool.load(mContext, R.raw.beeps, 1);
	}

	public void playSound(int sound) {
		if (!mEnabled)
			return;
		if (sound == 1)
			mSoundPool.play(mStartCount, 1f, 1f, 1, 0, 1f);
		else if (sound == 2)
			mSoundPool.play(mGateDrop, 1f, 1f, 1, 0, 1f);
	}
}
