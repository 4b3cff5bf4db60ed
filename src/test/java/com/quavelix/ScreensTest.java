package com.quavelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Map;

public class ScreensTest extends AppHarness {

    /**
     * This order fixes the row numbers that clickDrawerRow takes: 0 is About, 5 is Set IP.
     */
    static final String[] DRAWER_EN = {"About", "Self test", "History", "Language", "Current IP", "Set IP"};

    static String[] drawerRows(MainActivity activity) {
        ListAdapter rows = ((ListView) activity.findViewById(R.id.lst_drawer)).getAdapter();
        String[] titles = new String[rows.getCount()];
        for (int i = 0; i < titles.length; i++)
            titles[i] = ((Map<?, ?>) rows.getItem(i)).get("title").toString();
        return titles;
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void startWithoutAddressOpensTheIpDialogInEnglish() {
        MainActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Set IP", shadowOf(dialog).getTitle().toString());
        assertEquals("Enter the UPS IP address:", message(dialog));
        assertEquals("Connect", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Details", text(activity, R.id.info_txv));
        assertEquals("Gauges", text(activity, R.id.main_txv));
        assertEquals(String.join(",", DRAWER_EN), String.join(",", drawerRows(activity)));
        assertEquals("Input voltage (V)", text(activity, R.id.IVolt_txv));
        assertEquals("Waiting for the UPS", text(activity, R.id.Status_text));
    }

    /**
     * Under the "de" qualifier the labels still come out in English.
     */
    @Test
    @Config(qualifiers = "de")
    public void aDeviceLanguageWithoutAFileOfItsOwnStartsInEnglish() {
        MainActivity activity = start();
        assertEquals("Details", text(activity, R.id.info_txv));
        assertEquals(String.join(",", DRAWER_EN), String.join(",", drawerRows(activity)));
    }

    @Test
    public void anEmptyOrNonNumericOctetConnectsToNothing() {
        MainActivity activity = start();
        typeAddress("192", "168", "", "7");
        // Set IP brings the dialog back for the second try.
        clickDrawerRow(activity, 5);
        typeAddress("192", "16a", "1", "7");
        for (Dialog shown : ShadowDialog.getShownDialogs())
            assertFalse(shown instanceof ProgressDialog);
        // Neither bad address is saved, and no ProgressDialog is ever shown.
        assertEquals("", addressSetting(activity).getString("Connect_IP", ""));
    }

    static void writeHistory(MainActivity activity, String lines) throws Exception {
        try (FileOutputStream out = new FileOutputStream(historyFile(activity))) {
            // Each line is "MM-dd HH:mm:ss,code", and the file is overwritten rather than appended
            // to.
            out.write(lines.getBytes());
        }
    }

    static ListAdapter historyRows() {
        return ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).getAdapter();
    }

    @Test
    public void historyShowsOneLineAndThenNewestFirstAsText() throws Exception {
        MainActivity activity = start();
        // A single line is listed as it is. With several lines the last one comes first, and the
        // code becomes text: 10 is utility failure, 0 communication lost, 1 restored, 14 bypass
        // off.
        writeHistory(activity, "03-07 14:05:09,10\n");
        clickDrawerRow(activity, 2);
        assertEquals("History events", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        assertEquals(1, historyRows().getCount());
        assertEquals("03-07 14:05:09 - Utility failure, on battery", historyRows().getItem(0));

        writeHistory(activity, "03-07 14:05:09,0\n03-07 14:06:00,1\n03-07 14:07:30,14\n");
        clickDrawerRow(activity, 2);
        assertEquals(3, historyRows().getCount());
        assertEquals("03-07 14:07:30 - Bypass off", historyRows().getItem(0));
        assertEquals("03-07 14:06:00 - Communication restored", historyRows().getItem(1));
        assertEquals("03-07 14:05:09 - Communication lost", historyRows().getItem(2));
    }

    static void pickLanguage(MainActivity activity, int radio) {
        clickDrawerRow(activity, 3);
        // The radio button takes effect on its click; there is no confirm step.
        ShadowDialog.getLatestDialog().findViewById(radio).performClick();
        idle();
    }

    static void openDrawer(MainActivity activity) throws Exception {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(activity.findViewById(R.id.lst_drawer));
        // the slide runs frame by frame, as the screen's redraws would drive it
        assertTrue(waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(activity.findViewById(R.id.lst_drawer));
        }));
    }

    @Test
    public void pickedLanguageRelabelsAtOnceAndIsRestoredAtTheNextStart() throws Exception {
        MainActivity activity = start();
        pickLanguage(activity, R.id.radio_ru);
        assertEquals("Подробно", text(activity, R.id.info_txv));
        assertEquals("Индикаторы", text(activity, R.id.main_txv));
        openDrawer(activity);
        assertEquals("О программе", drawerRows(activity)[0]);
        assertEquals("Задать IP", drawerRows(activity)[5]);

        pickLanguage(activity, R.id.radio_ch);
        assertEquals("詳細資訊", text(activity, R.id.info_txv));
        assertEquals("儀表", text(activity, R.id.main_txv));

        // A second start reads back the language the first one picked, as a new launch would.
        MainActivity next = start();
        assertEquals("詳細資訊", text(next, R.id.info_txv));
        assertEquals("歷史記錄", drawerRows(next)[2]);
        // With no address saved, the IP dialog opens again, now in the picked language.
        assertEquals("設定 IP", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void currentIpShowsTheSavedAddress() {
        MainActivity activity = start();
        addressSetting(activity).edit().putString("Connect_IP", "10.1.2.3").commit();
        clickDrawerRow(activity, 4);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("UPS IP", shadowOf(dialog).getTitle().toString());
        assertEquals("10.1.2.3", message(dialog));
    }

    @Test
    public void aboutShowsTheVersionLine() {
        MainActivity activity = start();
        clickDrawerRow(activity, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version:", shadowOf(dialog).getTitle().toString());
        assertTrue(message(dialog).endsWith("Android V1.0"));
    }

    @Test
    public void tappingTheSecondTabTitleShowsTheGauges() {
        MainActivity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
        // The tab titles are clickable: main_txv goes to page 1 and info_txv goes to page 0.
        activity.findViewById(R.id.main_txv).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.info_txv).performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void bootCompletedStartsTheAppInTheBackground() {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's own package.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Only the start that follows the boot broadcast moves its task to the back.
        MainActivity activity = start();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        // A later start in the same run stays in front.
        assertFalse(shadowOf(start()).isTaskMovedToBack());
    }

    @Test
    public void optionsMenuHoldsTheSettingsItem() {
        MainActivity activity = start();
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
        // Settings is reported as handled.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
