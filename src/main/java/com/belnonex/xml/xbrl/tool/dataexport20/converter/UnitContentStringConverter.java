/*
 * Renders the unit of a numeric context as text, walking a tree of measures and operators
 * recursively; non-numeric contexts and objects passed directly give null.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.instance.Context;
import com.belnonex.xml.xbrl.datamodel.instance.Measure;
import com.belnonex.xml.xbrl.datamodel.instance.NumericContext;
import com.belnonex.xml.xbrl.datamodel.instance.Operator;
import com.belnonex.xml.xbrl.datamodel.instance.Unit;

public class UnitContentStringConverter extends ContextStringConverterBase {
    
    public static final String ID = "Unit";
    
    public String convertContextToString(Context context) {
        // context type 1 is a numeric context
        if (context.getContextType() == Context.CONTEXT_TYPE_NUMERIC) {
            return unitToString(((NumericContext)context).getUnit());
        }
        return null;
    }

    public String convertObjectToString(Object obj) {
        return null;
    }
    
    private String unitToString(Unit unit) {
        // unit type 1 is a plain measure; anything else is an operator
        if (unit.getUnitType() == Unit.UNIT_TYPE_MEASURE) {
            return ((Measure)unit).getValue();
        }
        
        // Each operator becomes a parenthesised pair, so nesting shows up as nested brackets:
        // dividing measure USD by measure shares gives (USD / shares), and multiplying that by
        // pure gives ((USD / shares) * pure).
        Operator operator = (Operator)unit;
        String first = unitToString(operator.getFirst());
        String second = unitToString(operator.getSecond());
        // Any operator name other than multiply is written as division.
        String opString = "multiply".equals(operator.getName()) ? " * " : " / ";
        
        final StringBuffer buf = new StringBuffer();
        buf.append('(');
        buf.append(first);
        buf.append(opString);
        buf.append(second);
        buf.append(')');
        return buf.toString();
    }

    public String getName() {
        return ID;
    }

    public String getId() {
        return ID;
    }
}
