// Stand-in for GifView (com.cunoraz): a View that plays or pauses the GIF given by the app:gif attribute (a plain disc when none).
package com.cunoraz.gifview.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.ixvaren.everlasting_love.R;

public class GifView extends View {
    private Movie movie;
    private boolean playing;
    private long start, elapsed;
    private final Paint placeholder = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView);
        int gif = a.getResourceId(R.styleable.GifView_gif, 0);
        boolean paused = a.getBoolean(R.styleable.GifView_paused, true);
        a.recycle();
        if (gif != 0) movie = Movie.decodeStream(getResources().openRawResource(gif));
        if (!paused) play();
    }

    public void play() {
        if (playing) return;
        playing = true;
        start = SystemClock.uptimeMillis() - elapsed;
        invalidate();
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        elapsed = SystemClock.uptimeMillis() - start;
        invalidate();
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (movie == null) super.onMeasure(widthSpec, heightSpec);
        else setMeasuredDimension(resolveSize(movie.width(), widthSpec), resolveSize(movie.height(), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a decoded GIF this stub draws a disc, whereas the library's GifView then draws
        // nothing.
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            // No GIF art: a plain disc, pink while playing and grey while paused.
            placeholder.setColor(playing ? 0xFFE91E63 : 0xFFCCCCCC);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, placeholder);
            return;
        }
        if (playing) elapsed = SystemClock.uptimeMillis() - start;
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) (elapsed % duration) : 0);
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (playing) postInvalidateOnAnimation();
    }
}
