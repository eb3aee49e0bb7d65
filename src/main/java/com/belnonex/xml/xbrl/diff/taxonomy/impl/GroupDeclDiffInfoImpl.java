/*
 * Compares two group declarations by name and by their model groups, and adds or removes a whole
 * group declaration in an XML schema when only one side has it. The name check is cached in a
 * Boolean. The model group comparison is delegated to a child ModelGroupDiffInfoImpl that takes
 * this object as its parent. isModified combines the two results. Adding creates a new declaration
 * in the target schema, places it next to the sibling the reference had, and imports the
 * reference's content into it.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ModelGroupDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;

import java.util.List;

/**
 * The inner implementation which offers the diff information of group decls.<br>
 *
 */
public final class GroupDeclDiffInfoImpl extends XBRLDiffInfoImpl implements GroupDeclDiffInfo {

    /**
     * null means not yet computed. modelGroupDiffInfo holds the child diff even when it finds no
     * difference.
     */
    private Boolean modified;
    private Boolean nameModified;
    private ModelGroupDiffInfo modelGroupDiffInfo;
    
    /**
     * The constructor computes the name flag and builds the child model group diff eagerly.
     */
    public GroupDeclDiffInfoImpl(TaxonomySetDiffInfo taxonomySetDiffInfo, DiffInfo parentDiffInfo, 
            GroupDecl firstGroupDecl, GroupDecl secondGroupDecl, InnerInformation innerInfo, DiffOption option) {
        super(taxonomySetDiffInfo, parentDiffInfo, firstGroupDecl, secondGroupDecl, innerInfo, option);
        
        // initialize
        isNameModified();
        getModelGroupDiffInfo();
    }
    
    public GroupDecl getFirstGroupDecl() {
        return (GroupDecl)getFirstObject();
    }
    
    public GroupDecl getSecondGroupDecl() {
        return (GroupDecl)getSecondObject();
    }
    
    protected boolean isModified() {
        if (modified == null) {
            // getModelGroupDiffInfo returns non-null only when the child reports isDifferent, so
            // an unchanged model group does not make the declaration modified.
            modified = isNameModified()
            || getModelGroupDiffInfo() != null
            ;
        }
        return modified.booleanValue();
    }

    public boolean isNameModified() {
        if (nameModified == null) {
            GroupDecl firstGroupDecl = getFirstGroupDecl();
            GroupDecl secondGroupDecl = getSecondGroupDecl();
            if (isTargetClass(firstGroupDecl, secondGroupDecl)) {
                nameModified = Boolean.valueOf(!DiffUtils.equals(firstGroupDecl.getName(), secondGroupDecl.getName()));
            } else {
                nameModified = Boolean.FALSE;
            }
        }
        return nameModified.booleanValue();
    }

    public ModelGroupDiffInfo getModelGroupDiffInfo() {
        // The child is built once, when isTargetClass accepts the pair. If the pair is rejected,
        // the field stays null and this check repeats on every call.
        if (modelGroupDiffInfo == null) {
            GroupDecl firstGroupDecl = getFirstGroupDecl();
            GroupDecl secondGroupDecl = getSecondGroupDecl();
            if (isTargetClass(firstGroupDecl, secondGroupDecl)) {
                ModelGroup firstModelGroup = firstGroupDecl.getModelGroup();
                ModelGroup secondModelGroup = secondGroupDecl.getModelGroup();
                modelGroupDiffInfo = new ModelGroupDiffInfoImpl(getTaxonomySetDiffInfo(), this, firstModelGroup, 
                        secondModelGroup, m_inInfo, m_option);
            }
        }
        // Callers receive null instead of a child that has no differences.
        return (modelGroupDiffInfo != null && modelGroupDiffInfo.isDifferent()) ? modelGroupDiffInfo : null;
    }
    
    protected boolean canUpdateAddedRemoved() {
        return true;
    }
    
    /**
     * Schemas come from the nearest XMLSchemaDiffInfo found from the parent diff info. Removal
     * acts directly on the schema and reports true.
     */
    protected boolean updateAddedRemoved(boolean applyToFirst) throws XBRLProcessorException {
        GroupDecl firstGroupDecl = getFirstGroupDecl(); 
        GroupDecl secondGroupDecl = getSecondGroupDecl(); 
        XMLSchemaDiffInfo xmlSchemaDiffInfo = (XMLSchemaDiffInfo)DiffUtils.getDiffInfoFromDescendantsOrSelf(getParentDiffInfo(), XMLSchemaDiffInfo.class);
        XMLSchema firstSchema = (xmlSchemaDiffInfo != null) ? xmlSchemaDiffInfo.getFirstXMLSchema() : null;
        XMLSchema secondSchema = (xmlSchemaDiffInfo != null) ? xmlSchemaDiffInfo.getSecondXMLSchema() : null;
        
        // type 1: added, type 2: removed
        if (getType() == 1 && secondGroupDecl != null) {
            // For an added declaration, applying to the first side copies it into the first
            // schema, while applying to the second side removes it from the second schema.
            if (applyToFirst && firstSchema != null) {
                return addGroupDecl(firstSchema, secondSchema, secondGroupDecl, applyToFirst);
            } else if (!applyToFirst && secondSchema != null) {
                secondSchema.removeGroupDecl(secondGroupDecl);
                return true;
            }
        } else if (getType() == 2 && firstGroupDecl != null) {
            if (applyToFirst && firstSchema != null) {
                firstSchema.removeGroupDecl(firstGroupDecl);
                return true;
            } else if (!applyToFirst && secondSchema != null) {
                return addGroupDecl(secondSchema, firstSchema, firstGroupDecl, applyToFirst);
            }
        }
        
        return false;
    }
    
    /**
     * The sibling is looked up in the reference schema's order and is used only if the target
     * schema's group declarations contain it; otherwise null is passed to insertGroupDecl.
     */
    private boolean addGroupDecl(XMLSchema newOwnerSchema, XMLSchema refSchema, GroupDecl refGroupDecl, boolean applyToFirst) throws XBRLProcessorException {
        GroupDecl newGroupDecl = newOwnerSchema.createGroupDecl();
        GroupDecl nextSibling = (GroupDecl)getNextSibling(refSchema, refGroupDecl, applyToFirst);
        if (nextSibling != null && !newOwnerSchema.getGroupDecls().contains(nextSibling)) {
            nextSibling = null;
        }
        newOwnerSchema.insertGroupDecl(newGroupDecl, nextSibling);
        
        // import
        TaxonomySetImporter importer = getTaxonomySetImporter(applyToFirst);
        putValueIMP(refGroupDecl, newGroupDecl, applyToFirst);
        try {
            importer.importGroupDecl(newGroupDecl, refGroupDecl);
        } catch (XBRLDataException e) {
            // After a failed import the inserted declaration is kept unless
            // isRemoveErrorComponentEnabled is set. The method returns false either way.
            if (m_option.isRemoveErrorComponentEnabled()) {
                newOwnerSchema.removeGroupDecl(newGroupDecl);
            }
            return false;
        }
        
        return true;
    }
    
    /**
     * Returns the group declarations of an XMLSchema parent, and null for any other parent.
     */
    protected final List getChildren(Object parent) {
        List children = null;
        if (parent instanceof XMLSchema) {
            children = DiffUtils.asList(((XMLSchema)parent).getGroupDecls());
        }
        return children;
    }

}
