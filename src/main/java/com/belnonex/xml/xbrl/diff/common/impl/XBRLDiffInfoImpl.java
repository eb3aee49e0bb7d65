/*
 * Compares one XBRL object from the first document set with its counterpart in the second, and can
 * copy the differences from one side onto the other. Each entry registers itself in a shared diff
 * map while it is being built. It caches its child ModifiedInfos, DiffInfos and DiffInfoLists, and
 * reports whether and in which direction it can be applied. Updates run down the tree: a modified
 * entry hands work to its children, and each property change goes through a setter found by
 * reflection from the ModifiedInfo label. The UBI variants compare the base-to-first and
 * base-to-second diffs to choose a direction, held as a bit mask where 1 means the first side and
 * 2 means the second. The link and XLinkDecl helpers rebuild relationships on the target side,
 * keep sibling order, and record each equivalent pair in the shared maps.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DocumentFragment;

/**
 * Throughout this class, getType() codes 1 and 2 take the added/removed path and 3 takes the
 * modified path. For any other code the entry's own canUpdate, init, update, UBI mask and conflict
 * checks give false or 0. Subclasses supply the added/removed update and may override the hooks
 * marked for override.
 */
public abstract class XBRLDiffInfoImpl extends DiffInfoImpl implements XBRLDiffInfo {
    // フィールド
    private DiffInfoHolder infoHolder;
    /**
     * Once this is 0 or 1, canUpdate returns it and never visits the children again.
     */
    private short canUpdateState = -1; // 0:false 1:true -1:not initialized
    /**
     * Caches the mask from getUpdateTargetUBI. Bit 1 allows updating the first side and bit 2 the
     * second, so 3 allows both and 0 allows neither.
     */
    private short updateTargetUBIState = -1; // -1:not initialized

    //------------------------------------------------------------------------------------------
    public XBRLDiffInfoImpl(XBRLRootDiffInfo rootDiffInfo, DiffInfo parent,
                            Object value1, Object value2,
                            InnerInformation inInfo, DiffOption option) {
        super(rootDiffInfo, parent, value1, value2, inInfo, option);
        // Registration runs inside this constructor. Overrides of isRegistedToDiffInfoMap,
        // makeDiffInfoMap_sub and the other hooks therefore run before a subclass's field
        // initializers, so they must not depend on subclass fields.
        registerInDiffInfoMap();
    }

    // XBRLDiffInfo
    public final XBRLRootDiffInfo getXBRLRootDiffInfo() {
        return (XBRLRootDiffInfo)getRootDiffInfo();
    }

    /**
     * Returns null when the root is not a taxonomy set diff, for example under an instance diff.
     * getInstanceDiffInfo below is the mirror case.
     */
    protected TaxonomySetDiffInfo getTaxonomySetDiffInfo() {
        XBRLRootDiffInfo root = getXBRLRootDiffInfo();
        return root instanceof TaxonomySetDiffInfo? (TaxonomySetDiffInfo)root: null;
    }

    protected InstanceDiffInfo getInstanceDiffInfo() {
        XBRLRootDiffInfo root = getXBRLRootDiffInfo();
        return root instanceof InstanceDiffInfo? (InstanceDiffInfo)root: null;
    }

    protected DiffInfoList getUserAttrDiffInfoList(UserAttrList attrList1, UserAttrList attrList2,
                                                   XBRLDocument doc1, XBRLDocument doc2) {
        // Same as the five-argument form, with no attribute names ignored.
        return getUserAttrDiffInfoList(attrList1, attrList2, doc1, doc2, null);
    }

    protected DiffInfoList getUserAttrDiffInfoList(UserAttrList attrList1, UserAttrList attrList2,
                                                   XBRLDocument doc1, XBRLDocument doc2,
                                                   Set ignoreNames) {
        // Passes this entry as the parent, so the attribute diffs that come back hang under it and
        // share its inner information and options.
        return DiffUtils.getUserAttrDiffInfoList(getXBRLRootDiffInfo(), this,
                                                 attrList1, attrList2, doc1, doc2,
                                                 ignoreNames, m_inInfo, m_option);
    }

    //------------------------------------------------------------------------------------------
    private void registerInDiffInfoMap() {
        Object firstObj = getFirstObject();
        Object secondObj = getSecondObject();
        DiffInfoMap diffMap = m_inInfo.getDiffInfoMap();

        // Objects are mapped back to this entry only when the pair differs, unless the option also
        // asks for identical pairs. A side whose object is null is skipped.
        if (isRegistedToDiffInfoMap()
            && (isDifferent() || m_option.isRegistIdenticalEnabled())) {
            if (firstObj != null) {
                diffMap.putDiffInfo(firstObj, this);
            }
            if (secondObj != null) {
                diffMap.putDiffInfo(secondObj, this);
            }
            // Hook for registering extra keys. It runs only when this entry itself passed the
            // registration check above.
            makeDiffInfoMap_sub();
        }

        // Equivalence needs both objects, so an entry with a null side records none.
        if (isRegistedToEquivalentMap() && firstObj != null && secondObj != null) {
            diffMap.registEquivalent(firstObj, secondObj);
            registEquivalentMap_sub();
        }
    }

    protected void makeDiffInfoMap_sub() {
    }

    protected void registEquivalentMap_sub() {
    }

    /**
     * A subclass returns false to keep its entries out of the object-to-entry map. With the
     * default, every entry that passes the difference or option check is registered.
     */
    protected boolean isRegistedToDiffInfoMap() {
        return true;
    }

    protected boolean isRegistedToEquivalentMap() {
        return true;
    }

    protected XBRLDocument getFirstOwnerDocument() {
        // The cast requires the stored holder to be an ObjectAndOwnerHolder, and any other holder
        // type throws ClassCastException. When there is no holder the method returns null.
        ObjectAndOwnerHolder holder = (ObjectAndOwnerHolder)getFirstObjectHolder();
        if (holder != null) {
            return holder.getOwnerDocument();
        }

        return null;
    }

    protected XBRLDocument getSecondOwnerDocument() {
        ObjectAndOwnerHolder holder = (ObjectAndOwnerHolder)getSecondObjectHolder();
        if (holder != null) {
            return holder.getOwnerDocument();
        }
        return null;
    }

    // @see DiffUtils#s_equals
    protected final boolean s_equals(XBRLDocument doc1, XBRLDocument doc2,
                                     DocumentFragment html1, DocumentFragment html2,
                                     String value1, String value2, String idStr1, String idStr2) {
        // Supplies the root diff and this entry's inner information, so subclasses only pass the
        // two documents, fragments and values.
        return DiffUtils.s_equals(getXBRLRootDiffInfo(), doc1, doc2, html1, html2, m_inInfo, value1, value2, idStr1, idStr2);
    }

    // @see DiffUtils#s_equals
    protected final boolean s_equals(XBRLDocument doc1, XBRLDocument doc2,
                                     DocumentFragment html1, DocumentFragment html2, boolean ignoreEmpty) {
        return DiffUtils.s_equals(getXBRLRootDiffInfo(), doc1, doc2, html1, html2, m_inInfo, ignoreEmpty);
    }

    protected final boolean isTargetDocument(XBRLDocument doc1, XBRLDocument doc2) {
        // Both documents must be non-null, and each must pass the acceptance test for its own
        // side: doc1 for the first side and doc2 for the second.
        return (doc1 != null && doc2 != null
                && m_inInfo.isFirstDocumentAccepted(doc1) && m_inInfo.isSecondDocumentAccepted(doc2));
    }

    protected final DiffInfoList sort(DiffInfoList source) {
        // The order comes from the shared inner information, so every entry that shares it sorts
        // its lists the same way.
        return m_inInfo.sort(source);
    }

    protected final boolean isTargetDocument(XBRLDocument doc, boolean isFirst) {
        return (isFirst? m_inInfo.isFirstDocumentAccepted(doc): m_inInfo.isSecondDocumentAccepted(doc));
    }


    protected final boolean isTargetClass() {
        return m_inInfo.isTargetClass(this);
    }

    protected final boolean isTargetClass(Object value1, Object value2) {
        // Both values must be present, so a one-sided pair is never a target here, whatever the
        // class filter says.
        return value1 != null && value2 != null && isTargetClass();
    }

    //==========================================================================================
    // InfoUpdaterInt
    public synchronized ModifiedInfo[] getModifiedInfos() {
        // The holder and each slot are filled lazily under the instance lock. After that the first
        // array returned by the superclass is reused, so later changes to the children are not
        // seen through this getter.
        if (infoHolder == null) {
            infoHolder = new DiffInfoHolder();
        }

        // Each array has its own slot, so asking for one does not build the other two.
        if (infoHolder.modifiedInfos == null) {
            ModifiedInfo[] modifiedInfos = super.getModifiedInfos();
            infoHolder.modifiedInfos = modifiedInfos;
        }

        return infoHolder.modifiedInfos;
    }

    public synchronized DiffInfo[] getDiffInfos() {
        if (infoHolder == null) {
            infoHolder = new DiffInfoHolder();
        }

        if (infoHolder.diffInfos == null) {
            DiffInfo[] diffInfos = super.getDiffInfos();
            infoHolder.diffInfos = diffInfos;
        }

        return infoHolder.diffInfos;
    }

    public synchronized DiffInfoList[] getDiffInfoLists() {
        if (infoHolder == null) {
            infoHolder = new DiffInfoHolder();
        }

        if (infoHolder.diffInfoLists == null) {
            DiffInfoList[] diffInfoLists = super.getDiffInfoLists();
            infoHolder.diffInfoLists = diffInfoLists;
        }

        return infoHolder.diffInfoLists;
    }

    private List getAllDiffInfos() {
        // Returns every child entry without sorting. The init paths use this list, while the
        // update paths use getSortedDiffInfos.
        return DiffUtils.getAllDiffInfos(this);
    }

    private List getSortedDiffInfos(boolean isFirst) {
        // Orders the flattened children for the side being updated, so the update methods apply
        // them in the order DiffUtils gives for that side.
        return DiffUtils.sortDiffInfos(DiffUtils.getAllDiffInfos(this), isFirst);
    }

    //------------------------------------------------------------------------------------------
    // self operation
    public final boolean canUpdate() {
        // The answer is decided once. For example, on the first call a type 3 entry with one
        // updatable ModifiedInfo stores 1 and returns true, and every later call returns the
        // stored value without looking at the children.
        if (canUpdateState >= 0) {
            return (canUpdateState == 1);
        } else if (getType() == 1 || getType() == 2) {
            // Added and removed entries leave the decision to the subclass. The default
            // canUpdateAddedRemoved answers false.
            return setCanUpdateState(canUpdateAddedRemoved());
        } else if (getType() == 3) {
            return setCanUpdateState(canUpdateModified());
        } else {
            return setCanUpdateState(false);
        }
    }

    /**
     * Stores the flag as 1 or 0 and returns the value, so that canUpdate can return it in one
     * step.
     */
    private boolean setCanUpdateState(boolean value) {
        if (value) {
            canUpdateState = 1;
        } else {
            canUpdateState = 0;
        }
        return value;
    }

    protected boolean canUpdateAddedRemoved() {
        return false;
    }

    protected boolean canUpdateModified() {
        // Returns true at the first updatable child. It checks ModifiedInfos first, then single
        // DiffInfos, then each DiffInfoList element. An entry with no children cannot be updated.
        ModifiedInfo[] modifiedInfos = getModifiedInfos();
        DiffInfo[] diffInfos = getDiffInfos();
        DiffInfoList[] diffInfoLists = getDiffInfoLists();

        for (int i = 0; i < modifiedInfos.length; ++i) {
            if (modifiedInfos[i].canUpdate()) {
                return true;
            }
        }

        for (int i = 0; i < diffInfos.length; ++i) {
            if (diffInfos[i].canUpdate()) {
                return true;
            }
        }

        for (int i = 0; i < diffInfoLists.length; ++i) {
            DiffInfoList list = diffInfoLists[i];
            for (int j = 0, len = list.size(); j < len; ++j) {
                if (list.get(j).canUpdate()) {
                    return true;
                }
            }
        }

        return false;
    }

    public final boolean initFirst() {
        // The cached canUpdate check comes first, so init never runs for an entry that cannot be
        // updated.
        return canUpdate() && init(true);
    }

    public final boolean initSecond() {
        return canUpdate() && init(false);
    }

    protected final boolean init(boolean isFirst) {
        try {
            // Only modified entries are initialized, and added or removed ones return false. XBRL
            // data, argument and state exceptions become false instead of propagating.
            if (getType() == 3) {
                return initModified(isFirst, true);
            } else {
                return false;
            }
        } catch (XBRLDataException e) {
            return false;
        } catch (XBRLIllegalArgumentException e) {
            return false;
        } catch (XBRLIllegalStateException e) {
            return false;
        }
    }

    // 下位クラスでoverride
    protected boolean initModified(boolean isFirst, boolean isAll) {
        // Resets the children for the chosen side. It uses |= rather than ||, so every child is
        // visited even after one succeeds. With isAll false only the ModifiedInfos are reset,
        // which is the form updateModified uses.
        boolean result = false;
        ModifiedInfo[] modifiedInfos = getModifiedInfos();
        List diffInfos = getAllDiffInfos();

        for (int i = 0; i < modifiedInfos.length; ++i) {
            // The cast requires every ModifiedInfo returned here to implement InfoUpdaterInt.
            InfoUpdaterInt creater = (InfoUpdaterInt)modifiedInfos[i];
            result |= (isFirst? creater.initFirst(): creater.initSecond());
        }

        if (isAll) {
            for (int i = 0; i < diffInfos.size(); ++i) {
                InfoUpdaterInt creater = (InfoUpdaterInt)diffInfos.get(i);
                result |= (isFirst? creater.initFirst(): creater.initSecond());
            }
        }

        return result;
    }

    public final boolean updateFirst() {
        return canUpdate() && update(true);
    }

    public final boolean updateSecond() {
        return canUpdate() && update(false);
    }

    protected final boolean update(boolean isFirst) {
        try {
            if (getType() == 1 || getType() == 2) {
                // For an added or removed entry, an equivalent already present on the target side
                // counts as success and nothing is added. Otherwise the subclass does the add or
                // remove, and a processor exception is reported and gives false.
                if (hasEquivalentForUpdate(isFirst)) {
                    return true;
                } else {
                    try {
                        return updateAddedRemoved(isFirst);
                    } catch (XBRLProcessorException e) {
                        DiffUtils.reportError(e);
                        return false;
                    }
                }
            } else if (getType() == 3) {
                return updateModified(isFirst);
            } else {
                return false;
            }
        } catch (XBRLDataException e) {
            return false;
        } catch (XBRLIllegalArgumentException e) {
            return false;
        } catch (XBRLIllegalStateException e) {
            return false;
        }
    }

    // 追加・削除対象の同等オブジェクトが更新先に既に存在する場合trueを返す
    private boolean hasEquivalentForUpdate(boolean isFirst) {
        Object firstObj = getFirstObject();
        Object secondObj = getSecondObject();

        // Type 1 is checked through the second object and only when the first side is being
        // updated. Type 2 is checked through the first object and only when the second side is
        // being updated. For example, with type 1, isFirst true and an existing equivalent for the
        // second object, the result is true. Every other combination gives false.
        if (getType() == 1 && secondObj != null) {
            if (isFirst && getEquivalentIMP(secondObj, isFirst) != null) {
                return true;
            }
        } else if (getType() == 2 && firstObj != null) {
            if (!isFirst && getEquivalentIMP(firstObj, isFirst) != null) {
                return true;
            }
        }

        return false;
    }

    // 下位クラスでoverride
    protected boolean updateAddedRemoved(boolean isFirst) throws XBRLProcessorException {
        // The default changes nothing and returns false. Subclasses that support adding or
        // removing override it.
        return false;
    }

    // 下位クラスでoverride
    protected boolean updateModified(boolean isFirst) {
        boolean result = false;
        ModifiedInfo[] modifiedInfos = getModifiedInfos();
        List diffInfos = getSortedDiffInfos(isFirst);

        // With two or more ModifiedInfos, each is first reset through initModified with isAll
        // false before any gets its new value. A single ModifiedInfo is set directly, and the
        // child DiffInfos are not reset here.
        if (modifiedInfos.length > 1) {
            initModified(isFirst, false);
        }

        // All ModifiedInfos are applied, then all sorted children. The result is true if any of
        // them reported a change, and a false from one does not stop the rest.
        for (int i = 0; i < modifiedInfos.length; ++i) {
            ModifiedInfo creater = modifiedInfos[i];
            result |= (isFirst? creater.updateFirst(): creater.updateSecond());
        }

        for (int i = 0; i < diffInfos.size(); ++i) {
            DiffInfo creater = (DiffInfo)diffInfos.get(i);
            result |= (isFirst? creater.updateFirst(): creater.updateSecond());
        }

        return result;
    }

    //------------------------------------------------------------------------------------------
    // self + child operation
    public boolean canUpdate(ModifiedInfo info) {
        // A ModifiedInfo can be updated when at least one side's object has a public setter that
        // matches its label and value class. Each failed lookup is reported through
        // DiffUtils.reportError, so this check can log errors for properties that have no setter.
        return getSetterMethod(info, true) != null || getSetterMethod(info, false) != null;
    }

    // 共通ここまで #######################################################################

    public final boolean initFirst(ModifiedInfo info) {
        return canUpdate(info) && init(info, true);
    }

    public final boolean initSecond(ModifiedInfo info) {
        return canUpdate(info) && init(info, false);
    }

    protected final boolean init(ModifiedInfo info, boolean isFirst) {
        try {
            // XBRL runtime exceptions thrown by a subclass's init_sub become false here.
            return init_sub(info, isFirst);
        } catch (XBRLDataException e) {
            return false;
        } catch (XBRLIllegalArgumentException e) {
            return false;
        } catch (XBRLIllegalStateException e) {
            return false;
        }
    }

    // 下位クラスでoverride
    protected boolean init_sub(ModifiedInfo info, boolean isFirst) {
        String label = info.getRawLabel();
        Object firstObj = getFirstObject();
        Object secondObj = getSecondObject();
        // An Id property on an entry that has both objects is left as it is and counted as
        // initialized.
        if ("Id".equals(label) && firstObj != null && secondObj != null) {
            return true;
        }

        Method setter = getSetterMethod(info, isFirst);
        Object targetObj = isFirst? getFirstObject(): getSecondObject();
        Object oldValue = isFirst? info.getFirstValueObject(): info.getSecondValueObject();
        Object newValue = null; // 常にnull

        if (setter != null && targetObj != null) {
            // Init always moves the value toward null. When the old value is already null, equals
            // is true, nothing is invoked, and the method still returns true.
            if (!equals(oldValue, newValue)) {
                try {
                    // Method.invoke cannot pass null for a primitive parameter, so primitive
                    // properties are skipped and reported as initialized without any change.
                    if (setter.getParameterTypes()[0].isPrimitive()) {
                        return true;
                    } else {
                        setter.invoke(targetObj, newValue); // nullを渡す
                    }
                } catch (Exception e) {
                    // Any reflection failure, including an exception thrown by the setter and
                    // wrapped by invoke, makes init return false without a report.
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    //------------------------------------------------------------------------------------------
    public final boolean updateFirst(ModifiedInfo info) {
        return canUpdate(info) && update(info, true);
    }

    public final boolean updateSecond(ModifiedInfo info) {
        return canUpdate(info) && update(info, false);
    }

    protected final boolean update(ModifiedInfo info, boolean isFirst) {
        try {
            return update_sub(info, isFirst);
        } catch (XBRLDataException e) {
            return false;
        } catch (XBRLIllegalArgumentException e) {
            return false;
        } catch (XBRLIllegalStateException e) {
            return false;
        }
    }

    // 下位クラスでoverride
    protected boolean update_sub(ModifiedInfo info, boolean isFirst) {
        // Copies the value from the opposite side onto this side: updating the first object takes
        // the second value, and the reverse. For example, with label Scale, first value 10, second
        // value 20 and isFirst true, setScale is called on the first object with 20.
        Method setter = getSetterMethod(info, isFirst);
        Object targetObj = isFirst? getFirstObject(): getSecondObject();
        Object oldValue = isFirst? info.getFirstValueObject(): info.getSecondValueObject();
        Object newValue = isFirst? info.getSecondValueObject(): info.getFirstValueObject();

        if (setter != null && targetObj != null) {
            // Equal values, compared null-safely through equals, skip the setter but still count
            // as success.
            if (!equals(oldValue, newValue)) {
                try {
                    setter.invoke(targetObj, newValue);
                    // For a primitive property, the opposite side's Specified flag is also copied
                    // onto the target through copySpecifiedFlag.
                    if (setter.getParameterTypes()[0].isPrimitive()) {
                        copySpecifiedFlag(info, isFirst);
                    }
                } catch (Exception e) {
                    // Setter failures go to processUpdateError. Because invoke wraps the setter's
                    // exception, that method looks through the whole cause chain.
                    return processUpdateError(e);
                }
            }
            return true;
        }

        // Returns false when there is no setter or no object on this side.
        return false;
    }

    protected void cleanUserAttrs(String ns, String localName,
                                  UserAttrList firstUAs, UserAttrList secondUAs, boolean isFirst) {
        // Removes the named attribute from the chosen side's list only when it is present and its
        // value is null. A null list or localName changes nothing, and an attribute with a value
        // is kept.
        UserAttrList attrList = isFirst? firstUAs: secondUAs;
        if (attrList != null) {
            if (localName != null) {
                int idx = attrList.getIndex(ns, localName);
                if (idx >= 0 && attrList.getValue(idx) == null) {
                    attrList.removeAttribute(idx);
                }
            }
        }
    }

    // 下位クラスでoverride
    protected boolean processUpdateError(Throwable e) {
        // Uses a fresh visited set for each call. It reports only failures that have no XBRL
        // exception anywhere in their cause chain, and it always returns false.
        if (!hasXBRLCause(e, new HashSet())) {
            DiffUtils.reportError(e);
        }
        return false;
    }

    private boolean hasXBRLCause(Throwable t, Set thrown) {
        // Follows getCause() recursively, and the visited set stops the walk if the chain loops
        // back. For example, an InvocationTargetException whose cause is an XBRLDataException
        // returns true on the second step.
        if (t != null && !thrown.contains(t)) {
            thrown.add(t);
            if (t instanceof XBRLDataException
                || t instanceof XBRLIllegalArgumentException
                || t instanceof XBRLIllegalStateException) {
                return true;
            }
            return hasXBRLCause(t.getCause(), thrown);
        }
        return false;
    }

    //##########################################################################################
    //------------------------------------------------------------------------------------------
    // UBI operation
    public short getUpdateTargetUBI() {
        // Once computed the value is cached, including the 0 stored when the root or either base
        // diff is missing or the entry cannot be updated.
        if (updateTargetUBIState >= 0) {
            return updateTargetUBIState;
        }

        XBRLRootDiffInfo root = getXBRLRootDiffInfo();
        RootDiffInfo diff1 = root != null? root.getBaseToFirstDiffInfo(): null;
        RootDiffInfo diff2 = root != null? root.getBaseToSecondDiffInfo(): null;

        // Both base diffs are needed. A change found only in one base diff makes the other side
        // the one to update.
        if (diff1 != null && diff2 != null && canUpdate()) {
            // ADDED REMOVED
            if (getType() == 1 || getType() == 2) {
                return setUpdateTargetUBI(getUpdateTargetAddedRemovedUBI(diff1, diff2));
                // MODIFIED
            } else if (getType() == 3) {
                return setUpdateTargetUBI(getUpdateTargetModifiedUBI());
            }
        }

        return setUpdateTargetUBI((short) 0);
    }

    private short setUpdateTargetUBI(short state) {
        updateTargetUBIState = state;
        return state;
    }

    protected short getUpdateTargetAddedRemovedUBI(RootDiffInfo diff1, RootDiffInfo diff2) {
        Object firstObj = getFirstObject();
        Object secondObj = getSecondObject();

        // The guard passes only when exactly one of the two objects is present. For example, with
        // first X and second null, (false || false) is false and the method continues. Both
        // present or both null is reported and gives 0.
        if ((firstObj == null || secondObj != null) && (firstObj != null || secondObj == null)) {
            DiffUtils.reportError("XBRLDiffInfoImpl.getUpdateTargetUBI():1: " + this);
            return 0;
        }

        // 一方のオブジェクトから同等のもう一方を取得
        if (firstObj != null && diff1 instanceof XBRLDiffInfoImpl) {
            secondObj = ((XBRLDiffInfoImpl)diff1).getEquivalentIMP(firstObj, true);
        } else if (secondObj != null && diff2 instanceof XBRLDiffInfoImpl) {
            firstObj = ((XBRLDiffInfoImpl)diff2).getEquivalentIMP(secondObj, true);
        }

        DiffInfoList list1 = firstObj != null? diff1.getDiffInfoList(firstObj): null;
        DiffInfoList list2 = secondObj != null? diff2.getDiffInfoList(secondObj): null;

        DiffInfo info1 = list1 != null? findSameTypeDiffInfo(list1, this): null;
        DiffInfo info2 = list2 != null? findSameTypeDiffInfo(list2, this): null;
        // 操作を許可しない
        if (info1 != null && info2 != null) {
            return 0; // 操作を抑制する
        } else if (info1 != null) {
            return 2;
        } else if (info2 != null) {
            return 1;
        } else {
            return 0;
        }
    }

    // 下位クラスでオーバーライドされる場合が考えられる
    protected short getUpdateTargetModifiedUBI() {
        // ORs together the masks of the children that can be updated. For example, a ModifiedInfo
        // giving 1 and a child DiffInfo giving 2 make 1|2 = 3. No later child can add a bit after
        // that, so each loop returns as soon as 3 is reached. Children that cannot be updated add
        // nothing.
        short ubi = 0;
        ModifiedInfo[] modifiedInfos = getModifiedInfos();
        DiffInfo[] diffInfos = getDiffInfos();
        DiffInfoList[] diffInfoLists = getDiffInfoLists();

        for (int i = 0; i < modifiedInfos.length; ++i) {
            ModifiedInfo info = modifiedInfos[i];
            if (info.canUpdate()) {
                ubi |= info.getUpdateTargetUBI();
                if (ubi == 3) { // 効率化のため
                    return ubi;
                }
            }
        }

        for (int i = 0; i < diffInfos.length; ++i) {
            DiffInfo info = diffInfos[i];
            if (info.canUpdate()) {
                ubi |= info.getUpdateTargetUBI();
                if (ubi == 3) { // 効率化のため
                    return ubi;
                }
            }
        }

        for (int i = 0; i < diffInfoLists.length; ++i) {
            DiffInfoList list = diffInfoLists[i];
            for (int j = 0, len = list.size(); j < len; ++j) {
                DiffInfo info = list.get(j);
                if (info.canUpdate()) {
                    ubi |= info.getUpdateTargetUBI();
                    if (ubi == 3) { // 効率化のため
                        return ubi;
                    }
                }
            }
        }

        return ubi;
    }

    public final boolean initFirstUBI() {
        // Bit 1 of the mask gates the first side. For example, with mask 2 initSecondUBI runs,
        // while initFirstUBI returns false without doing any work.
        return ((getUpdateTargetUBI() & 1) > 0) && initUBI(true);
    }

    public final boolean initSecondUBI() {
        return ((getUpdateTargetUBI() & 2) > 0) && initUBI(false);
    }

    protected final boolean initUBI(boolean isFirst) {
        // Only modified entries are initialized here, and added or removed ones return false.
        if (getType() == 3) {
            return initModifiedUBI(isFirst, true);
        } else {
            return false;
        }
    }

    // 下位クラスでoverride
    protected boolean initModifiedUBI(boolean isFirst, boolean isAll) {
        // Works like initModified but calls the UBI variants, so each child applies its own
        // direction mask. This path has no exception wrapper.
        boolean result = false;
        ModifiedInfo[] modifiedInfos = getModifiedInfos();
        List diffInfos = getAllDiffInfos();

        for (int i = 0; i < modifiedInfos.length; ++i) {
            InfoUpdaterInt creater = (InfoUpdaterInt)modifiedInfos[i];
            result |= (isFirst? creater.initFirstUBI(): creater.initSecondUBI());
        }

        if (isAll) {
            for (int i = 0; i < diffInfos.size(); ++i) {
                InfoUpdaterInt creater = (InfoUpdaterInt)diffInfos.get(i);
                result |= (isFirst? creater.initFirstUBI(): creater.initSecondUBI());
            }
        }

        return result;
    }

    public final boolean updateFirstUBI() {
        return ((getUpdateTargetUBI() & 1) > 0) && updateUBI(true);
    }

    public final boolean updateSecondUBI() {
        return ((getUpdateTargetUBI() & 2) > 0) && updateUBI(false);
    }

    protected final boolean updateUBI(boolean isFirst) {
        // Added or removed entries go to updateAddedRemovedUBI, modified ones to
        // updateModifiedUBI, and any other type gives false.
        if (getType() == 1 || getType() == 2) {
            return updateAddedRemovedUBI(isFirst);
        } else if (getType() == 3) {
            return updateModifiedUBI(isFirst);
        } else {
            return false;
        }
    }

    // 下位クラスでoverride
    protected boolean updateAddedRemovedUBI(boolean isFirst) {
        // By default, an added or removed UBI update is the ordinary update path, with its
        // equivalent check and its exception handling.
        return update(isFirst);
    }

    // 下位クラスでoverride
    protected boolean updateModifiedUBI(boolean isFirst) {
        // Follows the same order as updateModified: reset the ModifiedInfos when there are two or
        // more, then apply the ModifiedInfos, then the sorted children. Each step goes through its
        // own UBI gate.
        boolean result = false;
        ModifiedInfo[] modifiedInfos = getModifiedInfos();
        List diffInfos = getSortedDiffInfos(isFirst);

        if (modifiedInfos.length > 1) {
            initModifiedUBI(isFirst, false);
        }

        for (int i = 0; i < modifiedInfos.length; ++i) {
            ModifiedInfo creater = modifiedInfos[i];
            result |= (isFirst? creater.updateFirstUBI(): creater.updateSecondUBI());
        }

        for (int i = 0; i < diffInfos.size(); ++i) {
            DiffInfo creater = (DiffInfo)diffInfos.get(i);
            result |= (isFirst? creater.updateFirstUBI(): creater.updateSecondUBI());
        }

        return result;
    }

    //------------------------------------------------------------------------------------------
    public final boolean isConflictingUBI() {
        // When hasBaseInfo() is false nothing conflicts. Added or removed entries check only
        // themselves. A modified entry conflicts when any ModifiedInfo, child DiffInfo or list
        // element does, and it returns at the first one found.
        if (hasBaseInfo()) {
            if (getType() == 1 || getType() == 2) {
                return isConflictingOfSelfUBI();
            } else if (getType() == 3) {
                ModifiedInfo[] modifiedInfos = getModifiedInfos();
                DiffInfo[] diffInfos = getDiffInfos();
                DiffInfoList[] diffInfoLists = getDiffInfoLists();

                for (int i = 0; i < modifiedInfos.length; ++i) {
                    if (modifiedInfos[i].isConflictingUBI()) {
                        return true;
                    }
                }

                for (int i = 0; i < diffInfos.length; ++i) {
                    if (diffInfos[i].isConflictingUBI()) {
                        return true;
                    }
                }

                for (int i = 0; i < diffInfoLists.length; ++i) {
                    DiffInfoList list = diffInfoLists[i];
                    for (int j = 0, end = list.size(); j < end; ++j) {
                        if (list.get(j).isConflictingUBI()) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public final boolean isConflictingOfSelfUBI() {
        if (hasBaseInfo()) {
            // A conflict is an entry that could be updated but has no direction, for example a
            // mask of 0 because both base diffs hold the same kind of change.
            return canUpdate() && getUpdateTargetUBI() == 0;
        } else {
            return false;
        }
    }

    /**
     * Unlike the entry-level mask, this one is not cached. It finds this entry's counterpart in
     * each base diff, then the ModifiedInfo with the same label under each counterpart.
     */
    public final short getUpdateTargetUBI(ModifiedInfo info) {
        XBRLRootDiffInfo root = getXBRLRootDiffInfo();
        RootDiffInfo diff1 = root != null? root.getBaseToFirstDiffInfo(): null;
        RootDiffInfo diff2 = root != null? root.getBaseToSecondDiffInfo(): null;
        if (diff1 != null && diff2 != null && info.canUpdate()) {
            Object firstObj = getFirstObject();
            Object secondObj = getSecondObject();

            if (firstObj != null && secondObj != null) {
                DiffInfoList list1 = diff1.getDiffInfoList(firstObj);
                DiffInfoList list2 = diff2.getDiffInfoList(secondObj);

                DiffInfo info1 = findSameTypeDiffInfo(list1, this);
                DiffInfo info2 = findSameTypeDiffInfo(list2, this);

                ModifiedInfo modInfo1 = findModifiedInfo(info1, info);
                ModifiedInfo modInfo2 = findModifiedInfo(info2, info);
                // Same-label changes on both sides give 0, a change only on the first side gives
                // 2, and a change only on the second side gives 1.
                if (modInfo1 != null && modInfo2 != null) {
                    return 0; // 抑制
                } else if (modInfo1 != null) {
                    return 2;
                } else if (modInfo2 != null) {
                    return 1;
                } else {
                    // When no property matches, a type 1 counterpart decides instead: on both
                    // sides gives 0, only first gives 2, only second gives 1, and neither gives 0.
                    // Any other mix falls through to the error report below and returns 0, for
                    // example info1 of type 3 with no matching ModifiedInfo and info2 null.
                    if (info1 != null && info2 != null
                        && info1.getType() == 1 && info2.getType() == 1) {
                        return 0;
                    } else if (info1 != null && info2 == null && info1.getType() == 1) {
                        return 2;
                    } else if (info1 == null && info2 != null && info2.getType() == 1) {
                        return 1;
                    } else if (info1 == null && info2 == null) {
                        return 0;
                    }
                }
            }

            // This line is also reached when either object is null.
            DiffUtils.reportError("XBRLDiffInfoImpl.getUpdateTargetUBI(ModifiedInfo):1: " + this);
            return 0;
        } else {
            return 0;
        }
    }

    public final boolean updateFirstUBI(ModifiedInfo info) {
        return (getUpdateTargetUBI(info) & 1) > 0 && updateUBI(info, true);
    }

    public final boolean updateSecondUBI(ModifiedInfo info) {
        return (getUpdateTargetUBI(info) & 2) > 0 && updateUBI(info, false);
    }

    protected final boolean updateUBI(ModifiedInfo info, boolean isFirst) {
        // Calls update_sub directly, without the XBRL exception handling that update(info,
        // isFirst) adds around it.
        return update_sub(info, isFirst);
    }

    //------------------------------------------------------------------------------------------
    public final boolean isConflictingUBI(ModifiedInfo info) {
        // A property's conflict is judged only on that property, since it has no children.
        return isConflictingOfSelfUBI(info);
    }

    public final boolean isConflictingOfSelfUBI(ModifiedInfo info) {
        if (hasBaseInfo()) {
            // A property conflicts when it can be updated but its own mask is 0.
            return info.canUpdate() && info.getUpdateTargetUBI() == 0;
        } else {
            return false;
        }
    }

    //##########################################################################################
    //------------------------------------------------------------------------------------------
    protected final boolean equals(Object obj1, Object obj2) {
        // Null-safe equality: two nulls are equal, a single null is not, and otherwise equals()
        // decides.
        if (obj1 == obj2) {
            return true;
        } else if (obj1 == null || obj2 == null) {
            return false;
        }
        return obj1.equals(obj2);
    }

    protected final boolean isEquivalentIMP(Object obj1, Object obj2) {
        // Compares by identity (==) against each importer's stored value for obj1, using the
        // importers fetched with false. If neither matches, it asks the diff map whether the two
        // were registered as equivalent.
        TaxonomySetImporter ts1Imp = getTaxonomySetImporter(false);
        InstanceImporter is1Imp = getInstanceImporter(false);
        DiffInfoMap diffMap = m_inInfo.getDiffInfoMap();

        return ts1Imp.getValue(obj1) == obj2
            || is1Imp.getValue(obj1) == obj2
            || diffMap.isEquivalent(obj1, obj2);
    }

    // 同等とみなすオブジェクトを参照用import情報・diff情報から参照する
    protected final Object getEquivalentIMP(Object obj, boolean isFirst) {
        // Looks in the taxonomy set importer, then the instance importer. After that, the first
        // side uses the second-to-first map and the second side uses the first equivalent held in
        // the diff map. When isFirst is true the diff map is never consulted, and a key that is
        // not found gives null.
        TaxonomySetImporter tsImp = getTaxonomySetImporter(isFirst);
        InstanceImporter isImp = getInstanceImporter(isFirst);
        DiffInfoMap diffMap = m_inInfo.getDiffInfoMap();
        Map s2fMap = m_inInfo.getSecondToFirstMap();

        if (tsImp.containsKey(obj)) {
            return tsImp.getValue(obj);
        } else if (isImp.containsKey(obj)) {
            return isImp.getValue(obj);
        } else if (isFirst) {
            return s2fMap.get(obj);
        } else if (diffMap.containsEquivalent(obj)) {
            Object[] objs = diffMap.getEquivalents(obj);
            return objs.length > 0? objs[0]: null;
        }
        return null;
    }

    // objより後ろの兄弟要素のうち、同等オブジェクトを持つ最初のものの同等オブジェクトを返す
    // 例：locatorの順序
    protected final Object getNextSibling(Object parent, Object obj, boolean XXX_isFirst) {
        // Scans the children after obj and returns the counterpart of the first one that already
        // has an equivalent. For example, with children [a, obj, b, c] and only c mapped, it
        // returns c's equivalent. If obj is not in the list, indexOf gives -1 and the scan starts
        // at index 0. With the default getChildren the result is always null.
        List children = getChildren(parent);

        if (children != null) {
            int idx = children.indexOf(obj);
            for (int i = idx + 1, len = children.size(); i < len; ++i) {
                Object next = getEquivalentIMP(children.get(i), XXX_isFirst);
                if (next != null) {
                    return next;
                }
            }
        }
        return null;
    }

    // 下位クラスでoverride
    protected List getChildren(Object parent) {
        // The default has no children, so getNextSibling returns null and new items get a null
        // insertion point.
        return null;
    }

    protected final TaxonomySetImporter getTaxonomySetImporter(boolean first) {
        return m_inInfo.getTaxonomySetImporter(first);
    }

    protected final InstanceImporter getInstanceImporter(boolean first) {
        return m_inInfo.getInstanceImporter(first);
    }

    protected final ImporterBase getImporter(boolean first) {
        // Instance diffs use the instance importer, and every other root uses the taxonomy set
        // importer.
        return (getRootDiffInfo() instanceof InstanceDiffInfo)?
            getInstanceImporter(first):
            getTaxonomySetImporter(first);
    }

    /**
     * Reverses the pair for the first side. For example, addXLinkDecl calls this with (decl1,
     * decl2, true), which is stored as (decl2, decl1). The second-to-first map then holds decl1 to
     * decl2, which getEquivalentIMP(decl1, true) reads when neither importer holds decl1.
     */
    protected final void putValueIMP(Object value1, Object value2, boolean isFirst) {
        if (isFirst) {
            putValueIMP(value2, value1);
        } else {
            putValueIMP(value1, value2);
        }
    }

    /**
     * Reverses the system ids for the first side in the same way as putValueIMP.
     */
    protected final void putSystemIdIMP(String systemId1, String systemId2, boolean isFirst) {
        if (isFirst) {
            putSystemIdIMP(systemId2, systemId1);
        } else {
            putSystemIdIMP(systemId1, systemId2);
        }
    }

    // importing map and diff map
    protected final void putValueIMP(Object value1, Object value2) {
        // Records the pair in three places: the inner information's value mapping, the diff map's
        // equivalence registry, and the second-to-first map keyed by value2.
        m_inInfo.putValueIMP(value1, value2);
        m_inInfo.getDiffInfoMap().registEquivalent(value1, value2);

        m_inInfo.getSecondToFirstMap().put(value2, value1);
    }

    protected final void putNamespaceURIIMP(String URI1, String URI2) {
        // Keeps the inner information's mapping and the namespace URI map in step. The role,
        // arcrole, resource role and system id methods below follow the same two-step pattern with
        // their own maps.
        m_inInfo.putNamespaceURIIMP(URI1, URI2);
        m_inInfo.getNamespaceURIMap().addURIMap(URI1, URI2);
    }

    protected final void putSystemIdIMP(String systemId1, String systemId2) {
        m_inInfo.putSystemIdIMP(systemId1, systemId2);
        m_inInfo.getSystemIdMap().addSystemIdMap(systemId1, systemId2);
    }

    protected final void putXLinkRoleIMP(String URI1, String URI2) {
        m_inInfo.putXLinkRoleIMP(URI1, URI2);
        m_inInfo.getXLinkRoleMap().addURIMap(URI1, URI2);
    }

    protected final void putArcroleIMP(String URI1, String URI2) {
        m_inInfo.putArcroleIMP(URI1, URI2);
        m_inInfo.getArcroleMap().addURIMap(URI1, URI2);
    }

    protected final void putResourceRoleIMP(String URI1, String URI2) {
        m_inInfo.putResourceRoleIMP(URI1, URI2);
        m_inInfo.getResourceRoleMap().addURIMap(URI1, URI2);
    }

    // decl1と同等のXLinkDeclを、適切な兄弟の位置を保持してdoc1に追加する
    protected final boolean addXLinkDecl(XBRLDocument doc1, XBRLDocument doc2,
                                         XLinkDecl decl1, boolean isFirst) throws XBRLProcessorException {
        // doc1 is the document that receives the copy, and doc2 is the one that holds decl1. A
        // user-defined declaration is copied as a user one.
        XLinkDecl decl2 = (decl1 instanceof UserXLinkDecl)?
            doc1.createUserXLinkDecl(): doc1.createXLinkDecl();
        Object nextSibling = getNextSibling(doc2, decl1, isFirst);
        // The new decl goes before the counterpart of decl1's next mapped sibling, but only when
        // that counterpart already belongs to doc1. Otherwise null is passed as the insertion
        // point.
        nextSibling = (nextSibling != null && doc1.getXLinkDecls().contains((XLinkDecl)nextSibling))?
            nextSibling: null;
        doc1.insertXLinkDecl(decl2, (XLinkDecl)nextSibling);
        ImporterBase imp = getImporter(isFirst);
        // The pair is recorded before the import runs. Callers such as addRelationLink then fetch
        // decl2 through getEquivalentIMP(decl1, isFirst).
        putValueIMP(decl1, decl2, isFirst);
        try {
            imp.importXLinkDecl(decl2, decl1, false);
            return true;
        } catch (XBRLDataException e) {
            // On a data error the new decl is removed only when the option asks for it, and either
            // way the result is false. Processor exceptions from the import still reach the
            // caller.
            if (m_option.isRemoveErrorComponentEnabled()) {
                doc1.removeXLinkDecl(decl2);
            }
        } // 例外を外に投げない
        return false;
    }

    // 高レベルメソッド
    protected final boolean addLink(Object parent1, Object parent2, LinkModel model1, boolean isFirst)
        throws XBRLProcessorException {
        // Dispatches on the kind of model, and any other LinkModel gives false.
        if (model1 instanceof RelationLinkModel) {
            return addRelationLink(parent1, parent2, (RelationLinkModel)model1, isFirst);
        } else if (model1 instanceof ResourceLinkModel) {
            return addResourceLink(parent1, parent2, (ResourceLinkModel)model1, isFirst);
        }

        return false;
    }

    private boolean addRelationLink(Object parent1, Object parent2, RelationLinkModel model1, boolean isFirst)
        throws XBRLProcessorException {
        // parent1 is the target container. The importer resolves the source relation's parent and
        // child links into it.
        short linkType = model1.getLink().getLinkType();
        RelationLink parent = model1.getParentRelationLink();
        RelationLink child = model1.getChildRelationLink();
        LinkInformation information = model1.getLinkInformation();
        XLinkDecl decl1 = information.getOwnerXLinkDecl();
        XLinkDecl decl2 = (XLinkDecl)getEquivalentIMP(decl1, isFirst);
        ImporterBase imp = getImporter(isFirst);
        RelationLink parentLink2 = imp.getRelationLink(parent1, parent);
        RelationLink childLink2 = imp.getRelationLink(parent1, child);
        // Resolved links may have no anchor. Each is filled from its source anchor before the
        // check below, which requires both links and both anchors.
        if (parentLink2 != null && parentLink2.getAnchor() == null) {
            parentLink2.setAnchor(imp.getAnchorByIAnchor(parent1, parent.getAnchor()));
        }
        if (childLink2 != null && childLink2.getAnchor() == null) {
            childLink2.setAnchor(imp.getAnchorByIAnchor(parent1, child.getAnchor()));
        }
        if (parentLink2 != null && childLink2 != null && parentLink2.getAnchor() != null && childLink2.getAnchor() != null) {
            // If the owning decl has no counterpart yet, one is created in the equivalent of its
            // own document and then looked up again.
            if (decl2 == null) {
                XBRLDocument docTmp1 = decl1.getOwnerDocument(); // targetOwnerとは限らない
                XBRLDocument docTmp2 = (XBRLDocument)getEquivalentIMP(docTmp1, isFirst);
                if (docTmp2 != null && addXLinkDecl(docTmp2, docTmp1, decl1, isFirst)) {
                    decl2 = (XLinkDecl)getEquivalentIMP(decl1, isFirst);
                }
            }

            if (decl2 != null) {
                LinkInformation information2 = imp.addLinkInformation(decl2, information, false);
                // The copy counts only when the importer placed it on decl2. Otherwise the cleanup
                // at the end runs.
                if (information2 != null && information2.getOwnerXLinkDecl() == decl2) {
                    // nextSiblingForUpdate判断 ##########
                    // ひとつのdecl上に追加されるLinkInfoを替える場合、
                    // 入力先の要素位置を1st-2nd間で同じType・位置になるようにする
                    Object nextSibling = findNextEquivalentLinkInformation(decl1, information, isFirst);
                    // The copy is inserted before the counterpart of the next source information
                    // whose decl maps to the counterpart's own decl. If that counterpart is not in
                    // decl2's list, null is passed.
                    nextSibling = (nextSibling != null && decl2.getLinkInformationList().contains((LinkInformation)nextSibling))?
                        nextSibling: null;

                    decl2.insertLinkInformation(information2, (LinkInformation)nextSibling);

                    // Wires the relation: the child goes under the parent, and the new information
                    // is recorded for that pair.
                    parentLink2.addChild(childLink2);
                    parentLink2.addLinkInformation(childLink2, information2);

                    if (parentLink2.getParents().size() == 0) {
                        // A parent with no parents of its own becomes a root, and the importer
                        // fixes the root bookkeeping only when it was newly added.
                        if (addRootRelationLink(parent1, linkType, parentLink2)) {
                            imp.fixRootRelationLinks(parent1, linkType);
                        }
                    }

                    return true;
                }
            }
        }

        // On any failure, the counterpart of the source information, if one is registered, is
        // removed from its owning decl.
        removeEquivalentLinkInformation(information, isFirst);
        return false;
    }

    private boolean addResourceLink(Object parent1, Object parent2, ResourceLinkModel model1, boolean isFirst)
        throws XBRLProcessorException {
        short linkType = model1.getLink().getLinkType();
        Anchor anchor = model1.getAnchor();
        Resource resource = model1.getResource();
        LinkInformation information = model1.getLinkInformation();
        XLinkDecl decl1 = information.getOwnerXLinkDecl();
        XLinkDecl decl2 = (XLinkDecl)getEquivalentIMP(decl1, isFirst);
        ImporterBase imp = getImporter(isFirst);
        // Needs the container's resource link for this link type, the resolved anchor and the
        // resolved resource. The resource is looked up only once the anchor has been found.
        ResourceLink resourceLink = getResourceLink(parent1, linkType);
        Anchor anchor2 = imp.getAnchorByIAnchor(parent1, anchor);
        Resource resource2 = anchor2 != null?
            imp.getResource(parent1, anchor2, parent2, anchor, resource): null;
        if (resourceLink != null && anchor2 != null && resource2 != null) {
            if (decl2 == null) {
                XBRLDocument docTmp1 = decl1.getOwnerDocument();
                XBRLDocument docTmp2 = (XBRLDocument)getEquivalentIMP(docTmp1, isFirst);
                if (docTmp2 != null && addXLinkDecl(docTmp2, docTmp1, decl1, isFirst)) {
                    decl2 = (XLinkDecl)getEquivalentIMP(decl1, isFirst);
                }
            }

            if (decl2 != null) {
                LinkInformation information2 = imp.addLinkInformation(decl2, information, false);
                if (information2 != null && information2.getOwnerXLinkDecl() == decl2) {
                    Object nextSibling = findNextEquivalentLinkInformation(decl1, information, isFirst);
                    nextSibling = (nextSibling != null && decl2.getLinkInformationList().contains((LinkInformation)nextSibling))?
                        nextSibling: null;
                    decl2.insertLinkInformation(information2, (LinkInformation)nextSibling);

                    // Attaches the resource to the anchor and records the new information for that
                    // anchor and resource pair.
                    resourceLink.addResource(anchor2, resource2);
                    resourceLink.addLinkInformation(anchor2, resource2, information2);
                    return true;
                }
            }
        }

        removeEquivalentLinkInformation(information, isFirst);
        return false;
    }

    // 同等のLinkInformationをその所有XLinkDeclから削除する
    private void removeEquivalentLinkInformation(LinkInformation information1, boolean isFirst) {
        // Does nothing when no counterpart is registered.
        LinkInformation information2 = (LinkInformation)getEquivalentIMP(information1, isFirst);
        if (information2 != null) {
            information2.getOwnerXLinkDecl().removeLinkInformation(information2);
        }
    }

    // information1より後ろのLinkInformationのうち、同等のものがあり
    // かつ所有XLinkDeclも同等である最初のものの同等LinkInformationを返す
    private Object findNextEquivalentLinkInformation(XLinkDecl decl1, LinkInformation information1, boolean isFirst) {
        LinkInformationList list = decl1.getLinkInformationList();
        if (list != null) {
            // For example, take the list [i0, information1, i2, i3] where i2's counterpart lies
            // under a decl that is not decl1's counterpart and i3's counterpart lies under it. The
            // method then returns i3's counterpart.
            for (int i = XWandUtils.indexOf(list, information1)+1, len=list.size(); i < len; ++i) {
                LinkInformation next1 = list.get(i);
                LinkInformation next2 = (LinkInformation)getEquivalentIMP(next1, isFirst);
                // 上位：同じXLinkDecl情報
                if (next2 != null
                    && getEquivalentIMP(next1.getOwnerXLinkDecl(), isFirst) == next2.getOwnerXLinkDecl()) {
                    return next2;
                }
            }
        }
        return null;
    }

    protected final boolean removeLink(Object parent, LinkModel model, boolean isFirst) {
        // Dispatches on the kind of model, and any other LinkModel gives false.
        if (model instanceof RelationLinkModel) {
            return removeRelationLink(parent, (RelationLinkModel)model, isFirst);
        } else if (model instanceof ResourceLinkModel) {
            return removeResourceLink(parent, (ResourceLinkModel)model, isFirst);
        }
        return false;
    }

    private boolean removeRelationLink(Object parent, RelationLinkModel model, boolean isFirst) {
        short linkType = model.getLink().getLinkType();
        RelationLink parentLink = model.getParentRelationLink();
        RelationLink childLink = model.getChildRelationLink();
        LinkInformation information = model.getLinkInformation();
        // Removes only this information. For example, a parent and child pair held by two
        // informations keeps its tie after the first removal and loses it after the second.
        parentLink.removeLinkInformation(childLink, information);
        // 重複登録関係を削除したうえで、何もlinkinfoがなければ関係を解除
        if (parentLink.getLinkInformationList(childLink).size() == 0) {
            parentLink.removeChild(childLink);
        }

        // 親or子リンクが孤立化したらroot管理から除く/加える
        boolean fix = false;
        // For example, when root P loses its only link to child C and C has children of its own, P
        // leaves the root list and C joins it. Roots are fixed only when a list changed.
        if (parentLink.getParents().size() == 0 && parentLink.getChildren().size() == 0) {
            fix |= removeRootRelationLink(parent, linkType, parentLink);
        }
        if (childLink.getParents().size() == 0 && childLink.getChildren().size() > 0) {
            fix |= addRootRelationLink(parent, linkType, childLink);
        }

        // root状態を修正
        if (fix) {
            getImporter(isFirst).fixRootRelationLinks(parent, linkType);
        }

        // The information is then detached from its owning decl, and the result is always true.
        information.getOwnerXLinkDecl().removeLinkInformation(information);
        return true;
    }

    private final boolean removeResourceLink(Object parent, ResourceLinkModel model, boolean isFirst) {
        ResourceLink resourceLink = model.getResourceLink();
        Anchor anchor = model.getAnchor();
        Resource resource = model.getResource();
        LinkInformation information = model.getLinkInformation();
        // The anchor and resource pair is dropped only after its last information is removed, and
        // the result is always true.
        resourceLink.removeLinkInformation(anchor, resource, information);

        // 重複登録関係を削除したうえで、何もlinkinfoがなければ関係を解除
        if (resourceLink.getLinkInformationList(anchor, resource).size() == 0) {
            resourceLink.removeResource(anchor, resource);
        }

        information.getOwnerXLinkDecl().removeLinkInformation(information);
        return true;
    }

    protected final boolean addRootRelationLink(Object parent, short linkType, RelationLink link) {
        // Only TaxonomySet and Instance containers hold roots. The result is true only when the
        // link was newly added, so a duplicate gives false and no fix-up follows.
        if (parent instanceof TaxonomySet
            && !((TaxonomySet)parent).getRootRelationLinks(linkType).contains(link)) {
            ((TaxonomySet)parent).addRootRelationLink(linkType, link);
            return true;
        } else if (parent instanceof Instance
                   && !((Instance)parent).getRootRelationLinks(linkType).contains(link)) {
            ((Instance)parent).addRootRelationLink(linkType, link);
            return true;
        }
        return false;
    }

    protected final boolean removeRootRelationLink(Object parent, short linkType, RelationLink link) {
        // Returns the container's own removal result. It gives false when the link was not a root
        // or the container is of another kind.
        if (parent instanceof TaxonomySet
            && ((TaxonomySet)parent).getRootRelationLinks(linkType).contains(link)) {
            return ((TaxonomySet)parent).removeRootRelationLink(linkType, link);
        } else if (parent instanceof Instance
                   && ((Instance)parent).getRootRelationLinks(linkType).contains(link)) {
            return ((Instance)parent).removeRootRelationLink(linkType, link);
        }
        return false;
    }

    protected ResourceLink getResourceLink(Object parent, short linkType) {
        // Returns null for any other container, which makes addResourceLink fail.
        if (parent instanceof TaxonomySet) {
            return ((TaxonomySet)parent).getResourceLink(linkType);
        } else if (parent instanceof Instance) {
            return ((Instance)parent).getResourceLink(linkType);
        }
        return null;
    }

    // LinkModel List/IsoLinkInformation List
    protected final boolean addLinks(Object parent1, Object parent2,
                                     XLinkDecl linkDecl1, boolean isFirst)
        throws XBRLProcessorException {
        // Tracks failures rather than successes: each failed add sets result, and the negation at
        // the end gives true only when every regular and isolated link was added. Every link is
        // attempted even after a failure, and an empty decl gives true.
        boolean result = false;
        LinkInformationList list = linkDecl1.getLinkInformationList();

        for (int j = 0, len = list.size(); j < len; ++j) {
            LinkInformation info = list.get(j);
            result |= !addLink(parent1, parent2, info.getOwnerLinkModel(), isFirst);
        }

        IsolatedLinkInformationList isoList = linkDecl1.getIsolatedLinkInformationList();
        for (int j = 0, len = isoList.size(); j < len; ++j) {
            IsolatedLinkInformation info = isoList.get(j);
            result |= !addIsoLink(parent1, info, isFirst);
        }

        return !result;
    }

    protected final boolean removeLinks(Object parent, XLinkDecl linkDecl1, boolean isFirst) {
        boolean result = false;
        LinkInformationList list = linkDecl1.getLinkInformationList();

        // 逆順で削除する
        for (int j = list.size()-1; j >= 0; --j) {
            LinkInformation info = list.get(j);
            result |= !removeLink(parent, info.getOwnerLinkModel(), isFirst);
        }

        IsolatedLinkInformationList isoList = linkDecl1.getIsolatedLinkInformationList();
        // The isolated informations are removed backward for the same reason. The result is true
        // only when every removal succeeded.
        for (int j = isoList.size()-1; j >= 0; --j) {
            IsolatedLinkInformation info = isoList.get(j);
            result |= !removeIsoLink(parent, info, isFirst);
        }

        return !result;
    }

    protected final boolean addIsoLink(Object parent1, IsolatedLinkInformation information1, boolean isFirst)
        throws XBRLProcessorException {
        XLinkDecl decl1 = information1.getOwnerXLinkDecl();
        XLinkDecl decl2 = (XLinkDecl)getEquivalentIMP(decl1, isFirst);
        ImporterBase imp = getImporter(isFirst);

        // Creates the owning decl's counterpart in the same way as addRelationLink. An isolated
        // information has no relation to wire, only a position within decl2.
        if (decl2 == null) {
            XBRLDocument docTmp1 = decl1.getOwnerDocument(); // targetOwnerとは限らない
            XBRLDocument docTmp2 = (XBRLDocument)getEquivalentIMP(docTmp1, isFirst);

            if (docTmp2 != null && addXLinkDecl(docTmp2, docTmp1, decl1, isFirst)) {
                decl2 = (XLinkDecl)getEquivalentIMP(decl1, isFirst);
            }
        }

        if (decl2 != null) {
            IsolatedLinkInformation information2 =
                imp.addIsolatedLinkInformation(parent1, decl2, information1, false);

            // The copy counts only when the importer put it on decl2. Unlike addRelationLink,
            // nothing is cleaned up on failure.
            if (information2 != null && information2.getOwnerXLinkDecl() == decl2) {
                // nextSiblingForUpdate判断 ##########
                Object nextSibling = findNextEquivalentIsolatedLinkInformation(decl1, information1, isFirst);
                nextSibling = (nextSibling != null && decl2.getIsolatedLinkInformationList().contains((IsolatedLinkInformation)nextSibling))?
                    nextSibling: null;
                decl2.insertIsolatedLinkInformation(information2, (IsolatedLinkInformation)nextSibling);
                return true;
            }
        }
        return false;
    }

    private Object findNextEquivalentIsolatedLinkInformation(XLinkDecl decl1, IsolatedLinkInformation information1, boolean isFirst) {
        IsolatedLinkInformationList list = decl1.getIsolatedLinkInformationList();
        if (list != null) {
            // Works like findNextEquivalentLinkInformation, but over the isolated informations.
            for (int i = XWandUtils.indexOf(list, information1)+1, len=list.size(); i < len; ++i) {
                IsolatedLinkInformation next1 = list.get(i);
                IsolatedLinkInformation next2 = (IsolatedLinkInformation)getEquivalentIMP(next1, isFirst);

                if (next2 != null
                    && getEquivalentIMP(next1.getOwnerXLinkDecl(), isFirst) == next2.getOwnerXLinkDecl()) {
                    return next2;
                }
            }
        }
        return null;
    }

    protected final boolean removeIsoLink(Object parent, IsolatedLinkInformation information, boolean isFirst) {
        // 親は無関係
        information.getOwnerXLinkDecl().removeIsolatedLinkInformation(information);
        return true;
    }

    // リフレクションメソッド ----------------------------------------------------------------------------
    private Method getSetterMethod(ModifiedInfo info, boolean isFirst) {
        // Builds "set" plus the raw label and looks up a public method that takes this side's
        // value class. For example, label Decimals with an Integer class gives
        // setDecimals(Integer), and with int.class gives setDecimals(int). A missing method is
        // reported and gives null. A null object, label or class gives null without a report.
        Object targetObj = isFirst? getFirstObject(): getSecondObject();
        Class targetCls = (targetObj != null? targetObj.getClass(): null);

        String methodName = info.getRawLabel();
        String setterName = "set" + methodName;
        Class argCls = isFirst? info.getFirstValueClass(): info.getSecondValueClass();
        Method setter = null;

        if (targetCls != null && methodName != null && argCls != null) {
            try {
                setter = targetCls.getMethod(setterName, new Class[] {argCls});
            } catch (Exception e) {
                DiffUtils.reportError(e);
                return null; // error occurs only.
            }
        }

        return setter;
    }

    // primitive型のsetter呼出し後に、相手側のSpecifiedフラグを複写する
    private void copySpecifiedFlag(ModifiedInfo info, boolean isFirst)
        throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // Reads the Specified flag from the opposite object and writes it to the one being
        // updated. Nothing happens unless both accessors exist, and reflection exceptions go to
        // update_sub's catch.
        Method getter = getIsSpecifiedMethod(info, isFirst);
        Method setter = (getter != null? getSetSpecifiedMethod(info, isFirst): null);
        Object targetObj = isFirst? getFirstObject(): getSecondObject();
        Object sourceObj = isFirst? getSecondObject(): getFirstObject();

        if (getter != null && setter != null && targetObj != null && sourceObj != null) {
            Boolean spec = (Boolean)getter.invoke(sourceObj);
            setter.invoke(targetObj, spec);
        }
    }

    private Method getIsSpecifiedMethod(ModifiedInfo info, boolean isFirst) {
        // The getter is looked up on the opposite object, which is the source. For example, label
        // Scale gives isScaleSpecified(), and it must return primitive boolean or it is dropped.
        Object targetObj = isFirst? getSecondObject(): getFirstObject();
        Class targetCls = (targetObj != null? targetObj.getClass(): null);

        String methodName = info.getRawLabel();
        String getterName = "is" + methodName + "Specified";
        Method getter = null;

        if (targetCls != null && methodName != null) {
            try {
                getter = targetCls.getMethod(getterName, new Class[] {});
                if (getter.getReturnType() != boolean.class) {
                    getter = null;
                }
            } catch (Exception e) {
                return null; // error occurs only.
            }
        }

        return getter;
    }

    private Method getSetSpecifiedMethod(ModifiedInfo info, boolean isFirst) {
        // setXxxSpecified(boolean) is looked up on the object being updated. A failed lookup gives
        // null without a report.
        Object targetObj = isFirst? getFirstObject(): getSecondObject();
        Class targetCls = (targetObj != null? targetObj.getClass(): null);

        String methodName = info.getRawLabel();
        String setterName = "set" + methodName + "Specified";
        Class argCls = boolean.class;
        Method setter = null;

        if (targetCls != null && methodName != null) {
            try {
                setter = targetCls.getMethod(setterName, new Class[] {argCls});
            } catch (Exception e) {
                return null; // error occurs only.
            }
        }

        return setter;
    }

    // private --------------------------------------------------------------------------------------
    // 同等のDiffInfoの選択
    private DiffInfo findSameTypeDiffInfo(DiffInfoList list, DiffInfo srcInfo) {
        // The first pass takes the first entry of the same class or a subclass of it. The second
        // pass accepts any ContentTypeDiffInfo when the source is one. An empty list gives null.
        Class cls = srcInfo.getClass();
        for (int i = 0, len = list.size(); i < len; ++i) {
            DiffInfo destInfo = list.get(i);
            if (cls.isAssignableFrom(destInfo.getClass())) {
                return destInfo;
            }
        }

        // ContentTypeDiffInfo系列列挙型では緩くする
        for (int i = 0, len = list.size(); i < len; ++i) {
            DiffInfo destInfo = list.get(i);
            if (destInfo instanceof ContentTypeDiffInfo
                && srcInfo instanceof ContentTypeDiffInfo) {
                return destInfo;
            }
        }

        return null;
    }

    // 上位同等DiffInfoの下の同種ModifiedInfoの選択
    private ModifiedInfo findModifiedInfo(DiffInfo info1, ModifiedInfo info2) {
        // Returns the first ModifiedInfo whose raw label matches through DiffUtils.equals. It
        // gives null when info1 or the label is null.
        String propName2 = info2.getRawLabel();
        if (info1 == null || propName2 == null) {
            return null;
        }

        ModifiedInfo[] modInfos = info1.getModifiedInfos();
        for (int i = 0; i < modInfos.length; ++i) {
            ModifiedInfo info = modInfos[i];
            String propName1 = info.getRawLabel();
            // ラベルによる選択は緩い
            if (DiffUtils.equals(propName1, propName2)) {
                return info;
            }
        }
        return null;
    }

    // static XBRLDiffInfoImpl ########################################################################
    protected static boolean hasElements(Object obj) {
        return XWandUtils.hasElements(obj);
    }

    protected static Object createObject(Object object, XBRLDocument doc) {
        // Wraps the object only when both it and the document exist. Otherwise the object is
        // returned unwrapped.
        return (object == null || doc == null)? object: new ObjectAndOwnerHolder(object, doc);
    }

    protected static Object createObjectDFH(Object object, XBRLDocument doc) {
        // Also leaves the object unwrapped when hasElements reports that it has no elements.
        return (object == null || !hasElements(object) || doc == null)? object: new ObjectAndOwnerHolder(object, doc);
    }

    // static class #########################################################################
    protected static class ObjectAndOwnerHolder extends ObjectHolder {
        /**
         * The document the held object belongs to, read back by getFirstOwnerDocument and
         * getSecondOwnerDocument.
         */
        private XBRLDocument ownerDocument;

        public ObjectAndOwnerHolder(Object object, XBRLDocument ownerDoc) {
            super(object);
            ownerDocument = ownerDoc;
        }

        public XBRLDocument getOwnerDocument() {
            return ownerDocument;
        }
    }

    //-------------------------------------------------------------------------------------
    private static class DiffInfoHolder {
        /**
         * The slots start null and are filled by the synchronized getters, and nothing here clears
         * them again.
         */
        public ModifiedInfo[] modifiedInfos;
        public DiffInfo[] diffInfos;
        public DiffInfoList[] diffInfoLists;
    }
}
