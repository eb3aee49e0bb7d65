/*
 * Concrete entryPoint element. Its names, descriptions, entry point documents, languages and
 * version are all children in the one inherited child list. Typed lists are views built over that
 * list, one per class, and the version is read and written through its child element rather than a
 * field.
 */
package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.Description;
import com.belnonex.xml.xbrl.taxpack.tpmodel.EntryPoint;
import com.belnonex.xml.xbrl.taxpack.tpmodel.EntryPointDocument;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Language;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Name;
import com.belnonex.xml.xbrl.taxpack.tpmodel.SimConElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackConstants;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElemList;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNodeType;

/**
 * <p>
 * The "entryPoint" element of a taxonomy package.
 * </p>
 */
public class EntryPointImpl extends TaxPackElemImpl implements EntryPoint {
	/**
	 * Field initializers run after the superclass constructor returns, so getChildren() is ready
	 * here; each wrapper gets that child list plus the class to select.
	 */
	private final TaxPackElemList m_nmList = new TaxPackElemListWrapper(
			getChildren(), Name.class);

	private final TaxPackElemList m_dcList = new TaxPackElemListWrapper(
			getChildren(), Description.class);

	private final TaxPackElemList m_edList = new TaxPackElemListWrapper(
			getChildren(), EntryPointDocument.class);

	private final TaxPackElemList m_laList = new TaxPackElemListWrapper(
			getChildren(), Language.class);

	/**
	 * Selects by the concrete class VersionImpl; only its first entry is used, through
	 * getVersion_int.
	 */
	private final TaxPackElemList m_veList = new TaxPackElemListWrapper(
			getChildren(), VersionImpl.class);


	/**
	 * @see com.belnonex.xml.xbrl.taxpack.tpmodel.EntryPoint
	 */
	public EntryPointImpl(TaxPack root, TaxPackElem parent) {
		super(root, parent);
	}
	
	public String getLocalName() {
		return TaxPackConstants.W_ENTRY_POINT;
	}
	
	public String getParentLocalName() {
		return TaxPackConstants.W_ENTRY_POINTS;
	}
	
	/**
	 * Returns the value of the "version" child element, or null if absent.
	 */
	public String getVersion() {
		SimConElem version_int = getVersion_int();
		return version_int != null ? version_int.getValue() : null;
	}
	
	/**
	 * Non-null creates a VersionImpl child if none exists, then sets its value; null removes the
	 * existing child. Example: on an empty entry point, setVersion("1.0") adds one child and
	 * getVersion returns "1.0"; setVersion(null) then removes it and getVersion returns null.
	 */
	public void setVersion(String version) {
	   SimConElem version_int = getVersion_int();
		if (version != null) {
			if (version_int == null) {
            version_int = new VersionImpl(getRoot(), this);
				addChild(version_int);
			}
         version_int.setValue(version);
		} else if (version_int != null) {
			removeChild(version_int);
		}
	}

	/**
	 * Returns the first version child or null; any extra version children are neither read nor
	 * changed by the version methods.
	 */
	private SimConElem getVersion_int() {
		return m_veList.size() > 0 ? (SimConElem)m_veList.get(0) : null;
	}


	// list of supported elements.
	public TaxPackElemList getNames() {
		return m_nmList;
	}
	
	public TaxPackElemList getDescriptions() {
		return m_dcList;
	}
	
	public TaxPackElemList getEntryPointDocuments() {
		return m_edList;
	}
	
	public TaxPackElemList getLanguages() {
		return m_laList;
	}

	/**
	 * Accepted child kinds: the first four are tested by interface, the version by its concrete
	 * class.
	 */
	protected boolean isValidChild(TaxPackElem elem) {
		return elem instanceof Name || elem instanceof Description || 
					elem instanceof EntryPointDocument || 
					elem instanceof Language || elem instanceof VersionImpl;
	}
	
	public TaxPackNodeType getNodeType() {
		return TaxPackNode.NODE_TYPE_ENTRY_POINT;
	}

}
