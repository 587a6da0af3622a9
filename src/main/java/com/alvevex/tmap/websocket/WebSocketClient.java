package com.alvevex.tmap.websocket;

import android.util.Log;

import java.net.URI;

import javax.net.ssl.SSLParameters;

import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketClient extends org.java_websocket.client.WebSocketClient {
    /**
     * Uses the RFC 6455 draft for the handshake and framing.
     */
    public WebSocketClient(URI serverURI) {
        super(serverURI, new Draft_6455());
    }

    /**
     * The callbacks only log; this class does not parse or pass on any message.
     */
    @Override
    public void onOpen(ServerHandshake handshake) {
        Log.e("XWebSocketClient", "onOpen()");
    }

    @Override
    public void onMessage(String message) {
        Log.e("XWebSocketClient", "onMessage==" + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e("XWebSocketClient", "onClose()" + reason+"-****-"+remote);
    }

    @Override
    public void onError(Exception e) {
        Log.e("XWebSocketClient", "onError()" + e);
    }

    // Sets HTTPS endpoint identification so the server certificate must match the host name
    @Override
    protected void onSetSSLParameters(SSLParameters sslParameters) {
        sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
    }
}
