/*
 * Flattens the numeric facts of an instance into a one-column sheet. update walks the header list
 * from the relation-link factory and, for each depth-0 header, gathers the context and unit pairs
 * used beneath it, then emits rows depth first: one row per matching numeric item, or one editable
 * empty cell for a candidate parent that has none. CandidateParentManager decides which elements
 * (the instance itself or a tuple) may hold a declaration. The calculator, when set, attaches
 * calculated values and error flags to the cells. The built rows are then read back through reset,
 * nextRow, hasNextValue and getNextValue, and they are only rebuilt by update, which the setters
 * and user-element callbacks call.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.ContextAndUnitFilter;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.modelcreate.ListCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.SortableListCreator;
import com.belnonex.xml.xbrl.util.modelcreate.SortableListCreatorHelper;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.util.xwand.NumericItemMap;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.filter.TupleInstanceElementFilter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.ElementDeclListCreator;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.TupleDeclFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceElementListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CalculationMergeStrategy implements MergeStrategy {
    private Instance instance;
    private RelationLinkIteratorFactory relationLinkIteratorFactory;
    /**
     * Flat, depth-first list of HeaderAndValue built by update; the rows of a header's direct
     * children follow the row of the parent value they belong to.
     */
    private List rows;
    /**
     * Holds a single DefaultInstanceSheetHeader after update and is empty before it, so
     * getColumnCount is either 1 or 0.
     */
    private List columns = new ArrayList(1);
    /**
     * Shared scratch filter; getContextAndUnits clears and refills it for each depth-0 header.
     */
    private CalculateTargetFilterForElementSet calculateTargetFilter;
    /**
     * Row cursor for nextRow, rewound by reset and update.
     */
    private int rowIndex;
    /**
     * Column cursor within the current row, reset to 0 by each nextRow.
     */
    private int columnIndex;
    private HeaderAndValue currentRow;
    /**
     * User-chosen context and unit; a pair is dropped unless both its parts pass this filter, and
     * this filter also becomes the single column header.
     */
    private ContextAndUnitFilter contextAndUnitFilter = new ContextAndUnitFilter();
    private CandidateParentManager candidateParentManager = new CandidateParentManager();
    /**
     * Optional; when null, cells carry no calculated value and the role-to-context check in
     * addRows is skipped.
     */
    private Calculator calculator;

    public CalculationMergeStrategy() {
        calculateTargetFilter = new CalculateTargetFilterForElementSet();
    }

    /**
     * Clears the rows and stores the factory and instance but does not rebuild, so rows stay empty
     * until update runs. If either argument is null, the previously stored factory and instance
     * are kept.
     */
    public void initialize(RelationLinkIteratorFactory relationLinkIteratorFactory, Instance instance) {
        if (rows == null) {
            rows = new ArrayList();
        } else {
            rows.clear();
        }

        if ((relationLinkIteratorFactory == null) || (instance == null)) {
            return;
        }

        this.relationLinkIteratorFactory = relationLinkIteratorFactory;
        this.instance = instance;
    }

    public Context getContext() {
        return contextAndUnitFilter.getContext();
    }

    public Unit getUnit() {
        return contextAndUnitFilter.getUnit();
    }

    public void setContext(Context context) {
        this.contextAndUnitFilter.setContext(context);
        this.update();
    }

    public void setUnit(Unit unit) {
        this.contextAndUnitFilter.setUnit(unit);
        this.update();
    }

    /**
     * Changes both parts before a single rebuild, where calling setContext then setUnit would
     * rebuild twice.
     */
    public void setContextAndUnit(Context context, Unit unit) {
        this.contextAndUnitFilter.setContext(context);
        this.contextAndUnitFilter.setUnit(unit);
        this.update();
    }

    /**
     * Emits the rows of one depth-0 header for each context and unit pair found in its subtree. A
     * pair is skipped unless the user filter accepts its context and its unit and, when the
     * calculator has a role-context relationship, that relationship links the header's XLink role
     * to the pair's context.
     */
    private void addRows(ElementDeclSheetHeader elementDeclSheetHeader, List allHeaders, int headerIndex, List rows, NumericItemMap numericItemMap) {
        List contextAndUnits = getContextAndUnits(this.instance, allHeaders, headerIndex);
        int len = contextAndUnits.size();

        for (int i = 0; i < len; i++) {
            ContextAndUnit cau = (ContextAndUnit) contextAndUnits.get(i);

            if (!this.contextAndUnitFilter.accept(cau.getContext(), null)) {
                continue;
            }

            if (!this.contextAndUnitFilter.accept(cau.getUnit(), null)) {
                continue;
            }

            if ((this.calculator != null) && (this.calculator.getXLinkRoleContextRelationship() != null)) {
                String des = elementDeclSheetHeader.getXLinkRole();

                if (!this.calculator.getXLinkRoleContextRelationship().hasRelationship(des, cau.getContext())) {
                    continue;
                }
            }

            // Each cell gets its own filter fixed to this pair, not the shared user filter.
            ContextAndUnitFilter filter2 = new ContextAndUnitFilter(ContextAndUnit.contextOf(cau), ContextAndUnit.unitOf(cau));

            // When the declaration is not in the top-level set, the instance is not among its
            // candidate parents, so the items the map holds for the instance and this declaration
            // are added here directly.
            if (!this.candidateParentManager.containsTopLevelDecl(elementDeclSheetHeader.getElmentDecl())) {
                InstanceElementList elemList = filterNumericItems(this.instance, elementDeclSheetHeader.getElmentDecl(), ContextAndUnit.contextOf(cau), ContextAndUnit.unitOf(cau), numericItemMap);

                if (elemList != null) {
                    if (elemList.size() > 0) {
                        int elemNum = elemList.size();

                        for (int k = 0; k < elemNum; k++) {
                            InstanceElement elem = elemList.get(k);

                            if (!(elem instanceof NumericItem)) {
                                continue;
                            }

                            NumericItem ni = (NumericItem) elem;
                            addValueRow(elementDeclSheetHeader, ni.getParent(), ni, ContextAndUnit.contextOf(cau), ContextAndUnit.unitOf(cau), filter2, allHeaders, headerIndex, rows, numericItemMap);
                        }
                    }
                }
            }

            // For each candidate parent (the instance or a tuple whose allowed declarations
            // include this one), matching items become rows; a parent with no matching item gets
            // one editable empty row instead.
            Iterator it = this.candidateParentManager.candidateParentsFor(this.instance, elementDeclSheetHeader.getElmentDecl());

            while (it.hasNext()) {
                InstanceElement elem = (InstanceElement) it.next();
                InstanceElementList elemList = filterNumericItems(elem, elementDeclSheetHeader.getElmentDecl(), cau.getContext(), cau.getUnit(), numericItemMap);

                if (elemList != null) {
                    if (elemList.size() > 0) {
                        int elemNum = elemList.size();

                        for (int k = 0; k < elemNum; k++) {
                            InstanceElement elem2 = elemList.get(k);

                            if (!(elem2 instanceof NumericItem)) {
                                continue;
                            }

                            NumericItem ni = (NumericItem) elem2;
                            addValueRow(elementDeclSheetHeader, ni.getParent(), ni, cau.getContext(), cau.getUnit(), filter2, allHeaders, headerIndex, rows, numericItemMap);
                        }

                        // Skips the empty-row fallback for a parent that already has items.
                        continue;
                    }
                }

                addValueRow(elementDeclSheetHeader, elem, null, cau.getContext(), cau.getUnit(), filter2, allHeaders, headerIndex, rows, numericItemMap);
            }
        }
    }

    /**
     * Keeps the numeric items the map gives for this element and declaration whose context and
     * unit are s_equal to the given ones, in map order. Returns null rather than an empty list
     * when none match, which is why every caller checks for null.
     */
    private InstanceElementList filterNumericItems(InstanceElement elem, ElementDecl ed, Context context, Unit unit, NumericItemMap numericItemMap) {
        InstanceElementListImpl filtered = null;
        Iterator it = numericItemMap.getUserElements(elem, ed);

        while (it.hasNext()) {
            InstanceElement e = (InstanceElement) it.next();

            if (!(e instanceof NumericItem)) {
                continue;
            }

            NumericItem ni = (NumericItem) e;

            if (context.s_equals(ni.getContext()) && unit.s_equals(ni.getUnit())) {
                if (filtered == null) {
                    filtered = new InstanceElementListImpl();
                }

                filtered.add(ni);
            }
        }

        return filtered;
    }

    /**
     * Collects, in first-seen order and without duplicates, the context and unit of every numeric
     * item in the instance whose declaration belongs to a header below the given one. Headers
     * after defineDepth count as below it until the first one at the same or a smaller depth; for
     * depths 0,1,2,1,0 and defineDepth 0, indices 1 to 3 are added and index 4 stops the scan. The
     * header's own declaration is not added.
     */
    private List getContextAndUnits(Instance instance, List allHeaders, int defineDepth) {
        this.calculateTargetFilter.clear();

        ElementDeclSheetHeader header = (ElementDeclSheetHeader) allHeaders.get(defineDepth);
        int depth = header.getDepth();

        for (int i = defineDepth + 1; i < allHeaders.size(); ++i) {
            ElementDeclSheetHeader childHeader = (ElementDeclSheetHeader) allHeaders.get(i);

            if (depth >= childHeader.getDepth()) {
                break;
            }

            this.calculateTargetFilter.addDecl(childHeader.getElmentDecl());
        }

        // The filter accepts nothing, so the returned list is ignored; the walk runs only for the
        // pairs the filter records while visiting.
        instance.getDescendantsAndSelf(this.calculateTargetFilter);
        // This is the filter's own list, which the next call clears, so the caller must finish
        // with it first.
        return this.calculateTargetFilter.getContextAndUnits();
    }

    /**
     * Adds one row for this header under belongTarget, then recursively the rows of the header's
     * direct children under the same parent value, context and unit, so the row order follows the
     * header tree.
     */
    private void addValueRow(ElementDeclSheetHeader elementDeclSheetHeader, InstanceElement belongTarget, NumericItem item, Context context, Unit unit, ContextAndUnitFilter filter, List allHeaders, int headerIndex, List rows, NumericItemMap numericItemMap) {
        int depth = elementDeclSheetHeader.getDepth();

        InstanceSheetValue cell;

        // An existing item shows its calculated value and error flag when the calculator has one
        // for the role, and otherwise becomes a plain user-element cell. With no item, an editable
        // empty cell is made under belongTarget, carrying any calculated value, which may be null.
        if (item != null) {
            NumericValue oldValue = null;

            if (this.calculator != null) {
                oldValue = this.calculator.getCalculatedValue(elementDeclSheetHeader.getXLinkRole(), item);
            }

            if (oldValue != null) {
                boolean hasError = this.calculator.hasCalculationError(elementDeclSheetHeader.getXLinkRole(), item);
                cell = new SingleCalcInstanceSheetValue(item, oldValue, filter, "normal", hasError);
            } else {
                cell = new UserElementInstanceSheetValue(item, filter, "normal", null);
            }
        } else {
            NumericValue cal = null;

            if (this.calculator != null) {
                cal = this.calculator.getCalculatedValue(elementDeclSheetHeader.getXLinkRole(), elementDeclSheetHeader.getElmentDecl(), belongTarget, context, unit);
            }

            cell = new EditableEmptyInstanceSheetValue(this.instance, belongTarget, elementDeclSheetHeader.getElmentDecl(), filter, "normal", cal, null);
        }

        rows.add(new HeaderAndValue(elementDeclSheetHeader, cell));

        // Scans the headers after this one: a depth not greater than ours ends the subtree, and
        // only headers exactly one level deeper are direct children, while deeper ones are reached
        // through the recursion.
        for (int i = headerIndex + 1; i < allHeaders.size(); ++i) {
            ElementDeclSheetHeader childHeader = (ElementDeclSheetHeader) allHeaders.get(i);
            int cdepth = childHeader.getDepth();

            if (depth >= cdepth) {
                break;
            }

            if (depth + 1 != cdepth) {
                continue;
            }

            // Mirrors addRows: only when the parent is the instance and the child declaration is
            // not top-level are the instance's own items added here, because the instance is then
            // not a candidate parent.
            if ((belongTarget == this.instance) && (!this.candidateParentManager.containsTopLevelDecl(childHeader.getElmentDecl()))) {
                InstanceElementList elemList = filterNumericItems(belongTarget, childHeader.getElmentDecl(), context, unit, numericItemMap);

                if (elemList != null) {
                    if (elemList.size() > 0) {
                        int elemNum = elemList.size();

                        for (int k = 0; k < elemNum; k++) {
                            InstanceElement elem = elemList.get(k);

                            if (!(elem instanceof NumericItem)) {
                                continue;
                            }

                            NumericItem ni = (NumericItem) elem;
                            addValueRow(childHeader, ni.getParent(), ni, context, unit, filter, allHeaders, i, rows, numericItemMap);
                        }
                    }
                }
            }

            // Candidate parents are searched at or below belongTarget, so children stay within the
            // parent value's scope; the same items-or-empty-row rule as in addRows applies.
            Iterator it = this.candidateParentManager.candidateParentsFor(belongTarget, childHeader.getElmentDecl());

            while (it.hasNext()) {
                InstanceElement elem = (InstanceElement) it.next();
                InstanceElementList elemList = filterNumericItems(elem, childHeader.getElmentDecl(), context, unit, numericItemMap);

                if (elemList != null) {
                    if (elemList.size() > 0) {
                        int elemNum = elemList.size();

                        for (int k = 0; k < elemNum; k++) {
                            InstanceElement elem2 = elemList.get(k);

                            if (!(elem2 instanceof NumericItem)) {
                                continue;
                            }

                            NumericItem ni = (NumericItem) elem2;
                            addValueRow(childHeader, ni.getParent(), ni, context, unit, filter, allHeaders, i, rows, numericItemMap);
                        }

                        continue;
                    }
                }

                addValueRow(childHeader, elem, null, context, unit, filter, allHeaders, i, rows, numericItemMap);
            }
        }
    }

    //
    // MergeStrategy
    //
    public void reset() {
        // Does nothing before initialize has stored a factory.
        if (this.relationLinkIteratorFactory == null) {
            return;
        }

        this.rowIndex = 0;
    }

    public int getColumnCount() {
        return this.columns.size();
    }

    public InstanceSheetHeader getRowHeader() {
        return this.currentRow.getHeader();
    }

    /**
     * Returns the current row's single cell whatever the column, advancing columnIndex so that
     * hasNextValue turns false after getColumnCount calls.
     */
    public InstanceSheetValue getNextValue() {
        this.columnIndex++;
        return this.currentRow.getValue();
    }

    public boolean hasNextValue() {
        return this.columnIndex < getColumnCount();
    }

    /**
     * Moves to the next built row and resets the column cursor; returns false with no factory or
     * at the end. getRowHeader and getNextValue need this to have returned true first.
     */
    public boolean nextRow() {
        if (this.relationLinkIteratorFactory == null) {
            return false;
        }

        this.columnIndex = 0;

        if (this.rowIndex >= this.rows.size()) {
            return false;
        }

        this.currentRow = (HeaderAndValue) this.rows.get(this.rowIndex++);
        return true;
    }

    /**
     * Each user-element change rebuilds every row; the arguments are not used.
     */
    public void addUserElement(UserElement userElement) {
        update();
    }

    public void removeUserElement(InstanceElement parent, UserElement userElement) {
        update();
    }

    public void changeUserElement(UserElement userElement) {
        update();
    }

    /**
     * Rebuilds the rows from scratch. The candidate parents and the numeric item map are refreshed
     * from the instance before any row is made, because addRows and addValueRow read both. Only
     * depth-0 headers start a subtree, and deeper ones are reached through them; the column header
     * is then recreated from the current user filter and the row cursor rewound.
     */
    public void update() {
        if (this.rows == null) {
            this.rows = new ArrayList();
        } else {
            this.rows.clear();
        }

        if ((this.relationLinkIteratorFactory == null) || (this.instance == null)) {
            return;
        }

        this.candidateParentManager.refresh(this.instance);

        NumericItemMap numericItemMap = new NumericItemMap();
        numericItemMap.update(this.instance);

        List allHeaders = this.relationLinkIteratorFactory.getHeaders();
        int headerNum = allHeaders.size();

        for (int i = 0; i < headerNum; i++) {
            ElementDeclSheetHeader elementSheetHeader = (ElementDeclSheetHeader) allHeaders.get(i);

            if (elementSheetHeader.getDepth() == 0) {
                addRows(elementSheetHeader, allHeaders, i, this.rows, numericItemMap);
            }
        }

        this.columns.clear();
        this.columns.add(new DefaultInstanceSheetHeader(this.contextAndUnitFilter));
        this.rowIndex = 0;
    }

    public InstanceSheetHeader getColumnHeader(int columnIndex) {
        return (InstanceSheetHeader) this.columns.get(columnIndex);
    }

    public Calculator getCalculator() {
        return this.calculator;
    }

    /**
     * Takes effect at the next update; existing cells keep the values computed with the previous
     * calculator.
     */
    public void setCalculator(Calculator calculator) {
        this.calculator = calculator;
    }

    /**
     * No editor view is kept; the setter below ignores its argument.
     */
    public EditorView getEditorView() {
        return null;
    }

    public void setEditorView(EditorView editorView) {
    }

    /**
     * Key for one context and unit pair. Equality uses s_equals on both parts, and both parts must
     * be non-null because equals and hashCode call methods on them.
     */
    private static class ContextAndUnit {
        private Context context;
        private Unit unit;

        ContextAndUnit(Context context, Unit unit) {
            this.context = context;
            this.unit = unit;
        }

        public Context getContext() {
            return this.context;
        }

        public Unit getUnit() {
            return this.unit;
        }

        /**
         * Product of the two parts' hash codes; List.contains in the target filter relies only on
         * equals.
         */
        public int hashCode() {
            return this.context.hashCode() * this.unit.hashCode();
        }

        public boolean equals(Object o) {
            if (!(o instanceof ContextAndUnit)) {
                return false;
            }

            ContextAndUnit rhs = (ContextAndUnit) o;
            return this.context.s_equals(rhs.context) && this.unit.s_equals(rhs.unit);
        }

        static Context contextOf(ContextAndUnit cau) {
            return cau.context;
        }

        static Unit unitOf(ContextAndUnit cau) {
            return cau.unit;
        }
    }

    /**
     * Lists, at matching indexes, each element that may hold values (the instance at index 0, then
     * each tuple in the instance) and the set of declarations allowed inside it. refresh must run
     * before containsTopLevelDecl or candidateParentsFor, because both read these lists.
     */
    private static class CandidateParentManager {
        private List tuples = new ArrayList(5);
        private List availableDeclSets = new ArrayList(5);
        private Instance instance;

        CandidateParentManager() {
        }

        void refresh(Instance instance) {
            this.instance = instance;
            rebuild();
        }

        boolean containsTopLevelDecl(ElementDecl ed) {
            // Index 0 holds the top-level set once rebuild has run.
            return ((Set) this.availableDeclSets.get(0)).contains(ed);
        }

        /**
         * Starts from every element declaration in the taxonomy set and removes the child
         * declarations of each declaration the creator passes through TupleDeclFilter, leaving
         * those that are not listed as tuple children. The scratch set is cleared before each
         * tuple declaration so earlier children are not removed twice.
         */
        Set getTopLevelElementDeclSet() {
            TaxonomySet set = this.instance.getTaxonomySet();
            final Set allElementDeclSet = XWandUtils.getAllElementDeclSet(set);
            final Set scratchSet = new HashSet(5);
            ElementDeclListCreator listCreator = new ElementDeclListCreator(set, true);
            SortableListCreator creator = new SortableListCreatorHelper(listCreator);
            creator.setFilter(new TupleDeclFilter());
            creator.createList(new ListCreateHandler() {
                public void add(Object o) {
                    ElementDecl ed = (ElementDecl) o;
                    scratchSet.clear();
                    XWandUtils.getChildElementDeclSetFromTupleDecl(ed, scratchSet);
                    allElementDeclSet.removeAll(scratchSet);
                }
            });

            return allElementDeclSet;
        }

        void rebuild() {
            Set topLevelDeclSet = getTopLevelElementDeclSet();

            this.tuples.clear();
            this.availableDeclSets.clear();

            // Each tuple's allowed set is its available declarations plus the declarations of the
            // items it already holds, so items already present are found even if the available set
            // lacks their declaration.
            InstanceElementList list = this.instance.getDescendantsAndSelf(TupleInstanceElementFilter.INSTANCE);
            int len = list.size();

            for (int i = 0; i < len; i++) {
                Tuple t = (Tuple) list.get(i);
                Set availDeclSet = XWandUtils.getAvailableElementDeclSet(t);
                InstanceElementList children = t.getChildren();
                int clen = children.size();

                for (int j = 0; j < clen; j++) {
                    InstanceElement e = children.get(j);

                    if (!(e instanceof Item)) {
                        continue;
                    }

                    Item item = (Item) e;
                    availDeclSet.add(item.getElementDecl());
                }

                this.tuples.add(t);
                this.availableDeclSets.add(availDeclSet);
            }

            // The instance and its set go in front after the loop, keeping both lists aligned by
            // index.
            this.tuples.add(0, this.instance);
            this.availableDeclSets.add(0, topLevelDeclSet);
        }

        /**
         * Lazily yields, in list order, each entry that lies at or below element and whose allowed
         * set contains targetDecl. found tells whether nextElement already holds the lookahead;
         * next past the end returns null instead of throwing, and remove does nothing.
         */
        Iterator candidateParentsFor(final InstanceElement element, final ElementDecl targetDecl) {
            return new Iterator() {
                int index = 0;
                InstanceElement nextElement;
                boolean found = false;

                // The loop stops as soon as it reaches element, so element itself always matches;
                // for element equal to the instance, index 0 matches without entering the loop.
                private boolean matchesScope(InstanceElement testElement) {
                    // walking up to the scope root must not pass an element of type 1
                    while (testElement != element) {
                        if (testElement.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
                            return false;
                        }

                        testElement = testElement.getParent();
                    }

                    return true;
                }

                private void advance() {
                    while (this.index < tuples.size()) {
                        InstanceElement nextElem = (InstanceElement) tuples.get(this.index);
                        Set availableDeclSet = (Set) availableDeclSets.get(this.index);
                        ++this.index;

                        if (!matchesScope(nextElem)) {
                            continue;
                        }

                        if (!availableDeclSet.contains(targetDecl)) {
                            continue;
                        }

                        this.nextElement = nextElem;
                        this.found = true;
                        return;
                    }

                    this.found = true;
                    this.nextElement = null;
                }

                public boolean hasNext() {
                    if (!this.found) {
                        advance();
                    }

                    return this.nextElement != null;
                }

                public Object next() {
                    if (!this.found) {
                        advance();
                    }

                    this.found = false;
                    return this.nextElement;
                }

                public void remove() {
                }
            };
        }

        /**
         * Return the live lists, not copies.
         */
        static List getTuples(CandidateParentManager managerInstance) {
            return managerInstance.tuples;
        }

        static List getAvailableDeclSets(CandidateParentManager managerInstance) {
            return managerInstance.availableDeclSets;
        }
    }

    /**
     * Instance filter used only for its side effect: for each numeric item whose declaration is in
     * declSet it records the item's context and unit once, and it rejects every element.
     */
    private static class CalculateTargetFilterForElementSet implements InstanceElementFilter {
        private Set declSet = new HashSet();
        private List contextAndUnits = new ArrayList();

        CalculateTargetFilterForElementSet() {
        }

        public void clear() {
            this.declSet.clear();
            this.contextAndUnits.clear();
        }

        public void addDecl(ElementDecl decl) {
            this.declSet.add(decl);
        }

        public boolean accept(InstanceElement target) {
            if (!(target instanceof NumericItem)) {
                return false;
            }

            NumericItem niTarget = (NumericItem) target;

            if (!this.declSet.contains(niTarget.getElementDecl())) {
                return false;
            }

            ContextAndUnit cau = new ContextAndUnit(niTarget.getContext(), niTarget.getUnit());

            // Equals-based linear check keeps first-seen order and drops pairs s_equal to one
            // already recorded.
            if (!this.contextAndUnits.contains(cau)) {
                this.contextAndUnits.add(cau);
            }

            return false;
        }

        public List getContextAndUnits() {
            return this.contextAndUnits;
        }
    }

    /**
     * One sheet row: its header and the single cell shown for it.
     */
    private static class HeaderAndValue {
        private ElementDeclSheetHeader header;
        private InstanceSheetValue value;

        public HeaderAndValue(ElementDeclSheetHeader header, InstanceSheetValue value) {
            this.header = header;
            this.value = value;
        }

        public ElementDeclSheetHeader getHeader() {
            return this.header;
        }

        public InstanceSheetValue getValue() {
            return this.value;
        }
    }
}
