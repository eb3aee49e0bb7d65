/*
 * A text field that fills itself from drag and drop: dropping a file writes that file's absolute
 * path, and dropping a URL writes the URL's string form. Each constructor calls initDropTarget
 * after super, which registers a copy-only drop target whose listener reads the field's editable
 * flag, so a read-only field rejects both drags and drops. A drop tries the Java file-list flavor
 * first, then any flavor represented by URL, and rejects the drop if neither produces text.
 */
package com.belnonex.xml.xbrl.swing.file;

import com.belnonex.xml.xbrl.swing.general.HintTextField;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.Document;

public class JFileField extends HintTextField {

    private static final long serialVersionUID = 4889414368147017386L;

    public JFileField() {
        super();
        initDropTarget();
    }

    public JFileField(int columns) {
        super(columns);
        initDropTarget();
    }

    public JFileField(String text) {
        super(text);
        initDropTarget();
    }

    public JFileField(String text, int columns) {
        super(text, columns);
        initDropTarget();
    }

    public JFileField(Document doc, String txt, int columns) {
        super(doc, txt, columns);
        initDropTarget();
    }

    private void initDropTarget() {
        // The DropTarget binds itself to this component when constructed, so no reference needs to
        // be kept; the final true makes it active at once.
        new DropTarget(this, DnDConstants.ACTION_COPY,
                new FileSelectionDropTargetListener(), true);
    }

    private class FileSelectionDropTargetListener implements DropTargetListener {

        public void dragEnter(DropTargetDragEvent e) {
            if (isEditable() == false) {
                e.rejectDrag();
                return;
            }
        }

        public void dragExit(DropTargetEvent dte) {
        }

        public void dragOver(DropTargetDragEvent e) {
            if (isEditable() == false) {
                e.rejectDrag();
                return;
            }
        }

        public void dropActionChanged(DropTargetDragEvent dtde) {
        }

        /**
         * Each successful path calls dropComplete(true) and returns, so a dropped file list wins
         * over any URL flavor the same transfer also offers.
         */
        public void drop(DropTargetDropEvent e) {
            if (isEditable() == false) {
                e.rejectDrop();
                return;
            }
            Transferable tr = e.getTransferable();
            if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                try {
                    e.acceptDrop(DnDConstants.ACTION_COPY);

                    // Get data
                    List list = (List) tr.getTransferData(DataFlavor.javaFileListFlavor);
                    // Only the first file is used, so dropping three files shows just the first
                    // path; an empty list, or an unsupported-flavor failure, falls through to the
                    // URL search below.
                    if (list.size() > 0) {
                        Iterator iterator = list.iterator();
                        File file = (File) iterator.next();
                        setText(file.getAbsolutePath());
                        e.dropComplete(true);
                        return;
                    }
                } catch (UnsupportedFlavorException ufe) {
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
            DataFlavor[] flavors = tr.getTransferDataFlavors();
            for (int i = 0; i < flavors.length; i++) {
                DataFlavor flavor = flavors[i];
                // A flavor whose data is not actually a URL, or whose read throws, is skipped and
                // the loop tries the next flavor.
                if (URL.class.equals(flavor.getRepresentationClass())) {
                    try {
                        e.acceptDrop(DnDConstants.ACTION_COPY);

                        Object transferData = tr.getTransferData(flavor);
                        if (!(transferData instanceof URL)) {
                            continue;
                        }
                        URL url = (URL) transferData;
                        setText(url.toString());
                        e.dropComplete(true);
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Reached only when neither a file nor a URL could be read from the transfer.
            e.rejectDrop();
        }
    }
}
