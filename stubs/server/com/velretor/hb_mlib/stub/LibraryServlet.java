// 替身服务器（stand-in server）的图书馆接口部分：代替图书馆的 ServletDemo 和豆瓣图书查询，它不是真实的服务器。
// Stand-in server for the library's servers: the library servlet and the Douban ISBN look-up, not the real ones.
package com.velretor.hb_mlib.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velretor.hb_mlib.stub.StubServer.Reply;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The library servlet (field "type" selects the call) over the loaded data. Changes made by
 * renewals, password changes and status changes are kept for the run.
 */
final class LibraryServlet {

	private static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE; // yyyyMMdd
	private static final String[] SEARCH_FIELDS = { "title", "author", "subject", "isbn", "class" }; // nSrchWay 2..6

	private final JSONObject data;
	private final LocalDate today = LocalDate.now();
	private final Map<String, JSONObject> readers = new LinkedHashMap<>();
	private final Map<String, JSONObject> records = new LinkedHashMap<>(); // recno -> record
	private final Map<String, JSONObject> copies = new HashMap<>(); // barcode -> copy
	private final Map<String, JSONObject> recordOfCopy = new HashMap<>(); // barcode -> record
	private final Map<String, List<JSONObject>> channels = new HashMap<>(); // masterId -> announcements
	private final Map<String, JSONObject> webInfo = new HashMap<>(); // announcement id -> announcement
	private final Map<String, List<JSONObject>> leaves = new HashMap<>(); // chnId -> leaves
	private final Map<String, List<JSONObject>> articles = new HashMap<>(); // leafId -> articles
	private final Map<String, JSONObject> articleById = new HashMap<>();
	private final Map<String, List<JSONObject>> comicBooks = new HashMap<>(); // sub-category id -> books
	private String appVersion, appUrl;

	LibraryServlet(JSONObject data) {
		this.data = data;
		appVersion = data.getJSONObject("appVersion").getString("version");
		appUrl = data.getJSONObject("appVersion").getString("url");
		for (JSONObject record : objects(data.getJSONArray("catalogue"))) {
			records.put(record.getString("recno"), record);
			for (JSONObject copy : objects(record.getJSONArray("copies"))) {
				copies.put(copy.getString("barcode"), copy);
				recordOfCopy.put(copy.getString("barcode"), record);
			}
		}
		// due dates are stored relative to the run date, so the reminder works on any day
		for (JSONObject reader : objects(data.getJSONArray("readers"))) {
			readers.put(reader.getString("card"), reader);
			for (JSONObject loan : objects(reader.getJSONArray("loans"))) {
				loan.put("Loandate", YMD.format(today.minusDays(loan.getIntValue("loanedDaysAgo"))));
				loan.put("Returndate", YMD.format(today.plusDays(loan.getIntValue("dueInDays"))));
			}
			for (JSONObject old : objects(reader.getJSONArray("history"))) {
				LocalDate loaned = today.minusDays(old.getIntValue("daysAgo"));
				old.put("Loandate", YMD.format(loaned));
				old.put("Returndate", YMD.format(loaned.plusDays(Math.min(30, old.getIntValue("daysAgo") - 1))));
			}
		}
		buildAnnouncements();
		buildArticles();
		buildComics();
	}

	private void buildAnnouncements() {
		JSONObject contents = data.getJSONObject("announcementContents");
		JSONObject all = data.getJSONObject("announcements");
		for (String masterId : all.keySet()) {
			JSONObject channel = all.getJSONObject(masterId);
			LocalDate start = LocalDate.parse(channel.getString("start"));
			List<JSONObject> items = new ArrayList<>();
			JSONArray titles = channel.getJSONArray("titles");
			for (int i = 0; i < titles.size(); i++) {
				String id = masterId + String.format("%03d", i + 1);
				String content = contents.containsKey(id) ? contents.getString(id)
						: channel.getString("body").replace("{title}", titles.getString(i));
				items.add(obj("id", id, "title", titles.getString(i),
						"wordCount", String.valueOf(content.replaceAll("<[^>]*>", "").length()),
						"pubTime", start.minusDays((long) i * channel.getIntValue("step")).toString(),
						"piclinks", data.getString("announcementPic").replace("{id}", id)));
				webInfo.put(id, obj("title", titles.getString(i), "content", content));
			}
			channels.put(masterId, items);
		}
	}

	private void buildArticles() {
		JSONObject conf = data.getJSONObject("articles");
		JSONObject contents = conf.getJSONObject("contents");
		JSONArray subjects = conf.getJSONArray("subjects");
		LocalDate start = LocalDate.parse(conf.getString("start"));
		JSONObject chns = conf.getJSONObject("channels");
		for (String chnId : chns.keySet()) {
			List<JSONObject> list = new ArrayList<>();
			for (Object o : chns.getJSONArray(chnId)) {
				JSONArray leafRow = (JSONArray) o;
				int leafId = leafRow.getIntValue(0);
				String leafName = leafRow.getString(1);
				list.add(obj("leafId", leafId, "leafName", leafName));
				List<JSONObject> docs = new ArrayList<>();
				for (int i = 0; i < subjects.size(); i++) {
					String docId = String.valueOf(leafId * 100 + i + 1);
					JSONObject doc = obj("docId", leafId * 100 + i + 1, "subject", leafName + "：" + subjects.getString(i),
							"createDate", start.minusDays((long) i * conf.getIntValue("step") + leafId % 7) + " 09:30:00.0",
							"content", contents.containsKey(docId) ? contents.getString(docId)
									: conf.getString("body").replace("{leaf}", leafName).replace("{subject}", subjects.getString(i)));
					docs.add(doc);
					articleById.put(docId, doc);
				}
				articles.put(String.valueOf(leafId), docs);
			}
			leaves.put(chnId, list);
		}
	}

	private void buildComics() {
		JSONObject comics = data.getJSONObject("comics");
		JSONArray books = comics.getJSONArray("books");
		for (JSONObject category : objects(comics.getJSONArray("categories"))) {
			for (JSONObject sub : objects(category.getJSONArray("subs"))) {
				List<JSONObject> list = new ArrayList<>();
				for (int j = 0; j < sub.getIntValue("count"); j++) {
					JSONArray b = books.getJSONArray((sub.getIntValue("first") + j) % books.size());
					String muludir = "hb" + sub.getString("id") + String.format("%02d", j + 1);
					list.add(obj("bookname", b.getString(0), "publish", b.getString(1), "cover", "cover/" + muludir + ".jpg",
							"category_id", sub.getString("id"), "adapter", b.getString(2), "drawing", b.getString(3),
							"muludir", muludir, "p", b.getIntValue(4)));
				}
				comicBooks.put(sub.getString("id"), list);
			}
		}
	}

	synchronized void setAppVersion(String version, String url) {
		appVersion = version;
		appUrl = url;
	}

	synchronized Reply handle(Map<String, String> p) {
		switch (p.getOrDefault("type", "")) {
		case "RdrLogin":
			return login(p.get("strCardno"), p.get("strPassword"));
		case "GetRdrRec":
			return readerRecord(p.get("strCardno"));
		case "GetRdrLoanList":
			return loanList(p.get("strCardno"), "loans");
		case "GetRdrHisLoanList":
			return loanList(p.get("strCardno"), "history");
		case "RenewBook":
			return renew(p.get("strCardno"), p.get("strBarno"));
		case "SetRdrStatus":
			return setStatus(p.get("strCardno"), p.getOrDefault("strStatus", ""));
		case "ChangePassword":
			return changePassword(p.get("strCardno"), p.get("OldPassword"), p.getOrDefault("newPassword", ""));
		case "BarcodeSrch":
			return barcode(p.getOrDefault("strBarcode", ""));
		case "BookSrch":
			return search(p.getOrDefault("strKey", ""), num(p, "nSrchWay", 2), num(p, "nRetNums", 5));
		case "GetBookInfo":
			return bookInfo(p.getOrDefault("nRecno", ""));
		case "GetNewBookTitle":
			return newBookTitles();
		case "GetNewBookData":
			return newBookData(p.getOrDefault("strTitle", ""));
		case "GetAppVersion":
			return Reply.xml(new Xml().attr("version", appVersion).attr("url", appUrl));
		case "Announcements":
			return pagedData(channels.get(p.get("masterId")), num(p, "curPage", 1), num(p, "pageSize", 10));
		case "GetWebInfo":
			return wrapped(webInfo.get(p.get("id")));
		case "interface4.LeafId":
			return wrapped(leaves.getOrDefault(p.get("chnId"), Collections.emptyList()));
		case "interface4.ArticleList":
			return pagedData(articles.get(p.get("leafId")), num(p, "curPage", 1), num(p, "pageSize", 10));
		case "interface4.ArticleInfo":
			return articleInfo(articleById.get(p.get("docId")));
		case "GetCategorysByLibName":
			return comicCategories(p.get("libname"));
		case "GetCateorysByParent":
			return comicSubCategories(p.get("parentid"));
		case "GetBookByCategoryAndLibName":
			return comicBooks(p.get("libname"), p.get("categoryid"), num(p, "pageindex", 1), num(p, "pagesize", 15));
		default:
			return Reply.notFound();
		}
	}

	// ---- readers ----

	private Reply login(String card, String password) {
		JSONObject reader = readers.get(card);
		if (reader == null) {
			return fail("读者证号不存在");
		}
		if (!reader.getString("password").equals(password)) {
			return fail("密码错误");
		}
		return Reply.xml(new Xml().attr("ilasIIIReturn", "1"));
	}

	private Reply readerRecord(String card) {
		JSONObject r = readers.get(card);
		if (r == null) {
			return fail("读者证号不存在");
		}
		return Reply.xml(new Xml().attr("ilasIIIReturn", "1").el("NAME", r.getString("name"))
				.el("IDCARD", r.getString("idCard")).el("CARDNO", r.getString("card")).el("TYPE", r.getString("type"))
				.el("STATUS", data.getJSONObject("statusNames").getString(r.getString("status")))
				.el("ENDDATE", r.getString("endDate")));
	}

	private Reply loanList(String card, String which) {
		Xml xml = new Xml();
		JSONObject reader = readers.get(card);
		if (reader != null) {
			for (JSONObject loan : objects(reader.getJSONArray(which))) {
				JSONObject record = recordOfCopy.get(loan.getString("barcode"));
				xml.open("BookInfo").el("Title", record.getString("title")).el("Barcode", loan.getString("barcode"))
						.el("Loandate", loan.getString("Loandate")).el("Returndate", loan.getString("Returndate"))
						.close("BookInfo");
			}
		}
		return Reply.xml(xml);
	}

	private Reply renew(String card, String barcode) {
		JSONObject reader = readers.get(card);
		if (reader == null) {
			return fail("读者证号不存在");
		}
		if ("4".equals(reader.getString("status"))) {
			return fail("读者证已挂失，不能续借");
		}
		JSONObject loan = loanOf(reader, barcode);
		if (loan == null) {
			return fail("没有条码号为" + barcode + "的借阅记录");
		}
		if (loan.getBooleanValue("renewed")) {
			return fail("该书已续借过，不能再次续借");
		}
		LocalDate due = LocalDate.parse(loan.getString("Returndate"), YMD);
		if (due.isBefore(today)) {
			return fail("该书已超期，请先归还");
		}
		loan.put("Returndate", YMD.format(due.plusDays(30)));
		loan.put("renewed", true);
		return Reply.xml(new Xml().attr("ilasIIIReturn", "1"));
	}

	private Reply setStatus(String card, String status) {
		JSONObject reader = readers.get(card);
		String reason = null;
		if (reader == null) {
			reason = "读者证号不存在";
		} else if (!data.getJSONObject("statusNames").containsKey(status)) {
			reason = "无效的读者证状态";
		} else if (status.equals(reader.getString("status"))) {
			reason = "读者证已是" + data.getJSONObject("statusNames").getString(status) + "状态";
		}
		if (reason != null) {
			return Reply.xml(new Xml().attr("ilasIIIReturn", "0").text(reason));
		}
		reader.put("status", status);
		return Reply.xml(new Xml().attr("ilasIIIReturn", "1"));
	}

	private Reply changePassword(String card, String oldPassword, String newPassword) {
		JSONObject reader = readers.get(card);
		if (reader == null) {
			return fail("读者证号不存在");
		}
		if (!reader.getString("password").equals(oldPassword)) {
			return fail("原密码错误");
		}
		if (newPassword.isEmpty()) {
			return fail("新密码不能为空");
		}
		reader.put("password", newPassword);
		return Reply.xml(new Xml().attr("ilasIIIReturn", "1").attr("Remarks", "密码修改成功"));
	}

	// ---- catalogue ----

	private Reply barcode(String barcode) {
		JSONObject record = recordOfCopy.get(barcode);
		if (record == null) {
			return Reply.xml(new Xml().attr("ilasIIIReturn", "0").attr("FailMessage", "没有找到条码号为" + barcode + "的图书"));
		}
		JSONObject loan = currentLoan(barcode);
		return Reply.xml(new Xml().el("Title", record.getString("title")).el("Author", record.getString("author"))
				.el("Barcode", barcode).el("Page", record.getString("pages")).el("State", state(barcode, loan))
				.el("Loandate", loan == null ? "" : loan.getString("Loandate"))
				.el("Returndate", loan == null ? "" : loan.getString("Returndate")));
	}

	private Reply search(String key, int way, int max) {
		String k = key.trim().replace("-", "").toLowerCase(Locale.ROOT);
		Xml xml = new Xml();
		int found = 0;
		for (JSONObject record : records.values()) {
			if (found >= max) {
				break;
			}
			boolean match = false;
			for (int w = 2; w <= 6; w++) {
				if (way == w || way < 2 || way > 6) { // an unknown way searches every field
					String field = SEARCH_FIELDS[w - 2];
					String value = record.getString(field).replace("-", "").toLowerCase(Locale.ROOT);
					boolean prefix = field.equals("isbn") || field.equals("class");
					match |= !k.isEmpty() && (prefix ? value.startsWith(k) : value.contains(k));
				}
			}
			if (match) {
				xml.el("BibRecno", record.getString("recno"));
				found++;
			}
		}
		return Reply.xml(found > 0 ? xml : new Xml().attr("ilasIIIReturn", "0").attr("FailMessage", "没有找到符合条件的图书"));
	}

	private Reply bookInfo(String recno) {
		JSONObject r = records.get(recno);
		if (r == null) {
			return fail("没有找到记录号为" + recno + "的书目");
		}
		Xml xml = new Xml().el("Title", r.getString("title")).el("Author", r.getString("author"))
				.el("ISBN", r.getString("isbn")).el("public", r.getString("publisher")).el("address", r.getString("place"))
				.el("PublicYear", r.getString("year")).el("CallNo", r.getString("callNo")).el("Price", r.getString("price"));
		for (JSONObject copy : objects(r.getJSONArray("copies"))) {
			String barcode = copy.getString("barcode");
			JSONObject loan = currentLoan(barcode);
			xml.open("BarInfo").el("Barcode", barcode).el("Status", state(barcode, loan))
					.el("LoanDate", loan == null ? "" : loan.getString("Loandate"))
					.el("ReturnDate", loan == null ? "" : loan.getString("Returndate"))
					.el("Local", copy.getString("location")).el("CirType", copy.getString("cirType")).close("BarInfo");
		}
		return Reply.xml(xml);
	}

	private Reply newBookTitles() {
		Xml xml = new Xml();
		for (JSONObject list : objects(data.getJSONArray("newBooks"))) {
			xml.el("TitleName", list.getString("title")).el("Date", list.getString("date"));
		}
		return Reply.xml(xml);
	}

	private Reply newBookData(String title) {
		Xml xml = new Xml();
		for (JSONObject list : objects(data.getJSONArray("newBooks"))) {
			if (list.getString("title").equals(title)) {
				for (Object recno : list.getJSONArray("recnos")) {
					JSONObject r = records.get(recno.toString());
					xml.open("NewBookData").el("Title", r.getString("title")).el("Author", r.getString("author"))
							.el("Publisher", r.getString("publisher")).el("PublicYear", r.getString("year"))
							.el("CallNo", r.getString("callNo")).el("ISBN", r.getString("isbn")).close("NewBookData");
				}
			}
		}
		return Reply.xml(xml);
	}

	/** Douban's book JSON for a catalogue record that carries Douban data; 404 otherwise. */
	synchronized Reply douban(String isbn) {
		String wanted = isbn.replace("-", "");
		// Only catalogue records that carry a douban object can match here. An ISBN that the real
		// Douban service knows but the loaded catalogue lacks therefore gets the 404 below, unlike
		// Douban, which answers for any book it holds. The reply also carries only these nine
		// fields, fewer than Douban's book JSON.
		for (JSONObject r : records.values()) {
			JSONObject extra = r.getJSONObject("douban");
			if (extra != null && r.getString("isbn").equals(wanted)) {
				return Reply.json(obj("title", r.getString("title"), "author", r.getString("author").split("\\s*[,，、]\\s*"),
						"publisher", r.getString("publisher"), "pubdate", extra.getString("pubdate"), "isbn13", r.getString("isbn"),
						"price", r.getString("price").replace("CNY", "") + "元", "pages", r.getString("pages"),
						"summary", extra.getString("summary"), "image", extra.getString("image")));
			}
		}
		return Reply.text(404, "application/json",
				"{\"msg\":\"book_not_found\",\"code\":6000,\"request\":\"GET /v2/book/isbn/" + wanted + "\"}");
	}

	// ---- JSON channels ----

	/** [ {"data":[...page...],"totalPage":"N"} ] for a 1-based page. */
	private Reply pagedData(List<JSONObject> all, int page, int size) {
		List<JSONObject> items = all == null ? Collections.<JSONObject>emptyList() : all;
		List<JSONObject> shown = new ArrayList<>();
		for (JSONObject item : slice(items, (page - 1) * size, size)) {
			JSONObject row = new JSONObject(true);
			row.putAll(item);
			row.remove("content");
			shown.add(row);
		}
		String totalPage = String.valueOf(size <= 0 ? 0 : (items.size() + size - 1) / size);
		return Reply.json(Collections.singletonList(obj("data", shown, "totalPage", totalPage)));
	}

	/** [ {"data": value} ], or [] when there is nothing under that id. */
	private static Reply wrapped(Object value) {
		return Reply.json(value == null ? "[]" : Collections.singletonList(obj("data", value)));
	}

	private Reply articleInfo(JSONObject doc) {
		return wrapped(doc == null ? null
				: obj("subject", doc.getString("subject"), "createdate", doc.getString("createDate"), "content", doc.getString("content")));
	}

	private Reply comicCategories(String libname) {
		JSONObject comics = data.getJSONObject("comics");
		JSONArray result = new JSONArray();
		for (JSONObject c : objects(comics.getJSONArray("categories"))) {
			if (comics.getString("libname").equals(libname)) {
				result.add(obj("id", c.getIntValue("id"), "category_title", c.getString("category_title")));
			}
		}
		return Reply.json(obj("result", result));
	}

	private Reply comicSubCategories(String parentId) {
		JSONArray result = new JSONArray();
		for (JSONObject c : objects(data.getJSONObject("comics").getJSONArray("categories"))) {
			if (c.getString("id").equals(parentId)) {
				for (JSONObject sub : objects(c.getJSONArray("subs"))) {
					result.add(obj("id", sub.getIntValue("id"), "title", sub.getString("title")));
				}
			}
		}
		return Reply.json(obj("result", result));
	}

	private Reply comicBooks(String libname, String categoryId, int page, int size) {
		List<JSONObject> all = data.getJSONObject("comics").getString("libname").equals(libname)
				? comicBooks.getOrDefault(categoryId, Collections.emptyList())
				: Collections.<JSONObject>emptyList();
		return Reply.json(obj("AllCount", all.size(), "pageInfor", obj("AllCount", all.size(), "PageIndex", page, "PageSize", size),
				"result", slice(all, (page - 1) * size, size)));
	}

	// ---- helpers ----

	private JSONObject loanOf(JSONObject reader, String barcode) {
		for (JSONObject loan : objects(reader.getJSONArray("loans"))) {
			if (loan.getString("barcode").equals(barcode)) {
				return loan;
			}
		}
		return null;
	}

	private JSONObject currentLoan(String barcode) {
		for (JSONObject reader : readers.values()) {
			JSONObject loan = loanOf(reader, barcode);
			if (loan != null) {
				return loan;
			}
		}
		return null;
	}

	private String state(String barcode, JSONObject loan) {
		if (loan != null) {
			return "借出";
		}
		return "阅览".equals(copies.get(barcode).getString("cirType")) ? "在馆（仅供阅览）" : "在架";
	}

	private static Reply fail(String message) {
		return Reply.xml(new Xml().attr("ilasIIIReturn", "0").attr("FailMessage", message));
	}

	static int num(Map<String, String> p, String key, int def) {
		try {
			return Integer.parseInt(p.get(key).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	static <T> List<T> slice(List<T> all, int from, int count) {
		if (from < 0 || count <= 0 || from >= all.size()) {
			return Collections.emptyList();
		}
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
	}

	/** An ordered JSON object from key, value, key, value... */
	static JSONObject obj(Object... keysAndValues) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}

	static List<JSONObject> objects(JSONArray array) {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; array != null && i < array.size(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	/** An XML reply: document element "root" with attributes, child elements and text. */
	static final class Xml {
		private final StringBuilder attrs = new StringBuilder(), body = new StringBuilder();

		Xml attr(String name, Object value) {
			attrs.append(' ').append(name).append("=\"").append(escape(value)).append('"');
			return this;
		}

		Xml el(String name, Object text) {
			return open(name).text(text).close(name);
		}

		Xml open(String name) {
			body.append('<').append(name).append('>');
			return this;
		}

		Xml close(String name) {
			body.append("</").append(name).append('>');
			return this;
		}

		Xml text(Object text) {
			body.append(escape(text));
			return this;
		}

		private static String escape(Object value) {
			return String.valueOf(value == null ? "" : value).replace("&", "&amp;").replace("<", "&lt;")
					.replace(">", "&gt;").replace("\"", "&quot;");
		}

		@Override
		public String toString() {
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root" + attrs + ">" + body + "</root>";
		}
	}
}
