/*
 * Parses XML text with dom4j and returns its root element. A parse failure prints the stack trace
 * and returns null, so callers must check for null.
 */
package com.velretor.hb_mlib.utils;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * XML解析工具.
 */
public class XmlUtils {

	/** 解析XML文本，返回根元素；文本不是XML时返回null */
	public static Element getRootElement(String xml) {
		try {
			return DocumentHelper.parseText(xml).getRootElement();
		} catch (DocumentException e) {
			e.printStackTrace();
			return null;
		}
	}
}
