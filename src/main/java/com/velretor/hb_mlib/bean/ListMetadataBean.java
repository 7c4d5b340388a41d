package com.velretor.hb_mlib.bean;

/**
 * 资源元数据.
 */
public class ListMetadataBean {
}
