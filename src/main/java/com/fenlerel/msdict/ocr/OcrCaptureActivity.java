/*
 * The camera lookup screen that the licence screen's CAM action and the main screen's camera
 * button start. The camera preview fills the top; each frame goes to the text recognizer, and
 * the words it reads are listed below (once each, TaskRunnable2 case 11). A tap on a word looks
 * it up as tap to translate does: its article when a dictionary has it, else the search list.
 * The toggles switch the torch and the focus mode; the clear button empties the list.
 */
package com.fenlerel.msdict.ocr;

import android.util.SparseArray;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlerel.msdict.viewer.R;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.io.IOException;

import unnamed.MSDictEngine2;
import unnamed.OcrClearClickListener;
import unnamed.OcrResultAdapter;
import unnamed.OpenCameraSource;
import unnamed.TaskRunnable2;
import unnamed.TextRecognizerHolder;
import unnamed.ViewCheckListener;

public class OcrCaptureActivity extends AppCompatActivity
        implements SurfaceHolder.Callback, AdapterView.OnItemClickListener, Detector.Processor<TextBlock> {
    /** The list of recognized words, which scrolls to a word when it is added. */
    public ListView listView;
    public OcrResultAdapter resultAdapter;
    public OpenCameraSource cameraController;
    public CompoundButton flashToggle;
    public CompoundButton focusToggle;
    public SurfaceView preview;
    public TextRecognizerHolder recognizerHolder;
    public boolean surfaceReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_capture);
        preview = findViewById(R.id.ocr_preview);
        listView = findViewById(R.id.ocr_results);
        flashToggle = findViewById(R.id.ocr_flash);
        focusToggle = findViewById(R.id.ocr_focus);
        resultAdapter = new OcrResultAdapter(this);
        listView.setAdapter(resultAdapter);
        listView.setOnItemClickListener(this);
        focusToggle.setOnCheckedChangeListener(new ViewCheckListener(this, 0));
        flashToggle.setOnCheckedChangeListener(new ViewCheckListener(this, 1));
        findViewById(R.id.ocr_clear).setOnClickListener(new OcrClearClickListener(this));

        TextRecognizer recognizer = new TextRecognizer.Builder(this).build();
        recognizer.setProcessor(this);
        recognizerHolder = new TextRecognizerHolder();
        recognizerHolder.recognizer = recognizer;
        cameraController = new OpenCameraSource(recognizerHolder);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraController.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recognizerHolder.recognizer.release();
    }

    public final void startCamera() {
        if (surfaceReady) {
            try {
                cameraController.start(preview.getHolder());
            } catch (IOException | RuntimeException e) {
                Log.e("OcrCaptureActivity", "Cannot start the camera", e);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /** On the frame thread: each word read goes to the list on the main thread. */
    @Override
    public void receiveDetections(Detector.Detections<TextBlock> detections) {
        SparseArray<TextBlock> blocks = detections.getDetectedItems();
        for (int i = 0; i < blocks.size(); i++) {
            for (String word : blocks.valueAt(i).getValue().split("[^\\p{L}'-]+")) {
                if (!word.isEmpty()) {
                    runOnUiThread(new TaskRunnable2(11, resultAdapter, word));
                }
            }
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MSDictEngine2.getInstance(this).lookupAndOpen(this, (String) resultAdapter.getItem(position));
    }
}
