/*
 * Reuses FuMian_ListActivity's list-and-detail screen for supervision responsibilities. The
 * constructor sets the title and the id key, and the overrides supply the row text, detail text,
 * failure text and the two web service requests.
 */
package com.selvaza.communservice;

import com.selvaza.model.BaseEntity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监管清单：同负面清单，列出各部门的监管责任，点击查看内容
 */
public class Responsibility_ListActivity extends FuMian_ListActivity {
	/**
	 * These parent fields are set in the constructor, which runs before onCreate, so they are in
	 * place when the parent builds its screen.
	 */
	public Responsibility_ListActivity() {
		title = "监管清单";
		idKey = "responsibilityId";
	}

	// 失败的提示
	@Override
	protected String failureText(BaseEntity baseEntity) {
		return baseEntity.getMsg();
	}

	// 一行：部门：标题
	@Override
	protected String rowText(JSONObject item) throws JSONException {
		// For example, departmentName "A" and title "B" give "A：B". A missing key throws
		// JSONException to the caller.
		return item.getString("departmentName") + "：" + item.getString("title");
	}

	@Override
	protected String contentText(JSONObject content) throws JSONException {
		// The detail text is the department line, a blank line, then the content.
		return "责任部门：" + content.getString("departmentName") + "\n\n" + content.getString("content");
	}

	/**
	 * 1 监管清单，2 一项的内容（params 中为 responsibilityId）
	 */
	@Override
	protected BaseEntity requestData(int what, Map<String, String> params, Map<String, Integer> params_int)
			throws JSONException {
		// Any what other than 1 falls through to the single-item content request.
		if (what == 1) {
			return wsClient.getDepartmentResponsibilityList("serviceBaseService", params, params_int);
		}
		return wsClient.getDepartmentResponsibilityCon("serviceBaseService", params, params_int);
	}
}
