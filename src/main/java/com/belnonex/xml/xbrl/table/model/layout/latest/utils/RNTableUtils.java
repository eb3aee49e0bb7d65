package com.belnonex.xml.xbrl.table.model.layout.latest.utils;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.filter.evaluate.EVFilterResource;
import com.belnonex.xml.xbrl.filter.evaluate.FilterBase;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.evaluate.ExprQNameSinker;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InputInstance;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.table.builder.latest.impl.TLDataModelValidator;
import com.belnonex.xml.xbrl.table.builder.latest.impl.message.MessageCreator;
import com.belnonex.xml.xbrl.table.builder.latest.impl.message.TLProcessExceptionKeys;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.FilterInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLAspectNodeFilterLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableFilterLinkModel;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.atomicvalue.AtomicLinkModelValue2;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathParameterInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathResultInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.valset.LayoutModelVariableSet;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.valset.RelationshipVariableSet;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.evaluate.AspectInfo;
import com.belnonex.xml.xbrl.variable.evaluate.EVFLParameter;
import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xbrl.variable.evaluate.EvaluationResult;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.AtomicValueVariant;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExprParser;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.XPathExprException;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.evaluate.CustomFunctions;
import com.belnonex.xml.xbrl.formula.evaluate.ErrorReporter;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.Properties;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.model.FLFormulaLink;
import com.belnonex.xml.xbrl.formula.model.processor.FLDataModelException;
import com.belnonex.xml.xbrl.formula.model.processor.FLDataModelProcessor;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.AspectInformationListImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.FilterResultInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.ResolvedElemsInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.ResolvedFilterInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.AspectDetailInformationListImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifier;
import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifierScheme;
import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifierValue;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDuration;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDurationEnd;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDurationStart;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodInstant;
import com.belnonex.xml.xbrl.table.model.layout.AspectScenario;
import com.belnonex.xml.xbrl.table.model.layout.AspectSegment;
import com.belnonex.xml.xbrl.table.model.layout.AspectUnit;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AbstractAspect;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectConceptImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectExplicitDimensionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.ExplicitDimensionInfo;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import java.util.Date;
import org.w3c.dom.DocumentFragment;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.concept.FLAspectConcept;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectIdentifierImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodDurationImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodForeverImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodInstantImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectTypedDimensionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectUnitImpl;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Forever;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.dimension.instance.impl.DimensionalContextListImpl;
import com.belnonex.xml.xbrl.formula.evaluate.instance.InstanceAccessor;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.utils.TableUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitListImpl;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLBreakdownTreeLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableBreakdownLinkModel;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodDurationEndImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodDurationStartImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccEmpty;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectIdentifierSchemeImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectIdentifierValueImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectScenarioElementsImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectSegmentElementsImpl;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import java.util.LinkedHashMap;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTableImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.utils.DimensionMemberInfo;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.ValueCell;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeader;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.UserElementFilter;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.ValueCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.FilterResultInfoList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.FilteredElemsInfo;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLCompositionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLParentChildOrder;
import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableLabelInformationImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableResourceInformationImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableLabelInformationListImpl;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.user.internal.UserRelationLinkInt;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.location.FLAspectLocation;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSet;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSetList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.AspectDetailInformationImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableOptionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LabelInfo;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.validation.evaluate.ExpressionLabel;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import java.util.Locale;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionHypercubeInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionInfo;
import com.belnonex.xml.xbrl.formula.evaluate.instance.DimensionLinkroleInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTupleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLDefinitionNodeImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.RNDimensionInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.DimensionInformationListImpl;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableHeader;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import javax.xml.parsers.DocumentBuilder;
import com.belnonex.xml.xbrl.formula.evaluate.instance.ContextInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElement;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNodeChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDimensionRelationshipNode;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.DimensionCountInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.TableCellListImpl;
import java.util.BitSet;
import java.util.LinkedHashSet;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLRuleNodeImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLLinkModel;
import com.belnonex.xml.xbrl.xwand.helper.ExiElementMap;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelListImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLConceptRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLLinkroleList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipChildElementType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipSourceList;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.util.GNLLinkObjectRelationInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableParameterLinkModel;
import java.util.Iterator;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.table.model.layout.EditableHeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableHeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableHeaderImpl;

/**
 * Static helpers that resolve instance elements against the aspect information of a table layout
 * and build the formula evaluation contexts the layout uses.
 */
@SuppressWarnings("rawtypes")
public class RNTableUtils {


	public static final short DURATION_START = 0;

	public static final short DURATION_END = 1;

	// ----------------------------------------------------------------------

	static {
		// Add resource bundle
		MessageCreator.addResourceBundle(
				TLProcessExceptionKeys.RESOURCE_NAME,
				TLDataModelValidator.class.getClassLoader());
	}

	private static final Object NULL_OBJECT = new Object();

	/**
	 * Evaluates the XPath against the given element, or against the instance
	 * when no element is given.
	 */
	public static XPathResultInfo resolveXpath(Instance instance,
			String xPath, GNLResource resource, UserElement contextElement,
			boolean isParameterValue, TLTable table,
			LayoutModelTableInformation tmi, LayoutModelInformation lmi) {

		// Only TaxonomySetImpl is accepted. Another TaxonomySet implementation fails here with
		// ClassCastException.
		TaxonomySetImpl tsi = (TaxonomySetImpl) instance.getTaxonomySet();
		SchemaCorpus corpus = tsi.getSchemaCorpus();

		XPath2DataModelManager manager = lmi.getXPath2Manager();

		Node contextNode = null;
		// A null element evaluates the XPath against the whole instance.
		if (contextElement == null) {
			contextNode = manager.getXPath2DataModel(instance);
		} else {
			contextNode = manager.getXPath2DataModel(contextElement);
		}

		return resolveXpath(manager, corpus, contextNode, xPath, resource,
				isParameterValue, table, tmi, lmi);
	}

	/**
	 * Evaluates the XPath against the root data model.
	 */
	public static XPathResultInfo resolveXpath(TaxonomySet taxonomySet,
			String xPath, GNLResource resource, boolean isParameterValue,
			TLTable table, LayoutModelTableInformation tmi,
			LayoutModelInformation lmi) {

		TaxonomySetImpl tsi = (TaxonomySetImpl) taxonomySet;
		SchemaCorpus corpus = tsi.getSchemaCorpus();

		XPath2DataModelManager manager = lmi.getXPath2Manager();
		Node rootNode = manager.getRootXPath2DataModel();

		return resolveXpath(manager, corpus, rootNode, xPath, resource,
				isParameterValue, table, tmi, lmi);
	}

	private static XPathResultInfo resolveXpath(XPath2DataModelManager manager,
			SchemaCorpus corpus, Node contextNode, String xPath,
			GNLResource resource, boolean isParameterValue, TLTable table,
			LayoutModelTableInformation tmi, LayoutModelInformation lmi) {

		
		List paramInfoList = lmi.getXPathParamInfoList().getParameterList(
				resource);
		
		// collect the parameters whose evaluation failed
		List failedParamInfoList = new ArrayList();
		// Only parameters that were already evaluated and hold an unsuccessful result are
		// collected. A parameter with no result yet does not count as failed.
		int runXPathParamNum = paramInfoList.size();
		for(int i = 0; i < runXPathParamNum; i++) {
			XPathParameterInfo info =  (XPathParameterInfo) paramInfoList.get(i);
			XPathResultInfo result = info.getResult();
			if(result != null && ! result.isSuccess()) {
				failedParamInfoList.add(info);
			}
		}
		
		// Initialize variable of parameters
		if (tmi != null) {
			// tmi may be null. Every use of it below is guarded.
			tmi.initParamInfoList();
		}

		LayoutModelVariableSet variableSet = 
			new LayoutModelVariableSet(paramInfoList, table, tmi, lmi);
		
		//-----------------------------------------------------------------

		if(isParameterValue) {
			EVVariableResource[] evPrms = lmi.getOrderedGlobalParameters();
			FormulaEvalContext context = lmi.getFormulaEvalContext();
			
			// Once global parameters exist, this branch always returns, so a parameter resource
			// never reaches the text evaluation below.
			if(evPrms != null ) {
				EVFLParameter evFLParam = null;
				for (int i = 0, len = evPrms.length; i < len ; i ++) {
					if (resource == evPrms[i].getIncludedVariable()) {
						evFLParam = (EVFLParameter) evPrms[i];
						break;
					}
				}
				XPathResultInfo result = null;
				if(evFLParam != null) {
					boolean hasNotNullableParam = containsQName(
							evFLParam.getRefVarQNames(), failedParamInfoList);
					FLParameter flParam = (FLParameter) evFLParam.getIncludedVariable();
					// Both calls change the shared context held by lmi, so the parameter sees the
					// preferred external values and this resource's variable set.
					context.setFormulaLinkParameterList(lmi.getPreferredParams());
					context.overrideVariableSet(variableSet);
				    try {
				    	EvaluationResult r = evFLParam.evaluate(context);
						// When a referenced parameter has already failed, this evaluation is not
						// treated as its own failure: no items are kept, and the catch blocks
						// below report nothing except XPathException.
						if(! hasNotNullableParam){
							Item[] evRet = XPath2Utils.variant2items(r.getResultSequence());
							result = new XPathResultInfo(evRet,context, manager,
									true, hasNotNullableParam);
						} else {
							result = new XPathResultInfo(context, manager, true,
									hasNotNullableParam);
						}
					} catch (FormulaLinkEvaluateException ex) {
						result = new XPathResultInfo(context, manager, true,
								hasNotNullableParam);
						if(! hasNotNullableParam){
							// Code 1006 is only a warning. Every other evaluation failure is
							// reported as an error.
							if(ex.getCode() == FormulaLinkException.FJE_NO_REQUIRED_PARAMETER_ERROR) {
								//　ともにエラーとしない。
								TableExceptionUtils.createWarningNoRequiredParameter(flParam, ex, lmi);
							}
							else {
								// エラー : Parameterの評価が失敗した時の処理系エラーとする。
								TableExceptionUtils.createErrorFaildXPathProcessing(flParam, ex, lmi);
							}
						}	
					} catch (XPathException e) {
						result = new XPathResultInfo(context, manager, true,
								hasNotNullableParam);
						// エラー :  Parameterの評価が失敗した時の処理系エラーとする。
						TableExceptionUtils.createErrorFaildXPathProcessing(flParam, e,
								lmi);
					}
				}
				
				if (tmi != null && tmi.hasParameterReference()) {
					result.hasParameter(true);
				}
				
				return result;
			}
		}
		
		
		FormulaEvalContext context = getEvalContext(xPath, resource, variableSet, corpus, table, lmi);
		
		// prepare namespace bindings information
	    ExprNamespacePrefixMap namesapcePrefixMap = context.getExprNameTable().getEmptyExprNamespacePrefixMap();
	    GNLLinkbase linkbase = resource.getOwnerLinkbase();
	    for (Enumeration names = linkbase.getNamespaceURIs(); names.hasMoreElements();) {
	      String namespaceURI = (String) names.nextElement();
	      String prefix = linkbase.getNamespacePrefix(namespaceURI);
	      // Each bind result is reassigned, so later prefixes build on the map with the earlier
	      // ones.
	      namesapcePrefixMap = namesapcePrefixMap.bind(prefix, namespaceURI);
	    }

	    /* 非Standard拡張 */
	    // XPath2.0の関数定義のデフォルトプリフィックスを追加してみる。
	    namesapcePrefixMap = namesapcePrefixMap.bind("xfi",
		        "http://www.xbrl.org/2008/function/instance").bindFunctionDefault(
		        "http://www.w3.org/2005/xpath-functions");

	    ExprQNameSinker qnameSinker = context.getStaticContext().getExprQNameSinker(resource);
	    // A null XPath is reported with a NullPointerException as its cause, and an empty result
	    // is returned without throwing.
	    if (xPath == null) {
	      // excpetionの登録
	      TableExceptionUtils.createErrorFaildXPathProcessing(resource, xPath,
	          new NullPointerException(), lmi);
	      return new XPathResultInfo(context, manager, isParameterValue, false);
	    }

	    // value given for the parameter from outside
	    Object value = null;

	    if (isParameterValue) {
	      // With isParameterValue set, the resource must be an FLParameter.
	      QName paramName = ((FLParameter) resource).getName();
	      FormulaLinkParameterList prmList = lmi.getPreferredParams();
	      if (prmList != null) {
	        for (int i = 0, count = prmList.getLength(); i < count; i++){
	          // Both namespace URI and local name must match. The first matching entry wins.
	          if (FLXWandUtils.equals(FLXWandUtils.getNonEmptyString(prmList.getNamespaceURI(i)), paramName
	              .getNamespaceURI())
	              && FLXWandUtils.equals(prmList.getLocalName(i), paramName.getLocalName())) {
	            value = prmList.getValue(i);
	            break;
	          }
	        }
	      }
	    }

	    // An externally supplied value takes priority: the XPath text is then never parsed, and
	    // the value is converted below instead.
	    if (value == null) {
	      ItemIteratorExpr expr = null;
	      // parse XPath
	      try {
	        expr = ExprParser.parseExpr(xPath, namesapcePrefixMap, corpus, qnameSinker);
	      } catch (XPathParseException e) {
	        //  Resourceのtext内XPath文字列
	        TableExceptionUtils.createErrorFaildXPathProcessing(resource, xPath, e, lmi);
	        return new XPathResultInfo(context, manager, isParameterValue,
	            false); 
	      }

	      // This is computed from the global variables the parser recorded in qnameSinker, so it
	      // must come after parseExpr.
	      boolean hasNotNullableParam = containsQName(
	          qnameSinker.getGlobalVariableQNames(), failedParamInfoList);
	      // 式を評価
	      try {
	        ItemIterator created = FLResourceBase.evalExprMain(resource, expr, contextNode, context);
	        // 例外が発生していないかチェック
	        XPathExprException err = context.getXPathExprError();
	        XPathExprException parameErr = null;
	        if (err != null && err.getCode() == 46) {
	          parameErr = err;
	        }
	        if (! hasNotNullableParam) {
	          if (parameErr != null) {
	            TableExceptionUtils.createErrorFaildXPathProcessing(
	                resource, xPath, parameErr, lmi);	
	          }
	          if (err != null) {
	            TableExceptionUtils.createErrorFaildXPathProcessing(
	                resource, xPath, err, lmi);
	          }
	        }

	        XPathResultInfo result;
	        // Any error left in the context discards the iterator, so callers only get items from
	        // a clean evaluation.
	        if (parameErr != null || err != null) {
	          // return result only of error
	          result = new XPathResultInfo(context, manager, isParameterValue,
	              hasNotNullableParam);
	        } else {
	          result = new XPathResultInfo(created,context, manager,
	              isParameterValue, hasNotNullableParam);
	        }

	        // This flag is set after the result is built, so it is added on top of either an error
	        // result or an item result.
	        if (tmi != null && tmi.hasParameterReference()) {
	          result.hasParameter(true);
	        }

	        return result;

	      } catch (XPathException e) {
	        TableExceptionUtils.createErrorFaildXPathProcessing(
	            resource, xPath, e, lmi);
	        return new XPathResultInfo(context, manager,
	            isParameterValue, hasNotNullableParam);
	      }
	    }

	    try {
	      // 値の評価
	      AtomicValue atomicValue = XPath2Utils.convertObject2AtomicValue(value, false);
	      FLParameter flParam = (FLParameter) resource;

	      // 型の変換
	      QName as = flParam.getAs();
	      // Without an "as" type the external value is returned in the atomic form it converted
	      // to, untyped.
	      if (as == null) {
	        // 型指定なし
	        return new XPathResultInfo(atomicValue.toItemIterator(), context, manager,
	            isParameterValue, false);
	      }
	      ItemIterator created = convertDataType(flParam, as, atomicValue,
	          lmi.getFormulaEvalContext().getStaticContext());
	      XPathResultInfo result = new XPathResultInfo(created, context, manager,
	          isParameterValue, false);
	      if (tmi != null && tmi.hasParameterReference()) {
	        result.hasParameter(true);
	      }
	      return result;

	    } catch (XPathException e) {
	      // エラー : Unknown XPath Exceptionとする。
	      TableExceptionUtils.createErrorFaildXPathProcessing(resource, xPath, e,
	          lmi);
	      return new XPathResultInfo(context, manager, isParameterValue, false);
	    } catch (FormulaLinkEvaluateException e) {
	      // エラー : Unknown XPath Exceptionとする。
	      TableExceptionUtils.createErrorFaildXPathProcessing(resource, xPath, e,
	          lmi);
	      return new XPathResultInfo(context, manager, isParameterValue, false);
	    }
	}
	
	/**
	 * A null array means no names, so the result is false.
	 */
	public static boolean containsQName(QName[] qNames, List<XPathParameterInfo> paramInfoList) {
		if(qNames != null) {
			for(int i =0, len = qNames.length; i < len; i++) {
				if(containsQName(qNames[i], paramInfoList)) {
					return true;
				}
			}
		}
		return false;
	}
	
	private static boolean containsQName(QName qName, List<XPathParameterInfo> paramInfoList) {
		int size = paramInfoList.size();
		for(int i = 0; i < size; i++) {
			XPathParameterInfo info = paramInfoList.get(i);
			// Matching uses QName equality on the parameter's declared name.
			if(info.getParamName().getQName().equals(qName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the global variables referred to by the XPath.
	 */
	public static QName[] getUsedParameter(TaxonomySet taxonomySet,
			String xPath, GNLResource resource, boolean isParameterValue, 
			TLTable table, LayoutModelInformation lmi) {

		TaxonomySetImpl tsi = (TaxonomySetImpl) taxonomySet;
		SchemaCorpus corpus = tsi.getSchemaCorpus();

		XPath2DataModelManager manager = lmi.getXPath2Manager();

		return getUsedParameter(manager, corpus, xPath, resource,
				isParameterValue, table, lmi);
	}

	private static QName[] getUsedParameter(XPath2DataModelManager manager,
			SchemaCorpus corpus, String xPath, GNLResource resource,
			boolean isParameterValue, TLTable table, LayoutModelInformation lmi) {
		
		// Parse failures here are not reported through TableExceptionUtils. They only produce a
		// null result.
		DefaultFormulaErrorHandler errHandler = new DefaultFormulaErrorHandler();
		FormulaEvalContext context = getEvalContext(lmi.getDimIns(), 
				errHandler, lmi, false);
		
		// prepare namespace bindings information
    ExprNamespacePrefixMap namesapcePrefixMap = context.getExprNameTable().getEmptyExprNamespacePrefixMap();
    GNLLinkbase linkbase = resource.getOwnerLinkbase();
    for (Enumeration names = linkbase.getNamespaceURIs(); names.hasMoreElements();) {
      String namespaceURI = (String) names.nextElement();
      String prefix = linkbase.getNamespacePrefix(namespaceURI);
      namesapcePrefixMap = namesapcePrefixMap.bind(prefix, namespaceURI);
    }

    /* 非Standard拡張 */
    // XPath2.0の関数定義のデフォルトプリフィックスを追加してみる。
    namesapcePrefixMap = namesapcePrefixMap.bind("xfi",
        "http://www.xbrl.org/2008/function/instance").bindFunctionDefault(
        "http://www.w3.org/2005/xpath-functions");

    ExprQNameSinker qnameSinker = context.getStaticContext().getExprQNameSinker(resource);
    if (xPath == null) {
      return null;
    } else {
      try {
		// Parsing is done only for its side effect of filling qnameSinker. The expression itself
		// is not kept.
		ExprParser.parseExpr(xPath, namesapcePrefixMap, corpus, qnameSinker);
      } catch (XPathParseException e) {
    	  //parse errorとする。
    	  return null;
      }
    }
    // An empty array means the text parsed but uses no global variables. Null means the text was
    // null or did not parse.
    QName[] list = qnameSinker.getGlobalVariableQNames();
    if (list != null) {
    	return list;
    }
    return new QName[0];
	}

	/**
	 * For a relationship node, the node's own name and concept variables are layered over the
	 * parameter variables. For any other resource, the parameter variables alone are returned.
	 */
	public static VariableSet getVariableSet(GNLResource modelObject,
			ElementDecl context, LinkModel linkModel, TLTable table,
			LayoutModelTableInformation tmi, LayoutModelInformation lmi) {

		Instance instance = lmi.getDimIns().getInstance();

		List list = lmi.getXPathParamInfoList()
				.getParameterList(modelObject);
		LayoutModelVariableSet variableSet = new LayoutModelVariableSet(list, table, tmi,
				lmi);

		// local variable
		if (modelObject instanceof TLRelationshipNode) {
			TLRelationshipNode node = (TLRelationshipNode) modelObject;
			
			QNameValue value = node.getName();
			
			String name = null;
			AtomicValueVariant namePair = null;
			// The name variable is bound only when the node has a name and a link model is given.
			// Otherwise name and namePair stay null.
			if (value != null && linkModel != null) {
				name = value.getLocalName();
				AtomicLinkModelValue2 val = new AtomicLinkModelValue2(linkModel);
				namePair = new AtomicValueVariant(val);
			}

			QNameValue elementValue = node.getConceptname();
			
			String elem = null;
			AtomicValueVariant elemPair = null;
			if (elementValue != null) {
				elem = elementValue.getLocalName();
				String prefix = null;
				AtomicValue atomicValue = null;
				// The concept variable's value comes from the context declaration, not from the
				// node's concept name, which only supplies the variable name. Prefix "p" and name
				// "Sales" give "p:Sales".
				String ns = context.getNamespace();
				prefix = instance.getNamespacePrefix(ns);
				String name2 = context.getName();
				try {
					atomicValue = new AtomicQNameValue(prefix
							+ ":" + name2, ns);
				} catch (XPathException e) {
				}
				elemPair = new AtomicValueVariant(atomicValue);
			}

			// allocate new VariableSet with associated variables
			return new RelationshipVariableSet(name, elem, namePair,
					elemPair, variableSet);

		} 

		return variableSet;
	}

	public static UserElement[] filtering(UserElement[] elements,
			AspectInfo aspectInfo, DimensionalInstance dimIns,
			FormulaLinkErrorHandler err, List<FilterInfo> filterInfoList,
			GNLResource filteredResource, FormulaEvalContext context,
			LayoutModelInformation lmi) {

		// With no filters the input is returned as is, null entries included. Otherwise null
		// entries are dropped first.
		if (filterInfoList.size() > 0) { // filter data
			UserElement[] filterdElems = RNTableUtils.getNonNullArray(elements);
			for (int i = 0, len = filterInfoList.size(); i < len; i++) {
				FilterInfo pair = filterInfoList.get(i);
				FLFilter fLFilter = pair.getFilter();
				boolean complement = false;
				GNLLinkModel linkModel = pair.getLinkModel();
				if (linkModel instanceof TLTableFilterLinkModel) {
					BooleanValue comp = ((TLTableFilterLinkModel) linkModel)
							.getComplement();
					// A missing complement attribute means false.
					complement = comp != null ? comp.booleanValue() : false;
				} else if (linkModel instanceof TLAspectNodeFilterLinkModel) {
					BooleanValue comp = ((TLAspectNodeFilterLinkModel) linkModel)
							.getComplement();
					complement = comp != null ? comp.booleanValue() : false;
				}
				// Filters run in list order, each narrowing the previous output. Once nothing is
				// left, the remaining filters are skipped without error.
				if (context != null && filterdElems != null
						&& filterdElems.length > 0) {
					try {
						EVFilterResource res = new EVFilterResource(fLFilter,
								complement);
						filterdElems = FilterBase.filtering(res, filterdElems,
								aspectInfo, context);
					} catch (FormulaLinkEvaluateException e) {
						TableExceptionUtils.createErrorFailedFiltering(
								fLFilter, e, lmi);
					}
				}
			}
			return filterdElems;
		} else {
			return elements;
		}
	}

	/**
	 * Returns the elements without null entries, keeping their order.
	 */
	private static UserElement[] getNonNullArray(UserElement[] source) {

		int count = 0;
		for (int i = 0; i < source.length; i++) {
			if (source[i] != null) {
				count++;
			}
		}

		// When there are no nulls, the same array is returned rather than a copy.
		if (count == source.length) {
			return source;
		}

		UserElement[] elements = new UserElement[count];
		int pos = 0;
		for (int i = 0, num = source.length; i < num; i++) {
			if (source[i] != null) {
				elements[pos++] = source[i];
			}
		}

		return elements;
	}

	public static QName[] getAspectGroupDimension(UserElement[] elements,
			AspectInfo aspectInfo) {
		// Dimension declarations are returned only when aspect 8 is covered, and null otherwise.
		if (aspectInfo.isCovered(8, null)) {
			return aspectInfo.getCoveredDimensionItemDecls();
		} else {
			return null;
		}
	}

	public static List<List<UserElement>> getDimensionGroupedFacts(
			UserElement[] facts, QName typedDomainQName,
			LayoutModelInformation lmi) {
		TaxonomySet taxonomySet = lmi.getDimIns().getInstance()
				.getTaxonomySet();
		ElementDecl dItemDecl = taxonomySet.getElementDecl(typedDomainQName
				.getNamespaceURI(), typedDomainQName.getLocalName());
		return getDimensionGroupedFacts(facts, dItemDecl, lmi);
	}

	public static List<List<UserElement>> getDimensionGroupedFacts(
			UserElement[] facts, ElementDecl dItemDecl,
			LayoutModelInformation lmi) {

		InputInstance iInstance = lmi.getFormulaEvalContext()
				.getStdInputInstance();

		List<List<UserElement>> list = null;
		QName qname = iInstance.getTypedDomainQName(dItemDecl);
		// The dimension is grouped as typed only when the input instance gives it a typed domain
		// QName.
		if (null != qname) {
			// typed dimension
			list = getGroupedItems(facts, true, dItemDecl, lmi, iInstance);
		} else {
			// explicit dimension
			list = getGroupedItems(facts, false, dItemDecl, lmi, iInstance);
		}
		return list;
	}

	public static List<List<UserElement>> getNonDimensionGroupedFacts(
			UserElement[] facts, String aspect, int aspectIndex,
			FormulaEvalContext context) {

		List<List<UserElement>> groupedFacts = null;
		List<UserElement> factsList = getList(facts);
		try {
			groupedFacts = FormulaUtils.groupedFactsByAspect(factsList,
					aspect, aspectIndex, null, context);
		} catch (FormulaLinkEvaluateException e) {
			// no data
		}
		// On FormulaLinkEvaluateException the result is null, not an empty list.
		return groupedFacts;
	}

    /**
     * Drops null entries; a null array throws NullPointerException.
     */
    private static List<UserElement> getList(UserElement[] elems) {

        List<UserElement> ret = new ArrayList<UserElement>(elems.length);

        int len = elems.length;
        for (int i = 0; i < len; i++) {
            if (elems[i] != null) {
                ret.add(elems[i]);
            }
        }

        return ret;

    }

    /**
     * Builds a ResolvedFilterInfo for each given FilterInfo.
     *
     * @param resolvedElems
     * @param aspectInfo
     * @param instance
     * @param errHandler
     * @param list
     * @return
     */
    public static List<ResolvedFilterInfo> getFilteredAspectInfo(UserElement[] resolvedElems, AspectInfo aspectInfo,
            DimensionalInstance instance, FormulaLinkErrorHandler errHandler,
            List<FilterInfo> list) {

        List<ResolvedFilterInfo> resolvedFilterInfos = new ArrayList<ResolvedFilterInfo>();

        int size = list.size();
        for (int i = 0; i < size; i++) {

            FLFilter filter = list.get(i).getFilter();

            // The same aspect code 8 is passed to isCovered and stored in every
            // ResolvedFilterInfo, covered or not; only the element list differs, and it is null
            // when the aspect is not covered.
            if (aspectInfo.isCovered(8, null)) {

                // The QName[] argument resolves to the getList(Object[]) overload, so null entries
                // of match are kept, unlike getList(UserElement[]), which drops them.
                QName[] match = getAspectGroupDimension(resolvedElems, aspectInfo);

                resolvedFilterInfos.add(new ResolvedFilterInfo(filter,
                                                               getList(match),
                                                               8));
            } else {
                resolvedFilterInfos.add(new ResolvedFilterInfo(filter, null, 8));
            }

        }

        return resolvedFilterInfos;
    }

    /**
     * Copies the given array into a list.
     *
     * @param params
     * @return
     */
    private static List<Object> getList(Object[] params) {
        List<Object> list = new ArrayList<Object>();

        for (Object param : params) {
            list.add(param);
        }

        return list;
    }

    /**
     * Creates an evaluation context and overrides its variable set with the given map.
     *
     * @param targetNamespace
     * @param document
     * @param variableMap
     * @param schemaCorpus
     * @param table
     * @param layoutModel
     * @return
     */
    private static FormulaEvalContext getEvalContext(String targetNamespace,
            GNLResource document, VariableMap variableMap,
            SchemaCorpus schemaCorpus,
            TLTable table, LayoutModelInformation layoutModel) {
        FormulaEvalContext context = null;

        DefaultFormulaErrorHandler handler = new DefaultFormulaErrorHandler();

        // With force false, a context already specified on the layout model is reused, and its
        // variable set is then replaced with variableMap.
        context = getEvalContext(layoutModel.getDimIns(),
                handler, layoutModel, false);

        context.overrideVariableSet(variableMap);
        layoutModel.setFormulaEvalContext(context);
        return context;
    }

    /**
     * Returns the evaluation context held by the layout model, or creates a new one
     * when forced or none is specified. Returns null when the creation fails.
     *
     * @param dins
     * @param handler
     * @param layoutModel
     * @param force
     * @return
     */
    public static FormulaEvalContext getEvalContext(
            DimensionalInstance dins,
            FormulaLinkErrorHandler handler,
            LayoutModelInformation layoutModel,
            boolean force) {

        // checking specified formula eval context maybe with the same var map
        if (force == true || !layoutModel.isSpecifiedFormulaEvalContext()) {

            ErrorReporter reporter = new ErrorReporter(handler);

            try {
                FormulaStaticContext staticContext = null;
                // checking static context in LayoutModelInformation
                if (layoutModel.getStaticContext() == null) {

                    FLDataModelProcessor processor = new FLDataModelProcessor();

                    FLFormulaLink link = processor.createFormulaLink(dins.getInstance()
                            .getTaxonomySet());

                    staticContext = new FormulaStaticContext(link);
                    layoutModel.setStaticContext(staticContext);

                } else {
                    staticContext = layoutModel.getStaticContext();
                }

                FormulaEvalContext context = FormulaEvalContext.create(dins.getInstance(),
                        dins, null,
                        null,
                        null,
                        null,
                        null,
                        staticContext,
                        null,
                        reporter,
                        false);

                context.setProperties(new Properties());

                if (!CustomFunctions.staticAnalysis(staticContext.getFormulaLink(),
                        reporter,
                        context)) {
                }
                // The custom function mapper is built from the same formula link as the static
                // context and reports through the same reporter.
                context.setCustomFunctionMapper(new CustomFunctions(staticContext.getFormulaLink(), reporter, null, context));

                layoutModel.setFormulaEvalContext(context);

                return context;
            } catch (FormulaLinkEvaluateException e) {
                // Each failure is reported to the layout model's error handler and then falls
                // through to return null, so callers must check for null.
                TableExceptionUtils.createFatalErrorCreateDataModel(layoutModel.getErrorHandler(), e);
            } catch (XBRLProcessorException e) {
                TableExceptionUtils.createFatalErrorCreateDataModel(layoutModel.getErrorHandler(), e);
            } catch (FLDataModelException e) {
                TableExceptionUtils.createFatalErrorCreateDataModel(layoutModel.getErrorHandler(), e);
            } catch (FormulaLinkLoadException e) {
                TableExceptionUtils.createFatalErrorCreateDataModel(layoutModel.getErrorHandler(), e);
            }

        } else {
            return layoutModel.getFormulaEvalContext();
        }

        return null;
    }

    /**
     * Searches the given elements for the ones matching the aspect informations and
     * returns them together with the default map, the covered dimensions, the
     * dimensions without default and the resolved aspect informations.
     *
     * @param instance
     * @param elems
     * @param infos
     * @param filterResults
     * @param table
     * @param one
     * @param allAssigned
     * @param lmti
     * @param lmi
     * @return
     */
    public static ResolvedElemsInfo resolveInstanceElements(DimensionalInstance instance,
            UserElement[] elems,
            AspectDetailInformationList infos,
            List<FilterResultInfo> filterResults,
            TLTable table,
            boolean one,
            boolean allAssigned,
            LayoutModelTableInformation lmti,
            LayoutModelInformation lmi) {
        return resolveInstanceElements(instance,
                elems,
                infos,
                filterResults,
                table,
                one,
                allAssigned,
                false,
                lmti,
                lmi);
    }

    public static ResolvedElemsInfo resolveInstanceElements(DimensionalInstance instance,
            UserElement[] elems,
            AspectDetailInformationList infos,
            List<FilterResultInfo> filterResults,
            TLTable table,
            boolean one,
            boolean allAssigned,
            boolean isSkipMember,
            LayoutModelTableInformation lmti,
            LayoutModelInformation lmi) {

        Map defMap = lmi.getAllDimensionDefault(false);
        Map coveredDimensionAspectSet = new HashMap();

        Set dimensionItemNoDefaultSet = lmi.getDimensionItemNoDefaultSet(true);

        int size = infos.size();

        for (int i = 0; i < size; i++) {
            AspectDetailInformation info = infos.get(i);

            // Resolution is stored on the info itself, so an info is resolved only once across
            // calls.
            if (!info.isResolved()) {

                HeaderType type = getHeaderType(info, table);

                info.setResolvedAspect(resolvedAspectInformation(
                        instance,
                        info,
                        defMap,
                        table,
                        type,
                        lmti, lmi));
            }
        }

        AspectDetailInformationList orderedInfos = getOrderedInfosList(infos, lmi);

        // This is only the initial capacity, e.g. 25 ordered infos start a list of capacity 10
        // that then grows.
        int size1 = Math.min(orderedInfos.size(), 10);
        AspectInformationListImpl resolvedInfo = new AspectInformationListImpl(size1);

        Map tmp = new HashMap();
        size = orderedInfos.size();
        for (int i = 0; i < size; i++) {
            AspectDetailInformation info = orderedInfos.get(i);

            if (info.isResolved() && info.getResolvedAspect() != null) {
                resolvedInfo.add(info.getResolvedAspect());
                // tmp maps each resolved aspect to its axis for the per-element match below; infos
                // without a resolved aspect are left out of both resolvedInfo and tmp.
                tmp.put(info.getResolvedAspect(), info.getAxis());
            }
        }

        // This mutates coveredDimensionAspectSet and dimensionItemNoDefaultSet, and both must be
        // complete before elements are matched and handed to ResolvedElemsInfo.
        analizeDimensionInformations(resolvedInfo,
                defMap,
                coveredDimensionAspectSet,
                dimensionItemNoDefaultSet,
                allAssigned,
                lmti,
                lmi);

        // The loop works on the original array kept in del. One params array, sized to the ordered
        // infos, is shared by every resolvedInstanceElement call.
        UserElement[] del = elems;
        elems = new UserElement[0];
        Object[] params = new Object[orderedInfos.size()];

        List list = new ArrayList();
        for (UserElement del1 : del) {
            if (resolvedInstanceElement(del1,
                    resolvedInfo,
                    tmp,
                    isSkipMember,
                    lmti,
                    lmi,
                    params)) {

                // In single mode each candidate is filtered by remove on its own, and the next
                // candidate is tried when remove discards it; the first survivor is returned at
                // once.
                if (one) {
                    ResolvedElemsInfo ret = new ResolvedElemsInfo(new UserElement[]{del1},
                            lmi.getAllDimensionDefault(false),
                            coveredDimensionAspectSet,
                            dimensionItemNoDefaultSet,
                            resolvedInfo,
                            filterResults);
                    remove(ret, instance);
                    if (ret.getElems().length > 0 && ret.getElems()[0] != null) {
                        return ret;
                    }
                } else {
                    list.add(del1);
                }

            }
        }

        // Single mode with no survivor returns an empty array, while the multi-element branch
        // below returns null for no match; callers must handle both forms.
        if (one) {
            return new ResolvedElemsInfo(
                    new UserElement[0],
                    defMap,
                    coveredDimensionAspectSet,
                    dimensionItemNoDefaultSet,
                    resolvedInfo,
                    filterResults);

        } else {

            UserElement[] elms = list.size() == 0 ? null
                    : (UserElement[]) list.toArray(new UserElement[0]);

            ResolvedElemsInfo ret = new ResolvedElemsInfo(elms,
                    lmi.getAllDimensionDefault(false),
                    coveredDimensionAspectSet,
                    dimensionItemNoDefaultSet,
                    resolvedInfo,
                    filterResults);
            // Without allAssigned the matched elements are returned without the context check of
            // remove.
            if (allAssigned) {
                remove(ret, instance);
            }
            return ret;

        }

    }

    /** Returns the element declarations of the dimensions that have no default member. */
    public static Set<ElementDecl> getDimensionSetWithNoDefault(DimensionalTaxonomy taxo,
            Map<DimensionItem, ElementDecl> defMap) {
        DimensionItemList dimensionItemList = taxo.getDimensionItemSet().getDimensionItems();

        Set<ElementDecl> dimensionItemNoDefaultSet = new HashSet<ElementDecl>();

        int dimensionItemNum = dimensionItemList.size();
        for (int j = 0; j < dimensionItemNum; j++) {

            DimensionItem dimensionItem = dimensionItemList.get(j);
            // defMap is keyed by DimensionItem, but the result holds the dimension's ElementDecl,
            // so the two sets are looked up by different key types.
            if (!defMap.containsKey(dimensionItem)) {
                dimensionItemNoDefaultSet.add(dimensionItem.getElementDecl());
            }
        }
        return dimensionItemNoDefaultSet;
    }

    /**
     * Keeps only the elements of ResolvedElemsInfo whose context dimensions match.
     *
     * @param ret
     * @param instance
     */
    public static void remove(ResolvedElemsInfo ret, DimensionalInstance instance) {
        if (ret != null) {
            UserElement[] elems = ret.getElems();
            Map defMap = ret.getDefMap();
            Map coveredDimensionAspectSet = ret.getCoveredDimensionAspectSet();
            AspectInformationList infos = ret.getInfos();
            List filterAspects = ret.getFilterAspects();
            Set dimensionItemNoDefaultSet = ret.getDimensionItemNoDefaultSet();
            List list = new ArrayList();

            // nothing is kept when there are no aspects or no elements
            if (infos.size() == 0 || isAllNullValue(elems)) {

            } else {

                for (UserElement elem : elems) {

                    // Only element types 3 and 2 go through the context check, so elements of any
                    // other type, and elements whose context is not found, are always dropped from
                    // the result.
                    if (elem.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM
                            || elem.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {

                        DimensionalContext c = instance.getDimensionalContext(((com.belnonex.xml.xbrl.xwand.instance.Item) elem).getContext());

                        if (c != null) {
                            ContextSubElementList scenario = c.getScenarioElements();
                            ContextSubElementList segment = c.getSegmentElements();

                            // With both lists empty, checkContextSubElement takes its empty-list
                            // branch, which compares each entry of its second map argument with
                            // the taxonomy default rather than reading any member.
                            if (scenario.size() == 0
                                    && segment.size() == 0) {

                                boolean remove = checkContextSubElement(scenario,
                                        coveredDimensionAspectSet,
                                        dimensionItemNoDefaultSet,
                                        defMap,
                                        filterAspects,
                                        instance.getDimensionalTaxonomy());
                                if (remove) {
                                    list.add(elem);
                                }

                            } else if (scenario.size() != 0 && checkContextSubElement(scenario,
                                        coveredDimensionAspectSet,
                                        dimensionItemNoDefaultSet,
                                        defMap,
                                        filterAspects,
                                        instance.getDimensionalTaxonomy())) {
                                list.add(elem);

                            } else if (segment.size() != 0 && checkContextSubElement(segment,
                                        coveredDimensionAspectSet,
                                        dimensionItemNoDefaultSet,
                                        defMap,
                                        filterAspects,
                                        instance.getDimensionalTaxonomy())) {
                                list.add(elem);
                            }

                        }

                    }

                }

            }

            ret.setElems((UserElement[]) list.toArray(new UserElement[0]));
        }
    }

    /**
     * Checks whether the dimension members of the context sub elements agree with the
     * covered dimensions or, for uncovered explicit dimensions, with the default member.
     *
     * @param list
     * @param defMap
     * @param dimensionItemNoDefaultSet
     * @param coveredDimensionAspectSet
     * @param filterAspects
     * @param taxo
     * @return
     */
    @SuppressWarnings("unchecked")
    public static boolean checkContextSubElement(ContextSubElementList list,
            Map<ElementDecl, ElementDecl> defMap,
            Set<ElementDecl> dimensionItemNoDefaultSet,
            Map<DimensionItem, ElementDecl> coveredDimensionAspectSet,
            List<FilterResultInfo> filterAspects,
            DimensionalTaxonomy taxo) {

        // no segment and no scenario elements
        if (list == null || list.size() == 0) {

            // An empty map means nothing is constrained, so an empty context always matches.
            if (defMap.size() == 0) {
                return true;
            }

            for (Map.Entry<ElementDecl, ElementDecl> one : defMap.entrySet()) {

                ElementDecl key = one.getKey();
                ElementDecl value = one.getValue();
                ExplicitDimensionItem exitem = taxo.getDimensionItemSet().getExplicitDimensionItem(null, key);

                if (exitem != null) {
                    // Declarations are compared by reference, so an equal but distinct ElementDecl
                    // counts as a mismatch. Keys that are not explicit dimensions are skipped and
                    // cannot fail the check.
                    if (value == exitem.getDefaultDomainMemberDecl()) {

                    } else {
                        return false;
                    }
                }

            }

            return true;
        }

        int size = list.size();

        boolean isDefalt = true;

        loop:
        for (int i = 0; i < size; i++) {

            ContextSubElement element = list.get(i);

            if (element.getType().equals(ContextSubElementType.EXPLICIT_MEMBER)) {
                ExplicitMemberElement elem = (ExplicitMemberElement) element;

                ElementDecl dimKey = elem.getDimensionItemDecl();
                ElementDecl memberDecl = elem.getDomainMemberDecl();

                // A dimension without an entry in defMap must carry exactly the taxonomy default
                // member; with an entry, it must carry the mapped member. The first mismatch ends
                // the loop with false.
                if (!defMap.containsKey(dimKey)) {
                    ElementDecl domainItem = taxo.getDimensionItemSet().getDefaultDomainMemberDecl(dimKey);

                    if (domainItem == memberDecl) {

                    } else {
                        isDefalt = false;
                        break loop;
                    }

                } else {

                    ElementDecl defaultValue = defMap.get(dimKey);

                    if (defaultValue == memberDecl) {

                    } else {
                        isDefalt = false;
                        break loop;
                    }
                }

            } else if (element.getType().equals(ContextSubElementType.TYPED_MEMBER)) {
                TypedMemberElement elem = (TypedMemberElement) element;

                ElementDecl dimKey = elem.getDimensionItemDecl();

                // A typed member fails only when its dimension is still in the no-default set;
                // sub-elements of other types never affect the result.
                if (dimensionItemNoDefaultSet.contains(dimKey)) {
                    isDefalt = false;
                    break loop;
                }
            }

        }

        return isDefalt;
    }

    /**
     * Returns the aspect informations ordered as concepts, locations, other aspects
     * and finally explicit dimensions.
     *
     * @param infos
     * @param lmi
     * @return
     */
    public static AspectDetailInformationList getOrderedInfosList(AspectDetailInformationList infos, LayoutModelInformation lmi) {

        AspectDetailInformationListImpl retList = new AspectDetailInformationListImpl();

        // all concept.
        boolean[] ordered = new boolean[infos.size()];
        for (int i = 0, len = ordered.length; i < len; i++) {
            ordered[i] = false;
        }

        int size = infos.size();
        for (int i = 0; i < size; i++) {

            AspectDetailInformation info = infos.get(i);
            if (!ordered[i] && (info.getAspectSourceType().equals(AspectSourceType.CONCEPT)
                    || info.getAspectSourceType().equals(AspectSourceType.FLASPECT_CONCEPT))) {
                retList.add(info);
                ordered[i] = true;
            }
        }

        // Flaspectlocation
        size = infos.size();
        for (int i = 0; i < size; i++) {

            AspectDetailInformation info = infos.get(i);
            // This pass does not test ordered[i]; a location info cannot have been taken by the
            // concept pass.
            if (info.getAspectSourceType().equals(AspectSourceType.FLASPECT_LOCATION)) {

                retList.add(info);
                ordered[i] = true;
            }
        }

        // others except explicit dimensions.
        size = infos.size();
        for (int i = 0; i < size; i++) {

            AspectDetailInformation info = infos.get(i);
            if (!ordered[i] && !info.getAspectSourceType().equals(AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)) {
                retList.add(info);
                ordered[i] = true;
            }
        }

        // remaining explicit dimensions
        size = infos.size();
        for (int i = 0; i < size; i++) {

            AspectDetailInformation info = infos.get(i);
            if (!ordered[i]) {
                retList.add(info);
                ordered[i] = true;
            }
        }

        return retList;
    }

    /**
     * Returns true when the array is null or holds only null values.
     *
     * @param array
     * @return
     */
    public static boolean isAllNullValue(UserElement[] array) {

        if (array == null) {
            return true;
        }

        for (UserElement one : array) {
            if (one != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the index of the first largest value of the array.
     *
     * @param array
     * @return
     */
    public static int getIndexOfMaxValue(int[] array) {

        int maxValue = -1;
        int index = 0;

        int length = array.length;
        for (int i = 0; i < length; i++) {
            if (array[i] > maxValue) {
                maxValue = array[i];
                index = i;
            }
        }
        return index;
    }

    /**
     * Counts the domain members below the dimension.
     *
     * @param member
     * @return
     */
    private static int get(ExplicitDimensionItem member) {
        int ret = 0;
        DimensionDomainRelationshipList domainMembers = member.getDimensionDomainRelationships();
        int size = domainMembers.size();
        for (int i = 0; i < size; i++) {
            ret += get(domainMembers.get(i).getDomainMember());
        }
        return ret;
    }

    /**
     * Counts the member itself plus all of its descendants, recursively.
     */
    private static int get(DomainMember member) {
        int ret = 1;
        DomainMemberList children = member.getChildren();
        int size = children.size();
        for (int i = 0; size > i; i++) {
            ret += get(children.get(i));
        }
        return ret;
    }

    /**
     * Analyzes the dimension aspects of modelAspectInfos.
     *
     * @param modelAspectInfos
     * @param defMap
     * @param coveredDimensionAspectSet
     * @param dimensionItemNoDefaultSet
     * @param allAssigned
     * @param lmti
     * @param lmi
     */
    public static void analizeDimensionInformations(
            AspectInformationList modelAspectInfos,
            Map<DimensionItem, ElementDecl> defMap,
            Map<ElementDecl, ElementDecl> coveredDimensionAspectSet,
            Set<ElementDecl> dimensionItemNoDefaultSet,
            boolean allAssigned,
            LayoutModelTableInformation lmti,
            LayoutModelInformation lmi) {

        int size = modelAspectInfos.size();
        for (int i = 0; i < size; i++) {
            AspectInformation information = modelAspectInfos.get(i);
            // Only explicit and typed dimension aspects are analyzed, in list order; all other
            // aspect types are ignored.
            if (information.getType().equals(AspectType.EXPLICIT_DIMENSION)
                    || information.getType().equals(AspectType.TYPED_DIMENSION)) {
                analizeDimensionInformation(information,
                        defMap,
                        coveredDimensionAspectSet,
                        dimensionItemNoDefaultSet,
                        allAssigned,
                        lmti, lmi);
            }
        }
    }

    /**
     * Dispatches to the explicit or typed dimension analysis by the aspect type.
     *
     * @param information
     * @param defMap
     * @param coveredDimensionAspectSet
     * @param dimensionItemNoDefaultSet
     * @param allAssigned
     * @param lmti
     * @param lmi
     */
    @SuppressWarnings("unchecked")
    public static void analizeDimensionInformation(
            AspectInformation information,
            Map<DimensionItem, ElementDecl> defMap,
            Map<ElementDecl, ElementDecl> coveredDimensionAspectSet,
            Set<ElementDecl> dimensionItemNoDefaultSet,
            boolean allAssigned,
            LayoutModelTableInformation lmti,
            LayoutModelInformation lmi) {

        if (information.getType().equals(AspectType.EXPLICIT_DIMENSION)) {
            analizeExpDim((AspectExplicitDimension) information,
                    defMap,
                    coveredDimensionAspectSet,
                    dimensionItemNoDefaultSet,
                    allAssigned,
                    lmti, lmi);
        } else {
            analizeTypedDim((AspectTypedDimension) information,
                    dimensionItemNoDefaultSet,
                    lmti, lmi);
        }
    }

    /**
     * When allAssigned is set, records the member (or the default member) of the
     * explicit dimension as covered and drops the dimension from the no-default set.
     *
     * @param info
     * @param defMap
     * @param coveredDimensionAspectSet
     * @param dimensionItemNoDefaultSet
     * @param allAssigned
     * @param lmti
     * @param lmi
     */
    public static void analizeExpDim(
            AspectExplicitDimension info,
            Map<DimensionItem, ElementDecl> defMap,
            Map<ElementDecl, ElementDecl> coveredDimensionAspectSet,
            Set<ElementDecl> dimensionItemNoDefaultSet,
            boolean allAssigned,
            LayoutModelTableInformation lmti,
            LayoutModelInformation lmi) {

        DimensionalTaxonomy taxo = lmi.getDimIns().getDimensionalTaxonomy();

        ElementDecl item = info.getExplicitDimensionItemDecl();

        ElementDecl mem = info.getMemberDecl();

        // Without allAssigned an explicit dimension leaves both collections unchanged.
        if (allAssigned) {

            if (dimensionItemNoDefaultSet.contains(item)) {
                dimensionItemNoDefaultSet.remove(item);
            }

            // With no member given, the taxonomy default member of the dimension is recorded as
            // covered.
            if (mem != null) {
                coveredDimensionAspectSet.put(item, mem);
            } else {
                coveredDimensionAspectSet.put(item,
                        taxo.getDimensionItemSet().getDefaultDomainMemberDecl(item));
            }
        }
    }

    /**
     * Returns true when the element has the concept of one of the concept aspects.
     */
    public static boolean containsAspect(UserElement element,
            List<AspectInformation> list,
            Map<AspectInformation, TLDefinitionNode> nodeMap,
            LayoutModelTableInformation lmti, LayoutModelInformation lmi,
            Object[] params) {

        for (int i = 0, sz = list.size(); i < sz; i++) {

            AspectInformation aspect = list.get(i);

            // Only concept aspects are tested; any other aspect type never makes this return true.
            if (aspect.getType().equals(AspectType.CONCEPT)) {
                if (hasConcept(element, ((AspectConcept) aspect).getElementDecl())) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Removes the typed dimension from the no-default set, unlike analizeExpDim, with no
     * dependence on allAssigned.
     */
    public static void analizeTypedDim(
            AspectTypedDimension d,
            Set<ElementDecl> dimensionItemNoDefaultSet,
            LayoutModelTableInformation lmti,
            LayoutModelInformation lmi) {

        ElementDecl item = d.getTypedDimensionItemDecl();

        if (dimensionItemNoDefaultSet.contains(item)) {
            dimensionItemNoDefaultSet.remove(item);
        }
    }

	/**
	 * Returns true only when the element is an item and every aspect in the list matches its
	 * concept or context. When resolvedDimension is true, both explicit and typed dimension
	 * aspects are skipped. An empty aspect list resolves any item.
	 */
	public static boolean resolvedInstanceElement(UserElement userElement,
			AspectInformationList aspectInfoList,
			Map<AspectInformation, TLDefinitionNode> mapOfExplicitDimension,
			boolean resolvedDimension, LayoutModelTableInformation tableInfo,
			LayoutModelInformation layoutInfo, Object[] explicitDimensionValues) {
		boolean resolved = true;
		boolean bCheck = true;
		Object o = null;
		// only item elements (types 3 and 2) carry a context to compare
		if ((userElement.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM)
				|| (userElement.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM)) {
			com.belnonex.xml.xbrl.xwand.instance.Item factItem = (com.belnonex.xml.xbrl.xwand.instance.Item) userElement;
			int size = aspectInfoList.size();
			// The loop stops at the first aspect that fails. An aspect type with no branch below
			// leaves bCheck at its last value, which is always true while the loop runs, so
			// unhandled types count as matching.
			for (int i = 0; i < size && resolved; i++) {
				AspectInformation aspectInfo = aspectInfoList.get(i);
				AspectType aspectType = aspectInfo.getType();

				if (aspectType.equals(AspectType.CONCEPT)) {

					bCheck = hasConcept(userElement,
							((AspectConcept) (aspectInfo)).getElementDecl());

				} else if (aspectType.equals(AspectType.EXPLICIT_DIMENSION)
						&& !resolvedDimension) {

					ExplicitDimensionInfo explicitDimensionInfo = null;
					if (explicitDimensionValues != null) {
						// The array is a per-aspect cache indexed by position in aspectInfoList.
						// An explicit dimension slot must hold an ExplicitDimensionInfo or null.
						// Once filled, later calls with the same array skip the taxonomy lookup.
						explicitDimensionInfo = (ExplicitDimensionInfo) explicitDimensionValues[i];
					}
					if (explicitDimensionInfo == null) {
						AspectExplicitDimension aspectExplicitDimension = (AspectExplicitDimension) (aspectInfo);
						ElementDecl dimensionItem = aspectExplicitDimension
								.getExplicitDimensionItemDecl();
						ElementDecl domainMember = aspectExplicitDimension
								.getMemberDecl();
						ElementDecl defaultDomainMember = layoutInfo
								.getDimTax().getDimensionItemSet()
								.getDefaultDomainMemberDecl(dimensionItem);

						boolean isDefaultMember = false;
						// A missing member and the dimension's default member are both treated as
						// the default, so an aspect without a member matches facts that omit the
						// dimension.
						if ((defaultDomainMember == domainMember)
								|| (domainMember == null)) {
							isDefaultMember = true;
						} else {
							isDefaultMember = false;
						}
						explicitDimensionInfo = new ExplicitDimensionInfo(
								dimensionItem, domainMember, isDefaultMember);
						if (explicitDimensionValues != null) {
							explicitDimensionValues[i] = explicitDimensionInfo;
						}

					}

					bCheck = resolvedExpDim(userElement, explicitDimensionInfo,
							layoutInfo);

				} else if (aspectType.equals(AspectType.TYPED_DIMENSION)
						&& !resolvedDimension) {

					// mapOfExplicitDimension may hold no entry for this aspect, in which case null
					// is passed on. The cache array is shared with the explicit dimension slots
					// and is indexed the same way.
					bCheck = resolvedTypedDim(i, userElement,
							(AspectTypedDimension) aspectInfo,
							mapOfExplicitDimension.get(aspectInfo), tableInfo,
							layoutInfo, explicitDimensionValues);

				} else if (aspectType.equals(AspectType.IDENTIFIER)) {

					AspectIdentifier aspectIdentifier = (AspectIdentifier) aspectInfo;
					Identifier aspectIdentifierValue = aspectIdentifier
							.getIdentifier();
					Identifier identifier = factItem.getContext().getEntity()
							.getIdentifier();
					bCheck = aspectIdentifierValue.s_equals(identifier);

				} else if (aspectType.equals(AspectType.IDENTIFIER_SCHEME)) {

					AspectIdentifierScheme aspectIdentifierScheme = (AspectIdentifierScheme) aspectInfo;
					String aspectIdentifierValue = aspectIdentifierScheme
							.getScheme();
					String identifier = factItem.getContext().getEntity()
							.getIdentifier().getScheme();
					if (aspectIdentifierValue.equals(identifier)) {
						bCheck = true;
					} else {
						bCheck = false;
					}

				} else if (aspectType.equals(AspectType.IDENTIFIER_VALUE)) {
					AspectIdentifierValue aspectIdentifierValue = (AspectIdentifierValue) aspectInfo;
					String aspectIdentifierValueValue = aspectIdentifierValue
							.getValue();
					String identifierValue = factItem.getContext().getEntity()
							.getIdentifier().getValue();
					if (identifierValue.equals(aspectIdentifierValueValue)) {
						bCheck = true;
					} else {
						bCheck = false;
					}

				} else if (aspectType.equals(AspectType.SCENARIO)) {
					AspectScenario aspectScenario = (AspectScenario) aspectInfo;
					String name = "scenario";
					DocumentFragment scenario = aspectScenario
							.getScenarioElements();
					// A null fragment means the aspect requires the context to have no scenario
					// content, not that any scenario is accepted.
					if (scenario != null) {
						bCheck = hasOccFragment(factItem.getContext(), name,
								scenario);
					} else {
						bCheck = isOccEmpty(factItem.getContext(), name);
					}

				} else if (aspectType.equals(AspectType.SEGMENT)) {
					AspectSegment aspectSegment = (AspectSegment) aspectInfo;
					String name = "segment";
					DocumentFragment segment = aspectSegment
							.getSegmentElements();
					if (segment != null) {
						bCheck = hasOccFragment(factItem.getContext(), name,
								segment);
					} else {
						bCheck = isOccEmpty(factItem.getContext(), name);
					}

				} else if (aspectType.equals(AspectType.PERIOD_DURATION)) {

					AspectPeriodDuration aspectPeriodDuration = (AspectPeriodDuration) (aspectInfo);
					Duration aspectDuration = aspectPeriodDuration
							.getDuration();
					// A duration aspect without a duration never matches. Only period type 3 is
					// treated as a duration in this method.
					if (aspectDuration == null) {
						bCheck = false;
					} else {
						Period period = factItem.getContext().getPeriod();
						if (period.getPeriodType() != Period.PERIOD_TYPE_DURATION) {
							bCheck = false;
						} else {
							if (period.s_equals(aspectDuration)) {
								bCheck = true;
							} else {
								bCheck = false;
							}
						}

					}

				} else if (aspectType.equals(AspectType.PERIOD_DURATION_START)) {

					AspectPeriodDurationStart aspectPeriodDurationStart = (AspectPeriodDurationStart) (aspectInfo);
					Date startDate = aspectPeriodDurationStart.getStartDate();
					if (startDate == null) {
						bCheck = false;
					} else {
						Period period = factItem.getContext().getPeriod();
						if (period.getPeriodType() != Period.PERIOD_TYPE_DURATION) {
							bCheck = false;
						} else {
							Duration aspectDuration = (Duration) period;
							Duration startDuratiion = null;
							if (startDate != null) {
								startDuratiion = layoutInfo.getDimIns()
										.getInstance().createDuration();
								startDuratiion.setStartDateAsDateObject(startDate);
							}

							// The probe duration carries only the start date. Flag 0 goes with a
							// start-date probe, and 1 with the end-date probe below.
							bCheck = compareDuration(userElement,
									startDuratiion, (short) 0);
						}

					}

				} else if (aspectType.equals(AspectType.PERIOD_DURATION_END)) {

					AspectPeriodDurationEnd aspectPeriodDurationEnd = (AspectPeriodDurationEnd) (aspectInfo);
					Date endDate = aspectPeriodDurationEnd.getEndDate();
					Period period = factItem.getContext().getPeriod();
					if (endDate == null) {
						bCheck = false;
					} else {

						if (period.getPeriodType() != Period.PERIOD_TYPE_DURATION) {
							bCheck = false;
						} else {
							Duration aspectDuration = (Duration) period;
							Duration endDuration = null;

							if (endDate != null) {
								endDuration = layoutInfo.getDimIns()
										.getInstance().createDuration();
								endDuration.setEndDateAsDateObject(endDate);
							}

							bCheck = compareDuration(userElement, endDuration,
									(short) 1);
						}
					}

				} else if (aspectType.equals(AspectType.PERIOD_INSTANT)) {
					AspectPeriodInstant aspectPeriodInstant = (AspectPeriodInstant) (aspectInfo);
					Instant instant = aspectPeriodInstant.getInstant();
					if (instant == null) {
						bCheck = false;
					} else {
						Period period = factItem.getContext().getPeriod();
						// Only period type 1 is compared against an instant. Any other type fails
						// without comparison.
						if (period.getPeriodType() != Period.PERIOD_TYPE_INSTANT) {
							bCheck = false;
						} else {
							if (period.s_equals(instant)) {
								bCheck = true;
							} else {
								bCheck = false;
							}
						}
					}

				} else if (aspectType.equals(AspectType.PERIOD_FOREVER)) {

					if (factItem.getContext().getPeriod().getPeriodType() == Period.PERIOD_TYPE_FOREVER) {
						bCheck = true;
					} else {
						bCheck = false;
					}

				} else if (aspectType.equals(AspectType.UNIT)) {
					AspectUnit aspectUnit = (AspectUnit) (aspectInfo);
					Unit unit = aspectUnit.getUnit();
					if (unit == null) {
						bCheck = false;
					} else {
						// Facts that are not numeric pass a unit aspect whatever the unit, as long
						// as the aspect itself has a unit.
						if (userElement instanceof NumericItem) {

							if (unit.s_equals(((NumericItem) (userElement))
									.getUnit())) {
								bCheck = true;
							} else {
								bCheck = false;
							}
						} else {
							bCheck = true;
						}
					}
				}
				resolved = bCheck;
			}
		} else {
			// Element types other than 2 and 3 never resolve, whatever the aspect list holds.
			resolved = false;
		}
		return resolved;
	}

	/**
	 * Unlike the overload taking a HeaderType, this one resolves every detail again and stores
	 * nothing back on it. Each header cell must be a HeaderCellImpl. Details that resolve to null
	 * are left out, so the result can be shorter than the input.
	 */
	public static AspectInformationList resolvedAspectInformations(
			DimensionalInstance di, AspectDetailInformationList list,
			TLTable table, Table layoutTable,
			LayoutModelTableInformation tableInfo,
			LayoutModelInformation layoutInfo) {
		Map<DimensionItem, ElementDecl> dimToMemberMap = new HashMap<DimensionItem, ElementDecl>();
		// The initial capacity is capped at 10. For example, 25 details start with capacity 10,
		// and 3 details start with 3.
		int x = Math.min(list.size(), 10);
		AspectInformationListImpl aspectInformations = new AspectInformationListImpl(
				x);
		int size = list.size();
		for (int i = 0; i < size; i++) {
			AspectDetailInformation aspectDetail = list.get(i);
			HeaderType headerType = ((HeaderCellImpl) aspectDetail
					.getHeaderCell()).getHeaderType();
			AspectInformation aspect = resolvedAspectInformation(di,
					aspectDetail, dimToMemberMap, table, headerType, tableInfo,
					layoutInfo);
			if (aspect != null) {
				aspectInformations.add(aspect);
			}
		}
		return aspectInformations;
	}

	public static AspectInformationList resolvedAspectInformations(
			DimensionalInstance di, AspectDetailInformationList list,
			TLTable table, HeaderType headerType,
			LayoutModelTableInformation tableInfo,
			LayoutModelInformation layoutInfo) {
		Map<DimensionItem, ElementDecl> dimToMemberMap = new HashMap<DimensionItem, ElementDecl>();
		int x = Math.min(list.size(), 10);
		AspectInformationListImpl aspectInformations = new AspectInformationListImpl(
				x);
		int size = list.size();
		for (int i = 0; i < size; i++) {
			AspectDetailInformation aspectDetail = list.get(i);
			AspectInformation aspect = null;
			// A cached aspect is re-bound to this call's header cell and header type, so a result
			// first built for another header type gets this call's type.
			if (aspectDetail.isResolved()) {
				aspect = aspectDetail.getResolvedAspect();
				if (aspect instanceof AbstractAspect) {
					((AbstractAspect) (aspect)).set(
							aspectDetail.getHeaderCell(), headerType);
				}
			} else {
				aspect = resolvedAspectInformation(di, aspectDetail,
						dimToMemberMap, table, headerType, tableInfo,
						layoutInfo);
				// The result is stored on the detail, so later calls with the same detail skip
				// resolution.
				aspectDetail.setResolvedAspect(aspect);
			}
			if (aspect != null) {
				aspectInformations.add(aspect);
			}
		}
		return aspectInformations;
	}

	/**
	 * A DIMENSION source always yields null, and callers drop it. Unrecognised source types are
	 * split between aspect nodes and all other axis nodes.
	 */
	public static AspectInformation resolvedAspectInformation(
			DimensionalInstance di, AspectDetailInformation aspectDetail,
			Map<DimensionItem, ElementDecl> dimToMemberMap, TLTable table,
			HeaderType headerType, LayoutModelTableInformation tableInfo,
			LayoutModelInformation layoutInfo) {
		AspectInformation resolvedAspect = null;

		if (aspectDetail.getAspectSourceType().equals(
				AspectSourceType.CONCEPT)) {
			ElementDecl decl = (ElementDecl) aspectDetail.getAspectSource();
			resolvedAspect = new AspectConceptImpl(decl,
					aspectDetail.getHeaderCell(), headerType);
		} else if (aspectDetail.getAspectSourceType().equals(
				AspectSourceType.MEMBER)) {
			resolvedAspect = resolvedMemberInformation(aspectDetail,
					headerType, layoutInfo);
		} else if (aspectDetail.getAspectSourceType().equals(
				AspectSourceType.DIMENSION)) {
			// a dimension source yields no aspect
		} else {
			if (aspectDetail.getAxis() instanceof TLAspectNode) {
				resolvedAspect = resolvedAspectNodeAspectInformation(
						aspectDetail, headerType, layoutInfo);
			} else {
				resolvedAspect = resolvedFLAspectInformation(di, aspectDetail,
						dimToMemberMap, table, headerType, tableInfo,
						layoutInfo);
			}
		}

		return resolvedAspect;
	}

	/**
	 * Row headers are checked first, then column headers, then each z-axis list in order. A cell
	 * found in none of them gives null.
	 */
	private static HeaderType getHeaderType(Table table, HeaderCell cell) {
		if (table.getRowHeader().contains(cell)) {
			return HeaderType.ROW;
		} else if (table.getColumnHeader().contains(cell)) {
			return HeaderType.COLUMN;
		} else {
			ZAxisHeaderList zList = table.getZAxisHeaders();
			int size = zList.size();

			for (int i = 0; i < size; i++) {
				if (zList.get(i).contains(cell)) {
					return HeaderType.Z;
				}
			}
		}

		return null;
	}

	public static boolean resolvedMember(DimensionalInstance di,
			TaxonomySet taxonomySet, AspectDetailInformation aspectDetail,
			UserElement userElement, Map<DimensionItem, ElementDecl> additional,
			Map<ElementDecl, ElementDecl> dimToMemberMap,
			LayoutModelInformation layoutInfo) {
		// aspectNo -1 is never used as an index, because the cache array passed with it is null.
		return resolvedMember(di, taxonomySet, aspectDetail, -1, userElement,
				additional, dimToMemberMap, layoutInfo, null);
	}

	/**
	 * Returns false when the member maps to no explicit dimension. Otherwise it is true when the
	 * fact's context carries this dimension and member, or when the member is the dimension's
	 * default. When evaluateAspects is non-null, aspectNo must be a valid index into it.
	 */
	public static boolean resolvedMember(DimensionalInstance di,
			TaxonomySet taxonomySet, AspectDetailInformation aspectDetail,
			int aspectNo, UserElement userElement,
			Map<DimensionItem, ElementDecl> additional,
			Map<ElementDecl, ElementDecl> dimToMemberMap,
			LayoutModelInformation layoutInfo, Object[] evaluateAspects) {
		boolean resolved = false;

		DomainMember member = (DomainMember) aspectDetail.getAspectSource();
		ExplicitDimensionItem dim = layoutInfo.getExpDimItem(member);
		if ((dim != null) && (member != null)) {
			// The dimension-to-member pair is recorded before any matching, so dimToMemberMap
			// grows even when this returns false.
			dimToMemberMap.put(dim.getElementDecl(), member.getElementDecl());

			DimensionalContextList dimList = null;
			if (evaluateAspects != null) {
				// Slots here hold a DimensionalContextList, while the aspect-node overload of
				// resolvedAspectNodeAspect stores an ExplicitDimensionInfo at the same index. One
				// array must not serve both methods for the same aspect number, or the cast throws
				// ClassCastException.
				dimList = (DimensionalContextList) evaluateAspects[aspectNo];
			}

			if (dimList == null) {
				if (dim != null) {
					dimToMemberMap.put(dim.getElementDecl(),
							member.getElementDecl());
				}
				dimList = di.getDimensionalContexts(dim.getElementDecl(),
						member.getElementDecl());

				if (evaluateAspects != null) {
					evaluateAspects[aspectNo] = dimList;
				}
			}

			if ((dimList != null) && (dimList.size() > 0)
					&& (userElement != null)) {
				com.belnonex.xml.xbrl.xwand.instance.Item fact = (com.belnonex.xml.xbrl.xwand.instance.Item) userElement;
				Context factContext = fact.getContext();

				int size = dimList.size();
				for (int j = 0; j < size; j++) {
					// Contexts are compared by identity, not by value. A fact whose context is an
					// equal but separate object does not match.
					if (dimList.get(j).getContext() == factContext) {
						resolved = true;
						break;
					}
				}

			}

			// The dimension's default member resolves even when no context lists it and even when
			// userElement is null. It also overrides a failed context search.
			if (dim.getDefaultDomainMemberDecl() == member.getElementDecl()) {
				resolved = true;
			}
		}

		return resolved;
	}

	public static AspectInformation resolvedMemberInformation(
			AspectDetailInformation aspectDetail, HeaderType headerType,
			LayoutModelInformation layoutInfo) {
		// The member must map to an explicit dimension, since dim is dereferenced without a check.
		DomainMember member = (DomainMember) aspectDetail.getAspectSource();
		ExplicitDimensionItem dim = layoutInfo.getExpDimItem(member);
		return new AspectExplicitDimensionImpl(
				member.getElementDecl(), dim.getElementDecl(),
				aspectDetail.getHeaderCell(), headerType);
	}

	/**
	 * Entries not found among the tuple's descendants, at any depth, are set to null in the
	 * caller's array, which is then returned. Membership uses List.contains, so each entry costs a
	 * scan of all descendants.
	 */
	public static UserElement[] resolvedTupleLocation(DimensionalInstance di,
			Tuple tuple, UserElement[] userElement) {
		List<InstanceElement> elemList = new ArrayList<InstanceElement>();
		getTupleDescendant(tuple, elemList);
		int size = userElement.length;
		for (int i = 0; i < size; i++) {
			if (!elemList.contains(userElement[i])) {
				userElement[i] = null;
			}
		}
		return userElement;
	}

	/**
	 * Adds children depth-first, each before its own descendants. Nested tuples are added as well
	 * as their contents.
	 */
	private static void getTupleDescendant(Tuple tuple,
			List<InstanceElement> elemList) {
		InstanceElementList list = tuple.getChildren();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			InstanceElement element = list.get(i);
			elemList.add(element);
			// element type 4 is a nested tuple
			if (element.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
				getTupleDescendant((Tuple) element, elemList);
			}
		}
	}

	/**
	 * Each aspect-node source narrows the given elements through the matching helper. An
	 * unrecognised source returns the array unchanged, while the boolean overload returns false
	 * for it.
	 */
	public static UserElement[] resolvedAspectNodeAspect(DimensionalInstance di,
			TaxonomySet ts, AspectDetailInformationList aspectDetails,
			int aspectNo, UserElement[] userElement,
			Map<DimensionItem, ElementDecl> additionalDimensionItems,
			Map<ElementDecl, ElementDecl> dimToMemberMap,
			Set<ElementDecl> notDefaultDims, TLTable table,
			LayoutModelInformation layoutInfo) {
		AspectDetailInformation aspectDetail = aspectDetails.get(aspectNo);
		AspectSourceType aspectSourceType = aspectDetail.getAspectSourceType();
		if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_CONCEPT)) {
			return resolvedConcept(ts, userElement,
					(ElementDecl) aspectDetail.getAspectSource());
		} else if (aspectSourceType
				.equals(AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION)) {
			ElementDecl member = (ElementDecl) aspectDetail.getAspectSource();
			// This path builds the dimension info each time and does not use a per-aspect cache.
			return resolvedExpDim(userElement,
					resolvedExpDim(aspectDetail.getAspectNodeDimensionItem()
							.getElementDecl(), member,
							additionalDimensionItems, dimToMemberMap,
							notDefaultDims, layoutInfo), layoutInfo);
		} else if (aspectSourceType
				.equals(AspectSourceType.ASPECT_NODE_TYPED_DIMENSION)) {
			return resolvedTypedDim(
					userElement,
					aspectDetail.getAspectNodeDimensionItem().getElementDecl(),
					aspectDetail.getAspectSource(), aspectDetail.getAxis(),
					notDefaultDims, layoutInfo);
		} else if (aspectSourceType
				.equals(AspectSourceType.ASPECT_NODE_ENTITY_IDENTIFIER)) {
			return resolvedEntity(di, userElement,
					(Identifier) aspectDetail.getAspectSource(), layoutInfo);
		} else if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_PERIOD)) {
			return resolvedPeriod(di, userElement,
					(Period) aspectDetail.getAspectSource(), layoutInfo);
		} else if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_UNIT)) {
			return resolvedUnit(di, userElement,
					(Unit) aspectDetail.getAspectSource(), layoutInfo);
		} else {
			return userElement;
		}

	}

	public static boolean resolvedAspectNodeAspect(DimensionalInstance di,
			TaxonomySet ts, AspectDetailInformationList aspectDetails,
			int aspectNo, UserElement userElement,
			Map<DimensionItem, ElementDecl> additionalDimensionItems,
			Map<ElementDecl, ElementDecl> dimToMemberMap,
			Set<ElementDecl> notDefaultDims, TLTable table,
			LayoutModelInformation layoutInfo) {

		return resolvedAspectNodeAspect(di, ts, aspectDetails, aspectNo,
				userElement, additionalDimensionItems, dimToMemberMap,
				notDefaultDims, table, layoutInfo, null);

	}

	/**
	 * Checks one element against one aspect-node aspect. For explicit dimensions, evaluateAspects
	 * caches the resolved dimension info at aspectNo, so it must be non-null and sized past
	 * aspectNo before caching takes effect.
	 */
	public static boolean resolvedAspectNodeAspect(DimensionalInstance di,
			TaxonomySet ts, AspectDetailInformationList aspectDetails,
			int aspectNo, UserElement userElement,
			Map<DimensionItem, ElementDecl> additionalDimensionItems,
			Map<ElementDecl, ElementDecl> dimToMemberMap,
			Set<ElementDecl> notDefaultDims, TLTable table,
			LayoutModelInformation layoutInfo, Object[] evaluateAspects) {
		AspectDetailInformation aspectDetail = aspectDetails.get(aspectNo);
		AspectSourceType aspectSourceType = aspectDetail.getAspectSourceType();
		if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_CONCEPT)) {
			return resolvedConcept(ts, userElement,
					(ElementDecl) aspectDetail.getAspectSource());
		} else if (aspectSourceType
				.equals(AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION)) {

			ExplicitDimensionInfo explicitDimensionInfo = null;
			if (evaluateAspects != null) {
				explicitDimensionInfo = (ExplicitDimensionInfo) evaluateAspects[aspectNo];
			}

			if (explicitDimensionInfo == null) {
				ElementDecl member = (ElementDecl) aspectDetail
						.getAspectSource();
				explicitDimensionInfo = resolvedExpDim(
						aspectDetail.getAspectNodeDimensionItem()
								.getElementDecl(), member,
						additionalDimensionItems, dimToMemberMap,
						notDefaultDims, layoutInfo);
				if (evaluateAspects != null) {
					evaluateAspects[aspectNo] = explicitDimensionInfo;
				}
			}

			return resolvedExpDim(userElement, explicitDimensionInfo,
					layoutInfo);
		} else if (aspectSourceType
				.equals(AspectSourceType.ASPECT_NODE_TYPED_DIMENSION)) {
			return resolvedTypedDim(
					userElement,
					aspectDetail.getAspectNodeDimensionItem().getElementDecl(),
					aspectDetail.getAspectSource(), aspectDetail.getAxis(),
					notDefaultDims, layoutInfo);
		} else if (aspectSourceType
				.equals(AspectSourceType.ASPECT_NODE_ENTITY_IDENTIFIER)) {
			Identifier identifier = (Identifier) aspectDetail
					.getAspectSource();
			// The entity is matched by its scheme and value strings here, while the array overload
			// passes the whole Identifier.
			return resolvedEntity(di, userElement, identifier.getScheme(),
					identifier.getValue(), layoutInfo);
		} else if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_PERIOD)) {
			return resolvedPeriod(di, userElement,
					(Period) aspectDetail.getAspectSource(), layoutInfo);
		} else if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_UNIT)) {
			return resolvedUnit(di, userElement,
					(Unit) aspectDetail.getAspectSource(), layoutInfo);
		} else {
			return false;
		}

	}

    /**
     * Builds aspect information for an aspect node from its source type. It returns null for a
     * source type not listed here, for a typed-dimension node whose item is not TYPED, and for a
     * period whose type code is not 1, 2 or 3.
     */
    public static AspectInformation resolvedAspectNodeAspectInformation(AspectDetailInformation aspectDetailInformation,
            HeaderType headerType, LayoutModelInformation layoutModelInformation) {
        AspectSourceType aspectSourceType = aspectDetailInformation.getAspectSourceType();
        AspectInformation resolvedAspectInformation = null;
        if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_CONCEPT)) {
            ElementDecl elementDecl = (ElementDecl) aspectDetailInformation.getAspectSource();
            resolvedAspectInformation = new AspectConceptImpl(elementDecl, aspectDetailInformation.getHeaderCell(),
                    headerType);
        } else if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION)) {
            ElementDecl elementDecl = (ElementDecl) aspectDetailInformation.getAspectSource();
            ElementDecl dimensionDecl = aspectDetailInformation.getAspectNodeDimensionItem().getElementDecl();
            // An unreported node keeps only the dimension. The member is passed as null and the
            // boolean as false, so no member value is carried for it.
            if (aspectDetailInformation.isUnreported()) {
                resolvedAspectInformation = new AspectExplicitDimensionImpl(null, dimensionDecl, false,
                        aspectDetailInformation.getHeaderCell(), headerType);
            } else {
                resolvedAspectInformation = new AspectExplicitDimensionImpl(elementDecl, dimensionDecl,
                        aspectDetailInformation.getHeaderCell(), headerType);
            }
        } else if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_TYPED_DIMENSION)) {
            ElementDecl dimensionDecl = aspectDetailInformation.getAspectNodeDimensionItem().getElementDecl();
            DimensionItem dimensionItem = aspectDetailInformation.getAspectNodeDimensionItem();
            // Only a TYPED item yields a result. For any other item type the method returns null.
            if (dimensionItem.getType().equals(DimensionItemType.TYPED)) {
                TypedDimensionItem typedDimensionItem = (TypedDimensionItem) dimensionItem;
                if (aspectDetailInformation.isUnreported()) {
                    resolvedAspectInformation = new AspectTypedDimensionImpl(null, dimensionDecl,
                            typedDimensionItem.getDomainElementDecl(), false, aspectDetailInformation.getHeaderCell(),
                            headerType);
                } else {
                    // The typed value is resolved from the aspect source against the dimension
                    // declaration before one element is taken from the resulting node list.
                    List<org.w3c.dom.Node> elementList = RNTableUtils.resolvedTypedDimInformationAsList(dimensionDecl,
                            aspectDetailInformation.getAspectSource(), layoutModelInformation);
                    resolvedAspectInformation = new AspectTypedDimensionImpl(getTypedElement(elementList),
                            dimensionDecl, typedDimensionItem.getDomainElementDecl(),
                            aspectDetailInformation.getHeaderCell(), headerType);
                }
            }
        } else if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_ENTITY_IDENTIFIER)) {
            Identifier identifier = (Identifier) aspectDetailInformation.getAspectSource();
            resolvedAspectInformation = new AspectIdentifierImpl(identifier, aspectDetailInformation.getHeaderCell(),
                    headerType);
        } else if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_PERIOD)) {
            Period period = (Period) aspectDetailInformation.getAspectSource();
            // A node with no period still gets a period aspect, built from the header cell alone.
            if (period == null) {
                resolvedAspectInformation = new AspectPeriodImpl(aspectDetailInformation.getHeaderCell(), headerType);
            } else {
                // The period type code decides the cast. 3 is read as Duration, 1 as Instant and 2
                // as Forever, so each code must match the runtime class of the period.
                if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
                    resolvedAspectInformation = new AspectPeriodDurationImpl((Duration) period,
                            aspectDetailInformation.getHeaderCell(), headerType);
                } else if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
                    resolvedAspectInformation = new AspectPeriodInstantImpl((Instant) period,
                            aspectDetailInformation.getHeaderCell(), headerType);
                } else if (period.getPeriodType() == Period.PERIOD_TYPE_FOREVER) {
                    resolvedAspectInformation = new AspectPeriodForeverImpl((Forever) period,
                            aspectDetailInformation.getHeaderCell(), headerType);
                }
            }
        } else if (aspectSourceType.equals(AspectSourceType.ASPECT_NODE_UNIT)) {
            Unit unit = (Unit) aspectDetailInformation.getAspectSource();
            resolvedAspectInformation = new AspectUnitImpl(unit, aspectDetailInformation.getHeaderCell(), headerType);
        }

        return resolvedAspectInformation;
    }

    /**
     * Resolves whether user element has aspect or not.<br />
     * 
     * @param dimIns           Dimensional instance.
     * @param taxSet           Taxonomy Set.
     * @param aspectDetailList Aspect Detail List.
     * @param aspectIndex      Aspect index in Aspect Detail List.
     * @param ue               user element.
     * @param expDimMap        Explicit Dimension map.
     * @param table            table.
     * @param tableInfo        table information.
     * @param modelInfo        layout model information.
     * @return true   when user element has aspect.
     * @return false  in other than above.
     */
    public static boolean resolvedAspect(DimensionalInstance dimIns, TaxonomySet taxSet,
            AspectDetailInformationList aspectDetailList, int aspectIndex, UserElement ue,
            Map<DimensionItem, ElementDecl> expDimMap, TLTable table, LayoutModelTableInformation tableInfo,
            LayoutModelInformation modelInfo) {
        // Passes a null cache, so every call resolves the concept or explicit dimension again.
        return resolvedAspect(dimIns, taxSet, aspectDetailList, aspectIndex, ue, expDimMap, table, tableInfo, modelInfo,
                null);
    }

    /**
     * Resolves whether user element has aspect or not.<br />
     * 
     * @param dimIns           Dimensional instance.
     * @param taxSet           Taxonomy Set.
     * @param aspectDetailList Aspect Detail List.
     * @param aspectIndex      Aspect index in Aspect Detail List.
     * @param ue               user element.
     * @param expDimMap        Explicit Dimension map.
     * @param table            table.
     * @param tableInfo        table information.
     * @param modelInfo        layout model information.
     * @param cache            cache
     * @return true when user element has aspect.
     * @return false in other than above.
     */
    public static boolean resolvedAspect(DimensionalInstance dimIns, TaxonomySet taxSet,
            AspectDetailInformationList aspectDetailList, int aspectIndex, UserElement ue,
            Map<DimensionItem, ElementDecl> expDimMap, TLTable table, LayoutModelTableInformation tableInfo,
            LayoutModelInformation modelInfo, Object[] cache) {
        // The cache is indexed by aspectIndex, the same index as aspectDetailList, so it needs at
        // least that many slots. One slot holds an ElementDecl for a concept rule or an
        // ExplicitDimensionInfo for an explicit dimension rule. A cache shared between lists that
        // hold different rule kinds at the same index fails on the cast.
        AspectDetailInformation aspectDetail = aspectDetailList.get(aspectIndex);
        FLAspect srcAspect = (FLAspect) aspectDetail.getAspectSource();
        short aspectRuleType = srcAspect.getAspectRuleType();
        // Rule type codes, as shown by the casts: 0 concept, 5 dimension, 1 entity identifier, 3
        // OCC, 2 period, 4 unit. Any other code falls through to false.
        if (aspectRuleType == FLAspect.ASPECT_RULE_TYPE_CONCEPT) {
            ElementDecl rtnEleDecl = (cache != null) ? (ElementDecl) cache[aspectIndex] : null;
            // A null result is stored as null, so it is resolved again on each call instead of
            // being served from the cache.
            if (rtnEleDecl == null) {
                rtnEleDecl = resolvedConcept((FLAspectConcept) srcAspect, aspectDetail.getAxis(), table, aspectDetail,
                        tableInfo, modelInfo);
                if (cache != null) {
                    cache[aspectIndex] = rtnEleDecl;
                }
            }
            return RNTableUtils.hasConcept(ue, rtnEleDecl);
        } else if (aspectRuleType == FLAspect.ASPECT_RULE_TYPE_DIMENSION) {
            FLAspectDimension srcDimAspect = (FLAspectDimension) srcAspect;
            // Dimension type 0 is handled as explicit and any other value as typed. Only the
            // explicit branch uses the cache.
            if (srcDimAspect.getDimensionType() == FLAspectDimension.DIMENSION_TYPE_EXPLICIT) {
                ExplicitDimensionInfo expDimInfo = (cache != null) ? (ExplicitDimensionInfo) cache[aspectIndex] : null;
                if (expDimInfo == null) {
                    expDimInfo = resolvedExpDim((FLAspectExplicitDimension) srcDimAspect, expDimMap,
                            aspectDetail.getAxis(), table, aspectDetail, tableInfo, modelInfo);
                    if (cache != null) {
                        cache[aspectIndex] = expDimInfo;
                    }
                }
                return resolvedExpDim(ue, expDimInfo, modelInfo);
            } else {
                return resolvedTypedDim(ue, (FLAspectTypedDimension) srcDimAspect, aspectDetail.getAxis(), table,
                        tableInfo, modelInfo);
            }
        } else if (aspectRuleType == FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER) {
            return resolvedEntity(dimIns, ue, (FLAspectEntityIdentifier) srcAspect, aspectDetail.getAxis(), table,
                    tableInfo, modelInfo);
        } else if (aspectRuleType == FLAspect.ASPECT_RULE_TYPE_OCC) {
            return resolvedOcc(ue, (FLAspectOcc) srcAspect, aspectDetail.getAxis(), table, tableInfo, modelInfo);
        } else if (aspectRuleType == FLAspect.ASPECT_RULE_TYPE_PERIOD) {
            return resolvedPeriod(dimIns, ue, (FLAspectPeriod) srcAspect, aspectDetail.getAxis(), table, aspectDetail,
                    tableInfo, modelInfo);
        } else if (aspectRuleType == FLAspect.ASPECT_RULE_TYPE_UNIT) {
            FLAspectUnit srcUnitAspect = (FLAspectUnit) srcAspect;
            TLDefinitionNode axis = aspectDetail.getAxis();
            // Unit rules are not cached. Both measure lists are rebuilt from the axis on every
            // call before the element's unit is compared with them.
            FLUnitRuleList multiplyRuleList = srcUnitAspect.getMultiplyByList();
            FLUnitRuleList divideRuleList = srcUnitAspect.getDivideByList();
            List<QName> multiplyMeasureList = createMeasureList(axis, multiplyRuleList, table, tableInfo, modelInfo);
            List<QName> divideMeasureList = createMeasureList(axis, divideRuleList, table, tableInfo, modelInfo);
            return hasUnit(ue, multiplyMeasureList, divideMeasureList, modelInfo);
        }
        // - - - - - - - - - - - - - - - - error case - - - - - - - - - - - - - - - -
        return false;
    }

    /**
     * Resolves a rule node's aspect without a header, so header cell and header type are null in
     * the result. Rule type codes are the same as in the matching method, and an unknown code
     * returns null.
     */
    public static AspectInformation resolvedAspect(FLAspect srcAspect, TLTable table, TLRuleNode ruleNode,
            LayoutModelTableInformation tableInfo, LayoutModelInformation modelInfo) {
        short aspectRuleType = srcAspect.getAspectRuleType();
        AspectInformation aspectInfo = null;
        if (aspectRuleType == FLAspect.ASPECT_RULE_TYPE_CONCEPT) {
            aspectInfo = resolvedConceptInformation((FLAspectConcept) srcAspect, ruleNode, table, tableInfo, modelInfo);
        } else if (aspectRuleType == FLAspect.ASPECT_RULE_TYPE_DIMENSION) {
            FLAspectDimension srcDimAspect = (FLAspectDimension) srcAspect;
            if (srcDimAspect.getDimensionType() == FLAspectDimension.DIMENSION_TYPE_EXPLICIT) {
                aspectInfo = resolvedExpDimensionInformation((FLAspectExplicitDimension) srcDimAspect, ruleNode, table,
                        tableInfo, modelInfo);
            } else {
                aspectInfo = resolvedTypedDimensionAspectInformation((FLAspectTypedDimension) srcDimAspect, ruleNode,
                        table, tableInfo, modelInfo);
            }
        } else if (aspectRuleType == FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER) {
            aspectInfo = resolvedEntityInformation((FLAspectEntityIdentifier) srcAspect, ruleNode, table, tableInfo,
                    modelInfo);
        } else if (aspectRuleType == FLAspect.ASPECT_RULE_TYPE_OCC) {
            aspectInfo = resolvedOccInformation((FLAspectOcc) srcAspect, ruleNode, table, tableInfo, modelInfo);
        } else if (aspectRuleType == FLAspect.ASPECT_RULE_TYPE_PERIOD) {
            aspectInfo = resolvedPeriodInformation((FLAspectPeriod) srcAspect, ruleNode, table, tableInfo, modelInfo);
        } else if (aspectRuleType == FLAspect.ASPECT_RULE_TYPE_UNIT) {
            FLAspectUnit srcUnitAspect = (FLAspectUnit) srcAspect;
            FLUnitRuleList multiplyRuleList = srcUnitAspect.getMultiplyByList();
            FLUnitRuleList divideRuleList = srcUnitAspect.getDivideByList();
            List<QName> multiplyMeasureList = createMeasureList(ruleNode, multiplyRuleList, table, tableInfo,
                    modelInfo);
            List<QName> divideMeasureList = createMeasureList(ruleNode, divideRuleList, table, tableInfo, modelInfo);
            Unit unit = createUnit(multiplyMeasureList, divideMeasureList, modelInfo);
            // Unit information here has no header cell or header type.
            aspectInfo = new AspectUnitImpl(unit, null, null);
        }

        return aspectInfo;
    }

    /**
     * Like the rule-node variant, but it resolves against the axis of the aspect detail and
     * attaches its header cell and header type. Unknown rule types give null.
     */
    public static AspectInformation resolvedFLAspectInformation(DimensionalInstance dimIns,
            AspectDetailInformation aspectDetailInformation, Map<DimensionItem, ElementDecl> expDimMap, TLTable table,
            HeaderType headerType, LayoutModelTableInformation tableInfo, LayoutModelInformation modelInfo) {
        FLAspect srcAspect = (FLAspect) aspectDetailInformation.getAspectSource();
        AspectInformation aspectInfo = null;
        short aspectRuleType = srcAspect.getAspectRuleType();
        if (aspectRuleType == FLAspect.ASPECT_RULE_TYPE_CONCEPT) {
            // resolvedConcept also stores the result on the aspect detail, so later calls reuse
            // it.
            ElementDecl rtnEleDecl = resolvedConcept((FLAspectConcept) srcAspect, aspectDetailInformation.getAxis(),
                    table, aspectDetailInformation, tableInfo, modelInfo);
            aspectInfo = new AspectConceptImpl(rtnEleDecl, aspectDetailInformation.getHeaderCell(), headerType);
        } else if (aspectRuleType == FLAspect.ASPECT_RULE_TYPE_DIMENSION) {
            FLAspectDimension srcDimAspect = (FLAspectDimension) srcAspect;
            if (srcDimAspect.getDimensionType() == FLAspectDimension.DIMENSION_TYPE_EXPLICIT) {
                ExplicitDimensionInfo expDimInfo = resolvedExpDim((FLAspectExplicitDimension) srcDimAspect, expDimMap,
                        aspectDetailInformation.getAxis(), table, aspectDetailInformation, tableInfo, modelInfo);
                // When no explicit dimension info can be resolved, the result stays null rather
                // than holding an empty dimension aspect.
                if (expDimInfo != null) {
                    aspectInfo = new AspectExplicitDimensionImpl(expDimInfo.getMemDecl(), expDimInfo.getDimDecl(),
                            aspectDetailInformation.getHeaderCell(), headerType);
                }
            } else {
                aspectInfo = resolvedTypedDimInformation((FLAspectTypedDimension) srcDimAspect,
                        aspectDetailInformation.getAxis(), table, aspectDetailInformation.getHeaderCell(), headerType,
                        tableInfo, modelInfo);
            }
        } else if (aspectRuleType == FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER) {
            aspectInfo = resolvedEntityInformation(dimIns, (FLAspectEntityIdentifier) srcAspect,
                    aspectDetailInformation.getAxis(), aspectDetailInformation.getHeaderCell(), table, headerType,
                    tableInfo, modelInfo);
        } else if (aspectRuleType == FLAspect.ASPECT_RULE_TYPE_OCC) {
            aspectInfo = resolvedOccInformation((FLAspectOcc) srcAspect, aspectDetailInformation.getAxis(),
                    aspectDetailInformation.getHeaderCell(), table, headerType, tableInfo, modelInfo);
        } else if (aspectRuleType == FLAspect.ASPECT_RULE_TYPE_PERIOD) {
            aspectInfo = resolvedPeriodInformation(dimIns, (FLAspectPeriod) srcAspect,
                    aspectDetailInformation.getAxis(), aspectDetailInformation.getHeaderCell(), table, headerType,
                    tableInfo, modelInfo);
        } else if (aspectRuleType == FLAspect.ASPECT_RULE_TYPE_UNIT) {
            FLAspectUnit srcUnitAspect = (FLAspectUnit) srcAspect;
            TLDefinitionNode axis = aspectDetailInformation.getAxis();
            FLUnitRuleList multiplyRuleList = srcUnitAspect.getMultiplyByList();
            FLUnitRuleList divideRuleList = srcUnitAspect.getDivideByList();
            List<QName> multiplyMeasureList = createMeasureList(axis, multiplyRuleList, table, tableInfo, modelInfo);
            List<QName> divideMeasureList = createMeasureList(axis, divideRuleList, table, tableInfo, modelInfo);
            Unit unit = createUnit(multiplyMeasureList, divideMeasureList, modelInfo);
            aspectInfo = new AspectUnitImpl(unit, aspectDetailInformation.getHeaderCell(), headerType);
        }

        return aspectInfo;
    }

    /**
     * An empty divide list gives a Multiply of all multiply measures. If both lists are empty,
     * that Multiply has no measures. Otherwise it gives a Divide with multiply measures as
     * numerators and divide measures as denominators. For example, [a, b] and [] give a*b, and [a]
     * and [c] give a/c. Measures are created through the instance from modelInfo.getDimIns(),
     * which must be present.
     */
    private static Unit createUnit(List<QName> multiplyMeasureList, List<QName> divideMeasureList,
            LayoutModelInformation modelInfo) {
        Instance ins = modelInfo.getDimIns().getInstance();
        if (divideMeasureList.size() == 0) {
            Multiply multiply = ins.createMultiply();
            for (int i = 0, len = multiplyMeasureList.size(); i < len; i++) {
                QName q = multiplyMeasureList.get(i);
                multiply.addMeasure(ins.createMeasure(q.getNamespaceURI(), q.getLocalName()));
            }
            return multiply;
        } else {
            Divide divide = ins.createDivide();
            for (int i = 0, len = multiplyMeasureList.size(); i < len; i++) {
                QName q = multiplyMeasureList.get(i);
                divide.addNumeratorMeasure(ins.createMeasure(q.getNamespaceURI(), q.getLocalName()));
            }
            for (int i = 0, len = divideMeasureList.size(); i < len; i++) {
                QName q = divideMeasureList.get(i);
                divide.addDenominatorMeasure(ins.createMeasure(q.getNamespaceURI(), q.getLocalName()));
            }
            return divide;
        }
    }

    /**
     * Resolves ElementDecl corresponding to concept rule.<br />
     * 
     * @param flCon concept rule
     * @param node definition node having concept rule 
     * @param table table
     * @param aspectDetail aspect detail information.
     * @param tableInfo table information.
     * @param layoutModelInfo layout model information.
     * @return ElementDecl corresponding to concept rule.
     */
    public static ElementDecl resolvedConcept(FLAspectConcept flCon, TLDefinitionNode node, TLTable table,
            AspectDetailInformation aspectDetail, LayoutModelTableInformation tableInfo,
            LayoutModelInformation layoutModelInfo) {
        // Reuses a concept already resolved on this aspect detail. The stored resolved aspect is
        // cast to AspectConcept, so a detail reaching here must only ever hold a concept aspect.
        if (aspectDetail != null && aspectDetail.isResolved()) {
            AspectConcept aspect = (AspectConcept) aspectDetail.getResolvedAspect();
            ElementDecl eleDecl = aspect.getElementDecl();
            // A stored aspect with a null declaration does not count as resolved, and resolution
            // runs again.
            if (eleDecl != null) {
                return eleDecl;
            }
        }
        ElementDecl rtnEleDecl = resolvedQNameInfo(layoutModelInfo.getDimTax().getTaxonomySet(), flCon.getQNameInfo(),
                node, table, tableInfo, layoutModelInfo);
        // The result is stored even when it is null, and it replaces any earlier resolved aspect
        // with one that has no header cell or header type.
        if (aspectDetail != null) {
            aspectDetail.setResolvedAspect(new AspectConceptImpl(rtnEleDecl, null, null));
        }
        return rtnEleDecl;
    }

    /**
     * Unlike resolvedConcept, nothing is read from or written to a cache here. Every call resolves
     * the QName again.
     */
    public static AspectInformation resolvedConceptInformation(FLAspectConcept flCon, TLDefinitionNode node,
            TLTable table, LayoutModelTableInformation tableInfo, LayoutModelInformation layoutModelInfo) {
        ElementDecl rtnEleDecl = resolvedQNameInfo(layoutModelInfo.getDimTax().getTaxonomySet(), flCon.getQNameInfo(),
                node, table, tableInfo, layoutModelInfo);
        return new AspectConceptImpl(rtnEleDecl, null, null);
    }

    /**
     * Determines whether concept rule has variable reference or not.<br />
     * 
     * @param faConcept concept rule
     * @return true when concept rule has variable reference.
     * @return false when concept rule has no variable reference.
     */
    public static boolean hasVariableReference(FLAspectConcept faConcept, LayoutModelInformation layoutModelInfo) {
        return hasVariableReference(faConcept.getQNameInfo(), layoutModelInfo);
    }

    /**
     * Determines whether explicit dimension rule has variable reference or not.<br />
     * 
     * @param faExpDim explicit dimension rule
     * @return true when explicit dimension rule has variable reference.
     * @return false when explicit dimension rule has no variable reference.
     */
    public static boolean hasVariableReference(FLAspectExplicitDimension faExpDim,
            LayoutModelInformation layoutModelInfo) {
        FLExplicitDimensionRule elDimRule = faExpDim.getDimensionRule();
        // With no dimension rule there is nothing to inspect, so the result is false.
        if (elDimRule == null) {
            return false;
        }
        // Only rule type 0, the member rule carrying a QName info, is inspected. Every other rule
        // type reports no variable reference.
        if (elDimRule.getDimensionRuleType() == FLExplicitDimensionRule.DIMENSION_RULE_TYPE_MEMBER) {
            FLExplicitDimensionRuleMember elDimRuleMem = (FLExplicitDimensionRuleMember) elDimRule;
            return hasVariableReference(elDimRuleMem.getQNameInfo(), layoutModelInfo);
        }
        return false;
    }

    /**
     * Determines whether typed dimension rule has variable reference or not.<br />
     * 
     * @param faTypedDim typed dimension rule.
     * @return true when typed dimension rule has variable reference.
     * @return false when typed dimension rule has no variable reference.
     */
    public static boolean hasVariableReference(FLAspectTypedDimension faTypedDim,
            LayoutModelInformation layoutModelInfo) {
        FLTypedDimensionRule elTypedDimRule = faTypedDim.getDimensionRule();
        if (elTypedDimRule == null) {
            return false;
        }
        // Only rule type 0, the XPath rule, is inspected. Its expression text is searched, and
        // other rule types report false.
        if (elTypedDimRule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_XPATH) {
            FLTypedDimensionRuleXpath eltypedDimRuleXp = (FLTypedDimensionRuleXpath) elTypedDimRule;
            return hasVariableReference(eltypedDimRuleXp.getValue(), layoutModelInfo);
        }
        return false;
    }

    /**
     * Determines whether QName information rule has variable reference or not.<br />
     * 
     * @param flQNameInfo QName information rule.
     * @return true when QName information rule has variable reference. 
     * @return false when QName information rule has no variable reference.
     */
    public static boolean hasVariableReference(FLQNameInfo flQNameInfo, LayoutModelInformation layoutModelInfo) {
        // Only info type 1, handled as an expression, can hold a reference. Null and any other
        // info type give false.
        if ((flQNameInfo == null) || (flQNameInfo.getInfoType() != FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION)) {
            return false;
        }

        FLQNameExpression flQName = (FLQNameExpression) flQNameInfo;
        return hasVariableReference(flQName.getExpression(), layoutModelInfo);
    }

    /**
     * Determines whether unit rule has variable reference or not.<br />
     * 
     * @param unitRuleList unit rule list.
     * @return true when unit rule has variable reference.
     * @return false when unit rule has not variable reference.
     */
    public static boolean hasVariableReference(FLUnitRuleList unitRuleList, LayoutModelInformation layoutModelInfo) {
        // A null or empty list has no measures, so it gives false.
        if (unitRuleList == null || unitRuleList.size() == 0) {
            return false;
        }

        int len = unitRuleList.size();
        for (int i = 0; i < len; i++) {
            // Stops at the first measure whose text contains a reference.
            if (hasVariableReference(unitRuleList.get(i).getMeasure(), layoutModelInfo)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Determines whether the variable reference "$" is included or not.<br />
     * @param value String to be determined to be used as a variable reference or not.
     * @return Returns true when "$" is included. Returns false when "$" is not included.
     */
    public static boolean hasVariableReference(String value, LayoutModelInformation layoutModelInfo) {
        // This is a plain substring test. Any "$" anywhere in the text counts, for example "$x +
        // 1" gives true while "1 + 2" gives false. Null gives false.
        if (value != null && value.indexOf("$") != -1) {
            return true;
        }
        return false;
    }

    /*************************************************************************
     *
     * concept
     *
     *************************************************************************/

    /**
     * Collects the user elements that have the resolved aspect concept.<br />
     * 
     * @param tax     Taxonomy Set.
     * @param ues     user elements.
     * @param eleDecl Element declaration corresponding to concept rule.
     * @return user elements having concept corresponding to concept rule.
     */
    public static UserElement[] resolvedConcept(TaxonomySet tax, UserElement[] ues, ElementDecl eleDecl) {
        // Keeps the original order and skips null entries. It returns an empty array, never null,
        // when nothing matches. A null ues array throws.
        List<UserElement> ueList = new ArrayList<UserElement>();
        for (UserElement ue : ues) {
            // Declarations are compared by reference, so only the same ElementDecl object matches.
            // A null eleDecl matches elements whose declaration is null.
            if ((ue != null) && (eleDecl == ue.getElementDecl())) {
                ueList.add(ue);
            }
        }
        return ueList.toArray(new UserElement[0]);
    }

    /**
     * Determines whether user element has resolved aspect concept  or not.<br />
     * 
     * @param tax     Taxonomy Set.
     * @param ue      user element.
     * @param eleDecl Element declaration corresponding to concept rule.
     * @return true when user element has concept corresponding to concept rule.
     * @return false in other than above.
     */
    public static boolean resolvedConcept(TaxonomySet tax, UserElement ue, ElementDecl eleDecl) {
        // Same identity test as the array variant. A null user element always gives false.
        if ((ue != null) && (eleDecl == ue.getElementDecl())) {
            return true;
        }
        return false;
    }

    /**
     * Determines whether user element has concept or not.<br />
     * 
     * @param ue      user element.
     * @param eleDecl Element declaration corresponding to concept rule.
     * @return true when user element has concept corresponding to concept rule.
     * @return false in other than above.
     */
    public static boolean hasConcept(UserElement ue, ElementDecl eleDecl) {
        // Compares by reference with ==, not equals. A null user element gives false, and a null
        // eleDecl matches only an element whose declaration is null.
        if ((ue != null) && (eleDecl == ue.getElementDecl())) {
            return true;
        }
        return false;
    }
	/**
	 * Resolves an explicit-dimension aspect to dimension, member and default flag. A resolved
	 * detailInformation is returned directly. Otherwise the dimension QName is looked up. A
	 * missing rule, or one of type other than 0, takes the member from dimension2member; type 0
	 * resolves the rule's QName. Returns null when the QName is missing or does not resolve.
	 */
	public static ExplicitDimensionInfo resolvedExpDim(FLAspectExplicitDimension aspect,
			Map<DimensionItem, ElementDecl> dimension2member
			, TLDefinitionNode node, TLTable table, AspectDetailInformation detailInformation, LayoutModelTableInformation modelTableInformation, LayoutModelInformation info) {
		DimensionalTaxonomy dimTax = info.getDimIns().getDimensionalTaxonomy();
		TaxonomySet taxSet = dimTax.getTaxonomySet();
		//まずは resolved な detailInformation を持っているか調査
		if(detailInformation != null && detailInformation.isResolved())
		{
			AspectExplicitDimension resolvedExpDim = (AspectExplicitDimension)(detailInformation.getResolvedAspect());
			ElementDecl dimDecl = resolvedExpDim.getExplicitDimensionItemDecl();
			ElementDecl memDecl = resolvedExpDim.getMemberDecl();
			ElementDecl domDefDecl = dimTax.getDimensionItemSet().getDefaultDomainMemberDecl(dimDecl);
			// A cached aspect with no member counts as the default member. The returned member
			// then falls back to the domain default. Both checks compare by reference, so they are
			// true only for the same ElementDecl instance.
			boolean isDefault =  ((domDefDecl == memDecl) || (memDecl == null)) ? true : false;
			return new ExplicitDimensionInfo(dimDecl
					, (memDecl != null) ? memDecl : domDefDecl
					, isDefault);
		}
		// reolvedExpDim がない場合, QName で解決する
		QName dimQname = aspect.getDimension();
		if(dimQname == null) return null;
		String dmnNS = dimQname.getNamespaceURI();
		String dmnLName = dimQname.getLocalName();
		// A missing namespace is passed on as an empty string rather than null.
		if (dmnNS == null) dmnNS = "";
		ElementDecl dimDecl = TableUtils.resolvedElementDecl(taxSet, dmnNS, dmnLName);
		if(dimDecl == null) return null;
		//Rule determine
		FLExplicitDimensionRule rule = aspect.getDimensionRule();
		if(rule == null || rule.getDimensionRuleType() != FLExplicitDimensionRule.DIMENSION_RULE_TYPE_MEMBER)
		{
			ElementDecl memDecl = null;
			//rule が相対の場合, defualt member を探す
			for(Map.Entry<DimensionItem, ElementDecl> entry : dimension2member.entrySet())
			{
				// The first entry whose dimension key is this declaration wins. If none matches,
				// memDecl stays null and the result is still flagged as default.
				if(entry.getKey().getElementDecl() == dimDecl)
				{
					memDecl = entry.getValue();
					break;
				}
			}
			ExplicitDimensionInfo dimInfo = new ExplicitDimensionInfo(dimDecl, memDecl, true);
			if(detailInformation != null)
			{
				//ここで resolveinformation を設定
				AspectExplicitDimension aspectExpDim = new AspectExplicitDimensionImpl(memDecl, dimDecl, null, null);
				// The result is stored so a later call with the same detailInformation can reuse
				// it, provided it then reports isResolved().
				detailInformation.setResolvedAspect(aspectExpDim);
			}
			return dimInfo;
		}

		// Only rule type 0 (absolute) reaches here. The cast below assumes every type-0 explicit
		// rule is an FLExplicitDimensionRuleMember.
		LayoutModelTableInformation info2 = modelTableInformation;
		//rule は 絶対の場合
		ElementDecl memDecl = resolvedQNameInfo(taxSet,  
				((FLExplicitDimensionRuleMember)rule).getQNameInfo(), node, table, info2, info);
		// The member is the default only if it is the same instance as the domain default. If the
		// dimension has no default and the member resolves to null, this is also true.
		boolean isDefault = (dimTax.getDimensionItemSet().getDefaultDomainMemberDecl(dimDecl) == memDecl) ? true : false;
		ExplicitDimensionInfo dimInfo = new ExplicitDimensionInfo(dimDecl, memDecl, isDefault);
		if(detailInformation != null)
		{
			AspectExplicitDimension aspectExpDim = new AspectExplicitDimensionImpl(memDecl, dimDecl, null, null);
			//ここで resolveinformation を設定
			detailInformation.setResolvedAspect(aspectExpDim);
		}
		return dimInfo;
	}

	/**
	 * Same resolution as resolvedExpDim but nothing is cached. Relative rules take the member from
	 * info2's dimension defaults instead of a caller map.
	 */
	public static AspectExplicitDimension resolvedExpDimensionInformation(FLAspectExplicitDimension aspect,
			TLDefinitionNode node, TLTable table, LayoutModelTableInformation info1,
			LayoutModelInformation info2) {
		DimensionalTaxonomy dimTax = info2.getDimIns().getDimensionalTaxonomy();
		TaxonomySet taxSet = dimTax.getTaxonomySet();
		//まずは aspectnode だが QName で解決する
		QName dimQname = aspect.getDimension();
		if(dimQname == null) return null;
		String dmnNS = dimQname.getNamespaceURI();
		String dmnLName = dimQname.getLocalName();
		if (dmnNS == null) dmnNS = "";
		ElementDecl dimDecl = TableUtils.resolvedElementDecl(taxSet, dmnNS, dmnLName);
		if(dimDecl == null) return null;
		//Rule determine
		FLExplicitDimensionRule rule = aspect.getDimensionRule();
		if(rule == null || rule.getDimensionRuleType() != FLExplicitDimensionRule.DIMENSION_RULE_TYPE_MEMBER)
		{
			ElementDecl memDecl = null;
			//rule が相対の場合, defualt member を探す
			for(Map.Entry<DimensionItem, ElementDecl> entry : info2.getAllDimensionDefault(false).entrySet())
			{
				if(entry.getKey().getElementDecl() == dimDecl)
				{
					memDecl = entry.getValue();
					break;
				}
			}
			ExplicitDimensionInfo dimInfo = new ExplicitDimensionInfo(dimDecl, memDecl, true);
			return new AspectExplicitDimensionImpl(memDecl, dimDecl, null, null);
		}
		//rule は 絶対の場合
		ElementDecl memDecl = resolvedQNameInfo(taxSet,  
				((FLExplicitDimensionRuleMember)rule).getQNameInfo(), node, table, info1, info2);
		boolean isDefault = (dimTax.getDimensionItemSet().getDefaultDomainMemberDecl(dimDecl) == memDecl) ? true : false;
		ExplicitDimensionInfo dimInfo = new ExplicitDimensionInfo(dimDecl, memDecl, isDefault);
		return new AspectExplicitDimensionImpl(memDecl, dimDecl, null, null);
	}

	/**
	 * Mutates the caller's collections: dimDecl leaves tdiAspects and is put into explicitAspects,
	 * replacing any earlier member recorded for it.
	 */
	public static ExplicitDimensionInfo resolvedExpDim(ElementDecl dimDecl, ElementDecl memDecl,
			Map<DimensionItem, ElementDecl> dimension2member,
			Map<ElementDecl, ElementDecl> explicitAspects, Set<ElementDecl> tdiAspects, LayoutModelInformation base) {
		if(tdiAspects.contains(dimDecl))
			tdiAspects.remove(dimDecl);
		boolean isDefault = (base.getDimTax().getDimensionItemSet().getDefaultDomainMemberDecl(dimDecl) == memDecl) ? true : false;
		explicitAspects.put(dimDecl, memDecl);
		return new ExplicitDimensionInfo(dimDecl, memDecl, isDefault);
	}
	
	/**
	 * resolveTimeAspectInfo must be non-null; it is dereferenced at once.
	 */
	public static UserElement[] resolvedExpDim(UserElement[] baseElems, ExplicitDimensionInfo resolveTimeAspectInfo, LayoutModelInformation info) {
		ElementDecl dimDecl = resolveTimeAspectInfo.getDimDecl();
		ElementDecl memDecl = resolveTimeAspectInfo.getMemDecl();
		return RNTableUtils.getElemsWithExpDim(baseElems, dimDecl, memDecl, info);
	}

	/**
	 * A null info passes null dimension and member on to hasElemWithExpDim.
	 */
	public static boolean resolvedExpDim(UserElement baseElem, ExplicitDimensionInfo resolveTimeAspectInfo, LayoutModelInformation lmInfo) {
		ElementDecl dimDecl = null;
		ElementDecl memDecl = null;
		if(resolveTimeAspectInfo != null)
		{
			dimDecl = resolveTimeAspectInfo.getDimDecl();
			memDecl = resolveTimeAspectInfo.getMemDecl();
		}
		return RNTableUtils.hasElemWithExpDim(baseElem, dimDecl, memDecl, lmInfo);
	}
	
	/**
	 * Filters baseElems by a typed dimension and removes it from tdiTarget first. dimQname must be
	 * non-null. A missing rule or type 2 (any) uses the combined context lists. Type 1 filters by
	 * the rule's value and type 0 by its XPath result. Any other type returns baseElems unchanged.
	 */
	public static UserElement[] resolvedTypedDim(UserElement[] baseElems, FLAspectTypedDimension aspect
			, Set<ElementDecl> tdiTarget, TLDefinitionNode node, TLTable table, LayoutModelTableInformation info1, LayoutModelInformation info2) {
		DimensionalInstance dimInst = info2.getDimIns();
		TaxonomySet taxSet = dimInst.getDimensionalTaxonomy().getTaxonomySet();
		QName dimQname = aspect.getDimension();
		FLTypedDimensionRule rule = aspect.getDimensionRule();
		ElementDecl dimDecl = TableUtils.resolvedElementDecl(taxSet, dimQname.getNamespaceURI(), dimQname.getLocalName());
		if(tdiTarget.contains(dimDecl))
			tdiTarget.remove(dimDecl);
		//rule が存在しない場合、または any のときは all にあたる
		if((rule == null) || (rule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_OMIT) )
		{
			DimensionalContextList ctxList = dimInst.getDimensionalContexts(dimDecl);
			DimensionalContextList allCtxList = dimInst.getDimensionalContexts();
			allCtxList = getList(allCtxList, ctxList);
			// A null or empty combined list leaves baseElems unfiltered.
			if(allCtxList != null && allCtxList.size() > 0)
			{
				baseElems = RNTableUtils.getElemWithContextList(baseElems, (DimensionalContextListImpl)allCtxList, true);
			}
			return baseElems;
		}
		if(rule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_VALUE)
		{
			DocumentFragment tdiValue = ((FLTypedDimensionRuleValue)rule).getChildElements();
			//値があるときのみ
			if(tdiValue.getFirstChild() != null)
			{
				baseElems =  RNTableUtils.getElemWithContextList(baseElems, info2.getAccessor().getContextsByTypedDimension(dimDecl, tdiValue));
			}
		}
		else if(rule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_XPATH)
		{
			FLTypedDimensionRuleXpath xpathRule = (FLTypedDimensionRuleXpath) rule;
			DocumentFragment compVal = RNEditableTableUtils.resolveDocumentFragment(table, xpathRule.getValue(), node, "DocumentFragment", info1, info2);
			if(compVal != null)
			{
				InstanceAccessor accessor = info2.getAccessor();
				// The accessor's prefix map must match node's linkbase before the fragment is
				// compared.
				setPrefixMap2DOM(accessor, node, info2);
				baseElems = RNTableUtils.getElemWithContextList(baseElems, accessor.getContextsByTypedDimension(dimDecl, compVal));
			}
		}
		return baseElems;
	}
	
	/**
	 * Copies node's linkbase namespace-to-prefix map into the accessor. info remembers which
	 * linkbase was applied last, so repeat calls for the same linkbase skip the rebuild.
	 */
	public static void setPrefixMap2DOM(InstanceAccessor accessor, GNLResource node, LayoutModelInformation info)
	{
		GNLLinkbase baseLinkbase = node.getOwnerLinkbase(); 
		GNLLinkbase prefixLinkbase = info.getPrefixMapGnlLinkbase();
		// The cached linkbase is compared by reference; any other linkbase forces a rebuild.
		if(prefixLinkbase == null || prefixLinkbase != baseLinkbase)
		{
			Map<String, String> prefixMap = new HashMap<String, String>();
			Enumeration<String> nsEnum = baseLinkbase.getNamespaceURIs();
			while(nsEnum.hasMoreElements())
			{
				String ns = nsEnum.nextElement();
				prefixMap.put(ns, baseLinkbase.getNamespacePrefix(ns));
			}
			accessor.setPrefixMapForDocumentFragment(prefixMap);
			info.setPrefixMapGNLLinkbase(baseLinkbase);
		}
	}
	
	/**
	 * Turns typedValue into a node list. A String becomes one text node in a new document. A
	 * fragment contributes its children, a List its elements, and an Element itself. Null or any
	 * other type leaves the list null, and baseElems is returned unfiltered.
	 */
	public static UserElement[] resolvedTypedDim(UserElement[] baseElems, ElementDecl dimDecl,
			Object typedValue, TLDefinitionNode node,
			Set<ElementDecl> tdiTarget, LayoutModelInformation base) {
		if(tdiTarget.contains(dimDecl))
			tdiTarget.remove(dimDecl);
		List<org.w3c.dom.Node> typedValList = null;
		if(typedValue instanceof String)
		{
			Document dFragDoc = XMLUtils.newDocument();
			typedValList = new ArrayList<org.w3c.dom.Node>(1);
			Text textNode = dFragDoc.createTextNode((String)typedValue);
			typedValList.add(textNode);
		}
		else if(typedValue instanceof DocumentFragment)
		{
			DocumentFragment fragment = (DocumentFragment) typedValue;
			NodeList nList = fragment.getChildNodes();
			typedValList = new ArrayList<org.w3c.dom.Node>(nList.getLength());
			int nLen = nList.getLength();
			for(int i = 0; i < nLen; i++)
			{
				typedValList.add(nList.item(i));
			}
		}
		else if(typedValue instanceof List)
		{
			List<Element> baseList = (List) typedValue;
			int baseListLength = baseList.size();
			for (int ii = 0; ii < baseListLength; ii++) {
				// The list is created lazily. An empty List therefore leaves typedValList null and
				// skips filtering, whereas resolvedTypedDimInformationAsList returns an empty list
				// for the same input.
				if (typedValList == null) {
					typedValList = new ArrayList<org.w3c.dom.Node>(baseList.size());
				}
				typedValList.add(baseList.get(ii));
			}
		}
		else if(typedValue instanceof Element)
		{
			typedValList = new ArrayList<org.w3c.dom.Node>(1);
			Element baseElem = (Element)typedValue;
			typedValList.add(baseElem);
		}
		
		if(typedValList != null)
		{
			InstanceAccessor accessor = base.getAccessor();
			setPrefixMap2DOM(accessor, node, base);
			try{
				baseElems = RNTableUtils.getElemWithContextList(baseElems, accessor.getContextsByTypedDimension(dimDecl, typedValList));
			} 
			catch(Exception e)
			{
				// on failure the elements are returned unfiltered
			}
		}
		return baseElems;
	}

	/**
	 * Single-element form. Returns false when the value type is not recognised or the lookup
	 * throws; the stack trace is printed.
	 */
	public static boolean resolvedTypedDim(UserElement baseElem,
			ElementDecl dimDecl, Object tdiMember, TLDefinitionNode node,
			Set<ElementDecl> tdiTarget, LayoutModelInformation info2) {
		if(tdiTarget.contains(dimDecl))
			tdiTarget.remove(dimDecl);
		List<org.w3c.dom.Node> typedValList = resolvedTypedDimInformationAsList(dimDecl, tdiMember, info2);
		if(typedValList != null)
		{
			InstanceAccessor accessor = info2.getAccessor();
			setPrefixMap2DOM(accessor, node, info2);
			try{
				return RNTableUtils.hasElemWithContextList(baseElem, accessor.getContextsByTypedDimension(dimDecl, typedValList));
			} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * A String gets a fragment in a new document holding one text node. A DocumentFragment is
	 * returned as the same object. List and Element inputs are deep-cloned. Any other type, or
	 * null, gives null.
	 */
	public static DocumentFragment resolvedTypedDimInformation(ElementDecl dimDecl,
			Object typedValue, LayoutModelInformation info2) {
		DocumentFragment typedValDoc = null;
		if(typedValue instanceof String)
		{
			Document dFragDoc = XMLUtils.newDocument();
			typedValDoc = dFragDoc.createDocumentFragment();
			Text textNode = dFragDoc.createTextNode((String)typedValue);
			typedValDoc.appendChild(textNode);
		}
		else if(typedValue instanceof DocumentFragment) 
		{
			typedValDoc = (DocumentFragment) typedValue;
		}
		else if(typedValue instanceof List)
		{
			List<Element> baseList = (List) typedValue;
			int baseListLength = baseList.size();
			Document typedOwner = null;
			for (int ii = 0; ii < baseListLength; ii++) {
				Element baseElem = baseList.get(ii);
				// Every clone goes into a fragment owned by the first element's document. DOM
				// rejects appending a node from another document, so all list elements must share
				// that owner.
				if(ii == 0)
				{
					typedOwner = baseElem.getOwnerDocument();	
					typedValDoc = typedOwner.createDocumentFragment();
				}
				// The clone is required because appendChild moves a node out of its current
				// parent. Appending the original would strip it from the caller's document.
				typedValDoc.appendChild(baseElem.cloneNode(true));
			}
			// An empty List leaves both variables null and gets an empty fragment in a fresh
			// document, so a List input never yields null.
			if(typedOwner == null && typedValDoc == null)
			{
				Document dFragDoc = XMLUtils.newDocument();
				typedValDoc = dFragDoc.createDocumentFragment();
			}
		}
		else if(typedValue instanceof Element)
		{
			Document dFragDoc = null;
			Element baseElem = (Element)typedValue;
			dFragDoc = baseElem.getOwnerDocument();
			typedValDoc = dFragDoc.createDocumentFragment();
			typedValDoc.appendChild(baseElem.cloneNode(true));
		}
		
		return typedValDoc;
	}
	
	/**
	 * Unlike resolvedTypedDimInformation, nothing is cloned: the list holds the caller's own
	 * nodes. An empty List gives an empty list, and an unknown type gives null.
	 */
	public static List<org.w3c.dom.Node> resolvedTypedDimInformationAsList(ElementDecl dimDecl,
			Object typedValue, LayoutModelInformation info2) {
		List<org.w3c.dom.Node> typedValList = null;
		if(typedValue instanceof String)
		{
			Document dFragDoc = XMLUtils.newDocument();
			typedValList = new ArrayList<org.w3c.dom.Node>(1);
			Text textNode = dFragDoc.createTextNode((String)typedValue);
			typedValList.add(textNode);
		}
		else if(typedValue instanceof DocumentFragment)
		{
			DocumentFragment fragment = (DocumentFragment) typedValue;
			NodeList nList = fragment.getChildNodes();
			typedValList = new ArrayList<org.w3c.dom.Node>(nList.getLength());
			int nLen = nList.getLength();
			for(int i = 0; i < nLen; i++)
			{
				typedValList.add(nList.item(i));
			}
		}
		else if(typedValue instanceof List)
		{
			List<Element> baseList = (List) typedValue;
			typedValList = new ArrayList<org.w3c.dom.Node>(baseList.size());
			int baseListLength = baseList.size();
			for (int ii = 0; ii < baseListLength; ii++) {	
				typedValList.add(baseList.get(ii));
			}
		}
		else if(typedValue instanceof Element)
		{
			typedValList = new ArrayList<org.w3c.dom.Node>(1);
			Element valueElem = (Element)typedValue;
			typedValList.add(valueElem);
		}
		
		return  typedValList;
	}
	
	/**
	 * A cached aspect without an element stands for any value and is matched against the combined
	 * context lists. Otherwise that single element is compared.
	 */
	public static boolean resolvedTypedDim(int dimDeclIndex, UserElement baseElem, AspectTypedDimension resolveTimeAspectInfo,
			TLDefinitionNode dnode, LayoutModelTableInformation ltDefTable, LayoutModelInformation lmInfo, Object[] dimDecl) {
		ElementDecl dimDeclValue = resolveTimeAspectInfo.getTypedDimensionItemDecl();
		Element valueByList = resolveTimeAspectInfo.getElement();
		if(valueByList == null)
		{
			DimensionalInstance dimInst = lmInfo.getDimIns();
			DimensionalContextList ctxList = dimInst.getDimensionalContexts(dimDeclValue);
			DimensionalContextList allCtxList = dimInst.getDimensionalContexts();
			allCtxList = getList(allCtxList, ctxList);
			if(allCtxList != null && allCtxList.size() > 0)
			{
				return RNTableUtils.getElemWithContextList(baseElem, (DimensionalContextListImpl)allCtxList, true);
			}
			return false;
		}
		InstanceAccessor accessor = lmInfo.getAccessor();
		setPrefixMap2DOM(accessor, dnode, lmInfo);
		List<org.w3c.dom.Node> typedValList = new ArrayList<org.w3c.dom.Node>(1);
		typedValList.add(valueByList);
		return RNTableUtils.hasElemWithContextList(baseElem, accessor.getContextsByTypedDimension(dimDeclValue, typedValList));
	}
	
	/**
	 * Passes index -1 and a null refInfo, so the dimension is always looked up by QName.
	 */
	public static boolean resolvedTypedDim(UserElement baseElem, FLAspectTypedDimension aspect,
		TLDefinitionNode node, TLTable table, LayoutModelTableInformation info1, LayoutModelInformation info2 ) {
		return resolvedTypedDim(-1, baseElem, aspect, node, table, info1, info2, null);
	}
	
	public static boolean resolvedTypedDim(int dimDeclIndex, UserElement baseElem, FLAspectTypedDimension aspect,
		TLDefinitionNode node, TLTable table, LayoutModelTableInformation info1, LayoutModelInformation info2, Object[] refInfo) {
		DimensionalInstance dimInst = info2.getDimIns();
		FLTypedDimensionRule rule = aspect.getDimensionRule();
		// When refInfo is given, it must hold an ElementDecl at dimDeclIndex. A null entry falls
		// back to the QName lookup.
		ElementDecl dimDecl = (refInfo != null) ? (ElementDecl) refInfo[dimDeclIndex] : null;
		if(dimDecl == null)
		{
			TaxonomySet taxSet = dimInst.getDimensionalTaxonomy().getTaxonomySet();
			QName dimQname = aspect.getDimension();
			dimDecl = TableUtils.resolvedElementDecl(taxSet, dimQname.getNamespaceURI(), dimQname.getLocalName());
		}
		// Type 1 with an empty value, or type 0 whose XPath yields null, returns false rather than
		// matching all.
		if((rule != null) && (rule.getDimensionRuleType() != FLTypedDimensionRule.DIMENSION_RULE_TYPE_OMIT) )	{
			//rule パターン 1: 引数あり
			if(rule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_VALUE)
			{
				DocumentFragment tdiValue = ((FLTypedDimensionRuleValue)rule).getChildElements();
				//値があるときのみ
				if(tdiValue.getFirstChild() != null)
				{
					InstanceAccessor accessor = info2.getAccessor();
					setPrefixMap2DOM(accessor, node, info2);
					return RNTableUtils.hasElemWithContextList(baseElem, accessor.getContextsByTypedDimension(dimDecl, tdiValue));
				}
			}
			//rule パターン 2: xpath
			else if(rule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_XPATH)
			{
				FLTypedDimensionRuleXpath xpathRule = (FLTypedDimensionRuleXpath) rule;
				DocumentFragment compVal = RNEditableTableUtils.resolveDocumentFragment(table, xpathRule.getValue(), node, "DocumentFragment", info1, info2);
				if(compVal != null)
				{
					InstanceAccessor accessor = info2.getAccessor();
					setPrefixMap2DOM(accessor, node, info2);
					return RNTableUtils.hasElemWithContextList(baseElem, accessor.getContextsByTypedDimension(dimDecl, compVal));
				}
			}
		}
		//条件がない、または any のときは all にあたる
		else
		{
			DimensionalContextList ctxList = dimInst.getDimensionalContexts(dimDecl);
			DimensionalContextList allCtxList = dimInst.getDimensionalContexts();
			allCtxList = getList(allCtxList, ctxList);
			if(allCtxList != null && allCtxList.size() > 0)
			{
				return RNTableUtils.getElemWithContextList(baseElem, (DimensionalContextListImpl)allCtxList, true);
			}
		}
		return false;
	}
	
	/**
	 * A missing rule or type 2 gives an info with no value. Type 1 uses the rule's fragment and
	 * type 0 the XPath result, which may be null. An unresolved dimension or unknown type returns
	 * null.
	 */
	public static AspectTypedDimension resolvedTypedDimensionAspectInformation(FLAspectTypedDimension aspect,
			TLRuleNode contextNode, TLTable table, LayoutModelTableInformation info1, LayoutModelInformation info2) {
		DimensionalInstance dimInst = info2.getDimIns();
		FLTypedDimensionRule rule = aspect.getDimensionRule();
		TaxonomySet taxSet = dimInst.getDimensionalTaxonomy().getTaxonomySet();
		QName dimQname = aspect.getDimension();
		ElementDecl dimDecl = TableUtils.resolvedElementDecl(taxSet, dimQname.getNamespaceURI(), dimQname.getLocalName());
		if(dimDecl == null) return null;
		//rule が存在しない場合、または any のときは all にあたる
		if((rule == null) || (rule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_OMIT) ) {
			return createTypedDimensionInfo(dimDecl, null, info2);
		}
		if(rule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_VALUE)
		{
			DocumentFragment tdiValue = ((FLTypedDimensionRuleValue)rule).getChildElements();
			return createTypedDimensionInfo(dimDecl, tdiValue, info2);
		} else if (rule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_XPATH) {
			FLTypedDimensionRuleXpath xpathRule = (FLTypedDimensionRuleXpath) rule;
			DocumentFragment compVal = RNEditableTableUtils.resolveDocumentFragment(table, xpathRule.getValue()
					, contextNode, "DocumentFragment", info1, info2);
			return createTypedDimensionInfo(dimDecl, compVal, info2);
		}
		return null;
	}

    /**
     * list内のDimensionalContextからexclusionListにあるものを排除する
     * @param list list
     * @param exclusionList exclusionList
     * @return 排除後のリスト
     */
    private static DimensionalContextList getList(DimensionalContextList list, DimensionalContextList exclusionList){
        DimensionalContextListImpl returnValue = new DimensionalContextListImpl();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DimensionalContext context = list.get(i);
            boolean e = false;
            int esiz = exclusionList.size();
            for (int j = 0; j < esiz; j++) {
                // Contexts are compared by identity, not equality, so an equal but distinct
                // context object is kept. The order of list is preserved, and an empty
                // exclusionList returns every context.
                if(context == exclusionList.get(j)){
                    e = true;
                }
            }
            if(!e){
                returnValue.add(context);
            }
        }
        return returnValue;
    }

    /**
     * Typed dimensionのdimension等の情報を解決します。
     * @param aspect Aspectの値
     * @param node 対象node
     * @param table 対象のTable
     * @param headerCell セルの情報
     * @param headerType ヘッダ領域の情報
     * @param information 検証メッセージ出力結果格納
     * @param layoutModelInst インスタンス情報
     * @return 解決したAspect情報。解決できない場合はnull
     */
    public static AspectInformation resolvedTypedDimInformation(FLAspectTypedDimension aspect,
                                                         TLDefinitionNode node, TLTable table,
                                                         HeaderCell headerCell, HeaderType headerType,
                                                         LayoutModelTableInformation information, LayoutModelInformation layoutModelInst){
        DimensionalInstance dimInst = layoutModelInst.getDimIns();
        DimensionalTaxonomy dimTxnmy = dimInst.getDimensionalTaxonomy();
        TaxonomySet txmSet = dimTxnmy.getTaxonomySet();
        QName dimensionQ = aspect.getDimension();
        FLTypedDimensionRule type = aspect.getDimensionRule();
        AspectInformation ret = null;
        ElementDecl dim = TableUtils.resolvedElementDecl(txmSet, dimensionQ.getNamespaceURI(), dimensionQ.getLocalName());
        // The result is null when the dimension QName does not resolve or is not a typed
        // dimension.
        if(dim != null){
            TypedDimensionItem typedItem = dimTxnmy.getDimensionItemSet().getTypedDimensionItem(dim);
            if(typedItem != null){
                ElementDecl domainDecl = typedItem.getDomainElementDecl();
                // A null rule or rule type 2 yields an aspect with no typed member, carrying only
                // the dimension and its domain. Type 1 takes the literal value, and type 0
                // evaluates an XPath expression.
                if(type != null && type.getDimensionRuleType() != FLTypedDimensionRule.DIMENSION_RULE_TYPE_OMIT){
                    if(type.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_VALUE){
                        FLTypedDimensionRuleValue dimRuleValue = (FLTypedDimensionRuleValue)type;
                        org.w3c.dom.Element typedMember = getTypedElement(dimRuleValue.getChildElements());
                        ret = new AspectTypedDimensionImpl(typedMember, dim, domainDecl, headerCell, headerType);
                    }else if(type.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_XPATH){
                        FLTypedDimensionRuleXpath dimRuleXpath = (FLTypedDimensionRuleXpath)type;
                        DocumentFragment df = RNEditableTableUtils.resolveDocumentFragment(table, dimRuleXpath.getValue(), node, "DocumentFragment", information, layoutModelInst);
                        // If the XPath gives no fragment, ret stays null even though the dimension
                        // resolved.
                        if(df != null){
                            org.w3c.dom.Element typedMember = getTypedElement(df);
                            ret = new AspectTypedDimensionImpl(typedMember, dim, domainDecl, headerCell, headerType);
                        }
                    }
                }else{
                    ret = new AspectTypedDimensionImpl(null, dim, domainDecl, headerCell, headerType);
                }
            }
        }
        return ret;
    }
    
    /**
     * Only the first element child is taken, so text and comment nodes are skipped. The result is
     * null for a null fragment or one without an element.
     */
    private static org.w3c.dom.Element getTypedElement(DocumentFragment df){
        org.w3c.dom.Element typedMember = null;
        if(df != null){
            NodeList nl = df.getChildNodes();
            int len = nl.getLength();
            for (int i = 0; i < len; i++) {
                org.w3c.dom.Node cn = nl.item(i);
                if(cn.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE){
                	typedMember = (org.w3c.dom.Element)cn;
                    break;
                }
            }
        }
        return typedMember;
    }

    /**
     * This works the same as the fragment overload: the first element node in the list, or null.
     */
    private static org.w3c.dom.Element getTypedElement(List<org.w3c.dom.Node> list){
        org.w3c.dom.Element typedMember = null;
        if(list != null){
        	int len = list.size();
            for (int i = 0; i < len; i++) {
                org.w3c.dom.Node cn = list.get(i);
                if(cn.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE){
                	typedMember = (org.w3c.dom.Element)cn;
                    break;
                }
            }
        }
        return typedMember;
    }
    
    /**
     * Typed Dimensionを解決してそのTyped Dimensionの値を取得します。
     * @param aspect Aspectの値
     * @param node 対象node
     * @param table 対象のTable
     * @param information 検証メッセージ出力結果格納
     * @param layoutModelInst インスタンス情報
     * @return Typed Dimensionの値。解決できない場合はnull
     */
    
    public static DocumentFragment resolvedTypedDim(FLAspectTypedDimension aspect, TLDefinitionNode node, TLTable table
    		, LayoutModelTableInformation information, LayoutModelInformation layoutModelInst){
        // The rule must be non-null here. Any type other than 1 (value) or 0 (XPath) returns null.
        FLTypedDimensionRule rule = aspect.getDimensionRule();
        if(rule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_VALUE){
            FLTypedDimensionRuleValue valueRule = (FLTypedDimensionRuleValue)rule;
            return valueRule.getChildElements();
        }else if(rule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_XPATH){
            FLTypedDimensionRuleXpath xpathRule = (FLTypedDimensionRuleXpath)rule;
            return RNEditableTableUtils.resolveDocumentFragment(table, xpathRule.getValue(), node, "DocumentFragment", information, layoutModelInst);
        }
        return null;
    }

    /**
     * The segment is checked before the scenario. On a segment match the loop continues so that
     * the context is added only once. An XPathException while locating either part counts as that
     * part being absent.
     */
    public static DimensionalContextList getContextNodes(DimensionalInstance dimInst, List<Node> typedMember
            , ExprContext ctx, XPath2DataModelManager dataModelMgr){
        DimensionalContextListImpl ret = new DimensionalContextListImpl();
        DimensionalContextList cntlist = dimInst.getDimensionalContexts();
        int size = cntlist.size();
        for (int i = 0; i < size; i++) {
            DimensionalContext cnt = cntlist.get(i);
            Node sNode = dataModelMgr.getXPath2DataModel(cnt.getContext());
            Node segment = null;
            try {
                segment = XPath2Utils.getSegmentNode(sNode);
            } catch (XPathException e) {
                ; // ignoring
            }
            // The continue keeps a context whose segment and scenario both match from being added
            // twice.
            if(segment != null && RNTableUtils.isTypedContains(segment, typedMember, ctx)){
                ret.add(cnt);
                continue;
            }
            Node scenario = null;
            try {
                scenario = XPath2Utils.getScenarioNode(sNode);
            } catch (XPathException e) {
                ; // ignoring
            }
            if(scenario != null && RNTableUtils.isTypedContains(scenario, typedMember, ctx)){
                ret.add(cnt);
            }

        }
        return ret;
    }

    /**
     * Children are matched only by the local name "typedMember", whatever their namespace. All of
     * the children of each one are compared against typedMember, and the first match returns true.
     */
    public static boolean isTypedContains(Node dom, List<Node> typedMember, ExprContext ctx){
        SafeItemIterator children = dom.getChildren();
        Node cnode = null;
        while((cnode = (Node)children.next()) != null){
            if(cnode.getName().getLocalPart().equals("typedMember")){
                SafeItemIterator typedChildren = cnode.getChildren();
                Node tcnode = null;
                List<Node> ls = new ArrayList<Node>();
                while((tcnode = (Node)typedChildren.next()) != null){
                    ls.add(tcnode);
                }
                if(isEquals(typedMember, ls, ctx)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Nodes are compared pairwise by position, so the order of the typed children matters. A pair
     * whose comparison throws XPathException is not counted as a mismatch. Two empty lists are
     * equal.
     */
    public static boolean isEquals(List<Node> list1, List<Node> list2, ExprContext ctx){
        if(list1 == null || list2 == null){
            return false;
        }
        if(list1.size() != list2.size()){
            return false;
        }
        int len = list1.size();
        for (int i = 0; i < len; i++) {
            try {
                if(! XBRLFunctionUtils.isNodesCorrespond(list1.get(i), list2.get(i), ctx)){
                    return false;
                }
            } catch (XPathException e) {
            	; // ignoring
            }
        }
        return true;
    }

    public static UserElement[] resolvedUnit(DimensionalInstance dimInst, UserElement[] cntObject, FLAspectUnit aspect
            , TLDefinitionNode node, TLTable table
            , LayoutModelTableInformation information, LayoutModelInformation layoutModelInst){
        FLUnitRuleList multiList = aspect.getMultiplyByList();
        FLUnitRuleList divList = aspect.getDivideByList();
        List<QName> multiQ = createMeasureList(node, multiList, table, information, layoutModelInst);
        List<QName> divQ = createMeasureList(node, divList, table, information, layoutModelInst);
        List<UserElement> list = new ArrayList<UserElement>();
        for (UserElement obj : cntObject) {
            if(hasUnit(obj, multiQ, divQ, layoutModelInst)){
                list.add(obj);
            }
        }
        return list.toArray(new UserElement[0]);
    }

    public static UserElement[] resolvedUnit(DimensionalInstance dimInst, UserElement[] cntObject, Unit compareValue, LayoutModelInformation layoutModelInst){
        List<UserElement> list = new ArrayList<UserElement>();
        for (UserElement obj : cntObject) {
            // Only numeric items (element type 2) have a unit, so any other item is dropped. The
            // order of cntObject is preserved.
            if(obj.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM &&
                    ((NumericItem)obj).getUnit().s_equals(compareValue)){
                list.add(obj);
            }
        }
        return list.toArray(new UserElement[0]);
    }

    public static boolean resolvedUnit(DimensionalInstance dimInst, UserElement obj, Unit compareValue, LayoutModelInformation layoutModelInst){
        if(obj.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM &&
                ((NumericItem)obj).getUnit().s_equals(compareValue)){
            return true;
        }
        return false;
    }

    /**
     * Only items of element type 2 are treated as numeric and have a unit. Unit type 1 is compared
     * as a multiply unit against multiListQ alone, and divListQ is not consulted. Any other unit
     * type is cast to Divide and needs both the numerator and the denominator to match.
     */
    public static boolean hasUnit(UserElement obj, List<QName> multiListQ, List<QName> divListQ, LayoutModelInformation layoutModelInst){
        if(obj != null && obj.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM){
            Unit unit = ((NumericItem)obj).getUnit();
            if(unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY){
                Multiply multi = (Multiply)unit;
                if(compareMeasure(multiListQ, multi.getMeasures())){
                    return true;
                }
            }else{
                Divide div = (Divide)unit;
                MeasureList up = div.getNumeratorMeasures();
                MeasureList down = div.getDenominatorMeasures();
                if(compareMeasure(multiListQ, up) && compareMeasure(divListQ, down)){
                    return true;
                }
            }
        }
        return false;
    }

    public static UnitList resolvedUnit(UnitList unit, FLAspectUnit aspect, TLDefinitionNode node, TLTable table, 
    		LayoutModelTableInformation information, LayoutModelInformation layoutModelInst){
        FLUnitRuleList multiList = aspect.getMultiplyByList();
        FLUnitRuleList divList = aspect.getDivideByList();
        List<QName> multiQ = createMeasureList(node, multiList, table, information, layoutModelInst);
        List<QName> divQ = createMeasureList(node, divList, table, information, layoutModelInst);
        UnitListImpl unitList =  new UnitListImpl();
        int len = unit.size();
        for (int i = 0; i < len; i++) {
            Unit unitObj = unit.get(i);
            // This uses the same rule as hasUnit: type 1 compares only the multiply list, and the
            // other types compare numerator and denominator separately.
            if(unitObj.getUnitType() == Unit.UNIT_TYPE_MULTIPLY){
                Multiply multi = (Multiply)unitObj;
                if(compareMeasure(multiQ, multi.getMeasures())){
                    unitList.add(unitObj);
                }
            }else{
                Divide div = (Divide)unitObj;
                MeasureList up = div.getNumeratorMeasures();
                MeasureList down = div.getDenominatorMeasures();
                if(compareMeasure(multiQ, up) && compareMeasure(divQ, down)){
                    unitList.add(unitObj);
                }
            }
        }
        return unitList;
    }

    /**
     * This returns the first unit in the list that is structurally equal to compareValue, or null
     * if there is none.
     */
    public static Unit resolvedUnit(UnitList unit, Unit compareValue, TLDefinitionNode node, TLTable table, LayoutModelInformation layoutModelInst){
        int len = unit.size();
        for (int i = 0; i < len; i++) {
            Unit unitObj = unit.get(i);
            if(unitObj.s_equals(compareValue)){
                return unitObj;
            }
        }
        return null;
    }



    /**
     * A null or empty rule list gives an empty list. Measures that do not resolve to a QName are
     * dropped, so the result can be shorter than the rule list, which changes the size check in
     * compareMeasure.
     */
    public static List<QName> createMeasureList(TLDefinitionNode node, FLUnitRuleList aspectList, TLTable table, LayoutModelTableInformation information, LayoutModelInformation layoutModelInst){
        List<QName> list = new ArrayList<QName>();
        if(aspectList != null && aspectList.size() != 0){
            int len = aspectList.size();
            for (int i = 0; i < len; i++) {
                QName q = RNEditableTableUtils.resolveQName(table, aspectList.get(i).getMeasure(), node, information, layoutModelInst);
                if(q != null){
                    list.add(q);
                }
            }
        }
        return list;
    }

    /**
     * Null names are skipped, so the result can be shorter than qname.
     */
    public static List<Measure> createMeasureList(Instance inst, List<QName> qname, TLTable table, LayoutModelInformation layoutModelInst){
        List<Measure> list = new ArrayList<Measure>();
        int len = qname.size();
        for (int i = 0; i < len; i++) {
            QName q = qname.get(i);
            if(q != null){
                list.add(inst.createMeasure(q.getNamespaceURI(), q.getLocalName()));
            }
        }
        return list;
    }

    /**
     * The sizes must match, and then each reference name only has to occur somewhere in target.
     * Order is ignored, so [a, b] matches measures [b, a]. Names are looked up independently, so
     * repeated names each match one measure. A null entry always fails.
     */
    public static boolean compareMeasure(List<QName> ref, MeasureList target){
        if(ref.size() != target.size()){
            return false;
        }
        int len = ref.size();
        for (int i = 0; i < len; i++) {
            QName q = ref.get(i);
            if(q != null){
                if(!compareMeasure(q, target)){
                    return false;
                }
            }else{
                return false;
            }
        }
        return true;
    }

    // true if one of the measures in target has the same name as ref
    private static boolean compareMeasure(QName ref, MeasureList target){
        int len = target.size();
        for (int i = 0; i < len; i++) {
            Measure child = target.get(i);
            String l = ref.getLocalName();
            String n = ref.getNamespaceURI();
            String childL = child.getLocalName();
            String childN = child.getNamespaceURI();

            // Both the local name and the namespace have to be equal. A prefix plays no part.
            if(l.equals(childL) && n.equals(childN)){
                return true;
            }
        }
        return false;
    }

    public static boolean contains(AtomicQNameValue qname, MeasureList mlist){
        int len = mlist.size();
        for (int i = 0; i < len; i++) {
            Measure measure = mlist.get(i);
            String l = qname.getLocalPart();
            String n = qname.getNamespace();
            String childL = measure.getLocalName();
            String childN = measure.getNamespaceURI();
            // This is the same name test as compareMeasure, for an XPath QName value.
            if(l.equals(childL) && n.equals(childN)){
                return true;
            }
        }
        return false;
    }

    public static UserElement[] resolvedPeriod(DimensionalInstance dimInst, UserElement[] cntObject, FLAspectPeriod aspect
            , TLDefinitionNode node, TLTable table
            , LayoutModelTableInformation information, LayoutModelInformation layoutModelInst){
        FLPeriodRule rule = aspect.getPeriodRule();
        // For period rules, 1 means forever and 2 means instant, and any other value is cast to a
        // duration rule.
        if(rule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_FOREVER){
            return resolvedPeriodForever(dimInst, cntObject, layoutModelInst);
        }else if(rule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_INSTANT){
            FLPeriodRuleInstant target = (FLPeriodRuleInstant)rule;
            String instant = resolvedPeriodInstantValue(dimInst, target, node, table, information, layoutModelInst);
            return resolvedPeriodInstantAspect(dimInst, cntObject, instant);
        }else{
            return resolvedPeriodDuration(dimInst, cntObject, (FLPeriodRuleDuration)rule, node, table, information, layoutModelInst);
        }
    }

    /**
     * These period-type codes differ from the rule codes used above: here 2 is forever, 1 is
     * instant, and any other value is treated as a duration.
     */
    public static UserElement[] resolvedPeriod(DimensionalInstance dimInst, UserElement[] cntObject, Period period, LayoutModelInformation layoutModelInst){
          if(period.getPeriodType() == Period.PERIOD_TYPE_FOREVER){
              return resolvedPeriodForever(dimInst, cntObject, layoutModelInst);
          }else if(period.getPeriodType() == Period.PERIOD_TYPE_INSTANT){
              Instant inst = (Instant)period;
              return resolvedPeriodInstantAspect(dimInst, cntObject, inst.getDate());
          }else{
              return resolvedPeriodDuration(dimInst, cntObject, (Duration)period, layoutModelInst);
          }
    }

    /**
     * This uses the same Period codes as the array overload (2 forever, 1 instant), not the rule
     * codes.
     */
    public static boolean resolvedPeriod(DimensionalInstance dimInst, UserElement obj, Period aspect, LayoutModelInformation layoutModelInst){
        if(aspect.getPeriodType() == Period.PERIOD_TYPE_FOREVER){
            return hasPeriodForever(obj);
        }else if(aspect.getPeriodType() == Period.PERIOD_TYPE_INSTANT){
            return hasPeriodInstantAspect(dimInst, obj, (Instant)aspect);
        }else{
            return resolvedPeriodDuration(dimInst, obj, (Duration)aspect, layoutModelInst);
        }
    }

    public static boolean resolvedPeriod(DimensionalInstance dimInst, UserElement obj, FLAspectPeriod aspect
            , TLDefinitionNode node, TLTable table
            , LayoutModelTableInformation information, LayoutModelInformation llayoutModelInst){
        // Passing a null detailInformation means the resolved instant is neither cached nor
        // reused, so each call evaluates the rule again.
        return resolvedPeriod(dimInst, obj, aspect, node, table, null, information, llayoutModelInst);
    }

    public static boolean resolvedPeriod(DimensionalInstance dimInst, UserElement obj, FLAspectPeriod aspect
            , TLDefinitionNode node, TLTable table
            , AspectDetailInformation detailInformation
            , LayoutModelTableInformation information
            , LayoutModelInformation layoutModelInst){
        FLPeriodRule rule = aspect.getPeriodRule();
        if(rule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_FOREVER){
            return hasPeriodForever(obj);
        }else if(rule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_INSTANT){
            FLPeriodRuleInstant target = (FLPeriodRuleInstant)rule;
            Instant inst = null;
            // A resolved detailInformation acts as a per-cell cache, so the instant is not
            // recomputed for every item.
            if(detailInformation != null && detailInformation.isResolved()){

                AspectInformation aspectInfo = detailInformation.getResolvedAspect();
                if(aspectInfo != null && aspectInfo.getType().equals(AspectType.PERIOD_INSTANT)){
                    AspectPeriodInstant aspectInst = (AspectPeriodInstant)aspectInfo;
                    inst = aspectInst.getInstant();
                }
            }
            // The instant expression is evaluated only when there is no cache or it is not
            // resolved yet. If the cache is resolved but holds a non-instant aspect, inst stays
            // null and is passed on as it is.
            if((detailInformation == null || (detailInformation != null && !detailInformation.isResolved())) && inst == null){
                String instant = resolvedPeriodInstantValue(dimInst, target, node, table, information, layoutModelInst);
                HeaderCellImpl headerCell = null;
                HeaderType headerType = null;
                if(detailInformation != null){
                    headerCell = (HeaderCellImpl)detailInformation.getHeaderCell();
                    headerType = getHeaderType(headerCell, table);
                }
                try {
                    inst = dimInst.getInstance().createInstant(instant);
                    if(detailInformation != null){
                        detailInformation.setResolvedAspect(new AspectPeriodInstantImpl(inst, headerCell, headerType));
                    }
                } catch (XBRLDataException e) {
                    TableExceptionUtils.createErrorInvalidAspectValue(node, "xsd:date or xsd:dateTime", instant, e, layoutModelInst);
                    if(detailInformation != null){
                        detailInformation.setResolvedAspect(new AspectPeriodInstantImpl(null, headerCell, headerType));
                    }
                    return false;
                }
            }
            return hasPeriodInstantAspect(dimInst, obj, inst);
        }else{
            return resolvedPeriodDuration(dimInst, obj, (FLPeriodRuleDuration)rule, node, table, detailInformation, information, layoutModelInst);
        }
    }

    public static HeaderType getHeaderType(AspectDetailInformation detailInfo, TLTable table){
        return getHeaderType(detailInfo.getAxis(), table);
    }

    public static HeaderType getHeaderType(HeaderCell cell, TLTable table){
        // The cell must be a HeaderCellImpl, because the breakdown is read from the
        // implementation.
        HeaderCellImpl cellImpl = (HeaderCellImpl)cell;
        return getHeaderType(cellImpl.getBreakdown(), table);
    }

    public static HeaderType getHeaderType(TLDefinitionNode node, TLTable table){
        // The owner axis is used when it exists, and the method recurses until it reaches a node
        // without one. Otherwise the header type is taken from the parents linked by the
        // breakdown-tree arcrole.
        TLDefinitionNode axis = node.getOwnerAxis();
        if(axis != null){
            return getHeaderType(axis, table);
        }else{
            return getHeaderType(node.getParentsLinkModels(null, null, "http://xbrl.org/arcrole/2014/breakdown-tree", false), table);
        }

    }

    /**
     * Get the header type by grouping header.
     * 
     * @param groupingHeaderLinkModelList The link model list of grouping header.
     * @param table Table definition.
     * @return HeaderType of the grouping header. x-axis->COLUMN, y-axis->ROW, otherwise->Z
     */
    public static HeaderType getHeaderType(GNLLinkModelList groupingHeaderLinkModelList, TLTable table){
        // The first breakdown tree link whose source breakdown has an axis in this table decides
        // the type. Links of other kinds are skipped, and null is returned when none qualifies.
        int count = groupingHeaderLinkModelList.size();
        for(int j = 0; j < count; j++){
            GNLLinkModel linkModel = groupingHeaderLinkModelList.get(j);
            if(linkModel instanceof TLBreakdownTreeLinkModel){
                GNLLinkObject sourceObject = linkModel.getSourceLinkObject();
                if(sourceObject != null){
                    // The source of a breakdown tree link is taken to be a breakdown.
                    HeaderType headerType = getHeaderType((TLBreakdown)sourceObject, table);
                    if(headerType != null){
                        return headerType;
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * Get the header type.
     * 
     * @param target Target breakdown.
     * @param table Table definition.
     * @return HeaderType of the header. x-axis->COLUMN, y-axis->ROW, otherwise->Z
     */
    public static HeaderType getHeaderType(TLBreakdown target, TLTable table){
        HeaderType headerType = null;
        // Null is returned when the breakdown is not linked into this table or when the link has
        // no axis.
        TLTableBreakdownLinkModel tableBreakdownLinkModel = (TLTableBreakdownLinkModel)target.getTableBreakdownLinkModel(table);
        if(tableBreakdownLinkModel != null){
            TLAxisType axisType = tableBreakdownLinkModel.getAxis();
            if(axisType != null){
                if(TLAxisType.X.equals(axisType)){
                    headerType = HeaderType.COLUMN;
                }
                else if(TLAxisType.Y.equals(axisType)){
                    headerType = HeaderType.ROW;
                }
                else{
                    // Any axis other than X and Y maps to Z.
                    headerType = HeaderType.Z;
                }
            }
        }
        return headerType;
    }

    /**
     * Get the period aspect information.
     * 
     * @param resolvedAspect Period aspect value.
     * @param target Target definition node.
     * @param table Table definition.
     * @param tableInformation Table information.
     * @param layoutModelInformation Layout model information.
     * @return Resolved aspect value. (InstantAspectInformation or ForeverAspectInformation or DurationAspectInformation)
     */
    public static AspectInformation resolvedPeriodInformation(FLAspectPeriod resolvedAspect, TLDefinitionNode target, TLTable table, LayoutModelTableInformation tableInformation, LayoutModelInformation layoutModelInformation){
        DimensionalInstance dimIns = layoutModelInformation.getDimIns();
        // The header cell and header type are passed as null.
        return resolvedPeriodInformation(dimIns, resolvedAspect, target, null, table, null, tableInformation, layoutModelInformation);
    }
    
    /**
     * Get the period aspect information.
     * 
     * @param dimIns Dimension instance.
     * @param resolvedAspect Period aspect value.
     * @param target Target definition node.
     * @param headerCell Current header cell.
     * @param table Table definition.
     * @param headerType Header type.
     * @param tableInformation Table information.
     * @param layoutModelInformation Layout model information.
     * @return Resolved aspect value. (InstantAspectInformation or ForeverAspectInformation or DurationAspectInformation)
     */
    public static AspectInformation resolvedPeriodInformation(DimensionalInstance dimIns, FLAspectPeriod resolvedAspect, TLDefinitionNode target, HeaderCell headerCell, TLTable table, HeaderType headerType, LayoutModelTableInformation tableInformation, LayoutModelInformation layoutModelInformation){
        AspectInformation aspectInformation = null;
        // A missing period rule yields null.
        FLPeriodRule rule = resolvedAspect.getPeriodRule();
        if(rule != null){
            // Rule type 1: forever, 2: instant, otherwise: duration
            if(rule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_FOREVER){
                aspectInformation = new AspectPeriodForeverImpl(dimIns.getInstance().createForever(), headerCell, headerType);
            }
            else if(rule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_INSTANT){                
                // The date is null when the instant rule has no value specified.
                String date = resolvedPeriodInstantValue(dimIns, (FLPeriodRuleInstant)rule, target, table, tableInformation, layoutModelInformation);                
                try {
                    Instant instant = dimIns.getInstance().createInstant(date);
                    aspectInformation = new AspectPeriodInstantImpl(instant, headerCell, headerType);
                } 
                catch (XBRLDataException e) {
                    //Internal error.
                    //A resolved aspect information can’t be obtained.
                    TableExceptionUtils.createErrorFailedAspectInformationCreation(table, e, "@id=\"" + target.getDefinitionLocatorId() + "\", date=\"" + date + "\"", layoutModelInformation);
                    // The failure is reported, and null is returned instead of a partial aspect.
                    return null;
                }
            }
            else{
                // Every rule type other than 1 and 2 is cast to a duration rule.
                aspectInformation = resolvedPeriodDurationInformation(dimIns, (FLPeriodRuleDuration)rule, target, headerCell, table,  headerType, tableInformation, layoutModelInformation);
            }
        }
        return aspectInformation;
    }
    
    /**
     * Filter the user elements by period aspect type for forever.
     * 
     * @param dimIns Dimension instance.
     * @param userElements User element array.
     * @param layoutModelInformation Layout model information.
     * @return User element array which is filtered by period aspect type for forever.
     */
    public static UserElement[] resolvedPeriodForever(DimensionalInstance dimIns, UserElement[] userElements, LayoutModelInformation layoutModelInformation){
        // Null entries and non-item elements are dropped. An empty input gives an empty array,
        // never null.
        List list = new ArrayList();
        int count = userElements.length;        
        for(int index = 0; index < count; index++){
            UserElement ue = userElements[index];
            if(hasPeriodForever(ue)){
                list.add(ue);
            }
        }
        
        return (UserElement[])list.toArray(new UserElement[]{});
    }
    
    /**
     * Check if the user element has period aspect with forever.
     * 
     * @param ue User element to check.
     * @return Return true if the user element has period forever.
     */
    public static boolean hasPeriodForever(UserElement ue){
        // Element type 3 or 2 are items; period type 2 is forever.
        if(ue != null && (ue.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM || ue.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM)){
            // The cast only happens for element types 3 and 2.
            com.belnonex.xml.xbrl.xwand.instance.Item it = (com.belnonex.xml.xbrl.xwand.instance.Item)ue;
            Context context = it.getContext();
            if(context.getPeriod().getPeriodType() == Period.PERIOD_TYPE_FOREVER){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Get the resolved string value for period aspect of the period rule of the formula model.
     * 
     * @param dimIns Dimension instance.
     * @param rule Period rule of the formula model.
     * @param target Target definition node.
     * @param table Table definition.
     * @param tableInformation Table information.
     * @param layoutModelInformation Layout model information.
     * @return Resolved string value for period aspect of the period rule of the formula model.
     */
    public static String resolvedPeriodInstantValue(DimensionalInstance dimIns, FLPeriodRuleInstant rule, TLDefinitionNode target, TLTable table, LayoutModelTableInformation tableInformation, LayoutModelInformation layoutModelInformation){
        String value = null;
        if(rule.isValueSpecified()){
            value = RNEditableTableUtils.resolveString(table, rule.getValue(), target, "xsd:date or xsd:dateTime", tableInformation, layoutModelInformation);
        }
        return value;
    }
        
    /**
     * Filter the user element by period aspect type for instant.
     * 
     * @param dimIns Dimension instance.
     * @param userElements User element array.
     * @param date Date value.
     * @return User element array which is filtered by period aspect type for instant.
     */
    public static UserElement[] resolvedPeriodInstantAspect(DimensionalInstance dimIns, UserElement[] userElements, String date){
        // A null date means no filtering: the input array itself is returned.
        if(date != null){
            List list = new ArrayList();
            int count = userElements.length;
            // The instant is built once and compared against every element.
            Instant instant = dimIns.getInstance().createInstant(date);
            for(int index = 0; index < count; index++){
                UserElement ue = userElements[index];
                if(hasPeriodInstantAspect(dimIns, ue, instant)){
                    list.add(ue);
                }
            }
            
            return (UserElement[])list.toArray(new UserElement[]{});
        }
        
        return userElements;
    }
    
    /**
     * Check if the user element has period aspect with the instant date time.
     * 
     * @param dimIns Dimension instance.
     * @param ue User element to check.
     * @param instant Instant.
     * @return Return true if the user element has period aspect with the instant date time.
     */
    public static boolean hasPeriodInstantAspect(DimensionalInstance dimIns, UserElement ue, Instant instant){
        if(instant != null && ue != null){
            short elementType = ue.getElementType();
            // Element type 3 or 2 are items; period type 1 is instant.
            if(elementType == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM || elementType == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM){
                com.belnonex.xml.xbrl.xwand.instance.Item item = (com.belnonex.xml.xbrl.xwand.instance.Item)ue;
                Period period = item.getContext().getPeriod();
                if(period.getPeriodType() == Period.PERIOD_TYPE_INSTANT){
                    // Instant matching uses s_equals on the period; periods that are not instants
                    // never match.
                    if(period.s_equals(instant)){
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Get the result information of the xpath.
     *
     * @param layoutModelInformation Layout model information.
     * @param xpathValue XPath value.
     * @param expectedTypes Types which can be taken by the xpath parameter.
     * @param typeChecked True if the types of the result items are to be checked.
     * @param tableDefinition Table definition.
     * @param acceptsMulti True if multi value is acceptable.
     * @param evaluateWhenDimensionIsAbsent True if evaluate when dimension is absent.
     * @param target Target resource for the evaluation. 
     * @param tableInformation Table information.
     * @return Resolved XPath result information.
     */
    public static XPathResultInfo getXPathResult(LayoutModelInformation layoutModelInformation, String xpathValue, int[] expectedTypes, boolean typeChecked, TLTable tableDefinition, boolean acceptsMulti, boolean evaluateWhenDimensionIsAbsent, GNLResource target, LayoutModelTableInformation tableInformation){
        DimensionalInstance dimIns = layoutModelInformation.getDimIns();
        XPathResultInfo result = null;
        XPathParameterInfo infoTable = null;

        //Get the resolved XPath information.
        if(tableInformation != null){
            // Resolved information is looked up at table level when table information is present,
            // otherwise at layout level. Only a successful result is reused; a failed one falls
            // through to the expression caches.
            infoTable = tableInformation.getResultInfo(xpathValue, target);
        }
        else{
            infoTable = layoutModelInformation.getResultInfo(xpathValue, target);
        }
        //If there is resolved XPath information which is succeed, return it.
        if(infoTable != null){
            result = infoTable.getResult();
            if(result != null && result.isSuccess()){
                // Marks the returned result as one that came from a cache rather than from a fresh
                // evaluation.
                result.setCash(true);
                return result;
            }
        }
        
	    int index = -1;
	    // The expression cache lookup follows the same choice: table level when table information
	    // is present, otherwise layout level.
	    if(tableInformation != null){
		    //Reuse the cached result of the same XPath.
		    index = tableInformation.hasExprResult(xpathValue, dimIns.getInstance(), target);
		    if(index >= 0){
		        //There is already same XPath result.
		        //return the same result.
		        result = tableInformation.getExprResultInfo(xpathValue, dimIns.getInstance(), target);
		        result.setCash(true);
		        return result;
		    }
	    }
	    else{
	        //Reuse the cached result of the same XPath.
	        index = layoutModelInformation.hasExprResult(xpathValue, dimIns.getInstance(), target);
	        if(index >= 0){
	            //There is already same XPath result.
	            //return the same result.
	            result = layoutModelInformation.getExprResultInfo(xpathValue, dimIns.getInstance(), target);
	            result.setCash(true);
	            return result;
	        }
	    }
        	        
        // The layout-level cache is consulted even when table information is present, so a result
        // stored at layout level is reused by every table.
        index = layoutModelInformation.hasExprResult(xpathValue, dimIns.getInstance(), target);
        if(index >= 0){
        	//There is already same XPath result.
        	//return the same result.
        	result = layoutModelInformation.getExprResultInfo(xpathValue, dimIns.getInstance(), target);
        	result.setCash(true);
        	return result;
        }
	    
        // Evaluated only when no cache holds a result for this expression, instance and target.
        result = RNTableUtils.resolveXpath(dimIns.getInstance(), xpathValue, target, null, evaluateWhenDimensionIsAbsent, tableDefinition, tableInformation, layoutModelInformation);
        if(result != null){
            //Add result information for caching to avoid duplicating evaluation.
            if(result.hasParameter() && tableInformation != null){
                tableInformation.addExprInfo(xpathValue, dimIns.getInstance(), target, result);
            }
            else{
                layoutModelInformation.addExprInfo(xpathValue, dimIns.getInstance(), target, result);
            }
            // Count and type errors are reported through the error handler, but the result is
            // still returned to the caller.
            if(result.isSuccess()){
                //Check the number of result items.
                Item result_array[] = result.getItemArray();
                int result_count = result_array.length; 
                // An empty sequence is reported here, and the type loop below then does nothing.
                if(result_count == 0){                            
                    //ERROR
                    //The XPath result is empty.
                    TableExceptionUtils.createErrorNotExistingXPathResult(tableDefinition, target, xpathValue, layoutModelInformation.getErrorHandler(), layoutModelInformation);                        
                }
                else if(!acceptsMulti && result_count > 1){ 
                    // More than one item is an error only when the caller does not accept multiple
                    // values; a single item never is.
                    TableExceptionUtils.createErrorMultipleXPathResult(tableDefinition, target, xpathValue, layoutModelInformation.getErrorHandler(), layoutModelInformation);
                }
                // Each mismatching item is reported separately, so three wrong items produce three
                // errors.
                for(int i = 0; i < result_count; i++){
                    if(typeChecked){
                        Item item = result_array[i];
                        if(containsExpectedType(item, expectedTypes) == false){
                            String type = "";
                            // QName is tested before the general atomic case, the same order as
                            // containsExpectedType, so the label agrees with the type code. An
                            // item of none of these kinds gets an empty label.
                            if(item instanceof AtomicQNameValue){
                                type = "QName";
                            }
                            else if(item instanceof AtomicValue){
                                type = "String";
                            }
                            else if(item instanceof Node){
                                type = "Node";
                            }
                            //ERROR
                            //The XPath type does not match the type specified by the layout model element.
                            TableExceptionUtils.createErrorMismatchXPathResultType(tableDefinition, target, xpathValue, type, layoutModelInformation.getErrorHandler(), layoutModelInformation);
                        }
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * Check whether the item is contained in the expected types or not.
     * 
     * @param item Item to be checked.
     * @param expectedTypes Expected types. (1: QName, 3: string, 4: node)
     * @return True if the item is contained in the expected types.
     */
    public static boolean containsExpectedType(Item item, int[] expectedTypes){
        boolean bResult = false;
        // An item of none of the three kinds keeps type 0 and matches only if 0 is among the
        // expected types.
        int itemType = 0;
        if(item instanceof AtomicQNameValue){
            itemType = 1;
        }
        else if(item instanceof AtomicValue){
            itemType = 3;
        }
        else if(item instanceof Node){
            itemType = 4;
        }
        
        // For example, expected types {1, 3} accept a QName or a string value and reject a node
        // (type 4). An empty array accepts nothing.
        int count = expectedTypes.length;
        for(int index = 0; index < count; index++){
            if(expectedTypes[index] == itemType){
                return true;
            }
        }
        return bResult;
    }
    
    /**
     * Filter the user elements by the duration value.
     * 
     * @param dimIns Dimension instance.
     * @param userElements User elements.
     * @param expression Period rule of formula model.
     * @param target Target element for the duration.
     * @param table Table definition.
     * @param tableInformation Table information.
     * @param layoutModelInformation Layout model information.
     * @return User element array which is filtered by duration value.
     */
    public static UserElement[] resolvedPeriodDuration(DimensionalInstance dimIns, UserElement[] userElements, FLPeriodRuleDuration expression, TLDefinitionNode target, TLTable table, LayoutModelTableInformation tableInformation, LayoutModelInformation layoutModelInformation){
        // With neither start nor end specified, the input array is returned as it is.
        UserElement[] resultArray = userElements;
        if(expression.isStartSpecified()){
            String stringStartDate = RNEditableTableUtils.resolveString(table, expression.getStart(), target, "xsd:date or xsd:dateTime", tableInformation, layoutModelInformation);            
            Duration comparator = dimIns.getInstance().createDuration();
            comparator.setStartDate(stringStartDate);
            resultArray = compareDuration(userElements, comparator, (short)0);
        }
        
        if(expression.isEndSpecified()){
            String stringEndDate = RNEditableTableUtils.resolveString(table, expression.getEnd(), target, "xsd:date or xsd:dateTime", tableInformation, layoutModelInformation);            
            Duration comparator = dimIns.getInstance().createDuration();
            comparator.setEndDate(stringEndDate);
            // The end filter runs on the start result, so when both dates are given an element
            // must match both.
            resultArray = compareDuration(resultArray, comparator, (short)1);
        }
        
        return resultArray;
    }
    
    /**
     * Filter the user elements by the duration value.
     * 
     * @param dimIns Dimension instance.
     * @param userElements User elements.
     * @param resolvedAspect Resolved duration.
     * @param layoutModelInformation Layout model information.
     * @return User element array which is filtered by duration value.
     */
    public static UserElement[] resolvedPeriodDuration(DimensionalInstance dimIns, UserElement[] userElements, Duration resolvedAspect, LayoutModelInformation layoutModelInformation){
        // Both dates of resolvedAspect are compared. If it is null or lacks either date, the
        // result is empty, because compareDuration then matches nothing.
        UserElement[] resultArray = userElements;
        //First, compare start date.
        UserElement[] startdateFilterResult = compareDuration(resultArray, resolvedAspect, (short)0);
        //Second, compare end date.
        UserElement[] enddateFilterResult = compareDuration(startdateFilterResult, resolvedAspect, (short)1);
        return enddateFilterResult;
    }
    
    /**
     * Check if the user element has the duration value.
     * 
     * @param dimIns Dimension instance.
     * @param ue User elements.
     * @param resolvedAspect Resolved duration.
     * @param layoutModelInformation Layout model information.
     * @return Return true if the user element has the duration value.
     */
    public static boolean resolvedPeriodDuration(DimensionalInstance dimIns, UserElement ue, Duration resolvedAspect, LayoutModelInformation layoutModelInformation){
        //First, compare start date.
        boolean startdateFilterResult = compareDuration(ue, resolvedAspect, (short)0);
        // Short-circuits: the end date is not compared once the start date differs.
        if(startdateFilterResult){
            //Second, compare end date.
            return compareDuration(ue, resolvedAspect, (short)1);       
        }
        else{
            return startdateFilterResult;
        }
    }
    
    /**
     * Check if the user element has the duration value.
     * 
     * @param dimIns Dimension instance.
     * @param ue User elements.
     * @param expression Duration period rule.
     * @param target Target definition node.
     * @param table Table definition.
     * @param tableInformation Table information.
     * @param layoutModelInformation Layout model information.
     * @return Return true if the user element has the duration value.
     */
    public static boolean resolvedPeriodDuration(DimensionalInstance dimIns, UserElement ue, FLPeriodRuleDuration expression, TLDefinitionNode target, TLTable table, LayoutModelTableInformation tableInformation, LayoutModelInformation layoutModelInformation){
        return resolvedPeriodDuration(dimIns, ue, expression, target, table, null, tableInformation, layoutModelInformation);       
    }
    
    /**
     * Check if the user element has the duration value.
     * 
     * @param dimIns Dimension instance.
     * @param ue User elements.
     * @param expression Duration period rule.
     * @param target Target definition node.
     * @param table Table definition.
     * @param aspectDetailInformation Aspect detail information.
     * @param tableInformation Table information.
     * @param layoutModelInformation Layout model information.
     * @return Return true if the user element has the duration value.
     */
    public static boolean resolvedPeriodDuration(DimensionalInstance dimIns, UserElement ue, FLPeriodRuleDuration expression, TLDefinitionNode target, TLTable table, AspectDetailInformation aspectDetailInformation, LayoutModelTableInformation tableInformation, LayoutModelInformation layoutModelInformation){
        //First, compare start date.
        boolean startdateFilterResult = true;
        // The start comparator comes from the saved aspect when possible: either a full duration,
        // or a start-date aspect turned into a new Duration.
        if(expression.isStartSpecified()){            
            Duration comparator = null;
            if(aspectDetailInformation != null && aspectDetailInformation.isResolved()){
                AspectInformation aspect = aspectDetailInformation.getResolvedAspect();
                if(aspect != null && aspect.getType().equals(AspectType.PERIOD_DURATION)){
                    comparator = ((AspectPeriodDuration)aspect).getDuration();
                }
                else if(aspect != null && aspect.getType().equals(AspectType.PERIOD_DURATION_START)){
                    Date startDate = ((AspectPeriodDurationStart)aspect).getStartDate();
                    if(startDate != null){
                        comparator = dimIns.getInstance().createDuration();
                        comparator.setStartDateAsDateObject(startDate);
                    }
                }
            }
            // Resolution from the expression happens only while the detail information is absent
            // or unresolved. A resolved detail whose aspect is neither a full duration nor a
            // start-date aspect leaves the comparator null, and the start comparison below then
            // fails.
            if(aspectDetailInformation == null || (aspectDetailInformation != null && !aspectDetailInformation.isResolved())){
                if(comparator == null){
                    //The start date value has not been resolved yet.
                    String stringStartDate = RNEditableTableUtils.resolveString(table, expression.getStart(), target, "xsd:date or xsd:dateTime", tableInformation, layoutModelInformation);
                    comparator = dimIns.getInstance().createDuration();
                    HeaderCellImpl headerCell = null;
                    HeaderType headerType = null;
                    if(aspectDetailInformation != null){
                        headerCell = (HeaderCellImpl)aspectDetailInformation.getHeaderCell();
                        headerType = getHeaderType(headerCell, table);
                    }
                    try{
                        comparator.setStartDate(stringStartDate);
                        //Save the resolved aspect.
                        if(aspectDetailInformation != null){
                            // Saved as a full duration that carries only the start date; the end
                            // step relies on this and adds the end date to it.
                            aspectDetailInformation.setResolvedAspect(new AspectPeriodDurationImpl(comparator, headerCell, headerType));
                        }
                    }
                    catch(XBRLDataException e){
                        TableExceptionUtils.createErrorInvalidAspectValue(target, "xsd:date or xsd:dateTime", stringStartDate, e, layoutModelInformation);
                        //Save the resolved aspect. (The value is null)
                        if(aspectDetailInformation != null){
                            // A failed parse is still recorded, holding no duration;
                            // compareDuration returns false whenever its duration is null.
                            aspectDetailInformation.setResolvedAspect(new AspectPeriodDurationImpl(null, headerCell, headerType));
                        }
                        // Returns before the end date is looked at, so the element does not match.
                        return false;
                    }                    
                }
            }
            // The comparator may still be null here, and then the start check fails.
            startdateFilterResult = compareDuration(ue, comparator, (short)0);
        }
        
        //Second, compare end date.
        boolean enddateFilterResult = true;
        // The end date is checked only when the start check passed or was not required.
        if(startdateFilterResult && expression.isEndSpecified()){
            Duration comparator = null;
            if(aspectDetailInformation != null && aspectDetailInformation.isResolved()){
                AspectInformation aspect = aspectDetailInformation.getResolvedAspect();
                if(aspect != null && aspect.getType().equals(AspectType.PERIOD_DURATION)){
                    comparator = ((AspectPeriodDuration)aspect).getDuration();
                }
                else if(aspect != null && aspect.getType().equals(AspectType.PERIOD_DURATION_END)){
                    Date endDate = ((AspectPeriodDurationEnd)aspect).getEndDate();
                    if(endDate != null){
                        comparator = dimIns.getInstance().createDuration();
                        comparator.setEndDateAsDateObject(endDate);
                    }
                }
            }
            // The end date is resolved when there is no detail information, when nothing usable
            // was reused, or when the reused duration has no end date. The last case covers a
            // duration saved by the start step above with only its start set. The end is added to
            // that same object, and it is saved again as a full duration, so a later call for this
            // detail can reuse both dates.
            if(aspectDetailInformation == null || (aspectDetailInformation != null && (comparator == null || (comparator != null && comparator.getEndDateAsDateObject() == null)))){
                //The end date value has not been resolved yet.
                String stringEndDate = RNEditableTableUtils.resolveString(table, expression.getEnd(), target, "xsd:date or xsd:dateTime", tableInformation, layoutModelInformation);
                if(comparator == null){
                    //If comparator is null, a new duration instance should be created.
                    comparator = dimIns.getInstance().createDuration();
                }
                HeaderCellImpl headerCell = null;
                HeaderType headerType = null;
                if(aspectDetailInformation != null){
                    headerCell = (HeaderCellImpl)aspectDetailInformation.getHeaderCell();
                    headerType = getHeaderType(headerCell, table);
                }
                try{
                    comparator.setEndDate(stringEndDate);
                    //Save the resolved aspect.
                    if(aspectDetailInformation != null){
                        aspectDetailInformation.setResolvedAspect(new AspectPeriodDurationImpl(comparator, headerCell, headerType));
                    }
                }
                catch(XBRLDataException e){
                    TableExceptionUtils.createErrorInvalidAspectValue(target, "xsd:date or xsd:dateTime", stringEndDate, e, layoutModelInformation);
                    //Save the resolved aspect. (The value is null)
                    if(aspectDetailInformation != null){
                        // A failed parse is recorded with no duration, as in the start step.
                        aspectDetailInformation.setResolvedAspect(new AspectPeriodDurationImpl(null, headerCell, headerType));
                    }
                    return false;
                }                
            }
            enddateFilterResult = compareDuration(ue, comparator, (short)1);
        }
        
        // With neither start nor end specified, both flags stay true and every element matches.
        return startdateFilterResult && enddateFilterResult;
    }
    
    /**
     * Get the period aspect information.
     * 
     * @param dimIns Dimension instance.
     * @param duration Period value.
     * @param target Target definition node.
     * @param headerCell Current header cell.
     * @param table Table definition.
     * @param headerType Header type.
     * @param tableInformation Table information.
     * @param layoutModelInformation Layout model information.
     * @return Resolved aspect value. (DurationStartAspectInformation or DurationEndAspectInformation or DurationAspectInformation or null)
     */
    public static AspectInformation resolvedPeriodDurationInformation(DimensionalInstance dimIns, FLPeriodRuleDuration duration, TLDefinitionNode target, HeaderCell headerCell, TLTable table, HeaderType headerType, LayoutModelTableInformation tableInformation, LayoutModelInformation layoutModelInformation){
        AspectPeriodImpl aspectInformation = null;
        //Get the start and end date values.
        String startDate = null;
        String endDate = null;
        
        // An empty resolved string is treated the same as an unspecified date in the checks below.
        if(duration.isStartSpecified()){
            startDate = RNEditableTableUtils.resolveString(table, duration.getStart(), target, "xsd:date or xsd:dateTime", tableInformation, layoutModelInformation);
        }
        if(duration.isEndSpecified()){
            endDate = RNEditableTableUtils.resolveString(table, duration.getEnd(), target, "xsd:date or xsd:dateTime", tableInformation, layoutModelInformation);
        }
        
        // This Duration is used to parse the strings. In the start-only and end-only cases only
        // the parsed Date is kept.
        Duration aspectDuration = dimIns.getInstance().createDuration();
        // Start only gives a start-date aspect, end only gives an end-date aspect, and both give a
        // full duration. With neither, null is returned.
        if(startDate != null && startDate.length() > 0 && (endDate == null || endDate.length() == 0)){
            //Aspect value is STARTDATE, only start date is available.
            try{
                aspectDuration.setStartDate(startDate);
                aspectInformation = new AspectPeriodDurationStartImpl(aspectDuration.getStartDateAsDateObject(), headerCell, headerType);
            }
            catch(XBRLDataException e){
                //Internal error.
                //A resolved aspect information can’t be obtained.
                TableExceptionUtils.createErrorFailedAspectInformationCreation(table, e, "@id=\"" + target.getDefinitionLocatorId() + "\", startDate=\"" + startDate + "\"", layoutModelInformation);
            }
        }
        else if(endDate != null && endDate.length() > 0 && (startDate == null || startDate.length() == 0)){
            //Aspect value is ENDDATE, only end date is available.
            try{
                aspectDuration.setEndDate(endDate);
                aspectInformation = new AspectPeriodDurationEndImpl(aspectDuration.getEndDateAsDateObject(), headerCell, headerType);
            }
            catch(XBRLDataException e){
                //Internal error.
                //A resolved aspect information can’t be obtained.
                TableExceptionUtils.createErrorFailedAspectInformationCreation(table, e, "@id=\"" + target.getDefinitionLocatorId() + "\", endDate=\"" + endDate + "\"", layoutModelInformation);
            }
        }
        else if(startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0){
            //Aspect value is DURATION, start date and end date are both available.
            try{
                aspectDuration.setStartDate(startDate);
                // If the start date fails to parse, the end date is never set.
                aspectDuration.setEndDate(endDate);
                aspectInformation = new AspectPeriodDurationImpl(aspectDuration, headerCell, headerType);
            }
            catch(XBRLDataException e){
                //Internal error.
                //A resolved aspect information can’t be obtained.
                TableExceptionUtils.createErrorFailedAspectInformationCreation(table, e, "@id=\"" + target.getDefinitionLocatorId() + "\", startDate=\"" + startDate + "\", endDate=\"" + endDate + "\"", layoutModelInformation);
            }
        }
        // A parse failure is reported and leaves the result null.
        return aspectInformation;
    }
    
    /**
     * Filter the user elements by the duration value.
     * 
     * @param userElements User elements.
     * @param comparator Duration value to be compared.
     * @param dateType 0: compare start date, 1: compare end date
     * @return User element array which is filtered by duration value.
     */
    public static UserElement[] compareDuration(UserElement[] userElements, Duration comparator, short dateType){
        List list = new ArrayList();
        int count = userElements.length;
        for(int index = 0; index < count; index++){
            UserElement ue = userElements[index];
            // Null entries are skipped, and the result is always a new array.
            if(ue != null){
                if(compareDuration(ue, comparator, dateType)){
                    list.add(ue);
                }
            }
        }
        return (UserElement[])list.toArray(new UserElement[]{});
    }
    
    /**
     * Filter the user element by the duration value.
     * 
     * @param ue User elements.
     * @param comparator Duration value to be compared.
     * @param dateType 0: compare start date, 1: compare end date
     * @return Return true if the user element matches the duration value.
     */
    public static boolean compareDuration(UserElement ue, Duration comparator, short dateType){
        if(ue != null && comparator != null){
            short elementType = ue.getElementType();
            // Only element types 3 and 2 carry a context; other elements never match.
            if(elementType == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM || elementType == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM){
                UserElement item = ue;
                return compareDuration(((com.belnonex.xml.xbrl.xwand.instance.Item)item).getContext(), comparator, dateType);
            }
        }
        return false;
    }
    
    /**
     * Filter the user element by the duration value.
     * 
     * @param context Context to be checked.
     * @param comparator Duration value to be compared.
     * @param dateType 0: compare start date, 1: compare end date
     * @return Return true if use element matches the duration value.
     */
    public static boolean compareDuration(Context context, Duration comparator, short dateType){
        if(context != null && comparator != null){
            Period period = context.getPeriod();
            // Period type 3 is duration.
            if(period.getPeriodType() == Period.PERIOD_TYPE_DURATION){
                Duration testDuration = (Duration)period;
                Date testStartDate = testDuration.getStartDateAsDateObject();
                Date testEndDate = testDuration.getEndDateAsDateObject();
                
                Date comparatorStartDate = comparator.getStartDateAsDateObject();
                Date comparatorEndDate = comparator.getEndDateAsDateObject();
                
                // A dateType other than 0 or 1 matches nothing.
                if(dateType == 0){
                    if(testStartDate != null && comparatorStartDate != null){
                        // A match means equality to the millisecond through Date.compareTo. A
                        // missing date on either side never matches.
                        if(testStartDate.compareTo(comparatorStartDate) == 0){
                            return true;
                        }
                    }
                }
                else if(dateType == 1){
                    if(testEndDate != null && comparatorEndDate != null){
                        if(testEndDate.compareTo(comparatorEndDate) == 0){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


	public static UserElement[] resolvedEntity(DimensionalInstance dimIns, UserElement[] acceptedElems, FLAspectEntityIdentifier entity, TLDefinitionNode tln, TLTable tbl,
			LayoutModelTableInformation tableModelTableInfo, LayoutModelInformation layoutModelInformation) {
		List<UserElement> entityAcceptedElems = new ArrayList<UserElement>();

		//create Set Context
		Set<Context> setContext = new HashSet<Context>();
		for (UserElement acceptedElem : acceptedElems) {
			// Only type 2 and type 3 elements are cast to Item. Elsewhere in this class type 2 is
			// read as NumericItem and type 3 as NonNumericItem.
			if (acceptedElem != null  && (InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM == acceptedElem.getElementType() || InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM == acceptedElem.getElementType())) {
				setContext.add(((com.belnonex.xml.xbrl.xwand.instance.Item)acceptedElem).getContext());
			}
		}

		//create Entity Scheme and Value
		String scheme = RNEditableTableUtils.createEntityIdentifierScheme(entity, tbl, tln, tableModelTableInfo, layoutModelInformation);
		String value = RNEditableTableUtils.createEntityIdentifierValue(entity, tbl, tln, tableModelTableInfo, layoutModelInformation);

		Set<Context> acceptedSetContext = resolvedEntity(scheme, value, setContext, layoutModelInformation);

		// The second pass keeps the input order and drops nulls and non-item elements.
		for (UserElement acceptedElem : acceptedElems) {
			if (acceptedElem != null && (InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM == acceptedElem.getElementType() || InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM == acceptedElem.getElementType()) && acceptedSetContext.contains(((com.belnonex.xml.xbrl.xwand.instance.Item)acceptedElem).getContext())) {
				entityAcceptedElems.add(acceptedElem);
			}
		}
		// When nothing matches, the result is an empty array, never null.
		return entityAcceptedElems.toArray(new UserElement[0]);
	}


	public static UserElement[] resolvedEntity(DimensionalInstance dimIns, UserElement[] acceptedElems, Identifier id, LayoutModelInformation layoutModelInformation) {
		List<UserElement> entityAcceptedElems = new ArrayList<UserElement>();

		//create Set Context
		Set<Context> setContext = new HashSet<Context>();
		for (UserElement acceptedElem : acceptedElems) {
			if (acceptedElem != null  && (InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM == acceptedElem.getElementType() || InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM == acceptedElem.getElementType())) {
				setContext.add(((com.belnonex.xml.xbrl.xwand.instance.Item)acceptedElem).getContext());
			}
		}

		//create Entity Scheme and Value
		String scheme = id.getScheme();
		String value = id.getValue();

		Set<Context> acceptedSetContext = resolvedEntity(scheme, value, setContext, layoutModelInformation);

		for (UserElement acceptedElem : acceptedElems) {
			if (acceptedElem != null && (InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM == acceptedElem.getElementType() || InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM == acceptedElem.getElementType()) && acceptedSetContext.contains(((com.belnonex.xml.xbrl.xwand.instance.Item)acceptedElem).getContext())) {
				entityAcceptedElems.add(acceptedElem);
			}
		}
		return entityAcceptedElems.toArray(new UserElement[0]);
	}


	public static boolean resolvedEntity(DimensionalInstance dimIns, UserElement userElem, String scheme, String value, LayoutModelInformation layoutModelInformation) {
		if (userElem != null  && (InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM == userElem.getElementType() || InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM == userElem.getElementType())) {
			return hasEntity(scheme, value, ((com.belnonex.xml.xbrl.xwand.instance.Item)userElem).getContext());
		} else {
			return false;
		}
	}


	public static boolean resolvedEntity(DimensionalInstance dimIns, UserElement userElem, FLAspectEntityIdentifier entity, TLDefinitionNode tln, TLTable tbl,
			LayoutModelTableInformation tableModelTableInfo, LayoutModelInformation layoutModelInformation) {

		//create Entity Scheme and Value
		String scheme = RNEditableTableUtils.createEntityIdentifierScheme(entity, tbl, tln, tableModelTableInfo, layoutModelInformation);
		String value = RNEditableTableUtils.createEntityIdentifierValue(entity, tbl, tln, tableModelTableInfo, layoutModelInformation);

		// Scheme and value are resolved before the type check, so that resolution runs even for
		// elements that return false.
		if (userElem != null  && (InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM == userElem.getElementType() || InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM == userElem.getElementType())) {
			return hasEntity(scheme, value, ((com.belnonex.xml.xbrl.xwand.instance.Item)userElem).getContext());
		} else {
			return false;
		}
	}


	public static AspectInformation resolvedEntityInformation(FLAspectEntityIdentifier entity, TLDefinitionNode tln, TLTable tbl,
			LayoutModelTableInformation tableModelTableInfo, LayoutModelInformation layoutModelInformation) {
		// This delegates with no header cell and no header type, using the instance held by
		// layoutModelInformation.
		return resolvedEntityInformation(layoutModelInformation.getDimIns(), entity, tln, null, tbl, null, tableModelTableInfo, layoutModelInformation);
	}


	public static AspectInformation resolvedEntityInformation(DimensionalInstance dimIns, FLAspectEntityIdentifier entity, TLDefinitionNode tln, HeaderCell headerCell, TLTable tbl, HeaderType type,
			LayoutModelTableInformation tableModelTableInfo, LayoutModelInformation layoutModelInformation) {
		//create Entity Scheme and Value
		String scheme = RNEditableTableUtils.createEntityIdentifierScheme(entity, tbl, tln, tableModelTableInfo, layoutModelInformation);
		String value = RNEditableTableUtils.createEntityIdentifierValue(entity, tbl, tln, tableModelTableInfo, layoutModelInformation);

		AspectInformation aspectInfo = null;
		// Empty strings are treated like null here. With both scheme and value empty or null, no
		// branch runs and the method returns null, so callers must handle a null result.
		if (scheme != null && scheme.length() > 0 && value != null && value.length() > 0) {
			Identifier id = dimIns.getInstance().createIdentifier(value, scheme);
			aspectInfo = new AspectIdentifierImpl(id, headerCell, type);
		} else if (scheme != null && scheme.length() > 0 && (value == null || value.length() == 0)) {
			aspectInfo = new AspectIdentifierSchemeImpl(scheme, headerCell, type);
		} else if (value != null && value.length() > 0 && (scheme == null || scheme.length() == 0)) {
			aspectInfo = new AspectIdentifierValueImpl(value, headerCell, type);
		}

		return aspectInfo;
	}


	public static Set<Context> resolvedEntity(String scheme, String value, Set<Context> acceptedElems, LayoutModelInformation layoutModelInformation) {
		// The result holds only contexts from the given set, and it is a new set, so the input is
		// not changed.
		Set<Context> entityAcceptedElem = new HashSet<Context>();
		for (Context context : acceptedElems) {
			if (hasEntity(scheme, value, context)) {
				entityAcceptedElem.add(context);
			}
		}
		return entityAcceptedElem;
	}


	private static boolean hasEntity(String scheme, String value, Context context) {
		Identifier id = context.getEntity().getIdentifier();
		boolean boolScheme = true;
		boolean boolValue = true;
		// A null scheme or value acts as a wildcard and matches any identifier, so a null scheme
		// with value "A" matches every context whose identifier value is "A", whatever its scheme.
		// A non-null string must be equal exactly.
		if (scheme != null) {
			if (!scheme.equals(id.getScheme())){
				boolScheme = false;
			}
		}
		if (value != null) {
			if (!value.equals(id.getValue())){
				boolValue = false;
			}
		}
		return (boolScheme && boolValue);
	}



	public static UserElement[] resolvedOcc(UserElement[] acceptedElems, FLAspectOcc occ, TLDefinitionNode tln, TLTable tbl,
			LayoutModelTableInformation tableModelTableInfo, LayoutModelInformation layoutModelInformation) {

		Instance inst = layoutModelInformation.getDimIns().getInstance();
		// Contexts are matched across the whole instance first, then acceptedElems is filtered
		// against that list. Rule types are handled the same way as in the single-element
		// overload.
		if (occ.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_FRAGMENTS) {
			FLAspectOccFragments aspectFragments = (FLAspectOccFragments)occ;
			String strOcc = aspectFragments.getOcc();
			DocumentFragment df = aspectFragments.getChildElements();
			return getElemsWithContextList(acceptedElems, getContextWithOccFragment(inst.getContexts(), strOcc, df));

		} else if (occ.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_XPATH) {
			FLAspectOccXpath aspectXpath = (FLAspectOccXpath)occ;

			String strOcc = aspectXpath.getOcc();

			//create document fragment from Xpath
			DocumentFragment df = RNEditableTableUtils.resolveDocumentFragment(tbl, aspectXpath.getSelect(), tln, "node",
					tableModelTableInfo, layoutModelInformation);

			return getElemsWithContextList(acceptedElems, getContextWithOccFragment(inst.getContexts(), strOcc, df));
		} else {
			FLAspectOccEmpty aspectEmpty = (FLAspectOccEmpty)occ;
			String strOcc = aspectEmpty.getOcc();
			return getElemsWithContextList(acceptedElems, getContextWithOccEmpty(inst.getContexts(), strOcc));
		}
	}


	public static boolean resolvedOcc(UserElement userElem, FLAspectOcc occ, TLDefinitionNode tln, TLTable tbl,
			LayoutModelTableInformation tableModelTableInfo, LayoutModelInformation layoutModelInformation) {

		// Rule type 0 carries literal fragments, type 1 an XPath select that is resolved into a
		// fragment, and any other type is cast to the empty-occ rule.
		if (occ.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_FRAGMENTS) {
			FLAspectOccFragments aspectFragments = (FLAspectOccFragments)occ;
			String strOcc = aspectFragments.getOcc();
			DocumentFragment df = aspectFragments.getChildElements();

			// Only elements of type 2 or 3 have a context. Any other element type falls through to
			// false.
			if (userElem.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM || userElem.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
				return hasOccFragment(((com.belnonex.xml.xbrl.xwand.instance.Item)userElem).getContext(), strOcc, df);
			}
		} else if (occ.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_XPATH) {
			FLAspectOccXpath aspectXpath = (FLAspectOccXpath)occ;
			String strOcc = aspectXpath.getOcc();

			//create document fragment from Xpath
			DocumentFragment df = RNEditableTableUtils.resolveDocumentFragment(tbl, aspectXpath.getSelect(), tln, "node", tableModelTableInfo, layoutModelInformation);

			if (userElem.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM || userElem.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
				return hasOccFragment(((com.belnonex.xml.xbrl.xwand.instance.Item)userElem).getContext(), strOcc, df);
			}

		} else {
			FLAspectOccEmpty aspectEmpty = (FLAspectOccEmpty)occ;
			String strOcc = aspectEmpty.getOcc();
			if (userElem.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM || userElem.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
				return isOccEmpty(((com.belnonex.xml.xbrl.xwand.instance.Item)userElem).getContext(), strOcc);
			}
		}
		return false;
	}


	public static AspectInformation resolvedOccInformation(FLAspectOcc occ, TLDefinitionNode tln, TLTable tbl,
			LayoutModelTableInformation tableModelTableInfo, LayoutModelInformation layoutModelInformation) {
		return resolvedOccInformation(occ, tln, null, tbl, null, tableModelTableInfo, layoutModelInformation);
	}


	public static AspectInformation resolvedOccInformation(FLAspectOcc occ, TLDefinitionNode tln, HeaderCell headerCell, TLTable tbl, HeaderType type,
			LayoutModelTableInformation tableModelTableInfo, LayoutModelInformation layoutModelInformation) {
		AspectInformation aspectInfo = null;

		if (occ.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_FRAGMENTS) {
			FLAspectOccFragments aspectFragments = (FLAspectOccFragments)occ;
			String strOcc = aspectFragments.getOcc();
			DocumentFragment df = aspectFragments.getChildElements();
			// Any occ other than "scenario" or "segment" leaves the result null.
			if (strOcc.equals("scenario")) {
				aspectInfo = new AspectScenarioElementsImpl(df, headerCell, type);
			} else if (strOcc.equals("segment")) {
				aspectInfo = new AspectSegmentElementsImpl(df, headerCell, type);
			}
		} else if (occ.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_XPATH) {
			FLAspectOccXpath aspectXpath = (FLAspectOccXpath)occ;
			String strOcc = aspectXpath.getOcc();
			String select = aspectXpath.getSelect();

			// With no select, or a select that resolves to no fragment, the result stays null.
			if (select != null) {
				//create document fragment from Xpath
				DocumentFragment df = RNEditableTableUtils.resolveDocumentFragment(tbl, select, tln, "node", tableModelTableInfo, layoutModelInformation);
				if (df != null) {
					if (strOcc.equals("scenario")) {
						aspectInfo = new AspectScenarioElementsImpl(df, headerCell, type);
					} else if (strOcc.equals("segment")) {
						aspectInfo = new AspectSegmentElementsImpl(df, headerCell, type);
					}
				}
			}
		} else {
			FLAspectOccEmpty aspectEmpty = (FLAspectOccEmpty)occ;
			String strOcc = aspectEmpty.getOcc();
			if (strOcc.equals("scenario")) {
				// Empty-occ rules produce aspect information with a null fragment, which marks the
				// absence of a scenario or segment.
				aspectInfo = new AspectScenarioElementsImpl(null, headerCell, type);
			} else if (strOcc.equals("segment")) {
				aspectInfo = new AspectSegmentElementsImpl(null, headerCell, type);
			}
		}

		return aspectInfo;
	}



	private static List<Context> getContextWithOccFragment(ContextList contexts, String strOcc, DocumentFragment df) {
		List<Context> contextList = new ArrayList<Context>();
		int size = contexts.size();
		for (int i = 0; i < size; i++) {
			Context context = contexts.get(i);
			if (hasOccFragment(context, strOcc, df)) {
				contextList.add(context);
			}
		}
		return contextList;
	}


	private static List<Context> getContextWithOccEmpty(ContextList contexts, String strOcc) {
		List<Context> contextList = new ArrayList<Context>();
		int size = contexts.size();
		for (int i = 0; i < size; i++) {
			Context context = contexts.get(i);
			if (isOccEmpty(context, strOcc)) {
				contextList.add(context);
			}
		}
		return contextList;
	}


	private static boolean hasOccFragment(Context context, String strOcc, DocumentFragment df) {
		// Any occ other than "segment" is checked against the scenario. A misspelled occ is
		// therefore treated as scenario here, while resolvedOccInformation returns null for it.
		if (strOcc.equals("segment")) {
			Segment segment = context.getEntity().getSegment();
			// A context with no segment never matches a fragment, even an empty one. Matching
			// compares the whole node set through XMLUtils.equalsNodes, not single members.
			if (segment != null && XMLUtils.equalsNodes(df, segment.getSegmentElements())) {
				return true;
			}
		} else {
			Scenario scenario = context.getScenario();
			if (scenario != null && XMLUtils.equalsNodes(df, scenario.getScenarioElements())) {
				return true;
			}
		}
		return false;
	}


	private static boolean isOccEmpty(Context context, String strOcc) {
		if (strOcc.equals("segment")) {
			Segment segment = context.getEntity().getSegment();
			// Only a missing segment counts as empty. A segment that is present but has no
			// elements does not.
			if (segment == null) {
				return true;
			}
		} else {
			// Any occ other than "segment" is checked against the scenario, and only a missing
			// scenario counts as empty.
			Scenario scenario = context.getScenario();
			if (scenario == null) {
				return true;
			}
		}
		return false;
	}

	private static UserElement[] getElemsWithContextList(UserElement[] acceptedElems, List<Context> contextWithOcc) {
		List<UserElement> elemsList = new ArrayList<UserElement>();
		int size = acceptedElems.length;
		for (int i = 0; i < size; i++) {
			// Null entries are skipped. The output keeps the input order of the elements that are
			// kept.
			com.belnonex.xml.xbrl.xwand.instance.Item item = (com.belnonex.xml.xbrl.xwand.instance.Item)acceptedElems[i];
			if (item != null && contextWithOcc.contains(item.getContext())) {
				elemsList.add(acceptedElems[i]);
			}
		}
		return elemsList.toArray(new UserElement[0]);
	}


	public static boolean checkContext(DimensionalContext context, ElementDecl decl) {
		return context.containsDimensionItemDecl(decl);
	}


	public static boolean checkContextSubElement(ContextSubElementList subList, QName qName) {
		int size = subList.size();
		for (int i = 0; i < size; i++) {
			ContextSubElement subElem = subList.get(i);
			// This returns on the first match, so an empty list gives false.
			if (check(subElem, qName)) {
				return true;
			}
		}
		return false;
	}

	public static boolean check(ContextSubElement subElem, QName qName) {
		// Only explicit and typed members are compared, by the local name and namespace of their
		// dimension declaration. Any other sub-element type never matches.
		if (subElem.getType().equals(ContextSubElementType.EXPLICIT_MEMBER)) {
			ExplicitMemberElement explicitElem = (ExplicitMemberElement)subElem;
			String localName = explicitElem.getDimensionItemDecl().getName();
			String namespace = explicitElem.getDimensionItemDecl().getNamespace();

			if (localName.equals(qName.getLocalName()) && namespace.equals(qName.getNamespaceURI())) {
				return true;
			}

		} else if (subElem.getType().equals(ContextSubElementType.TYPED_MEMBER)) {
			TypedMemberElement typedElem = (TypedMemberElement)subElem;
			String localName = typedElem.getDimensionItemDecl().getName();
			String namespace = typedElem.getDimensionItemDecl().getNamespace();

			if (localName.equals(qName.getLocalName()) && namespace.equals(qName.getNamespaceURI())) {
				return true;
			}

		}
		return false;
	}


	public static Map<DimensionItem, ElementDecl> getAllDimensionDefault(DimensionalTaxonomy dimTax) {
		DimensionItemSet dimItemSet = dimTax.getDimensionItemSet();
		DimensionItemList explicitDimItemList = dimItemSet.getExplicitDimensionItems();
		// A LinkedHashMap keeps the order in which the taxonomy lists its explicit dimensions.
		Map<DimensionItem, ElementDecl> result = new LinkedHashMap<DimensionItem, ElementDecl>();
		for (int nCount = 0, num = explicitDimItemList.size(); nCount < num; nCount++) {
			DimensionItem explicitDimItem = explicitDimItemList.get(nCount);
			ElementDecl elmDecl = dimItemSet.getDefaultDomainMemberDecl(explicitDimItem.getElementDecl());
			// Explicit dimensions without a default member are left out of the map.
			if (elmDecl != null) {
				result.put(explicitDimItem, elmDecl);
			}
		}
		return result;
	}


	/**
	 * The parameter named context is an element declaration. It matches when its name and
	 * namespace equal the default domain member of the explicit dimension for decl.
	 */
	public static boolean checkDimensionDefault(DimensionalInstance dimIns, ElementDecl decl, ElementDecl context) {
		String localName = context.getName();
		String nameSpace = context.getNamespace();
		//get DimensionItem
		DimensionalTaxonomy dimTax = dimIns.getDimensionalTaxonomy();
		DimensionItemSet dimItemSet = dimTax.getDimensionItemSet();
		ExplicitDimensionItem explicitDimItem = dimItemSet.getExplicitDimensionItem(null, decl);
		//get default Domain Member Decl
		ElementDecl defaultMember = explicitDimItem.getDefaultDomainMemberDecl();
		// A dimension without a default member never matches.
		if (defaultMember != null) {

			if (defaultMember.getName().equals(localName) && defaultMember.getNamespace().equals(nameSpace)) {
				return true;
			}
		}
		return false;
	}


	public static DimensionalContextListImpl getContextWithDimensionDefault(DimensionalInstance dimIns, ElementDecl decl) {
		DimensionalContextList dimContextList = dimIns.getDimensionalContexts();
		DimensionalContextListImpl resultList = new DimensionalContextListImpl();

		// The declaration's namespace and name form the QName that contexts are searched for.
		QName defaultName = new QName(decl.getNamespace(), decl.getName());
		int num = dimContextList.size();
		for (int nCount = 0; nCount < num; nCount++) {
			DimensionalContext dimContext = dimContextList.get(nCount);

			// A context is kept if a non-empty scenario or segment list has no member for the
			// given dimension name.
			ContextSubElementList scelemList = dimContext.getScenarioElements();
			if (scelemList != null && scelemList.size() > 0) {
				if (!checkContextSubElement(scelemList, defaultName)) {
					resultList.add(dimContext);
				}
			}

			ContextSubElementList selemList = dimContext.getSegmentElements();
			if (selemList != null && selemList.size() > 0) {
				if (!checkContextSubElement(selemList, defaultName)) {
					resultList.add(dimContext);
				}
			}

			// This branch runs only when both lists are non-null and empty. A context where either
			// list is null is not added by this step.
			if (scelemList != null && selemList != null && scelemList.size() == 0 && selemList.size() == 0) {
				resultList.add(dimContext);
			}
		}
		return resultList;
	}



	public static UserElement[] getElemWithContextList(UserElement[] acceptedElems, DimensionalContextListImpl resultList, boolean boolScenario) {
		List<UserElement> UserElementList = new ArrayList<UserElement>();
		int size = acceptedElems.length;
		for (int nCount = 0; nCount < size; nCount++) {
			InstanceElement elem = acceptedElems[nCount];
			if (elem != null) {
				// Type 2 is read as NumericItem and type 3 as NonNumericItem. Other types are
				// never returned.
				switch (elem.getElementType()) {
				case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
					if (hasSameContext(resultList, ((NumericItem)elem).getContext())) {
						UserElementList.add(acceptedElems[nCount]);
					}
					break;
				case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
					if (hasSameContext(resultList, ((NonNumericItem)elem).getContext())) {
						UserElementList.add(acceptedElems[nCount]);
					}
					break;
				default:
					break;
				}
			}
		}
		return UserElementList.toArray(new UserElement[0]);
	}


	/**
	 * This is the single-element form of the filter above. It returns false for null or non-item
	 * elements.
	 */
	public static boolean getElemWithContextList(UserElement acceptElem, DimensionalContextListImpl resultList, boolean boolScenario) {
		if (acceptElem != null) {
			switch (acceptElem.getElementType()) {
			case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
				if (hasSameContext(resultList, ((NumericItem)acceptElem).getContext())) {
					return true;
				}
				break;
			case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
				if (hasSameContext(resultList, ((NonNumericItem)acceptElem).getContext())) {
					return true;
				}
				break;
			default:
				break;
			}
		}
		return false;
	}


	/**
	 * Null entries are skipped, and the input order is kept in the result.
	 */
	public static UserElement[] getElemWithContextList(UserElement[] acceptedElems, Set<Context> contextSet) {
		List<UserElement> UserElementList = new ArrayList<UserElement>();
		int size = acceptedElems.length;
		for (int nCount = 0; nCount < size; nCount++) {
			UserElement elem = acceptedElems[nCount];
			if (elem != null) {
				if (hasElemWithContextList(elem, contextSet)) {
					UserElementList.add(acceptedElems[nCount]);
				}
			}
		}
		return UserElementList.toArray(new UserElement[0]);
	}


	/**
	 * Null entries are skipped, and matching elements keep their input order.
	 */
	public static UserElement[] getElemsWithExpDim(UserElement[] userElems, ElementDecl dimenDecl, ElementDecl memberDecl, LayoutModelInformation layoutModelInformation) {
		List<UserElement> result = new ArrayList<UserElement>();

		int size = userElems.length;
		for (int nCount = 0; nCount < size; nCount++) {
			UserElement elem = userElems[nCount];
			if (elem != null) {
				if (hasElemWithExpDim(elem, dimenDecl, memberDecl, layoutModelInformation)) {
					result.add(userElems[nCount]);
				}
			}
		}
		return result.toArray(new UserElement[0]);
	}
  // element type 2 is a numeric item, 3 a non-numeric item
  public static boolean hasElemWithContextList(UserElement elem, Set<Context> sContext)
  {
    if(elem != null)
    {
      switch(elem.getElementType())
      {
        case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
          Context context;
          context = ((NumericItem)elem).getContext();
          // A null context set never matches. Elements of any other type return false.
          if(sContext != null && sContext.contains(context))
          {
            return true;
          }
          break;
        case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
          context = ((NonNumericItem)elem).getContext();
          if(sContext != null && sContext.contains(context))
          {
            return true;
          }
      }
    }
    return false;
  }
  
  public static boolean hasElemWithExpDim(UserElement elem, ElementDecl ded, ElementDecl ed, LayoutModelInformation li)
  {
    if(elem != null)
    {
      // The dimensional instance is read only when an element is given. Element types other than 2
      // and 3 never match.
      DimensionalInstance dimIns = li.getDimIns();
      switch(elem.getElementType())
      {
        case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
          return hasContextWithExpDim(dimIns.getDimensionalContext(((NumericItem)elem).getContext()), ded, ed, li);
        case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
          return hasContextWithExpDim(dimIns.getDimensionalContext(((NonNumericItem)elem).getContext()), ded, ed, li);
      }
    }
    return false;
  }
  
  public static boolean hasContextWithExpDim(DimensionalContext ctx, ElementDecl ded, ElementDecl ed, LayoutModelInformation li)
  {
    if(ded != null)
    {
      if(ed != null)
      {
        // Only this branch reads ctx, so a null ctx is tolerated when ded or ed is null. When ed
        // is null, any non-null dimension matches.
        if(ctx.containsDomainMemberDecl(ded, ed))
        {
          return true;
        }
      }
      // a missing member or the dimension's default member also matches
      ElementDecl defaultDomainMemberDecl = li.getDimTax().getDimensionItemSet().getDefaultDomainMemberDecl(ded);
      if(ed != null && defaultDomainMemberDecl != ed)
      {
        return false;
      }
      return true;
    }
    return false;
  }
  
  public static boolean hasSameContext(DimensionalContextList dcl, Context context)
  {
    for(int i=0, len = dcl.size(); i<len; i++)
    {
      DimensionalContext dc = dcl.get(i);
      // Contexts are compared by identity, not by equals.
      if(dc.getContext() == context)
      {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Collects the filter results of this header cell and then of each ancestor up to the root.
   * Entries already present, by equals, are skipped, so the list keeps first-seen order without
   * duplicates.
   */
  public static void getFilterAspect(HeaderCell hc, List<FilterResultInfo> filterInfo, LayoutModelInformation layoutInfo)
  {
    HeaderCellImpl headerCellImpl = (HeaderCellImpl)hc;
    FilterResultInfoList infoList = headerCellImpl.getFilterResultInfo();
    for(int i=0, len=infoList.size(); i<len; i++)
    {
      // The duplicate check is linear, so the cost grows with the square of the collected size.
      if(!contains(filterInfo, infoList.get(i)))
      {
        filterInfo.add(infoList.get(i));
      }
    }
    HeaderCell par = hc.getParent();
    if(par != null)
    {
      getFilterAspect(par, filterInfo, layoutInfo);
    }
    
  }

  
  private static boolean contains(List<FilterResultInfo> filterInfo, FilterResultInfo filterResultInfo)
  {
    for(int i=0, len=filterInfo.size(); i<len; i++)
    {
      if(filterInfo.get(i).equals(filterResultInfo))
      {
        return true;
      }
    }
    return false;
  }
  
  
  public static ResolvedElemsInfo getInstanceElements(ValueCellImpl cell, TLTable table, LayoutModelTableInformation mti, LayoutModelInformation layoutModelInfo)
  {
    return getInstanceElements(cell, table, false, mti, layoutModelInfo);
  }
  
  public static ResolvedElemsInfo getInstanceElements(ValueCellImpl cell, TLTable table, boolean filterFlask
                    , LayoutModelTableInformation mti, LayoutModelInformation layoutModelInfo)
  {
    ZAxisHeaderList zAxisHeaderList = cell.getZAxisHeaderList();

    // Any z-axis header with no rows means nothing can be resolved for this cell.
    for(int i=0; i<zAxisHeaderList.size(); i++)
    {
      ZAxisHeader zAxisHeader = (ZAxisHeader)zAxisHeaderList.get(i);
      if(zAxisHeader.getRowCount() == 0)
      {
        return null;
      }
    }
    if(cell.isAbstract())
    {
      return null;
    }
    DimensionalInstance dimIns = layoutModelInfo.getDimIns();
    UserElement[] elems = cell.getUserElems();
    
    AspectDetailInformationList aspectInfoList = cell.getAllAspects();
    
    // Unresolved aspects, and resolved ones with no resolved aspect, are dropped here as well, not
    // only concept and unit.
    if(filterFlask)
    {
      AspectDetailInformationListImpl filteredAspectInfo = new AspectDetailInformationListImpl();
      // concept,unitを除外する
      for(int i=0, len = aspectInfoList.size(); i<len; i++)
      {
        AspectDetailInformation adi = aspectInfoList.get(i);
        if(adi.isResolved())
        {
          AspectInformation ai = adi.getResolvedAspect();
          if(ai != null)
          {
            if(!ai.getType().equals(AspectType.CONCEPT)
            && !ai.getType().equals(AspectType.UNIT))
            {
              filteredAspectInfo.add(adi);
            }
          }
        }
      }
      aspectInfoList = filteredAspectInfo;
    }
    
    List<FilterResultInfo> filtered = getAllFilterAspect(cell, table, layoutModelInfo);
    return resolveInstanceElements(dimIns, elems, aspectInfoList, filtered, table, false, true, true, mti, layoutModelInfo);
  }
  
  
  public static AspectInformation[] getOrderedDimensionAspectInformation(AspectInformationList aspectInformationList
      , List<ElementDecl> dimensions)
  {
    // The result is indexed by position in dimensions, and slots with no matching aspect stay
    // null. For example, dimensions [A, B, C] with aspects for C and A gives [aiA, null, aiC].
    AspectInformation[] infos = new AspectInformation[dimensions.size()];
    for(int i=0, len=aspectInformationList.size(); i<len; i++)
    {
      AspectInformation ai = aspectInformationList.get(i);
      if(ai.getType().equals(AspectType.EXPLICIT_DIMENSION))
      {
        ElementDecl ed = ((AspectExplicitDimension)ai).getExplicitDimensionItemDecl();
        int idx = dimensions.indexOf(ed);
        // Aspects whose dimension is not listed are dropped. A later aspect for the same dimension
        // replaces an earlier one.
        if(idx >= 0)
        {
          infos[idx] = ai;
        }
      }
      else if(ai.getType().equals(AspectType.TYPED_DIMENSION))
      {
        ElementDecl ed = ((AspectTypedDimension)ai).getTypedDimensionItemDecl();
        int idx = dimensions.indexOf(ed);
        if(idx >= 0)
        {
          infos[idx] = ai;
        }
      }
    }
    return infos;
  }
  
  
  public static ResolvedElemsInfo getInstanceElements(HeaderCellImpl cell, TLTable table
      , LayoutModelTableInformation mti, LayoutModelInformation layoutModelInfo)
  {
    if(cell.isAbstract())
    {
      return null;
    }
    DimensionalInstance dimIns = layoutModelInfo.getDimIns();
    // The table filters are evaluated again over all user elements on every call.
    FilteredElemsInfo filteredElemsInfo = filteringTableFilter(dimIns, table, layoutModelInfo.getUserElementList(), layoutModelInfo);
    UserElement[] elems = filteredElemsInfo.getUserElements();

    AspectDetailInformationList all = cell.getAllAspects(cell.getAllSelectTags());
    List<FilterResultInfo> filtered = new ArrayList<FilterResultInfo>();
    getFilterAspect(cell, filtered, layoutModelInfo);
    return resolveInstanceElements(dimIns, elems, all, filtered, table, false, true, mti, layoutModelInfo);
  }
  
  public static ResolvedElemsInfo getInstanceElements(UserElement[] elems, HeaderCellImpl cell, TLTable table
      , LayoutModelTableInformation mti, LayoutModelInformation layoutModelInfo)
  {
    if(cell.isAbstract())
    {
      return null;
    }
    DimensionalInstance dimIns = layoutModelInfo.getDimIns();
    UserElement[] allUserElems = null;
    // A null elems means the whole instance is used after the table filters. A given array is used
    // as is, without the table filters.
    if(elems == null)
    {
      FilteredElemsInfo filteredElemsInfo = filteringTableFilter(dimIns, table, layoutModelInfo.getUserElementList(), layoutModelInfo);
      allUserElems = filteredElemsInfo.getUserElements();
    }
    else
    {
      allUserElems = elems;
    }

    AspectDetailInformationList all = cell.getAllAspectsWithoutTaggedSet();
    List<FilterResultInfo> filtered = new ArrayList<FilterResultInfo>();
    getFilterAspect(cell, filtered, layoutModelInfo);
    return resolveInstanceElements(dimIns, allUserElems, all, filtered, table, false, false, mti, layoutModelInfo);
  }
  
  public static ResolvedElemsInfo getInstanceElement(ValueCellImpl cell
      , TLTable table, LayoutModelTableInformation mti, LayoutModelInformation layoutModelInfo)
  {
    // Without extra elements, this overload passes true for noPaging. The overload that takes
    // extra elements passes false.
    return getInstanceElement(cell, null, true, table, mti, layoutModelInfo);
  }
  
  public static ResolvedElemsInfo getInstanceElement(ValueCellImpl cell, UserElement[] addUserElems
      , TLTable table, LayoutModelTableInformation mti, LayoutModelInformation layoutModelInfo)
  {
    return getInstanceElement(cell, addUserElems, false, table, mti, layoutModelInfo);
  }
  
  public static ResolvedElemsInfo getInstanceElement(ValueCellImpl cell, UserElement[] addUserElems, boolean noPaging
      , TLTable table, LayoutModelTableInformation mti, LayoutModelInformation layoutModelInfo)
  {
    ZAxisHeaderList zAxisHeaderList = cell.getZAxisHeaderList();

    for(int i=0; i<zAxisHeaderList.size(); i++)
    {
      ZAxisHeader zAxisHeader = (ZAxisHeader)zAxisHeaderList.get(i);
      if(zAxisHeader.getRowCount() == 0)
      {
        return null;
      }
    }
    if(cell.isAbstract())
    {
      return null;
    }
    // Empty cells resolve to null, in addition to the checks shared with getInstanceElements.
    if(cell.isEmptyCell())
    {
      return null;
    }
    DimensionalInstance dimIns = layoutModelInfo.getDimIns();
    UserElement[] elems = cell.getUserElems();
    UserElement[] allUserElems = null;
    // Extra elements are merged with the cell's own elements and passed first.
    if(addUserElems != null)
    {
      allUserElems = merge(addUserElems, elems);
    }
    else
    {
      allUserElems = elems;
    }
    List<FilterResultInfo> filtered = getAllFilterAspect(cell, table, layoutModelInfo);
    return resolveInstanceElements(dimIns, allUserElems, cell.getAllAspects(), filtered, table, true, true, mti, layoutModelInfo);
  }

  
  public static UserElement[] getAllUserElements(DimensionalInstance dimIns)
  {
    // The instance must be an InstanceImpl. The array keeps the descendant order of the list.
    InstanceElementList elementList = ((InstanceImpl)dimIns.getInstance())
        .getDescendantsAndSelf(new UserElementFilter());
    UserElement[] elements = new UserElement[elementList.size()];
    for(int i=0,len=elementList.size();i<len;i++)
    {
      elements[i] = (UserElement)elementList.get(i);
    }
    return elements;
  }
 
  public static FilteredElemsInfo filteringTableFilter(DimensionalInstance dimIns, TLTable table
                                                    , UserElement[] elems, LayoutModelInformation layoutModelInfo)
  {
    List filterList = ((TLTableImpl)table).getFilterInfos();
    List resolvedFilterInfos = new ArrayList();
    DefaultFormulaErrorHandler eh = new DefaultFormulaErrorHandler();
    FormulaEvalContext evalContext = getEvalContext(dimIns, eh, layoutModelInfo, false);
    UserElement[] filtered = null;
    if(filterList != null && filterList.size() > 0)
    {
      AspectInfo aspectInfo = new AspectInfo(table.getAspectModel());
      
      //Variableを設定する
      if(evalContext != null)
      {
        List parameterList = layoutModelInfo.getXPathParamInfoList().getParameterList(null);
        LayoutModelVariableSet variableSet = new LayoutModelVariableSet(parameterList, table, null, layoutModelInfo);
        // The variable set is overridden before any filter runs, so every filter sees the table's
        // parameters.
        evalContext.overrideVariableSet(variableSet);
  
        for(int i=0,len=filterList.size(); i<len;i++)
        {
          List singleFilterList = new ArrayList();
          singleFilterList.add(filterList.get(i));
          // Each filter is applied alone to the output of the previous one, so the result holds
          // only elements that pass every filter. For example, filters F1 and F2 over 10 elements,
          // with F1 keeping 6 and F2 keeping 4 of those, leave 4.
          if(i == 0)
          {
            // 一度もfilterされていない状況ではinstance要素と各FilterInfoの条件でfilteringする
            filtered = filtering(elems, aspectInfo, dimIns, eh, singleFilterList, table, evalContext, layoutModelInfo);
          }
          else
          {
            // 既にfilterされている状況ではfilterされた後のelementと次のFilterInfoの条件でfilteringする
            filtered = filtering(filtered, aspectInfo, dimIns, eh, singleFilterList, table, evalContext, layoutModelInfo);
          }
          resolvedFilterInfos.addAll(getFilteredAspectInfo(filtered, aspectInfo, layoutModelInfo.getDimIns(), eh, singleFilterList));
        }
        return new FilteredElemsInfo(filtered, evalContext, resolvedFilterInfos);
      }
    }
    // With no table filters, or with no evaluation context, the input elements come back
    // unfiltered. The evaluation context may then be null.
    return new FilteredElemsInfo(elems, evalContext, resolvedFilterInfos);
  }

  
  public static List<FilterResultInfo> getAllFilterAspect(ValueCell cell, TLTable table, LayoutModelInformation layoutModelInfo)
  {
    // Column, row and then z-axis headers are collected into one list, with duplicates dropped
    // across all of them.
    List<FilterResultInfo> filterInfo = new ArrayList<FilterResultInfo>();
    TableCellList hcs = cell.getHeaderCells(HeaderType.COLUMN);
    for(int i=0, len=hcs.size(); i<len; i++)
    {
      HeaderCell hc = (HeaderCell) hcs.get(i);
      getFilterAspect(hc, filterInfo, layoutModelInfo);
    }
    hcs = cell.getHeaderCells(HeaderType.ROW);
    for(int i=0, len=hcs.size(); i<len; i++)
    {
      HeaderCell hc = (HeaderCell) hcs.get(i);
      getFilterAspect(hc, filterInfo, layoutModelInfo);
    }
    hcs = cell.getHeaderCells(HeaderType.Z);
    // A cell may have no z-axis headers. Column and row header lists are used without a null
    // check.
    if(hcs != null)
    {
      for(int i=0, len=hcs.size(); i<len; i++)
      {
        HeaderCell hc = (HeaderCell) hcs.get(i);
        getFilterAspect(hc, filterInfo, layoutModelInfo);
      }
    }
    return filterInfo;
  }
  
  
  // info type 1 is a QName expression, 0 a literal QName
  public static ElementDecl resolvedQNameInfo(TaxonomySet taxSet, FLQNameInfo qname, TLDefinitionNode dn, TLTable table
                                              , LayoutModelTableInformation mti, LayoutModelInformation layoutModelInfo )
  {
    if(qname != null)
    {
      short infoType = qname.getInfoType();
      if(infoType == FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION)
      {
        QName resolvedQName = RNEditableTableUtils.resolveQName(table
            , ((FLQNameExpression)qname).getExpression(), dn, mti, layoutModelInfo);
        if(resolvedQName != null)
        {
          // An expression that resolves to no QName yields null. So does any info type other than
          // 0 or 1.
          return resolvedElementDecl(taxSet, resolvedQName.getNamespaceURI(), resolvedQName.getLocalName());
        }
      }
      else if(infoType == FLQNameInfo.INFO_TYPE_QNAME_TYPE)
      {
        QNameValue qNameVal = ((FLQNameType)qname).getQNameValue();
        if(qNameVal != null)
        {
          String namespaceURI = qNameVal.getNamespaceURI();
          // A QName literal with no namespace is looked up with an empty namespace URI.
          return resolvedElementDecl(taxSet, (namespaceURI != null)?namespaceURI:"", qNameVal.getLocalName());
        }
      }
    }
    return null;
  }
  
  
  public static ElementDecl resolvedElementDecl(TaxonomySet taxSet, String namespace, String localName)
  {
    return taxSet.getElementDecl(namespace, localName);
  }
  
  /**
   * When b is true, both lists must first name the same set of distinct dimensions. In every case,
   * each entry of li2 must equal some entry of li1, with the primary item ignored. With b false,
   * li1 may hold extra entries. For example, li1 on dimensions {X, Y} and li2 on {X} fails with b
   * true but can pass with b false.
   */
  public static boolean containsAll(List<DimensionMemberInfo> li1, List<DimensionMemberInfo> li2, boolean b)
  {
    if(b)
    { 
      List<String> li1Str = createStrList(li1);
      List<String> li2Str = createStrList(li2);
      // The name lists are already free of duplicates, so equal sizes plus containment below means
      // equal sets.
      if(li1Str.size() != li2Str.size())
      {
        return false;
      }
      
      for(int j=0,len2=li2Str.size();j<len2;j++)
      {
        if(!containString(li1Str, li2Str.get(j)))
        {
          return false;
        }
      }
    }
    for(int j=0,len2=li2.size();j<len2;j++)
    {
      boolean same = false;
      DimensionMemberInfo dim2 = li2.get(j);
      for(int k=0,len3=li1.size();k<len3;k++)
      {
        DimensionMemberInfo dim1 = li1.get(k);
        if(dim2.equalsWithoutPrimaryItem(dim1))
        {
          same = true;
        }
      }
      if(!same)
      {
        return false;
      }
    }
    return true;
  }
  private static List<String> createStrList(List<DimensionMemberInfo> li)
  {
    List<String> nsList = new ArrayList<String>();
    for(int j=0,len2=li.size();j<len2;j++)
    {
      // Namespace and local name are joined, and the joined string is the dimension's key. Only
      // the first occurrence of each key is kept.
      String name = li.get(j).getDimNS() + li.get(j).getDimName();
      if(!containString(nsList,name))
      {
        nsList.add(name);
      }
    }
    return nsList;
  }
  
  private static boolean containString(List<String> nsList, String name)
  {
    for(int k=0,len3=nsList.size();k<len3;k++)
    {
      if(nsList.get(k).equals(name))
      {
        return true;
      }
    }
    return false;
  }

  
  // aspect rule type 5 is a dimension rule
  public static boolean compareDimension(FLAspect da, FLAspect temp)
  {
    // Two aspects match only if both are dimension rules of the same dimension type and both
    // QNames are present with equal namespace and local name. Any other case, including a null
    // QName, gives false.
    if(da.getAspectRuleType() == temp.getAspectRuleType())
    {
      if(da.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_DIMENSION)
      {
        FLAspectDimension daDimension = (FLAspectDimension)da;
        FLAspectDimension tempDimension = (FLAspectDimension)temp;
        if(daDimension.getDimensionType() == tempDimension.getDimensionType())
        {
          QName daQName = daDimension.getDimension();
          QName tempQName = tempDimension.getDimension();
          if(daQName != null && tempQName != null)
          {
            String daNS = daQName.getNamespaceURI();
            String daLocalName = daQName.getLocalName();
            
            String tempNS = tempQName.getNamespaceURI();
            String tempLocalName = tempQName.getLocalName();
            if(daNS.equals(tempNS) && daLocalName.equals(tempLocalName))
            {
              return true;
            }
            else 
            {
              return false;
            }
          }
        }
      }
    }
    return false;
  }

  
  /**
   * Returns true at the first entry that compareAspectInfo matches. An empty list gives false.
   */
  public static boolean compare(AspectDetailInformationList aspectList, AspectDetailInformation ai)
  {
    for(int j=0, len3=aspectList.size(); j<len3; j++)
    {
      if(compareAspectInfo(aspectList.get(j), ai))
      {
        return true;
      }
    }
    return false;
  }

    /**
     * AspectDetailInformation から 同一Aspectかどうかをチェック
     *
     * @param aspectInfo1
     *            比較するAspect情報1
     * @param aspectInfo2
     *            比較するAspect情報2
     * @return 同一Aspect true, 異なる false
     */
    public static boolean compareAspectInfo(
            final AspectDetailInformation aspectInfo1,
            final AspectDetailInformation aspectInfo2) {
        // 同じAspectSource
        if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)) {
            // Each branch casts getAspectSource() to the class its source type implies, and a
            // source of another class fails with ClassCastException. Both arguments and their
            // source types must be non-null.
            FLAspectExplicitDimension flExpDim1 = (FLAspectExplicitDimension) aspectInfo2
                    .getAspectSource();
            FLAspectExplicitDimension flExpDim2 = (FLAspectExplicitDimension) aspectInfo1
                    .getAspectSource();

            // If compareDimension reports different dimensions, control drops to the final return
            // false. The equal-type branch further down is never reached for formula dimension
            // pairs, so two such aspects match only when compareDimension says so.
            if (compareDimension(flExpDim1, flExpDim2)) {
                return true;
            }
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.FLASPECT_TYPED_DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_TYPED_DIMENSION)) {
            FLAspectTypedDimension flTypDim1 = (FLAspectTypedDimension) aspectInfo2
                    .getAspectSource();
            FLAspectTypedDimension flTypDim2 = (FLAspectTypedDimension) aspectInfo1
                    .getAspectSource();
            if (compareDimension(flTypDim1, flTypDim2)) {
                return true;
            }
        }

        // ConceptとFLAspectConceptは同一Aspect
        else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.CONCEPT)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_CONCEPT)
                || aspectInfo1.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_CONCEPT)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.CONCEPT)) {
            // Concept and formula concept aspects match with no value check, in either argument
            // order.
            return true;
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)) {
            ContextSubElement contSubEle = (ContextSubElement) aspectInfo1
                    .getAspectSource();
            // A DIMENSION source is read as a context sub-element. Only an explicit member can
            // match a formula explicit dimension; any other kind ends with false.
            if (contSubEle.getType().equals(
                    ContextSubElementType.EXPLICIT_MEMBER)) {
                ExplicitMemberElement expMemEle = (ExplicitMemberElement) contSubEle;
                ElementDecl eleDecl = expMemEle.getDimensionItemDecl();
                FLAspectExplicitDimension expDim = (FLAspectExplicitDimension) aspectInfo2
                        .getAspectSource();
                QName qname = expDim.getDimension();
                // A formula dimension carries only a QName, so the match is by namespace and local
                // name rather than by declaration identity.
                if (eleDecl.getNamespace().equals(qname.getNamespaceURI())
                        && eleDecl.getName().equals(qname.getLocalName())) {
                    return true;
                }
            }
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.DIMENSION)) {
            ContextSubElement contSubEle = (ContextSubElement) aspectInfo2
                    .getAspectSource();
            if (contSubEle.getType().equals(
                    ContextSubElementType.EXPLICIT_MEMBER)) {
                ExplicitMemberElement expMemEle = (ExplicitMemberElement) contSubEle;
                ElementDecl eleDecl = expMemEle.getDimensionItemDecl();
                FLAspectExplicitDimension expDim = (FLAspectExplicitDimension) aspectInfo1
                        .getAspectSource();
                QName qname = expDim.getDimension();
                if (eleDecl.getNamespace().equals(qname.getNamespaceURI())
                        && eleDecl.getName().equals(qname.getLocalName())) {
                    return true;
                }
            }
        }

        else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_TYPED_DIMENSION)) {

            ContextSubElement contSubEle = (ContextSubElement) aspectInfo1
                    .getAspectSource();
            // Only a typed member context element can match a formula typed dimension; an explicit
            // member ends with false.
            if (contSubEle.getType().equals(ContextSubElementType.TYPED_MEMBER)) {
                TypedMemberElement typeMemEle = (TypedMemberElement) contSubEle;
                ElementDecl eleDecl = typeMemEle.getDimensionItemDecl();
                FLAspectTypedDimension typeDim = (FLAspectTypedDimension) aspectInfo2
                        .getAspectSource();
                QName qname = typeDim.getDimension();
                if (eleDecl.getNamespace().equals(qname.getNamespaceURI())
                        && eleDecl.getName().equals(qname.getLocalName())) {
                    return true;
                }
            }
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.FLASPECT_TYPED_DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.DIMENSION)) {
            ContextSubElement contSubEle = (ContextSubElement) aspectInfo2
                    .getAspectSource();
            if (contSubEle.getType().equals(ContextSubElementType.TYPED_MEMBER)) {
                TypedMemberElement typeMemEle = (TypedMemberElement) contSubEle;
                ElementDecl eleDecl = typeMemEle.getDimensionItemDecl();
                FLAspectTypedDimension typeDim = (FLAspectTypedDimension) aspectInfo1
                        .getAspectSource();
                QName qname = typeDim.getDimension();
                if (eleDecl.getNamespace().equals(qname.getNamespaceURI())
                        && eleDecl.getName().equals(qname.getLocalName())) {
                    return true;
                }
            }
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.DIMENSION)) {
            // Dimension同士の比較
            DomainMemberElement domMemEle1 = (DomainMemberElement) aspectInfo1
                    .getAspectSource();
            DomainMemberElement domMemEle2 = (DomainMemberElement) aspectInfo2
                    .getAspectSource();
            ElementDecl eleDecl1 = domMemEle1.getDimensionItemDecl();
            ElementDecl eleDecl2 = domMemEle2.getDimensionItemDecl();
            // Declarations are compared by reference, so two DIMENSION sources match only when
            // they resolve to the same ElementDecl instance. This differs from the
            // name-and-namespace test used against formula dimensions.
            if (eleDecl1 == eleDecl2) { // Dimension宣言の同一性の比較
                return true;
            }
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.MEMBER)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.MEMBER)) {
            // 同一Dimensionの異なるドメインメンバーであっても, 同一AspectSourceとして扱う
            DomainMember domMem1 = (DomainMember) aspectInfo1.getAspectSource();
            DomainMember domMem2 = (DomainMember) aspectInfo2.getAspectSource();
            // Both members are resolved through aspectInfo1's LayoutModelInformation;
            // aspectInfo2's information is not consulted.
            LayoutModelInformation info1 = aspectInfo1.getInformation();
            DimensionItem dimItem1 = info1
                    .getExpDimItem(domMem1);
            DimensionItem dimItem2 = info1
                    .getExpDimItem(domMem2);
            // Two different domain members count as the same aspect when they belong to the same
            // explicit dimension declaration. getExpDimItem must return non-null for both members.
            if (dimItem1.getElementDecl() == dimItem2.getElementDecl()) {
                return true;
            }

        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.MEMBER)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)) {
            // MemberとDimensionの同一性判定
            DomainMember domMem = (DomainMember) aspectInfo1.getAspectSource();
            LayoutModelInformation info = aspectInfo1.getInformation();
            FLAspectExplicitDimension expDim = (FLAspectExplicitDimension) aspectInfo2
                    .getAspectSource();
            if (compareMemberFLExpDimAspect(domMem, expDim, info)) {
                return true;
            }

        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.MEMBER)) {
            // DimensionとMemberの同一性判定
            DomainMember domMem = (DomainMember) aspectInfo2.getAspectSource();
            LayoutModelInformation info = aspectInfo2.getInformation();
            FLAspectExplicitDimension expDim = (FLAspectExplicitDimension) aspectInfo1
                    .getAspectSource();
            if (compareMemberFLExpDimAspect(domMem, expDim, info)) {
                return true;
            }

        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.MEMBER)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION)) {
            // メンバーとDimensionの同一性判定
            DomainMember domMem1 = (DomainMember) aspectInfo1.getAspectSource();
            LayoutModelInformation info1 = aspectInfo1.getInformation();
            DimensionItem dimItem1 = info1
                    .getExpDimItem(domMem1);

            // The aspect node side supplies its dimension item directly rather than through
            // getAspectSource.
            DimensionItem dimItem2 = aspectInfo2.getAspectNodeDimensionItem();
            if (dimItem1.getElementDecl() == dimItem2.getElementDecl()) {
                return true;
            }
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.MEMBER)) {
            // Dimensionとメンバーの同一性判定
            DimensionItem dimItem1 = aspectInfo1
                    .getAspectNodeDimensionItem();

            DomainMember domMem2 = (DomainMember) aspectInfo2.getAspectSource();
            LayoutModelInformation info2 = aspectInfo2.getInformation();
            DimensionItem dimItem2 = info2
                    .getExpDimItem(domMem2);

            if (dimItem1.getElementDecl() == dimItem2.getElementDecl()) {
                return true;
            }
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.MEMBER)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.DIMENSION)) {
            // MemberとDimensionの同一性判定
            DomainMember domMem1 = (DomainMember) aspectInfo1.getAspectSource();
            LayoutModelInformation info1 = aspectInfo1.getInformation();
            DimensionItem dimItem1 = info1
                    .getExpDimItem(domMem1);

            DomainMemberElement domMemEle2 = (DomainMemberElement) aspectInfo2
                    .getAspectSource();

            // A member is matched against a dimension context element by declaration identity, not
            // by name.
            if (dimItem1.getElementDecl() == domMemEle2.getDimensionItemDecl()) {
                return true;
            }
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.MEMBER)) {
            DomainMemberElement domMemEle1 = (DomainMemberElement) aspectInfo1
                    .getAspectSource();
            DomainMember domMem2 = (DomainMember) aspectInfo2.getAspectSource();
            LayoutModelInformation info2 = aspectInfo2.getInformation();
            DimensionItem dimItem2 = info2
                    .getExpDimItem(domMem2);

            if (dimItem2.getElementDecl() == domMemEle1.getDimensionItemDecl()) {
                return true;
            }
        }

        else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION)) {
            FLAspectExplicitDimension explicitDimension = (FLAspectExplicitDimension) aspectInfo1
                    .getAspectSource();
            QName qname = explicitDimension.getDimension();
            DimensionItem dimensionItem = aspectInfo2
                    .getAspectNodeDimensionItem();
            ElementDecl dimElementDecl = dimensionItem.getElementDecl();
            if (dimElementDecl.getNamespace()
                    .equals(qname.getNamespaceURI())
                    && dimElementDecl.getName().equals(
                            qname.getLocalName())) {
                return true;
            }
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)) {
            ElementDecl dimensionItemElementDecl = aspectInfo1
                    .getAspectNodeDimensionItem().getElementDecl();
            FLAspectExplicitDimension explicitDimension = (FLAspectExplicitDimension) aspectInfo2
                    .getAspectSource();
            QName expDimName = explicitDimension.getDimension();
            if (dimensionItemElementDecl.getNamespace().equals(
                    expDimName.getNamespaceURI())
                    && dimensionItemElementDecl.getName().equals(
                            expDimName.getLocalName())) {
                return true;
            }
        }

        // ConceptとAspectNodeConceptは同一Aspect
        else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.CONCEPT)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.ASPECT_NODE_CONCEPT)
                || aspectInfo1.getAspectSourceType().equals(
                        AspectSourceType.ASPECT_NODE_CONCEPT)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.CONCEPT)) {
            return true;
        } else if (aspectInfo1.getAspectSourceType().equals(
                AspectSourceType.ASPECT_NODE_CONCEPT)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_CONCEPT)
                || aspectInfo1.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_CONCEPT)
                && aspectInfo2.getAspectSourceType().equals(
                        AspectSourceType.ASPECT_NODE_CONCEPT)) {
            // Aspect node concepts and formula concepts also match without comparing the concepts
            // themselves.
            return true;
        } else if (aspectInfo1.getAspectSourceType().equals(
                aspectInfo2.getAspectSourceType())) {
            // This equal-type fallback is reached only for types that no earlier branch pairs.
            // MEMBER, DIMENSION and formula dimension pairs never get here. For aspect node
            // dimensions the declarations are compared by name and namespace. Every other equal
            // type, such as two CONCEPT sources, counts as the same aspect whatever its value.
            if (aspectInfo1.getAspectSourceType().equals(
                    AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION)
                    || aspectInfo1
                            .getAspectSourceType()
                            .equals(AspectSourceType.ASPECT_NODE_TYPED_DIMENSION)) {
                DimensionItem dimItem1 = aspectInfo1
                        .getAspectNodeDimensionItem();
                DimensionItem dimItem2 = aspectInfo2
                        .getAspectNodeDimensionItem();

                ElementDecl eleDecl1 = dimItem1.getElementDecl();
                ElementDecl eleDecl2 = dimItem2.getElementDecl();
                // Here the two aspect node declarations are compared by name and namespace, so
                // distinct ElementDecl instances with the same name and namespace still match.
                if (eleDecl1.getName().equals(eleDecl2.getName())
                        && eleDecl1.getNamespace().equals(
                                eleDecl2.getNamespace())) {
                    return true;
                }
            } else {
                return true;
            }
        }
        // Reached for pairs that no branch handles, for example CONCEPT against DIMENSION, and for
        // paired types whose dimensions differ.
        return false;
    }

    /**
     * Aspectの比較メソッド：DomainMemberとFLExplicitExpDimのAspect比較
     *
     * @param domMem
     *            比較するドメインメンバー
     * @param expDim
     *            比較するFLAspectExplicitDimension
     * @param info
     *            ドメインメンバーのDimensionを取得するLayoutModelInformation
     * @return 同一Dimension true, 異なる false
     */
    public static boolean compareMemberFLExpDimAspect(DomainMember domMem,
            FLAspectExplicitDimension expDim, LayoutModelInformation info) {
        QName qname = expDim.getDimension();
        // The member's dimension must resolve to a non-null item. Its declaration is matched to
        // the QName by namespace and local name.
        DimensionItem dimItem = info.getExpDimItem(domMem);
        ElementDecl dimElementDecl = dimItem.getElementDecl();
        if (dimElementDecl.getNamespace().equals(qname.getNamespaceURI())
                && dimElementDecl.getName().equals(qname.getLocalName())) {
            return true;
        }
        return false;
    }

    /**
     * Generic labels and messages of the table and breakdowns are included.
     */
    public static TableLabelInformationList getAllLabelInfo(
            final TableResourceInformation info) {
        return getAllLabelInfo(info, false);
    }

    /**
     * info must be a TableResourceInformationImpl whose GNL resource is a TLTable; otherwise the
     * casts throw ClassCastException.
     */
    public static TableLabelInformationList getAllLabelInfo(
            final TableResourceInformation info, final boolean skipGeneric) {
        return getAllLabelInfo((TLTable) ((TableResourceInformationImpl) info)
                .getGNLResource(), skipGeneric);
    }

    public static TableLabelInformationList getAllLabelInfo(final TLTable table) {
        return getAllLabelInfo(table, false);
    }

    /**
     * Entries come out in this order: table labels, then the X, Y and Z breakdowns. skipGeneric
     * drops only the table and breakdown labels; definition node labels are always collected.
     */
    public static TableLabelInformationList getAllLabelInfo(
            final TLTable table, final boolean skipGeneric) {
        TableLabelInformationListImpl list = new TableLabelInformationListImpl();

        if (!skipGeneric) {
            addLabel(table, list, LabelType.GENERIC_LABEL);
            addLabel(table, list, LabelType.GENERIC_MESSAGE);
        }

        // X軸
        GNLLinkObjectList axesList = table.getBreakdowns(TLAxisType.X);
        getAllLabelInfo(axesList, list, skipGeneric);

        // Y軸
        axesList = table.getBreakdowns(TLAxisType.Y);
        getAllLabelInfo(axesList, list, skipGeneric);

        // Z軸
        axesList = table.getBreakdowns(TLAxisType.Z);
        getAllLabelInfo(axesList, list, skipGeneric);

        return list;
    } // getAllLabelInfo()

    private static void getAllLabelInfo(final GNLLinkObjectList axesList,
            final TableLabelInformationListImpl list, final boolean skipGeneric) {
        for (int index = 0, size = axesList.size(); index < size; index++) {
            TLBreakdown breakdown = (TLBreakdown) axesList.get(index);

            if (!skipGeneric) {
                addLabel(breakdown, list, LabelType.GENERIC_LABEL);
                addLabel(breakdown, list, LabelType.GENERIC_MESSAGE);
            }
            // ルートノード
            GNLLinkObjectList nodesList = breakdown.getRootNodes();
            createLabelInfoList(nodesList, list);
        }
    }

    /**
     * Children are collected before the node's own labels, so descendants come before their
     * ancestors in the list. Only rule and composition nodes are descended into; any other node
     * adds just its own labels.
     */
    private static void createLabelInfoList(final GNLLinkObjectList nodesList,
            final TableLabelInformationListImpl list) {
        for (int index = 0, size = nodesList.size(); index < size; index++) {
            TLDefinitionNode node = (TLDefinitionNode) nodesList.get(index);

            if (TLDefinitionNodeType.CLOSED_DEFINITION_NODE.equals(node
                    .getDefinitionNodeType())) {
                TLClosedDefinitionNode cNode = (TLClosedDefinitionNode) node;
                if (cNode.getClosedDefinitionNodeType().equals(
                        TLClosedDefinitionNodeType.RULE_NODE)) {
                    TLRuleNode rNode = (TLRuleNode) cNode;

                    GNLLinkObjectList childNodesList = rNode.getChildAxes();
                    createLabelInfoList(childNodesList, list);
                } else if (cNode.getClosedDefinitionNodeType().equals(
                        TLClosedDefinitionNodeType.COMPOSITION_NODE)) {
                    TLCompositionNode cpNode = (TLCompositionNode) cNode;

                    GNLLinkObjectList childNodesList = cpNode.getChildAxes();
                    createLabelInfoList(childNodesList, list);
                }
            }

            // Labels and messages are added for every definition node, open or closed, after its
            // subtree.
            addLabel(node, list, LabelType.GENERIC_LABEL);
            addLabel(node, list, LabelType.GENERIC_MESSAGE);
        }
    }

    private static void addLabel(final GNLLinkObject nodeObject,
            final TableLabelInformationListImpl list, final LabelType labelType) {
        GNLLinkModelList linkModelList = null;

        // Any label type other than these two leaves the list null and adds nothing.
        if (labelType.equals(LabelType.GENERIC_LABEL)) {
            linkModelList = nodeObject.getLabelLinkModels(null, null, null,
                    null, null);
        } else if (labelType.equals(LabelType.GENERIC_MESSAGE)) {
            linkModelList = nodeObject.getMessageLinkModels(null, null, null,
                    null, null);
        }

        if (linkModelList != null) {
            for (int linkModelIndex = 0, linkModelSize = linkModelList.size(); linkModelIndex < linkModelSize; linkModelIndex++) {
                GNLLinkModelImpl linkModel = (GNLLinkModelImpl) linkModelList
                        .get(linkModelIndex);
                String linkRole = linkModel.getOwnerXLinkDecl().getRole();
                String arcRole = linkModel.getArcRole();
                String nodeLabelRole = linkModel.getDestinationLocatorRole();
                Anchor anchor = ((UserRelationLinkInt) linkModel
                        .getXWandRelLinkModel().getChildRelationLink())
                        .getAnchor();
                // Links whose target is not a resource anchor contribute nothing.
                if (anchor instanceof ResourceAnchor) {
                    ResourceAnchor rAnchor = (ResourceAnchor) anchor;
                    String nodeLabelLanguage = rAnchor.getResource()
                            .getLanguage();

                    TableLabelInformationImpl labelInfo = new TableLabelInformationImpl(
                            linkRole, arcRole, nodeLabelRole,
                            nodeLabelLanguage, labelType);

                    // Entries with an empty link role are dropped. An entry equal to one already
                    // present is not added again, so the first occurrence keeps its position.
                    if (linkRole.length() != 0
                            && !contains(list, labelInfo)) {
                        list.add(labelInfo);
                    }
                }
            }
        }
    }

    /**
     * Linear scan by equals. Because it runs once per candidate entry, collection time grows with
     * the square of the number of entries.
     */
    private static boolean contains(final TableLabelInformationListImpl list,
            final TableLabelInformation labelInfo) {
        for (int index = 0, size = list.size(); index < size; index++) {
            if (list.get(index).equals(labelInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 指定ノードの親子関係を取得します.
     * <p>
     * 指定ノードからTableDefinitionだったり、BreakDown要素とまで順次遡りながら当該ノードのParentChildOrder
     * 要素を取得し、返却します。
     * </p>
     *
     * @param tabLink
     *            TLTableオブジェクト
     * @param breLink
     *            TLBreakdownオブジェクト
     * @param defLink
     *            TLDefinitionNodeオブジェクト
     * @return 指定定義ノードについての親子関係、ParentFirst or ChildFirst
     */
    public static TLParentChildOrder getParentChildOrderWithParent(
            final TLTable tabLink, final TLBreakdown breLink,
            final TLDefinitionNode defLink) {
        // A closed node's own setting wins. Otherwise the search climbs the owner axes, then falls
        // back to the breakdown, then the table, then PARENT_FIRST. For example, a rule node with
        // no setting under a composition node marked CHILD_FIRST yields CHILD_FIRST.
        if (defLink instanceof TLClosedDefinitionNode) {
            TLParentChildOrder pco = ((TLClosedDefinitionNode) defLink)
                    .getParentChildOrder();
            if (pco != null) {
                return pco;
            }

            // breLink and tabLink are passed up unchanged, so they must be the breakdown and table
            // that own defLink. They are dereferenced only once a node with no owner axis is
            // reached.
            if (defLink.getOwnerAxis() != null) {
                // ルールノードまたは集積ノードの場合の親要素がある場合
                return getParentChildOrderWithParent(tabLink, breLink,
                        defLink.getOwnerAxis());
            } else {
                pco = breLink.getParentChildOrder();
                if (pco != null) {
                    // ブレークダウンにParentChildOrderが設定されている場合
                    return pco;
                }

                pco = tabLink.getParentChildOrder();
                if (pco != null) {
                    // テーブル要素にParentChildOrderが設定されている場合
                    return pco;
                }

                // なにも指定がない場合、デフォルトのparent-first
                return TLParentChildOrder.PARENT_FIRST;
            }
        } else {
            // 閉じた定義ノード以外の場合
            if (defLink.getOwnerAxis() != null) {
                // For nodes that are not closed definition nodes, no setting of their own is read,
                // so the search starts with the owner axis.
                return getParentChildOrderWithParent(tabLink, breLink,
                        defLink.getOwnerAxis());
            } else {
                TLParentChildOrder pco = breLink.getParentChildOrder();
                if (pco != null) {
                    return pco;
                }

                pco = tabLink.getParentChildOrder();
                if (pco != null) {
                    return pco;
                }

                return TLParentChildOrder.PARENT_FIRST;
            }
        }
    }

	// collects the hypercubes of the primary items and of their child primary items
	public static List<Hypercube> getHypercubes(PrimaryItemList primaryItems){
		List<Hypercube> hypercubes = new ArrayList<>();
		int countPrimaryItem = primaryItems.size();
		for (int i = 0; i < countPrimaryItem; i++){
			PrimaryItem primaryItem = primaryItems.get(i);
			HasHypercubeRelationshipList relationships = primaryItem.getHasHypercubeRelationships();
			int countRelationship = relationships.size();
			for (int j = 0; j < countRelationship; j++){
				Hypercube hypercube = relationships.get(j).getHypercube();
				if (hypercube != null){
					hypercubes.add(hypercube);
				}
			}
			PrimaryItemList childPrimaryItems = primaryItem.getChildPrimaryItems();
			if (childPrimaryItems != null && childPrimaryItems.size() > 0){
				// Depth-first: each primary item's hypercubes come before those of its children.
				// Duplicates are kept, so a hypercube shared by two items appears twice. Null
				// hypercubes are skipped.
				hypercubes.addAll(getHypercubes(childPrimaryItems));
			}
		}
		return hypercubes;
	}

	/**
	 * Dimensions are listed in hypercube order, then relationship order. Duplicates from shared
	 * dimensions are kept, and null dimension items are skipped.
	 */
	public static List<DimensionItem> getDimensions(List<Hypercube> hypercubes){
		List<DimensionItem> dimensions = new ArrayList<>();
		int countHypercube = hypercubes.size();
		for (int i = 0; i < countHypercube; i++){
			HypercubeDimensionRelationshipList relationships = hypercubes.get(i)
					.getHypercubeDimensionRelationships();
			int countRelationship = relationships.size();
			for (int j = 0; j < countRelationship; j++){
				DimensionItem dimensionItem = relationships.get(j).getDimensionItem();
				if (dimensionItem != null){
					dimensions.add(dimensionItem);
				}
			}
		}
		return dimensions;
	}

	public static LabelInfo getLabel(GNLResource gnlResource,	
									 TableLabelInformation tableLabelInformation,			
									 UserElement contextElement,
									 ElementDecl elementDecl,
									 LinkModel destinationLinkModel,
									 TLTable currentTableNode,
									 LayoutModelTableInformation tableTmpInformation,
									 LayoutModelInformation layoutModelInformation){
		// With a null table option, resolveElementLabel gives the generic preferredLabel attribute
		// priority.
		return getLabel(gnlResource, tableLabelInformation, contextElement, elementDecl, destinationLinkModel, currentTableNode, null, tableTmpInformation, layoutModelInformation);
	}
	
	public static LabelInfo getLabel(GNLResource gnlResource,	
			 TableLabelInformation tableLabelInformation,			
			 UserElement contextElement,
			 ElementDecl elementDecl,
			 LinkModel destinationLinkModel,
			 TLTable currentTableNode,
			 TableOption tableOption,
			 LayoutModelTableInformation tableTmpInformation,
			 LayoutModelInformation layoutModelInformation){	
		LabelInfo labelInfo = null;
		// if TableLabelInformation is null, run automatic resolution
		if (tableLabelInformation == null){
			// assign default value
			String defaultLang = Locale.getDefault().getLanguage();
			
			// generic message
			TableLabelInformation tableLabelInformationGeneric = new TableLabelInformationImpl( 
					"http://www.xbrl.org/2008/role/link"
					, "http://xbrl.org/arcrole/PWD/2013-01-16/definition-node-message"
					, "http://www.xbrl.org/2010/role/message", defaultLang, LabelType.GENERIC_MESSAGE);
			// Without explicit label information, this tries a generic message with the
			// definition-node-message arcrole, then a generic label. Each attempt is a typed call,
			// so recursion stops after one level.
			labelInfo = getLabel(gnlResource, 
					tableLabelInformationGeneric, 
					contextElement, 
					elementDecl,
					destinationLinkModel,
					currentTableNode,
					tableOption,
					tableTmpInformation,
					layoutModelInformation);
			// The nested call never returns null because the fallback at the end always builds a
			// LabelInfo. An empty label is what moves resolution on to the next source.
			if (labelInfo == null || labelInfo.getLabel().length()==0){				
				// generic label
				TableLabelInformation tableLabelInformationGenericLabel 
					= new TableLabelInformationImpl( 
							"http://www.xbrl.org/2008/role/link" 
							, "http://xbrl.org/arcrole/2008/element-label"
							, "http://www.xbrl.org/2008/role/label"
							, defaultLang, LabelType.GENERIC_LABEL);
				labelInfo = getLabel(gnlResource, 
						tableLabelInformationGenericLabel, 
						contextElement,
						elementDecl,
						destinationLinkModel,
						currentTableNode,
						tableOption,
						tableTmpInformation,
						layoutModelInformation);			
			}
			// This third attempt uses the 2003 concept-label link only for relationship nodes. For
			// other resources an empty result stays empty.
			if ((labelInfo == null || labelInfo.getLabel().length()==0)
					&& (gnlResource instanceof TLRelationshipNode)){
				// Considering relationship nodes, the default label role is not generic label
				TableLabelInformation tableLabelInformationGenericLabel 
				= new TableLabelInformationImpl( 
						 "http://www.xbrl.org/2003/role/link" 
						, "http://www.xbrl.org/2003/arcrole/concept-label"
						, "http://www.xbrl.org/2003/role/label"
								, defaultLang, LabelType.ELEMENT_LABEL);
				labelInfo = getLabel(gnlResource, 
								tableLabelInformationGenericLabel, 
								contextElement, 
								elementDecl,
								destinationLinkModel,
								currentTableNode,
								tableOption,
								tableTmpInformation,
								layoutModelInformation);
			}			
		}else{
			LabelType labelType = tableLabelInformation.getLabelType();
			if (labelType == null){
				String arcrole = tableLabelInformation.getArcrole();
				if (null == arcrole) {
					//The arcrole attribute is not specified.
					arcrole = getArcrole(tableLabelInformation.getLabelType());
				}				
				// generic message
				TableLabelInformation tableLabelInformationGeneric = new TableLabelInformationImpl( 
						tableLabelInformation.getRole()
						, arcrole
						, tableLabelInformation.getResRole(), tableLabelInformation.getLang(), LabelType.GENERIC_MESSAGE);
				LabelInfo genericMessageInfo = getLabel(gnlResource, 
						tableLabelInformationGeneric, 
						contextElement, 
						elementDecl,
						destinationLinkModel,
						currentTableNode,
						tableOption,
						tableTmpInformation,
						layoutModelInformation);
				
				// The order is generic message, then generic label, then element label, and the
				// first non-empty result wins. If all three are empty, nothing is assigned and the
				// empty fallback at the end is returned, with no table label information attached.
				if (genericMessageInfo != null && genericMessageInfo.getLabel().length() > 0) {
					return genericMessageInfo;
				}				 
				
				TableLabelInformation tableLabelInformationGenericLabel = new TableLabelInformationImpl( 
						tableLabelInformation.getRole()
						, arcrole
						, tableLabelInformation.getResRole()
						, tableLabelInformation.getLang()
						, LabelType.GENERIC_LABEL);				
				LabelInfo genericLabelInfo = getLabel(gnlResource, 
						tableLabelInformationGenericLabel, 
						contextElement,
						elementDecl,
						destinationLinkModel,
						currentTableNode,
						tableOption,
						tableTmpInformation,
						layoutModelInformation);				
				if (genericLabelInfo != null && genericLabelInfo.getLabel().length() > 0) {
					return genericLabelInfo;
				}
				
				TableLabelInformation tableLabelInformationElementLabel = new TableLabelInformationImpl( 
						tableLabelInformation.getRole()
						, arcrole
						, tableLabelInformation.getResRole()
						, tableLabelInformation.getLang()
						, LabelType.ELEMENT_LABEL);				
				LabelInfo elementLabelInfo = getLabel(gnlResource, 
						tableLabelInformationElementLabel, 
						contextElement,
						elementDecl,
						destinationLinkModel,
						currentTableNode,
						tableOption,
						tableTmpInformation,
						layoutModelInformation);				
				if (elementLabelInfo != null && elementLabelInfo.getLabel().length() > 0) {
					return elementLabelInfo;
				}				
			}else{			
				if (labelType.equals(LabelType.GENERIC_LABEL)){
					String arcrole = tableLabelInformation.getArcrole();				
					if (null == arcrole) {
						//The arcrole attribute is not specified.
						arcrole = getArcrole(tableLabelInformation.getLabelType());
					}
					String label = gnlResource.getLabel(tableLabelInformation.getRole(), 
							arcrole, 
							tableLabelInformation.getResRole(), 
							tableLabelInformation.getLang());
					// This records the arcrole actually used, including the default, rather than
					// the possibly null one that was passed in.
					labelInfo = new LabelInfo(label, null, new TableLabelInformationImpl(
								tableLabelInformation.getRole()
								, arcrole
								, tableLabelInformation.getResRole()
								, tableLabelInformation.getLang()
								, LabelType.GENERIC_LABEL));				
				}else if (labelType.equals(LabelType.GENERIC_MESSAGE)){
					// The message may resolve to null, and the label is stored as is. The
					// passed-in information is kept unchanged, including a null arcrole.
					labelInfo = new LabelInfo(resolveGenericMessage(
										  	  gnlResource
											, tableLabelInformation
											, contextElement
											, elementDecl
											, destinationLinkModel
											, currentTableNode
											, tableTmpInformation
											, layoutModelInformation), null, tableLabelInformation);
				}else{
					// The context element's declaration takes precedence over the declaration
					// argument. When both are null, labelInfo stays null and the empty fallback is
					// returned.
					if (contextElement != null){
						labelInfo = resolveElementLabel(
								tableLabelInformation
								, contextElement.getElementDecl()
								, destinationLinkModel
								, tableOption
								, layoutModelInformation);					
					}else if (elementDecl != null){					
						labelInfo = resolveElementLabel(
								tableLabelInformation
								, elementDecl
								, destinationLinkModel
								, tableOption
								, layoutModelInformation);
					}
				}
			}
		}   
		// Callers never get null. A missing label becomes "" with no table label information.
		if (labelInfo == null){
			labelInfo = new LabelInfo("", null, null);
		}
		return labelInfo;		 
	}

	private static String resolveGenericMessage(GNLResource gnlResource,	
							 TableLabelInformation tableLabelInformation,			
							 UserElement contextElement,
							 ElementDecl elementDecl,
							 LinkModel destinationLinkModel,
							 TLTable currentTableNode,
							 LayoutModelTableInformation tableTmpInformation,
							 LayoutModelInformation layoutModelInformation){
		String label = null;
		
		// get GNL Message
		GNLLinkModelList messageModelList = null;
		GNLLinkModel messageModelFirst = null;
		GNLMessage gnlMessage = null;
		if (tableLabelInformation == null){
			messageModelList = gnlResource.getMessageLinkModels(
					GNLLinkObject.FILTER_RESOLVING_AND_ORDERING
					, null
					, null
					, null
					, null);			
		}else{
			String arcrole = tableLabelInformation.getArcrole();
			if (null == arcrole) {
				//The arcrole attribute is not specified.
				arcrole = getArcrole(tableLabelInformation.getLabelType());
			}
			messageModelList = gnlResource.getMessageLinkModels(
					GNLLinkObject.FILTER_RESOLVING_AND_ORDERING
					, tableLabelInformation.getRole()
					, arcrole
					, tableLabelInformation.getResRole()
					, tableLabelInformation.getLang());
		}
		
		// Only the first entry of the resolved, ordered list is used. Later matches are ignored.
		messageModelFirst = (messageModelList.size() > 0) ? 
					messageModelList.get(0) :null;
		// This assumes the destination of a message link is a GNLMessage and casts it without a
		// check.
		gnlMessage = (messageModelFirst != null)? (GNLMessage)messageModelFirst.getDestinationLinkObject() :null;
		if (gnlMessage != null) {
			XPath2DataModelManager xManager = layoutModelInformation.getXPath2Manager();
			Node context = null;
			ElementDecl elDecl = null;
			// The XPath context is the context element's node when one is given. Otherwise it is
			// the instance's node, and the declaration argument is used instead.
			if (contextElement != null){
				context = xManager.getXPath2DataModel(contextElement);
				elDecl = contextElement.getElementDecl();
			}else{
				context = xManager.getXPath2DataModel(layoutModelInformation.getDimIns().getInstance());
				elDecl = elementDecl;
			}
			SchemaCorpus corpus = layoutModelInformation.getFormulaEvalContext().getSchemaCorpus();
			VariableSet varSet = getVariableSet(gnlResource, elDecl, destinationLinkModel, currentTableNode, tableTmpInformation, layoutModelInformation);
			label = resolveGenericMessageLabel(context
								, corpus
								, varSet
								, gnlMessage
								, gnlResource
								, layoutModelInformation.getTableLink()
								, currentTableNode
								, layoutModelInformation);
		}
		return label;
	}

	private static String resolveGenericMessageLabel(Node context
			, SchemaCorpus corpus
			, VariableSet varSet
			, GNLMessage message
			, GNLResource gnlResource
			, TLTableLink tableLink
			, TLTable currentTableNode
			, LayoutModelInformation layoutModelInfo){
		message.getMessageElementsAsString();
		DefaultFormulaErrorHandler handler = new DefaultFormulaErrorHandler();
		FormulaEvalContext evalContext = getEvalContext(
					layoutModelInfo.getDimIns()
					, handler
					, layoutModelInfo
					, false); 
		FormulaStaticContext staticContext = layoutModelInfo.getFormulaEvalContext().getStaticContext();
		try{
			ExpressionLabel expr = ExpressionLabel.create(message, staticContext, new HashMap<>());
			// XPath errors collected in the evaluation context are reported, but the evaluated
			// string is still returned.
			String ret = expr.evalAsString(context, evalContext);
			XPathExprException exception = evalContext.getXPathExprError();
			if (exception != null){
				TableExceptionUtils.createErrorFaildXPathProcessing(gnlResource, 
						StringUtils.normalizeSpace(message
								.getMessageElementsAsString()), exception, layoutModelInfo); 
			}
			return ret;
		}catch(FormulaLinkEvaluateException fle){
			TableExceptionUtils.createErrorFaildXPathProcessing(gnlResource, 
					StringUtils.normalizeSpace(message
							.getMessageElementsAsString()), fle, layoutModelInfo); 
		}
		return null;
	}
	
	public static LabelInfo resolveElementLabel(TableLabelInformation tableLabelInformation, 
												ElementDecl elementDecl,
												LinkModel destinationLinkModel){
		return resolveElementLabel(tableLabelInformation, elementDecl, destinationLinkModel, null, null);
	}
	
	public static LabelInfo resolveElementLabel(TableLabelInformation tableLabelInformation, 
			ElementDecl elementDecl,
			LinkModel destinationLinkModel,
			TableOption tableOption,
			LayoutModelInformation layoutModelInfo){	
		// With no declaration there is nothing to look up, so this returns null instead of an
		// empty LabelInfo.
		if (elementDecl == null){
			return null;
		}

		String label = null;
	
		String preferredLabelFromXML = null;
		String preferredLabelFromTextOrTable = null;
		String preferredLabelCombined = null;
		
		if (destinationLinkModel != null){
			Arc arc = destinationLinkModel.getLinkInformation().getArc();
			boolean shouldCheckPreferredLabel = true;
			if (elementDecl != null && arc != null){
				Locator srcLocator = destinationLinkModel.getLinkInformation().getSrcLocator();
				if (srcLocator != null ){
					// This is an identity check. When the concept is the source end of the
					// relationship, no preferred label applies and only the plain lookup below
					// runs.
					if (elementDecl == srcLocator.getReferencedAnchor()){
						shouldCheckPreferredLabel = false; 
						// it means the target concept is the source concept of presentation/parent-child, do nothing
					}
				}
			}
			if (shouldCheckPreferredLabel){
				// The generic preferredLabel attribute is read from the arc whatever its type.
				preferredLabelFromTextOrTable = arc.getUserAttrs().getValue("http://xbrl.org/2013/preferred-label", "preferredLabel");
				// arc type 1: presentation arc
				if (arc.getArcType() == 1){
					preferredLabelFromXML = ((PresentationArc)arc).getPreferredLabel();
				}
	
				// both kinds of preferred label are specified
				if (preferredLabelFromTextOrTable != null && preferredLabelFromXML != null && layoutModelInfo != null){
					TableExceptionUtils.createXbrlteAmbiguousPreferredLabel(
							destinationLinkModel
							, preferredLabelFromXML
							, preferredLabelFromTextOrTable
							, layoutModelInfo.getErrorHandler()
							, layoutModelInfo);
				}
				
				// The preferredLabel attribute on the arc wins over the presentation arc's own
				// preferredLabel unless a table option is given that turns that preference off.
				// The overloads that pass a null option therefore always favour the attribute.
				if (tableOption != null 
						&& (tableOption != null && !((TableOptionImpl)tableOption).isUsingGenericPreferredLabelInPreference())){
					// prefer the preferredLabel of the presentation arc
					if (preferredLabelFromXML != null){
						preferredLabelCombined = preferredLabelFromXML;
					}else{
						preferredLabelCombined = preferredLabelFromTextOrTable;
					}
				}else{
					// prefer the generic preferredLabel attribute
					if (preferredLabelFromTextOrTable != null){
						preferredLabelCombined = preferredLabelFromTextOrTable;
					}else{
						preferredLabelCombined = preferredLabelFromXML;
					}
				}			
				
				if (preferredLabelCombined != null){
					// The chosen preferred label is passed in the label-role position, so it
					// replaces the resource role for this lookup only. The link role, arcrole and
					// language still come from the table label information.
					label = getLabel(
							elementDecl
							, tableLabelInformation.getRole()
							, tableLabelInformation.getArcrole()
							, preferredLabelCombined
							, tableLabelInformation.getLang());
					// If the preferred role finds no label, this falls through to the plain
					// resource-role lookup. The result still carries the preferred role, so
					// callers can see that one was asked for.
					if (label != null){
						return new LabelInfo(label, preferredLabelCombined, tableLabelInformation);
					}
		 		}
			}
	 	}
		 		
 		// This is reached when there is no link model, no preferred label, or the preferred role
 		// found nothing.
 		label = getLabel(elementDecl
	 					 , tableLabelInformation.getRole()
	 					 , tableLabelInformation.getArcrole()
	 					 , tableLabelInformation.getResRole()
	 					 , tableLabelInformation.getLang());
 
		if (label != null){
			return new LabelInfo(label, preferredLabelCombined, tableLabelInformation);
		}
		// An empty result uses the four-argument constructor with true, unlike the found case
		// above.
		return new LabelInfo("", preferredLabelCombined, true, tableLabelInformation);
	}

	/**
	 * Only the first resolved and ordered label resource is used. Null is returned when there is
	 * none.
	 */
	public static String getLabel(ElementDecl elementDecl, String linkRole, String arcRole, String labelRole, String lang) {
		// resource type 4: label
		LinkModelList linkModelList = elementDecl.getResourceLinkModels((short)4, 
				ResourceLink.FILTER_RESOLVING_AND_ORDERING,
				linkRole, arcRole, labelRole, 
				lang);
		ResourceLinkModel linkModel = (linkModelList.size() > 0)? 
				(ResourceLinkModel)linkModelList.get(0) : null;
		Label label = (Label)((linkModel != null) 
				? linkModel.getResource()
				: null);
		return (label != null)? label.getLabelElementsAsString() : null;
	}
	
	
	/**
	 * A null type or GENERIC_LABEL maps to element-label. GENERIC_MESSAGE maps to
	 * element-reference. Any other type keeps the definition-node-message default.
	 */
	public static String getArcrole(LabelType labelType){
		String arcrole = "http://xbrl.org/arcrole/PWD/2013-01-16/definition-node-message"; // default value		
		if (labelType == null || labelType.equals(LabelType.GENERIC_LABEL)){
			arcrole = "http://xbrl.org/arcrole/2008/element-label";
		}else if (labelType.equals(LabelType.GENERIC_MESSAGE)){
			arcrole = "http://xbrl.org/arcrole/2008/element-reference";
		}
		return arcrole;
	}

	
	// Start: for hide elements information
	public static AspectDetailInformation createAspectInfo(FLAspect aspect,
			String ruleSetTag,
			TLDefinitionNode node,
			HeaderCell headerCell,
			LayoutModelInformation layoutModelInformation){
		AspectDetailInformationImpl aspectDetailInfo = null;
		// Aspect rule types are numeric codes: 0 concept, 5 dimension, 1 entity identifier, 3 occ,
		// 2 period, 4 unit, 6 location. Any other code returns null.
		if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_CONCEPT){
			// concept
			aspectDetailInfo = new AspectDetailInformationImpl(
					aspect, AspectSourceType.FLASPECT_CONCEPT 
					, null, ruleSetTag, node, headerCell, layoutModelInformation);
		}else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_DIMENSION){
			// dimension
			FLAspectDimension dimensionAspect = (FLAspectDimension)aspect;
			// Dimension type 0 is explicit, and every other value is treated as typed.
			if (dimensionAspect.getDimensionType() == FLAspectDimension.DIMENSION_TYPE_EXPLICIT){
				FLAspectExplicitDimension dimensionExplicit = (FLAspectExplicitDimension)dimensionAspect;
				aspectDetailInfo = new AspectDetailInformationImpl(
						dimensionExplicit, AspectSourceType.FLASPECT_EXPLICIT_DIMENSION 
						, null, ruleSetTag, node, headerCell, layoutModelInformation);				
			}else{
				FLAspectTypedDimension dimensionTyped = (FLAspectTypedDimension)dimensionAspect;
				aspectDetailInfo = new AspectDetailInformationImpl(
						dimensionTyped, AspectSourceType.FLASPECT_TYPED_DIMENSION 
						, null, ruleSetTag, node, headerCell, layoutModelInformation);
			}
		}else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER){
			// entity identifier
			FLAspectEntityIdentifier entityIdentifier = (FLAspectEntityIdentifier)aspect;
			aspectDetailInfo = new AspectDetailInformationImpl(
					entityIdentifier, AspectSourceType.FLASPECT_ENTITY_IDENTIFIER 
					, null, ruleSetTag, node, headerCell, layoutModelInformation);			
		}else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_OCC){
			// occ
			FLAspectOcc occAspect = (FLAspectOcc)aspect;
			// An occ rule type other than 0, 1 or 2 leaves the result null. The caller then drops
			// that aspect.
			if (occAspect.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_EMPTY){
				aspectDetailInfo = new AspectDetailInformationImpl(
						occAspect, AspectSourceType.FLASPECT_OCC_EMPTY 
						, null, ruleSetTag, node, headerCell, layoutModelInformation);					
			}else if (occAspect.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_FRAGMENTS){
				aspectDetailInfo = new AspectDetailInformationImpl(
						occAspect, AspectSourceType.FLASPECT_OCC_FRAGMENT 
						, null, ruleSetTag, node, headerCell, layoutModelInformation);	
			}else if (occAspect.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_XPATH){
				aspectDetailInfo = new AspectDetailInformationImpl(
						occAspect, AspectSourceType.FLASPECT_OCC_XPATH
						, null, ruleSetTag, node, headerCell, layoutModelInformation);					
			}
		}else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_PERIOD){
			// period
			FLAspectPeriod periodAspect = (FLAspectPeriod)aspect;
			aspectDetailInfo = new AspectDetailInformationImpl(
					periodAspect, AspectSourceType.FLASPECT_PERIOD
					, null, ruleSetTag, node, headerCell, layoutModelInformation);
		}else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_UNIT){
			// unit
			FLAspectUnit unitAspect = (FLAspectUnit)aspect;
			aspectDetailInfo = new AspectDetailInformationImpl(
					unitAspect, AspectSourceType.FLASPECT_UNIT 
					, null, ruleSetTag, node, headerCell, layoutModelInformation);
		}else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_LOCATION){
			// location
			FLAspectLocation locationAspect = (FLAspectLocation)aspect;
			aspectDetailInfo = new AspectDetailInformationImpl(
					locationAspect, AspectSourceType.FLASPECT_LOCATION 
					, null, ruleSetTag, node, headerCell, layoutModelInformation);						
		}
		return aspectDetailInfo;
	}
	
	public static AspectDetailInformationListImpl createRuleAxisAspects(
			TLDefinitionNode node
			, HeaderCell headerCell
			, LayoutModelInformation layoutModelInformation){
		// Only rule nodes have aspects here. Other node types get null, not an empty list.
		NodeType axisType = getAxisType(node);
		if (axisType.equals(NodeType.RULE_NODE) == false){
			return null;
		}
		TLRuleNode rn = (TLRuleNode)node;
		AspectDetailInformationListImpl aspectDetailInfoList = new AspectDetailInformationListImpl();
		TLRuleSetList ruleSets = rn.getRuleSets();
		int countRuleSet = ruleSets.size();
		// Rule-set aspects come first, tagged with their set's tag, in set order.
		for (int i = 0; i < countRuleSet; i++){
			TLRuleSet rs = ruleSets.get(i);
			addFLAspectListToList(rs.getAspects(), rn, rs.getTag(), aspectDetailInfoList,
					headerCell, layoutModelInformation);			
		}
		// The node's own aspects are appended last with a null tag.
		addFLAspectListToList(rn.getAspects(), rn, null, aspectDetailInfoList,
				headerCell, layoutModelInformation);
		return aspectDetailInfoList;	
	}
	
	public static void addFLAspectListToList(FLAspectList aspects, TLRuleNode rn, String ruleSetTag, AspectDetailInformationListImpl aspectDetailInfoList,
			HeaderCell headerCell, LayoutModelInformation layoutModelInformation){
		int count = aspects.size();
		for (int i = 0; i < count; i++){
			FLAspect aspect = aspects.get(i);
			AspectDetailInformation aspectDetail = createAspectInfo(aspect, ruleSetTag, rn, headerCell,
					layoutModelInformation);
			// Aspects whose type has no mapping are skipped, so the list can be shorter than the
			// aspect list.
			if (aspectDetail != null){
				aspectDetailInfoList.add(aspectDetail);
			}
		}
	}


    /**
     * get axis type of argument TLDefinitionNode
     * @param pNode
     * @return axis types(if argument is null, then null)
     */
      public static NodeType getAxisType(TLDefinitionNode pNode) {
        // Implementation nodes carry their own node type. The type checks below only run for other
        // implementations. Null fails instanceof and reaches the null check.
        if (pNode instanceof TLDefinitionNodeImpl) {
            return ((TLDefinitionNodeImpl)pNode).getNodeType();
        } else {
          if (pNode == null) {
              return null;
          }

          if (pNode.getDefinitionNodeType().equals(
              TLDefinitionNodeType.OPEN_DEFINITION_NODE)) {
              TLOpenDefinitionNode lOpenNode = (TLOpenDefinitionNode) pNode;

              if (lOpenNode.getOpenDefinitionNodeType().equals(
                      TLOpenDefinitionNodeType.FILTER_NODE)) {
                  return NodeType.FILTER_NODE;
              }

              if (lOpenNode.getOpenDefinitionNodeType().equals(
                      TLOpenDefinitionNodeType.ASPECT_NODE)) {
                  return NodeType.ASPECT_NODE;
              }

              if (lOpenNode.getOpenDefinitionNodeType().equals(
                     TLOpenDefinitionNodeType.SELECTION_NODE)) {
                 return NodeType.SELECTION_NODE;
              }
          } else if (pNode.getDefinitionNodeType().equals(
            TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
              TLClosedDefinitionNode lClosedNode = (TLClosedDefinitionNode) pNode;

              if (lClosedNode.getClosedDefinitionNodeType().equals(
                      TLClosedDefinitionNodeType.COMPOSITION_NODE)) {
                  return NodeType.COMPOSITION_NODE;
              }

              if (lClosedNode.getClosedDefinitionNodeType().equals(
                      TLClosedDefinitionNodeType.RULE_NODE)) {
                  // A tuple node is also a closed rule node, so this check has to come before
                  // RULE_NODE is returned.
                  if (lClosedNode instanceof TLTupleNode) {
                      return NodeType.TUPLE_NODE;
                  }

                  return NodeType.RULE_NODE;
              }

              if (lClosedNode.getClosedDefinitionNodeType().equals(
                      TLClosedDefinitionNodeType.RELATIONSHIP_NODE)) {
                  TLRelationshipNode lRelationNode = (TLRelationshipNode) lClosedNode;

                  if (lRelationNode.getRelationshipAxisType().equals(
                          TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE)) {
                      return NodeType.CONCEPT_RELATIONSHIP_NODE;
                  }

                  if (lRelationNode.getRelationshipAxisType().equals(
                          TLRelationshipNodeType.DIMENSION_RELATIONSHIP)) {
                      return NodeType.DIMENSION_RELATIONSHIP_NODE;
                  }
              }
          }

          // Any combination not matched above, such as a relationship node with another axis type,
          // returns null, the same as a null argument.
          return null;
        }
    }

    /**
     * change the QNameValue format to prefix:localname format (namespace prefix get from in linkbase)
     * @param pValue
     * @param linkbase
     * @return QName value in string format
     */
    public static String getQNameString(QNameValue pValue, GNLLinkbase linkbase) {
        return getQNameString(pValue.getQName(), linkbase);
    }

    /**
     * change the QName format to prefix:localname format (namespace prefix get from in linkbase)
     * @param name
     * @param linkbase
     * @return QName value in string format
     */
    public static String getQNameString(QName name, GNLLinkbase linkbase) {
        String pURI = name.getNamespaceURI();
        String localname = name.getLocalName();
        String prefix = linkbase.getNamespacePrefix(pURI);
        String pValue = localname;
        // An empty or missing prefix leaves the bare local name. For example, prefix "ex" and
        // local name "Sales" give "ex:Sales", while an empty prefix gives "Sales".
        if (prefix != null && prefix.length() >0) {
            pValue = prefix +":"+ localname;
        }
        return pValue;
    }

    /**
     * change the pValue format to QNameValue format (namespace prefix get from in linkbase)
     * @param pValue
     * @param linkbase
     * @return QNameValue value from pValue (null if no matching namespace is found)
     */
    public static QNameValue getQNameValue(String pValue, GNLLinkbase linkbase) {
        // "ex:Sales" splits into 2 parts and "Sales" into 1. Any other count, such as "a:b:c",
        // falls through to null.
        String[] inArry = pValue.split(":");
        if( inArry.length==2 ) {
            //find namespace
            Enumeration e = linkbase.getNamespaceURIs();
            while( e.hasMoreElements() ) {
                String uri = (String)e.nextElement();
                // The first URI whose prefix matches wins. If two URIs share a prefix, enumeration
                // order decides.
                if( linkbase.getNamespacePrefix(uri).equals(inArry[0]) ) {
                    return new QNameValue(uri, inArry[1]);
                }
            }
        } else if( inArry.length==1 ) {
            //find namespace
            //デフォルト名前空間の場合、プレプラグがついていない場合、その場合はQNameValueの初期化
            Enumeration e = linkbase.getNamespaceURIs();
            while( e.hasMoreElements() ) {
                String uri = (String)e.nextElement();
                // An unprefixed name resolves only against a namespace bound to the empty prefix.
                // If there is none, the result is null.
                if( linkbase.getNamespacePrefix(uri).length()==0 ) {
                    return new QNameValue(uri, inArry[0]);
                }
            }
        }
        return null;
    }

    /**
     * テーブルの次元情報を基に、pItemDeclに合致するハイパーキューブが存在するかを判定する
     * 
     * @param pTable		次元情報を抽出するテーブル
     * @param pItemDecl		次元情報の抽出対象のelementDecl
     * @param pHideAspectList	非開示情報リスト
     * @param pCache	  	  	次元情報のキャッシュ(キーにelementDecl)
     * @param pTableInformation	データ入力機能情報
     * @return hasHypercube 
     */
    public static boolean hasHypercube(Table pTable, ElementDecl pItemDecl, AspectDetailInformationList pHideAspectList, Map<ElementDecl, DimensionInfo> pCache,  LayoutModelTableInformation pTableInformation ) {
        boolean hasHypercube = false;
        // Any non-null list, including an empty one, counts as having a hypercube.
        if (getHypercubes(pTable, pItemDecl, pHideAspectList, pCache, pTableInformation)!=null) {
            hasHypercube = true;
        }
        return hasHypercube;
    }
    /**
     * 次元情報を基に、dimensionItem、hypercube、linkroleの整合性チェックを行う
     * 
     * @param pTable		次元情報を抽出するテーブル
     * @param pItemDecl		次元情報の抽出対象のelementDecl
     * @param pHideAspectList	非開示情報リスト(フィルタ除いた軸の情報)
     * @param pCache	  	  	次元情報のキャッシュ(キーにelementDecl)
     * @param pTableInformation	データ入力機能情報
     * @return 合致するハイパーキューブのリスト(合致するものがない場合はnull)
     */
    public static List<DimensionHypercubeInfo> getHypercubes(Table pTable, ElementDecl pItemDecl, AspectDetailInformationList pHideAspectList
                                                             , Map<ElementDecl, DimensionInfo> pCache,  LayoutModelTableInformation pTableInformation ) {

    	// The return value has three outcomes. Null means no match. An empty list means the item
    	// is accepted without naming a hypercube, and hasHypercube counts this as true. A
    	// non-empty list holds the matching hypercubes.
    	List<DimensionHypercubeInfo> hypercluveList = null;

        if (pItemDecl == null) {
        	return hypercluveList;
        }

        // 情報の退避
        LayoutModelInformation lTableInfo = ((TableImpl) pTable).getInformation();
        DimensionalInstance lDimIns = lTableInfo.getDimIns();
        TaxonomySet taxonomySet = lDimIns.getInstance().getTaxonomySet();
        //1.dimensionalTaxonomyRelationshipSetにあるMap eleで構成されるacroleTypeで定義済みハイパーキューブとdimensioninfo含んでるHashMap取得
        DimensionInfo lExplicitDimension = null;
        DimensionInfo lCacheDimension = null;
        // キャッシュより、dimensionInfo = LinkRoleType + Hypercube(+Dimension,Member)のリストを取得する。
        if (pCache != null) {
        	// The cache is keyed by the item declaration. A cached null cannot be told apart from
        	// a missing entry, so it is computed again.
        	lCacheDimension = pCache.get(pItemDecl);
        }
        if ( lCacheDimension == null ) {
        	// パターン再取得
        	// dimensionalTaxonomyのdimensionRelationshipSetにあるなかで ArcroleType+LinkRoleType+Hypercube(+Dimension,Member)を取得する。
        	lExplicitDimension = FLXWandUtils.getExplicitlyDefinedDimensionItemPatterns( lDimIns.getDimensionalTaxonomy(), pItemDecl );
        	if (pCache != null) {
        		// Whatever the lookup returns is cached as is, so later calls for the same item
        		// skip the taxonomy walk.
        		pCache.put(pItemDecl, lExplicitDimension);
        	}
        } else {
        	lExplicitDimension = lCacheDimension;
        }
        // 2. NG判定
        // pTableが持つdefinitionNodeのaspectNode/tupleNodeより次元項目abstractArrayListImplのElementDecl配列にもつdimensionItemList(elementDecl) 生成
        DimensionInformationListImpl dimensionList = RNTableUtils.createDimensionItemDecls(taxonomySet, pTable, pHideAspectList, pTableInformation);
        ElementDecl[] dimensions = dimensionList.toDimensionArray();
        DimensionLinkroleInfo[] lDimLink = lExplicitDimension.getDimensionLinkroleInfos();
        //2-1 该当する次元項目なし
        if (lDimLink.length == 0) {

            // With no linkrole patterns and no table dimensions, the item matches with an empty
            // list.
            if (dimensions.length == 0) {
                return new ArrayList<DimensionHypercubeInfo>();
            }

            // 如果当前定义的非公開属性的默认值全部为空时,则解释为 非常記以外項目
            int adSize = dimensionList.size();
            // With table dimensions but no patterns, every type 1 entry must use its dimension's
            // default member. A non-default member gives null.
            for(int i = 0;i < adSize;i++) {
                RNDimensionInfo dInfo = dimensionList.get(i);
                if(dInfo.getType() == 1 ) {
                	ElementDecl dimDecl = dInfo.getDimDecl();
                    ElementDecl memDecl = dInfo.getMemDecl();
                    ElementDecl dimDefault = lTableInfo.getDimensionDefault(dimDecl);
                    // This compares references, so the member must be the same ElementDecl
                    // instance the layout information returns as the default.
                    if(memDecl != dimDefault) {
                    	return null;
                    }
                } else {

                	// Any entry not of type 1 ends the check here, while hypercluveList is still
                	// null, so the result is null.
                	return hypercluveList;
                }
            }

            return new ArrayList<DimensionHypercubeInfo>();
        }

        //2-2 该当する次元項目あり
        if (dimensions.length == 0 || checkAllDimensionDefault(dimensionList, lTableInfo)) {
             boolean checkflag = false;
             // 次元項目を持たない、またはデフォルトのない次元項目のみのルールセットがあるかを確認する
             for (int i = 0; i < lDimLink.length; i++) {
                   DimensionItem[] lDimItems = lDimLink[i].getDimensionItems();

                   if (lDimItems == null || lDimItems.length == 0) {
                        checkflag = true;
                        break;
                   }
                   // コードセットのメンバーのdefault値=なし、非メンバー定義=があるのかないのか
                   if (RNTableUtils.isDefaultNonMemberNoDefaultDimensionItems(lDimItems)) {
                       checkflag = true;
                          break;
                   }
              }

           if (!checkflag) {
               return new ArrayList<DimensionHypercubeInfo>();
           }
        }

        // Null is passed as the default list, so only the table's own dimensions count as
        // specified when filtering patterns.
        DimensionLinkroleInfo[] newDimensionLinkroleInfo = selectDimensionItemPatterns(lExplicitDimension, dimensions, null).toArray(
                    new DimensionLinkroleInfo[] {});
        List<DimensionHypercubeInfo> allHypercubeInfo = new ArrayList<DimensionHypercubeInfo>();
        for (int i = 0, l = newDimensionLinkroleInfo.length; i < l; i++) {
        	DimensionHypercubeInfo[] myHc = newDimensionLinkroleInfo[i].getDimensionItemInfo();
        	for (DimensionHypercubeInfo lHypercube : myHc ) {
                // check dimension(2.NG処理)
        		// 3-1 check dimension(RNDimensionInfoList与HypercubeInfo的比较)
                DimensionItem[] dimensions2 = lHypercube.getDimItems();
                //该当Hypercube定义的次元区域为空
                if (dimensions2.length == 0) {
                    //如果声明的非开示属性里面没有次元项目,则认为该次元为合致
                    if(dimensionList.size() == 0) {
                    	allHypercubeInfo.add(lHypercube);
                    } else if (!lHypercube.isClosed()) {
                        //開いたハイパーキューブは合致とする
                    	allHypercubeInfo.add(lHypercube);
                    }
                } else {
                    //如果定义的次元项目与生命的一致
                    if (RNTableUtils.checkDimensionItems(dimensionList, dimensions2, lHypercube.isClosed())) {
                    	allHypercubeInfo.add(lHypercube);
                    }
                }
            }
        }
        // If nothing matched, the result stays null, unlike the empty lists returned on the
        // shortcut paths above.
        if (allHypercubeInfo.size() > 0) {
        	hypercluveList = allHypercubeInfo;
        }

        return hypercluveList;
    }

    /**
     * select the DimensionLinkroleInfo of pDef whose closed hypercubes are
     * satisfied by the given dimensions
     *
     * @param pDef:
     *            dimension information of the item
     * @param pDef2:
     *            dimension element declarations that are specified
     * @param pDefault:
     *            dimension QNames that are specified
     * @return selected DimensionLinkroleInfo list (null if pDef is null)
     */
    public static List<DimensionLinkroleInfo> selectDimensionItemPatterns(DimensionInfo pDef, ElementDecl[] pDef2, QName[] pDefault) {
        if (pDef == null) {
            return null;
        }
        DimensionLinkroleInfo[] explicitDimension = pDef.getDimensionLinkroleInfos();
        // Dimensions from pDef2 and pDefault are merged into a set, so a dimension given in both
        // counts once.
        Set<QName> defused = new HashSet<QName>();
        if (pDef2 != null) {
            for (int i = 0; i < pDef2.length; i++) {
                QName q = new QName(pDef2[i].getNamespace(), pDef2[i].getName());
                defused.add(q);
            }
        }
        if (pDefault != null) {
            for (int i = 0; i < pDefault.length; i++) {
                defused.add(pDefault[i]);
            }
        }
        QName[] pDef3 = defused.toArray(new QName[defused.size()]);
        /*
         * 遍历中有值得时候，那么去掉当前值就可以了 遍历中有null值得时候，那么在自己的dimensionRelationShip和
         * domainRelationShip中寻找至少有一个explicit且default为null
         */
        List<DimensionLinkroleInfo> ruleset = new ArrayList<DimensionLinkroleInfo>();
        for (int i = 0, l = explicitDimension.length; i < l; i++) {
            DimensionLinkroleInfo x = explicitDimension[i];
            DimensionHypercubeInfo[] ii = x.getDimensionItemInfo();
            boolean isValidate = true;
            for (int k = 0, kl = ii.length; k < kl; k++) {
                // The items checked come from the linkrole, not the hypercube. The same items are
                // rechecked for each hypercube, and only the closed flag changes.
                boolean isClosed = ii[k].getHasHypercubeRelationship().isClosed();
                DimensionItem[] pDim = x.getDimensionItems();
                ElementDecl[] df = new ElementDecl[pDim.length];
                for (int j = 0, dl = pDim.length; j < dl; j++) {
                    df[j] = pDim[j].getElementDecl();
                }
                // Each specified QName crosses off at most one dimension with the same local name
                // and namespace. The non-null entries left over are the dimensions the table did
                // not specify.
                for (int j = 0, jl = pDef3.length; j < jl; j++) {
                    QName qn = pDef3[j];
                    for (int z = 0, zl = df.length; z < zl; z++) {
                        if (df[z] != null && FLXWandUtils.equals(df[z].getName(), qn.getLocalName()) && FLXWandUtils.equals(df[z].getNamespace(), qn.getNamespaceURI())) {
                            df[z] = null;
                            break;
                        }
                    }
                }
                for (int j = 0, jl = df.length; j < jl; j++) {
                    if (df[j] == null) {
                        continue;
                    }
                    // Only closed hypercubes restrict unspecified dimensions. A typed one rejects
                    // the pattern, and so does an explicit one that has domain relationships but
                    // no default. For example, a pattern has A and B and only A is specified. If B
                    // is explicit, has domain members, has no default and the hypercube is closed,
                    // the pattern is dropped.
                    if (isClosed) {
                        if (pDim[j].getType() == DimensionItemType.TYPED) {
                            isValidate = false;
                            break;
                        } else if (pDim[j].getType().equals(
                                DimensionItemType.EXPLICIT)) {
                            ExplicitDimensionItem temp = (ExplicitDimensionItem) pDim[j];
                            ElementDecl defaultValue = temp
                                    .getDefaultDomainMemberDecl();
                            DimensionDomainRelationshipList list = temp
                                    .getDimensionDomainRelationships();
                            if (defaultValue == null
                                    && list.size() != 0) {
                                isValidate = false;
                                break;
                            }
                        }
                    }
                }
                // One failing hypercube rejects the whole linkrole pattern.
                if (!isValidate) {
                    break;
                }
            }
            if (isValidate) {
                ruleset.add(explicitDimension[i]);
            }
        }
        return ruleset;
    }

    /**
     * すべての次元情報のメンバーが次元デフォルトかどうかを判定する
     *
     * @return true=すべてデフォルト
     */
    public static boolean checkAllDimensionDefault(DimensionInformationListImpl list, LayoutModelInformation lLayoutInfo) {
        int liSize = list.size();
        for (int i = 0; i < liSize; i++) {
            RNDimensionInfo dInfo = list.get(i);
            // Type 1 entries compare one member and type 3 entries compare each of several members
            // with the dimension default, by reference. Any other type returns false. A type 3
            // entry with null members passes, and an empty list returns true.
            if (dInfo.getType() == 1) {
                ElementDecl dimDecl = dInfo.getDimDecl();
                ElementDecl memDecl = dInfo.getMemDecl();
                ElementDecl dimDefault = lLayoutInfo.getDimensionDefault(dimDecl);
                if (memDecl != dimDefault) {
                    return false;
                }
            } else if (dInfo.getType() == 3) {
                ElementDecl dimDecl = dInfo.getDimDecl();
                ElementDecl[] memDecls = dInfo.getMemDecls();
                ElementDecl dimDefault = lLayoutInfo.getDimensionDefault(dimDecl);
                if (memDecls != null) {
                    for (int j = 0; j < memDecls.length; j++) {
                        if (memDecls[j] != dimDefault) {
                            return false;
                        }
                    }
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 该规则没有任何代码集成员
     *
     * @param dimensionItems
     * @return
     */
    public static boolean isDefaultNonMemberNoDefaultDimensionItems(DimensionItem[] dimensionItems) {
        // An empty array returns true, so a pattern with no dimension items passes.
        for (int i = 0; i < dimensionItems.length; i++) {
            if (!isDefaultNonMemberNoDefaultDimensionItem(dimensionItems[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Any item whose type is not EXPLICIT yields false.
     */
    private static boolean isDefaultNonMemberNoDefaultDimensionItem(DimensionItem pDimensionItem) {
        if (pDimensionItem.getType().equals(DimensionItemType.EXPLICIT)) {
            ExplicitDimensionItem expDim = (ExplicitDimensionItem) pDimensionItem;
            if (expDim.getDefaultDomainMemberDecl() == null) {
                DimensionDomainRelationshipList rels = expDim.getDimensionDomainRelationships();
                if (rels == null || rels.size() == 0) {
                    return true;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 次元情報を表すRNDimensionInfoリストを生成する。
     *
     * @param pTaxonomySet
     * @param pTable
     * @param pHideAspectList
     * @param pTableInformation
     * @return
     */
    public static DimensionInformationListImpl createDimensionItemDecls(TaxonomySet pTaxonomySet, Table pTable, AspectDetailInformationList pHideAspectList, LayoutModelTableInformation pTableInformation) {
        // The table must be a TableImpl; any other Table implementation fails the cast.
        return createDimensionItemDecls(pTaxonomySet, pTable, ((TableImpl) pTable).getTLTable(), pHideAspectList, pTableInformation,
                ((TableImpl) pTable).getInformation());
    }

    /**
     * Dimension用のDimensionItemDeclのリストを作成します。
     * 
     * @param axis
     *            軸
     * @return Dimension用のDimensionItemDeclのリスト
     */
    public static DimensionInformationListImpl createDimensionItemDecls(
            TaxonomySet taxonomySet, Table table, TLTable tlTable,
            AspectDetailInformationList axis,
            LayoutModelTableInformation layoutModelTableInformation,
            LayoutModelInformation layoutModelInformation) {

        // Builds one dimension entry for each axis detail that carries a dimension; concept and
        // other details add nothing, and details resolved to null are skipped. Unresolved details
        // from aspect nodes and domain members also store their resolved aspect on the detail, so
        // a later call takes the resolved branch for them.
        DimensionInformationListImpl list = new DimensionInformationListImpl();
        int size = axis.size();
        for (int i = 0; i < size; i++) {
            AspectDetailInformation detail = axis.get(i);
            // 中立指定
            if (detail.isResolved()) {
                AspectInformation information = detail.getResolvedAspect();

                if (information == null) {
                    continue;
                }

                if (AspectType.EXPLICIT_DIMENSION.equals(information.getType())) {
                    AspectExplicitDimension explicitDiminfo = (AspectExplicitDimension) information;
                    ElementDecl item = explicitDiminfo.getExplicitDimensionItemDecl();
                    ElementDecl decl = explicitDiminfo.getMemberDecl();
                    
                    // The header cell is cast to HeaderCellImpl, so this path requires that
                    // implementation.
                    HeaderCell headercell = detail.getHeaderCell();
                    //デフォルトの場合
		            if (decl == null && ((HeaderCellImpl)headercell).isEmptyCell()) {
		                // エッジノードをテンプレートセルから取得
		
		                AspectInformationList aspect = headercell
		                        .getAspectInformations();
		
		                // The template cell's explicit aspect is picked by identity of its
		                // dimension declaration. The table header then supplies every member of
		                // that dimension, so the entry holds a member array instead of a single
		                // member.
		                AspectExplicitDimension aspectExplicitDimension = null;
		                int info_size = aspect.size();
		                for (int j = 0; j < info_size; j++) {
		                    AspectInformation aspectInformation = aspect.get(j);
		                    if (aspectInformation.getType().equals(
		                            AspectType.EXPLICIT_DIMENSION)) {
		                        AspectExplicitDimension aspectExpDimension = (AspectExplicitDimension) aspectInformation;
		                        if (aspectExpDimension.getExplicitDimensionItemDecl() == item) {
		                            aspectExplicitDimension = aspectExpDimension;	
		                            break;
		                        }
		                    }
		                }
		
		                EditableTableHeader editableHeader = (EditableTableHeader) table
		                        .getTableHeader(aspectExplicitDimension);
		
		                ElementDecl[] declSet = editableHeader.
		                		getElementDeclsForExplicitDimension(aspectExplicitDimension);
		                RNDimensionInfo dimInfo = new RNDimensionInfo(item, declSet, detail);
		                list.add(dimInfo);
		            } else {
		            	RNDimensionInfo dimInfo = new RNDimensionInfo(item, decl, detail);
		                list.add(dimInfo);
		            }
                    
                    
                } else if (AspectType.TYPED_DIMENSION.equals(information
                        .getType())) {
                    AspectTypedDimension typedDimInfo = (AspectTypedDimension) information;
                    ElementDecl decl = typedDimInfo.getTypedDimensionItemDecl();
                    Element ele = typedDimInfo.getElement();
                    Document document = null;
                    org.w3c.dom.Node importNode = null;
                    DocumentFragment documentFramment = null;
                    // The member element is deep-copied into a new document from the layout
                    // model's builder and kept in a fragment, so the entry shares no nodes with
                    // the aspect's element. With no element, the entry gets a null fragment.
                    if (ele != null) {
                        document = layoutModelInformation.getDocumentBuilder().
                        		newDocument();
                        importNode = document.importNode(ele, true);
                        documentFramment = document.createDocumentFragment();
                        documentFramment.appendChild(importNode);
                    }
                    RNDimensionInfo dimInfo = new RNDimensionInfo(decl,
                            documentFramment, detail);
                    list.add(dimInfo);
                }
            } else {
                if (detail.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_EXPLICIT_DIMENSION)) {
					FLAspectExplicitDimension fLAspectExplicitDimension = (FLAspectExplicitDimension) detail
							.getAspectSource();
					RNDimensionInfo expDim = RNEditableTableUtils
							.createExpDim(fLAspectExplicitDimension, detail,
									tlTable, layoutModelTableInformation,
									layoutModelInformation);
					// The create helpers may return null, and such a detail then contributes no
					// entry.
					if (expDim != null) {
						list.add(expDim);
					}
                    
                } else if (detail.getAspectSourceType().equals(
                        AspectSourceType.FLASPECT_TYPED_DIMENSION)) {

                    RNDimensionInfo typedDim = RNEditableTableUtils.createTypedDim(tlTable,
                            (FLAspectTypedDimension) detail.getAspectSource(),
                            detail, layoutModelTableInformation, layoutModelInformation);
                    if (typedDim != null) {
                        list.add(typedDim);
                    }
                }
                else if (detail.getAspectSourceType().equals(
                        AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION))
                {
                    ElementDecl decl =  (ElementDecl)detail.getAspectSource();
                    ElementDecl dimensionDecl = detail
                    .getAspectNodeDimensionItem().getElementDecl();
                    HeaderCell headercell = detail.getHeaderCell();
                    
                    if (decl == null && ((HeaderCellImpl)headercell).isEmptyCell()) {
                        // エッジノードをテンプレートセルから取得

                        AspectInformationList aspect = headercell
                                .getAspectInformations();

                        AspectExplicitDimension aspectExplicitDimension = null;
                        int info_size = aspect.size();
                        for (int j = 0; j < info_size; j++) {
                            AspectInformation aspectInformation = aspect.get(j);
                            if (aspectInformation.getType().equals(
                                    AspectType.EXPLICIT_DIMENSION)) {
                                AspectExplicitDimension aspectExpDimension = (AspectExplicitDimension) aspectInformation;
                                if (aspectExpDimension.getExplicitDimensionItemDecl() == dimensionDecl) {
                                    aspectExplicitDimension = aspectExpDimension;	
                                    break;
                                }
                            }
                        }

                        EditableTableHeader editableHeader = (EditableTableHeader) table
                                .getTableHeader(aspectExplicitDimension);
                        ElementDecl[] declSet = 
                        	editableHeader.getElementDeclsForExplicitDimension(aspectExplicitDimension);
                        RNDimensionInfo dimInfo = new RNDimensionInfo(dimensionDecl, declSet, detail);
                        list.add(dimInfo);
                    } else {
                    	// Only the single-member case caches its resolved aspect on the detail.
                    	// The empty-cell default case is rebuilt on every call.
                    	RNDimensionInfo dimInfo = new RNDimensionInfo(dimensionDecl, decl, detail);
                        list.add(dimInfo);
                        AspectExplicitDimension aspectExplicitDimension = 
                        	new AspectExplicitDimensionImpl(decl,dimensionDecl,null,null);
                        detail.setResolvedAspect(aspectExplicitDimension);
                    }
                }
                else if (detail.getAspectSourceType().equals(
                        AspectSourceType.ASPECT_NODE_TYPED_DIMENSION))
                {
                    Element ele = (Element) detail.getAspectSource();
                    
                    Document document = null;
                    org.w3c.dom.Node importNode = null;
                    DocumentFragment documentFramment = null;
                    // 次元メンバ
                    DocumentBuilder dbBuilder = XMLUtils
                            .createDocumentBuilder();
                    document = dbBuilder.newDocument();
                    if (ele != null) {
                        documentFramment = document.createDocumentFragment();
                        importNode = document.importNode(ele, true);
                        documentFramment.appendChild(importNode);
                    }
                    ElementDecl dimensionDecl = detail
                            .getAspectNodeDimensionItem().getElementDecl();
                    RNDimensionInfo dimInfo = new RNDimensionInfo(dimensionDecl, documentFramment, detail);
                    list.add(dimInfo);
                    AspectTypedDimension typedDimension = 
                    	createTypedDimensionInfo(dimensionDecl, documentFramment, layoutModelInformation);
                    // The resolved aspect is stored only when the taxonomy knows this declaration
                    // as a typed dimension.
                    if (typedDimension != null) {
                    	detail.setResolvedAspect(typedDimension);
                    }
                }
                else if (detail.getAspectSourceType().equals(
                        AspectSourceType.MEMBER))
                {
                	// The member's dimension comes from the layout model lookup. Both the entry
                	// and the cached aspect pair the member declaration with that dimension
                	// declaration.
                	DomainMember member = (DomainMember) detail.getAspectSource();
                	ExplicitDimensionItem item = 
                		layoutModelInformation.getExpDimItem(member);
                	RNDimensionInfo dimInfo = new RNDimensionInfo(item.getElementDecl(), member.getElementDecl(), detail);
                    list.add(dimInfo);
                    AspectExplicitDimension typedDimension = 
                        new AspectExplicitDimensionImpl(member.getElementDecl(),item.getElementDecl(),null,null);
                    detail.setResolvedAspect(typedDimension);
                }
            }

        }

        return list;
    }
    
    
    
    // 型付き次元の次元メンバ要素(最後の要素ノード)からアスペクト情報を作成する
    public static AspectTypedDimension createTypedDimensionInfo(
            ElementDecl decl, DocumentFragment node, LayoutModelInformation layoutModelInformation)
    {
        // Returns null when the declaration is not a typed dimension in the dimensional taxonomy.
        // The last element child of the fragment becomes the member, and text and other
        // non-element children are skipped. A null or element-free fragment gives an aspect with a
        // null member element.
        TypedDimensionItem typedDim = layoutModelInformation.getDimTax()
                .getDimensionItemSet().getTypedDimensionItem(decl);
        if (typedDim != null) {
            ElementDecl memberDecl = typedDim.getDomainElementDecl();
            Element memberEle = null;
            if (node != null) {
                NodeList nodeList = node.getChildNodes();
                int length = nodeList.getLength();
                for (int i = 0; i < length; i++) {
                    org.w3c.dom.Node item = nodeList.item(i);
                    if (item.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                        memberEle = (Element) item;
                    }
                }
            }
            return new AspectTypedDimensionImpl(memberEle,decl, memberDecl,null, null);
        } else {
            return null;
        }
    }

    /**
     * Works like createTypedDimensionInfo but over a list of nodes. The last element node in the
     * list wins.
     */
    public static AspectTypedDimension createTypedDimensionInfo2(
            ElementDecl decl, List<org.w3c.dom.Node> node, LayoutModelInformation layoutModelInformation)
    {
        TypedDimensionItem typedDim = layoutModelInformation.getDimTax()
                .getDimensionItemSet().getTypedDimensionItem(decl);
        if (typedDim != null) {
            ElementDecl memberDecl = typedDim.getDomainElementDecl();
            Element memberEle = null;
            if (node != null) {
                int length = node.size();
                for (int i = 0; i < length; i++) {
                    org.w3c.dom.Node item = node.get(i);
                    if (item.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                        memberEle = (Element) item;
                    }
                }
            }
            return new AspectTypedDimensionImpl(memberEle,decl, memberDecl,null, null);
        } else {
            return null;
        }
    }
    

    /**
     * 軸に指定されたコンセプトの要素宣言を取得します。
     * 
     * @param table
     *            テーブル
     * @param axis
     *            軸
     * @param layoutModelTableInformation
     *            テーブル情報
     * @return コンセプトの要素宣言、見つからない場合は null
     */
    public static ElementDecl getElementDecl(Table table,
            AspectDetailInformationList axis,
            LayoutModelTableInformation layoutModelTableInformation) {
        // Takes the first detail on the axis that names a concept, whether by formula aspect,
        // direct declaration or aspect node, and ignores later details. The table must be a
        // TableImpl.
        TLTable tlTable = ((TableImpl)table).getTLTable();
        LayoutModelInformation layoutModelInformation = ((TableImpl) table).getInformation();
        DimensionalInstance dimIns = layoutModelInformation.getDimIns();

        ElementDecl retElementDecl = null;

        int size = axis.size();
        for (int i = 0; i < size; i++) {
            AspectDetailInformation detail = axis.get(i);
            if (detail.getAspectSourceType().equals(
                    AspectSourceType.FLASPECT_CONCEPT)) {

                FLQNameInfo fLQNameInfo = 
                	((FLAspectConcept) detail.getAspectSource()).getQNameInfo();
                // A formula concept aspect is resolved against the taxonomy set of the dimensional
                // instance, not against a set passed in.
                retElementDecl = resolvedQNameInfo(dimIns.getInstance().getTaxonomySet(),
                        fLQNameInfo, detail.getAxis(), tlTable,
                        layoutModelTableInformation, layoutModelInformation);
                break;

            }
            // 要素が直接指定されている場合
            else if (detail.getAspectSourceType().equals(
                    AspectSourceType.CONCEPT)) {

                retElementDecl = (ElementDecl) detail.getAspectSource();
                break;
            }
            // 中立指定
            else if (detail.getAspectSourceType().equals(
                    AspectSourceType.ASPECT_NODE_CONCEPT)) 
            {
                retElementDecl = (ElementDecl) detail.getAspectSource();
                break;
            }
        }
        return retElementDecl;
    }

    /**
     * アスペクト情報のリストからコンセプトの要素宣言を取得します。
     * 
     * @param axis
     *            アスペクト情報のリスト
     * @return コンセプトの要素宣言、見つからない場合は null
     */
    public static ElementDecl getElementDecl(
            AspectInformationList axis) {


        int size = axis.size();
        for (int i = 0; i < size; i++) {
            AspectInformation detail = axis.get(i);
            AspectType aspectType = detail.getType();
            // 要素が直接指定されている場合
            
            if (aspectType.equals(
                    AspectType.CONCEPT)) 
            {
                return ((AspectConcept)detail).getElementDecl();
            }
        }
        return null;
    }

    /**
     * Dimensionのチェックを行います。
     * 
     * @param info
     *            次元情報のリスト
     * @param reqDimensionItem
     *            使用されているDimensionItem情報
     * @param exact
     *            厳密にチェックする場合は true
     * @return 一致する場合は true、一致しない場合は false
     */
    public static boolean checkDimensionItems(
            DimensionInformationListImpl info,
            DimensionItem[] reqDimensionItem, boolean exact) {
        int length = reqDimensionItem.length;
        // flags[j] becomes true once some dimension entry has used reqDimensionItem[j].
        boolean[] flags = new boolean[reqDimensionItem.length];
        boolean ret = checkDimensionItems(info, reqDimensionItem, exact, flags);
        if (ret == false) {
            return false;
        }
        // Each required item left unmatched must hold without an entry. An explicit item passes if
        // its default member is usable in its domain, or if it has no domain relationships at all.
        // An unmatched typed item fails. Null required items are ignored.
        for (int j = 0; j < length; j++) {
            if (flags[j] == false) {
                DimensionItem item = reqDimensionItem[j];
                if (item != null) {
                    if (item.getType().equals(DimensionItemType.EXPLICIT)) {
                        ExplicitDimensionItem expItem = (ExplicitDimensionItem)item;
                        ElementDecl def_decl = expItem.getDefaultDomainMemberDecl();
                        DimensionDomainRelationshipList list = expItem.getDimensionDomainRelationships();
                        if ((def_decl != null && containsExpDimMemDecls(list, def_decl)) 
                        		|| (list.size() == 0)) {
                            continue;
                        }
                    }
                    return false;
                }
            }
        }
        return true;

    }

    /**
     * Matches by identity of the declaration. Every entry must be non-null, because each one is
     * dereferenced.
     */
    private static boolean contains(DimensionItem[] items,
    		ElementDecl decl) {
    	int length = items.length;
    	for (int i = 0; i < length; i++) {
    		if (items[i].getElementDecl() == decl) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Checks every dimension entry against the required items and records in flags which of them
     * were used. It stops at the first entry that fails, and an empty entry list passes. flags may
     * be null, and then nothing is recorded; otherwise it must be as long as reqDimensionItem.
     */
    public static boolean checkDimensionItems(
            DimensionInformationListImpl info,
            DimensionItem[] reqDimensionItem, boolean exact, boolean[] flags) {

        int size = info.size();
        // size : 指定されているDimensionInfoの数
        main : for (int i = 0; i < size; i++) {
            RNDimensionInfo rndimInfo = info.get(i);
            int type = rndimInfo.getType();
            // 1: 単一メンバの明示次元
            if (type == 1) {
                ElementDecl diminfo = rndimInfo.getDimDecl();
                ElementDecl meminfo = rndimInfo.getMemDecl();

                if (!check(rndimInfo, reqDimensionItem, exact, flags, diminfo, meminfo)) {
                    return false;
                }

            } else {
            	// 3: 複数メンバの明示次元
            	if (type == 3) {
            	// 財務諸表
					ElementDecl diminfo = rndimInfo.getDimDecl();
					ElementDecl[] meminfo = rndimInfo.getMemDecls();
					if (meminfo == null) {
						// 問題 必ずないといけないルールとする
						for (DimensionItem reqItem : reqDimensionItem) {
							// A multi-member entry without a member list passes only when some
							// required item for the same dimension has at least one domain
							// relationship. This path leaves flags unset, so that required item is
							// judged again by the default-member rule in the three-argument
							// overload. The cast requires a required item with this dimension
							// declaration to be explicit.
							if (reqItem.getElementDecl() == diminfo) {
								if (((ExplicitDimensionItem)reqItem).
										getDimensionDomainRelationships().size() > 0) {
									continue main;
								}
							}
						}
						return false;
					} else {
						// Any one member passing is enough. Flags may already have been set by
						// members that failed, because checkDimItems marks the item before its
						// domain check.
						for (ElementDecl decl : meminfo) {
							if (check(rndimInfo, reqDimensionItem, exact, flags,
									diminfo, decl)) {
								continue main;
							}
						}
						return false;
					}
					
				}
                // Only types other than 1 and 3 reach this line, because the type 3 branch always
                // continues or returns. These entries are checked by dimension alone, with no
                // member.
                if (!check(rndimInfo, reqDimensionItem, exact, flags,
                        rndimInfo.getDimDecl(), null)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean check(RNDimensionInfo rndimInfo,
    		DimensionItem[] reqDimensionItem, 
    		boolean exact, 
    		boolean[] flags, 
    		ElementDecl diminfo,
    		ElementDecl meminfo) {
    	
    	// In exact mode every dimension entry must match a required item.
    	if (exact) {
            if (!checkDimItems(rndimInfo, reqDimensionItem, flags, diminfo,
                    meminfo)) {
                return false;
            }
        } else {
        	
        	// 指定された次元が、マッピングされた次元の中に含まれているかをチェックする。
        	// 含まれていない場合は、いずれのチェックを行わない。
        	if (contains(reqDimensionItem, diminfo)) {
        		if (!checkDimItems(rndimInfo, reqDimensionItem, flags, diminfo,
            		meminfo)) {
        		return false; }}
        }
    	return true;
    }
    
    
    /**
     * 次元項目・メンバのチェックを行います。
     * 
     * @param dimInfo
     *            次元情報
     * @param reqDimensionItem
     *            使用されているDimensionItem情報
     * @param flags
     *            使用された次元項目のフラグ
     * @param diminfo
     *            次元
     * @param meminfo
     *            次元メンバ
     * @return 一致する場合は true、一致しない場合は false
     */
    public static boolean checkDimItems(RNDimensionInfo dimInfo,
            DimensionItem[] reqDimensionItem, boolean[] flags,
            ElementDecl diminfo, ElementDecl meminfo) {
        // An explicit entry whose member is the dimension default passes when no required item
        // names that dimension. A null member and a null default also compare equal here.
        if ((dimInfo.getType() == 1
        		|| dimInfo.getType() == 3) && 
				(dimInfo.getInfo().getInformation().getDimensionDefault(diminfo) == meminfo)) 
        		{
        	boolean isFind = false;
        	for (DimensionItem checkItem : reqDimensionItem) {
        		if (checkItem.getElementDecl() == diminfo) {
        			isFind = true;
        			break;
        		}
        	}
        	if (isFind == false) {
        		return true;
        	}
        }
        // The first required item naming the same dimension decides the result, and later items
        // are never examined. Its flag is set before the domain check, so it counts as used even
        // when the member is rejected.
        for (int j = 0, k = reqDimensionItem.length; j < k; j++) {
            DimensionItem item = reqDimensionItem[j];

            if (item != null) {

                // With a member, only an explicit required item can match. A typed required item
                // for the same dimension is passed over, and the call ends in false.
                if (meminfo != null) {
                    if (item.getType().equals(DimensionItemType.EXPLICIT)) {

                        if (item.getElementDecl() == diminfo) {
                            
                            if (flags != null) {
                                flags[j] = true;
                            }

                            DimensionDomainRelationshipList list = ((ExplicitDimensionItem) item)
                                    .getDimensionDomainRelationships();
                            return containsExpDimMemDecls(list, meminfo);
                        }
                    }

                } 
                else 
                {
                    // Without a member, an explicit dimension is satisfied when its default member
                    // is usable in the domain, and a typed dimension is satisfied just by being
                    // required.
                    if (item.getType().equals(DimensionItemType.EXPLICIT)) 
                    {
                    	if (item.getElementDecl() == diminfo)
                    	{
	                        ExplicitDimensionItem expItem = (ExplicitDimensionItem) item;

	                        ElementDecl def_decl = expItem
	                                .getDefaultDomainMemberDecl();

	                        if (flags != null) {
	                            flags[j] = true;
	                        }

	                        DimensionDomainRelationshipList list = 
	                        	((ExplicitDimensionItem) item).getDimensionDomainRelationships();
	                        return containsExpDimMemDecls(list, def_decl);
                    	}
                    } 
                    else if (item.getType().equals(DimensionItemType.TYPED)) 
                    {
                    	if (item.getElementDecl() == diminfo) 
                    	{
	                        if (flags != null) {
	                            flags[j] = true;
	                        }
	
	                        return true;
                    	}
                    }
                }
            }
        }

        // No required item names this dimension.
        return false;
    }

    private static boolean containsExpDimMemDecls(
            DimensionDomainRelationshipList list, ElementDecl decl) {
        // An unusable relationship whose domain member is the declaration rejects it at once. A
        // usable occurrence under a later relationship is then never reached.
        int size = list.size();
        DomainMember domainMember;
        for (int i = 0; i < size; i++) {
            DimensionDomainRelationship relationship = list.get(i);
            domainMember = relationship.getDomainMember();
            if (domainMember.getElementDecl() == decl) {
                if (relationship.isUsable() == false) {
                    return false;
                }
            }
            if (containsExpDimMemDecls(domainMember, decl)) {
                return true;
            }

        }
        return false;
    }

    private static boolean containsExpDimMemDecls(DomainMember domainMember,
            ElementDecl decl) {
        // A match counts only when the member itself is usable. An unusable match does not stop
        // the search of its children.
        if (domainMember.getElementDecl() == decl
                && domainMember.isUsable() == true) {
            return true;
        } else {
            DomainMemberList list = domainMember.getChildren();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                DomainMember member = list.get(i);
                if (containsExpDimMemDecls(member, decl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 式を用いたテーブルパラメータの使用を切替可能か確認し、トラバッサルを開始します。
     * 
     * @param parameterInfo
     *            指定するパラメータの結果
     * @param index
     *            開始インデックス
     * @return 可能な場合は true、不可能な場合は false
     */
    public static boolean setNextUsedTableParameters(
            List<XPathParameterInfo> parameterInfo, int index) {
        // Advances the parameter combination like an odometer: the last parameter moves first, and
        // an earlier one moves only when every later one is exhausted. For example, three
        // parameters with two results each at indexes (0,1,1): indexes 2 and 1 cannot advance, so
        // index 0 becomes 1 and the later ones reset, giving (1,0,0). Returns false once every
        // parameter from index on sits on its last result, or when index is at or past the list
        // size. Recursion depth equals the number of parameters after index.
        if (index < parameterInfo.size()) {
            if (!setNextUsedTableParameters(parameterInfo, index + 1)) {
                return setNextUsedTableParameter(parameterInfo.get(index),
                        parameterInfo, index);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 指定した式を用いたテーブルパラメータの使用を、その前にあるテーブルパラメータに切替可能か確認し、トラバッサルを開始します。
     * 
     * @param elementInfo
     *            指定する要素
     * @param parameterInfo
     *            指定するパラメータの結果
     * @param index
     *            開始インデックス
     * @return 可能な場合は true、不可能な場合は false
     */
    private static boolean setNextUsedTableParameter(
            XPathParameterInfo elementInfo,
            List<XPathParameterInfo> parameterInfo, int index) {
        XPathResultInfo result = elementInfo.getResult();
        if (result == null || result.isSuccess() == false) {
            return false;
        }
        Item[] itemArray = result.getItemArray();
        int usedParameterResultIndex = elementInfo
                .getUsedParameterResultIndex();
        // A parameter can advance only while its used index is below the last item. An empty item
        // array never advances, because every index is at least length minus one, which is -1.
        if (itemArray == null || usedParameterResultIndex >= itemArray.length - 1) {
            return false;
        } else {
            elementInfo.setUsedParameterResultIndex(usedParameterResultIndex + 1);

            int size = parameterInfo.size();
            // Every parameter after this one restarts at its first result, so the next combination
            // is enumerated from the beginning.
            for (int i = index + 1; i < size; i++) {
                elementInfo = parameterInfo.get(i);
                elementInfo.setUsedParameterResultIndex(0);
            }
            return true;
        }
    }

    /**
     * 指定された要素宣言が集約先(親を持たない要素)であるかを判定します。
     * 
     * @param elementDecl
     *            要素宣言
     * @param type
     *            要素宣言定義リンクモデルのタイプ
     * @param linkRole
     *            要素宣言定義リンクモデルのロールのURI
     * @param arcRole
     *            要素宣言定義リンクモデルのアークロールのURI
     * @return 指定された要素宣言が集約先の場合は true、それ以外の場合は false
     */
    public static boolean isRootConcept(ElementDecl elementDecl, short type,
            String linkRole, String arcRole) {
        // A null declaration counts as a root, and so does one with a null or empty parent link
        // list.
        if (elementDecl == null) {
            return true;
        }
        LinkModelList list = elementDecl.getParentRelationLinkModels(type,
                RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRole, arcRole);
        if (list == null || list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * 指定された要素宣言の集約先を取得します。
     * 
     * @param elementDecl
     *            要素宣言
     * @param linkRole
     *            要素宣言定義リンクモデルのロールのURI
     * @param arcRole
     *            要素宣言定義リンクモデルのアークロールのURI
     * @param set
     *            組み込みタクソノミーセット
     * @return 指定された要素宣言の集約先、集約先が無い場合は null
     */
    public static LinkList getRootConcept(ElementDecl elementDecl,
            String linkRole, String arcRole, TaxonomySet set) {
        if (elementDecl == null) {
            return null;
        }
        // Link model types are tried in the order 1, 3, 2, and the first non-empty result is
        // returned. When all three are empty, the result is null.
        LinkList returnList = getRootConcept(elementDecl, (short) 1,
                linkRole, arcRole, set);
        if (returnList != null && returnList.size() > 0) {
            return returnList;
        }
        returnList = getRootConcept(elementDecl, (short) 3,
                linkRole, arcRole, set);
        if (returnList != null && returnList.size() > 0) {
            return returnList;
        }
        returnList = getRootConcept(elementDecl, (short) 2,
                linkRole, arcRole, set);
        if (returnList != null && returnList.size() > 0) {
            return returnList;
        }
        
        return null;
    }

	/**
	 * Root relation links are returned only when the hypercube has no parent relations in the
	 * given role and arcrole; a null hypercube or one that has a parent gives null.
	 */
	public static LinkList getRootConcept(ElementDecl hyperCube, short modelType, String linkRoleURI,
			String arcRoleURI, TaxonomySet taxSet) {
		if (hyperCube == null) {
			return null;
		}
		LinkModelList relations = hyperCube.getParentRelationLinkModels(modelType, RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRoleURI, arcRoleURI);
		if (relations == null || relations.size() == 0) {
			return taxSet.getRootRelationLinks(modelType, RelationLink.FILTER_RESOLVING_AND_ORDERING, linkRoleURI, arcRoleURI);
		}
		return null;
	}

	public static boolean removeAspectNodeCell2(TableCellListImpl model, final HeaderCell cell) {
		if (cell != null) {
			return remove2(model, (HeaderCellImpl)cell);
		}
		return false;
	}

	/**
	 * Only cells whose axis is an aspect node are removed. A cell with a parent cell is removed
	 * from that parent, and a top-level cell from the model list.
	 */
	private static boolean remove2(TableCellListImpl model, final HeaderCellImpl cell) {
		if (cell.getAxis() instanceof TLAspectNode) {
			final HeaderCellImpl owner = (HeaderCellImpl)cell.getParent();
			return owner != null ? owner.remove(cell) : model.remove(cell);
		} else {
			return false;
		}
	}

	public static List<List<UserElement>> getGroupedItems(
		final UserElement[] elems,
        final boolean isTyped,
        final ElementDecl elemDecl,
        final InstanceAccessor accessor,
        final InputInstance fv2Model) {
        
    	return RNTableUtils.getGroupedItems_org(elems, isTyped, elemDecl, accessor, fv2Model);
    }
	
	/**
	 * Results are cached on parent per (elems, elemDecl). A null from the cache means "not
	 * computed yet", so a cached empty list is reused, not rebuilt.
	 */
	public static List<List<UserElement>> getGroupedItems(
			final UserElement[] elems,
	        final boolean isTyped,
	        final ElementDecl elemDecl,
	        final LayoutModelInformation parent,
	        final InputInstance fv2Model) {
	    List<List<UserElement>> grouped = parent.getGroupedItems(elems, elemDecl);
	    if (grouped == null) {
	    	grouped = getGroupedItems_new(elems, isTyped, elemDecl, parent, fv2Model);
	        parent.setGroupedItems(elems, elemDecl, grouped);
	    }
	    return grouped;
	}
	
	private static List<List<UserElement>> getGroupedItems_new(
			final UserElement[] elems,
	        final boolean isTyped,
	        final ElementDecl elemDecl,
	        final LayoutModelInformation parent,
	        final InputInstance fv2Model) {
		
	    // Groups are keyed by dimension value. A LinkedHashMap keeps groups in the order each key
	    // first appears in elems.
	    int length = elems.length;
		Map<Object, List<UserElement>> groupItemsMap = new LinkedHashMap<Object, List<UserElement>>();
		
		for (int i=0; i < length; i++) {
			UserElement elem = elems[i];
			
			// Only element types 2 and 3 are kept, because the next step casts each element to
			// Item. Any other type must be skipped before that cast.
			if (elem.getElementType() != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM &&
					elem.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM){
				continue;
			}
			
			Context c = ((com.belnonex.xml.xbrl.xwand.instance.Item) elem).getContext();
			
			Object key = getGroup(c, isTyped, elemDecl, parent.getAccessor(), fv2Model);

			List<UserElement> values = groupItemsMap.get(key);
			if (values == null) {
				// Most groups are small, so capacity is capped: 50 elements start each list at 10,
				// and 4 elements start it at 4.
				int initialCapacity = Math.min(length, 10 );
				values = new ArrayList<UserElement>(initialCapacity);
				groupItemsMap.put(key, values);
			}
			
			values.add(elem);
		}

		return new ArrayList<List<UserElement>>(groupItemsMap.values());
    }
	
	/**
	 * With a typed dimension, contexts sharing the typed value form one key through ContextSet. A
	 * context with no such set is its own key.
	 */
	private static Object getGroup(Context context, boolean isTyped, ElementDecl elemDecl, InstanceAccessor accessor, InputInstance fv2Model) {
		Object key;
		if (isTyped) {
			Set<Context> sameTypedWithCntxt = accessor.getContextsByTypedDimension(elemDecl, context);
	
			if (sameTypedWithCntxt == null) {
				key = context;
			} else {
				key = new ContextSet(sameTypedWithCntxt);
			}
		} else {
			// With an explicit dimension, a missing ContextInfo and a missing explicit member both
			// give a null key. Such elements share one group.
			ContextInfo contextInfo = fv2Model.getContextInfo(context);
			key = contextInfo == null ? null : contextInfo.getExplicitMember(elemDecl);
		}
		return key;
	}

	/**
	 * Two passes. Items are first grouped by identical context, then the contexts are split by
	 * dimension value, and the per-context lists are joined under each split group.
	 */
	private static List<List<UserElement>> getGroupedItems_org(
        final UserElement[] elems,
        final boolean isTyped,
        final ElementDecl elemDecl,
        final InstanceAccessor accessor,
        final InputInstance fv2Model) {
        
        final Map<Context,List<UserElement>> contextMap = new LinkedHashMap<Context,List<UserElement>>();
        for (final UserElement elem : elems) {
            
            if (elem.getElementType() != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM &&
            	elem.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM){
                continue;
            }
            final com.belnonex.xml.xbrl.xwand.instance.Item item =
            	(com.belnonex.xml.xbrl.xwand.instance.Item) elem;
            
            final Context c = item.getContext();
            
            if (!contextMap.containsKey(c)) {
                final List<UserElement> contexts = new ArrayList<UserElement>(2);
                contexts.add(item);
                contextMap.put(c, contexts);
                
            } else {
                final List<UserElement> list = contextMap.get(c);
                list.add(item);
            }
        }

        final Set<Context> allContexts = contextMap.keySet();
        final List<Context> tmpContextList = new ArrayList<Context>(allContexts);
        
        // splitImpl takes a list of groups, so all contexts start out as a single group.
        final List<List<Context>> contextsList = new ArrayList<List<Context>>(1);
        contextsList.add(tmpContextList);

        final List<List<Context>> classifiedContextsList = 
        	isTyped ? splitWithTypedDim(accessor, elemDecl, contextsList) : splitWithExpDim(fv2Model, elemDecl, contextsList); 
            
        final Map<Context, Object> classificationKeyMap = new LinkedHashMap<Context, Object>();
        
        final int count = classifiedContextsList.size();
        for (int i = 0; i < count; i++) {
            final List<Context> contexts = classifiedContextsList.get(i);
            // A fresh Object is the key, so two split groups never collide, even if they hold
            // equal contexts.
            final Object key = new Object();
            
            final int size = contexts.size();
            for (int j = 0; j < size; j++) {
                final Context c = contexts.get(j);
              
                classificationKeyMap.put(c, key);
            }
        }

        final Map<Object,List<UserElement>> classifiedMap = new LinkedHashMap<Object,List<UserElement>>();
        for (final Context context : allContexts) {
            // A context left out by the split (an explicit dimension with no ContextInfo) has no
            // key and falls into the shared null group.
            final Object key = classificationKeyMap.get(context);

            final List<UserElement> values = contextMap.get(context);
            
            final List<UserElement> list = classifiedMap.get(key);
            if (list == null) {
                // The per-context list is stored as it is and grown by later addAll calls. That is
                // fine only because contextMap is local.
                classifiedMap.put(key, values);
                
            } else {
                list.addAll(values);
            }
        }

        return new ArrayList<List<UserElement>>(classifiedMap.values());
    }

    private static List<List<Context>> splitWithExpDim(final InputInstance fv2model, final ElementDecl dim, final List<List<Context>> originalContextsList) {
        return splitImpl(true, null, fv2model, dim, originalContextsList);
    }
    
    private static List<List<Context>> splitWithTypedDim(final InstanceAccessor accessor, final ElementDecl dim, final List<List<Context>> originalContextsList) {
        return splitImpl(false, accessor, null, dim, originalContextsList);
    }

    /**
     * Each input group is split into sub-groups by dimension value, and sub-groups keep first-seen
     * order. An empty outer list is returned as the same instance.
     */
    private static List<List<Context>> splitImpl(final boolean isExplicitDim,
                                                final InstanceAccessor accessor,
                                                final InputInstance fv2model,
                                                final ElementDecl Dim,
                                                final List<List<Context>> originalContextsList) {
        if (originalContextsList.size() == 0) {
            return originalContextsList;
        }

        final List<List<Context>> disintegratedContextsList = new ArrayList<List<Context>>();
        final int originalSize = originalContextsList.size();
        for (int i = 0; i < originalSize; i++) {
            final List<Context> contexts = originalContextsList.get(i);
            // A group of zero or one context is passed through unsplit and unchecked. A lone
            // context with no ContextInfo is therefore kept here, though it would be dropped in a
            // larger group.
            if (contexts.size() <= 1) {
                disintegratedContextsList.add(contexts);
                continue;
            }

            final Map<Object, List<Context>> map = new LinkedHashMap<Object, List<Context>>();

            final Set<Context> disintegratedContextsListAppendContexts = new LinkedHashSet<Context>();

            final int l = contexts.size();
            for (int k = 0; k < l; k++) {
                final Context context = contexts.get(k);

                final Object key;
                List<Context> values;

                Set<Context> sets = null;
                if (isExplicitDim) {
                    final ContextInfo contextInfo = fv2model.getContextInfo(context);
                    if (contextInfo != null) {
                        final ElementDecl classifyKey = contextInfo.getExplicitMember(Dim);
                        // NULL_OBJECT replaces a null member, so contexts with no member for the
                        // dimension still form a group of their own.
                        key = (classifyKey == null) ? NULL_OBJECT : classifyKey;
                        values = map.get(key);

                        if (values == null) {
                            values = new ArrayList<Context>(2);
                            map.put(key, values);
                        }
                    } else {
                        // Contexts without ContextInfo are left out of every explicit-dimension
                        // group.
                        continue;
                    }
                } else {
                	// contexts already taken in with an earlier typed-dimension group are skipped
                	if (disintegratedContextsListAppendContexts.contains(context)) {
                		continue;
                	}
                	
                    sets = accessor.getContextsByTypedDimension(Dim, context);

                    // The key is the set of contexts sharing this typed value, so all of them land
                    // in one group.
                    key = (sets == null) ? context : sets;
                    values = map.get(key);

                    if (values == null) {
                        values = new ArrayList<Context>(2);
                        map.put(key, values);
                    }
                }


                // For typed dimensions the whole set is added and marked, not just this context.
                // The skip check above then keeps later set members from being added twice.
                if ((sets != null) && (!isExplicitDim)) {
                    disintegratedContextsListAppendContexts.addAll(sets);
                    values.addAll(sets);
                } else {
                    disintegratedContextsListAppendContexts.add(context);
                    values.add(context);
                }
            }
            disintegratedContextsList.addAll(map.values());
        }
        return disintegratedContextsList;
    }

    /**
     * Sets the bit at cache's index for each dimension the context uses. An explicit member
     * identical to that dimension's default member does not count. Every dimension seen must be in
     * cache, or unboxing the null index throws.
     */
    public static  BitSet getBitSet(ContextSubElementList subelements,
            List<ElementDecl> dimensions, final Map<ElementDecl, Integer> cache, BitSet result,
            final Map<ElementDecl, ElementDecl> defaultMembers){  
        final int count = subelements.size();
        for (int i = 0; i < count; i++) {
            final ContextSubElement csubelement = subelements.get(i);
            if(csubelement.getType().equals(ContextSubElementType.EXPLICIT_MEMBER)){
                final ExplicitMemberElement member = (ExplicitMemberElement)csubelement;   
                final ElementDecl dimensionDecl = member.getDimensionItemDecl();
                if(member.getDomainMemberDecl() != defaultMembers.get(dimensionDecl)){
                    result.set(cache.get(dimensionDecl));
                }
            }else if(csubelement.getType().equals(ContextSubElementType.TYPED_MEMBER)){
                final TypedMemberElement member = (TypedMemberElement)csubelement;
                result.set(cache.get(member.getDimensionItemDecl()));
            }
        }
        return result;
    }
    
    /**
     * Every dimension aspect must be present in dimensionElems. indexOf gives -1 otherwise, and
     * BitSet.set(-1) throws IndexOutOfBoundsException.
     */
    public static BitSet getTableBitSet(
            final AspectInformationList ainfoList, 
            final DimensionalInstance dimIns,
            List<ElementDecl> dimensionElems,
            final BitSet result){
        final int count = ainfoList.size();
        for (int i = 0; i < count; i++) {
            final AspectInformation ainfo = ainfoList.get(i);
            if(ainfo.getType().equals(AspectType.EXPLICIT_DIMENSION)){
                final AspectExplicitDimension fvm_ainfo =(AspectExplicitDimension)ainfo;
                final ElementDecl elemDecl = fvm_ainfo.getExplicitDimensionItemDecl();
                result.set(dimensionElems.indexOf(elemDecl));
            }else if(ainfo.getType().equals(AspectType.TYPED_DIMENSION)){
                final AspectTypedDimension fvm_ainfo =(AspectTypedDimension)ainfo;
                final ElementDecl elemDecl = fvm_ainfo.getTypedDimensionItemDecl();
                result.set(dimensionElems.indexOf(elemDecl));  
            }
        }
        return result;
    }

    
    /**
     * True when every bit set in base is also set in dim, and an empty base always passes.
     * Example: base {1,3} with dim {1,2,3} gives true, and with dim {1} gives false.
     */
    public static boolean containsBitSet(BitSet dim, BitSet base){
        int max = 0;
        if(dim.length() > base.length()){
            max = dim.length();
        }else{
            max = base.length();
        }
        for (int i = 0; i < max; i++) {
            if(base.get(i) && !dim.get(i)){
                return false;
            }
        }
        return true;
    }
    
    /**
     * Collects, as a union, the elements of every entry whose bit set is covered by dim. The
     * HashSet drops duplicates and order. Every element must be a UserElement, or toArray throws
     * ArrayStoreException.
     */
    public static  UserElement[] getContainsBitSetElems(BitSet dim, Map<BitSet, Set<InstanceElement>> bmap, LayoutModelInformation parent){   
        final Set<InstanceElement> allowElems = new HashSet<InstanceElement>();
        final Set<Map.Entry<BitSet, Set<InstanceElement>>> entries = bmap.entrySet();
        for(Map.Entry<BitSet, Set<InstanceElement>> entry : entries){
            final BitSet base = entry.getKey();
            final Set<InstanceElement> elems = entry.getValue();
            if(containsBitSet(dim, base)){
                allowElems.addAll(elems);
            }
        }
        return allowElems.toArray(new UserElement[0]);
    }
    
    public static boolean containsDimensionAspects(AspectInformationList aspects){
        final int aspectCount = aspects.size();
        
        for (int i = 0; i < aspectCount ; i++) {
            AspectInformation ainfo = aspects.get(i);
            if(ainfo.getType().equals(AspectType.EXPLICIT_DIMENSION) ||
                    ainfo.getType().equals(AspectType.TYPED_DIMENSION)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the elements present in both arrays, in the order of the longer array. Example:
     * [a,b] and [c,b,a,d] give [b,a]. A null array gives an empty result, and the same array
     * passed twice is returned as it is.
     */
    public static UserElement[] merge(UserElement[] oneIns, UserElement[] twoIns){
        UserElement[] merged;
        
        if(oneIns == null || twoIns == null){
            return new UserElement[0];
        }else if(oneIns == twoIns){
            return oneIns;
        }else if(oneIns.length < twoIns.length){
           // The shorter array goes in as left, so the hashed set is the smaller one. When lengths
           // are equal, twoIns is hashed.
           merged = merge_sub(oneIns, twoIns);
        }else{
           merged = merge_sub(twoIns, oneIns);   
        }
        return merged;
    }
    
    public static UserElement[] merge_sub(UserElement[] left, UserElement[] right){
        final List<UserElement> mergedList = new ArrayList<UserElement>();
        final Set<UserElement> base = new HashSet<UserElement>();
        
        for (UserElement insElem : left) {
            base.add(insElem);
        }
        
        for (UserElement insElem : right) {
            if(base.contains(insElem)) {
                mergedList.add(insElem);
                // Once every element of left has been matched, the rest of right cannot add
                // anything, so the scan stops.
                if (mergedList.size() == left.length) {                    
                    break;
                }
            }
        }

        UserElement[] merged = new UserElement[mergedList.size()];
        mergedList.toArray(merged);
        return merged;
    }
    
	/**
	 * Adds each entry of tmp for which compare returns false. detailList is changed in place and
	 * returned.
	 */
	public static AspectDetailInformationList merge(
			AspectDetailInformationList detailList, AspectDetailInformationList tmp) {
		
		final int size = tmp.size();
		for( int i=0; i < size; i++ ){
			merge( detailList, tmp.get(i) );
		}
		return detailList;
	}
	
	private static AspectDetailInformationList merge(
			AspectDetailInformationList detailList, AspectDetailInformation detail) {
		
		if( !compare(detailList, detail) ){
			 ((AspectDetailInformationListImpl)detailList).add(detail);
		}
		return detailList;
	}
	
	/**
	 * Sorts ascending by getCount, in place. An empty array is handled, because pivot returns -1
	 * for it.
	 */
	private static void sort(final DimensionCountInfo[] o) {
        quickSort(o, 0, o.length - 1);
    }

	private static void quickSort(
        final DimensionCountInfo[] o,
        final int left,
        final int right) {
        // A range whose counts are all equal is already sorted. pivot then returns -1 and
        // recursion stops.
        if (left == right) {
            return;
        }

        final int pivot = pivot(o, left, right);
        if (pivot != -1) {

            final int pivotValue = o[pivot].getCount();
            final int pivotIndex = partition(o, left, right, pivotValue);

            quickSort(o, left, pivotIndex - 1);
            quickSort(o, pivotIndex, right);
        }
    }

	/**
	 * Returns the index of the larger of the first two distinct counts in the range, or -1 when
	 * all counts are equal. Example: counts [3,3,1] give index 0.
	 */
	private static int pivot(
        final DimensionCountInfo[] o,
        final int leftParam,
        final int right) {
        int left = leftParam + 1;

		while ((left <= right) &&
                (o[leftParam].getCount() == o[left].getCount())) {
            left++;
        }

        if (left > right) {
            return -1;
        } else {
            // Taking the larger value means at least one element is below the pivot. Both
            // partitions are then non-empty, which keeps the recursion finite.
            return (o[leftParam].getCount() >= o[left].getCount()) ? leftParam
                                                                   : left;
        }
    }

	/**
	 * Moves counts below pivot to the front and returns the first index of the part that is at
	 * least pivot. Example: [3,1,2] with pivot 3 becomes [2,1,3] and returns 2.
	 */
	private static int partition(
        final DimensionCountInfo[] o,
        final int leftParam,
        final int rightParam,
        final int pivot) {
        int left = leftParam, right = rightParam;
        while (left <= right) {
            while ((left <= rightParam) && (o[left].getCount() < pivot)) {
                left++;
            }

            while ((right >= leftParam) && (o[right].getCount() >= pivot)) {
                right--;
            }

            if (left > right) {
                break;
            }

            final DimensionCountInfo temp = o[left];
            o[left] = o[right];
            o[right] = temp;

            left++;
            right--;
        }
        return left;
    }
	
	/**
	 * Nodes are listed in X, Y, Z order. Only the Z axis may be missing; X and Y breakdowns must
	 * be present.
	 */
	public static List<TLDefinitionNode> getAllAxis(TLTable table){
		List<TLDefinitionNode> ret = getAllAxis(table.getBreakdowns(TLAxisType.X));
		ret.addAll(getAllAxis(table.getBreakdowns(TLAxisType.Y)));
		GNLLinkObjectList zAxisList = table.getBreakdowns(TLAxisType.Z);
		
		if (zAxisList != null) {
			ret.addAll(getAllAxis(zAxisList));
		}
		
		return ret;
	}
	
	public static List<TLDefinitionNode> getAllAxis(GNLLinkObjectList breakdowns) {
		List<TLDefinitionNode> nodeList = new ArrayList<TLDefinitionNode>();
		int size = breakdowns.size();
		for(int i = 0; i < size; i++){
			final TLBreakdown breakdown = (TLBreakdown)breakdowns.get(i);
			List<TLDefinitionNode> tmpList = getAllAxisTraverse(breakdown.getRootNodes());
			nodeList.addAll(tmpList);
		}
		return nodeList;
	}
	
	/**
	 * Each step may give null: no dimension name, no declaration, or a declaration that is not a
	 * dimension. That node is then skipped.
	 */
	public static List<AspectInformation> getDimensionRelationshipNodeDimensionAspects(
			final List<TLDefinitionNode> tlDefList, final TLTable table, final LayoutModelTableInformation tableInformation,
			final LayoutModelInformation layoutModelInformation){

		List<AspectInformation> aspectList = new ArrayList<AspectInformation>();
		int size = tlDefList.size();
		for (int i = 0; i < size; i++){
			TLDefinitionNode node = tlDefList.get(i);
			if(node instanceof TLDimensionRelationshipNode){
				final TLDimensionRelationshipNode dim = (TLDimensionRelationshipNode)node;
				final String localName = RNTableUtils.getDimension(table, (TLDimensionRelationshipNode)node, tableInformation,layoutModelInformation);
				final QNameValue qname = (localName != null)? RNTableUtils.getQNameValue(localName,dim.getOwnerLinkbase()):null;
				final DimensionalTaxonomy tax = layoutModelInformation.getDimIns()
						.getDimensionalTaxonomy();
				final TaxonomySet taxSet = tax.getTaxonomySet();
				final ElementDecl dimDecl = (qname != null)? taxSet.getElementDecl(qname.getNamespaceURI(), qname.getLocalName()): null;
				final AspectInformation ai = (dimDecl != null)? getDimensionAspectInformation(dimDecl, tax, layoutModelInformation): null;
				if (ai != null) {
					aspectList.add(ai);
				}
			}
		}

		return aspectList;
	}
	
	public static List<AspectInformation> getAspectNodeDimensionAspects(
			final List<TLDefinitionNode> tlDefList, final TLTable table, final LayoutModelTableInformation tableInformation,
			final LayoutModelInformation layoutModelInformation){
		List<AspectInformation> aspectList = new ArrayList<AspectInformation>();
		
		int size = tlDefList.size();
		for (int i = 0; i < size; i++){
			TLDefinitionNode node = tlDefList.get(i);
			// Only aspect nodes whose child element is a dimension count. Other aspect kinds are
			// ignored.
			if(node instanceof TLAspectNode){
				TLAspectNodeChildElement cElement = ((TLAspectNode)node).getChildElement();
				if (cElement != null &&
						cElement.getTLAspectNodeChildElementType().equals(TLAspectNodeChildElementType.DIMENSION) ) {
					QNameValue dimensionQName = cElement.getDimensionQName();
					if (dimensionQName != null) {
						final DimensionalTaxonomy tax = layoutModelInformation.getDimIns()
								.getDimensionalTaxonomy();
						final TaxonomySet taxSet = tax.getTaxonomySet();
						ElementDecl dimElemDecl = taxSet.getElementDecl(dimensionQName.getNamespaceURI(), dimensionQName.getLocalName());
						if (dimElemDecl != null) {
							AspectInformation ai = getDimensionAspectInformation(dimElemDecl, tax, layoutModelInformation);
							if (ai != null) {
								aspectList.add(ai);
							}
						}
					}
				}
			}
		}

		return aspectList;
	}
	
	// Explicit dimensions are checked first, then typed ones; null when the declaration is neither
	private static AspectInformation getDimensionAspectInformation(final ElementDecl dimDecl,
			final DimensionalTaxonomy tax, final LayoutModelInformation layoutModelInformation) {
		final DimensionItemList explicitItems = tax.getDimensionItemSet().getExplicitDimensionItems(dimDecl);
		if (explicitItems != null && explicitItems.size() != 0) {
			return new AspectExplicitDimensionImpl(null, dimDecl, null, null);
		}
		if (tax.getDimensionItemSet().getTypedDimensionItem(dimDecl) != null) {
			return createTypedDimensionInfo(dimDecl, null, layoutModelInformation);
		}
		return null;
	}

	// Axis内配下のRule Nodeに出現するすべてのAspectを取得する
	public static List<AspectInformation> getRuleNodeAspects(List<TLDefinitionNode> relations
			, TLTable table
			, LayoutModelTableInformation tableInfo
			, LayoutModelInformation info) {

		// Only TLRuleNodeImpl entries contribute. For each one, the node's own aspects come before
		// those of its rule sets, in list order, and duplicates are kept.
		List<AspectInformation> res = new ArrayList<AspectInformation>();

		// Rule Nodeで指定されているAspectを抜き出す
		int size = relations.size();
		for(int i = 0; i < size; i++) {
			TLDefinitionNode child = relations.get(i);

			if (child instanceof TLRuleNodeImpl) {
				TLRuleNodeImpl ruleNode = (TLRuleNodeImpl) child;

				// ノードに直接設定されているアスペクトを取得する
				FLAspectList flAspects = ruleNode.getAspectList();
				if (flAspects != null && flAspects.size() > 0) {
					List<AspectInformation> aspectDefs = getFLAspectDefinitions(flAspects, ruleNode, table, tableInfo, info);
					res.addAll(aspectDefs);
				}

				// RuleSetに設定されたアスペクトを取得する
				TLRuleSetList ruleSets = ruleNode.getRuleSets();
				if (ruleSets != null && ruleSets.size() > 0) {
					int rsSize = ruleSets.size();
					for(int j = 0; j < rsSize; j++) {
						TLRuleSet ruleSet = ruleSets.get(j);
						FLAspectList aspects = ruleSet.getAspects();
						if (aspects != null && aspects.size() > 0) {
							List<AspectInformation> aspectDefs = getFLAspectDefinitions(aspects, ruleNode, table, tableInfo, info);
							res.addAll(aspectDefs);
						}
					}
				}
			}
		}

		return res;
	}

	// Get Aspect Information
	public static List<AspectInformation> getFLAspectDefinitions(FLAspectList aspects
				, TLRuleNode node
				, TLTable table
				, LayoutModelTableInformation tableInfo
				, LayoutModelInformation info) {

		// One entry per aspect, in list order; the results of resolvedAspect are added as
		// returned.
		List<AspectInformation> aspectDefs = new ArrayList<>();
		int size = aspects.size();
		for (int i = 0; i < size; i++)
		{
			FLAspect flAspect = aspects.get(i);

			AspectInformation aspectInfo = resolvedAspect(flAspect, table, node, tableInfo, info);
			aspectDefs.add(aspectInfo);
		}

		return aspectDefs;
	}
	
	public static List<TLDefinitionNode> getAllAxisTraverse(GNLLinkObjectList children) {

		// Depth-first pre-order flattening, where each node is followed by all its descendants:
		// root R with children A(B) and C gives [R, A, B, C]. Only rule, composition and aspect
		// nodes are descended into, and any node that is not closed is cast to
		// TLOpenDefinitionNode.
		List<TLDefinitionNode> res = new ArrayList<TLDefinitionNode>();

		int size = children.size();
		for(int i = 0; i < size; i++) {
			
			// 子ノードを再帰的に追加する
			TLDefinitionNode node = (TLDefinitionNode)children.get(i);
			res.add(node);

			if (node.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
				TLClosedDefinitionNode cdn = (TLClosedDefinitionNode)node;

				TLClosedDefinitionNodeType type = cdn.getClosedDefinitionNodeType();
				if (type.equals(TLClosedDefinitionNodeType.RULE_NODE)) {
					TLRuleNode rn = (TLRuleNode)cdn;
					List<TLDefinitionNode> rnChild = getAllAxisTraverse(rn.getChildAxes());
					res.addAll(rnChild);
				} else if (type.equals(TLClosedDefinitionNodeType.COMPOSITION_NODE)) {
					TLCompositionNode cn = (TLCompositionNode)cdn;
					List<TLDefinitionNode> cnChild = getAllAxisTraverse(cn.getChildAxes());
					res.addAll(cnChild);
				}
			} else {
				TLOpenDefinitionNode odn = (TLOpenDefinitionNode) node;
				if (odn.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
					TLAspectNode an = (TLAspectNode)odn;
					
					List<TLDefinitionNode> anChild = getAllAxisTraverse(an.getChildAxes());
					res.addAll(anChild);
				}
			}
		}
		
		return res;
	}
	
	// dimension relationship nodeに設定されたdimensionを取得する
	public static String getDimension(TLTable table
			, TLDimensionRelationshipNode node
			, LayoutModelTableInformation tableInfo
			, LayoutModelInformation info) {

		// dimensionの取得
		String dimension = node.getDimension();
		// Result: the static dimension if one is set. Otherwise it is the first QName from the
		// dimension expression as "prefix:local", or the local name alone when the linkbase has no
		// prefix for its namespace. It is "" when evaluation fails, yields a non-QName or yields
		// nothing, and null only when neither a dimension nor an expression is given.
		if (dimension != null) {
			return dimension;
		}

		String dimensionExpression = node.getDimensionExpression();

		if (dimensionExpression != null) {

			// dimension式の評価
			XPathResultInfo xpathResult = 
					getXPathResult(info, dimensionExpression, new int[] {}, false, table, false, false, node, tableInfo);

			if (xpathResult == null || xpathResult.isSuccess() == false) { return ""; }

			ItemIterator ite = xpathResult.getIte();

			List<AtomicQNameValue> members = new ArrayList<AtomicQNameValue>();

			int count = 0;
			try
			{
				Item item;
				while ((item = ite.next()) != null )
				{
					// QName以外の結果はエラーとする
					if (item instanceof AtomicQNameValue) {
						members.add((AtomicQNameValue)item);
						count++;
						continue;
					}

					// Errors are reported only when isCash() is false. Either way, a single
					// non-QName item makes the whole result "", even after earlier QNames.
					if (xpathResult.isCash() == false) {
						TableExceptionUtils.createErrorDimensionRelationshipNodeDimensionNotQName(table, node, dimensionExpression, info);
					}

					return "";
				}
			} catch (XPathException e) {
				if (xpathResult.isCash() == false) {
					TableExceptionUtils.createErrorInternal(table, node, info.getErrorHandler(), e);
				}
				return "";
			}
			
			if (members.size() > 0) {
				String ref = "";

				// Only the first QName is used; any further ones are ignored.
				AtomicQNameValue av = members.get(0);
		
				String ns = av.getNamespace();
				String prefix = node.getOwnerLinkbase().getNamespacePrefix(ns);
				if (prefix != null && prefix.length() > 0) {
					ref += prefix + ":";
				}
				ref += av.getLocalPart();

				return ref;
			}
			
			return "";
		}

		return null;
	}
	
	public static Object getDimensionAspect(ElementDecl dimDecl, ContextSubElementList ctxContexts) {

		// Returns the member ElementDecl for an explicit dimension, a List<Element> for a typed
		// one, or null when the dimension is absent, so callers must test the runtime type.
		// Dimensions are matched by reference to dimDecl.
		int cnSize = ctxContexts.size();
		for(int i = 0; i < cnSize; i++) {
			ContextSubElement subElement = ctxContexts.get(i);
			if (subElement.getType().equals(ContextSubElementType.OTHER)) {
				continue;
			}
			
			DomainMemberElement memberElement = (DomainMemberElement) subElement;

			if (memberElement.getDimensionItemDecl() == dimDecl) {

				if (ContextSubElementType.EXPLICIT_MEMBER.equals(subElement.getType())) {

					ExplicitMemberElement me = (ExplicitMemberElement) memberElement;

					return me.getDomainMemberDecl();

				} else if (ContextSubElementType.TYPED_MEMBER.equals(subElement.getType())) {

					TypedMemberElement tme = (TypedMemberElement) memberElement;
					Element element = tme.getElement();
					NodeList nl = element.getChildNodes();
					// The list is created only when the typed element has at least one child node.
					// No child nodes gives null, while children that are all text, such as
					// whitespace, give an empty list.
					List<Element> result = null;
					int nlSize = nl.getLength();
					for (int j = 0; j < nlSize; j++) {
						if (j == 0) {
							result = new ArrayList<Element>();
						}
						org.w3c.dom.Node n = nl.item(j);
						if (n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
							result.add((Element) n);
						}
					}
					if (result != null) {
						return result;
					}
					
					return null;
				}
				
			}
		}

		return null;
	}

	// アスペクトキーの取得
	public static String getExplicitAspectDimensionKey(AspectInformation aspectInfo
			, LayoutModelTableInformation tableInfo
			, LayoutModelInformation info) {

		String key = null;
		if (aspectInfo.getType().equals(AspectType.EXPLICIT_DIMENSION)) {

			AspectExplicitDimension aed = (AspectExplicitDimension)aspectInfo;

			ElementDecl di = aed.getExplicitDimensionItemDecl();
			ElementDecl member = aed.getMemberDecl();

			boolean isDefaultValue = false;
			boolean hasValue = true;
			// The branches are exclusive: with no value the member is not checked and the key ends
			// in ":NoValue0019", while a value with a null member means the default member.
			if (aed.hasValue() == false) {
				hasValue = false;
			} else if (member == null) {
				isDefaultValue = true;
			} else {
				// Default メンバーの調査
				DimensionItemSet dis = info.getDimIns().getDimensionalTaxonomy().getDimensionItemSet();
				if (dis != null) {
					ElementDecl defaultMember 
						= dis.getDefaultDomainMemberDecl(di);
					if (defaultMember != null) {
						// Members are compared by reference, so both must be the same ElementDecl
						// object from the dimensional taxonomy.
						if (defaultMember == member) {
							isDefaultValue = true;
						}
					}
				}
			}

			key = getAspectMapKey(di, member, isDefaultValue, hasValue, info);
		} else if (aspectInfo.getType().equals(AspectType.TYPED_DIMENSION)) {

			AspectTypedDimension atd = (AspectTypedDimension)aspectInfo;
			ElementDecl di = atd.getTypedDimensionItemDecl();
			key = getAspectMapKey(di, atd.getElement(), atd.hasValue(), info);
		}

		return key;
	}

	// アスペクトキーの取得
	public static String getAspectMapKey(ElementDecl test, LayoutModelInformation info) {
		String ns = test.getNamespace();
		String name = test.getName();

		// aspectMapKeyの取得
		String aspectMapKey = "";

		// Plain key "{E(ns)}name" with no "e:" or "t:" prefix and no member part; interned so
		// equal keys share one String.
		aspectMapKey = info.getNamespaceURIEncodeMap(ns) + "}" + name;
		aspectMapKey = info.intern(aspectMapKey);

		return aspectMapKey;
	}

	// アスペクトキーの取得
	public static String getAspectMapKey(ElementDecl test, ElementDecl member, boolean isDefaultValue, boolean hasValue, LayoutModelInformation info) {
		String ns = test.getNamespace();
		String name = test.getName();

		// aspectMapKeyの取得
		String aspectMapKey = "";
		// Key shapes, with E() for getNamespaceURIEncodeMap. A set, non-default member gives
		// "e:{E(ns)}dim:{E(mns)}mem". The default gives "e:{E(ns)}dim:defaultValue" and no value
		// gives "e:{E(ns)}dim:NoValue0019". Otherwise the key is "e:{E(ns)}dim:" with nothing
		// after the colon. isDefaultValue is tested before hasValue, so it wins when both apply.
		if (member != null && isDefaultValue == false) {
			String mns = member.getNamespace();
			String mname = member.getName();

			aspectMapKey = "e:{" + info.getNamespaceURIEncodeMap(ns) + "}" + name + ":{" + info.getNamespaceURIEncodeMap(mns) + "}" + mname;
			aspectMapKey = info.intern(aspectMapKey);
		} else {
			if (isDefaultValue) {
				aspectMapKey = "e:{" + info.getNamespaceURIEncodeMap(ns) + "}" + name + ":defaultValue";
				aspectMapKey = info.intern(aspectMapKey);
			} else {
				if (hasValue == false) {
					aspectMapKey = "e:{" + info.getNamespaceURIEncodeMap(ns) + "}" + name + ":NoValue0019";
					aspectMapKey = info.intern(aspectMapKey);
				} else {
					aspectMapKey = "e:{" + info.getNamespaceURIEncodeMap(ns) + "}" + name + ":";
					aspectMapKey = info.intern(aspectMapKey);
				}
			}
		}

		return aspectMapKey;
	}
	
	// アスペクトキーの取得 TypedDimension
	public static String getAspectMapKey(ElementDecl test, Element typedMember, boolean hasValue, LayoutModelInformation info) {
		Instance instance 
			= info.getPrefixMapForDocumentFragment();
		ExiElementMap existance = ((InstanceImpl)instance).getExiElementMap();
		XBRLValidator validator = ((InstanceImpl)instance).getValidator();

		String ns = test.getNamespace();
		String name = test.getName();

		// aspectMapKeyの取得
		String aspectMapKey;
		if (hasValue) {

			Element memberElement = null;
			if (typedMember != null) {
				// typedMemberElementを取得
				if ("typedMember".equals(typedMember.getLocalName())
						&& "http://xbrl.org/2006/xbrldi".equals(typedMember.getNamespaceURI())) {
					NodeList children = typedMember.getChildNodes();
					int cSize = children.getLength();
					for (int cIdx = 0; cIdx < cSize; cIdx++) {
						if (children.item(cIdx) instanceof Element) {
							memberElement = (Element)children.item(cIdx);
							break;
						}
					}
				} else {
					memberElement = typedMember;
				}
			}

			String value;
			if (memberElement != null && info.contains(memberElement)) {
				value = info.getSignature(memberElement);
			} else {
				// thread unsafe 以下の処理はキャッシュの更新を行うのでスレッドセーフではない
				value = XBRLUtils.getSignature(instance, memberElement, existance, validator, false);
				info.addSignature(memberElement, value);
				// The computed value has already been cached above; only the key text is blanked,
				// so a missing member gives "t:{ns}name:".
				if (memberElement == null) {
					value = "";
				}
			}
			// Typed keys use the raw namespace and are not interned, unlike the "e:" keys built
			// with getNamespaceURIEncodeMap. The "t:" and "e:" prefixes keep typed and explicit
			// keys apart.
			aspectMapKey = "t:{" + ns + "}" + name + ":" + value;
		} else {
			aspectMapKey = "t:{" + ns + "}" + name + ":NoValue0019";
		}

		return aspectMapKey;
	}

	// アスペクトキーの取得
	public static String resolveAspectMapKey(AspectInformation child, ElementDecl test, LayoutModelTableInformation tableInfo, LayoutModelInformation info) {

		// Stays "" for aspects of neither dimension type, where getExplicitAspectDimensionKey
		// returns null.
		String aspectMapKey = "";
		if (child == null) {

			// Keys for dimensions with no aspect given are cached per dimension in tableInfo, so
			// the taxonomy lookup runs once per dimension.
			if (tableInfo.hasImplicitAspectInformationKey(test)) {
				aspectMapKey = tableInfo.getImplicitAspectInformationKey(test);
			} else {
				int ditype = 0;
				DimensionItemSet dis = info.getDimIns().getDimensionalTaxonomy().getDimensionItemSet();
				DimensionItemList explicitDimensionItems = dis.getExplicitDimensionItems(test);
				if (explicitDimensionItems != null && explicitDimensionItems.size() > 0) {
					ditype = 1;
				} else if (dis.getTypedDimensionItem(test) != null) {
					ditype = 2;
				}

				// Explicit dimensions get the default-member key. Every other dimension, including
				// one found neither explicit nor typed, gets the typed no-value key
				// "t:{ns}name:NoValue0019".
				if (ditype == 1) {
					aspectMapKey = getAspectMapKey(test, null, true, false, info);
				} else {
					aspectMapKey = getAspectMapKey(test, null, false, info);
				}
				tableInfo.putImplicitAspectInformationKey(test, aspectMapKey);
			}

		} else if (child.getType().equals(AspectType.EXPLICIT_DIMENSION)) {

			AspectExplicitDimension aed = (AspectExplicitDimension)child;

			ElementDecl di = aed.getExplicitDimensionItemDecl();
			ElementDecl member = aed.getMemberDecl();

			boolean isDefaultValue = false;
			boolean hasValue = true;
			if (aed.hasValue() == false) {
				hasValue = false;
			}
			// Unlike getExplicitAspectDimensionKey, a null member marks the default even when
			// hasValue is false, and since getAspectMapKey tests the default first, such an aspect
			// gets the ":defaultValue" key here.
			if (member == null) {
				isDefaultValue = true;
			} else {
				// Default メンバーの調査
				DimensionItemSet dis = info.getDimIns().getDimensionalTaxonomy().getDimensionItemSet();
				if (dis != null) {
					ElementDecl defaultMember 
						= dis.getDefaultDomainMemberDecl(di);
					if (defaultMember != null) {
						if (defaultMember == member) {
							isDefaultValue = true;
						}
					}
				}
			}

			aspectMapKey = getAspectMapKey(di, member, isDefaultValue, hasValue, info);
		} else if (child.getType().equals(AspectType.TYPED_DIMENSION)) {

			AspectTypedDimension atd = (AspectTypedDimension)child;
			ElementDecl di = atd.getTypedDimensionItemDecl();
			aspectMapKey = getAspectMapKey(di, atd.getElement(), atd.hasValue(), info);
		}

		return aspectMapKey;
	}

	public static TableCellList getBottomCells(TableCellList cells) {
		
		// Collects leaf header cells in depth-first, left-to-right order. A null list yields an
		// empty list, and a cell without children counts as its own leaf.
		TableCellListImpl bottomCells = new TableCellListImpl();
		if (cells == null) {
			return bottomCells;
		}
		int cSize = cells.size();
		for(int i = 0; i < cSize; i++) {
			HeaderCell cell = (HeaderCell)cells.get(i);
			
			getBottomCells(cell, bottomCells);
		}
		
		return bottomCells;
	}
	
	public static void getBottomCells(HeaderCell cell, TableCellListImpl bottomCells) {
		
		TableCellList children = cell.getChildren();
		if (children.size() > 0) {
			int cSize = children.size();
			for(int i = 0; i < cSize; i++) {
				HeaderCell ch = (HeaderCell)children.get(i);
				getBottomCells(ch, bottomCells);
			}
		} else {
			bottomCells.add(cell);
		}
	}

	// RuleNodeに同一のAspectが複数設定されているかを判定する
	public static boolean containsSameAspect(TLRuleNode child) {

		// The cast assumes every TLRuleNode passed here is a TLRuleNodeImpl.
		TLRuleNodeImpl crnode = (TLRuleNodeImpl) child;

		FLAspectList aspects = crnode.getAspectList();
		return containsSameAspect(aspects);
	}

	// RuleSetに同一のAspectが複数設定されているかを判定する
	public static boolean containsSameAspect(TLRuleSet ruleSet) {
		return containsSameAspect(ruleSet.getAspects());
	}

	// 同一のAspectが複数設定されているかを判定する
	public static boolean containsSameAspect(FLAspectList aspects) {
		// Pairwise check over all i < j. Aspects clash when their rule types match, except that
		// type 5 aspects, handled as FLAspectDimension, clash only on the same dimension: [dim A,
		// dim B] gives false, [dim A, dim A] gives true. Fewer than two aspects gives false.
		int size = aspects.size();
		for(int i = 0; i < size - 1; i++) {
			FLAspect p = aspects.get(i);
			for(int j = i + 1; j < size; j++) {
				FLAspect q = aspects.get(j);
				
				if (p.getAspectRuleType() == q.getAspectRuleType()) {
					
					// ディメンションアスペクトの場合はディメンションが同一かを比較する
					if (p.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_DIMENSION) {
						FLAspectDimension a1 = (FLAspectDimension)p;
						FLAspectDimension a2 = (FLAspectDimension)q;
						
						if (a1.getDimension().equals(a2.getDimension())) {
							return true;
						}
						
						continue;
					}
					
					return true;
				}
			}
		}
		
		return false;
	}
	
	// Get Cyclic Relations
	public static Set<List<TLLinkModel>> getCyclicRelations(TLTable table)
	{
		// Cycles from the X, Y and Z breakdowns are merged, and equal lists collapse in the set.
		Set<List<TLLinkModel>> cycleLinks = new HashSet<List<TLLinkModel>>();

		cycleLinks.addAll(getCyclicRelations(table.getBreakdowns(TLAxisType.X)));
		cycleLinks.addAll(getCyclicRelations(table.getBreakdowns(TLAxisType.Y)));
		cycleLinks.addAll(getCyclicRelations(table.getBreakdowns(TLAxisType.Z)));

		return cycleLinks;
	}

	// Get Cyclic Relations
	public static Set<List<TLLinkModel>> getCyclicRelations(GNLLinkObjectList breakdowns)
	{
		Set<List<TLLinkModel>> cycleLinks = new HashSet<List<TLLinkModel>>();

		int size = breakdowns.size();
		for(int i = 0; i < size; i++) {
			TLBreakdown breakdown = (TLBreakdown)breakdowns.get(i);

			cycleLinks.addAll(getCyclicRelations(breakdown));
		}
		
		return cycleLinks;
	}

	// Get Cyclic Relations
	public static Set<List<TLLinkModel>> getCyclicRelations(TLBreakdown breakdown)
	{
		GNLLinkObjectList rootNodes = breakdown.getRootNodes();

		Set<List<TLLinkModel>> cycleLinks = new HashSet<List<TLLinkModel>>();

		int rSize = rootNodes.size();
		for(int i = 0; i < rSize; i++) {
			TLDefinitionNode childNode = (TLDefinitionNode)rootNodes.get(i);

			// Each root node starts with an empty path.
			getCyclicRelations(childNode, new ArrayList<TLLinkModel>(), cycleLinks);
		}

		return cycleLinks;
	}

	// Get Cyclic Relations
	private static Set<List<TLLinkModel>> getCyclicRelations(TLDefinitionNode defNode
			, List<TLLinkModel> linkedRelation
			, Set<List<TLLinkModel>> relations) {

		// Only rule and aspect nodes have their child axes followed; any other node ends the
		// branch.
		GNLLinkModelList childRelationships = null;

		if (defNode instanceof TLRuleNode) {
			childRelationships = ((TLRuleNode)defNode).getChildAxisLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
		} else if (defNode instanceof TLAspectNode) { 
			childRelationships = ((TLAspectNode)defNode).getChildAxisLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
		} else {
			return relations;
		}
	
		if (childRelationships != null) {
			int crSize = childRelationships.size();
			for(int crIdx = 0; crIdx < crSize; crIdx++) {
				TLLinkModel relation = (TLLinkModel)childRelationships.get(crIdx);
				GNLLinkObject childNode = relation.getDestinationLinkObject();

				// A relation already on the path closes a cycle, recorded from its first
				// occurrence up to the repeat: path [r1, r2, r3] meeting r2 again yields [r2, r3,
				// r2]. The branch stops there, which keeps the recursion finite.
				if (linkedRelation.contains(relation)) {
					// 再帰の根元をリスト化
					List<TLLinkModel> rootRelation = new ArrayList<TLLinkModel>();
					rootRelation.addAll(linkedRelation.subList(linkedRelation.indexOf(relation), linkedRelation.size()));
					rootRelation.add(relation);
					relations.add(rootRelation);
				} else {

					// Each branch gets its own copy of the path, so sibling branches never see
					// each other's relations.
					List<TLLinkModel> newLinkedRelation = new ArrayList<TLLinkModel>();
					newLinkedRelation.addAll(linkedRelation);
					newLinkedRelation.add(relation);
					
					getCyclicRelations((TLDefinitionNode)childNode, newLinkedRelation, relations);
				}
			}
		}

		return relations;
	}
    /**
     * Keeps only the child link models of linkObject that also appear in relationPathList, in the
     * path's order rather than the original child order. Every path element must be a
     * GNLLinkObjectRelationInfo, and an empty path gives an empty list.
     */
    public static GNLLinkModelList getChildLinkModelList(GNLLinkObject linkObject, List relationPathList, GNLLinkFilter filter) {
        GNLLinkModelList orignalChildLinkModelList = linkObject.getChildLinkModels(filter, null, null, true);
        GNLLinkModelListImpl childLinkModelList = new GNLLinkModelListImpl();
        for (int i = 0; i < relationPathList.size(); i++) {
            GNLLinkObjectRelationInfo info = (GNLLinkObjectRelationInfo) relationPathList.get(i);
            GNLLinkModel linkModel = info.getLinkModel();
            if (orignalChildLinkModelList.contains(linkModel)) {
                childLinkModelList.add(linkModel);
            }
        }
        return childLinkModelList;
    }

    /**
     * Two null namespaces count as equal, but local names must both be non-null and equal. For
     * example (null,"a",null,"a") is true, while (null,null,null,null) and ("x","a",null,"a") are
     * false.
     */
    public static boolean equalsQNameValue(String leftNamespace, String leftLocalname, String rightNamespace, String rightLocalname) {
        if (((leftNamespace == null && rightNamespace == null) || (leftNamespace != null && rightNamespace != null && leftNamespace.equals(rightNamespace))) && leftLocalname != null && rightLocalname != null && leftLocalname.equals(rightLocalname)) {
            return true;
        }
        return false;
    }

    /**
     * A failed cast is rethrown as error 206, carrying the source type's namespace and local name
     * (either may be null) and the parameter's resource information.
     */
    public static ItemIterator convertDataType(FLParameter param, QName targetType, Item value, FormulaStaticContext staticContext) throws FormulaLinkEvaluateException {
        try {
            return XPath2Utils.castItemToAtomicIterator(staticContext.getSchemaCorpus(), targetType, value);
        } catch (XPathException e) {
            QName valueType = XPath2Utils.getDataType(value);
            String fromNamespace = null;
            String fromLocalName = null;
            if (valueType != null) {
                fromNamespace = valueType.getNamespaceURI();
                fromLocalName = valueType.getLocalName();
            }
            // Used when the value's type cannot be determined, so the message still has a source
            // type to show.
            String fromTypeMsg = "---";
            if (fromLocalName != null) {
                fromTypeMsg = FLXWandUtils.qname2String(fromNamespace, fromLocalName);
            }
            String errorMsg = com.belnonex.xml.xbrl.formula.evaluate.MessageCreator.getMessage("parameterTypeMismatch", new Object[] { fromTypeMsg, targetType.toString(), FormulaUtils.getResourceLocLabel(param) });
            ResourceInformation info = staticContext.makeVariableResourceInfo(param);
            throw new FormulaLinkEvaluateException(206, new Object[] { errorMsg }, new Object[] { fromNamespace, fromLocalName, info });
        }
    }

    /**
     * Only FLParameter resources can count as used; any other resource type always gives false.
     */
    public static boolean isUsed(TLTableLink tableLink, GNLResource relation, Set<QName> nameSet, LayoutModelInformation info) {
        if (relation instanceof FLParameter) {
            if (nameSet.contains(((FLParameter) relation).getName()) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds an entry only for parameters whose names are referenced somewhere, in parameterList
     * order. Every element of parameterList must be an FLParameter.
     */
    public static void addParameterInformationList(TLTableLink link, GNLLinkObjectList parameterList, List<XPathParameterInfo> relationList, LayoutModelInformation info) {
        GNLLinkObjectList tables = link.getTables();

        Set<QName> tmp = new HashSet<QName>();
        FormulaStaticContext context = info.getFormulaEvalContext().getStaticContext();
        FLParameter[] params = new FLParameter[parameterList.size()];
        for (int i = 0, size = parameterList.size(); i < size; i++) {
            params[i] = (FLParameter) parameterList.get(i);
        }
        // All parameters are registered with the static context before any table or parameter
        // expression is initialized through that same context below.
        context.setParameterInfo(params, null);

        int size = tables.size();
        for (int i = 0; i < size; i++) {
            TLTable table = (TLTable) tables.get(i);
            tmp.addAll(getUsedParameterNames(table, info));
        }
        // Parameter expressions are scanned too, so a parameter referenced only by another
        // parameter is still kept.
        tmp.addAll(getUsedParameterNames(parameterList, info));

        size = parameterList.size();
        for (int i = 0; i < size; i++) {
            GNLLinkObject parameter = parameterList.get(i);
            if (isUsed(link, (GNLResource) parameter, tmp, info)) {
                relationList.add(new XPathParameterInfo(link, (GNLResource) parameter));
            }
        }
    }

    /**
     * Every link model must be a TLTableParameterLinkModel. All of them are added, with no usage
     * check.
     */
    public static void addParameterInformationList(GNLLinkModelList linkModelList, List<XPathParameterInfo> relationList) {
        int size = linkModelList.size();
        for (int i = 0; i < size; i++) {
            GNLLinkModel linkModel = linkModelList.get(i);
            TLTableParameterLinkModel tmp = (TLTableParameterLinkModel) linkModel;
            relationList.add(new XPathParameterInfo(tmp));
        }
    }

    /**
     * Results are cached per table in layoutModelInfo, and a cache hit returns the stored set
     * itself, so callers must copy it rather than modify it.
     */
    public static Set<QName> getUsedParameterNames(TLTable table, LayoutModelInformation layoutModelInfo) {
        if (layoutModelInfo.containsUsedParams(table) == true) {
            return layoutModelInfo.getUsedParams(table);
        }

        GNLLinkObjectList filters = table.getFilters();
        Set<QName> tmpSet = new HashSet<QName>();
        tmpSet.addAll(RNTableUtils.getUsedParameterNames(filters, layoutModelInfo));

        // A null breakdown list for an axis contributes no names for that axis.
        GNLLinkObjectList breakdownListX = table.getBreakdowns(TLAxisType.X);
        if (breakdownListX != null) {
            int breakdownSize = breakdownListX.size();
            for (int i = 0; i < breakdownSize; i++) {
                tmpSet.addAll(getUsedParameterNamesByBreakdowns(table, breakdownListX, layoutModelInfo));
            }
        }
        GNLLinkObjectList breakdownListY = table.getBreakdowns(TLAxisType.Y);
        if (breakdownListY != null) {
            int breakdownSize = breakdownListY.size();
            for (int i = 0; i < breakdownSize; i++) {
                tmpSet.addAll(getUsedParameterNamesByBreakdowns(table, breakdownListY, layoutModelInfo));
            }
        }
        GNLLinkObjectList breakdownListZ = table.getBreakdowns(TLAxisType.Z);
        if (breakdownListZ != null) {
            int breakdownSize = breakdownListZ.size();
            for (int i = 0; i < breakdownSize; i++) {
                tmpSet.addAll(getUsedParameterNamesByBreakdowns(table, breakdownListZ, layoutModelInfo));
            }
        }
        layoutModelInfo.putUsedParams(table, tmpSet);
        return tmpSet;
    }

    /**
     * Every element must be an FLResource. A resource whose initialization fails is reported
     * through TableExceptionUtils and then skipped, so one bad expression does not stop names
     * being collected from the others.
     */
    public static Set<QName> getUsedParameterNames(GNLLinkObjectList list, LayoutModelInformation layoutModelInfo) {
        Set<QName> ret = new HashSet<QName>();
        FormulaStaticContext staticContext = layoutModelInfo.getFormulaEvalContext().getStaticContext();
        Set<FLResource> failedResources = new HashSet<FLResource>();
        for (int i = 0; i < list.size(); i++) {
            FLResource resource = (FLResource) list.get(i);
            try {
                staticContext.initializeWhereNeeded(resource);
            } catch (FormulaLinkEvaluateException fe) {
                TableExceptionUtils.createErrorFaildXPathProcessing(resource, fe, layoutModelInfo);
                if (failedResources.contains(resource) == false) {
                    failedResources.add(resource);
                }
            }
        }

        // Names are collected only in this second pass, after every resource has been initialized,
        // and only from resources that did not fail.
        for (int i = 0; i < list.size(); i++) {
            FLResource resource = (FLResource) list.get(i);
            if (failedResources.contains(resource) == false) {
                addQName2Set(ret, getUsedParameterNames(staticContext, resource));
            }
        }
        return ret;
    }

    /**
     * Gives the global variable QNames referenced by the resource's expression; the resource must
     * already have been initialized through this context.
     */
    private static QName[] getUsedParameterNames(FormulaStaticContext staticContext, FLResource resource) {
        return staticContext.getExprQNameSinker(resource).getGlobalVariableQNames();
    }

    private static Set<QName> getUsedParameterNamesByBreakdowns(TLTable table, GNLLinkObjectList breakdowns, LayoutModelInformation layoutModelInfo) {
        Set<QName> nameSet = new HashSet<QName>();
        int size = breakdowns.size();
        for (int i = 0; i < size; i++) {
            TLBreakdown breakdown = (TLBreakdown) breakdowns.get(i);
            nameSet.addAll(getUsedParameterNamesByBreakdown(table, breakdown, layoutModelInfo));
        }
        return nameSet;
    }

    private static Set<QName> getUsedParameterNamesByBreakdown(TLTable table, TLBreakdown breakdown, LayoutModelInformation layoutModelInfo) {
        // The cyclic relations are computed once per breakdown and passed unchanged through the
        // whole recursion below.
        Set<List<TLLinkModel>> cyclicRelationSet = getCyclicRelations(breakdown);
        Set<QName> nameSet = new HashSet<QName>();
        GNLLinkObjectList nodeList = breakdown.getRootNodes();
        int size = nodeList.size();
        for (int i = 0; i < size; i++) {
            nameSet.addAll(getUsedParameterNamesByNode(table, (TLDefinitionNode) nodeList.get(i), cyclicRelationSet, layoutModelInfo));
        }
        return nameSet;
    }

    /**
     * Closed rule nodes contribute their aspect rules and their children. Relationship nodes
     * contribute only their expression-valued settings. Aspect nodes contribute their filters and
     * their children. Any other closed or open node kind gives an empty set.
     */
    private static Set<QName> getUsedParameterNamesByNode(TLTable table, TLDefinitionNode node, Set<List<TLLinkModel>> cyclicRelationSet, LayoutModelInformation layoutModelInfo) {
        Set<QName> nameSet = new HashSet<QName>();
        if (TLDefinitionNodeType.CLOSED_DEFINITION_NODE.equals(node.getDefinitionNodeType())) {
            TLClosedDefinitionNode closedNode = (TLClosedDefinitionNode) node;
            if (TLClosedDefinitionNodeType.RULE_NODE.equals(closedNode.getClosedDefinitionNodeType())) {
                TLRuleNode ruleNode = (TLRuleNode) closedNode;

                nameSet.addAll(getUsedParameterNamesByAspectRules(table, node, ruleNode.getAspects(), layoutModelInfo));
                TLRuleSetList ruleSetList = ruleNode.getRuleSets();
                for (int i = 0, size = ruleSetList.size(); i < size; i++) {
                    nameSet.addAll(getUsedParameterNamesByAspectRules(table, ruleNode, ruleSetList.get(i).getAspects(), layoutModelInfo));
                }

                GNLLinkModelList outLinkModelList = ruleNode.getChildAxisLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
                for (int i = 0, size = outLinkModelList.size(); i < size; i++) {
                    TLLinkModel outLinkModel = (TLLinkModel) outLinkModelList.get(i);
                    TLDefinitionNode destinationObject = (TLDefinitionNode) outLinkModel.getDestinationLinkObject();
                    // Any out-link that appears in a recorded cyclic relation is not followed, so
                    // the recursion does not go round a cycle; a node reachable only through such
                    // a link contributes no names.
                    if (containsCheck(cyclicRelationSet, outLinkModel) == false) {
                        nameSet.addAll(getUsedParameterNamesByNode(table, destinationObject, cyclicRelationSet, layoutModelInfo));
                    }
                }
            } else if (TLClosedDefinitionNodeType.RELATIONSHIP_NODE.equals(closedNode.getClosedDefinitionNodeType())) {
                TLRelationshipNode relNode = (TLRelationshipNode) closedNode;

                TLRelationshipSourceList sourceList = relNode.getRelationshipSources();
                if (sourceList != null) {
                    int size = sourceList.size();
                    for (int i = 0; i < size; i++) {
                        TLRelationshipChildElementType type = sourceList.getType(i);
                        // Only expression-typed sources are scanned; literal sources hold no
                        // XPath. getType must not return null here.
                        if (type.equals(TLRelationshipChildElementType.TYPE_RELATIONSHIP_SOURCE_EXPRESSION)) {
                            QName[] qnames = getUsedParameterNamesByXPath(table, node, sourceList.get(i), layoutModelInfo);
                            addQName2Set(nameSet, qnames);
                        }
                    }
                }

                TLLinkroleList linkList = relNode.getLinkroles();
                if (linkList != null) {
                    int size = linkList.size();
                    for (int i = 0; i < size; i++) {
                        TLRelationshipChildElementType type = linkList.getType(i);
                        // Only expression-typed linkroles are scanned, for the same reason as the
                        // sources above.
                        if (type.equals(TLRelationshipChildElementType.TYPE_LINKROLE_EXPRESSION)) {
                            QName[] qnames = getUsedParameterNamesByXPath(table, node, linkList.get(i), layoutModelInfo);
                            addQName2Set(nameSet, qnames);
                        }
                    }
                }

                String generationsExpr = relNode.getGenerationsExpression();
                // Null or empty expressions are skipped here and for each expression setting
                // below.
                if (generationsExpr != null && generationsExpr.length() > 0) {
                    QName[] qnames = getUsedParameterNamesByXPath(table, node, generationsExpr, layoutModelInfo);
                    addQName2Set(nameSet, qnames);
                }

                String axisExpr = relNode.getFormulaAxisExpression();
                if (axisExpr != null && axisExpr.length() > 0) {
                    QName[] qnames = getUsedParameterNamesByXPath(table, node, axisExpr, layoutModelInfo);
                    addQName2Set(nameSet, qnames);
                }

                // The link name, arc name and arcrole expressions exist only on concept
                // relationship nodes.
                if (TLRelationshipNodeType.CONCEPT_RELATIONSHIP_NODE.equals(relNode.getRelationshipAxisType())) {
                    TLConceptRelationshipNode conceptRelNode = (TLConceptRelationshipNode) relNode;
                    String linkNameExpr = conceptRelNode.getLinknameExpression();
                    if (linkNameExpr != null && linkNameExpr.length() > 0) {
                        QName[] qnames = getUsedParameterNamesByXPath(table, node, linkNameExpr, layoutModelInfo);
                        addQName2Set(nameSet, qnames);
                    }

                    String arcNameExpr = conceptRelNode.getArcnameExpression();
                    if (arcNameExpr != null && arcNameExpr.length() > 0) {
                        QName[] qnames = getUsedParameterNamesByXPath(table, node, arcNameExpr, layoutModelInfo);
                        addQName2Set(nameSet, qnames);
                    }

                    String arcRoleExpr = conceptRelNode.getArcroleExpression();
                    if (arcRoleExpr != null && arcRoleExpr.length() > 0) {
                        QName[] qnames = getUsedParameterNamesByXPath(table, node, arcRoleExpr, layoutModelInfo);
                        addQName2Set(nameSet, qnames);
                    }
                }
            }
        } else {
            // Any node that is not closed is treated as open; another definition node type here
            // would fail the cast.
            TLOpenDefinitionNode openNode = (TLOpenDefinitionNode) node;
            if (TLOpenDefinitionNodeType.ASPECT_NODE.equals(openNode.getOpenDefinitionNodeType())) {
                TLAspectNode aspectNode = (TLAspectNode) openNode;
                nameSet.addAll(getUsedParameterNames(aspectNode.getFilters(), layoutModelInfo));

                GNLLinkModelList outLinkModelList = aspectNode.getChildAxisLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
                for (int i = 0, size = outLinkModelList.size(); i < size; i++) {
                    TLLinkModel outLinkModel = (TLLinkModel) outLinkModelList.get(i);
                    if (containsCheck(cyclicRelationSet, outLinkModel) == false) {
                        nameSet.addAll(getUsedParameterNamesByNode(table, (TLDefinitionNode) outLinkModel.getDestinationLinkObject(), cyclicRelationSet, layoutModelInfo));
                    }
                }
            }
        }
        return nameSet;
    }

    /**
     * Linear scan over every recorded cycle, so the cost grows with the number of cycles times
     * their lengths.
     */
    private static boolean containsCheck(Set<List<TLLinkModel>> cyclicRelationSet, TLLinkModel outLinkModel) {
        for (Iterator<List<TLLinkModel>> iterator = cyclicRelationSet.iterator(); iterator.hasNext();) {
            List<TLLinkModel> cyclicRel = iterator.next();
            if (cyclicRel.contains(outLinkModel) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty aspect list gives an empty set.
     */
    private static Set<QName> getUsedParameterNamesByAspectRules(TLTable table, TLDefinitionNode node, FLAspectList aspects, LayoutModelInformation info) {
        Set<QName> tmp = new HashSet<QName>();
        for (int i = 0, size = aspects.size(); i < size; i++) {
            tmp.addAll(getUsedParameterNamesByAspectRule(table, node, aspects.get(i), info));
        }
        return tmp;
    }


    /**
     * Gets the used parameter names by the aspect rule.
     *
     * @param tlTable TLTable
     * @param node Node
     * @param aspect FLAspect
     * @param layoutInformation LayoutModelInformation
     * @return A set of QName indicating used parameter names by the aspect rule
     */
    private static Set<QName> getUsedParameterNamesByAspectRule(TLTable tlTable, TLDefinitionNode node, FLAspect aspect, LayoutModelInformation layoutInformation) {
        // Never returns null. Unknown rule types, and rule shapes not handled below, leave the set
        // empty.
        Set<QName> names = new HashSet<QName>();
        // Each branch casts to the class its type code implies, so a mismatched code throws
        // ClassCastException.
        if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_CONCEPT) {
            FLQNameInfo qNameInfo = ((FLAspectConcept) aspect).getQNameInfo();
            if (qNameInfo != null) {
                addQName2Set(names, getUsedParameterNamesByQNameInfo(tlTable, node, qNameInfo, layoutInformation));
            }
        } else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_DIMENSION) {
            FLAspectDimension dim = (FLAspectDimension) aspect;
            if (dim.getDimensionType() == FLAspectDimension.DIMENSION_TYPE_EXPLICIT) {
                FLAspectExplicitDimension exDim = (FLAspectExplicitDimension) dim;
                FLExplicitDimensionRule rule = exDim.getDimensionRule();
                // Only this explicit-dimension rule type carries a QName expression. Other rule
                // types add nothing.
                if (rule != null && rule.getDimensionRuleType() == FLExplicitDimensionRule.DIMENSION_RULE_TYPE_MEMBER) {
                    FLExplicitDimensionRuleMember exDimMember = (FLExplicitDimensionRuleMember) rule;
                    QName[] usedParam = getUsedParameterNamesByQNameInfo(tlTable, node, exDimMember.getQNameInfo(), layoutInformation);
                    addQName2Set(names, usedParam);
                }
            } else { // typed dimension
                FLAspectTypedDimension typDim = (FLAspectTypedDimension) dim;
                FLTypedDimensionRule dimRule = typDim.getDimensionRule();
                // Only the XPath form of a typed-dimension rule is scanned.
                if (dimRule != null && dimRule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_XPATH) {
                    FLTypedDimensionRuleXpath dimRuleXPath = (FLTypedDimensionRuleXpath) dimRule;
                    String xPath = dimRuleXPath.getValue();
                    if (xPath != null && xPath.length() > 0) {
                        QName[] usedParam = getUsedParameterNamesByXPath(tlTable, node, xPath, layoutInformation);
                        addQName2Set(names, usedParam);
                    }
                }
            }
        } else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_ENTITY_IDENTIFIER) {
            FLAspectEntityIdentifier entityId = (FLAspectEntityIdentifier) aspect;
            String scheme = entityId.getScheme();
            // Scheme and value are separate expressions, and each is scanned when non-empty.
            if (scheme != null && scheme.length() > 0) {
                QName[] usedParam = getUsedParameterNamesByXPath(tlTable, node, scheme, layoutInformation);
                addQName2Set(names, usedParam);
            }
            String value = entityId.getValue();
            if (value != null && value.length() > 0) {
                QName[] usedParam = getUsedParameterNamesByXPath(tlTable, node, value, layoutInformation);
                addQName2Set(names, usedParam);
            }
        } else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_LOCATION) {
            ; // do nothing
        } else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_OCC) {
            FLAspectOcc fOcc = (FLAspectOcc) aspect;
            if (fOcc.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_XPATH) {
                FLAspectOccXpath occXPath = (FLAspectOccXpath) fOcc;
                String xPath = occXPath.getSelect();
                if (xPath != null && xPath.length() > 0) {
                    QName[] usedParam = getUsedParameterNamesByXPath(tlTable, node, xPath, layoutInformation);
                    addQName2Set(names, usedParam);
                }
            }
        } else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_PERIOD) {
            FLAspectPeriod period = (FLAspectPeriod) aspect;
            FLPeriodRule periodRule = period.getPeriodRule();
            if (periodRule != null) {
                // Only these two period rule types hold expressions. Any other type adds nothing.
                if (periodRule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_INSTANT) {
                    FLPeriodRuleInstant periodRuleInstant = (FLPeriodRuleInstant) periodRule;
                    String value = periodRuleInstant.getValue();
                    if (value != null && value.length() > 0) {
                        QName[] usedParam = getUsedParameterNamesByXPath(tlTable, node, value, layoutInformation);
                        addQName2Set(names, usedParam);
                    }
                } else if (periodRule.getPeriodRuleType() == FLPeriodRule.PERIOD_RULE_TYPE_DURATION) {
                    FLPeriodRuleDuration periodRuleDuration = (FLPeriodRuleDuration) periodRule;
                    String start = periodRuleDuration.getStart();
                    if (start != null && start.length() > 0) {
                        QName[] usedParam = getUsedParameterNamesByXPath(tlTable, node, start, layoutInformation);
                        addQName2Set(names, usedParam);
                    }
                    String end = periodRuleDuration.getEnd();
                    if (end != null && end.length() > 0) {
                        QName[] usedParam = getUsedParameterNamesByXPath(tlTable, node, end, layoutInformation);
                        addQName2Set(names, usedParam);
                    }
                }
            }
        } else if (aspect.getAspectRuleType() == FLAspect.ASPECT_RULE_TYPE_UNIT) {
            FLAspectUnit unit = (FLAspectUnit) aspect;
            FLUnitRuleList multiplyBy = unit.getMultiplyByList();
            if (multiplyBy != null) {
                int num = multiplyBy.size();
                // Each measure, both multiplied and divided, is scanned for parameters.
                for (int i = 0; i < num; i++) {
                    QName[] usedParam = getUsedParameterNamesByXPath(tlTable, node, multiplyBy.get(i).getMeasure(), layoutInformation);
                    addQName2Set(names, usedParam);
                }
            }
            FLUnitRuleList divideBy = unit.getDivideByList();
            if (divideBy != null) {
                int num = divideBy.size();
                for (int i = 0; i < num; i++) {
                    QName[] usedParam = getUsedParameterNamesByXPath(tlTable, node, divideBy.get(i).getMeasure(), layoutInformation);
                    addQName2Set(names, usedParam);
                }
            }
        }
        return names;
    }

    /**
     * Gets the used parameter names by the qname info.
     *
     * @param tlTable TLTable
     * @param node Node
     * @param info FLQNameInfo
     * @param layoutInformation LayoutModelInformation
     *
     * @return the used parameter names by the qname info.
     */
    private static QName[] getUsedParameterNamesByQNameInfo(TLTable tlTable, TLDefinitionNode node, FLQNameInfo info, LayoutModelInformation layoutInformation) {
        // Returns null, not an empty array, for a null or non-expression QName info. addQName2Set
        // accepts that null.
        if (info != null && info.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_EXPRESSION) {
            FLQNameExpression expr = (FLQNameExpression) info;
            return getUsedParameterNamesByXPath(tlTable, node, expr.getExpression(), layoutInformation);
        }
        return null;
    }

    /**
     * Gets the used parameter names by the xpath.
     *
     * @param tlTable TLTable
     * @param node Node
     * @param xPath String
     * @param layoutInformation LayoutModelInformation
     *
     * @return the used parameter names by the xpath.
     */
    private static QName[] getUsedParameterNamesByXPath(TLTable tlTable, TLDefinitionNode node, String xPath, LayoutModelInformation layoutInformation) {
        // Needs a non-null layoutInformation with a dimensional taxonomy.
        return getUsedParameter(layoutInformation.getDimTax().getTaxonomySet(), xPath, node, false, tlTable,
                                layoutInformation);
    }

    /**
     * Adds the qnames to the set.
     *
     * @param qNameSet The set of QName
     * @param usedParam Array of QName to be added to the set
     */
    private static void addQName2Set(Set<QName> qNameSet, QName[] usedParam) {
        // A null array is a no-op, and duplicates collapse in the set.
        if (usedParam != null) {
            int paramLeng = usedParam.length;
            for (int j = 0; j < paramLeng; j++) {
                if (!qNameSet.contains(usedParam[j])) {
                    qNameSet.add(usedParam[j]);
                }
            }
        }
    }
    /**
     * Tries each label source in order and stops at the first non-empty label that is not the
     * declaration name. If none qualifies, the result is from the last source tried. Never returns
     * null: an empty LabelInfo is the final fallback.
     */
    public static LabelInfo getLabelInfo(TableLabelInformation[] labels, TLDefinitionNode node, ElementDecl decl, LinkModel labelLinkModel, TLTable tlTable,
                                         TableOption tableOption, LayoutModelTableInformation tableInformation, LayoutModelInformation layoutInformation) {
        LabelInfo label = null;
        if (labels != null) {
            for (TableLabelInformation labelInfo : labels) {
                label = getLabel(node, labelInfo, null, decl, labelLinkModel, tlTable, tableOption, tableInformation, layoutInformation);
                if (label != null) {
                    String labelStr = label.getLabel();
                    if (labelStr != null && labelStr.length() > 0 && !label.isDeclName()) {
                        break;
                    }
                }

            }
            // Reached when the last source returned null, even if an earlier one gave a label, and
            // also when the array is empty. Falls back to the default lookup with no label
            // information.
            if (label == null) {
                label = getLabel(node, null, null, decl, labelLinkModel, tlTable, tableOption, tableInformation, layoutInformation);
            }

        } else {
            label = getLabel(node, null, null, decl, labelLinkModel, tlTable, tableOption, tableInformation, layoutInformation);
        }

        if (label == null) {
            label = new LabelInfo("", null, null);
        }

        return label;
    }
    /**
     * Sets the leg cells for header cell list.
     *
     * @param headerCellList TableHeaderCellList.
     * @param header TableHeader.
     */
    public static void setLegCells(TableCellList headerCellList, TableHeader header) {
        int firstColumnSize = headerCellList.size();
        for (int i = firstColumnSize - 1; i >= 0; i--) {
            HeaderCell headerCell = (HeaderCell) headerCellList.get(i);
            // start numOfLevels from 0
            setLegCellsTraverse(header, headerCell, 0);
        }
    }
    /**
     * Only closed definition nodes may receive a leg cell. Rollup children are not descended into,
     * so nothing below them gets one. Depth grows by one per level.
     */
    private static void setLegCellsTraverse(TableHeader header, HeaderCell headerCell, int numOfLevels) {
        if ((((HeaderCellImpl) headerCell).getAxis()).getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
            setLegCell(header, headerCell, numOfLevels);
        }
        TableCellList childList = headerCell.getChildren();
        if (childList != null && childList.size() > 0) {
            for (int i = childList.size() - 1; i >= 0; i--) {
                HeaderCell childCell = (HeaderCell) childList.get(i);
                if (!childCell.isRollup()) {
                    setLegCellsTraverse(header, childCell, numOfLevels + 1);
                }
            }
        }
    }
    private static void setLegCell(TableHeader header, HeaderCell headerCell, int numOfLevels) {
        TLTable tlTable = ((TableHeaderImpl) header).getTlTable();
        HeaderType headerType = header.getHeaderType();
        TableOption option = ((TableHeaderImpl) header).getOption();
        LayoutModelTableInformation tableInformation = ((TableHeaderImpl) header).getTableInformation();
        LayoutModelInformation layoutInformation = ((TableHeaderImpl) header).getInformation();
        NodeType nodeType = headerCell.getNodeType();
        TableCellList children = headerCell.getChildren();
        // A cell without children never gets a leg cell.
        if (children == null || children.size() == 0) {
            return;
        }
        // check breakdown
        TLBreakdown breakdown1 = ((HeaderCellImpl) children.get(0)).getBreakdown();
        TLBreakdown breakdown2 = ((HeaderCellImpl) headerCell).getBreakdown();
        // When the first child belongs to a different breakdown, the children start a nested
        // breakdown and no leg cell is made. Breakdowns are compared by reference, and a missing
        // breakdown on either side does not block.
        if (breakdown1 != null && breakdown2 != null && breakdown1 != breakdown2) {
            return;
        }
        TLDefinitionNode axis = ((HeaderCellImpl) headerCell).getAxis();
        if (nodeType.equals(NodeType.RULE_NODE) || nodeType.equals(NodeType.TUPLE_NODE)) {
            TLRuleNode ruleNode = (TLRuleNode) axis;
            BooleanValue abstractValue = ruleNode.isAbstract();
            TableCellList childList = headerCell.getChildren();
            if (childList.size() <= 0) {
                // no leg cell should be created
                return;
            } else {
                // Column headers skip abstract rule and tuple nodes, and a null abstract flag
                // counts as not abstract. Row headers always get a leg cell here.
                if ((headerType.equals(HeaderType.COLUMN) && (abstractValue == null || !abstractValue.booleanValue()))
                    || (!headerType.equals(HeaderType.COLUMN))) {
                    // leg cell should be created
                    createLegCell(breakdown1, header, (HeaderCellImpl) headerCell, null, (short) 1, ((HeaderCellImpl) headerCell).getAxis(),
                                  headerCell.getLabelInformation());
                }
            }
        } else if (nodeType.equals(NodeType.CONCEPT_RELATIONSHIP_NODE) || nodeType.equals(NodeType.DIMENSION_RELATIONSHIP_NODE)) {
            // only check leg for column direction
            if (headerType.equals(HeaderType.COLUMN)) {
                // check if desc exist in list
                if (children == null || children.size() <= 0) {
                    return;
                }
                // Scans the cell's aspects from last to first. The first concept or member aspect
                // found decides, and the scan stops there. With neither, no leg cell is made.
                AspectDetailInformationList aspectInfoList = ((HeaderCellImpl) headerCell).getAspects(null);
                int numOfCells = aspectInfoList.size() - 1;
                AspectDetailInformation aspectInfo = null;
                for (int i = numOfCells; i >= 0; i--) {
                    aspectInfo = aspectInfoList.get(i);
                    if (aspectInfo.getAspectSourceType().equals(AspectSourceType.CONCEPT)) {
                        // Only a non-abstract concept gets a leg cell.
                        ElementDecl decl = (ElementDecl) aspectInfo.getAspectSource();
                        if (!decl.isAbstract()) {
                            createLegCell(breakdown1, header, (HeaderCellImpl) headerCell, null, (short) 1, ((HeaderCellImpl) headerCell).getAxis(),
                                          headerCell.getLabelInformation());
                        }
                        break;
                    } else if (aspectInfo.getAspectSourceType().equals(AspectSourceType.MEMBER)) {
                        DomainMember domainMember = (DomainMember) aspectInfo.getAspectSource();

                        // A member without a parent carries no usability of its own. Its usability
                        // is taken from the domain relationships of its explicit dimension item.
                        if (domainMember.getParent() != null) {
                            // a member with a parent tells its own usability
                            if (domainMember.isUsable()) {
                                createLegCell(breakdown1, header, (HeaderCellImpl) headerCell, null, (short) 1, ((HeaderCellImpl) headerCell).getAxis(),
                                              headerCell.getLabelInformation());
                            }
                        } else {
                            boolean isUsable =
                                DimensionalTaxonomyUtils.isUsableDomainMember(layoutInformation.getExpDimItem(domainMember).getDimensionDomainRelationships(), domainMember.getElementDecl());
                            if (isUsable) {
                                createLegCell(breakdown1, header, (HeaderCellImpl) headerCell, null, (short) 1, ((HeaderCellImpl) headerCell).getAxis(),
                                              headerCell.getLabelInformation());
                            }
                        }
                        break;
                    }
                }
            } else {
                if (children != null && children.size() > 0) {
                    createLegCell(breakdown1, header, (HeaderCellImpl) headerCell, null, (short) 1, ((HeaderCellImpl) headerCell).getAxis(),
                                  headerCell.getLabelInformation());
                }
            }
        }
    }
    /**
     * All callers pass a null owner and discard the returned cell.
     */
    private static EditableHeaderCell createLegCell(TLBreakdown breakdown, TableHeader header, HeaderCellImpl headerCell, HeaderCell owner,
                                                    short cellType, TLDefinitionNode node, TableLabelInformation tableLabelInformation) {

        return new EditableHeaderCellImpl(node, breakdown, header, headerCell, owner, (short) 1, 0, 0, 0, 0, "",
                                          tableLabelInformation, false, true, false);
    }
    /**
     * Despite the name, this returns a prefix to use for namespaceURI. The prefix is returned
     * unchanged when it is unbound (null or empty) or already bound to the same URI. Otherwise a
     * counter starting at 0 is appended until an unbound name is found. Example: "ns" bound
     * elsewhere and "ns0" taken gives "ns1".
     */
    public static String getNonConflictedNamespace(String namespaceURI, String prefix, Instance instance) {
        // This method only queries the instance and binds nothing. The caller must declare the
        // returned prefix before asking again, or a second call can yield the same name.
        String conflictedNsURI = instance.getNamespaceURI(prefix);

        if (conflictedNsURI == null || conflictedNsURI.length() == 0) {
            return prefix;
        }

        if (conflictedNsURI.equals(namespaceURI)) {
            return prefix;
        }

        String nsPrefix = "";
        int ns = 0;

        while (true) {
            nsPrefix = prefix + ns;
            String conflictedNsURI2 = instance.getNamespaceURI(nsPrefix);

            // Here only null counts as free, and a suffixed prefix already bound to namespaceURI
            // is not reused.
            if (conflictedNsURI2 == null) {
                return nsPrefix;
            }

            ns++;
        }
                
    }
    /**
     * Order-insensitive comparison. Both null are equal, and exactly one null is not. Lengths must
     * match, then names map to values compared with equals.
     */
    public static boolean equalsFormulaParameterList(FormulaLinkParameterList paraamList1, FormulaLinkParameterList paraamList2) {
        if (paraamList1 == null && paraamList2 == null) {
            return true;
        }
        if (paraamList1 == null || paraamList2 == null) {
            return false;
        }

        if (paraamList1.getLength() != paraamList2.getLength()) {
            return false;
        }
        Map<String, Object> m1 = getParamMap(paraamList1);
        Map<String, Object> m2 = getParamMap(paraamList2);
        return m1.equals(m2);
    }


    private static Map<String, Object> getParamMap(FormulaLinkParameterList paraamList) {
        Map<String, Object> m1 = new HashMap<String, Object>();
        int len = paraamList.getLength();
        for (int i = 0; i < len; i++) {
            String namespace = paraamList.getNamespaceURI(i);
            String local = paraamList.getLocalName(i);
            // Keys use {namespace}local form, so the same local name in different namespaces stays
            // distinct. A null namespace becomes "{null}local". A repeated name keeps only its
            // last value.
            String qname = "{" + namespace + "}" + local;

            Object value = paraamList.getValue(i);
            m1.put(qname, value);
        }
        return m1;
    }
    
    /**
     * A header-less aspect counts as an aspect-node aspect. A cell whose axis is not a
     * TLAspectNode never does. Otherwise the node's child element type must match the aspect type.
     * The aspect must be an AbstractAspect, or the cast throws.
     */
    public static boolean isAspectNodeAspect(AspectInformation aspect) {
        AbstractAspect absAspect = (AbstractAspect) aspect;
        HeaderCellImpl headerCell = (HeaderCellImpl) absAspect.getHeaderCell();

        if (headerCell != null) {
            TLDefinitionNode node = headerCell.getAxis();
            if (node instanceof TLAspectNode) {
                TLAspectNodeChildElement child = ((TLAspectNode) node).getChildElement();
                TLAspectNodeChildElementType childType = child.getTLAspectNodeChildElementType();
                AspectType aspectType = aspect.getType();
    
                if(TLAspectNodeChildElementType.CONCEPT.equals(childType) && AspectType.CONCEPT.equals(aspectType)) {
                    return true;
                } else if(TLAspectNodeChildElementType.ENTITY_IDENTIFIER.equals(childType) && AspectType.IDENTIFIER.equals(aspectType)) {
                    return true;
                } else if(TLAspectNodeChildElementType.PERIOD.equals(childType)
                          && (AspectType.PERIOD_INSTANT.equals(aspectType) || AspectType.PERIOD_DURATION.equals(aspectType) || AspectType.PERIOD_FOREVER.equals(aspectType))) {
                    return true;
                } else if(TLAspectNodeChildElementType.UNIT.equals(childType) && AspectType.UNIT.equals(aspectType)) {
                    return true;
                } else if(TLAspectNodeChildElementType.DIMENSION.equals(childType) && (AspectType.EXPLICIT_DIMENSION.equals(aspectType) || AspectType.TYPED_DIMENSION.equals(aspectType))){
                    QNameValue dimensionQName = child.getDimensionQName();
                    ElementDecl dimDecl = null;
                    if (AspectType.EXPLICIT_DIMENSION.equals(aspectType)) {
                        dimDecl = ((AspectExplicitDimension) aspect).getExplicitDimensionItemDecl();
                    } else {
                        dimDecl = ((AspectTypedDimension) aspect).getTypedDimensionItemDecl();
                    }
                    // For dimensions, the kind alone is not enough: the node's dimension QName
                    // must also equal the aspect's dimension declaration.
                    if(equalsQNameValue(dimensionQName.getNamespaceURI(), dimensionQName.getLocalName(),
                                        dimDecl.getNamespace(), dimDecl.getName())) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Reorders the elements into the order given by the layout's user-element index map. Elements
     * missing from the map are dropped, and the result keeps the input length, so dropped slots
     * become trailing nulls. Example: map {a=2, b=0, c=1} and input [a, b, c, x] give [b, c, a,
     * null].
     */
    public static UserElement[] sort(UserElement[] userElements, LayoutModelInformation layoutModelInformation) {
        Map<UserElement, Integer> indexMap = layoutModelInformation.getUserElementIndexMap();
        UserElement[] tmp = new UserElement[indexMap.size()];
        for (int i = 0; i < userElements.length; i++) {
            if (indexMap.containsKey(userElements[i])) {
                int index = indexMap.get(userElements[i]);
                // Every index in the map must be below the map size, or this throws
                // ArrayIndexOutOfBoundsException. A duplicate element fills the same slot twice,
                // so it appears once and adds one more trailing null.
                tmp[index] = userElements[i];
            }
        }
        UserElement[] dest = new UserElement[userElements.length];
        int index = 0;
        for (int i = 0; i < tmp.length; i++) {
            if (tmp[i] == null) {
                continue;
            }
            dest[index++] = tmp[i];
        }
        return dest;
    }
    /**
     * Only "true" or "yes", in any case, give true. Any other set value, including an empty one,
     * gives false. The default applies only when the property is absent. Example: "YES" gives true
     * and "1" gives false.
     */
    public static boolean getSystemPropertyBoolean(String key, boolean defaultValue) {
        String prop = System.getProperty(key);
        if (prop == null) {
            return defaultValue;
        }
        if (prop.equalsIgnoreCase("true") || prop.equalsIgnoreCase("yes")) {
            return true;
        }
        return false;
    }

    /**
     * Wraps a set of contexts so that it can be used as a map or set key by the identity of the
     * wrapped Set, not by its contents. Two wrappers are equal only when they hold the very same
     * Set instance. Two sets with equal contents but separate instances stay distinct.
     */
    private static class ContextSet implements Iterable<Context> {

        private Set<Context> m_set;

        public ContextSet(Set<Context> contextSet) {
            m_set = contextSet;
        }

        @Override
        public int hashCode() {
            // Identity hash, to agree with equals, which compares the wrapped set by reference. A
            // null set hashes to 0.
            return System.identityHashCode(m_set);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            ContextSet other = (ContextSet) obj;
            if (m_set == null) {
                if (other.m_set != null)
                    return false;
            } else if (m_set != other.m_set)
                return false;
            return true;
        }

        @Override
        public Iterator<Context> iterator() {
            // Throws NullPointerException when the wrapper was built with a null set.
            return m_set.iterator();
        }

    }
}
