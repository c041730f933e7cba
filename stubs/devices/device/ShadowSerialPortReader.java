// Stand-in for the serial reader's JNI library (libserialPortReader.so), which can't load on the JVM.
// Under Robolectric (robolectric.properties names this shadow) SerialPortReader is instrumented, so its
// System.loadLibrary is skipped and its native methods come here: each writes its frame to the serial
// port (the stand-in reader module, see android_serialport_api.SerialPort) and returns the answer frame.
package device;

import android_serialport_api.SerialPort;

import com.renletro.protocol.Packet;
import com.renletro.reader.serialport.SerialPortReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.OutputStream;

@Implements(SerialPortReader.class)
public class ShadowSerialPortReader {

    private int failCode;

    @Implementation
    protected int getFailCode() {
        return failCode;
    }

    @Implementation
    protected byte[] openId(SerialPort serialPort) {
        return exchange(serialPort, Packet.command(Packet.CMD_FIND_CARD, null).getBytes());
    }

    @Implementation
    protected byte[] authId(SerialPort serialPort, byte[] data) {
        return exchange(serialPort, data);
    }

    @Implementation
    protected byte[] readInfo(SerialPort serialPort, byte[] data) {
        return exchange(serialPort, data);
    }

    @Implementation
    protected byte[] cardPowerOn(SerialPort serialPort) {
        return exchange(serialPort, Packet.command(Packet.CMD_IC_POWER_ON, null).getBytes());
    }

    @Implementation
    protected byte[] transmitAPDU(SerialPort serialPort, byte[] data) {
        return exchange(serialPort, data);
    }

    private byte[] exchange(SerialPort serialPort, byte[] frame) {
        try {
            OutputStream out = serialPort.getOutputStream();
            out.write(frame);
            out.flush();
            Packet answer = Packet.read(serialPort.getInputStream());
            failCode = answer == null ? -1 : answer.getStatus();
            return answer == null ? null : answer.getBytes();
        } catch (IOException e) {
            failCode = -1;
            return null;
        }
    }
}
