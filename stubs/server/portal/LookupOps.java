// Stand-in portal server operations, written for this project: case look-ups and searches.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class LookupOps {

	/** The case whose QR token is p.qrValues: DoContent {caseId, caseNo, serviceName, ...}. */
	public static String progressQrSelect(Store store, Map<String, String> p) {
		return oneCase(Store.find(store.list("cases"), "qrCode", p.get("qrValues")), "该二维码没有对应的办件");
	}

	/** The case whose number is p.caseNo, as progressQrSelect gives it. */
	public static String progressSelect(Store store, Map<String, String> p) {
		return oneCase(Store.find(store.list("cases"), "caseNo", p.get("caseNo")), "没有该编号的办件");
	}

	/** The consultations whose letter code and search code are p.letterCode and p.searchCode. */
	public static String getMyConsultList(Store store, Map<String, String> p) {
		return byCodes(store.list("consults"), p, "ConsultList", "咨询");
	}

	/** The complaints whose letter code and search code are p.letterCode and p.searchCode. */
	public static String getMyComplaintList(Store store, Map<String, String> p) {
		return byCodes(store.list("complaints"), p, "ComplaintList", "投诉");
	}

	private static String oneCase(JsonObject found, String missing) {
		if (found == null) {
			return Store.reply(0, missing).toString();
		}
		JsonObject answer = Store.reply(1, "查询成功");
		answer.add("DoContent", found);
		return answer.toString();
	}

	// Rows {id, Title, Date, Content} of the items that match both codes.
	private static String byCodes(JsonArray items, Map<String, String> p, String key, String what) {
		JsonArray list = new JsonArray();
		for (JsonElement element : Store.filter(items, "letterCode", p.get("letterCode"))) {
			JsonObject item = element.getAsJsonObject();
			if (p.get("letterCode") != null && p.get("searchCode") != null
					&& p.get("searchCode").equals(Store.str(item, "searchCode"))) {
				JsonObject row = new JsonObject();
				for (String field : new String[] { "id", "Title", "Date", "Content" }) {
					row.addProperty(field, Store.str(item, field));
				}
				list.add(row);
			}
		}
		if (list.size() == 0) {
			return Store.reply(0, "信件编号或查询码错误，没有找到该" + what).toString();
		}
		JsonObject answer = Store.reply(1, "查询成功");
		answer.add(key, list);
		return answer.toString();
	}
}
