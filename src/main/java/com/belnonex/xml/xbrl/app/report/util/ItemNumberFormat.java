/*
 * Turns a zero-based counter into a label: the counter plus a start number, written in decimal or
 * Roman numerals and wrapped in an optional prefix and suffix. ItemNumberCreator calls
 * getNumberString once per item, passing its counter for that depth.
 */
package com.belnonex.xml.xbrl.app.report.util;

public class ItemNumberFormat {

  public static final int NUMBER_TYPE_NORMAL = 0;
  public static final int NUMBER_TYPE_ROMAN = 1;

  private int startNumber;

  /**
   * Formats numbers as Roman numerals up to 5000; larger numbers are
   * written in decimal.
   */
  private RomanNumberFormat romanFormat;

  private int numberType;
  private String prefix;
  private String suffix;

  public ItemNumberFormat() {
    this(NUMBER_TYPE_NORMAL, 1, null, null);
  }

  public ItemNumberFormat(int numberType) {
    this(numberType, 1, null, null);
  }

  public ItemNumberFormat(int numberType, int startNumber,
                          String prefix, String suffix) {

    // The numeral string runs from the largest value to the smallest, and toRoman indexes into it
    // by position.
    this.romanFormat = new RomanNumberFormat("MDCLXVI");
    this.numberType = numberType;
    this.startNumber = startNumber;
    this.prefix = prefix;
    this.suffix = suffix;
  }

  public String getNumberString(int numberAsInt) {

    // Counter 0 with the default start of 1 gives 1; with prefix "(" and suffix ")" the result is
    // "(1)".
    int number = numberAsInt + startNumber;

    StringBuffer sb = new StringBuffer();

    if (prefix != null) {
      sb.append(prefix);
    }

    // A numberType other than the two constants appends nothing, which leaves only the prefix and
    // suffix.
    switch (numberType) {
      case NUMBER_TYPE_NORMAL:
        sb.append(String.valueOf(number));
        break;

      case NUMBER_TYPE_ROMAN:
        sb.append(romanFormat.toRoman(number));
        break;
    }

    if (suffix != null) {
      sb.append(suffix);
    }

    return sb.toString();
  }

  static class RomanNumberFormat {

    private String numerals;

    RomanNumberFormat(String numerals) {
      this.numerals = numerals;
    }

    public String toRoman(int numberAsInt) {

      // Zero has no Roman form, so it is written as the digit 0.
      if (numberAsInt == 0) {
        return "0";
      }
      if (numberAsInt > 5000) {
        return String.valueOf(numberAsInt);
      }

      StringBuffer sb = new StringBuffer();

      int number = numberAsInt;

      // thousands
      for (; number >= 1000; number -= 1000) {
        sb.append(numerals.charAt(0));
      }

      // hundreds, tens and ones
      for (int j = 0, n = 100; n > 0; n /= 10, j += 2) {

        // For place value n, position j+2 holds the one-unit numeral, j+1 the five and j the next
        // higher unit: C, D, M for hundreds, X, L, C for tens and I, V, X for ones.
        int i = number / n;

        number -= i * n;

        // Example: 1994 leaves 994 after the thousands loop; the digit 9 gives CM, then 9 gives
        // XC, then 4 gives IV, for MCMXCIV.
        switch (i) {
          case 1:
            sb.append(numerals.charAt(j + 2));
            break;
          case 2:
            sb.append(numerals.charAt(j + 2));
            sb.append(numerals.charAt(j + 2));
            break;
          case 3:
            sb.append(numerals.charAt(j + 2));
            sb.append(numerals.charAt(j + 2));
            sb.append(numerals.charAt(j + 2));
            break;
          case 4:
            sb.append(numerals.charAt(j + 2));
            sb.append(numerals.charAt(j + 1));
            break;
          case 5:
            sb.append(numerals.charAt(j + 1));
            break;
          case 6:
            sb.append(numerals.charAt(j + 1));
            sb.append(numerals.charAt(j + 2));
            break;
          case 7:
            sb.append(numerals.charAt(j + 1));
            sb.append(numerals.charAt(j + 2));
            sb.append(numerals.charAt(j + 2));
            break;
          case 8:
            sb.append(numerals.charAt(j + 1));
            sb.append(numerals.charAt(j + 2));
            sb.append(numerals.charAt(j + 2));
            sb.append(numerals.charAt(j + 2));
            break;
          case 9:
            sb.append(numerals.charAt(j + 2));
            sb.append(numerals.charAt(j));
            break;
        }
      }
      return sb.toString();
    }
  }
}
