/*
 * Produces breakdown link models for tables and records them in the list that TLLinkModelFactory's
 * add and remove operate on. createGNLLinkModel forwards the relation, generic link and three
 * error codes to TLTableBreakdownLinkModelImpl and lists the result only when a relation model was
 * given.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelListImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl.TLTableBreakdownLinkModelImpl;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

public class TableBreakdownLinkModelFactory extends TLLinkModelFactory {
    private GNLLinkModelListImpl tableBreakdownLinkModelList =
            new GNLLinkModelListImpl();

    public TableBreakdownLinkModelFactory() {
    }

    protected GNLLinkModel createGNLLinkModel(RelationLinkModel relationLinkModel,
                                              GNLGenericLinkImpl gnlGenericLink, int factoryErrorParent,
                                              int factoryErrorChild, int factoryErrorArc) throws GNLDataModelException {
        TLTableBreakdownLinkModelImpl tableBreakdownLinkModel =
                new TLTableBreakdownLinkModelImpl(relationLinkModel, gnlGenericLink, factoryErrorParent,
                        factoryErrorChild,
                        factoryErrorArc);

        // A null relation model yields an unlisted model. getLinkModelList will not return it, and
        // the inherited remove cannot find it.
        if (relationLinkModel != null) {
            this.tableBreakdownLinkModelList.add(tableBreakdownLinkModel);
        }
        return tableBreakdownLinkModel;
    }

    public GNLLinkModelListImpl getLinkModelList() {
        return this.tableBreakdownLinkModelList;
    }
}
