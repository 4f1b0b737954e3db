/*
 * Value types shared by content mediators: a presentation style, a size with its layout
 * orientation, and an empty holder passed when content management starts.
 */
package com.peltabex.android.marketing;

public interface PeltabexBillboard {

    enum PresentationStyle { None, Dialog, Fullscreen }

    final class Dimensions {

        public enum LayoutOrientation { Portrait, Landscape }

        public final LayoutOrientation orientation;
        public final int w;
        public final int h;

        public Dimensions(LayoutOrientation orientation, int w, int h) {
            this.orientation = orientation;
            this.w = w;
            this.h = h;
        }
    }

    final class AttachParameters {
    }
}
