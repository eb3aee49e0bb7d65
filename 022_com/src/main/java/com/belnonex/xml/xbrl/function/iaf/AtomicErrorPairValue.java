/*
 * Holds a nominal numeric value together with an error margin, exposed as a string-typed atomic
 * value. Its text is built only when first asked for, by joining the two parts' string forms with
 * a semicolon.
 */
package com.belnonex.xml.xbrl.function.iaf;

import com.belnonex.xml.xpath2.dm.AtomicDecimalValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;

public class AtomicErrorPairValue extends AtomicStringValue{
    public static AtomicErrorPairValue ZERO;
    public static AtomicErrorPairValue NULL;
    private AtomicNumericValue nominalValue;
    private AtomicNumericValue errorMargin;
    private String cachedValue;
    static {
      ZERO = new AtomicErrorPairValue(AtomicDecimalValue.ZERO,AtomicDecimalValue.ZERO);
      NULL = new AtomicErrorPairValue(null,null);
    }

    protected AtomicErrorPairValue(AtomicNumericValue nominalValue,AtomicNumericValue errorMargin) {
        // The superclass gets an empty string here; the real text is produced by the getValue
        // override below.
        super(2,"");
    	this.nominalValue = nominalValue;
        this.errorMargin = errorMargin;
    }

    public AtomicNumericValue getNominalValue() {
        return this.nominalValue;
    }
    
    public AtomicNumericValue getErrorMargin() {
        return this.errorMargin;
    }

    /**
     * The declared return type is the string supertype, so callers that need the two parts must
     * cast back.
     */
    public static AtomicStringValue errorPairValueOf(AtomicNumericValue nominalValue,AtomicNumericValue errorMargin) {
        return new AtomicErrorPairValue(nominalValue,errorMargin);
    }

    protected Object getValue() {
        // The text is built once and then reused. A missing part contributes an empty string, so a
        // nominal value of 5 with no margin gives "5;".
        if (cachedValue ==null) {
            String leftStr = "";
            String rightStr = "";
            if (null != nominalValue) {
                leftStr = nominalValue.getStringValue();
            }
            if (null != errorMargin) {
                rightStr = errorMargin.getStringValue();
            }
            cachedValue = (new StringBuffer()).append(leftStr).append(";").append(rightStr).toString();
        }
        return cachedValue;
    }
    
}
