/*
 * Holds the behaviour shared by diff entries that pair an object from a first model with one from
 * a second XBRL model, which is either a taxonomy set or an instance. On construction each entry
 * registers itself in the DiffInfoMap and records the first/second pair as equivalent, and
 * subclass hooks can turn either step off. canUpdate, initFirst/initSecond and
 * updateFirst/updateSecond route by getType: types 1 and 2 go to overridable hooks, while type 3
 * copies each modified property through a reflective set<Label> method and then recurses into
 * child entries. The UBI methods read the root's base-to-first and base-to-second diffs to build a
 * bit mask (1 means first, 2 means second, 0 means neither), which decides which side is written
 * and which entries count as conflicting. The other helpers find an object's counterpart on the
 * other side, keep the importer and URI/system-id maps in step, and rebuild XLink declarations,
 * relation links and resource links on the side being written.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceImporter;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DocumentFragment;

/**
 * XBRLの差分情報の実装の基底クラス．<br>
 * 
 */
public abstract class XBRLDiffInfoImpl
    extends DiffInfoImpl
    implements XBRLDiffInfo
{
  /**
   * Cache for canUpdate(): -1 means not yet computed, 0 means false and 1 means true. Only
   * registCanUpdate writes it and nothing resets it, so the first answer sticks for the life of
   * this entry.
   */
  private short m_canUpdate = -1;

  /**
   * Cache for getUpdateTargetUBI(): -1 means not yet computed, otherwise a mask from 0 to 3 where
   * bit 1 selects the first side and bit 2 the second. It is written once through
   * registGetUpdateTargetUBI and never cleared.
   */
  private short m_updateTarget = -1;

  /**
   * Holds the cached child arrays. It stays null until one of the three synchronized getters first
   * runs, and that getter creates it.
   */
  private DiffInfoHolder m_diffInfoHolder;

  /**
   * コンストラクタ．<br>
   * 
   * @param rootDiffInfo ルートの差分情報
   * @param parentDiffInfo 親の差分情報
   * @param firstObject 上段オブジェクト
   * @param secondObject 下段オブジェクト
   * @param inInfo 内部情報
   * @param option 差分情報取得オプション
   */
  public XBRLDiffInfoImpl(XBRLRootDiffInfo rootDiffInfo, DiffInfo parentDiffInfo, Object firstObject,
      Object secondObject, InnerInformation inInfo, DiffOption option)
  {
    // The superclass must store the objects, inner information and options first, because
    // makeDiffInfoMap reads getFirstObject, m_inInfo and m_option.
    super(rootDiffInfo, parentDiffInfo, firstObject, secondObject, inInfo, option);
    // Registration runs inside this constructor, so subclass overrides of isRegistedToDiffInfoMap,
    // makeDiffInfoMap_sub and the other hooks execute before the subclass's own constructor body
    // and field initialisers. Such overrides must not rely on subclass fields.
    makeDiffInfoMap();
  }

  /**
   * Casts getRootDiffInfo to the XBRL root type. A root of any other type raises
   * ClassCastException here and in every method that calls this one.
   */
  public final XBRLRootDiffInfo getXBRLRootDiffInfo()
  {
    return (XBRLRootDiffInfo) getRootDiffInfo();
  }

  /**
   * Returns null for instance diffs, so callers must check for null before using the result.
   */
  protected TaxonomySetDiffInfo getTaxonomySetDiffInfo()
  {
    XBRLRootDiffInfo rootDiffInfo = getXBRLRootDiffInfo();
    return rootDiffInfo instanceof TaxonomySetDiffInfo ? (TaxonomySetDiffInfo) rootDiffInfo
        : null;
  }

  /**
   * The counterpart of getTaxonomySetDiffInfo: it yields null whenever the root is not an
   * InstanceDiffInfo.
   */
  protected InstanceDiffInfo getInstanceDiffInfo()
  {
    XBRLRootDiffInfo rootDiffInfo = getXBRLRootDiffInfo();
    return rootDiffInfo instanceof InstanceDiffInfo ? (InstanceDiffInfo) rootDiffInfo : null;
  }

  protected DiffInfoList getUserAttrDiffInfoList(UserAttrList firstUserAttrs,
      UserAttrList secondUserAttrs, XBRLDocument firstDocument, XBRLDocument secondDocument)
  {
    // A null ignore set means no namespace is skipped when user attributes are compared.
    return getUserAttrDiffInfoList(firstUserAttrs, secondUserAttrs, firstDocument, secondDocument,
        null);
  }

  protected DiffInfoList getUserAttrDiffInfoList(UserAttrList firstUserAttrs,
      UserAttrList secondUserAttrs, XBRLDocument firstDocument, XBRLDocument secondDocument,
      java.util.Set ignoreNamespaces)
  {
    // Delegates to DiffUtils and passes this entry as the parent of the entries it builds,
    // together with the root, the inner information and the options shared by the whole
    // comparison.
    return DiffUtils.getUserAttrDiffInfoList(getXBRLRootDiffInfo(), this, firstUserAttrs,
        secondUserAttrs, firstDocument, secondDocument, ignoreNamespaces, m_inInfo, m_option);
  }

  /**
   * Registers this entry under each non-null side object, but only when the subclass allows it and
   * the pair actually differs or the option also asks for identical pairs to be registered.
   * Equivalence is recorded separately and does not depend on any difference, but it needs both
   * objects. Example: first object present and second null gives a registration under the first
   * object only and no equivalence pair.
   */
  private void makeDiffInfoMap()
  {
    Object firstObject = getFirstObject();
    Object secondObject = getSecondObject();
    DiffInfoMap diffInfoMap = m_inInfo.getDiffInfoMap();
    if (isRegistedToDiffInfoMap() && (isDifferent() || m_option.isRegistIdenticalEnabled()))
    {
      if (firstObject != null)
      {
        diffInfoMap.putDiffInfo(firstObject, this);
      }
      if (secondObject != null)
      {
        diffInfoMap.putDiffInfo(secondObject, this);
      }
      // Subclass registrations run only after this entry itself has been put into the map, so they
      // can rely on that lookup already working.
      makeDiffInfoMap_sub();
    }
    if (isRegistedToEquivalentMap() && firstObject != null && secondObject != null)
    {
      // The pair is recorded even when the two objects are identical, so that getEquivalentIMP can
      // later resolve one side from the other through the DiffInfoMap.
      diffInfoMap.registEquivalent(firstObject, secondObject);
      registEquivalentMap_sub();
    }
  }

  /**
   * サブクラスでDiffInfoMapに登録を行う場合にオーバーライドされるメソッド．<br>
   * diffである場合はDiffInfoMapに登録される．<br>
   */
  protected void makeDiffInfoMap_sub()
  {
  }

  /**
   * サブクラスでEquivalentMapに登録を行う場合にオーバーライドされるメソッド．<br>
   */
  protected void registEquivalentMap_sub()
  {
  }

  /**
   * 差分のある場合にDiffInfoMapに登録を行うかを与えるメソッド．<br>
   * false を返すと，差分がある場合でも DiffInfoMap に登録されない．<br>
   * 
   * @return isRegistedToDiffInfoMap
   */
  protected boolean isRegistedToDiffInfoMap()
  {
    // Returning false here skips both the map registration and makeDiffInfoMap_sub.
    return true;
  }

  /**
   * 同値の場合にEquivalentMapに登録を行うかを与えるメソッド．<br>
   * false を返すと，同値の場合でも EquivalentMap に登録されない．<br>
   * 
   * @return isRegistedToEquivalentMap
   */
  protected boolean isRegistedToEquivalentMap()
  {
    // Returning false skips registEquivalent and registEquivalentMap_sub for this entry.
    return true;
  }

  /**
   * 上段オブジェクトを含む XBRLDocument を返す．<br>
   * ObjectAndOwnerHolder が保持する場合のみ有効．<br>
   * 
   * @see #createObject
   * 
   * @return firstOwner
   */
  protected XBRLDocument getFirstOwnerDocument()
  {
    // The holder must have been built by createObject or createObjectDFH with an owner. A plain
    // ObjectHolder fails this cast, and a missing holder yields null.
    ObjectAndOwnerHolder holder = (ObjectAndOwnerHolder) getFirstObjectHolder();
    return holder != null ? holder.getOwnerDocument() : null;
  }

  /**
   * 下段オブジェクトを含む XBRLDocument を返す．<br>
   * ObjectAndOwnerHolder が保持する場合のみ有効．<br>
   * 
   * @see #createObject
   * 
   * @return secondOwner
   */
  protected XBRLDocument getSecondOwnerDocument()
  {
    // Follows the same rule as getFirstOwnerDocument, applied to the second side's holder.
    ObjectAndOwnerHolder holder = (ObjectAndOwnerHolder) getSecondObjectHolder();
    return holder != null ? holder.getOwnerDocument() : null;
  }

  /**
   * DiffUtils.s_equals による比較結果を返す．<br>
   * 
   * @param firstDocument 上段
   * @param secondDocument 下段
   * @param firstObject 上段
   * @param secondObject 下段
   * @param firstName 上段
   * @param secondName 下段
   * @param firstNamespace 上段
   * @param secondNamespace 下段
   * @return s_equals
   */
  protected final boolean s_equals(XBRLDocument firstDocument, XBRLDocument secondDocument,
      DocumentFragment firstObject, DocumentFragment secondObject, String firstName,
      String secondName, String firstNamespace, String secondNamespace)
  {
    // Adds the root and inner information to the caller's arguments, so subclasses only supply the
    // two fragments and their names and namespaces.
    return DiffUtils.s_equals(getXBRLRootDiffInfo(), firstDocument, secondDocument, firstObject,
        secondObject, m_inInfo, firstName, secondName, firstNamespace, secondNamespace);
  }

  /**
   * DiffUtils.s_equals による比較結果を返す．<br>
   * 
   * @param firstOwner 上段
   * @param secondOwner 下段
   * @param firstObject 上段
   * @param secondObject 下段
   * @param ignoreNamespace DiffUtils.s_equals に渡すフラグ
   * @return s_equals
   */
  protected final boolean s_equals(XBRLDocument firstOwner, XBRLDocument secondOwner,
      DocumentFragment firstObject, DocumentFragment secondObject, boolean ignoreNamespace)
  {
    // The boolean form compares the fragments with the namespace flag instead of explicit names.
    return DiffUtils.s_equals(getXBRLRootDiffInfo(), firstOwner, secondOwner, firstObject,
        secondObject, m_inInfo, ignoreNamespace);
  }

  /**
   * 上段と下段の XBRLDocument が共に対象文書である場合のみtrue を返す．<br>
   *
   * @param doc1 上段 XBRLDocument
   * @param doc2 下段 XBRLDocument
   * @return isTargetDocument
   */
  protected final boolean isTargetDocument(XBRLDocument doc1, XBRLDocument doc2)
  {
    // Both documents must be non-null and each must pass the acceptance filter of its own side. A
    // null document on either side gives false without consulting the filters.
    return doc1 != null && doc2 != null && m_inInfo.isFirstDocumentAccepted(doc1)
        && m_inInfo.isSecondDocumentAccepted(doc2);
  }

  /**
   * ソートされたリストを返す．<br>
   * 
   * @param list 差分情報リスト
   * @return sorted
   */
  protected final DiffInfoList sort(DiffInfoList list)
  {
    // Sorting is left to the inner information, so every entry of one comparison uses the same
    // order.
    return m_inInfo.sort(list);
  }

  /**
   * 指定されたXBRLDocumentが上段 (isFirst が false の場合は下段) の対象文書である場合はtrue を
   * 返す．<br>
   * 
   * @param doc XBRLDocument
   * @param isFirst true : 上段と比較
   * @return isTargetDocument
   */
  protected final boolean isTargetDocument(XBRLDocument doc, boolean isFirst)
  {
    // Unlike the two-document form, this one does no null check and hands the document straight to
    // the filter.
    return isFirst ? m_inInfo.isFirstDocumentAccepted(doc) : m_inInfo.isSecondDocumentAccepted(doc);
  }

  /** 指定されたクラスが比較クラス対象の場合はtrue を返す．<br> */
  protected final boolean isTargetClass(String clazz)
  {
    // The inner information decides, with this entry passed as context, so the same class name can
    // be accepted for one entry kind and refused for another.
    return m_inInfo.isTargetClass(this, clazz);
  }

  /** 指定された上段，下段が同時に非null となる場合，かつ対象クラスの場合のみtrue を返す．<br> */
  protected final boolean isTargetClass(Object firstObject, Object secondObject, String clazz)
  {
    // 上段と下段が共にnull でなく，対象クラスであればtrue
    return firstObject != null && secondObject != null && isTargetClass(clazz);
  }

  /**
   * ModiifedInfo を返す．<br>
   *
   * @return modifiedInfos
   */
  public synchronized ModifiedInfo[] getModifiedInfos()
  {
    // The first call creates the shared holder, whichever of the three getters runs first.
    if (this.m_diffInfoHolder == null)
    {
      this.m_diffInfoHolder = new DiffInfoHolder();
    }
    if (this.m_diffInfoHolder.m_modInfos == null)
    {
      // The superclass result is computed once and then reused. An empty array is cached too, but
      // a null result is fetched again on the next call.
      this.m_diffInfoHolder.m_modInfos = super.getModifiedInfos();
    }
    return this.m_diffInfoHolder.m_modInfos;
  }

  /**
   * DiffInfo を返す．<br>
   * 
   * @return diffInfos
   */
  public synchronized DiffInfo[] getDiffInfos()
  {
    // Same lazy caching as getModifiedInfos, applied to single child entries.
    if (this.m_diffInfoHolder == null)
    {
      this.m_diffInfoHolder = new DiffInfoHolder();
    }
    if (this.m_diffInfoHolder.m_diffInfos == null)
    {
      this.m_diffInfoHolder.m_diffInfos = super.getDiffInfos();
    }
    return this.m_diffInfoHolder.m_diffInfos;
  }

  /**
   * DiffInfoList を返す．<br>
   *
   * @return diffInfoLists
   */
  public synchronized DiffInfoList[] getDiffInfoLists()
  {
    // Same lazy caching, applied to the lists of child entries.
    if (this.m_diffInfoHolder == null)
    {
      this.m_diffInfoHolder = new DiffInfoHolder();
    }
    if (this.m_diffInfoHolder.m_diffInfoLists == null)
    {
      this.m_diffInfoHolder.m_diffInfoLists = super.getDiffInfoLists();
    }
    return this.m_diffInfoHolder.m_diffInfoLists;
  }

  /**
   * Returns every child entry unsorted, which is enough for the init passes because their results
   * are only combined with OR.
   */
  private List getAllDiffInfos_int()
  {
    return DiffUtils.getAllDiffInfos(this);
  }

  private List getAllDiffInfos_int(boolean firstToSecond)
  {
    // The update passes use this sorted form, so children are written in an order that depends on
    // the direction of the copy.
    return DiffUtils.sortDiffInfos(DiffUtils.getAllDiffInfos(this), firstToSecond);
  }

  /**
   * 修正が可能かどうかを返す．<br>
   * 
   * @return canUpdate
   */
  public final boolean canUpdate()
  {
    // Served from the cache after the first evaluation.
    if (this.m_canUpdate >= 0)
    {
      return this.m_canUpdate == 1;
    }

    // Types 1 and 2 are decided only by the canUpdateAddedRemoved hook, which is false unless a
    // subclass overrides it.
    if (getType() == 1 || getType() == 2)
    {
      return registCanUpdate(canUpdateAddedRemoved());
    }

    if (getType() == 3)
    {
      // Type 3 is updatable when at least one modified property or child entry is updatable.
      return registCanUpdate(canUpdateModified());
    }

    // 変更ではない場合はfalse
    return registCanUpdate(false);

  }

  /**
   * Stores the answer as 1 or 0 and passes it back so callers can return it in one expression.
   */
  private boolean registCanUpdate(boolean canUpdate)
  {
    if (canUpdate)
    {
      this.m_canUpdate = 1;
    }
    else
    {
      this.m_canUpdate = 0;
    }
    return canUpdate;
  }

  /**
   * By default entries of type 1 or 2 cannot be updated, so update() is never reached for them
   * through updateFirst or updateSecond.
   */
  protected boolean canUpdateAddedRemoved()
  {
    return false;
  }

  /**
   * Returns true at the first updatable item it finds, checking modified properties first, then
   * single child entries, then each element of every child list. Empty arrays give false.
   */
  protected boolean canUpdateModified()
  {
    ModifiedInfo[] modInfos = getModifiedInfos();
    DiffInfo[] diffInfos = getDiffInfos();
    DiffInfoList[] diffInfoLists = getDiffInfoLists();

    for (int i = 0; i < modInfos.length; i++)
    {
      if (modInfos[i].canUpdate())
      {
        return true;
      }
    }
    for (int i = 0; i < diffInfos.length; i++)
    {
      if (diffInfos[i].canUpdate())
      {
        return true;
      }
    }
    for (int i = 0; i < diffInfoLists.length; i++)
    {
      DiffInfoList diffInfoList = diffInfoLists[i];
      int size = diffInfoList.size();
      for (int j = 0; j < size; j++)
      {
        if (diffInfoList.get(j).canUpdate())
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * 上段の修正に先立って情報の初期化を行う．<br>
   * 変更の場合のみ，個別情報と子の差分情報の初期化を行う．<br>
   * 
   * @return initFirst
   */
  public final boolean initFirst()
  {
    // Nothing is initialised unless canUpdate() holds, so a non-updatable entry returns false
    // without touching either side.
    return canUpdate() && init(true);
  }

  /**
   * 下段の修正に先立って情報の初期化を行う．<br>
   * 変更の場合のみ，個別情報と子の差分情報の初期化を行う．<br>
   * 
   * @return initSecond
   */
  public final boolean initSecond()
  {
    // Mirror of initFirst that prepares the second side.
    return canUpdate() && init(false);
  }

  /**
   * Only type 3 is initialised, and every other type returns false. The three xwand data, argument
   * and state exceptions are swallowed and turned into false without being reported.
   */
  protected final boolean init(boolean firstToSecond)
  {
    boolean result = false;
    int type = getType();
    try
    {
      if (type == 3)
      {
        return initModified(firstToSecond, true);
      }
    }
    catch (XBRLDataException e)
    {
      result = false;
    }
    catch (XBRLIllegalArgumentException e)
    {
      result = false;
    }
    catch (XBRLIllegalStateException e)
    {
      result = false;
    }
    return result;
  }

  /**
   * ORs the result of each modified property's init and, when recursive, each child's init.
   * Because of |= every item is visited even after one succeeds, for example false then true gives
   * true with both inits run. With recursive false only this entry's properties are initialised.
   */
  protected boolean initModified(boolean firstToSecond, boolean recursive)
  {
    boolean result = false;
    ModifiedInfo[] modInfos = getModifiedInfos();
    List diffInfos = getAllDiffInfos_int();
    for (int i = 0; i < modInfos.length; i++)
    {
      // Each modified property must implement InfoUpdaterInt, otherwise this cast throws
      // ClassCastException.
      InfoUpdaterInt iu = (InfoUpdaterInt) modInfos[i];
      result |= firstToSecond ? iu.initFirst() : iu.initSecond();
    }
    if (recursive)
    {
      for (int i = 0; i < diffInfos.size(); i++)
      {
        // Child entries must also implement InfoUpdaterInt for the recursive pass to work.
        InfoUpdaterInt iu = (InfoUpdaterInt) diffInfos.get(i);
        result |= firstToSecond ? iu.initFirst() : iu.initSecond();
      }
    }
    return result;
  }

  /**
   * 上段への修正を行う．<br>
   * 
   * @see #canUpdate()
   * @see #initFirst()
   * 
   * @return updateFirst
   */
  public final boolean updateFirst()
  {
    // canUpdate() is checked first, so an entry that is not updatable never calls update() and
    // returns false.
    return canUpdate() && update(true);
  }

  /**
   * 下段への修正を行う．<br>
   * 
   * @see #canUpdate()
   * @see #initSecond()
   * 
   * @return updateSecond
   */
  public final boolean updateSecond()
  {
    // Mirror of updateFirst that writes into the second side.
    return canUpdate() && update(false);
  }

  /**
   * Dispatches on getType. Types 1 and 2 return true at once when a counterpart already exists,
   * otherwise they call the hook, and an XBRLProcessorException is reported and turned into false.
   * Type 3 copies properties and children, and any other type gives false. The three xwand
   * exceptions give false without any report.
   */
  protected final boolean update(boolean firstToSecond)
  {
    boolean result = true;
    int type = getType();
    try
    {
      if (type == 1 || type == 2)
      {
        if (isUpdated(firstToSecond))
        {
          // An existing counterpart is treated as success so the hook does not create a second
          // copy of the same object.
          return true;
        }
        try
        {
          result = updateAddedRemoved(firstToSecond);
        }
        catch (XBRLProcessorException e)
        {
          DiffUtils.reportError(e);
          result = false;
        }
      }
      else if (type == 3)
      {
        result = updateModified(firstToSecond);
      }
      else
      {
        result = false;
      }
    }
    catch (XBRLDataException e)
    {
      result = false;
    }
    catch (XBRLIllegalArgumentException e)
    {
      result = false;
    }
    catch (XBRLIllegalStateException e)
    {
      result = false;
    }
    return result;
  }

  /**
   * For type 1 with a second object, when writing into the first side, an existing equivalent of
   * that second object means the copy is already done. Type 2 checks the first object, when
   * writing into the second side, in the same way. Every other combination returns false.
   */
  private boolean isUpdated(boolean firstToSecond)
  {
    Object firstObject = getFirstObject();
    Object secondObject = getSecondObject();
    if (getType() == 1 && secondObject != null)
    {
      if (firstToSecond && getEquivalentIMP(secondObject, firstToSecond) != null)
      {
        return true;
      }
    }
    else if (getType() == 2 && firstObject != null)
    {
      if (!firstToSecond && getEquivalentIMP(firstObject, firstToSecond) != null)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Default hook that does nothing and returns false. Subclasses that can create or delete whole
   * objects override it.
   */
  protected boolean updateAddedRemoved(boolean firstToSecond)
      throws XBRLProcessorException
  {
    return false;
  }

  /**
   * Writes this entry's modified properties, then each child entry in sorted order, and ORs the
   * results. The return value of the pre-initialisation pass is ignored, and that pass covers only
   * this entry's properties, not its children.
   */
  protected boolean updateModified(boolean firstToSecond)
  {
    boolean result = false;
    ModifiedInfo[] modInfos = getModifiedInfos();
    List diffInfos = getAllDiffInfos_int(firstToSecond);

    // 個別情報が2つ以上ある場合のみ先に初期化する
    if (modInfos.length > 1)
    {
      // Non-recursive, so child entries are not cleared here. They initialise themselves only if
      // their own update path does so.
      initModified(firstToSecond, false);
    }

    for (int i = 0; i < modInfos.length; i++)
    {
      ModifiedInfo modInfo = modInfos[i];
      result |= firstToSecond ? modInfo.updateFirst() : modInfo.updateSecond();
    }
    for (int i = 0; i < diffInfos.size(); i++)
    {
      DiffInfo diffInfo = (DiffInfo) diffInfos.get(i);
      result |= firstToSecond ? diffInfo.updateFirst() : diffInfo.updateSecond();
    }
    return result;
  }

  /**
   * 個別情報が修正に対応しているかどうかを返す．<br>
   * 
   * @param modifiedInfo 個別情報
   * @return canUpdate
   */
  public boolean canUpdate(ModifiedInfo modifiedInfo)
  {
    // True if a public set<Label> method accepting that side's value class exists on either
    // object. getSetMethod reports an error for each side where the method is missing, so probing
    // an unsupported label also logs errors.
    return getSetMethod(modifiedInfo, true) != null || getSetMethod(modifiedInfo, false) != null;
  }

  /**
   * 指定された個別情報の上段情報の初期化を行う．<br>
   * 
   * @see #initFirst()
   * 
   * @param modifiedInfo 個別情報
   * @return initFirst
   */
  public final boolean initFirst(ModifiedInfo modifiedInfo)
  {
    // The property is initialised only if some setter exists. Otherwise false is returned without
    // touching the object.
    return canUpdate(modifiedInfo) && init(modifiedInfo, true);
  }

  /**
   * 指定された個別情報の下段情報の初期化を行う．<br>
   * 
   * @see #initSecond()
   * 
   * @param modifiedInfo 個別情報
   * @return initSecond
   */
  public final boolean initSecond(ModifiedInfo modifiedInfo)
  {
    // Mirror of initFirst(ModifiedInfo) for the second side.
    return canUpdate(modifiedInfo) && init(modifiedInfo, false);
  }

  /**
   * Wraps init_sub so the three xwand exceptions become false instead of propagating to the
   * caller.
   */
  protected final boolean init(ModifiedInfo modifiedInfo, boolean firstToSecond)
  {
    boolean result = true;
    try
    {
      result = init_sub(modifiedInfo, firstToSecond);
    }
    catch (XBRLDataException e)
    {
      result = false;
    }
    catch (XBRLIllegalArgumentException e)
    {
      result = false;
    }
    catch (XBRLIllegalStateException e)
    {
      result = false;
    }
    return result;
  }

  /**
   * Clears the property on the side being written by calling its setter with null. The "Id"
   * property is left alone when both objects exist, and a property that is already null counts as
   * done. A setter with a primitive parameter cannot take null, so that call is skipped but still
   * reports true. Reflection failures give false without any report.
   */
  protected boolean init_sub(ModifiedInfo modifiedInfo, boolean firstToSecond)
  {
    // Id は上段と下段が共に存在する場合は何もせずtrue
    String id = modifiedInfo.getRawLabel();
    Object firstObject = getFirstObject();
    Object secondObject = getSecondObject();
    if ("Id".equals(id) && firstObject != null && secondObject != null)
    {
      return true;
    }

    // set メソッドと対象オブジェクトが null の場合は何もせずfalse
    Method setMethod = getSetMethod(modifiedInfo, firstToSecond);
    // The target of the write is the first object when firstToSecond is true and the second object
    // otherwise. The value examined is that same side's current value.
    Object obj = firstToSecond ? getFirstObject() : getSecondObject();
    Object firstValueObject =
      firstToSecond ? modifiedInfo.getFirstValueObject() : modifiedInfo.getSecondValueObject();
    Object nullValue = null;
    if (setMethod == null || obj == null)
    {
      return false;
    }

    // 最初から初期値が null の場合は何もせずtrue
    if (equals(firstValueObject, nullValue))
    {
      return true;
    }

    try
    {
      // primitive の場合は初期化できない．
      if (!setMethod.getParameterTypes()[0].isPrimitive())
      {
        // 初期化のため null で呼び出す．
        setMethod.invoke(obj, new Object[]{nullValue});
      }
      // Reached both after a successful clear and when a primitive setter was skipped, so true
      // does not guarantee the value was changed.
      return true;
    }
    catch (Exception ex)
    {
      // Covers IllegalAccessException, InvocationTargetException and the other reflection
      // failures, none of which are reported here, unlike in update_sub.
      return false;
    }
  }

  /**
   * 指定された個別情報の上段情報の修正を行う．<br>
   * 値が primitive の場合は，Specified の情報も合わせて修正する．<br>
   * 
   * @see #updateFirst()
   * 
   * @param modifiedInfo 個別情報
   * @return updateFirst
   */
  public final boolean updateFirst(ModifiedInfo modifiedInfo)
  {
    // The setter check comes before any write, so an unsupported property returns false and leaves
    // the object unchanged.
    return canUpdate(modifiedInfo) && update(modifiedInfo, true);
  }

  /**
   * 指定された個別情報の下段情報を修正を行う．<br>
   * 値が primitive の場合は，Specified の情報も合わせて修正する．<br>
   * 
   * @see #updateSecond()
   * 
   * @param modifiedInfo 個別情報
   * @return updateSecond
   */
  public final boolean updateSecond(ModifiedInfo modifiedInfo)
  {
    // Mirror of updateFirst(ModifiedInfo) for the second side.
    return canUpdate(modifiedInfo) && update(modifiedInfo, false);
  }

  /**
   * Wraps update_sub so the three xwand exceptions raised directly by it become false. Exceptions
   * thrown inside the reflective setter arrive wrapped and are handled by processUpdateError
   * instead.
   */
  protected final boolean update(ModifiedInfo modifiedInfo, boolean firstToSecond)
  {
    boolean result = true;
    try
    {
      result = update_sub(modifiedInfo, firstToSecond);
    }
    catch (XBRLDataException e)
    {
      result = false;
    }
    catch (XBRLIllegalArgumentException e)
    {
      result = false;
    }
    catch (XBRLIllegalStateException e)
    {
      result = false;
    }
    return result;
  }

  /**
   * Copies the other side's value into the side being written. Example: first value "A", second
   * value "B" and firstToSecond true calls set<Label>("B") on the first object, while equal values
   * return true without any call. After a primitive setter, the is<Label>Specified flag is copied
   * across too.
   */
  protected boolean update_sub(ModifiedInfo modifiedInfo, boolean firstToSecond)
  {
    // 変更メソッドと対象オブジェクトが null の場合は何もせずfalse
    Method setMethod = getSetMethod(modifiedInfo, firstToSecond);
    Object obj = firstToSecond ? getFirstObject() : getSecondObject();
    Object from =
      firstToSecond ? modifiedInfo.getFirstValueObject() : modifiedInfo.getSecondValueObject();
    Object to =
      firstToSecond ? modifiedInfo.getSecondValueObject() : modifiedInfo.getFirstValueObject();
    if (setMethod == null || obj == null)
    {
      return false;
    }

    // 既に同じ値の場合は何もせずに true
    if (equals(from, to))
    {
      return true;
    }

    try
    {
      // Invoking a setter that takes a primitive with a null argument throws
      // IllegalArgumentException. That exception goes to processUpdateError and is reported there,
      // because it is not one of the three xwand types.
      setMethod.invoke(obj, new Object[]{to});
      // primitive の場合は Specified の情報も合わせる．
      if (setMethod.getParameterTypes()[0].isPrimitive())
      {
        setSpecified(modifiedInfo, firstToSecond);
      }
      return true;
    }
    catch (Exception ex)
    {
      return processUpdateError(ex);
    }
  }

  /**
   * Removes the named user attribute from the side being written, but only when the attribute is
   * present and its value is null. A null list, a null local name or a missing attribute leaves
   * everything unchanged.
   */
  protected void cleanUserAttrs(String namespace, String localName, UserAttrList firstUserAttrs,
      UserAttrList secondUserAttrs, boolean firstToSecond)
  {
    UserAttrList userAttrs = firstToSecond ? firstUserAttrs : secondUserAttrs;
    if (userAttrs == null || localName == null)
    {
      return;
    }

    int index = userAttrs.getIndex(namespace, localName);
    if (index >= 0)
    {
      Object value = userAttrs.getValue(index);
      if (value == null)
      {
        userAttrs.removeAttribute(index);
      }
    }
  }

  /**
   * Always returns false, so the caller's update fails either way. Only errors outside the
   * expected xwand kinds are reported.
   */
  protected boolean processUpdateError(Throwable ex)
  {
    // Example: an InvocationTargetException whose cause is an XBRLDataException counts as
    // expected, so nothing is reported.
    if (!isExpectedError(ex, new HashSet()))
    {
      DiffUtils.reportError(ex);
    }
    return false;
  }

  /**
   * Walks the cause chain until it finds one of the three xwand exception types. The checked set
   * stops the walk at any exception already visited, so a chain that loops back on itself still
   * ends with false.
   */
  private boolean isExpectedError(Throwable ex, Set checked)
  {
    if (ex == null || checked.contains(ex))
    {
      return false;
    }

    checked.add(ex);

    if (ex instanceof XBRLDataException
        || ex instanceof XBRLIllegalArgumentException
        || ex instanceof XBRLIllegalStateException
      )
    {
      return true;
    }

    return isExpectedError(ex.getCause(), checked);
  }

  /**
   * 修正対象を得る．<br>
   * 
   * @return updateTarget
   */
  public short getUpdateTargetUBI()
  {
    // Served from the cache after the first evaluation. The result is 0 when either base diff is
    // missing or the entry cannot be updated. Types 1 and 2 and type 3 each have their own rule,
    // and other types give 0.
    if (this.m_updateTarget >= 0)
    {
      return this.m_updateTarget;
    }

    XBRLRootDiffInfo diffInfo = getXBRLRootDiffInfo();
    RootDiffInfo rdi1 = diffInfo != null ? diffInfo.getBaseToFirstDiffInfo() : null;
    RootDiffInfo rdi2 = diffInfo != null ? diffInfo.getBaseToSecondDiffInfo() : null;
    // A three-way decision needs both base diffs, because each side's change is judged against the
    // common base.
    if (rdi1 == null || rdi2 == null || !canUpdate())
    {
      return registGetUpdateTargetUBI((short) 0);
    }

    if (getType() == 1 || getType() == 2)
    {
      return registGetUpdateTargetUBI(getUpdateTargetAddedRemovedUBI(rdi1, rdi2));
    }

    if (getType() == 3)
    {
      return registGetUpdateTargetUBI(getUpdateTargetModifiedUBI());
    }

    // 変更ではない場合は0
    return registGetUpdateTargetUBI((short) 0);
  }

  /**
   * Caches the mask in m_updateTarget and returns it, so the method can sit in a return
   * expression.
   */
  private short registGetUpdateTargetUBI(short updateTarget)
  {
    this.m_updateTarget = updateTarget;
    return updateTarget;
  }

  /**
   * Handles the case where exactly one object exists. It finds the missing counterpart through the
   * base diff roots and looks for an entry of this class in each base diff. Both found or neither
   * found gives 0, only base-to-first gives 2, and only base-to-second gives 1. Example: first
   * object only, with a matching entry in the base-to-first diff alone, gives 2.
   */
  protected short getUpdateTargetAddedRemovedUBI(RootDiffInfo rdi1, RootDiffInfo rdi2)
  {
    Object firstObject = getFirstObject();
    Object secondObject = getSecondObject();
    if ((firstObject != null && secondObject == null)
        || (firstObject == null && secondObject != null))
    {
      if (firstObject != null && rdi1 instanceof XBRLDiffInfoImpl)
      {
        // The counterpart lookup only runs when the base diff root is itself an XBRLDiffInfoImpl.
        // Otherwise the missing object stays null and its side is skipped.
        secondObject = ((XBRLDiffInfoImpl) rdi1).getEquivalentIMP(firstObject, true);
      }
      else if (secondObject != null && rdi2 instanceof XBRLDiffInfoImpl)
      {
        // Both lookups pass true as the direction, so the second object's counterpart is resolved
        // the same way as the first's.
        firstObject = ((XBRLDiffInfoImpl) rdi2).getEquivalentIMP(secondObject, true);
      }
      DiffInfoList di1 = firstObject != null ? rdi1.getDiffInfoList(firstObject) : null;
      DiffInfoList di2 = secondObject != null ? rdi2.getDiffInfoList(secondObject) : null;
      DiffInfo d1 = di1 != null ? getSameTypeDiffInfo(di1, this) : null;
      DiffInfo d2 = di2 != null ? getSameTypeDiffInfo(di2, this) : null;
      if (d1 != null && d2 != null)
      {
        return 0;
      }
      else if (d1 != null)
      {
        return 2;
      }
      else if (d2 != null)
      {
        return 1;
      }
      else
      {
        return 0;
      }
    }
    // Reached when both objects are present or both are absent. That combination is outside this
    // rule, so it is reported and scored 0.
    DiffUtils.reportError(new StringBuffer().append(
        "XBRLDiffInfoImpl.getUpdateTargetUBI():1: ").append(this).toString());
    return 0;
  }

  /**
   * ORs the masks of updatable children and skips any child that cannot be updated. Example: one
   * property with mask 1 and another with mask 2 gives 3 and returns at once, since no further bit
   * can be added. No updatable child gives 0.
   */
  protected short getUpdateTargetModifiedUBI()
  {
    short result = 0;
    ModifiedInfo[] modInfos = getModifiedInfos();
    DiffInfo[] diffInfos = getDiffInfos();
    DiffInfoList[] diffInfoLists = getDiffInfoLists();

    for (int i = 0; i < modInfos.length; i++)
    {
      ModifiedInfo modInfo = modInfos[i];
      if (modInfo.canUpdate())
      {
        result |= modInfo.getUpdateTargetUBI();
        if (result == 3)
        {
          return result;
        }
      }
    }
    for (int i = 0; i < diffInfos.length; i++)
    {
      DiffInfo d1 = diffInfos[i];
      if (d1.canUpdate())
      {
        result |= d1.getUpdateTargetUBI();
        if (result == 3)
        {
          return result;
        }
      }
    }
    for (int i = 0; i < diffInfoLists.length; i++)
    {
      DiffInfoList diffInfoList = diffInfoLists[i];
      int size = diffInfoList.size();
      for (int j = 0; j < size; j++)
      {
        DiffInfo diffInfo = diffInfoList.get(j);
        if (diffInfo.canUpdate())
        {
          result |= diffInfo.getUpdateTargetUBI();
          if (result == 3)
          {
            return result;
          }
        }
      }
    }
    return result;
  }

  /**
   * 修正対象に上段が含まれる場合に，上段の情報の初期化を行う．<br>
   * 
   * @return initFirst
   */
  public final boolean initFirstUBI()
  {
    // Bit 1 of the mask must be set, so an entry targeting only the second side is never
    // initialised on the first.
    return (getUpdateTargetUBI() & 1) > 0 && initUBI(true);
  }

  /**
   * 修正対象に下段が含まれる場合に，下段の情報の初期化を行う．<br>
   * 
   * @return initSecond
   */
  public final boolean initSecondUBI()
  {
    // Tests bit 2, the second side's bit, before initialising.
    return (getUpdateTargetUBI() & 2) > 0 && initUBI(false);
  }

  /**
   * Only type 3 is initialised here. Unlike init(), this path catches no exceptions, so xwand
   * exceptions propagate to the caller.
   */
  protected final boolean initUBI(boolean firstToSecond)
  {
    if (getType() == 3)
    {
      return initModifiedUBI(firstToSecond, true);
    }
    return false;
  }

  /**
   * Same structure as initModified but calls the UBI init methods, so each property and child
   * applies its own target mask.
   */
  protected boolean initModifiedUBI(boolean firstToSecond, boolean recursive)
  {
    boolean result = false;
    ModifiedInfo[] modInfos = getModifiedInfos();
    List diffInfos = getAllDiffInfos_int();
    for (int i = 0; i < modInfos.length; i++)
    {
      InfoUpdaterInt iu = (InfoUpdaterInt) modInfos[i];
      result |= firstToSecond ? iu.initFirstUBI() : iu.initSecondUBI();
    }
    if (recursive)
    {
      for (int i = 0; i < diffInfos.size(); i++)
      {
        InfoUpdaterInt iu = (InfoUpdaterInt) diffInfos.get(i);
        result |= firstToSecond ? iu.initFirstUBI() : iu.initSecondUBI();
      }
    }
    return result;
  }

  /**
   * 修正対象に上段が含まれる場合に，上段への修正を行う．<br>
   * 
   * @see #canUpdate()
   * @see #initFirstUBI()
   * 
   * @return updateFirst
   */
  public final boolean updateFirstUBI()
  {
    // Writes into the first side only when the mask includes bit 1.
    return (getUpdateTargetUBI() & 1) > 0 && updateUBI(true);
  }

  /**
   * 修正対象に下段が含まれる場合に，下段への修正を行う．<br>
   * 
   * @see #canUpdate()
   * @see #initSecondUBI()
   * 
   * @return updateSecond
   */
  public final boolean updateSecondUBI()
  {
    // Writes into the second side only when the mask includes bit 2.
    return (getUpdateTargetUBI() & 2) > 0 && updateUBI(false);
  }

  /**
   * Dispatches by type in the same way as update(), using the UBI variants.
   */
  protected final boolean updateUBI(boolean firstToSecond)
  {
    if (getType() == 1 || getType() == 2)
    {
      return updateAddedRemovedUBI(firstToSecond);
    }

    else if (getType() == 3)
    {
      return updateModifiedUBI(firstToSecond);
    }

    else
    {
      return false;
    }
  }

  protected boolean updateAddedRemovedUBI(boolean firstToSecond)
  {
    // Reuses update(), so the existing-counterpart check and the exception handling of the two-way
    // path apply here as well.
    return update(firstToSecond);
  }

  /**
   * Mirrors updateModified, but each property and child is written only if its own mask allows
   * that side. An entry targeting both sides can still have children that write only one.
   */
  protected boolean updateModifiedUBI(boolean firstToSecond)
  {
    boolean result = false;
    ModifiedInfo[] modInfos = getModifiedInfos();
    List diffInfos = getAllDiffInfos_int(firstToSecond);

    // 個別情報が2つ以上ある場合のみ先に初期化する
    if (modInfos.length > 1)
    {
      // The pre-initialisation pass is limited to this entry's properties, exactly as in
      // updateModified.
      initModifiedUBI(firstToSecond, false);
    }

    for (int i = 0; i < modInfos.length; i++)
    {
      ModifiedInfo modInfo = modInfos[i];
      result |= firstToSecond ? modInfo.updateFirstUBI() : modInfo.updateSecondUBI();
    }
    for (int i = 0; i < diffInfos.size(); i++)
    {
      DiffInfo diffInfo = (DiffInfo) diffInfos.get(i);
      result |= firstToSecond ? diffInfo.updateFirstUBI() : diffInfo.updateSecondUBI();
    }
    return result;
  }

  /**
   * 自身または子の情報が競合しているかを返す．<br>
   * 
   * @return isConflicting
   */
  public final boolean isConflictingUBI()
  {
    // Gives false without base information. Types 1 and 2 are judged by their own mask. For type 3
    // only the children are inspected, and the method returns true at the first conflicting
    // property, child entry or list element.
    if (hasBaseInfo())
    {
      if (getType() == 1 || getType() == 2)
      {
        return isConflictingOfSelfUBI();
      }
      else if (getType() == 3)
      {
        ModifiedInfo[] modInfos = getModifiedInfos();
        DiffInfo[] diffInfos = getDiffInfos();
        DiffInfoList[] diffInfoLists = getDiffInfoLists();

        for (int i = 0; i < modInfos.length; i++)
        {
          if (modInfos[i].isConflictingUBI())
          {
            return true;
          }
        }
        for (int i = 0; i < diffInfos.length; i++)
        {
          if (diffInfos[i].isConflictingUBI())
          {
            return true;
          }
        }
        for (int i = 0; i < diffInfoLists.length; i++)
        {
          DiffInfoList diffInfoList = diffInfoLists[i];
          int size = diffInfoList.size();
          for (int j = 0; j < size; j++)
          {
            DiffInfo diffInfo = diffInfoList.get(j);
            if (diffInfo.isConflictingUBI())
            {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * An entry conflicts when it is updatable but its mask is 0. That happens when both base diffs
   * hold a matching entry or when neither does.
   */
  public final boolean isConflictingOfSelfUBI()
  {
    if (hasBaseInfo())
    {
      return canUpdate() && getUpdateTargetUBI() == 0;
    }
    return false;
  }

  /**
   * 指定された個別情報の修正対象を得る．<br>
   * 
   * @param modifiedInfo 個別情報
   * @return updateTarget
   */
  public final short getUpdateTargetUBI(ModifiedInfo modifiedInfo)
  {
    // Needs both objects and both base diffs, otherwise it returns 0. It finds the same-label
    // property in each base diff's matching entry: both found gives 0, base-to-first only gives 2,
    // and base-to-second only gives 1. Without a matching property, the types of the matching
    // entries decide the result. Any pairing not covered is reported and scored 0.
    XBRLRootDiffInfo diffInfo = getXBRLRootDiffInfo();
    RootDiffInfo rdi1 = diffInfo != null ? diffInfo.getBaseToFirstDiffInfo() : null;
    RootDiffInfo rdi2 = diffInfo != null ? diffInfo.getBaseToSecondDiffInfo() : null;
    if (rdi1 == null || rdi2 == null || !modifiedInfo.canUpdate())
    {
      return 0;
    }

    Object firstObject = getFirstObject();
    Object secondObject = getSecondObject();
    if (firstObject != null && secondObject != null)
    {

      DiffInfoList di1 = rdi1.getDiffInfoList(firstObject);
      DiffInfoList di2 = rdi2.getDiffInfoList(secondObject);
      DiffInfo d1 = getSameTypeDiffInfo(di1, this);
      DiffInfo d2 = getSameTypeDiffInfo(di2, this);
      ModifiedInfo m1 = getSameTypeModifiedInfo(d1, modifiedInfo);
      ModifiedInfo m2 = getSameTypeModifiedInfo(d2, modifiedInfo);
      if (m1 != null && m2 != null)
      {
        return 0;
      }
      else if (m1 != null)
      {
        return 2;
      }
      else if (m2 != null)
      {
        return 1;
      }
      // 同じ個別情報が無い場合は，差分情報の種別で判定する
      else if (d1 != null && d2 != null && d1.getType() == 1 && d2.getType() == 1)
      {
        return 0;
      }
      else if (d1 != null && d2 == null && d1.getType() == 1)
      {
        return 2;
      }
      else if (d1 == null && d2 != null && d2.getType() == 1)
      {
        return 1;
      }
      else if (d1 == null && d2 == null)
      {
        return 0;
      }
    }
    // Reached when an object is missing or when the entry types fit no branch, for example a
    // base-to-first entry of type 3 with no base-to-second entry.
    DiffUtils.reportError(new StringBuffer().append(
        "XBRLDiffInfoImpl.getUpdateTargetUBI(ModifiedInfo):1: ").append(this).toString());
    return 0;
  }

  /**
   * 修正対象に上段が含まれる場合に，個別情報の上段の更新を行う．<br>
   */
  public final boolean updateFirstUBI(ModifiedInfo modifiedInfo)
  {
    // The mask is recomputed on each call because per-property masks are not cached.
    return (getUpdateTargetUBI(modifiedInfo) & 1) > 0
        && updateUBI(modifiedInfo, true);
  }

  /**
   * 修正対象に下段が含まれる場合に，個別情報の下段の更新を行う．<br>
   */
  public final boolean updateSecondUBI(ModifiedInfo modifiedInfo)
  {
    // Mirror of updateFirstUBI(ModifiedInfo) that tests bit 2.
    return (getUpdateTargetUBI(modifiedInfo) & 2) > 0
        && updateUBI(modifiedInfo, false);
  }

  protected final boolean updateUBI(ModifiedInfo modifiedInfo, boolean firstToSecond)
  {
    // Calls update_sub directly, without the exception wrapping of update(ModifiedInfo, boolean),
    // so the three xwand exceptions propagate from here.
    return update_sub(modifiedInfo, firstToSecond);
  }

  /**
   * 個別情報が競合しているかを返す．<br>
   * 
   * @param modifiedInfo 個別情報
   * @return isConflicting
   */
  public final boolean isConflictingUBI(ModifiedInfo modifiedInfo)
  {
    // For a single property, conflicting and conflicting-of-self are the same test.
    return isConflictingOfSelfUBI(modifiedInfo);
  }

  public final boolean isConflictingOfSelfUBI(ModifiedInfo modifiedInfo)
  {
    if (hasBaseInfo())
    {
      // Uses the property's own mask, which it may compute by calling back into
      // getUpdateTargetUBI(ModifiedInfo).
      return modifiedInfo.canUpdate() && modifiedInfo.getUpdateTargetUBI() == 0;
    }
    return false;
  }

  /**
   * Null-aware equality: two nulls or the same reference give true, exactly one null gives false,
   * and otherwise equals() decides.
   */
  protected final boolean equals(Object o1, Object o2)
  {
    if (o1 == o2)
    {
      return true;
    }

    if (o1 != null && o2 != null)
    {
      return o1.equals(o2);
    }

    return false;
  }

  /**
   * Tests by reference whether o2 is the counterpart of o1. It checks both importers for the false
   * direction, then the DiffInfoMap pairs, then a name-based search in the second taxonomy set,
   * stopping at the first match.
   */
  protected final boolean isEquivalentIMP(Object o1, Object o2)
  {
    TaxonomySetImporter importer1 = getTaxonomySetImporter(false);
    InstanceImporter importer2 = getInstanceImporter(false);
    DiffInfoMap diffInfoMap = m_inInfo.getDiffInfoMap();
    return importer1.getValue(o1) == o2
        || importer2.getValue(o1) == o2
        || diffInfoMap.isEquivalent(o1, o2)
        || getEquivalentNotMapped(o1, false) == o2
      ;
  }

  /**
   * Finds o1's counterpart in a fixed order: the taxonomy importer, the instance importer, then
   * the second-to-first map when firstToSecond is true or the DiffInfoMap equivalents otherwise,
   * and finally a name-based search. The first non-null source wins.
   */
  protected final Object getEquivalentIMP(Object o1, boolean firstToSecond)
  {
    TaxonomySetImporter importer1 = getTaxonomySetImporter(firstToSecond);
    InstanceImporter importer2 = getInstanceImporter(firstToSecond);
    DiffInfoMap diffInfoMap = m_inInfo.getDiffInfoMap();

    Map secondToFirstMap = m_inInfo.getSecondToFirstMap();
    if (importer1.containsKey(o1))
    {
      return importer1.getValue(o1);
    }
    if (importer2.containsKey(o1))
    {
      return importer2.getValue(o1);
    }
    // putValueIMP fills this map, so objects copied by this code are found here when writing into
    // the first side.
    if (firstToSecond && secondToFirstMap.containsKey(o1))
    {
      return secondToFirstMap.get(o1);
    }
    if (!firstToSecond && diffInfoMap.containsEquivalent(o1))
    {
      Object[] objects = diffInfoMap.getEquivalents(o1);
      // Only the first recorded equivalent is used when an object has several.
      return objects.length > 0 ? objects[0] : null;
    }

    return getEquivalentNotMapped(o1, firstToSecond);
  }

  /**
   * Searches the taxonomy set of the side being written: the first set when firstToSecond is true.
   * Schema components are found by mapping their namespace and looking up the same local name.
   * Other types have their own helpers, and any type not listed, or a null taxonomy set, gives
   * null.
   */
  private Object getEquivalentNotMapped(Object obj, boolean firstToSecond)
  {
    TaxonomySet taxonomySet = firstToSecond ? m_inInfo.getFirstTaxonomySet() : m_inInfo
        .getSecondTaxonomySet();

    if (taxonomySet == null)
    {
      return null;
    }

    if (obj instanceof XBRLDocument)
    {
      // Schemas are XBRLDocuments, so they are resolved here by system id before any
      // schema-component branch is tried.
      return getEquivalentDocument(taxonomySet, (XBRLDocument) obj, firstToSecond);
    }

    else if (obj instanceof ElementDecl)
    {
      String ns = ((ElementDecl) obj).getNamespace();
      String name = ((ElementDecl) obj).getName();
      XMLSchema xs = getXMLSchema(taxonomySet, ns, firstToSecond);
      // A component without a name gives null even when the schema is found.
      return xs != null && name != null ? xs.getElementDeclByName(name) : null;
    }

    else if (obj instanceof AttrDecl)
    {
      String ns = ((AttrDecl) obj).getNamespace();
      String name = ((AttrDecl) obj).getName();
      XMLSchema xs = getXMLSchema(taxonomySet, ns, firstToSecond);
      return xs != null && name != null ? xs.getAttrDeclByName(name) : null;
    }

    else if (obj instanceof GroupDecl)
    {
      String ns = ((GroupDecl) obj).getNamespace();
      String name = ((GroupDecl) obj).getName();
      XMLSchema xs = getXMLSchema(taxonomySet, ns, firstToSecond);
      return xs != null && name != null ? xs.getGroupDeclByName(name) : null;
    }

    else if (obj instanceof AttrGroupDecl)
    {
      String ns = ((AttrGroupDecl) obj).getNamespace();
      String name = ((AttrGroupDecl) obj).getName();
      XMLSchema xs = getXMLSchema(taxonomySet, ns, firstToSecond);
      return xs != null && name != null ? xs.getAttrGroupDeclByName(name) : null;
    }

    else if (obj instanceof ContentType)
    {
      String ns = ((ContentType) obj).getNamespace();
      String name = ((ContentType) obj).getName();
      XMLSchema xs = getXMLSchema(taxonomySet, ns, firstToSecond);
      return xs != null && name != null ? xs.getContentTypeByName(name) : null;
    }

    else if (obj instanceof SimpleType)
    {
      String ns = ((SimpleType) obj).getNamespace();
      String name = ((SimpleType) obj).getName();
      XMLSchema xs = getXMLSchema(taxonomySet, ns, firstToSecond);
      return xs != null && name != null ? xs.getSimpleTypeByName(name) : null;
    }

    else if (obj instanceof RoleType)
    {
      return getEquivalentRoleType(taxonomySet, (RoleType) obj, firstToSecond);
    }

    else if (obj instanceof ArcroleType)
    {
      return getEquivalentArcroleType(taxonomySet, (ArcroleType) obj, firstToSecond);
    }

    return null;
  }

  /**
   * Maps the system id through the SystemIdMap and fetches that document. If none exists and the
   * document has type 2, which this code then casts to XMLSchema, it falls back to the schema with
   * the mapped target namespace. This fallback applies only when no other schema includes it.
   */
  private Object getEquivalentDocument(TaxonomySet taxonomySet, XBRLDocument doc, boolean first)
  {
    String systemId = doc.getSystemId();
    SystemIdMap map = m_inInfo.getSystemIdMap();
    String anotherSystemId =
      first ? map.getFirstSystemId(systemId) : map.getSecondSystemId(systemId);

    XBRLDocument anotherDocument = null;
    if (anotherSystemId != null)
    {
      anotherDocument = XWandUtils.getDocumentBySystemId(taxonomySet, anotherSystemId);
    }

    // systemId で取得できないスキーマは，他からインクルードされていない場合のみ
    // targetNamespace で取得する．
    if (anotherDocument == null && doc.getDocumentType() == 2)
    {
      XMLSchema doc_ = (XMLSchema) doc;
      List includingSchemas = XWandUtils.getIncludingSchemas(doc_);
      // An included schema shares its target namespace with the schema that includes it, so a
      // namespace lookup could return the wrong document.
      if (includingSchemas.size() == 0)
      {
        anotherDocument = getXMLSchema(taxonomySet, doc_.getTargetNamespace(), first);
      }
    }

    return anotherDocument;
  }

  /**
   * Maps the role URI through the XLink role map. If that leaves the URI equal to the original, it
   * tries the resource role map instead. The first role type declared for the resulting URI is
   * returned, and null when none exists.
   */
  private Object getEquivalentRoleType(TaxonomySet taxonomySet, RoleType roleType, boolean first)
  {
    String roleURI = roleType.getRoleURI();
    URIMap xlinkRoleMap = m_inInfo.getXLinkRoleMap();
    URIMap resourceRoleMap = m_inInfo.getResourceRoleMap();
    String anotherURI = first ? xlinkRoleMap.getFirstURI(roleURI) : xlinkRoleMap.getSecondURI(roleURI);
    if (DiffUtils.equals(roleURI, anotherURI))
    {
      anotherURI =
        first ? resourceRoleMap.getFirstURI(roleURI) : resourceRoleMap.getSecondURI(roleURI);
    }

    RoleTypeList roleTypeList = anotherURI != null ? taxonomySet.getRoleTypesByRoleURI(anotherURI) : null;
    return roleTypeList != null && roleTypeList.size() > 0 ? roleTypeList.get(0) : null;
  }

  /**
   * Maps the arcrole URI and returns the first arcrole type declared for it, or null when there is
   * none.
   */
  private Object getEquivalentArcroleType(TaxonomySet taxonomySet, ArcroleType arcroleType, boolean first)
  {
    String arcroleURI = arcroleType.getArcroleURI();
    URIMap arcroleMap = m_inInfo.getArcroleMap();
    String anotherURI = first ? arcroleMap.getFirstURI(arcroleURI) : arcroleMap.getSecondURI(arcroleURI);

    ArcroleTypeList arcroleTypeList = anotherURI != null ? taxonomySet.getArcroleTypesByArcroleURI(anotherURI) : null;
    return arcroleTypeList != null && arcroleTypeList.size() > 0 ? arcroleTypeList.get(0) : null;
  }

  /**
   * Converts the namespace through the namespace URI map. An unmapped namespace gives null without
   * asking the taxonomy set.
   */
  private XMLSchema getXMLSchema(TaxonomySet taxonomySet, String targetNamespace, boolean first)
  {
    URIMap namespaceURIMap = m_inInfo.getNamespaceURIMap();
    String anothernamespace =
      first ? namespaceURIMap.getFirstURI(targetNamespace) : namespaceURIMap.getSecondURI(targetNamespace);
    return anothernamespace != null ? taxonomySet.getXMLSchema(anothernamespace) : null;
  }

  // child より後ろの兄弟の内，対応するオブジェクトが存在する最初のものの対応オブジェクトを返す．
  protected final Object getNextSibling(Object parent, Object child, boolean firstToSecond)
  {
    // The counterpart of the next sibling serves as the insertion anchor on the side being
    // written. Example: children [a, b, c, d] with child b, where c has no counterpart but d does,
    // returns d's counterpart. If child is not in the list, indexOf gives -1 and the scan starts
    // at index 0.
    List children = getChildren(parent);
    if (children != null)
    {
      int childIndex = children.indexOf(child) + 1;
      int size = children.size();
      for (int index = childIndex; index < size; index++)
      {
        Object old = children.get(index);
        Object temp = getEquivalentIMP(old, firstToSecond);
        if (temp != null)
        {
          return temp;
        }
      }
    }
    return null;
  }

  protected List getChildren(Object parent)
  {
    // The default returns no children, so getNextSibling yields null unless a subclass supplies
    // the list.
    return null;
  }

  protected final TaxonomySetImporter getTaxonomySetImporter(boolean firstToSecond)
  {
    // Each direction has its own importer, kept by the inner information.
    return m_inInfo.getTaxonomySetImporter(firstToSecond);
  }

  protected final InstanceImporter getInstanceImporter(boolean firstToSecond)
  {
    return m_inInfo.getInstanceImporter(firstToSecond);
  }

  protected final ImporterBase getImporter(boolean firstToSecond)
  {
    // The root's type decides which importer is used, so link copies in an instance diff go
    // through the instance importer.
    if (getRootDiffInfo() instanceof InstanceDiffInfo)
    {
      return getInstanceImporter(firstToSecond);
    }
    return getTaxonomySetImporter(firstToSecond);
  }

  /**
   * Swaps the argument order when firstToSecond is true, so that getEquivalentIMP(source,
   * firstToSecond) afterwards returns the newly created object in either direction.
   */
  protected final void putValueIMP(Object firstObject, Object secondObject, boolean firstToSecond)
  {
    if (firstToSecond)
    {
      putValueIMP(secondObject, firstObject);
    }
    else
    {
      putValueIMP(firstObject, secondObject);
    }
  }

  protected final void putSystemIdIMP(String firstSystemId, String secondSystemId,
      boolean firstToSecond)
  {
    // Applies the same direction-dependent swap as putValueIMP, here to system ids.
    if (firstToSecond)
    {
      putSystemIdIMP(secondSystemId, firstSystemId);
    }
    else
    {
      putSystemIdIMP(firstSystemId, secondSystemId);
    }
  }

  /**
   * Records the pair in three places: the importer mapping, the DiffInfoMap equivalents and the
   * second-to-first map. getEquivalentIMP reads all three, so skipping one would hide the pair
   * from some lookups.
   */
  protected final void putValueIMP(Object firstObject, Object secondObject)
  {
    m_inInfo.putValueIMP(firstObject, secondObject);
    m_inInfo.getDiffInfoMap().registEquivalent(firstObject, secondObject);

    // 下段から上段を引けるようにする．
    m_inInfo.getSecondToFirstMap().put(secondObject, firstObject);
  }

  protected final void putNamespaceURIIMP(String firstNamespace, String secondNamespace)
  {
    // Recorded both in the inner information and in the namespace URI map that getXMLSchema reads.
    m_inInfo.putNamespaceURIIMP(firstNamespace, secondNamespace);
    m_inInfo.getNamespaceURIMap().addURIMap(firstNamespace, secondNamespace);
  }

  protected final void putSystemIdIMP(String firstSystemId, String secondSystemId)
  {
    // The SystemIdMap entry is what lets getEquivalentDocument resolve the document later.
    m_inInfo.putSystemIdIMP(firstSystemId, secondSystemId);
    m_inInfo.getSystemIdMap().addSystemIdMap(firstSystemId, secondSystemId);
  }

  protected final void putXLinkRoleIMP(String firstXLinkRole, String secondXLinkRole)
  {
    // Feeds the map that getEquivalentRoleType tries first.
    m_inInfo.putXLinkRoleIMP(firstXLinkRole, secondXLinkRole);
    m_inInfo.getXLinkRoleMap().addURIMap(firstXLinkRole, secondXLinkRole);
  }

  protected final void putArcroleIMP(String firstArcrole, String secondArcrole)
  {
    // Feeds the map read by getEquivalentArcroleType.
    m_inInfo.putArcroleIMP(firstArcrole, secondArcrole);
    m_inInfo.getArcroleMap().addURIMap(firstArcrole, secondArcrole);
  }

  protected final void putResourceRoleIMP(String firstResourceRole, String secondResourceRole)
  {
    // Feeds the fallback map in getEquivalentRoleType.
    m_inInfo.putResourceRoleIMP(firstResourceRole, secondResourceRole);
    m_inInfo.getResourceRoleMap().addURIMap(firstResourceRole, secondResourceRole);
  }

  /**
   * Throughout the link helpers, first names the side being written and second names the source,
   * whatever the direction. This method creates an empty declaration of the same kind (user or
   * plain), inserts it at the matching position, records it as the source's counterpart and then
   * imports the content. An XBRLDataException gives false and may remove the new declaration,
   * while other processor exceptions propagate.
   */
  protected final boolean addXLinkDecl(XBRLDocument firstOwner, XBRLDocument secondOwner,
      XLinkDecl secondXLinkDecl, boolean firstToSecond)
    throws XBRLProcessorException
  {
    boolean result = true;
    XLinkDecl firstXLinkDecl;
    if (secondXLinkDecl instanceof UserXLinkDecl)
    {
      firstXLinkDecl = firstOwner.createUserXLinkDecl();
    }
    else
    {
      firstXLinkDecl = firstOwner.createXLinkDecl();
    }

    Object firstNextSibling = getNextSibling(secondOwner, secondXLinkDecl, firstToSecond);
    // The anchor is used only if it belongs to this owner's declaration list. Otherwise the new
    // declaration is inserted with a null anchor.
    if (firstNextSibling == null || firstOwner.getXLinkDecls().contains((XLinkDecl) firstNextSibling))
    {
      firstOwner.insertXLinkDecl(firstXLinkDecl, (XLinkDecl) firstNextSibling);
    }
    else
    {
      firstNextSibling = null;
      firstOwner.insertXLinkDecl(firstXLinkDecl, (XLinkDecl) firstNextSibling);
    }

    ImporterBase importer = getImporter(firstToSecond);
    // The pair is recorded before the import runs, so the counterpart mapping exists while
    // importXLinkDecl does its work.
    putValueIMP(secondXLinkDecl, firstXLinkDecl, firstToSecond);
    try
    {
      importer.importXLinkDecl(firstXLinkDecl, secondXLinkDecl, false);
      result = true;
    }
    catch (XBRLDataException ex)
    {
      result = false;
      if (m_option.isRemoveErrorComponentEnabled())
      {
        firstOwner.removeXLinkDecl(firstXLinkDecl);
      }
    }
    return result;
  }

  /**
   * Dispatches on the model kind. A model that is neither relation nor resource gives false.
   */
  protected final boolean addLink(Object firstObject, Object secondObject,
      LinkModel secondLinkModel, boolean firstToSecond)
    throws XBRLProcessorException
  {
    if (secondLinkModel instanceof RelationLinkModel)
    {
      return addLink_int(firstObject, secondObject, (RelationLinkModel) secondLinkModel,
          firstToSecond);
    }
    else if (secondLinkModel instanceof ResourceLinkModel)
    {
      return addLink_int(firstObject, secondObject, (ResourceLinkModel) secondLinkModel,
          firstToSecond);
    }
    return false;
  }

  /**
   * Copies one arc: it finds the parent and child relation links on the side being written and
   * fills any missing anchors. It makes sure the owning declaration exists and imports the link
   * information, placing it in source order, then connects parent to child. A parent with no
   * parents is added as a root link. Any failure removes the counterpart link information, if one
   * was registered.
   */
  private boolean addLink_int(Object firstObject, Object secondObject,
      RelationLinkModel secondRelationLinkModel, boolean firstToSecond)
    throws XBRLProcessorException
  {
    boolean result = true;
    short linkType = secondRelationLinkModel.getLink().getLinkType();
    RelationLink secondParentRelationLink = secondRelationLinkModel.getParentRelationLink();
    RelationLink secondChildRelationLink = secondRelationLinkModel.getChildRelationLink();
    LinkInformation secondLinkInformation = secondRelationLinkModel.getLinkInformation();
    XLinkDecl secondXLinkDecl = secondLinkInformation.getOwnerXLinkDecl();
    XLinkDecl firstXLinkDecl = (XLinkDecl) getEquivalentIMP(secondXLinkDecl, firstToSecond);
    ImporterBase importer = getImporter(firstToSecond);
    RelationLink firstParentLink =
      importer.getRelationLink(firstObject, secondParentRelationLink);
    RelationLink firstChildLink =
      importer.getRelationLink(firstObject, secondChildRelationLink);
    if (firstParentLink != null && firstParentLink.getAnchor() == null)
    {
      Anchor firstParentAnchor =
        importer.getAnchorByIAnchor(firstObject, secondParentRelationLink.getAnchor());
      firstParentLink.setAnchor(firstParentAnchor);
    }
    if (firstChildLink != null && firstChildLink.getAnchor() == null)
    {
      Anchor firstChildAnchor =
        importer.getAnchorByIAnchor(firstObject, secondChildRelationLink.getAnchor());
      firstChildLink.setAnchor(firstChildAnchor);
    }
    // Both ends and both anchors are required, and a missing one fails the whole arc.
    if (firstParentLink == null || firstChildLink == null || firstParentLink.getAnchor() == null
        || firstChildLink.getAnchor() == null)
    {
      result = false;
    }
    else
    {
      // A missing declaration is created in the counterpart of its owner document. If that
      // document has no counterpart, the arc fails.
      if (firstXLinkDecl == null)
      {
        XBRLDocument secondOwner = secondXLinkDecl.getOwnerDocument();
        XBRLDocument firstOwner = (XBRLDocument) getEquivalentIMP(secondOwner, firstToSecond);
        if (firstOwner != null)
        {
          if (addXLinkDecl(firstOwner, secondOwner, secondXLinkDecl, firstToSecond))
          {
            firstXLinkDecl = (XLinkDecl) getEquivalentIMP(secondXLinkDecl, firstToSecond);
          }
        }
      }
      if (firstXLinkDecl != null)
      {
        LinkInformation firstLinkInformation =
          importer.addLinkInformation(firstXLinkDecl, secondLinkInformation, false);
        // The imported information must belong to the expected declaration, otherwise the arc
        // counts as failed and is rolled back.
        if (firstLinkInformation == null
            || firstLinkInformation.getOwnerXLinkDecl() != firstXLinkDecl)
        {
          result = false;
        }
        else
        {
          Object firstLinkInfoNextSibling =
            getNextSibling_int(secondXLinkDecl, secondLinkInformation, firstToSecond);
          if (firstLinkInfoNextSibling == null
              || firstXLinkDecl.getLinkInformationList().contains(
                  (LinkInformation) firstLinkInfoNextSibling))
          {
            firstXLinkDecl.insertLinkInformation(firstLinkInformation,
                (LinkInformation) firstLinkInfoNextSibling);
          }
          else
          {
            firstLinkInfoNextSibling = null;
            firstXLinkDecl.insertLinkInformation(firstLinkInformation,
                (LinkInformation) firstLinkInfoNextSibling);
          }
          firstParentLink.addChild(firstChildLink);
          firstParentLink.addLinkInformation(firstChildLink, firstLinkInformation);
          // The root links are refreshed only when the parent was actually added as a new root.
          if (firstParentLink.getParents().size() == 0)
          {
            if (addRootRelationLink(firstObject, linkType, firstParentLink))
            {
              importer.fixRootRelationLinks(firstObject, linkType);
            }
          }
        }
      }
      else
      {
        result = false;
      }
    }
    // Rollback uses the counterpart lookup, so it removes only information that was registered on
    // the side being written.
    if (!result)
    {
      removeLinkInformation_int(secondLinkInformation, firstToSecond);
    }
    return result;
  }

  /**
   * Copies one resource arc: it needs the resource link of that type, the anchor's counterpart and
   * a resource built by the importer. It then ensures the declaration, imports and places the link
   * information, and attaches the resource and information to the anchor. Any failure rolls back
   * as in the relation form.
   */
  private boolean addLink_int(Object firstObject, Object secondObject,
      ResourceLinkModel secondResourceLinkModel, boolean firstToSecond)
    throws XBRLProcessorException
  {
    boolean result = true;
    short linkType = secondResourceLinkModel.getLink().getLinkType();
    Anchor secondAnchor = secondResourceLinkModel.getAnchor();
    Resource secondResource = secondResourceLinkModel.getResource();
    LinkInformation secondLinkInformation = secondResourceLinkModel.getLinkInformation();
    XLinkDecl secondXLinkDecl = secondLinkInformation.getOwnerXLinkDecl();
    XLinkDecl firstXLinkDecl = (XLinkDecl) getEquivalentIMP(secondXLinkDecl, firstToSecond);
    ImporterBase importer = getImporter(firstToSecond);
    ResourceLink firstResourceLink = getResourceLink(firstObject, linkType);
    Anchor firstAnchor = importer.getAnchorByIAnchor(firstObject, secondAnchor);
    Resource firstResource = null;
    if (firstAnchor != null)
    {
      // The resource is built only after the anchor is found, because the importer needs both
      // anchors.
      firstResource = importer.getResource(firstObject, firstAnchor, secondObject, secondAnchor, secondResource);
    }
    if (firstResourceLink == null || firstAnchor == null || firstResource == null)
    {
      result = false;
    }
    else
    {
      if (firstXLinkDecl == null)
      {
        XBRLDocument secondOwner = secondXLinkDecl.getOwnerDocument();
        XBRLDocument firstOwner = (XBRLDocument) getEquivalentIMP(secondOwner, firstToSecond);
        if (firstOwner != null)
        {
          if (addXLinkDecl(firstOwner, secondOwner, secondXLinkDecl, firstToSecond))
          {
            firstXLinkDecl = (XLinkDecl) getEquivalentIMP(secondXLinkDecl, firstToSecond);
          }
        }
      }
      if (firstXLinkDecl != null)
      {
        LinkInformation firstLinkInformation =
          importer.addLinkInformation(firstXLinkDecl, secondLinkInformation, false);
        if (firstLinkInformation == null
            || firstLinkInformation.getOwnerXLinkDecl() != firstXLinkDecl)
        {
          result = false;
        }
        else
        {
          Object firstLinkInfoNextSibling =
            getNextSibling_int(secondXLinkDecl, secondLinkInformation, firstToSecond);
          if (firstLinkInfoNextSibling == null
              || firstXLinkDecl.getLinkInformationList().contains(
                  (LinkInformation) firstLinkInfoNextSibling))
          {
            firstXLinkDecl.insertLinkInformation(firstLinkInformation,
                (LinkInformation) firstLinkInfoNextSibling);
          }
          else
          {
            firstLinkInfoNextSibling = null;
            firstXLinkDecl.insertLinkInformation(firstLinkInformation,
                (LinkInformation) firstLinkInfoNextSibling);
          }
          firstResourceLink.addResource(firstAnchor, firstResource);
          firstResourceLink.addLinkInformation(firstAnchor, firstResource, firstLinkInformation);
        }
      }
      else
      {
        result = false;
      }
    }
    if (!result)
    {
      removeLinkInformation_int(secondLinkInformation, firstToSecond);
    }
    return result;
  }

  /**
   * Finds the counterpart of the source information and detaches it from its own declaration. No
   * counterpart means nothing to remove.
   */
  private void removeLinkInformation_int(LinkInformation secondLinkInformation,
      boolean firstToSecond)
  {
    LinkInformation firstLinkInformation =
      (LinkInformation) getEquivalentIMP(secondLinkInformation, firstToSecond);
    if (firstLinkInformation != null)
    {
      XLinkDecl firstXLinkDecl = firstLinkInformation.getOwnerXLinkDecl();
      firstXLinkDecl.removeLinkInformation(firstLinkInformation);
    }
  }

  /**
   * Like getNextSibling but for link information. A candidate counts only if its declaration is
   * the counterpart of the source's declaration, so the anchor always lies in the declaration
   * being filled.
   */
  private Object getNextSibling_int(XLinkDecl secondXLinkDecl,
      LinkInformation secondLinkInformation, boolean firstToSecond)
  {
    LinkInformationList linkInformationList = secondXLinkDecl.getLinkInformationList();
    if (linkInformationList != null)
    {
      int linkInfoIndex = XWandUtils.indexOf(linkInformationList, secondLinkInformation) + 1;
      int size = linkInformationList.size();
      for (int index = linkInfoIndex; index < size; index++)
      {
        LinkInformation old = linkInformationList.get(index);
        LinkInformation temp = (LinkInformation) getEquivalentIMP(old, firstToSecond);
        if (temp != null && getEquivalentIMP(old.getOwnerXLinkDecl(), firstToSecond) == temp.getOwnerXLinkDecl())
        {
          return temp;
        }
      }
    }
    return null;
  }

  /**
   * The parts of the model passed in are removed directly, so the model must already belong to the
   * side being changed. An unknown model kind gives false.
   */
  protected final boolean removeLink(Object firstObject, LinkModel secondLinkModel,
      boolean firstToSecond)
  {
    if (secondLinkModel instanceof RelationLinkModel)
    {
      return removeLink_int(firstObject, (RelationLinkModel) secondLinkModel, firstToSecond);
    }
    else if (secondLinkModel instanceof ResourceLinkModel)
    {
      return removeLink_int(firstObject, (ResourceLinkModel) secondLinkModel, firstToSecond);
    }
    return false;
  }

  /**
   * Removes one arc. The parent-child edge goes once no information is left, an isolated parent
   * leaves the roots, and a child left without parents but with children becomes a root. Example:
   * root P whose only child C carries one information: afterwards P leaves the roots and C, if it
   * has children, joins them. The root links are refreshed once if anything changed.
   */
  private boolean removeLink_int(Object firstObject, RelationLinkModel secondRelationLinkModel,
      boolean firstToSecond)
  {
    short linkType = secondRelationLinkModel.getLink().getLinkType();
    RelationLink firstParentRelationLink = secondRelationLinkModel.getParentRelationLink();
    RelationLink firstChildRelationLink = secondRelationLinkModel.getChildRelationLink();
    LinkInformation firstLinkInformation = secondRelationLinkModel.getLinkInformation();

    firstParentRelationLink.removeLinkInformation(firstChildRelationLink, firstLinkInformation);
    if (firstParentRelationLink.getLinkInformationList(firstChildRelationLink).size() == 0)
    {
      firstParentRelationLink.removeChild(firstChildRelationLink);
    }
    boolean fix = false;
    if (firstParentRelationLink.getParents().size() == 0
        && firstParentRelationLink.getChildren().size() == 0)
    {
      fix = removeRootRelationLink(firstObject, linkType, firstParentRelationLink) || fix;
    }
    if (firstChildRelationLink.getParents().size() == 0
        && firstChildRelationLink.getChildren().size() > 0)
    {
      fix = addRootRelationLink(firstObject, linkType, firstChildRelationLink) || fix;
    }
    if (fix)
    {
      getImporter(firstToSecond).fixRootRelationLinks(firstObject, linkType);
    }
    XLinkDecl firstXLinkDecl = firstLinkInformation.getOwnerXLinkDecl();
    firstXLinkDecl.removeLinkInformation(firstLinkInformation);
    // Always true, since no step here reports failure.
    return true;
  }

  /**
   * Removes the information, removes the anchor-resource pair once no information remains, then
   * detaches the information from its declaration. It always returns true.
   */
  private final boolean removeLink_int(Object firstObject,
      ResourceLinkModel secondResourceLinkModel, boolean firstToSecond)
  {
    ResourceLink firstResourceLink = secondResourceLinkModel.getResourceLink();
    Anchor firstAnchor = secondResourceLinkModel.getAnchor();
    Resource firstResource = secondResourceLinkModel.getResource();
    LinkInformation firstLinkInformation = secondResourceLinkModel.getLinkInformation();
    firstResourceLink.removeLinkInformation(firstAnchor, firstResource, firstLinkInformation);
    if (firstResourceLink.getLinkInformationList(firstAnchor, firstResource).size() == 0)
    {
      firstResourceLink.removeResource(firstAnchor, firstResource);
    }
    XLinkDecl firstXLinkDecl = firstLinkInformation.getOwnerXLinkDecl();
    firstXLinkDecl.removeLinkInformation(firstLinkInformation);
    return true;
  }

  /**
   * Only taxonomy sets and instances keep root relation links. It returns true only when the link
   * was newly added, so a duplicate gives false and triggers no refresh.
   */
  protected final boolean addRootRelationLink(Object firstObject, short linkType,
      RelationLink firstRelationLink)
  {
    if (firstObject instanceof TaxonomySet)
    {
      if (!((TaxonomySet) firstObject).getRootRelationLinks(linkType).contains(
          firstRelationLink))
      {
        ((TaxonomySet) firstObject).addRootRelationLink(linkType, firstRelationLink);
        return true;
      }
    }
    else if (firstObject instanceof Instance)
    {
      if (!((Instance) firstObject).getRootRelationLinks(linkType).contains(firstRelationLink))
      {
        ((Instance) firstObject).addRootRelationLink(linkType, firstRelationLink);
        return true;
      }
    }
    return false;
  }

  /**
   * Gives false when the link was not a root or the owner is another type. Otherwise it returns
   * the owner's own removal result.
   */
  protected final boolean removeRootRelationLink(Object firstObject, short linkType,
      RelationLink firstRelationLink)
  {
    if (firstObject instanceof TaxonomySet)
    {
      if (((TaxonomySet) firstObject).getRootRelationLinks(linkType).contains(firstRelationLink))
      {
        return ((TaxonomySet) firstObject).removeRootRelationLink(linkType, firstRelationLink);
      }
    }
    else if (firstObject instanceof Instance)
    {
      if (((Instance) firstObject).getRootRelationLinks(linkType).contains(firstRelationLink))
      {
        return ((Instance) firstObject).removeRootRelationLink(linkType, firstRelationLink);
      }
    }
    return false;
  }

  /**
   * Any owner that is neither a taxonomy set nor an instance gives null, which makes addLink_int
   * fail for resource arcs.
   */
  protected ResourceLink getResourceLink(Object firstObject, short linkType)
  {
    if (firstObject instanceof TaxonomySet)
    {
      return ((TaxonomySet) firstObject).getResourceLink(linkType);
    }
    else if (firstObject instanceof Instance)
    {
      return ((Instance) firstObject).getResourceLink(linkType);
    }
    return null;
  }

  /**
   * Copies every link information and then every isolated link information of the source
   * declaration. Putting && result after the call keeps the loop attempting every entry even after
   * one fails, and the result is false if any entry failed.
   */
  protected final boolean addLinks(Object firstObject, Object secondObject,
      XLinkDecl secondXLinkDecl, boolean firstToSecond)
    throws XBRLProcessorException
  {
    boolean result = true;
    LinkInformationList linkInformationList = secondXLinkDecl.getLinkInformationList();
    int size = linkInformationList.size();
    for (int index = 0; index < size; index++)
    {
      result =
        addLink(firstObject, secondObject,
            linkInformationList.get(index).getOwnerLinkModel(), firstToSecond)
            && result;
    }
    IsolatedLinkInformationList isolatedLinkInformationList = secondXLinkDecl.getIsolatedLinkInformationList();
    size = isolatedLinkInformationList.size();
    for (int index = 0; index < size; index++)
    {
      result =
        addIsoLink(firstObject, isolatedLinkInformationList.get(index), firstToSecond)
          && result;
    }
    return result;
  }

  /**
   * Walks from the end because each removal detaches the information from this same declaration,
   * shrinking the list. Going backwards keeps the indices still to be visited valid.
   */
  protected final boolean removeLinks(Object firstObject, XLinkDecl secondXLinkDecl,
      boolean firstToSecond)
  {
    boolean result = true;
    LinkInformationList linkInformationList = secondXLinkDecl.getLinkInformationList();
    for (int index = linkInformationList.size() - 1; index >= 0; index--)
    {
      result =
        removeLink(firstObject, linkInformationList.get(index).getOwnerLinkModel(),
            firstToSecond)
            && result;
    }
    IsolatedLinkInformationList isolatedLinkInformationList = secondXLinkDecl.getIsolatedLinkInformationList();
    int size = isolatedLinkInformationList.size();
    for (int index = size - 1; index >= 0; index--)
    {
      result =
        removeIsoLink(firstObject, isolatedLinkInformationList.get(index), firstToSecond)
            && result;
    }
    return result;
  }

  /**
   * Ensures the counterpart declaration exists, creating it in the owner's counterpart document if
   * needed. It then imports the isolated information and places it before the counterpart of the
   * next source sibling. A missing declaration or a result owned by another declaration gives
   * false.
   */
  protected final boolean addIsoLink(Object firstObject, IsolatedLinkInformation secondIsoLinkInfo,
      boolean firstToSecond)
    throws XBRLProcessorException
  {
    boolean result = true;
    XLinkDecl secondXLinkDecl = secondIsoLinkInfo.getOwnerXLinkDecl();
    XLinkDecl firstXLinkDecl = (XLinkDecl) getEquivalentIMP(secondXLinkDecl, firstToSecond);
    ImporterBase importer = getImporter(firstToSecond);
    if (firstXLinkDecl == null)
    {
      XBRLDocument secondOwner = secondXLinkDecl.getOwnerDocument();
      XBRLDocument firstOwner = (XBRLDocument) getEquivalentIMP(secondOwner, firstToSecond);
      if (firstOwner != null)
      {
        if (addXLinkDecl(firstOwner, secondOwner, secondXLinkDecl, firstToSecond))
        {
          firstXLinkDecl = (XLinkDecl) getEquivalentIMP(secondXLinkDecl, firstToSecond);
        }
      }
    }
    if (firstXLinkDecl == null)
    {
      result = false;
    }
    else
    {
      IsolatedLinkInformation firstIsoLinkInfo =
        importer.addIsolatedLinkInformation(firstObject, firstXLinkDecl, secondIsoLinkInfo, false);
      if (firstIsoLinkInfo == null || firstIsoLinkInfo.getOwnerXLinkDecl() != firstXLinkDecl)
      {
        result = false;
      }
      else
      {
        Object firstIsoLinkInfoNextSibling =
          getNextSibling_int(secondXLinkDecl, secondIsoLinkInfo, firstToSecond);
        // An anchor outside this declaration's isolated list is dropped and the information is
        // inserted with a null anchor.
        if (firstIsoLinkInfoNextSibling == null
            || firstXLinkDecl.getIsolatedLinkInformationList().contains(
                (IsolatedLinkInformation) firstIsoLinkInfoNextSibling))
        {
          firstXLinkDecl.insertIsolatedLinkInformation(firstIsoLinkInfo,
              (IsolatedLinkInformation) firstIsoLinkInfoNextSibling);
        }
        else
        {
          firstIsoLinkInfoNextSibling = null;
          firstXLinkDecl.insertIsolatedLinkInformation(firstIsoLinkInfo,
              (IsolatedLinkInformation) firstIsoLinkInfoNextSibling);
        }
      }
    }
    return result;
  }

  /**
   * The isolated-information form of the sibling search, with the same same-declaration check.
   */
  private Object getNextSibling_int(XLinkDecl secondXLinkDecl,
      IsolatedLinkInformation secondIsoLinkInfo, boolean firstToSecond)
  {
    IsolatedLinkInformationList isolatedLinkInformationList =
      secondXLinkDecl.getIsolatedLinkInformationList();
    if (isolatedLinkInformationList != null)
    {
      int linkInfoIndex = XWandUtils.indexOf(isolatedLinkInformationList, secondIsoLinkInfo) + 1;
      int size = isolatedLinkInformationList.size();
      for (int index = linkInfoIndex; index < size; index++)
      {
        IsolatedLinkInformation old = isolatedLinkInformationList.get(index);
        IsolatedLinkInformation temp =
          (IsolatedLinkInformation) getEquivalentIMP(old, firstToSecond);
        if (temp != null && getEquivalentIMP(old.getOwnerXLinkDecl(), firstToSecond) == temp.getOwnerXLinkDecl())
        {
          return temp;
        }
      }
    }
    return null;
  }

  protected final boolean removeIsoLink(Object firstObject,
      IsolatedLinkInformation secondIsoLinkInfo, boolean firstToSecond)
  {
    // Detaches the given information from its own declaration, so it must already belong to the
    // side being changed. It always returns true.
    secondIsoLinkInfo.getOwnerXLinkDecl().removeIsolatedLinkInformation(secondIsoLinkInfo);
    return true;
  }

  /**
   * Looks up a public set<Label> method whose single parameter is exactly that side's value class.
   * getMethod matches exactly, so a wrapper class does not find a primitive setter. A null object,
   * label or class gives null quietly, but a missing method is reported before null is returned.
   */
  private Method getSetMethod(ModifiedInfo modifiedInfo, boolean firstObject)
  {
    Object obj = firstObject ? getFirstObject() : getSecondObject();
    Class cls = obj != null ? obj.getClass() : null;
    String label = modifiedInfo.getRawLabel();
    String methodName = new StringBuffer().append("set").append(label).toString();
    Class argClass =
      firstObject ? modifiedInfo.getFirstValueClass() : modifiedInfo.getSecondValueClass();
    Method method = null;

    if (cls == null || label == null || argClass == null)
    {
      return null;
    }

    try
    {
      method = cls.getMethod(methodName, new Class[]{argClass});
    }
    catch (Exception ex)
    {
      DiffUtils.reportError(ex);
    }

    return method;
  }

  /**
   * Copies the is<Label>Specified flag from the source side to the side just written. Example:
   * label Value reads isValueSpecified() on the source and calls setValueSpecified(flag) on the
   * target. It does nothing unless both methods and both objects exist, and reflection exceptions
   * propagate to update_sub.
   */
  private void setSpecified(ModifiedInfo modifiedInfo, boolean firstToSecond)
    throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
  {
    Method isSpecifiedMethod = getIsSpecifiedMethod(modifiedInfo, firstToSecond);
    Method setSpecifiedMethod =
      isSpecifiedMethod != null ? getSetSpecifiedMethod(modifiedInfo, firstToSecond) : null;
    Object obj1 = firstToSecond ? getSecondObject() : getFirstObject();
    Object obj2 = firstToSecond ? getFirstObject() : getSecondObject();
    if (isSpecifiedMethod == null || setSpecifiedMethod == null || obj1 == null || obj2 == null)
    {
      return;
    }
    Boolean arg = (Boolean) isSpecifiedMethod.invoke(obj1, new Object[]{});
    setSpecifiedMethod.invoke(obj2, new Object[]{arg});
  }

  private Method getIsSpecifiedMethod(ModifiedInfo modifiedInfo, boolean firstObject)
  {
    // The getter is looked up on the source side: the second object when firstToSecond is true.
    Object obj = firstObject ? getSecondObject() : getFirstObject();
    Class cls = obj != null ? obj.getClass() : null;
    String label = modifiedInfo.getRawLabel();
    String methodName = new StringBuffer().append("is").append(label).append("Specified").toString();
    Method method = null;

    if (cls == null || label == null)
    {
      return null;
    }

    try
    {
      method = cls.getMethod(methodName, new Class[]{});
      // A method with the right name but a Boolean or other return type is ignored, so
      // setSpecified does nothing.
      if (method.getReturnType() != boolean.class)
      {
        // boolean を返すメソッドのみ対象とする
        method = null;
      }
    }
    catch (Exception ex)
    {
      // メソッドが無い場合は null を返す
    }

    return method;
  }

  private Method getSetSpecifiedMethod(ModifiedInfo modifiedInfo, boolean firstObject)
  {
    // The setter is looked up on the side being written and takes a primitive boolean. A missing
    // method gives null without any report.
    Object obj = firstObject ? getFirstObject() : getSecondObject();
    Class cls = obj != null ? obj.getClass() : null;
    String label = modifiedInfo.getRawLabel();
    String methodName = new StringBuffer().append("set").append(label).append("Specified").toString();
    Class argClass = boolean.class;
    Method method = null;

    if (cls == null || label == null)
    {
      return null;
    }

    try
    {
      method = cls.getMethod(methodName, new Class[]{argClass});
    }
    catch (Exception ex)
    {
      // メソッドが無い場合は null を返す
    }

    return method;
  }

  /** DiffInfoList から sample と同じタイプの DiffInfo を取得する．<br> */
  private DiffInfo getSameTypeDiffInfo(DiffInfoList diffInfoList, DiffInfo sample)
  {
    // Returns the first entry whose class is the sample's class or a subclass of it. Failing that,
    // any ContentTypeDiffInfo matches a ContentTypeDiffInfo sample. The list must not be null.
    Class targetType = sample.getClass();
    int size = diffInfoList.size();
    for (int i = 0; i < size; i++)
    {
      DiffInfo diffInfo = diffInfoList.get(i);
      Class diffType = diffInfo.getClass();
      if (targetType.isAssignableFrom(diffType))
      {
        return diffInfo;
      }
    }

    // ContentTypeDiffInfo 同士は同じタイプとみなす
    size = diffInfoList.size();
    for (int i = 0; i < size; i++)
    {
      DiffInfo diffInfo = diffInfoList.get(i);
      if (diffInfo instanceof ContentTypeDiffInfo && sample instanceof ContentTypeDiffInfo)
      {
        return diffInfo;
      }
    }
    return null;
  }

  // DiffInfo の個別情報と同じタイプの個別情報を取得する．
  private ModifiedInfo getSameTypeModifiedInfo(DiffInfo di, ModifiedInfo temp)
  {
    // Matches by raw label and returns the first property with an equal label. A null entry or
    // label gives null.
    String label = temp.getRawLabel();
    if (di != null && label != null)
    {
      ModifiedInfo[] modifiedInfos = di.getModifiedInfos();
      for (ModifiedInfo m : modifiedInfos)
      {
        if (DiffUtils.equals(m.getRawLabel(), label))
        {
          return m;
        }
      }
    }
    return null;
  }

  static protected boolean hasElements(Object obj)
  {
    // Delegates to XWandUtils, which decides whether the object has elements.
    return XWandUtils.hasElements(obj);
  }

  /**
   * Wraps the object with its owner so getFirstOwnerDocument and getSecondOwnerDocument can return
   * it later. A null object or owner returns the object unwrapped, and then those getters fail
   * their cast.
   */
  static protected Object createObject(Object object, XBRLDocument ownerDocument)
  {
    if (object != null && ownerDocument != null)
    {
      return new ObjectAndOwnerHolder(object, ownerDocument);
    }
    return object;
  }

  static protected Object createObjectDFH(Object object, XBRLDocument ownerDocument)
  {
    // Wraps only objects for which hasElements is true. Others are returned as they are, with no
    // owner attached.
    if (object != null && hasElements(object) && ownerDocument != null)
    {
      return new ObjectAndOwnerHolder(object, ownerDocument);
    }
    return object;
  }

  /**
   * An ObjectHolder that also carries the document the object came from.
   */
  static protected class ObjectAndOwnerHolder
      extends ObjectHolder
  {
    private XBRLDocument m_owner;

    public ObjectAndOwnerHolder(Object object, XBRLDocument owner)
    {
      super(object);
      m_owner = owner;
    }

    public XBRLDocument getOwnerDocument()
    {
      return m_owner;
    }
  }

  /**
   * The three arrays are filled one by one as each getter is first called. A null field means that
   * array has not been fetched yet.
   */
  private static class DiffInfoHolder
  {
    public ModifiedInfo[] m_modInfos;
    public DiffInfo[] m_diffInfos;
    public DiffInfoList[] m_diffInfoLists;
  }

}
