package com.velretor.hb_mlib.bean;

/**
 * 电子书条目.
 */
public class ElecBookBean {
}
