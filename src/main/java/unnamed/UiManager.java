/*
 * A lazily created singleton that widgets ask for their Appearance by the name their getStyleName
 * returns. The setters replace the theme and localization tables whole rather than merging them,
 * so a later setTheme drops every earlier style. A single DefaultRenderer serves both as the
 * general renderer and as the ScrollBarRenderer.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The UI manager: the theme (one shared Appearance per style name), the look-and-feel renderer and
 * the localization table. Robber.startApp sets theme and localization from the ".res" resources.
 */
public final class UiManager {
    private static UiManager instance;

    /** Style name to Appearance, as Resources.get builds it. */
    private Hashtable theme = new Hashtable();
    /** Key to text, as Resources.getLocalization builds it. */
    private Hashtable localization = new Hashtable();
    /** Returned for a null style name and for names the theme does not define. */
    private final Appearance defaultAppearance = new Appearance();
    /**
     * One renderer for the whole UI; getScrollBarRenderer returns this same object typed as a
     * ScrollBarRenderer.
     */
    private final DefaultRenderer renderer = new DefaultRenderer();

    private UiManager() {
    }

    public static UiManager getInstance() {
        // Created on the first call; every later call returns the same object.
        if (instance == null) {
            instance = new UiManager();
        }
        return instance;
    }

    /**
     * Never null: unknown and null names share the default Appearance.
     */
    public final Appearance getAppearance(String name) {
        Appearance appearance = null;
        if (name != null) {
            appearance = (Appearance) this.theme.get(name);
        }
        return appearance != null ? appearance : this.defaultAppearance;
    }

    public final DefaultRenderer getRenderer() {
        return this.renderer;
    }

    /**
     * The same renderer as getRenderer.
     */
    public final ScrollBarRenderer getScrollBarRenderer() {
        return this.renderer;
    }

    /**
     * Takes the Hashtable of style name to Appearance that Resources.get returns.
     */
    public final void setTheme(Object theme) {
        // Any argument other than a Hashtable fails this cast, and the new table replaces the old
        // one completely.
        this.theme = (Hashtable) theme;
    }

    public final void setLocalization(Hashtable localization) {
        this.localization = localization;
    }
}
