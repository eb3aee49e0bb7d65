/*
 * Builds a DocumentInformation from an XBRL instance by reading flag and setting items stored in
 * the instance itself. For each statement ID from DocumentInformationConstants,
 * createStatementInformation checks the statement's disclosure and financial-statements flags and
 * validates its label link role. It then builds one DocumentColumnInformationImpl per flagged
 * column from that column's link-role and context-ID items. Problems are appended to the shared
 * exceptionList instead of being thrown; createDocumentInformation then hands the list to the
 * error handler and throws if any entry is not LEVEL_WARNING. Because exceptionList is an instance
 * field cleared at the start of each run, concurrent calls on one creator would mix their errors.
 */
package com.belnonex.xml.xbrl.edinet2008.report.impl;

import com.belnonex.xml.xbrl.edinet2008.report.DocumentColumnInformation;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentStatementInformation;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionErrorHandler;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.edinet2008.report.res.ReportDefinitionMessageCreator;
import com.belnonex.xml.xbrl.edinet2008.report.util.ConsoleReportDefinitionErrorHandler;
import com.belnonex.xml.xbrl.edinet2008.report.util.DocumentInformationConstants;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DocumentInformationCreator {
    /**
     * Receives progress messages, collected errors and the final fatal exception, and writes to
     * the console by default. When set to null, nothing is reported, but a fatal exception is
     * still thrown to the caller.
     */
    private ReportDefinitionErrorHandler errorHandler =
            new ConsoleReportDefinitionErrorHandler();
    /**
     * Holds the ReportDefinitionException objects gathered during one createDocumentInformation
     * call, in the order found. Statement processing reads its size to tell which entries belong
     * to the statement being built.
     */
    private List exceptionList = new ArrayList();

    //Main process method.
    public DocumentInformation createDocumentInformation(Instance instance,
                                                         Context ctx)
            throws ReportDefinitionException {
        // Sent before the try block, so a ReportDefinitionException thrown by the handler here
        // goes straight to the caller without reaching fatalError.
        reportMessage(ReportDefinitionMessageCreator.createMessage(
                "edinetReport.MESSAGE_PROCESSING_DOCINFO"));

        exceptionList.clear();//clear previous errors if needed.
        try {
            // Statements are kept in the order the constant iterator yields them. A null result
            // means the statement was skipped or had a non-warning entry.
            List statementInfos = new ArrayList();
            for (Iterator iter = DocumentInformationConstants.getStatementIds();
                 iter.hasNext(); ) {
                String statementId = (String) iter.next();

                DocumentStatementInformation info = createStatementInformation(
                        instance, statementId, ctx);
                if (info != null)
                    statementInfos.add(info);
            }
            if (!exceptionList.isEmpty()) {
                // The fatal check must run before reportErrors, because reportErrors clears
                // exceptionList in its finally block and a later check would always see an empty
                // list.
                boolean hasFatalError = isErrorFound();
                reportErrors();
                // Errors and warnings have already gone to the handler at this point, and the
                // fatal exception carries no related objects.
                if (hasFatalError)
                    throw new ReportDefinitionException(
                            1,
                            1,
                            1001,
                            ReportDefinitionMessageCreator.createMessage(
                                    "edinetReport.FATAL_ERROR_DOCINFO_ERROR_FOUND"),
                            null);
            }
            reportMessage(ReportDefinitionMessageCreator.createMessage(
                    "edinetReport.MESSAGE_CREATED_DISPINFO"));
            // Only statements that passed their checks are included; if none did, the result holds
            // an empty list.
            return new DocumentInformationImpl(instance,
                                               (DocumentStatementInformation[]) statementInfos.toArray(
                                                       new DocumentStatementInformation[statementInfos.size()]));
        } catch (ReportDefinitionException ex) {
            // Catches the fatal exception thrown above, and also one raised by reportErrors or by
            // the closing progress message. It lets the handler see it, then rethrows it
            // unchanged.
            if (errorHandler != null)
                errorHandler.fatalError(ex);
            throw ex;
        }
    }

    //Gathers and returns the Document statement informations.
    private DocumentStatementInformation createStatementInformation(
            Instance instance, String statementId, Context ctx) {

        //Check English statement name for determination.
        // (If English name is null, ignore the statement.)
        String englishStatementName =
                DocumentInformationConstants.getStatementNameByStatementId(
                        statementId);
        // A statement ID without an English name in the constants is skipped silently, before any
        // item lookups, so it adds no entries.
        if (englishStatementName == null)
            return null;

        //Check DisclosedXxx flag.
        Item _disclosed = getItemFromInstance(instance, statementId, ctx);
        // String.valueOf(true) is "true", so only that exact, case-sensitive value counts. A
        // missing item, a null value, "TRUE" or "1" all leave the flag false.
        boolean disclosed =
                String.valueOf(true).equals(_disclosed != null ?
                _disclosed.getSpecifiedValue() : null);
        // An undisclosed statement is dropped without recording anything.
        if (!disclosed)
            return null;

        //Check the financial statements flag.
        String coverName =
                DocumentInformationConstants.getFinancialStatementsElementName(
                        statementId);
        // Looked up by the element name that the constants map the statement ID to, with the same
        // context filter.
        Item _inEnglish =
                getItemFromInstance(instance, coverName, ctx);
        boolean inEnglish =
                String.valueOf(true).equals(_inEnglish != null ?
                _inEnglish.getSpecifiedValue() : null);
        // Same rule as the disclosure flag: anything other than the exact string "true" drops the
        // statement quietly.
        if (!inEnglish)
            return null;

        //Check label link role
        int originalErrorCount = exceptionList.size();
        // _disclosed is non-null here because the disclosed flag can only be true for an existing
        // item. Its standard label names the statement in every message below.
        String statementJLabel =
                getStandardLabel(_disclosed.getElementDecl());
        // The item name appends the English statement name to a fixed prefix, so a statement named
        // X is looked up as ExtendedLinkRoleLabelX.
        String labelRoleName =
                "ExtendedLinkRoleLabel" + englishStatementName;
        Item _labelRole =
                getItemFromInstance(instance, labelRoleName, ctx);
        // An empty string is treated the same as a missing item. The error carries the element
        // declaration found in the taxonomy set, which is null if no element has that name.
        if (_labelRole == null || _labelRole.getSpecifiedValue() == null ||
            _labelRole.getSpecifiedValue().length() == 0) {
            //If label link is not specified...
            addError(new ReportDefinitionException(
                    2,
                    1,
                    2001,
                    ReportDefinitionMessageCreator.createMessage(
                            "edinetReport.ERROR_DOCINFO_LABEL_LINK_ROLE_NOT_SPECIFIED",
                            new String[]{statementJLabel}),
                    new Object[]{_disclosed,
                    getElementDeclFromDTS(instance.getTaxonomySet(),
                                          labelRoleName)}));
        } else {
            // A role value that is present is still checked against the role types of the taxonomy
            // set. A failed check adds an entry under the WARNING_DOCINFO_UNDEFINED_ROLE_SPECIFIED
            // key.
            checkXLinkRole(_disclosed, statementJLabel, _labelRole,
                           (short) 4);
        }

        // Columns are paired by index in COLUMNS and COLUMNS_SHORT: the first builds the column
        // flag name, and the second builds the link-role and context-ID item names.
        List info = new ArrayList(DocumentInformationConstants.COLUMNS.length);
        for (int i = 0, len = DocumentInformationConstants.COLUMNS.length;
             i < len; i++) {
            String col = DocumentInformationConstants.COLUMNS[i];
            String colShort = DocumentInformationConstants.COLUMNS_SHORT[i];

            //Check the column flag.
            Item _inEnglishCol =
                    getItemFromInstance(instance, col + englishStatementName,
                                        ctx);
            boolean inEnglishCol =
                    String.valueOf(true).equals(_inEnglishCol != null ?
                    _inEnglishCol.getSpecifiedValue() : null);
            if (!inEnglishCol)
                continue;
            // Flagged columns must form an unbroken run from the first column, because info only
            // grows for flagged columns. With the first column unflagged and the second flagged, i
            // is 1 while info.size() is 0, so the error is added; the column is still processed.
            if (info.size() != i) {
                addError(new ReportDefinitionException(
                        2,
                        1,
                        2005,
                        ReportDefinitionMessageCreator.createMessage(
                                "edinetReport.ERROR_DOCINFO_INVALID_COLUMN_VALUES",
                                new String[] {statementJLabel}),
                                new Object[] {_disclosed}));
            }
            // Non-null because the column flag can only be true for an existing item.
            String colJLabel =
                    getStandardLabel(_inEnglishCol.getElementDecl());

            // Item names join a fixed prefix, the short column name and the English statement
            // name; prefix P, short name C and statement S give PCS.
            Item _presLink =
                    getItemFromInstance(instance,
                                        "ExtendedLinkRolePresentation" +
                                        colShort + englishStatementName, ctx);
            Item _calLink =
                    getItemFromInstance(instance,
                                        "ExtendedLinkRoleCalculation" +
                                        colShort + englishStatementName, ctx);
            Item _cal2Link =
                    getItemFromInstance(instance,
                                        "ExtendedLinkRole2Calculation" +
                                        colShort + englishStatementName, ctx);
            Item _bopContextId =
                    getItemFromInstance(instance,
                                        "ContextIDBeginningOfPeriod" +
                                        colShort + englishStatementName, ctx);
            Item _periodContextId =
                    getItemFromInstance(instance,
                                        "ContextIDPeriod" +
                                        colShort + englishStatementName, ctx);
            Item _eopContextId =
                    getItemFromInstance(instance,
                                        "ContextIDEndOfPeriod" +
                                        colShort + englishStatementName, ctx);

            // Each value stays null when its item is missing or fails its required check, and it
            // is stored as null in the column information.
            String presLink = null, calLink = null, cal2Link = null,
                    contextIdBOP = null, contextIdPeriod = null, contextIdEOP = null;
            //Check presentation link role
            if (_presLink == null || _presLink.getSpecifiedValue() == null ||
                _presLink.getSpecifiedValue().length() == 0) {
                // A missing or empty presentation role records an error and leaves presLink null.
                addError(new ReportDefinitionException(
                        2,
                        1,
                        2002,
                        ReportDefinitionMessageCreator.createMessage(
                                "edinetReport.ERROR_DOCINFO_PRESENTATION_LINK_ROLE_NOT_SPECIFIED",
                                new String[]{statementJLabel, colJLabel}),
                        new Object[]{_disclosed,
                        getElementDeclFromDTS(instance.getTaxonomySet(),
                                              "ExtendedLinkRolePresentation" +
                                              colShort +
                                              englishStatementName)}
                ));
            } else {
                // The value 1 is passed through to the role list lookup. An unlisted role only
                // adds a warning-keyed entry, and its value is kept either way.
                checkXLinkRole(_disclosed, statementJLabel, _presLink,
                               (short) 1);
                presLink = _presLink.getSpecifiedValue();
            }
            //check calculation link role.
            if (_calLink == null || _calLink.getSpecifiedValue() == null ||
                _calLink.getSpecifiedValue().length() == 0) {
                addError(new ReportDefinitionException(
                        2,
                        1,
                        2003,
                        ReportDefinitionMessageCreator.createMessage(
                                "edinetReport.ERROR_DOCINFO_CALCULATION_LINK_ROLE_NOT_SPECIFIED",
                                new String[]{statementJLabel, colJLabel}),
                        new Object[]{_disclosed,
                        getElementDeclFromDTS(instance.getTaxonomySet(),
                                              "ExtendedLinkRoleCalculation" +
                                              colShort +
                                              englishStatementName)}
                ));
            } else {
                checkXLinkRole(_disclosed, statementJLabel, _calLink,
                               (short) 2);
                calLink = _calLink.getSpecifiedValue();
            }
            // The second calculation role is copied whenever its item exists, even if the value is
            // empty. It is validated only when the taxonomy declares its element.
            if (_cal2Link != null)
                cal2Link = _cal2Link.getSpecifiedValue();
            if (getElementDeclFromDTS(instance.getTaxonomySet(),
                                      "ExtendedLinkRole2Calculation" +
                                      colShort + englishStatementName) != null) {
                //If the second calculation link role element is defined in the DTS,
                //check calculation2 link role.
                if (cal2Link == null || cal2Link.length() == 0) {
                    // Reuses the message key of the first calculation role, so the two cases
                    // differ only by the element declaration attached.
                    addError(new ReportDefinitionException(
                            2,
                            1,
                            2003,
                            ReportDefinitionMessageCreator.createMessage(
                                    "edinetReport.ERROR_DOCINFO_CALCULATION_LINK_ROLE_NOT_SPECIFIED",
                                    new String[]{statementJLabel, colJLabel}),
                            new Object[]{_disclosed,
                            getElementDeclFromDTS(instance.getTaxonomySet(),
                                                  "ExtendedLinkRole2Calculation" +
                                                  colShort +
                                                  englishStatementName)}
                    ));
                } else {
                    checkXLinkRole(_disclosed, statementJLabel, _cal2Link,
                                   (short) 2);
                }
            }
            // The no-contexts error needs all three items to be missing or null-valued. An empty
            // string counts as present and goes on to the undefined-context check.
            if (_bopContextId == null ||
                _bopContextId.getSpecifiedValue() == null) {
                if (_periodContextId == null ||
                    _periodContextId.getSpecifiedValue() == null) {
                    if (_eopContextId == null ||
                        _eopContextId.getSpecifiedValue() == null) {
                        //No context elements are found in this column.
                        addError(new ReportDefinitionException(
                                2,
                                1,
                                2006,
                                ReportDefinitionMessageCreator.createMessage(
                                        "edinetReport.ERROR_DOCINFO_NO_CONTEXTS",
                                        new String[]{statementJLabel, colJLabel}),
                                new Object[]{_disclosed, _inEnglishCol}
                        ));
                    }
                }
            }
            // Each given context ID must name a context defined in the instance; checkContextId
            // ignores missing items and null values.
            checkContextId(_disclosed, statementJLabel, _inEnglishCol,
                           colJLabel, _bopContextId);
            checkContextId(_disclosed, statementJLabel, _inEnglishCol,
                           colJLabel, _periodContextId);
            checkContextId(_disclosed, statementJLabel, _inEnglishCol,
                           colJLabel, _eopContextId);

            if (_bopContextId != null)
                contextIdBOP = _bopContextId.getSpecifiedValue();
            if (_periodContextId != null)
                contextIdPeriod = _periodContextId.getSpecifiedValue();
            if (_eopContextId != null)
                contextIdEOP = _eopContextId.getSpecifiedValue();

            // The column is added even if entries were recorded for it, so info.size() keeps
            // counting flagged columns for the contiguity check.
            info.add(new DocumentColumnInformationImpl(presLink, calLink,
                    cal2Link, contextIdBOP, contextIdPeriod, contextIdEOP));
        }
        // Reached when no column flag is exactly "true".
        if (info.isEmpty()) {
            addError(new ReportDefinitionException(
                    2,
                    1,
                    2004,
                    ReportDefinitionMessageCreator.createMessage(
                            "edinetReport.ERROR_DOCINFO_NO_COLUMNS",
                            new String[]{statementJLabel}),
                    new Object[]{_disclosed}));
        }
        // Only entries added since originalErrorCount, taken just before the label-role check, are
        // inspected. Earlier statements therefore cannot drop this one, and warnings alone keep
        // it.
        if (isErrorFound(originalErrorCount))
            return null;//An error is found in this statement, so ignore this statement.
        return new DocumentStatementInformationImpl(statementId,
                (DocumentColumnInformation[]) info.toArray(new
                DocumentColumnInformation[info.size()]),
                                                    _labelRole.
                                                    getSpecifiedValue());
    }

    //Obtains a ElementDecl which has the name of the "name" parameter
    //from the specified TaxonomySet
    private ElementDecl getElementDeclFromDTS(TaxonomySet ts, String name) {
        // Scans every element declaration in the taxonomy set and returns the first whose local
        // name matches; no namespace is compared, and null means no match. Each call walks the
        // whole set, and the column loop makes up to four such calls per column.
        Set elements = XWandUtils.getAllElementDeclSet(ts);
        Iterator iter = elements.iterator();
        while (iter.hasNext()) {
            ElementDecl ed = (ElementDecl) iter.next();
            if (name.equals(ed.getName()))
                return ed;
        }
        return null;
    }

    /**
     * Prefers the standard label in the language of the JVM default locale, then prefix:name, then
     * the declaration's toString.
     */
    private String getStandardLabel(ElementDecl ed) {
        Label lb = ed.getStandardLabel(Locale.getDefault().getLanguage());
        if (lb != null)
            return lb.getLabelElementsAsString();
        if (ed.getPrefix() != null)
            return ed.getPrefix() + ':' + ed.getName();
        return ed.toString();
    }

    //Obtains an Item from an Instance by the specified name and context.
    private Item getItemFromInstance(Instance ins, String name, Context ctx) {
        // Searches the instance's children list in order and collects every Item whose element has
        // this local name.
        List items = new ArrayList(2);
        InstanceElementList list = ins.getChildren();
        for (int i = 0, len = list.size(); i < len; i++) {
            InstanceElement element = list.get(i);
            if (element instanceof Item) {
                Item item = (Item) element;
                if (name.equals(item.getElementDecl().getName())) {
                    // Contexts are compared by identity, so ctx must be the very Context object
                    // that the instance holds. A null ctx accepts items in any context.
                    if (ctx == null || item.getContext() == ctx)
                        items.add(item);
                }
            }
        }
        // Duplicates record a warning-keyed entry listing every value, and the first match in
        // child order is used.
        if (items.size() > 0) {
            if (items.size() > 1) {
                //If more than one element is found, record a warning.
                addError(createMoreThanOneValuesError((Item[]) items.toArray(
                        new Item[items.size()])));
            }
            return (Item) items.get(0);
        } else
            return null;
    }

    //Creates an exception which says "More than one values are specified in a single element.".
    private ReportDefinitionException createMoreThanOneValuesError(Item[] items) {
        // The label of the first item names the element, and the values are quoted and
        // comma-separated: two items with values a and b give 'a', 'b'. A null value prints as
        // 'null'.
        String s = getStandardLabel(items[0].getElementDecl());
        StringBuffer sb = new StringBuffer();
        for (int i = 0, len = items.length; i < len; i++) {
            Item item = items[i];
            sb.append('\'').append(item.getSpecifiedValue()).append('\'');
            if (i < (len - 1))
                sb.append(", ");
        }
        return new ReportDefinitionException(
                3,
                1,
                3003,
                ReportDefinitionMessageCreator.createMessage(
                        "edinetReport.WARNING_DOCINFO_MORE_THAN_ONE_VALUES_FOUND",
                        new String[]{s, sb.toString()}),
                new Object[]{items}
        );
    }

    /**
     * For roleType 4 or 5 the default link role is accepted at once; otherwise the value must
     * match a RoleType in the taxonomy set whose usedOn includes labelLink (for 4) or
     * referenceLink (for 5). Any other roleType is checked against the list that
     * getXLinkRolesAsList returns for it. Every failed path falls through to one warning-keyed
     * entry with the role item's label and value.
     */
    private void checkXLinkRole(Item disclosed, String statementJLabel,
                                Item linkRoleItem, short roleType) {
        Instance ins = linkRoleItem.getOwnerInstance();
        if (roleType == 4 ||
            roleType == 5) {
            //If standard role type is specified...
            if ("http://www.xbrl.org/2003/role/link".equals(linkRoleItem.
                    getSpecifiedValue()))
                return;//the default link role is allowed.
            RoleType rt = XWandUtils.getRoleTypeByRoleURI(ins.getTaxonomySet(),
                    linkRoleItem.getSpecifiedValue());
            // A RoleType whose usedOn lacks the matching link element fails the same way as an
            // undefined role.
            if (rt != null && (roleType == 4 &&
                               rt.getUsedOnByExpandedName(
                                       "{http://www.xbrl.org/2003/linkbase}labelLink") !=
                               null ||
                               roleType == 5 &&
                               rt.getUsedOnByExpandedName(
                                       "{http://www.xbrl.org/2003/linkbase}referenceLink") !=
                               null
            )) {
                //If a role is defined and has the definition specified.
                return;
            }
        } else {
            List roleList = XWandUtils.getXLinkRolesAsList(
                    ins.getTaxonomySet(), roleType);
            // List.contains decides membership, so the value must equal a listed role string
            // exactly.
            if (roleList.contains(linkRoleItem.getSpecifiedValue()))
                return;
        }
        addError(new ReportDefinitionException(
                3,
                1,
                3001,
                ReportDefinitionMessageCreator.createMessage(
                        "edinetReport.WARNING_DOCINFO_UNDEFINED_ROLE_SPECIFIED",
                        new String[]{statementJLabel,
                        getStandardLabel(linkRoleItem.getElementDecl()),
                        linkRoleItem.getSpecifiedValue()}),
                new Object[]{disclosed, linkRoleItem}
        ));
    }

    /**
     * Adds an entry when a context ID value is given but the instance has no context with that ID.
     * A missing item or null value is left to the caller's no-contexts check.
     */
    private void checkContextId(Item disclosed, String statementJLabel,
                                Item _inEnglishCol, String colJLabel,
                                Item contextId) {
        Instance ins = disclosed.getOwnerInstance();
        if (contextId != null && contextId.getSpecifiedValue() != null &&
            ins.getContextById(contextId.getSpecifiedValue()) == null) {
            addError(new ReportDefinitionException(
                    3,
                    1,
                    3002,
                    ReportDefinitionMessageCreator.createMessage(
                            "edinetReport.WARNING_DOCINFO_UNDEFINED_CONTEXT_SPECIFIED",
                            new String[]{statementJLabel,
                            colJLabel,
                            getStandardLabel(contextId.getElementDecl()),
                            contextId.getSpecifiedValue()}
                    ),
                    new Object[]{disclosed, _inEnglishCol, contextId}
            ));
        }
    }

    public ReportDefinitionErrorHandler getErrorHandler() {
        return errorHandler;
    }

    /**
     * Takes effect for later messages. Null turns off all reporting, including fatalError.
     */
    public void setErrorHandler(ReportDefinitionErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    private void addError(ReportDefinitionException ex) {
        exceptionList.add(ex);
    }
    /**
     * Sends every collected entry to the handler by level: LEVEL_ERROR to error and LEVEL_WARNING
     * to warning. Any other level is skipped.
     */
    private void reportErrors() throws ReportDefinitionException {
        try {
            if (errorHandler != null) {
                for (int i = 0, len = exceptionList.size(); i < len; i++) {
                    ReportDefinitionException ex =
                            (ReportDefinitionException)
                            exceptionList.get(i);
                    try {
                        switch (ex.getErrorLevel()) {
                            case ReportDefinitionException.LEVEL_ERROR:
                                errorHandler.error(ex);
                                break;
                            case ReportDefinitionException.LEVEL_WARNING:
                                errorHandler.warning(ex);
                                break;
                        }
                    } catch (Exception ex2) {
                        // An exception from the handler stops dispatch of the remaining entries
                        // and is wrapped as a fatal exception carrying ex2.
                        throw new ReportDefinitionException(
                                1,
                                1,
                                4001,
                                ReportDefinitionMessageCreator.createMessage(
                                        "edinetReport.FATAL_ERROR_EXCEPTION_OCCURRED_IN_USER_PROGRAM"),
                                null,
                                ex2
                        );
                    }
                }
            }
        } finally {
            // The list is cleared even on failure or with a null handler, so each run starts and
            // ends with it empty.
            exceptionList.clear();
        }
    }

    private void reportMessage(String msg) throws ReportDefinitionException {
        if (errorHandler != null)
            errorHandler.message(msg);
    }

    private boolean isErrorFound() {
        return isErrorFound(0);
    }
    /**
     * Only entries from startIndex onward are checked, and any level other than LEVEL_WARNING
     * counts as an error.
     */
    private boolean isErrorFound(int startIndex) {
        for (int i = startIndex, len = exceptionList.size(); i < len; i++) {
            ReportDefinitionException ex =
                    (ReportDefinitionException)
                    exceptionList.get(i);
            if (ex.getErrorLevel() != ReportDefinitionException.LEVEL_WARNING)
                return true;
        }
        return false;
    }

}
