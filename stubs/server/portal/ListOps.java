// Stand-in portal server operations, written for this project: power, negative and responsibility lists, and statistics.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class ListOps {

	/** All power-list types (powerTypeId, powerTypeName). */
	public static String getPowerTypeList(Store store, Map<String, String> p) {
		return list(store.list("powerTypes"), "powerTypeList", "暂无权力类别");
	}

	/** The powers of type p.powerTypeId. */
	public static String getPowerList(Store store, Map<String, String> p) {
		return list(Store.filter(store.list("powers"), "powerTypeId", p.get("powerTypeId")), "powerList", "暂无权力事项");
	}

	/** The powers whose name holds p.keyValue. */
	public static String getPowerListByCondition(Store store, Map<String, String> p) {
		String keyValue = p.get("keyValue") == null ? "" : p.get("keyValue");
		JsonArray found = new JsonArray();
		for (JsonElement item : store.list("powers")) {
			String name = Store.str(item.getAsJsonObject(), "powerName");
			if (name != null && name.contains(keyValue)) {
				found.add(item);
			}
		}
		return list(found, "powerList", "没有找到相关权力事项");
	}

	/** One power by p.powerId, its fields at the top level. */
	public static String getPowerContent(Store store, Map<String, String> p) {
		return item(store.list("powers"), "powerId", p.get("powerId"), "该权力事项不存在");
	}

	/** The whole negative list. */
	public static String getFuMianQinDanList(Store store, Map<String, String> p) {
		return list(store.list("fuMian"), "fuMian", "暂无负面清单");
	}

	/** One negative-list item by p.fuMianId. */
	public static String getFuMianCon(Store store, Map<String, String> p) {
		return item(store.list("fuMian"), "fuMianId", p.get("fuMianId"), "该负面清单不存在");
	}

	/** The departments' responsibilities. */
	public static String getDepartmentResponsibilityList(Store store, Map<String, String> p) {
		return list(store.list("responsibilities"), "ResponsibilityList", "暂无监管清单");
	}

	/** One responsibility by p.responsibilityId. */
	public static String getDepartmentResponsibilityCon(Store store, Map<String, String> p) {
		return item(store.list("responsibilities"), "responsibilityId", p.get("responsibilityId"), "该监管清单不存在");
	}

	/** Counts of the cases: the total, then one per state name in order of first appearance (value: [{name, num}]). */
	public static String getDoStatistics(Store store, Map<String, String> p) {
		JsonArray cases = store.list("cases");
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		counts.put("办件总数", cases.size());
		for (JsonElement item : cases) {
			String name = Store.str(item.getAsJsonObject(), "stateName");
			counts.put(name, counts.containsKey(name) ? counts.get(name) + 1 : 1);
		}
		JsonArray value = new JsonArray();
		for (Map.Entry<String, Integer> count : counts.entrySet()) {
			JsonObject figure = new JsonObject();
			figure.addProperty("name", count.getKey());
			figure.addProperty("num", count.getValue());
			value.add(figure);
		}
		JsonObject answer = Store.reply(1, "获取成功");
		answer.add("value", value);
		return answer.toString();
	}

	private static String list(JsonArray items, String field, String none) {
		if (items.size() == 0) {
			return Store.reply(0, none).toString();
		}
		JsonObject answer = Store.reply(1, "获取成功");
		answer.add(field, items);
		return answer.toString();
	}

	private static String item(JsonArray list, String field, String id, String none) {
		JsonObject found = Store.find(list, field, id);
		if (found == null) {
			return Store.reply(0, none).toString();
		}
		JsonObject answer = Store.reply(1, "获取成功");
		for (Map.Entry<String, JsonElement> entry : found.entrySet()) {
			answer.add(entry.getKey(), entry.getValue());
		}
		return answer.toString();
	}
}
