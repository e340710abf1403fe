/*
 * Keeps one Bluetooth RFCOMM socket to a printer, chosen by address or, when no address is set, by
 * matching a bonded device's name. connect runs initConnection, which enables the adapter if
 * needed, resolves the device, closes any earlier socket, opens a new one and connects it.
 * Failures are stored in error and reported through the boolean results rather than thrown.
 */
package com.net;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

/// BluetoothPrinter client class
public final class BluetoothPrinter extends SocketBase {
	
	private String address = "";		
	private String error = "";
	private String deviceName = "";
	/**
	 * True only after socket.connect has returned; disconnect and every failed attempt set it back
	 * to false.
	 */
	private boolean connected = false;
	
	BluetoothAdapter adapter = null;		
	BluetoothDevice device = null;
	protected BluetoothSocket socket = null;	
	
	//connect to printer via BT
	private boolean initConnection() {		
		try {			
			adapter = BluetoothAdapter.getDefaultAdapter();		
			connected = false;
			error = "";
			if (adapter != null) {
				// If the adapter is still not enabled after this request, nothing connects and
				// connected stays false with an empty error.
				if (!adapter.isEnabled())
					adapter.enable();
				if (adapter.isEnabled()) {
					if (address == "" && deviceName != "") {
						Set<BluetoothDevice> vDevices = adapter.getBondedDevices();
						// When several bonded devices match the name, the last one in the set
						// wins.
						for (BluetoothDevice bd : vDevices )
							if (bd.getName().trim().equals(deviceName.trim()))
								address = bd.getAddress();						
					}					
					
					device = adapter.getRemoteDevice(address);
					// Closes any socket from an earlier connect so a reconnect does not leave the
					// old one open.
					disconnect();
					socket = device.createRfcommSocketToServiceRecord(UUID.fromString(""));
					// Discovery is cancelled before connectSocket, so none runs during the
					// connect.
					adapter.cancelDiscovery();
					connected = connectSocket();
				}
			}
		} catch(Exception e) {
			connected = false;
			error = e.getMessage();
		}
	    return connected;
	}
	
	
	private boolean connectSocket () {	 
	  	 try {	  		     	  
	  		 if (socket != null) {
	  			// Blocks until connected or throws; the exception's message becomes the error
	  			// text.
	  			socket.connect();
	  			connected = true;
	  		 }
	  	 } catch (Exception e) {
	  		connected = false;
	  		error = e.getMessage() + ". Unable to connect to the printer.";
	  	 }   		 
	  	 return connected;
	}
	
	public String getError() {
		return error;
	}	
	
	///Set destination printer address
	public void setAddress(String pAddress) {		
		address = pAddress;
	}	
	
	///connect to printer
	public boolean connect() {
		return initConnection();
	}

	///disconnect from printer
	public boolean disconnect() {
		// Returns false only when close throws, and in that case socket and connected are left
		// unchanged.
		boolean vRes = true;
		try {
			if (socket != null)
				socket.close();
			socket = null;
			connected = false;
		} catch (IOException e) {
			vRes = false;
		}
		return vRes;
	}
	
	///check if connected to printer
	public boolean isConnected() {
		return connected;
	}
}
