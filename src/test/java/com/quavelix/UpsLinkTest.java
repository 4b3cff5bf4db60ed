package com.quavelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The test plays the UPS with its own socket on a loopback address of its own. */
public class UpsLinkTest extends AppHarness {

    private DatagramSocket ups;

    /** Opens the UPS's SNMP port on 127.0.0.last. */
    void openUps(int last) throws Exception {
        // Port 161 is bound on this exact address only.
        ups = new DatagramSocket(new InetSocketAddress("127.0.0." + last, 161));
        // If the app sends nothing for 5 s, receive throws and the test fails instead of hanging.
        ups.setSoTimeout(5000);
    }

    /** Opens the UPS's port and connects the app to it through the IP dialog. */
    MainActivity connect(int last) throws Exception {
        openUps(last);
        MainActivity activity = start();
        typeAddress("127", "0", "0", "" + last);
        return activity;
    }

    @After
    public void closeUps() {
        if (ups != null)
            ups.close();
    }

    /** The next request of the given PDU type (0xA0 get, 0xA3 set) that the app sends to port 161. */
    byte[] nextRequest(int pduType) throws Exception {
        byte[] buffer = new byte[500];
        // Requests of any other PDU type are skipped, for example the repeated gets that arrive
        // while a set is awaited.
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            ups.receive(packet);
            byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
            // The app sends from its own bound port 2601.
            assertEquals(2601, packet.getPort());
            // The PDU tag offset assumes version 0 and the six-byte community: 2 bytes of header,
            // 3 of version and 8 of community make 13. A 0x81 long-form length adds one byte, as
            // in the 229-byte request.
            int pdu = data[1] == (byte) 0x81 ? 14 : 13;
            if ((data[pdu] & 0xFF) == pduType)
                return data;
        }
    }

    /** A 29-byte status frame of the UPS's own protocol. */
    static byte[] frame(int volts, int remainSeconds, int load, int battery, int temperature, int onBattery) {
        // Layout: index 4 is 1; 5-6 and 7-8 are input and output volts, high byte first; 9-10 are
        // the remain seconds; 11 is load and 12 battery; 15 is temperature, where 255 counts as
        // none in this test's frames; 18 is on-battery. For example, 600 s becomes 0x02, 0x58 and
        // is shown as 10 min.
        int[] values = {80, 67, 77, 82, 1, volts >> 8, volts, volts >> 8, volts, remainSeconds >> 8, remainSeconds,
                load, battery, 50, 50, temperature, 1, 0, onBattery, 0, 0, 0, 0, 0, 0, 0, 69, 78, 68};
        byte[] frame = new byte[29];
        for (int i = 0; i < 29; i++)
            frame[i] = (byte) values[i];
        return frame;
    }

    static String page1(MainActivity activity) {
        return text(activity, R.id.textProgress1) + " " + text(activity, R.id.textProgress2) + " "
                + text(activity, R.id.textProgress3) + " " + text(activity, R.id.textProgress4);
    }

    @Test
    public void connectSendsTheSnmpGetRequestToTheTypedAddress() throws Exception {
        connect(21);
        assertEquals("UPS IP: 127.0.0.21", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        byte[] request = nextRequest(0xA0);
        // The length follows the list of objects requested, so changing that list changes 229.
        assertEquals(229, request.length);
        assertEquals(0x30, request[0]);
        // upsEstimatedChargeRemaining, 1.3.6.1.2.1.33.1.2.4.0, bound to NULL
        assertArrayEquals(new byte[] {6, 10, 0x2b, 6, 1, 2, 1, 33, 1, 2, 4, 0, 5, 0}, Arrays.copyOfRange(request, 47, 61));
    }

    @Test
    public void theIpLayoutsOwnButtonConnectsToo() throws Exception {
        openUps(28);
        start();
        // By position, children 0-3 of login_view are the octet fields and child 4 is its button.
        ViewGroup form = (ViewGroup) MainActivity.login_view;
        for (int i = 0; i < 4; i++)
            ((EditText) form.getChildAt(i)).setText(new String[] {"127", "0", "0", "28"}[i]);
        form.getChildAt(4).performClick();
        idle();
        assertEquals("UPS IP: 127.0.0.28", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(229, nextRequest(0xA0).length);
    }

    @Test
    public void startWithASavedAddressPollsItAtOnce() throws Exception {
        openUps(27);
        addressSetting(RuntimeEnvironment.getApplication()).edit()
                .putString("Connect_IP", "127.0.0.27").commit();
        start();
        // With an address already saved, no dialog opens at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(229, nextRequest(0xA0).length);
    }

    @Test
    public void aFrameShowsItsReadingsOnBothPagesAndPicksTheLayout() throws Exception {
        MainActivity activity = connect(22);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
        assertTrue(replyUntil(ups, frame(230, 0, 35, 90, 255, 0), () -> "230V 230V 90% 35%".equals(page1(activity))));
        // A frame switches the pager to the gauges page.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.change_xml_4_done);
        // The address is saved only once a reply has come.
        assertEquals("127.0.0.22", addressSetting(activity).getString("Connect_IP", ""));

        pager.setCurrentItem(0);
        idle();
        // Page 0 values are padded with three spaces.
        assertTrue(replyUntil(ups, frame(231, 0, 75, 50, 255, 0), () -> "231   ".equals(text(activity, R.id.IVolt))));
        assertEquals("75   ", text(activity, R.id.Load));
        assertEquals("50   ", text(activity, R.id.BatteryLevel));
        assertEquals("Normal", text(activity, R.id.UPS_Status));
        // A remain time of 0 picks the layout without the BatTime row.
        assertNull(activity.findViewById(R.id.BatTime));

        // a remain time picks the battery layout, with its remain time row, at the next connection
        clickDrawerRow(activity, 5);
        typeAddress("127", "0", "0", "22");
        // The layout is picked again on a new connection; the 600 s in this frame shows as "10".
        assertTrue(replyUntil(ups, frame(230, 600, 35, 90, 30, 0), () -> activity.change_xml_1_done));
        pager.setCurrentItem(0);
        assertTrue(replyUntil(ups, frame(230, 600, 35, 90, 30, 0), () -> "10   ".equals(text(activity, R.id.BatTime))));
        assertEquals("Battery remain time (min)", text(activity, R.id.BatRemainTimeTxv));
    }

    static byte[] tlv(int tag, byte[]... parts) {
        ByteArrayOutputStream contents = new ByteArrayOutputStream();
        for (byte[] part : parts)
            contents.writeBytes(part);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        // Contents must stay under 256 bytes, because the length is written as a single byte.
        if (contents.size() > 127)
            out.write(0x81);
        out.write(contents.size());
        out.writeBytes(contents.toByteArray());
        return out.toByteArray();
    }

    static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++)
            bytes[i] = (byte) values[i];
        return bytes;
    }

    /** One UPS-MIB binding: the arcs after 1.3.6.1.2.1.33.1, then the INTEGER's value bytes. */
    static byte[] bind(int[] arcs, int... value) {
        // 7 is the length of the prefix 0x2b 6 1 2 1 33 1. Every arc must be below 128, since each
        // is written as one byte.
        byte[] oid = Arrays.copyOf(bytes(0x2b, 6, 1, 2, 1, 33, 1), 7 + arcs.length);
        for (int i = 0; i < arcs.length; i++)
            oid[7 + i] = (byte) arcs[i];
        // Value bytes go out as given, high byte first: 0x08, 0xFC is 2300 tenths, which page 1
        // shows as "230V".
        return tlv(0x30, tlv(6, oid), tlv(2, bytes(value)));
    }

    /** An SNMP GetResponse as a UPS-MIB agent sends it: 230.0 V in tenths, 220 V, 80 %, 40 % load. */
    static byte[] getResponse(int outputSource, int alarms) {
        // The reply always carries request id 4 with error status and error index 0, whatever id
        // the request had.
        return tlv(0x30, bytes(2, 1, 0), tlv(4, "public".getBytes()), tlv(0xA2, bytes(2, 1, 4, 2, 1, 0, 2, 1, 0), tlv(0x30,
                bind(new int[] {2, 4, 0}, 80), bind(new int[] {2, 7, 0}, 25), bind(new int[] {3, 3, 1, 2, 1}, 0x01, 0xF4),
                bind(new int[] {3, 3, 1, 3, 1}, 0x08, 0xFC), bind(new int[] {4, 1, 0}, outputSource),
                bind(new int[] {4, 2, 0}, 0x01, 0xF4), bind(new int[] {4, 4, 1, 2, 1}, 0, 220),
                bind(new int[] {4, 4, 1, 5, 1}, 40), bind(new int[] {6, 1, 0}, alarms), bind(new int[] {2, 3, 0}, 30))));
    }

    @Test
    public void anSnmpResponseShowsItsReadings() throws Exception {
        MainActivity activity = connect(23);
        nextRequest(0xA0);
        // Output source 5 reads as on battery and picks the battery layout.
        assertTrue(replyUntil(ups, getResponse(5, 0), () -> "230V 220V 80% 40%".equals(page1(activity))));
        assertEquals("On battery", text(activity, R.id.Status_text));
        assertTrue(activity.change_xml_1_done);
        ((ViewPager) activity.findViewById(R.id.vPager)).setCurrentItem(0);
        // Alarm value 3 reads as battery low.
        assertTrue(replyUntil(ups, getResponse(5, 3), () -> "Battery low".equals(text(activity, R.id.BatteryStatus))));
        assertEquals("On battery", text(activity, R.id.UPS_Status));
        assertEquals("30   ", text(activity, R.id.BatTime));
        assertEquals("230   ", text(activity, R.id.IVolt));
        assertEquals("220   ", text(activity, R.id.OVolt));
    }

    static List<String> history(MainActivity activity) throws Exception {
        File file = historyFile(activity);
        return file.exists() ? Files.readAllLines(file.toPath()) : List.of();
    }

    static String notified(MainActivity activity) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The app's notification is looked up under id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void goingOnBatteryAndBackNotifiesAndWritesHistory() throws Exception {
        MainActivity activity = connect(24);
        assertTrue(replyUntil(ups, frame(230, 0, 35, 90, 255, 0), () -> "UPS normal".equals(text(activity, R.id.Status_text))));
        // Lines are counted only after the first normal frame, so entries written on connecting
        // are not counted.
        int lines = history(activity).size();
        assertTrue(replyUntil(ups, frame(0, 0, 35, 90, 255, 1), () -> "On battery".equals(text(activity, R.id.Status_text))));
        assertEquals("Utility failure, on battery", notified(activity));
        assertEquals(lines + 1, history(activity).size());
        // Going on battery is logged as code 10, and coming back as code 11.
        assertTrue(history(activity).get(lines).endsWith(",10"));

        assertTrue(replyUntil(ups, frame(230, 0, 35, 90, 255, 0), () -> "UPS normal".equals(text(activity, R.id.Status_text))));
        assertEquals("Utility restored", notified(activity));
        assertEquals(lines + 2, history(activity).size());
        assertTrue(history(activity).get(lines + 1).endsWith(",11"));
    }

    @Test
    public void selfTestAfterAnSnmpReplySendsTheSetRequest() throws Exception {
        MainActivity activity = connect(25);
        nextRequest(0xA0);
        assertTrue(replyUntil(ups, getResponse(3, 0), () -> "230V 220V 80% 40%".equals(page1(activity))));
        clickDrawerRow(activity, 1);
        // After an SNMP reply the self test goes out as an SNMP set, so the flag for the app's own
        // protocol stays false.
        assertFalse(MainActivity.PRO_Self_test);
        byte[] set = nextRequest(0xA3);
        // upsTestId, 1.3.6.1.2.1.33.1.7.1.0
        assertArrayEquals(bytes(6, 10, 0x2b, 6, 1, 2, 1, 33, 1, 7, 1, 0), Arrays.copyOfRange(set, 31, 43));
    }

    @Test
    public void aSecondAddressKeepsTheTimeoutWatcherTicking() throws Exception {
        // No UPS is opened here, so neither address ever answers.
        MainActivity activity = start();
        typeAddress("127", "0", "0", "29");
        clickDrawerRow(activity, 5);
        typeAddress("127", "0", "0", "30");
        // as a reply does: the watcher's next tick takes the flag and restarts its count
        MainActivity.counter_30_flag = true;
        assertTrue(waitFor(() -> !MainActivity.counter_30_flag));
    }

    @Test
    public void sixtySilentTicksShowTheTimeoutAndClearTheReadings() throws Exception {
        MainActivity activity = connect(26);
        assertTrue(replyUntil(ups, frame(230, 0, 35, 90, 255, 0), () -> "230V 230V 90% 35%".equals(page1(activity))));
        // With the flag cleared, each run of the timer task counts as one silent tick, and 60 of
        // them need no real waiting.
        MainActivity.counter_30_flag = false;
        Timer_30 ticks = new Timer_30();
        for (int i = 0; i < 60; i++)
            ticks.run();
        // Lets the toast and the cleared readings, posted to the main looper, run.
        idle();
        assertEquals("Connection timeout!", ShadowToast.getTextOfLatestToast());
        assertEquals("0V 0V 0% 0%", page1(activity));
        assertEquals("Disconnected", text(activity, R.id.Status_text));
    }
}
