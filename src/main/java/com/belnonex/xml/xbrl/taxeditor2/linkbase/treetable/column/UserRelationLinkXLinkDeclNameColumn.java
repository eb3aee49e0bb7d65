/*
 * Column that shows, for each link row, the qualified name of the user-defined XLinkDecl that owns
 * it, and that serves as a multi-select filter on those names. The owning declaration comes from
 * resolved link information on LinkTreeNode rows or from isolated link information on
 * IsolatedLinkTreeNode rows. Only a UserXLinkDecl gives a value. getSelectableValues builds the
 * list of distinct names across all documents of the taxonomy set. getSelectedValueIndexes and
 * selectValues translate between positions in that list and the set of names stored in the
 * LinkTreeView, where null stands for "all names". Both rebuild the list on every call, so indexes
 * stay valid only while the taxonomy set does not change between the two calls.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.IsolatedLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.SwingConstants;

/**
* ユーザ関連リンクのXLinkDecl名カラムです。<br/>
 *
 */
public final class UserRelationLinkXLinkDeclNameColumn extends LinkColumnBase
{
   ///////////////////////////////////////////////////////////////////////////////////
   // クラス初期化部
   ///////////////////////////////////////////////////////////////////////////////////
   /**
    * クラス初期化部<br/>
    */
   static
   {
       // Registers the editor's resource bundle when the class is loaded.
       MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
   }

   ///////////////////////////////////////////////////////////////////////////////////
   // コンストラクタ
   ///////////////////////////////////////////////////////////////////////////////////
   /**
    * コンストラクタです。<br/>
    * @param linkOperator          リンクのオペレータ
    * @param modifier              リンクモディファイア
    * @param name                  名前
    */
   public UserRelationLinkXLinkDeclNameColumn(LinkOperator linkOperator, LinkModifier modifier, String name)
   {
       // The base class keeps the operator, the modifier and the column name.
       super(linkOperator, modifier, name);
   }

  ///////////////////////////////////////////////////////////////////////////////////
  // 公開インスタンスメソッド
  ///////////////////////////////////////////////////////////////////////////////////

   /**
    * 水平方向にセルコンポーネントを配置する方法取得です。<br/>
    * @return 配置方法({@link javax.swing.SwingConstants}の定数)
    * @see javax.swing.SwingConstants
    */
   public int getHorizontalAlignment() {
       return SwingConstants.LEADING;
   }
   
   /**
    * 値を取得 QNameで返します。<br/>
    * @param treeNode ノード
    * @return カラムが参照する値(QName)
    */
   public Object getValue(Object treeNode)
   {
       // ノードからXLinkDeclを取得する
       XLinkDecl xLinkDecl = null;
       // A LinkTreeNode is tested first; the isolated-node branch is reached only for rows that
       // are not LinkTreeNode.
       if (treeNode instanceof LinkTreeNode)
       {
           LinkTreeNode linkTreeNode = (LinkTreeNode) treeNode;
           LinkInformation linkInfo = linkTreeNode.getResolvedLinkInformation();
           if (linkInfo != null)
           {
               // Missing link information leaves the declaration null, and the cell shows nothing.
               xLinkDecl = linkInfo.getOwnerXLinkDecl();
           }
       }
       else if (treeNode instanceof IsolatedLinkTreeNode)
       {
           IsolatedLinkTreeNode isolatedLinkTreeNode = (IsolatedLinkTreeNode) treeNode;
           IsolatedLinkInformation isolatedLinkInfo = isolatedLinkTreeNode.getIsolatedLinkInformation();
           if (isolatedLinkInfo != null)
           {
               // Isolated links carry their own information object, which also knows its owning
               // declaration.
               xLinkDecl = isolatedLinkInfo.getOwnerXLinkDecl();
           }
       }
       if (xLinkDecl != null)
       {
           // ユーザ定義のXLinkDeclのみ対象
           UserXLinkDecl userXLinkDecl = (xLinkDecl instanceof UserXLinkDecl) ? (UserXLinkDecl) xLinkDecl : null;
           
           // Links owned by any other kind of declaration show no value.
           if (userXLinkDecl != null)
           {
               String namespaceURI = userXLinkDecl.getNamespaceURI();
               String localName = userXLinkDecl.getLocalName();
               // A bare name with no decoration, equal by namespace and local name to the entries
               // of getSelectableValues, so a cell value can be matched against the filter list.
               return new QName(namespaceURI, localName);    // 装飾されない正規値
           }
       }
       return null;
   }
    
   /**
    * このカラムの指定行のセルを編集できるかを返します。<br/>
    * @param treeNode ノード
    * @return false(編集できない)
    */
   public boolean isCellEditable(Object treeNode)
   {
       // Every row is read-only; the value changes only through the filter methods below.
       return false;
   }

  /**
   * このカラムの指定行のセルエディタを初期化します。<br/>
   * @param treeNode ノード
   * @param component エディタまたはレンダラコンポーネント
   */
  public void iniEditorComponent(Object treeNode, Component component)
  {
      if (component instanceof JComboBox &&
          (treeNode instanceof LinkTreeNode || treeNode instanceof IsolatedLinkTreeNode))
      {
          JComboBox combo = (JComboBox) component;
          // Cleared and left without items, so it holds only the selection set below.
          combo.removeAllItems();
          
          // ノードからXLinkDeclを取得する
          XLinkDecl xLinkDecl = null;
          if (treeNode instanceof LinkTreeNode)
          {
              LinkTreeNode linkTreeNode = (LinkTreeNode) treeNode;
              LinkInformation linkInfo = linkTreeNode.getResolvedLinkInformation();
              if (linkInfo != null)
              {
                  xLinkDecl = linkInfo.getOwnerXLinkDecl();
              }
          }
          else if (treeNode instanceof IsolatedLinkTreeNode)
          {
              IsolatedLinkTreeNode isolatedLinkTreeNode = (IsolatedLinkTreeNode) treeNode;
              IsolatedLinkInformation isolatedLinkInfo = isolatedLinkTreeNode.getIsolatedLinkInformation();
              if (isolatedLinkInfo != null)
              {
                  xLinkDecl = isolatedLinkInfo.getOwnerXLinkDecl();
              }
          }
          if (xLinkDecl != null)
          {
              // ユーザ定義のXLinkDeclのみ対象
              UserXLinkDecl userXLinkDecl = (xLinkDecl instanceof UserXLinkDecl) ? (UserXLinkDecl) xLinkDecl : null;
                  
              if (userXLinkDecl != null)
              {
                  XBRLDocument xbrlDocument = userXLinkDecl.getOwnerDocument();
                  XMLSchema schema = (xbrlDocument.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) ?
                          (XMLSchema) xbrlDocument : XWandUtils.getParentSchema(xbrlDocument);
                  
                  // Selects the same QName that getValue returns for this row.
                  combo.setSelectedItem(new QName(userXLinkDecl.getNamespaceURI(), userXLinkDecl.getLocalName()));
              }
          }
      }
  }

  /**
   * 指定された行のこの列に値を設定します。<br/>
   * @param treeNode ノード
   * @param value 値(QName)
   */
  public void setValue(Object treeNode, Object value)
  {
      // Any exception is thrown again as IllegalArgumentException with the same message.
      try
      {
          // ノードからXLinkDeclを取得する
          XLinkDecl xLinkDecl = null;
          if (treeNode instanceof LinkTreeNode)
          {
              LinkTreeNode linkTreeNode = (LinkTreeNode) treeNode;
              LinkInformation linkInfo = linkTreeNode.getResolvedLinkInformation();
              if (linkInfo != null)
              {
                  xLinkDecl = linkInfo.getOwnerXLinkDecl();
              }
          }
          else if (treeNode instanceof IsolatedLinkTreeNode)
          {
              IsolatedLinkTreeNode isolatedLinkTreeNode = (IsolatedLinkTreeNode) treeNode;
              IsolatedLinkInformation isolatedLinkInfo = isolatedLinkTreeNode.getIsolatedLinkInformation();
              if (isolatedLinkInfo != null)
              {
                  xLinkDecl = isolatedLinkInfo.getOwnerXLinkDecl();
              }
          }
          if (xLinkDecl != null)
          {
              // ユーザ定義のXLinkDeclのみ対象
              UserXLinkDecl userXLinkDecl = (xLinkDecl instanceof UserXLinkDecl) ? (UserXLinkDecl) xLinkDecl : null;
              
              if (userXLinkDecl != null)
              {
              }
          }
      }
      catch (Exception e)
      {
          throw new IllegalArgumentException(e.getMessage());
      }
}

  /**
   * 選択方法を取得します。<br/>
   * @return 選択方法(2)
   */
  public short getValueSelectionType()
  {
      // Tells callers that the filter accepts several values at once, which is why selection is
      // passed around as index arrays.
      return LinkColumnBase.VALUE_SELECTION_TYPE_MULTI;
  }

  /**
   * 指定された列の選択可能な値一覧を取得します。<br/>
   * @return List 選択可能値一覧
   */
  public List getSelectableValues()
  {
      // Without a taxonomy set the base class supplies the list.
      TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
      if (taxonomySet != null)
      {
          List selectableValues = new ArrayList();
          
          // 一覧を作成する。
          XBRLDocumentList docList = XWandUtils.getAllDocuments(taxonomySet);
          // The taxonomy set's documents are visited in list order, and each document's
          // declarations in their own order; this order fixes the indexes used by the selection
          // methods.
          int docCnt = docList.size();
          for (int iDoc = 0; iDoc < docCnt; iDoc++)
          {
              XBRLDocument doc = docList.get(iDoc);
              XLinkDeclList xLinkDeclList = doc.getXLinkDecls();
              int declCnt = xLinkDeclList.size();
              
              for (int iDecl = 0; iDecl < declCnt; iDecl++)
              {
                  XLinkDecl xLinkDecl = xLinkDeclList.get(iDecl);
                  // Declarations of any other kind are left out of the filter list.
                  if (xLinkDecl instanceof UserXLinkDecl)
                  {
                      UserXLinkDecl userXLinkDecl = (UserXLinkDecl) xLinkDecl;
                      QName selectableValue = new QName(userXLinkDecl.getNamespaceURI(), userXLinkDecl.getLocalName());
                      // Duplicates are dropped by QName equality, keeping the first one seen; for
                      // example, the same name declared in two documents appears once, at its
                      // first position.
                      if (!selectableValues.contains(selectableValue))
                      {
                          selectableValues.add(selectableValue);
                      }
                  }
              }
          }
          return selectableValues;
      }
      else
      {
          return super.getSelectableValues();
      }
  }

  /**
   * 選択中の項目のインデックスをリストで返します。<br/>
   * @param treeView テーブルの表示設定
   * @return インデックスリスト
   */
  public int[] getSelectedValueIndexes(LinkTreeView treeView)
  {
      // The matching positions are gathered first, because their count is not known until the loop
      // ends.
      List intList = new ArrayList();
      
      // 選択されているリンク名の取得
      Set selectedNames = treeView.getXLinkDeclNames();
      List selectableValues = getSelectableValues();
      
      // 選択可能なリンク名のループ
      int namesCnt = selectableValues.size();
      for (int iName = 0; iName < namesCnt; iName++)
      {
          QName name = (QName) selectableValues.get(iName);
          // A null set in the view means no filter, so every position counts as selected; for
          // example, list [A, B, C] with view set {C} gives [2], and a null set gives [0, 1, 2].
          if (selectedNames == null || selectedNames.contains(name))
          {
              intList.add(new Integer(iName));
          }
      }
      
      // Copies the boxed positions into a primitive array in ascending order.
      int[] indexes = new int[intList.size()];
      int indexesCnt = intList.size();
      for (int i = 0; i < indexesCnt; i++)
      {
          indexes[i] = ((Integer) intList.get(i)).intValue();
      }
      return indexes;
  }

  /**
   * 選択されている値を変更します。<br/>
   * @param selectedIndexes 選択されているインデックスのリスト
   * @param treeView テーブルの表示設定
   */
  public void selectValues(int[] selectedIndexes, LinkTreeView treeView)
  {
      // A set, so the same index given twice adds its name only once.
      Set selectedLinkNames = new HashSet();
      List selectableValues = getSelectableValues();
      
      // 選択されたリンク名の追加。
      int selCnt = selectedIndexes.length;
      for (int i = 0; i < selCnt; i++)
      {
          int iName = selectedIndexes[i];
          // Each index must be within the freshly built list; an index taken from an older, longer
          // list fails here.
          QName name = (QName) selectableValues.get(iName);
          selectedLinkNames.add(name);
      }
      
      // Selecting everything is stored as null, the same "no filter" state that
      // getSelectedValueIndexes reads. For example, with three names, indexes {0, 1, 2} give null,
      // while {0, 0, 1} give a set of two names that is kept. An empty list with no indexes also
      // gives null.
      if (selectedLinkNames.size() == selectableValues.size())
      {
          selectedLinkNames = null;    // 全てのリンク名が選択されたとき、リンク名を設定しない。
      }
      // The view holds the only filter state; this column stores nothing between calls.
      treeView.setXLinkDeclNames(selectedLinkNames);
  }

   /**
    * カラム幅を取得します。<br>
    * @return 最大幅
    */
   public int getMaxWidth() {
       return -1;
   }
   
   /**
    * カラム最小幅を取得します。<br>
    * @return 最小幅
    */
   public int getMinWidth() {
       // Narrow column: minimum 50, preferred 100.
       return 50;
   }
 
   /**
    * カラム推奨幅を取得します。<br>
    * @return 推奨幅
    */
   public int getPreferredWidth() {
       return 100;
   }

}
