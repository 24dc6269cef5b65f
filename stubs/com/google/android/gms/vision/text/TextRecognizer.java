/*
 * Stand-in for Google Mobile Vision's text recognizer (com.google.android.gms:play-services-vision),
 * which is not served here. It recognizes text for real by handing the frame's grey image to
 * Debian's Tesseract (package tesseract-ocr, command `tesseract`); each non-empty line it reads
 * is one TextBlock. Without the command it reports itself not operational and finds nothing.
 */
package com.google.android.gms.vision.text;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class TextRecognizer extends Detector<TextBlock> {
    private static final String COMMAND = "tesseract";

    @Override
    public boolean isOperational() {
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            if (new File(dir, COMMAND).canExecute()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        if (!isOperational()) {
            return blocks;
        }
        File image = null;
        try {
            // The first width*height bytes of an NV21 frame are its grey (luma) plane: a PGM image.
            image = File.createTempFile("frame", ".pgm");
            ByteBuffer data = frame.getGrayscaleImageData();
            try (OutputStream out = new FileOutputStream(image)) {
                out.write(("P5\n" + frame.getWidth() + " " + frame.getHeight() + "\n255\n").getBytes(StandardCharsets.US_ASCII));
                out.write(data.array(), data.arrayOffset(), frame.getWidth() * frame.getHeight());
            }
            ProcessBuilder command = new ProcessBuilder(COMMAND, image.getPath(), "stdout").redirectErrorStream(false);
            command.environment().put("OMP_THREAD_LIMIT", "1"); // one thread: many threads crawl on a loaded machine
            Process process = command.start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(text);
            }
            process.waitFor();
            int key = 0;
            for (String line : text.toString(StandardCharsets.UTF_8.name()).split("\n")) {
                if (!line.trim().isEmpty()) {
                    blocks.append(key++, new TextBlock(line.trim()));
                }
            }
        } catch (Exception e) {
            Log.w("TextRecognizer", "Tesseract failed", e);
        } finally {
            if (image != null) {
                image.delete();
            }
        }
        return blocks;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
