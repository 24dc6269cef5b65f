/*
 * Describes a device by an id and a display name; the static normalize step replaces a null
 * profile or null fields with empty values.
 */
package com.fenlerel.connect.common.beans;

import java.util.UUID;

public class DeviceProfile {

	private String id;
	private String userFriendlyName;

	public DeviceProfile(String deviceId) {
		id = UUID.randomUUID().toString();
		userFriendlyName = "testDevice";
	}

	public DeviceProfile() {
	}

	/**
	 * A null argument becomes a new empty profile. Otherwise the given instance is changed in
	 * place and returned, so a caller holding it also sees the empty strings.
	 */
	public static DeviceProfile normalize(DeviceProfile device) {
		if (device == null) {
			device = new DeviceProfile();
		}
		if (device.getId() == null) {
			device.setId("");
		}
		if (device.getUserFriendlyName() == null) {
			device.setUserFriendlyName("");
		}
		return device;
	}

	public String getId() {
		return id;
	}

	public String getUserFriendlyName() {
		return userFriendlyName;
	}

	/**
	 * Returns this, so the call can be chained with further calls on the same profile.
	 */
	public DeviceProfile setId(String id) {
		this.id = id;
		return this;
	}

	public void setUserFriendlyName(String userFriendlyName) {
		this.userFriendlyName = userFriendlyName;
	}

	@Override
	public String toString() {
		return "DeviceProfile{id='" + id + "', userFriendlyName='" + userFriendlyName + "'}";
	}
}
