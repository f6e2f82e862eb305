package t3;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

/** Speaks text through the device's TextToSpeech engine; ready once the engine has started. */
public class SpeechPlayer implements TextToSpeech.OnInitListener {
    /**
     * A failed start leaves this false.
     */
    public boolean ready = false;
    private final TextToSpeech textToSpeech;

    public SpeechPlayer(Context context) {
        textToSpeech = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
    }

    public boolean isSpeaking() {
        return textToSpeech.isSpeaking();
    }

    /** Replaces whatever is being spoken with text, at the given rate and volume. */
    public void speak(String text, float rate, float volume) {
        // Rate 1.0 is normal speed. TextToSpeech stores it times 100, so 1.0 reads back as 100 and
        // 0.5 as 50.
        textToSpeech.setSpeechRate(rate);
        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume);
        // QUEUE_FLUSH drops any current or queued speech. The text doubles as the utterance id.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params, text);
    }

    public void release() {
        textToSpeech.stop();
        // After release the engine cannot speak again; create a new player instead.
        textToSpeech.shutdown();
    }
}
