// Stand-in portal server operations, written for this project: service guides and their types.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class GuideOps {

	/** The service types of p.type: "gr" (personal), "qy" (enterprise) or "zt" (themes). */
	public static String getGuideTypeByType(Store store, Map<String, String> p) {
		JsonObject types = store.data.getAsJsonObject("guideTypes");
		String type = p.get("type");
		if (type == null || !types.has(type)) {
			return Store.reply(0, "没有该类服务").toString();
		}
		JsonArray content = types.getAsJsonArray(type);
		JsonObject answer = Store.reply(1, "获取成功");
		answer.addProperty("Count", content.size());
		answer.add("content", content);
		return answer.toString();
	}

	/** The departments of district p.districtId: departmentList [{departmentId, departmentName, districtId}]. */
	public static String getDepartmentsByAreaId(Store store, Map<String, String> p) {
		JsonObject answer = Store.reply(1, "获取成功");
		answer.add("departmentList", Store.filter(store.list("departments"), "districtId", p.get("districtId")));
		return answer.toString();
	}

	/** The guides of type p.typeId in area p.districtId, paged: count and GuideList [{guideId, title, chargeName}]. */
	public static String getGuideList(Store store, Map<String, String> p) {
		return guides(store, Store.filter(store.list("guides"), "typeId", p.get("typeId")), p);
	}

	/** The guides that match every given filter: orgId, typeId, classifyId, keyValue (in the title), districtId; paged. */
	public static String getGuideListByCondition(Store store, Map<String, String> p) {
		JsonArray found = Store.filter(Store.filter(Store.filter(store.list("guides"), "orgId", p.get("orgId")),
				"typeId", p.get("typeId")), "classifyId", p.get("classifyId"));
		JsonArray titled = new JsonArray();
		for (JsonElement guide : found) {
			String title = Store.str(guide.getAsJsonObject(), "title");
			if (p.get("keyValue") == null || title != null && title.contains(p.get("keyValue"))) {
				titled.add(guide);
			}
		}
		return guides(store, titled, p);
	}

	/** One guide by p.guideId: guideId, title, chargeName and its sections [{name, content}]. */
	public static String getGuideCon(Store store, Map<String, String> p) {
		JsonObject guide = Store.find(store.list("guides"), "guideId", p.get("guideId"));
		if (guide == null) {
			return Store.reply(0, "该办事指南不存在").toString();
		}
		JsonObject answer = Store.reply(1, "获取成功");
		for (String field : new String[] { "guideId", "title", "chargeName", "sections" }) {
			answer.add(field, guide.get(field));
		}
		return answer.toString();
	}

	/** The hot services of area p.districtId: ServerList [{ServerId, ServerName, type}]. */
	public static String getHotServerList(Store store, Map<String, String> p) {
		JsonArray list = new JsonArray();
		for (JsonElement item : store.list("hotServers")) {
			JsonObject hot = item.getAsJsonObject();
			if (inArea(store, Store.str(hot, "districtId"), p.get("districtId"))) {
				JsonObject row = new JsonObject();
				row.add("ServerId", hot.get("ServerId"));
				row.add("ServerName", hot.get("ServerName"));
				row.add("type", hot.get("type"));
				list.add(row);
			}
		}
		JsonObject answer = Store.reply(1, "获取成功");
		answer.add("ServerList", list);
		return answer.toString();
	}

	/** One hot service by p.serverId: ServerId (the id of its guide), ServerName, type. */
	public static String getHotServerContent(Store store, Map<String, String> p) {
		JsonObject hot = Store.find(store.list("hotServers"), "ServerId", p.get("serverId"));
		if (hot == null) {
			return Store.reply(0, "该服务不存在").toString();
		}
		JsonObject answer = Store.reply(1, "获取成功");
		answer.add("ServerId", hot.get("ServerId"));
		answer.add("ServerName", hot.get("ServerName"));
		answer.add("type", hot.get("type"));
		return answer.toString();
	}

	/** The guides of list in area p.districtId, page p.pageNum of p.pageSize; state 0 when that page is empty. */
	private static String guides(Store store, JsonArray list, Map<String, String> p) {
		JsonArray inArea = new JsonArray();
		for (JsonElement item : list) {
			if (inArea(store, Store.str(item.getAsJsonObject(), "districtId"), p.get("districtId"))) {
				JsonObject guide = item.getAsJsonObject();
				JsonObject row = new JsonObject();
				row.add("guideId", guide.get("guideId"));
				row.add("title", guide.get("title"));
				row.add("chargeName", guide.get("chargeName"));
				inArea.add(row);
			}
		}
		JsonArray page = Store.page(inArea, p.get("pageNum"), p.get("pageSize"));
		if (page.size() == 0) {
			return Store.reply(0, "暂无相关办事指南").toString();
		}
		JsonObject answer = Store.reply(1, "获取成功");
		answer.addProperty("count", inArea.size());
		answer.add("GuideList", page);
		return answer.toString();
	}

	/** Whether districtId is area or an area within it (by the pId of stubs/server/data.json's areas); any area when area is null. */
	private static boolean inArea(Store store, String districtId, String area) {
		for (String id = districtId; id != null; ) {
			if (id.equals(area)) {
				return true;
			}
			JsonObject parent = Store.find(store.list("areas"), "id", id);
			id = parent == null ? null : Store.str(parent, "pId");
		}
		return area == null;
	}
}
