/*
 * Copy and paste handler for InstanceTable. Copy builds two forms of the selection: an object
 * sheet of model transfer objects and a tab-separated text of the display strings, optionally
 * preceded by column header rows, both wrapped in one InstanceTableTransferable. Paste prefers the
 * object flavor and hands that sheet to the model's paste with the current selected rows and
 * columns. Otherwise it parses the text as TSV, drops the header rows when the second row consists
 * only of known column names, and pastes through an ObjectSheetAdaptor. Only copying is offered as
 * a source action.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import com.belnonex.xml.xbrl.inscrt2.trans.DefaultObjectSheet;
import com.belnonex.xml.xbrl.inscrt2.trans.InstanceCreatorTransferable;
import com.belnonex.xml.xbrl.inscrt2.trans.InstanceTableTransferable;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheetAdaptor;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetParser;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;
import com.belnonex.xml.xbrl.util.csv.SubSheet;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Overrides standard copy/paste and dragNdrop handling.
 */
public class InstanceTableTransferHandler extends TransferHandler {

  /** Set of known column names. */
  private static final Set knownColumnNames = new HashSet();

  // Known column names.
  static {
    // Header labels recognized in row 1 of pasted text; hasKnownHeaders requires every column
    // there to be one of them.
    knownColumnNames.add("Element Label");
    knownColumnNames.add("Element URI");
    knownColumnNames.add("Element Name");
    knownColumnNames.add("Context");
    knownColumnNames.add("Decimals");
    knownColumnNames.add("Lang");
    knownColumnNames.add("Precision");
    knownColumnNames.add("Unit");
    knownColumnNames.add("Value");
    knownColumnNames.add("Tuple");
  }

  /** True if the copy operation is enabled. */
  private boolean copyEnabled = true;

  /**
   * Imports the data. Prefers ObjectSheet if it can be imported.
   */
  public boolean importData(JComponent comp, Transferable t) {
    // Guards direct calls: data offering neither the object flavor nor usable text is refused.
    if (!canImport(comp, t.getTransferDataFlavors())) {
      return false;
    }
    InstanceTable table = (InstanceTable) comp;
    InstanceTableModel model = (InstanceTableModel) table.getModel();
    // The paste target is the current selection, passed to the model unchanged.
    int[] rows = table.getSelectedRows();
    int[] cols = table.getSelectedColumns();
    // ObjectSheet?
    if (t.isDataFlavorSupported(InstanceTableTransferable.FLAVOR)) {
      try {
        ObjectSheet sheet = (ObjectSheet) t.getTransferData(InstanceTableTransferable.FLAVOR);
        model.paste(sheet, rows, cols);
      } catch (UnsupportedFlavorException e) {
        // If the transferable cannot deliver its data, nothing is pasted and false is returned.
        return false;
      } catch (IOException e) {
        return false;
      }
    }
    // String flavour?
    else if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
      try {
        String text = (String) t.getTransferData(DataFlavor.stringFlavor);
		Sheet s = SheetParser.parseTSV(text);
		// If the header is included, skip them.
		if (hasKnownHeaders(s)) {
		  // Header rows copied along with the data are removed here so they are not pasted as
		  // values.
		  s = skipHeaderRows(s);
		}
		ObjectSheetAdaptor adaptor = new ObjectSheetAdaptor(s);
        model.paste(adaptor, rows, cols);
      } catch (UnsupportedFlavorException e) {
        return false;
      } catch (IOException e) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns true if data flavour can be imported.
   */
  public boolean canImport(JComponent comp, DataFlavor[] flavors) {
    // true if ObjectSheet is available or if String available and InstanceCreatorTransferable is not available.
    boolean stringFlavorFound = false;
    boolean objectFlavorFound = false;
    boolean creatorFlavorFound = false;
    for (int i = 0; i < flavors.length; i++) {
      if (InstanceTableTransferable.FLAVOR.equals(flavors[i])) {
        objectFlavorFound = true;
      } else if (DataFlavor.stringFlavor.equals(flavors[i])) {
        stringFlavorFound = true;
      } else if (InstanceCreatorTransferable.FLAVOR.equals(flavors[i])) {
        creatorFlavorFound = true;
      }
    }
    // The object flavor is always accepted. Text is accepted only when the creator flavor is
    // absent, so text plus the creator flavor gives false.
    return objectFlavorFound || ((stringFlavorFound) && (!creatorFlavorFound));
  }

  /**
   * Creates transferable.
   */
  protected Transferable createTransferable(JComponent comp) {
    // return null if copy is not enabled.
    if (!copyEnabled) {
      // Returning null gives Swing nothing to transfer, so copying does nothing.
      return null;
    }
    InstanceTable table = (InstanceTable) comp;
    InstanceTableModel model = (InstanceTableModel) table.getModel();
    int[] rows = table.getSelectedRows();
    int[] cols = table.getSelectedColumns();
    // The object sheet is indexed by position within the selection (i, j), not by table row and
    // column numbers.
    DefaultObjectSheet objSheet = new DefaultObjectSheet(rows.length, cols.length);
    // String output for clipboard
    SequentialSheet strSheet = new SequentialSheet();

    // Header information
    if (table.isCopyWithHeader()) {
	  String prevHeader = null;
      int hcount = model.getColumnHeaderRowCount();
      for (int row = 0; row < hcount; row++) {
        for (int col : cols) {
          String header = model.getColumnHeader(row, col);
		  // In header row 0, a label equal to the last distinct one is blanked, so a label
		  // spanning adjacent columns appears once: "A","A","B" becomes "A","","B".
		  if (row == 0) {
			if (header.equals(prevHeader)) {
			  header = "";
			} else {
			  prevHeader = header;
			}
		  }
          strSheet.addValue(header);
        }
        strSheet.nextRow();
      }
    }

    int l = rows.length;
    for (int i = 0; i < l; i++) {
      int row = rows[i];
      int lj = cols.length;
      for (int j = 0; j < lj; j++) {
        int column = cols[j];
        // The object sheet gets the transfer object and the text sheet gets the display string for
        // the same cell, in the same order.
        objSheet.setValue(i, j, model.getTransferObject(row, column));
        // String data
        String st = model.getValueAsString(row, column);
        strSheet.addValue(st);
      }
      strSheet.nextRow();
    }
    StringWriter writer = new StringWriter();
    try {
      // The writer is in memory; an IOException is ignored and whatever text was written is still
      // used.
      SheetWriter.writeTSV(strSheet, writer, true);
    } catch (IOException ex) {
    }
    String textTSV = writer.toString();
    return new InstanceTableTransferable(objSheet, textTSV);
  }

  /**
   * Returns true if the given sheet has known column headers.
   */
  private boolean hasKnownHeaders(Sheet org) {
    // At least three rows are needed: two header rows plus at least one data row.
    if (org.getRowCount() < 3) {
      return false;
    }
    int col = org.getColumnCount();
    for (int i = 0; i < col; i++) {
      if (!knownColumnNames.contains(org.getValue(1, i))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Skips column headers.
   */
  private Sheet skipHeaderRows(Sheet org) {
    return new SubSheet(org, 2, 0);
  }

  public int getSourceActions(JComponent comp) {
    // Only COPY is offered, so a drag never moves or removes cells from this table.
    return TransferHandler.COPY;
  }

  /**
   * Returns if copy is enabled or not.
   */
  public boolean isCopyEnabled() {
    return copyEnabled;
  }

  /**
   * Sets if copy is enabled or not.
   */
  public void setCopyEnabled(boolean copyEnabled) {
    // When false, createTransferable returns null and copying produces nothing.
    this.copyEnabled = copyEnabled;
  }
}
