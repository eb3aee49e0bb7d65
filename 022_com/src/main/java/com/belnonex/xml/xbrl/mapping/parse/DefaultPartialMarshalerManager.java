package com.belnonex.xml.xbrl.mapping.parse;

/**
 * <p>A manager class that manages available {@link com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler PartialMarshaler}s for one
 * {@link com.belnonex.xml.xbrl.mapping.parse.XBRLMappingMarshaler XBRLMappingMarshaler}.</p>
 * 
 * <p>This class is immutable.</p>
 * 
 * <p>This manager is applicable to most cases. It does not need any configuration.</p>
 * 
 */
public class DefaultPartialMarshalerManager extends AbstractPartialMarshalerManager {
	
    /**
     * Available {@link com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler PartialMarshaler}s
     */
    private PartialMarshaler[] marshalers;
    
	/**
	 * Returns a new instance of DefaultPartialMarshalerManager
	 * @param marshalers Available {@link com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler PartialMarshaler}s
	 */
    public DefaultPartialMarshalerManager(PartialMarshaler[] marshalers){
		// The caller's array is stored as given, not copied, so later changes the caller makes to
		// its slots show up through getAvailableMarshalers.
		this.marshalers = marshalers;
	}
	
	/**
	 * Returns an array of {@link com.belnonex.xml.xbrl.mapping.parse.PartialMarshaler PartialMarshaler} that this object holds.
	 */
	public PartialMarshaler[] getAvailableMarshalers(){
		// Returns the stored array itself, so a caller that writes into it changes what every
		// later call sees.
		return marshalers;
	}

}
