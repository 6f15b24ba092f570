package com.jalvaLix.utility;

import android.app.Application;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

/**
 * Application-wide state: a status int (0 until set) and one shared TextToSpeech engine.
 */
public class Globals extends Application {
    private int status = 0;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public TextToSpeech t1 ;
    @Override
    public void onCreate() {
        super.onCreate();
        LocaleHelper.onCreate(this, LocaleHelper.getLanguage(this));
        Log.d("LOCAL IN GLOBALS", Locale.getDefault().getLanguage());
        LocaleHelper.setLocale(this,LocaleHelper.getLanguage(this) );

        // Created after the locale calls, so the default locale read in onInit comes from after
        // them.
        this.t1=new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR is treated as ready, and the voice is set to the
                // default locale as it stands at that moment.
                if(status != TextToSpeech.ERROR) {
                    t1.setLanguage(Locale.getDefault());
                    Log.d("TEXT2SPEECH","YES");
                }
                else Log.d("ERRR","YES");
            }
        });


    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        if(t1!=null){
            t1.stop();
            t1.shutdown();
        }
    }

    public TextToSpeech getT1() {
        return t1;
    }

    public void setT1(TextToSpeech t1) {
        this.t1 = t1;
    }

}
