/*
 * Turns styled spreadsheet sheets into XHTML table documents and hands them, with mappings from
 * table nodes to XBRL instance items, to an Inline XBRL generator. The static exportToInlineXBRL
 * writes an index page and a pages.html link list, then builds one document per sheet through the
 * instance method exportToInlineXBRL, which lays out each sheet with exportBody and adds the
 * collected CSS rules last with exportStyle. While cells are written, outputText looks up the item
 * mapped to each cell in gridCellitemMap and appends NonFractionMapping or NonNumericMapping
 * objects to a list shared by all sheets. Before output, text cells whose text can run into empty
 * neighbours are replaced by widened copies, and copiedCellMap links each copy back to its sheet
 * cell so the item lookup still finds it. The generator's resulting documents are serialized by
 * writeDocument under file names numbered by sheet index.
 */
package com.belnonex.xml.xbrl.rendering.edit.util;

import com.belnonex.xml.xbrl.inlinexbrl.generator.FormatType;
import com.belnonex.xml.xbrl.inlinexbrl.generator.InlineXBRLGenerator;
import com.belnonex.xml.xbrl.inlinexbrl.generator.InlineXBRLGeneratorException;
import com.belnonex.xml.xbrl.inlinexbrl.generator.InlineXBRLMapping;
import com.belnonex.xml.xbrl.inlinexbrl.generator.NonFractionMapping;
import com.belnonex.xml.xbrl.inlinexbrl.generator.NonNumericMapping;
import com.belnonex.xml.xbrl.report.xmlss.model.DefaultRichText;
import com.belnonex.xml.xbrl.report.xmlss.model.RichText;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.SpecialDataTypeManagerDefault;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Each exporter holds its sheets, the cell-to-item map and its own copiedCellMap; copiedCellMap
 * only grows while the exporter is used, and the static export makes a new exporter per sheet.
 */
public class StyledSheetInlineXBRLExporter {
    /**
     * Sheets are laid out in array order into one body, separated by a br element.
     */
    protected StyledSheet[] sheets;
    /**
     * Keys are sheet cells and values are cast to UserElement in outputText; a cell with no entry
     * gets no mapping.
     */
    protected Map gridCellitemMap;
    protected Instance instance;
    // Widened copies mapped to the sheet cells they were made from.
    private Map copiedCellMap = new IdentityHashMap();

    /**
     * Convenience form for a single sheet; wraps it in a one-element array and delegates.
     */
    public StyledSheetInlineXBRLExporter(Instance instance, StyledSheet sheet,
            Map gridCellitemMap) {
        this(instance, new StyledSheet[] { sheet }, gridCellitemMap);
    }

    /**
     * Stores the given references as they are; all real work starts in exportToInlineXBRL(List).
     */
    public StyledSheetInlineXBRLExporter(Instance instance, StyledSheet[] sheets,
                                         Map gridCellitemMap) {
        this.instance = instance;
        this.sheets = sheets;
        this.gridCellitemMap = gridCellitemMap;
    }
    
    
    
    /**
     * Writes index.html, pages.html and one numbered XHTML file per generated document into
     * outputDir, which must already exist. Mappings from every sheet go into one list so the
     * generator sees the whole instance at once; IOException, TransformerException and generator
     * failures propagate to the caller.
     */
    public static final void exportToInlineXBRL(Instance instance, Book book, String outputDir, Map gridCellItemMap)
                                        throws IOException, TransformerException, InlineXBRLGeneratorException{
        
        
        File file = new File(outputDir + "/index.html");
        PrintWriter pw = null; 
        
        try{
            // indexを作成
            pw = new PrintWriter(new FileWriter(file));
            // The resource name is resolved relative to this class's package on the class path.
            InputStream is = StyledSheetInlineXBRLExporter.class.getResourceAsStream("resource/index.html");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String str = null;
            // Copies the template line by line; each line is written again with the platform line
            // separator by println.
            while((str =br.readLine()) != null){
                pw.println(str);
            }
            // The index writer is closed here because the same variable is reused for pages.html
            // just below.
            pw.close();
            br.close();
            // pagesを作成
            pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(outputDir + "/pages.html"), "utf-8"));
            
        }catch(IOException ioe){
            throw ioe;
        }
        
        
        
        // pages.html is a plain UTF-8 HTML table with one link row per sheet, written alongside
        // the sheet documents.
        pw.println("<html>");
        pw.println("<head>");
        pw.println("<META http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
        pw.println("</head>");
        pw.println("<body><table>");
        
        // One transformer serves every writeDocument call, so output properties set here and
        // inside writeDocument stay in effect for all files.
        Transformer transformer = XMLUtils.createCopyTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.METHOD, "xml");
        
        // The prefix is the instance file name with everything from its first dot removed, e.g.
        // "sample.instance.xml" becomes "sample".
        String prefix = URIUtils.getFileName(instance.getSystemId()).replaceFirst("\\.(.*)$", "");
        
        // docList gets one XHTML document per sheet; mappingList collects mapping objects from all
        // sheets.
        List docList = new ArrayList();
        List mappingList = new ArrayList();
        
        // sheetの数分、イメージをつくる
        int count = book.getSheetCount();
        for(int i = 0; i < count; i++){
            StyledSheet sheet = (StyledSheet)book.getSheet(i);
            // Zero-pads the sheet index to three digits: index 7 gives "0007" then "007", index 42
            // gives "00042" then "042".
            String numStr = "00" + i;
            numStr = numStr.substring(numStr.length() - 3);
            String fileName = prefix + "_" + numStr + "_ixbrl.html";
            Document doc = null;
            
            // A fresh exporter per sheet means each sheet gets its own copiedCellMap and its own
            // CSS class numbering.
            StyledSheetInlineXBRLExporter ixbrl = new StyledSheetInlineXBRLExporter(instance, sheet, gridCellItemMap);
            doc = ixbrl.exportToInlineXBRL(mappingList);
            docList.add(doc);

            
            // Each link opens the sheet file in a window or frame named content; the file name
            // uses the same numbering as the write loop below.
            pw.print("<tr><td><a href=\""
                    + fileName
                    + "\" target=\"content\">");
            // "&" must be replaced before "<" so the "&lt;" entities are not escaped again.
            pw.print(book.getSheetName(i).replaceAll("&", "&amp;")
                    .replaceAll("<", "&lt;"));
            pw.println("</a></td></tr>");
            
            
        } // endfor
        
        pw.println("</table></body>\n</html>");
        pw.close();
        
        // All sheet documents and all mappings go to the generator in one call.
        InlineXBRLGenerator generator = new InlineXBRLGenerator();
        Document[] documents = generator.generateInlineXBRL(
                        instance,
                        (Document[])docList.toArray(new Document[docList.size()]),
                        (InlineXBRLMapping[])mappingList.toArray(new InlineXBRLMapping[mappingList.size()]));
        
        // 出力
        int len = documents.length;
        // File names follow the position in the returned array, so they match the links in
        // pages.html only while the generator keeps the input order.
        for(int i = 0; i < len; i++){
            Document doc = documents[i];
            String numStr = "00" + i;
            numStr = numStr.substring(numStr.length() - 3);
            String fileName = prefix + "_" + numStr + "_ixbrl.html";
            
            // Each document is written under its numbered name, e.g. "sample_000_ixbrl.html" for
            // the first.
            writeDocument(transformer, doc, outputDir + File.separator + fileName);
        }

    }
    
    
    /**
     * Serializes the document to a UTF-8 file with no XML declaration. Empty div, p, title, style
     * and td elements would come out as self-closing tags such as <td/>, which HTML parsers do not
     * read as closed; so a marker text is put into each of them first, the document is serialized
     * to a string, and every marker occurrence is cut out while writing, leaving <td></td>.
     */
    public static void writeDocument(Transformer transformer, Document doc, String fileName)
                                    throws TransformerException, UnsupportedEncodingException, IOException{
        
        // This setting stays on the shared transformer for later calls as well.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

        // bodyタグ（最後の要素）Element
        Element bodyElement = (Element) doc.getElementsByTagName("body").item(
                        0);

        // Marker text inserted into empty elements and removed again after serialization.
        String tmpStr = "*@*";
        Set tagNameSet = new HashSet();
        tagNameSet.add("div");
        tagNameSet.add("p");
        tagNameSet.add("title");
        tagNameSet.add("style");
        tagNameSet.add("td");
        // The list holds every element in document order; appending text nodes adds no elements,
        // so the count taken here stays valid in the loop.
        NodeList nodeList = doc.getElementsByTagName("*");
        int nodeCount = nodeList.getLength();
        for (int i = 0; i < nodeCount; i++) {
            Element e = (Element) nodeList.item(i);
            // nodeName を小文字にして、contains;
            // 子要素がなければ、テキストノードとして適当な文字を挿入。
            // 後での置換のための目印としておく。
            if (tagNameSet.contains(e.getNodeName().toLowerCase())
                            && e.getFirstChild() == null) {
                Text text = doc.createTextNode(tmpStr);
                e.appendChild(text);
            } // endif
        } // endfor
        
        StringWriter writer = new StringWriter();
        // Serializes into memory first because the marker must be stripped from the whole text
        // before anything is written.
        transformer.transform(new DOMSource(doc), new StreamResult(writer));
        String result = writer.toString();

        // 出力先
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(
                        new FileOutputStream(fileName), "utf-8"));
        
        // Copies the text between marker occurrences: "<td>*@*</td>" is printed as "<td>" then
        // "</td>"; the final chunk after the last marker is printed when indexOf returns -1.
        int start = 0;
        while (true) {
            int target = result.indexOf(tmpStr, start);
            if (target == -1) {
                String str = result.substring(start);
                pw.print(str);
                break;
            } // endif

            String prevStr = result.substring(start, target);
            pw.print(prevStr);

            // Resumes the search just past the marker so the same occurrence is not found again.
            start = target + tmpStr.length();
        } // endwhile
        pw.close();        
        
        
    }
    
    /**
     * Builds an XHTML skeleton of html, head with meta and title, and body, then appends one table
     * per sheet to the body. The list parameter collects the InlineXBRLMapping objects created by
     * outputText, not documents. The style element is added only after all sheets are laid out,
     * because the CSS manager learns every cell style and font while cells are written.
     */
    public Document exportToInlineXBRL(List docList) {
        Document doc = XMLUtils.createDocumentBuilder().newDocument();
        Element htmlElement = doc.createElementNS("http://www.w3.org/1999/xhtml", "html");
        doc.appendChild(htmlElement);
        // The explicit xmlns attribute puts the default namespace declaration on the root element
        // of the serialized output.
        htmlElement.setAttribute("xmlns", "http://www.w3.org/1999/xhtml");
        Element headElement = doc.createElementNS("http://www.w3.org/1999/xhtml", "head");
        htmlElement.appendChild(headElement);

        Element metaElement = doc.createElementNS("http://www.w3.org/1999/xhtml", "meta");
        headElement.appendChild(metaElement);
        metaElement.setAttribute("http-equiv", "Content-Type");
        metaElement.setAttribute("content", "text/html; charset=utf-8");

        Element titleElement = doc.createElementNS("http://www.w3.org/1999/xhtml", "title");
        headElement.appendChild(titleElement);
        titleElement.appendChild(doc.createTextNode("Inline XBRL"));

        Element bodyElement = doc.createElementNS("http://www.w3.org/1999/xhtml", "body");
        htmlElement.appendChild(bodyElement);

        // One manager per document, so class names such as cellstyle0 are unique within that
        // document and shared by all its sheets.
        StyleCSSManager styleCSSManager = new StyleCSSManager();

        for (int i = 0; i < sheets.length; i++) {
            exportBody(bodyElement, sheets[i], styleCSSManager, docList);
            if (i < sheets.length -1) {
                // シート間の区切り
                bodyElement.appendChild(doc.createElementNS("http://www.w3.org/1999/xhtml", "br"));
            }
        }

        // Must follow the sheet loop; called earlier, the style element would miss the classes
        // registered while cells are written.
        exportStyle(headElement, styleCSSManager);

        return doc;
    }

    /**
     * Collects one rule for pre, one per registered cell style and font, and any extra rules,
     * sorts them, and writes them as a single text node in a style element. Sorting uses the tag
     * name with null read as "", then the class name, so class-only rules come before "pre", and
     * class names compare as strings: "cellstyle10" sorts before "cellstyle2".
     */
    protected void exportStyle(Element headElement, StyleCSSManager styleCSSManager) {
        Document doc = headElement.getOwnerDocument();
        Element styleElement = doc.createElementNS("http://www.w3.org/1999/xhtml", "style");
        headElement.appendChild(styleElement);
        styleElement.setAttribute("type", "text/css");

        List cssList = new ArrayList();
        // preのdisplayをinlineに。
        CSS preCSS = new CSS("pre", null);
        preCSS.setProperty("display", "inline");
        cssList.add(preCSS);

        // style系
        for (Iterator it = styleCSSManager.getGridCellStyles(); it.hasNext();) {
            CSS css = styleCSSManager.getCellCSS((GridCellStyle) it.next());
            cssList.add(css);
        }
        for (Iterator it = styleCSSManager.getGridCellFonts(); it.hasNext();) {
            CSS css = styleCSSManager.getFontCSS((GridCellFont) it.next());
            cssList.add(css);
        }
        // Extra rules are those added through addOtherCSS.
        for (Iterator it = styleCSSManager.getOtherCSSs(); it.hasNext();) {
            CSS css = (CSS) it.next();
            cssList.add(css);
        }

        // ソート
        Collections.sort(cssList, new Comparator() {
            public int compare(Object obj1, Object obj2) {
                CSS css1 = (CSS) obj1;
                CSS css2 = (CSS) obj2;
                String tagName1 = css1.getTagName() == null ? "" : css1.getTagName();
                String tagName2 = css2.getTagName() == null ? "" : css2.getTagName();
                int ret = tagName1.compareTo(tagName2);
                if (ret != 0)
                    return ret;
                String className1 = css1.getClassName() == null ? "" : css1.getClassName();
                String className2 = css2.getClassName() == null ? "" : css2.getClassName();
                return className1.compareTo(className2);
            }
        });

        // Each rule takes one line, e.g. ".cellstyle0 {background : #ffffff; ... }", starting
        // after a leading newline.
        StringBuffer buf = new StringBuffer("\n");
        for (int i = 0; i < cssList.size(); i++) {
            buf.append(((CSS) cssList.get(i)).toString());
            buf.append("\n");
        }
        styleElement.appendChild(doc.createTextNode(buf.toString()));
    }

    /**
     * Writes one sheet as a div holding a table with a colgroup and one tr per visible row. Each
     * row is handled in two passes: the first fills the cells array by start column and swaps text
     * cells for widened copies from getModifiedCell, the second writes a td per occupied slot and
     * an empty td per free visible column. exportedCells is shared by all rows of the sheet, so a
     * cell covering several rows or columns is written once, and an original replaced by a copy is
     * never written itself.
     */
    protected void exportBody(Element bodyElement, StyledSheet sheet, StyleCSSManager styleCSSManager, List docList) {
        Document doc = bodyElement.getOwnerDocument();
        Element divElement = doc.createElementNS("http://www.w3.org/1999/xhtml", "div");
        bodyElement.appendChild(divElement);
        Element tableElement = doc.createElementNS("http://www.w3.org/1999/xhtml", "table");
        divElement.appendChild(tableElement);
        // Collapsed borders let the border of a cell and the matching border of its neighbour draw
        // as one line.
        tableElement.setAttribute("style", "border-collapse : collapse;");

        // A HashSet, so membership follows GridCell equals and hashCode.
        HashSet exportedCells = new HashSet();

        {
            Element graphElement = doc.createElementNS("http://www.w3.org/1999/xhtml", "colgroup");
            tableElement.appendChild(graphElement);

            // Col width
            int colCount = sheet.getColumnCount();
            // Hidden columns get no col element, so col elements match only the visible columns.
            for (int col = 0; col < colCount; col++) {
                if (sheet.isHiddenColumn(col))
                    continue;

                // The sheet's column width is written as given, with no unit conversion.
                int colWidth = sheet.getColumnWidth(col);
                Element colElement = doc.createElementNS("http://www.w3.org/1999/xhtml", "col");
                graphElement.appendChild(colElement);
                colElement.setAttribute("width", String.valueOf(colWidth));
            }
        }

        // Widened copies made in the current row, left to right; cleared at the start of each row.
        List spannedCells = new ArrayList(5);

        int rowCount = sheet.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            if (sheet.isHiddenRow(row)) {
                // 非表示 Row
                continue;
            }

            Element rowElement = doc.createElementNS("http://www.w3.org/1999/xhtml", "tr");
            tableElement.appendChild(rowElement);

            // The row height from the sheet is written into the style as it is.
            rowElement.setAttribute("style", "height: " + String.valueOf(sheet.getRowHeight(row)) + ";");

            // Indexed by sheet column; a slot holds the cell starting there, and slots inside a
            // span are skipped later by advancing the column.
            GridCell[] cells = new GridCell[sheet.getColumnCount()];
            spannedCells.clear();
            
            {
                // SpannedCellのモード変更
                int columnCount = sheet.getColumnCount();
                for (int column = 0; column < columnCount; column++) {
                    if (sheet.isHiddenColumn(column))
                        continue;

                    GridCell cell = sheet.getCell(row, column);

                    // Only cells of type 0 take part in widening and output; other cells leave the
                    // slot empty, so pass two writes an empty td for them.
                    if (cell == null || cell.getCellType() != 0)
                        // CellがないかStringCellでない場合はスキップ
                        continue;

                    // A cell already written, e.g. one spanning down from an earlier row, keeps
                    // its slot but is not widened again; pass two then skips it.
                    if (exportedCells.contains(cell)) {
                        // SpannedCellならモード更新はしない
                        cells[column] = cell;
                        continue;
                    }

                    // Holds the style of the cell directly below; the left-expansion check stops
                    // where the top border of the cells below changes.
                    GridCellStyle rightStyle = null;
                    if (row < rowCount - 1) {
                        GridCell underCell = sheet.getCell(cell.getRow() + 1, cell.getColumn());
                        if (underCell != null) {
                            rightStyle = underCell.getCellStyle();
                        }
                    }

                    // Null means the cell stays as it is; otherwise a copy with a larger span,
                    // which for right alignment also starts further left.
                    GridCell modifiedCell = getModifiedCell(sheet, row, column, cell, rightStyle);

                    if (modifiedCell != null) {
                        // modified
                        if (!spannedCells.isEmpty()) {
                            GridCell lastSpannedCell = (GridCell) spannedCells.get(spannedCells.size() - 1);
                            // The overlapping columns are split by text length times font size.
                            // Example: previous text "Revenue" at size 10 weighs 70, new text
                            // "1,234" at size 10 weighs 50, rate 70/120 = 0.583; with four 50-wide
                            // columns 0 to 3 the target width is 116.
                            if (lastSpannedCell.getColumn() + lastSpannedCell.getColumnSpan() > modifiedCell.getColumn()) {
                                // 連続したSpannedCellの時修正が必要。
                                // 直前のSpannedCell部分の幅をテキスト長から算出して、それに合うColumnSpanを求める。
                                double cellWidthRate =
                                        (double)(lastSpannedCell.getText().length() * lastSpannedCell.getCellStyle().getFont().getSize()) /
                                                 (lastSpannedCell.getText().length() * lastSpannedCell.getCellStyle().getFont().getSize() +
                                                     modifiedCell.getText().length() * modifiedCell.getCellStyle().getFont().getSize());
                                int allWidth = 0;
                                int colIdx = lastSpannedCell.getColumn();
                                int endIdx = lastSpannedCell.getColumn() + lastSpannedCell.getColumnSpan();
                                for (; colIdx < endIdx; colIdx++) {
                                    if (sheet.isHiddenColumn(colIdx))
                                        continue;
                                    allWidth += sheet.getColumnWidth(colIdx);
                                }
                                int horizonalWidth = (int)(allWidth * cellWidthRate);
                                // 再計算
                                int columnSpan = 1;
                                int targetWidth = 0;
                                colIdx = lastSpannedCell.getColumn();
                                endIdx = lastSpannedCell.getColumn() + lastSpannedCell.getColumnSpan();
                                for (; colIdx < endIdx; colIdx++) {
                                    if (!sheet.isHiddenColumn(colIdx))
                                        targetWidth += sheet.getColumnWidth(colIdx);
                                    if (targetWidth > horizonalWidth) {
                                        break;
                                    }
                                    columnSpan++;
                                }
                                // Keeps at least one column for the new copy: if its remaining
                                // span would fall below 1, the previous copy gives one column
                                // back.
                                if (modifiedCell.getColumnSpan() - (lastSpannedCell.getColumn() + columnSpan - modifiedCell.getColumn()) < 1) {
                                    // これ以上はできない
                                    columnSpan--;
                                }
                                // Continuing the example, the previous copy covers columns 0 to 2
                                // and the new copy, which was columns 1 to 5, is moved to start at
                                // 3 with span 5 minus 2, i.e. 3.
                                lastSpannedCell.setColumnSpan(columnSpan);

                                // modifiedセルの位置、サイズの修正
                                int decWidth = lastSpannedCell.getColumn() + lastSpannedCell.getColumnSpan() - modifiedCell.getColumn();
                                modifiedCell.setColumn(lastSpannedCell.getColumn() + lastSpannedCell.getColumnSpan());
                                modifiedCell.setColumnSpan(modifiedCell.getColumnSpan() - decWidth);
                            }
                        }
                        // Slots inside the copy's span may still hold cells from earlier steps;
                        // pass two jumps over them because it advances past the copy's span.
                        cells[modifiedCell.getColumn()] = modifiedCell;
                        // Lets outputText find the item mapped to the original sheet cell when it
                        // is given the copy.
                        copiedCellMap.put(modifiedCell, cell);
                        spannedCells.add(modifiedCell);
                        int beforeColumn = column;
                        // The loop increment then moves to the first column after the copy.
                        column = modifiedCell.getColumn() + modifiedCell.getColumnSpan() - 1;
                        if (beforeColumn > column) {
                            // 未定義領域になった。落とす、あるいは、無限ループになるからエクセプションをスロー
                            throw new RuntimeException();
                        }
                        // The original is marked as written so it is not output again when a later
                        // row or pass reaches it.
                        exportedCells.add(cell);
                    } else {
                        cells[column] = cell;
                        // Skips the remaining columns of an existing span.
                        column += cell.getColumnSpan() - 1;
                    }
                }
            }

            {
                // Export
                int columnCount = sheet.getColumnCount();
                for (int column = 0; column < columnCount; column++) {
                    if (sheet.isHiddenColumn(column))
                        continue;

                    GridCell cell = cells[column];
                    // Free slot: no cell starts here or the cell is not of type 0.
                    if (cell == null || cell.getCellType() != 0) {
                        // 空セル

                        GridCellStyle rightStyle = null;
                        if (row < rowCount - 1) {
                            GridCell underCell = sheet.getCell(row + 1, column);
                            if (underCell != null) {
                                rightStyle = underCell.getCellStyle();
                            }
                        }

                        // An empty td only borrows the top border of the cell below as its bottom
                        // border; all other styling is the default.
                        outputEmptyCell(rowElement, sheet.getColumnWidth(column), rightStyle, styleCSSManager);
                        continue;
                    }

                    // Already written through a row span from above or an earlier slot of this
                    // row.
                    if (exportedCells.contains(cell))
                        continue;

                    exportedCells.add(cell);

                    GridCellStyle rightStyle = null;
                    // The cell just below the span's last row lends its top border as this cell's
                    // bottom border, if that row is inside the sheet.
                    if (row + cell.getRowSpan() < rowCount) {
                        GridCell underCell = sheet.getCell(cell.getRow() + cell.getRowSpan(), cell.getColumn());
                        if (underCell != null) {
                            rightStyle = underCell.getCellStyle();
                        }
                    }

                    GridCellStyle leftStyle = null;
                    // The cell just right of the span lends its left border as this cell's right
                    // border.
                    if (column < columnCount - 1) {
                        GridCell nextCell = sheet.getCell(cell.getRow(), cell.getColumn() + cell.getColumnSpan());
                        if (nextCell != null) {
                            leftStyle = nextCell.getCellStyle();
                        }
                    }

                    GridCellStyle leftBorderStyle = null;
                    GridCellStyle rightBorderStyle = null;

                    // The sheet cells at the span's last and first columns supply the right and
                    // left borders; for a widened copy these are the neighbouring sheet cells it
                    // now covers.
                    GridCell rightBorderCell = sheet.getCell(cell.getRow(), cell.getColumn() + cell.getColumnSpan() - 1);
                    if (rightBorderCell != null) {
                        rightBorderStyle = rightBorderCell.getCellStyle();
                    }

                    GridCell leftBorderCell = sheet.getCell(cell.getRow(), cell.getColumn());
                    if (leftBorderCell != null) {
                        leftBorderStyle = leftBorderCell.getCellStyle();
                    }

                    // Hidden columns have no col and no td, so they are taken off the colspan: a
                    // span of 4 with one hidden column gives colspan 3.
                    int columnSpan = cell.getColumnSpan();
                    int hiddenColumnCount = 0;
                    for (int i = 0; i < cell.getColumnSpan(); i++) {
                        if (sheet.isHiddenColumn(cell.getColumn() + i)) {
                            hiddenColumnCount++;
                        }
                    }
                    columnSpan -= hiddenColumnCount;
                    outputCell(rowElement, sheet, cell, leftBorderStyle, rightBorderStyle, leftStyle, rightStyle,
                                columnSpan, sheet.getColumnWidth(column), styleCSSManager, docList);

                    column += cell.getColumnSpan() - 1;
                }

            }
        }
    }

    
    /**
     * Decides whether a text cell may spread over empty neighbours. Only non-blank, unspanned
     * cells with a style are considered, and wrapping cells only when centred across the
     * selection. Left-aligned text grows to the right, right-aligned text to the left,
     * centred-across-selection text to the right; a copy from copyTo with the new span is returned
     * only when the span exceeds 1, otherwise null.
     */
    protected GridCell getModifiedCell(StyledSheet sheet, int row, int column, GridCell cell, GridCellStyle rightStyle) {
        GridCellStyle mainStyle = cell.getCellStyle();

        if (cell.getText() == null || cell.getText().trim().length() == 0)
            // セル内に文字がない場合は処理しない
            return null;

        if (cell.getColumnSpan() > 1 || cell.getRowSpan() > 1)
            // すでに結合セルの場合、処理しない
            return null;

        // A wrapping cell with ordinary alignment stays in its own column; a
        // centred-across-selection cell is widened even when it wraps.
        if (mainStyle == null || (mainStyle.isLineWrap() && mainStyle.getHorizontalAlignment() != GridCellStyle.CENTER_SELECTION))
            // 折り返しがある場合は処理しない
            return null;

        if (mainStyle.getHorizontalAlignment() == GridCellStyle.LEFT) {
            // 左寄せの場合は右側へ広げる
            int colspan = getLeftRealColumnSpan(sheet, row, column, cell, rightStyle);
            if (colspan > 1) {
                GridCell copy = cell.copyTo(row, column);
                copy.setColumnSpan(colspan);
                return copy;
            }
        } else if (mainStyle.getHorizontalAlignment() == GridCellStyle.RIGHT) {
            // 右寄せの場合は左側へ広げる
            int colspan = getRightRealColumnSpan(sheet, row, column, cell, rightStyle);
            if (colspan > 1) {
                // The copy starts colspan-1 columns to the left and ends at the original column:
                // column 5 with colspan 3 gives a copy covering columns 3 to 5.
                GridCell copy = cell.copyTo(row, column - colspan + 1);
                copy.setColumnSpan(colspan);
                return copy;
            }
        } else if (mainStyle.getHorizontalAlignment() == GridCellStyle.CENTER_SELECTION) {
            // 選択範囲内で中央の場合
            int colspan = getCenterSelectionColumnSpan(sheet, row, column, cell, rightStyle);
            if (colspan > 1) {
                GridCell copy = cell.copyTo(row, column);
                copy.setColumnSpan(colspan);
                return copy;
            }
        }
        return null;
    }

    /**
     * Walks right from the column after the cell and returns how many columns the text may cover,
     * counting the cell itself. It stops when the cell below the original has a top border and the
     * cell below the current column has a different one, when the previous column's style has a
     * right border (the text cell's own style on the first step), or at a type-0 cell that is
     * spanned, looks different or has text. Example: text at column 2, columns 3 and 4 empty with
     * the same background, text at column 5 gives 3; at the sheet edge colIdx equals the column
     * count.
     */
    protected int getLeftRealColumnSpan(StyledSheet sheet, int row, int column, GridCell cell, GridCellStyle rightStyle) {
        GridCellStyle mainStyle = cell.getCellStyle();
        GridCellStyle preCellStyle = mainStyle;
        int colIdx = 0;
        for (colIdx = column + cell.getColumnSpan(); colIdx < sheet.getColumnCount(); colIdx++) {
            GridCell curCell = sheet.getCell(row, colIdx);
            // 下のセルの上罫線を比較
            if (row < sheet.getRowCount() - 1) {
                GridCell cell2 = sheet.getCell(row + 1, colIdx);
                GridCellStyle bottomStyle = null;
                if (cell2 != null) {
                    bottomStyle = cell2.getCellStyle();
                }
                if (rightStyle != null && rightStyle.getBorderTopWidth() > 0
                    && !equalsTopBorder(rightStyle, bottomStyle)) {
                    break;
                }
            }

            GridCellStyle curStyle =  null;
            if (preCellStyle != null && preCellStyle.getBorderRightWidth() > 0) {
                // 右罫線があるとそこで止める
                break;
            }

            // Null cells and cells of another type never stop the walk and are absorbed into the
            // span.
            if (curCell != null && curCell.getCellType() == 0) {
                curStyle = curCell.getCellStyle();
                // スタイルがない、または背景色が同じかつ左線が太さ0
                boolean sameLook = curStyle == null
                        || (mainStyle.getBackground().equals(curStyle.getBackground())
                            && curStyle.getBorderLeftWidth() == 0);
                if (curCell.getColumnSpan() > 1 || !sameLook
                        || (curCell.getText() != null && curCell.getText().trim().length() > 0)) {
                    // 結合セル、見た目が違うセル、テキストのあるセルで終了
                    break;
                }
            }
            // Null or non-type-0 cells leave preCellStyle null, so no right-border check is made
            // at the next column.
            preCellStyle = curStyle;
        }
        return colIdx - column;
    }

    /**
     * Mirror of getLeftRealColumnSpan walking left from the column before the cell; it stops on a
     * left border of the previous column, a change of top border in the row below, or a spanned,
     * different-looking or non-blank type-0 cell. Example: text at column 5, column 4 empty, text
     * at column 3 gives 2; reaching the left edge leaves colIdx at -1 and gives column + 1.
     */
    protected int getRightRealColumnSpan(StyledSheet sheet, int row, int column, GridCell cell, GridCellStyle rightStyle) {
        GridCellStyle mainStyle = cell.getCellStyle();
        GridCellStyle preCellStyle = mainStyle;
        int colIdx = 0;
        for (colIdx = column - 1; colIdx >= 0; colIdx--) {
            GridCell curCell = sheet.getCell(row, colIdx);
            // 下のセルの上罫線を比較
            if (row < sheet.getRowCount() - 1) {
                GridCell cell2 = sheet.getCell(row + 1, colIdx);
                GridCellStyle bottomStyle = null;
                if (cell2 != null) {
                    bottomStyle = cell2.getCellStyle();
                }
                // Unlike the rightward walk, this compares top borders below at every step, even
                // when the cell below the original has no top border; equalsTopBorder accepts null
                // styles.
                if (!equalsTopBorder(rightStyle, bottomStyle)) {
                    break;
                }
            }

            GridCellStyle curStyle =  null;
            if (preCellStyle != null && preCellStyle.getBorderLeftWidth() > 0) {
                // 左罫線があるとそこで止める
                break;
            }

            if (curCell != null && curCell.getCellType() == 0) {
                curStyle = curCell.getCellStyle();
                // スタイルがない、または背景色が同じかつ右線が太さ0
                boolean sameLook = curStyle == null
                        || (mainStyle.getBackground().equals(curStyle.getBackground())
                            && curStyle.getBorderRightWidth() == 0);
                if (curCell.getColumnSpan() > 1 || !sameLook
                        || (curCell.getText() != null && curCell.getText().trim().length() > 0)) {
                    // 結合セル、見た目が違うセル、テキストのあるセルで終了
                    break;
                }
            }
            preCellStyle = curStyle;
        }
        return column - colIdx;
    }

    /**
     * Walks right from the cell and returns the count of columns, itself included, that share
     * centred-across-selection alignment and hold no text. Any non-empty text, even only spaces,
     * stops the walk, as does a missing cell or style. Example: centred text at column 1 with
     * columns 2 and 3 empty and centred across selection, column 4 left-aligned, gives 3.
     */
    protected int getCenterSelectionColumnSpan(StyledSheet sheet, int row, int column, GridCell cell, GridCellStyle rightStyle) {
        GridCellStyle mainStyle = cell.getCellStyle();
        int colIdx = 0;
        for (colIdx = column + cell.getColumnSpan(); colIdx < sheet.getColumnCount(); colIdx++) {
            GridCell curCell = sheet.getCell(row, colIdx);
            if (curCell == null || (curCell.getText() != null && curCell.getText().length() > 0)) {
                break;
            }
            GridCellStyle curStyle = curCell.getCellStyle();
            if (curStyle == null || curStyle.getHorizontalAlignment() != GridCellStyle.CENTER_SELECTION)
                break;
        }
        return colIdx - column;
    }

    /**
     * Compares the top borders of two styles, reading null as a default GridCellStyle. If the
     * first has no top border (style 0 or width 0) the result is true only when the second also
     * has none; otherwise style, width and colour must all match.
     */
    protected boolean equalsTopBorder(GridCellStyle style1, GridCellStyle style2) {
        if (style1 == style2)
            return true;
        if (style1 == null)
            style1 = new GridCellStyle();
        if (style2 == null)
            style2 = new GridCellStyle();

        // style1が罫線なしなら、style2も罫線なしの場合のみOK
        if (style1.getBorderTopStyle() == 0 || style1.getBorderTopWidth() == 0)
            return style2.getBorderTopStyle() == 0 || style2.getBorderTopWidth() == 0;

        if (style1.getBorderTopStyle() == style2.getBorderTopStyle() &&
             style1.getBorderTopWidth() == style2.getBorderTopWidth() &&
             style1.getBorderTopColor().equals(style2.getBorderTopColor()))
            return true;

        return false;
    }

    /**
     * Writes an empty td whose only borrowed border is the top border of the cell below, used as
     * its bottom border.
     */
    protected static void outputEmptyCell(Element rowElement, int width, GridCellStyle rightStyle, StyleCSSManager styleCSSManager) {
        Element cellElement = rowElement.getOwnerDocument().createElementNS(
                "http://www.w3.org/1999/xhtml", "td");
        rowElement.appendChild(cellElement);

        GridCellStyle mergedStyle = getMergedStyle(null, null, null, null, rightStyle);

        if (mergedStyle != null) {
            // getCellCSS returns the class already registered for an equal style, or registers a
            // new one.
            CSS css = styleCSSManager.getCellCSS(mergedStyle);
            if (css != null) {
                cellElement.setAttribute("class", css.getClassName());
            }     
        }
    }

    /**
     * Writes one td with rowspan and colspan adjusted for hidden rows and columns, the formatted
     * text through outputText, and a class from the cell style merged with borders taken from its
     * neighbours. leftStyle1 and rightStyle1 supply left and right borders, leftStyle2 the next
     * cell's left border, and rightStyle2 the top border of the cell below.
     */
    protected void outputCell(Element rowElement, StyledSheet sheet, GridCell gridCell,
            GridCellStyle leftStyle1, GridCellStyle rightStyle1, GridCellStyle leftStyle2,
            GridCellStyle rightStyle2, int columnSpan, int width, StyleCSSManager styleCSSManager, List docList) {

        GridCellStyle style = gridCell.getCellStyle();

        Element cellElement = rowElement.getOwnerDocument().createElementNS(
                "http://www.w3.org/1999/xhtml", "td");
        rowElement.appendChild(cellElement);

        if (gridCell.getRowSpan() > 1) {
            int hiddenRowCount = 0;
            // Hidden rows produce no tr, so they are taken off the rowspan: a span of 3 with one
            // hidden row gives 2.
            for (int i = 0; i < gridCell.getRowSpan(); i++) {
                if (sheet.isHiddenRow(gridCell.getRow() + i)) {
                    hiddenRowCount++;
                }
            }
            // 非表示行は出力されないので除く
            cellElement.setAttribute("rowspan", String.valueOf(gridCell.getRowSpan() - hiddenRowCount));
        }

        // The given columnSpan already excludes hidden columns.
        if (columnSpan > 1) {
            cellElement.setAttribute("colspan", String.valueOf(columnSpan));
        }

        String text = gridCell.getText();
        String comment = gridCell.getComment();

        // Blank text produces no content, so a blank cell also gets no item mapping.
        if (text != null && text.trim().length() != 0) {
            if (style != null) {
                Format format = style.getFormat();
                if (format != null) {
                    try {
                        // The Format gets the text as a String; a format that rejects a String, as
                        // NumberFormat does with an IllegalArgumentException, leaves the raw text
                        // in place.
                        text = format.format(text);
                    } catch (Exception e) {
                    }
                }
            }
            outputText(gridCell, cellElement, text, comment, style, styleCSSManager, docList);
        }

        GridCellStyle mergedStyle = getMergedStyle(style, leftStyle1, rightStyle1, leftStyle2,
                                                   rightStyle2);
        if (mergedStyle != null) {
            CSS css = styleCSSManager.getCellCSS(mergedStyle);
            if (css != null) {
                cellElement.setAttribute("class", css.getClassName());
            }            
        }
    }

    /**
     * Starts from the cell style, or a default one when it is null, and fills each border only
     * where the merged style still has none (style 0 or width 0). The left border comes from
     * leftStyle1; the right border from rightStyle1's right border, else from leftStyle2's left
     * border; the bottom border from rightStyle2's top border. The top border is never changed.
     * Example: a cell without a right border next to a cell with a 1-wide solid left border gets
     * that border on its right.
     */
    protected static GridCellStyle getMergedStyle(GridCellStyle style, GridCellStyle leftStyle1,
            GridCellStyle rightStyle1, GridCellStyle leftStyle2, GridCellStyle rightStyle2) {
        if (style == null)
            style = new GridCellStyle();

        GridCellStyle mergedStyle = new GridCellStyle(style);

        if (leftStyle1 != null
                && (mergedStyle.getBorderLeftStyle() == 0 || mergedStyle
                        .getBorderLeftWidth() == 0)) {
            mergedStyle.setBorderLeftWidth(leftStyle1.getBorderLeftWidth());
            mergedStyle.setBorderLeftStyle(leftStyle1.getBorderLeftStyle());
            mergedStyle.setBorderLeftColor(leftStyle1.getBorderLeftColor());
        }

        // Checked before leftStyle2, so a right border from the cell's own last column wins over
        // the next cell's left border.
        if (rightStyle1 != null
                && (mergedStyle.getBorderRightStyle() == 0 || mergedStyle
                        .getBorderRightWidth() == 0)) {
            mergedStyle.setBorderRightWidth(rightStyle1.getBorderRightWidth());
            mergedStyle.setBorderRightStyle(rightStyle1.getBorderRightStyle());
            mergedStyle.setBorderRightColor(rightStyle1.getBorderRightColor());
        }

        if (leftStyle2 != null
                && (mergedStyle.getBorderRightStyle() == 0 || mergedStyle
                        .getBorderRightWidth() == 0)) {
            mergedStyle.setBorderRightWidth(leftStyle2.getBorderLeftWidth());
            mergedStyle.setBorderRightStyle(leftStyle2.getBorderLeftStyle());
            mergedStyle.setBorderRightColor(leftStyle2.getBorderLeftColor());
        }

        if (rightStyle2 != null
                && (mergedStyle.getBorderBottomStyle() == 0 || mergedStyle
                        .getBorderBottomWidth() == 0)) {
            mergedStyle.setBorderBottomWidth(rightStyle2.getBorderTopWidth());
            mergedStyle.setBorderBottomStyle(rightStyle2.getBorderTopStyle());
            mergedStyle.setBorderBottomColor(rightStyle2.getBorderTopColor());
        }

        return mergedStyle;
    }

    /**
     * Puts the cell text into a span with the font class, plus the comment as a title tooltip,
     * then records an item mapping when the cell is mapped. Wrapping text is parsed as rich text
     * and placed as text nodes with br at newlines, in coloured inner spans where a colour is set;
     * non-wrapping text is trimmed on its aligned side and each fragment goes into its own pre
     * element. Numeric items map the first non-empty text node; non-numeric items map the td's
     * children, and text block items first replace the td content with the parsed item value.
     */
    protected void outputText(GridCell gridCell, Element cellElement, String text, String comment, GridCellStyle style,
                              StyleCSSManager styleCSSManager, List docList) {
        Element elm;
        Document doc = cellElement.getOwnerDocument();

        if (style != null && style.isLineWrap()) {
            // 折り返し
            elm = doc.createElementNS("http://www.w3.org/1999/xhtml", "span");

            if (text == null)
                text = "";
            // The text is parsed as HTML-like rich text; each fragment keeps its own colour.
            RichText richText = DefaultRichText.parseHTML(text);

            int partialTextCount = richText.getSubTextCount();
            for (int i = 0; i < partialTextCount; i++) {
                RichText.SubText subText = richText.getSubText(i);

                String str = subText.getString();

                Element sideElm = elm;
                if (subText.getColor() != null) {
                    sideElm = doc.createElementNS("http://www.w3.org/1999/xhtml", "span");
                    elm.appendChild(sideElm);
                    sideElm.setAttributeNS(null, "style", "color : "
                            + subText.getColorString());
                }

                if (str.indexOf('\n') < 0) {
                    Text textNode = doc.createTextNode(str);
                    sideElm.appendChild(textNode);
                } else {
                    // 改行がある場合
                    StringTokenizer tokenizer = new StringTokenizer(str, "\n");
                    while (tokenizer.hasMoreTokens()) {
                        Text textNode = doc.createTextNode(tokenizer
                                .nextToken());
                        sideElm.appendChild(textNode);
                        if (tokenizer.hasMoreTokens()) {
                            // 改行
                            Element newLineElm = doc.createElementNS(
                                    "http://www.w3.org/1999/xhtml", "br");
                            sideElm.appendChild(newLineElm);
                        }
                    } // endwhile
                }
            } // endifor
        } else {
            {
                // 折り返さない場合
                elm = doc.createElementNS("http://www.w3.org/1999/xhtml", "span");

                // 左寄せなら末尾、右寄せなら先頭の空白を取り除く。
                if (style != null && style.getHorizontalAlignment() == GridCellStyle.LEFT) {
                    // For left-aligned text trailing whitespace is removed, e.g. "Total   "
                    // becomes "Total"; right-aligned text loses leading whitespace instead.
                    text = text.replaceAll("\\s+$", "");
                } else if (style != null && style.getHorizontalAlignment() == GridCellStyle.RIGHT) {
                    text = text.replaceAll("^\\s+", "");
                }

                RichText richText = DefaultRichText.parseHTML(text);

                int partialTextCount = richText.getSubTextCount();
                for (int i = 0; i < partialTextCount; i++) {
                    RichText.SubText subText = richText.getSubText(i);

                    String str = subText.getString();

                    // One pre per fragment; the pre rule from exportStyle keeps them inline.
                    Element preElm = doc.createElementNS("http://www.w3.org/1999/xhtml", "pre");
                    elm.appendChild(preElm);
                    if (subText.getColor() != null) {
                        preElm.setAttributeNS(null, "style", "color : "
                                + subText.getColorString());
                    }
                    Text textNode = doc.createTextNode(str);
                    preElm.appendChild(textNode);
                }
            }
        }

        cellElement.appendChild(elm);

        // A cell without a style gets the shared default font class.
        CSS css = styleCSSManager.getFontCSS(style == null ? null : style.getFont());
        if (css != null) {
            elm.setAttribute("class", css.getClassName());
        }

        if (comment != null) {
            elm.setAttribute("title", comment);
        }
        
        // A widened copy maps back to its original sheet cell, which is the key used in
        // gridCellitemMap.
        Object itemKey = copiedCellMap.containsKey(gridCell) ? copiedCellMap.get(gridCell) : gridCell;
        UserElement userElement = (UserElement)this.gridCellitemMap.get(itemKey);
        if(userElement != null){
            if(userElement.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM){
                NumericItem numericItem = (NumericItem)userElement;
                if(!numericItem.isNil()){
                    // Maps the visible number, the first non-empty text node inside the span, with
                    // the comma-dot number format.
                    Node node = getFirstTextNode(cellElement);
                    docList.add(new NonFractionMapping(numericItem, node, FormatType.NUM_COMMA_DOT, 0));
                }else{
                    // A nil numeric item gets an empty text node after the span to map to.
                    Text emptyText = cellElement.getOwnerDocument().createTextNode("");
                    cellElement.appendChild(emptyText);
                    docList.add(new NonFractionMapping(numericItem, emptyText, FormatType.NUM_COMMA_DOT, 0));
                }
            }else if(userElement.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM){
                
                NonNumericItem nonNumericItem = (NonNumericItem)userElement;
                // The mapping below needs content in the td; a nil item or an empty td falls to
                // the else branch.
                if(!nonNumericItem.isNil() && cellElement.getFirstChild() != null){
                    
                    // For text block items, the cell's content is replaced by the item value
                    // parsed as XHTML. "&nbsp;" is rewritten as "&#160;" because XML predefines no
                    // nbsp entity.
                    if(SpecialDataTypeManagerDefault.getDefault().isTextBlockItemType(nonNumericItem.getElementDecl())){
                        Map prefix2NsMap = new HashMap(1);
                        // The map pairs the XHTML namespace with the empty string.
                        prefix2NsMap.put("http://www.w3.org/1999/xhtml", "");
                        try {
                            DocumentFragment docFragment = XMLUtils
                                            .stringToDocumentFragment(nonNumericItem.getSpecifiedValue().replaceAll("&nbsp;", "&#160;"),
                                                                      prefix2NsMap);
                            // clean up nodes
                            while (cellElement.getFirstChild() != null) {
                                cellElement.removeChild(cellElement.getFirstChild());
                            }
                            // append
                            NodeList nodeList = docFragment.getChildNodes();
                            int nodeCount = nodeList.getLength();
                            // Nodes from the parsed fragment are imported into this document
                            // before being appended.
                            for (int i = 0; i < nodeCount; i++) {
                                cellElement.appendChild(cellElement.getOwnerDocument()
                                                .importNode(nodeList.item(i),
                                                            true));
                            }
                            // Looks up col elements across the whole document and removes the
                            // width of the one whose position equals the cell's column.
                            NodeList elementList = cellElement.getOwnerDocument()
                                            .getElementsByTagNameNS("http://www.w3.org/1999/xhtml",
                                                                    "col");
                            if (gridCell.getColumn() < elementList.getLength()) {
                                ((Element) elementList.item(gridCell.getColumn()))
                                                .removeAttribute("width");
                            }
                        } catch (SAXException e) {
                        }
                    }
                    // The mapping spans from the td's first to last child, so for text blocks it
                    // covers the whole imported value.
                    docList.add(new NonNumericMapping(nonNumericItem, cellElement.getFirstChild(), cellElement.getLastChild(), null,SpecialDataTypeManagerDefault.getDefault().isTextBlockItemType(nonNumericItem.getElementDecl())));
                }else{
                    // A nil item or a td without content maps to an empty text node appended to
                    // the td.
                    Text node = cellElement.getOwnerDocument().createTextNode("");
                    cellElement.appendChild(node);
                    docList.add(new NonNumericMapping(nonNumericItem, node, null, SpecialDataTypeManagerDefault.getDefault().isTextBlockItemType(nonNumericItem.getElementDecl())));
                }
            }
        }

    }
    
    // The first non-empty Text node of the element, searched depth first.
    private Node getFirstTextNode(Element element) {
        NodeList nodeList = element.getChildNodes();
        int nodeCount = nodeList.getLength();
        for (int i = 0; i < nodeCount; i ++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.TEXT_NODE) {
                String textValue = node.getNodeValue();
                if (textValue != null && textValue.length() > 0) {
                    return node;
                }
            } else if (node.getNodeType() == Node.ELEMENT_NODE) {
                // Recurses into child elements depth first; returns null when only empty text
                // nodes or none exist.
                node = this.getFirstTextNode((Element) node);
                if (node != null) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Builds "#rrggbb" in lower-case hex, ignoring alpha: Color(255, 8, 0) gives "#ff0800".
     */
    public static String getColorString(Color color) {
        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();
        return "#" + toHexString(r, 2) + toHexString(g, 2) + toHexString(b, 2);
    }

    /**
     * Pads short hex with digit-1 zeros and keeps the last digit characters: 8 with 2 digits gives
     * "8", "08"; 255 gives "ff"; 0x1ab with 2 digits keeps "ab".
     */
    public static String toHexString(int i, int digit) {
        String str = Integer.toHexString(i);
        if (str.length() < digit) {
            for (int j = 0; j < digit - 1; j++) {
                str = "0" + str;
            }
        }
        return str.substring(str.length() - digit, str.length());
    }

    /**
     * CSS をあらわすクラス。
     * 
     */
    protected static class CSS {
        /**
         * Selector element name, or null for a class-only rule.
         */
        private String tagName;
        /**
         * Selector class name, or null for a tag-only rule such as the pre rule.
         */
        private String className;
        /**
         * Property names to values; order is set only when printed, by sorting the names.
         */
        private Map properties;

        public CSS() {
            this(null, null);
        }

        public CSS(String tagName, String className) {
            this.tagName = tagName;
            this.className = className;
            this.properties = new HashMap();
        }

        /**
         * The property map is copied into a new HashMap, so setting properties on the new rule
         * leaves the base rule's map unchanged.
         */
        public CSS(CSS cssBase) {
            this.tagName = cssBase.tagName;
            this.className = cssBase.className;
            this.properties = new HashMap(cssBase.properties);
        }

        public String getClassName() {
            return className;
        }

        public String getTagName() {
            return tagName;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getProperty(String propertyName) {
            return (String) this.properties.get(propertyName);
        }

        public void setProperty(String propertyName, String value) {
            properties.put(propertyName, value);
        }

        /**
         * Prints properties sorted by name, each as "name : value; ", e.g. color and background
         * give "background : ...; color : ...; ".
         */
        public String getPropertiesAsString() {
            StringBuffer buf = new StringBuffer();
            List keys = new ArrayList(this.properties.size());
            for (Iterator it = this.properties.keySet().iterator(); it.hasNext();) {
                keys.add(it.next());
            }
            Collections.sort(keys);
            for (int i = 0; i < keys.size(); i++) {
                String key = (String) keys.get(i);
                String value = this.getProperty(key);
                buf.append(key);
                buf.append(" : ");
                buf.append(value);
                buf.append("; ");
            }
            return buf.toString();
        }

        /**
         * Prints the selector and block, e.g. a pre rule with display inline gives "pre {display :
         * inline; }" and a class rule gives ".fontstyle0 {...}".
         */
        public String toString() {
            StringBuffer buf = new StringBuffer();
            if (tagName != null) {
                buf.append(tagName);
            }
            if (className != null) {
                buf.append('.');
                buf.append(className);
            }
            buf.append(' ');
            buf.append('{');
            buf.append(getPropertiesAsString());
            buf.append('}');
            return buf.toString();
        }
    }

    /**
     * {@link CSS} を管理するためのクラス。
     */
    protected static class StyleCSSManager {
        /**
         * Keyed by GridCellStyle, so equal styles share one class through their equals and
         * hashCode; class numbers come from the map size when added.
         */
        private Map cellStyleCSSMap;
        private Map fontStyleCSSMap;
        private List otherCSSList;
        /**
         * Returned for null fonts without entering fontStyleCSSMap, so it is not listed by
         * getGridCellFonts and gets no rule from exportStyle.
         */
        private CSS nullFontCSS = new CSS(null, "fontstyledefault");

        public StyleCSSManager() {
            this.cellStyleCSSMap = new HashMap();
            this.fontStyleCSSMap = new HashMap();
            this.otherCSSList = new ArrayList();
        }

        /**
         * Registers a rule on first request for a style and returns the same rule for later equal
         * styles.
         */
        public CSS getCellCSS(GridCellStyle style) {
            CSS css = (CSS) this.cellStyleCSSMap.get(style);
            if (css == null) {
                // Names follow registration order: the first style gets cellstyle0, the next
                // cellstyle1, and names stay unique because the map only grows.
                css = createCellCSS(style, "cellstyle" + this.cellStyleCSSMap.size());
                this.cellStyleCSSMap.put(style, css);
            }
            return css;
        }

        /**
         * Same scheme as getCellCSS with fontstyle names; a null font gets the shared default
         * rule.
         */
        public CSS getFontCSS(GridCellFont font) {
            if (font == null) {
                return nullFontCSS;
            }
            CSS css = (CSS) this.fontStyleCSSMap.get(font);
            if (css == null) {
                css = createFontCSS(font, "fontstyle" + this.fontStyleCSSMap.size());
                this.fontStyleCSSMap.put(font, css);
            }
            return css;
        }

        private CSS createFontCSS(GridCellFont font, String className) {
            CSS css = new CSS(null, className);

            if (font != null) {
                css.setProperty("color", getColorString(font.getColor()));
                css.setProperty("font-family", font.getName());
                // The font size is written as pixels, e.g. size 12 gives "12px".
                css.setProperty("font-size", font.getSize() + "px");

                String fontStyle = font.isItalic() ? "italic" : "normal";
                String fontWeight = font.isBold() ? "bold" : "normal";
                css.setProperty("font-style", fontStyle);
                css.setProperty("font-weight", fontWeight);

                if (font.isUnderline()) {
                    css.setProperty("text-decoration", "underline");
                }
            }

            return css;
        }

        /**
         * Builds a class rule with background colour, four borders, horizontal alignment (center
         * for centre and centre across selection, right for right, left otherwise), vertical
         * alignment (bottom, middle, else top) and a writing mode for rotation 90 or -90.
         */
        private CSS createCellCSS(GridCellStyle cellStyle, String className) {
            CSS css = new CSS(null, className);
            css.setProperty("background", getColorString(cellStyle.getBackground()));

            // top
            setBorderProperty(css, cellStyle, "border-top", cellStyle
                    .getBorderTopStyle(), cellStyle.getBorderTopWidth(), cellStyle
                    .getBorderTopColor());

            // bottom
            setBorderProperty(css, cellStyle, "border-bottom", cellStyle
                    .getBorderBottomStyle(), cellStyle.getBorderBottomWidth(), cellStyle
                    .getBorderBottomColor());

            // left
            setBorderProperty(css, cellStyle, "border-left", cellStyle
                    .getBorderLeftStyle(), cellStyle.getBorderLeftWidth(), cellStyle
                    .getBorderLeftColor());

            // right
            setBorderProperty(css, cellStyle, "border-right", cellStyle
                    .getBorderRightStyle(), cellStyle.getBorderRightWidth(), cellStyle
                    .getBorderRightColor());

            // horizontal align
            String hAlign = "left";
            switch (cellStyle.getHorizontalAlignment()) {
            case GridCellStyle.CENTER:
            case GridCellStyle.CENTER_SELECTION:

                hAlign = "center";
                break;
            case GridCellStyle.RIGHT:

                hAlign = "right";
                break;
            default:

            }
            css.setProperty("text-align", hAlign);
            // vertical align
            String vAlign = "top";
            switch (cellStyle.getVerticalAlignment()) {
            case GridCellStyle.BOTTOM:

                vAlign = "bottom";
                break;
            case GridCellStyle.MIDDLE:

                vAlign = "middle";
                break;
            default:
                // 他の値であった場合はデフォルトでtop
            }
            css.setProperty("vertical-align", vAlign);
            // writing
            if (cellStyle.getRotation() == 90) {
                css.setProperty("writing-mode", "lr-tb");
            } else if (cellStyle.getRotation() == -90) {
                css.setProperty("writing-mode", "tb-rl");
            }

            return css;
        }

        /**
         * Border style 1 keeps the given width as solid, 2 becomes a fixed 3-wide double line, any
         * other value becomes width 0. Example: style 1, width 2, red gives "2px solid #ff0000".
         */
        private void setBorderProperty(CSS css, GridCellStyle cellStyle, String prefix,
                int borderStyle, int borderWidth, Color borderColor) {
            int width = 0;
            String singleStyle = "solid";
            switch (borderStyle) {
            case 1:
                width = borderWidth;
                singleStyle = "solid";
                break;
            case 2:
                width = 3;
                singleStyle = "double";
                break;
            default:
                width = 0;
                singleStyle = "solid";
                break;
            }
            css.setProperty(prefix, getBorderString(width, singleStyle, borderColor));
        }

        /**
         * Joins width in px, line style and colour, e.g. "0px solid #000000".
         */
        private String getBorderString(int width, String style, Color color) {
            return "" + width + "px" + " " + style + " " + getColorString(color);
        }

        /**
         * Iteration order of these keys is unspecified, which is why exportStyle sorts the rules.
         */
        public Iterator getGridCellStyles() {
            return this.cellStyleCSSMap.keySet().iterator();
        }

        public Iterator getGridCellFonts() {
            return this.fontStyleCSSMap.keySet().iterator();
        }

        public Iterator getOtherCSSs() {
            return this.otherCSSList.iterator();
        }

        /**
         * Rules added here are printed by exportStyle after sorting, next to the cell and font
         * rules.
         */
        public void addOtherCSS(CSS css) {
            this.otherCSSList.add(css);
        }

    }
}
