/*
 * Carries one account data item: a string key, a string value and the server timestamp of its last
 * update. A static helper indexes a list of these items by key.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


@Example(value = "")
public class AccountData {

	@Description(value = "Server 'updated' timestamp")
	private Date updated;

    @Description(value = "Data item key. Might be any string")
    private String key;

    @Description(value = "Data item value as string")
    private String value;

	/**
	 * Derives value as "value of " + key and stamps updated with the current time; for example key
	 * "a" gives value "value of a".
	 */
	public AccountData(String key) {
        super();
        this.key = key;
        value = "value of " + key;
        updated = new Date();
    }

	public AccountData() {
        super();
    }

	public AccountData(String key, String value, Date updated) {
        super();
        this.key = key;
        this.value = value;
        this.updated = updated;
    }

	/**
	 * Builds a new HashMap keyed by getKey(). With duplicate keys the later list element wins, and
	 * a null key becomes the HashMap null key. A null list or a null element throws
	 * NullPointerException.
	 */
	public static Map<String, AccountData> convertToMap(List<AccountData> data) {
        Map<String, AccountData> res = new HashMap<String, AccountData>();
        for (AccountData d : data) {
            res.put(d.getKey(), d);
        }
        return res;
    }

	public String getKey() {
        return key;
    }

	public Date getUpdated() {
        return updated;
    }

	public String getValue() {
        return value;
    }

	public void setKey(String key) {
        this.key = key;
    }

	public void setUpdated(Date updated) {
        this.updated = updated;
    }

	public void setValue(String value) {
        this.value = value;
    }
}
