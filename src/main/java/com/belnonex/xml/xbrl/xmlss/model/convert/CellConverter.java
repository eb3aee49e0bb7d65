/*
 * Converts single cells between POI XSSFCell and the XMLSS Cell model: value, type, merge span,
 * comment and, through a CellStyleConverter, style. Reading from POI, a merged region anchored at
 * the cell becomes MergeAcross and MergeDown counts, formulas are evaluated to value text, and the
 * 0-based column index becomes a 1-based Index. Writing to POI, the spans become a merged region
 * starting at the cell, a comment is drawn with one fixed small font, and the value is set
 * according to the model's type name. One instance is reused across cells, keeping the style
 * converter, font and string cache.
 */
package com.belnonex.xml.xbrl.xmlss.model.convert;

import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.xmlss.model.convert.map.CellTypeMap;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFComment;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * セルを変換します。
 *
 * @see org.apache.poi.xssf.usermodel.XSSFCell
 * @see com.belnonex.xml.xbrl.report.xmlss.model.Cell
 *
 */
public class CellConverter implements Converter {

    private Workbook workbook;
    private XSSFWorkbook xssfWorkbook;

    private CellStyleConverter styleConverter;
    private CreationHelper creationHelper;
    private Drawing drawing;
    private Font font;
    private Map valueCache;

    public CellConverter(Workbook workbook, XSSFWorkbook xssfWorkbook) {
        this.workbook = workbook;
        this.xssfWorkbook = xssfWorkbook;
        this.styleConverter = new CellStyleConverter(workbook, xssfWorkbook);
        this.creationHelper = xssfWorkbook.getCreationHelper();

        // The font is created once per converter and applied to every comment it writes.
        this.font = xssfWorkbook.createFont();
        this.font.setFontName("Serif");
        this.font.setFontHeightInPoints((short)8);
        // valueCache maps each text seen by intern to its first instance, so equal cell texts
        // share one String object.
        this.valueCache = new HashMap();
    }

    public void convertToXMLSS(Object source, Object dest, WorkbookConverterOption option) {
        XSSFCell xssfCell = (XSSFCell)source;
        Cell xmlssCell = (Cell)dest;

        readComment(xssfCell, xmlssCell);
        // merge span
        readMergeSpan(xssfCell, xmlssCell);

        xmlssCell.setType(CellTypeMap.getCellTypeOfXMLSS(xssfCell.getCellType()));

        if(!option.isYes("com.belnonex.xml.xbrl.xmlss.model.convert.style_convert")) {
            styleConverter.convertToXMLSS(xssfCell, xmlssCell, option);
        }
        // Example: POI column index 0, column A, becomes Index 1.
        xmlssCell.setIndex(xssfCell.getColumnIndex() + 1);
        xmlssCell.setValue(getCellText(xssfCell));
    }

    public void convertToXSSF(Object source, Object dest, WorkbookConverterOption option) {
        XSSFCell xssfCell = (XSSFCell)dest;
        Cell xmlssCell = (Cell)source;

        // The drawing is taken from the current cell's sheet before createComment runs, which
        // draws into this field.
        drawing = xssfCell.getSheet().createDrawingPatriarch();
        // merge span
        applyMergeSpan(xmlssCell, xssfCell);

        // comment
        createComment(xmlssCell, xssfCell);

        xssfCell.setCellType(CellTypeMap.getCellTypeOfXSSF(xmlssCell.getType()));

        styleConverter.convertToXSSF(xmlssCell, xssfCell, option);

        // An empty formula string means the cell has no formula.
        if(xmlssCell.getFormula().length() > 0) {
            xssfCell.setCellFormula(xmlssCell.getFormula());
        }

        // type
        if(xmlssCell.getRichText() != null) {
            setTypedCellValue(xssfCell, xmlssCell.getType(), xmlssCell.getValue());
        } else {
            setTypedCellValue(xssfCell, xmlssCell.getType(), null);
        }

    }

    private void createComment(Cell xmlssCell, XSSFCell xssfCell) {
        // Without a creation helper or font no comment is made.
        if(this.creationHelper == null || this.font == null) {
            return;
        }
        ClientAnchor anchor = this.creationHelper.createClientAnchor();
        RichTextString string = this.creationHelper.createRichTextString(xmlssCell.getComment());

        // Empty comment text creates no comment shape.
        if(string == null || string.getString().length() < 1) {
            return;
        }

        // TODO: コメントエリアのサイズを決定するロジックを作り込む必要がある。

        String[] lines = string.getString().split("\n");
        // The box is three columns wide and at least three rows high; a two-line comment still
        // gets 3 rows, a five-line one 5.
        int height = lines.length > 3 ? lines.length : 3;
        anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_AND_RESIZE);
        anchor.setRow1(xssfCell.getRowIndex());
        anchor.setRow2(xssfCell.getRowIndex() + height);
        anchor.setCol1(xssfCell.getColumnIndex());
        anchor.setCol2(xssfCell.getColumnIndex() + 3);

        Comment comment = this.drawing.createCellComment(anchor);
        // フォントは決め打ち
        string.applyFont(this.font);
        comment.setString(string);
        // Row and column are set to the cell's own position so the comment attaches to this cell
        // rather than to the anchor box.
        comment.setRow(xssfCell.getRowIndex());
        comment.setColumn(xssfCell.getColumnIndex());
        xssfCell.setCellComment(comment);

    }

    private void readComment(XSSFCell xssfCell, Cell xmlssCell) {
        XSSFComment xssfComment = xssfCell.getCellComment();
        if(xssfComment == null) {
            return;
        }

        // Empty comment text is not copied, leaving the model's comment unchanged.
        String ret = xssfComment.getString().getString();
        if(ret != null && ret.length() > 0) {
            xmlssCell.setComment(ret);
        }
    }

    private void applyMergeSpan(Cell xmlssCell, XSSFCell xssfCell) {
        int rowSpan = 0, colSpan = 0;

        // Negative spans are treated as 0, and with both 0 no region is added.
        rowSpan = xmlssCell.getMergeDown() < 0 ? 0 : xmlssCell.getMergeDown();
        colSpan = xmlssCell.getMergeAcross() < 0 ? 0 : xmlssCell.getMergeAcross();

        // Example: MergeDown 1 and MergeAcross 2 at row 4, column 3 give a region of rows 4 to 5
        // and columns 3 to 5.
        if(rowSpan != 0 || colSpan != 0) {
            int rowIndex = xssfCell.getRowIndex();
            int columnIndex = xssfCell.getColumnIndex();

            xssfCell.getSheet().addMergedRegion(
                    new CellRangeAddress(rowIndex, rowIndex + rowSpan,  // fromRow, toRow
                          columnIndex, columnIndex + colSpan));         // fromColumn, toColumn
        }
    }

    private String getCellText(XSSFCell xssfCell) {
        return this.getCellValueText(xssfCell, true);
    }

    /**
     * When isCollectDecimal is false a formula cell returns its formula text; this class calls it
     * only with true.
     */
    private String getCellValueText(XSSFCell xssfCell, boolean isCollectDecimal) {
        String ret = "";
        
        switch(xssfCell.getCellType()) {
            case XSSFCell.CELL_TYPE_BOOLEAN:
                String bool = Boolean.toString(xssfCell.getBooleanCellValue());
                // Booleans are written as 1 or 0.
                if(bool.equals("true")) {
                	ret = "1";
                } else {
                	ret = "0";
                }
                break;
            case XSSFCell.CELL_TYPE_BLANK:
                ret = "";
                break;
            case XSSFCell.CELL_TYPE_FORMULA:
                // The formula text stays as the result if evaluation throws.
                ret = xssfCell.getCellFormula();
                if(isCollectDecimal) {
                    // NOTE:数式から値を取得します。

                    // use Reference Cell
                    FormulaEvaluator evaluator =
                            xssfWorkbook.getCreationHelper().createFormulaEvaluator();
                    try {
                        // evaluateInCell writes the result into the POI cell in place of the
                        // formula, so the recursive call sees the result type and does not return
                        // here again.
                        ret = getCellValueText((XSSFCell)evaluator.evaluateInCell(xssfCell), true);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                
                break;
            case XSSFCell.CELL_TYPE_NUMERIC:
                //TODO 18桁以上の数値が正確に取得できるか要検証
                ret = Double.toString(xssfCell.getNumericCellValue());
                break;
            case XSSFCell.CELL_TYPE_STRING:
                ret = xssfCell.getStringCellValue();
                break;
            case XSSFCell.CELL_TYPE_ERROR:
                // The error code byte is written as decimal text.
                ret = String.valueOf(xssfCell.getErrorCellValue());
                break;
            default:
                break;
        }
        return ret;
    }

    private void setTypedCellValue(XSSFCell cell, String type, String value) {
        String valText = intern(value);

        // Null or empty text goes to the string setter and is never parsed as a number.
        if(valText == null || valText.length() < 1) {
            cell.setCellValue(valText);
            return;
        }

        // Text with a dot is stored as a double and other text as a long; for example 12.5 gives
        // 12.5 and 42 gives 42.
        if("Number".equals((type))) {
            if(valText.indexOf(".") != -1) {
                cell.setCellValue(Double.parseDouble(valText));
            } else {
                cell.setCellValue(Long.parseLong(valText));
            }
        } else if("DateTime".equals(type)) {
            cell.setCellValue(valText);
        } else if("Boolean".equals(type)) {
            // parseBoolean gives true only for the text true, in any letter case, and false for
            // all other text.
            cell.setCellValue(Boolean.parseBoolean(valText));
        } else if("Error".equals(type)) {
            cell.setCellValue(valText);
        } else  {
            cell.setCellValue(valText);
        }
    }

    /**
     * Returns the cached instance equal to str, adding str on first sight; null passes through,
     * and the cache grows for the converter's lifetime.
     */
    private String intern(final String str) {
        String value = str;

        if(value != null) {
            String tmp = (String)this.valueCache.get(value);
            if(tmp == null) {
                tmp = value;
                this.valueCache.put(value, tmp);
            }

            value = tmp;
        }

        return value;
    }

    private void readMergeSpan(XSSFCell xssfCell, Cell xmlssCell) {
        int rowSpan = 0;
        int colSpan = 0;

        CellRangeAddress mergedRegion = findMergedRegion(xssfCell);

        // A cell that anchors no merged region keeps the model's spans as they were.
        if(mergedRegion != null) {
            // TODO マージセルでのREFに対するspan取得の検証
            colSpan = (mergedRegion.getLastColumn() - mergedRegion.getFirstColumn());
            rowSpan = (mergedRegion.getLastRow() - mergedRegion.getFirstRow());
            
            xmlssCell.setMergeAcross(colSpan);
            xmlssCell.setMergeDown(rowSpan);
        }
    }

    private CellRangeAddress findMergedRegion(XSSFCell xssfCell) {
        CellRangeAddress tmp = null, ret = null;

        int countOfMerged = xssfCell.getSheet().getNumMergedRegions();
        for(int i=0; i < countOfMerged; i++) {
            tmp = xssfCell.getSheet().getMergedRegion(i);

            // TODO マージセルでのREFに対するspan取得の検証
            if(tmp.getFirstRow() == xssfCell.getRowIndex() && tmp.getFirstColumn() == xssfCell.getColumnIndex() ) {
                ret = tmp;
                break;
            }
        }

        return ret;
    }

    /**
     * True when the cell lies inside some merged region but is not its top-left cell; for a region
     * covering rows 0 to 1 and columns 0 to 1, cell row 0 column 1 gives true and row 0 column 0
     * gives false.
     */
    public boolean containMergedRegion(XSSFCell xssfCell) {
        boolean ret = false;
        CellRangeAddress tmp = null;

        int countOfMerged = xssfCell.getSheet().getNumMergedRegions();
        for(int i=0; i < countOfMerged; i++) {
            tmp = xssfCell.getSheet().getMergedRegion(i);

            int firstRow = tmp.getFirstRow();
            int lastRow = tmp.getLastRow();
            int firstCol = tmp.getFirstColumn();
            int lastCol = tmp.getLastColumn();

            for(int rowIndex=firstRow; rowIndex <= lastRow; rowIndex++) {
                for(int colIndex=firstCol; colIndex <= lastCol; colIndex++) {
                    if(rowIndex == tmp.getFirstRow() && colIndex == tmp.getFirstColumn()) {
                        // ignore first region
                        continue;
                    }

                    if(rowIndex == xssfCell.getRowIndex() && colIndex == xssfCell.getColumnIndex())
                        ret = true;
                }
            }
        }

        return ret;
    }

}
