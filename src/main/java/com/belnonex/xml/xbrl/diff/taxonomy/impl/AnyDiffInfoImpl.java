/*
 * Compares one Any particle from the first document with its counterpart in the second, and can
 * apply differences or additions and removals to either side. It builds on the particle comparison
 * of its superclass, so isModified also reflects differences found there. The namespace and
 * process-contents flags are computed lazily, cached, and triggered once by the constructor.
 * Namespaces are compared after mapping the first side through the namespace URI map. Additions
 * and removals work on the parent model group: a new Any is inserted before a matching next
 * sibling, or the particle is removed from the group.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.taxonomy.AnyDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;

import java.util.List;

public final class AnyDiffInfoImpl
        extends ParticleDiffInfoImpl implements AnyDiffInfo {

    /**
     * These caches stay null until first evaluated, then keep that answer for the life of the
     * object, even across later updates.
     */
    private Boolean modified;
    private Boolean namespaceModified;
    private Boolean processContentsModified;


    public AnyDiffInfoImpl(TaxonomySetDiffInfo taxonomySetDiffInfo,
            DiffInfo parentDiffInfo, Any a, Any b, InnerInformation info,
            DiffOption option) {
        super(taxonomySetDiffInfo, parentDiffInfo, a, b, info, option);
        // Computing both flags here fixes them to the state of the components when this comparison
        // is created.
        isNamespaceModified();
        isProcessContentsModified();
    }

    /**
     * Returns the Any object of the first document that is compared.
     * <p>
     * If removed, returns null.
     * @return  Any object of first document.
     */
    public Any getFirstAny() {
        return (Any) getFirstObject();
    }

    /**
     * Returns the Any object of the second document that is compared.
     * <p>
     * If removed, returns null.
     * @return  Any object of second document.
     */
    public Any getSecondAny() {
        return (Any) getSecondObject();
    }


    /**
     * Combines the superclass's particle-level result with the two local flags; the first true one
     * ends the evaluation.
     */
    protected boolean isModified() {
        if (modified == null) {
            modified = Boolean.valueOf(
                super.isModified()
                ||isNamespaceModified()
                ||isProcessContentsModified()
                    );
        }
        return modified.booleanValue();
    }

    public boolean isNamespaceModified() {
        if (namespaceModified == null) {
            Any a = getFirstAny();
            Any b = getSecondAny();
            // Only a pair accepted by isTargetClass is compared; any other pair yields false.
            if (isTargetClass(a, b)) {
                // The first side's namespace is rewritten into the second document's URIs before
                // comparison, so namespaces paired in the map count as equal.
                String sa = DiffUtils.getSecondURIOfAny(
                        a.getNamespace(), m_inInfo.getNamespaceURIMap());
                String sb = StringUtils.getNormalizedURIOfAny(
                        b.getNamespace());
                namespaceModified = Boolean.valueOf(!DiffUtils.equals(sa, sb));
            }
            else {
                namespaceModified = Boolean.FALSE;
            }
        }
        return namespaceModified.booleanValue();
    }

    public boolean isProcessContentsModified() {
        if (processContentsModified == null) {
            Any a = getFirstAny();
            Any b = getSecondAny();
            if (isTargetClass(a, b)) {
                processContentsModified = Boolean.valueOf(
                        !DiffUtils.equals(a.getProcessContents(),
                                b.getProcessContents()));
            }
            else {
                processContentsModified = Boolean.FALSE;
            }
        }
        return processContentsModified.booleanValue();
    }

    protected boolean canUpdateAddedRemoved() {
        return true;
    }

    /**
     * Works like the AnyAttr version, but on the parent model groups. For type 1 with b present,
     * the first group gets a new copy of b while the second group drops b; type 2 mirrors this
     * with a. Missing schemas or groups give false.
     */
    protected boolean updateAddedRemoved(boolean isFirst) throws XBRLProcessorException {
        Any a = getFirstAny();
        Any b = getSecondAny();

        XMLSchemaDiffInfo diffInfo = (XMLSchemaDiffInfo)
                DiffUtils.getDiffInfoFromDescendantsOrSelf(
                        getParentDiffInfo(), XMLSchemaDiffInfo.class);

        XMLSchema schemaA = (diffInfo!=null)? diffInfo.getFirstXMLSchema(): null;
        XMLSchema schemaB = (diffInfo!=null)? diffInfo.getSecondXMLSchema(): null;

        DiffInfo parentDiffInfo = getParentDiffInfo();
        Object objA = (parentDiffInfo!=null)? parentDiffInfo.getFirstObject(): null;
        Object objB = (parentDiffInfo!=null)? parentDiffInfo.getSecondObject(): null;
        // Non-ModelGroup parents become null. The second object is kept only when the first is a
        // model group: if the first parent is a model group and the second is not, objA stays set
        // and objB becomes null.
        objA = asModelGroup(objA);
        objB = (objA!=null)? asModelGroup(objB): null;

        if (getType()==1 && b!=null) {
            if (isFirst && schemaA!=null && objA!=null) {
                // The second group is passed along so that the sibling following b there can fix
                // the insertion point in the first group.
                return insertAny(schemaA, (ModelGroup) objA,
                        (ModelGroup) objB, b, isFirst);
            }
            if (!isFirst && schemaB!=null && objB!=null) {
                ((ModelGroup) objB).removeParticle(b);
                return true;
            }
        }
        else if (getType()==2 && a!=null) {
            if (isFirst && schemaA!=null && objA!=null) {
                ((ModelGroup) objA).removeParticle(a);
                return true;
            }
            if (!isFirst && schemaB!=null && objB!=null) {
                return insertAny(schemaB, (ModelGroup) objB,
                        (ModelGroup) objA, a, isFirst);
            }
        }
        return false;
    }

    /**
     * Namespace changes are accepted here and carried out by update_sub; every other label goes to
     * the superclass.
     */
    public boolean canUpdate(ModifiedInfo modInfo) {
        if ("Namespace".equals(modInfo.getRawLabel())) {
            return true;
        }
        return super.canUpdate(modInfo);
    }

    /**
     * For the Namespace label with both sides present, the mapped values are compared and, if they
     * differ, the other side's namespace and its specified flag are copied over. Mapping uses
     * getFirstURIOfAny for the first side and getSecondURIOfAny for the second. The result is true
     * even when the values already matched.
     */
    protected boolean update_sub(
            ModifiedInfo modInfo, boolean isFirst) {
        String label = modInfo.getRawLabel();
        Any a = getFirstAny();
        Any b = getSecondAny();

        if ("Namespace".equals(label) && a!=null && b!=null) {
            String valA = a.getNamespace();
            String valB = b.getNamespace();
            String sa = DiffUtils.getSecondURIOfAny(
                    valA, m_inInfo.getNamespaceURIMap());
            String sb = StringUtils.getNormalizedURIOfAny(valB);
            if (!equals(sa, sb)) {
                if (isFirst) {
                    a.setNamespace(DiffUtils.getFirstURIOfAny(
                            valB, m_inInfo.getNamespaceURIMap()));
                    a.setNamespaceSpecified(b.isNamespaceSpecified());
                }
                else {
                    b.setNamespace(DiffUtils.getSecondURIOfAny(
                            valA, m_inInfo.getNamespaceURIMap()));
                    b.setNamespaceSpecified(a.isNamespaceSpecified());
                }
            }
            return true;
        }
        else {
            return super.update_sub(modInfo, isFirst);
        }
    }

    /**
     * Creates a new Any from the schema and places it in the model group before the sibling that
     * follows the source particle in the other group. It then copies values and imports them. On
     * an XBRLDataException it returns false, removing the new particle only when the remove-error
     * option is on.
     */
    private boolean insertAny(XMLSchema schema,
            ModelGroup modelGroup, ModelGroup brotherCandidate,
            Any copy, boolean isFirst)
            throws XBRLProcessorException {

        Any any = schema.createAny();
        Object brotherObj = getNextSibling(brotherCandidate, copy, isFirst);
        if (brotherObj!=null) {
            // A sibling found in the other document's group is used only if this group holds it
            // too; otherwise null is passed to insertParticle instead.
            if (!modelGroup.getParticlesEx().contains((Particle)brotherObj)) {
                brotherObj = null;
            }
        }
        modelGroup.insertParticle(any, (Particle)brotherObj);

        TaxonomySetImporter importer = getTaxonomySetImporter(isFirst);
        // put value
        putValueIMP(copy, any, isFirst);
        try {
            // import
            importer.importAny(any, copy);
            return true;
        }
        catch (XBRLDataException e) {
            if (m_option.isRemoveErrorComponentEnabled()) {
                // error occurs ... delete any
                modelGroup.removeParticle(any);
            }
            return false;
        }
    }

    /**
     * A model group yields its particles as a list; any other object, including null, yields null.
     */
    protected final List getChildren(Object obj) {
        List children = null;
        if (obj instanceof ModelGroup) {
            children = DiffUtils.asList(((ModelGroup)obj).getParticlesEx());
        }
        return children;
    }

    /**
     * Narrows an owner to ModelGroup, returning null for anything else so later null checks skip
     * unsupported parents.
     */
    private ModelGroup asModelGroup(Object obj) {
        return (obj instanceof ModelGroup)? (ModelGroup) obj: null;
    }
}
