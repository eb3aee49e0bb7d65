/*
 * Records which aspect an axis definition node covers, either as a plain aspect name or as a
 * dimension identified by its QName. Entries can then be compared for clashes and shown in
 * messages. The dimension constructor fixes the name to "dimension", and both
 * getAspectInfoToString and isClash treat that name specially.
 */
package com.belnonex.xml.xbrl.table.builder.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;

public class TLAspectInfo {

    private TLDefinitionNode axis;
    /**
     * Compared with equals in both getAspectInfoToString and isClash, so it must not be null.
     */
    private String aspectInfo;
    private QNameValue dimQName;
    
    public TLAspectInfo(TLDefinitionNode axis, String aspectInfo) {
        this.axis = axis;
        this.aspectInfo = aspectInfo;
    }
    
    public TLAspectInfo(TLDefinitionNode axis, QNameValue dimQName) {
        this.axis = axis;
        this.aspectInfo = "dimension";
        this.dimQName = dimQName;
    }

    public TLDefinitionNode getAxis() {
        return axis;
    }

    public String getAspectInfo() {
        return aspectInfo;
    }

    /**
     * Renders a dimension as the name plus a bracketed QName, using the prefix the owner linkbase
     * maps to the namespace. For example, prefix ex with local name Region gives
     * dimension[ex:Region], no prefix gives dimension[Region], and no QName gives dimension[].
     * Other aspects are returned unchanged.
     */
    public String getAspectInfoToString() {
        String dimStr = null;
        if (aspectInfo.equals("dimension")) {
            dimStr = "";
            if (dimQName != null) {
                String namespace = dimQName.getNamespaceURI();
                // A missing namespace is looked up as the empty string.
                if (namespace == null) {
                    namespace = "";
                }
                String localPart = dimQName.getLocalName();

                String prefix = axis.getOwnerLinkbase().getNamespacePrefix(namespace);
                if (prefix == null || prefix.length() == 0) {
                    dimStr = localPart;
                } else {
                    dimStr = prefix + ":" + localPart;
                }
            }
            return aspectInfo + "[" + dimStr + "]";
        } else {
            return aspectInfo;
        }
    }

    public QNameValue getDimQName() {
        return dimQName;
    }

    /**
     * Two dimensions clash only when both namespace and local name match. Any other pair clashes
     * when the aspect names are equal. Two dimensions without a QName clash; one without does not.
     */
    public boolean isClash(TLAspectInfo aspectInfo1) {
        if (aspectInfo.equals("dimension") && 
            aspectInfo1.getAspectInfo().equals("dimension")) {
            if (dimQName == null || aspectInfo1.getDimQName() == null) {
                return dimQName == aspectInfo1.getDimQName();
            }
            String namespace = dimQName.getNamespaceURI();
            String localPart = dimQName.getLocalName();
            QNameValue dim2QName = aspectInfo1.getDimQName();

            
            String namespace1 = dim2QName.getNamespaceURI();
            String localPart1 = dim2QName.getLocalName();
            if (namespace.equals(namespace1) &&
                localPart.equals(localPart1)) {
                return true;
            }
        } else if (aspectInfo.equals(aspectInfo1.getAspectInfo())) {
            return true;
        }
        return false;
    }
    


}
