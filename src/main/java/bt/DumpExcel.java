/*
 * Converts every sheet of an .xlsx workbook, read with Apache POI, into a CSV file named after the
 * sheet in the output folder. main walks sheets, rows and cells in order. It builds each field
 * from cellToString for the value, indentPrefix for indentation, mergedRegionSpan for a merged
 * area's size and borderMarks for unbordered sides, which in turn uses the four neighbour lookups.
 * The merged-region map is built for each sheet before its rows are read. Padding commas and blank
 * lines keep cells in their relative row and column positions.
 */
package bt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class DumpExcel {

    /**
     * Takes the workbook path and an existing output folder; any failure is printed as a stack
     * trace and stops the run.
     */
    public static void main(String argv[]) {

        if (argv.length < 2) {
            System.err.println("DumpExcel <input_filename> <output_folder>");
            return;
        }

        try {
            System.out.println("[START]");

            String xlsxFilename = argv[0];
            System.out.println("input_filename="+xlsxFilename);
            FileInputStream fis = new FileInputStream(xlsxFilename);

            XSSFWorkbook workbook = new XSSFWorkbook(fis);
            Iterator<Sheet> sheetIterator = workbook.iterator();
            while(sheetIterator.hasNext()) {
                System.out.println("---------- sheet ----------");
                XSSFSheet sheet = (XSSFSheet) sheetIterator.next();
                String sheetName = sheet.getSheetName();
                System.out.println("sheet_name="+sheetName);
                String csvFilename = sheetName+".csv";
                // FileWriter overwrites an existing file of that name and writes in the platform
                // default charset.
                FileWriter fileWriter = new FileWriter(new File(argv[1], csvFilename));
                Map mergedRegionMap = buildMergedRegionMap(sheet);

                // Both numbers are zero-based and rows above the first used row are not written,
                // so if that row has index 2 the CSV's first line is spreadsheet row 3.
                int firstRowNum = sheet.getFirstRowNum();
                int lastRowNum = sheet.getLastRowNum();

                for (int rowNum=firstRowNum; rowNum<=lastRowNum; rowNum++) {
                    Row row = sheet.getRow(rowNum);
                    // A missing row still reaches the line break below, so gaps between used rows
                    // stay as empty lines.
                    if (! (row == null)) {
                        short firstCellNum = row.getFirstCellNum();
                        // getLastCellNum is one past the last cell, hence the exclusive loop; a
                        // row with no cells gives -1 for both, so only the line break is written.
                        short lastCellNum = row.getLastCellNum();
                        // fill skip
                        for (int i=0; i<firstCellNum; i++) {
                            // For example, firstCellNum 2 writes two commas, which puts the first
                            // value in the third field, column C.
                            fileWriter.write(",");
                        }
                        for (int cellNum=firstCellNum; cellNum<lastCellNum; cellNum++) {
                            Cell cell = row.getCell(cellNum);
                            if (! (cell == null)) {
                                // value
                                String cell_value = cellToString(cell).replace(",", "|");
                                String cell_out = indentPrefix(cell) + cell_value;
                                // format
                                String mergedSpan = mergedRegionSpan(mergedRegionMap, cell);
                                cell_out = cell_out + mergedSpan;
                                String borderMark = borderMarks(cell, sheet);
                                cell_out = cell_out + borderMark;
                                // write
                                fileWriter.write(cell_out);
                            }
                            // The separator is written for every position, present or not, so a
                            // row with cells ends in a comma before the CRLF.
                            fileWriter.write(",");
                        }
                    }
                    fileWriter.write("\r\n");
                }
                fileWriter.close();
            }
            System.out.println("[END]");
            fis.close();
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Types outside the switch give the empty string. Numbers go through Double.toString, so 5
     * becomes 5.0, and date-formatted numbers go through Date.toString in the default time zone. A
     * blank cell gives one space and an error cell gives ERROR: plus its code.
     */
    private static String cellToString(Cell cell) {
        String ret = "";
        switch (cell.getCellType()) {
            case Cell.CELL_TYPE_NUMERIC:
                if (DateUtil.isCellDateFormatted(cell)) {
                    ret = cell.getDateCellValue().toString();
                }
                else {
                    ret = Double.toString(cell.getNumericCellValue());
                }
                break;
            case Cell.CELL_TYPE_BLANK:
                ret = " ";
                break;
            case Cell.CELL_TYPE_STRING:
                ret = cell.getStringCellValue();
                break;
            case Cell.CELL_TYPE_BOOLEAN:
                ret = Boolean.toString(cell.getBooleanCellValue());
                break;
            case Cell.CELL_TYPE_ERROR:
                byte errB = cell.getErrorCellValue();
                ret = "ERROR:"+Byte.toString(errB);
                break;
            case Cell.CELL_TYPE_FORMULA:
                // evaluate
                cell.getCellFormula();
                // evaluateInCell replaces the formula in the in-memory cell with its result and
                // returns that cell, so the recursive call formats the result by its new type; the
                // workbook is never saved, so the input file stays as it was.
                FormulaEvaluator evaluator = cell.getSheet().getWorkbook().getCreationHelper().createFormulaEvaluator();
                ret = cellToString(evaluator.evaluateInCell(cell));
                break;
        }
        return ret;
    }

    /**
     * Adds two spaces per indent level, and only for cells aligned exactly LEFT: indention 3 gives
     * six spaces, while general, centred or right-aligned cells get none.
     */
    private static String indentPrefix(Cell cell) {
        String ret = "";
        CellStyle cellStyle = cell.getCellStyle();
        short halign = cellStyle.getAlignment();
        if (halign==HorizontalAlignment.LEFT.getCode()) {
            short indention = cellStyle.getIndention();
            if(indention > 0) {
                for (int i=0; i<indention; i++) {
                    ret = ret + "  ";
                }
            }
        }
        return ret;
    }

    /**
     * Regions are keyed by their top-left cell only, so just that cell receives a span and the
     * rest of the region prints none.
     */
    private static Map buildMergedRegionMap(Sheet sheet) {

        Map mergedRegionMap = new HashMap();
        int mergedRegionCount = sheet.getNumMergedRegions();
        for (int i=0; i<mergedRegionCount; i++) {
            CellRangeAddress mergedRegion = sheet.getMergedRegion(i);
            mergedRegionMap.put(cellKey(mergedRegion.getFirstRow(), mergedRegion.getFirstColumn()), mergedRegion);
        }
        return mergedRegionMap;
    }

    /**
     * The | keeps keys apart: row 1, column 11 gives 1|11 and row 11, column 1 gives 11|1, where
     * plain joining would give 111 for both.
     */
    private static String cellKey(int rowNum, int columnNum) {
        return rowNum+"|"+ columnNum;
    }

    private static String mergedRegionSpan(Map mergedRegionMap, Cell cell) {

        String ret = "";
        CellRangeAddress mergedRegion = (CellRangeAddress)mergedRegionMap.get(cellKey(cell.getRowIndex(), cell.getColumnIndex()));
        if (!(mergedRegion == null)) {
            // The span is inclusive at both ends: a region over row indexes 1 to 2 and column
            // indexes 1 to 3 (B2:D3) yields [2:3].
            int rowSpan = mergedRegion.getLastRow()-mergedRegion.getFirstRow()+1;
            int colSpan = mergedRegion.getLastColumn()-mergedRegion.getFirstColumn()+1;
            ret = ret + "[" + rowSpan + ":" + colSpan +"]";
        }
        return ret;
    }

    // Marks each side where neither this cell nor its neighbour has a border.
    private static String borderMarks(Cell cell, Sheet sheet) {

        // Sides are checked as top, left, right, bottom, so a cell open above and to the right
        // gets [TR]. Border value 0 is the no-border style, and a side with no neighbouring cell,
        // such as the top of row 0, is never marked.
        String ret = "";
        CellStyle cellStyle = cell.getCellStyle();
        if (cellStyle.getBorderTop() == 0) {
            Cell topCell = getTopCell(cell, sheet);
            if (!(topCell == null)) {
                if(topCell.getCellStyle().getBorderBottom() == 0) {
                    ret = ret + "T";
                }
            }
        }
        if (cellStyle.getBorderLeft() == 0) {
            Cell leftCell = getLeftCell(cell, sheet);
            if (!(leftCell == null)) {
                if(leftCell.getCellStyle().getBorderRight() == 0) {
                    ret = ret + "L";
                }
            }
        }
        if (cellStyle.getBorderRight() == 0) {
            Cell rightCell = getRightCell(cell, sheet);
            if (!(rightCell == null)) {
                if(rightCell.getCellStyle().getBorderLeft() == 0) {
                    ret = ret + "R";
                }
            }
        }
        if (cellStyle.getBorderBottom() == 0) {
            Cell bottomCell = getBottomCell(cell, sheet);
            if (!(bottomCell == null)) {
                if(bottomCell.getCellStyle().getBorderTop() == 0) {
                    ret = ret + "B";
                }
            }
        }
        if (ret.length()>0) {
            ret = "[" + ret + "]";
        }
        return ret;
    }

    private static Cell getRightCell(Cell cell, Sheet sheet) {

        Cell ret = null;
        int rowNum = cell.getRowIndex();
        int columnNum = cell.getColumnIndex();
        // The cell's own row exists because the cell came from it; past the row's last cell,
        // getCell returns null.
        ret = sheet.getRow(rowNum).getCell(columnNum+1);
        return ret;
    }

    private static Cell getLeftCell(Cell cell, Sheet sheet) {

        int columnNum = cell.getColumnIndex();
        if (columnNum == 0) {
            return null;
        }
        return sheet.getRow(cell.getRowIndex()).getCell(columnNum-1);
    }

    private static Cell getTopCell(Cell cell, Sheet sheet) {

        int rowNum = cell.getRowIndex();
        if (rowNum == 0) {
            return null;
        }
        int columnNum = cell.getColumnIndex();
        Row row = sheet.getRow(rowNum-1);
        // A missing row above counts as no neighbour, just as row 0 does.
        if (row == null) {
            return null;
        }
        return row.getCell(columnNum);
    }

    private static Cell getBottomCell(Cell cell, Sheet sheet) {
        int rowNum = cell.getRowIndex();
        int columnNum = cell.getColumnIndex();
        // Past the last row getRow returns null, so no upper bound check is needed.
        Row row = sheet.getRow(rowNum+1);
        if (row == null) {
            return null;
        }
        return row.getCell(columnNum);
    }
}
