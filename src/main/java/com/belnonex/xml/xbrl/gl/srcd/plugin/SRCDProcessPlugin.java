/*
 * Adds three Tools-menu actions to an InstanceCreator editor (edit options, run SRCD processing,
 * and run a parsed template against another instance) and opens whatever instances the processing
 * produces in new editors. initialize must run first: it keeps the editor, builds the console
 * reporter, registers the menus and a load listener, and gives the shared option object an entity
 * resolver. The listener stores each loaded instance in a field that every action reads, and it
 * enables the menus only for instances that SRCDProcessorOption.isGLInstance accepts. setOption
 * fills defaults from that instance once, guarded by init_f, then shows the option dialog. perform
 * and performAsTemplate run an SRCDProcessor on a worker thread while a progress dialog is shown,
 * then pass the results to throwEventLoaded.
 */
package com.belnonex.xml.xbrl.gl.srcd.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessor;
import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorErrorHandler;
import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorException;
import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorOption;
import com.belnonex.xml.xbrl.gl.srcd.plugin.resource.SRCDPluginKeyword;
import com.belnonex.xml.xbrl.gl.srcd.plugin.swing.DialogOption;
import com.belnonex.xml.xbrl.gl.srcd.plugin.swing.DialogProgress;
import com.belnonex.xml.xbrl.gl.srcd.util.XWandAccessKit;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.pane.ConsoleEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class SRCDProcessPlugin implements Plugin {

	/**
	 * Cast from the editor given to initialize; it hosts the menus and model events, supplies the
	 * console pane, and its parent receives the editors opened for results.
	 */
	InstanceCreator instance_editor 	= null;
	/**
	 * Reassigned on every INSTANCE_LOADED event, before the GL check, so it holds the latest
	 * loaded instance even when that instance disables the menus.
	 */
	Instance instance = null;
	MessageReporter reporter 			= null;
	/**
	 * True until setOption finishes its first pass of filling defaults; perform and
	 * performAsTemplate only refresh the language while it is true and never clear it.
	 */
	boolean init_f = true;
	/**
	 * One option object is shared by the option dialog and every processor run, so values edited
	 * in the dialog carry into all later runs.
	 */
	SRCDProcessorOption option = new SRCDProcessorOption();

	private DefaultMenuItemInfo srcdOption;
	private DefaultMenuItemInfo srcdProcess;
	private DefaultMenuItemInfo srcdProcessTemplate;
	

	/** 
	 * Disposes this plugin. 
	 */ 
	public void dispose() {
	} //~ dispose

	/** 
	 * Initializes this plugin. 
	 */ 
	public void initialize(EditorComponent editor) {
		
		// Unchecked cast; SRCDProcessPluginFactory.isAvailable only admits InstanceCreator
		// editors, which this relies on.
		instance_editor = (InstanceCreator) editor;
		reporter = new MessageReporter(instance_editor);
		//----------------------------------------------------------------------------
		DefaultMenuProvider menuProvider = new DefaultMenuProvider();
		ToolMenuInfo toolMenuInfo = new ToolMenuInfo();
		menuProvider.addMenu(toolMenuInfo);
		//----------------------------------------------------------------------------
		srcdOption = new DefaultMenuItemInfo("menu.plugin.inscreator.srcd.option"); 
		srcdOption.setMenuString(SRCDPluginKeyword.PLUGIN_MENU_SETTING);
		// All three items start disabled and are turned on only by the load listener below.
		srcdOption.setEnabled(false);
		srcdOption.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo item) {
				setOption();
			}
		});
		toolMenuInfo.addChild(srcdOption);
		//----------------------------------------------------------------------------
		srcdProcess = new DefaultMenuItemInfo("menu.plugin.inscreator.srcd.process"); 
		srcdProcess.setMenuString(SRCDPluginKeyword.PLUGIN_MENU_PERFORM);
		srcdProcess.setEnabled(false);
		srcdProcess.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo item) {
            	perform();
			}
		});
		toolMenuInfo.addChild(srcdProcess);
		//----------------------------------------------------------------------------
		srcdProcessTemplate = new DefaultMenuItemInfo("menu.plugin.inscreator.srcd.processTemplate"); 
		srcdProcessTemplate.setMenuString(SRCDPluginKeyword.PLUGIN_MENU_PERFORMTEMPLATE);
		srcdProcessTemplate.setEnabled(false);
		srcdProcessTemplate.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo item) {
            	performAsTemplate();
			}
		});
		toolMenuInfo.addChild(srcdProcessTemplate);
		//----------------------------------------------------------------------------
		instance_editor.getMenuManager().addMenuProvider(menuProvider);

		//----------------------------------------------------------------------------
		instance_editor.getModelEventManager().addModelEventListener(
			new ModelEventListener() {
	            public void eventOccurred(Object source, Model model, ModelEventType type) {
	                // Other model event types are ignored, so the menu state changes only when an
	                // instance is loaded.
	                if(type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
	                	InstanceModel instance_model = (InstanceModel)model;
	                	instance = instance_model.getInstance();
	                	if (!SRCDProcessorOption.isGLInstance(instance)){
	            			srcdOption.setEnabled(false);  
	            			srcdProcess.setEnabled(false);  
	            			srcdProcessTemplate.setEnabled(false);  
	                	} else {
	            			srcdOption.setEnabled(true);  
	            			srcdProcess.setEnabled(true);  
	            			srcdProcessTemplate.setEnabled(true);  
	                	}
	                }
	            }
	        }
		);
		//----------------------------------------------------------------------------
		
		URIMapSupport support = new URIMapSupport(instance_editor, "repository");
		// The same resolver is later passed to XWandAccessKit.loadInstance when performAsTemplate
		// loads the target instance.
		option.setXBRLEntityResolver(support.getEntityResolver());
	}
		
	/**
	 * Routes the four processor callbacks to console log levels 0 (message) to 3 (fatal); if no
	 * pane with id "pane.console" exists, every message is dropped.
	 */
	private class MessageReporter implements SRCDProcessorErrorHandler {
		ConsoleEditorPane	console 		= null;

		MessageReporter(InstanceCreator editor){
			console = (ConsoleEditorPane) FrameworkUtils.getEditorPaneById(editor, "pane.console");
		}
		public void message(SRCDProcessorException exception) {
			if (console != null) {
				console.log(0, exception.getMessage());
			}
		}
		public void warning(SRCDProcessorException exception) {
			if (console != null) {
				console.log(1, exception.getMessage());
			}		
		}
		public void error(SRCDProcessorException exception) {
			if (console != null) {
				console.log(2, exception.getMessage());
			}		
		}
		public void fatalError(SRCDProcessorException exception) {
			if (console != null) {
				console.log(3, exception.getMessage());
			}		
		}
	}
	public void setOption(){

		// Defaults are taken from the instance only on the first call, so later loads do not
		// overwrite values the user has edited.
		if (init_f) {
		//----------------------------------------------------------------------------------------------
			// Language
		    String default_lang = TEUtils.getEditorView(instance_editor).getLanguage();
		    option.setDefaultLanguage(default_lang);
		
		// Identifier,Scheme
			ContextList contexts = instance.getContexts();
			boolean id_unsetf 	 = true;
			boolean date_unsetf  = true;
			boolean period_unsetf= true;
			// Identifier and scheme come from the first context; the instant date and the start
			// and end dates come from the first instant and the first duration context. Example:
			// contexts [duration, instant] set the identifier and both dates at i=0, the instant
			// date at i=1, and then break.
			for(int i=0; i<contexts.size(); i++) {
			   Context context = contexts.get(i);
			    
			   if (id_unsetf) {
		  		     option.setDefaultIdentifier(context.getEntity().getIdentifier().getValue());  	// Entity_Identifier
		  		     option.setDefaultScheme(context.getEntity().getIdentifier().getScheme());        // Scheme
		  		     id_unsetf =false;
			   }
			   Period period = context.getPeriod();
			   if (period.getPeriodType() == Period.PERIOD_TYPE_INSTANT) { // instant
				   if (date_unsetf) {
		  		     option.setDefaultPeriodInstant(((Instant) period).getDate()); 	// Instant date
					 date_unsetf = false;
				   }
			   } else if (period.getPeriodType() == Period.PERIOD_TYPE_DURATION) { // duration
				   if (period_unsetf) {
		  		     option.setDefaultPeriodStartDate(((Duration) period).getStartDate()); 	// Start date
		  		     option.setDefaultPeriodEndDate(((Duration) period).getEndDate());   // End date
		  		     period_unsetf =false;
				   }
			   }
			   // The identifier is always set at i=0, so only the two date flags decide the early
			   // exit; if either period type is absent the loop scans every context.
			   if (!date_unsetf && !period_unsetf) break;
			}
			
		// Instance Path
		    String tmp_path = System.getProperty("user.dir");
			String systemid = instance.getSystemId();
			if (Utils.isHttpFile(systemid)) {
				int sla_n = systemid.lastIndexOf('/');
				int bsla_n = systemid.lastIndexOf('\\');
				if(sla_n > bsla_n){
					if(sla_n > 0)
						tmp_path = systemid.substring(0,sla_n);
				}else if(sla_n < bsla_n){
					if(bsla_n > 0)
						tmp_path = systemid.substring(0,bsla_n);	
				}
			} else {
				// For local ids the parent directory is used, which is null when the path has no
				// parent.
				File f = new File(systemid);
				tmp_path = f.getParent();
			}
		    option.setBaseInstanceSystemIDPath(tmp_path);
		    
		    // The only place init_f is cleared.
		    init_f = false;
			//----------------------------------------------------------------------------------------------
		}
		
//----------------------------------------------------------------------------------------------
        Frame parent = SwingUtils.getFrameAncestor(instance_editor.getComponent());
        // The dialog receives the shared option; its values are written back through
        // updateOptionValue only when isOK reports the dialog was confirmed.
        DialogOption dlg = new DialogOption(option, parent);
        dlg.pack();
        // Centered after pack so that getSize returns the packed size.
        centerDialog(dlg);
	    dlg.setVisible(true);
		if (dlg.isOK()) {
			dlg.updateOptionValue();
		}
//----------------------------------------------------------------------------------------------

	}

	public void perform(){
		
		// Without a previous setOption call only the language default is refreshed here; the
		// identifier and dates are left as they are.
		if (init_f) {
			//----------------------------------------------------------------------------------------------
				// Language
			    String default_lang = TEUtils.getEditorView(instance_editor).getLanguage();
			    option.setDefaultLanguage(default_lang);
			}
			
			//----------------------------------------------------------------------------------------------
	        Frame parent = SwingUtils.getFrameAncestor(instance_editor.getComponent());
        	final SRCDProcessor srcdProc = new SRCDProcessor();
			// SRCD File, Instance Path
			String systemid = instance.getSystemId();
			// Unlike setOption, the system id is always treated as a local file path here, and its
			// parent becomes the base path.
			File f = new File(systemid);
			
			String tmp_path = f.getParent();
		    option.setBaseInstanceSystemIDPath(tmp_path);

			try{
		        // Progress
			    final DialogProgress dialog = new DialogProgress(parent);
			    dialog.pack();
				centerDialog(dialog);
				//----------------------------------------------------------------------------------------------
				// set processing option
				srcdProc.setOption(option);	
				
				// set error handler
				srcdProc.setErrorHandler(reporter);
				//----------------------------------------------------------------------------------------------
				// set progress handler
				srcdProc.setProgressHandler(dialog);
				// do processing in a separate thread
				Thread th = new Thread(){
					// Exceptions from process are only printed; the dialog is disposed on the
					// event thread whether processing succeeded or not.
					public void run() {
		        			try {
								srcdProc.process(instance);
							} catch (Exception e) {
								e.printStackTrace();
							}
				        	SwingUtilities.invokeLater(new Runnable() {
				        		public void run() {
				        			dialog.dispose();
				        		}
				        	});
					}
				};
				th.start();
				// getInstances below is read after setVisible returns, and the worker disposes the
				// dialog only once process has ended.
				dialog.setVisible(true);

			}
			catch (Exception ee) {
				JOptionPane.showMessageDialog(null, 
						SRCDPluginKeyword.PLUGIN_MSG_ERROR,
						SRCDPluginKeyword.PLUGIN_TITLE_ERROR, JOptionPane.ERROR_MESSAGE);
			}

			// Each produced instance is counted in the message and then opened in its own editor.
			List<Instance> instances = srcdProc.getInstances();
			if(instances.size() > 0) {
					    JOptionPane.showMessageDialog(null, SRCDPluginKeyword.PLUGIN_MSG_OPENINSTANCES + " count=" + instances.size(), 
					    		SRCDPluginKeyword.PLUGIN_TITLE_INFORMATION, JOptionPane.INFORMATION_MESSAGE);
					    throwEventLoaded(instances);
			}
	}
	/**
	 * Runs two phases on the same processor: parseTemplate reads the SRCD settings from the
	 * current instance, then a chosen target instance is processed with the information the first
	 * phase parsed.
	 */
	public void performAsTemplate(){
		
	    if (init_f) {
			//----------------------------------------------------------------------------------------------
			// Language
		    String default_lang = TEUtils.getEditorView(instance_editor).getLanguage();
		    option.setDefaultLanguage(default_lang);
		}
		
		//----------------------------------------------------------------------------------------------
        Frame parent = SwingUtils.getFrameAncestor(instance_editor.getComponent());
    	final SRCDProcessor srcdProc = new SRCDProcessor();
		// SRCD File, Instance Path
		String systemid = instance.getSystemId();
		File f = new File(systemid);
		
		String tmp_path = f.getParent();
	    option.setBaseInstanceSystemIDPath(tmp_path);

		try{
	        // Progress
		    final DialogProgress dialog = new DialogProgress(parent);
		    dialog.pack();
			centerDialog(dialog);
			//----------------------------------------------------------------------------------------------
			// set processing option
			srcdProc.setOption(option);	
			
			// set error handler
			srcdProc.setErrorHandler(reporter);
			//----------------------------------------------------------------------------------------------
			// set progress handler
			srcdProc.setProgressHandler(dialog);
			// do processing in a separate thread
			Thread th = new Thread(){
				public void run() {
	        			try {
							srcdProc.parseTemplate(instance);
						} catch (Exception e) {
							e.printStackTrace();
						}
			        	SwingUtilities.invokeLater(new Runnable() {
			        		public void run() {
			        			dialog.dispose();
			        		}
			        	});
				}
			};
			th.start();
			dialog.setVisible(true);

		}
		catch (Exception ee) {
			JOptionPane.showMessageDialog(null, 
					SRCDPluginKeyword.PLUGIN_MSG_ERROR,
					SRCDPluginKeyword.PLUGIN_TITLE_ERROR, JOptionPane.ERROR_MESSAGE);
			return;
		}
	    // Shown even when the parse phase failed, since exceptions inside the worker thread are
	    // caught there and only printed.
	    JOptionPane.showMessageDialog(null, SRCDPluginKeyword.PLUGIN_MSG_PARSEDTEMPLATE, 
	    		SRCDPluginKeyword.PLUGIN_TITLE_INFORMATION, JOptionPane.INFORMATION_MESSAGE);

	    //----------------------------------------------------------------------------------------------
	    // Target Instance
	    String instanceURI = instance.getSystemId();
	    File inst_f = new File(instanceURI);
		
		// The chooser starts in the folder of the current instance when its system id names an
		// existing file.
		JFileChooser fc = null;
		if (inst_f.isFile()) 
			fc = new JFileChooser(inst_f.getParentFile());
		else
			fc = new JFileChooser();
		fc.setDialogTitle(SRCDPluginKeyword.PLUGIN_JFC_OPEN_TARGETINSTANCE);
		fc.setFileFilter(
		    new FileFilter(){
		        public String getDescription(){
		            return SRCDPluginKeyword.PLUGIN_JFC_INSTANCE;
		        }
		        // Directories are accepted so the user can navigate; files must end in ".xbrl" or
		        // ".xml", compared case-sensitively.
		        public boolean accept(File file){
		        	String name = file.getName();
		            if(file.isDirectory()|| name.endsWith(".xbrl") || name.endsWith(".xml")){
		                return true;
		            }else{
		                return false;
		            }
		        }
		    }
		);
		
		int fcOpen = fc.showOpenDialog(parent);
		// On cancel the second phase is skipped and control falls through to the result check
		// below.
		if(fcOpen == JFileChooser.APPROVE_OPTION){
			final File selectedFile = fc.getSelectedFile();

			try{
		        // Progress
			    final DialogProgress dialog = new DialogProgress(parent);
			    dialog.pack();
				centerDialog(dialog);
				//----------------------------------------------------------------------------------------------
				// set processing option
				srcdProc.setOption(option);	
				
				// set error handler
				srcdProc.setErrorHandler(reporter);
				//----------------------------------------------------------------------------------------------
				// set progress handler
				srcdProc.setProgressHandler(dialog);
				// do processing in a separate thread
				Thread th = new Thread(){
					public void run() {
							try {
								// Loaded with the processor's error handler and the shared
								// resolver; a null result means no processing takes place.
								Instance inst = XWandAccessKit.loadInstance(selectedFile.getAbsolutePath(), srcdProc.getErrorHandler(), option.getXBRLEntityResolver());
								if (inst != null){
									// getSRCDInformation returns what parseTemplate stored in this
									// same processor during the first phase.
									srcdProc.processWithParsedSRCD(inst, srcdProc.getSRCDInformation());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
				        	SwingUtilities.invokeLater(new Runnable() {
				        		public void run() {
				        			dialog.dispose();
				        		}
				        	});
					}
				};
				th.start();
				dialog.setVisible(true);

			}
			catch (Exception ee) {
				JOptionPane.showMessageDialog(null, 
						SRCDPluginKeyword.PLUGIN_MSG_ERROR,
						SRCDPluginKeyword.PLUGIN_TITLE_ERROR, JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		List<Instance> instances = srcdProc.getInstances();
		if(instances.size() > 0) {
				    JOptionPane.showMessageDialog(null, SRCDPluginKeyword.PLUGIN_MSG_OPENINSTANCES + " count=" + instances.size(), 
				    		SRCDPluginKeyword.PLUGIN_TITLE_INFORMATION, JOptionPane.INFORMATION_MESSAGE);
				    throwEventLoaded(instances);
		}
	}
	//----------------------------------------------------------------------------------------------
	private void throwEventLoaded(final List<Instance> instances) {
		Thread aThread = new Thread() {
          public void run() { //run
              SwingUtilities.invokeLater(new Runnable() {
            	  public void run() {
            		  for (int i = 0; i < instances.size(); i++) {
                          Instance outInstance = instances.get(i);
                          InstanceCreator instance_creator = new InstanceCreator();
                          instance_editor.getParent().addEditor(instance_creator);
                          instance_creator.loadInstance(outInstance, false);
            		  } 
            		  
            	  }
              });
          }  //run
        };  //thread
        
        aThread.start();
	}
	//----------------------------------------------------------------------------------------------
	private void centerDialog(JDialog parent) {
		Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension screen = sz;
		Dimension wndSize = parent.getSize();
		if (wndSize.height > screen.height) {
			wndSize.height = screen.height;
		}
		if (wndSize.width > screen.width) {
			wndSize.width = screen.width;
		}
		parent.setLocation((screen.width - wndSize.width) / 2,
				(screen.height - wndSize.height) / 2);
	}

	//----------------------------------------------------------------------------
} //~ SRCDProcessPlugin
