/*
 * Shows the sheet name and the first selected cell range of a SheetPane in two read-only fields,
 * for a book with several sheets. The panel installs itself as the sheet pane's cell selection
 * listener and fills the fields once from the current pane. It then refreshes the sheet number,
 * sheet name and range on every selection change. dispose sets the listener back to null, so it
 * must be called when the panel goes away.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.component;

import com.belnonex.xml.xbrl.mapping.common.sheet.SheetUtils;
import com.belnonex.xml.xbrl.mappingeditor.sheet.pane.SheetPane;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.grid.GridCellSelectionListener;
import com.belnonex.xml.xbrl.swing.grid.SelectableGridCellPane;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.csv.SheetRange;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 
 * マルチシートのシートセル選択範囲の指定を行うパネル。
 * バリデーションチェックは行っていない。 シートセル選択範囲とどのシートかにおけるエリアの選択
 * 
 */
public class RangeSelectionPanel2 extends FormValidationPanel implements
        GridCellSelectionListener {

    private JTextField sheetField;
    private JTextField rangeField;
    private SheetPane sheetPane;
    /**
     * Sheet index captured at the last selection change. It is read straight from the SheetPane,
     * so it can lie outside the book's sheet range.
     */
    private int sheetNumber;
    private SheetRange range;

    /**
     * コンストラクタ。
     * 
     * @param sheetPane
     *            選択対象のペイン。
     */
    public RangeSelectionPanel2(SheetPane sheetPane) {
        setLayout(new BorderLayout(5, 5));
        this.sheetPane = sheetPane;

        JLabel sheetLabel = new JLabel(MessageCreator
                .createMessage("mappingeditor.labelSheet")
                + " : ");
        JLabel areaLabel = new JLabel(MessageCreator
                .createMessage("mappingeditor.labelSelectTargetRegion")
                + " : ");

        SwingUtils.arrangePreferredSize(new JComponent[] { sheetLabel,
                areaLabel });

        JPanel sheetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        JPanel areaPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        sheetPanel.add(sheetLabel);

        // Both fields get a width of 31 columns so they line up under the equal-width labels.
        this.sheetField = new JTextField(31);
        sheetField.setEditable(false);
        sheetPanel.add(sheetField);

        areaPanel.add(areaLabel);
        this.rangeField = new JTextField(31);
        rangeField.setEditable(false);
        areaPanel.add(rangeField);

        add(sheetPanel, BorderLayout.NORTH);
        add(areaPanel, BorderLayout.CENTER);
        // The listener is set before the initial refresh so that later selection changes reach
        // this panel.
        this.sheetPane.setCellSelectionListener(this);
        selectionChanged(this.sheetPane.getCurrentPane()); // 初期化のため
    }

    public void validateForms() {
        notifyValid();
    }

    public void selectionChanged(SelectableGridCellPane pane) {
        // The sheet number comes from the SheetPane rather than from the pane argument, so it is
        // whichever sheet is current when the notification arrives.
        sheetNumber = sheetPane.getCurrentSheetNumber();

        Book book = sheetPane.getBook();
        // When the pane has no book, the sheet field keeps its previous text. An index outside 0
        // to sheetCount-1, such as -1, clears the field.
        if (book != null) {

            if ((sheetNumber >= 0) && (sheetNumber < book.getSheetCount()))
                sheetField.setText(book.getSheetName(sheetNumber));
            else
                sheetField.setText("");
        }
        // As in the single-sheet panel, only the first selected range is used, and an empty
        // selection gives a null range.
        Iterator sranges = pane.getSelectedRanges();
        if (sranges.hasNext()) {
            SheetRange range = (SheetRange) sranges.next();
            this.range = range;
            rangeField.setText(SheetUtils.getSheetRangeString(range));
        } else {
            this.range = null;
            rangeField.setText("");
        }
    }

    public void dispose() {
        sheetPane.setCellSelectionListener(null);
    }

    public int getSheetNumber() {
        return this.sheetNumber;
    }

    public SheetRange getSelectedRange() {
        return range;
    }
    
    public SheetPane getSheetPane(){
        return sheetPane;
    }
}
