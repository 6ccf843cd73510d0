// Stand-in portal server operations, written for this project: areas.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class AreaOps {

	/**
	 * The sub-areas of p.parentId; with no parentId, the top level: the areas that have sub-areas,
	 * in data order (the province, then its cities), which the picker lists first.
	 */
	public static String getAreaByParentId(Store store, Map<String, String> p) {
		JsonArray areas = store.list("areas");
		String parentId = p.get("parentId");
		JsonArray found = new JsonArray();
		if (parentId == null || parentId.equals("")) {
			for (JsonElement area : areas) {
				if (Store.find(areas, "pId", Store.str(area.getAsJsonObject(), "id")) != null) {
					found.add(area);
				}
			}
		} else {
			found = Store.filter(areas, "pId", parentId);
		}
		if (found.size() == 0) {
			return Store.reply(0, "没有下级区划").toString();
		}
		JsonObject answer = Store.reply(1, "获取成功");
		answer.add("AreaList", found);
		return answer.toString();
	}
}
