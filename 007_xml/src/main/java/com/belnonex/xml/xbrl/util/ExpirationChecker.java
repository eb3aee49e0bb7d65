/*
 * Reports whether the current time is later than a millisecond timestamp taken from a named
 * package's implementation version; any failure while reading or parsing it yields false.
 */
package com.belnonex.xml.xbrl.util;

/**
 * Checks expiration date of this library.
 *
 */
public class ExpirationChecker {

	private String packageName;

	public ExpirationChecker(String packageName) {
		this.packageName = packageName;
	}

	public boolean hasExpired() {
		boolean hasExpired = false;

		try {
			Package pkg = Package.getPackage(packageName);
			long releaseDate = Long.parseLong(pkg.getImplementationVersion());
			long nowDate = System.currentTimeMillis();
			if (nowDate > releaseDate) hasExpired = true;
		} catch (Exception e) {
			;
		}

		return hasExpired;
	}
}
