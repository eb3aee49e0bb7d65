/*
 * Search options that add three switches to the word options, saying which parts of an element
 * declaration a search looks at; ElementFindUtils reads them. By default element names and labels
 * are searched and references are not.
 */
package com.belnonex.xml.xbrl.util.xwand.find;

/**
 * 要素検索の条件。要素名・ラベル・参照のどれを検索対象とするかを持つ。
 */
public class ElementFindOption extends WordFindOption {
	private boolean findByElementName = true;
	private boolean findByLabel = true;
	private boolean findByReference = false;

	public boolean isFindByElementName() {
		return findByElementName;
	}

	public void setFindByElementName(boolean findByElementName) {
		this.findByElementName = findByElementName;
	}

	public boolean isFindByLabel() {
		return findByLabel;
	}

	public void setFindByLabel(boolean findByLabel) {
		this.findByLabel = findByLabel;
	}

	public boolean isFindByReference() {
		return findByReference;
	}

	public void setFindByReference(boolean findByReference) {
		this.findByReference = findByReference;
	}
}
