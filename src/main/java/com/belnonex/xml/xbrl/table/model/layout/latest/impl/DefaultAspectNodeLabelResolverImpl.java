/*
 * Turns one aspect of a table layout node into a display string, choosing the format from the
 * aspect's type. Concepts become prefix:name, identifiers become scheme and value, periods become
 * yyyy/MM/dd dates, and units become measure QNames joined with " * " and " / ". Explicit
 * dimensions become two QNames, and typed dimensions become serialized XML or the member's value.
 * resolve does the type dispatch and hands unit measure lists to getMeasureLabel, which takes
 * prefixes from the instance's namespace mapping. The class keeps no state, and an aspect type
 * with no branch gives an empty string.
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
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefaultAspectNodeLabelResolverImpl implements
        AspectNodeLabelResolver {


    /**
     * Each branch casts ai to the subtype that matches its reported type, so the type must agree
     * with the object's runtime class or the cast throws ClassCastException.
     */
    public String resolve(DimensionalInstance instance, AspectInformation ai) {
        // The label starts empty so that an unhandled type returns "", and so that the unit branch
        // can build its result with +=.
        String label = "";
        AspectType type = ai.getType();
        if (type.equals(AspectType.CONCEPT)) {
            ElementDecl elementDecl = ((AspectConcept)ai).getElementDecl();
            String localName = elementDecl.getName();
            String prefix = elementDecl.getPrefix();
            // For example, prefix "ifrs" and name "Revenue" give "ifrs:Revenue".
            label = prefix + ":" + localName;
        } else if (type.equals(AspectType.IDENTIFIER)) {
            Identifier id = ((AspectIdentifier)ai).getIdentifier();
            String scheme = id.getScheme();
            String value = id.getValue();
            label = "schema=" + scheme + ", value=" + value;
        } else if (type.equals(AspectType.PERIOD_DURATION)) {
            Duration d = ((AspectPeriodDuration)ai).getDuration();
            Date sd = d.getStartDateAsDateObject();
            Date ed = d.getEndDateAsDateObject();
            // A new formatter is built on each call, and it formats in the JVM default time zone.
            // A duration therefore reads "yyyy/MM/dd-yyyy/MM/dd", with the start date first and a
            // hyphen between the two dates.
            SimpleDateFormat format= new SimpleDateFormat("yyyy/MM/dd");
            String sds = format.format(sd);
            String eds = format.format(ed);
            label = sds + "-" + eds;
        } else if (type.equals(AspectType.PERIOD_INSTANT)) {

            Date date = ((AspectPeriodInstant)ai).getInstant().getDateAsDateObject();

            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            label = format.format(date);

        } else if (type.equals(AspectType.PERIOD_FOREVER)) {
            label = "forever";
        } else if (type.equals(AspectType.UNIT)) {

            Unit u = ((AspectUnit)ai).getUnit();

            // Any unit whose type is not multiply is taken here to be a Divide.
            if(u.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
                //Multiplyのみ
                Multiply multi = (Multiply)u;
                MeasureList ml = multi.getMeasures();

                label += getMeasureLabel(ml, instance.getInstance());

            } else {
                //Division
                Divide d = (Divide)u;
                MeasureList numerator = d.getNumeratorMeasures();
                MeasureList denominator = d.getDenominatorMeasures();

                label += getMeasureLabel(numerator, instance.getInstance());
                // For example, numerator iso4217:JPY over denominator xbrli:shares gives
                // "iso4217:JPY / xbrli:shares".
                label += " / ";

                label += getMeasureLabel(denominator, instance.getInstance());
            }

        } else if (type.equals(AspectType.EXPLICIT_DIMENSION)) {
        	AspectExplicitDimension aex = (AspectExplicitDimension) ai;
        	ElementDecl edim = aex.getExplicitDimensionItemDecl();
        	ElementDecl evm = aex.getMemberDecl();
        	// An aspect without a member stands for the dimension's default, so the default domain
        	// member declared for this dimension in the dimensional taxonomy is used.
        	if (evm == null) {
        		// evm が null の場合、ＸＢＲＬ全体の明示的ディメンションデフォルト
        		evm = instance.getDimensionalTaxonomy().getDimensionItemSet().getDefaultDomainMemberDecl(edim);
        	}
            // The result has the form "dimPrefix:dimName, memberPrefix:memberName". It uses QNames
            // only and no linkbase labels.
            label = edim.getPrefix() + ':' + edim.getName() + ", " + evm.getPrefix() + ':' + evm.getName();
        } else if (type.equals(AspectType.TYPED_DIMENSION)) {
        	AspectTypedDimension aex = (AspectTypedDimension)ai;
        	// For a simple-typed member, all child nodes are serialized together. If there is no
        	// element, the label stays "".
        	if (aex.isSimpleType()) {
        		Element typedMember = aex.getElement();
        		if (typedMember != null) {
        			NodeList nl = typedMember.getChildNodes();
        			label = XMLUtils.nodeListToString(nl);
        		}
        	} else {
        		Element typedMember = aex.getElement();
        		if (typedMember != null) {
        			NodeList nl = typedMember.getChildNodes();
        			// 要素ノードが１つだけ存在する場合に限り、その要素部分のＸＭＬ文字列を取得
        			int nodeCount = 0;
        			// The first pass counts only element children and ignores text, comment and
        			// other node kinds.
        			for (int i = 0, nlen = nl.getLength(); i < nlen; i++) {
        				Node wk = nl.item(i);
        				if (wk.getNodeType() == Node.ELEMENT_NODE) {
        					nodeCount++;
        				}
        			}
        			// When there is exactly one element child, its serialized XML is returned
        			// directly. With zero or several element children, the aspect's getValue
        			// result is used instead.
        			if (nodeCount == 1) {
        				for (int i = 0, nlen = nl.getLength(); i < nlen; i++) {
        					Node wk = nl.item(i);
        					if (wk.getNodeType() == Node.ELEMENT_NODE) {
        						return XMLUtils.nodeToString(wk);
        					}
        				}
        			} else {
        				// それ以外は、typedMemeber (XWand) の getValue　を呼び出し
        				label = aex.getValue();
        			}
        		}
        	}
        }

        return label;
    }




    /**
     * MeasureList から Measureラベルを算出
     */
    private String getMeasureLabel(MeasureList ml, Instance instance) {

        // Measures are joined in list order as prefix:localName with " * " between them. For
        // example, two measures give "a:x * b:y", and an empty list gives "".
        String label ="";

        int count = ml.size();
        for (int i=0; i<count; i++) {
            Measure m = ml.get(i);
            String ns = m.getNamespaceURI();
            String ln = m.getLocalName();

            String prefix = instance.getNamespacePrefix(ns);
            label = label + prefix + ":" + ln;

            // The separator goes only between items, so no trailing " * " is left after the last
            // measure.
            if (i < count-1) {
                label = label + " * ";
            }

        }

        return label;
    }

}
