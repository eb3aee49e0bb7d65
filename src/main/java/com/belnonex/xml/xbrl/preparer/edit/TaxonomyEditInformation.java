/*
 * Holds the details of one taxonomy edit: an operation type code, the parent relation link, the
 * target link roles and relation-link models, the element declaration that receives labels, and
 * two lists of relation-link and label-link manipulations. Callers fill it through setters and add
 * methods. Readers then look manipulations up by index, by link type and manipulation type, or by
 * link role, label role and language. The target schema and taxonomy set are not stored here; they
 * are read on each call from the RelationLinkEditManager given to the constructor.
 */
package com.belnonex.xml.xbrl.preparer.edit;

import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.List;

/**
 * タクソノミ編集情報を保持するクラスです。<br>
 * 操作種別、編集対象のリンク情報、リレーションリンク操作情報およびラベルリンク操作情報を保持します。
 * @see RelationLinkManipulationInformation
 * @see LabelLinkManipulationInformation
 */
public class TaxonomyEditInformation
{
  /**
   * ネットワーク参照関係追加の操作種別を表します。
   */
  public static final int OP_ADD_LINK = 1;  // ネットワーク編集
  /**
   * ネットワーク参照関係の編集の操作種別を表します。
   */
  public static final int OP_EDIT_LINK = 10; // ネットワーク編集
  /**
   * ラベルリンクの編集の操作種別を表します。
   */
  public static final int OP_EDIT_LABEL = 20; // ラベル編集
  /**
   * 要素宣言の編集の操作種別を表します。
   */
  public static final int OP_EDIT_ELEMENT = 30; // 要素宣言編集

  /**
   * 操作種別
   */
  private int operationType;
  /**
   * 親関連リンク
   */
  private RelationLink parentRelationLink;
  /**
   * 編集対象の関連リンクのリンクロール
   */
  private String[] targetXLinkRoles;
  /**
   * 編集対象の関連リンクデータのモデル情報
   */
  private RelationLinkModel[] targetRelationLinkModels;
  /**
   * ラベルリンクを挿入する要素宣言
   */
  private ElementDecl targetElementDecl;
  /**
   * 新規に挿入した要素宣言の場合は true となる
   */
  private boolean newElementDecl;

  /**
   * リレーションリンクの操作
   */
  private List relationLinkManipulations;
  /**
   * ラベルリンクの操作
   */
  private List labelLinkManipulations;

  /**
   * Set only by the constructor; getTargetSchema and getTaxonomySet reach the schema through it on
   * every call.
   */
  private RelationLinkEditManager relationLinkEditManager;
  /**
   * Only stored and returned; no other method in this class reads it.
   */
  private Instance instance;

  /**
   * rlem is not checked, so a null manager makes getTargetSchema and getTaxonomySet throw
   * NullPointerException.
   */
  public TaxonomyEditInformation(RelationLinkEditManager rlem)
  {
    this.relationLinkEditManager = rlem;
  }

  /**
   * 挿入した要素宣言かどうか調べます。
   * @return 要素宣言を挿入した場合は true
   */
  public boolean isNewElementDecl() {
    return this.newElementDecl;
  }

  /**
   * 新規要素の挿入を設定します。
   * @param newElementDecl 要素宣言を挿入した場合は true
   */
  public void setNewElementDecl(boolean newElementDecl) {
    this.newElementDecl = newElementDecl;
  }

  /**
   * 操作種別を取得します。
   * @return 操作種別
   */
  public int getOperationType()
  {
    return operationType;
  }

  /**
   * 操作種別を設定します。
   * @param type 操作種別
   */
  public void setOperationType(int type)
  {
    operationType = type;
  }

  /**
   * 親リレーションリンクを取得します。<br>
   * @return 親リレーションリンクのオブジェクト
   * @see RelationLink
   */
  public RelationLink getParentRelationLink()
  {
    return parentRelationLink;
  }

  /**
   * 親リレーションリンクを設定します。
   * @param parentLink 親リンク
   * @see RelationLink
   */
  public void setParentRelationLink(RelationLink parentLink)
  {
    parentRelationLink = parentLink;
  }

  /**
   * ラベルリンク挿入対象の要素宣言を取得します。
   * @return 要素宣言のオブジェクト
   * @see ElementDecl
   */
  public ElementDecl getTargetElementDecl()
  {
    return targetElementDecl;
  }

  /**
   * ラベルリンク挿入対象の要素宣言を設定します。
   * @param elementDecl 要素宣言のオブジェクト
   * @see ElementDecl
   */
  public void setTargetElementDecl(ElementDecl elementDecl)
  {
    this.targetElementDecl = elementDecl;
  }

  /**
   * 編集対象の関連リンクのモデル情報リストを取得します。
   * @return モデル情報の並び
   * @see RelationLinkModel
   */
  public RelationLinkModel[] getTargetRelationLinkModels()
  {
    // Returns an empty array when no models were set, so callers can loop over the result without
    // a null check.
    if(targetRelationLinkModels == null)
    {
      return new RelationLinkModel[0];
    }

    // clone() gives a new array, but it holds the same model objects, so changes to a model are
    // still visible here.
    return targetRelationLinkModels.clone();
  }

  /**
   * 編集対象の関連リンクのモデル情報リストを設定します。
   * @param models 編集対象の関連リンクのモデル情報リスト
   * @see RelationLinkModel
   */
  public void setTargetRelationLinkModels(RelationLinkModel[] models)
  {
    if(models != null)
    {
      // Stores a copy, so later writes into the caller's array do not change what this object
      // holds; null is kept as null and read back as an empty array.
      targetRelationLinkModels = models.clone();
    }
    else
    {
      targetRelationLinkModels = null;
    }
  }

  /**
   * 編集対象のリンクロールの並びを取得します。
   * @return リンクロールの配列
   */
  public String[] getTargetXLinkRoles()
  {
    // There is no null guard here, unlike the models getter, so setTargetXLinkRoles must be called
    // first or clone() throws NullPointerException.
    return targetXLinkRoles.clone();
  }

  /**
   * 編集対象のリンクロールを設定します。
   * @param xlinkRoles リンクロールの並び
   * @see RelationLink
   */
  public void setTargetXLinkRoles(String[] xlinkRoles)
  {
    // A null argument throws NullPointerException; otherwise a copy of the array is stored.
    targetXLinkRoles = xlinkRoles.clone();
  }

  /**
   * リレーションリンク操作情報の数を取得します。
   * @return リレーションリンク操作情報の数
   */
  public int getRelationLinkManipulationCount()
  {
    // The list is created only on the first add, so null means nothing has been added yet.
    if(relationLinkManipulations == null)
    {
      return 0;
    }
    else
    {
      return relationLinkManipulations.size();
    }
  }

  /**
   * リレーションリンク操作を取得します。
   * @param pos インデックス
   * @return リレーションリンク操作情報のオブジェクト
   * @see RelationLinkManipulationInformation
   * @exception IndexOutOfBoundsException 指定した位置に値がない場合
   */
  public RelationLinkManipulationInformation getRelationLinkManipulation(int pos)
  {
    // Before the first add there is no list, and any pos is reported with the same exception type
    // that List.get throws for an out-of-range index.
    if(relationLinkManipulations == null)
    {
      throw new IndexOutOfBoundsException("index " + pos);
    }

    // The list is raw, but entries are only added through addRelationLinkManipulation, so this
    // cast holds.
    return (RelationLinkManipulationInformation)relationLinkManipulations.get(pos);
  }

  /**
   * 指定したリレーションリンク種別、操作種別のリレーションリンクの操作情報を取得します。
   * @param l リレーションリンク種別
   * @param m 操作種別
   * @return リレーションリンク操作情報の配列
   * @see RelationLinkManipulationInformation
   */
  public RelationLinkManipulationInformation[] getRelationLinkManipulations(short l, int m)
  {
    // Scans every entry in insertion order and keeps those whose link type and manipulation type
    // both match. For example, with entries (3,A), (3,B), (3,A), asking for (3,A) returns the
    // first and third. When nothing matches, it returns an empty array, never null.
    List list = new ArrayList();
    int n = this.getRelationLinkManipulationCount();
    for(int i = 0; i < n; i++)
    {
      RelationLinkManipulationInformation rlm = this.getRelationLinkManipulation(i);
      if((rlm.getLinkType() == l) && (rlm.getManipulationType() == m))
      {
        list.add(rlm);
      }
    }

    return (RelationLinkManipulationInformation[]) list.toArray(
                new RelationLinkManipulationInformation[list.size()]);
  }

  /**
   * 指定したリレーションリンク種別の操作情報が含まれるか調べます。
   * @param l リレーションリンク種別
   * @return 指定したリレーションリンク種別の場合は true
   */
  public boolean containsRelationLinkManipulationInformation(short l)
  {
    // Stops at the first entry with a matching link type; with no entries the loop does not run
    // and the result is false.
    int n = getRelationLinkManipulationCount();
    for(int i = 0; i < n; i++)
    {
      RelationLinkManipulationInformation lmi = this.getRelationLinkManipulation(i);
      if(lmi.getLinkType() == l)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * 指定したリレーションリンク種別、操作種別の操作情報が含まれるか調べます。
   * @param l リレーションリンク種別
   * @param m 操作種別
   * @return 指定したリレーションリンク種別、操作種別の場合は true
   */
  public boolean containsRelationLinkManipulationInformation(short l, int m)
  {
    int n = getRelationLinkManipulationCount();
    for(int i = 0; i < n; i++)
    {
      RelationLinkManipulationInformation lmi = this.getRelationLinkManipulation(i);
      if(lmi.getLinkType() == l && lmi.getManipulationType() == m)
      {
        return true;
      }
    }

    return false;
  }

  /**
   * リレーションリンク操作情報を追加します。
   * @param rlmi リレーションリンクの操作情報
   * @see RelationLinkManipulationInformation
   */
  public void addRelationLinkManipulation(RelationLinkManipulationInformation rlmi)
  {
    if(relationLinkManipulations == null)
    {
      // Capacity 5 is only the starting size; the list grows as needed.
      relationLinkManipulations = new ArrayList(5);
    }

    // No duplicate check, so adding the same object twice stores it twice, and the count and
    // filtered lookups include it twice.
    relationLinkManipulations.add(rlmi);
  }

  /**
   * リレーションリンク操作情報を削除します。
   * @param rlmi リレーションリンクの操作情報
   * @see RelationLinkManipulationInformation
   */
  public void removeRelationLinkManipulation(RelationLinkManipulationInformation rlmi)
  {
    if(relationLinkManipulations != null)
    {
      // List.remove(Object) drops only the first entry equal to rlmi; a value that is absent, or
      // that was never added, leaves the list unchanged.
      relationLinkManipulations.remove(rlmi);
    }
  }

  /**
   * すべてのリレーションリンク操作情報を削除します。
   * @see #getRelationLinkManipulation(int)
   * @see RelationLinkManipulationInformation
   */
  public void removeAllRelationLinkManipulations()
  {
    if(relationLinkManipulations != null)
    {
      // The list object is kept but emptied, so the count becomes 0 and indexed access throws
      // IndexOutOfBoundsException.
      relationLinkManipulations.clear();
    }
  }


  /**
   * ラベルリンク操作情報の数を取得します。
   * @return ラベルリンク操作情報の数
   */
  public int getLabelLinkManipulationCount()
  {
    if(labelLinkManipulations == null)
    {
      return 0;
    }
    else
    {
      return labelLinkManipulations.size();
    }
  }

  /**
   * ラベルリンク操作を取得します。
   * @param pos インデックス
   * @return ラベルリンク操作情報のオブジェクト
   * @see LabelLinkManipulationInformation
   * @exception IndexOutOfBoundsException 指定した位置に値がない場合
   */
  public LabelLinkManipulationInformation getLabelLinkManipulation(int pos)
  {
    if(labelLinkManipulations == null)
    {
      throw new IndexOutOfBoundsException("index " + pos);
    }

    return (LabelLinkManipulationInformation)labelLinkManipulations.get(pos);
  }

  /**
   * 指定したラベルリンクのラベル操作情報を取得します。
   * @param xLinkRole 拡張リンクロール
   * @param labelRole ラベルロール
   * @param language 言語
   * @return ラベル操作情報のオブジェクト
   *   指定したラベルリンクが存在しない場合は null
   * @see LabelLinkManipulationInformation
   */
  public LabelLinkManipulationInformation getLabelLinkManipulation(
                                                  String xLinkRole, String labelRole, String language)
  {
    // Each null argument acts as a wildcard, and the first entry in insertion order that matches
    // all non-null arguments is returned. For example, (null, labelRole, "ja") returns the first
    // entry with that label role and language, whatever its link role.
    if(labelLinkManipulations == null)
    {
      return null;
    }

    int count = getLabelLinkManipulationCount();
    for(int i = 0; i < count; i++)
    {
      LabelLinkManipulationInformation alm = getLabelLinkManipulation(i);
      String role = alm.getXLinkRole();
      String lrole = alm.getLabelRole();
      String lang = alm.getLanguage();

      // The argument's equals is used, so a null stored value matches only when the argument is
      // also null.
      if((xLinkRole == null || xLinkRole.equals(role))
              && (labelRole == null || labelRole.equals(lrole))
              && (language == null || language.equals(lang)))
      {
        return alm;
      }
    }

    return null;
  }

  /**
   * ラベル操作情報を追加します。
   * @param llm ラベル操作情報のオブジェクト
   * @see LabelLinkManipulationInformation
   */
  public void addLabelLinkManipulation(LabelLinkManipulationInformation llm)
  {
    if(labelLinkManipulations == null)
    {
      // Same lazy creation as the relation-link list; null means no label manipulation has been
      // added.
      labelLinkManipulations = new ArrayList(5);
    }

    // Duplicates are allowed; a later duplicate is never returned by the role lookup because an
    // earlier equal entry matches first.
    labelLinkManipulations.add(llm);
  }

  /**
   * ラベル操作情報を削除します。
   * @param llm ラベル操作情報のオブジェクト
   * @see LabelLinkManipulationInformation
   */
  public void removeLabelLinkManipulation(LabelLinkManipulationInformation llm)
  {
    if(labelLinkManipulations != null)
    {
      // Removes only the first entry equal to llm.
      labelLinkManipulations.remove(llm);
    }
  }

  /**
   * すべてのラベル操作情報を削除します。
   * @see #getLabelLinkManipulation(int)
   * @see LabelLinkManipulationInformation
   */
  public void removeAllLabelLinkManipulations()
  {
    if(labelLinkManipulations != null)
    {
      // Empties the list but keeps it, so later adds reuse it.
      labelLinkManipulations.clear();
    }
  }

  /**
   * The taxonomy set is the owner of the manager's current target schema, and null when the
   * manager has no schema.
   */
  public TaxonomySet getTaxonomySet()
  {
    XMLSchema schema = getTargetSchema();
    if(schema != null)
    {
      return schema.getOwnerTaxonomySet();
    }
    else
    {
      return null;
    }
  }

  /**
   * Delegates on each call without caching, so a change of schema in the manager shows up here at
   * once.
   */
  public XMLSchema getTargetSchema()
  {
    return relationLinkEditManager.getTargetSchema();
  }

  public RelationLinkEditManager getRelationLinkEditManager() {
    return relationLinkEditManager;
  }

  public Instance getInstance()
  {
    return this.instance;
  }

  /**
   * Not used by any other method here; it is kept only for later getInstance calls.
   */
  public void setInstance(Instance inst)
  {
    this.instance = inst;
  }
}
