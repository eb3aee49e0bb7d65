/*
 * Checks a context against an optional entity identifier value and scheme, optional
 * non-dimensional segment and scenario element names, and dates for instant and duration periods.
 * A null identifier or scheme criterion is skipped. A null segment or scenario criterion instead
 * requires that the context carry no non-dimensional element there. accept runs the entity,
 * segment, scenario and period checks in that order and returns false at the first failure; only
 * the period step can return true. equals and hashCode cover the four dates, the identifier and
 * the scheme, but not the filter id, display name, segment or scenario.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.DisplayNameHolder;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import java.io.Serializable;
import java.util.Date;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Filter for Context Non Dimension Info
 * 
 */
public class ContextNonDimensionalInfoFilter implements ContextValueFilter, DisplayNameHolder, Serializable {

    /**
     * Returned by getName, so each filter's name comes from its caller rather than from the class.
     */
    private String filterId;
    private String displayName;
    private Date durationStartDate;
    private Date durationEndDate;
    /**
     * Compared with instants only under the BEGINNING condition.
     */
    private Date instantStartDate;
    /**
     * Compared with instants under a null or NORMAL condition.
     */
    private Date instantEndDate;
    private String identifier;
    private String scheme;
    private QName segment;
    private QName scenario;
    
    /**
     * Constructor
     */
    public ContextNonDimensionalInfoFilter(
            String filterId, 
            String displayName, 
            Date durationStartDate, 
            Date durationEndDate,
            Date instantStartDate,
            Date instantEndDate,
            String identifier,
            String scheme,
            QName segment,
            QName scenario){
        
        this.filterId = filterId;
        this.displayName = displayName;
        this.durationStartDate = durationStartDate;
        this.durationEndDate = durationEndDate;
        this.instantStartDate = instantStartDate;
        this.instantEndDate = instantEndDate;
        this.identifier = identifier;
        this.scheme = scheme;
        this.segment = segment;
        this.scenario = scenario;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.app.rendering.datamodel.filter.Filter#getName()
     */
    public String getName() {
        return filterId;
    }
    
    /**
     * @see com.belnonex.xml.xbrl.app.rendering.datamodel.filter.DisplayNameHolder#getDisplayName()
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @see com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter#accept(com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext, java.lang.Object, com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition)
     */
    public boolean accept(DocumentContext documentContext, Object instance, FilterCondition condition) {
		
        if(instance instanceof Item){
			instance = ((Item)instance).getContext();
		}
		
		if(instance instanceof Context){
		    
		    Context context = (Context)instance;

		    ContextEntity entity = context.getEntity();
		    // A context with no entity or no identifier is rejected even when no identifier or
		    // scheme criterion is set.
		    if(entity == null){
		        return false;
		    }
		    
			Identifier identifier = entity.getIdentifier();
		    if(identifier == null){
		        return false;
		    }
		    
		    // Identifier value and scheme are each compared only when configured. For example, a
		    // filter with just a scheme accepts any identifier value under that scheme.
		    if(this.identifier != null && !this.identifier.equals(identifier.getValue())){
		        return false;
		    }
		    
		    if(scheme != null && !scheme.equals(identifier.getScheme())){
		        return false;
		    }
		    
			Segment segment = entity.getSegment();
			// With no segment criterion, a segment made only of xbrldi members still passes. A
			// single element from any other namespace rejects the context. With a criterion, an
			// element of that exact QName must be present.
			if(this.segment == null){
			    if(segment != null && containsNonDimensionalElement(segment.getSegmentElements())){
			        return false;
			    }
			}else{
			    if(segment == null || !containsNonDimensionalElement(segment.getSegmentElements(), this.segment)){
			        return false;
			    }
			}
			
			// Same rule as the segment, but the scenario is read from the context itself, not from
			// the entity.
			Scenario scenario = context.getScenario();
			if(this.scenario == null){
			    if(scenario != null && containsNonDimensionalElement(scenario.getScenarioElements())){
			        return false;
			    }
			}else{
			    if(scenario == null || !containsNonDimensionalElement(scenario.getScenarioElements(), this.scenario)){
			        return false;
			    }
			}
			
			Period period = context.getPeriod();
		    if(period == null){
				return false;
			}
	
		    // 1: instant, 3: duration
		    if(period.getPeriodType() == Period.PERIOD_TYPE_INSTANT){
				Instant instant = (Instant)period;
				// A BEGINNING condition compares the instant with instantStartDate. A null or
				// NORMAL condition compares it with instantEndDate. A date left null never
				// matches, and any other condition falls through to false.
				if(condition != null && !condition.equals(ContextFilterCondition.NORMAL)){
					if(condition.equals(ContextFilterCondition.BEGINNING)){
					    if(instantStartDate != null && instantStartDate.equals(instant.getDateAsDateObject())){
					        return true;
					    }
					}
				}else{
				    if(instantEndDate != null && instantEndDate.equals(instant.getDateAsDateObject())){
				        return true;
					}
				}
			}else if(period.getPeriodType() == Period.PERIOD_TYPE_DURATION){
			    // Durations never match under BEGINNING. Otherwise both duration dates must be
			    // configured and both must equal the period's dates.
			    if(!ContextFilterCondition.BEGINNING.equals(condition)){
			        Duration duration = (Duration)period;
			        if(durationStartDate != null && durationEndDate != null){
			            return durationStartDate.equals(duration.getStartDateAsDateObject()) &&
			            	durationEndDate.equals(duration.getEndDateAsDateObject());
			        }
			    }
			}
		}
	    return false;
    }

    /**
     * Scans only the direct children of the fragment and skips elements in the xbrldi namespace,
     * so dimension members never count. With a null qname, any other element counts. For example,
     * children explicitMember in xbrldi plus one element outside it give true with a null qname,
     * but true with a qname only if that element's namespace and local name match it.
     */
    private boolean containsNonDimensionalElement(DocumentFragment df, QName qname){
        if(df == null){
            return false;
        }
        NodeList children = df.getChildNodes();
        int nodeCount = children.getLength();
        for(int i = 0; i < nodeCount; i++){
            Node node = children.item(i);
            if(node.getNodeType() == Node.ELEMENT_NODE){
                Element element = (Element)node;
                if(!"http://xbrl.org/2006/xbrldi".equals(element.getNamespaceURI())){
                    if(qname == null || (XWandUtils.s_equals(qname.getNamespaceURI(), element.getNamespaceURI()) &&
                    		qname.getLocalName().equals(element.getLocalName()))){
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    private boolean containsNonDimensionalElement(DocumentFragment df){
        return containsNonDimensionalElement(df, null);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "Context Non Dimension Info Filter";
    }
    
    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Sums the same six fields that equals compares, with 0 for each null, so equal filters
        // get equal hash codes.
        return hashCode(durationStartDate) + hashCode(durationEndDate) + hashCode(instantStartDate) + hashCode(instantEndDate)
        + hashCode(identifier) + hashCode(scheme);
    }

    private int hashCode(Object o){
        return o == null ? 0 : o.hashCode();
    }
    
    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(!(obj instanceof ContextNonDimensionalInfoFilter)){
            return false;
        }
        
        ContextNonDimensionalInfoFilter another = (ContextNonDimensionalInfoFilter)obj;
        
        return equals(durationStartDate, another.durationStartDate) && 
        equals(durationEndDate, another.durationEndDate) &&
        equals(instantStartDate, another.instantStartDate) &&
        equals(instantEndDate, another.instantEndDate) &&
        equals(identifier, another.identifier) &&
        equals(scheme, another.scheme);
    }
    
    /**
     * Null-tolerant equality: two nulls are equal, and one null against a non-null value is not.
     */
    private boolean equals(Object o1, Object o2){
        if(o1 == o2){
            return true;
        }else if(o1 == null || o2 == null){
            return false;
        }
        return o1.equals(o2);
    }

    /**
     * @see com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter#isConditionEffective()
     */
    public boolean isConditionEffective() {
        // Returns true because the condition selects which instant date is compared and whether
        // durations can match.
        return true;
    }
}
