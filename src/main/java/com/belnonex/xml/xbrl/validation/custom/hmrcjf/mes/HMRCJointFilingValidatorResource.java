package com.belnonex.xml.xbrl.validation.custom.hmrcjf.mes;

import java.util.ListResourceBundle;

/*
 * Number of digits of the message code: 4 digits (although the code number is 4 digits, it is represented as numeric characters)
 *
 * Numbering of the message code is as follows.
 *
 *   0 to 999    Reserved
 *   1000 to 2999  HMRC Joint Filing related
 *   3000 to 3999  Error of the Xerces-J API class related
 *   4000 to 5999  Unused
 *   6000 to 6999  The Reporting System on Referencing the Specification (Common) related
 *   7000 to 7999  The Reporting System on Referencing the Specification (Error of wrong usage on Interface Use) related
 *   8000 to 8999  Unused
 */
public class HMRCJointFilingValidatorResource extends ListResourceBundle {

  /**
   * The keys are the decimal form of the codes passed to createMessage. Placeholders are numbered
   * by argument position, not by their order in the text, so 1003 shows $4 before $2. Entries with
   * no $n, such as 3000, ignore their arguments. The _ja bundle has to use the same keys.
   */
  final static Object[][] contents = new Object[][] { {
      "0",
      "0" }

  , // Message for JF exception

    {
      "1000",
      "$1 ($2) is missing. Code=$3 Location=$4" }

  , {
      "1001",
      "$1 ($2) must be $6 or later. Code=$3 Location=$4 (Value=$5)" }

  , {
      "1002",
      "Inconsistent duplicate fact values ($1). Code=$2 Location=$3 (ContextRef=$4 UnitRef=$5 Values=$6)" }

  , {
      "1003",
      "Generic dimension member ($1) has no associated name or description item ($4). Code=$2 Location=$3 (Dimension=$5 ContextId=$6)" }

  , {
      "1004",
      "Context entity identifier ($5) does not match $1 ($2)[$8]. Code=$3 Location=$4 (ContextId=$6 Scheme=$7)" }

  , {
      "1005",
      "Transformation($2) of text data of Inline XBRL element($1) was failed. (Value=$3)" }

  , {
      "1006",
      "Namespace($3) of transformation rule of format attribute($2) of Inline XBRL element($1) was not supported." }

  , {
      "1007",
      "Transformation rule of format attribute($2) of Inline XBRL element($1) was not supported." }

  , // Message for exception of XML analysis

    {
      "3000",
      "The error is occurred during loading input data." }

  , {
      "3001",
      "The error is occurred during xml processing input data." }

  , {
      "3002",
      "RuntimeException is thrown from the implementation of HMRCJointFilingErrorHandler." }

  , {
      "3003",
      "Resolving the relative URI of href attribute($2) of Inline XBRL element($1) was failed." }

  , { // The Reporting System on Referencing the Specification (Interface Use)
      "7001",
      "The size of the input source array is 0." }

  , {
      "7002",
      "The input source array includes null." }

  , {
      "7003",
      "The specified property name is not supported. name=$1" }

  , {
      "7004",
      "The specified property value is not supported. value=$1" } };

  /**
   * @return A two-dimensional array which contains the message
   */
  public Object[][] getContents() {

    // The shared static array itself is returned, not a copy.
    return contents;
  }

}
