package com.belnonex.xml.xbrl.convert;

import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;

/**
 * Converts a workbook, sheet by sheet, into an XML Spreadsheet workbook. convertToXMLSS takes and
 * returns a whole Workbook. Each convertTo...Sheet method takes the target workbook plus one
 * imported worksheet and returns nothing, so its output has to go into the workbook it is given or
 * into other state. Problems are described with XMLSSConversionException, which extends
 * RuntimeException, so none of these methods needs a throws clause for it. A handler set through
 * setConversionHandler can receive such exceptions as warnings, errors, fatal errors or
 * information. getConversionHandler returns the handler that was set.
 * XMLSSConverterFactory.newXMLSSConverter creates an instance for the format types the factory
 * lists.
 */
public interface XMLSSConverter
{

    /**
     * Convert the given workbook into an XML Spreadsheet workbook.
     *
     * @param workbook The workbook to convert
     * @return The converted workbook
     */
    public abstract Workbook convertToXMLSS(Workbook workbook);

    /**
     * Convert the DTS sheet.
     *
     * @param workbook The workbook
     * @param importWorksheet The worksheet to convert
     */
    public abstract void convertToDTSSheet(Workbook workbook, Worksheet importWorksheet);

    /**
     * Convert the overview sheet.
     *
     * @param workbook The workbook
     * @param importWorksheet The worksheet to convert
     */
    public abstract void convertToOverviewSheet(Workbook workbook, Worksheet importWorksheet);

    /**
     * Convert the concepts sheet.
     *
     * @param workbook The workbook
     * @param importWorksheet The worksheet to convert
     */
    public abstract void convertToConceptsSheet(Workbook workbook, Worksheet importWorksheet);

    /**
     * Convert the part sheet.
     *
     * @param workbook The workbook
     * @param importWorksheet The worksheet to convert
     */
    public abstract void convertToPartSheet(Workbook workbook, Worksheet importWorksheet);

    /**
     * Convert the other element sheet.
     *
     * @param workbook The workbook
     * @param importWorksheet The worksheet to convert
     */
    public abstract void convertToOtherElementSheet(Workbook workbook, Worksheet importWorksheet);

    /**
     * Convert the other global sheet.
     *
     * @param workbook The workbook
     * @param importWorksheet The worksheet to convert
     */
    public abstract void convertToOtherGlobalSheet(Workbook workbook, Worksheet importWorksheet);

    /**
     * Convert the linkbase summary sheet.
     *
     * @param workbook The workbook
     * @param importWorksheet The worksheet to convert
     */
    public abstract void convertToLinkbaseSummarySheet(Workbook workbook, Worksheet importWorksheet);

    /**
     * Convert the arcrole sheet.
     *
     * @param workbook The workbook
     * @param importWorksheet The worksheet to convert
     */
    public abstract void convertToArcroleSheet(Workbook workbook, Worksheet importWorksheet);

    /**
     * Convert the role type sheet.
     *
     * @param workbook The workbook
     * @param importWorksheet The worksheet to convert
     */
    public abstract void convertToRoleTypeSheet(Workbook workbook, Worksheet importWorksheet);

    /**
     * Convert the definition link sheet.
     *
     * @param workbook The workbook
     * @param importWorksheet The worksheet to convert
     */
    public abstract void convertToDefinitionLinkSheet(Workbook workbook, Worksheet importWorksheet);

    /**
     * Convert the presentation link sheet.
     *
     * @param workbook The workbook
     * @param importWorksheet The worksheet to convert
     */
    public abstract void convertToPresentationLinkSheet(Workbook workbook, Worksheet importWorksheet);

    /**
     * Convert the calculation link sheet.
     *
     * @param workbook The workbook
     * @param importWorksheet The worksheet to convert
     */
    public abstract void convertToCalculationLinkSheet(Workbook workbook, Worksheet importWorksheet);

    /**
     * Convert the label link sheet.
     *
     * @param workbook The workbook
     * @param importWorksheet The worksheet to convert
     */
    public abstract void convertToLabelLinkSheet(Workbook workbook, Worksheet importWorksheet);

    /**
     * Convert the reference link sheet.
     *
     * @param workbook The workbook
     * @param importWorksheet The worksheet to convert
     */
    public abstract void convertToReferenceLinkSheet(Workbook workbook, Worksheet importWorksheet);

    /**
     * Convert the simple types sheet.
     *
     * @param workbook The workbook
     * @param importWorksheet The worksheet to convert
     */
    public abstract void convertToSimpleTypesSheet(Workbook workbook, Worksheet importWorksheet);

    /**
     * Convert the complex types sheet.
     *
     * @param workbook The workbook
     * @param importWorksheet The worksheet to convert
     */
    public abstract void convertToComplexTypesSheet(Workbook workbook, Worksheet importWorksheet);

    /**
     * Set a XMLSSConversionHandler.
     *
     * @param cvnsHandler A XMLSSConversionHandler
     * @see com.belnonex.xml.xbrl.convert.XMLSSConversionHandler
     */
    public abstract void setConversionHandler(XMLSSConversionHandler cvnsHandler);

    /**
     * Get a XMLSSConversionHandler.
     *
     * @return A XMLSSConversionHandler
     * @see com.belnonex.xml.xbrl.convert.XMLSSConversionHandler
     */
    public abstract XMLSSConversionHandler getConversionHandler();

}
