/*
 * Wires up a TextureView the same way as ClientTextureView but does not parse a stream. When the
 * texture appears, a Surface is wrapped around it and the native getNativeString is called. On
 * destruction, any socket is closed and the Surface is released.
 */
package com.dorsavo.hwdec;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.net.DatagramSocket;

public class ClientTextureView2 extends TextureView implements TextureView.SurfaceTextureListener {
    Surface surface;

    /**
     * This class loads no library itself, so the call binds only once hwdec has been loaded, as
     * ClientTextureView's static block does.
     */
    public native String getNativeString();

    DatagramSocket socket;

    byte[] receiveBuffer = new byte[80000];
    byte[] decodeBuffer = new byte[80000];
    int pendingLength = 0;

    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public ClientTextureView2(final Context context, AttributeSet attrs) {
        super(context, attrs);

        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Stored so onSurfaceTextureDestroyed can release this same Surface.
        this.surface = new Surface(surface);

        getNativeString();

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (socket != null) {
            socket.close();
            socket = null;
        }

        // The Surface made from the texture is released here; returning true lets the
        // TextureView release the SurfaceTexture itself.
        this.surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }




}
