/*
 * Loads a sample versioning report, runs ConvertVersioningReportToExcelTask on it to completion
 * and reopens the written workbook with POI to check fixed cells of each sheet. The two tests
 * differ in the error list they hand the task: an empty list yields two sheets, and the loader's
 * errors add a third. Both tests must end up writing report.xlsx in the temporary folder, because
 * convert reads back only that name.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.util.task.ConsoleTaskHandler;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.processor.VersioningTestLoader;

import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The explorer's "convert a versioning report to Excel" job: ConvertReportThread loads the report
 * (LoadVersioningReportTask, through VersioningProcessor) and then runs
 * ConvertVersioningReportToExcelTask on it. Here the report is loaded by VersioningTestLoader, its
 * taxonomies through XBRLProcessor.loadTaxonomySet behind the licence check, and the task is run as
 * the thread runs it.
 */
public class ConvertVersioningReportToExcelTaskTest {
    @Rule
    public LicensedState licensed = new LicensedState();

    /**
     * A fresh directory for each test; convert reads its output from here, so every output path a
     * test passes must point into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads a string cell by zero-based row and column. A missing row or cell makes POI return
     * null and so throws a NullPointerException, and a non-string cell fails in
     * getStringCellValue; either way the test fails.
     */
    private static String cell(Sheet sheet, int row, int col) {
        return sheet.getRow(row).getCell(col).getStringCellValue();
    }

    private XSSFWorkbook convert(Report report, List errors, String path) throws Exception {
        ConvertVersioningReportToExcelTask task = new ConvertVersioningReportToExcelTask(report, errors, path);
        task.setContinuous(true);
        ConsoleTaskHandler handler = new ConsoleTaskHandler();
        task.setStatusHandler(handler);
        task.setLogHandler(handler);
        // Blocks until the task has finished, so the workbook is complete on disk before it is
        // read back below.
        task.startAndWait();
        // The name is fixed: whatever path the caller passed, the task's output has to land at
        // report.xlsx in the temporary folder.
        FileInputStream in = new FileInputStream(new File(folder.getRoot(), "report.xlsx"));
        try {
            return new XSSFWorkbook(in);
        } finally {
            // XSSFWorkbook reads the whole stream into memory, so the stream can be closed while
            // the returned workbook stays usable.
            in.close();
        }
    }

    @Test
    public void reportIsWrittenAsAWorkbookOfItsDTSsAssignmentsActionsAndEvents() throws Exception {
        VersioningTestLoader loader = new VersioningTestLoader();
        Report report = loader.loadReport(VersioningTestLoader.class.getResource("report.xml").toString());
        // The loader must report no errors; on failure the assertion message shows the loader's
        // error text.
        assertEquals(loader.errors.text(), 0, loader.errors.errors.size());

        // The output name gets the .xlsx suffix the task gives it.
        XSSFWorkbook book = convert(report, new ArrayList(), new File(folder.getRoot(), "report").getPath());
        // Only the overview and details sheets, because the error list passed in is empty.
        assertEquals(2, book.getNumberOfSheets());

        Sheet overview = book.getSheetAt(0);
        // The overview is checked by row index: the DTSs header is at row 0 and the DTS pair at
        // row 2, and the Assignments header is at row 4 and a1 at row 6.
        assertEquals("[DTSs]", cell(overview, 0, 0));
        // Only the end of each schema location is checked, so the test does not depend on where
        // the resources sit.
        assertTrue(cell(overview, 2, 1), cell(overview, 2, 1).endsWith("base-v1.xsd"));
        assertTrue(cell(overview, 2, 2), cell(overview, 2, 2).endsWith("base-v2.xsd"));
        assertEquals("[Assignments]", cell(overview, 4, 0));
        assertEquals("a1", cell(overview, 6, 0));
        assertEquals("3", cell(overview, 6, 2));
        assertEquals("[Actions]", cell(overview, 8, 0));
        assertEquals("act2", cell(overview, 11, 0));
        assertEquals("1", cell(overview, 11, 2));

        // Details: the assignment, then each action followed by its event.
        Sheet details = book.getSheetAt(1);
        assertEquals("Name", cell(details, 0, 0));
        assertEquals("a1", cell(details, 1, 1));
        assertEquals("act1", cell(details, 2, 1));
        // The cell in column 0 is compared after trim, so padding around the QName does not
        // matter.
        assertTrue(cell(details, 3, 0), cell(details, 3, 0).trim().equals("vercu:conceptRename"));
        assertEquals("e1", cell(details, 3, 1));
        // getLastRowNum is zero-based, so adding one gives the row count: eight rows, the header
        // plus seven entries.
        assertEquals(8, details.getLastRowNum() + 1);
    }

    @Test
    public void errorsOfTheReportGetTheirOwnSheet() throws Exception {
        VersioningTestLoader loader = new VersioningTestLoader();
        Report report = loader.loadReport(VersioningTestLoader.class.getResource("report-missing-concept.xml").toString());
        // This report must make the loader report errors, and those errors are then handed to the
        // task.
        assertTrue(loader.errors.errors.size() > 0);

        XSSFWorkbook book = convert(report, loader.errors.errors, new File(folder.getRoot(), "report.xlsx").getPath());
        // The non-empty error list adds a third sheet after overview and details.
        assertEquals(3, book.getNumberOfSheets());
        Sheet errors = book.getSheetAt(2);
        // One row per error plus a header row; for example three errors give a last row index of
        // 3, which is four rows.
        assertEquals(loader.errors.errors.size() + 1, errors.getLastRowNum() + 1);
        // The first error row must mention, in column 1, the concept name the loader complained
        // about.
        assertTrue(cell(errors, 1, 1), cell(errors, 1, 1).indexOf("old:NoSuchConcept") >= 0);
        assertNull(book.getSheet("none"));
    }
}
