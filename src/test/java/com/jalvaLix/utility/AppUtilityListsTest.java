package com.jalvaLix.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppUtilityListsTest {

    /**
     * As a caller builds a dropdown: getInstance, then each label getter. Every label list then
     * has its value list of the same length (pairs found by name: xLabel/xVal, xLabelList/xValueList ...).
     */
    @Test
    public void appUtilityFillsEachLabelListAsLongAsItsValues() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppUtility.getInstance(context);
        Map<String, List<List<?>>> pairs = pairs(AppUtility.class, context);

        assertEquals("Select", AppUtility.countryLabel.get(0));
        assertEquals("col1", AppUtility.countryLabel.get(1));
        // getOwnVehicleLabel has ovh1 to ovh4, ownVehicleVal "" and "1" to "5": the code's own extra value.
        List<List<?>> vehicle = pairs.remove("ownvehicle");
        assertEquals(vehicle.get(0).size() + 1, vehicle.get(1).size());
        assertPaired(pairs, 47);
    }

    @Test
    public void appUtility1FillsEachLabelListAsLongAsItsValues() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppUtility1.getInstance(context);
        Map<String, List<List<?>>> pairs = pairs(AppUtility1.class, context);

        assertEquals(Arrays.asList("Select", "Individual", "SARL", "PLC"), AppUtility1.corindiLabelList);
        assertEquals("cv1", AppUtility1.constructValueList.get(0));
        assertEquals("cl1", AppUtility1.constructLabelList.get(0));
        // packageValueList gets one more literal, "PAOOO1", after the pv/pl pairs: the code's own extra value.
        List<List<?>> packaging = pairs.remove("package");
        assertEquals(packaging.get(0).size() + 1, packaging.get(1).size());
        assertPaired(pairs, 17);
    }

    /** Runs every static getX(Context) label builder, then groups the static lists by their name without Label/Val. */
    private static Map<String, List<List<?>>> pairs(Class<?> type, Context context) throws Exception {
        for (Method m : type.getDeclaredMethods()) {
            if (Modifier.isPublic(m.getModifiers()) && Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("get")
                    && m.getReturnType() == ArrayList.class && Arrays.equals(m.getParameterTypes(), new Class<?>[] {Context.class})) {
                m.invoke(null, context);
            }
        }
        Map<String, List<List<?>>> pairs = new LinkedHashMap<>();
        for (Field f : type.getDeclaredFields()) {
            if (f.getType() != ArrayList.class) continue;
            String name = f.getName().toLowerCase();
            String stem = name.replaceFirst("(label|lab|value|val)(list)?$|vallist$", "").replaceFirst("s$", "");
            List<?> list = (List<?>) f.get(null);
            assertNotNull(f.getName(), list);
            pairs.computeIfAbsent(stem, k -> new ArrayList<>(Arrays.asList(null, null)))
                    .set(name.matches(".*(value|val|vallist)(list)?$") ? 1 : 0, list);
        }
        pairs.values().removeIf(p -> p.get(0) == null || p.get(1) == null);
        return pairs;
    }

    /** Same lengths, and where label and value are both placeholders such as giftl32 / giftv32, the same number. */
    private static void assertPaired(Map<String, List<List<?>>> pairs, int count) {
        for (Map.Entry<String, List<List<?>>> p : pairs.entrySet()) {
            List<?> labels = p.getValue().get(0), values = p.getValue().get(1);
            assertEquals(p.getKey(), labels.size(), values.size());
            for (int i = 0; i < labels.size(); i++) {
                String label = String.valueOf(labels.get(i)), value = String.valueOf(values.get(i));
                if (label.matches("[a-z]+l\\d+") && value.matches("[a-z]+v\\d+")) {
                    assertEquals(p.getKey() + " " + i, label.replaceAll("\\D", ""), value.replaceAll("\\D", ""));
                }
            }
        }
        assertEquals(count, pairs.size());
    }
}
