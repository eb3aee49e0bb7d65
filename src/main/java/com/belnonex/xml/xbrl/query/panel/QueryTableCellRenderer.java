/*
 * Renders cells as plain text like DefaultTableCellRenderer and adds an HTML tooltip with the full
 * value when the text is at least as wide as its column. getViewString turns the value into text,
 * and getWrapedText breaks it into lines no wider than a pixel limit using LineBreakMeasurer with
 * the renderer's font, joining them with <br>.
 */
package com.belnonex.xml.xbrl.query.panel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 表に表示される長文の文字列に対して、自動的に改行して表示させる機能を持ったRendererです。
 * 
 *
 */
public class QueryTableCellRenderer extends DefaultTableCellRenderer {
  /**
   * コンストラクタ。
   */
  public QueryTableCellRenderer() {
  }

  /**
   * {@inheritDoc}
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    String viewString = getViewString(value, row, column);
    if (viewString == null) {
      viewString = "";
    }
    // Cleared on every call because one renderer instance draws all cells, so a tooltip from a
    // long cell would otherwise stick to a short one.
    setToolTipText(null);

    if (viewString.length() > 0) {
      // The width test below measures the text set by super, not viewString, against the column's
      // current width.
      int width = table.getColumnModel().getColumn(column).getWidth();
      // 文字列の表示に必要な幅 >= カラム幅
      if ((getFontMetrics(getFont())).stringWidth(getText()) >= width) {
        StringBuffer buffer = new StringBuffer("<html><body>");
        // Ampersands are escaped before angle brackets so the new "&lt;" entities are not escaped
        // a second time. Tooltip lines wrap at 700 pixels.
        buffer.append(getWrapedText(viewString.replaceAll("&", "&amp;").replaceAll("<", "&lt;"), table
            .getGraphics(), 700F));
        buffer.append("</body></html>");
        setToolTipText(buffer.toString());
      }
    }
    return this;
  }

  /**
   * セルに表示する文字列を取得します。
   */
  public String getViewString(Object value, int row, int column) {
    String s = "";
    if (value instanceof String) {
      s = (String) value;
    } else if (value != null) {
      s = value.toString();
    }
    return s;
  }

  /**
   * Returns the text unwrapped when the width is not positive or when the table has no Graphics
   * yet.
   */
  protected String getWrapedText(String text, Graphics graphics, float maxWidth) {
    if (maxWidth <= 0) {
      return text;
    }
    Graphics2D g2 = (Graphics2D) graphics;
    if (g2 == null) {
      return text;
    }
    FontRenderContext fontRenderContext = g2.getFontRenderContext();
    StringBuffer buffer = new StringBuffer();
    int numberOfLines = 0;
    // Newlines come back as their own tokens, so each one becomes <br> and counts toward the
    // ten-line limit.
    StringTokenizer tokenizer = new StringTokenizer(text, "\n", true);
    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();
      if (token.length() == 1 && token.charAt(0) == '\n') {
        buffer.append("<br>");

        numberOfLines++;
        // Output stops at ten lines; an ellipsis line is added only if more text follows.
        if (numberOfLines >= 10) {
          if (tokenizer.hasMoreTokens()) {
            buffer.append("...<br>");
          }
          return buffer.toString();
        }
        continue;
      }

      AttributedString as = new AttributedString(token);
      as.addAttribute(TextAttribute.FONT, getFont());
      AttributedCharacterIterator aci = as.getIterator();

      LineBreakMeasurer measurer = new LineBreakMeasurer(aci, fontRenderContext);
      if (measurer != null) {
        measurer.setPosition(0);

        int previous = 0;
        int length = token.length();
        while (measurer.getPosition() < length) {
          // Each nextLayout call moves past as many characters as fit in maxWidth, and that span
          // becomes one line. For example, text needing 1500 pixels at a 700-pixel limit yields
          // three pieces, with <br> between them but not after the last.
          measurer.nextLayout(maxWidth);

          buffer.append(token.substring(previous, measurer.getPosition()));
          if (measurer.getPosition() < length) {
            buffer.append("<br>");
            numberOfLines++;
          }

          previous = measurer.getPosition();

          // Wrapped lines share the ten-line limit with explicit newlines, and here the ellipsis
          // is always added.
          if (numberOfLines >= 10) {
            buffer.append("...<br>");
            return buffer.toString();
          }
        }
        if (previous < length - 1) {
          buffer.append(token.substring(previous));
          buffer.append("<br>");
          numberOfLines++;
          if (numberOfLines >= 10) {
            buffer.append("...<br>");
            return buffer.toString();
          }
        }
      }

    }
    return buffer.toString();
  }

}
