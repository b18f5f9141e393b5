package com.syvavo.whatstools.statussaver.directchat.whatsbox.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sends a message that looks blank (a zero-width space) through WhatsApp, the way ChatWithMsg
 * sends a typed one, then closes.
 */
public class ChatWithBlankMessage extends AppCompatActivity {

    public static final String BLANK_MESSAGE = "\u200B";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, BLANK_MESSAGE);
        startActivity(Intent.createChooser(intent, "Share using"));
        finish();
    }
}
