/*
 * Sets the version 1.2 defaults on the inherited options: a maximum document size of 5 * 1024 *
 * 1024 = 5,242,880 bytes and the negative-number indicators "-" and "(". Every add, query and
 * remove of an indicator first passes one character check. The protected constructor runs both
 * resets, and either reset can be called later to return to these defaults.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.impl;

import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidationOption;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *
 * This class HMRCiXBRLValidationOptionV1_2 provides validation options for the spec Ver 1.2
 *
 */
public class HMRCiXBRLValidationOptionV1_2 extends HMRCiXBRLValidationOption{

    /** Default list of negative indicators */
    private static final ArrayList DEFAULT_NEGATIVE_INDICATORS = new ArrayList();

    static{
        DEFAULT_NEGATIVE_INDICATORS.add("-");
        DEFAULT_NEGATIVE_INDICATORS.add("(");
    }

    /** Default Max Size of the document, 5MB */
    private static final long  DEFAULT_MAX_DOCUMENT_SIZE = 5 * 1024 * 1024;

    protected HMRCiXBRLValidationOptionV1_2(){
        this.resetMaxDocumentSize();
        this.resetNegativeIndicators();
    }

    public void resetMaxDocumentSize(){
        setMaxDocumentSize(DEFAULT_MAX_DOCUMENT_SIZE);
    }

    public void resetNegativeIndicators(){
        // All current indicators are removed first, so the result holds only the defaults whatever
        // was added before. Each removal goes through the checked method, and it accepts them
        // because every stored indicator passed the same check when it was added.
        String[] negativeIndicators = getNegativeIndicators();

        if(null != negativeIndicators && negativeIndicators.length > 0){
            String indicator;
            for(int i = 0 ; i < negativeIndicators.length; i ++){
                indicator = negativeIndicators[i];
                removeNegativeIndicator(indicator);
            }
        }

        Iterator iterator = DEFAULT_NEGATIVE_INDICATORS.iterator();
        String indicator;
        while(iterator.hasNext()){
            indicator = (String)iterator.next();
            addNegativeIndicator(indicator);
        }
    }

    public void addNegativeIndicator(String indicatorStr){
        // An indicator that fails the check raises IllegalArgumentException instead of being
        // stored. isNegativeIndicator and removeNegativeIndicator below throw in the same way
        // rather than returning false or ignoring the input.
        if(!isValidNegativeIndeicator(indicatorStr)){
            throw new IllegalArgumentException();
        }else{
            super.addNegativeIndicator(indicatorStr);
        }
    }

    public boolean isNegativeIndicator(String indicatorStr){
        if(!isValidNegativeIndeicator(indicatorStr)){
            throw new IllegalArgumentException();
        }else{
            return super.isNegativeIndicator(indicatorStr);
        }
    }

    public void removeNegativeIndicator(String indicatorStr){
        if(!isValidNegativeIndeicator(indicatorStr)){
            throw new IllegalArgumentException();
        }else{
            super.removeNegativeIndicator(indicatorStr);
        }
    }

    private boolean isValidNegativeIndeicator(String indicator){
        boolean isValid = true;

        // Only strings of exactly one character are checked; null and strings of any other length
        // are treated as valid. A single character is refused when it is whitespace or a control
        // character (trim leaves nothing), when it is '.' or ',' (which appear inside numbers), or
        // when it is a surrogate half from U+D800 to U+DFFF, which is not a whole character on its
        // own. For example, "(" passes and " " fails.
        if(null != indicator && indicator.length() == 1){//only single characters are checked
            if(indicator.trim().length() == 0){//space is not good
                isValid = false;
            }

            if(".".equals(indicator) || ",".equals(indicator)){//dot or comma is part of number expression. should not allow to these one.
                isValid = false;
            }

            char indicatorChar = indicator.charAt(0);
            if((indicatorChar >= '\uDC00' && indicatorChar <= '\uDFFF') || (indicatorChar >= '\uD800' && indicatorChar <= '\uDBFF')){
                isValid = false;
            }
        }
        return isValid;
    }

}
