/*
 * Pairs a documentation string with linkbase file names, cloning the array on construction and on
 * each read so callers never share it.
 */
package com.belnonex.xml.xbrl.preparer.pattern;

public class LinkbaseCombination {

	private String documentation;
	private String[] linkbaseFiles;

	public LinkbaseCombination(String documentation, String[] linkbaseFiles) {
		this.documentation = documentation;
		this.linkbaseFiles = linkbaseFiles.clone();
	}

	public String getDocumentation() {
		return documentation;
	}

	public String[] getLinkbaseFiles() {
		return linkbaseFiles.clone();
	}

}
