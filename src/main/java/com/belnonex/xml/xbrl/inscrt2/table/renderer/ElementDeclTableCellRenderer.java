/*
 * Renders header cells that show taxonomy element declarations. In single-line mode the renderer
 * component itself is used; in multi-line mode a wrapping JTextArea is used. getStringValue builds
 * the text: it takes a label from the EditorView, using the header's preferred label role when one
 * is set, or the element name when there is no view, and then lets an ObjectMark rewrite it.
 * Nesting is shown by one shared MyEmptyBorder whose left inset is 8 pixels per depth level.
 * Colours come from the element's kind, the header's invalid flag and any mark.
 * getPreferredRowHeight measures the wrapped text in the same text area and border, so rendering
 * and measuring both change that shared state.
 */
package com.belnonex.xml.xbrl.inscrt2.table.renderer;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManagerHolder;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.text.BadLocationException;

public class ElementDeclTableCellRenderer extends SheetValueTableCellRenderer
        implements ObjectMarkManagerHolder {
    /**
     * When no view is set, element names are shown instead of labels.
     */
    private EditorView nodeView;
    /**
     * This string is used only when getStringValue is asked for nest depth; on screen, cells are
     * indented through the border instead.
     */
    private String indentStr = "   ";
    private boolean isIndent = true;
    /**
     * A reusable one-element list that holds the preferred role while a label is looked up.
     */
    private List prefLabelRoleList = new ArrayList(1);
    /**
     * Points either at textArea or at this renderer, as chosen by setMultiLineView; every cell is
     * styled and returned through it.
     */
    private JComponent rendererComponent;
    private boolean multiLineView;

    private JTextArea textArea;

    /**
     * A single border instance shared by both possible components; its depth is reset for every
     * cell.
     */
    private MyEmptyBorder border = new MyEmptyBorder();

    private ObjectMarkManager markManager;

    public ElementDeclTableCellRenderer() {
        textArea = new JTextArea();
        textArea.setFont(getFont());
        textArea.setLineWrap(true);
        textArea.setBorder(border);

        setBorder(border);

        setMultiLineView(false);

        this.setIconTextGap(1);
    }

    public boolean isMultiLineView() {
        return multiLineView;
    }

    public void setMultiLineView(boolean view) {
        multiLineView = view;

        if (multiLineView) {
            rendererComponent = textArea;
        } else {
            rendererComponent = this;
        }
    }

    public EditorView getEditorView() {
        return nodeView;
    }

    public void setEditorView(EditorView view) {
        nodeView = view;
    }

    /**
     * The super call sets the base colours, which are copied to rendererComponent because that may
     * be the text area rather than this. The text is built without nest depth, since indentation
     * comes from the border's inset.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                row, column);

        rendererComponent.setForeground(getForeground());
        rendererComponent.setBackground(getBackground());

        border.setDepth(0);

        // The renderer is reused for every cell, so the icon left over from the previous cell is
        // cleared first.
        this.setIcon(null);

        String strValue = getStringValue(value, false);
        if (multiLineView) {
            textArea.setText(strValue);
            textArea.setToolTipText(null);
        } else {
            setTextWithTooltip(strValue);
        }

        boolean isInvalid = false;

        this.setIcon(null);

        if (value instanceof InstanceSheetHeader) {
            InstanceSheetHeader ish = (InstanceSheetHeader) value;

            if (isIndent) {
                border.setDepth(ish.getDepth());
            }

            if (value instanceof ElementDeclSheetHeader) {
                isInvalid = ((ElementDeclSheetHeader) value).isInvalid();

                String prefLabelRole = ((ElementDeclSheetHeader) value).getPreferredLabel();
                SpecialLabelRoleManager splrm =
                        SpecialLabelRoleManagerDefault.getDefault();
                // A negated preferred label role adds an icon and takes the depth down one level
                // so the icon uses that indent space; for example depth 3 becomes a left inset of
                // 16 instead of 24.
                if ((prefLabelRole != null) && (splrm != null)
                        && (splrm.isNegated(prefLabelRole))) {
                    this.setIcon(Icons.NEGATED_LABEL_SMALL_ICON);

                    if (isIndent) {
                        border.setDepth(border.getDepth() - 1);
                    }
                }
            }

            // The header is unwrapped here so that the element-declaration branch below also
            // applies to headers.
            value = ((InstanceSheetHeader) value).getHeaderObject();
        }

        if (value instanceof ElementDecl) {
            ElementDecl decl = (ElementDecl) value;

            // When unselected, tuples and abstract items get their constant colours and other
            // items get black, while declarations that are neither keep the base foreground. The
            // background is red for an invalid header and white otherwise. Selected cells use the
            // table's selection colours.
            if (!isSelected) {
                if (decl.isTupleDecl()) {
                    rendererComponent.setForeground(InstanceCreatorConstants.FGCOLOR_TUPLE);
                } else if (decl.isItemDecl()) {
                    if (decl.isAbstract()) {
                        rendererComponent.setForeground(InstanceCreatorConstants.FGCOLOR_ABSTRACT);
                    } else {
                        rendererComponent.setForeground(Color.black);
                    }
                }
                if (!isInvalid) {
                    rendererComponent.setBackground(Color.white);
                } else {
                    rendererComponent.setBackground(Color.red);
                }
            } else {
                rendererComponent.setForeground(table.getSelectionForeground());
                rendererComponent.setBackground(table.getSelectionBackground());
            }

            // A mark is applied after the base colours, so its colour and message take priority.
            if (markManager != null) {
                applyObjectMark(decl, isSelected);
            }
        }

        // The border is set again because its depth may have changed for this cell, and the
        // returned component may be the text area.
        rendererComponent.setBorder(border);

        return rendererComponent;
    }

    public String getStringValue(Object obj) {
        return getStringValue(obj, true);
    }

    /**
     * With indent enabled and withNestDepth true, a header at depth 2 gets indentStr twice (six
     * spaces) in front of its label. The mark is looked up on the unwrapped object and changes
     * only the label, not the indent. Objects that are neither declarations nor strings give an
     * empty label.
     */
    public String getStringValue(Object obj, boolean withNestDepth) {
        StringBuffer buf = new StringBuffer();
        Object target = obj;

        if (target instanceof ElementDeclSheetHeader) {
            ElementDeclSheetHeader hdr = (ElementDeclSheetHeader) target;

            if (isIndent && withNestDepth && (hdr.getDepth() > 0)) {
                int depth = hdr.getDepth();
                for (int i = 0; i < depth; i++) {
                    buf.append(indentStr);
                }
            }

            target = hdr.getHeaderObject();
        }

        ObjectMark mark =
                (markManager != null) ? markManager.getObjectMark(target) : null;

        String objString = "";

        if (target instanceof ElementDecl) {
            ElementDecl decl = (ElementDecl) target;

            if (nodeView != null) {
                if (obj instanceof ElementDeclSheetHeader) {
                    objString = getHeaderLabelString((ElementDeclSheetHeader) obj);
                } else {
                    objString = nodeView.getLabelString(decl);
                }
            } else {
                objString = decl.getName();
            }
        } else if (target instanceof String) {
            objString = target.toString();
        }

        if (mark != null) {
            objString = mark.getObjectString(objString);
        }

        buf.append(objString);

        return buf.toString();
    }

    /**
     * Label type 0 uses the preferred role when one is set, by temporarily swapping the view's
     * role list for the one-element list and then restoring the old list. Any other label type
     * uses the view's total label.
     */
    private String getHeaderLabelString(ElementDeclSheetHeader hdr) {
        String prefLabelRole = hdr.getPreferredLabel();

        if (hdr.getLabelType() == 0) {
            if (prefLabelRole != null) {
                prefLabelRoleList.clear();
                prefLabelRoleList.add(prefLabelRole);

                List roleList = nodeView.getLabelRoleList();
                nodeView.setLabelRoleList(prefLabelRoleList);
                String str = nodeView.getLabelString(hdr.getElmentDecl());
                nodeView.setLabelRoleList(roleList);

                return str;
            } else {
                return nodeView.getLabelString(hdr.getElmentDecl());
            }
        } else {
            return nodeView.getTotalLabelString(hdr.getElmentDecl());
        }
    }

    /**
     * The mark's colour is applied only to unselected cells. A plain multi-line message becomes
     * HTML, so "a\nb" turns into "<html><body>a<br>b</body></html>". StringTokenizer skips empty
     * lines, and a message that already starts with <html> (any case) is left as it is.
     */
    private void applyObjectMark(ElementDecl decl, boolean isSelected) {
        ObjectMark mark = markManager.getObjectMark(decl);

        if (mark != null) {
            if (!isSelected && (mark.getColor() != null)) {
                rendererComponent.setBackground(mark.getColor());
            }

            String msg = mark.getMessage();

            if (msg != null) {
                if ((msg.indexOf('\n') != -1) && !msg.toLowerCase().startsWith("<html>")) {
                    StringBuffer buf = new StringBuffer("<html><body>");

                    StringTokenizer tokenizer = new StringTokenizer(msg, "\n");

                    while (tokenizer.hasMoreTokens()) {
                        buf.append(tokenizer.nextToken());

                        if (tokenizer.hasMoreTokens()) {
                            buf.append("<br>");
                        }
                    }

                    buf.append("</body></html>");

                    msg = buf.toString();
                }

                rendererComponent.setToolTipText(msg);
            }
        }
    }

    public boolean isIndent() {
        return isIndent;
    }

    public void setIndent(boolean b) {
        isIndent = b;
    }

    public ObjectMarkManager getObjectMarkManager() {
        return markManager;
    }

    public void setObjectMarkManager(ObjectMarkManager mgr) {
        markManager = mgr;
    }

    public String getStringValue(InstanceSheetValue value) {
        // Nothing to do!
        return null;
    }

    /**
     * Single-line rows are a fixed 15 pixels. In multi-line mode the text area is given the column
     * width, the element's text and the header's indent. The height is then taken as the bottom of
     * the caret rectangle at the end of the text, which is the height of the wrapped text; 15 is
     * the fallback.
     */
    public int getPreferredRowHeight(InstanceSheetHeader hdr, int width) {
        if (!multiLineView) {
            return 15;
        }

        if (hdr.getHeaderObject() instanceof ElementDecl) {
            String text4 = getStringValue(hdr, false);

            textArea.setSize(width, 1000);

            if (text4 == null) {
                return 15;
            }

            textArea.setText(text4);

            if (isIndent) {
                border.setDepth(hdr.getDepth());
            } else {
                border.setDepth(0);
            }

            textArea.setBorder(border);

            int end = text4.length();
            if (end >= 0) {
                try {
                    Rectangle r = textArea.modelToView(end);
                    return r.y + r.height;
                } catch (BadLocationException e) {
                }
            }
        }

        return 15;
    }

    /**
     * A border that paints nothing and is not opaque. setDepth sets only the left inset, to 8
     * pixels per level, and getBorderInsets returns that same Insets object each time.
     */
    private static class MyEmptyBorder implements Border {
        Insets insets = new Insets(0, 0, 0, 0);
        int depth = 0;

        void setDepth(int d) {
            depth = d;

            insets.left = depth * 8;
        }

        int getDepth() {
            return depth;
        }

        public Insets getBorderInsets(Component c) {
            return insets;
        }

        public boolean isBorderOpaque() {
            return false;
        }

        public void paintBorder(Component c, Graphics g, int x, int y,
                int width, int height) {
        }
    }
}
