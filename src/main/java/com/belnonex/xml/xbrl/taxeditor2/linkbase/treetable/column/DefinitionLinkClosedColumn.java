/*
 * Shows and edits the xbrldt:closed attribute of the arc behind each link tree node row. getValue
 * reads it from the arc's user attribute list. isCellEditable allows editing only when a modifier
 * exists, the arc, if present, has the all or notAll arcrole, and the operator reports the link
 * editable. iniEditorComponent fills a non-editable combo box with a blank, "true" and "false" and
 * preselects the current value. setValue turns a blank choice into null and returns when nothing
 * changed. Otherwise it builds an add, edit or remove command through createArcUserAttrEditCommand
 * and runs it through the modifier, so the arc is never changed directly.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrValueEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.SwingConstants;

/**
 * <p><strong>[概要]</strong></p>
 * <p>ディメンションの過度性（closed、true／false）を表すカラム制御クラス。<br />
 * </p>
 * <p><strong>[解説]</strong></p>
 * <p>カラムには、xbrldt:closedの値を表す"true"／"false"が表示される。<br />
 * </p>
 */
public final class DefinitionLinkClosedColumn extends LinkColumnBase
{
  /**
   * xbrldt名前空間.<BR>
   */
  private static final String XBRLDT_NS_URI = "http://xbrl.org/2005/xbrldt";

  /**
   * closed属性名.<BR>
   */
  private static final String ATTR_CLOSED = "closed";


  /**
   * register resources.
   */
  static
  {
    // Runs once when the class is initialized, registering the editor's message bundle with
    // MessageCreator.
    MessageCreator.addResourceBundle(
      TaxEditorResourceKeys.RESOURCE_NAME
    );
  }

  /**
   * Constructor.:<BR>
   * コンストラクタ.
   * @param linkOperator  LinkOperator
   * @param modifier  LinkModifier
   * @param propertyName  プロパティ名
   */
  public DefinitionLinkClosedColumn(
    final LinkOperator linkOperator,
    final LinkModifier modifier,
    final String       propertyName
  )
  {
    super(linkOperator, modifier, propertyName);
  }

  /**
   * テーブルカラム中のテキストの水平方向揃え設定.<BR>
   * @return テーブルカラム中のテキストの水平方向揃え設定.
   */
  public int getHorizontalAlignment()
  {
    // LEADING follows the component orientation, so text sits at the left in left-to-right
    // layouts.
    return SwingConstants.LEADING;
  }

  /**
   * テーブルカラムの値を取得.<BR>
   * 行が表すリンクノードのLink Information Modelが定義する"closed"の属性の値を
   * 返す.<BR>
   * This method returns a element value "@xbrldt:closed" in the LinkTreeNode
   * object.
   * @param object a LinkTreeNode object.
   * @return テーブルカラムの値を取得したString
   */
  public Object getValue(Object object)
  {
    // Rows that are not link tree nodes, or have no resolved link information or arc, show an
    // empty cell.
    if (object == null || (!(object instanceof LinkTreeNode)))
    {
      return null;
    }
    LinkInformation linkInfo =
      ((LinkTreeNode)object).getResolvedLinkInformation();
    if (linkInfo != null)
    {
      Arc arc = linkInfo.getArc();
      if (arc == null)
      {
        return null;
      }
      // @xbrldt:closed は、UserAttrListに保持する
      UserAttrList attrList = arc.getUserAttrs();
      // The closed attribute is looked up by the xbrldt namespace and the local name "closed"
      // among the arc's user attributes.
      return attrList.getValue(XBRLDT_NS_URI, ATTR_CLOSED);
    }
    return null;
  }

  /**
   * テーブルカラムの編集可能か判定.<BR>
   * @param object a LinkTreeNode object
   * @return true if a cell corresponding to the object is editable.
   */
  public boolean isCellEditable(Object object)
  {
    // Without a modifier there is no way to run commands, so the column is read-only.
    if (m_modifier == null)
    {
      // there is no editor provided for this column.
      return false;
    }
    if (object == null || (!(object instanceof LinkTreeNode)))
    {
      return false;
    }
    LinkInformation linkInfo =
      ((LinkTreeNode)object).getResolvedLinkInformation();
    // The arcrole test only runs when an arc exists. For example, an arc whose arcrole is
    // dimension-domain returns false, while an all or notAll arc falls through to the operator.
    // With no link information or arc, the operator alone decides.
    if (linkInfo != null)
    {
      Arc arc = linkInfo.getArc();
      if (arc != null)
      {
        String arcrole = arc.getArcrole();
        if (arcrole == null ||
            !(arcrole.equals("http://xbrl.org/int/dim/arcrole/all") ||
              arcrole.equals("http://xbrl.org/int/dim/arcrole/notAll")))
        {
          return false;
        }
      }
    }
    return m_linkOperator.isEditable(linkInfo);
  }

  /**
   * 事前セル編集コンポーネント設定.<BR>
   * @param object 処理対象データ
   * @param editorComponent 編集コンポーネント
   */
  public void iniEditorComponent(Object object, Component editorComponent)
  {
    // instanceof is false for null, so a null component or object also returns here.
    if (!(editorComponent instanceof JComboBox) ||
        !(object instanceof LinkTreeNode))
    {
      // initialization is failed.
      return;
    }
    if (editorComponent != null && (editorComponent instanceof JComboBox))
    {
      JComboBox comboBox = (JComboBox)editorComponent;
      // Items are rebuilt on every call because the same editor component can be reused for
      // different rows.
      comboBox.removeAllItems();
      comboBox.setEditable(false);

      // The blank item lets the user clear the attribute: setValue trims it to empty and turns it
      // into null, which becomes a remove command.
      comboBox.addItem(" ");

      // true/falseを入力できる
      comboBox.addItem("true");
      comboBox.addItem("false");

      // With a null current value, the combo keeps its default selection.
      String initValue = getValueAsString(object);
      if (initValue != null)
      {
        comboBox.setSelectedItem(initValue);
      }
    }
  }

  /**
   * テーブルカラムに値の設定.<BR>
   * @param object 処理対象データ
   * @param value 設定値
   */
  public void setValue(Object object, Object value)
  {
    try
    {
      if (object == null || (!(object instanceof LinkTreeNode)))
      {
        return;
      }

      LinkTreeNode linkTreeNode = (LinkTreeNode)object;

      // このノードに関連するLinkModel
      LinkModel linkModel = getLinkModel(linkTreeNode);

      LinkInformation linkInfo = linkTreeNode.getResolvedLinkInformation();
      if (linkInfo == null)
      {
        return;
      }
      Arc arc = linkInfo.getArc();
      if (arc == null)
      {
        return;
      }

      UserAttrList userAttrs = arc.getUserAttrs();
      String attrValueOld = userAttrs.getValue(XBRLDT_NS_URI, ATTR_CLOSED);
      String attrValueNew = getInputString(value, true, false);
      // A blank or whitespace-only input means "no attribute". For example, " " from the combo box
      // becomes null here.
      if (attrValueNew != null && attrValueNew.trim().length() == 0)
      {
        // empty string is not allowed.
        attrValueNew = null;
      }
      // When the new value matches the current one, no command is created, so no edit is recorded.
      if (XWandUtils.s_equals2(attrValueNew, attrValueOld))
      {
        // 値に変更なし
        return;
      }

      ArcModel arcModel = new ArcModel(linkModel, linkInfo, arc);
      // The command, not this method, applies the change, so the edit goes through the modifier's
      // command execution.
      Command command = createArcUserAttrEditCommand(
        arcModel, userAttrs, XBRLDT_NS_URI, ATTR_CLOSED, attrValueNew
      );
      // 値の設定は、command.doを通して行う
      m_modifier.executeCommand(command);
    }
    catch (Exception e)
    {
      // Every failure, including one from command execution, is rethrown as an
      // IllegalArgumentException carrying only the original message.
      throw new IllegalArgumentException(e.getMessage());
    }
  }

  /**
   * このテーブルカラムの最大幅取得.<BR>
   * @return このテーブルカラムの最大幅
   */
  public int getMaxWidth()
  {
    return -1;
  }

  /**
   * このテーブルカラムの最小幅取得.<BR>
   * @return このテーブルカラムの最少幅
   */
  public int getMinWidth()
  {
    // Minimum and preferred width are both 50, so the column starts at its minimum size.
    return 50;
  }

  /**
   * このテーブルカラムの推奨幅取得.<BR>
   * @return このテーブルカラムの推奨幅
   */
  public int getPreferredWidth()
  {
    return 50;
  }


  /**
   * Elementの属性を変更するCommandを作成する.<BR>
   * 但し新しい値がnull(未設定)の場合は属性の削除を行う
   * 但し新しい値がnull以外で、属性が存在しない場合は新規に属性を
   * 追加する.<BR>
   * @param source 編集対象ArcModel
   * @param userAttrsList  UserAttrList
   * @param nsUri  名前空間
   * @param localName  属性ローカル名
   * @param newValue  新しい属性値 (nullは属性を消すことを意味する)
   * @return Commandオブジェクト（変更がない場合はnull）
   * @see UserAttrAddCommand
   */
  private Command createArcUserAttrEditCommand(
    final ArcModel source,
    final UserAttrList userAttrsList,
    final String nsUri,
    final String localName,
    final String newValue
  )
  {
    // Chooses the command from the old and new values. Old "true" with new null gives a remove.
    // Old "true" with new "false" gives an edit. Old null with new "true" gives an add. Equal
    // values, or both null, give null.
    Arc arc = source.getArc();
    String oldValue = userAttrsList.getValue(nsUri, localName);

    // The model carries the existing value when there is one, and otherwise the value about to be
    // added. For example, old null with new "true" builds the model with "true".
    String defaultValue = (oldValue != null) ? oldValue : newValue;
    ArcUserAttrModel source_UserAttr = new ArcUserAttrModel(
      arc.getOwnerXLinkDecl().getOwnerDocument(),
      source,
      userAttrsList,
      nsUri,
      localName,
      defaultValue
    );

    // Once the attribute exists, only removal or a value edit can follow. Adding happens only in
    // the else branch.
    if (oldValue != null)
    {
      if (newValue == null)
      {
        // 属性削除
        UserAttrRemoveCommand removeCommand = new UserAttrRemoveCommand(
          this, source_UserAttr
        );
        return removeCommand;
      }
      else if (newValue.equals(oldValue))
      {
        return null;
      }
      else
      {
        return new UserAttrValueEditCommand(
          this, source_UserAttr, newValue
        );
      }
    }
    else
    {
      // With no existing attribute and no new value there is nothing to do, so null is returned.
      if (newValue == null)
      {
        return null;
      }
      else
      {
        // 属性追加の場合で新しいUserAttrModelを作ると同時に、
        // 追加用の仮UserAttrModelも作成する
        // （ただし属性名はnullとする）
        ArcUserAttrModel added_UserAttr = new ArcUserAttrModel(
          arc.getOwnerXLinkDecl().getOwnerDocument(),
          source,
          userAttrsList,
          null,
          null,
          null
        );

        return new UserAttrAddCommand(
          this, source_UserAttr, added_UserAttr
        );
      }
    }
  }
}
