package com.briravia.json;

import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Downloads a URL and parses its body as a JSON object. It blocks, so callers run it off the main
 * thread.
 */
public class JSONfunctions {

	/**
	 * Returns null when the request fails or the body is not a JSON object.
	 */
	public static JSONObject getJSONfromURL(String url) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new URL(url).openConnection().getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line).append('\n');
			}
			reader.close();
			return new JSONObject(body.toString());
		} catch (Exception e) {
			Log.e("JSONfunctions", "" + e);
			return null;
		}
	}
}
