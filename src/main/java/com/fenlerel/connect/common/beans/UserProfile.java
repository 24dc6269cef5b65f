/*
 * Describes a signed-in user: identity, name, contact details, pictures, aliases, metadata, and
 * flags for which contact data and identity type the user has. The fields carry Description
 * annotations, and the String constructor fills them with sample values around a given email.
 * isCustomProfile derives one flag from connectType rather than storing it.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.io.Example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Some user info
 */
@Example("")
public class UserProfile {

	@Description("All aliases of the user")
	private List<Alias> aliases = new ArrayList<>();

	/**
	 * Only the value 1 has meaning in this class: isCustomProfile returns true for it and false
	 * for 2, 3 or anything else.
	 */
	@Description("Connect type: Might be 1,2,3")
	private long connectType;

	@Description("Current logged in account alias")
	private String currentAlias;

	@Description("User email")
	private String email;

	/**
	 * Stored separately from email; setEmail does not change it, so the two can disagree.
	 */
	@Description("If user has email address")
	private boolean hasEmail;

	@Description("If user has custom identity")
	private boolean hasCustomIdentity;

	@Description("If user has phone number")
	private boolean hasPhoneNumber;

	@Description("Facebook/Google/Custom ID.")
	private String identityId;

	/**
	 * The only field without a Description; it starts empty, and setMetadata replaces the map as
	 * given.
	 */
	private Map<String, String> metadata = new HashMap<>();

	@Description("User real name")
	private String name;

	@Description("Phone number")
	private String phoneNumber;

	@Description("Cover picture url (if google or facebook user)")
	private String profileCoverPic;

	@Description("Profile picture url (if google or facebook user)")
	private String profilePic;

	/**
	 * Starts true, so a profile from the no-arg constructor counts as verified until
	 * setVerified(false); the sample constructor sets it false.
	 */
	@Description("Is user verified via email")
	private boolean isVerified = true;

	public UserProfile() {

	}

	/**
	 * Builds a sample profile where only the email comes from the caller and the other values are
	 * fixed. connectType 3 makes isCustomProfile false, hasCustomIdentity stays false, and
	 * aliases, metadata and currentAlias stay empty or null.
	 */
	public UserProfile(String email) {
		this.email = email;
		identityId = "11194724973**********";
		name = "User Name";
		phoneNumber = "+1-541-754-3010";
		profilePic = "https://lh6.googleusercontent.com/-XaaaAAAaaaAA/AAAAAAAAAAI/AAAAAAAABbM/aaaBbbAa-HT/photo.jpg?sz=512";
		profileCoverPic = "https://lh3.googleusercontent.com/abcdefghijYur1B1kCYDTquDDaIh_qT2mIaA-9-Ab-W4W-5yupNNzv3qRDcggxabcdefghij=s630-fcrop64=1,00000000ffffffff";
		isVerified = false;
		connectType = 3;
		hasPhoneNumber = true;
		hasEmail = true;
	}

	public List<Alias> getAliases() {
		return aliases;
	}

	public long getConnectType() {
		return connectType;
	}

	/**
	 * Current logged in account alias
	 *
	 * @return current alias
	 */
	public String getCurrentAlias() {
		return currentAlias;
	}

	/**
	 * Email of the user
	 *
	 * @return user's email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * getHasEmail and getHasPhoneNumber use the get prefix while isHasCustomIdentity uses is;
	 * renaming either changes the property name a JavaBeans reader derives from it.
	 */
	public boolean getHasEmail(){
		return hasEmail;
	}

	public boolean getHasPhoneNumber(){
		return hasPhoneNumber;
	}

	public String getIdentityId() {
		return identityId;
	}

	public Map<String, String> getMetadata() {
		return metadata;
	}

	/**
	 * User real name
	 *
	 * @return user real name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Phone number of the user
	 *
	 * @return user's phone number
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getProfileCoverPic() {
		return profileCoverPic;
	}

	/**
	 * Profile picture url of the user
	 *
	 * @return user's profile picture url
	 */
	public String getProfilePic() {
		return profilePic;
	}

	/**
	 * Worked out on each call, e.g. connectType 1 gives true and the sample value 3 gives false;
	 * it is not kept as a field.
	 */
	public boolean isCustomProfile() {
		return connectType == 1;
	}

	public boolean isHasCustomIdentity() {
		return hasCustomIdentity;
	}

	/**
	 * Is user verified
	 *
	 * @return user's verified state
	 */
	public boolean isVerified() {
		return isVerified;
	}

	/**
	 * Replaces the list as given; passing null here makes getAliases return null.
	 */
	public void setAliases(List<Alias> aliases) {
		this.aliases = aliases;
	}

	public void setConnectType(long connectType) {
		this.connectType = connectType;
	}

	public void setCurrentAlias(String currentAlias) {
		this.currentAlias = currentAlias;
	}

	/**
	 * Email of the user
	 *
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	public void setHasCustomIdentity(boolean hasCustomIdentity) {
		this.hasCustomIdentity = hasCustomIdentity;
	}

	public void setHasEmail(boolean hasEmail) {
		this.hasEmail = hasEmail;
	}

	public void setHasPhoneNumber(boolean hasPhoneNumber) {
		this.hasPhoneNumber = hasPhoneNumber;
	}

	public void setIdentityId(String identityId) {
		this.identityId = identityId;
	}

	public void setMetadata(Map<String, String> metadata) {
		this.metadata = metadata;
	}

	/**
	 * User real name
	 *
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Phone number of the user
	 *
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setProfileCoverPic(String profileCoverPic) {
		this.profileCoverPic = profileCoverPic;
	}

	/**
	 * Profile picture url of the user
	 *
	 */
	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}

	/**
	 * Is user verified
	 *
	 */
	public void setVerified(boolean verified) {
		isVerified = verified;
	}

	/**
	 * Prints every field, including email, phone number and identityId, so the output contains the
	 * user's contact details.
	 */
	@Override
	public String toString() {
		return "UserProfile{" +
				"identityId='" + identityId + '\'' +
				", name='" + name + '\'' +
				", email='" + email + '\'' +
				", phoneNumber='" + phoneNumber + '\'' +
				", profilePic='" + profilePic + '\'' +
				", profileCoverPic='" + profileCoverPic + '\'' +
				", isVerified=" + isVerified +
				", connectType=" + connectType +
				", aliases=" + aliases +
				", metadata=" + metadata +
				", currentAlias='" + currentAlias + '\'' +
				", hasEmail=" + hasEmail +
				", hasPhoneNumber=" + hasPhoneNumber +
				", hasCustomIdentity=" + hasCustomIdentity +
				'}';
	}

}
