package com.belnonex.xml.xbrl.report.taxonomy.csv;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadException;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyLoadOption;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import java.util.Hashtable;

public class SpreadSheetTaxonomyLoadFromCSV {

    ////////////////////////////////////////////////////////////////////////////
    //
    //  Instance variables
    //
    ////////////////////////////////////////////////////////////////////////////

    private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());

    private Hashtable elementCache = null;

    private Hashtable arcCache = null;

    private Hashtable itemTable = null;

    private Hashtable lc3NameMapsByPrefix = null;

    SpreadSheetTaxonomyLoadOption loadOption = new SpreadSheetTaxonomyLoadOption();

    ////////////////////////////////////////////////////////////////////////////
    //
    //  Internal classes
    //
    ////////////////////////////////////////////////////////////////////////////

    public static class SilentErrorHandler implements XBRLErrorHandler {
        /**
         * All four callbacks return without throwing, so processing goes on past every reported
         * problem.
         */
        public void fatalError(XBRLProcessorException exception)
            throws XBRLProcessorException {}

        public void error(XBRLProcessorException exception)
            throws XBRLProcessorException {}

        public void warning(XBRLProcessorException exception)
            throws XBRLProcessorException {}

        public void message(XBRLProcessorException exception)
            throws XBRLProcessorException {}
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    //  ResourceLinkModel
    //
    ////////////////////////////////////////////////////////////////////////////

    private ResourceLinkModel findLabelResourceModel(
        LabelLink commonLabelLink, ElementDecl elementDecl, String text,
        String fromLabel, String toLabel, String labelRole, String lang,
        String elementId) {

        LinkModelList modelList = commonLabelLink.getResourceModels(
                    elementDecl, ResourceLink.FILTER_DO_NOTHING, fromLabel, toLabel);

        for (int k = 0; k < modelList.size(); k++) {
            ResourceLinkModel resourceModel = (ResourceLinkModel)modelList.get(k);
            Label label = (Label)resourceModel.getResource();
            // Returns the first model whose text, language and destination locator role all match.
            // text, lang and labelRole must not be null.
            if (!text.equals(label.getLabelElementsAsString())) {
                // non match
                continue;
            }
            if (!lang.equals(label.getLanguage())) {
                // non match
                continue;
            }

            LinkInformation linkInfo = resourceModel.getLinkInformation();
            LabelArc arc = (LabelArc)linkInfo.getArc();
            LabelLocator locator = (LabelLocator)linkInfo.getDestLocator();

            // Prohibited arcs are skipped, so a label removed by prohibition is not reported as
            // existing and can be added again.
            if ("prohibited".equals(arc.getUse())) {
                continue;
            }

            // The role is read from the destination locator of the arc.
            if (!labelRole.equals(locator.getRole())) {
                // non match
                continue;
            }

            return resourceModel;
        }
        return null;
    }

    private ResourceLinkModel findReferenceResourceModel(
            ReferenceLink commonReferenceLink, ElementDecl elementDecl,
            String[][] referenceParts, String fromLabel, String toLabel,
            String referenceRole, String elementId) {

        LinkModelList modelList = commonReferenceLink.getResourceModels(
            elementDecl, ResourceLink.FILTER_DO_NOTHING, fromLabel, toLabel);
        for (int k = 0; k < modelList.size(); k++) {
            ResourceLinkModel resourceModel = (ResourceLinkModel) modelList.get(k);

            // Parts are compared by namespace URI, local name and value, not by position.
            if (!matchesReferenceParts((Reference) resourceModel.getResource(), referenceParts)) {
                continue;
            }

            LinkInformation linkInfo = resourceModel.getLinkInformation();
            Arc arc = linkInfo.getArc();
            // Prohibited arcs are skipped, so a reference removed by prohibition is not reported
            // as existing.
            if ("prohibited".equals(arc.getUse())) {
                continue;
            }

            Locator locator = linkInfo.getDestLocator();
            // && binds tighter than ||. So a locator with no role matches only an empty
            // referenceRole, and any other locator needs an exact role match. referenceRole must
            // not be null.
            if (locator.getRole() == null && referenceRole.length() == 0
                    || referenceRole.equals(locator.getRole())) {
                return resourceModel;
            }
        }
        return null;
    }

    private boolean matchesReferenceParts(Reference reference, String[][] referenceParts) {
        PartList partList = reference.getParts();
        // referenceParts holds three parallel rows: namespace URIs, local names and values. Row 0
        // sets the column count, so rows 1 and 2 must be at least that long. Columns with a null
        // or empty value are not part of the match.
        int maxReferenceParts = referenceParts[0].length;
        int partSize = partList.size();
        int specifiedParts = 0;

        for (int i = 0; i < maxReferenceParts; i++) {
            String value = referenceParts[2][i];

            if (value == null || value.length() == 0) {
                continue;
            }
            specifiedParts++;

            String uri = referenceParts[0][i];
            String localName = referenceParts[1][i];

            boolean partsMatching = false;

            for (int j = 0; j < partSize; j++) {
                Part part = partList.get(j);

                if (!localName.equals(part.getLocalName())) {
                    continue;
                }

                if (!uri.equals(part.getNamespaceURI())) {
                    continue;
                }

                if (!value.equals(part.getValue())) {
                    continue;
                }
                partsMatching = true;
                break;
            }

            if (!partsMatching) {
                return false;
            }
        }

        // A match needs every specified part found in the reference and the reference to hold no
        // other parts. With no values specified, only a reference with zero parts matches.
        return specifiedParts == partSize;
    }

    private void applyElementType(
            String filename,
            String typeuri,
            String typename,
            TaxonomySet taxonomySet,
            ElementDecl elementDecl,
            short periodType,
            int line,
            int column) {

        // Types in the xbrli namespace are not checked. If no schema is loaded for typeuri, no
        // placeholder type is created, and setType below may fail into the fallback.
        if (!"http://www.xbrl.org/2003/instance".equals(typeuri)) {
            // Check the existence of the type

            XMLSchema targetSchema = taxonomySet.getXMLSchema(typeuri);
            if (targetSchema != null) {
                if (targetSchema.getContentTypeByName(typename) == null) {
                    // Couldn't resolve the type.

                    ContentType ct;

                    if (elementDecl.isItemDecl()) {

                        // If the element is xbrl item element, create a
                        // SimpleContent type.

                        if (periodType == 1) {
                            errorHandler.warning(new SpreadSheetTaxonomyLoadException(
                                filename,
                                line,
                                column,
                                "Unknown ComplexType for SimpleContent is specified. Created as "
                                + "xbrli:monetaryItemType SimpleContent. Please edit later. name = " + typename));
                            ct = targetSchema.createSimpleContent();
                            ct.setBase(
                                    "http://www.xbrl.org/2003/instance",
                                    "monetaryItemType");
                        }
                        else {
                            errorHandler.warning(new SpreadSheetTaxonomyLoadException(
                                filename,
                                line,
                                column,
                                "Unknown ComplexType for SimpleContent is specified. Created as "
                                + "xbrli:stringItemType SimpleContent. Please edit later. name = " + typename));
                            ct = targetSchema.createSimpleContent();
                            ct.setBase(
                                    "http://www.xbrl.org/2003/instance",
                                    "stringItemType");
                        }
                    }
                    else {

                        // If the element is not xbrl item element, create ComplexType
                        // ComplexContent.

                        if (loadOption.isCreateTupleContentFromPresentation()) {
                            errorHandler.information(new SpreadSheetTaxonomyLoadException(
                                    filename,
                                    line,
                                    column,
                                    "Unknown ComplexType for ComplexContent is specified. Created a ComplexContent from Presentation Link. name = " + typename));
                        } else {
                            errorHandler.warning(new SpreadSheetTaxonomyLoadException(
                                filename,
                                line,
                                column,
                                "Unknown ComplexType for ComplexContent is specified. Created an empty ComplexContent. Please edit later. name = " + typename));
                        }

                        // The placeholder is added to the target schema under typename, so later
                        // lines naming the same type resolve to it and are not reported again.
                        ct = targetSchema.createComplexContent();
                    }

                    // Set the name to the new ContentType.

                    ct.setName(typename);

                    // Add to XMLSchema.

                    targetSchema.addContentType(ct);
                }
            }
        }

        try {
            elementDecl.setType(typeuri, typename);
        }
        catch (Exception ex) {
            // Report the failure as an error and fall back so that loading
            // can continue.

            if (elementDecl.isItemDecl()) {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    filename,
                    line,
                    column,
                    ex.getMessage() + "  Set type as xbrli:stringItemType. Please edit later."));
                // The fallback call is outside the try, so an exception here propagates to the
                // caller.
                elementDecl.setType(
                    "http://www.xbrl.org/2003/instance",
                    "stringItemType");
            }
            else {
                // For a non-item element there is no fallback, and the element keeps whatever type
                // it had before.
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    filename,
                    line,
                    column,
                    ex.getMessage() + "  This tuple type won't be specified. Please edit later."));
            }
        }
    }

    private void applySubstitutionGroup(
        String filename,
        String elemuri,
        String elemname,
        ElementDecl elementDecl,
        TaxonomySet taxonomySet,
        boolean isItem,
        int line,
        int column
        ) {
        if ("http://xbrl.org/2005/xbrldt".equals(elemuri)) {
            // Make sure the xbrldt schema is imported by the owner schema.

            XMLSchema schema = elementDecl.getOwnerXMLSchema();
            if (schema != null) {
                XBRLDocumentList baseList = schema.getBaseSchemas();
                boolean exists = false;

                for (int i = 0; i < baseList.size(); i++) {
                    XMLSchema base = (XMLSchema)baseList.get(i);
                    // Only the owner schema's direct base schemas are checked. Without this check
                    // the xbrldt schema would be added as a base once for every element that uses
                    // it.
                    if ("http://xbrl.org/2005/xbrldt".equals(base.getTargetNamespace())) {
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    try {
                        XBRLProcessor processor = XWandUtils.createXBRLProcessor();
                        // Processor messages are discarded. Only an exception thrown by the
                        // processor reaches the catch below and is reported.
                        processor.setErrorHandler(new SilentErrorHandler());
                        XMLSchema dtSchema = processor.getXBRLDimensionT2005Schema(taxonomySet);
                        schema.addBaseSchema(dtSchema);
                    } catch (Exception ex) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(
                            filename,
                            line,
                            column,
                            "Missed to import xbrldt schema (dimensional schema for taxonomy).  Name = "
                            + elemname));
                    }
                }
            } else {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    filename,
                    line,
                    column,
                    "No XML Schema for Specified type. The appropriate definition must appear before the line. URI = "
                    + elemuri));
            }
        } else if (!"http://www.xbrl.org/2003/instance".equals(elemuri)) {
            // The xbrli namespace is never looked up. Any other namespace must already be loaded
            // into the taxonomy set by an earlier line.
            XMLSchema targetSchema = taxonomySet.getXMLSchema(elemuri);
            if (targetSchema == null) {

                // Couldn't resolve the schema.

                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                        filename,
                        line,
                        column,
                        "No XML Schema for Specified type. The appropriate definition must appear before the line. URI = "
                         + elemuri));
            } else {
                // Missing schemas or elements are only reported. setSubstitutionGroup below is
                // still attempted with the given values.
                if (targetSchema.getElementDeclByName(elemname) == null) {

                    // Couldn't resolve the substitution group element.

                    errorHandler.error(new SpreadSheetTaxonomyLoadException(
                            filename,
                            line,
                            column,
                            "Unknown substitutionGroup is specified. The appropriate definition must appear before the line. Name = "
                            + elemname));
                }
            }
        }

        try {
            elementDecl.setSubstitutionGroup(elemuri, elemname);
        }
        catch (Exception ex) {
            // Report the failure as an error and fall back so that loading
            // can continue.

            if (isItem) {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    filename,
                    line,
                    column,
                    ex.getMessage() + "  Set substitutionGroup as xbrli:item. Please edit later."));
                elementDecl.setSubstitutionGroup(
                    "http://www.xbrl.org/2003/instance",
                    "item");
            } else {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(
                    filename,
                    line,
                    column,
                    ex.getMessage() + "  Set substitutionGroup as xbrli:tuple. Please edit later."));
                elementDecl.setSubstitutionGroup(
                    "http://www.xbrl.org/2003/instance",
                    "tuple");
            }
        }
    }
}
