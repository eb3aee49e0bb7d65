/*
 * Holds the start and end of each reporting period (current, prior years, interim and quarter
 * periods) as two-element string arrays, and writes the set ones as text lines. The constructor
 * fills every slot with an empty string, which output relies on: a period counts as set only when
 * its start is non-empty.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.model;

import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance.DefaultUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 時点・期間情報を保持するクラスです。
 */
public class FinancialStatementDate {
        
    /**
     * Each array is {start, end}; setters write both slots, so passing null leaves a null that
     * output would dereference for the start slot.
     */
    String[] currentYearDate      = new String[2];
    String[] prior1YearDate       = new String[2];
    String[] prior2YearDate       = new String[2];
    String[] interimDate          = new String[2];
    String[] prior1InterimDate    = new String[2];
    String[] currentQuarterDate   = new String[2];
    String[] currentYTDDate       = new String[2];
    String[] prior1QuarterDate    = new String[2];
    String[] prior1YTDDate        = new String[2];
    
    public String[] getCurrentYearDate() {
        // Returns the stored array itself, so writes through it change this object.
        return currentYearDate;
    }
    public void setCurrentYearDate(final String inStart, final String inEnd) {
        currentYearDate[0] = inStart;
        currentYearDate[1] = inEnd;
    }
    public String[] getPrior1YearDate() {
        return prior1YearDate;
    }
    public void setPrior1YearDate(final String inStart, final String inEnd) {
        prior1YearDate[0] = inStart;
        prior1YearDate[1] = inEnd;
    }
    public String[] getPrior2YearDate() {
        return prior2YearDate;
    }
    public void setPrior2YearDate(final String inStart, final String inEnd) {
        prior2YearDate[0] = inStart;
        prior2YearDate[1] = inEnd;
    }
    public String[] getInterimDate() {
        return interimDate;
    }
    public void setInterimDate(final String inStart, final String inEnd) {
        interimDate[0] = inStart;
        interimDate[1] = inEnd;
    }
    public String[] getPrior1InterimDate() {
        return prior1InterimDate;
    }
    public void setPrior1InterimDate(final String inStart, final String inEnd) {
        prior1InterimDate[0] = inStart;
        prior1InterimDate[1] = inEnd;
    }
    
    public String[] getCurrentQuarterDate() {
        return currentQuarterDate;
    }
    public void setCurrentQuarterDate(final String inStart, final String inEnd) {
    	currentQuarterDate[0] = inStart;
    	currentQuarterDate[1] = inEnd;
    }
    public String[] getCurrentYTDDate() {
        return currentYTDDate;
    }
    public void setCurrentYTDDate(final String inStart, final String inEnd) {
    	currentYTDDate[0] = inStart;
    	currentYTDDate[1] = inEnd;
    }
    public String[] getPrior1QuarterDate() {
        return prior1QuarterDate;
    }
    public void setPrior1QuarterDate(final String inStart, final String inEnd) {
    	prior1QuarterDate[0] = inStart;
    	prior1QuarterDate[1] = inEnd;
    }
    public String[] getPrior1YTDDate() {
        return prior1YTDDate;
    }
    public void setPrior1YTDDate(final String inStart, final String inEnd) {
    	prior1YTDDate[0] = inStart;
    	prior1YTDDate[1] = inEnd;
    }
    
    public void output() {
        final List resultList = new ArrayList();
        // A period whose start is empty is left out even if its end is set; e.g. start "" and end
        // "E" writes no line.
        if (currentYearDate[0].length() != 0) {
            resultList.add("当期, " + currentYearDate[0] + ", " + currentYearDate[1]);
        }
        if (prior1YearDate[0].length() != 0) {
            resultList.add("前期, " + prior1YearDate[0] + ", " + prior1YearDate[1]);
        }
        if (interimDate[0].length() != 0) {
            resultList.add("中期, " + interimDate[0] + ", " + interimDate[1]);
        }
        if (prior1InterimDate[0].length() != 0) {
            resultList.add("前年中期, " + prior1InterimDate[0] + ", " + prior1InterimDate[1]);
        }
        if (currentQuarterDate[0].length() != 0) {
            resultList.add("当四半期会計期間, " + currentQuarterDate[0] + ", " + currentQuarterDate[1]);
        }
        if (currentYTDDate[0].length() != 0) {
            resultList.add("当四半期累計期間, " + currentYTDDate[0] + ", " + currentYTDDate[1]);
        }
        if (prior1QuarterDate[0].length() != 0) {
            resultList.add("前四半期会計期間, " + prior1QuarterDate[0] + ", " + prior1QuarterDate[1]);
        }
        if (prior1YTDDate[0].length() != 0) {
            resultList.add("前四半期累計期間, " + prior1YTDDate[0] + ", " + prior1YTDDate[1]);
        }
        // Copies the list into an array because outputFile takes a String array.
        final String[] outputText = new String[resultList.size()];
        for (int i = 0; i < outputText.length; i++) {
            outputText[i] = (String)resultList.get(i);
        }
        DefaultUtility.outputFile(outputText, false);
    }
    public FinancialStatementDate() {
        // Empty strings rather than nulls keep the length checks in output from failing on unset
        // periods.
        for (int i = 0; i < 2; i++) {
            currentYearDate[i]   = "";
            prior1YearDate[i]    = "";
            interimDate[i]       = "";
            prior1InterimDate[i] = "";
            currentQuarterDate[i]= "";
            currentYTDDate[i]= "";
            prior1QuarterDate[i]= "";
            prior1YTDDate[i]= "";
        }
    }
}
