/*
 * Builds the pieces of a taxonomy edit inside a TaxonomyEditInformation. It creates a new
 * ElementDecl and queues ADD entries for presentation, calculation and definition relations around
 * a selected parent and sibling. It also queues REMOVE and optional re-ADD entries for an
 * element's current relations, looks up queued labels, and builds the editor's default column
 * layout. createNewElementDecl must run before the add*LinkManipulationInformation methods,
 * because they read the target ElementDecl it stores. Each add method positions its arc through
 * setOrderAndNextSibling, which uses getOrderBetween to fit an order before a sibling or appends
 * after the last child. Link types 1, 2 and 3 are used with parent-child, summation-item and
 * general-special arcs throughout.
 */
package com.belnonex.xml.xbrl.preparer.edit.panel;

import com.belnonex.xml.xbrl.preparer.control.ResourceManager;
import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.preparer.edit.LabelLinkManipulationInformation;
import com.belnonex.xml.xbrl.preparer.edit.RelationLinkEditManager;
import com.belnonex.xml.xbrl.preparer.edit.RelationLinkManipulationInformation;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.preparer.util.ElementNameFormat;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.search.label.ColumnLayout;
import com.belnonex.xml.xbrl.util.xwand.search.label.column.ElementNameConceptInfoTableColumn;
import com.belnonex.xml.xbrl.util.xwand.search.label.column.LabelConceptInfoTableColumn;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TaxonomyEditUtils
{
  /**
   * Calculation weight used when the child's balance equals its summation parent's, or when either
   * balance is null; built from a string so it has scale 0.
   */
  private static final BigDecimal one = new BigDecimal("1");
  /**
   * Calculation weight used when child and summation parent have different non-null balances, e.g.
   * a credit parent with a debit child.
   */
  private static final BigDecimal minusOne = new BigDecimal("-1");

  /**
   * 指定されたXMLSchemaに新しい要素構成定義（ElementDecl）を生成します。<br>
   * 既存の親子関係やラベルの文脈から情報を推測し、初期状態をセットします。
   */
  public static void createNewElementDecl(TaxonomyEditInformation taxonomyEditInformation)
  {
    // 対象のXMLSchemaを取得
    XMLSchema xmlSchema = taxonomyEditInformation.getTargetSchema();

    // 新しく ElementDecl を作成
    ElementDecl elementDecl = xmlSchema.createElementDecl();

    // 兄弟要素となるリレーションリンクモデル情報を取得
    RelationLinkModel[] baseRelationLinkModels = taxonomyEditInformation.getTargetRelationLinkModels();

    // 基準となる ElementDecl を取得
    ElementDecl refElementDecl;
    // The reference element supplies balance and period type. It is the child of the first sibling
    // model when siblings exist; otherwise it is the anchor of the parent relation link, which
    // must then be non-null and anchored on an ElementDecl.
    if(baseRelationLinkModels == null || baseRelationLinkModels.length == 0)
    {
      // 兄弟が存在しない (new element の付加位置から類推)
      refElementDecl = (ElementDecl)taxonomyEditInformation.getParentRelationLink().getAnchor();
    }
    else
    {
      // 兄弟が存在する場合
      refElementDecl = (ElementDecl)baseRelationLinkModels[0].getChildRelationLink().getAnchor();
    }

    // 基準となる ElementDecl の内容のコピー (貸借・期間)
    elementDecl.setAbstract(false);
    // Every new element starts as a non-abstract, nillable monetary item in the XBRL 2003 instance
    // namespace, whatever the reference element is.
    elementDecl.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "item");
    elementDecl.setType("http://www.xbrl.org/2003/instance", "monetaryItemType");
    // Balance and period type are copied as they are, so a null balance on the reference stays
    // null here, and the calculation weight later defaults to +1.
    elementDecl.setBalance(refElementDecl.getBalance());
    elementDecl.setPeriodType(refElementDecl.getPeriodType());
    elementDecl.setNillable(true);

    // 英語の冗長ラベルを取得
    String verboseJaLabel;
    // Searches the label edits already queued in the edit information, with a null xlinkRole so
    // any link role matches. Label edits must be queued before this call, or the name falls back
    // to NewItem.
    LabelLinkManipulationInformation ji = getLabelLinkManipulationInformation(taxonomyEditInformation, null, "http://www.xbrl.org/2003/role/verboseLabel", "en");
    if(ji != null)
    {
      // ラベルから、name を生成
      verboseJaLabel = toElementName(ji.getLabel());
    }
    else
    {
      // ラベルが無い場合
      verboseJaLabel = null;
    }

    // ラベルが無い場合、デフォルト文字となる
    String newElementName = verboseJaLabel == null ? "NewItem" : verboseJaLabel;

    // name 属性の設定
    elementDecl.setName(newElementName);

    // id 属性の設定
    String namespacePrefix = xmlSchema.getNamespacePrefix(xmlSchema.getTargetNamespaceOfIncludingSchema());
    // The id joins the schema's namespace prefix, or id when the target namespace has no prefix,
    // to the name with an underscore. For example, prefix abc and name NetSales give abc_NetSales,
    // and no prefix gives id_NetSales.
    String prefix = namespacePrefix != null ? namespacePrefix : "id";
    elementDecl.setId(new StringBuffer().append(prefix).append("_").append(newElementName).toString());

    // 生成した ElementDecl を、編集情報にセット
    taxonomyEditInformation.setTargetElementDecl(elementDecl);
  }

  /**
   * 指定されたXLinkRoleにおける親子関係を作成する情報を TaxonomyEditInformation に追加します。
   */
  public static void addPresentationLinkManipulationInformation(TaxonomyEditInformation taxonomyEditInformation)
  {
    // 対象のXLinkRole、現在の位置情報を取得
    String[] xlinkRoles = taxonomyEditInformation.getTargetXLinkRoles();
    // Roles and models are paired by index: role i is positioned relative to model i. Roles past
    // the end of the model array, or all roles when it is null, get a null source and are appended
    // after the parent's last child.
    RelationLinkModel[] baseRelationLinkModels = taxonomyEditInformation.getTargetRelationLinkModels();

    // 各XLinkRoleにおける文脈リストをセット
    for(int i = 0; i < xlinkRoles.length; i++)
    {
      // 1つ分のXLinkRoleを取得
      String xlinkRole = xlinkRoles[i];

      // 対応する場所に合致するリレーションを取得
      RelationLinkModel srcRelationLinkModel = null;
      if(baseRelationLinkModels != null && i < baseRelationLinkModels.length)
      {
        srcRelationLinkModel = baseRelationLinkModels[i];
      }

      // 親子関係を作成する編集情報モデルを作成
      RelationLinkManipulationInformation ri = new RelationLinkManipulationInformation();

      // マニピュレーションタイプと、リンクタイプ (presentation) の設定
      ri.setManipulationType(RelationLinkManipulationInformation.MN_ADD);
      // Link type 1 is used here together with parent-child arcs, matching the presentation link.
      ri.setLinkType((short)1);

      // 親要素となるリレーションリンク情報 (選択中のノードを親とする) を取得
      RelationLink parentRelationLink = taxonomyEditInformation.getParentRelationLink();
      // Every presentation entry uses the same child, the target element stored by
      // createNewElementDecl or set by the caller.
      ElementDecl childElementDecl = taxonomyEditInformation.getTargetElementDecl();

      // 親リレーションを取得 (Arcrole は parent-child を指定)
      RelationLink pParentRelationLink = taxonomyEditInformation.getTaxonomySet().getRelationLinkByAnchor(
        (short)1, parentRelationLink.getAnchor(),
        RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, "http://www.xbrl.org/2003/arcrole/parent-child"
      );

      // The selected parent may have no presentation relation link in a role; such a role gets no
      // entry rather than an entry without a parent.
      if(pParentRelationLink != null)
      {
        // 親子要素、XLinkRole、order の設定
        ri.setParentElementDecl((ElementDecl)pParentRelationLink.getAnchor());
        ri.setChildElementDecl(childElementDecl);
        ri.setXLinkRole(xlinkRole);
        // The source is the sibling model with the same index, so the new arc's order falls just
        // before that sibling, or after the last child when the source is null.
        setOrderAndNextSibling(ri, xlinkRole, "http://www.xbrl.org/2003/arcrole/parent-child", pParentRelationLink, srcRelationLinkModel);
        ri.setPreferredLabel(null);

        taxonomyEditInformation.addRelationLinkManipulation(ri);
      }
    }
  }

  /**
   * 指定されたXLinkRoleにおける計算関係を作成する情報を TaxonomyEditInformation に追加します。<br>
   * targetElementDecl が Abstract の場合はやらない
   */
  public static void addCalculationLinkManipulationInformation(TaxonomyEditInformation taxonomyEditInformation)
  {
    // 最初に、編集対象が ElementDecl かつ Abstractでないかチェック
    ElementDecl targetElementDecl = taxonomyEditInformation.getTargetElementDecl();

    // A missing or abstract target produces no calculation entries at all, so the caller must have
    // stored the target element before calling this.
    if(targetElementDecl == null || targetElementDecl.isAbstract()) return;

    // 対象のXLinkRole、現在の位置情報を取得
    String[] xlinkRoles = taxonomyEditInformation.getTargetXLinkRoles();
    RelationLinkModel[] baseRelationLinkModels = taxonomyEditInformation.getTargetRelationLinkModels();

    // 各XLinkRoleにおける文脈リストをセット
    for(int i = 0; i < xlinkRoles.length; i++)
    {
      // 1つ分のXLinkRoleを取得
      String xlinkRole = xlinkRoles[i];

      // 対応する場所に合致するリレーションを取得
      RelationLinkModel srcRelationLinkModel = null;
      if(baseRelationLinkModels != null && i < baseRelationLinkModels.length)
      {
        srcRelationLinkModel = baseRelationLinkModels[i];
      }

      // 親子関係を作成する編集情報モデルを作成
      RelationLinkManipulationInformation ri = new RelationLinkManipulationInformation();

      // マニピュレーションタイプと、リンクタイプ (calculation) の設定
      ri.setManipulationType(RelationLinkManipulationInformation.MN_ADD);
      // Link type 2 goes together with summation-item arcs everywhere in this class.
      ri.setLinkType((short)2);

      // presentation Linkbase での選択対象の要素を基準とした、計算リンクでの親リレーションリンクを取得 (ないこともある)
      RelationLink parentRelationLink = findSummationParentLink(
        xlinkRole, taxonomyEditInformation.getParentRelationLink(), srcRelationLinkModel
      );

      // findSummationParentLink may find no calculation parent for this role, in which case the
      // role is skipped.
      if(parentRelationLink != null)
      {
        // The weight compares balances: for example, a credit parent and a debit child give -1,
        // while equal balances or a null balance on either side give +1.
        ElementDecl summationParentElementDecl = (ElementDecl)parentRelationLink.getAnchor();

        // 親と貸借が異なる場合は weight を -1 とする
        boolean inverse = (
          summationParentElementDecl.getBalance() != null && targetElementDecl.getBalance() != null &&
          !summationParentElementDecl.getBalance().equals(targetElementDecl.getBalance())
        );

        // 親子要素、XLinkRole、weight の設定
        ri.setParentElementDecl(summationParentElementDecl);
        ri.setChildElementDecl(targetElementDecl);
        ri.setXLinkRole(xlinkRole);
        ri.setWeight(inverse ? minusOne : one);


        // 同一の子要素を参照しているリレーションを探す
        RelationLinkModel parentRelationLinkModel = null;
        // The presentation sibling is looked up among the calculation parent's summation-item
        // children by anchor identity, so the new arc goes just before the same element in the
        // calculation link. If the sibling is not such a child, parentRelationLinkModel stays null
        // and the arc is appended at the end.
        if(srcRelationLinkModel != null)
        {
          LinkModelList summationRelationLinkModels = parentRelationLink.getChildModels(
              RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, "http://www.xbrl.org/2003/arcrole/summation-item"
            );

          int parentRelationCount = summationRelationLinkModels.size();
          for(int j = 0; j < parentRelationCount; j++)
          {
            RelationLinkModel rlm = (RelationLinkModel)summationRelationLinkModels.get(j);
            if(srcRelationLinkModel.getChildRelationLink().getAnchor() == rlm.getChildRelationLink().getAnchor())
            {
              parentRelationLinkModel = rlm;
              break;
            }
          }
        }

        setOrderAndNextSibling(ri, xlinkRole, "http://www.xbrl.org/2003/arcrole/summation-item", parentRelationLink, parentRelationLinkModel);
        ri.setPreferredLabel(null);

        taxonomyEditInformation.addRelationLinkManipulation(ri);
      }
    }
  }

  /**
   * 指定されたXLinkRoleにおける定義関係を作成する情報を TaxonomyEditInformation に追加します。
   */
  public static void addDefinitionLinkManipulationInformation(TaxonomyEditInformation taxonomyEditInformation, String xlinkRole)
  {
    TaxonomySet taxonomySet = taxonomyEditInformation.getTaxonomySet();

    // 対象のXLinkRole、現在の位置情報を取得
    String[] xlinkRoles;
    // A null role means every definition-link role of the taxonomy set (link type 3) is tried;
    // otherwise only the given role is.
    if(xlinkRole == null) {
      xlinkRoles = XWandUtils.getXLinkRoles(taxonomySet, (short)3);
    } else {
      xlinkRoles = new String[]{ xlinkRole };
    }

    // 前後、子要素を示すリレーションモデル (ない場合もある)
    ElementDecl childElementDecl = null;
    RelationLinkModel[] baseRelationLinkModels = taxonomyEditInformation.getTargetRelationLinkModels();
    // Unlike presentation, a single sibling, the child of the first model, is used for every role.
    // With no models, each role's arc is appended after the parent's last general-special child.
    if(baseRelationLinkModels != null && baseRelationLinkModels.length > 0)
    {
      childElementDecl = (ElementDecl)baseRelationLinkModels[0].getChildRelationLink().getAnchor();
    }

    // 各XLinkRoleにおける文脈リストをセット
    for(int i = 0; i < xlinkRoles.length; i++)
    {
      // 1つ分のXLinkRoleを取得、対応する親要素を取得
      String pXLinkRole = xlinkRoles[i];

      // 親要素となるリレーションリンク (選択中のノードを親とする)
      RelationLink parentRelationLink = taxonomySet.getRelationLinkByAnchor(
        (short)3,
        taxonomyEditInformation.getParentRelationLink().getAnchor(),
        RelationLink.FILTER_RESOLVING,
        pXLinkRole,
        "http://www.xbrl.org/2003/arcrole/general-special"
      );

      // Roles in which the selected parent has no general-special relation link are skipped. The
      // parent lookup here uses FILTER_RESOLVING, without ordering.
      if(parentRelationLink == null) continue;

      // 親子関係を作成する編集情報モデルを作成
      RelationLinkManipulationInformation ri = new RelationLinkManipulationInformation();

      // マニピュレーションタイプと、リンクタイプ (definition) の設定
      ri.setManipulationType(RelationLinkManipulationInformation.MN_ADD);
      // Link type 3 is used here together with general-special arcs, matching the definition link.
      ri.setLinkType((short)3);

      if(parentRelationLink != null)
      {
        ElementDecl childElement = taxonomyEditInformation.getTargetElementDecl();
        ri.setParentElementDecl((ElementDecl)parentRelationLink.getAnchor());
        ri.setChildElementDecl(childElement);
        ri.setXLinkRole(pXLinkRole);

        // 同一の子要素を参照しているリレーションを探す
        RelationLinkModel src = null;
        if(childElementDecl != null)
        {
          LinkModelList childRelationLinkModels = parentRelationLink.getChildModels(
              RelationLink.FILTER_RESOLVING_AND_ORDERING,
              pXLinkRole, "http://www.xbrl.org/2003/arcrole/general-special"
            );

          int childRelationCount = childRelationLinkModels.size();
          for(int j = 0; j < childRelationCount; j++)
          {
            RelationLinkModel rlm = (RelationLinkModel)childRelationLinkModels.get(j);
            // The sibling is matched by identity of the anchor object, and the first match wins.
            if(childElementDecl == rlm.getChildRelationLink().getAnchor())
            {
              src = rlm;
              break;
            }
          }
        }

        // With a sibling found, the order falls between it and the entry before it; otherwise it
        // is one past the last child's order.
        setOrderAndNextSibling(ri, pXLinkRole, "http://www.xbrl.org/2003/arcrole/general-special", parentRelationLink, src);

        taxonomyEditInformation.addRelationLinkManipulation(ri);
      }
    }
  }

  // 指定された親リレーションを基準に、計算リンクでの親となるリレーションリンクを検索する
  private static RelationLink findSummationParentLink(String xlinkRole, RelationLink parentRelationLink, RelationLinkModel sourceRelationLinkModel)
  {
    // The parent relation link must be anchored on an ElementDecl; the taxonomy set is reached
    // through that element's owning schema.
    ElementDecl parentElementDecl = (ElementDecl)parentRelationLink.getAnchor();
    TaxonomySet taxonomySet = parentElementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();

    // Abstract でない数値項目の場合は、その要素自身を親とする計算リレーションを返す
    if(!parentElementDecl.isAbstract() && parentElementDecl.isNumericItemDecl())
    {
      // A non-abstract numeric parent is its own summation parent. The result is that parent's
      // calculation relation link in this role, which may be null, and the siblings are not
      // searched.
      return taxonomySet.getRelationLinkByAnchor(
        (short)2,
        parentElementDecl,
        RelationLink.FILTER_RESOLVING_AND_ORDERING,
        xlinkRole,
        "http://www.xbrl.org/2003/arcrole/summation-item"
      );
    }

    // それ以外の場合は、parent-child の子要素から計算リレーションを取得する
    LinkModelList childRelationLinkModels = parentRelationLink.getChildModels(
      RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, "http://www.xbrl.org/2003/arcrole/parent-child"
    );

    // 最後の子要素は検索対象に含めない
    int relationCount = childRelationLinkModels.size() - 1;
    // Only the first size-1 children are scanned, so with children A, B and C only A and B are
    // tried. With zero or one child the loop never runs and null is returned.
    for(int j = 0; j < relationCount; j++)
    {
      // 子リレーションから、
      RelationLinkModel rlm = (RelationLinkModel)childRelationLinkModels.get(j);

      // 子供の要素を親とした calculation リレーションを検索
      RelationLink rl = taxonomySet.getRelationLinkByAnchor(
        (short)2, (ElementDecl)rlm.getChildRelationLink().getAnchor(),
        RelationLink.FILTER_RESOLVING_AND_ORDERING,
        xlinkRole, "http://www.xbrl.org/2003/arcrole/summation-item"
      );

      // Calcリレーションが見つからない場合無視
      if(rl == null) continue;

      // この要素を子とする calc リレーションを検索
      LinkModelList pItemParentRelationLinkModels = rl.getParentModels(
        RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, "http://www.xbrl.org/2003/arcrole/summation-item"
      );

      // 見つかった場合は、最初の親リレーションを返す
      if(pItemParentRelationLinkModels.size() > 0)
      {
        // The first scanned sibling that has a calculation relation and at least one
        // summation-item parent decides the result: the new item shares that sibling's first
        // summation parent.
        return ((RelationLinkModel)pItemParentRelationLinkModels.get(0)).getParentRelationLink();
      }
    }

    // No scanned sibling has a summation parent in this role, so the caller queues no calculation
    // entry for it.
    return null;
  }

  /**
   * RelationLinkManipulationInformation に order をセットする。<br>
   * 指定されたリレーションリンクモデル src が null の場合、リンクの最後を示す order を設定します。<br>
   * src が指定された場合、src の直前の要素と src の間となる order を設定します。<br>
   * 
   * @param ri 更新対象の情報
   * @param xlinkRole 対象の XLinkRole
   * @param arcrole 対象の Arcrole
   * @param parentRelationLink 対象の子が含まれるリレーションリンク
   * @param src 対象 (～の前、あるいは未指定の場合はリンクの一番最後に)
   */
  public static void setOrderAndNextSibling(RelationLinkManipulationInformation ri,
        String xlinkRole, String arcrole, RelationLink parentRelationLink, RelationLinkModel src)
  {
    // リレーションリンクの子供全部のリストを取得
    LinkModelList allRelationLinkModels = parentRelationLink.getChildModels(
      RelationLink.FILTER_ORDERING, xlinkRole, arcrole);

    // With a src, the new order lies between src's own order and the order of the entry just
    // before src in the parent's child list.
    if(src != null)
    {
      // src を示す arc が含まれる LinkInformation を指すリレーションモデルを検索
      double referrerOrder = 0d, referringOrder;
      // src's order is read from its own arc rather than from the list, so it is used even when
      // src is absent from the list.
      referringOrder = src.getLinkInformation().getArc().getOrder();

      // src を示す arc を含むモデルのインデックスを取得
      int srcIndex, allCount = allRelationLinkModels.size();
      // LinkInformation is compared by identity; if nothing matches, srcIndex ends equal to
      // allCount.
      for(srcIndex = 0; srcIndex < allCount; srcIndex++)
      {
        RelationLinkModel arlm = (RelationLinkModel)allRelationLinkModels.get(srcIndex);
        if(arlm.getLinkInformation() == src.getLinkInformation()) break; // 同一モデルを検索
      }

      // src が見つかり先頭以外の場合は、前の要素の Order をもらう
      if(srcIndex < allCount && srcIndex > 0)
      {
        // When src is first or not found, referrerOrder stays 0, so a src order of 1.0 yields 0.5.
        // src at index 2, with a previous order of 2.0 and its own 3.0, yields 2.5.
        referrerOrder = allRelationLinkModels.get(srcIndex - 1).getLinkInformation().getArc().getOrder();
      }

      // 前後の要素の間となる Order を設定
      ri.setOrder(getOrderBetween(referrerOrder, referringOrder));
    }

    else
    {
      // リストが 0 の場合 初めにセットするので1
      if(allRelationLinkModels.size() == 0)
      {
        // An empty child list gives the first arc order 1.0.
        ri.setOrder(1d);
      }
      else
      {
        // リレーションリンクの子供全部のリストから 最後の Order + 1 を設定
        int allCount = allRelationLinkModels.size();
        RelationLinkModel lastrlm = (RelationLinkModel)allRelationLinkModels.get(allCount - 1);
        // Otherwise the arc goes one past the order of the last entry in the list obtained with
        // FILTER_ORDERING, e.g. a last order of 3.5 gives 4.5.
        ri.setOrder(lastrlm.getLinkInformation().getArc().getOrder() + 1d);
      }
    }
  }

  /**
   * 2つの order の間となる値を、なるべく少ない桁数で求めます。<br>
   * double の誤差を避けるため、いったん BigDecimal で計算します。
   */
  public static double getOrderBetween(double referrerOrder, double referringOrder)
  {
    // 前後の値の中間値を求める
    BigDecimal lo = new BigDecimal(String.valueOf(referrerOrder));
    // String.valueOf keeps the double's decimal text, e.g. 1.0 gives scale 1. Raising the scale by
    // one lets the halving keep one more digit than either input, so 1.0 becomes 1.00.
    BigDecimal loo = lo.setScale(lo.scale() + 1); // divide のため、最低限の scale を設定
    BigDecimal ro = new BigDecimal(String.valueOf(referringOrder));
    BigDecimal roo = ro.setScale(ro.scale() + 1);
    // divide with a rounding mode keeps the dividend's scale, e.g. 1.00 plus 2.00 gives 3.00, and
    // halving it gives 1.50.
    BigDecimal newOrder = loo.add(roo).divide(new BigDecimal(2), BigDecimal.ROUND_HALF_UP);

    // 前後の値の間に収まる限り、桁数を減らす
    while(newOrder.scale() > 0)
    {
      // Each pass drops one digit with half-up rounding and keeps the result only while it stays
      // strictly between the two inputs. From 1.50, 1.5 is kept, then 2 is rejected because it
      // reaches the upper bound, so 1.5 is returned.
      BigDecimal newOrderTest = newOrder.setScale(newOrder.scale() - 1, BigDecimal.ROUND_HALF_UP);
      // When both inputs are equal no shorter candidate fits, so the midpoint itself, equal to
      // both, is returned.
      if(newOrderTest.doubleValue() <= referrerOrder || newOrderTest.doubleValue() >= referringOrder)
      {
        break;
      }
      newOrder = newOrderTest;
    }

    return newOrder.doubleValue();
  }

  /**
   * 指定された情報からラベル情報編集情報を取得します。
   */
  public static LabelLinkManipulationInformation getLabelLinkManipulationInformation(
      TaxonomyEditInformation taxonomyEditInformation,
      String xlinkRole, String labelRole, String language)
  {
    // ラベル編集情報を順に検索
    int count = taxonomyEditInformation.getLabelLinkManipulationCount();
    // Entries are scanned in queue order, and the first match wins, so later entries with the same
    // role and language are never returned.
    for(int i = 0; i < count; i++)
    {
      LabelLinkManipulationInformation li = taxonomyEditInformation.getLabelLinkManipulation(i);

      // A null xlinkRole matches label edits of any link role. labelRole and language are compared
      // by calling equals on the queued entry's own values, so those values must be non-null.
      if(
        // XLinkRole は、指定されている場合のみ、チェック対象
        (xlinkRole == null || xlinkRole.equals(li.getXLinkRole())) &&

        // labelRole と、language は常にチェック対象
        li.getLabelRole().equals(labelRole) &&
        li.getLanguage().equals(language)
      ){
        return li;
      }
    }
    
    // No queued label edit matches; createNewElementDecl treats this as having no label and uses
    // its default name.
    return null;
  }

  /**
   * 指定された情報から、編集中のラベルを取得します。<br>
   * 見つからない場合は対象要素の名前を返します。
   */
  public static String getLabel(TaxonomyEditInformation taxonomyEditInformation, EditorView editorView, String labelRole)
  {
    // ラベル編集情報を順に検索
    int count = taxonomyEditInformation.getLabelLinkManipulationCount();
    // Entries are scanned in queue order and the first entry matching either branch is returned,
    // so an earlier standard-link-role entry can win over a later entry for the view's own role.
    for(int i = 0; i < count; i++)
    {
      LabelLinkManipulationInformation li = taxonomyEditInformation.getLabelLinkManipulation(i);

      // The first branch accepts an entry in the view's own link role and language, but only when
      // the view's role is not the standard link role. A null labelRole accepts any label role
      // listed by the view; otherwise the label role must equal it exactly.
      if(
        // XLinkRole と labelRole, languageをチェック
        !"http://www.xbrl.org/2003/role/link".equals(editorView.getXLinkRole()) &&
        li.getXLinkRole().equals(editorView.getXLinkRole()) &&
        li.getLanguage().equals(editorView.getLanguage()) &&

        // labelRole は、指定されている場合は一致するもの。未指定の場合は View の labelRole に含まれるもの
        ((labelRole == null && editorView.getLabelRoleList().contains(li.getLabelRole())) || labelRole != null && labelRole.equals(li.getLabelRole()))
      ){
        return li.getLabel();
      }

      else if(
        // XLinkRole = link で、同じ使用言語の
        li.getXLinkRole().equals("http://www.xbrl.org/2003/role/link") &&
        li.getLanguage().equals(editorView.getLanguage()) &&

        // labelRole は、指定されている場合は一致するもの。未指定の場合は View の labelRole に含まれるもの
        ((labelRole == null && editorView.getLabelRoleList().contains(li.getLabelRole())) || (labelRole != null && labelRole.equals(li.getLabelRole())))
      ){
        // Reached for an entry in the standard link role with the view's language and an accepted
        // label role, whatever link role the view shows.
        return li.getLabel();
      }
    }

    // 見つからない場合は、要素名を返す
    return taxonomyEditInformation.getTargetElementDecl().getName();
  }

  /**
   * 文字列を、定義名にフォーマットして返します。<br>
   */
  private static String toElementName(String label)
  {
    // ElementNameFormat クラスで整形 (接続詞は削除しない。英数字のみ)
    ElementNameFormat elementNameFormat = new ElementNameFormat();
    // Connective words are kept and only alphanumeric characters remain in the generated name; a
    // fresh empty set is passed on each call.
    elementNameFormat.setLC3ConnectiveWordDrop(false);
    elementNameFormat.setOnlyAlphaNumericChar(true);
    
    return elementNameFormat.createLC3Name(label, new HashSet());
  }

  /**
   * 指定された TaxonomyEditInformation に、対象要素の現在のリレーションを削除する
   * RelationLinkManipulationInformation を追加し、必要な場合は元のリレーションを作成する情報も追加します。
   */
  public static void addCurrentRelationLinkManipulationInformations(
    TaxonomyEditInformation taxonomyEditInformation, TaxonomyEditManager editManager,
    RelationLinkEditManager rlem, boolean originalIsNeed)
  {
    // Delegates with a null handler, so no child relations are reported.
    addCurrentRelationLinkManipulationInformations(taxonomyEditInformation, editManager, rlem, originalIsNeed, null);
  }

  /**
   * 指定された TaxonomyEditInformation に、対象要素の現在のリレーションを削除する
   * RelationLinkManipulationInformation を追加し、必要な場合は元のリレーションを作成する情報も追加します。<br>
   * ハンドラが指定された場合、対象リレーションの子リレーションをハンドラに通知します。
   */
  public static void addCurrentRelationLinkManipulationInformations(
    TaxonomyEditInformation taxonomyEditInformation, TaxonomyEditManager editManager,
    RelationLinkEditManager rlem, boolean originalIsNeed, TaxonomyEditStateHandler taxonomyEditStateHandler)
  {
    // 編集元の情報を取得
    ElementDecl elementDecl = taxonomyEditInformation.getTargetElementDecl();
    // The target relation models must be non-null. They are the presentation relations to undo,
    // while calculation and definition relations are found below from the element's own parent
    // relations.
    RelationLinkModel[] relationLinkModels = taxonomyEditInformation.getTargetRelationLinkModels();

    // 編集対象の Linkbase を取得
    Linkbase pLinkbase = editManager.getLinkbase(taxonomyEditInformation.getTargetSchema(), (short)1, null);
    // Each linkbase is the editable one of the target schema for its link type. Only arcs whose
    // owner document is that same object are queued, and arcs from other linkbases are left
    // untouched.
    Linkbase cLinkbase = editManager.getLinkbase(taxonomyEditInformation.getTargetSchema(), (short)2, null);
    Linkbase dLinkbase = editManager.getLinkbase(taxonomyEditInformation.getTargetSchema(), (short)3, null);

    // Presentation Linkbase における親子関係の処理
    for(int i = 0; i < relationLinkModels.length; i++)
    {
      RelationLinkModel rlm = relationLinkModels[i];
      PresentationArc arc = (PresentationArc)rlm.getLinkInformation().getArc();

      // 編集対象の Linkbase に対する Arc のみに抽出
      if(arc.getOwnerDocument() == pLinkbase)
      {
        // Before the entries for this arc are queued, the handler is told about every relation
        // below its child in the same role and arcrole.
        notifyChildRelationshipSources(rlm, taxonomyEditStateHandler);

        RelationLinkManipulationInformation ri = new RelationLinkManipulationInformation();
        ri.setLinkType((short)1);

        // Arc の order, preferredLabel をセット
        ri.setOrder(arc.getOrder());
        ri.setPreferredLabel(arc.getPreferredLabel());

        ri.setXLinkRole(arc.getOwnerXLinkDecl().getRole());
        ri.setParentElementDecl((ElementDecl)rlm.getParentRelationLink().getAnchor());
        ri.setChildElementDecl((ElementDecl)rlm.getChildRelationLink().getAnchor());

        ri.setRelationLinkModel(rlm);
        ri.setManipulationType(RelationLinkManipulationInformation.MN_ADD);
        // The copy is taken after every field is set, so the REMOVE entry and the optional ADD
        // entry carry the same order, preferred label, role, parent, child and model.
        RelationLinkManipulationInformation newri = new RelationLinkManipulationInformation(ri);
        newri.setManipulationType(RelationLinkManipulationInformation.MN_REMOVE);
        // The REMOVE entry is queued before the restoring ADD. Replaying the list in order first
        // drops the arc and then, when originalIsNeed is true, recreates it with its original
        // attributes.
        newri.setRelationLinkModel(rlm);

        // 逆に削除する
        taxonomyEditInformation.addRelationLinkManipulation(newri);

        // 元々を追加する (削除の後に追加する)
        if(originalIsNeed) taxonomyEditInformation.addRelationLinkManipulation(ri);
      }
    }

    // root となっているリレーションも復旧させる
    String[] xlinkRoles = taxonomyEditInformation.getTargetXLinkRoles();
    for(int i = 0; i < xlinkRoles.length; i++)
    {
      // Root relations of each presentation role are also queued as REMOVE, with an optional ADD,
      // alongside the element's own arcs.
      addRootElementManipulations(taxonomyEditInformation, rlem, (short)1, xlinkRoles[i], originalIsNeed);
    }

    // Calculation Linkbase における親子関係の処理
    // まず、 Presentation の XLinkRole に対応する Calc の XLinkRole を取得
    String[] cLinkRoles = editManager.getCalculationXLinkRolesFromPresentationXLinkRoles(
        taxonomyEditInformation.getTaxonomySet(), xlinkRoles
      );

    // Calculation roles come from the manager's mapping of the presentation roles. For each one,
    // the element's summation-item parent relations in the editable calculation linkbase are
    // queued.
    for(int i = 0; i < cLinkRoles.length; i++)
    {
      String currentCalcRole = cLinkRoles[i];

      // 自身を子とする summation-item の親リレーションを取得
      LinkModelList childs = elementDecl.getParentRelationLinkModels(
        (short)2,
        RelationLink.FILTER_RESOLVING_AND_ORDERING, currentCalcRole,
        "http://www.xbrl.org/2003/arcrole/summation-item");

      // 計算リレーションの情報、関係を追加
      int i2 = 0;
      for(int ci = childs.size(); i2 < ci; i2++)
      {
        RelationLinkModel rlm = (RelationLinkModel)childs.get(i2);
        CalculationArc arc = (CalculationArc)rlm.getLinkInformation().getArc();

        // 編集対象の Linkbase に対する Arc のみに抽出
        if(arc.getOwnerDocument() == cLinkbase)
        {
          notifyChildRelationshipSources(rlm, taxonomyEditStateHandler);

          RelationLinkManipulationInformation ri = new RelationLinkManipulationInformation();
          ri.setLinkType((short)2);

          // Arc の Order, Weight, Role等 をセット
          ri.setOrder(arc.getOrder());
          // The weight is carried over so that a restored calculation arc keeps its sign.
          ri.setWeight(arc.getWeight());
          // The recorded role is the mapped calculation role, whereas the presentation part takes
          // the role from the arc's own XLinkDecl.
          ri.setXLinkRole(currentCalcRole);
          ri.setParentElementDecl((ElementDecl)rlm.getParentRelationLink().getAnchor());
          ri.setChildElementDecl((ElementDecl)rlm.getChildRelationLink().getAnchor());

          ri.setRelationLinkModel(rlm);
          ri.setManipulationType(RelationLinkManipulationInformation.MN_ADD);
          RelationLinkManipulationInformation newri = new RelationLinkManipulationInformation(ri);
          newri.setManipulationType(RelationLinkManipulationInformation.MN_REMOVE);
          newri.setRelationLinkModel(rlm);

          // 逆に削除する
          taxonomyEditInformation.addRelationLinkManipulation(newri);

          // 元々を追加する
          if(originalIsNeed) taxonomyEditInformation.addRelationLinkManipulation(ri);
        }
      }

      // root となっているリレーションも復旧させる
      addRootElementManipulations(taxonomyEditInformation, rlem, (short)2, currentCalcRole, originalIsNeed);
    }

    // Definition Linkbase における親子関係の処理
    String [] dLinkRoles = editManager.getDefinitionLinkRolesFromPresentationXLinkRoles(
        taxonomyEditInformation.getTaxonomySet(), xlinkRoles
      );

    // Definition roles are mapped from the presentation roles in the same way and handled like
    // calculation, but without a weight.
    for(int i = 0; i < dLinkRoles.length; i++)
    {
      // 自身を子とする general-special の親リレーションを取得
      String currentDefRole = dLinkRoles[i];
      LinkModelList childs = elementDecl.getParentRelationLinkModels(
        (short)3,
        RelationLink.FILTER_RESOLVING_AND_ORDERING, currentDefRole,
        "http://www.xbrl.org/2003/arcrole/general-special");

      // 定義リレーションの情報、関係を追加
      int i2 = 0;
      for(int ci = childs.size(); i2 < ci; i2++)
      {
        RelationLinkModel rlm = (RelationLinkModel)childs.get(i2);
        DefinitionArc arc = (DefinitionArc)rlm.getLinkInformation().getArc();

        // 編集対象の Linkbase に対する Arc のみに抽出
        if(arc.getOwnerDocument() == dLinkbase)
        {
          notifyChildRelationshipSources(rlm, taxonomyEditStateHandler);

          RelationLinkManipulationInformation ri = new RelationLinkManipulationInformation();
          ri.setLinkType((short)3);

          // Arc の Order, Role等 をセット
          ri.setOrder(arc.getOrder());
          ri.setXLinkRole(currentDefRole);
          ri.setParentElementDecl((ElementDecl)rlm.getParentRelationLink().getAnchor());
          ri.setChildElementDecl((ElementDecl)rlm.getChildRelationLink().getAnchor());

          ri.setRelationLinkModel(rlm);
          ri.setManipulationType(RelationLinkManipulationInformation.MN_ADD);
          RelationLinkManipulationInformation newri = new RelationLinkManipulationInformation(ri);
          newri.setManipulationType(RelationLinkManipulationInformation.MN_REMOVE);
          newri.setRelationLinkModel(rlm);

          // 逆に削除する
          taxonomyEditInformation.addRelationLinkManipulation(newri);

          // 元々を追加する
          if(originalIsNeed) taxonomyEditInformation.addRelationLinkManipulation(ri);
        }
      }

      // root となっているリレーションも復旧させる
      addRootElementManipulations(taxonomyEditInformation, rlem, (short)3, currentDefRole, originalIsNeed);
    }
  }

  /**
   * Presentation/Definition/Calculationの root となる要素の編集情報を追加する
   */
  private static void addRootElementManipulations(
    TaxonomyEditInformation cei, RelationLinkEditManager rlem, short linkType, String xlinkRole,
    boolean originalIsNeed)
  {
    // 対象のXLinkRoleから、root となる要素を取得
    ElementDeclList elementDeclList = rlem.getRootElementDecls(linkType, xlinkRole);

    // ひとつずつリレーションの登録をもとめる
    int count = elementDeclList.size();
    // Each root element gets entries that set only link type, role and child, with no parent. The
    // REMOVE copy is queued before the optional ADD, as for ordinary arcs.
    for(int i = 0; i < count; i++)
    {
      ElementDecl rootElementDecl = elementDeclList.get(i);

      RelationLinkManipulationInformation rlmi = new RelationLinkManipulationInformation();
      rlmi.setLinkType(linkType);
      rlmi.setXLinkRole(xlinkRole);
      rlmi.setChildElementDecl(rootElementDecl);
      rlmi.setManipulationType(RelationLinkManipulationInformation.MN_ADD);
      RelationLinkManipulationInformation rlmi2 = new RelationLinkManipulationInformation(rlmi);
      rlmi2.setManipulationType(RelationLinkManipulationInformation.MN_REMOVE);

      // 逆に Relation 情報を削除
      cei.addRelationLinkManipulation(rlmi2);
      if(originalIsNeed) cei.addRelationLinkManipulation(rlmi);
    }
  }

  /**
   * 対象となってるリレーションリンクモデルの子要素の子リレーションをハンドラに通知する
   */
  private static void notifyChildRelationshipSources(RelationLinkModel rlm, TaxonomyEditStateHandler taxonomyEditStateHandler)
  {
    // Without a handler nothing is reported.
    if(taxonomyEditStateHandler == null) return;

    // 子要素を示すRelationLinkを取得し、その子リレーションをすべて通知する
    RelationLink childRelationLink = rlm.getChildRelationLink();
    LinkInformation linkInformation = rlm.getLinkInformation();
    // The role and arcrole of the relation being removed select which children of its child
    // element are reported. For example, removing a parent-child arc reports the child's own
    // parent-child children in that role.
    String role = linkInformation.getOwnerXLinkDecl().getRole();
    String arcrole = linkInformation.getArc().getArcrole();
    LinkModelList llm = childRelationLink.getChildModels(
      RelationLink.FILTER_RESOLVING_AND_ORDERING, role, arcrole);
    int i = 0;
    for(int ci = llm.size(); i < ci; i++)
    {
      RelationLinkModel crelm = (RelationLinkModel)llm.get(i);
      taxonomyEditStateHandler.notifyRelationshipSource(crelm);
    }
  }

  /**
   * タクソノミーセット、画面Managerを指定して、
   * タクソノミーエディタの画面における、初期カラムレイアウトを作成します。
   */
  public static ColumnLayout createDefaultColumnLayout(TaxonomySet taxonomySet, ResourceManager manager, String[] languageCodes)
  {
    // カラムレイアウトクラスを生成し、必要要素をセット
    ColumnLayout columnLayout = new ColumnLayout();

    // デフォルトのテーブル表示ラベルカラム等を生成
    List allLabelColumns = createLabelColumns(taxonomySet, manager, languageCodes);
    // The first language code gives the table's verbose label column and the remaining codes give
    // detail columns. For example, codes ja and en give a ja table column and an en detail column.
    List verboseLabelColumns = createVerboseLabelColumns(manager, languageCodes, allLabelColumns);
    List detailLabelColumns = createDetailLabelColumns(manager, languageCodes, allLabelColumns);

    // 検索用カラムは、表示カラムと詳細カラムすべて
    Set searchColumnSet = new HashSet();

    // Table and detail columns together form the search set.
    for(int i = 0; i < verboseLabelColumns.size(); i++)
    {
      searchColumnSet.add(verboseLabelColumns.get(i));
    }

    for(int i = 0; i < detailLabelColumns.size(); i++)
    {
      searchColumnSet.add(detailLabelColumns.get(i));
    }

    columnLayout.setSearchColumnSet(searchColumnSet);

    // 選択カラムからは、表示カラム以外をセット
    Iterator iterator = allLabelColumns.iterator();
    while(iterator.hasNext())
    {
      Object column = iterator.next();
      // Columns reported by contains in the table or detail list are removed, so the selectable
      // list keeps the other label columns found in the taxonomy.
      if(!verboseLabelColumns.contains(column) && !detailLabelColumns.contains(column)) continue;
      iterator.remove();
    }

    // allLabelColumns has been changed in place and is handed over as the selectable list.
    columnLayout.setSelectableColumnList(allLabelColumns);
    columnLayout.setTableColumnList(verboseLabelColumns);
    columnLayout.setDetailColumnList(detailLabelColumns);

    return columnLayout;
  }

  /**
   * ラベルカラムを全部生成して返します
   */
  private static List createLabelColumns(TaxonomySet taxonomySet, ResourceManager manager, String[] languageCodes)
  {
    List columnList = new ArrayList();

    // Only the standard link role is scanned, so columns come from label arcs in that role alone.
    String[] xlinkRoleURIs = new String[]{"http://www.xbrl.org/2003/role/link"};
    Arrays.sort(xlinkRoleURIs);

    // 現在のセットにある Label を取得
    LabelLink labelLink = taxonomySet.getLabelLink();
    AnchorList anchorLabels = labelLink.getAnchors();

    // labelRole, language が同一のものを重複して作成しないための文字列セット
    Set roleLanguageBoxSet = new HashSet();
    List labelColumns = new ArrayList();

    for(int i = 0; i < xlinkRoleURIs.length; i++)
    {
      // リンクごとの labelRole の処理
      String xlinkRoleURI = xlinkRoleURIs[i];
      if(xlinkRoleURI == null) xlinkRoleURI = "";

      // 一意を示す roleLanguageBoxSet のクリア
      roleLanguageBoxSet.clear();

      // 現在のLabel中のラベルの一覧からカラムを生成する
      int alc = anchorLabels.size();
      // Every anchor of the taxonomy set's label link is visited, and each of its concept-label
      // resources in the role is examined.
      for(int i2 = 0; i2 < alc; i2++)
      {
        // 現ラベルリンク中の当該ラベルリソースリンクを取得
        LinkModelList rlml = labelLink.getResourceModels(anchorLabels.get(i2), ResourceLink.FILTER_RESOLVING, xlinkRoleURI, "http://www.xbrl.org/2003/arcrole/concept-label");

        // 当該リソースリンクの個数分のループ
        int rlmlc = rlml.size();
        for(int i3 = 0; i3 < rlmlc; i3++)
        {
          ResourceLinkModel resourceLinkModel = (ResourceLinkModel)rlml.get(i3);
          // The label role comes from the destination locator of the arc's link information and
          // the language from the Label resource. Only roles beginning with the XBRL base URI
          // prefix produce columns.
          Label label = (Label)resourceLinkModel.getResource();

          // リソースリンクの lang(xml:lang), role属性から列情報 (Column) を生成
          String labelRole = resourceLinkModel.getLinkInformation().getDestLocator().getRole();

          // XBRL で定義された role のみ対象
          if(labelRole != null && labelRole.startsWith("http://www.xbrl.org/"))
          {
            // Role and language joined by a space form the dedup key, so a second label with the
            // same pair adds no column. The key set is cleared for each link role.
            String labelLanguage = label.getLanguage();

            // role と language のインデックス作成
            String roleLanguageBox = new StringBuffer().append(labelRole).append(" ").append(labelLanguage).toString();

            // 既に同一の role, language がある場合は作成しない
            if(roleLanguageBoxSet.contains(roleLanguageBox)) continue;

            // 一意とみなし、セットに登録する
            roleLanguageBoxSet.add(roleLanguageBox);

            // 新しい列を作成
            labelColumns.add(new ResourceManagerLabelConceptInfoTableColumn(
                xlinkRoleURI, labelRole, labelLanguage, manager));
          }
        }
      }
    }

    // Columns are ordered by link role, then label role, then language code, each compared with
    // String.compareTo.
    Collections.sort(labelColumns, new Comparator()
    {
      public int compare(Object o1, Object o2)
      {
        LabelConceptInfoTableColumn lc1 = (LabelConceptInfoTableColumn)o1;
        LabelConceptInfoTableColumn lc2 = (LabelConceptInfoTableColumn)o2;

        // まず、XLinkRole でソート
        int ret = lc1.getXLinkRole().compareTo(lc2.getXLinkRole());
        if(ret != 0) return ret;

        // 次に、LabelRole でソート
        ret = lc1.getLabelRole().compareTo(lc2.getLabelRole());
        if(ret != 0) return ret;

        // 最後に、Language コードでソート
        return lc1.getLanguage().compareTo(lc2.getLanguage());
      }
    });

    columnList.addAll(labelColumns);

    return columnList;
  }

  /**
   * verboseラベルカラムを生成して返します
   */
  private static List createVerboseLabelColumns(ResourceManager manager, String[] languageCodes, List columns)
  {
    // The bound i < 1 limits the loop to one pass, so only the first language code gets a verbose
    // label column.
    List verboseList = new ArrayList();

    // 最初の言語コードの verbose ラベルのカラムを作成
    for(int i = 0; i < 1 && i < languageCodes.length; i++)
    {
      String languageCode = languageCodes[i];
      verboseList.add(new ResourceManagerLabelConceptInfoTableColumn("http://www.xbrl.org/2003/role/link",
        "http://www.xbrl.org/2003/role/verboseLabel", languageCode, manager));
    }

    // verboseLabel が無い場合、要素名を表示にセットする
    if(verboseList.size() == 0)
    {
      // With no language codes, the table shows the element-name column instead.
      verboseList.add(ElementNameConceptInfoTableColumn.INSTANCE);
    }

    return verboseList;
  }

  /**
   * DetailLabel カラムを 生成して返します
   */
  private static List createDetailLabelColumns(ResourceManager manager, String[] languageCodes, List columns)
  {
    // Language codes from the second onward each get a verboseLabel column; one or zero codes give
    // an empty list.
    List detailList = new ArrayList();

    // 2番目以降の言語コードの verbose ラベルのカラムを作成
    for(int i = 1; i < languageCodes.length; i++)
    {
      String languageCode = languageCodes[i];
      detailList.add(new ResourceManagerLabelConceptInfoTableColumn("http://www.xbrl.org/2003/role/link",
        "http://www.xbrl.org/2003/role/verboseLabel", languageCode, manager));
    }

    return detailList;
  }

}
