/*
 * Details of one resource: its episodes as Serial items and its metadata as one raw String.
 * SerialAdapter lists each Serial by name, while url and mediaformat stay unused by that adapter.
 */
package com.velretor.hb_mlib.bean;

import java.util.List;

/**
 * 资源详情：分集列表与元数据.
 */
public class ResourcesShowBean {
	private List<Serial> serial;
	private String metadata;

	public List<Serial> getSerial() {
		return serial;
	}

	public void setSerial(List<Serial> serial) {
		this.serial = serial;
	}

	public String getMetadata() {
		return metadata;
	}

	public void setMetadata(String metadata) {
		this.metadata = metadata;
	}

	/**
	 * Static nested, so instances can be created without an enclosing ResourcesShowBean.
	 */
	public static class Serial {
		private String name;
		private String mediaformat;
		private String url;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMediaformat() {
			return mediaformat;
		}

		public void setMediaformat(String mediaformat) {
			this.mediaformat = mediaformat;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
