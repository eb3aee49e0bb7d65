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
public class HMRCJointFilingValidatorResource_ja
  extends ListResourceBundle {

  /**
   * ResourceBundle selects this class by its _ja suffix when the default locale's language is ja.
   * The keys match the base bundle. A key missing here would be taken from the base bundle through
   * the parent chain. Every entry must keep the same $n numbers as its English counterpart,
   * because callers pass one argument array for both. For example, 1001 uses $1 through $6 in
   * both. The text is written as Unicode escapes, so the source file stays ASCII.
   */
  final static Object[][] contents = new Object[][] { {
      "0",
      "0" }

  , // Message for JF exception

    {
      "1000",
      "$1($2)\u304c\u5b58\u5728\u3057\u307e\u305b\u3093\u3002\u30b3\u30fc\u30c9=$3 \u30ed\u30b1\u30fc\u30b7\u30e7\u30f3=$4" }

  , {
      "1001",
      "$1($2)\u304c$6\u4ee5\u964d\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002\u30b3\u30fc\u30c9=$3 \u30ed\u30b1\u30fc\u30b7\u30e7\u30f3=$4 (\u5024=$5)" }

  , {
      "1002",
      "\u91cd\u8907\u3059\u308b\u30d5\u30a1\u30af\u30c8($1)\u306e\u5024\u304c\u4e00\u81f4\u3057\u307e\u305b\u3093\u3002\u30b3\u30fc\u30c9=$2 \u30ed\u30b1\u30fc\u30b7\u30e7\u30f3=$3 (ContextRef=$4 UnitRef=$5 \u5024=$6)" }

  , {
      "1003",
      "\u6c4e\u7528\u30c7\u30a3\u30e1\u30f3\u30b8\u30e7\u30f3\u306e\u30e1\u30f3\u30d0\u30fc($1)\u3068\u95a2\u9023\u4ed8\u3051\u3089\u308c\u305f\u540d\u524d\u307e\u305f\u306f\u8aac\u660e\u306e\u30a2\u30a4\u30c6\u30e0($4)\u304c\u5b58\u5728\u3057\u307e\u305b\u3093\u3002\u30b3\u30fc\u30c9=$2 \u30ed\u30b1\u30fc\u30b7\u30e7\u30f3=$3 (\u30c7\u30a3\u30e1\u30f3\u30b8\u30e7\u30f3=$5 \u30b3\u30f3\u30c6\u30ad\u30b9\u30c8Id=$6)" }

  , {
      "1004",
      "\u30b3\u30f3\u30c6\u30ad\u30b9\u30c8\u306e\u30a8\u30f3\u30c6\u30a3\u30c6\u30a3\u8b58\u5225\u5b50($5)\u304c$1($2)[$8]\u306b\u4e00\u81f4\u3057\u307e\u305b\u3093\u3002\u30b3\u30fc\u30c9=$3 \u30ed\u30b1\u30fc\u30b7\u30e7\u30f3=$4 (\u30b3\u30f3\u30c6\u30ad\u30b9\u30c8Id=$6 \u30b9\u30ad\u30fc\u30e0=$7)" }

  , {
      "1005",
      "Inline XBRL\u8981\u7d20($1)\u306e\u30c6\u30ad\u30b9\u30c8\u30c7\u30fc\u30bf\u306e\u5909\u63db($2)\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002(Value=$3)" }

  , {
      "1006",
      "Inline XBRL\u8981\u7d20($1)\u306eformat\u5c5e\u6027($2)\u306e\u5909\u63db\u30eb\u30fc\u30eb\u306e\u540d\u524d\u7a7a\u9593($3)\u3092\u30b5\u30dd\u30fc\u30c8\u3057\u3066\u3044\u307e\u305b\u3093\u3002" }

  , {
      "1007",
      "Inline XBRL\u8981\u7d20($1)\u306eformat\u5c5e\u6027($2)\u306e\u5909\u63db\u30eb\u30fc\u30eb\u3092\u30b5\u30dd\u30fc\u30c8\u3057\u3066\u3044\u307e\u305b\u3093\u3002" }

  , // Message for exception of XML analysis

    {
      "3000",
      "\u5165\u529b\u30c7\u30fc\u30bf\u306e\u30ed\u30fc\u30c9\u6642\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002" }

  , {
      "3001",
      "\u5165\u529b\u30c7\u30fc\u30bf\u306eXML\u51e6\u7406\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002" }

  , {
      "3002",
      "HMRCJointFilingErrorHandler\u306e\u5b9f\u88c5\u30af\u30e9\u30b9\u3067RuntimeException\u304c\u30b9\u30ed\u30fc\u3055\u308c\u307e\u3057\u305f\u3002" }

  , {
      "3003",
      "Inline XBRL\u8981\u7d20($1)\u306ehref\u5c5e\u6027\u5024($2)\u306e\u76f8\u5bfeURI\u306e\u89e3\u6c7a\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002" }

  , { // The Reporting System on Referencing the Specification (Interface Use)
      "7001",
      "\u5165\u529b\u30bd\u30fc\u30b9\u306e\u914d\u5217\u306e\u30b5\u30a4\u30ba\u304c0\u3067\u3059\u3002" }

  , {
      "7002",
      "\u5165\u529b\u30bd\u30fc\u30b9\u306e\u914d\u5217\u306bnull\u304c\u542b\u307e\u308c\u3066\u3044\u307e\u3059\u3002" }

  , {
      "7003",
      "\u6307\u5b9a\u3055\u308c\u305f\u30d7\u30ed\u30d1\u30c6\u30a3\u540d\u306f\u30b5\u30dd\u30fc\u30c8\u3057\u3066\u3044\u307e\u305b\u3093\u3002name=$1" }

  , {
      "7004",
      "\u6307\u5b9a\u3055\u308c\u305f\u30d7\u30ed\u30d1\u30c6\u30a3\u5024\u306f\u30b5\u30dd\u30fc\u30c8\u3057\u3066\u3044\u307e\u305b\u3093\u3002value=$1" } };

  /**
   * @return A two-dimensional array which contains the message
   */
  public Object[][] getContents() {

    // The shared static array itself is returned, not a copy.
    return contents;
  }

}
