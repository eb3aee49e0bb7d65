/*
 * Yields the text of a label for the object's element declaration. With no role arguments it looks
 * up the standard label, optionally in a given language. The three-argument form looks up labels
 * over the concept-label arc using the given link role, resource role and language. Lookups whose
 * three argument strings are all null are cached per element declaration between initialize and
 * dispose.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.column.Column;
import com.belnonex.xml.xbrl.dm.util.DMUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 値要素のラベルを表すコンポーネントです。 <br>
 */
public final class ColumnLabel extends AbstractColumn {

	private Column xLinkRoleColumn;
	private Column resourceRoleColumn;
	/**
	 * All three argument columns may be null; they are read through the base getString(object,
	 * column) helper.
	 */
	private Column languageColumn;

	/**
	 * Keys are ElementDecl objects; values are a Label, or "" when the lookup found none.
	 */
	private Map m_cache;

	/**
	 * Set only by the three-argument constructor, and it selects the lookup path in getLabel_int.
	 */
	private boolean useConceptLabel;

	public ColumnLabel() {
		this.xLinkRoleColumn = null;
		this.resourceRoleColumn = null;
		this.languageColumn = null;
		// The standard-label lookup is used, and the roles stay unset.
		this.useConceptLabel = false;
	}

	public ColumnLabel(Column languageColumn) {
		this.xLinkRoleColumn = null;
		this.resourceRoleColumn = null;
		this.languageColumn = languageColumn;
		this.useConceptLabel = false;
	}

	public ColumnLabel(Column xLinkRoleColumn, Column resourceRoleColumn,
			Column languageColumn) {
		this.xLinkRoleColumn = xLinkRoleColumn;
		this.resourceRoleColumn = resourceRoleColumn;
		this.languageColumn = languageColumn;
		// Switches lookups to getLabel with the concept-label arcrole.
		this.useConceptLabel = true;
	}

	public void initialize(Instance instance, MappingErrorHandler errorHandler)
			throws MappingProcessorException {
		super.initialize(instance, errorHandler);
		m_cache = new HashMap();
	}

	public void dispose() {
		super.dispose();
		m_cache = null;
	}

	public String getString(Object object) throws MappingProcessorException {
		ElementDecl elementDecl = DMUtils.getElementDecl(object);
		if (elementDecl != null) {
			// All three argument strings are evaluated on every call, even when the cache will
			// answer.
			Label label = getLabel(elementDecl, getXLinkRole(object),
					getResourceRole(object), getLanguage(object));
			if (label != null) {
				// A found label is returned as the concatenated string of its label elements.
				return label.getLabelElementsAsString();
			}
		}
		return null;
	}

	protected List/* <Column> */getArguments() {
		return toList(new Column[] { xLinkRoleColumn, resourceRoleColumn,
				languageColumn });
	}

	private String getXLinkRole(Object object) throws MappingProcessorException {
		return getString(object, this.xLinkRoleColumn);
	}

	private String getResourceRole(Object object)
			throws MappingProcessorException {
		return getString(object, this.resourceRoleColumn);
	}

	private String getLanguage(Object object) throws MappingProcessorException {
		return getString(object, this.languageColumn);
	}

	private Label getLabel(ElementDecl elementDecl, String xLinkRole,
			String resourceRole, String language) {
		// Caching applies only when all three strings are null, so the element declaration alone
		// determines the result and is enough as a key.
		if (m_cache != null && xLinkRole == null && resourceRole == null
				&& language == null) {

			Object cached = m_cache.get(elementDecl);
			if (cached != null) {
				// The "" marker stands for a cached miss and becomes null here, so declarations
				// without a label are not looked up again.
				return (cached instanceof Label) ? (Label) cached : null;
			}

			Label label = getLabel_int(elementDecl, xLinkRole, resourceRole,
					language);
			if (label != null) {
				m_cache.put(elementDecl, label);
			} else {
				// A plain null cannot be stored, because get would then be unable to tell a cached
				// miss from a key that was never looked up.
				m_cache.put(elementDecl, "");
			}

			return label;
		} else {
			return getLabel_int(elementDecl, xLinkRole, resourceRole, language);
		}
	}

	private Label getLabel_int(ElementDecl elementDecl, String xLinkRole,
			String resourceRole, String language) {
		final Label label;
		if (useConceptLabel) {
			// The standard XBRL arcrole that links concepts to their labels.
			final String ARCROLE = "http://www.xbrl.org/2003/arcrole/concept-label";
			label = elementDecl.getLabel(xLinkRole, ARCROLE, resourceRole,
					language);
		} else {
			label = elementDecl.getStandardLabel(language);
		}
		return label;
	}
}
