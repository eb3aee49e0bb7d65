/*
 * Shows a cell's element attributes as icons: for a concrete item ElementDecl, taken either
 * directly from the value or from an InstanceSheetHeader, one icon for the balance (credit or
 * debit) and one for the period type (instant or duration), with a tooltip such as "Credit,
 * Instant". Any other value renders with no icon, text or tooltip, and the cell never shows text.
 * A single CompositeIcon and a single StringBuffer are reused for every cell.
 */
package com.belnonex.xml.xbrl.inscrt2.table.renderer;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.swing.image.CompositeIcon;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ElementDeclAttributeTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Stands in for a missing or unrecognised attribute, so the composite icon always holds two
     * 16x16 icons.
     */
    private static final Icon emptyIcon = new EmptyIcon(16, 16);

    /**
     * Reused for every rendered cell; its icons are replaced on each call before it is set.
     */
    private CompositeIcon compIcon;

    private StringBuffer tooltipBuf;

    public ElementDeclAttributeTableCellRenderer() {

        super();
        tooltipBuf = new StringBuffer();
        compIcon = new CompositeIcon(emptyIcon, emptyIcon);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Icon, text and tooltip are cleared on each call, because the same renderer label serves
        // every cell.
        setIcon(null);
        setText("");
        setToolTipText(null);
        Object obj = value;
        // A header is unwrapped to the object it holds before the type check.
        if (value instanceof InstanceSheetHeader) {

            InstanceSheetHeader header = (InstanceSheetHeader) value;
            obj = ((InstanceSheetHeader) value).getHeaderObject();
        }

        if (obj instanceof ElementDecl) {

            ElementDecl decl = (ElementDecl) obj;
            // Tuples and abstract items get no icons.
            if (decl.isItemDecl() && !decl.isAbstract()) {

                // The buffer is cleared before use, because it still holds the previous cell's
                // tooltip.
                if (tooltipBuf.length() > 0) {
                    tooltipBuf.delete(0, tooltipBuf.length());
                }

                String balance = decl.getBalance();
                String periodType = decl.getPeriodType();

                Icon balanceIcon = emptyIcon;
                Icon periodIcon = emptyIcon;
                // A balance other than "credit" or "debit", null included, keeps the empty icon
                // and adds no tooltip text.
                if ("credit".equals(balance)) {
                    balanceIcon = Icons.CREDIT_ICON;
                    tooltipBuf.append("Credit");
                } else if ("debit".equals(balance)) {
                    balanceIcon = Icons.DEBIT_ICON;
                    tooltipBuf.append("Debit");
                }

                if ("instant".equals(periodType)) {
                    periodIcon = Icons.INSTANT_ICON;
                    // The separator is added only after balance text, so debit plus duration gives
                    // "Debit, Duration", while duration alone gives "Duration".
                    if (tooltipBuf.length() > 0) {
                        tooltipBuf.append(", ");
                    }
                    tooltipBuf.append("Instant");
                } else if ("duration".equals(periodType)) {
                    periodIcon = Icons.DURATION_ICON;
                    if (tooltipBuf.length() > 0) {
                        tooltipBuf.append(", ");
                    }
                    tooltipBuf.append("Duration");
                }
                compIcon.setIcons(balanceIcon, periodIcon);
                setIcon(compIcon);

                // When neither attribute is recognised, the icon of two blanks is still set, but
                // the tooltip stays null.
                if (tooltipBuf.length() > 0) {
                    setToolTipText(tooltipBuf.toString());
                }
            }

        }
        return this;
    }

    /**
     * Reports a fixed size and paints nothing, so it only reserves space.
     */
    private static class EmptyIcon implements Icon {

        int width, height;

        public EmptyIcon(int width, int height) {

            this.width = width;
            this.height = height;
        }

        public int getIconHeight() {
            return height;
        }

        public int getIconWidth() {
            return width;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {

        }

    }
}
