/*
 * Finds the 1-based position of the n-th occurrence of a search string within a target string,
 * returning 0 when there is no match. Optional third and fourth arguments give the start position
 * and the occurrence, each defaulting to 1. A negative start position counts back from the end and
 * searches backwards.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.math.BigDecimal;

/**
 * Instr関数カラム
 *
 */
public class InstrFunctionColumn extends BigDecimalFunctionColumnBase {

	//関数名
	public static final String NAME = "instr";

	//ゼロ値
	private static final BigDecimal ZERO = new BigDecimal(0);


	//関数名の取得
	public String getFunctionName() {
		return NAME;
	}


	/**
	 * BigDecimal型への変換
	 * @param context クエリーコンテキスト
	 * @param source 変換元値
	 * @return 変換結果値
	 */
	public BigDecimal convertToBigDecimal(XBRLQueryContext context, Object source) {
		SQLTableColumn[] args = getArguments();
		String targetString = args[0].convertToString(context, source);
		String findString = args[1].convertToString(context, source);
		int startPosition = 1;
		int occurrence = 1;

		//開始位置の取得
		if(args.length > 2) {
			SQLTableColumn startArg = args[2];
			try{
				BigDecimal sp = startArg.convertToBigDecimal(context, source);
				if(sp != null) {
					startPosition = sp.intValue();
				}
			}catch(QueryConvertException e) {
			}
		}

		//出現回数の取得
		if(args.length > 3) {
			SQLTableColumn occurrenceArg = args[3];
			try{
				BigDecimal sp = occurrenceArg.convertToBigDecimal(context, source);
				if(sp != null) {
					occurrence = sp.intValue();
					// An occurrence below 1 is raised to 1. A start or occurrence value that is
					// null or fails to convert keeps its default of 1.
					if (occurrence < 1){
						occurrence =1;
					}
				}
			}catch(QueryConvertException e) {
			}
		}

		//パラメータ確認
		if(targetString == null || findString == null || targetString.length() == 0|| findString.length() == 0 || startPosition == 0) {
			// A null or empty string on either side, or a start position of 0, gives 0 instead of
			// a position.
			return ZERO;
		}

		//順方向検索
		if(startPosition > 0) {
			int index = startPosition - 1;
			while( index < targetString.length()) {
				// The next search begins one past the previous match, so matches may overlap. For
				// "abcabc", "bc", start 1 and occurrence 2, the first match is at index 1 and the
				// second at index 4, giving 5. A start beyond the length skips the loop and gives
				// 0.
				int foundIndex = targetString.indexOf(findString, index);
				if(foundIndex == -1) {
					//未検出
					return ZERO;
				}
				occurrence--;
				if(occurrence == 0) {
					//検出成功
					return new BigDecimal(foundIndex + 1);
				}
				//次回はマッチの先頭位置の次から検索
				index = foundIndex + 1;
			}
			return ZERO;
		}else {
			//逆方向検索
			int index = targetString.length() + startPosition;
			// Here the start counts back from the end. In "abcabc", start -1 searches from index 5
			// and finds "bc" at 4, giving 5; start -3 searches from index 3 and finds it at 1,
			// giving 2. A start further back than the length makes the index negative, which gives
			// 0.
			while( index >= 0) {
				int foundIndex = targetString.lastIndexOf(findString, index);
				if(foundIndex == -1) {
					//未検出
					return ZERO;
				}
				occurrence--;
				if(occurrence == 0) {
					//検出成功
					return new BigDecimal(foundIndex + 1);
				}
				//次回はマッチの先頭位置の手前から検索
				index = foundIndex - 1;
			}
			return ZERO;
		}


	}


	/**
	 * 引数設定
	 *
	 * @param arguments 引数配列
	 * @exception ParseException パース例外
	 */
	public void setArguments(SQLTableColumn[] arguments) throws ParseException {
		// Two to four arguments are used; a fifth or later is ignored rather than rejected.
		if(arguments.length <2 ) {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + arguments.length);
		}

		super.setArguments(arguments);
	}

}
