/*
 * Compares one roleRef entry from each of two documents and, on request, changes one side to match
 * the other. The constructor calls isRoleURIModified and isHrefModified right after super, so both
 * flags are cached before any caller reads them, and isModified only ORs the two cached values.
 * Role URIs are compared after the first side's URI has been passed through
 * m_inInfo.getSecondRole. The href check compares the schemas that own the two role types.
 * updateAddedRemoved inserts or removes a referenced role type in the document found above this
 * entry, and update_sub handles the "RoleURI" label itself while passing every other label to the
 * superclass.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.RoleRef;
import com.belnonex.xml.xbrl.diff.common.RoleRefDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.util.List;

/**
 * {@link RoleRefDiffInfo}の実装クラス。<br/>
 */
public final class RoleRefDiffInfoImpl extends XBRLDiffInfoImpl 
                                       implements RoleRefDiffInfo{

    // 差分有無フラグ
    private Boolean modified;
    /**
     * A null value means the flag has not been computed yet; once it is set, it is never
     * recomputed, even if the role refs change later.
     */
    private Boolean roleURIModified;
    private Boolean hrefModified;


    /**
     * コンストラクタ<br/>
     */
    public RoleRefDiffInfoImpl(XBRLRootDiffInfo rootInfo, 
                               DiffInfo parentInfo, 
                               RoleRef firstRoleRef,
                               RoleRef secondRoleRef,
                               InnerInformation in,
                               DiffOption option) {

        // The flags can be computed only after super has stored the two RoleRef objects that the
        // getters read back. Calling them here fixes each result at construction time.
        super(rootInfo, parentInfo, firstRoleRef, secondRoleRef, in, option);
        isRoleURIModified();
        isHrefModified();
    }

    /**
     * {@inheritDoc}
     */
    public RoleRef getFirstRoleRef() {
        return (RoleRef) getFirstObject();
    }

    /**
     * {@inheritDoc}
     */
    public RoleRef getSecondRoleRef() {
        return (RoleRef) getSecondObject();
    }

    /**
     * {@inheritDoc}
     */
    protected boolean isModified() {
        // Built once from the two cached flags. Because the constructor has already computed both,
        // the short-circuit in the OR skips no real work.
        if (this.modified == null) {
            this.modified = Boolean.valueOf(
                    isRoleURIModified() || 
                    isHrefModified());
        }
        return this.modified.booleanValue();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isRoleURIModified() {
        if (this.roleURIModified == null) {
            boolean result = false;
            RoleRef firstRoleRef = getFirstRoleRef();
            RoleRef secondRoleRef = getSecondRoleRef();
            // If isTargetClass rejects the pair, no comparison is made and the flag stays false.
            if (isTargetClass(firstRoleRef, secondRoleRef)) {
                String firstRoleURI = firstRoleRef.getRoleURI();
                String secondRoleURI = secondRoleRef.getRoleURI();
                // The first URI is translated into the second document's terms before the
                // comparison. For example, if getSecondRole(A) returns B and the second side's URI
                // is B, no change is reported.
                result = ! DiffUtils.equals(
                        this.m_inInfo.getSecondRole(firstRoleURI), 
                        secondRoleURI);
            }
            this.roleURIModified = Boolean.valueOf(result);
        }
        return this.roleURIModified.booleanValue();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isHrefModified() {
        if (this.hrefModified == null) {
            boolean result = false;
            RoleRef firstRoleRef = getFirstRoleRef();
            RoleRef secondRoleRef = getSecondRoleRef();
            if (isTargetClass(firstRoleRef, secondRoleRef)) {
                // Either role type may be null, and then null is passed as its schema. The result
                // depends only on whether DiffUtils.isEquivalent treats the two owner schemas as
                // equivalent, not on the fragment ids of the role types.
                RoleType firstRoleType = firstRoleRef.getRoleType();
                RoleType secondRoleType = secondRoleRef.getRoleType();
                XMLSchema firstXMLSchema = 
                (firstRoleType != null)? firstRoleType.getOwnerXMLSchema() : null;
                XMLSchema secondXMLSchema = 
                (secondRoleType != null)? secondRoleType.getOwnerXMLSchema() : null;
                result = ! DiffUtils.isEquivalent(firstXMLSchema, 
                                                secondXMLSchema, 
                                                this.m_inInfo, 
                                                this.m_option);
            }
            this.hrefModified = Boolean.valueOf(result);
        }
        return this.hrefModified.booleanValue();
    }

    /**
     * {@inheritDoc}
     */
    protected boolean canUpdateAddedRemoved() {
        return true;
    }
    
    /**
     * {@inheritDoc}
     */
    protected boolean updateAddedRemoved(boolean updateFirst) {
        RoleRef firstRoleRef = getFirstRoleRef();
        RoleRef secondRoleRef = getSecondRoleRef();
        DiffInfo parentInfo = this.getParentDiffInfo();
        Class klass = XBRLDocumentDiffInfo.class;
        // The document pair is found by searching from the parent diff info. If none is found,
        // both documents are null, no branch below applies, and the method returns false without
        // changing anything.
        XBRLDocumentDiffInfo docInfo = (XBRLDocumentDiffInfo) DiffUtils.getDiffInfoFromDescendantsOrSelf(parentInfo,klass);
        XBRLDocument firstXBRLDocument = (docInfo != null)? docInfo.getFirstXBRLDocument() : null;
        XBRLDocument secondXBRLDocument = (docInfo != null)? docInfo.getSecondXBRLDocument() : null;
        RoleType firstRoleType = (firstRoleRef != null)? firstRoleRef.getRoleType() : null;
        RoleType secondRoleType = (secondRoleRef != null)? secondRoleRef.getRoleType() : null;
        // Type 1 acts on the second side's role type and type 2 on the first side's. Each branch
        // needs its role type to be non-null.
        if (getType() == 1 && secondRoleType != null) {
            //====================
            // 第一文書の更新
            //====================
            if (updateFirst && firstXBRLDocument != null) {
                // An equivalent of the second document's role type is inserted into the first
                // document. The result is false if no equivalent exists.
                return insertRoleType(firstXBRLDocument,
                        secondXBRLDocument,
                        secondRoleType, 
                        updateFirst);
            //====================
            // 第二文書の更新
            //====================
            } else if (! updateFirst && secondXBRLDocument != null) {
                // The second side's role type is dropped from the second document's referenced
                // role types, which makes the second document match the first.
                secondXBRLDocument.removeReferencedRoleType(secondRoleType);
                return true;
            }
        } else if (getType() == 2 && firstRoleType != null) {
            //====================
            // 第一文書の更新
            //====================
            if (updateFirst && firstXBRLDocument != null) {
                firstXBRLDocument.removeReferencedRoleType(firstRoleType);
                return true;
            //====================
            // 第二文書の更新
            //====================
            }else if (! updateFirst && secondXBRLDocument != null) {
                // This mirrors the type 1 insert with the documents swapped: the first side's role
                // type is looked up and inserted into the second document.
                return insertRoleType(secondXBRLDocument,
                        firstXBRLDocument,
                        firstRoleType, 
                        updateFirst);
            }
        }
        // This is reached for any other type, for a missing role type, or when the document to
        // update is null, and then nothing is changed.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public boolean canUpdate(ModifiedInfo mi) {

        String label = mi.getRawLabel();
        // A "RoleURI" change can always be applied. Whether other labels can be applied is decided
        // by the superclass.
        if ("RoleURI".equals(label)) {
            return true;
        } else {
            return super.canUpdate(mi);
        }
    }

    /**
     * {@inheritDoc}
     */
    protected boolean update_sub(ModifiedInfo mi, boolean updateFirst) {

        String label = mi.getRawLabel();
        //=======================
        // roleURI属性の更新
        //=======================
        RoleRef firstRoleRef = getFirstRoleRef();
        RoleRef secondRoleRef = getSecondRoleRef();
        if ("RoleURI".equals(label)&& 
            firstRoleRef != null && 
            secondRoleRef != null) {
            String firstRoleURI = firstRoleRef.getRoleURI();
            String secondRoleURI = secondRoleRef.getRoleURI();
            // The value is written only when the mapped URIs differ, but true is returned either
            // way, so an update that is already in place still counts as handled.
            if (! equals(this.m_inInfo.getSecondRole(firstRoleURI),
                    secondRoleURI)) {
                if (updateFirst) {
                    // The first side receives the reverse mapping of the second URI, and the
                    // second side receives the forward mapping of the first URI. With RoleRefImpl,
                    // setRoleURI throws IllegalArgumentException when no role type has that URI.
                    firstRoleRef.setRoleURI(m_inInfo.getFirstRole(secondRoleURI));
                } else {
                    secondRoleRef.setRoleURI(m_inInfo.getSecondRole(firstRoleURI));
                }
            }
            return true;
        //===================
        // その他の属性の更新
        //===================
        } else {
            return super.update_sub(mi, updateFirst);
        }
    }
    
    /**
     * 指定されたロールタイプに対応するロールタイプを、更新対象文書の参照ロール
     * タイプとして挿入する。<br/>
     * @param firstXBRLDocument 更新対象の文書
     * @param secondXBRLDocument 挿入位置の基準となる比較先の文書
     * @param rt 比較先の文書が参照するロールタイプ
     * @param updateFirst 更新方向を示すフラグ
     * @return 挿入した場合はtrue、対応するロールタイプがない場合はfalse
     */
    private boolean insertRoleType(XBRLDocument firstXBRLDocument, 
                            XBRLDocument secondXBRLDocument,
                            RoleType rt,
                            boolean updateFirst) {
        // suitableRt is the counterpart of rt on the side being updated. nextRt is the entry that
        // follows rt in the reference document and serves as the insertion anchor.
        RoleType suitableRt = (RoleType) getEquivalentIMP(rt, updateFirst);
        Object nextRt = getNextSibling(secondXBRLDocument, rt, updateFirst);
        if (suitableRt != null) {
            // The anchor is kept only if the target document already references it; otherwise null
            // is passed to insertReferencedRoleType.
            if (nextRt != null && !firstXBRLDocument.getReferencedRoleTypes().contains((RoleType)nextRt)) {
                nextRt = null;
            }
            firstXBRLDocument.insertReferencedRoleType(suitableRt,(RoleType) nextRt);
            return true;
        } else {
            return false;
        }

    }

    /**
     * {@inheritDoc}
     */
    protected final List getChildren(Object parent) {

        List result = null;
        // Only an XBRLDocument parent has children here, namely its referenced role types. For any
        // other parent the result is null.
        if (parent instanceof XBRLDocument) {
            XBRLDocument xbrlDocument = (XBRLDocument) parent;
            result = DiffUtils.asList(xbrlDocument.getReferencedRoleTypes());
        }
        return result;
    }

}
