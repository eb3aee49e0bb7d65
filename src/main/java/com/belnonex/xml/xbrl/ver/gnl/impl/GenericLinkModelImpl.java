package com.belnonex.xml.xbrl.ver.gnl.impl;

import com.belnonex.xml.xbrl.ver.gnl.GenericArc;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xbrl.ver.gnl.GenericLocator;
import com.belnonex.xml.xbrl.ver.gnl.GenericXLinkDecl;
import com.belnonex.xml.xbrl.ver.gnl.internal.GenericLinkModelInt;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

import java.io.Serializable;

/**
 * <b>XBRL Versioning</b> a class implementing the
 * <code>com.belnonex.xml.xbrl.ver.gnl.internal.GenericLinkModelInt</code>
 * interface.
 */
public abstract class GenericLinkModelImpl 
	implements GenericLinkModelInt, Serializable {

	/**
	 * Serial version.
	 */
	private static final long serialVersionUID = -4933639408938862503L;
	
	/**
	 * Source locator.
	 */
	private final GenericLocator m_srcLoc;
	
	/**
	 * Destination locator.
	 */
	private final GenericLocator m_destLoc;
	
	/**
	 * Arc connecting two locators.
	 */
	private final GenericArc m_arc;
	
	/**
	 * Instance of <code>RelationLinkModel</code> internally used.
	 */
	private final RelationLinkModel m_relModel;
	
	/**
	 * Constructor of this class.
	 * 
	 * @param srcLoc
	 * 		The source locator.
	 * @param destLoc
	 * 		The destination locator.
	 * @param arc
	 * 		The arc connecting two locators.
	 * @param relModel
	 * 		An instance of <code>RelationLinkModel</code> internally used.
	 */
	public GenericLinkModelImpl(
			GenericLocator srcLoc, GenericLocator destLoc,
			GenericArc arc, RelationLinkModel relModel) {
		// All four parts are required. The check runs before any field is set, so a partly built
		// model is never created.
		if (srcLoc == null || destLoc == null || arc == null || relModel == null) {
			throw new NullPointerException();
		}
		m_srcLoc = srcLoc;
		m_destLoc = destLoc;
		m_arc = arc;
		m_relModel = relModel;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLinkModel#getSrcLocator()
	 */
	public GenericLocator getSrcLocator() {
		return m_srcLoc;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLinkModel#getDestLocator()
	 */
	public GenericLocator getDestLocator() {
		return m_destLoc;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericLinkModel#getArc()
	 */
	public GenericArc getArc() {
		return m_arc;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericElement#getOwnerLinkbase()
	 */
	public GenericLinkbase getOwnerLinkbase() {
		// The owner linkbase is reached through the arc's XLink declaration, not through either
		// locator.
		return getOwnerXLinkDecl().getOwnerLinkbase();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.ver.gnl.GenericElement#getOwnerXLinkDecl()
	 */
	public GenericXLinkDecl getOwnerXLinkDecl() {
		// The arc alone decides the owner declaration. The locators are assumed to belong to the
		// same one, but this is not checked here.
		return m_arc.getOwnerXLinkDecl();
	}

	/**
	 * Getter method of <code>RelationLinkModel</code>.
	 * This method is utilized internally.
	 * 
	 * @return
	 *		An instance of <code>RelationLinkModel</code>, which
	 *	can create the links with the object.  
	 */
	public RelationLinkModel getRelationLinkModel() {
		// The fields are final, so this model never changes after construction.
		return m_relModel;
	}
}
