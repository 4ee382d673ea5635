// Stand-in for RxAndroid 1's AndroidSchedulers (served only as an AAR): a scheduler that runs work on the main looper.
package rx.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class AndroidSchedulers {

    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        // Builds a new scheduler on each call; RxAndroid shares one.
        final Handler handler = new Handler(Looper.getMainLooper());
        return Schedulers.from(command -> handler.post(command));
    }
}
