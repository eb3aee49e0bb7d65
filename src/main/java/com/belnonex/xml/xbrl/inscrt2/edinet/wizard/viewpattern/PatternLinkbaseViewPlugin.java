/*
 * Adds a Tools menu item that opens a dialog showing pattern linkbases for the currently loaded
 * instance. Instance-loaded events keep the latest Instance. On invocation the plugin gathers the
 * system ids of all schemas in the instance's taxonomy set. It then picks the first cached EDINET
 * taxonomy that requires any of them and shows a PatternViewPanel for it in an OK/Cancel dialog.
 * When no option model or matching taxonomy exists, an error message appears instead. initialize
 * must run first, because the menu action and event callback use the editor and creator it sets
 * up.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.viewpattern;

import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionErrorHandler;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.edinet2008.report.impl.DocumentInformationCreator;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.edinet.EdinetTaxonomyCache;
import com.belnonex.xml.xbrl.inscrt2.edinet.analyze.EdinetTaxonomy;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.EdinetTaxonomyOptionModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;

public class PatternLinkbaseViewPlugin implements Plugin, ModelEventListener
{
    /**
     * Menu entry; its menu string also serves as the dialog title.
     */
    private DefaultMenuItemInfo             menuItemInfo;
    /**
     * Last loaded instance. It is null before any load event and after dispose, and then the menu
     * action does nothing.
     */
    private Instance                        instance;
    private Editor                          editor;
    private DocumentInformationCreator      documentInformationCreator;

    public void initialize(EditorComponent editor)
    {
        // Throws ClassCastException if the given component is not an Editor.
        this.editor = (Editor)editor;

        DefaultMenuProvider provider = new DefaultMenuProvider();

        ToolMenuInfo    toolMenu = new ToolMenuInfo();

        menuItemInfo = new DefaultMenuItemInfo("menu.plugin.tool.viewpattern");

        menuItemInfo.setMenuString("選択されているパターン別リンクベースファイルの表示");
        menuItemInfo.setMenuExecutor(new MenuExecutor()
            {
                public void execute(MenuItemInfo menuItem)
                {
                    runShowPatternDialog(PatternLinkbaseViewPlugin.this);
                }
            });

        provider.addMenu(toolMenu);

        toolMenu.addChild(menuItemInfo);

        this.editor.getMenuManager().addMenuProvider(provider);

        this.editor.getModelEventManager().addModelEventListener(this);

        documentInformationCreator = new DocumentInformationCreator();
        // Every report is ignored, so the only failure that reaches showPatternDialog is a thrown
        // ReportDefinitionException.
        documentInformationCreator.setErrorHandler(new ReportDefinitionErrorHandler()
            {
                public void error(ReportDefinitionException exception){}

                public void fatalError(ReportDefinitionException exception){}

                public void message(String message){}

                public void warning(ReportDefinitionException exception){}
            });
    }

    public void dispose()
    {
        instance = null;
        editor = null;
    }

    public void eventOccurred(Object source, Model model, ModelEventType eventType)
    {
        // Acts only on event types supporting INSTANCE_LOADED, and then assumes the model is an
        // InstanceModel.
        if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED))
        {
            updateInstance(((InstanceModel)model).getInstance(), false);
        }
    }

    private void updateInstance(Instance instance, boolean clean)
    {
        this.instance = instance;
    }

    private void showPatternDialog()
    {
        // With no instance loaded, the menu action returns silently, without a message.
        if (instance != null)
        {
            TaxonomySet taxonomySet = instance.getTaxonomySet();
            XBRLDocumentList    xbrlDocumentList = taxonomySet.getAllSchemas();

            // Set of schema system ids, used for the membership tests against each taxonomy's
            // required schemas.
            Set systemIds = new HashSet();

            int n = xbrlDocumentList.size();

            for (int i = 0; i < n; i++)
            {
                XBRLDocument    document = xbrlDocumentList.get(i);

                systemIds.add(document.getSystemId());
            }

            // A new cache is built on every invocation, rooted at the configuration directory of
            // the editor's parent.
            EdinetTaxonomyCache edinetTaxonomyCache = new EdinetTaxonomyCache(editor.getParent().getConfigDirectoryPath());
            EdinetTaxonomyOptionModel   model = (EdinetTaxonomyOptionModel)editor.getOptionManager().getOptionModel(EdinetTaxonomyOptionModel.TYPE);

            if (model == null)
            {
                showNoTaxonomyMessage();
                return;
            }

            edinetTaxonomyCache.setModel(model);

            EdinetTaxonomy  edinetTaxonomy = null;

            // The first taxonomy in cache order with any matching required schema wins. The inner
            // break leaves the schema loop, and the outer break then stops the taxonomy search.
            n = edinetTaxonomyCache.getAllEdinetTaxonomies().length;

            for (int i = 0; i < n; i++)
            {
                EdinetTaxonomy  et = edinetTaxonomyCache.getAllEdinetTaxonomies()[i];

                int m = et.getRequiredSchemaCount();

                for (int j = 0; j < m; j++)
                {
                    if (systemIds.contains(et.getRequiredSchema(j)))
                    {
                        edinetTaxonomy = et;
                        break;
                    }
                }

                if (edinetTaxonomy != null)
                {
                    break;
                }
            }

            if (edinetTaxonomy == null)
            {
                showNoTaxonomyMessage();
                return;
            }

            PatternViewPanel    panel = new PatternViewPanel(edinetTaxonomy);

            // Document information built from the instance is preferred; if building it throws,
            // the panel gets the raw taxonomy set instead.
            try
            {
                panel.setDocumentInformation(documentInformationCreator.createDocumentInformation(instance, null));
            }
            catch (ReportDefinitionException ex)
            {
                panel.setTaxonomySet(taxonomySet);
            }

            OKCancelDialog  dialog = new OKCancelDialog(SwingUtils.getFrameAncestor(editor.getComponent()), menuItemInfo.getMenuString(), panel);

            dialog.setResizable(true);

            // pack lays out the content first, then the fixed 700 x 500 size replaces the packed
            // size.
            dialog.pack();
            dialog.setSize(700, 500);

            SwingUtils.centeringComponent(dialog);
            dialog.setVisible(true);
        }
    }

    private void showNoTaxonomyMessage()
    {
        MessageDialog.showMessageDialog(editor.getComponent(), "EDINETタクソノミーが登録されていません", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Static entry point that the anonymous menu executor calls to open the dialog for the given
     * plugin.
     */
    static void runShowPatternDialog(final PatternLinkbaseViewPlugin plugin)
    {
        plugin.showPatternDialog();
    }
}
