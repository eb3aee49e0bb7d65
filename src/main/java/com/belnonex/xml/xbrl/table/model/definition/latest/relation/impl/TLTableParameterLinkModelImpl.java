/*
 * Link model for table parameter arcs, whose name attribute gives a parameter a qualified name.
 * While the base constructor runs the parsing hook, the prefixed or unprefixed name text is
 * resolved against the namespace declarations of the owning linkbase and stored as a QNameValue. A
 * missing name attribute reports a load error. replaceName and changeQName update that name, and
 * replaceName also renames references inside the source table. getCurrentAttributes turns the name
 * back into attribute text for a given linkbase.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChangeUtils;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTableImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLLinkModelType;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableParameterLinkModel;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TLTableParameterLinkModelImpl extends TLLinkModelImpl implements
        TLTableParameterLinkModel {
    /**
     * No initializer, because it is assigned during the superclass constructor and an initializer
     * would reset it afterwards.
     */
    private QNameValue name;

    public TLTableParameterLinkModelImpl(RelationLinkModel xWandLinkModel,
                                         GNLGenericLinkImpl gnlGenericLink, int linkNo, int arcNo, int arcTargetNo)
            throws GNLDataModelException {
        super(xWandLinkModel, gnlGenericLink, linkNo, arcNo, arcTargetNo);
    }

    @Override
    public QNameValue getName() {
        return name;
    }

    @Override
    public void setName(QNameValue name) {
        this.name = name;
    }

    /**
     * The old name must already be set and is read before setName replaces it, because it is the
     * key for renaming references. When the arc's source is a table, the rename is delegated to
     * ModelChangeUtils on that table, cast to TLTableImpl, and its list of resources is returned;
     * otherwise the list is empty.
     */
    public List<GNLResource> replaceName(QNameValue name) {
        QName orgName = getName().getQName();
        setName(name);

        GNLLinkObject sourceObject = this.getSourceLinkObject();
        if (sourceObject instanceof TLTable) {
            return ModelChangeUtils.changeVariableName(
                    ((TLTableImpl) sourceObject), orgName, name.getQName());
        }

        return new ArrayList<GNLResource>();
    }

    @Override
    protected void setLocalVariableFromAttribute(RelationLinkModel xWandLinkModel) throws GNLDataModelException {
        super.setLocalVariableFromAttribute(xWandLinkModel);

        UserAttrList userAttrs = xWandLinkModel.getLinkInformation().getArc().getUserAttrs();
        int attrCnt = userAttrs.getLength();
        for (int i = 0; i < attrCnt; i++) {
            String localName = userAttrs.getLocalName(i);
            String value = userAttrs.getValue(i);
            if (localName.equals("name") && value != null) {
                // Splitting on the colon: p:amount gives two parts and a prefix lookup, amount
                // gives one part and a lookup of the unprefixed namespace, and a:b:c gives three
                // parts and sets nothing.
                String[] valueList = value.split(":");
                GNLLinkbase linkbase = this.getOwnerXLinkDecl().getOwnerLinkbase();
                if (valueList.length == 2) {
                    Enumeration<?> e = linkbase.getNamespaceURIs();
                    // The first namespace URI whose declared prefix equals the text before the
                    // colon wins; if none matches, the name is not set.
                    while (e.hasMoreElements()) {
                        String uri = (String) e.nextElement();
                        if (linkbase.getNamespacePrefix(uri).equals(valueList[0])) {
                            this.setName(new QNameValue(uri, valueList[1]));
                            break;
                        }
                    }
                } else if (valueList.length == 1) {
                    // unprefixed name: take the namespace declared without a prefix
                    Enumeration<?> e = linkbase.getNamespaceURIs();
                    String uri = null;
                    while (e.hasMoreElements()) {
                        String checkuri = (String) e.nextElement();
                        if (linkbase.getNamespacePrefix(checkuri) == null) {
                            uri = checkuri;
                            break;
                        }
                    }

                    // If no namespace is declared without a prefix, uri stays null and the name is
                    // stored with a null namespace.
                    this.setName(new QNameValue(uri, valueList[0]));
                }
            }
        }

        // Only a missing attribute is reported; a name whose prefix matches no declaration sets
        // nothing and raises no error here.
        if (userAttrs.getValue("", "name") == null) {
            gnlGenericLink.reportLoadError(4097, new Object[]{"tableParameterArc", "http://xbrl.org/2014/table", "name", "http://xbrl.org/2014/table"});
        }
    }

    @Override
    public TLLinkModelType getTableLinkModelType() {
        return TLLinkModelType.TABLE_PARAMETER;
    }

    @Override
    public Map<QNameValue, String> getCurrentAttributes(Linkbase anchoredLinkbase) {
        Map<QNameValue, String> m = new HashMap<QNameValue, String>();
        // With no name the map is empty; otherwise its single unqualified key, name, maps to the
        // QName formatted against the anchored linkbase.
        if (this.name != null) {
            String value = Utility.getQNameString(anchoredLinkbase, this.name.getNamespaceURI(), this.name.getLocalName());
            m.put(new QNameValue(null, "name"), value);
        }

        return m;
    }

    @Override
    public boolean changeQName(QName oldQName, QName newQName) {
        boolean result = false;
        // Super returns false here, so the result is true only when replaceQNameIfNeeded returns a
        // new QName for the stored name, which then replaces it.
        if (super.changeQName(oldQName, newQName)) {
            result = true;
        }

        if (this.name != null) {
            QName qname = ModelChangeUtils.replaceQNameIfNeeded(oldQName, newQName, this.name.getQName());
            if (null != qname) {
                this.name = new QNameValue(qname);
                result = true;
            }
        }

        return result;
    }
}
