/*
 * Opens a chat in the com.whatsapp package for the number the user types. init looks up the views,
 * sets the title and routes both clicks to onClick. An empty field shows a snackbar instead of
 * opening the chat; any other text is put unchanged into an api.whatsapp.com send link.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;
import com.syvavo.whatstools.statussaver.directchat.whatsbox.utils.CommonStuffs;

/**
 * Screen for opening a WhatsApp chat with a phone number (with country code) that need not be a
 * saved contact.
 */
public class ChatWithNumber extends AppCompatActivity implements View.OnClickListener {

    /**
     * This back-button container is a LinearLayout, even though its name calls it an image.
     */
    private LinearLayout moImgActionBarBackIcon;
    private TextView moTxtActionBarTitle;
    private Button mButtonOpenChat;
    private EditText mEdtNumber;
    /**
     * The layout that hosts the snackbar and whose window token is used to hide the keyboard.
     */
    private RelativeLayout mRelativeNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_with_number);
        init();
    }

    private void init() {
        moImgActionBarBackIcon = findViewById(R.id.linear_btn);
        moTxtActionBarTitle = findViewById(R.id.txtActionbarTitle);
        mEdtNumber = findViewById(R.id.edtNumber);
        mButtonOpenChat = findViewById(R.id.btnOpenChat);
        mRelativeNumber = findViewById(R.id.relativeNumber);

        // The shared action bar layout gets this screen's title at runtime.
        moTxtActionBarTitle.setText(getResources().getString(R.string.chat_with_number));
        onClickEvents();
    }

    private void onClickEvents() {
        moImgActionBarBackIcon.setOnClickListener(this);
        mButtonOpenChat.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The same listener serves both views, so the view's id picks the action.
        switch (view.getId()) {
            case R.id.linear_btn:
                onBackPressed();
                break;
            case R.id.btnOpenChat:
                String number = mEdtNumber.getText().toString();
                // Only an empty field is refused, so spaces or other text pass through to the
                // link.
                if (number.equals("")) {
                    // The keyboard is hidden first so that it does not cover the snackbar.
                    CommonStuffs.hideKeyboardFrom(ChatWithNumber.this, mRelativeNumber);
                    CommonStuffs.SnackBar(mRelativeNumber, getResources().getString(R.string.empty_chat_with_number), -1);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + number));
                    // Limiting the intent to com.whatsapp opens the link in the messenger rather
                    // than in a browser.
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                }
                break;
        }
    }
}
