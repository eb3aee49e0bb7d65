/*
 * Writes a list of report pages into one Excel workbook. The output path comes from the inherited
 * properties map. Each PageInfo is turned into report info and rendered by a single
 * SingleExcelInstanceReporter that shares the workbook. The workbook is written to disk once,
 * after all pages are added.
 */
package com.belnonex.xml.xbrl.inscrt.report.excel;

import com.belnonex.xml.xbrl.inscrt2.report.AbstractMultipleInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class MultipleExcelInstanceReporter extends AbstractMultipleInstanceReporter {

    public void outputReport(List pages) throws IOException {
        String outputFileName = (String)properties.get("outputFile");

        // Legacy .xls files get the HSSF format, everything else XSSF
        Workbook wb = null;
        // For example, "out.xls" gets HSSF, while "out.xlsx" ends in "x" and gets XSSF.
        if (outputFileName.endsWith("xls")) {
            wb = new HSSFWorkbook();
        } else {
            wb = new XSSFWorkbook();
        }
        SingleExcelInstanceReporter rep = new SingleExcelInstanceReporter(wb);
        int size = pages.size();
        for (int i = 0; i < size; i++) {
            PageInfo page = (PageInfo)pages.get(i);
            rep.outputReport(createReportInfo(page));
        }
        // The finally block closes the stream even when the write throws.
        FileOutputStream out = new FileOutputStream(outputFileName);
        try {
            wb.write(out);
        } finally {
            out.close();
        }
        clear();
    }
}
