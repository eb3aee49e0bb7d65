/*
 * Turns XBRL taxonomy, instance and link objects compared by the diff engine into IdentifierInfo
 * trees and readable labels for diff reports. getIdentifierInfo dispatches on the object's runtime
 * type and recurses into the parts that make up an identity. When a type has no dedicated branch
 * it calls the getter registered in labelMethodTable through getValue and getTypedValue, which
 * prefer a formatted string from getPropertyString and otherwise use reflection. createInfo
 * attaches to each value a property label from getLabel(Class,String), which looks keys up through
 * MessageCreator, walks superclasses and caches results per default locale in a shared map guarded
 * by synchronization. The remaining helpers look up option categories, trim long values, find
 * concept labels with language fallbacks, format dates and periods, and classify DiffInfoList
 * contents.
 */
package com.belnonex.xml.xbrl.diff.util;

import com.belnonex.xml.xbrl.diff.common.ArcroleRef;
import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DTSPartModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.IdentifierInfo;
import com.belnonex.xml.xbrl.diff.common.LabelInfo;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.NamespaceDeclaration;
import com.belnonex.xml.xbrl.diff.common.RoleRef;
import com.belnonex.xml.xbrl.diff.common.UserAttr;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.IdentifierInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipEx;
import com.belnonex.xml.xbrl.diff.res.DiffNameResourceKeys;
import com.belnonex.xml.xbrl.diff.res.DiffNameResource_ja;
import com.belnonex.xml.xbrl.diff.res.MessageCreator;
import com.belnonex.xml.xbrl.diff.taxonomy.LinkbaseDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.text.CharacterRange;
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
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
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
 * Utility methods for building identifier information and labels used in diff reports.
 */
public abstract class DiffReporterUtils implements DiffConstants, DiffReporterConstants {

    /**
     * Read once when the class is initialized; with the property unset the limit is 80, and a
     * value that Integer.parseInt rejects makes class initialization fail with its
     * NumberFormatException. trim treats a negative limit as no limit at all.
     */
    public static final int MAX_ITEM_VALUE_LENGTH = System.getProperty( "com.belnonex.xml.xbrl.diff.maxItemValueLength" ) != null ? Integer.parseInt( System.getProperty( "com.belnonex.xml.xbrl.diff.maxItemValueLength" ) ) : 80;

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
     * The flag chooses between the consortium option set and the product option set. This engine
     * has no consortium-only comparison options, so both sets are PUBLIC_OPTIONS.
     */
    public static final String[] getPublicOptions(boolean consortium)
    {
        return DiffReporterConstants.PUBLIC_OPTIONS;
    }

    /**
     * Collects the category keys at the even positions of OPTION_CATEGORIES in table order and
     * appends the catch-all other key last, so the current table gives common, taxonomy, instance,
     * other. A new array is built on each call, so callers may keep or change it freely.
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

    public static final String getOptionCategory(String optionName)
    {
        // A null name yields null, unlike an unknown non-null name, which yields the other
        // category.
        if (optionName == null)
            return null;
        // Walks the categories in table order and returns the first one whose name list contains
        // an exact, case-sensitive match; for example UseSegment maps to the instance category and
        // ResolveLinks to the taxonomy category. A name found in no list falls through to the
        // other category.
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
     * A value longer than MAX_ITEM_VALUE_LENGTH is cut there and ends with "...".
     */
    public static String trim(String value)
    {
        // The limit counts Java chars: with the default 80, a 100-char value comes back as its
        // first 80 chars plus three dots, 83 in all, while an 80-char value or null is returned
        // unchanged.
        if (value != null && MAX_ITEM_VALUE_LENGTH >= 0 && value.length() > MAX_ITEM_VALUE_LENGTH)
            return new StringBuffer().append(value.substring(0, MAX_ITEM_VALUE_LENGTH)).append("...").toString();
        else
            return value;
    }

    /**
     * cache table for labels.
     */
    private static final Map labelCache = new HashMap();
    
    /**
     * XLink属性名一覧
     */
    private static final String[] linkAttributeNames = {
        "SystemId",
        "XLinkRole",
        "SrcLocatorRole",
        "Arcrole",
        "DestLocatorRole",
        "Language",
    };
    
    /**
     * IsolatedLinkInformation属性名一覧
     */
    private static final String[] isolatedAttributeNames = {
        "SystemId",
        "XLinkRole",
        "LocatorRole",
    };

    /**
     * Getter names that getTypedValue rewrites to their is-form before any lookup, so getNillable
     * is looked up as isNillable; the set is filled once by the static block below from
     * booleanGetterNameArray and only read afterwards.
     */
    private static final Set booleanGetterNames = new HashSet();
    
    private static final String[] booleanGetterNameArray = {
        "getAbstract",
        "getExtension",
        "getNil",
        "getNillable",
        "getMixedOfComplexContent",
        "getMixedOfComplexType",
        "getClosed",
        "getUsable",
    };

    static {
        for (int i = 0; i < booleanGetterNameArray.length; i++){
            booleanGetterNames.add(booleanGetterNameArray[i]);
        }
    }
    
    /**
     * Classes whose instances getIdentifierInfo treats as plain values shown through toString.
     * isWrapperValue tests exact class membership, so a subclass of BigDecimal or BigInteger is
     * not counted as a plain value.
     */
    private static final Set wrapperTypeSet = new HashSet();

    private static final Class[] wrapperTypes = {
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
    
    static {
        for (int i = 0; i < wrapperTypes.length; i++){
            wrapperTypeSet.add(wrapperTypes[i]);
        }
    }
    
    /**
     * 識別情報を得る。
     * @param parent 識別するオブジェクト
     * @param scope このプロパティーが属するスコープのオブジェクト
     * @param info XML図式とリンクベースの補助情報
     * @param config 差分の条件
     * @param modified trueなら一つ目のラベル情報を使う
     * @return 識別情報
     */
    public static final IdentifierInfo getIdentifierInfo(
        Object parent,
        Object scope,
        InnerInformation info,
        DiffOption config,
        boolean modified){
        // A null object has no identity and returns null without an error report, unlike the
        // unmatched case at the end. The branches are tested in the order written and the first
        // matching type wins, so a type that also implements a type handled further down must keep
        // its branch earlier.
        if (parent == null) {
            return null;
        } else if (isWrapperValue(parent)) {
            // Plain values such as strings and numbers become a leaf with no property label; the
            // toString text serves as both display and raw value.
            String label = parent.toString();
            return createInfo(null, null, label, label);
        } else if (parent instanceof AttrDecl) {
            AttrDecl decl = (AttrDecl)parent;
            // An attribute declared by reference is identified by the referenced QName, with the
            // prefix taken from the owning schema, and is tagged Ref; a locally named attribute
            // uses its own prefix, namespace and name and is tagged Name.
            if (decl.getRefLocalName() != null) {
                String namespaceURI = decl.getRefNamespaceURI();
                String prefix = (namespaceURI != null) 
                    ? decl.getOwnerXMLSchema().getNamespacePrefix(namespaceURI) : null;
                String value =  StringUtils.getNonEmptyString(
                    XWandUtils.getQName(prefix, namespaceURI, decl.getRefLocalName()));
                return createInfo(parent.getClass(), "Ref", value, value);
            } else {
                String value =  StringUtils.getNonEmptyString(
                    XWandUtils.getQName(decl.getPrefix(), decl.getNamespace(), decl.getName()));
                return createInfo(parent.getClass(), "Name", value, value);
            }
        } else if (parent instanceof AttrGroupDecl) {
            AttrGroupDecl decl = (AttrGroupDecl)parent;
            String value =  StringUtils.getNonEmptyString(
                XWandUtils.getQName(decl.getPrefix(), decl.getNamespace(), decl.getName()));
            return createInfo(parent.getClass(), "Name", value, value);
        } else if (parent instanceof DerivedType) {
            DerivedType decl = (DerivedType)parent;
            String name = StringUtils.getNonEmptyString(
                XWandUtils.getQName(decl.getPrefix(), decl.getNamespace(), decl.getName()));
            // An anonymous type shows the text (anonymous) as its display value but keeps a null
            // raw value.
            String label = (name != null) ? name : "(anonymous)";
         return createInfo(parent.getClass(), "Name", label, name);
        } else if (parent instanceof ElementDecl) {
            ElementDecl decl = (ElementDecl)parent;
            String value = StringUtils.getNonEmptyString(
                XWandUtils.getQName(decl.getPrefix(), decl.getNamespace(), decl.getName()));
            String newValue = value;      // modified label
            // The modified flag picks which side's label settings apply: true takes the first
            // label info and false the second; when that side has none, the standard label in the
            // default role is looked up instead.
            LabelInfo labelInfo = (modified) ? config.getFirstLabelInfo() : config.getSecondLabelInfo();
            String label = (labelInfo != null) 
                ? getLabel(
                    decl,
                    labelInfo.getXLinkRole(),
                    labelInfo.getArcrole(),
                    labelInfo.getResourceRole(),
                    labelInfo.getLanguageCode(),
                    labelInfo.getCountryCode(),
                    labelInfo.getVariantCode())
                : getLabel(decl);
            // With a label found, the display value becomes the label followed by the QName in
            // parentheses, so label Cash and QName p:Cash give Cash (p:Cash), while the raw value
            // stays p:Cash.
            if (value != null && label != null) {
                newValue = label + " " + "(" + value + ")";
            }
            return createInfo(parent.getClass(), "Name", newValue, value);
        } else if (parent instanceof Facet) {
            Facet facet = (Facet)parent;
            // FACET_NAMES is indexed by the facet type code; a facet named N with value 5 shows as
            // N (value="5"), and a facet without a value shows its name alone.
            String label = FACET_NAMES[facet.getFacetType()];
            if (label != null && facet.getValue() != null) {
                StringBuffer sb = new StringBuffer();
                sb.append(label);
                sb.append(" ");
                sb.append("(");
                sb.append("value=\"");
                sb.append(facet.getValue());
                sb.append("\"");
                sb.append(")");
                label = sb.toString();
            }
            return createInfo(parent.getClass(), "Name", label, label);
        } else if (parent instanceof GroupDecl) {
            GroupDecl decl = (GroupDecl)parent;
            String value =  StringUtils.getNonEmptyString(
                XWandUtils.getQName(decl.getPrefix(), decl.getNamespace(), decl.getName()));
            return createInfo(parent.getClass(), "Name", value, value);
        } else if (parent instanceof ModelGroup) {
            ModelGroup group = (ModelGroup)parent;
            // MODEL_GROUP_NAMES is indexed by the group's particle type code; the resulting name
            // is both display and raw value.
            String label = MODEL_GROUP_NAMES[group.getParticleType()];
            return createInfo(parent.getClass(), "Name", label, label);
        } else if (parent instanceof Duration) {
            Duration duration = (Duration)parent;
            String startDate = duration.getStartDate();
            String endDate = duration.getEndDate();
            // Start and end are joined with two dashes, so a duration from S to E has the value S
            // -- E, and each date also becomes its own child; the label is then rebuilt from the
            // two children's property labels in the same start -- end form.
            String value = StringUtils.getNonNullString(startDate) + " -- " 
                + StringUtils.getNonNullString(endDate);
            IdentifierInfoImpl idInfo = createInfo(null, null, value, value);
            Class clazz = parent.getClass();
            idInfo.addChild(createInfo(clazz, "StartDate", startDate, startDate));
            idInfo.addChild(createInfo(clazz, "EndDate", endDate, endDate));
            idInfo.setLabel(getParentToChildLabel(idInfo));
            idInfo.setRawLabel(getParentToChildRawLabel(idInfo));
            return idInfo;
        } else if (parent instanceof Instant) {
            String date = ((Instant)parent).getDate();
            return createInfo(parent.getClass(), "Date", date, date);
        } else if (parent instanceof UserElement) {
            UserElement elem = (UserElement)parent;
            ElementDecl decl = elem.getElementDecl();
            // Only items carry a context and only numeric items a unit; for other user elements
            // both stay null, which the recursive calls below turn into null identities.
            boolean isItem = elem instanceof Item;
            boolean isNumericItem = elem instanceof NumericItem;
            Context context = (isItem) ? ((Item)elem).getContext() : null;
            Unit unit = (isNumericItem) ? ((NumericItem)elem).getUnit() : null;
            // Element, context and unit are identified recursively with the same scope, options
            // and side flag, so their labels follow the same label settings as the item itself.
            IdentifierInfo declInfo = getIdentifierInfo(decl, scope, info,        
                    config, modified);
            IdentifierInfo contextInfo = getIdentifierInfo(context, scope, info, 
                    config, modified);
            IdentifierInfo unitInfo = getIdentifierInfo(unit, scope, info, 
                    config, modified);
            String declValue = (declInfo != null) ? declInfo.getValue() : null;
            String declRawValue = (declInfo != null) ? declInfo.getRawValue() : null;
            String contextValue = (contextInfo != null) ? contextInfo.getValue() : null;
            String contextRawValue = (contextInfo != null) ? contextInfo.getRawValue() : null;
            String unitValue = (unitInfo != null) ? unitInfo.getValue() : null;
            String unitRawValue = (unitInfo != null) ? unitInfo.getRawValue() : null;
            String newRawName = declRawValue;
            String newName = declValue;
            // Raw and display names are built separately from the raw and display parts: a numeric
            // item with raw name p:Sales, context C1 and unit U1 gives p:Sales [C1, U1], a plain
            // item gives p:Sales [C1], and any other user element keeps the bare element name.
            if (newRawName != null && isNumericItem) {
                newRawName = getLabel(newRawName, 
                    new String[] {
                        StringUtils.getNonNullString(contextRawValue),
                        StringUtils.getNonNullString(unitRawValue),
                });
            } else if (newRawName != null && isItem) {
                newRawName = getLabel(newRawName, 
                    new String[] {
                        StringUtils.getNonNullString(contextRawValue),
                });
            }
            if (newName != null && isNumericItem) {
                newName = getLabel(newName,
                    new String[] {
                        StringUtils.getNonNullString(contextValue),
                        StringUtils.getNonNullString(unitValue),
                });
            } else if (newName != null && isItem) {
                newName = getLabel(newName, 
                    new String[] {
                        StringUtils.getNonNullString(contextValue),
                });
            }
            // Each part becomes a child tagged Name, Context or Unit, and addAllChildren hangs the
            // children of that part's own identifier beneath it, so the sub-properties of a
            // context or unit stay reachable under the item.
            IdentifierInfoImpl info2 = createInfo(null, null, newName, newRawName);
            Class clazz = parent.getClass();
            IdentifierInfoImpl declChild = createInfo(clazz, "Name", declValue, declRawValue);
            info2.addChild(addAllChildren(declChild, declInfo));
            if (isItem) {
                IdentifierInfoImpl contextChild = createInfo(clazz, "Context", contextValue, contextRawValue);
                info2.addChild(addAllChildren(contextChild, contextInfo));
            }
            if (isNumericItem) {
                IdentifierInfoImpl unitChild = createInfo(clazz, "Unit", unitValue, unitRawValue);
                info2.addChild(addAllChildren(unitChild, unitInfo));
            }
            // The label is rebuilt from the children's property labels: the first child's label as
            // head, the others after it in brackets.
            info2.setLabel(getNameLabel(info2));
            info2.setRawLabel(getNameRawLabel(info2));
            return info2;
        } else if (parent instanceof Forever) {
            // A forever period has no date, so the fixed word forever stands as its value under
            // the Date property.
            String label = "forever";
            return createInfo(parent.getClass(), "Date", label, label);
        } else if (parent instanceof ResourceAnchor) {
            ResourceAnchor anchor = (ResourceAnchor)parent;
            String value = StringUtils.getNonEmptyString(
                XWandUtils.getQName(
                    XWandUtils.getPrefix(anchor),
                    XWandUtils.getNamespace(anchor),
                    XWandUtils.getName(anchor)));
            String newValue = value;
            // The anchor is named by its QName; an id attribute takes precedence over the
            // definition locator's label as the distinguishing detail, so QName p:a with id x
            // reads p:a (id="x"), and a label is used only when there is no id.
            String id = XWandUtils.getId(anchor);
            String label =
                (anchor.getDefinitionLocator() != null)
                    ? anchor.getDefinitionLocator().getLabel()
                    : null;
            if (newValue != null && id != null) {
                newValue = newValue + " " + "(" + "id=\"" + id + "\"" + ")";
            } else if (newValue != null && label != null) {
                newValue = newValue + " " + "(" + "label=\"" + label + "\"" + ")";
            }
            IdentifierInfoImpl info2 = createInfo(null, null, newValue, value);
            Class clazz = parent.getClass();
            info2.addChild(createInfo(clazz, "Name", value, value));
            // The children mirror the choice made for the display value, keeping Name first so
            // that getNameLabel uses it as the head of the label.
            if (newValue != null && id != null) {
                info2.addChild(createInfo(clazz, "Id", id, id));
            } else if (newValue != null && label != null) {
                info2.addChild(createInfo(clazz, "Label", label, label));
            }
            info2.setLabel(getNameLabel(info2));
            info2.setRawLabel(getNameRawLabel(info2));
            return info2;
        } else if (parent instanceof UserNode) {
            UserNode unode = (UserNode)parent;
            String value = StringUtils.getNonEmptyString(
                XWandUtils.getQName(
                    XWandUtils.getPrefix(unode),
                    XWandUtils.getNamespace(unode),
                    XWandUtils.getName(unode)));
            String newValue = value;
            // Attributes come from the underlying DOM node with namespace declarations left out;
            // the owning document's system id is prepared for the document-node case.
            String attrstr = attributesToString(unode.getNode());
            String systemId = StringUtils.getURIForDisplay(
                unode.getOwnerDocument().getSystemId()); 
            Node dom = unode.getNode();
            // An element with at least one rendered attribute shows them after its QName, and a
            // document node is shown by its system id in xlink:href form instead of any name.
            // Other node kinds, or a missing DOM node, keep the bare QName and get no children, so
            // their label stays null.
            if (dom != null) {
                if (dom.getNodeType() == Node.ELEMENT_NODE && !StringUtils.isNullOrEmpty(attrstr)) {
                    newValue = newValue + " " + "(" + attrstr + ")";
                } else if (dom.getNodeType() == Node.DOCUMENT_NODE) { 
                    newValue = "xlink:href=\"" + systemId + "\"";
                }
            }
            IdentifierInfoImpl info2 = createInfo(null, null, newValue, value);
            Class clazz = parent.getClass();
            if (dom != null) {
                if (dom.getNodeType() == Node.ELEMENT_NODE && !StringUtils.isNullOrEmpty(attrstr)) {
                    info2.addChild(createInfo(clazz, "Name", value, value));
                    info2.addChild(createInfo(clazz, "Attributes", attrstr, attrstr));
                } else if (dom.getNodeType() == Node.DOCUMENT_NODE) { 
                    info2.addChild(createInfo(clazz, "SystemId", systemId, systemId));
                }
            }
            info2.setLabel(getNameLabel(info2));
            info2.setRawLabel(getNameRawLabel(info2));
            return info2;
        } else if (parent instanceof Anchor) {
            Anchor anchor = (Anchor)parent;
            String value = StringUtils.getNonEmptyString(
                XWandUtils.getQName(
                    XWandUtils.getPrefix(anchor),
                    XWandUtils.getNamespace(anchor),
                    XWandUtils.getName(anchor)));
            return createInfo(parent.getClass(), "Name", value, value);
        } else if (parent instanceof NamespaceDeclaration) {
            NamespaceDeclaration decl = (NamespaceDeclaration)parent;
            String prefix = decl.getPrefix();
            String namespaceURI = decl.getNamespaceURI();
            // An empty prefix marks the default namespace, giving xmlns="uri", and any other
            // prefix p gives xmlns:p="uri". The prefix is read through length(), so a declaration
            // must supply a non-null prefix.
            String value =
                (prefix.length() > 0)
                    ? "xmlns:" + prefix + "=\"" + namespaceURI + "\""
                    : "xmlns=\"" + namespaceURI + "\"";
            return createInfo(parent.getClass(), "NamespaceDeclaration", value, value);
        } else if (parent instanceof DTSPartModel) {
            DTSPartModel model = (DTSPartModel)parent;
            // Both documents of the part model are identified recursively; raw and display values
            // each join parent and child with two dashes, and the label comes from the
            // ParentSystemId and ChildSystemId children.
            IdentifierInfo parentInfo = getIdentifierInfo(model.getParentDocument(), scope, info,  
                    config, modified);
            IdentifierInfo childInfo = getIdentifierInfo(model.getChildDocument(), scope, info, 
                    config, modified);
            String parentValue = (parentInfo != null) ? parentInfo.getValue() : null;
            String parentRawValue = (parentInfo != null) ? parentInfo.getRawValue() : null;
            String childValue = (childInfo != null) ? childInfo.getValue() : null;
            String childRawValue = (childInfo != null) ? childInfo.getRawValue() : null;
            String value = StringUtils.getNonNullString(parentRawValue) + " -- "
                + StringUtils.getNonNullString(childRawValue);
            String newValue = StringUtils.getNonNullString(parentValue) + " -- "
                + StringUtils.getNonNullString(childValue);
            IdentifierInfoImpl info2 = createInfo(null, null, newValue, value);
            Class clazz = parent.getClass();
            info2.addChild(
                addAllChildren(
                    createInfo(clazz, "ParentSystemId", parentValue, parentRawValue),
                    parentInfo));
            info2.addChild(
                addAllChildren(
                    createInfo(clazz, "ChildSystemId", childValue, childRawValue),
                    childInfo));
            info2.setLabel(getParentToChildLabel(info2));
            info2.setRawLabel(getParentToChildRawLabel(info2));
            return info2;
        } else if (parent instanceof RelationLinkModel || parent instanceof ResourceLinkModel) {
            // Relation models pair their parent and child relation links, resource models pair
            // their anchor and resource; either way the six values of linkModelAttributes are
            // attached in the order of linkAttributeNames.
            boolean relation = parent instanceof RelationLinkModel;
            LinkModel model = (LinkModel)parent;
            Object link1 =
                relation
                    ? ((RelationLinkModel)model).getParentRelationLink()
                    : ((ResourceLinkModel)model).getAnchor();
            Object link2 =
                relation
                    ? ((RelationLinkModel)model).getChildRelationLink()
                    : ((ResourceLinkModel)model).getResource();
            String link1Name = relation ? "ParentLinkName" : "Anchor";
            String link2Name = relation ? "ChildLinkName" : "Resource";
            IdentifierInfo parentInfo =
                getIdentifierInfo(link1, scope, info,  config, modified);
            IdentifierInfo childInfo =
                getIdentifierInfo(link2, scope, info,  config, modified);
            return buildPairInfo(
                parent,
                link1Name,
                link2Name,
                parentInfo,
                childInfo,
                linkModelAttributes(model));        
        } else if (parent instanceof IsolatedLinkInformation) {
            IsolatedLinkInformation iinfo = (IsolatedLinkInformation)parent;
            // An isolated link has only an anchor, so it gets the single-sided form with the three
            // values of isolatedAttributeNames.
            IdentifierInfo anchorInfo =
                getIdentifierInfo(iinfo.getAnchor(), scope, info,  config, modified);
            return buildSingleInfo(
                parent, "Anchor",
                anchorInfo, isolatedLinkAttributes(iinfo));        
        } else if (parent instanceof XLinkDecl) {
            XLinkDecl decl = (XLinkDecl)parent;
            // The raw value is the role URI; when the role is present and a role Definition is
            // found for it, the display value becomes the definition text followed by the role in
            // parentheses.
            String value = StringUtils.getNonEmptyString(decl.getRole());
            String newValue = value;      // modified label
            Definition definition = XWandUtils.getDefinition(decl);
            if (newValue != null && definition != null) {
                newValue = definition.getValue() + " " + "(" 
                    + newValue + ")";
            }
            return createInfo(parent.getClass(), "Role", newValue, value);
        } else if (parent instanceof DimensionRelationshipEx) {
            DimensionRelationshipEx rel = (DimensionRelationshipEx)parent;
            // A dimensional relationship supplies its own property names for its two ends, and
            // only its link role and arcrole fill attribute slots.
            Object parent2 = rel.getParent();
            Object child = rel.getChild();
            String label1 = rel.getParentName();
            String label2 = rel.getChildName();
            IdentifierInfo parentInfo =
                getIdentifierInfo(parent2, scope, info,  config, modified);
            IdentifierInfo childInfo =
                getIdentifierInfo(child, scope, info,  config, modified);
            return buildPairInfo(
                parent,
                label1,
                label2,
                parentInfo,
                childInfo,
                dimensionAttributes(rel));        
        } else if (parent instanceof UserAttrList) {
            UserAttrList userAttrList = (UserAttrList)parent;
            // Attributes are rendered as localName='value' pairs joined by commas in list order,
            // for example a='1', b='2'; the same text is display and raw value and carries no
            // property label.
            String[] nva = new String[userAttrList.getLength()];
            for (int i = 0, len = userAttrList.getLength(); i < len; i++){
                nva[i] = userAttrList.getLocalName(i) 
                    + "='" + userAttrList.getValue(i) + "'";
            }
            String value = StringUtils.getNonEmptyString(StringUtils.join(nva, ", "));
            return createInfo(null, null, value, value);
        } else {
            // Any other type is identified through the getter registered for it in
            // labelMethodTable. A type with no registration ends at the error report below; an
            // empty registered name instead returns null at once without a report.
            String methodName = getLabelMethodName(parent);
            if (methodName != null) {
                if (methodName.length() <= 0) {
                    return null;
                }
                String rawLabel = getRawMethodLabel(methodName);
                IdentifierInfo result = null;
                try {
                    // The getter's result is identified recursively, so a getter returning another
                    // model object yields that object's identity; the wrapping info takes the
                    // property label derived from the getter name, for example getRoleURI gives
                    // RoleURI.
                    Object id = getValue(parent, methodName, scope, info, config, modified);
                    result = getIdentifierInfo(id, scope, info,  config, modified);
                    if (result == null) {
                        return null;
                    }
                    String value = result.getRawValue();
                    String newValue = result.getValue();
                    // System id values are unescaped in the display value only; the raw value
                    // keeps what the recursion produced.
                    if ("SystemId".equals(rawLabel)){
                        newValue = StringUtils.getUnescapedSystemId(newValue);
                    }
                    IdentifierInfoImpl info2 = addAllChildren(
                        createInfo(parent.getClass(), rawLabel, newValue, value), result);
                    // A resource found in either side's link models is qualified by its
                    // destination locator role and language, the first side being tried before the
                    // second, so resources sharing a value but differing in role or language get
                    // different raw values.
                    if (info != null && parent instanceof Resource) {
                        Resource res = (Resource)parent;
                        LinkModel model = info.getFirstLinkModel(res);
                        if (model == null)
                            model = info.getSecondLinkModel(res);
                        if (model != null) {
                            LinkInformation linkInfo = model.getLinkInformation();
                            String role = linkInfo.getDestLocator().getRole();
                            Class clazz = model.getClass();
                            String language = res.getLanguage();
                            IdentifierInfo[] infoArray = new IdentifierInfo[]{
                                createInfo(clazz, "DestLocatorRole", role, role),
                                createInfo(clazz, "Language", language, language),
                            };
                            // Each extra property is rendered as label="value" twice, once with
                            // localized labels for display and once with raw labels, giving raw
                            // text such as v [DestLocatorRole="r", Language="en"]. The original
                            // info becomes the first child, so getNameLabel keeps it as the head
                            // of the label.
                            String[] values = new String[infoArray.length];
                            String[] rawValues = new String[infoArray.length];
                            for (int i = 0; i < infoArray.length; i++) {
                                StringBuffer buf1 = new StringBuffer();
                                StringBuffer buf2 = new StringBuffer();
                                buf1.append(StringUtils.getNonNullString(infoArray[i].getLabel()));
                                buf1.append("=");
                                buf1.append("\"");
                                buf1.append(StringUtils.getNonNullString(infoArray[i].getValue()));
                                buf1.append("\"");
                                values[i] = buf1.toString();
                                buf2.append(StringUtils.getNonNullString(infoArray[i].getRawLabel()));
                                buf2.append("=");
                                buf2.append("\"");
                                buf2.append(StringUtils.getNonNullString(infoArray[i].getRawValue()));
                                buf2.append("\"");
                                rawValues[i] = buf2.toString();
                            }
                            String newRawLabel = getLabel(info2.getRawValue(), rawValues);
                            String newNewLabel = getLabel(info2.getValue(), values);
                            IdentifierInfoImpl info3 = createInfo(null, null, newNewLabel, newRawLabel);
                            info3.addChild(info2);
                            for (int i = 0; i < infoArray.length; i++)
                                info3.addChild(infoArray[i]);
                            info3.setLabel(getNameLabel(info3));
                            info3.setRawLabel(getNameRawLabel(info3));
                            info2 = info3;
                        }
                    }
                    return info2;
                } catch (Exception e) {
                    DiffUtils.reportError(e);
                }
            }
        }
        /*
         * 識別情報が得られないので‥
         */
        DiffUtils.reportError("no id for " + parent + " in DiffReporterUtils.getIdentifierInfo()");
        return null;
    }

    /**
     * Builds a two-ended identity such as an arc: raw and display values are parent -- child
     * followed by a colon and the bracketed attributes, and the children are the two ends followed
     * by one child per attribute. attrValues is read by position against linkAttributeNames, so it
     * must not be longer than that array and its order must match it.
     */
    private static IdentifierInfo buildPairInfo(Object parentObj, 
        String parentName, String childName, 
        IdentifierInfo parentInfo, IdentifierInfo childInfo, 
        String[] attrValues) {

        String parentValue = (parentInfo != null) ? parentInfo.getValue() : null;
        String parentRawValue = (parentInfo != null) ? parentInfo.getRawValue() : null;
        String childValue = (childInfo != null) ? childInfo.getValue() : null;
        String childRawValue = (childInfo != null) ? childInfo.getRawValue() : null;
        
        IdentifierInfo[] attrInfos = new IdentifierInfo[ attrValues.length ];
        // Four parallel lists collect the display name="value" entries, the raw entries, and the
        // bare display and raw names; the entries feed the values and the bare names feed the
        // labels.
        List vList1 = new ArrayList();
        List vList2 = new ArrayList();
        List vList3 = new ArrayList();
        List vList4 = new ArrayList();
        Class clazz = parentObj.getClass();
        for (int i = 0; i < attrValues.length; i++){
            // createInfo returns a new object even for a null value, so every position, including
            // the unused slots from dimensionAttributes, produces an attribute child and a
            // name="value" entry.
            attrInfos[i] = createInfo(clazz, linkAttributeNames[i], attrValues[i], attrValues[i]);
            if (attrInfos[i] != null){
                String name = attrInfos[i].getLabel();
                String rawName = attrInfos[i].getRawLabel();
                String value = attrInfos[i].getValue();
                String rawValue = attrInfos[i].getRawValue();

                StringBuffer buf1 = new StringBuffer();
                StringBuffer buf2 = new StringBuffer();
                buf1.append(StringUtils.getNonNullString(name));
                buf1.append("=");
                buf1.append("\"");
                buf1.append(StringUtils.getNonNullString(value));
                buf1.append("\"");
                vList1.add(buf1.toString());
                buf2.append(StringUtils.getNonNullString(rawName));
                buf2.append("=");
                buf2.append("\"");
                buf2.append(StringUtils.getNonNullString(rawValue));
                buf2.append("\"");
                vList2.add(buf2.toString());

                vList3.add(StringUtils.getNonNullString(name));
                vList4.add(StringUtils.getNonNullString(rawName));
            }
        }
        
        String[] nameArray = StringUtils.toArray(vList1);
        String[] rawArray = StringUtils.toArray(vList2);
        String[] labelArray = StringUtils.toArray(vList3);
        String[] rawLabelArray = StringUtils.toArray(vList4);
        
        String rawName = StringUtils.getNonNullString(parentRawValue) + " -- "
            + StringUtils.getNonNullString(childRawValue);
        String name = StringUtils.getNonNullString(parentValue) + " -- "
            + StringUtils.getNonNullString(childValue);
        // With the flag set getLabel separates with a colon, so parent p and child c with a single
        // role attribute read p -- c : [XLinkRole="r"].
        String arcRawName = getLabel(rawName, rawArray, true);
        String arcName = getLabel(name, nameArray, true);
        
        IdentifierInfoImpl info2 = createInfo(null, null, arcName, arcRawName);
        
        info2.addChild(
            addAllChildren(
                createInfo(clazz, parentName, parentValue, parentRawValue),
                parentInfo));
        info2.addChild(
            addAllChildren(
                createInfo(clazz, childName, childValue, childRawValue),
                childInfo));

        for (int i = 0; i < attrInfos.length; i++)
            if (attrInfos[i] != null){
                info2.addChild(attrInfos[i]);
            }
        // The label lists attribute names without values, so it describes which properties make up
        // the identity rather than repeating the values.
        info2.setLabel(getParentToChildLabel(info2, labelArray, true));
        info2.setRawLabel(getParentToChildRawLabel(info2, rawLabelArray, true));
        
        return info2;
    }

    /**
     * Single-ended counterpart of buildPairInfo for isolated links: the value is the anchor's
     * value alone followed by the bracketed attributes, and attrValues is matched by position
     * against isolatedAttributeNames, so it must not be longer than that array.
     */
    private static IdentifierInfo buildSingleInfo(
        Object parentObj, 
        String parentName,
        IdentifierInfo parentInfo, 
        String[] attrValues) {

        String parentValue = (parentInfo != null) ? parentInfo.getValue() : null;
        String parentRawValue = (parentInfo != null) ? parentInfo.getRawValue() : null;
        
        IdentifierInfo[] attrInfos = new IdentifierInfo[ attrValues.length ];
        List vList1 = new ArrayList();
        List vList2 = new ArrayList();
        List vList3 = new ArrayList();
        List vList4 = new ArrayList();
        Class clazz = parentObj.getClass();
        for (int i = 0; i < attrValues.length; i++){
            attrInfos[i] = createInfo(clazz, isolatedAttributeNames[i], attrValues[i], attrValues[i]);
            if (attrInfos[i] != null){
                String name = attrInfos[i].getLabel();
                String rawName = attrInfos[i].getRawLabel();
                String value = attrInfos[i].getValue();
                String rawValue = attrInfos[i].getRawValue();

                StringBuffer buf1 = new StringBuffer();
                StringBuffer buf2 = new StringBuffer();
                buf1.append(StringUtils.getNonNullString(name));
                buf1.append("=");
                buf1.append("\"");
                buf1.append(StringUtils.getNonNullString(value));
                buf1.append("\"");
                vList1.add(buf1.toString());
                buf2.append(StringUtils.getNonNullString(rawName));
                buf2.append("=");
                buf2.append("\"");
                buf2.append(StringUtils.getNonNullString(rawValue));
                buf2.append("\"");
                vList2.add(buf2.toString());

                vList3.add(StringUtils.getNonNullString(name));
                vList4.add(StringUtils.getNonNullString(rawName));
            }
        }
        
        String[] valueArray = StringUtils.toArray(vList1);
        String[] rawValueArray = StringUtils.toArray(vList2);
        String[] labelArray = StringUtils.toArray(vList3);
        String[] rawLabelArray = StringUtils.toArray(vList4);
        
        String rawName = StringUtils.getNonNullString(parentRawValue);
        String name = StringUtils.getNonNullString(parentValue);
        String arcRawName = getLabel(rawName, rawValueArray, true);
        String arcName = getLabel(name, valueArray, true);
        
        IdentifierInfoImpl info2 = createInfo(null, null, arcName, arcRawName);
        
        info2.addChild(
            addAllChildren(
                createInfo(clazz, parentName, parentValue, parentRawValue),
                parentInfo));

        for (int i = 0; i < attrInfos.length; i++)
            if (attrInfos[i] != null){
                info2.addChild(attrInfos[i]);
            }
        info2.setLabel(getIsolatedAnchorLabel(info2, labelArray, true));
        info2.setRawLabel(getIsolatedAnchorRawLabel(info2, rawLabelArray, true));
        
        return info2;
    }

    /**
     * Derives both property labels from class and property name: for a class FooDiffInfoImpl and
     * property Name the key is Foo.Name, the raw label keeps what follows the first dot (Name),
     * and the display label is the localized text or, lacking one, that raw label. With class and
     * label both null the info has no labels, which callers fill in later through setLabel and
     * setRawLabel.
     */
    private static IdentifierInfoImpl createInfo(Class clazz, String label, String value, String rawValue) {
        String labelKey = labelKey(clazz, label);
        String nameLabel = getLabel(clazz, label);
        if (labelKey != null) {
            int index = labelKey.indexOf('.');
            if (index >= 0) {
                labelKey = labelKey.substring(index + 1);
            }
        }
        if (nameLabel == null){
            nameLabel = labelKey;
        }
        return new IdentifierInfoImpl(nameLabel, labelKey, value, rawValue);
    }

    /**
     * Hangs every child of info2 under info in child order, flattening one level of the
     * recursion's result; if either argument is null, info is returned unchanged.
     */
    private static IdentifierInfoImpl addAllChildren(
            IdentifierInfoImpl info,
            IdentifierInfo info2){
        if (info == null || info2 == null){
            return info;
        }
        int count = info2.getChildCount();
        for (int i = 0; i < count; i++){
            info.addChild(info2.getChild(i));
        }
        return info;
    }    
    
    /**
     * Renders a node's attributes as QName="value" pairs joined by commas in NamedNodeMap order,
     * skipping attributes in the namespace-declaration namespace; a null node, or a non-element
     * node whose attribute map is null, gives null.
     */
    private static String attributesToString(Node node){
        NamedNodeMap nnm = (node != null) ? (node).getAttributes() : null;
        if (nnm == null){
            return null;
        }
        List vList = new ArrayList();

        for (int i = 0; i < nnm.getLength(); i++){
            Attr attr = (Attr)nnm.item(i);
        
            String uri = attr.getNamespaceURI();
            if ("http://www.w3.org/2000/xmlns/".equals(uri)){
                continue;
            }

            String prefix = attr.getPrefix();
            String lname = attr.getLocalName();
            if (lname == null){   //  For DOM Level 1
                lname = attr.getName();
            }
            String value = attr.getValue();
        
            String name = XWandUtils.getQName(prefix, uri, lname);

            StringBuffer buf = new StringBuffer();
            buf.append(name);
            buf.append("=");
            buf.append("\"");
            buf.append(value);
            buf.append("\"");
            vList.add(buf.toString());
        }

        String[] values = new String[vList.size()];
        vList.toArray(values);
        return StringUtils.join(values, ", ");
    }
    
    /**
     * Unwraps getTypedValue, so a null result stands for no object, no method name, an empty
     * formatted string or a getter that itself returned null.
     */
    public static final Object getValue(
        Object obj,
        String methodName,
        Object scope,
        InnerInformation info,        
        DiffOption config,
        boolean modified)
        throws
            SecurityException,
            NoSuchMethodException,
            IllegalArgumentException,
            IllegalAccessException,
            InvocationTargetException{
        TypedValue typeValue = getTypedValue(obj, methodName, scope, info, config, modified);
        return (typeValue != null) ? typeValue.getValue() : null;
    }
    
    public static final TypedValue getTypedValue(
        Object obj,
        String methodName,
        Object scope,
        InnerInformation info,        
        DiffOption config,
        boolean modified)
        throws
            SecurityException,
            NoSuchMethodException,
            IllegalArgumentException,
            IllegalAccessException,
            InvocationTargetException{
        if (obj == null || methodName == null){
            return null;
        }
        // The is-form rewrite happens before anything else, so both the formatted lookup and
        // reflection see isAbstract rather than getAbstract.
        if (booleanGetterNames.contains(methodName)){
            methodName = "is" + methodName.substring(3);
        }
        // A non-null string from getPropertyString overrides reflection; an empty one means the
        // property has no value and gives null, while null means no formatting applies.
        String value = getPropertyString(obj, methodName, scope, info, config, modified);
        // A fixed-facet query with no formatted value is answered by XWandUtils.isFixed and typed
        // as primitive boolean.
        if (value == null && 
            obj instanceof Facet && methodName.equals("getFixed")) {
            Facet facet = (Facet)obj;
            boolean fixed = XWandUtils.isFixed(facet);
            return new TypedValue(fixed ? Boolean.TRUE : Boolean.FALSE, Boolean.TYPE);
        }
        if (value == null){
            // Reflection needs a public no-argument method of that name on the runtime class,
            // otherwise NoSuchMethodException reaches the caller; the declared return type travels
            // with the value.
            Method method = obj.getClass().getMethod(methodName, new Class[0]);
            Object rv = method.invoke(obj, new Object[0]);
            return new TypedValue(rv, method.getReturnType());
        } else {
            return (value.length() > 0) ? new TypedValue(value) : null;
        }
    }
    
    /**
     * Supplies formatted strings for properties whose getter result does not suit a report: QNames
     * built from namespace URI and local name, code numbers mapped to names, and element content
     * as text. Each branch returns only for the method names it handles, and any other combination
     * drops through to getHypercubeRole. Branches that call info.getPrefix need a non-null
     * InnerInformation.
     */
    private static final String getPropertyString(
        Object parent, 
        String methodName,
        Object scope,
        InnerInformation info,        
        DiffOption config,
        boolean modified){
        if (parent instanceof AttrDecl){
            AttrDecl decl = (AttrDecl)parent;
            XMLSchema schema = decl.getOwnerXMLSchema();
            // Type and ref QNames take their prefix from the schema that declares the attribute.
            if (methodName.equals("getType")){
                return StringUtils.getNonNullString(
                    XWandUtils.getQName(schema, 
                        decl.getTypeNamespaceURI(), decl.getTypeLocalName()));
            } else if (methodName.equals("getRef")){
                return StringUtils.getNonNullString(
                    XWandUtils.getQName(schema, 
                        decl.getRefNamespaceURI(), decl.getRefLocalName()));
            }
        } else if (parent instanceof DerivedType){
            DerivedType decl = (DerivedType)parent;
            XMLSchema schema = decl.getOwnerXMLSchema();
            // getBase resolves the base type QName; content types also map their content type code
            // through CONTENT_TYPE_NAMES, reached only when the method is not getBase.
            if (methodName.equals("getBase")) {
                return StringUtils.getNonNullString(
                    XWandUtils.getQName(schema,
                        decl.getBaseNamespaceURI(), decl.getBaseLocalName()));
            } else if (parent instanceof ContentType){
                ContentType contentType = (ContentType)parent;
                if (methodName.equals("getContentType")){
                    return StringUtils.getNonNullString(CONTENT_TYPE_NAMES[contentType.getContentType()]);
                }
            }
        } else if (parent instanceof Label){
            Label label = (Label)parent;
            if (methodName.equals("getValue")) {
                return StringUtils.getNonNullString(label.getLabelElementsAsString()); 
            }
        } else if (parent instanceof Part) {
            Part part2 = (Part)parent;
            // The prefix comes from InnerInformation for the scope object, so the same namespace
            // is shown with the scope's prefix.
            if (methodName.equals("getName")) {
                return StringUtils.getNonNullString(
                    XWandUtils.getQName(
                        info.getPrefix(scope, part2.getNamespaceURI()),
                        part2.getNamespaceURI(),
                        part2.getLocalName()));
            }
        } else if (parent instanceof Reference) {
            Reference ref = (Reference)parent;
            if (methodName.equals("getValue")) {
                // A reference's value lists each part as QName="text" joined by commas in part
                // order, for example p:Name="X", p:Page="1".
                PartList list = ref.getParts();
                String[] nameArray = new String[list.size()];
                for (int i = 0, len = list.size(); i < len; i++){
                    Part part = list.get(i);
                    String name = XWandUtils.getQName(info.getPrefix(scope, part.getNamespaceURI()),
                        part.getNamespaceURI(), part.getLocalName());
                    String rawName = part.getValue();
                    StringBuffer buf1 = new StringBuffer();
                    buf1.append(name);
                    buf1.append("=");
                    buf1.append("\"");
                    buf1.append(rawName);
                    buf1.append("\"");
                    nameArray[i] = buf1.toString();
                }
                return StringUtils.getNonNullString(StringUtils.join(nameArray, ", "));
            }
        } else if (parent instanceof UsedOn) {
            UsedOn usedOn = (UsedOn)parent;
            if (methodName.equals("getValue")) {
                return StringUtils.getNonNullString(
                    XWandUtils.getQName(info.getPrefix(scope, usedOn.getNamespaceURI()),
                        usedOn.getNamespaceURI(), usedOn.getLocalName()));
            }
        } else if (parent instanceof Particle) {
            Particle particle2 = (Particle)parent;
            // A negative maxOccurs is shown as unbounded, so 3 gives "3" and -1 gives unbounded.
            // Element declaration properties are reached only when the object is also a Particle
            // and the method is neither of the two particle names.
            if (methodName.equals("getParticleType")) {
                return StringUtils.getNonNullString(PARTICLE_NAMES[particle2.getParticleType()]);
            } else if (methodName.equals("getMaxOccurs")) {
                int maxOccurs = particle2.getMaxOccurs();
                return StringUtils.getNonNullString((maxOccurs >= 0) ? String.valueOf(maxOccurs) : "unbounded");
            } else if (parent instanceof ElementDecl){
                ElementDecl elementDecl = (ElementDecl)parent;
                XMLSchema schema = elementDecl.getOwnerXMLSchema();
                if (methodName.equals("getSubstitutionGroup")) {
                    return StringUtils.getNonNullString(
                        XWandUtils.getQName(schema,
                            elementDecl.getSubstitutionGroupNamespaceURI(),
                            elementDecl.getSubstitutionGroupLocalName()));
                } else if (methodName.equals("getType")) {
                    return StringUtils.getNonNullString(
                        XWandUtils.getQName(schema,
                            elementDecl.getTypeNamespaceURI(), elementDecl.getTypeLocalName()));
                }
            }
        } else if (parent instanceof XSDocumentation) {
            XSDocumentation documentation2 = (XSDocumentation)parent;
            if (methodName.equals("getValue")) {
                return StringUtils.getNonNullString(documentation2.getDocumentationElementsAsString()); 
            }
        }else if (parent instanceof Footnote) {
            Footnote footnote = (Footnote)parent;
            if (methodName.equals("getValue")) {
                return StringUtils.getNonNullString(footnote.getFootnoteElementsAsString()); 
            }
        } else if (parent instanceof Measure) {
            Measure measure = (Measure)parent;
            if (methodName.equals("getValue")) {
                return StringUtils.getNonNullString(
                    XWandUtils.getQName(info.getPrefix(scope, measure.getNamespaceURI()),
                        measure.getNamespaceURI(), measure.getLocalName()));
            }
        } else if (parent instanceof Segment) {
            Segment segment = (Segment)parent;
            // Segment and scenario content is rendered as serialized text of its child nodes
            // through DOMUtils.
            if (methodName.equals("getValue")) {
                return StringUtils.getNonNullString(
                    DOMUtils.documentFragmentToString(segment.getSegmentElements(), true, true));
            }
        } else if (parent instanceof Scenario) {
            Scenario scenario = (Scenario)parent;
            if (methodName.equals("getValue")) {
                return StringUtils.getNonNullString(
                    DOMUtils.documentFragmentToString(scenario.getScenarioElements(), true, true));
            }
        } else if (parent instanceof UserElement) {
            UserElement userElement = (UserElement)parent;
            Instance instance = userElement.getOwnerInstance();
            // Context and unit references are shown by the referenced object's id, or as an empty
            // string when the item has none; getValue uses the value as specified in the document.
            if (methodName.equals("getName")) {
                return StringUtils.getNonNullString(
                    XWandUtils.getQName(instance, userElement.getNamespace(), userElement.getName()));
            } else if (parent instanceof Item) {
                Item item = (Item)parent;
                if (methodName.equals("getContextRef")) {
                    return StringUtils.getNonNullString((item.getContext() != null) ? item.getContext().getId() : null);
                } else if (methodName.equals("getValue")) {
                    return StringUtils.getNonNullString(item.getSpecifiedValue());
                } else if (parent instanceof NumericItem){
                    NumericItem numericItem = (NumericItem)parent;
                    if (methodName.equals("getUnitRef")) {
                        return StringUtils.getNonNullString((numericItem.getUnit() != null) ? numericItem.getUnit().getId() : null);
                    }
                }
            }
        } else if (parent instanceof Period){
            Period period = (Period)parent;
            if (methodName.equals("getPeriodType")){
                // Period and unit type codes index PERIOD_NAMES and UNIT_NAMES.
                return StringUtils.getNonNullString(PERIOD_NAMES[period.getPeriodType()]);
            }
        } else if (parent instanceof Unit){
            Unit unit = (Unit)parent;
            if (methodName.equals("getUnitType")){
                return StringUtils.getNonNullString(UNIT_NAMES[unit.getUnitType()]);
            }
        } else if (parent instanceof LinkModel) {
            // The system id is that of the document owning the link, unescaped; getPosition
            // describes the model by its predecessor among its ordered siblings.
            if (methodName.equals("getSystemId")) {
                return StringUtils.getNonNullString(
                    StringUtils.getUnescapedSystemId(
                        ((LinkModel)parent).getLinkInformation().getOwnerDocument().getSystemId()));
            } else if (methodName.equals("getPosition")) {
                String value = getPrecedingLinkValue((LinkModel)parent, scope, info, config, modified);
                return StringUtils.getNonNullString(StringUtils.getNonNullString(value));
            }
        } else if (parent instanceof Title) {
            Title title2 = (Title)parent;
            if (methodName.equals("getName")) {
                return StringUtils.getNonNullString(
                    XWandUtils.getQName(info.getPrefix(scope, title2.getNamespaceURI()),
                        title2.getNamespaceURI(), title2.getLocalName()));
            } else if (methodName.equals("getValue")) {
                return StringUtils.getNonNullString(title2.getTitleElementsAsString());
            }
        } else if (parent instanceof UserAttr) {
            UserAttr userAttr = (UserAttr)parent;
            if (methodName.equals("getName")) {
                String propName = XWandUtils.getQName(info.getPrefix(scope, userAttr.getNamespaceURI()),
                    userAttr.getNamespaceURI(), userAttr.getLocalName());
                return StringUtils.getNonNullString(propName);
            }
        } else if (parent instanceof XBRLDocument) {
            // Documents are identified by their unescaped system id.
            if (methodName.equals("getSystemId")) {
                return StringUtils.getNonNullString(
                    StringUtils.getUnescapedSystemId(((XBRLDocument)parent).getSystemId()));
            }
        } else if (parent instanceof UserResource){
            UserResource userRes = (UserResource)parent;
            // A user resource's value is the serialized text of its child nodes.
            if (methodName.equals("getValue")){
                return StringUtils.getNonNullString(DOMUtils
                    .documentFragmentToString(userRes.getChildNodes(), true, true));
            }
        }
        return getHypercubeRole(parent, methodName, scope, info, config, modified);
    }

    /**
     * Only the link role of a has-hypercube relationship's hypercube is handled here; every other
     * case returns null so reflection takes over.
     */
    private static final String getHypercubeRole(
        Object parent, String methodName, Object scope, InnerInformation info, 
        DiffOption config, boolean modified){
        if (parent instanceof HasHypercubeRelationship){
            if (methodName.equals("getXLinkRole")) {
                return StringUtils.getNonNullString(
                    ((HasHypercubeRelationship)parent).getHypercube().getXLinkRole()); 
            }
        }
        return null;
    }
    
    /**
     * Describes a link model's position by its predecessor: it fetches the siblings in the same
     * extended link role in order, with link resolution when ResolveLinks is enabled, finds this
     * model by identity and returns the display value of the previous sibling's child or resource.
     * For siblings A, B and C the position of B is the value of A's child; the first sibling, a
     * model not in the list, or another LinkModel type gives null.
     */
    private static final String getPrecedingLinkValue(
        LinkModel parent, 
        Object scope,
        InnerInformation info,        
        DiffOption config,
        boolean modified){
        String retval = null;
        String role = parent.getLinkInformation().getOwnerXLinkDecl().getRole();
        if (parent instanceof RelationLinkModel) {
            RelationLinkModel model = (RelationLinkModel)parent;
            RelationLink relation = model.getParentRelationLink();
            LinkModelList models = relation.getChildModels(
                (config.isResolveLinksEnabled()) 
                    ? RelationLink.FILTER_RESOLVING_AND_ORDERING
                    : RelationLink.FILTER_ORDERING, role, null);
            for (int i = 0, len = models.size(); i < len; i++) {
                if (models.get(i) == model) {
                    if (i > 0) {
                        IdentifierInfo prevInfo =
                            getIdentifierInfo(
                                ((RelationLinkModel)models.get(i - 1)).getChildRelationLink(), 
                                scope, info, config, modified);
                        retval = (prevInfo != null) ? prevInfo.getValue() : null;
                    }
                    break;
                }
            }
        } else if (parent instanceof ResourceLinkModel) {
            ResourceLinkModel model = (ResourceLinkModel)parent;
            ResourceLink resource = model.getResourceLink();
            LinkModelList models = resource.getResourceModels(
                model.getAnchor(), 
                (config.isResolveLinksEnabled())
                    ? ResourceLink.FILTER_RESOLVING_AND_ORDERING
                    : ResourceLink.FILTER_ORDERING,
                role, null);
            for (int i = 0, len = models.size(); i < len; i++) {
                if (models.get(i) == model) {
                    if (i > 0) {
                        IdentifierInfo prevInfo =
                            getIdentifierInfo(
                                ((ResourceLinkModel)models.get(i - 1)).getResource(), 
                                scope, info,  
                                config, modified);
                        retval =  (prevInfo != null) ? prevInfo.getValue() : null;
                    }
                    break;
                }
            }
        }
        return retval;
    }
    
    public static final String getClassName(Object obj){
        return getClassName(obj.getClass().getName());
    }
    
    /**
     * Strips the package and a trailing Impl, so a.b.ArcImpl becomes Arc; a name without either
     * part is returned as is.
     */
    public static final String getClassName(String name){
        int index = name.lastIndexOf('.');
        if (index >= 0){
            name = name.substring(index + 1);
        }
        String postfix = "Impl";
        if (name.endsWith(postfix)){
            name = name.substring(0, name.length() - postfix.length());
        }
        return name;
    }

    /**
     * Drops a trailing DiffInfo, so LinkbaseDiffInfo becomes Linkbase; a name that was only
     * DiffInfo yields null, which labelKey treats as having no class part.
     */
    public static final String getRawLabel(String name){
        String newname = name;
        String postfix2 = "DiffInfo";
        if (newname.endsWith(postfix2)){
            newname = newname.substring(0, newname.length() - postfix2.length());
        }
        if (newname.length() == 0){
            newname = null;
        }
        return newname;
    }
    
    /**
     * Turns an accessor name into a property label, trying rules in order: isXModified gives X;
     * getXDiffInfo gives X unless DiffUtils counts it as a root getter, which gives null;
     * getTitleDiffInfoList gives Titles; getXDiffInfoList gives X; an indexed list getter keeps
     * its index; otherwise a leading is, get or to is removed. Any other name, or an empty
     * remainder such as from isModified, gives null.
     */
    public static final String getRawMethodLabel(String methodName){
        String nonprefix = null;
        String postfix = "Modified";
        if (methodName.startsWith("is") && methodName.endsWith(postfix)){
            nonprefix = methodName.substring("is".length(), methodName.length() - postfix.length());
        } else {
            String postfix2 = "DiffInfo";
            if (methodName.startsWith("get") && methodName.endsWith(postfix2)){
                if (!DiffUtils.isGetRootMethod(methodName)) {
                    nonprefix = methodName.substring("get".length(), methodName.length() - postfix2.length());
                }
            } else {
                String postfix3 = "DiffInfoList";
                if (methodName.equals("getTitleDiffInfoList")){
                    nonprefix = "Titles";
                } else if (methodName.startsWith("get") && methodName.endsWith(postfix3)){
                    nonprefix = methodName.substring("get".length(), methodName.length() - postfix3.length());
                } else if (methodName.startsWith("get") && methodName.endsWith(")")
                        && methodName.indexOf(postfix3 + "(") == methodName.length() - (postfix3 + "(?)").length()){
                    // "getLinkbaseDiffInfoList(3)" gives "Linkbase(3)".
                    nonprefix = methodName.substring("get".length(), methodName.length() - (postfix3 + "(?)").length())
                        + methodName.substring(methodName.length() - 3);
                } else if (methodName.startsWith("is")){
                    nonprefix = methodName.substring("is".length());
                } else if (methodName.startsWith("get")){
                    nonprefix = methodName.substring("get".length());
                } else if (methodName.startsWith("to")){
                    nonprefix = methodName.substring("to".length());
                }
            }
        }
        if (nonprefix != null && nonprefix.length() == 0){
            nonprefix = null;
        }
        return nonprefix;
    }
    
    /**
     * Localized label for the property behind methodName on obj's class, falling back to the raw
     * property label when no text is registered.
     */
    public static final String getMethodLabel(Object obj, String methodName){
        String rawLabel = getRawMethodLabel(methodName);
        String label = getLabel(obj.getClass(), rawLabel);
        if (label == null){
            label = rawLabel;
        }
        return label;
    }
    
    /**
     * Builds a label from the children's labels: the first child is the head and the rest follow
     * in brackets, so children labelled Name, Context and Unit give Name [Context, Unit]. No
     * children gives null, and a null head is returned as null without the rest.
     */
    public static final String getNameLabel(IdentifierInfo info){
        int count = info.getChildCount();
        if (count < 1){
            return null;
        }
        String newName = info.getChild(0).getLabel();
        if (newName != null && count > 1){
            String[] attrs = new String[count - 1];
            for (int i = 1; i < count; i++){
                attrs[i - 1] = StringUtils.getNonNullString(info.getChild(i).getLabel());
            }
            newName = getLabel(newName, attrs);
        }
        return newName;
    }

    /**
     * Same construction as getNameLabel, but from the children's raw labels.
     */
    public static final String getNameRawLabel(IdentifierInfo info){
        int count = info.getChildCount();
        if (count < 1){
            return null;
        }
        String newRawName = info.getChild(0).getRawLabel();
        if (newRawName != null && count > 1){
            String[] attrs = new String[count - 1];
            for (int i = 1; i < count; i++){
                attrs[i - 1] = StringUtils.getNonNullString(info.getChild(i).getRawLabel());
            }
            newRawName = getLabel(newRawName, attrs);
        }
        return newRawName;
    }
    
    public static final String getParentToChildLabel(IdentifierInfo info){
        return getParentToChildLabel(info, null);
    }

    public static final String getParentToChildLabel(IdentifierInfo info, String[] attrs){
        return getParentToChildLabel(info, attrs, false);
    }

    /**
     * Needs at least two children and joins the first two labels with two dashes; later children
     * count only through attrs, which follow after a colon when flag is set and after a space
     * otherwise.
     */
    public static final String getParentToChildLabel(IdentifierInfo info, String[] attrs, boolean flag){
        int count = info.getChildCount();
        if (count < 2){
            return null;
        }
        String arcName = info.getChild(0).getLabel();
        String arcName2 = info.getChild(1).getLabel();
        String arc = 
            StringUtils.getNonNullString(arcName) + " -- "
            + StringUtils.getNonNullString(arcName2);
        return getLabel(arc, 
            attrs, flag);
    }

    /**
     * Single-ended form of getParentToChildLabel: the first child's label, then attrs when given.
     */
    public static final String getIsolatedAnchorLabel(IdentifierInfo info, String[] attrs, boolean flag){
        int count = info.getChildCount();
        if (count < 1){
            return null;
        }
        String arcName = info.getChild(0).getLabel();
        String arc = 
            StringUtils.getNonNullString(arcName);
        return getLabel(arc, 
            attrs, flag);
    }

    public static final String getParentToChildRawLabel(IdentifierInfo info){
        return getParentToChildRawLabel(info, null);
    }

    public static final String getParentToChildRawLabel(IdentifierInfo info, String[] rawAttrs){
        return getParentToChildRawLabel(info, rawAttrs, false);
    }

    /**
     * Raw-label counterpart of the parent-to-child label, with the same two-child minimum and
     * separator rules.
     */
    public static final String getParentToChildRawLabel(IdentifierInfo info, String[] rawAttrs, boolean flag){
        int count = info.getChildCount();
        if (count < 2){
            return null;
        }
        String rawName = info.getChild(0).getRawLabel();
        String rawName2 = info.getChild(1).getRawLabel();
        String arc = 
            StringUtils.getNonNullString(rawName) + " -- "
            + StringUtils.getNonNullString(rawName2);
        return getLabel(arc, 
            rawAttrs, flag);
    }

    public static final String getIsolatedAnchorRawLabel(IdentifierInfo info, String[] rawAttrs, boolean flag){
        int count = info.getChildCount();
        if (count < 1){
            return null;
        }
        String rawName = info.getChild(0).getRawLabel();
        String arc = 
            StringUtils.getNonNullString(rawName);
        return getLabel(arc, 
            rawAttrs, flag);
    }

    public static final String getLabel(String label, String[] attrs){
        return getLabel(label, attrs, false);
    }
    
    /**
     * Appends attrs in brackets, joined by commas: ("a -- b", ["x", "y"], true) gives a -- b : [x,
     * y] and the same call with false gives a -- b [x, y]. A null label, null attrs or no attrs
     * leaves the label unchanged.
     */
    public static final String getLabel(String label, String[] attrs, boolean flag){
        if (label == null || attrs == null || attrs.length <= 0){
            return label;
        } else if (flag){
            return label + " : " 
                + "[" + StringUtils.join(attrs, ", ") + "]";
        } else {
            return label + " " 
                + "[" + StringUtils.join(attrs, ", ") + "]";
        }
    }
    
    /**
     * Six values in the order of linkAttributeNames: the owning document's unescaped system id,
     * the extended link role, source locator role, arcrole, destination locator role, and the
     * resource's language, which is null for relation models.
     */
    private static String[] linkModelAttributes(LinkModel model){
        LinkInformation info = model.getLinkInformation();
        Resource res = (model instanceof ResourceLinkModel) ? 
            ((ResourceLinkModel)model).getResource() : null; 
        return new String[]{
            StringUtils.getUnescapedSystemId(info.getOwnerDocument().getSystemId()),
            info.getOwnerXLinkDecl().getRole(),
            info.getSrcLocator().getRole(),
            info.getArc().getArcrole(),
            info.getDestLocator().getRole(),
            (res != null) ? res.getLanguage() : null,
        };
    }
    
    /**
     * Three values in the order of isolatedAttributeNames: document system id, extended link role
     * and locator role.
     */
    private static String[] isolatedLinkAttributes(IsolatedLinkInformation info){
        return new String[]{
            StringUtils.getUnescapedSystemId(info.getOwnerDocument().getSystemId()),
            info.getOwnerXLinkDecl().getRole(),
            info.getLocator().getRole(),
        };
    }
    
    /**
     * Fills only the link role and arcrole slots of the linkAttributeNames layout; the other four
     * positions hold null.
     */
    private static String[] dimensionAttributes(DimensionRelationshipEx rel){
        return new String[]{
            null,
            rel.getXLinkRole(),
            null,
            rel.getArcrole(),
            null,
            null,
        };
    }
    
    /**
     * Expects a non-null object; getIdentifierInfo checks for null before calling this.
     */
    private static final boolean isWrapperValue(Object obj){
        Class clazz = obj.getClass();
        if (wrapperTypeSet.contains(clazz)){
            return true;
        }
        return false;
    }
    
    /**
     * Resolves a localized property label and caches it per default locale, so a changed default
     * locale starts a new table. Lookup runs through the class-qualified key, getLabel on the
     * superclass with its own fallbacks, the property-only key, then the bare property name. A
     * failed key is reported the first time, cached as an empty string and returned as null from
     * then on. Synchronization guards the shared cache, and lookupLabel reenters this method for
     * superclasses.
     */
    public static final synchronized String getLabel(Class clazz, String method){
        if (clazz == null && method == null){
            return null;
        }
        Locale locale = Locale.getDefault();
        Map table = (Map)labelCache.get(locale);
        if (table == null){
            table = new HashMap();
            labelCache.put(locale, table);
        }
        String key = labelKey(clazz, method);
        String label = (String)table.get(key);
        if (label == null){
            label = lookupLabel(clazz, method, key);
            if (label == null){
                // A property named after its DiffInfo class, such as "ArcroleRef", takes the class label.
                label = lookupLabel(null, null, method);
            }
            if (label == null){
                DiffUtils.reportError("no label for " + clazz + "." + method + " in DiffReporterUtils.getLabel()");
                label = "";
            }
            table.put(key, label);
        }
        return (label.length()> 0) ? label : null;
    }
    
    /**
     * Builds the lookup key: class FooDiffInfoImpl with property Name gives Foo.Name, a class
     * reducing to no name gives .Name, a class alone gives Foo, a property alone gives .Name, and
     * neither gives null.
     */
    private static String labelKey(Class clazz, String method){
        String key = null;
        if (clazz != null && method != null){
            String rawcname = getRawLabel(getClassName(clazz.getName()));
            key = (rawcname != null) 
                ? rawcname + "." + method
                : "." + method;
        } else if (clazz != null){
            key = getRawLabel(getClassName(clazz.getName()));
        } else if (method != null){
            key = "." + method;
        }
        return key;
    }
    
    /**
     * Only keys registered in the resource table are passed to MessageCreator. With a class given,
     * the superclass chain is consulted next, stopping before Object, then the property-only key
     * cut at the first dot after position 0, so Foo.Name gives .Name. Any exception along the way
     * is swallowed and leaves the label null.
     */
    private static String lookupLabel(Class clazz, String method, String key){
        String label = null;
        try {
            try {
                if (isResourceKey(key)) {
                    label =
                        MessageCreator.createMessage(
                            key);
                }
            } catch (Exception e) {
            }
            if (label == null && clazz != null) {
                Class parentClass = clazz.getSuperclass();
                if (parentClass != null 
                    && parentClass != Object.class){
                    label = getLabel(parentClass, method);
                }
                if (label == null && method != null) {
                    int dot = key.indexOf('.', 1);
                    if (dot > 0) {
                        String prefixKey = key.substring(dot);
                        if (isResourceKey(prefixKey)) {
                            label =
                                MessageCreator.createMessage(
                                    prefixKey);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return label;
    }
    
    /**
     * Whether a key exists is decided by the DiffNameResource_ja table whatever the default
     * locale; the text itself comes from MessageCreator.
     */
    private static boolean isResourceKey(String key){
        return DiffNameResource_ja.isRegisteredKey(key);
    }
    
    /**
     * Pairs of a type and the getter that identifies its instances, searched in order with the
     * first assignable type winning, so a subtype must come before any supertype listed with a
     * different getter. An empty getter marks a type with a null identity, and toString entries
     * use the object's string form.
     */
    private static final Object[] labelMethodTable = {
        Arc.class,	"getArcrole",
        ArcroleRef.class,	"getArcroleType",
        Documentation.class,	"getValue",
        Locator.class,	"getLabel",
        RelationLink.class,	"getAnchor",
        Resource.class,	"getValue",
        RoleRef.class,	"getRoleType",
        SimpleLinkProps.class,	"getRole",
        Title.class,	"getName",
        UserAttr.class,	"getName",
        XBRLDocument.class,	"getSystemId",
        XLinkDecl.class,	"getRole",
        Context.class,	"getId",
        ContextEntity.class,	"getIdentifier",
        Identifier.class,	"getValue",
        Measure.class,	"getValue",
        NumericValue.class,	"getValue",
        Scenario.class,	"getValue",
        Segment.class,	"getValue",
        Unit.class,	"getId",
        AnyAttr.class,	"getNamespace",
        Any.class,	"getNamespace",
        ArcroleType.class,	"getArcroleURI",
        AttrGroupRef.class,	"getAttrGroupDecl",
        RoleType.class,	"getRoleURI",
        ElementRef.class,	"getElementDecl",
        GroupRef.class,	"getGroupDecl",
        Part.class,	"getName",
        TaxonomySet.class,	"",	// 特別扱い 
        UsedOn.class,	"getValue",
        XSDocumentation.class,	"getValue",
        Definition.class,	"getValue",
        DimensionalTaxonomy.class,	"",	// 特別扱い 
        DimensionalInstance.class,	"getInstance",
        PrimaryItem.class,	"getElementDecl",
        Hypercube.class,	"getElementDecl",
        DimensionItem.class,	"getElementDecl",
        DomainMember.class,	"getElementDecl",
        DimensionItemType.class,	"toString",
        ContextElementType.class,	"toString",
        HasHypercubeRelationshipType.class,	"toString",
        CharacterRange.class,	"getStringInRange",
    };
    
    /**
     * Returns the getter of the first entry whose type the object's class is assignable to, or
     * null when none matches.
     */
    private static final String getLabelMethodName(Object obj){
        Class clazz = obj.getClass();
        String methodName = null;
        for (int i = 0, len = labelMethodTable.length / 2; i < len; i++){
            Class key = (Class)labelMethodTable[i * 2];
            methodName = (String)labelMethodTable[i * 2 + 1];
            if (key.isAssignableFrom(clazz)){
                break;
            } else {
                methodName = null;
            }
        }
        return methodName;
    }

    /**
     * Indentation of two spaces per level, so level 3 gives six spaces and zero or a negative
     * level gives an empty string.
     */
    public static final String getSpaces(int count) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < count; i++) {
            buf.append("  ");
        }
        return buf.toString();
    }
    
    /**
     * Renders a change as quoted old and new values with an arrow between them, a null side
     * becoming empty quotes, so (a, null) gives "a" -> "".
     */
    public static final String getModMessage(String firstValue, String secondValue){
        if (firstValue == null){
            firstValue = "";
        }
        if (secondValue == null){
            secondValue = "";
        }
        StringBuffer buf = new StringBuffer();
        buf.append("\"");
        buf.append(firstValue);
        buf.append("\"");
        buf.append(" -> ");
        buf.append("\"");
        buf.append(secondValue);
        buf.append("\"");
        return buf.toString();
    }
    
    public static final String getDateString(){
        return getDateString(null);
    }
    
    /**
     * Formats the current date, or the given epoch milliseconds, in the default time zone as year,
     * month and day joined by hyphens; Calendar months count from zero, hence the added one, so
     * month index 2 prints as 03.
     */
    public static final String getDateString(Long millis){
        Calendar calendar = new GregorianCalendar();
        if (millis != null){
            calendar.setTimeInMillis(millis.longValue());
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        StringBuffer buf = new StringBuffer();
        buf.append(formatNumber(year, 4));
        buf.append("-");
        buf.append(formatNumber(month, 2));
        buf.append("-");
        buf.append(formatNumber(date, 2));
        return buf.toString();
    }
    
    
    /**
     * Zero-pads to at least digitCount digits, so 7 with two digits gives 07 and a longer number
     * is kept whole; UK symbols keep the output in ASCII digits whatever the default locale.
     */
    private static final String formatNumber(int value, int digitCount){
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.UK);
        DecimalFormat format = new DecimalFormat(zeroString(digitCount), dfs);
        return format.format(value);
    }
    
    /**
     * Pattern of digitCount zeros for DecimalFormat, so 4 gives 0000.
     */
    private static final String zeroString(int digitCount){
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < digitCount; i++){
            buf.append('0');
        }
        return buf.toString();
    }
    
    /**
     * Only linkbase documents carry documentation entries here; their values come back in list
     * order, and any other document type gives an empty array.
     */
    public static final String[] getDescriptions(XBRLDocument doc){
        String[] valueArray = new String[0];
        // 3 はリンクベース文書
        if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE){
            Linkbase linkbase = (Linkbase)doc;
            DocumentationList list = linkbase.getDocumentations();
            valueArray = new String[list.size()];
            for (int i = 0, len = list.size(); i < len; i++){
                valueArray[i] = list.get(i).getValue();
            }
        }
        return valueArray;
    }
    
    /**
     * The kind of a DiffInfoList is judged by its first element only; an empty list is never
     * counted as any kind.
     */
    public static final boolean isDTSPartModelDiffInfoList(DiffInfoList list){
        if (list.size() > 0){
            return list.get(0) instanceof DTSPartModelDiffInfo;
        } else {
            return false;
        }
    }
    
    public static final boolean isXMLSchemaDiffInfoList(DiffInfoList list){
        if (list.size() > 0){
            return list.get(0) instanceof XMLSchemaDiffInfo;
        } else {
            return false;
        }
    }

    public static final boolean isLinkbaseDiffInfoList(DiffInfoList list){
        if (list.size() > 0){
            return list.get(0) instanceof LinkbaseDiffInfo;
        } else {
            return false;
        }
    }
    
    public static final boolean isLinkModelDiffInfoList(DiffInfoList list){
        if (list.size() > 0){
            return list.get(0) instanceof LinkModelDiffInfo;
        } else {
            return false;
        }
    }
    
    /**
     * Label of the element's declaration in the standard label role.
     */
    public static final String getLabel(UserElement elem) {
        ElementDecl decl = elem.getElementDecl();
        return getLabel(decl);
    }

    /**
     * Standard concept label of the declaration, looked up in the standard label role.
     */
    public static final String getLabel(ElementDecl elem) {
        return getLabel(elem, "http://www.xbrl.org/2003/role/label");
    }

    /**
     * Uses the standard XBRL link role and concept-label arcrole with no language preference, so
     * the full lookup goes straight to its locale fallbacks.
     */
    public static final String getLabel(ElementDecl element, String role) {
        return getLabel(element, "http://www.xbrl.org/2003/role/link",
            "http://www.xbrl.org/2003/arcrole/concept-label", role, null, null, null);
    }

    public static final String getLabel(
        ElementDecl elementDecl,
        String linkRole,
        String arcRole,
        String labelRole,
        String language,
        String country,
        String variant) {
        // Tries progressively looser language settings; with ja and JP requested and a default
        // locale of en_US, the tags tried are ja-JP, ja, en-US, en, en again, then any language.
        // The result is the label's element content as a string, and a null declaration gives
        // null.
        String retval = null;
        if (elementDecl != null) {
            Label label = findLabel(elementDecl, linkRole, arcRole, labelRole, language, country, variant);
            if (label == null){
                // ロケールから求めるラベルの属性を設定
                Locale locale = Locale.getDefault();
                language = locale.getLanguage();
                country = locale.getCountry();
                variant = locale.getVariant();
                label = findLabel(elementDecl, linkRole, arcRole, labelRole, language, country, variant); 
            }
            if (label == null){
                // デフォルト言語はenにして検索
                label = elementDecl.getLabel(
                    linkRole,
                    arcRole,
                    labelRole,
                    "en");

            }
            if (label == null){
                // 言語に関係なく最初のラベルを検索
                label = elementDecl.getLabel(
                    linkRole,
                    arcRole,
                    labelRole,
                    null);

            }
            if (label != null) {
                retval = label.getLabelElementsAsString();
            }

        }
        return retval;
    }
    
    /**
     * Tries from the most to the least specific tag, each level only when every broader part is
     * non-blank: en, US and variant v try en-US-v, en-US, en. A blank language tries nothing and
     * returns null, and a blank country skips straight to the language alone.
     */
    private static Label findLabel(ElementDecl elementDecl, String linkRole, String arcRole, 
        String labelRole, String language, String country, String variant){
        boolean isLanguage = !isBlank(language);  // languageが指定されているならtrue
        boolean isLocal = isLanguage 
            && !isBlank(country); // さらにcountryも指定されているならtrue
        boolean isVariant = isLocal 
            && !isBlank(variant); // さらにvariantも指定されているならtrue
        
        Label label = null;
        
        if (isVariant) {
            label =
                elementDecl.getLabel(
                    linkRole,
                    arcRole,
                    labelRole,
                    language +
                    "-" +
                    country +
                    "-" +
                    variant);
        }
        if (label == null && isLocal){
            label =
                elementDecl.getLabel(
                    linkRole,
                    arcRole,
                    labelRole,
                    language +
                    "-" +
                    country);
        }
        if (label == null && isLanguage){
            label =
                elementDecl.getLabel(
                    linkRole,
                    arcRole,
                    labelRole,
                    language);
        }
        return label;
    }
    
    /**
     * Null and the empty string both count as blank; whitespace does not.
     */
    private static boolean isBlank(String value) {
        return (value == null || value.length() == 0);
    }
    
    /**
     * 当該文書のDTSPartModelDiffInfoかどうかを調べる。
     * 
     * @param info XBRLDocumentDiffInfo
     * @param diffInfo DTSPartModelDiffInfo
     * @return 当該文書のDTSPartModelDiffInfoならtrue
     */
    public static boolean isDTSPartModelOfThisDocument(
            XBRLDocumentDiffInfo info,
            DTSPartModelDiffInfo diffInfo){
        // A part model belongs to the document when, on either side, its parent document is that
        // same document object; identity rather than equality is compared, and a side missing its
        // document or its part is skipped.
        XBRLDocument doc1 = info.getFirstXBRLDocument();
        XBRLDocument doc2 = info.getSecondXBRLDocument();
        DTSPartModel part1 = diffInfo.getFirstDTSPartModel();
        DTSPartModel part2 = diffInfo.getSecondDTSPartModel();

        boolean result = 
            (doc1 != null && part1 != null && part1.getParentDocument() == doc1)
            || (doc2 != null && part2 != null && part2.getParentDocument() == doc2);
        return result;
    }
    
    
    static {
        // Registers the name resource bundle while the class is initialized, which finishes before
        // any static method of this class runs, so label lookups through MessageCreator can find
        // it.
        MessageCreator.addResourceBundle(DiffNameResourceKeys.RESOURCE_NAME);
    }

    public static final String getPeriodString(Period period)
    {
        // Short period text: an instant gives its date, a duration gives start - end with ? for a
        // missing date, and forever gives (Forever); a null period or an unknown type code gives
        // null. The casts depend on the period type code matching the object's class.
        if (period != null)
            if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT)
                return ((Instant)period).getDate();
            else
            if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION)
            {
                Duration duration = (Duration)period;
                String startDate = duration.getStartDate() != null ? duration.getStartDate() : "?";
                String endDate = duration.getEndDate() != null ? duration.getEndDate() : "?";
                return new StringBuffer().append(startDate).append(" - ").append(endDate).toString();
            } else
            if (period.getPeriodType() == Period.PERIOD_TYPE_FOREVER)
                return "(Forever)";
        return null;
    }
}
