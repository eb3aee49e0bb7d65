/*
 * Static Swing helpers for building forms and dialogs. They cover finding the enclosing window or
 * dialog by walking parent links, and setting one dimension of a component's size while keeping
 * the other. They also centre one component over another, show single-file open and save choosers
 * filtered by type, and colour input fields to mark or clear an error. Every member is static, so
 * the class is used without instances.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.swing.file.ExtendedFileChooser;
import com.belnonex.xml.xbrl.swing.file.filter.CSVFileFilter;
import com.belnonex.xml.xbrl.swing.file.filter.TaxonomyFileFilter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

public abstract class GUIUtil {

    /**
     * File type codes for the file dialogs. Any other value gives a filter that accepts
     * everything.
     */
    public static final short FILE_TYPE_CSV = 1;
    public static final short FILE_TYPE_XSD = 2;

    /**
     * Walks up getParent until a Dialog or Frame is found, or returns null when the chain ends. A
     * component that is itself a dialog or frame is returned as is.
     */
    public static Window getOwnerWindow(Component component) {
        if(component == null) {
            return null;
        } else if(component instanceof Dialog) {
            return (Window)component;
        } else if(component instanceof Frame) {
            return (Window)component;
        } else {
            return getOwnerWindow(component.getParent());
        }
    }

    /**
     * Same walk, but the search stops only at a JFrame, so a plain Frame or a dialog on the way is
     * passed over.
     */
    public static JFrame getOwnerJFrame(Component component) {
        if(component == null) {
            return null;
        } else if(component instanceof JFrame) {
            return (JFrame)component;
        } else {
            return getOwnerJFrame(component.getParent());
        }
    }

    /**
     * Same walk, stopping only at a JDialog.
     */
    public static JDialog getOwnerJDialog(Component component) {
        if(component == null) {
            return null;
        } else if(component instanceof JDialog) {
            return (JDialog)component;
        } else {
            return getOwnerJDialog(component.getParent());
        }
    }

    /**
     * Stops at any Dialog, which includes a JDialog because it extends Dialog.
     */
    public static Dialog getOwnerDialog(Component component) {
        if(component == null) {
            return null;
        } else if(component instanceof Dialog) {
            return (Dialog)component;
        } else {
            return getOwnerDialog(component.getParent());
        }
    }

    public static void setPreferredSize(JComponent component, int width, int height) {
        component.setPreferredSize(new Dimension(width, height));
    }

    /**
     * Sets the whole minimum size, width and height both.
     */
    public static void setMinimumHeight(JComponent component, int width, int height) {
        component.setMinimumSize(new Dimension(width, height));
    }

    /**
     * Sets the whole maximum size, width and height both.
     */
    public static void setMaximumHeight(JComponent component, int width, int height) {
        component.setMaximumSize(new Dimension(width, height));
    }

    /**
     * Changes only the width and keeps the current preferred height. The width-only and
     * height-only setters below follow the same pattern.
     */
    public static void setPreferredWidth(JComponent component, int width) {
        Dimension dim = component.getPreferredSize();
        component.setPreferredSize(new Dimension(width, dim.height));
    }

    public static void setMinimumWidth(JComponent component, int width) {
        Dimension dim = component.getMinimumSize();
        component.setMinimumSize(new Dimension(width, dim.height));
    }

    public static void setMaximumWidth(JComponent component, int width) {
        Dimension dim = component.getMaximumSize();
        component.setMaximumSize(new Dimension(width, dim.height));
    }


    public static void setPreferredHeight(JComponent component, int height) {
        Dimension dim = component.getPreferredSize();
        component.setPreferredSize(new Dimension(dim.width, height));
    }

    public static void setMinimumHeight(JComponent component, int height) {
        Dimension dim = component.getMinimumSize();
        component.setMinimumSize(new Dimension(dim.width, height));
    }

    public static void setMaximumHeight(JComponent component, int height) {
        Dimension dim = component.getMaximumSize();
        component.setMaximumSize(new Dimension(dim.width, height));
    }

    /**
     * A combo box is handled by recursing into its editor component, and other components are left
     * alone. On a text component, moveCaretPosition moves the caret while leaving the mark, which
     * selects the text in between.
     */
    public static void moveCaretPosition(Component component, int position) {
        if(component instanceof JTextComponent) {
            ((JTextComponent)component).moveCaretPosition(position);
        } else if(component instanceof JComboBox) {
            moveCaretPosition(((JComboBox)component).getEditor().getEditorComponent(), position);
        }
    }

    public static void centering(Component mateComponent, Component component) {
        // Example: a mate at x=100 and 400 wide with a 200-wide component gives x = 100 + (400 -
        // 200) / 2 = 200. A component wider than its mate can give a negative result.
        int x = (int)(mateComponent.getLocation().getX() + (mateComponent.getSize().getWidth() - component.getSize().getWidth())/2);
        int y = (int)(mateComponent.getLocation().getY() + (mateComponent.getSize().getHeight() - component.getSize().getHeight())/2);
        x = (x > 0)? x: 0;  // don't permit negative
        y = (y > 0)? y: 0;
        component.setLocation(x, y);
    }

    public static void showDialogAtCenter(JDialog dialog) {
        // Packing first fixes the dialog's size, which centring needs. The dialog is centred on
        // its owner.
        dialog.pack();
        centering(dialog.getOwner(), dialog);
        dialog.setVisible(true);
    }

    public static File showFileOpenDialog(Component parent, short type, File file) {
        JFileChooser fileChooser = new JFileChooser(file); // open selected file dir
        FileFilter fileFilter = createFileFilter(type);
        fileChooser.setFileFilter(fileFilter);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);
        int result = fileChooser.showOpenDialog(parent);
        // Returns null when the chooser is cancelled or closed with an error.
        if(JFileChooser.APPROVE_OPTION == result) {
            return fileChooser.getSelectedFile();
        } else {
            return null;
        }
    }

    public static File showFileSaveDialog(Component parent, short type, File file) {
        JFileChooser fileChooser = new ExtendedFileChooser(file); // open selected dir
        FileFilter fileFilter = createFileFilter(type);
        fileChooser.setFileFilter(fileFilter);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);
        int result = fileChooser.showSaveDialog(parent);
        if(JFileChooser.APPROVE_OPTION == result) {
            return fileChooser.getSelectedFile();
        } else {
            return null;
        }
    }
    
    /**
     * Radio buttons get a null background so they fall back to their parent's colour. A combo box
     * is reset on its editor component, and any other component is set to white.
     */
    public static void clearError(JComponent component) {
        if(component != null) {
            if(component instanceof JRadioButton) {
                component.setBackground(null);
            } else if(component instanceof JComboBox) {
                ((JComboBox)component).getEditor().getEditorComponent().setBackground(Color.white);
            } else {
                component.setBackground(Color.white);
            }
        }
    }
    
    /**
     * A combo box is coloured on its editor component, but focus is requested on the combo box
     * itself.
     */
    public static void error(JComponent component) {
        if(component != null) {
            if(component instanceof JComboBox) {
                ((JComboBox)component).getEditor().getEditorComponent().setBackground(Color.pink);
            } else {
                component.setBackground(Color.pink);
            }
            component.requestFocusInWindow();
        }
    }

    private static FileFilter createFileFilter(short type) {
        FileFilter fileFilter;
        switch(type) {
        case FILE_TYPE_CSV:
            fileFilter = new CSVFileFilter();
            break;
        case FILE_TYPE_XSD:
            fileFilter = new TaxonomyFileFilter();
            break;
        default:
            // The fallback filter accepts every file and directory.
            fileFilter = new FileFilter() {
                public boolean accept(File f) {
                    return true;
                }
                public String getDescription() {
                    return "All (*.*)";
                }
            };
        }
        return fileFilter;
    }
}
