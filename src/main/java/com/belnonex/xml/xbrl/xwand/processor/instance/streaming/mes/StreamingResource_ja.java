/*
 * Supplies the Japanese text for the same twenty hex keys as StreamingResource, as the _ja locale
 * variant of that bundle name. Its rows keep the key order and placeholder use of the English
 * table. 1013 is again the only message that uses both $1 and $2, so callers pass the same
 * arguments whichever locale is chosen.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.streaming.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * ストリーミング処理のエラー・警告メッセージリソースです。
 */
public final class StreamingResource_ja extends ListResourceBundle implements Serializable{
	
	/**
	 * Fixed serial identifier, distinct from the one in the English bundle.
	 */
	private static final long serialVersionUID = 1224087049108279354L;
	/**
	 * Keys are the lowercase hex strings matching StreamingResourceKeys. A key missing here would
	 * be looked up in the parent English bundle instead.
	 */
	static final Object[][] contents = {
			{"1001","ストリーミングインスタンスのヘッダ$1の場所に問題があります。"+
					"ヘッダは<xbrli:xbrl>タグの最初の子として出現しなければなりません。"+
					"また、1つだけ指定が可能です。"},
			{"1002","ストリーミングインスタンスのヘッダ$1にはversion疑似属性を設定しなければなりません。"},
			{"1003","version疑似属性の値\"$1\"は妥当ではありません。小数点で区切られた2つの整数から構成される文字列でなければなりません。"},
			{"1004","参照されているコンテキスト(id=\"$1\")はcontextBuffer疑似属性で定義されているスコープの範囲外にあります。"},
			{"1005","contextBuffer疑似属性の値\"$1\"は妥当ではありません。"+
					"\"INF\"、未入力、正数、のいずれかでなければなりません。"},
			{"1006","参照されている単位(id=\"$1\")はunitBuffer疑似属性で定義されているスコープの範囲外にあります。"},
			{"1007","unitBuffer疑似属性の値\"$1\"は妥当ではありません。"+
					"\"INF\"、未入力、正数、のいずれかでなければなりません。"},
			{"1008","link:loc要素(label=\"$1\")はそれを参照するアークよりも前に出現しなければなりません。"},
			{"1009","locatorBuffer=\"0\"の場合、link:loc要素はインスタンスに出現してはいけません。"},
			{"100a","locatorBuffer=\"$1\"(>0)の場合、link:footnoteLink要素にはこの数を超えるロケータが出現してはいけません。"},
			{"100b","locatorBuffer疑似属性の値\"$1\"は妥当ではありません。"+
					"\"INF\"、未入力、\"0\"、正数、のいずれかでなければなりません。"},
			{"100c","link:footnote要素(label=\"$1\")はそれを参照するアークよりも前に出現しなければなりません。"},
			{"100d","footnoteResourceBuffer=\"0\"の場合、link:footnote要素はインスタンスに出現してはいけません。"},
			{"100e","footnoteResourceBuffer=\"$1\"(>0)の場合、link:footnoteLink要素にはこの数を超えるフットノート要素が出現してはいけません。"},
			{"100f","footnoteResourceBuffer疑似属性の値\"$1\"は妥当ではありません。"+
					"\"INF\"、未入力、\"0\"、正数、のいずれかでなければなりません。"},
			{"1010","footnoteRelationshipBuffer=\"0\"の場合、link:footnoteArc要素はインスタンスに出現してはいけません。"},
			{"1011","footnoteRelationshipBufferに指定されたサイズ\"$1\"では文書中のリンクを処理することが出来ません。"},
			{"1012","対応するlink:footnoteArc要素の後に出現するファクトを使うだけでは完全には解決できない関係性リンクが文書中に存在します。"},
			{"1013","ファクトからファクトの関係性リンクに対するリンク元のファクト(id=\"$1\")が"+
					"リンク先のファクト(id=\"$2\")よりも前に見つかりました。"},
			{"1014","footnoteRelationshipBuffer疑似属性の値\"$1\"は妥当ではありません。"+
					"\"INF\"、未入力、\"0\"、正数、のいずれかでなければなりません。"}
	};

	/**
	 * Returns the shared table without a copy, since ListResourceBundle builds its lookup map from
	 * it only once.
	 */
	@Override
	public Object[][] getContents() {
		return contents;
	}

}
