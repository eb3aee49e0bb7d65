package com.belnonex.xml.xbrl.util.xwand;

import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.impl.NumericValueImpl;

import java.text.DecimalFormat;

/**
  * An exception class that handles a calculation mismatch in the instance
  * values specified on an instance.
 */
public class CalculationException extends Exception {

  /**
   * The BigDecimalFormat by which large decimal values are converted into
   * string form in calculation messages.
   */
  private static BigDecimalFormat formatter;

  static {
    // The pattern "#.#" writes no grouping separators and no trailing fractional zeros. For
    // example, 1500.250 is written as "1500.25" and 3.0 as "3".
    DecimalFormat df = new DecimalFormat("#.#");
    // 340 is the largest fraction digit count DecimalFormat honours, so fractional digits of long
    // decimals are not cut short.
    df.setMaximumFractionDigits(340);
    formatter = new BigDecimalFormat(df);
  }

  // the XLink role for which this exception applies.
  private String xlinkRole;

  // the text of the message generated when this exception is thrown.
  private String message;

  // The NumericItem in the instance context for which this exception applies.
  private NumericItem item;

  // The compound label for the item of which this exception applies.
  private String itemLabel;

  // The value of the item as specified.
  private NumericValue specifiedValue;

  // The calculated value of the item.
  private NumericValue calculatedValue;

  /**
   * Instantiates a new CalculationException with a standard message.
   * @param xlinkRole the XLink role for which this exception applies.
   * @param item the NumericItem for which this exception applies.
   * @param specifiedValue the value of the item as specified.
   * @param calculatedValue the calculated value of the item.
   */
  public CalculationException(String xlinkRole,
                              NumericItem item,
                              NumericValue specifiedValue,
                              NumericValue calculatedValue) {

      this(null, xlinkRole, item, specifiedValue, calculatedValue);
  }

  /**
   * Instantiates a new CalculationException
   * @param message a message explaining the exception. If null, a standard
   * message is generated.
   * @param xlinkRole the XLink role for which this message applies. If null,
   * the exception does not apply to any particular arc role.
   * @param item the NumericItem for which this exception applies.
   * @param specifiedValue the value of the item as specified.
   * @param calculatedValue the calculated value of the item.
   */
  public CalculationException(String message,
                              String xlinkRole,
                              NumericItem item,
                              NumericValue specifiedValue,
                              NumericValue calculatedValue) {
    this.xlinkRole = xlinkRole;

    this.item = item;

    // Example: namespace "ns" and element "Assets" give the label "{ns}:Assets". item must not be
    // null, and its element declaration must have an owner schema.
    this.itemLabel = new StringBuffer("{")
      .append(item.getElementDecl().getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema())
      .append("}:")
      .append(item.getElementDecl().getName())
      .toString();

    // Both values must be non-null. They are copied so that later changes to the caller's objects
    // do not alter what this exception reports.
    this.specifiedValue = copyValue(specifiedValue);
    this.calculatedValue = copyValue(calculatedValue);

    if (message != null) {
      this.message = message;
    }
    else {
      // The specified value is shown as given, and the calculated one through getRoundedValue. The
      // message keeps the original arguments, not the copies.
      this.message = MessageCreator.createMessage("common_xwand.errCalculation",
                                new Object[]{xlinkRole,
                                            itemLabel,
                                   formatValue(specifiedValue, false),
                                    formatValue(calculatedValue, true),
                                      });
    }

  }

  /**
   * Returns the message created for this exception.
   */
  public String getMessage() {
    return message;
  }

  /**
   * Returns the NumericItem for which this exception applies.
   */
  public NumericItem getItem() {
    return item;
  }

  /**
   * Returns the XLink role for the arc role for which this exception applies.
   * Null means not applicable.
   */
  public String getXlinkRole() {
    return xlinkRole;
  }

  /**
   * Returns a compound label for the element for which this exception applies.
   */
  public String getItemLabel() {
    return itemLabel;
  }

  /**
   * Sets a label to identify the item for which this exception applies in
   * terms other than compound label.
   */
  public void setItemLabel(String itemLabel) {
    // The message built in the constructor keeps the earlier label; only getItemLabel returns the
    // new one.
    this.itemLabel = itemLabel;
  }

  /**
   * Returns the calculated value for this exception.
   */
  public NumericValue getCalculatedValue() {
    return calculatedValue;
  }

  private NumericValue copyValue(NumericValue value) {

    NumericValue copy = new NumericValueImpl();
    copy.setPrecision(null);
    copy.setDecimals(null);
    copy.setPrecision(value.getPrecision());
    copy.setDecimals(value.getDecimals());
    copy.setInfinity(value.isInfinity());
    copy.setNaN(value.isNaN());
    copy.setNegativeInfinity(value.isNegativeInfinity());
    copy.setValue(value.getValue());

    return copy;
  }

  private String formatValue(NumericValue value, boolean rounded) {
    String result = null;
    if (value.getValue() != null) {
      // DecimalFormat is not thread-safe and formatter is shared by every instance, so access is
      // serialized on it.
      synchronized(formatter) {
        if (rounded)
          result = formatter.format(value.getRoundedValue());
        else
          result = formatter.format(value.getValue());
      }
    }
    else {
      // With no numeric value, the text comes from XWandUtils.getStringForNumericValue instead of
      // the formatter.
      result = XWandUtils.getStringForNumericValue(value);
    }

    return result;
  }

}
