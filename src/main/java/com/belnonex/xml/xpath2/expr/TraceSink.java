package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

///
/// Represents callback function of trace operation.
///
public interface TraceSink {
	///
	/// Receives and handles caught value.
	///
	/// @param label	trace label of the sequence
	/// @param items	the sequence
	/// @throws XPathException	Though it depends on how this function
	/// 						was implemented, it is better that dynamic error
	/// 						was returned to its caller.
	///
	public void reportTrace(AtomicStringValue label, ItemIterator items) throws XPathException;
}
