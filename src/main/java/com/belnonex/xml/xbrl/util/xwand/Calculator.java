/*
 * Declares a service that calculates numeric items of an Instance through calculation links:
 * callers supply the instance and mode flags, run calculateAll or calculateByItem, then read
 * calculated values, error flags and the collected CalculationException entries.
 */
package com.belnonex.xml.xbrl.util.xwand;

import com.belnonex.xml.xbrl.util.xwand.relationship.XLinkRoleContextRelationship;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.util.Iterator;

/**
 * インスタンスの計算リンクによる計算を行う。
 */
public interface Calculator {
    Instance getInstance();
    void setInstance(Instance anInstance);
    short getCalculationMode();
    void setCalculationMode(short mode);
    boolean isIncompleteCalculationIgnored();
    void setIncompleteCalculationIgnored(boolean flag);
    boolean isComputationErrorAllowed();
    void setComputationErrorAllowed(boolean flag);
    void calculateAll();
    void calculateByItem(NumericItem aNumericItem);
    int getCalculationExceptionCount();
    /**
     * Pairs with getCalculationExceptionCount, which gives the number of entries to index.
     */
    CalculationException getCalculationException(int index);
    NumericValue getCalculatedValue(String role, NumericItem item);
    /**
     * Identifies the item by its declaration, parent element, context and unit instead of by a
     * NumericItem.
     */
    NumericValue getCalculatedValue(String role, ElementDecl decl, InstanceElement parent, Context cxt, Unit unit);
    void update();
    /**
     * Returns a raw Iterator, so the element type is not declared here.
     */
    Iterator getCalculationLinkRoles(NumericItem item);
    boolean hasCalculationError(String role, NumericItem item);
    void setCalculationHandler(CalculationHandler handler);
    XLinkRoleContextRelationship getXLinkRoleContextRelationship();
    void setXLinkRoleContextRelationship(XLinkRoleContextRelationship r);
}
