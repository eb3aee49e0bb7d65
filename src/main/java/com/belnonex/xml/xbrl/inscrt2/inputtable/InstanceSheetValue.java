/*
 * A single sheet cell. It exposes the cell's element declaration, instance, parent element and
 * existing user element. It also gives the context filter and condition for its column, and
 * calculation results overall or per link role. UserElementInstanceSheetValue is the shown
 * implementation, for cells that hold an existing element.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.util.Iterator;

public interface InstanceSheetValue {

    NumericValue getCalculatedValue();

    NumericValue getCalculatedValue(String linkRole);

    Iterator getCalculationLinkRoles();

    /**
     * Paired with getContextFilter. DefaultInstanceItemCreator passes such a pair to
     * filter.accept(context, condition) when it picks candidate contexts.
     */
    Object getContextCondition();

    NamedFilter getContextFilter();

    ElementDecl getElementDecl();

    Instance getInstance();

    InstanceElement getParent();

    String getPreferredLabel();

    UserElement getUserElement();

    boolean hasCalculationError();

    boolean hasCalculationError(String linkRole);

    boolean hasMultipleCalculatedValue();

    boolean isEditable();

    boolean isEmpty();
}
