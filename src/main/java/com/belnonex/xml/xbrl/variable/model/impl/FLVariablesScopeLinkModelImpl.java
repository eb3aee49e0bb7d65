package com.belnonex.xml.xbrl.variable.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLLinkModel;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkModelImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.QNameConvResult;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariablesScopeLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.HashMap;
import java.util.Map;

/**
 * Model of a variables-scope arc that keeps its parsed name attribute.
 */
public class FLVariablesScopeLinkModelImpl extends FLLinkModelImpl implements FLVariablesScopeLinkModel {

    /** attribute of this variablesScope arc. */
    private QName name;

    /** Flag which expresses attribute (name) is specified (true) / omitted (false) in arc. */
    private boolean isNameSpecified;

    public FLVariablesScopeLinkModelImpl(RelationLinkModel parent, GNLGenericLinkImpl xLink,
            int parentSeverity, int idx, int seq) throws GNLDataModelException {
        super(parent, xLink, parentSeverity, idx, seq);

        // Runs only after the super constructor has set up the arc, because the parse reads
        // getXWandArc().
        setLocalVariableFromArc();
    }

    /** Link model type of a variables-scope link. */
    public short getFormulaLinkModelType() {
        return FLLinkModel.FORMULA_LINK_MODEL_TYPE_VARIABLE_SCOPE;
    }

    /**
     * The method gets attribute (name) of this arc.
     * @return name of this arc.
     */
    public QName getName() {
        return name;
    }

    /**
     * The method returns whether attribute (name) is specified in this arc.
     * @return isNameSpecified.
     * If the attribute value is specified this returns true. Otherwise, this returns false. 
     */
    public boolean isNameSpecified() {
        return isNameSpecified;
    }

    /**
     * The method analyzes the name attribute of the arc and then sets it to local variables.
     * @throws GNLDataModelException 
     */
    @Override
    protected void setLocalVariableFromArc() throws GNLDataModelException {
        Arc xWandArc = getXWandArc();
        UserAttrList userAttrs = xWandArc.getUserAttrs();
        Linkbase taxonomy = (Linkbase) xWandArc.getOwnerDocument();

        // name
        String strName = userAttrs.getValue(FLVariable.NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, "name");
        // Both fields are reset first so a repeated parse leaves no value from an earlier arc.
        isNameSpecified = false;
        name = null;
        if (strName != null) {
            // Set even when conversion fails below, so name can be null while isNameSpecified is
            // true.
            isNameSpecified = true;
            QNameConvResult nameConv = Utility.convertQName(strName, taxonomy, getNamespacePrefixMap(), false);
            QName n = nameConv.getResultValue();
            if (n != null) {         //valid name value
                name = n;
            } else {        
                //Error
                int severity = 4;
                if (nameConv.getErrorCode() == QNameConvResult.ERROR_PREFIX_DECLARED) {
                    // conversion error code 1 is reported with the lower severity
                    severity = 3;
                }
                Object[] msgPrams = new Object[]{"variablesScopeArc", "http://xbrl.org/2010/variable/variables-scope", "name",
                        NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
                        strName,
                        GNLErrorCode.DATA_TYPE_VARIABLE_QNAME};
                gnlGenericLink.reportLoadError(4098, severity, msgPrams);
            }
        } else {

            //attribute omitted
            Object[] msgPrams = new Object[]{"variablesScopeArc", "http://xbrl.org/2010/variable/variables-scope", "name",
                         NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE};
            // An omitted name is reported as 4097 without a severity; an unconvertible one is
            // reported as 4098 with severity 3 or 4.
            gnlGenericLink.reportLoadError(4097, msgPrams);
        }
    }

    /**
     * Gets qname value of name.
     */
    public QNameValue getNameQNameValue() {
        // Wraps name as is, so the value holds null when the name was omitted or invalid.
        return new QNameValue(name);
    }

    /**
     * Gets a current attribute set of this arc.
     * @param linkbase Linkbase
     * @return attribute set of this arc.
     */
    @Override
    public Map<QNameValue, String> getCurrentAttributes(Linkbase linkbase) {
        Map<QNameValue, String> attr = new HashMap<QNameValue, String>();
        // An omitted or unconvertible name leaves the map empty, with no "name" key.
        if (name != null) {
            // The prefix is resolved against the given linkbase, so the string may differ from the
            // arc's original text.
            String strName = Utility.getQNameString(linkbase, name.getNamespaceURI(), name.getLocalName());
            attr.put(new QNameValue(null, "name"), strName);
        }
        return attr;
    }
}
