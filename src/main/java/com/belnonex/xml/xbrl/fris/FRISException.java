/*
 * Carries one FRIS check violation: a section key, a severity type, an argument array and attached
 * error data. It turns these into localized text through MsgUtils. getDescription builds message
 * keys from the section plus a description suffix and fills them with the array's arguments, while
 * getSectionTitle looks up the section key itself. getRawMessage and getMessage join the two, and
 * toString delegates to getMessage, so every text form rests on the same lookups.
 */
package com.belnonex.xml.xbrl.fris;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * FRISチェックで発生する例外。
 */
public class FRISException extends Exception {
	
	/**
	 * エラーデータ
	 */
	private Object obj = null;	
	
	/** MUST */
	public static final short MUST = 1;

	/** SHOULD */
	public static final short SHOULD = 2;

	/** MAY */
	public static final short MAY = 3;

	/** PROCESS */
	public static final short PROCESS = 4;

	/** セクション  処理エラー*/
	public static final String SECTION_PROCESS_ERROR = "ProcessorError";
	
	/**
	 * Severity is one of MUST, SHOULD, MAY or PROCESS; FRISExceptionList files every value other
	 * than MUST and SHOULD under MAY.
	 */
	private short type = MUST;
	private String sectionTitle = "";
	private String section = "";
	private String description = "";
	private Object[] descriptionArray = null;


	private FRISException() {
		super();
	}

	
	public FRISException(
			String section, 
			Object[] descriptionArray,
			Object obj,
			short type) {
		super();
		this.section = section;
		this.descriptionArray = descriptionArray;
        this.obj = obj;
		this.type = type;
	}	
	
	public Object getErrorData(){
	    return this.obj;
	}

	
	/**
	 * @return エラーメッセージを取得する。
	 */
	public String getDescription() {
		return getDescription(null);
	}
	
	/**
	 * @param locale ロケール (null の場合，ローカルのロケールが適用される)
	 * @return エラーメッセージを取得する。
	 */
	public String getDescription(Locale locale) {
		
		// With no arguments nothing is looked up, and the stored description field is returned as
		// is.
		if (descriptionArray == null || descriptionArray.length == 0) {
			return description;
		}

		// 番号 (Integer) の有無を調べる
		boolean hasTag = false;
		for (int i = 0; i < descriptionArray.length; i++) {
			if (descriptionArray[i] instanceof Integer) {
				hasTag = true;
				break;
			}
		}

		// Integer entries act as tags that open numbered sub-messages. For section S and array {1,
		// "a", "b", 2}, tag 1 opens a list and "a" and "b" are collected into it. Because 2
		// follows, key S_desc_1 is resolved with [a, b]. Tag 2 is last, so S_desc_2 is resolved
		// with no collected list. The result is both messages, each preceded by a space.
		if (hasTag) {
			String prefix = section + DESC_POSTFIX;

			StringBuffer ret = new StringBuffer();

			List subDesc = null;
			int index = -1;

			for (int i = 0; i < descriptionArray.length; i++) {

				Object oo = descriptionArray[i];

				if (oo instanceof Integer) {

					index = ((Integer) oo).intValue();

					if (
							i != descriptionArray.length - 1  // 最終ではない
							&& 
							!(descriptionArray[i + 1] instanceof Integer)  // 次の項目が Integer ではない
					) {
						
						subDesc = new ArrayList();
						
					} else {

						// [N] の後, 内容なし  => 別のメッセージが埋め込まれる
						String key = prefix + "_" + index;
						ret.append(" " + MsgUtils.getMessage(key, MsgUtils.toArray(subDesc), locale));
						subDesc = null;
					}
					
				} else if (subDesc != null && index > 0) {
					
					subDesc.add(descriptionArray[i]);
					
					if (
							i == descriptionArray.length - 1  // 最終
							|| 
							descriptionArray[i + 1] instanceof Integer  // 次の項目が Integer
							) {
						
						// [N] の後
						String key = prefix + "_" + index;
						ret.append(" " + MsgUtils.getMessage(key, MsgUtils.toArray(subDesc), locale));
						subDesc = null;
					}
					
				} else {
					ret.append(description);
				}
			}
			
			return ret.toString();

		} else {
			// Without tags, the whole array is passed as arguments to the single key
			// section_desc_1.
			String key = section + DESC_POSTFIX + "_" + 1;
			return MsgUtils.getMessage(key, descriptionArray, locale);
		}
	}

	
	/**
	 * @return セクションタイトルを取得する。
	 */
	public String getSectionTitle() {
		return getSectionTitle(null);
	}


	/**
	 * @param locale ロケール (null の場合，ローカルのロケールが適用される)
	 * @return セクションタイトルを取得する。
	 */
	public String getSectionTitle(Locale locale) {
		return MsgUtils.getMessage(section, null, locale);
	}


	/**
	 * @return セクション名付きのエラーメッセージを取得する。
	 */
	protected String getRawMessage() {
		return getRawMessage((Locale)null);
	}


	/**
	 * @param locale ロケール (null の場合，ローカルのロケールが適用される)
	 * @return セクション名付きのエラーメッセージを取得する。
	 */
	protected String getRawMessage(Locale locale) {
		return getSectionTitle(locale) + "  " + getDescription(locale);
	}


	/**
	 * @return セクションキーを取得する。
	 */
	public String getSection() {
		return section;
	}

	/**
	 * @return type
	 */
	public short getType() {
		return type;
	}
	

	/*
	 *  (非 Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return getMessage(null);
	}

	
	public String getMessage(Locale locale) {
		
		String desc = getDescription(locale);
		desc = desc != null ? desc : "";
		// PROCESS violations omit the FRIS label from the bracket. When section is null, the plain
		// Throwable message is used, which is null because the constructor passes no message to
		// super.
		if(type==PROCESS){
			return "[" + section + "] " + getSectionTitle(locale) + " (" + desc + ")" ;
		}else if (section != null) {
			return "[FRIS " + section + "] " + getSectionTitle(locale)
						+ " (" + desc + ")" ;
		} else {
			return super.getMessage();
		}
	}


	/*
	 *  (非 Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return getMessage();
	}

	private static final String DESC_POSTFIX = "_desc";


}
