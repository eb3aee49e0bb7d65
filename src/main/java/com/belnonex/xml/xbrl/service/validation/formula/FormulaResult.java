package com.belnonex.xml.xbrl.service.validation.formula;

import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.ConsistencyAssertionContext;
import com.belnonex.xml.xbrl.formula.ExistenceAssertionContext;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.GenericLabel;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.ValueAssertionContext;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The formula assertion evaluation result.
 */
public class FormulaResult {
	/**
	 * Stores per-language label resolved from one assertion label.
	 */
	public static class ResolvedAssertionMessage {
		/**
		 * Message.
		 */
		private String message;
		
		/**
		 * Language.
		 */
		private String language;
		
		/**
		 * Constructor.
		 * 
		 * @param message
		 *            message text.
		 * @param language
		 *            language.
		 */
		public ResolvedAssertionMessage(String message, String language) {
			this.message = message;
			this.language = language;
		}
		
		/**
		 * Retrieve the message.
		 * @return the message text.
		 */
		public String getMessage() {
			return message;
		}
		
		/**
		 * Retrieve the language of the message.
		 * @return the language string.
		 */
		public String getLanguage() {
			return language;
		}
	}
	
	/**
	 * ArcRole for unsatisfied assertion.
	 */
	public static final String ARCROLE_UNSATISFIED = "http://xbrl.org/arcrole/2008/assertion-unsatisfied-message";
	/**
	 * ArcRole for satisfied assertion.
	 */
	public static final String ARCROLE_SATISFIED = "http://xbrl.org/arcrole/2008/assertion-satisfied-message";
	
	/**
	 * The output fact in case of non-assertion result. Thi is null in case of assertion result.
	 */
    private Item formulaResult;
    
    /**
     * Whether this result is of an assertion.
     */
    private boolean assertion;
	
    /**
     * The result of the assertion evaluation. true....satisfied. false....unsatisfied.
     */
    private boolean satisfied;
    
    /**
     * Information of underlying resource.
     */
    private ResourceInformation resourceInformation;
    
    /**
     * Information of underlying formula resource files.
     */
    private FormulaResourceInformation formulaResourceInformation;
    
    /**
     * List of bound variables.
     */
    private BoundVariable[] boundVariables;
    
    /**
     * Description of this result.
     */
    private String typeDescription;
    
    /**
     * ID.
     */
    private String id;
    
    /**
     * List of messages.
     */
    private List assertionMessages;
    
    /**
     * matchedFact on consistency assertion.
     */
    private Item matchedFact;

    /**
     * resultFact on consistency assertion.
     */
    private Item resultFact;

    /**
     * The constructor for non-assertion.
     * @param formulaResult evaluation result item.
     * @param context the formula evaluation context.
     */
    public FormulaResult(Item formulaResult, FormulaContext context) {
    	// In a non-assertion result, satisfied stays false and matchedFact, resultFact and
    	// assertionMessages stay null. getAssertionMessages therefore returns an empty array.
    	this.formulaResult = formulaResult;
    	this.assertion = false;
    	this.resourceInformation = context.getResourceInformation();
    	// The array is cloned so later changes to the context's array do not reorder this result.
    	// The clone is shallow, so the BoundVariable objects are shared.
    	this.boundVariables = context.getBoundVariables().clone();
    	typeDescription = "Formula";
    	id = context.getResourceInformation().getId();

	}

	
    /**
	 * Retrieve whether this assertion result is assertion or non-assertion.
	 * @return Is this result assertion or not.
	 */
	public boolean isAssertion() {
		return assertion;
	}

	/**
	 * Retrieve the output fact of a non-assertion result.
	 * @return the output fact, or null for an assertion result.
	 */
    public Item getFormulaResult() {
		return formulaResult;
	}

    /**
	 * Retrieve the evaluation result of the assertion. true...satisfied, false ...unsatisfied.
	 * @return the result of the evaluation.
	 */
	public boolean getAssertionResult() {
		return satisfied;
	}
	
    /**
     * Retrieve the list of bound varaibles.
     * @return list of bound variables.
     */
    public BoundVariable[] getBoundVariables() {
    	// A copy is returned so callers cannot rearrange the stored array. This needs
    	// boundVariables to be set; the assertion constructor sets it only for assertion types 1,
    	// 2 and 3.
    	return boundVariables.clone();
    }
    
    /**
	 * Retrieve type description of this evaluation result.
	 * @return the type description.
	 */
    public String getTypeDescription() {
    	return typeDescription;
    }
	
    /**
     * Retrieve the ID.
     * @return the ID.
     */
    public String getId() {
    	return id;
    }

	/**
	 * Retrieve the resource information.
	 * @return the resource information.
	 */
	public ResourceInformation getResourceInformation() {
		return resourceInformation;
	}
	
    /**
     * The constructor for assertion.
     * @param satisfied true...satisfied. false....unsatisfied.
     * @param context the assertion evaluation context.
     */
    public FormulaResult(boolean satisfied, AssertionContext context){
    	// formulaResult stays null for every assertion result.
    	this.satisfied = satisfied;
    	resourceInformation = context.getResourceInformation();
    	assertion = true;
    	id = context.getResourceInformation().getId();
    	
    	// assertion type 1: consistency, 2: existence, 3: value
    	switch(context.getAssertionType()){
    		case 1:{
        		// Only consistency assertions set matchedFact, resultFact and
        		// formulaResourceInformation. The cast relies on type 1 meaning a
        		// ConsistencyAssertionContext.
        		ConsistencyAssertionContext cac = (ConsistencyAssertionContext)context;
        		this.boundVariables = cac.getFormulaContext().getBoundVariables().clone();
        		typeDescription = "Consistency Assertion";
        		this.matchedFact = cac.getMatchedFact();
        		this.resultFact = cac.getResultFact();
        		formulaResourceInformation = cac.getFormulaContext().getResourceInformation();
        		break;
        	}
        	case 2:{
        		ExistenceAssertionContext eac = (ExistenceAssertionContext)context;
        		// Existence assertions supply bound variables in groups, which are flattened in
        		// group order. For example, groups [a,b] and [c] become [a,b,c]. The array is
        		// built fresh here, so it needs no clone.
        		List bvs = new ArrayList();
        		BoundVariable[][] bvgs = eac.getBoundVariables();
        		for(int i = 0; i < bvgs.length; i ++){
        			BoundVariable[] bvg = bvgs[i];
        			for(int j = 0; j < bvg.length; j++){
        				bvs.add(bvg[j]);
        			}
        		}
        		this.boundVariables = (BoundVariable[]) bvs.toArray(new BoundVariable[bvs.size()]);
        		typeDescription = "Existence Assertion";
        		break;
        	}
        	case 3:{
        		ValueAssertionContext vac = (ValueAssertionContext)context;
        		this.boundVariables = vac.getBoundVariables().clone();
        		typeDescription = "Value Assertion";
        		break;
        	}
        }
        
        
        // Only labels on the arcrole matching the outcome count. A satisfied result therefore
        // takes its languages from satisfied-message labels only.
        String arcrole = (satisfied)?ARCROLE_SATISFIED:ARCROLE_UNSATISFIED;
        GenericLabel[] labels=context.getResourceInformation().getGenericLabels(null,arcrole,null,null);
        List langs=new ArrayList();
        for(int i=0;i<labels.length;i++){
	        String lang=labels[i].getLanguage();
	        // Null languages are skipped and duplicates collapsed, so each language is resolved
	        // exactly once.
	        if(lang!=null && !langs.contains(lang)){
	            langs.add(lang);
	        }
        }
        // Sorting fixes the message order by language code, e.g. "en" before "ja". Within one
        // language, the order returned by getResolvedExpressionLabels is kept.
        Collections.sort(langs);
        for (int i=0,n=langs.size();i<n;i++) {
	        String lang=(String)langs.get(i);
	        try{
		        String[] messages=context.getResolvedExpressionLabels(null, lang);
		        for(int jj=0;jj<messages.length;jj++){
		        	String m=messages[jj];
		        	// The list is created lazily and stays null when no language yields a message.
		        	if (assertionMessages==null) {
			            assertionMessages=new ArrayList(5);
		        	}
		        	assertionMessages.add(new ResolvedAssertionMessage(m,lang));
		        } 
	        }catch(FormulaLinkEvaluateException e){
	            if (assertionMessages==null) {
		            assertionMessages=new ArrayList(5);
	        	}
	        	assertionMessages.add(new ResolvedAssertionMessage(e.getMessage(),lang));
	        }
	        
        }
        
       
    }

      
    /**
     * Retrieve the list of assertion messages.
     * @return the list of messages. One language can have zero or more messages.
     */
    public ResolvedAssertionMessage[] getAssertionMessages() {
    	// Never returns null. The result is an empty array when no messages were resolved.
    	if(assertionMessages==null){
    		return new ResolvedAssertionMessage[0];
    	}
    	return (ResolvedAssertionMessage[]) assertionMessages.toArray(new ResolvedAssertionMessage[assertionMessages.size()]);
	}
	
    /**
     * Retrieve the formula resource information under assertion.
     * @return the resource information under assertion.
     */
    public FormulaResourceInformation getFormulaResourceInformationUnderConsistencyAssertion(){
    	// Non-null only for consistency assertions.
    	return formulaResourceInformation;
    }
    
    /**
     * Retrieve matchedFact.
     * @return the matchedFact.  (if TypeDescription != "Consistency Assertion", return null)
     */
    public Item getMatchedFact() {
    	return matchedFact;
    }

    /**
     * Retrieve resultFact.
     * @return the resultFact.  (if TypeDescription != "Consistency Assertion", return null)
     */
    public Item getResultFact() {
    	return resultFact;
    }
    
}
