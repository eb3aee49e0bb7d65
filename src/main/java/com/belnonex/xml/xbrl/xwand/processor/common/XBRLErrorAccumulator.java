/*
 * Collects every reported problem instead of acting on it. Each handler method appends the
 * exception and its severity label to two parallel lists, so index i of one matches index i of the
 * other. Nothing is rethrown, so processing continues. Callers read results by index through
 * getCount, getError and getType, and clear resets both lists together.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link XBRLErrorHandler} インターフェースの実装クラス。<br>
 * 各種メソッドの実装に伴い発生するエラー情報/警告情報/メッセージ情報を蓄積する。
 */
public class XBRLErrorAccumulator implements XBRLErrorHandler {
	public static final String TYPE_MESSAGE = "TYPE_MESSAGE";
	public static final String TYPE_WARNING = "TYPE_WARNING";
	public static final String TYPE_ERROR = "TYPE_ERROR";
	public static final String TYPE_FATAL_ERROR = "TYPE_FATAL_ERROR";

	/**
	 * Must stay the same length as m_typeList; every add and clear touches both lists.
	 */
	private List m_errList = new ArrayList();
	private List m_typeList = new ArrayList();

	/**
	 * エラー情報/警告情報/メッセージ情報をクリアします。
	 */
	public void clear() {
		m_errList.clear();
		m_typeList.clear();
	}

	public void fatalError(XBRLProcessorException error)
			throws XBRLProcessorException {
		m_errList.add(error);
		m_typeList.add(TYPE_FATAL_ERROR);
	}

	public void error(XBRLProcessorException error)
			throws XBRLProcessorException {
		m_errList.add(error);
		m_typeList.add(TYPE_ERROR);
	}

	public void warning(XBRLProcessorException error)
			throws XBRLProcessorException {
		m_errList.add(error);
		m_typeList.add(TYPE_WARNING);
	}

	public void message(XBRLProcessorException error)
			throws XBRLProcessorException {
		m_errList.add(error);
		m_typeList.add(TYPE_MESSAGE);
	}

	/**
	 * 蓄積されたエラー情報/警告情報/メッセージ情報の数を返します。
	 * 
	 * @return エラー情報/警告情報/メッセージ情報の数
	 */
	public int getCount() {
		return m_errList.size();
	}

	/**
	 * _index_ の位置にあるエラー情報/警告情報/メッセージ情報を返します。
	 * 
	 * @param index
	 *            位置
	 * @return エラー情報/警告情報/メッセージ情報
	 * @see #getType(int)
	 */
	public XBRLProcessorException getError(int index) {
		// An index outside 0 to getCount() - 1 throws IndexOutOfBoundsException, and the same
		// holds for getType.
		return (XBRLProcessorException) m_errList.get(index);
	}

	/**
	 * _index_ の位置にあるエラー情報/警告情報/メッセージ情報の種類を返します。
	 * 
	 * @param index
	 *            位置
	 * @return メッセージ情報の種類。<br>
	 *         次の値をとる。<br>
	 *         {@link #TYPE_MESSAGE }/{@link #TYPE_WARNING }/{@link #TYPE_ERROR }/{@link #TYPE_FATAL_ERROR }
	 * @see #getError(int)
	 */
	public String getType(int index) {
		return (String) m_typeList.get(index);
	}
}
