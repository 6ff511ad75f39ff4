// Stand-in for Unisound's oral evaluation SDK (not served): one running evaluation, made by
// OralEvalSDKFactory.start. See OralEvalScorer for how the result is worked out.
package com.unisound.edu.oraleval.sdk.sep15;

public interface IOralEvalSDK {

    /** Ends the audio input; the result follows in ICallback.onStop (reason UserAction). */
    void stop();

    /** Ends the evaluation with no result; ICallback.onCancel follows. */
    void cancel();

    /** Why the audio input ended: stop() was called, or the given audio stream was at its end. */
    enum EndReason {
        UserAction, VoiceEnd
    }

    /** The on-device part that failed, passed beside the SDKError. */
    enum OfflineSDKError {
        Device
    }

    /** Called on the evaluation's own thread, in this order: onStart, then onVolume and
     * onAudioData for each piece of audio, then one of onStop, onError and onCancel. */
    interface ICallback {
        void onStart(IOralEvalSDK sdk, int audioId);

        /** The loudness of the latest audio, 0 (silence) to 100. */
        void onVolume(IOralEvalSDK sdk, int volume);

        /** Audio as read: 16 kHz, 16-bit little-endian mono PCM. */
        void onAudioData(IOralEvalSDK sdk, byte[] data, int offset, int len);

        /** The result as JSON (see OralEvalScorer); offline is true since it is computed here,
         * and url is null since no audio is uploaded. */
        void onStop(IOralEvalSDK sdk, String json, boolean offline, String url, EndReason reason);

        void onError(IOralEvalSDK sdk, SDKError error, OfflineSDKError offlineError);

        void onCancel();
    }
}
