/*
 * Reports the outcome of adding one account to a subscription: who the account is, its role,
 * whether it is the master, its devices, and a StatusType saying whether it was added or why not.
 * Instances come from the full constructor or the short one that delegates to it, and both set
 * processed to the current time.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.api.Subscriptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SubscriptionAccountStatus {

	private String account;

	private String accountEmail;

	private String accountId;

	private String accountName;
	private String accountPhone;

	private Date added;

	/**
	 * Starts as an empty list, so getDevices is non-null on every new instance; setDevices
	 * replaces it as given.
	 */
	private List<Subscriptions.AccountDevice> devices = new ArrayList<>();

	private boolean isMaster;

	private String name;

	private Date processed;

	private UserRole role;

	private StatusType statusType;

	/**
	 * Leaves processed null and devices empty; only the argument constructors set processed.
	 */
	public SubscriptionAccountStatus(){

	}

	/**
	 * Copies name into both name and accountName, so the two agree until one setter changes it;
	 * processed is set to the moment of construction.
	 */
	public SubscriptionAccountStatus(String accountId, String account, String name,
			String accountEmail, String accountPhone, Date added, UserRole role,
			boolean isMaster, StatusType statusType) {
		this.accountId = accountId;
		this.account = account;
		this.name = name;
		this.accountName = name;
		this.accountEmail = accountEmail;
		this.accountPhone = accountPhone;
		this.added = added;
		this.statusType = statusType;
		this.role = role;
		this.isMaster = isMaster;
		processed = new Date();
	}

	public String getAccount() {
		return account;
	}

	public String getAccountEmail() {
		return accountEmail;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getAccountPhone() {
		return accountPhone;
	}

	public Date getAdded() {
		return added;
	}

	public List<Subscriptions.AccountDevice> getDevices() {
		return devices;
	}

	public String getName() {
		return name;
	}

	public Date getProcessed() {
		return processed;
	}

	public UserRole getRole() {
		return role;
	}

	public StatusType getStatusType() {
		return statusType;
	}

	public boolean isMaster() {
		return isMaster;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAccountEmail(String accountEmail) {
		this.accountEmail = accountEmail;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAccountPhone(String accountPhone) {
		this.accountPhone = accountPhone;
	}

	public void setAdded(Date added) {
		this.added = added;
	}

	public void setDevices(List<Subscriptions.AccountDevice> devices) {
		this.devices = devices;
	}

	public void setMaster(boolean isMaster) {
		this.isMaster = isMaster;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProcessed(Date processed) {
		this.processed = processed;
	}

	public void setRole(UserRole role) {
		this.role = role;
	}

	public void setStatusType(StatusType statusType) {
		this.statusType = statusType;
	}

	/**
	 * Only added means success; SubscriptionAccountsStatus.loadErrors treats every other value,
	 * including error, as a failure.
	 */
	public static enum StatusType {
		added, tooManyAccounts, alreadyPartOfThisSub, alreadyPartOfOtherSub, error
	}

	/**
	 * Fills email, phone, added date and role with null and isMaster with false, keeping only
	 * identity and outcome.
	 */
	public SubscriptionAccountStatus(String accountId, String account, String name, StatusType statusType) {
		this(accountId,account,name,null,null,null,null,false,statusType);
	}
}
