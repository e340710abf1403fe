package com.net;

/// Supported printer brands were enumerated below
public enum PrinterBrand {
	CITIZEN,
	EPSON,
	EXTECH,
	GENERIC_TEXT, //default selection
	GENERIC_PCL,
	HP,
	INTERMEC,
	ONEIL,
	RICOH,
	ZEBRA_CAMEO
}
