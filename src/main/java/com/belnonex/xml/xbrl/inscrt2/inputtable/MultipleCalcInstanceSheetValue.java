/*
 * Wraps a numeric user element together with a Calculator so that a sheet can show a calculated
 * value and calculation errors for it. getCalculatedValue() chooses, once, the value computed for
 * the link role of the first calculation exception raised on this element, and falls back to the
 * item itself.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.util.xwand.CalculationException;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.Iterator;

public class MultipleCalcInstanceSheetValue extends UserElementInstanceSheetValue {

    private Calculator calculator;
    private NumericValue calculatedValue;
    private boolean hasMultipleRoles;

    public MultipleCalcInstanceSheetValue(
            UserElement element, Calculator calculator, NamedFilter context,
            Object parent, String prefLabel) {
        super(element, context, parent, prefLabel);
        this.calculator = calculator;
        // The flag is set when at least one calculation link role exists for the element; with no
        // calculator it stays false, and the calculator-backed methods need a non-null calculator
        // and a NumericItem element.
        if (calculator != null) {
            Iterator roles = getCalculationLinkRoles();
            hasMultipleRoles = (roles != null) && (roles.hasNext());
        }
    }
    
    public NumericValue getCalculatedValue(String calcLinkRole) {
        return calculator.getCalculatedValue(calcLinkRole, (NumericItem)getUserElement());
    }
    
    public Iterator getCalculationLinkRoles() {
        return calculator.getCalculationLinkRoles((NumericItem)getUserElement());
    }

    public boolean hasMultipleCalculatedValue() {
        return hasMultipleRoles;
    }

    public NumericValue getCalculatedValue() {
        if (!hasMultipleRoles) {
            return null;
        }
        
        // Cached after the first lookup; later results from the calculator are not read again.
        if (calculatedValue == null) {
            NumericItem item = (NumericItem)getUserElement();
            int count = calculator.getCalculationExceptionCount();
            for (int i = 0; i < count; i++) {
                CalculationException exception = calculator.getCalculationException(i);
                // Identity comparison: only an exception on this very element object matches.
                if (exception.getItem() == getUserElement()) {
                    calculatedValue = getCalculatedValue(exception.getXlinkRole());
                    break;
                }
            }
            // Also covers a role whose calculated value comes back null.
            if (calculatedValue == null) {
                calculatedValue = item;
            }
        }
        
        return calculatedValue;
    }
    
    public boolean hasCalculationError() {
        // Passes null as the link role, unlike the overload below.
        return calculator.hasCalculationError(null, (NumericItem)getUserElement());
    }
    
    public boolean hasCalculationError(String linkRole) {
        return calculator.hasCalculationError(linkRole, (NumericItem)getUserElement());
    }

}
