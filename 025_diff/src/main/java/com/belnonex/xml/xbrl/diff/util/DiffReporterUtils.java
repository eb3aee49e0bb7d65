/*
 * Builds the display strings, labels and sort orders used to report differences between a first
 * and a second set of XBRL documents. getIdentifierInfo turns any compared object into an
 * IdentifierInfo tree, which holds a display value, a raw value and labelled children. It picks a
 * branch by the object's type, recurses into parts such as parent and child links, and otherwise
 * calls the getter listed for the class through getTypedValue and getValue_int. Labels for classes
 * and members come from a resource bundle registered in the static initializer, and are cached per
 * default locale behind a synchronized lookup. Other helpers format option categories, dates,
 * element labels and period text. Three comparators order ModifiedInfo, DiffInfo and DiffInfoList
 * entries by a fixed class priority and then by name.
 */
package com.belnonex.xml.xbrl.diff.util;

import com.belnonex.xml.xbrl.diff.common.ArcroleRef;
import com.belnonex.xml.xbrl.diff.common.ArcroleRefDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DTSPartModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.DocumentationDiffInfo;
import com.belnonex.xml.xbrl.diff.common.IdentifierInfo;
import com.belnonex.xml.xbrl.diff.common.LabelInfo;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.LocatorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.NamespaceDeclaration;
import com.belnonex.xml.xbrl.diff.common.NamespaceDeclarationDiffInfo;
import com.belnonex.xml.xbrl.diff.common.RoleRef;
import com.belnonex.xml.xbrl.diff.common.RoleRefDiffInfo;
import com.belnonex.xml.xbrl.diff.common.UserAttr;
import com.belnonex.xml.xbrl.diff.common.UserAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XLinkDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.IdentifierInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipEx;
import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.MeasureDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NonNumericItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NumericItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.TupleDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.impl.FootnoteLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.impl.FootnoteRelationLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.res.DiffNameResourceKeys;
import com.belnonex.xml.xbrl.diff.res.DiffNameResource_ja;
import com.belnonex.xml.xbrl.diff.res.MessageCreator;
import com.belnonex.xml.xbrl.diff.taxonomy.ArcroleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.LinkbaseDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.RoleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.SimpleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.CalculationLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.ComplexContentDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.DefinitionLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.LabelLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.PresentationLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.ReferenceLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.SimpleContentDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.text.CharacterRange;
import com.belnonex.xml.xbrl.diff.user.impl.UserRelationLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.user.impl.UserResourceLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Forever;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Utility methods to process difference reports.
 *
 * @see DiffInfo
 * @see ModifiedInfo
 */
public abstract class DiffReporterUtils
    implements DiffConstants, DiffReporterConstants
{
    /**
     * The default maximum length of the value of an XBRL item element in an instance.
     *
     * The value can be changed with the system property <code>com.belnonex.xml.xbrl.diff.maxItemValueLength</code>.
     */
    public static final int MAX_ITEM_VALUE_LENGTH = System.getProperty( "com.belnonex.xml.xbrl.diff.maxItemValueLength" ) != null ? Integer.parseInt( System.getProperty( "com.belnonex.xml.xbrl.diff.maxItemValueLength" ) ) : 80;

    /**
     * Cache of resolved labels, keyed first by the default Locale and then by the key built in
     * getKey. A stored empty string marks a key with no label, so that lookup and its error report
     * happen once per locale. It is only touched inside the synchronized getLabel(Class, String).
     */
    private static final Map LOCALE_TO_NAME_TO_LABEL_MAP;

    /**
     * Member names for the six role slots filled by getRoles(LinkModel) and
     * getRoles(DimensionRelationshipEx). Entry i here names roles[i] there, so both must keep the
     * same length and order or getIdentifierInfo_int mislabels the roles or runs past this array.
     */
    private static final String[] ROLE_RAW_LABELS =
        { "SystemId", "XLinkRole", "SrcLocatorRole", "Arcrole", "DestLocatorRole", "Language" };

    /**
     * Member names for the three slots filled by getRoles(IsolatedLinkInformation), matched by
     * index in the anchor-only getIdentifierInfo_int.
     */
    private static final String[] ISO_ROLE_RAW_LABELS =
        { "SystemId", "XLinkRole", "LocatorRole" };

    /**
     * Filled from GET_TO_IS_METHODS in the static initializer. getTypedValue rewrites any getter
     * in this set to its is form before the lookup, so getNil is invoked as isNil.
     */
    private static final Set GET_TO_IS_METHOD_SET;
    // Getter names that are invoked in their "is" form
    private static final String[] GET_TO_IS_METHODS =
        {
          "getAbstract",
          "getExtension",
          "getNil",
          "getNillable",
          "getMixedOfComplexContent",
          "getMixedOfComplexType",
          "getClosed",
          "getUsable",
        };

    /**
     * Filled from PRIMITIVE_CLASSES in the static initializer. isPrimitiveClass tests it with the
     * object's exact class, so a subclass of a listed type does not count.
     */
    private static final Set PRIMITIVE_CLASS_SET;
    /**
     * Value types whose toString is itself the identifier; getIdentifierInfo stops recursing at
     * them and returns an unlabelled leaf.
     */
    private static final Class[] PRIMITIVE_CLASSES =
        {
          Boolean.class,
          Byte.class,
          Character.class,
          Double.class,
          Float.class,
          Integer.class,
          Long.class,
          Short.class,
          String.class,
          BigDecimal.class,
          BigInteger.class,
        };

    // Pairs of a class and the name of the method giving its identifier; an empty name means no identifier
    private static final Object[] CLASS_TO_IDENTIFIER_METHOD_NAMES =
        {
          Arc.class,                        "getArcrole",
          ArcroleRef.class,                 "getArcroleType",
          Documentation.class,              "getValue",
          Locator.class,                    "getLabel",
          RelationLink.class,               "getAnchor",
          Resource.class,                   "getValue",
          RoleRef.class,                    "getRoleType",
          SimpleLinkProps.class,            "getRole",
          Title.class,                      "getName",
          UserAttr.class,                   "getName",
          XBRLDocument.class,               "getSystemId",
          XLinkDecl.class,                  "getRole",
          Context.class,                    "getId",
          ContextEntity.class,              "getIdentifier",
          Identifier.class,                 "getValue",
          Measure.class,                    "getValue",
          NumericValue.class,               "getValue",
          Scenario.class,                   "getValue",
          Segment.class,                    "getValue",
          Unit.class,                       "getId",
          AnyAttr.class,                    "getNamespace",
          Any.class,                        "getNamespace",
          ArcroleType.class,                "getArcroleURI",
          AttrGroupRef.class,               "getAttrGroupDecl",
          RoleType.class,                   "getRoleURI",
          ElementRef.class,                 "getElementDecl",
          GroupRef.class,                   "getGroupDecl",
          Part.class,                       "getName",
          TaxonomySet.class,                "",
          UsedOn.class,                     "getValue",
          XSDocumentation.class,            "getValue",
          Definition.class,                 "getValue",
          DimensionalTaxonomy.class,        "",
          DimensionalInstance.class,        "getInstance",
          PrimaryItem.class,                "getElementDecl",
          Hypercube.class,                  "getElementDecl",
          DimensionItem.class,              "getElementDecl",
          DomainMember.class,               "getElementDecl",
          DimensionItemType.class,          "toString",
          ContextElementType.class,         "toString",
          HasHypercubeRelationshipType.class, "toString",
          CharacterRange.class,             "getStringInRange",
        };

    // Pairs of a category key and the names of the options in that category
    private static final Object[] OPTION_CATEGORIES =
        {
          "com.belnonex.xml.xbrl.diff.option.category.common",
          new String[]
              {
                "ProcOrderAttrsOfLink",
                "ProcTitleAttrsOfLink",
                "ProcLabelAttrsOfLink",
                "ProcIdAttrsOfLink",
              },
          "com.belnonex.xml.xbrl.diff.option.category.taxonomy",
          new String[]
              {
                "ProcSystemIdOfLink",
                "ResolveLinks",
                "InferElemNameChange",
              },
          "com.belnonex.xml.xbrl.diff.option.category.instance",
          new String[]
              {
                "ProcTaxonomySetOfInstance",
                "ProcContextRefAttrsOfItem",
                "ProcUnitRefAttrsOfItem",
                "UseContextSEquality",
                "UseUnitSEquality",
                "UseContextForItem",
                "UseUnitForItem",
                "UseDecimalsForItem",
                "UseValueForItem",
                "UseIdentifier",
                "UsePeriod",
                "UseSegment",
                "UseScenario",
              },
        };

    /**
     * The comparator comparing {@link ModifiedInfo}.
     */
    public static final Comparator MODIFIED_INFO_COMPARATOR;

    /**
     * The comparator comparing {@link DiffInfo}.
     */
    public static final Comparator DIFF_INFO_COMPARATOR;

    /**
     * The comparator comparing {@link DiffInfoList}.
     */
    public static final Comparator DIFF_INFO_LIST_COMPARATOR;

    /**
     * Picks a branch by the runtime type of object and returns its identifier tree: value is the
     * display text, rawValue the text built from raw parts, and the children hold the labelled
     * parts. Branches are tested in order and the first match wins, so moving one changes which
     * handler gets an object that matches several types. scope, information, option and first go
     * unchanged into every recursive call and into getValue; first selects the first or second
     * side's label settings. Returns null for null input, for classes mapped to an empty method
     * name, and after a reported failure.
     */
    public static final IdentifierInfo getIdentifierInfo(Object object, Object scope, InnerInformation information, DiffOption option, boolean first)
    {
        if (object == null)
            return null;
        // Ends the recursion: a string, number or boolean becomes a leaf with no type or name, so
        // it carries no label and its value and raw value are the same text.
        if (isPrimitiveClass(object))
        {
            String value = object.toString();
            return createIdentifierInfo(null, null, value, value);
        }
        if (object instanceof AttrDecl)
        {
            AttrDecl attrDecl = (AttrDecl)object;
            // An attribute declared by reference is identified by the referenced QName, with the
            // prefix taken from the owning schema; only a local declaration uses its own name.
            // With no ref namespace the prefix stays null and no lookup is made.
            if (attrDecl.getRefLocalName() != null)
            {
                String refNamespaceURI = attrDecl.getRefNamespaceURI();
                String refPrefix;
                if (refNamespaceURI != null)
                    refPrefix = attrDecl.getOwnerXMLSchema().getNamespacePrefix(refNamespaceURI);
                else
                    refPrefix = null;
                String refName = StringUtils.getNonEmptyString(XWandUtils.getQName(refPrefix, refNamespaceURI, attrDecl.getRefLocalName()));
                return createIdentifierInfo(object.getClass(), "Ref", refName, refName);
            } else
            {
                String name = StringUtils.getNonEmptyString(XWandUtils.getQName(attrDecl.getPrefix(), attrDecl.getNamespace(), attrDecl.getName()));
                return createIdentifierInfo(object.getClass(), "Name", name, name);
            }
        }
        if (object instanceof AttrGroupDecl)
        {
            AttrGroupDecl attrGroupDecl = (AttrGroupDecl)object;
            String name = StringUtils.getNonEmptyString(XWandUtils.getQName(attrGroupDecl.getPrefix(), attrGroupDecl.getNamespace(), attrGroupDecl.getName()));
            return createIdentifierInfo(object.getClass(), "Name", name, name);
        }
        if (object instanceof DerivedType)
        {
            DerivedType derivedType = (DerivedType)object;
            String name = StringUtils.getNonEmptyString(XWandUtils.getQName(derivedType.getPrefix(), derivedType.getNamespace(), derivedType.getName()));
            String displayName = name;
            // Only the display value gets the placeholder; the raw value stays null for an unnamed
            // type.
            if (displayName == null)
                displayName = "(anonymous)";
            return createIdentifierInfo(object.getClass(), "Name", displayName, name);
        }
        // Element declarations need the per-side label settings from option, so they are handled
        // by getIdentifierInfo_elemDecl.
        if (object instanceof ElementDecl)
            return getIdentifierInfo_elemDecl((ElementDecl)object, option, first);
        if (object instanceof Facet)
        {
            Facet facet = (Facet)object;
            // FACET_NAMES is indexed by the facet type code. When the facet has a value it is
            // appended, giving for example name (value="5").
            String name = DiffConstants.FACET_NAMES[facet.getFacetType()];
            if (name != null && facet.getValue() != null)
                name = new StringBuffer().append(name).append(" ").append("(").append("value=\"").append(facet.getValue()).append("\"").append(")").toString();
            return createIdentifierInfo(object.getClass(), "Name", name, name);
        }
        if (object instanceof GroupDecl)
        {
            GroupDecl groupDecl = (GroupDecl)object;
            String name = StringUtils.getNonEmptyString(XWandUtils.getQName(groupDecl.getPrefix(), groupDecl.getNamespace(), groupDecl.getName()));
            return createIdentifierInfo(object.getClass(), "Name", name, name);
        }
        if (object instanceof ModelGroup)
        {
            ModelGroup modelGroup = (ModelGroup)object;
            // The model group's display name comes from MODEL_GROUP_NAMES, indexed by its particle
            // type code.
            String name = DiffConstants.MODEL_GROUP_NAMES[modelGroup.getParticleType()];
            return createIdentifierInfo(object.getClass(), "Name", name, name);
        }
        if (object instanceof Duration)
        {
            Duration duration = (Duration)object;
            String startDate = duration.getStartDate();
            String endDate = duration.getEndDate();
            // Each date passes through getNonNullString before the two are joined with " -- ",
            // while the StartDate and EndDate children keep the dates as returned.
            String value = new StringBuffer().append(StringUtils.getNonNullString(startDate)).append(" -- ").append(StringUtils.getNonNullString(endDate)).toString();
            IdentifierInfoImpl info = createIdentifierInfo(null, null, value, value);
            Class objectClass = object.getClass();
            info.addChild(createIdentifierInfo(objectClass, "StartDate", startDate, startDate));
            info.addChild(createIdentifierInfo(objectClass, "EndDate", endDate, endDate));
            // The label is read from the first two children as StartDate -- EndDate labels, so
            // both children must be added before these calls.
            info.setLabel(getParentToChildLabel(info));
            info.setRawLabel(getParentToChildRawLabel(info));
            return info;
        }
        if (object instanceof Instant)
        {
            String date = ((Instant)object).getDate();
            return createIdentifierInfo(object.getClass(), "Date", date, date);
        }
        if (object instanceof UserElement)
            return getIdentifierInfo_userElem((UserElement)object, scope, information, option, first);
        if (object instanceof Forever)
        {
            String date = "forever";
            return createIdentifierInfo(object.getClass(), "Date", date, date);
        }
        if (object instanceof ResourceAnchor)
        {
            ResourceAnchor resourceAnchor = (ResourceAnchor)object;
            String name = StringUtils.getNonEmptyString(XWandUtils.getQName(XWandUtils.getPrefix(resourceAnchor), XWandUtils.getNamespace(resourceAnchor), XWandUtils.getName(resourceAnchor)));
            String value = name;
            String id = XWandUtils.getId(resourceAnchor);
            // The definition locator's label serves as a qualifier only when the anchor has no id,
            // because the id test comes first. A result reads name (id="a1") or name
            // (label="loc1").
            String locatorLabel = resourceAnchor.getDefinitionLocator() != null ? resourceAnchor.getDefinitionLocator().getLabel() : null;
            if (value != null && id != null)
                value = new StringBuffer().append(value).append(" ").append("(").append("id=\"").append(id).append("\"").append(")").toString();
            else
            if (value != null && locatorLabel != null)
                value = new StringBuffer().append(value).append(" ").append("(").append("label=\"").append(locatorLabel).append("\"").append(")").toString();
            IdentifierInfoImpl info = createIdentifierInfo(null, null, value, name);
            Class objectClass = object.getClass();
            info.addChild(createIdentifierInfo(objectClass, "Name", name, name));
            // Mirrors the choice made for value above, so the qualifier child exists exactly when
            // the display value carries the qualifier; the raw value stays the bare name.
            if (value != null && id != null)
                info.addChild(createIdentifierInfo(objectClass, "Id", id, id));
            else
            if (value != null && locatorLabel != null)
                info.addChild(createIdentifierInfo(objectClass, "Label", locatorLabel, locatorLabel));
            info.setLabel(getNameLabel(info));
            info.setRawLabel(getNameRawLabel(info));
            return info;
        }
        if (object instanceof UserNode)
        {
            UserNode userNode = (UserNode)object;
            String name = StringUtils.getNonEmptyString(XWandUtils.getQName(XWandUtils.getPrefix(userNode), XWandUtils.getNamespace(userNode), XWandUtils.getName(userNode)));
            String value = name;
            String attributes = getAttributes(userNode.getNode());
            String uriForDisplay = StringUtils.getURIForDisplay(userNode.getOwnerDocument().getSystemId());
            Node node = userNode.getNode();
            // Node types 1 and 9 are the DOM element and document node types. An element with
            // attributes shows them after its name, a document shows its system id as an
            // xlink:href pair, and any other node keeps the bare name.
            if (node != null)
                if (node.getNodeType() == 1 && !StringUtils.isNullOrEmpty(attributes))
                    value = new StringBuffer().append(value).append(" ").append("(").append(attributes).append(")").toString();
                else
                if (node.getNodeType() == 9)
                    value = new StringBuffer().append("xlink:href=\"").append(uriForDisplay).append("\"").toString();
            IdentifierInfoImpl info = createIdentifierInfo(null, null, value, name);
            Class objectClass = object.getClass();
            // Children follow the same node-type split as the value. A bare-name node gets no
            // children, which makes getNameLabel return null for it.
            if (node != null)
                if (node.getNodeType() == 1 && !StringUtils.isNullOrEmpty(attributes))
                {
                    info.addChild(createIdentifierInfo(objectClass, "Name", name, name));
                    info.addChild(createIdentifierInfo(objectClass, "Attributes", attributes, attributes));
                } else
                if (node.getNodeType() == 9)
                    info.addChild(createIdentifierInfo(objectClass, "SystemId", uriForDisplay, uriForDisplay));
            info.setLabel(getNameLabel(info));
            info.setRawLabel(getNameRawLabel(info));
            return info;
        }
        if (object instanceof Anchor)
        {
            Anchor anchor = (Anchor)object;
            String name = StringUtils.getNonEmptyString(XWandUtils.getQName(XWandUtils.getPrefix(anchor), XWandUtils.getNamespace(anchor), XWandUtils.getName(anchor)));
            return createIdentifierInfo(object.getClass(), "Name", name, name);
        }
        if (object instanceof NamespaceDeclaration)
        {
            NamespaceDeclaration namespaceDeclaration = (NamespaceDeclaration)object;
            String prefix = namespaceDeclaration.getPrefix();
            String namespaceURI = namespaceDeclaration.getNamespaceURI();
            String value;
            // The prefix must not be null. An empty prefix marks the default namespace and renders
            // as xmlns="uri" instead of xmlns:p="uri".
            if (prefix.length() > 0)
                value = new StringBuffer().append("xmlns:").append(prefix).append("=\"").append(namespaceURI).append("\"").toString();
            else
                value = new StringBuffer().append("xmlns=\"").append(namespaceURI).append("\"").toString();
            return createIdentifierInfo(object.getClass(), "NamespaceDeclaration", value, value);
        }
        if (object instanceof DTSPartModel)
        {
            DTSPartModel partModel = (DTSPartModel)object;
            // Both documents are identified through getIdentifierInfo itself and joined as parent
            // -- child. importChildren lifts each result's own children under the ParentSystemId
            // and ChildSystemId parts.
            IdentifierInfo parentInfo = getIdentifierInfo(partModel.getParentDocument(), scope, information, option, first);
            IdentifierInfo childInfo = getIdentifierInfo(partModel.getChildDocument(), scope, information, option, first);
            String parentValue = parentInfo != null ? parentInfo.getValue() : null;
            String parentRawValue = parentInfo != null ? parentInfo.getRawValue() : null;
            String childValue = childInfo != null ? childInfo.getValue() : null;
            String childRawValue = childInfo != null ? childInfo.getRawValue() : null;
            String rawValue = new StringBuffer().append(StringUtils.getNonNullString(parentRawValue)).append(" -- ").append(StringUtils.getNonNullString(childRawValue)).toString();
            IdentifierInfoImpl info = createIdentifierInfo(null, null, new StringBuffer().append(StringUtils.getNonNullString(parentValue)).append(" -- ").append(StringUtils.getNonNullString(childValue)).toString(), rawValue);
            Class objectClass = object.getClass();
            info.addChild(importChildren(createIdentifierInfo(objectClass, "ParentSystemId", parentValue, parentRawValue), parentInfo));
            info.addChild(importChildren(createIdentifierInfo(objectClass, "ChildSystemId", childValue, childRawValue), childInfo));
            info.setLabel(getParentToChildLabel(info));
            info.setRawLabel(getParentToChildRawLabel(info));
            return info;
        }
        // Relation models pair the parent and child relation links, while resource models pair the
        // anchor with its resource. Both also get the six link roles from getRoles(LinkModel)
        // appended as attributes.
        if ((object instanceof RelationLinkModel) || (object instanceof ResourceLinkModel))
        {
            boolean isRelation = object instanceof RelationLinkModel;
            LinkModel linkModel = (LinkModel)object;
            Object parent = isRelation ? ((Object) (((RelationLinkModel)linkModel).getParentRelationLink())) : ((Object) (((ResourceLinkModel)linkModel).getAnchor()));
            Object child = isRelation ? ((Object) (((RelationLinkModel)linkModel).getChildRelationLink())) : ((Object) (((ResourceLinkModel)linkModel).getResource()));
            return getIdentifierInfo_int(object, isRelation ? "ParentLinkName" : "Anchor", isRelation ? "ChildLinkName" : "Resource", getIdentifierInfo(parent, scope, information, option, first), getIdentifierInfo(child, scope, information, option, first), getRoles(linkModel));
        }
        // Isolated link information has only an anchor, so it uses the anchor-only form with the
        // three roles from getRoles(IsolatedLinkInformation).
        if (object instanceof IsolatedLinkInformation)
        {
            IsolatedLinkInformation isolatedInformation = (IsolatedLinkInformation)object;
            return getIdentifierInfo_int(object, "Anchor", getIdentifierInfo(isolatedInformation.getAnchor(), scope, information, option, first), getRoles(isolatedInformation));
        }
        if (object instanceof XLinkDecl)
        {
            XLinkDecl xlinkDecl = (XLinkDecl)object;
            String role = StringUtils.getNonEmptyString(xlinkDecl.getRole());
            String value = role;
            Definition definition = XWandUtils.getDefinition(xlinkDecl);
            // When the role has a definition the display reads definition (role); the raw value in
            // this branch is always the bare role.
            if (value != null && definition != null)
                value = new StringBuffer().append(definition.getValue()).append(" ").append("(").append(value).append(")").toString();
            return createIdentifierInfo(object.getClass(), "Role", value, role);
        }
        if (object instanceof DimensionRelationshipEx)
        {
            DimensionRelationshipEx relationship = (DimensionRelationshipEx)object;
            Object parent = relationship.getParent();
            Object child = relationship.getChild();
            // The relationship supplies its own part names for the two children, and
            // getRoles(DimensionRelationshipEx) fills only the XLinkRole and Arcrole slots.
            return getIdentifierInfo_int(object, relationship.getParentName(), relationship.getChildName(), getIdentifierInfo(parent, scope, information, option, first), getIdentifierInfo(child, scope, information, option, first), getRoles(relationship));
        }
        if (object instanceof UserAttrList)
        {
            UserAttrList attrList = (UserAttrList)object;
            // Renders the list as local='value' pairs joined by a comma and a space, e.g. a='1',
            // b='2', then applies getNonEmptyString to the joined text.
            String pairs[] = new String[attrList.getLength()];
            int length = attrList.getLength();
            for (int i = 0; i < length; i++)
                pairs[i] = new StringBuffer().append(attrList.getLocalName(i)).append("='").append(attrList.getValue(i)).append("'").toString();

            String value = StringUtils.getNonEmptyString(StringUtils.join(pairs, ", "));
            return createIdentifierInfo(null, null, value, value);
        }
        // Any object not handled above is looked up in CLASS_TO_IDENTIFIER_METHOD_NAMES. A null
        // name means the class is not listed and leads to the error report at the end.
        String methodName = getMethodNameOfIdentifier(object);
        if (methodName != null)
        {
            // An empty method name marks a class with no identifier, such as TaxonomySet, so null
            // is returned without an error report.
            if (methodName.length() <= 0)
                return null;
            String rawMethodLabel = getRawMethodLabel(methodName);
            try
            {
                // The getter's result may be a string or another model object, for example the
                // declaration returned for an ElementRef. It is identified recursively, and a null
                // result gives null.
                IdentifierInfo valueInfo = getIdentifierInfo(getValue(object, methodName, scope, information, option, first), scope, information, option, first);
                if (valueInfo == null)
                    return null;
                String rawValue = valueInfo.getRawValue();
                String value = valueInfo.getValue();
                // For system ids only the display value is unescaped; the raw value keeps the form
                // the getter returned.
                if ("SystemId".equals(rawMethodLabel))
                    value = StringUtils.getUnescapedSystemId(value);
                // The wrapper is labelled by the getter, so getArcrole gives the Arcrole member,
                // and the recursive result's own children are lifted under it.
                IdentifierInfo info = importChildren(createIdentifierInfo(object.getClass(), rawMethodLabel, value, rawValue), valueInfo);
                // A resource that takes part in a link model of either side is wrapped, so its
                // identity also carries the destination locator role and the language. The first
                // side's model is tried before the second.
                if (information != null && (object instanceof Resource))
                {
                    LinkModel linkModel = information.getFirstLinkModel((Resource)object);
                    if (linkModel == null)
                        linkModel = information.getSecondLinkModel((Resource)object);
                    if (linkModel != null)
                    {
                        Resource resource = (Resource)object;
                        Class modelClass = linkModel.getClass();
                        // The role comes from the model's destination locator and the language
                        // from the resource. Together they become the second and third children of
                        // the wrapper, after the plain resource identity.
                        String destRole = linkModel.getLinkInformation().getDestLocator().getRole();
                        String language = resource.getLanguage();
                        IdentifierInfo roleInfos[] = new IdentifierInfo[2];
                        roleInfos[0] = createIdentifierInfo(modelClass, "DestLocatorRole", destRole, destRole);
                        roleInfos[1] = createIdentifierInfo(modelClass, "Language", language, language);
                        String labels[] = new String[roleInfos.length];
                        String rawLabels[] = new String[roleInfos.length];
                        for (int i = 0; i < roleInfos.length; i++)
                        {
                            labels[i] = new StringBuffer().append(StringUtils.getNonNullString(roleInfos[i].getLabel())).append("=\"").append(StringUtils.getNonNullString(roleInfos[i].getValue())).append("\"").toString();
                            rawLabels[i] = new StringBuffer().append(StringUtils.getNonNullString(roleInfos[i].getRawLabel())).append("=\"").append(StringUtils.getNonNullString(roleInfos[i].getRawValue())).append("\"").toString();
                        }

                        // Both the raw and the display text get the two pairs appended in
                        // brackets, e.g. x [A="r", B="en"], where A and B stand for the role and
                        // language labels.
                        String rawLabel = getLabel(info.getRawValue(), rawLabels);
                        IdentifierInfoImpl resourceInfo = createIdentifierInfo(null, null, getLabel(info.getValue(), labels), rawLabel);
                        resourceInfo.addChild(info);
                        for (int i = 0; i < roleInfos.length; i++)
                            resourceInfo.addChild(roleInfos[i]);

                        resourceInfo.setLabel(getNameLabel(resourceInfo));
                        resourceInfo.setRawLabel(getNameRawLabel(resourceInfo));
                        info = resourceInfo;
                    }
                }
                return info;
            }
            catch (Exception exception)
            {
                // Reflection failures, such as a listed getter that does not exist, are reported
                // here. Control then reaches the general report below and the method returns null.
                DiffUtils.reportError( exception );
            }
        }
        // Reached for unlisted classes and after a failed lookup; the caller gets null and must
        // handle a missing identifier.
        DiffUtils.reportError( new StringBuffer().append( "No id for " ).append( object ).append( " in DiffReporterUtils.getIdentifierInfo()" ).toString() );
        return null;
    }

    /**
     * The display value is label (qname) when a label is found, and the bare qname otherwise. The
     * raw value is always the qname, so it does not change with the label language. option must
     * not be null because its label settings are read here.
     */
    public static IdentifierInfo getIdentifierInfo_elemDecl(ElementDecl elementDecl, DiffOption option, boolean first)
    {
        String name = StringUtils.getNonEmptyString(XWandUtils.getQName(elementDecl.getPrefix(), elementDecl.getNamespace(), elementDecl.getName()));
        String value = name;
        // first picks which side's label configuration applies. Without one, getLabel(ElementDecl)
        // uses the standard label role and the locale fallbacks.
        LabelInfo labelInfo = first ? option.getFirstLabelInfo() : option.getSecondLabelInfo();
        String label = labelInfo != null ? getLabel(elementDecl, labelInfo.getXLinkRole(), labelInfo.getArcrole(), labelInfo.getResourceRole(), labelInfo.getLanguageCode(), labelInfo.getCountryCode(), labelInfo.getVariantCode()) : getLabel(elementDecl);
        if (value != null && label != null)
            value = new StringBuffer().append(label).append(" ").append("(").append(value).append(")").toString();
        return createIdentifierInfo(elementDecl.getClass(), "Name", value, name);
    }

    /**
     * Identifies an instance element by its declaration, by its context when it is an item, by its
     * unit when it is a numeric item, and by the item value when one is known. For a numeric item
     * the raw value reads p:Sales [c1, u1]: 100. The display value is built the same way from
     * display parts, with the item value cut to MAX_ITEM_VALUE_LENGTH.
     */
    public static IdentifierInfo getIdentifierInfo_userElem(UserElement element, Object scope, InnerInformation information, DiffOption option, boolean first)
    {
        ElementDecl elementDecl = element.getElementDecl();
        boolean isItem = element instanceof Item;
        boolean isNumeric = element instanceof NumericItem;
        Context context = isItem ? ((Item)element).getContext() : null;
        Unit unit = isNumeric ? ((NumericItem)element).getUnit() : null;
        String rawItemValue = isItem ? ((Item)element).getSpecifiedValue() : null;
        // Only the display value is trimmed; rawItemValue keeps the full text, so long values
        // shorten what is shown but not the raw identity.
        String itemValue = trim(rawItemValue);
        // An item without a specified value is shown as (nil) when nil and as empty text
        // otherwise, so its value part is still present. Elements that are not items keep null and
        // get no value part.
        if (isItem && rawItemValue == null)
        {
            if (element.isNil())
                rawItemValue = "(nil)";
            else
                rawItemValue = "";
            itemValue = rawItemValue;
        }
        // A null context or unit gives a null identifier here, because getIdentifierInfo returns
        // null for null input.
        IdentifierInfo nameInfo = getIdentifierInfo(elementDecl, scope, information, option, first);
        IdentifierInfo contextInfo = getIdentifierInfo(context, scope, information, option, first);
        IdentifierInfo unitInfo = getIdentifierInfo(unit, scope, information, option, first);
        String name = nameInfo != null ? nameInfo.getValue() : null;
        String rawName = nameInfo != null ? nameInfo.getRawValue() : null;
        String contextValue = contextInfo != null ? contextInfo.getValue() : null;
        String rawContextValue = contextInfo != null ? contextInfo.getRawValue() : null;
        String unitValue = unitInfo != null ? unitInfo.getValue() : null;
        String rawUnitValue = unitInfo != null ? unitInfo.getRawValue() : null;
        String rawValue = rawName;
        String value = name;
        // A numeric item gets both context and unit in brackets, and any other item gets the
        // context only. The children added further down carry the same parts under their own
        // labels.
        if (rawValue != null && isNumeric)
            rawValue = getLabel(rawValue, new String[] {
                StringUtils.getNonNullString(rawContextValue), StringUtils.getNonNullString(rawUnitValue)
            });
        else
        if (rawValue != null && isItem)
            rawValue = getLabel(rawValue, new String[] {
                StringUtils.getNonNullString(rawContextValue)
            });
        if (value != null && isNumeric)
            value = getLabel(value, new String[] {
                StringUtils.getNonNullString(contextValue), StringUtils.getNonNullString(unitValue)
            });
        else
        if (value != null && isItem)
            value = getLabel(value, new String[] {
                StringUtils.getNonNullString(contextValue)
            });
        // The value part is appended only when all four pieces are present. The same test below
        // decides whether a Value child is added, which keeps the text and the children in step.
        if (itemValue != null && rawItemValue != null && value != null && rawValue != null)
        {
            value = new StringBuffer().append(value).append(": ").append(itemValue).toString();
            rawValue = new StringBuffer().append(rawValue).append(": ").append(rawItemValue).toString();
        }
        IdentifierInfoImpl info = createIdentifierInfo(null, null, value, rawValue);
        Class elementClass = element.getClass();
        // Children go in this order: Name, then Context for items, then Unit for numeric items.
        // getNameLabel takes the first child as the head and the rest as the bracketed list.
        info.addChild(importChildren(createIdentifierInfo(elementClass, "Name", name, rawName), nameInfo));
        if (isItem)
            info.addChild(importChildren(createIdentifierInfo(elementClass, "Context", contextValue, rawContextValue), contextInfo));
        if (isNumeric)
            info.addChild(importChildren(createIdentifierInfo(elementClass, "Unit", unitValue, rawUnitValue), unitInfo));
        info.setLabel(getNameLabel(info));
        info.setRawLabel(getNameRawLabel(info));
        // The Value child is added after the labels are built, so it stays out of the bracketed
        // list and is appended as ": " plus its own label.
        if (itemValue != null && rawItemValue != null && value != null && rawValue != null)
        {
            IdentifierInfo valueInfo = createIdentifierInfo(elementClass, "Value", itemValue, rawItemValue);
            info.addChild(valueInfo);
            info.setLabel(new StringBuffer().append(info.getLabel()).append(": ").append(valueInfo.getLabel()).toString());
            info.setRawLabel(new StringBuffer().append(info.getRawLabel()).append(": ").append(valueInfo.getRawLabel()).toString());
        }
        return info;
    }

    public static String trim(String value)
    {
        return trim(value, MAX_ITEM_VALUE_LENGTH);
    }

    /**
     * Cuts value to maxLength characters and appends "...". With 80, a 100-character value becomes
     * 83 characters. A null value passes through, and a negative maxLength turns trimming off.
     */
    public static String trim(String value, int maxLength)
    {
        if (value != null && maxLength >= 0 && value.length() > maxLength)
            return new StringBuffer().append(value.substring(0, maxLength)).append("...").toString();
        else
            return value;
    }

    /**
     * Builds the identifier of a parent-to-child link. Value and raw value read parent -- child :
     * [name="role", ...]. The children are the parent and child parts followed by one child per
     * role, and the labels read parentLabel -- childLabel : [roleLabel, ...]. roles must not be
     * longer than ROLE_RAW_LABELS, whose entries name each slot by index.
     */
    private static IdentifierInfo getIdentifierInfo_int(Object object, String parentName, String childName, IdentifierInfo parentInfo, IdentifierInfo childInfo, String roles[])
    {
        String parentValue = parentInfo != null ? parentInfo.getValue() : null;
        String parentRawValue = parentInfo != null ? parentInfo.getRawValue() : null;
        String childValue = childInfo != null ? childInfo.getValue() : null;
        String childRawValue = childInfo != null ? childInfo.getRawValue() : null;
        IdentifierInfo roleInfos[] = new IdentifierInfo[roles.length];
        List pairs = new ArrayList();
        List rawPairs = new ArrayList();
        List labels = new ArrayList();
        List rawLabels = new ArrayList();
        Class objectClass = object.getClass();
        for (int i = 0; i < roles.length; i++)
        {
            // Each role slot gets an identifier even when its role is null. Pair lists and label
            // lists are built side by side for the display and the raw text.
            roleInfos[i] = createIdentifierInfo(objectClass, ROLE_RAW_LABELS[i], roles[i], roles[i]);
            if (roleInfos[i] != null)
            {
                String label = roleInfos[i].getLabel();
                String rawLabel = roleInfos[i].getRawLabel();
                String value = roleInfos[i].getValue();
                String rawValue = roleInfos[i].getRawValue();
                pairs.add(new StringBuffer().append(StringUtils.getNonNullString(label)).append("=\"").append(StringUtils.getNonNullString(value)).append("\"").toString());
                rawPairs.add(new StringBuffer().append(StringUtils.getNonNullString(rawLabel)).append("=\"").append(StringUtils.getNonNullString(rawValue)).append("\"").toString());
                labels.add(StringUtils.getNonNullString(label));
                rawLabels.add(StringUtils.getNonNullString(rawLabel));
            }
        }

        String pairArray[] = StringUtils.toArray(pairs);
        String rawPairArray[] = StringUtils.toArray(rawPairs);
        String labelArray[] = StringUtils.toArray(labels);
        String rawLabelArray[] = StringUtils.toArray(rawLabels);
        // Each side passes through getNonNullString before being joined with " -- ", and the role
        // pairs are then appended in the colon form.
        String rawValue = new StringBuffer().append(StringUtils.getNonNullString(parentRawValue)).append(" -- ").append(StringUtils.getNonNullString(childRawValue)).toString();
        String value = new StringBuffer().append(StringUtils.getNonNullString(parentValue)).append(" -- ").append(StringUtils.getNonNullString(childValue)).toString();
        String rawLabel = getLabel(rawValue, rawPairArray, true);
        IdentifierInfoImpl info = createIdentifierInfo(null, null, getLabel(value, pairArray, true), rawLabel);
        info.addChild(importChildren(createIdentifierInfo(objectClass, parentName, parentValue, parentRawValue), parentInfo));
        info.addChild(importChildren(createIdentifierInfo(objectClass, childName, childValue, childRawValue), childInfo));
        for (int i = 0; i < roleInfos.length; i++)
            if (roleInfos[i] != null)
                info.addChild(roleInfos[i]);

        // The label lists only the role names, not their values, in the colon form, e.g. P -- C :
        // [R1, R2].
        info.setLabel(getParentToChildLabel(info, labelArray, true));
        info.setRawLabel(getParentToChildRawLabel(info, rawLabelArray, true));
        return info;
    }

    /**
     * Anchor-only variant for isolated link information. Value and raw value read anchor :
     * [name="role", ...], with slots named through ISO_ROLE_RAW_LABELS by index. The anchor part
     * is the first child and one child per role follows it.
     */
    private static IdentifierInfo getIdentifierInfo_int(Object object, String anchorName, IdentifierInfo anchorInfo, String roles[])
    {
        String anchorValue = anchorInfo != null ? anchorInfo.getValue() : null;
        String anchorRawValue = anchorInfo != null ? anchorInfo.getRawValue() : null;
        IdentifierInfo roleInfos[] = new IdentifierInfo[roles.length];
        List pairs = new ArrayList();
        List rawPairs = new ArrayList();
        List labels = new ArrayList();
        List rawLabels = new ArrayList();
        Class objectClass = object.getClass();
        for (int i = 0; i < roles.length; i++)
        {
            roleInfos[i] = createIdentifierInfo(objectClass, ISO_ROLE_RAW_LABELS[i], roles[i], roles[i]);
            if (roleInfos[i] != null)
            {
                String label = roleInfos[i].getLabel();
                String rawLabel = roleInfos[i].getRawLabel();
                String value = roleInfos[i].getValue();
                String rawValue = roleInfos[i].getRawValue();
                pairs.add(new StringBuffer().append(StringUtils.getNonNullString(label)).append("=\"").append(StringUtils.getNonNullString(value)).append("\"").toString());
                rawPairs.add(new StringBuffer().append(StringUtils.getNonNullString(rawLabel)).append("=\"").append(StringUtils.getNonNullString(rawValue)).append("\"").toString());
                labels.add(StringUtils.getNonNullString(label));
                rawLabels.add(StringUtils.getNonNullString(rawLabel));
            }
        }

        String pairArray[] = StringUtils.toArray(pairs);
        String rawPairArray[] = StringUtils.toArray(rawPairs);
        String labelArray[] = StringUtils.toArray(labels);
        String rawLabelArray[] = StringUtils.toArray(rawLabels);
        String rawValue = StringUtils.getNonNullString(anchorRawValue);
        String value = StringUtils.getNonNullString(anchorValue);
        String rawLabel = getLabel(rawValue, rawPairArray, true);
        IdentifierInfoImpl info = createIdentifierInfo(null, null, getLabel(value, pairArray, true), rawLabel);
        info.addChild(importChildren(createIdentifierInfo(objectClass, anchorName, anchorValue, anchorRawValue), anchorInfo));
        for (int i = 0; i < roleInfos.length; i++)
            if (roleInfos[i] != null)
                info.addChild(roleInfos[i]);

        // getIsolatedAnchorLabel reads only the first child, the anchor, and appends the role
        // names in the colon form.
        info.setLabel(getIsolatedAnchorLabel(info, labelArray, true));
        info.setRawLabel(getIsolatedAnchorRawLabel(info, rawLabelArray, true));
        return info;
    }

    /**
     * Makes an IdentifierInfoImpl whose key is the member part of getKey and whose label comes
     * from the resource bundle, falling back to that key. For a class named ElementDeclImpl and
     * the name Name, the full key ElementDecl.Name is looked up and the stored key is Name. With
     * type and name both null, key and label are both null; that is how unlabelled leaf values are
     * made.
     */
    private static IdentifierInfoImpl createIdentifierInfo(Class type, String name, String value, String rawValue)
    {
        String key = getKey(type, name);
        String label = getLabel(type, name);
        if (key != null)
        {
            // Drops everything up to the first dot, so both ElementDecl.Name and .Name become
            // Name. A key built from a type alone has no dot and stays whole.
            int index = key.indexOf('.');
            if (index >= 0)
                key = key.substring(index + 1);
        }
        if (label == null)
            label = key;
        return new IdentifierInfoImpl(label, key, value, rawValue);
    }

    /**
     * Adds source's children, not source itself, under target, so the labelled target takes the
     * place of the recursive result's root. Either argument null leaves target unchanged.
     */
    private static IdentifierInfoImpl importChildren(IdentifierInfoImpl target, IdentifierInfo source)
    {
        if (target == null || source == null)
            return target;
        int childCount = source.getChildCount();
        for (int i = 0; i < childCount; i++)
            target.addChild(source.getChild(i));

        return target;
    }

    /**
     * Lists a node's attributes as qname="value" joined by a comma and a space. Returns null for a
     * null node or a node that has no attribute map.
     */
    private static String getAttributes(Node node)
    {
        NamedNodeMap attributes = node != null ? node.getAttributes() : null;
        if (attributes == null)
            return null;
        List list = new ArrayList();
        for (int i = 0; i < attributes.getLength(); i++)
        {
            Attr attr = (Attr)attributes.item(i);
            String namespaceURI = attr.getNamespaceURI();
            // Attributes in the xmlns namespace, which are namespace declarations, are left out of
            // the list.
            if ("http://www.w3.org/2000/xmlns/".equals(namespaceURI))
                continue;
            String prefix = attr.getPrefix();
            String localName = attr.getLocalName();
            // DOM nodes made without namespace support have no local name, so the full attribute
            // name is used instead.
            if (localName == null)
                localName = attr.getName();
            String value = attr.getValue();
            String qName = XWandUtils.getQName(prefix, namespaceURI, localName);
            list.add(new StringBuffer().append(qName).append("=\"").append(value).append("\"").toString());
        }

        String pairs[] = new String[list.size()];
        list.toArray(pairs);
        return StringUtils.join(pairs, ", ");
    }

    /**
     * getTypedValue without the type. Returns null when the object or method name is null, or when
     * a special-cased getter has no value.
     */
    public static final Object getValue(Object object, String methodName, Object scope, InnerInformation information, DiffOption option, boolean first)
        throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException
    {
        TypedValue typedValue = getTypedValue(object, methodName, scope, information, option, first);
        return typedValue != null ? typedValue.getValue() : null;
    }

    /**
     * Reads a getter for the reports. Special-cased getters are rendered to strings by
     * getValue_int, and any other getter is invoked by reflection and returned with its declared
     * return type. Reflection errors are thrown to the caller.
     */
    public static final TypedValue getTypedValue(Object object, String methodName, Object scope, InnerInformation information, DiffOption option, boolean first)
        throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException
    {
        if (object == null || methodName == null)
            return null;
        // Rewrites e.g. getNillable to isNillable. Every later step, including the special cases
        // in getValue_int, sees the is form.
        if (GET_TO_IS_METHOD_SET.contains(methodName))
            methodName = new StringBuffer().append("is").append(methodName.substring(3)).toString();
        String stringValue = getValue_int(object, methodName, scope, information, option, first);
        // A facet's fixed flag is computed by a helper and typed as primitive boolean instead of
        // being read by reflection.
        if (stringValue == null && (object instanceof Facet) && methodName.equals("getFixed"))
        {
            Facet facet = (Facet)object;
            return new TypedValue(Boolean.valueOf(XWandUtils.isFixed(facet)), Boolean.TYPE);
        }
        if (stringValue == null)
        {
            // Only a public method with no parameters matches; a missing one throws
            // NoSuchMethodException.
            Method method = object.getClass().getMethod(methodName);
            return new TypedValue(method.invoke(object), method.getReturnType());
        } else
        {
            // An empty string from a special case gives null, so a special-cased getter with no
            // value counts as absent and never falls back to reflection.
            return stringValue.length() > 0 ? new TypedValue(stringValue) : null;
        }
    }

    /**
     * Renders getters whose plain return value would not suit a report: QNames built with the
     * right prefix, code numbers mapped to names, and element content serialized to text. The
     * else-if chain picks one branch by type, so a getter not handled in the matching branch goes
     * straight to getValue_dim, and null means no special case applies. The Part, Reference,
     * UsedOn, Measure, Title and UserAttr branches dereference information, so it must not be null
     * for them.
     */
    private static final String getValue_int(Object object, String methodName, Object scope, InnerInformation information, DiffOption option, boolean first)
    {
        if (object instanceof AttrDecl)
        {
            AttrDecl attrDecl = (AttrDecl)object;
            XMLSchema schema = attrDecl.getOwnerXMLSchema();
            // Type and ref names are resolved against the owning schema's prefixes, not against
            // the scope-based prefix lookup that parts and measures use.
            if (methodName.equals("getType"))
                return StringUtils.getNonNullString(XWandUtils.getQName(schema, attrDecl.getTypeNamespaceURI(), attrDecl.getTypeLocalName()));
            if (methodName.equals("getRef"))
                return StringUtils.getNonNullString(XWandUtils.getQName(schema, attrDecl.getRefNamespaceURI(), attrDecl.getRefLocalName()));
        } else
        if (object instanceof DerivedType)
        {
            DerivedType derivedType = (DerivedType)object;
            XMLSchema schema = derivedType.getOwnerXMLSchema();
            if (methodName.equals("getBase"))
                return StringUtils.getNonNullString(XWandUtils.getQName(schema, derivedType.getBaseNamespaceURI(), derivedType.getBaseLocalName()));
            if ((object instanceof ContentType) && methodName.equals("getContentType"))
            {
                ContentType contentType = (ContentType)object;
                // CONTENT_TYPE_NAMES is indexed by the content type code. Only a DerivedType that
                // is also a ContentType reaches this line.
                return StringUtils.getNonNullString(DiffConstants.CONTENT_TYPE_NAMES[contentType.getContentType()]);
            }
        } else
        if (object instanceof Label)
        {
            Label label = (Label)object;
            if (methodName.equals("getValue"))
                return StringUtils.getNonNullString(label.getLabelElementsAsString());
        } else
        if (object instanceof Part)
        {
            Part part = (Part)object;
            if (methodName.equals("getName"))
                return StringUtils.getNonNullString(XWandUtils.getQName(information.getPrefix(scope, part.getNamespaceURI()), part.getNamespaceURI(), part.getLocalName()));
        } else
        if (object instanceof Reference)
        {
            Reference reference = (Reference)object;
            if (methodName.equals("getValue"))
            {
                // Each part becomes qname="value" with the prefix that information gives for the
                // current scope, e.g. p:Name="x", p:Number="1".
                PartList parts = reference.getParts();
                String pairs[] = new String[parts.size()];
                int size = parts.size();
                for (int i = 0; i < size; i++)
                {
                    Part part = parts.get(i);
                    String qName = XWandUtils.getQName(information.getPrefix(scope, part.getNamespaceURI()), part.getNamespaceURI(), part.getLocalName());
                    String value = part.getValue();
                    pairs[i] = new StringBuffer().append(qName).append("=\"").append(value).append("\"").toString();
                }

                return StringUtils.getNonNullString(StringUtils.join(pairs, ", "));
            }
        } else
        if (object instanceof UsedOn)
        {
            UsedOn usedOn = (UsedOn)object;
            if (methodName.equals("getValue"))
                return StringUtils.getNonNullString(XWandUtils.getQName(information.getPrefix(scope, usedOn.getNamespaceURI()), usedOn.getNamespaceURI(), usedOn.getLocalName()));
        } else
        if (object instanceof Particle)
        {
            Particle particle = (Particle)object;
            if (methodName.equals("getParticleType"))
                return StringUtils.getNonNullString(DiffConstants.PARTICLE_NAMES[particle.getParticleType()]);
            if (methodName.equals("getMaxOccurs"))
            {
                // A negative maxOccurs is shown as unbounded; any other value is shown as its
                // number.
                int maxOccurs = particle.getMaxOccurs();
                return StringUtils.getNonNullString(maxOccurs >= 0 ? String.valueOf(maxOccurs) : "unbounded");
            }
            // Nested inside the Particle branch, so these element getters are only rendered for
            // declarations that are also particles.
            if (object instanceof ElementDecl)
            {
                ElementDecl elementDecl = (ElementDecl)object;
                XMLSchema schema = elementDecl.getOwnerXMLSchema();
                if (methodName.equals("getSubstitutionGroup"))
                    return StringUtils.getNonNullString(XWandUtils.getQName(schema, elementDecl.getSubstitutionGroupNamespaceURI(), elementDecl.getSubstitutionGroupLocalName()));
                if (methodName.equals("getType"))
                    return StringUtils.getNonNullString(XWandUtils.getQName(schema, elementDecl.getTypeNamespaceURI(), elementDecl.getTypeLocalName()));
                if (methodName.equals("getSystemId"))
                    return StringUtils.getNonNullString(StringUtils.getUnescapedSystemId(schema.getSystemId()));
            }
        } else
        if (object instanceof XSDocumentation)
        {
            XSDocumentation documentation = (XSDocumentation)object;
            if (methodName.equals("getValue"))
                return StringUtils.getNonNullString(documentation.getDocumentationElementsAsString());
        } else
        if (object instanceof Footnote)
        {
            Footnote footnote = (Footnote)object;
            if (methodName.equals("getValue"))
                return StringUtils.getNonNullString(footnote.getFootnoteElementsAsString());
        } else
        if (object instanceof Measure)
        {
            Measure measure = (Measure)object;
            if (methodName.equals("getValue"))
                return StringUtils.getNonNullString(XWandUtils.getQName(information.getPrefix(scope, measure.getNamespaceURI()), measure.getNamespaceURI(), measure.getLocalName()));
        } else
        if (object instanceof Segment)
        {
            Segment segment = (Segment)object;
            // Segment and scenario content is serialized with DOMUtils.documentFragmentToString,
            // so changes in the contained XML are compared as text.
            if (methodName.equals("getValue"))
                return StringUtils.getNonNullString(DOMUtils.documentFragmentToString(segment.getSegmentElements(), true, true));
        } else
        if (object instanceof Scenario)
        {
            Scenario scenario = (Scenario)object;
            if (methodName.equals("getValue"))
                return StringUtils.getNonNullString(DOMUtils.documentFragmentToString(scenario.getScenarioElements(), true, true));
        } else
        if (object instanceof UserElement)
        {
            UserElement element = (UserElement)object;
            Instance instance = element.getOwnerInstance();
            // Element names take the prefix bound in the owning instance.
            if (methodName.equals("getName"))
                return StringUtils.getNonNullString(XWandUtils.getQName(instance, element.getNamespace(), element.getName()));
            if (object instanceof Item)
            {
                Item item = (Item)object;
                // contextRef and unitRef are shown as the id of the resolved context or unit, not
                // as the attribute text.
                if (methodName.equals("getContextRef"))
                    return StringUtils.getNonNullString(item.getContext() != null ? item.getContext().getId() : null);
                if (methodName.equals("getValue"))
                    return StringUtils.getNonNullString(item.getSpecifiedValue());
                if (object instanceof NumericItem)
                {
                    NumericItem numericItem = (NumericItem)object;
                    if (methodName.equals("getUnitRef"))
                        return StringUtils.getNonNullString(numericItem.getUnit() != null ? numericItem.getUnit().getId() : null);
                }
            }
        } else
        if (object instanceof Period)
        {
            Period period = (Period)object;
            // Period and unit types are code numbers, mapped to names through PERIOD_NAMES and
            // UNIT_NAMES.
            if (methodName.equals("getPeriodType"))
                return StringUtils.getNonNullString(DiffConstants.PERIOD_NAMES[period.getPeriodType()]);
        } else
        if (object instanceof Unit)
        {
            Unit unit = (Unit)object;
            if (methodName.equals("getUnitType"))
                return StringUtils.getNonNullString(DiffConstants.UNIT_NAMES[unit.getUnitType()]);
        } else
        if (object instanceof LinkModel)
        {
            // A link model's system id is that of the document that owns its link information,
            // unescaped for display.
            if (methodName.equals("getSystemId"))
                return StringUtils.getNonNullString(StringUtils.getUnescapedSystemId(((LinkModel)object).getLinkInformation().getOwnerDocument().getSystemId()));
            // The position is given as the display value of the preceding sibling's child link or
            // resource, as found by DiffUtils.getPreviousSibling with the current options.
            if (methodName.equals("getPosition"))
                return StringUtils.getNonNullString(StringUtils.getNonNullString(getPreviousSibling((LinkModel)object, scope, information, option, first)));
        } else
        if (object instanceof Title)
        {
            Title title = (Title)object;
            if (methodName.equals("getName"))
                return StringUtils.getNonNullString(XWandUtils.getQName(information.getPrefix(scope, title.getNamespaceURI()), title.getNamespaceURI(), title.getLocalName()));
            if (methodName.equals("getValue"))
                return StringUtils.getNonNullString(title.getTitleElementsAsString());
        } else
        if (object instanceof UserAttr)
        {
            UserAttr userAttr = (UserAttr)object;
            if (methodName.equals("getName"))
                return StringUtils.getNonNullString(XWandUtils.getQName(information.getPrefix(scope, userAttr.getNamespaceURI()), userAttr.getNamespaceURI(), userAttr.getLocalName()));
        } else
        if (object instanceof XBRLDocument)
        {
            if (methodName.equals("getSystemId"))
                return StringUtils.getNonNullString(StringUtils.getUnescapedSystemId(((XBRLDocument)object).getSystemId()));
        } else
        if (object instanceof UserResource)
        {
            UserResource userResource = (UserResource)object;
            if (methodName.equals("getValue"))
                return StringUtils.getNonNullString(DOMUtils.documentFragmentToString(userResource.getChildNodes(), true, true));
        }
        // Objects with no match above, and getters that the matching branch does not handle, get
        // one last check against the dimensional special cases.
        return getValue_dim(object, methodName, scope, information, option, first);
    }

    private static final String getValue_dim(Object object, String methodName, Object scope, InnerInformation information, DiffOption option, boolean first)
    {
        // For a has-hypercube relationship the reported xlink role is the hypercube's, not one
        // read from the relationship by reflection.
        if ((object instanceof HasHypercubeRelationship) && methodName.equals("getXLinkRole"))
        {
            Hypercube hypercube = ((HasHypercubeRelationship)object).getHypercube();
            return StringUtils.getNonNullString(hypercube.getXLinkRole());
        } else
        {
            return null;
        }
    }

    /**
     * Returns the display value of the previous sibling's child relation link or resource, or null
     * when there is no sibling or it is neither kind of model.
     */
    private static final String getPreviousSibling(LinkModel linkModel, Object scope, InnerInformation information, DiffOption option, boolean first)
    {
        String value = null;
        LinkModel previousSibling = DiffUtils.getPreviousSibling(linkModel, option);
        if (previousSibling instanceof RelationLinkModel)
        {
            IdentifierInfo info = getIdentifierInfo(((RelationLinkModel)previousSibling).getChildRelationLink(), scope, information, option, first);
            value = info != null ? info.getValue() : null;
        } else
        if (previousSibling instanceof ResourceLinkModel)
        {
            IdentifierInfo info = getIdentifierInfo(((ResourceLinkModel)previousSibling).getResource(), scope, information, option, first);
            value = info != null ? info.getValue() : null;
        }
        return value;
    }

    public static final String getClassName(Object object)
    {
        return getClassName(object.getClass().getName());
    }

    /**
     * Reduces a class name to its simple form: the package is dropped, any nested-class part from
     * $ on is dropped, and an Impl suffix is removed, so a.b.FooImpl$1 becomes Foo.
     */
    public static final String getClassName(String className)
    {
        int index = className.lastIndexOf('.');
        if (index >= 0)
            className = className.substring(index + 1);
        index = className.indexOf('$');
        if (index >= 0)
            className = className.substring(0, index);
        if (className.endsWith("Impl"))
            className = className.substring(0, className.length() - "Impl".length());
        return className;
    }

    /**
     * Strips a DiffInfo suffix, so LinkbaseDiffInfo gives Linkbase; a name that is just DiffInfo
     * gives null.
     */
    public static final String getRawLabel(String className)
    {
        String label = className;
        if (label.endsWith("DiffInfo"))
            label = label.substring(0, label.length() - "DiffInfo".length());
        if (label.length() == 0)
            label = null;
        return label;
    }

    /**
     * Turns a getter name into the member name used in label keys, testing patterns in order.
     * isXModified gives X, getXDiffInfo gives X, getTitleDiffInfoList gives Titles and
     * getXDiffInfoList gives X. getXDiffInfoList(n), with exactly one character between the
     * parentheses, gives X(n). After those, a plain is, get or to prefix is stripped, so toString
     * gives String. Any other name, or an empty result, gives null.
     */
    public static final String getRawMethodLabel(String methodName)
    {
        String label = null;
        if (methodName.startsWith("is") && methodName.endsWith("Modified"))
            label = methodName.substring("is".length(), methodName.length() - "Modified".length());
        else
        if (methodName.startsWith("get") && methodName.endsWith("DiffInfo"))
        {
            // Getters that DiffUtils counts as root methods keep a null label.
            if (!DiffUtils.isGetRootMethod(methodName))
                label = methodName.substring("get".length(), methodName.length() - "DiffInfo".length());
        } else
        if (methodName.startsWith("get") && methodName.endsWith("DiffInfoList"))
        {
            // The title list is the one list getter whose label is set by hand rather than cut
            // from its name.
            if (methodName.equals("getTitleDiffInfoList"))
                label = "Titles";
            else
                label = methodName.substring("get".length(), methodName.length() - "DiffInfoList".length());
        } else
        if (methodName.startsWith("get") && methodName.indexOf("DiffInfoList(") == methodName.length() - "DiffInfoList(?)".length() && methodName.endsWith(")"))
            label = new StringBuffer().append(methodName.substring("get".length(), methodName.length() - "DiffInfoList(?)".length())).append("(").append(methodName.substring(methodName.length() - 2, methodName.length() - 1)).append(")").toString();
        else
        if (methodName.startsWith("is"))
            label = methodName.substring("is".length());
        else
        if (methodName.startsWith("get"))
            label = methodName.substring("get".length());
        else
        if (methodName.startsWith("to"))
            label = methodName.substring("to".length());
        if (label != null && label.length() == 0)
            label = null;
        return label;
    }

    /**
     * Label for a getter on this object's class, found by getLabel and falling back to the raw
     * member name when no label exists.
     */
    public static final String getMethodLabel(Object object, String methodName)
    {
        String rawMethodLabel = getRawMethodLabel(methodName);
        String label = getLabel(object.getClass(), rawMethodLabel);
        if (label == null)
            label = rawMethodLabel;
        return label;
    }

    /**
     * Joins child labels as head [rest]: the first child's label, then the other children's labels
     * in brackets, e.g. Name [Context, Unit]. Returns null with no children or when the first
     * child has no label, and just the head when there is a single child.
     */
    public static final String getNameLabel(IdentifierInfo info)
    {
        int childCount = info.getChildCount();
        if (childCount < 1)
            return null;
        String label = info.getChild(0).getLabel();
        if (label != null && childCount > 1)
        {
            String childLabels[] = new String[childCount - 1];
            for (int i = 1; i < childCount; i++)
                childLabels[i - 1] = StringUtils.getNonNullString(info.getChild(i).getLabel());

            label = getLabel(label, childLabels);
        }
        return label;
    }

    /**
     * Same shape as getNameLabel, built from raw labels.
     */
    public static final String getNameRawLabel(IdentifierInfo info)
    {
        int childCount = info.getChildCount();
        if (childCount < 1)
            return null;
        String rawLabel = info.getChild(0).getRawLabel();
        if (rawLabel != null && childCount > 1)
        {
            String childRawLabels[] = new String[childCount - 1];
            for (int i = 1; i < childCount; i++)
                childRawLabels[i - 1] = StringUtils.getNonNullString(info.getChild(i).getRawLabel());

            rawLabel = getLabel(rawLabel, childRawLabels);
        }
        return rawLabel;
    }

    public static final String getParentToChildLabel(IdentifierInfo info)
    {
        return getParentToChildLabel(info, null);
    }

    public static final String getParentToChildLabel(IdentifierInfo info, String attributes[])
    {
        return getParentToChildLabel(info, attributes, false);
    }

    /**
     * Label for a two-part identifier: the first child's label, " -- ", then the second child's
     * label, with attribute names appended by getLabel. Null when there are fewer than two
     * children.
     */
    public static final String getParentToChildLabel(IdentifierInfo info, String attributes[], boolean colon)
    {
        if (info.getChildCount() < 2)
            return null;
        String parentLabel = info.getChild(0).getLabel();
        String childLabel = info.getChild(1).getLabel();
        return getLabel(new StringBuffer().append(StringUtils.getNonNullString(parentLabel)).append(" -- ").append(StringUtils.getNonNullString(childLabel)).toString(), attributes, colon);
    }

    /**
     * Anchor-only counterpart: the first child's label with the attribute list appended.
     */
    public static final String getIsolatedAnchorLabel(IdentifierInfo info, String attributes[], boolean colon)
    {
        if (info.getChildCount() < 1)
            return null;
        String anchorLabel = info.getChild(0).getLabel();
        return getLabel(StringUtils.getNonNullString(anchorLabel), attributes, colon);
    }

    public static final String getParentToChildRawLabel(IdentifierInfo info)
    {
        return getParentToChildRawLabel(info, null);
    }

    public static final String getParentToChildRawLabel(IdentifierInfo info, String attributes[])
    {
        return getParentToChildRawLabel(info, attributes, false);
    }

    /**
     * Raw-label mirror of getParentToChildLabel with the same child order and separators.
     */
    public static final String getParentToChildRawLabel(IdentifierInfo info, String attributes[], boolean colon)
    {
        if (info.getChildCount() < 2)
            return null;
        String parentRawLabel = info.getChild(0).getRawLabel();
        String childRawLabel = info.getChild(1).getRawLabel();
        return getLabel(new StringBuffer().append(StringUtils.getNonNullString(parentRawLabel)).append(" -- ").append(StringUtils.getNonNullString(childRawLabel)).toString(), attributes, colon);
    }

    public static final String getIsolatedAnchorRawLabel(IdentifierInfo info, String attributes[], boolean colon)
    {
        if (info.getChildCount() < 1)
            return null;
        String anchorRawLabel = info.getChild(0).getRawLabel();
        return getLabel(StringUtils.getNonNullString(anchorRawLabel), attributes, colon);
    }

    public static final String getLabel(String label, String attributes[])
    {
        return getLabel(label, attributes, false);
    }

    /**
     * Chooses between the two public option name arrays of DiffReporterConstants by the consortium
     * flag.
     */
    public static final String[] getPublicOptions(boolean consortium)
    {
        if (consortium)
            return getPublicOptionsConsortium();
        else
            return getPublicOptionsProduct();
    }

    public static final String[] getPublicOptionsProduct()
    {
        return DiffReporterConstants.PUBLIC_OPTIONS;
    }

    public static final String[] getPublicOptionsConsortium()
    {
        return DiffReporterConstants.PUBLIC_OPTIONS_CONSORTIUM;
    }

    /**
     * Returns the category keys in OPTION_CATEGORIES order followed by the catch-all other key, so
     * the last entry is always the other category.
     */
    public static final String[] getOptionCategories()
    {
        List list = new ArrayList();
        for (int i = 0; i < OPTION_CATEGORIES.length / 2; i++)
            list.add((String)OPTION_CATEGORIES[i * 2]);

        list.add("com.belnonex.xml.xbrl.diff.option.category.other");
        String categories[] = new String[list.size()];
        list.toArray(categories);
        return categories;
    }

    /**
     * Scans the categories in order and returns the first whose list contains optionName. An
     * unlisted name falls into the other category, and null gives null.
     */
    public static final String getOptionCategory(String optionName)
    {
        if (optionName == null)
            return null;
        for (int i = 0; i < OPTION_CATEGORIES.length / 2; i++)
        {
            String category = (String)OPTION_CATEGORIES[i * 2];
            String optionNames[] = (String[])OPTION_CATEGORIES[i * 2 + 1];
            for (int j = 0; j < optionNames.length; j++)
                if (optionName.equals(optionNames[j]))
                    return category;

        }

        return "com.belnonex.xml.xbrl.diff.option.category.other";
    }

    /**
     * Appends the attribute list to label as label [a, b], or as label : [a, b] with colon. A null
     * label, or a null or empty list, leaves the label unchanged.
     */
    public static final String getLabel(String label, String attributes[], boolean colon)
    {
        if (label != null && attributes != null && attributes.length > 0)
        {
            if (colon)
                return new StringBuffer().append(label).append(" : ").append("[").append(StringUtils.join(attributes, ", ")).append("]").toString();
            else
                return new StringBuffer().append(label).append(" ").append("[").append(StringUtils.join(attributes, ", ")).append("]").toString();
        } else
        {
            return label;
        }
    }

    /**
     * Six-slot role array in ROLE_RAW_LABELS order: document system id, link role, source locator
     * role, arcrole, destination locator role, and for a resource link the resource language. The
     * link information, its owner document and declaration, its locators and its arc are all
     * dereferenced, so they must be present.
     */
    private static String[] getRoles(LinkModel linkModel)
    {
        LinkInformation linkInformation = linkModel.getLinkInformation();
        Resource resource = (linkModel instanceof ResourceLinkModel) ? ((ResourceLinkModel)linkModel).getResource() : null;
        String roles[] = new String[6];
        roles[0] = StringUtils.getUnescapedSystemId(linkInformation.getOwnerDocument().getSystemId());
        roles[1] = linkInformation.getOwnerXLinkDecl().getRole();
        roles[2] = linkInformation.getSrcLocator().getRole();
        roles[3] = linkInformation.getArc().getArcrole();
        roles[4] = linkInformation.getDestLocator().getRole();
        roles[5] = resource != null ? resource.getLanguage() : null;
        return roles;
    }

    /**
     * Three-slot counterpart for ISO_ROLE_RAW_LABELS: system id, link role and locator role.
     */
    private static String[] getRoles(IsolatedLinkInformation isolatedInformation)
    {
        String roles[] = new String[3];
        roles[0] = StringUtils.getUnescapedSystemId(isolatedInformation.getOwnerDocument().getSystemId());
        roles[1] = isolatedInformation.getOwnerXLinkDecl().getRole();
        roles[2] = isolatedInformation.getLocator().getRole();
        return roles;
    }

    /**
     * Only the XLinkRole and Arcrole slots are filled and the other four stay null;
     * getIdentifierInfo_int still makes an identifier for every slot.
     */
    private static String[] getRoles(DimensionRelationshipEx relationship)
    {
        String roles[] = new String[6];
        roles[0] = null;
        roles[1] = relationship.getXLinkRole();
        roles[2] = null;
        roles[3] = relationship.getArcrole();
        roles[4] = null;
        roles[5] = null;
        return roles;
    }

    /**
     * Exact-class membership test against PRIMITIVE_CLASS_SET.
     */
    private static final boolean isPrimitiveClass(Object object)
    {
        Class objectClass = object.getClass();
        return PRIMITIVE_CLASS_SET.contains(objectClass);
    }

    /**
     * Finds a localized label for a type and member name, caching results per default locale. It
     * is synchronized because the shared cache is a plain HashMap. The full key is tried first,
     * then the class's superclasses, then the key without its class part, then the bare member
     * name. When all of these fail an error is reported once, the empty string is cached and null
     * is returned.
     */
    public static final synchronized String getLabel(Class type, String name)
    {
        if (type == null && name == null)
            return null;
        // The locale is read on every call, so changing the default locale switches to a separate
        // cache.
        Locale locale = Locale.getDefault();
        Map nameToLabelMap = (Map)LOCALE_TO_NAME_TO_LABEL_MAP.get(locale);
        if (nameToLabelMap == null)
        {
            nameToLabelMap = new HashMap();
            LOCALE_TO_NAME_TO_LABEL_MAP.put(locale, nameToLabelMap);
        }
        String key = getKey(type, name);
        String label = (String)nameToLabelMap.get(key);
        if (label == null)
        {
            label = getLabel_sub(type, name, key);
            // The last resort looks up the bare member name, without the leading dot, as its own
            // key.
            if (label == null)
                label = getLabel_sub(null, null, name);
            if (label == null)
            {
                DiffUtils.reportError( new StringBuffer().append( "No label for " ).append( type ).append( "." ).append( name ).append( " in DiffReporterUtils.getLabel()" ).toString() );
                // Caching the empty string stops the lookup and the error report from repeating
                // for this key.
                label = "";
            }
            nameToLabelMap.put(key, label);
        }
        // An empty cached label means none was found, so it is turned back into null.
        return label.length() > 0 ? label : null;
    }

    /**
     * Builds the bundle key. It is RawClass.member when both are given, or .member when the class
     * reduces to nothing or there is no class. A class without a member gives the raw class name
     * alone, and both null gives null. A class named ElementDeclDiffInfoImpl with member Name
     * gives ElementDecl.Name.
     */
    private static String getKey(Class type, String name)
    {
        String key;
        if (type != null && name != null)
        {
            String rawLabel = getRawLabel(getClassName(type.getName()));
            key = rawLabel != null ? new StringBuffer().append(rawLabel).append(".").append(name).toString() : new StringBuffer().append(".").append(name).toString();
        } else
        if (type != null)
            key = getRawLabel(getClassName(type.getName()));
        else
        if (name != null)
            key = new StringBuffer().append(".").append(name).toString();
        else
            key = null;
        return key;
    }

    /**
     * One lookup step for getLabel. It tries key, then the superclass chain up to but not
     * including Object, then the key with its class part cut off. Exceptions from the bundle are
     * swallowed, leaving whatever label was found before them.
     */
    private static String getLabel_sub(Class type, String name, String key)
    {
        String label = null;
        try
        {
            try
            {
                // The key is checked first, so a missing key never reaches MessageCreator.
                if (containsKey(key))
                    label = MessageCreator.createMessage(key);
            }
            catch (Exception exception) { }
            if (label == null && type != null)
            {
                // Each superclass goes through the cached getLabel, so its result and any error
                // report are kept under its own key.
                Class superclass = type.getSuperclass();
                if (superclass != null && superclass != Object.class)
                    label = getLabel(superclass, name);
                // Fall back to the key without its class part
                if (label == null && name != null)
                {
                    // Searching from index 1 stops a key that already starts with a dot, such as
                    // .Name, from being cut to itself; ElementDecl.Name becomes .Name.
                    int index = key.indexOf('.', 1);
                    if (index > 0)
                    {
                        String memberKey = key.substring(index);
                        if (containsKey(memberKey))
                            label = MessageCreator.createMessage(memberKey);
                    }
                }
            }
        }
        catch (Exception exception) { }
        return label;
    }

    /**
     * The key is looked up in DiffNameResource_ja whatever the default locale is.
     */
    private static boolean containsKey(String key)
    {
        return DiffNameResource_ja.containsKey(key);
    }

    /**
     * Scans the class-to-method pairs in order and returns the first one whose class the object is
     * assignable to, so a subtype listed after its supertype is never reached. Returns null when
     * none match.
     */
    private static final String getMethodNameOfIdentifier(Object object)
    {
        Class objectClass = object.getClass();
        int count = CLASS_TO_IDENTIFIER_METHOD_NAMES.length / 2;
        for (int i = 0; i < count; i++)
        {
            Class identifiedClass = (Class)CLASS_TO_IDENTIFIER_METHOD_NAMES[i * 2];
            String methodName = (String)CLASS_TO_IDENTIFIER_METHOD_NAMES[i * 2 + 1];
            if (identifiedClass.isAssignableFrom(objectClass))
                return methodName;
        }

        return null;
    }

    /**
     * Two spaces per depth level, so depth 3 gives six spaces; zero or a negative depth gives
     * empty text.
     */
    public static final String getSpaces(int depth)
    {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < depth; i++)
            buffer.append("  ");

        return buffer.toString();
    }

    /**
     * Formats a change as "before" -> "after", showing null as empty quotes.
     */
    public static final String getModMessage(String before, String after)
    {
        if (before == null)
            before = "";
        if (after == null)
            after = "";
        return new StringBuffer().append("\"").append(before).append("\"").append(" -> ").append("\"").append(after).append("\"").toString();
    }

    public static final String getDateString()
    {
        return getDateString(null);
    }

    /**
     * Formats a date as yyyy-MM-dd in the default time zone, using the current time when millis is
     * null.
     */
    public static final String getDateString(Long millis)
    {
        Calendar calendar = new GregorianCalendar();
        if (millis != null)
            calendar.setTimeInMillis(millis.longValue());
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH counts from zero,
        // hence the +1.
        int year = calendar.get(1);
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        return new StringBuffer().append(getNumber(year, 4)).append("-").append(getNumber(month, 2)).append("-").append(getNumber(day, 2)).toString();
    }

    private static final String getNumber(int value, int digits)
    {
        // Zero-pads to at least digits places with UK number symbols, so getNumber(7, 2) gives 07
        // and a longer value keeps all its digits.
        DecimalFormat format = new DecimalFormat(getZeros(digits), new DecimalFormatSymbols(Locale.UK));
        return format.format(value);
    }

    private static final String getZeros(int count)
    {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < count; i++)
            buffer.append('0');

        return buffer.toString();
    }

    public static final String[] getDescriptions(XBRLDocument document)
    {
        String descriptions[] = new String[0];
        // Only document type 3, which the code casts to Linkbase, contributes documentation texts;
        // any other document gives an empty array.
        if (document.getDocumentType() == 3)
        {
            DocumentationList documentations = ((Linkbase)document).getDocumentations();
            descriptions = new String[documentations.size()];
            int size = documentations.size();
            for (int i = 0; i < size; i++)
                descriptions[i] = documentations.get(i).getValue();

        }
        return descriptions;
    }

    /**
     * Judges the kind of list by its first element only; an empty list gives false. The three
     * checks below follow the same rule.
     */
    public static final boolean isDTSPartModelDiffInfoList(DiffInfoList list)
    {
        if (list.size() > 0)
            return list.get(0) instanceof DTSPartModelDiffInfo;
        else
            return false;
    }

    public static final boolean isXMLSchemaDiffInfoList(DiffInfoList list)
    {
        if (list.size() > 0)
            return list.get(0) instanceof XMLSchemaDiffInfo;
        else
            return false;
    }

    public static final boolean isLinkbaseDiffInfoList(DiffInfoList list)
    {
        if (list.size() > 0)
            return list.get(0) instanceof LinkbaseDiffInfo;
        else
            return false;
    }

    public static final boolean isLinkModelDiffInfoList(DiffInfoList list)
    {
        if (list.size() > 0)
            return list.get(0) instanceof LinkModelDiffInfo;
        else
            return false;
    }

    public static final String getLabel(UserElement element)
    {
        return getLabel(element.getElementDecl());
    }

    public static final String getLabel(ElementDecl elementDecl)
    {
        return getLabel(elementDecl, "http://www.xbrl.org/2003/role/label");
    }

    /**
     * Uses the standard link role and the concept-label arcrole with no language, so getLabel goes
     * on to the locale and the later fallbacks.
     */
    public static final String getLabel(ElementDecl elementDecl, String resourceRole)
    {
        return getLabel(elementDecl, "http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/arcrole/concept-label", resourceRole, null, null, null);
    }

    /**
     * Finds a label text by falling back step by step: the requested language, country and
     * variant, then those of the default locale, then en, then a lookup with a null language.
     * Returns null for a null declaration or when nothing matches.
     */
    public static final String getLabel(ElementDecl elementDecl, String xlinkRole, String arcrole, String resourceRole, String language, String country, String variant)
    {
        String value = null;
        if (elementDecl != null)
        {
            Label label = getLabel_sub(elementDecl, xlinkRole, arcrole, resourceRole, language, country, variant);
            if (label == null)
            {
                Locale locale = Locale.getDefault();
                label = getLabel_sub(elementDecl, xlinkRole, arcrole, resourceRole, locale.getLanguage(), locale.getCountry(), locale.getVariant());
            }
            if (label == null)
                label = elementDecl.getLabel(xlinkRole, arcrole, resourceRole, "en");
            if (label == null)
                label = elementDecl.getLabel(xlinkRole, arcrole, resourceRole, null);
            if (label != null)
                value = label.getLabelElementsAsString();
        }
        return value;
    }

    /**
     * Tries language-country-variant, then language-country, then language alone. A country counts
     * only with a language and a variant only with a country, so ja, JP and an empty variant try
     * ja-JP and then ja.
     */
    private static Label getLabel_sub(ElementDecl elementDecl, String xlinkRole, String arcrole, String resourceRole, String language, String country, String variant)
    {
        Label label = null;
        boolean hasLanguage = !isEmpty(language);
        boolean hasCountry = hasLanguage && !isEmpty(country);
        boolean hasVariant = hasCountry && !isEmpty(variant);
        if (hasVariant)
            label = elementDecl.getLabel(xlinkRole, arcrole, resourceRole, new StringBuffer().append(language).append("-").append(country).append("-").append(variant).toString());
        if (label == null && hasCountry)
            label = elementDecl.getLabel(xlinkRole, arcrole, resourceRole, new StringBuffer().append(language).append("-").append(country).toString());
        if (label == null && hasLanguage)
            label = elementDecl.getLabel(xlinkRole, arcrole, resourceRole, language);
        return label;
    }

    private static boolean isEmpty(String value)
    {
        return value == null || value.length() == 0;
    }

    /**
     * True when either side's part model has that side's document as its parent, compared by
     * identity. A side with a null document or a null model does not count.
     */
    public static boolean isDTSPartModelOfThisDocument(XBRLDocumentDiffInfo documentInfo, DTSPartModelDiffInfo partModelInfo)
    {
        XBRLDocument firstDocument = documentInfo.getFirstXBRLDocument();
        XBRLDocument secondDocument = documentInfo.getSecondXBRLDocument();
        DTSPartModel firstPartModel = partModelInfo.getFirstDTSPartModel();
        DTSPartModel secondPartModel = partModelInfo.getSecondDTSPartModel();
        return firstDocument != null && firstPartModel != null && firstPartModel.getParentDocument() == firstDocument || secondDocument != null && secondPartModel != null && secondPartModel.getParentDocument() == secondDocument;
    }

    /**
     * Short period text: an instant's date, start - end for a duration with ? for a missing date,
     * (Forever) for type 2, and null for a null period or any other type.
     */
    public static final String getPeriodString(Period period)
    {
        if (period != null)
            if (period.getPeriodType() == 1)
                return ((Instant)period).getDate();
            else
            if (period.getPeriodType() == 3)
            {
                Duration duration = (Duration)period;
                String startDate = duration.getStartDate() != null ? duration.getStartDate() : "?";
                String endDate = duration.getEndDate() != null ? duration.getEndDate() : "?";
                return new StringBuffer().append(startDate).append(" - ").append(endDate).toString();
            } else
            if (period.getPeriodType() == 2)
                return "(Forever)";
        return null;
    }

    /**
     * The caches and sets are created before use, the comparators are built from their name lists,
     * and the resource bundle is registered before any label lookup can run.
     */
    static 
    {
        LOCALE_TO_NAME_TO_LABEL_MAP = new HashMap();
        GET_TO_IS_METHOD_SET = new HashSet();
        PRIMITIVE_CLASS_SET = new HashSet();
        // With no names every ModifiedInfo has priority zero, so entries sort alphabetically by
        // raw label.
        MODIFIED_INFO_COMPARATOR = new ModifiedInfoComparator(new String[0]);
        // With an empty priority list, DiffInfo entries sort by simplified class name, except that
        // two locators compare by locator type first.
        DIFF_INFO_COMPARATOR = new DiffInfoComparator(new Class[0]);
        // The 32 classes are listed in report order. Earlier entries get higher priority, from 32
        // for DTSPartModelDiffInfo down to 1 for TupleDiffInfo, and lists whose element class is
        // not listed come after all listed ones.
        DIFF_INFO_LIST_COMPARATOR = new DiffInfoListComparator(new Class[] {
            DTSPartModelDiffInfo.class, XMLSchemaDiffInfo.class, LinkbaseDiffInfo.class, PresentationLinkModelDiffInfoImpl.class, CalculationLinkModelDiffInfoImpl.class, 
            DefinitionLinkModelDiffInfoImpl.class, LabelLinkModelDiffInfoImpl.class, ReferenceLinkModelDiffInfoImpl.class, FootnoteLinkModelDiffInfoImpl.class, FootnoteRelationLinkModelDiffInfoImpl.class, 
            UserRelationLinkModelDiffInfoImpl.class, UserResourceLinkModelDiffInfoImpl.class, NamespaceDeclarationDiffInfo.class, UserAttrDiffInfo.class, RoleTypeDiffInfo.class, 
            ArcroleTypeDiffInfo.class, DocumentationDiffInfo.class, RoleRefDiffInfo.class, ArcroleRefDiffInfo.class, 
            XLinkDeclDiffInfo.class, ElementDeclDiffInfo.class, GroupDeclDiffInfo.class, AttrDeclDiffInfo.class, 
            AttrGroupDeclDiffInfo.class, SimpleTypeDiffInfo.class, SimpleContentDiffInfoImpl.class, ComplexContentDiffInfoImpl.class, 
            ContextDiffInfo.class, UnitDiffInfo.class, NumericItemDiffInfo.class, NonNumericItemDiffInfo.class, 
            TupleDiffInfo.class
        });
        // Registers the bundle that MessageCreator.createMessage reads in getLabel_sub.
        MessageCreator.addResourceBundle( DiffNameResourceKeys.RESOURCE_NAME );
        for (int i = 0; i < PRIMITIVE_CLASSES.length; i++)
            PRIMITIVE_CLASS_SET.add(PRIMITIVE_CLASSES[i]);

        for (int i = 0; i < GET_TO_IS_METHODS.length; i++)
            GET_TO_IS_METHOD_SET.add(GET_TO_IS_METHODS[i]);

    }

    /**
     * Orders DiffInfoList objects by the class of their first element against the priority list.
     */
    private static final class DiffInfoListComparator extends ComparatorBase
    {

        public int compare(Object left, Object right)
        {
            // Two measure lists are compared by the measure type of their first element before the
            // class rule: type 2 comes before type 3, and any other pair of types falls back to
            // the base ordering.
            if (isMeasureDiffInfo(left) && isMeasureDiffInfo(right))
            {
                short leftType = ((MeasureDiffInfo)((DiffInfoList)left).get(0)).getMeasureType();
                short rightType = ((MeasureDiffInfo)((DiffInfoList)right).get(0)).getMeasureType();
                if (leftType == 2 && rightType == 3)
                    return -1;
                if (leftType == 3 && rightType == 2)
                    return 1;
            }
            return super.compare(left, right);
        }

        /**
         * An empty list has no name and so gets the lowest priority.
         */
        protected String getName(Object object)
        {
            String name = null;
            DiffInfoList list = (DiffInfoList)object;
            if (list.size() > 0)
                name = getName(list.get(0).getClass());
            return name;
        }

        private boolean isMeasureDiffInfo(Object object)
        {
            DiffInfoList list = (DiffInfoList)object;
            if (list.size() > 0)
                return list.get(0) instanceof MeasureDiffInfo;
            else
                return false;
        }

        public DiffInfoListComparator(Class classes[])
        {
            super(getNames(classes));
        }
    }

    private static final class DiffInfoComparator extends ComparatorBase
    {

        public int compare(Object left, Object right)
        {
            // Two locators of types 1 and 2 are ordered type 1 first; equal or other types use the
            // class-name priority.
            if ((left instanceof LocatorDiffInfo) && (right instanceof LocatorDiffInfo))
            {
                short leftType = ((LocatorDiffInfo)left).getLocatorType();
                short rightType = ((LocatorDiffInfo)right).getLocatorType();
                if (leftType == 1 && rightType == 2)
                    return -1;
                if (leftType == 2 && rightType == 1)
                    return 1;
            }
            return super.compare(left, right);
        }

        protected String getName(Object object)
        {
            return getName(((DiffInfo)object).getClass());
        }

        public DiffInfoComparator(Class classes[])
        {
            super(getNames(classes));
        }
    }

    private static final class ModifiedInfoComparator extends ComparatorBase
    {

        protected String getName(Object object)
        {
            // Entries are named by raw label, so a null raw label compares as equal to any other
            // entry.
            return ((ModifiedInfo)object).getRawLabel();
        }

        public ModifiedInfoComparator(String names[])
        {
            super(names);
        }
    }

    /**
     * Shared priority ordering. Each name gets a priority from its position in the constructor
     * list, and compare puts higher priorities first. A tie between two unlisted, non-null names
     * is broken alphabetically. The same name on both sides, or a null name against an unlisted
     * one, compares as equal.
     */
    private static abstract class ComparatorBase
        implements Comparator
    {

        public int compare(Object left, Object right)
        {
            String leftName = getName(left);
            String rightName = getName(right);
            Integer leftPriority = getPriority(leftName);
            Integer rightPriority = getPriority(rightName);
            // ZERO is compared by identity. This works because getPriority returns this exact
            // object for any missing name, and stored priorities start at 1.
            if (leftPriority == ZERO && rightPriority == ZERO && leftName != null && rightName != null)
                return leftName.compareTo(rightName);
            else
                return rightPriority.compareTo(leftPriority);
        }

        private Integer getPriority(String name)
        {
            Integer priority = null;
            if (name != null)
                priority = (Integer)m_nameToPriMap.get(name);
            return priority != null ? priority : ZERO;
        }

        protected abstract String getName(Object object);

        public ComparatorBase(String names[])
        {
            m_nameToPriMap = new HashMap();
            int length = names.length;
            // With three names the first gets 3, the second 2 and the third 1; a repeated name
            // keeps the later, lower priority.
            for (int i = 0; i < length; i++)
                m_nameToPriMap.put(names[i], new Integer(length - i));

        }

        protected static String[] getNames(Class classes[])
        {
            String names[] = new String[classes.length];
            int length = classes.length;
            for (int i = 0; i < length; i++)
                names[i] = getName(classes[i]);

            return names;
        }

        /**
         * Class names are simplified with getClassName, so the package and an Impl suffix are
         * ignored when matching.
         */
        protected static String getName(Class type)
        {
            return getClassName(type.getName());
        }

        /**
         * Shared priority object for every unlisted or null name.
         */
        private static Integer ZERO = new Integer(0);
        /**
         * Name-to-priority map, filled once in the constructor and only read after that.
         */
        private Map m_nameToPriMap;

    }

}
