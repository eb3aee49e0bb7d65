/*
 * Defines what the formula editor asks about assertion messages for one version of the
 * specification: the arcroles and roles that mark a message, their labels, and the QName of the
 * message resource. AssertionMessageTypeManagerFactory tries the implementations in turn through
 * isAssertionMessageEnabled.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.List;

/**
 * アサーションメッセージの種別 (アークロール、ロール、メッセージリソース) を扱うインタフェース。
 * 実装は仕様の版ごと (IWD 2008, REC 2010) にある。
 */
public interface AssertionMessageTypeManager {

	public boolean isAssertionMessageArcrole(String arcroleURI);

	public String[] getAvailableArcroles();

	public String getLabelForArcrole(String arcroleURI);

	/**
	 * The factory builds a QName from a user resource's namespace URI and local name and compares
	 * it with this value.
	 */
	public QName getAssertionMessageResourceQName();

	public String[] getAvailableRoles();

	public String getLabelForRole(String roleURI);

	public boolean isAssertionMessageRole(String roleURI);

	/**
	 * In the factory's list, the first implementation that answers true here is the one used for
	 * the set.
	 */
	public boolean isAssertionMessageEnabled(TaxonomySet taxonomySet);

	public String getUnsatisfiedMessageArcrole();

	public String getDefaultMessageResourceRole();

	/**
	 * リソースに付いたアサーションメッセージ ({@link com.belnonex.xml.xbrl.tool.formula.panel.label.GenericLabelInfo}) のリスト。
	 */
	public List getGenericLabelInfoList(GNLLinkObject resource);
}
