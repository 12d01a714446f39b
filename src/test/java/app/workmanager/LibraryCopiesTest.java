/*
 * Robolectric tests that check the app's own versions of WorkManager, Material and settings
 * classes. The WorkManager tests cover how a one-time request builder derives tags, input merger
 * and IDs, and its refusal of an expedited request that needs charging. They also cover how
 * WorkEnqueuerImpl stores an enqueued WorkSpec on its background thread, and how a worker factory
 * builds, logs or refuses workers by class name. The view tests cover MaterialCheckBox tinting,
 * the outline ChipOutlineProvider gives a chip, and SheetStateListener moving a
 * BottomSheetBehavior. Each test builds its own objects, so the tests share no state.
 */
package app.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OverwritingInputMerger;
import androidx.work.WorkerParameters;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.chip.Chip;
import com.google.android.material.color.MaterialColors;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.chip.ChipOutlineProvider;
import app.config.Settings2;
import app.init.InitParams;
import app.sheet.SheetStateListener;
import app.ui.checkbox.MaterialCheckBox;
import prefs.AppPrefs;
import ru.ixmelin.obraztsov_develop.codesamples_golang.R;
import workimpl.WorkEnqueuerImpl;

@RunWith(RobolectricTestRunner.class)
public class LibraryCopiesTest {

    /**
     * Minimal worker for the factory and builder tests; the tests only construct it and never
     * start it, so startWork can return null.
     */
    public static class TestWorker extends ListenableWorker {
        public TestWorker(Context context, WorkerParameters params) {
            super(context, params);
        }

        @Override
        public ListenableFuture<Result> startWork() {
            return null;
        }
    }

    /**
     * Marks itself used inside its own constructor, so the factory receives a worker that is
     * already used; the test at the end of the factory case expects IllegalStateException for it.
     */
    public static class UsedWorker extends TestWorker {
        public UsedWorker(Context context, WorkerParameters params) {
            super(context, params);
            setUsed();
        }
    }

    @Test
    public void builtRequestIsTaggedWithItsWorkerMergesByOverwritingAndFreesTheBuilder() {
        // The builder is kept in a variable because the test reads its workId and workSpec after
        // building.
        OneTimeWorkRequest.OneTimeWorkRequestBuilder builder = new OneTimeWorkRequest.OneTimeWorkRequestBuilder(TestWorker.class);
        OneTimeWorkRequest request = builder.build();
        assertTrue(request.tags.contains(TestWorker.class.getName()));
        assertEquals(OverwritingInputMerger.class.getName(), request.workSpec.inputMergerClassName);
        // The spec's id is the string form of the request's UUID.
        assertEquals(request.getStringId(), request.workSpec.id);
        // After build the builder holds a new workId, kept in step with its spec (next line). A
        // second build from the same builder therefore gets a different id rather than a
        // duplicate.
        assertNotEquals(request.workId, builder.workId);
        assertEquals(builder.workId.toString(), builder.workSpec.id);
        assertNotEquals(request.getStringId(), builder.build().getStringId());
    }

    @Test
    public void expeditedRequestWithChargingConstraintIsRefused() {
        OneTimeWorkRequest.OneTimeWorkRequestBuilder builder = new OneTimeWorkRequest.OneTimeWorkRequestBuilder(TestWorker.class);
        // Flags are set directly on the builder's spec. Expedited alone still builds.
        builder.workSpec.expedited = true;
        assertTrue(builder.build().workSpec.expedited);
        // Adding a charging constraint to expedited work makes the next build throw
        // IllegalArgumentException.
        builder.workSpec.constraints.requiresCharging = true;
        assertThrows(IllegalArgumentException.class, builder::build);
    }

    @Test
    public void enqueueKeepsTheWorkSpecOnTheNamedBackgroundThread() throws Exception {
        androidx.work.Configuration configuration = new androidx.work.Configuration.Builder().build();
        WorkEnqueuerImpl workManager = new WorkEnqueuerImpl(configuration);
        OneTimeWorkRequest request = new OneTimeWorkRequest.OneTimeWorkRequestBuilder(TestWorker.class).build();
        Operation operation = workManager.enqueue(request);
        // Enqueue finishes on another thread, so the test waits up to 5 seconds on the operation's
        // latch before reading workSpecs; reading earlier could find the list empty.
        assertTrue(operation.completed.await(5, TimeUnit.SECONDS));
        // Exactly one spec, equal to the request's own.
        assertEquals(Collections.singletonList(request.workSpec), workManager.workSpecs);
        // A FutureTask reports the name of the thread that runs it, which shows the pool's naming.
        FutureTask<String> threadName = new FutureTask<>(() -> Thread.currentThread().getName());
        workManager.taskExecutor.backgroundExecutor.execute(threadName);
        // The first thread of the task executor's pool is named "WM.task-1".
        assertEquals("WM.task-1", threadName.get(5, TimeUnit.SECONDS));
        // A fresh NamedThreadFactory built with false numbers its first thread 1 under the
        // "androidx.work" prefix.
        assertEquals("androidx.work-1", new NamedThreadFactory(configuration, false).newThread(() -> { }).getName());
    }

    @Test
    public void workerFactoryCreatesByClassNameLogsUnknownAndRefusesUsedWorker() {
        Context context = RuntimeEnvironment.getApplication();
        // Random id, empty input, no tags, two zero counts and a direct executor (Runnable::run);
        // the remaining collaborators are null because creation never uses them here.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        WorkerFactory factory = new DefaultWorkerFactory();
        ListenableWorker worker = factory.createWorkerByClassName(context, TestWorker.class.getName(), params);
        // The same UUID shows the factory passed these params to the worker's constructor.
        assertSame(params.getId(), worker.getId());
        // An unknown class name gives null rather than an exception, and leaves one log line under
        // the WM-WorkerFactory tag.
        assertNull(factory.createWorkerByClassName(context, "no.such.Worker", params));
        assertEquals("Invalid class: no.such.Worker", ShadowLog.getLogsForTag("WM-WorkerFactory").get(0).msg);
        assertThrows(IllegalStateException.class, () -> factory.createWorkerByClassName(context, UsedWorker.class.getName(), params));
    }

    @Test
    public void materialCheckBoxTakesItsTintFromTheMaterialThemeWhenAttached() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The attribute set turns on useMaterialThemeColors from XML.
        MaterialCheckBox checkBox = new MaterialCheckBox(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "true").build());
        // While detached the box has no tint; the theme color is applied once it is attached to
        // the window by setContentView.
        assertNull(checkBox.getButtonTintList());
        activity.setContentView(checkBox);
        int activated = MaterialColors.getColor(checkBox, R.attr.colorControlActivated);
        // The first state in CHECK_STATES maps to the theme's colorControlActivated.
        assertEquals(activated, checkBox.getButtonTintList().getColorForState(MaterialCheckBox.CHECK_STATES[0], 0));
        // Turning the option off removes the tint again.
        checkBox.setUseMaterialThemeColors(false);
        assertNull(checkBox.getButtonTintList());
    }

    @Test
    public void chipOutlineFollowsItsDrawableAndSheetListenerSetsTheState() {
        Chip chip = new Chip(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        // The outline is read from the chip drawable's bounds, so they are set directly to 100 x
        // 40.
        chip.getChipDrawable().setBounds(0, 0, 100, 40);
        Outline outline = new Outline();
        new ChipOutlineProvider(chip).getOutline(chip, outline);
        Rect rect = new Rect();
        assertTrue(outline.getRect(rect));
        assertEquals(new Rect(0, 0, 100, 40), rect);
        // The radius 20 is half of the 40 px height.
        assertEquals(20f, outline.getRadius(), 0.01f);

        BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>();
        // perform returns true and moves the behavior to the requested state; the second argument
        // is not needed here.
        assertTrue(new SheetStateListener(behavior, BottomSheetBehavior.STATE_EXPANDED).perform(chip, null));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
    }

    @Test
    public void settingsCopyTheirBuilderAndInitParamsAcceptArguments() {
        Settings2.Builder builder = new Settings2.Builder();
        builder.lines = 3;
        builder.font = new AppPrefs();
        // The Settings2 constructor reads every value from the builder.
        Settings2 settings = new Settings2(builder);
        assertEquals(3, settings.lines);
        // The font object is shared with the builder, not copied.
        assertSame(builder.font, settings.font);
        assertNotNull(new InitParams(RuntimeEnvironment.getApplication(), Collections.emptyList(), new Bundle(), null));
    }
}
