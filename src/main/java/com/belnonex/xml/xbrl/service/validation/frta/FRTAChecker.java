/*
 * Runs an FRTAValidator's conformance check over a taxonomy set, with this class as the
 * validator's handler for what the check finds. The constructor wires the resolver, this handler,
 * optional link role registry data and the property table into the validator. check wraps the run
 * in optional status reporter start and end calls. Each of the four callbacks records the
 * exception in the shared list when there is one, then passes it to the optional message reporter
 * under the same kind.
 */
package com.belnonex.xml.xbrl.service.validation.frta;

import com.belnonex.xml.xbrl.frta.FRTAException;
import com.belnonex.xml.xbrl.frta.FRTAExceptionList;
import com.belnonex.xml.xbrl.frta.FRTAOption;
import com.belnonex.xml.xbrl.frta.FRTAValidationHandler;
import com.belnonex.xml.xbrl.frta.FRTAValidator;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.service.util.StatusReporter;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * FRTA正規性チェッカー。
 */
public class FRTAChecker implements FRTAValidationHandler {
	/**
	 * FRTA例外集約ハンドラ。
	 */
	private final FRTAExceptionList exceptionList;
	/**
	 * ステータス報告クラス。
	 */
	private StatusReporter statusReporter = null;

	/**
	 * FRTA validator and executor
	 */
	private final FRTAValidator validator;

	/**
	 * FRTA例外のハンドラ。
	 */
	private FRTAValidationHandler messageReporter = null;

	/**
	 * XBRLEntityResolver for FRTAValidator
	 */
	private XBRLEntityResolver entityResolver = null;

	/**
	 * フルコンストラクタ。
	 * @param exceptionList FRTA例外集約ハンドラ
	 * @param opt 検証機能をカスタマイズするオプション
	 * @param property 処理を調整するプロパティ
	 * @param resolver リソース解決に使用するエンティティリゾルバ
	 * @param lrrData リンクロール登録機関データ
	 */
	public FRTAChecker(
		FRTAExceptionList exceptionList,
		FRTAOption opt,
		FRTAPropertyTable property,
		XBRLEntityResolver resolver,
		LinkRoleRegistryDataModel lrrData
		) {
		this.exceptionList = exceptionList;
		this.entityResolver = resolver;
		// The validator gets the same exception list that the callbacks below add to.
		validator = new FRTAValidator(exceptionList, opt);
		validator.setEntityResolver(this.entityResolver);
		// Registering this object sends every finding through the four callbacks, which feed the
		// list and the message reporter.
		validator.setValidationHandler(this);
		// When lrrData is null, the validator keeps its own registry data.
		if (lrrData != null) { //Override default LRR data model
			validator.setLinkRoleRegistryData(lrrData);
		}
		// Runs last, once the resolver, handler and registry data are set; property must not be
		// null.
		property.reflectProperties(validator);
	}

	/**
	 * ステータス表示クラスの登録。
	 * @param reporter ステータス表示クラス
	 */
	public void setStatusReporter(StatusReporter reporter) {
		this.statusReporter = reporter;
	}

	/**
	 * ハンドラの登録。
	 * @param handler FRTA例外のハンドラ
	 */
	public void setMessageReporter(FRTAValidationHandler handler) {
		// A later call replaces the earlier handler, and null stops the forwarding.
		this.messageReporter = handler;
	}

	/**
	 * 正規性チェック実行。
	 * @param tset 分析するタクソノミ集合
	 */
	public void check(TaxonomySet tset) {
		if (statusReporter != null) {
			statusReporter.processStart();
		}
		validator.checkFRTAConformance(tset);
		// If the check throws, processEnd is not called, because there is no finally block.
		if (statusReporter != null) {
			statusReporter.processEnd();
		}
	}

	// FRTAValidationHandler interface

	/**
	 * 推薦例外のハンドラ。
	 * @param exception 例外
	 */
	public void mayViolation(FRTAException exception) {
		// A null list only skips the recording; the message reporter still gets the exception.
		if (exceptionList != null) {
			exceptionList.addException(exception);
		}
		if (messageReporter != null) {
			messageReporter.mayViolation(exception);
		}
	}

	/**
	 * 妥当性違反例外のハンドラ。
	 * @param exception 例外
	 */
	public void mustViolation(FRTAException exception) {
		// The must, error and should callbacks follow the same pattern: record first, then
		// forward.
		if (exceptionList != null) {
			exceptionList.addException(exception);
		}
		if (messageReporter != null) {
			messageReporter.mustViolation(exception);
		}
	}

	/**
	 * エラー例外のハンドラ。
	 * @param exception 例外
	 */
	public void processError(FRTAException exception) {
		if (exceptionList != null) {
			exceptionList.addException(exception);
		}
		if (messageReporter != null) {
			messageReporter.processError(exception);
		}
	}

	/**
	 * 要求例外のハンドラ。
	 * @param exception 例外
	 */
	public void shouldViolation(FRTAException exception) {
		if (exceptionList != null) {
			exceptionList.addException(exception);
		}
		if (messageReporter != null) {
			messageReporter.shouldViolation(exception);
		}
	}
}
