/*
 * Grid cell for a paragraph of static text. Its text lives in its own StyledDocument, a fresh
 * DefaultStyledDocument unless replaced through setStyledDocument. It also keeps a list of
 * StaticElements in insertion order, read back by index. Drawing is left to the renderer passed to
 * the constructor.
 */
package com.belnonex.xml.xbrl.rendering.edit.component;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.swing.grid.DefaultComponentGridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellRenderer;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyledDocument;

public class ParagraphGridCell extends DefaultComponentGridCell {
  private StyledDocument styledDocument;
  /**
   * Grows as elements are added; getStaticElement throws for an index outside 0 to count-1.
   */
  private List staticElementList = new ArrayList(5);
  

  public ParagraphGridCell(int col, int row, int colSlice, int rowSlice, GridCellStyle style,
      GridCellRenderer renderer) {
    super("", col, row, colSlice, rowSlice, style, renderer);

    styledDocument = new DefaultStyledDocument();
  }

  /**
   * @return Returns the staticElementCount.
   */
  public int getStaticElementCount() {
    return staticElementList.size();
  }
  public StaticElement getStaticElement(int index) {
    return (StaticElement)staticElementList.get(index);
  }
  public void addStaticElement(StaticElement staticElement) {
    staticElementList.add(staticElement);
  }

  public StyledDocument getStyledDocument() {
    return styledDocument;
  }
  public void setStyledDocument(StyledDocument styledDocument) {
    this.styledDocument = styledDocument;
  }

  public String getText() {
    try {
      // Reads the whole document from offset 0 to its length, a range that lies inside the
      // document, so the empty-string fallback is not expected.
      return styledDocument.getText(0, styledDocument.getLength());
    }
    catch (BadLocationException e) {
      // ここには来ないはず
      return "";
    }
  }

  public boolean hasText() {
    // Reports text even when the document is empty.
    return true;
  }
  
  public String toString() {
    return "Paragraph : " + getText();
  }
}
