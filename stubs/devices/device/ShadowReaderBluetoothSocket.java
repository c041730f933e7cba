// Stand-in for the Bluetooth ID-card reader at the other end of an RFCOMM socket: under Robolectric
// (robolectric.properties names this shadow) every Bluetooth socket connects to the stand-in reader
// module device.IdReaderDevice. Robolectric hands out one socket for all devices, so connecting it
// again after close opens a new connection to the reader, as a new socket would.
package device;

import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;

@Implements(BluetoothSocket.class)
public class ShadowReaderBluetoothSocket extends ShadowBluetoothSocket {

    private IdReaderDevice.Link link;

    @Implementation
    @Override
    protected void connect() {
        link = IdReaderDevice.connect();
    }

    @Implementation
    @Override
    protected boolean isConnected() {
        return link != null;
    }

    @Implementation
    @Override
    protected InputStream getInputStream() {
        return link.input();
    }

    @Implementation
    @Override
    protected OutputStream getOutputStream() {
        return link.output();
    }

    @Implementation
    @Override
    protected void close() {
        link = null;
    }
}
