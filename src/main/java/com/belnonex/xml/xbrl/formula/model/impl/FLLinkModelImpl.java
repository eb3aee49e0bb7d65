package com.belnonex.xml.xbrl.formula.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChanger;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

/**
 * Base class of the formula link models.<br>
 * The model changes do nothing here; derived classes load their local 
 * variables from the arc in {@link #setLocalVariableFromArc()}.
 */
public abstract class FLLinkModelImpl 
		extends GNLLinkModelImpl implements ModelChanger {
	/**
	 * Constructs the link model for the given XWand relation link model.
	 */
	protected FLLinkModelImpl( RelationLinkModel xWandModel, 
			GNLGenericLinkImpl gnlGenericLink, int orderFrom, int orderTo, int priority ) {
		super( xWandModel, gnlGenericLink, orderFrom, orderTo, priority );
	}
	/**
	 * Returns false. Nothing is changed.
	 */
	public boolean changeReferenceVariableName( QName oldName, QName newName ){ 
		// Link models hold no names themselves, so these change methods always report that nothing
		// changed.
		return false;
	}
	/**
	 * Returns false. Nothing is changed.
	 */
	public boolean changeReferenceElementName( QName oldName, QName newName ) {
		return false;
	}
	/**
	 * Returns false.
	 */
	public boolean hasLocalVariableNameScope( QName name ) {
		return false;
	}
	/**
	 * Do nothing.
	 */
	public void addChild( GNLResource resource, GNLLinkModel linkModel ) {
	}
	/**
	 * Does nothing when a namespace URI or local name is changed. Returns false.
	 */
	public boolean changeQName( 
			com.belnonex.xml.xbrl.util.xwand.common.QName oldQName, 
			com.belnonex.xml.xbrl.util.xwand.common.QName newQName ) {
		return false;
	}
	/**
	 * Must set every local field from the arc. reload calls it again each time the underlying link
	 * model is updated, so values from a previous call must not survive.
	 */
	protected abstract void setLocalVariableFromArc() throws GNLDataModelException; 
	/**
	 * When the XW generic link model is updated, do correspond to update the value of local generic link model.
	 */
	@Override
	public void reload() throws GNLDataModelException {
		setLocalVariableFromArc();
	}
}
