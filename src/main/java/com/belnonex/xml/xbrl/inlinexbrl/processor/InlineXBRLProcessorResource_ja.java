/*
 * Supplies the Japanese text for each numeric message code that the Inline XBRL processor reports,
 * as a ListResourceBundle whose whole table is one static two-column array. The standard
 * ResourceBundle lookup picks this class for a Japanese locale because of its _ja suffix. It then
 * asks getContents for the pairs the first time a key is requested and serves later lookups from
 * the map it builds. Keys are code strings such as "3008". Values are message templates whose $n
 * markers the caller fills in, so the arguments passed at each reporting site must match the
 * markers in the chosen text by count and position.
 */
package com.belnonex.xml.xbrl.inlinexbrl.processor;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Japanese messages of the Inline XBRL processor, keyed by error code.
 * Placeholders are written as $1, $2, ...
 * 
 * 0000 generic
 * 1000 warning
 * 2000 not used
 * 3000 error
 * 4000 fatal error
 * 5000 duplicates
 * 6000 other
 * 7000 property validation
 */
public final class InlineXBRLProcessorResource_ja extends ListResourceBundle implements Serializable
{
	/**
	 * Fixed stream version for the Serializable contract, so a serialized instance stays readable
	 * by a recompiled class as long as this value is left unchanged; a value computed by the
	 * runtime would shift with any change to the class shape.
	 */
	private static final long serialVersionUID = -5924381909678244094L;
	/**
	 * Each row is exactly {key, message}: the bundle reads column 0 as the key and column 1 as the
	 * value, and a null in either column makes the bundle's first load throw NullPointerException.
	 * Keys must be unique, because when the rows go into the lookup map a repeated key keeps only
	 * its last row. Codes absent from the sequence, such as 1001 or 3010, have no row here, so
	 * getString for them throws MissingResourceException unless a parent bundle holds them. The
	 * field is package-visible, and final fixes only the array reference, not the rows inside it.
	 */
	static final Object[][] contents = { 

			//0000番台 基本メッセージ および system error
			{"0", "内部エラーです。"},
			
			//1000番台以下 warning
			{"1002", "ix:header要素の親が、style属性値'display:none'を持つXHTMLのdiv要素ではありません。"},
			{"1003", "入力されたInline XBRL文書にDOCTYPE宣言が存在します。"},
			{"1004", "XHTMLの名前空間が、html要素のデフォルト名前空間として宣言されていません。"},
			{"1005", "Inline XBRLのスキーマバリデーション中に警告が検出されました。"},
			{"1006", "変換値が異なる重複した ix:$1 要素が見つかりました。name='$2', contextRef='$3'"},
			{"1007", "ix:$2 要素が ix:$1 要素に完全に重なってタグ付けされています。"},
			{"1008", "変換データのXBRL2.1のバリデーション中に警告が検出されました。"},
			
			//2000番台 使っていない。
			
			//3000番台 error
			{"3006", "Inline XBRLのスキーマバリデーション中にエラーが検出されました。"},
			{"3007", "ix:exclude 要素の祖先が ix:footnote 要素または ix:nonNumeric 要素ではありません。"},
			{"3008", "ix:footnote要素 (id='$1') にfootnoteID属性が存在しません。"},
			{"3009", "同じ footnoteID 属性 (footenoteID='$1') を持つ ix:footnote 要素が複数個存在します。"},
			{"3011", "ix:footnote 要素 (id='$1') そのものまたは祖先の要素に xml:lang 属性が存在しません。"},
			{"3012", "ix:fraction 要素 (id='$1') に name 属性または contextRef 属性または unitRef 属性がありません。"},
			{"3013", "ix:fraction要素のix:denominator子要素の個数が1ではありません。"},
			{"3014", "ix:fraction要素のix:numerator子要素の個数が1ではありません。"},
			{"3015", "xsi:nil='true'のix:fraction要素が空要素ではありません。"},
			{"3016", "ix:fraction要素に、ix:denominator要素とix:numerator要素以外の名前空間'http://www.xbrl.org/2008/inlineXBRL'の子要素が存在します。"},
			{"3017", "ix:fraction要素に名前空間'http://www.xbrl.org/2003/instance'の属性が存在します。"},
			{"3019", "ix:fraction要素 (id='$1') のtupleRef属性 (tupleRef='$2') に一致するix:tuple要素がありません。"},
			{"3020", "ix:fraction要素 (id='$1') のcontextRef属性 (contextRef='$2') に一致するxbrli:context要素がありません。"},
			{"3021", "ix:fraction要素 (id='$1') のunitRef属性 (unitRef='$2') に一致するxbrli:unit要素がありません。"},
			{"3022", "ix:fraction要素 (id='$1') ix:denominator要素のテキストデータの変換に失敗しました。val='$2', format='$3'"},
			{"3023", "ix:fraction要素 (id='$1') のformat属性を持たないix:denominator要素のテキストデータがマイナス値です。val='$2'"},
			{"3024", "ix:fraction要素 (id='$1') のix:denominator要素のformat属性値(QName)がTransformation Rules Registryに登録されていません。format='$2'"},
			{"3025", "ix:fraction要素 (id='$1') ix:numerator要素のテキストデータの変換に失敗しました。val='$2', format='$3'"},
			{"3026", "ix:fraction要素 (id='$1') のformat属性を持たないix:numerator要素のテキストデータがマイナス値です。val='$2'"},
			{"3027", "ix:fraction要素 (id='$1') のix:numerator要素のformat属性値(QName)がTransformation Rules Registryに登録されていません。format='$2'"},
			{"3028", "ix:$2要素のid (id='$1') は重複しています。"},
			{"3029", "ix:fraction要素 (id='$1') footnoteRef属性 (footnoteRef='$2') に一致するfootnote要素がありません。"},
			{"3030", "ix:header要素の祖先にXHTMLのhead要素が存在します。"},
			{"3031", "ix:header要素が子供にix:hidden要素を1個より多く持ちます。"},
			{"3032", "ix:header要素が子供にix:resources要素を1個より多く持ちます。"},
			{"3034", "ix:$1要素はix;header要素の子要素でなければなりません。"},
			{"3035", "ix:nonFraction要素 (id='$1') にname属性またはcontextRef属性またはunitRef属性がありません。"},
			{"3036", "ix:nonFraction要素 (id='$1') が、decimals属性とprecision属性の両方を持つ、またはどちらも持ちません。"},
			{"3037", "xsi:nil='true'のix:nonFraction要素 (id='$1') がdecimals属性またはprecision属性を持ちます。"},
			{"3038", "ix:nonFraction要素 (id='$1') に名前空間'http://www.xbrl.org/2003/instance'の属性が存在します。"},
			{"3039", "ix:nonFraction要素 (id='$1') のsign属性値が'-'ではありません。sign='$2'"},
			{"3040", "ix:nunFraction要素 (id='$1') のtupleRef属性 (tupleRef='$2') に一致するix:tuple要素がありません。"},
			{"3041", "ix:nonFraction要素 (id='$1') のcontextRef属性 (contextRef='$2') に一致するxbrli:context要素がありません"},
			{"3042", "ix:nonFraction要素 (id='$1') のunitRef属性 (unitRef=$2) に一致するxbrli:unit要素がありません。"},
			{"3043", "ix:nonFraction要素 (id='$1') のテキストデータの変換に失敗しました。val='$2', format='$3'"},
			{"3044", "format属性を持たないix:nonFraction要素 (id='$1') のテキストデータがマイナス値です。val='$2'"},
			{"3045", "ix:nonFraction要素 (id='$1') のformat属性値(QName)がTransformation Rules Registryに登録されていません。format='$2'"},
			{"3046", "ix:nonFraction要素 (id='$1') footnoteRef属性 (footnoteRef='$2') に一致するfootnote要素がありません。"},
			{"3047", "ix:$1要素はcontextRef属性とname属性を持たなければいけません。"},
			{"3048", "ix:nonNumeric要素 (id='$1') に名前空間'http://www.xbrl.org/2003/instance'の属性が存在します。"},
			{"3049", "ix:nunNumeric要素 (id='$1') のtupleRef属性 (tupleRef='$2') に一致するix:tuple要素がありません。"},
			{"3050", "ix:nonNumeric要素 (id='$1') のcontextRef属性 (contextRef='$2') に一致するcontext要素がありません。"},
			{"3051", "ix:nonNumeric要素 (id='$1') のテキストデータの変換に失敗しました。val='$2', format='$3'"},
			{"3052", "ix:nonNumeric要素 (id='$1') のformat属性値(QName)がTransformation Rules Registryに登録されていません。format='$2'"},
			{"3053", "ix:nonNumeric要素 (id='$1') footnoteRef属性 (footnoteRef='$2') に一致するfootnote要素がありません。"},
			{"3054", "ix:$1要素 (id='$2') の親がix:header要素ではありません。"},
			{"3055", "ix:references要素に名前空間'http://www.xbrl.org/2003/instance'の属性が存在します。"},
			{"3056", "同じtarget属性を持つ(target属性が省略されている場合も含む)ix:references要素の集合において、'http://www.xbrl.org/2008/inlineXBRL'以外の名前空間に属する同一名の属性を持つix:references要素が複数個あります。target='$1', name='$2'"},
			{"3060", "ix:$1要素はix;header要素の子要素でなければなりません。"},
			{"3061", "ix:tuple要素 (id='$1') はname属性を持たなければいけません。"},
			{"3062", "ix:tuple要素 (id='$1') に必要な子要素が定義されていません。"},
			{"3063", "ix:tuple要素 (id='$1') に名前空間'http://www.xbrl.org/2003/instance'の属性が存在します。"},
			{"3064", "ix:tuple要素 (id='$1') の子要素のtarget属性は、ix:tuple要素のtarget属性と同じでなければいけません。"},
			{"3065", "$1要素 (id='$2') はorder属性を持たなければなりません。"},
			{"3066", "order属性が同じ要素は、要素の値も同じでなければなりません。"},
			{"3067", "ix:tuple要素 (id='$1')のtupleID(tupleID='$2')は重複しています。"},
			{"3068", "ix:tuple要素のfootnoteRef属性 (footnoteRef='$1') に一致するfootnote要素がありません。"},
			{"3070", "ix:tuple要素 (id='$1') にnil属性にtrueが設定されている場合、子要素を持つことはできません。"},
			{"3071", "ix:tuple要素 (id='$1') のtupleRef属性 (tupleRef='$2') が自身もしくは親のtuple要素を参照しています。"},
			{"3072", "ix:tuple要素 (id='$1') のtupleRef属性 (tupleRef='$2') に一致するix:tuple要素がありません。"},
			{"3073", "html 要素の version 属性が '-//XBRL International//DTD XHTML Inline XBRL 1.0//EN' ではありません。"},
			
			//3000番台resume
			{"3076", "ix:$1 要素は sign 属性が指定されているにもかかわらず、その要素値 '$2' に負の符号文字 '$3' が含まれています。"},
			{"3077", "変換データのXBRL2.1のバリデーション中にエラーが検出されました。"},
			{"3078", "ix:denominator要素のsign属性値が'-'ではありません。sign='$1'"},
			{"3079", "ix:numerator要素のsign属性値が'-'ではありません。sign='$1'"},
			{"3080", "format属性を持たないix:nonFraction要素 (id='$1') のテキストデータが数値ではありません。val='$2'"},
			{"3081", "ix:fraction要素 (id='$1') のformat属性を持たないix:denominator要素のテキストデータが数値ではありません。val='$2'"},
			{"3082", "ix:fraction要素 (id='$1') のformat属性を持たないix:numerator要素のテキストデータが数値ではありません。val='$2'"},

			//4000番台 fatal error
			{"4001", "Inline XBRLのスキーマバリデーション中に致命的エラーが検出されました。"},
			{"4002", "入力データのロード時にエラーが発生しました。"},
			{"4003", "入力データのXML処理中にエラーが発生しました。"},
			{"4004", "ルート要素のQName {$1}$2 が {http://www.w3.org/1999/xhtml}html ではありません。"},
			{"4005", "ix:$1 要素の name 属性の QName (name='$2') が解決できません。"},
			{"4006", "Inline XBRL Document Set は 少なくとも1つ以上の ix:resources 要素を持たなければなりません。"},
			{"4007", "Inline XBRL Document Set は 少なくとも1つ以上の ix:references 要素を持たなければなりません。"},
			{"4008", "変換データのXBRL2.1のバリデーション中に致命的エラーが検出されました。"},
			{"4009", "変換データのロードまたはセーブ時にエラーが発生しました。"},
			{"4010", "変換データのXML処理中にエラーが発生しました。"},
			{"4011", "ix:$1 要素の xlink:href 属性の相対URIの解決に失敗しました。href='$2'"},
			{"4012", "Inline XBRL Document Set は 少なくとも1つ以上の ix:header 要素を持たなければなりません。"},
			{"4013", "InlineXBRLErrorHandlerの実装クラスでRuntimeExceptionがスローされました。"},
			{"4014", "Inline XBRL文書からXBRL文書への変換中にエラーが発生しました。element='$1', id='$2'"},
			{"4015", "ix:$1要素 (id='$2') はname属性を持たなければなりません。"},
			{"4016", "XBRLEntityResolverの実装クラスでRuntimeExceptionがスローされました。"},
	
			//5000番台 重複の検出
			{"5001", "重複した ix:$1 要素が見つかりました。name='$2', contextRef='$3'"},
			{"5002", "同じorder属性を持つタプルの子要素が検出されました。"},

			//6000番台 その他
			{"6001", "変換データのXBRL2.1のバリデーション中にメッセージが通知されました。"},
			
			//7000番台 PropertyVal
			{"7001", "入力ソースの配列のサイズが0です。"},
			{"7002", "入力ソースの配列にnullが含まれています。"},
			{"7003", "指定されたプロパティ名はサポートしていません。name='$1'"},
			{"7004", "指定されたプロパティ値はサポートしていません。val='$1'"},
			
	};

	/**
	 * Called by ListResourceBundle when it first needs a key, not on every lookup, so rows changed
	 * after that first call are not seen by this bundle instance.
	 */
	@Override
	 public Object[][] getContents()
	 {
	  // Returns the shared static array itself rather than a copy, so every instance and every
	  // same-package reader see the same table. Example: getString("3008") loads this table, finds
	  // the row for 3008 and returns the footnote message with a single $1 marker, which the
	  // caller replaces with the footnote element's id; a code such as 3076 carries three markers
	  // and needs three arguments.
	  return contents;
	 }
}
