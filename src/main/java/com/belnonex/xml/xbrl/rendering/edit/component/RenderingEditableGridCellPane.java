/*
 * Turns rendered static elements into an editable grid. Each ParagraphGridCell document tags
 * character runs with a "targetField" attribute that names a StaticField. CursorManager walks this
 * pane and any nested grid panes to build a flat list of TargetField spans, and lays a cursor pane
 * over the selected span; the arrow keys, F2 and mouse clicks act on that list. Editing lays a
 * RenderingTextPane over the cell, showing the cell text with the field replaced by its handler's
 * edit text. The text pane's action commits through the handler's Command, then the cell document
 * and field list are rebuilt and the same StaticField is selected again.
 */
package com.belnonex.xml.xbrl.rendering.edit.component;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.command.CommandHandler;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellPane;
import com.belnonex.xml.xbrl.swing.grid.GridCellPaneColumnHeader;
import com.belnonex.xml.xbrl.swing.grid.GridCellPaneRowHeader;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.StyledDocument;

/**
 * Uses a null layout, so the cursor pane and the edit view are placed with bounds computed from
 * cell geometry and borders, including offsets through nested grid panes.
 */
public class RenderingEditableGridCellPane extends GridCellPane {

    /**
     * The text pane while an edit is open and null otherwise; edit() uses it to tell whether an
     * editor must be closed first.
     */
    private Component editComponent;
    /**
     * Panel that wraps editComponent and is the child actually added to, sized on and removed from
     * this pane.
     */
    private Component editComponentView;
    /**
     * Set only inside the deferred rebuild in editSelectedField, once the edited field's run is
     * found, so stopCellEditing does nothing before that point.
     */
    private StaticFieldHandler editFieldHandler;
    private TargetField editField;
    /**
     * Pane that directly owns the edited cell; for a cell inside a NestedGridCell this is the
     * nested pane, whose row grows while typing.
     */
    private GridCellPane editGridCellPane;

    private CursorManager cursorManager;

    private StaticElementStyledSheetCreator styledSheetCreator;
    private CommandHandler commandHandler;

    public RenderingEditableGridCellPane(StyledSheet styledSheet, StaticElementStyledSheetCreator styledSheetCreator) {
        super(styledSheet);
        // Without a layout manager, the setBounds calls on the cursor and the edit view stick
        // instead of being overridden on revalidate.
        setLayout(null);
        // Key bindings live in the input maps of the cursor pane and the text pane, so focus is
        // meant to rest on those children rather than on this pane.
        setFocusable(false);
        // The CursorManager constructor adds its cursor pane to this pane, so it can only run
        // after super(styledSheet).
        cursorManager = new CursorManager();
        cursorManager.updateFieldList();
        this.styledSheetCreator = styledSheetCreator;
    }

    public CommandHandler getCommandHandler() {
        return commandHandler;
    }

    public void setCommandHandler(CommandHandler commandHandler) {
        this.commandHandler = commandHandler;
    }

    public void selectDefaultCursor() {
        cursorManager.selectDefaultCursor();
    }

    /**
     * After the base recomputes sizes, each nested cell gets its new column width, then the cursor
     * is placed again on the moved cell bounds.
     */
    public void updateCellSize() {

        super.updateCellSize();

        int rowCount = getRowCount();
        for (int row = 0; row < rowCount; ++row) {
            int columnCount = getColumnCount();
            for (int column = 0; column < columnCount; ++column) {
                GridCell cell = getStyledSheet().getCell(row, column);
                // A spanning cell is returned for every position it covers; only its origin
                // position is handled, so each cell is visited once.
                if (cell == null || cell.getRow() != row || cell.getColumn() != column) {
                    continue;
                }
                if (cell instanceof NestedGridCell) {
                    ((NestedGridCell)cell).widthChanged(getColumnWidth(column));
                }
            }
        }

        // Guards calls that arrive while cursorManager is still unassigned.
        if (cursorManager != null) {
            cursorManager.updateCursor();
        }
    }

    /**
     * Any open editor is discarded without committing; the point, in this pane's coordinates, is
     * then hit-tested against the field spans.
     */
    public void edit(final int x, final int y) {
        // if edit component is displayed, close it
        if (editComponent != null) {
            clearEditComponent();
        }
        // cursorPosition with (x, y)
        // if cursor is not set, return
        int offset = cursorManager.selectFieldAt(x, y);
        // -1 means no field span contains the point, so no editor opens.
        if (offset == -1) {
            return;
        }
        editSelectedField(offset);
    }

    /**
     * Opens an editor in two phases: first a text pane over the current cell document at the
     * cell's inner bounds, then, on a later event cycle, that pane gets a rebuilt document that
     * holds the field's edit text. offset is a caret position in the original cell document.
     */
    public void editSelectedField(int offset) {

        // creates edit component
        cursorManager.setCursorVisible(false);
        final TargetField tf = cursorManager.getSelectedField();

        // The cast holds because TargetFields are only created for ParagraphGridCell cells.
        StyledDocument doc = ((ParagraphGridCell)tf.targetCell.cell).getStyledDocument();
        final Rectangle documentBounds = getTargetGridCellBounds(tf.targetCell);
        // The same one-pixel shrink that updateCursor applies, so the editor covers exactly the
        // area the cursor did.
        documentBounds.width--;
        documentBounds.height--;

        RenderingTextPane textPane = new RenderingTextPane(doc);
        // The text pane's action commits the edit through stopCellEditing.
        textPane.setActionLister(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    stopCellEditing();
                }
            }
        );

        // Escape discards the edit: clearEditComponent removes the editor without calling the
        // handler's setValue.
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        InputMap inputMap = textPane.getInputMap();
        String key2 = "editCancel";
        inputMap.put(key, key2);
        ActionMap actionMap = textPane.getActionMap();
        actionMap.put(key2, new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                clearEditComponent();
            }
        });

        editComponent = textPane;

         // add view
        JPanel viewPane = new JPanel(new BorderLayout());
        viewPane.add(editComponent);
        editComponentView = viewPane;
        add(editComponentView);

        editComponentView.setBounds(documentBounds);
        editComponent.setSize(documentBounds.width, documentBounds.height);
        editField = tf;
        editGridCellPane = tf.targetCell.gridCellPane;

        revalidate();
        repaint();

        final int finalOffset = offset;

        // The rebuild is deferred, so the placeholder editor is added and painted before the
        // document is swapped.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // Copies the cell document run by run. Runs not tagged with the edited field
                    // are copied with their attributes. The field's first run is replaced by the
                    // handler's edit text, and later runs of the same field are dropped.
                    StyledDocument newDoc = new DefaultStyledDocument();
                    int offset = 0;
                    // 0 : target field not written yet, 1 : target field already written
                    int state = 0;
                    AttributeSet newAttr = null;

                    int fieldStartOffset = -1;
                    int fieldEndOffset = -1;

                    // Example: for "Total: 120 EUR" with "120" tagged, "Total: " is copied and
                    // fieldStartOffset becomes 7. The edit text is inserted, fieldEndOffset
                    // becomes 7 plus its length, and " EUR" follows.
                    while (offset < doc.getLength()) {
                        Element element = doc.getCharacterElement(offset);
                        String str = doc.getText(element.getStartOffset(), element.getEndOffset() - element.getStartOffset());
                        StaticField tmpField = (StaticField)element.getAttributes().getAttribute("targetField");
                        // Fields are matched by object identity, like everywhere else in this
                        // class.
                        if (editField.field == tmpField) {
                            if (state == 0) {
                                fieldStartOffset = offset;
                                editFieldHandler = styledSheetCreator.getStaticFieldHandlerFactory().getStaticFieldHandler(tmpField);
                                editFieldHandler.insertEditText(tmpField, newDoc, newDoc.getLength(), element.getAttributes());
                                // Measured after the insert, so [fieldStartOffset, fieldEndOffset)
                                // covers the edit text in newDoc, which may differ in length from
                                // the displayed text.
                                fieldEndOffset = newDoc.getLength();
                                newAttr = element.getAttributes();
                            }
                            state = 1;
                        } else {
                            AttributeSet attr = element.getAttributes();
                            newDoc.insertString(newDoc.getLength(), str, attr);
                        }
                        offset = element.getEndOffset();
                    }

                    // set paragraph attributes
                    Element paragraphElement = doc.getParagraphElement(0);
                    if (paragraphElement != null) {
                        newDoc.setParagraphAttributes(0, newDoc.getParagraphElement(0).getEndOffset(), paragraphElement.getAttributes(), true);
                    }

                    textPane.setDocument(newDoc);
                    // Hands the text pane the field, its original run attributes and the span of
                    // edit text; stopCellEditing later reads the edited span back from the pane.
                    textPane.setTargetField(editField.field, newAttr, fieldStartOffset, fieldEndOffset);

                    // The offset refers to the old document, so it is used only if it still fits
                    // the new length; otherwise the caret goes to 0.
                    if (finalOffset <= textPane.getDocument().getLength()) {
                        textPane.setCaretPosition(finalOffset);
                    } else {
                        textPane.setCaretPosition(0);
                    }

                    revalidate();
                    repaint();
                    textPane.requestFocusInWindow();
                    // The listener is attached only after newDoc is fully built, so the inserts
                    // made while building it do not grow the row.
                    newDoc.addDocumentListener(new DocumentListener() {
                        public void changedUpdate(DocumentEvent event) {
                            documentUpdated();
                        }
                        public void insertUpdate(DocumentEvent event) {
                            documentUpdated();
                        }
                        // Deletions leave row heights alone; while editing, rows only grow, and
                        // adjustRowHeight recomputes the height after a commit.
                        public void removeUpdate(DocumentEvent event) {
                        }

                        private void documentUpdated() {
                            // Deferred so the text pane has laid out the change before modelToView
                            // measures it.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    // The editor may have been closed between the change and this
                                    // runnable.
                                    if (editField == null) {
                                        return;
                                    }
                                    int rowNo = editField.targetCell.cell.getRow();
                                    try {
                                        // The bottom of the end-of-document position is the text
                                        // height. Example: a last line at y=32, height 16 gives
                                        // 48; a row of 40 becomes 48, and a nested host row in
                                        // this pane grows by the same 8.
                                        Rectangle rect = textPane.modelToView(textPane.getDocument().getLength());
                                        if (rect == null) {
                                            return;
                                        }
                                        int height = rect.y + rect.height;
                                        int rowHeight = editGridCellPane.getRowHeight(rowNo);
                                        if (rowHeight < height) {
                                            editGridCellPane.setRowHeight(rowNo, height);
                                            // For a nested cell, the outer row that holds the
                                            // nesting cell must grow by the same amount, or the
                                            // nested grid would overflow it.
                                            if (editGridCellPane != RenderingEditableGridCellPane.this) {
                                                setRowHeight(editField.targetCell.getRootRow(),
                                                    getRowHeight(editField.targetCell.getRootRow()) + (height - rowHeight));
                                            }
                                            editComponentView.setSize(editComponentView.getWidth(), height);
                                        }
                                    } catch (BadLocationException e) {
                                        // When the end position cannot be mapped, the row grows by
                                        // one font line instead.
                                        newLineAdded();
                                    }
                                }
                            });
                        }

                        // Example: a row height of 20 and a font height of 15 give a new row
                        // height of 35.
                        protected void newLineAdded() {
                            FontMetrics fm = textPane.getFontMetrics(textPane.getFont());
                            int rowNo = editField.targetCell.cell.getRow();
                            int rowHeight = editGridCellPane.getRowHeight(rowNo);
                            int height = rowHeight + fm.getHeight();
                            editGridCellPane.setRowHeight(rowNo, height);
                            if (editGridCellPane != RenderingEditableGridCellPane.this) {
                                setRowHeight(editField.targetCell.getRootRow(),
                                    getRowHeight(editField.targetCell.getRootRow()) + (height - rowHeight));
                            }
                            editComponentView.setSize(editComponentView.getWidth(), height);
                        }
                    });
                } catch (BadLocationException e) {
                    e.printStackTrace();
                    clearEditComponent();
                }
            }
        });
    }

    /**
     * The handler turns the edited span into a Command, which is published to the CommandHandler
     * or executed here. Then the cell document is rebuilt from its StaticElements and the field
     * list rebuilt, because offsets shift. The same StaticField is selected again before the
     * editor is removed and the row height adjusted.
     */
    private void stopCellEditing() {
        // Does nothing until the deferred rebuild has set the handler.
        if (editFieldHandler != null && editComponent instanceof RenderingTextPane) {
            RenderingTextPane textPane = (RenderingTextPane)editComponent;
            ParagraphGridCell cell = (ParagraphGridCell)editField.targetCell.cell;
            try {
                Command command = editFieldHandler.setValue(editField.field, textPane.getStyledDocument(), textPane.getEditedStartOffset(), textPane.getEditedEndOffset());
                if (commandHandler != null) {
                    commandHandler.commandPublished(this, command);
                } else {
                    command.execute();
                }

                updateParagraphGridCell(cell);
                // Read before clearEditComponent sets editField to null.
                int rootRow = editField.targetCell.getRootRow();
                cursorManager.updateFieldList();
                // The old TargetField objects are replaced by updateFieldList, so the selection is
                // found again by StaticField identity.
                cursorManager.selectFieldForStaticField(editField.field);
                clearEditComponent();
                adjustRowHeight(rootRow);
                cursorManager.updateCursor();
            } catch (Exception e) {
                MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(this), e.getMessage(), JOptionPane.ERROR_MESSAGE);
                clearEditComponent();
                cursorManager.updateCursor();
            }
        }
    }

    public void update() {
        // Several fields often share one cell; the set makes each cell rebuild once. Cells holding
        // no field are not rebuilt here.
        Set paragraphGridCellSet = new HashSet();
        int count = cursorManager.getTargetFieldCount();
        for (int i = 0; i < count; ++i) {
            TargetField tf = cursorManager.getTargetField(i);
            GridCell cell = tf.targetCell.cell;
            if (!paragraphGridCellSet.contains(cell)) {
                paragraphGridCellSet.add(cell);
                if (cell instanceof ParagraphGridCell) {
                    ParagraphGridCell paragraphGridCell = (ParagraphGridCell)cell;
                    updateParagraphGridCell(paragraphGridCell);
                }
            }
        }
        adjustRowHeights();
        // Offsets change after the rebuild, so the list is rebuilt and the selection is found
        // again by StaticField identity.
        TargetField selectedField = cursorManager.getSelectedField();
        cursorManager.updateFieldList();
        if (selectedField != null) {
            cursorManager.selectFieldForStaticField(selectedField.field);
        }
        revalidate();
        repaint();
    }

    /**
     * Calls update() on each StaticElement, creates the document from the first and appends the
     * rest. A cell with no elements gets a null document.
     */
    private void updateParagraphGridCell(ParagraphGridCell paragraphGridCell) {
        StyledDocument doc = null;
        int staticElementCount = paragraphGridCell.getStaticElementCount();
        for (int i = 0; i < staticElementCount; ++i) {
            StaticElement stc = paragraphGridCell.getStaticElement(i);
            stc.update();
            if (doc == null) {
                doc = styledSheetCreator.createStyledDocument(stc);
            } else {
                try {
                    styledSheetCreator.appendToStyledDocument(doc, stc);
                } catch (BadLocationException e) {
                    e.printStackTrace();
                }
            }
        }
        paragraphGridCell.setStyledDocument(doc);
    }

    /**
     * Discards the editor without committing; stopCellEditing calls the handler before it gets
     * here.
     */
    private void clearEditComponent() {
        remove(editComponentView);
        editComponentView = null;
        editComponent = null;
        editField = null;
        editFieldHandler = null;

        cursorManager.updateCursor();
        revalidate();
        repaint();
    }

    private Rectangle getTargetGridCellBounds(TargetGridCell tc) {
        Rectangle bounds = new Rectangle();
        getTargetGridCellBounds(tc, bounds);
        return bounds;
    }

    /**
     * Takes the cell's bounds in its own pane and insets them by the border widths of its style.
     * It then adds the parent cell's inner origin, recursively. Example: a cell at (10,5) in a
     * grid hosted by a cell whose inner bounds start at (100,40) ends at (110,45).
     */
    private void getTargetGridCellBounds(TargetGridCell tc, Rectangle bounds) {
        GridCell cell = tc.cell;
        tc.gridCellPane.getCellBounds(cell.getRow(), cell.getColumn(), bounds);

        GridCellStyle style = cell.getCellStyle();
        if (style != null) {
            bounds.x += style.getBorderLeftWidth();
            bounds.y += style.getBorderTopWidth();
            bounds.width -= style.getBorderLeftWidth() + style.getBorderRightWidth();
            bounds.height -= style.getBorderTopWidth() + style.getBorderBottomWidth();
        }

        if (tc.parentCell != null) {
            Rectangle parentBounds = getTargetGridCellBounds(tc.parentCell);
            bounds.x += parentBounds.x;
            bounds.y += parentBounds.y;
        }
    }

    /**
     * The column header labels every column with a blank; the row header is turned off by
     * returning null.
     */
    protected Component createColumnHeaderComponent() {
        return new MyColumnHeader(this);
    }

    protected Component createRowHeaderComponent() {
        return null;
    }

    /**
     * Row header that labels each row with a single space.
     */
    private static class MyRowHeader extends GridCellPaneRowHeader {

        public MyRowHeader(GridCellPane gridCellPane) {
            super(gridCellPane);
        }

        protected String getHeaderString(int rowNo) {
            return " ";
        }
    }

    private static class MyColumnHeader extends GridCellPaneColumnHeader {

        public MyColumnHeader(GridCellPane gridCellPane) {
            super(gridCellPane);
        }

        protected String getHeaderString(int col) {
            return " ";
        }
    }

    /**
     * Owns the flat list of field spans and the cursor pane that outlines the selected span. The
     * keyboard bindings live in the cursor pane's input map, so updateCursor requests focus for
     * it.
     */
    private class CursorManager {
        private RenderingCursorTextPane cursor = new RenderingCursorTextPane();
        private List targetFieldList;
        /**
         * May be a TargetField from before the last updateFieldList when reselection failed;
         * moveCursor then finds index -1 and falls back to the first field.
         */
        private TargetField currentTargetField;

        public CursorManager() {
            add(cursor);
            cursor.setVisible(false);
            targetFieldList = new ArrayList();
            KeyStroke key3 = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
            KeyStroke key4 = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
            KeyStroke key5 = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
            KeyStroke key6 = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
            KeyStroke key7 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
            InputMap inputMap = cursor.getInputMap();
            String key8 = "nextCursor";
            String key9 = "prevCursor";
            String key10 = "upCursor";
            String key11 = "downCursor";
            String key12 = "editField";
            // Right and Left step through list order, Up and Down search by geometry, and F2 edits
            // with the caret at the field's end.
            inputMap.put(key3, key8);
            inputMap.put(key6, key11);
            inputMap.put(key4, key9);
            inputMap.put(key5, key10);
            inputMap.put(key7, key12);
            ActionMap actionMap = cursor.getActionMap();
            actionMap.put(key8, new AbstractAction() {
                public void actionPerformed(ActionEvent actionEvent) {
                    moveCursor(true);
                }
            });
            actionMap.put(key9, new AbstractAction() {
                public void actionPerformed(ActionEvent actionEvent) {
                    moveCursor(false);
                }
            });
            actionMap.put(key10, new AbstractAction() {
                public void actionPerformed(ActionEvent actionEvent) {
                    moveCursorVertically(true);
                }
            });
            actionMap.put(key11, new AbstractAction() {
                public void actionPerformed(ActionEvent actionEvent) {
                    moveCursorVertically(false);
                }
            });
            actionMap.put(key12, new AbstractAction() {
                public void actionPerformed(ActionEvent actionEvent) {
                    if (currentTargetField != null) {
                        editSelectedField(currentTargetField.endOffset);
                    }
                }
            });

            cursor.addMouseListener(new MouseListener() {
                public void mouseClicked(MouseEvent event) {
                    // Event coordinates are relative to the cursor pane; adding its location gives
                    // this pane's coordinates for the hit test.
                    edit(cursor.getX() + event.getX(), cursor.getY() + event.getY());
                }
                public void mouseEntered(MouseEvent event) {
                }
                public void mouseExited(MouseEvent event) {
                }
                public void mousePressed(MouseEvent event) {
                }
                public void mouseReleased(MouseEvent event) {
                }
            });
        }

        public boolean isCursorVisible() {
            return cursor.isVisible();
        }

        public void setCursorVisible(boolean visible) {
            cursor.setVisible(visible);
            // Collapsed to zero size; updateCursor sets real bounds when it shows the cursor
            // again.
            cursor.setSize(0, 0);
        }

        public TargetField getSelectedField() {
            return currentTargetField;
        }

        /**
         * For each field whose cell contains the point, the cursor pane is loaded with that cell's
         * document and laid over the cell to map the point to an offset. The first field in list
         * order whose span holds the offset, ends included, wins. So where two spans touch, the
         * earlier one is chosen.
         */
        public int selectFieldAt(int x, int y) {
            Rectangle bounds = new Rectangle();
            int count = getTargetFieldCount();
            for (int i = 0; i < count; ++i) {
                TargetField tf = getTargetField(i);
                getTargetGridCellBounds(tf.targetCell, bounds);
                if (bounds.contains(x, y)) {
                    StyledDocument doc = ((ParagraphGridCell)tf.targetCell.cell).getStyledDocument();
                    cursor.initialize(doc, -1, -1);
                    cursor.setBounds(bounds);
                    int offset = cursor.viewToModel(new Point(x - bounds.x, y - bounds.y));
                    if (offset == -1) {
                        continue;
                    }
                    if (offset >= tf.startOffset && offset <= tf.endOffset) {
                        currentTargetField = tf;
                        updateCursor();
                        return offset;
                    }
                }
            }
            // On a miss, the selection is unchanged and the cursor is placed back on it without
            // scrolling, undoing the probing bounds.
            updateCursor(false);
            return -1;
        }

        /**
         * The first span in list order with the same StaticField object is selected; when none
         * matches, false is returned and the selection is left as it was.
         */
        public boolean selectFieldForStaticField(StaticField field) {
            int count = getTargetFieldCount();
            for (int i = 0; i < count; ++i) {
                TargetField tf = getTargetField(i);
                if (tf.field == field) {
                    currentTargetField = tf;
                    updateCursor();
                    return true;
                }
            }
            return false;
        }

        /**
         * Cleared and rebuilt from scratch, so TargetField references held across this call no
         * longer appear in the list.
         */
        public void updateFieldList() {
            targetFieldList.clear();
            updateFieldListSub(RenderingEditableGridCellPane.this, null);
        }

        public void updateCursor() {
            updateCursor(true);
        }

        /**
         * The cursor takes the span's cell bounds minus one pixel, and the pane scrolls only when
         * those bounds are not already fully visible.
         */
        public void updateCursor(boolean scrollsToVisible) {
            if (currentTargetField == null) {
                cursor.setVisible(false);
            } else {
                TargetGridCell tc = currentTargetField.targetCell;
                Rectangle bounds = getTargetGridCellBounds(tc);
                cursor.initialize(((ParagraphGridCell)tc.cell).getStyledDocument(), currentTargetField.startOffset, currentTargetField.endOffset);
                bounds.width--;
                bounds.height--;
                cursor.setBounds(bounds);
                cursor.setVisible(true);
                cursor.requestFocusInWindow();
                if (scrollsToVisible) {
                    if (!getVisibleRect().contains(bounds)) {
                        scrollRectToVisible(bounds);
                    }
                }
            }
        }

        public boolean selectDefaultCursor() {
            if (getTargetFieldCount() > 0) {
                currentTargetField = getTargetField(0);
                updateCursor();
                return true;
            }
            return false;
        }

        public boolean moveCursor(boolean next) {
            if (currentTargetField == null) {
                return selectDefaultCursor();
            }
            int index = targetFieldList.indexOf(currentTargetField);
            if (index == -1) {
                return selectDefaultCursor();
            }
            // Wraps around both ends. Example: with 5 fields, Left from index 0 gives (0-1+5)%5=4,
            // and Right from index 4 gives 0.
            currentTargetField = getTargetField((index + (next ? 1 : -1) + getTargetFieldCount()) % getTargetFieldCount());
            updateCursor();
            return true;
        }

        /**
         * next=true is bound to Up. Candidates are fields earlier in the list for Up and later
         * ones for Down. Each must lie entirely above or below the current cell and overlap it
         * horizontally; the smallest vertical gap wins. Example: current y=100, candidate y=60,
         * height 30 gives a gap of 10.
         */
        public boolean moveCursorVertically(boolean next) {
            if (currentTargetField == null) {
                return selectDefaultCursor();
            }

            int index = targetFieldList.indexOf(currentTargetField);
            Rectangle crtBounds = getTargetGridCellBounds(currentTargetField.targetCell);
            Rectangle bounds = new Rectangle();

            int score = Integer.MAX_VALUE;
            TargetField foundTargetField = null;
            int count = getTargetFieldCount();
            for (int i = 0; i < count; ++i) {
                // Up scans backwards, so among equal gaps the field nearest in list order is
                // examined first and kept.
                int tmpIndex = next ? (count - i - 1) : i;
                if (next && tmpIndex >= index) {
                    continue;
                }
                if (!next && tmpIndex <= index) {
                    continue;
                }
                TargetField tf = getTargetField(tmpIndex);
                if (currentTargetField == tf) {
                    continue;
                }
                TargetGridCell targetCell = tf.targetCell;
                getTargetGridCellBounds(targetCell, bounds);
                int currentScore = (next) ? (crtBounds.y - bounds.y - bounds.height) : (bounds.y - crtBounds.height - crtBounds.y);
                if (currentScore >= 0 && currentScore < score) {
                    // Copying the current cell's vertical extent onto the candidate makes
                    // intersects test horizontal overlap only.
                    bounds.y = crtBounds.y;
                    bounds.height = crtBounds.height;
                    if (crtBounds.intersects(bounds)) {
                        foundTargetField = tf;
                        score = currentScore;
                    }
                }
            }
            if (foundTargetField != null) {
                currentTargetField = foundTargetField;
                updateCursor();
                return true;
            } else {
                // Without a candidate, the selection is left unchanged.
                return false;
            }
        }

        public int getTargetFieldCount() {
            return targetFieldList.size();
        }

        public TargetField getTargetField(int index) {
            return (TargetField)targetFieldList.get(index);
        }

        /**
         * Returns the cell of the first field in list order whose cell contains the point, or null
         * when none does.
         */
        public TargetGridCell getTargetGridCellAt(int x, int y) {
            Rectangle bounds = new Rectangle();
            int count = getTargetFieldCount();
            for (int i = 0; i < count; ++i) {
                TargetField tf = getTargetField(i);
                getTargetGridCellBounds(tf.targetCell, bounds);
                if (bounds.contains(x, y)) {
                    return tf.targetCell;
                }
            }
            return null;
        }

        /**
         * Visits cells row by row; a nested grid's fields are inserted at its host cell's
         * position. The TargetGridCell chain records each host, for coordinate offsets and root
         * rows.
         */
        private void updateFieldListSub(GridCellPane gridCellPane, TargetGridCell parentCell) {
            int rowCount = gridCellPane.getRowCount();
            for (int row = 0; row < rowCount; ++row) {
                int colCount = gridCellPane.getColumnCount();
                for (int col = 0; col < colCount; ++col) {
                    GridCell cell = gridCellPane.getStyledSheet().getCell(row, col);
                    if (cell == null || cell.getRow() != row || cell.getColumn() != col) {
                        continue;
                    }
                    TargetGridCell tc = new TargetGridCell(parentCell, gridCellPane, cell);
                    if (cell instanceof NestedGridCell) {
                        updateFieldListSub(((NestedGridCell)cell).getGridCellPane(), tc);
                    } else if (cell instanceof ParagraphGridCell) {
                        updateFieldListForParagraphCell(gridCellPane, tc);
                    }
                }
            }
        }

        /**
         * Adjacent or repeated runs of the same StaticField merge into one span; untagged runs
         * between them do not break it. Example: A, untagged, A gives one span from the first A's
         * start to the second A's end. A, B, A gives three spans.
         */
        private void updateFieldListForParagraphCell(GridCellPane gridCellPane, TargetGridCell tc) {
            StyledDocument doc = ((ParagraphGridCell)tc.cell).getStyledDocument();
            TargetField crtField = null;
            int offset = 0;
            while (offset < doc.getLength()) {
                Element element = doc.getCharacterElement(offset);
                StaticField tmpField = (StaticField)element.getAttributes().getAttribute("targetField");
                if (tmpField != null) {
                    if (crtField != null && crtField.field == tmpField) {
                        crtField.endOffset = element.getEndOffset();
                    } else {
                        crtField = new TargetField(tc, tmpField, element.getStartOffset(), element.getEndOffset());
                        targetFieldList.add(crtField);
                    }
                }
                offset = element.getEndOffset();
            }
        }
    }

    /**
     * One field's span in a paragraph cell's document; endOffset comes from element end offsets
     * and is exclusive there.
     */
    private static class TargetField {
        private StaticField field;
        private int startOffset;
        private int endOffset;
        private TargetGridCell targetCell;

        public TargetField(TargetGridCell targetCell, StaticField field, int startOffset, int endOffset) {
            this.field = field;
            this.startOffset = startOffset;
            this.endOffset = endOffset;
            this.targetCell = targetCell;
        }
    }

    /**
     * A cell plus the pane that owns it and the chain of cells hosting that pane; parentCell is
     * null for cells directly in the editable pane.
     */
    private static class TargetGridCell {
        private GridCellPane gridCellPane;
        private GridCell cell;
        private TargetGridCell parentCell;

        public TargetGridCell(TargetGridCell parentCell, GridCellPane gridCellPane, GridCell cell) {
            this.gridCellPane = gridCellPane;
            this.parentCell = parentCell;
            this.cell = cell;
        }

        /**
         * The row, in the outermost pane, of the top hosting cell; used to grow that row in this
         * pane when a nested cell grows.
         */
        public int getRootRow() {
            if (parentCell == null) {
                return cell.getRow();
            } else {
                return parentCell.getRootRow();
            }
        }

        public int getRootColumn() {
            if (parentCell == null) {
                return cell.getColumn();
            } else {
                return parentCell.getRootColumn();
            }
        }
    }
}
