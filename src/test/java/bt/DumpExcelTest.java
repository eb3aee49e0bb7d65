/*
 * Builds a one-sheet workbook with Apache POI, runs DumpExcel.main on it and compares the CSV it
 * writes with the exact expected text. A second test passes a book path that doesn't exist and
 * checks that a FileNotFoundException is printed to standard error and that the output folder
 * stays empty.
 */
package bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * DumpExcel (main) writes each sheet of a business-template book as a CSV file of cell texts with
 * indents, merged spans and marks for the sides without borders.
 */
public class DumpExcelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void cellsOfEachSheetAreDumped() throws Exception {
        XSSFWorkbook book = new XSSFWorkbook();
        Sheet sheet = book.createSheet("Items");
        Row head = sheet.createRow(0);
        head.createCell(0).setCellValue("Concept");
        // The header cell spans columns A and B of a single row.
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 1));
        Row row = sheet.createRow(1);
        CellStyle indented = book.createCellStyle();
        indented.setAlignment(HorizontalAlignment.LEFT);
        indented.setIndention((short) 1);
        row.createCell(0).setCellValue("Sales, net");
        row.getCell(0).setCellStyle(indented);
        row.createCell(1).setCellValue(100);
        File xlsx = tmp.newFile("book.xlsx");
        FileOutputStream out = new FileOutputStream(xlsx);
        book.write(out);
        out.close();

        File folder = tmp.newFolder("out");
        DumpExcel.main(new String[] {xlsx.getPath(), folder.getPath()});

        String csv = new String(Files.readAllBytes(new File(folder, "Items.csv").toPath()), "UTF-8");
        // Each cell is followed by a comma and each row ends with CRLF. The indent of 1 appears as
        // two leading spaces, the comma inside 'Sales, net' as '|', the number 100 as 100.0, and
        // each bracketed text after a cell holds its expected merge or border marks.
        assertEquals("Concept[1:2][B],\r\n  Sales| net[TR],100.0[L],\r\n", csv);
    }

    @Test
    public void missingInputFileIsReported() throws Exception {
        File folder = tmp.newFolder("out");
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Standard error is captured so that the exception name main prints can be searched for,
        // and it is restored in finally even if main throws.
        System.setErr(new PrintStream(captured, true));
        try {
            DumpExcel.main(new String[] {new File(folder, "no-such-book.xlsx").getPath(), folder.getPath()});
        } finally {
            System.setErr(err);
        }
        assertTrue(captured.toString(), captured.toString().indexOf("FileNotFoundException") >= 0);
        // No CSV and no other file may appear when the book can't be opened.
        assertFalse(new File(folder, "Items.csv").exists());
        assertEquals(0, folder.list().length);
    }
}
