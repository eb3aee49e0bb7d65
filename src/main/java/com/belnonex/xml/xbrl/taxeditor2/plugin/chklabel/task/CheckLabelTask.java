/*
 * Runs a set of label-checking rules over every element declaration of a taxonomy set and reports
 * their findings to the task's log and error handlers. Callers add rules with addRule before the
 * task runs, and performTask then times the check and delegates to checkLabel. Each rule is
 * initialised with the taxonomy set, asked to check each element and then each of that element's
 * labels from the core label link, and disposed afterwards. Warnings and errors raise a shared
 * flag that errorOccured reports once the run ends.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.task;

import com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.res.CheckLabelResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.rule.CheckLabelResult;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.rule.CheckLabelRule;
import com.belnonex.xml.xbrl.taxeditor2.util.FocusException;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskException;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.List;

/**
 * "ラベルのチェック"タスク。
 */
public final class CheckLabelTask extends Task {

	/* ========================================
	 *           フィールド定義部
	 * ========================================
	 */
	/** チェック対象の Taxonomy Set */
	private TaxonomySet taxonomySet;

	/** 適用されるルール */
	private List rules;

	/** チェックのエラーが発生したか */
	private boolean errorFound;

    /* ========================================
     *            メソッド定義部
     *=========================================
     */

    static {
        /* プラグインのクラスローダーからリソースバンドルを登録します。
         */
		MessageCreator.addResourceBundle(
				CheckLabelResourceKeys.RESOURCE_NAME,
				(CheckLabelTask.pluginClass == null
				 ? pluginClass = loadClass(
						 "com.belnonex.xml.xbrl.taxeditor2."
						 + "plugin.chklabel.CheckLabelPlugin")
				 : CheckLabelTask.pluginClass).getClassLoader());
	}

	/**
	 * コンストラクタ。
	 *
	 * @param taxonomySet チェック対象の Taxonomy Set
	 */
	public CheckLabelTask(TaxonomySet taxonomySet) {
		// The static initializer has already registered the plugin's resource bundle, so the task
		// name message below can be resolved here.
		super();

		// タスクの名前を設定します。
		setName(MessageCreator.createMessage(
				"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.menu."
				+ "checkLabel"));

		this.taxonomySet = taxonomySet;

		// Rules are kept in insertion order, and every loop in checkLabel applies them in that
		// order.
		rules = new ArrayList();
	}

    /**
     * チェックルールを追加します。
     *
     * @param rule 追加するルール
     */
	public void addRule(CheckLabelRule rule) {
		rules.add(rule);
	}

    /**
     * タスクを実行します。
	 *
	 * @throws Exception 例外が発生した場合
     */
    protected void performTask() throws Exception {
    	// The status and log updates below run after the base class has done its own setup.
    	super.performTask();

    	getStatusHandler().setProgressValue(0);
    	getStatusHandler().setIndeterminate(false);
    	getLogHandler().log(0,
    			MessageCreator.createMessage(
    					"com.belnonex.xml.xbrl.taxeditor2.plugin."
    					+ "chklabel.msg.checking"));
    	getStatusHandler().setCurrentStatus(MessageCreator.createMessage(
    			"com.belnonex.xml.xbrl.taxeditor2.plugin."
    			+ "chklabel.msg.checking"));

    	// The elapsed time in milliseconds becomes the single argument of the completion message.
    	long beforeTime = System.currentTimeMillis();
		try {
			checkLabel(taxonomySet);
		} catch (Exception ex) {
		    // Any failure during checking, including a rule's own exception, is rethrown wrapped
		    // in a TaskException bound to this task.
		    throw new TaskException(this, ex);
    	}
		long afterTime = System.currentTimeMillis();

		Object[] args = new Object[1];
		args[0] = new Long(afterTime - beforeTime);
		getLogHandler().log(0,
				MessageCreator.createMessage(
						"com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel."
						+ "msg.checkcomp", args));
    }

    /**
     * ラベルチェックを行います。
     *
     * @param taxonomySet チェック対象の Taxonomy Set
     */
    public void checkLabel(TaxonomySet taxonomySet) {
    	// The flag is cleared at the start of each run, so errorOccured reflects only the latest
    	// check.
    	errorFound = false;

    	// Every rule is initialised before any element is checked.
    	int size = rules.size();
    	for (int i=0; i<size; i++) {
        	((CheckLabelRule)rules.get(i)).init(taxonomySet);
    	}

    	// Load core Label Link.
    	LabelLink coreLabelLink = taxonomySet.getLabelLink();

    	// Count the elements to check for the progress.
    	XBRLDocumentList xmlSchemas = taxonomySet.getAllSchemas();
    	// The first pass only totals the element declarations that the second pass will visit,
    	// giving the denominator for the progress percentage.
    	int progressValue = 0;
    	int progressMax = 0;

    	size = xmlSchemas.size();
    	for (int i=0; i<size; i++) {
    		XMLSchema xmlSchema = (XMLSchema)xmlSchemas.get(i);

    		// Schemas whose target namespace counts as ignorable are skipped here and in the
    		// second pass, so both passes count the same elements.
    		if (!XBRLStringManager.isXbrlIgnorableNsURI(
    				xmlSchema.getTargetNamespace())) {
    			progressMax += xmlSchema.getElementDecls().size();
    		}
    	}

    	size = xmlSchemas.size();
    	for (int i=0; i<size; i++) {
    		XMLSchema xmlSchema = (XMLSchema)xmlSchemas.get(i);

    		if (!XBRLStringManager.isXbrlIgnorableNsURI(
					xmlSchema.getTargetNamespace())) {
    			ElementDeclList elementDecls = xmlSchema.getElementDecls();
    			int size2 = elementDecls.size();
    			for (int j=0; j<size2; j++) {
    				ElementDecl elementDecl = elementDecls.get(j);

    				// Element-level checks run before the checks on that element's labels.
    				int numRules = rules.size();
    				for (int k=0; k<numRules; k++) {
        				reportResults(((CheckLabelRule)rules.get(k)).check(
        						elementDecl));
    				}

                	// Only labels reached through the core label link are examined here.
                	LinkModelList labelModels = coreLabelLink.getResourceModels(
                			elementDecl, ResourceLink.FILTER_RESOLVING,
                			null, null);
                	int labelsLen = labelModels.size();
                	for(int k=0; k<labelsLen; k++) {
						// ラベルごとのチェック
                		ResourceLinkModel labelModel =
                			(ResourceLinkModel)labelModels.get(k);

						Label label =
								(Label)labelModel.getResource();
						LinkInformation linkInfo =
								labelModel.getLinkInformation();

						int numRules2 = rules.size();
						for(int l=0; l<numRules2; l++){
							reportResults(((CheckLabelRule)rules.get(l)).check(
									elementDecl, label, linkInfo));
						}
					}

                    progressValue++;
                    // Integer arithmetic: after 3 of 8 elements this gives 3 * 100 / 8 = 37.
                    // Because this line is only reached when at least one element was counted,
                    // progressMax is never zero here.
                    getStatusHandler().setProgressValue(progressValue * 100 /
                    		progressMax);
                	// Cancellation is checked once per element, after all its rules have run.
                	ensureNotCanceled();
                }
            }
        }

    	// Dispose rules.
    	size = rules.size();
        // This point is reached only after every element has been checked; a cancellation
        // exception leaves the loop before it.
        for (int i=0; i<size; i++) {
        	((CheckLabelRule)rules.get(i)).dispose();
        }
		getStatusHandler().setProgressValue(100);
    }

    /**
     * チェックの結果を報告します
     *
     * @param results チェックした結果を格納した配列
     */
    private void reportResults(CheckLabelResult[] results) {
		// Each result is turned into a FocusException that pairs its message with the pane class
		// and the element declaration it refers to.
		for (int i=0; i<results.length; i++) {
			ElementDecl elementDecl = results[i].getElementDecl();
			short level = results[i].getType();
			String message = results[i].getMessage();

			// The pane class is loaded by name on first use and cached in a static field.
			FocusException fe = new FocusException(message,
					new Class[]{
							paneClass == null
							? (paneClass = loadClass(
									"com.belnonex.xml.xbrl.taxeditor2.pane."
									+ "ElementDeclListEditorPane"))
							: paneClass},
					new Object[]{elementDecl});
			// 2: 警告, 3: エラー
			if (level == CheckLabelResult.TYPE_WARNING) {
				// Warnings are logged at level 1, and they set the error flag too.
				getLogHandler().log(1,
						message);
				getErrorHandler().error(
						new ClassifiedError(ClassifiedError.LEVEL_WARNING, fe));
				errorFound = true;
			} else if (level == CheckLabelResult.TYPE_ERROR) {
				// Results whose type is neither warning nor error are not reported and leave the
				// flag unchanged.
				getLogHandler().log(2,
						message);
				getErrorHandler().error(
						new ClassifiedError(ClassifiedError.LEVEL_ERROR, fe));
				errorFound = true;
			}
		}
    }

    /**
     * エラーが発生したかを調べます。
     *
     * @return エラーが発生した場合、true
     */
    public boolean errorOccured() {
    	// Returns true if any warning or error was reported during the latest run.
    	return errorFound;
    }

    /**
     * キャンセルチェックを行います。<br>
     * キャンセルが指示された場合は TaskCanceledException をスローします。
     */
    private void ensureNotCanceled() {
        // Throwing an unchecked exception here unwinds checkLabel immediately, leaving the
        // remaining elements unchecked.
        if (isCanceled()) {
            // このタスクにキャンセルが指示された場合、TaskCanceledException を
            // スローします
            throw new TaskCanceledException();
        }
    }

    /** リソースバンドルのクラスローダー取得用クラス */
    static Class pluginClass;
    /** {@link FocusException} 用クラス */
    static Class paneClass;

    /**
     * 文字列によって指定されたクラスをロードします。
     *
     * @param className クラス名
     * @return ロードされたクラス
     */
    static Class loadClass(String className) {
    	try {
    		return Class.forName(className);
    	} catch (ClassNotFoundException ex) {
    		// The checked ClassNotFoundException becomes an Error, so the static initializer and
    		// reportResults need no checked handling.
    		throw new NoClassDefFoundError(ex.getMessage());
    	}
    }
}
