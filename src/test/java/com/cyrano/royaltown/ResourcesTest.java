/*
 * Checks under Robolectric that the compiled resources of the app and of its bundled library R
 * classes resolve as expected: strings, theme flags, ad view attribute indexes, a dialog layout,
 * drawables, manifest label and icon, and every R id. All lookups go through one shared
 * application context. The theme test relies on the themeFlag helper, and the tests don't depend
 * on each other or on their order.
 */
package com.cyrano.royaltown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachStringHasItsOwnTextAndTheAppIsLabelledWithAppName() throws Exception {
        Set<String> texts = new HashSet<>();
        // Reflection reads each public static int field of R.string, and getInt(null) yields its
        // resource id.
        for (Field field : R.string.class.getFields()) {
            String text = context.getString(field.getInt(null));
            assertFalse(field.getName(), text.isEmpty());
            // Set.add returns false for a text already seen, so the failure message names the
            // field that duplicates another string.
            assertTrue(field.getName() + " repeats a text", texts.add(text));
        }
        // Pins exactly nine distinct strings, so adding or removing a string resource changes this
        // count.
        assertEquals(9, texts.size());
        assertEquals(context.getString(R.string.app_name),
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
    }

    @Test
    public void purchaseThemeIsTranslucentAndUnityThemesAreFullscreen() {
        assertTrue(themeFlag(com.zenbevio.purchasing.R.style.Theme_IAPTheme, android.R.attr.windowIsTranslucent));
        assertTrue(themeFlag(R.style.UnityThemeSelector, android.R.attr.windowFullscreen));
        assertTrue(themeFlag(R.style.VrActivityTheme, android.R.attr.windowFullscreen));
    }

    private boolean themeFlag(int style, int attr) {
        // The wrapper applies the style over the context theme. A one-element attribute array
        // gives a TypedArray with a single slot at index 0.
        TypedArray values = new ContextThemeWrapper(context, style).getTheme().obtainStyledAttributes(new int[] {attr});
        try {
            // The default of false makes an attribute the style never sets fail the assertion.
            return values.getBoolean(0, false);
        } finally {
            // Recycling in finally returns the TypedArray even when getBoolean throws.
            values.recycle();
        }
    }

    @Test
    public void adViewAttributesAreReadAtTheirStyleableIndexes() {
        // Only two AdsAttrs attributes are set, so the unset adSizes slot proves the index
        // constants point at different slots.
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(com.google.android.gms.admob.license.R.attr.adUnitId, "unit-1")
                .addAttribute(com.google.android.gms.admob.license.R.attr.adSize, "BANNER")
                .build();
        TypedArray values = context.obtainStyledAttributes(set, com.google.android.gms.admob.license.R.styleable.AdsAttrs);
        assertEquals("unit-1", values.getString(com.google.android.gms.admob.license.R.styleable.AdsAttrs_adUnitId));
        assertEquals("BANNER", values.getString(com.google.android.gms.admob.license.R.styleable.AdsAttrs_adSize));
        assertFalse(values.hasValue(com.google.android.gms.admob.license.R.styleable.AdsAttrs_adSizes));
        values.recycle();
    }

    @Test
    public void playServicesVersionIsAPositiveNumber() {
        assertTrue(context.getResources().getInteger(
                com.google.android.gms.common.license.R.integer.google_play_services_version) > 0);
    }

    @Test
    public void ratingDialogHoldsItsTextViewAndRatingBar() {
        // A null root inflates without layout params. Only the view types found by id are checked.
        View dialog = LayoutInflater.from(context).inflate(R.layout.ratingdialog, null);
        assertTrue(dialog.findViewById(R.id.textView) instanceof TextView);
        assertTrue(dialog.findViewById(R.id.ratingBar) instanceof RatingBar);
    }

    @Test
    public void drawablesLoadAndTheAppIconIsAppIcon() {
        assertNotNull(context.getDrawable(R.drawable.anp_bell));
        assertNotNull(context.getDrawable(com.google.android.gms.gass.R.drawable.unity_static_splash));
        assertEquals(R.drawable.app_icon, context.getApplicationInfo().icon);
    }

    @Test
    public void everyIdOfEveryRClassNamesItsCompiledResource() throws Exception {
        Resources resources = context.getResources();
        // Class.forName throws ClassNotFoundException if any listed package lacks an R class,
        // failing the test.
        String[] packages = {"com.cyrano.royaltown", "com.google.android.gms.admob.impl.license",
                "com.google.android.gms.admob.license", "com.google.android.gms.common.license",
                "com.google.android.gms.gass", "com.google.android.gms.gass.license",
                "com.zenbevio.purchasing", "com.zenbevio.purchasing.googleplay"};
        for (String name : packages) {
            for (Class<?> type : Class.forName(name + ".R").getClasses()) {
                // Styleable fields hold int arrays and index positions rather than resource ids,
                // so they would fail the lookups below.
                if (type.getSimpleName().equals("styleable")) {
                    continue;
                }
                for (Field field : type.getFields()) {
                    int id = field.getInt(null);
                    String where = name + ".R." + type.getSimpleName() + "." + field.getName();
                    // The nested class name is the resource type, for example R.drawable gives
                    // drawable.
                    assertEquals(where, type.getSimpleName(), resources.getResourceTypeName(id));
                    // R field names replace dots with underscores, so an entry Theme.IAPTheme
                    // matches field Theme_IAPTheme.
                    assertEquals(where, field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
                }
            }
        }
    }
}
