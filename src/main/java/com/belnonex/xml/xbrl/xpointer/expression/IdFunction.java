/*
 * Looks up elements by ID in the context document and returns them as a location set. evaluate
 * turns its argument into one or more whitespace-separated ID strings. resolveIds then resolves
 * each token through the DOM's getElementById, or in loose mode through the supplied index or
 * IDModeUtility. The choice of mode is fixed at construction from the XLink properties.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;
import com.belnonex.xml.xbrl.xpointer.location.LocationSet;
import com.belnonex.xml.xbrl.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xbrl.xpointer.location.helper.XPNodeImpl;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;
import com.belnonex.xml.xbrl.xpointer.util.IDModeUtility;
import com.belnonex.xml.xbrl.xpointer.util.IdIndexHash;

import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class IdFunction extends UnaryExpression {
	private Expression expression=null;
	private boolean looseMode=false;
	/**
	 * Optional lookup index; when it is null, loose mode falls back to IDModeUtility.
	 */
	private IdIndexHash idIndex=null;

	private IdFunction(){
		expression=null;
		looseMode=false;
		idIndex=null;
	}

	IdFunction(Expression expression,XLinkProperties properties,IdIndexHash idIndex){
		this.expression=expression;
		looseMode=IDModeUtility.isIDModeLoose(properties);
		this.idIndex=idIndex;
	}

	public final short getResultType(){
		return 1;
	}

	public EvalContext evaluate(EvalContext context)throws XPointerException{
		EvalContext ctx=expression.evaluate(context);

		LocationSet result=null;
		// The context node's raw node must be a Document, or this cast fails.
		Document document=(Document)(context.getContextXPNode().getRawNode());
		short type=ctx.getResultType();
		result=new LocationSetImpl();
		switch(type){
			// For a location set, each location's string value is read as a list of IDs, and all
			// matches are merged in order.
			case 1:
				for(int i=0,length=ctx.getSize();i<length;i++){
					String strval=ctx.getLocation(i).getStringValue();
					result.addLocationSet(resolveIds(strval,document));
				}
				break;
			default:{
				// Any other result is converted to a single string and tokenized the same way.
				String idString=ctx.getResultAsString();
				result.addLocationSet(resolveIds(idString,document));
			}
		}
		ctx.setLocationSetResult(result);
		return ctx;
	}

	private final LocationSet resolveIds(String s,Document document){
		LocationSet result=new LocationSetImpl();
		// A null or empty string yields an empty set; otherwise tokens are split on space, tab, CR
		// and LF, so "a b\tc" looks up three IDs.
		if(null==s || 0==s.length()) return result;
		StringTokenizer tokenizer=new StringTokenizer(s," \t\r\n");
		Element currentNode=null;
		if(looseMode){
			Element documentElement=document.getDocumentElement();
			while(tokenizer.hasMoreTokens()){
				String id=tokenizer.nextToken();
				if(null!=idIndex){
					currentNode=idIndex.getElementById(document,id);
				}else{
					currentNode=IDModeUtility.getElementById(documentElement,id);
				}
				// IDs that match nothing are skipped without any error.
				if(null!=currentNode){
					result.addLocation(new XPNodeImpl(currentNode));
				}
			}
		}else{
			while(tokenizer.hasMoreTokens()){
				// Strict mode relies on the DOM's own getElementById, which finds only attributes
				// the parser knows to be IDs.
				currentNode=(document.getElementById(tokenizer.nextToken()));
				if(null!=currentNode){
					result.addLocation(new XPNodeImpl(currentNode));
				}
			}
		}
		return result;
	}
}
