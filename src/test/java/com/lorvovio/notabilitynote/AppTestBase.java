/*
 * Shared Robolectric setup for the app tests. freshApp resets state before each test, start
 * launches the manifest's launcher activity, and the helpers drive clicks, dialogs, started
 * activities and list rows. Presenters reply from io threads, so helpers that read results poll
 * through waitFor, which advances the main looper. Database work goes through background on one
 * shared worker thread.
 */
package com.lorvovio.notabilitynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import calendarstub.CalendarProvider;
import com.lorvovio.notabilitynote.data.source.database.MyDatabase;
import com.lorvovio.notabilitynote.data.source.file.FileManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** The app as it starts on a device: a fresh application, the calendar stand-in, the launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A single thread shared by every test, so database calls made through background run one
     * after another in submission order.
     */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    protected Application app;
    protected ActivityController<? extends Activity> main;

    @Before
    public void freshApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Registers the calendar provider under the calendar authority for each test, so the app's
        // and the tests' calendar calls reach a new in-memory database.
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        // The singletons would outlive Robolectric's application of the test before.
        for (Class<?> type : new Class<?>[]{MyDatabase.class, FileManager.class}) {
            // getDeclaredField throws when a class has no field named instance, which fails the
            // setup before any test runs.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // Only the MyDatabase object is closed before its reference is dropped; the
            // FileManager one is just cleared.
            if (instance.get(null) instanceof MyDatabase) {
                ((MyDatabase) instance.get(null)).close();
            }
            // Nulling the field stops it holding the previous test's object.
            instance.set(null, null);
        }
    }

    /** Starts the launcher activity of the manifest, as Android does. */
    protected Activity start() throws Exception {
        // The intent is resolved from the manifest, so the tests follow whichever activity is
        // declared as launcher. It is null when none is, and the next line then throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, postCreate, resume and visible. main is
        // kept so tests can later pause and resume it.
        main = Robolectric.buildActivity(type, launch).setup();
        return main.get();
    }

    protected static void click(View view) {
        view.performClick();
        // ButterKnife ignores clicks until the main looper has run once since the last one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** android.R.id.button1 answers yes, button2 no. */
    protected static void answerDialog(int button) {
        click(ShadowDialog.getLatestDialog().findViewById(button));
    }

    /** Builds the activity that the last one started, as Android would. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        // Polls because the next activity may be started only after an io reply. Peeking leaves
        // the intent queued, so the following get consumes that same one.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static CharSequence firstRowText(Activity activity, int id) {
        View row = ((RecyclerView) activity.findViewById(R.id.rv)).getChildAt(0);
        // Returns null while the list has no laid-out first child, so callers can poll it with
        // String.valueOf without a null failure.
        return row == null ? null : ((TextView) row.findViewById(id)).getText();
    }

    /** Runs the main looper until done holds, as the presenters answer from the io threads. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 300 rounds, each advancing the looper 20 ms of virtual time and sleeping 10
        // ms so io threads can post. That allows up to 6 s of looper time and about 3 s of real
        // sleep; the assert below fails if done still does not hold.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Room refuses the main thread. */
    protected static <T> T background(Callable<T> work) throws Exception {
        // Blocks until the work ends. A failure inside it surfaces wrapped in an
        // ExecutionException from get.
        return BACKGROUND.submit(work).get();
    }

    protected MyDatabase db() {
        return MyDatabase.getInstance(app);
    }

    protected static View row(Activity activity, int position) throws InterruptedException {
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Waits until the adapter position has a bound view holder, since rows appear only after
        // the data arrives.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int rows(Activity activity) {
        // Counts adapter items rather than laid-out children, so the result can exceed what is on
        // screen.
        return ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount();
    }
}
