/*
 * Checks byte for byte what toByteArray writes for the codec 8 types: a full packet with one
 * record, an IOElement without values, an empty AvlDataArray and an AvlImei. Expected bytes are
 * written as int tables and narrowed by bytes().
 */
package uz.uzgps.protocol.teltonika.datatype;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

/** The Teltonika codec 8 bytes the sender puts on the wire. */
public class AvlEncodingTest {

    @Test
    public void packetWithOneRecordHasTheCodec8Layout() {
        AvlData record = new AvlData();
        record.setTimestamp(0x0000017F1A2B3C4DL);
        record.setPriority(AvlData.HIGH_PRIORITY);
        record.setLongitudeDouble(69.25);   //  692500000 = 0x2946B620
        record.setLatitudeDouble(-41.5);    // -415000000 in two's complement = 0xE7439A40
        record.setAltitude((short) 300);
        record.setAngle((short) 270);
        record.setSatellites((byte) 7);
        record.setSpeed((short) 55);
        record.setEventIoID((byte) 1);
        // A byte value lands in the 1-byte IO group and a short in the 2-byte group, as the
        // expected layout shows; 12345 is 0x3039.
        record.setValue((byte) 0x15, (byte) 3);
        record.setValue((byte) 0x42, (short) 12345);
        AvlDataArray array = new AvlDataArray();
        array.addAvlData(record);
        AvlDataPacket packet = new AvlDataPacket();
        packet.setData(array);

        // Data length 38 is codec 1 + count 1 + record 35 + trailing count 1. The record is
        // timestamp 8, priority 1, coordinates 8, altitude 2, angle 2, satellites 1, speed 2,
        // event id 1, total 1 and IO groups 3 + 4 + 1 + 1. Altitude 300 is 0x012C, angle 270 is
        // 0x010E and speed 55 is 0x37.
        assertArrayEquals(bytes(
                0x00, 0x00, 0x00, 0x00,                         // preamble
                0x00, 0x00, 0x00, 0x26,                         // data length: codec .. second count = 38
                0x08,                                           // codec
                0x01,                                           // number of records
                0x00, 0x00, 0x01, 0x7F, 0x1A, 0x2B, 0x3C, 0x4D, // timestamp
                0x01,                                           // priority
                0x29, 0x46, 0xB6, 0x20,                         // longitude
                0xE7, 0x43, 0x9A, 0x40,                         // latitude, negative
                0x01, 0x2C,                                     // altitude
                0x01, 0x0E,                                     // angle
                0x07,                                           // satellites
                0x00, 0x37,                                     // speed
                0x01,                                           // event IO id
                0x02,                                           // IO total
                0x01, 0x15, 0x03,                               // 1-byte IO: count, id, value
                0x01, 0x42, 0x30, 0x39,                         // 2-byte IO: count, id, value
                0x00,                                           // 4-byte IO: count
                0x00,                                           // 8-byte IO: count
                0x01,                                           // number of records again
                0x00, 0x00, 0x0B, 0xF4), packet.toByteArray()); // CRC-16/IBM of codec .. second count
    }

    @Test
    public void ioElementWithoutPropertiesKeepsItsFourCounts() {
        // A new IOElement writes six bytes: a leading 15 and then zeros, the last four being the
        // empty group counts.
        assertArrayEquals(bytes(15, 0x00, 0x00, 0x00, 0x00, 0x00), new IOElement().toByteArray());
    }

    @Test
    public void emptyArrayIsCodecAndTwoZeroCounts() {
        // No records: codec 8, then the record count 0 both before and after the empty record
        // list.
        assertArrayEquals(bytes(0x08, 0x00, 0x00), new AvlDataArray().toByteArray());
    }

    @Test
    public void imeiIsTwoByteLengthThenAscii() {
        AvlImei imei = new AvlImei();
        // The 15-character IMEI gives length 0x000F, then one ASCII byte per digit.
        imei.setImei("356307042441013");
        assertArrayEquals(bytes(0x00, 0x0F, '3', '5', '6', '3', '0', '7', '0', '4', '2', '4', '4', '1', '0', '1', '3'),
                imei.toByteArray());

        // A null IMEI writes only a zero length.
        imei.setImei(null);
        assertArrayEquals(bytes(0x00, 0x00), imei.toByteArray());
    }

    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        // The cast keeps the low 8 bits, so table values above 127 such as 0xE7 become the
        // intended bytes.
        for (int i = 0; i < values.length; i++) result[i] = (byte) values[i];
        return result;
    }
}
