package com.belnonex.xml.xmlschema.helpers;

/*
 * Constant message strings used for schema parse and validation errors.
 */
public class SchemaExceptionCode {

  /**
   * Year rule: a year of five or more digits may not start with '0'. For example, "10000" is
   * acceptable, while "01000" is what this message reports.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_VALUE_ZERO_ILLEGAL = "桁数が5桁以上の場合、先頭に'0'を指定することはできません。";
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_YEAR_VALUE_ILLEGAL = "\"0000\"年を指定することはできません。";
  /**
   * The ranges reported by this group are month 01–12, day 01–31, hour 00–23, and minute and
   * second 00–59.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_MONTH_VALUE_ILLEGAL = "01～12 以外の値を月に指定することはできません。";
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_DAY_VALUE_ILLEGAL = "01～31 以外の値を日にちに指定することはできません。";
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_HOUR_VALUE_ILLEGAL = "00～23 以外の値を時間に指定することはできません。";
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_MINUTE_VALUE_ILLEGAL = "00～59 以外の値を分に指定することはできません。";
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_SECOND_VALUE_ILLEGAL = "00～59 以外の値を秒に指定することはできません。";
  /**
   * A UTC zone must be written as "Z" alone. A bad sign on an offset is reported by the next
   * constant.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_TIMEZONE_ILLEGAL = "UTCを指定する場合、\"Z\" 以外の文字列は指定できません。";
  public static final String IDS_SCHEMA_PARSE_ERROR_DATE_TIMEZONE_TIME_DIFFERENCE_ILLEGAL = "タイムゾーン文字列の時差表記の符号に不正な文字列が指定されました。";
  public static final String IDS_SCHEMA_PARSE_ERROR_FACET_BIG_AND_SMALL_UNSPECIFIED = "値の大小関係が特定できません。";
  public static final String IDS_SCHEMA_PARSE_ERROR_VALUE_OVERFLOW = "オーバーフローしました。";
  public static final String IDS_SCHEMA_PARSE_ERROR_VALUE_OVERFLOW_OR_NOT_CONVERT_ILLEGAL = "オーバーフローまたは文字列が解析不能な整数を含んでいます。";
  /**
   * Unlike the previous constant, this text needs {0}, the name of the expected type.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_VALUE_OVERFLOW_OR_NOT_CONVERT_ILLEGAL2 = "{0} 型の値を指定しなければいけないデータに、解析不能な文字列もしくはオーバーフローを引き起こす可能性のある整数が含まれています。";

  /**
   * Each message names the variety an accessor requires: primitive type for atomic, item type for
   * list and member types for union.
   */
  public static final String IDS_SCHEMA_GETPRMITIVETYPE_ERROR = "atomic型ではないため、組み込み基本データ型を取得できません。";
  public static final String IDS_SCHEMA_SETPRMITIVETYPE_ERROR = "atomic型ではないため、組み込み基本データ型を設定できません。";
  public static final String IDS_SCHEMA_GETITEMTYPE_ERROR = "list型ではないため、アイテムタイプを取得できません。";
  public static final String IDS_SCHEMA_SETITEMTYPE_ERROR = "list型ではないため、アイテムタイプを設定できません。";
  public static final String IDS_SCHEMA_GETMEMBERTYPE_ERROR = "union型ではないため、メンバータイプを取得できません。";
  public static final String IDS_SCHEMA_SETMEMBERTYPE_ERROR = "union型ではないため、メンバータイプを設定できません。";
  public static final String IDS_SCHEMA_ADDMEMBERTYPE_ERROR = "union型ではないため、メンバータイプを追加できません。";
  public static final String IDS_SCHEMA_GETENUMERATIONTYPE_ERROR = "このデータ型では、enumerationファセットの型を取得できません。";
  public static final String IDS_SCHEMA_TODATATYPE_ERROR = "データ型への変換処理で受け入れられないデータ型が指定されました。";
  public static final String IDS_SCHEMA_CANONICAL_REPRESENTATION_ERROR = "正準表現変換処理で受け入れられないデータ型が指定されています。";

  /**
   * In this group {0} names what is being checked. The list and union enumeration messages below
   * take no argument.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_LENGTH_FACETS_ILLEGAL = "{0} の length ファセットにおいて、妥当性違反が確認されました。";
  public static final String IDS_SCHEMA_VALIDATION_ERROR_MINLENGTH_FACETS_ILLEGAL = "{0} の minLength ファセットにおいて、妥当性違反が確認されました。";
  public static final String IDS_SCHEMA_VALIDATION_ERROR_MAXLENGTH_FACETS_ILLEGAL = "{0} の maxLength ファセットにおいて、妥当性違反が確認されました。";
  public static final String IDS_SCHEMA_VALIDATION_ERROR_PATTERN_FACETS_ILLEGAL = "{0} の pattern ファセットにおいて、妥当性違反が確認されました。";
  public static final String IDS_SCHEMA_VALIDATION_ERROR_ENUMERATION_FACETS_ILLEGAL = "{0} の enumeration ファセットにおいて、妥当性違反が確認されました。";
  public static final String IDS_SCHEMA_VALIDATION_ERROR_MAXINCLUSIVE_FACETS_ILLEGAL = "{0} の maxInclusive ファセットにおいて、妥当性違反が確認されました。";
  public static final String IDS_SCHEMA_VALIDATION_ERROR_MAXEXCLUSIVE_FACETS_ILLEGAL = "{0} の maxExclusive ファセットにおいて、妥当性違反が確認されました。";
  public static final String IDS_SCHEMA_VALIDATION_ERROR_MININCLUSIVE_FACETS_ILLEGAL = "{0} の minInclusive ファセットにおいて、妥当性違反が確認されました。";
  public static final String IDS_SCHEMA_VALIDATION_ERROR_MINEXCLUSIVE_FACETS_ILLEGAL = "{0} の minExclusive ファセットにおいて、妥当性違反が確認されました。";
  public static final String IDS_SCHEMA_VALIDATION_ERROR_TOTALDIGITS_FACETS_ILLEGAL = "{0} の totalDigits ファセットにおいて、妥当性違反が確認されました。";
  public static final String IDS_SCHEMA_VALIDATION_ERROR_FRACTIONDIGITS_FACETS_ILLEGAL = "{0} の fractionDigits ファセットにおいて、妥当性違反が確認されました。";
  public static final String IDS_SCHEMA_VALIDATION_ERROR_LIST_ENUMERATION_DISAGREEMENT = "リスト型の enumerationファセットにおいて、妥当性違反が確認されました。";
  public static final String IDS_SCHEMA_VALIDATION_ERROR_UNION_ENUMERATION_DISAGREEMENT = "ユニオン型の enumerationファセットにおいて、妥当性違反が確認されました。";

  public static final String IDS_SCHEMA_VALIDATION_ERROR_NAME_GENERATION_RULE = "Name生成規則の妥当性違反です。";
  public static final String IDS_SCHEMA_VALIDATION_ERROR_NCNAME_GENERATION_RULE = "NCName生成規則の妥当性違反です。";
  public static final String IDS_SCHEMA_VALIDATION_ERROR_QNAME_GENERATION_RULE = "QName生成規則の妥当性違反です。";
  public static final String IDS_SCHEMA_VALIDATION_ERROR_NMTOKEN_GENERATION_RULE = "NMTOKEN生成規則の妥当性違反です。";
  public static final String IDS_SCHEMA_VALIDATION_ERROR_ANYURI_GENERATION_RULE = "URI形式への変換でエラーが発生しました。";

  public static final String IDS_SCHEMA_VALIDATION_ERROR_MISTAKE_BYTE_ARRAY = "文字列を byte配列化する際に何らかのエラーが発生しました。";
  public static final String IDS_SCHEMA_VALIDATION_ERROR = "指定された要素/属性の型として受け入れられないデータを文字列化したものが指定されました。";

  /**
   * The schema types these facet values as nonNegativeInteger, but Java string lengths are int.
   * Values outside the int range are therefore refused, not silently truncated.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_LEN_MINLEN_MAXLEN_SPECIFIED_EXCLUSING_INT = "length, minLength 及び maxLength ファセットの値は nonNegativeInteger型ですが、JAVA の機能として内部的に文字列の長さの最大値は int型 なので、intの範囲外の値を指定することはできません。";
  /**
   * The same int limit applies to totalDigits (a positiveInteger) and fractionDigits (a
   * nonNegativeInteger).
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_TOTAL_FRACTION_SPECIFIED_EXCLUSING_INT = "totalDigits と fractionDigits はそれぞれ positiveInteger型, nonNegativeInteger型 ですが、JAVAの機能として内部的に文字列の最大値は int型 なので、intの範囲外の値を指定することはできません。";
  public static final String IDS_SCHEMA_PARSE_ERROR_FACET_DERIVED_TYPE_UNSPECIFIED = "派生元の型が特定できません。";
  /**
   * {0} is the namespace and {1} the name of the simple type that is already set.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_FAILED_IN_SETTING = "名前空間 \"{0}\" の単純型定義 \"{1}\" は既に設定されています。";
  public static final String IDS_SCHEMA_PARSE_ERROR_FACET_FIXED_VALUE_CHANGED_ILLEGAL = "{0}ファセットにおいて、fixed属性 の値が true にもかかわらず値を変更しようとしました。";
  public static final String IDS_SCHEMA_PARSE_ERROR_UNIONDATA_DISAGREEMENT_EACH_DATA_TYPE = "ユニオンデータ型のいずれのデータ型にも適応していません。";
  /**
   * {0} appears twice in this text, and a single argument fills both places.
   */
  public static final String IDS_SCHEMA_INTERNAL_ERROR_FACET_BASETYPE_ILLEGAL = "内部エラー。ベース型が {0} ではないのにもかかわらず、 {0} の値を取得しようと試みました。";
  /**
   * {0} is the type name, {1} its maximum and {2} the supplied value. The minimum message below
   * keeps the same argument order.
   */
  public static final String IDS_SCHEMA_PARSE_ERROR_MAXVALUE_OUTSIDE_RANGE = "{0}型 の最大値 \"{1}\" よりも大きな値 \"{2}\" を指定することはできません。";
  public static final String IDS_SCHEMA_PARSE_ERROR_MINVALUE_OUTSIDE_RANGE = "{0}型 の最小値 \"{1}\" よりも小さな値 \"{2}\" を指定することはできません。";

  /**
   * This is reported when the target namespace of a schemaSource resource is already used by
   * another schema resource.
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_TARGETNMSPACE_MULTI_DEFINE = "schemaSourceプロパティに指定された XML Schemaリソースの対象名前空間は、既に他の XML Schemaリソースで使用しています。";

}
