// Stand-in for the rhyming-voice module: reports the microphone level as a rhythm level 0..9 (decibels / 10).
package com.example.modulerhymingvoice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

public class UZModuleRhymingVoice {
    private static final int SAMPLE_RATE = 8000;
    private final RhythmListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean running;
    private AudioRecord audioRecord;

    public UZModuleRhymingVoice(RhythmListener listener) {
        this.listener = listener;
    }

    public synchronized void jsmethod_startRhyming() {
        if (running) return;
        final int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        audioRecord = record;
        running = true;
        record.startRecording();
        new Thread(() -> {
            short[] buffer = new short[size / 2];
            while (running) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    double sum = 0;
                    for (int i = 0; i < read; i++) sum += buffer[i] * buffer[i];
                    double db = 10 * Math.log10(sum / read);
                    final int level = Math.max(0, Math.min(9, (int) (db / 10)));
                    handler.post(() -> {
                        if (running) listener.getRhythm(level);
                    });
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }).start();
    }

    public synchronized void destroyRhyming() {
        running = false;
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }
}
