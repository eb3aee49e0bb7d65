/*
 * Builds footnote cross-reference tables for an instance sheet and then drives report output
 * through hooks that subclasses implement. outputReport stores the report info and collects the
 * requested extended-link roles into a set. It then scans every cell of the sheet and records the
 * footnotes linked to each cell's element, filtered by a role pattern and optionally by link role.
 * The results go into four maps, one per direction, plus an ordered footnote list, before init,
 * outputHeader, outputBody and outputFooter run in that order. The protected lookup helpers are
 * only meaningful after that build step.
 */
package com.belnonex.xml.xbrl.inscrt2.report;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.report.page.FootnoteOption;
import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractInstanceReporter
        implements InstanceReporter {

    protected InstanceReportInfo reportInfo;
    /**
     * Roles accepted for a footnote's owning extended link when the footnote option's synchronize
     * flag is on; rebuilt on every outputReport call.
     */
    protected Set xlinkRoleSet; // FootnoteOption#isSynchronizeXLinkRole

    /**
     * The four maps are filled together by appendFootnoteSheetValueMap, so each
     * cell/element-to-footnote entry has a matching reverse entry; each list holds a value at most
     * once.
     */
    protected Map elementFootnoteMap = new HashMap(); // Map(UserElement,List(Footnote))
    protected Map footnoteElementMap = new HashMap(); // Map(Footnote,List(UserElement))
    protected Map sheetValueFootnoteMap = new HashMap(); // Map(InstanceSheetValue,List(Footnote))
    protected Map footnoteSheetValueMap = new HashMap(); // Map(Footnote,List(InstanceSheetValue))
    /**
     * Footnotes in the order they were first met in the row-major cell scan; a footnote's position
     * here is its report index and the sort key for the per-cell lists.
     */
    protected List footnoteList = new ArrayList(); // List(Footnote)

    public void outputReport(InstanceReportInfo reportInfo) {

        // reportInfo must be assigned first because createFootnoteMap reads the sheet, the editor
        // language and the footnote option from it.
        this.reportInfo = reportInfo;
        // A fresh set per call keeps roles from an earlier report out; a null role array leaves
        // the set empty.
        this.xlinkRoleSet = new HashSet(2);
        if (reportInfo.getXLinkRoles() != null) {
            String[] xlinkRoles = reportInfo.getXLinkRoles();
            for (int i = 0; i < xlinkRoles.length; ++i) {
                String xlinkRole = xlinkRoles[i];
                xlinkRoleSet.add(xlinkRole);
            }
        }

        // Maps are built before init so every subclass hook can already query footnotes.
        createFootnoteMap();

        init();

        outputHeader();

        outputBody();

        outputFooter();

    }

    /**
     * Builds the footnote maps for the values of the instance sheet.
     */
    private void createFootnoteMap() {

        // Cleared so that reusing one reporter for a second report does not mix footnotes from
        // both.
        footnoteList.clear();
        elementFootnoteMap.clear();
        footnoteElementMap.clear();
        sheetValueFootnoteMap.clear();
        footnoteSheetValueMap.clear();
        Set footnoteSet = new HashSet();
        InstanceSheet sheet = reportInfo.getInstanceSheet();

        int rc = sheet.getRowCount();
        for (int r = 0; r < rc; ++r) {
 
            // Label of the row header, used to pick a period-start or period-end role pattern; it
            // stays null when the sheet has no headers or the header is not an element
            // declaration.
            String label = null;

            // ラベル取得
            if (sheet instanceof HeaderInstanceSheet) {
                HeaderInstanceSheet headerSheet = (HeaderInstanceSheet) sheet;
                InstanceSheetHeader header = headerSheet.getRowHeader(r);
                if (header instanceof ElementDeclSheetHeader) {
                    ElementDeclSheetHeader headerElement = (ElementDeclSheetHeader) header;
                    label = headerElement.getPreferredLabel();
                }
            }

            int cc = sheet.getColumnCount();
            for (int c = 0; c < cc; ++c) {

                InstanceSheetValue value = sheet.getValue(r, c);
                if (value == null) {
                    continue;
                }

                ElementDecl decl = value.getElementDecl();
                // Tuple and abstract declarations hold no reportable value, so no footnotes are
                // collected for them.
                if (decl.isTupleDecl() || decl.isAbstract()) {
                    continue;
                }

                UserElement node = value.getUserElement();
                appendFootnoteSheetValueMap(value, label, xlinkRoleSet);

                if (!(node instanceof Item)) {
                    continue;
                }
            }
        }

        // Sorting waits until every cell is scanned so that footnoteList, and with it every index,
        // is final.
        sortMappedFootnotes();

    }

    /**
     * Adds the footnotes linked to one cell's element to all four maps and to footnoteList,
     * keeping only links that pass the role filters.
     */
    private void appendFootnoteSheetValueMap(InstanceSheetValue value,
            String label, Set xlinkRoleSet) {

        UserElement itemxml = value.getUserElement();
        if (itemxml == null) {
            return;
        }

        String locale = reportInfo.getEditorView().getLanguage();
        FootnoteOption fnOption = reportInfo.getFootnoteOption();
        // A missing option falls back to a default FootnoteOption; if footnote output is off, the
        // cell contributes nothing.
        if (fnOption == null) {
            fnOption = new FootnoteOption();
        }
        if (!fnOption.isOutputFootnote()) {
            return;
        }

        boolean expectXLinkRole = fnOption.isSynchronizeXLinkRole();

        // Pattern choice, e.g. a period-start label uses the period-start pattern; if that
        // pattern, or the one for period end, is null, the general pattern is used, and a null
        // general pattern disables role filtering.
        String rolePattern = null;
        SpecialLabelRoleManager manager = SpecialLabelRoleManagerDefault.getDefault();
        if (manager.isPeriodStart(label)) {
            rolePattern = fnOption.getPeriodStartRolePattern();
        } else if (manager.isPeriodEnd(label)) {
            rolePattern = fnOption.getPeriodEndRolePattern();
        }
        if (rolePattern == null) {
            rolePattern = fnOption.getRolePattern();
        }

        LinkModelList fnList = itemxml.getResourceLinkModels((short) 6,
                ResourceLink.FILTER_RESOLVING, null, null, null, locale);

        int fnN = fnList.size();
        for (int fnI = 0; fnI < fnN; ++fnI) {

            ResourceLinkModel rlm = (ResourceLinkModel) fnList.get(fnI);
            LinkInformation linkInfo = rlm.getLinkInformation();
            Footnote footnote = (Footnote) rlm.getResource();

            String role = linkInfo.getDestLocator().getRole();
            // A missing role becomes the empty string so the regex test can run; String.matches
            // needs a full match, so a pattern that does not match "" drops role-less footnotes.
            if (role == null) {
                role = "";
            }
            if (rolePattern != null && !role.matches(rolePattern)) {
                continue;
            }

            // With synchronizing on, a link is kept only when its owning extended link has no
            // role, the standard link role, or one of the requested roles.
            if (expectXLinkRole) {
                String elementRole = linkInfo.getOwnerXLinkDecl().getRole();
                if (elementRole == null
                        || "http://www.xbrl.org/2003/role/link".equals(elementRole)
                        || xlinkRoleSet.contains(elementRole)) {

                } else {
                    continue;
                }
            }

            // addToMap ignores duplicates, so an element appearing in several cells still lists
            // each footnote once.
            addToMap(sheetValueFootnoteMap, value, footnote);

            addToMap(elementFootnoteMap, itemxml, footnote);

            addToMap(footnoteSheetValueMap, footnote, value);
            addToMap(footnoteElementMap, footnote, itemxml);

            // Appending only unseen footnotes keeps first-seen order, which fixes each footnote's
            // index.
            if (!footnoteList.contains(footnote)) {
                footnoteList.add(footnote);
            }

        }
    }

    /**
     * Orders each cell's and element's footnote list by global index, e.g. footnoteList [A,B,C]
     * and a cell list [C,A] become [A,C]; the reverse maps keep their scan order.
     */
    private void sortMappedFootnotes() {

        Comparator c = new Comparator() {

            public int compare(Object o1, Object o2) {
                Footnote f1 = (Footnote) o1;
                Footnote f2 = (Footnote) o2;
                // Every mapped footnote was also added to footnoteList, so both indexes are
                // non-negative and below the list size and the difference cannot overflow.
                return footnoteList.indexOf(f1) - footnoteList.indexOf(f2);
            }

        };

        Iterator ite = elementFootnoteMap.keySet().iterator();
        while (ite.hasNext()) {
            List fnList = (List) elementFootnoteMap.get(ite.next());
            Collections.sort(fnList, c);
        }

        ite = sheetValueFootnoteMap.keySet().iterator();
        while (ite.hasNext()) {
            List fnList = (List) sheetValueFootnoteMap.get(ite.next());
            Collections.sort(fnList, c);
        }

    }

    /**
     * Creates a key's list on first use and adds the value only if no equal value is already in
     * it.
     */
    private void addToMap(Map map, Object key, Object value) {
        List objList = (List) map.get(key);
        if (objList == null) {
            objList = new ArrayList(5);
            map.put(key, objList);
        }
        if (!objList.contains(value)) {
            objList.add(value);
        }
    }

    protected Iterator getFootnotes() {
        return footnoteList.iterator();
    }

    /**
     * Returns the shared NullIterator for unmapped keys instead of null.
     */
    protected Iterator getFootnotesByUserElement(UserElement userElement) {
        List fList = (List) elementFootnoteMap.get(userElement);
        if (fList == null) {
            return NullIterator.INSTANCE;
        }
        return fList.iterator();
    }

    protected Iterator getUserElementsByFootnote(Footnote footnote) {
        List eList = (List) footnoteElementMap.get(footnote);
        if (eList == null) {
            return NullIterator.INSTANCE;
        }
        return eList.iterator();
    }

    protected Iterator getFootnotesBySheetValue(InstanceSheetValue value) {
        List fList = (List) sheetValueFootnoteMap.get(value);
        if (fList == null) {
            return NullIterator.INSTANCE;
        }
        return fList.iterator();
    }

    protected Iterator getSheetValuesByFootnote(Footnote Footnote) {
        List eList = (List) footnoteSheetValueMap.get(Footnote);
        if (eList == null) {
            return NullIterator.INSTANCE;
        }
        return eList.iterator();
    }

    /**
     * Zero-based position in first-seen order, or -1 for a footnote that was never mapped.
     */
    protected int getFootnoteIndex(Footnote fn) {
        return footnoteList.indexOf(fn);
    }

    /**
     * Hooks that outputReport calls in declaration order, after the footnote maps are built.
     */
    protected abstract void init();

    protected abstract void outputHeader();

    protected abstract void outputBody();

    protected abstract void outputFooter();

    public InstanceReportInfo getInstanceReportInfo() {
        return reportInfo;
    }

}
