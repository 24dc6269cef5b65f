/*
 * Holds one stored device value as a serialized string, together with a key, a parent and a
 * modification date, all read and written through plain getters and setters.
 */
package com.fenlerel.connect.common.beans;

import java.util.Date;
import java.util.UUID;

public class DeviceDataResult {

	private String key;
	private String parent;
	private Date modified;
	private String serializedValue;

	/**
	 * Assigns a fresh random UUID string as the key and sets the parent to the literal "deviceId";
	 * modified stays null until setModified is called.
	 */
	public DeviceDataResult(String serializedValue) {
		key = UUID.randomUUID().toString();
		parent = "deviceId";
		this.serializedValue = serializedValue;
	}

	public DeviceDataResult() {
	}


	public String getKey() {
		return key;
	}


	public Date getModified() {
		return modified;
	}


	public String getParent() {
		return parent;
	}


	public String getSerializedValue() {
		return serializedValue;
	}


	public void setKey(String key) {
		this.key = key;
	}


	public void setModified(Date modified) {
		this.modified = modified;
	}


	public void setParent(String parent) {
		this.parent = parent;
	}


	public void setSerializedValue(String serializedValue) {
		this.serializedValue = serializedValue;
	}

	@Override
	public String toString() {
		return "DeviceDataResult{" +
				"key='" + key + '\'' +
				", parent='" + parent + '\'' +
				", serializedValue='" + serializedValue + '\'' +
				", modified=" + modified +
				'}';
	}
}
