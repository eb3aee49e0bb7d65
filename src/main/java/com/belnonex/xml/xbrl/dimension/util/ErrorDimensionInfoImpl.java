package com.belnonex.xml.xbrl.dimension.util;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.impl.HypercubeContextValidator;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * The implementation of {@link ErrorDimensionInfo} interface.
 */
public class ErrorDimensionInfoImpl implements ErrorDimensionInfo 
{	
	/**
	 * Constructor of {@link ErrorDimensionInfoImpl} class.
	 * 
	 * @param validator the validator of dimensions.
	 */
	public ErrorDimensionInfoImpl(HypercubeContextValidator validator) 
	{
		this.hypercubeValidator = validator;
	}
	
	/** 
	 * @see com.belnonex.xml.xbrl.dimension.util.ErrorDimensionInfo#getReason()
	 */

	public int getReason()
	{
		return this.reason;
	}
	
	private void setReason( int reason )
	{
		this.reason = reason;
	}
	
	/** 
	 * @see com.belnonex.xml.xbrl.dimension.util.ErrorDimensionInfo#getHypercube()
	 */

	public Hypercube getHypercube() 
	{
		if (hypercubeValidator == null) {
            return null;
        }
		
		return hypercubeValidator.getHypercube();
	}
	
	/**
	 * Returns the invalid dimensions. <br>
	 * If {@link #getReason()} returns 1 (invalid member), 2 (not allowed dimension combination)
	 * or 4 (extra dimensions),
	 * this method returns DomainMeberElement object.
	 * 
	 * @see #getReason()
	 */
	public DomainMemberElement[] getInvalidDimensions()
	{
		// Reasons 3 and 5, and an unset reason, return null here; missing dimensions come from
		// getMissingDimensions.
		switch( getReason() )
		{
		case 2: // not allowed dimension combination
            if (notAllowedCombination != null) {
                return notAllowedCombination.getMatchedDimensions( hypercubeValidator );
            }
			break;
		case 1: // invalid member
            if (invalidMember != null) {
                return new DomainMemberElement[] { invalidMember };
            }
			break;
		case 4: // extra dimensions
            if (extraDimensions != null) {
                return extraDimensions.getExtraDimensions( hypercubeValidator );
            }
		}
		
		return null;
	}
	
	/**
	 * Returns the missing dimensions. <br>
	 * If {@link #getReason()} returns 3 (missing dimension), 
	 * this method returns DimensionItem object.
	 * 
	 * @see #getReason()
	 */
	public DimensionItem[] getMissingDimensions()
	{
		// Reads the stored missing-dimension details regardless of the current reason.
		if( missingDimension == null ) {
            return null;
        }
        return missingDimension.getMissingDimensions2( hypercubeValidator );
	}
	
	/**
	 * Changes a missing dimension error (reason 3) to reason 5 when the context
	 * has both missing and extra dimensions for the hypercube.
	 */
	public void setMatchNoneWhenNoInclusion() {
	    if( getReason() != 3 ) {
            return;
        }
	    
	    if( missingDimension == null ) {
            return;
        }
	    
        // matchNone starts true, so a null validator or an exception during evaluation also turns
        // reason 3 into 5.
        if (missingDimension.isMatchNoneWhenNoInclusion( hypercubeValidator )) {
            setReason( 5 );
        }
    }

    /**
	 * Sets invalid dimensions that is not allowed combinations.
	 * 
	 * @param item the {@link Item} object.
	 * @param context the {@link DimensionalContext} object of the context of the item. 
	 * @param selectedDimensionEntries the dimensions that cause error.
	 */
	public void setNotAllowedDimensionCombinations( Item item, DimensionalContext context, ContextSubElementList selectedDimensionEntries )
	{
		setReason( 2 );
		notAllowedCombination = new NotAllowedDimensionCombinationInformation( item, context, selectedDimensionEntries );
	}
	
	/**
	 * Sets invalid member dimension.
	 * 
	 * @param invalidDim the invalid dimension object.
	 */
	public void setInvalidMember( ExplicitMemberElement invalidDim )
	{
		setReason( 1 );
		invalidMember = invalidDim;
	}
	
	/**
	 * Sets missing dimensions.
	 * 
	 * @param item the {@link Item} object.
	 * @param context the {@link DimensionalContext} object of the context of the item.
	 * @param selectedDimensionEntries the dimensions that cause error.
	 */
	public void setMissingDimension( Item item, DimensionalContext context, ContextSubElementList selectedDimensionEntries )
	{
		setReason( 3 );
		missingDimension = new MissingDimensionInformation( item, context, selectedDimensionEntries );
	}
	
	/**
	 * Sets extra dimensions.
	 * 
	 * @param selectedDimensionEntries the dimensions that cause error.
	 */
	public void setExtraDimensions( ContextSubElementList selectedDimensionEntries )
	{
		setReason( 4 );
		extraDimensions = new ExtraDimensionInformation( selectedDimensionEntries );
	}
	
	private class NotAllowedDimensionCombinationInformation
	{
		public NotAllowedDimensionCombinationInformation( Item item, DimensionalContext context, ContextSubElementList selectedEntries )
		{
			this.item = item;
			this.context = context;
			this.selectedSubElements = selectedEntries;
		}
			
		public DomainMemberElement[] getMatchedDimensions( HypercubeContextValidator validator )
		{
			if( validator == null ) {
                return null;
            }
			
			DomainMemberElement[] result = null;
			
			try
			{
				ErrorInfo ei = new ErrorInfo();
				// Validation exceptions are swallowed and yield null. The ErrorInfo filled by the
				// validator is discarded.
				result = validator.getMatchedElements( item, context, selectedSubElements, ei );
			}
			catch( XBRLDimensionException xde )
			{				
			}
			
			return result;
		}
		
		private Item item ;
		private DimensionalContext context;
		private ContextSubElementList selectedSubElements;
	}
	
	private class MissingDimensionInformation
	{
		public MissingDimensionInformation( Item item, DimensionalContext context, ContextSubElementList selectedEntries)
		{
			this.item = item;
			this.context = context;
			this.selectedSubElements = selectedEntries;
		}
		
		public DimensionItem[] getMissingDimensions2( HypercubeContextValidator validator )
		{
		    evaluate( validator );
            if (validator == null) {
                return null;
            }
			
			return missingElements;
		}
		
		public boolean isMatchNoneWhenNoInclusion( HypercubeContextValidator validator )
		{
		    evaluate( validator );
		    return matchNone;
		}
		
		// computes the missing elements and the match-none flag once
		private void evaluate( HypercubeContextValidator v ) {
		    if( evaluated ) {
                return;
            }
		    if( v == null ) {
                return;
            }
		    
		    // Marked as evaluated before the calls, so a failing evaluation is never retried;
		    // missingElements then stays null and matchNone true. With a null validator nothing is
		    // marked, so a later call with a validator still evaluates.
		    evaluated = true;
		    
		    try
			{
				missingElements = v.getMissingElements( 
                    item, context, selectedSubElements);
				
				DomainMemberElement[] extraElements = v.getExtraElements( selectedSubElements );
				
				matchNone = missingElements.length > 0 && extraElements.length > 0;
			}
			catch( XBRLDimensionException xde )
			{
				
			}
		}
		
		private Item item ;
		private DimensionalContext context;
		private ContextSubElementList selectedSubElements;
		private DimensionItem[] missingElements;
		private boolean evaluated;
		private boolean matchNone = true;
	}
	
	private class ExtraDimensionInformation
	{
		public ExtraDimensionInformation( ContextSubElementList selectedEntries)
		{
			this.selectedSubElements = selectedEntries;
		}
		
		public DomainMemberElement[] getExtraDimensions( HypercubeContextValidator validator )
		{
			DomainMemberElement[] result = null;
			
			if( validator == null ) {
                return null;
            }
			
			// Not cached: each call asks the validator again.
			result = validator.getExtraElements( selectedSubElements );
			
			return result;
		}

		private ContextSubElementList selectedSubElements;
	}
	
	/**
	 * Reason codes: 1 invalid member, 2 not allowed combination, 3 missing dimension, 4 extra
	 * dimensions, 5 a missing-dimension error changed to match-none; 0 until a setter runs. Each
	 * setter overwrites the reason, and getInvalidDimensions reads only the details matching the
	 * current reason.
	 */
	private int reason;
	private ExplicitMemberElement invalidMember;
	private NotAllowedDimensionCombinationInformation notAllowedCombination;
	private MissingDimensionInformation missingDimension;
	private ExtraDimensionInformation extraDimensions;
	
	private HypercubeContextValidator hypercubeValidator; 
}
