/*
 * Sorts contexts into beginning, ending and duration groups by evaluating one of three XPath2
 * boolean expressions, chosen from the filter condition and the context's period type. accept
 * resolves the target to a Context and determines whether its period is an instant. It then
 * fetches the context's XPath2 data model node, refreshing the manager once if the node is
 * missing, and finally chooses and evaluates the expression. The three expressions are set through
 * setters after construction, and any expression left null makes its case reject.
 * isConditionEffective returns true because the result depends on the condition passed in.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.function.util.XPath2Evaluator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.io.Serializable;

/**
 * 
 * 汎用式に基づき起始有終判定を行うフィルタ.
 * 
 * beginning, ending, durationに対して、それぞれの式を設定する
 * それぞれの式の内容はXPath2式で指定し、XPath2として評価する。
 *
 */
public class XPath2GeneralContextGroupingFilter implements ContextValueFilter, Serializable {
	
	// 名称
	private String name;
	
	// 開始期用式
	private String  beginningExpression;
	
	// 終了期用式
	private String  endingExpression;
	
	// 期間用式
	private String  durationExpression;
	
	// 接頭辞のマッピング
	private ExprNamespacePrefixMap namespacePrefixMap;

	public XPath2GeneralContextGroupingFilter(
			String name, ExprNamespacePrefixMap namespacePrefixMap) {
		this.name = name;
		this.namespacePrefixMap = namespacePrefixMap;
	}

	/**
	 * 
	 * 開始期用式を取得します。
	 * 
	 * @return 開始期用式
	 */
	public String getBeginningExpression() {
		return this.beginningExpression;
	}

	/**
	 * 
	 * 開始期用式を設定します。
	 * 
	 * @param beginningExpression 開始期用式
	 */
	public void setBeginningExpression(String beginningExpression) {
		this.beginningExpression = beginningExpression;
	}

	/**
	 * 
	 * 終了期用式を取得します。
	 * 
	 * @return 終了期用式
	 */
	public String getEndingExpression() {
		return this.endingExpression;
	}

	/**
	 * 
	 * 終了期用式を設定します。
	 * 
	 * @param endingExpression 終了期用式
	 */
	public void setEndingExpression(String endingExpression) {
		this.endingExpression = endingExpression;
	}

	/**
	 * 
	 * 期間用式を取得します。
	 * 
	 * @return 期間用式
	 */
	public String getDurationExpression() {
		return this.durationExpression;
	}

	/**
	 * 
	 * 期間用式を設定します。
	 * 
	 * @param durationExpression 期間用式
	 */
	public void setDurationExpression(String durationExpression) {
		this.durationExpression = durationExpression;
	}

	/**
	 * 
	 * 接頭辞のマッピングを取得します。
	 * 
	 * @return 接頭辞のマッピング
	 */
	public ExprNamespacePrefixMap getNamespacePrefixMap() {
		return this.namespacePrefixMap;
	}

	/**
	 * 
	 * 接頭辞のマッピングを設定します。.
	 * 
	 * @param namespacePrefixMap 接頭辞のマッピング
	 */
	public void setNamespacePrefixMap(ExprNamespacePrefixMap namespacePrefixMap) {
		this.namespacePrefixMap = namespacePrefixMap;
	}

	/**
	*
	* xPath2EvaluatorのXPath2データモデルが未作成の場合は作成したい場合は
	* XBRLDocumentContext#getXPath2DataModelManager() を利用すること
	*/
	public boolean accept(DocumentContext documentContext, Object object, FilterCondition condition) {
		// xpath2での動的コンテキストを取得
		XBRLDocumentContext context = (XBRLDocumentContext) documentContext;
		XPath2Evaluator evaluator = context.getXPath2Evaluator();
		// キーがContext型か、Context型への参照として渡された場合を処理する
		Context ctx;
		// Items are judged by their context. An item with no context, or an object that is neither
		// Item nor Context, is accepted unchanged.
		if(object instanceof Item) {
			   ctx = ((Item)object).getContext();
			   if (ctx == null) {
				   return true;	// ignore
			   }
		} else if(object instanceof Context) {
			   ctx = (Context)object;
		} else {
			   return true;	// ignore
		}
		// 期のプロパティを代入する (期間種別 1 は時点)
		boolean isInstant = false;
		// A context without a period is treated as not instant, so it is routed like a duration.
		if (ctx.getPeriod() != null && ctx.getPeriod().getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
	           isInstant = true;
		}
		Node xPath2DataModel = context.getXPath2DataModelManager().getXPath2DataModel(ctx);
		// A missing node triggers one updateXPath2DataModel call and a second lookup. If the
		// context still has no node, the target is rejected rather than evaluated against null.
		if (xPath2DataModel == null) {
			context.getXPath2DataModelManager().updateXPath2DataModel();
			xPath2DataModel = context.getXPath2DataModelManager().getXPath2DataModel(ctx);
			if (xPath2DataModel == null) {
				return false;
			}
		}
		// beggining,ending,durationで呼び出されているかのチェック
	    String expr = null;
        // BEGINNING with an instant uses beginningExpression, and BEGINNING with a duration gets
        // no expression. Any other condition uses endingExpression for an instant and
        // durationExpression otherwise. For example, a duration context under BEGINNING is
        // rejected, while the same context under another condition is tested with
        // durationExpression.
        if (condition == ContextFilterCondition.BEGINNING) {
            if (isInstant) {
            	expr = beginningExpression;
            }
        } else {
            expr =  isInstant ?  endingExpression : durationExpression;
        }
        // A null expression, whether unset or not applicable to this period type, rejects the
        // context.
        if (expr == null) {
            return false;
        }
        try {
        	   // Parse and evaluation errors are discarded and the context is rejected.
        	   return evaluator.evalAsBoolean(xPath2DataModel, namespacePrefixMap, expr);
        }catch (XPathParseException e){
        }catch (XPathException e){
        }
   		return false;
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter#getName()
	 */
	public String getName() {
		return this.name;
	}

	public boolean isConditionEffective() {
		return true;
	}
}
