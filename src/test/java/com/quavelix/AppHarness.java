package com.quavelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Starts MainActivity as the launcher does and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    private final List<MainActivity> started = new ArrayList<>();

    MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        started.add(activity);
        // Advances the paused main looper so that work posted during creation, such as the first
        // dialog, has run before the test looks.
        idle();
        return activity;
    }

    /** The app's timer and sender threads outlive an activity: end them before the next test. */
    @After
    public void stopThreads() throws Exception {
        for (MainActivity activity : started) {
            Timer timer = (Timer) field(activity, "timer");
            if (timer != null)
                timer.cancel();
            ChatSender sender = (ChatSender) field(activity, "chatsender");
            if (sender != null)
                sender.StopThread();
        }
        // as a new process of the app starts: its socket is bound anew, with a receiver of its own
        if (MainActivity.server != null)
            MainActivity.server.close();
        // These statics outlive the activity as well, so they are set back to the values the next
        // test starts from.
        MainActivity.PRO_Self_test = false;
        MainActivity.SNMP_Self_test = false;
        MainActivity.PRO_now = true;
        MainActivity.SNMP_now = true;
    }

    static Object field(Object owner, String name) throws Exception {
        // The field is looked up on MainActivity itself, so it must be declared there and not in a
        // superclass.
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper in real time until done, for at most five seconds. */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 50 rounds, each one 100 ms of real sleep for the app's threads plus 100 ms of
        // looper time.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        return done.getAsBoolean();
    }

    /** Sends a reply to the app's port until done, as a UPS answering each poll would. */
    static boolean replyUntil(DatagramSocket ups, byte[] reply, BooleanSupplier done) throws Exception {
        // At most 25 replies, each followed by up to 300 ms of waiting, so this gives up after
        // about 7.5 s.
        for (int i = 0; i < 25 && !done.getAsBoolean(); i++) {
            ups.send(new DatagramPacket(reply, reply.length, InetAddress.getLoopbackAddress(), 2601));
            for (int j = 0; j < 3 && !done.getAsBoolean(); j++) {
                Thread.sleep(100);
                idle();
            }
        }
        return done.getAsBoolean();
    }

    /** Types the address into the IP dialog and presses its Connect button. */
    static void typeAddress(String... octets) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // At least four octets must be given; a fifth or later one is ignored.
        int[] edits = {R.id.Edit1, R.id.Edit2, R.id.Edit3, R.id.Edit4};
        for (int i = 0; i < 4; i++)
            ((EditText) dialog.findViewById(edits[i])).setText(octets[i]);
        // Connect is the dialog's negative button.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    static void clickDrawerRow(MainActivity activity, int row) {
        ListView drawer = (ListView) activity.findViewById(R.id.lst_drawer);
        // Position and id are both the row index, counted in the order of DRAWER_EN.
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        idle();
    }

    /** The app's history log. */
    static File historyFile(MainActivity activity) {
        return new File(activity.getDir("MyFileStorage", Context.MODE_PRIVATE), "Historical.txt");
    }

    static SharedPreferences addressSetting(Context context) {
        return context.getSharedPreferences("preference_name", Context.MODE_PRIVATE);
    }

    static String text(MainActivity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
