package com.belnonex.xml.xbrl.xwand.instance;

/**
 * Option class for Calculation Linkbase Validation
 *
 */
public class CalculationOption {

    /**
     *
     * Use specified contributing item only
     */
    public static final short CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY = 0;

    /**
     * Prefer specified contributing item over calculated one
     */
    public static final short CONTRIBUTING_ITEM_TYPE_SPECIFIED_THEN_CALCULATED = 1;

    /**
     * Prefer calculated item over specified one
     */
    public static final short CONTRIBUTING_ITEM_TYPE_CALCULATED_THEN_SPECIFIED = 2;

    /**
     * CalculationFilter that always accept
     */
    public static final CalculationFilter FILTER_ACCEPT_ALL = new CalculationFilter() {
    			// Accepts every summation whatever its rate and option. Used both as the default
    			// filter and as the replacement for null, so getCalculationFilter never returns
    			// null.
    			public boolean accept( NumericItem summation, String rate, CalculationOption option ){ return true; }
            };



	private int roundingMode;
	private short contributingItemType;
    private boolean computationErrorAllowed;
    private boolean incompleteCalculationIgnored;
    private boolean recursive;
    private CalculationFilter calculationFilter;

    /**
     * Constructor
     */
    public CalculationOption() {
		// The default must stay inside the 0 to 7 range that setRoundingMode enforces.
		this.roundingMode = 6;
    	this.contributingItemType = CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY;
        this.computationErrorAllowed = false;
        this.incompleteCalculationIgnored = false;
        // Only recursion is on by default. Computation error and incomplete-calculation ignoring
        // start off.
        this.recursive = true;
        this.calculationFilter = FILTER_ACCEPT_ALL;
    }


    /**
     * Copy Constructor
     */
    public CalculationOption( CalculationOption option ) {
    	// This is a shallow copy: the filter object is shared with the source, not duplicated. A
    	// null source throws NullPointerException.
    	this.roundingMode = option.getRoundingMode();
    	this.contributingItemType = option.getContributingItemType();
        this.computationErrorAllowed = option.isComputationErrorAllowed();
        this.incompleteCalculationIgnored = option.isIncompleteCalculationIgnored();
        this.recursive = option.isRecursive();
        this.calculationFilter = option.getCalculationFilter();
    }


	/**
	 * Returns the rounding mode
	 */
	public int getRoundingMode() { return roundingMode; }

	/**
	 * Sets the rounding mode (0 to 7)
	 */
	public void setRoundingMode( int roundingMode ) {
		// An out-of-range value throws before assignment, so the previous mode is kept.
		if( roundingMode < 0
				|| roundingMode > 7 ) {
			throw new IllegalArgumentException( "Invalid rounding mode" );
		}
		this.roundingMode = roundingMode;
	}


    /**
     * Returns the contributing item type
     */
    public short getContributingItemType() { return contributingItemType; }

    /**
     * Sets the contributing item type
     */
    public void setContributingItemType( short contributingItemType ) {
        // Only 0 to 2 is accepted, which is the three CONTRIBUTING_ITEM_TYPE constants. Anything
        // else throws and leaves the current value unchanged.
        if( contributingItemType < CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY ||
        		contributingItemType > CONTRIBUTING_ITEM_TYPE_CALCULATED_THEN_SPECIFIED ) {
            throw new IllegalArgumentException();
        }
        this.contributingItemType = contributingItemType;
    }

    /**
     * Returns whether to allow computation error between
     * calculated value and actual value.
     * <p>Note: default setting is false.
     */
    public boolean isComputationErrorAllowed() { return this.computationErrorAllowed; }


    /**
     * Sets whether to allow computation error between
     * calculated value and actual value.
     * <p>Note: default setting is false.
     */
    public void setComputationErrorAllowed( boolean computationErrorAllowed ) {
        this.computationErrorAllowed = computationErrorAllowed;
    }



    /**
     * Sets whether incomplete calculations are ignored.
     * <p>Note: default setting is false.
     */
    public void setIncompleteCalculationIgnored( boolean b ) {
        this.incompleteCalculationIgnored = b;
    }

    /**
     * Returns whether incomplete calculations are ignored.
     */
    public boolean isIncompleteCalculationIgnored() {
        return this.incompleteCalculationIgnored;
    }



    /**
     * Returns whether to perform recursive computation in calculation validation.
     * <p>Note: Default value is true.
     * @return Whether to perform recursive computation.
     * @see #setRecursive
     */
    public boolean isRecursive() {
        return recursive;
    }


    /**
     * Specifies whether recursive computation is to be performed
     * in calculation validation.
     * <p>Note: Default value is true.
     * @param recursive whether to perform recursive computation.
     * @see #isRecursive
     */
    public void setRecursive( boolean recursive ) {
        this.recursive = recursive;
    }



    /**
     * Returns the current CalculationFilter in this object
     * @return the current CalculationFilter
     * @see #setCalculationFilter
     */
    public CalculationFilter getCalculationFilter() {
        return calculationFilter;
    }


    /**
     * Sets the current CalculationFilter; null resets it to {@link #FILTER_ACCEPT_ALL}.
     * @param calculationFilter the CalculationFilter to be set
     * @see #getCalculationFilter
     */
    public void setCalculationFilter( CalculationFilter calculationFilter ) {
        // Null is mapped to FILTER_ACCEPT_ALL so callers never need a null check on the filter.
        if( calculationFilter == null ) {
            calculationFilter = FILTER_ACCEPT_ALL;
        }
        this.calculationFilter = calculationFilter;
    }

}
