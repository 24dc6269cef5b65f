/*
 * Registers a back camera, accepts the licence, and checks that the search box's camera button and
 * the CAM shortcut both lead to the OCR screen. It then feeds that screen's camera a frame built
 * by frameShowing and waits for the recognised word to be listed. A tap on the entry is followed
 * into MainActivity twice, before and after the user browses Food's list, to check which
 * dictionary the word is searched in.
 */
package com.fenlerel.msdict.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Looper;

import com.fenlerel.msdict.viewer.EulaActivity;
import com.fenlerel.msdict.viewer.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;


import dictserver.DictionaryServer;
import unnamed.ArticleFragment;
import unnamed.IntDimension;
import unnamed.MSDictEngine;
import unnamed.MSDictEngine2;
import unnamed.TestDictionaries;
import unnamed.TestMain;

/** The camera shows a word; the screen lists it and a tap looks it up in its dictionary. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrCaptureActivityTest {
    private DictionaryServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestDictionaries.start(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aWordTheCameraSeesIsListedAndATapShowsItInItsDictionary() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back-facing camera at index 0 so the OCR screen has a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        EulaActivity accept = Robolectric.buildActivity(EulaActivity.class).setup().get();
        accept.acceptCheckBox.setChecked(true);
        accept.continueButton.performClick();
        // Follows the intent the licence screen started, so MainActivity starts as it would after
        // acceptance.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(accept).getNextStartedActivity()).setup().get();
        main.searchView.mCameraButton.performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(OcrCaptureActivity.class.getName(), camera.getComponent().getClassName());
        // The home screen shortcut's CAM action leads to the same screen.
        EulaActivity shortcut = Robolectric.buildActivity(EulaActivity.class,
                new Intent("CAM").setClass(app, EulaActivity.class)).setup().get();
        assertEquals(OcrCaptureActivity.class.getName(), shadowOf(shortcut).getNextStartedActivity().getComponent().getClassName());

        OcrCaptureActivity ocr = Robolectric.buildActivity(OcrCaptureActivity.class, camera).setup().get();
        ocr.surfaceCreated(ocr.preview.getHolder()); // the host draws no surface of its own
        // The shadow camera reports previewing only after the surface callback has started the
        // preview.
        assertTrue(shadowOf(ocr.cameraController.camera).isPreviewing());

        // The frame is sized to the controller's chosen preview size, so its byte count matches
        // what the preview callback expects.
        shadowOf(ocr.cameraController.camera).invokePreviewCallback(frameShowing("apple", ocr.cameraController.previewSize));
        // Recognition happens off the main thread; this allows up to 1200 rounds of 50 ms, about a
        // minute, and stops as soon as the list has an entry.
        for (int i = 0; i < 1200 && ocr.resultAdapter.getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("apple", ocr.resultAdapter.getItem(0));

        // A streamed dictionary not used yet can't be probed: the word is searched in the user's own
        // (Food), though the probe left Colours open.
        ocr.listView.performItemClick(null, 0, 0);
        Intent lookup = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), lookup.getComponent().getClassName());
        MainActivity own = Robolectric.buildActivity(MainActivity.class, lookup).setup().get();
        // Food's id is the first entry of the engine's dictionary list; the other tests here rely
        // on the same order.
        String food = ((MSDictEngine) MSDictEngine2.getInstance(app).state).loadDictionaryList()[0].id;
        TestMain.assertListed(own, food, "apple");

        // Once the user has browsed Food's list and switched to Colours, back on the camera screen
        // the tap shows the word's article in Food.
        TestMain.browseListThenSwitchTo(own, "Colours");
        ocr.listView.performItemClick(null, 0, 0);
        ArticleFragment page = TestMain.articlePage(Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get());
        // The article URL must start with Food's id followed by a query, showing the lookup went
        // to Food and not to the open Colours.
        assertTrue(page.presenter.currentUrl, page.presenter.currentUrl.startsWith(food + "?"));
        assertTrue(page.articleView.getText(), page.articleView.getText().startsWith("apple\nA round fruit"));
    }

    /** An NV21 preview frame of the given size: black print of the word on white. */
    private static byte[] frameShowing(String word, IntDimension size) {
        // The word is drawn in ARGB first, then each pixel is reduced to a grey value for the
        // frame.
        Bitmap bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Text is a fifth of the frame height, starting an eighth of the way in with its baseline
        // at mid-height, so it sits well inside the frame.
        paint.setTextSize(size.height / 5f);
        canvas.drawText(word, size.width / 8f, size.height / 2f, paint);
        // NV21 holds width times height luma bytes, then half as many interleaved chroma bytes;
        // for example, 640 by 480 gives 307200 plus 153600, that is 460800.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int c = bitmap.getPixel(x, y);
                // Luma is 0.299 R plus 0.587 G plus 0.114 B, in integer thousandths. White gives
                // 255, stored as the byte -1 but read as 255 unsigned, and black gives 0.
                nv21[y * size.width + x] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
            }
        }
        // Every chroma byte is set to 128, the neutral value, so the frame carries no colour and
        // decodes as pure grey.
        for (int i = size.width * size.height; i < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
        return nv21;
    }
}
