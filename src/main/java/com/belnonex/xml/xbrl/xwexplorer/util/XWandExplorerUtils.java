/*
 * Gathers static helpers for the explorer editor. It turns system ids into escaped or unescaped
 * absolute URIs, falling back to a less processed form when escaping fails, and resolves schemas
 * and linkbases through an OtherSystemIdResolver. It also picks output folders and files with
 * validated Swing choosers, opens taxonomy and instance editors through the platform's factories,
 * builds tree labels and selection events, compares configuration objects, filters documents for
 * search, and runs process batches off the event thread. The only shared state is a static file
 * chooser and a suffix-to-icon cache, both used by getFileIcon.
 */
package com.belnonex.xml.xbrl.xwexplorer.util;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorFactory;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.conf.SimpleEditorOpenHistory;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorFactory;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.image.CompositeIcon;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.swing.task.TaskStatusDialog;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XBRLDocumentNode;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditorFactory;
import com.belnonex.xml.xbrl.taxeditor2.function.EntityResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.file.FileUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.taxpack.TaxPackInfo;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.EmptyErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelector;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwexplorer.function.FileOperateFunction;
import com.belnonex.xml.xbrl.xwexplorer.model.InstanceModel;
import com.belnonex.xml.xbrl.xwexplorer.model.ProjectModel;
import com.belnonex.xml.xbrl.xwexplorer.model.UnknownDocumentModel;
import com.belnonex.xml.xbrl.xwexplorer.model.XMLSchemaModelEx;
import com.belnonex.xml.xbrl.xwexplorer.option.DocumentSearchOption;
import com.belnonex.xml.xbrl.xwexplorer.option.ExplorerOptionModel;
import com.belnonex.xml.xbrl.xwexplorer.process.XWandExplorerProcess;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.view.XWandExplorerEditorView;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * Abstract holder of static helpers that inherits the file and path tests of FileUtils, such as
 * isLocalFile, isHttpFile and getSuffix.
 */
public abstract class XWandExplorerUtils extends FileUtils {


	static {
		// Runs once when the class loads, so the three bundles are registered before any
		// createMessage call made by these helpers.
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Returns the schema's own system id first, then any other ids the resolver reports for it;
	 * with a null resolver the result has exactly one element.
	 */
	public static final String[] getSystemIds(XMLSchema xsd, OtherSystemIdResolver osir) {

		XMLSchema s = null;
		if (osir != null) {
			s = osir.getXMLSchema(xsd.getSystemId());
		}
		// Keeps the given schema when the resolver finds nothing or returns the same object;
		// otherwise the resolver's schema supplies all the ids.
		if (s == null || s == xsd) {
		} else {
			xsd = s;
		}
		List<String> list = new ArrayList<>();
		list.add(xsd.getSystemId());
		String[] po = getOtherSystemIds(xsd, osir);
		for (int i = 0; i < po.length; i++) {
			list.add(po[i]);
		}
		String[] ss = new String[list.size()];
		list.toArray(ss);
		return ss;
	}

	/**
	 * Unescapes in place on the new array built by getSystemIds, so the caller's data is not
	 * touched.
	 */
	public static final String[] getUnescapedSystemIds(XMLSchema xsd, OtherSystemIdResolver osir) {

		String[] ss = getSystemIds(xsd, osir);
		for (int i = 0; i < ss.length; i++) {
			ss[i] = URIUtils.getUnescapedSystemId(ss[i]);
		}
		return ss;
	}

	private static final String[] getOtherSystemIds(XMLSchema xsd, OtherSystemIdResolver osir) {

		// An empty array rather than null lets getSystemIds loop without a null check.
		return (osir != null)? osir.getOtherSystemIds(xsd) : new String[0];
	}

	/**
	 * Copies linkbase descriptions held by the resolver onto the matching linkbases of the
	 * taxonomy set; a null set or resolver makes it a no-op.
	 */
	public static final void updateDescription(TaxonomySet ts, OtherSystemIdResolver osir) {

		if (ts == null || osir == null) {
			return;
		}
		// Walks linkbase kinds 0 through 5 inclusive, six passes in all, matching each linkbase to
		// the resolver's copy by system id.
		for (short i = 0; i <= 5; ++i) {
			XBRLDocumentList ll = ts.getAllLinkbases(i);
			int ls = ll.size();
			for (int j = 0; j < ls; ++j) {
				Linkbase org = (Linkbase) ll.get(j);
				Linkbase src = osir.getLinkbase(org.getSystemId());
				if (src == null) {
					continue;
				}
				DocumentationList dl = src.getDocumentations();
				int ds = dl.size();
				for (int k = 0; k < ds; ++k) {
					Documentation d = dl.get(k);
					// Copies only while the target has no documentation, so existing descriptions
					// are never overwritten; once a copy lands in that list, the later entries of
					// the source are skipped.
					if (org.getDocumentations().size() == 0) {
						org.addDocumentation(d);
					}
				}
			}
		}
	}

	/**
	 * Any failure while escaping falls back to the plain absolute form, so a string is returned
	 * rather than an exception.
	 */
	public static final String toEscapedAbsoluteURIString(String sysid) {

		try {
			return URIUtils.toEscapedAbsoluteURIString(sysid);
		} catch (Exception e) {
			return URIUtils.toAbsoluteURIString(sysid);
		}
	}

	public static final String toEscapedAbsoluteURIString(String sysid, String base) {

 		// The id is made absolute against base first; if escaping then fails, the absolute
 		// unescaped form is returned.
 		sysid = URIUtils.toAbsoluteURIString(sysid, base);
		try {
			sysid = URIUtils.toEscapedURIString(sysid);
		} catch (Exception e) {
		}
		return sysid;
	}

	public static final String[] toEscapedAbsoluteURIStrings(String[] ss) {

		// Converts element by element into a new array of the same length and order.
		String[] escapeds = new String[ss.length];
		for (int i = 0; i < ss.length; i++) {
			escapeds[i] = toEscapedAbsoluteURIString(ss[i]);
		}
		return escapeds;
	}

	public static final String toEscapedRelativeURIString(String absoluteSysid, String base) {

		// If relativising fails, the base itself is returned instead of the input.
		try {
			absoluteSysid = URIUtils.toEscapedRelativeURIString(absoluteSysid, base);
		} catch (Exception e) {
			absoluteSysid = base;
		}
		return absoluteSysid;
	}

	public static final String toEscapedURIString(String uri) {

		try {
			// If escaping fails, the input is returned unchanged.
			uri = URIUtils.toEscapedURIString(uri);
		} catch (Exception e) {
		}
		return uri;
	}

	/**
	 * On failure the input is returned unchanged, matching toEscapedURIString.
	 */
	public static final String toUnescapedURIString(String uri) {

		try {
			uri = URIUtils.toUnescapedURIString(uri);
		} catch (Exception e) {
		}
		return uri;
	}

	/**
	 * Returns the configured output folder, or asks the user for one, and makes sure it exists and
	 * is a directory. A valid result always ends with a separator, so callers can append a file
	 * name; otherwise an error is shown and null is returned.
	 */
	public static final String getOutputDirectory(Component cmpnt, Editor e) {

		String od = getOutputDirectory(cmpnt, e, true);
		if (od != null) {
			File f = new File(od);
			if (f.exists() && f.isDirectory()) {
				// Both separators are tested because the path may use either; "C:\out" becomes
				// "C:\out" plus File.separator.
				if (!URIUtils.endsWith(od, '\\') && !URIUtils.endsWith(od, '/')) {
					od = od + File.separator;
				}
			} else {
				if (od.lastIndexOf(':') >= 2) {
					MessageDialog.showMessageDialog(
						cmpnt, MessageCreator.createMessage("msg.invalidSysId"), JOptionPane.ERROR_MESSAGE);
				} else {
					MessageDialog.showMessageDialog(
						cmpnt, MessageCreator.createMessage("swing.errFolderNotFound", new Object[] {od}), JOptionPane.ERROR_MESSAGE
					);
				}
				od = null;
			}
		}
		return od;
	}

	/**
	 * The option counts only when enabled and non-blank, and it is trimmed. With isView false no
	 * dialog is shown, so null means no folder is configured. Requires e.getParent() to be
	 * non-null.
	 */
	private static final String getOutputDirectory(Component cmpnt, Editor e, boolean isView) {

		String od = null;
		ExplorerOptionModel eom = (ExplorerOptionModel) e.getParent().getOptionManager().getOptionModel(ExplorerOptionModel.TYPE);
		if (eom != null && eom.isUseOutputFolderEnabled() && eom.getOutputFolder() != null && eom.getOutputFolder().trim().length() > 0) {
			od = eom.getOutputFolder().trim();
		} else if (isView) {
			od = getOutputDirectoryDisplayDialog(cmpnt, e);
		}
		return od;
	}

	/**
	 * Opens a directory chooser at the last remembered path, or user.dir. An approved choice
	 * becomes the new remembered path; cancelling returns null.
	 */
	private static final String getOutputDirectoryDisplayDialog(Component cmpnt, Editor e) {

		String id = FileSelectionPanel.getInitPath();
		if (id == null) {
			id = System.getProperty("user.dir");
		}
		JFileChooser chooser = new JFileChooser(id);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setFileFilter(new DirFilter());
		SwingUtils.centeringComponent(cmpnt, chooser);
		int ret = chooser.showSaveDialog(cmpnt);
		File file = chooser.getSelectedFile();
		if (ret == JFileChooser.APPROVE_OPTION && file != null) {
			String od = file.getAbsolutePath();
			FileSelectionPanel.setInitPath(od);
			return od;
		} else {
			return null;
		}
	}

	/**
	 * Asks for a save file and checks that its parent directory exists; on failure it shows one of
	 * three messages and returns null.
	 */
	public static final String getOutputFile(
			Component cmpnt, Editor e, FileFilter filter, String def, String file) {

		String out = getOutputFile_sub(cmpnt, e, filter, def, file);
		if (out != null) {
			File f = new File(out);
			f = f.getParentFile();
			// getParentFile is null for a bare name such as "report.xml", which leads to the
			// invalid-filename message rather than folder-not-found.
			if (f == null || !f.exists() || !f.isDirectory()) {
				if (out.lastIndexOf(':') >= 2) {
					MessageDialog.showMessageDialog(
						cmpnt, MessageCreator.createMessage("msg.invalidSysId"), JOptionPane.ERROR_MESSAGE);
				} else if (f != null) {
					MessageDialog.showMessageDialog(
						cmpnt, MessageCreator.createMessage("swing.errFolderNotFound", new Object[] {f.getAbsolutePath()}), JOptionPane.ERROR_MESSAGE
					);
				} else {
					MessageDialog.showMessageDialog(
						cmpnt, MessageCreator.createMessage("swing.errInvalidFilename") + ": " + out, JOptionPane.ERROR_MESSAGE
					);
				}
				out = null;
			}
		}
		return out;
	}

	/**
	 * The starting directory falls back in order: configured output folder, def, remembered path,
	 * user.dir. The file name is preselected inside it.
	 */
	private static final String getOutputFile_sub(
			Component cmpnt, Editor e, FileFilter filter, String def, String file) {

		String id = getOutputDirectory(cmpnt, e, false);
		if (id == null) {
			id = def;
		}
		if (id == null) {
			id = FileSelectionPanel.getInitPath();
		}
		if (id == null) {
			id = System.getProperty("user.dir");
		}
		JFileChooser chooser = new JFileChooser(id);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setFileFilter(filter);
		chooser.setSelectedFile(new File(id, file));
		SwingUtils.centeringComponent(cmpnt, chooser);
		int ret = chooser.showSaveDialog(cmpnt);
		File root = chooser.getSelectedFile();
		if (ret == JFileChooser.APPROVE_OPTION && root != null) {
			id = root.getAbsolutePath();
			// Remembers the directory of the chosen file, not the file itself, for the next
			// chooser.
			FileSelectionPanel.setInitPath(XWandUtils.getDirectory(id, FileSelectionPanel.getInitPath()).getAbsolutePath());
			return id;
		} else {
			return null;
		}
	}

	/**
	 * Nests icons left to right: {a, b, c} yields CompositeIcon(CompositeIcon(a, b), c). A single
	 * icon is returned as is, and an empty array gives null.
	 */
	public static final Icon getCompositeIcon(Icon[] icons) {

		if (icons.length == 0) {
			return null;
		}

		Icon icon = icons[0];
		for (int i = 1; i < icons.length; i++) {
			icon = new CompositeIcon(icon, icons[i]);
		}
		return icon;
	}

	/**
	 * Synchronized because the icon cache and the shared chooser are static. Icons are cached by
	 * suffix only, so the first existing file of a suffix decides the icon for every later file
	 * with it. Non-local ids and missing files give null.
	 */
	public static final synchronized Icon getFileIcon(String sysid) {

		Icon icon = null;
		if (isLocalFile(sysid)) {
			String suffix = getSuffix(sysid);
			icon = (Icon) m_sufToIconMap.get(suffix);
			if (icon == null) {
				File f = new File(URIUtils.getUnescapedSystemId(sysid));
				if (f.exists()) {
					icon = m_chooser.getIcon(f);
					if (icon != null) {
						m_sufToIconMap.put(suffix, icon);
					}
				}
			}
		}
		return icon;
	}

	public static final XBRLProcessor createXBRLProcessor() {

		XBRLProcessor xp = XWandUtils.createXBRLProcessor();
		// Replaces the processor's error handler with an EmptyErrorHandler.
		xp.setErrorHandler(new EmptyErrorHandler());
		return xp;
	}

	public static final void loadTaxonomySet(Editor pe, final String sysid) {

		// Same as the three-argument form with no entity resolve function.
		loadTaxonomySet(pe, sysid, null);
	}

	public static final TaxonomyEditorFactory getTaxonomyEditorFactory(Editor e) {

		// Returns the first factory on the platform that is a TaxonomyEditorFactory, or null if
		// there is none.
		Platform p = e.getParent();
		for (int i = 0; i < p.getEditorFactoryCount(); ++i) {
			EditorFactory f = p.getEditorFactory(i);
			if (f instanceof TaxonomyEditorFactory) {
				return (TaxonomyEditorFactory) f;
			}
		}
		return null;
	}

	/**
	 * Opens sysid in a new taxonomy editor; a null sysid or no factory makes it return quietly.
	 */
	public static final void loadTaxonomySet(
			Editor pe, final String sysid, final EntityResolveFunction func) {

		TaxonomyEditorFactory tef = getTaxonomyEditorFactory(pe);
		if (sysid == null || tef == null) {
			return;
		}
		try {
			TaxonomyEditor te = tef.createEditor();
			if (func != null) {
				// The provider answers only EntityResolveFunction.TYPE and is added before the
				// history is loaded, so it is in place while the document opens.
				te.getFunctionManager().addFunctionProvider(new FunctionProvider() {
					public Object getFunction(FunctionType ft) {
						return isFunctionTypeSupported(ft)? func : null;
					}
					public boolean isFunctionTypeSupported(FunctionType ft) {
						return ft == EntityResolveFunction.TYPE;
					}
				});
			}
			// An UnmatchedOpenHistoryException is swallowed, so a history the editor rejects
			// leaves no error behind.
			te.loadOpenHistory(new SimpleEditorOpenHistory(
				"editor.taxeditor", TaxonomyEditor.NAME, sysid
			));
		} catch (UnmatchedOpenHistoryException e) {
		}
	}

	public static final void loadInstance(Editor pe, final String sysid) {

		// Same as the three-argument form with no entity resolve function.
		loadInstance(pe, sysid, null);
	}

	public static final InstanceCreatorFactory getInstanceCreatorFactory(Editor e) {

		// Returns the first InstanceCreatorFactory on the platform, or null.
		Platform p = e.getParent();
		for (int i = 0; i < p.getEditorFactoryCount(); ++i) {
			EditorFactory f = p.getEditorFactory(i);
			if (f instanceof InstanceCreatorFactory) {
				return (InstanceCreatorFactory) f;
			}
		}
		return null;
	}

	/**
	 * Same flow as loadTaxonomySet, but with the instance creator and its history key.
	 */
	public static final void loadInstance(
			Editor pe, final String sysid, final EntityResolveFunction func) {

		InstanceCreatorFactory ef = getInstanceCreatorFactory(pe);
		if (sysid == null || ef == null) {
			return;
		}
		try {
			InstanceCreator e = ef.createEditor();
			if (func != null) {
				e.getFunctionManager().addFunctionProvider(new FunctionProvider() {
					public Object getFunction(FunctionType ft) {
						return isFunctionTypeSupported(ft)? func : null;
					}
					public boolean isFunctionTypeSupported(FunctionType ft) {
						return ft == EntityResolveFunction.TYPE;
					}
				});
			}
			e.loadOpenHistory(new SimpleEditorOpenHistory(
				"editor.inscrt", InstanceCreator.NAME, sysid
			));
		} catch (UnmatchedOpenHistoryException e) {
		}
	}

	/**
	 * Builds a one-column HTML table. At most ten ids become rows, each folded to the component's
	 * width, and a "(more)" row marks the rest: 12 ids give 10 rows plus "(more)".
	 */
	public static final String getToolTipText(String[] ss, Component cmpnt) {

		String html = "<html><table border=\"1\" cellpadding=\"1\">";
		for (int i = 0; i < ss.length && i < 10; i++) {
			html += "<tr><td>" + XWandSwingUtils.fold(ss[i], cmpnt) + "</td></tr>";
		}
		if (ss.length > 10) {
			html += "<tr><td> (more) </td></tr>";
		}
		html += "</table></html>";
		return html;
	}

	public static final FileOperateFunction[] getFileOperators(FileSelector[] selectors) {

		// Keeps, in their original order, only the selectors that also implement
		// FileOperateFunction.
		List<FileOperateFunction> list = new ArrayList<>();
		for (int i = 0; i < selectors.length; i++) {
			FileSelector selector = selectors[i];
			if (selector instanceof FileOperateFunction) {
				list.add((FileOperateFunction) selector);
			}
		}
		FileOperateFunction[] ff = new FileOperateFunction[list.size()];
		list.toArray(ff);
		return ff;
	}

	public static final void addDirectries(Editor e, Object owner, String[] paths, String[] apaths) {

		// Same as the five-argument form with continuous set to false.
		addDirectries(e, owner, paths, apaths, false);
	}

	/**
	 * Every path in apaths is sent in a FOLDER_ADDED event. Paths not already in paths and not
	 * under a parent already in paths count as new and need user confirmation first.
	 */
	public static final void addDirectries(Editor e, Object owner, String[] paths, String[] apaths, boolean continuous) {

		List<String> list = new ArrayList<>();
		List<String> newList = new ArrayList<>();
		for (int i = 0; i < apaths.length; i++) {
			String path = apaths[i];
			list.add(path);
			if (!containsPath(paths, path) && !containsParentPath(paths, path)) {
				newList.add(path);
			}
		}
		if (newList.size() > 0) {
			String[] ss = new String[newList.size()];
			newList.toArray(ss);
			String msg = StringUtils.join(bindPaths(new String[0], ss), "\n");
			int ret = JOptionPane.showConfirmDialog(
				SwingUtilities.getRoot(e.getComponent()),
				MessageCreator.createMessage("xwexplorer.msg.addFolder", new Object[] {msg}),
				MessageCreator.createMessage("taxeditor.panel.confirmation"), JOptionPane.YES_NO_OPTION
			);
			// Declining drops only the new paths; already covered ones are still dispatched.
			if (ret != JOptionPane.YES_OPTION) {
				list.removeAll(newList);
			}
		}
		// No event is fired when nothing is left to add.
		if (list.size() > 0) {
			String[] ss = new String[list.size()];
			list.toArray(ss);
			// The event carries the folders in its second argument and an empty third array.
			ProjectModel pom = new ProjectModel(null, ss, new String[0]);
			pom.setContinuous(continuous);
			e.getModelEventManager().dispatchModelEvent(owner, pom, ProjectModel.FOLDER_ADDED);
		}
	}
	/**
	 * Selects the shallowest node, by breadth-first order, that holds a loaded document. Nothing
	 * happens if the root is not a DefaultMutableTreeNode or no node matches.
	 */
	public static final void selectFirstDocumentNode(JTree tree) {

		TreeModel tm = tree.getModel();
		if (!(tm.getRoot() instanceof DefaultMutableTreeNode)) {
			return;
		}
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tm.getRoot();
		Enumeration e = root.breadthFirstEnumeration();
		TreeNode node = null;
		while (e.hasMoreElements()) {
			node = (TreeNode) e.nextElement();
			if (node instanceof XBRLDocumentNode && ((XBRLDocumentNode) node).getDocument() != null) {
				JTreeUtils.select(tree, node);
				break;
			}
		}
	}

	public static void fireDocumentSelected(AbstractEditorPane aep, XBRLDocumentNode node) {

		// A null node yields a null document, which the private overload turns into an empty
		// schema model.
		fireDocumentSelected(aep, node, (node != null)? node.getDocument() : null);
	}

	public static void fireDocumentSelected(AbstractEditorPane aep, XBRLDocument xbrl) {

		fireDocumentSelected(aep, null, xbrl);
	}

	/**
	 * Picks a model by document type: XMLSchemaModelEx when a schema node is known, otherwise
	 * XMLSchemaModel; LinkbaseModel for linkbases; InstanceModel for instances. Listeners always
	 * get a non-null model.
	 */
	private static void fireDocumentSelected(AbstractEditorPane aep, XBRLDocumentNode node, XBRLDocument xbrl) {

		Model model = null;
		if (xbrl != null) {
			if (xbrl.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
				if (node != null) {
					model = new XMLSchemaModelEx(node);
				} else {
					model = new XMLSchemaModel((XMLSchema) xbrl);
				}
			} else if (xbrl.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
				model = new LinkbaseModel((Linkbase) xbrl);
			} else if (xbrl.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
				model = new InstanceModel((Instance) xbrl);
			}
		}
		// Unknown types and null documents fall back to an UnknownDocumentModel for the node's
		// system id, or to XMLSchemaModel(null) when there is no node.
		if (model == null) {
			if (node != null) {
				model = new UnknownDocumentModel(node.getAbsoluteSysid());
			} else {
				model = new XMLSchemaModel(null);
			}
		}
		aep.getParent().getModelSelectionManager().fireModelSelectionChanged(aep, model);
	}

	/**
	 * Builds the tree label from the node text plus suffixes added in order: "(*)", remote or
	 * mapped, out-of-project, broken link. A null node gives "node".
	 */
	public static final String getName(
			XBRLDocumentNode n, OtherSystemIdResolver osir,
			FileSelectorResolver fsr, Set downloaded,
			String[] paths, URIMap map, boolean targetNamespace) {

		if (n == null) {
			return "node";
		}
		String text = n.toString();
		// type 9: directory node
		if (n.getType() == 9 && !URIUtils.endsWith(text, '/')) {
			text += "/";
		}
		// type 1: schema node
		if (n.getType() == 1) {
			XMLSchema xsd = (XMLSchema) n.getDocument();
			if (xsd != null) {
				String[] ss = getUnescapedSystemIds(xsd, osir);
				// More than one id means the resolver knows other locations for this schema, which
				// the "(*)" marker shows. With targetNamespace set, the text is replaced by the
				// namespace of the including schema.
				if (ss.length > 1) {
					if (targetNamespace) {
						text = xsd.getTargetNamespaceOfIncludingSchema() + " (*)";
					} else {
						text += " (*)";
					}
				} else if (targetNamespace) {
					text = xsd.getTargetNamespaceOfIncludingSchema();
				}
			}
		}
		String absSysid = toEscapedAbsoluteURIString(n.getAbsoluteSysid());
		if (isHttpFile(absSysid)) {
			// namespace stays null for non-schema nodes and is passed as null to the ignorable and
			// mapped checks.
			String namespace = null;
			if (n.getType() == 1 && n.getDocument() != null) {
				namespace = ((XMLSchema) n.getDocument()).getTargetNamespaceOfIncludingSchema();
			}
			if (!XWandUtils.isXbrlIgnorableNsURI(namespace)) {
				boolean mapped = XWandUtils.isMapped(map, namespace, absSysid);
				text += " (" + MessageCreator.createMessage(mapped? "swing.label.remoteFileMapped" : "swing.label.remoteFile") + ")";
			}
		}
		// A local file is marked out of project only if it is neither a member nor an ancestor of
		// the project paths.
		if (isLocalFile(absSysid) && !isProjectMember(absSysid, paths) && !isProjectAncestor(absSysid, paths)) {
			text += " (" + MessageCreator.createMessage("swing.label.outOfProject") +")";
		}
		if (isBrokenLink(absSysid, downloaded)) {
			text += " (" + MessageCreator.createMessage("swing.label.brokenLink") + ")";
		}
		return text;
	}

	/**
	 * Falls back to a new XWandExplorerEditorView when TEUtils finds no view for the editor.
	 */
	public static final EditorView getEditorView(Editor e) {

		EditorView view = TEUtils.getEditorView(e);
		if (view == null) {
			view = new XWandExplorerEditorView();
		}
		return view;
	}

	public static final String getTargetNamespace(XBRLDocumentNode node) {

		return getTargetNamespace(node, false);
	}

	/**
	 * Only schema nodes (type 1) with a loaded document give a namespace; every other node gives
	 * null. The flag picks the schema's own namespace over that of its including schema.
	 */
	public static final String getTargetNamespace(XBRLDocumentNode node, boolean doNotUseTargetNamespaceOfIncludingSchema) {

		// type 1: schema node
		if (node.getType() == 1) {
			XMLSchema xsd = (XMLSchema) node.getDocument();
			if (xsd != null) {
				return (doNotUseTargetNamespaceOfIncludingSchema)? xsd.getTargetNamespace() : xsd.getTargetNamespaceOfIncludingSchema();
			}
		}
		return null;
	}

	/**
	 * Compares entry by entry at matching indexes, so the same entries in a different order are
	 * unequal. Two nulls are equal through the identity check.
	 */
	public static final boolean equals(URIMap map1, URIMap map2) {

		if (map1 == map2) {
			return true;
		}
		if (map1 == null || map2 == null || map1.getURIMapCount() != map2.getURIMapCount()) {
			return false;
		}
		int count = map1.getURIMapCount();
		for (int i = 0; i < count; ++i) {
			if (!XWandUtils.s_equals(map1.getNamespaceURI(i), map2.getNamespaceURI(i)) ||
				!XWandUtils.s_equals(map1.getRemoteSystemId(i), map2.getRemoteSystemId(i)) ||
				!XWandUtils.s_equals(map1.getLocalSystemId(i), map2.getLocalSystemId(i))
			) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Equal only when the zip folder matches and the pack names match in the same order.
	 */
	public static final boolean equals(TaxPackInfo info1, TaxPackInfo info2) {

		if (info1 == info2) {
			return true;
		}
		if (info1 == null || info2 == null || info1.getTaxPackCount() != info2.getTaxPackCount()
			|| !XWandUtils.s_equals(info1.getZipFolder(), info2.getZipFolder())) {
			return false;
		}
		int count = info1.getTaxPackCount();
		for (int i = 0; i < count; ++i) {
			if (!XWandUtils.s_equals(info1.getName(i), info2.getName(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Both URIs are escaped and absolute, and each gets a trailing slash so that sibling prefixes
	 * do not match: "file:/a/bc/" does not start with "file:/a/b/". Equal paths return true.
	 */
	public static boolean isDescendantOrSelf(String ancestor, String descendant) {

		ancestor = XWandExplorerUtils.toEscapedAbsoluteURIString(ancestor);
		descendant = XWandExplorerUtils.toEscapedAbsoluteURIString(descendant);
		if (!URIUtils.endsWith(ancestor, '/')) {
			ancestor += "/";
		}
		if (!URIUtils.endsWith(descendant, '/')) {
			descendant += "/";
		}
		return URIUtils.startsWith(descendant, ancestor);
	}

	public static final String getEnableProcessLocatorOptionMessage() {

		String o = MessageCreator.createMessage("xwexplorer.option.explorer.name");
		String o2 = MessageCreator.createMessage("xwexplorer.option.explorer.load");
		String o3 = MessageCreator.createMessage("xwexplorer.option.explorer.processLocatorReferences");
		// The third label is cut to its first eight characters, so that message must be at least
		// eight characters long.
		return MessageCreator.createMessage("xwexplorer.msg.enableSearchOption", new Object[] {o, o2, o3.substring(0, 8)});
	}


	/**
	 * Applies the search test and then flips it when the option is inverted.
	 */
	public static final boolean accept(
			String text, String sysid, DocumentSearchOption dso, boolean includeRemote, OtherSystemIdResolver osir) {

		boolean accepted = accept_sub(text, sysid, dso, includeRemote, osir);
		if (dso.isSearchInvert()) {
			return !accepted;
		}
		return accepted;
	}

	/**
	 * Matches on the last path segment of the unescaped id. Descriptions are searched only when
	 * includeRemote is set and a resolver exists, and only through the resolver's linkbase for the
	 * escaped absolute id.
	 */
	private static final boolean accept_sub(
			String text, String sysid, DocumentSearchOption dso, boolean includeRemote, OtherSystemIdResolver osir) {

		if (dso.isSearchByDocumentName()) {
			String name = URIUtils.getLastPath(URIUtils.getUnescapedSystemId(sysid));
			if (StringUtils.accept(name, text, dso.isCaseSensitive(), dso.isUseRegexp())) {
				return true;
			}
		}
		if (dso.isSearchByDocumentDesc()) {
			if (includeRemote && osir != null) {
				Linkbase lb = osir.getLinkbase(XWandExplorerUtils.toEscapedAbsoluteURIString(sysid));
				if (lb != null) {
					String desc = getDescription(lb);
					if (desc != null) {
						if (StringUtils.accept(desc, text, dso.isCaseSensitive(), dso.isUseRegexp())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Joins all non-null documentation values with no separator; returns null instead of an empty
	 * string when nothing was appended.
	 */
	public static final String getDescription(Linkbase lb) {

		StringBuffer sb = new StringBuffer();
		DocumentationList dl = lb.getDocumentations();
		int ds = dl.size();
		for (int k = 0; k < ds; ++k) {
			Documentation d = dl.get(k);
			if (d.getValue() != null) {
				sb.append(d.getValue());
			}
		}
		return sb.length() > 0? sb.toString() : null;
	}

	/**
	 * A system property takes precedence over an environment variable of the same name. Anything
	 * thrown by getenv is ignored, leaving null.
	 */
	public static final String getenv(String name) {

		String v = System.getProperty(name);
		if (v == null) {
			try {
				v = System.getenv(name);
			} catch (Throwable t) {
				// Do nothing.
			}
		}
		return v;
	}

	/**
	 * Runs the processes in order on a new thread behind an indeterminate status dialog. The frame
	 * ancestor must be a JFrame, and it is not made visible again here.
	 */
	public static final void process(
			Component cmpnt, String title, boolean hideFrame, final XWandExplorerProcess[] processes, final Runnable callback) {

		JFrame frame = (JFrame) SwingUtils.getFrameAncestor(cmpnt);
		// With no processes, the callback runs at once on the calling thread and no dialog is
		// made.
		if (processes.length == 0) {
			if (hideFrame) {
				frame.setVisible(false);
			}
			callback.run();
			return;
		}
		final TaskStatusDialog dialog = new TaskStatusDialog(frame, title);
		dialog.setIndeterminate(true);
		dialog.pack();
		if (hideFrame) {
			frame.setVisible(false);
		}
		dialog.taskStarted();
		dialog.toFront();
		new Thread() {
			public void run() {
				for (int i = 0; i < processes.length; i++) {
					final XWandExplorerProcess process = processes[i];
					final String desc = process.getDescription();
					// Each status update is posted to the event thread before its process runs,
					// because the dialog is a Swing component.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							dialog.setCurrentStatus(desc);
						}
					});
					process.execute();
				}
				// Disposal, closing the dialog and the callback run together on the event thread,
				// only after every process has executed.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						for (int i = 0; i < processes.length; i++) {
							processes[i].dispose();
						}
						dialog.taskFinished();
						callback.run();
					}
				});
			}
		}.start();
	}

	/**
	 * Same batch run with no dialog or frame handling; the callback is always invoked on the event
	 * thread.
	 */
	public static final void process(final XWandExplorerProcess[] processes, final Runnable callback) {

		new Thread() {
			public void run() {
				for (int i = 0; i < processes.length; i++) {
					final XWandExplorerProcess process = processes[i];
					process.execute();
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						for (int i = 0; i < processes.length; i++) {
							processes[i].dispose();
						}
						callback.run();
					}
				});
			}
		}.start();
	}

	public static final boolean isProjectMemberProviderNode(TreeNode node) {

		if (node instanceof XBRLDocumentNode) {
			return isProjectMemberProviderFilename(((XBRLDocumentNode) node).getFilename());
		}
		return false;
	}

	/**
	 * Matches a "urn:" prefix in any case, so "URN:x" is accepted; null is rejected.
	 */
	public static final boolean isProjectMemberProviderFilename(String filename) {

		if (filename == null) {
			return false;
		}
		return filename.toLowerCase().startsWith("urn:");
	}


	/**
	 * Shows only directories in the output folder chooser.
	 */
	private static class DirFilter extends FileFilter {

		public boolean accept(File f) {

			return f.isDirectory();
		}

		public String getDescription() {

			return MessageCreator.createMessage("xwexplorer.label.outputFolder");
		}
	}


	/**
	 * Shared chooser used only to look up system file icons for getFileIcon.
	 */
	private static final JFileChooser m_chooser = new JFileChooser();
	/**
	 * Suffix-to-icon cache, read and written only inside the synchronized getFileIcon.
	 */
	private static final Map m_sufToIconMap = new HashMap();
}
