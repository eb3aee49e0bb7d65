/*
 * Assembles the taxonomy editor application: the constructor registers a TaxonomyEditorFactory and
 * the platform-wide option providers, and main sets up resources and look and feel, initializes
 * the platform, sizes and centers the frame, shows a splash, then the frame. The loadProperties
 * override reapplies the look and feel chosen in the options to the main window, each editor's
 * owner frame and every option provider's component. lookAndFeelModel is taken from the
 * look-and-feel provider in the constructor, and updateLookAndFeel reads the class name from it.
 */
package com.belnonex.xml.xbrl.taxeditor2;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.ToolPlatformBase;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.splash.SplashWindow;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LookAndFeelOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.OutputOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionProvider;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionProvider;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class TaxonomyEditorPlatform extends ToolPlatformBase{
    private LookAndFeelOptionModel lookAndFeelModel;

    /** 基準日 */
    private static final Calendar referenceDate = new GregorianCalendar(2004, 11, 31);

    /** タクソノミエディタプラットフォームID */
    public static final String ID = "platform.taxeditor";

        /**
         * コンストラクタ
         */
    public TaxonomyEditorPlatform() {
            super();
            setDisplayName("Taxonomy Editor");

            addEditorFactory(new TaxonomyEditorFactory());

            ProxyOptionProvider proxy = new ProxyOptionProvider();
            getOptionManager().addOptionProvider(proxy);

            BrowserOptionProvider    browser    = new BrowserOptionProvider();
            getOptionManager().addOptionProvider(browser);

            OutputOptionProvider     output     = new OutputOptionProvider();
            getOptionManager().addOptionProvider(output);

            OptionProvider lnfOption = new LookAndFeelOptionProvider();
            getOptionManager().addOptionProvider(lnfOption);

            URIMapOptionProvider     uriMap     = new URIMapOptionProvider();
            getOptionManager().addOptionProvider(uriMap);

            // The cast requires the look-and-feel provider's model to be a LookAndFeelOptionModel;
            // this reference is how updateLookAndFeel reads the selected class.
            lookAndFeelModel = (LookAndFeelOptionModel)lnfOption.getOptionModel();
        }

    public String getId() {
            return ID;
        }

    /**
     * Returns a freshly built platform with its own factory and option providers, not a copy of
     * this one.
     */
    public EditorCore newInstance() {
            return new TaxonomyEditorPlatform();
        }

        /* (非 Javadoc)
         * @see com.belnonex.xml.xbrl.framework.common.ToolPlatformBase#getConfigFilename()
         */
    protected String getConfigFilename() {
        return "taxeditorconf.xml";
    }

    public static void main(String[] args) throws Exception {
            //リソースバンドルを追加
            MessageCreator.addResourceBundle("com.belnonex.xml.xbrl.swing.res.SwingCommonResource");

            //見た目をセット
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

            //プラットフォームを作成
            TaxonomyEditorPlatform platform= new TaxonomyEditorPlatform();

            //初期化
            platform.init();

            JFrame frame = (JFrame)platform.getComponent();
            frame.setSize(1024, 768);
            SwingUtils.centeringComponent(frame);

            SplashWindow splash = new SplashWindow(Icons.SPLASH_ICON, 3000);
            splash.doSplash();

            // show() is the older form of setVisible(true).
            frame.show();
        }

    protected void loadProperties() {
        super.loadProperties();
        // Properties are loaded first so the look-and-feel model holds the saved class name before
        // it is applied.
        updateLookAndFeel();
    }

    private void updateLookAndFeel() {
        String lookAndFeelClassName = lookAndFeelModel.getLookAndFeelClassName();

        // Any failure, such as an unknown class name, is swallowed; the previous look and feel
        // stays and the remaining refresh steps are skipped.
        try {
            UIManager.setLookAndFeel(lookAndFeelClassName);

            if (getComponent() != null) {
                // updateComponentTreeUI re-applies UI delegates so already built components pick
                // up the new look and feel.
                SwingUtilities.updateComponentTreeUI(getComponent());
            }

            int editorCount = getEditorCount();
            for (int n = 0; n < editorCount; n++) {
                Component frame = getOwnerFrame(getEditor(n));
                if (frame != null) {
                    SwingUtilities.updateComponentTreeUI(frame);
                }
            }

            // Option provider components are refreshed too, so option panels not currently on
            // screen also match the new look and feel.
            Iterator it = getOptionManager().getAllOptionProviders();
            while (it.hasNext()) {
                OptionProvider op = (OptionProvider)it.next();
                if (op.getComponent() != null) {
                    SwingUtilities.updateComponentTreeUI(op.getComponent());
                }
            }
        } catch (Exception e) {}
    }

}
