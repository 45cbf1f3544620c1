/*
 * Draws the current finger stroke on a SurfaceView and, while resumed, reports the finger's height
 * band on a fixed timer. Touch events update the path and touchY and redraw. The main-thread
 * handler runs the sampler every SAMPLE_MS, which converts touchY through gear() and broadcasts
 * it. The state field lets onPause stop a sample that is already queued.
 */
package com.ixvaren.everlasting_love.module.quwan.slide_control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Finger drawing pad. Between onResume and onPause it samples the finger every SAMPLE_MS and
 * sends the local broadcast "DelimitValue" with "NowGear": 0 (bottom) to 9 (top) from the finger's
 * height within the size given by setScreenSize, or -1 while no finger is down. The receivers
 * record one value per sample, and DelimitList replays them at the same pace.
 */
public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * 400 ms between samples, so a stroke held for 2 seconds produces 5 values.
     */
    private static final long SAMPLE_MS = 400;
    /**
     * Number of height bands; gear() clamps its result to 0..GEARS-1.
     */
    private static final int GEARS = 10;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int screenHeight;
    /**
     * Starts as THREAD_END, so no sample runs until onResume is called.
     */
    private int state = Constant.THREAD_END;
    /**
     * -1 means no finger is down; onTouchEvent and onPause reset it to this value.
     */
    private float touchY = -1;

    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            // A post that is already queued can still run after onPause; this check keeps it from
            // broadcasting or rescheduling.
            if (state != Constant.THREAD_START) return;
            Intent intent = new Intent("DelimitValue");
            intent.putExtra("NowGear", touchY < 0 ? -1 : gear(touchY));
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            // The runnable schedules its next run itself, so sampling continues until onPause or
            // the state check stops it.
            handler.postDelayed(this, SAMPLE_MS);
        }
    };

    public MySurfaceView(Context context) {
        this(context, null);
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        paint.setColor(0xFFE0457B);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Default stroke of 12 dp, used until setScreenSize replaces it.
        paint.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
    }

    /**
     * A width of 1080 gives a stroke of 27 px; a positive height makes gear() use it instead of
     * the view's own height.
     */
    public void setScreenSize(int width, int height) {
        screenHeight = height;
        paint.setStrokeWidth(width / 40f);
    }

    public void onResume() {
        state = Constant.THREAD_START;
        // Removing callbacks first keeps a repeated onResume from queuing two samplers and
        // doubling the rate.
        handler.removeCallbacks(sampler);
        handler.postDelayed(sampler, SAMPLE_MS);
    }

    public void onPause() {
        state = Constant.THREAD_END;
        handler.removeCallbacks(sampler);
        touchY = -1;
    }

    private int gear(float y) {
        int height = screenHeight > 0 ? screenHeight : getHeight();
        // With a height of 1000, y=50 gives 9.5, cast to 9; y=950 gives 0.5, cast to 0; y=0 gives
        // 10, which the next line clamps to 9.
        int gear = (int) ((height - y) * GEARS / height);
        return Math.max(0, Math.min(GEARS - 1, gear));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch clears the old path, so only the current stroke is drawn.
                path.reset();
                path.moveTo(event.getX(), event.getY());
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchY = -1;
                break;
        }
        drawTrace();
        // Returning true claims the gesture, so the MOVE and UP events after DOWN keep arriving.
        return true;
    }

    private void drawTrace() {
        SurfaceHolder holder = getHolder();
        // The surface may not exist yet or may already be gone; lockCanvas is called only on a
        // valid surface, and a null canvas is also skipped.
        if (holder.getSurface() == null || !holder.getSurface().isValid()) return;
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) return;
        // Clears the whole frame to the background each time before drawing the path again.
        canvas.drawColor(0xFF222222);
        canvas.drawPath(path, paint);
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        drawTrace();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        drawTrace();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
