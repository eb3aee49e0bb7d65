/*
 * A modal Swing dialog that lets the user pick a target directory and choose which instance,
 * schema and linkbase analyses to run, then hands those choices to an XBRLAnalyzerRunner and
 * starts the run. The public constructor builds the layout through initComponents, then copies the
 * runner's current settings into the check boxes and the QName list. It then replays the
 * visibility handlers so the detail panels match those settings. Pressing OK validates the input,
 * writes every flag back into the runner and the three analyzers' option objects, and runs
 * runner.work() on a worker thread while a modal status dialog blocks the event thread. The QName
 * list model and the instance option are kept in step by the add and remove handlers, which change
 * the option at once rather than on OK.
 */
package com.belnonex.xml.xbrl.analyzer.gui;

import com.belnonex.xml.xbrl.analyzer.XBRLAnalyzerRunner;
import com.belnonex.xml.xbrl.analyzer.instance.InstanceAnalyzer;
import com.belnonex.xml.xbrl.analyzer.instance.InstanceAnalyzerOption;
import com.belnonex.xml.xbrl.analyzer.linkbase.LinkbaseAnalyzer;
import com.belnonex.xml.xbrl.analyzer.schema.SchemaAnalyzer;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Select target file(directory) and open it.
 */
public class DialogOpenRepository extends JDialog {
	JPanel panel = new JPanel();
	JPanel panelTop = new JPanel();
	JPanel panelCenter = new JPanel();
	JPanel panelBottom = new JPanel();
	JPanel panelButtons = new JPanel();
	JButton jbClose = new JButton();
	JButton jbOpenRep = new JButton();
	JButton jbOpenNewRep = new JButton();

	JPanel panelTitle = new JPanel();
	JLabel labelTitle = new JLabel();
	JPanel panelDirectory = new JPanel();
	JPanel panelDirTitle = new JPanel();
	JTextField jtfDirectory = new JTextField();

	JPanel panelOpen = new JPanel();
	JButton jbOpen = new JButton();
	JLabel labelDir = new JLabel();

	JPanel panelDetailInstance = new JPanel();
	JPanel panelDetailSchema = new JPanel();
	JPanel panelDetailLinkbase = new JPanel();
	JPanel panelCheckBox = new JPanel();
	JCheckBox jcbAnalysisAll = new JCheckBox();
	JPanel panelQNList = new JPanel();
	JScrollPane jScrollPane = new JScrollPane();
	JPanel panelQNButton = new JPanel();

	GridLayout gridLayout1 = new GridLayout();
	/**
	 * Zero rows and three columns, so the instance, schema and linkbase panels sit side by side in
	 * one row.
	 */
	GridLayout gridLayout2 = new GridLayout(0, 3);
	JPanel panelAdd = new JPanel();
	JPanel panelRemove = new JPanel();
	JButton jbAdd = new JButton();
	JButton jbRemove = new JButton();
	/**
	 * Shows dlmodel, which the constructor fills from the instance option's QNames and which jbAdd
	 * and jbRemove keep matched to that option.
	 */
	JList listQNames = new JList<>();
	DefaultListModel dlmodel = new DefaultListModel<>();

	JPanel panelDST = new JPanel();
	JPanel panelDSTW = new JPanel();
	JPanel panelDSC = new JPanel();

	JPanel panelDLT = new JPanel();
	JPanel panelDLTW = new JPanel();
	JPanel panelDLC = new JPanel();

	JPanel panelDIT = new JPanel();
	JPanel panelDITW = new JPanel();
	JPanel panelDIC = new JPanel();

	JCheckBox jcbAnalyzeInstance = new JCheckBox();
	JCheckBox jcbAnalyzeSchema = new JCheckBox();
	JCheckBox jcbAnalyzeLinkbase = new JCheckBox();
	JCheckBox jcbAnalyzeConcept = new JCheckBox();
	JCheckBox jcbAnalyzeRoleType = new JCheckBox();
	JCheckBox jcbAnalyzeArcroleType = new JCheckBox();
	JCheckBox jcbAnalyzePreLink = new JCheckBox();
	JCheckBox jcbAnalyzeCalLink = new JCheckBox();
	JCheckBox jcbAnalyzeDefLink = new JCheckBox();
	JCheckBox jcbAnalyzeLabLink = new JCheckBox();
	JCheckBox jcbAnalyzeRefLink = new JCheckBox();
	JPanel panelCheckBoxes = new JPanel();

	/**
	 * Max value length input.
	 */
	JTextField maxValueLengthField = new JTextField(10);

	/**
	 * Set only by the public constructor; the protected one leaves it null, yet the OK handler
	 * dereferences it.
	 */
	XBRLAnalyzerRunner runner;
	/**
	 * The three analyzers are taken from runner.getButler(); their option objects are read to fill
	 * the dialog and written back when OK is pressed.
	 */
	InstanceAnalyzer instanceButler;
	SchemaAnalyzer schemaButler;
	LinkbaseAnalyzer linkbaseButler;
	/**
	 * Turns true as soon as the max value length check passes in the OK handler, before the
	 * directory is checked, and false on Cancel.
	 */
	boolean accepted = false;

	/**
	 * Constructor.
	 * 
	 * @param frame parent frame
	 * @param title dialog title
	 * @param modal is this dialog modal.
	 */
	protected DialogOpenRepository(
			final Frame frame,
			final String title,
			final boolean modal) {
		super(frame, title, modal);
		// Any exception while building components is printed and swallowed, so the dialog can
		// still be shown with a partial layout.
		try {
			initComponents();
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param frame parent frame
	 * @param runner runner of analysis
	 * @param showDir directory field visible or not.
	 */
	public DialogOpenRepository(
			final Frame frame,
			final XBRLAnalyzerRunner runner,
			final boolean showDir) {
		// Chains to the protected constructor first, so every component exists before the fields
		// below are filled from the runner.
		this(frame, "Analysis Settings", true);
		this.runner = runner;
		// The text field holds one directory, so only the first target path is shown; null or
		// empty targets leave it blank.
		final String[] targets = runner.getTargetPaths();
		if (targets != null && targets.length > 0) {
			jtfDirectory.setText(targets[0]);
		}
		// Hiding this row also changes OK handling: with it invisible, the runner's target paths
		// are left as they were.
		if (!showDir) {
			panelDirectory.setVisible(false);
		}
		instanceButler = runner.getButler().getInstanceButler();
		schemaButler = runner.getButler().getSchemaButler();
		linkbaseButler = runner.getButler().getLinkbaseButler();
		// Each check box starts from the runner's or an option's current value, so reopening the
		// dialog shows the last accepted settings.
		jcbAnalyzeInstance.setSelected(runner.analyzeInstance());
		jcbAnalyzeSchema.setSelected(runner.analyzeSchema());
		jcbAnalyzeLinkbase.setSelected(runner.analyzeLinkbase());
		jcbAnalysisAll.setSelected(instanceButler
				.getOption().getInstanceOption().isAnalyzeAll());
		jcbAnalyzeArcroleType.setSelected(schemaButler
				.getOption().getSchemaOption().isAnalyzeArcroleTypes());
		jcbAnalyzeRoleType.setSelected(schemaButler
				.getOption().getSchemaOption().isAnalyzeRoleTypes());
		jcbAnalyzeConcept.setSelected(schemaButler
				.getOption().getSchemaOption().isAnalyzeConcepts());
		jcbAnalyzeDefLink.setSelected(linkbaseButler
				.getOption().getLinkbaseOption().isAnalyzeDefinition());
		jcbAnalyzePreLink.setSelected(linkbaseButler
				.getOption().getLinkbaseOption().isAnalyzePresentation());
		jcbAnalyzeCalLink.setSelected(linkbaseButler
				.getOption().getLinkbaseOption().isAnalyzeCalculation());
		jcbAnalyzeLabLink.setSelected(linkbaseButler
				.getOption().getLinkbaseOption().isAnalyzeLabel());
		jcbAnalyzeRefLink.setSelected(linkbaseButler
				.getOption().getLinkbaseOption().isAnalyzeReference());

		listQNames.setModel(dlmodel);

		final InstanceAnalyzerOption ioption = instanceButler.getOption().getInstanceOption();
		// Walks each namespace URI and, per URI, its local names by index, adding one list row per
		// QName; a URI whose getLocalNameCount is 2 gives two rows.
		for (final Enumeration en = ioption.getNamespaceURIs();
				en.hasMoreElements();) {
			final String nsuri = (String) en.nextElement();

			final int count = ioption.getLocalNameCount(nsuri);
			for (int i = 0; i < count; i++) {
				String local = ioption.getLocalName(nsuri, i);
				dlmodel.addElement(new QNameListItem(nsuri, local));
			}
		}

		// The handlers ignore their event, so null is passed; they must run after the setSelected
		// calls above so each detail panel's visibility matches its restored check box.
		jcbAnalyzeInstance_actionPerformed(null);
		jcbAnalyzeSchema_actionPerformed(null);
		jcbAnalyzeLinkbase_actionPerformed(null);
		jcbAnalysisAll_actionPerformed(null);
	}

	/**
	 * Initialize components.
	 * 
	 * @throws Exception if failure occurred in creating/initializing components.
	 */
	private void initComponents() throws Exception {

		panelCheckBoxes.setLayout(gridLayout2);
		panelCheckBoxes.add(panelDetailInstance);
		panelCheckBoxes.add(panelDetailSchema);
		panelCheckBoxes.add(panelDetailLinkbase);


		jcbAnalyzeInstance.setText("Analyze instances");
		jcbAnalyzeSchema.setText("Analyze schemas");
		jcbAnalyzeLinkbase.setText("Analyze linkbases");
		// Each listener just forwards to a package-private handler method defined further down.
		jcbAnalyzeInstance.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				jcbAnalyzeInstance_actionPerformed(e);
			}
		});
		jcbAnalyzeSchema.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				jcbAnalyzeSchema_actionPerformed(e);
			}
		});
		jcbAnalyzeLinkbase.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				jcbAnalyzeLinkbase_actionPerformed(e);
			}
		});


		jcbAnalyzeConcept.setText("Analyze concepts");
		jcbAnalyzeArcroleType.setText("Analyze arcroleTypes");
		jcbAnalyzeRoleType.setText("Analyze roleTypes");

		jcbAnalyzeDefLink.setText("Analyze definition links");
		jcbAnalyzePreLink.setText("Analyze presentation links");
		jcbAnalyzeCalLink.setText("Analyze calculation links");
		jcbAnalyzeLabLink.setText("Analyze label links");
		jcbAnalyzeRefLink.setText("Analyze reference links");

		panel.setLayout(new BorderLayout());
		panelBottom.setLayout(new BorderLayout());
		panelBottom.setBorder(BorderFactory.createEtchedBorder());
		// Cancel and OK captions come from resource keys through MessageCreator; the other
		// captions are fixed English text.
		jbClose.setText(MessageCreator.createMessage("common.buttonCancel"));
		jbClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				jbCancel_actionPerformed(e);
			}
		});
		jbOpenRep.setText(MessageCreator.createMessage("common.buttonOK"));
		jbOpenRep.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				jbOpenRep_actionPerformed(e);
			}
		});
		jbOpenNewRep.setText("Open As New Repository");
		jbOpenNewRep.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				jbOpenNewRep_actionPerformed(e);
			}
		});
		panelTop.setBorder(BorderFactory.createEtchedBorder());
		panelTop.setLayout(new BorderLayout());
		labelTitle.setText("Repository Information");
		panelCenter.setLayout(new BorderLayout());
		panelDirectory.setLayout(new BorderLayout());
		jtfDirectory.setSelectionStart(11);
		jtfDirectory.setText("");
		jbOpen.setText("...");
		jbOpen.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				jbOpen_actionPerformed(e);
			}
		});
		labelDir.setText("Dir: ");

		// instance CheckBoxes
		panelDetailInstance.setBorder(new TitledBorder("Instance Files:"));
		panelDetailInstance.setLayout(new BorderLayout());

		// schema CheckBoxes
		panelDetailSchema.setBorder(new TitledBorder("Schema Files:"));
		panelDetailSchema.setLayout(new BorderLayout());

		// linkbases CheckBoxes
		panelDetailLinkbase.setBorder(new TitledBorder("Linkbase Files:"));
		panelDetailLinkbase.setLayout(new BorderLayout());

		panelCheckBox.setLayout(new BorderLayout());
		// get all facts?
		jcbAnalysisAll.setText("Analyze all facts");
		jcbAnalysisAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				jcbAnalysisAll_actionPerformed(e);
			}
		});

		panelQNList.setLayout(new BorderLayout());

		panelQNButton.setLayout(gridLayout1);
		// Two rows stack the add button above the remove button beside the QName list.
		gridLayout1.setRows(2);
		jbAdd.setPreferredSize(new java.awt.Dimension(75, 25));
		jbAdd.setText("add");
		jbAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				jbAdd_actionPerformed(e);
			}
		});
		jbRemove.setPreferredSize(new java.awt.Dimension(75, 25));
		jbRemove.setText("Remove");
		jbRemove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				jbRemove_actionPerformed(e);
			}
		});

		// The root panel holds the title strip in the north, the directory row and the three check
		// box columns in the center, and the buttons in the south.
		this.getContentPane().add(panel);
		panel.add(panelTop, BorderLayout.NORTH);
		panel.add(panelCenter, BorderLayout.CENTER);
		panel.add(panelBottom, BorderLayout.SOUTH);


		panelBottom.add(panelButtons, BorderLayout.SOUTH);
		panelButtons.add(jbOpenRep);
		panelButtons.add(jbClose);

		panelTop.add(panelTitle, BorderLayout.WEST);

		panelCenter.add(panelDirectory, BorderLayout.NORTH);
		panelDirectory.add(panelDirTitle, BorderLayout.WEST);
		panelDirectory.add(jtfDirectory, BorderLayout.CENTER);
		panelDirectory.add(panelOpen, BorderLayout.EAST);
		panelOpen.add(jbOpen, null);
		panelDirTitle.add(labelDir, null);

		panelCenter.add(panelCheckBoxes, BorderLayout.CENTER);

		panelDST.setLayout(new BorderLayout());
		panelDST.add(panelDSTW, BorderLayout.WEST);
		panelDSTW.add(jcbAnalyzeSchema);

		panelDSC.setBorder(new TitledBorder("detail"));
		panelDSC.setLayout(new GridLayout(0, 1));
		panelDSC.add(jcbAnalyzeConcept);
		panelDSC.add(jcbAnalyzeRoleType);
		panelDSC.add(jcbAnalyzeArcroleType);

		panelDetailSchema.add(panelDST, BorderLayout.NORTH);
		panelDetailSchema.add(panelDSC, BorderLayout.CENTER);

		panelDLT.setLayout(new BorderLayout());
		panelDLT.add(panelDLTW, BorderLayout.WEST);
		panelDLTW.add(jcbAnalyzeLinkbase);

		panelDLC.setBorder(new TitledBorder("detail"));
		panelDLC.setLayout(new GridLayout(0, 1));
		panelDLC.add(jcbAnalyzePreLink);
		panelDLC.add(jcbAnalyzeDefLink);
		panelDLC.add(jcbAnalyzeCalLink);
		panelDLC.add(jcbAnalyzeLabLink);
		panelDLC.add(jcbAnalyzeRefLink);
		panelDetailLinkbase.add(panelDLT, BorderLayout.NORTH);
		panelDetailLinkbase.add(panelDLC, BorderLayout.CENTER);

		panelDIT.setLayout(new BorderLayout());
		panelDIT.add(panelDITW, BorderLayout.WEST);
		panelDITW.add(jcbAnalyzeInstance);

		panelDIC.setLayout(new BorderLayout());
		panelDIC.setBorder(new TitledBorder("detail"));
		panelDetailInstance.add(panelDIT, BorderLayout.NORTH);
		panelDetailInstance.add(panelDIC, BorderLayout.CENTER);

		panelDIC.add(panelCheckBox, BorderLayout.NORTH);
		panelCheckBox.add(jcbAnalysisAll, BorderLayout.NORTH);
		panelCheckBox.add(panelQNList, BorderLayout.CENTER);
		// The list goes into the scroll pane's viewport so long QName lists scroll.
		jScrollPane.getViewport().add(listQNames);
		panelQNList.add(jScrollPane, BorderLayout.CENTER);
		panelQNList.add(panelQNButton, BorderLayout.EAST);
		panelQNButton.add(panelAdd);
		panelQNButton.add(panelRemove);
		panelAdd.add(jbAdd);
		panelRemove.add(jbRemove);
		// This row sits inside panelDIC, so it is hidden together with the rest of the instance
		// details when instance analysis is off.
		JPanel mvl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mvl.add(new JLabel("Max value length : "));
		mvl.add(maxValueLengthField);
		panelDIC.add(mvl, BorderLayout.CENTER);

		// An empty field is accepted and later becomes -1; otherwise the text must parse to an int
		// above zero, so "0", "-5", "abc" and values past the int range are rejected.
		maxValueLengthField.setInputVerifier(
			new InputVerifier() {
				public boolean verify(final JComponent input) {
					final String value = maxValueLengthField.getText();
					if (value.length() == 0) {return true;}
					try {
						final int i = Integer.parseInt(value);
						return (i > 0);
					} catch (NumberFormatException nfe) {
						return false;
					}
				}
		});
	}

	/**
	 * Handle OK button to set parameters.
	 * 
	 * @param ev action event
	 */
	void jbOpenRep_actionPerformed(final ActionEvent ev) {
		// The verifier is called directly here as well; a rejected value returns without a message
		// and leaves the dialog open and the runner unchanged.
		if (!maxValueLengthField.getInputVerifier()
				.verify(maxValueLengthField)) {
			return;
		}
		accepted = true;
		// The directory is checked only when its row is visible: first that the path exists, then
		// that it is a directory, and each failure shows an error and returns before any runner
		// setting is written.
		if (panelDirectory.isVisible()) {
			final String path = jtfDirectory.getText();

			final File checkFile = new File(path);
			if (!checkFile.exists()) {
				JOptionPane.showMessageDialog(null,
						"Directory does not exist. specify correctly.", "ERROR",
						JOptionPane.ERROR_MESSAGE);
				return;
			} else if (!checkFile.isDirectory()) {
				JOptionPane.showMessageDialog(null,
						"Specified path is not Directory. specify correctly.",
						"ERROR", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The runner's targets are replaced by this single path.
			runner.setTargetPaths(new String[] {path});
		}
		runner.setAnalyzeInstance(jcbAnalyzeInstance.isSelected());
		runner.setAnalyzeSchema(jcbAnalyzeSchema.isSelected());
		runner.setAnalyzeLinkbase(jcbAnalyzeLinkbase.isSelected());

		instanceButler
				.getOption().getInstanceOption().setAnalyzeAll(jcbAnalysisAll.isSelected());

		// set MaxValueLength
		final String value = maxValueLengthField.getText();
		try {
			instanceButler
					.getOption().getInstanceOption().setMaxValueLength(Integer.parseInt(value));
		} catch (NumberFormatException nfe) {
			// default value
			instanceButler
				.getOption().getInstanceOption().setMaxValueLength(-1);
		}

		// When schema analysis is off, all three schema detail flags are forced to false, so
		// selections left in the hidden detail boxes do not take effect.
		if (jcbAnalyzeSchema.isSelected()) {
			schemaButler
					.getOption().getSchemaOption().setAnalyzeConcepts(jcbAnalyzeConcept.isSelected());
			schemaButler
					.getOption().getSchemaOption().setAnalyzeRoleTypes(jcbAnalyzeRoleType.isSelected());
			schemaButler
					.getOption().getSchemaOption().setAnalyzeArcroleTypes(jcbAnalyzeArcroleType.isSelected());
		} else {
			schemaButler
					.getOption().getSchemaOption().setAnalyzeConcepts(false);
			schemaButler
					.getOption().getSchemaOption().setAnalyzeRoleTypes(false);
			schemaButler
					.getOption().getSchemaOption().setAnalyzeArcroleTypes(false);
		}
		// Same rule for linkbases: unchecking the top box clears all five link type flags whatever
		// the hidden boxes show.
		if (jcbAnalyzeLinkbase.isSelected()) {
			linkbaseButler
					.getOption().getLinkbaseOption().setAnalyzeDefinition(jcbAnalyzeDefLink.isSelected());
			linkbaseButler
					.getOption().getLinkbaseOption().setAnalyzePresentation(jcbAnalyzePreLink.isSelected());
			linkbaseButler
					.getOption().getLinkbaseOption().setAnalyzeCalculation(jcbAnalyzeCalLink.isSelected());
			linkbaseButler
					.getOption().getLinkbaseOption().setAnalyzeLabel(jcbAnalyzeLabLink.isSelected());
			linkbaseButler
					.getOption().getLinkbaseOption().setAnalyzeReference(jcbAnalyzeRefLink.isSelected());
		} else {
			linkbaseButler
					.getOption().getLinkbaseOption().setAnalyzeDefinition(false);
			linkbaseButler
					.getOption().getLinkbaseOption().setAnalyzePresentation(false);
			linkbaseButler
					.getOption().getLinkbaseOption().setAnalyzeCalculation(false);
			linkbaseButler
					.getOption().getLinkbaseOption().setAnalyzeLabel(false);
			linkbaseButler
					.getOption().getLinkbaseOption().setAnalyzeReference(false);
		}


		final boolean atmp = jcbAnalysisAll.isSelected();

		// Thread
		final DialogStatus ds = new DialogStatus(this, "", true);
		DialogOpenRepository.centeringComponent(ds);
		runner.setMessageHandler(ds);
		// The analysis runs on its own thread, so the event thread stays free to show and repaint
		// the status dialog.
		final Thread thread = new Thread() {
			public void run() {
				try {
					if (atmp) {
					}
					long start = System.currentTimeMillis();
					runner.work();
					// Concept labels are updated only after work() returns, and only if the label
					// flag written above is set.
					if (linkbaseButler.getOption().getLinkbaseOption().isAnalyzeLabel()) {
						linkbaseButler.updateConceptLabels();
					}
					long end = System.currentTimeMillis();
					// The elapsed time covers work() and the label update; a start of 1000 and end
					// of 3500 shows "Done. 2500(msec)."
					JOptionPane.showMessageDialog(null,
						"Done. " + (end - start) + "(msec)."
					);
				 } catch(Exception exc) {
				 	// The exception's message is shown and its stack trace printed; the status
				 	// dialog is still disposed below because that call sits outside the try.
				 	JOptionPane.showMessageDialog(null,
								exc.getMessage(), "error",
								JOptionPane.ERROR_MESSAGE
							);
				 	exc.printStackTrace();
				 }
				// Disposing the status dialog ends its modal setVisible call in the OK handler.
				ds.dispose();
				// Closing this dialog is posted to the event thread; the initializer captures the
				// outer dialog so the Runnable can dispose it.
				SwingUtilities.invokeLater(new Runnable() {
					private final DialogOpenRepository repository;
					
					{
						repository = DialogOpenRepository.this;
					}

					public void run() {
						repository.dispose();
					}
				});
			}
		};
		thread.start();
		ds.setVisible(true);
	}

	void jbOpenNewRep_actionPerformed(final ActionEvent ev) {
		// All three analyzers are cleared before the normal OK path runs, so they stay cleared
		// even if validation then stops that path.
		linkbaseButler.clearAll();
		instanceButler.clearAll();
		schemaButler.clearAll();
		jbOpenRep_actionPerformed(ev);
	}

	void jbCancel_actionPerformed(final ActionEvent ev) {
		// Cancel leaves the runner and options as they were, except QName additions and removals,
		// which were already written to the instance option.
		accepted = false;
		dispose();
	}

	void jbOpen_actionPerformed(final ActionEvent ev) {
		final String tmpPath = jtfDirectory.getText();
		//直前のディレクトリの表示
		final JFileChooser fileChooser = new JFileChooser(tmpPath);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setMultiSelectionEnabled(false);

		// Only an approved choice with a non-null selection replaces the field text; cancelling
		// keeps what was typed.
		final int selected = fileChooser.showSaveDialog(null);
		final File selectedFile = fileChooser.getSelectedFile();

		if (selected == JFileChooser.APPROVE_OPTION
			&& selectedFile != null) {
			final String path = selectedFile.getAbsolutePath();
			jtfDirectory.setText(path);
		} 
	}

	void jcbAnalysisAll_actionPerformed(final ActionEvent ev) {
		// While all facts are analyzed the QName list and its buttons are hidden; the QNames
		// themselves stay in the instance option.
		if (jcbAnalysisAll.isSelected()) {
			panelQNList.setVisible(false);
		} else {
			panelQNList.setVisible(true);
		}
	}

	void jcbAnalyzeInstance_actionPerformed(final ActionEvent ev) {
		// Only visibility changes here; the flag reaches the runner when OK is pressed.
		if (jcbAnalyzeInstance.isSelected()) {
			panelDIC.setVisible(true);
		} else {
			panelDIC.setVisible(false);
		}
	}

	void jcbAnalyzeSchema_actionPerformed(final ActionEvent ev) {
		if (jcbAnalyzeSchema.isSelected()) {
			panelDSC.setVisible(true);
		} else {
			panelDSC.setVisible(false);
		}
	}

	void jcbAnalyzeLinkbase_actionPerformed(final ActionEvent ev) {
		if (jcbAnalyzeLinkbase.isSelected()) {
			panelDLC.setVisible(true);
		} else {
			panelDLC.setVisible(false);
		}
	}

	void jbAdd_actionPerformed(final ActionEvent ev) {
		final DialogInputQName dq = new DialogInputQName();
		DialogOpenRepository.centeringComponent(dq);
		// The result is read right after setVisible, so this depends on the input dialog blocking
		// until it is closed.
		dq.setVisible(true);
		if (dq.isOK()) {
			final String nsuri = dq.getNamespaceURI();
			final String local = dq.getLocal();
			final QNameListItem item = new QNameListItem(nsuri, local);
			// The QName goes into the list and the instance option at once; this code does not
			// check for duplicates.
			dlmodel.addElement(item);
			instanceButler
					.getOption().getInstanceOption().addQName(nsuri, local);
		}
	}

	void jbRemove_actionPerformed(final ActionEvent ev) {
		// Every selected item is removed from both the instance option and the model; with nothing
		// selected the loop does nothing.
		final Object[] selected = listQNames.getSelectedValues();
		for (int i = 0; i < selected.length; i++) {
			final QNameListItem item = (QNameListItem) selected[i];
			final String uri = item.getNamespaceURI();
			final String local = item.getLocal();
			instanceButler
					.getOption().getInstanceOption().removeQName(uri, local);
			dlmodel.removeElement(item);
		}
	}

	/**
	 * component is located at the center of the screen.
	 *
	 * @param comp component to be shown
	 */
	public static void centeringComponent(final Component comp) {
		// The size is clamped to the screen so the location never goes negative: on a 1920x1080
		// screen a 400x300 dialog lands at (760, 390), and a 2000-wide one is treated as 1920
		// wide, giving x 0.
		final Toolkit toolkit = Toolkit.getDefaultToolkit();
		final Dimension screenSize = toolkit.getScreenSize();
		final Dimension compSize = comp.getSize();
		if (compSize.height > screenSize.height) {
			compSize.height = screenSize.height;
		}
		if (compSize.width > screenSize.width) {
			compSize.width = screenSize.width;
		}
		comp.setLocation((screenSize.width - compSize.width) / 2,
				(screenSize.height - compSize.height) / 2
		);
	}

	/**
	 * Return if dialog is accepted or not.
	 * @return accepted or not
	 */
	public boolean isAccepted() {
		// Stays true if OK passed the length check even when the directory check then failed.
		return accepted;
	}
}
