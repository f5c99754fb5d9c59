/*
 * Displays video on a TextureView and splits a raw H.264 byte stream into its parameter sets and
 * slices. When the texture appears, a Surface is wrapped around it and the native getNativeString
 * is called. When the texture is destroyed, any open socket is closed and that Surface is
 * released. get_sps_pps reads the stream field, keeps the last SPS and PPS in instance fields, and
 * appends slices to the static nalUnits list, numbered by the static nalCounter.
 */
package com.dorsavo.hwdec;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;

public class ClientTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    static {
        // Runs once when the class is initialised, so the native methods are bound before any
        // instance can call them.
        System.loadLibrary("hwdec");
    }

    /**
     * Input to get_sps_pps, which reads it from start to end; it must be assigned before that
     * call.
     */
    byte[] stream;

    /**
     * Static and never reset here, so slice indices keep rising across calls and across instances.
     */
    public static int nalCounter;
    Surface surface;

    private static class NalUnit {
        public NalUnit(int i) {
            index = i;
        }

        public int index;
        public byte[] data;
    }

    /**
     * Each holds one unit together with its 4-byte start code; a later SPS or PPS in the stream
     * replaces an earlier one.
     */
    private byte[] sps;
    private byte[] pps;

    // Splits the H.264 stream into its SPS, PPS and slice NAL units
    protected void get_sps_pps() 
    {
    	int start=0;
    	int probe,size;
    	
    	// The start+4 test below keeps the read of the type byte at stream[start+4] within bounds.
    	int byteCount = stream.length;
    	while (true) 
    	{
    		//eğer 4 byte sonra byte sayısını aşarsa
    		if(start+4>=byteCount)
    			break;
    		//SPS kontrolü---------------------------------------------------
	    	if(stream[start]==0 && stream[start+1]==0 && stream[start+2]==0 && stream[start+3]==1 && stream[start+4]==103)
	    	{
	    		probe=start+4;
	    		// Searching from start+4 skips the current start code, so probe stops at the next
	    		// 00 00 00 01 or at byteCount; the probe+3 test keeps the lookahead in range.
	    		while(probe < byteCount && !(probe+3 < byteCount && stream[probe]==0 && stream[probe+1]==0 && stream[probe+2]==0 && stream[probe+3]==1))
    				probe++;
    			// Turns probe into a length that includes the start code: with start at 0 and the
    			// next start code at 12, sps gets bytes 0 to 11.
    			probe-=start;
    			sps = new byte[probe];
    			Arrays.fill(sps, (byte) 0);
    			System.arraycopy(stream,start,sps,0,probe);
    			start+=probe;
	    	}
	    	//PPS kontrolü---------------------------------------------------
	    	else if(stream[start]==0 && stream[start+1]==0 && stream[start+2]==0 && stream[start+3]==1 && stream[start+4]==104)
	    	{
	    		probe=start+4;
	    		while(probe < byteCount && !(probe+3 < byteCount && stream[probe]==0 && stream[probe+1]==0 && stream[probe+2]==0 && stream[probe+3]==1))
    				probe++;
    			probe-=start;
    			pps = new byte[probe];
    			Arrays.fill(pps, (byte) 0);
    			System.arraycopy(stream,start,pps,0,probe);
    			
    			start+=probe;
	    	}
	    	//NAL kontrolü---------------------------------------------------
	    	else if(stream[start]==0 && stream[start+1]==0 && stream[start+2]==0 && stream[start+3]==1 && (stream[start+4]==101 || stream[start+4]==65))
	    	{
	    		probe=start+4;
	    		while(probe < byteCount && !(probe+3 < byteCount && stream[probe]==0 && stream[probe+1]==0 && stream[probe+2]==0 && stream[probe+3]==1))
    				probe++;
    			size = probe - start;
    			
	    		NalUnit temp = new NalUnit(nalCounter);
	    		temp.data = new byte[size];
	    		Arrays.fill(temp.data, (byte) 0x00);
	    		System.arraycopy(stream, start, temp.data,0,size);
	    		nalUnits.add(temp);
	    		
	    		nalCounter++;
    			
	    		// Jumps to the next start code rather than advancing by one byte, so the following
	    		// unit is checked on the next pass.
	    		start = probe;

	    		// probe stops at byteCount when no further start code follows, so this ends the
	    		// loop after the last slice.
	    		if(start == byteCount)
	    		{
	    			Log.e("000","99999999");
	    			break;
	    		}
	    	}
	    	else
	    		start++;
    	}
    }

    public native String getNativeString();

    DatagramSocket socket;

    byte[] receiveBuffer = new byte[80000];
    byte[] decodeBuffer = new byte[80000];
    int pendingLength = 0;

    /**
     * The slices that get_sps_pps found.
     */
    public static ArrayList<NalUnit> nalUnits = new ArrayList<>();

    Context context;

    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public ClientTextureView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        setSurfaceTextureListener(this);
        this.context = context;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Kept in a field so onSurfaceTextureDestroyed can release this same Surface.
        this.surface = new Surface(surface);

        // The returned string is discarded.
        getNativeString();


    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Nulling the field after closing keeps a second destroy callback from closing it again.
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
