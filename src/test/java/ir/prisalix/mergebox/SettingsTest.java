/*
 * Checks that a setting survives a new process, and that a country code of IR switches the
 * strings, the medium font and the start label to Persian at the next load. width measures one
 * sample text with a given typeface, so two fonts are told apart by the width each gives that same
 * text.
 */
package ir.prisalix.mergebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * The start label expected at index 7 of _languagestrings once the language mode is 1.
     */
    static final String TAP_TO_PLAY_FA = "\u0635\u0641\u062d\u0647 \u0631\u0648 \u0644\u0645\u0633 \u06a9\u0646";

    static float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        return paint.measureText("MergeBox 2048");
    }

    @Test
    public void aSettingComesBackInANewProcess() throws Exception {
        Host.launch("TotalRun", "3");
        g._appvars._set_setting("Sound", 1);
        // Launching again without settings arguments reads what the earlier process saved.
        // _totalruns reaches 5 from the stored 3 after two launches.
        Host.launch();
        assertEquals(1, g._appvars._soundon);
        assertEquals("1", g._appvars._get_setting("Sound", null));
        assertEquals(5, g._appvars._totalruns);
    }

    @Test
    public void countryCodeIRGivesPersianOnTheNextLoad() throws Exception {
        Host.launch("TotalRun", "3");
        // the other lookup's answer without a code must not undo IR
        for (String reply : new String[] {"{\"cc\":\"IR\"}", "{\"ip\":\"127.0.0.1\"}"}) {
            ServerTest.answer("Get_CountryCode", reply);
            assertEquals("IR", g._appvars._countrycode);
        }
        // The strings change only on the next load, so right after the lookup index 7 is still in
        // English.
        assertEquals("Tap To Play", g._appvars._languagestrings[7]);
        game activity = Host.launch();
        assertEquals(1, g._appvars._languagemode);
        assertEquals(TAP_TO_PLAY_FA, g._appvars._languagestrings[7]);
        Typeface bkoodb = Typeface.createFromAsset(RuntimeEnvironment.getApplication().getAssets(), "bkoodb.ttf");
        // A delta of 0 requires exactly bkoodb's width. The next line checks that bkoodb and
        // mikado_medium really differ, so the match can't come from two fonts of equal width.
        assertEquals(width(bkoodb), width(g._appvars._mediumfont.getObject()), 0);
        assertNotEquals(width(bkoodb), width(Typeface.createFromAsset(RuntimeEnvironment.getApplication().getAssets(), "mikado_medium.otf")), 0);
        assertEquals(TAP_TO_PLAY_FA, activity.effects._mainlabel.getObject().getText().toString());
    }
}
