/*
 * Gson fills one Manifest for each entry of the manifest file's manifests map, and ManifestParser
 * then stores that entry's JSON text through setJson. Builders and runners read it afterwards:
 * section 1 takes its keys from the build object's one list and looks each up in features,
 * openDrawer uses the drawer object's url as a key into submenus, and runFeature hands languages
 * to the settings screen. Most settings are text, colours and numbers alike, and each reader
 * parses what it needs.
 */
package com.norvario.core.models;

import com.norvario.core.manifest.models.BetaObject;
import com.norvario.core.manifest.models.BuildObject;
import com.norvario.core.manifest.models.CalendarWidgetObject;
import com.norvario.core.manifest.models.DrawerObject;
import com.norvario.core.manifest.models.FoobarObject;
import com.norvario.core.manifest.models.ImageObject;
import com.norvario.core.manifest.models.LabelObject;
import com.norvario.core.manifest.models.LineObject;
import com.norvario.core.manifest.models.SliderObject;
import com.norvario.core.manifest.models.SubmenuObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

/**
 * One manifest: the description of the home screen. The fields are read from the manifest's JSON
 * under the same names; json holds that JSON text itself.
 */
public class Manifest implements Serializable {

    public boolean isMainManifest;
    /**
     * Not a manifest setting: ManifestParser sets it from JsonElement.toString, so it holds the
     * entry in compact form, not the downloaded text byte for byte.
     */
    private String json;
    private boolean cached;

    /**
     * These collections start empty and Gson builds Manifest through its no-argument constructor,
     * so a manifest whose JSON lacks the key still gives an empty collection rather than null.
     */
    private Vector<String> layout = new Vector<>();
    private Vector<String> languages = new Vector<>();
    private String title, primaryHex;
    /**
     * False when the JSON leaves them out.
     */
    private boolean showNavBar, showNavBarSettings, navBarLeftWeatherWidget, widgetToWhere;
    private String navBarColor, navBarTextColor, navBarImageUrl, navBarLeftButtonKey;
    private String defaultLat, defaultLong, defaultWeatherUnits, weatherBGHex, weatherTextHex;
    private String tickerDefaultText, tickerActiveTextHex, tickerActiveHex, tickerDefaultTextHex, tickerDefaultHex;
    private String tickerBackgroundImageURL, tickerBackgroundImageAlpha, tickerTapeHours;
    private String section0Type, section0BGHex, section0FillHex, section0TextHex, section0IconHex;
    private String initialPopup;
    private HashMap<String, Popup> popups = new HashMap<>();
    /**
     * Keyed by feature key; section 1 and buildSubmenu read the looked-up feature with no null
     * check, so each key they list must be present here.
     */
    private HashMap<String, FeatureObject> features = new HashMap<>();
    private HashMap<String, SubmenuObject> submenus = new HashMap<>();
    /**
     * A whole feature read inline, not a key into features.
     */
    private FeatureObject rightStatusItem;
    private BetaObject beta;
    private CalendarWidgetObject calendarWidget;
    private DrawerObject drawerObject;
    private BuildObject buildObject;
    private SliderObject sliderObject;
    private FoobarObject foobarObject;
    private CollectionObject collectionView;
    /**
     * A fixed set of numbered slots, so a manifest can have at most five lines, two labels and two
     * images.
     */
    private LineObject line, line1, line2, line3, line4;
    private LabelObject label, label1;
    private ImageObject image, image1;

    public String getJson() {
        return json;
    }

    /**
     * Called by ManifestParser right after Gson has filled the rest.
     */
    public void setJson(String json) {
        this.json = json;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    /**
     * Returns the held vector itself, so changes to it show in this manifest.
     */
    public Vector<String> getLayout() {
        return layout;
    }

    public Vector<String> getLanguages() {
        return languages;
    }

    public String getTitle() {
        return title;
    }

    public String getPrimaryHex() {
        return primaryHex;
    }

    public boolean isShowNavBar() {
        return showNavBar;
    }

    public boolean isShowNavBarSettings() {
        return showNavBarSettings;
    }

    public boolean getNavBarLeftWeatherWidget() {
        return navBarLeftWeatherWidget;
    }

    public boolean isWidgetToWhere() {
        return widgetToWhere;
    }

    public String getNavBarColor() {
        return navBarColor;
    }

    public String getNavBarTextColor() {
        return navBarTextColor;
    }

    public String getNavBarImageUrl() {
        return navBarImageUrl;
    }

    public String getNavBarLeftButtonKey() {
        return navBarLeftButtonKey;
    }

    public String getDefaultLat() {
        return defaultLat;
    }

    public String getDefaultLong() {
        return defaultLong;
    }

    public String getDefaultWeatherUnits() {
        return defaultWeatherUnits;
    }

    public String getWeatherBGHex() {
        return weatherBGHex;
    }

    public String getWeatherTextHex() {
        return weatherTextHex;
    }

    public String getTickerDefaultText() {
        return tickerDefaultText;
    }

    public String getTickerActiveTextHex() {
        return tickerActiveTextHex;
    }

    public String getTickerActiveHex() {
        return tickerActiveHex;
    }

    public String getTickerDefaultTextHex() {
        return tickerDefaultTextHex;
    }

    public String getTickerDefaultHex() {
        return tickerDefaultHex;
    }

    public String getTickerBackgroundImageURL() {
        return tickerBackgroundImageURL;
    }

    public String getTickerBackgroundImageAlpha() {
        return tickerBackgroundImageAlpha;
    }

    public String getTickerTapeHours() {
        return tickerTapeHours;
    }

    public String getSection0Type() {
        return section0Type;
    }

    public String getSection0BGHex() {
        return section0BGHex;
    }

    public String getSection0FillHex() {
        return section0FillHex;
    }

    public String getSection0TextHex() {
        return section0TextHex;
    }

    public String getSection0IconHex() {
        return section0IconHex;
    }

    public String getInitialPopup() {
        return initialPopup;
    }

    public HashMap<String, Popup> getPopups() {
        return popups;
    }

    public HashMap<String, FeatureObject> getFeatures() {
        return features;
    }

    public HashMap<String, SubmenuObject> getSubmenus() {
        return submenus;
    }

    public FeatureObject getRightStatusItem() {
        return rightStatusItem;
    }

    public BetaObject getBeta() {
        return beta;
    }

    public CalendarWidgetObject getCalendarWidget() {
        return calendarWidget;
    }

    /**
     * Null when the manifest has no drawer; openDrawer checks for that.
     */
    public DrawerObject getDrawerObject() {
        return drawerObject;
    }

    /**
     * SectionOneBuilder calls getOne on this without a null check, so a manifest built into
     * section 1 needs a build object with a one list.
     */
    public BuildObject getBuildObject() {
        return buildObject;
    }

    public SliderObject getSliderObject() {
        return sliderObject;
    }

    public FoobarObject getFoobarObject() {
        return foobarObject;
    }

    public CollectionObject getCollectionView() {
        return collectionView;
    }

    public LineObject getLine() {
        return line;
    }

    public LineObject getLine1() {
        return line1;
    }

    public LineObject getLine2() {
        return line2;
    }

    public LineObject getLine3() {
        return line3;
    }

    public LineObject getLine4() {
        return line4;
    }

    public LabelObject getLabel() {
        return label;
    }

    public LabelObject getLabel1() {
        return label1;
    }

    public ImageObject getImage() {
        return image;
    }

    public ImageObject getImage1() {
        return image1;
    }
}
