/*
 * Looks up messages and substitutes parameters in the same way as the processor package's message
 * builder, except that codes become decimal keys and the raw text can also be fetched without
 * substitution. Each bundle is cached per default locale by the synchronized getResourceBundle,
 * and readResolve rebuilds the instance so the transient cache is not null after deserialization.
 */
package com.belnonex.xml.xbrl.inlinexbrl.transform.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * <P>
 * リソース・バンドルを解析してメッセージ生成をサポートします。
 * </P>
 */
public class MessageCreator
implements Serializable{
	private static final long serialVersionUID = -1927389702342423668L;
	
/** 
 * <P>ロケールとバンドルのマップ。</P>
 * <p><table border="1" summary="フィールドの説明">
 * <tr><th align="left">キー</th><th align="left">値</th>
 * <th align="left">説明</th></tr>
 * <tr><td>java.util.Locale</td><td>java.util.ResourceBundle</td>
 * <td></td></tr>
 * </table></p>
 */
	private final transient Map m_localeToResBunMap
							= new HashMap();
// プロパティ・リソースファイルの場所指定。
	private final String m_res;

/** <P>$ を表す置換文字列です。</P> */
	public static final String REP_WORD_PREFIX = "$";

/**
 * <P> リソースファイル名を指定し、インスタンスを生成します。 </P>
 */
	public MessageCreator(String res){
		m_res = res;
	}

	private Object readResolve(){
		return new MessageCreator(m_res);
	}

/**
 * <P>
 * メッセージ・コードから置換後のメッセージを生成します。
 * </P>
 */
	public String createMessage(int errcode, String[] params) {
		// Looks up the raw text first, then substitutes; a null params array fails at
		// params.length with NullPointerException.
		return replaceParameters(createMessage(errcode), params);
	}
/**
 * 	<P> バンドルから取得したメッセージ文字列を戻します。 </P>
 */
	public String createMessage(int errcode) {
		// Decimal key: code 2 reads "2", which TransformationFunctionResource maps to the
		// transformation failure text.
		return getResourceBundle().getString(
						Integer.toString(errcode, 10));
	}	

/**
 *<p>
 *引数のメッセージに、該当する置換文字列があれば、置換します。
 *</p>
 */
	private String replaceParameters(String message, String[] params) {
		int idx;
		StringBuffer bld;
		String repword;
		String repstr;
		String retstr = message;
		int paramsSize = params.length;

		for (int i = 0; i < paramsSize; i++) {
			repword = new StringBuffer()
							.append(REP_WORD_PREFIX)
							.append(i + 1)
							.toString();
			repstr = params[i] == null ? "" : params[i];
			// Only the first occurrence of each placeholder is replaced, and "$1" is also found at
			// the start of "$10". Example: "Bad $1 in $2" with {"x", null} gives "Bad x in ".
			idx = retstr.indexOf(repword);
			if (idx >= 0) {
				bld = new StringBuffer()
				.append(retstr.substring(0, idx))
				.append(repstr)
				.append(retstr.substring(
						idx + repword.length(), 
						retstr.length()));
				retstr = bld.toString();
			}
		}
		return retstr;
	}

	/**
	 * <P>
	 *  現在のロケールでアクセス時のリソースバンドルを取得して返します。 
	 * </P>
	 */
	private synchronized ResourceBundle getResourceBundle() {
		Object bundle;
		Locale lcl
				= Locale.getDefault();
		bundle = m_localeToResBunMap.get(lcl);
		if (bundle == null) {
			bundle = ResourceBundle.getBundle(m_res, lcl);
			m_localeToResBunMap.put(lcl, bundle);
		}
		return (ResourceBundle)bundle;
	}
}
