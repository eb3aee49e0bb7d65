/*
 * Builds the entity resolver used to load XBRL documents from the editor's URI map options, and
 * keeps a snapshot of the URI map so edits to it can be reverted. The constructor reads the
 * options only once. With the URI map enabled, the resolver is built from the map together with
 * the function-based resolver. Otherwise the function-based resolver is used alone and
 * getURIMapEntityResolver returns null. Later option changes do not alter an existing instance.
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
 * URIマップのサポートクラス
 *
 * URIマップの設定のサポートを行います。
 */
public class URIMapSupport {
  private Editor editor;
  private String configFileName;
  /**
   * The map from the URI map option model at construction, possibly null. undoMap restores it in
   * place from backupMap.
   */
  private URIMap originalMap;
  /**
   * Snapshot of the entries at construction. It stays empty when there is no map.
   */
  private URIMap backupMap;
  private URIMapEntityResolver uriMapResolver;
  private XBRLEntityResolver entityResolver;
  /**
   * Built lazily from every registered entity resolve function and reused by both resolver paths.
   */
  private XBRLEntityResolver defaultEntityResolver;

  /**
   * インスタンスを生成します。
   * @param editor 処理対象エディタ
   */
  public URIMapSupport(Editor editor) {
    this(editor, null);
  }

  /**
   * キャッシュ設定ファイル名を指定して、インスタンスを生成します。
   * @param editor 処理対象エディタ
   * @param configFileName 設定ファイル名
   */
  public URIMapSupport(Editor editor, String configFileName) {
    this.editor = editor;
    this.configFileName = configFileName;
    originalMap = loadURIMap();
    backupMap = new URIMap();
    if (originalMap != null) {
      backupMap.addAll(originalMap);
    }
    if (isURIMapEnabled()) {
      // Only this branch sets uriMapResolver, so checkAppliedURIMap acts only when the URI map was
      // enabled at construction.
      uriMapResolver = createURIMapEntityResolver(originalMap);
      entityResolver = uriMapResolver;
    } else {
      uriMapResolver = null;
      entityResolver = getFunctionEntityResolver();
    }
  }

  /**
   * XBRLEntityResolver を返します。
   * @return XBRLEntityResolver
   */
  public XBRLEntityResolver getEntityResolver() {
    return entityResolver;
  }

  /**
   * URIMapEntityResolver を返します。
   * @return URIMapEntityResolver
   */
  public URIMapEntityResolver getURIMapEntityResolver() {
    return uriMapResolver;
  }

  /**
   * URIMapへの変更を取り消します。
   */
  public void undoMap() {
    if (originalMap != null) {
      originalMap.clear();
      originalMap.addAll(backupMap);
    }
  }

  private URIMapEntityResolver createURIMapEntityResolver(URIMap map) {
    // The cache path is passed only when file caching is enabled and a config file name was given;
    // otherwise null is passed.
    return XWandSwingUtils.createURIMapEntityResolver((JFrame)SwingUtilities.getRoot(editor.getComponent()), map,
                                                      getFunctionEntityResolver(),
                                                      isFileCacheEnabled()? getConfigFilePath(): null,
                                                      isUseConnectionDialogEnabled());
  }

  /**
   * Synchronized so that concurrent first calls create a single instance.
   */
  private synchronized XBRLEntityResolver getFunctionEntityResolver() {
    if (defaultEntityResolver == null) {
      Object[] obj = editor.getFunctionManager().findFunctions(EntityResolveFunction.TYPE);
      defaultEntityResolver = new EntityResolveFunctionImpl(obj);
    }
    return defaultEntityResolver;
  }

  private boolean isURIMapEnabled() {
    return TEUtils.isURIMapEnabled(editor);
  }

  private boolean isFileCacheEnabled() {
    return TEUtils.isFileCacheEnabled(editor);
  }

  private boolean isUseConnectionDialogEnabled() {
    return TEUtils.isUseConnectionDialogEnabled(editor);
  }

  private URIMap loadURIMap() {
    return TEUtils.getURIMap(editor);
  }

  private String getConfigDirectory() {
    return editor.getParent().getConfigDirectoryPath();
  }

  private String getConfigFilePath() {
    // Example: with a name of x.cfg, the result is x.cfg under the parent's config directory, made
    // absolute. With no name, the result is null.
    return (configFileName != null)? (new File(getConfigDirectory(), configFileName)).getAbsolutePath(): null;
  }

  /**
   * URIマップ設定が適用されているかチェックします。
   */
  public void checkAppliedURIMap() {
    if (uriMapResolver != null) {
      XWandSwingUtils.checkAppliedURIMap(editor.getComponent(), uriMapResolver);
    }
  }
}
