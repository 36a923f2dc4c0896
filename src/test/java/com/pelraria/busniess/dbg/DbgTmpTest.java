package com.pelraria.busniess.dbg;

import android.view.View;
import android.view.ViewGroup;
import com.pelraria.busniess.main.view.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DbgTmpTest {
    @Test
    public void dump() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        dump(a.getWindow().getDecorView(), "");
    }
    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + " a=" + v.getAlpha() + " tx=" + v.getTranslationX() + " will=" + v.willNotDraw());
        if (v instanceof ViewGroup && ind.length() < 20) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
