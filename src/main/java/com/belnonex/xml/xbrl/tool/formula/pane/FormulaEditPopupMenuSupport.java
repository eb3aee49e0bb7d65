/*
 * Builds the edit popup menu for a formula object tree and refreshes its items against the current
 * selection before each display and shortcut. The constructor turns FormulaEditMenus for the
 * owning editor's edit mode into menu items, mapping childless submenus to separators, and appends
 * them to the tree's existing popup. A FormulaEditorMenuManager holds that menu info, and
 * updateMenus receives the pane, the editability and the selected nodes so visibility and
 * enablement follow the selection. The editability field is not set by the constructor, so the
 * manager receives null until setEditability is called.
 */
package com.belnonex.xml.xbrl.tool.formula.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.swing.general.PopupMenuSupport;
import com.belnonex.xml.xbrl.tool.formula.FormulaEditor;
import com.belnonex.xml.xbrl.tool.formula.menu.FormulaEditorMenuManager;
import com.belnonex.xml.xbrl.tool.formula.menu.impl.FormulaEditMenus;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkbaseEditability;
import com.belnonex.xml.xbrl.tool.formula.tree.FormulaObjectTreeBase;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 
 * [概要]
 *   Formulaエディタペインスイッチの編集用ポップアップメニューの実装クラス。<br>
 *   
 * [説明]
 *   Formulaエディタペインスイッチの編集用ポップアップメニューの実装クラス。<br>
 *   
 * [機能-引数]<br>
 *   なし<br>
 *   <br>
 * [機能-返却値]<br>
 *   なし<br>
 *   <br>
 * [着眼点]<br>
 *   なし<br>
 *   <br>
 * [備考]<br>
 *   なし<br>
 *   <br>
 */

class FormulaEditPopupMenuSupport
   extends              PopupMenuSupport
{
   //============== フィールド宣言 ==================
   EditorPane                      pane;           // 編集ペイン
   FormulaObjectTreeBase           tree;           // 対象ツリー
   FormulaLinkbaseEditability      editability;    // アクセサ
   FormulaEditorMenuManager        menuManager;    // メニューマネージャ
   /**
    * Shared zero-length array passed when nothing is selected, so updateMenus always gets an array
    * rather than null.
    */
   DefaultMutableTreeNode []        emptyArray = new DefaultMutableTreeNode [0];   
   JPopupMenu                      popupMenu;
   
   
   //=====================================================
   /**
    * コンストラクタ
    * 
    * @param pane 編集ペイン
    * @param tree 対象ツリー
    */
   //=====================================================
   FormulaEditPopupMenuSupport (
         EditorPane                     pane, 
         FormulaObjectTreeBase          tree)
   {
      super (tree);
      /*
       * 対象ツリーを保管する
       */
      this.tree = tree;
      /*
       * 編集ツリーポップアップメニューを作成する
       */
      FormulaEditMenus   em = new FormulaEditMenus (getEditMode (pane));
      DefaultPopupMenuCreator    pm = new DefaultPopupMenuCreator (tree);
      int                        n  = em.getChildCount();
      MenuItemInfo               m;
      for  (int i = 0; i < n; ++ i) {
         m = em.getChild (i);
         /*
          * 空白メニューの場合はセパレータを指定する
          */
         if (m  instanceof  MenuInfo  &&
               ((MenuInfo) m).getChildCount() == 0) {
            pm.addSeparator();
         } else {
            pm.addMenuItem (m);
         }
      }
      /*
       * ポップアップメニューを構築して、
       */
      popupMenu = tree.getPopupMenu();
      popupMenu = pm.addToPopupMenu (popupMenu);
      // The manager keeps the same menu info as the items so updateMenus can adjust them.
      menuManager = new FormulaEditorMenuManager();
      menuManager.setMenuInfo (em);
      /*
       * 編集ペインを保管して、ポップアップメニューをセットする
       */
      this.pane = pane;
      setPopupMenu (popupMenu);
      return;
   }


   //=====================================================
   /**
    * アクセサを取得する
    * 
    * @return アクセサ
    */
   //=====================================================
   public FormulaLinkbaseEditability getEditability ()
   {
      return editability;
   }


   //=====================================================
   /**
    * アクセサをセットする
    * 
    * @param editability アクセサ
    */
   //=====================================================
   public void  setEditability (FormulaLinkbaseEditability editability)
   {
      this.editability = editability;
   }

   
   //=====================================================
   /**
    * ポップアップメニュー表示のために一時的にポップアップメニューを変更する
    * 
    * @param event マウスイベント
    * 
    * @return true:表示する / false:表示しない
    */
   //=====================================================
   protected boolean  popupMenuShowing (MouseEvent event)
   {
      int                  x = event.getX();
      int                  y = event.getY();
      DefaultMutableTreeNode []     targets;
      /*
       * ツリーパスとパスが選択されているかを取得する
       */
      TreePath      path = tree.getPathForLocation (x, y);
      // If the right-clicked row is not part of the selection, the selection is cleared, so the
      // menu acts on the existing selection only when the click lands on it; the clicked row
      // itself is not selected here.
      if (tree.isPathSelected (path) == false) {
         tree.clearSelection();
      }
      /*
       * パス、およびノードを取得する
       */
      TreePath []       paths = tree.getSelectionPaths();
      if (paths != null) {
         targets  = new DefaultMutableTreeNode [paths.length];
         for  (int i = 0; i < paths.length; ++ i) {
            targets [i] = (DefaultMutableTreeNode) paths [i].getLastPathComponent();
         }
      } else {
         targets = emptyArray;
      }
      /*
       * メニューを更新する
       */
      menuManager.updateMenus (pane, editability, targets);
      // setPopupSize(null) drops any fixed size so the popup sizes itself to the updated items,
      // and updateUI refreshes their appearance.
      popupMenu.setPopupSize (null);
      popupMenu.updateUI();
      /*
       * true を返却する
       */
      return true;
   }
   
   
   //=====================================================
   /**
    * ポップアップメニュー用のショートカットキーを実行
    * 
    * @param info メニュー情報
    */
   //=====================================================
   protected void  executeMenuShortCut (MenuItemInfo info)
   {
      // Collects the selection the same way as popupMenuShowing but without clearing it, since no
      // mouse position is involved.
      TreePath []             paths = tree.getSelectionPaths();
      DefaultMutableTreeNode []  nodes;
      if (paths != null) {
         nodes = new DefaultMutableTreeNode [paths.length];
         for  (int i = 0; i < paths.length; ++ i) {
            nodes [i] = (DefaultMutableTreeNode) paths [i].getLastPathComponent();
         }
      } else {
         nodes = emptyArray;
      }
      menuManager.updateMenus (pane, editability, nodes);
      /*
       * メニューが表示中で動作中の場合は、コマンドを実行する。
       * そうでなければ何もしない。
       */
      if (info.isVisible() == true   &&    info.isEnabled() == true) {
         info.getMenuExecutor().execute (info);
      }
      return;
   }


   /**
    * Returns the owning FormulaEditor's edit mode, or 0 when the pane's parent is any other
    * editor.
    */
   protected int getEditMode (EditorPane pane)
   {
      Editor   owner = pane.getParent();
      if (owner instanceof FormulaEditor) {
         return ((FormulaEditor) owner).getEditMode();
      }
      return 0;
   }

}
