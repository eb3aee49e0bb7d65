/*
 * Shared helpers for the dimension attribute editors. One collects the candidate target roles for
 * a link from the arcs under its child. The other compares a user attribute's stored value with a
 * new one and returns an add, edit or remove command, or no command when nothing changes.
 * Subclasses call the role helper while initializing their panels, then call the command helper
 * once per attribute when building their commands.
 */
package com.belnonex.xml.xbrl.tool.dimension.edit.attr;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrValueEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefinitionLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ディメンション用ユーザ属性エディタの基底クラスです。
 * 
 */
public abstract class DimensionAttrEditorBase implements DimensionAttrEditor {

  /**
   * 子リンクにある指定されたアークロールのアークを含むロールを取得します。
   *
   * @param linkModel ターゲットとなるリンク
   * @param arcrole 対象アークロール
   * @return 指定されたアークロールのアークを含むロール
   */
  protected String[] getTargetRolesContainsArc(RelationLinkModel linkModel, String arcrole) {
    // アークのインスタンスのリストを取得
    LinkModelList list = linkModel.getChildRelationLink().getChildModels(RelationLink.FILTER_RESOLVING, null, arcrole);
    // Raw list of role strings; the contains check below keeps each role once even when several
    // arcs share it.
    List roleList = new ArrayList();

    for (int i = 0; i < list.size(); i++) {
      String role = list.get(i).getLinkInformation().getArc().getOwnerXLinkDecl().getRole();

      // Arcs whose owning extended link declares no role contribute nothing.
      if (role != null) {
        if (!roleList.contains(role))
          roleList.add(role);
      }
    }

    // 自分自身のロールが含まれていれば除かなければいけない
    LinkInformation li = linkModel.getLinkInformation();
    // A link without link information has no own role to drop. For example, child arcs in roles B,
    // A and the link's own role A end up as just [B].
    if (li != null) {
      String role = li.getOwnerXLinkDecl().getRole();
      roleList.remove(role);
    }

    // ソートにかける
    Collections.sort(roleList);

    // An empty list yields an empty array rather than null, and the array is in natural string
    // order.
    return (String[]) roleList.toArray(new String[roleList.size()]);
  }

  /**
   * 指定されたユーザ属性を編集するコマンドを作成します。
   *
   * @param owner コマンドのオーナー
   * @param linkModel 対象リンクモデル
   * @param userAttrList 対象ユーザ属性リスト
   * @param namespace ユーザ属性の名前空間
   * @param localPart ユーザ属性のローカル名
   * @param value 新しい属性値
   * @return ユーザ属性編集コマンド
   */
  protected static Command createArcUserAttrEditCommand(Object owner, RelationLinkModel linkModel, UserAttrList userAttrList,
                                                        String namespace, String localPart, String value) {
    LinkInformation li = linkModel.getLinkInformation();
    Arc arc = li.getArc();
    // Wraps the link's parent, child, role and arcrole in a definition link model and arc model so
    // the command classes can address this arc's attribute.
    DefinitionLinkModel parent = new DefinitionLinkModel((DefinitionLink) linkModel.getParentRelationLink(),
                                                         (DefinitionLink) linkModel.getChildRelationLink(),
                                                         li.getOwnerXLinkDecl().getRole(), arc.getArcrole(), li);
    ArcModel am = new ArcModel(parent, li, arc);
    // With a stored value, a null new value gives remove, a different one gives a value edit and
    // an equal one gives null. With no stored value, a null new value gives null and any other
    // value gives add.
    String currentValue = userAttrList.getValue(namespace, localPart);
    // The model carries the stored value when there is one, otherwise the new value, so for an add
    // it already holds what will be written.
    String value2 = currentValue;
    if (value2 == null)
      value2 = value;
    ArcUserAttrModel userAttrModel = new ArcUserAttrModel(arc.getOwnerXLinkDecl().getOwnerDocument(), am, userAttrList, namespace, localPart, value2);
    if (currentValue != null) {
      if (value == null) {
        return new UserAttrRemoveCommand(owner, userAttrModel);
      } else if (!value.equals(currentValue)) {
        return new UserAttrValueEditCommand(owner, userAttrModel, value);
      } else {
        return null;
      }
    } else {
      if (value == null) {
        return null;
      } else {
        // For an add, a second model with no namespace, name or value is passed alongside the
        // filled one.
        ArcUserAttrModel userAttrModel2 = new ArcUserAttrModel(arc.getOwnerXLinkDecl().getOwnerDocument(), am,
                                                               userAttrList, null, null, null);
        return new UserAttrAddCommand(owner, userAttrModel, userAttrModel2);
      }
    }
  }

}
