/*
 * Compares one element declaration from each of two taxonomy documents attribute by attribute, and
 * can apply a chosen difference back onto either document. Each comparison runs once and caches
 * its answer in a Boolean or diff-info field. The constructor triggers every comparison, and
 * isModified combines the cached answers with the nested simple type, content type, documentation
 * and user attribute diffs. Single-attribute updates go through canUpdate, init_sub and
 * update_sub. A declaration present on only one side goes through updateAddedRemoved, which either
 * copies it into the other schema or removes it together with the links that refer to it. Type and
 * substitution group namespaces are translated through the input's namespace URI map before they
 * are compared or written.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoListImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InfoUpdaterInt;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.SimpleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffComparator;
import com.belnonex.xml.xbrl.diff.util.DiffList;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.NSChanger;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 要素定義の差分情報を保持するクラスです。
 * 
 */
public final class ElementDeclDiffInfoImpl extends ParticleDiffInfoImpl
    implements ElementDeclDiffInfo{

  /**
   * Attribute local names handed to getUserAttrDiffInfoList as its last argument. Five of them
   * (block, default, final, fixed, form) are the attributes this class also compares through its
   * own dedicated methods.
   */
  public static final Set SKIP_LOCAL_ATTR_SET = new HashSet();
  /**
   * Maps a ModifiedInfo raw label to the attribute local name used by update_sub after a
   * successful update. For example, the label "Block" maps to "block", and that name is passed to
   * cleanUserAttrs.
   */
  private static final Map LABEL_TO_NAME = new HashMap();
  /**
   * Raw labels whose update first calls initFirst or initSecond on the ModifiedInfo before the
   * superclass update runs.
   */
  private static final Set INIT_NAME = new HashSet();

  static {
    SKIP_LOCAL_ATTR_SET.add("block");
    SKIP_LOCAL_ATTR_SET.add("default");
    SKIP_LOCAL_ATTR_SET.add("final");
    SKIP_LOCAL_ATTR_SET.add("fixed");
    SKIP_LOCAL_ATTR_SET.add("form");
    SKIP_LOCAL_ATTR_SET.add("minOccurs");
    SKIP_LOCAL_ATTR_SET.add("maxOccurs");

    LABEL_TO_NAME.put("Block", "block");
    LABEL_TO_NAME.put("Default", "default");
    LABEL_TO_NAME.put("Final", "final");
    LABEL_TO_NAME.put("Fixed", "fixed");
    LABEL_TO_NAME.put("Form", "form");

    INIT_NAME.add("Default");
    INIT_NAME.add("Fixed");
  }

  /**
   * Each Boolean field below has three states: null means not computed yet, otherwise it holds the
   * cached answer of the matching is*Modified method. None of them is ever reset to null in this
   * class, so the first answer stays for the life of the object.
   */
  private Boolean m_modified;
  private Boolean m_nameModified;
  private Boolean m_idModified;
  private Boolean m_typeModified;
  private Boolean m_subGroupModified;
  private Boolean m_abstModified;
  private Boolean m_balanceModified;
  private Boolean m_nillableModified;
  private Boolean m_periodTypeModified;
  private Boolean m_blockModified;
  private Boolean m_defModified;
  private Boolean m_finModified;
  private Boolean m_fixedModified;
  private Boolean m_formModified;
  private Boolean m_sysIdModified;

  /**
   * Cached child diff objects. The getters keep these even when there is no difference, and filter
   * them only on return.
   */
  private SimpleTypeDiffInfo m_simpleTypeDiffInfo;
  private ContentTypeDiffInfo m_conTypeDiffInfo;
  /**
   * Both lists start as null and are set to EMPTY_DIFF_INFO_LIST before computing. A later call
   * therefore never recomputes them, even when the gate check rejected the pair.
   */
  private DiffInfoList m_userAttrDiffInfoList;
  private DiffInfoList m_documentationDiffInfoList;

  /**
   * オブジェクトを構築します。
   * 
   * @param taxonomyInfo
   *          タクソノミセットの差分情報
   * @param firstDecl
   *          第1文書の要素定義
   * @param secondDecl
   *          第2文書の要素定義
   * @param information
   *          入力情報
   * @param option
   *          差分検出オプション
   */
  public ElementDeclDiffInfoImpl(final TaxonomySetDiffInfo taxonomyInfo,
                                 final ElementDecl firstDecl,
                                 final ElementDecl secondDecl,
                                 final InnerInformation information,
                                 final DiffOption option) {
    // Delegates with a null parent diff info. Later code that reads getParentDiffInfo, such as
    // updateAddedRemoved, then finds no parent objects.
    this(taxonomyInfo, null, firstDecl, secondDecl, information, option);
  }

  /**
   * オブジェクトを構築します。
   * 
   * @param taxonomyInfo
   *          タクソノミセットの差分情報
   * @param parentInfo
   *          親項目の差分情報
   * @param firstDecl
   *          第1文書の要素定義
   * @param secondDecl
   *          第2文書の要素定義
   * @param information
   *          入力情報
   * @param option
   *          差分検出オプション
   */
  public ElementDeclDiffInfoImpl(final TaxonomySetDiffInfo taxonomyInfo,
                                 final DiffInfo parentInfo,
                                 final ElementDecl firstDecl,
                                 final ElementDecl secondDecl,
                                 final InnerInformation information,
                                 final DiffOption option) {
    // Because every is* and get* call below stores its answer on first use, running them here
    // fixes each comparison to the declarations as they stand at construction. Later edits made by
    // update_sub to these same objects do not change the cached results.
    super(taxonomyInfo, parentInfo, firstDecl, secondDecl, information, option);

    // 要素定義の各属性比較を先に実行します。
    isNameModified();
    isIdModified();
    isTypeModified();
    isSubstitutionGroupModified();
    isAbstractModified();
    isBalanceModified();
    isNillableModified();
    isPeriodTypeModified();
    isBlockModified();
    isDefaultModified();
    isFinalModified();
    isFixedModified();
    isFormModified();
    isSystemIdModified();
    // The three nested diff getters also build their child diff objects here, each constructed
    // with this instance as its parent diff info.
    getDocumentationDiffInfoList();
    getSimpleTypeDiffInfo();
    getContentTypeDiffInfo();
    getUserAttrDiffInfoList();
  }

  /**
   * 第1文書のアンカーを取得します。
   * 
   * @return 第1文書のアンカー
   */
  public Anchor getFirstAnchor() {
    // Returns the same object as getFirstElementDecl, cast to Anchor. The cast throws
    // ClassCastException if the object does not implement Anchor.
    return (Anchor)getFirstObject();
  }

  /**
   * 第2文書のアンカーを取得します。
   * 
   * @return 第2文書のアンカー
   */
  public Anchor getSecondAnchor() {
    return (Anchor)getSecondObject();
  }

  /**
   * 第1文書の要素定義を取得します。
   * 
   * @return 第1文書の要素定義
   */
  public ElementDecl getFirstElementDecl() {
    return (ElementDecl)getFirstObject();
  }

  /**
   * 第2文書の要素定義を取得します。
   * 
   * @return 第2文書の要素定義
   */
  public ElementDecl getSecondElementDecl() {
    return (ElementDecl)getSecondObject();
  }

  /**
   * 要素定義が変更されたかどうかを判定します。
   * 
   * @return 要素定義が変更されている場合は <code>true</code>
   */
  @Override
  protected boolean isModified() {
    // Only the first call computes the answer. The nested getters return null or an empty list
    // when there is no difference, so a non-null value or a positive size counts as a change.
    // Since the constructor already filled every cache, the short-circuit order of the || chain
    // does not affect which fields get computed.
    if (m_modified == null) {
      m_modified = Boolean.valueOf(super.isModified() || isNameModified()
          || isIdModified() || isTypeModified()
          || isSubstitutionGroupModified() || isAbstractModified()
          || isBalanceModified() || isNillableModified()
          || isPeriodTypeModified() || isBlockModified()
          || isDefaultModified() || isFinalModified() || isFixedModified()
          || isFormModified() || isSystemIdModified()
          || getDocumentationDiffInfoList().size() > 0
          || getSimpleTypeDiffInfo() != null || getContentTypeDiffInfo() != null
          || getUserAttrDiffInfoList().size() > 0);
    }
    return m_modified.booleanValue();
  }

  /**
   * 項目の名前属性が変更されたかどうかを判定します。
   * 
   * @return 名前属性が変更されている場合は <code>true</code>
   */
  @Override
  public boolean isNameModified() {
    if (m_nameModified == null) {
      final ElementDecl firstDecl = getFirstElementDecl();
      final ElementDecl secondDecl = getSecondElementDecl();
      // isTargetClass, keyed by the method name, decides whether this check applies to the pair.
      // When it rejects the pair, the cached answer is simply false, and the same pattern holds in
      // every comparison method here.
      if (isTargetClass(firstDecl, secondDecl, "isNameModified")) {
        m_nameModified = Boolean.valueOf(!DiffUtils.equals(firstDecl.getName(),
            secondDecl.getName()));
      } else {
        m_nameModified = Boolean.FALSE;
      }
    }
    return m_nameModified.booleanValue();
  }

  /**
   * 要素のID属性が変更されたかどうかを判定します。
   * 
   * @return ID属性が変更されている場合は <code>true</code>
   */
  @Override
  public boolean isIdModified() {
    if (m_idModified == null) {
      final ElementDecl firstDecl = getFirstElementDecl();
      final ElementDecl secondDecl = getSecondElementDecl();
      if (isTargetClass(firstDecl, secondDecl, "isIdModified")) {
        m_idModified = Boolean.valueOf(!DiffUtils.equals(firstDecl.getId(),
            secondDecl.getId()));
      } else {
        m_idModified = Boolean.FALSE;
      }
    }
    return m_idModified.booleanValue();
  }

  /**
   * 要素のタイプ属性が変更されたかどうかを判定します。
   * 
   * @return タイプ属性が変更されている場合は <code>true</code>
   */
  @Override
  public boolean isTypeModified() {
    if (m_typeModified == null) {
      final ElementDecl firstDecl = getFirstElementDecl();
      final ElementDecl secondDecl = getSecondElementDecl();
      if (isTargetClass(firstDecl, secondDecl, "isTypeModified")) {
        final String firstURI = firstDecl.getTypeNamespaceURI();
        final String secondURI = secondDecl.getTypeNamespaceURI();
        final String firstName = firstDecl.getTypeLocalName();
        final String secondName = secondDecl.getTypeLocalName();
        // The first type namespace is translated into the second document's namespace before the
        // comparison. For example, if namespace A in the first document maps to B, then types
        // A:Money and B:Money count as unchanged, while B:Money against B:Amount counts as
        // changed.
        m_typeModified = Boolean.valueOf(!DiffUtils.equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstURI), secondURI)
            || !DiffUtils.equals(firstName, secondName));
      } else {
        m_typeModified = Boolean.FALSE;
      }
    }
    return m_typeModified.booleanValue();
  }

  /**
   * 要素の置換グループが変更されたかどうかを判定します。
   * 
   * @return 置換グループが変更されている場合は <code>true</code>
   */
  @Override
  public boolean isSubstitutionGroupModified() {
    if (m_subGroupModified == null) {
      final ElementDecl firstDecl = getFirstElementDecl();
      final ElementDecl secondDecl = getSecondElementDecl();
      if (isTargetClass(firstDecl, secondDecl, "isSubstitutionGroupModified")) {
        final String firstURI = firstDecl.getSubstitutionGroupNamespaceURI();
        final String secondURI = secondDecl.getSubstitutionGroupNamespaceURI();
        final String firstName = firstDecl.getSubstitutionGroupLocalName();
        final String secondName = secondDecl.getSubstitutionGroupLocalName();
        // Same translation as the type check: the first namespace is mapped through getSecondURI,
        // and the local names are compared as plain strings.
        m_subGroupModified = Boolean.valueOf(!DiffUtils.equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstURI), secondURI)
            || !DiffUtils.equals(firstName, secondName));
      } else {
        m_subGroupModified = Boolean.FALSE;
      }
    }
    return m_subGroupModified.booleanValue();
  }

  /**
   * 要素の抽象性が変更されたかどうかを判定します。
   * 
   * @return 抽象性が変更されている場合は <code>true</code>
   */
  @Override
  public boolean isAbstractModified() {
    if (m_abstModified == null) {
      final ElementDecl firstDecl = getFirstElementDecl();
      final ElementDecl secondDecl = getSecondElementDecl();
      if (isTargetClass(firstDecl, secondDecl, "isAbstractModified")) {
        // Compares primitive booleans, so any difference in the abstract flag counts as a change.
        m_abstModified = Boolean.valueOf(firstDecl.isAbstract() != secondDecl
            .isAbstract());
      } else {
        m_abstModified = Boolean.FALSE;
      }
    }
    return m_abstModified.booleanValue();
  }

  /**
   * 要素の貸借属性が変更されたかどうかを判定します。
   * 
   * @return 貸借属性が変更されている場合は <code>true</code>
   */
  @Override
  public boolean isBalanceModified() {
    if (m_balanceModified == null) {
      final ElementDecl firstDecl = getFirstElementDecl();
      final ElementDecl secondDecl = getSecondElementDecl();
      if (isTargetClass(firstDecl, secondDecl, "isBalanceModified")) {
        m_balanceModified = Boolean
            .valueOf(!DiffUtils.equals(firstDecl.getBalance(), secondDecl
                .getBalance()));
      } else {
        m_balanceModified = Boolean.FALSE;
      }
    }
    return m_balanceModified.booleanValue();
  }

  /**
   * 要素のnillable属性が変更されたかどうかを判定します。
   * 
   * @return nillable属性が変更されている場合は <code>true</code>
   */
  @Override
  public boolean isNillableModified() {
    if (m_nillableModified == null) {
      final ElementDecl firstDecl = getFirstElementDecl();
      final ElementDecl secondDecl = getSecondElementDecl();
      if (isTargetClass(firstDecl, secondDecl, "isNillableModified")) {
        m_nillableModified = Boolean.valueOf(firstDecl.isNillable() != secondDecl.isNillable());
      } else {
        m_nillableModified = Boolean.FALSE;
      }
    }
    return m_nillableModified.booleanValue();
  }

  /**
   * 要素の期間タイプ属性が変更されたかどうかを判定します。
   * 
   * @return 期間タイプ属性が変更されている場合は <code>true</code>
   */
  @Override
  public boolean isPeriodTypeModified() {
    if (m_periodTypeModified == null) {
      final ElementDecl firstDecl = getFirstElementDecl();
      final ElementDecl secondDecl = getSecondElementDecl();
      if (isTargetClass(firstDecl, secondDecl, "isPeriodTypeModified")) {
        m_periodTypeModified = Boolean.valueOf(!DiffUtils.equals(firstDecl
            .getPeriodType(), secondDecl.getPeriodType()));
      } else {
        m_periodTypeModified = Boolean.FALSE;
      }
    }
    return m_periodTypeModified.booleanValue();
  }

  /**
   * 要素のブロック属性が変更されたかどうかを判定します。
   * 
   * @return ブロック属性が変更されている場合は <code>true</code>
   */
  @Override
  public boolean isBlockModified() {
    if (m_blockModified == null) {
      final ElementDecl firstDecl = getFirstElementDecl();
      final ElementDecl secondDecl = getSecondElementDecl();
      if (isTargetClass(firstDecl, secondDecl, "isBlockModified")) {
        // Block values are compared by DiffUtils.hasSameBlockOfElementDecl rather than by string
        // equality.
        m_blockModified = Boolean.valueOf(!DiffUtils.hasSameBlockOfElementDecl(
            firstDecl.getBlock(), secondDecl.getBlock()));
      } else {
        m_blockModified = Boolean.FALSE;
      }
    }
    return m_blockModified.booleanValue();
  }

  /**
   * 要素のデフォルト属性が変更されたかどうかを判定します。
   * 
   * @return デフォルト属性が変更されている場合は <code>true</code>
   */
  @Override
  public boolean isDefaultModified() {
    if (m_defModified == null) {
      final ElementDecl firstDecl = getFirstElementDecl();
      final ElementDecl secondDecl = getSecondElementDecl();
      if (isTargetClass(firstDecl, secondDecl, "isDefaultModified")) {
        final String firstDef = firstDecl.getDefault();
        final String secondDef = secondDecl.getDefault();
        final short firstType = XWandUtils.getPrimitiveType(firstDecl);
        final short secondType = XWandUtils.getPrimitiveType(secondDecl);
        // When the first primitive type is -1 or the two primitive types differ, the default texts
        // are compared as plain strings. Only when both sides report the same primitive type does
        // the type-aware x_equals comparison run.
        if (firstType == -1 || firstType != secondType) {
          m_defModified = Boolean.valueOf(!DiffUtils.equals(firstDef, secondDef));
        } else {
          // x_equals receives both owner schemas, the shared primitive type, the namespace URI map
          // and the QName comparator, so the two default texts are judged using their declared
          // type and namespaces rather than raw text alone.
          m_defModified = Boolean.valueOf(!DiffUtils.x_equals(firstDecl.getOwnerXMLSchema(),
                  secondDecl.getOwnerXMLSchema(),
              firstDef, secondDef, firstType,
                  m_inInfo.getNamespaceURIMap(), m_inInfo.getQNameComparator()));
        }
      } else {
        m_defModified = Boolean.FALSE;
      }
    }
    return m_defModified.booleanValue();
  }

  /**
   * 要素のフィナル属性が変更されたかどうかを判定します。
   * 
   * @return フィナル属性が変更されている場合は <code>true</code>
   */
  @Override
  public boolean isFinalModified() {
    if (m_finModified == null) {
      final ElementDecl firstDecl = getFirstElementDecl();
      final ElementDecl secondDecl = getSecondElementDecl();
      if (isTargetClass(firstDecl, secondDecl, "isFinalModified")) {
        // Final values are compared through DiffUtils.hasSameFinalOfElementDecl, mirroring the
        // block check.
        m_finModified = Boolean.valueOf(!DiffUtils.hasSameFinalOfElementDecl(
            firstDecl.getFinal(), secondDecl.getFinal()));
      } else {
        m_finModified = Boolean.FALSE;
      }
    }
    return m_finModified.booleanValue();
  }

  /**
   * 要素の定数値属性が変更されたかどうかを判定します。
   * 
   * @return 定数値属性が変更されている場合は <code>true</code>
   */
  @Override
  public boolean isFixedModified() {
    if (m_fixedModified == null) {
      final ElementDecl firstDecl = getFirstElementDecl();
      final ElementDecl secondDecl = getSecondElementDecl();
      if (isTargetClass(firstDecl, secondDecl, "isFixedModified")) {
        final String firstFixed = firstDecl.getFixed();
        final String secondFixed = secondDecl.getFixed();
        final short firstType = XWandUtils.getPrimitiveType(firstDecl);
        final short secondType = XWandUtils.getPrimitiveType(secondDecl);
        // Applies the same choice as isDefaultModified: plain string comparison unless both sides
        // share a primitive type other than -1.
        if (firstType == -1 || firstType != secondType) {
          m_fixedModified = Boolean.valueOf(!DiffUtils.equals(firstFixed, secondFixed));
        } else {
          m_fixedModified = Boolean.valueOf(!DiffUtils.x_equals(firstDecl.getOwnerXMLSchema(),
                  secondDecl.getOwnerXMLSchema(),
              firstFixed, secondFixed, firstType,
                  m_inInfo.getNamespaceURIMap(), m_inInfo.getQNameComparator()));
        }
      } else {
        m_fixedModified = Boolean.FALSE;
      }
    }
    return m_fixedModified.booleanValue();
  }

  /**
   * フォーム属性が変更されたかどうかを判定します。
   * 
   * @return フォーム属性が変更されている場合は <code>true</code>
   */
  @Override
  public boolean isFormModified() {
    if (m_formModified == null) {
      final ElementDecl firstDecl = getFirstElementDecl();
      final ElementDecl secondDecl = getSecondElementDecl();
      if (isTargetClass(firstDecl, secondDecl, "isFormModified")) {
        m_formModified = Boolean.valueOf(!DiffUtils.equals(firstDecl.getForm(),
            secondDecl.getForm()));
      } else {
        m_formModified = Boolean.FALSE;
      }
    }
    return m_formModified.booleanValue();
  }

  /**
   * システムIDが変更されたかどうかを判定します。
   * 
   * @return 要素の所属ファイルが変更された場合は <code>true</code>
   */
  @Override
  public boolean isSystemIdModified() {
    if (m_sysIdModified == null) {
      final ElementDecl firstDecl = getFirstElementDecl();
      final ElementDecl secondDecl = getSecondElementDecl();
      // This check runs only when the option enables system ID processing for elements. Otherwise
      // the answer is false without calling isTargetClass.
      if (m_option.isProcSystemIdOfElemEnabled() && isTargetClass(firstDecl, secondDecl, "isSystemIdModified")) {
        final XMLSchema first = firstDecl.getOwnerXMLSchema();
        final XMLSchema second = secondDecl.getOwnerXMLSchema();
        // If the input's diff info map already treats the two owner schemas as equivalent, the
        // answer is false without a further test. Otherwise DiffUtils.isEquivalent decides.
        if (!m_inInfo.getDiffInfoMap().isEquivalent(first, second)) {
          m_sysIdModified = Boolean.valueOf(!DiffUtils.isEquivalent(first, second, m_inInfo, m_option));
        } else {
          m_sysIdModified = Boolean.FALSE;
        }
      } else {
        m_sysIdModified = Boolean.FALSE;
      }
    }
    return m_sysIdModified.booleanValue();
  }

  /**
   * 要素のシンプルタイプの差分情報を取得します。
   * 
   * @return 要素のシンプルタイプの差分情報
   */
  public SimpleTypeDiffInfo getSimpleTypeDiffInfo() {
    if (m_simpleTypeDiffInfo == null) {
      final ElementDecl firstDecl = getFirstElementDecl();
      final ElementDecl secondDecl = getSecondElementDecl();
      // When isTargetClass rejects the pair, the field stays null, so this check is repeated on
      // every call instead of being cached.
      if (isTargetClass(firstDecl, secondDecl, "getSimpleTypeDiffInfo")) {
      final SimpleType firstType = firstDecl.getSimpleType();
      final SimpleType secondType = secondDecl.getSimpleType();
        m_simpleTypeDiffInfo = new SimpleTypeDiffInfoImpl(getTaxonomySetDiffInfo(), this, firstType, secondType, m_inInfo,
          m_option);
    }
    }
    // The child diff is built whenever the pair is a target, but it is returned only when it
    // reports isDifferent. Otherwise callers get null, which is how isModified detects "no
    // change".
    return m_simpleTypeDiffInfo != null && m_simpleTypeDiffInfo.isDifferent() ? m_simpleTypeDiffInfo : null;
  }

  /**
   * 要素のコンテンツタイプの差分情報を取得します。
   * 
   * @return 要素のコンテンツタイプの差分情報
   */
  public ContentTypeDiffInfo getContentTypeDiffInfo() {
    if (m_conTypeDiffInfo == null) {
      final ElementDecl firstDecl = getFirstElementDecl();
      final ElementDecl secondDecl = getSecondElementDecl();
      if (isTargetClass(firstDecl, secondDecl, "getContentTypeDiffInfo")) {
        final ContentType firstType = firstDecl.getContentType();
        final ContentType secondType = secondDecl.getContentType();
        // The factory chooses the content type diff object. The return statement below tolerates a
        // null result.
        m_conTypeDiffInfo = DiffUtils.createContentTypeDiffInfo(getTaxonomySetDiffInfo(), this, firstType, secondType,
          m_inInfo, m_option);
      }
    }
    return m_conTypeDiffInfo != null && m_conTypeDiffInfo.isDifferent() ? m_conTypeDiffInfo : null;
  }

  /**
   * ユーザー定義情報属性に関する差分情報一覧を取得します。
   * 
   * @return ユーザー定義情報属性に関する差分情報一覧
   */
  public DiffInfoList getUserAttrDiffInfoList() {
    if (m_userAttrDiffInfoList == null) {
      // Assigned before the gates so that a rejected pair is cached as an empty list and never
      // recomputed.
      m_userAttrDiffInfoList = EMPTY_DIFF_INFO_LIST;
      final ElementDecl firstDecl = getFirstElementDecl();
      final ElementDecl secondDecl = getSecondElementDecl();
      // Requires both the user-attribute option and isTargetClass.
      if (m_option.isProcUserAttrsOfElemDeclEnabled() && isTargetClass(firstDecl, secondDecl, "getUserAttrDiffInfoList")) {
        m_userAttrDiffInfoList = getUserAttrDiffInfoList(firstDecl
            .getUserAttrs(), secondDecl.getUserAttrs(), firstDecl
            .getOwnerXMLSchema(), secondDecl.getOwnerXMLSchema(),
            SKIP_LOCAL_ATTR_SET);
      }
    }
            // Sorts the cached list on every call rather than once at caching time.
            return sort(m_userAttrDiffInfoList);
  }

  /**
   * ドキュメンテーションに関する差分情報一覧を取得します。
   * 
   * @return ドキュメンテーションに関する差分情報一覧
   */
  public DiffInfoList getDocumentationDiffInfoList() {
    if (m_documentationDiffInfoList == null) {
      m_documentationDiffInfoList = EMPTY_DIFF_INFO_LIST;
      final ElementDecl firstDecl = getFirstElementDecl();
      final ElementDecl secondDecl = getSecondElementDecl();
      if (isTargetClass(firstDecl, secondDecl, "getDocumentationDiffInfoList")) {
        m_documentationDiffInfoList = getDocumentationDiffInfoList(firstDecl.getDocumentations(), secondDecl.getDocumentations(),
          firstDecl.getOwnerXMLSchema(), secondDecl.getOwnerXMLSchema());
      }
    }
    // Unlike getUserAttrDiffInfoList, this list is returned without sorting.
    return m_documentationDiffInfoList;
  }

  /**
   * Aligns the two documentation lists and keeps a diff object for each aligned pair that differs.
   * The owner documents are passed through to both the equivalence test and each
   * XSDocumentationDiffInfoImpl.
   */
  private DiffInfoList getDocumentationDiffInfoList(final XSDocumentationList firstDocumentations,
                                                    final XSDocumentationList secondDocumentations,
                                                    final XBRLDocument fOwner,
                                                    final XBRLDocument sOwner) {
    // When both sides have no documentation, the shared empty list is returned and no diff list is
    // built.
    if (firstDocumentations.size() == 0 && secondDocumentations.size() == 0) {
      return EMPTY_DIFF_INFO_LIST;
    }
    final DiffInfoListImpl diffInfoList = new DiffInfoListImpl();
    // DiffUtils.getDiffList pairs up entries of the two lists, using the anonymous comparator to
    // decide which entries are equivalent.
    final DiffList diffList = DiffUtils.getDiffList(DiffUtils.asList(firstDocumentations),
      DiffUtils.asList(secondDocumentations),
      new DiffComparator() {
        @Override
        public boolean isEquivalent(final Object a, final Object b) {
          final XSDocumentation first = (XSDocumentation)a;
          final XSDocumentation second = (XSDocumentation)b;
          // Equivalence is judged against the XBRL root diff info and both owner documents, not by
          // the documentation objects alone.
          return DiffUtils.isEquivalent(getXBRLRootDiffInfo(), first, second, fOwner, sOwner, m_inInfo, m_option);
        }
      }, m_inInfo, m_option);
    final int size = diffList.size();
    // Every aligned pair gets a diff object, but only those that report isDifferent are added. If
    // no pair differs, the result is an empty DiffInfoListImpl.
    for (int i = 0; i < size; i++) {
      final XSDocumentation first = (XSDocumentation)diffList.getFirst(i);
      final XSDocumentation second = (XSDocumentation)diffList.getSecond(i);
      final XSDocumentationDiffInfoImpl info = new XSDocumentationDiffInfoImpl(getTaxonomySetDiffInfo(), this, first, second, fOwner, sOwner,
        m_inInfo, m_option);
      if (info.isDifferent()) {
        diffInfoList.add(info);
      }
    }
    return diffInfoList;
  }

  // 要素定義の追加・削除による更新を許可します。
  @Override
  protected boolean canUpdateAddedRemoved() {
    // Allows updateAddedRemoved to be used for element declarations that exist on only one side.
    return true;
  }

  // 要素定義を追加または削除します。
  @Override
  protected boolean updateAddedRemoved(final boolean toFirst) throws XBRLProcessorException {
    final ElementDecl firstDecl = getFirstElementDecl();
    final ElementDecl secondDecl = getSecondElementDecl();
    // Finds the XMLSchemaDiffInfo starting from the parent diff info. It supplies the schemas, and
    // a declaration is added into one of them.
    final XMLSchemaDiffInfo xsdi = (XMLSchemaDiffInfo)DiffUtils.getDiffInfoFromDescendantsOrSelf(
        getParentDiffInfo(), XMLSchemaDiffInfo.class);
    final XMLSchema first;
    final XMLSchema second;
    // When no schema diff info is found, both schemas stay null. Every branch below then fails its
    // guard, and the method returns false.
    if (xsdi != null) {
      first = xsdi.getFirstXMLSchema();
      second = xsdi.getSecondXMLSchema();
    } else {
      first = null;
      second = null;
    }

    // 追加する要素定義の親項目を取得します。
    final DiffInfo parentDiffInfo = getParentDiffInfo();
    // A missing parent diff info leaves both parent objects null, which also blocks every branch
    // below.
    final Object parent1 = (parentDiffInfo != null) ? parentDiffInfo.getFirstObject() : null;
    final Object parent2 = (parentDiffInfo != null) ? parentDiffInfo.getSecondObject() : null;
    // 種別 1: 第2文書にのみ存在, 2: 第1文書にのみ存在
    if (getType() == 1 && secondDecl != null) {
      if (toFirst && first != null && parent1 != null) {
        return addElementDecl(first, parent1, parent2, secondDecl, toFirst);
      }
      if (!toFirst && second != null && parent2 != null) {
        // Both removal results are stored before combining them, so the declaration is removed
        // even when some referring links could not be removed.
        final boolean linkResult = removeReferringLinks(parent2, secondDecl, toFirst);
        final boolean declResult = removeElementDecl(parent2, secondDecl);
        return linkResult && declResult;
      }
    } else if (getType() == 2 && firstDecl != null) {
      // Type 2 mirrors type 1: with toFirst the first-only declaration is removed, otherwise it is
      // copied into the second document.
      if (toFirst && first != null && parent1 != null) {
        final boolean linkResult = removeReferringLinks(parent1, firstDecl, toFirst);
        final boolean declResult = removeElementDecl(parent1, firstDecl);
        return linkResult && declResult;
      }
      if (!toFirst && second != null && parent2 != null) {
        return addElementDecl(second, parent2, parent1, firstDecl, toFirst);
      }
    }
    // Reached for any other type, a missing declaration, or missing schemas or parents.
    return false;
  }

  // 置換グループ・タイプ・名前の更新を許可します。
  @Override
  public boolean canUpdate(final ModifiedInfo info) {
    final String label = info.getRawLabel();
    // These three labels are handled directly by init_sub and update_sub here. Every other label
    // is left to the superclass.
    if ("SubstitutionGroup".equals(label) || "Type".equals(label) || "Name".equals(label)) {
      return true;
    }
    return super.canUpdate(info);
  }

  // 要素定義の変更項目の初期化を実行します。
  @Override
  protected boolean init_sub(final ModifiedInfo info, final boolean toFirst) {
    final String label = info.getRawLabel();
    final ElementDecl firstDecl = getFirstElementDecl();
    final ElementDecl secondDecl = getSecondElementDecl();
    // If the substitution group already matches after namespace mapping, nothing is changed.
    // Otherwise setSubstitutionGroup is called with init true, which clears the attribute once the
    // target group element is found to exist.
    if ("SubstitutionGroup".equals(label) && firstDecl != null && secondDecl != null) {
      final String firstURI = firstDecl.getSubstitutionGroupNamespaceURI();
      final String firstName = firstDecl.getSubstitutionGroupLocalName();
      final String secondURI = secondDecl.getSubstitutionGroupNamespaceURI();
      final String secondName = secondDecl.getSubstitutionGroupLocalName();
      if (equals(firstName, secondName) && equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstURI), secondURI)) {
        return true;
      } else if (toFirst) {
        // When writing into the first document, the second namespace is translated back through
        // getFirstURI. The other direction uses getSecondURI.
        return setSubstitutionGroup(firstDecl, m_inInfo.getNamespaceURIMap().getFirstURI(secondURI), secondName, true);
      } else {
        return setSubstitutionGroup(secondDecl, m_inInfo.getNamespaceURIMap().getSecondURI(firstURI), firstName, true);
      }
    } else if ("Type".equals(label) && firstDecl != null && secondDecl != null) {
      final String firstURI = firstDecl.getTypeNamespaceURI();
      final String firstName = firstDecl.getTypeLocalName();
      final String secondURI = secondDecl.getTypeNamespaceURI();
      final String secondName = secondDecl.getTypeLocalName();
      if (equals(firstName, secondName) && equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstURI), secondURI)) {
        return true;
      } else if (toFirst) {
        // Type initialisation follows the same rule: translate the namespace, confirm the type
        // exists, then clear the attribute.
        return setType(firstDecl, m_inInfo.getNamespaceURIMap().getFirstURI(secondURI), secondName, true);
      } else {
        return setType(secondDecl, m_inInfo.getNamespaceURIMap().getSecondURI(firstURI), firstName, true);
      }
    } else if ("Name".equals(label) && firstDecl != null && secondDecl != null) {
      // Name needs no initialisation step. The rename happens entirely in update_sub.
      return true;
    }
    // Labels not handled above, or pairs with a missing declaration, fall through to the
    // superclass.
    return super.init_sub(info, toFirst);
  }

  // 要素定義の変更項目の更新を実行します。
  @Override
  protected boolean update_sub(final ModifiedInfo info, final boolean toFirst) {
    final String label = info.getRawLabel();
    final ElementDecl firstDecl = getFirstElementDecl();
    final ElementDecl secondDecl = getSecondElementDecl();
    // Same comparison as in init_sub, but with init false, so the mapped namespace and local name
    // are actually written.
    if ("SubstitutionGroup".equals(label) && firstDecl != null && secondDecl != null) {
      final String firstURI = firstDecl.getSubstitutionGroupNamespaceURI();
      final String firstName = firstDecl.getSubstitutionGroupLocalName();
      final String secondURI = secondDecl.getSubstitutionGroupNamespaceURI();
      final String secondName = secondDecl.getSubstitutionGroupLocalName();
      if (equals(firstName, secondName) && equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstURI), secondURI)) {
        return true;
      } else if (toFirst) {
        return setSubstitutionGroup(firstDecl, m_inInfo.getNamespaceURIMap().getFirstURI(secondURI), secondName, false);
      } else {
        return setSubstitutionGroup(secondDecl, m_inInfo.getNamespaceURIMap().getSecondURI(firstURI), firstName, false);
      }
    } else if ("Type".equals(label) && firstDecl != null && secondDecl != null) {
      final String firstURI = firstDecl.getTypeNamespaceURI();
      final String firstName = firstDecl.getTypeLocalName();
      final String secondURI = secondDecl.getTypeNamespaceURI();
      final String secondName = secondDecl.getTypeLocalName();
      if (equals(firstName, secondName) && equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstURI), secondURI)) {
        return true;
      } else if (toFirst) {
        return setType(firstDecl, m_inInfo.getNamespaceURIMap().getFirstURI(secondURI), secondName, false);
      } else {
        return setType(secondDecl, m_inInfo.getNamespaceURIMap().getSecondURI(firstURI), firstName, false);
      }
    } else if ("Name".equals(label) && firstDecl != null && secondDecl != null) {
      final String firstName = firstDecl.getName();
      final String secondName = secondDecl.getName();
      if (!equals(firstName, secondName)) {
        if (toFirst) {
          // After the declaration is renamed, changeElementNamesOfTaxonomySet receives the old
          // name so that other references in the taxonomy set can be renamed too.
          firstDecl.setName(secondName);
          changeElementNamesOfTaxonomySet(firstDecl, firstName);
        } else {
          secondDecl.setName(firstName);
          changeElementNamesOfTaxonomySet(secondDecl, secondName);
        }
      }
      // Returns early, so a Name update never reaches the superclass update or the user attribute
      // cleanup below.
      return true;
    } else if (INIT_NAME.contains(label) && firstDecl != null && secondDecl != null) {
      final InfoUpdaterInt iui = (InfoUpdaterInt)info;
      if (toFirst) {
        iui.initFirst();
      } else {
        iui.initSecond();
      }
    }
    // Only labels not handled above reach this point. After a successful update, the matching user
    // attribute is passed to cleanUserAttrs.
    final boolean result = super.update_sub(info, toFirst);
    if (result && firstDecl != null && secondDecl != null) {
      // For example, the label "Final" yields "final". Labels absent from the map, such as
      // "Default"'s neighbours outside it, yield null and skip the cleanup.
      final String name = (String)LABEL_TO_NAME.get(label);
      if (name != null) {
        cleanUserAttrs(null, name, firstDecl.getUserAttrs(), secondDecl.getUserAttrs(), toFirst);
      }
    }
    return result;
  }

  // 要素定義の追加または削除時に更新対象となるXBRLリンク情報のUBIを計算します。
  @Override
  protected short getUpdateTargetAddedRemovedUBI(final RootDiffInfo firstInfo, final RootDiffInfo secondInfo) {
    final ElementDecl firstDecl = getFirstElementDecl();
    final ElementDecl secondDecl = getSecondElementDecl();
    // Stays -1 when neither one-sided case applies. In that case the superclass value is returned
    // unchanged.
    short target = -1;
    if (getType() == 1 && secondDecl != null) {
      target = getUpdateTargetOfLink(secondDecl);
    } else if (getType() == 2 && firstDecl != null) {
      target = getUpdateTargetOfLink(firstDecl);
    }
    // getUpdateTargetOfLink starts from 3 and only ANDs, so its result is always between 0 and 3,
    // and the mask is applied whenever it ran. For example, super 3 masked by 1 gives 1.
    return (target >= 0) ? (short)(super.getUpdateTargetAddedRemovedUBI(firstInfo, secondInfo) & target) : super.getUpdateTargetAddedRemovedUBI(
      firstInfo, secondInfo);
  }

  private void changeElementNamesOfTaxonomySet(final ElementDecl newInstance, final String oldName) {
    final XMLSchema owner = newInstance.getOwnerXMLSchema();
    // NSChanger is invoked only when the owner schema's data properties have automatic namespace
    // correction disabled.
    if (!((XMLSchemaInt)owner).getDataProperties().isAutoNSCorrectionEnabled()) {
      NSChanger.changeElementNamesOfTaxonomySet(owner.getOwnerTaxonomySet(), newInstance.getNamespace(), oldName, newInstance.getName());
    }
  }

  /**
   * Parameter parent1 is always the destination parent and parent2 the source parent. Callers swap
   * them for the second-document direction, together with the owner schema.
   */
  private boolean addElementDecl(final XMLSchema owner,
                                 final Object parent1,
                                 final Object parent2,
                                 final ElementDecl newDecl,
                                 final boolean toFirst) throws XBRLProcessorException {
    // The source type namespace is translated into the destination document's namespace before the
    // existence check.
    final String uri = (toFirst) ? m_inInfo.getNamespaceURIMap().getFirstURI(newDecl.getTypeNamespaceURI())
        : m_inInfo.getNamespaceURIMap().getSecondURI(newDecl.getTypeNamespaceURI());
    final String name = newDecl.getTypeLocalName();
    // The copy is refused, returning false, when the type does not exist in the destination
    // taxonomy set.
    if (!XWandUtils.existsDerivedType(owner.getOwnerTaxonomySet(), uri, name)) {
      return false;
    }

    final String gURI = (toFirst) ? m_inInfo.getNamespaceURIMap().getFirstURI(newDecl.getSubstitutionGroupNamespaceURI())
        : m_inInfo.getNamespaceURIMap().getSecondURI(newDecl.getSubstitutionGroupNamespaceURI());
    final String gName = newDecl.getSubstitutionGroupLocalName();
    // Likewise, the substitution group head element must already exist in the destination taxonomy
    // set.
    if (!XWandUtils.existsElementDecl(owner.getOwnerTaxonomySet(), gURI, gName)) {
      return false;
    }

    // An empty declaration is created and placed before its content is imported. The position is
    // taken from the next sibling of the source declaration.
    final ElementDecl decl = owner.createElementDecl();
    final Object next = getNextSibling(parent2, newDecl, toFirst);
    insertElementDecl(parent1, decl, next);
    final TaxonomySetImporter tsi = getTaxonomySetImporter(toFirst);
    putValueIMP(newDecl, decl, toFirst);
    try {
      // importElementDecl fills the new declaration from the source one. Success is the only path
      // that returns true.
      tsi.importElementDecl(decl, newDecl);
      return true;
    } catch (final XBRLDataException e) {
      // On an import error, the already inserted declaration is removed only when the option
      // enables removing error components. Otherwise it stays in place, and false is still
      // returned.
      if (m_option.isRemoveErrorComponentEnabled()) {
        removeElementDecl(parent1, decl);
      }
    }
    return false;
  }

  @Override
  protected final List getChildren(final Object owner) {
    // Returns the element declarations of a schema or the particles of a model group. Any other
    // owner yields null.
    List list = null;
    if (owner instanceof XMLSchema) {
      list = DiffUtils.asList(((XMLSchema)owner).getElementDecls());
    } else if (owner instanceof ModelGroup) {
      list = DiffUtils.asList(((ModelGroup)owner).getParticlesEx());
    }
    return list;
  }

  private void insertElementDecl(final Object owner, final ElementDecl newDecl, final Object next) {
    if (owner instanceof XMLSchema) {
      Object newNext = next;
      // If the sibling found on the other side is not a child of this owner, null is passed as the
      // position instead.
      if (newNext != null && !((XMLSchema)owner).getElementDecls().contains((ElementDecl)newNext)) {
        newNext = null;
      }
      ((XMLSchema)owner).insertElementDecl(newDecl, (ElementDecl)newNext);
    } else if (owner instanceof ModelGroup) {
      Object newNext = next;
      // Same check for model groups, against their particle list.
      if (newNext != null && !((ModelGroup)owner).getParticlesEx().contains((Particle)newNext)) {
        newNext = null;
      }
      ((ModelGroup)owner).insertParticle(newDecl, (Particle)newNext);
    }
  }

  /**
   * Returns false without changing anything when the owner is neither a schema nor a model group.
   */
  private boolean removeElementDecl(final Object owner, final ElementDecl decl) {
    if (owner instanceof XMLSchema) {
      ((XMLSchema)owner).removeElementDecl(decl);
    } else if (owner instanceof ModelGroup) {
      ((ModelGroup)owner).removeParticle(decl);
    } else {
      return false;
    }
    return true;
  }

  private boolean removeReferringLinks(final Object owner, final ElementDecl decl, final boolean toFirst) {
    // Becomes true as soon as any single removeLink call fails. Later links are still processed.
    boolean notRemoved = false;
    if (owner instanceof XMLSchema || owner instanceof ModelGroup) {
      final TaxonomySet taxonomy = decl.getOwnerXMLSchema().getOwnerTaxonomySet();
      for (final Link link : XWandUtils.getReferringLinks(decl)) {
        if (link instanceof RelationLink) {
          final RelationLink rLink = (RelationLink)link;
          final LinkList children = rLink.getChildren();
          // Walks indices from the last down, which keeps earlier indices valid if removals shrink
          // these lists.
          for (int j = children.size() - 1; j >= 0; j--) {
            final LinkInformationList infoList = rLink.getLinkInformationList((RelationLink)children.get(j));
            for (int k = infoList.size() - 1; k >= 0; k--) {
              final LinkModel model = infoList.get(k).getOwnerLinkModel();
              if (model != null) {
                notRemoved |= !removeLink(taxonomy, model, toFirst);
              }
            }
          }
          // Also removes arcs where this declaration is the child, by asking each parent for its
          // link information toward this link.
          final LinkList parents = rLink.getParents();
          for (int j = parents.size() - 1; j >= 0; j--) {
            final LinkInformationList infoList = ((RelationLink)parents.get(j)).getLinkInformationList(rLink);
            for (int k = infoList.size() - 1; k >= 0; k--) {
              final LinkModel model = infoList.get(k).getOwnerLinkModel();
              if (model != null) {
                notRemoved |= !removeLink(taxonomy, model, toFirst);
              }
            }
          }
        } else if (link instanceof ResourceLink) {
          final ResourceLink rLink = (ResourceLink)link;
          // For resource links, every resource attached to this declaration contributes its link
          // models.
          final ResourceList resources = rLink.getResources(decl);
          for (int j = resources.size() - 1; j >= 0; j--) {
            final LinkInformationList infoList = rLink.getLinkInformationList(decl, resources.get(j));
            for (int k = infoList.size() - 1; k >= 0; k--) {
              final LinkModel model = infoList.get(k).getOwnerLinkModel();
              if (model != null) {
                notRemoved |= !removeLink(taxonomy, model, toFirst);
              }
            }
          }
        }
      }
    }
    // True when every attempted removal succeeded, including the case where nothing referred to
    // the declaration.
    return !notRemoved;
  }

  private short getUpdateTargetOfLink(final ElementDecl decl) {
    final XBRLRootDiffInfo rootInfo = getXBRLRootDiffInfo();
    // Starts with both low bits set. Each link model diff found through the root diff info can
    // only clear bits. Without a root diff info, the result is 3.
    short target = 3;
    if (rootInfo != null) {
      for (final Link link : XWandUtils.getReferringLinks(decl)) {
        if (link instanceof RelationLink) {
          final RelationLink rLink = (RelationLink)link;
          final LinkList children = rLink.getChildren();
          for (int j = children.size() - 1; j >= 0; j--) {
            final LinkInformationList infoList = rLink.getLinkInformationList((RelationLink)children.get(j));
            for (int k = infoList.size() - 1; k >= 0; k--) {
              final LinkModel model = infoList.get(k).getOwnerLinkModel();
              if (model != null) {
                final DiffInfo diffInfo = DiffUtils.getLinkModelDiffInfo(rootInfo, model);
                if (diffInfo != null) {
                  // For example, 3 & 2 gives 2, and a later 1 brings it to 0. Once cleared, a bit
                  // never returns.
                  target &= diffInfo.getUpdateTargetUBI();
                }
              }
            }
          }
          final LinkList parents = rLink.getParents();
          for (int j = parents.size() - 1; j >= 0; j--) {
            final LinkInformationList infoList = ((RelationLink)parents.get(j)).getLinkInformationList(rLink);
            for (int k = infoList.size() - 1; k >= 0; k--) {
              final LinkModel model = infoList.get(k).getOwnerLinkModel();
              if (model != null) {
                final DiffInfo diffInfo = DiffUtils.getLinkModelDiffInfo(rootInfo, model);
                if (diffInfo != null) {
                  target &= diffInfo.getUpdateTargetUBI();
                }
              }
            }
          }
        } else if (link instanceof ResourceLink) {
          final ResourceLink rLink = (ResourceLink)link;
          final ResourceList resources = rLink.getResources(decl);
          for (int j = resources.size() - 1; j >= 0; j--) {
            final LinkInformationList infoList = rLink.getLinkInformationList(decl, resources.get(j));
            for (int k = infoList.size() - 1; k >= 0; k--) {
              final LinkModel model = infoList.get(k).getOwnerLinkModel();
              if (model != null) {
                final DiffInfo diffInfo = DiffUtils.getLinkModelDiffInfo(rootInfo, model);
                if (diffInfo != null) {
                  target &= diffInfo.getUpdateTargetUBI();
                }
              }
            }
          }
        }
      }
    }
    return target;
  }

  private boolean setType(final ElementDecl p, final String uri, final String name, final boolean init) {
    // The existence check uses the target namespace and name even in init mode. So the attribute
    // is cleared only if the type it would later receive exists.
    if (XWandUtils.existsDerivedType(p.getOwnerXMLSchema().getOwnerTaxonomySet(), uri, name)) {
      // init clears the type reference. The non-init call from update_sub writes the translated
      // namespace and name.
      if (init) {
        p.setType(null, null);
      } else {
        p.setType(uri, name);
      }
      return true;
    }
    return false;
  }

  private boolean setSubstitutionGroup(final ElementDecl p, final String uri, final String name, final boolean init) {
    // Mirrors setType, but requires an existing element declaration as the substitution group
    // head.
    if (XWandUtils.existsElementDecl(p.getOwnerXMLSchema().getOwnerTaxonomySet(), uri, name)) {
      if (init) {
        p.setSubstitutionGroup(null, null);
      } else {
        p.setSubstitutionGroup(uri, name);
      }
      return true;
    }
    return false;
  }
}
