/*
 * Edits one URI mapping entry, made of a namespace URI, a remote system id, a local system id and
 * a directory-map flag, and checks it as part of a form. The setters put unescaped ids into the
 * fields, and validateForms escapes them again before checking. The search button asks for a
 * directory and stores it as the shared start path in FileSelectionPanel. It then walks that tree
 * for entries named like the last segment of the remote id and fills the local id. Messages about
 * the search appear as a popup on the remote-id field.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.ComponentPopupSupport;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class URIMapEditPanel extends FormValidationPanel {
	private static final long serialVersionUID = 320099055048673605L;
	/**
	 * The remote-id field also anchors the search popups, so showPopup waits until this field is
	 * showing.
	 */
	private JTextField m_nsURITf = new JTextField();
	private JTextField m_remSysIdTf = new JTextField();
	private FileSelectionPanel m_locSysIdPanel = new FileSelectionPanel();
	private JCheckBox m_dirMapChk = new JCheckBox();
	private JButton m_searchLocBtn = new JButton(Icons.SEARCH_ICON);
	private ComponentPopupSupport m_popupSupport;
	/**
	 * Every control that setEditable switches; it is filled at the end of jbInit.
	 */
	private ArrayList m_componentList = new ArrayList();

	static {
		// Runs at class load, before any constructor, so the createMessage calls in jbInit already
		// find their keys.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Errors from jbInit are only printed, so a partly built panel can still be returned.
	 */
	public URIMapEditPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setDirectoryMapSelected(true);// set directory map selected as default
	}

	/**
	 * Four rows in a one-column grid: namespace, remote id, local id with its search button, and
	 * the directory-map checkbox.
	 */
	void jbInit() throws Exception {
		setLayout(new java.awt.GridLayout(4, 1));
		JLabel nsURILabel = new JLabel("Namespace URI: ");
		JLabel remSysIdLabel = new JLabel("Remote System Id: ");
		JLabel locSysIdLabel = new JLabel("Local System Id: ");

		m_nsURITf.setColumns(50);
		m_remSysIdTf.setColumns(50);
		m_dirMapChk.setText(MessageCreator.createMessage("cbox.dirMap"));
		m_searchLocBtn.setPreferredSize(new Dimension(20, 20));
		m_searchLocBtn.setToolTipText(MessageCreator
				.createMessage("label.find"));

		m_popupSupport = new ComponentPopupSupport(m_remSysIdTf);

		// arranging the preferred sizes of the labels
		SwingUtils.arrangePreferredSize(new JComponent[] { nsURILabel,
				remSysIdLabel, locSysIdLabel });

		// arranging the panels to the an appropriate layout manager
		JPanel nsURIPanel = new JPanel(new BorderLayout());
		JPanel remSysIdPanel = new JPanel(new BorderLayout());
		JPanel locSysIdPanel = new JPanel(new BorderLayout());
		JPanel dirMapPanel = new JPanel(new FlowLayout());

		JPanel nsURITextFieldPanel = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
		JPanel remSysIdTextFieldPanel = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
		JPanel locSearchPanel = new JPanel(new FlowLayout());
		locSearchPanel.add(m_searchLocBtn);
		locSearchPanel.setPreferredSize(new Dimension(20, 20));

		nsURITextFieldPanel.add(m_nsURITf);
		remSysIdTextFieldPanel.add(m_remSysIdTf);

		nsURIPanel.add(nsURILabel, BorderLayout.WEST);
		nsURIPanel.add(nsURITextFieldPanel, BorderLayout.CENTER);

		remSysIdPanel.add(remSysIdLabel, BorderLayout.WEST);
		remSysIdPanel.add(remSysIdTextFieldPanel, BorderLayout.CENTER);

		locSysIdPanel.add(locSysIdLabel, BorderLayout.WEST);
		locSysIdPanel.add(m_locSysIdPanel, BorderLayout.CENTER);
		locSysIdPanel.add(locSearchPanel, BorderLayout.EAST);

		dirMapPanel.add(m_dirMapChk);

		add(nsURIPanel);
		add(remSysIdPanel);
		add(locSysIdPanel);
		add(dirMapPanel);

		// The text-field chooser accepts files or directories, while the search button's own
		// chooser accepts directories only.
		m_locSysIdPanel.getFileChooser().setFileSelectionMode(
				JFileChooser.FILES_AND_DIRECTORIES);

		m_searchLocBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				searchLocButtonPressed();
			}
		});

		init();
		// The panel registers itself as the form component, so validateForms is the check that
		// runs for the whole entry.
		addFormComponent(this);// adding self-instance to the form list
								// since this component contains
								// other form components
		m_componentList.add(m_nsURITf);
		m_componentList.add(m_remSysIdTf);
		m_componentList.add(m_locSysIdPanel);
		m_componentList.add(m_dirMapChk);
		m_componentList.add(m_searchLocBtn);

	}

	/**
	 * Passing null to setText leaves each field empty.
	 */
	public void init() {
		m_nsURITf.setText(null);
		m_remSysIdTf.setText(null);
		m_locSysIdPanel.setFileString(null);
	}

	public String getNamespaceURI() {
		return m_nsURITf.getText();
	}

	public void setNamespaceURI(String nsURI) {
		m_nsURITf.setText(nsURI);
	}

	public String getRemoteSystemId() {
		return m_remSysIdTf.getText();
	}

	/**
	 * The field shows the unescaped form; validateForms escapes it again before any check.
	 */
	public void setRemoteSystemId(String sysId) {
		String unescaped = URIUtils.getUnescapedSystemId(sysId);
		m_remSysIdTf.setText(unescaped);
	}

	public String getLocalSystemId() {
		return m_locSysIdPanel.getFileString();
	}

	public void setLocalSystemId(String sysId) {
		String unescaped = URIUtils.getUnescapedSystemId(sysId);
		m_locSysIdPanel.setFileString(unescaped);
	}

	public boolean isDirectoryMapSelected() {
		return m_dirMapChk.isSelected();
	}

	public void setDirectoryMapSelected(boolean select) {
		m_dirMapChk.setSelected(select);
	}

	public void setNamespaceURIEnabled(boolean enable) {
		SwingUtils.setEditable(m_nsURITf, enable);
	}

	public void setRemoteSystemIdEnabled(boolean enable) {
		SwingUtils.setEditable(m_remSysIdTf, enable);
	}

	public void setLocalSystemIdEnabled(boolean enable) {
		SwingUtils.setEditable(m_locSysIdPanel, enable);
	}

	public void setDirectoryMapVisible(boolean visible) {
		m_dirMapChk.setVisible(visible);
	}

	/**
	 * The start directory falls back from the shared init path to the user.dir property and then
	 * to ".", each step used only if the path exists. Only an approved directory starts a search,
	 * and it becomes the new shared init path first, because searchLocalSystemId reads it from
	 * there.
	 */
	private void searchLocButtonPressed() {
		JFileChooser fc = new JFileChooser();
		fc.setFileFilter(new DirectoryFilter());
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		// setting the current working directory
		String initPath = FileSelectionPanel.getInitPath() != null ? FileSelectionPanel
				.getInitPath()
				: System.getProperty("user.dir");
		File file = new File(initPath);
		if (!file.exists()) {
			file = new File(System.getProperty("user.dir"));
			if (!file.exists()) {
				file = new File(".");
			}
		}
		fc.setCurrentDirectory(file);

		if (fc.showOpenDialog(SwingUtils.getFrameAncestor(this)) == JFileChooser.APPROVE_OPTION) {
			File selectedFile = fc.getSelectedFile();
			if (selectedFile.isDirectory()) {
				FileSelectionPanel.setInitPath(selectedFile.getAbsolutePath());
				searchLocalSystemId();
			}
		}
	}

	/**
	 * Does nothing unless both the remote id and the shared init path are non-empty and the path
	 * is a directory. With no match it shows a not-found popup. With one match it sets that path.
	 * With several it picks the closest one and also shows a warning.
	 */
	public void searchLocalSystemId() {
		String remSysId = getRemoteSystemId();
		remSysId = URIUtils.getUnescapedSystemId(remSysId);
		String initPath = FileSelectionPanel.getInitPath();

		if ((remSysId != null) && (remSysId.length() > 0) && (initPath != null)
				&& (initPath.length() > 0)) {
			File dir = new File(initPath);
			if (dir.isDirectory()) {

				List foundList = searchLoc_sub(dir, URIUtils
						.getLastPath(remSysId));
				if (foundList.size() == 0) {// no file found case
					showPopup(MessageCreator
							.createMessage("swing.msgNotFound"));

				} else if (foundList.size() == 1) {
					setLocalSystemId((String) foundList.get(0));

				} else {
					// find the best similarity
					String locSysId = getLocalSystemId(remSysId, foundList);
					setLocalSystemId(locSysId);
					// show the warning that more than one file was found
					showPopup(MessageCreator
							.createMessage("swing.msgFoundMoreThanOne"));
				}
			}
		}
	}

	private void showPopup(final String msg) {
		// If the field is not on screen yet, a one-shot listener shows the message the first time
		// the field becomes showing and then removes itself, so the message is shown only once.
		if (m_remSysIdTf.isShowing()) {
			m_popupSupport.showPopup(msg, 2000);
		} else {
			// show the popup once the text field becomes visible
			m_remSysIdTf.addHierarchyListener(new HierarchyListener() {
				public void hierarchyChanged(HierarchyEvent e) {
					if (e.getID() == HierarchyEvent.HIERARCHY_CHANGED
							&& (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) > 0
							&& m_remSysIdTf.isShowing()) {
						m_popupSupport.showPopup(msg, 2000);
						m_remSysIdTf.removeHierarchyListener(this);
					}
				}
			});
		}
	}

	/**
	 * Keeps the found path with the smallest Levenshtein distance to the whole remote id; ties
	 * keep the earlier entry. Example: distances 5, 3, 3 give the second path, because the third
	 * is not strictly smaller.
	 */
	private String getLocalSystemId(String remSysId, List foundList) {

		String remFname = URIUtils.getLastPath(remSysId);

		int baseDist;
		int distance;

		// get the first best match
		String locSysId = (String) foundList.get(0);
		int size = foundList.size();
		for (int i = 1; i<size; i++) {
			String buffer = (String) foundList.get(i);
			// The distance of the current best is computed again on each pass, so it always
			// matches the path held in locSysId.
			baseDist = StringUtils.getLevenshteinDistance(locSysId, remSysId);
			distance = StringUtils.getLevenshteinDistance(buffer, remSysId);
			if (distance < baseDist) { // find the smaller the better
				locSysId = buffer;
			}
		}
		
		// special handling for deprecated-2009-12-16.xsd
		if ("deprecated-2009-12-16.xsd".equals(remFname)) {
			String buffer = null;
			if (remSysId.endsWith("/arcrole/deprecated-2009-12-16.xsd")) {
				buffer = getPathEndsWith(foundList, "\\arcrole\\deprecated-2009-12-16.xsd");
			} else if (remSysId.endsWith("/role/deprecated-2009-12-16.xsd")) {
				buffer = getPathEndsWith(foundList, "\\role\\deprecated-2009-12-16.xsd");
			}
			if (buffer != null) {
				locSysId = buffer;
			}
		}

		return locSysId;
	}
	
	/**
	 * Returns the first path in list order that ends with the given text, or null if none does.
	 */
	private String getPathEndsWith(List foundList, String last) {
		String result = null;
		int size = foundList.size();
		for (int i = 0; i < size; i++) {
			String buffer = (String) foundList.get(i);
			if (buffer.endsWith(last)) {
				result = buffer;
				break;
			}
		}
		return result;
	}

	private List searchLoc_sub(File highDir, String slashFilter) {
		ArrayList list = new ArrayList();
		searchLoc_sub(highDir, slashFilter, list);
		return list;
	}

	/**
	 * Depth-first walk that adds every file or directory whose own name equals the filter,
	 * including the start directory itself. For a plain file, listFiles returns null, so the walk
	 * stops there. A null filter adds nothing.
	 */
	private void searchLoc_sub(File dir, String filter, List foundList) {
		if (filter != null) {
			if (filter.equals(dir.getName())) {
				foundList.add(dir.getAbsolutePath());
			}
			File[] files = dir.listFiles();// files in this directory
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					searchLoc_sub(files[i], filter, foundList);
				}
			}
		}
	}

	/**
	 * The checks run in a fixed order, and the first failure reports its message with the field to
	 * focus and then returns. A valid event is sent only when every check passes. All checks use
	 * the escaped forms of the ids.
	 */
	public void validateForms() {
		String nsURI = getNamespaceURI();
		String remSysId = getRemoteSystemId();
		String locSysId = getLocalSystemId();

		remSysId = URIUtils.getEscapedSystemId(remSysId);
		locSysId = URIUtils.getEscapedSystemId(locSysId);

		// Searching needs a remote id, so the button follows whether that field is empty.
		boolean searchLocEnable = remSysId != null && remSysId.length() > 0;
		m_searchLocBtn.setEnabled(searchLocEnable);

		// At least one of namespace and remote id must be given; only after this check may one of
		// them be empty.
		if ((nsURI == null || nsURI.length() == 0)
				&& (remSysId == null || remSysId.length() == 0)) {// no
																	// namespace
																	// and sysId
			notifyValidationResult(new FormValidationEvent(this,
					0, MessageCreator
							.createMessage("msg.inputTargetNamespaceOrSysId"),
					m_remSysIdTf));
			return;
		}

		if (nsURI != null && !URIUtils.isValidURI(nsURI)) { // invalid namespace
															// case
			notifyValidationResult(new FormValidationEvent(this,
					0, MessageCreator
							.createMessage("msg.invalidURI"), m_nsURITf));
			return;
		}

		if (remSysId != null && remSysId.indexOf(':') >= 2) {
			if (!URIUtils.isValidURI(remSysId)) { // invalid remSysId case
				notifyValidationResult(new FormValidationEvent(this,
						0, MessageCreator
								.createMessage("msg.invalidSysId"),
						m_remSysIdTf));
				return;
			}
		} else {
			try {
				new File(remSysId).getCanonicalFile();
			} catch (Exception e) { // may be invalid file
				notifyValidationResult(new FormValidationEvent(this,
						0, MessageCreator
								.createMessage("msg.invalidSysId"),
						m_remSysIdTf));
				return;
			}
		}

		if (locSysId == null || locSysId.length() == 0) { // local sysId is
															// empty
			notifyValidationResult(new FormValidationEvent(this,
					0, MessageCreator
							.createMessage("msg.inputSysId"), m_locSysIdPanel
							.getFileField()));
			return;
		}

		// check whether the loc sys id is a valid file or URI
		if (locSysId.indexOf(':') < 2) {
			try {
				File file = new File(locSysId).getCanonicalFile();
				File parent = file.getParentFile();
				if (!parent.exists()) { // parent folder does not exist
					notifyValidationResult(new FormValidationEvent(
							this,
							0,
							MessageCreator.createMessage(
									"swing.errFolderNotFound", new String[] { parent
											.getCanonicalPath() }),
							m_locSysIdPanel.getFileField()));
					return;
				}
			} catch (Exception e) { // may be invalid file
				notifyValidationResult(new FormValidationEvent(this,
						0, MessageCreator
								.createMessage("msg.invalidSysId"),
						m_locSysIdPanel.getFileField()));
				return;
			}
		} else {
			if (!URIUtils.isValidURI(locSysId)) {
				notifyValidationResult(new FormValidationEvent(this,
						0, MessageCreator
								.createMessage("msg.invalidSysId"),
						m_locSysIdPanel.getFileField()));
				return;
			}
		}

		// The local id must differ from the remote one, compared on the escaped strings.
		if (locSysId.equals(remSysId)) {
			notifyValidationResult(new FormValidationEvent(this,
					0, MessageCreator
							.createMessage("msg.sameSysId"), m_locSysIdPanel
							.getFileField()));
			return;
		}
		notifyValidationResult(new FormValidationEvent(this));// entry is valid
	}

	/**
	 * Turning the panel on or off also switches every listed control's editability through
	 * setEditable.
	 */
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		setEditable(enable);
	}

	public void setEditable(boolean editable) {
		for (int i = 0, size = m_componentList.size(); i < size; i++) {
			SwingUtils.setEditable((Component) m_componentList.get(i), editable);
		}
	}

}
