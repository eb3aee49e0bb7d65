/*
 * Holds one value assertion read from a spreadsheet and converts its cell-based expression,
 * preconditions, range and messages into XPath 2 text. Each analyze method passes its text through
 * Utility with caller-owned maps keyed by reference text, so variables and filters are shared
 * across assertions, while fvInfos and bfInfos collect the ones this assertion uses. The
 * expression, the preconditions and the message blocks all go through toXPath2Expression, which
 * also strips a leading "=" and turns AND/OR calls into infix form. The analyze methods read the
 * source fields, so those must be set before they are called.
 */
package bt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;

public class ValueAssertionInfo
{
	/**
	 * Values for type; TITLES holds one title per value in the same order.
	 */
	public static final short TYPE_FOR_COLUMNS = 0;
	public static final short TYPE_FOR_ROWS = 1;
	public static final short TYPE_FOR_CELLS = 2;
	public static final String[] TITLES = {
		"Value Assertion for columns",
		"Value Assertion for rows",
		"Value Assertion for cells"
	};

	/**
	 * Stays -1 until set; dump prints no type line for values outside 0 to 2.
	 */
	public short type = -1; // 0:column, 1:row, 2:cell
	
	// Assertion
	public String rule_id = "";
	public String aspectModel = "dimensional";
	public boolean implicitFiltering = true;
	public String expression = "";
	public String range = "";
	public String z_axis = "";
	public boolean multiInstance = true;
	public String preconditions = "";
	
	/**
	 * MessageInfo entries; analyzeMessageString fills their message_xpath2.
	 */
	public List msgInfos = new ArrayList();
	
	public List bfInfos = new ArrayList();	// BooleanFilter list for range
	/**
	 * Shared by expression, preconditions and messages, each variable at most once.
	 */
	public List fvInfos = new ArrayList();	// FactVariable list for expression	

	// XPath2 version
	public String expression_xpath2 = "";
	public String preconditions_xpath2 = "";

	/**
	 * Rewrites each {...} block of every non-empty message; braces stay because the matched text
	 * includes them, so with body top-left at A1 "over {A1}" becomes "over {$AA}". A leading "="
	 * is not stripped inside a block, since the block starts with "{".
	 */
	public void analyzeMessageString(Cell bodyLeftTopCell, Map factVarInfos, Map boolFilterInfos)
	{
		int count = msgInfos.size();
		for(int i=0; i<count; i++) {
			MessageInfo msgInfo = (MessageInfo)msgInfos.get(i);
			String msgString = msgInfo.message;
			if(msgString != null && msgString.length() > 0) {
				String[] expressions = Utility.extractExressionsFromMessage(msgString);
				int count2 = expressions.length;
				for(int j=0; j<count2; j++) {
					String expression = expressions[j];
					String expressionCvt = toXPath2Expression(expression, bodyLeftTopCell, factVarInfos, boolFilterInfos);
					// replace swaps every occurrence, so an identical later block finds nothing
					// left to change.
					msgString = msgString.replace(expression, expressionCvt);
				}
				msgInfo.message_xpath2 = msgString;
			}
		}
	}

	public void analyzeRangeString(Cell bodyLeftTopCell, Map factVarInfos)
	{
		// The map passed here serves as the filter cache keyed by reference text; only bfInfos is
		// filled, and the rewritten range text is not stored.
		Utility.analyzeRangeString_sub(range, bodyLeftTopCell, factVarInfos, bfInfos);
	}

	public void analyzeExressionString(Cell bodyLeftTopCell, Map factVarInfos, Map boolFilterInfos)
	{
		expression_xpath2 = toXPath2Expression(expression, bodyLeftTopCell, factVarInfos, boolFilterInfos);
	}

	public void analyzePreconditionsString(Cell bodyLeftTopCell, Map factVarInfos, Map boolFilterInfos)
	{
		preconditions_xpath2 = toXPath2Expression(preconditions, bodyLeftTopCell, factVarInfos, boolFilterInfos);
	}

	/**
	 * Cell references become "$" names first, then the leading "=" is dropped, then the logical
	 * operators are rewritten.
	 */
	private String toXPath2Expression(String expressionString, Cell bodyLeftTopCell, Map factVarInfos, Map boolFilterInfos)
	{
		String tmpString = expressionString;

		tmpString = Utility.analyzeExressionString_sub(tmpString, bodyLeftTopCell, factVarInfos, boolFilterInfos, fvInfos);

		if(tmpString.length() > 0) {
			if(tmpString.charAt(0)=='=') {
				tmpString = tmpString.substring(1);		// remove "=" for expression
			}
		}
		tmpString = rewriteLogicalOperators(tmpString);

		return tmpString;
	}

	// ex.1)
	//	"AND(20p<$A1,$A2<30p,$A3<$A1)"
	//		-> "(20p<$A1 and $A2<30p and $A3<$A1)"
	//	"OR(20p<$A1,$A2<30p,$A3<$A1)"
	//		-> "(20p<$A1 or $A2<30p or $A3<$A1)"
	// ex.2)
	//	"all_in_range=AND(4p<=$A1,$A1<=6p)"
	//		-> "all_in_range=(4p<=$A1 and $A1<=6p)"
	private static String rewriteLogicalOperators(String expressionString)
	{
		// Every SUM and COUNT becomes lower case, wherever it occurs.
		String s = expressionString.replace("SUM", "sum");
		s = s.replace("COUNT", "count");
		String op;
		int apos;
		// Works on whichever of the last AND or the last OR starts later, so later, inner calls
		// are rewritten before outer ones; each rewrite removes an upper-case name and the method
		// recurses until none is left.
		int pos = s.lastIndexOf("OR");
		int andPos = s.lastIndexOf("AND");
		if(pos == -1 || andPos > pos) {
			pos = andPos;
			if(pos == -1) {
				return s;
			}
			apos = pos + "AND".length();
			op = " and ";
		} else {
			apos = pos + "OR".length();
			op = " or ";
		}

		int n = s.length();

		// find the parenthesis closing the operator's argument list
		int nright=0;
		int i;
		// Counting starts at the "(" after the name, so i stops on the ")" that closes that
		// argument list.
		for(i=apos; i<n; i++) {
			char c = s.charAt(i);
			if(c == '(') {
				nright++;
			} else if(c == ')') {
				if(--nright == 0)
					break;
			}
		}
		// With no closing parenthesis the operator stays as written, though SUM and COUNT are
		// already lowered.
		if(i == n)
			return s;	// Unchanged

		// scut keeps the parentheses, so "AND(x,OR(y,z))" first becomes "AND(x,(y or z))", then
		// "(x,(y or z))" splits at commas and joins into "(x and (y or z))".
		String scut = s.substring(apos, i+1);
		String[] ss = scut.split(",");
		int sscount = ss.length;
		StringBuffer sb = new StringBuffer();
		sb.append(s.substring(0, pos)); 
		for(int k=0; k<sscount; k++) {
			sb.append(ss[k]);
			if(k < sscount-1) {
				sb.append(op);
			}
		}
		if(i+1 < n)
			sb.append(s.substring(i+1));

		return rewriteLogicalOperators(sb.toString());
	}

	/**
	 * Prints the fields and every message to standard output.
	 */
	public void dump()
	{
		System.out.println("\r\n");
		switch(type) {
		case 0: System.out.println("  type=\"colums\""); break;
		case 1: System.out.println("  type=\"rows\""); break;
		case 2: System.out.println("  type=\"cells\""); break;
		}
		System.out.println("  rule_id=\""+rule_id+"\"");
		System.out.println("  aspectModel=\""+aspectModel+"\"");
		System.out.println("  implicitFiltering=\""+implicitFiltering+"\"");
		System.out.println("  expression=\""+expression+"\"");
		System.out.println("  expression_xpath2=\""+expression_xpath2+"\"");
		System.out.println("  range=\""+range+"\"");
		System.out.println("  z_axis=\""+z_axis+"\"");
		System.out.println("  multiInstance=\""+multiInstance+"\"");
		System.out.println("  preconditions=\""+preconditions+"\"");
		System.out.println("  preconditions_xpath2=\""+preconditions_xpath2+"\"");
		int count = msgInfos.size();
		for(int i=0; i<count; i++) {
			MessageInfo msgInfo = (MessageInfo)msgInfos.get(i);
			System.out.print("  msgInfo["+i+"]: ");
			System.out.print("resRole="+msgInfo.resRole);
			System.out.print(", lang="+msgInfo.lang);
			System.out.print(", message="+msgInfo.message);
			System.out.println(", message_xpath2="+msgInfo.message_xpath2);
		}
	}
}
