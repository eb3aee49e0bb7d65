/*
 * Loads XBRL instances and a taxonomy that carries formula links, and can ask the user for formula
 * parameters. It then evaluates the formulas against each instance in turn. performTask first
 * fills m_instancesForMerge with the loaded instances. It then replaces each entry either with the
 * instance carrying embedded computed values or with a separate result instance; in the second
 * case the source instance is kept in m_instancesForIndividualView. An inner result handler
 * collects every computed fact into resultSet, and formula errors go to the task log through
 * another inner handler. setParameters blocks the task thread while the parameter dialog runs on
 * the Swing event thread, and cancels the task if the user declines.
 */
package com.belnonex.xml.xbrl.dashboard.task;

import com.belnonex.xml.xbrl.dashboard.formula.FormulaResultSet;
import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessor;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandler;
import com.belnonex.xml.xbrl.inscrt.formula.FormulaResult;
import com.belnonex.xml.xbrl.inscrt.formula.dialog.FormulaParameterSettingPanel;
import com.belnonex.xml.xbrl.inscrt.formula.util.FormulaEvalUtils;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingUtilities;
import javax.xml.transform.Source;

/**
 * 数式リンク付きタクソノミを元に数式を評価します。
 */
public class LoadFormulaMultipleInstanceTask extends AbstractLoadMultipleInstanceTask
{
	static
	{
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	private Component component;
	private Source taxonomySource;
	private Source secondTaxonomySource;
	private boolean embed;
	/**
	 * Loaded from taxonomySource; the formula link processor is built from it.
	 */
	private TaxonomySet formulaTaxonomySet;
	/**
	 * Loaded from secondTaxonomySource, and stays null when no second source is given.
	 */
	private TaxonomySet inputTaxonomySet;
	/**
	 * Starts empty and is replaced by the dialog's list; it is set to null when the user cancels
	 * the dialog.
	 */
	private FormulaLinkParameterList parameterList;
	/**
	 * Recreated at the start of every run, so results never carry over between runs.
	 */
	private FormulaResultSet resultSet;

	/**
	 * インスタンスを作成します。
	 *
	 * @param component 親コンポーネント
	 * @param xbrlSources XBRL インスタンスのソース
	 * @param taxonomySource タクソノミのソース
	 * @param secondTaxonomySource 第 2 タクソノミのソース
	 */
	public LoadFormulaMultipleInstanceTask(Component component, Source[] xbrlSources,
		Source taxonomySource, Source secondTaxonomySource)
	{
		// Embedding computed values into the instances is the default.
		this(component, xbrlSources, taxonomySource, secondTaxonomySource, true);
	}

	/**
	 * インスタンスを作成します。
	 *
	 * @param component 親コンポーネント
	 * @param xbrlSources XBRL インスタンスのソース
	 * @param taxonomySource タクソノミのソース
	 * @param secondTaxonomySource 第 2 タクソノミのソース
	 * @param embed インスタンスに算出値を埋め込むか
	 */
	public LoadFormulaMultipleInstanceTask(Component component, Source[] xbrlSources,
		Source taxonomySource, Source secondTaxonomySource, boolean embed)
	{
		super(xbrlSources);
		parameterList = new FormulaLinkParameterList();
		this.component = component;
		this.taxonomySource = taxonomySource;
		this.secondTaxonomySource = secondTaxonomySource;
		this.embed = embed;
	}

	/**
	 * インスタンスを作成します。
	 *
	 * @param component 親コンポーネント
	 * @param instances XBRL インスタンス
	 * @param taxonomySource タクソノミのソース
	 * @param secondTaxonomySource 第 2 タクソノミのソース
	 */
	public LoadFormulaMultipleInstanceTask(Component component, Instance[] instances,
		Source taxonomySource, Source secondTaxonomySource)
	{
		// No sources are passed to the superclass, so performTask skips loading and evaluates
		// these instances as given. embed stays false, so results go into separate instances. A
		// null array throws here.
		parameterList = new FormulaLinkParameterList();
		this.component = component;
		m_instancesForMerge = (Instance[])instances.clone();
		m_instancesForIndividualView = new Instance[instances.length];
		this.taxonomySource = taxonomySource;
		this.secondTaxonomySource = secondTaxonomySource;
	}

	protected void performTask() throws Exception
	{
		currentFile = null;
		resultSet = new FormulaResultSet();
		long startMS = System.currentTimeMillis();
		// When sources were given, they replace any instance array supplied to the third
		// constructor.
		if (m_instanceSources != null && m_instanceSources.length > 0)
		{
			m_instancesForMerge = new Instance[m_instanceSources.length];
			m_instancesForIndividualView = new Instance[m_instanceSources.length];
			for (int i = 0, i_end = m_instanceSources.length; i < i_end; i++)
			{
				currentFile = m_instanceSources[i].getSystemId();
				m_instancesForMerge[i] = m_xbrlProc.loadInstance(m_instanceSources[i]);
			}
		}
		// taxonomySource must be non-null here, because its system id is read before loading.
		currentFile = taxonomySource.getSystemId();
		formulaTaxonomySet = m_xbrlProc.loadTaxonomySet(taxonomySource);
		if (secondTaxonomySource != null)
		{
			currentFile = secondTaxonomySource.getSystemId();
			inputTaxonomySet = m_xbrlProc.loadTaxonomySet(secondTaxonomySource);
			// Without embedding, the second taxonomy becomes the exposed taxonomy set; with
			// embedding, this method does not set m_taxonomySet.
			if (!embed)
			{
				m_taxonomySet = inputTaxonomySet;
			}
		}
		FLParameter[] fl_params = FormulaEvalUtils.getParameters(formulaTaxonomySet, true, true);
		// The dialog appears only when the formula taxonomy declares parameters; otherwise the
		// empty list from the constructor is used.
		if (fl_params.length > 0)
		{
			setParameters(fl_params, Locale.getDefault().getLanguage());
		}
		FormulaLinkProcessorFactory factory
			= FormulaLinkProcessorFactory.newInstance();
		MyHandler myHandler = new MyHandler();
		factory.setErrorHandler(myHandler);
		factory.setProperty("http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load", "no");
		FormulaLinkProcessor flProcessor = factory.createFormulaLinkProcessor(formulaTaxonomySet);
		flProcessor.setErrorHandler(myHandler);
		flProcessor.setResultHandler(new FormulaResultHandlerImpl());
		// Every instance is evaluated in order with the same processor and the same parameter
		// list.
		for (int i = 0, i_end = m_instancesForMerge.length; i < i_end; i++)
		{
			Instance instance = m_instancesForMerge[i];
			if (inputTaxonomySet != null)
			{
				if (embed)
				{
					// The first primary schema is taken as the entry point, and the primary list
					// is snapshotted before the second taxonomy is imported into the instance's
					// taxonomy set.
					TaxonomySet instanceTS = instance.getTaxonomySet();
					XMLSchema entryPlace = (XMLSchema)instanceTS.getPrimarySchemas().get(0);
					List beforeMerge = getPrimarySchemaList(instanceTS);
					m_xbrlProc.importTaxonomySet(instance.getTaxonomySet(),
						inputTaxonomySet);
					List afterMerge = getPrimarySchemaList(instanceTS);
					// The entry point is re-added if the import dropped it from the primary
					// schemas.
					if (beforeMerge.contains(entryPlace) && !afterMerge.contains(entryPlace))
					{
						instanceTS.addPrimarySchema(entryPlace);
					}
					// Each primary schema added by the import becomes a base schema of the entry
					// point and is removed from the primaries. Example: before [A], after [A, B],
					// so B is attached under A and the primaries go back to [A].
					for (int j = 0, j_end = afterMerge.size(); j < j_end; j++)
					{
						XMLSchema primary = (XMLSchema)afterMerge.get(j);
						if (!beforeMerge.contains(primary))
						{
							entryPlace.addBaseSchema(primary);
							instanceTS.removePrimarySchema(primary);
							XWandUtils.setPrefix(entryPlace, primary);
						}
					}
					// The reshaped taxonomy set is finalized before evaluation uses it.
					m_xbrlProc.finalizeTaxonomySet(instanceTS, false);
					m_instancesForMerge[i] = flProcessor.evaluateAndEmbed(instance, null,
						parameterList);
					// With embedding, both arrays refer to the same evaluated instance.
					m_instancesForIndividualView[i] = m_instancesForMerge[i];
				}
				else
				{
					// The source instance is saved before its slot is overwritten with the result
					// instance.
					m_instancesForIndividualView[i] = m_instancesForMerge[i];
					m_instancesForMerge[i] = flProcessor.evaluate(instance, null,
						parameterList, inputTaxonomySet);
					// The suffix keeps the result's id apart from its source, for example "a.xbrl"
					// becomes "a.xbrl.formularesult".
					m_instancesForMerge[i].setSystemId(instance.getSystemId() + ".formularesult");
				}
			}
			else
			{
				// Without a second taxonomy, the same two modes apply, and evaluate receives no
				// input taxonomy.
				if (embed)
				{
					m_instancesForMerge[i] = flProcessor.evaluateAndEmbed(instance, null,
						parameterList);
					m_instancesForIndividualView[i] = m_instancesForMerge[i];
				}
				else
				{
					m_instancesForIndividualView[i] = m_instancesForMerge[i];
					m_instancesForMerge[i] = flProcessor.evaluate(instance, null,
						parameterList, null);
					m_instancesForMerge[i].setSystemId(instance.getSystemId() + ".formularesult");
				}
			}
		}
		long endMS = System.currentTimeMillis();
		// Elapsed milliseconds are logged at level 0. Unlike the handlers below, this call expects
		// the log handler to be non-null.
		Long elapsedTime = new Long(endMS - startMS);
		getLogHandler().log(0,
			MessageCreator.createMessage("common.message.loadCompleted",
				new Object[] { elapsedTime }));
	}

	/**
	 * Copies the primary schemas into a separate list, so the contains checks above compare
	 * against the state before the import, even though the taxonomy's own list changes.
	 */
	private List getPrimarySchemaList(TaxonomySet taxonomySet)
	{
		XBRLDocumentList primaries = taxonomySet.getPrimarySchemas();
		final int size = primaries.size();
		List schemaList = new ArrayList(size);
		for (int i = 0; i < size; i++)
		{
			schemaList.add(primaries.get(i));
		}
		return schemaList;
	}

	@Override
	public TaxonomySet getFormulaTaxonomySet()
	{
		return formulaTaxonomySet;
	}

	/**
	 * 算出結果セットを返します．
	 * @return 算出結果セット
	 */
	@Override
	public FormulaResultSet getFormulaResultSet()
	{
		return resultSet;
	}

	/**
	 * Sends formula messages to the task log at levels 2 for errors, 3 for fatal errors, 0 for
	 * messages and 1 for warnings. Code 1001 also prints a stack trace, and errors with code 1009
	 * are dropped without logging.
	 */
	private class MyHandler implements FormulaLinkErrorHandler
	{
		public void error(FormulaLinkException ex)
		{
			if (ex.getCode() == 1001)
			{
				ex.printStackTrace();
			}
			if (ex.getCode() == 1009)
			{
				return;
			}
			if (getLogHandler() != null)
			{
				getLogHandler().log(2, ex.getMessage());
			}
		}

		public void fatalError(FormulaLinkException ex)
		{
			if (ex.getCode() == 1001)
			{
				ex.printStackTrace();
			}
			if (getLogHandler() != null)
			{
				getLogHandler().log(3, ex.getMessage());
			}
		}

		public void message(String messageText)
		{
			if (getLogHandler() != null)
			{
				getLogHandler().log(0, messageText);
			}
		}

		public void warning(FormulaLinkException ex)
		{
			if (getLogHandler() != null)
			{
				getLogHandler().log(1, ex.getMessage());
			}
		}
	}

	/**
	 * 数式の評価結果を受け取るためのハンドラのデフォルト実装クラスです。
	 */
	private class FormulaResultHandlerImpl implements FormulaLinkResultHandler
	{
		/**
		 * Each computed fact is wrapped with its formula context and added to resultSet, which
		 * performTask creates before evaluation starts.
		 */
		public void formulaResult(Item fact, FormulaContext context)
		{
			resultSet.addFormulaResult(new FormulaResult(fact, context));
		}

		/**
		 * Assertion results and final results are ignored.
		 */
		public void assertionResult(boolean result, AssertionContext context)
		{
		}

		public void formulaFinalResult(Instance resultInstance)
		{
		}

		public void assertionFinalResult(boolean result)
		{
		}
	}

	/**
	 * フォーミュラリンクのパラメータを設定します。
	 *
	 * @param params パラメータ
	 * @param language ラベルの言語
	 * @throws java.lang.Exception
	 */
	private void setParameters(final FLParameter[] params, final String language) throws Exception
	{
		// invokeAndWait runs the dialog on the event thread and waits, so parameterList is already
		// set when the check below reads it. This must not be called from the event thread itself.
		SwingUtilities.invokeAndWait(
			new Runnable()
			{
				public void run()
				{
					Frame parent = SwingUtils.getFrameAncestor(component);
					FormulaParameterSettingPanel panel = new FormulaParameterSettingPanel(params, language);
					FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(
						parent, MessageCreator.createMessage("dashboard.labelFormulaParameter"), panel);
					dlg.setResizable(true);
					dlg.pack();
					// The height is capped at 500 pixels, and the packed width is kept.
					if (dlg.getHeight() > 500)
					{
						dlg.setSize(dlg.getWidth(), 500);
					}
					SwingUtils.centeringComponent(parent, dlg);
					dlg.setVisible(true);
					dlg.dispose();
					// Accepting replaces the parameter list with the panel's values; any other
					// close clears it.
					if (dlg.isAccepted())
					{
						parameterList = panel.createParameterList();
					}
					else
					{
						parameterList = null;
					}
				}
			});
		// A null list means the dialog was declined. The exception ends performTask before any
		// formula is evaluated.
		if (parameterList == null)
		{
			throw new TaskCanceledException();
		}
	}
}
