/*
 * Keeps nested base paths, paired with CUF entries, on parallel stacks and caches the base URI
 * they combine to; push and a matching pop recompute that cache, and resolveXBase resolves
 * references against it.
 */
package com.belnonex.xml.xbrl.xwand.processor.util;

import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax.CurrentInfo;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.Stack;

/**
 * XBase Mapクラス
 */
public final class XBaseMap {
	/**
	 * Both stacks always have the same depth, and each path pairs with the entry at the same
	 * index.
	 */
	private final Stack<CurrentInfo> m_cufInfoList;
	private final Stack<String> m_pathList;
	private CurrentInfo m_peek;
	private String m_baseURI;

	/**
	 * XBaseMapクラスを生成する。
	 */
	public XBaseMap() {
		m_cufInfoList = new Stack<CurrentInfo>();
		m_pathList = new Stack<String>();
		m_peek = null;
		m_baseURI = null;
	}

	/**
	 * 初期化状態に戻す。
	 */
	public void clear() {
		m_cufInfoList.clear();
		m_pathList.clear();
		m_peek = null;
		m_baseURI = null;
	}

	/**
	 * CUFを追加する。
	 * @param cufInfo CUF情報
	 * @param path パス
	 */
	public void push(CurrentInfo cufInfo, String path) {
		m_cufInfoList.push(cufInfo);
		m_pathList.push(path);
		m_peek = cufInfo;
		updateBaseURI();
	}

	/**
	 * CUFを除去する。
	 * @param cufInfo CUF情報
	 */
	public void pop(CurrentInfo cufInfo) {
		// Only the current top entry, compared by identity, is removed; any other argument leaves
		// all state unchanged.
		if (m_peek == cufInfo && !m_cufInfoList.isEmpty()) {
			m_cufInfoList.pop();
			m_pathList.pop();
			m_peek = (m_cufInfoList.isEmpty() ? null : m_cufInfoList.peek());
			updateBaseURI();
		}
	}

	private void updateBaseURI() {
		String baseURI = null;
		// Stack iterates bottom to top, so each path resolves against the base combined below it;
		// an empty stack gives null.
		for (String path : m_pathList) {
			if (baseURI == null)
				baseURI = path;
			else
				baseURI = Utils.toAbsoluteURIString(baseURI, path);
		}
		m_baseURI = baseURI;
	}

	/**
	 * 相対URLを絶対URLに解決する。
	 * @param spec 相対URL
	 * @return 絶対URL
	 */
	public String resolveXBase(String spec) {
		if (m_baseURI == null)
			return spec;
		else if (spec == null)
			return m_baseURI;
		else
			return Utils.toAbsoluteURIString(m_baseURI, spec);
	}
}
