package com.belnonex.xml.xbrl.dimension.instance.impl;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.util.ErrorInfo;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.List;

/**
 * Interface to validate explicit or typed dimension members
 */
public interface ElementValidator
{
	/**
	 * Find DomainMemberElement in context sub elements and validate dimensional 
	 * relationship.
	 * If ElementValidator finds no dimension member for the dimension item,
	 * the validator will check whether default domain member can be used or not.
	 * If default domain member is unusable, this method will be failed with
	 * exception.
	 * @param primaryItem primary item
	 * @param dimensionalContext dimension context
	 * @param contextSubElements context sub elements
	 * @param segmentOrScenario A ContextElementType
	 * @return DomainMemberElement for the dimension item
	 * @throws XBRLDimensionException DomainMemberElement in context sub elements
	 * 								is not dimensionally valid,
	 * 		   default domain member isn't usable, or unexpected error.
	 */
	public DomainMemberElement getMatchedElement(
		Item primaryItem,
		DimensionalContext dimensionalContext, List contextSubElements,
		ContextElementType segmentOrScenario)
		throws XBRLDimensionException;
	
	/**
	 * Find DomainMemberElement in context sub elements and validate dimensional 
	 * relationship.
	 * If ElementValidator finds no dimension member for the dimension item,
	 * the validator will check whether default domain member can be used or not.
	 * If default domain member is unusable, the error is recorded in
	 * <code>errorInfo</code> if given, otherwise this method fails with
	 * exception.
	 * @param primaryItem primary item
	 * @param dimensionalContext dimension context
	 * @param contextSubElements context sub elements
	 * @param errorInfo receives the error instead of an exception, may be null
	 * @return DomainMemberElement for the dimension item
	 * @throws XBRLDimensionException DomainMemberElement in context sub elements
	 * 								is not dimensionally valid,
	 * 		   default domain member isn't usable, or unexpected error.
	 */
	public DomainMemberElement getMatchedElement(
		Item primaryItem,
		DimensionalContext dimensionalContext, ContextSubElementList contextSubElements,
		ErrorInfo errorInfo)
		throws XBRLDimensionException;

	/**
	 * returns whether the dimension is typed dimension or not
	 * @return true if the dimension is typed dimension, otherwise false
	 */
	public boolean isTypedDimension();

	/**
	 * @return the dimension this validator checks
	 */
	public DimensionItem getTargetDimensionItem();
}
