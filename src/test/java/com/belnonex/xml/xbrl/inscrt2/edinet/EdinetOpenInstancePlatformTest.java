package com.belnonex.xml.xbrl.inscrt2.edinet;

import static org.junit.Assert.*;

import com.belnonex.xml.xbrl.inscrt2.InstanceCreatorPlatformTest;
import com.belnonex.xml.xbrl.inscrt2.edinet.edit.EdinetTaxonomyEditManager;
import com.belnonex.xml.xbrl.inscrt2.edinet.panel.DocumentPropertyPanel;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.ConsoleViewOptionModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.EdinetTaxonomyOptionModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.task.AnalyzeTaxonomyTask;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance.InstanceSettingDialog;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy.DocumentInformationPanel;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy.FsTypePanel;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy.RedUnderlineCheckBox;
import com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy.TaxonomySettingDialog;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.preparer.edit.RelationLinkEditManager;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.preparer.edit.panel.ElementDeclEditPanel;
import com.belnonex.xml.xbrl.preparer.edit.panel.ResourceManagerListCellRenderer;
import com.belnonex.xml.xbrl.preparer.edit.wizard.AddLinkWizardDialog;
import com.belnonex.xml.xbrl.preparer.edit.wizard.CreateElementDeclWizardPage;
import com.belnonex.xml.xbrl.swing.SwingTestSupport;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.wizard.WizardDialog;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.processor.LicensedState;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;

/**
 * The EDINET instance creator platform built and initialized as its main does after the licence
 * check, with the plug-in factories of conf/edinet.plugins and a small EDINET taxonomy folder
 * registered in its options (one base taxonomy): File > Open (開く), the program's own file dialog
 * filled with an instance under an EDINET file name, shows the facts under their contexts in the
 * EDINET input table, and the label language choice shows its display labels (resource.xml of
 * EdinetResourceManager); File > New (新規作成), with the EDINET option checkPattern on, goes through
 * the taxonomy settings dialog (its statement types from the bundles DefaultUtility reads, its
 * pattern checks from the lists Validator reads) and the instance settings dialog to the
 * new instance of the consolidated balance sheet, open in the editor. Needs a display (Xvfb).
 */
public class EdinetOpenInstancePlatformTest {
	@Rule
	public LicensedState licensed = new LicensedState();

	static final String DIR = "src/test/resources/com/belnonex/xml/xbrl/inscrt2/edinet/open/";

	/**
	 * The platform built and initialized as its main does, with the small EDINET taxonomy folder
	 * registered as Tools > Options registers one: added, then analysed into the cache anew.
	 */
	static EdinetXWandToolPlatform startWithTaxonomy() throws Exception {
		final EdinetXWandToolPlatform platform = (EdinetXWandToolPlatform) SwingTestSupport.withPluginFactories("conf/edinet.plugins", new Callable() {
			public Object call() {
				return new EdinetXWandToolPlatform();
			}
		});
		SwingTestSupport.initAsMainDoes(platform);
		EdinetTaxonomyOptionModel taxonomies = (EdinetTaxonomyOptionModel) SwingTestSupport.onEdt(new Callable() {
			public Object call() {
				EdinetTaxonomyOptionModel taxonomies = (EdinetTaxonomyOptionModel) platform.getOptionManager()
						.getOptionModel(EdinetTaxonomyOptionModel.TYPE);
				taxonomies.clear();
				taxonomies.add("EDINET", new File(DIR + "taxonomy").getAbsolutePath());
				return taxonomies;
			}
		});
		new AnalyzeTaxonomyTask(platform.getConfigDirectoryPath(), taxonomies, 0, false).startAndWait();
		return platform;
	}

	@Test
	public void openShowsTheFactsUnderTheirContexts() throws Exception {
		final EdinetXWandToolPlatform platform = startWithTaxonomy();
		JFrame frame = (JFrame) platform.getComponent();
		try {
			assertEquals("[Cost FY2024=40000, Profit FY2024=60000, Sales FY2024=100000]",
					InstanceCreatorPlatformTest.openInstance(platform, frame, "開く...",
							DIR + "jpfr-asr-E00001-000-2024-12-31-01-2025-03-31.xbrl"));
			assertEquals("日本語", SwingTestSupport.onEdt(new Callable() {
				public Object call() {
					List combos = SwingTestSupport.findAll(platform.getEditor(0).getComponent(), JComboBox.class);
					for (int i = 0; i < combos.size(); i++) {
						JComboBox combo = (JComboBox) combos.get(i);
						if (combo.getRenderer() instanceof ResourceManagerListCellRenderer)
							return ((JLabel) combo.getRenderer().getListCellRendererComponent(
									new JList(), combo.getSelectedItem(), 0, false, false)).getText();
					}
					return null;
				}
			}));
		} finally {
			SwingTestSupport.disposeWindows();
		}
	}

	@Test
	public void anOpenedInstanceGoesIntoTheOpenHistory() throws Exception {
		final EdinetXWandToolPlatform platform = startWithTaxonomy();
		try {
			InstanceCreatorPlatformTest.openInstance(platform, (JFrame) platform.getComponent(), "開く...",
					DIR + "jpfr-asr-E00001-000-2024-12-31-01-2025-03-31.xbrl");
			assertTrue("the history of the opened file", SwingTestSupport.waitUntil(5000, new SwingTestSupport.Condition() {
				public boolean holds() {
					return platform.getEditor(0).saveOpenHistory() != null;
				}
			}));
		} finally {
			SwingTestSupport.disposeWindows();
		}
	}

	@Test
	public void newMakesTheInstanceThroughTheSettingsDialogs() throws Exception {
		final EdinetXWandToolPlatform platform = startWithTaxonomy();
		JFrame frame = (JFrame) platform.getComponent();
		try {
			((ConsoleViewOptionModel) platform.getOptionManager().getOptionModel(ConsoleViewOptionModel.TYPE)).setCheckPattern(true);
			SwingTestSupport.clickLater(SwingTestSupport.menuItem(frame.getJMenuBar(), "新規作成..."));
			SwingTestSupport.press(SwingTestSupport.waitForDialog(20000, OKCancelDialog.class), "OK");
			final Dialog taxonomy = SwingTestSupport.waitForDialog(20000, TaxonomySettingDialog.class);
			assertEquals("[連結貸借対照表, 連結損益計算書, 連結株主資本等変動計算書, 連結キャッシュ・フロー計算書]",
					checkBoxes(taxonomy, FsTypePanel.class, false).subList(0, 4).toString());
			SwingTestSupport.onEdt(new Runnable() {
				public void run() {
					DocumentPropertyPanel p = (DocumentPropertyPanel) SwingTestSupport.findAll(taxonomy, DocumentPropertyPanel.class).get(0);
					p.setEdinetCode("E00001");
					p.setFiscalYearEndDate("2024-03-31");
					p.setFilingDate("2024-06-28");
				}
			});
			next(taxonomy, "次へ", "ベースタクソノミの選択");
			next(taxonomy, "次へ", "作成する財務諸表の選択");
			assertEquals("[連結貸借対照表]", checkBoxes(taxonomy, FsTypePanel.class, true).toString());
			next(taxonomy, "次へ", "パターン別リンクベースの選択 - 連結貸借対照表");
			SwingTestSupport.onEdt(new Runnable() {
				public void run() {
					((JCheckBox) SwingTestSupport.findAll(taxonomy, RedUnderlineCheckBox.class).get(0)).doClick(0);
				}
			});
			next(taxonomy, "完了", null);
			final Dialog instance = SwingTestSupport.waitForDialog(60000, InstanceSettingDialog.class);
			SwingTestSupport.onEdt(new Runnable() {
				public void run() {
					((JTextField) SwingTestSupport.findAll(instance, JTextField.class).get(0)).setText("サンプル株式会社");
				}
			});
			next(instance, "次へ", "HTMLファイル名の設定");
			next(instance, "次へ", "報告期間の設定");
			next(instance, "次へ", "連結貸借対照表の表示設定");
			next(instance, "完了", null);
			final String[] shown = new String[1];
			assertTrue("the new instance in the editor", SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
				public boolean holds() {
					if (platform.getEditorCount() == 0)
						return false;
					TreeSet rows = new TreeSet();
					TreeSet contexts = new TreeSet();
					List tables = SwingTestSupport.findAll(platform.getEditor(0).getComponent(), JTable.class);
					for (int t = 0; t < tables.size(); t++) {
						JTable table = (JTable) tables.get(t);
						for (int row = 0; row < table.getRowCount(); row++)
							for (int col = 0; col < table.getColumnCount(); col++)
								if (table.getValueAt(row, col) instanceof InstanceSheetValue) {
									InstanceSheetValue value = (InstanceSheetValue) table.getValueAt(row, col);
									rows.add(value.getElementDecl().getName());
									for (int c = 0; c < value.getInstance().getContexts().size(); c++) {
										Context context = value.getInstance().getContexts().get(c);
										contexts.add(context.getId() + " " + ((Instant) context.getPeriod()).getDate());
									}
								}
					}
					shown[0] = rows + " " + contexts;
					return !rows.isEmpty();
				}
			}));
			assertEquals("[Assets, CashAndDeposits] [CurrentYearConsolidatedInstant 2024-03-31, DocumentInfo 2024-06-28,"
					+ " Prior1YearConsolidatedInstant 2023-03-31]", shown[0]);
		} finally {
			SwingTestSupport.disposeWindows();
		}
	}

	@Test
	public void anAnnualReportIsNoSpecificCompanyAfterATickedSecondQuarter() throws Exception {
		assertEquals("true false", SwingTestSupport.onEdt(new Callable() {
			public Object call() {
				DocumentInformationPanel panel = new DocumentInformationPanel(true);
				List combos = SwingTestSupport.findAll(panel, JComboBox.class);
				SwingTestSupport.button(panel, "四半期報告書").doClick(0);
				for (int i = 0; i < combos.size(); i++)
					if (((JComboBox) combos.get(i)).getItemCount() == 5)
						((JComboBox) combos.get(i)).setSelectedIndex(1);
				panel.getSpecificCompanyCheckBox().doClick(0);
				String quarter = String.valueOf(panel.isSpecificCompany());
				SwingTestSupport.button(panel, "有価証券報告書").doClick(0);
				return quarter + " " + panel.isSpecificCompany();
			}
		}));
	}

	/** The texts of the check boxes in the dialog's panel of that class (only those shown and checked, if so). */
	static List checkBoxes(final Dialog dialog, final Class panel, final boolean shownAndChecked) throws Exception {
		return (List) SwingTestSupport.onEdt(new Callable() {
			public Object call() {
				List texts = new ArrayList();
				List boxes = SwingTestSupport.findAll((Component) SwingTestSupport.findAll(dialog, panel).get(0), JCheckBox.class);
				for (int i = 0; i < boxes.size(); i++) {
					JCheckBox box = (JCheckBox) boxes.get(i);
					if (!shownAndChecked || box.isShowing() && box.isSelected())
						texts.add(box.getText());
				}
				return texts;
			}
		});
	}

	/** Presses the wizard's button (次へ or 完了) once it is enabled, then waits for the page of that title (or the dialog to close). */
	static void next(final Dialog wizard, final String button, final String title) throws Exception {
		assertTrue(button, SwingTestSupport.waitUntil(20000, new SwingTestSupport.Condition() {
			public boolean holds() {
				List buttons = SwingTestSupport.findAll(wizard, AbstractButton.class);
				for (int i = 0; i < buttons.size(); i++) {
					AbstractButton b = (AbstractButton) buttons.get(i);
					if (b.getText().startsWith(button) && b.isShowing() && b.isEnabled()) {
						SwingTestSupport.clickLater(b);
						return true;
					}
				}
				return false;
			}
		}));
		assertTrue(String.valueOf(title), SwingTestSupport.waitUntil(60000, new SwingTestSupport.Condition() {
			public boolean holds() {
				return title == null ? !wizard.isShowing() : SwingTestSupport.text(wizard).startsWith(title + "\n");
			}
		}));
	}

	/**
	 * The element panel of the taxonomy edit saves an element as loaded: shown after a debit
	 * element, one with no type and no balance keeps neither.
	 */
	@Test
	public void theElementPanelKeepsNoTypeAndNoBalance() throws Exception {
		XMLSchema schema = new XBRLProcessor().newTaxonomySet().createXMLSchema("http://example.com/t", "t.xsd");
		ElementDecl debit = schema.createElementDecl();
		debit.setBalance("debit");
		debit.setType("http://www.xbrl.org/2003/instance", "monetaryItemType");
		ElementDecl plain = schema.createElementDecl("Plain", "t_Plain");
		ElementDeclEditPanel panel = new ElementDeclEditPanel(new EdinetTaxonomyEditManager());
		panel.setElementDecl(debit);
		panel.setElementDecl(plain);
		panel.updateElementDecl();
		assertNull(plain.getTypeLocalName());
		assertNull(plain.getBalance());
	}

	/**
	 * The element page of the add-element wizard, shown with a new element that has no name yet,
	 * is not complete, so Next stays off until a valid name is typed.
	 */
	@Test
	public void theElementPageWithNoNameIsNotComplete() throws Exception {
		XMLSchema schema = new XBRLProcessor().newTaxonomySet().createXMLSchema("http://example.com/t", "t.xsd");
		TaxonomyEditInformation info = new TaxonomyEditInformation(new RelationLinkEditManager(new EdinetTaxonomyEditManager()));
		info.setNewElementDecl(true);
		info.setTargetElementDecl(schema.createElementDecl());
		WizardDialog wizard = new WizardDialog((Frame) null, "t") {
			protected void performFinish() {
			}
		};
		wizard.setProperty(AddLinkWizardDialog.EDIT_INFORMATION, info);
		CreateElementDeclWizardPage page = new CreateElementDeclWizardPage(wizard, new EdinetTaxonomyEditManager());
		page.activated();
		assertFalse(page.isCompleted());
	}
}
