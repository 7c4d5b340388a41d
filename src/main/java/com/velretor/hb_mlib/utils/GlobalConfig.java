/*
 * Holds process-wide static state. Preference key names sit beside the runtime login values they
 * label, alongside service addresses and static holders with get and set pairs, so one screen can
 * store a bean or list for another to read later. The setters store the reference they are given,
 * so both sides share one object. All holders start as null, and VALUE_ISLOGIN starts as false.
 * Nothing synchronizes access to these fields.
 */
package com.velretor.hb_mlib.utils;

import com.velretor.hb_mlib.bean.BookDescriptionBean;
import com.velretor.hb_mlib.bean.BookQueryBean;
import com.velretor.hb_mlib.bean.ComicBookBean;
import com.velretor.hb_mlib.bean.ElecBookBean;
import com.velretor.hb_mlib.bean.RecommendBean;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * 全局的常量、变量、单例对象的生命.
 */
public class GlobalConfig {

	/**
	 * Each PREFS_ constant is a key name, and the VALUE_ field below it holds the matching value
	 * at runtime. XuJieFragment sends VALUE_LOGINUSER as the card number in its loan request.
	 */
	public static final String PREFS_LOGINUSER = "username";
	public static String VALUE_LOGINUSER;
	public static final String PREFS_LOGINPASS = "password";
	public static String VALUE_LOGINPASS;
	public static final String PREFS_LOGINID = "id";
	public static String VALUE_LOGINID;
	public static final String PREFS_ISLOGIN = "Login";
	/**
	 * Stays false until some code sets it after login.
	 */
	public static boolean VALUE_ISLOGIN = false;

	public static String SourceShare = "http://app.library.example:8378/WebLib/servlet/ServletDemo";
	/**
	 * XuJieFragment posts to this address. It differs from SourceShare by a trailing question
	 * mark.
	 */
	public static String lib_service = "http://app.library.example:8378/WebLib/servlet/ServletDemo?";

	/**
	 * Null until setList is called. After that, changes made by the caller or the reader to the
	 * shared list are visible to both.
	 */
	public static List<Element> list;

	public static List<Element> getList() {
		return list;
	}

	public static void setList(List<Element> list) {
		GlobalConfig.list = list;
	}

	/**
	 * The same pattern holds for each holder below: a public static field plus a getter and setter
	 * that read and write it directly.
	 */
	public static ComicBookBean comicBookBean;

	public static ComicBookBean getComicBookBean() {
		return comicBookBean;
	}

	public static void setComicBookBean(ComicBookBean comicBook) {
		comicBookBean = comicBook;
	}

	public static List<String> globleUrlList;

	public static List<String> getGlobleUrlList() {
		return globleUrlList;
	}

	public static void setGlobleUrlList(List<String> list) {
		globleUrlList = list;
	}

	/** 电子图书bean对象 */
	public static ElecBookBean elecBookBean;

	public static ElecBookBean getElecBookBean() {
		return elecBookBean;
	}

	public static void setElecBookBean(ElecBookBean elec) {
		elecBookBean = elec;
	};

	/** 图书查询bean对象 */
	public static BookQueryBean bookQueryBean;

	public static BookQueryBean getbookQueryBean() {
		return bookQueryBean;
	}

	public static void setbookQueryBean(BookQueryBean bbean) {
		bookQueryBean = bbean;
	}

	/** 图书详情bean对象 */
	public static ArrayList<BookDescriptionBean> BookDescriptionBeanList;

	public static ArrayList<BookDescriptionBean> getBookDescriptionBeanList() {
		return BookDescriptionBeanList;
	}

	public static void setBookDescriptionBeanList(
			ArrayList<BookDescriptionBean> bbean) {
		BookDescriptionBeanList = bbean;
	}

	/**
	 * 推送对象
	 *
	 */
	public static RecommendBean recommendBean;

	public static RecommendBean getRecommendBean() {
		return recommendBean;
	}

	public static void setRecommendBean(RecommendBean recom) {
		recommendBean = recom;
	}

	/**
	 * Written by setArrayRecommendBeanList and read by getArrayList.
	 */
	public static ArrayList<RecommendBean> arrayList;

	public static ArrayList<RecommendBean> getArrayList() {
		return arrayList;
	}

	public static void setArrayRecommendBeanList(ArrayList<RecommendBean> array) {
		arrayList = array;
	}

	public static final String userIDName = "buyercode";
	public final static String keyPackage = "com.velretor.hb_mlib";
	
	/**
	 * The default number of items per page.
	 */
	public final static int PAGE_SIZE = 10;// 默认分页大小
	
	public static String jzfp_url = "https://zm10.sm-tc.cn/?src=http%3A%2F%2Fwww.library.example%2Fjzfp%2Findex.html&from=derive&depth=2&link_type=60&uid=UID_PLACEHOLDER&hid=HID_PLACEHOLDER&restype=1&uc_param_str=dnntnwvepffrgibijbprsvpi&query=%E7%A4%BA%E4%BE%8B";
	public static String wq_url = "https://zm10.sm-tc.cn/?src=http%3A%2F%2Fwww.library.example%2Fjzfp%2Findex.html&from=derive&depth=2&link_type=60&uid=UID_PLACEHOLDER&hid=HID_PLACEHOLDER&restype=1&uc_param_str=dnntnwvepffrgibijbprsvpi&query=%E7%A4%BA%E4%BE%8B";
	
	/**
	 * A fixed order of nine strings. The reference is final, but the array's elements can still be
	 * reassigned.
	 */
	public static final String[] listStr = new String[] { "370", "371", "338", "372", "343", "345", "346", "377", "374" };
}
