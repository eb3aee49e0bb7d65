/*
 * Evaluates xbrl_label(concept [, language [, label role [, link role]]]) by taking the element
 * declaration from the first column, either directly or from a UserElement, and asking it for the
 * label reached through a concept-label arc. The language and the two roles start from
 * query-context properties, then fall back to the default locale language and the standard XBRL
 * 2003 roles. Any explicit arguments override these defaults. setArguments limits the call to
 * between one and four columns.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl.xbrl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.StringFunctionColumnBase;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import java.util.Locale;

/**
 * XBRL コンセプトラベル取得 SQL カラム関数クラスです。
 */
public class ConceptLabelFunctionColumn extends StringFunctionColumnBase {
	
	/**
	 * 関数の名前を返します。
	 * 
	 * @return 関数の名前
	 */
	public String getFunctionName() {
		return "xbrl_label";
	}

	/**
	 * String 型カラム値を返します。
	 * 
	 * @param ctx クエリコンテキストオブジェクト
	 * @param item LinkageData オブジェクト
	 * @return カラム値
	 */
	public String convertToString(XBRLQueryContext ctx, Object item) {
		SQLTableColumn[] args = this.getArguments();
		
		/** 第 1 引数が要素宣言を結果とするカラムであることを確認 */
		if (!args[0].matchesResultObjectClass(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl.class)) {
			return null;
		}
		
		String lang = null, role = null, locRole = null;
		
		if (ctx != null) {
			lang    = (String)ctx.getProperty("labelLanguage");
			role    = (String)ctx.getProperty("labelXLinkRole");
			locRole = (String)ctx.getProperty("labelLocatorRole");
		}
		
		if (lang == null) {
			lang = Locale.getDefault().getLanguage();
		}
		
		if (role == null) {
			role = "http://www.xbrl.org/2003/role/link";
		}
		
		if (locRole == null) {
			locRole = "http://www.xbrl.org/2003/role/label";
		}
		
		Object data0 = args[0].convertToObject(ctx, item);
		ElementDecl ed = null;
		
		if (data0 instanceof UserElement) {
			ed = ((UserElement)data0).getElementDecl();
		}
		else if (data0 instanceof ElementDecl) {
			ed = (ElementDecl)data0;
		}
		
		if (ed == null) {
			return null;
		}
		
		Label label;
		
		// s holds the optional arguments in call order; "*" is turned into null, and that null is
		// what goes to getLabel in the matching position.
		String s[] = new String[args.length - 1];
		
		for (int i = 0; i < args.length - 1; i++) {
			s[i] = args[i + 1].convertToString(ctx, item);
			
			if ("*".equals(s[i])) {
				s[i] = null;
			}
		}
		
		// Explicit arguments replace the defaults even when they evaluate to null; for example
		// xbrl_label(c, 'ja', '*') sets lang to "ja" and locRole to null, while role keeps its
		// default.
		if (s.length == 1) {
			lang = s[0];
		}
		else if (s.length == 2) {
			locRole = s[1];
			lang    = s[0];
		}
		else if (s.length > 2) {
			role = s[2];
			locRole = s[1];
			lang    = s[0];
		}
		
		// The arc role is fixed, so only labels linked through concept-label arcs can be found; a
		// null result from getLabel makes the column value null.
		label = ed.getLabel(role, "http://www.xbrl.org/2003/arcrole/concept-label", locRole, lang);
		
		if (label == null) {
			return null;
		}
		
		return label.getLabelElementsAsString();
	}
	
	/**
	 * 任意の個数の引数をセットします。
	 * 
	 * @param cols SQL テーブルカラム列
	 * @exception ParseException 解析例外が発生した場合
	 */
	public void setArguments(SQLTableColumn[] cols) throws ParseException {
		
		if ((cols.length < 1) || (cols.length > 4)) {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + cols.length);
		}
		
		super.setArguments(cols);
	}
}
