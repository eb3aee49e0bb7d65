/*
 * Turns a tree of StaticElement nodes into a WordprocessingML document, and can package it into a
 * docx by replacing word/document.xml in a bundled template. Styling comes from CSS, held in a
 * file and/or a string, which Swing's StyleSheet parses into WordStyle objects keyed by class
 * name. While the tree is walked, pushStyle and popStyle keep four stacks of paragraph, run, cell
 * and table properties, and outputStyle copies the top of the matching stack into each newly
 * created element. The output methods pass the current paragraph along through return values,
 * because groups and inline text with line breaks can open new paragraphs.
 */
package com.belnonex.xml.xbrl.rendering.wordmapping;

import com.belnonex.xml.xbrl.app.rendering.datamodel.AttributesProvider;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticImage;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticInline;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticList;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableRow;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.swing.text.html.StyleSheet;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class WordMLTranslator
{

    protected DocumentBuilder builder = XMLUtils.createDocumentBuilder();

    /**
     * Path read from disk each time a document is built; its rules come before cssContent's, so on
     * a conflict the string's rules are added last.
     */
    protected String cssFile;
    protected String cssContent;
    /**
     * Maps lower-case class names, without the leading dot, to WordStyle. pushStyle also caches
     * merged styles here under multi-class ids. The map is rebuilt at the start of each document
     * and emptied at the end.
     */
    protected Map styleMap;

    /**
     * The top of each stack is the property of the innermost style that is currently active. Each
     * pushStyle must be matched by a popStyle on the same element and provider, or later elements
     * pick up stale properties.
     */
    protected Stack wordParagraphPropertyStack = new Stack();
    protected Stack wordRunPropertyStack = new Stack();
    protected Stack cellPropertyStack = new Stack();
    protected Stack tablePropertyStack = new Stack();

    public Document createWordDocument(StaticElement rootElement)
    {
        // Rebuilding here means changes to cssFile or cssContent take effect on the next document.
        styleMap = buildStyleMap();

        // Only the run stack is cleared; the other stacks rely on balanced push and pop calls from
        // earlier documents.
        wordRunPropertyStack.clear();

        Document doc = WordMLUtils.createWordMLDocument();

        Element wordDoc = doc.getDocumentElement();
        Element body = WordMLUtils.createBodyElement(doc);

        wordDoc.appendChild(body);
        outputBody(body, rootElement);

        body.getChildNodes();

        styleMap.clear();

        return doc;
    }

    public void outputWordFile(StaticElement rootElement, OutputStream out)
        throws IOException, SAXException, TransformerException
    {
        // The DOM is serialised with indentation into memory. It is then handed, as the new
        // word/document.xml entry, to WordMLUtils.replaceOOXMLFile along with the template.docx
        // resource that sits beside this class.
        Document doc = createWordDocument(rootElement);

        InputStream tmpl =
            WordMLTranslator.class.getResourceAsStream("template.docx");

        ByteArrayOutputStream content = new ByteArrayOutputStream();

        Transformer t = XMLUtils.createCopyTransformer();
        t.setOutputProperty("indent", "yes");
        t.transform(new DOMSource(doc), new StreamResult(content));

        ByteArrayInputStream contentIn = new ByteArrayInputStream(content.toByteArray());

        Map contentMap = new HashMap();
        contentMap.put("word/document.xml", contentIn);

        WordMLUtils.replaceOOXMLFile(tmpl, out, contentMap);
    }

    protected void outputBody(Element body, StaticElement rootElement)
    {
        outputElement(body, rootElement);
    }

    /**
     * StaticField is tested before StaticInline because outputField passes a field to
     * outputInline, so a field is also an inline. Only groups and inlines can change the element
     * that is returned; every other type, and any unknown type, returns the parent unchanged.
     */
    protected Element outputElement(Element parent, StaticElement element)
    {
        if(element instanceof StaticTable)
        {
            outputTable(parent, (StaticTable)element);
        }
        else if(element instanceof StaticList)
        {
            outputList(parent, (StaticList)element);
        }
        else if(element instanceof StaticElementGroup)
        {
            parent = outputElementGroup(parent, (StaticElementGroup)element);
        }
        else if(element instanceof StaticField)
        {
            outputField(parent, (StaticField)element);
        }
        else if(element instanceof StaticInline)
        {
            parent = outputInline(parent, (StaticInline)element);
        }
        else if(element instanceof StaticImage)
        {
            outputImage(parent, (StaticImage)element);
        }
        return parent;
    }

    protected void outputTable(Element parent, StaticTable table)
    {
        Document doc = parent.getOwnerDocument();

        Element tbl = WordMLUtils.createTableElement(doc);

        // A table cannot sit inside a paragraph, so when the parent is a paragraph the table is
        // added to that paragraph's parent instead.
        if(WordMLUtils.isParagraph(parent))
            parent = (Element)parent.getParentNode();
        Node lastChild = parent.getLastChild();
        // When the previous sibling is already a table, an empty paragraph is put between the two
        // so they stay two separate tables.
        if(lastChild != null &&
           lastChild.getNodeType() == Node.ELEMENT_NODE &&
           "tbl".equals(((Element)lastChild).getLocalName()))
        {
            Element dummy = WordMLUtils.createParagraphElement(doc);
            parent.appendChild(dummy);
        }
        parent.appendChild(tbl);

        // Pushing before outputStyle puts the table's own class on the stack when its property
        // element is written; the matching pop comes after all rows are done.
        pushStyle(tbl, table);
        outputStyle(tbl);

        // Rows come from the grid rather than straight from the table, so each entry carries the
        // row and column span used by outputTableCell.
        TableRowGrid grid = new TableRowGrid(table);
        int nRows = grid.getRowCount();
        for(int i = 0; i < nRows; i++)
        {
            Element tr = WordMLUtils.createTableRowElement(doc);
            tbl.appendChild(tr);

            List cells = grid.getRow(i);
            int nCells = cells.size();
            for(int j = 0; j < nCells; j++)
            {
                ExpandedTableCell cell = (ExpandedTableCell)cells.get(j);
                outputTableCell(tr, cell);
            }
        }

        popStyle(tbl, table);
    }

    protected void outputTableRow(Element tbl, StaticTable table,
                                   StaticTableRow row, int rowIndex)
    {
        Document doc = tbl.getOwnerDocument();

        Element tr = WordMLUtils.createTableRowElement(doc);
        tbl.appendChild(tr);

        int nCells = row.getCellCount();
        for(int i = 0; i < nCells; i++)
        {
            StaticTableCell cell = row.getCell(i);
            outputTableCell(tr, table, cell);
        }
    }

    /**
     * A null cell is skipped. The cell's class is pushed before outputStyle, so the cell property
     * reflects it.
     */
    protected void outputTableCell(Element row, StaticTable table,
                                   StaticTableCell cell)
    {
        if(cell == null)
            return;

        Document doc = row.getOwnerDocument();

        Element tc = WordMLUtils.createTableCellElement(doc);

        pushStyle(tc, cell);
        row.appendChild(tc);

        cell.getRowSpan();
        int colSpan = cell.getColSpan();
        if(colSpan > 1)
        {
        }

        outputStyle(tc);

        // The cell always gets a first paragraph even when it has no children, since
        // WordprocessingML requires a cell to hold a paragraph.
        Element paragraph = WordMLUtils.createParagraphElement(doc);
        outputStyle(paragraph);
        tc.appendChild(paragraph);
        int nChildren = cell.getChildCount();
        for(int i = 0; i < nChildren; i++)
        {
            paragraph = outputElement(paragraph, cell.getChild(i));
        }

        popStyle(tc, cell);
    }

    /**
     * A null grid entry writes no cell at all.
     */
    protected void outputTableCell(Element row, ExpandedTableCell expandedCell)
    {
        if(expandedCell == null)
            return;

        Document doc = row.getOwnerDocument();

        StaticTableCell cell = expandedCell.getCell();
        Element tc = WordMLUtils.createTableCellElement(doc);

        pushStyle(tc, cell);
        row.appendChild(tc);

        int rowSpan = expandedCell.getRowSpan();
        int colSpan = expandedCell.getColSpan();

        // A row span above 1 calls setVMerge with true, and a negative span calls it with false; a
        // span of 0 or 1 calls neither.
        if(rowSpan > 1)
        {
            WordMLUtils.setVMerge(tc, true);
        }
        else if(rowSpan < 0)
        {
            WordMLUtils.setVMerge(tc, false);
        }
        // For example, a column span of 3 sets grid span 3 on this cell; a span of 1 adds nothing.
        if(colSpan > 1)
        {
            WordMLUtils.setGridSpan(tc, colSpan);
        }

        outputStyle(tc);

        Element paragraph = WordMLUtils.createParagraphElement(doc);
        outputStyle(paragraph);
        tc.appendChild(paragraph);
        int nChildren = cell.getChildCount();
        for(int i = 0; i < nChildren; i++)
        {
            // Children may open new paragraphs, so later children continue in whichever paragraph
            // the previous child returned.
            paragraph = outputElement(paragraph, cell.getChild(i));
        }

        popStyle(tc, cell);
    }

    protected void outputList(Element parent, StaticList list)
    {
        Document doc = parent.getOwnerDocument();

        // numId is always 0. Ordered lists and any other type use level 3, and unordered lists use
        // level 5.
        int numId = 0;
        int ilvl = 3;
        switch(list.getType())
        {
        case StaticList.TYPE_ORDERED:
            ilvl = 3;
            break;
        case StaticList.TYPE_UNORDERED:
            ilvl = 5;
            break;
        }

        // List lines become paragraphs beside the current paragraph, not inside it.
        if(WordMLUtils.isParagraph(parent))
            parent = (Element)parent.getParentNode();

        int nLines = list.getLineCount();
        for(int i = 0; i < nLines; i++)
        {
            // Each line gets its own paragraph; header and value go into that same paragraph,
            // header first.
            Element paragraph = WordMLUtils.createParagraphElement(doc);
            outputStyle(paragraph);
            parent.appendChild(paragraph);
            WordMLUtils.setNumPr(paragraph, numId, ilvl);

            if(list.getHeader(i) != null)
            {
                outputElement(paragraph, list.getHeader(i));
            }

            if(list.getValue(i) != null)
            {
                outputElement(paragraph, list.getValue(i));
            }
        }
    }

    /**
     * A block group opens a new paragraph, placed beside the parent if the parent is a paragraph
     * and inside it otherwise. A non-block group keeps writing into the parent. The new paragraph
     * is styled from the current stack tops, before the group's own style is pushed.
     */
    protected Element outputElementGroup(Element parent, StaticElementGroup group)
    {
        Document doc = parent.getOwnerDocument();
        Element paragraph = parent;
        if(group.isBlock())
        {
            if(WordMLUtils.isParagraph(parent))
            {
                parent = (Element)paragraph.getParentNode();
                paragraph = WordMLUtils.createParagraphElement(doc);
                outputStyle(paragraph);
                parent.appendChild(paragraph);
            }
            else
            {
                paragraph = WordMLUtils.createParagraphElement(doc);
                outputStyle(paragraph);
                parent.appendChild(paragraph);
            }
        }

        pushStyle(paragraph, group);

        int nChildren = group.getChildCount();
        for(int i = 0; i < nChildren; i++)
        {
            Element newParagraph = outputElement(paragraph, group.getChild(i));
            // When a child moved to a new paragraph, the pop and push are paired against each
            // paragraph, so the group's style stays active across the change. The last paragraph
            // is returned so following siblings continue there.
            if(newParagraph != paragraph)
            {
                popStyle(paragraph, group);
                paragraph = newParagraph;
                pushStyle(paragraph, group);
            }
        }
        popStyle(paragraph, group);
        return paragraph;
    }

    protected Element outputInline(Element parent, StaticInline inline)
    {
        Document doc = parent.getOwnerDocument();
        Element paragraph = parent;

        // Null or empty text adds nothing and leaves the current paragraph unchanged.
        if(inline.getText() == null || inline.getText().length() == 0)
        {
            return parent;
        }

        String text = inline.getText();
        // Each indent level adds two spaces, and only before the first line: an indent of 3
        // prefixes six spaces.
        if(inline.getIndent() > 0)
        {
            StringBuffer buf = new StringBuffer();
            int indent = inline.getIndent();
            for(int i = 0; i < indent; i++)
            {
                buf.append("  ");
            }
            buf.append(text);
            text = buf.toString();
        }
        // With delimiters returned as tokens, each "\n" comes out as its own token. Text "a\n\nb"
        // gives a run "a", two new paragraphs and a run "b", so consecutive newlines leave an
        // empty paragraph.
        StringTokenizer tokenizer = new StringTokenizer(text, "\n", true);

        while(tokenizer.hasMoreTokens())
        {
            String term = tokenizer.nextToken();
            if("\n".equals(term))
            {
                paragraph = WordMLUtils.createParagraphElement(doc);
                outputStyle(paragraph);
                // Under a paragraph, the new paragraph goes beside it, and parent moves to the new
                // one so the next newline appends after it rather than after the first.
                if(WordMLUtils.isParagraph(parent))
                {
                    Element newParent = (Element)parent.getParentNode();
                    newParent.appendChild(paragraph);
                    parent = paragraph;
                }
                else
                {
                    parent.appendChild(paragraph);
                }
            }
            else
            {
                // The inline's style is pushed and popped around each run, so its run properties
                // apply only to these runs and not to later siblings.
                Element run = WordMLUtils.createRunElement(doc);
                pushStyle(run, inline);
                outputStyle(run);
                paragraph.appendChild(run);

                outputText(run, term);
                popStyle(run, inline);
            }
        }
        return paragraph;
    }

    protected void outputField(Element parent, StaticField field)
    {
        outputInline(parent, field);
    }

    protected void outputImage(Element parent, StaticImage image)
    {

    }

    protected void outputText(Element parent, String text)
    {
        Document doc = parent.getOwnerDocument();

        Element t = WordMLUtils.createTextElement(doc, text);
        // Preserving space keeps the spaces added for indentation and any leading or trailing
        // blanks in the text.
        t.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:space", "preserve");
        parent.appendChild(t);
    }

    /**
     * Only the top entry of the matching stack is written, so the innermost active style alone
     * decides an element's properties. Elements of any other kind, and empty stacks, get nothing.
     */
    protected void outputStyle(Element element)
    {
        if(WordMLUtils.isRunElement(element))
        {
            if(!wordRunPropertyStack.isEmpty())
            {
                Document doc = element.getOwnerDocument();
                Element rPr = WordMLUtils.createRunPropertyElement(doc);
                WordRunProperty wordRunProperty = (WordRunProperty)wordRunPropertyStack.peek();
                wordRunProperty.appendPropertyElements(rPr);
                // Run properties are put before any existing content, since rPr must be the first
                // child of a run.
                if(element.getFirstChild() != null)
                    element.insertBefore(rPr, element.getFirstChild());
                else
                    element.appendChild(rPr);
            }
        }
        else if(WordMLUtils.isParagraph(element))
        {
            if(!wordParagraphPropertyStack.isEmpty())
            {
                Element pPr = WordMLUtils.getParagraphPropertyElement(element, true);
                WordParagraphProperty wordParagraphProperty =
                    (WordParagraphProperty)wordParagraphPropertyStack.peek();
                wordParagraphProperty.appendPropertyElements(pPr);
            }
        }
        else if(WordMLUtils.isTableCellElement(element))
        {
            if(!cellPropertyStack.isEmpty())
            {
                Element tcPr = WordMLUtils.getTableColumnPropertyElement(element, true);
                TableCellProperty cellProperty = (TableCellProperty)cellPropertyStack.peek();
                cellProperty.appendPropertyElements(tcPr);
            }
        }
        else if(WordMLUtils.isTableElement(element))
        {
            if(!tablePropertyStack.isEmpty())
            {
                Element tblPr = WordMLUtils.getTablePropertyElement(element, true);
                TableProperty tableProperty = (TableProperty)tablePropertyStack.peek();
                tableProperty.appendPropertyElements(tblPr);
            }
        }
    }

    /**
     * The style id is looked up in lower case. An id with several classes, such as "Total  Bold",
     * is split on collapsed whitespace into "total" and "bold". The matching styles are merged
     * left to right, and the result is cached under "total  bold" for later calls. Unknown class
     * names are ignored; if none match, nothing is pushed.
     */
    protected void pushStyle(Element element, AttributesProvider provider)
    {
        String styleName = provider.getStyleId();
        if(styleName == null || styleName.trim().length() <= 0)
            return;

        Object styleObj = styleMap.get(styleName.toLowerCase());
        if(styleObj == null)
        {
            WordStyle gStyle = null;
            StringTokenizer st = new StringTokenizer(styleName.replaceAll("\\s+", " "), " ");
            while(st.hasMoreTokens())
            {
                String t = st.nextToken();
                Object sObj = styleMap.get(t.toLowerCase());
                if(sObj instanceof WordStyle)
                {
                    WordStyle s = (WordStyle)sObj;
                    if(gStyle == null)
                        gStyle = s;
                    else
                        gStyle = gStyle.merge(s);
                }
            }
            if(gStyle != null)
            {
                styleObj = gStyle;
                styleMap.put(styleName.toLowerCase(), gStyle);
            }
        }
        if(styleObj instanceof WordStyle)
        {
            System.err.println("push " + styleName);
            WordStyle wordStyle = (WordStyle)styleObj;
            WordRunProperty runProperty = wordStyle.getRunProperty();
            TableCellProperty cellProperty = wordStyle.getCellProperty();
            TableProperty tableProperty = wordStyle.getTableProperty();
            WordParagraphProperty paragraphProperty = wordStyle.getParagraphProperty();
            if(paragraphProperty != null)
            {
                wordParagraphPropertyStack.push(paragraphProperty);
            }
            if(runProperty != null)
            {
                wordRunPropertyStack.push(runProperty);
            }
            // Cell and table properties are pushed only for cell and table elements, so a class
            // with borders used on a paragraph leaves those stacks untouched.
            if(cellProperty != null && WordMLUtils.isTableCellElement(element))
            {
                cellPropertyStack.push(cellProperty);
            }
            if(tableProperty != null && WordMLUtils.isTableElement(element))
            {
                tablePropertyStack.push(tableProperty);
            }
        }
    }

    /**
     * Uses the same lookup and the same conditions as pushStyle, so each stack pops exactly what
     * the matching push added. This holds because pushStyle has already cached any merged style
     * under the full id.
     */
    protected void popStyle(Element element, AttributesProvider provider)
    {
        String styleName = provider.getStyleId();
        if(styleName == null || styleName.trim().length() <= 0)
            return;

        Object styleObj = styleMap.get(styleName.toLowerCase());
        if(styleObj instanceof WordStyle)
        {
            System.err.println("pop " + styleName);
            WordStyle wordStyle = (WordStyle)styleObj;
            WordRunProperty runProperty = wordStyle.getRunProperty();
            TableCellProperty cellProperty = wordStyle.getCellProperty();
            TableProperty tableProperty = wordStyle.getTableProperty();
            WordParagraphProperty paragraphProperty = wordStyle.getParagraphProperty();
            if(paragraphProperty != null)
            {
                wordParagraphPropertyStack.pop();
            }
            if(runProperty != null)
            {
                wordRunPropertyStack.pop();
            }

            if(cellProperty != null && WordMLUtils.isTableCellElement(element))
            {
                cellPropertyStack.pop();
            }
            if(tableProperty != null && WordMLUtils.isTableElement(element))
            {
                tablePropertyStack.pop();
            }
        }
    }

    public String getCSSFile()
    {
        return cssFile;
    }

    public void setCSSFile(String cssFile)
    {
        this.cssFile = cssFile;
    }

    public String getCSSContent()
    {
        return cssContent;
    }

    public void setCSSContent(String cssContent)
    {
        this.cssContent = cssContent;
    }

    /**
     * File text comes first, then cssContent. A file that cannot be read is skipped, and empty or
     * blank CSS gives an empty map. Only selectors starting with "." are kept, stored without the
     * dot in lower case: ".Total" becomes "total". Styles for which WordStyle.createInstance
     * returns null are dropped.
     */
    private Map buildStyleMap()
    {
        Map styleMap = new HashMap();

        StringBuffer buf = new StringBuffer();
        if(cssFile != null)
        {
            try
            {
                String css = readStream(new FileInputStream(cssFile));
                if(css != null)
                {
                    buf.append(css);
                    buf.append("\n");
                }
            }
            catch(IOException ex)
            {
                // ignore
            }
        }
        if(cssContent != null)
        {
            buf.append(cssContent);
        }
        if(buf.toString().trim().length() > 0)
        {
            StyleSheet styleSheet = new StyleSheet();
            styleSheet.addRule(buf.toString());

            Enumeration names = styleSheet.getStyleNames();
            while(names.hasMoreElements())
            {
                String name = (String)names.nextElement();
                WordStyle wordStyle = WordStyle.createInstance(styleSheet.getStyle(name));
                if(wordStyle != null && name.startsWith("."))
                {
                    styleMap.put(name.substring(1).toLowerCase(), wordStyle);
                }
            }
        }
        return styleMap;
    }

    /**
     * Decodes the stream as UTF-8 and returns its text with a leading newline and each line ending
     * in "\n". A null stream, or a read failure after the stack trace is printed, gives null.
     */
    private final static String readStream(InputStream in)
    {
        if(in == null)
            return null;
        try
        {
            StringBuffer buf = new StringBuffer("\n");
            BufferedReader reader =
                new BufferedReader(new InputStreamReader(in, "utf-8"));
            String line;
            while((line = reader.readLine()) != null)
            {
                buf.append(line);
                buf.append("\n");
            }
            reader.close();
            return buf.toString();
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
}
