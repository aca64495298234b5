/*
 * Launches the app with no stored session and checks that Intro opens and that the texts
 * Phone.texts collects from its window include at least one slide header, listing those texts if
 * none match.
 */
package ir.lorrilix.passenger;

import android.app.Activity;

import ir.lorrilix.passenger.activities.Intro;
import ir.qteam.easytaxi.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserSeesTheIntroSlides() throws Exception {
        Activity screen = Phone.launch().get();
        assertTrue(screen instanceof Intro);
        List<String> texts = Phone.texts(screen.getWindow().getDecorView());
        List<String> titles = Arrays.asList(screen.getResources().getStringArray(R.array.slider_header));
        assertTrue(texts.toString(), texts.stream().anyMatch(titles::contains));
    }
}
