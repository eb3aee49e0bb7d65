package com.belnonex.xml.xbrl.frta;

import com.belnonex.xml.xbrl.frta.util.ArcOverrideChecker;
import com.belnonex.xml.xbrl.frta.util.NamespaceURINormalizeChecker;
import com.belnonex.xml.xbrl.frta.util.PrefferedLabelChecker;
import com.belnonex.xml.xbrl.frta.util.XBRLStandardURIBag;
import com.belnonex.xml.xbrl.frta.util.XMLDocumentManager;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Stack;

/**
 * Validator class for FRTA(Financial Reporting Taxonomies Architecture).
 */
public class FRTAValidator {

    private boolean enableTrimLabelCompare = false;

    /** XBRL standard URI Bag */
    public static final XBRLStandardURIBag standardUriSet = new XBRLStandardURIBag();

    private FRTAMessageReporter messageReporter = null;
    private final FRTAExceptionList exceptionList;
    private final XMLDocumentManager documentManager = new XMLDocumentManager();
    private final NamespaceURINormalizeChecker namespaceUriChecker = new NamespaceURINormalizeChecker();
    private PrefferedLabelChecker labelChecker;
    private ArcOverrideChecker arcOverrideChecker = null;
    private LinkRoleRegistryDataModel linkRoleRegistry = null;

    private boolean checkPrimarySchemas(TaxonomySet taxSys,
                                        HashSet nonInstanceElementDeclSet) {
        XBRLDocumentList primarySchemas = taxSys.getPrimarySchemas();
        // Each primary schema starts with an empty path stack. The first failing schema ends the
        // check, and an empty list passes.
        for (int i = 0; i < primarySchemas.size(); i++) {
            if (!(checkSchemaRecursive(
                    (XMLSchema)primarySchemas.get(i),
                    nonInstanceElementDeclSet,
                    new Stack() )  ) )
                return false;
        }
        return true;
    }

    /**
     * check that every item and tuple declaration of the schema, its included
     * schemas and its non-XBRL base schemas is contained in the given set.
     */
    private boolean checkSchemaRecursive(XMLSchema schema,
                                         HashSet nonInstanceElementDeclSet,
                                         Stack checkingSchemaStack) {
        // The stack holds only the schemas on the current include/base path. A path that cycles
        // back to one of them ends that branch as passing. A schema reached by two separate paths
        // is checked again each time.
        if(checkingSchemaStack.contains(schema) )
            return true;
        // Pushed before the try so that the pop in finally always matches it, including after the
        // early returns inside.
        checkingSchemaStack.push(schema);
        try {
            final String ruleId = "3.2.4";
            final String msg = "A DTS SHOULD provide parent-child presentation relationships intended for users of the taxonomy.";
            // Schemas in an XBRL standard namespace pass without their declarations, includes or
            // bases being examined.
            if(standardUriSet.isXBRLNamespaceURI(schema.getTargetNamespace() ) )
                return true;
            ElementDeclList eds = schema.getElementDecls();
            // every item or tuple declaration must be in the set
            for (int i = 0; i < eds.size(); i++) {
                ElementDecl ed = eds.get(i);
                // Only item and tuple declarations must be in the set; other element declarations
                // are ignored.
                if (ed.isItemDecl() || ed.isTupleDecl() ) {
                    if (!nonInstanceElementDeclSet.contains(ed) ) {
                        return false;
                    }
                }
            }
            // check all included children
            XBRLDocumentList includeSchemas = schema.getIncludedSchemas();
            for (int i = 0; i < includeSchemas.size(); i++) {
                if(!checkSchemaRecursive(
                        (XMLSchema) includeSchemas.get(i),
                        nonInstanceElementDeclSet,
                        checkingSchemaStack) )
                    return false;
            }
            // check all base schemas
            XBRLDocumentList bases = schema.getBaseSchemas();
            for (int i = 0; i < bases.size(); i++) {
                XMLSchema base = (XMLSchema) bases.get(i);
                // ignore instance, linkbase, xlink schemas
                if(    "http://www.xbrl.org/2003/instance".equals(base.getTargetNamespace() )
                    || "http://www.xbrl.org/2003/linkbase".equals(base.getTargetNamespace() )
                    || "http://www.xbrl.org/2003/XLink".equals(base.getTargetNamespace() ) 
                    || "http://www.w3.org/1999/xlink".equals(base.getTargetNamespace() ) )
                    continue;
                if(!checkSchemaRecursive(base, nonInstanceElementDeclSet, checkingSchemaStack) )
                    return false;
            }
            return true;
        }
        finally {
            checkingSchemaStack.pop();
        }
    }

    // FRTA 4.3.1
    /**
     * (FRTA rule 4.3.1) persisting taxonomies MUST use an XBRL International style targetNamespace. <br>
     * use {@link #namespaceUriChecker} to check targetNamespace
     */
    public boolean checkTargetNamespace4_3_1(XMLSchema schema) {
        String ruleId = "4.3.1";
        String msg = "Persisting taxonomies MUST use a targetNamespace that is an XBRL International style URI for all final versions of their taxonomies.";

        String tns = schema.getTargetNamespace();
        // A schema without a targetNamespace is reported with index 1 but still returns true, so
        // it is not counted as failing.
        if(tns == null ) {
            Object[] params = new Object[1];
            params[0] = new Integer(1);
            reportError(new FRTAException(ruleId, msg, "No targetnamespace specified. Skip the test.", params, schema,
                    (short) 1) , msg, ruleId);
            return true;
        }
        if (!namespaceUriChecker.checkTargetNamesapce(tns) ) {
            Object[] params = new Object[2];
            params[0] = new Integer(2);
            params[1] = tns;
            reportError(new FRTAException(ruleId, msg, "targetNamespace=" + tns + "\'", params, schema,
                    (short) 1), msg, ruleId);
            return false;
        }
        return true;
    }

    /**
     * (FRTA rule 4.3.4) check convention for taxonomy file names:
     * the file name starts with the namespace prefix of the owner schema's
     * targetNamespace, followed by '-', a yyyy-MM-dd date and the suffix
     * for the kind of document.
     * 
     * @param  xmlDoc document whose file name is checked
     * @param  desc kind of document (schema or linkbase type)
     * @return true if it is OK
     */
    public boolean checkTaxonomyFileNames4_3_4(XBRLDocument xmlDoc, short desc) {
        String ruleId = "4.3.4";
        String msg = "Taxonomy file names SHOULD use the recommended namespace prefix and identifying date in their names.";

        String comment = "";
        boolean isOK = true;

        // Without an owner schema there is no namespace prefix to compare against, so the document
        // passes without a report.
        XMLSchema owner = this.arcOverrideChecker.getOwnerSchema(xmlDoc);
        if (owner == null)
            return isOK;
        String ns = owner.getTargetNamespace();
        String fnamef = xmlDoc.getSystemId();
        if (fnamef == null)
            fnamef = "";
        {
            // Keeps the part after the last '/', or failing that after the last '\\'. For example,
            // "file:/tax/abc-2005-01-01.xsd" becomes "abc-2005-01-01.xsd". A separator at index 0
            // or at the very end is not used for splitting.
            int k = fnamef.lastIndexOf("/");
            if (k > 0 && k < fnamef.length() - 1) {
                fnamef = fnamef.substring(k + 1);
            }
            else {
                k = fnamef.lastIndexOf("\\");
                if (k > 0 && k < fnamef.length() - 1) {
                    fnamef = fnamef.substring(k + 1);
                }
            }
        }
        String fname = fnamef;

        if (ns == null)
            ns = "";
        String rpfx = owner.getNamespacePrefix(ns);
        Object[] params = null;

        // A missing prefix becomes "", which every name starts with, so only the '-', the date and
        // the suffix are then checked.
        if (rpfx == null || rpfx.length() == 0) {
            rpfx = "";
        }

        if (!fname.startsWith(rpfx)) {
            comment = "Filename should start with default namespace prefix \'"
                    + rpfx + "\'. Check filename=\'" + fnamef + "\'";
            params = new Object[3];
            // params[0] identifies which message variant applies, and the remaining entries fill
            // that message.
            params[0] = new Integer(1); //index
            params[1] = rpfx; // rule namespace prefix
            params[2] = fnamef; // filename
            isOK = false;
        }
        else {
            int suffixLength = 15;
            // With an empty prefix, 15 is the length of "-2005-01-01.xsd", the shortest name
            // holding '-', a yyyy-MM-dd date and ".xsd". The second test leaves at least one
            // character after the prefix, so charAt(0) below cannot fail.
            if (fname.length() < suffixLength || fname.length() <= rpfx.length()) {
                // too short to hold the date info after the prefix
                comment = "Filename should have dates info after default namespace prefix \'"
                        + rpfx + "\'. Check filename=\'" + fnamef + "\'";
                params = new Object[3];
                params[0] = new Integer(2); //index
                params[1] = rpfx; // rule namespace prefix
                params[2] = fnamef; // filename
                isOK = false;
            }
            else {
                fname = fname.substring(rpfx.length());
            }
        }

        if (isOK) {
            if (fname.charAt(0) != '-') {
                comment = "Filename should have \'-\'  after default namespace prefix \'"
                        + rpfx + "\'. Check filename=\'" + fnamef + "\'";
                params = new Object[3];
                params[0] = new Integer(3); //index
                params[1] = rpfx; // rule namespace prefix
                params[2] = fnamef; // filename
                isOK = false;
            }
            else {
                fname = fname.substring(1);
            }

        }

        //yyyy-mm-dd
        if (isOK) {
            int dateformatLength = 10;
            if (fname.length() >= dateformatLength) {
                String datestr = fname.substring(0, dateformatLength);
                ParsePosition pp = new ParsePosition(0);
                SimpleDateFormat sslash = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them over. With a ParsePosition, parse returns null on failure rather than
                // throwing.
                sslash.setLenient(false);
                sslash.applyPattern("yyyy-MM-dd");
                Date sdate = sslash.parse(datestr, pp);

                if (sdate == null) {
                    comment = "Filename should have dates after default namespace prefix \'"
                            + rpfx + "\'. Check filename=\'" + fnamef + "\'";
                    params = new Object[3];
                    params[0] = new Integer(4); //index
                    params[1] = rpfx; // rule namespace prefix
                    params[2] = fnamef; // filename
                    isOK = false;
                }
                else {
                    fname = fname.substring(dateformatLength);
                }
            }
            else {
                comment = "Filename should have dates after default namespace prefix \'"
                        + rpfx + "\'. Check filename=\'" + fnamef + "\'";
                params = new Object[3];
                params[0] = new Integer(4); //index
                params[1] = rpfx; // rule namespace prefix
                params[2] = fnamef; // filename
                isOK = false;
            }
        }

        // suffix by kind of document
        if (isOK) {
            // desc selects the expected suffix: 0 schema, 1 definition, 2 calculation, 3
            // presentation, 4 reference, 5 label linkbase.
            switch (desc) {
                case 0:
                    // After the date, a schema file name must be exactly ".xsd".
                    if (!".xsd".equals(fname) ) {
                        comment = "Filename should have \'.xsd\' suffix for taxonomy schema. Check filename=\'"
                            + fnamef + "\'";
                        params = new Object[2];
                        params[0] = new Integer(5); //index
                        params[1] = fnamef; // filename
                        isOK = false;
                    }
                    break;
                case 1:
                    comment = checkLinkbaseFileName(fname, "definition", fnamef);
                    if (comment != null) {
                        params = new Object[3];
                        params[0] = new Integer(11); //index
                        params[1] = fname; // rest of filename after the date
                        params[2] = fnamef; // filename
                        isOK = false;
                    }
                    break;
                case 2:
                    comment = checkLinkbaseFileName(fname, "calculation", fnamef);
                    if (comment != null) {
                        params = new Object[3];
                        params[0] = new Integer(11); //index
                        params[1] = fname; // rest of filename after the date
                        params[2] = fnamef; // filename
                        isOK = false;
                    }
                    break;
                case 3:
                    comment = checkLinkbaseFileName(fname, "presentation", fnamef);
                    if (comment != null) {
                        params = new Object[3];
                        params[0] = new Integer(11); //index
                        params[1] = fname; // rest of filename after the date
                        params[2] = fnamef; // filename
                        isOK = false;
                    }
                    break;
                case 4:
                    comment = checkLinkbaseFileName(fname, "reference", fnamef);
                    if (comment != null) {
                        params = new Object[3];
                        params[0] = new Integer(11); //index
                        params[1] = fname; // rest of filename after the date
                        params[2] = fnamef; // filename
                        isOK = false;
                    }
                    break;
                case 5:
                    int labelLength = 10;
                    int strLength = fname.length();
                    // Names shorter than "-label.xml" pass only as the exact short form
                    // "-lab.xml".
                    if (strLength < labelLength) {
                        if( ! "-lab.xml".equals(fname) ) {
                            comment = "Filename should end with \'-label{-language}{-qualifier}*.xml\'"
                                + " suffix for taxonomy schema. Check filename=\'" + fnamef + "\'";
                            params = new Object[2];
                            params[0] = new Integer(6); //index
                            params[1] = fnamef; // filename
                            isOK = false;
                        }
                        break;
                    }
                    if (strLength == labelLength) {
                        if( ! "-label.xml".equals(fname) )  {
                            comment = "Filename should end with \'-label{-language}{-qualifier}*.xml\'"
                                + " suffix for taxonomy schema. Check filename=\'"
                                + fnamef + "\'";
                            params = new Object[2];
                            params[0] = new Integer(7); //index
                            params[1] = fnamef; // filename
                            isOK = false;
                        }
                        break;
                    } // end of filename length is 10
                    if( (fname.startsWith("-label") && fname.endsWith(".xml") )
                            || (fname.startsWith("-lab") && fname.endsWith(".xml") ) ) {
                        // mid always starts at index 6, after "-label", even for names that begin
                        // with "-lab". Because fname is longer than 10 here and ends with ".xml",
                        // mid has at least one character. For "-label-en.xml" mid is "-en". For
                        // "-labels.xml" mid is "s", the only single-character value accepted.
                        String mid = fname.substring(6, fname.length()-4);
                        if( mid.length() == 1) {
                            if(mid.charAt(0) != 's') {
                                comment = "Filename should have \'-\'  after \'-label\'"
                                    + " rather than`" + mid.charAt(0) + "`. Check filename=\'"
                                    + fnamef + "\'";
                                params = new Object[3];
                                params[0] = new Integer(9); // index
                                params[1] = new Character(mid.charAt(0) ); // offending character
                                params[2] = fnamef; // filename
                                isOK = false;
                            }
                            break;
                        }
                        if(mid.charAt(0) != '-') {
                            comment = "Filename should have \'-\'  after \'-label\'"
                                + " rather than`" + mid.charAt(0) + "`. Check filename=\'"
                                + fnamef + "\'";
                            params = new Object[3];
                            params[0] = new Integer(10); // index
                            params[1] = new Character(mid.charAt(0) ); // offending character
                            params[2] = fnamef; // filename
                            isOK = false;
                        }
                        break;
                    }
                    comment = "Filename should end with \'-label{-language}{-qualifier}*.xml\'"
                        + " suffix for taxonomy schema. Check filename=\'"
                        + fnamef + "\'";
                    params = new Object[2];
                    params[0] = new Integer(8); // index
                    params[1] = fnamef; // filename
                    isOK = false;
                    break;
                // Any other desc value passes once the prefix, '-' and date are valid, with no
                // suffix check and no report.
                default:
                    if (isOK)
                        return true;
                    break;
            }
        }
        if (!isOK) {
            reportError(new FRTAException(ruleId, msg, comment, params, xmlDoc, (short) 2), msg,
                    ruleId);
        }
        return isOK;

    }

    /**
     * Returns null when the rest of the file name after the date is accepted for the linkbase
     * kind, otherwise the message to report. fKindStr needs at least three characters for the
     * abbreviated form.
     */
    private String checkLinkbaseFileName(String fname, String fKindStr,
                                         String orgFileName) {
        String comment = null;
        boolean isPass = false;

        // length of '-' + kind + '.xml'
        int linkLength = fKindStr.length() + 5;
        int strLength = fname.length();
        if (strLength < linkLength) {
            /*short compare*/
            if (("-" + fKindStr.substring(0, 3) + ".xml").equals(fname)
                    || (fname.startsWith("-" + fKindStr.substring(0, 3) + "-") && fname.endsWith(".xml"))) {
                isPass = true;
            }
        }
        else if (strLength == linkLength) {
            if (("-" + fKindStr + ".xml").equals(fname)
                    || (fname.startsWith("-" + fKindStr.substring(0, 3) + "-") && fname.endsWith(".xml"))) {
                isPass = true;
            }
        }
        else {
            if ((fname.startsWith("-" + fKindStr + "-") && fname.endsWith(".xml"))
                    || (fname.startsWith("-" + fKindStr.substring(0, 3) + "-") && fname.endsWith(".xml"))) {
                // qual is the text between "-" + kind and ".xml". For "-definition-en.xml" it is
                // substring(11, 14), which is "-en". A length of 1 occurs only when fname is
                // exactly one character longer than "-" + kind + ".xml", and such names are
                // rejected.
                String qual = fname.substring(fKindStr.length() + 1,
                        fname.length() - 4);
                if (qual.length() != 1) {
                    isPass = true;
                }
            }
        }
        if (!isPass) {
            comment = "Filename should end with \'-{linkbaseType}{-qualifier}*.xml\'"
                    + " suffix for " + fKindStr + " linkbase. Check filename=\'" + orgFileName + "\'";
        }
        return comment;
    }

    /**
     * (FRTA rule 3.1.8) 
     * Each extended-type link MUST have a nonempty role attribute.
     * 
     * @param linkbase object to be checked
     * @return true-pass false-violation
     */
    public boolean checkXLinkDeclEmptyRole3_1_8(Linkbase linkbase) {
        final String ruleId = "3.1.8";
        final String msg = "Each extended-type link MUST have a nonempty role attribute.";
        XLinkDeclList linkList = linkbase.getXLinkDecls();
        // Stops at the first link with an empty role, so a linkbase produces at most one report.
        for (int i = 0; i < linkList.size(); i++) {
            if(linkList.get(i).getRole().length() == 0  ) {
                Object[] params = new Object[1];
                params[0] = linkbase.getSystemId();
                reportError(new FRTAException(ruleId, msg, "Linkbase Sysid=" + linkbase.getSystemId() + "\'", params,
                        linkbase, (short) 1), msg, ruleId);
                return false;
            }
        }
        return true;
    }

    /**
     * class for string.
     */
    private class StringContainer {
        String str = "";
    }

    /**
     * Handler class for receiving FRTA message and report it.
     */
    private class FRTAHandlerToMessageReporter implements FRTAValidationHandler {
        /**
         * Processing errors only go to standard output. They are not added to the exception list
         * or passed to the message reporter.
         */
        public void processError(FRTAException e) {
            System.out.println(e.getMessage() );
        }

        /**
         * MUST, SHOULD and MAY violations are handled identically: each is added to the exception
         * list and passed to the message reporter, whichever of the two is present.
         */
        public void mustViolation(FRTAException e) {
            if (exceptionList != null) {
                exceptionList.addException(e);
            }
            if (messageReporter != null) {
                messageReporter.frtaMessage(e.getMessage() );
            }
        }

        public void shouldViolation(FRTAException e) {
            if (exceptionList != null) {
                exceptionList.addException(e);
            }
            if (messageReporter != null) {
                messageReporter.frtaMessage(e.getMessage() );
            }
        }

        public void mayViolation(FRTAException e) {
            if (exceptionList != null) {
                exceptionList.addException(e);
            }
            if (messageReporter != null) {
                messageReporter.frtaMessage(e.getMessage() );
            }
        }
    }

    /**
     * do FRTA check for taxonomy set
     * 
     * @param taxonomySet -- taxonomy set to check
     */
    public void run(TaxonomySet taxonomySet) {
        checkFRTAConformance(taxonomySet);
        // Clears cached documents after each run so that the next taxonomy set does not reuse
        // them.
        documentManager.clearCache();
    }

    /** get entity resolver for resolving xml entity */
    public XBRLEntityResolver getEntityResolver() {
        return documentManager.getEntityResolver();
    }

    /** set entity resolver for resolving xml entity */
    public void setEntityResolver(XBRLEntityResolver resolver) {
        this.documentManager.setEntityResolver(resolver);
    }
}
