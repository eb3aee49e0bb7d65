package com.belnonex.xml.xmlschema.helpers;

/**
 * XMLスキーマ パッケージが送出する例外のメッセージを定義したクラスです。
 */
public class SchemaExceptionCode {

  /**
   * 単純型の派生で、maxInclusiveファセットにベース型の minInclusiveファセットよりも小さな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MAXINC_LESS_THAN_PARENTS_MININC = "単純型の派生で、maxInclusiveファセットにベース型の minInclusiveファセットよりも小さな値を指定することはできません。";
  /**
   * 単純型の派生で、maxExclusiveファセットにベース型の maxExclusiveファセットよりも大きな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MAXEXC_GREATER_THAN_PARENTS_MAXEXC = "単純型の派生で、maxExclusiveファセットにベース型の maxExclusiveファセットよりも大きな値を指定することはできません。";
  /**
   * 単純型の派生で、maxExclusiveファセットにベース型の maxInclusiveファセットよりも大きな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MAXEXC_GREATER_THAN_PARENTS_MAXINC = "単純型の派生で、maxExclusiveファセットにベース型の maxInclusiveファセットよりも大きな値を指定することはできません。";
  /**
   * 単純型の派生で、maxExclusiveファセットにベース型の minExclusiveファセット以下の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MAXEXC_LESS_THAN_EQUAL_PARENTS_MINEXC = "単純型の派生で、maxExclusiveファセットにベース型の minExclusiveファセット以下の値を指定することはできません。";
  /**
   * 単純型の派生で、maxExclusiveファセットにベース型の minInclusiveファセット以下の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MAXEXC_LESS_THAN_EQUAL_PARENTS_MININC = "単純型の派生で、maxExclusiveファセットにベース型の minInclusiveファセット以下の値を指定することはできません。";
  /**
   * minInclusiveファセットと minExclusiveファセットを同時に指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MININC_MINEXC_APPEAR_SAMETIME = "minInclusiveファセットと minExclusiveファセットを同時に指定することはできません。";
  /**
   * 単純型の派生で、minInclusiveファセットへは maxInclusiveファセットよりも大きな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MININC_GREATER_THAN_MAXINC = "単純型の派生で、minInclusiveファセットへは maxInclusiveファセットよりも大きな値を指定することはできません。";
  /**
   * 単純型の派生で、minInclusiveファセットへは maxExclusiveファセット以上の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MININC_GREATER_THAN_EQUAL_MAXEXC = "単純型の派生で、minInclusiveファセットへは maxExclusiveファセット以上の値を指定することはできません。";
  /**
   * 単純型の派生で、minInclusiveファセットにベース型の maxExclusiveファセット以上の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MININC_GREATER_THAN_EQUAL_PARENTS_MAXEXC = "単純型の派生で、minInclusiveファセットにベース型の maxExclusiveファセット以上の値を指定することはできません。";
  /**
   * 単純型の派生で、minInclusiveファセットにベース型の maxInclusiveファセットよりも大きな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MININC_GREATER_THAN_PARENTS_MAXINC = "単純型の派生で、minInclusiveファセットにベース型の maxInclusiveファセットよりも大きな値を指定することはできません。";
  /**
   * 単純型の派生で、minInclusiveファセットにベース型の minExclusiveファセット以下の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MININC_LESS_THAN_EQUAL_PARENTS_MINEXC = "単純型の派生で、minInclusiveファセットにベース型の minExclusiveファセット以下の値を指定することはできません。";
  /**
   * 単純型の派生で、minInclusiveファセットにベース型の minInclusiveファセットよりも小さな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MININC_LESS_THAN_PARENTS_MININC = "単純型の派生で、minInclusiveファセットにベース型の minInclusiveファセットよりも小さな値を指定することはできません。";
  /**
   * 単純型の派生で、minExclusiveファセットに maxInclusiveファセット以上の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MIMEXC_GREATER_THAN_EQUAL_MAXINC = "単純型の派生で、minExclusiveファセットに maxInclusiveファセット以上の値を指定することはできません。";
  /**
   * 単純型の派生で、minExclusiveファセットに maxExclusiveファセットよりも大きな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MINEXC_GREATER_THAN_MAXEXC = "単純型の派生で、minExclusiveファセットに maxExclusiveファセットよりも大きな値を指定することはできません。";
  /**
   * 単純型の派生で、minExclusiveファセットにベース型の maxExclusiveファセット以上の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MINEXC_GREATER_THAN_EQUAL_PARENTS_MAXEXC = "単純型の派生で、minExclusiveファセットにベース型の maxExclusiveファセット以上の値を指定することはできません。";
  /**
   * 単純型の派生で、minExclusiveファセットにベース型の maxInclusiveファセットよりも大きな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MINEXC_GREATER_THAN_PARENTS_MAXINC = "単純型の派生で、minExclusiveファセットにベース型の maxInclusiveファセットよりも大きな値を指定することはできません。";
  /**
   * 単純型の派生で、minExclusiveファセットにベース型の minExclusiveファセットよりも小さな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MINEXC_LESS_THAN_PARENTS_MINEXC = "単純型の派生で、minExclusiveファセットにベース型の minExclusiveファセットよりも小さな値を指定することはできません。";
  /**
   * 単純型の派生で、minExclusiveファセットにベース型の minInclusiveファセットよりも小さな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MINEXC_LESS_THAN_PARENTS_MININC = "単純型の派生で、minExclusiveファセットにベース型の minInclusiveファセットよりも小さな値を指定することはできません。";
  /**
   * totalDigitsファセットの値には、positiveInteger型以外の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_TOTALDIG_VALUE_ILLEGAL = "totalDigitsファセットの値には、positiveInteger型以外の値を指定することはできません。";
  /**
   * 単純型の派生で、totalDigitsファセットにベース型よりも大きな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_TOTALDIG_GREATER_THAN_PARENTS_TOTALDIG = "単純型の派生で、totalDigitsファセットにベース型よりも大きな値を指定することはできません。";
  /**
   * fractionDigitsファセットの値には、nonNegativeInteger型以外の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_FRACDIG_VALUE_ILLEGAL = "fractionDigitsファセットの値には、nonNegativeInteger型以外の値を指定することはできません。";
  /**
   * fractionDigitsファセットには、 totalDigitsファセットよりも大きな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_FRACDIG_GREATER_THAN_TOTALDIG = "fractionDigitsファセットには、 totalDigitsファセットよりも大きな値を指定することはできません。";
  /**
   * 単純型の派生で、fractionDigitsファセットにベース型よりも大きな値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_FRACDIG_GREATER_THAN_PARENTS_FRACDIG = "単純型の派生で、fractionDigitsファセットにベース型よりも大きな値を指定することはできません。";
  /**
   * {0}型の fractionDigits へは "0" 以外の値を指定することはできません。
   * <br>メッセージパラメータ {0} : 型名
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_FRACDIG_VALUE_ONLY_ZERO = "{0}型の fractionDigits へは \"0\" 以外の値を指定することはできません。";
  /**
   * boolean型には、"0" または "1"、"true" または "false" 以外の値を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_BOOLEAN_ILLEGAL = "boolean型には、\"0\" または \"1\"、\"true\" または \"false\" 以外の値を指定することはできません。";
  /**
   * double型に使用できない文字列が含まれています。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DOUBLE_NOT_CONVERT_ILLEGAL = "double型に使用できない文字列が含まれています。";
  /**
   * float型に使用できない文字列が含まれています。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_FLOAT_NOT_CONVERT_ILLEGAL = "float型に使用できない文字列が含まれています。";

  /**
   * 年を表す 'Y' よりも先に、'M', 'D', 'T', 'H', 'M', 'S' を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_EARLIER_APPEARANCE_THAN_YEAR = "年を表す 'Y' よりも先に、'M', 'D', 'T', 'H', 'M', 'S' を指定することはできません。";
  /**
   * 月を表す 'M' よりも先に、'D', 'T', 'H', 'M', 'S' を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_EARLIER_APPEARANCE_THAN_MONTH = "月を表す 'M' よりも先に、'D', 'T', 'H', 'M', 'S' を指定することはできません。";
  /**
   * 日を表す 'D' よりも先に、'T', 'H', 'M'×2, 'S' を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_EARLIER_APPEARANCE_THAN_DAY = "日を表す 'D' よりも先に、'T', 'H', 'M'×2, 'S' を指定することはできません。";
  /**
   * 日付と時間を区切る 'T' よりも先に、'H', 'M'×2, 'S' を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_EARLIER_APPEARANCE_THAN_TIME = "日付と時間を区切る 'T' よりも先に、'H', 'M'×2, 'S' を指定することはできません。";
  /**
   * 時間を表す 'H' よりも先に、'M'×2, 'S' を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_EARLIER_APPEARANCE_THAN_HOUR = "時間を表す 'H' よりも先に、'M'×2, 'S' を指定することはできません。";
  /**
   * 分を表す 'M' よりも先に、'S' を指定することはできません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_EARLIER_APPEARANCE_THAN_MINUTE = "分を表す 'M' よりも先に、'S' を指定することはできません。";
  /**
   * duration型に指定できない文字列が指定されています。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_VALUE_ILLEGAL = "duration型に指定できない文字列が指定されています。";
  /**
   * 日付と時間を区切る文字 'T' があるにもかかわらず、時間の指定がありません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_ABSENT_AFTER_OF_TIME = "日付と時間を区切る文字 'T' があるにもかかわらず、時間の指定がありません。";
  /**
   * 時間を表すアイテムがひとつも存在しない場合、日付と時間を区切る 'T' は指定できません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_TIME_CANT_SPECIFY_WHEN_NOT_EXIST = "時間を表すアイテムがひとつも存在しない場合、日付と時間を区切る 'T' は指定できません。";
  /**
   * 日付や時間を表す数値が指定されていません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_VALUE_NOT_EXIST = "日付や時間を表す数値が指定されていません。";
  /**
   * duration型を表す先頭の記述子 'P' が指定されていません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_PERIOD_NOT_EXIST = "duration型を表す先頭の記述子 'P' が指定されていません。";
  /**
   * duration型に値が指定されていません。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DURATION_NOT_EXIST = "duration型に値が指定されていません。";
  /**
   * {0} は日付及び時間としては不正な値です。
   * <br>メッセージパラメータ {0} : 値
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_VALUE_ILLEGAL = "{0} は日付及び時間としては不正な値です。";
  /**
   * {0} は {1}型としては不正な値です。
   * <br>メッセージパラメータ {0} : 値
   * <br>メッセージパラメータ {1} : 型名
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DATETIME_VALUE_ILLEGAL = "{0} は {1}型としては不正な値です。";
  /**
   * gDay型に指定できない文字列が指定されています。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_GDAY_VALUE_ILLEGAL = "gDay型に指定できない文字列が指定されています。";
  /**
   * gMonth型に指定できない文字列が指定されています。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_GMONTH_VALUE_ILLEGAL = "gMonth型に指定できない文字列が指定されています。";
  /**
   * gMonthDay型に指定できない文字列が指定されています。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_GMONTHDAY_VALUE_ILLEGAL = "gMonthDay型に指定できない文字列が指定されています。";
  /**
   * 桁数が不正です。
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_VALUE_NUMBER_DIGITS_ILLEGAL = "桁数が不正です。";

}
