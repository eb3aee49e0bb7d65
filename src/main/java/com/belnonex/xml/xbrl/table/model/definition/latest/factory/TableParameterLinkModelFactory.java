/*
 * Creates parameter link models for tables and also turns each parameter arc into a named
 * parameter on its table. createGNLLinkModel builds and lists TLTableParameterLinkModelImpl
 * objects as the other link-model factories do. add reads the arc's name attribute, resolves it to
 * a QName against the linkbase, and registers the child as a parameter of the parent table under
 * that name.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.factory;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelListImpl;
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
    private GNLLinkModelListImpl tableParameterLinkModelList = new GNLLinkModelListImpl();

    public TableParameterLinkModelFactory() {
    }

    protected GNLLinkModel createGNLLinkModel(RelationLinkModel relationLinkModel,
                                              GNLGenericLinkImpl gnlGenericLink, int factoryErrorParent,
                                              int factoryErrorChild, int factoryErrorArc) throws GNLDataModelException {
        TLTableParameterLinkModelImpl tableParameterLinkModel =
                new TLTableParameterLinkModelImpl(relationLinkModel, gnlGenericLink, factoryErrorParent,
                        factoryErrorChild,
                        factoryErrorArc);

        // Only models backed by a non-null relation are listed, so getLinkModelList holds just
        // those.
        if (relationLinkModel != null) {
            this.tableParameterLinkModelList.add(tableParameterLinkModel);
        }
        return tableParameterLinkModel;
    }

    /**
     * The parent must be a TLTable and the child an FLParameter. Otherwise the casts below throw
     * ClassCastException, but only once a name has resolved.
     */
    public void add(GNLLinkObject parent, GNLLinkObject child, Arc arc,
                    LinkInformation li, TLLinkbase linkbase, TLLinkDecl arcRole)
            throws GNLDataModelException {

        // Looks up "name" with an empty namespace, so only an attribute without a namespace on the
        // arc counts.
        String attribute = arc.getUserAttrs().getValue("", "name");
        QNameValue qName = null;
        if (attribute != null) {
            qName = RNTableUtils.getQNameValue(attribute, linkbase);
        }

        // Arcs with no name attribute, or with a name that does not resolve, are skipped silently
        // and no parameter is added.
        if (qName != null) {
            ((TLTable) parent).addParameter(linkbase, arcRole, (FLParameter) child, qName);
        }
    }

    public GNLLinkModelListImpl getLinkModelList() {
        return this.tableParameterLinkModelList;
    }
}
