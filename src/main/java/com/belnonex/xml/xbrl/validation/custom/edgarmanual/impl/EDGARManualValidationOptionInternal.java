package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * The options shared by the EDGAR manual validators of every version. Each version names its
 * default target sections in resetTargetSections and the sections it knows in getAllSections.
 */
public abstract class EDGARManualValidationOptionInternal implements EDGARManualValidationOption {

	private Set targetSectionSet = new HashSet();

	private String cikCode;

	private String officialRegistrantName;

	private String reportingPeriodStart;

	private String reportingPeriodEnd;

	private String taxonomyFileListLocation;

	public boolean isTargetSection(String section) {
		return section != null && targetSectionSet.contains(section);
	}

	public String[] getTargetSections() {
		String[] sections = (String[]) targetSectionSet.toArray(new String[targetSectionSet.size()]);
		Arrays.sort(sections, new Comparator() {
			public int compare(Object o1, Object o2) {
				return sortKey((String) o1).compareTo(sortKey((String) o2));
			}
		});
		return sections;
	}

	/** "6.5.12" sorts after "6.5.2": each number is padded to three digits. */
	private static String sortKey(String section) {
		StringBuffer key = new StringBuffer();
		StringTokenizer tokenizer = new StringTokenizer(section, ".");
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			for (int i = token.length(); i < 3; i++) {
				key.append('0');
			}
			key.append(token).append('.');
		}
		return key.toString();
	}

	public void addTargetSection(String section) {
		if (section != null) {
			targetSectionSet.add(section);
		}
	}

	public void addTargetSections(String[] sections) {
		for (int i = 0; sections != null && i < sections.length; i++) {
			addTargetSection(sections[i]);
		}
	}

	public void removeTargetSection(String section) {
		targetSectionSet.remove(section);
	}

	public void removeAllTargetSections() {
		targetSectionSet.clear();
	}

	public abstract void resetTargetSections();

	/**
	 * Gets a list of all sections handled by this validator.
	 */
	public abstract EDGARManualValidationSectionInfo[] getAllSections();

	public String getCIKCode() {
		return cikCode;
	}

	public void setCIKCode(String cikCode) {
		this.cikCode = cikCode;
	}

	public String getOfficialRegistrantName() {
		return officialRegistrantName;
	}

	public void setOfficialRegistrantName(String name) {
		this.officialRegistrantName = name;
	}

	public String getReportingPeriodStart() {
		return reportingPeriodStart;
	}

	public String getReportingPeriodEnd() {
		return reportingPeriodEnd;
	}

	public void setReportingPeriod(String start, String end) {
		this.reportingPeriodStart = start;
		this.reportingPeriodEnd = end;
	}

	public String getTaxonomyFileListLocation() {
		return taxonomyFileListLocation;
	}

	public void setTaxonomyFileListLocation(String location) {
		this.taxonomyFileListLocation = location;
	}
}
