package com.net;

/// Client's base class
public abstract class SocketBase {	
}
