/*
 * Holds an xsd:decimal value as a BigDecimal plus a count of trailing fraction zeros that the
 * BigDecimal scale leaves out. The parse methods run parseDecimal, a character-by-character state
 * machine, against an error recorder and turn any recorded error into a SchemaValidatorException.
 * Equality and hashing compare the numeric value only.
 */
package com.belnonex.xml.xsc;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class XSDecimal
{
  private final BigDecimal value;
  private final int fractionZeros;

  public static 
  XSDecimal
  parse
  (
   String s
   )
    throws
    SchemaValidatorException
  {
    // Without a corpus argument, the type number is taken from the default corpus's schema.
    SchemaCorpus schemaCorpus = VanillaSchema.getSchemaCorpus();
    int schema = schemaCorpus.getSchema();
    int typenum = schemaCorpus.getTypeOfSchema(schema, 4);
    ValidationErrorRecorder schemaErrorHandler = new ValidationErrorRecorder();
    XSDecimal v = parseDecimal(s, schemaCorpus, typenum, schemaErrorHandler);
    // parseDecimal returns null only on paths that call reportError; the recorded code, arguments,
    // corpus and type number are carried into the exception.
    if (schemaErrorHandler.hasError())
      {
        throw new SchemaValidatorException
          (
           schemaErrorHandler.getErrorCode(),
           schemaErrorHandler.getErrorArguments(),
           schemaErrorHandler.getSchemaCorpus(),
           schemaErrorHandler.getTypeNumber()
           );
      }
    return v;
  }



  public static 
  XSDecimal
  parse
  (
   String s,
   SchemaCorpus schemaCorpus,
   int typenum
   )
    throws
    SchemaValidatorException
  {
    ValidationErrorRecorder schemaErrorHandler = new ValidationErrorRecorder();
    XSDecimal v = parseDecimal(s, schemaCorpus, typenum, schemaErrorHandler);
    if (schemaErrorHandler.hasError())
      {
        throw new SchemaValidatorException
          (
           schemaErrorHandler.getErrorCode(),
           schemaErrorHandler.getErrorArguments(),
           schemaErrorHandler.getSchemaCorpus(),
           schemaErrorHandler.getTypeNumber()
           );
      }
    return v;
  }


  // Parses the lexical form of xsd:decimal. Malformed input is
  // reported to the error recorder and null is returned.
  static XSDecimal parseDecimal(final String str, final SchemaCorpus schemaCorpus, final int typenum, final ValidationErrorRecorder schemaErrorHandler) {
    // States: START before anything, SIGN after a leading sign, INT inside integer digits, POINT
    // after the point or a nonzero fraction digit, FRAC inside a run of zeros after the point.
    // Nothing is trimmed, so whitespace or a second sign sets error and ends the loop.
    final int START = 0;
    final int SIGN = 1;
    final int INT = 2;
    final int POINT = 3;
    final int FRAC = 4;
    int state = START;
    BigInteger value = BigInteger.valueOf(0);
    int scale = 0;
    boolean isPositive = true;
    boolean error = false;
    int sigDigs = 0;
    int digs = 0;
    int leadZeros = 0;
    final int maxInx = str.length();
    for (int inx = 0; inx < maxInx && !error; inx++) {
      char c = str.charAt(inx);
      switch (state) {
      case START: {
        if (c == '-' || c == '+') {
          state = SIGN;
          if (c == '+') isPositive = true; else isPositive = false;
        } else if (c == '.') { state = POINT; }
          else if (c <= '9' && c >= '0') {
            // accumulate integer digit
            state = INT;
            digs = digs + 1;
            if (c != '0') sigDigs = sigDigs + 1;
            value = value.multiply(TEN);
            value = value.add(BigInteger.valueOf(c - '0'));
          } else { error = true; }
        break;
        }
      case SIGN:
      case INT: {
        if (c == '.') { state = POINT; }
          else if (c <= '9' && c >= '0') {
            // accumulate integer digit
            state = INT;
            digs = digs + 1;
            if (sigDigs > 0 || c != '0') sigDigs = sigDigs + 1;
            value = value.multiply(TEN);
            value = value.add(BigInteger.valueOf(c - '0'));
          } else { error = true; }
        break;
        }
      case POINT: {
        if (c == '0') {
          // start of a run of zeros after the point
          leadZeros = leadZeros + 1;
          state = FRAC;
        } else if (c <= '9' && c >= '1') {
          // digit after point
          digs = digs + 1;
          scale = scale + 1;
          value = value.multiply(TEN);
          value = value.add(BigInteger.valueOf(c - '0'));
        } else { error = true; }
        break;
        }
      case FRAC: {
        if (c == '0') {
          // zero after point
          leadZeros = leadZeros + 1;
        } else if (c <= '9' && c >= '1') {
          // A nonzero digit flushes the held zeros into value and scale: for "0.05" the zero is
          // held, then 5 gives value 5 with scale 2.
          digs = digs + leadZeros + 1;
          scale = scale + leadZeros + 1;
          // digit after point
          for (int i = 0; i < leadZeros; i++) {
            value = value.multiply(TEN);
          }
          value = value.multiply(TEN);
          value = value.add(BigInteger.valueOf(c - '0'));
          leadZeros = 0;
          state = POINT;
        } else { error = true; }
        break;
        }
      } // end switch state
      } // end for loop
    // Trailing zeros still count as digits, so ".0" passes the digs check and yields 0 with one
    // fraction zero, while "." alone has no digits and is rejected.
    digs = digs + leadZeros;
    if (state == FRAC) state = POINT;
    // A bare trailing point, as in "5.", is recorded as one fraction zero. Trace of "12.50": value
    // 125, scale 1, leadZeros 1, giving 12.5 with fractionZeros 1.
    if (state == POINT && scale == 0 && leadZeros == 0) leadZeros = 1;
    sigDigs = sigDigs + scale;
    XSDecimal d = null;
    // Ending in START or SIGN, as an empty string or a lone "-" does, is an error reported with
    // the input as its only argument.
    if (error || !(state == INT || state == POINT)) {
      schemaErrorHandler.reportError(4, new String[] { str }, schemaCorpus, typenum);
    } else {
      if (digs == 0) {
        schemaErrorHandler.reportError(4, new String[] { str }, schemaCorpus, typenum);
      } else {
        if (!isPositive) {
          // The sign is applied last, so digits accumulate on a non-negative value; "-0" yields
          // zero.
          value = value.negate();
        }
        BigDecimal b = new BigDecimal(value, scale);
        d = new XSDecimal(b, leadZeros);
      }
    }
    return d;
  }

  public XSDecimal(BigDecimal value) {
    this(value, 0);
  }

  public XSDecimal(BigDecimal value, int fractionZeros) {
    this.value = value;
    this.fractionZeros = fractionZeros;
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj != null) {
      if (obj instanceof XSDecimal) {
        XSDecimal d = (XSDecimal)obj;
        // compareTo ignores scale and fractionZeros is not compared, so 2.0 and 2.00 are equal.
        if (value.compareTo(d.value) == 0) equal = true;
      }
    }
    return equal;
  }

  public int hashCode() {
    // Every zero hashes to 0; other values strip trailing zeros first, so numerically equal values
    // hash alike, as equals requires.
    if (value.signum() == 0) return 0;
    return value.stripTrailingZeros().hashCode();
  }

  public BigDecimal getValue() {
    return value;
  }

  public String toString() {
    // Plain notation with no exponent; held-back fraction zeros are not printed, so "12.50" prints
    // as 12.5.
    return value.toPlainString();
  }


  /**
   * Counts only the fraction digits held in value, for example 1 for "12.50".
   */
  int getScale() {
    return value.scale();
  }

  // The number of trailing '0' digits after the point
  // that are not counted in the scale
  int getFractionZeros() {
    return fractionZeros;
  }

  /**
   * Shifts the point right by the scale and drops the sign: -12.5 with scale 1 gives 125.
   */
  BigInteger getUnscaledMagnitude() {
    BigDecimal v = value;
    v = v.movePointRight(v.scale());
    v = v.abs();
    return v.toBigInteger();
  }

  private static final BigInteger TEN = BigInteger.valueOf(10);

}
