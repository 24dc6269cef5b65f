/*
 * Describes one file change to push: the action, the affected entry, its source and destination
 * parents, whether it is a file, extra metadata and a timestamp. It implements Serializable with a
 * fixed serialVersionUID. Java serialization then also needs the action, FileId values and
 * metadata map it holds to be serializable.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.files.FileId;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public class FilePushInfo implements Serializable {

	/**
	 * Keeping this value fixed lets already serialized instances deserialize after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = -1456741499844781725L;

	private FilePushAction action;
	private FileId entry;
	private FileId srcParent;
	private FileId dstParent;
	private boolean isFile;
	private Date date;
	private Map<String, String> metadata;

	public FilePushInfo() {
	}

	/**
	 * Stamps date with the current time at construction; the no-arg constructor leaves date null
	 * until setDate is called.
	 */
	public FilePushInfo(FilePushAction action, FileId entry, FileId srcParent, FileId dstParent, boolean isFile, Map<String, String> metadata) {
		this.action = action;
		this.entry = entry;
		this.srcParent = srcParent;
		this.dstParent = dstParent;
		this.isFile = isFile;
		this.date = new Date();
		this.metadata = metadata;
	}
	
	public FilePushAction getAction() {
		return action;
	}
	
	public Date getDate() {
		return date;
	}
	
	public FileId getDstParent() {
		return dstParent;
	}
	
	public FileId getEntry() {
		return entry;
	}
	
	public Map<String, String> getMetadata() {
		return metadata;
	}
	
	public FileId getSrcParent() {
		return srcParent;
	}
	
	public boolean isFile() {
		return isFile;
	}
	
	public void setAction(FilePushAction action) {
		this.action = action;
	}
	
	public void setDate(Date date) {
		this.date = date;
	}
	
	public void setDstParent(FileId dstParent) {
		this.dstParent = dstParent;
	}
	
	public void setEntry(FileId entry) {
		this.entry = entry;
	}
	
	/**
	 * Named setFile to pair with isFile() for bean-style access to the boolean.
	 */
	public void setFile(boolean isFile) {
		this.isFile = isFile;
	}
	
	public void setMetadata(Map<String, String> metadata) {
		this.metadata = metadata;
	}
	
	public void setSrcParent(FileId srcParent) {
		this.srcParent = srcParent;
	}
}
