/*
 * Holds an xsd:decimal as a BigDecimal, together with a count of trailing fraction zeros taken
 * from the lexical form. parse scans the string once with a small state machine. It builds the
 * unscaled digits in a BigInteger and holds back fraction zeros until a later non-zero digit shows
 * they are not trailing. The scale comes from the fraction digits that were kept, and the zeros
 * that were held back become the second constructor argument. Any bad character, a bare sign or a
 * form with no digits raises a SchemaValidatorException against the given type.
 */
package com.belnonex.xml.schemacorpus;

import java.math.BigDecimal;
import java.math.BigInteger;

/** An immutable container for xsd:decimal values, which also keeps the number
 *  of trailing fraction zeros seen when the value was parsed.
 */
public final class XSDecimal {

    private static final BigInteger TEN = BigInteger.valueOf(10);

    /**
     * Parses a string for a built in "xsd:decimal" value, using the decimal type
     * of the <em>Vanilla Schema</em>.
     * {@link SchemaValidatorException} is thrown if this method
     * fails to recognize the string as a valid xsd:decimal value.
     */
    public static XSDecimal parse(String value) throws SchemaValidatorException {
        SchemaCorpus sb = VanillaSchema.getSchemaCorpus();
        // Type number 4 of the vanilla schema is the one VanillaSchema exposes as DECIMAL_TYPE.
        return parse( value, sb, sb.getTypeOfSchema(sb.getSchema(), 4) );
    }

    /**
     * Parses a string for a built in "xsd:decimal" value.
     * {@link SchemaValidatorException} is thrown if this method
     * fails to recognize the string as a valid xsd:decimal value.
     */
    public static XSDecimal parse(
                                  String value,
                                  SchemaCorpus sb,
                                  int typeOut
                                  ) throws SchemaValidatorException {

        int precisionOut        = 0;
        int fractionDigitsOut   = 0;
        int digitsRight         = 0;
        int noTrailingZeros     = 0;

        BigInteger bi = BigInteger.valueOf(0);
        boolean plus = true;
        boolean error = false;          // error
        int len = value.length();
        char ch;

        // 0: start, 1: after sign, 2: integer digits, 3: fraction digits, 4: pending fraction zeros
        int state = 0;
        // The loop stops at the first bad character; the error is raised after the loop.
        for (int index = 0; index < len && !error; index++) {
            ch = value.charAt(index);
            switch (state) {
                case 0: // before sign or string
                    if ( ch == '-' || ch == '+' ) {
                        state = 1; // after sign, before digit
                        if (ch == '+')
                            plus = true;
                        else
                            plus = false;
                        break;
                    }
                    else if (ch == '.' ) {
                        state = 3;
                        break;
                    }
                    else if (ch >= '0' && ch <= '9') {
                        state = 2; // left of dot
                        precisionOut++;
                        if (ch != '0')
                            digitsRight++;
                        bi = bi.multiply(TEN).add(BigInteger.valueOf((int) (ch-'0')));
                        break;
                    }
                    else {
                        error = true;
                        break;
                    }
                case 1:
                case 2:
                    if (ch == '.') {
                        state = 3;
                        break;
                    }
                    else if (ch >= '0' && ch <= '9') {
                        state = 2;
                        precisionOut++;
                        if (digitsRight > 0 || ch != '0')
                            digitsRight++;
                        bi = bi.multiply(TEN).add(BigInteger.valueOf((int) (ch-'0')));
                        break;
                    }
                    else {
                        error = true;
                        break;
                    }
                case 3:
                    // Fraction zeros are only counted here, because they may still turn out to be
                    // trailing.
                    if (ch == '0') {
                        noTrailingZeros++;
                        state = 4;      // we have a zero waiting
                        break;
                    }
                    else if (ch >= '1' && ch <= '9') {
                        precisionOut++;
                        fractionDigitsOut++;
                        bi = bi.multiply(TEN).add(BigInteger.valueOf((int) (ch-'0')));
                        break;
                    }
                    else {
                        error = true;
                        break;
                    }
                case 4:
                    if (ch == '0') {
                        noTrailingZeros++;
                        break;
                    }
                    else if (ch >= '1' && ch <= '9') {
                        // A non-zero digit after held zeros makes them significant: "1.05" reaches
                        // here with one held zero, and bi goes 1 to 10 to 105 with fraction digits
                        // 2.
                        precisionOut        += noTrailingZeros;
                        fractionDigitsOut   += noTrailingZeros;
                        for (int i = 0; i < noTrailingZeros; i++) {
                            bi = bi.multiply(TEN);
                        }
                        precisionOut++;
                        fractionDigitsOut++;
                        bi = bi.multiply(TEN).add(BigInteger.valueOf((int) (ch-'0')));
                        noTrailingZeros = 0;
                        state = 3;
                        break;
                    }
                    else {
                        error = true;
                        break;
                    }
            }
        }
        if (!error) {
            precisionOut += noTrailingZeros;
            if (state == 4) {
                state = 3;
            }
            // A dot with no digits after it, as in "3.", still records one trailing zero.
            if (state == 3 && fractionDigitsOut == 0 && noTrailingZeros == 0) {
                noTrailingZeros = 1;
            }
            digitsRight += fractionDigitsOut;
        }

        // State 0 (empty string) and state 1 (bare sign) fall through to the error.
        if (!error && (state == 2 || state == 3)) {
            // Reached for "." or "-.", which have a dot but no digit.
            if (precisionOut == 0) {
                throw new SchemaValidatorException( 4,
                                                   new String[] { value },sb, typeOut);
            }
            else {
                if (!plus) {
                    bi = bi.negate();
                }
                // For "-12.500", bi is 125 with one kept fraction digit and two held zeros, giving
                // BigDecimal -12.5 and a trailing-zero count of 2.
                return new XSDecimal(new BigDecimal(bi,fractionDigitsOut), noTrailingZeros);
            }
        }
        else {
            throw new SchemaValidatorException( 4,
                       new String[] { value },sb, typeOut);
        }
    }

    private final BigDecimal value;

    /**
     * Filled from the trailing-zero count when built by parse, and 0 by the one-argument
     * constructor.
     */
    private final int fractionDigits;

    public XSDecimal(BigDecimal value) {
        this(value, 0);
    }

    public XSDecimal(BigDecimal value, int fractionDigits) {
        this.value = value;
        this.fractionDigits = fractionDigits;
    }

    public boolean equals(Object other) {
        // Compares by numeric value only, so 1.5 and 1.50 are equal whatever their scale or stored
        // zero count.
        return other != null && other instanceof XSDecimal && value.compareTo(((XSDecimal)other).value) == 0;
    }

    public BigDecimal getValue() {
        return value;
    }

    int getScale() {
        return value.scale();
    }

    int getFractionDigits() {
        return fractionDigits;
    }

    BigInteger getAbsoluteUnscaled() {
        // Shifting by the scale gives the unscaled digits: -12.5 (scale 1) becomes -125, and the
        // result is 125.
        BigDecimal scaled = value.movePointRight(value.scale());
        return scaled.abs().toBigInteger();
    }

}
