package rendadex;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.StringWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RendaDexTest {

    private final StringWriter log = new StringWriter();
    private final WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), log);

    @Before
    public void captureLog() {
        Logger.getLogger(RendaDex.class).addAppender(appender);
    }

    @After
    public void releaseLog() {
        Logger.getLogger(RendaDex.class).removeAppender(appender);
    }

    @Test
    public void mainLogsOneRecordPacketAsHex() {
        long before = System.currentTimeMillis();
        RendaDex.main(new String[0]);
        long after = System.currentTimeMillis();

        String first = log.toString().split("\\r?\\n")[0];
        assertTrue(first, first.matches("avlDataPacket ([0-9a-f]{2})+"));
        String hex = first.substring("avlDataPacket ".length());
        int bytes = hex.length() / 2;

        assertEquals("preamble", "00000000", hex.substring(0, 8));
        assertEquals("data length = bytes after it, less the CRC", bytes - 8 - 4, Integer.parseInt(hex.substring(8, 16), 16));
        assertEquals("codec, count", "0801", hex.substring(16, 20));
        long timestamp = Long.parseLong(hex.substring(20, 36), 16);
        assertTrue("timestamp " + timestamp, timestamp >= before && timestamp <= after);
        assertEquals("count again, then the CRC-16 in four bytes", "010000", hex.substring(hex.length() - 10, hex.length() - 4));
    }

    @Test
    public void hexIsLowercaseTwoDigitsPerByte() {
        assertEquals("0aff", RendaDex.getHexString(new byte[]{0x0A, (byte) 0xFF}));
    }
}
