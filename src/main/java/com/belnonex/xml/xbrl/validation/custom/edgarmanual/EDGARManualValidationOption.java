package com.belnonex.xml.xbrl.validation.custom.edgarmanual;

/**
 * The options of an EDGAR manual validator: the sections to check, the filer's CIK code and
 * registrant name, the reporting period and the location of the SEC's taxonomy file list.
 */
public interface EDGARManualValidationOption {

	public boolean isTargetSection(String section);

	public String[] getTargetSections();

	public void addTargetSection(String section);

	public void addTargetSections(String[] sections);

	public void removeTargetSection(String section);

	public void removeAllTargetSections();

	public void resetTargetSections();

	public String getCIKCode();

	public void setCIKCode(String cikCode);

	public String getOfficialRegistrantName();

	public void setOfficialRegistrantName(String name);

	public String getReportingPeriodStart();

	public String getReportingPeriodEnd();

	public void setReportingPeriod(String start, String end);

	public String getTaxonomyFileListLocation();

	public void setTaxonomyFileListLocation(String location);
}
