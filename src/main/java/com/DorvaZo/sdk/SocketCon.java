/*
 * Keeps one TCP connection for the id given at construction and reports its events to
 * DorvaZoGlobal.ms_c_GLView.socketMessage with that id: 0 for an error, 1 once connected, 2 for
 * received data and 3 for a disconnect. Connect starts a reader thread that opens the socket and
 * passes on each received chunk. After each chunk the thread waits for isReaded() or Close()
 * before reading again, so the receiver may use the shared 16 KB buffer until it acknowledges.
 * Send writes on the caller's thread through the stream that the reader thread set up.
 */
package com.DorvaZo.sdk;

import android.os.SystemClock;

import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class SocketCon {

    private Socket mClient = null;
    private String mAddr;
    private int mPort;
    private OutputStream mOutput = null;
    /**
     * Volatile because the reader thread and Close() on other threads both write it; it starts
     * true so sendMessage drops events until the reader thread begins.
     */
    private volatile boolean isClosed = true;
    private boolean isRunning = false;
    private Thread thread = null;
    private int mId = 0;
    /**
     * Set by isReaded() on the receiver's side and polled by the reader thread, so it is volatile
     * to make the change visible across threads.
     */
    private volatile boolean readed;


    public SocketCon(int socketId) {
        this.mId = socketId;
        isClosed = true;
    }

    /**
     * Events are dropped once isClosed is true, so anything sent after Close() never reaches the
     * receiver.
     */
    private void sendMessage(int what, final byte[] data, final int size) {
        if (!isClosed) {
            DorvaZoLog.d(DorvaZoLog.Tag.SOCKET, "sendMessage event:" + what);
            DorvaZoGlobal.ms_c_GLView.socketMessage(mId, what, data, size);
        }
    }

    /**
     * Shutting down the socket makes the reader thread's blocking read return or throw, which ends
     * its loop.
     */
    public void Close() {
        if (!isClosed) {
            isClosed = true;
            try {
                if (null != mClient && mClient.isConnected()) {
                    mClient.shutdownInput();
                    mClient.shutdownOutput();
                    mClient.close();
                    mClient = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The caller is blocked until the reader thread clears isClosed, and that happens before the
     * socket is opened, so returning does not mean the connection succeeded; event 1 or 0 tells
     * that. A second call while a reader thread exists is refused with event 0.
     */
    public void Connect(String addr, int port) {
        mAddr = addr;
        mPort = port;
        if (thread == null) {
            thread = new Thread() {
                @Override
                public void run() {
                    isClosed = false;
                    try {
                        mClient = new Socket(mAddr, mPort);
                        // 600000 ms is ten minutes; a read that waits longer throws and is
                        // reported as event 0 by the catch below.
                        mClient.setSoTimeout(600000);
                        if (null != mClient) {
                            mOutput = mClient.getOutputStream();
                            sendMessage(1, null, 0);// connect success
                        } else {
                            return;
                        }
                        if (null != mClient) {
                            InputStream input = mClient.getInputStream();
                            int bufferSize = 16 * 1024;
                            byte[] recvBuffer = new byte[bufferSize];
                            int read = 0;
                            while ((mClient != null) && mClient.isConnected()
                                    && (read = input.read(recvBuffer)) >= 0) {
                                if (read == 0) {
                                    SystemClock.sleep(1);
                                    continue;
                                }
                                // Cleared before the event is sent, so an isReaded() call made
                                // while socketMessage runs is not overwritten.
                                readed = false;
                                sendMessage(2, recvBuffer, read);// recevied
                                // wait until the receiver has consumed the buffer, or until Close(),
                                // after which the event is dropped and isReaded() never comes
                                while (!readed && !isClosed) {
                                    try {
                                        this.sleep(1);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            sendMessage(3, null, 0);// disconnect
                            Close();
                            // Clearing the thread lets Connect be called again.
                            thread = null;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendMessage(0, null, 0);// connect error
                        thread = null;
                        return;
                    }
                }
            };
            thread.start();
            while (isClosed) {
                SystemClock.sleep(1);
            }
        } else {
            DorvaZoLog.e(DorvaZoLog.Tag.SOCKET, "socket is connected ,cant connected towice");
            sendMessage(0, null, 0);
        }
    }


    /**
     * Does nothing until the reader thread has set mOutput; a write failure is reported as event
     * 0.
     */
    public void Send(final byte[] data) {
        try {
            if (null != mOutput) {
                mOutput.write(data);
                mOutput.flush();
            }
        } catch (IOException e) {
            sendMessage(0, null, 0);
            e.printStackTrace();
        }
    }


    public void isReaded() {
        readed = true;

    }


}
