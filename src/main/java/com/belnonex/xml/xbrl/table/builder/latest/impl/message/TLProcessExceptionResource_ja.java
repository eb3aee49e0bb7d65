/*
 * Supplies Japanese message patterns for the table-linkbase processing errors, warnings and fatal
 * conditions, keyed by short numeric strings. Each static field turns an int into the lookup key
 * with String.valueOf. The contents table pairs each key with a pattern whose {0}, {1}… slots take
 * the details of the failing node, expression or aspect. Java's ResourceBundle machinery reads the
 * pairs through getContents and serves them to callers that ask for a key under a Japanese locale.
 */
package com.belnonex.xml.xbrl.table.builder.latest.impl.message;

import java.util.ListResourceBundle;

/**
 * The _ja suffix is what lets ResourceBundle.getBundle pick this class for a Japanese locale under
 * the same base name. Each key field's value is the digits of its name without the leading 8, so
 * MessageId84031 holds "4031" and MessageId810122 holds "10122". MessageId80001 yields "1", not
 * "0001", because String.valueOf drops leading zeros. Keys must stay distinct, since a repeated
 * key in the table would let one row replace another in the bundle's lookup map. By the texts, the
 * 1xxx keys carry errors, 2xxx warnings and 5xxx fatal errors.
 */
public final class TLProcessExceptionResource_ja extends ListResourceBundle {
    //内部エラー
    static final String MessageId80001 = String.valueOf( 1 );
    //値セルの全てのアスペクト情報を含むhypercubeが存在しない、もしくはnot all hypercubeがタクソノミに存在します。ファクトもしくはコンテキストは作られませんでした。
    static final String MessageId83001 = String.valueOf( 3001 );
    //指定された値はTyped Dimensionの子要素として不適切です。
    static final String MessageId83010 = String.valueOf( 3010 );
    //指定された要素定義はTyped Dimensionとして定義されていません。
    static final String MessageId83011 = String.valueOf( 3011 );
    //指定された値の要素定義はタクソノミに定義されていません。
    static final String MessageId83012 = String.valueOf( 3012 );
    //指定されたTyped Dimensionの子要素の要素定義はSimpleTypeではありません。
    static final String MessageId83013 = String.valueOf( 3013 );
    //Table Linkbaseのデータモデルの作成中に警告が検出されました。
    static final String MessageId82001 = String.valueOf( 2001 );
    //Table Linkbaseのデータモデルの保存中に警告が検出されました。
    static final String MessageId82002 = String.valueOf( 2002 );
    //候補となるコンテキストが複数存在します。最初に見つかったコンテキストを利用します。
    static final String MessageId82006 = String.valueOf( 2006 );
    //候補となるユニットが複数存在します。最初に見つかったユニットを利用します。
    static final String MessageId82007 = String.valueOf( 2007 );
    //filteringの処理で警告が通知されました。
    static final String MessageId82008 = String.valueOf( 2008 );
    //Table Linkbaseのデータモデルの作成中にエラーが検出されました。
    static final String MessageId81001 = String.valueOf( 1001 );
    //Table Linkbaseのデータモデルの保存中にエラーが検出されました。
    static final String MessageId81002 = String.valueOf( 1002 );
    //Selection nodeのselect属性に指定されるXPath式の結果と@coveredAspect属性によって指定されるアスペクトが異なります。
    static final String MessageId81003 = String.valueOf( 1003 );
    //relationshipSource要素もしくはrelationshipSourceExpression要素によって指定された要素がdimension relationship nodeのツリー上の複数の位置に存在します。
    static final String MessageId81004 = String.valueOf( 1004 );
    //Relationship NodeのrelationshipSource要素の値もしくはrelationshipSourceExpression要素に指定された
    //XPath式の結果としてQName以外の文字列を指定することはできません。
    static final String MessageId81005 = String.valueOf( 1005 );
    //指定されたconceptのQNameに一致する要素定義がタクソノミに存在しません。
    static final String MessageId81006 = String.valueOf( 1006 );
    //Relationship nodeのformulaAxisExpression要素のXPath式の結果が既定の値とは異なります。
    static final String MessageId81007 = String.valueOf( 1007 );
    //Relationship nodeのgenerationsExpression要素のXPath式の結果が数値ではありません。
    static final String MessageId81008 = String.valueOf( 1008 );
    //アスペクトが解決されませんでした。
    static final String MessageId81009 = String.valueOf( 1009 );
    //要求されたアスペクトの種類と取得したオブジェクトの種類が異なります。
    static final String MessageId81010 = String.valueOf( 1010 );
    //値セルに対して指定された全てのexplicit dimension、typed dimension、及びmemberを持つハイパーキューブはタクソノミに定義されていません。
    static final String MessageId81011 = String.valueOf( 1011 );
    //XPath式の解決に失敗しました。
    static final String MessageId81012 = String.valueOf( 1012 );
    //XPath式の解決に失敗しました。
    static final String MessageId810122 = String.valueOf( 10122 );
    //異なる名前空間で同一の名前空間を利用しています。
    static final String MessageId81013 = String.valueOf( 1013 );
    //dimension relationship nodeのdimensionが解決できませんでした。
    static final String MessageId81014 = String.valueOf( 1014 );
    //dimension relationship nodeのlinkroleが定義リンクに存在していません。
    static final String MessageId81015 = String.valueOf( 1015 );
    //ファクト生成時にconceptが解決できませんでした。Table Linkbaseの定義にコンセプトを含まないか、誤ったconcept qnameを指定している可能性があります。
    static final String MessageId81016 = String.valueOf( 1016 );
    //ファクト、コンテキストまたはユニット作成時に期待とは異なる形式の情報がアスペクト情報として指定されました。
    static final String MessageId81017 = String.valueOf( 1017 );
    //XPath式の解析結果が複数存在します。
    static final String MessageId81018 = String.valueOf( 1018 );
    //XPath式の結果が存在しません。
    static final String MessageId81019 = String.valueOf( 1019 );
    //XPath式の結果の型が異なります。
    static final String MessageId81020 = String.valueOf( 1020 );
    //定義情報に問題があり、フィルタリング処理に失敗しました。
    static final String MessageId81021 = String.valueOf( 1021 );
    //Relationship Nodeを解析した結果、セルに展開できませんでした。Relationship Nodeの定義に何らかの問題がある場合があります。
    static final String MessageId81022 = String.valueOf( 1022 );
    //Relationship Nodeのname属性とconceptname属性の値に同じ文字列が指定されています。ラベル解析時に期待通りの結果が得られない可能性があります。
    static final String MessageId81023 = String.valueOf( 1023 );
    //Relationship Nodeのgenerations要素の値もしくはgenerationsExpression
    //要素のXPath式の結果が負の整数となっています。
    static final String MessageId81024 = String.valueOf( 1024 );
    //Dimension Relationship Nodeのdimension要素の値もしくはdimensionExpression要素に指定されたXPath式の結果としてQName以外の値を指定することはできません。
    static final String MessageId81025 = String.valueOf( 1025 );
    //アスペクト情報の作成に失敗しました。
    static final String MessageId81026 = String.valueOf( 1026 );
    //filteringの処理で例外が通知されました。
    static final String MessageId81027 = String.valueOf( 1027 );
    //レイアウトモデル作成時に使用されたインスタンスとは異なるインスタンスに含まれる要素を指定することはできません。
    static final String MessageId81028 = String.valueOf( 1028 );
    //アークのループが検出されました。
    static final String MessageId81029 = String.valueOf( 1029 );
    //軸が持つアスペクトに値が指定されていません。
    static final String MessageId84001 = String.valueOf( 4001 );
    //複数の軸が共通のアスペクトをカバーしています。
    static final String MessageId84002 = String.valueOf( 4002 );
    //tableのaspectModel属性と実際に定義されている軸がカバーするアスペクトが一致していません。
    static final String MessageId84003 = String.valueOf( 4003 );
    //軸によってアスペクトがカバーされていません。
    static final String MessageId84004 = String.valueOf( 4004 );
    //FilterNodeによってアスペクトがカバーされていません。
    static final String MessageId84005 = String.valueOf( 4005 );
    //この軸のparentChildOrder属性に、親のclosedDefinitionNodeもしくはtable:table要素によって指定されたparentChildOrder属性と異なる値が指定されています。
    static final String MessageId84006 = String.valueOf( 4006 );
    //openDefinitionNodeが1つ以上のアスペクトをカバーしています。
    static final String MessageId84007 = String.valueOf( 4007 );
    //closedDefinitionNodeは1つ以上の座標を持たなければなりません。
    static final String MessageId84008 = String.valueOf( 4008 );
    //table要素のaspectModel属性の値がdimensionalもしくはnon-dimensionalではありません。
    static final String MessageId84009 = String.valueOf( 4009 );
    //abstract=trueのruleNodeは1つ以上の子ノードを持たなければなりません。
    static final String MessageId84010 = String.valueOf( 4010 );
    //次のアークの親リソースは許されていません。
    static final String MessageId84012 = String.valueOf( 4012 );
    //次のアークの子リソースは許されていません。
    static final String MessageId84013 = String.valueOf( 4013 );
    //次のアークの親リソースは許されていません。
    static final String MessageId84014 = String.valueOf( 4014 );
    //次のアークの子リソースは許されていません。
    static final String MessageId84015 = String.valueOf( 4015 );
    //同じruleNodeに定義されたruleSetが同一のアスペクトを指定しなければなりません。
    static final String MessageId84016 = String.valueOf( 4016 );
    //次のアークの親リソースは許されていません。
    static final String MessageId84017 = String.valueOf( 4017 );
    //次のアークの子リソースは許されていません。
    static final String MessageId84018 = String.valueOf( 4018 );
    //同じruleNodeに定義されたruleSetのtag属性の値が重複しています。
    static final String MessageId84019 = String.valueOf( 4019 );
    //concept relationship nodeのrelationshipSource要素の値もしくはrelationshipSourceExpression要素のXPath式の結果のQNameと一致する要素定義がタクソノミに存在しない、もしくはQNameがConceptまたはDomain Memberではありません。
    static final String MessageId84020 = String.valueOf( 4020 );
    //dimensionアスペクトをカバーするaspect nodeに指定されたdimensionのQNameと一致する要素定義がタクソノミに存在しません。
    static final String MessageId84021 = String.valueOf( 4021 );
    //dimension relationship nodeのrelationshipSource要素の値もしくはrelationshipSourceExpression要素のXPath式の結果のQNameと一致する要素定義がタクソノミに存在しない、もしくはQNameがDomain Memberではありません。
    static final String MessageId840221 = String.valueOf( 40221 );
    //dimension relationship nodeのrelationshipSource要素の値もしくはrelationshipSourceExpression要素のXPath式の結果にはxfi:rootは指定できません。
    static final String MessageId840222 = String.valueOf( 40222 );
    //dimension relationship nodeのdimension要素の値もしくはdimensionExpression要素のXPath式の結果のQNameと一致する要素定義がタクソノミに存在しない、もしくはQNameがExplicit Dimensionではありません。
    static final String MessageId84023 = String.valueOf( 4023 );
    //rule nodeで指定されたQNameと一致する要素定義がタクソノミに存在しない、もしくはQNameがConceptまたはDomain Memberではありません。
    static final String MessageId84024 = String.valueOf( 4024 );
    //merged rule nodeはラベルを持つことができません。
    static final String MessageId84025 = String.valueOf( 4025 );
    //merged rule nodeはruleSetを持つことができません。
    static final String MessageId84026 = String.valueOf( 4026 );
    //BreakdownのそれぞれのLeaf nodeは、同じアスペクトをカバーしなければなりません。
    static final String MessageId84027 = String.valueOf( 4027 );
    //tagSelector属性によって指定されたtag属性の値を持つruleSetがtableに存在しません。
    static final String MessageId84028 = String.valueOf( 4028 );
    //merge属性=trueのruleNodeはabstract=trueでなければなりません。
    static final String MessageId84029 = String.valueOf( 4029 );
    //次のアークの親リソースは許されていません。
    static final String MessageId84030 = String.valueOf( 4030 );
    //Relationship NodeのformulaAxis要素の値がchild, child-or-self, siblingまたはsibling-or-selfの場合、generations要素の値は0もしくは1でなければなりません。
    static final String MessageId84031 = String.valueOf( 4031 );
    //次のアークの親リソースは許されていません。
    static final String MessageId84032 = String.valueOf( 4032 );
    //次のアークの子リソースは許されていません。
    static final String MessageId84033 = String.valueOf( 4033 );
    //次のアークの親リソースは許されていません。
    static final String MessageId84034 = String.valueOf( 4034 );
    //次のアークの子リソースは許されていません。
    static final String MessageId84035 = String.valueOf( 4035 );
    //Tableにconceptアスペクトが1つも含まれていません。
    static final String MessageId84036 = String.valueOf( 4036 );
    //次のアークの親リソースは許されていません。
    static final String MessageId84037 = String.valueOf( 4037 );
    //次のアークの子リソースは許されていません。
    static final String MessageId84038 = String.valueOf( 4038 );
    //同じRuleNode内に定義された異なるRuleSetを指定するtagSelector属性が存在します。
    static final String MessageId84039 = String.valueOf( 4039 );
    //relationshipSource要素もしくはrelationshipSourceExpression要素によって指定された要素がConcept relationship nodeのツリー上
    static final String MessageId84040 = String.valueOf( 4040 );
    //の複数の位置に存在します。
    static final String MessageId840401 = String.valueOf( 40401 );
    //に存在しません。
    static final String MessageId840402 = String.valueOf( 40402 );
    //複数の軸が共通のアスペクトをカバーしています。
    static final String MessageId84041 = String.valueOf( 4041 );
    //軸が持つアスペクトに値が指定されていません。
    static final String MessageId84042 = String.valueOf( 4042 );
    //同じRule Nodeに同一のアスペクトを定義するaspect ruleを1つ以上定義することはできません。
    static final String MessageId84043 = String.valueOf( 4043 );
    //Tableに指定されているパラメータのname属性が重複しています。
    static final String MessageId84044 = String.valueOf( 4044 );
    //{2}はGeneric Labelを持つことができません。
    static final String MessageId84045 = String.valueOf( 4045 );
    //XPath式の評価結果が期待結果の型と異なる、もしくは値として正しくありません。
    static final String MessageId84046 = String.valueOf( 4046 );
    //利用できないアスペクトルールが指定されています。
    static final String MessageId84047 = String.valueOf( 4047 );
    //Concept relationship nodeで指定されているツリーの要素にPreferred LabelとGeneric Preferred Labelの両方が設定されています。
    static final String MessageId84048 = String.valueOf( 4048 );
    //Table Linkbaseのデータモデルの作成中に致命的エラーが検出されました。
    static final String MessageId85001 = String.valueOf( 5001 );
    //Table Linkのデータモデルの保存中に致命的エラーが検出されました。
    static final String MessageId85002 = String.valueOf( 5002 );
    //ユーザ定義ハンドラ及びリゾルバで例外が発生しました。
    static final String MessageId85003 = String.valueOf( 5003 );
    //スキーマ検証に失敗しました。
    static final String MessageId85004 = String.valueOf( 5004 );
    //入力されたDimensional Instanceを正常に処理できませんでした。データを再度確認してください。
    static final String MessageId85005 = String.valueOf( 5005 );
    //xbrlfe:badSubsequentOCCValueが通知されました。OCCルールにdimensionアスペクトが指定されています。
    static final String MessageId86001 = String.valueOf( 6001 );

    /**
     * Each row is {key, pattern}, and ListResourceBundle requires the key to be a String, which
     * every field here is. Row order has no effect on lookup. Several keys share one text, such as
     * the arc parent and child rejections from 4012 to 4038, so they stay separate messages. 1012
     * and 10122 share a headline but expect three and two arguments. The 4040 pattern places {4}
     * mid-sentence, and the entries for 40401 and 40402 are sentence endings that fit that slot.
     * Some patterns, such as 4045 and 6001, use their slots out of numeric order.
     */
    static final Object[][] contents = {
            {MessageId80001, "内部エラーです。 error=\"{0}\""},
            {MessageId82001, "Table Linkbaseのデータモデルの作成中に警告が検出されました。 warning=\"{0}\""},
            {MessageId82002, "Table Linkbaseのデータモデルの保存中に警告が検出されました。 warning=\"{0}\""},
            {MessageId82006, "候補となるコンテキストが複数存在します。最初に見つかったコンテキストを利用します。 @id=\"{0}\", used context id=\"{1}\", other context id=\"{2}\", (x, y)=\"{3}\""},
            {MessageId82007, "候補となるユニットが複数存在します。最初に見つかったユニットを利用します。 @id=\"{0}\", used unit id=\"{1}\", other unit id=\"{2}\", (x, y)=\"{3}\""},
            {MessageId82008, "filteringの処理で警告が通知されました。 cause=\"{0}\""},
            {MessageId81001, "Table Linkbaseのデータモデルの作成中にエラーが検出されました。 error=\"{0}\""},
            {MessageId81002, "Table Linkbaseのデータモデルの保存中にエラーが検出されました。 error=\"{0}\""},
            {MessageId81003, "Selection nodeのselect属性に指定されるXPath式の結果と@coveredAspect属性によって指定されるアスペクトが異なります。 @id=\"{0}\", @coveredAspect=\"{1}\", result=\"{2}\""},
            {MessageId81004, "relationshipSource要素もしくはrelationshipSourceExpression要素によって指定された要素がdimension relationship nodeのツリー上の複数の位置に存在します。 @id=\"{0}\", source=\"{1}\", {2}{3}"},
            {MessageId81005, "Relationship NodeのrelationshipSource要素の値もしくはrelationshipSourceExpression要素に指定されたXPath式の結果としてQName以外の文字列を指定することはできません。 @id=\"{0}\", source=\"{1}\""},
            {MessageId81006, "指定されたconceptのQNameに一致する要素定義がタクソノミに存在しません。 @id=\"{0}\", QName=\"{1}\""},
            {MessageId81007, "Relationship nodeのformulaAxisExpression要素のXPath式の結果が既定の値とは異なります。 @id=\"{0}\", XPath=\"{1}\", value=\"{2}\""},
            {MessageId81008, "Relationship nodeのgenerationsExpression要素のXPath式の結果が数値ではありません。 @id=\"{0}\", XPath=\"{1}\", value=\"{2}\""},
            {MessageId81009, "アスペクトが解決されませんでした。 aspectType=\"{0}\""},
            {MessageId81010, "要求されたアスペクトの種類と取得したオブジェクトの種類が異なります。 requiredAspect=\"{0}\", returnedAspectType=\"{1}\", object=\"{2}\""},
            {MessageId81011, "値セルに対して指定された全てのexplicit dimension、typed dimension、及びmemberを持つハイパーキューブはタクソノミに定義されていません。 @id=\"{0}\", (x, y)=\"{1}\""},
            {MessageId81012, "XPath式の解決に失敗しました。 @id=\"{0}\", expression=\"{1}\", cause=\"{2}\""},
            {MessageId810122, "XPath式の解決に失敗しました。 @id=\"{0}\", cause=\"{1}\""},
            {MessageId81013, "異なる名前空間で同一の名前空間を利用しています。 prefix=\"{0}\", nsURI1=\"{1}\", SysId1=\"{2}\", nsURI2=\"{3}\", SysId2=\"{4}\""},
            {MessageId81014, "dimension relationship nodeのdimensionが解決できませんでした。 @id=\"{0}\", source=\"{1}\", linkrole={2}"},
            {MessageId81015, "dimension relationship nodeのlinkroleが定義リンクに存在していません。 @id=\"{0}\", @linkrole=\"{1}\""},
            {MessageId81016, "ファクト生成時にconceptが解決できませんでした。Table Linkbaseの定義にコンセプトを含まないか、誤ったconcept qnameを指定している可能性があります。 @id=\"{0}\", column=\"{1}\", row=\"{2}\""},
            {MessageId81017, "ファクト、コンテキストまたはユニット作成時に期待とは異なる形式の情報がアスペクト情報として指定されました。 @id=\"{0}\", expect=\"{1}\", object=\"{2}\", cause=\"{3}\""},
            {MessageId81018, "XPath式の解析結果が複数存在します。 @id=\"{0}\", expression=\"{1}\""},
            {MessageId81019, "XPath式の結果が存在しません。 @id=\"{0}\", expression=\"{1}\""},
            {MessageId81020, "XPath式の結果の型が異なります。 @id=\"{0}\", expression=\"{1}\", expect type=\"{2}\""},
            {MessageId81021, "定義情報に問題があり、フィルタリング処理に失敗しました。 message=\"{0}\""},
            {MessageId81022, "Relationship Nodeを解析した結果、セルに展開できませんでした。Relationship Nodeの定義に何らかの問題がある場合があります。 @id=\"{0}\""},
            {MessageId81023, "Relationship Nodeのname属性とconceptname属性の値に同じ文字列が指定されています。ラベル解析時に期待通りの結果が得られない可能性があります。 @id=\"{0}\", @name=\"{1}\", @conceptname=\"{2}\""},
            {MessageId81024, "Relationship Nodeのgenerations要素の値もしくはgenerationsExpression要素のXPath式の結果が負の整数となっています。 @id=\"{0}\", generations=\"{1}\""},
            {MessageId81025, "Dimension Relationship Nodeのdimension要素の値もしくはdimensionExpression要素に指定されたXPath式の結果としてQName以外の値を指定することはできません。 @id=\"{0}\", source=\"{1}\""},
            {MessageId81026, "アスペクト情報の作成に失敗しました。 {0}{1}"},
            {MessageId81027, "filteringの処理で例外が通知されました。 cause=\"{0}\""},
            {MessageId81028, "レイアウトモデル作成時に使用されたインスタンスとは異なるインスタンスに含まれる要素を指定することはできません。 SysId=\"{0}\", other SysId=\"{1}\", element@Id=\"{2}\""},
            {MessageId81029, "アークのループが検出されました。role=\"{0}\", arcrole=\"{1}\", {2}"},
            {MessageId83001, "値セルの全てのアスペクト情報を含むhypercubeが存在しない、もしくはnot all hypercubeがタクソノミに存在します。ファクトもしくはコンテキストは作られませんでした。 @id=\"{0}\", (x, y)=\"{1}\""},
            {MessageId83010, "指定された値はTyped Dimensionの子要素として不適切です。"},
            {MessageId83011, "指定された要素定義はTyped Dimensionとして定義されていません。"},
            {MessageId83012, "指定された値の要素定義はタクソノミに定義されていません。"},
            {MessageId83013, "指定されたTyped Dimensionの子要素の要素定義はSimpleTypeではありません。"},
            {MessageId84001, "軸が持つアスペクトに値が指定されていません。 @id=\"{0}\""},
            {MessageId84002, "複数の軸が共通のアスペクトをカバーしています。 node1@id=\"{0}\", node2@id=\"{1}\", aspect type=\"{2}\""},
            {MessageId84003, "tableのaspectModel属性と実際に定義されている軸がカバーするアスペクトが一致していません。 @id=\"{0}\", @aspectModel=\"{1}\", coveredAspect=\"{2}\""},
            {MessageId84004, "軸によってアスペクトがカバーされていません。 @id=\"{0}\""},
            {MessageId84005, "FilterNodeによってアスペクトがカバーされていません。 @id=\"{0}\""},
            {MessageId84006, "この軸のparentChildOrder属性に、親のclosedDefinitionNodeもしくはtable:table要素によって指定されたparentChildOrder属性と異なる値が指定されています。"},
            {MessageId84007, "openDefinitionNodeが1つ以上のアスペクトをカバーしています。"},
            {MessageId84008, "closedDefinitionNodeは1つ以上の座標を持たなければなりません。 @id=\"{0}\""},
            {MessageId84009, "table要素のaspectModel属性の値がdimensionalもしくはnon-dimensionalではありません。 @id=\"{0}\" , @aspectModel=\"{1}\""},
            {MessageId84010, "abstract=trueのruleNodeは1つ以上の子ノードを持たなければなりません。 @id=\"{0}\""},
            {MessageId84012, "次のアークの親リソースは許されていません。 arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
            {MessageId84013, "次のアークの子リソースは許されていません。 arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
            {MessageId84014, "次のアークの親リソースは許されていません。 arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
            {MessageId84015, "次のアークの子リソースは許されていません。 arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
            {MessageId84016, "同じruleNodeに定義されたruleSetが同一のアスペクトを指定しなければなりません。 @id=\"{0}\", ruleSetA@tag=\"{1}\", ruleSetB@tag=\"{2}\""},
            {MessageId84017, "次のアークの親リソースは許されていません。 arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
            {MessageId84018, "次のアークの子リソースは許されていません。 arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
            {MessageId84019, "同じruleNodeに定義されたruleSetのtag属性の値が重複しています。 @id=\"{0}\", ruleSetA@tag=\"{1}\", ruleSetB@tag=\"{2}\""},
            {MessageId84020, "concept relationship nodeのrelationshipSource要素の値もしくはrelationshipSourceExpression要素のXPath式の結果のQNameと一致する要素定義がタクソノミに存在しない、もしくはQNameがConceptまたはDomain Memberではありません。 @id=\"{0}\", QName=\"{1}\""},
            {MessageId84021, "dimensionアスペクトをカバーするaspect nodeに指定されたdimensionのQNameと一致する要素定義がタクソノミに存在しません。 @id=\"{0}\", QName=\"{1}\""},
            {MessageId840221, "dimension relationship nodeのrelationshipSource要素の値もしくはrelationshipSourceExpression要素のXPath式の結果のQNameと一致する要素定義がタクソノミに存在しない、もしくはQNameがDomain Memberではありません。 @id=\"{0}\", QName=\"{1}\""},
            {MessageId840222, "dimension relationship nodeのrelationshipSource要素の値もしくはrelationshipSourceExpression要素のXPath式の結果にはxfi:rootは指定できません。 @id=\"{0}\", QName=\"{1}\""},
            {MessageId84023, "dimension relationship nodeのdimension要素の値もしくはdimensionExpression要素のXPath式の結果のQNameと一致する要素定義がタクソノミに存在しない、もしくはQNameがExplicit Dimensionではありません。 @id=\"{0}\", QName=\"{1}\""},
            {MessageId84024, "rule nodeで指定されたQNameと一致する要素定義がタクソノミに存在しない、もしくはQNameがConceptまたはDomain Memberではありません。 @id=\"{0}\", QName=\"{1}\""},
            {MessageId84025, "merged rule nodeはラベルを持つことができません。 @id=\"{0}\", label@id=\"{1}\""},
            {MessageId84026, "merged rule nodeはruleSetを持つことができません。 @id=\"{0}\""},
            {MessageId84027, "BreakdownのそれぞれのLeaf nodeは、同じアスペクトをカバーしなければなりません。 NodeAに含まれるアスペクトがNodeBでカバーされていません。 table@id=\"{0}\", nodeA@id=\"{1}\", nodeB@id=\"{2}\", aspectType=\"{3}\""},
            {MessageId84028, "tagSelector属性によって指定されたtag属性の値を持つruleSetがtableに存在しません。 node@id=\"{0}\", @tagSelector=\"{1}\""},
            {MessageId84029, "merge属性=trueのruleNodeはabstract=trueでなければなりません。 node@id=\"{0}\""},
            {MessageId84030, "次のアークの親リソースは許されていません。 arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
            {MessageId84031, "Relationship NodeのformulaAxis要素の値がchild, child-or-self, siblingまたはsibling-or-selfの場合、generations要素の値は0もしくは1でなければなりません。 node@id=\"{0}\", formulaAxis=\"{1}\", generations=\"{2}\""},
            {MessageId84032, "次のアークの親リソースは許されていません。 arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
            {MessageId84033, "次のアークの子リソースは許されていません。 arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
            {MessageId84034, "次のアークの親リソースは許されていません。 arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
            {MessageId84035, "次のアークの子リソースは許されていません。 arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
            {MessageId84036, "Tableにconceptアスペクトが1つも含まれていません。 id=\"{0}\""},
            {MessageId84037, "次のアークの親リソースは許されていません。 arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
            {MessageId84038, "次のアークの子リソースは許されていません。 arcname=\"{0}\", @arcrole=\"{1}\", @from=\"{2}\"  {3}, @to=\"{4}\"  {5}"},
            {MessageId84039, "同じRuleNode内に定義された異なるRuleSetを指定するtagSelector属性が存在します。 ruleNode@id=\"{0}\", nodeA@id=\"{1}\", nodeA@tagSelector=\"{2}\", nodeB@id=\"{3}\", nodeB@tagSelector=\"{4}\""},
            {MessageId84040, "relationshipSource要素もしくはrelationshipSourceExpression要素によって指定された要素がConcept relationship nodeのツリー上{4} @id=\"{0}\", source=\"{1}\", {2}{3}"},
            {MessageId840401, "の複数の位置に存在します。"},
            {MessageId840402, "に存在しません。"},
            {MessageId84041, "複数の軸が共通のアスペクトをカバーしています。  table@id=\"{0}\", node1@id=\"{1}\", node2@id=\"{2}\", aspect type=\"{3}\""},
            {MessageId84042, "軸が持つアスペクトに値が指定されていません。 @id=\"{0}\""},
            {MessageId84043, "同じRule Nodeに同一のアスペクトを定義するaspect ruleを1つ以上定義することはできません。 @id=\"{0}\", node @id=\"{1}\""},
            {MessageId84044, "Tableに指定されているパラメータのname属性が重複しています。 table@id=\"{0}\", {1}@name=\"{2}\", {1}@name=\"{3}\""},
            {MessageId84045, "{2}はGeneric Labelを持つことができません。 @id=\"{0}\", label@id=\"{1}\""},
            {MessageId84046, "XPath式の評価結果が期待結果の型と異なる、もしくは値として正しくありません。 @id=\"{0}\", expression=\"{1}\", value=\"{2}\""},
            {MessageId84047, "利用できないアスペクトルールが指定されています。 @id=\"{0}\", rule=\"{1}\""},
            {MessageId84048, "Concept relationship nodeで指定されているツリーの要素にPreferred LabelとGeneric Preferred Labelの両方が設定されています。 arc=\"{0}\", prefLabel=\"{1}\", genPrefLabel=\"{2}\""},
            {MessageId85001, "Table Linkbaseのデータモデルの作成中に致命的エラーが検出されました。 fatalError=\"{0}\""},
            {MessageId85002, "Table Linkのデータモデルの保存中に致命的エラーが検出されました。 fatalError=\"{0}\""},
            {MessageId85003, "ユーザ定義ハンドラ及びリゾルバで例外が発生しました。 fatalError=\"{0}\", class=\"{1}\""},
            {MessageId85004, "スキーマ検証に失敗しました。"},
            {MessageId85005, "入力されたDimensional Instanceを正常に処理できませんでした。データを再度確認してください。 cause=\"{0}\""},
            {MessageId86001, "xbrlfe:badSubsequentOCCValue({0})が通知されました。OCCルールにdimensionアスペクトが指定されています。 @id=\"{2}\", rule:{1}"}
    };

    /**
     * ResourceBundle calls this when it loads its key map, so a row added here is visible to
     * lookups with no other change. A key not found here is looked up in the parent bundle, and if
     * none has it, getString throws MissingResourceException.
     */
    @Override
    public Object[][] getContents() {
        // The shared static array is returned itself rather than a copy, so the bundle reads the
        // exact rows declared above.
        return (contents);
    }
}
