package uz.uzgps.protocol.teltonika.converter;

/**
 * Big-endian byte forms of the protocol's numbers, and joining of byte arrays.
 */
public class Converters {

    public static byte[] longToBytes(long value) {
        byte[] result = new byte[8];
        for (int i = 7; i >= 0; i--) {
            result[i] = (byte) value;
            value >>= 8;
        }
        return result;
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * Takes an int so that lengths can be passed as they are; only the low two bytes are written.
     */
    public static byte[] shortToBytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] byteToBytes(byte value) {
        return new byte[]{value};
    }

    /**
     * A null array counts as empty.
     */
    public static byte[] addArrays(byte[] first, byte[] second) {
        if (first == null) first = new byte[0];
        if (second == null) second = new byte[0];
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
