/*
 * Chooses a new item's context from the candidate contexts, its unit, and its decimals or
 * precision from the entered value. The two flags tell DefaultInstanceItemCreator which of the
 * last two to call, and it checks precision first.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.util.List;

public interface ItemAttributeProvider {

    Context getContext(ElementDecl elementDecl, List contexts);

    String getDecimals(ElementDecl elementDecl, String value);

    String getPrecision(ElementDecl elementDecl, String value);

    Unit getUnit(Instance instance, ElementDecl decl);

    boolean isDecimalsProvided();

    boolean isPrecisionProvided();
}
