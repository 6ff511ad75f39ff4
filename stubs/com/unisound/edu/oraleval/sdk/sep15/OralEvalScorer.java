// Stand-in for Unisound's oral evaluation SDK (not served): scores spoken audio against the
// reference text from the audio alone (how much speech there is and where), with no recognizer.
//
// How the score is worked out:
// - The audio (16 kHz, 16-bit mono PCM) is cut into 20 ms frames; a frame is voiced when its RMS is
//   at least VOICED_RMS (about -36 dBFS), so room noise is not speech.
// - The reference text is split into lines (at line breaks) and words (runs of letters, digits
//   and apostrophes). Each word is expected to take 200 ms + 60 ms per character of voiced audio.
// - The time from the first to the last voiced frame is shared out among all the words in order,
//   each slot as long as the word's share of the expected time.
// - A word's score (0-10) is how well the voiced time in its slot fits what it expects: full marks
//   from 0.6 to 1.6 times the expected time, falling to 0 towards no speech, and as expected/voiced
//   above. A line's score (0-100) is ten times the mean of its words' scores.
// So silence scores 0 everywhere, speech of a plausible length for the text scores high, much too
// little or too much speech scores low, and a long pause inside a slot lowers that word.
//
// The result, as onStop hands it on ("begin"/"end" in ms from the start of the audio):
// {"lines":[{"sample":"Good morning.","score":93.5,"begin":420,"end":1630,
//            "words":[{"text":"Good","score":8.7,"begin":420,"end":860}, ...]}, ...]}
// A text with no words gives {"lines":[]}.
package com.unisound.edu.oraleval.sdk.sep15;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class OralEvalScorer {
    static final int SAMPLE_RATE = 16000;
    private static final int FRAME_MS = 20;
    private static final int FRAME_SAMPLES = SAMPLE_RATE * FRAME_MS / 1000;
    private static final double VOICED_RMS = 500;
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}']+");

    private final String text;
    private final List<Boolean> voiced = new ArrayList<Boolean>();
    private double frameSum;
    private int frameCount;
    private int pendingByte = -1;

    OralEvalScorer(String text) {
        this.text = text == null ? "" : text;
    }

    /** Takes the next piece of audio; returns its loudness, 0 (silence) to 100. */
    int add(byte[] data, int len) {
        double pieceSum = 0;
        int pieceCount = 0;
        for (int i = 0; i < len; i++) {
            int b = data[i] & 0xff;
            if (pendingByte < 0) {
                pendingByte = b;
                continue;
            }
            double sample = (short) (pendingByte | (b << 8));
            pendingByte = -1;
            frameSum += sample * sample;
            pieceSum += sample * sample;
            pieceCount++;
            if (++frameCount == FRAME_SAMPLES) {
                voiced.add(Math.sqrt(frameSum / frameCount) >= VOICED_RMS);
                frameSum = 0;
                frameCount = 0;
            }
        }
        if (pieceCount == 0) return 0;
        double db = 20 * Math.log10(Math.max(1, Math.sqrt(pieceSum / pieceCount)) / 32768);
        return (int) Math.max(0, Math.min(100, (db + 90) * 100 / 90));
    }

    String resultJson() {
        List<List<String>> lines = new ArrayList<List<String>>();
        List<String> samples = new ArrayList<String>();
        double totalExpected = 0;
        for (String line : text.split("\\r?\\n")) {
            List<String> words = new ArrayList<String>();
            Matcher m = WORD.matcher(line);
            while (m.find()) {
                words.add(m.group());
                totalExpected += expectedMs(m.group());
            }
            if (!words.isEmpty()) {
                lines.add(words);
                samples.add(line.trim());
            }
        }
        int first = voiced.indexOf(Boolean.TRUE);
        int last = voiced.lastIndexOf(Boolean.TRUE);
        double spanMs = first < 0 ? 0 : (last - first + 1) * FRAME_MS;
        double at = first < 0 ? 0 : first * FRAME_MS;
        try {
            JSONArray jsonLines = new JSONArray();
            for (int l = 0; l < lines.size(); l++) {
                JSONArray jsonWords = new JSONArray();
                double lineBegin = at, sum = 0;
                for (String word : lines.get(l)) {
                    double expected = expectedMs(word);
                    double end = at + spanMs * expected / totalExpected;
                    double score = first < 0 ? 0 : 10 * fit(voicedMs(at, end) / expected);
                    sum += score;
                    jsonWords.put(new JSONObject().put("text", word).put("score", round1(score))
                            .put("begin", Math.round(at)).put("end", Math.round(end)));
                    at = end;
                }
                jsonLines.put(new JSONObject().put("sample", samples.get(l))
                        .put("score", round1(10 * sum / lines.get(l).size()))
                        .put("begin", Math.round(lineBegin)).put("end", Math.round(at)).put("words", jsonWords));
            }
            return new JSONObject().put("lines", jsonLines).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static double expectedMs(String word) {
        return 200 + 60 * word.length();
    }

    /** 1 from 0.6 to 1.6, falling towards 0 on either side. */
    private static double fit(double ratio) {
        if (ratio < 0.6) return ratio / 0.6;
        if (ratio > 1.6) return 1.6 / ratio;
        return 1;
    }

    /** The voiced time (ms) among the frames from begin to end (ms). */
    private double voicedMs(double begin, double end) {
        double ms = 0;
        for (int f = (int) (begin / FRAME_MS); f < voiced.size() && f * FRAME_MS < end; f++) {
            if (voiced.get(f)) ms += FRAME_MS;
        }
        return ms;
    }

    private static double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
