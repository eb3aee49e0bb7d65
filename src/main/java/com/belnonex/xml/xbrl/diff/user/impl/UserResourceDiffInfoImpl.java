/*
 * Compares two user resources taken from two XBRL documents, and can copy a resource's value from
 * one side to the other. The constructor passes each resource through createObjectDFH with its own
 * document before handing both to the parent class. It then runs the name, base URI and value
 * checks so their answers are cached before any update. Each check stores its answer in a Boolean
 * field that stays null until first computed, and isModified combines the parent's answer with the
 * name and base URI answers. The "Value" label is updated here; every other label goes to the
 * parent class.
 */
package com.belnonex.xml.xbrl.diff.user.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.ResourceDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.user.UserResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import org.w3c.dom.DocumentFragment;

/**
 * UserResource 差分情報.
 */

public class UserResourceDiffInfoImpl extends ResourceDiffInfoImpl
implements UserResourceDiffInfo {

    /**
     * Cached answers of the checks below. Null means not yet computed, so each comparison runs at
     * most once per object.
     */
    private Boolean cachedModified;
    private Boolean cachedNameModified;
    private Boolean cachedBaseURIModified;
    private Boolean cachedValueModified;

    /**
        コンストラクタ。
        <p>目的物どうしの差分を比較するためのオブジェクトを生成する。</p>
        @param diffRoot 起点となる UMC 差分情報。
        @param diffParent UMC 差分情報の親。
        @param resource1 一方の目的物。
        @param resource2 他方の目的物。
        @param inInfo 対応情報を格納する内部情報。
    */
    public UserResourceDiffInfoImpl(
    XBRLRootDiffInfo diffRoot, DiffInfo diffParent,
    UserResource resource1, UserResource resource2,
    XBRLDocument doc1, XBRLDocument doc2,
    InnerInformation inInfo, DiffOption diffOption
    ) {
        // getFirstUserResource and getSecondUserResource later cast whatever the parent stores for
        // each side back to UserResource.
        super(
            diffRoot, diffParent, createObjectDFH(resource1, doc1), createObjectDFH(resource2, doc2), inInfo, diffOption
        );

        // 目的物の情報を初期化...
        isNameModified();
        isBaseURIModified();
        isValueModified();
    }

    public UserResource getFirstUserResource() {
        return (UserResource)getFirstObject();
    }

    public UserResource getSecondUserResource() {
        return (UserResource)getSecondObject();
    }
    
    /**
     * Computed once and cached. It is true when the parent reports a change or when the name or
     * base URI differ.
     */
    protected boolean isModified() {
        Boolean modified = cachedModified;
        if (modified == null) {
            modified = Boolean.valueOf(
                super.isModified() ||
                isNameModified() ||
                isBaseURIModified()
            );
            cachedModified = modified;
        }
        return modified.booleanValue();
    }
    
    public boolean isNameModified() {
        Boolean modified = cachedNameModified;
        if (modified == null) {
            UserResource resource1 = getFirstUserResource();
            UserResource resource2 = getSecondUserResource();
            // The name counts as unchanged only when the local names match and the first
            // namespace, translated through the namespace URI map, equals the second namespace.
            // For example, if the map sends the first resource's namespace A to B and the second
            // resource's namespace is B, equal local names give false.
            if (isTargetClass(resource1, resource2)) {
                String ns1 = resource1.getNamespaceURI();
                String ns2 = resource2.getNamespaceURI();
                modified = Boolean.valueOf(
                    !DiffUtils.equals(resource1.getLocalName(), resource2.getLocalName()) ||
                    !DiffUtils.equals(m_inInfo.getNamespaceURIMap().getSecondURI(ns1), ns2)
                );
            } else {
                // When isTargetClass rejects the pair, the name is reported as unchanged.
                modified = Boolean.FALSE;   // 対象外
            }
            cachedNameModified = modified;
        }
        return modified.booleanValue();
    }
    
    public boolean isBaseURIModified() {
        Boolean modified = cachedBaseURIModified;
        if (modified == null) {
            UserResource resource1 = getFirstUserResource();
            UserResource resource2 = getSecondUserResource();
            if (isTargetClass(resource1, resource2)) {
                // The boolean result of the negation is autoboxed into the cache field.
                modified = !DiffUtils.equals(
                    resource1.getBaseURI(),
                    resource2.getBaseURI()
                );
            } else {
                modified = Boolean.FALSE;   // 対象外
            }
            cachedBaseURIModified = modified;
        }
        return modified.booleanValue();
    }
    
    public boolean isValueModified() {
        Boolean modified = cachedValueModified;
        if (modified == null) {
            UserResource resource1 = getFirstUserResource();
            UserResource resource2 = getSecondUserResource();
            if (isTargetClass(resource1, resource2)) {
                // If either side has element children, the child nodes are compared structurally
                // together with their owner documents. Otherwise the children's text forms are
                // compared as plain strings.
                if (hasElements(resource1) || hasElements(resource2)) {
                    modified = !s_equals(
                        getFirstOwnerDocument(),
                        getSecondOwnerDocument(),
                        resource1.getChildNodes(),
                        resource2.getChildNodes(),
                        false
                    );
                } else {
                    modified = !DiffUtils.equals(
                        resource1.getChildNodesAsString(),
                        resource2.getChildNodesAsString()
                    );
                }
            } else {
                modified = Boolean.FALSE;   // 対象外。
            }
            cachedValueModified = modified;
        }
        return modified.booleanValue();
    }

    /**
     * Answers false for every user resource pair.
     */
    protected boolean canUpdateAddedRemoved() {
        return false;
    }
    
    public boolean canUpdate(ModifiedInfo modInfo) {
        // The "Value" label is always updatable, whatever the parent's rules would say.
        if ("Value".equals(modInfo.getRawLabel())) {
            return true;
        } else {
            return super.canUpdate(modInfo);
        }
    }
    
    protected boolean init_sub(ModifiedInfo modInfo, boolean isFirst) {
        String rawLabel = modInfo.getRawLabel();
        UserResource resource1 = getFirstUserResource();
        UserResource resource2 = getSecondUserResource();
        // For "Value" with both resources present, initialisation succeeds without delegating.
        // Otherwise the parent handles it, including the case where either side is missing.
        if ("Value".equals(rawLabel) && resource1 != null && resource2 != null) {
            return true;
        } else {
            return super.init_sub(modInfo, isFirst);
        }
    }
    
    protected boolean update_sub(ModifiedInfo modInfo, boolean isFirst) {
        String rawLabel = modInfo.getRawLabel();
        UserResource resource1 = getFirstUserResource();
        UserResource resource2 = getSecondUserResource();
        // Copies the other side's value onto the side chosen by isFirst. True overwrites resource1
        // with resource2's content; false does the reverse.
        if ("Value".equals(rawLabel) && resource1 != null && resource2 != null) {
            // Both resources are cast to DocumentFragmentHolder. When both hold string content,
            // the text is copied directly; otherwise the DOM children are copied.
            if (((DocumentFragmentHolder)resource1).hasString() && ((DocumentFragmentHolder)resource2).hasString()) {
                String str1 = resource1.getChildNodesAsString();
                String str2 = resource2.getChildNodesAsString();
                if (!equals(str1, str2)) {
                    if (isFirst) {
                        resource1.setChildNodesAsString(str2);
                    } else {
                        resource2.setChildNodesAsString(str1);
                    }
                }
            } else {
                DocumentFragment df1 = resource1.getChildNodes();
                DocumentFragment df2 = resource2.getChildNodes();
                if (!equals(df1, df2)) {
                    // The source fragment goes through copyNS of the importer chosen by isFirst
                    // before it is set, rather than being attached directly.
                    TaxonomySetImporter tsi = getTaxonomySetImporter(isFirst);
                    if (isFirst) {
                        resource1.setChildNodes(tsi.copyNS(df2));
                    } else {
                        resource2.setChildNodes(tsi.copyNS(df1));
                    }
                }
            }
            // Returns true once the "Value" label is handled, whether or not the two values
            // differed.
            return true;
        } else {
            return super.update_sub(modInfo, isFirst);
        }
    }


}
