/*
 * Stand-in for the map object com.amap.api.maps.AMap of com.amap.api:3dmap 6.9.2. The jar's AMap
 * draws through native code and does not work under Robolectric (addMarker returns null, the camera
 * does not move), so this class, of the same name, is compiled into target/classes and replaces it
 * at run time. The model classes stay the jar's: LatLng, MarkerOptions, CircleOptions,
 * PolygonOptions, PolylineOptions, BitmapDescriptor(Factory), CameraPosition, CameraUpdate(Factory),
 * MyLocationStyle, and Marker, Circle, Polygon, Polyline, UiSettings, Projection, which are built
 * here over in-memory delegates. Nothing is drawn: MapView shows the camera and the marker count.
 * The camera is a plain Web Mercator view centred on its target; moves are applied at once.
 */
package com.amap.api.maps;

import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;
import com.autonavi.amap.mapcore.interfaces.ICircle;
import com.autonavi.amap.mapcore.interfaces.IMarker;
import com.autonavi.amap.mapcore.interfaces.IPolygon;
import com.autonavi.amap.mapcore.interfaces.IPolyline;
import com.autonavi.amap.mapcore.interfaces.IProjection;
import com.autonavi.amap.mapcore.interfaces.IUiSettings;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    // The SDK's own first view: Beijing (Tian'anmen) at zoom 10. Zoom levels run from 3 to 19.
    CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    final List<Holder> overlays = new ArrayList<>();
    private int nextId;
    private Holder infoWindowMarker;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private UiSettings uiSettings;
    private final Projection projection;

    AMap(MapView mapView) {
        this.mapView = mapView;
        projection = new Projection((IProjection) Proxy.newProxyInstance(IProjection.class.getClassLoader(),
                new Class<?>[]{IProjection.class}, (proxy, method, args) -> {
                    if (method.getName().equals("toScreenLocation")) {
                        return toScreen((LatLng) args[0]);
                    } else if (method.getName().equals("fromScreenLocation")) {
                        return fromScreen((Point) args[0]);
                    }
                    // Every other projection call gives null, false or zero here, while the real
                    // map's Projection computes a value.
                    return defaultValue(method);
                }));
    }

    public Marker addMarker(MarkerOptions options) {
        Holder h = new Holder("Marker");
        h.values.put("Position", options.getPosition());
        h.values.put("Title", options.getTitle());
        h.values.put("Snippet", options.getSnippet());
        h.values.put("Icons", options.getIcons());
        h.values.put("Visible", options.isVisible());
        h.values.put("Draggable", options.isDraggable());
        h.values.put("ZIndex", options.getZIndex());
        h.values.put("AnchorU", options.getAnchorU());
        h.values.put("AnchorV", options.getAnchorV());
        return add(h, new Marker(h.delegate(IMarker.class)));
    }

    /** moveToCenter moves the camera to the centre of the markers' bounds; the zoom stays. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> markers = new ArrayList<>();
        double south = 90, north = -90, west = 180, east = -180;
        for (MarkerOptions o : options) {
            markers.add(addMarker(o));
            south = Math.min(south, o.getPosition().latitude);
            north = Math.max(north, o.getPosition().latitude);
            west = Math.min(west, o.getPosition().longitude);
            east = Math.max(east, o.getPosition().longitude);
        }
        if (moveToCenter && !markers.isEmpty()) {
            setCamera(new CameraPosition(new LatLng((south + north) / 2, (west + east) / 2),
                    camera.zoom, camera.tilt, camera.bearing));
        }
        return markers;
    }

    public Circle addCircle(CircleOptions options) {
        Holder h = new Holder("Circle");
        h.values.put("Center", options.getCenter());
        h.values.put("Radius", options.getRadius());
        h.values.put("StrokeWidth", options.getStrokeWidth());
        h.values.put("StrokeColor", options.getStrokeColor());
        h.values.put("FillColor", options.getFillColor());
        h.values.put("ZIndex", options.getZIndex());
        h.values.put("Visible", options.isVisible());
        return add(h, new Circle(h.delegate(ICircle.class)));
    }

    public Polygon addPolygon(PolygonOptions options) {
        Holder h = new Holder("Polygon");
        h.values.put("Points", new ArrayList<>(options.getPoints()));
        h.values.put("StrokeWidth", options.getStrokeWidth());
        h.values.put("StrokeColor", options.getStrokeColor());
        h.values.put("FillColor", options.getFillColor());
        h.values.put("ZIndex", options.getZIndex());
        h.values.put("Visible", options.isVisible());
        return add(h, new Polygon(h.delegate(IPolygon.class)));
    }

    public Polyline addPolyline(PolylineOptions options) {
        Holder h = new Holder("Polyline");
        h.values.put("Points", new ArrayList<>(options.getPoints()));
        h.values.put("Width", options.getWidth());
        h.values.put("Color", options.getColor());
        h.values.put("ZIndex", options.getZIndex());
        h.values.put("Visible", options.isVisible());
        h.values.put("Geodesic", options.isGeodesic());
        h.values.put("DottedLine", options.isDottedLine());
        return add(h, new Polyline(h.delegate(IPolyline.class)));
    }

    public void clear() {
        hideInfoWindow();
        overlays.clear();
        mapView.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /** No animation: the camera takes the new position at once. */
    public void animateCamera(CameraUpdate update) {
        apply(update);
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        if (uiSettings == null) {
            Holder h = new Holder("UiSettings");
            for (String on : new String[]{"ZoomControlsEnabled", "ScrollGesturesEnabled", "ZoomGesturesEnabled",
                    "TiltGesturesEnabled", "RotateGesturesEnabled"}) {
                h.values.put(on, true);
            }
            uiSettings = new UiSettings(h.delegate(IUiSettings.class));
        }
        return uiSettings;
    }

    /**
     * The style is only kept and never read, so it changes nothing here, unlike the real map,
     * which draws the location layer with it.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /**
     * Only the flag is kept: the real map then starts locating and shows the user's position,
     * while this stub does neither.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    int markerCount() {
        int n = 0;
        for (Holder h : overlays) {
            if (h.owner instanceof Marker) {
                n++;
            }
        }
        return n;
    }

    /** A tap on the map view: the topmost visible marker within 24dp gets it, else the map. */
    void tap(float x, float y) {
        float slop = 24 * mapView.getResources().getDisplayMetrics().density;
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Holder h = overlays.get(i);
            if (h.owner instanceof Marker && Boolean.TRUE.equals(h.values.get("Visible"))) {
                Point p = toScreen((LatLng) h.values.get("Position"));
                if (Math.hypot(p.x - x, p.y - y) <= slop) {
                    Marker marker = (Marker) h.owner;
                    // Not consumed: the map centres on the marker.
                    if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                        setCamera(new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt, camera.bearing));
                    }
                    return;
                }
            }
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(fromScreen(new Point(Math.round(x), Math.round(y))));
        }
    }

    /**
     * Reads the update through the jar's public delegate fields: a target (as a CameraPosition or
     * as a point in 20-level Mercator pixels), zoom, tilt and bearing where set (NaN where not), or
     * a zoom step. Other kinds (scrollBy, newLatLngBounds) leave the camera as it is.
     */
    private void apply(CameraUpdate update) {
        AbstractCameraUpdateMessage m = update.getCameraUpdateFactoryDelegate();
        LatLng target = camera.target;
        float zoom = camera.zoom, tilt = camera.tilt, bearing = camera.bearing;
        if (m.nowType == AbstractCameraUpdateMessage.Type.zoomBy) {
            zoom += m.amount;
        } else {
            if (m.cameraPosition != null && m.cameraPosition.target != null) {
                target = m.cameraPosition.target;
            } else if (m.geoPoint != null) {
                DPoint d = VirtualEarthProjection.pixelsToLatLong(m.geoPoint.x, m.geoPoint.y,
                        VirtualEarthProjection.MAXZOOMLEVEL);
                target = new LatLng(d.y, d.x);
            }
            if (!Float.isNaN(m.zoom)) {
                zoom = m.zoom;
            }
            if (!Float.isNaN(m.tilt)) {
                tilt = m.tilt;
            }
            if (!Float.isNaN(m.bearing)) {
                bearing = m.bearing;
            }
        }
        setCamera(new CameraPosition(target, Math.max(3, Math.min(19, zoom)), tilt, bearing));
    }

    private void setCamera(CameraPosition position) {
        camera = position;
        mapView.invalidate();
        if (onCameraChangeListener != null) {
            // Both callbacks run at once, one after the other, on the calling thread inside the
            // call that moved the camera; the real map reports onCameraChange while a move runs
            // and onCameraChangeFinish when it ends.
            onCameraChangeListener.onCameraChange(position);
            onCameraChangeListener.onCameraChangeFinish(position);
        }
    }

    private Point toScreen(LatLng latLng) {
        // Tilt and bearing are not used, so points are placed on a flat, north-up view, unlike the
        // real map's projection, which follows both.
        double size = 256 * Math.pow(2, camera.zoom);
        return new Point(
                (int) Math.round((mercatorX(latLng.longitude) - mercatorX(camera.target.longitude)) * size + mapView.getWidth() / 2.0),
                (int) Math.round((mercatorY(latLng.latitude) - mercatorY(camera.target.latitude)) * size + mapView.getHeight() / 2.0));
    }

    private LatLng fromScreen(Point point) {
        double size = 256 * Math.pow(2, camera.zoom);
        double x = mercatorX(camera.target.longitude) + (point.x - mapView.getWidth() / 2.0) / size;
        double y = mercatorY(camera.target.latitude) + (point.y - mapView.getHeight() / 2.0) / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private <T> T add(Holder h, T owner) {
        h.owner = owner;
        overlays.add(h);
        mapView.invalidate();
        return owner;
    }

    private void remove(Holder h) {
        if (infoWindowMarker == h) {
            hideInfoWindow();
        }
        overlays.remove(h);
        mapView.invalidate();
    }

    private void showInfoWindow(Holder h) {
        Marker marker = (Marker) h.owner;
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        // Without an adapter's view, the SDK's own window: title and snippet, shown when there is a title.
        if (view == null && marker.getTitle() != null) {
            TextView text = new TextView(mapView.getContext());
            text.setBackgroundColor(Color.WHITE);
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            view = text;
        }
        if (view != null) {
            infoWindowMarker = h;
            mapView.showInfoWindow(view);
        }
    }

    private void hideInfoWindow() {
        infoWindowMarker = null;
        mapView.hideInfoWindow();
    }

    private static Object defaultValue(Method method) {
        Class<?> type = method.getReturnType();
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }

    /**
     * The delegate behind one of the jar's model objects: setX stores, getX / isX reads, remove and
     * destroy take the overlay off the map; info window calls go to the map.
     */
    private class Holder implements InvocationHandler {
        final String id;
        final Map<String, Object> values = new HashMap<>();
        Object owner;

        Holder(String kind) {
            id = kind + (++nextId);
        }

        <T> T delegate(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            switch (name) {
                case "equals":
                case "equalsRemote":
                    return proxy == args[0];
                case "hashCode":
                case "hashCodeRemote":
                    return id.hashCode();
                case "toString":
                case "getId":
                    return id;
                case "remove":
                case "destroy":
                    remove(this);
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                case "isRemoved":
                    return !overlays.contains(this);
                case "showInfoWindow":
                    showInfoWindow(this);
                    return null;
                case "hideInfoWindow":
                    if (infoWindowMarker == this) {
                        hideInfoWindow();
                    }
                    return null;
                case "isInfoWindowShown":
                    return infoWindowMarker == this;
                default:
                    break;
            }
            if (name.startsWith("set") && args != null) {
                Object value = args.length == 1 ? args[0] : Arrays.asList(args);
                values.put(name.substring(3), value instanceof List ? new ArrayList<>((List<?>) value) : value);
                mapView.invalidate();
                return null;
            }
            Object value = null;
            if (name.startsWith("get")) {
                value = values.get(name.substring(3));
            } else if (name.startsWith("is")) {
                value = values.get(name.substring(2));
            }
            return value != null ? value : defaultValue(method);
        }
    }
}
