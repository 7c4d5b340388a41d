package com.velretor.hb_mlib.bean;

/**
 * 新闻条目.
 */
public class NewsBean {
}
