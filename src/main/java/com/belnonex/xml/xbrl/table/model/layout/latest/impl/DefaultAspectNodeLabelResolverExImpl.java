/*
 * Turns an AspectInformation into display text, branching on its AspectType. Concepts and unit
 * measures print as prefix:name, identifiers print their scheme and value, and periods print
 * yyyy/MM/dd dates. Dimension aspects go through resolveElementLabel, which looks for a label
 * resource using the default link role, arcrole and resource role and the JVM default language,
 * and falls back to prefix:name. The DimensionalInstance is used only to map unit measure
 * namespaces to prefixes.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifier;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectNodeLabelResolver;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDuration;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodInstant;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectUnit;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * アスペクト情報からラベルを取得するLabelResolver。<br>
 * 要素のラベル取得時のデフォルト値は、
 *
 * <pre>
 *  String DEFAULT_ROLE = &quot;http://www.xbrl.org/2003/role/label&quot;;
 *  String DEFAULT_ARCROLE = &quot;http://www.xbrl.org/2003/arcrole/concept-label&quot;;
 *  String DEFAULT_EXTENDED_LINKROLE = &quot;http://www.xbrl.org/2003/role/link&quot;;
 *  Locale.getDefault().getLanguage(); 
 *  
 * </pre>
 */
public class DefaultAspectNodeLabelResolverExImpl implements
        AspectNodeLabelResolver {

    /** ELEMENT_DEFAULT_LABEL_EXTENDED_ROLE */
    public static final String ELEMENT_DEFAULT_LABEL_EXTENDED_ROLE = "http://www.xbrl.org/2003/role/link";
    /** ELEMENT_DEFAULT_LABEL_ARCROLE */
    public static final String ELEMENT_DEFAULT_LABEL_ARCROLE = "http://www.xbrl.org/2003/arcrole/concept-label";
    /** ELEMENT_DEFAULT_RES_ROLE */
    public static final String ELEMENT_DEFAULT_RES_ROLE = "http://www.xbrl.org/2003/role/label";

    /**
     * Holds no state; each resolve call works only from its arguments and the class constants.
     */
    public DefaultAspectNodeLabelResolverExImpl() {

    }

    /**
     * Starts from an empty label, so an AspectType with no branch below, a null duration or
     * instant, or a typed value with no element returns "".
     */
    public String resolve(DimensionalInstance dim, AspectInformation ai) {
        String label = "";

        AspectType type = ai.getType();
        if (type.equals(AspectType.CONCEPT)) {
            AspectConcept concept = (AspectConcept) ai;
            ElementDecl e = concept.getElementDecl();
            if (e != null) {
                String localName = e.getName();
                String prefix = e.getPrefix();
                // For example, prefix "ex" and name "Sales" give "ex:Sales"; concepts get no
                // linkbase label lookup.
                label = prefix + ":" + localName;
            } else {
                // When the aspect carries no value, the type name is used as placeholder text;
                // IDENTIFIER and UNIT below do the same.
                label = "CONCEPT";
            }
        } else if (type.equals(AspectType.IDENTIFIER)) {
            AspectIdentifier identifier = (AspectIdentifier) ai;
            Identifier id = identifier.getIdentifier();
            if (id != null) {
                String scheme = id.getScheme();
                String value = id.getValue();
                // For example, scheme S and value 123 give "schema=S, value=123".
                label = "schema=" + scheme + ", value=" + value;
            } else {
                label = "IDENTIFIER";
            }
        } else if (type.equals(AspectType.PERIOD_DURATION)) {
            AspectPeriodDuration duration = (AspectPeriodDuration) ai;
            Duration aDuration = duration.getDuration();
            if (aDuration != null) {
                Date start = aDuration.getStartDateAsDateObject();
                Date end = aDuration.getEndDateAsDateObject();
                // A new formatter is made on each call, so no SimpleDateFormat state is shared;
                // dates are formatted in the JVM default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                String startStr = sdf.format(start);
                String endStr = sdf.format(end);
                // Joined with a plain hyphen, giving the shape yyyy/MM/dd-yyyy/MM/dd.
                label = startStr + "-" + endStr;
            }
        } else if (type.equals(AspectType.PERIOD_INSTANT)) {
            AspectPeriodInstant instant = (AspectPeriodInstant) ai;
            Instant ii = instant.getInstant();
            if (ii != null) {
                Date i = ii.getDateAsDateObject();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                label = sdf.format(i);
            }
        } else if (type.equals(AspectType.PERIOD_FOREVER)) {
            // PERIOD_FOREVER has no date, so a fixed word is used; the generic PERIOD type gets a
            // placeholder.
            label = "forever";
        } else if (type.equals(AspectType.PERIOD)) {
            label = "PERIOD";
        } else if (type.equals(AspectType.UNIT)) {
            AspectUnit unit = (AspectUnit) ai;
            Unit u = unit.getUnit();
            if (u != null) {
                // 1: multiply unit
                if (u.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
                    Multiply multi = (Multiply) u;
                    MeasureList measures = multi.getMeasures();
                    // label is still "" here, so += simply sets it to the measure text.
                    label += this.getMeasureLabel(measures, dim.getInstance());
                } else {
                    Divide divide = (Divide) u;
                    MeasureList numMeasures = divide.getNumeratorMeasures();
                    MeasureList denMeasures = divide.getDenominatorMeasures();
                    label += this.getMeasureLabel(numMeasures, dim
                            .getInstance());
                    // For example, numerator m1 and denominators m2 and m3 with prefix p give
                    // "p:m1 / p:m2 * p:m3".
                    label += " / ";
                    label += this.getMeasureLabel(denMeasures, dim
                            .getInstance());

                }

            } else {
                label = "UNIT";
            }
        } else if (type.equals(AspectType.EXPLICIT_DIMENSION)) {
            AspectExplicitDimension aed = (AspectExplicitDimension) ai;
            ElementDecl dimDecl = aed.getExplicitDimensionItemDecl();
            ElementDecl memberDecl = aed.getMemberDecl();
            // With a member the label reads "dimension, member"; without one it is just the
            // dimension's label.
            if (memberDecl != null) {
                label = resolveElementLabel(dimDecl) + ", "
                        + resolveElementLabel(memberDecl);
            } else {
                label = resolveElementLabel(dimDecl);
            }
        } else if (type.equals(AspectType.TYPED_DIMENSION)) {
            AspectTypedDimension atd = (AspectTypedDimension) ai;

            // There is no typed value, so the dimension declaration itself is labelled.
            if (atd.getAspect() == null) {
                ElementDecl colDecl = atd.getTypedDimensionItemDecl();
                label = resolveElementLabel(colDecl);
            } else {
                // Simple-typed values are printed by passing the element's child nodes to
                // XMLUtils.nodeListToString.
                if (atd.isSimpleType()) {
                    Element e = atd.getElement();
                    if (e != null) {
                        label = XMLUtils.nodeListToString(e.getChildNodes());
                    }
                } else {
                    Element e = atd.getElement();
                    if (e != null) {
                        NodeList list = e.getChildNodes();

                        /** ノードリストから空白,改行以外のElementノードを取得する。 */
                        int len = list.getLength();
                        int count = 0;
                        // Only element children are counted, so whitespace text nodes between tags
                        // do not change the choice below.
                        for (int i = 0; i < len; i++) {
                            Node n = list.item(i);
                            int type2 = n.getNodeType();
                            if (type2 == Node.ELEMENT_NODE)
                                count++;
                        }
                        // With exactly one child element, its serialized form is returned at once,
                        // skipping the final return; with zero or several child elements the label
                        // falls back to atd.getValue().
                        if (count == 1) {
                            int len2 = list.getLength();
                            for (int i = 0; i < len2; i++) {
                                Node n = list.item(i);
                                if (n.getNodeType() == Node.ELEMENT_NODE)
                                    return XMLUtils.nodeToString(n);
                            }
                        } else {
                            label = atd.getValue();
                        }
                    }
                }
            }
        }

        return label;
    }

    /**
     * Joins measures as prefix:localName with " * " between them and nothing after the last, so an
     * empty list gives "". For example, measures a and b in namespace p give "p:a * p:b". The
     * prefix comes from the instance's namespace declarations, and a null prefix would print as
     * "null" through string concatenation.
     */
    private String getMeasureLabel(MeasureList ml, Instance instance) {
        String str = "";
        int size = ml.size();
        for (int i = 0; i < size; i++) {
            Measure m = ml.get(i);
            String ns = m.getNamespaceURI();
            String localName = m.getLocalName();
            String prefix = instance.getNamespacePrefix(ns);
            str += prefix + ":" + localName;
            if (i < size - 1) {
                str += " * ";
            }
        }
        return str;
    }

    /**
     * Returns null for a null declaration. Otherwise it returns the label found with the default
     * roles and language, or prefix:name when no label is found.
     */
    public String resolveElementLabel(ElementDecl elementDecl) {

        if (elementDecl == null)
            return null;
        String role = ELEMENT_DEFAULT_RES_ROLE;
        String arcRole = ELEMENT_DEFAULT_LABEL_ARCROLE;
        String extendedRole = ELEMENT_DEFAULT_LABEL_EXTENDED_ROLE;
        // The language comes from the JVM default Locale, so the same taxonomy can give different
        // labels on machines with different locales.
        String lang = Locale.getDefault().getLanguage();

        String label = getLabel(elementDecl, extendedRole, arcRole, role, lang);
        if (label != null) {
            return label;
        }

        return elementDecl.getPrefix() + ":" + elementDecl.getName();
    }

    /**
     * Returns the text of the first label resource in the filtered list, or null when the list is
     * empty or that model has no resource.
     */
    public String getLabel(ElementDecl elementDecl, String extendedRole,
                           String arcRole, String resourceRole, String lang) {
        LinkModelList list = elementDecl.getResourceLinkModels(
                (short) 4, ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                extendedRole, arcRole, resourceRole, lang);
        ResourceLinkModel model = null;
        // Only the first entry is used; any further matches in the returned order are ignored.
        if (list.size() > 0) model = (ResourceLinkModel) list.get(0);
        Label label = null;
        // The resource is cast to Label, so any other resource type in first position throws
        // ClassCastException.
        if (model != null) label = (Label) model.getResource();
        if (label != null) {
            return label.getLabelElementsAsString();
        }

        return null;
    }
}
