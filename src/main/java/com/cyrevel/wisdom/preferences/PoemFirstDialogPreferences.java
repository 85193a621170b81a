/*
 * Records per student id whether the poem introduction dialog is still needed, in the private
 * "PoemIntroduction" preferences file.
 */
package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PoemFirstDialogPreferences {
	public static final String NeedIntroduction = "PoemIntroduction";



	/**保存数据*/
	public static void catchPoemFirstIntroduction(Context context, String stuId, boolean need){
		try {
			SharedPreferences preferences = context.getSharedPreferences(NeedIntroduction, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(stuId, need);
			editor.commit();
		} catch (Exception e){
			e.printStackTrace();
		}
	}


	/**取出数据*/
	public static Boolean getPoemFirstIntroduction(Context context, String stuId){
		// A student never saved reads as true through the getBoolean default; this false is
		// returned only if reading throws.
		Boolean need = false;
		try {
			SharedPreferences preferences = context.getSharedPreferences(NeedIntroduction, Context.MODE_PRIVATE);
			need = preferences.getBoolean(stuId, true);
		} catch (Exception e){
			e.printStackTrace();
		}
		return  need;
	}



}
