package com.belnonex.xml.xmlschema.helpers;

public class SchemaExceptionCode {
  // XML Schemaリソースエラー
  /**
   * "schemaLocation"、"noNamespaceSchemalocation"属性で示されるXML Documentの参照先に関するエラー
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_TARGETNMSPACE_ILLEGAL = "XML文書の schemaLocation または noNamespaceSchemaLocation属性に指定された対象名前空間と schema要素の targetNamespace属性の値が異なっています。";

  /**
   * その他の不明な妥当性検証エラー
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_UNKNOWN = "XML Schema による妥当性検証中の不明なエラーです。";

  /**
   * xsd:elementで明示的に定義されている都合１個以上の生起が必要な要素が１個も定義されていない
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_NO_ELEMENT = "要素 <{0}> が現れなければなりません。";
  /**
   * minOccurs属性により指定された生起数に生起数が足りていない
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_TOO_FEW_ELEMENT_OCCURENCE = "要素 <{0}> の出現回数が不足しています。";

  /**
   * ルート要素に対応する要素宣言がグローバルに見つからない
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_ROOT_ELEMENC_DECL_NOT_FOUND = "ルート要素に対応するグローバルな要素宣言が見つかりませんでした。";
  /**
   * 単純型要素のエレメントコンテントの中に要素が出現している
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_ELEMENT_APPERED_IN_SIMPLETYPE = "単純型の要素の中に要素が現れることはできません。";


  /**
   * 単純型用のメソッドが複合型の要素に対して呼ばれた
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_METHOD_DESIGNED_FOR_SIMPLETYPE = "このメソッドは複合型に要素に使用することはできません。";

  /**
   * 文字列で表される型でない要素に文字列を設定しようとした
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_CANT_SET_STRING_TYPE = "指定された要素が文字列であらわされる型ではないので文字列を設定することはできません。";

  /**
   * ブール型でない要素にブール値を設定しようとした
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_CANT_SET_BOOLEAN_TYPE = "指定された要素がブール型ではないのでブール値を設定することはできません。";

  /**
   * 単精度浮動小数点の値を設定できない要素に値を設定しようとした
   */
  public static final String IDS_SCHEMA_VALIDATION_ERROR_CANT_SET_FLOAT_TYPE = "指定された要素には単精度浮動小数点の値を設定することはできません。";

  /**
   * 単純内容の要素以外に文字が出現している
   */
  public static final String IDS_VALIDATION_ERROR_CHARACTERS_NOT_SPACE_BY_ELEMENTONLY = "element-only の複合型の要素に空白文字以外の文字が現れることができません。";

  /**
   * 指定されたURLからXMLSchemaデータが取得できない
   */
  public static final String IDS_VALIDATION_ERROR_SCHEMAFILE_NOT_FOUND = "\"schemaLocation\" または \"noNamespaceSchemaLocation\"属性 で指定された URI に XML Schema リソースが見つかりません。";

  /**
   * すでに"noNamespaceSchemalocation"属性が指定されている場合にさらに明示された
   */
  public static final String IDS_VALIDATION_ERROR_NONSSCLOC_REPETITION_ILLEGAL = "\"noNamespaceSchemaLocation\"属性はすでに指定されています。";

  /**
   * 必要な XML Schema リソースが指定されていない
   */
  public static final String IDS_VALIDATION_ERROR_ROOTELEM_SCLOC_AND_NONSSCLOC_ABSENT_ILLEGAL = "必要な XML Schema リソースが見つかりません。\"schemaLocation\"、\"noNamespaceSchemaLocation\"属性、またはプロパティで指定してください。";

  /**
   * 要素・属性宣言で明示された以外の属性が指定されていた
   */
  public static final String IDS_VALIDATION_ERROR_SCHEMAATTR_ILLEGAL = "指定された属性は XML Schema で宣言されている属性ではありません。";
  /**
   * type属性で指定された名前のデータ型が定義されていない
   */
  public static final String IDS_VALIDATION_ERROR_TYPEATTR_AJUST_TYPEDEF_NOT_FOUND = "XML Schema のtype属性で指定された名前にマッチするデータ型が定義されていません。";
  /**
   * xsi:type非置換性チェックで、type属性採用型が宣言型と一致しない（＝派生型でない）
   */
  public static final String IDS_VALIDATION_ERROR_TYPEATTR_AND_TYPEDEF_IS_SAME_OR_DERIVED = "XML Schema の type属性で指定された型が、この要素の型でも、その派生型でもありません。";

  /**
   * nil属性の値が、"true" でも "false" でもない
   */
  public static final String IDS_VALIDATION_ERROR_NILATTR_VALUE_ILLEGAL = "nil属性の値は、\"true\" または \"false\" でなくてはいけません。";

  /**
   * nillable でない要素宣言の要素に、nil属性が指定されている
   */
  public static final String IDS_VALIDATION_ERROR_NILATTR_INDISPENSABLE_NILLABLE_TRUE = "nillable ではないと宣言された要素に nil属性が指定されています。";

  /**
   * 型定義がxsd:simpleTypeなのにいずれかのxsd:attributeで指定されている属性
   * （xsi:nilは除く）がある
   */
  public static final String IDS_VALIDATION_ERROR_ATTS_CANNOT_SPECIFIED_FOR_SIMPLETYPE = "型定義が単純型の要素へは、XML Schema の属性以外の属性は指定できません。";
  /**
   * 型スキーマ宣言では存在をゆるされていない属性xがXML文書内属性として指定されている
   */
  public static final String IDS_VALIDATION_ERROR_ATTS_NOT_SPECIFIED_FOR_ATTRDECL = "要素の型で許されていない属性が指定されました。";
  /**
   * スキーマ宣言で固定値と指定されているのに属性値が異なっている
   */
  public static final String IDS_VALIDATION_ERROR_ATTS_VALUE_NOT_EQUAL_FIXED = "属性の値が、属性宣言に指定されている固定値と一致しません。";
  /**
   * スキーマ宣言ではrequiredとなっている属性が指定されていない
   */
  public static final String IDS_VALIDATION_ERROR_ATTS_NOT_SPECIFIED_REQUIRED_ATTRDECL = "必須である属性が指定されていません。";
  /**
   * スキーマ宣言仕様 : ｛nil｝プロパティ値がtrueの要素に、文字か子要素が
   * 出現している。
   */
  public static final String IDS_VALIDATION_ERROR_NILATTR_CONTENT_ILLEGAL = "nil属性の値が true である要素に、文字か子要素が指定されました。";
  /**
   * スキーマ宣言仕様 : ｛Nil｝プロパティ値がtrueで該要素宣言が｛value constrait｝プロパティ
   * 値を持つ
   */
  public static final String IDS_VALIDATION_ERROR_NILATTR_VALUECONSTRAINT_FIXED_ILLEGAL = "固定値の指定された要素に、値が true の nil属性を指定することはできません。";
  /**
   * スキーマ宣言仕様 : ｛abstract｝プロパティ値がfalseでない該要素宣言が直接使用された
   */
  public static final String IDS_VALIDATION_ERROR_ABSTRACT_ELEM_NOT_SPECIFIED_DIRECT = "abstract として宣言された要素を直接指定することは出来ません。";
  /**
   * スキーマ宣言仕様 : ｛value constrait｝プロパティ値を持つ要素宣言に空要素以外での
   * 出現があり、その要素入力値が固定値と一致しない
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_VALUE_NOT_EQUAL_FIXED = "要素の値が、要素宣言に指定されている固定値と一致しません。";
  /**
   * 空要素宣言の要素に文字または内容が出現
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_EMPTY_ELEMENT_ILLEGAL = "内容を持たない型の要素に文字または子要素が現れました。";
  /**
   * ルート要素に対応する複合要素宣言がグローバルに見つからない
   */
  public static final String IDS_VALIDATION_ERROR_ROOT_SCCOMP_NOT_FOUND = "ルート要素に対応するグローバル要素宣言が見つかりません。";
  /**
   * 複合型の要素に単純型または単純内容を持つ要素宣言に子要素が出現した場合
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_NEST_ILLEGAL = "単純型か単純内容の複合型の要素に子要素が現れました。";
  /**
   * 要素が要素宣言の最大出現回数以上、連続して出現した
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_OCCURS_GREATER_THAN_ELEMDECL_MAXOCCURS
      = "要素が最大出現回数以上、連続して現れました。";
  /**
   * 要素の連続した出現回数が、要素宣言の最小出現回数未満である
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_OCCURS_LESS_THAN_ELEMDECL_MINOCCURS
      = "要素の連続した出現回数が、最小指定回数未満です。";
  /**
   * xsd:sequenceで定められた順番どおりに要素が出現していない。
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_NOT_ORDER_OF_SEQUENCE = "\"sequence\" で定められた順番どおりに要素が指定されていません。";
  /**
   * sequenceの繰り返し回数がminOccursに達していない。
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_OCCURS_LESS_THAN_SEQUENCE_MINOCCURS = "sequence で指定された要素の並びの繰り返しが、最小指定回数未満です。";
  /**
   * choiceの繰り返し回数がminOccursに達していない。
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_OCCURS_LESS_THAN_CHOICE_MINOCCURS = "choice で指定された選択グループの繰り返し出現回数が、最小指定回数未満です。";

  /**
   * choiceに空グループが指定された
   */
  public static final String IDS_VALIDAITON_ERROR_ELEM_NOT_SPECIFIED_EMPTYGROUP_OF_CHOICE = "\"choice\" へ空グループを指定することは出来ません。";
  /**
   * xsd:allで明示された要素の指定回数が１でない場合
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_NOT_SPECIFIED_ONLYONE_OF_ALL = "\"all\" で定められた要素は、それぞれ一度ずつ指定する必要があります。";

  /**
   * 処理対象の要素がワイルドカード指定にマッチしたうえで最小指定数に満たなかった場合
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_OCCURS_LESS_THAN_WILDCARD_MINOCCURS = "ワイルドカードにマッチする要素の出現回数が最小出現回数未満です。";
  /**
   * 処理対象の要素がワイルドカード指定にマッチしなかった場合
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_NOT_FOUND_OF_WILDCARD = "要素がワイルドカードにマッチしません。";
  /**
   * この場所に現れることのできない要素が出現した場合
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_NOT_FOUND_ILLEGAL = "この要素はこの場所に現れることはできません。";
  /**
   * sequenceの繰り返しがmaxOccurs以上連続して出現した
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_OCCURS_GREATER_THAN_SEQUENCE_MAXOCCURS = "sequence で指定された要素の並びの繰り返しが、最大出現回数以上連続して現れました。";
  /**
   * choiceの繰り返しがmaxOccurs以上連続して出現した
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_OCCURS_GREATER_THAN_CHOICE_MAXOCCURS = "choice で指定された選択グループの繰り返し出現回数が、最大出現回数以上連続して現れました。";
  // XMLSchemaによる妥当性検証のエラー

  /**
   * 妥当性検証のときSchemaが、要素に対して用意されていなかった
   */
  public static final String IDS_VALIDATION_ERROR_VALID_WITHOUT_SCHEMA = "Schema が定義されていない為、妥当性検証が行えません。";
  /**
   * 要素のデータ型が単純型でない
   */
  public static final String IDS_VALIDATION_ERROR_ELEM_NOT_SIMPLETYPE = "指定された要素のデータ型が単純型ではありません。";
  /**
   * 属性のデータ型が単純型でない
   */
  public static final String IDS_VALIDATION_ERROR_ATTS_NOT_SIMPLETYPE = "指定された属性のデータ型が単純型ではありません。";

  // 対象名前空間重複不可のエラー
  /**
   * すでに指定されたスキーマ文書と名前空間が重複した
   */
  public static final String IDS_VALIDATION_ERROR_NAMESPACEURI_IS_ALLREADY_SPECIFIED_ILLEGAL = "schemaLocation属性に指定された XML Schemaリソースの対象名前空間は、既に他の XML Schemaリソースで使用しています。";

  //参照制約による場合（直接・間接にかかわらず）
  /**
   * ID制約－ID型の属性値で、同じ値が複数ある
   */
  public static final String IDS_VALIDATION_ERROR_ID_ALREADY_EXISTS = "ID型の属性値で、同じ値が複数あります。";
  /**
   * xsd:Entity、xsd:Entitiesの属性値が未宣言のunparsed entity
   */
  public static final String IDS_VALIDATION_ERROR_ENTITY_NAME_NOT_DEFINED = "ENTITY/ENTITIES型の属性値の実体名が解析対象外実体として宣言されていません。";
  /**
   * 記法型の属性値の記法名が宣言されていない場合
   */
  public static final String IDS_VALIDATION_ERROR_NOTATION_ATTRIBUTE = "記法型の属性値の記法名が宣言されていません。";
  /**
   * xsd:IDREF、xsd:IDREFSの属性値に一致するID型の属性値がない
   */
  public static final String IDS_VALIDATION_ERROR_IDREF_UNMATCHED = "IDREF/IDREFS型の属性値と一致する、ID型の属性値がありません。";
  /**
   * 未宣言名前空間の名前空間付XML
   */
  public static final String IDS_VALIDATION_ERROR_PREFIX_NOT_DECLARED_IN_NAMESPACE = "名前空間接頭辞が、名前空間宣言属性で宣言されていません。";
  /**
   * ID指定数が1エレメント辺り1つでない場合
   */
  public static final String IDS_VALIDATION_ERROR_ONE_ID_PER_ELEMENT_TYPE = "1つの要素に対して、複数のID属性が宣言されています。";


}
