/*
 * Stand-in for the maker's FFmpeg library (com.kings.libffmpeg), which no registry serves, and no served
 * pure-Java package decodes, mixes, encodes and muxes audio into a video. This one does the mixing for
 * real on PCM WAV files: each recorded clip is laid over the background audio at its start time, and the
 * mix is written as a WAV file beside the video, whose path is the result. Compressed inputs (MP3, AAC)
 * can't be read here: the composition then fails. The video's picture is not muxed in.
 */
package com.kings.libffmpeg.function;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kings.libffmpeg.callback.ComposeCallback;
import com.kings.libffmpeg.entity.ComposeAudioInfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class ComposeAudios extends Thread {
    private final String bgAudio;
    private final String video;
    private final List<ComposeAudioInfo> clips;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ComposeCallback callback;

    /**
     * @param flag StartAty passes true, DubbingPresenterImpl false; the stand-in mixes alike for both
     */
    public ComposeAudios(Context context, String bgAudio, String video, List<ComposeAudioInfo> clips, boolean flag) {
        this.bgAudio = bgAudio;
        this.video = video;
        this.clips = clips;
    }

    public ComposeAudios setCallback(ComposeCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void run() {
        post(-1, null);
        try {
            Wav mix = Wav.read(new File(bgAudio));
            for (int i = 0; i < clips.size(); i++) {
                ComposeAudioInfo info = clips.get(i);
                mix.add(Wav.read(new File(info.path)), Math.round(info.startTime * mix.rate));
                post(100 * (i + 1) / (clips.size() + 1), null);
            }
            String name = new File(video).getName().replaceFirst("\\.[^.]*$", "");
            File out = new File(new File(video).getParentFile(), name + "_dub.wav");
            mix.write(out);
            post(100, out.getAbsolutePath());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            post(-2, null);
        }
    }

    /** -1 start, -2 failed, else progress (and success once a path is given), all on the main thread. */
    private void post(final int what, final String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (what == -1) {
                    callback.onStart();
                } else if (what == -2) {
                    callback.onFailed();
                } else {
                    callback.onProgress(what);
                    if (path != null) {
                        callback.onSuccess(path);
                    }
                }
            }
        });
    }

    /** 16-bit PCM samples of a WAV file, interleaved by channel. */
    static class Wav {
        int rate;
        int channels;
        short[] samples;

        static Wav read(File file) throws IOException {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                byte[] head = new byte[12];
                in.readFully(head);
                if (!new String(head, 0, 4, "US-ASCII").equals("RIFF") || !new String(head, 8, 4, "US-ASCII").equals("WAVE")) {
                    throw new IOException("not a WAV file: " + file);
                }
                Wav wav = new Wav();
                while (true) {
                    byte[] id = new byte[4];
                    in.readFully(id);
                    int size = Integer.reverseBytes(in.readInt());
                    String chunk = new String(id, "US-ASCII");
                    if (chunk.equals("fmt ")) {
                        byte[] fmt = new byte[size];
                        in.readFully(fmt);
                        int bits = (fmt[14] & 0xff) | (fmt[15] & 0xff) << 8;
                        if (((fmt[0] & 0xff) | (fmt[1] & 0xff) << 8) != 1 || bits != 16) {
                            throw new IOException("not 16-bit PCM: " + file);
                        }
                        wav.channels = (fmt[2] & 0xff) | (fmt[3] & 0xff) << 8;
                        wav.rate = (fmt[4] & 0xff) | (fmt[5] & 0xff) << 8 | (fmt[6] & 0xff) << 16 | (fmt[7] & 0xff) << 24;
                    } else if (chunk.equals("data")) {
                        if (wav.channels == 0) {
                            throw new IOException("no format chunk: " + file);
                        }
                        byte[] data = new byte[size < 0 ? in.available() : Math.min(size, in.available())];
                        in.readFully(data);
                        wav.samples = new short[data.length / 2];
                        for (int i = 0; i < wav.samples.length; i++) {
                            wav.samples[i] = (short) ((data[2 * i] & 0xff) | data[2 * i + 1] << 8);
                        }
                        return wav;
                    } else {
                        in.skipBytes(size + (size & 1));
                    }
                }
            } finally {
                in.close();
            }
        }

        /** Mixes clip in from frame start, converting its rate and channels to these; the mix grows if the clip runs past the end. */
        void add(Wav clip, int start) {
            int clipFrames = clip.samples.length / clip.channels;
            int frames = (int) ((long) clipFrames * rate / clip.rate);
            int end = (start + frames) * channels;
            if (end > samples.length) {
                short[] longer = new short[end];
                System.arraycopy(samples, 0, longer, 0, samples.length);
                samples = longer;
            }
            for (int f = 0; f < frames; f++) {
                int src = (int) ((long) f * clip.rate / rate) * clip.channels;
                for (int c = 0; c < channels; c++) {
                    int i = (start + f) * channels + c;
                    int sum = samples[i] + clip.samples[src + Math.min(c, clip.channels - 1)];
                    samples[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum));
                }
            }
        }

        void write(File file) throws IOException {
            int bytes = samples.length * 2;
            byte[] out = new byte[44 + bytes];
            System.arraycopy("RIFF".getBytes("US-ASCII"), 0, out, 0, 4);
            putInt(out, 4, 36 + bytes);
            System.arraycopy("WAVEfmt ".getBytes("US-ASCII"), 0, out, 8, 8);
            putInt(out, 16, 16);
            putInt(out, 20, 1 | channels << 16);
            putInt(out, 24, rate);
            putInt(out, 28, rate * channels * 2);
            putInt(out, 32, channels * 2 | 16 << 16);
            System.arraycopy("data".getBytes("US-ASCII"), 0, out, 36, 4);
            putInt(out, 40, bytes);
            for (int i = 0; i < samples.length; i++) {
                out[44 + 2 * i] = (byte) samples[i];
                out[45 + 2 * i] = (byte) (samples[i] >> 8);
            }
            OutputStream stream = new FileOutputStream(file);
            try {
                stream.write(out);
            } finally {
                stream.close();
            }
        }

        private static void putInt(byte[] b, int p, int v) {
            b[p] = (byte) v;
            b[p + 1] = (byte) (v >> 8);
            b[p + 2] = (byte) (v >> 16);
            b[p + 3] = (byte) (v >> 24);
        }
    }
}
