// Stand-in portal server operations, written for this project: service guides and their types.
package portal;

import com.google.gson.JsonArray;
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
}
