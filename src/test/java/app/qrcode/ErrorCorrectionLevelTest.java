/*
 * Pins the two bits each QR error-correction level reports: L 1, M 0, Q 3, H 2, which differ from
 * their letter order.
 */
package app.qrcode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ErrorCorrectionLevelTest {
    @Test
    public void eachLevelHasItsTwoBits() {
        assertEquals(1, ErrorCorrectionLevel.L.getBits());
        assertEquals(0, ErrorCorrectionLevel.M.getBits());
        assertEquals(3, ErrorCorrectionLevel.Q.getBits());
        assertEquals(2, ErrorCorrectionLevel.H.getBits());
    }
}
