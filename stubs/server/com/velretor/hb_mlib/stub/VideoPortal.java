// 替身服务器（stand-in server）的视频门户部分：代替微视频/英语世界的资源门户，它不是真实的服务器。
// Stand-in server for the library's servers: the video portal (list, show, groups), not the real one.
package com.velretor.hb_mlib.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velretor.hb_mlib.stub.StubServer.Reply;

import static com.velretor.hb_mlib.stub.LibraryServlet.obj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The portal's resources: paged lists by catid/nav/search, one resource's parts, the groups. */
final class VideoPortal {

	private final JSONObject portal;
	private final List<JSONObject> resources;

	VideoPortal(JSONObject portal) {
		this.portal = portal;
		this.resources = LibraryServlet.objects(portal.getJSONArray("resources"));
	}

	/** catid, nav ("" or absent = all), search, sort, order, max, offset; body "null" when nothing is left. */
	Reply list(Map<String, String> p) {
		String catid = p.getOrDefault("catid", "");
		String nav = p.getOrDefault("nav", "");
		String search = p.getOrDefault("search", "");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject r : resources) {
			if ((catid.isEmpty() || catid.equals(r.getString("catid")))
					&& (nav.isEmpty() || r.getJSONArray("nav").contains(nav))
					&& r.getString("name").contains(search)) {
				found.add(r);
			}
		}
		String sort = p.getOrDefault("sort", "id");
		Comparator<JSONObject> order = sort.equals("id") ? Comparator.comparingInt(r -> r.getIntValue("id"))
				: Comparator.comparing(r -> r.getString(sort.equals("name") ? "name" : "date"));
		found.sort("desc".equalsIgnoreCase(p.get("order")) ? order.reversed() : order);
		List<JSONObject> page = LibraryServlet.slice(found, LibraryServlet.num(p, "offset", 0), LibraryServlet.num(p, "max", 10));
		if (page.isEmpty()) {
			return Reply.json("null");
		}
		JSONArray items = new JSONArray();
		for (JSONObject r : page) {
			items.add(item(r));
		}
		return Reply.json(items);
	}

	private JSONObject item(JSONObject r) {
		String id = r.getString("id");
		JSONArray h = r.getJSONArray("hot");
		return obj("id", id, "catid", r.getString("catid"), "name", r.getString("name"), "date", r.getString("date"),
				"groups", r.getString("groups"),
				"url", obj("photo", portal.getString("photo").replace("{id}", id), "show", portal.getString("show").replace("{id}", id)),
				"hot", obj("collect", h.getString(0), "play", h.getString(1), "down", h.getString(2), "recommend", h.getString(3)));
	}

	/** {"serial":[{name,mediaformat,url:"{\"play\":...}"}],"metadata":"..."} for resource "id". */
	Reply show(Map<String, String> p) {
		for (JSONObject r : resources) {
			if (r.getString("id").equals(p.get("id"))) {
				JSONArray serial = new JSONArray();
				JSONArray parts = portal.getJSONObject("parts").getJSONArray(r.getString("parts"));
				for (int n = 0; n < parts.size(); n++) {
					JSONArray part = parts.getJSONArray(n);
					String play = portal.getString("play").replace("{id}", r.getString("id"))
							.replace("{n}", String.valueOf(n + 1)).replace("{ext}", part.getString(2));
					serial.add(obj("name", r.getString("name") + " " + part.getString(0), "mediaformat", part.getString(1),
							"url", obj("play", play).toJSONString()));
				}
				return Reply.json(obj("serial", serial, "metadata", portal.getString("metadata")
						.replace("{groups}", r.getString("groups")).replace("{name}", r.getString("name"))
						.replace("{date}", r.getString("date"))));
			}
		}
		return Reply.notFound();
	}

	Reply groups() {
		return Reply.json(portal.getJSONArray("groups"));
	}
}
