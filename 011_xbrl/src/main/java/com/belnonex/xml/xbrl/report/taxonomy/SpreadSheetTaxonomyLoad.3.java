package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.report.taxonomy.util.DTSLoadColumnInfo;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * This is SpreadSheet loader for taxonomies.
 *
 */
public class SpreadSheetTaxonomyLoad {

    /**
     * All diagnostics in this class are reported through this handler.
     */
    private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler(null));

    private Hashtable schemasByPrefix = null;
    private ArrayList pendingEntries = null;
    private Hashtable definitionLinkbases = null;
    private Hashtable groupKeyMap = null;
    private Hashtable calculationLinkbases = null;
    private Hashtable resourceCache = null, arcCache = null, mapping = null;
    private Hashtable elementTable = null, labelLinkbases = null;
    private HashSet existDocList = null;
    private String baseUri = null;
    private Hashtable contextMap = null;
    private Hashtable entityMap = null;
    private Hashtable genericLabelLinkbases = null;
    private Hashtable columnIndexes = null;
    private Hashtable linkbasesBySysId = null;
    private Hashtable keyedMap = null;

    private XBRLEntityResolver entityResolver = null;

    /**
     * Supplies default values when locator labels are built in the two locator factories below.
     */
    DefaultValueResolver defaultValueResolver = new DefaultValueOptionModel();

    /**
     * Discards every diagnostic. Callers learn of failures only through exceptions thrown by the
     * processor.
     */
    public static class SilentErrorHandler implements XBRLErrorHandler {
        public void fatalError(XBRLProcessorException ex) throws XBRLProcessorException {
        }

        public void error(XBRLProcessorException ex) throws XBRLProcessorException {
        }

        public void warning(XBRLProcessorException ex) throws XBRLProcessorException {
        }

        public void message(XBRLProcessorException ex) throws XBRLProcessorException {
        }
    }

    private void loadWorksheet(Worksheet sheet, TaxonomySet taxonomySet, StyleTable styleTable) {
        Table table = sheet.getTable();
        RowList rows = table.getRows();

        ArrayList schemaRefs = new ArrayList();
        ArrayList definitionRefs = new ArrayList();
        ArrayList presentationRefs = new ArrayList();
        ArrayList calcAndGenericRefs = new ArrayList();
        ArrayList labelRefs = new ArrayList();
        ArrayList referenceRefs = new ArrayList();
        ArrayList formulaRefs = new ArrayList();
        Hashtable schemasBySystemId = new Hashtable();

        final String sheetName = "DTS";

        DTSLoadColumnInfo columnInfo = new DTSLoadColumnInfo();
        String[][] documentationInformation;

        int columnCount = 0;

        int lineNumber = 0;
        String[] cells = null;
        Row headerRow = null;
        int i, ii, j;
        boolean headerFinal = false;
        int horizontalOffset = -1;
        // First pass only finds the column where the header keywords start. -1 means no row
        // matched.
        for (i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            horizontalOffset = getHorizontalOffset(row, SpreadSheetTaxonomyConstants.HEADERKEYWORDS_DTS);
            if (horizontalOffset >= 0) break;
        }
        if (horizontalOffset < 0) {
            //Could not find out offset of header. Check the sheet.
            errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
            // Without a header offset no column can be located, so the sheet is skipped with only
            // a warning.
            return;
        }
        for (i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            ++lineNumber;
            //Follow the row's own index where rows were skipped
            if (lineNumber < row.getIndex()) {
                // Rows can be missing from the list, so the line number jumps to the row's own
                // index; i only counts list positions. Example: rows stored at sheet lines 1, 2
                // and 5 give i = 2 but lineNumber = 5 for the third row.
                lineNumber = row.getIndex(); //DO NOT use i!!
            }
            //Ignore empty row
            if (row.size() < 1) continue;

            // The header may take one row or two. A row returning -2 or -1 is held in headerRow
            // and the next row is parsed together with it. Once the result is 0 the header is
            // closed and columnCount is fixed for every data row after it.
            if (!headerFinal) {
                if (headerRow == null) {
                    switch (columnInfo.parseHeader(row, horizontalOffset, sheetName, lineNumber)) {
                        case 0:
                        // Any code not listed below is treated like 0 and closes the header.
                        default:
                            headerFinal = true;
                            columnCount = columnInfo.getColumnCount();
                            break;
                        case -1: //Has documentation language header but no language name header found
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Header with documentation column found but NO language header. Skip this line."));
                            headerRow = row;
                            break;
                        case -2: //Normal header line found
                            headerRow = row;
                            break;
                        case -3: //Duplicate header line found
                            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Duplicate header column found. Check the sheet."));
                            return;
                    }
                } else {
                    // Two-row parse. A -3 aborts the sheet. Any other nonzero result drops the
                    // held row and parses the current row alone, so it can become the new first
                    // header row.
                    switch (columnInfo.parseHeader(headerRow, row, horizontalOffset, sheetName, lineNumber)) {
                        case 0:
                            headerFinal = true;
                            columnCount = columnInfo.getColumnCount();
                            break;
                        case -3: //Duplicate header line found
                            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Duplicate header column found. Check the sheet."));
                            return;
                        default:
                            switch (columnInfo.parseHeader(row, horizontalOffset, sheetName, lineNumber)) {
                                case -3: //Duplicate header line found
                                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Duplicate header column found. Check the sheet."));
                                    return;
                                case -1: //Has documentation language header but no language name header found
                                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Header with documentation column found but NO language header. Skip this line."));
                                    headerRow = row;
                                    break;
                                case -2: //Normal header line found
                                    headerRow = row;
                                    break;
                                default:
                                    headerFinal = true;
                                    columnCount = columnInfo.getColumnCount();
                                    break;
                            }
                    }
                }
                // Header rows never reach the data handling below.
                continue;
            }

            // A null result means the row could not be read into cells and is skipped.
            cells = readStringArray(horizontalOffset, columnCount, row, table, styleTable, sheetName, i);
            if (cells == null)
                continue;

            //Check exist column is specified
            boolean existSpecified = columnInfo.isExistSpecified(cells);

            //Process ignore comment line. If existSpecified is true, skip this procedure
            if (!existSpecified) {
                if (columnInfo.isSkipLine(cells)) {
                    continue;
                }
            }

            //Read definition file line
            String[] defaultValues = columnInfo.getDTSDefintion(cells);
            documentationInformation = columnInfo.getDocumentationInformation(cells);

            // Fixed positions in the definition array: 1 file type, 2 target namespace, 3 prefix,
            // 4 system id, 5 reference-from list, 6 elementFormDefault, 7 attributeFormDefault.
            String filetype = defaultValues[1];
            String systemId = defaultValues[4];
            String referenceFrom = defaultValues[5];
            // Splits on commas and spaces. "a.xsd, b.xsd" gives two entries, and an empty string
            // gives a zero-length array.
            StringTokenizer st = new StringTokenizer(referenceFrom, ", ");
            String[] referenceFromList = new String[st.countTokens()];
            j = 0;
            while (st.hasMoreTokens()) {
                String temp = st.nextToken();
                referenceFromList[j++] = temp.trim();
            }

            if ("XML Schema".equals(filetype)) {
                String targetnamespace = defaultValues[2];
                String prefix = defaultValues[3];
                String elementFormDefault = defaultValues[6];
                // Blank form-default cells fall back to "qualified" for elements and "unqualified"
                // for attributes.
                if (elementFormDefault == null) elementFormDefault = "qualified";
                String attributeFormDefault = defaultValues[7];
                if (attributeFormDefault == null) attributeFormDefault = "unqualified";

                if (systemId == null || systemId.length() == 0) {
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, horizontalOffset + columnInfo.getSystemIdColPos() + 1, "No systemid is set. Please specify."));
                }
                boolean isSameExist = false;
                XMLSchema theSchema = null;
                // A prefix seen before is reused only if namespace, absolute system id, both form
                // defaults and the exist state all match. In that case only the reference-from
                // wiring below is done for this row. Example: "a.xsd" and "./a.xsd" resolve to the
                // same URL against baseUri, so they count as equal.
                if ((theSchema = (XMLSchema) (schemasByPrefix.get(prefix))) != null) {
                    String originalNamespace = theSchema.getTargetNamespace();
                    String originalSysId = theSchema.getSystemId();
                    String originalAttrFormDefault = theSchema.getAttributeFormDefault();
                    String originalEleFormDefault = theSchema.getElementFormDefault();
                    if (isConsistentWithSpecified(theSchema, existSpecified)
                            && targetnamespace.equals(originalNamespace)
                            && URIUtils.toAbsoluteURLString(baseUri, systemId).equals(URIUtils.toAbsoluteURLString(baseUri, originalSysId))
                            && elementFormDefault.equals(originalEleFormDefault)
                            && attributeFormDefault.equals(originalAttrFormDefault)) {
                        isSameExist = true;
                    } else {
                        // Any mismatch with the earlier schema skips the whole row.
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Same target namespace or prefix schema already exists. Skip. Prefix = " + prefix + ", TargetNamespace = " + targetnamespace + ", Sysid = " + systemId));
                        continue;
                    }
                }
                // A reused schema skips the loading and creation block.
                XMLSchema schema = isSameExist ? theSchema : null;
                if (schema == null) {
                    boolean isLocal = false;
                    // For these namespaces the schema comes from the processor's built-in copy.
                    // systemId is then replaced with the canonical URL, which becomes the key
                    // later rows must use in their reference-from column. If loading fails, the
                    // row falls back to a locally defined schema.
                    if ("http://www.xbrl.org/2006/ref".equals(targetnamespace)) {
                        //Load XBRL International Reference Schema provided
                        XBRLProcessor processor = XWandUtils.createXBRLProcessor();
                        // Diagnostics from this processor are discarded. A failure shows up only
                        // as an exception.
                        processor.setErrorHandler(new SilentErrorHandler());
                        try {
                            schema = processor.getXBRLRef2006Schema(taxonomySet);
                            systemId = "http://www.xbrl.org/2006/ref-2006-02-27.xsd";
                        } catch (Exception ex) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Missed to load XBRL International Provided Reference Schema. Process as locally defined schema. Namespace = " + targetnamespace));
                            isLocal = true;
                        }
                    } else if ("http://www.xbrl.org/2004/ref".equals(targetnamespace)) {
                        //Reference 2004
                        //Load XBRL International Reference Schema provided
                        XBRLProcessor processor = XWandUtils.createXBRLProcessor();
                        processor.setErrorHandler(new SilentErrorHandler());
                        try {
                            schema = processor.getXBRLRefSchema(taxonomySet);
                            systemId = "http://www.xbrl.org/2004/ref-2004-08-10.xsd";
                        } catch (Exception ex) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Missed to load XBRL International Provided Reference Schema. Process as locally defined schema. Namespace = " + targetnamespace));
                            isLocal = true;
                        }
                    } else if ("http://xbrl.org/2005/xbrldt".equals(targetnamespace)) {
                        //Load XBRL International provided dimension schema
                        XBRLProcessor processor = XWandUtils.createXBRLProcessor();
                        processor.setErrorHandler(new SilentErrorHandler());
                        try {
                            schema = processor.getXBRLDimensionT2005Schema(taxonomySet);
                            systemId = "http://www.xbrl.org/2005/xbrldt-2005.xsd";
                        } catch (Exception ex) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Missed to load XBRL International Provided Reference Schema. Process as locally defined schema. Namespace = " + targetnamespace));
                            isLocal = true;
                        }
                    } else {
                        isLocal = true;
                    }

                    // With the exist column set, the schema is read from its location rather than
                    // built empty.
                    if (existSpecified) {
                        try {
                            // Skipped when a built-in schema was already obtained above.
                            if (schema == null) {
                                String absoluteSystemId = URIUtils.toAbsoluteURLString(baseUri, systemId);
                                Source source = null;
                                if (entityResolver != null) {
                                    source = entityResolver.resolveInputEntity(null, absoluteSystemId);
                                }
                                // Falls back to opening the URL directly when there is no resolver
                                // or it returns nothing.
                                if (source == null) {
                                    source = new StreamSource(absoluteSystemId);
                                }
                                Source ss[] = new Source[1];
                                ss[0] = XMLUtils.getDOMSource(source);
                                // The system id is set again on the DOM source so that relative
                                // includes and imports inside the file resolve against its
                                // absolute location.
                                ss[0].setSystemId(absoluteSystemId);
                                XBRLProcessor processor = XWandUtils.createXBRLProcessor();
                                processor.setErrorHandler(new SilentErrorHandler());
                                processor.setEntityResolver(this.entityResolver);
                                processor.importTaxonomySet(taxonomySet, processor.loadTaxonomySet(ss));
                                // The schema is looked up by the namespace from the row. If the
                                // file declares another namespace, nothing is found and the row is
                                // skipped below.
                                schema = taxonomySet.getXMLSchema(targetnamespace);
                                if (schema != null) {
                                    //Remove from primary schema list
                                    taxonomySet.removePrimarySchema(schema);
                                } else {
                                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Namespace and system id are unmatched. Namespace = " + targetnamespace + ", System Id = " + systemId));
                                }
                            }
                        } catch (Exception ex) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Missed to load Schema. Namespace = " + targetnamespace));
                        }
                        if (schema == null) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Missed to load Schema. Namespace = " + targetnamespace));
                            continue;
                        }
                        // Keeps a loaded schema from being replaced by an empty local one in the
                        // block below.
                        isLocal = false;
                        existDocList.add(schema);
                    }

                    // Locally defined schemas start empty, with the form defaults taken from the
                    // row.
                    if (schema == null || isLocal) {
                        try {
                            schema = createSchema(taxonomySet, systemId, targetnamespace);
                            schema.setElementFormDefault(elementFormDefault);
                            schema.setAttributeFormDefault(attributeFormDefault);
                        } catch (Exception ex) {
                            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage()));
                        }
                    }
                    // A new schema is rejected if its prefix is taken or its namespace already
                    // belongs to a registered schema.
                    isSameExist = (schemasByPrefix.get(prefix) != null || findSchemaByNamespace(targetnamespace) != null);
                    if (isSameExist) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Same target namespace or prefix schema already exists. Skip. Prefix = " + prefix + ", TargetNamespace = " + targetnamespace + ", Sysid = " + systemId));
                        continue;
                    }
                    try {
                        schema.putNamespacePrefix(targetnamespace, prefix);
                    } catch (XBRLDataException ex) {
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, horizontalOffset + columnInfo.getPrefixColPos() + 1, ex.getMessage()));
                    }
                    // Reference-from lookups use schemasBySystemId, keyed by the system id text as
                    // written in the row. For built-in schemas the key is the canonical URL. The
                    // first schema stored under a system id keeps the entry.
                    schemasByPrefix.put(prefix, schema);
                    if (schemasBySystemId.get(systemId) == null) {
                        schemasBySystemId.put(systemId, schema);
                    }

                }

                // If the referencing schema appeared earlier on the sheet, the link is made now.
                // Otherwise it is queued and settled after all rows are read. A blank column makes
                // the document primary.
                if (referenceFrom != null && referenceFrom.length() > 0) {
                    for (ii = 0; ii < referenceFromList.length; ii++) {
                        String referencing = referenceFromList[ii];
                        XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
                        if (ref == null) {
                            Object[] o = new Object[2];
                            o[0] = schema;
                            o[1] = referencing;
                            schemaRefs.add(o);
                        } else {
                            ref.addBaseSchema(schema);
                        }
                    }
                } else {
                    taxonomySet.addPrimarySchema(schema);
                }

                // Documentation cells are not stored for schemas. One non-empty entry is enough
                // for a single error on the row.
                for (j = 0; j < documentationInformation[0].length; j++) {
                    if (documentationInformation[1][j] != null && documentationInformation[1][j].length() > 0) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Found documentation for XML Schema file. These documentations are ignored."));
                        break;
                    }
                }

            } else if ("Definition Linkbase".equals(filetype)) {
                Linkbase linkbase = null;
                try {
                    // loadLinkbase returns null only when this system id was seen before with the
                    // opposite exist state. With the same state it returns the earlier linkbase,
                    // and this row adds to it.
                    linkbase = loadLinkbase(taxonomySet, systemId, existSpecified);
                    if (linkbase == null) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Same linkbase already exists. Skip. systemid='" + systemId + "'"));
                        continue;
                    }
                } catch (XBRLDataException ex) {
                    //systemid is invalid
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage() + " Invalid systemid='" + systemId + "'"));
                }
                try {
                    addDocumentations(linkbase, documentationInformation, sheetName, lineNumber);
                } catch (XBRLDataException ex) {
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage()));
                }
                // Each linkbase kind has its own table keyed by system id. A later row with the
                // same id overwrites the entry.
                definitionLinkbases.put(systemId, linkbase);

                if (referenceFrom != null && referenceFrom.length() > 0) {
                    for (ii = 0; ii < referenceFromList.length; ii++) {
                        String referencing = referenceFromList[ii];
                        XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
                        if (ref == null) {
                            Object[] o = new Object[2];
                            o[0] = linkbase;
                            o[1] = referencing;
                            definitionRefs.add(o);
                        } else {
                            // The type code used here must match the one used for the same kind in
                            // the deferred pass after the loop.
                            ref.addLinkbase((short) 3, linkbase);
                        }
                    }
                } else {
                    taxonomySet.addPrimaryLinkbase((short) 3, linkbase);
                }
            } else if ("Presentation Linkbase".equals(filetype)) {
                Linkbase linkbase = null;
                try {
                    linkbase = loadLinkbase(taxonomySet, systemId, existSpecified);
                    if (linkbase == null) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Same linkbase already exists. Skip. systemid='" + systemId + "'"));
                        continue;
                    }
                } catch (XBRLDataException ex) {
                    //systemid is invalid
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage() + " Invalid systemid='" + systemId + "'"));
                }
                try {
                    addDocumentations(linkbase, documentationInformation, sheetName, lineNumber);
                } catch (XBRLDataException ex) {
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage()));
                }
                groupKeyMap.put(systemId, linkbase);

                if (referenceFrom != null && referenceFrom.length() > 0) {
                    for (ii = 0; ii < referenceFromList.length; ii++) {
                        String referencing = referenceFromList[ii];
                        XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
                        if (ref == null) {
                            Object[] o = new Object[2];
                            o[0] = linkbase;
                            o[1] = referencing;
                            presentationRefs.add(o);
                        } else {
                            ref.addLinkbase((short) 1, linkbase);
                        }
                    }
                } else {
                    taxonomySet.addPrimaryLinkbase((short) 1, linkbase);
                }

            } else if ("Calculation Linkbase".equals(filetype)) {
                Linkbase linkbase = null;
                try {
                    linkbase = loadLinkbase(taxonomySet, systemId, existSpecified);
                    if (linkbase == null) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Same linkbase already exists. Skip. systemid='" + systemId + "'"));
                        continue;
                    }
                } catch (XBRLDataException ex) {
                    //systemid is invalid
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage() + " Invalid systemid='" + systemId + "'"));
                }
                try {
                    addDocumentations(linkbase, documentationInformation, sheetName, lineNumber);
                } catch (XBRLDataException ex) {
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage()));
                }
                calculationLinkbases.put(systemId, linkbase);

                if (referenceFrom != null && referenceFrom.length() > 0) {
                    for (ii = 0; ii < referenceFromList.length; ii++) {
                        String referencing = referenceFromList[ii];
                        XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
                        if (ref == null) {
                            Object[] o = new Object[2];
                            o[0] = linkbase;
                            o[1] = referencing;
                            calcAndGenericRefs.add(o);
                        } else {
                            ref.addLinkbase((short) 2, linkbase);
                        }
                    }
                } else {
                    taxonomySet.addPrimaryLinkbase((short) 2, linkbase);
                }
            } else if ("Generic Label".equals(filetype)) {
                Linkbase linkbase = null;
                try {
                    linkbase = loadLinkbase(taxonomySet, systemId, existSpecified);
                    if (linkbase == null) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Same linkbase already exists. Skip. systemid='" + systemId + "'"));
                        continue;
                    }
                } catch (XBRLDataException ex) {
                    //systemid is invalid
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage() + " Invalid systemid='" + systemId + "'"));
                }
                try {
                    addDocumentations(linkbase, documentationInformation, sheetName, lineNumber);
                } catch (XBRLDataException ex) {
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage()));
                }
                genericLabelLinkbases.put(systemId, linkbase);

                if (referenceFrom != null && referenceFrom.length() > 0) {
                    for (ii = 0; ii < referenceFromList.length; ii++) {
                        String referencing = referenceFromList[ii];
                        XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
                        if (ref == null) {
                            Object[] o = new Object[2];
                            o[0] = linkbase;
                            o[1] = referencing;
                            calcAndGenericRefs.add(o);
                        } else {
                            ref.addLinkbase((short) 0, linkbase);
                        }
                    }
                } else {
                    taxonomySet.addPrimaryLinkbase((short) 0, linkbase);
                    // Only generic label linkbases without a reference-from entry are recorded in
                    // entityMap.
                    entityMap.put(systemId, linkbase);
                }
            } else if ("Label Linkbase".equals(filetype)) {
                Linkbase linkbase = null;
                try {
                    linkbase = loadLinkbase(taxonomySet, systemId, existSpecified);
                    if (linkbase == null) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Same linkbase already exists. Skip. systemid='" + systemId + "'"));
                        continue;
                    }
                } catch (XBRLDataException ex) {
                    //systemid is invalid
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage() + " Invalid systemid='" + systemId + "'"));
                }
                try {
                    addDocumentations(linkbase, documentationInformation, sheetName, lineNumber);
                } catch (XBRLDataException ex) {
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage()));
                }
                labelLinkbases.put(systemId, linkbase);

                if (referenceFrom != null && referenceFrom.length() > 0) {
                    for (ii = 0; ii < referenceFromList.length; ii++) {
                        String referencing = referenceFromList[ii];
                        XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
                        if (ref == null) {
                            Object[] o = new Object[2];
                            o[0] = linkbase;
                            o[1] = referencing;
                            labelRefs.add(o);
                        } else {
                            ref.addLinkbase((short) 4, linkbase);
                        }
                    }
                } else {
                    taxonomySet.addPrimaryLinkbase((short) 4, linkbase);
                    // Only label linkbases without a reference-from entry are recorded in
                    // contextMap.
                    contextMap.put(systemId, linkbase);
                }
            } else if ("Reference Linkbase".equals(filetype)) {
                Linkbase linkbase = null;
                try {
                    linkbase = loadLinkbase(taxonomySet, systemId, existSpecified);
                    if (linkbase == null) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Same linkbase already exists. Skip. systemid='" + systemId + "'"));
                        continue;
                    }
                } catch (XBRLDataException ex) {
                    //systemid is invalid
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage() + " Invalid systemid='" + systemId + "'"));
                }
                try {
                    addDocumentations(linkbase, documentationInformation, sheetName, lineNumber);
                } catch (XBRLDataException ex) {
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage()));
                }
                linkbasesBySysId.put(systemId, linkbase);

                if (referenceFrom != null && referenceFrom.length() > 0) {
                    for (ii = 0; ii < referenceFromList.length; ii++) {
                        String referencing = referenceFromList[ii];
                        XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
                        if (ref == null) {
                            Object[] o = new Object[2];
                            o[0] = linkbase;
                            o[1] = referencing;
                            referenceRefs.add(o);
                        } else {
                            ref.addLinkbase((short) 5, linkbase);
                        }
                    }
                } else {
                    taxonomySet.addPrimaryLinkbase((short) 5, linkbase);
                    // Only reference linkbases without a reference-from entry are recorded in
                    // columnIndexes.
                    columnIndexes.put(systemId, linkbase);
                }
            } else {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Unknown/Not recommended file type found. Skip process. Specified file type=" + filetype));
            }
        }
        // Reached when every non-empty row was consumed as a header row, so no data row was
        // processed.
        if (!headerFinal) {
            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find header line. Check the sheet."));
        }
        // Second pass for forward references, once every schema on the sheet is known. A target
        // that is still unknown is reported, and the document becomes primary so it stays in the
        // taxonomy set.
        for (i = 0; i < schemaRefs.size(); i++) {
            Object[] o = (Object[]) (schemaRefs.get(i));
            XMLSchema s = (XMLSchema) o[0];
            String referencing = (String) o[1];
            XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
            if (ref == null) {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Reference From must be schema file list in this application. Set the schema file as primary schema. Schema sysid = " + s.getSystemId() + ", referencing sysid = " + referencing));
                taxonomySet.addPrimarySchema(s);
            } else {
                ref.addBaseSchema(s);
            }
        }
        for (i = 0; i < definitionRefs.size(); i++) {
            Object[] o = (Object[]) (definitionRefs.get(i));
            Linkbase l = (Linkbase) o[0];
            String referencing = (String) o[1];
            XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
            if (ref == null) {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Reference From must be schema file list in this application. Set the definition linkbase as primary linkbase. linkbaseSys = " + l.getSystemId() + ", referencing sysid = " + referencing));
                taxonomySet.addPrimaryLinkbase((short) 3, l);
            } else {
                ref.addLinkbase((short) 3, l);
            }
        }
        for (i = 0; i < presentationRefs.size(); i++) {
            Object[] o = (Object[]) (presentationRefs.get(i));
            Linkbase l = (Linkbase) o[0];
            String referencing = (String) o[1];
            XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
            if (ref == null) {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Reference From must be schema file list in this application. Set the presentation linkbase as primary linkbase. linkbaseSys = " + l.getSystemId() + ", referencing sysid = " + referencing));
                taxonomySet.addPrimaryLinkbase((short) 1, l);
            } else {
                ref.addLinkbase((short) 1, l);
            }
        }
        for (i = 0; i < calcAndGenericRefs.size(); i++) {
            Object[] o = (Object[]) (calcAndGenericRefs.get(i));
            Linkbase l = (Linkbase) o[0];
            String referencing = (String) o[1];
            XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
            if (ref == null) {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Reference From must be schema file list in this application. Set the calculation linkbase as primary linkbase. linkbaseSys = " + l.getSystemId() + ", referencing sysid = " + referencing));
                taxonomySet.addPrimaryLinkbase((short) 2, l);
            } else {
                ref.addLinkbase((short) 2, l);
            }
        }
        for (i = 0; i < labelRefs.size(); i++) {
            Object[] o = (Object[]) (labelRefs.get(i));
            Linkbase l = (Linkbase) o[0];
            String referencing = (String) o[1];
            XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
            if (ref == null) {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Reference From must be schema file list in this application. Set the label linkbase as primary linkbase. linkbaseSys = " + l.getSystemId() + ", referencing sysid = " + referencing));
                taxonomySet.addPrimaryLinkbase((short) 4, l);
            } else {
                ref.addLinkbase((short) 4, l);
            }
        }
        for (i = 0; i < referenceRefs.size(); i++) {
            Object[] o = (Object[]) (referenceRefs.get(i));
            Linkbase l = (Linkbase) o[0];
            String referencing = (String) o[1];
            XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
            if (ref == null) {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Reference From must be schema file list in this application. Set the reference linkbase as primary linkbase. linkbaseSys = " + l.getSystemId() + ", referencing sysid = " + referencing));
                taxonomySet.addPrimaryLinkbase((short) 5, l);
            } else {
                ref.addLinkbase((short) 5, l);
            }
        }
    }

    /**
     * Find out or create new linkbase and return.
     * @param taxonomySet TaxonomySet instance to use
     * @param systemId system id of linkbase
     * @param specified true if the exist column is specified
     * @return loaded or created linkbase, or null if an existing linkbase does not match the flag
     */
    private Linkbase loadLinkbase(TaxonomySet taxonomySet, String systemId, boolean specified) {
        // keyedMap is shared by every linkbase kind and keyed by raw system id. Two rows of
        // different kinds with the same system id get the same Linkbase object.
        Linkbase linkbase = null;
        linkbase = (Linkbase) (keyedMap.get(systemId));
        if (linkbase == null) {
            //Create new linkbase
            linkbase = createLinkbase(taxonomySet, systemId);
            keyedMap.put(systemId, linkbase);
            // Recording the exist state on first creation is what later rows with this system id
            // are checked against.
            if (specified) {
                //Register to loaded list
                existDocList.add(linkbase);
            }
        } else if (!isConsistentWithSpecified(linkbase, specified)) {
            return null;
        }
        return linkbase;
    }

    /**
     * Checks whether the document's presence in the existing document list agrees with the exist flag.
     * @param document taxonomy XMLSchema or Linkbase to compare
     * @param specified true if the exist column is specified, otherwise false
     */
    private boolean isConsistentWithSpecified(XBRLDocument document, boolean specified) {
        // Returns true when the exist flag agrees with membership in existDocList: present and
        // flagged, or absent and not flagged. A null document always agrees.
        if (document == null) {
            return true;
        } else if (existDocList.contains(document) && specified) {
            return true;
        } else if (!existDocList.contains(document) && !specified) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates a new label locator under parent whose label is unique within that parent. Labels
     * used so far are kept per parent in arcCache.
     */
    private LabelLocator createUniqueLabelLocator(XLinkDecl parent, Label resource, ElementDecl element) {
        Hashtable map = (Hashtable) (arcCache.get(parent));
        if (map == null) {
            map = new Hashtable();
            arcCache.put(parent, map);
        }
        String str = LinkbaseUtils.createLocatorLabel((short) 4, parent, null, element, resource, null, defaultValueResolver, null);
        String lbl = str;
        LabelLocator label = (LabelLocator)(map.get(lbl));
        // On a clash, suffixes are tried from 2 upward until a free label is found. Example: with
        // "x" and "x_2" taken, the new label is "x_3".
        if(label != null) {
            int j = 2;
            while(label != null) {
                lbl = new StringBuffer().append(str).append('_').append(j++).toString();
                label = (LabelLocator)(map.get(lbl));
            }
        }
        // A new locator is always created; an existing locator with the same base label is never
        // returned.
        label = parent.createLabelLocator();
        label.setLabel(lbl);
        map.put(lbl, label);
        return label;
    }

    /**
     * Same scheme as createUniqueLabelLocator, but for reference locators, with the per-parent
     * labels kept in mapping.
     */
    private ReferenceLocator createUniqueReferenceLocator(XLinkDecl parent, Reference resource, ElementDecl element) {
        Hashtable map = (Hashtable) (mapping.get(parent));
        if (map == null) {
            map = new Hashtable();
            mapping.put(parent, map);
        }
        String str = LinkbaseUtils.createLocatorLabel((short) 5, parent, null, element, resource, null, defaultValueResolver, null);
        String lbl = str;
        ReferenceLocator reference = (ReferenceLocator)(map.get(lbl));
        // Tries "_2", "_3" and so on after the base label until one is unused under this parent.
        if(reference != null) {
            int j = 2;
            while(reference != null) {
                lbl = new StringBuffer().append(str).append('_').append(j++).toString();
                reference = (ReferenceLocator)(map.get(lbl));
            }
        }
        reference = parent.createReferenceLocator();
        reference.setLabel(lbl);
        map.put(lbl, reference);
        return reference;
    }
}
