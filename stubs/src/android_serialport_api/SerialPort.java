// Stand-in for android_serialport_api.SerialPort (the serial-port driver and its JNI library): this
// machine has no serial port, so every port opened is wired to the stand-in reader module
// device.IdReaderDevice, which answers what is written to it.
package android_serialport_api;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import device.IdReaderDevice;

public class SerialPort {

    private final IdReaderDevice.Link link;

    /**
     * Arguments are ignored; the real class opens this device file through native code and can
     * throw.
     */
    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        link = IdReaderDevice.connect();
    }

    public InputStream getInputStream() {
        return link.input();
    }

    public OutputStream getOutputStream() {
        return link.output();
    }

    /** The stand-in reader's link holds nothing to release. */
    public void close() {
    }
}
