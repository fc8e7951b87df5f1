/*
 * Serializable pair of an id and a path string, both stored exactly as given.
 */
package com.sytaro.etiaoshi.beans;

import java.io.Serializable;

/**
 * 附件（服务器返回的文件路径，相对于站点根目录）
 */
public class FileData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String path;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
