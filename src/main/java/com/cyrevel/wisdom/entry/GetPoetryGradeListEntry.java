/*
 * Fetches the grade list for a poetry type and delivers it as PoemGradeBean objects.
 * getPoetryGradeList posts poetryType and version through the inherited postUrl. praseResoneString
 * reads resultCode and message from jsonStr and converts the data array only on code "0", then
 * calls onGetGradeFinish once if a listener is set.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.wisdom.bean.PoemGradeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GetPoetryGradeListEntry extends BaseEntry {
	
	private GetPoetryGradeListListener listener;

	public GetPoetryGradeListEntry(Activity activity,GetPoetryGradeListListener listener) {
		super(activity);
        this.listener=listener;
    }

	/**
	 * poetryType goes into the map as given, so a null argument is stored as a null value.
	 */
	public void getPoetryGradeList(String poetryType) {
		HashMap<String, String> params=new HashMap<String,String> ();
        params.put("poetryType", poetryType);
		params.put("version", "1.0");
        postUrl("https://m.learning.example/", "hyun/poetry/getPoetryGradeList", params,"");
	}

	@Override
	public void praseResoneString(String jsonStr){
        List<PoemGradeBean> gradeBeanList=new ArrayList<>();
        String resultCode="";
        String message="";
        JSONObject jsonObject;
        try {
            jsonObject=new JSONObject(jsonStr);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // On any code other than "0", the listener receives the empty list created above.
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = jsonObject.optString("data");
                // Gson returns null when data is missing, since optString then yields "".
                gradeBeanList=gson.fromJson(dataString,
                        new TypeToken<List<PoemGradeBean>>() {
                        }.getType());
            }
        } catch (Exception e) {
            // The same -1 code and message are used whether the JSON was malformed or the list
            // conversion failed.
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
            e.printStackTrace();
        }
        if (listener!=null){
            listener.onGetGradeFinish(resultCode, message, gradeBeanList);
        }
    }

    public interface GetPoetryGradeListListener{
        void onGetGradeFinish(String resultCode, String message, List<PoemGradeBean> gradeBeanList);
    }
}
