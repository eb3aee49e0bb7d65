/*
 * Pairs a reference role with its language; equals treats both fields as equal when they are both
 * null or equal as strings.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

public class RoleAndLanguage {
	
	String role, language;
	
	public RoleAndLanguage(String role, String language) {
		this.role = role;
		this.language = language;
		if (language == null)
		language = "";
	}
	
	public boolean equals(Object o) {
		if (o instanceof RoleAndLanguage) {
			RoleAndLanguage rl = (RoleAndLanguage)o;
			return ((role == null && rl.role == null) || (role != null && role.equals(rl.role))) &&
				((language == null && rl.language == null) || (language != null && language.equals(rl.language)));
		}
		return false;
	}

	public String getLanguage() {
		return language;
	}

	public String getRole() {
		return role;
	}
}
