/*
 * Stand-in for the image selector library (com.yancy.imageselector), not the real one:
 * the settings the app passes to the selector. This stand-in always picks one file from the pictures
 * folder, so the single-select, camera, crop, save-path and submit-colour settings are accepted and unused.
 */
package com.yancy.imageselector;

import java.io.Serializable;

public class ImageConfig implements Serializable {

    final ImageLoader loader;
    final int steepToolBarColor, titleBgColor, titleTextColor;

    private ImageConfig(Builder b) {
        loader = b.loader;
        steepToolBarColor = b.steepToolBarColor;
        titleBgColor = b.titleBgColor;
        titleTextColor = b.titleTextColor;
    }

    public static class Builder {
        private final ImageLoader loader;
        private int steepToolBarColor = 0xFF333333, titleBgColor = 0xFF333333, titleTextColor = 0xFFFFFFFF;

        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        public Builder steepToolBarColor(int color) {
            steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            return this;
        }

        public Builder titleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        public Builder singleSelect() {
            return this;
        }

        public Builder showCamera() {
            return this;
        }

        public Builder crop() {
            return this;
        }

        public Builder filePath(String path) {
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
