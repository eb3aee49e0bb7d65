/*
 * A Swing panel that keeps a list of absolute directory paths, stored as strings in a list model.
 * Paths are added through a multi-select directory chooser or by dropping files onto the list, and
 * removed by deleting the selected entries. The chooser is built lazily by ensureChooser. Each
 * directory accepted from it is passed to FileSelectionPanel.setInitPath, which is read back as
 * the starting folder the next time the dialog opens. A selection listener enables the delete
 * button only while entries are selected, and getSelectedFiles and setSelectedFiles read or
 * replace the whole list.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel to select multiple directories.
 * <pre>
 * Only directories shall be listed and be selectable.
 * </pre>
 */
public class MultiDirectorySelectionPanel extends FormValidationPanel {

	static {
		// Add resource bundle.
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		// These run in the static initializer, so the bundles are registered before any
		// constructor calls createMessage.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * Holds only path strings, because getSelectedFiles casts every element to String.
	 */
	DefaultListModel dirListModel;
	JList dirList;
	JButton addDirButton;
	JButton removeDirButton;
	/**
	 * Stays null until addFolder or getFileChooser calls ensureChooser.
	 */
	protected JFileChooser chooser;

	/** Creates new MultiDirectorySelectionPanel */
	public MultiDirectorySelectionPanel() {

		// Prepare layout.
		setLayout(new BorderLayout());

		dirListModel = new DefaultListModel();
		dirList = new JList(dirListModel);
		// Directories dropped on the list are added to it.
		new DropTarget(dirList, DnDConstants.ACTION_COPY, new FileSelectionDropTargetListener(), true);

		JScrollPane areaScrollPane = new JScrollPane(dirList);
		areaScrollPane.setPreferredSize(new Dimension(400, 100));

		addDirButton = new JButton(MessageCreator.createMessage("swing.labelAddFolder"));
		addDirButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				addFolder();
			}
		});

		removeDirButton = new JButton(MessageCreator.createMessage("common.buttonDelete"));
		removeDirButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				removeFile();
			}
		});

		JPanel fileManipPanel = new JPanel(new GridLayout(0,1));
		fileManipPanel.add(addDirButton);
		fileManipPanel.add(removeDirButton);

		JPanel fileSelectionPanel = new JPanel(new BorderLayout());
		JPanel rightfloat = new JPanel();
		rightfloat.add(fileManipPanel);
		fileSelectionPanel.add(areaScrollPane, BorderLayout.CENTER);
		fileSelectionPanel.add(rightfloat, BorderLayout.EAST);

		this.add(fileSelectionPanel, BorderLayout.CENTER);

		// Observe selection within dirList.
		dirList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent lse) {
				updateButtons();
			}
		});

		// Give the initial update to the buttons.
		updateButtons();
	}

	/** Updates the activities of the buttons. */
	protected void updateButtons() {
		// getSelectedIndex returns -1 when nothing is selected, which disables delete. The
		// constructor also calls this method once to set the initial state.
		removeDirButton.setEnabled(dirList.getSelectedIndex() != -1);
	}

	/** The action performed by adding a folder. */
	protected void addFolder() {
		ensureChooser();
		// The start folder falls back in order: the shared init path, then user.dir, then ".". For
		// example, if the stored path has since been deleted, the dialog opens at user.dir.
		String initPath = (FileSelectionPanel.getInitPath()!=null)? FileSelectionPanel.getInitPath() : System.getProperty("user.dir");
		File initdir = new File(initPath);
		if(!initdir.exists()) {
			initdir = new File(System.getProperty("user.dir"));
			if(!initdir.exists()) {
				initdir = new File(".");
			}
		}
		chooser.setCurrentDirectory(initdir);
		int chValue = chooser.showOpenDialog(SwingUtils.getFrameAncestor(this));
		if(chValue == JFileChooser.APPROVE_OPTION) {
			File[] selectedFiles = chooser.getSelectedFiles();
			for(int i = 0; i < selectedFiles.length; i++) {
				File selected = selectedFiles[i];
				String selectedFilePath = selected.getAbsolutePath();
				// A name typed into the chooser may not exist. Such an entry shows an error and is
				// skipped, and the remaining selections are still processed.
				if(!selected.exists() || !selected.isDirectory()) {
					MessageDialog.showMessageDialog(this, MessageCreator.createMessage("swing.errFolderNotFound", new Object[] { selectedFilePath }), JOptionPane.ERROR_MESSAGE);
					continue;
				}
				// A root such as "/" has no parent, so the root itself becomes the next start
				// folder.
				if(selected.getParent() == null) {
					FileSelectionPanel.setInitPath(selectedFilePath);
				} else {
					FileSelectionPanel.setInitPath(selected.getParent());
				}
				// indexOf compares strings with equals, so a path already in the list is not added
				// a second time.
				if(dirListModel.indexOf(selectedFilePath) < 0) {
					dirListModel.addElement(selectedFilePath);
				}
			}
		}
	}

	/** Whether a file is acceptable. */
	protected boolean isAcceptableFile(File file) {
		// Called only by the drop handler. addFolder checks existence and type itself.
		return file.isDirectory();
	}

	/** The action performed by removing a file. */
	protected void removeFile() {
		// Entries are removed by value with removeElement. Each call removes the first equal
		// element from the model.
		Object[] removedFiles = dirList.getSelectedValues();
		if(removedFiles == null || removedFiles.length == 0) {
			return;
		}
		for(int i = 0; i < removedFiles.length; i++) {
			dirListModel.removeElement(removedFiles[i]);
		}
	}

	public void validateForms() {
		// The event is sent without any check of the list contents.
		notifyValidationResult(new FormValidationEvent(this));
	}

	public String[] getSelectedFiles() {
		String[] files = new String[dirListModel.size()];
		for(int i = 0; i < dirListModel.size(); i++) {
			files[i] = (String)dirListModel.getElementAt(i);
		}
		return files;
	}

	public void setSelectedFiles(String[] files) {
		// The list is cleared first, so passing null leaves it empty. Entries are added as given,
		// without any existence or duplicate check.
		dirListModel.removeAllElements();
		if(files != null) {
			for(int i = 0; i < files.length; i++) {
				String file = files[i];
				dirListModel.addElement(file);
			}
		}
	}

	public JFileChooser getFileChooser() {
		ensureChooser();
		return chooser;
	}

	private void ensureChooser() {
		if(chooser == null) {
			// The chooser is created once and reused, so its current folder and filters persist
			// between calls.
			chooser = new JFileChooser();
			chooser.addChoosableFileFilter(new DirectoryFilter());
			chooser.setMultiSelectionEnabled(true);
			// DIRECTORIES_ONLY makes plain files unselectable in the dialog.
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
	}

	/////////////// inner class /////////
	private class FileSelectionDropTargetListener implements DropTargetListener {
		public void dragEnter(DropTargetDragEvent dtde) {
		}

		public void dragExit(DropTargetEvent dte) {
		}

		public void dragOver(DropTargetDragEvent dtde) {
		}

		public void drop(DropTargetDropEvent dtde) {
			Transferable tf = dtde.getTransferable();

			// Only native file-list drags are handled. Any other flavor reaches rejectDrop.
			if(tf.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				try {
					dtde.acceptDrop(DnDConstants.ACTION_COPY);
					List files = (List)tf.getTransferData(DataFlavor.javaFileListFlavor);
					// Returning here skips rejectDrop. An empty list, or an exception, falls
					// through to it after the drop was already accepted.
					if(files.size() > 0) {
						int fileCount = files.size();

						for(int i = 0; i < fileCount; i++) {
							File f = (File)files.get(i);
							// Non-directories are skipped silently. Unlike addFolder, this path
							// has no duplicate check, so dropping a listed folder adds it again.
							if(isAcceptableFile(f)) {
								dirListModel.addElement(f.getAbsolutePath());
							}
						}
						return;
					}
				} catch (UnsupportedFlavorException e) {
				} catch (IOException e) {
					// An UnsupportedFlavorException is ignored, while an IOException is printed.
					// Both then end in rejectDrop.
					e.printStackTrace();
				}
			}
			dtde.rejectDrop();
		}

		public void dropActionChanged(DropTargetDragEvent dtde) {
		}
	}

}
