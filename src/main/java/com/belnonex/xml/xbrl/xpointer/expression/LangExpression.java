package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * lang(): true when the nearest xml:lang on the current location or an ancestor matches the
 * argument, ignoring case.
 */
class LangExpression extends UnaryExpression
{
    private Expression operand=null;
    
    private LangExpression(){}
    
    LangExpression(Expression e){operand=e;}
    
    public final short getResultType(){return 4;}
    
    public EvalContext evaluate(EvalContext context) throws XPointerException {
	EvalContext ec=operand.evaluate(context);
	
	try{
	    String langname=ec.getResultAsString().toLowerCase();
	    Location curLoc=context.getCurrentLocation();
	    
	    // Find lang name.
	    String lang=null;
	    while(null!=curLoc){
		// The search stops at the first location carrying xml:lang, so an inner declaration hides
		// the outer ones.
		lang=findLangAttribute(curLoc);
		if(null!=lang) break;
		curLoc=curLoc.getParentLocation();
	    }

	    // If found lang attribute, examine language name given.
	    if(null!=lang){
		// Compare all lower case.
		lang=lang.toLowerCase();
		// Cut off subcode when subcode was not given in the argument.
		String beforeSubcode = lang.indexOf('-') < 0 ? lang : lang.substring(0,lang.indexOf('-'));
		// An argument without a subcode compares the primary part only. So "en" matches "en-US",
		// but "en-GB" does not match "en-US", and "en-US" does not match "en".
		ec.setBooleanResult(langname.indexOf('-') < 0 ? beforeSubcode.equals(langname) : lang.equals(langname));
	    }else ec.setBooleanResult(false);
	}catch(NullPointerException npe){
	    // no language name could be read, so return false.
	    ec.setBooleanResult(false);
	}
	
	return ec;
    }
    
    private final String findLangAttribute(Location loc){
	LocationSet attrs=loc.getAttributeLocations();
	for(int i=0;i<attrs.size();++i){
	    Location tmp=attrs.getLocation(i);
	    // Only the literal qualified name xml:lang is recognised.
	    if("xml:lang".equals(tmp.getQName())) return tmp.getStringValue();
	}

	return null;
    }
}
