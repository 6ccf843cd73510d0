// Stand-in portal server operations, written for this project: news and notices.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class NewsOps {

	/** Page p.pageNum (p.pageSize items) of the news of p.districtId; an empty page is state 0. */
	public static String getNewsList(Store store, Map<String, String> p) {
		return page(store, p, "news", "newsList", "暂无新闻");
	}

	/** One news item by p.newsId: content, title, date and its picture as picurl. */
	public static String getNewsContent(Store store, Map<String, String> p) {
		JsonObject news = Store.find(store.list("news"), "newsId", p.get("newsId"));
		if (news == null) {
			return Store.reply(0, "该新闻不存在").toString();
		}
		JsonObject answer = Store.reply(1, "获取成功");
		answer.addProperty("newsId", Store.str(news, "newsId"));
		answer.addProperty("title", Store.str(news, "title"));
		answer.addProperty("date", Store.str(news, "date"));
		answer.addProperty("content", Store.str(news, "content"));
		answer.addProperty("picurl", Store.str(news, "newsPictureSrc"));
		return answer.toString();
	}

	/** Page p.pageNum (p.pageSize items) of the notices of p.districtId; an empty page is state 0. */
	public static String getNoticeList(Store store, Map<String, String> p) {
		return page(store, p, "notices", "noticeList", "暂无公告");
	}

	/** One notice by p.noticeId: title, content and date. */
	public static String getNoticeContent(Store store, Map<String, String> p) {
		JsonObject notice = Store.find(store.list("notices"), "noticeid", p.get("noticeId"));
		if (notice == null) {
			return Store.reply(0, "该公告不存在").toString();
		}
		JsonObject answer = Store.reply(1, "获取成功");
		answer.addProperty("noticeid", Store.str(notice, "noticeid"));
		answer.addProperty("title", Store.str(notice, "title"));
		answer.addProperty("date", Store.str(notice, "date"));
		answer.addProperty("content", Store.str(notice, "content"));
		return answer.toString();
	}

	private static String page(Store store, Map<String, String> p, String key, String field, String none) {
		JsonArray items = Store.page(Store.filter(store.list(key), "districtId", p.get("districtId")),
				p.get("pageNum"), p.get("pageSize"));
		if (items.size() == 0) {
			return Store.reply(0, none).toString();
		}
		JsonObject answer = Store.reply(1, "获取成功");
		answer.add(field, items);
		return answer.toString();
	}
}
