/*
 * The camera lookup screen that the licence screen's CAM action and the main screen's camera
 * button start. Its camera preview and text recognition are not written yet.
 */
package com.fenlerel.msdict.ocr;

import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class OcrCaptureActivity extends AppCompatActivity {
    /** The list of recognized words, which scrolls to a word when it is added. */
    public ListView listView;
}
