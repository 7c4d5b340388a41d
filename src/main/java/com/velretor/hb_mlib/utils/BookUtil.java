/*
 * Fetches text over HTTP and turns a book JSON object into a Book. The static getHttpRequest reads
 * the whole response body as UTF-8 and returns null for any IO failure. The instance method
 * parseBookInfo requires a title. Every other field falls back to an empty string when it is
 * absent.
 */
package com.velretor.hb_mlib.utils;

import com.velretor.hb_mlib.bean.Book;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 豆瓣图书查询：取回图书JSON并解析成Book.
 */
public class BookUtil {

	/** GET请求，返回UTF-8响应正文；请求失败（含404）返回null */
	public static String getHttpRequest(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				// For an error status such as 404, HttpURLConnection throws from getInputStream,
				// so the catch below returns null instead of an error page.
				Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
				StringBuilder sb = new StringBuilder();
				char[] buf = new char[4096];
				int n;
				while ((n = reader.read(buf)) != -1) {
					sb.append(buf, 0, n);
				}
				reader.close();
				return sb.toString();
			} finally {
				// disconnect runs on the return path and on the exception path, so the connection
				// is released before the catch turns a failure into null.
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 解析豆瓣图书JSON；没有title时抛出JSONException */
	public Book parseBookInfo(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		Book book = new Book();
		book.setTitle(object.getString("title"));
		// Authors are joined with the Chinese enumeration comma, so ["A","B"] becomes A、B. A
		// missing or non-array author field yields an empty string.
		JSONArray authors = object.optJSONArray("author");
		StringBuilder author = new StringBuilder();
		for (int i = 0; authors != null && i < authors.length(); i++) {
			if (i > 0) {
				author.append("、");
			}
			author.append(authors.getString(i));
		}
		book.setAuthor(author.toString());
		book.setPublisher(object.optString("publisher"));
		book.setPubdate(object.optString("pubdate"));
		// The ISBN comes only from the 13-digit isbn13 field.
		book.setIsbn(object.optString("isbn13"));
		book.setPrice(object.optString("price"));
		book.setPages(object.optString("pages"));
		book.setSummary(object.optString("summary"));
		book.setImage(object.optString("image"));
		return book;
	}
}
