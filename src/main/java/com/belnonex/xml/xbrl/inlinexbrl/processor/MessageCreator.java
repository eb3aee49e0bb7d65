/*
 * Builds user-facing messages from a resource bundle: an integer code, written in hexadecimal,
 * selects the message text, and placeholders "$1", "$2" and so on are replaced by the given
 * parameters in order. Bundles are loaded lazily for the current default locale and cached in a
 * map that only the synchronized getResourceBundle touches. The cache is transient, so readResolve
 * rebuilds the object from the bundle name after deserialization.
 */
package com.belnonex.xml.xbrl.inlinexbrl.processor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public final class MessageCreator
implements Serializable
{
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

	/**
	 * After default deserialization the transient final map would be null, since field
	 * initializers do not run then; returning a new instance built from m_res restores an empty
	 * cache.
	 */
	private Object readResolve(){
		return new MessageCreator(m_res);
	}

/**
 * <P>
 * メッセージ・コードから置換後のメッセージを生成します。
 * </P>
 */
	public String createMessage(int errcode, String[] params) {
		return replaceParameters(getMessage(errcode), params);
	}

/**
<P> 引数のメッセージコード(16進表記をキーとする)に対応するメッセージを取り出します </P>
*/
	private String getMessage(int errcode) {
		// Code 255 looks up key "ff" and code 10 looks up "a"; a missing key makes getString throw
		// MissingResourceException.
		return getResourceBundle().getString(
									Integer.toString(errcode, 16));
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
			// A null parameter still removes its placeholder, leaving nothing in its place.
			repstr = params[i] == null ? "" : params[i];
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
