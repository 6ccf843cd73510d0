// Stand-in portal server operations, written for this project: users, login, passwords and avatars.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;
import java.util.Random;

final class AccountOps {
	private static final Random RANDOM = new Random();

	/** The user whose name and password (MD5 hex) match: content = [user], as UserRegister_Activity parses it. */
	public static String checkLogin(Store store, Map<String, String> p) {
		JsonObject user = Store.find(store.list("users"), "userName", p.get("userName"));
		if (user == null || !Store.str(user, "password").equals(p.get("userPassword"))) {
			return Store.reply(0, "用户名或密码错误").toString();
		}
		JsonObject answer = Store.reply(1, "登录成功");
		answer.add("content", content(user));
		return answer.toString();
	}

	/** A code for a new user's phone; userReg checks it. */
	public static String getNewUserValidCode(Store store, Map<String, String> p) {
		String tel = p.get("userTel");
		if (tel == null || tel.isEmpty()) {
			return Store.reply(0, "手机号码不能为空").toString();
		}
		JsonObject answer = Store.reply(1, "验证码已发送");
		answer.addProperty("validCode", issueCode(store, tel));
		return answer.toString();
	}

	/** A new user: refuses a taken name and a code that was not issued for the phone. */
	public static String userReg(Store store, Map<String, String> p) {
		JsonArray users = store.list("users");
		if (Store.find(users, "userName", p.get("userName")) != null) {
			return Store.reply(0, "用户名已存在").toString();
		}
		JsonObject code = Store.find(store.list("validCodes"), "userTel", p.get("userTelNum"));
		if (code == null || !Store.str(code, "validCode").equals(p.get("code"))) {
			return Store.reply(0, "验证码错误").toString();
		}
		JsonObject user = new JsonObject();
		user.addProperty("userid", store.nextId("users"));
		user.addProperty("userName", p.get("userName"));
		user.addProperty("password", p.get("password"));
		user.addProperty("potraitImgAdd", "files/avatar/default.png");
		setInfo(user, p);
		users.add(user);
		JsonObject answer = Store.reply(1, "注册成功");
		answer.addProperty("userid", Store.str(user, "userid"));
		return answer.toString();
	}

	/** A code for a registered phone: userTel and validateCode, as ShouJiYanZheng_MainActivity reads them. */
	public static String findMyPassword(Store store, Map<String, String> p) {
		String tel = p.get("userTel");
		if (Store.find(store.list("users"), "telnum", tel) == null) {
			return Store.reply(0, "该手机号码未注册").toString();
		}
		JsonObject answer = Store.reply(1, "验证码已发送");
		answer.addProperty("userTel", tel);
		answer.addProperty("validateCode", issueCode(store, tel));
		return answer.toString();
	}

	/** The new password of the user with that phone, once a code was issued for it (findMyPassword). */
	public static String saveNewPassword(Store store, Map<String, String> p) {
		JsonObject user = Store.find(store.list("users"), "telnum", p.get("userTel"));
		JsonObject code = Store.find(store.list("validCodes"), "userTel", p.get("userTel"));
		if (user == null || code == null) {
			return Store.reply(0, "该手机号码未验证").toString();
		}
		store.list("validCodes").remove(code);
		user.addProperty("password", p.get("newPassword"));
		return Store.reply(1, "密码设置成功，请重新登录").toString();
	}

	/** Checks the old password, then saves the new one. */
	public static String modifyPass(Store store, Map<String, String> p) {
		JsonObject user = Store.find(store.list("users"), "userid", p.get("userIdStr"));
		if (user == null || !Store.str(user, "password").equals(p.get("oldPassword"))) {
			return Store.reply(0, "原密码错误").toString();
		}
		user.addProperty("password", p.get("newPassword"));
		return Store.reply(1, "密码修改成功").toString();
	}

	/** Saves the user's info; content = [user], as checkLogin answers it. */
	public static String modifyUserInfo(Store store, Map<String, String> p) {
		JsonObject user = Store.find(store.list("users"), "userid", p.get("userIdStr"));
		if (user == null) {
			return Store.reply(0, "用户不存在").toString();
		}
		setInfo(user, p);
		JsonObject answer = Store.reply(1, "修改成功");
		answer.add("content", content(user));
		return answer.toString();
	}

	/** Stores the picture (base64 text) and answers its address, served under files/. */
	public static String modifyPotraitImg(Store store, Map<String, String> p) {
		JsonObject user = Store.find(store.list("users"), "userid", p.get("userIdStr"));
		if (user == null || p.get("potraitImg") == null) {
			return Store.reply(0, "头像上传失败").toString();
		}
		String path = "files/avatar/" + Store.str(user, "userid") + "_" + store.nextId("avatars") + ".jpg";
		store.files.put(path, Base64.getMimeDecoder().decode(p.get("potraitImg")));
		user.addProperty("potraitImgAdd", path);
		JsonObject answer = Store.reply(1, "头像修改成功");
		answer.addProperty("potraitImgAdd", path);
		return answer.toString();
	}

	private static String issueCode(Store store, String tel) {
		JsonArray codes = store.list("validCodes");
		JsonObject code = Store.find(codes, "userTel", tel);
		if (code == null) {
			code = new JsonObject();
			code.addProperty("userTel", tel);
			codes.add(code);
		}
		code.addProperty("validCode", String.format("%06d", RANDOM.nextInt(1000000)));
		return Store.str(code, "validCode");
	}

	private static void setInfo(JsonObject user, Map<String, String> p) {
		user.addProperty("truename", p.get("userTrueName"));
		user.addProperty("telnum", p.get("userTelNum"));
		user.addProperty("email", p.get("userEmail"));
		user.addProperty("address", p.get("address"));
		user.addProperty("idCard", p.get("idCard"));
	}

	/** [user] without its password. */
	private static JsonArray content(JsonObject user) {
		JsonObject shown = new JsonObject();
		for (Map.Entry<String, JsonElement> field : user.entrySet()) {
			if (!field.getKey().equals("password")) {
				shown.add(field.getKey(), field.getValue());
			}
		}
		JsonArray content = new JsonArray();
		content.add(shown);
		return content;
	}
}
