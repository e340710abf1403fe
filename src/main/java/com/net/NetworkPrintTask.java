/*
 * Sends a print job to a TcpClient's socket, all inside the constructor. It connects if needed and
 * writes the same text once per copy. Empty data is skipped with no error. Failures, including a
 * client of another type, are caught and their message is kept for getErrorMessage.
 */
package com.net;

import java.io.DataOutputStream;

///Sends the print data to a network printer
class NetworkPrintTask  {
	
	final PrinterDriver owner;
	private String errorMessage;
	private StringBuilder printJob;
	
	public NetworkPrintTask(PrinterDriver pOwner, SocketBase pClient, StringBuilder pData, int pCopies) {
				
		owner = pOwner;
		errorMessage = "";			
		
		// With no data, nothing connects and errorMessage stays empty, so the caller sees success.
		if (pData.length() > 0) {		
			
			try {			
				TcpClient tcpCli = (TcpClient) pClient;								
				if (!tcpCli.isConnected()) {				
					tcpCli.connect();
				}
				if (tcpCli.isConnected()) {			
					
					printJob = new StringBuilder();
					printJob.append(pData);					
					// Runs pCopies times, so zero or a negative count writes nothing.
					for (int i=0; i<=pCopies-1; i++) {
						DataOutputStream doStream = new DataOutputStream(tcpCli.m_Socket.getOutputStream()); 
						// writeBytes sends only the low byte of each char, so characters above 255
						// lose their high bits.
						doStream.writeBytes(printJob.toString());  		                        		
						doStream.flush();						
					}				
				}
				else
					errorMessage = "Can't connect to the IP Printer.";			
			} 
			catch(Exception ex) {
				ex.printStackTrace();
				errorMessage = ex.getMessage();
			}
		}		
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
}
