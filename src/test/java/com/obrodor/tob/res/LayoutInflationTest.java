/*
 * Reads layout_casts.txt into a map from layout name to its id=Type entries. It then inflates
 * every field of R.layout into a fresh FrameLayout and checks each listed view. Failures are
 * collected rather than thrown, so one run reports every bad layout, plus any listed name that
 * R.layout lacks.
 */
package com.obrodor.tob.res;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.obrodor.lib.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inflates every layout in R.layout, so a layout naming a class that does not exist fails here.
 * layout_casts.txt lists, per layout, the ids that the code looks up with the type it casts each
 * view to ("layout id=Type ..."; Type is a class name, or a simple one of android.widget or
 * android.view); each of those views must exist and be of that type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {

  /**
   * A name containing a dot is used as a full class name. A simple name tries android.widget first
   * and then android.view. For example, "TextView" gives android.widget.TextView, while "View"
   * falls through to android.view.View. A name found in neither throws.
   */
  private static Class<?> type(String name) throws ClassNotFoundException {
    if (name.contains(".")) {
      return Class.forName(name);
    }
    try {
      return Class.forName("android.widget." + name);
    } catch (ClassNotFoundException e) {
      return Class.forName("android.view." + name);
    }
  }

  /**
   * A name with the "android:" prefix is read from the platform's R.id; for example,
   * "android:list" reads its list field. Any other name is read from the app's R.id, and an
   * unknown name throws.
   */
  private static int id(String name) throws ReflectiveOperationException {
    if (name.startsWith("android:")) {
      return android.R.id.class.getField(name.substring("android:".length())).getInt(null);
    }
    return R.id.class.getField(name).getInt(null);
  }

  @Test
  public void everyLayoutInflatesWithTheViewTypesTheCodeCastsTo() throws Exception {
    FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    AppContext.init(activity.getApplication());
    Map<String, List<String>> casts = new HashMap<>();
    BufferedReader reader = new BufferedReader(new InputStreamReader(
        getClass().getResourceAsStream("layout_casts.txt"), "UTF-8"));
    for (String line; (line = reader.readLine()) != null; ) {
      // Words are split on single spaces: the first word is the layout name and the rest are its
      // entries. A line holding only a name maps to no checks, and a repeated name keeps its last
      // line.
      List<String> words = Arrays.asList(line.trim().split(" "));
      casts.put(words.get(0), words.subList(1, words.size()));
    }
    List<String> failures = new ArrayList<>();
    for (Field layout : R.layout.class.getFields()) {
      // remove rather than get, so whatever is left in the map after the loop names no layout and
      // is reported.
      List<String> expected = casts.remove(layout.getName());
      // A new parent for each layout keeps views from earlier layouts out of findViewById.
      FrameLayout parent = new FrameLayout(activity);
      try {
        // Attached to a parent, which a <merge> root needs.
        LayoutInflater.from(activity).inflate(layout.getInt(null), parent, true);
        for (String cast : expected == null ? new ArrayList<String>() : expected) {
          String[] idAndType = cast.split("=");
          // A missing id gives null, which isInstance rejects, so it is reported as missing.
          View view = parent.findViewById(id(idAndType[0]));
          if (!type(idAndType[1]).isInstance(view)) {
            failures.add(layout.getName() + "/" + idAndType[0] + " is "
                + (view == null ? "missing" : view.getClass().getName()) + ", not " + idAndType[1]);
          }
        }
      } catch (Exception | Error e) {
        failures.add(layout.getName() + ": " + e);
      }
    }
    for (String missing : casts.keySet()) {
      failures.add(missing + ": no such layout");
    }
    assertEquals("", String.join("\n", failures));
  }
}
