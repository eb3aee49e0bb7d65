/*
 * Converts a parsed rendering document model (a document root, its containers, components, values,
 * conditions and format rules) into a tree of dynamic elements that are evaluated at render time.
 * convertDocumentRoot walks the containers. convertContainer builds either a repeating group,
 * driven by filter-iterator factories made from the container's axes, or a plain group, and then
 * converts each contained component. convertComponent picks an S-prefixed wrapper by component
 * type; these wrappers receive this converter and call back into convertSingleton, convertValue
 * and convertAxisHeaderPatterns. Each construct is then wrapped in condition, formatter and
 * label-setting delegates, while formatters and namespace prefix maps are cached per rule and per
 * declaration provider for the life of one converter instance.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.model;

import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelErrorHandler;
import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.UserAttrs;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.AbstractDynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.CategorizedFilterIteratorFactoryCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.CounterInfo;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.CustomCounterInfo;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicAndOrCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicConditionalElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicConditionalElementCandidate;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicCounter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicGroupedField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicHeading;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicHyperlink;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicImage;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicNotCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicRepeatElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicUserAttrsImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.FilterDelegate;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.FormatDelegate;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.MutableAttributesProvider;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ZenkakuNumberCounterInfo;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CompositeCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.EmptyCategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.SingleCategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.DefaultFormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.Formatter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.EmptyUserAttrsImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.UserAttrsImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.CellTablePartResolver;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.FilterDelegateTablePartResolver;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.FormatDelegateTablePartResolver;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.condition.DynamicConceptCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.condition.DynamicDimensionMemberCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.DimensionLabelInline;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.DynamicFilterDisplayNameInline;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.ElementLabelInline;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.FactInline;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.FormatterDescriptionlInline;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.LabelSettingDelegate;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.LabelSettingDelegateTablePartResolver;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.PeriodDateInline;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XPath2DynamicFactCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ElementDeclFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.FormulaFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.RelationLinkCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.XPath2ContextFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format.DateFormatter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format.FormatterBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format.NumberFormatter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format.XPath2Formatter;
import com.belnonex.xml.xbrl.function.util.XPath2Evaluator;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.rendering.model.AndCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentList;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentTable;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.ConceptCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.ConditionalValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Construct;
import com.belnonex.xml.xbrl.xwand.rendering.model.Container;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContainerList;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.CoreAttrs;
import com.belnonex.xml.xbrl.xwand.rendering.model.CounterValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.DateTimeFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.DecoratedValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionLabelValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionMemberCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRoot;
import com.belnonex.xml.xbrl.xwand.rendering.model.DynamicAttribute;
import com.belnonex.xml.xbrl.xwand.rendering.model.DynamicAttributeProvider;
import com.belnonex.xml.xbrl.xwand.rendering.model.FactCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.FactFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.FactValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Filter;
import com.belnonex.xml.xbrl.xwand.rendering.model.FilterNameValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTable;
import com.belnonex.xml.xbrl.xwand.rendering.model.FormatTitleValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.HyperlinkValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.ImageValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.LabelSelectionRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.LabelValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.List;
import com.belnonex.xml.xbrl.xwand.rendering.model.NamespaceDeclarationProvider;
import com.belnonex.xml.xbrl.xwand.rendering.model.NotCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.NumberFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.OrCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Paragraph;
import com.belnonex.xml.xbrl.xwand.rendering.model.PeriodValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipExistenceCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.SingletonList;
import com.belnonex.xml.xbrl.xwand.rendering.model.StaticValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.StringFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Table1D;
import com.belnonex.xml.xbrl.xwand.rendering.model.Table2D;
import com.belnonex.xml.xbrl.xwand.rendering.model.Title;
import com.belnonex.xml.xbrl.xwand.rendering.model.UnitValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.rendering.model.ValueList;
import com.belnonex.xml.xbrl.xwand.rendering.processor.res.RenderingLinkMessageCreator;
import com.belnonex.xml.xbrl.xwand.rendering.processor.util.RenderingLinkUtility;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * XBRLRendering文書情報から文書構造を読み出すクラスです。
 */
public class RenderingDocumentConverter {
	
	/**
	 * Axis-to-factory converter, built in the constructor with a back-reference to this converter;
	 * convertContainer calls it once per axis.
	 */
	private RenderingAxisConverter axisConverter;
	
	/**
	 * Cache from FactFormatRule to the Formatter built for it, filled only by createFactFormatter,
	 * so every lookup with an equal rule gets the same formatter object; equality follows the
	 * rule's own equals and hashCode.
	 */
	private Map formatterMap = new HashMap();
	
	/**
	 * Cache from NamespaceDeclarationProvider to ExprNamespacePrefixMap, filled by
	 * getNamespacePrefixMap; because HashMap accepts a null key, a null provider also gets one
	 * cached map.
	 */
	private Map nsPrefixMapMap = new HashMap();
	
	/**
	 * Used here only to create the empty prefix maps that getNamespacePrefixMap then fills.
	 */
	private XPath2Evaluator xpath2Evaluator;
	
	/**
	 * Optional receiver for invalid-path reports from convertXPath2ToPXPath; while it is null,
	 * reportInvalidXPath2 does nothing.
	 */
	private XBRLRenderingModelErrorHandler errorHandler;
	
	/**
	 * Shared zero-length result for axes without usable header patterns, so that case allocates
	 * nothing.
	 */
	private static final CellTablePartResolver[] EMPTY_HEADERS = new CellTablePartResolver[0];

	/**
	 * If creating the evaluator throws XPathParseException, the stack trace is printed and both
	 * fields stay null, so getAxisConverter then returns null.
	 */
	public RenderingDocumentConverter()
	{
		try {
			this.xpath2Evaluator = new XPath2Evaluator();
			// The axis converter is given this instance so it can reach back into the conversion
			// methods and caches held here.
			this.axisConverter = new RenderingAxisConverter(this);
		}catch(XPathParseException e)
		{
			e.printStackTrace();
		}
		
	}
	
	public RenderingAxisConverter getAxisConverter()
	{
		return this.axisConverter;
	}
	
	/**
	 * Builds a block-level root group, converts each container in document order, and wraps each
	 * one with that container's own condition, formatters and label rule. It then wraps the whole
	 * root with the document's settings, so the document-level delegates end up outermost.
	 */
	public final DynamicElement convertDocumentRoot(DocumentRoot document)
	{
		DynamicElementGroup result = new DynamicElementGroup(true);
		
		// A null referrer means namespace declarations come only from the document itself, and no
		// dynamic attributes are built for the root.
		setUpAttribures(null, document, result);
		ContainerList containers = document.getContents();
		for(int i = 0; i < containers.size(); i++)
		{
			Container container = containers.get(i);
			DynamicElement element = convertContainer(container);
			// Containers reached here are wrapped in this method; containers reached through
			// convertComponent are wrapped there instead, so each container gets exactly one wrap
			// on either path.
			element = wrapConstruct(container, element);
			result.addChild(element);
		}
		
		return wrapConstruct(document, result);
	}
	
	/**
	 * A ComponentTable is handled entirely by SComponentTable. Any other container becomes a group
	 * holding its converted components, with attributes taken from the container itself.
	 */
	public DynamicElement convertContainer(Container container)
	{

		DynamicElementBase containerDE = null;
		if(container instanceof ComponentTable)
		{
			containerDE = new SComponentTable((ComponentTable)container, this);
		}else{
		
			//コンポーネントテーブルじゃない場合
			AbstractDynamicElementGroup groupDE = null;
			// A container with at least one axis repeats its children once per filter produced by
			// the axis factories; without axes its children are emitted once.
			if(container.getAxes() != null && container.getAxes().size() != 0)
			{
				CategorizedFilterIteratorFactory categorizedFactory = null;
				AxisList axes = container.getAxes();
				int axesSize = axes.size();
				// The factories are folded left to right, skipping nulls. For example, axes A, B,
				// C yielding fA, null, fC give Composite(fA, fC); three axes that all yield
				// factories give Composite(Composite(fA, fB), fC).
				for(int a = 0; a < axesSize; a++)
				{
					Axis axis = axes.get(a);
					CategorizedFilterIteratorFactory factory =  this.axisConverter.convertToCategorizedFilterIteratorFactory(axis);
					if(factory != null)
					{
						if(categorizedFactory == null)
						{
							categorizedFactory = factory;
						}else{
							categorizedFactory = new CompositeCategorizedFilterIteratorFactory(categorizedFactory,factory);
						}
					}
				}
				
				// If every axis yielded null, the repeat group is created with a null factory.
				groupDE = new DynamicRepeatElementGroup(categorizedFactory);
				
			}else{
				groupDE = new DynamicElementGroup(true);
			}
	
			// The container serves as both referrer and attribute source, so its own namespace
			// declarations and dynamic attributes apply to the group.
			setUpAttribures(container, container, groupDE);
	
			ComponentList componentList = container.getContainedComponents();
	
			// Children go through convertComponent so each one gets its own condition, formatter,
			// label and filter wrapping; a null result, from an unhandled component type, is
			// skipped.
			for(int i = 0 ; i < componentList.size(); i++)
			{
				DynamicElement childElement = convertComponent(componentList.get(i));
	
				if(childElement != null)
				{
					groupDE.addChild(childElement);
				}
			}
			containerDE = groupDE;
		}
		
		return containerDE;
	}
	
	/**
	 * Default entry point; table components keep their STable form.
	 */
	public DynamicElement convertComponent(Component component)
	{
		return convertComponent(component,true);
	}
	
	/**
	 * Wrapping order from inside out is: the converted element, then the construct delegates
	 * (condition, formatters, label), then a FilterDelegate outermost when filters exist. Filters
	 * come from the component or, if it has none, from the nearest ancestor component that has
	 * any.
	 */
	public DynamicElement convertComponent(Component component,boolean allowedTable)
	{
		DynamicElement dElement = convertComponentInternal(component,allowedTable);
		dElement = wrapConstruct(component, dElement);

		
		//コンポーネントに直接記述されたFilterの実行処理。
		Filter[] componentFilter = getFiltersOnComponent(component);
		if(componentFilter != null && componentFilter.length > 0) {
			// Starts from the empty filter and adds one FormulaFilter per model filter, using the
			// returned filter each time. Names are built as "filter" plus the filter's hash code,
			// so they are distinct only as far as the hash codes differ.
			CategorizedFilter categorizedFilter = EmptyCategorizedFilter.INSTANCE;
			for(int i = 0; i < componentFilter.length; i++) {
				Filter filter = componentFilter[i];
				categorizedFilter = categorizedFilter.setFilter(
						new FormulaFilter("filter" + filter.hashCode(), filter.getFLFilter()));
			}
			// If the accumulated filter is still empty, no delegate is added and the element is
			// returned as wrapped so far.
			if(!categorizedFilter.isEmpty()) {
				dElement = new FilterDelegate(dElement, categorizedFilter);
			}
		}
		
		return dElement;
	}
	
	/**
	 * Table components contribute their own table part; any other element becomes a single-cell
	 * resolver. Unlike convertComponent, only the component's own filters are read (not an
	 * ancestor's), the filter delegate sits inside the formatter and label delegates, and the
	 * table-part wrap applies no condition.
	 */
	public DynamicTablePart convertComponentToTablePart(Component component)
	{
		DynamicElement dElement = convertComponentInternal(component,true);
		DynamicTablePart tp = null;
		// STable results expose a ready table part, so their rows and columns are used directly
		// instead of being treated as one cell.
		if(dElement instanceof STable)
		{
			tp = ((STable)dElement).getTablePart();
		}else{
			tp = new CellTablePartResolver(dElement);
		}
	
		//コンポーネントに直接記述されたFilterの実行処理。
		Filter[] componentFilter = component.getFilters();
		if(componentFilter != null && componentFilter.length > 0) {
			CategorizedFilter categorizedFilter = EmptyCategorizedFilter.INSTANCE;
			for(int i = 0; i < componentFilter.length; i++) {
				Filter filter = componentFilter[i];
				categorizedFilter = categorizedFilter.setFilter(
						new FormulaFilter("filter" + filter.hashCode(), filter.getFLFilter()));
			}
			if(!categorizedFilter.isEmpty()) {
				tp = new FilterDelegateTablePartResolver(tp, categorizedFilter);
			}
		}
		// Applied after the filter delegate, so the formatter and label delegates enclose the
		// filtered part.
		tp = wrapConstruct(component, tp);
		
	
		return tp;
	}

	/**
	 * Dispatches on the component type code and returns null for any code not listed. Both
	 * container codes go to convertContainer, which itself tells a ComponentTable apart from other
	 * containers.
	 */
	private DynamicElement convertComponentInternal(Component component,boolean allowedTable)
	{
		DynamicElement childElement = null;


		switch(component.getComponentType())
		{
			case Component.COMPONENT_TYPE_TITLE:
				childElement = new STitle((Title)component, this);
				break;
			case Component.COMPONENT_TYPE_PARAGRAPH:
				childElement = new SParagraph((Paragraph)component, this);
				break;
			case Component.COMPONENT_TYPE_LIST:
				childElement = new SList((List)component, this);
				break;
			case Component.COMPONENT_TYPE_TABLE2D:
				
				childElement = new STable2D((Table2D)component, this);

				break;
			case Component.COMPONENT_TYPE_TABLE1D:
				
				childElement = new STable1D((Table1D)component, this);

				break;
			case Component.COMPONENT_TYPE_FIXED_TABLE:
				childElement = new SFixedTable((FixedTable)component, this);
				
				break;
			case Component.COMPONENT_TYPE_CONTAINER:
			case Component.COMPONENT_TYPE_COMPONENT_TABLE:
				childElement = convertContainer((Container)component);
				break;
		}

		// テーブルが許可されない場合はテーブル要素そのものを使う
		if(!allowedTable && childElement instanceof STable)
		{
			// Only STable results are replaced; all other elements pass through unchanged whatever
			// the flag says.
			childElement = ((STable)childElement).getTableElement();
		}

		return childElement;

	}

	/**
	 * Walks up the parent chain while each parent is a Component and returns the first non-empty
	 * filter array found. For example, a paragraph with no filters inside a container with two
	 * filters gets the container's two filters. The walk stops with null at the first parent that
	 * is not a Component.
	 */
	private Filter[] getFiltersOnComponent(Component component) {
		Filter[] componentFilters = component.getFilters();
		if(componentFilters != null && componentFilters.length > 0) {
			return componentFilters;
		}
		
		RenderingResource parent = component.getParentResource();
		if(parent != null && parent instanceof Component) {
			return getFiltersOnComponent((Component) parent);
		}
		return null;
	}

	public DynamicElementGroup convertSingleton(Component referrer, Singleton singleton,boolean block)
	{
		// A header level of -1 means no heading, so the result is a plain group with the given
		// block flag.
		return this.convertSingleton(referrer, singleton, block, -1);
	}
	
	/**
	 * A positive htmlHeader yields a DynamicHeading of that level and the block flag is then not
	 * used. A null singleton yields an empty group with no attributes set.
	 */
	public DynamicElementGroup convertSingleton(Component referrer, Singleton singleton,boolean block, int htmlHeader)
	{
		
		DynamicElementGroup result = null;
		
		
		if(htmlHeader > 0)
		{
			result = new DynamicHeading(htmlHeader);
		}else{
			result = new DynamicElementGroup(block);
		}
		
		if(singleton != null)
		{

			// The singleton supplies the attributes, and the referrer supplies the fallback
			// namespace declarations and enables dynamic attributes.
			setUpAttribures(referrer, singleton, result);
			
			ValueList valueList = singleton.getValues();
			int valueCount = valueList.size();
			for(int i = 0; i < valueCount; i++)
			{
				// Every value is converted against the same referrer; values that convert to null
				// are dropped, so the child count can be lower than the value count.
				DynamicElement dElement = convertValue(referrer, valueList.get(i));
				if(dElement != null)
				{
					result.addChild(dElement);
				}
			}
		}

		return result;
	}
	
	/**
	 * Converts the singleton into a group, copies the group's children in order into a single-cell
	 * resolver, and carries the group's user attributes over to it. The singleton must be non-null
	 * because isBlock is read before conversion.
	 */
	public CellTablePartResolver convertCellPattern(Component referrer, Singleton singleton)
	{
		DynamicElementGroup elementGroup  = convertSingleton(referrer, singleton, singleton.isBlock());
		DynamicElement[] result = new DynamicElement[elementGroup.getChildCount()];
		for(int e = 0; e < elementGroup.getChildDynamicElementCount(); e++)
		{
			result[e] = elementGroup.getChildDynamicElement(e);
		}
		
		CellTablePartResolver ctp = new CellTablePartResolver(result);
		ctp.copyUserAttributes(elementGroup);
		return ctp;
	}
	
	/**
	 * Wraps the converted value in a DynamicGroupedField, which takes over the value's user
	 * attributes, only when the value is marked as a form field.
	 */
	public DynamicElement convertValue(Component referrer, Value value)
	{
		DynamicElement result = convertValueInternal(referrer, value);
		
		if(result != null)
		{
			// Both form-namespace attributes must equal "true" exactly, case-sensitively; a value
			// that sets only one of them is returned unwrapped.
			if("true".equals(value.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/form", "field"))
					&&"true".equals(value.getUserAttrs().getValue("http://xbrl.belnonex.com/2008/rendering/form", "field"))		)
			{
				DynamicGroupedField gField = new DynamicGroupedField(result);
				gField.copyUserAttributes(result);
				return gField;
			}
		}
		return result;
	}
	
	/**
	 * Builds the element for one value according to its type code. Most branches create an inline,
	 * apply attributes through setUpAttribures, and may add filter, format or label delegates;
	 * unknown codes return null.
	 */
	public DynamicElement convertValueInternal(Component referrer, Value value)
	{
		DynamicElement result = null;
		switch(value.getValueType())
		{
			case Value.TYPE_STATIC:
				StaticValue sValue = (StaticValue)value;
				StaticInlineImpl staticInline = new StaticInlineImpl(sValue.getValue());
				setUpAttribures(referrer, value, staticInline);
				result = staticInline;
				break;
			case Value.TYPE_PERIOD:
				PeriodValue periodValue = (PeriodValue)value;
				PeriodDateInline pDate = new PeriodDateInline();
				// Only the end-date type selects the end date; every other date type code is
				// treated as not-end.
				pDate.setEndDate(periodValue.getDateType() == PeriodValue.DATE_TYPE_END_DATE);
				setUpAttribures(referrer, value, pDate);

				// Runs after the value's own attributes are set, so the format rule's user
				// attributes and styleID are composed onto them. For example, a rule with styleID
				// "s1" and no user attributes adds a single attribute named "styleID" with value
				// "s1".
				if(periodValue.getDateTimeFormatRule() != null)
				{
					DateTimeFormatRule formatRule = periodValue.getDateTimeFormatRule();
					pDate.setDateFormat(formatRule.getFormat());
					if(formatRule.getUserAttrs() != null || formatRule.getStyleID() != null)
					{
						UserAttrs attrs = null;
						if(formatRule.getUserAttrs() != null)
						{
							//ユーザー属性の補正
							attrs = new UserAttrsAdaptor(formatRule.getUserAttrs());
						}
						if(formatRule.getStyleID() != null)
						{
							if(attrs == null)
							{
								attrs = new UserAttrsImpl(null,"styleID",formatRule.getStyleID());
							}else{
								attrs = new UserAttrsImpl(attrs,null,"styleID",formatRule.getStyleID());
							}
						}
						pDate.setUserAttrs(UserAttrsImpl.createCompositeUserAttrs(pDate.getUserAttrs(), attrs));
					}
				}
				
				// A non-empty match expression wraps the period inline in a context filter named
				// "xpath2Context", parsed with the cached prefix map of the period value's own
				// declaration provider; an empty or null match leaves it unfiltered.
				CategorizedFilter filter = EmptyCategorizedFilter.INSTANCE;
				String match = periodValue.getMatch();
				if(match != null && match.length() > 0)
				{
					ExprNamespacePrefixMap nsPrefixMap = getNamespacePrefixMap(periodValue.getNamespaceDeclarationProvider());
					filter = filter.setFilter(new XPath2ContextFilter("xpath2Context", match, nsPrefixMap));
					result = new FilterDelegate(pDate, filter);					
				}else{
					result = pDate;
				}
				break;
			case Value.TYPE_LABEL:
				LabelValue labelValue = (LabelValue)value;
				ElementDecl lConcept = labelValue.getConcept();
				
				ElementLabelInline eLabel = new ElementLabelInline();
				// The indent flag is copied from the model before attributes are applied.
				eLabel.setIndent(labelValue.isIndentEnabled());
				
				setUpAttribures(referrer, labelValue, eLabel);
				DynamicElementBase labelElement = eLabel;
				// A concept restricts the label to that element declaration through a
				// FilterDelegate; without a concept the label inline is used as is.
				if(lConcept != null)
				{
					String cNS = lConcept.getNamespace();
					String cLocal = lConcept.getName();
					CategorizedFilter lableFilter = new SingleCategorizedFilter(new ElementDeclFilter(cNS,cLocal));
					if(!lableFilter.isEmpty())
					{
						labelElement = new FilterDelegate(eLabel, lableFilter);
					}
				}
				// The label selection rule is applied outermost; a value with both a concept and a
				// rule yields LabelSettingDelegate(FilterDelegate(ElementLabelInline)).
				if(labelValue.getLabelSelectionRule() != null)
				{
					LabelSelectionRule labelRule = labelValue.getLabelSelectionRule();
					labelElement = new LabelSettingDelegate(labelElement, labelRule.getExtendedLinkRole(),
							labelRule.getArcrole(), labelRule.getLabelRole(), labelRule.getLanguage());
				}
				result = labelElement;
				break;
			case Value.TYPE_FACT:
				FactValue fValue = (FactValue)value;
				ElementDecl contextConcept = fValue.getConcept();
				
				// The prefix map comes from the value's own declaration provider through the cache
				// and is handed to FactInline at construction.
				ExprNamespacePrefixMap nsPrefixMap = getNamespacePrefixMap(value.getNamespaceDeclarationProvider());
				FactInline fInline = new FactInline(nsPrefixMap);
				setUpAttribures(referrer, value, fInline);
				if(fValue.getPredicate() != null)
				{
					fInline.setPredicate(fValue.getPredicate());
				}

				DynamicElementBase factElement = fInline;
				// With a concept, the fact inline is wrapped in a filter for that element
				// declaration; the predicate, if any, was already stored on the inline itself.
				if(contextConcept != null)
				{
					String cNS = contextConcept.getNamespace();
					String cLocal = contextConcept.getName();
					
					//エレメントフィルタ適用
					factElement = new FilterDelegate(fInline,new ElementDeclFilter(cNS,cLocal));
				}

				// The resulting layering is FormatDelegate(FilterDelegate(FactInline)). The inline
				// also records the formatter's name. When the rule type is unsupported,
				// createFactFormatter gives null and neither the name nor the delegate is set.
				if(fValue.getFactFormatRule() != null)
				{
					Formatter formatter = this.createFactFormatter(fValue.getFactFormatRule());
					if(formatter != null)
					{
						fInline.setFormatName(formatter.getName());
						factElement = new FormatDelegate(factElement, formatter);
					}
				}
				result = factElement;
				break;
			case Value.TYPE_FILTERNAME:
				FilterNameValue fnValue = (FilterNameValue)value;
				// The inline is bound to the filter category named in the model.
				DynamicFilterDisplayNameInline inline = new DynamicFilterDisplayNameInline(fnValue.getFilterCategory());
				setUpAttribures(referrer, value, inline);
				result = inline;
				break;
			case Value.TYPE_FORMAT_TITLE:
				FormatTitleValue ftValue = (FormatTitleValue)value;
				// With a rule, the title becomes fixed text taken from the formatter's
				// description; if no formatter can be built, result stays null and callers drop
				// the value. Without a rule, an inline with no formatter attached here is used.
				if(ftValue.getFactFormatRule() != null)
				{
					Formatter formatter = this.createFactFormatter(ftValue.getFactFormatRule());

					if(formatter != null) {
						StaticInlineImpl sImpl = new StaticInlineImpl(formatter.getDescription());
						setUpAttribures(referrer, value, sImpl);
						result = sImpl;
					}
				}else{
					FormatterDescriptionlInline dInline = new FormatterDescriptionlInline();
					setUpAttribures(referrer, value, dInline);
					result = dInline;
				}
				break;
			case Value.TYPE_COUNTER:
				CounterValue counterValue = (CounterValue)value;
	
				CounterInfo info;
				// There are three counter kinds: an empty or null string gives the default
				// counter; a string that is exactly the single full-width digit one gives the
				// full-width number counter; anything else is split on single spaces into a custom
				// sequence, so "a b c" becomes ["a", "b", "c"].
				String cString = counterValue.getCounterStrings();
				if(cString == null || cString.length() == 0)
				{
					info = new CounterInfo(counterValue.getLevel()
							, counterValue.getInitialCount(), counterValue.getName(), counterValue.isIncrease());
				}else if("１".equals(cString)) {
					info = new ZenkakuNumberCounterInfo(counterValue.getLevel()
							, counterValue.getInitialCount(), counterValue.getName(), counterValue.isIncrease());
				}else{
					String[] counterStrings = StringUtils.split(cString, " ");
					info = new CustomCounterInfo(counterValue.getLevel()
							, counterValue.getInitialCount(), counterValue.getName(),counterStrings , counterValue.isIncrease());
				}
				DynamicCounter counter = new DynamicCounter(info);
				setUpAttribures(referrer, value, counter);
				result = counter;
				break;
			case Value.TYPE_UNIT:
				// The unit and context wrappers receive the referrer and this converter so they
				// can convert their nested parts.
				SUnitValue unitValue = new SUnitValue(referrer, (UnitValue)value, this);	
				setUpAttribures(referrer, value, unitValue);
				result = unitValue;
				break;
			case Value.TYPE_CONTEXT:
				SContextValue contextValue = new SContextValue(referrer, (ContextValue)value, this);	
				setUpAttribures(referrer, value, contextValue);
				result = contextValue;
				break;
			case Value.TYPE_AXIS:
				SAxisValue axisValue = new SAxisValue(referrer, (AxisValue)value, this);	
				result = axisValue;
				break;
			case Value.TYPE_CONDITIONAL:
				// Attributes are applied after the assignment, which has no effect on the outcome
				// because result and scValue are the same object.
				SConditionalValue scValue = new SConditionalValue(referrer, (ConditionalValue)value, this);	
				
				result = scValue ;
				setUpAttribures(referrer, value, scValue);
				break;
			case Value.TYPE_DIMENSION_LABEL:
				DimensionLabelValue dimLabelValue = (DimensionLabelValue)value;
				ElementDecl dimension = dimLabelValue.getDimension();
				
				// The dimension must be non-null because its namespace and name are read directly.
				DimensionLabelInline dLabel = new DimensionLabelInline(dimension.getNamespace(), dimension.getName());
				setUpAttribures(referrer, dimLabelValue, dLabel);
				DynamicElementBase dimensionLabelElement = dLabel;

				// As in the label branch, a selection rule wraps the dimension label in a
				// LabelSettingDelegate.
				if(dimLabelValue.getLabelSelectionRule() != null)
				{
					LabelSelectionRule labelRule = dimLabelValue.getLabelSelectionRule();
					dimensionLabelElement = new LabelSettingDelegate(dimensionLabelElement, labelRule.getExtendedLinkRole(),
							labelRule.getArcrole(), labelRule.getLabelRole(), labelRule.getLanguage());
				}
				result = dimensionLabelElement;
				break;
			case Value.TYPE_COMPONENT:
				ComponentValue cValue = (ComponentValue)value;
				Component component = cValue.getComponent();
				// The nested component is converted fully, with tables allowed and its own
				// wrapping and filters; a value with no component converts to null.
				if(component != null)
				{
					result = convertComponent(component);
				}
				break;
			case Value.TYPE_HYPERLINK:
				HyperlinkValue hValue = (HyperlinkValue)value;
				
				DynamicElementGroup description = null;
				DynamicElementGroup href = null;
				DynamicElementGroup name = null;
				
				// Each of the three hyperlink parts is converted as a non-block group; parts that
				// are missing are passed to the hyperlink as null.
				if(hValue.getDescriptionSingleton() != null){
					description = convertSingleton(referrer, hValue.getDescriptionSingleton(),false);
				}
				if(hValue.getHrefSingleton() != null){
					href = convertSingleton(referrer, hValue.getHrefSingleton(),false);
				}

				if(hValue.getNameSingleton() != null){
					name = convertSingleton(referrer, hValue.getNameSingleton(),false);
				}
				
				DynamicHyperlink hHyperlink = new DynamicHyperlink(description, href, name);
				setUpAttribures(referrer, hValue, hHyperlink);
				result = hHyperlink;
				break;
			case Value.TYPE_IMAGE:
				ImageValue iValue = (ImageValue)value;
				
				// convertSingleton accepts a null singleton and returns an empty group, so an
				// image without content still gets a group.
				DynamicImage image = new DynamicImage(convertSingleton(referrer,iValue.getSingleton(),false));
				// Alt, width and height are set only when present, so absent ones keep the image's
				// defaults.
				if(iValue.getAlt() != null)
				{
					image.setAlt(iValue.getAlt());
				}
				if(iValue.getWidth() != null)
				{
					image.setWidth(iValue.getWidth());
				}
				if(iValue.getHeight() != null)
				{
					image.setHeight(iValue.getHeight());
				}
				
				setUpAttribures(referrer, iValue, image);
				result = image;
				break;
				
				
			case Value.TYPE_DECORATED_VALUE:
				DecoratedValue decoratedValue =	 (DecoratedValue)value;
				
				// The content must be non-null. Its block flag picks the group kind, while the
				// attributes come from the decorated value and not from the content singleton.
				Singleton content = decoratedValue.getContent();
				DynamicElementGroup group = new DynamicElementGroup(content.isBlock());
				
				ValueList valueList = content.getValues();
				int valueCount = valueList.size();
				// This is the same loop as in convertSingleton: values that convert to null are
				// dropped.
				for(int i = 0; i < valueCount; i++)
				{
					DynamicElement dElement = convertValue(referrer, valueList.get(i));
					if(dElement != null)
					{
						group.addChild(dElement);
					}
				}
				
				setUpAttribures(referrer, value, group);
				result = group;
				break;
			default:
				result = null;
				break;
		}
		
		
		
		return result;
	}
	
	/**
	 * Each header singleton that is non-null and has at least one value becomes a cell resolver;
	 * all others are skipped. For example, patterns [two values, null, zero values] give an array
	 * of one resolver.
	 */
	public CellTablePartResolver[] convertAxisHeaderPatterns(Component referrer, Axis axis)
	{
		SingletonList hPatterns = axis.getHeaderPatterns();
		
		if(hPatterns != null && hPatterns.size()> 0)
		{
			java.util.List result = new ArrayList(hPatterns.size());
			
			int headerSize = hPatterns.size();
			for(int i = 0; i < headerSize; i++)
			{
				Singleton headerSingleton = hPatterns.get(i);
				if(headerSingleton != null && headerSingleton.getValues().size() > 0)
				{
					CellTablePartResolver tp = convertCellPattern(referrer, headerSingleton);
					if(tp != null)
					{
						result.add(tp);
					}
				}
			}
			return (CellTablePartResolver[])result.toArray(new CellTablePartResolver[result.size()]);
		}else{
			return EMPTY_HEADERS;
		}
	}
	
	
	/**
	 * Layers the construct's settings around the element, from inside out: a condition wrapper,
	 * then a formatter delegate, then a label-setting delegate. For example, a construct with a
	 * condition, one number rule and a label rule yields
	 * LabelSettingDelegate(FormatDelegate(DynamicConditionalElement)).
	 */
	private DynamicElement wrapConstruct(Construct construct ,DynamicElement element)
	{
		DynamicElement result = element;
		Condition condition = construct.getCondition();

		if(condition != null)
		{
			// The construct is passed along so that fact conditions resolve prefixes against its
			// declaration provider.
			DynamicCondition dCondition = convertCondition(construct, condition);
			result = new DynamicConditionalElement(new DynamicConditionalElementCandidate(dCondition,element));
		}
		
		// A new manager is built on every call, but the formatters placed in it come from the
		// per-rule cache.
		FormatterManager formatterManager = createFormatterManagerForConstruct(construct);
		
		int formatterCount = formatterManager.getFormatterCount();
		// A construct without fact format rules gets no format delegate.
		if(formatterCount > 0)
		{
			DynamicElement dElement = new FormatDelegate(result, formatterManager);
			result = dElement;
		}

		//先頭のラベル選択ルールのみ適用
		Rule[] labelRules = construct.getRulesByType((short)6) ;
		
		if(labelRules.length > 0)
		{
			LabelSelectionRule labelRule = (LabelSelectionRule)labelRules[0];
			
			LabelSettingDelegate delegate = new LabelSettingDelegate(result, labelRule.getExtendedLinkRole(), labelRule.getArcrole(), labelRule.getLabelRole(), labelRule.getLanguage());
			
			result = delegate;
		}
		
		return result;
	}
	
	/**
	 * Table-part counterpart of the method above. It applies formatters and then the first label
	 * rule, but applies no condition wrapper.
	 */
	private DynamicTablePart wrapConstruct(Construct construct ,DynamicTablePart part)
	{
		DynamicTablePart result = part;

		FormatterManager formatterManager = createFormatterManagerForConstruct(construct);
		
		int formatterCount = formatterManager.getFormatterCount();
		if(formatterCount > 0)
		{
			DynamicTablePart dElement = new FormatDelegateTablePartResolver(result, formatterManager);
			result = dElement;
		}

		//先頭のラベル選択ルールのみ適用
		Rule[] labelRules = construct.getRulesByType((short)6) ;
		
		if(labelRules.length > 0)
		{
			LabelSelectionRule labelRule = (LabelSelectionRule)labelRules[0];
			
			LabelSettingDelegateTablePartResolver delegate = new LabelSettingDelegateTablePartResolver(result, labelRule.getExtendedLinkRole(), labelRule.getArcrole(), labelRule.getLabelRole(), labelRule.getLanguage());
			
			result = delegate;
		}
		return result;
	}
	
	/**
	 * Adds one formatter per fact format rule, in rule order; a construct whose rule array is null
	 * gets an empty manager.
	 */
	private FormatterManager createFormatterManagerForConstruct(Construct construct)
	{
		DefaultFormatterManager manager = new DefaultFormatterManager();

		FactFormatRule[] factRules = construct.getFactFormatRules();
		if(factRules != null)
		{
			for(int i = 0; i < factRules.length; i++)
			{
				Formatter formatter = createFactFormatter(factRules[i]);
				manager.addFormatter(formatter);
			}
		}

		return manager;
	}
	
	
	/**
	 * <code>factFormatRule</code>からフォーマッタを生成します。
	 */
	private Formatter createFactFormatter(FactFormatRule formatRule)
	{

		// A cache hit returns the existing formatter, so repeated use of one rule anywhere in the
		// document shares a single instance.
		Formatter result  = (Formatter)this.formatterMap.get(formatRule);

		if(result != null)
		{
			return result;
		}

		// Rule types not listed leave result null; such results are not cached, so the switch runs
		// again on every request for them.
		switch(formatRule.getRuleType())
		{
			case Rule.RULE_TYPE_NUMBER_FORMAT:
				result = createNumberFormatter((NumberFormatRule)formatRule);
				break;
			case Rule.RULE_TYPE_STRING_FORMAT:
				result = createStringFormatter((StringFormatRule)formatRule);
				break;
			case Rule.RULE_TYPE_DATETIME_FORMAT:
				result = createDateFormatter((DateTimeFormatRule)formatRule);
				break;

		}

		if(result != null)
		{
			if(result instanceof FormatterBase)
			{
				// A null referrer means only the rule's own attributes and declarations are used
				// and no dynamic attributes are built.
				setUpAttribures(null, formatRule, (FormatterBase)result);
			}
			formatterMap.put(formatRule, result);
		}
		return result;
	}
	
	/**
	 * <code>factFormatRule</code>からNumberFormatterを生成します。
	 */
	private NumberFormatter createNumberFormatter(NumberFormatRule formatRule)
	{
		// The nil and empty strings are copied unchanged from the rule whether or not a pattern is
		// given.
		NumberFormatter formatter = new NumberFormatter();
		formatter.setNilString(formatRule.getNilString());
		formatter.setEmptyString(formatRule.getEmptyString());
		
		DecimalFormat dFormat = new DecimalFormat();
		
		// Scale is set first so that the percentage branches below can lower it relative to the
		// rule's value.
		formatter.setScale(formatRule.getScale());
		
		// An explicit pattern takes precedence: the fraction, separator, sign, percentage and
		// suffix settings of the rule are not applied. A '%' in the pattern makes DecimalFormat
		// multiply by 100, and the scale is lowered by 2 alongside it, so a scale of 0 becomes -2.
		if(formatRule.getPattern() != null)
		{
			dFormat.applyPattern(formatRule.getPattern());
			
			if(formatRule.getPattern().indexOf('%') != -1)
			{
				//スケールを再度設定
				formatter.setScale(formatter.getScale() - 2);
			}
		}else{
			//詳細フォーマットの適用
			dFormat.setMaximumFractionDigits(formatRule.getFractionSize());
			// Setting both the minimum and the maximum to the same size fixes the digit count;
			// with a size of 2, the value 1.5 prints as 1.50.
			dFormat.setMinimumFractionDigits(formatRule.getFractionSize());
			
			//グループ区切り記号の有無
			if(formatRule.getSeparator() != null && formatRule.getSeparator().length() > 0)
			{
				dFormat.setGroupingSize(3);
				dFormat.setGroupingUsed(true);
				formatter.setGroupingSeparator(formatRule.getSeparator().charAt(0));
			}else{
				dFormat.setGroupingUsed(false);
			}

			
			if(formatRule.getDecimalSeparator() != null && formatRule.getDecimalSeparator().length() > 0)
			{
				// Only the first character of the decimal separator string is kept.
				formatter.setDecimalSeparator(formatRule.getDecimalSeparator().charAt(0));
			}

			// Type codes not listed leave DecimalFormat's default negative affixes. The
			// suffix-only case sets just the suffix and leaves the default negative prefix in
			// place.
			switch(formatRule.getNegativeSignType())
			{
				case NumberFormatRule.NEGATIVE_SIGN_MINUS:
					dFormat.setNegativePrefix("-");
					break;
				case NumberFormatRule.NEGATIVE_SIGN_PARENTHESIS:
					dFormat.setNegativePrefix("(");
					dFormat.setNegativeSuffix(")");
					break;
				case NumberFormatRule.NEGATIVE_SIGN_PREFIX:
					dFormat.setNegativePrefix(formatRule.getNegativeSignPrefixString());
					break;
				case NumberFormatRule.NEGATIVE_SIGN_SUFFIX:
					dFormat.setNegativeSuffix(formatRule.getNegativeSignSuffixString());
					break;
			}

			// Multiplies by 100 and puts "%" before any existing suffix. For example, with one
			// fraction digit and parentheses, 0.125 prints as 12.5% and -0.125 prints as (12.5%).
			// The scale is again lowered by 2.
			if(formatRule.isPercentage())
			{
				dFormat.setMultiplier(100);
				if(dFormat.getPositiveSuffix() != null)
				{
					dFormat.setPositiveSuffix("%" + dFormat.getPositiveSuffix());
				}else{
					dFormat.setPositiveSuffix("%");
				}
				
				if(dFormat.getNegativeSuffix() != null)
				{
					dFormat.setNegativeSuffix("%" + dFormat.getNegativeSuffix());
				}else{
					dFormat.setNegativeSuffix("%");
				}

				//スケールを再度設定
				formatter.setScale(formatter.getScale() - 2);
			}

			// The rule's suffix is appended after any percent or parenthesis suffix, so
			// parentheses, percentage and suffix "pt" together give (12.5%)pt for a negative
			// value.
			if(formatRule.getSuffix() != null && formatRule.getSuffix().length() > 0)
			{
				String prefix = dFormat.getPositiveSuffix();
				if(prefix == null)
				{
					prefix = "";
				}
				dFormat.setPositiveSuffix(prefix + formatRule.getSuffix());
				
				prefix = dFormat.getNegativeSuffix();
				if(prefix == null)
				{
					prefix = "";
				}
				dFormat.setNegativeSuffix(prefix + formatRule.getSuffix());
			}
		}
		
		//FormatによるJavaのフォーマット指定を設定
		formatter.setPattern(dFormat.toPattern());

		// Item type names are set only when both the namespace and the local name are present, and
		// then as a single QName.
		if(formatRule.getItemTypeNamespace() != null && formatRule.getItemTypeLocal() != null)
		{
			formatter.setTypeQNames(new QName[]{new QName(formatRule.getItemTypeNamespace(),formatRule.getItemTypeLocal())});
		}
		
		formatter.setDescription(formatRule.getTitle());

		// Unnamed rules get "numberFormat" followed by the rule's hash code; the fact branch
		// copies this name onto the inline through setFormatName.
		if(formatRule.getName() != null)
		{
			formatter.setName(formatRule.getName());
		}else{
			formatter.setName("numberFormat" + formatRule.hashCode());
		}
		
		setUpAttribures(null,formatRule,formatter);
		
		return formatter;
	}

	/**
	 * <code>factFormatRule</code>からDateFormatterを生成します。
	 */
	private DateFormatter createDateFormatter(DateTimeFormatRule formatRule)
	{
		DateFormatter formatter = new DateFormatter();
		formatter.setNilString(formatRule.getNilString());
		formatter.setEmptyString(formatRule.getEmptyString());
		// The rule's format string is used verbatim as the date pattern.
		formatter.setPattern(formatRule.getFormat());
		
		// The same naming scheme as for numbers applies, with the prefix "dateFormat".
		if(formatRule.getName() != null)
		{
			formatter.setName(formatRule.getName());
		}else{
			formatter.setName("dateFormat" + formatRule.hashCode());
		}
		
		if(formatRule.getItemTypeNamespace() != null && formatRule.getItemTypeLocal() != null)
		{
			formatter.setTypeQNames(new QName[]{new QName(formatRule.getItemTypeNamespace(),formatRule.getItemTypeLocal())});
		}
		
		formatter.setDescription(formatRule.getTitle());
		
		setUpAttribures(null,formatRule,formatter);
		
		return formatter;
	}

	/**
	 * <code>factFormatRule</code>からXPath2Formatterを生成します。
	 */
	private XPath2Formatter createStringFormatter(StringFormatRule formatRule)
	{
		// The rule's pattern is an XPath2 expression, parsed with the cached prefix map of the
		// rule's own declaration provider.
		ExprNamespacePrefixMap namespacePrefixMap = getNamespacePrefixMap(formatRule.getNamespaceDeclarationProvider());
		XPath2Formatter formatter = new XPath2Formatter(namespacePrefixMap,formatRule.getPattern());
		formatter.setNilString(formatRule.getNilString());
		formatter.setEmptyString(formatRule.getEmptyString());
		
		if(formatRule.getItemTypeNamespace() != null && formatRule.getItemTypeLocal() != null)
		{
			formatter.setTypeQNames(new QName[]{new QName(formatRule.getItemTypeNamespace(),formatRule.getItemTypeLocal())});
		}
		
		if(formatRule.getName() != null)
		{
			formatter.setName(formatRule.getName());
		}else{
			// The same naming scheme applies, with the prefix "xpathFormat".
			formatter.setName("xpathFormat" + formatRule.hashCode());
		}
		
		if(formatRule.getItemTypeNamespace() != null && formatRule.getItemTypeLocal() != null)
		{
			formatter.setTypeQNames(new QName[]{new QName(formatRule.getItemTypeNamespace(),formatRule.getItemTypeLocal())});
		}
		
		formatter.setDescription(formatRule.getTitle());
		
		setUpAttribures(null,formatRule,formatter);

		return formatter;
	}
	
	/**
	 * Returns the cached map for the provider, or builds one by filling an empty evaluator map
	 * from the provider's declarations and caches it. Every caller asking with the same provider
	 * receives the same map object.
	 */
	public ExprNamespacePrefixMap getNamespacePrefixMap(NamespaceDeclarationProvider declarationProvider)
	{

		ExprNamespacePrefixMap nsMap = (ExprNamespacePrefixMap)this.nsPrefixMapMap.get(declarationProvider);
		if(nsMap != null)
		{
			return nsMap;
		}
		
		nsMap = xpath2Evaluator.createEmptyNamespacePrefixMap();

		nsMap = RenderingLinkUtility.createNamespacePrefixMap(nsMap, declarationProvider);
		this.nsPrefixMapMap.put(declarationProvider, nsMap);
		return nsMap;
	}

	/**
	 * {@link CoreAttrs}に定義されたユーザー定義属性を設定
	 * @param referrer 参照元コンポーネント(配置指示)
	 * @param attrs　ユーザー属性
	 * @param provider 一時定義内容
	 */
	public void setUpAttribures(Component referrer, Object attrs, MutableAttributesProvider provider)
	{
		// Arguments that are not CoreAttrs are ignored entirely. The namespace declarations come
		// from the attribute source, or from the referrer when the source has none.
		if(attrs instanceof CoreAttrs)
		{
			CoreAttrs coreAttrs = (CoreAttrs)attrs;
			
			String styleID =coreAttrs.getStyleID(); 
			com.belnonex.xml.xbrl.xwand.rendering.model.UserAttrs userAttrs = coreAttrs.getUserAttrs();
			
			
			NamespaceDeclarationProvider declarationProvider = coreAttrs.getNamespaceDeclarationProvider();
			if(declarationProvider == null)
			{
				if(referrer != null)
				{
					declarationProvider = referrer.getNamespaceDeclarationProvider();
				}
			}
			
			// With no styleID and no user attributes, any attributes already on the provider are
			// replaced by the empty set and its dynamic attributes are cleared. The model's user
			// attribute list must be non-null here because its length is read.
			if((styleID == null || styleID.length() == 0) && userAttrs.getLength() == 0)
			{
				provider.setUserAttrs(EmptyUserAttrsImpl.INSTANCE);
				provider.setDynamicUserAttrs(null);

			}else{
				
				
				// Adapts the model attributes and adds the styleID as an attribute with no
				// namespace. Any non-empty attributes the provider already holds are then merged
				// in, with the new ones passed first to the composite.
				UserAttrs ua = new UserAttrsAdaptor(userAttrs);
				if(styleID != null && styleID.length() > 0)
				{
					ua = new UserAttrsImpl(ua,null,"styleID",styleID);
				}
				if(provider.getUserAttrs() != null)
				{
					if(provider.getUserAttrs().getLength() > 0)
					{
						ua = UserAttrsImpl.createCompositeUserAttrs(ua, provider.getUserAttrs());
					}
				}
				provider.setUserAttrs(ua);
			}
			
			// Dynamic attributes are built only when a referrer is given and the source declares
			// at least one. Each attribute's singleton becomes a non-block group keyed by the
			// attribute's QName, and the prefix map comes from the resolved declaration provider.
			// Callers that pass a null referrer, such as the root and the formatters, never get
			// dynamic attributes.
			if(attrs instanceof DynamicAttributeProvider)
			{
				DynamicAttributeProvider dProvider = (DynamicAttributeProvider)attrs;

				if(referrer != null)
				{

					if(provider != null)
					{
						if(dProvider.getAttributeCount() > 0)
						{

							DynamicUserAttrsImpl dynamicUserAttrs = new DynamicUserAttrsImpl(getNamespacePrefixMap(declarationProvider));

							int attributeCount = dProvider.getAttributeCount();
							for (int i = 0; i < attributeCount; i++) {
								DynamicAttribute attribute = dProvider.getAttribute(i);
								DynamicElementGroup group = convertSingleton(referrer, attribute.getSingleton(), false);
								dynamicUserAttrs.addDynamicUserAttribute(attribute.getQName(), group);
							}
							provider.setDynamicUserAttrs(dynamicUserAttrs);
						}
					}
				}
				
				
			}
		}
	}

	/**
	 * Converts a model condition tree recursively into dynamic conditions. The construct supplies
	 * the namespace context for fact conditions. Unhandled types return null; AND and OR nodes
	 * drop null children, while NOT passes its child on even when that child is null.
	 */
	public DynamicCondition convertCondition(Construct construct, Condition condition)
	{
		DynamicCondition result = null;
		
		switch(condition.getConditionType())
		{
			case Condition.CONDITION_TYPE_CONCEPT:
				ConceptCondition cCondition = (ConceptCondition)condition;
				// Each concept becomes a QName of its namespace and local name, in the same order
				// as in the model.
				QName[] cConcepts = new QName[cCondition.getConceptCount()];
				for(int c = 0; c < cConcepts.length; c++)
				{
					ElementDecl concept = cCondition.getConcept(c);
					cConcepts[c] = new QName(concept.getNamespace(), concept.getName());
				}
				
				result = new DynamicConceptCondition(cConcepts);
				break;
			case Condition.CONDITION_TYPE_DIMENSION_MEMBER:
				DimensionMemberCondition dCondition = (DimensionMemberCondition)condition; 
				
				ElementDecl dimension = dCondition.getDimensionItem();
				
				// The dimension and each member are reduced to QNames; the dimension must be
				// non-null.
				QName dimensionQName = new QName(dimension.getNamespace(), dimension.getName());

				QName[] dConcepts = new QName[dCondition.getMemberCount()];
				for(int d = 0; d < dConcepts.length; d++)
				{
					ElementDecl member = dCondition.getMember(d);
					dConcepts[d] = new QName(member.getNamespace(), member.getName());
				}
				
				
				
				result = new DynamicDimensionMemberCondition(dimensionQName, dConcepts);
				break;
				
			case Condition.CONDITION_TYPE_FACT:
				FactCondition fCondition = (FactCondition)condition;
				
				// The expression and the predicate are parsed with the prefix map of the
				// construct, not of the condition.
				ExprNamespacePrefixMap namespacePrefixMap = getNamespacePrefixMap(construct.getNamespaceDeclarationProvider());
				SingleCategorizedFilter filter = null;
				// With no concept, the filter stays null and the condition is not restricted to
				// one element.
				if(fCondition.getConcept() != null)
				{
					filter = new SingleCategorizedFilter(new ElementDeclFilter(
							fCondition.getConcept().getNamespace(),
							fCondition.getConcept().getName()));
					
				}
				return new XPath2DynamicFactCondition(fCondition.getConditionExpression(),
						fCondition.getPredicate(), namespacePrefixMap, filter);
				
			case Condition.CONDITION_TYPE_NOT:
				NotCondition nCondition = (NotCondition)condition;
				DynamicCondition dynamicCondition = convertCondition(construct,nCondition.getCondition());
				result = new DynamicNotCondition(dynamicCondition);
				break;
				
			case Condition.CONDITION_TYPE_AND:
				AndCondition andCondition = (AndCondition)condition;
				// Passing true builds the AND form; the OR branch below passes false.
				DynamicAndOrCondition dAndCondition = new DynamicAndOrCondition(true);
				
				int andConditionSize = andCondition.getConditionCount();
				for(int i = 0; i < andConditionSize; i++)
				{
					DynamicCondition dynamicChildCondition = convertCondition(construct,andCondition.getCondition(i));
					if(dynamicChildCondition != null)
					{
						dAndCondition.addCondition(dynamicChildCondition);
					}
				}
				return dAndCondition;
				
			case Condition.CONDITION_TYPE_OR:
				OrCondition orCondition = (OrCondition)condition;
				DynamicAndOrCondition dOrCondition = new DynamicAndOrCondition(false);
				
				int orConditionSize = orCondition.getConditionCount();
				for(int i = 0; i < orConditionSize; i++)
				{
					DynamicCondition dynamicChildCondition = convertCondition(construct,orCondition.getCondition(i));
					if(dynamicChildCondition != null)
					{
						dOrCondition.addCondition(dynamicChildCondition);
					}
				}
				return dOrCondition;				
			case Condition.CONDITION_TYPE_RELATIONSHIP_EXISTENCE:
				RelationshipExistenceCondition reCondition = (RelationshipExistenceCondition)condition;
				// Built by the axis converter from the condition's relationship settings. A direct
				// condition traverses only children, and only ending elements are counted.
				RelationLinkCategorizedFilterIteratorFactory reFactory = RenderingAxisConverter.createRelationLinkCategorizedFilterIteratorFactory(reCondition);
				
				if(reCondition.isDirect())
				{
					reFactory.setTraversalMode(RelationLinkCategorizedFilterIteratorFactory.MODE_CHILDREN);
				}else if(reCondition.isDirect()){
					reFactory.setTraversalMode(RelationLinkCategorizedFilterIteratorFactory.MODE_ALL);
				}
				reFactory.setIncludeEndingElementOnly(true);
				return new CategorizedFilterIteratorFactoryCondition(reFactory);
				
		}
		
		return result;
	}
	
	/**
	 * Rewrites a simple slash-separated path of prefixed names so that each step becomes
	 * {uri}:local[index]. For example, with prefix a bound to urn:x, "/a:root/a:item[2]" becomes
	 * "/{urn:x}:root[1]/{urn:x}:item[2]". A null or empty input returns null without any report;
	 * other rejected inputs are reported and return null.
	 */
	public String convertXPath2ToPXPath(String xpath2, NamespaceDeclarationProvider context)
	{
		String result = null;
		if(xpath2 == null || xpath2.length() == 0)
		{
			return result;
		}
	
		// Builds a prefix-to-URI map from the context; if two URIs share a prefix, the one
		// iterated last wins. The context must be non-null once the path is non-empty.
		Map namespaces = new HashMap();
		Iterator uris = context.getNamespaceURIs();
		while(uris.hasNext())
		{
			String uri = (String)uris.next();
			String prefix = context.getPrefix(uri);
			namespaces.put(prefix, uri);
		}
		
		String o_xpath2 = xpath2;
		StringBuffer resultBuffer = new StringBuffer();
		
		// A leading slash is kept so the result stays absolute. StringTokenizer skips empty
		// tokens, so "a:x//a:y" is handled like "a:x/a:y".
		if(xpath2.charAt(0) == '/')
		{
			resultBuffer.append('/');
			xpath2 = xpath2.substring(1);
		}
		StringTokenizer tokenizer = new StringTokenizer(xpath2,"/");

		while(tokenizer.hasMoreElements())
		{
			String xpath2Value = tokenizer.nextToken();
			int colonIndex = xpath2Value.indexOf(':');
			// Every step must carry a prefix; an unprefixed step rejects the whole path.
			if(colonIndex == -1)
			{
				reportInvalidXPath2(o_xpath2);
				return null;
			}

			String prefix = xpath2Value.substring(0, colonIndex);
			String uri = (String)namespaces.get(prefix);
			
			String local = xpath2Value.substring(colonIndex + 1);
			
			String index = null;
			// The index is split off only when at least one character is followed by a bracketed
			// run of digits, so "item[3]" becomes local "item" and index "[3]". "item[x]" keeps
			// its brackets in the local name and then fails the NCName check.
			if(local.matches(".+\\[\\d+\\]"))
			{
				int startIndex = local.indexOf('[');
				index = local.substring(startIndex);
				local = local.substring(0, startIndex);
			}
			
			// An unbound prefix, or a prefix or local name that is not an NCName, rejects the path
			// with a report.
			if(!XMLStringCheckUtils.isNCName(prefix) || !XMLStringCheckUtils.isNCName(local) ||  uri == null)
			{
				reportInvalidXPath2(o_xpath2);
				return null;
			}
			
			resultBuffer.append('{');
			resultBuffer.append(uri);
			resultBuffer.append('}');
			
			resultBuffer.append(':');
			resultBuffer.append(local);
			
			// A step without an explicit index is given [1], so every step in the result carries
			// an index.
			if(index == null)
			{
				resultBuffer.append("[1]");
			}else{
				resultBuffer.append(index);
			}
			
			if(tokenizer.hasMoreTokens())
			{
				resultBuffer.append('/');
			}
		}
		
		return resultBuffer.toString();
		
	}
	
	/**
	 * Wraps the original expression in a message built from the
	 * "rendering.process.invalidXPath2Expression" key and passes it to the handler; without a
	 * handler, nothing is reported.
	 */
	private void reportInvalidXPath2(String xpath2)
	{
		if(this.errorHandler != null)
		{
			this.errorHandler.error(
					new XBRLRenderingModelException(
							RenderingLinkMessageCreator.createMessage("rendering.process.invalidXPath2Expression", new String[]{xpath2})));
		}
	}

	/**
	 * The handler returned here is consulted only when a path conversion is rejected.
	 */
	public XBRLRenderingModelErrorHandler getErrorHandler() {
		return this.errorHandler;
	}

	/**
	 * Must be set before convertXPath2ToPXPath is called for rejections to be reported.
	 */
	public void setErrorHandler(XBRLRenderingModelErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}
	
	
	
	
}
