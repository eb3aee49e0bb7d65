/*
 * Sorts exceptions into error, warning and information lists by the severity given when each is
 * added, and offers counts and indexed access per list. Warnings carrying XBRLProcessorException
 * code 0x3084 are singled out: they can be counted apart from other warnings and pruned with a
 * calculation filter.
 */
package com.belnonex.xml.xbrl.service.validation.spec21;

import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.ArrayList;
import java.util.Iterator;

public class Spec21ExceptionList {
    private ArrayList errors= new ArrayList();
    private ArrayList warnings= new ArrayList();
    private ArrayList informations= new ArrayList();
	
    public void clear()
    {
        errors.clear();
        warnings.clear();
        informations.clear();
    }
    
    public void addException(Exception exception,
            int type) {
        ExceptionContainer ec= new ExceptionContainer(exception, type);
        switch(ec.getExceptionType())
        {
        case ExceptionContainer.TYPE_ERROR:
            errors.add(ec);
            break;
        case ExceptionContainer.TYPE_WARNING:
            warnings.add(ec);
            break;
        // Any type other than error or warning, including an unknown value, lands in the
        // information list.
        default:
            informations.add(ec);
        }
   }
    
    public int getExceptionCount() {
        return errors.size() + warnings.size() + informations.size();
    }
    
    public int getWarningCount() {
        return warnings.size();
    }
    
    public int getErrorCount() {
        return errors.size();
    }
    
    public int getInformationCount() {
        return informations.size();
    }
    
    public ExceptionContainer getErrorExceptionContainer(int index) {
        return (ExceptionContainer)errors.get(index);
    }
    
    public ExceptionContainer getWarningExceptionContainer(int index) {
        return (ExceptionContainer)warnings.get(index);
    }

    public ExceptionContainer getInformationExceptionContainer(int index) {
        return (ExceptionContainer)informations.get(index);
    }
    
    public boolean isCalculationInconsistency(ExceptionContainer container)
    {
        // Tests the exception's code only, whichever list the container came from.
        if(container.getException() instanceof XBRLProcessorException
                && ((XBRLProcessorException)container.getException()).getCode() == 0x3084)
        {
           return true;
        }
        
        return false;
    }
    
    /**
     * For example, 5 warnings of which 2 carry code 0x3084 give 3.
     */
    public int getWarningExceptInconsistencyCount()
    {
        return getWarningCount() - getInconsistencyCount();
    }
    
    /**
     * Only warnings are scanned; an error or information entry with the same code is not counted.
     */
    public int getInconsistencyCount()
    {
        int count= 0;
        int warning_count= getWarningCount();
        for(int i= 0; i< warning_count; i++) {
            Exception e= getWarningExceptionContainer(i).getException();
            if(e instanceof XBRLProcessorException && ((XBRLProcessorException)e).getCode() == 0x3084)
            {
                count++;
            }
        }
        
        return count;
    }
    
    public void removeUnnecessaryInconsistency(CalculationOption calculationOption)
    {
        // Without an option or a filter, nothing is removed.
        if(calculationOption == null || calculationOption.getCalculationFilter() == null) return;
        
        // Removing through the iterator keeps the loop valid while the list shrinks; errors and
        // information entries are never pruned.
        Iterator it= warnings.iterator();
        while(it.hasNext())
        {
            Exception e= ((ExceptionContainer)it.next()).getException();
            if(e instanceof XBRLProcessorException)
            {
                XBRLProcessorException inconsistency= (XBRLProcessorException)e;
                if(inconsistency.getCode() == 0x3084)
                {
                    // The supplement objects are expected to hold the numeric item at position 0
                    // and the arc role string at position 1.
                    NumericItem item= (NumericItem)inconsistency.getSupplementObjects()[0];
                    String arcRole= (String)inconsistency.getSupplementObjects()[1];
                    // Warnings the filter rejects are dropped; accepted ones stay.
                    if(!calculationOption.getCalculationFilter().accept(item, arcRole, calculationOption))
                    {
                        it.remove();
                    }
                }
            }

        }
    }
}
