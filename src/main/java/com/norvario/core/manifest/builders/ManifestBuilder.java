/*
 * Turns a parsed app manifest into a home screen by inflating one widget for each layout key, such
 * as toolbar, foobar, labels, lines, images, slider, calendar, weather, ticker, collection,
 * search, section0, section1 or a registered Extension. The public build methods and
 * buildAfterParse first store the root, the top and bottom containers, the activity and the finish
 * callback that the private build reads. The manifest is downloaded through ManifestParser, with
 * the cached copy used on error. Widgets go into the top container until "section1", then into the
 * bottom one, and each is recorded by key for get(). The finish callback runs after every key is
 * processed.
 */
package com.norvario.core.manifest.builders;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvario.core.R;
import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.base.QuickTextWatcher;
import com.norvario.core.base.recycler.BaseAdapter;
import com.norvario.core.base.recycler.BaseViewHolder;
import com.norvario.core.dialog.OCVDialog;
import com.norvario.core.error.OCVLog;
import com.norvario.core.features.page.PageFragment;
import com.norvario.core.features.push_2.TickerTape;
import com.norvario.core.features.settings.SettingsFragment;
import com.norvario.core.manifest.ConsolidatedParser;
import com.norvario.core.manifest.ManifestActivity;
import com.norvario.core.manifest.ManifestFragment;
import com.norvario.core.manifest.ManifestParser;
import com.norvario.core.manifest.models.Extension;
import com.norvario.core.manifest.models.FoobarObject;
import com.norvario.core.manifest.models.ImageObject;
import com.norvario.core.manifest.models.LabelObject;
import com.norvario.core.manifest.models.LineObject;
import com.norvario.core.manifest.models.SliderObject;
import com.norvario.core.manifest.models.SliderOverlayObject;
import com.norvario.core.manifest.runners.ManifestResourceRunner;
import com.norvario.core.models.CalendarItem;
import com.norvario.core.models.CollectionObject;
import com.norvario.core.models.FeatureObject;
import com.norvario.core.models.HeaderItem;
import com.norvario.core.models.Manifest;
import com.norvario.core.models.ManifestObject;
import com.norvario.core.models.OCVItem;
import com.norvario.core.models.Popup;
import com.norvario.core.parsers.CalendarParser;
import com.norvario.core.runners.ManifestActionRunner;
import com.norvario.core.transactions.Delegate;
import com.norvario.core.transactions.ReturnDelegate;
import com.norvario.core.transactions.SocialMediaDelegate;
import com.norvario.core.transactions.ValueDelegate;
import com.norvario.core.utility.OCVArgs;
import com.norvario.core.utility.SerialPair;
import com.norvario.core.widget.CircleView;
import com.norvario.core.widget.DrawerView;
import com.norvario.core.widget.HorizontalBlogView;
import com.norvario.core.widget.Slider;
import com.norvario.core.widget.WeatherWidget;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import net.steamcrafted.materialiconlib.MaterialIconView;

/**
 * All state sits on one shared instance, so each build replaces the root, containers, activity and
 * finish callback used by any earlier build.
 */
public class ManifestBuilder {


    /**
     * Shared instance handed out by getInstance. It is created on first use, and every caller
     * after that works with the same manifests, containers and view map.
     */
    private static ManifestBuilder instance;
    /**
     * appManifest is the main manifest and supplies app colors, nav bar settings, toolbar colors
     * and the weather and settings click handlers. currentManifest is the one buildAfterParse
     * rebuilds and the one the section0 and image-button code reads. setAppManifest sets both
     * together; setManifestByKey moves only currentManifest.
     */
    public volatile Manifest appManifest, currentManifest;
    /**
     * Screen root from the public build methods. It holds manifest_fill, manifest_top and
     * manifest_bottom, and the beta overlay popup is shown against it.
     */
    private ConstraintLayout root;
    /**
     * Containers for the built widgets: keys listed before "section1" go to top and later keys go
     * to bot. Both are emptied at the start of every build.
     */
    private LinearLayout top, bot;
    private CoordinatorActivity mAct;
    /**
     * Set true when a non-preview build starts. While it is true, a new parse result is routed to
     * the error path instead of being built. Only the error callbacks set it back to false.
     */
    private boolean building = false;
    /**
     * Custom widget builders keyed by layout key. A key found here is built by its Extension
     * before the built-in switch is consulted, so an extension registered under a built-in key
     * such as "label" replaces that widget.
     */
    private HashMap<String, Extension> extensions = new HashMap<>();
    /**
     * Last view added for each layout key, read by get(). If a key is built twice, this map keeps
     * only the later view, while both stay on screen.
     */
    private Map<String, View> views = new HashMap<>();
    /**
     * Parsed container that supplies the main manifest and keyed manifests. It is also the object
     * written to and read from the transaction cache under "manifest"/"main".
     */
    private ManifestObject manifestObject;
    /**
     * Runs at the end of the private build once every layout key is handled. It is set by the
     * public build methods and must be non-null before the private build runs.
     */
    private Delegate onFinish;
    /**
     * A preview build does not set the building flag, so a later parse result can still trigger a
     * rebuild.
     */
    private boolean preview = false;
    /**
     * Start time of the key being built; used only in the per-key timing log.
     */
    private long startTime;
    /**
     * Limits the manifest's initial popup to one showing per builder instance, even across
     * rebuilds and manifest switches.
     */
    private boolean popupShown = false;

    /**
     * Public flags with plain accessors at the end of the class. Nothing in this class reads or
     * writes them beyond those accessors.
     */
    public boolean launchPopupShown = false;
    public boolean launchPopupCurrent = false;

    /**
     * The activity supplies colors, preferences, caching and inflation. setAppManifest and
     * loadManifestFromCache skip their activity work while it is null.
     */
    public void setActivity(CoordinatorActivity mAct){
        this.mAct = mAct;
    }

    /**
     * A null manifest is ignored and leaves both manifest fields as they were. Otherwise the app
     * manifest and the current manifest both become this one. When an activity is set, its primary
     * color and any nav bar text color are pushed to it and the container is cached again.
     */
    public void setAppManifest(Manifest manifest){
        if(manifest != null) {
            appManifest = manifest;
            currentManifest = manifest;
        }else{
            return;
        }
        if(mAct != null){
            // Color.parseColor throws IllegalArgumentException on an unreadable hex string, so
            // every manifest must carry a valid primary hex.
            mAct.setAppColor(Color.parseColor(manifest.getPrimaryHex()));

            if(!mAct.isNullOrEmpty(manifest.getNavBarTextColor())){
                mAct.setNavBarTextColor(appManifest.getNavBarTextColor());
            }

            // Caches manifestObject, not the manifest passed in, under the same "manifest"/"main"
            // key that loadManifestFromCache reads back.
            mAct.transactionCoordinator.cache("manifest", "main", manifestObject);
        }
    }

    /**
     * Creates the shared builder on first use and returns the same object on every later call.
     */
    public static ManifestBuilder getInstance(){
        if(instance == null){
            instance = new ManifestBuilder();
        }
        return instance;
    }

    /**
     * Returns the view most recently recorded for a layout key, or null when that key has not been
     * built.
     */
    public View get(String key){
        return views.get(key);
    }

    /**
     * Builds with the toolbar visible.
     */
    private void build(Manifest m){
        build(m, false);
    }

    /**
     * Core layout pass. It returns at once on a null manifest, without running onFinish. Otherwise
     * it empties the fill, top and bottom containers and shows the beta overlay and initial popup
     * when present. It applies the default coordinates, makes sure a toolbar key exists when the
     * nav bar is on, builds each layout key in order, and finally runs onFinish. root, top, bot,
     * mAct and onFinish must already be set.
     */
    @SuppressLint("RtlHardcoded")
    private void build(Manifest m, Boolean hideToolbar){

        if(m == null){
            return;
        }

        //If this is the main manifest, we set the app manifest.
        if(m.isMainManifest){
            // Only a manifest flagged as main replaces appManifest and currentManifest. A keyed
            // sub-manifest is built without changing either field.
            setAppManifest(m);
        }

        mAct.languages = m.getLanguages();
        Vector<String> manifestLayout = m.getLayout();

        // manifest_fill is cleared here, apart from top and bot, because section1 builds straight
        // into it instead of going through addView.
        ViewGroup fill = root.findViewById(R.id.manifest_fill);
        fill.removeAllViews();

        // Stores the manifest's default weather units in the activity preferences before any
        // weather widget on this screen is created.
        mAct.getPreferences().edit().putString("units", m.getDefaultWeatherUnits()).apply();

        // A preview build leaves the flag untouched, so a later parse result is not blocked by it.
        if(!preview){
            building = true;
        }
        final LayoutInflater inflater = LayoutInflater.from(mAct);

        top.removeAllViews();
        bot.removeAllViews();

        // A beta block shows a full-screen overlay that takes neither focus nor touches, so the
        // screen underneath stays usable. An alert lists missing content when the beta block
        // reports any.
        if(m.getBeta() != null){
            final PopupWindow window = new PopupWindow(mAct);
            window.setBackgroundDrawable(null);
            View layout = inflater.inflate(R.layout.test_version, null, false);
            window.setContentView(layout);
            window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            window.setFocusable(false);
            window.setTouchable(false);
            window.showAtLocation(root, Gravity.CENTER, 0 ,0);
            window.setOutsideTouchable(false);

            // After 10000 ms the overlay content fades out through the activity's animation
            // coordinator. The PopupWindow itself is not dismissed here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAct.animationCoordinator.animate(mAct.animationCoordinator.getAnimation(R.anim.fade_out), window.getContentView(), true);
                }
            }, 10000);
            if(m.getBeta().getOverlayText() != null){
                TextView tv = window.getContentView().findViewById(R.id.test_version);
                tv.setText(m.getBeta().getOverlayText());
            }
            if(m.getBeta().getMissingContent() != null){
                OCVDialog.createAlertDialog(mAct, "Missing Content", m.getBeta().getMissingContent());
            }
        }


        // The initial popup is looked up by key in the manifest's popups map. popupShown is set
        // after the dialog opens, so later builds skip this block.
        if(m.getInitialPopup() != null && !popupShown){
            final Popup p = m.getPopups().get(m.getInitialPopup());
            ScrollView layout = (ScrollView) LayoutInflater.from(mAct).inflate(R.layout.feature_dialog, null, false);
            TextView description = layout.findViewById(R.id.feature_dialog_description);
            // Each part of the popup depends on its own string: an empty description hides the
            // text view, and an empty phone, email or website hides that button.
            if(!p.getPopupDesc().equals("")){
                description.setText(p.getPopupDesc());
            }else{
                description.setVisibility(View.GONE);
            }
            Button call = layout.findViewById(R.id.feature_dialog_call);
            if(!p.getPopupCall().equals("")){
                call.setText("Call: " + p.getPopupCall());
                // Tapping passes the number to SocialMediaDelegate with the "phone" type. The
                // email and website buttons below follow the same pattern with their own type and
                // label.
                call.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        SocialMediaDelegate del = new SocialMediaDelegate(mAct, "phone", "Feature Dialog Call", p.getPopupCall());
                        del.execute();
                    }
                });
            }else{
                call.setVisibility(View.GONE);
            }

            Button email = layout.findViewById(R.id.feature_dialog_email);
            if(!p.getPopupEmail().equals("")){
                email.setText("Email: " + p.getPopupEmail());
                email.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        SocialMediaDelegate del = new SocialMediaDelegate(mAct, "email", "Feature Dialog Email", p.getPopupEmail());
                        del.execute();
                    }
                });
            }else{
                email.setVisibility(View.GONE);
            }

            Button website = layout.findViewById(R.id.feature_dialog_website);
            if(!p.getPopupWebsite().equals("")){
                website.setText("Website: " + p.getPopupWebsite());
                website.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SocialMediaDelegate del = new SocialMediaDelegate(mAct, "website", "Feature Dialog Website", p.getPopupWebsite());
                        del.execute();
                    }
                });
            }else{
                website.setVisibility(View.GONE);
            }

            OCVDialog.createDialog(mAct, p.getPopupTitle(), layout);
            popupShown = true;
        }



        // Default coordinates are applied only when both strings are non-empty. Double.valueOf
        // throws NumberFormatException on text that is not a number, and unlike the weather case
        // below this call has no try block.
        if(!mAct.isNullOrEmpty(m.getDefaultLat()) && !mAct.isNullOrEmpty(m.getDefaultLong())){
                mAct.apiCoordinator.setLat(Double.valueOf(m.getDefaultLat()));
                mAct.apiCoordinator.setLon(Double.valueOf(m.getDefaultLong()));
        }

        // With the nav bar on, "toolbar" is inserted at index 0 of the vector that getLayout
        // returned. The toolbar is then built first and always lands in the top container.
        if(m.isShowNavBar() && !manifestLayout.contains("toolbar")) {
            manifestLayout.add(0, "toolbar");
        }

            // Built once here and captured by the center-icon click handlers of the foobar and the
            // toolbar. The settings widget builds its own copy on every click instead.
            final FeatureObject settings = getSettingsFeature();

        //Here we parse our layout
        boolean addTop = true;

        // addTop starts true and turns false only once "section1" is handled, so earlier keys fill
        // the top container and later keys the bottom one. A key with no extension and no matching
        // case adds nothing, but it is still timed and logged.
        for(String field: manifestLayout){
            startTime = System.currentTimeMillis();
            // An extension key gets a fresh FrameLayout that is recorded and attached before
            // Extension.build fills it, so the extension draws into a view that is already on
            // screen.
            if(extensions.containsKey(field)){
                FrameLayout extLayout = new FrameLayout(mAct);
                addView(field, extLayout, addTop);
                Extension e = extensions.get(field);
                e.build(m, extLayout);
                continue;
            }else {
                switch (field) {
                    // Calendar widget: colors come from the manifest's calendar widget block, and
                    // a tap opens the calendar feature. The date, time and event lines are filled
                    // later by the parse callback for the widget's feed URL.
                    case "calendar": {
                        final View calLayout = LayoutInflater.from(mAct).inflate(R.layout.calendar_widget, null, false);
                        final TextView date = calLayout.findViewById(R.id.calendar_widget_date);
                        final TextView time = calLayout.findViewById(R.id.calendar_widget_time);
                        final TextView title = calLayout.findViewById(R.id.calendar_widget_event_title);
                        final TextView event = calLayout.findViewById(R.id.calendar_widget_event_extra);
                        final MaterialIconView clock = calLayout.findViewById(R.id.calendar_widget_clock);
                        final MaterialIconView calendar = calLayout.findViewById(R.id.calendar_widget_calendar);
                        // Background and accent hex are parsed without a guard, so an invalid
                        // color string throws here and stops the whole build.
                        calLayout.setBackgroundColor(Color.parseColor(m.getCalendarWidget().getBackgroundHex()));
                        int color = Color.parseColor(m.getCalendarWidget().getAccentHex());
                        date.setTextColor(color);
                        time.setTextColor(color);
                        title.setTextColor(color);
                        event.setTextColor(color);
                        clock.setColor(color);
                        calendar.setColor(color);
                        // Every tap builds a new FeatureObject of type "ocvCalendar" from the
                        // widget's title, analytics name and URL, then runs it against this
                        // manifest.
                        calLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final FeatureObject feature = new FeatureObject();
                                feature.setAnalyticsName(m.getCalendarWidget().getAnalyticsName());
                                feature.setTitle(m.getCalendarWidget().getTitle());
                                feature.setType("ocvCalendar");
                                feature.setUrl(m.getCalendarWidget().getUrl());
                                ManifestActionRunner.getInstance(mAct).runFeature(m, feature, null);
                            }
                        });
                        // English-locale formatters for the first event's start date and start
                        // time. They are created for each build and captured by the parse callback
                        // below.
                        DateFormat df = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                        DateFormat tf = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);

                        CalendarParser.parse(new ReturnDelegate<Vector<CalendarItem>>() {
                            @Override
                            public void receive(Vector<CalendarItem> obj) {

                                // Header rows are removed in place. i-- keeps the loop on the
                                // element that shifted into the removed slot, so two adjacent
                                // headers are both removed.
                                for (int i = 0; i < obj.size(); i++) {
                                    if (obj.get(i) instanceof HeaderItem){
                                        obj.remove(i);
                                        i--;
                                    }
                                }

                                // A feed that held only headers, or nothing, is shown with the
                                // same N/A texts as a failed parse.
                                if(obj.size() == 0){
                                    error("No items");
                                    return;
                                }


                                // Shows the first remaining item, in the order the parser returned
                                // the list.
                                date.setText(df.format(obj.get(0).getStartDate()));
                                time.setText(tf.format(obj.get(0).getStartDate()));
                                title.setText(obj.get(0).getTitle());
                                title.setSelected(true);
                                // The extra line counts the other items. With 3 items it reads "+
                                // 2 other events this week." and with 2 items "+ 1 other event
                                // this week.". With 1 item the first event's HTML-escaped
                                // description is shown instead.
                                String s = "+ " + (obj.size() - 1) + " other event" + ((obj.size() - 1) > 1 ? "s" : "") + " this week.";
                                event.setText((obj.size() - 1) > 0 ? s : mAct.escapeHtml(obj.get(0).getDescription()));
                            }

                            @Override
                            public void error(String error) {
                                date.setText("N/A");
                                time.setText("N/A");
                                title.setText("No events in the selected counties for this week.");
                                event.setText("Check back later!");
                            }
                        }, m.getCalendarWidget().getUrl());
                        addView("calendar", calLayout, addTop);
                        break;
                    }
                    // The keys line through line4 each read their own LineObject and build a
                    // full-width bar. Its height in dp comes from the object's height string, and
                    // its color from the object's hex.
                    case "line":
                        final LineObject l = m.getLine();
                        View line = new View(root.getContext());
                        // A height that is not an integer only logs an error; the bar is still
                        // colored and added, without explicit layout params. The color parse after
                        // the try block is unguarded.
                        try {
                            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mAct.getDP(Integer.parseInt(l.getHeight()))));
                        }catch(Exception e){
                            OCVLog.e("OCV - Layout Error", "Line height is not valid.");
                        }
                        line.setBackgroundColor(Color.parseColor(l.getHex()));
                        addView(field, line, addTop);
                        break;
                    case "line1":
                        final LineObject l1 = m.getLine1();
                        View line1 = new View(root.getContext());
                        try {
                            line1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mAct.getDP(Integer.parseInt(l1.getHeight()))));
                        }catch(Exception e){
                            OCVLog.e("OCV - Layout Error", "Line height is not valid.");
                        }
                        line1.setBackgroundColor(Color.parseColor(l1.getHex()));
                        addView(field, line1, addTop);
                        break;
                    case "line2":
                        final LineObject l2 = m.getLine2();
                        View line2 = new View(root.getContext());
                        try {
                            line2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mAct.getDP(Integer.parseInt(l2.getHeight()))));
                        }catch(Exception e){
                            OCVLog.e("OCV - Layout Error", "Line height is not valid.");
                        }
                        line2.setBackgroundColor(Color.parseColor(l2.getHex()));
                        addView(field, line2, addTop);
                        break;
                    case "line3":
                        final LineObject l3 = m.getLine3();
                        View line3 = new View(root.getContext());
                        try {
                            line3.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mAct.getDP(Integer.parseInt(l3.getHeight()))));
                        }catch(Exception e){
                            OCVLog.e("OCV - Layout Error", "Line height is not valid.");
                        }
                        line3.setBackgroundColor(Color.parseColor(l3.getHex()));
                        addView(field, line3, addTop);
                        break;
                    case "line4":
                        final LineObject l4 = m.getLine4();
                        View line4 = new View(root.getContext());
                        try {
                            line4.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mAct.getDP(Integer.parseInt(l4.getHeight()))));
                        }catch(Exception e){
                            OCVLog.e("OCV - Layout Error", "Line height is not valid.");
                        }
                        line4.setBackgroundColor(Color.parseColor(l4.getHex()));
                        addView(field, line4, addTop);
                        break;
                    // Weather widget: the default coordinates are applied again, this time inside
                    // a try block, so missing or non-numeric values only log at debug level.
                    case "weather":
                        try {
                            mAct.apiCoordinator.setLat(Double.valueOf(m.getDefaultLat()));
                            mAct.apiCoordinator.setLon(Double.valueOf(m.getDefaultLong()));
                        } catch (Exception e) {
                            OCVLog.d("OCV - Type Mismatch", "Not a valid default lat/long");
                        }
                        // The widgetToWhere flag is passed both as its string form and as a
                        // boolean. A tap builds a feature titled "Weather" with type "9" and runs
                        // it against this manifest with the current dialog.
                        WeatherWidget ww = new WeatherWidget(mAct, String.valueOf(m.isWidgetToWhere()), m.getWeatherBGHex(), m.getWeatherTextHex(), m.isWidgetToWhere());
                        ww.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FeatureObject feat = new FeatureObject();
                                feat.setTitle("Weather");
                                feat.setAnalyticsName("weather");
                                feat.setType("9");
                                ManifestActionRunner.getInstance(mAct).runFeature(m, feat, OCVDialog.currentDialog);
                            }
                        });
                        addView(field, ww, addTop);
                        break;
                    // label and label1 build the same kind of full-width TextView from their own
                    // LabelObject. label auto-sizes within a fixed range and has 4 dp padding;
                    // label1 uses the library's default auto-size range and 10 dp padding.
                    case "label":
                        final LabelObject labelObject = m.getLabel();
                        final TextView label = new TextView(mAct);
                        // The label auto-sizes from 6 to 16 sp in 2 sp steps.
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(label, 6, 16, 2, TypedValue.COMPLEX_UNIT_SP);
                        label.setText(labelObject.getText());
                        // The height string must parse as an integer. Unlike the line keys there
                        // is no try block here, so bad input stops the build.
                        label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mAct.getDP(Integer.parseInt(labelObject.getHeight()))));
                        if (!mAct.isNullOrEmpty(labelObject.getTextHex()))
                            label.setTextColor(Color.parseColor(labelObject.getTextHex()));
                        if (!mAct.isNullOrEmpty(labelObject.getBackgroundHex()))
                            label.setBackgroundColor(Color.parseColor(labelObject.getBackgroundHex()));
                        label.setPadding(mAct.getDP(4), mAct.getDP(4), mAct.getDP(4), mAct.getDP(4));
                        // Alpha scales the background, not the text: "0.5" gives
                        // (int)(0.5*255)=127. It applies only when a background exists, which here
                        // means a background hex was set just above.
                        if (!mAct.isNullOrEmpty(labelObject.getAlpha()) && label.getBackground() != null)
                            label.getBackground().setAlpha((int) (Float.valueOf(labelObject.getAlpha()) * 255));
                        // The line limit applies only when numLines is given, and it must then be
                        // an integer string.
                        if (!mAct.isNullOrEmpty(labelObject.getNumLines()))
                            label.setMaxLines(Integer.parseInt(labelObject.getNumLines()));
                        // Alignments other than left, center or right leave the TextView's default
                        // gravity.
                        if (!mAct.isNullOrEmpty(labelObject.getAlignment())) {
                            switch (labelObject.getAlignment()) {
                                case "left":
                                    label.setGravity(Gravity.LEFT);
                                    break;
                                case "center":
                                    label.setGravity(Gravity.CENTER);
                                    break;
                                case "right":
                                    label.setGravity(Gravity.RIGHT);
                                    break;
                            }
                        }
                        addView(field, label, addTop);
                        break;
                    case "label1":
                        final LabelObject labelObject1 = m.getLabel1();
                        final TextView label1 = new TextView(mAct);
                        TextViewCompat.setAutoSizeTextTypeWithDefaults(
                                label1, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                        label1.setText(labelObject1.getText());
                        label1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mAct.getDP(Integer.parseInt(labelObject1.getHeight()))));
                        if (!mAct.isNullOrEmpty(labelObject1.getTextHex()))
                            label1.setTextColor(Color.parseColor(labelObject1.getTextHex()));
                        if (!mAct.isNullOrEmpty(labelObject1.getBackgroundHex()))
                            label1.setBackgroundColor(Color.parseColor(labelObject1.getBackgroundHex()));
                        label1.setPadding(mAct.getDP(10), mAct.getDP(10), mAct.getDP(10), mAct.getDP(10));
                        if (!mAct.isNullOrEmpty(labelObject1.getAlpha()) && label1.getBackground() != null)
                            label1.getBackground().setAlpha((int) (Float.valueOf(labelObject1.getAlpha()) * 255));
                        if (!mAct.isNullOrEmpty(labelObject1.getNumLines()))
                            label1.setMaxLines(Integer.parseInt(labelObject1.getNumLines()));
                        if (!mAct.isNullOrEmpty(labelObject1.getAlignment())) {
                            switch (labelObject1.getAlignment()) {
                                case "left":
                                    label1.setGravity(Gravity.LEFT);
                                    break;
                                case "center":
                                    label1.setGravity(Gravity.CENTER);
                                    break;
                                case "right":
                                    label1.setGravity(Gravity.RIGHT);
                                    break;
                            }
                        }
                        addView(field, label1, addTop);
                        break;
                    // Foobar: a bar with up to two text lines and left, right and center icon
                    // slots. Every part is configured from the manifest's FoobarObject.
                    case "foobar":
                        RelativeLayout foobar = (RelativeLayout) inflater.inflate(R.layout.foobar, null, false);
                        FoobarObject foo = m.getFoobarObject();
                        // The alpha string is a fraction of 255: "0.8" gives (int)(0.8*255)=204 as
                        // the alpha of the parsed background color. Both strings are parsed
                        // unguarded.
                        foobar.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor(foo.getBackgroundColor()), (int) (Float.valueOf(foo.getAlpha()) * 255)));
                        final TextView fooTitle = foobar.findViewById(R.id.foobar_title);
                        final TextView fooSubtitle = foobar.findViewById(R.id.foobar_subtitle);
                        // "0" or "zero" hides the text block and the title, then falls through to
                        // the one-line case. That case hides the subtitle and lets the title fill
                        // its parent with 16–20 sp auto-sizing. Any other value leaves both lines
                        // visible.
                        switch(foo.getNumLines()){
                            case "0":
                            case "zero":
                                foobar.findViewById(R.id.foobar_text).setVisibility(View.GONE);
                                fooTitle.setVisibility(View.GONE);
                            case "1":
                            case "one":
                                fooSubtitle.setVisibility(View.GONE);
                                // LinearLayout params match the title's parent in the foobar
                                // layout; the toolbar case uses RelativeLayout params for its own
                                // layout.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT
                                );
                                fooTitle.setLayoutParams(params);
                                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(fooTitle, 16, 20, 2, TypedValue.COMPLEX_UNIT_SP);
                                break;
                        }
                        //fill line 1

                        fooTitle.setText(foo.getTopLineText());
                        // An unreadable top-line color is swallowed, and the title keeps the
                        // layout's default color.
                        try {
                            fooTitle.setTextColor(Color.parseColor(foo.getTopLineTextColor()));
                        } catch (Exception e) {
                        }
                        // The top-line font style is read only when an alignment is set. In that
                        // case the style must be non-null, because equals is called on it.
                        if (foo.getTopLineTextAlignment() != null) {
                            fooTitle.setTypeface(null, foo.getTopLineFontStyle().equals("bold") ? Typeface.BOLD : Typeface.NORMAL);
                            switch (foo.getTopLineTextAlignment()) {
                                case "left":
                                    fooTitle.setGravity(Gravity.LEFT);
                                    break;
                                case "center":
                                    fooTitle.setGravity(Gravity.CENTER);
                                    break;
                                case "right":
                                    fooTitle.setGravity(Gravity.RIGHT);
                                    break;
                            }
                        }

                        //fill line 2
                        fooSubtitle.setText(foo.getBottomLineText());
                        try {
                            fooSubtitle.setTextColor(Color.parseColor(foo.getBottomLineTextColor()));
                        } catch (Exception e) {
                        }
                        if (foo.getBottomLineTextAlignment() != null) {
                            // The bottom line always uses the sans-serif-light family, made bold
                            // only when its style is "bold".
                            fooSubtitle.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL), foo.getBottomLineFontStyle().equals("bold") ? Typeface.BOLD : Typeface.NORMAL);
                            switch (foo.getBottomLineTextAlignment()) {
                                case "left":
                                    fooSubtitle.setGravity(Gravity.LEFT);
                                    break;
                                case "center":
                                    fooSubtitle.setGravity(Gravity.CENTER);
                                    break;
                                case "right":
                                    fooSubtitle.setGravity(Gravity.RIGHT);
                                    break;
                            }
                        }

                        // Left slot order: a left FeatureObject wins. Otherwise the left icon
                        // keywords "settings", "menu" and "weather" build a widget, and any other
                        // value is loaded by Glide as an image. With neither, the slot is made
                        // INVISIBLE and keeps its space.
                        ImageView iv = foobar.findViewById(R.id.foobar_left_icon);
                        // A left item with an empty image leaves the slot as inflated, with no
                        // icon and no click handler.
                        if (foo.getLeftItem() != null) {
                            if (!mAct.isNullOrEmpty(foo.getLeftItem().getImage())) {
                                final FeatureObject leftItem = foo.getLeftItem();
                                iv.setImageDrawable(ManifestResourceRunner.getInstance(mAct).getMenuIcon(leftItem.getImage()));
                                iv.setColorFilter(Color.parseColor(foo.getTopLineTextColor()));
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ManifestActionRunner.getInstance(mAct).runFeature(m, leftItem, OCVDialog.currentDialog);
                                    }
                                });
                            }
                        } else if (mAct.isNullOrEmpty(foo.getLeftIcon())) {
                            iv.setVisibility(View.INVISIBLE);
                        } else {
                            // The settings and weather widgets are added to the foobar itself at
                            // its start edge, centered vertically, and they hide this ImageView.
                            switch (foo.getLeftIcon()) {
                                case "settings":
                                    buildSettingsWidget(foo.getBackgroundColor(), foobar, iv, RelativeLayout.ALIGN_PARENT_START, RelativeLayout.CENTER_VERTICAL);
                                    break;
                                case "menu":
                                    iv.setImageDrawable(mAct.getResources().getDrawable(R.drawable.menu));
                                    iv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ManifestActionRunner.getInstance(mAct).openDrawer(m);
                                        }
                                    });
                                    iv.setColorFilter(Color.parseColor(foo.getTopLineTextColor()));
                                    break;
                                case "weather":
                                    buildWeatherWidget(foo.getBackgroundColor(), foo.getTopLineTextColor(), foobar, iv, RelativeLayout.ALIGN_PARENT_START, RelativeLayout.CENTER_VERTICAL);
                                    break;
                                default:
                                    Glide.with(mAct).load(foo.getLeftIcon()).into(iv);
                            }
                        }

                        // The right slot follows the same order as the left, tinting item icons
                        // with the top-line text color.
                        iv = foobar.findViewById(R.id.foobar_right_icon);
                        if (foo.getRightItem() != null) {
                            if (!mAct.isNullOrEmpty(foo.getRightItem().getImage())) {
                                final FeatureObject rightItem = foo.getRightItem();
                                iv.setImageDrawable(ManifestResourceRunner.getInstance(mAct).getMenuIcon(rightItem.getImage()));
                                iv.setColorFilter(Color.parseColor(foo.getTopLineTextColor()));
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ManifestActionRunner.getInstance(mAct).runFeature(m, rightItem, OCVDialog.currentDialog);
                                    }
                                });
                            }
                        } else if (mAct.isNullOrEmpty(foo.getRightIcon())) {
                            foobar.findViewById(R.id.foobar_right_icon).setVisibility(View.INVISIBLE);
                        } else {
                            switch (foo.getRightIcon()) {
                                case "settings":
                                    // Settings here aligns with ALIGN_PARENT_RIGHT, while the
                                    // toolbar's right settings widget uses ALIGN_PARENT_END.
                                    buildSettingsWidget(foo.getBackgroundColor(), foobar, iv, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
                                    break;
                                case "menu":
                                    iv.setImageDrawable(mAct.getResources().getDrawable(R.drawable.menu));
                                    iv.setColorFilter(Color.parseColor(foo.getTopLineTextColor()));
                                    iv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ManifestActionRunner.getInstance(mAct).openDrawer(m);
                                        }
                                    });
                                    break;
                                case "weather":
                                    buildWeatherWidget(foo.getBackgroundColor(), foo.getTopLineTextColor(), foobar, iv, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
                                    break;
                                default:
                                    Glide.with(mAct).load(foo.getRightIcon()).into(iv);
                            }
                        }

                        //set icons
                        if (mAct.isNullOrEmpty(foo.getCenterIcon())) {
                            // An empty center icon removes the view entirely (GONE), unlike the
                            // side slots, which stay INVISIBLE and keep their space.
                            foobar.findViewById(R.id.foobar_center_icon).setVisibility(View.GONE);
                        } else {

                            foobar.findViewById(R.id.foobar_center_icon).setVisibility(View.VISIBLE);
                            iv = foobar.findViewById(R.id.foobar_center_icon);
                            // The center slot's keywords are only "settings" and "menu". "weather"
                            // and any other value go to Glide as an image source.
                            switch (foo.getCenterIcon()) {
                                case "settings":
                                    iv.setImageDrawable(mAct.getResources().getDrawable(R.drawable.settings));
                                    iv.setColorFilter(Color.parseColor(foo.getTopLineTextColor()));
                                    iv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ManifestActionRunner.getInstance(mAct).runFeature(m, settings, OCVDialog.currentDialog);
                                        }
                                    });
                                    break;
                                case "menu":
                                    iv.setImageDrawable(mAct.getResources().getDrawable(R.drawable.menu));
                                    iv.setColorFilter(Color.parseColor(foo.getTopLineTextColor()));
                                    iv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ManifestActionRunner.getInstance(mAct).openDrawer(m);
                                        }
                                    });
                                    break;
                                default:
                                    Glide.with(mAct).load(foo.getCenterIcon()).into(iv);
                            }
                        }
                        addView(field, foobar, addTop);
                        break;

                    // Toolbar: a synthetic FoobarObject is filled from the manifest's nav bar
                    // settings and then drives the same slot rules as the foobar. The toolbar adds
                    // its own sources: a left button key, a left weather flag and a right status
                    // item.
                    case "toolbar": {
                        RelativeLayout toolbar = (RelativeLayout) inflater.inflate(R.layout.toolbar, null, false);
                        final FoobarObject tool = new FoobarObject();
                        // A nav bar image URL turns the toolbar into a centered image with no text
                        // ("0" lines). Otherwise the manifest title becomes its single line.
                        if (!mAct.isNullOrEmpty(m.getNavBarImageUrl())) {
                            tool.setNumLines("0");
                            tool.setCenterIcon(m.getNavBarImageUrl());
                        } else {
                            tool.setNumLines("1");
                            tool.setTopLineText(m.getTitle());
                        }
                        // A drawer is built only when the manifest names a drawer and that
                        // drawer's URL is found in the submenus map. Its scroll view holds the
                        // submenu rows, and each build that reaches this point gives the drawer
                        // coordinator a new DrawerView.
                        if (m.getDrawerObject() != null && m.getSubmenus().get(m.getDrawerObject().getUrl()) != null) {
                            tool.setLeftIcon("menu");
                            // This local root hides the builder's root field inside this block
                            // only.
                            ScrollView root = new ScrollView(mAct);
                            root.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT));
                            root.setOverScrollMode(View.OVER_SCROLL_NEVER);
                            LinearLayout layout = new LinearLayout(mAct);
                            layout.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
                            layout.setOrientation(LinearLayout.VERTICAL);
                            // An unreadable submenu background hex is ignored, and the drawer
                            // keeps its default background.
                            try {
                                root.setBackgroundColor(Color.parseColor(m.getSubmenus().get(m.getDrawerObject().getUrl()).getBackgroundHex()));
                            } catch (Exception e) {
                            }
                            root.addView(layout);
                            ManifestActionRunner.getInstance(mAct).buildSubmenu(layout, m, m.getSubmenus().get(m.getDrawerObject().getUrl()), true);
                            DrawerView dv = new DrawerView(mAct, root);
                            mAct.drawerCoordinator.addDrawer(dv);
                        }
                        // The right slot gets the settings widget only when the manifest asks for
                        // nav bar settings. Otherwise the slot becomes INVISIBLE further down,
                        // unless a right status item fills it.
                        if (m.isShowNavBarSettings()) {
                            tool.setRightIcon("settings");
                        } else {
                            tool.setRightIcon(null);
                        }



                        // Colors come from appManifest rather than m, so a sub-manifest's toolbar
                        // matches the main app. A shown nav bar with a color uses that color for
                        // both the activity's nav bar and the toolbar; otherwise the primary hex
                        // is used.
                        if(appManifest.isShowNavBar() && !mAct.isNullOrEmpty(appManifest.getNavBarColor())) {
                            mAct.setNavBarColor(appManifest.getNavBarColor());
                            toolbar.setBackgroundColor(Color.parseColor(appManifest.getNavBarColor()));
                            tool.setBackgroundColor(appManifest.getNavBarColor());
                        }else{
                            toolbar.setBackgroundColor(Color.parseColor(appManifest.getPrimaryHex()));
                            tool.setBackgroundColor(appManifest.getPrimaryHex());
                        }

                        // When hideToolbar is true, the toolbar is still built and recorded but hidden.
                        if (hideToolbar) {
                            // Hiding keeps the toolbar in the view map and the top container.
                            toolbar.setVisibility(View.GONE);
                        }
                        final TextView top = toolbar.findViewById(R.id.foobar_title);
                        final TextView bottom = toolbar.findViewById(R.id.foobar_subtitle);

                        // Same fall-through as the foobar: the "0" case also hides the subtitle.
                        // The hidden title still gets full-size RelativeLayout params.
                        switch(tool.getNumLines()){
                            case "0":
                            case "zero":
                                toolbar.findViewById(R.id.foobar_text).setVisibility(View.GONE);
                                top.setVisibility(View.GONE);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT
                                );
                                top.setLayoutParams(params);
                            case "1":
                            case "one":
                                //hide the second line if there is only one line
                                bottom.setVisibility(View.GONE);
                                break;
                        }

                        //fill line 1
                        tool.setTopLineTextColor(m.isShowNavBar() && !mAct.isNullOrEmpty(appManifest.getNavBarTextColor()) ? appManifest.getNavBarTextColor() : mAct.getContrastColorHex());
                        top.setText(tool.getTopLineText());

                        // The color chosen just above is the app's nav bar text color when this
                        // manifest shows the nav bar and the app manifest has one, and the
                        // activity's contrast color otherwise. A parse failure is logged and the
                        // default color stays.
                        try{
                            top.setTextColor(Color.parseColor(tool.getTopLineTextColor()));
                        }catch(Exception e){
                            Log.e("ManifestBuilder toolbar", "Error setting TopLine's text color: " + e.toString());
                        }

                        if(tool.getTopLineTextAlignment() != null) {
                            top.setTypeface(null, tool.getTopLineFontStyle().equals("bold")?  Typeface.BOLD : Typeface.NORMAL);
                            switch (tool.getTopLineTextAlignment()){
                                case "left":
                                    top.setGravity(Gravity.LEFT);
                                    break;
                                case "center":
                                    top.setGravity(Gravity.CENTER  );
                                    break;
                                case "right":
                                    top.setGravity(Gravity.RIGHT);
                                    break;
                            }
                        }

                        //fill line 2
                        bottom.setText(tool.getBottomLineText());
                        try{
                            // Subtitle color contrasts with m's primary hex: white when the
                            // primary is not light, black when it is.
                            bottom.setTextColor(!mAct.isLightColor(Color.parseColor(m.getPrimaryHex())) ? Color.WHITE : Color.BLACK);
                        }catch(Exception e){
                            Log.e("ManifestBuilder toolbar", "Error setting TopLine's text color: " + e.toString());
                        }
                        if(tool.getBottomLineTextAlignment() != null) {
                            bottom.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL), tool.getBottomLineFontStyle().equals("bold")?  Typeface.BOLD : Typeface.NORMAL);
                            switch (tool.getBottomLineTextAlignment()){
                                case "left":
                                    bottom.setGravity(Gravity.LEFT);
                                    break;
                                case "center":
                                    bottom.setGravity(Gravity.CENTER  );
                                    break;
                                case "right":
                                    bottom.setGravity(Gravity.RIGHT);
                                    break;
                            }
                        }

                        ImageView left_icon = toolbar.findViewById(R.id.foobar_left_icon);
                        // Left slot order: a non-null left button key wins, and an empty key hides
                        // the slot. Otherwise the left weather flag comes next, then the "menu"
                        // icon set above when a drawer exists.
                        if(m.getNavBarLeftButtonKey() != null) {
                            if (m.getNavBarLeftButtonKey().equals("")) {
                                toolbar.findViewById(R.id.foobar_left_icon).setVisibility(View.INVISIBLE);
                            } else if (!mAct.isNullOrEmpty(m.getFeatures().get(m.getNavBarLeftButtonKey()).getImage())) {
                                // The key is looked up in the manifest's features map. When that
                                // feature has no image, the slot keeps its inflated state with no
                                // click handler.
                                final FeatureObject itemObject = m.getFeatures().get(m.getNavBarLeftButtonKey());
                                left_icon.setImageDrawable(ManifestResourceRunner.getInstance(mAct).getMenuIcon(itemObject.getImage()));
                                left_icon.setColorFilter(Color.parseColor(tool.getTopLineTextColor()));
                                left_icon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ManifestActionRunner.getInstance(mAct).runFeature(m, itemObject, OCVDialog.currentDialog);
                                    }
                                });
                            }
                        } else {
                            if(m.getNavBarLeftWeatherWidget()) {
                                buildWeatherWidget(tool.getBackgroundColor(), tool.getTopLineTextColor(), toolbar, left_icon, RelativeLayout.ALIGN_PARENT_START, RelativeLayout.CENTER_VERTICAL);
                            }else if (mAct.isNullOrEmpty(tool.getLeftIcon())) {
                                toolbar.findViewById(R.id.foobar_left_icon).setVisibility(View.INVISIBLE);
                            } else {
                                switch (tool.getLeftIcon()) {
                                    case "settings":
                                        buildSettingsWidget(tool.getBackgroundColor(), toolbar, left_icon, RelativeLayout.ALIGN_PARENT_START, RelativeLayout.CENTER_VERTICAL);
                                        break;
                                    case "menu":
                                        left_icon.setImageDrawable(mAct.getResources().getDrawable(R.drawable.menu));
                                        if (!mAct.isNullOrEmpty(tool.getTopLineTextColor())) {
                                            left_icon.setColorFilter(Color.parseColor(tool.getTopLineTextColor()));
                                        }
                                        left_icon.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // This menu button toggles the coordinator's drawer;
                                                // the foobar and center menu buttons call openDrawer
                                                // instead.
                                                mAct.drawerCoordinator.toggleDrawer();
                                            }
                                        });
                                        break;
                                    default:
                                        Glide.with(mAct).load(tool.getLeftIcon()).into(left_icon);
                                        break;
                                }
                            }
                        }



                        ImageView right_icon = toolbar.findViewById(R.id.foobar_right_icon);
                        // A right status item takes priority over the settings icon. An item with
                        // an empty image leaves the slot as inflated.
                        if(m.getRightStatusItem() != null){
                            if (!mAct.isNullOrEmpty(m.getRightStatusItem().getImage())) {
                                final FeatureObject item = m.getRightStatusItem();
                                right_icon.setImageDrawable(ManifestResourceRunner.getInstance(mAct).getMenuIcon(item.getImage()));
                                right_icon.setColorFilter(Color.parseColor(tool.getTopLineTextColor()));
                                right_icon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ManifestActionRunner.getInstance(mAct).runFeature(m, item, OCVDialog.currentDialog);
                                    }
                                });
                            }
                        }else {
                            if (mAct.isNullOrEmpty(tool.getRightIcon())) {
                                toolbar.findViewById(R.id.foobar_right_icon).setVisibility(View.INVISIBLE);
                            } else {
                                switch (tool.getRightIcon()) {
                                    case "settings":
                                        buildSettingsWidget(tool.getBackgroundColor(), toolbar, right_icon, RelativeLayout.ALIGN_PARENT_END, RelativeLayout.CENTER_VERTICAL);
                                        break;
                                    case "menu":
                                        right_icon.setImageDrawable(mAct.getResources().getDrawable(R.drawable.menu));
                                        right_icon.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ManifestActionRunner.getInstance(mAct).openDrawer(m);
                                            }
                                        });
                                        if (!mAct.isNullOrEmpty(tool.getTopLineTextColor())) {
                                            right_icon.setColorFilter(Color.parseColor(tool.getTopLineTextColor()));
                                        }
                                        break;
                                    default:
                                        Glide.with(mAct).load(tool.getRightIcon()).into(right_icon);
                                        break;
                                }
                            }
                        }

                        //set icons
                        if (mAct.isNullOrEmpty(tool.getCenterIcon())) {
                            toolbar.findViewById(R.id.foobar_center_icon).setVisibility(View.GONE);
                        } else {
                            toolbar.findViewById(R.id.foobar_center_icon).setVisibility(View.VISIBLE);
                            ImageView center_icon = toolbar.findViewById(R.id.foobar_center_icon);
                            // Here the center icon comes only from the nav bar image URL set
                            // earlier, which falls to the default branch and Glide.
                            switch (tool.getCenterIcon()) {
                                case "settings":
                                    center_icon.setImageDrawable(mAct.getResources().getDrawable(R.drawable.settings));
                                    if (!mAct.isNullOrEmpty(tool.getTopLineTextColor())) {
                                        center_icon.setColorFilter(Color.parseColor(tool.getTopLineTextColor()));
                                    }
                                    center_icon.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ManifestActionRunner.getInstance(mAct).runFeature(m, settings, OCVDialog.currentDialog);
                                        }
                                    });
                                    break;
                                case "menu":
                                    center_icon.setImageDrawable(mAct.getResources().getDrawable(R.drawable.menu));
                                    if (!mAct.isNullOrEmpty(tool.getTopLineTextColor())) {
                                        center_icon.setColorFilter(Color.parseColor(tool.getTopLineTextColor()));
                                    }
                                    center_icon.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ManifestActionRunner.getInstance(mAct).openDrawer(m);
                                        }
                                    });
                                    break;
                                default:
                                    Glide.with(mAct).load(tool.getCenterIcon()).into(center_icon);
                                    break;
                            }
                        }
                        addView(field, toolbar, addTop);
                        break;
                    }
                    // image and image1 share buildImageObject, each with its own ImageObject.
                    case "image":
                        addView(field, buildImageObject(m.getImage()), addTop);
                        break;
                    case "image1":
                        addView(field, buildImageObject(m.getImage1()), addTop);
                        break;
                    case "section0":
                        // The button keys come from m's build object, while buildSection0Root
                        // reads colors, type and features from currentManifest.
                        final LinearLayout section0 = buildSection0Root(m.getBuildObject().getZero(), inflater);
                        addView(field, section0, addTop);
                        break;
                    // Slider: a RelativeLayout whose height comes from the display width and the
                    // slider ratio. It holds the Slider and then an optional separator, a button
                    // row, a settings badge, a header or footer and an overlay. A null slider
                    // object adds nothing for this key.
                    case "slider":
                        final SliderObject sliderObject = m.getSliderObject();
                        if (sliderObject != null) {
                            RelativeLayout sliderRoot = new RelativeLayout(mAct);
                            // Height = display width × ratio, so a 1080 px wide display with ratio
                            // "0.5" gives 540 px. The ratio string must parse as a float.
                            sliderRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth() * Float.valueOf(sliderObject.getRatio()))));
                            // Tapping the area runs the asButton feature when one is set; with a
                            // null asButton the tap does nothing.
                            sliderRoot.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (sliderObject.getAsButton() != null) {
                                        ManifestActionRunner.getInstance(mAct).runFeature(m, m.getFeatures().get(sliderObject.getAsButton()), OCVDialog.currentDialog);
                                    }
                                }
                            });
                            Slider slider = new Slider(mAct, sliderObject.getLink(), sliderObject.getDelay());
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth() * Float.valueOf(sliderObject.getRatio())));
                            slider.setLayoutParams(params);
                            // A generated id lets the separator, settings badge and overlay align
                            // with the slider.
                            slider.setId(View.generateViewId());

                            // The separator runs along the slider's top edge, with its height in
                            // dp from getSeparatorLineHeight. It is added after the slider so it
                            // draws on top of it.
                            if (!mAct.isNullOrEmpty(sliderObject.getSeparatorLineHex())) {
                                sliderRoot.addView(slider);
                                View separator = new View(mAct);
                                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mAct.getDP(Integer.parseInt(sliderObject.getSeparatorLineHeight())));
                                p.addRule(RelativeLayout.ALIGN_TOP, slider.getId());
                                separator.setBackgroundColor(Color.parseColor(sliderObject.getSeparatorLineHex()));
                                separator.setLayoutParams(p);
                                sliderRoot.addView(separator);
                            } else {
                                sliderRoot.addView(slider);
                            }
                            // A button block excludes the rest: with one set, the settings badge,
                            // header/footer and overlay in the else branch are never built.
                            if (sliderObject.getWithButtons() != null) {
                                final LinearLayout buttonLayout = new LinearLayout(mAct);
                                buttonLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                // The button row is built only when the button block has a
                                // background hex. Without one, no button row is added.
                                if (!mAct.isNullOrEmpty(sliderObject.getWithButtons().getBgHex())) {
                                    buttonLayout.setBackgroundColor(getSliderBGColor(sliderObject));
                                    // The weight sum equals the button count, and each CircleView
                                    // has zero width and weight 1, so three buttons each take a
                                    // third of the width.
                                    buttonLayout.setWeightSum(sliderObject.getWithButtons().getButtons().size());
                                    for (String key : sliderObject.getWithButtons().getButtons()) {
                                        final FeatureObject feature = m.getFeatures().get(key);
                                        // A feature with an image URL gets a remote-image circle;
                                        // otherwise its named menu icon is used. Every key must be
                                        // found in the features map. The last constructor argument
                                        // is true for any button type other than "normal".
                                        if (!mAct.isNullOrEmpty(feature.getImageURL())) {
                                            CircleView circle = new CircleView(mAct, feature.getTitle(), sliderObject.getWithButtons().getTextHex(), sliderObject.getWithButtons().getTextHex(), feature.getImageURL(), new Delegate() {
                                                @Override
                                                public void execute() {
                                                    ManifestActionRunner.getInstance(mAct).runFeature(m, feature, OCVDialog.currentDialog);
                                                }
                                            }, !sliderObject.getWithButtons().getButtonType().equals("normal"));
                                            LinearLayout.LayoutParams circleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                                            circle.setLayoutParams(circleParams);
                                            buttonLayout.addView(circle);
                                        } else { // icon
                                            CircleView circle = new CircleView(mAct, feature.getTitle(), sliderObject.getWithButtons().getTextHex(), sliderObject.getWithButtons().getTextHex(), ManifestResourceRunner.getInstance(mAct).getMenuIcon(feature.getImage()), new Delegate() {
                                                @Override
                                                public void execute() {
                                                    ManifestActionRunner.getInstance(mAct).runFeature(m, feature, OCVDialog.currentDialog);
                                                }
                                            }, !sliderObject.getWithButtons().getButtonType().equals("normal"));
                                            LinearLayout.LayoutParams circleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                                            circle.setLayoutParams(circleParams);
                                            buttonLayout.addView(circle);
                                        }
                                    }
                                    // Circles are sized after the first layout pass, when measured
                                    // heights exist. The listener removes itself, so this runs
                                    // once.
                                    buttonLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            buttonLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            ViewGroup.LayoutParams params1;
                                            for (int i = 0; i < buttonLayout.getChildCount(); i++) {
                                                View v = buttonLayout.getChildAt(i);
                                                if (v instanceof CircleView) {
                                                    params1 = v.findViewById(R.id.circle_constraint).getLayoutParams();
                                                    // Circle side = slider height − 1.2 × label height −
                                                    // getDP(20). For a 540 px slider and a 50 px label
                                                    // that is 480 px minus 20 dp converted by getDP.
                                                    int width = Math.min(slider.getMeasuredHeight() - (int) (v.findViewById(R.id.circle_text).getMeasuredHeight() * 1.2) - mAct.getDP(20), Integer.MAX_VALUE);
                                                    params1.height = width;
                                                    params1.width = width;
                                                    v.findViewById(R.id.circle_constraint).setLayoutParams(params1);
                                                    View circle = v.findViewById(R.id.circle);

                                                    // Padding is a twelfth of the side: 420 px gives 35
                                                    // px on each edge.
                                                    int pad = width / 12;
                                                    circle.setPadding(pad, pad, pad, pad);
                                                }
                                            }

                                        }
                                    });
                                    buttonLayout.setPadding(mAct.getDP(10), mAct.getDP(10), mAct.getDP(10), mAct.getDP(10));
                                    sliderRoot.addView(buttonLayout);
                                }

                            } else {
                                // Without a button block, an optional settings badge that opens
                                // the settings screen is placed over the slider.
                                if (sliderObject.isShowsSettings()) {
                                    RelativeLayout.LayoutParams params1;
                                    View settingsView;

                                    // Positions ending in "Left" use the left-hand layout; every
                                    // other value uses the right-hand one.
                                    if (sliderObject.getShowsSettingsPosition().endsWith("Left")) {
                                        settingsView = inflater.inflate(R.layout.settings_left, null, false);
                                    } else {
                                        settingsView = inflater.inflate(R.layout.settings_right, null, false);
                                    }
                                    sliderRoot.addView(settingsView);
                                    settingsView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                                    params1 = (RelativeLayout.LayoutParams) settingsView.getLayoutParams();

                                    // bottomLeft aligns to the bottom, and bottomRight adds end
                                    // and bottom. topRight adds end and falls through to topLeft,
                                    // which aligns to the slider's top. Unknown positions get no
                                    // rule and stay in the RelativeLayout's top-start corner.
                                    switch (sliderObject.getShowsSettingsPosition()) {
                                        case "bottomLeft":
                                            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                            break;
                                        case "bottomRight":
                                            params1.addRule(RelativeLayout.ALIGN_PARENT_END);
                                            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                            break;
                                        case "topRight":
                                            params1.addRule(RelativeLayout.ALIGN_PARENT_END);
                                        case "topLeft":
                                            params1.addRule(RelativeLayout.ALIGN_TOP, slider.getId());
                                            break;
                                    }
                                    settingsView.setLayoutParams(params1);

                                    TextView settingsText = settingsView.findViewById(R.id.settings_text);
                                    MaterialIconView settingsIcon = settingsView.findViewById(R.id.settings_icon);
                                    // With a settings hex, the text and icon take that color, and
                                    // the badge background is tinted black for a light hex or
                                    // white for a dark one so it contrasts with them.
                                    if (!mAct.isNullOrEmpty(sliderObject.getShowsSettingsHex())) {
                                        settingsText.setTextColor(Color.parseColor(sliderObject.getShowsSettingsHex()));
                                        settingsIcon.setColor(Color.parseColor(sliderObject.getShowsSettingsHex()));

                                        Drawable background = settingsView.findViewById(R.id.settings_bg).getBackground();
                                        background.setColorFilter(mAct.isLightColor(Color.parseColor(sliderObject.getShowsSettingsHex())) ? Color.BLACK : Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                                        settingsView.findViewById(R.id.settings_bg).setBackground(background);
                                    }


                                    // The text label shows only when the manifest asks for text
                                    // and icon; otherwise only the icon is visible.
                                    if (!sliderObject.isShowsSettingsTextAndIcon()) {
                                        settingsText.setVisibility(View.GONE);
                                    } else {
                                        settingsText.setVisibility(View.VISIBLE);
                                    }

                                    // Opens SettingsFragment with the manifest's languages as its
                                    // argument.
                                    settingsView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mAct.fragmentCoordinator.newFragment(SettingsFragment.newInstance(mAct, new OCVArgs(new SerialPair("languages", m.getLanguages()))));
                                        }
                                    });

                                }

                                RelativeLayout.LayoutParams p;

                                // Header/footer: a colored strip added to the slider area, with a
                                // height that is a share of the slider height, optional large
                                // icons and a title over a subtitle.
                                if (sliderObject.getWithHeaderOrFooter() != null) {

                                    //This whole section creates the rectangle for the footer and all of its components
                                    final SliderOverlayObject overlay = sliderObject.getWithHeaderOrFooter();

                                    RelativeLayout overlayRoot = new RelativeLayout(mAct);
                                    overlayRoot.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                                    sliderRoot.addView(overlayRoot);

                                    RelativeLayout rectangle = new RelativeLayout(mAct);
                                    // Strip height = display width × ratio × percentOfSlider. A
                                    // 540 px slider with "0.2" gives a 108 px strip.
                                    rectangle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth() * Float.valueOf(sliderObject.getRatio()) * Float.valueOf(overlay.getPercentOfSlider()))));

                                    // The slider area is made taller by the strip height, 540 +
                                    // 108 = 648 px in that example, replacing the params set when
                                    // it was created.
                                    sliderRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth() * Float.valueOf(sliderObject.getRatio()) * Float.valueOf(overlay.getPercentOfSlider()) + mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth() * Float.valueOf(sliderObject.getRatio()))));

                                    // An unreadable strip color or alpha is swallowed, and the
                                    // strip has no background.
                                    try {
                                        rectangle.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor(overlay.getBackgroundHex()), (int) (Float.valueOf(overlay.getBackgroundAlpha()) * 255)));
                                    } catch (Exception e) {
                                    }

                                    overlayRoot.addView(rectangle);
                                    ImageView left_icon, center_icon, right_icon;
                                    left_icon = new ImageView(mAct);
                                    right_icon = new ImageView(mAct);
                                    center_icon = new ImageView(mAct);

                                    // Icon heights are slider height × percent × 0.01, so the
                                    // percents are whole numbers: "50" on a 540 px slider gives
                                    // 270 px. Widths wrap their content.
                                    center_icon.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth() * Float.valueOf(sliderObject.getRatio()) * Float.valueOf(overlay.getLargeCenterPercent()) * .01)));
                                    left_icon.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth() * Float.valueOf(sliderObject.getRatio()) * Float.valueOf(overlay.getLargeLeftPercent()) * .01)));
                                    right_icon.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth() * Float.valueOf(sliderObject.getRatio()) * Float.valueOf(overlay.getLargeRightPercent()) * .01)));

                                    center_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    left_icon.setScaleType(ImageView.ScaleType.FIT_START);
                                    right_icon.setScaleType(ImageView.ScaleType.FIT_END);


                                    if (!mAct.isNullOrEmpty(overlay.getLargeCenterURL()))
                                        Glide.with(mAct).load(overlay.getLargeCenterURL()).into(center_icon);

                                    // The large left and right icons accept the "settings" and
                                    // "weather" keywords. Those widgets go into the strip, weather
                                    // with white text, and hide the blank ImageView. Any other
                                    // value is loaded with Glide.
                                    if (!mAct.isNullOrEmpty(overlay.getLargeLeftURL())) {
                                        switch (overlay.getLargeLeftURL()) {
                                            case "settings":
                                                buildSettingsWidget(overlay.getBackgroundHex(), rectangle, left_icon, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL);
                                                break;
                                            case "weather":
                                                buildWeatherWidget(overlay.getBackgroundHex(), "#ffffff", rectangle, left_icon, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL);
                                                break;
                                            default:
                                                Glide.with(mAct).load(overlay.getLargeLeftURL()).into(left_icon);
                                        }
                                    }

                                    if (!mAct.isNullOrEmpty(overlay.getLargeRightURL())) {
                                        switch (overlay.getLargeRightURL()) {
                                            case "settings":
                                                buildSettingsWidget(overlay.getBackgroundHex(), rectangle, right_icon, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
                                                break;
                                            case "weather":
                                                buildWeatherWidget(overlay.getBackgroundHex(), "#ffffff", rectangle, right_icon, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
                                                break;
                                            default:
                                                Glide.with(mAct).load(overlay.getLargeRightURL()).into(right_icon);
                                        }
                                    }



                                    overlayRoot.addView(center_icon);
                                    overlayRoot.addView(left_icon);
                                    overlayRoot.addView(right_icon);

                                    p = (RelativeLayout.LayoutParams) center_icon.getLayoutParams();// Rules if footer or header
                                    p.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    p = (RelativeLayout.LayoutParams) left_icon.getLayoutParams();// Rules if footer or header
                                    p.addRule(RelativeLayout.ALIGN_PARENT_START);
                                    p = (RelativeLayout.LayoutParams) right_icon.getLayoutParams();// Rules if footer or header
                                    p.addRule(RelativeLayout.ALIGN_PARENT_END);

                                    // "bottom" pins the strip and icons to the bottom as a footer.
                                    // Any other position pins the slider to the bottom, leaving
                                    // the strip above it as a header.
                                    if (overlay.getPosition().equals("bottom")) {
                                        p = (RelativeLayout.LayoutParams) center_icon.getLayoutParams();// Rules if footer or header
                                        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                        p = (RelativeLayout.LayoutParams) left_icon.getLayoutParams();// Rules if footer or header
                                        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                        p = (RelativeLayout.LayoutParams) rectangle.getLayoutParams();// Rules if footer or header
                                        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                        p = (RelativeLayout.LayoutParams) right_icon.getLayoutParams();// Rules if footer or header
                                        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    } else {
                                        p = (RelativeLayout.LayoutParams) slider.getLayoutParams();// Rules if footer or header
                                        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    }
                                    center_icon.setId(View.generateViewId());
                                    left_icon.setId(View.generateViewId());
                                    right_icon.setId(View.generateViewId());

                                    AppCompatTextView title = new AppCompatTextView(mAct);

                                    if (!mAct.isNullOrEmpty(overlay.getTitleHex())) {
                                        title.setTextColor(Color.parseColor(overlay.getTitleHex()));

                                    }
                                    if (!mAct.isNullOrEmpty(overlay.getTitleTextSize())) {
                                        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(overlay.getTitleTextSize()));

                                    }

                                    // A vertical, vertically centered column inside the strip that
                                    // stacks the title over the subtitle.
                                    LinearLayout layout = new LinearLayout(mAct);
                                    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                    layout.setOrientation(LinearLayout.VERTICAL);
                                    layout.setGravity(Gravity.CENTER_VERTICAL);
                                    rectangle.addView(layout);


                                    title.setText(overlay.getTitle());
                                    title.setTypeface(Typeface.DEFAULT_BOLD);
                                    title.setId(View.generateViewId());
                                    title.setMaxLines(1);
                                    title.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                                    title.setPadding(mAct.getDP(3), mAct.getDP(3), mAct.getDP(3), 0);
                                    TextViewCompat.setAutoSizeTextTypeWithDefaults(title,
                                            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                                    // The title auto-sizes from 12 sp up to the configured title
                                    // size in 1 sp steps. Both title
                                    // and subtitle sizes must be integer strings here, or parseInt
                                    // throws.
                                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title, 12, Integer.parseInt(overlay.getTitleTextSize()), 1, TypedValue.COMPLEX_UNIT_SP);

                                    AppCompatTextView subtitle = new AppCompatTextView(mAct);
                                    TextViewCompat.setAutoSizeTextTypeWithDefaults(subtitle,
                                            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(subtitle, 12, Integer.parseInt(overlay.getSubtitleTextSize()), 1, TypedValue.COMPLEX_UNIT_SP);
                                    subtitle.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                                    subtitle.setPadding(mAct.getDP(3), mAct.getDP(3), mAct.getDP(3), mAct.getDP(3));
                                    if (!mAct.isNullOrEmpty(overlay.getSubtitleHex())) {
                                        subtitle.setTextColor(Color.parseColor(overlay.getSubtitleHex()));
                                    }
                                    subtitle.setText(overlay.getSubtitle());
                                    subtitle.setId(View.generateViewId());

                                    // The text margins set next equal the large left and right
                                    // icon heights, so with a 270 px left icon the title and
                                    // subtitle start 270 px in.
                                    rectangle.setId(View.generateViewId());
                                    ((RelativeLayout.LayoutParams) title.getLayoutParams()).setMargins((int) (mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth() * Float.valueOf(sliderObject.getRatio()) * Float.valueOf(overlay.getLargeLeftPercent()) * 0.01), 0, (int) (mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth() * Float.valueOf(sliderObject.getRatio()) * Float.valueOf(overlay.getLargeRightPercent()) * 0.01), 0);
                                    ((RelativeLayout.LayoutParams) subtitle.getLayoutParams()).setMargins((int) (mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth() * Float.valueOf(sliderObject.getRatio()) * Float.valueOf(overlay.getLargeLeftPercent()) * 0.01), 0, (int) (mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth() * Float.valueOf(sliderObject.getRatio()) * Float.valueOf(overlay.getLargeRightPercent()) * 0.01), 0);

                                    rectangle.setId(View.generateViewId());
                                    // The alignment applies to both lines; unknown values leave
                                    // the default gravity.
                                    if (!mAct.isNullOrEmpty(overlay.getTextAlignment())) {
                                        switch (overlay.getTextAlignment()) {
                                            case "left":
                                                title.setGravity(Gravity.LEFT);
                                                subtitle.setGravity(Gravity.LEFT);
                                                break;
                                            case "center":
                                                title.setGravity(Gravity.CENTER);
                                                subtitle.setGravity(Gravity.CENTER);
                                                break;
                                            case "right":
                                                title.setGravity(Gravity.RIGHT);
                                                subtitle.setGravity(Gravity.RIGHT);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    layout.addView(title);
                                    layout.addView(subtitle);
                                }


                                // Overlay: a translucent strip drawn over the slider, aligned to
                                // its top, without changing the slider area's height. It has
                                // square side icons and a title and subtitle, and it can appear
                                // alongside a header/footer.
                                if (sliderObject.getOverlay() != null) {
                                    SliderOverlayObject overlay = sliderObject.getOverlay();
                                    RelativeLayout overlayRoot = new RelativeLayout(mAct);
                                    overlayRoot.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                                    p = ((RelativeLayout.LayoutParams) overlayRoot.getLayoutParams());
                                    p.addRule(RelativeLayout.ALIGN_TOP, slider.getId());
                                    sliderRoot.addView(overlayRoot);
                                    RelativeLayout rectangle = new RelativeLayout(mAct);
                                    rectangle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth() * Float.valueOf(sliderObject.getRatio()) * Float.valueOf(overlay.getPercentOfSlider()))));
                                    // Unlike the header/footer strip, color and alpha are parsed
                                    // here without a guard, so invalid values stop the build.
                                    rectangle.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor(overlay.getBackgroundHex()), (int) (Float.valueOf(overlay.getBackgroundAlpha()) * 255)));
                                    overlayRoot.addView(rectangle);
                                    ImageView left_icon, right_icon;
                                    // Square icon side = display width × ratio × percent × 0.01. A
                                    // 1080 px display, ratio "0.5" and percent "20" give 108 px.
                                    int leftSize = (int) (mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth() * Float.valueOf(sliderObject.getRatio()) * Float.valueOf(overlay.getLargeLeftPercent()) * .01);
                                    int rightSize = (int) (mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth() * Float.valueOf(sliderObject.getRatio()) * Float.valueOf(overlay.getLargeRightPercent()) * .01);
                                    left_icon = new ImageView(mAct);
                                    right_icon = new ImageView(mAct);

                                    left_icon.setLayoutParams(new RelativeLayout.LayoutParams(leftSize, leftSize));
                                    right_icon.setLayoutParams(new RelativeLayout.LayoutParams(rightSize, rightSize));

                                    left_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    right_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

                                    if (!mAct.isNullOrEmpty(overlay.getLargeLeftURL()))
                                        Glide.with(mAct).load(overlay.getLargeLeftURL()).into(left_icon);
                                    if (!mAct.isNullOrEmpty(overlay.getLargeRightURL()))
                                        Glide.with(mAct).load(overlay.getLargeRightURL()).into(right_icon);

                                    overlayRoot.addView(left_icon);
                                    overlayRoot.addView(right_icon);

                                    p = (RelativeLayout.LayoutParams) right_icon.getLayoutParams();// Rules if footer or header
                                    p.addRule(RelativeLayout.ALIGN_PARENT_END);

                                    // Only "bottom" moves the strip and icons; any other position
                                    // keeps them at the slider's top.
                                    if (overlay.getPosition().equals("bottom")) {
                                        p = (RelativeLayout.LayoutParams) left_icon.getLayoutParams();// Rules if footer or header
                                        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                        p = (RelativeLayout.LayoutParams) rectangle.getLayoutParams();// Rules if footer or header
                                        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                        p = (RelativeLayout.LayoutParams) right_icon.getLayoutParams();// Rules if footer or header
                                        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    }
                                    left_icon.setId(View.generateViewId());
                                    right_icon.setId(View.generateViewId());

                                    AppCompatTextView title = new AppCompatTextView(mAct);

                                    if (!mAct.isNullOrEmpty(overlay.getTitleHex())) {
                                        title.setTextColor(Color.parseColor(overlay.getTitleHex()));

                                    }
                                    if (!mAct.isNullOrEmpty(overlay.getTitleTextSize())) {
                                        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.valueOf(overlay.getTitleTextSize()));
                                    }
                                    LinearLayout layout = new LinearLayout(mAct);
                                    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                    layout.setOrientation(LinearLayout.VERTICAL);
                                    layout.setGravity(Gravity.CENTER_VERTICAL);
                                    rectangle.addView(layout);
                                    title.setText(overlay.getTitle());
                                    title.setTypeface(Typeface.DEFAULT_BOLD);
                                    title.setId(View.generateViewId());
                                    title.setMaxLines(1);
                                    title.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                                    // Tags mark the overlay title and subtitle so they can be
                                    // looked up by tag.
                                    title.setTag("sliderOverlayTitle");
                                    title.setPadding(mAct.getDP(4), mAct.getDP(4), mAct.getDP(4), mAct.getDP(2));

                                    TextViewCompat.setAutoSizeTextTypeWithDefaults(title,
                                            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                                    // Auto-size runs from 8 sp up to the configured title size, a
                                    // lower floor than the header/footer's 12 sp.
                                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(title, 8, Integer.parseInt(overlay.getTitleTextSize()), 1, TypedValue.COMPLEX_UNIT_SP);

                                    AppCompatTextView subtitle = new AppCompatTextView(mAct);
                                    TextViewCompat.setAutoSizeTextTypeWithDefaults(subtitle,
                                            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(subtitle, 8, Integer.parseInt(overlay.getSubtitleTextSize()), 1, TypedValue.COMPLEX_UNIT_SP);
                                    subtitle.setPadding(mAct.getDP(4), mAct.getDP(2), mAct.getDP(4), mAct.getDP(2));
                                    // With no subtitle color, the title is stretched to full
                                    // height and centered vertically in the strip, so a single
                                    // line sits in the middle.
                                    if (!mAct.isNullOrEmpty(overlay.getSubtitleHex())) {
                                        subtitle.setTextColor(Color.parseColor(overlay.getSubtitleHex()));
                                    } else {
                                        title.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

                                        ((RelativeLayout.LayoutParams) title.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
                                        ((RelativeLayout.LayoutParams) title.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, rectangle.getId());
                                        ((RelativeLayout.LayoutParams) title.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP, rectangle.getId());

                                    }
                                    subtitle.setText(overlay.getSubtitle());
                                    subtitle.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                                    // This padding replaces the subtitle padding set a few lines
                                    // above.
                                    subtitle.setPadding(mAct.getDP(6), 0, mAct.getDP(6), mAct.getDP(6));
                                    subtitle.setTag("sliderOverlaySubtitle");
                                    subtitle.setId(View.generateViewId());
                                    ((RelativeLayout.LayoutParams) title.getLayoutParams()).setMargins((int) (mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth() * Float.valueOf(sliderObject.getRatio()) * Float.valueOf(overlay.getLargeLeftPercent()) * 0.01), 0, (int) (mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth() * Float.valueOf(sliderObject.getRatio()) * Float.valueOf(overlay.getLargeRightPercent()) * 0.01), 0);

                                    ((RelativeLayout.LayoutParams) subtitle.getLayoutParams()).setMargins((int) (mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth() * Float.valueOf(sliderObject.getRatio()) * Float.valueOf(overlay.getLargeLeftPercent()) * 0.01), 0, (int) (mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth() * Float.valueOf(sliderObject.getRatio()) * Float.valueOf(overlay.getLargeRightPercent()) * 0.01), 0);

                                    rectangle.setId(View.generateViewId());
                                    // Each alignment also centers the text vertically, unlike the
                                    // header/footer, which sets only the horizontal side.
                                    if (!mAct.isNullOrEmpty(overlay.getTextAlignment())) {
                                        switch (overlay.getTextAlignment()) {
                                            case "left":
                                                title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                                subtitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                                break;
                                            case "center":
                                                title.setGravity(Gravity.CENTER);
                                                subtitle.setGravity(Gravity.CENTER);
                                                break;
                                            case "right":
                                                title.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                                                subtitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                                                break;
                                        }
                                    }

                                    layout.addView(title);
                                    layout.addView(subtitle);
                                }
                            }
                            addView(field, sliderRoot, addTop);
                        }
                        break;
                    // A pushVersion resource of "2.1" selects the push_2 ticker, which also takes
                    // a background image, its alpha and the tape hours. Any other value uses the
                    // push_3 ticker with only the default text and colors.
                    case "ticker":
                        if(mAct.getString(R.string.pushVersion).equals("2.1")){
                            TickerTape tTape = new TickerTape(mAct, m.getTickerDefaultText(), m.getTickerActiveTextHex(), m.getTickerActiveHex(), m.getTickerDefaultTextHex(), m.getTickerDefaultHex(), m.getTickerBackgroundImageURL(), m.getTickerBackgroundImageAlpha(), m.getTickerTapeHours());
                            addView(field, tTape, addTop);
                        }else{
                            com.norvario.core.features.push_3.TickerTape tTape = new com.norvario.core.features.push_3.TickerTape(mAct, m.getTickerDefaultText(), m.getTickerActiveTextHex(), m.getTickerActiveHex(), m.getTickerDefaultTextHex(), m.getTickerDefaultHex());
                            addView(field, tTape, addTop);
                        }
                        break;
                    case "collection":
                        final CollectionObject co = m.getCollectionView();
                        // The collection title text is black on a light title background and white
                        // on a dark one.
                        String textHex = mAct.isLightColor(Color.parseColor(co.getTitleBGHex())) ? "#000000" : "#ffffff";
                        HorizontalBlogView collection = new HorizontalBlogView(mAct, co.getTitle(), textHex, co.getTitleBGHex(), co.getUrl(), co.isViewAll(), co.getAnalyticsID());
                        addView(field, collection, addTop);
                        break;
                    // Consolidated search: a search bar whose results popup is wired up once the
                    // bar is laid out. The popup is filled from a JSON download of all searchable
                    // items.
                    case "consolidatedSearch":
                        Log.d("SEARCH","BUILDING");
                        ViewGroup foobarLayout = (ViewGroup) LayoutInflater.from(mAct).inflate(R.layout.toolbar_v, null);
                        mAct.updateBGToAppColor(foobarLayout);
                        final EditText foobarView = foobarLayout.findViewById(R.id.foobar_search);
                        // The listener removes itself first, so the popup, the listeners and the
                        // download are set up once for this bar.
                        foobarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                            foobarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                final PopupWindow popup = new PopupWindow(LayoutInflater.from(mAct).inflate(R.layout.search_list, null, false), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                // INPUT_METHOD_NEEDED and ADJUST_RESIZE let the popup work
                                // alongside the soft keyboard.
                                popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                                popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                // Gaining focus shows the popup if it is not already showing,
                                // reveals the cancel button and sets silenceBack. The cast
                                // requires mAct to be a ManifestActivity.
                                foobarView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        if(v == foobarView){
                                            if(hasFocus){
                                                if(!popup.isShowing()){
                                                    foobarLayout.findViewById(R.id.foobar_cancel).setVisibility(View.VISIBLE);
                                                    ((ManifestActivity) mAct).silenceBack = true;
                                                    // On API level 24 the popup is placed at an explicit
                                                    // window position 8 dp below the field. Other
                                                    // versions use showAsDropDown with the same 8 dp
                                                    // offset.
                                                    if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
                                                        int[] xy = new int[2];
                                                        foobarView.getLocationInWindow(xy);
                                                        popup.showAtLocation(mAct.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, xy[1] + foobarView.getHeight() + mAct.getDP(8));
                                                    }else{
                                                        popup.showAsDropDown(foobarView, 0, mAct.getDP(8),Gravity.END);
                                                    }
                                                    Log.d("DROP DOWN", "ACTIVATED");
                                                }
                                            }
                                        }
                                    }
                                });

                                // Cancel reverses the focus state: it hides the keyboard, clears
                                // focus, hides itself, clears silenceBack and dismisses the popup.
                                foobarLayout.findViewById(R.id.foobar_cancel).setOnClickListener(new View.OnClickListener(){
                                    @Override
                                    public void onClick(View v) {
                                        mAct.hideKeyboard();
                                        foobarView.clearFocus();
                                        v.setVisibility(View.GONE);
                                        ((ManifestActivity) mAct).silenceBack = false;
                                        popup.dismiss();
                                    }
                                });
                                RecyclerView list = popup.getContentView().findViewById(R.id.search_list);
                                list.setLayoutManager(new LinearLayoutManager(mAct));

                                foobarLayout.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener(){
                                    @Override
                                    public void onClick(View v) {
                                        foobarView.setText("");
                                    }
                                });

                                // Any vertical scroll of the results hides the keyboard.
                                list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                        super.onScrolled(recyclerView, dx, dy);
                                        if (dy != 0)
                                            mAct.hideKeyboard();
                                    }

                                });

                                // items is shared by the adapter and the download callback, which
                                // appends the sorted results to it.
                                final Vector<OCVItem> items = new Vector<OCVItem>();
                                final BaseAdapter<SearchViewHolder, OCVItem> adapter = new BaseAdapter<SearchViewHolder, OCVItem>(mAct, list, items, R.layout.search_item) {
                                    @Override
                                    protected SearchViewHolder instantiateViewHolder(ViewGroup parent, int viewType) {
                                        return new SearchViewHolder(getView(parent));
                                    }

                                    @Override
                                    public void onBind(final SearchViewHolder holder, final OCVItem item, int position) {
                                        // Titles are shown upper-cased, and the row icon is
                                        // visible only for a non-empty title.
                                        holder.title.setText(item.getTitle().toUpperCase(Locale.ENGLISH));
                                        if(!item.getTitle().isEmpty())
                                            holder.iv.setVisibility(View.VISIBLE);
                                        else
                                            holder.iv.setVisibility(View.GONE);
                                        // A tap first closes the search through the cancel
                                        // button's own handler, then opens a PageFragment with the
                                        // item's title and the item.
                                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                foobarLayout.findViewById(R.id.foobar_cancel).callOnClick();
                                                mAct.fragmentCoordinator.newFragment(PageFragment.newInstance(mAct, new OCVArgs(new SerialPair("title", item.getTitle()), new SerialPair("item", item))));
                                            }
                                        });
                                    }

                                    // Case-insensitive substring match on the title or the
                                    // description: the query "park" matches the title "City
                                    // Parks". Both fields must be non-null.
                                    @Override
                                    protected boolean inFilter(OCVItem item, String query) {
                                        return item.getTitle().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH)) || item.getDescription().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH));
                                    }
                                };

                                final RelativeLayout downloading = popup.getContentView().findViewById(R.id.search_downloading);
                                final TextView mtvSearchProgress = downloading.findViewById(R.id.search_progress);
                                final ProgressBar mpbSearch = downloading.findViewById(R.id.pb_search);

                                // Every text change filters again and shows the clear button only
                                // while there is text.
                                foobarView.addTextChangedListener(new QuickTextWatcher(){
                                    @Override
                                    public void onTextUpdated(String text) {
                                        adapter.filter(text);
                                        foobarLayout.findViewById(R.id.clear).setVisibility(mAct.isNullOrEmpty(text) ? View.GONE : View.VISIBLE);
                                    }
                                });

                                // URL = the cdnHost resource + "/apps/" + the app id +
                                // "/public/consolidated_download.json".
                                String url = mAct.getString(R.string.cdnHost) + "/apps/" + mAct.apiCoordinator.getAppID() + "/public/consolidated_download.json";
                                ConsolidatedParser.parse(new ReturnDelegate<Vector<OCVItem>>() {
                                    @Override
                                    public void receive(Vector<OCVItem> obj) {

                                        // The progress panel is hidden on any successful result,
                                        // even an empty one, and on an error.
                                        downloading.setVisibility(View.GONE);

                                        if(obj.size() > 0) {
                                            // Sorted by title with String.compareTo, which is
                                            // case-sensitive, so titles starting with capitals
                                            // come before those starting in lower case.
                                            Collections.sort(obj, new Comparator<OCVItem>() {
                                                @Override
                                                public int compare(OCVItem o1, OCVItem o2) {
                                                    return o1.getTitle().compareTo(o2.getTitle());
                                                }
                                            });
                                            items.addAll(obj);
                                        }
                                    }

                                    @Override
                                    public void error(String error) {
                                        downloading.setVisibility(View.GONE);
                                        mAct.displayToast("Search data could not be downloaded. Please check your connection and try again.");
                                    }
                                }, url, new ValueDelegate<Float>() {
                                    // Progress arrives as a fraction, so 0.42 shows "42%". The
                                    // view update is posted to the UI thread.
                                    @Override
                                    public void execute(final Float obj) {
                                        mAct.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mpbSearch.setProgress((int) (obj * 100));
                                                OCVLog.d("OCV - Information", (int) (obj * 100) + "% downloaded");
                                                mtvSearchProgress.setText("Downloading Search Data \n" + (int) (obj * 100) + "%");
                                            }
                                        });
                                    }

                                    @Override
                                    public void execute() {

                                    }
                                });
                            }
                        });
                        addView(field, foobarLayout, addTop);
                        break;
                    // section1 is built by SectionOneBuilder directly into manifest_fill.
                    case "section1":
                        SectionOneBuilder s1b = new SectionOneBuilder();
                        views.put(field, s1b.build(mAct, root.findViewById(R.id.manifest_fill), m));
                        // Everything listed after "section1" goes into the bottom container.
                        // section1 itself is built straight into manifest_fill rather than through
                        // addView, but it is still recorded in views so get() can find it.
                        addTop = false;
                        break;
                }
            }
            // Logs the time each key took, including keys that built nothing.
            OCVLog.d("OCV - Information", field + " took " + (System.currentTimeMillis() - startTime) + "ms to parseFeed");
        }
        // Runs once, after every key; onFinish must be non-null here.
        onFinish.execute();
    }

    /**
     * Points currentManifest at the keyed manifest, loading the container from cache first if none
     * is held. appManifest stays as it was.
     */
    public void setManifestByKey(String key){
        if(manifestObject == null)
            loadManifestFromCache();
        currentManifest = getManifestForKey(key);
    }

    /**
     * Needs manifestObject, which is null until a parse or a cache load has run.
     */
    public Manifest getManifestForKey(String key){
        return manifestObject.getManifestForKey(key);
    }

    /**
     * Non-preview form of the build below.
     */
    public void build(final ManifestFragment fragment, final CoordinatorActivity mAct, ConstraintLayout root, String manifestURL, final Delegate onFinish){
        build(fragment, mAct, root, manifestURL, onFinish,false);
    }

    /**
     * Stores the containers, root, activity and callback that the private build needs, empties the
     * top and bottom containers, then downloads and parses the manifest from manifestURL.
     */
    public void build(final ManifestFragment fragment, final CoordinatorActivity mAct, final ConstraintLayout root, String manifestURL, final Delegate onFinish, final boolean preview){
        this.preview = preview;
        top = root.findViewById(R.id.manifest_top);
        top.removeAllViews();
        bot = root.findViewById(R.id.manifest_bottom);
        bot.removeAllViews();
        this.root = root;
        this.mAct = mAct;
        this.onFinish = onFinish;
        ManifestParser.parse(new ReturnDelegate<Vector<ManifestObject>>() {
            @Override
            @SuppressLint("RtlHardcoded")
            public void receive(Vector<ManifestObject> obj) {

                // A result is built only when no non-preview build has run yet, the list is
                // non-empty, and the main manifest is new or its JSON differs from the current
                // one. Any other result, including an unchanged manifest, goes to error(), which
                // rebuilds from the cache.
                if(!building && obj != null && obj.size() > 0 && (appManifest == null || !appManifest.getJson().equals(obj.get(0).getManifestForBuild(mAct).getJson()))){
                    long time = System.currentTimeMillis();

                    // Only the first container in the result is used.
                    manifestObject = obj.get(0);
                    setAppManifest(manifestObject.getManifestForBuild(mAct));
                    // The main flag makes the private build call setAppManifest again for this
                    // manifest and take it as the app manifest.
                    if(appManifest != null)
                    appManifest.isMainManifest = true;

                    // Writes the container under the key that loadManifestFromCache reads, so a
                    // later failed download can rebuild from it.
                    mAct.transactionCoordinator.cache("manifest", "main", manifestObject);
                    build(appManifest);
                    OCVLog.d("OCV - Information", "Manifest layout built successfully in " + (System.currentTimeMillis() - time) + "ms.");
                }else{
                    error("Default error");
                }
            }

            @Override
            public void error(String error) {
                // Clears building so a later parse can rebuild, then builds the cached manifest.
                // Any exception on the way ends in a connection toast and a log entry instead of a
                // build.
                try {
                    building = false;
                    loadManifestFromCache();
                    build(appManifest);
                }catch(Exception e) {
                    mAct.displayToast("You are not connected to the internet. Please check your connection and try again.");
                    OCVLog.e("OCV - Caching Error", "No cached manifest");
                }
            }

        }, manifestURL);
    }

    /**
     * Weather widget for a bar slot: 40 dp high with 6 dp side margins, with both int arguments
     * added as RelativeLayout rules. The slot's blank ImageView becomes INVISIBLE, keeping its
     * space without drawing.
     */
    private WeatherWidget buildWeatherWidget(String bgHex, String textHex, RelativeLayout root, ImageView iv, int margin, int align){
        WeatherWidget w = new WeatherWidget(mAct, bgHex, textHex, true, appManifest.isShowNavBar());
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mAct.getDP(40));
        ll.setMargins(mAct.getDP(6), 0, mAct.getDP(6), 0);
        ll.addRule(margin);
        ll.addRule(align);
        w.setLayoutParams(ll);
        // A tap runs a weather feature of type "9" against appManifest, not against the manifest
        // being built.
        w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeatureObject feat = new FeatureObject();
                feat.setTitle("Weather");
                feat.setAnalyticsName("weather");
                feat.setType("9");
                ManifestActionRunner.getInstance(mAct).runFeature(appManifest, feat, OCVDialog.currentDialog);
            }
        });
        // The "microweather" tag marks the widget so it can be looked up by tag.
        w.setTag("microweather");
        root.addView(w);
        iv.setVisibility(View.INVISIBLE);
        return w;
    }

    /**
     * Settings widget: a gear drawn over a tinted circle badge inside a 40 dp-high container,
     * which is added to root and aligned by the two rules. The slot's ImageView becomes INVISIBLE.
     * The container is returned so callers can give it an id, as buildImageButton does.
     */
    public View buildSettingsWidget(String bg, RelativeLayout root, ImageView iv, int margin, int align){
        LinearLayout l = new LinearLayout(mAct);
        RelativeLayout r = new RelativeLayout(mAct);
        r.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(mAct), badge = new ImageView(mAct);
        icon.setImageDrawable(mAct.getResources().getDrawable(R.drawable.settings));
        badge.setImageDrawable(mAct.getResources().getDrawable(R.drawable.circle_dark_bg));
        //If the background color is light and the nav bar is turned off or light,
        //then use the dark icons.
        if(mAct.isLightColor(Color.parseColor(bg))
                        && (appManifest.isShowNavBar() == false || mAct.isLightColor(mAct.getNavBarColor()))){
            // A dark gear on a dark translucent badge is used for a light background, and a white
            // gear on a white translucent badge otherwise.
            icon.setColorFilter(Color.parseColor("#121212"));
            badge.setImageTintList(ColorStateList.valueOf(Color.parseColor("#26000000")));
        }else{
            icon.setColorFilter(Color.parseColor("#FFFFFF"));
            badge.setImageTintList(ColorStateList.valueOf(Color.parseColor("#26FFFFFF")));
        }
        // Gear and badge share one 35 dp params object with 3 dp margins, centered, so they
        // overlap exactly. The badge is added first, so the gear draws over it.
        RelativeLayout.LayoutParams ll2 = new RelativeLayout.LayoutParams(mAct.getDP(35), mAct.getDP(35));
        ll2.setMargins(mAct.getDP(3), mAct.getDP(3), mAct.getDP(3), mAct.getDP(3));
        ll2.addRule(RelativeLayout.CENTER_IN_PARENT);
        icon.setLayoutParams(ll2);
        badge.setLayoutParams(ll2);
        r.addView(badge);
        r.addView(icon);
        l.addView(r);
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mAct.getDP(40));
        ll.setMargins(mAct.getDP(6), 0, mAct.getDP(6), 0);
        ll.addRule(align);
        ll.addRule(margin);
        l.setLayoutParams(ll);
        // Each tap builds a new settings feature and runs it against appManifest.
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeatureObject settings = getSettingsFeature();
                ManifestActionRunner.getInstance(mAct).runFeature(appManifest, settings, OCVDialog.currentDialog);
            }
        });
        iv.setVisibility(View.INVISIBLE);
        root.addView(l);
        return l;
    }

    /**
     * Settings feature with title "Settings" and type "16", run through ManifestActionRunner by
     * the settings widget and the center "settings" icons.
     */
    private FeatureObject getSettingsFeature(){
        FeatureObject feature = new FeatureObject();
        feature.setTitle("Settings");
        feature.setType("16");
        return feature;
    }

    /**
     * Parses the manifest from the manifestFeed resource without building any layout. onFinish
     * runs after a manifest is accepted or loaded from cache; otherwise a toast is shown.
     */
    public void parse(final CoordinatorActivity mAct, final Delegate onFinish){
        ManifestParser.parse(new ReturnDelegate<Vector<ManifestObject>>() {
            @Override
            @SuppressLint("RtlHardcoded")
            public void receive(Vector<ManifestObject> obj) {


                if(!building && obj != null && obj.size() > 0 && (appManifest == null || appManifest.getJson().equals(obj.get(0).getManifestForBuild(mAct).getJson()))){
                    manifestObject = obj.get(0);
                    setAppManifest(manifestObject.getManifestForBuild(mAct));
                    if(appManifest != null)
                        appManifest.isMainManifest = true;
                    long time = System.currentTimeMillis();
                    if(appManifest == null){
                        // An accepted container without a build manifest shows a lookup error
                        // toast, and onFinish is not run.
                        mAct.displayToast("Error loading the app. Please try again later. Error Code: Lookup");
                    }else {
                        onFinish.execute();
                        OCVLog.d("OCV - Information", "Manifest layout built successfully in " + (System.currentTimeMillis() - time) + "ms.");
                    }
                    return;
                }else{
                    // Rejected results go through the cache path in error().
                    error("Default error");
                }

            }

            @Override
            public void error(String error) {
                try {
                    building = false;
                    loadManifestFromCache();
                    // When cached content is used with no connection, an alert says the content is
                    // cached. onFinish runs either way.
                    if(!mAct.networkCoordinator.checkInternet()){
                        OCVDialog.createAlertDialog(mAct, "You are viewing cached content. Check your internet connection.");
                    }
                    onFinish.execute();
                }catch(Exception e) {
                    mAct.displayToast("You are not connected to the internet. Please check your connection and try again.");
                    OCVLog.e("OCV - Caching Error", "No cached manifest");
                }
            }

        }, mAct.getString(R.string.manifestFeed));
    }

    /**
     * Rebuilds from the manifest already held, or from the cache if there is none.
     * hideToolbar hides the toolbar.
     */
    public void buildAfterParse(final CoordinatorActivity mAct, final ConstraintLayout root, final Delegate onFinish, Boolean hideToolbar){
        // Same container setup as the public build, but nothing is downloaded: the current
        // manifest, or the cached one, is built directly.
        top = root.findViewById(R.id.manifest_top);
        top.removeAllViews();
        bot = root.findViewById(R.id.manifest_bottom);
        bot.removeAllViews();
        this.root = root;
        this.mAct = mAct;
        this.onFinish = onFinish;
        // The cache is read only when there is no current manifest; setAppManifest inside it fills
        // currentManifest too.
        if(currentManifest == null)
            loadManifestFromCache();
        // hideToolbar is passed straight to the toolbar case, which builds the toolbar and then
        // hides it.
        build(currentManifest, hideToolbar);
    }

    /**
     * Loads the manifest from cache.
     * Note: The coordinator activity must be set before you can call this.
     */
    private void loadManifestFromCache(){
        // With an activity set, reads the container cached under "manifest"/"main", makes its
        // build manifest the app and current manifest, and flags it as cached. The error paths
        // that call this wrap it in try blocks.
        if(mAct != null) {
            manifestObject = (ManifestObject) mAct.transactionCoordinator.load("manifest", "main");
            setAppManifest(manifestObject.getManifestForBuild(mAct));
            appManifest.setCached(true);
        }else{
            Log.e("ManifestBuilder", "Coordinator activity is null & can't load from cache.");
        }
    }

    /**
     * Returns null until a container has been parsed or loaded from cache.
     */
    public Manifest getManifestForBuild(){
        if(manifestObject != null) {
            return manifestObject.getManifestForBuild(mAct);
        }
        return null;
    }

    /**
     * Records the view under its layout key and appends it to the top or bottom container. A
     * second view with the same key replaces the first in views, but both stay on screen.
     */
    private void addView(String key, View v, boolean top){
        views.put(key, v);

        if(top){

            // A view can have only one parent, and ViewGroup.addView throws IllegalStateException
            // for a view that still has one, so it is detached from any previous container first.
            if (v.getParent() != null) {
                ((ViewGroup)v.getParent()).removeView(v);
            }

            this.top.addView(v);
        }else{
            if (v.getParent() != null) {
                ((ViewGroup)v.getParent()).removeView(v);
            }
            this.bot.addView(v);
        }

    }

    private int find(String[] s, String q){
        for(int i = 0; i < s.length; i++){
            if(s[i].equals(q)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Registers an extension under its own key. A later extension with the same key replaces the
     * earlier one.
     */
    public void addExtension(Extension s){
        extensions.put(s.getKey(), s);
    }

    /**
     * Section0: a horizontal row of equal-width buttons, one per feature key. The buttons are
     * styled by currentManifest's section0 type, and the row background uses its section0
     * background hex.
     */
    private LinearLayout buildSection0Root(Vector<String> buttons, LayoutInflater inflater) {
        final Vector<View> hotButtons = new Vector<>();
        LinearLayout root = new LinearLayout(mAct);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.setBackgroundColor(Color.parseColor(currentManifest.getSection0BGHex()));
        root.setLayoutParams(params);
        // The weight sum equals the button count, and each button has zero width and weight 1, so
        // four buttons each get a quarter of the row.
        root.setWeightSum(buttons.size());
        root.setOrientation(LinearLayout.HORIZONTAL);
        for(String s : buttons){
            final FeatureObject feat = currentManifest.getFeatures().get(s);
            ConstraintLayout buttonRoot = new ConstraintLayout(mAct);
            buttonRoot.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            hotButtons.add(buttonRoot);
            // The default case, which also covers "underlined" and unknown types, uses the normal
            // layout with thin dividers between buttons. rounded, shadow, ghost and pill tint a
            // background, and transparent uses its own layout.
            switch (currentManifest.getSection0Type()){
                default:
                    View layout = inflater.inflate(R.layout.section0normal, buttonRoot, true);
                    setSection0ButtonTextAndImage(layout, feat);
                    root.addView(buttonRoot);
                    View v2 = buildDividerView(false);
                    // A divider follows every button except the last. indexOf finds a key's first
                    // position, so in ["a","b","a"] the last "a" counts as position 0 and is
                    // followed by a divider.
                    if(buttons.indexOf(s) != buttons.size() - 1){
                        root.addView(v2);
                    }
                    break;
                case "rounded":
                    layout = inflater.inflate(R.layout.section0rounded, buttonRoot, true);
                    setSection0ButtonTextAndImage(layout, feat);
                    updateButtonColor(layout.findViewById(R.id.section0_background), currentManifest.getSection0FillHex());
                    root.addView(buttonRoot);
                    break;
                case "shadow":
                    // A single button gets the plain shadow layout. Among several, the first gets
                    // the left variant and every other button the right variant.
                    if(buttons.size() == 1) {
                        layout = inflater.inflate(R.layout.section0_shadow, buttonRoot, true);
                    }else if(buttons.indexOf(s) == 0){
                        layout = inflater.inflate(R.layout.section0_shadow_left, buttonRoot, true);
                    }else{
                        layout = inflater.inflate(R.layout.section0_shadow_right, buttonRoot, true);
                    }
                    final View shadow = layout.findViewById(R.id.section0_root);
                    setSection0ButtonTextAndImage(shadow, feat);
                    updateButtonColor(shadow.findViewById(R.id.section0_background), currentManifest.getSection0FillHex());
                    root.addView(buttonRoot);
                    break;
                case "ghost":
                    layout = inflater.inflate(R.layout.section0ghost, buttonRoot, true);
                    final View ghost = layout.findViewById(R.id.section0_root);
                    setSection0ButtonTextAndImage(ghost, feat);
                    // Ghost buttons are tinted with the section0 text color rather than the fill
                    // color.
                    updateButtonColor(ghost, currentManifest.getSection0TextHex());
                    root.addView(buttonRoot);
                    break;
                // The first button gets the left edge layout, the last the right edge, and any
                // middle button the center layout. A single button counts as first.
                case "pill":
                    if(buttons.indexOf(s) == 0){
                        layout = inflater.inflate(R.layout.section0edge_left, buttonRoot, true);
                    }else if(buttons.indexOf(s) == buttons.size() - 1){
                        layout = inflater.inflate(R.layout.section0edge_right, buttonRoot, true);
                    }else{
                        layout = inflater.inflate(R.layout.section0center, buttonRoot, true);
                    }
                    final View pill = layout.findViewById(R.id.section0_root);
                    setSection0ButtonTextAndImage(pill, feat);
                    updateButtonColor(pill, currentManifest.getSection0FillHex());
                    root.addView(buttonRoot);
                    View v = buildDividerView(true);
                    if(buttons.indexOf(s) != buttons.size() - 1){
                        root.addView(v);
                    }
                    break;
                case "transparent":
                    layout = inflater.inflate(R.layout.section0_trans, buttonRoot, true);
                    setSection0ButtonTextAndImage(layout, feat);
                    root.addView(buttonRoot);

                    break;
            }
        }
        // Makes every button as tall as the row once layout has run.
        resizeSection0Buttons(root, hotButtons);
        return root;
    }

    /**
     * The click handler goes on the section0_background child when the layout has one, otherwise
     * on the whole button. The title is always 14 sp and is underlined only for the "underlined"
     * type.
     */
    private void setSection0ButtonTextAndImage(View buttonLayout, final FeatureObject feat){
        View button = buttonLayout.findViewById(R.id.section0_background) != null ? buttonLayout.findViewById(R.id.section0_background) : buttonLayout;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManifestActionRunner.getInstance(mAct).runFeature(currentManifest, feat, OCVDialog.currentDialog);
            }
        });
        TextView title = buttonLayout.findViewById(R.id.section0_text);
        if(currentManifest.getSection0Type().equals("underlined")){
            SpannableString content = new SpannableString(feat.getTitle());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            title.setText(content);
        }else{
            title.setText(feat.getTitle());
        }
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(Color.parseColor(currentManifest.getSection0TextHex()));
        ImageView icon = buttonLayout.findViewById(R.id.section0_icon);
        // Icon source order: a named menu icon, tinted with the section0 icon hex when set, then
        // the image URL through Glide. With neither, the icon is hidden.
        if(!mAct.isNullOrEmpty(feat.getImage())){
            icon.setImageDrawable(ManifestResourceRunner.getInstance(mAct).getMenuIcon(feat.getImage()));
            if(!mAct.isNullOrEmpty(currentManifest.getSection0IconHex()))
                icon.setColorFilter(Color.parseColor(currentManifest.getSection0IconHex()));
        } else if (!mAct.isNullOrEmpty(feat.getImageURL())) {
            Glide.with(mAct).load(feat.getImageURL()).into(icon);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is never removed, so on every global layout each button's height is reset to
     * the row's measured height, keeping all buttons as tall as the row.
     */
    private void resizeSection0Buttons(final View view, final Vector<View> buttons){
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                for(View v: buttons){
                    ViewGroup.LayoutParams params = v.getLayoutParams();
                    params.height = view.getMeasuredHeight();
                    v.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Divider 1 dp wide and as tall as the row, colored with the section0 text hex. The large form
     * adds 4 dp margins above and below.
     */
    @NonNull
    private View buildDividerView(boolean large) {
        View view = new View(mAct);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(mAct.getDP(1), ViewGroup.MarginLayoutParams.MATCH_PARENT);
        if(large)
            params.setMargins(0, mAct.getDP(4), 0, mAct.getDP(4));
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.parseColor(currentManifest.getSection0TextHex()));
        return view;
    }

    private void updateButtonColor(View root, String hex) {
        // mutate() gives this view its own drawable state, so tinting does not change other views
        // sharing the same background resource. SRC_ATOP keeps the shape and replaces its color.
        Drawable drawable = root.getBackground().mutate();
        drawable.setColorFilter(Color.parseColor(hex), PorterDuff.Mode.SRC_ATOP);
        root.setBackground(drawable);
    }

    /**
     * Image row: optional left and right buttons with the image between them. The image height
     * follows its natural aspect ratio or a fixed height from the manifest.
     */
    private RelativeLayout buildImageObject(final ImageObject i){
        RelativeLayout root = new RelativeLayout(mAct);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView iv;
        // The "fill" display type crops the image to cover its area. Any other type fits it
        // inside, with 12 dp padding above and below.
        final boolean fill = !mAct.isNullOrEmpty(i.getDisplayType()) && i.getDisplayType().equals("fill");

        final int lb = buildImageButton(i, root, true);
        int rb = buildImageButton(i, root, false);
        // When neither side has a real button, any "empty" placeholders are hidden (GONE). When
        // one side has a real button, an "empty" on the other side stays as a blank 60×40 dp
        // spacer.
        if((i.getLeftButton() == null || i.getLeftButton().equals("empty")) && (i.getRightButton() == null || i.getRightButton().equals("empty"))){
            if(i.getLeftButton() != null)
                root.findViewById(lb).setVisibility(View.GONE);
            if(i.getRightButton() != null)
                root.findViewById(rb).setVisibility(View.GONE);
        }
        boolean hasBackground = !mAct.isNullOrEmpty(i.getBgHex());

        iv= new ImageView(mAct);
        iv.setScaleType(fill ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The image sits after the left button and before the right one when those ids exist.
        if(lb != View.NO_ID)
            params.addRule(RelativeLayout.END_OF, lb);
        if(rb != View.NO_ID)
            params.addRule(RelativeLayout.START_OF, rb);

        if(hasBackground) {
            root.setBackgroundColor(getImageBGColor(i));
        }
        // An empty or "fit" height derives from the image's aspect ratio. A number is scaled by
        // 0.7 before dp conversion, so "200" becomes getDP(140).
        if(mAct.isNullOrEmpty(i.getDisplayHeight()) || i.getDisplayHeight().equals("fit")){
            params.height = calculateImageFitHeight(i);
        }else{
            params.height = mAct.getDP((int) (Integer.parseInt(i.getDisplayHeight()) * 0.7));
        }
        if(!fill){
            iv.setPadding(0, mAct.getDP(12), 0, mAct.getDP(12));
        }

        Glide.with(mAct).load(i.getUrl()).into(iv);

            iv.setLayoutParams(params);

            root.addView(iv);

        return root;
    }

    /**
     * Returns the new button's ID, or View.NO_ID when no button type is set. When a type is set, the
     * location must be non-null because a switch on a null string throws NullPointerException.
     */
    private int buildImageButton(ImageObject i, RelativeLayout root, boolean left){
        // Left buttons align to the parent's start edge and right buttons to its end. The location
        // picks the vertical rule: top, center or bottom, with any other value centered.
        String buttonType = left ? i.getLeftButton() : i.getRightButton();
        String buttonLocation = left ? i.getLeftButtonLocation() : i.getRightButtonLocation();
        int begin = left ? RelativeLayout.ALIGN_PARENT_START : RelativeLayout.ALIGN_PARENT_END;
        int id = View.NO_ID;
        if(!mAct.isNullOrEmpty(buttonType)){
            int place;
            switch (buttonLocation) {
                case "top":
                    place = RelativeLayout.ALIGN_PARENT_TOP;
                    break;
                case "center":
                    place = RelativeLayout.CENTER_VERTICAL;
                    break;
                case "bottom":
                    place = RelativeLayout.ALIGN_PARENT_BOTTOM;
                    break;
                default:
                    place = RelativeLayout.CENTER_VERTICAL;
            }
            // An id is generated only when a type is set; with no type nothing is added and
            // View.NO_ID is returned.
            id = View.generateViewId();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mAct.getDP(60), mAct.getDP(40));
            ImageView buttonRoot = new ImageView(mAct);
            switch (buttonType) {
                // "empty" adds a blank, vertically centered 60×40 dp ImageView as a spacer.
                case "empty":
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    buttonRoot.setLayoutParams(params);
                    root.addView(buttonRoot);
                    buttonRoot.setId(id);
                    break;
                case "settings":
                    // The settings and weather widgets receive the id, so the image can be laid
                    // out against them. Their blank ImageView is never added to the row.
                    buildSettingsWidget(i.getBgHex(), root, buttonRoot, begin, place).setId(id);
                    break;
                case "menu":
                    // The menu button is tinted black on a light background and white otherwise,
                    // and opens the drawer for currentManifest. A background hex must be set for
                    // this type.
                    params.addRule(place);
                    buttonRoot.setLayoutParams(params);
                    root.addView(buttonRoot);
                    buttonRoot.setImageDrawable(mAct.getResources().getDrawable(R.drawable.menu));
                    int color;
                    if(mAct.isLightColor(Color.parseColor(i.getBgHex())))
                        color = Color.BLACK;
                    else
                        color = Color.WHITE;
                    buttonRoot.setColorFilter(color);
                    buttonRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ManifestActionRunner.getInstance(mAct).openDrawer(currentManifest);
                        }
                    });
                    buttonRoot.setId(id);
                    break;
                case "weather":
                    String textHex;
                    if(mAct.isLightColor(Color.parseColor(i.getBgHex())))
                        textHex = "#000000";
                    else
                        textHex = "#FFFFFF";
                    //microweather
                    buildWeatherWidget(i.getBgHex(), textHex, root, buttonRoot, begin, place).setId(id);
                    break;
            }
        }
        return id;
    }

    /**
     * The alpha fraction is scaled to 255, and an empty alpha means fully opaque: "0.6" gives
     * (int)(0.6*255)=153.
     */
    private int getImageBGColor(ImageObject i){
        return ColorUtils.setAlphaComponent(Color.parseColor(i.getBgHex()),  mAct.isNullOrEmpty(i.getBgAlpha()) ? 255 : (int) (Float.valueOf(i.getBgAlpha()) * 255));
    }

    /**
     * Height = display width × actual height ÷ actual width: a 1200×600 (w×h) image on a 1080 px
     * wide display gives 540 px. Both strings must parse as numbers.
     */
    private int calculateImageFitHeight(ImageObject i){
        final double h = Double.parseDouble(i.getActualImageHeight());
        final double w = Double.parseDouble(i.getActualImageWidth());
        final double ratioHW = h / w;
        final int width = mAct.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        return (int) (ratioHW * width);
    }

    /**
     * Button-row background is the bg hex with alpha = fraction × 255. The alpha string must parse
     * as a float.
     */
    private int getSliderBGColor(SliderObject s){
        return ColorUtils.setAlphaComponent(Color.parseColor(s.getWithButtons().getBgHex()), (int) (Float.valueOf(s.getWithButtons().getBgAlpha()) * 255));
    }

    public boolean isLaunchPopupShown() {
        return launchPopupShown;
    }

    public void setLaunchPopupShown(boolean launchPopupShown) {
        this.launchPopupShown = launchPopupShown;
    }

    public boolean isLaunchPopupCurrent() {
        return launchPopupCurrent;
    }

    public void setLaunchPopupCurrent(boolean launchPopupCurrent) {
        this.launchPopupCurrent = launchPopupCurrent;
    }

    /**
     * View holder for one search result row: the title text and the icon that onBind shows or
     * hides.
     */
    class SearchViewHolder extends BaseViewHolder {
        TextView title = null;
        ImageView iv = null;
        public SearchViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.search_result_title);
            iv = v.findViewById(R.id.onc_vid_list_icon);
        }

        /**
         * Looks up only the title again; the icon reference from the constructor stays as it was.
         */
        @Override
        public void bindViews() {
            title = itemView.findViewById(R.id.search_result_title);
        }

    }
}
