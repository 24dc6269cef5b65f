/*
 * The camera lookup screen that the licence screen's CAM action and the main screen's camera
 * button start. Its camera preview and text recognition are not written yet.
 */
package com.fenlerel.msdict.ocr;

import androidx.appcompat.app.AppCompatActivity;

public class OcrCaptureActivity extends AppCompatActivity {
}
