// Stand-in portal server operations, written for this project: my affairs, evaluations, messages and the app version.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class PersonalOps {

	/**
	 * The cases of user p.userIdStr, paged, with their count: p.type "0" those not yet finished (to do),
	 * any other type all; p.state and p.pjState (when given) filter further. DoContent [case as stored].
	 */
	public static String getMyDoList(Store store, Map<String, String> p) {
		String user = p.get("userIdStr");
		JsonArray cases = new JsonArray();
		if (user != null) {
			for (JsonElement item : Store.filter(store.list("cases"), "userid", user)) {
				if (!"0".equals(p.get("type")) || !"2".equals(Store.str(item.getAsJsonObject(), "state"))) {
					cases.add(item);
				}
			}
		}
		cases = Store.filter(Store.filter(cases, "state", p.get("state")), "pjState", p.get("pjState"));
		if (cases.size() == 0) {
			return Store.reply(0, "暂无办件").toString();
		}
		JsonObject answer = Store.reply(1, "获取成功");
		answer.addProperty("count", cases.size());
		answer.add("DoContent", Store.page(cases, p.get("pageNum"), p.get("pageSize")));
		return answer.toString();
	}

	/** One case by p.netCaseId: DoContent {case as stored}. */
	public static String getMyWorkContent(Store store, Map<String, String> p) {
		JsonObject item = Store.find(store.list("cases"), "caseId", p.get("netCaseId"));
		if (item == null) {
			return Store.reply(0, "该办件不存在").toString();
		}
		JsonObject answer = Store.reply(1, "获取成功");
		answer.add("DoContent", item);
		return answer.toString();
	}

	/** The evaluation options: pjTypeContent [{pjTypeName, pjTypeValue}]. */
	public static String queryPjTypeList(Store store, Map<String, String> p) {
		JsonObject answer = Store.reply(1, "获取成功");
		answer.add("pjTypeContent", store.list("pjTypes"));
		return answer.toString();
	}

	/** Stores the evaluation of case p.netCaseId (once per case); the case is then evaluated. */
	public static String postEvaluation(Store store, Map<String, String> p) {
		JsonObject item = Store.find(store.list("cases"), "caseId", p.get("netCaseId"));
		if (item == null) {
			return Store.reply(0, "该办件不存在").toString();
		}
		if ("1".equals(Store.str(item, "pjState"))) {
			return Store.reply(0, "该办件已评价").toString();
		}
		JsonObject evaluation = new JsonObject();
		for (String key : new String[] { "netCaseId", "zxtd", "pjContent", "bsxl", "fwtd" }) {
			evaluation.addProperty(key, p.get(key));
		}
		store.list("evaluations").add(evaluation);
		item.addProperty("pjState", "1");
		return Store.reply(1, "评价成功").toString();
	}

	/** The messages of user p.userIdStr: MessageList [{messageId, Title, Date, Introduction}], with their count. */
	public static String myMessageList(Store store, Map<String, String> p) {
		String user = p.get("userIdStr");
		JsonArray messages = user == null ? new JsonArray() : Store.filter(store.list("messages"), "userid", user);
		if (messages.size() == 0) {
			return Store.reply(0, "暂无消息").toString();
		}
		JsonObject answer = Store.reply(1, "获取成功");
		answer.addProperty("count", messages.size());
		answer.add("MessageList", messages);
		return answer.toString();
	}

	/** The path of the version file of app type p.apkType (served with the APK it names). */
	public static String getApkVersion(Store store, Map<String, String> p) {
		JsonObject version = store.data.getAsJsonObject("apkVersion");
		if (p.get("apkType") == null || !p.get("apkType").equals(Store.str(version, "apkType"))) {
			return Store.reply(0, "没有该类型的安装包").toString();
		}
		JsonObject answer = Store.reply(1, "获取成功");
		answer.addProperty("apkVersionPath", Store.str(version, "apkVersionPath"));
		return answer.toString();
	}
}
