/*
 * Sends a print job over a BluetoothPrinter's socket, all inside the constructor. It casts the
 * client, connects if needed, then writes the same text once per copy. Any failure, including a
 * client of another type, is caught and its message kept for getErrorMessage.
 */
package com.net;

import java.io.DataOutputStream;

class BluetoothPrintTask {
	
	final PrinterDriver owner;
	private String errorMessage;
	private StringBuilder printJob;
	
	public BluetoothPrintTask(PrinterDriver pOwner, SocketBase pClient, StringBuilder pData, int pCopies) {
	
		owner = pOwner;
		errorMessage = "";					

		try {
			BluetoothPrinter bpc = (BluetoothPrinter)pClient;
			if (!bpc.isConnected()) {
				bpc.connect();
			}
			if (bpc.isConnected()) {
				printJob = new StringBuilder();
				printJob.append(pData);					
				// Runs pCopies times, so zero or a negative count writes nothing and reports no
				// error.
				for (int i=0; i<=pCopies-1; i++) {
					DataOutputStream doStream = new DataOutputStream(bpc.socket.getOutputStream()); 
					// writeBytes sends only the low byte of each char.
					doStream.writeBytes(printJob.toString());  	
					doStream.flush();
				}						
			}
			else
				errorMessage = "Can't connect to the Printer.";
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = e.getMessage();
		}
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
}
