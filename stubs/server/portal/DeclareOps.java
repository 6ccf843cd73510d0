// Stand-in portal server operations, written for this project: materials and online declarations.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Map;

final class DeclareOps {

	/** The materials of the guide p.serviceId; state 0 when it needs none. */
	public static String getServiceMaterials(Store store, Map<String, String> p) {
		JsonArray materials = Store.filter(store.list("materials"), "guideId", p.get("serviceId"));
		if (p.get("serviceId") == null || materials.size() == 0) {
			return Store.reply(0, "该事项无需提交材料").toString();
		}
		JsonObject answer = Store.reply(1, "获取成功");
		answer.add("materialContent", materials);
		return answer.toString();
	}

	/** Stores the uploaded file (base64 text in p.materialDataFlow) for the user and guide; answers its caseId. */
	public static String postMaterial(Store store, Map<String, String> p) {
		if (Store.find(store.list("users"), "userid", p.get("userid")) == null) {
			return Store.reply(0, "请先登录").toString();
		}
		String caseId = store.nextId("materialFiles");
		String path = "files/materials/" + p.get("userid") + "/" + p.get("guideId") + "/" + caseId + "." + p.get("suffix");
		String data = p.get("materialDataFlow");
		store.files.put(path, Base64.getMimeDecoder().decode(data == null ? "" : data));
		JsonObject file = new JsonObject();
		file.addProperty("caseId", caseId);
		file.addProperty("userid", p.get("userid"));
		file.addProperty("guideId", p.get("guideId"));
		file.addProperty("materialId", p.get("materialIdStr"));
		file.addProperty("materialName", p.get("materialName"));
		file.addProperty("path", path);
		store.list("materialFiles").add(file);
		JsonObject answer = Store.reply(1, "上传成功");
		answer.addProperty("caseId", caseId);
		return answer.toString();
	}

	/**
	 * Stores the user's declaration of the guide with its attachment ids (p.attaIds) and opens its case,
	 * not yet accepted, among the user's affairs; answers its Declareid.
	 */
	public static String onlineDeclare(Store store, Map<String, String> p) {
		if (Store.find(store.list("users"), "userid", p.get("userid")) == null) {
			return Store.reply(0, "请先登录").toString();
		}
		JsonObject guide = Store.find(store.list("guides"), "guideId", p.get("guideId"));
		if (guide == null) {
			return Store.reply(0, "办事事项不存在").toString();
		}
		String declareId = store.nextId("declarations");
		JsonObject declaration = new JsonObject();
		declaration.addProperty("Declareid", declareId);
		for (Map.Entry<String, String> param : p.entrySet()) {
			declaration.addProperty(param.getKey(), param.getValue());
		}
		store.list("declarations").add(declaration);
		JsonObject item = new JsonObject();
		item.addProperty("caseId", store.nextId("cases"));
		item.addProperty("caseNo", "BJ" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + declareId);
		item.addProperty("guideId", p.get("guideId"));
		item.addProperty("serviceName", Store.str(guide, "title"));
		item.addProperty("departmentName", Store.str(guide, "chargeName"));
		item.addProperty("applicant", p.get("userTrueName"));
		item.addProperty("userid", p.get("userid"));
		item.addProperty("state", "0");
		item.addProperty("stateName", "未受理");
		item.addProperty("applyDate", LocalDate.now().toString());
		item.addProperty("pjState", "0");
		store.list("cases").add(item);
		JsonObject answer = Store.reply(1, "申报成功，请等待受理");
		answer.addProperty("Declareid", declareId);
		return answer.toString();
	}
}
