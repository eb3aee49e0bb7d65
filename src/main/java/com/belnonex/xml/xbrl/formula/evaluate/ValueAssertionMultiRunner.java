/*
 * Runs value assertions in parallel on a fixed thread pool and merges their outcomes. validate
 * wraps each assertion in a ValueAssertionRequest, submits them all and waits for the pool to
 * finish. It then rethrows the first recorded exception or folds the results into finalResult and
 * evaluated. An EvalContextPool with as many contexts as threads lends each running request a
 * FormulaEvalContext: the first is the caller's own and the others are duplicates made lazily. The
 * pool also carries a shared exception that stops requests started after a failure.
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

public class ValueAssertionMultiRunner{
	/**
	 * Stays true unless some request's validation returned 2; assetionEvaluated becomes true once
	 * any request got a nonzero result.
	 */
	private boolean finalResult = true;
	private boolean assetionEvaluated = false;
	private ExecutorService exec;
	private final EvalContextPool contextPool;
	private final ObjectMarker assertionMarker;

	
	/**
	 * The pool and the executor use the same size, so at most maxThreadCount requests hold a
	 * context at once and the stack never runs empty. A count of 0 or less makes
	 * newFixedThreadPool throw IllegalArgumentException.
	 */
	public ValueAssertionMultiRunner(int maxThreadCount,FormulaEvalContext fec,ObjectMarker assertionMarker){
		this.contextPool = new EvalContextPool(maxThreadCount,fec);
		exec = Executors.newFixedThreadPool(maxThreadCount);
		this.assertionMarker = assertionMarker;
	}
	public boolean finalResult(){
		return finalResult;
	}
	public boolean evaluated(){
		return assetionEvaluated;
	}
	
	/**
	 * Unpaired assertions take the first slots with no assertion set, and paired ones follow,
	 * matched to assertionSets by index, so those two lists must line up. The executor is shut
	 * down here, so one runner serves a single validate call.
	 */
	public void validate(List<FLAssertionSet> assertionSets,List<GNLLinkObject> assertionResources,List<GNLLinkObject> unpairedAssertions)throws FormulaLinkEvaluateException{
		ValueAssertionRequest[] valReqs = new ValueAssertionRequest[unpairedAssertions.size() + assertionResources.size()];
		ValueAssertionRequest req;
		int ac = unpairedAssertions.size();
		for(int i=0;i<ac;i++){
			req = new ValueAssertionRequest((FLResource)unpairedAssertions.get(i),contextPool,assertionMarker);
			valReqs[i] = req;
		}
		ac = assertionResources.size();
		for(int i=0;i<ac;i++){
			req = new ValueAssertionRequest(assertionSets.get(i),(FLResource)assertionResources.get(i),contextPool,assertionMarker);
			valReqs[i+unpairedAssertions.size()] = req;
		}
		for(int i=0,c=valReqs.length;i<c;i++){
			exec.execute(valReqs[i]);
		}
		try{
			exec.shutdown();
			// On interruption, tasks still running are interrupted and queued ones are dropped;
			// requests that never ran keep a true result and count as not evaluated.
			if (!exec.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS)) {
				exec.shutdownNow();
			}
		}catch(InterruptedException e){
			exec.shutdownNow();
		}
		// Scans in submission order and throws the first stored exception before any later
		// requests are merged into the flags.
		for(ValueAssertionRequest vreq : valReqs){
			FormulaLinkEvaluateException flee = vreq.getFormulaLinkEvaluateException();
			if(flee!= null){
				throw flee;
			}
			if(!vreq.finalResult()){
				finalResult = false;
			}
			if(vreq.evaluated()){
				assetionEvaluated = true;
			}
		}
	}
	
	public static class ValueAssertionRequest implements Runnable{
		public FLResource flAssertion;
		public FLAssertionSet flAssertionSet = null;
		private boolean finalResult = true;
		private boolean assetionEvaluated = false;
		private final EvalContextPool cp;
		private FormulaLinkEvaluateException flee = null;
		private boolean end = false;
		private final ObjectMarker assertionMarker;

		public ValueAssertionRequest(FLResource flAssertion,EvalContextPool cp,ObjectMarker assertionMarker){
			this.cp = cp;
			this.flAssertion = flAssertion;
			this.assertionMarker = assertionMarker;
		}
		public ValueAssertionRequest(FLAssertionSet flAssertionSet,FLResource flAssertion,EvalContextPool cp,ObjectMarker assertionMarker){
			this(flAssertion,cp,assertionMarker);
			this.flAssertionSet = flAssertionSet;
		}
		public FormulaLinkEvaluateException getFormulaLinkEvaluateException(){
			return this.flee;
		}
		public void run(){
			// Once any request has recorded an exception, requests that start later return at once
			// without taking a context and keep their default result.
			if(!cp.canContinue())return;
			EvalContext ec = cp.getEvalContext();
			try{
				FormulaEvalContext fec  = ec.getFormulaEvalContext();
				FormulaStaticContext staticCtx = fec.getStaticContext();
				FilterChecker fc = fec.getFormulaLinkFilterChecker();
				Set skippedLinkroles = fec.getSkippedLinkroles();
				String linkRole = flAssertion.getDefinitionLocatorOwnerLinkDecl().getRole();
				// A skipped link role, a rejection by the filter checker or a refusal by the
				// shared marker all return early, and the finally block still gives back the
				// context.
				if(skippedLinkroles != null){
					if(skippedLinkroles.contains(linkRole)){
						return;
					}
				}
				AssertionSetResourceInformation resourceInfo = null;
				if(flAssertionSet != null){
					resourceInfo = staticCtx.getAssertionSetResourceInformation(flAssertionSet);
				}
				if(! fc.acceptAssertion(resourceInfo,staticCtx.makeAssertionResourceInfo(flAssertion))){
					return;	
				}
				if(!assertionMarker.register(flAssertion)){
					return;
				}
				// A result of 0 means the assertion was not evaluated and only posts a message;
				// any other value counts as evaluated, and 2 also marks the request as failed.
				int r = Validator.validate(flAssertionSet,flAssertion,null,fec,null);
				if(0 != r){
					assetionEvaluated = true;
					if(2 == r){
						finalResult = false;		
					}	
				}else{
					String msg = MessageCreator.getMessage("assertionNotEvaluated",new Object[]{FormulaUtils.getResourceLocLabel(flAssertion)});
					fec.getErrorReporter().message(msg);
				}
			}catch(FormulaLinkEvaluateException e){
				// The exception is kept on the request so validate can rethrow it, and on the pool
				// so that later requests stop.
				this.flee = e;
				cp.setFormulaLinkEvaluateException(e);
			}finally{
				end = true;
				cp.backEvalContext(ec);
			}
		}
		public boolean isEnd(){
			return end;
		}
		public boolean finalResult(){
			return finalResult;
		}
		public boolean evaluated(){
			return assetionEvaluated;
		}
	}

	/**
	 * Duplicates the source FormulaEvalContext on first use and reuses that copy for every later
	 * request that borrows this context. Because the pool lends each context to one request at a
	 * time, no two concurrent requests share an instance.
	 */
	public static class ThreadContextWithCopyFEC extends EvalContext{
		public ThreadContextWithCopyFEC(FormulaEvalContext fec){
			super(fec);
		}
		private FormulaEvalContext fec = null;
		public FormulaEvalContext getFormulaEvalContext()throws FormulaLinkEvaluateException{
			if(fec==null){
				fec = this.sourceFec.duplicate();
			}
			return fec;
		}
	}
	public static class EvalContext{
		protected final FormulaEvalContext sourceFec;
		public EvalContext(FormulaEvalContext fec){
			this.sourceFec = fec;
		}
		public FormulaEvalContext getFormulaEvalContext()throws FormulaLinkEvaluateException{
			return this.sourceFec;			
		}
	}

	public static class EvalContextPool{
		private Stack contextStack = new Stack();
		private final EvalContext[] evalContext;
		private FormulaLinkEvaluateException flee = null;
		/**
		 * Slot 0 shares the caller's context and the other slots are copying contexts. Pushing in
		 * reverse puts slot 0 on top, so the first request popped uses the original without
		 * duplicating it.
		 */
		public EvalContextPool(int size,FormulaEvalContext fec){
			evalContext = new EvalContext[size];
			if(size > 0){
				evalContext[0] = new EvalContext(fec);
				for(int i=1,c=evalContext.length;i<c;i++){
					evalContext[i] = new ThreadContextWithCopyFEC(fec);
				}
			}
			for(int i=evalContext.length-1;i>=0;i--){
				contextStack.push(evalContext[i]);
			}
		}
		/**
		 * A returned context goes back on top, so the most recently returned one is lent next.
		 */
		public synchronized void backEvalContext(EvalContext c){
			contextStack.push(c);	
		}
		public synchronized EvalContext getEvalContext(){
			return (EvalContext) contextStack.pop();
		}
		public synchronized boolean canContinue(){
			return flee==null;
		}
		public synchronized void setFormulaLinkEvaluateException(FormulaLinkEvaluateException flee){
			this.flee = flee;
		}
	}
}
