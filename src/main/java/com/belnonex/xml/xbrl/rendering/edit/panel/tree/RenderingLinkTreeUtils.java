/*
 * Builds Swing tree models that mirror a rendering document. createConstructTreeNode recurses
 * through the document root, containers and components. It hands each nested part (titles, fixed
 * tables, sequences, axes, singletons, values, conditions) to a dedicated builder, and the
 * builders call one another. Each node's user object is either the model object itself or a
 * RenderingComponentDelegate that pairs a display label with a grouped part. Separately,
 * getReferenceRules and getReferenceFilters walk the same construct hierarchy to collect rules and
 * filters into a caller-supplied list, skipping repeats, and updateFiltersTreeNode rebuilds a
 * node's children from that filter collection.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.tree;

import com.belnonex.xml.xbrl.tool.formula.tree.FormulaTreeNodeCreator;
import com.belnonex.xml.xbrl.xwand.rendering.model.AndCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentList;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentTable;
import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.ConditionalSingleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.ConditionalValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Construct;
import com.belnonex.xml.xbrl.xwand.rendering.model.Container;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContainerList;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRoot;
import com.belnonex.xml.xbrl.xwand.rendering.model.FactValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Filter;
import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTable;
import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTableCell;
import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTableRow;
import com.belnonex.xml.xbrl.xwand.rendering.model.ImageValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.IsolatedConceptAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.LabelValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.List;
import com.belnonex.xml.xbrl.xwand.rendering.model.NotCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.OrCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Paragraph;
import com.belnonex.xml.xbrl.xwand.rendering.model.PeriodValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Sequence;
import com.belnonex.xml.xbrl.xwand.rendering.model.SequenceList;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.SingletonList;
import com.belnonex.xml.xbrl.xwand.rendering.model.Table1D;
import com.belnonex.xml.xbrl.xwand.rendering.model.Table2D;
import com.belnonex.xml.xbrl.xwand.rendering.model.Title;
import com.belnonex.xml.xbrl.xwand.rendering.model.TitledComponent;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.rendering.model.ValueList;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FixedTableImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * All members are static; the only state shared between calls is the formula tree node creator
 * below.
 */
public class RenderingLinkTreeUtils
{
    /**
     * Shared by every place that expands a filter. createTreeNode is called with a null second
     * argument, and the user object of the returned node is then overwritten with the rendering
     * Filter.
     */
    private static FormulaTreeNodeCreator formulaTreeNodeCreator = new FormulaTreeNodeCreator();

    public static DefaultMutableTreeNode createConstructTreeNode(Construct construct)
    {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(construct);
        // Rule nodes are added before anything else, so a 'Linked Rules' group, when present, is
        // the first child. Filter, condition, title and type-specific children follow in that
        // order. A resource type other than 0, 1 or 2 gets only the rule group.
        createRuleTreeNodes(node, construct);
        // resource types: 0 = document root, 1 = container, 2 = component
        if (construct.getResourceType() == 0) {
            // The casts trust the resource type code: a construct reporting 0 that is not a
            // DocumentRoot would fail with ClassCastException, and likewise for the container and
            // component branches.
            ContainerList containerList = ((DocumentRoot)construct).getContents();
            int size = containerList.size();
            for (int i = 0; i < size; i++) {
                node.add(createConstructTreeNode(containerList.get(i)));
            }
        } else if (construct.getResourceType() == 1) {
            Container container = (Container)construct;
            createFilterTreeNodes(node, container);
            createConditionTreeNodes(node, container);
            ComponentList components = container.getContainedComponents();
            int size = components.size();
            for (int i = 0; i < size; i++) {
                node.add(createConstructTreeNode(components.get(i)));
            }
        } else if (construct.getResourceType() == 2) {
            Component component = (Component)construct;
            createFilterTreeNodes(node, component);
            createConditionTreeNodes(node, component);
            if (component instanceof TitledComponent) {
                Singleton titleSingleton = ((TitledComponent)component).getTitle();
                // A title is shown only when it exists and holds at least one value, so an empty
                // title singleton adds no node.
                if (titleSingleton != null && titleSingleton.getValues().size() > 0) {
                    node.add(createSingletonTreeNode("Title", titleSingleton));
                }
            }
            // Each component type below adds its own children; a type not listed keeps only the
            // rule, filter, condition and title nodes added above.
            if (component.getComponentType() == Component.COMPONENT_TYPE_COMPONENT_TABLE) {
                ComponentList components = ((ComponentTable)component).getContainedComponents();
                int size = components.size();
                for (int i = 0; i < size; i++) {
                    node.add(createConstructTreeNode(components.get(i)));
                }
            } else if (component.getComponentType() == Component.COMPONENT_TYPE_TITLE) {
                Singleton contentSingleton = ((Title)component).getContent();
                if (contentSingleton != null && contentSingleton.getValues().size() > 0) {
                    node.add(createSingletonTreeNode("Content", contentSingleton));
                }
            } else if (component.getComponentType() == Component.COMPONENT_TYPE_PARAGRAPH) {
                Singleton contentSingleton = ((Paragraph)component).getContent();
                if (contentSingleton != null && contentSingleton.getValues().size() > 0) {
                    node.add(createSingletonTreeNode("Content", contentSingleton));
                }
            } else if (component.getComponentType() == Component.COMPONENT_TYPE_FIXED_TABLE) {
                createFixedTableNodes(node, (FixedTable)component);
            } else if (component.getComponentType() == Component.COMPONENT_TYPE_LIST) {
                // getContent must return a sequence here, since createSequenceTreeNode reads its
                // axes without a null check.
                node.add(createSequenceTreeNode(((List)component).getContent()));
            } else if (component.getComponentType() == Component.COMPONENT_TYPE_TABLE1D) {
                SequenceList lines = ((Table1D)component).getLine();
                int size = lines.size();
                for (int i = 0; i < size; i++) {
                    node.add(createSequenceTreeNode(lines.get(i)));
                }
            } else if (component.getComponentType() == Component.COMPONENT_TYPE_TABLE2D) {
                Table2D table = (Table2D)component;
                AxisList verticalAxes = table.getVerticalAxe();
                // Both axis group nodes are added even when their list is empty, so a 2D table
                // always shows a 'Vertical Axes' and a 'Horizontal Axes' entry, in that order.
                DefaultMutableTreeNode verticalNode = new DefaultMutableTreeNode(new RenderingComponentDelegate("Vertical Axes", verticalAxes));
                node.add(verticalNode);
                int size = verticalAxes.size();
                for (int i = 0; i < size; i++) {
                    verticalNode.add(createAxisTreeNode(verticalAxes.get(i)));
                }
                AxisList horizontalAxes = table.getHorizontalAxe();
                DefaultMutableTreeNode horizontalNode = new DefaultMutableTreeNode(new RenderingComponentDelegate("Horizontal Axes", horizontalAxes));
                node.add(horizontalNode);
                int horizontalAxesSize = horizontalAxes.size();
                for (int i = 0; i < horizontalAxesSize; i++) {
                    horizontalNode.add(createAxisTreeNode(horizontalAxes.get(i)));
                }
                Singleton cellPatternSingleton = table.getCellPattern();
                // A single cell pattern takes precedence. The multiple cell pattern is shown only
                // when no single pattern is set, and when both are null no pattern node appears.
                if (cellPatternSingleton != null) {
                    node.add(createSingletonTreeNode("Cell Pattern", cellPatternSingleton));
                } else {
                    if (table.getMultipleCellPattern() != null) {
                        FixedTable fixedTable = table.getMultipleCellPattern();
                        // The cast to FixedTableImpl means the multiple cell pattern must be that
                        // implementation; its rows are then expanded under the new group node.
                        DefaultMutableTreeNode multipleCellPatternNode = new DefaultMutableTreeNode(new RenderingComponentDelegate("Multiple Cell Pattern", (FixedTableImpl)fixedTable));
                        node.add(multipleCellPatternNode);
                        createFixedTableNodes(multipleCellPatternNode, fixedTable);
                    }
                }
            }
        }
        return node;
    }

    /**
     * Produces one child per axis in list order, followed by a 'Cell Pattern' node that is added
     * even when the pattern is null, in which case it has no children. For example, a line with
     * two axes yields three children.
     */
    public static DefaultMutableTreeNode createSequenceTreeNode(Sequence sequence)
    {
        DefaultMutableTreeNode sequenceNode = new DefaultMutableTreeNode(sequence);
        AxisList axes = sequence.getAxes();
        int size = axes.size();
        for (int i = 0; i < size; i++) {
            sequenceNode.add(createAxisTreeNode(axes.get(i)));
        }
        sequenceNode.add(createSingletonTreeNode("Cell Pattern", sequence.getCellPattern()));
        return sequenceNode;
    }

    /**
     * Adds nothing when the construct has no rules, whether the array is null or empty. Otherwise
     * it adds one 'Linked Rules' group whose leaves carry the Rule objects in array order.
     */
    public static void createRuleTreeNodes(DefaultMutableTreeNode parentNode, Construct construct)
    {
        Rule[] rules = construct.getRules();
        if (rules != null && rules.length > 0) {
            DefaultMutableTreeNode rulesMutableTreeNode = new DefaultMutableTreeNode("Linked Rules");
            parentNode.add(rulesMutableTreeNode);
            for (int i = 0; i < rules.length; i++) {
                Rule rule = rules[i];
                rulesMutableTreeNode.add(new DefaultMutableTreeNode(rule));
            }
        }
    }

    /**
     * Same grouping as for rules, under 'Linked Filters', but each filter's subtree is built by
     * the formula tree creator from getFLFilter rather than being a plain leaf.
     */
    public static void createFilterTreeNodes(DefaultMutableTreeNode parentNode, Component component)
    {
        Filter[] filters = component.getFilters();
        if (filters != null && filters.length > 0) {
            DefaultMutableTreeNode filtersMutableTreeNode = new DefaultMutableTreeNode("Linked Filters");
            parentNode.add(filtersMutableTreeNode);
            for (int i = 0; i < filters.length; i++) {
                Filter filter = filters[i];
                DefaultMutableTreeNode filterMutableTreeNode = formulaTreeNodeCreator.createTreeNode(filter.getFLFilter(), null);
                // Replacing the user object makes the node report the rendering Filter while
                // keeping the children built from the formula filter.
                filterMutableTreeNode.setUserObject(filter);
                filtersMutableTreeNode.add(filterMutableTreeNode);
            }
        }
    }

    /**
     * Adds nothing when the component has no condition; otherwise it delegates to the recursive
     * overload.
     */
    public static void createConditionTreeNodes(DefaultMutableTreeNode parent, Component conditionedResource)
    {
        Condition condition = conditionedResource.getCondition();
        if (condition != null) {
            createConditionTreeNodes(parent, condition);
        }
    }

    /**
     * Adds the condition's node to the parent before expanding it, so operands nest under their
     * operator. For example, a AND (NOT b) yields an AND node with children a and NOT, and the NOT
     * node has child b. A type outside the three compound codes becomes a leaf.
     */
    private static void createConditionTreeNodes(DefaultMutableTreeNode parent, Condition rootCondition)
    {
        DefaultMutableTreeNode constructNode = new DefaultMutableTreeNode(rootCondition);
        parent.add(constructNode);
        // condition types: 100 = not, 101 = and, 102 = or
        switch (rootCondition.getConditionType()) {
            case Condition.CONDITION_TYPE_NOT: {
                NotCondition notCondition = (NotCondition)rootCondition;
                createConditionTreeNodes(constructNode, notCondition.getCondition());
                break;
            }
            case Condition.CONDITION_TYPE_AND: {
                AndCondition andCondition = (AndCondition)rootCondition;
                int size = andCondition.getConditionCount();
                for (int i = 0; i < size; i++) {
                    createConditionTreeNodes(constructNode, andCondition.getCondition(i));
                }
                break;
            }
            case Condition.CONDITION_TYPE_OR: {
                OrCondition orCondition = (OrCondition)rootCondition;
                int size = orCondition.getConditionCount();
                for (int i = 0; i < size; i++) {
                    createConditionTreeNodes(constructNode, orCondition.getCondition(i));
                }
                break;
            }
        }
    }

    /**
     * Adds one child per row and, under each row, one child per cell, in index order. A table with
     * 2 rows of 3 cells gives 2 row nodes with 3 children each; zero rows add nothing.
     */
    public static void createFixedTableNodes(DefaultMutableTreeNode resourceNode, FixedTable resource)
    {
        int rowCount = resource.getRowConut();
        for (int i = 0; i < rowCount; i++) {
            FixedTableRow row = resource.getRow(i);
            DefaultMutableTreeNode rowNode = new DefaultMutableTreeNode(row);
            resourceNode.add(rowNode);
            int cellCount = row.getCellCount();
            for (int j = 0; j < cellCount; j++) {
                FixedTableCell cell = row.getCell(j);
                // The cell is passed as a Singleton so its values become children. The 'Cell'
                // delegate created there is then replaced by the cell itself as the user object.
                DefaultMutableTreeNode cellNode = createSingletonTreeNode("Cell", cell);
                cellNode.setUserObject(cell);
                rowNode.add(cellNode);
            }
        }
    }

    /**
     * Wraps the label and singleton in a RenderingComponentDelegate and adds one child per value
     * in list order. A null singleton still produces the labelled node, just without children,
     * rather than an exception.
     */
    public static DefaultMutableTreeNode createSingletonTreeNode(String prefix, Singleton singleton)
    {
        DefaultMutableTreeNode singletonNode = new DefaultMutableTreeNode(new RenderingComponentDelegate(prefix, singleton));
        if (singleton != null) {
            ValueList values = singleton.getValues();
            int size = values.size();
            for (int i = 0; i < size; i++) {
                singletonNode.add(createValueTreeNode(values.get(i)));
            }
        }
        return singletonNode;
    }

    /**
     * Chooses children by value type. Fact, label, context and period values get their format or
     * selection rule as a single leaf, only if it is set. Conditional, image and axis values
     * expand into nested singletons, and any other type stays a leaf.
     */
    public static DefaultMutableTreeNode createValueTreeNode(Value value)
    {
        DefaultMutableTreeNode valueNode = new DefaultMutableTreeNode(value);
        switch (value.getValueType()) {
            case Value.TYPE_FACT: {
                FactValue factValue = (FactValue)value;
                if (factValue.getFactFormatRule() != null) {
                    valueNode.add(new DefaultMutableTreeNode(factValue.getFactFormatRule()));
                }
                break;
            }
            case Value.TYPE_LABEL: {
                LabelValue labelValue = (LabelValue)value;
                if (labelValue.getLabelSelectionRule() != null) {
                    valueNode.add(new DefaultMutableTreeNode(labelValue.getLabelSelectionRule()));
                }
                break;
            }
            case Value.TYPE_CONTEXT: {
                ContextValue contextValue = (ContextValue)value;
                if (contextValue.getContextFormatRule() != null) {
                    valueNode.add(new DefaultMutableTreeNode(contextValue.getContextFormatRule()));
                }
                break;
            }
            case Value.TYPE_PERIOD: {
                PeriodValue periodValue = (PeriodValue)value;
                if (periodValue.getDateTimeFormatRule() != null) {
                    valueNode.add(new DefaultMutableTreeNode(periodValue.getDateTimeFormatRule()));
                }
                break;
            }
            case Value.TYPE_CONDITIONAL: {
                ConditionalValue conditionalValue = (ConditionalValue)value;
                int size = conditionalValue.getConditionCount();
                for (int i = 0; i < size; i++) {
                    // One child per condition branch, in index order; each branch carries its own
                    // condition subtree and values.
                    valueNode.add(createConditionalSingletonTreeNode(conditionalValue.getConditionContent(i)));
                }
                break;
            }
            case Value.TYPE_IMAGE: {
                valueNode.add(createSingletonTreeNode("Content", ((ImageValue)value).getSingleton()));
                break;
            }
            case Value.TYPE_AXIS: {
                AxisValue axisValue = (AxisValue)value;
                AxisList axes = axisValue.getAxes();
                int size = axes.size();
                for (int i = 0; i < size; i++) {
                    valueNode.add(createAxisTreeNode(axes.get(i)));
                }
                // An axis value always gets a 'Content' node after its axes, while 'Connective
                // Content' is appended only when present. With two axes and a connective content,
                // that makes four children.
                valueNode.add(createSingletonTreeNode("Content", axisValue.getContent()));
                if (axisValue.getConnectiveContent() != null) {
                    valueNode.add(createSingletonTreeNode("Connective Content", axisValue.getConnectiveContent()));
                }
                break;
            }
        }
        return valueNode;
    }

    /**
     * The condition subtree comes first, then the values. Either may be absent, and with neither
     * the node is a leaf.
     */
    public static DefaultMutableTreeNode createConditionalSingletonTreeNode(ConditionalSingleton conditionalSingleton)
    {
        DefaultMutableTreeNode conditionalSingletonNode = new DefaultMutableTreeNode(conditionalSingleton);
        if (conditionalSingleton.getCondition() != null) {
            createConditionTreeNodes(conditionalSingletonNode, conditionalSingleton.getCondition());
        }
        ValueList values = conditionalSingleton.getValues();
        if (values != null) {
            int size = values.size();
            for (int i = 0; i < size; i++) {
                conditionalSingletonNode.add(createValueTreeNode(values.get(i)));
            }
        }
        return conditionalSingletonNode;
    }

    /**
     * The type-specific child comes before any header patterns: the grouping rule for a context
     * axis, or the 'Concepts' group for an isolated concept axis. Other axis types get only header
     * patterns, and a null header pattern list adds nothing.
     */
    public static DefaultMutableTreeNode createAxisTreeNode(Axis axis)
    {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(axis);
        switch (axis.getAxisType()) {
            case Axis.AXIS_TYPE_CONTEXT: {
                ContextAxis contextAxis = (ContextAxis)axis;
                if (contextAxis.getContextGroupingRule() != null) {
                    node.add(new DefaultMutableTreeNode(contextAxis.getContextGroupingRule()));
                }
                break;
            }
            case Axis.AXIS_TYPE_ISOLATED_CONCEPT: {
                IsolatedConceptAxis isa = (IsolatedConceptAxis)axis;
                // getConcepts must be non-null, since createElementDeclListTreeNode reads its
                // size.
                node.add(createElementDeclListTreeNode(isa.getConcepts()));
                break;
            }
        }
        if (axis.getHeaderPatterns() != null) {
            SingletonList headerPatterns = axis.getHeaderPatterns();
            int size = headerPatterns.size();
            for (int i = 0; i < size; i++) {
                node.add(createSingletonTreeNode("Header Pattern", headerPatterns.get(i)));
            }
        }
        return node;
    }

    /**
     * Groups the concepts under a 'Concepts' delegate node, one leaf per element declaration, in
     * list order.
     */
    public static DefaultMutableTreeNode createElementDeclListTreeNode(ElementDeclList concepts)
    {
        DefaultMutableTreeNode elementDeclListNode = new DefaultMutableTreeNode(new RenderingComponentDelegate("Concepts", concepts));
        int size = concepts.size();
        for (int i = 0; i < size; i++) {
            elementDeclListNode.add(new DefaultMutableTreeNode(concepts.get(i)));
        }
        return elementDeclListNode;
    }

    /**
     * Appends to result, in pre-order, the rules of the construct and of its nested containers and
     * components. Because one list is shared across the recursive calls, a rule found higher up
     * suppresses later repeats. Unlike createRuleTreeNodes, getRules is read here without a null
     * check. Existing entries are cast to Rule, so result must hold only rules.
     */
    public static void getReferenceRules(Construct resource, java.util.List result)
    {
        Rule[] rules = resource.getRules();
        for (int i = 0; i < rules.length; i++) {
            Rule rule = rules[i];
            // skip rules whose label is already present in the result
            if (rule.getResourceLabel() != null) {
                boolean isDup = false;
                int size = result.size();
                for (int j = 0; j < size; j++) {
                    Rule dupRule = (Rule)result.get(j);
                    // Rules count as the same when their labels are equal, even if they are
                    // different objects. For example, with a rule labelled X already collected, a
                    // second rule labelled X is skipped.
                    if (rule.getResourceLabel().equals(dupRule.getResourceLabel())) {
                        isDup = true;
                        break;
                    }
                }
                if (isDup) continue;
            }
            // contains compares with equals, so a rule without a label is dropped only when an
            // equal rule is already present.
            if (!result.contains(rule)) {
                result.add(rule);
            }
        }
        if (resource.getResourceType() == 0) {
            ContainerList containerList = ((DocumentRoot)resource).getContents();
            int size = containerList.size();
            for (int i = 0; i < size; i++) {
                getReferenceRules(containerList.get(i), result);
            }
        } else if (resource.getResourceType() == 1) {
            Container container = (Container)resource;
            ComponentList components = container.getContainedComponents();
            int size = components.size();
            for (int i = 0; i < size; i++) {
                getReferenceRules(components.get(i), result);
            }
        } else if (resource.getResourceType() == 2) {
            Component component = (Component)resource;
            // Only component tables hold nested constructs, so the descent stops at any other
            // component.
            if (component.getComponentType() == Component.COMPONENT_TYPE_COMPONENT_TABLE) {
                ComponentList components = ((ComponentTable)component).getContainedComponents();
                int size = components.size();
                for (int i = 0; i < size; i++) {
                    getReferenceRules(components.get(i), result);
                }
            }
        }
    }

    /**
     * Discards the node's current children and rebuilds them from every filter reachable from the
     * resource, so repeated calls replace the nodes instead of adding to them.
     */
    public static void updateFiltersTreeNode(DefaultMutableTreeNode node, Construct resource)
    {
        node.removeAllChildren();
        java.util.List filters = new ArrayList();
        getReferenceFilters(resource, filters);
        // order filters by their class name
        Collections.sort(filters, new Comparator() {
            public int compare(Object o1, Object o2) {
            	return o1.getClass().getName().compareTo(o2.getClass().getName());
            }

        });
        for (int i = 0; i < filters.size(); i++) {
            Filter filter = (Filter)filters.get(i);
            // Each filter is expanded as in createFilterTreeNodes: the formula subtree is built
            // first, then the Filter becomes its user object.
            DefaultMutableTreeNode filterMutableTreeNode = formulaTreeNodeCreator.createTreeNode(filter.getFLFilter(), null);
            filterMutableTreeNode.setUserObject(filter);
            node.add(filterMutableTreeNode);
        }
    }
    
    /**
     * Walks the same hierarchy as getReferenceRules. The document root contributes no filters of
     * its own, only those of its containers, and containers and components add their own filters
     * before their children's. Repeats are dropped by label first, then by equals, and result must
     * hold only Filter objects.
     */
    public static void getReferenceFilters(Construct resource, java.util.List result)
    {
        if (resource.getResourceType() == 0) {
            ContainerList containerList = ((DocumentRoot)resource).getContents();
            int size = containerList.size();
            for (int i = 0; i < size; i++) {
                getReferenceFilters(containerList.get(i), result);
            }
        } else if (resource.getResourceType() == 1) {
            Container container = (Container)resource;
            Filter[] filters = container.getFilters();
            // The filter array is read without a null check, so getFilters must return an array
            // for containers.
            for (int i = 0; i < filters.length; i++) {
                Filter filter = filters[i];
                if (filter.getResourceLabel() != null) {
                    boolean isDup = false;
                    int size = result.size();
                    for (int j = 0; j < size; j++) {
                        Filter dupFilter = (Filter)result.get(j);
                        if (filter.getResourceLabel().equals(dupFilter.getResourceLabel())) {
                            isDup = true;
                            break;
                        }
                    }
                    if (isDup) continue;
                }
                if (!result.contains(filter)) {
                    result.add(filter);
                }
            }
            ComponentList components = container.getContainedComponents();
            int size = components.size();
            for (int i = 0; i < size; i++) {
                getReferenceFilters(components.get(i), result);
            }
        } else if (resource.getResourceType() == 2) {
            Component component = (Component)resource;
            Filter[] filters = component.getFilters();
            // Same label-then-equals duplicate check as for containers; here too the array must be
            // non-null.
            for (int i = 0; i < filters.length; i++) {
                Filter filter = filters[i];
                if (filter.getResourceLabel() != null) {
                    boolean isDup = false;
                    int size = result.size();
                    for (int j = 0; j < size; j++) {
                        Filter dupFilter = (Filter)result.get(j);
                        if (filter.getResourceLabel().equals(dupFilter.getResourceLabel())) {
                            isDup = true;
                            break;
                        }
                    }
                    if (isDup) continue;
                }
                if (!result.contains(filter)) {
                    result.add(filter);
                }
            }
            // As with rules, only component tables are descended into.
            if (component.getComponentType() == Component.COMPONENT_TYPE_COMPONENT_TABLE) {
                ComponentList components = ((ComponentTable)component).getContainedComponents();
                int size = components.size();
                for (int i = 0; i < size; i++) {
                    getReferenceFilters(components.get(i), result);
                }
            }
        }
    }
}
