/*
 * Adds an entry to the XWand explorer's file operations that opens the selected instance files in
 * the dashboard, together with every instance file under any selected directory. initialize
 * registers a DashboardOpenFileOperateFunction with the explorer's function manager. When that
 * function runs, operate gathers the file paths and shows them in a DashboardInstanceLoadPanel
 * inside an OK/Cancel dialog. If the dialog is accepted, operate saves the formula settings and
 * passes the panel's open history to the first platform editor factory that can load it. Static
 * initialisation registers the message bundles that the menu and dialog text come from.
 */
package com.belnonex.xml.xbrl.dashboard.plugin;

import com.belnonex.xml.xbrl.dashboard.component.DashboardInstanceLoadPanel;
import com.belnonex.xml.xbrl.dashboard.formula.FormulaSettingOptionModel;
import com.belnonex.xml.xbrl.dashboard.history.MultipleInstanceOpenHistory;
import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorFactory;
import com.belnonex.xml.xbrl.framework.common.Platform;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.XWandExplorer;
import com.belnonex.xml.xbrl.xwexplorer.function.impl.FileOperatorBase;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class XWExplorerDashboardOpenPlugin implements Plugin {

  static {
    MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME,
                                     DashboardResourceKeys.class.getClassLoader());
  }

  public XWExplorerDashboardOpenPlugin() {
  }

  /**
   * Components other than XWandExplorer are ignored, so the plugin adds nothing to them.
   */
  public void initialize( EditorComponent component ) {
    if( component instanceof XWandExplorer ) {
      XWandExplorer explorer = (XWandExplorer)component;
      explorer.getFunctionManager().addFunctionProvider( new DashboardOpenFileOperateFunction( explorer ) );
    }
  }

  public void dispose() {
  }

  private static class DashboardOpenFileOperateFunction
          extends FileOperatorBase {

    /**
     * Holds the editor passed to the constructor. It supplies the parent platform, the option
     * manager and the window that owns the dialog.
     */
    private Editor editor;
    private InstanceFileFilter instanceFileFilter;

    public DashboardOpenFileOperateFunction( Editor editor ) {
      super( editor );
      this.instanceFileFilter = new InstanceFileFilter();
      this.editor = editor;
    }

    public String getShortFunctionName() {
      return MessageCreator.createMessage( "common.menuOpen" );
    }

    public String getFunctionName() {
      return MessageCreator.createMessage( DashboardResourceKeys.menuOpenFromXWExplore );
    }

    public String getTargetName() {
      return MessageCreator.createMessage( "label.instance" );
    }

    public boolean isFilterItem() {
      return false;
    }

    /**
     * Precondition: fileTypes has at least as many entries as systemIds. For example, types {9, 7,
     * 3} scan the first path as a directory, add the second as an instance and skip the third.
     * Returns true only when some editor factory loads the chosen history.
     */
    public boolean operate( EditorComponent component, short[] fileTypes,
                            String[] descriptions, String[] systemIds ) {
      Platform platform = this.editor.getParent();

      List instanceFiles = new ArrayList();
      for( int i = 0; i < systemIds.length; i++ ) {
        String systemId = systemIds[i];
        // 9: ディレクトリ, 7: インスタンス
        if( fileTypes[i] == 9 ) {
          this.collectInstanceFiles( new File( URIUtils.getUnescapedSystemId( systemId ) ),
                                     instanceFiles );
        }
        else if( fileTypes[i] == 7 ) {
          instanceFiles.add( URIUtils.getUnescapedSystemId( systemId ) );
        }
      }

      // The panel edits a new model built from the stored formula options. The stored model is set
      // from that new model only after the dialog is accepted.
      FormulaSettingOptionModel opsModel = (FormulaSettingOptionModel)this.editor.getOptionManager().getOptionModel( FormulaSettingOptionModel.TYPE );
      FormulaSettingOptionModel model = new FormulaSettingOptionModel( opsModel );
      DashboardInstanceLoadPanel panel = new DashboardInstanceLoadPanel( this.editor, model );
      panel.setInstanceFiles( (String[])instanceFiles.toArray( new String[instanceFiles.size()] ) );
      FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
                                                    (JFrame)SwingUtilities.getRoot( this.editor.getComponent() ),
                                                    MessageCreator.createMessage( "inscrt.labelChooseInstance" ),
                                                    panel );
      // The dialog is packed before it is centred, so it is centred at its final size. Acceptance
      // is read after show returns and the dialog has been disposed.
      dialog.pack();
      SwingUtils.centeringComponent( dialog );
      dialog.show();
      dialog.dispose();
      if( !dialog.isAccepted() ) {
        return false;
      }
      opsModel.setFormulaSettings( model );

      // Factories are tried in platform order. A factory that reports support but throws
      // UnmatchedOpenHistoryException is skipped and the next one is tried; the first successful
      // load ends the search.
      MultipleInstanceOpenHistory history = panel.getOpenHistory();
      int size = platform.getEditorFactoryCount();
      for( int i = 0; i < size; i++ ) {
        EditorFactory factory = platform.getEditorFactory( i );

        if( !factory.isOpenHistorySupported( history ) ) {
          continue;
        }

        try {
          factory.loadOpenHistory( history );
          return true;
        }
        catch( UnmatchedOpenHistoryException e ) {
          // 何もしない。
        }
      }
      // This line is reached when no factory loaded the history, and the formula settings saved
      // above stay saved.
      return false;
    }

    /**
     * Walks the directory tree depth first and adds the absolute path of each file that the
     * instance filter accepts. listFiles returns null for a path that is not a directory or cannot
     * be read, and such a path is skipped.
     */
    protected void collectInstanceFiles( File dirFile, List instanceFiles ) {
      File[] files = dirFile.listFiles();
      if( files != null ) {
        for( int i = 0; i < files.length; i++ ) {
          File file = files[i];
          if( file.isDirectory() ) {
            this.collectInstanceFiles( file, instanceFiles );
          }
          else if( this.instanceFileFilter.accept( file ) ) {
            instanceFiles.add( file.getAbsolutePath() );
          }
        }
      }
    }

    public String getId() {
      return "xwexplore.menu.openDashboard";
    }

    /**
     * Single-item check that accepts directories and instances whatever their description or
     * system ID.
     */
    public boolean accept( short fileType, String description, String systemId ) {
      return fileType == 9 || fileType == 7;
    }

    /**
     * Returns true if at least one entry is a directory or an instance, so a mixed selection is
     * accepted. An empty array gives false.
     */
    public boolean accept( short[] fileType, String[] description, String[] systemId ) {
      boolean result = false;
      for( int i = 0; i < fileType.length; i++ ) {
        short type = fileType[i];
        // ディレクトリであればとりあえずはOKとする。
        if( type == 9 ) {
          result = true;
        }
        else if( type == 7 ) {
          result = true;
        }
      }
      return result;
    }

    public int getMaxFileCount() {
      return -1;
    }
  }

}
