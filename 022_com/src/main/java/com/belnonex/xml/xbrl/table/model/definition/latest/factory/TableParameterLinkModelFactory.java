/*
 * Builds parameter link models for tables and attaches parameters to their tables.
 * createGNLLinkModel only wraps its arguments in a TLTableParameterLinkModelImpl. add reads the
 * arc's name attribute and has RNTableUtils turn it into a QName using the linkbase. It then
 * registers the child parameter on the parent table under that name, together with the linkbase
 * and link declaration.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkDecl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl.TLTableParameterLinkModelImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

public class TableParameterLinkModelFactory extends TLLinkModelFactory {

	@Override
	protected GNLLinkModel createGNLLinkModel(RelationLinkModel relationlinkmodel, GNLGenericLinkImpl gnlgenericlinkimpl, int errorParent, int errorChild, int errorArc)  throws GNLDataModelException {
		return new TLTableParameterLinkModelImpl(relationlinkmodel, gnlgenericlinkimpl, errorParent, errorChild, errorArc);
	}

	public void add(GNLLinkObject gnllinkobjectparent, GNLLinkObject gnllinkobjectchild, Arc arc, LinkInformation linkinformation, TLLinkbase tllinkbase, TLLinkDecl tllinkdecl)  throws GNLDataModelException {
		String valueName = arc.getUserAttrs().getValue("", "name");
		// The raw attribute text and the linkbase are passed to RNTableUtils together, and the
		// QName it returns is the name the parameter is registered under.
		QNameValue value = RNTableUtils.getQNameValue(valueName, tllinkbase);

		// The parent must be a TLTable and the child an FLParameter, or these casts throw
		// ClassCastException.
		TLTable tltable = (TLTable)gnllinkobjectparent;
		tltable.addParameter(tllinkbase, tllinkdecl, (FLParameter)gnllinkobjectchild, value);
	}

}
