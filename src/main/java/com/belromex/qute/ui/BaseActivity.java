/*
 * Serves as the common parent of the app's screens, keeping a shared toast hand-off in ToastUtils
 * in step with the activity lifecycle. Each creation posts one shared background task after a
 * random delay. On resume the activity records itself as current and shows any message queued in
 * ToastUtils. On pause it clears that record only if it still points at itself. In TV mode, after
 * creation, it moves the window's content view inside a ContentWrapper.
 */
package com.belromex.qute.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.Random;

import unnamed.ActivityUtils;
import unnamed.BackgroundTask;
import unnamed.ContentWrapper;
import unnamed.TaskRunner;
import unnamed.ToastUtils;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * One static instance is shared by every subclass, so each onCreate posts this same object
     * again.
     */
    public static final BackgroundTask delayedStartTask = new BackgroundTask((byte) 6);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Рандомная задержка от 0 до 2500мс
        long randomDelay = new Random().nextInt(2500);
        // nextInt(2500) yields 0 to 2499, so the delay never reaches 2500 ms.
        TaskRunner.postDelayed(delayedStartTask, randomDelay);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Фиксируем, что это текущая активная Activity
        ToastUtils.currentActivity = new WeakReference<>(this);

        // Проверяем очередь
        String message = ToastUtils.message;
        // The current-activity reference is already updated above, even when no message is
        // waiting.
        if (message == null) return;

        // Есть отложенное сообщение
        ToastUtils.message = null; // Сразу помечаем, что обработали

        // Убираем очередь
        ToastUtils.handler.removeCallbacks(ToastUtils.showPendingTask);

        // Messages longer than 80 characters get 5000 passed to ToastUtils.make, and shorter ones
        // get 0; for example, 81 characters gives 5000 and exactly 80 gives 0.
        int duration = (message.length() > 80) ? 5000 : 0;
        ToastUtils.make(this, message, duration).show();
    }

    @Override
    public void onPause() {
        // The identity check keeps this activity from clearing a reference that another activity
        // has already set for itself; currentActivity is first assigned in onResume, which runs
        // before onPause.
        if (ToastUtils.currentActivity.get() == this) {
            ToastUtils.currentActivity.clear();
        }
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (ActivityUtils.isTvMode()) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            // If the decor view has no child, there is nothing to wrap and the method returns.
            if (decorView.getChildCount() == 0) return;

            // 1. Берем оригинальное View (которое добавила Activity)
            View content = decorView.getChildAt(0);
            // The content's original layout params are kept so the wrapper can take the content's
            // exact place in the decor view.
            ViewGroup.LayoutParams originalParams = content.getLayoutParams();

            // 2. Удаляем его из DecorView (отцепляем от окна)
            decorView.removeViewAt(0);

            // 3. Создаем нашу обёртку
            ContentWrapper wrapper = new ContentWrapper(this);

            // 4. Кладем старый контент в нашу обёртку
            // Важно: растягиваем его на всю обёртку (-1, -1)
            wrapper.addView(content, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
                                                                 ));

            // Index 0 puts the wrapper back in the slot the content was removed from.
            decorView.addView(wrapper, 0, originalParams);
        }
    }
}
