/*
 * Loads one named points schedule from a text file on external storage and answers point lookups
 * by class, event type and finishing place. The constructor does all the reading: it scans the
 * file, fills per-class arrays of six moto and eight main values from the matching line, and
 * derives a cap for each class. getPoints and getPointCap only read those arrays afterwards, and
 * the file is never reread. If no line matches, every array stays at zero and both lookups return
 * 0.
 */
package com.sollato.android.motoboard;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**********************************************************/
/* This is the class that holds one schedules points info */
/**********************************************************/
public class Schedule
{
	/**
	 * Resolved once when the class loads; each new Schedule opens and scans this file again from
	 * the start.
	 */
	private static final String SCHEDULE_PATH = Environment.getExternalStorageDirectory() + "/motoboard/schedules.txt";
   private String              mName;
   /**
    * Each points array is indexed by place minus one, so moto arrays cover places 1 to 6 and main
    * arrays places 1 to 8.
    */
   private int mRookieMotoPoints[] = new int[6];
   private int mRookieMainPoints[] = new int[8];
   private int mNoviceMotoPoints[] = new int[6];
   private int mNoviceMainPoints[] = new int[8];
   private int mExpertMotoPoints[] = new int[6];
   private int mExpertMainPoints[] = new int[8];
   /**
    * Caps are stored in the order Rookie, Novice, Expert, which is the order getPointCap reads
    * them.
    */
   private int mPointCaps[]        = new int[3];

   /********************/
   /* Test Main Method */
   /********************/
   public static void main(String[] args)
   {
   }

   /********************************************/
   /* Name: setName                            */
   /* Inputs: Name of the schedule             */
   /* Outputs: None                            */
   /* Description: Set the name of the schedule. */
   /********************************************/
   public void setName(String name)
   {
      mName = name;
   }

   /************************************************************************/
   /* Name: getName                                                        */
   /* Inputs: None                                                         */
   /* Outputs: Name of the schedule                                        */
   /* Description: Get the name of the schedule.                           */
   /************************************************************************/
   public String getName()
   {
      return(mName);
   }

   /************************************************************************/
   /* Name: getPoints                                                      */
   /* Inputs: String aClass<Rookie,Novice,Expert>                          */
   /*         boolean aMain true if main event/false if MOTO               */
   /*         int aPlace Moto 1-6, Main 1-8                                */
   /* Outputs: Points for that particular place by aClass                  */
   /* Description: This method retrieves points for poisition in each class */
   /************************************************************************/
   public int getPoints(String aClass, boolean aMain, int aPlace)
   {
      // Place 0 is answered before aClass is touched, so a null class with place 0 returns 0
      // instead of throwing.
      if(aPlace == 0)
         return(0);
      else if(aClass.compareTo("Rookie") == 0)
      {
         if(aMain == false)
         {
            // Places past the array size score 0 rather than indexing out of range; for example,
            // place 7 in a moto returns 0.
            if(aPlace > 6)
               return(0);
            else
               return(mRookieMotoPoints[aPlace-1]);
         }
         else if(aMain == true)
         {
            // Main events allow two more places than motos, so place 7 here reads index 6.
            if(aPlace > 8)
               return(0);
            else
               return(mRookieMainPoints[aPlace-1]);
         }
         else
            return(0);
      }
      else if(aClass.compareTo("Expert") == 0)
      {
         if(aMain == false)
         {
            if(aPlace > 6)
               return(0);
            else
               return(mExpertMotoPoints[aPlace-1]);
         }
         else if(aMain == true)
         {
            if(aPlace > 8)
               return(0);
            else
               return(mExpertMainPoints[aPlace-1]);
         }
         else
            return(0);
      }
      else
      {
         // Any class string that is not exactly "Rookie" or "Expert", including a different case
         // or spelling, is scored with the Novice tables.
         if(aMain == false)
         {
            if(aPlace > 6)
               return(0);
            else
               return(mNoviceMotoPoints[aPlace-1]);
         }
         else if(aMain == true)
         {
            if(aPlace > 8)
               return(0);
            else
               return(mNoviceMainPoints[aPlace-1]);
         }
         else
            return(0);
      }

   }

   /********************************************************/
   /* Name: getPointCap                                    */
   /* Inputs: Class to get cap for                         */
   /* Outputs: returns max possible points for given class */
   /* Description: returns max possible points for a class */
   /********************************************************/
   public int getPointCap(String aClass)
   {
      // Uses the same class matching as getPoints, so unknown classes fall back to the Novice cap
      // at index 1.
      if (aClass.compareTo("Rookie") == 0)
         return mPointCaps[0];
      else if (aClass.compareTo("Expert") == 0)
         return mPointCaps[2];
      else
      	return mPointCaps[1];
   }
   
   /******************************************************/
   /* Name: Schedule Name: Constructor                   */
   /* Inputs: Schedule Filter Name                       */
   /* Outputs: None                                      */
   /* Description: Constructor for this class.           */
   /* This constructor initializes all data for a given  */
   /* schedule from the schedule point file.             */
   /******************************************************/
   public Schedule(String sName)
   {
      BufferedReader in = null;
      String         rStr;
      String []      rData;
      String []      oData;
      String []      nData;
      String []      xData;
      String []      mData;
      String []      sData;

      try
      {
         // These three names have no line of their own and are looked up under "2011 NBL", which
         // getName then reports.
         if (sName.compareTo("2010 SSA") == 0)
            sName = "2011 NBL";

         if (sName.compareTo("2010 NBL Nat") == 0)
            sName = "2011 NBL";

         if (sName.compareTo("2010 NBL Reg") == 0)
            sName = "2011 NBL";

         in = new BufferedReader(new FileReader(SCHEDULE_PATH));

         // Set only after the file opens; if opening fails, the IOException is swallowed, mName
         // stays null and all points stay zero.
         mName = "not found";

         // The scan does not stop at a match, so if several lines share the key, the last one
         // wins.
         while(true)
         {
            rStr = in.readLine();

            if(rStr == null)
               break;

            rData = TextUtils.split(rStr,":");

            // Only the text before the first colon is the key, and it is compared exactly. A blank
            // line has no fields and is skipped.
            if(rData.length > 0 && rData[0].compareTo(sName) == 0)
            {
               mName = rData[0];

               // The line holds three sections separated by "&", Rookie then Novice then Expert.
               // Only the Rookie section begins with the name field, so its place data starts at
               // index 1 while the other two start at index 0.
               sData = TextUtils.split(rStr,"&");
               oData = TextUtils.split(sData[0],":");
               nData = TextUtils.split(sData[1],":");
               xData = TextUtils.split(sData[2],":");

               //Get Rookie Data
               mData = TextUtils.split(oData[1],",");
               // Integer.decode also accepts hex with a "0x" or "#" prefix and treats a leading
               // zero as octal, so "010" reads as 8. A malformed number throws
               // NumberFormatException, which is not caught here and escapes the constructor.
               mRookieMotoPoints[0] = Integer.decode(mData[0]);
               mRookieMainPoints[0] = Integer.decode(mData[1]);
               mData = TextUtils.split(oData[2],",");
               mRookieMotoPoints[1] = Integer.decode(mData[0]);
               mRookieMainPoints[1] = Integer.decode(mData[1]);
               mData = TextUtils.split(oData[3],",");
               mRookieMotoPoints[2] = Integer.decode(mData[0]);
               mRookieMainPoints[2] = Integer.decode(mData[1]);
               mData = TextUtils.split(oData[4],",");
               mRookieMotoPoints[3] = Integer.decode(mData[0]);
               mRookieMainPoints[3] = Integer.decode(mData[1]);
               mData = TextUtils.split(oData[5],",");
               mRookieMotoPoints[4] = Integer.decode(mData[0]);
               mRookieMainPoints[4] = Integer.decode(mData[1]);
               mData = TextUtils.split(oData[6],",");
               mRookieMotoPoints[5] = Integer.decode(mData[0]);
               mRookieMainPoints[5] = Integer.decode(mData[1]);
               // Places 1 to 6 come as "moto,main" pairs; the last two fields carry only main
               // values for places 7 and 8.
               mRookieMainPoints[6] = Integer.decode(oData[7]);
               mRookieMainPoints[7] = Integer.decode(oData[8]);

               //Get Novice Data
               mData = TextUtils.split(nData[0],",");
               mNoviceMotoPoints[0] = Integer.decode(mData[0]);
               mNoviceMainPoints[0] = Integer.decode(mData[1]);
               mData = TextUtils.split(nData[1],",");
               mNoviceMotoPoints[1] = Integer.decode(mData[0]);
               mNoviceMainPoints[1] = Integer.decode(mData[1]);
               mData = TextUtils.split(nData[2],",");
               mNoviceMotoPoints[2] = Integer.decode(mData[0]);
               mNoviceMainPoints[2] = Integer.decode(mData[1]);
               mData = TextUtils.split(nData[3],",");
               mNoviceMotoPoints[3] = Integer.decode(mData[0]);
               mNoviceMainPoints[3] = Integer.decode(mData[1]);
               mData = TextUtils.split(nData[4],",");
               mNoviceMotoPoints[4] = Integer.decode(mData[0]);
               mNoviceMainPoints[4] = Integer.decode(mData[1]);
               mData = TextUtils.split(nData[5],",");
               mNoviceMotoPoints[5] = Integer.decode(mData[0]);
               mNoviceMainPoints[5] = Integer.decode(mData[1]);
               mNoviceMainPoints[6] = Integer.decode(nData[6]);
               mNoviceMainPoints[7] = Integer.decode(nData[7]);

               //Get Expert Data
               mData = TextUtils.split(xData[0],",");
               mExpertMotoPoints[0] = Integer.decode(mData[0]);
               mExpertMainPoints[0] = Integer.decode(mData[1]);
               mData = TextUtils.split(xData[1],",");
               mExpertMotoPoints[1] = Integer.decode(mData[0]);
               mExpertMainPoints[1] = Integer.decode(mData[1]);
               mData = TextUtils.split(xData[2],",");
               mExpertMotoPoints[2] = Integer.decode(mData[0]);
               mExpertMainPoints[2] = Integer.decode(mData[1]);
               mData = TextUtils.split(xData[3],",");
               mExpertMotoPoints[3] = Integer.decode(mData[0]);
               mExpertMainPoints[3] = Integer.decode(mData[1]);
               mData = TextUtils.split(xData[4],",");
               mExpertMotoPoints[4] = Integer.decode(mData[0]);
               mExpertMainPoints[4] = Integer.decode(mData[1]);
               mData = TextUtils.split(xData[5],",");
               mExpertMotoPoints[5] = Integer.decode(mData[0]);
               mExpertMainPoints[5] = Integer.decode(mData[1]);
               mExpertMainPoints[6] = Integer.decode(xData[6]);
               mExpertMainPoints[7] = Integer.decode(xData[7]);
               // Each cap is three times the first-place moto value plus the first-place main
               // value; for example, a moto first of 20 and a main first of 40 give 20 * 3 + 40 =
               // 100.
               mPointCaps[0] = mRookieMotoPoints[0] * 3 + mRookieMainPoints[0];
               mPointCaps[1] = mNoviceMotoPoints[0] * 3 + mNoviceMainPoints[0];
               mPointCaps[2] = mExpertMotoPoints[0] * 3 + mExpertMainPoints[0];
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
