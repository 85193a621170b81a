/*
 * Saves and reads one int grade per user name in the private "ChooseGrade" preferences file,
 * writing synchronously with commit. A name never saved reads as 0, and any exception is printed
 * and swallowed, so a failed read also returns 0 and a failed write stores nothing.
 */
package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class ChooseGradePreferences {
	public static final String ChooseGrade = "ChooseGrade";



	/**保存数据*/
	public static void catchGradeChosen(Context context, String userName, int Grade){
		try {
			SharedPreferences preferences = context.getSharedPreferences(ChooseGrade, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(userName, Grade);
			editor.commit();
		} catch (Exception e){
			e.printStackTrace();
		}
	}


	/**取出数据*/
	public static int getGradeChosen(Context context, String userName){
		int Grade = 0;
		try {
			SharedPreferences preferences = context.getSharedPreferences(ChooseGrade, Context.MODE_PRIVATE);
			Grade = preferences.getInt(userName, 0);
		} catch (Exception e){
			e.printStackTrace();
		}
		return  Grade;
	}



}
