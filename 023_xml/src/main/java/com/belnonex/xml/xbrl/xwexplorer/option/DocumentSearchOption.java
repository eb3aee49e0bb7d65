/*
 * Mutable holder for twelve boolean search switches: two document targets, three element targets,
 * four item targets, and the case-sensitivity, regular-expression and invert options. With the
 * defaults, only the document-name target and case sensitivity are on. Three derived queries group
 * the switches, showing whether any element target, any item target, or either of these is
 * selected.
 */
package com.belnonex.xml.xbrl.xwexplorer.option;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;

public final class DocumentSearchOption {

	/** 文書検索オプションを表すModel種別 */
	public static final ModelType TYPE = new ModelType();

	/**
	 * Because this is the only target that defaults to true, a fresh option searches by document
	 * name only.
	 */
	private boolean searchByDocumentName = true;
	private boolean searchByDocumentDesc = false;
	private boolean searchByElementName = false;
	private boolean searchByElementLabel = false;
	private boolean searchByElementReference = false;
	private boolean searchByItemName = false;
	private boolean searchByItemLabel = false;
	private boolean searchByItemReference = false;
	private boolean searchByItemValue = false;
	/**
	 * Case-sensitive matching is on by default, while regular expressions and inversion are off.
	 */
	private boolean caseSensitive = true;
	private boolean useRegexp = false;
	private boolean searchInvert = false;


	public DocumentSearchOption() {
		super();
	}

	public boolean isSearchByDocumentName() {
		return searchByDocumentName;
	}

	public void setSearchByDocumentName(boolean searchByDocumentName) {
		this.searchByDocumentName = searchByDocumentName;
	}

	public boolean isSearchByDocumentDesc() {
		return searchByDocumentDesc;
	}

	public void setSearchByDocumentDesc(boolean searchByDocumentDesc) {
		this.searchByDocumentDesc = searchByDocumentDesc;
	}

	/**
	 * True when any of the seven element or item switches is on, which equals
	 * isElementSearchEnabled() || isItemSearchEnabled(). The two document switches are not
	 * counted, so with only searchByDocumentName set the result is false.
	 */
	public boolean isDetailSearchEnabled() {
		return (isSearchByElementName()
				|| isSearchByElementLabel()
				|| isSearchByElementReference()
				|| isSearchByItemName()
				|| isSearchByItemLabel()
				|| isSearchByItemReference()
				|| isSearchByItemValue());
	}

	/**
	 * Covers the three element switches: name, label and reference.
	 */
	public boolean isElementSearchEnabled() {
		return (isSearchByElementName()
				|| isSearchByElementLabel()
				|| isSearchByElementReference());
	}

	/**
	 * Covers the four item switches: name, label, reference and value.
	 */
	public boolean isItemSearchEnabled() {
		return (isSearchByItemName()
				|| isSearchByItemLabel()
				|| isSearchByItemReference()
				|| isSearchByItemValue());
	}

	public boolean isSearchByElementName() {
		return searchByElementName;
	}

	public void setSearchByElementName(boolean searchByElementName) {
		this.searchByElementName = searchByElementName;
	}

	public boolean isSearchByElementLabel() {
		return searchByElementLabel;
	}

	public void setSearchByElementLabel(boolean searchByElementLabel) {
		this.searchByElementLabel = searchByElementLabel;
	}

	public boolean isSearchByElementReference() {
		return searchByElementReference;
	}

	public void setSearchByElementReference(boolean searchByElementReference) {
		this.searchByElementReference = searchByElementReference;
	}

	public boolean isSearchByItemName() {
		return searchByItemName;
	}

	public void setSearchByItemName(boolean searchByItemName) {
		this.searchByItemName = searchByItemName;
	}

	public boolean isSearchByItemLabel() {
		return searchByItemLabel;
	}

	public void setSearchByItemLabel(boolean searchByItemLabel) {
		this.searchByItemLabel = searchByItemLabel;
	}

	public boolean isSearchByItemReference() {
		return searchByItemReference;
	}

	public void setSearchByItemReference(boolean searchByItemReference) {
		this.searchByItemReference = searchByItemReference;
	}

	public boolean isSearchByItemValue() {
		return searchByItemValue;
	}

	public void setSearchByItemValue(boolean searchByItemValue) {
		this.searchByItemValue = searchByItemValue;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public boolean isUseRegexp() {
		return useRegexp;
	}

	public void setUseRegexp(boolean useRegexp) {
		this.useRegexp = useRegexp;
	}

	public boolean isSearchInvert() {
		return searchInvert;
	}

	public void setSearchInvert(boolean searchInvert) {
		this.searchInvert = searchInvert;
	}

}
