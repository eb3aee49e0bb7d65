/*
 * Carries an array of dimension components through Swing data transfer under a JVM-local object
 * reference flavor, and getTransferData hands back the stored array itself.
 */
package com.belnonex.xml.xbrl.tool.dimension.edit;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class DimensionComponentTransferable implements Transferable {
	/**
	 * Stays null if the flavor cannot be built; the exception is only printed to standard error.
	 */
	public static DataFlavor FLAVOR = null;

	private DimensionComponent[] components;

	static {
		try {
			FLAVOR = new DataFlavor(
					"application/x-java-jvm-local-objectref; class=" +
					DimensionComponent.class.getName(),
					"DimensionComponent",
					DimensionComponentTransferable.class.getClassLoader());
		} catch(Exception ex) {
			System.err.println(ex);
		}
	}

	public DimensionComponentTransferable(DimensionComponent[] components) {
		this.components = components;
	}

	public Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException {
		// Matches by identity, so only the FLAVOR object itself yields the array; any other flavor
		// throws UnsupportedFlavorException.
		if (flavor == FLAVOR) {
			return components;
		}
		throw new UnsupportedFlavorException(flavor);
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { FLAVOR };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		if (flavor.equals(FLAVOR)) {
			return true;
		}
		return false;
	}
}
