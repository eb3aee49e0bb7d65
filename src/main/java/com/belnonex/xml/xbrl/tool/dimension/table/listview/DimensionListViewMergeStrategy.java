/*
 * Builds the rows of a list-style input sheet from dimensional XBRL data. For each row the filter
 * provider yields, it collects the matching facts, tags each one with a dimension component per
 * column category, and may append an editable empty entry that carries the categories' default
 * members. initialize must run first. It sets the column count and headers from the data accessor
 * and finds default members and the concept category, then either rebuilds every row or rebinds
 * the components of existing empty entries. With several instances, the nested layouter merges
 * consecutive rows that have equal headers and components into arrays holding one value per
 * instance. Callers read the result through nextRow, hasNextValue and getNextValue, and reset or
 * update rebuild it.
 */
package com.belnonex.xml.xbrl.tool.dimension.table.listview;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultInstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.EditableEmptyInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.MergeStrategy;
import com.belnonex.xml.xbrl.inscrt2.inputtable.MultipleCalcInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.UserElementInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.panel.InstanceCreatorEditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.DefaultTargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.HeaderDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.CurrencyUnitDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderList;
import com.belnonex.xml.xbrl.tool.dimension.instance.RootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.table.DimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.tool.dimension.table.InstanceSheetFilterProvider;
import com.belnonex.xml.xbrl.tool.dimension.table.MultipleDimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.util.CompositeIterator;
import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.util.xwand.Calculator;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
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

/**
 * Rows are stored in two parallel lists, sheetValues and rowHeaders, which are rebuilt together.
 * They are read through a row cursor and a column cursor, so one instance serves one sheet
 * traversal at a time.
 */
public class DimensionListViewMergeStrategy implements MergeStrategy {

    /**
     * Root element that facts are queried from when a row names no parent; its owner instance
     * receives new empty entries, and its contexts are scanned by the existence checker.
     */
    private RootInstanceElement instance;
    private Calculator calculator;
    private InstanceSheetFilterProvider provider;
    /**
     * Caches, per context filter, whether a matching context exists. It is replaced on every
     * initialize and cleared by reset and contextChanged.
     */
    private ContextExistenceChecker existenceChecker;
    /**
     * Orders the facts found for one provider row; facts from different provider rows are never
     * sorted against each other.
     */
    private Comparator valueComparator;
    private int columnCount;
    private InstanceSheetHeader[] columnHeaders;
    /**
     * Position of the next value inside the current row; nextRow sets it back to zero.
     */
    private int columnIndex = 0;
    /**
     * Index into sheetValues and rowHeaders; -1 means nextRow has not yet been called since the
     * last rebuild.
     */
    private int rowIndex = 0;
    private DimensionInstanceDataAccessor dataAccessor;
    private InstanceCreatorEditorView editorView;
    /**
     * When false, the per-row empty entry is only added for abstract or tuple declarations.
     */
    private boolean createEmptyValue = true;
    /**
     * Column category whose default member is a concept component; if several categories qualify,
     * the last one in the column order wins.
     */
    private DimensionComponentCategory conceptCategory;
    private Set allowedDimensionComponents;
    private DimensionComponentCategory[] columnCategories;
    /**
     * Set during initialize when any component of the concept category's tree reports a beginning
     * item; rows without a parent then also query beginning facts.
     */
    private boolean containsBeginningItem = false;
    private Set beginningElementDecls = new HashSet();
    private Set allowedElementDecls = new HashSet();
    /**
     * Ids of categories that are still matched against facts but whose components are never stored
     * on a value.
     */
    private Set ignoreColumnCategoryIds = new HashSet();
    /**
     * Stored instead of a matched currency unit component when the fact is not numeric, has no
     * unit, or has a unit without a currency measure.
     */
    private CurrencyUnitDimensionComponent nonCurrencyUnitComp = new CurrencyUnitDimensionComponent("-");
    /**
     * Default member per column category id, filled in initialize from
     * getDefaultDimensionComponent; categories with no default have no entry.
     */
    private Map categoryIdDefaultMemberMap = new HashMap();

    /**
     * One slot per column, refilled by nextRow. A single-value row only writes slot zero, which is
     * the only slot when there is one column.
     */
    private InstanceSheetValue[] sheetValueArray;
    /**
     * Null when the accessor serves a single instance; otherwise it merges rows across instances
     * at the end of updateSheetValues.
     */
    private DimensionInstanceSheetValueLayouter layouter;
    /**
     * Each entry is a single DimensionalInstanceSheetValue or, after merging across instances, an
     * array with one value per instance. The entry at each index pairs with the header at the same
     * index in rowHeaders.
     */
    private List sheetValues = new ArrayList();
    private List rowHeaders = new ArrayList();
    /**
     * Facts of the current provider row, collected so they can be sorted before being appended;
     * emptied after each row.
     */
    private List tmpValues = new ArrayList();
    /**
     * Read only when initialize creates the layouter, so a change takes effect only at the next
     * initialize.
     */
    private boolean multipleValueEnabled = false;

    /* in : root instance */
    public void initialize(
            RootInstanceElement instance,
            InstanceSheetFilterProvider provider,
            DimensionComponentCategory[] columnCategories,
            DimensionComponentCategory[] ignoreColumnCategories,
            Comparator valueComparator,
            Set allowedDimensionComponents,
            DimensionInstanceDataAccessor dataAccessor,
            boolean firstInit) {

        /* The instance may be root-element. */
        this.instance = instance;
        // Stores the inputs, derives columns, allowed concepts, default members and beginning-item
        // information, and then fills or rebinds the rows. The derived sets are cleared first, so
        // repeated calls do not accumulate stale entries.
        this.provider = provider;
        // A new checker discards any existence results cached for the previous data.
        this.existenceChecker = new ContextExistenceChecker();
        this.dataAccessor = dataAccessor;
        this.columnCategories = columnCategories;
        this.allowedDimensionComponents = allowedDimensionComponents;
        this.valueComparator = valueComparator;

        /* count columns */
        List headerList = new ArrayList();
        // With several instances, there is one column per instance, headed by the accessor's
        // instance titles in the accessor's iteration order.
        if (dataAccessor instanceof MultipleDimensionInstanceDataAccessor) {
            this.columnCount = ((MultipleDimensionInstanceDataAccessor)dataAccessor).
                    getInstanceCount();
            this.layouter = new DimensionInstanceSheetValueLayouter(
                    (MultipleDimensionInstanceDataAccessor)dataAccessor,
                    provider,
                    multipleValueEnabled);
            Iterator it = ((MultipleDimensionInstanceDataAccessor)dataAccessor).
                    getInstanceTitles();
            while (it.hasNext()) {
                headerList.add(new DefaultInstanceSheetHeader(it.next()));
            }
        }
        else {
            // A single accessor gives exactly one column with an empty title and no layouter.
            this.columnCount = 1;
            this.layouter = null;
            headerList.add(new DefaultInstanceSheetHeader(""));
        }
        // The array is sized before rows are read, because nextRow copies into it without bounds
        // checks against the row length.
        this.sheetValueArray = new InstanceSheetValue[columnCount];
        /* make column header */
        this.columnHeaders =
                (InstanceSheetHeader[])headerList.toArray(
                new InstanceSheetHeader[headerList.size()]);

        // Puts the row cursor before the first row, so nextRow must be called before getRowHeader.
        this.rowIndex = -1;
        // Collects the element declarations of every allowed concept component; other kinds of
        // allowed components add nothing.
        this.allowedElementDecls.clear();
        Iterator it = this.allowedDimensionComponents.iterator();
        while (it.hasNext()) {
            DimensionComponent comp = (DimensionComponent)it.next();
            if (comp instanceof ConceptDimensionComponent) {
                ConceptDimensionComponent conceptComp =
                        (ConceptDimensionComponent) comp;
                this.allowedElementDecls.add(conceptComp.getElementDecl());
            }
        }
        this.conceptCategory = null;
        this.containsBeginningItem = false;
        this.categoryIdDefaultMemberMap.clear();
        this.beginningElementDecls.clear();

        // Records a default member for each column category that has one, and the category whose
        // default is a concept component. For example, if a concept category and a dimension
        // category both yield defaults, both ids are mapped and the concept category becomes
        // conceptCategory.
        for (int i = 0; i < columnCategories.length; i++) {
            DimensionComponentCategory category = columnCategories[i];
            DimensionComponent defaDimCom = getDefaultDimensionComponent(
                    category);
            if (defaDimCom != null) {
                if (defaDimCom instanceof ConceptDimensionComponent) {
                    this.conceptCategory = category;
                }
                categoryIdDefaultMemberMap.put(category.getId(), defaDimCom);
            }
        }
        // Walks every descendant of the concept tree and updates one shared info object in turn.
        // Any component after whose update the info reports a beginning item marks the sheet as
        // containing beginning items and records the declaration.
        if (this.conceptCategory != null) {
            DefaultTargetItemInfo info = new DefaultTargetItemInfo();
            DimensionComponentIterator it2 = conceptCategory.
                    getRootStructuredDimensionComponent()
                    .getDescendants(false, 0);
            while (it2.hasNext()) {
                DimensionComponent comp = it2.next();
                comp.updateTargetItemInfo(info);
                if (info.isBeginning()) {
                    this.containsBeginningItem = true;
                    this.beginningElementDecls.add(info.getElementDecl());
                }
            }
        }
        // Only category ids are kept, so the ignored categories are compared by id and not by
        // identity.
        this.ignoreColumnCategoryIds.clear();
        if (ignoreColumnCategories != null) {
            for (int i = 0; i < ignoreColumnCategories.length; i++) {
                DimensionComponentCategory category = ignoreColumnCategories[
                        i];
                this.ignoreColumnCategoryIds.add(category.getId());
            }
        }
        // The first initialize builds all rows. Later calls keep the existing rows and only swap
        // the components on empty entries for equal ones from the current category trees.
        if (firstInit) {
            updateSheetValues();
        }
        else {
            updateDimensionComponentsOfSheetValues();
        }
    }

    public boolean isCreateEmptyValue() {
        return this.createEmptyValue;
    }

    public void setCreateEmptyValue(boolean createEmptyValue) {
        this.createEmptyValue = createEmptyValue;
    }

    public boolean isMultipleValueEnabled() {
        return multipleValueEnabled;
    }

    public void setMultipleValueEnabled(boolean enabled) {
        multipleValueEnabled = enabled;
    }

    /**
     * Rebuilds every row from the provider.
     */
    public void reset() {
        /* not initialized */
        if (this.provider == null) {
            // A null provider means initialize has never run, so there is nothing to rebuild.
            return;
        }

        // The provider is a forward-only row source; without rewinding it, updateSheetValues would
        // see no rows.
        this.provider.rewind();
        if (this.instance != null) {
            this.existenceChecker.clear();
        }
        // Cached accessor results could refer to facts that have since changed, so they are
        // dropped before the rows are rebuilt.
        dataAccessor.clearCache();
        this.rowIndex = -1;

        updateSheetValues();
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    public InstanceSheetHeader getRowHeader() {
        // Valid only after nextRow has returned true; for merged rows it is the header shared by
        // the whole group.
        return (InstanceSheetHeader)this.rowHeaders.get(this.rowIndex);
    }

    public InstanceSheetValue getNextValue() {
        // Returns the current slot and then advances; callers must check hasNextValue first.
        return this.sheetValueArray[this.columnIndex++];
    }

    public boolean hasNextValue() {
        return this.columnIndex < this.columnCount;
    }

    /**
     * Moves to the next stored row and loads its values into sheetValueArray; returns false once
     * every row has been read.
     */
    public boolean nextRow() {
        this.columnIndex = 0;
        this.rowIndex++;
        if (this.rowIndex >= this.sheetValues.size()) return false;

        Object sheetValue = this.sheetValues.get(rowIndex);
        // A single value fills only slot zero; with one column, hasNextValue then stops after that
        // value.
        if (sheetValue instanceof DimensionalInstanceSheetValue) {
            sheetValueArray[0] = (DimensionalInstanceSheetValue)sheetValue;
        }
        else if (sheetValue instanceof DimensionalInstanceSheetValue[]) {
            DimensionalInstanceSheetValue[] sheetValues =
                    (DimensionalInstanceSheetValue[])sheetValue;
            for (int i = 0; i < sheetValues.length; i++) {
                this.sheetValueArray[i] = sheetValues[i];
            }
        }
        return true;
    }

    /**
     * Clears and rebuilds sheetValues and rowHeaders from the provider. It does so in three steps:
     * collect currency units, add the facts and empty entry of each provider row, then merge rows
     * across instances when there are several.
     */
    private void updateSheetValues() {
        this.sheetValues.clear();
        this.rowHeaders.clear();

        Set referencedElements = new HashSet();
        Set currencyUnitSet = new HashSet();

        // Gathers every unit with a currency measure from all instances, or from the root's
        // instance. These units decide whether a matched currency unit component is kept for a
        // numeric fact.
        if (dataAccessor instanceof MultipleDimensionInstanceDataAccessor) {
            Iterator it = ((MultipleDimensionInstanceDataAccessor)dataAccessor).
                    getInstances();
            while (it.hasNext()) {
                Instance ins = (Instance)it.next();
                UnitList ul = ins.getUnits();
                for (int i = 0, iend = ul.size(); i < iend; i++) {
                    Unit unit = ul.get(i);
                    if (containsCurrencyMeasure(unit)) {
                        currencyUnitSet.add(unit);
                    }
                }
            }
        }
        else {
            UnitList ul = this.instance.getUnits();
            for (int i = 0, iend = ul.size(); i < iend; i++) {
                Unit unit = ul.get(i);
                if (containsCurrencyMeasure(unit)) {
                    currencyUnitSet.add(unit);
                }
            }
        }


        // Each provider row supplies the filters, declaration, parent, label and beginning flag
        // used for both its facts and its empty entry.
        while (this.provider.nextRow()) {
            NamedFilterSet rowFilterSet = this.provider.getNamedFilterSet();
            ElementDecl rowElementDecl = this.provider.getElementDecl();
            // This string is passed as the context condition of every value created for the row.
            String rowBeginning = this.provider.isBeginning() ? "beginning" :
                                  "normal";
            InstanceElement rowParent = this.provider.getParentElement();
            String rowPreferredLabel = this.provider.getPreferredLabel();
            String valueLanguage = null;
            if (this.editorView != null) {
                valueLanguage = this.editorView.getValueLanguage();
            }

            /* instance list */
            Iterator objectIterator;
            // With a known parent and declaration, only a concrete item declaration is queried;
            // abstract and tuple declarations yield no facts.
            if (rowParent != null && rowElementDecl != null) {
                if (!rowElementDecl.isAbstract() &&
                    !rowElementDecl.isTupleDecl()) {
                    objectIterator = dataAccessor.getUserElements(rowParent,
                            rowElementDecl, rowFilterSet, this.provider.
                            isBeginning(), valueLanguage);
                }
                else {
                    objectIterator = NullIterator.INSTANCE;
                }
            }
            else {
                // Without a parent or declaration, facts are queried under the root with normal
                // periods. When the concept tree holds beginning items, beginning facts are
                // queried as well and chained after the normal ones.
                RootInstanceElement rootElem = this.instance;
                objectIterator = dataAccessor.getUserElements(rootElem,
                        rowElementDecl, rowFilterSet, false, valueLanguage);
                if (this.containsBeginningItem) {
                    Iterator objectIterator2 = dataAccessor.getUserElements(
                            rootElem, rowElementDecl, rowFilterSet, true, valueLanguage);
                    if (objectIterator2.hasNext()) {
                        objectIterator = new CompositeIterator(objectIterator,
                                objectIterator2);
                    }
                }

            }

            // Tracks the facts already taken for this row, so a fact returned by both queries is
            // added only once.
            referencedElements.clear();
            if (objectIterator.hasNext()) {
                while (objectIterator.hasNext()) {
                    UserElement ue = (UserElement)objectIterator.
                                     next();
                    if (referencedElements.contains(ue)) {
                        continue;
                    }
                    referencedElements.add(ue);

                    DimensionalInstanceSheetValue sheetValue =
                            null;

                    /* instance values */
                    if (calculator != null &&
                        ue.getElementDecl().isNumericItemDecl()) {
                        sheetValue = new DimensionalMultipleCalcInstanceSheetValue(ue,
                                calculator,
                                rowFilterSet,
                                rowBeginning,
                                rowPreferredLabel);
                    }
                    else {
                        sheetValue = new DimensionalUserElementInstanceSheetValue(ue,
                                rowFilterSet,
                                rowBeginning,
                                rowPreferredLabel);
                    }
                    // The fact is kept only if every column category yields an allowed component
                    // that matches it. Its header comes from the provider's current row, so every
                    // fact of a row shares one header.
                    if (addDimensionComponentInformation(sheetValue,
                            currencyUnitSet,
                            this.provider.isBeginning())) {
                        this.tmpValues.add(sheetValue);
                        this.rowHeaders.add(createRowHeader());
                    };
                }

                // Sorting only the facts of this row keeps provider rows in their original order.
                Collections.sort(this.tmpValues, this.valueComparator);
                this.sheetValues.addAll(this.tmpValues);
                this.tmpValues.clear();
            }

            // Builds target-item information from the default member of each column category,
            // including ignored ones, for use by the empty entry.
            DefaultTargetItemInfo info = new DefaultTargetItemInfo();
            for (int i = 0; i < this.columnCategories.length; i++) {
                DimensionComponentCategory category = this.columnCategories[i];
                DimensionComponent defDim = (DimensionComponent)
                                            this.categoryIdDefaultMemberMap.get(category.
                        getId());
                if (defDim != null) {
                    defDim.updateTargetItemInfo(info);
                }
            }
            // When the provider row names no declaration, the empty entry takes its concept, label
            // and beginning flag from the defaults.
            if (rowElementDecl == null) {
                rowElementDecl = info.getElementDecl();
                rowPreferredLabel = info.getPreferredLabel();
                rowBeginning = info.isBeginning() ? "beginning" : "normal";
            }
            // With createEmptyValue off, an empty entry survives only for an abstract or tuple
            // declaration. A null declaration, or an item declaration, suppresses it.
            boolean addable = true;
            if (!createEmptyValue) {
                if (rowElementDecl == null) {
                    addable = false;
                }
                else if (!rowElementDecl.isAbstract() &&
                         !rowElementDecl.isTupleDecl()) {
                    addable = false;
                }
            }
            if (addable) {
                if (rowParent == null) {
                    rowParent = info.getParent();
                }
                // Starts from a copy of the row filters and overlays each context filter derived
                // from the defaults, replacing any row filter with the same category name.
                NamedFilterSet filterSet = new NamedFilterSet(rowFilterSet);
                NamedFilterSet contextFilter = info.getContextFilter();
                for (Iterator it2 = contextFilter.getCategoryNames();
                             it2.hasNext(); ) {
                    String category = (String)it2.next();
                    NamedFilter filter = contextFilter.getNamedFilter(category);
                    if (filter != null) {
                        filterSet.put(category, filter);
                    }
                }
                // The empty entry is created on the root's owner instance and carries the row and
                // fixed header components, which are used to decide whether it is editable.
                DimensionalInstanceSheetValue sheetValue = new DimensionEditableEmptyInstanceSheetValue(
                        this.instance.getOwnerInstance(),
                        rowParent,
                        rowElementDecl,
                        filterSet,
                        rowBeginning,
                        rowPreferredLabel,
                        existenceChecker,
                        provider,
                        provider.getRowComponent(),
                        provider.getFixedComponent());

                // Each default is set individually, so that a concept default replaces the
                // declaration and editability is recomputed after each set.
                for (int i = 0; i < this.columnCategories.length; i++) {
                    DimensionComponentCategory category = this.columnCategories[i];
                    if (this.ignoreColumnCategoryIds.contains(category.getId())) continue;
                    DimensionComponent defDim = (DimensionComponent)
                                                this.categoryIdDefaultMemberMap.get(category.
                            getId());
                    if (defDim != null) {
                        sheetValue.setDimensionComponent(category.getId(), defDim);
                    }
                }
                this.sheetValues.add(sheetValue);
                this.rowHeaders.add(createRowHeader());
            }
        }

        // Merges consecutive rows whose headers and component maps are equal. For example, rows A1
        // and A2 from two instances with the same header and components, followed by B1 with a
        // different header, become [A1, A2] under A's header and then [B1, empty entry for
        // instance 2] under B's header.
        if (this.columnCount > 1 && this.layouter != null) {
            List reverseRowList = new ArrayList(this.sheetValues);
            List reverseRowHeaderList = new ArrayList(this.rowHeaders);
            this.sheetValues.clear();
            this.rowHeaders.clear();
            InstanceSheetHeader lastrh = null;
            DimensionalInstanceSheetValue lastrcv = null;
            for (int i = 0, iend = reverseRowList.size(); i < iend; i++) {
                InstanceSheetHeader rh = (InstanceSheetHeader)
                                         reverseRowHeaderList.get(
                        i);
                DimensionalInstanceSheetValue rcv = (DimensionalInstanceSheetValue)
                        reverseRowList.
                        get(i);
                // When this row starts a new group, the finished group is emitted with the
                // previous header and the layouter is emptied before the current row is added.
                if (!isEquivalent(lastrh, lastrcv, rh, rcv)) {
                    for (Iterator it3 = this.layouter.getValues();
                                 it3.hasNext(); ) {
                        this.sheetValues.add(it3.next());
                        this.rowHeaders.add(lastrh);
                    }
                    this.layouter.clear();
                }
                this.layouter.addValue(rcv);
                lastrh = rh;
                lastrcv = rcv;
            }
            // The last group has no following row to trigger it, so it is emitted here.
            for (Iterator it3 = this.layouter.getValues(); it3.hasNext(); ) {
                this.sheetValues.add(it3.next());
                this.rowHeaders.add(lastrh);
            }
            this.layouter.clear();
        }


    }

    /**
     * Whether a row belongs to the group of the previous row: the same header and the same
     * dimension components (a missing previous header or value does not count against it).
     */
    protected boolean isEquivalent(InstanceSheetHeader h1, DimensionalInstanceSheetValue v1,
            InstanceSheetHeader h2, DimensionalInstanceSheetValue v2) {
        // Header objects are compared with equals, and component maps must hold the same category
        // ids mapped to equal components.
        return (h1 == null || h1.getHeaderObject().equals(h2.getHeaderObject())) &&
               (v1 == null || v1.hasSameDimensionComponents(v2));
    }

    /**
     * Replaces each component held by an empty entry with the equal component found in the current
     * tree of its category, matched by getObjectForEquality. The category trees can be rebuilt
     * without losing the chosen members.
     */
    private void updateDimensionComponentsOfSheetValues() {
        // Built first as a lookup from category id to a map of equality key to component, covering
        // every descendant of every column category.
        Map dimCategoryIdDimCompMap = new HashMap();
        int categoryCount = this.columnCategories.length;
        for (int i = 0; i < categoryCount; i++) {
            DimensionComponentCategory category = this.columnCategories[i];
            Map dimCompMap = new HashMap();
            dimCategoryIdDimCompMap.put(category.getId(), dimCompMap);
            DimensionComponentIterator it2 = category.
                    getRootStructuredDimensionComponent()
                    .getDescendants(false, 0);
            while (it2.hasNext()) {
                StructuredDimensionComponent comp = (StructuredDimensionComponent)
                                                    it2.next();
                DimensionComponent dimComp = comp.getDimensionComponent();
                dimCompMap.put(dimComp.getObjectForEquality(), dimComp);
            }
        }

        // Only empty entries are rebound; rows that hold facts keep their components.
        int valueCount = this.sheetValues.size();
        for (int i = 0; i < valueCount; i++) {
            InstanceSheetValue sheetValueCandidate = (InstanceSheetValue)this.
                    sheetValues.
                    get(i);
            if (!(sheetValueCandidate instanceof
                  DimensionEditableEmptyInstanceSheetValue)) {
                continue;
            }
            DimensionEditableEmptyInstanceSheetValue sheetValue = (DimensionEditableEmptyInstanceSheetValue)
                    sheetValueCandidate;

            categoryCount = this.columnCategories.length;
            for (int j = 0; j < categoryCount; j++) {
                DimensionComponentCategory category = this.columnCategories[j];
                Map dimCompMap = (Map)dimCategoryIdDimCompMap.get(category.
                        getId());
                // Categories for which the placeholder holds no component are skipped. A
                // component no longer found in the tree keeps its old instance.
                DimensionComponent oldComp = sheetValue.getDimensionComponent(category.
                        getId());
                if (oldComp == null) {
                    continue;
                }
                // Setting the component again also refreshes the entry's declaration for concepts
                // and its editability.
                DimensionComponent dimComp = (DimensionComponent)
                        dimCompMap.get(oldComp.getObjectForEquality());
                if (dimComp != null) {
                    sheetValue.setDimensionComponent(category.getId(), dimComp);
                }
            }
        }
    }

    /**
     * Reuses the provider's header object when it already is a sheet header; otherwise it wraps
     * the object.
     */
    private InstanceSheetHeader createRowHeader() {
        StructuredHeaderList headerObject = this.provider.getRowHeader();
        if (headerObject instanceof InstanceSheetHeader) {
            return (InstanceSheetHeader)headerObject;
        }
        return new DefaultInstanceSheetHeader(headerObject);
    }

    /**
     * Tags a fact with one component per column category and reports whether every category
     * matched. With a concept category, beginning and normal concept matches are both tried, the
     * beginning one first, and the first one under which all other categories also match wins.
     * Without a concept category, each category is matched with the row's beginning flag.
     */
    private boolean addDimensionComponentInformation(
            DimensionalInstanceSheetValue sheetValue,
            Set currencyUnitsSet,
            boolean rowBeginning) {

        if (this.conceptCategory != null) {
            DefaultTargetItemInfo info = new DefaultTargetItemInfo();
            // The provider's current filters seed the info for the two concept lookups, and both
            // lookups update this same info object.
            info.setContextFilter(provider.getNamedFilterSet());
            boolean added = false;
            ConceptDimensionComponent conceptDimensionComponent = null;
            ConceptDimensionComponent otherConceptDimensionComponent = null;

            /* beginning item */
            if (addDimensionComponentInformationSub(sheetValue,
                    currencyUnitsSet,
                    true,
                    conceptCategory,
                    info)) {
                // Reads back the concept component that the successful lookup has just stored on
                // the value.
                conceptDimensionComponent = (ConceptDimensionComponent)
                                            sheetValue.getDimensionComponent(
                        conceptCategory.getId());
            }
            /* normal item */
            if (addDimensionComponentInformationSub(sheetValue,
                    currencyUnitsSet,
                    false,
                    conceptCategory,
                    info)) {
                // This lookup overwrites the concept slot, so the beginning candidate must be
                // stored again if it wins.
                otherConceptDimensionComponent = (ConceptDimensionComponent)
                        sheetValue.getDimensionComponent(
                        conceptCategory.getId());
            }
            ConceptDimensionComponent curConceptDimensionComponent =
                    conceptDimensionComponent;
            // Two passes: the first tries the beginning concept and the second the normal one. A
            // null candidate is skipped, and if neither candidate completes, the method returns
            // false.
            for (int j = 0; j < 2; j++) {
                if (curConceptDimensionComponent != null) {
                    curConceptDimensionComponent.updateTargetItemInfo(info);
                    added = true;
                    // Every other category is matched with the candidate's own beginning flag,
                    // each with a fresh info object.
                    final boolean rb = info.isBeginning();
                    for (int i = 0; i < this.columnCategories.length; i++) {
                        DimensionComponentCategory category = this.
                                columnCategories[i];
                        if (this.conceptCategory == category) {
                            continue;
                        }
                        info = new DefaultTargetItemInfo();
                        info.setBeginning(rb);
                        if (!addDimensionComponentInformationSub(sheetValue,
                                currencyUnitsSet, rb, category, info)) {
                            added = false;
                            break;
                        }
                    }
                    // The other categories were already stored by their lookups; the concept is
                    // set last so that it is the candidate that actually matched.
                    if (added) {
                        if (!ignoreColumnCategoryIds.contains(this.
                                conceptCategory.getId())) {
                            sheetValue.setDimensionComponent(this.conceptCategory.
                                    getId(),
                                    curConceptDimensionComponent);
                        }
                        return true;
                    }
                }
                curConceptDimensionComponent = otherConceptDimensionComponent;
            }

            return false;
        }
        else {
            // Stops at the first category without a match; components stored for earlier
            // categories stay on the value.
            for (int i = 0; i < this.columnCategories.length; i++) {
                DimensionComponentCategory category = this.columnCategories[i];
                DefaultTargetItemInfo info2 = new DefaultTargetItemInfo();
                info2.setBeginning(rowBeginning);
                if (!addDimensionComponentInformationSub(sheetValue,
                        currencyUnitsSet,
                        rowBeginning,
                        category,
                        info2)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Finds the first non-abstract component, in tree order, whose target-item information matches
     * the fact with the requested beginning flag. Only that first match decides: an allowed
     * component is stored and true is returned, while a disallowed one gives false, even if a
     * later allowed component would also match.
     */
    private boolean addDimensionComponentInformationSub(
            DimensionalInstanceSheetValue sheetValue,
            Set currencyUnitsSet,
            boolean rowBeginning,
            DimensionComponentCategory category,
            DefaultTargetItemInfo info) {
        // The flag is set before the walk, and each visited component then updates the same info
        // object in turn.
        info.setBeginning(rowBeginning);
        DimensionComponentIterator it2 = category.
                getRootStructuredDimensionComponent()
                .getDescendants(false, 0);
        while (it2.hasNext()) {
            StructuredDimensionComponent comp = (StructuredDimensionComponent)
                                                it2.next();
            DimensionComponent dimComp = comp.getDimensionComponent();
            if (dimComp.isAbstract()) {
                continue;
            }
            dimComp.updateTargetItemInfo(info);
            // Components whose information flips the beginning flag away from the requested one
            // cannot describe this fact.
            if (info.isBeginning() != rowBeginning) {
                continue;
            }
            if (this.dataAccessor.matchesFact(info,
                    (Item)sheetValue.getUserElement())) {
                if (this.allowedDimensionComponents.contains(dimComp)) {
                    /* skip non currency unit (instead use a component for setting value)*/
                    if (dimComp instanceof CurrencyUnitDimensionComponent) {
                        UserElement userElement = sheetValue.getUserElement();
                        if (userElement.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                            dimComp = this.nonCurrencyUnitComp;
                        }
                        else {
                            Unit unit = ((NumericItem)userElement).getUnit();
                            if (unit == null ||
                                !currencyUnitsSet.contains(unit)) {
                                dimComp = this.nonCurrencyUnitComp;
                            }
                        }
                    }
                    // Ignored categories still count as matched, but nothing is stored for them.
                    if (!this.ignoreColumnCategoryIds.contains(category.getId())) {
                        sheetValue.setDimensionComponent(category.getId(),
                                dimComp);
                    }
                    return true;
                }
                else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Only multiply and divide units are inspected; a unit of any other type reports no currency
     * measure. For a divide unit either side counts, so a currency divided by shares gives true
     * through the numerator.
     */
    private boolean containsCurrencyMeasure(Unit unit) {
        if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
            if (containsCurrencyMeasure(((Multiply)unit).getMeasures())) {
                return true;
            }
        }
        else if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
            Divide divide = (Divide)unit;
            if (containsCurrencyMeasure(divide.getNumeratorMeasures())) {
                return true;
            }
            if (containsCurrencyMeasure(divide.getDenominatorMeasures())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as one measure is in the ISO 4217 namespace that XBRL uses for currencies; an
     * empty list gives false.
     */
    private boolean containsCurrencyMeasure(MeasureList measures) {
        for (int i = 0, iend = measures.size(); i < iend; i++) {
            if ("http://www.xbrl.org/2003/iso4217".equals(measures.get(i).getNamespaceURI())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses a category's default member. For an explicit dimension that declares a default
     * domain member, it is the first allowed explicit member component whose declaration is that
     * same object. Otherwise it falls back to the first allowed non-abstract component in tree
     * order, or null.
     */
    private DimensionComponent getDefaultDimensionComponent(
            DimensionComponentCategory category) {
        /* check the default domain member first. */
        if (category instanceof XBRLDimensionsDimensionComponentCategory) {
            DimensionItem dimItem = ((XBRLDimensionsDimensionComponentCategory)
                                     category).getDimensionItem();
            if (dimItem.getType() == DimensionItemType.EXPLICIT) {
                ExplicitDimensionItem explicitDimItem = (ExplicitDimensionItem)dimItem;
                if (explicitDimItem.getDefaultDomainMemberDecl() != null) {
                    DimensionComponentIterator it = category.
                            getRootStructuredDimensionComponent()
                            .getDescendants(false, 0);
                    while (it.hasNext()) {
                        StructuredDimensionComponent sc = (StructuredDimensionComponent)
                                                          it.next();
                        DimensionComponent comp = sc.getDimensionComponent();
                        if (comp instanceof ExplicitDomainMemberDimensionComponent) {
                            ExplicitDomainMemberDimensionComponent edc = ((ExplicitDomainMemberDimensionComponent)
                                    comp);
                            // Declarations are compared by reference, so only the very declaration
                            // object named as the default matches.
                            if (edc.getMemberElementDecl() ==
                                explicitDimItem.getDefaultDomainMemberDecl()) {
                                if (this.allowedDimensionComponents.contains(edc)) {
                                    return comp;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Also reached when the declared default is not in the tree or is not allowed.
        DimensionComponentIterator it = category.
                getRootStructuredDimensionComponent()
                .getDescendants(false, 0);
        while (it.hasNext()) {
            StructuredDimensionComponent sc = (StructuredDimensionComponent)it.
                    next();
            DimensionComponent comp = sc.getDimensionComponent();
            if (comp.isAbstract()) {
                continue;
            }
            if (this.allowedDimensionComponents.contains(comp)) {
                return comp;
            }
        }
        return null;
    }

    public void addUserElement(UserElement ue) {
    }

    public void removeUserElement(InstanceElement parent, UserElement ue) {
    }

    public void changeUserElement(UserElement ue) {
    }

    /**
     * Fact additions, removals and changes are not applied incrementally; any update rebuilds
     * every row.
     */
    public void update() {
        /* 'add' is not supported and so simply reset */
        this.reset();
    }

    /**
     * Context changes can make a previously missing context exist, so cached answers are dropped
     * and recomputed on demand.
     */
    public void contextChanged() {
        this.existenceChecker.clear();
    }

    public InstanceSheetHeader getColumnHeader(int index) {
        // Indexes at or past the number of columns return null rather than failing.
        if (index >= this.columnHeaders.length) {
            return null;
        }
        return this.columnHeaders[index];
    }

    public Calculator getCalculator() {
        return this.calculator;
    }

    public void setCalculator(Calculator calculator) {
        this.calculator = calculator;
    }


    public EditorView getEditorView() {
        return this.editorView;
    }

    /**
     * Any view that is not an instance creator view is ignored and the previous view is kept; the
     * kept view supplies the value language for fact queries.
     */
    public void setEditorView(EditorView editorView) {
        if (editorView instanceof InstanceCreatorEditorView) {
            this.editorView = (InstanceCreatorEditorView) editorView;
        }
    }
    /**
     * Collects the values of one merged group into per-instance buckets and turns them into arrays
     * with one value per instance. Gaps are filled with empty entries that use the declaration and
     * component map of the last value added.
     */
    private static class DimensionInstanceSheetValueLayouter {
        private List instances;
        private List[] listArray;
        private List tmpList = new ArrayList();
        private int length = 0;
        private Map dimensionComponentMap;
        private NamedFilterSet emptyFilterSet = new NamedFilterSet();
        private ElementDecl elementDecl;
        private boolean multipleValueEnabled = false;
        private InstanceSheetFilterProvider provider;

        public DimensionInstanceSheetValueLayouter(final MultipleDimensionInstanceDataAccessor
                accessor, final InstanceSheetFilterProvider provider) {
            this.provider = provider;
            // Bucket positions follow the accessor's instance order, matching the column order
            // chosen in initialize.
            this.instances = new ArrayList(accessor.getInstanceCount());
            Iterator it = accessor.getInstances();
            while (it.hasNext()) {
                instances.add(it.next());
            }
            listArray = new List[accessor.getInstanceCount()];
            for (int i = 0; i < listArray.length; i++) {
                listArray[i] = new ArrayList();
            }
        }

        public DimensionInstanceSheetValueLayouter(final MultipleDimensionInstanceDataAccessor accessor,
                final InstanceSheetFilterProvider provider, final boolean multipleValueEnabled) {
            this(accessor, provider);
            this.multipleValueEnabled = multipleValueEnabled;
        }

        /**
         * Must run between groups, otherwise values from the previous group would be emitted
         * again.
         */
        public void clear() {
            length = 0;
            for (int i = 0; i < listArray.length; i++) {
                listArray[i].clear();
            }
            elementDecl = null;
            dimensionComponentMap = null;
        }

        /**
         * Values whose instance is not among the accessor's instances are dropped. length tracks
         * the largest bucket, which is the number of rows the group produces without multiple
         * values.
         */
        public void addValue(DimensionalInstanceSheetValue sheetValue) {
            Instance ins = sheetValue.getInstance();
            int index = instances.indexOf(ins);
            if (index != -1) {
                listArray[index].add(sheetValue);
                if (listArray[index].size() > this.length) {
                    this.length = listArray[index].size();
                }
                elementDecl = sheetValue.getElementDecl();
                dimensionComponentMap = sheetValue.getDimensionComponentMap();
            }
        }

        /**
         * Without multiple values, there is one array per position. For example, buckets of sizes
         * 2 and 1 give two arrays, the second with an empty entry for the shorter bucket. With
         * multiple values, one array holds the first value of each bucket and later non-empty
         * values are gathered into a multiple-values wrapper. The returned iterator reads a list
         * that is reused, so it must be consumed before the next call.
         */
        public Iterator getValues() {
            int listLength = listArray.length;
            tmpList.clear();

            if (!multipleValueEnabled) {
                for (int i = 0; i < this.length; i++) {
                    DimensionalInstanceSheetValue[] sheetValueArray = new DimensionalInstanceSheetValue[
                                                                      listLength];
                    for (int j = 0, jend = listArray.length; j < jend; j++) {
                        final List list = listArray[j];
                        if (i < list.size()) {
                            sheetValueArray[j] = (DimensionalInstanceSheetValue)
                                                 list.get(i);
                        }
                        else {
                            Instance ins = (Instance)instances.get(j);
                            // Gap entries have no filters, checker or header components. They
                            // share the component map object of the last added value, which makes
                            // them compare equal to the group's values.
                            DimensionEditableEmptyInstanceSheetValue sheetValue =
                                    new DimensionEditableEmptyInstanceSheetValue(ins,
                                    ins,
                                    elementDecl,
                                    emptyFilterSet,
                                    "normal",
                                    null,
                                    null,
                                    provider);
                            sheetValue.setDimensionComponentMap(dimensionComponentMap);
                            sheetValueArray[j] = sheetValue;
                        }
                    }
                    tmpList.add(sheetValueArray);
                }
            }
            else {
                DimensionalInstanceSheetValue[] sheetValueArray = new DimensionalInstanceSheetValue[
                        listLength];
                tmpList.add(sheetValueArray);

                for (int i = 0; i < this.length; i++) {
                    for (int j = 0, jend = listArray.length; j < jend; j++) {
                        final List list = listArray[j];
                        if (i < list.size()) {
                            DimensionalInstanceSheetValue value = (
                                    DimensionalInstanceSheetValue)list.get(i);
                            // The first value of a bucket fills the slot as is.
                            if (sheetValueArray[j] == null) {
                                sheetValueArray[j] = value;
                            }
                            else if (value.isEmpty()) {
                                /* none */
                            }
                            else if (sheetValueArray[j].isEmpty()) {
                                // An empty first value gives way to a wrapper built from this
                                // non-empty value, and the empty value is dropped.
                                sheetValueArray[j] = new DimensionalMultipleValuesInstanceSheetValue(value);
                            }
                            else if (!(sheetValueArray[j] instanceof DimensionalMultipleValuesInstanceSheetValue)) {
                                // A second non-empty value turns the slot into a wrapper holding
                                // both facts, the earlier one first.
                                DimensionalMultipleValuesInstanceSheetValue multipleValuesInstanceSheetValue = new
                                        DimensionalMultipleValuesInstanceSheetValue(
                                        sheetValueArray[j]);
                                multipleValuesInstanceSheetValue.addUserElement(
                                        value.getUserElement());
                                sheetValueArray[j] =
                                        multipleValuesInstanceSheetValue;
                            }
                            else if (sheetValueArray[j] instanceof DimensionalMultipleValuesInstanceSheetValue) {
                                ( (DimensionalMultipleValuesInstanceSheetValue)
                                 sheetValueArray[j]).
                                        addUserElement(value.getUserElement());
                            }
                        }
                        else if (sheetValueArray[j] == null) {
                            // A bucket with no value at all gets one empty entry per instance
                            // column.
                            Instance ins = (Instance)instances.get(j);
                            DimensionEditableEmptyInstanceSheetValue sheetValue =
                                    new DimensionEditableEmptyInstanceSheetValue(ins,
                                    ins,
                                    elementDecl,
                                    emptyFilterSet,
                                    "normal",
                                    null,
                                    null,
                                    provider);
                            sheetValue.setDimensionComponentMap(dimensionComponentMap);
                            sheetValueArray[j] = sheetValue;
                        }
                    }
                }
            }
            return tmpList.iterator();
        }
    }

    /**
     * A fact value with calculated results that also records one component per category id. Two
     * values count as the same row when their maps are equal.
     */
    private static final class DimensionalMultipleCalcInstanceSheetValue extends MultipleCalcInstanceSheetValue implements
            DimensionalInstanceSheetValue {
        private Map dimensionComponentMap = new HashMap(5);

        public DimensionalMultipleCalcInstanceSheetValue(UserElement userElement,
                Calculator calculator,
                NamedFilter contextFilter,
                Object contextCondition,
                String preferredLabel) {
            super(userElement,
                    calculator,
                    contextFilter,
                    contextCondition,
                    preferredLabel);
        }

        public DimensionComponent getDimensionComponent(String id) {
            return (DimensionComponent)dimensionComponentMap.get(id);
        }

        public Iterator getDimensionComponentCategoryIds() {
            return dimensionComponentMap.keySet().iterator();
        }

        public void setDimensionComponent(String id, DimensionComponent component) {
            dimensionComponentMap.put(id, component);
        }

        public boolean hasSameDimensionComponents(DimensionalInstanceSheetValue sheetValue) {
            return dimensionComponentMap.equals(sheetValue.
                    getDimensionComponentMap());
        }

        public Map getDimensionComponentMap() {
            return this.dimensionComponentMap;
        }
    }

    /**
     * Presents the first value of a slot and lists the facts of every value merged into it. Every
     * sheet and dimension query, including component changes, goes to the first value, and the
     * list keeps the facts in the order they were added.
     */
    private static final class DimensionalMultipleValuesInstanceSheetValue implements DimensionalInstanceSheetMultipleValue {
        private DimensionalInstanceSheetValue firstValue;
        private List values;

        public DimensionalMultipleValuesInstanceSheetValue(
                DimensionalInstanceSheetValue value) {
            this.firstValue = value;
            this.values = new ArrayList(5);
            values.add(value.getUserElement());
        }

        public NumericValue getCalculatedValue() {
            return firstValue.getCalculatedValue();
        }

        public NumericValue getCalculatedValue(String linkRole) {
            return firstValue.getCalculatedValue(linkRole);
        }

        public Iterator getCalculationLinkRoles() {
            return firstValue.getCalculationLinkRoles();
        }

        public Object getContextCondition() {
            return firstValue.getContextCondition();
        }

        public NamedFilter getContextFilter() {
            return firstValue.getContextFilter();
        }

        public ElementDecl getElementDecl() {
            return firstValue.getElementDecl();
        }

        public Instance getInstance() {
            return firstValue.getInstance();
        }

        public InstanceElement getParent() {
            return firstValue.getParent();
        }

        public String getPreferredLabel() {
            return firstValue.getPreferredLabel();
        }

        public UserElement getUserElement() {
            return firstValue.getUserElement();
        }

        public boolean hasCalculationError() {
            return firstValue.hasCalculationError();
        }

        public boolean hasCalculationError(String linkRole) {
            return firstValue.hasCalculationError(linkRole);
        }

        public boolean hasMultipleCalculatedValue() {
            return firstValue.hasMultipleCalculatedValue();
        }

        public boolean isEditable() {
            return firstValue.isEditable();
        }

        public boolean isEmpty() {
            return firstValue.isEmpty();
        }

        public DimensionComponent getDimensionComponent(String id) {
            return firstValue.getDimensionComponent(id);
        }

        public Iterator getDimensionComponentCategoryIds() {
            return firstValue.getDimensionComponentCategoryIds();
        }

        public Map getDimensionComponentMap() {
            return firstValue.getDimensionComponentMap();
        }

        public boolean hasSameDimensionComponents(DimensionalInstanceSheetValue value) {
            return firstValue.hasSameDimensionComponents(value);
        }

        public void setDimensionComponent(String id, DimensionComponent dc) {
            firstValue.setDimensionComponent(id, dc);
        }

        public int getUserElementCount() {
            return values.size();
        }

        public UserElement getUserElement(int index) {
            return (UserElement)values.get(index);
        }

        public void addUserElement(UserElement ue) {
            values.add(ue);
        }
    }

    /**
     * A plain fact value with a component per category id, compared by map equality like the
     * calculated variant.
     */
    private static final class DimensionalUserElementInstanceSheetValue extends UserElementInstanceSheetValue implements
            DimensionalInstanceSheetValue {
        private Map dimensionComponentMap = new HashMap(5);

        public DimensionalUserElementInstanceSheetValue(UserElement userElement,
                NamedFilter contextFilter,
                Object contextCondition,
                String preferredLabel) {
            super(userElement, contextFilter, contextCondition, preferredLabel);
        }

        public DimensionalUserElementInstanceSheetValue(UserElement userElement,
                NamedFilter contextFilter,
                Object contextCondition) {
            super(userElement, contextFilter, contextCondition);
        }

        public DimensionComponent getDimensionComponent(String id) {
            return (DimensionComponent)dimensionComponentMap.get(id);
        }

        public Iterator getDimensionComponentCategoryIds() {
            return dimensionComponentMap.keySet().iterator();
        }

        public void setDimensionComponent(String id, DimensionComponent component) {
            dimensionComponentMap.put(id, component);
        }

        public boolean hasSameDimensionComponents(DimensionalInstanceSheetValue sheetValue) {
            return dimensionComponentMap.equals(sheetValue.
                    getDimensionComponentMap());
        }

        public Map getDimensionComponentMap() {
            return this.dimensionComponentMap;
        }
    }

    /**
     * An empty entry that can be filled in. It recomputes whether it may be edited whenever its
     * components change, and reports whether a context exists for its filters.
     */
    private static final class DimensionEditableEmptyInstanceSheetValue extends
            EditableEmptyInstanceSheetValue implements
            DimensionalInstanceSheetValue {
        private ContextExistenceChecker checker;
        private Map dimensionComponentMap = new HashMap(5);
        private InstanceSheetFilterProvider provider;
        private boolean editable = true;
        private HeaderDimensionComponent rowComponent;
        private HeaderDimensionComponent fixedComponent;

        public DimensionEditableEmptyInstanceSheetValue(Instance ins,
                InstanceElement parent,
                ElementDecl elementDecl,
                NamedFilter contextFilter,
                Object contextCondition,
                String preferredLabel,
                ContextExistenceChecker checker,
                InstanceSheetFilterProvider provider) {
            this(ins,
                    parent,
                    elementDecl,
                    contextFilter,
                    contextCondition,
                    preferredLabel,
                    checker,
                    provider,
                    null, null);
        }

        public DimensionEditableEmptyInstanceSheetValue(Instance ins,
                InstanceElement parent,
                ElementDecl elementDecl,
                NamedFilter contextFilter,
                Object contextCondition,
                String preferredLabel,
                ContextExistenceChecker checker,
                InstanceSheetFilterProvider provider,
                HeaderDimensionComponent rowComponent,
                HeaderDimensionComponent fixedComponent) {
            super(ins,
                    parent,
                    elementDecl,
                    contextFilter,
                    contextCondition,
                    preferredLabel);
            this.checker = checker;
            this.provider = provider;
            this.rowComponent = rowComponent;
            this.fixedComponent = fixedComponent;
        }

        /**
         * An entry that cannot be edited reports an unknown existence. An entry without a checker,
         * as created by the layouter, always reports that its context exists.
         */
        public int getContextExistense() {
            if (!editable) {
                return EditableEmptyInstanceSheetValue.EXISTENCE_UNKNOWN;
            }
            if (checker == null || checker.contextExists(this)) {
                return EditableEmptyInstanceSheetValue.EXISTENCE_EXISTS;
            }
            else {
                return EditableEmptyInstanceSheetValue.EXISTENCE_CONTEXT_NOT_DEFINED;
            }
        }

        public DimensionComponent getDimensionComponent(String id) {
            return (DimensionComponent)dimensionComponentMap.get(id);
        }

        public Iterator getDimensionComponentCategoryIds() {
            return dimensionComponentMap.keySet().iterator();
        }

        /**
         * A concept component also replaces the declaration that a new fact would use. Other
         * components update target-item information built on this entry's filters, which must
         * therefore be a NamedFilterSet, as every entry created in this class has.
         */
        public void setDimensionComponent(String id, DimensionComponent component) {
            dimensionComponentMap.put(id, component);
            if (component instanceof ConceptDimensionComponent) {
                ConceptDimensionComponent conceptComp =
                        (ConceptDimensionComponent) component;
                this.elementDecl = conceptComp.getElementDecl();
            }
            else {
                DefaultTargetItemInfo info = new DefaultTargetItemInfo();
                info.setContextFilter( (NamedFilterSet)getContextFilter());

                component.updateTargetItemInfo(info);
            }
            updateEditability();
        }

        public boolean hasSameDimensionComponents(DimensionalInstanceSheetValue sheetValue) {
            return dimensionComponentMap.equals(sheetValue.
                    getDimensionComponentMap());
        }

        public Map getDimensionComponentMap() {
            return this.dimensionComponentMap;
        }

        /**
         * The map is taken by reference, so an entry created by the layouter shares it with the
         * value it was copied from.
         */
        public void setDimensionComponentMap(Map dimensionComponentMap) {
            this.dimensionComponentMap = dimensionComponentMap;
            updateEditability();
        }

        /**
         * Editability is decided by the provider from the entry's components together with the row
         * and fixed header components. Without a provider, the last result stays in force.
         */
        protected void updateEditability() {
            Set dimComps = new HashSet(dimensionComponentMap.values());
            if (rowComponent != null) {
                rowComponent.appendDimensionComponentToCollection(dimComps);
            }
            if (fixedComponent != null) {
                fixedComponent.appendDimensionComponentToCollection(dimComps);
            }
            if (provider != null) {
                editable = provider.isAllowed(dimComps);
            }
        }

        public boolean isEditable() {
            return editable && super.isEditable();
        }
    }

    /**
     * Non-static so it can read the outer root's contexts. Answers are cached per filter, with
     * separate caches for instant and other period types, so that the same filter can give
     * different answers for each.
     */
    private class ContextExistenceChecker {
        Map instantMap = new HashMap();
        Map durationMap = new HashMap();

        public void clear() {
            instantMap.clear();
            durationMap.clear();
        }

        public boolean contextExists(InstanceSheetValue sheetValue) {
            Map contextMap;
            boolean consumption;
            // Declarations with the instant period type are checked against instant contexts;
            // every other declaration is checked against duration and forever contexts.
            if ("instant".equals(sheetValue.getElementDecl().getPeriodType())) {
                contextMap = instantMap;
                consumption = true;
            }
            else {
                contextMap = durationMap;
                consumption = false;
            }
            // Both true and false answers are cached until clear is called.
            Boolean flag = (Boolean)contextMap.get(sheetValue.
                    getContextFilter());
            if (flag == null) {
                flag = Boolean.valueOf(contextExistsSub(sheetValue.
                        getContextFilter(), consumption));
                contextMap.put(sheetValue.getContextFilter(), flag);
            }
            return flag.booleanValue();
        }

        /**
         * Scans the root's contexts in order and returns true at the first context with a matching
         * period kind that the filter accepts under the normal condition. Contexts without a
         * period are skipped.
         */
        private boolean contextExistsSub(NamedFilter contextFilter,
                boolean consumption) {
            int beginCount = 0;
            boolean found = false;
            ContextList contextList = instance.getContexts();
            for (int i = 0, iend = contextList.size(); i < iend; i++) {
                Period period = contextList.get(i).getPeriod();
                if (period != null &&
                    ((consumption && period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) ||
                     (!consumption &&
                      (period.getPeriodType() == Period.PERIOD_TYPE_DURATION ||
                       period.getPeriodType() == Period.PERIOD_TYPE_FOREVER)))) {
                    if (contextFilter.accept(contextList.get(i), "normal")) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

}
