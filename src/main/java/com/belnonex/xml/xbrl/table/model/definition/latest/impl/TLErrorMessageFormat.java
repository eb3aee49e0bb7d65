/*
 * Builds error message text for numeric message types. getPattern uses the type, as a decimal
 * string, as the key into a resource bundle loaded once in the static initializer.
 * createMessageParts turns the caller's customInfo array into string arguments in a layout
 * specific to each type. format joins pattern and arguments with MessageFormat. Lookup and
 * formatting failures come back as message text instead of exceptions.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl;

import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.user.UserArc;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * ErrorMessageFormatクラス エラーメッセージを生成する
 *
 */
public class TLErrorMessageFormat {
	/** リソースハンドル */
	private static ResourceBundle rb = null;
	/** 空のString型配列 */
	private static String[] EMPTY_STRING_ARRAY = new String[0];
	/** データ型の名前 */
	private static String[] DATA_TYPE_NAMES = {"xsd:QName", "xsd:boolean", "xsd:token", "variable:QName", "xsd:nonNegativeInteger", "xsd:anyURI"};
	
	static {
		// A failed load is only printed, leaving rb null; every later getPattern call then returns
		// an internal error text instead of a bundle pattern.
		try {
			rb = ResourceBundle.getBundle("com.belnonex.xml.xbrl.formula.model.impl.messages");
		} catch (NullPointerException e) {
			// リソースバンドルが取得できない場合
			e.printStackTrace();
		} catch (MissingResourceException e) {
			// リソースバンドルが見つからない場合
			e.printStackTrace();
		}
	}
	/**
	 * メッセージをフォーマットします。
	 *
	 * @param messageType メッセージ種別
	 * @param customInfo カスタム情報
	 * @return フォーマット済みメッセージ
	 */
	public static String format(int messageType, Object[] customInfo) {
		String pattern = getPattern(messageType);
		String[] arguments = createMessageParts(messageType, customInfo);

		String pMessage;
		try {
			// The cast passes the String array as the whole argument list rather than as a single
			// argument.
			pMessage = MessageFormat.format(pattern, (Object[]) arguments);
		} catch (IllegalArgumentException e) {
			// A bad pattern or argument gives an explanatory message instead of an exception.
			pMessage = createInternalErrorMessage("The pattern is invalid, or an argument in the arguments array is not of the type expected, formatting the given arguments using the given pattern.", e);
		}
		return pMessage;

	}
	/**
	 * メッセージのパターンを取得します。
	 *
	 * @param messageType メッセージ種別
	 * @return メッセージのパターン
	 */
	public static String getPattern(int messageType) {
		if (rb == null) {
			// The returned error text then serves as the pattern in format.
			return createInternalErrorMessage("The resource bundle for the specified base name \"com.belnonex.xml.xbrl.formula.model.impl.messages\" can't be found.", null);
		} else {
			String res = null;
			// The key is the decimal form of the type, e.g. 4098 becomes "4098".
			String key = Integer.toString(messageType);
			try {
				res = rb.getString(key);
			} catch (NullPointerException e) {
				return createInternalErrorMessage("The key is null, getting a string from the resource bundle.", e);
			} catch (MissingResourceException e) {
				return createInternalErrorMessage("No object for the given key can be found, getting a string from the resource bundle.", e);
			} catch (ClassCastException e) {
				return createInternalErrorMessage("The object found for the given key is not a string, getting a string from the resource bundle.", e);
			}
			return res;
		}
	}
	/**
	 * エラーメッセージを作成します。
	 *
	 * @param errorMessage メッセージ
	 * @param th thrownオブジェクト
	 * @return エラーメッセージ
	 */
	private static String createInternalErrorMessage(String errorMessage, Throwable th) {
		// When a throwable is supplied, a CRLF and its message are appended after the description.
		StringBuffer errorbuf = new StringBuffer(errorMessage);
		if (th != null) {
			errorbuf.append("\r\n");
			errorbuf.append("The catched exception: ");
			errorbuf.append(th.getMessage());
		}
		return errorbuf.toString();
	}
	/**
	 * 引数を生成します。
	 *
	 * @param messageType メッセージ種別
	 * @param custom カスタム情報
	 * @return 生成された引数
	 */
	private static String[] createMessageParts(int messageType, Object[] custom) {
		// Types with no case below keep this empty array, so MessageFormat leaves placeholders
		// such as {0} in the output as written.
		String[] rtnArgs = EMPTY_STRING_ARRAY;
		switch (messageType) {
			// data type error
			case 4098: {
				// ruleNameSpaceURI
				// ruleNodeName
				// variableNamespaceURI
				// variableName
				// fqn
				// dataType
				rtnArgs = new String[4];
				// custom[0] and custom[1] give the rule's namespace and local name, custom[2] and
				// custom[3] the variable's, joined into QName strings.
				rtnArgs[0] = Utility.createQNameString((String)custom[0], (String)custom[1]);
				rtnArgs[1] = Utility.createQNameString((String)custom[2], (String)custom[3]);
				rtnArgs[2] = (String)custom[4];
				// custom[5] must be an Integer from 0 to 5 used as an index into DATA_TYPE_NAMES;
				// for example 4 gives "xsd:nonNegativeInteger".
				rtnArgs[3] = DATA_TYPE_NAMES[((Integer)custom[5]).intValue()];
				break;
			}
			// rule and variable QName errors
			case 4097:
			case 4100:
			case 4102:
			case 4103: {
				// ruleNameSpaceURI
				// ruleNodeName
				// variableNamespaceURI
				// variableName
				rtnArgs = new String[2];
				rtnArgs[0] = Utility.createQNameString((String)custom[0], (String)custom[1]);
				rtnArgs[1] = Utility.createQNameString((String)custom[2], (String)custom[3]);
				break;
			}
			// group error
			case 4099: {
				// ruleNameSpaceURI
				// ruleNodeName
				// groupName[]
				rtnArgs = new String[2];
				rtnArgs[0] = Utility.createQNameString((String)custom[0], (String)custom[1]);

				// After the rule's two entries, the array must hold namespace and local-name
				// pairs. With six entries, pairs (2,3) and (4,5) give "a | b": ix advances twice
				// per pass, and the separator is added only while ix is below len - 1.
				int len = custom.length;
				StringBuffer sb = new StringBuffer();
				for (int ix = 2; ix < len; ix++) {
					sb.append(Utility.createQNameString((String)custom[ix++], (String)custom[ix]));
					// 最後のグループ以外は区切り文字を付加
					if (ix < len - 1) {
						sb.append(" | ");
					}
				}
				rtnArgs[1] = sb.toString();
				break;
			}
			// data type error with fqn
			case 4101: {
				// ruleNameSpaceURI
				// ruleNodeName
				// fqn
				// dataType
				rtnArgs = new String[3];
				rtnArgs[0] = Utility.createQNameString((String)custom[0], (String)custom[1]);
				rtnArgs[1] = (String)custom[2];
				// Here the data type index sits at custom[3], with the same 0 to 5 range.
				rtnArgs[2] = DATA_TYPE_NAMES[((Integer)custom[3]).intValue()];
				break;
			}
			// rule node error
			case 4104: {
				// ruleNameSpaceURI
				// ruleNodeName
				rtnArgs = new String[1];
				rtnArgs[0] = Utility.createQNameString((String)custom[0], (String)custom[1]);
				break;
			}
			// UserArc information
			case 4105:
			case 4106:
			case 4107: {
				// userRel
				rtnArgs = Utility.getXWandInfo_UserRelationLink ((UserArc)custom[0], (Anchor)custom[1], (Anchor)custom[2], (LinkInformation)custom[3]);
				break;
			}
			// rule node error
			case 4108: {
				// ruleNameSpaceURI
				// ruleNodeName
				rtnArgs = new String[1];
				// Same one-argument layout as type 4104.
				rtnArgs[0] = Utility.createQNameString((String)custom[0], (String)custom[1]);
				break;
			}
			default :
				break;
		}
		return rtnArgs;
	}
}
