package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.report.taxonomy.util.ReferenceLinkLoadColumnInfo;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

public class SpreadSheetTaxonomyLoad {

    /**
     * The handler wraps DefaultErrorHandler, and every problem found while loading is reported
     * through it.
     */
    private SpreadSheetTaxonomyLoadErrorHandler dllErrorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler(null));
    /*
     * index by prefix of schemas
     */
    private Hashtable schemasByPrefix = null;
    private Hashtable arcTable = null;
    private Hashtable elementTable = null;
    /*
     * index by XLinkDecl of the locators, keyed by element declaration.
     */
    private Hashtable locatorsByXLinkDecl = null;
    private Hashtable resourceCache = null;

    SpreadSheetTaxonomyLoadOption option = new SpreadSheetTaxonomyLoadOption();

    /**
     * Its values are Linkbase objects. They are used as a last resort when a schema has no
     * reference linkbase of its own.
     */
    private Hashtable columnIndexes = null;
    /*
     * index by sysid of the linkbases.
     */
    private Hashtable linkbasesBySysId = null;

    DefaultValueResolver resolver = new DefaultValueOptionModel();

    /**
	 * Load reference link sheet.
	 */
    private void loadReferenceLinks(Worksheet sheet, TaxonomySet taxSet, StyleTable styleTable, boolean ignoreExistingResource) {

        Table table = sheet.getTable();
        RowList rows = table.getRows();
        String sheetName = sheet.getName();

        ReferenceLink referenceLink = taxSet.getReferenceLink();
        ElementDecl lastElementDecl = null;
        String lastExtendedLinkRole = "";
        Row headerNameRow = null;
        ReferenceLinkLoadColumnInfo columnInfo = new ReferenceLinkLoadColumnInfo();
        int columnNum = 0;
        int line = 0;
        int horizontalOffset = -1;

        // Find the row that indicates the horizontal offset.
        String[] offsetIndicator = { "LinkRole" };

        // The sheet's column offset is taken from the first row holding "LinkRole". All cells are
        // then read relative to that column, with the role value one column to its right.
        for (int i = 0; i < rows.size(); i++) {
            horizontalOffset = getHorizontalOffset(rows.get(i), offsetIndicator);
            if (horizontalOffset >= 0) {
                break;
            }
        }

        if (horizontalOffset < 0) {
            dllErrorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
            return;
        }

        Hashtable resourceCache = new Hashtable();
        boolean isHeader = true;
        boolean isLinkRole = false;
        for (int row = 0; row < rows.size(); row++) {
            Row nowRow = rows.get(row);
            line++;
            // Rows may be left out of the row list, so line jumps to the row's own index. This
            // keeps messages pointing at the sheet row and not at the list position.
            if (line < nowRow.getIndex()) {
                line = nowRow.getIndex();
            }
            // empty row - skip
            if (nowRow.size() < 1) {
                continue;
            }

            // new Extended Link role - start new Extended Link
            String labelName = getCellValueAt(nowRow, horizontalOffset);
            if ("LinkRole".equals(labelName)) {
                if (isLinkRole) {
                    dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, new StringBuffer().append("No header found for an extended link role. Check the header line. role: ").append(lastExtendedLinkRole).toString()));
                }

                headerNameRow = null;
                // Each LinkRole row starts a new area with its own header. The previous concept
                // and column setup must not carry over into it.
                lastExtendedLinkRole = getCellValueAt(nowRow, horizontalOffset + 1);
                lastElementDecl = null;
                columnInfo.clear();// clear Column configuration for each area.
                isHeader = true;
                continue;
            }
            if (isHeader) {
                if (headerNameRow == null) {
                    headerNameRow = nowRow;
                    continue;
                } else {
                    // Header rows are read in pairs. If parseHeader does not accept the pair, the
                    // current row becomes the first row of the next pair, so the header may be
                    // preceded by any number of other rows.
                    int ret = columnInfo.parseHeader(headerNameRow, nowRow, this.schemasByPrefix, horizontalOffset, sheetName, line);
                    if (ret == 0) {
                        isHeader = false;
                        isLinkRole = false;
                        columnNum = columnInfo.getColumnCount();
                        continue;
                    } else if (ret == -3) {
                        dllErrorHandler.fatalError(new SpreadSheetTaxonomyLoadException("Reference Link", line, -1, "Duplicate header column found. Check the sheet."));
                        return;
                    } else {
                        headerNameRow = nowRow;
                        continue;
                    }
                }
            } else {
                // ignore parse error
                String[] t = readStringArray(horizontalOffset, columnNum, nowRow, table, styleTable, "Reference Link", row);
                if (t == null) {
                    continue;
                }
                // skip line
                if (columnInfo.isSkipLine(t)) {
                    continue;
                }

                String[] referenceLink1stDefintions = columnInfo.getBaseReferenceLinkDefintion(t);
                String[][] referenceInformations = columnInfo.getReferenceInformation(t);

                boolean isNoReferenceInformation = true;

                // The check uses the part text, row [2]. A row with no part text is skipped before
                // its prefix and name are looked at, so it does not change the concept that
                // continuation rows reuse.
                for (int i = 0; i < referenceInformations[0].length; i++) {
                    if (referenceInformations[2][i] != null && referenceInformations[2][i].length() > 0) {
                        isNoReferenceInformation = false;
                        break;
                    }
                }
                if (isNoReferenceInformation) {
                    // if there is no information , skip.
                    continue;
                }

                String prefix = referenceLink1stDefintions[1];
                String name = referenceLink1stDefintions[2];
                String role = referenceLink1stDefintions[5];
                String governingPefix = referenceLink1stDefintions[6];
                String linkbaseSysid = referenceLink1stDefintions[7];

                XMLSchema ownerXMLSchema = null;
                // if process LC3Name-formatted resource.

                if (option.isLC3NameConversion()) {
                    name = convertName(prefix, name);
                }

                // resolve elementDecl
                if (prefix.length() > 0 && name.length() > 0) {
                    ownerXMLSchema = (XMLSchema) schemasByPrefix.get(prefix);
                    if (ownerXMLSchema == null) {
                        lastElementDecl = null;
                        dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, new StringBuffer().append("Appropriate XMLSchema is not defined at DTS sheet. Skip loading the line. prefix=").append(prefix).toString()));
                        continue;
                    }
                } else if (prefix.length() > 0 && name.length() == 0) {
                    lastElementDecl = null;
                    dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, "Empty name is set even though there is a prefix. Skip loading the line."));
                    continue;
                } else if (prefix.length() == 0 && name.length() > 0) {
                    lastElementDecl = null;
                    dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, "Empty prefix is set even though there is a name. Skip loading the line."));
                    continue;
                } else {
                    // Both prefix and name empty marks a continuation row that adds another
                    // reference to the previous row's concept. Every row rejected above sets
                    // lastElementDecl to null, so continuation rows after a rejected row are
                    // rejected too.
                    if (lastElementDecl == null) {
                        dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, "Empty prefix / name is set. Skip loading the line."));
                        continue;
                    }
                    ownerXMLSchema = lastElementDecl.getOwnerXMLSchema();
                }

                XMLSchema governingXMLSchema = null;
                // With no governing prefix the owner schema governs, and its linkbases are the
                // ones searched below.
                if (governingPefix != null && governingPefix.length() > 0) {
                    governingXMLSchema = (XMLSchema) schemasByPrefix.get(governingPefix);
                    if (governingXMLSchema == null) {
                        dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, new StringBuffer().append("Appropriate governing XMLSchema is not defined at DTS sheet. Skip loading the line. prefix=").append(governingPefix).toString()));
                        continue;
                    }
                } else {
                    governingXMLSchema = ownerXMLSchema;
                }

                ElementDecl elementDecl = lastElementDecl;
                if (name == null || name.length() == 0) {
                    // reuse
                } else {
                    elementDecl = ownerXMLSchema.getElementDeclByName(name);
                    // This assignment comes before the null check, so an unknown name also clears
                    // the concept that continuation rows would reuse.
                    lastElementDecl = elementDecl;
                    if (elementDecl == null) {
                        dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, new StringBuffer().append("Appropriate item/tuple is not defined at Concepts sheet. Skip loading the line. Element Name =").append(name).toString()));
                        continue;
                    }
                }

                ArrayList rris = new ArrayList();
                // Only when ignoreExistingResource is set, rris holds the references the taxonomy
                // already had for this concept, cached on the first row that names it. References
                // this sheet adds afterwards are not in that list, so a later duplicate of one of
                // them is reported as an error rather than a warning. When the flag is off, rris
                // stays empty and every duplicate is an error.
                if (ignoreExistingResource) {
                    // reuse cached resources
                    ArrayList cached = (ArrayList) resourceCache.get(elementDecl);
                    if (cached != null) {
                        rris = cached;
                    } else {
                        // create the cache from the taxonomy.
                        LinkModelList resourceModels = referenceLink.getResourceModels(elementDecl, ResourceLink.FILTER_DO_NOTHING, null, null);
                        for (int i = 0; i < resourceModels.size(); i++) {
                            rris.add((ResourceLinkModel) resourceModels.get(i));
                        }
                        resourceCache.put(elementDecl, rris);
                    }
                }
                Linkbase targetLinkbase = null;
                if (linkbaseSysid != null && linkbaseSysid.length() > 0) {
                    targetLinkbase = (Linkbase) this.linkbasesBySysId.get(linkbaseSysid);
                    if (targetLinkbase == null) {
                        dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, new StringBuffer().append("Unknown linkbase file sytemid is found. Missed to select appropriate Linkbase file to save the relationship. Unknown linkbase sysid =").append(linkbaseSysid).toString()));
                        continue;// if the linkbase specified but can not be found.
                    }
                }

                // The target linkbase is chosen in this order: the linkbase named in the sysid
                // column, then the governing schema's first linkbase of this kind, then a
                // column-index linkbase, then a newly created one.
                XBRLDocumentList taxLinkbases = null;
                if (targetLinkbase != null) {
                    // reuse specify
                } else {
                    // get linkbase from governingXMLSchema
                    taxLinkbases = governingXMLSchema.getLinkbases((short) 5);
                    targetLinkbase = taxLinkbases.size() > 0 ? (Linkbase) taxLinkbases.get(0) : null;
                    if (taxLinkbases.size() > 1) {
                        dllErrorHandler.information(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, new StringBuffer().append("Multiple Linkbase files are found. Use first linkbase. sysid =").append(targetLinkbase.getSystemId()).toString()));
                    }

                    // This is only the fallback when the governing schema has no linkbase of this
                    // kind. Hashtable iteration order is not defined, so "first" here is whichever
                    // value the table yields first.
                    if (targetLinkbase == null && this.columnIndexes.size() > 0) {
                        // get linkbase from first column indexes.
                        targetLinkbase = (Linkbase) this.columnIndexes.values().iterator().next();

                        if (this.columnIndexes.size() > 1) {
                            dllErrorHandler.information(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, new StringBuffer().append("Multiple Linkbase files are found. Use first linkbase. Sysid =").append(targetLinkbase.getSystemId()).toString()));
                        }
                    }
                    if (targetLinkbase == null) {
                        // create a new linkbase if none is found.
                        String schemaSysid = governingXMLSchema.getSystemId();
                        // The new sysid is the schema sysid with its last extension replaced, e.g.
                        // "tax.xsd" becomes "tax-reference.xml". The schema sysid must contain a
                        // '.'.
                        String linkbaseSysid1 = new StringBuffer().append(schemaSysid.substring(0, schemaSysid.lastIndexOf('.'))).append("-reference.xml").toString();
                        targetLinkbase = this.createLinkbase(taxSet, linkbaseSysid1);
                        // add linkbase
                        governingXMLSchema.addLinkbase((short) 5, targetLinkbase);
                        // Reported as an error, but the line goes on loading into the new
                        // linkbase.
                        dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, new StringBuffer().append("Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. New linkbase sysid =").append(linkbaseSysid1).toString()));
                    }
                }
                // check that the same reference is not already defined
                ResourceLinkModel existingResource = findReference(referenceLink, elementDecl, referenceInformations, lastExtendedLinkRole, "http://www.xbrl.org/2003/arcrole/concept-reference", role, targetLinkbase.getSystemId());

                if (existingResource != null) {
                    // if the same reference is among the existing resources
                    if (rris.contains(existingResource)) {
                        if (option.isOutputDetailedWarning()) {
                            dllErrorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, "Same reference already exists. The reference must be defined in overview sheet. Skip processing the line."));
                        }
                    } else {
                        dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, "Same Reference already exists. Skip processing the line."));
                    }

                    continue;
                }

                // search Extended Link With same Extended Link Role
                XLinkDeclList xlinkDecls = targetLinkbase.getXLinkDecls();
                XLinkDecl targetXLinkDecl = null;
                // Extended links are matched by role only, so every row in an area shares one
                // extended link per target linkbase.
                for (int i = 0; i < xlinkDecls.size(); i++) {
                    XLinkDecl xlinkDecl = xlinkDecls.get(i);
                    if (lastExtendedLinkRole.equals(xlinkDecl.getRole()) == false) {
                        continue;
                    }
                    targetXLinkDecl = xlinkDecl;
                    break;
                }

                // if there is no Extended Link with same LinkRole, create a new ReferenceXLinkDecl.
                if (targetXLinkDecl == null) {
                    targetXLinkDecl = targetLinkbase.createXLinkDecl();
                    // add ReferenceXLinkDecl to target Linkbase.
                    targetLinkbase.addXLinkDecl(targetXLinkDecl);
                    try {
                        targetXLinkDecl.setRole(lastExtendedLinkRole);
                    } catch (IllegalArgumentException e) {
                        dllErrorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, new StringBuffer().append("Invalid or undefined role. LinkRole=").append(lastExtendedLinkRole).toString()));
                    }
                }

                // find locator
                Hashtable hash = (Hashtable) this.locatorsByXLinkDecl.get(targetXLinkDecl);
                if (hash == null) {
                    hash = new Hashtable();
                    this.locatorsByXLinkDecl.put(targetXLinkDecl, hash);
                }

                // create Locator
                ReferenceLocator locator = (ReferenceLocator) hash.get(elementDecl);
                if (locator == null) {
                    locator = targetXLinkDecl.createReferenceLocator();

                    // create locator label
                    locator.setLabel(LinkbaseUtils.createLocatorLabel((short) 5, targetXLinkDecl, null, elementDecl, this.resolver, null));
                    if (option.isCreateTitleOnLocator()) {
                        locator.setTitle(resolver.getLocTitle((short) 5, elementDecl));
                    }
                    hash.put(elementDecl, locator);
                }
                // create a new Reference.
                Reference reference = taxSet.createReference();

                // create locator
                ReferenceLocator refLocator = this.createUniqueReferenceLocator(targetXLinkDecl, reference, elementDecl);
                if (role != null && role.length() > 0) {
                    // put role
                    try {
                        refLocator.setRole(role);
                    } catch (IllegalArgumentException e) {
                        // The column is reported 1-based from the offset. The reference is still
                        // created, without the role.
                        int posRole = horizontalOffset + columnInfo.getRoleColPos() + 1;
                        dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, posRole, new StringBuffer().append("Invalid role is defined. Skip putting role. ").append(" role=").append(role).toString()));
                    }
                }
                if (option.isCreateTitleOnLocator()) {
                    // put default value of title.
                    refLocator.setTitle(resolver.getLocTitleRes((short) 5, elementDecl, reference));
                }

                // put arc
                ReferenceArc arc = targetXLinkDecl.createReferenceArc();
                arc.setArcrole("http://www.xbrl.org/2003/arcrole/concept-reference");
                if (option.isCreateTitleOnArc()) {
                    // put default value of title.
                    arc.setTitle(resolver.getArcTitleRes((short) 5, elementDecl, reference));
                }
                LinkInformation linkinfo = targetXLinkDecl.createLinkInformation(locator, refLocator, arc);
                targetXLinkDecl.addLinkInformation(linkinfo);

                referenceLink.addReference(elementDecl, reference);
                referenceLink.addLinkInformation(elementDecl, reference, linkinfo);

                // add a part for each non-empty reference cell
                for (int i = 0; i < referenceInformations[0].length; i++) {
                    String text = referenceInformations[2][i];
                    if (text == null || text.length() == 0) {
                        continue;
                    }
                    // create part
                    targetLinkbase.putNamespacePrefix(referenceInformations[0][i], referenceInformations[3][i]);
                    // namespace, element name
                    Part part = null;
                    try {
                        part = taxSet.createPart(referenceInformations[0][i], referenceInformations[1][i], text);
                    } catch (XBRLDataException e) {
                        dllErrorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, new StringBuffer().append(e.getMessage()).append("  Check the part header column. prefix=").append(referenceInformations[3][i]).append(", name=").append(referenceInformations[1][i]).toString()));
                    }
                    reference.addPart(part);
                }
            }
        }

        // isHeader is still true only when the last LinkRole area never got a header row pair that
        // parseHeader accepted.
        if (isHeader) {
            // only header processeing is not completed.
            dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, new StringBuffer().append("No header found for an extended link role. Check the header line. role: ").append(lastExtendedLinkRole).toString()));
        }
    }

    /**
	 * build contentModel
	 */
    private void processRootPresentationLinks(TaxonomySet taxSet) {
        // Roots are only the starting points, with a null parent, so no root is added to any
        // content model.
        LinkList prsRoots = taxSet.getRootPresentationLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING, null, null);

        int size = prsRoots.size();
        for (int i = 0; i < size; i++) {
            RelationLink root = (RelationLink) prsRoots.get(i);
            // A fresh set for each root, so an arc reachable from two roots is walked once under
            // each.
            HashSet idSet = new HashSet();
            buildContentModel(root, null, idSet);
        }
    }

    /**
     * theParentElement is the nearest enclosing tuple, or null above the first tuple. Items are
     * not containers: their children are passed on to the same tuple, so item subtrees flatten
     * into that tuple's sequence.
     */
    private void buildContentModel(RelationLink theRelationLink, ElementDecl theParentElement, HashSet idSet) {
        ElementDecl anchorAsElementDecl = (ElementDecl) theRelationLink.getAnchor();

        LinkModelList relationLinModels = theRelationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, null, null);

        if (theParentElement != null) {

            XMLSchema ownerSchema = theParentElement.getOwnerXMLSchema();

            // The complex content and its sequence are created only when the tuple has none yet,
            // so particles from earlier passes are kept.
            ComplexContent contentModel = (ComplexContent) TaxonomySetAccessSupport.getContentTypeOfElementDecl(theParentElement);
            if (contentModel == null) {
                contentModel = ownerSchema.createComplexContent();
                theParentElement.setContentType(contentModel);
            }

            ModelGroup group = contentModel.getModelGroup();
            if (group == null) {
                group = ownerSchema.createSequence();
                contentModel.setModelGroup(group);
            }

            // Lookup is by identity and also searches nested groups. A concept reached by several
            // arcs appears only once in the tuple.
            if (!containsParticle(group, anchorAsElementDecl)) {
                ElementRef particleElement = ownerSchema.createElementRef(anchorAsElementDecl);
                group.addParticle(particleElement);

                if (anchorAsElementDecl.isTupleDecl()) {
                    // tuple elements may occur unbounded times
                    particleElement.setMaxOccurs(-1);
                    particleElement.setMinOccurs(0);
                } else {
                    // If it is a concept element
                    particleElement.setMaxOccurs(1);
                    particleElement.setMinOccurs(0);
                }
            }
        }

        if (anchorAsElementDecl.isTupleDecl()) {
        }

        int channelCount = relationLinModels.size();
        for (int k = 0; k < channelCount; k++) {
            RelationLinkModel childRelationModel = (RelationLinkModel) relationLinModels.get(k);
            RelationLink model = childRelationModel.getChildRelationLink();

            LinkInformation linkinfo = childRelationModel.getLinkInformation();

            // idSet holds the arcs already walked from the current root. Each arc is followed at
            // most once, which stops cycles in the presentation tree from recursing forever.
            if (idSet.contains(linkinfo)) {
                continue;
            }
            idSet.add(linkinfo);

            // A tuple becomes the parent of its own subtree; any other element hands on the
            // current parent.
            if (anchorAsElementDecl.isTupleDecl()) {
                buildContentModel(model, anchorAsElementDecl, idSet);
            } else {
                buildContentModel(model, theParentElement, idSet);
            }
        }
    }

    /**
     * Compares the declaration objects by identity. Particles of type 4 hold a reference to a
     * declaration, and type 5 particles are the declaration itself. Every other type except 7 is
     * searched as a nested model group.
     */
    private boolean containsParticle(ModelGroup group, ElementDecl eDecl) {
        ParticleList list = group.getParticles();

        for (int i = 0; i < list.size(); i++) {
            boolean returnValue = false;

            Particle particle = list.get(i);

            if (particle.getParticleType() == 4) {
                ElementRef element = (ElementRef) particle;
                if (element.getElementDecl() == eDecl) {
                    return true;
                }
            } else if (particle.getParticleType() == 5) {
                ElementDecl element = (ElementDecl) particle;
                if (element == eDecl) {
                    return true;
                }
            } else if (particle.getParticleType() == 7) {
                // Reaching this type ends the search with false, and later particles in the group
                // are not examined.
                return false;
            } else {
                returnValue = this.containsParticle((ModelGroup) particle, eDecl);
                if (returnValue) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
	 * Add id attribute to expressed tuples.
	 * @param tupleElement
	 * @param xsd xsd to which added an id attribute.
	 */
    private void addIdAttribute(ElementDecl tupleElement, XMLSchema xsd) {
        // Any content type set earlier is replaced, so particles already added to this tuple are
        // dropped.
        ComplexContent context = xsd.createComplexContent();
        tupleElement.setContentType(context);

        // id attribute
        AttrDecl attrIdDecl = xsd.createAttrDecl();
        attrIdDecl.setName("id");
        // The attribute is typed xs:ID from the XML Schema namespace.
        attrIdDecl.setType("http://www.w3.org/2001/XMLSchema", "ID");
        context.addAttrDecl(attrIdDecl);
    }
}
