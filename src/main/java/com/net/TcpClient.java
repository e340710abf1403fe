/*
 * Wraps one client socket to a host and port set beforehand, and reports outcomes through boolean
 * results and a stored error message instead of exceptions; connect() closes any earlier socket
 * first.
 */
package com.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class TcpClient extends SocketBase {
	private String	m_SvrName	= "";
	private int		m_nSvrPort	= 0;
	private String	m_sErrMsg	= "";
	private boolean	m_bConnected= false;
	protected Socket m_Socket	=	null;
	private String	m_sLocName	= "";
	private String	m_sLocAddr	= "";
	/**
	 * Connect timeout in seconds; the constructor sets 10, and connect() multiplies by 1000
	 * because Socket.connect takes milliseconds.
	 */
	private int		m_nTimeOut	= 0;

	public TcpClient() {
		m_sErrMsg	= "";
		m_bConnected= false;
		m_nTimeOut	= 10;
	}

	public void setPort(int nPort) {
		m_nSvrPort = nPort;
	}

	public void setHost(String sName) {
		m_SvrName = sName;
	}

	public boolean connect() {
		close();
		m_sErrMsg	= "";
		m_bConnected= false;
		try {
			InetSocketAddress socketAddress = new InetSocketAddress(m_SvrName,
					m_nSvrPort);
			m_Socket = new Socket();
			m_Socket.connect(socketAddress, m_nTimeOut * 1000);

			m_bConnected = true;
		} catch (Exception ex) {
			// Any failure, such as an unresolved host or a timeout, leaves m_bConnected false and
			// keeps only the message text.
			m_sErrMsg = ex.getMessage();
		}
		return m_bConnected;
	}

	public boolean close() {
		try {
			if (m_Socket != null)
				try {
					// Both directions are shut down before close, and the finally block makes sure
					// close still runs if a shutdown call throws.
					m_Socket.shutdownInput();
					m_Socket.shutdownOutput();
				} finally {
					m_Socket.close();
				}
			m_bConnected = false;
		} catch (IOException ex) {
			m_sErrMsg = ex.getMessage();
			// After a failed close, the client counts as connected only while the socket reports
			// that it is not closed.
			m_bConnected = !m_Socket.isClosed();
		}

		return m_bConnected;
	}

	public boolean isConnected() {
		return m_bConnected;
	}

	public String getErrorMessage() {
		return m_sErrMsg;
	}
}
