/*
 * Application subclass that applies the saved language through LocaleHelper at startup and creates
 * one app-wide TextToSpeech engine. It also keeps a simple int status that any component can read
 * or set through the Application instance.
 */
package com.jalvaLix.utility;

import android.app.Application;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

public class Globals extends Application {
    /**
     * Starts at 0 and is shared by every caller that holds this Application.
     */
    private int status = 0;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public TextToSpeech textToSpeech ;
    @Override
    public void onCreate() {
        super.onCreate();
        LocaleHelper.onCreate(this, LocaleHelper.getLanguage(this));
        Log.d("LOCAL IN GLOBALS", Locale.getDefault().getLanguage());
        LocaleHelper.setLocale(this,LocaleHelper.getLanguage(this) );

        // Engine setup is asynchronous: the language is set only inside onInit, and only when
        // status is not ERROR.
        this.textToSpeech=new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.getDefault());
                    Log.d("TEXT2SPEECH","YES");
                }
                else Log.d("ERRR","YES");
            }
        });


    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Stops any speech in progress, then shuts the engine down to release it.
        if(textToSpeech!=null){
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    public TextToSpeech getTextToSpeech() {
        return textToSpeech;
    }

    public void setTextToSpeech(TextToSpeech textToSpeech) {
        this.textToSpeech = textToSpeech;
    }

}
