/*
 * Shows a modal repository search form with buttons to open all results, open the selected
 * results, cancel or, optionally, update the index. The caller reads getStatus and getSearchResult
 * after the dialog hides itself. Validation events from the search panel set formValid, and every
 * panel change or validation refreshes which buttons are enabled. With autoValidate on, validation
 * runs at construction and gates the buttons; with it off, validation runs only when an open
 * button is pressed.
 */
package com.belnonex.xml.xbrl.repository.search.tool.plugin;

import com.belnonex.xml.xbrl.repository.search.MetadataRepository;
import com.belnonex.xml.xbrl.repository.search.condition.SearchResult;
import com.belnonex.xml.xbrl.repository.search.gui.SearchPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RepositorySearchDialog extends JDialog {
	/** Representing Status Cancelled. */
	public final static int STATUS_CANCELED = 0;
	/** Representing Status Open All. */
	public final static int STATUS_OPEN_ALL = 1;
	/** Representing Status Open Selected. */
	public final static int STATUS_OPEN_SELECTED = 2;
	/** Representing Status Update Index Selected. */
	public final static int STATUS_UPDATE_INDEX = 3;
	/**
	 * Starts as cancelled, so a caller that reads the status without any button press sees
	 * STATUS_CANCELED.
	 */
	private int status = STATUS_CANCELED;
	/**
	 * Holds the outcome of the most recent formValidated callback and starts false, so no open
	 * action closes the dialog until a validation event has set it.
	 */
	private boolean formValid;
	private boolean autoValidate = true;
	
	private SearchResult searchResult;
	private FormValidationResultPanel resultPanel;
	
	private JButton openAllButton;
	private JButton openSelectedButton;
	private JButton cancelButton;
	private JButton updateIndexButton;
	private MetadataRepository repository;
	private SearchPanel searchPanel;
	private boolean multiFileSelectionAllowed;

	public RepositorySearchDialog(
		Frame owner,
		String title,
		final MetadataRepository repository,
		boolean autoValidate, 
		boolean multiFileSelectionAllowed,
		boolean showUpdateIndexButton) {
		// The third argument makes the dialog modal.
		super(owner, title, true);
		this.multiFileSelectionAllowed = multiFileSelectionAllowed;
		this.autoValidate = autoValidate;
		searchPanel = new SearchPanel(repository);
		resultPanel = new FormValidationResultPanel(
			searchPanel,
			searchPanel,
			autoValidate);
		getContentPane().add(
			BorderLayout.CENTER,
			resultPanel);
		// The handler writes formValid on this dialog and then refreshes the buttons.
		searchPanel.addFormValidationHandler(new FormValidationHandlerImpl());
		searchPanel.setChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateButtons();
			}
		});

		JPanel buttonPanel = new JPanel(new BorderLayout());
		JPanel leftButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel buttonListPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(leftButtonPanel, BorderLayout.WEST);
		buttonPanel.add(buttonListPanel);
		openAllButton = new JButton("Open All Files");
		openSelectedButton = new JButton("Open Selected Files");
		// In single-file mode the button label is singular, and the Open All button is never added
		// to the panel.
		if (!multiFileSelectionAllowed) {
			openSelectedButton.setText("Open Selected File");
		}
		cancelButton = new JButton("Cancel");
		// When the flag is false, updateIndexButton stays null, so it must not be used without
		// checking.
		if(showUpdateIndexButton) {
			this.updateIndexButton = new JButton("Update Index");
			leftButtonPanel.add(updateIndexButton);
			updateIndexButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateIndex();
				}});
		}
		if (multiFileSelectionAllowed) {
			buttonListPanel.add(openAllButton);
		}
		buttonListPanel.add(openSelectedButton);
		buttonListPanel.add(cancelButton);
		openAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openAllResults();
			}
		});
		openSelectedButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openSelectedResults();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Validating up front makes the first button state reflect the form before the user edits
		// anything.
		if (autoValidate) {
			searchPanel.validateForms();
		}
		// Closing the window is routed through cancel(), so the status and result are reset
		// exactly as the Cancel button does.
		setDefaultCloseOperation(
			WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
	}

	/**
	 * The result and status are stored before validation; if the form is invalid the dialog stays
	 * open, and a later cancel overwrites them.
	 */
	protected void openAllResults() {
		searchResult = searchPanel.getSearchResult();
		status = STATUS_OPEN_ALL;
		if (!autoValidate) {
			searchPanel.validateForms();
		}
		if (formValid) {
			setVisible(false);
		}
	}

	protected void openSelectedResults() {
		// Takes only the rows currently selected in the panel, not the full result.
		searchResult = searchPanel.getSelectedSearchResult();
		status = STATUS_OPEN_SELECTED;
		if (!autoValidate) {
			searchPanel.validateForms();
		}
		if (formValid) {
			setVisible(false);
		}
	}


	/**
	 * Clears the result so a caller cannot act on a stale selection after cancelling.
	 */
	protected void cancel() {
		searchResult = null;
		status = STATUS_CANCELED;
		setVisible(false);
	}

	public int getStatus() {
		return status;
	}

	public SearchResult getSearchResult() {
		return searchResult;
	}

	/**
	 * Hides the dialog without a result; the caller is expected to react to STATUS_UPDATE_INDEX.
	 */
	protected void updateIndex() {
		searchResult = null;
		status = STATUS_UPDATE_INDEX;
		setVisible(false);
	}
	
	public SearchPanel getSearchPanel() {
		return this.searchPanel;
	}
	
	public boolean isErrorMessageVisible() {
		return resultPanel.isErrorMessageVisible();
	}
	public void setErrorMessageVisible(boolean visible) {
		resultPanel.setErrorMessageVisible(visible);
	}
	
	public int getSplitPosition() {
		return searchPanel.getSplitPosition();
	}
	
	public void setSplitPosition(int position) {
		searchPanel.setSplitPosition(position);
	}
	/**
	 * Recomputes the enabled state of both open buttons from the panel's current results; it runs
	 * on every panel change and every validation.
	 */
	protected void updateButtons() {
		SearchResult allSearchResult = searchPanel.getSearchResult();
		SearchResult selectedSearchResult = searchPanel.getSelectedSearchResult();
		boolean enableOpenButtons = (allSearchResult != null &&
			allSearchResult.getResultCount() > 0);
		// In multi-file mode any non-empty selection enables the button; in single-file mode it
		// takes exactly one selected result, so selecting two disables it and selecting one
		// enables it.
		boolean enableSelectedButton = 
			(selectedSearchResult != null && ((
				multiFileSelectionAllowed &&
				selectedSearchResult.getResultCount() > 0) || 
				(!multiFileSelectionAllowed &&
				selectedSearchResult.getResultCount() == 1)));
		// Validity gates the buttons only with auto-validation; otherwise the buttons stay usable
		// and validation is checked on click.
		if (autoValidate) {
			openAllButton.setEnabled(formValid && enableOpenButtons);
			openSelectedButton.setEnabled(formValid && enableSelectedButton);
		} else {
			openAllButton.setEnabled(enableOpenButtons);
			openSelectedButton.setEnabled(enableSelectedButton);
		}
	}
	
	private class FormValidationHandlerImpl implements FormValidationHandler {
		private final RepositorySearchDialog dialog = RepositorySearchDialog.this;
		private FormValidationHandlerImpl() {
		}
		public void formValidated(FormValidationEvent e) {
			if (e.getErrorLevel() == 0) {
				dialog.formValid = false;
			} else {
				dialog.formValid = true;
			}
			// Refreshing here keeps button state consistent with the formValid value just written.
			updateButtons();
		}
	}
}
