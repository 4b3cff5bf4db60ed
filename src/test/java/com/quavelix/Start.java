package com.quavelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app in Robolectric, its host here: mvn -q test -Dtest=Start [-Dseconds=20] [-Dip=a.b.c.d] [-Dpage=0|1]
 * Runs the main looper in real time and prints what the screen shows once a second.
 */
public class Start extends AppHarness {

    @Test
    public void run() throws Exception {
        MainActivity activity = start();
        String ip = System.getProperty("ip", "");
        Integer page = Integer.getInteger("page");
        // Each outer round takes about one second: 20 sleeps of 50 ms, plus 50 ms of looper time
        // for each.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 20);
        while (System.currentTimeMillis() < end) {
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The address is typed only once, into the first dialog that holds the octet fields,
            // and is then cleared.
            if (!ip.isEmpty() && dialog != null && dialog.isShowing() && dialog.findViewById(R.id.Edit1) != null) {
                // -Dip must have four dot-separated parts, because typeAddress reads four.
                typeAddress(ip.split("\\."));
                ip = "";
            }
            // The page is set again every round, which overrides the app's own switch to the
            // gauges after a reply.
            if (page != null)
                ((ViewPager) activity.findViewById(R.id.vPager)).setCurrentItem(page);
            System.out.println(screen(activity, dialog));
        }
    }

    private static String screen(MainActivity activity, Dialog dialog) {
        StringBuilder out = new StringBuilder("----\n");
        out.append("tabs: ").append(text(activity, R.id.info_txv)).append(" | ").append(text(activity, R.id.main_txv)).append('\n');
        int page = ((ViewPager) activity.findViewById(R.id.vPager)).getCurrentItem();
        if (page == 0) {
            int[][] rows = {{R.id.IVolt_txv, R.id.IVolt}, {R.id.OVolt_txv, R.id.OVolt}, {R.id.Load_txv, R.id.Load},
                    {R.id.BatLevel_txv, R.id.BatteryLevel}, {R.id.BatRemainTimeTxv, R.id.BatTime},
                    {R.id.BatStatus_txv, R.id.BatteryStatus}, {R.id.UPS_Status_txv, R.id.UPS_Status},
                    {R.id.PowerCondition_txv, R.id.PowerCondition}};
            // A row whose value view is missing from the current layout is skipped; BatTime exists
            // only in the layout for a UPS with a remain time.
            for (int[] row : rows)
                if (activity.findViewById(row[1]) != null)
                    out.append("page 0: ").append(text(activity, row[0])).append(": ").append(text(activity, row[1])).append('\n');
        } else {
            out.append("page 1: ");
            int[][] gauges = {{R.id.iVolt_p2_txv, R.id.textProgress1}, {R.id.oVolt_p2_txv, R.id.textProgress2},
                    {R.id.BatCapacity_p2_txv, R.id.textProgress3}, {R.id.Load_p2_txv, R.id.textProgress4}};
            for (int[] gauge : gauges)
                out.append(text(activity, gauge[0])).append(" ").append(text(activity, gauge[1])).append(" | ");
            out.append(text(activity, R.id.Status_text)).append('\n');
        }
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog: ");
            // Other dialog types print only "dialog:".
            if (dialog instanceof AlertDialog) {
                out.append(shadowOf((AlertDialog) dialog).getTitle()).append(" / ")
                        .append(shadowOf((AlertDialog) dialog).getMessage());
            }
            out.append('\n');
        }
        if (ShadowToast.getTextOfLatestToast() != null)
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        return out.toString();
    }
}
