/*
 * Looks up a label of the source object's element declaration and returns its text. The
 * no-argument and language-only forms ask for the standard label. The three-argument form asks by
 * link role, the XBRL concept-label arcrole and resource role. Labels are cached per declaration
 * only when all three role and language values are null.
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
 * ファクトクラス｜タクソノミ情報列| ラベル列クラス
 **/
public final class ColumnLabel extends AbstractColumn {
	private Column xLinkRoleColumn;
	private Column resourceRoleColumn;
	private Column languageColumn;
	private Map m_cache;
	/**
	 * Set only by the three-argument constructor; it selects getLabel over getStandardLabel.
	 */
	private boolean m_useArcrole;

	public ColumnLabel() {
		this.xLinkRoleColumn = null;
		this.resourceRoleColumn = null;
		this.languageColumn = null;
		this.m_useArcrole = false;
	}

	public ColumnLabel(Column languageColumn) {
		this.xLinkRoleColumn = null;
		this.resourceRoleColumn = null;
		this.languageColumn = languageColumn;
		this.m_useArcrole = false;
	}

	public ColumnLabel(
		Column xLinkRoleColumn,
		Column resourceRoleColumn,
		Column languageColumn) {
		this.xLinkRoleColumn = xLinkRoleColumn;
		this.resourceRoleColumn = resourceRoleColumn;
		this.languageColumn = languageColumn;
		this.m_useArcrole = true;
	}

	public void initialize(Instance inst, MappingErrorHandler eh)
		throws MappingProcessorException {
		super.initialize(inst, eh);

		m_cache = new HashMap();
	}

	public void dispose() {
		super.dispose();

		m_cache = null;
	}

	public String getString(Object sourceObject)
		throws MappingProcessorException {
		ElementDecl decl = DMUtils.getElementDecl(sourceObject);

		// Sources without an element declaration, and declarations without a matching label, yield
		// null.
		if (decl != null) {
			Label label =
				getLabel(
					decl,
					getXLinkRole(sourceObject),
					getResourceRole(sourceObject),
					getLanguage(sourceObject));

			return (label != null) ? label.getLabelElementsAsString() : null;
		}

		return null;
	}

	protected List getArguments() {
		return toList(
			new Column[] { xLinkRoleColumn, resourceRoleColumn, languageColumn });
	}

	private String getXLinkRole(Object sourceObject)
		throws MappingProcessorException {
		return getString(sourceObject, xLinkRoleColumn);
	}

	private String getResourceRole(Object sourceObject)
		throws MappingProcessorException {
		return getString(sourceObject, resourceRoleColumn);
	}

	private String getLanguage(Object sourceObject)
		throws MappingProcessorException {
		return getString(sourceObject, languageColumn);
	}

	private Label getLabel(
		ElementDecl decl,
		String xLinkRole,
		String resourceRole,
		String language) {
		// The cache key is the declaration alone, so only the lookup with no roles and no
		// language, which depends on nothing else, is stored.
		if (m_cache != null
			&& xLinkRole == null
			&& resourceRole == null
			&& language == null) {
			Object label = m_cache.get(decl);

			if (label != null) {
				// A stored empty string marks a declaration known to have no label, so the miss is
				// not looked up again and is returned as null.
				return (label instanceof Label) ? (Label) label : null;
			} else {
				Label label2 =
					getLabel_int(decl, xLinkRole, resourceRole, language);
				if (label2 != null) {
					m_cache.put(decl, label2);
				} else {
					// An empty string records the miss, because a missing entry also reads back as
					// null and would look uncached.
					m_cache.put(decl, "");
				}

				return label2;
			}
		} else {
			return getLabel_int(decl, xLinkRole, resourceRole, language);
		}
	}

	private Label getLabel_int(
		ElementDecl decl,
		String xLinkRole,
		String resourceRole,
		String language) {
		// With roles in use, the arcrole is fixed to the XBRL 2003 concept-label arcrole.
		if (m_useArcrole) {
			return decl.getLabel(
				xLinkRole,
				"http://www.xbrl.org/2003/arcrole/concept-label",
				resourceRole,
				language);
		} else {
			return decl.getStandardLabel(language);
		}
	}
}
