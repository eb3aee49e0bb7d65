package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.inscrt2.XWandToolPlatform;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.DialogTLTemplateInstanceCreateOption;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.TLResourceManager;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;

import java.awt.Component;
import java.util.concurrent.Callable;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The table linkbase form plug-ins of conf/inscrt2.plugins behind the licence check, in the instance
 * creator platform (built and initialized as its main does): File > Open Instance opens an instance
 * of a taxonomy with a table linkbase (its table schema the one shipped for the table support
 * plug-in, so nothing is fetched from www.xbrl.org); each plug-in's Tools item (both read "Create
 * Excel Form (Table Linkbase)"), its settings dialog filled with a context, a measure and the output
 * folder, writes the Excel form of the table (a row a concept), the template instance and its
 * mapping (Excel form plug-in) or config (template instance plug-in) file. A missing output folder
 * is reported. A table whose only breakdown has an aspect node at its root gets no sheet from the
 * template instance plug-in, which still saves the template instance. Needs a display (Xvfb).
 */
public class TableLinkbaseFormPluginsTest {

    @Rule
    public LicensedState licensed = new LicensedState();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final String DIR = "src/test/resources/com/belnonex/xml/xbrl/te/tablelink/inscrt/plugin/";

    private static void all(Component c, Class type, List out) {
        if (type.isInstance(c))
            out.add(c);
        if (c instanceof Container) {
            Component[] cs = ((Container) c).getComponents();
            for (int i = 0; i < cs.length; i++)
                all(cs[i], type, out);
        }
    }

    private static void items(MenuElement m, String text, List out) {
        MenuElement[] subs = m.getSubElements();
        for (int i = 0; i < subs.length; i++) {
            Component c = subs[i].getComponent();
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
                out.add(c);
            items(subs[i], text, out);
        }
    }

    /** The visible dialog of that class other than the one given, holding that kind of component, waited for. */
    private static Window dialog(Class type, Window other, Class holding) throws Exception {
        for (int i = 0; i < 200; i++) {
            Window[] ws = Window.getWindows();
            for (int j = 0; j < ws.length; j++) {
                List held = new ArrayList();
                all(ws[j], holding, held);
                if (ws[j].isVisible() && type.isInstance(ws[j]) && ws[j] != other && !held.isEmpty())
                    return ws[j];
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** The text of the message dialog that comes up, which is then closed. */
    private static String message(Window other) throws Exception {
        final Window message = dialog(Dialog.class, other, JTextArea.class);
        assertNotNull("a message", message);
        final String[] text = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                List areas = new ArrayList();
                all(message, JTextArea.class, areas);
                text[0] = ((JTextArea) areas.get(0)).getText();
                message.dispose();
            }
        });
        return text[0];
    }

    /** Fills the settings dialog (context, measure, output folder) and presses OK. */
    private static void fill(final Window settings, final String output) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                List fields = new ArrayList();
                all(settings, JTextField.class, fields);
                String[] values = {"E1", "http://example.com", "2020-01-01", "2020-12-31", "iso4217:JPY"};
                for (int i = 0; i < values.length; i++)
                    ((JTextField) fields.get(i)).setText(values[i]);
                List panels = new ArrayList();
                all(settings, FileSelectionPanel.class, panels);
                ((FileSelectionPanel) panels.get(0)).setFileString(output);
            }
        });
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                List buttons = new ArrayList();
                all(settings, JButton.class, buttons);
                for (int i = 0; i < buttons.size(); i++)
                    if (TLResourceManager.getMsg(203, null).equals(((JButton) buttons.get(i)).getText()))
                        ((JButton) buttons.get(i)).doClick();
            }
        });
    }

    /** Clicks the form item and gives its settings dialog once it comes up. */
    private static Window settings(final JMenuItem item) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                item.doClick();
            }
        });
        Window settings = dialog(DialogTLTemplateInstanceCreateOption.class, null, JTextField.class);
        assertNotNull("the settings dialog", settings);
        return settings;
    }

    /** Fills the settings dialog with that output folder, checks the done message and gives the files written there, sorted. */
    private static String write(Window settings, File output) throws Exception {
        fill(settings, output.getAbsolutePath());
        assertEquals(TLResourceManager.getMsg(301, null), message(settings));
        String[] files = output.list();
        Arrays.sort(files);
        return Arrays.asList(files).toString();
    }

    /** Every cell text of the book's sheets. */
    private static Set texts(File book) throws Exception {
        Set texts = new HashSet();
        FileInputStream in = new FileInputStream(book);
        XSSFWorkbook workbook = new XSSFWorkbook(in);
        in.close();
        for (int s = 0; s < workbook.getNumberOfSheets(); s++) {
            Sheet sheet = workbook.getSheetAt(s);
            for (Iterator rows = sheet.rowIterator(); rows.hasNext();)
                for (Iterator cells = ((Row) rows.next()).cellIterator(); cells.hasNext();)
                    texts.add(((Cell) cells.next()).toString());
        }
        return texts;
    }

    /** Starts the platform as its main does, opens that instance by File > Open Instance and gives both form items once they come up. */
    private static List openForms(final String instance) throws Exception {
        final XWandToolPlatform platform = (XWandToolPlatform) SwingTestSupport.withPluginFactories("conf/inscrt2.plugins", new Callable() {
            public Object call() {
                return new XWandToolPlatform();
            }
        });
        final JFrame[] frame = new JFrame[1];
        final List open = new ArrayList();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                platform.init();
                frame[0] = (JFrame) platform.getComponent();
                frame[0].setSize(900, 700);
                frame[0].setVisible(true);
                items(frame[0].getJMenuBar(), MessageCreator.createMessage("inscrt.menuOpenInstance"), open);
            }
        });
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((JMenuItem) open.get(0)).doClick();
            }
        });
        final OKCancelDialog choose = (OKCancelDialog) dialog(OKCancelDialog.class, null, FileSelectionPanel.class);
        assertNotNull("the file dialog of File > Open Instance", choose);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((FileSelectionPanel) choose.getDialogComponent()).setFileString(new File(DIR + instance).getAbsolutePath());
                choose.accept();
            }
        });

        // both items come up once the instance has loaded
        final String text = TLResourceManager.getMsg(101, null);
        final List forms = new ArrayList();
        for (int i = 0; i < 200 && (forms.size() < 2 || !((JMenuItem) forms.get(0)).isEnabled()); i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    forms.clear();
                    Window[] ws = Window.getWindows();
                    for (int j = 0; j < ws.length; j++)
                        if (ws[j] instanceof JFrame && ws[j].isVisible() && ((JFrame) ws[j]).getJMenuBar() != null)
                            items(((JFrame) ws[j]).getJMenuBar(), text, forms);
                }
            });
        }
        return forms;
    }

    @Test
    public void eachPluginWritesTheFormAndTemplateInstanceOfTheOpenedInstancesTable() throws Exception {
        try {
            List forms = openForms("tl.xbrl");
            assertEquals(2, forms.size());

            Set written = new HashSet();
            for (int k = 0; k < forms.size(); k++) {
                File output = folder.newFolder();
                Window settings = settings((JMenuItem) forms.get(k));
                if (k == 0) {
                    File missing = new File(output, "missing");
                    fill(settings, missing.getAbsolutePath());
                    assertEquals(MessageCreator.createMessage("swing.errFolderNotFound", new String[] {missing.getCanonicalPath()}), message(settings));
                    assertTrue("the settings stay open", settings.isVisible());
                }
                written.add(write(settings, output));
                Set cells = texts(new File(output, "tables.xlsx"));
                assertTrue(cells.toString(), cells.containsAll(Arrays.asList(new String[] {"s:Sales", "s:Cost", "s:Profit"})));
            }
            assertEquals(new HashSet(Arrays.asList(new String[] {
                    "[mapping.xml, tables.xlsx, template_instance.xbrl]",
                    "[config.xml, tables.xlsx, template_instance.xbrl]"})), written);
        } finally {
            SwingTestSupport.disposeWindows();
        }
    }

    @Test
    public void templateInstancePluginSavesTheInstanceWhenTheOnlyTablesBreakdownHasAnAspectNode() throws Exception {
        try {
            List forms = openForms("tl-open.xbrl");
            assertEquals(2, forms.size());
            // the second item is the template instance plug-in's, named after the Excel form plug-in in conf/inscrt2.plugins
            Window settings = settings((JMenuItem) forms.get(1));
            assertEquals("[config.xml, tables.xlsx, template_instance.xbrl]", write(settings, folder.newFolder()));
        } finally {
            SwingTestSupport.disposeWindows();
        }
    }
}
