/*
 * Holds the five update fields, set once by the constructor. There are no setters.
 * UpdateInformationParser passes null for elements missing from the document, and the date stays
 * an unparsed string.
 */
package com.belnonex.xml.xbrl.util.update;

/**
 * ツールの更新情報 (ツール名、最新バージョン、公開日、備考、配布ページの URL) です。
 */
public class UpdateInformation {
	private String toolName;
	private String version;
	private String date;
	private String remarks;
	private String url;

	public UpdateInformation(String toolName, String version, String date, String remarks, String url) {
		this.toolName = toolName;
		this.version = version;
		this.date = date;
		this.remarks = remarks;
		this.url = url;
	}

	public String getToolName() {
		return toolName;
	}

	public String getVersion() {
		return version;
	}

	public String getDate() {
		return date;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getURL() {
		return url;
	}
}
