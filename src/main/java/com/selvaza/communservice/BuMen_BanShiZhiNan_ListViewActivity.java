/*
 * Same paged guide list, but next pages are fetched by the department orgId from the intent
 * through getGuideListByCondition instead of by service type.
 */
package com.selvaza.communservice;

import com.selvaza.model.BaseEntity;

import java.util.Map;

import org.json.JSONException;

/**
 * 部门的办事指南列表：同办事指南列表，下一页按部门 orgId 加载
 */
public class BuMen_BanShiZhiNan_ListViewActivity extends BanShiZhiNan_ListViewActivity {

	@Override
	protected BaseEntity requestGuideList(Map<String, String> params, Map<String, Integer> params_int)
			throws JSONException {
		params.put("orgId", getIntent().getStringExtra("orgId"));
		params.put("districtId", districtId);
		return wsClient.getGuideListByCondition("serviceBaseService", params, params_int);
	}
}
