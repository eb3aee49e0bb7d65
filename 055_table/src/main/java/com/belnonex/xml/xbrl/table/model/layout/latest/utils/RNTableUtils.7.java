package com.belnonex.xml.xbrl.table.model.layout.latest.utils;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLBreakdownTreeLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableBreakdownLinkModel;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDuration;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDurationEnd;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDurationStart;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodDurationEndImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodDurationImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodDurationStartImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodForeverImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodInstantImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathParameterInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathResultInfo;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RNTableUtils {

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
            if(rule.getPeriodRuleType() == 1){
                aspectInformation = new AspectPeriodForeverImpl(dimIns.getInstance().createForever(), headerCell, headerType);
            }
            else if(rule.getPeriodRuleType() == 2){                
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
        if(ue != null && (ue.getElementType() == 3 || ue.getElementType() == 2)){
            // The cast only happens for element types 3 and 2.
            com.belnonex.xml.xbrl.xwand.instance.Item it = (com.belnonex.xml.xbrl.xwand.instance.Item)ue;
            Context context = it.getContext();
            if(context.getPeriod().getPeriodType() == 2){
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
            if(elementType == 3 || elementType == 2){
                com.belnonex.xml.xbrl.xwand.instance.Item item = (com.belnonex.xml.xbrl.xwand.instance.Item)ue;
                Period period = item.getContext().getPeriod();
                if(period.getPeriodType() == 1){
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
        resultArray = enddateFilterResult;
        return resultArray;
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
        UserElement[] resultArray = (UserElement[])list.toArray(new UserElement[]{});
        return resultArray;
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
            if(elementType == 3 || elementType == 2){
                UserElement item = (UserElement)ue;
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
            if(period.getPeriodType() == 3){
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
}
