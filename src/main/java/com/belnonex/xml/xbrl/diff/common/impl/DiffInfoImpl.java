/*
 * Base class for one node of a diff tree: it holds the first and second compared objects and
 * unwraps any ObjectHolder when they are read. It sets a short type code once, during
 * construction, through the subclass hooks isTargetClass and isModified. Its report methods use
 * reflection over the concrete class's public no-argument methods to find child data.
 * isXxxModified flags become ModifiedInfo entries, getXxxDiffInfo results become child nodes and
 * getXxxDiffInfoList results become lists, and each result is sorted by a shared comparator. The
 * update and UBI methods here return false or 0, except the two hasBaseInfo methods, which check
 * the root for both base comparisons.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.IdentifierInfo;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffReporterConstants;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.diff.util.TypedValue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * DiffInfo実装のための抽象クラス。
 */
public abstract class DiffInfoImpl implements DiffInfo, ModifiedInfoUpdater, InfoUpdaterInt {
  /**
   * Shared empty values returned when nothing is found, so that callers never get null and no new
   * array is made each time; zero-length arrays cannot be changed, so sharing them is harmless.
   */
  protected static final DiffInfoList    EMPTY_DIFF_INFO_LIST  = DiffUtils.EMPTY_DIFF_INFO_LIST;
  protected static final ModifiedInfo[]  EMPTY_MODIFIED_INFOS = new ModifiedInfo[0];
  protected static final DiffInfo[]      EMPTY_DIFF_INFOS      = new DiffInfo[0];
  protected static final DiffInfoList[]  EMPTY_DIFF_INFO_LISTS = new DiffInfoList[0];

  /**
   * Root of the tree, stored as given; hasBaseInfo checks it for null before use.
   */
  private final RootDiffInfo rootDiffInfo;
  private final DiffInfo parentDiffInfo;
  /**
   * Raw constructor argument, which may be an ObjectHolder; it is kept so that
   * getFirstObjectHolder can still return the wrapper while getFirstObject returns the unwrapped
   * content.
   */
  private final Object firstObject;
  private final Object secondObject;
  protected final InnerInformation m_inInfo;
  protected final DiffOption m_option;

  /**
   * Set only by computeType. 0 means no difference, 1 means only the second object exists, 2 means
   * only the first object exists, and 3 means both exist and isModified returned true.
   */
  private short type;

  /**
   * Wraps a compared object so that a subclass can later tell through getFirstObjectHolder or
   * getSecondObjectHolder that the value was passed in wrapped; the public getters hide the
   * wrapper.
   */
  protected abstract static class ObjectHolder {
    private final Object object;
    public ObjectHolder(Object object) {
      this.object = object;
    }
    public final Object getObject() {
      return object;
    }
  }

  // firstObject, secondObject は DiffInfoImpl.ObjectHolder であってもよい。
  // その場合、getFirstObject(), getSecondObject() は ObjectHolder#getObject() で取り出した内容を返す
  public DiffInfoImpl(RootDiffInfo rootDiffInfo,
                      DiffInfo parentDiffInfo,
                      Object firstObject,
                      Object secondObject,
                      InnerInformation inInfo,
                      DiffOption option) {
    this.rootDiffInfo = rootDiffInfo;
    this.parentDiffInfo = parentDiffInfo;
    this.firstObject = firstObject;
    this.secondObject = secondObject;
    this.m_inInfo = inInfo;
    this.m_option = option;
    // computeType runs inside this constructor, so a subclass's isModified and isTargetClass run
    // before that subclass's own field initializers and constructor body; they can rely only on
    // state set above.
    computeType();
  }

  private void computeType() {
    Object first = getFirstObject();
    Object second = getSecondObject();
    // If both sides are null, or isTargetClass is false, the type is 0 and isModified is never
    // called. Example: first null, second X, target class gives 1.
    if ((first != null || second != null)
        && isTargetClass()) {
      // こんなことしているのは、first と second の両方が null の場合、差がないと見なすからです。
      if (first == null && second != null) {
        type = 1; // 追加
      } else if (first != null && second == null) {
        type = 2; // 削除
      } else if (isModified()) {
        type = 3; // 変更
      } else { // 厳密に内容チェックした結果、差がなかった場合
        type = 0;
      }
    } else {
      type = 0;
    }
  }

  protected abstract boolean isModified();
  protected abstract boolean isTargetClass();

  public final Object getFirstObject() {
    return firstObject instanceof ObjectHolder ? ((ObjectHolder)firstObject).getObject() : firstObject;
  }

  public final Object getSecondObject() {
    return secondObject instanceof ObjectHolder ? ((ObjectHolder)secondObject).getObject() : secondObject;
  }

  /**
   * コンストラクタで渡された firstObject が ObjectHolder の場合、それを返す。
   * それ以外の場合は null を返す。getFirstObject() != null を検査しない。
   * @return ObjectHolder or null.
   */
  protected final ObjectHolder getFirstObjectHolder() {
    return firstObject instanceof ObjectHolder ? (ObjectHolder)firstObject : null;
  }

  /**
   * コンストラクタで渡された secondObject が ObjectHolder の場合、それを返す。
   * それ以外の場合は null を返す。getSecondObject() != null を検査しない。
   * @return ObjectHolder or null.
   */
  protected final ObjectHolder getSecondObjectHolder() {
    return secondObject instanceof ObjectHolder ? (ObjectHolder)secondObject : null;
  }

  ////////////////////////////////////////////////////////////////////////////
  public final short getType() {
    return type;
  }

  /**
   * True for codes 1, 2 and 3; 0 and any other value give false.
   */
  public final boolean isDifferent() {
    return getType() == 1
        || getType() == 2
        || getType() == 3;
  }

  public final String getLabel() {
    // The raw label comes from the class name and is used only when DiffReporterUtils.getLabel
    // returns null for this class.
    String rawLabel = DiffReporterUtils.getRawLabel(DiffReporterUtils.getClassName(this));
    String label = DiffReporterUtils.getLabel(getClass(), null);
    if (label == null) label = rawLabel;
    return label;
  }

  public final String getRawLabel() {
    return DiffReporterUtils.getRawLabel(DiffReporterUtils.getClassName(this));
  }

  public final IdentifierInfo getIdentifierInfo() {
    // Identifierの優先順位: option指定されている場合は設定された順位を優先する。
    IdentifierInfo identifier =
      m_option.isUseSecondIdentifierEnabled() ? getSecondIdentifierInfo()
                                              : getFirstIdentifierInfo();
    // The preferred side comes first. With the option on, the order is second, then first, then
    // second again; with it off, first, then first again, then second. The result is null only
    // when neither side yields an identifier.
    if (identifier == null) identifier = getFirstIdentifierInfo();
    if (identifier == null) identifier = getSecondIdentifierInfo();
    return identifier;
  }

  public final IdentifierInfo getFirstIdentifierInfo() {
    Object first = getFirstObject();
    // Null when there is no first object. The true flag marks the first side to DiffReporterUtils,
    // paired with the first XBRL object from DiffUtils.
    return first != null
      ? DiffReporterUtils.getIdentifierInfo(first,
                                            DiffUtils.getFirstXBRLObject(this),
                                            m_inInfo,
                                            m_option,
                                            true) : null;
  }

  public final IdentifierInfo getSecondIdentifierInfo() {
    Object second = getSecondObject();
    // Mirror of getFirstIdentifierInfo for the second object, passing false and the second XBRL
    // object.
    return second != null
      ? DiffReporterUtils.getIdentifierInfo(second,
                                            DiffUtils.getSecondXBRLObject(this),
                                            m_inInfo,
                                            m_option,
                                            false) : null;
  }

  /**
   * {@inheritDoc}
   */
  public RootDiffInfo getRootDiffInfo() {
    return rootDiffInfo;
  }

  public DiffInfo getParentDiffInfo() {
    return parentDiffInfo;
  }

  public ModifiedInfo[] getModifiedInfos() {
    // Entries are collected only when the type is nonzero, so a node with no difference always
    // returns the shared empty array.
    List modifiedInfoList = new ArrayList();
    if(getType() != 0){
      embedModifiedInfos(modifiedInfoList);
    }
    if (modifiedInfoList.size() > 0) {
      Comparator comparator = getModifiedInfosComparator();
      // getModifiedInfosComparator is final and returns a constant, so sorting is skipped only if
      // that constant is null.
      if (comparator != null) {
        Collections.sort(modifiedInfoList, comparator);
      }
      ModifiedInfo[] modifiedInfoArray = new ModifiedInfo[modifiedInfoList.size()];
      modifiedInfoList.toArray(modifiedInfoArray);
      return modifiedInfoArray;
    }
    return EMPTY_MODIFIED_INFOS;
  }

  protected final Comparator getModifiedInfosComparator() {
    return DiffReporterConstants.MODIFIED_INFO_COMPARATOR;
  }

  protected void embedModifiedInfos(List modifiedInfoList) {
    Object first = getFirstObject();
    Object second = getSecondObject();
    Object firstEssential = DiffUtils.getFirstXBRLObject(this);
    Object secondEssential = DiffUtils.getSecondXBRLObject(this);

    // isXXXModified() 形式の引数なしメソッドを探して、変更のある項目を報告する
    Method[] methodList = getClass().getMethods();
    // getMethods returns public methods, inherited ones included, in no fixed order; the sort in
    // getModifiedInfos gives the report a stable order.
    for (int i = 0; i < methodList.length; i++) {
      Method method = methodList[i];
      if (method.getReturnType().equals(boolean.class)
          && method.getParameterTypes().length == 0) {
        String methodName = method.getName();
        // The length check excludes a method named exactly isModified. Example: isNameModified
        // qualifies, while isModified does not.
        if (methodName.length() > "isModified".length()
            && methodName.startsWith("is")
            && methodName.endsWith("Modified")) {
          try {
            Object modifiedObj = method.invoke(this, (Object[])null);
            if (Boolean.TRUE.equals(modifiedObj)) {
              // getter として modifiedMethodName から getterName を生成する。
              String getterMethodNameFirst = methodName.substring("is".length(),
                                                                  methodName.length()-"Modified".length());
              // Example: isSystemIdModified loses the "is" prefix and the "Modified" suffix,
              // giving SystemId, and the getter name becomes getSystemId.
              String getterMethodName = "get" + getterMethodNameFirst;
              // first と second で getter の値を取得して TypedValue に memorize する。
              TypedValue tv0 = DiffReporterUtils.getTypedValue(first,
                                                               getterMethodName,
                                                               firstEssential,
                                                               m_inInfo,
                                                               m_option,
                                                               true);
              TypedValue tv1 = DiffReporterUtils.getTypedValue(second,
                                                               getterMethodName,
                                                               secondEssential,
                                                               m_inInfo,
                                                               m_option,
                                                               false);
              // Either lookup may return null, for example when one side is absent; its value and
              // type are then null too.
              Object v0 = tv0 != null ? tv0.getValue() : null;
              Object v1 = tv1 != null ? tv1.getValue() : null;
              Class type0 = tv0 != null ? tv0.getType() : null;
              Class type1 = tv1 != null ? tv1.getType() : null;

              // 表示用ラベル文字列を生成する。
              String label = DiffReporterUtils.getMethodLabel(this, methodName);
              String rawMethodName = DiffReporterUtils.getRawMethodLabel(methodName);

              // Identifier を取得する。
              IdentifierInfo firstIdentifier = DiffReporterUtils.getIdentifierInfo(v0, firstEssential, m_inInfo, m_option, true);
              // The identifiers are taken from the property values, not from the owning objects,
              // and their text becomes the two label parts; a part is null when its value has no
              // identifier.
              IdentifierInfo secondIdentifier = DiffReporterUtils.getIdentifierInfo(v1, secondEssential, m_inInfo, m_option, false);
              String labelPart0 = firstIdentifier != null ? firstIdentifier.getValue() : null;
              String labelPart1 = secondIdentifier != null ? secondIdentifier.getValue() : null;

              // system IDのみエスケープを取り除く
              if("SystemId".equals(rawMethodName)) {
                // Unescaping applies to both label parts, and only when the raw method label is
                // SystemId; the stored values v0 and v1 stay as they are.
                labelPart0 = StringUtils.getUnescapedSystemId(labelPart0);
                labelPart1 = StringUtils.getUnescapedSystemId(labelPart1);
              }

              ModifiedInfo modifiedInfo =
                  new ModifiedInfoImpl(label, rawMethodName, labelPart0, labelPart1, v0, v1, type0, type1, this);
              modifiedInfoList.add(modifiedInfo);
            }
          }
          catch (Exception ex) {
            // Any exception from the reflective call or from the lookups is reported, and the loop
            // moves on, so one failing property loses only its own entry.
            DiffUtils.reportError(ex);
          }
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public DiffInfo[] getDiffInfos() {
    // Child nodes are gathered only for a nonzero type, then sorted with the shared DiffInfo
    // comparator.
    List diffInfoList = new ArrayList();
    // 差分がない場合は、ナニもする必要ない。
    if(getType() != 0){
      embedDiffInfos(diffInfoList);
    }
    if (diffInfoList.size() > 0) {
      Comparator comparator = getDiffInfosComparator();
      if (comparator != null) {
        Collections.sort(diffInfoList, comparator);
      }
      DiffInfo[] diffInfoArray = new DiffInfo[diffInfoList.size()];
      diffInfoList.toArray(diffInfoArray);
      return diffInfoArray;
    }
    return EMPTY_DIFF_INFOS;
  }

  protected final Comparator getDiffInfosComparator() {
    return DiffReporterConstants.DIFF_INFO_COMPARATOR;
  }

  /**
   * Collects results of public no-argument getters whose return type is a DiffInfo and whose name
   * is getXxxDiffInfo. The length check drops getDiffInfo itself, DiffUtils.isGetRootMethod drops
   * the root getter, and null results are skipped.
   */
  protected void embedDiffInfos(List diffInfoList) {
    Method[] methodList = getClass().getMethods();
    for (int i = 0; i < methodList.length; i++) {
      Method method = methodList[i];
      if (DiffInfo.class.isAssignableFrom(method.getReturnType())
          && method.getParameterTypes().length==0) {
        String methodName = method.getName();
        if (methodName.length() > "getDiffInfo".length()
            && methodName.startsWith("get")
            && methodName.endsWith("DiffInfo")
            && ! DiffUtils.isGetRootMethod(methodName)) {
          try {
            DiffInfo diffInfo = (DiffInfo)method.invoke(this, (Object[])null);
            if (diffInfo != null) {
              diffInfoList.add(diffInfo);
            }
          } catch (Exception ex) {
            DiffUtils.reportError(ex);
          }
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public DiffInfoList[] getDiffInfoLists() {
    // Same pattern as getDiffInfos, applied to DiffInfoList getters.
    List diffInfoListList = new ArrayList();
    if(getType() != 0){
      embedDiffInfoLists(diffInfoListList);
    }
    if (diffInfoListList.size() > 0) {
      Comparator comparator = getDiffInfoListsComparator();
      if (comparator != null) {
        Collections.sort(diffInfoListList, comparator);
      }
      DiffInfoList[] diffInfoListArray = new DiffInfoList[diffInfoListList.size()];
      diffInfoListList.toArray(diffInfoListArray);
      return diffInfoListArray;
    }
    return EMPTY_DIFF_INFO_LISTS;
  }

  protected final Comparator getDiffInfoListsComparator() {
    return DiffReporterConstants.DIFF_INFO_LIST_COMPARATOR;
  }

  protected void embedDiffInfoLists(List diffInfoListList) {
    Method[] methodList = getClass().getMethods();
    for (int i = 0; i < methodList.length; i++) {
      Method method = methodList[i];
      if (DiffInfoList.class.isAssignableFrom(method.getReturnType())
          && method.getParameterTypes().length==0) {
        String methodName = method.getName();
        // Matches getXxxDiffInfoList getters; only lists with at least one element are kept.
        if (methodName.length() > "getDiffInfoList".length()
            && methodName.startsWith("get")
            && methodName.endsWith("DiffInfoList")) {
          try {
            DiffInfoList diffInfoList = (DiffInfoList)method.invoke(this, (Object[])null);
            if (diffInfoList.size() > 0) {
              diffInfoListList.add(diffInfoList);
            }
          } catch (Exception ex) {
            DiffUtils.reportError(ex);
          }
        }
      }
    }
  }

  /**
   * No update support at this level: this and the update and init methods below return false and
   * change nothing.
   */
  public boolean canUpdate() {
    return false;
  }

  public boolean initFirst() {
    return false;
  }

  public boolean initSecond() {
    return false;
  }

  public boolean updateFirst() {
    return false;
  }

  public boolean updateSecond() {
    return false;
  }

  public boolean canUpdate(ModifiedInfo modifiedInfo) {
    return false;
  }

  public boolean initFirst(ModifiedInfo modifiedInfo) {
    return false;
  }

  public boolean initSecond(ModifiedInfo modifiedInfo) {
    return false;
  }

  public boolean updateFirst(ModifiedInfo modifiedInfo) {
    return false;
  }

  public boolean updateSecond(ModifiedInfo modifiedInfo) {
    return false;
  }

  public boolean hasBaseInfo() {
    RootDiffInfo diff = getRootDiffInfo();
    // True only when a root exists and it has both the base-to-first and the base-to-second diff.
    return diff != null && diff.getBaseToFirstDiffInfo() != null && diff.getBaseToSecondDiffInfo() != null;
  }

  public short getUpdateTargetUBI() {
    // 0 is returned here for every node.
    return 0;
  }

  public boolean initFirstUBI() {
    return false;
  }

  public boolean initSecondUBI() {
    return false;
  }

  public boolean updateFirstUBI() {
    return false;
  }

  public boolean updateSecondUBI() {
    return false;
  }

  public boolean isConflictingUBI() {
    return false;
  }

  public boolean isConflictingOfSelfUBI() {
    return false;
  }

  public boolean hasBaseInfo(ModifiedInfo mi) {
    // The ModifiedInfo is ignored; the answer is the node-level hasBaseInfo.
    return hasBaseInfo();
  }

  public short getUpdateTargetUBI(ModifiedInfo mi) {
    return 0;
  }

  public boolean initFirstUBI(ModifiedInfo mi) {
    return false;
  }

  public boolean initSecondUBI(ModifiedInfo mi) {
    return false;
  }

  public boolean updateFirstUBI(ModifiedInfo mi) {
    return false;
  }

  public boolean updateSecondUBI(ModifiedInfo mi) {
    return false;
  }

  public boolean isConflictingUBI(ModifiedInfo mi) {
    return false;
  }

  public boolean isConflictingOfSelfUBI(ModifiedInfo mi) {
    return false;
  }
}
