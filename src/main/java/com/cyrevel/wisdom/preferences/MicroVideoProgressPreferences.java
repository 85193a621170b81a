/*
 * Remembers a video playback position per student and video URL as an int under the key stuId plus
 * productUrl. Both methods use the same preferences file, so a saved position is read back, and
 * the position is 0 when nothing is saved or an exception is caught.
 */
package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class MicroVideoProgressPreferences {
	public static final String MicroVideoProgress = "MicroVideoProgressPreference";



	/**保存数据*/
	public static void catchVideoProgress(Context context, String stuId, String productUrl, int position){
		try {
			SharedPreferences preferences = context.getSharedPreferences("ChooseSchool", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(stuId+productUrl, position);
			editor.commit();
		} catch (Exception e){
			e.printStackTrace();
		}
	}


	/**取出数据*/
	public static int getVideoProgress(Context context, String stuId, String productUrl){
		int position = 0;
		try {
			SharedPreferences preferences = context.getSharedPreferences("ChooseSchool", Context.MODE_PRIVATE);
			position = preferences.getInt(stuId+productUrl, 0);
		} catch (Exception e){
			e.printStackTrace();
		}
		return  position;
	}



}
