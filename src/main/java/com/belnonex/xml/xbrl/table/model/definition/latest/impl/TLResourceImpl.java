/*
 * Base for table resources that take part in renaming but hold no references of their own: both
 * rename hooks report no change, and the local-scope check answers false. changeQName forwards to
 * changeReferenceElementName, so a subclass that overrides that method changes both. The two deep
 * rename methods pass this resource to ModelChangeUtils and return the list it gives back.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChanger;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.util.List;

/**
 * リソース 各種リソースの基底クラス
 */
public abstract class TLResourceImpl extends GNLResourceImpl
	implements ModelChanger{

	public TLResourceImpl() {
	}

	protected TLResourceImpl(XWDLinkObject xWandLinkObject,
			GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException {
		super(xWandLinkObject, gnlGenericLink);
	}

	/**
	 * Returns false, meaning no reference in this resource was changed; subclasses holding
	 * variable references override this.
	 */
	public boolean changeReferenceVariableName(QName beforeName, QName afterName) {
		return false;
	}

	public boolean changeReferenceElementName(QName beforeName, QName afterName) {
		return false;
	}

	public boolean hasLocalVariableNameScope(QName replaceQName) {
		return false;
	}

	/**
	 * The child and parent model are ignored, so adding children has no effect here.
	 */
	public void addChild(GNLResource child, GNLLinkModel parentModel) {
		// dummy
	}

	public boolean changeQName(QName oldName, QName newName) {
		return changeReferenceElementName(oldName, newName);
	}

	/**
	 * Unlike changeQName, this delegates the rename to ModelChangeUtils instead of handling only
	 * this resource.
	 */
	public List<GNLResource> changeDeepDeferenceElementName(QName oldName, QName newName) {
		return ModelChangeUtils.changeElementName(this, oldName, newName);
	}

	public List<GNLResource> changeDeepReferenceVariableName(QName oldName, QName newName) {
		return ModelChangeUtils.changeVariableName(this, oldName, newName);
	}
}
