/*
 * Gson-bound form of a content's JSON: a template URL plus an optional presentation block holding
 * a style string and portrait and landscape sizes.
 */
package com.peltabex.android.marketing.internal.content;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;

public class MarketingContentModel {

    private String templateUrl;
    private Presentation presentation;

    /**
     * Syntax or type errors, such as a width that is not a number, surface as IOException, so
     * callers handle one checked type.
     */
    static MarketingContentModel from(JsonElement json, Gson gson) throws IOException {
        try {
            return gson.fromJson(json, MarketingContentModel.class);
        } catch (JsonParseException exception) {
            throw new IOException(exception);
        }
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public String getPresentationStyle() {
        // This getter and getDialogLayouts return null when the JSON has no presentation object.
        return presentation == null ? null : presentation.style;
    }

    public Presentation.DialogLayout getDialogLayouts() {
        return presentation == null ? null : presentation.layout;
    }

    public static class Presentation {

        private String style;
        private DialogLayout layout;

        public static class DialogLayout {

            public Size portrait;
            public Size landscape;

            public static class Size {

                public int w;
                public int h;
            }
        }
    }
}
