/*
 * Reads city.json from the app assets as UTF-8 text and turns its JSON array into SortModel
 * entries, each with a name, pinyin and a one-letter sort key. A shared instance holds a static
 * Context that getInstance replaces on each call; it must be called before readFromAssets.
 */
package com.yu.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.yu.sortlist.SortModel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityUtils {
	@SuppressLint("StaticFieldLeak")
	private static Context context;
	/**
	 * Each call stores the given context, so the latest caller's context is the one readFromAssets
	 * uses. The instance itself is created only once.
	 */
	public static CityUtils getInstance(Context context) {
		CityUtils.context=context;
		if (null == instance) {
			instance = new CityUtils();
		}
		return instance;
	}
	
	private static CityUtils instance = null;
	/**
	 * 从assets文件夹中读取城市json文件，然后解析为城市列表
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public List<SortModel> readFromAssets() {
		// Stays null if opening, reading or parsing fails; the error is only logged.
		List<SortModel> cityJson = null;
				try {
					InputStream input = context.getAssets().open("city.json");
					
					String json = readTextFromSDcard(input);
					cityJson = handleCitiesResponse(json);
				} catch (Exception e) {
					LogUtil.d("readFromAssets",e.toString());
				}
		return cityJson;
	}



	/**
	 * 读取json文件
	 */

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	private String readTextFromSDcard(InputStream is) throws Exception {
		InputStreamReader reader = new InputStreamReader(is, StandardCharsets.UTF_8);
		BufferedReader bufferedReader = new BufferedReader(reader);
		StringBuilder buffer = new StringBuilder("");
		String str;
		// readLine drops line breaks, so one newline is appended after each line. The JSON parser
		// ignores this whitespace.
		while ((str = bufferedReader.readLine()) != null) {
			buffer.append(str);
			buffer.append("\n");
		}
		return buffer.toString();
	}

	/**
	 * Returns null instead of a partial list if any element fails to parse.
	 */
	private List<SortModel> handleCitiesResponse(String jsondata) {

		try {
			List<SortModel> citiesJson =  new ArrayList<>();//解析数据
			
			
			 JSONArray provinceArray = new JSONArray(jsondata);
			
			// Each array element must be an object with label, name, pinyin and zip keys.
			// getString throws on a missing key, and that discards the whole list.
			for (int i = 0; i < provinceArray.length(); i++) {
				SortModel myCitiesJson = new SortModel();
				JSONObject provinceObject = provinceArray.getJSONObject(i);
				String label = provinceObject.getString("label");
				String name = provinceObject.getString("name");
				String pinyin = provinceObject.getString("pinyin");
				String zip = provinceObject.getString("zip");
				
				// Only name and pinyin are kept; label and zip are read but not stored.
				myCitiesJson.setName(name);
				myCitiesJson.setPingyin(pinyin);
			
				
				// The sort key is the first character of the pinyin, or "#" when the pinyin is
				// empty.
				String sortString=TextUtils.isEmpty(pinyin)?"#":pinyin.substring(0,
							1);

					// Only an uppercase ASCII letter is kept. "Beijing" gives "B", while "beijing"
					// or a digit falls back to "#".
					if (sortString.matches("[A-Z]")) {
						myCitiesJson.setSortLetters(sortString);
					} else {
						myCitiesJson.setSortLetters("#");
					}
					
				citiesJson.add(myCitiesJson);
			}
			
			return citiesJson;
		} catch (Exception e) {
			LogUtil.d("handleCitiesResponse",e.toString());

		}
		return null;

	}

}
