/*
 * Carries the outcome of checking a key: a status from the nested enum plus licence details such
 * as level, edition, feature flags, account and storage limits and per-device-type counts. Callers
 * fill it through one of several constructors or the setters and read it through getters. The maps
 * start as empty HashMaps, so a response built from a status alone has empty features and device
 * maps but a null sub-key payload.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.util.SizeUnit;

import java.util.HashMap;
import java.util.Map;

public class KeyValidationResponse {
    /**
     * The status-only and status-plus-payload constructors set one of these and leave every
     * licence field at its initial value.
     */
    public enum Status {

        invalid,
        noMatchingFeatures,
        exhausted,
        available
    }

    public KeyValidationResponse(Status status) {
        this.status = status;
    }

    /**
     * Only status and sub-key payload are set; licence level, edition, account limit and storage
     * stay null and the three default maps stay empty.
     */
    public KeyValidationResponse(Status status, Map<String, String> subKeyPayload) {
        this.status = status;
        this.subKeyPayload = subKeyPayload;
    }

    private Status status;

    private String licenseLevel;

    private Map<String, String> features = new HashMap<String, String>();

    private Map<DeviceType, Integer> devicesPerAccount = new HashMap<DeviceType, Integer>();

    private String productEdition;

    private Integer maxAccounts;
    private Long storagePerAccount;



    public KeyValidationResponse() {
    }

    /**
     * The maps passed in replace the default ones and are stored as given, so a null argument
     * makes that getter return null and later changes to the caller's maps show through; the
     * sub-key payload stays null.
     */
    public KeyValidationResponse(Status status, String licenseLevel,
                                 Map<String, String> features, String productEdition,
                                 Integer maxAccounts, Long storagePerAccount,
                                 Map<DeviceType, Integer> devicesPerAccount,
                                 Map<DeviceType, Integer> displayNumDevices) {
        this.status = status;
        this.licenseLevel = licenseLevel;
        this.features = features;
        this.productEdition = productEdition;
        this.maxAccounts = maxAccounts;
        this.storagePerAccount = storagePerAccount;
        this.devicesPerAccount = devicesPerAccount;
        this.displayNumDevices = displayNumDevices;
    }

    public Map<DeviceType, Integer> getDevicesPerAccount() {
        return devicesPerAccount;
    }

    public Map<DeviceType, Integer> getDisplayNumDevices() {
        return displayNumDevices;
    }

    public Map<String, String> getFeatures() {
        return features;
    }

    public String getLicenseLevel() {
        return licenseLevel;
    }

    public Integer getMaxAccounts() {
        return maxAccounts;
    }

    public String getProductEdition() {
        return productEdition;
    }

    public Status getStatus() {
        return status;
    }

    public Long getStoragePerAccount() {
        return storagePerAccount;
    }

    public Map<String, String> getSubKeyPayload() {
        return subKeyPayload;
    }

    public void setDevicesPerAccount(Map<DeviceType, Integer> devicesPerAccount) {
        this.devicesPerAccount = devicesPerAccount;
    }

    public void setDisplayNumDevices(Map<DeviceType, Integer> displayNumDevices) {
        this.displayNumDevices = displayNumDevices;
    }

    public void setFeatures(Map<String, String> features) {
        this.features = features;
    }

    public void setLicenseLevel(String licenseLevel) {
        this.licenseLevel = licenseLevel;
    }

    public void setMaxAccounts(Integer maxAccounts) {
        this.maxAccounts = maxAccounts;
    }

    public void setProductEdition(String productEdition) {
        this.productEdition = productEdition;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setStoragePerAccount(Long storagePerAccount) {
        this.storagePerAccount = storagePerAccount;
    }

    private Map<String, String> subKeyPayload;

    public void setSubKeyPayload(Map<String, String> subKeyPayload) {
        this.subKeyPayload = subKeyPayload;
    }

    private Map<DeviceType, Integer> displayNumDevices = new HashMap<DeviceType, Integer>();

    /**
     * The key argument is never read; the body builds a fixed available response with one feature
     * flag, a single account, the storage figure that SizeUnit.parse yields for "15gb", and five
     * mobile and two desktop devices in both device maps.
     */
    public KeyValidationResponse(String key) {
        status = Status.available;
        licenseLevel = "Pro";
        // An anonymous HashMap subclass filled in its instance initializer replaces the empty map
        // made at the field declaration.
        features = new HashMap<String, String>() {{
                put("OSP-A", "yes");
            }};
        productEdition = "Product edition";
        maxAccounts = 1;
        storagePerAccount = SizeUnit.parse("15gb");
        // These puts work because Java runs the field initializers, which create both device maps,
        // before the constructor body.
        devicesPerAccount.put(DeviceType.mobile, 5);
        devicesPerAccount.put(DeviceType.desktop, 2);
        displayNumDevices.put(DeviceType.mobile, 5);
        displayNumDevices.put(DeviceType.desktop, 2);
    }
}
