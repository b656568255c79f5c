/*
 * Holds up to eight socket connections in slots 0 to 7 and passes their events to native code.
 * Native state is set up in the constructor and released in finalize. Send and Close do nothing on
 * an empty slot, and an index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
 */
package com.DorvaZo.sdk;

public class DorvaZoSocketClient {
	private SocketCon[] mSocketCon = new SocketCon[8];

	public DorvaZoSocketClient() {
		SocketInitJni();
	}

	public void Close(int socketIndex) {
		if (mSocketCon[socketIndex] != null) {
			mSocketCon[socketIndex].Close();
			mSocketCon[socketIndex] = null;
		}
	}

	public void Connect(int socketIndex, String host, int port) {
		// A connection the slot still holds is closed before a new SocketCon takes the slot.
		Close(socketIndex);
		mSocketCon[socketIndex] = new SocketCon(socketIndex);
		mSocketCon[socketIndex].Connect(host, port);
	}

	protected void finalize() {
		SocketUninitJni();
	}

	public void Send(int socketIndex, byte[] buffer) {
		if (mSocketCon[socketIndex] != null)
			mSocketCon[socketIndex].Send(buffer);
	}

	/**
	 * Events for an empty slot are dropped. For type 2, isReaded is called on the connection only
	 * after native code has handled the buffer.
	 */
	public void SocketMessage(int socketIndex, int type, byte[] buffer, int size) {
		if (mSocketCon[socketIndex] != null) {
			SocketMessageJni(socketIndex, type, buffer, size);
		}
		if (type == 2 && mSocketCon[socketIndex] != null) {
			mSocketCon[socketIndex].isReaded();
		}
	}

	public native void SocketInitJni();

	public native void SocketMessageJni(int socketIndex, int type, byte[] buffer, int size);

	public native void SocketUninitJni();
}
