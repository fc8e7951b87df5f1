package com.sytaro.etiaoshi.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Each response is expected to hold "error", "information" and "datas". Only error "0000" counts
 * as success. Any other code shows "information" as a toast. Any exception, such as bad JSON or a
 * missing "error" key, leaves the default null or false.
 */
public class JsonUtils {

	public static <T> T getDetail(Context context,String json,Class<T> cls){
		T t=null;
		try {
			JSONObject jsonStr = JSONObject.parseObject(json);
			String error = jsonStr.getString("error");
			String information = jsonStr.getString("information");
			if (error.equals("0000")) {
				JSONArray array = jsonStr.getJSONArray("datas");
				// Only the first element of "datas" is parsed. Further elements are ignored.
				JSONObject jsonObject = array.getJSONObject(0);
				t=JSONObject.parseObject(jsonObject.toJSONString(), cls);
			}else{
				ADIWebUtils.showToast(context, information);
			}
		}catch (Exception e) {
		}
		return t;
	}
	
	public static <T> List<T> getDetailArray(Context context,String json,Class<T> cls){
		List<T> array=null;
		try {
			JSONObject jsonStr = JSONObject.parseObject(json);
			String error = jsonStr.getString("error");
			String information = jsonStr.getString("information");
			if (error.equals("0000")) {
				// All elements of "datas" are converted to cls. The list is null, not empty, on
				// failure.
				array = JSONArray.parseArray(jsonStr.getJSONArray("datas").toJSONString(), cls);
			}else{
				ADIWebUtils.showToast(context, information);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}
	
	public static boolean getDetailStatus(Context context,String json){
		boolean isOk=false;
		try {
			JSONObject jsonObject = JSONObject.parseObject(json);
			String error = jsonObject.getString("error");
			String information = jsonObject.getString("information");
			if (error.equals("0000")) {
					isOk=true;
			}else{
				ADIWebUtils.showToast(context, information);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOk;
	}
	
	public static boolean getIsSignln(Context context,String json){
		boolean isOk=false;
		try {
			JSONObject jsonObject = JSONObject.parseObject(json);
			String error = jsonObject.getString("error");
			String information = jsonObject.getString("information");
			if (error.equals("0000")) {
				JSONArray array = jsonObject.getJSONArray("datas");
				// datas[0] must read as a boolean. Otherwise the exception path returns false.
				boolean signln = array.getBoolean(0);
				if (signln) {
					isOk=true;
				}
			}else{
				ADIWebUtils.showToast(context, information);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOk;
	}
	
	public static String getStringData(Context context,String json){
		String str=null;
		try {
			JSONObject jsonObject = JSONObject.parseObject(json);
			String error = jsonObject.getString("error");
			String information = jsonObject.getString("information");
			if (error.equals("0000")) {
				JSONArray array = jsonObject.getJSONArray("datas");
				str = array.get(0).toString();
			}else{
				ADIWebUtils.showToast(context, information);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
}
