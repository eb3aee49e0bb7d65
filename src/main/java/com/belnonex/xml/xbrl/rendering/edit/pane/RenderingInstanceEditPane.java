/*
 * An editor pane that shows an instance as an editable styled-sheet grid built from the instance's
 * static rendering model. setInstance rebuilds everything each time: the rendering model, optional
 * CSS styles, the sheet, and a new cell pane wired to the shared mouse listener and to this pane
 * as command handler. The Update button reruns setInstance with the current instance. Edits come
 * back from the cell pane as commands, which are passed to the parent editor; failures are shown
 * in dialogs. init must run before setInstance, because it creates the panels and the mouse
 * listener that setInstance uses.
 */
package com.belnonex.xml.xbrl.rendering.edit.pane;

import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelException;
import com.belnonex.xml.xbrl.app.rendering.XBRLRenderingModelFactory;
import com.belnonex.xml.xbrl.app.rendering.XBRLStaticRenderingModel;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.command.CommandHandler;
import com.belnonex.xml.xbrl.inscrt2.model.UserElementModel;
import com.belnonex.xml.xbrl.rendering.edit.component.DefaultStaticFieldHandlerFactory;
import com.belnonex.xml.xbrl.rendering.edit.component.RenderingEditableGridCellPane;
import com.belnonex.xml.xbrl.rendering.edit.component.StaticElementStyledSheetCreator;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleContext;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class RenderingInstanceEditPane extends AbstractEditorPane implements ModelEventListener, CommandHandler {
	public static final String ID = "inscrt.rendering.edit";
	
	/**
	 * The instance last given to setInstance; Update rebuilds from this same object.
	 */
	Instance instance;
	EditorView editorView;
	JPanel rootPanel;
	JPanel cellPanel;
	JScrollPane scPane;
	/**
	 * Stays null until the first setInstance, which is why the resize handler checks it.
	 */
	RenderingEditableGridCellPane cellPane;
	/**
	 * The panel width the first column was last fitted to; 0 means it has not been fitted since
	 * the last rebuild.
	 */
	int cellPanelWidth = 0;
	
	public Component getComponent() {
		return rootPanel;
	}

	/**
	 * Does nothing; the grid is redrawn by the revalidate and repaint at the end of setInstance.
	 */
	public void repaint() {

	}

	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		return new RenderingInstanceEditPane();
	}

	@Override
	public void init() {
		setDisplayName("Edit");
		
		rootPanel = new JPanel(new BorderLayout());
		cellPanel = new JPanel(new BorderLayout());
		rootPanel.add(cellPanel);
		
		cellPanel.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {
				// Resizes before any instance is loaded are ignored.
				if (cellPane == null) {
					return;
				}
				// Comparing widths skips refitting when only the height changed.
				if (cellPanel.getWidth() != cellPanelWidth) {
					// Column 0 is stretched to the viewport width less 10 pixels, e.g. an
					// 810-pixel viewport gives 800. Row heights are then recomputed, because a
					// width change can change how many lines each cell needs.
					cellPane.setColumnWidth(0, scPane.getViewport().getWidth() - 10);
					cellPane.adjustRowHeights();
					cellPanelWidth = cellPanel.getWidth();
				}
			}
		});
		
		JButton updateButton = new JButton("Update");
		updateButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				//  Refresh
				if (instance != null) {
					try {
						setInstance(instance);
					} catch (XBRLRenderingModelException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(updateButton);
		
		rootPanel.add(buttonPanel, BorderLayout.NORTH);
		
		// Registration needs the parent editor to be attached already when init runs.
		getParent().getModelEventManager().addModelEventListener(this);
		
		// The listener is created once here and attached to each cell pane made in setInstance.
		mouseListener = new MouseListener() {

			public void mouseClicked(MouseEvent e) {
				// The listener is added only after cellPane is assigned, so clicks always reach
				// the current pane with the click coordinates.
				cellPane.edit(e.getX(), e.getY());
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}
			
		};
	}
	
	/**
	 * Rebuilds the whole view; init must have run so that cellPanel and mouseListener exist.
	 */
	public void setInstance(Instance inst) throws XBRLRenderingModelException, IOException {
		this.instance = inst;

		XBRLRenderingModelFactory rmf = new XBRLRenderingModelFactory();
		XBRLStaticRenderingModel srm = rmf.createStaticRenderingModel(inst);
		
		StaticElementStyledSheetCreator creator = new StaticElementStyledSheetCreator();
		creator.setStaticFieldHandlerFactory(new DefaultStaticFieldHandlerFactory());
		
		StaticElement ele = srm.getRootElement();
		
		// The 2007 form namespace is checked first and the 2008 html namespace only if that
		// attribute is absent.
		String cssFile = ele.getUserAttrs().getValue("http://www.xbrl.org/2007/rendering/form", "cssFile");
		if (cssFile == null) {
			cssFile = ele.getUserAttrs().getValue("http://www.xbrl.org/2008/rendering/html", "cssFile");
		}
		
		if (cssFile != null) {
			// A relative cssFile is resolved against the instance's system id, e.g.
			// file:/data/a.xbrl with "style.css" gives file:/data/style.css. It is then unescaped
			// so it can be opened as a file path.
			String cssFileURI = URIUtils.toAbsoluteURIString(inst.getSystemId(), cssFile);
			creator.setStyleContext(getStyleContext(URIUtils.getUnescapedSystemId(cssFileURI)));
		}
		
		StyledSheet st = creator.createStyledSheet(srm.getRootElement());
		// This starting width stays until the first resize refits column 0 to the viewport.
		st.setColumnWidth(0, 800);
		if (cellPane != null) {
			// The old pane is detached from the handler and the listener so it can no longer
			// forward commands or clicks.
			cellPane.setCommandHandler(null);
			cellPane.removeMouseListener(mouseListener);
		}
		cellPane = new RenderingEditableGridCellPane(st, creator);
		cellPane.setCommandHandler(this);
		cellPane.addMouseListener(mouseListener);
		// Each rebuild makes a new scroll pane, and the resize handler reads its viewport width.
		scPane = new JScrollPane(cellPane);
		cellPanel.removeAll();
		cellPanel.add(scPane);
		cellPane.adjustRowHeights();
		
		cellPane.selectDefaultCursor();
		
		// The reset makes the next resize refit column 0 to the new pane.
		cellPanelWidth = 0;
		
		cellPanel.revalidate();
		cellPanel.repaint();
	}
	
	public void commandPublished(Object source, Command command) {
		try {
			// Execution goes through the parent editor; both failure types are reported to the
			// user with the exception message.
			getParent().executeCommand(command);
		} catch (CommandExecutionException e) {
			MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(getComponent()), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		} catch (UnpermittedCommandException e) {
			MessageDialog.showMessageDialog(SwingUtils.getFrameAncestor(getComponent()), e.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public void eventOccurred(Object source, Model m, ModelEventType type) {
		// Events this pane caused itself are ignored.
		if (source == this) {
			return;
		}
		
		if (m instanceof UserElementModel && cellPane != null) {
		}
	}
	
	MouseListener mouseListener;
	
	@Override
	public void dispose() {
		super.dispose();
	}
	
	/**
	 * Reads a UTF-8 CSS file, wraps it in a minimal HTML head, parses it with HTMLEditorKit and
	 * copies every named style into a new StyleContext.
	 */
	private static StyleContext getStyleContext(String cssFile) throws IOException {
		StyleContext sc = new StyleContext();
		HTMLEditorKit kit = new HTMLEditorKit();
		HTMLDocument doc = new HTMLDocument();
		
		StringBuffer sb = new StringBuffer();
		sb.append("<html><head><style type='text/css'>");
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(cssFile), "utf-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			// Lines are joined with no separator, so rules are read as one continuous stylesheet
			// string.
			sb.append(line);
		}
		reader.close();
		sb.append("</style></head></body></html>");
		try {
			// If parsing throws BadLocationException, no styles have been copied yet and an empty
			// context is returned.
			kit.read(new StringReader(sb.toString()), doc, 0);
			Enumeration styles = doc.getStyleNames();
			while (styles.hasMoreElements()) {
				String name = (String)styles.nextElement();
				Style style = doc.getStyle(name);
				// Class selectors are stored without the dot, e.g. ".total" is added as "total".
				if (name.startsWith(".")) {
					name = name.substring(1);
				}
				sc.addStyle(name, style);
			}
		} catch (BadLocationException e) {}
		return sc;
	}
}
