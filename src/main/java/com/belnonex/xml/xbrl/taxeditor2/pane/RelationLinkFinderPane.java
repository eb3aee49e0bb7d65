/*
 * Provides the relation-link find function as an editor pane with no visible component. init
 * creates the finder and registers the pane with the parent's function manager, which then hands
 * the pane out for RelationLinkFindFunction requests. findLink points the shared finder at the
 * given tree table and searches for the next node with the anchor. It resets and searches once
 * more when the first status is 1. The direction setting lives in the finder's option object, so
 * it persists across searches, and init must run before findLink or the direction methods.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.taxeditor2.find.RelationLinkFinderForTreeTable;
import com.belnonex.xml.xbrl.taxeditor2.function.RelationLinkFindFunction;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;

import java.awt.Component;
import java.awt.Frame;

/**
 * 関係リンク検索ペイン。
 */
public class RelationLinkFinderPane extends AbstractEditorPane implements RelationLinkFindFunction, FunctionProvider {
  
  /** ペインID。 */
  public static final String ID = "pane.rellinkfind";
  
  
  private Frame m_frame;
  private RelationLinkFinderForTreeTable m_relLinkFinder;
  
  
  
  static {
    // Registers the resource bundle once, when the class is loaded.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }
  
  
  public Component getComponent() {
    // The pane has no Swing component of its own.
    return null;
  }
  
  public void repaint() {
    
  }
  
  
  /////////////////////
  //
  // EditorCore Override
  //
  /////////////////////
  
  
  /**
   * このエディタのIDを取得します。
   * @return エディタID。
   */
  public String getId() {
    return ID;
  }
  
  
  /**
   * このインスタンスの新しいインスタンスを取得します。
   */
  public EditorCore newInstance() {
    // The new instance is uninitialised; init must run before it can search.
    return new RelationLinkFinderPane();
  }
  
  
  /**
   * 削除します。
   */
  public void dispose() {
    super.dispose();
  }
  
  
  /////////////////////
  //
  // Initialize
  //
  /////////////////////
  
  
  /**
   * 初期化します。
   */
  public void init() {
    // Components are created before the pane registers as a provider, so the finder exists by the
    // time the function can be requested.
    initComponents();
    initFunctions();
  }
  
  
  /**
   * 画面構築をします。
   */
  private void initComponents() {
    Platform platform = getParent().getParent();
    // Uses the platform's component when it is a Frame, otherwise a new Frame.
    m_frame = (platform.getComponent() instanceof Frame) ? (Frame)platform.getComponent() : new Frame();
    m_relLinkFinder = new RelationLinkFinderForTreeTable();
  }
  
  
  /**
   * FunctionProviderとして登録します。
   */
  private void initFunctions() {
    getParent().getFunctionManager().addFunctionProvider(this);
  }
  
  
  /////////////////////
  //
  // FunctionProvider
  //
  /////////////////////
  
  
  /**
   * エディタの機能提供を行います。
   */
  public Object getFunction(FunctionType functionType) {
    // Function types are compared by identity with the TYPE constant.
    if (RelationLinkFindFunction.TYPE == functionType) {
      return this;
    } else {
      return null;
    }
  }
  
  
  /**
   * 機能をサポートするかを判定します。
   */
  public boolean isFunctionTypeSupported(FunctionType functionType) {
    return RelationLinkFindFunction.TYPE == functionType;
  }
  
  
  /////////////////////
  //
  // FindRelationLink
  //
  /////////////////////
  
  
  /**
   * 指定されたJTreeTableとAnchorを元に関係リンクの「次を検索」処理を行います。
   * @param treeTable 処理対象JTreeTable。
   * @param anchor 処理対象Anchor。
   * @return 検索結果が0ならtrue。
   */
  public boolean findLink(JTreeTable treeTable, Anchor anchor) {
    // The finder is shared across calls, so its search position carries over between calls, and
    // only the table is replaced each time.
    m_relLinkFinder.setTreeTable(treeTable);
    short result = m_relLinkFinder.findNext(anchor);
    
    // 1が返された場合はリセットしてもう一回検索する
    if (result == 1) {
      // A status of 1 triggers one reset and a single retry. The method returns true only when the
      // final status is 0, so a second 1 gives false.
      m_relLinkFinder.reset();
      result = m_relLinkFinder.findNext(anchor);
    }
    
    return result == 0;
  }
  
  
  /**
   * 検索方向を設定します。
   * @param direction 検索方向。
   */
  public void setDirection(short direction) {
    // Stored in the finder's option object, so it applies to every later findLink call.
    m_relLinkFinder.getRelationLinkFindOption().setDirection(direction);
  }
  
  
  /**
   * 検索方向を取得します。
   * @return 検索方向。
   */
  public short getDirection() {
    return m_relLinkFinder.getRelationLinkFindOption().getDirection();
  }
  
  
}
