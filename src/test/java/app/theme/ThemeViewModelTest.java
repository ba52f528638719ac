package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.beltenor.base.ThemeType;
import com.beltenor.common.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The theme job: the saved theme type is loaded, and a chosen one is saved and applied. */
@RunWith(RobolectricTestRunner.class)
public class ThemeViewModelTest {
    @Test
    public void loadsSavedThemeAndSavesChosenOne() {
        PreferenceUtils.INSTANCE.init("OMUIEnjoy");
        PreferenceUtils.INSTANCE.commitString("theme_type", "DARK");
        ThemeViewModel model = new ThemeViewModel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ThemeType.DARK, model.getThemeState().getValue().getThemeType());
        assertTrue(model.getThemeState().getValue().isDarkMode());

        model.setTheme(ThemeType.ALTERNATE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ALTERNATE", PreferenceUtils.INSTANCE.getString("theme_type", ""));
        assertEquals(ThemeType.ALTERNATE, model.getThemeState().getValue().getThemeType());
    }

    @Test
    public void unknownSavedThemeFallsBackToLight() {
        PreferenceUtils.INSTANCE.init("OMUIEnjoy");
        PreferenceUtils.INSTANCE.commitString("theme_type", "SEPIA");
        ThemeViewModel model = new ThemeViewModel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ThemeType.LIGHT, model.getThemeState().getValue().getThemeType());
    }
}
