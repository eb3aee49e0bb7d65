/*
 * Copies one TaxonomySet into another, merging the source's schemas, linkbases, role and arcrole
 * types, schema declarations and link resources into the target instead of duplicating what the
 * target already holds. importTaxonomySet is the entry point: it pauses validation, marks the
 * target as loading, then imports primary schemas, primary linkbases and links in that order, and
 * finally embeds the roles left unresolved. Each source object is recorded against its target
 * counterpart with putValue, and containsKey/getValue are checked first, so an object reached
 * along several paths is created only once. Source documents whose namespace or system ID the
 * target already has are reused and registered with registSkipXBRLDocument, while newly created
 * ones are imported in full. Schema content is copied in two passes, first creating and naming
 * every top-level declaration, then filling each in, so references between declarations find their
 * targets.
 */
package com.belnonex.xml.xbrl.xwand.processor.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ImporterBase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Annotation;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationHolder;
import com.belnonex.xml.xbrl.xwand.taxonomy.AnnotationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Appinfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.All;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Choice;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FractionDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Length;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MaxLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinExclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinInclusive;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.MinLength;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Pattern;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Sequence;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.TotalDigits;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.LinkbaseInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.DefinitionList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Stack;

/**
 * Taxonomy-set importer built on ImporterBase. Its protected methods cast the untyped target set
 * to TaxonomySet and pick the factory call for each link, locator, arc or resource type code. The
 * public import methods can also be called on their own for single objects; m_roleResolver is then
 * null, and importPresentationArc sets preferred labels directly instead of recording them.
 */
public final class TaxonomySetImporter extends ImporterBase {

    /**
     * Relation link type codes; createLocator and createArc map 0 to user, 1 to presentation, 2 to
     * calculation and 3 to definition objects. getRelationLinkTypes returns this array.
     */
    private static final short[] REL_LINK_TYPES = { 0, 1, 2, 3 };

    /**
     * Resource link type codes; createLocator maps 4 to label and 5 to reference locators, and
     * createResource builds a label or a reference for the same two codes.
     */
    private static final short[] RES_LINK_TYPES = { 4, 5 };

    public TaxonomySetImporter() {
    }

    /**
     * The handler goes to ImporterBase; this class reports through m_errHandler, which also
     * receives the same-namespace warning and is passed to the XBRLUtils helpers that add schemas.
     */
    public TaxonomySetImporter(XBRLErrorHandler errHandler) {
        super(errHandler);
    }

    /**
     * Wraps the whole import in try/finally, so whether it ends normally or with
     * XBRLProcessorException, the target's loading flag is cleared, the validator's earlier
     * setting is restored and m_roleResolver is released. Each call starts with a fresh
     * RoleResolver.
     */
    public void importTaxonomySet(TaxonomySet targetTaxonomySet, TaxonomySet sourceTaxonomySet)
            throws XBRLProcessorException {

        // Without a validator there is nothing to pause; validate stays false and the finally
        // block skips the restore.
        XBRLValidator validator = XBRLUtils.getValidator(targetTaxonomySet);

        // Remembers the caller's setting so that it is put back exactly, enabled or disabled.
        boolean validate = false;
        if (validator != null) {
            validate = validator.isValidationEnabled();
        }

        try {
            ((TaxonomySetImpl) targetTaxonomySet).setLoading(true);

            // Validation stays off while objects are created empty, attached to their owners and
            // only then filled in.
            if (validator != null) {
                validator.setValidationEnabled(false);
            }

            // While this resolver exists, importPresentationArc records each preferred label in
            // its m_arcToPrefLabelMap instead of setting it on the arc. embedUnResolvedRoles runs
            // at the end of importTaxonomySet_sub, after the role types of all imported schemas
            // have been created.
            m_roleResolver = new RoleResolver();

            importTaxonomySet_sub(targetTaxonomySet, sourceTaxonomySet);
        } finally {
            ((TaxonomySetImpl) targetTaxonomySet).setLoading(false);

            if (validator != null) {
                validator.setValidationEnabled(validate);
            }

            // Cleared so that later direct calls to importPresentationArc take the branch that
            // sets the preferred label at once.
            m_roleResolver = null;
        }
    }

    /**
     * Order matters: every source primary schema and primary linkbase is mapped to its target
     * before any link is copied, and embedUnResolvedRoles runs last, once the role types of all
     * imported schemas exist.
     */
    private void importTaxonomySet_sub(TaxonomySet targetTaxonomySet, TaxonomySet sourceTaxonomySet)
            throws XBRLProcessorException {

        // XSD
        importPrimarySchemas(targetTaxonomySet, sourceTaxonomySet);

        // Linkbase
        importPrimaryLinkbases(targetTaxonomySet, sourceTaxonomySet);

        // Runs on the target set after its documents are in place and before the source's links
        // are copied into it.
        registRelationLinksToMap(targetTaxonomySet);

        importLinks(targetTaxonomySet, sourceTaxonomySet);

        importIsolatedLinks(targetTaxonomySet, sourceTaxonomySet);

        embedUnResolvedRoles();
    }

    /**
     * Each source primary schema takes one of three branches: already mapped (for example reached
     * as an included or base schema of an earlier primary schema), matched by target namespace to
     * a schema the target already has, or new. Only the new branch creates and imports a schema;
     * the matched branch reuses the existing schema and maps the source's descendants onto it.
     */
    private void importPrimarySchemas(TaxonomySet targetTaxonomySet, TaxonomySet sourceTaxonomySet)
            throws XBRLProcessorException {
        XBRLDocumentList schemas = sourceTaxonomySet.getPrimarySchemas();

        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema targetSchema;
            XMLSchema sourceSchema = (XMLSchema) schemas.get(i);

            // Normalised through getNamespaceURI; a null result skips the namespace lookup below,
            // so a schema without a target namespace gets a new target schema unless it was mapped
            // before.
            String targetNamespace = getNamespaceURI(sourceSchema.getTargetNamespace());

            if (containsKey(sourceSchema)) {
                targetSchema = (XMLSchema) getValue(sourceSchema);

                // A schema mapped earlier as a base or included schema is not yet primary in the
                // target; the contains() check keeps the primary list free of duplicates.
                if (!targetTaxonomySet.getPrimarySchemas().contains(targetSchema)) {
                    XBRLUtils.addPrimarySchemaFixRoleTypes(targetTaxonomySet,
                            targetSchema, m_errHandler, null);

                    // Only the false state is carried over, so a source schema that came in
                    // without a schemaRef is marked the same way in the target; otherwise the
                    // target keeps whatever state addPrimarySchemaFixRoleTypes gave it.
                    if (!sourceTaxonomySet.isReferencedBySchemaRef(sourceSchema)) {
                        ((TaxonomySetImpl) targetTaxonomySet)
                                .setReferencedBySchemaRef(targetSchema, false);
                    }
                }
            } else {
                // An unmapped source schema whose namespace the target already knows is merged
                // into that schema rather than copied.
                XMLSchema schema = ((targetNamespace != null) ? targetTaxonomySet
                        .getXMLSchema(targetNamespace) : null);

                if (schema != null) {
                    // Example: the target holds a schema for a namespace loaded from one location
                    // and the source's schema for the same namespace came from another; the
                    // warning is reported and the existing target schema is still used.
                    if (XMLSchemaUtils.isSameNamespaceButDifferentSystemId(
                            targetNamespace, getSystemId(sourceSchema
                                    .getSystemId()), targetNamespace, schema
                                    .getSystemId())) {
                        reportWarning_WARNING_SAME_NAMESPACE_BUT_DIFFERENT_SYSTEM_IDS(sourceSchema);
                    }

                    if (!targetTaxonomySet.getPrimarySchemas().contains(schema)) {
                        XBRLUtils.addPrimarySchemaFixRoleTypes(targetTaxonomySet,
                                schema, m_errHandler, null);

                        if (!sourceTaxonomySet.isReferencedBySchemaRef(sourceSchema)) {
                            ((TaxonomySetImpl) targetTaxonomySet)
                                    .setReferencedBySchemaRef(schema, false);
                        }
                    }

                    // From here on, every reference to the source schema resolves to the existing
                    // target schema.
                    putValue(sourceSchema, schema);

                    // Marks the source schema, its included schemas, those base schemas whose
                    // namespace the target has, and its linkbases as skipped; getLabel and
                    // getReference consult this skip state when deciding whether to share an equal
                    // existing resource.
                    registSkipXBRLDocuments(targetTaxonomySet, sourceSchema, new Stack());

                    // Pairs the source schema's base and included schemas, linkbases, declarations
                    // and role types with the matching objects already in the existing schema, so
                    // later references point at those objects instead of creating copies.
                    registSchemaAndDescendants(schema, sourceSchema);

                    // Type 0 linkbases that the source schema holds without a linkbaseRef were not
                    // marked skipped above; they are imported into the existing schema here.
                    importOldPrimaryLinkbases(schema, sourceSchema);
                } else {
                    // A new schema is created, given its namespace and made primary before its
                    // content is imported.
                    targetSchema = targetTaxonomySet.createXMLSchema(false);
                    targetSchema.setTargetNamespace(targetNamespace);

                    XBRLUtils.addPrimarySchemaFixRoleTypes(targetTaxonomySet,
                            targetSchema, m_errHandler, null);

                    if (!sourceTaxonomySet.isReferencedBySchemaRef(sourceSchema)) {
                        ((TaxonomySetImpl) targetTaxonomySet)
                                .setReferencedBySchemaRef(targetSchema, false);
                    }

                    // Mapped before importXMLSchema so that an included or base schema leading
                    // back to this one finds it through containsKey instead of creating a second
                    // copy.
                    putValue(sourceSchema, targetSchema);

                    importXMLSchema(targetSchema, sourceSchema);

                    // Among schemas, only those created here and new base schemas are registered
                    // as processed; reused ones were registered as skipped instead.
                    registProcXBRLDocument(sourceSchema);
                }
            }
        }
    }

    /**
     * Same three-way choice as for primary schemas, for each linkbase type code 0 to 5, except
     * that an existing target linkbase is found by system ID instead of by namespace.
     */
    private void importPrimaryLinkbases(TaxonomySet targetTaxonomySet, TaxonomySet sourceTaxonomySet)
            throws XBRLProcessorException {
        for (short i = 0; i <= 5; i++) {

            XBRLDocumentList linkbases = sourceTaxonomySet
                    .getPrimaryLinkbases(i);

            int size = linkbases.size();
            for (int j = 0; j < size; j++) {
                Linkbase targetLinkbase;
                Linkbase sourceLinkbase = (Linkbase) linkbases.get(j);

                // Already mapped, for example as a linkbase of an earlier schema; it only needs to
                // become primary for this type code if it is not yet.
                if (containsKey(sourceLinkbase)) {
                    targetLinkbase = (Linkbase) getValue(sourceLinkbase);

                    if (!targetTaxonomySet.getPrimaryLinkbases(i).contains(
                            targetLinkbase)) {
                        targetTaxonomySet.addPrimaryLinkbase(i, targetLinkbase);

                        // As with schemas, only a false referenced-by-linkbaseRef state is copied
                        // to the target.
                        if (!sourceTaxonomySet.isReferencedByLinkbaseRef(i,
                                sourceLinkbase)) {
                            ((TaxonomySetImpl) targetTaxonomySet)
                                    .setReferencedByLinkbaseRef(i,
                                            targetLinkbase, false);
                        }
                    }
                } else {
                    // A linkbase without a system ID cannot be matched and is created anew unless
                    // it was mapped before.
                    Linkbase linkbase = ((sourceLinkbase.getSystemId() != null) ? ((TaxonomySetImpl) targetTaxonomySet)
                            .getLinkbaseBySystemId(getSystemId(sourceLinkbase
                                    .getSystemId()))
                            : null);

                    // Reused linkbase: made primary for the same type code when not already, and
                    // its referenced-by-linkbaseRef state copied only when false in the source.
                    if (linkbase != null) {
                        if (!targetTaxonomySet.getPrimaryLinkbases(i).contains(
                                linkbase)) {
                            targetTaxonomySet.addPrimaryLinkbase(i, linkbase);

                            if (!sourceTaxonomySet.isReferencedByLinkbaseRef(i,
                                    sourceLinkbase)) {
                                ((TaxonomySetImpl) targetTaxonomySet)
                                        .setReferencedByLinkbaseRef(i,
                                                linkbase, false);
                            }
                        }

                        putValue(sourceLinkbase, linkbase);

                        // Marked skipped; getLabel and getReference may then return an equal label
                        // or reference the target already has for the anchor instead of a new one.
                        registSkipXBRLDocument(sourceLinkbase);
                    } else {
                        // The new linkbase receives the source's underlying document through
                        // setDocument before its content is imported.
                        targetLinkbase = targetTaxonomySet.createLinkbase(false);
                        ((LinkbaseInt) targetLinkbase)
                                .setDocument(((LinkbaseInt) sourceLinkbase)
                                        .getDocument());

                        // Made primary and given its referenced-by-linkbaseRef state before being
                        // mapped and filled.
                        targetTaxonomySet.addPrimaryLinkbase(i, targetLinkbase);

                        if (!sourceTaxonomySet.isReferencedByLinkbaseRef(i,
                                sourceLinkbase)) {
                            ((TaxonomySetImpl) targetTaxonomySet)
                                    .setReferencedByLinkbaseRef(i,
                                            targetLinkbase, false);
                        }

                        // Mapped before importLinkbase, matching the order used for schemas, so
                        // anything inside that leads back to this linkbase finds the target.
                        putValue(sourceLinkbase, targetLinkbase);

                        importLinkbase(targetLinkbase, sourceLinkbase);

                        // Registered as processed; for resources whose first link information
                        // comes from such a document, getLabel and getReference create a fresh
                        // copy.
                        registProcXBRLDocument(sourceLinkbase);
                    }
                }
            }
        }
    }

    /**
     * Called only for a source primary schema that was merged into an existing target schema. It
     * handles the type 0 linkbases that the source schema holds without linkbaseRef properties;
     * for each, the target linkbase is found by mapping or system ID, or created and imported, and
     * then attached to the target schema unless that schema is read-only.
     */
    private void importOldPrimaryLinkbases(XMLSchema targetSchema,
            XMLSchema sourceSchema) throws XBRLProcessorException {
        TaxonomySet targetTaxonomySet = targetSchema.getOwnerTaxonomySet();

        // Type code 0, which createLocator and createArc treat as user-defined links.
        short type = 0;

        XBRLDocumentList linkbases = sourceSchema.getLinkbases(type);
        int size = linkbases.size();
        for (int i = 0; i < size; i++) {
            Linkbase targetLinkbase;
            Linkbase sourceLinkbase = (Linkbase) linkbases.get(i);

            // Linkbases with linkbaseRef properties are left out; registSkipXBRLDocuments marked
            // exactly those type 0 linkbases as skipped, so the two sets do not overlap.
            if (sourceSchema.getLinkbaseRefProps(type, sourceLinkbase) != null) {
                continue;
            }

            if (containsKey(sourceLinkbase)) {
                targetLinkbase = (Linkbase) getValue(sourceLinkbase);

                // A read-only target schema is left unchanged, but the linkbase is still mapped
                // below.
                if (!targetSchema.isReadOnly()) {
                    if (!targetSchema.getLinkbases(type).contains(
                            targetLinkbase)) {
                        // After adding, the linkbaseRef properties are removed so the target, like
                        // the source, holds this linkbase without a linkbaseRef.
                        targetSchema.addLinkbase(type, targetLinkbase);

                        ((XMLSchemaInt) targetSchema).removeLinkbaseRefProps(
                                type, targetLinkbase);
                    }
                }
            } else {
                // Lookup by system ID; a null system ID always leads to a new linkbase.
                Linkbase linkbase = ((sourceLinkbase.getSystemId() != null) ? ((TaxonomySetImpl) targetTaxonomySet)
                        .getLinkbaseBySystemId(getSystemId(sourceLinkbase
                                .getSystemId()))
                        : null);

                // The matching target linkbase is reused, attached when the schema is writable and
                // not yet holding it, mapped and marked skipped.
                if (linkbase != null) {
                    if (!targetSchema.isReadOnly()) {
                        if (!targetSchema.getLinkbases(type)
                                .contains(linkbase)) {
                            targetSchema.addLinkbase(type, linkbase);

                            ((XMLSchemaInt) targetSchema)
                                    .removeLinkbaseRefProps(type, linkbase);
                        }
                    }

                    putValue(sourceLinkbase, linkbase);

                    registSkipXBRLDocument(sourceLinkbase);
                } else {
                    // No match: the new linkbase takes the source's document, is attached when
                    // allowed, mapped, imported and registered as processed, in that order.
                    targetLinkbase = targetTaxonomySet.createLinkbase(false);
                    ((LinkbaseInt) targetLinkbase)
                            .setDocument(((LinkbaseInt) sourceLinkbase)
                                    .getDocument());

                    // Even when the schema is read-only the new linkbase is still mapped and
                    // imported, but it is not attached to the schema.
                    if (!targetSchema.isReadOnly()) {
                        targetSchema.addLinkbase(type, targetLinkbase);

                        ((XMLSchemaInt) targetSchema).removeLinkbaseRefProps(
                                type, targetLinkbase);
                    }

                    putValue(sourceLinkbase, targetLinkbase);

                    importLinkbase(targetLinkbase, sourceLinkbase);

                    registProcXBRLDocument(sourceLinkbase);
                }
            }
        }
    }

    /**
     * Relation link type codes 0 to 3 of a taxonomy set.
     */
    protected short[] getRelationLinkTypes() {
        return REL_LINK_TYPES;
    }

    /**
     * Resource link type codes 4 and 5 of a taxonomy set.
     */
    protected short[] getResourceLinkTypes() {
        return RES_LINK_TYPES;
    }

    /**
     * Casts the untyped target set to TaxonomySet; the hooks that follow do the same for adding,
     * creating and removing root relation links and for fetching the resource link of a type code.
     */
    protected LinkList getRootRelationLinks(Object targetSet, short type) {
        return ((TaxonomySet) targetSet).getRootRelationLinks(type);
    }

    protected void addRootRelationLink(Object targetSet, short type,
            RelationLink relationLink) {
        ((TaxonomySet) targetSet).addRootRelationLink(type, relationLink);
    }

    protected RelationLink createRelationLink(Object targetSet, short type) {
        return ((TaxonomySet) targetSet).createRelationLink(type);
    }

    protected boolean removeRootRelationLink(Object targetSet, short type,
            RelationLink relationLink) {
        return ((TaxonomySet) targetSet).removeRootRelationLink(type, relationLink);
    }

    protected ResourceLink getResourceLink(Object targetSet, short type) {
        return ((TaxonomySet) targetSet).getResourceLink(type);
    }

    /**
     * Collects the target's documents through XBRLUtils.getAllDocuments.
     */
    protected XBRLDocumentList getAllTargetDocuments(Object targetSet) {
        return XBRLUtils.getAllDocuments(targetSet);
    }

    /**
     * Deep import by default.
     */
    public void importXMLSchema(XMLSchema targetSchema, XMLSchema sourceSchema)
            throws XBRLProcessorException {
        importXMLSchema(targetSchema, sourceSchema, true);
    }

    /**
     * Starts a fresh back-trace stack, so cycle detection covers only schemas reached from this
     * call.
     */
    public void importXMLSchema(XMLSchema targetSchema, XMLSchema sourceSchema,
            boolean deep) throws XBRLProcessorException {
        importXMLSchema(targetSchema, sourceSchema, deep, new Stack());
    }

    /**
     * Recursion guard: a schema already on the stack is still being imported further up the chain,
     * so a cycle of includes or base schemas returns here instead of looping. The stack only
     * detects cycles; a second import of the same schema along a separate path is prevented by the
     * containsKey checks in the callers.
     */
    private void importXMLSchema(XMLSchema targetSchema, XMLSchema sourceSchema,
            boolean deep, Stack backTraceStack) throws XBRLProcessorException {
        if (backTraceStack.contains(targetSchema)) {
            return;
        }

        backTraceStack.push(targetSchema);
        try {
            TaxonomySet targetTaxonomySet = targetSchema.getOwnerTaxonomySet();

            // Included and base schemas are imported first, both passes included, so their
            // declarations are already mapped when this schema's element, group and
            // attribute-group references are resolved with getValue.
            importIncludedSchemas(targetTaxonomySet, targetSchema,
                    sourceSchema, deep, backTraceStack);

            importBaseSchemas(targetTaxonomySet, targetSchema, sourceSchema,
                    deep, backTraceStack);

            // Also gives included and base schemas, which are created without a namespace, the
            // namespace of their source.
            targetSchema.setTargetNamespace(getNamespaceURI(sourceSchema.getTargetNamespace()));

            // Form defaults are copied only when written in the source, so an unspecified default
            // stays unspecified in the target.
            if (sourceSchema.isAttributeFormDefaultSpecified()) {
                targetSchema.setAttributeFormDefault(sourceSchema
                        .getAttributeFormDefault());
            }

            if (sourceSchema.isElementFormDefaultSpecified()) {
                targetSchema.setElementFormDefault(sourceSchema
                        .getElementFormDefault());
            }

            targetSchema.setBlockDefault(sourceSchema.getBlockDefault());

            targetSchema.setFinalDefault(sourceSchema.getFinalDefault());

            targetSchema.setVersion(sourceSchema.getVersion());

            // User-defined attributes of the schema element are copied into the target's own list.
            importUserAttrList(targetSchema.getUserAttrs(), sourceSchema
                    .getUserAttrs());

            // Role and arcrole types are created before the document-level import and before the
            // declarations.
            importRoleTypes(targetSchema, sourceSchema);

            importArcroleTypes(targetSchema, sourceSchema);

            // Shared document-level import from ImporterBase, with the deep flag passed through.
            importXBRLDocument(targetSchema, sourceSchema, deep);

            ((XMLSchemaInt) targetSchema).setDocument(((XMLSchemaInt) sourceSchema)
                    .getDocument());

            // First pass: each call creates and names the declarations not yet mapped, adds them
            // to the target schema and returns a map from each new target object to its source.
            // Declarations mapped earlier are added to the schema but left out of the map, so they
            // are not filled a second time.
            Map targetEDMap = importElementDecls(targetSchema, sourceSchema);

            Map targetADMap = importAttrDecls(targetSchema, sourceSchema);

            Map targetSDMap = importSimpleTypes(targetSchema, sourceSchema);

            Map targetCDMap = importContentTypes(targetSchema, sourceSchema);

            Map targetGrpDMap = importGroupDecls(targetSchema, sourceSchema);

            Map targetAgDMap = importAttrGroupDecls(targetSchema, sourceSchema);

            // Second pass fills each new declaration. Because every top-level name was mapped in
            // the first pass, content may refer to a declaration listed later: while element A is
            // filled, a sequence that refers to element B, declared after A, gets B's target
            // through getValue.
            importElementDecls(targetEDMap);

            importAttrDecls(targetADMap);

            importGroupDecls(targetGrpDMap);

            importAttrGroupDecls(targetAgDMap);

            importSimpleTypes(targetSDMap);

            importContentTypes(targetCDMap);
        } finally {
            // Popped in finally so that an exception does not leave the schema marked as in
            // progress.
            backTraceStack.pop();
        }
    }

    /**
     * Included schemas are not matched by namespace: an unmapped one is created, attached and
     * imported recursively with the same deep flag and stack.
     */
    private void importIncludedSchemas(TaxonomySet targetTaxonomySet,
            XMLSchema targetSchema, XMLSchema sourceSchema, boolean deep,
            Stack backTraceStack) throws XBRLProcessorException {
        XBRLDocumentList includedSchemas = sourceSchema.getIncludedSchemas();

        int size = includedSchemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema targetIncludedSchema;
            XMLSchema sourceIncludedSchema = (XMLSchema) includedSchemas.get(i);

            // Mapped earlier; attached only when this target schema does not already include it.
            if (containsKey(sourceIncludedSchema)) {
                targetIncludedSchema = (XMLSchema) getValue(sourceIncludedSchema);

                if (!targetSchema.getIncludedSchemas().contains(
                        targetIncludedSchema)) {
                    XBRLUtils.addIncludedSchemaFixRoleTypes(targetSchema,
                            targetIncludedSchema, m_errHandler, null);
                }
            } else {
                targetIncludedSchema = targetTaxonomySet.createXMLSchema(false);

                XBRLUtils.addIncludedSchemaFixRoleTypes(targetSchema,
                        targetIncludedSchema, m_errHandler, null);

                // Mapped before the recursive import so that an include cycle leading back here
                // finds the target.
                putValue(sourceIncludedSchema, targetIncludedSchema);

                importXMLSchema(targetIncludedSchema, sourceIncludedSchema,
                        deep, backTraceStack);
            }
        }
    }

    /**
     * Base schemas follow the primary-schema rules: mapped ones are attached, ones whose namespace
     * the target already has are reused and their descendants mapped, and the rest are created,
     * imported and registered as processed.
     */
    private void importBaseSchemas(TaxonomySet targetTaxonomySet, XMLSchema targetSchema,
            XMLSchema sourceSchema, boolean deep, Stack backTraceStack)
            throws XBRLProcessorException {
        XBRLDocumentList baseSchemas = sourceSchema.getBaseSchemas();

        int size = baseSchemas.size();
        for (int i = 0; i < size; i++) {
            XMLSchema targetBaseSchema;
            XMLSchema sourceBaseSchema = (XMLSchema) baseSchemas.get(i);

            // A null namespace skips the lookup below, so such a base schema is created anew
            // unless mapped before.
            String targetNamespace = getNamespaceURI(sourceBaseSchema.getTargetNamespace());

            if (containsKey(sourceBaseSchema)) {
                targetBaseSchema = (XMLSchema) getValue(sourceBaseSchema);

                if (!targetSchema.getBaseSchemas().contains(targetBaseSchema)) {
                    XBRLUtils.addBaseSchemaFixRoleTypes(targetSchema,
                            targetBaseSchema, m_errHandler, null);
                }
            } else {
                XMLSchema baseSchema = ((targetNamespace != null) ? targetTaxonomySet
                        .getXMLSchema(targetNamespace)
                        : null);

                if (baseSchema != null) {
                    // Same warning as for primary schemas when the namespace matches but the
                    // locations differ; the existing schema is still used.
                    if (XMLSchemaUtils.isSameNamespaceButDifferentSystemId(
                            targetNamespace, getSystemId(sourceBaseSchema
                                    .getSystemId()), targetNamespace, baseSchema
                                    .getSystemId())) {
                        reportWarning_WARNING_SAME_NAMESPACE_BUT_DIFFERENT_SYSTEM_IDS(sourceBaseSchema);
                    }

                    if (!targetSchema.getBaseSchemas().contains(baseSchema)) {
                        XBRLUtils.addBaseSchemaFixRoleTypes(targetSchema,
                                baseSchema, m_errHandler, null);
                    }

                    putValue(sourceBaseSchema, baseSchema);

                    // Marks the source base schema and its reachable documents as skipped,
                    // starting with a new stack.
                    registSkipXBRLDocuments(targetTaxonomySet, sourceBaseSchema, new Stack());

                    registSchemaAndDescendants(baseSchema, sourceBaseSchema);
                } else {
                    targetBaseSchema = targetTaxonomySet.createXMLSchema(false);

                    XBRLUtils.addBaseSchemaFixRoleTypes(targetSchema,
                            targetBaseSchema, m_errHandler, null);

                    // Mapped before the recursive import so a cycle back to this schema finds the
                    // target.
                    putValue(sourceBaseSchema, targetBaseSchema);

                    importXMLSchema(targetBaseSchema, sourceBaseSchema, deep,
                            backTraceStack);

                    registProcXBRLDocument(sourceBaseSchema);
                }
            }
        }
    }

    /**
     * For each source role type, reuses a mapped target or creates one, adds it to the schema,
     * maps it, fills it and retries waiting roles. An XBRLDataException is caught per role type,
     * so one bad role type does not stop the others.
     */
    private void importRoleTypes(XMLSchema targetSchema, XMLSchema sourceSchema)
            throws XBRLProcessorException {
        RoleTypeList roleTypes = sourceSchema.getRoleTypes();

        int size = roleTypes.size();
        for (int i = 0; i < size; i++) {
            RoleType targetRoleType = null;
            RoleType sourceRoleType = roleTypes.get(i);

            try {
                if (containsKey(sourceRoleType)) {
                    targetRoleType = (RoleType) getValue(sourceRoleType);
                    // A role type mapped earlier is added to this schema as the same object.
                    targetSchema.addRoleType(targetRoleType);
                } else {
                    targetRoleType = targetSchema.createRoleType();
                    // Added before importRoleType fills it, so a failure during filling leaves an
                    // incomplete role type in the schema for the catch block to remove.
                    targetSchema.addRoleType(targetRoleType);

                    putValue(sourceRoleType, targetRoleType);

                    importRoleType(targetRoleType, sourceRoleType);

                    // Apply roles that were waiting for this role type.
                    if (m_roleResolver2 != null) {
                        // In this class m_roleResolver2 is created by initRoleResolver2 when
                        // importPresentationArc could not set a preferred label; fixRoles retries
                        // the URIs waiting for this role type.
                        fixRoles(targetRoleType, sourceRoleType);
                    }
                }
            } catch (XBRLDataException e) {

                // Removal happens only while the role URI is still null, which is the case when
                // the failure came before setRoleURI at the end of importRoleType; the error then
                // goes to reportError_ERROR_DATA_MODEL_CREATION_ERROR.
                if (targetRoleType != null) {
                    if (targetRoleType.getRoleURI() == null) {
                        if (targetSchema.getRoleTypes().contains(targetRoleType)) {
                            targetSchema.removeRoleType(targetRoleType);
                        }
                    }
                }

                reportError_ERROR_DATA_MODEL_CREATION_ERROR(e);
            }
        }
    }

    /**
     * Applies roles recorded in m_roleResolver2 whose URI equals the newly imported role type's
     * URI: locator roles, XLink declaration roles, presentation arc preferred labels, and
     * documents' roleRef lists. Example: a preferred label rejected earlier with
     * IllegalArgumentException is stored against its arc; when a role type with that URI is
     * imported, setPreferredLabel is called on the arc again with the same URI. Applied entries
     * stay in the maps.
     */
    private void fixRoles(RoleType targetRole, RoleType sourceRole) {

        // A role type whose URI could not be set has nothing to match against.
        if (targetRole.getRoleURI() == null) {
            return;
        }

        String uri = null;

        // Quick exit when no recorded role uses this URI.
        if (!m_roleResolver2.m_targetRoleSet.contains(targetRole.getRoleURI())) {
            return;
        }

        Iterator iter = null;

        // locator role
        iter = m_roleResolver2.m_locToRoleMap.entrySet().iterator();
        while (iter.hasNext()) {
            Entry entry = (Entry) iter.next();
            Locator locator = (Locator) entry.getKey();
            uri = (String) entry.getValue();

            if (XBRLUtils.equals(uri, targetRole.getRoleURI())) {
                locator.setRole(uri);
            }
        }

        // xlink declaration role
        iter = m_roleResolver2.m_xlDeclToRoleMap.entrySet().iterator();
        while (iter.hasNext()) {
            Entry entry = (Entry) iter.next();
            XLinkDecl xlinkDecl = (XLinkDecl) entry.getKey();
            uri = (String) entry.getValue();

            if (XBRLUtils.equals(uri, targetRole.getRoleURI())) {
                xlinkDecl.setRole(uri);
            }
        }

        // preferredLabel
        iter = m_roleResolver2.m_arcToPrefLabelMap.entrySet().iterator();
        while (iter.hasNext()) {
            Entry entry = (Entry) iter.next();
            PresentationArc arc = (PresentationArc) entry.getKey();
            uri = (String) entry.getValue();

            if (XBRLUtils.equals(uri, targetRole.getRoleURI())) {
                arc.setPreferredLabel(uri);
            }
        }

        // roleTypeRef
        iter = m_roleResolver2.m_lbToRoleRefListMap.entrySet().iterator();
        // Each entry maps a document to a list of source role types; wherever this exact source
        // role type object appears, compared by identity, the target role type is added to that
        // document's referenced role types unless already there.
        while (iter.hasNext()) {
            Entry entry = (Entry) iter.next();
            XBRLDocument doc = (XBRLDocument) entry.getKey();
            List srcAList = (List) entry.getValue();

            int size = srcAList.size();
            for (int i = 0; i < size; i++) {
                RoleType srcAt = (RoleType) srcAList.get(i);
                if (srcAt == sourceRole)
                    if (!doc.getReferencedRoleTypes().contains(targetRole)) {
                        doc.addReferencedRoleType(targetRole);
                    }
            }
        }
    }

    /**
     * Arcrole counterpart of importRoleTypes: reuse or create, add, map, fill and retry waiting
     * arcroles; on XBRLDataException the entry is removed if its arcrole URI is still null, and
     * the error is reported.
     */
    private void importArcroleTypes(XMLSchema targetSchema, XMLSchema sourceSchema)
            throws XBRLProcessorException {

        ArcroleTypeList arcroleTypes = sourceSchema.getArcroleTypes();

        int size = arcroleTypes.size();
        for (int i = 0; i < size; i++) {
            ArcroleType targetArcroleType = null;
            ArcroleType sourceArcroleType = arcroleTypes.get(i);

            try {
                if (containsKey(sourceArcroleType)) {
                    targetArcroleType = (ArcroleType) getValue(sourceArcroleType);
                    targetSchema.addArcroleType(targetArcroleType);
                } else {
                    targetArcroleType = targetSchema.createArcroleType();
                    targetSchema.addArcroleType(targetArcroleType);

                    putValue(sourceArcroleType, targetArcroleType);

                    importArcroleType(targetArcroleType, sourceArcroleType);

                    // Apply arcroles that were waiting for this arcrole type.
                    if (m_roleResolver2 != null) {
                        fixArcroles(targetArcroleType, sourceArcroleType);
                    }
                }
            } catch (XBRLDataException e) {

                // As with role types, only an arcrole type whose URI was never set is removed,
                // since setArcroleURI is the last field step of importArcroleType.
                if (targetArcroleType != null) {
                    if (targetArcroleType.getArcroleURI() == null) {
                        if (targetSchema.getArcroleTypes().contains(targetArcroleType)) {
                            targetSchema.removeArcroleType(targetArcroleType);
                        }
                    }
                }
                reportError_ERROR_DATA_MODEL_CREATION_ERROR(e);
            }
        }
    }

    /**
     * Arcrole counterpart of fixRoles: sets the recorded arcrole on arcs whose URI matches, and
     * adds the target arcrole type to each document whose arcroleRef list holds this exact source
     * arcrole type.
     */
    private void fixArcroles(ArcroleType targetArcrole, ArcroleType sourceArcrole) {

        if (targetArcrole.getArcroleURI() == null) {
            return;
        }

        String uri = null;

        // Quick exit when no recorded arcrole uses this URI.
        if (!m_roleResolver2.m_targetArcroleSet.contains(targetArcrole.getArcroleURI())) {
            return;
        }

        Iterator iter = null;

        // arcrole
        iter = m_roleResolver2.m_arcToArcroleMap.entrySet().iterator();
        while (iter.hasNext()) {
            Entry entry = (Entry) iter.next();
            Arc arc = (Arc) entry.getKey();
            uri = (String) entry.getValue();

            if (XBRLUtils.equals(uri, targetArcrole.getArcroleURI())) {
                arc.setArcrole(uri);
            }
        }

        // arcroleTypeRef
        iter = m_roleResolver2.m_lbToArcroleRefListMap.entrySet().iterator();
        while (iter.hasNext()) {
            Entry entry = (Entry) iter.next();
            XBRLDocument doc = (XBRLDocument) entry.getKey();
            List srcAList = (List) entry.getValue();

            int size = srcAList.size();
            for (int i = 0; i < size; i++) {
                ArcroleType srcAt = (ArcroleType) srcAList.get(i);
                // Identity comparison, so only the very source arcrole type imported here counts.
                if (srcAt == sourceArcrole)
                    if (!doc.getReferencedArcroleTypes().contains(targetArcrole)) {
                        doc.addReferencedArcroleType(targetArcrole);
                    }
            }
        }
    }

    /**
     * First pass for element declarations: a new target declaration gets only its name; everything
     * else waits for importElementDecls(Map). The returned HashMap has no defined iteration order,
     * so the second pass does not follow source order.
     */
    private Map importElementDecls(XMLSchema targetSchema, XMLSchema sourceSchema) {
        Map map = new HashMap();

        ElementDeclList elementDecls = sourceSchema.getElementDecls();

        int size = elementDecls.size();
        for (int i = 0; i < size; i++) {
            ElementDecl targetElementDecl;
            ElementDecl sourceElementDecl = elementDecls.get(i);

            if (containsKey(sourceElementDecl)) {
                targetSchema.addElementDecl((ElementDecl) getValue(sourceElementDecl));
            } else {
                targetElementDecl = targetSchema.createElementDecl();
                targetSchema.addElementDecl(targetElementDecl);

                putValue(sourceElementDecl, targetElementDecl);

                // Keyed by the target so that the second pass can walk target-to-source pairs.
                map.put(targetElementDecl, sourceElementDecl);

                targetElementDecl.setName(sourceElementDecl.getName());
            }
        }

        return map;
    }

    /**
     * First pass for top-level attribute declarations, with the same create, add, map and name
     * steps as for element declarations.
     */
    private Map importAttrDecls(XMLSchema targetSchema, XMLSchema sourceSchema) {
        Map map = new HashMap();

        AttrDeclList attrDecls = sourceSchema.getAttrDecls();

        int size = attrDecls.size();
        for (int i = 0; i < size; i++) {
            AttrDecl targetAttrDecl;
            AttrDecl sourceAttrDecl = attrDecls.get(i);

            if (containsKey(sourceAttrDecl)) {
                targetSchema.addAttrDecl((AttrDecl) getValue(sourceAttrDecl));
            } else {
                targetAttrDecl = targetSchema.createAttrDecl();
                targetSchema.addAttrDecl(targetAttrDecl);

                putValue(sourceAttrDecl, targetAttrDecl);

                map.put(targetAttrDecl, sourceAttrDecl);

                targetAttrDecl.setName(sourceAttrDecl.getName());
            }
        }

        return map;
    }

    /**
     * First pass for top-level simple types, with the same steps as for element declarations.
     */
    private Map importSimpleTypes(XMLSchema targetSchema, XMLSchema sourceSchema) {
        Map map = new HashMap();

        SimpleTypeList simpleTypes = sourceSchema.getSimpleTypes();

        int size = simpleTypes.size();
        for (int i = 0; i < size; i++) {
            SimpleType targetSimpleType;
            SimpleType sourceSimpleType = simpleTypes.get(i);

            if (containsKey(sourceSimpleType)) {
                targetSchema.addSimpleType((SimpleType) getValue(sourceSimpleType));
            } else {
                targetSimpleType = targetSchema.createSimpleType();
                targetSchema.addSimpleType(targetSimpleType);

                putValue(sourceSimpleType, targetSimpleType);

                map.put(targetSimpleType, sourceSimpleType);

                targetSimpleType.setName(sourceSimpleType.getName());
            }
        }

        return map;
    }

    /**
     * First pass for top-level content types; the target object depends on the source's content
     * kind. A kind createContentType does not know is reported and left unmapped, so it is absent
     * from the second pass as well.
     */
    private Map importContentTypes(XMLSchema targetSchema, XMLSchema sourceSchema)
            throws XBRLProcessorException {
        Map map = new HashMap();

        ContentTypeList contentTypes = sourceSchema.getContentTypes();

        int size = contentTypes.size();
        for (int i = 0; i < size; i++) {
            ContentType targetContentType;
            ContentType sourceContentType = contentTypes.get(i);

            if (containsKey(sourceContentType)) {
                targetSchema.addContentType((ContentType) getValue(sourceContentType));
            } else {
                targetContentType = createContentType(targetSchema,
                        sourceContentType.getContentType());

                if (targetContentType != null) {
                    targetSchema.addContentType(targetContentType);

                    putValue(sourceContentType, targetContentType);

                    map.put(targetContentType, sourceContentType);

                    targetContentType.setName(sourceContentType.getName());
                } else {
                    reportError_INTERNAL_ERROR(
                            "ContentType not found: " + sourceContentType);
                }
            }
        }

        return map;
    }

    /**
     * First pass for top-level group declarations, with the same steps as for element
     * declarations.
     */
    private Map importGroupDecls(XMLSchema targetSchema, XMLSchema sourceSchema) {
        Map map = new HashMap();

        GroupDeclList groupDecls = sourceSchema.getGroupDecls();

        int size = groupDecls.size();
        for (int i = 0; i < size; i++) {
            GroupDecl targetGroupDecl;
            GroupDecl sourceGroupDecl = groupDecls.get(i);

            if (containsKey(sourceGroupDecl)) {
                targetSchema.addGroupDecl((GroupDecl) getValue(sourceGroupDecl));
            } else {
                targetGroupDecl = targetSchema.createGroupDecl();
                targetSchema.addGroupDecl(targetGroupDecl);

                putValue(sourceGroupDecl, targetGroupDecl);

                map.put(targetGroupDecl, sourceGroupDecl);

                targetGroupDecl.setName(sourceGroupDecl.getName());
            }
        }

        return map;
    }

    /**
     * First pass for top-level attribute-group declarations, with the same steps as for element
     * declarations.
     */
    private Map importAttrGroupDecls(XMLSchema targetSchema, XMLSchema sourceSchema) {

        Map map = new HashMap();

        AttrGroupDeclList attrGroupDecls = sourceSchema.getAttrGroupDecls();

        int size = attrGroupDecls.size();
        for (int i = 0; i < size; i++) {
            AttrGroupDecl targetAttrGroupDecl;
            AttrGroupDecl sourceAttrGroupDecl = attrGroupDecls.get(i);

            if (containsKey(sourceAttrGroupDecl)) {
                targetSchema.addAttrGroupDecl((AttrGroupDecl) getValue(sourceAttrGroupDecl));
            } else {
                targetAttrGroupDecl = targetSchema.createAttrGroupDecl();
                targetSchema.addAttrGroupDecl(targetAttrGroupDecl);

                putValue(sourceAttrGroupDecl, targetAttrGroupDecl);

                map.put(targetAttrGroupDecl, sourceAttrGroupDecl);

                targetAttrGroupDecl.setName(sourceAttrGroupDecl.getName());
            }
        }

        return map;
    }

    /**
     * Second pass: fills each element declaration created in the first pass from its paired
     * source.
     */
    private void importElementDecls(Map map) throws XBRLProcessorException {
        Iterator itor = map.entrySet().iterator();
        while (itor.hasNext()) {
            Entry entry = (Entry) itor.next();

            ElementDecl targetElementDecl = (ElementDecl) entry.getKey();
            ElementDecl sourceElementDecl = (ElementDecl) entry.getValue();

            importElementDecl(targetElementDecl, sourceElementDecl);
        }
    }

    /**
     * Second pass for attribute declarations.
     */
    private void importAttrDecls(Map map) throws XBRLProcessorException {
        Iterator itor = map.entrySet().iterator();
        while (itor.hasNext()) {
            Entry entry = (Entry) itor.next();

            AttrDecl targetAttrDecl = (AttrDecl) entry.getKey();
            AttrDecl sourceAttrDecl = (AttrDecl) entry.getValue();

            importAttrDecl(targetAttrDecl, sourceAttrDecl);
        }
    }

    /**
     * Second pass for group declarations.
     */
    private void importGroupDecls(Map map) throws XBRLProcessorException {
        Iterator itor = map.entrySet().iterator();
        while (itor.hasNext()) {
            Entry entry = (Entry) itor.next();

            GroupDecl targetGroupDecl = (GroupDecl) entry.getKey();
            GroupDecl sourceGroupDecl = (GroupDecl) entry.getValue();

            importGroupDecl(targetGroupDecl, sourceGroupDecl);
        }
    }

    /**
     * Second pass for attribute-group declarations.
     */
    private void importAttrGroupDecls(Map map) throws XBRLProcessorException {
        Iterator itor = map.entrySet().iterator();
        while (itor.hasNext()) {
            Entry entry = (Entry) itor.next();

            AttrGroupDecl targetAttrGroupDecl = (AttrGroupDecl) entry.getKey();
            AttrGroupDecl sourceAttrGroupDecl = (AttrGroupDecl) entry.getValue();

            importAttrGroupDecl(targetAttrGroupDecl, sourceAttrGroupDecl);
        }
    }

    /**
     * Second pass for simple types.
     */
    private void importSimpleTypes(Map map) throws XBRLProcessorException {
        Iterator itor = map.entrySet().iterator();
        while (itor.hasNext()) {
            Entry entry = (Entry) itor.next();

            SimpleType targetSimpleType = (SimpleType) entry.getKey();
            SimpleType sourceSimpleType = (SimpleType) entry.getValue();

            importSimpleType(targetSimpleType, sourceSimpleType);
        }
    }

    /**
     * Second pass for content types; only simple and complex kinds reach the map, because
     * createContentType returns null for any other kind.
     */
    private void importContentTypes(Map map) throws XBRLProcessorException {
        Iterator itor = map.entrySet().iterator();
        while (itor.hasNext()) {
            Entry entry = (Entry) itor.next();

            ContentType targetContentType = (ContentType) entry.getKey();
            ContentType sourceContentType = (ContentType) entry.getValue();

            if (sourceContentType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) {
                importSimpleContent((SimpleContent) targetContentType,
                        (SimpleContent) sourceContentType);
            } else if (sourceContentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
                importComplexContent((ComplexContent) targetContentType,
                        (ComplexContent) sourceContentType);
            }
        }
    }

    /**
     * Copies the linkbases attached to any document, for type codes 0 to 5, reusing a mapped
     * linkbase or one with the same system ID and otherwise creating and importing a new one.
     * After each, linkbaseRef properties are copied when the source has them, and for schemas also
     * the annotation and appinfo numbers. New linkbases created here are not registered as
     * processed, unlike those from importPrimaryLinkbases.
     */
    protected void importLinkbases(XBRLDocument targetDocument, XBRLDocument sourceDocument)
            throws XBRLProcessorException {
        Linkbase targetLinkbase;

        // Linkbases are created in, and looked up by system ID from, the taxonomy set that owns
        // the target document.
        TaxonomySet targetTaxonomySet = XBRLUtils.getRelatedTaxonomySet(targetDocument);

        for (short i = 0; i <= 5; i++) {
            XBRLDocumentList sourceLinkbases = sourceDocument.getLinkbases(i);

            int size = sourceLinkbases.size();
            for (int j = 0; j < size; j++) {
                Linkbase sourceLinkbase = (Linkbase) sourceLinkbases.get(j);

                if (containsKey(sourceLinkbase)) {
                    targetLinkbase = (Linkbase) getValue(sourceLinkbase);

                    if (!targetDocument.getLinkbases(i).contains(targetLinkbase)) {
                        targetDocument.addLinkbase(i, targetLinkbase);
                    }
                } else {
                    targetLinkbase = (sourceLinkbase.getSystemId() != null) ? ((TaxonomySetImpl) targetTaxonomySet)
                            .getLinkbaseBySystemId(getSystemId(sourceLinkbase
                                    .getSystemId()))
                            : null;

                    if (targetLinkbase != null) {
                        if (!targetDocument.getLinkbases(i).contains(targetLinkbase)) {
                            targetDocument.addLinkbase(i, targetLinkbase);
                        }

                        // Reused by system ID: mapped and marked skipped, as in
                        // importPrimaryLinkbases.
                        putValue(sourceLinkbase, targetLinkbase);

                        registSkipXBRLDocument(sourceLinkbase);
                    } else {
                        // New linkbase: takes the source's document, is attached, mapped and then
                        // imported.
                        targetLinkbase = targetTaxonomySet.createLinkbase(false);
                        ((LinkbaseInt) targetLinkbase)
                                .setDocument(((LinkbaseInt) sourceLinkbase)
                                        .getDocument());

                        targetDocument.addLinkbase(i, targetLinkbase);
                        putValue(sourceLinkbase, targetLinkbase);

                        importLinkbase(targetLinkbase, sourceLinkbase);
                    }
                }

                // Read after the target linkbase has been attached, so the properties belong to
                // that attachment.
                SimpleLinkProps targetSLProps = targetDocument.getLinkbaseRefProps(
                        i, targetLinkbase);

                SimpleLinkProps sourceSLProps = sourceDocument.getLinkbaseRefProps(
                        i, sourceLinkbase);

                // Properties are copied only when the source attachment has them.
                if (sourceSLProps != null) {
                    importSimpleLinkProps(targetSLProps, sourceSLProps);
                }

                // Annotation and appinfo numbers are stored per type code and linkbase, so they
                // are copied with the target linkbase as key.
                if (targetDocument.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
                    XMLSchema targetSchema = (XMLSchema) targetDocument;
                    XMLSchema sourceSchema = (XMLSchema) sourceDocument;

                    targetSchema.setAnnotationNumber(i, targetLinkbase,
                            sourceSchema.getAnnotationNumber(i, sourceLinkbase));

                    targetSchema.setAppinfoNumber(i, targetLinkbase,
                            sourceSchema.getAppinfoNumber(i, sourceLinkbase));
                }
            }
        }
    }

    /**
     * Deep import by default.
     */
    public void importLinkbase(Linkbase targetLinkbase, Linkbase sourceLinkbase)
            throws XBRLProcessorException {
        importLinkbase(targetLinkbase, sourceLinkbase, true);
    }

    /**
     * Copies the document part of the linkbase and then its documentation, with the target
     * linkbase as both the holder and the owning document.
     */
    public void importLinkbase(Linkbase targetLinkbase, Linkbase sourceLinkbase,
            boolean deep) throws XBRLProcessorException {
        importXBRLDocument(targetLinkbase, sourceLinkbase, deep);
        importDocumentationHolder(targetLinkbase, targetLinkbase, sourceLinkbase);
    }

    /**
     * Unknown codes report an internal error and return null; code 0 requires the XLink
     * declaration to be a UserXLinkDecl.
     */
    protected Locator createLocator(XLinkDecl targetXLinkDecl, short type)
            throws XBRLProcessorException {
        if (type == 1) {
            return targetXLinkDecl.createPresentationLocator();
        } else if (type == 2) {
            return targetXLinkDecl.createCalculationLocator();
        } else if (type == 3) {
            return targetXLinkDecl.createDefinitionLocator();
        } else if (type == 4) {
            return targetXLinkDecl.createLabelLocator();
        } else if (type == 5) {
            return targetXLinkDecl.createReferenceLocator();
        } else if (type == 0) {
            return ((UserXLinkDecl) targetXLinkDecl).createUserLocator();
        } else {
            reportError_INTERNAL_ERROR("Unknown locator type: " + type);
            return null;
        }
    }

    /**
     * Dispatches on the source locator's type; the casts require the target locator to be of the
     * same kind, as createLocator produces for the same code.
     */
    protected void importLocator_int(Locator targetLocator, Locator sourceLocator)
            throws XBRLProcessorException {
        short type = sourceLocator.getLocatorType();

        if (type == 1) {
            importPresentationLocator((PresentationLocator) targetLocator,
                    (PresentationLocator) sourceLocator);
        } else if (type == 2) {
            importCalculationLocator((CalculationLocator) targetLocator,
                    (CalculationLocator) sourceLocator);
        } else if (type == 3) {
            importDefinitionLocator((DefinitionLocator) targetLocator,
                    (DefinitionLocator) sourceLocator);
        } else if (type == 4) {
            importLabelLocator((LabelLocator) targetLocator,
                    (LabelLocator) sourceLocator);
        } else if (type == 5) {
            importReferenceLocator((ReferenceLocator) targetLocator,
                    (ReferenceLocator) sourceLocator);
        } else if (type == 0) {
            importUserLocator((UserLocator) targetLocator,
                    (UserLocator) sourceLocator);
        } else {
            reportError_INTERNAL_ERROR("Unknown locator type: " + type);
        }
    }

    /**
     * Arc counterpart of createLocator with the same code mapping; unknown codes report an
     * internal error and return null.
     */
    protected Arc createArc(XLinkDecl targetXLinkDecl, short type)
            throws XBRLProcessorException {
        if (type == 1) {
            return targetXLinkDecl.createPresentationArc();
        } else if (type == 2) {
            return targetXLinkDecl.createCalculationArc();
        } else if (type == 3) {
            return targetXLinkDecl.createDefinitionArc();
        } else if (type == 4) {
            return targetXLinkDecl.createLabelArc();
        } else if (type == 5) {
            return targetXLinkDecl.createReferenceArc();
        } else if (type == 0) {
            return ((UserXLinkDecl) targetXLinkDecl).createUserArc();
        } else {
            reportError_INTERNAL_ERROR("Unknown locator type: " + type);
            return null;
        }
    }

    /**
     * Dispatches on the source arc's type; the casts require the target arc to be of the same
     * kind.
     */
    protected void importArc_int(Arc targetArc, Arc sourceArc)
            throws XBRLProcessorException {
        short type = sourceArc.getArcType();

        if (type == 1) {
            importPresentationArc((PresentationArc) targetArc,
                    (PresentationArc) sourceArc);
        } else if (type == 2) {
            importCalculationArc((CalculationArc) targetArc,
                    (CalculationArc) sourceArc);
        } else if (type == 3) {
            importDefinitionArc((DefinitionArc) targetArc,
                    (DefinitionArc) sourceArc);
        } else if (type == 4) {
            importLabelArc((LabelArc) targetArc, (LabelArc) sourceArc);
        } else if (type == 5) {
            importReferenceArc((ReferenceArc) targetArc, (ReferenceArc) sourceArc);
        } else if (type == 0) {
            importUserArc((UserArc) targetArc, (UserArc) sourceArc);
        } else {
            reportError_INTERNAL_ERROR("Unknown arc type: " + type);
        }
    }

    /**
     * Copies occurrence bounds, name, id, type and substitution group as namespace/local pairs,
     * the optional flags, the plain attributes, user attributes, annotations and the anonymous
     * content and simple types. The name is set again although the first pass set it, because
     * local element declarations created in getParticle get their name only here.
     */
    public void importElementDecl(ElementDecl targetElementDecl,
            ElementDecl sourceElementDecl) throws XBRLProcessorException {
        importParticle(targetElementDecl, sourceElementDecl);

        targetElementDecl.setName(sourceElementDecl.getName());

        targetElementDecl.setId(sourceElementDecl.getId());

        // Namespace parts of the type and substitution group go through getNamespaceURI, like
        // every namespace copied into the target.
        targetElementDecl.setType(getNamespaceURI(sourceElementDecl
                .getTypeNamespaceURI()), sourceElementDecl.getTypeLocalName());

        targetElementDecl.setSubstitutionGroup(getNamespaceURI(sourceElementDecl
                .getSubstitutionGroupNamespaceURI()), sourceElementDecl
                .getSubstitutionGroupLocalName());

        // Abstract and nillable are copied only when written in the source, leaving the target's
        // default otherwise.
        if (sourceElementDecl.isAbstractSpecified()) {
            targetElementDecl.setAbstract(sourceElementDecl.isAbstract());
        }

        if (sourceElementDecl.isNillableSpecified()) {
            targetElementDecl.setNillable(sourceElementDecl.isNillable());
        }

        targetElementDecl.setBlock(sourceElementDecl.getBlock());

        targetElementDecl.setDefault(sourceElementDecl.getDefault());

        targetElementDecl.setFinal(sourceElementDecl.getFinal());

        targetElementDecl.setFixed(sourceElementDecl.getFixed());

        targetElementDecl.setForm(sourceElementDecl.getForm());

        targetElementDecl.setBaseURI(sourceElementDecl.getBaseURI());

        targetElementDecl.setPeriodType(sourceElementDecl.getPeriodType());

        targetElementDecl.setBalance(sourceElementDecl.getBalance());

        // User attributes are copied only when the source has some.
        if (((ElementDeclInt) sourceElementDecl).hasUserAttrs()) {
            importUserAttrList(targetElementDecl.getUserAttrs(),
                    sourceElementDecl.getUserAttrs());
        }

        importAnnotations(targetElementDecl, sourceElementDecl);

        importContentTypes(targetElementDecl, sourceElementDecl);

        importSimpleTypes(targetElementDecl, sourceElementDecl);
    }

    private void importAnnotations(ElementDecl targetElementDecl,
            ElementDecl sourceElementDecl) {
        importAnnotations(targetElementDecl.getOwnerXMLSchema(),
                targetElementDecl, sourceElementDecl);
    }

    private void importAnnotations(GroupDecl targetGroupDecl,
            GroupDecl sourceGroupDecl) {
        importAnnotations(targetGroupDecl.getOwnerXMLSchema(), targetGroupDecl,
                sourceGroupDecl);
    }

    /**
     * An anonymous content type is created, mapped and filled at once instead of in two passes; a
     * content type already mapped is shared.
     */
    private void importContentTypes(ElementDecl targetElementDecl,
            ElementDecl sourceElementDecl) throws XBRLProcessorException {
        XMLSchema targetSchema = targetElementDecl.getOwnerXMLSchema();

        ContentType sourceContentType = sourceElementDecl.getContentType();

        if (sourceContentType != null) {
            if (containsKey(sourceContentType)) {
                targetElementDecl.setContentType((ContentType) getValue(sourceContentType));
            } else {
                ContentType targetContentType = createContentType(targetSchema,
                        sourceContentType.getContentType());

                if (targetContentType != null) {
                    targetElementDecl.setContentType(targetContentType);

                    putValue(sourceContentType, targetContentType);

                    // Content kinds other than simple and complex never get here, since
                    // createContentType returns null for them and the else branch reports it.
                    if (sourceContentType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) {
                        importSimpleContent((SimpleContent) targetContentType,
                                (SimpleContent) sourceContentType);
                    } else if (sourceContentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
                        importComplexContent((ComplexContent) targetContentType,
                                (ComplexContent) sourceContentType);
                    }
                } else {
                    reportError_INTERNAL_ERROR(
                            "ContentType not found: " + sourceContentType);
                }
            }
        }
    }

    /**
     * An anonymous simple type is shared if mapped, otherwise created, mapped and filled at once.
     */
    private void importSimpleTypes(ElementDecl targetElementDecl,
            ElementDecl sourceElementDecl) throws XBRLProcessorException {
        XMLSchema targetSchema = targetElementDecl.getOwnerXMLSchema();

        SimpleType sourceSimpleType = sourceElementDecl.getSimpleType();

        if (sourceSimpleType != null) {
            if (containsKey(sourceSimpleType)) {
                targetElementDecl.setSimpleType((SimpleType) getValue(sourceSimpleType));
            } else {
                SimpleType targetSimpleType = targetSchema.createSimpleType();
                targetElementDecl.setSimpleType(targetSimpleType);

                putValue(sourceSimpleType, targetSimpleType);

                importSimpleType(targetSimpleType, sourceSimpleType);
            }
        }
    }

    /**
     * Copies id, definitions and usedOn entries, then the role URI through getRole and the
     * registered-role value. The URI is set after the lists, so a failure while importing a
     * definition or usedOn leaves it null, which importRoleTypes uses to decide whether to remove
     * the role type.
     */
    public void importRoleType(RoleType targetRoleType, RoleType sourceRoleType) {
        XMLSchema targetSchema = targetRoleType.getOwnerXMLSchema();

        targetRoleType.setId(sourceRoleType.getId());

        DefinitionList sourceDefList = sourceRoleType.getDefinitions();

        int size = sourceDefList.size();
        for (int i = 0; i < size; i++) {
            Definition targetDefinition;
            Definition sourceDefinition = sourceDefList.get(i);

            if (containsKey(sourceDefinition)) {
                targetRoleType.addDefinition((Definition) getValue(sourceDefinition));
            } else {
                targetDefinition = targetSchema.createDefinition();
                targetRoleType.addDefinition(targetDefinition);

                putValue(sourceDefinition, targetDefinition);

                importDefinition(targetDefinition, sourceDefinition);
            }
        }

        UsedOnList sourceUsedOnList = sourceRoleType.getUsedOns();

        size = sourceUsedOnList.size();
        for (int i = 0; i < size; i++) {
            UsedOn targetUsedOn;
            UsedOn sourceUsedOn = sourceUsedOnList.get(i);

            if (containsKey(sourceUsedOn)) {
                targetRoleType.addUsedOn((UsedOn) getValue(sourceUsedOn));
            } else {
                targetUsedOn = targetSchema.createUsedOn();
                targetRoleType.addUsedOn(targetUsedOn);

                putValue(sourceUsedOn, targetUsedOn);

                importUsedOn(targetUsedOn, sourceUsedOn);
            }
        }

        // The role URI goes through getRole before being set.
        targetRoleType.setRoleURI(getRole(sourceRoleType.getRoleURI()));

        ((RoleTypeInt) targetRoleType).setRegisteredRole(((RoleTypeInt) sourceRoleType)
                .getRegisteredRole());
    }

    /**
     * Arcrole counterpart of importRoleType: cyclesAllowed and id first, then definitions and
     * usedOn entries, then the arcrole URI through getArcrole and the registered-arcrole value.
     */
    public void importArcroleType(ArcroleType targetArcroleType,
            ArcroleType sourceArcroleType) {
        XMLSchema targetSchema = targetArcroleType.getOwnerXMLSchema();

        targetArcroleType.setCyclesAllowed(sourceArcroleType.getCyclesAllowed());

        targetArcroleType.setId(sourceArcroleType.getId());

        DefinitionList sourceDefList = sourceArcroleType.getDefinitions();

        int size = sourceDefList.size();
        for (int i = 0; i < size; i++) {
            Definition targetDefinition;
            Definition sourceDefinition = sourceDefList.get(i);

            if (containsKey(sourceDefinition)) {
                targetArcroleType.addDefinition((Definition) getValue(sourceDefinition));
            } else {
                targetDefinition = targetSchema.createDefinition();
                targetArcroleType.addDefinition(targetDefinition);

                putValue(sourceDefinition, targetDefinition);

                importDefinition(targetDefinition, sourceDefinition);
            }
        }

        UsedOnList sourceUsedOnList = sourceArcroleType.getUsedOns();

        size = sourceUsedOnList.size();
        for (int i = 0; i < size; i++) {
            UsedOn targetUsedOn;
            UsedOn sourceUsedOn = sourceUsedOnList.get(i);

            if (containsKey(sourceUsedOn)) {
                targetArcroleType.addUsedOn((UsedOn) getValue(sourceUsedOn));
            } else {
                targetUsedOn = targetSchema.createUsedOn();
                targetArcroleType.addUsedOn(targetUsedOn);

                putValue(sourceUsedOn, targetUsedOn);

                importUsedOn(targetUsedOn, sourceUsedOn);
            }
        }

        targetArcroleType.setArcroleURI(getArcrole(sourceArcroleType
                .getArcroleURI()));

        ((ArcroleTypeInt) targetArcroleType)
                .setRegisteredArcrole(((ArcroleTypeInt) sourceArcroleType)
                        .getRegisteredArcrole());
    }

    /**
     * The locator methods of each kind have no fields of their own here and go straight to
     * importLocator.
     */
    public void importPresentationLocator(PresentationLocator targetLocator,
            PresentationLocator sourceLocator) throws XBRLProcessorException {
        importLocator(targetLocator, sourceLocator);
    }

    /**
     * Preferred label handling depends on context: inside importTaxonomySet it is only recorded in
     * m_roleResolver; outside it is set directly, and if the arc rejects it with
     * IllegalArgumentException it is recorded in m_roleResolver2 and retried by fixRoles when a
     * role type with that URI is imported. The remaining arc attributes are copied by importArc in
     * every case.
     */
    public void importPresentationArc(PresentationArc targetArc,
            PresentationArc sourceArc) throws XBRLProcessorException {

        // The role URI produced by getResourceRole from the source arc's preferred label.
        String nakedRole = getResourceRole(sourceArc.getPreferredLabel());

        if (m_roleResolver != null) {
            m_roleResolver.m_arcToPrefLabelMap.put(targetArc, nakedRole);
        } else {
            try {
                targetArc.setPreferredLabel(nakedRole);
            } catch (IllegalArgumentException e) {
                initRoleResolver2();

                m_roleResolver2.m_arcToPrefLabelMap.put(targetArc, nakedRole);
                // Also noted in m_targetRoleSet, which fixRoles checks before walking the maps.
                m_roleResolver2.m_targetRoleSet.add(nakedRole);
            }
        }

        importArc(targetArc, sourceArc);
    }

    public void importCalculationLocator(CalculationLocator targetLocator,
            CalculationLocator sourceLocator) throws XBRLProcessorException {
        importLocator(targetLocator, sourceLocator);
    }

    /**
     * The weight is copied only when written in the source.
     */
    public void importCalculationArc(CalculationArc targetArc, CalculationArc sourceArc)
            throws XBRLProcessorException {
        if (sourceArc.isWeightSpecified()) {
            targetArc.setWeight(sourceArc.getWeight());
        }

        importArc(targetArc, sourceArc);
    }

    public void importDefinitionLocator(DefinitionLocator targetLocator,
            DefinitionLocator sourceLocator) throws XBRLProcessorException {
        importLocator(targetLocator, sourceLocator);
    }

    /**
     * Definition, label and reference arcs have no fields of their own here and go straight to
     * importArc.
     */
    public void importDefinitionArc(DefinitionArc targetArc, DefinitionArc sourceArc)
            throws XBRLProcessorException {
        importArc(targetArc, sourceArc);
    }

    public void importLabelLocator(LabelLocator targetLocator,
            LabelLocator sourceLocator) throws XBRLProcessorException {
        importLocator(targetLocator, sourceLocator);
    }

    public void importLabelArc(LabelArc targetArc, LabelArc sourceArc)
            throws XBRLProcessorException {
        importArc(targetArc, sourceArc);
    }

    public void importReferenceLocator(ReferenceLocator targetLocator,
            ReferenceLocator sourceLocator) throws XBRLProcessorException {
        importLocator(targetLocator, sourceLocator);
    }

    public void importReferenceArc(ReferenceArc targetArc, ReferenceArc sourceArc)
            throws XBRLProcessorException {
        importArc(targetArc, sourceArc);
    }

    /**
     * Appinfo has nothing beyond the shared annotation fields.
     */
    public void importAppinfo(Appinfo targetAppinfo, Appinfo sourceAppinfo) {
        importAnnotation(targetAppinfo, sourceAppinfo);
    }

    public void importXSDocumentation(XSDocumentation targetXSDocumentation,
            XSDocumentation sourceXSDocumentation) {
        // Documentation additionally carries its language.
        importAnnotation(targetXSDocumentation, sourceXSDocumentation);

        targetXSDocumentation.setLanguage(sourceXSDocumentation.getLanguage());
    }

    /**
     * Element content, copied through copyNS, takes precedence over string content; when the
     * source holds neither, the target's content is left as it is. The source attribute is copied
     * in every case.
     */
    private void importAnnotation(Annotation targetAnnotation,
            Annotation sourceAnnotation) {
        if (((DocumentFragmentHolder) sourceAnnotation).hasElements()) {
            targetAnnotation.setAnnotationElements(copyNS(sourceAnnotation.getAnnotationElements()));
        } else if (((DocumentFragmentHolder) sourceAnnotation).hasString()) {
            targetAnnotation.setAnnotationElementsAsString(sourceAnnotation
                    .getAnnotationElementsAsString());
        }

        targetAnnotation.setSource(sourceAnnotation.getSource());
    }

    /**
     * Copies the derived-type fields, attributes and attribute groups, then the child simple type,
     * shared if mapped, and the facets, each resolved through getFacet so mapped facets are
     * shared.
     */
    public void importSimpleContent(SimpleContent targetSimpleContent,
            SimpleContent sourceSimpleContent) throws XBRLProcessorException {
        XMLSchema targetSchema = targetSimpleContent.getOwnerXMLSchema();

        importContentType(targetSimpleContent, sourceSimpleContent);

        SimpleType sourceChildST = sourceSimpleContent.getChildSimpleType();
        if (sourceChildST != null) {
            if (containsKey(sourceChildST)) {
                targetSimpleContent.setChildSimpleType((SimpleType) getValue(sourceChildST));
            } else {
                SimpleType targetChildST = targetSchema.createSimpleType();
                targetSimpleContent.setChildSimpleType(targetChildST);

                putValue(sourceChildST, targetChildST);

                importSimpleType(targetChildST, sourceChildST);
            }
        }

        FacetList sourceFacets = sourceSimpleContent.getFacets();

        int size = sourceFacets.size();
        for (int i = 0; i < size; i++) {
            Facet sourceFacet = sourceFacets.get(i);

            Facet targetFacet = getFacet(targetSchema, sourceFacet);

            if (targetFacet != null) {
                targetSimpleContent.addFacet(targetFacet);
            } else {
                // A facet getFacet cannot build is reported and left out of the target.
                reportError_INTERNAL_ERROR("Facet not found: " + sourceFacet);
            }
        }
    }

    /**
     * Copies both mixed flags and the shared content-type fields, then the model group through
     * getModelGroup and the group reference, each reused if mapped.
     */
    public void importComplexContent(ComplexContent targetComplexContent,
            ComplexContent sourceComplexContent) throws XBRLProcessorException {
        XMLSchema targetSchema = targetComplexContent.getOwnerXMLSchema();

        targetComplexContent.setMixedOfComplexType(sourceComplexContent.isMixedOfComplexType());

        targetComplexContent.setMixedOfComplexContent(sourceComplexContent.isMixedOfComplexContent());

        importContentType(targetComplexContent, sourceComplexContent);

        ModelGroup sourceModelGroup = sourceComplexContent.getModelGroup();
        if (sourceModelGroup != null) {
            targetComplexContent.setModelGroup(getModelGroup(targetSchema,
                    sourceModelGroup));
        }

        GroupRef sourceGroupRef = sourceComplexContent.getGroupRef();
        if (sourceGroupRef != null) {
            if (containsKey(sourceGroupRef)) {
                targetComplexContent.setGroupRef((GroupRef) getValue(sourceGroupRef));
            } else {
                GroupRef targetGroupRef = targetSchema.createGroupRef();
                targetComplexContent.setGroupRef(targetGroupRef);

                putValue(sourceGroupRef, targetGroupRef);

                importGroupRef(targetGroupRef, sourceGroupRef);
            }
        }
    }

    /**
     * A definition carries only its text value.
     */
    public void importDefinition(Definition targetDefinition,
            Definition sourceDefinition) {
        targetDefinition.setValue(sourceDefinition.getValue());
    }

    /**
     * usedOn is a namespace/local pair; the namespace goes through getNamespaceURI.
     */
    public void importUsedOn(UsedOn targetUsedOn, UsedOn sourceUsedOn) {
        targetUsedOn.setValue(getNamespaceURI(sourceUsedOn.getNamespaceURI()), sourceUsedOn
                .getLocalName());
    }

    /**
     * Shared by simple and complex content: copies the derived-type fields and the extension flag,
     * then local attribute declarations, the attribute wildcard and attribute-group references.
     * Each child is reused when already mapped, otherwise created in the target schema, attached,
     * mapped and filled, in that order.
     */
    private void importContentType(ContentType targetContentType,
            ContentType sourceContentType) throws XBRLProcessorException {
        XMLSchema targetSchema = targetContentType.getOwnerXMLSchema();

        importDerivedType(targetContentType, sourceContentType);

        targetContentType.setExtension(sourceContentType.isExtension());

        AttrDeclList sourceAttrDecls = sourceContentType.getAttrDecls();

        int size = sourceAttrDecls.size();
        for (int i = 0; i < size; i++) {
            AttrDecl targetAttrDecl;
            AttrDecl sourceAttrDecl = sourceAttrDecls.get(i);

            if (containsKey(sourceAttrDecl)) {
                targetContentType.addAttrDecl((AttrDecl) getValue(sourceAttrDecl));
            } else {
                targetAttrDecl = targetSchema.createAttrDecl();
                targetContentType.addAttrDecl(targetAttrDecl);

                putValue(sourceAttrDecl, targetAttrDecl);

                importAttrDecl(targetAttrDecl, sourceAttrDecl);
            }
        }

        AnyAttr sourceAnyAttr = sourceContentType.getAnyAttr();

        if (sourceAnyAttr != null) {
            if (containsKey(sourceAnyAttr)) {
                targetContentType.setAnyAttr((AnyAttr) getValue(sourceAnyAttr));
            } else {
                AnyAttr targetAnyAttr = targetSchema.createAnyAttr();
                targetContentType.setAnyAttr(targetAnyAttr);

                putValue(sourceAnyAttr, targetAnyAttr);

                importAnyAttr(targetAnyAttr, sourceAnyAttr);
            }
        }

        AttrGroupRefList sourceAgRefs = sourceContentType.getAttrGroupRefs();

        size = sourceAgRefs.size();
        for (int i = 0; i < size; i++) {
            AttrGroupRef targetAttrGroupRef;
            AttrGroupRef sourceAttrGroupRef = sourceAgRefs.get(i);

            if (containsKey(sourceAttrGroupRef)) {
                targetContentType.addAttrGroupRef((AttrGroupRef) getValue(sourceAttrGroupRef));
            } else {
                targetAttrGroupRef = targetSchema.createAttrGroupRef();
                targetContentType.addAttrGroupRef(targetAttrGroupRef);

                putValue(sourceAttrGroupRef, targetAttrGroupRef);

                importAttrGroupRef(targetAttrGroupRef, sourceAttrGroupRef);
            }
        }
    }

    /**
     * Base type as a namespace/local pair, name, user attributes and annotations, shared by simple
     * types and content types.
     */
    private void importDerivedType(DerivedType targetDerivedType,
            DerivedType sourceDerivedType) {
        targetDerivedType.setBase(getNamespaceURI(sourceDerivedType.getBaseNamespaceURI()),
                sourceDerivedType.getBaseLocalName());

        targetDerivedType.setName(sourceDerivedType.getName());

        importUserAttrList(targetDerivedType.getUserAttrs(), sourceDerivedType
                .getUserAttrs());

        importAnnotations(targetDerivedType, sourceDerivedType);
    }

    private void importAnnotations(DerivedType targetDerivedType,
            DerivedType sourceDerivedType) {
        importAnnotations(targetDerivedType.getOwnerXMLSchema(),
                targetDerivedType, sourceDerivedType);
    }

    private void importAnnotations(AttrDecl targetAttrDecl, AttrDecl sourceAttrDecl) {
        importAnnotations(targetAttrDecl.getOwnerXMLSchema(), targetAttrDecl,
                sourceAttrDecl);
    }

    private void importAnnotations(AttrGroupDecl targetAgDecl, AttrGroupDecl sourceAgDecl) {
        importAnnotations(targetAgDecl.getOwnerXMLSchema(), targetAgDecl,
                sourceAgDecl);
    }

    /**
     * Appinfo and documentation annotations get new target objects created in the given schema;
     * any other annotation type is skipped without a report. Annotations mapped earlier are added
     * as the same objects.
     */
    private void importAnnotations(XMLSchema targetSchema, AnnotationHolder targetHolder,
            AnnotationHolder sourceHolder) {
        AnnotationList sourceAnnoList = sourceHolder.getAnnotations();
        int size = sourceAnnoList.size();

        for (int i = 0; i < size; i++) {
            Annotation targetAnnotation;
            Annotation sourceAnnotation = sourceAnnoList.get(i);

            if (containsKey(sourceAnnotation)) {
                targetHolder.addAnnotation((Annotation) getValue(sourceAnnotation));
            } else {
                if (sourceAnnotation.getAnnotationType() == Annotation.ANNOTATION_TYPE_APPINFO) {
                    targetAnnotation = targetSchema.createAppinfo();
                    targetHolder.addAnnotation(targetAnnotation);

                    putValue(sourceAnnotation, targetAnnotation);

                    importAppinfo((Appinfo) targetAnnotation,
                            (Appinfo) sourceAnnotation);
                } else if (sourceAnnotation.getAnnotationType() == Annotation.ANNOTATION_TYPE_DOCUMENTATION) {
                    targetAnnotation = targetSchema.createXSDocumentation();
                    targetHolder.addAnnotation(targetAnnotation);

                    putValue(sourceAnnotation, targetAnnotation);

                    importXSDocumentation((XSDocumentation) targetAnnotation,
                            (XSDocumentation) sourceAnnotation);
                }
            }
        }
    }

    /**
     * Looks up a relation link of the given type by anchor in the target set.
     */
    protected RelationLink getRelationLinkByAnchor_int(Object targetSet, short type,
            Anchor anchor) {
        return ((TaxonomySet) targetSet).getRelationLinkByAnchor(type, anchor);
    }

    /**
     * Resource links here belong to a taxonomy set, found through XBRLUtils.getRelatedTaxonomySet.
     */
    protected Object getRelatedXBRLObject(ResourceLink resourceLink) {
        return XBRLUtils.getRelatedTaxonomySet(resourceLink);
    }

    /**
     * Untyped entry used with generic sets; it casts both sets to TaxonomySet.
     */
    public Resource getResource(Object targetSet, Anchor targetFromAnchor,
            Object sourceSet, Anchor sourceFromAnchor, Resource sourceResource)
            throws XBRLProcessorException {
        return getResource((TaxonomySet) targetSet, targetFromAnchor,
                (TaxonomySet) sourceSet, sourceFromAnchor, sourceResource);
    }

    /**
     * A mapped resource is returned as is. Otherwise a label or reference is chosen by getLabel or
     * getReference, which may return an equal resource the target already has for the anchor or a
     * new one, then mapped, and filled only when it is not yet among the target's resources for
     * that anchor. Other resource types are reported and null is returned.
     */
    private Resource getResource(TaxonomySet targetTaxonomySet, Anchor targetFromAnchor,
            TaxonomySet sourceTaxonomySet, Anchor sourceFromAnchor,
            Resource sourceResource) throws XBRLProcessorException {

        Resource targetResource = null;

        if (containsKey(sourceResource)) {
            targetResource = (Resource) getValue(sourceResource);
        } else {
            if (sourceResource.getResourceType() == Resource.RESOURCE_TYPE_LABEL) {
                targetResource = getLabel(targetTaxonomySet, targetFromAnchor,
                        sourceTaxonomySet, sourceFromAnchor,
                        (Label) sourceResource);

                putValue(sourceResource, targetResource);

                ResourceLink targetLabelLink = targetTaxonomySet
                        .getLabelLink();

                // An equal resource found under the anchor is already in this list and is left
                // unchanged; a newly created one is not, so it is filled from the source.
                if (!targetLabelLink.hasResources(targetFromAnchor)
                        || !targetLabelLink.getResources(targetFromAnchor)
                                .contains(targetResource)) {
                    importLabel((Label) targetResource,
                            (Label) sourceResource);
                }
            } else if (sourceResource.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE) {
                targetResource = getReference(targetTaxonomySet, targetFromAnchor,
                        sourceTaxonomySet, sourceFromAnchor,
                        (Reference) sourceResource);

                putValue(sourceResource, targetResource);

                ResourceLink targetReferenceLink = targetTaxonomySet
                        .getReferenceLink();

                if (!targetReferenceLink.hasResources(targetFromAnchor)
                        || !targetReferenceLink
                                .getResources(targetFromAnchor).contains(
                                        targetResource)) {
                    importReference(targetTaxonomySet,
                            (Reference) targetResource,
                            (Reference) sourceResource);
                }
            } else {
                reportError_INTERNAL_ERROR("Unknown resource type: "
                        + sourceResource.getResourceType());
            }
        }

        return targetResource;
    }

    /**
     * Decides between sharing and copying: if the source link information for this anchor and
     * label comes from a document that is not skipped, or that is processed, a new label is
     * created; otherwise the target's labels for the anchor are searched for one equal to the
     * source, and a new label is created only when none matches.
     */
    private Label getLabel(TaxonomySet targetTaxonomySet, Anchor targetFromAnchor,
            TaxonomySet sourceTaxonomySet, Anchor sourceFromAnchor,
            Label sourceResource) {
        LinkInformationList linkInformationList = sourceTaxonomySet.getLabelLink()
                .getLinkInformationList(sourceFromAnchor, sourceResource);

        // A label from a document that is not skipped, or that is processed,
        // always gets a new copy instead of sharing an equal existing one.
        if (linkInformationList.size() > 0) {
            // Only the first link information entry is consulted. Example: a label from a linkbase
            // registered as skipped and not processed falls through to the search, so an equal
            // label the target already holds is shared instead of duplicated.
            if (!isSkipLinkInformation(linkInformationList.get(0))
                    || isProcLinkInformation(linkInformationList.get(0))) {
                return targetTaxonomySet.createLabel();
            }
        }

        Label targetLabel;

        ResourceLink targetLabelLink = targetTaxonomySet
                .getLabelLink();

        // An anchor without labels in the target is searched as an empty list, which leads
        // straight to a new label.
        ResourceList targetLabels = (targetLabelLink
                .hasResources(targetFromAnchor) ? targetLabelLink
                .getResources(targetFromAnchor) : EMPTY_RESOURCE_LIST);

        int size = targetLabels.size();
        for (int i = 0; i < size; i++) {
            targetLabel = (Label) targetLabels.get(i);

            // Equality is decided by XBRLUtils.equals, not by identity.
            if (XBRLUtils.equals(targetLabel, sourceResource)) {
                return targetLabel;
            }
        }

        return targetTaxonomySet.createLabel();
    }

    /**
     * Reference counterpart of getLabel with the same skip and processed rule and the same search
     * for an equal reference under the anchor.
     */
    private Reference getReference(TaxonomySet targetTaxonomySet,
            Anchor targetFromAnchor, TaxonomySet sourceTaxonomySet,
            Anchor sourceFromAnchor, Reference sourceResource) {

        LinkInformationList linkInformationList = sourceTaxonomySet.getReferenceLink()
                .getLinkInformationList(sourceFromAnchor, sourceResource);

        // A reference from a document that is not skipped, or that is processed,
        // always gets a new copy instead of sharing an equal existing one.
        if (linkInformationList.size() > 0) {
            if (!isSkipLinkInformation(linkInformationList.get(0))
                    || isProcLinkInformation(linkInformationList.get(0))) {
                return targetTaxonomySet.createReference();
            }
        }

        Reference targetReference;

        ResourceLink targetReferenceLink = targetTaxonomySet
                .getReferenceLink();

        ResourceList targetReferences = (targetReferenceLink
                .hasResources(targetFromAnchor) ? targetReferenceLink
                .getResources(targetFromAnchor) : EMPTY_RESOURCE_LIST);

        int size = targetReferences.size();
        for (int i = 0; i < size; i++) {
            targetReference = (Reference) targetReferences.get(i);

            if (XBRLUtils.equals(targetReference, sourceResource)) {
                return targetReference;
            }
        }

        return targetTaxonomySet.createReference();
    }

    /**
     * Label content is copied as elements through copyNS when present, else as a string when
     * present; the shared resource fields follow.
     */
    public void importLabel(Label targetLabel, Label sourceLabel) {
        if (((DocumentFragmentHolder) sourceLabel).hasElements()) {
            targetLabel.setLabelElements(copyNS(sourceLabel.getLabelElements()));
        } else if (((DocumentFragmentHolder) sourceLabel).hasString()) {
            targetLabel.setLabelElementsAsString(sourceLabel
                    .getLabelElementsAsString());
        }

        importResource(targetLabel, sourceLabel);
    }

    /**
     * Copies the shared resource fields, then each part, reusing mapped parts and otherwise
     * creating, attaching, mapping and filling a new one in the target set.
     */
    public void importReference(TaxonomySet targetTaxonomySet, Reference targetReference,
            Reference sourceReference) {
        importResource(targetReference, sourceReference);

        PartList sourcePartList = sourceReference.getParts();

        int size = sourcePartList.size();
        for (int i = 0; i < size; i++) {
            Part targetPart;
            Part sourcePart = sourcePartList.get(i);

            if (containsKey(sourcePart)) {
                targetReference.addPart((Part) getValue(sourcePart));
            } else {
                targetPart = targetTaxonomySet.createPart();
                targetReference.addPart(targetPart);

                putValue(sourcePart, targetPart);

                importPart(targetPart, sourcePart);
            }
        }
    }

    /**
     * A part is a namespace/local name with a text value; the namespace goes through
     * getNamespaceURI.
     */
    public void importPart(Part targetPart, Part sourcePart) {
        targetPart.setName(getNamespaceURI(sourcePart.getNamespaceURI()), sourcePart
                .getLocalName());
        targetPart.setValue(sourcePart.getValue());
    }

    /**
     * Codes 4 and 5 give a label and a reference, code 0 a user resource; other codes are reported
     * and null is returned.
     */
    protected Resource createResource(Object targetSet, short type)
            throws XBRLProcessorException {
        TaxonomySet targetTaxonomySet = (TaxonomySet) targetSet;

        if (type == 4) {
            return targetTaxonomySet.createLabel();
        } else if (type == 5) {
            return targetTaxonomySet.createReference();
        } else if (type == 0) {
            return targetTaxonomySet.createUserResource();
        } else {
            reportError_INTERNAL_ERROR("Unknown resource type: " + type);
            return null;
        }
    }

    /**
     * Dispatches on the source resource's type; the casts require the target resource to be of the
     * same kind.
     */
    protected void importResource_int(Object targetSet, Resource targetResource,
            Resource sourceResource) throws XBRLProcessorException {

        short type = sourceResource.getResourceType();

        if (type == Resource.RESOURCE_TYPE_LABEL) {
            importLabel((Label) targetResource, (Label) sourceResource);
        } else if (type == Resource.RESOURCE_TYPE_REFERENCE) {
            importReference((TaxonomySet) targetSet, (Reference) targetResource,
                    (Reference) sourceResource);
        } else if (type == Resource.RESOURCE_TYPE_UNSPECIFIED) {
            importUserResource((UserResource) targetResource,
                    (UserResource) sourceResource);
        } else {
            reportError_INTERNAL_ERROR("Unknown resource type: " + type);
        }
    }

    /**
     * Documents of the target set are found by system ID through XBRLUtils.
     */
    protected XBRLDocument getDocumentBySystemId(Object targetSet, String systemId) {
        return XBRLUtils.getDocumentBySystemId((TaxonomySet) targetSet,
                systemId);
    }

    /**
     * The target set builds the placeholder anchor from a namespace and label.
     */
    protected UnresolvedAnchor createUnresolvedAnchor(Object targetSet, String ns,
            String label) {
        return ((TaxonomySet) targetSet).createUnresolvedAnchor(ns, label);
    }

    /**
     * Reuses a mapped facet, otherwise builds one of the twelve facet kinds in the target schema
     * and fills it. An unknown kind is reported, not mapped, and null is returned, which the
     * callers report once more as not found.
     */
    private Facet getFacet(XMLSchema targetSchema, Facet sourceFacet)
            throws XBRLProcessorException {
        Facet targetFacet = null;

        if (containsKey(sourceFacet)) {
            targetFacet = (Facet) getValue(sourceFacet);
        } else {
            if (sourceFacet.getFacetType() == Facet.FACET_TYPE_ENUMERATION) {
                targetFacet = targetSchema.createEnumeration();
                importEnumeration((Enumeration) targetFacet, (Enumeration) sourceFacet);
            } else if (sourceFacet.getFacetType() == Facet.FACET_TYPE_FRACTION_DIGITS) {
                targetFacet = targetSchema.createFractionDigits();
                importFractionDigits((FractionDigits) targetFacet,
                        (FractionDigits) sourceFacet);
            } else if (sourceFacet.getFacetType() == Facet.FACET_TYPE_LENGTH) {
                targetFacet = targetSchema.createLength();
                importLength((Length) targetFacet, (Length) sourceFacet);
            } else if (sourceFacet.getFacetType() == Facet.FACET_TYPE_MAX_EXCLUSIVE) {
                targetFacet = targetSchema.createMaxExclusive();
                importMaxExclusive((MaxExclusive) targetFacet,
                        (MaxExclusive) sourceFacet);
            } else if (sourceFacet.getFacetType() == Facet.FACET_TYPE_MAX_INCLUSIVE) {
                targetFacet = targetSchema.createMaxInclusive();
                importMaxInclusive((MaxInclusive) targetFacet,
                        (MaxInclusive) sourceFacet);
            } else if (sourceFacet.getFacetType() == Facet.FACET_TYPE_MAX_LENGTH) {
                targetFacet = targetSchema.createMaxLength();
                importMaxLength((MaxLength) targetFacet, (MaxLength) sourceFacet);
            } else if (sourceFacet.getFacetType() == Facet.FACET_TYPE_MIN_EXCLUSIVE) {
                targetFacet = targetSchema.createMinExclusive();
                importMinExclusive((MinExclusive) targetFacet,
                        (MinExclusive) sourceFacet);
            } else if (sourceFacet.getFacetType() == Facet.FACET_TYPE_MIN_INCLUSIVE) {
                targetFacet = targetSchema.createMinInclusive();
                importMinInclusive((MinInclusive) targetFacet,
                        (MinInclusive) sourceFacet);
            } else if (sourceFacet.getFacetType() == Facet.FACET_TYPE_MIN_LENGTH) {
                targetFacet = targetSchema.createMinLength();
                importMinLength((MinLength) targetFacet, (MinLength) sourceFacet);
            } else if (sourceFacet.getFacetType() == Facet.FACET_TYPE_PATTERN) {
                targetFacet = targetSchema.createPattern();
                importPattern((Pattern) targetFacet, (Pattern) sourceFacet);
            } else if (sourceFacet.getFacetType() == Facet.FACET_TYPE_TOTAL_DIGITS) {
                targetFacet = targetSchema.createTotalDigits();
                importTotalDigits((TotalDigits) targetFacet,
                        (TotalDigits) sourceFacet);
            } else if (sourceFacet.getFacetType() == Facet.FACET_TYPE_WHITE_SPACE) {
                targetFacet = targetSchema.createWhiteSpace();
                importWhiteSpace((WhiteSpace) targetFacet, (WhiteSpace) sourceFacet);
            } else {
                reportError_INTERNAL_ERROR(
                        "Unknown facet type: " + sourceFacet.getFacetType());
            }

            // Mapped only after being filled, and only when a facet was built.
            if (targetFacet != null) {
                putValue(sourceFacet, targetFacet);
            }
        }

        return targetFacet;
    }

    public void importEnumeration(Enumeration targetEnumeration,
            Enumeration sourceEnumeration) {
        importFacet(targetEnumeration, sourceEnumeration);
    }

    /**
     * fixed is copied only when written in the source; the same rule holds for every facet kind
     * with a fixed flag, while enumeration and pattern copy only value and id.
     */
    public void importFractionDigits(FractionDigits targetFractionDigits,
            FractionDigits sourceFractionDigits) {
        importFacet(targetFractionDigits, sourceFractionDigits);

        if (sourceFractionDigits.isFixedSpecified()) {
            targetFractionDigits.setFixed(sourceFractionDigits.isFixed());
        }
    }

    public void importLength(Length targetLength, Length sourceLength) {
        importFacet(targetLength, sourceLength);

        if (sourceLength.isFixedSpecified()) {
            targetLength.setFixed(sourceLength.isFixed());
        }
    }

    public void importMaxExclusive(MaxExclusive targetMaxExclusive,
            MaxExclusive sourceMaxExclusive) {
        importFacet(targetMaxExclusive, sourceMaxExclusive);

        if (sourceMaxExclusive.isFixedSpecified()) {
            targetMaxExclusive.setFixed(sourceMaxExclusive.isFixed());
        }
    }

    public void importMaxInclusive(MaxInclusive targetMaxInclusive,
            MaxInclusive sourceMaxInclusive) {
        importFacet(targetMaxInclusive, sourceMaxInclusive);

        if (sourceMaxInclusive.isFixedSpecified()) {
            targetMaxInclusive.setFixed(sourceMaxInclusive.isFixed());
        }
    }

    public void importMaxLength(MaxLength targetMaxLength, MaxLength sourceMaxLength) {
        importFacet(targetMaxLength, sourceMaxLength);

        if (sourceMaxLength.isFixedSpecified()) {
            targetMaxLength.setFixed(sourceMaxLength.isFixed());
        }
    }

    public void importMinExclusive(MinExclusive targetMinExclusive,
            MinExclusive sourceMinExclusive) {
        importFacet(targetMinExclusive, sourceMinExclusive);

        if (sourceMinExclusive.isFixedSpecified()) {
            targetMinExclusive.setFixed(sourceMinExclusive.isFixed());
        }
    }

    public void importMinInclusive(MinInclusive targetMinInclusive,
            MinInclusive sourceMinInclusive) {
        importFacet(targetMinInclusive, sourceMinInclusive);

        if (sourceMinInclusive.isFixedSpecified()) {
            targetMinInclusive.setFixed(sourceMinInclusive.isFixed());
        }
    }

    public void importMinLength(MinLength targetMinLength, MinLength sourceMinLength) {
        importFacet(targetMinLength, sourceMinLength);

        if (sourceMinLength.isFixedSpecified()) {
            targetMinLength.setFixed(sourceMinLength.isFixed());
        }
    }

    public void importPattern(Pattern targetPattern, Pattern sourcePattern) {
        importFacet(targetPattern, sourcePattern);
    }

    public void importTotalDigits(TotalDigits targetTotalDigits,
            TotalDigits sourceTotalDigits) {
        importFacet(targetTotalDigits, sourceTotalDigits);

        if (sourceTotalDigits.isFixedSpecified()) {
            targetTotalDigits.setFixed(sourceTotalDigits.isFixed());
        }
    }

    public void importWhiteSpace(WhiteSpace targetWhiteSpace,
            WhiteSpace sourceWhiteSpace) {
        importFacet(targetWhiteSpace, sourceWhiteSpace);

        if (sourceWhiteSpace.isFixedSpecified()) {
            targetWhiteSpace.setFixed(sourceWhiteSpace.isFixed());
        }
    }

    /**
     * Value and id are the fields every facet kind shares.
     */
    private void importFacet(Facet targetFacet, Facet sourceFacet) {
        targetFacet.setValue(sourceFacet.getValue());

        targetFacet.setId(sourceFacet.getId());
    }

    /**
     * A model group is a particle, so it goes through the same lookup and creation as other
     * particles.
     */
    private ModelGroup getModelGroup(XMLSchema targetSchema, ModelGroup sourceModelGroup)
            throws XBRLProcessorException {
        return (ModelGroup) getParticle(targetSchema, sourceModelGroup);
    }

    /**
     * Reuses a mapped particle, otherwise creates one of seven particle kinds in the target
     * schema, fills it and then maps it. Unknown kinds are reported and null is returned, which
     * importModelGroup reports again.
     */
    private Particle getParticle(XMLSchema targetSchema, Particle sourceParticle)
            throws XBRLProcessorException {

        Particle targetParticle = null;

        if (containsKey(sourceParticle)) {
            targetParticle = (Particle) getValue(sourceParticle);
        } else {
            if (sourceParticle.getParticleType() == Particle.PARTICLE_TYPE_CHOICE) {
                targetParticle = targetSchema.createChoice();
                importChoice(targetSchema, (Choice) targetParticle,
                        (Choice) sourceParticle);
            } else if (sourceParticle.getParticleType() == Particle.PARTICLE_TYPE_SEQUENCE) {
                targetParticle = targetSchema.createSequence();
                importSequence(targetSchema, (Sequence) targetParticle,
                        (Sequence) sourceParticle);
            } else if (sourceParticle.getParticleType() == Particle.PARTICLE_TYPE_ALL) {
                targetParticle = targetSchema.createAll();
                importAll(targetSchema, (All) targetParticle,
                        (All) sourceParticle);
            } else if (sourceParticle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF) {
                targetParticle = targetSchema.createElementRef();
                importElementRef((ElementRef) targetParticle,
                        (ElementRef) sourceParticle);
            } else if (sourceParticle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_DECL) {
                // A local element declaration is created through createElementDecl and filled by
                // importElementDecl, which also sets its name.
                targetParticle = targetSchema.createElementDecl();
                importElementDecl((ElementDecl) targetParticle,
                        (ElementDecl) sourceParticle);
            } else if (sourceParticle.getParticleType() == Particle.PARTICLE_TYPE_ANY) {
                targetParticle = targetSchema.createAny();
                importAny((Any) targetParticle, (Any) sourceParticle);
            } else if (sourceParticle.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF) {
                targetParticle = targetSchema.createGroupRef();
                importGroupRef((GroupRef) targetParticle,
                        (GroupRef) sourceParticle);
            } else {
                reportError_INTERNAL_ERROR(
                        "Unknown particle type: " + sourceParticle.getParticleType());
            }

            // Mapped only after filling, and only when a particle was built.
            if (targetParticle != null) {
                putValue(sourceParticle, targetParticle);
            }
        }

        return targetParticle;
    }

    public void importAll(XMLSchema targetSchema, All targetAll, All sourceAll)
            throws XBRLProcessorException {
        importModelGroup(targetSchema, targetAll, sourceAll);
    }

    public void importSequence(XMLSchema targetSchema, Sequence targetSequence,
            Sequence sourceSequence) throws XBRLProcessorException {
        importModelGroup(targetSchema, targetSequence, sourceSequence);
    }

    public void importChoice(XMLSchema targetSchema, Choice targetChoice,
            Choice sourceChoice) throws XBRLProcessorException {
        importModelGroup(targetSchema, targetChoice, sourceChoice);
    }

    /**
     * The referenced declaration must already be mapped; getValue gives null for one that is not.
     * A declaration from a namespace XBRLStringManager treats as ignorable is then used as the
     * source object itself, and any other unmapped one is reported as an anchor not found, after
     * which null is set.
     */
    public void importElementRef(ElementRef targetElementRef,
            ElementRef sourceElementRef) throws XBRLProcessorException {
        importParticle(targetElementRef, sourceElementRef);

        ElementDecl sourceElementDecl = sourceElementRef.getElementDecl();
        if (sourceElementDecl != null) {
            ElementDecl targetElementDecl = (ElementDecl) getValue(sourceElementDecl);
            if (targetElementDecl == null) {
                String namespace = getNamespaceURI(sourceElementDecl.getNamespace());
                if (XBRLStringManager.isXbrlIgnorableNsURI(namespace)) {
                    targetElementDecl = sourceElementDecl;
                } else {
                    reportError_ERROR_ANCHOR_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET(
                            namespace, sourceElementDecl.getName());
                }
            }
            targetElementRef.setElementDecl(targetElementDecl);
        }
    }

    /**
     * Copies occurrence bounds, then each child particle from getParticlesEx through getParticle,
     * appending them in source order; a child that cannot be built is reported and left out.
     */
    private void importModelGroup(XMLSchema targetSchema, ModelGroup targetModelGroup,
            ModelGroup sourceModelGroup) throws XBRLProcessorException {

        importParticle(targetModelGroup, sourceModelGroup);

        ParticleList sourceParticleList = sourceModelGroup.getParticlesEx();

        int size = sourceParticleList.size();
        for (int i = 0; i < size; i++) {
            Particle sourceParticle = sourceParticleList.get(i);

            Particle targetParticle = getParticle(targetSchema, sourceParticle);

            if (targetParticle != null) {
                targetModelGroup.addParticle(targetParticle);
            } else {
                reportError_INTERNAL_ERROR(
                        "Particle not found: " + sourceParticle);
            }
        }
    }

    /**
     * Namespace and processContents are copied only when written in the source; occurrence bounds
     * follow.
     */
    public void importAny(Any targetAny, Any sourceAny) throws XBRLProcessorException {

        if (sourceAny.isNamespaceSpecified()) {
            targetAny.setNamespace(sourceAny.getNamespace());
        }

        if (sourceAny.isProcessContentsSpecified()) {
            targetAny.setProcessContents(sourceAny.getProcessContents());
        }

        importParticle(targetAny, sourceAny);
    }

    /**
     * The model group goes through getModelGroup, so a group already mapped is shared; annotations
     * are copied last.
     */
    public void importGroupDecl(GroupDecl targetGroupDecl, GroupDecl sourceGroupDecl)
            throws XBRLProcessorException {
        XMLSchema targetSchema = targetGroupDecl.getOwnerXMLSchema();

        targetGroupDecl.setName(sourceGroupDecl.getName());

        ModelGroup sourceModelGroup = sourceGroupDecl.getModelGroup();
        if (sourceModelGroup != null) {
            targetGroupDecl.setModelGroup(getModelGroup(targetSchema,
                    sourceModelGroup));
        }

        importAnnotations(targetGroupDecl, sourceGroupDecl);
    }

    /**
     * Resolves the referenced group declaration in the same way as importElementRef: mapped
     * target, the source object for ignorable namespaces, or a report and null.
     */
    public void importGroupRef(GroupRef targetGroupRef, GroupRef sourceGroupRef)
            throws XBRLProcessorException {

        importParticle(targetGroupRef, sourceGroupRef);

        GroupDecl sourceGroupDecl = sourceGroupRef.getGroupDecl();
        if (sourceGroupDecl != null) {
            GroupDecl targetGroupDecl = (GroupDecl) getValue(sourceGroupDecl);
            if (targetGroupDecl == null) {
                String namespace = getNamespaceURI(sourceGroupDecl.getNamespace());
                if (XBRLStringManager.isXbrlIgnorableNsURI(namespace)) {
                    targetGroupDecl = sourceGroupDecl;
                } else {
                    reportError_ERROR_ANCHOR_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET(
                            namespace, sourceGroupDecl.getName());
                }
            }
            targetGroupRef.setGroupDecl(targetGroupDecl);
        }
    }

    /**
     * Same child handling as importContentType: local attribute declarations, attribute wildcard
     * and attribute-group references, each reused if mapped, otherwise created, attached, mapped
     * and filled; annotations come last.
     */
    public void importAttrGroupDecl(AttrGroupDecl targetAttrGroupDecl,
            AttrGroupDecl sourceAttrGroupDecl) throws XBRLProcessorException {
        XMLSchema targetSchema = targetAttrGroupDecl.getOwnerXMLSchema();

        targetAttrGroupDecl.setName(sourceAttrGroupDecl.getName());

        AttrDeclList sourceAttrDecls = sourceAttrGroupDecl.getAttrDecls();

        int size = sourceAttrDecls.size();
        for (int i = 0; i < size; i++) {
            AttrDecl targetAttrDecl;
            AttrDecl sourceAttrDecl = sourceAttrDecls.get(i);

            if (containsKey(sourceAttrDecl)) {
                targetAttrGroupDecl.addAttrDecl((AttrDecl) getValue(sourceAttrDecl));
            } else {
                targetAttrDecl = targetSchema.createAttrDecl();
                targetAttrGroupDecl.addAttrDecl(targetAttrDecl);

                putValue(sourceAttrDecl, targetAttrDecl);

                importAttrDecl(targetAttrDecl, sourceAttrDecl);
            }
        }

        AnyAttr sourceAnyAttr = sourceAttrGroupDecl.getAnyAttr();

        if (sourceAnyAttr != null) {
            if (containsKey(sourceAnyAttr)) {
                targetAttrGroupDecl.setAnyAttr((AnyAttr) getValue(sourceAnyAttr));
            } else {
                AnyAttr targetAnyAttr = targetSchema.createAnyAttr();
                targetAttrGroupDecl.setAnyAttr(targetAnyAttr);

                putValue(sourceAnyAttr, targetAnyAttr);

                importAnyAttr(targetAnyAttr, sourceAnyAttr);
            }
        }

        AttrGroupRefList sourceAgRefs = sourceAttrGroupDecl.getAttrGroupRefs();

        size = sourceAgRefs.size();
        for (int i = 0; i < size; i++) {
            AttrGroupRef targetAttrGroupRef;
            AttrGroupRef sourceAttrGroupRef = sourceAgRefs.get(i);

            if (containsKey(sourceAttrGroupRef)) {
                targetAttrGroupDecl.addAttrGroupRef((AttrGroupRef) getValue(sourceAttrGroupRef));
            } else {
                targetAttrGroupRef = targetSchema.createAttrGroupRef();
                targetAttrGroupDecl.addAttrGroupRef(targetAttrGroupRef);

                putValue(sourceAttrGroupRef, targetAttrGroupRef);

                importAttrGroupRef(targetAttrGroupRef, sourceAttrGroupRef);
            }
        }

        importAnnotations(targetAttrGroupDecl, sourceAttrGroupDecl);
    }

    /**
     * Resolves the referenced attribute-group declaration like importGroupRef; an attribute-group
     * reference has no occurrence bounds to copy.
     */
    public void importAttrGroupRef(AttrGroupRef targetAttrGroupRef,
            AttrGroupRef sourceAttrGroupRef) throws XBRLProcessorException {

        AttrGroupDecl sourceAttrGroupDecl = sourceAttrGroupRef.getAttrGroupDecl();
        if (sourceAttrGroupDecl != null) {
            AttrGroupDecl targetAttrGroupDecl = (AttrGroupDecl) getValue(sourceAttrGroupDecl);
            if (targetAttrGroupDecl == null) {
                String namespace = getNamespaceURI(sourceAttrGroupDecl.getNamespace());
                if (XBRLStringManager.isXbrlIgnorableNsURI(namespace)) {
                    targetAttrGroupDecl = sourceAttrGroupDecl;
                } else {
                    reportError_ERROR_ANCHOR_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET(
                            namespace, sourceAttrGroupDecl.getName());
                }
            }
            targetAttrGroupRef.setAttrGroupDecl(targetAttrGroupDecl);
        }
    }

    /**
     * maxOccurs and minOccurs are copied only when written in the source, so unspecified bounds
     * keep the target's defaults.
     */
    private void importParticle(Particle targetParticle, Particle sourceParticle) {
        if (sourceParticle.isMaxOccursSpecified()) {
            targetParticle.setMaxOccurs(sourceParticle.getMaxOccurs());
        }

        if (sourceParticle.isMinOccursSpecified()) {
            targetParticle.setMinOccurs(sourceParticle.getMinOccurs());
        }
    }

    /**
     * Namespace and processContents are copied only when written in the source.
     */
    public void importAnyAttr(AnyAttr targetAnyAttr, AnyAttr sourceAnyAttr) {
        if (sourceAnyAttr.isNamespaceSpecified()) {
            targetAnyAttr.setNamespace(sourceAnyAttr.getNamespace());
        }

        if (sourceAnyAttr.isProcessContentsSpecified()) {
            targetAnyAttr.setProcessContents(sourceAnyAttr.getProcessContents());
        }
    }

    /**
     * Copies default, fixed, form, name, id, the ref and type pairs with namespaces normalised,
     * use when specified, the anonymous simple type, shared if mapped, and annotations.
     */
    public void importAttrDecl(AttrDecl targetAttrDecl, AttrDecl sourceAttrDecl)
            throws XBRLProcessorException {
        XMLSchema targetSchema = targetAttrDecl.getOwnerXMLSchema();

        targetAttrDecl.setDefault(sourceAttrDecl.getDefault());

        targetAttrDecl.setFixed(sourceAttrDecl.getFixed());

        targetAttrDecl.setForm(sourceAttrDecl.getForm());

        targetAttrDecl.setName(sourceAttrDecl.getName());

        targetAttrDecl.setId(sourceAttrDecl.getId());

        targetAttrDecl.setRef(getNamespaceURI(sourceAttrDecl.getRefNamespaceURI()), sourceAttrDecl
                .getRefLocalName());

        targetAttrDecl.setType(getNamespaceURI(sourceAttrDecl.getTypeNamespaceURI()), sourceAttrDecl
                .getTypeLocalName());

        if (sourceAttrDecl.isUseSpecified()) {
            targetAttrDecl.setUse(sourceAttrDecl.getUse());
        }

        SimpleType sourceSimpleType = sourceAttrDecl.getSimpleType();

        if (sourceSimpleType != null) {
            if (containsKey(sourceSimpleType)) {
                targetAttrDecl.setSimpleType((SimpleType) getValue(sourceSimpleType));
            } else {
                SimpleType targetSimpleType = targetSchema.createSimpleType();
                targetAttrDecl.setSimpleType(targetSimpleType);

                putValue(sourceSimpleType, targetSimpleType);

                importSimpleType(targetSimpleType, sourceSimpleType);
            }
        }

        importAnnotations(targetAttrDecl, sourceAttrDecl);
    }

    /**
     * Copies the derived-type fields, then the nested child simple type recursively, shared if
     * mapped, then the facets through getFacet.
     */
    public void importSimpleType(SimpleType targetSimpleType,
            SimpleType sourceSimpleType) throws XBRLProcessorException {
        XMLSchema targetSchema = targetSimpleType.getOwnerXMLSchema();

        importDerivedType(targetSimpleType, sourceSimpleType);

        SimpleType sourceChild = sourceSimpleType.getChildSimpleType();

        if (sourceChild != null) {
            if (containsKey(sourceChild)) {
                targetSimpleType.setChildSimpleType((SimpleType) getValue(sourceChild));
            } else {
                SimpleType targetChild = targetSchema.createSimpleType();
                targetSimpleType.setChildSimpleType(targetChild);

                putValue(sourceChild, targetChild);

                importSimpleType(targetChild, sourceChild);
            }
        }

        FacetList sourceFacets = sourceSimpleType.getFacets();

        int size = sourceFacets.size();
        for (int i = 0; i < size; i++) {
            Facet sourceFacet = sourceFacets.get(i);

            Facet targetFacet = getFacet(targetSchema, sourceFacet);

            if (targetFacet != null) {
                targetSimpleType.addFacet(targetFacet);
            } else {
                reportError_INTERNAL_ERROR("Facet not found: " + sourceFacet);
            }
        }
    }

    /**
     * Registers the source schema and the documents reachable from it as skipped: included schemas
     * always, base schemas only when their namespace exists in the target, and linkbases of codes
     * 1 to 5, plus code 0 when a linkbaseRef is present. parseStack stops include and base cycles;
     * it is popped in finally.
     */
    private void registSkipXBRLDocuments(TaxonomySet tSet, XMLSchema sourceSchema,
            Stack parseStack) {

        if (parseStack.contains(sourceSchema)) {
            return;
        }

        parseStack.push(sourceSchema);
        try {
            registSkipXBRLDocument(sourceSchema);

            XBRLDocumentList includeList = sourceSchema.getIncludedSchemas();

            int size = includeList.size();
            for (int j = 0; j < size; j++) {
                XMLSchema includedSchema = (XMLSchema) includeList.get(j);

                registSkipXBRLDocuments(tSet, includedSchema, parseStack);
            }

            XBRLDocumentList importList = sourceSchema.getBaseSchemas();

            size = importList.size();
            for (int i = 0; i < size; i++) {
                XMLSchema baseSchema = (XMLSchema) importList.get(i);

                String namespace = getNamespaceURI(baseSchema
                        .getTargetNamespace());

                // A base schema without a namespace cannot be matched in the target and is not
                // followed.
                if (namespace == null) {
                    continue;
                }

                // Base schemas whose namespace the target lacks are not followed, since nothing of
                // theirs can be reused.
                if (tSet.getXMLSchema(namespace) == null) {
                    continue;
                }

                registSkipXBRLDocuments(tSet, baseSchema, parseStack);
            }

            for (short t = 0; t <= 5; t++) {
                XBRLDocumentList linkbaseList = sourceSchema.getLinkbases(t);

                int count = linkbaseList.size();
                for (int j = 0; j < count; j++) {
                    Linkbase linkbase = (Linkbase) linkbaseList.get(j);

                    SimpleLinkProps lbRefProps = sourceSchema.getLinkbaseRefProps(t,
                            linkbase);

                    // Type 0 linkbases count only when referenced by linkbaseRef.
                    if ((t != 0) || (lbRefProps != null)) {
                        // Linkbases are only registered here; their contents are not walked.
                        registSkipXBRLDocument(linkbase);
                    }
                }
            }
        } finally {
            parseStack.pop();
        }
    }

    private void registSchemaAndDescendants(XMLSchema targetSchema, XMLSchema sourceSchema) {
        registSchemaAndDescendants(targetSchema, sourceSchema, new Stack());
    }

    /**
     * Maps the source schema's descendants onto the existing target schema's. Each list is paired
     * by index when source and target lists have the same size; otherwise, or when the paired
     * schema's namespace or linkbase's system ID differs, the match is looked up by namespace,
     * system ID, name or URI. Example: two base schemas on each side are paired by position; with
     * two in the source and three in the target, each is looked up by namespace.
     */
    private void registSchemaAndDescendants(XMLSchema targetSchema, XMLSchema sourceSchema,
            Stack parseStack) {

        // The stack holds target schemas and stops cycles through base and included schemas; it is
        // popped in finally.
        if (parseStack.contains(targetSchema)) {
            return;
        }

        // Schemas included from a schema with a namespace XBRLStringManager treats as ignorable
        // are not mapped.
        if (XBRLStringManager
                .isXbrlIgnorableNsURI(getNamespaceURI(sourceSchema.getTargetNamespaceOfIncludingSchema()))) {
            return;
        }

        parseStack.push(targetSchema);
        try {
            TaxonomySet targetTaxonomySet = targetSchema.getOwnerTaxonomySet();

            XBRLDocumentList base = targetSchema.getBaseSchemas();
            XBRLDocumentList sourceBase = sourceSchema.getBaseSchemas();

            int size = sourceBase.size();
            for (int i = 0; i < size; i++) {
                XMLSchema sourceSchema2 = (XMLSchema) sourceBase.get(i);
                XMLSchema targetSchema2 = null;

                // Pairing by index needs equal list sizes; an unequal size leaves the target null
                // and forces the namespace lookup.
                if (base.size() == sourceBase.size()) {
                    targetSchema2 = (XMLSchema) base.get(i);
                }

                if ((targetSchema2 == null)
                        || !XBRLUtils.equals(targetSchema2.getTargetNamespace(),
                                getNamespaceURI(sourceSchema2.getTargetNamespace()))) {
                    targetSchema2 = ((sourceSchema2.getTargetNamespace() != null) ? targetTaxonomySet
                            .getXMLSchema(getNamespaceURI(sourceSchema2
                                    .getTargetNamespace()))
                            : null);
                }

                // Only found schemas are mapped and walked; unmatched ones stay unmapped for the
                // importers to handle.
                if (targetSchema2 != null) {
                    putValue(sourceSchema2, targetSchema2);

                    registSchemaAndDescendants(targetSchema2, sourceSchema2, parseStack);
                }
            }

            XBRLDocumentList include = targetSchema.getIncludedSchemas();
            XBRLDocumentList sourceInclude = sourceSchema.getIncludedSchemas();

            size = sourceInclude.size();
            for (int i = 0; i < size; i++) {
                XMLSchema sourceSchema2 = (XMLSchema) sourceInclude.get(i);
                XMLSchema targetSchema2 = null;

                if (include.size() == sourceInclude.size()) {
                    targetSchema2 = (XMLSchema) include.get(i);
                }

                if ((targetSchema2 == null)
                        || !XBRLUtils.equals(targetSchema2.getTargetNamespace(),
                                getNamespaceURI(sourceSchema2.getTargetNamespace()))) {
                    targetSchema2 = ((sourceSchema2.getTargetNamespace() != null) ? targetTaxonomySet
                            .getXMLSchema(getNamespaceURI(sourceSchema2
                                    .getTargetNamespace()))
                            : null);
                }

                if (targetSchema2 != null) {
                    putValue(sourceSchema2, targetSchema2);

                    registSchemaAndDescendants(targetSchema2, sourceSchema2, parseStack);
                }
            }

            for (short t = 0; t <= 5; t++) {

                XBRLDocumentList linkbase = targetSchema.getLinkbases(t);
                XBRLDocumentList sourceLinkbase = sourceSchema.getLinkbases(t);

                int count = sourceLinkbase.size();
                for (int j = 0; j < count; j++) {
                    Linkbase sourceLinkbase2 = (Linkbase) sourceLinkbase.get(j);
                    Linkbase targetLinkbase2 = null;

                    if (linkbase.size() == sourceLinkbase.size()) {
                        targetLinkbase2 = (Linkbase) linkbase.get(j);
                    }

                    // System IDs are compared with Utils.isSameURI after the source one goes
                    // through getSystemId.
                    if ((targetLinkbase2 == null)
                            || !Utils.isSameURI(targetLinkbase2.getSystemId(),
                                    getSystemId(sourceLinkbase2.getSystemId()))) {
                        targetLinkbase2 = ((sourceLinkbase2.getSystemId() != null) ? ((TaxonomySetImpl) targetTaxonomySet)
                                .getLinkbaseBySystemId(getSystemId(sourceLinkbase2
                                        .getSystemId()))
                                : null);
                    }

                    // Linkbases are mapped only; their contents are not walked here.
                    if (targetLinkbase2 != null) {
                        putValue(sourceLinkbase2, targetLinkbase2);
                    }
                }
            }

            ElementDeclList elementDecl = targetSchema.getElementDecls();
            ElementDeclList sourceElementDecl = sourceSchema.getElementDecls();

            size = sourceElementDecl.size();
            for (int i = 0; i < size; i++) {
                ElementDecl sourceElementDecl2 = sourceElementDecl.get(i);
                ElementDecl targetElementDecl2 = null;

                if (elementDecl.size() == sourceElementDecl.size()) {
                    targetElementDecl2 = elementDecl.get(i);
                }

                // When the sizes match, the declaration at the same index is taken without
                // comparing names; the lookup by name happens only when the sizes differ.
                if (targetElementDecl2 == null) {
                    targetElementDecl2 = ((sourceElementDecl2.getName() != null) ? targetSchema
                            .getElementDeclByName(sourceElementDecl2.getName())
                            : null);
                }

                if (targetElementDecl2 != null) {
                    putValue(sourceElementDecl2, targetElementDecl2);
                }
            }

            GroupDeclList groupDecl = targetSchema.getGroupDecls();
            GroupDeclList souceGroupDecl = sourceSchema.getGroupDecls();

            size = souceGroupDecl.size();
            for (int i = 0; i < size; i++) {
                GroupDecl sourceGroupDecl2 = souceGroupDecl.get(i);
                GroupDecl targetGroupDecl2 = null;

                if (groupDecl.size() == souceGroupDecl.size()) {
                    targetGroupDecl2 = groupDecl.get(i);
                }

                // Group declarations follow the same rule: index when sizes match, otherwise
                // lookup by name.
                if (targetGroupDecl2 == null) {
                    targetGroupDecl2 = ((sourceGroupDecl2.getName() != null) ? targetSchema
                            .getGroupDeclByName(sourceGroupDecl2.getName())
                            : null);
                }

                if (targetGroupDecl2 != null) {
                    putValue(sourceGroupDecl2, targetGroupDecl2);
                }
            }

            AttrGroupDeclList attrGroupDecl = targetSchema.getAttrGroupDecls();
            AttrGroupDeclList sourceAttrGroupDecl = sourceSchema.getAttrGroupDecls();

            size = sourceAttrGroupDecl.size();
            for (int i = 0; i < size; i++) {
                AttrGroupDecl sourceAttrGroupDecl2 = sourceAttrGroupDecl.get(i);
                AttrGroupDecl targetAttrGroupDecl2 = null;

                if (attrGroupDecl.size() == sourceAttrGroupDecl.size()) {
                    targetAttrGroupDecl2 = attrGroupDecl.get(i);
                }

                // Attribute-group declarations follow the same rule: index when sizes match,
                // otherwise lookup by name.
                if (targetAttrGroupDecl2 == null) {
                    targetAttrGroupDecl2 = ((sourceAttrGroupDecl2.getName() != null) ? targetSchema
                            .getAttrGroupDeclByName(sourceAttrGroupDecl2.getName())
                            : null);
                }

                if (targetAttrGroupDecl2 != null) {
                    putValue(sourceAttrGroupDecl2, targetAttrGroupDecl2);
                }
            }

            RoleTypeList roleType = targetSchema.getRoleTypes();
            RoleTypeList sourceRoleType = sourceSchema.getRoleTypes();

            size = sourceRoleType.size();
            for (int i = 0; i < size; i++) {
                RoleType roleType2 = sourceRoleType.get(i);
                RoleType targetRoleType2 = null;

                if (roleType.size() == sourceRoleType.size()) {
                    targetRoleType2 = roleType.get(i);
                }

                // Role types without index pairing are looked up by the role URI that getRole
                // produces; a role type without a URI stays unmapped.
                if (targetRoleType2 == null) {
                    if (roleType2.getRoleURI() != null) {
                        targetRoleType2 = targetSchema
                                .getRoleTypeByRoleURI(getRole(roleType2.getRoleURI()));
                    }
                }

                if (targetRoleType2 != null) {
                    putValue(roleType2, targetRoleType2);
                }
            }

            ArcroleTypeList arcroleType = targetSchema.getArcroleTypes();
            ArcroleTypeList sourceArcroleType = sourceSchema.getArcroleTypes();

            size = sourceArcroleType.size();
            for (int i = 0; i < size; i++) {
                ArcroleType arcroleType2 = sourceArcroleType.get(i);
                ArcroleType targetArcroleType2 = null;

                if (arcroleType.size() == sourceArcroleType.size()) {
                    targetArcroleType2 = arcroleType.get(i);
                }

                // Arcrole types are looked up by the arcrole URI that getArcrole produces when
                // index pairing is not possible.
                if (targetArcroleType2 == null) {
                    if (arcroleType2.getArcroleURI() != null) {
                        targetArcroleType2 = targetSchema
                                .getArcroleTypeByArcroleURI(getArcrole(arcroleType2
                                        .getArcroleURI()));
                    }
                }

                if (targetArcroleType2 != null) {
                    putValue(arcroleType2, targetArcroleType2);
                }
            }
        } finally {
            parseStack.pop();
        }
    }

    /**
     * Code 1 gives simple content and code 2 complex content; any other code is reported and null
     * is returned.
     */
    private ContentType createContentType(XMLSchema targetSchema, short type)
            throws XBRLProcessorException {

        ContentType contentType = null;

        if (type == 1) {
            contentType = targetSchema.createSimpleContent();
        } else if (type == 2) {
            contentType = targetSchema.createComplexContent();
        } else {
            reportError_INTERNAL_ERROR("Unknown content type: " + type);
        }

        return contentType;
    }

    /**
     * Builds the warning with the normalised namespace as message text and the source schema as
     * resolvable object, and hands it to the error handler's warning method.
     */
    private void reportWarning_WARNING_SAME_NAMESPACE_BUT_DIFFERENT_SYSTEM_IDS(
            XMLSchema sourceSchema) throws XBRLProcessorException {
        String namespace = getNamespaceURI(sourceSchema.getTargetNamespace());

        String[] dynamicStrings = { namespace };
        Object[] resolvables = { sourceSchema };

        m_errHandler.warning(new XBRLProcessorException(
                XBRLProcessorException.WARNING_SAME_NAMESPACE_BUT_DIFFERENT_SYSTEM_IDS, dynamicStrings,
                resolvables));
    }
}
