/*
 * A sheet header tied to an element declaration. It adds the declaration path, link role,
 * preferred label, weight and parent header, plus settable label type, depth and value visibility.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.math.BigDecimal;

public interface ElementDeclSheetHeader extends InstanceSheetHeader {

    ElementDecl[] getElementDeclPath();

    ElementDecl getElmentDecl();

    int getLabelType();

    ElementDeclSheetHeader getParent();

    String getPreferredLabel();

    BigDecimal getWeight();

    String getXLinkRole();

    boolean isAcceptedInstanceSheetValue(InstanceSheetValue value,int order);

    /**
     * InvalidDefaultElementDeclSheetHeader answers true here.
     */
    boolean isInvalid();

    boolean isValueVisible();

    boolean matchesPath(String xRole,String prefLabel,ElementDecl[] elmDecls);

    void setLabelType(int labelType);

    void setValueVisible(boolean valueVisible);

    void setDepth(int depth);
}
