// Stand-in for the ID-card reader hardware (the module behind the serial port and the Bluetooth
// reader), which this machine doesn't have. It speaks the reader's frames (AA AA AA 96 69, length,
// command or status, data, XOR checksum) and answers find, select and read of the ID card laid on it
// with placeCard, as a reader answers the card in its field. Its IC-card slot is empty.
package device;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class IdReaderDevice {

    private static final byte[] HEADER = {(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69};
    /** Characters of each text field: name, sex, nation, birth, address, number, organ, start, end, reserved. */
    private static final int[] FIELDS = {15, 1, 2, 8, 35, 18, 15, 8, 8, 18};

    private static volatile byte[] cardText;
    private static volatile byte[] cardPhoto;

    /** Lays an ID card on the reader, its fields as the card stores them (sex and nation codes, dates yyyyMMdd). */
    public static void placeCard(String name, String sex, String nation, String birth, String address, String number,
                                 String organ, String start, String end, byte[] photo) {
        String[] values = {name, sex, nation, birth, address, number, organ, start, end, ""};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < FIELDS.length; i++) {
            StringBuilder field = new StringBuilder(values[i]);
            while (field.length() < FIELDS[i]) {
                field.append(' ');
            }
            text.append(field, 0, FIELDS[i]);
        }
        cardText = text.toString().getBytes(StandardCharsets.UTF_16LE);
        cardPhoto = photo.clone();
    }

    public static void removeCard() {
        cardText = null;
        cardPhoto = null;
    }

    /** A connection to the reader (a serial port or a Bluetooth socket). */
    public static Link connect() {
        return new Link();
    }

    public static final class Link {
        private final ByteArrayOutputStream received = new ByteArrayOutputStream();
        private byte[] answers = new byte[0];
        private int read;
        private boolean found;

        private final InputStream input = new InputStream() {
            @Override
            public int read() {
                synchronized (Link.this) {
                    // Gives -1 as soon as no answer is queued, where a serial or Bluetooth stream
                    // blocks until bytes come; answers queued later are still read after it.
                    return read < answers.length ? answers[read++] & 0xFF : -1;
                }
            }
        };

        private final OutputStream output = new OutputStream() {
            @Override
            public void write(int b) {
                synchronized (Link.this) {
                    received.write(b);
                    frameReceived();
                }
            }
        };

        public InputStream input() {
            return input;
        }

        public OutputStream output() {
            return output;
        }

        private void frameReceived() {
            byte[] b = received.toByteArray();
            if (b.length < 7) {
                return;
            }
            int length = ((b[5] & 0xFF) << 8) | (b[6] & 0xFF);
            if (b.length < 7 + length) {
                return;
            }
            received.reset();
            if (!Arrays.equals(Arrays.copyOf(b, 5), HEADER) || length < 3) {
                reply(0x11, null);
                return;
            }
            byte sum = 0;
            for (int i = 5; i < b.length - 1; i++) {
                sum ^= b[i];
            }
            if (sum != b[b.length - 1]) {
                reply(0x10, null);
                return;
            }
            answer(((b[7] & 0xFF) << 8) | (b[8] & 0xFF));
        }

        private void answer(int command) {
            byte[] text = cardText;
            byte[] photo = cardPhoto;
            switch (command) {
                case 0x2001: // find card
                    found = text != null;
                    reply(found ? 0x9F : 0x80, found ? new byte[4] : null);
                    break;
                case 0x2002: // select card
                    reply(found && text != null ? 0x90 : 0x81, found && text != null ? new byte[8] : null);
                    break;
                case 0x3001: // read text and photo
                    if (!found || text == null) {
                        reply(0x41, null);
                        break;
                    }
                    byte[] data = new byte[4 + text.length + photo.length];
                    data[0] = (byte) (text.length >> 8);
                    data[1] = (byte) text.length;
                    data[2] = (byte) (photo.length >> 8);
                    data[3] = (byte) photo.length;
                    System.arraycopy(text, 0, data, 4, text.length);
                    System.arraycopy(photo, 0, data, 4 + text.length, photo.length);
                    found = false;
                    reply(0x90, data);
                    break;
                case 0x5001: // IC card power on: the slot is empty
                case 0x5003: // APDU
                    reply(0x80, null);
                    break;
                case 0x5002: // IC card power off
                    reply(0x90, null);
                    break;
                default:
                    reply(0x21, null);
            }
        }

        private void reply(int sw3, byte[] data) {
            int dataLength = data == null ? 0 : data.length;
            int length = 3 + dataLength + 1;
            byte[] b = new byte[7 + length];
            System.arraycopy(HEADER, 0, b, 0, 5);
            b[5] = (byte) (length >> 8);
            b[6] = (byte) length;
            b[9] = (byte) sw3;
            if (dataLength > 0) {
                System.arraycopy(data, 0, b, 10, dataLength);
            }
            for (int i = 5; i < b.length - 1; i++) {
                b[b.length - 1] ^= b[i];
            }
            byte[] all = Arrays.copyOf(Arrays.copyOfRange(answers, read, answers.length), answers.length - read + b.length);
            System.arraycopy(b, 0, all, answers.length - read, b.length);
            answers = all;
            read = 0;
        }
    }
}
