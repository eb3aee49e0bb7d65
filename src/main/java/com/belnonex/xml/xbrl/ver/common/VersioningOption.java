/*
 * Holds six independent boolean processing flags as a serializable JavaBean, with a getter and
 * setter for each. The no-argument constructor applies the defaults. The copy constructor applies
 * those defaults and then overwrites every flag from the source through setAll.
 */
package com.belnonex.xml.xbrl.ver.common;

import java.io.Serializable;

/**
 * オプション設定クラス。JavaBeansとして利用できる。
 * 
 * 
 */
public final class VersioningOption implements Serializable {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = -8286970894821310277L;

	/**
	 * This is the only flag that is false by default.
	 */
	private boolean m_callResolveForBuiltInCoreSchemas;

	private boolean m_callResolveForBuiltInNonCoreSchemas;

	private boolean m_schemaValidation;

	private boolean m_normalizeValue;

	private boolean m_fixNsDeclsSave;

	private boolean m_eventValidation;

	/**
	 * コンストラクタ。すべてのオプションにデフォルト値を設定。
	 */
	public VersioningOption() {
		m_callResolveForBuiltInCoreSchemas = false;
		m_callResolveForBuiltInNonCoreSchemas = true;
		m_schemaValidation = true;
		m_normalizeValue = true;
		m_fixNsDeclsSave = true;
		m_eventValidation = true;
	}

	/**
	 * コンストラクタ。引数のオプションから値をコピーする。
	 * 
	 * @param option 設定元のオプションクラス
	 */
	public VersioningOption(VersioningOption option) {
		// setAll overwrites all six fields, so the defaults set by this() never remain in the
		// copy. A new flag must also be copied in setAll, or the copy will keep its default.
		this();
		setAll(option);
	}

	/**
	 * A null option throws a NullPointerException on the first getter call, before any field
	 * changes.
	 */
	public void setAll(VersioningOption option) {
		setCallResolveForBuiltInCoreSchemas(option.isCallResolveForBuiltInCoreSchemas());
		setCallResolveForBuiltInNonCoreSchemas(option.isCallResolveForBuiltInNonCoreSchemas());
		setSchemaValidation(option.isSchemaValidation());
		setNormalizeValue(option.isNormalizeValue());
		// The field m_fixNsDeclsSave is reached through the accessors named
		// FixNamespaceDeclarationsInSavingReport.
		setFixNamespaceDeclarationsInSavingReport(option.isFixNamespaceDeclarationsInSavingReport());
		setEventValidation(option.isEventValidation());
	}

	public boolean isCallResolveForBuiltInCoreSchemas() {
		return m_callResolveForBuiltInCoreSchemas;
	}

	public void setCallResolveForBuiltInCoreSchemas(boolean callResolveForBuiltInCoreSchemas) {
		m_callResolveForBuiltInCoreSchemas = callResolveForBuiltInCoreSchemas;
	}

	public boolean isCallResolveForBuiltInNonCoreSchemas() {
		return m_callResolveForBuiltInNonCoreSchemas;
	}

	public void setCallResolveForBuiltInNonCoreSchemas(boolean callResolveForBuiltInNonCoreSchemas) {
		m_callResolveForBuiltInNonCoreSchemas = callResolveForBuiltInNonCoreSchemas;
	}

	public boolean isSchemaValidation() {
		return m_schemaValidation;
	}

	public void setSchemaValidation(boolean schemaValidation) {
		m_schemaValidation = schemaValidation;
	}

	public boolean isNormalizeValue() {
		return m_normalizeValue;
	}

	public void setNormalizeValue(boolean normalizeValue) {
		m_normalizeValue = normalizeValue;
	}

	public boolean isFixNamespaceDeclarationsInSavingReport() {
		return m_fixNsDeclsSave;
	}

	public void setFixNamespaceDeclarationsInSavingReport(boolean fixNsDecls) {
		m_fixNsDeclsSave = fixNsDecls;
	}

	public boolean isEventValidation() {
		return m_eventValidation;
	}

	public void setEventValidation(boolean eventValidation) {
		m_eventValidation = eventValidation;
	}

}
