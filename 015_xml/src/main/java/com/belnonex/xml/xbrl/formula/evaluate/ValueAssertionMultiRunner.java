/*
 * Evaluates a batch of value assertions in parallel on a fixed thread pool and folds the
 * per-assertion outcomes into one result. validate wraps each assertion in a
 * ValueAssertionRequest, runs them all and waits for the pool to finish. It then either throws a
 * recorded exception or updates the valid and anyEvaluated flags. Requests draw their formula
 * evaluation context from a pool with one context per thread: the first shares the caller's
 * context and the others lazily duplicate it. The pool also records a failure so that requests
 * starting afterwards return without evaluating.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.utils.ObjectMarker;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.validation.evaluate.Validator;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;

import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * <br>
 * 
 * バリューアサーション実行クラス.<br>
 * 
 * 
 */
public class ValueAssertionMultiRunner {
	
	/**
	 * Starts true and only ever turns false; together with anyEvaluated, it accumulates the
	 * outcomes of the requests in validate.
	 */
	private boolean valid = true;
	private boolean anyEvaluated = false;
	/**
	 * Shut down at the end of validate, so an instance can run only one validate call; the tasks
	 * of a second call would be rejected.
	 */
	private ExecutorService executor;
	private final EvalContextPool contextPool;
	private final ObjectMarker objectMarker;
	
	/**
	 * コンストラクタ.
	 * 
	 * @param thread_count
	 *            スレッド数
	 * @param fec
	 *            ﾌｫｰﾐｭﾗ評価ｺﾝﾃｷｽﾄ
	 * @param marker
	 *            評価済みアサーションの登録先
	 */
	public ValueAssertionMultiRunner(int thread_count,
			FormulaEvalContext fec,ObjectMarker marker) {
		// The context pool and the thread pool have the same size, so each running task can take a
		// context.
		contextPool = new EvalContextPool(thread_count, fec);
		executor = Executors.newFixedThreadPool(thread_count);
		objectMarker = marker;
	}

	/**
	 * 最終結果を返す
	 * @return 最終結果
	 */
	public boolean finalResult() {
		return valid;
	}

	/**
	 * 評価実行したアサーションが存在するか
	 * @return 評価実行したアサーションが存在する場合、true。存在しない場合、false
	 */
	public boolean evaluated() {
		return anyEvaluated;
	}

	/**
	 * バリューアサーションを評価する
	 * @param asList
	 *            所属するアサーションセット一覧
	 * @param alist
	 *            アサーションセットに所属するアサーション一覧
	 * @param list
	 *            評価対象のバリューアサーションの一覧
	 * @throws FormulaLinkEvaluateException
	 *             バリューアサーション評価中に発生
	 */
	public void validate(List<FLAssertionSet> asList,
			List<GNLLinkObject> alist, List<GNLLinkObject> list)
			throws FormulaLinkEvaluateException {
		
		// Standalone assertions from list come first in the array. They are followed by the
		// assertions from alist, each paired with the assertion set at the same index in asList,
		// so asList must have at least as many entries as alist. For example, a list of 2 and an
		// alist of 3 give five requests, where indexes 2 to 4 carry asList[0] to asList[2].
		ValueAssertionRequest[] requests = new ValueAssertionRequest[list.size()+alist.size()];
		
		for (int i = 0, max = list.size(); i < max; i++) {
			FLResource flAssertion = (FLResource) list.get(i);
			requests[i] = new ValueAssertionRequest(flAssertion, contextPool,objectMarker);
		}
		
		int assetionStartIndex = list.size();
		int assertionCount = alist.size();

		for (int i = 0; i < assertionCount; i++) {
			FLAssertionSet flAssertionSet = asList.get(i);
			FLResource flAssertion = (FLResource) alist.get(i);

			requests[i+assetionStartIndex] = new ValueAssertionRequest(flAssertionSet, flAssertion, contextPool,objectMarker);
		}

		for (int i=0,max=requests.length;i<max;i++) {
			executor.execute(requests[i]);
		}
		
		try {
			// shutdown lets queued requests finish but accepts no new ones. The wait is
			// effectively unbounded, and an interrupt stops the remaining tasks.
			executor.shutdown();
			
			if (!executor.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS)) {
				executor.shutdownNow();
			}
		}
		catch (InterruptedException ex) {
			executor.shutdownNow();
		}
		
		// Results are read in request order, so the exception thrown belongs to the first failed
		// request in the array, which is not necessarily the first to fail in time.
		for (ValueAssertionRequest request : requests) {
			FormulaLinkEvaluateException ex = request.getFormulaLinkEvaluateException();
			if (ex != null) {
				throw ex;
			}
			if (!request.finalResult()) {
				valid = false;
			}
			if (request.evaluated()) {
				anyEvaluated = true;
			}
		}
	}

	/**
	 * バリューアサーションリクエスト.
	 */
	public static class ValueAssertionRequest implements Runnable {
		/** バリューアサーション */
		public FLResource flAssertion;
		/** アサーションセット */
		public FLAssertionSet flAssertionSet = null;
		/** 結果 */
		private boolean resultValid = true;
		/** 評価済か */
		private boolean wasEvaluated = false;
		/** コンテキストプール */
		private final EvalContextPool contextPool;
		/** エラー */
		private FormulaLinkEvaluateException exception = null;
		/** 終了 */
		private boolean finished = false;
		
		private final ObjectMarker objectMarker;

		/**
		 * コンストラクタ.
		 * 
		 * @param flAssertion
		 *            バリューアサーション
		 * @param contextPool
		 *            コンテキストプール
		 */
		public ValueAssertionRequest(FLResource flAssertion,
				EvalContextPool contextPool,ObjectMarker marker) {
			this.contextPool = contextPool;
			this.flAssertion = flAssertion;
			objectMarker = marker;
		}

		/**
		 * コンストラクタ.
		 * 
		 * @param flAssertionSet
		 *            アサーションセット
		 * @param flAssertion
		 *            バリューアサーション
		 * @param contextPool
		 *            コンテキストプール
		 */
		public ValueAssertionRequest(FLAssertionSet flAssertionSet,
				FLResource flAssertion, EvalContextPool contextPool,
				ObjectMarker marker) {
			this(flAssertion, contextPool,marker);
			this.flAssertionSet = flAssertionSet;
		}
		
		/**
		 * Formula実行中のエラーを返す
		 * @return Formula実行中のエラー
		 */
		public FormulaLinkEvaluateException getFormulaLinkEvaluateException() {
			return exception;
		}

		@Override
		public void run() {
			// Once any request has stored an exception in the pool, later requests return at once
			// without taking a context.
			if (!contextPool.canContinue()) {
				return;
			}
			// Popped from the pool here and pushed back in finally, so each context is used by
			// only one thread at a time.
			EvalContext ctx = contextPool.getEvalContext();
			try {
				FormulaEvalContext fec = ctx.getFormulaEvalContext();
				FormulaStaticContext fsc = fec.getStaticContext();
				FilterChecker fchecker = fec.getFormulaLinkFilterChecker();
				Set skippedLinkroles = fec.getSkippedLinkroles();
				// Assertions whose extended link role is in the skipped set are not evaluated;
				// they count as neither evaluated nor invalid.
				String extendedLinkrole = this.flAssertion
						.getDefinitionLocatorOwnerLinkDecl().getRole();
				if (skippedLinkroles!=null && skippedLinkroles.contains(extendedLinkrole)) {
					return;
				}
				AssertionSetResourceInformation abInfo = null;
				if (flAssertionSet!=null) {
					abInfo = fsc
							.getAssertionSetResourceInformation(flAssertionSet);
				}
				// The filter checker receives the assertion set information (null for standalone
				// assertions) and the assertion's own information; a rejected assertion is left
				// unevaluated.
				if (!fchecker.acceptAssertion(abInfo,
						fsc.makeAssertionResourceInfo(this.flAssertion))) {
					return;
				}
				// If the marker refuses the registration, the assertion is skipped. Because
				// registration comes before Validator.validate, the marker is updated even if
				// validation then throws.
				if (!objectMarker.register(flAssertion)) {
					return;
				}
				// Validator returns 0 when the assertion was not evaluated, which is only reported
				// as a message. Any non-zero value marks the assertion evaluated, and 2 also marks
				// it invalid: 1 gives evaluated and valid, 2 gives evaluated and invalid.
				int result = Validator.validate(flAssertionSet, flAssertion,
						null, fec, null);
				if (0 != result) {
					wasEvaluated = true;
					if (2 == result) {
						resultValid = false;
					}
				}
				else {
					String msg = MessageCreator.getMessage(
							"assertionNotEvaluated",
							new Object[] { FormulaUtils
									.getResourceLocLabel(flAssertion) });
					fec.getErrorReporter().message(msg);
				}
			}
			catch (FormulaLinkEvaluateException ex) {
				// The exception is kept for validate to rethrow and also stored in the pool, so
				// requests that have not started yet stop early.
				exception = ex;
				contextPool.setFormulaLinkEvaluateException(exception);
				return;
			}
			finally {
				// Runs on every exit, including the early returns, so the context always goes back
				// to the pool.
				finished = true;
				contextPool.backEvalContext(ctx);
			}
		}
		/**
		 * 処理が終了したか
		 * @return 処理が終了した場合、true.終了しない場合、false;
		 */
		public boolean isEnd() {
			return finished;
		}
		/**
		 * 評価の最終結果を返す
		 * @return 最終結果
		 */
		public boolean finalResult() {
			return resultValid;
		}
		/**
		 * 評価実行されたバリューアサーションが存在するか。
		 * @return 評価実行されたバリューアサーションが存在する場合、true。存在しない場合false。
		 */
		public boolean evaluated() {
			return wasEvaluated;
		}
	}

	/**
	 * コンテキスト
	 */
	public static class ThreadContextWithCopyFEC extends EvalContext {
		/** 複製コンテキスト */
		private FormulaEvalContext copiedFec = null;

		/**
		 * コンストラクタ.
		 * 
		 * @param sourceFec
		 *            オリジナルのコンテキスト
		 */
		public ThreadContextWithCopyFEC(FormulaEvalContext sourceFec) {
			super(sourceFec);
		}
		
		@Override
		public FormulaEvalContext getFormulaEvalContext()
				throws FormulaLinkEvaluateException {
			// Duplicates the source context on first use and reuses the copy for every later
			// request that gets this context, so only the pool's first context works on the
			// original.
			if (copiedFec == null) {
				copiedFec = sourceFec.duplicate();
			}
			return copiedFec;
		}
	}

	/**
	 * 評価コンテキスト.
	 */
	public static class EvalContext {
		/** オリジナルのコンテキスト */
		protected final FormulaEvalContext sourceFec;

		/**
		 * コンストラクタ.
		 * 
		 * @param sourceFec
		 *            オリジナルのコンテキスト
		 */
		public EvalContext(FormulaEvalContext sourceFec) {
			this.sourceFec = sourceFec;
		}
		
		/**
		 * コンテキストを取得する
		 * 
		 * @return コンテキスト
		 * @throws FormulaLinkEvaluateException
		 */
		public FormulaEvalContext getFormulaEvalContext()
				throws FormulaLinkEvaluateException {
			// The base context hands out the original context unchanged; the pool uses this form
			// only for its first slot.
			return sourceFec;
		}
	}

	/**
	 * 評価コンテキストプール.
	 */
	public static class EvalContextPool {
		/** 利用可能のコンテキスト */
		private Stack availableContexts = new Stack();
		/** 全コンテキスト */
		private final EvalContext[] allContexts;
		/** エラー */
		private FormulaLinkEvaluateException exception = null;

		/**
		 * コンストラクタ.
		 * 
		 * @param thread_count
		 *            スレッド数
		 * @param fec
		 *            オリジナルのコンテキスト
		 */
		public EvalContextPool(int thread_count, FormulaEvalContext fec) {
			// Slot 0 uses the original context and every other slot a lazily duplicated one, so
			// with one thread no duplicate is ever made.
			allContexts = new EvalContext[thread_count];
			if (thread_count > 0) {
				allContexts[0] = new EvalContext(fec);
				for (int i = 1, max = allContexts.length; i < max; i++) {
					allContexts[i] = new ThreadContextWithCopyFEC(fec);
				}
			}
			
			// Pushed in reverse so that slot 0 ends up on top and is the first context popped.
			for (int i = allContexts.length - 1; i >= 0; i--) {
				availableContexts.push(allContexts[i]);
			}
		}
		/**
		 * コンテキストを戻す
		 * @param ctx コンテキスト
		 */
		public synchronized void backEvalContext(EvalContext ctx) {
			availableContexts.push(ctx);
		}
		/**
		 * コンテキストを取得する
		 * @return コンテキスト
		 */
		public synchronized EvalContext getEvalContext() {
			// Pops without waiting, so a context must be on the stack. This holds as long as no
			// more requests run at once than the pool has contexts; an empty Stack throws
			// EmptyStackException.
			return (EvalContext) availableContexts.pop();
		}
		/**
		 * 評価処理を続ける場合、true。続けない場合、false
		 * @return 評価処理を続ける場合、true。続けない場合、false
		 */
		public synchronized boolean canContinue() {
			return exception == null;
		}
		/**
		 * エラーを設定する
		 * @param exception エラー
		 */
		public synchronized void setFormulaLinkEvaluateException(
				FormulaLinkEvaluateException exception) {
			// A later call overwrites an earlier exception; canContinue only checks whether one
			// has been set.
			this.exception = exception;
		}
	}
}
