/*
 * Builds filter link models for tables and attaches filters to their tables. createGNLLinkModel
 * only wraps its arguments in a TLTableFilterLinkModelImpl. add takes a parent table and a child
 * filter joined by an arc, reads the arc's complement attribute, and registers the filter on the
 * table with that flag, the linkbase and the link declaration.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkDecl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkbase;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl.TLTableFilterLinkModelImpl;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

public class TableFilterLinkModelFactory extends TLLinkModelFactory {

	@Override
	protected GNLLinkModel createGNLLinkModel(RelationLinkModel relationlinkmodel, GNLGenericLinkImpl gnlgenericlinkimpl, int errorParent, int errorChild, int errorArc)  throws GNLDataModelException {
		return new TLTableFilterLinkModelImpl(relationlinkmodel, gnlgenericlinkimpl, errorParent, errorChild, errorArc);
	}

	public void add(GNLLinkObject gnllinkobjectparent, GNLLinkObject gnllinkobjectchild, Arc arc, LinkInformation linkinformation, TLLinkbase tllinkbase, TLLinkDecl tllinkdecl)  throws GNLDataModelException{
		String valueComplement = arc.getUserAttrs().getValue("", "complement");
		// Boolean.valueOf yields true only for the text true in any letter case; a missing
		// attribute (null) or any other text, such as 1 or yes, gives false.
		BooleanValue value = new BooleanValue(Boolean.valueOf(valueComplement));

		// The parent must be a TLTable and the child an FLFilter; any other type fails with
		// ClassCastException before anything is added to the table.
		TLTable tltable = (TLTable)gnllinkobjectparent;
		tltable.addFilter(tllinkbase, tllinkdecl, (FLFilter)gnllinkobjectchild, value);
	}

}
