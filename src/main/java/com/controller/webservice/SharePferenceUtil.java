/*
 * Persists user profile fields, server connection settings, cached JSON strings and several
 * integer and boolean flags as key-value pairs, and adds two regex validators for phone numbers
 * and e-mail addresses. Every accessor except the password pair opens the same preferences file,
 * obtained with a null name, so keys must stay distinct across methods. The password pair uses the
 * separate "MyUserInfo" file. Each setter writes one key and calls commit(), which writes
 * synchronously and whose boolean result is ignored. Getters return "", false or 0 for a key never
 * written, except get_IP, which falls back to a fixed host name.
 */
package com.controller.webservice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every method is static and keeps no state of its own. Each call reopens the preferences through
 * the given Context, so callers need no instance and no call order.
 */
public class SharePferenceUtil {

	/**
	 * Stores under "username"; getusername reads the same key back.
	 */
	public static void setusername(Context context, String setname) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("username", setname);
		editor.commit();

	}

	/**
	 * Writes under "password" in "MyUserInfo", so getpassword must open that same file; a read
	 * from the null-named file used elsewhere would not find it.
	 */
	public static void setpassword(Context context, String setpsw) {
		// the password (its MD5) is kept in the app's private file, not in the world-readable one
		SharedPreferences settings = context.getSharedPreferences("MyUserInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("password", setpsw);
		editor.commit();

	}

	/**
	 * Returns "" when no username was saved, so callers test for emptiness, not null.
	 */
	public static String getusername(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String username = settings.getString("username", "");
		return username;
	}

	/**
	 * Opens "MyUserInfo" exactly as setpassword does and returns "" if setpassword never ran.
	 */
	public static String getpassword(Context context) {
		SharedPreferences settings = context.getSharedPreferences("MyUserInfo",
				Context.MODE_PRIVATE);
		String password = settings.getString("password", "");
		return password;
	}
	/**
	 * TrueName is kept under its own key, apart from username; both default to "" when unset.
	 */
	public static void setTrueName(Context context, String TrueName) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("TrueName", TrueName);
		editor.commit();
	}
	public static String getTrueName(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String TrueName = settings.getString("TrueName", "");
		return TrueName;
	}

	/**
	 * setuserid and getuserid round-trip the id as a String under "userid"; an unset id reads as
	 * "".
	 */
	public static void setuserid(Context context, String userid) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("userid", userid);
		editor.commit();

	}

	public static String getuserid(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String userid = settings.getString("userid", "");
		return userid;
	}

	/**
	 * The key "potraitImgAdd" must match exactly in this setter and its getter, or stored values
	 * become unreachable.
	 */
	public static void setpotraitImgAdd(Context context,
			String setpotraitImgAdd) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("potraitImgAdd", setpotraitImgAdd);
		editor.commit();
	}

	public static String getpotraitImgAdd(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String potraitImgAdd = settings.getString("potraitImgAdd", "");
		return potraitImgAdd;
	}

	/**
	 * Despite the parameter name, the value goes under "headPath", separate from the
	 * "potraitImgAdd" key, so the two paths are stored independently.
	 */
	public static void setHeadPath(Context context, String potraitImgAdd) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("headPath", potraitImgAdd);
		editor.commit();
	}

	public static String getHeadPath(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String headPath = settings.getString("headPath", "");
		return headPath;
	}

	/**
	 * Stored as a boolean under "statedaiban"; getStateDaiban returns false when nothing was
	 * written, so unset and cleared look the same.
	 */
	public static void setStateDaiban(Context context, boolean statedaiban) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("statedaiban", statedaiban);
		editor.commit();

	}

	public static boolean getStateDaiban(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		boolean statedaiban = settings.getBoolean("statedaiban", false);
		return statedaiban;
	}

	/**
	 * Holds a whole JSON string as-is. Nothing here parses or checks it, so callers must treat ""
	 * as an empty cache.
	 */
	public static void setuserinfojson(Context context, String setuserinfojson) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("userinfojson", setuserinfojson);
		editor.commit();

	}

	public static String getuserinfojson(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String userinfojson = settings.getString("userinfojson", "");
		return userinfojson;
	}
	/**
	 * set_IP and set_PORT commit separately, so a reader between the two commits can see a new
	 * host with an old port.
	 */
	public static void set_IP(Context context, String IP) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("IP", IP);
		editor.commit();
	}
	public static void set_PORT(Context context, String PORT) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("PORT", PORT);
		editor.commit();
	}
	/**
	 * Falls back to a fixed host name when no IP is stored, so the URL builders in Constants and
	 * NetWork_Detection still produce a target before any set_IP call.
	 */
	public static String get_IP(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String IP = settings.getString("IP", "www.portal.example");
		return IP;
	}
	
	/**
	 * An empty port is the signal that Constants.getPicUrl and NetWork_Detection.IntNet use to
	 * leave ":port" out of the URL.
	 */
	public static String get_PORT(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String PORT = settings.getString("PORT", "");
		return PORT;
	}
	/**
	 * The key is lowercase "platform". The empty default leaves an empty path segment in the URLs
	 * built from it.
	 */
	public static void set_Platform(Context context, String platform) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("platform", platform);
		editor.commit();
	}
	public static String get_Platform(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String Platform = settings.getString("platform", "");
		return Platform;
	}
	
	/**
	 * The two district JSON caches use distinct keys, "QuHuaJson" and "QuHuaJson_DingJi", so
	 * writing one never overwrites the other.
	 */
	public static String get_QuHuaJson(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String QuHuaJson = settings.getString("QuHuaJson", "");
		return QuHuaJson;
	}
	public static void set_QuHuaJson(Context context, String QuHuaJson) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("QuHuaJson", QuHuaJson);
		editor.commit();
	}
	
	public static String get_QuHuaJson_DingJi(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String QuHuaJson_DingJi = settings.getString("QuHuaJson_DingJi", "");
		return QuHuaJson_DingJi;
	}
	public static void set_QuHuaJson_DingJi(Context context, String QuHuaJson_DingJi) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("QuHuaJson_DingJi", QuHuaJson_DingJi);
		editor.commit();
	}
	
	/**
	 * Weather text is cached verbatim; the getter returns "" until set_Weather has run once.
	 */
	public static String get_Weather(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String Weather = settings.getString("Weather", "");
		return Weather;
	}
	
	public static void set_Weather(Context context, String Weather) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("Weather", Weather);
		editor.commit();
	}
	
	/**
	 * The getter and setter share the key "Locationjsoninfo"; renaming one side alone would make
	 * the stored value unreachable.
	 */
	public static String get_Locationjsoninfo(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String Locationinfo = settings.getString("Locationjsoninfo", "");
		return Locationinfo;
	}
	
	public static void set_Locationjsoninfo(Context context, String Locationinfo) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("Locationjsoninfo", Locationinfo);
		editor.commit();
	}
	
	
	
	/**
	 * Version is an int with default 0, so a stored 0 and a missing value cannot be told apart.
	 */
	public static void set_Version(Context context, int version) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("version", version);
		editor.commit();
	}
	/**
	 * Returns 0 before any set_Version call.
	 */
	public static int get_Version(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		int version = settings.getInt("version", 0);
		return version;
	}
	
	
	/**
	 * The four int flags ZT, GR, QY and BM each sit under their own key and default to 0 when
	 * unset.
	 */
	public static int get_ZT(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		int flag = settings.getInt("ZT", 0);
		return flag;
	}
	
	public static void set_ZT(Context context, int flag) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("ZT", flag);
		editor.commit();
	}
	
	public static int get_GR(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		int flag = settings.getInt("GR", 0);
		return flag;
	}
	
	public static void set_GR(Context context, int flag) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("GR", flag);
		editor.commit();
	}
	
	
	public static int get_QY(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		int flag = settings.getInt("QY", 0);
		return flag;
	}
	
	public static void set_QY(Context context, int flag) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("QY", flag);
		editor.commit();
	}
	
	
	public static int get_BM(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		int flag = settings.getInt("BM", 0);
		return flag;
	}
	
	public static void set_BM(Context context, int flag) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("BM", flag);
		editor.commit();
	}
	
	
	/**
	 * Reads "net_flag", the key set_WSisOK writes; before any write it returns false.
	 */
	public static boolean get_WSisOK(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		boolean flag = settings.getBoolean("net_flag", false);
		return flag;
	}

	public static void set_WSisOK(Context context, boolean flag) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("net_flag", flag);
		editor.commit();
	}
	
	
	
	/**
	 * IsDaiBan is a separate key from "statedaiban" above; the two booleans are stored and read
	 * independently.
	 */
	public static boolean get_IsDaiBan(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		boolean IsDaiBan = settings.getBoolean("IsDaiBan", false);
		return IsDaiBan;
	}
	
	public static void set_IsDaiBan(Context context, boolean IsDaiBan) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("IsDaiBan", IsDaiBan);
		editor.commit();
	}
	
	
	
	
	/**
	 * The three district ids use the keys "districtId", "districtId_wen" and "districtId_cha";
	 * each defaults to "".
	 */
	public static void setOldQuHua(Context context, String districtId) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("districtId", districtId);
		editor.commit();
	}

	public static String getOldQuHua(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String districtId = settings.getString("districtId", "");
		return districtId;
	}
	/**
	 * The _WEN and _CHA variants mirror setOldQuHua with their own keys, so each district choice
	 * is saved independently.
	 */
	public static void setOldQuHua_WEN(Context context, String districtId) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("districtId_wen", districtId);
		editor.commit();
	}

	public static String getOldQuHua_WEN(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String districtId = settings.getString("districtId_wen", "");
		return districtId;
	}
	public static void setOldQuHua_CHA(Context context, String districtId) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("districtId_cha", districtId);
		editor.commit();
	}

	public static String getOldQuHua_CHA(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String districtId = settings.getString("districtId_cha", "");
		return districtId;
	}

	/**
	 * matches() needs the whole string to fit, so only 11-digit strings starting with 1 pass. "1"
	 * plus ten digits is true, ten digits in total is false, and a leading "+" or spaces fail.
	 */
	public static boolean isCellphone(String cellphone) {
		Pattern pattern = Pattern.compile("1[0-9]{10}");
		Matcher matcher = pattern.matcher(cellphone);
		return matcher.matches();
	}

	// 【正则表达式】邮箱格式
	public static boolean isEmail(String strEmail) {
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	/**
	 * Contact fields telnum, email, address and idCard are stored raw with no validation here, so
	 * any check such as isCellphone or isEmail has to happen before the call.
	 */
	public static void settelnum(Context context, String telnum) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("telnum", telnum);
		editor.commit();
	}

	/**
	 * Returns the stored number verbatim, or "" when none was saved.
	 */
	public static String gettelnum(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String telnum = settings.getString("telnum", "");
		return telnum;
	}

	public static void setemail(Context context, String email) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("email", email);
		editor.commit();
	}

	public static String getemail(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String email = settings.getString("email", "");
		return email;
	}

	public static void setaddress(Context context, String address) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("address", address);
		editor.commit();
	}

	public static String getaddress(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String address = settings.getString("address", "");
		return address;
	}

	public static void setidCard(Context context, String idCard) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("idCard", idCard);
		editor.commit();
	}

	/**
	 * The id card number comes back exactly as stored, or "" when unset.
	 */
	public static String getidCard(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String idCard = settings.getString("idCard", "");
		return idCard;
	}
	
	/**
	 * First-run markers are Strings, not booleans. An unset marker reads as "", so callers tell
	 * unset from set by comparing with "".
	 */
	public static void setFristQD(Context context, String FristQD) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("FristQD", FristQD);
		editor.commit();
	}
	
	public static String getFristQD(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String FristQD = settings.getString("FristQD", "");
		return FristQD;
	}
	
	/**
	 * FristGoKan uses its own key, independent of FristQD, so each marker can be set without
	 * affecting the other.
	 */
	public static void setFristGoKan(Context context, String FristGoKan) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("FristGoKan", FristGoKan);
		editor.commit();
	}
	
	public static String getFristGoKan(Context context) {
		SharedPreferences settings = context.getSharedPreferences((String) null,
				Context.MODE_WORLD_READABLE);
		String FristGoKan = settings.getString("FristGoKan", "");
		return FristGoKan;
	}
}
