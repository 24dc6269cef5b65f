/*
 * Models a share permission level and ranks the levels so that write beats read and read beats
 * none. compare, getMax and resolveActualAccess all apply that ranking, and resolveActualAccess
 * uses it to pick which of two access records wins.
 */
package com.fenlerel.connect.common.beans;

import com.fenlerel.connect.common.files.ShareAccessDetails;

import java.util.Date;

public enum ShareAccess {
	read, write, none;

	/**
	 * Orders stronger access first: the result is negative when access1 is stronger, e.g.
	 * compare(write, read) is -1 and compare(none, read) is 1.
	 */
	public static int compare(ShareAccess access1, ShareAccess access2) {
		if (access1==access2)
			return 0;

		if (access1==write)
			return -1;

		if (access2==write)
			return 1;

		if (access1==read)
			return -1;

		return 1; // none

	}

	/**
	 * Matches the exact lower-case name; null, empty or unrecognised text gives null rather than
	 * an exception.
	 */
	public static ShareAccess get(String data) {
		if (data==null || data.equals(""))
			return null;

		switch (data) {
			case "none": return none;
			case "read": return read;
			case "write": return write;
		}


		// unknown access
		return null;
	}

	public static ShareAccess getMax(ShareAccess ... accesses) {

		if (write.in(accesses))
			return write;

		if (read.in(accesses))
			return read;

		return none;
	}

	/**
	 * Returns whichever record has the stronger access; on a tie it builds a new record with that
	 * access and the earlier of the two dates.
	 */
	public static ShareAccessDetails resolveActualAccess(ShareAccessDetails details1, ShareAccessDetails details2) {
		ShareAccess access1 = details1.getAccess();
		ShareAccess access2 = details2.getAccess();

		int compare = ShareAccess.compare(access1, access2);

		if (compare == 0) {
			// the access is the same, so we take the earliest date
			long date = Math.min(details1.getDate().getTime(), details2.getDate().getTime());

			return new ShareAccessDetails(details1.getAccess(), new Date(date));
		}

		if (compare < 0)
			return details1;

		return details2;
	}

	public String getName() {
		return name();
	}



	public boolean in(ShareAccess... accesses) {
		for (ShareAccess access : accesses) {
			if (this==access)
				return true;
		}

		return false;
	}

}
