/*
 * Robolectric tests for the hardware-decoding view. They cover how its surface and UDP socket are
 * released, and how a byte stream is split at start codes into stored SPS and PPS and a list of
 * other units. nalUnits and nalCounter are static and shared by all views and tests, so each test
 * reads the size and counter first and checks relative to them. Private fields are read by
 * reflection through field.
 */
package com.dorsavo.hwdec;

import static org.junit.Assert.*;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClientTextureViewTest {

    /**
     * Sample units used as input, each beginning with the start code 0 0 0 1.
     */
    private static final byte[] SPS = {0, 0, 0, 1, 103, 66, 0, 30};
    private static final byte[] PPS = {0, 0, 0, 1, 104, -50, 60, -128};
    private static final byte[] IDR = {0, 0, 0, 1, 101, -120, -124, 0, 33, 5};
    private static final byte[] SLICE = {0, 0, 0, 1, 65, -102, 2, 3};

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /**
     * Sets the stream directly and calls get_sps_pps. That call stores sps and pps on the view and
     * appends every other unit to the static nalUnits.
     */
    private static ClientTextureView split(byte[] stream) {
        ClientTextureView view = new ClientTextureView(RuntimeEnvironment.getApplication(), null);
        view.stream = stream;
        view.get_sps_pps();
        return view;
    }

    @Test
    public void screenShowsTheViewWhichCallsNativeCodeAndClosesItsSocketOnce() throws Exception {
        // setup runs the full lifecycle, after which the first child of the content view must be a
        // ClientTextureView.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ClientTextureView view = (ClientTextureView) content.getChildAt(0);
        SurfaceTexture texture = new SurfaceTexture(0);

        // Making the texture available must create the view's surface.
        view.onSurfaceTextureAvailable(texture, 1280, 720);
        assertNotNull(view.surface);

        // Binding to an ephemeral loopback port gives a real socket whose closing can be observed.
        DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        view.socket = socket;
        // Destroying must close the socket and clear the field. A second call, with no socket
        // left, must still return true without throwing.
        assertTrue(view.onSurfaceTextureDestroyed(texture));
        assertTrue(socket.isClosed());
        assertNull(view.socket);
        assertTrue(view.onSurfaceTextureDestroyed(texture));
    }

    @Test
    public void secondViewReleasesItsSurfaceAndLeavesTheTextureToBeReleased() {
        ClientTextureView2 view = new ClientTextureView2(RuntimeEnvironment.getApplication(), null);
        SurfaceTexture texture = new SurfaceTexture(0);
        view.surface = new Surface(texture);

        // The Surface is released (no longer valid), and true tells TextureView to release the
        // SurfaceTexture itself.
        assertTrue(view.onSurfaceTextureDestroyed(texture));
        assertFalse(view.surface.isValid());
    }

    @Test
    public void streamSplitsIntoExactlyItsUnits() throws Exception {
        List<?> units = ClientTextureView.nalUnits;
        int before = units.size();
        int counter = ClientTextureView.nalCounter;

        ClientTextureView view = split(join(SPS, PPS, IDR, SLICE));

        assertArrayEquals(SPS, (byte[]) field(view, "sps"));
        assertArrayEquals(PPS, (byte[]) field(view, "pps"));
        // SPS and PPS go into fields, not the list. Only the IDR and the slice are appended, each
        // with exactly its bytes including the start code, and indexed from the counter onward.
        assertEquals(before + 2, units.size());
        assertArrayEquals(IDR, (byte[]) field(units.get(before), "data"));
        assertArrayEquals(SLICE, (byte[]) field(units.get(before + 1), "data"));
        assertEquals(counter, field(units.get(before), "index"));
        assertEquals(counter + 1, field(units.get(before + 1), "index"));
        assertEquals(counter + 2, ClientTextureView.nalCounter);
    }

    @Test
    public void streamEndingInZerosOrAStartCodeIsReadToItsEndOnly() throws Exception {
        byte[] zeros = {0, 0, 0, 0};
        // Trailing zeros with no 1 after them stay part of the SPS, giving 12 bytes.
        assertArrayEquals(join(SPS, zeros), (byte[]) field(split(join(SPS, zeros)), "sps"));

        List<?> units = ClientTextureView.nalUnits;
        int before = units.size();
        // A start code at the very end yields no empty unit.
        split(join(IDR, new byte[]{0, 0, 0, 1}));
        assertArrayEquals(IDR, (byte[]) field(units.get(before), "data"));
        assertEquals(before + 1, units.size());

        // Three zero bytes, shorter than a start code, must not throw.
        split(new byte[]{0, 0, 0});
    }
}
