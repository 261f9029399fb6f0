/*
 * Process-wide cache of the province list, read from the bundled locations asset. getProvinces
 * loads the list lazily under a class lock and returns the shared list. getProvincesWithAll builds
 * a second list from it in which the first province is replaced by a copy lacking its first city.
 * Both lists are filled once and then returned as the same instances on every call, so callers
 * that modify them change the cache.
 */
package com.obrodor.tob.location;

import android.content.res.AssetManager;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.serializable.Parser;
import com.obrodor.tob.beans.Province;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地地区、城市缓存类
 */
public class LocationRepository {

    private static LocationRepository instance;

    private List<Province> provinces = CollectionUtils.newArrayList();
    private List<Province> provincesWithAll = CollectionUtils.newArrayList();

    private LocationRepository() {
    }

    /**
     * Creates the instance on the first call, checking again inside the class lock before
     * constructing it.
     */
    public static LocationRepository getInstance() {

        if (instance == null) {
            synchronized (LocationRepository.class) {
                if (instance == null) {
                    instance = new LocationRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Reloads whenever the list is empty, so a read that failed at the start is retried on the
     * next call; a read that stops partway keeps the provinces parsed so far and is not retried.
     */
    public List<Province> getProvinces() {
        synchronized (LocationRepository.class) {
            if (provinces == null || provinces.size() == 0) {
                loadProvinces();
            }
            return provinces;
        }
    }


    /**
     * Requires getProvinces to return at least one province whose childCities is non-empty,
     * otherwise remove(0) throws. Example: if the first province lists cities A, B and C, this
     * list starts with a copy listing only B and C, while the cached province keeps all three; the
     * remaining provinces are shared objects.
     */
    public List<Province> getProvincesWithAll() {
        if (provincesWithAll == null || provincesWithAll.size() == 0) {

            provincesWithAll.addAll(getProvinces());
            // 第一项替换为副本，并去掉其第一个城市
            Province mainland = provincesWithAll.remove(0);
            Province wholeNationCities = new Province();
            wholeNationCities.id = mainland.id;
            wholeNationCities.name = mainland.name;

            wholeNationCities.childCities = CollectionUtils.newArrayList();
            wholeNationCities.childCities.addAll(mainland.childCities);
            wholeNationCities.childCities.remove(0);

            provincesWithAll.add(0, wholeNationCities);
        }
        return provincesWithAll;
    }



    // 从 assets 中的 locations 文件读取省份列表
    private void loadProvinces() {
        InputStream openStream = null;
        AssetManager assetManager = AppContext.getContext().getAssets();

        // Reads the asset in 4096-byte chunks until read returns -1, decodes the bytes with the
        // platform default charset, and parses a JSON array in which each object becomes a
        // Province. Failures are only printed.
        ByteArrayOutputStream outputStream = null;
        try {
            openStream = assetManager.open("locations");
            outputStream = new ByteArrayOutputStream();
            byte b[] = new byte[4096];
            int len;
            while ((len = openStream.read(b)) > -1) {
                outputStream.write(b, 0, len);
            }
            outputStream.flush();

            byte[] bytes = outputStream.toByteArray();
            JSONArray array = NBSJSONArrayInstrumentation.init(new String(bytes));

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                Province province = Parser.parse(object, Province.class);

                provinces.add(province);

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {

            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (openStream != null) {
                try {
                    openStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }
}
