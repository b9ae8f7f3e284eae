/*
 * Every test starts from setUp. It launches StartActivity, checks that it hands off to
 * MainActivity and finishes, then launches MainActivity with that intent into the field main. The
 * tests then check three things: the base setting kept by MyApplication, how fragments and text
 * colours switch when a bottom radio button is checked, and the two-press exit.
 */
package com.quadalio.xingfushu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.RadioButton;

import com.quadalio.xingfushu.activity.StartActivity;
import com.quadalio.xingfushu.fragment.HomeFragment;
import com.quadalio.xingfushu.fragment.PublicNumFragment;
import com.quadalio.xingfushu.fragment.SpTopicFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.quadalio.xingfushu.TestSupport.findFragment;
import static com.quadalio.xingfushu.TestSupport.launch;
import static com.quadalio.xingfushu.TestSupport.nextStartedActivity;
import static com.quadalio.xingfushu.TestSupport.waitForText;
import static com.quadalio.xingfushu.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Start, base setting, the bottom tabs and the back key. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Activity start = launch(StartActivity.class, null);
        Intent next = nextStartedActivity(start);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        main = launch(MainActivity.class, next);
    }

    @Test
    public void startKeepsTheBaseSettingAndShowsTheHomeTab() throws Exception {
        // The base setting arrives by request, so the test waits until allow_domain is filled
        // before reading its values.
        waitUntil("the base setting", () -> MyApplication.getInstance().getBaseSettingEntity().getAllow_domain() != null);
        assertEquals("127.0.0.1", MyApplication.getInstance().getBaseSettingEntity().getAllow_domain());
        assertEquals(0, MyApplication.getInstance().getBaseSettingEntity().getIs_admin());
        // The home tab is the one checked at start.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        waitForText(main, "城市观察：一座城的夜间经济");
    }

    @Test
    public void tabsShowTheirFragmentAndFollowInStyle() throws Exception {
        // All three fragments exist from the start. The unselected ones are hidden rather than
        // absent.
        HomeFragment home = findFragment(main, HomeFragment.class);
        PublicNumFragment ranking = findFragment(main, PublicNumFragment.class);
        SpTopicFragment topics = findFragment(main, SpTopicFragment.class);
        assertFalse(home.isHidden());
        assertTrue(ranking.isHidden());
        RadioButton rbPublic = main.findViewById(R.id.rb_public);
        RadioButton rbHome = main.findViewById(R.id.rb_home);
        int theme = ContextCompat.getColor(main, R.color.color_theme);
        int grey = ContextCompat.getColor(main, R.color.color_999999);

        // setChecked alone, without a click, is enough for the activity to switch fragments.
        rbPublic.setChecked(true);
        waitUntil("the ranking tab", () -> !ranking.isHidden());
        assertTrue(home.isHidden());
        // The checked tab's text takes the theme colour and the unchecked ones the 999999 grey.
        assertEquals(theme, rbPublic.getCurrentTextColor());
        assertEquals(grey, rbHome.getCurrentTextColor());

        ((RadioButton) main.findViewById(R.id.rb_topic)).setChecked(true);
        waitUntil("the topics tab", () -> !topics.isHidden());
        assertTrue(ranking.isHidden());
        // A tab that is left turns back to grey.
        assertEquals(grey, rbPublic.getCurrentTextColor());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        // The first back press only shows the press_again toast.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press right away, well within two seconds, finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
