package rendadex;

import org.apache.log4j.Logger;

import java.util.Arrays;

import uz.uzgps.protocol.teltonika.datatype.AvlData;
import uz.uzgps.protocol.teltonika.datatype.AvlDataArray;
import uz.uzgps.protocol.teltonika.datatype.AvlDataPacket;

public class RendaDex {
    private static final Logger log = Logger.getLogger(RendaDex.class);

    public static void main(String[] args) {
        AvlDataPacket avlDataPacket = new AvlDataPacket();
        AvlDataArray avlDataArray = new AvlDataArray();
        AvlData avlData = new AvlData();
        avlData.setLatitude(41);
        avlData.setLongitude(69);
        avlData.setTimestamp(System.currentTimeMillis());
        avlDataArray.addAvlData(avlData);
        avlDataPacket.setData(avlDataArray);

        byte[] avlDataPacketByte = avlDataPacket.toByteArray();
        log.debug("avlDataPacket " + getHexString(avlDataPacketByte));
        log.debug("avlDataPacket " + Arrays.toString(avlDataPacketByte));
    }

    static final byte[] HEX_CHAR_TABLE = {
            (byte) '0', (byte) '1', (byte) '2', (byte) '3',
            (byte) '4', (byte) '5', (byte) '6', (byte) '7',
            (byte) '8', (byte) '9', (byte) 'a', (byte) 'b',
            (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f'
    };

    /**
     * Returns lowercase hex, two characters per byte. For example, {0x0A, (byte) 0xFF} gives
     * "0aff" and an empty array gives "".
     */
    public static String getHexString(byte[] raw) {
        byte[] hex = new byte[2 * raw.length];
        int index = 0;

        for (byte b : raw) {
            // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes 255 and both
            // nibble indexes stay within 0..15.
            int v = b & 0xFF;
            hex[index++] = HEX_CHAR_TABLE[v >>> 4];
            hex[index++] = HEX_CHAR_TABLE[v & 0xF];
        }
        String s = "";
        try {
            // If ASCII decoding throws, the empty string from the line above is returned, not an
            // exception.
            s = new String(hex, "ASCII");
        } catch (Exception ex) {
        }
        return s;
    }

}
