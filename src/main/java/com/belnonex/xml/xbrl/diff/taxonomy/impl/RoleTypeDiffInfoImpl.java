/*
 * Compares two role type declarations on role URI, id, definition text and their usedOn entries,
 * caching each flag lazily and filling every cache plus the usedOn list in the constructor. When
 * the role-map option is on, A's role URI is first translated through the inner information before
 * it is compared with B's. Updating supports copying a role URI from one side to the other, which
 * also rewrites references to the old URI and records the pair in the XLink and resource role
 * maps. It also supports adding or removing a whole role type in the XMLSchema found through the
 * parent DiffInfo. Adding creates an empty role type at a matching position, records the
 * source-to-copy mapping, then imports the content, undoing the insertion on failure when the
 * options ask for it.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.RoleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.NSChanger;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;

import java.util.List;

public final class RoleTypeDiffInfoImpl extends XBRLDiffInfoImpl implements RoleTypeDiffInfo
{
    /**
     * Each Boolean here is null until its check first runs and is then reused; usedOnDiffInfoList
     * follows the same pattern, holding an empty list for non-target pairs.
     */
    private Boolean modified;
    private Boolean roleURIModified;
    private Boolean idModified;
    private Boolean definitionModified;
    private DiffInfoList usedOnDiffInfoList;

    /**
     * Creates new instance.
     * @param taxonomySetDiffInfo TaxonomySetDiffInfo object to create DiffInfo instances
     * @param parentDiffInfo parent DiffInfo of this DiffInfo
     * @param roleType1 RoleType A
     * @param roleType2 RoleType B
     */
    public RoleTypeDiffInfoImpl(TaxonomySetDiffInfo taxonomySetDiffInfo, DiffInfo parentDiffInfo, RoleType roleType1, RoleType roleType2, InnerInformation inInfo, DiffOption option)
    {
        super(taxonomySetDiffInfo, parentDiffInfo, roleType1, roleType2, inInfo, option);

        // Initializes the cached modification flags and the UsedOn list.
        isRoleURIModified();
        isIdModified();
        isDefinitionModified();

        // Building the usedOn list here makes its size available to isModified without further
        // comparison work.
        getUsedOnDiffInfoList();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.RoleTypeDiffInfo#getFirstRoleType()
     */
    public RoleType getFirstRoleType()
    {
        return (RoleType) getFirstObject();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.RoleTypeDiffInfo#getSecondRoleType()
     */
    public RoleType getSecondRoleType()
    {
        return (RoleType) getSecondObject();
    }

    protected boolean isModified()
    {
        if (modified == null)
        {
            // Stops at the first true result, so the usedOn size is consulted only when the three
            // attribute flags are false; e.g. equal URI and id but different definitions give true
            // straight away.
            modified = isRoleURIModified()                  ||
                       isIdModified()                       ||
                       isDefinitionModified()               ||
                       getUsedOnDiffInfoList().size() > 0  ;
        }
        return modified.booleanValue();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.RoleTypeDiffInfo#isRoleURIModified()
     */
    public boolean isRoleURIModified()
    {
        if (roleURIModified == null)
        {
            RoleType roleType1 = getFirstRoleType();
            RoleType roleType2 = getSecondRoleType();

            // If roleType1 and roleType2 are different types, returns false.
            if (isTargetClass(roleType1, roleType2))
            {
                // With the role-map option on, A's URI is replaced by its mapped B-side
                // counterpart before comparing: if A uses roleA, the map sends roleA to roleB and
                // B uses roleB, the flag is FALSE; with the option off, the raw URIs are compared.
                String uri1 = m_option.isUseMapForRoleURIEnabled() ?
                              m_inInfo.getSecondRole(roleType1.getRoleURI()) :
                              roleType1.getRoleURI();
                String uri2 = roleType2.getRoleURI();
                roleURIModified = !DiffUtils.equals(uri1, uri2);
            }
            else
            {
                roleURIModified = Boolean.FALSE;
            }
        }
        return roleURIModified;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.RoleTypeDiffInfo#isIdModified()
     */
    public boolean isIdModified()
    {
        if (idModified == null)
        {
            RoleType roleType1 = getFirstRoleType();
            RoleType roleType2 = getSecondRoleType();

            // If roleType1 and roleType2 are different types, returns false.
            if (isTargetClass(roleType1, roleType2))
            {
                idModified = !DiffUtils.equals(roleType1.getId(), roleType2.getId());
            }
            else
            {
                idModified = Boolean.FALSE;
            }
        }
        return idModified.booleanValue();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.RoleTypeDiffInfo#isDefinitionModified()
     */
    public boolean isDefinitionModified()
    {
        if (definitionModified == null)
        {
            RoleType roleType1 = getFirstRoleType();
            RoleType roleType2 = getSecondRoleType();

            // If roleType1 and roleType2 are different types, returns false.
            if (isTargetClass(roleType1, roleType2))
            {
                // A missing definition becomes a null value, so the comparison covers both an
                // absent definition and differing definition text.
                String definition1 = roleType1.getDefinition() != null ? roleType1.getDefinition().getValue() : null;
                String definition2 = roleType2.getDefinition() != null ? roleType2.getDefinition().getValue() : null;

                definitionModified = !DiffUtils.equals(definition1, definition2);
            }
            else
            {
                definitionModified = Boolean.FALSE;
            }
        }
        return definitionModified.booleanValue();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.RoleTypeDiffInfo#getUsedOnDiffInfoList()
     */
    public DiffInfoList getUsedOnDiffInfoList()
    {
        if (this.usedOnDiffInfoList == null)
        {
            // Pre-set so a rejected pair keeps an empty list and a call that comes back here while
            // the list is being built gets the empty list instead of rebuilding.
            this.usedOnDiffInfoList = EMPTY_DIFF_INFO_LIST;

            RoleType roleType1 = getFirstRoleType();
            RoleType roleType2 = getSecondRoleType();

            // If roleType1 and roleType2 are different types, returns empty DiffInfoList.
            if (isTargetClass(roleType1, roleType2))
            {
                UsedOnList usedOnList1 = roleType1.getUsedOns();
                UsedOnList usedOnList2 = roleType2.getUsedOns();

                this.usedOnDiffInfoList = createUsedOnDiffInfoList(usedOnList1, usedOnList2);
            }
        }

        return this.usedOnDiffInfoList;
    }

    /**
     * Returns a created DiffInfoList which has UsedOnDiffInfo objects of given UsedOnList.
     * @param usedOnList1 UsedOnList A
     * @param usedOnList2 UsedOnList B
     * @return a created DiffInfoList including UsedOnDiffInfo objects of given UsedOnList
     */
    private  DiffInfoList createUsedOnDiffInfoList(UsedOnList usedOnList1, UsedOnList usedOnList2)
    {
        // Passes this instance as the parent of every created usedOn entry, together with the
        // shared inner information and options.
        return DiffUtils.getUsedOnDiffInfoList(getTaxonomySetDiffInfo(),
                                               this,
                                               usedOnList1,
                                               usedOnList2,
                                               m_inInfo,
                                               m_option);
    }

    /**
     * Returns true, because RoleType can be added/removed.
     */
    protected boolean canUpdateAddedRemoved()
    {
        return true;
    }

    /**
     * Adds/removes the RoleType.
     * If the XMLSchema is under the parent DiffInfo, adds/removes the RoleType from the XMLSchema.
     *
     * @param isBtoA true: B=>A, false: A=>B
     * @see com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl#updateAddedRemoved(boolean)
     */
    protected boolean updateAddedRemoved(boolean isBtoA) throws XBRLProcessorException
    {
        RoleType roleType1 = getFirstRoleType();
        RoleType roleType2 = getSecondRoleType();
        Class<?> implClass = XMLSchemaDiffInfo.class;
        // Searches the parent DiffInfo and its descendants for the XMLSchema comparison; without
        // one, both schemas are null and the method ends up returning false.
        XMLSchemaDiffInfo xmlSchemaDiffInfo = (XMLSchemaDiffInfo) DiffUtils.getDiffInfoFromDescendantsOrSelf(getParentDiffInfo(), implClass);
        XMLSchema xmlSchema1 = xmlSchemaDiffInfo != null ? xmlSchemaDiffInfo.getFirstXMLSchema() : null;
        XMLSchema xmlSchema2 = xmlSchemaDiffInfo != null ? xmlSchemaDiffInfo.getSecondXMLSchema() : null;

        // Type 1 is handled only when a B-side role type exists: B=>A copies it into schema A,
        // A=>B removes it from schema B. Type 2 mirrors this with the A-side role type: B=>A
        // removes it from schema A, A=>B copies it into schema B.
        if (getType() == 1 && roleType2 != null)
        {
            if (isBtoA && xmlSchema1 != null)
            {
                return addRoleType(xmlSchema1, xmlSchema2, roleType2, isBtoA);
            }
            else
            if (!isBtoA && xmlSchema2 != null)
            {
                xmlSchema2.removeRoleType(roleType2);
                return true;
            }
        }
        else
        if (getType() == 2 && roleType1 != null)
        {
            if (isBtoA && xmlSchema1 != null)
            {
                xmlSchema1.removeRoleType(roleType1);
                return true;
            }
            else
            if (!isBtoA && xmlSchema2 != null)
            {
                return addRoleType(xmlSchema2, xmlSchema1, roleType1, isBtoA);
            }
        }

        // Reached when the type matches neither branch, the needed role type is missing, or the
        // schema on the side being changed is absent.
        return false;
    }

    /**
     * Creates a RoleType in given XMLSchema from given sNewRoleType.
     * @param xmlSchema XMLSchema to add the RoleType to
     * @param xmlSchemaToBeNext XMLSchema holding sNewRoleType, used to find the next sibling
     * @param sNewRoleType RoleType to add
     * @param isBtoA true: B=>A, false: A=>B
     * @return true if the RoleType was imported, false on an import error
     */
    private boolean addRoleType(XMLSchema xmlSchema, XMLSchema xmlSchemaToBeNext, RoleType sNewRoleType, boolean isBtoA)
    {
        // The new role type starts empty; its content is imported only after it has been inserted
        // and the mapping below recorded.
        RoleType addedRoleType = xmlSchema.createRoleType();
        // The role type that follows the source in the other schema serves as the insertion anchor
        // only if the target schema already holds that same object; otherwise null is passed to
        // insertRoleType.
        RoleType nextRoleType = (RoleType) getNextSibling(xmlSchemaToBeNext, sNewRoleType, isBtoA);
        if (nextRoleType != null)
        {
            if (!xmlSchema.getRoleTypes().contains(nextRoleType))
            {
                nextRoleType = null;
            }
        }
        xmlSchema.insertRoleType(addedRoleType, nextRoleType);

        TaxonomySetImporter importer = getTaxonomySetImporter(isBtoA);
        // Records the source-to-copy pair before the import runs, so the mapping is already in
        // place while the importer works.
        putValueIMP(sNewRoleType, addedRoleType, isBtoA);

        try
        {
            importer.importRoleType(addedRoleType, sNewRoleType);
        }
        catch (XBRLDataException ex)
        {
            // On an import error the partly filled role type is removed only when the
            // remove-error-component option is set, otherwise it stays in the schema; either way
            // the method reports false.
            if (m_option.isRemoveErrorComponentEnabled())
            {
                xmlSchema.removeRoleType(addedRoleType);
            }
            
            return false;
        }
        
        return true;
    }

    protected final List getChildren(Object obj)
    {
        List rv = null;

        if (obj instanceof XMLSchema)
        {
            // Lists the role types of an XMLSchema; any other object yields null.
            rv = DiffUtils.asList(((XMLSchema) obj).getRoleTypes());
        }

        return rv;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl#canUpdate(com.belnonex.xml.xbrl.diff.common.ModifiedInfo)
     */
    public boolean canUpdate(ModifiedInfo modified)
    {
        String rawLabel = modified.getRawLabel();

        // RoleURI is always updatable; other labels go to the base class.
        if ("RoleURI".equals(rawLabel))
        {
            return true;
        }

        return super.canUpdate(modified);
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl#init_sub(com.belnonex.xml.xbrl.diff.common.ModifiedInfo, boolean)
     */
    protected boolean init_sub(final ModifiedInfo modified, boolean isBtoA)
    {
        String label = modified.getRawLabel();
        RoleType roleType1 = getFirstRoleType();
        RoleType roleType2 = getSecondRoleType();

        // Claims RoleURI only when both role types exist; otherwise the base class handles the
        // label.
        if ("RoleURI".equals(label) &&
            roleType1 != null                       &&
            roleType2 != null                        )
        {
            return true;
        }

        return super.init_sub(modified, isBtoA);
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl#update_sub(com.belnonex.xml.xbrl.diff.common.ModifiedInfo, boolean)
     */
    protected boolean update_sub(final ModifiedInfo modified, boolean isBtoA)
    {
        String label = modified.getRawLabel();
        RoleType roleType1 = getFirstRoleType();
        RoleType roleType2 = getSecondRoleType();

        if ("RoleURI".equals(label) &&
            roleType1 != null                       &&
            roleType2 != null                        )
        {
            String uri1 = roleType1.getRoleURI();
            String uri2 = roleType2.getRoleURI();

            // Compares the raw URIs through the inherited equals, not through the role map that
            // isRoleURIModified can apply.
            if (!equals(uri1, uri2))
            {
                // The target takes the source URI, then references to its own previous URI are
                // rewritten: B=>A with A on roleA and B on roleB turns A into roleB and replaces
                // roleA across A's taxonomy set, unless automatic namespace correction is on.
                if (isBtoA)
                {
                    roleType1.changeRoleURI(uri2);
                    updateRoleURIReferences(roleType1, uri1);
                }
                else
                {
                    roleType2.changeRoleURI(uri1);
                    updateRoleURIReferences(roleType2, uri2);
                }

                // Records the URIs read after the change in both the XLink role map and the
                // resource role map, and only when the URIs differed beforehand.
                putXLinkRoleIMP(roleType1.getRoleURI(), roleType2.getRoleURI());
                putResourceRoleIMP(roleType1.getRoleURI(), roleType2.getRoleURI());
            }

            // Returns true for RoleURI with both sides present even when the URIs already matched.
            return true;
        }

        return super.update_sub(modified, isBtoA);
    }

    // Replaces the old role URI in the owning taxonomy set unless automatic namespace correction is enabled.
    private void updateRoleURIReferences(RoleType roleType, String oldURI)
    {
        // Runs after changeRoleURI, so getRoleURI gives the new URI while oldURI holds the one
        // captured before the change.
        XMLSchema xmlSchema = roleType.getOwnerXMLSchema();

        // The schema must be an XMLSchemaInt, since the cast is what gives access to its data
        // properties.
        if (!((XMLSchemaInt) xmlSchema).getDataProperties().isAutoNSCorrectionEnabled())
        {
            NSChanger.changeRolesOfTaxonomySet(xmlSchema.getOwnerTaxonomySet(),
                                               oldURI,
                                               roleType.getRoleURI());
        }
    }
}
