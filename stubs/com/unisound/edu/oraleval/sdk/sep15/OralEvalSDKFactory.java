// Stand-in for Unisound's oral evaluation SDK (not served): starts an evaluation of spoken audio
// against a reference text. The audio comes from the given stream, or else from the microphone
// until stop(); it is scored on the device by OralEvalScorer, with no network.
package com.unisound.edu.oraleval.sdk.sep15;

import android.content.Context;

import java.io.InputStream;

public class OralEvalSDKFactory {

    public static IOralEvalSDK start(Context context, StartConfig config, IOralEvalSDK.ICallback callback) {
        OralEvalSession session = new OralEvalSession(config, callback);
        session.begin();
        return session;
    }

    public static class StartConfig {
        final String oralText;
        InputStream audioStream;

        /** oralText: the reference text, one line per sentence to score. */
        public StartConfig(String oralText) {
            this.oralText = oralText;
        }

        /** Evaluates this audio (16 kHz, 16-bit little-endian mono PCM) instead of the microphone. */
        public StartConfig setAudioStream(InputStream audioStream) {
            this.audioStream = audioStream;
            return this;
        }
    }
}
