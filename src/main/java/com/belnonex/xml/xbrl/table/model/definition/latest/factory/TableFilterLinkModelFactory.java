/*
 * Produces filter link models for tables and stores them in the list that TLLinkModelFactory's add
 * and remove work against. createGNLLinkModel hands the relation, generic link and three error
 * codes to TLTableFilterLinkModelImpl and keeps the result only when a relation model exists.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelListImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl.TLTableFilterLinkModelImpl;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

public class TableFilterLinkModelFactory extends TLLinkModelFactory {
    private GNLLinkModelListImpl tableFilterLinkModelList = new GNLLinkModelListImpl();

    public TableFilterLinkModelFactory() {
    }

    protected GNLLinkModel createGNLLinkModel(RelationLinkModel relationLinkModel,
                                              GNLGenericLinkImpl gnlGenericLink, int factoryErrorParent,
                                              int factoryErrorChild, int factoryErrorArc) throws GNLDataModelException {
        TLTableFilterLinkModelImpl tableFilterLinkModel = new TLTableFilterLinkModelImpl(relationLinkModel,
                gnlGenericLink,
                factoryErrorParent,
                factoryErrorChild,
                factoryErrorArc);
        // A model built from a null relation is returned but never enters the list, so the
        // inherited list-based remove will not see it.
        if (relationLinkModel != null) {
            this.tableFilterLinkModelList.add(tableFilterLinkModel);
        }

        return tableFilterLinkModel;
    }

    public GNLLinkModelListImpl getLinkModelList() {
        return this.tableFilterLinkModelList;
    }
}
