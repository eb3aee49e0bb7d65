/*
 * Builds one label for a rule node from a list of aspects, formatting each aspect by its type and
 * joining the parts with ", ". Concepts and explicit dimensions go through resolveElementLabel and
 * getLabel, which read the standard label from the linkbase and use prefix:name when none exists.
 * Identifiers, periods, units and typed dimensions are formatted directly from their data. For
 * unit measures, getMeasureLabel looks up a prefix in three steps: first the instance's own
 * namespace mapping, then a preferred prefix, and finally the {namespace}local form. The class
 * keeps no state between calls.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifier;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDuration;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodInstant;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectUnit;
import com.belnonex.xml.xbrl.table.model.layout.RuleNodeLabelResolver;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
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

public class DefaultRuleNodeLabelResolverImpl 
    extends AbstractDefinitionNodeLabelResolver 
    implements RuleNodeLabelResolver {


    /**
     * Aspects are labelled in list order. An aspect whose type has no branch adds nothing but
     * still gets a separator, so [concept, unhandled, forever] gives "Label, , forever". An empty
     * list gives "".
     */
    public String resolve(DimensionalInstance instance, AspectInformationList ailist) {
        
        String label = "";
        int count = ailist.size();
        for (int i=0; i<count; i++){
            AspectInformation ai = ailist.get(i);
            
            AspectType type = ai.getType();
            if (type.equals(AspectType.CONCEPT)) {
                AspectConcept cai = (AspectConcept) ai;
                label = label + getConceptLabel(cai);
            } else if (type.equals(AspectType.IDENTIFIER)) {
                AspectIdentifier aiid = (AspectIdentifier) ai;
                label = label + getIdentifierLabel(aiid);
            } else if (type.equals(AspectType.PERIOD_DURATION)) {
                AspectPeriodDuration pd = (AspectPeriodDuration)ai;
                label = label + getDurationLabel(pd);
            } else if (type.equals(AspectType.PERIOD_INSTANT)) {
                AspectPeriodInstant pi = (AspectPeriodInstant)ai;
                label = label + getInstantLabel(pi);
            } else if (type.equals(AspectType.PERIOD_FOREVER)) {
                label = label + "forever";
            } else if (type.equals(AspectType.UNIT)) {
                AspectUnit au = (AspectUnit)ai;
                label = label + getUnitLabel(instance, au);
            } else if (type.equals(AspectType.EXPLICIT_DIMENSION)) {
                AspectExplicitDimension aex = (AspectExplicitDimension) ai;
                label = label + getExplicitDimensionLabel(instance, aex);
            } else if (type.equals(AspectType.TYPED_DIMENSION)) {
                AspectTypedDimension aex = (AspectTypedDimension)ai;
                label = label + getTypedDimensionLabel(instance, aex);
            }

            // The separator goes only between items, so no ", " follows the last part.
            if(i < count-1) {
                label = label + ", ";    
            }
            
        }

        return label;
    }

    /**
     * Returns the concept's linkbase label, or its prefix:name when no label is found.
     */
    private String getConceptLabel(AspectConcept ai) {

        ElementDecl ed = ai.getElementDecl();
        return resolveElementLabel(ed);
    }

    /**
     * The result has the form "schema=<scheme>, value=<value>". Its internal ", " looks the same
     * as the separator that resolve puts between aspects.
     */
    private String getIdentifierLabel(AspectIdentifier aiid) {
        Identifier id = aiid.getIdentifier();
        String scheme = id.getScheme();
        String value = id.getValue();
        return "schema=" + scheme + ", value=" + value ;
    }

    /**
     * A new formatter is built per call and formats in the JVM default time zone, giving
     * "yyyy/MM/dd-yyyy/MM/dd" with the start date first.
     */
    private String getDurationLabel(AspectPeriodDuration pd) {
        Duration d = pd.getDuration();
        Date sd = d.getStartDateAsDateObject();
        Date ed = d.getEndDateAsDateObject();
        SimpleDateFormat format= new SimpleDateFormat("yyyy/MM/dd");
        String sds = format.format(sd);
        String eds = format.format(ed);
        return sds + "-" + eds;
    }

    /**
     * The instant date is formatted in the same yyyy/MM/dd pattern and default time zone as
     * durations.
     */
    private String getInstantLabel(AspectPeriodInstant pi) {
        Date date = pi.getInstant().getDateAsDateObject();

        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(date);
    }


    /**
     * Unlike the relationship resolver, both the dimension and the member are labelled here,
     * giving "dimensionLabel, memberLabel". A missing member is replaced by the taxonomy's default
     * domain member for the dimension.
     */
    private String getExplicitDimensionLabel(DimensionalInstance instance,
            AspectExplicitDimension ai) {
        ElementDecl edim = ai.getExplicitDimensionItemDecl();
        ElementDecl evm = ai.getMemberDecl();

        if (evm == null) {
            // evm が null の場合、ＸＢＲＬ全体の明示的ディメンションデフォルト
            evm = instance.getDimensionalTaxonomy().getDimensionItemSet().getDefaultDomainMemberDecl(edim);
        }

        String dimLabel = resolveElementLabel(edim);
        String evmLabel = resolveElementLabel(evm);
        return dimLabel + ", " + evmLabel;
    }
    
    /**
     * A simple-typed member serializes all its child nodes. A complex-typed member serializes its
     * single element child, or uses getValue when there are zero or several element children. A
     * null element leaves the label as "".
     */
    private String getTypedDimensionLabel(DimensionalInstance instance,
    		AspectTypedDimension ai) {
    	
    	String label = "";
    	
    	if (ai.isSimpleType()) {
    		Element typedMember = ai.getElement();
    		if (typedMember != null) {
    			NodeList nl = typedMember.getChildNodes();
    			label = XMLUtils.nodeListToString(nl);
    		}
    	} else {
    		Element typedMember = ai.getElement();
    		if (typedMember != null) {
    			NodeList nl = typedMember.getChildNodes();
    			// 要素ノードが１つだけ存在する場合に限り、その要素部分のＸＭＬ文字列を取得
    			int nodeCount = 0;
    			// The first pass counts only element children and ignores text, comment and other
    			// node kinds.
    			for (int i = 0, nlen = nl.getLength(); i < nlen; i++) {
    				Node wk = nl.item(i);
    				if (wk.getNodeType() == Node.ELEMENT_NODE) {
    					nodeCount++;
    				}
    			}
    			// With exactly one element child, the second loop finds that child and returns its
    			// XML at once.
    			if (nodeCount == 1) {
    				for (int i = 0, nlen = nl.getLength(); i < nlen; i++) {
    					Node wk = nl.item(i);
    					if (wk.getNodeType() == Node.ELEMENT_NODE) {
    						return XMLUtils.nodeToString(wk);
    					}
    				}
    			} else {
    				// それ以外は、typedMemeber (XWand) の getValue　を呼び出し
    				label = ai.getValue();
    			}
    		}
    	}
    	
    	return label;
    }
    
    
    /**
     * Unitラベル
     */
    private String getUnitLabel(DimensionalInstance instance, AspectUnit au) {

        // A multiply unit gives its measures joined with " * ". Any other unit type is taken to be
        // a Divide and gives "numerator / denominator", where each side is a measure list.
        Unit u = au.getUnit();
        String label ="";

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
            label += " / ";

            label += getMeasureLabel(denominator, instance.getInstance());
        }

        return label;
    }

    /**
     * MeasureList から Measureラベルを算出
     */
    private String getMeasureLabel(MeasureList ml, Instance instance) {

        // Each measure is written according to how its prefix resolves, and " * " goes between
        // measures. For example, namespace prefix "iso4217" and local name "USD" give
        // "iso4217:USD".
        String label ="";

        int count = ml.size();
        for (int i=0; i<count; i++) {
            Measure m = ml.get(i);
            String ns = m.getNamespaceURI();
            String ln = m.getLocalName();

            String prefix = instance.getNamespacePrefix(ns);
            // When the instance declares no prefix for the namespace, a preferred prefix for it is
            // requested instead.
            if (prefix == null) {
                // 接頭辞が見つからない場合は、好ましい接頭辞を割り当てる
            	prefix = XWandUtils.getPreferredPrefix(instance, ns);
            }
            // When no prefix is found in either place, the measure is written as
            // {namespace}localName so that it still names its namespace.
            if (prefix == null) {
                label = label + '{' + ns + '}' + ln;
            } else if (prefix.length() == 0) {
                // デフォルト名前空間の場合のみ、接頭辞なし
                label = label + ln;
            } else {
                label = label + prefix + ":" + ln;
            }

            if (i < count-1) {
                label = label + " * ";
            }

        }

        return label;
    }



    /**
     * A null declaration returns null. Otherwise the standard-role label in the default locale's
     * language is used, and prefix:name is used when that label is missing.
     */
    public String resolveElementLabel(ElementDecl ed) {
        
        if (ed == null) {
            return null;
        }
        
        String label = getLabel(ed,"http://www.xbrl.org/2003/role/link",  //pLinkRole
                "http://www.xbrl.org/2003/arcrole/concept-label", //pArcRole
                "http://www.xbrl.org/2003/role/label",  //pResourceRole
                Locale.getDefault().getLanguage()); //pResourceLang
        
        if (label != null) {
            return label;
        }
        
        // ラベル取得できなかった場合は、要素名からラベルを生成
        String prefix = ed.getPrefix();
        String localName = ed.getName();
        
        return prefix + ":" + localName;
    }


    /**
     * The first resource link model matching model type 4, the FILTER_RESOLVING_AND_ORDERING
     * filter and the given roles and language is used. The method returns null when the list is
     * empty or that model has no resource.
     */
    public String getLabel(ElementDecl conceptDecl, String linkRole, String arcRole, String resourceRole, String resourceLang) {

        // ラベルに対応する ＬｉｎｋＭｏｄｅｌ を取得
        LinkModelList lml = conceptDecl.getResourceLinkModels((short) 4, //modelType
                ResourceLink.FILTER_RESOLVING_AND_ORDERING, //linkbaseRefFilter
                linkRole, //linkRole
                arcRole, //arcRole 
                resourceRole, //resourceRole（ラベルのロール）
                resourceLang); //resourceLang （ラベルの言語）

        // get the child
        ResourceLinkModel rlm = (lml.size() > 0) ? (ResourceLinkModel)lml.get(0) : null;

        // get the resource
        Label lbl = (rlm != null) ? (Label)rlm.getResource() : null;

        if (lbl != null) {
            return lbl.getLabelElementsAsString();
        } else {
            return null;
        }

    }

}
