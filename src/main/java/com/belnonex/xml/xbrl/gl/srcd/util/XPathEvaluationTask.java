/*
 * Wraps one XPath evaluation as a Callable so it can run on another thread or through an executor.
 * The constructor captures all inputs. call passes the evaluation inputs to
 * XWandAccessKit.evaluateXPathAsFacts and bundles the returned list with the entry detail and XBRL
 * info into an XPathEvaluationModel. A caller running many tasks can then pair each result with
 * its own records.
 */
package com.belnonex.xml.xbrl.gl.srcd.util;

import com.belnonex.xml.xbrl.function.XBRLFunctionExprContext;
import com.belnonex.xml.xbrl.function.XPath2DimensionDataModelManager;
import com.belnonex.xml.xbrl.gl.srcd.SRCDProcessorErrorHandler;
import com.belnonex.xml.xbrl.gl.srcd.model.EntryDetailInformation;
import com.belnonex.xml.xbrl.gl.srcd.model.XBRLInfoInformation;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * <p>
 * XPath式を評価し、その結果をXPathEvaluationModelとして返すタスクです。
 * </p>
 */
public class XPathEvaluationTask implements Callable<XPathEvaluationModel> {

    XPath2DimensionDataModelManager manager = null;
    XBRLFunctionExprContext ctx = null;
    ExprNamespacePrefixMap map = null;
    InstanceElement ue = null;
    String expression = null;
    ExprErrorHandler handler = null;
    SRCDProcessorErrorHandler srcdHandler = null;

    /**
     * Not used in evaluation; they only pass through to the result model and are exposed by the
     * getters.
     */
    XBRLInfoInformation xbrlinfo = null;
    EntryDetailInformation ed = null;

    public EntryDetailInformation getEd() {
        return ed;
    }

    public XBRLInfoInformation getXbrlinfo() {
        return xbrlinfo;
    }

    public XPathEvaluationTask(
            XPath2DimensionDataModelManager manager,
            XBRLFunctionExprContext ctx,
            ExprNamespacePrefixMap map,
            InstanceElement ue,
            String expression,
            ExprErrorHandler handler,
            SRCDProcessorErrorHandler srcdHandler,
            XBRLInfoInformation xbrlinfo,
            EntryDetailInformation ed
    ) {
        this.manager = manager;
        this.ctx = ctx;
        this.map = map;
        this.ue = ue;
        this.expression = expression;
        this.handler = handler;
        this.srcdHandler = srcdHandler;
        this.xbrlinfo = xbrlinfo;
        this.ed = ed;
    }

    @Override
    public XPathEvaluationModel call() throws Exception {
        // Any exception from evaluation propagates out of call; under an ExecutorService it
        // surfaces from Future.get wrapped in an ExecutionException.
        ArrayList<UserElement> list = XWandAccessKit.evaluateXPathAsFacts(manager, ctx, map, ue, expression, handler, srcdHandler);
        return new XPathEvaluationModel(ed, xbrlinfo, list);
    }
}
