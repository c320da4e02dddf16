/*
 * Turns HTTP response bodies into Java objects and prepares outgoing request data. Incoming text
 * is decoded with CrashHandler.dataDecode through deSign and then parsed with Gson. The list path
 * unwraps a ResultBean whose result_data holds a JSON array. Outgoing maps get trail fields from
 * XMBSign, are serialized to JSON and are encoded with enSign. Every method logs the raw and
 * converted text only when the TAG switch is on.
 */
package com.valsavia.mta.util;

import com.normedex.sdk.utils.Spu;
import com.evnevex.musicalbum.CrashHandler;
import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Response;

public class XmbDataSign {

	private static final String TAG = "XmbDataSign";
	
	public static ResultBean deSignByResult4Obj(Response response) throws IOException{
		return (ResultBean)deSign2Obj(response, ResultBean.class);
	}
	public static Object deSign2Obj(Response response, Class<?> cls) throws IOException {
		if (Spu.isSwitchOn(TAG)) {
			Logger.logDebug(TAG, response.toString());
		}
		String result = null;
		Object obj = null;
		try {
			result = deSign(response.body().string());
			obj = XMBGson.getGson().fromJson(result,cls);
		} catch (Exception e) {
			e.printStackTrace();
			
			// If reading, decoding or parsing throws (for example when the body is null or is
			// malformed JSON), a ResultBean-compatible target gets an error bean with code -1 and
			// the exception text. Every other target type returns null.
			if (ResultBean.class.isAssignableFrom(cls)){
				obj = new ResultBean(-1, e.toString());
			}
		}
		return obj;
	}

	public static <T> ArrayList<T> deSignByResult4List(Class<T> cls, Response response)
			throws IOException {
		if (Spu.isSwitchOn(TAG)) {
			Logger.logDebug(TAG, response.toString());
		}
		String result = null;
		try {
			// Any failure leaves result null; the String overload then fails to unwrap the bean
			// and returns a null list rather than throwing.
			result = deSign(response.body().string());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deSignByResult4List(cls, result);
	}

	public static <T> ArrayList<T> deSignByResult4List(Class<T> cls, String result) {
		ArrayList<T> datas = null;
		try {
			ResultBean bean = (ResultBean) XMBGson.getGson().fromJson(result,
					ResultBean.class);
			String data = bean.getResult_data();
			datas = new ArrayList<T>();
			JsonParser jsonParser = new JsonParser();
			T dataObj = null;
			// Each array element becomes one cls instance, so "[{..},{..}]" yields two items. If
			// result_data is not an array or any element fails to parse, the partial items are
			// dropped and null is returned.
			for (JsonElement obj : jsonParser.parse(data).getAsJsonArray()) {
				dataObj = new Gson().fromJson(obj, cls);
				datas.add(dataObj);
				dataObj = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			datas = null;
		}
		return datas;
	}

	public static String deSign(String result) {
		String deString = null;
		// Blank input returns null without calling the decoder, so callers must handle a null
		// result.
		if (StringUtils.isNotBlank(result)) {
			deString = CrashHandler.dataDecode(result);
			if (Spu.isSwitchOn(TAG)) {
				Logger.logDebug(TAG + "deSign", result + "\n" + deString);
			}
		}
		return deString;
	}

	public static String enSign(String param) {
		String enString = null;
		if (StringUtils.isNotBlank(param)) {
			enString = CrashHandler.dataEncode(param);
			if (Spu.isSwitchOn(TAG)) {
				Logger.logDebug(TAG + "enSign", param + "\n" + enString);
			}
		}
		return enString;
	}

	public static String buildUrlData(Map<String, String> data) {
		Map<String, String> tempData = addDataTrail(data);
		String result = XmbDataSign.enSign(XMBGson.getGson().toJson(tempData));
		return result;
	}

	public static Map<String, String> addDataTrail(Map<String, String> data) {
		return XMBSign.addDataTrail(data);
	}
}
