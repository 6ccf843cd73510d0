// Stand-in for the portal server's database, written for this project: the data of
// stubs/server/data.json held in memory, growing with what the app sends; nothing is persisted.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class Store {
	/** The whole data set: top-level keys as in data.json. */
	public final JsonObject data;
	/** Files the app uploaded, by path as served (e.g. "files/avatar/1001.jpg"). */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final File dir;
	private final Map<String, Integer> ids = new HashMap<String, Integer>();

	Store(File dataFile) throws IOException {
		Reader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), "UTF-8");
		try {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		} finally {
			reader.close();
		}
		dir = dataFile.getAbsoluteFile().getParentFile();
	}

	/** The list under key, created empty when the data has none. */
	public JsonArray list(String key) {
		if (!data.has(key)) {
			data.add(key, new JsonArray());
		}
		return data.getAsJsonArray(key);
	}

	/** The items of list whose field holds value (all items when value is null). */
	public static JsonArray filter(JsonArray list, String field, String value) {
		JsonArray found = new JsonArray();
		for (JsonElement item : list) {
			if (value == null || value.equals(str(item.getAsJsonObject(), field))) {
				found.add(item);
			}
		}
		return found;
	}

	/** The first item of list whose field holds value, or null. */
	public static JsonObject find(JsonArray list, String field, String value) {
		for (JsonElement item : list) {
			if (value != null && value.equals(str(item.getAsJsonObject(), field))) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	/** The field as a string; null when absent or JSON null. */
	public static String str(JsonObject item, String field) {
		JsonElement value = item.get(field);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	/** A new id for an item of the list under key: 1001, 1002, ... per key. */
	public String nextId(String key) {
		Integer last = ids.get(key);
		int id = last == null ? 1001 : last + 1;
		ids.put(key, id);
		return String.valueOf(id);
	}

	/** Page pageNum (from 1) of pageSize items; pageNum or pageSize null or below 1 means all. */
	public static JsonArray page(JsonArray list, String pageNum, String pageSize) {
		int num = pageNum == null ? 0 : Integer.parseInt(pageNum);
		int size = pageSize == null ? 0 : Integer.parseInt(pageSize);
		if (num < 1 || size < 1) {
			return list;
		}
		JsonArray page = new JsonArray();
		for (int i = (num - 1) * size; i < list.size() && i < num * size; i++) {
			page.add(list.get(i));
		}
		return page;
	}

	/** An answer {"state":state,"msg":msg} for an op to add its fields to. */
	public static JsonObject reply(int state, String msg) {
		JsonObject answer = new JsonObject();
		answer.addProperty("state", state);
		answer.addProperty("msg", msg);
		return answer;
	}

	/** The bytes served at path ("files/..."): an uploaded file, else one under stubs/server/files. */
	public byte[] file(String path) throws IOException {
		if (files.containsKey(path)) {
			return files.get(path);
		}
		File file = new File(dir, path);
		if (!path.startsWith("files/") || !file.isFile()) {
			return null;
		}
		return Files.readAllBytes(file.toPath());
	}
}
