/*
 * Loads a whole text resource into memory, decodes it as UTF-8 and splits it into named sections
 * of key-value pairs. get turns a section into fresh Appearance objects, one per style prefix.
 * getLocalization hands back a section's table as parsed. A missing or unreadable resource fails
 * in open rather than later.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A ".res" bundle: UTF-8 text in sections. A line "[name]" opens a section, "key=value" lines fill
 * it, blank lines and lines starting with '#' are skipped. A theme section holds
 * "Style.property=value" lines (properties as Appearance.setProperty reads them); a localization
 * section is named "bundle.locale" and holds plain key=value texts.
 */
public final class Resources {
    /** Section name to Hashtable of key to value text. */
    private final Hashtable sections = new Hashtable();

    private Resources() {
    }

    /**
     * Reads and parses the resource at path, e.g. "/theme.res".
     */
    public static Resources open(String path) throws IOException {
        // getResourceAsStream gives null rather than throwing when the path is absent, hence the
        // explicit check.
        InputStream in = Resources.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("resource not found: " + path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[256];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        Resources resources = new Resources();
        // Decoding waits until every byte is in, so a multi-byte UTF-8 character split across two
        // 256-byte reads stays whole.
        resources.parse(new String(out.toByteArray(), "UTF-8"));
        return resources;
    }

    private void parse(String text) {
        Hashtable section = null;
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            // trim also drops a trailing carriage return, so files with CRLF line ends parse the
            // same way.
            String line = text.substring(start, end).trim();
            start = end + 1;
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }
            if (line.charAt(0) == '[' && line.charAt(line.length() - 1) == ']') {
                section = new Hashtable();
                // A repeated section name replaces the earlier section rather than merging with
                // it.
                this.sections.put(line.substring(1, line.length() - 1).trim(), section);
                continue;
            }
            int equals = line.indexOf('=');
            // Lines before the first section, lines without '=' and lines starting with '=' are
            // ignored. Only the first '=' splits, so "a.b=x=y" stores key "a.b" with value "x=y".
            // A repeated key keeps the last value.
            if (section != null && equals > 0) {
                section.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
            }
        }
    }

    /**
     * The theme in section name, as UiManager.setTheme takes it: a Hashtable of style name to
     * Appearance. Null when there is no such section.
     */
    public final Object get(String name) {
        Hashtable section = (Hashtable) this.sections.get(name);
        if (section == null) {
            return null;
        }
        // Built anew on each call, so every caller gets its own Appearance objects.
        Hashtable theme = new Hashtable();
        for (Enumeration keys = section.keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            // The style is the text before the first dot: "Button.sel.fg" gives style "Button" and
            // property "sel.fg". Keys without a dot, or starting with one, are skipped.
            int dot = key.indexOf('.');
            if (dot <= 0) {
                continue;
            }
            String styleName = key.substring(0, dot);
            Appearance appearance = (Appearance) theme.get(styleName);
            if (appearance == null) {
                appearance = new Appearance();
                theme.put(styleName, appearance);
            }
            appearance.setProperty(key.substring(dot + 1), (String) section.get(key));
        }
        return theme;
    }

    /**
     * The texts of section "bundle.locale", key to value; null when there is no such section.
     */
    public final Hashtable getLocalization(String bundle, String locale) {
        // The stored section itself is returned, so changes made to it show up in later calls.
        return (Hashtable) this.sections.get(bundle + "." + locale);
    }
}
