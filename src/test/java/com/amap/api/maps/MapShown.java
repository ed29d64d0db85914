package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the map stand-in holds (its overlays and camera), read in its own package for the tests. */
public final class MapShown {

    /**
     * Holds only static helpers.
     */
    private MapShown() {
    }

    /** The markers, circles, polygons and polylines on the map, of the given kind, in the order added. */
    public static <T> List<T> overlays(MapView view, Class<T> kind) throws Exception {
        List<T> out = new ArrayList<>();
        // Each overlay entry keeps the object it was made for in its "owner" field, which is read
        // by reflection.
        for (Object holder : view.getMap().overlays) {
            Field owner = holder.getClass().getDeclaredField("owner");
            owner.setAccessible(true);
            Object o = owner.get(holder);
            // Entries of other kinds are skipped; the rest keep their added order.
            if (kind.isInstance(o)) out.add(kind.cast(o));
        }
        return out;
    }

    public static CameraPosition camera(MapView view) {
        return view.getMap().camera;
    }
}
