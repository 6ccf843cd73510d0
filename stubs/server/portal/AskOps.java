// Stand-in portal server operations, written for this project: consultations, complaints and common questions (FAQs).
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Serves the consultation, complaint and common-question calls from Store's JSON lists. List calls
 * keep only items with displayFlag "1", sort them newest first by comparing their Date text, and
 * page them with Store.page. Detail calls add the shared codes and the replys array to the item's
 * own title, date and content. Posting requires five non-blank fields and a known department, then
 * appends an item with a year-based letter code and a random six-digit search code.
 */
final class AskOps {

	private static final Random RANDOM = new Random();

	/** Public consultations, newest first, paged: ConsultList [{id, Title, Date, Content}]. */
	public static String getConsultList(Store store, Map<String, String> p) {
		JsonObject answer = Store.reply(1, "获取成功");
		answer.add("ConsultList", titles(store.list("consults"), p));
		return answer.toString();
	}

	/** Public complaints, newest first, paged: ComplaintList [{id, Title, Date, Content}]. */
	public static String getComplaintList(Store store, Map<String, String> p) {
		JsonObject answer = Store.reply(1, "获取成功");
		answer.add("ComplaintList", titles(store.list("complaints"), p));
		return answer.toString();
	}

	/** One consultation by p.consultId, with its codes and replies {orgName, replyDate, content}. */
	public static String getConsultContent(Store store, Map<String, String> p) {
		JsonObject item = Store.find(store.list("consults"), "id", p.get("consultId"));
		if (item == null) {
			return Store.reply(0, "该咨询不存在").toString();
		}
		JsonObject answer = details(item);
		answer.addProperty("zixunTitle", Store.str(item, "Title"));
		answer.addProperty("zixunDate", Store.str(item, "Date"));
		answer.addProperty("zixunContent", Store.str(item, "Content"));
		return answer.toString();
	}

	/** One complaint by p.complaintId, with its codes and replies {caseEndUserId, caseEndDate, replyContent}. */
	public static String getComplaintContent(Store store, Map<String, String> p) {
		JsonObject item = Store.find(store.list("complaints"), "id", p.get("complaintId"));
		if (item == null) {
			return Store.reply(0, "该投诉不存在").toString();
		}
		JsonObject answer = details(item);
		answer.addProperty("tousuTitle", Store.str(item, "Title"));
		answer.addProperty("tousuDate", Store.str(item, "Date"));
		answer.addProperty("tousuContent", Store.str(item, "Content"));
		return answer.toString();
	}

	/** Stores a consultation with the letter and search codes it issues. */
	public static String postConsult(Store store, Map<String, String> p) {
		return post(store, p, "consults", "ZX", "咨询");
	}

	/** Stores a complaint with the letter and search codes it issues. */
	public static String postComplaint(Store store, Map<String, String> p) {
		return post(store, p, "complaints", "TS", "投诉");
	}

	/** The common questions: ProblemList and problemList [{askId, askTitle, Date}] (both readers). */
	public static String getCommonProblemList(Store store, Map<String, String> p) {
		JsonArray list = new JsonArray();
		for (JsonElement element : Store.page(store.list("problems"), p.get("pageNum"), p.get("pageSize"))) {
			JsonObject item = element.getAsJsonObject();
			JsonObject row = new JsonObject();
			row.addProperty("askId", Store.str(item, "askId"));
			row.addProperty("askTitle", Store.str(item, "askTitle"));
			row.addProperty("Date", Store.str(item, "Date"));
			list.add(row);
		}
		JsonObject answer = Store.reply(1, "获取成功");
		answer.add("ProblemList", list);
		answer.add("problemList", list);
		return answer.toString();
	}

	/** One common question by p.askId: askId, askTitle, askContent, Date, answer. */
	public static String getProblemContent(Store store, Map<String, String> p) {
		JsonObject item = Store.find(store.list("problems"), "askId", p.get("askId"));
		if (item == null) {
			return Store.reply(0, "该问题不存在").toString();
		}
		JsonObject answer = Store.reply(1, "获取成功");
		for (Map.Entry<String, JsonElement> field : item.entrySet()) {
			answer.add(field.getKey(), field.getValue());
		}
		return answer.toString();
	}

	// The public items (displayFlag 1) by date, newest first, as list rows.
	private static JsonArray titles(JsonArray items, Map<String, String> p) {
		List<JsonObject> sorted = new ArrayList<JsonObject>();
		for (JsonElement element : Store.filter(items, "displayFlag", "1")) {
			sorted.add(element.getAsJsonObject());
		}
		Collections.sort(sorted, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Store.str(b, "Date").compareTo(Store.str(a, "Date"));
			}
		});
		JsonArray all = new JsonArray();
		for (JsonObject item : sorted) {
			JsonObject row = new JsonObject();
			for (String field : new String[] { "id", "Title", "Date", "Content" }) {
				row.addProperty(field, Store.str(item, field));
			}
			all.add(row);
		}
		return Store.page(all, p.get("pageNum"), p.get("pageSize"));
	}

	// The fields both detail answers share.
	private static JsonObject details(JsonObject item) {
		JsonObject answer = Store.reply(1, "获取成功");
		for (String field : new String[] { "letterCode", "searchCode", "displayFlag", "isMsNotice" }) {
			answer.addProperty(field, Store.str(item, field));
		}
		answer.add("replys", item.get("replys"));
		return answer;
	}

	private static String post(Store store, Map<String, String> p, String key, String prefix, String what) {
		for (String field : new String[] { "departmentId", "userName", "telNum", "title", "content" }) {
			if (p.get(field) == null || p.get(field).trim().isEmpty()) {
				return Store.reply(0, what + "信息不完整").toString();
			}
		}
		if (Store.find(store.list("departments"), "departmentId", p.get("departmentId")) == null) {
			return Store.reply(0, "没有该部门").toString();
		}
		String id = store.nextId(key);
		Date now = new Date();
		JsonObject item = new JsonObject();
		item.addProperty("id", id);
		item.addProperty("Title", p.get("title"));
		item.addProperty("Date", new SimpleDateFormat("yyyy-MM-dd").format(now));
		item.addProperty("Content", p.get("content"));
		for (String field : new String[] { "departmentId", "userName", "telNum", "email", "postalCode", "adress",
				"isEmailNotice" }) {
			item.addProperty(field, p.get(field));
		}
		item.addProperty("displayFlag", "0".equals(p.get("displayFlag")) ? "0" : "1");
		item.addProperty("isMsNotice", "0");
		item.addProperty("letterCode", prefix + new SimpleDateFormat("yyyy").format(now) + id);
		item.addProperty("searchCode", String.format("%06d", RANDOM.nextInt(1000000)));
		item.add("replys", new JsonArray());
		store.list(key).add(item);
		return Store.reply(1, "发表" + what + "成功").toString();
	}
}
