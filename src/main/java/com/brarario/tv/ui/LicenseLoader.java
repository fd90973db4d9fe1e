/*
 * Reads the bundled licenses.html asset into one string and fills its {background-color},
 * {text-color} and {link-color} placeholders with hex colors taken from the app's color resources.
 * If the asset cannot be read, it returns a small HTML page instead, built from the error string
 * resource and the exception's message.
 */
package com.brarario.tv.ui;

import android.content.res.Resources;

import com.brarario.tv.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class LicenseLoader {
    public static String loadLicensesHtml(Resources resources) {
        try {
            StringBuilder builder = new StringBuilder();
            InputStream input = resources.getAssets().open("licenses.html");
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator, so the page's line breaks are lost and
                // markup must not depend on them.
                builder.append(line);
            }
            reader.close();
            return builder.toString()
                    .replace("{background-color}", toHexColor(resources.getColor(R.color.white)))
                    .replace("{text-color}", toHexColor(resources.getColor(R.color.cf_dark_text)))
                    .replace("{link-color}", toHexColor(resources.getColor(R.color.cf_primary)));
        } catch (IOException exception) {
            return "<h1>" + resources.getString(R.string.err_unable_to_load)
                    + "</h1><p>" + exception.getLocalizedMessage()
                    + "</p>";
        }
    }

    // drops the alpha byte of an ARGB color
    private static String toHexColor(int color) {
        // For example, 0xFF336699 becomes "ff336699", and the first two characters are cut to give
        // "336699".
        return Integer.toHexString(color).substring(2);
    }
}
