/*
 * Stand-in for Google Mobile Vision (com.google.android.gms:play-services-vision), which is not
 * served here. A camera frame: the image bytes (NV21, format 17) with size, id, time and rotation.
 */
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

/**
 * Holds an image buffer with its size for a detector; the builder fills one frame, and build()
 * returns it unchecked, even with no image set.
 */
public class Frame {
    private ByteBuffer data;
    private int width;
    private int height;
    private int format;
    private int id;
    private long timestampMillis;
    private int rotation;

    public ByteBuffer getGrayscaleImageData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.data = data;
            frame.width = width;
            frame.height = height;
            frame.format = format;
            return this;
        }

        public Builder setId(int id) {
            frame.id = id;
            return this;
        }

        public Builder setTimestampMillis(long timestampMillis) {
            frame.timestampMillis = timestampMillis;
            return this;
        }

        public Builder setRotation(int rotation) {
            frame.rotation = rotation;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
