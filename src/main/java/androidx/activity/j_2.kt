/*
 * Runs one of many unrelated tasks, picked by the integer tag a, on the object b. Each branch
 * casts b to the type its tag expects, so a wrong pairing fails with a ClassCastException when
 * run() executes. The tasks include clearing a one-shot runnable, recreating an activity,
 * detaching an invalidation observer, starting a constraint-tracked delegate worker, saving a
 * blurred bitmap and settling a side sheet. Tags with no branch of their own, including 1, 14 and
 * 15, fall to the else branch, which casts b to SearchCountListener.
 */
package androidx.activity

import app.listeners.Receivers
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.j1_2
import androidx.work.ListenableWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.quanefen.sight.view.HomeActivity
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.renderscript.Toolkit
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.perf.transport.TransportManager
import work.update.DirectExecutor
import app.invalidation.ErrorSink
import app.invalidation.InvalidationHandler
import app.invalidation.TableInvalidator
import app.concurrent.AbstractFuture
import app.dispatch3.ActivityCompat
import app.dispatch3.ActivityRecreator
import app.dispatch3.CallbacksUnregisterer
import app.dispatch3.RecreatingTokenSetter
import app.constraint.tracking.LogTags
import h9.EditTextFragment
import runnables.SwitchRunnable
import sa.SearchCountListener
import t4.Logger
import u4.WorkManagerImpl
import unnamed.DispatchRunnable
import y4.ConstraintController
import y4.ConstraintTracking

class j_2(@JvmField val b: Any?, @JvmField val a: Int) : Runnable {
  override fun run() {
    when (a) {
      0 -> {
        val self = b as ComponentActivity.f_2
        // The stored runnable runs at most once: if it is already null the branch returns, and the
        // field is cleared only after run() returns normally.
        self.b?.run() ?: return
        self.b = null
      }
      2 -> {
        val self = b as Toolbar
        // Collapses only when both U and its b are non-null; otherwise the branch does nothing.
        self.U?.let { it.b?.collapseActionView() }
      }
      3 -> {
        (b as j1_2).a()
      }
      4 -> {
        (b as Function0<*>).invoke()
      }
      5 -> {
        val activity = b as Activity
        ActivityCompat.flags
        // A finishing activity is left alone, since recreating it would serve no purpose.
        if (activity.isFinishing) return
        val sdk = Build.VERSION.SDK_INT
        // From API 28 the plain recreate() call is used and no reflection is needed.
        if (sdk >= 28) {
          ActivityRecreator.activityThreadClass
          activity.recreate()
          return
        }
        ActivityRecreator.activityThreadClass
        // Below API 28 the activity is relaunched through the ActivityThread by reflection;
        // Activity.recreate() is the fallback when that is not possible.
        val needsRelaunchCall = sdk == 26 || sdk == 27
        val requestRelaunchMethod = ActivityRecreator.requestRelaunchActivityMethod
        val recreated = run recreate@{
          // On API 26 and 27 the relaunch needs the reflected method, so if it was not found the
          // branch falls back to recreate().
          if (needsRelaunchCall && requestRelaunchMethod == null) return@recreate false
          if (ActivityRecreator.performStopActivity2ParamsMethod == null &&
              ActivityRecreator.performStopActivity3ParamsMethod == null) return@recreate false
          try {
            // The token and main-thread objects are read through reflected fields; if either is
            // null, the fallback is used.
            val token = ActivityRecreator.tokenField.get(activity) ?: return@recreate false
            val activityThread = ActivityRecreator.mainThreadField.get(activity) ?: return@recreate false
            val application = activity.application
            val callbacks = ActivityRecreator.LifecycleCheckCallbacks(activity)
            // The callbacks are registered before the relaunch starts, and the token setter is
            // posted ahead of the unregisterer. The main looper therefore runs them in that order
            // after this branch returns.
            application.registerActivityLifecycleCallbacks(callbacks)
            val mainHandler = ActivityRecreator.mainHandler
            mainHandler.post(RecreatingTokenSetter(callbacks, token))
            try {
              if (needsRelaunchCall) {
                // Below API 26 this path calls recreate() inside the guarded block, and the block
                // then reports success.
                requestRelaunchMethod!!.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
              } else {
                activity.recreate()
              }
            } finally {
              // The finally block posts the unregistration even if invoke throws. That exception
              // is then caught and turned into a false result.
              mainHandler.post(CallbacksUnregisterer(application, callbacks))
            }
            true
          } catch (e: Throwable) {
            false
          }
        }
        // Any false result, from a missing method, a null field or a thrown exception, ends in the
        // plain recreate() call.
        if (!recreated) activity.recreate()
      }
      6 -> {
        (b as androidx.emoji2.text.l_2.b_2).c()
      }
      7 -> {
        Receivers.verify(b)
        throw NullPointerException()
      }
      8 -> {
        val client = b as TableInvalidator
        val tracker = client.invalidationTracker
        val observer = client.observer
        // The removal holds the observerMap lock. An observer that was never added, or was already
        // removed, ends the branch.
        val wrapper = synchronized(tracker.observerMap) { tracker.observerMap.remove(observer) } ?: return
        // Triggers are resynced only when the table tracker reports true for the removed table
        // ids.
        if (!tracker.observedTableTracker.onRemoved(*wrapper.tableIds)) return
        val database = tracker.database
        val sqliteDatabase = database.sqliteDatabase
        // With no database or a closed one, the trigger sync is skipped.
        if (sqliteDatabase == null || !sqliteDatabase.isOpen) return
        tracker.syncTriggers(database.getOpenHelper().writableDatabase)
      }
      9 -> {
        val self = b as ErrorSink
        throw NullPointerException()
      }
      10 -> {
        val self = b as InvalidationHandler
        throw NullPointerException()
      }
      11 -> {
        val worker = b as ConstraintTrackingWorker
        // A future that is already cancelled means no delegate is started.
        if (worker.q.value is AbstractFuture.Cancellation) return
        val className = worker.b.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME") as? String
        Logger.get()
        // A missing or empty delegate class name completes the future with Failure.
        if (className == null || className.length == 0) {
          LogTags.tagId
          worker.q.set(ListenableWorker.Result.Failure())
          return
        }
        // The delegate is stored in r before the null check, so a null result also leaves r null.
        val delegate = worker.b.e.a(worker.a, className, worker.e)
        worker.r = delegate
        if (delegate == null) {
          LogTags.tagId
          worker.q.set(ListenableWorker.Result.Failure())
          return
        }
        val workManager = WorkManagerImpl.getInstance(worker.a)
        val workSpecDao = workManager.workDatabase.workSpecDao()
        // The work spec is looked up by the string form of the worker's id; if it is absent, the
        // result is Failure.
        val workSpec = workSpecDao.getWorkSpec(worker.b.a.toString())
        if (workSpec == null) {
          LogTags.tagId
          worker.q.set(ListenableWorker.Result.Failure())
          return
        }
        val controller = ConstraintController(workManager.trackers)
        val dispatcher = workManager.workTaskExecutor.taskCoroutineDispatcher
        val job = ConstraintTracking.listen(controller, workSpec, dispatcher, worker)
        // When q completes, a DispatchRunnable built from the tracking job runs on the completing
        // thread.
        worker.q.addListener(DispatchRunnable(job, 9), DirectExecutor())
        // Unmet constraints complete the future with Retry instead of starting the delegate.
        if (!controller.areAllConstraintsMet(workSpec)) {
          LogTags.tagId
          worker.q.set(ListenableWorker.Result.Retry())
          return
        }
        LogTags.tagId
        try {
          val innerFuture = worker.r!!.startWork()
          // The delegate's future is forwarded through a SwitchRunnable on the executor
          // worker.b.c.
          innerFuture.addListener(SwitchRunnable(2, worker, innerFuture), worker.b.c)
        } catch (e: Throwable) {
          LogTags.tagId
          // If startWork throws, the flag o is read under lock f to choose between Retry and
          // Failure.
          synchronized(worker.f) {
            if (!worker.o) {
              worker.q.set(ListenableWorker.Result.Failure())
            } else {
              worker.q.set(ListenableWorker.Result.Retry())
            }
          }
        }
      }
      12 -> {
        val self = b as EorzeaAlarmSettingActivity
        EorzeaAlarmSettingActivity.DEFAULT_INDEX
        val binding = self.binding!!
        binding.scrollView.e(130)
      }
      13 -> {
        // Saves a tinted, downscaled and blurred copy of the character view
        val self = b as HomeActivity
        val binding = self.binding
        val view = binding.viewCharacter
        val cid = self.characterSummary!!.cid
        // Bitmap.createBitmap rejects zero sizes, so a view not yet laid out is skipped.
        if (view.width == 0 || view.height == 0) return
        // The output is a tenth of the view's size. For example, a 1080 px wide view gives
        // f1(108.0).
        val scaledWidth = x_2.f1(view.width * 0.1F)
        val scaledHeight = x_2.f1(view.height * 0.1F)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        val paint = Paint()
        // Drawing the bitmap onto itself with SRC_IN keeps the view's alpha shape while passing
        // colors through the lighting filter.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        paint.colorFilter = LightingColorFilter(-65794, 3355443)
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint)
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false)
        // A null result from Toolkit.a means no file is written.
        val blurred = Toolkit.a(scaledBitmap, 25) ?: return
        // Mode 0 is Context.MODE_PRIVATE, so an earlier file for the same cid is overwritten. use
        // closes the stream after JPEG compression at quality 80.
        val stream = self.openFileOutput(cid + "_blur.jpg", 0)
        stream.use { blurred.compress(Bitmap.CompressFormat.JPEG, 80, it) }
      }
      16 -> {
        val tracker = b as SideSheetBehavior.d_2
        tracker.b = false
        val behavior = tracker.`this$0`
        val dragHelper = behavior.r
        // While continueSettling returns true, the tracker's a method is called again with its
        // stored a value. Once settling stops, y runs only when behavior.q equals 2.
        if (dragHelper != null && dragHelper.continueSettling()) {
          tracker.a(tracker.a)
          return
        }
        if (behavior.q != 2) return
        behavior.y(tracker.a)
      }
      // Tags 17 to 20 each forward to a single call on the target.
      17 -> (b as EditTextFragment).refresh(true)
      18 -> FirestoreClient.t(b as FirestoreClient)
      19 -> FirebaseInstallations.b(b as FirebaseInstallations)
      20 -> TransportManager.d(b as TransportManager)
      else -> (b as SearchCountListener).dispatchCount()
    }
  }
}
