package com.symenia.game28;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Host.launch();
    }

    @After
    public void tearDown() throws InterruptedException {
        Host.stop(activity);
    }

    @Test
    public void launchShowsStartScreenWithContinueHiddenAndBanner() {
        for (int id : new int[]{R.id.playbutton, R.id.helpbutton, R.id.morebutton, R.id.settingsbutton, R.id.radioGroup}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButton4p)).isChecked());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.continuebutton).getVisibility());
        View banner = activity.getContainer().getChildAt(1);
        assertTrue(banner instanceof AdView);
        assertEquals(activity.getContainer().getHeight(), banner.getBottom());
    }
}
