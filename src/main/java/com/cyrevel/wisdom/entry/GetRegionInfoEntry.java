/*
 * Looks up a region by name and returns a single RegionBean to a listener. getRegionInfo posts
 * regionName and version through the inherited postUrl. praseResoneString maps the data object
 * with Gson only when resultCode is "0", and in every case calls onGetInfoFinish once if a
 * listener was supplied.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.google.gson.Gson;
import com.cyrevel.wisdom.bean.RegionBean;

import java.util.HashMap;

import org.json.JSONObject;

public class GetRegionInfoEntry extends BaseEntry {
	
	private GetRegionInfoListener listener;

	public GetRegionInfoEntry(Activity activity, GetRegionInfoListener listener) {
		super(activity);
		this.listener = listener;
	}

	/**
	 * The name is sent as given, and a null name is stored as a null map value.
	 */
	public void getRegionInfo(String regionName) {
		HashMap<String, String> params=new HashMap<String,String> ();
		params.put("regionName", regionName);
		params.put("version", "1.0");
		postUrl("https://m.learning.example/","hyun/school/getRegionInfo",params, "data");
	}

	@Override
	public void praseResoneString(String jsonStr){
        JSONObject jsonObject;
        // Remains null unless the code is "0" and data converts, so callers must handle a null
        // bean.
        RegionBean regionBean = null;
        String resultCode="";
	    String message="";
        try {
            jsonObject=new JSONObject(jsonStr);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0")) {
                Gson gson = new Gson();
                String dataString = jsonObject.optString("data");
                // A missing data field gives "" to Gson, which returns null with code "0".
                regionBean = gson.fromJson(dataString, RegionBean.class);
            }
        } catch (Exception e) {
            // Both a malformed reply and a failed conversion end here as -1 with the fixed
            // message.
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
            e.printStackTrace();
        }
        if (listener!=null){
            listener.onGetInfoFinish(resultCode, message, regionBean);
        }
	}

	public interface GetRegionInfoListener{
	    void onGetInfoFinish(String resultCode, String message, RegionBean regionBean);
    }

}
