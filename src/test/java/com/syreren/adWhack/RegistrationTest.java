/*
 * Drives device registration by feeding the app a synthetic incoming SMS. pack and pdu hand-build
 * a GSM 7-bit SMS-DELIVER PDU. sms checks that the platform parser reads it back, broadcasts it as
 * SMS_RECEIVED and drains the main looper, so the app's receiver has run before any assertion. The
 * tests then press Confirm and check the recorded server request, the stored preferences and the
 * next activity, or check that nothing changes.
 */
package com.syreren.adWhack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsMessage;
import android.widget.EditText;

import notification.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import ads.AdResult;

public class RegistrationTest extends AppTestBase {

    /** GSM 7-bit packing of plain ASCII letters, digits, space, '.' and '-'. */
    static byte[] pack(String s) {
        // Rounds the bit count up to whole bytes: nine characters are 63 bits, and (63 + 7) / 8 =
        // 8 bytes.
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        for (int i = 0; i < s.length(); i++) {
            // Character i starts at bit i*7 and is shifted to its offset inside that byte; i = 1
            // starts at bit 7, the top bit of byte 0.
            int bit = i * 7, v = s.charAt(i) << (bit % 8);
            out[bit / 8] |= v;
            // The compound |= above keeps only the low eight bits, so the rest is written into the
            // next byte here. The bounds check keeps the last character inside the array.
            if (bit / 8 + 1 < out.length) out[bit / 8 + 1] |= v >> 8;
        }
        return out;
    }

    /** An SMS-DELIVER PDU from an alphanumeric sender, 7-bit body. */
    static byte[] pdu(String from, String body) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] addr = pack(from), text = pack(body);
        b.write(0);
        b.write(0x04);
        // The address length counts semi-octets: nine characters are 63 bits, and (63 + 3) / 4 =
        // 16.
        b.write((from.length() * 7 + 3) / 4);
        b.write(0xD0);
        b.write(addr, 0, addr.length);
        b.write(0);
        b.write(0);
        b.write(new byte[] {0x52, 0x10, 0x21, 0x21, 0x43, 0x00, 0x00}, 0, 7);
        b.write(body.length());
        b.write(text, 0, text.length);
        return b.toByteArray();
    }

    void sms(String from, String body) {
        byte[] pdu = pdu(from, body);
        SmsMessage parsed = SmsMessage.createFromPdu(pdu);
        // Round-tripping through SmsMessage checks the hand-built PDU itself, so a failure here
        // points at pack or pdu rather than at the app.
        assertEquals(from, parsed.getDisplayOriginatingAddress());
        assertEquals(body, parsed.getDisplayMessageBody());
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void otpSmsThenConfirmRegistersTheDevice() throws Exception {
        ClsOTPconfmscreen screen = Robolectric.buildActivity(ClsOTPconfmscreen.class).setup().get();

        // The test expects the part of the body before the '.' to land in the OTP field, and the
        // part after it to be sent later as the type parameter.
        sms("AD-IMRBIN", "Your OTP is 4821.64");
        assertEquals("4821", ((EditText) screen.findViewById(R.id.otpInput)).getText().toString());

        screen.findViewById(R.id.btnConfirm).performClick();
        // The test waits until the server has recorded the Confirm request before reading its
        // parameters.
        waitFor(() -> !server.received("SaveAdId.aspx").isEmpty());
        Map<String, String> params = server.received("SaveAdId.aspx").get(0).params;
        assertEquals("64", params.get("type"));
        String key = AppGlobals.encryptionKey;
        assertEquals(AppSettings.EncryptionUtil.encryptAes(DEVICE_ID, key), params.get("imei"));
        assertEquals(AppSettings.EncryptionUtil.encryptAes(AdResult.fetch(app).getAdId(), key), params.get("adid"));
        assertTrue(AppGlobals.preferenceHelper.isRegistered());
        assertTrue(screen.isFinishing());
        assertEquals(Activity_Start.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startStoresTheDevicesResponseId() throws Exception {
        Robolectric.buildActivity(Activity_Start.class).setup();

        waitFor(() -> app.getSharedPreferences("responseId", 0).contains("responseId"));
        assertEquals(1, app.getSharedPreferences("responseId", 0).getInt("responseId", -1));
        assertEquals("1", AppGlobals.preferenceHelper.getRespId());
    }

    @Test
    public void otherSenderIsIgnoredAndEmptyConfirmStays() throws Exception {
        ClsOTPconfmscreen screen = Robolectric.buildActivity(ClsOTPconfmscreen.class).setup().get();
        // Set before the SMS so the test can show that an ignored message leaves the stored
        // response id alone.
        AppGlobals.preferenceHelper.setRespId("7");
        EditText otp = (EditText) screen.findViewById(R.id.otpInput);

        sms("AD-BANKIN", "Your OTP is 4821.64");
        assertEquals("", otp.getText().toString());
        assertEquals("7", AppGlobals.preferenceHelper.getRespId());

        screen.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Please enter the OTP", String.valueOf(otp.getError()));
        assertFalse(AppGlobals.preferenceHelper.isRegistered());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
