// Stand-in for Unisound's oral evaluation SDK (not served): one evaluation on its own thread. It
// reads the audio in 100 ms pieces (from the stream, or from the microphone in real time), hands
// each to the callback and to OralEvalScorer, and reports the score when the audio ends.
package com.unisound.edu.oraleval.sdk.sep15;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

class OralEvalSession implements IOralEvalSDK, Runnable {
    private static final AtomicInteger audioIds = new AtomicInteger();
    private static final int CHUNK = OralEvalScorer.SAMPLE_RATE / 10 * 2;

    private final OralEvalSDKFactory.StartConfig config;
    private final ICallback callback;
    private volatile boolean stopped;
    private volatile boolean cancelled;

    OralEvalSession(OralEvalSDKFactory.StartConfig config, ICallback callback) {
        this.config = config;
        this.callback = callback;
    }

    void begin() {
        new Thread(this, "OralEval").start();
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        callback.onStart(this, audioIds.incrementAndGet());
        OralEvalScorer scorer = new OralEvalScorer(config.oralText);
        EndReason reason;
        try {
            reason = config.audioStream != null ? readStream(config.audioStream, scorer) : readMicrophone(scorer);
        } catch (Exception e) {
            if (cancelled) {
                callback.onCancel();
            } else {
                callback.onError(this, new SDKError(SDKError.Category.Device, -1, e), OfflineSDKError.Device);
            }
            return;
        }
        if (cancelled) {
            callback.onCancel();
        } else {
            callback.onStop(this, scorer.resultJson(), true, null, reason);
        }
    }

    private EndReason readStream(InputStream in, OralEvalScorer scorer) throws IOException {
        try {
            byte[] buffer = new byte[CHUNK];
            int n;
            while (!stopped && !cancelled && (n = in.read(buffer)) > 0) {
                deliver(buffer, n, scorer);
                buffer = new byte[CHUNK];
            }
        } finally {
            in.close();
        }
        return stopped || cancelled ? EndReason.UserAction : EndReason.VoiceEnd;
    }

    private EndReason readMicrophone(OralEvalScorer scorer) throws IOException {
        int minSize = AudioRecord.getMinBufferSize(OralEvalScorer.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, OralEvalScorer.SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, CHUNK * 2));
        try {
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IOException("the microphone could not be opened");
            }
            record.startRecording();
            long start = System.currentTimeMillis();
            long bytes = 0;
            while (!stopped && !cancelled) {
                byte[] buffer = new byte[CHUNK];
                int n = record.read(buffer, 0, buffer.length);
                if (n < 0) {
                    throw new IOException("microphone read error " + n);
                }
                deliver(buffer, n, scorer);
                // keeps to real time where reads return at once (no blocking device)
                bytes += n;
                long ahead = bytes * 1000 / (OralEvalScorer.SAMPLE_RATE * 2) - (System.currentTimeMillis() - start);
                if (ahead > 0) {
                    try {
                        Thread.sleep(ahead);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            record.stop();
        } finally {
            record.release();
        }
        return EndReason.UserAction;
    }

    private void deliver(byte[] buffer, int n, OralEvalScorer scorer) {
        // each piece has its own array, so a callback may keep it
        callback.onAudioData(this, buffer, 0, n);
        callback.onVolume(this, scorer.add(buffer, n));
    }
}
