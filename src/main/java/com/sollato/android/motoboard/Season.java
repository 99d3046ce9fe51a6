package com.sollato.android.motoboard;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Holds one season's line from seasons.txt: its name, rider and four level race counts.
 */
public class Season
{
	private static final String SEASON_PATH = Environment.getExternalStorageDirectory() + "/motoboard/seasons.txt";
	private String mSeasonName;
	private String mSeasonRider;
	/**
	 * The level counts are kept as the text read from the file, and the getters turn them into
	 * numbers. All fields stay null when no line matches or the file cannot be read.
	 */
	private String mLevel1;
	private String mLevel2;
	private String mLevel3;
	private String mLevel4;

	public static void main(String[] args)
	{
	}
	/**********************************************/
	/* Name: getName                              */
	/* Inputs: None                               */
	/* Outputs: Name of the season                */
	/* Description: Gets the name of this season. */
	/**********************************************/
	public String getName()
	{
		return(mSeasonName);
	}

	/****************************************************/
	/* Name: getRider                                   */
	/* Inputs: None                                     */
	/* Outputs: Rider for this season                   */
	/* Description: Gets the rider for the given season */
	/****************************************************/
	public String getRider()
	{
		return(mSeasonRider);
	}
	
	/***********************************************/
	/* Name: getLevel1                             */
	/* Inputs: none                                */
	/* Outputs: number of level 1 races            */
	/* Description: returns number of level 1 race */
	/***********************************************/
	public int getLevel1()
	{
		// The literal text "Level 1 Races" counts as zero. Any other value must decode as a number
		// or NumberFormatException is thrown, and a null field throws NullPointerException.
		if(mLevel1.compareTo("Level 1 Races") == 0)
			return(0);
		else
			return(Integer.decode(mLevel1).intValue());
	}
	
	/****************************************************/
	/* Name: getLevel2                                  */
	/* Inputs: none                                     */
	/* Outputs: number of level 2 races                 */
	/* Description: returns number of level 2 races     */
	/****************************************************/
	public int getLevel2()
	{
		// Same rule as getLevel1, using "Level 2 Races".
		if(mLevel2.compareTo("Level 2 Races") == 0)
			return(0);
		else
			return(Integer.decode(mLevel2).intValue());
	}
	
	/****************************************************/
	/* Name: getLevel3                                  */
	/* Inputs: none                                     */
	/* Outputs: number of level 3 races                 */
	/* Description: returns number of level 3 races     */
	/****************************************************/
	public int getLevel3()
	{
		// Same rule as getLevel1, using "Level 3 Races".
		if(mLevel3.compareTo("Level 3 Races") == 0)
			return(0);
		else
			return(Integer.decode(mLevel3).intValue());
	}
	
	/****************************************************/
	/* Name: getLevel4                                  */
	/* Inputs: none                                     */
	/* Outputs: number of level 4 races                 */
	/* Description: returns number of level 4 races     */
	/****************************************************/
	public int getLevel4()
	{
		// Same rule as getLevel1, using "Level 4 Races".
		if(mLevel4.compareTo("Level 4 Races") == 0)
			return(0);
		else
			return(Integer.decode(mLevel4).intValue());
	}
	/******************************************************/
	/* Name: Season Constructor                           */
	/* Inputs: Season Filter Name                         */
	/* Outputs: None                                      */
	/* Description: This constructor initializes a season */
	/* with the data for the given Season from the season */
	/* definition file.                                   */
	/******************************************************/
	public Season(String sName)
	{
		BufferedReader in = null;
		String rStr;
		String []mSeasonData;

		try
		{
			in = new BufferedReader(new FileReader(SEASON_PATH));

			while(true)
			{
				rStr = in.readLine();

				if(rStr == null)
					break;

				// The expected layout is name:rider:level1:level2:level3:level4. A matching line
				// with fewer than six fields throws ArrayIndexOutOfBoundsException.
				mSeasonData = TextUtils.split(rStr,":");

				// The name is compared exactly. There is no break, so the last matching line wins.
				if(mSeasonData[0].compareTo(sName) == 0)
				{
					mSeasonName = mSeasonData[0];
					mSeasonRider = mSeasonData[1];
					mLevel1 = mSeasonData[2];
					mLevel2 = mSeasonData[3];
					mLevel3 = mSeasonData[4];
					mLevel4 = mSeasonData[5];
				}
			}
		}
		catch(IOException e)
		{

		}
		finally
		{
			// also closed when a matching line throws
			if(in != null)
				try { in.close(); } catch(IOException e) { }
		}
	}
}
