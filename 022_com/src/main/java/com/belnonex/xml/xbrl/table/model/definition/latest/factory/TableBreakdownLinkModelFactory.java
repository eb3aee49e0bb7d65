/*
 * Creates breakdown link models for tables. Each call to createGNLLinkModel builds a
 * TLTableBreakdownLinkModelImpl from the relation link model, the generic link and the three error
 * values, and also appends it to linkModelList.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelListImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl.TLTableBreakdownLinkModelImpl;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

public class TableBreakdownLinkModelFactory extends TLLinkModelFactory {

	/**
	 * Collects every breakdown link model this factory instance creates, in creation order.
	 */
	private GNLLinkModelListImpl linkModelList = new GNLLinkModelListImpl();

	@Override protected GNLLinkModel createGNLLinkModel(RelationLinkModel relationlinkmodel, GNLGenericLinkImpl gnlgenericlinkimpl,  int errorParent, int errorChild, int errorArc) throws GNLDataModelException {
		TLTableBreakdownLinkModelImpl tltablebreakdownlinkmodelimpl = new TLTableBreakdownLinkModelImpl(relationlinkmodel, gnlgenericlinkimpl, errorParent, errorChild, errorArc);		
		linkModelList.add(tltablebreakdownlinkmodelimpl);
		return tltablebreakdownlinkmodelimpl;
	}
}
