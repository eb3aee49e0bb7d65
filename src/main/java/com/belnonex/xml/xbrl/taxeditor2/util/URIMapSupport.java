/*
 * Builds the entity resolver an editor uses, choosing from options read once at construction. When
 * URIMap is enabled, it builds a URIMap-aware resolver around the external resolver; otherwise it
 * uses the external resolver alone. The constructor also copies the current URI map so undoMap can
 * put the map back to that state. Later option changes do not alter the chosen resolver.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.EntityResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.impl.EntityResolveFunctionImpl;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.urimap.URIMapEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * <code> URIMapSupport </code> はURIMappingサポートクラス。
 */
public class URIMapSupport {

	/**
	 * コンストラクタ
	 * @param editor エディタ
	 */
	public URIMapSupport(Editor editor) {
		// With no cache name given, getCacheDirPath returns null, so no cache directory is passed
		// even when the file cache is enabled.
		this(editor, null);
	}

	/**
	 * コンストラクタ
	 * @param editor エディタ
	 * @param cacheDir キャッシュテンポラリディレクトリ
	 */
	public URIMapSupport(Editor editor, String cacheDir) {
		m_editor = editor;
		m_cacheDir = cacheDir;
		m_uriMap = getURIMap();
		// The snapshot stays empty when no URIMap option exists. undoMap then does nothing because
		// m_uriMap is null.
		m_uriMapOld = new URIMap();
		if (m_uriMap != null) {
			m_uriMapOld.addAll(m_uriMap);
		}
		// m_uriMapEntResolver is non-null only on this branch, which is what
		// getURIMapEntityResolver and checkAppliedURIMap rely on.
		if (isURIMapEnabled()) {
			// URIMapエンティティリゾルバ作成
			m_uriMapEntResolver = createURIMapEntityResolver(m_uriMap);
			m_entResolver = m_uriMapEntResolver;
		} else {
			m_uriMapEntResolver = null;
			m_entResolver = getExtEntityResolver();
		}
	}

	/**
	 * エンティティリゾルバを返す。
	 * (URIMapが有効ならURIMap付きEntityResolverそうでなければ外部EntityResolver)
	 * @return  エンティティリゾルバ
	 */
	public XBRLEntityResolver getEntityResolver() {
		return m_entResolver;
	}

	/**
	 * URIMap付きエンティティリゾルバを返す。
	 * (URIMapが無効ならnull)
	 * @return URIMap付きエンティティリゾルバ
	 */
	public URIMapEntityResolver getURIMapEntityResolver() {
		return m_uriMapEntResolver;
	}

	/**
	 * URIマッピングを元に戻す。
	 */
	public void undoMap() {
		// Clearing first drops entries added since construction, and refilling restores those
		// present then.
		if (m_uriMap != null) {
			// クリアしてからm_uriMapOldのURIMapをコピーする
			m_uriMap.clear();
			m_uriMap.addAll(m_uriMapOld);
		}
	}

	/**
	 * URIMap付きエンティティリゾルバを作成。
	 * @param uriMap URIMap
	 * @return URIMap付きエンティティリゾルバ
	 */
	private URIMapEntityResolver createURIMapEntityResolver(URIMap uriMap) {
		// The editor's root window is cast to JFrame. A cache directory is passed only when the
		// file cache option is on.
		return XWandSwingUtils.createURIMapEntityResolver(
				(JFrame)SwingUtilities.getRoot(m_editor.getComponent()),
				uriMap,
				getExtEntityResolver(),
				isFileCacheEnabled() ? getCacheDirPath() : null,
				isUseConnectionDialogEnabled());
	}

	/**
	 * 外部エンティティリゾルバを返す。
	 * @return 外部エンティティリゾルバ
	 */
	private synchronized XBRLEntityResolver getExtEntityResolver() {
		// Built on first call and cached, combining the EntityResolveFunctions registered at that
		// moment. synchronized keeps two threads from building separate instances.
		if (m_extEntResolver == null) {
			Object[] array = m_editor.getFunctionManager().findFunctions(
				EntityResolveFunction.TYPE
			);
			m_extEntResolver = new EntityResolveFunctionImpl(array);
		}
		return m_extEntResolver;
	}

	private boolean isURIMapEnabled() {
		return TEUtils.isURIMapEnabled(m_editor);
	}

	private boolean isFileCacheEnabled() {
		return TEUtils.isFileCacheEnabled(m_editor);
	}

	private boolean isUseConnectionDialogEnabled() {
		return TEUtils.isUseConnectionDialogEnabled(m_editor);
	}

	private URIMap getURIMap() {
		return TEUtils.getURIMap(m_editor);
	}

	/**
	 * コンフィグレーションディレクトリを返す。
	 * @return コンフィグレーションディレクトリ
	 */
	private String getConfigDirectoryPath() {
		return m_editor.getParent().getConfigDirectoryPath();
	}

	/**
	 * キャッシュテンポラリディレクトリを返す。
	 * @return キャッシュテンポラリディレクトリ
	 */
	private String getCacheDirPath() {
		// The cache name is resolved under the configuration directory and made absolute.
		return m_cacheDir != null ? new File(getConfigDirectoryPath(), m_cacheDir).getAbsolutePath() : null;
	}

	/**
	 * URIMapの適用状況をチェックする。
	 */
	public void checkAppliedURIMap() {
		// URIMap登録チェック
		if (m_uriMapEntResolver != null) {
			XWandSwingUtils.checkAppliedURIMap(m_editor.getComponent(), m_uriMapEntResolver);
		}
	}





	/** エディタ */
	private Editor m_editor;
	/** キャッシュテンポラリディレクトリ*/
	private String m_cacheDir;
	/** URIMap */
	private URIMap m_uriMap;
	/** URIMap */
	private URIMap m_uriMapOld;
	/** URIMap付きエンティティリゾルバ */
	private URIMapEntityResolver m_uriMapEntResolver;
	/** エンティティリゾルバ */
	private XBRLEntityResolver m_entResolver;
	/** 外部エンティティリゾルバ */
	private XBRLEntityResolver m_extEntResolver;

}
