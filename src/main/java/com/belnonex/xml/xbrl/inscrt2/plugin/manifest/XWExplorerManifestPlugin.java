/*
 * Adds an "open manifest" function to the explorer editor, registered by initialize only when the
 * pane is an XWandExplorer. The function accepts one selected file that passes ManifestFileFilter.
 * It builds a ManifestProcessor that logs to the console pane when one exists, then runs
 * AnalyzeManifestTask on a low-priority background thread. When the task yields manifest info, the
 * work moves back to the Swing event thread to show a ManifestInfoFrame. That frame can then open
 * the chosen instance's inline XBRL documents through an InlineXBRLInstanceCreatorFactory. The
 * editorView field, updated by model events, supplies both the processor language and the frame's
 * view.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.manifest;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorFactory;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl.InlineXBRLInstanceCreatorFactory;
import com.belnonex.xml.xbrl.inscrt.plugin.inlinexbrl.InlineXBRLOpenHistory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.plugin.manifest.validation.AnalyzeManifestTask;
import com.belnonex.xml.xbrl.inscrt2.util.TaskUtils;
import com.belnonex.xml.xbrl.manifest.model.InstanceFileInfo;
import com.belnonex.xml.xbrl.manifest.model.ManifestInfo;
import com.belnonex.xml.xbrl.manifest.processor.ManifestErrorHandler;
import com.belnonex.xml.xbrl.manifest.processor.ManifestProcessor;
import com.belnonex.xml.xbrl.manifest.processor.ManifestProcessorException;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;

import java.awt.Frame;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class XWExplorerManifestPlugin implements Plugin
{
	public void initialize(EditorComponent editorPane)
	{
		if(editorPane instanceof XWandExplorer)
		{
			XWandExplorer explorer = (XWandExplorer)editorPane;
			explorer.getFunctionManager().addFunctionProvider(
					new OpenManifestTypeFunction(explorer));
		}
	}

	public void dispose()
	{
	}

	private static class OpenManifestTypeFunction extends FileOperatorBase implements ModelEventListener
	{
		private static final String ID = "xwexplore.menu.openmanifest";
		private Editor editor;
		
		private ManifestFileFilter manifestFilter = new ManifestFileFilter();
		private EditorView editorView;
		
		public OpenManifestTypeFunction(Editor editor)
		{
			super(editor);
			this.editor = editor;
			// Registering here means editorView stays null until the first EDITORVIEW_CHANGED
			// event arrives, so earlier analyses run without a language set and the frame gets a
			// null view.
			editor.getModelEventManager().addModelEventListener(this);
		}

		public void eventOccurred(Object sender, Model model,
				ModelEventType modelEventType)
		{
			// Events sent by this object are ignored, and for editor-view changes the model is
			// cast to EditorViewModel without a check.
			if(sender != this && modelEventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED))
			{
				editorView = ((EditorViewModel)model).getEditorView();
			}
		}

		public String getShortFunctionName()
		{
			return MessageCreator.createMessage("common.menuOpen");
		}

		public String getFunctionName()
		{
			return MessageCreator.createMessage("manifestplugin.labelOpenManifest");
		}

		public String getTargetName()
		{
			return MessageCreator.createMessage("manifestplugin.labelManifest");
		}

		public boolean isFilterItem()
		{
			return false;
		}

		public boolean operate(final EditorComponent pane, final short[] selectedItemTypes,
				final String[] selectedItemNames, final String[] systemIds)
		{
			EditorViewModel model = (EditorViewModel)editor.getProperty(EditorViewModel.TYPE);
			
			ManifestProcessor processor = new ManifestProcessor();
			if(editorView != null)
			{
				processor.setLanguage(editorView.getLanguage());
			}
			// The console pane is optional; without it no error handler is installed on the
			// processor.
			final ConsoleEditorPane console = (ConsoleEditorPane)FrameworkUtils.getEditorPaneById(editor, "pane.console");
			if(console != null)
			{
				// Console levels are mapped by severity: 0 for messages, 1 for warnings, 2 for
				// errors and 3 for fatal errors.
				processor.setErrorHandler(new ManifestErrorHandler(){
					public void error(ManifestProcessorException exception)
					{
						console.log(2, exception.getMessage());
					}
					public void fatalError(ManifestProcessorException exception)
					{
						console.log(3, exception.getMessage());
					}
					public void message(String message)
					{
						console.log(0, message);
					}
					public void warning(ManifestProcessorException exception)
					{
						console.log(1, exception.getMessage());
					}
					
				});
			}
			// Entity references met while parsing are resolved through the editor's URI mapping
			// support.
			processor.getXBRLProcessor().setEntityResolver(new URIMapSupport(editor).getEntityResolver());
			
			// Only the first system id is analysed, which matches getMaxFileCount allowing a
			// single file.
			final AnalyzeManifestTask task = new AnalyzeManifestTask(
					processor, systemIds[0]);
			
			TaskUtils.prepareForTask(editor, task);
			// Analysis runs off the event thread; startAndWait blocks this worker thread, not the
			// UI, until the task ends.
			Thread thread = new Thread()
			{
				public void run()
				{
					try
					{
						task.startAndWait();
						SwingUtilities.invokeLater(new Runnable(){
							public void run()
							{
								TaskUtils.cleanTask(editor);
							}
						});
						
						// A null result shows no dialog and reports nothing further from here.
						if(task.getManifestInfo() != null)
						{
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									showManifestDialog(task, systemIds[0]);
								}
							});
						}
					}
					catch(Exception e)
					{
						TaskUtils.cleanTask(editor);
						// A task whose exception has a TaskCanceledException cause ends silently;
						// any other failure is shown as an error dialog.
						if(e.getCause() instanceof TaskCanceledException == false)
						{
							MessageDialog.showMessageDialog(
									editor.getComponent(),
									e.getMessage(),
									JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			};
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
			
			// Returns true as soon as the thread starts, before the analysis has finished.
			return true;
		}
		
		/**
		 * Called on the event thread; the frame is sized 500 by 500, takes the explorer frame's
		 * icon and is centred on it.
		 */
		private void showManifestDialog(final AnalyzeManifestTask task, final String manifestId)
		{
			final ManifestInfo manifestInfo = task.getManifestInfo();
			Frame frame = SwingUtils.getFrameAncestor(editor.getComponent());
			final ManifestInfoFrame manifestInfoFrame = new ManifestInfoFrame(manifestInfo, editorView);
			manifestInfoFrame.setIconImage(frame.getIconImage());
			manifestInfoFrame.setSize(500, 500);
			manifestInfoFrame.setResizable(true);
			SwingUtils.centeringComponent(
					SwingUtils.getFrameAncestor(editor.getComponent()), manifestInfoFrame);
			manifestInfoFrame.setVisible(true);
			// The launch action is installed after the frame is shown, and it does nothing when no
			// target instance is chosen or no inline XBRL creator factory is registered.
			manifestInfoFrame.setLaunchICRunnable(new Runnable(){
				public void run()
				{
					DimensionalInstance tragetInstance = manifestInfoFrame.getTragetInstance();
					if(tragetInstance == null)
					{
						return;
					}
					EditorFactory icFactory = null;
					int factories = editor.getParent().getEditorFactoryCount();
					// There is no break, so when several factories match, the last one in the
					// parent's list is used.
					for(int i = 0; i < factories; i++)
					{
						EditorFactory ef = editor.getParent().getEditorFactory(i);
						if(ef instanceof InlineXBRLInstanceCreatorFactory)
						{
							icFactory = ef;
						}
					}
					if(icFactory == null)
					{
						return;
					}
					int targetInstance = getInstanceIndex(manifestInfo, tragetInstance);
					InstanceFileInfo instanceFileInfo = manifestInfo.getInstanceFile(targetInstance);
					String[] inlineDocuments = new String[instanceFileInfo.getInlineXBRLFileCount()];
					for(int i = 0; i < inlineDocuments.length; i++)
					{
						String documentId = instanceFileInfo.getInlineXBRLFileInfo(i).getSystemId();
						// Each inline document id is made absolute against the manifest's own
						// system id before unescaping, so relative references resolve from the
						// manifest's location.
						String unescapedDocumentId = URIUtils.getUnescapedSystemId(
								URIUtils.toAbsoluteURIString(manifestInfo.getSystemId(), documentId));
						inlineDocuments[i] = unescapedDocumentId;
					}
					InlineXBRLOpenHistory history = new InlineXBRLOpenHistory(
							"editor.inscrt", InstanceCreator.NAME, inlineDocuments);
					try
					{
						// An UnmatchedOpenHistoryException from the factory is reported to the
						// user as an error dialog.
						icFactory.loadOpenHistory(history);
					}
					catch(UnmatchedOpenHistoryException e)
					{
						MessageDialog.showMessageDialog(
								editor.getComponent(),
								e.getMessage(),
								JOptionPane.ERROR_MESSAGE);
					}
				}
			});
		}
		
		/**
		 * Matches by reference (==), not equals, returning the first matching index, or -1 when
		 * the instance is not among the manifest's instances.
		 */
		private int getInstanceIndex(ManifestInfo manifestInfo, DimensionalInstance instance)
		{
			int result = -1;
			int instances = manifestInfo.getInstanceFileCount();
			for(int i = 0; i < instances; i++)
			{
				if(manifestInfo.getInstance(i) == instance)
				{
					result = i;
					break;
				}
			}
			return result;
		}

		public String getId()
		{
			return ID;
		}

		public boolean accept(short selectedItemType,
				String selectedItemName, String systemId)
		{
			// Only item type 0 qualifies, and the system id is unescaped to a file path before the
			// manifest filter checks it.
			return selectedItemType == 0 &&
			       manifestFilter.accept(new File(URIUtils.getUnescapedSystemId(systemId)));
		}

		/**
		 * Every item must pass, and an empty selection yields true. The arrays are read in
		 * parallel, so the name and id arrays must be at least as long as the type array.
		 */
		public boolean accept(short[] selectedItemTypes,
				String[] selectedItemNames, String[] systemIds)
		{
			boolean result = true;
			for(int i = 0; i < selectedItemTypes.length; i++)
			{
				if(!accept(selectedItemTypes[i], selectedItemNames[i], systemIds[i]))
				{
					result = false;
					break;
				}
			}
			return result;
		}

		public int getMaxFileCount()
		{
			return 1;
		}

		public short getDisplayType()
		{
			return 3;
		}
		
	}
}
