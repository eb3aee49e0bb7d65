/*
 * Command-line entry point that loads a stylesheet, applies name=value parameters, transforms the
 * source to a file or standard output through FXSLP, and prints the elapsed milliseconds.
 */
package com.belnonex.xml.xslt.processor;

import java.io.File;
import java.util.Vector;

import org.xml.sax.InputSource;

public class FjXSLT {

	public static void main(String[] args) {
		FXSLP fxslp = new FXSLP();
		int n = 0;
		Vector params = new Vector();
 		// Arguments without '=' are packed to the front of args in place and counted in n; e.g.
 		// "a.xml p=1 s.xsl" leaves args[0]="a.xml", args[1]="s.xsl", n=2 and params ["p=1"].
 		for(int i=0;i<args.length;i++){
			if(args[i].indexOf('=')<0){
				args[n++] = args[i];
			} else {
				params.addElement(args[i]);
			}
		}
		if(n==2 || n==3){
		} else {
			System.err.println("usage: java com.belnonex.xml.xslt.processor.FjXSLT source stylesheet [result] [param=value]...");
			System.exit(1);
		}
		InputSource in3 = new InputSource(args[0]);
		InputSource in4 = new InputSource(args[1]);
		File out = null;
		if(n==3){
			out = new File(args[2]);
		}
		try{
			System.out.println("=============================================================");
			System.out.println("\u5165\u529b\u30d5\u30a1\u30a4\u30eb\uff1a" + args[0] + "\u51fa\u529b\u30d5\u30a1\u30a4\u30eb\uff1a"+ args[1]);
			long START = System.currentTimeMillis();
			// Without a third positional argument the result goes to standard output.
			// param=value arguments are handed to the stylesheet once it is loaded.
			fxslp.parseXSL(in4);
			for(int i=0;i<params.size();i++){
				String param = (String)params.elementAt(i);
				// Splits at the first '=', so "p=a=b" gives name "p" and value "a=b".
				int eq = param.indexOf('=');
				fxslp.setParameter(param.substring(0,eq), param.substring(eq+1));
			}
			fxslp.transformFile(in3,n==3 ? args[2] : null);
			long END = System.currentTimeMillis();
			System.out.println("\u51e6\u7406\u6642\u9593 = " + (END-START) + " msec.");
			System.out.println("=============================================================");
		} catch(Exception e){
			System.out.println("ERROR found : " + e.getMessage());
			return;
		}
	}
}
