package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.function.common.SingleItemIterator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicDayTimeDurationValue;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NameTable;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleBooleanExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleVariantExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExtensionContextBase;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class XFIFunctions extends ExtensionContextBase
                            implements XPath2FunctionDescriptionProvider
{
    private List functions;

    private XPath2FunctionDescription[] functionDescriptions;

    private XPath2DataModelManager dataModelManager = null;

    private static class FactTypedDimensionValueFunction extends XbrlFunctionBase
    {
        private static final String[] argumentTypes =
            new String[] { "element()", "xs:QName"};

        public FactTypedDimensionValueFunction
                (ExprNamespacePrefixMap namespacePrefixMap, SchemaCorpus schemaCorpus)
                throws XPathParseException
        {
            // This takes exactly two arguments: a fact element and a dimension QName.
            super("fact-typed-dimension-value", namespacePrefixMap,
                    argumentTypes, 2, 2, schemaCorpus);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] exprs, com.belnonex.xml.xpath2.dm.Item contextItem)
        {
            // The fact is taken as a sequence and the dimension as a single value. Only the first
            // node of the fact sequence is used downstream.
            return new FactTypedDimensionValueFunctionExpr(
                    exprs[0].makeItemIteratorExpr(),
                    exprs[1].makeVariantExpr());
        }
    }

    private static class FactTypedDimensionValueFunctionExpr
    extends FactTypedDimensionValueFunctionBaseExpr
    {
        public FactTypedDimensionValueFunctionExpr(ItemIteratorExpr factExpr,
                                                   ConvertibleVariantExpr dimensionExpr)
        {
            super(factExpr, dimensionExpr);
        }

        protected ItemIterator getTypedDimensionValues(
                DimensionalInstance dimensionalInstance,
                Node fact,
                AtomicQNameValue dimension,
                boolean isAxis)
        throws XPathException
        {
            ItemIterator ii0 = XBRLFunctionUtils.getFactTypedDimensionValue(
                    dimensionalInstance, fact, dimension,
                    XBRLFunctionUtils.factSegmentDimVal, isAxis);
            ItemIterator ii1 = XBRLFunctionUtils.getFactTypedDimensionValue(
                    dimensionalInstance, fact, dimension,
                    XBRLFunctionUtils.factScenarioDimVal, isAxis);

            // The segment result wins and the scenario result is used only when the segment lookup
            // gives back the shared empty iterator. The test is by identity, so an empty iterator
            // of any other kind still counts as a segment result. Both lookups always run, even
            // when the segment already has a value.
            if (ii0 != NullItemIterator.getInstance()){
                return ii0;
            }
            else{
                return ii1;
            }
        }
    }

    private static class FactHasExplicitDimensionMemberValueFunction extends XbrlFunctionBase
    {
        private static final String[] argumentTypes =
            new String[] { "element()", "xs:QName", "xs:QName" };

        public FactHasExplicitDimensionMemberValueFunction
                (ExprNamespacePrefixMap namespacePrefixMap, SchemaCorpus schemaCorpus)
                throws XPathParseException
        {
            // This takes exactly three arguments: the fact, the dimension QName and the member
            // QName.
            super("fact-has-explicit-dimension-value", namespacePrefixMap,
                    argumentTypes, 3, 3, schemaCorpus);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] exprs, com.belnonex.xml.xpath2.dm.Item contextItem)
        {
            return new FactHasExplicitDimensionMemberValueFunctionExpr(
                    exprs[0].makeItemIteratorExpr(),
                    exprs[1].makeVariantExpr(),
                    exprs[2].makeVariantExpr());
        }
    }

    private static class FactHasExplicitDimensionMemberValueFunctionExpr
    extends ConvertibleItemIteratorExpr
    {
        private final ItemIteratorExpr factExpr;
        private final ConvertibleVariantExpr dimensionExpr;
        private final ConvertibleVariantExpr memberExpr;

        public FactHasExplicitDimensionMemberValueFunctionExpr(
                ItemIteratorExpr factExpr,
                ConvertibleVariantExpr dimensionExpr,
                ConvertibleVariantExpr memberExpr)
        {
            this.factExpr = factExpr;
            this.dimensionExpr = dimensionExpr;
            this.memberExpr = memberExpr;
        }

        public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext)
        throws XPathException
        {
            AtomicValue dimensionValue =
                (AtomicValue) dimensionExpr.eval(contextItem, exprContext).convertToItemIterator().next();
            // An empty dimension or member argument answers false at once, before the fact is
            // evaluated or any declaration is looked up, so no taxonomy error can surface in that
            // case.
            if (dimensionValue == null){
                return AtomicBooleanValue.FALSE.toItemIterator();
            }
            AtomicQNameValue dimensionQName = (AtomicQNameValue) dimensionValue;

            AtomicValue memberValue =
                (AtomicValue) memberExpr.eval(contextItem, exprContext).convertToItemIterator().next();
            if (memberValue == null){
                return AtomicBooleanValue.FALSE.toItemIterator();
            }

            AtomicQNameValue memberQName = (AtomicQNameValue) memberValue;

            Node fact = XBRLFunctionUtils.getFirstNode(factExpr.eval(contextItem, exprContext));

            // This runs before the instance is read from the fact just below, so keep the two
            // calls in this order.
            XBRLFunctionUtils.convertToXWandItem(fact);

            TaxonomySet taxonomySet = XBRLFunctionUtils.getInstance(fact).getTaxonomySet();

            // This takes the fact's explicit value for the dimension. It is computed before the
            // dimension and member declarations are checked.
            ItemIterator itr = XBRLFunctionUtils.getFactExplicitDimensionValueAll(
                                    fact, dimensionQName, taxonomySet, false);

            ElementDecl dimensionElementDecl = XWandUtils.getElementDecl(
                        taxonomySet,
                        dimensionQName.getNamespace(), dimensionQName.getLocalPart());
            // A dimension QName with no declaration in the fact's taxonomy set is an error, not a
            // false result.
            if (dimensionElementDecl == null){
                    throw XBRLFunctionUtils.createInvalidDimensionQNameException(dimensionQName);
            }
            ElementDecl memberELementDecl = XWandUtils.getElementDecl(
                        taxonomySet,
                        memberQName.getNamespace(), memberQName.getLocalPart());
            if (memberELementDecl == null){
                    throw XBRLFunctionUtils.createUnrecognisedExplicitDimensionValueQNameException(memberQName);
            }

            // A member that is declared but not reachable in the dimension's domain gets the same
            // error as an undeclared member, so callers cannot tell the two cases apart.
            if (XBRLFunctionUtils.searchDimensionDomainFromDimension(dimensionElementDecl, memberELementDecl) == false){
                    throw XBRLFunctionUtils.createUnrecognisedExplicitDimensionValueQNameException(memberQName);
            }

            // Only the first explicit value found for the dimension is compared with the member,
            // and any further values are ignored. The comparison happens only after both QNames
            // have passed the taxonomy checks, so a bad dimension or member raises an error rather
            // than returning false.
            return AtomicBooleanValue.valueOf(
                memberQName.equals((AtomicQNameValue)itr.next())
            ).toItemIterator();
        }
    }

    private static class LinkbaseLinkRolesFunction extends XbrlFunctionBase
    {
        private static final String[] argumentTypes =
            new String[] { "xs:string", "element()"};

        public LinkbaseLinkRolesFunction(
                ExprNamespacePrefixMap namespacePrefixMap,
                SchemaCorpus schemaCorpus,
                XPath2DataModelManager dataModelManager)
        throws XPathParseException
        {
            super("linkbase-link-roles", namespacePrefixMap,
                    argumentTypes, 1, 2, schemaCorpus, dataModelManager);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] exprs, com.belnonex.xml.xpath2.dm.Item contextItem)
        {
            ConvertibleVariantExpr targetLinkbaseVar = exprs[0].makeVariantExpr();
            // The second argument is optional, since this function takes 1 or 2 arguments. When it
            // is absent this stays null and the call expression gets no link element.
            ConvertibleItemIteratorExpr targetLinkElement = null;
            if (exprs.length == 2) {
                targetLinkElement = exprs[1].makeItemIteratorExpr();
            }

            return new LinkbaseLinkRolesFunctionExpr(targetLinkbaseVar, targetLinkElement, dataModelManager);
        }
    }

    private static class RoleDefinitionFunction extends XbrlFunctionBase
    {
        private static final String[] argumentTypes =
            new String[] { "xs:string", "element()"};

        public RoleDefinitionFunction(ExprNamespacePrefixMap namespacePrefixMap,
                                    SchemaCorpus schemaCorpus,
                                    XPath2DataModelManager dataModelManager)
                throws XPathParseException
        {
            super("role-definition", namespacePrefixMap,
                    argumentTypes, 1, 2, schemaCorpus, dataModelManager);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] exprs, com.belnonex.xml.xpath2.dm.Item contextItem)
        {
            ConvertibleVariantExpr targetRolekVar =
                                    exprs[0].makeVariantExpr();
            // The element argument is optional. When it is null, eval falls back to the data model
            // manager or the context item for the taxonomy.
            ConvertibleItemIteratorExpr targetRoleElement = null;

            if (exprs.length == 2) {
                targetRoleElement = exprs[1].makeItemIteratorExpr();
            }

            return new RoleDifinitionFunctionExpr(targetRolekVar, targetRoleElement, dataModelManager);
        }
    }

    private static class RoleDifinitionFunctionExpr
    extends ConvertibleItemIteratorExpr
    {
        private final ConvertibleVariantExpr argumentExpr;

        private final ConvertibleItemIteratorExpr contextExpr;

        protected XPath2DataModelManager dataModelManager = null;

        public RoleDifinitionFunctionExpr(ConvertibleVariantExpr argumentExpr, ConvertibleItemIteratorExpr contextExpr,
                XPath2DataModelManager dataModelManager)
        {
            this(argumentExpr, contextExpr);
            this.dataModelManager = dataModelManager;
        }

        /**
         * This constructor leaves dataModelManager null. Without a second argument, eval then
         * takes the instance from the context item.
         */
        public RoleDifinitionFunctionExpr(ConvertibleVariantExpr argumentExpr, ConvertibleItemIteratorExpr contextExpr)
        {
            this.argumentExpr = argumentExpr;
            this.contextExpr = contextExpr;
        }

        public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext)
        throws XPathException
        {
            final com.belnonex.xml.xpath2.dm.Item roleURIValue
            	= argumentExpr.eval(contextItem, exprContext).convertToItemIterator().next();
            // An empty role URI argument yields an empty sequence, and no instance is looked up.
            if (roleURIValue == null){
                    return NullItemIterator.getInstance();
            }

            String targetRolekName = roleURIValue.getStringValue();

            String roleDefinition = null;

            // The taxonomy comes from the given element, else the data model, else the context item.
            Instance instance = null;

            if (contextExpr != null) {

                ItemIterator ii = contextExpr.eval(contextItem, exprContext);
                Node contextNode = XBRLFunctionUtils.getFirstNode(ii);
                instance = XBRLFunctionUtils.convertToXWandInstance(contextNode);

            } else if (dataModelManager != null) {

                instance = dataModelManager.getInstance();

            } else {
            	instance = XBRLFunctionUtils.getInstance( contextItem);
            }

            // Whichever of the three sources supplied the instance, the definition is looked up in
            // that instance's taxonomy set.
            roleDefinition = findDefinition(targetRolekName, instance.getTaxonomySet());

            return new SingleItemIterator(AtomicStringValue.stringValueOf(roleDefinition));
        }

        protected String findDefinition(String targetRolekName, TaxonomySet taxonomySet)
        {
            String roleDefinition = null;

            // When several role types share the URI, the first one that has a definition wins and
            // the rest are ignored. If none has a definition, the result is null.
            RoleTypeList roleTypes = taxonomySet.getRoleTypesByRoleURI(targetRolekName);
            int roleSize = roleTypes.size();
            for (int j = 0; j < roleSize; j++) {
                RoleType toDo = roleTypes.get(j);
                if (null != toDo.getDefinition()) {
                    roleDefinition = toDo.getDefinition().getValue();
                    break;
                }
            }

            return roleDefinition;
        }
    }

    private static class ArcroleDefinitionFunction extends XbrlFunctionBase
    {
        private static final String[] argumentTypes =
            new String[] { "xs:string", "element()"};

        public ArcroleDefinitionFunction(ExprNamespacePrefixMap namespacePrefixMap,
                SchemaCorpus schemaCorpus, XPath2DataModelManager dataModelManager)
        throws XPathParseException
        {
            super("arcrole-definition", namespacePrefixMap,
                    argumentTypes, 1, 2, schemaCorpus, dataModelManager);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] exprs, com.belnonex.xml.xpath2.dm.Item contextItem)
        {
            ConvertibleVariantExpr targetArcroleVar =
                                    exprs[0].makeVariantExpr();
            ConvertibleItemIteratorExpr targetRoleElement = null;

            if (exprs.length == 2) {
                targetRoleElement = exprs[1].makeItemIteratorExpr();
            }

            return new ArcroleDifinitionFunctionExpr(targetArcroleVar, targetRoleElement, dataModelManager);
        }
    }

    private static class ArcroleDifinitionFunctionExpr
    extends RoleDifinitionFunctionExpr
    {
        public ArcroleDifinitionFunctionExpr(ConvertibleVariantExpr argumentExpr, ConvertibleItemIteratorExpr contextExpr,
                XPath2DataModelManager dataModelManager)
        {
            super(argumentExpr, contextExpr, dataModelManager);
        }

        public ArcroleDifinitionFunctionExpr(ConvertibleVariantExpr argumentExpr, ConvertibleItemIteratorExpr contextExpr)
        {
            super(argumentExpr, contextExpr);
        }

        /**
         * This has the same first-with-a-definition rule as the role version, but it searches
         * arcrole types. The argument evaluation and the choice of instance are inherited
         * unchanged from eval.
         */
        protected String findDefinition(String targetRolekName, TaxonomySet taxonomySet)
        {
            String roleDefinition = null;

            ArcroleTypeList roleTypes = taxonomySet.getArcroleTypesByArcroleURI(targetRolekName);
            int roleSize = roleTypes.size();
            for (int j = 0; j < roleSize; j++) {
                ArcroleType toDo = roleTypes.get(j);
                if (null != toDo.getDefinition()) {
                    roleDefinition = toDo.getDefinition().getValue();
                    break;
                }
            }

            return roleDefinition;
        }
    }

    private static class StartEqualFunction extends DateUnionEqualFunction
    {
        public StartEqualFunction(ExprNamespacePrefixMap namespacePrefixMap,
                                       SchemaCorpus schemaCorpus)
        throws XPathParseException
        {
            super("start-equal", namespacePrefixMap, schemaCorpus);
        }

        /**
         * Start-equal compares a date as the start of its own day and adds no days.
         */
        protected int getOffsetDays(){
            return 0;
        }
    }

    private static class EndEqualFunction extends DateUnionEqualFunction
    {
        public EndEqualFunction(ExprNamespacePrefixMap namespacePrefixMap,
                SchemaCorpus schemaCorpus)
        throws XPathParseException
        {
            super("end-equal", namespacePrefixMap, schemaCorpus);
        }

        protected int getOffsetDays(){
            // A date end point is moved one day forward so it equals the dateTime at midnight that
            // closes the day.
            return 1;    // (N - 1) days to N days
        }
    }

    private abstract static class DateUnionEqualFunction extends XbrlFunctionBase
    {
        private static final String[] argumentTypes =
            new String[] { "xs:anyAtomicType", "xs:anyAtomicType" };
        private static String dateUnionName = "dateUnion";

        private static String instanceNamespace = "http://www.xbrl.org/2003/instance";

        /**
         * This array and typeNamespaces are read pairwise by index, so they must stay the same
         * length and in the same order.
         */
        private static String[] typeNames =
            new String[] { "date", "dateTime"};

        private static String[] typeNamespaces =
            new String[] { "http://www.w3.org/2001/XMLSchema",
                            "http://www.w3.org/2001/XMLSchema" };

        protected DateUnionEqualFunction(String name,
                ExprNamespacePrefixMap namespacePrefixMap, SchemaCorpus schemaCorpus)
        throws XPathParseException
        {
            // Both arguments are declared as any atomic type. The dateUnion check in the call
            // expression is what rejects other types.
            super(name, namespacePrefixMap, argumentTypes, 2, 2, schemaCorpus);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] exprs, com.belnonex.xml.xpath2.dm.Item contextItem)
        {
            final ConvertibleItemIteratorExpr expr1 = exprs[0].makeItemIteratorExpr();
            final ConvertibleItemIteratorExpr expr2 = exprs[1].makeItemIteratorExpr();

            return new ConvertibleBooleanExpr(){
                private final ItemIteratorExpr leftExpr = (ItemIteratorExpr) expr1;
                private final ItemIteratorExpr rightExpr = (ItemIteratorExpr) expr2;

                public AtomicBooleanValue eval(com.belnonex.xml.xpath2.dm.Item item, ExprContext context)
                throws XPathException
                {
                    // The left argument is checked in full before the right one is evaluated. An
                    // empty left argument therefore answers false without evaluating the right
                    // one, and a bad right type goes unreported in that case.
                    AtomicValue value = (AtomicValue) leftExpr.eval(item, context).next();
                    if (value == null)
                            return AtomicBooleanValue.FALSE;

                    if (isDateUnionType(value) == false)
                            throw XBRLFunctionUtils.createXQTNotDateUnionException(value);

                    // An empty right argument also answers false, but only after the left value
                    // has passed the type check.
                    AtomicValue rightValue = (AtomicValue) rightExpr.eval(item, context).next();
                    if (rightValue == null)
                            return AtomicBooleanValue.FALSE;

                    if (isDateUnionType(rightValue) == false)
                            throw XBRLFunctionUtils.createXQTNotDateUnionException(rightValue);

                    // Both sides go through the same normalisation, so a date on one side and a
                    // dateTime on the other can still be equal.
                    AtomicDateTimeValue value0 = normalizeDateTime((AtomicDateTimeValue) value);
                    AtomicDateTimeValue value1 = normalizeDateTime((AtomicDateTimeValue) rightValue);

                    // The result is true only when the normalised values compare as equal.
                    return value0.compareTo(value1, 0) == 0
                            ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
                }
            };
        }

        private AtomicDateTimeValue normalizeDateTime(AtomicDateTimeValue dt)
        throws XPathException
        {
            // Only values whose date-time type code is 2 are rebuilt; every other value is
            // compared exactly as given. A rebuilt value becomes midnight on its own day, keeping
            // its time zone if it had one, and is returned with type code 1.
            if (dt.getDateTimeType() != 2)
                    return dt;

            XSDateTime dateTime = new XSDateTime();

            dateTime.set(Calendar.YEAR, dt.getYear());
            dateTime.set(Calendar.MONTH, dt.getMonth());
            dateTime.set(Calendar.DAY_OF_MONTH, dt.getDay());

            dateTime.set(Calendar.HOUR_OF_DAY, 0);
            dateTime.set(Calendar.MINUTE, 0);
            dateTime.setSec(new BigDecimal(0.0d));

            AtomicDayTimeDurationValue tz = dt.getTimeZone();
            if (tz != null)
                    dateTime.setTimeZone(tz.toTimeZone());

            // With an offset of 1 (end-equal), a date of 2007-12-31 becomes 2008-01-01T00:00:00,
            // so it equals the dateTime 2008-01-01T00:00:00. With offset 0 (start-equal) it stays
            // at 2007-12-31T00:00:00.
            int days = getOffsetDays();
            if (days > 0)
                    dateTime = dateTime.addDuration(new XSDuration(false, 0, 0, days));

            return new AtomicDateTimeValue(1, dateTime);
        }

        protected abstract int getOffsetDays();

        /**
         * The value's own type is tested first, then each base type in turn, until the chain ends
         * at -1 or reaches the ur-type. Types derived from date, dateTime or dateUnion are
         * accepted this way, and the caller then treats them as date-time values.
         */
        private boolean isDateUnionType(AtomicValue value)
        {
            SchemaCorpus corpus = value.getSchemaCorpus();
            int typeID = value.getType();

            if (isDateUnionTypeName(corpus.getNameOfType(typeID),
                                   corpus.getTargetNamespaceNameOfType(typeID)))
                // dateUnion type.
                    return true;
            else{
                int baseID = typeID;
                while ( true )
                {
                    if (baseID == -1 || corpus.isUrType(baseID)){
                        break;
                    }
                    baseID = corpus.getBaseTypeOfType(baseID);
                    if (isDateUnionTypeName(corpus.getNameOfType(baseID),
                            corpus.getTargetNamespaceNameOfType(baseID )))
                    {
                        // baseType is dateUnion type.
                        return true;
                    }
                }
            }

            // not dateUnion type.
            return false;
        }

        private boolean isDateUnionTypeName(String localName, String nsName)
        {
            // The dateUnion name matches only in the XBRL instance namespace, and date and
            // dateTime match only in the XML Schema namespace.
            if (dateUnionName.equals(localName) && instanceNamespace.equals(nsName))
                    return true;

            int size = typeNames.length;
            for (int i = 0; i < size; i ++){
                if (typeNames[i].equals(localName) && typeNamespaces[i].equals(nsName))
                    return true;
            }
            return false;
        }
    }

    private static class FilterMemberNetworkSelectionFunction extends XbrlFunctionBase
    {
        private static final String[] argumentTypes =
            new String[] { "xs:QName", "xs:QName",
                    "xs:string", "xs:string", "xs:string"
        };

        public FilterMemberNetworkSelectionFunction(
                ExprNamespacePrefixMap namespacePrefixMap,
                SchemaCorpus schemaCorpus,
                XPath2DataModelManager dataModelManager)
        throws XPathParseException
        {
            // All five arguments are required.
            super("filter-member-network-selection", namespacePrefixMap,
                    argumentTypes, 5, 5, schemaCorpus, dataModelManager);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] exprs, com.belnonex.xml.xpath2.dm.Item contextItem)
        {
            return new FilterMemberNetworkSelectionFunctionExpr(
                    exprs[0].makeVariantExpr(),
                    exprs[1].makeVariantExpr(),
                    exprs[2].makeVariantExpr(),
                    exprs[3].makeVariantExpr(),
                    exprs[4].makeVariantExpr(),
                    dataModelManager);
        }

    }

    private static class FilterMemberNetworkSelectionFunctionExpr
    extends ConvertibleItemIteratorExpr
    {
        private final ConvertibleVariantExpr dimensionExpr;
        private final ConvertibleVariantExpr memberExpr;
        private final ConvertibleVariantExpr linkRoleExpr;
        private final ConvertibleVariantExpr arcroleExpr;
        private final ConvertibleVariantExpr axisExpr;
        protected XPath2DataModelManager dataModelManager = null;

        public FilterMemberNetworkSelectionFunctionExpr(
                ConvertibleVariantExpr dimensionExpr, ConvertibleVariantExpr memberExpr,
                ConvertibleVariantExpr role, ConvertibleVariantExpr arcrole,
                ConvertibleVariantExpr axis,
                XPath2DataModelManager dataModelManager)
        {
            this.dimensionExpr = dimensionExpr;
            this.memberExpr = memberExpr;
            this.linkRoleExpr = role;
            this.arcroleExpr = arcrole;
            this.axisExpr = axis;
            this.dataModelManager = dataModelManager;
        }

        public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext)
        throws XPathException
        {
            // The arguments are evaluated in order: dimension, member, link role, arcrole, axis.
            // The first empty one ends the call with an empty sequence, and the later arguments
            // are not evaluated.
            AtomicValue value =
                (AtomicValue)dimensionExpr.eval(contextItem, exprContext).convertToItemIterator().next();
            if (value == null){
                    return NullItemIterator.getInstance();
            }

            AtomicQNameValue dimensionQName = (AtomicQNameValue) value;
            value = (AtomicValue)memberExpr.eval(contextItem, exprContext).convertToItemIterator().next();
            if (value == null){
                    return NullItemIterator.getInstance();
            }

            AtomicQNameValue memberQName = (AtomicQNameValue) value;

            com.belnonex.xml.xpath2.dm.Item item = linkRoleExpr.eval(contextItem, exprContext).convertToItemIterator().next();
            if (item == null){
                    return NullItemIterator.getInstance();
            }

            String linkrole = item.getStringValue();

            item = arcroleExpr.eval(contextItem, exprContext).convertToItemIterator().next();
            if (item == null){
                    return NullItemIterator.getInstance();
            }

            String arcrole = item.getStringValue();

            item = axisExpr.eval(contextItem, exprContext).convertToItemIterator().next();
            if (item == null){
                    return NullItemIterator.getInstance();
            }

            // The axis is passed on as the raw string value, with no check here.
            String axis = item.getStringValue();

            TaxonomySet taxonomySet = null;
            Instance instance = null;
            NameTable nameTable =  null;

            // Without a data model manager, the context item is cast to Node, so it must be a node
            // here. The name table from the same source is used to build the result QNames.
            if (dataModelManager != null){

                instance = dataModelManager.getInstance();

                nameTable = dataModelManager.getXPath2DataModel(instance).getNamespacePrefixMap().getNameTable();

            } else{
                instance = XBRLFunctionUtils.getInstance(contextItem);
                nameTable = ((Node)contextItem).getNamespacePrefixMap().getNameTable();
            }

            taxonomySet = instance.getTaxonomySet();

            ArrayList list = new ArrayList();
            list = XBRLFunctionUtils.getDimensionMemberDeclList_Errata(dimensionQName, memberQName, linkrole, arcrole, axis, taxonomySet);

            int size = list.size();
            // The QNames come back in the order of the declaration list, one per declaration,
            // duplicates included. An empty list gives an empty sequence.
            com.belnonex.xml.xpath2.dm.Item[] items = new com.belnonex.xml.xpath2.dm.Item[size];
            for (int i = 0; i < size; i++) {
                items[i] = XBRLFunctionUtils.createQNameValue(nameTable, (ElementDecl) list.get(i));
            }

            return new ArrayItemIterator(items);
        }
    }

}
